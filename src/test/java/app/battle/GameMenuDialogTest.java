/*
 * Drives the in-game menu through a Robolectric activity, using the static tap, back-key and
 * top-screen helpers. The first test opens the menu from the map's button and then with the back
 * key, follows each entry, and checks which screen ends up on top. The second test unticks the
 * autosave box and walks down a floor, then checks that slot file xmt0 is not written. It reticks
 * the box, walks again and checks that the file appears, then loads that autosave and checks that
 * the hero is back on the saved tile. Both tests share state through the GameSetInfo and GameData
 * singletons.
 */
package app.battle;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.buttons;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.pressBack;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.ui.ArchiveMenu;
import app.game.ui.SaveMenu;

import com.symetra.manager.GameActivity;
import com.symetra.manager.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The in-game menu, and the autosave its check box turns on and off. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuDialogTest {

    @Test
    public void menuOpensFromItsButtonAndTheBackKeyAndEachEntryGoesWhereItSays() {
        // start() must run before newGame so the activity exists; the activity is kept for the
        // back key and for isFinishing.
        GameActivity activity = GameDriver.start().get();
        GameMapScreen map = GameDriver.newGame("普通");
        tap(map.menuButton);
        assertTrue(top() instanceof GameMenuDialog);
        // List equality compares positions, so this checks the entries' order as well as their
        // labels.
        assertEquals(List.of("保存游戏", "读取游戏", "返回游戏", "主菜单"), buttons(top()));
        tap(button(top(), "返回游戏"));
        // assertSame needs the very map instance, so resuming must not build a new screen.
        assertSame(map, top());

        // On the map, the back key opens the menu again rather than leaving, and the taps below
        // rely on that.
        pressBack(activity);
        tap(button(top(), "保存游戏"));
        assertTrue(top() instanceof SaveMenu);
        pressBack(activity);                            // back leaves the save menu, not the game
        assertSame(map, top());
        // The activity is not finishing, so the back key only closed the save menu.
        assertFalse(activity.isFinishing());

        pressBack(activity);
        tap(button(top(), "读取游戏"));
        assertTrue(top() instanceof ArchiveMenu);
        // The archive menu is left through its own return button, not the back key.
        tap(button(top(), "返回"));
        assertSame(map, top());

        pressBack(activity);
        tap(button(top(), "主菜单"));
        assertTrue(top() instanceof MainMenuScreen);
    }

    @Test
    public void aFloorChangeWritesSlotZeroOnlyWhileTheBoxIsTicked() {
        GameActivity activity = GameDriver.start().get();
        // Set before newGame so the game starts with autosave on and the box shows ticked.
        GameSetInfo.getInstance().setAutoSave(true);
        GameMapScreen map = GameDriver.newGame("普通");
        // Slot 0 is the file xmt0 in the app's files directory, and its existence is the only sign
        // of an autosave checked here.
        File slot0 = new File(activity.getFilesDir(), "xmt0");

        tap(map.menuButton);
        GameMenuDialog menu = (GameMenuDialog) top();
        assertTrue(menu.autoSaveBox.isChecked());
        tap(menu.autoSaveBox);
        assertFalse(menu.autoSaveBox.isChecked());
        // Unticking writes "autoSave" to the prefs at once; the default of true makes the check
        // fail if the key was never written.
        assertFalse(activity.prefs.getBoolean("autoSave", true));
        tap(menu.resumeButton);
        // Deleted first, so any file seen later must come from the floor change below.
        slot0.delete();
        tap(40, 440);                                   // round the story tile (5,7) of 0层
        // Each target is tapped twice, and the idle lets the move run before the next tap.
        tap(40, 440);
        idle(4000);
        tap(40, 220);                                   // to its down stair (0,5)
        tap(40, 220);
        idle(4000);
        // Index 25 is the starting floor and each down stair lowers the index by one, so 24 here
        // and 23 after the next stair.
        assertEquals(24, map.floorIndex);
        assertFalse(slot0.exists());

        tap(map.menuButton);
        // The same menu instance is reused, and ticking its box sets the GameSetInfo flag
        // directly.
        tap(menu.autoSaveBox);
        assertTrue(GameSetInfo.getInstance().isAutoSave());
        tap(menu.resumeButton);
        tap(440, 220);                                  // the down stair (10,5) of B1
        tap(440, 220);
        idle(6000);
        assertEquals(23, map.floorIndex);
        // With the box ticked, the change to floor 23 wrote slot 0.
        assertTrue(slot0.exists());

        // x is the column the hero arrived on; moving one tile left makes the live position differ
        // from the autosave.
        int x = app.game.GameData.player.posX;
        tap(x * 40 - 20, 220);                          // a step off the stair
        tap(x * 40 - 20, 220);
        idle(2000);
        assertEquals(x - 1, app.game.GameData.player.posX);
        tap(map.menuButton);
        tap(button(top(), "读取游戏"));
        // The autosave entry loads slot 0 and returns straight to the same map.
        tap(button(top(), "自动存档"));
        assertSame(map, top());
        assertEquals(23, map.floorIndex);
        assertEquals(x, app.game.GameData.player.posX);
        // Difficulty 2 is the 普通 chosen at newGame, so the difficulty comes back from the slot
        // too.
        assertEquals(2, app.game.GameData.progress.difficulty);
    }
}
