package app.game.ui;

import com.symetra.manager.ToastHelper;

import app.game.ui.core.EffectManager;
import app.game.ui.core.GameData;

class PointExchangeListener implements ActionCallback {
    @Override
    public void onResult(boolean isOkAction) {
        if (isOkAction) {
            // With fewer than 10 points, a reward video is offered through the same dialog and
            // nothing is deducted.
            if (GameData.points < 10) {
                String message = "您的积分为[" + GameData.points + "]" + "," + "不足[" + 10 + "]," + "是否[看视频]获取积分?";
                ConfirmDialog.getInstance().show(
                        message, true, true, new ExpAdListener());
                return;
            }
            // The fixed rate is 10 points for 15 experience. Points are saved right after the
            // deduction.
            GameData.points -= 10;
            com.symetra.ad.RewardVideoManager.savePoints();
            GameData.player.exp += 15;
            GameLoopUI gameMainLoopUI = GameLoopUI.getInstance();
            gameMainLoopUI.refreshStatus();
            EffectManager.getInstance().play();
            ToastHelper.getInstance().showToast("使用了10积分兑换了15经验");
        }
    }
}
