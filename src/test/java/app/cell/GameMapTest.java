/*
 * Loads every floor in assets/maps through GameMap's stream constructor. The first test writes
 * each floor back with save and expects the same bytes. The second test feeds malformed streams
 * and expects an IOException. The third checks that stair 1 of each floor stands on the same tile
 * as stair 0 of the next floor; floors 45 and 55 have no stair 1, and floors 0 and 46 have no
 * stair 0.
 */
package app.cell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The floors in assets/maps: the stream format both ways, and the stair chains. */
@RunWith(RobolectricTestRunner.class)
public class GameMapTest {

    /** Floor index f as GameMapScreen loads it: below 25 from maps/(24 - f). */
    private static byte[] floorBytes(int f) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("maps/" + (f < 25 ? 24 - f : f))) {
            return in.readAllBytes();
        }
    }

    /** The tile of floor f's stair with the id, or null. */
    private static int[] stair(GameMap map, int id) {
        for (Cell[] row : map.cells) {
            for (Cell c : row) {
                // The cast happens only after the type check, so only type 1 cells are treated as
                // StairCell.
                if (c.type == 1 && ((StairCell) c).stairId == id) {
                    // The first match in row order is returned.
                    return new int[] {c.x, c.y};
                }
            }
        }
        return null;
    }

    @Test
    public void everyFloorReadsAndWritesBackTheSameBytes() throws IOException {
        // 56 floors, indexes 0 to 55.
        for (int f = 0; f < 56; f++) {
            byte[] bytes = floorBytes(f);
            GameMap map = new GameMap(new ByteArrayInputStream(bytes));
            assertEquals(11, map.width);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            map.save(out);
            assertArrayEquals("floor " + f, bytes, out.toByteArray());
        }
    }

    @Test
    public void badStreamsThrow() {
        byte[][] bad = {{1, 1, 9, 0}, {2, 2, 0, 0}}; // an unknown kind, a short stream
        for (byte[] b : bad) {
            try {
                new GameMap(new ByteArrayInputStream(b));
                // Reached only when the constructor accepted the stream.
                fail();
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void upAndDownStairsOfNeighbouringFloorsStandOnOneTile() throws IOException {
        GameMap[] maps = new GameMap[56];
        for (int f = 0; f < 56; f++) {
            maps[f] = new GameMap(new ByteArrayInputStream(floorBytes(f)));
        }
        for (int f = 0; f < 56; f++) {
            // Floors 45 and 55 end their chains, so floor f + 1 is never read for them and index
            // 56 is not reached.
            boolean top = f == 45 || f == 55;
            if (top) {
                assertNull(stair(maps[f], 1));
            } else {
                assertArrayEquals("floor " + f, stair(maps[f], 1), stair(maps[f + 1], 0));
                // assertArrayEquals passes when both values are null, so this length check also
                // proves that stair 1 exists.
                assertEquals(2, stair(maps[f], 1).length);
            }
        }
        // Floors 0 and 46 start their chains and have no stair 0.
        assertNull(stair(maps[0], 0));
        assertNull(stair(maps[46], 0));
    }
}
