/*
 * Stair tile with type byte 0x01 that changes nothing per tick and draws one bitmap per stair id,
 * "stair/<id>.png", with no variant suffix.
 */
package app.cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.GameData;
import com.symetra.manager.BitmapManager;

public final class StairCell extends Cell {

	public byte stairId;

	public StairCell(byte stairID) {
		super((byte) 0x01);
		this.stairId = stairID;
	}

	@Override
	public void update(long sysTime) {

	}

	@Override
	public void draw(int x, int y, Canvas canvas, Paint paint) {
		String id = "stair/" + stairId + ".png";
		Bitmap bitmap = BitmapManager.getBitmap(id, GameData.tileWidth, GameData.tileHeight);
		// A missing bitmap leaves the cell undrawn rather than failing.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}
}
