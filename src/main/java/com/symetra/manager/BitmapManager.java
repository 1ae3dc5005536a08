/*
 * Turns asset bytes from AssetLoader into Bitmaps, scaled to a requested size. Each result is
 * cached under its path and size, so repeated draw calls decode an image only once. A width or
 * height of zero or less falls back to the decoded image's own size on that side. Failed loads are
 * cached as null too, so a missing asset is not read again.
 */
package com.symetra.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import game.engine.res.AssetLoader;

import java.util.HashMap;

/**
 * Decodes the images of the art pack and keeps each size once. A size of -1 keeps the image's own
 * size on that side; a missing image is null.
 */
public final class BitmapManager {
	public static String dialogBackground = "dialogbg.png";

	private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private BitmapManager() {
	}

	public static Bitmap getBitmap(String path, int width, int height) {
		if (path == null) {
			return null;
		}
		// Example: dialogbg.png at -1,-1 gives the key dialogbg.png@-1x-1; the same image at
		// 200x100 is a separate cache entry.
		String key = path + "@" + width + "x" + height;
		if (cache.containsKey(key)) {
			return cache.get(key);
		}
		Bitmap bitmap = null;
		byte[] data = AssetLoader.getInstance().get(path);
		if (data != null) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				int w = width > 0 ? width : bitmap.getWidth();
				int h = height > 0 ? height : bitmap.getHeight();
				if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
					bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
				}
			}
		}
		cache.put(key, bitmap);
		return bitmap;
	}

	public static int getHeight(String path) {
		Bitmap bitmap = getBitmap(path, -1, -1);
		// Reads the unscaled image, and gives 0 when the asset is missing or cannot be decoded.
		return bitmap == null ? 0 : bitmap.getHeight();
	}
}
