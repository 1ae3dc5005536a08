/*
 * Wall tile with type byte 0x02 and an eight-entry position table, drawing
 * "wall/<id>_<variant>.png" at tile size, except wall id 6, which draws nothing at all.
 */
package app.cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.GameData;
import com.symetra.manager.BitmapManager;

public final class WallCell extends BaseCell {

	public static final int[][] positions = { { 0x00, 0x00 }, { 0x00, 0x01 },
			{ 0x00, 0x01 }, { 0x00, 0x00 }, { 0x00, 0x00 }, { 0x00, 0x00 },
			{ 0x00, 0x00 }, { 0x00, 0x00 } };

	public byte wallId;

	public WallCell(byte wallID) {
		// Wall ids 0 to 7 are valid; any other id throws when indexing positions.
		super((byte) 0x02, positions[wallID][0], positions[wallID][1]);
		this.wallId = wallID;
	}

	@Override
	public void draw(int x, int y, Canvas canvas, Paint paint) {
		if (wallId == 0x06) {
			// wall 6 is not drawn
		} else {
			String id = "wall/" + wallId + "_" + variant + ".png";
			Bitmap bitmap = BitmapManager.getBitmap(id, GameData.tileWidth, GameData.tileHeight);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, x, y, paint);
			}
		}
	}
}
