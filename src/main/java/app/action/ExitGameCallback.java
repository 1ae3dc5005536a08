/*
 * Dialog callback that ends the process through GameActivity only when the OK action was chosen;
 * the owner argument is ignored.
 */
package app.action;

import app.battle.DialogCallback;
import com.symetra.manager.GameActivity;

class ExitGameCallback implements DialogCallback {
    ExitGameCallback(PointsRedeemCallback owner) {

    }

    @Override
    public void onConfirm(boolean isOkAction) {
        if (!isOkAction) {
            return;
        }
        GameActivity.getInstance().exitProcess();
    }
}
