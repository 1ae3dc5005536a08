/*
 * Shared base for animated tiles. update picks the current frame from the system clock, and
 * drawTile gives subclasses one way to draw an image path at tile size.
 */
package app.cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.GameData;
import com.symetra.manager.BitmapManager;

/**
 * A tile whose image cycles through the frames firstFrame..lastFrame, one every FRAME_MILLIS.
 * variant is the current frame; zoomed nonzero draws the image 3x3 tiles (monsters 42..44).
 */
public abstract class BaseCell extends Cell {

	public static final int FRAME_MILLIS = 400;

	public final int firstFrame;
	public final int lastFrame;
	public int variant;
	public int zoomed;

	public BaseCell(byte type, int firstFrame, int lastFrame) {
		super(type);
		this.firstFrame = firstFrame;
		this.lastFrame = lastFrame;
		this.variant = firstFrame;
	}

	/** All tiles change frame together, since the frame follows the clock. */
	@Override
	public void update(long sysTime) {
		// The frame index wraps over the count. For frames 2..4 at sysTime 1300: 1300/400 = 3, and
		// 3 % 3 = 0, so variant is 2.
		int count = lastFrame - firstFrame + 1;
		// Single-frame cells keep variant at firstFrame.
		if (count > 1) {
			variant = firstFrame + (int) ((sysTime / FRAME_MILLIS) % count);
		}
	}

	/** Draws the image at path at tile size; a missing image leaves the tile blank. */
	static void drawTile(String path, int x, int y, Canvas canvas, Paint paint) {
		Bitmap bitmap = BitmapManager.getBitmap(path, GameData.tileWidth, GameData.tileHeight);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}
}
