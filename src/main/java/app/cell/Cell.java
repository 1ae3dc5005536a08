/*
 * Abstract tile holding the kind code and grid position. Subclasses add their own id and drawing,
 * and may animate by overriding update.
 */
package app.cell;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One tile of a floor. type is the kind: 0 road, 1 stair, 2 wall, 3 monster, 4 goods, 5 door,
 * 6 npc, 7 equipment, 8 shop. x and y are the tile's column and row in GameMap.cells.
 */
public abstract class Cell {

	public byte type;
	public int x;
	public int y;

	public Cell(byte type) {
		this.type = type;
	}

	/** Called every frame; the default does nothing. */
	public void update(long sysTime) {
	}

	/** Draws the tile with its top-left corner at (x, y). */
	public abstract void draw(int x, int y, Canvas canvas, Paint paint);
}
