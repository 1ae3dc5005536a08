/*
 * A single static flag that GameView.onTouchEvent reads on every touch; while it is false, each
 * touch is swallowed without reaching a screen.
 */
package com.symetra.manager;

/**
 * The engine's input switch: GameView ignores touches until the activity turns it on.
 */
public final class GameSettings {
	public static boolean enabled = false;

	private GameSettings() {
	}

	public static void setEnabled(boolean enabled) {
		GameSettings.enabled = enabled;
	}
}
