package com.symetra.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.battle.GameMapScreen;
import app.battle.GameMenuDialog;
import app.battle.MainMenuScreen;
import app.battle.UpgradeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start: the activity opens the main menu, and the back key goes where the top screen says. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap at logical coordinates, as a finger would give it. */
    static void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        GameView.getInstance().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        GameView.getInstance().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(200);
    }

    static void tap(Widget w) {
        tap(w.left + w.width / 2, w.top + w.height / 2);
    }

    /** The back key as the device sends it. */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(200);
    }

    static Widget button(Screen screen, String text) {
        for (int i = 0; i < screen.getChildCount(); i++) {
            Widget w = screen.getChild(i);
            if (w instanceof TextButton && text.equals(((TextButton) w).getText())) {
                return w;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static List<String> buttons(Screen screen) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChild(i) instanceof TextButton) {
                texts.add(((TextButton) screen.getChild(i)).getText());
            }
        }
        return texts;
    }

    @Test
    public void startsOnTheMainMenuAndBackEndsTheActivity() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle(500);
        Screen top = GameView.getInstance().getTopScreen();
        assertTrue(top instanceof MainMenuScreen);
        assertEquals(List.of("简单", "读取游戏", "普通", "排行榜", "困难", "退出游戏"), buttons(top));

        pressBack(controller.get());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void newGameShowsTheBonusScreenThenTheMapWhoseBackKeyOpensTheMenu() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle(500);
        tap(button(GameView.getInstance().getTopScreen(), "普通"));
        Screen bonus = GameView.getInstance().getTopScreen();
        assertTrue(bonus instanceof UpgradeScreen);
        assertEquals(List.of("增加攻击力", "增加防御力", "增加生命值", "跳过"), buttons(bonus));

        tap(button(bonus, "跳过"));
        idle(1000);
        assertTrue(GameMapScreen.getInstance().isShowing());
        GameView.getInstance().closeAll();
        GameMapScreen.getInstance().show();

        pressBack(controller.get());
        assertFalse(controller.get().isFinishing());
        assertTrue(GameView.getInstance().getTopScreen() instanceof GameMenuDialog);
    }
}
