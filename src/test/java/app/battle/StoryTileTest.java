/*
 * Tests the story tiles. stepOnto enters a floor one tile below the target, clears the target to
 * road and taps it twice so the hero steps up, then returns the first line shown or null.
 * confirmAll taps OK until the dialog manager hides and returns how many taps it took.
 */
package app.battle;

import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cell.Monster;
import app.game.GameData;

import com.symetra.manager.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The story tiles of handleTileEvent: each tells its story once when the hero steps on it. */
@RunWith(RobolectricTestRunner.class)
public class StoryTileTest {
    private final DialogManager dialog = DialogManager.getInstance();

    /** From (x, y+1) of the floor, one step up onto (x, y); returns the first line shown. */
    private String stepOnto(GameMapScreen map, int floor, int x, int y) {
        map.enterFloor(floor, x, y + 1);
        idle(1000);
        // Made road so that whatever the tile held cannot block the step.
        map.setRoadCell(x, y);
        // Screen point of tile (x,y) at 40 px per tile; for (5,4) that is (240, 200).
        tap(40 + 40 * x, 40 + 40 * y);
        tap(40 + 40 * x, 40 + 40 * y);
        idle(1000);
        return dialog.isShowing() ? dialog.messageBox.getText() : null;
    }

    private int confirmAll() {
        int n = 0;
        // n counts OK taps, one per line of the story.
        for (; dialog.isShowing(); n++) {
            tap(dialog.okButton);
        }
        return n;
    }

    @Test
    public void storyTilesTellTheirStoryOnce() {
        GameDriver.start();
        GameMapScreen map = GameDriver.newGame("普通");
        assertTrue(stepOnto(map, 0, 5, 4).startsWith("看来你的运气不错"));
        assertEquals(5, confirmAll());
        // The second visit shows nothing, so the story is told only once.
        assertEquals(null, stepOnto(map, 0, 5, 4));
        // Floor 50's tile stays silent until item 24 is held.
        assertEquals(null, stepOnto(map, 50, 5, 8));
        GameData.player.addGoods(24, 1);
        assertTrue(stepOnto(map, 50, 5, 8).startsWith("你是"));
        assertEquals(2, confirmAll());
    }

    @Test
    public void thePrincessOfFloor45TurnsOnTheHeroAndTheFightStarts() {
        GameDriver.start();
        GameMapScreen map = GameDriver.newGame("普通");
        // Entering first loads the floor so the princess can be placed; the fight below shows that
        // stepOnto's second entry keeps her.
        map.enterFloor(45, 5, 2);
        idle(1000);
        Monster princess = new Monster((byte) 45);
        princess.x = 5;
        princess.y = 0;
        // cells is indexed [y][x], so the princess stands at (5,0), just above the tile (5,1).
        map.currentMap.cells[0][5] = princess;
        assertEquals("[公主]，我们走吧！很危险的！", stepOnto(map, 45, 5, 1));
        assertEquals(4, confirmAll());
        // After her four lines, the battle screen opens against monster 45.
        assertSame(BattleScreen.getInstance(), top());
        assertEquals(45, BattleScreen.getInstance().monster.monsterId);
    }
}
