/*
 * Reads and writes one floor. The constructor decodes the stream into a grid of Cell objects
 * through createCell, and save turns each cell back into its kind byte and id through idOf, so a
 * saved map reads back with the same kinds and ids. cells is indexed as [row][column].
 */
package app.cell;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One floor. Stream format (map assets and save files alike): byte width, byte height, then row
 * by row two bytes per cell: kind (Cell.type) and id (for an NPC its kind).
 */
public final class GameMap {

	public Cell[][] cells;
	public int width;
	public int height;

	/** Reads exactly one map from in; a short stream or an unknown cell throws IOException. */
	public GameMap(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		// Width and height are read as unsigned bytes, so each lies in 0..255.
		width = din.readUnsignedByte();
		height = din.readUnsignedByte();
		byte[] data = new byte[width * height * 2];
		// readFully throws EOFException, a subclass of IOException, when the stream ends early.
		din.readFully(data);
		cells = new Cell[height][width];
		int i = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				Cell cell = createCell(data[i], data[i + 1]);
				i += 2;
				// Each cell is given its own grid position here.
				cell.x = x;
				cell.y = y;
				cells[y][x] = cell;
			}
		}
	}

	/** Writes the map in the stream format; out is left open. */
	public void save(OutputStream out) throws IOException {
		byte[] data = new byte[2 + width * height * 2];
		// The byte cast keeps the low 8 bits, which matches the unsigned read for sizes up to 255.
		data[0] = (byte) width;
		data[1] = (byte) height;
		int i = 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				Cell cell = cells[y][x];
				data[i++] = cell.type;
				data[i++] = idOf(cell);
			}
		}
		// The whole map is written in one call from a fully built buffer.
		out.write(data);
	}

	private static Cell createCell(byte kind, byte id) throws IOException {
		try {
			switch (kind) {
				case 0: return new RoadCell(id);
				case 1: return new StairCell(id);
				case 2: return new WallCell(id);
				case 3: return new Monster(id);
				case 4: return new GoodsCell(id);
				case 5: return new DoorCell(id);
				case 6: return new NpcCell(id);
				case 7: return new EquipCell(id);
				case 8: return new ShopCell(id);
			}
		} catch (RuntimeException e) {
			// ids outside a cell's table
		}
		// Reached for a kind outside 0..8, or when a cell constructor threw a RuntimeException;
		// both become an IOException naming the kind and id.
		throw new IOException("bad cell: kind " + kind + ", id " + id);
	}

	private static byte idOf(Cell cell) {
		switch (cell.type) {
			case 0: return ((RoadCell) cell).roadId;
			case 1: return ((StairCell) cell).stairId;
			case 2: return ((WallCell) cell).wallId;
			case 3: return ((Monster) cell).monsterId;
			case 4: return ((GoodsCell) cell).goodsId;
			case 5: return ((DoorCell) cell).doorId;
			// NPCs store their kind in the id byte.
			case 6: return ((NpcCell) cell).kind;
			case 7: return ((EquipCell) cell).equipId;
			case 8: return ((ShopCell) cell).shopId;
			// Unknown types are written with id 0.
			default: return 0;
		}
	}
}
