/*
 * Opens a shop screen when the hero reaches a shop cell. The minimap is reset and the hero
 * refreshed first. Shop id 1 then sets up ShopScreen for the current floor, and id 4 refreshes
 * StatUpgradeMenu's labels for it.
 */
package app.action;

import app.battle.GameMapScreen;
import app.battle.ShopScreen;
import app.game.ui.StatUpgradeMenu;
import app.cell.ShopCell;

public  class ShopCellHandler {

    private static ShopCellHandler instance;

    private ShopCellHandler() {

    }

    public static ShopCellHandler getInstance() {
        if (instance == null) {
            instance = new ShopCellHandler();
        }
        return instance;
    }

    public final void handleCell(ShopCell shopCell, int xindex, int yindex, int mapIndex) {
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        gameMainLoopUI.floorMinimap.reset();
        gameMainLoopUI.hero.refresh();

        // Any other shop id only gets the minimap reset and hero refresh above.
        switch (shopCell.shopId) {
            case 1: {
                ShopScreen shopDialog = ShopScreen.getInstance();
                shopDialog.setupForMap(mapIndex);
            }
            break;

            case 4: {
                StatUpgradeMenu shopDialog = StatUpgradeMenu.getInstance();
                shopDialog.refreshLabels(mapIndex);
            }
            break;
        }
    }
}
