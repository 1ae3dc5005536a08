/*
 * Handles the answer to a points-for-gold prompt. On OK with at least 10 points, it spends 10
 * points, saves them, adds coins gold and updates the shop label, the status labels and a toast.
 * With fewer points, it opens a second prompt whose AdOffer plays a reward video on OK. Cancel
 * does nothing.
 */
package app.battle;

import app.game.GameController;
import app.game.GameData;

import com.symetra.ad.RewardAdManager;
import com.symetra.manager.GameActivity;
import com.symetra.manager.GameView;

/**
 * 积分兑换金币: 10 points for the coins the shop offers; with fewer points, the offer to watch a
 * video for points (as PointExchangeListener does for experience).
 */
public class ExchangeCallback implements DialogCallback {
    private final ShopScreen shop;
    private final int coins;

    public ExchangeCallback(ShopScreen shop, int coins) {
        this.shop = shop;
        this.coins = coins;
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        if (!isOkAction) {
            return;
        }
        // The offer opens only if the calling prompt has already closed, because show refuses
        // while the dialog is open. Example: with 7 points, the offer appears and gold is
        // unchanged.
        if (GameData.points < 10) {
            DialogManager.getInstance().show("您的积分为[" + GameData.points + "],不足[10],是否[看视频]获取积分?",
                    true, true, new AdOffer());
            return;
        }
        // The points are saved right after spending, before the gold changes.
        GameData.points -= 10;
        RewardAdManager.savePoints();
        GameData.player.gold += coins;
        GameData.setText("消耗[" + GameData.getShopPrice() + "]个金币,您可以", shop.coinInfoLabel);
        GameMapScreen.getInstance().refreshStatusLabels();
        GameController.getInstance().playUpgradeEffect();
        GameView.getInstance().showToast("使用了10积分兑换了" + coins + "金币");
    }

    /** OK plays a reward video. */
    static final class AdOffer implements DialogCallback {
        @Override
        public void onConfirm(boolean isOkAction) {
            if (isOkAction) {
                GameActivity.showRewardAd();
                GameActivity.logEvent("redShopPoint");
            }
        }
    }
}
