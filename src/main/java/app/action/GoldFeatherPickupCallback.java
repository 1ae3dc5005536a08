/*
 * Action callback that ignores isOkAction and gives one of item 11 with no map position (-1, -1).
 * It then shows the pickup text and the owner handler's message, and plays the collect effect.
 */
package app.action;

import app.game.ui.ActionCallback;
import app.game.ui.GameLoopUI;
import app.game.ui.core.EffectManager;

class GoldFeatherPickupCallback implements ActionCallback {
    final NpcCellHandler owner;
    final GameLoopUI ui;

    GoldFeatherPickupCallback(NpcCellHandler owner, GameLoopUI ui) {
        this.owner = owner;
        this.ui = ui;
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        ui.giveItem((byte) 11, 1, -1, -1);
        ui.showMessage("获得物品[黄金色羽根]");
        ui.showMessage(owner.message);
        EffectManager.getInstance().playCollect();
    }
}
