/*
 * Shop tile built like the road tile but with type byte 0x08 and a six-entry position table; it
 * draws "shop/<id>_<variant>.png" at tile size when that bitmap loads.
 */
package app.cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.GameData;
import com.symetra.manager.BitmapManager;

public final class ShopCell extends BaseCell {

	public static final int[][] positions = { { 0x00, 0x00 }, { 0x00, 0x01 },
			{ 0x00, 0x00 }, { 0x00, 0x00 }, { 0x00, 0x01 }, { 0x00, 0x00 } };
	
	public byte shopId;

	public ShopCell(byte shopID) {
		// Valid shop ids are 0 to 5; others throw here.
		super((byte) 0x08, positions[shopID][0], positions[shopID][1]);
		this.shopId = shopID;
	}

	@Override
	public void draw(int x, int y, Canvas canvas, Paint paint) {
		String id = "shop/" + shopId + "_" + variant + ".png";
		Bitmap bitmap = BitmapManager.getBitmap(id, GameData.tileWidth, GameData.tileHeight);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}
}
