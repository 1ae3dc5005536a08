/*
 * Static helpers that let tests play the game under Robolectric. start builds GameActivity,
 * newGame taps through the menus to the map, and tap and pressBack dispatch input. Every input
 * call ends with idle, which advances the main looper's clock so posted work runs; callers add
 * longer idles for walks and loads. Screens are reached through GameView's top screen, and buttons
 * are found by their visible text.
 */
package com.symetra.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.battle.GameMapScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the game as a player does: taps, the back key and the loop's time. */
public final class GameDriver {
    private GameDriver() {
    }

    public static ActivityController<GameActivity> start() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // a new process has no floor load pending; an earlier test's is dropped
        GameMapScreen.getInstance().resumeTicking();
        idle(500);
        return controller;
    }

    /** From the main menu through the bonus screen (跳过) to the map, start dialogs confirmed. */
    public static GameMapScreen newGame(String difficulty) {
        tap(button(top(), difficulty));
        tap(button(top(), "跳过"));
        idle(1000);
        // Confirms at most five start dialogs. If the map is still not on top after that, the loop
        // just stops and the returned map may not be showing.
        for (int i = 0; i < 5 && !(top() instanceof GameMapScreen); i++) {
            tap(button(top(), "确定"));
        }
        return GameMapScreen.getInstance();
    }

    public static Screen top() {
        return GameView.getInstance().getTopScreen();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap at logical coordinates, as a finger gives it. */
    public static void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        // The UP event is timed 50 ms after DOWN at the same point, so it reads as a short press
        // and not a drag.
        GameView.getInstance().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        GameView.getInstance().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(200);
    }

    public static void tap(Widget w) {
        // Taps the widget's centre; integer division rounds down, so left 100 and width 81 give x
        // = 140.
        tap(w.left + w.width / 2, w.top + w.height / 2);
    }

    /** The back key as the device sends it. */
    public static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(200);
    }

    public static Widget button(Screen screen, String text) {
        for (int i = 0; i < screen.getChildCount(); i++) {
            Widget w = screen.getChild(i);
            // Only a visible TextButton whose text is exactly equal matches, and the first one in
            // child order wins.
            if (w instanceof TextButton && text.equals(((TextButton) w).getText()) && w.visible) {
                return w;
            }
        }
        // The failure lists the text of every button on the screen, hidden ones included, to show
        // what was there.
        throw new AssertionError("no button " + text + " on " + screen + ": " + buttons(screen));
    }

    public static List<String> buttons(Screen screen) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChild(i) instanceof TextButton) {
                texts.add(((TextButton) screen.getChild(i)).getText());
            }
        }
        return texts;
    }
}
