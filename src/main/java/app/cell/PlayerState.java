/*
 * Holds the hero's mutable state for one game: the stats, a count per goods id, the position and
 * facing, and a walking frame. reset gives the starting values and is also run by the constructor.
 * save and load write and read the same fixed binary layout. update derives the walking frame from
 * the clock, and draw uses classType, direction and frame to pick the sprite. tick does not move
 * the hero itself: it hands each step to the hero object on the current GameMapScreen.
 */
package app.cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.battle.GameMapScreen;
import app.game.GameData;
import com.symetra.manager.BitmapManager;

/**
 * The hero: stats, goods held (a count per goods id), position and facing on the current floor.
 */
public final class PlayerState {

	public static final int GOODS_COUNT = 27;
	public static final int FRAME_MILLIS = 300;

	public int hp, attack, defense, agility, level, exp, gold;
	/** 0 normal, 1 weakened, 2 poisoned */
	public int status;
	/** 0 none, 1 sage, 2 overlord, 3 hero; classTier is its tier 1..3 */
	public int classType, classTier;
	public int heavyChance;
	public int posX, posY;
	/** 0 left, 1 right, 2 down, 3 up */
	public int direction;
	/** walking frame, 0 or 1 */
	public int frame;
	/**
	 * Indexed by goods id 0..26. getGoodsCount and addGoods check the bounds, so an id outside
	 * that range always reads as 0 and a write to it is ignored.
	 */
	private final int[] goods = new int[GOODS_COUNT];

	public PlayerState() {
		reset();
	}

	/** The hero of a new game. */
	public void reset() {
		hp = 1000;
		attack = 10;
		defense = 10;
		agility = 2;
		level = 1;
		exp = 0;
		gold = 0;
		status = 0;
		classType = 0;
		classTier = 0;
		heavyChance = 5;
		for (int i = 0; i < GOODS_COUNT; i++) {
			goods[i] = 0;
		}
		posX = 5;
		posY = 10;
		direction = 2;
		frame = 0;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public boolean hasItem(int id) {
		return getGoodsCount(id) > 0;
	}

	/** Uses up one of goods id, if any is held. */
	public void removeItem(int id) {
		// hasItem goes through the bounds-checked getGoodsCount, so this decrement stays inside
		// the array and never takes a count below 0.
		if (hasItem(id)) {
			goods[id]--;
		}
	}

	public void addGoods(int id, int n) {
		if (id >= 0 && id < GOODS_COUNT) {
			goods[id] += n;
		}
	}

	public int getGoodsCount(int id) {
		return (id >= 0 && id < GOODS_COUNT) ? goods[id] : 0;
	}

	/** Writes every field as ints; out is left open. */
	public void save(OutputStream out) throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		// This order is the save layout, and load reads the fields back in exactly this order.
		// Fourteen ints come first, then the 27 goods counts, 41 ints or 164 bytes in all. frame
		// is not saved because update derives it from the clock.
		int[] values = { hp, attack, defense, agility, level, exp, gold, status, classType,
				classTier, heavyChance, posX, posY, direction };
		for (int v : values) {
			dos.writeInt(v);
		}
		for (int v : goods) {
			dos.writeInt(v);
		}
		dos.flush();
	}

	/** Reads what save wrote; in is left open and not read past. */
	public void load(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		hp = dis.readInt();
		attack = dis.readInt();
		defense = dis.readInt();
		agility = dis.readInt();
		level = dis.readInt();
		exp = dis.readInt();
		gold = dis.readInt();
		status = dis.readInt();
		classType = dis.readInt();
		classTier = dis.readInt();
		heavyChance = dis.readInt();
		posX = dis.readInt();
		posY = dis.readInt();
		direction = dis.readInt();
		// The goods counts follow the 14 stat ints, so a stream that is too short ends here with
		// an EOFException from DataInputStream, after some fields have already been overwritten.
		for (int i = 0; i < GOODS_COUNT; i++) {
			goods[i] = dis.readInt();
		}
	}

	/** One step of the hero's walk along the tapped path. */
	public void tick() {
		GameMapScreen screen = GameMapScreen.getInstance();
		if (screen != null && screen.hero != null) {
			// Each call advances the hero one step. It does nothing when no map screen or hero
			// exists yet.
			screen.hero.step();
		}
	}

	public void update(long sysTime) {
		// The frame flips every 300 ms. For example, 650 / 300 = 2 gives frame 0, and 950 / 300 =
		// 3 gives frame 1.
		frame = (int) ((sysTime / FRAME_MILLIS) & 1);
	}

	/** Draws "hero/<classType>_<direction>_<frame>.png" at tile size. */
	public void draw(int x, int y, Canvas canvas, Paint paint) {
		Bitmap bitmap = BitmapManager.getBitmap("hero/" + classType + "_" + direction + "_"
				+ frame + ".png", GameData.tileWidth, GameData.tileHeight);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}
}
