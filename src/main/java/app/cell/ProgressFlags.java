/*
 * Holds the story, shop and difficulty state of one game. setDifficulty doubles as the new-game
 * reset: it sets the difficulty and clears every flag and stage, but marks the start dialog as
 * pending. save and load move the whole state through a fixed binary layout, five ints followed by
 * fifteen booleans, so a field added to one method must be added to the other in the same place.
 * GameData.getShopPrice reads upgraded and upgradeCount.
 */
package app.cell;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The story and shop state of one game, and its difficulty (1 easy, 2 normal, 3 hard).
 */
public final class ProgressFlags {

	public int difficulty;
	/** the start dialog is still to be shown (a new game) */
	public boolean startDialogPending;
	/** one-time dialogs and hints */
	public boolean endingShown, hintShown, warnShown, shown;
	/** floors 8 and 7 move it 0 -> 1 -> 2; floor 35's teleport needs 2 */
	public int secretPassageStage;
	/** floor 23's NPC opened the way to floor 46 */
	public boolean rescueReady;
	/** the shop's higher prices, and the purchases at the current price level */
	public boolean upgraded;
	public int upgradeCount;
	public boolean advanced;
	public int sageStage, talkStage;
	public boolean pickaxeGiven, doorPower, classThreeUnlocked;
	public boolean gate7Opened, gate13Opened, gate14Opened, gate37Opened;

	public ProgressFlags() {
		setDifficulty(1);
		// setDifficulty has just set startDialogPending to true, so the constructor clears it. A
		// freshly built object therefore shows no start dialog until a new game calls
		// setDifficulty.
		startDialogPending = false;
	}

	/** Starts the flags of a new game at difficulty d. */
	public void setDifficulty(int d) {
		difficulty = d;
		startDialogPending = true;
		// The hint and dialog flags are cleared together, so a new game shows each one-time dialog
		// again.
		endingShown = hintShown = warnShown = shown = false;
		secretPassageStage = 0;
		rescueReady = false;
		upgraded = false;
		upgradeCount = 0;
		advanced = false;
		sageStage = 0;
		talkStage = 0;
		pickaxeGiven = doorPower = classThreeUnlocked = false;
		gate7Opened = gate13Opened = gate14Opened = gate37Opened = false;
	}

	/** Writes every field; out is left open. */
	public void save(OutputStream out) throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		// The layout is five ints followed by fifteen booleans written as one byte each, 35 bytes
		// in all. load must read them in this same order.
		dos.writeInt(difficulty);
		dos.writeInt(secretPassageStage);
		dos.writeInt(upgradeCount);
		dos.writeInt(sageStage);
		dos.writeInt(talkStage);
		// The order of this array is the order load reads the booleans back in, from
		// startDialogPending through gate37Opened.
		boolean[] flags = { startDialogPending, endingShown, hintShown, warnShown, shown,
				rescueReady, upgraded, advanced, pickaxeGiven, doorPower, classThreeUnlocked,
				gate7Opened, gate13Opened, gate14Opened, gate37Opened };
		for (boolean b : flags) {
			dos.writeBoolean(b);
		}
		dos.flush();
	}

	/** Reads what save wrote, difficulty included; in is left open and not read past. */
	public void load(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		difficulty = dis.readInt();
		secretPassageStage = dis.readInt();
		upgradeCount = dis.readInt();
		sageStage = dis.readInt();
		talkStage = dis.readInt();
		// The booleans follow the five ints in the order of save's flags array. Swapping any two
		// of these lines would silently mix up the flags in an old save.
		startDialogPending = dis.readBoolean();
		endingShown = dis.readBoolean();
		hintShown = dis.readBoolean();
		warnShown = dis.readBoolean();
		shown = dis.readBoolean();
		rescueReady = dis.readBoolean();
		upgraded = dis.readBoolean();
		advanced = dis.readBoolean();
		pickaxeGiven = dis.readBoolean();
		doorPower = dis.readBoolean();
		classThreeUnlocked = dis.readBoolean();
		gate7Opened = dis.readBoolean();
		gate13Opened = dis.readBoolean();
		gate14Opened = dis.readBoolean();
		gate37Opened = dis.readBoolean();
	}
}
