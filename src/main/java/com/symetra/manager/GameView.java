/*
 * The single instance, stored statically by the constructor, owns the screen stack, the frame loop
 * and the coordinate scaling. Screens add and remove themselves through showScreen and
 * closeScreen. The frame Runnable calls tick and then invalidate, so onDraw paints the stack
 * scaled from logical to device pixels. Touches are divided by the same factors before they reach
 * the top screen. Screen 0 is reopened on an empty stack only once setGame has run; pause and
 * resume stop and restart the loop.
 */
package com.symetra.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.util.TickRegistry;
import game.engine.core.logic.GameEngine;

import java.util.ArrayList;

/**
 * The activity's content view. The game lays out on a logical screen (800x480 on larger devices,
 * scaled to the device with setScaling). A loop on the main thread runs every frameDelay ms: it
 * ticks the TickRegistry listeners, updates the shown screens and redraws. Shown screens form a
 * stack; the top one gets touches and the back key. When the last screen closes, the main menu
 * opens again.
 */
public class GameView extends View {
	private static GameView instance;

	public static int frameDelay = 40;
	/**
	 * True when the logical screen is smaller than 800x480 in either direction, e.g. 480x320.
	 */
	public static boolean compactMode = false;

	private static int screenWidth = 800;
	private static int screenHeight = 480;

	private final int deviceWidth;
	private final int deviceHeight;
	private boolean scaleX;
	private boolean scaleY;

	private final ArrayList<Screen> screens = new ArrayList<Screen>();
	/**
	 * Set while closeAll empties the stack, so closeScreen neither reopens screen 0 nor calls
	 * onActivated during the teardown.
	 */
	private boolean closingAll;
	private GameEngine game;

	private final Handler loopHandler = new Handler(Looper.getMainLooper());
	private boolean running;
	private final Paint paint = new Paint();

	// the engine's own toast, drawn over every screen
	private final Screen toastLayer = new Screen() {
		@Override
		protected void onDraw(Canvas canvas, Paint paint) {
		}
	};
	public final MessageToast toast;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			tick(System.currentTimeMillis());
			invalidate();
			// Reposted after each frame, so the real period is frameDelay plus the frame's own
			// time; pause removes the pending post.
			loopHandler.postDelayed(this, frameDelay);
		}
	};

	public GameView(Context context, int frameDelay, int width, int height, int deviceWidth, int deviceHeight) {
		super(context);
		instance = this;
		GameView.frameDelay = frameDelay;
		screenWidth = width;
		screenHeight = height;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		compactMode = width < 800 || height < 480;
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Two thirds of the logical width, e.g. 533 for 800; align 2 centres the toast on the x
		// given to setPosition.
		toast = new MessageToast(toastLayer, width * 2 / 3, 2);
		toast.setVisible(false);
		toastLayer.addItem(toast);
	}

	public static GameView getInstance() {
		return instance;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static GameEngine getScreenManager() {
		return GameEngine.current;
	}

	/** Sets the game and opens its first screen; the loop starts with it. */
	public void setGame(GameEngine game) {
		this.game = game;
		game.openScreen(0);
		resume();
	}

	public void setScaling(boolean scaleX, boolean scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	private float factorX() {
		// Example: a device 1280 wide on an 800 logical width gives 1.6; without scaleX, drawing
		// stays 1:1.
		return scaleX ? deviceWidth / (float) screenWidth : 1f;
	}

	private float factorY() {
		return scaleY ? deviceHeight / (float) screenHeight : 1f;
	}

	void showScreen(Screen screen) {
		// Removing first moves a screen that already shows to the top, instead of listing it
		// twice.
		screens.remove(screen);
		screens.add(screen);
		screen.onShow();
	}

	void closeScreen(Screen screen) {
		int index = screens.indexOf(screen);
		if (index < 0) {
			return;
		}
		screens.remove(index);
		screen.onHide();
		if (!closingAll) {
			if (screens.isEmpty()) {
				// An empty stack reopens screen 0, the main menu, unless closeAll is emptying it.
				if (game != null) {
					game.openScreen(0);
				}
			} else if (index == screens.size()) {
				screens.get(screens.size() - 1).onActivated();
			}
		}
	}

	boolean isShown(Screen screen) {
		return screens.contains(screen);
	}

	/** Closes every shown screen, top first. */
	public void closeAll() {
		closingAll = true;
		try {
			while (!screens.isEmpty()) {
				Screen top = screens.get(screens.size() - 1);
				top.close();
				screens.remove(top);
			}
		} finally {
			closingAll = false;
		}
	}

	/** Closes every shown screen and shows this one alone. */
	public void showOnly(Screen screen) {
		closeAll();
		screen.show();
	}

	public Screen getTopScreen() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1);
	}

	public void showToast(String msg) {
		Log.i("GameView", "toast: " + msg);
		toast.setText(msg);
		toast.showFor(1500L);
		// Positioned after setText so the new height is used: on 800x480 the toast centres on x
		// 400, with its bottom edge 40 above the screen's bottom.
		toast.setPosition(screenWidth >> 1, screenHeight - toast.height - 40);
		toast.show();
	}

	/** One frame: tick listeners, then update the screens from the top down to the first modal one. */
	void tick(long now) {
		TickRegistry.tick(now);
		// A copy, so screens that open or close during update do not disturb the loop; the modal
		// screen itself is still updated before the loop stops.
		Screen[] shown = screens.toArray(new Screen[0]);
		for (int i = shown.length - 1; i >= 0; i--) {
			shown[i].update(now);
			if (shown[i].isModal()) {
				break;
			}
		}
		toastLayer.update(now);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.scale(factorX(), factorY());
		canvas.drawColor(0xFF202020);
		for (Screen screen : screens.toArray(new Screen[0])) {
			screen.draw(canvas, paint);
		}
		toastLayer.draw(canvas, paint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Screen top = getTopScreen();
		if (!GameSettings.enabled || top == null) {
			return true;
		}
		// Device pixels are turned back into logical ones: with a factor of 1.6, a touch at device
		// x 640 reaches the screen as 400.
		int x = (int) (event.getX() / factorX());
		int y = (int) (event.getY() / factorY());
		top.onTouchEvent(event.getActionMasked(), x, y);
		return true;
	}

	/** The back key finishes the activity, whose finish asks handleFinish first. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((Activity) getContext()).finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Asked by the activity's finish: true when the top screen handled the back key. */
	public boolean handleFinish() {
		Screen top = getTopScreen();
		return top != null && top.onBack();
	}

	public void pause() {
		running = false;
		loopHandler.removeCallbacks(frame);
	}

	public void resume() {
		if (!running) {
			running = true;
			loopHandler.postDelayed(frame, frameDelay);
		}
	}

	/**
	 * Empties the stack directly, so no screen's onHide runs and screen 0 is not reopened.
	 */
	public void release() {
		pause();
		closingAll = true;
		screens.clear();
		closingAll = false;
	}
}
