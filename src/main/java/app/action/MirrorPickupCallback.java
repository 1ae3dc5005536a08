/*
 * Action callback that ignores isOkAction and gives one of item 10 with no map position (-1, -1).
 * It then shows the pickup text and the owner handler's message, and plays the collect effect.
 */
package app.action;

import app.game.ui.ActionCallback;
import app.game.ui.GameLoopUI;
import app.game.ui.core.EffectManager;

class MirrorPickupCallback implements ActionCallback {
    final NpcCellHandler owner;
    final GameLoopUI ui;

    MirrorPickupCallback(NpcCellHandler owner, GameLoopUI ui) {
        this.owner = owner;
        this.ui = ui;
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        ui.giveItem((byte) 10, 1, -1, -1);
        ui.showMessage("获得物品[心镜]");
        ui.showMessage(owner.message);
        EffectManager.getInstance().playCollect();
    }
}
