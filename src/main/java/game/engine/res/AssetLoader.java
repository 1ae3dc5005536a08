/*
 * Reads a ZIP from the app's assets into an in-memory map from entry name to bytes, so later
 * lookups by path do no I/O. A lazily built singleton holds the map, and load must run before get
 * can find anything. Each load adds to the map, and an entry with the same name replaces the
 * earlier bytes. An IOException is only logged, so entries read before the failure stay in the
 * map.
 */
package game.engine.res;

import android.content.Context;
import android.util.Log;

import com.symetra.ad.MTApplication;
import com.symetra.manager.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The game's art pack: a plain ZIP in the assets, read once into memory by path
 * ("monster/3_0.png").
 */
public final class AssetLoader {
	private static AssetLoader instance;
	private final HashMap<String, byte[]> files = new HashMap<String, byte[]>();

	private AssetLoader() {
	}

	public static AssetLoader getInstance() {
		if (instance == null) {
			instance = new AssetLoader();
		}
		return instance;
	}

	public void load(String name) {
		// Uses the activity when one exists, otherwise the application object; either context can
		// open the assets.
		Context context = GameActivity.getInstance() != null ? GameActivity.getInstance() : MTApplication.instance;
		try (InputStream in = context.getAssets().open(name);
			 ZipInputStream zip = new ZipInputStream(in)) {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int n;
				while ((n = zip.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				files.put(entry.getName(), out.toByteArray());
			}
		} catch (IOException e) {
			Log.e("AssetLoader", "load " + name, e);
		}
	}

	public byte[] get(String path) {
		return files.get(path);
	}
}
