/*
 * Static equipment tile of kind 7 that draws the image for its equipId and never uses variant.
 */
package app.cell;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A weapon (ids 0..4) or shield (5..9). Image "equip/<id>.png".
 */
public final class EquipCell extends BaseCell {

	public byte equipId;

	public EquipCell(byte equipID) {
		super((byte) 0x07, 0, 0);
		this.equipId = equipID;
	}

	@Override
	public void draw(int x, int y, Canvas canvas, Paint paint) {
		drawTile("equip/" + equipId + ".png", x, y, canvas, paint);
	}
}
