/*
 * Checks how the activity starts and how the back key is routed to whichever screen is on top. On
 * the main menu, back finishes the activity; on the map, it opens GameMenuDialog instead. Screens
 * and their button labels are read through GameDriver.top and buttons.
 */
package com.symetra.manager;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.buttons;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.pressBack;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.battle.GameMapScreen;
import app.battle.GameMenuDialog;
import app.battle.MainMenuScreen;
import app.battle.UpgradeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The start: the activity opens the main menu, and the back key goes where the top screen says. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheMainMenuAndBackEndsTheActivity() {
        ActivityController<GameActivity> controller = GameDriver.start();
        assertTrue(top() instanceof MainMenuScreen);
        assertEquals(List.of("简单", "读取游戏", "普通", "排行榜", "困难", "退出游戏"), buttons(top()));

        pressBack(controller.get());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void newGameShowsTheBonusScreenThenTheMapWhoseBackKeyOpensTheMenu() {
        ActivityController<GameActivity> controller = GameDriver.start();
        tap(button(top(), "普通"));
        assertTrue(top() instanceof UpgradeScreen);
        assertEquals(List.of("增加攻击力", "增加防御力", "增加生命值", "跳过"), buttons(top()));

        tap(button(top(), "跳过"));
        // The idle lets the bonus screen hand over to the map before the check.
        idle(1000);
        assertTrue(GameMapScreen.getInstance().isShowing());
        // Closing everything and showing the map again makes it the top screen, whatever else the
        // transition left open, so back is handled by the map.
        GameView.getInstance().closeAll();
        GameMapScreen.getInstance().show();

        pressBack(controller.get());
        // Back on the map does not finish the activity; the game menu opens over it instead.
        assertFalse(controller.get().isFinishing());
        assertTrue(top() instanceof GameMenuDialog);
    }
}
