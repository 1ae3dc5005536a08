/*
 * Dialog callback that, on confirm, starts a reward ad and logs the redShopPoint event; cancelling
 * does nothing.
 */
package app.game.ui;

import com.symetra.manager.GameActivity;

import app.battle.DialogCallback;

class ExpAdListener implements DialogCallback {
    @Override
    public void onConfirm(boolean isOkAction) {
        if (isOkAction) {
            GameActivity.showRewardAd();
            GameActivity.logEvent("redShopPoint");
        }
    }
}
