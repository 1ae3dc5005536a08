package app.battle;

import app.cell.Cell;
import app.cell.GameMap;
import app.cell.Monster;
import app.cell.PlayerState;
import app.event.MapEventHandler;
import app.game.GameData;

/**
 * Floor 45: the princess next to the hero is monster 45 (假公主), and the fight starts.
 */
public class StartCallback implements DialogCallback {
    private final GameMapScreen owner;

    public StartCallback(GameMapScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        GameMap map = owner.currentMap;
        if (map == null) {
            return;
        }
        // the princess nearest to the hero: an NPC, or monster 45 where the map has her so
        PlayerState p = GameData.player;
        int bx = -1, by = -1, best = Integer.MAX_VALUE;
        for (int y = 0; y < map.height; y++) {
            for (int x = 0; x < map.width; x++) {
                Cell cell = map.cells[y][x];
                int d = Math.abs(x - p.posX) + Math.abs(y - p.posY);
                boolean princess = cell != null && (cell.type == 6
                        || cell instanceof Monster && ((Monster) cell).monsterId == 45);
                if (princess && d < best) {
                    best = d;
                    bx = x;
                    by = y;
                }
            }
        }
        if (bx < 0) {
            return;
        }
        Monster monster = new Monster((byte) 45);
        monster.x = bx;
        monster.y = by;
        map.cells[by][bx] = monster;
        MapEventHandler.getInstance().dispatchMonsterEvent(monster, bx, by, 45);
    }
}
