/*
 * Dialog callback that shows the GameEvent.FalseGongZhuResult result dialog on any confirmation,
 * ignoring isOkAction and the NpcInteraction passed in.
 */
package app.action;

import app.battle.DialogCallback;
import app.core.GameEvent;
import app.battle.ResultDialog;
import app.event.NpcInteraction;

public class GongZhuDeclineCallback implements DialogCallback {
    public GongZhuDeclineCallback(NpcInteraction owner) {
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        ResultDialog.getDialog(GameEvent.FalseGongZhuResult).show();
    }
}
