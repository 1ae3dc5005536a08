package app.action;

import app.game.ui.ActionCallback;
import app.game.ui.core.GongZhuResult;
import app.game.ui.ResultPopup;

/**
 * Dialog callback that always ends in the false result popup.
 */
class GongZhuDeclineCallback implements ActionCallback {
    GongZhuDeclineCallback(NpcCellHandler owner) {
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        ResultPopup.create(GongZhuResult.FalseGongZhuResult).display();
    }
}
