/*
 * Integration tests of the map screen, driven by taps. They cover starting a game at each
 * difficulty, walking by path taps, stairs and returning to a floor, and teleport tiles in both
 * directions. They also cover story tiles that fire once, loading every floor, and drawing the
 * minimap. tapTile, walkTo and stepOnto are package-visible helpers that move the hero, and tests
 * read the hero from GameData.player and labels from the screen. The starting floor is index 25,
 * labelled 0层.
 */
package app.battle;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.cell.PlayerState;
import app.game.GameData;

import com.symetra.manager.GameActivity;
import com.symetra.manager.GameDriver;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A new game, walking by taps, stairs, teleports and the floor labels, through the map screen. */
@RunWith(RobolectricTestRunner.class)
public class GameMapScreenTest {

    /** Taps tile (x, y) once; the map's top-left corner is at (20, 20), tiles are 40 px. */
    static void tapTile(int x, int y) {
        // For example, (5,10) taps (240, 440).
        tap(20 + x * 40 + 20, 20 + y * 40 + 20);
    }

    /** Two taps on the tile: the path, then the walk, given time for `steps` steps. */
    static void walkTo(int x, int y, int steps) {
        tapTile(x, y);
        tapTile(x, y);
        idle(600L * steps + 600);
    }

    @Test
    public void newGameAtEachDifficultyStartsOnFloorZeroWithTheBonusOnce() {
        String[] names = {"简单", "普通", "困难"};
        // d runs from 1 to 3; it is one more than the index into names and is also used as the
        // attack bonus.
        for (int d = 1; d <= 3; d++) {
            GameDriver.start();
            if (d == 1) {
                // Resetting the guide flag on the first pass only, together with its storage in
                // prefs, makes the guide appear once across the three games.
                GameSetInfo.getInstance().setGuideShown(false);
            }
            // These bonuses show up in the start stats: attack 10 + d, defence 11 and hp 1300,
            // after which attackBonus is 0.
            GameActivity.attackBonus = d;
            GameActivity.defenseBonus = 1;
            GameActivity.hpBonus = 300;
            tap(button(top(), names[d - 1]));
            tap(button(top(), "跳过"));
            idle(1000);
            // the start story of each game on top of the guide, which shows once (kept in prefs)
            assertTrue(top() instanceof ResultDialog);
            tap(button(top(), "确定"));
            if (d == 1) {
                assertTrue(DialogManager.getInstance().messageBox.getText().contains("点击地图"));
                tap(button(top(), "确定"));
            }
            GameMapScreen screen = GameMapScreen.getInstance();
            assertSame(screen, top());

            PlayerState p = GameData.player;
            assertEquals(25, screen.floorIndex);
            assertEquals(5, p.posX);
            assertEquals(10, p.posY);
            assertEquals(2, p.direction);
            assertEquals("0层", screen.floorButton.getText());
            assertEquals(names[d - 1], screen.difficultyButton.getText());
            assertEquals("攻击 " + (10 + d), screen.attackLabel.getText());
            assertEquals("防御 11", screen.defenseLabel.getText());
            assertEquals("生命 1300", screen.hpLabel.getText());
            assertEquals("职业[无]", screen.classLabel.getText());
            // The bonus is consumed at the start, so returning to this floor cannot apply it
            // again.
            assertEquals(0, GameActivity.attackBonus);

            // another floor and back: neither dialog again, the bonus not added again
            walkTo(0, 5, 10);
            assertEquals(24, screen.floorIndex);
            walkTo(1, 5, 1);
            walkTo(0, 5, 1);
            assertEquals(25, screen.floorIndex);
            assertSame(screen, top());
            assertEquals(1000 + 300, p.hp);
        }
    }

    @Test
    public void twoTapsWalkTheHeroWallsAndEdgesBlock() {
        GameDriver.start();
        GameMapScreen screen = GameDriver.newGame("普通");
        PlayerState p = GameData.player;

        // A single tap only plans a path, so the hero stays at x 5.
        tapTile(3, 10);
        idle(1500);
        assertEquals(5, p.posX);
        tapTile(7, 10); // a tap elsewhere: a new path
        tapTile(7, 10);
        idle(2000);
        assertEquals(7, p.posX);
        assertEquals(10, p.posY);

        walkTo(6, 4, 8); // a wall of row 4
        assertEquals(7, p.posX);
        assertEquals(10, p.posY);

        // moveHero turns the hero to the given direction even when the move is blocked: 2 faces
        // down and 3 faces up.
        screen.moveHero(2); // the map's bottom edge
        assertEquals(10, p.posY);
        assertEquals(2, p.direction);
        // From (7,10), reaching (6,5) takes 6 steps: five up and one left.
        walkTo(6, 5, 6);
        screen.moveHero(3); // the wall above
        assertEquals(5, p.posY);
        assertEquals(3, p.direction);
    }

    @Test
    public void stairsGoDownAndBackToTheFloorAsLeftAndReportNewFloors() {
        GameDriver.start();
        GameMapScreen screen = GameDriver.newGame("普通");
        // Clears the recorded events so that only this test's floor visits count.
        MobclickAgent.events.clear();

        walkTo(0, 5, 10);
        assertEquals(24, screen.floorIndex);
        assertEquals("B1层", screen.floorButton.getText());
        assertEquals(0, GameData.player.posX);
        assertEquals(5, GameData.player.posY);
        // Changes floor 24, so the check after returning shows that the floor is kept as it was
        // left rather than reloaded.
        screen.setRoadCell(2, 2); // floor 24's npc is gone
        walkTo(1, 5, 1);
        walkTo(0, 5, 1);
        assertEquals(25, screen.floorIndex);
        walkTo(1, 5, 1);
        walkTo(0, 5, 1);
        assertEquals(24, screen.floorIndex);
        assertTrue(screen.isEmptyRoad(2, 2));
        // B1 is reported once despite two visits, and returning to the starting floor is never
        // reported.
        assertEquals(1, Collections.frequency(MobclickAgent.events, "toFloorB1"));
        assertFalse(MobclickAgent.events.contains("toFloor0"));
    }

    /** Steps from the tile next to (x, y) onto it: down onto row 10, up onto row 0. */
    static void stepOnto(GameMapScreen screen, int floor, int x, int y) {
        // For a row-0 target the hero starts on row 1; otherwise it starts on row y-1. The 300 ms
        // lets the floor load before the step.
        screen.enterFloor(floor, x, y == 0 ? 1 : y - 1);
        idle(300);
        screen.moveHero(y == 0 ? 3 : 2);
        idle(600);
    }

    @Test
    public void teleportPairsStoryTilesAndTheFloorZeroHintFireAsTheCodeSays() {
        GameDriver.start();
        GameMapScreen screen = GameDriver.newGame("普通");

        // (5,7) shows its story on the first arrival only; stepping off and back on leaves the map
        // on top.
        walkTo(5, 7, 3);
        assertTrue(DialogManager.getInstance().messageBox.getText().contains("就是这里了"));
        tap(button(top(), "确定"));
        walkTo(5, 8, 1);
        walkTo(5, 7, 1);
        assertSame(screen, top());

        // 35 and 42 stay shut until their flags are set
        GameData.progress.secretPassageStage = 1;
        GameData.progress.rescueReady = false;
        stepOnto(screen, 35, 0, 0);
        assertEquals(35, screen.floorIndex);
        stepOnto(screen, 42, 2, 0);
        assertEquals(42, screen.floorIndex);
        assertEquals(0, GameData.player.posY);
        GameData.progress.secretPassageStage = 2;
        GameData.progress.rescueReady = true;
        // Each row is one pair: floor, x and y at one end, then the other. For example, (10,0) on
        // floor 3 leads to (5,10) on floor 54, and back.
        int[][] pairs = {{3, 10, 0, 54, 5, 10}, {8, 10, 10, 52, 5, 10}, {16, 4, 0, 51, 5, 10},
                {35, 0, 0, 55, 5, 10}, {42, 2, 0, 46, 5, 10}, {0, 5, 10, 53, 5, 10}};
        for (int[] t : pairs) {
            for (int way = 0; way < 2; way++) {
                // Way 0 goes from the first triple to the second, and way 1 goes back, from index
                // 3 to index 0.
                int from = way * 3, to = 3 - from;
                stepOnto(screen, t[from], t[from + 1], t[from + 2]);
                assertEquals(t[to], screen.floorIndex);
                assertEquals(t[to + 1], GameData.player.posX);
                assertEquals(t[to + 2], GameData.player.posY);
            }
        }

        // back on floor 0: its story, once
        walkTo(5, 4, 6);
        assertTrue(DialogManager.getInstance().messageBox.getText().contains("[终点]"));
        for (int i = 0; i < 5; i++) {
            tap(button(top(), "确定"));
        }
        walkTo(5, 5, 1);
        walkTo(5, 4, 1);
        assertSame(screen, top());
    }

    @Test
    public void everyFloorLoadsWithItsLabelAndTheMinimapDrawsIt() {
        GameDriver.start();
        GameMapScreen screen = GameDriver.newGame("普通");
        // A sample of labels across the index range; null entries skip the label check.
        String[] labels = new String[56];
        labels[0] = "B25层";
        labels[24] = "B1层";
        labels[26] = "1层";
        labels[45] = "20层";
        labels[46] = "Y1层";
        labels[55] = "Y10层";
        for (int i = 0; i < 56; i++) {
            screen.enterFloor(i, -1, -1);
            // The loading dialog shows at once and is gone within 300 ms.
            assertTrue(LoadingDialog.getInstance().isShowing());
            idle(300);
            assertFalse(LoadingDialog.getInstance().isShowing());
            assertEquals(i, screen.floorIndex);
            // no position given: the hero stands on the floor's first stair
            assertEquals(1, screen.currentMap.cells[GameData.player.posY][GameData.player.posX].type);
            if (labels[i] != null) {
                assertEquals(labels[i], screen.floorButton.getText());
            }
        }

        // the minimap: 14 px a tile from its top-left corner, the hero marked, the label uncovered
        screen.enterFloor(25, 5, 10);
        idle(300);
        Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        FloorMinimap minimap = screen.floorMinimap;
        minimap.draw(new Canvas(bitmap), new Paint());
        // Centre of minimap tile (0,0): the minimap's corner plus 1, then half of a 14 px tile;
        // tile (5,10) is 70 px right and 140 px down from it.
        int l = minimap.left + 1 + 7, t = minimap.top + 1 + 7;
        // The hero's tile, (10,5) and (0,4) each have a fixed colour, and the floor button's
        // corner stays unpainted (0).
        assertEquals(0xFF0060FF, bitmap.getPixel(l + 5 * 14, t + 10 * 14));
        assertEquals(0xFFF0F0F0, bitmap.getPixel(l + 10 * 14, t + 5 * 14));
        assertEquals(0xFF2E1E10, bitmap.getPixel(l, t + 4 * 14));
        assertEquals(0, bitmap.getPixel(screen.floorButton.left + 2, screen.floorButton.top + 2));
    }
}
