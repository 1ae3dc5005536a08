/*
 * Items are placed once, in screen coordinates, as they are added. They are drawn only by this
 * container, inside its clipped rectangle and offset by the scroll. They are not in the screen's
 * own list, so the screen neither updates them nor passes them touches. Any touch inside the
 * rectangle is taken, and each one records y so the next move scrolls by the finger's travel.
 */
package com.symetra.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * A column of items stacked top to bottom inside a fixed rectangle; a drag scrolls it.
 */
public class ScrollContainer extends Widget {
	private final ArrayList<Widget> items = new ArrayList<Widget>();
	private final int gap;
	private int contentHeight;
	private int scrollY;
	private int lastTouchY;

	public ScrollContainer(Screen father, int fontSize, int left, int top, int right, int bottom) {
		super(father, 0);
		// Example: a font size of 18 gives a 9 px gap around and between items.
		gap = fontSize >> 1;
		setPosition(left, top);
		setSize(right - left, bottom - top);
	}

	public void addItem(Widget item) {
		item.father = father;
		// Each item starts below the previous one plus the gap: with gap 9 and items 40 high, the
		// first sits at top+9 and the second at top+58, leaving contentHeight at 98.
		item.setPosition(left + gap, top + gap + contentHeight);
		contentHeight += item.height + gap;
		items.add(item);
	}

	@Override
	public boolean onTouchEvent(int action, int x, int y) {
		if (!contains(x, y)) {
			return false;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// The scroll ends when the last item's bottom gap reaches the bottom edge: content of
			// 98 plus 9 in an 80 px box allows 0 to 27; shorter content cannot scroll.
			int max = Math.max(0, contentHeight + gap - height);
			scrollY = Math.max(0, Math.min(max, scrollY + lastTouchY - y));
		}
		// Recorded on every action, so the first move after a press scrolls from the press point;
		// dragging up raises scrollY and moves the content up.
		lastTouchY = y;
		return true;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setColor(0x55000000);
		canvas.drawRect(left, top, right, bottom, paint);
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		canvas.translate(0, -scrollY);
		for (Widget w : items) {
			if (w.visible) {
				w.draw(canvas, paint);
			}
		}
		canvas.restore();
	}
}
