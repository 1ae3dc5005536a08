package app.action;

import app.game.ui.GameLoopUI;
import app.game.ui.ShopMenu;
import app.game.ui.StatUpgradeMenu;
import app.game.ui.model.ShopCell;

/**
 * Lazily created singleton that opens the menu for a shop cell.
 */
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
        GameLoopUI gameMainLoopUI = GameLoopUI.getCurrent();
        // Both panels are hidden for every type, even types with no case below, which open no
        // menu.
        gameMainLoopUI.selectionPanel.hide();
        gameMainLoopUI.hudPanel.hide();

        switch (shopCell.type) {
            case 1: {
                ShopMenu shopDialog = ShopMenu.getInstance();
                // The menu is given the floor index so its labels match the current floor.
                shopDialog.refreshLabels(mapIndex);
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
