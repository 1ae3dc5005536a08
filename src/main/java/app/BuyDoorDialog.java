/*
 * A single prompt that sells one item for PRICE gold. show() opens the shared DialogManager prompt
 * with OK and cancel buttons and passes itself as the callback. onConfirm then makes the purchase
 * only when the answer is OK.
 */
package app;

import app.battle.DialogCallback;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;

import com.symetra.manager.GameView;

/**
 * 卖随意门的NPC (once doorPower is set): one more door maker (item 12) for 200 gold, offered in
 * the game's dialog; 确定 buys, 取消 leaves.
 */
public class BuyDoorDialog implements DialogCallback {
    /**
     * The prompt text, the toast and the gold check all read this value, so changing it keeps the
     * message and the charge in step.
     */
    public static final int PRICE = 200;
    private static BuyDoorDialog instance;

    private BuyDoorDialog() {
    }

    public static BuyDoorDialog getInstance() {
        if (instance == null) {
            instance = new BuyDoorDialog();
        }
        return instance;
    }

    public void show() {
        DialogManager.getInstance().show("[" + PRICE + "]个金币卖给你一个[随意门]，要不要？", true, true, this);
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        if (!isOkAction) {
            return;
        }
        // The gold is subtracted before giveItem hands the item over through GameMapScreen. With
        // exactly 200 gold the purchase succeeds and leaves 0.
        if (GameData.player.gold >= PRICE) {
            GameData.player.gold -= PRICE;
            GameMapScreen screen = GameMapScreen.getInstance();
            screen.giveItem((byte) 12, 1, -1, -1);
            screen.refreshStatusLabels();
            GameController.getInstance().playSuccessSound();
        } else {
            GameController.getInstance().playDeniedSound();
            GameView.getInstance().showToast("您没有[" + PRICE + "]个金币");
        }
    }
}
