/*
 * Dialog callback that shows the GameEvent.TrueGongZhuResult result dialog on any confirmation,
 * ignoring isOkAction and the NpcInteraction passed in.
 */
package app.action;

import app.battle.DialogCallback;
import app.core.GameEvent;
import app.battle.ResultDialog;
import app.event.NpcInteraction;

public class GongZhuAcceptCallback implements DialogCallback {
    public GongZhuAcceptCallback(NpcInteraction owner) {
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        ResultDialog.getDialog(GameEvent.TrueGongZhuResult).show();
    }
}
