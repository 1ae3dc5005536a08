/*
 * Road tile that draws the bitmap named from its road id and the inherited variant, scaled to the
 * game's tile size, and skips drawing when no bitmap comes back.
 */
package app.cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.GameData;
import com.symetra.manager.BitmapManager;

public final class RoadCell extends BaseCell {

	public static final int[][] positions = { { 0x00, 0x00 }, { 0x00, 0x01 } };

	public byte roadId;

	public RoadCell(byte roadID) {
		// Only ids 0 and 1 index positions; any other id throws.
		super((byte) 0x00, positions[roadID][0], positions[roadID][1]);
		this.roadId = roadID;
	}

	@Override
	public void draw(int x, int y, Canvas canvas, Paint paint) {
		String id = "road/" + roadId + "_" + variant + ".png";
		Bitmap bitmap = BitmapManager.getBitmap(id, GameData.tileWidth, GameData.tileHeight);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}
}
