/*
 * The width is fixed when given, otherwise the measured text plus padX on each side; the height is
 * the font's line height plus padY above and below. updateLayout runs again on each setText and
 * re-aligns to the stored anchor. draw places the baseline padY below the top, and a bgColor of 0
 * means no background.
 */
package com.symetra.manager;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One line of text. align: 0 puts the left edge at the x given to setPosition, 1 the right edge,
 * 2 the centre; the anchor is kept when the text changes.
 */
public class TextLabel extends Widget {
	protected String text;
	protected final Font font;
	protected final int color;
	protected final int bgColor;
	protected final int padX;
	protected final int padY;
	protected final int align;
	protected final int fixedWidth;
	private int anchorX;

	public TextLabel(Screen father, String text, int width, int color, Font font, int align) {
		// Delegates with no background and no padding.
		this(father, text, width, color, font, 0, 0, 0, align);
	}

	public TextLabel(Screen father, String text, int width, int color, Font font, int bgColor,
			int padX, int padY, int align) {
		super(father, 0);
		this.text = text;
		this.fixedWidth = width;
		this.color = color;
		this.font = font;
		this.bgColor = bgColor;
		this.padX = padX;
		this.padY = padY;
		this.align = align;
		setClickable(false);
		updateLayout();
	}

	public void setText(String text) {
		this.text = text;
		updateLayout();
	}

	public String getText() {
		return text;
	}

	@Override
	public void updateLayout() {
		// Example: text 50 px wide with padX 4 gives a width of 58.
		int w = fixedWidth > 0 ? fixedWidth : font.measureText(text) + (padX << 1);
		setSize(w, font.getHeight() + (padY << 1));
		// Re-applied so an aligned label keeps its anchor: a centred label anchored at 400 that
		// grows from 100 to 120 wide moves its left edge from 350 to 340.
		super.setPosition(alignedLeft(anchorX, align), top);
	}

	@Override
	public void setPosition(int x, int y) {
		anchorX = x;
		super.setPosition(alignedLeft(x, align), y);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (bgColor != 0) {
			paint.setColor(bgColor);
			paint.setAlpha(alpha);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		Paint p = font.getPaint();
		p.setColor(color);
		p.setAlpha(alpha);
		canvas.drawText(text, left + padX, top + padY - font.getAscent(), p);
	}
}
