/*
 * Puts door and monster cells into the current map of a new 普通 game and calls
 * MapEventHandler.handleMonsterEvent as a won fight would. It then checks which map cells and
 * progress flags the call changes. Each gate case clears its monster cells one at a time with
 * setRoadCell and fires the event after each clearing. The gate cell must keep type 5 until the
 * last clearing and only then turn to type 0. A closed door put back afterwards must not open
 * again, because the floor's progress flag stays set.
 */
package app.event;

import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.cell.Cell;
import app.cell.DoorCell;
import app.cell.Monster;
import app.game.GameData;
import com.symetra.manager.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The follow-ups of a won fight, on cells put into the current map. */
@RunWith(RobolectricTestRunner.class)
public class MapEventHandlerTest {
    private GameMapScreen map;

    @Before
    public void newGame() {
        GameDriver.start();
        map = GameDriver.newGame("普通");
    }

    /**
     * Sets the cell's own coordinates as well as its slot in the grid. The grid is indexed row
     * first, as cells[y][x], so swapping the arguments would place the cell on the transposed
     * tile.
     */
    private void put(Cell cell, int x, int y) {
        cell.x = x;
        cell.y = y;
        map.currentMap.cells[y][x] = cell;
    }

    @Test
    public void gatesOpenOnceWhenTheirCellsAreClear() {
        // floor, monster id, gate x, y, then the cells that must be clear
        int[][] gates = {{7, 4, 5, 1, 5, 2}, {13, 16, 7, 2, 6, 3, 8, 3}, {14, 40, 9, 3, 8, 4, 10, 4},
                {37, 8, 8, 7, 9, 7, 9, 8, 10, 7, 10, 8}};
        for (int[] g : gates) {
            map.floorIndex = g[0];
            put(new DoorCell((byte) 3), g[2], g[3]);
            for (int i = 4; i < g.length; i += 2) {
                put(new Monster((byte) g[1]), g[i], g[i + 1]);
            }
            for (int i = 4; i < g.length; i += 2) {
                // Checked before each clearing, so the gate must still be closed while any listed
                // cell holds its monster.
                assertEquals(5, map.currentMap.cells[g[3]][g[2]].type);
                map.setRoadCell(g[i], g[i + 1]);
                MapEventHandler.getInstance().handleMonsterEvent(new Monster((byte) g[1]));
            }
            assertEquals(0, map.currentMap.cells[g[3]][g[2]].type);
            // A new closed door on the same tile tests the once rule: with this floor's flag
            // already set, another event for the same monster id leaves it at type 5.
            put(new DoorCell((byte) 3), g[2], g[3]);
            MapEventHandler.getInstance().handleMonsterEvent(new Monster((byte) g[1]));
            assertEquals(5, map.currentMap.cells[g[3]][g[2]].type);
        }
        assertTrue(GameData.progress.gate7Opened && GameData.progress.gate13Opened
                && GameData.progress.gate14Opened && GameData.progress.gate37Opened);
    }

    @Test
    public void greenSlimeOnFloor0IsTheBossWhoSpeaks() {
        // floorIndex has not yet been set to 0 here, so the event for id 0 opens no dialog and the
        // map stays the top screen.
        MapEventHandler.getInstance().handleMonsterEvent(new Monster((byte) 0));
        assertSame(map, top());
        map.floorIndex = 0;
        MapEventHandler.getInstance().handleMonsterEvent(new Monster((byte) 0));
        assertTrue(((DialogManager) top()).messageBox.getText().startsWith("[魔物首领]"));
    }
}
