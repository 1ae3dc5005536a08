/*
 * Handles confirmation of the floor-0 unlock offer. A cancel does nothing. Below 20 points it
 * opens a second dialog whose OK exits the process. Otherwise it deducts 20 points, sets
 * GameData.floor0Unlocked, calls GameActivity.showRewardAd and saves.
 */
package app.action;

import app.battle.DialogCallback;
import app.battle.DialogManager;
import app.game.GameData;
import com.symetra.manager.GameActivity;

class PointsRedeemCallback implements DialogCallback {
    PointsRedeemCallback(StairCellHandler owner) {
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        if (!isOkAction)
            return;
        int points = GameData.points;
        // Example: 15 points opens the offer dialog, while exactly 20 points unlocks the floor and
        // leaves 0.
        if (points < 20) {
            String msg = "您的积分为[" + GameData.points+ "],不足[20],是否[免费获取]积分?";
            DialogManager.getInstance().show(msg, true, true, new ExitGameCallback(this));
        } else {
            GameData.points= points - 20;
            GameData.floor0Unlocked = true;
            GameActivity.showRewardAd();
            GameData.save();
        }
    }
}
