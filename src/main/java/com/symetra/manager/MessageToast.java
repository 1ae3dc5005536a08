/*
 * GameView keeps one of these on its toast layer. Visibility is driven by showing, which both draw
 * and update check. hideAt stays -1 until the first update after show, so time spent before the
 * loop next runs is not counted. Example: showFor(1500) then show; a first update at t=1000 sets
 * hideAt to 2500, and the first update at or after 2500 hides it.
 */
package com.symetra.manager;

/**
 * A text box that shows itself for a while: showFor sets how long, show starts it, and the first
 * update after that starts the count.
 */
public class MessageToast extends TextBox {
	public boolean showing;
	private long duration = 1500L;
	private long hideAt = -1;

	public MessageToast(Screen father, int width, int align) {
		super(father, width, Font.create(Font.SIZE_SMALL), true, true, align);
	}

	public void showFor(long ms) {
		duration = ms;
	}

	public void show() {
		showing = true;
		// Resetting hideAt makes a new show restart the full duration, even while the previous
		// toast is still up.
		hideAt = -1;
		setVisible(true);
	}

	@Override
	public void draw(android.graphics.Canvas canvas, android.graphics.Paint paint) {
		if (showing) {
			super.draw(canvas, paint);
		}
	}

	@Override
	public void update(long systemTime, boolean isTransition, boolean isTransitionOn, float transitionOffset) {
		if (!showing) {
			return;
		}
		if (hideAt < 0) {
			hideAt = systemTime + duration;
		} else if (systemTime >= hideAt) {
			showing = false;
			setVisible(false);
		}
	}
}
