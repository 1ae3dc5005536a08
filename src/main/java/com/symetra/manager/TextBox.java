/*
 * setText and the constructors rebuild the lines, a per-character highlight array for each line,
 * and the size, all through updateLayout. draw then renders character by character, so each
 * character takes its own colour. The width is fixed when given, otherwise fitted to the widest
 * line plus padding; the height fits the lines but never drops below minHeight. The x passed to
 * setPosition is kept as an anchor, and the left edge is re-aligned whenever the size changes.
 */
package com.symetra.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Text in a box; words in [brackets] are drawn highlighted and the brackets are not shown. With
 * wrap the text breaks into lines inside the width; align as for TextLabel.
 */
public class TextBox extends Widget {
	private static final int PADDING = 8;
	public static final int TEXT_COLOR = 0xFF000000;
	public static final int HIGHLIGHT_COLOR = 0xFFC62828;

	protected final Font font;
	protected final boolean background;
	protected final boolean wrap;
	protected final int align;
	protected final int fixedWidth;
	protected int minHeight;
	protected boolean scrollable = true;
	private String text = "";
	// each line: characters, and for each one whether it is highlighted
	private final ArrayList<String> lines = new ArrayList<String>();
	private final ArrayList<boolean[]> marks = new ArrayList<boolean[]>();
	private int anchorX;
	private final RectF bounds = new RectF();

	public TextBox(Screen father, int width, Font font, boolean background, boolean wrap, int align) {
		super(father, 0);
		this.fixedWidth = width;
		this.font = font;
		this.background = background;
		this.wrap = wrap;
		this.align = align;
		setClickable(false);
		updateLayout();
	}

	public TextBox(Screen father, int width, int minHeight, boolean background, boolean wrap, int align) {
		this(father, width, Font.create(Font.SIZE_SMALL), background, wrap, align);
		this.minHeight = minHeight;
		// Run again because the first constructor did its layout while minHeight was still 0.
		updateLayout();
	}

	public void setText(String text) {
		// A null text is stored as an empty string, so layout and getText never see null.
		this.text = text == null ? "" : text;
		updateLayout();
	}

	public String getText() {
		return text;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public void updateLayout() {
		lines.clear();
		marks.clear();
		// Example: a fixed width of 200 leaves 184 px for text after 8 px of padding on each side;
		// without wrap or a width, lines break only at newlines.
		int maxWidth = (wrap && fixedWidth > 0) ? fixedWidth - (PADDING << 1) : Integer.MAX_VALUE;
		StringBuilder line = new StringBuilder();
		ArrayList<Boolean> lineMarks = new ArrayList<Boolean>();
		boolean highlight = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Both ASCII and full-width brackets toggle highlighting and are dropped, so "[Gold]
			// x3" becomes "Gold x3" with its first four characters marked.
			if (c == '[' || c == '［') {
				highlight = true;
				continue;
			} else if (c == ']' || c == '］') {
				highlight = false;
				continue;
			} else if (c == '\n' || font.measureText(line.toString() + c) > maxWidth) {
				addLine(line, lineMarks);
				if (c == '\n') {
					continue;
				}
			}
			line.append(c);
			lineMarks.add(highlight);
		}
		// The last line is always added, so empty text still yields one empty line and a box one
		// line high.
		addLine(line, lineMarks);
		int textWidth = 0;
		for (String l : lines) {
			textWidth = Math.max(textWidth, font.measureText(l));
		}
		int w = fixedWidth > 0 ? fixedWidth : textWidth + (PADDING << 1);
		// Example: two lines of height 21 give 42 + 16 = 58, or minHeight if that is larger.
		int h = Math.max(minHeight, lines.size() * font.getHeight() + (PADDING << 1));
		setSize(w, h);
		// Realigned from the stored anchor because the width may have changed, so a centred box
		// keeps its centre.
		super.setPosition(alignedLeft(anchorX, align), top);
	}

	private void addLine(StringBuilder line, ArrayList<Boolean> lineMarks) {
		boolean[] m = new boolean[lineMarks.size()];
		for (int i = 0; i < m.length; i++) {
			m[i] = lineMarks.get(i);
		}
		lines.add(line.toString());
		marks.add(m);
		line.setLength(0);
		lineMarks.clear();
	}

	@Override
	public void setPosition(int x, int y) {
		anchorX = x;
		super.setPosition(alignedLeft(x, align), y);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (background) {
			bounds.set(left, top, right, bottom);
			paint.setColor(0xF0EADECB);
			// The fill's alpha is scaled by the widget's alpha: 255 gives 240, and 128 gives 120.
			paint.setAlpha(alpha * 0xF0 / 255);
			canvas.drawRoundRect(bounds, 6, 6, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(0xFF8B6B3E);
			paint.setAlpha(alpha);
			canvas.drawRoundRect(bounds, 6, 6, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		Paint p = font.getPaint();
		int lineHeight = font.getHeight();
		// Centres the block of lines vertically in the box, which matters when minHeight is larger
		// than the lines need.
		int textTop = top + ((height - lines.size() * lineHeight) >> 1);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			boolean[] m = marks.get(i);
			float x = left + PADDING;
			if (fixedWidth > 0 && !wrap) {
				// With a fixed width and no wrap, each line is centred; otherwise every line
				// starts at the padding.
				x = left + ((width - font.measureText(line)) >> 1);
			}
			// Subtracting the negative ascent moves from the top of the line down to its baseline.
			float y = textTop + i * lineHeight - font.getAscent();
			for (int j = 0; j < line.length(); j++) {
				String c = line.substring(j, j + 1);
				p.setColor(m[j] ? HIGHLIGHT_COLOR : TEXT_COLOR);
				// Alpha is applied after the colour, because setColor also replaces the alpha with
				// the colour's own top byte.
				p.setAlpha(alpha);
				canvas.drawText(c, x, y, p);
				x += p.measureText(c);
			}
		}
	}
}
