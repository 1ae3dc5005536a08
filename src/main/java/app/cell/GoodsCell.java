/*
 * A floor tile holding one item. The id given at construction names the image drawn each frame,
 * and the static isGoods sorts item ids into those kept in the inventory and those used up at once
 * when picked up.
 */
package app.cell;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An item lying on the floor. Image "goods/<id>.png".
 */
public final class GoodsCell extends BaseCell {

	public byte goodsId;

	public GoodsCell(byte goodsID) {
		super((byte) 0x04, 0, 0);
		this.goodsId = goodsID;
	}

	/**
	 * True for the items kept in the inventory (keys 0..2, the tools 10..14, 17, 20..22 and the
	 * seals 24..26); gems, potions and the like are applied at once instead.
	 */
	public static boolean isGoods(int id) {
		// Every range is inclusive: for example 13 and 25 are kept, while 3, 15 and 27 are not.
		return (id >= 0 && id <= 2) || (id >= 10 && id <= 14) || id == 17
				|| (id >= 20 && id <= 22) || (id >= 24 && id <= 26);
	}

	@Override
	public void draw(int x, int y, Canvas canvas, Paint paint) {
		drawTile("goods/" + goodsId + ".png", x, y, canvas, paint);
	}
}
