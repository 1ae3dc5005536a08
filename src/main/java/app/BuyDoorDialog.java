package app;

import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;

import com.symetra.manager.BitmapManager;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextBox;
import com.symetra.manager.TextButton;
import com.symetra.manager.Widget;

/**
 * 卖随意门的NPC (once doorPower is set): one more door maker (item 12) for 200 gold.
 */
public class BuyDoorDialog extends Screen {
    public static final int PRICE = 200;
    private static BuyDoorDialog instance;

    public final TextBox messageBox;
    public final Widget buyButton;
    public final Widget backButton;

    private BuyDoorDialog() {
        super(false);
        setPosition(0, 0);
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();
        messageBox = new TextBox(this, sw * 4 / 5,
                BitmapManager.getHeight(BitmapManager.dialogBackground), true, true, 2);
        messageBox.setEnabled(false);
        GameData.setText("[" + PRICE + "]个金币卖给你一个[随意门]，要不要？", messageBox);
        messageBox.setPosition(sw >> 1, (sh - messageBox.height) >> 1);
        addItem(messageBox);
        backButton = new TextButton(this, "返回");
        backButton.setPosition(sw - backButton.width - 10, sh - backButton.height - 10);
        addItem(backButton);
        buyButton = new TextButton(this, "购买");
        buyButton.setPosition(backButton.left, backButton.top - buyButton.height - (buyButton.height >> 1));
        addItem(buyButton);
    }

    public static BuyDoorDialog getInstance() {
        if (instance == null) {
            instance = new BuyDoorDialog();
        }
        return instance;
    }

    @Override
    public boolean onBack() {
        close();
        return true;
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if (item == buyButton) {
            if (GameData.player.gold >= PRICE) {
                GameData.player.gold -= PRICE;
                close();
                GameMapScreen screen = GameMapScreen.getInstance();
                screen.giveItem((byte) 12, 1, -1, -1);
                screen.refreshStatusLabels();
                GameController.getInstance().playSuccessSound();
            } else {
                GameController.getInstance().playDeniedSound();
                GameView.getInstance().showToast("您没有[" + PRICE + "]个金币");
            }
        } else if (item == backButton) {
            close();
        }
    }
}
