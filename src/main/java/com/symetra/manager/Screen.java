/*
 * Widgets are kept in insertion order, which is the draw order (the first added is drawn lowest)
 * and the reverse of the touch order. Every loop works on a snapshot array, so a widget may add or
 * remove items, or close the screen, from inside draw, update or touch handling. left and top
 * offset the whole screen: draw translates by them and onTouchEvent subtracts them, so widget
 * positions are relative to the screen. Subclasses hook in through onShow, onHide, onActivated,
 * onBack, onItemClick and onDraw.
 */
package com.symetra.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * A screen of the game: a list of widgets that GameView shows on its stack. Every shown screen is
 * drawn, bottom to top; only the top one gets touches and the back key. While a modal screen
 * shows, the screens beneath it are not updated. A screen built with transition true brings in
 * every item when it is shown, the ones it hid while it was built included.
 */
public class Screen {
	private final boolean transition;
	public int left, top;
	private final ArrayList<Widget> items = new ArrayList<Widget>();

	public Screen() {
		this(true);
	}

	public Screen(boolean transition) {
		this.transition = transition;
	}

	public void setPosition(int x, int y) {
		left = x;
		top = y;
	}

	public void addItem(Widget item) {
		// Setting the father makes the item's clicks report to this screen's onItemClick.
		item.father = this;
		items.add(item);
	}

	/** An animation: added like any item, and dropped by clearItems. */
	public void addAnimation(Widget item) {
		item.temporary = true;
		addItem(item);
	}

	public void removeItem(Widget item) {
		items.remove(item);
	}

	/** Drops the temporary items (animations still running). */
	public void clearItems() {
		// Iterates a copy, so removing from items inside the loop is allowed; the permanent items
		// keep their order.
		for (Widget w : snapshot()) {
			if (w.temporary) {
				items.remove(w);
			}
		}
	}

	public int getChildCount() {
		return items.size();
	}

	public Widget getChild(int index) {
		return items.get(index);
	}

	private Widget[] snapshot() {
		return items.toArray(new Widget[0]);
	}

	public boolean isModal() {
		return false;
	}

	public void show() {
		if (transition) {
			for (Widget w : snapshot()) {
				w.setVisible(true);
			}
		}
		// showScreen moves the screen to the top if it already shows, and calls onShow each time.
		GameView.getInstance().showScreen(this);
	}

	public void close() {
		GameView.getInstance().closeScreen(this);
	}

	public boolean isShowing() {
		GameView view = GameView.getInstance();
		return view != null && view.isShown(this);
	}

	protected void onShow() {
	}

	protected void onHide() {
	}

	/** The screen is the top one again after the one above it closed. */
	protected void onActivated() {
	}

	/** The back key; true when the screen handled it. */
	public boolean onBack() {
		return false;
	}

	/**
	 * Children get the touch from the top one down; a press stops at the first that takes it,
	 * while a release reaches every child so a pressed item is always released.
	 */
	public boolean onTouchEvent(int action, int x, int y) {
		x -= left;
		y -= top;
		boolean consumed = false;
		Widget[] all = snapshot();
		for (int i = all.length - 1; i >= 0; i--) {
			Widget w = all[i];
			// Once an upper child has taken the press, the lower ones are only deselected: a press
			// on two overlapping buttons selects just the upper one.
			if (consumed && action == MotionEvent.ACTION_DOWN) {
				w.selected = false;
			} else if (w.onTouchEvent(action, x, y)) {
				consumed = true;
			}
		}
		return consumed;
	}

	protected void onItemClick(Widget item) {
	}

	public void update(long sysTime) {
		for (Widget w : snapshot()) {
			w.update(sysTime, false, false, 0f);
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.save();
		canvas.translate(left, top);
		// Reset for each screen, so paint changes made by the previous screen or its widgets carry
		// nothing over.
		paint.reset();
		onDraw(canvas, paint);
		drawContent(canvas, paint);
		canvas.restore();
	}

	/** The default background dims whatever is beneath. */
	protected void onDraw(Canvas canvas, Paint paint) {
		paint.setColor(0x99000000);
		// Drawn after the translate, so a screen moved by setPosition shifts its dimming rectangle
		// too.
		canvas.drawRect(0, 0, GameView.getScreenWidth(), GameView.getScreenHeight(), paint);
	}

	protected void drawContent(Canvas canvas, Paint paint) {
		for (Widget w : snapshot()) {
			if (w.visible) {
				// Reset per widget, so one widget's colour, alpha or style does not leak into the
				// next.
				paint.reset();
				paint.setAntiAlias(true);
				w.draw(canvas, paint);
			}
		}
	}

	public void updateLayout() {
		for (Widget w : snapshot()) {
			w.updateLayout();
		}
	}
}
