/*
 * On confirm, trades 10 points for 15 experience; with fewer than 10 points it instead opens a
 * dialog offering a reward ad through ExpAdListener and changes nothing. A trade saves the reduced
 * points before adding experience, then refreshes the map screen's status labels, plays the
 * upgrade effect and shows a toast.
 */
package app.game.ui;

import com.symetra.manager.GameView;

import app.battle.DialogCallback;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;

class PointExchangeListener implements DialogCallback {
    @Override
    public void onConfirm(boolean isOkAction) {
        if (isOkAction) {
            if (GameData.points < 10) {
                String message = "您的积分为[" + GameData.points + "]" + "," + "不足[" + 10 + "]," + "是否[看视频]获取积分?";
                DialogManager.getInstance().show(
                        message, true, true, new ExpAdListener());
                return;
            }
            GameData.points -= 10;
            com.symetra.ad.RewardAdManager.savePoints();
            GameData.player.exp += 15;
            GameMapScreen.getInstance().refreshStatusLabels();
            GameController.getInstance().playUpgradeEffect();
            GameView.getInstance().showToast("使用了10积分兑换了15经验");
        }
    }
}
