/*
 * The base of every item that a Screen or ScrollContainer holds. It keeps bounds, visibility and
 * alpha, and its default touch handling turns a press and a release inside it into onItemClick on
 * the father screen. Subclasses override draw, update and updateLayout, and the text widgets use
 * alignedLeft to place themselves from an anchor.
 */
package com.symetra.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * One item of a screen. Positions are in the logical screen's pixels; right and bottom follow left,
 * top, width and height whenever setPosition or setSize runs.
 */
public class Widget {
	public Screen father;
	public int id;
	public int left, top, right, bottom, width, height;
	public int alpha = 255;
	public boolean visible = true;
	public boolean clickable = true;
	public boolean enabled = true;
	// pressed while a touch that started on it is down
	public boolean selected;
	// animations: Screen.clearItems() drops them
	public boolean temporary;
	// game time of the first elapsed() call
	private long firstUpdate = -1;

	public Widget(Screen father, int id) {
		this.father = father;
		this.id = id;
	}

	public void setPosition(int left, int top) {
		this.left = left;
		this.top = top;
		right = left + width;
		bottom = top + height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		right = left + width;
		bottom = top + height;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/** The left edge for an anchor x: align 0 puts the left edge at x, 1 the right edge, 2 the centre. */
	protected int alignedLeft(int x, int align) {
		// Example: width 120 with an anchor of 400 gives 280 for align 1 and 340 for align 2.
		if (align == 1) {
			return x - width;
		} else if (align == 2) {
			return x - (width >> 1);
		}
		return x;
	}

	public boolean contains(int x, int y) {
		// The right and bottom edges are excluded, so two items placed edge to edge never both
		// contain a point.
		return x >= left && x < left + width && y >= top && y < top + height;
	}

	public void updateLayout() {
	}

	public void update(long systemTime, boolean isTransition, boolean isTransitionOn, float transitionOffset) {
	}

	public void draw(Canvas canvas, Paint paint) {
	}

	/** Game time since the first call, which a one-shot animation makes in its first update. */
	protected final long elapsed(long systemTime) {
		// The first call fixes the start, and later calls return the game time since then;
		// firstUpdate is never reset.
		if (firstUpdate < 0) {
			firstUpdate = systemTime;
		}
		return systemTime - firstUpdate;
	}

	/**
	 * Button behaviour: a press inside selects the item, and a release inside while it is selected
	 * reports a click to the screen.
	 */
	public boolean onTouchEvent(int action, int x, int y) {
		// A hidden, disabled or non-clickable item drops any selection and returns false, so
		// Screen passes the touch on to the items below.
		if (!visible || !enabled || !clickable) {
			selected = false;
			return false;
		}
		boolean inside = contains(x, y);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				selected = inside;
				return inside;
			case MotionEvent.ACTION_MOVE:
				if (!inside) {
					// Sliding off cancels the press; sliding back in does not reselect it, so the
					// later release is no click.
					selected = false;
				}
				return inside && selected;
			case MotionEvent.ACTION_UP:
				boolean click = inside && selected;
				selected = false;
				if (click && father != null) {
					father.onItemClick(this);
				}
				return click;
			default:
				// Cancel and any other action clear the press without a click.
				selected = false;
				return false;
		}
	}

	public void remove() {
		if (father != null) {
			father.removeItem(this);
		}
	}
}
