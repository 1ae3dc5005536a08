/*
 * Round-trips one save slot. The test sets fields on the player and the progress flags, changes a
 * floor tile and sets the clock, then snapshots each object's own save bytes and saves slot 3. It
 * then scrambles the live state, loads slot 3 back, and compares the re-saved bytes with the
 * snapshots. The private Writer interface lets bytes() capture any save(ByteArrayOutputStream)
 * method by method reference.
 */
package app.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.cell.GameMap;
import app.cell.PlayerState;
import app.cell.ProgressFlags;
import app.game.GameData;

import com.symetra.manager.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** One slot's file read back: the player, the visited floors as changed, the flags and the time. */
@RunWith(RobolectricTestRunner.class)
public class SaveFormatTest {

    private interface Writer {
        void write(ByteArrayOutputStream out) throws IOException;
    }

    /**
     * Collects the output in memory so that two states can be compared byte for byte.
     */
    private static byte[] bytes(Writer w) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        w.write(out);
        return out.toByteArray();
    }

    @Test
    public void aSavedGameLoadsBackAsItWas() throws Exception {
        GameDriver.start();
        GameMapScreen map = GameDriver.newGame("困难");
        PlayerState p = GameData.player;
        ProgressFlags f = GameData.progress;
        p.hp = 4321;
        p.gold = 77;
        p.classType = 2;
        p.classTier = 3;
        p.status = 2;
        p.addGoods(1, 3);
        p.posX = 4;
        p.posY = 9;
        f.secretPassageStage = 2;
        f.upgradeCount = 5;
        f.gate37Opened = true;
        f.pickaxeGiven = true;
        // Turning the key tile into road makes the floor differ from its asset.
        map.setRoadCell(2, 6);                          // the yellow key taken
        map.lowestFloor = 24;                           // in the range but never loaded: kept empty
        map.elapsedMillis = 3725900;                    // whole seconds are kept
        byte[] player = bytes(p::save);
        byte[] flags = bytes(f::save);
        byte[] floor = bytes(map.currentMap::save);
        // The snapshots are taken before saveGame, so they hold exactly the state the slot must
        // restore.
        map.saveGame(3);

        p.reset();
        f.setDifficulty(1);
        // maps[24] gets a floor the slot never held; loading must set it back to null.
        map.maps[24] = new GameMap(new ByteArrayInputStream(floor));
        map.maps[25] = null;
        // Zeroed so that only the load can bring the time back.
        map.elapsedMillis = 0;
        map.loadGame(3);

        assertArrayEquals(player, bytes(p::save));
        assertArrayEquals(flags, bytes(f::save));
        assertEquals(25, map.floorIndex);
        assertArrayEquals(floor, bytes(map.currentMap::save));
        assertNull(map.maps[24]);
        // 3725900 ms loses its 900 ms; 3725 s is 1 h 2 min 5 s, shown as 01:02:05.
        assertEquals(3725000, map.elapsedMillis);
        assertEquals("01:02:05", map.timerLabel.getText());
        // loadDifficulty reads the slot's difficulty without a full load; 3 is the 困难 chosen
        // above.
        assertEquals(3, GameMapScreen.loadDifficulty(3));
        assertEquals("困难", map.difficultyButton.getText());
    }
}
