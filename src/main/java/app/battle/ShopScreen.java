/*
 * Shows a shop that trades gold for permanent hp, attack or defence gains, plus an option to turn
 * points into gold. setupForMap sets the size of each gain and the price text, then shows the
 * screen. Each purchase click checks gold against GameData.getShopPrice, applies the gain, counts
 * it in progress.upgradeCount and rewrites the price text. One shared instance is used, and the
 * map screen's mapState is 5 while it shows and 1 after it hides.
 */
package app.battle;

import app.game.GameController;
import app.game.GameData;
import com.symetra.manager.Font;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextBox;
import com.symetra.manager.TextButton;
import com.symetra.manager.Widget;

public class ShopScreen extends Screen {
    public final TextButton lifeButton;
    public final TextButton attackButton;
    public final TextButton defenseButton;
    public final TextButton exchangeButton;
    public final TextBox coinInfoLabel;
    public final Widget returnButton;

    private static ShopScreen instance;

    private ShopScreen() {
        super(false);
        super.setPosition(0, 0);
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();
        this.lifeButton = new TextButton(this, "");
        // Four buttons with gaps of half a button height are centred vertically. For example,
        // screen height 800 and button height 60 give padding 30, a block of 330 and a first top
        // of 235.
        final int padding = this.lifeButton.height >> 1;
        int cy = (sh - this.lifeButton.height * 4 - padding * 3) >> 1;
        this.lifeButton.setPosition((sw - this.lifeButton.width) >> 1, cy);
        this.addItem(this.lifeButton);
        this.attackButton = new TextButton(this, "");
        this.attackButton.setPosition(this.lifeButton.left, this.lifeButton.bottom + padding);
        this.addItem(this.attackButton);
        this.defenseButton = new TextButton(this, "");
        this.defenseButton.setPosition(this.lifeButton.left, this.attackButton.bottom + padding);
        this.addItem(this.defenseButton);
        this.exchangeButton = new TextButton(this, "兑换金币");
        this.exchangeButton.setPosition(this.lifeButton.left, this.defenseButton.bottom + padding);
        this.addItem(this.exchangeButton);
        this.coinInfoLabel = new TextBox(this, -1, Font.create(Font.SIZE_SMALL), true, false, 2);
        this.coinInfoLabel.setScrollable(false);
        // The price text sits above the first button by twice Font.SIZE_SMALL, at the screen's
        // middle x.
        this.coinInfoLabel.setPosition(sw >> 1, this.lifeButton.top - (Font.SIZE_SMALL << 1));
        this.addItem(this.coinInfoLabel);
        this.returnButton = new TextButton(this, "返回");
        // The return button sits in the bottom-right corner with a 10 px margin.
        this.returnButton.setPosition(sw - this.returnButton.width - 10, sh - this.returnButton.height - 10);
        this.addItem(this.returnButton);
    }

    public final static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }

    @Override
    protected void onShow() {
        super.onShow();
        GameMapScreen.getInstance().mapState = 5;
    }

    @Override
    protected void onHide() {
        super.onHide();
        GameMapScreen.getInstance().mapState = 1;
    }

    /**
     * Map 20 switches the shop to its larger gains the first time it is reached and restarts
     * upgradeCount at 0. Once the switch is set, later visits on any map keep the larger gains.
     */
    public void setupForMap(final int mapIndex) {
        if (mapIndex == 20) {
            if (!GameData.progress.upgraded) {
                GameData.progress.upgraded = true;
                GameData.progress.upgradeCount = 0;
            }
        }
        final int minCoins = GameData.getShopPrice();
        GameData.setText("消耗[" + minCoins + "]个金币,您可以", this.coinInfoLabel);
        // Gains are 500 hp, 3 attack and 3 defence before the switch, and 800, 6 and 6 after it;
        // onItemClick applies the same numbers.
        if (!GameData.progress.upgraded) {
            this.lifeButton.setText("生命+500");
            this.attackButton.setText("攻击+3");
            this.defenseButton.setText("防御+3");
        }else {
            this.lifeButton.setText("生命+800");
            this.attackButton.setText("攻击+6");
            this.defenseButton.setText("防御+6");
        }
        super.show();
    }

    @Override
    protected void onItemClick(final Widget item) {
        super.onItemClick(item);
        // The price is read once, before any change, and used for both the gold check and the
        // deduction.
        final int minCoins = GameData.getShopPrice();
        if (item == this.lifeButton) {
            if (GameData.player.gold >= minCoins) {
                if (!GameData.progress.upgraded) {
                    GameData.player.hp += 500;
                }else {
                    GameData.player.hp += 800;
                }
                // The counter and gold change before the label is redrawn, so the price shown next
                // comes from the updated state.
                ++GameData.progress.upgradeCount;
                GameData.player.gold -= minCoins;
                GameMapScreen.getInstance().refreshStatusLabels();
                GameController.getInstance().playUpgradeEffect();
                GameData.setText("消耗[" + GameData.getShopPrice() + "]个金币,您可以", this.coinInfoLabel);
            }else {
                // With too little gold nothing changes; only a toast with the price is shown.
                GameView.getInstance().showToast("需要[" + minCoins + "]个金币");
            }
        }else if (item == this.attackButton) {
            if (GameData.player.gold >= minCoins) {
                if (!GameData.progress.upgraded) {
                    GameData.player.attack += 3;
                }else {
                    GameData.player.attack += 6;
                }
                ++GameData.progress.upgradeCount;
                GameData.player.gold -= minCoins;
                GameMapScreen.getInstance().refreshStatusLabels();
                GameController.getInstance().playUpgradeEffect();
                GameData.setText("消耗[" + GameData.getShopPrice() + "]个金币,您可以", this.coinInfoLabel);
            }
            else {
                GameView.getInstance().showToast("需要[" + minCoins + "]个金币");
            }
        }
        else if (item == this.defenseButton) {
            if (GameData.player.gold >= minCoins) {
                if (!GameData.progress.upgraded) {
                    GameData.player.defense += 3;
                }
                else {
                    GameData.player.defense += 6;
                }
                ++GameData.progress.upgradeCount;
                GameData.player.gold -= minCoins;
                GameMapScreen.getInstance().refreshStatusLabels();
                GameController.getInstance().playUpgradeEffect();
                GameData.setText("消耗[" + GameData.getShopPrice() + "]个金币,您可以", this.coinInfoLabel);
            }
            else {
                GameView.getInstance().showToast("需要[" + minCoins + "]个金币");
            }
        }else if (item == this.returnButton) {
            this.close();
        }else if (item == this.exchangeButton) {
            // The exchange offers half the current price in gold, capped at 50, for 10 points. For
            // example, price 60 offers 30 and price 140 offers 50. The dialog receives an
            // ExchangeCallback holding that amount.
            int coinNums = minCoins >> 1;
            if (coinNums > 50) {
                coinNums = 50;
            }
            DialogManager.getInstance().show("您的积分为[" + GameData.points + "],是否消耗[" + 10 + "]积分兑换[" + coinNums + "]金币", true, true, new ExchangeCallback(this, coinNums));
        }
    }

}
