/*
 * Fonts are cached per size in a static map, so every caller of create with the same size shares
 * one Font and one Paint. That paint's colour and alpha belong to whoever set them last, which is
 * why drawing code sets both before each draw. Measurements come from the shared Paint, with
 * fallbacks when its metrics are missing.
 */
package com.symetra.manager;

import android.graphics.Paint;

import java.util.HashMap;

/**
 * A text size with its paint; create hands out one shared font per size.
 */
public final class Font {
	public static final int SIZE_SMALL = 18;
	public static final int SIZE_LARGE = 28;

	private static final HashMap<Integer, Font> fonts = new HashMap<Integer, Font>();

	private final int size;
	private final Paint paint = new Paint();

	private Font(int size) {
		this.size = size;
		paint.setTextSize(size);
		paint.setAntiAlias(true);
	}

	public static Font create(int size) {
		Font font = fonts.get(size);
		if (font == null) {
			font = new Font(size);
			fonts.put(size, font);
		}
		return font;
	}

	public int getTextSize() {
		return size;
	}

	/** Line height: never less than the text size, whatever the metrics say. */
	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Example: size 18 with metrics spanning 21 gives 21; if they span only 15, 18 is used.
		return Math.max(size, fm.descent - fm.ascent);
	}

	public int measureText(String text) {
		// Rounded up, so a box sized from this result never cuts off a partial pixel; null text
		// measures 0.
		return text == null ? 0 : (int) Math.ceil(paint.measureText(text));
	}

	public float getAscent() {
		float ascent = paint.ascent();
		// The ascent is negative above the baseline; when the paint reports none, 80% of the size
		// is used, e.g. -14.4 for size 18.
		return ascent < 0 ? ascent : -size * 0.8f;
	}

	public Paint getPaint() {
		return paint;
	}
}
