/*
 * Sizes itself from the text in setText. The selected flag, set by Widget's touch handling, picks
 * the pressed image. Images come from BitmapManager scaled to the button's size, so each size is
 * decoded and cached once. When the image is missing, a rounded rectangle in matching colours is
 * drawn instead.
 */
package com.symetra.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A button with a word on it, drawn on button.png (button_pressed.png while pressed).
 */
public class TextButton extends Widget {
	private static final int MIN_WIDTH = 180;
	private static final int HEIGHT = 44;
	private final Font font = Font.create(Font.SIZE_SMALL);
	private String text;
	private final RectF bounds = new RectF();

	public TextButton(Screen father, String text) {
		super(father, 0);
		setText(text);
	}

	public void setText(String text) {
		this.text = text;
		// At least 180 wide, else the text plus 16 px on each side: a 100 px word gets 180, and a
		// 200 px word gets 232.
		setSize(Math.max(MIN_WIDTH, font.measureText(text) + 32), HEIGHT);
	}

	public String getText() {
		return text;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		Bitmap bg = BitmapManager.getBitmap(selected ? "button_pressed.png" : "button.png", width, height);
		paint.setAlpha(alpha);
		if (bg != null) {
			canvas.drawBitmap(bg, left, top, paint);
		} else {
			bounds.set(left, top, right, bottom);
			paint.setColor(selected ? 0xFFC9A66B : 0xFFEADECB);
			paint.setAlpha(alpha);
			canvas.drawRoundRect(bounds, 8, 8, paint);
		}
		Paint p = font.getPaint();
		p.setColor(0xFF000000);
		p.setAlpha(alpha);
		// Centred both ways: a line box centred in the 44 px height, minus the negative ascent,
		// gives the baseline.
		canvas.drawText(text, left + ((width - font.measureText(text)) >> 1),
				top + ((height - font.getHeight()) >> 1) - font.getAscent(), p);
	}
}
