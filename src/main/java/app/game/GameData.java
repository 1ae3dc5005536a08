/*
 * Holds the game-wide static state and the rules that read it. player and progress are the current
 * game, while points and floor0Unlocked outlast games through the activity's preferences via save.
 * The hero's effective attack and defence apply weakness, and the damage helpers build on them and
 * on the Monster fields read through the getters. getShopPrice derives the price from the shop
 * flags, and the time formatters render play and record times.
 */
package app.game;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Locale;

import app.cell.Monster;
import app.cell.PlayerState;
import app.cell.ProgressFlags;
import com.symetra.manager.GameActivity;
import com.symetra.manager.TextBox;

/**
 * The game's shared state and rules: the hero, the progress flags, the points, sizes, damage,
 * rewards and prices.
 */
public final class GameData {

	public static PlayerState player = new PlayerState();
	public static ProgressFlags progress = new ProgressFlags();
	/** points earned outside the game (ads, rating); kept in the preferences as "point" */
	public static int points;
	/** the basement below floor 0 is open for good; kept as "floor0Unlocked" */
	public static boolean floor0Unlocked;
	/**
	 * Tile and icon sizes in pixels, used when bitmaps are fetched and scaled.
	 */
	public static int tileWidth = 40, tileHeight = 40;
	public static int iconWidth = 64, iconHeight = 64;

	private GameData() {
	}

	/** Sets msg on box; TextBox highlights text in [..]. */
	public static void setText(String msg, TextBox box) {
		if (box != null) {
			box.setText(msg);
		}
	}

	public static int getMonsterAttack(Monster m) {
		return m.attackPoint;
	}

	public static int getMonsterDefence(Monster m) {
		return m.defencePoint;
	}

	public static int getMonsterCoins(Monster m) {
		return m.coins;
	}

	public static int getMonsterExps(Monster m) {
		return m.exps;
	}

	/** The hero's attack; while weakened (status 1) it counts as 4/5 of it. */
	public static int getHeroAttack() {
		// Integer arithmetic rounds down: attack 13 while weakened gives 52 / 5 = 10.
		return player.status == 1 ? player.attack * 4 / 5 : player.attack;
	}

	/** The hero's defence; while weakened (status 1) it counts as 4/5 of it. */
	public static int getHeroDefence() {
		return player.status == 1 ? player.defense * 4 / 5 : player.defense;
	}

	/** Damage per hero hit: hero attack less monster defence, never below 0. */
	public static int calcDamageToMonster(Monster m) {
		// For example, hero attack 30 against defence 35 gives 0, not -5, so a fight against such
		// a monster never damages it.
		return Math.max(0, getHeroAttack() - getMonsterDefence(m));
	}

	/**
	 * Damage per monster hit: monster attack less hero defence, never below 0; a monster that
	 * ignores defence deals its whole attack, halved while the hero holds item 14.
	 */
	public static int calcDamageToHero(Monster m) {
		if (m.ignoresDefence) {
			int damage = getMonsterAttack(m);
			// For example, attack 120 deals 120, or 60 while item 14 is held. Integer division
			// rounds an odd attack down.
			return player.hasItem(14) ? damage / 2 : damage;
		}
		// For example, monster attack 50 against hero defence 10 deals 40 per hit. Against a
		// weakened hero, the defence of 10 counts as 8, so the hit deals 42.
		return Math.max(0, getMonsterAttack(m) - getHeroDefence());
	}

	/** 20 + 5 per purchase, or 100 + 10 per purchase once the shop is upgraded. */
	public static int getShopPrice() {
		if (progress.upgraded) {
			// For example, after 3 purchases the price is 100 + 30 = 130 once upgraded, and 20 +
			// 15 = 35 before.
			return 100 + 10 * progress.upgradeCount;
		}
		return 20 + 5 * progress.upgradeCount;
	}

	/** "hh:mm:ss", two digits each (hours may grow past 99). */
	public static String formatTime(long seconds) {
		// For example, 3725 seconds gives "01:02:05", and 360000 seconds gives "100:00:00".
		return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** A record time, or "--:--:--" for none (0). */
	public static String formatRecord(int seconds) {
		return seconds == 0 ? "--:--:--" : formatTime(seconds);
	}

	/** Draws bitmap scaled into the rectangle (x, y, w, h). */
	public static void drawImage(Bitmap bitmap, int x, int y, int w, int h, Canvas canvas,
			Paint paint) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, new Rect(x, y, x + w, y + h), paint);
		}
	}

	/** Keeps points and floor0Unlocked in the preferences. */
	public static void save() {
		GameActivity activity = GameActivity.getInstance();
		// Nothing is written before the activity and its preferences exist, so earlier changes
		// stay in memory only.
		if (activity != null && activity.prefs != null) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putInt("point", points);
			editor.putBoolean("floor0Unlocked", floor0Unlocked);
			// apply writes to disk in the background and does not report failure.
			editor.apply();
		}
	}
}
