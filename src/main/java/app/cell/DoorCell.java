/*
 * Door tile with a single fixed frame; its image path is built from doorId and a variant that
 * stays 0.
 */
package app.cell;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A door: 0 yellow, 1 blue, 2 red (the key with the same id opens it), 4 opens freely,
 * 5 needs the gem pickaxe (item 17). Image "door/<id>_<variant>.png".
 */
public final class DoorCell extends BaseCell {

	public byte doorId;

	public DoorCell(byte doorID) {
		// Kind 5 with frame range 0..0, so update never changes variant.
		super((byte) 0x05, 0, 0);
		this.doorId = doorID;
	}

	@Override
	public void draw(int x, int y, Canvas canvas, Paint paint) {
		drawTile("door/" + doorId + "_" + variant + ".png", x, y, canvas, paint);
	}
}
