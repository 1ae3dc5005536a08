/*
 * A lazily created, non-modal screen that sells a key on each button click. It places three key
 * buttons stacked above a back button at the right edge, with a message box to their left. A
 * purchase checks and subtracts gold, passes the button's index as the goods id to
 * GameMapScreen.giveItem, and refreshes the status labels. The screen stays open until the back
 * button or the back key closes it.
 */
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
 * 钥匙商人: yellow key 10 gold, blue key 50, red key 100. Not modal, so the bought keys fly to the
 * side panel while the shop stays open.
 */
public class ShopDialog extends Screen {
    /**
     * Indexed like keyButtons. The button labels read these values, but the welcome message
     * hard-codes the same three prices as text.
     */
    public static final int[] PRICES = {10, 50, 100};
    private static ShopDialog instance;

    public final TextBox messageBox;
    public final Widget[] keyButtons = new Widget[3];
    public final Widget backButton;

    private ShopDialog() {
        super(false);
        setPosition(0, 0);
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();
        backButton = new TextButton(this, "返回");
        backButton.setPosition(sw - backButton.width - 10, sh - backButton.height - 10);
        String[] names = {"黄钥匙", "蓝钥匙", "红钥匙"};
        Widget below = backButton;
        // The loop builds from the last key upward. Each button sits above the one below it with a
        // gap of a quarter of its height, so index 0 ends up on top.
        for (int i = 2; i >= 0; i--) {
            keyButtons[i] = new TextButton(this, names[i] + " $" + PRICES[i]);
            keyButtons[i].setPosition(sw - keyButtons[i].width - 10,
                    below.top - keyButtons[i].height - (keyButtons[i].height >> 2));
            below = keyButtons[i];
        }
        // The message box takes its width from the button column: boxRight lies 20 pixels left of
        // whichever is further left, the back button or the top key button.
        int boxRight = Math.min(backButton.left, keyButtons[0].left) - 20;
        messageBox = new TextBox(this, boxRight - 20,
                BitmapManager.getHeight(BitmapManager.dialogBackground), true, true, 2);
        messageBox.setEnabled(false);
        GameData.setText("我这里有[钥匙]卖，[黄钥匙$10]，[蓝钥匙$50]，[红钥匙$100]，需要什么？", messageBox);
        messageBox.setPosition((boxRight + 20) >> 1, (sh - messageBox.height) >> 1);
        addItem(messageBox);
        for (Widget b : keyButtons) {
            addItem(b);
        }
        addItem(backButton);
    }

    public static ShopDialog getInstance() {
        if (instance == null) {
            instance = new ShopDialog();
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
        if (item == backButton) {
            close();
            return;
        }
        // The loop finds the clicked button by identity. Its index selects both the price and the
        // goods id.
        for (int i = 0; i < keyButtons.length; i++) {
            if (item != keyButtons[i]) {
                continue;
            }
            if (GameData.player.gold >= PRICES[i]) {
                GameData.player.gold -= PRICES[i];
                GameMapScreen screen = GameMapScreen.getInstance();
                // goods 0..2: yellow, blue, red key
                screen.giveItem((byte) i, 1, -1, -1);
                screen.refreshStatusLabels();
                GameController.getInstance().playSuccessSound();
            } else {
                GameController.getInstance().playDeniedSound();
                GameView.getInstance().showToast("您没有[" + PRICES[i] + "]个金币");
            }
        }
    }
}
