/*
 * A floor tile for a character the hero talks to. The kind is stored at construction and, together
 * with the variant field inherited from BaseCell, names the image drawn.
 */
package app.cell;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A character to talk to; kind 0..5 picks what NpcInteraction says. Image
 * "npc/<kind>_<variant>.png", two frames.
 */
public final class NpcCell extends BaseCell {

	public byte kind;

	public NpcCell(byte kind) {
		super((byte) 0x06, 0, 1);
		this.kind = kind;
	}

	@Override
	public void draw(int x, int y, Canvas canvas, Paint paint) {
		// For example, kind 2 with variant 1 draws "npc/2_1.png".
		drawTile("npc/" + kind + "_" + variant + ".png", x, y, canvas, paint);
	}
}
