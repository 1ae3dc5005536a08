package app.action;

import app.battle.DialogCallback;
import com.symetra.manager.GameActivity;

/**
 * The answer to the offer of free points when floor 0's unlock lacks them: OK plays a reward video.
 */
class ExitGameCallback implements DialogCallback {
    ExitGameCallback(PointsRedeemCallback owner) {

    }

    @Override
    public void onConfirm(boolean isOkAction) {
        // Cancel only closes the dialog and the game goes on.
        if (!isOkAction) {
            return;
        }
        GameActivity.showRewardAd();
    }
}
