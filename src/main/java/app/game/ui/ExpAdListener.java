package app.game.ui;

import com.symetra.manager.GameActivity;

/**
 * On OK, this plays a reward video and logs the event. Cancel does nothing.
 */
class ExpAdListener implements ActionCallback {
    @Override
    public void onResult(boolean isOkAction) {
        if (isOkAction) {
            GameActivity.showRewardVideo();
            GameActivity.trackEvent("redShopPoint");
        }
    }
}
