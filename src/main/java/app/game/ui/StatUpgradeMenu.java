/*
 * Lazily created single screen where the player spends experience on level, attack or defense, or
 * opens the points-for-experience dialog. refreshLabels writes the button texts for the basic or
 * advanced tier and then shows the screen. onItemClick reads the same GameData.progress.advanced
 * flag to pick the charge, so texts and charges match while the flag stays unchanged. While the
 * screen is shown, GameMapScreen.mapState is 5; hiding it sets the value to 1.
 */
package app.game.ui;

import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextButton;
import com.symetra.manager.Widget;

import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.game.GameController;
import app.game.GameData;

public class StatUpgradeMenu extends Screen {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static StatUpgradeMenu instance = null;

    public final TextButton levelButton;
    public final TextButton attackButton;
    public final TextButton defenseButton;
    public final TextButton exchangeButton;

    public final Widget backButton;

    private StatUpgradeMenu() {
        super(false);
        setPosition(0, 0);

        int screenWidth = GameView.getScreenWidth();
        int screenHeight = GameView.getScreenHeight();

        levelButton = new TextButton(this, "");
        int buttonHeight = levelButton.height;
        // The top is centered for four button heights plus two half-height gaps: height 40 on an
        // 800-pixel screen gives (800 - 200) >> 1 = 300.
        levelButton.setPosition(
                (screenWidth - levelButton.width) >> 1,
                (screenHeight - (buttonHeight * 4 + (buttonHeight >> 1) * 2)) >> 1);
        addItem(levelButton);

        attackButton = new TextButton(this, "");
        attackButton.setPosition(levelButton.left,
                levelButton.bottom + (buttonHeight >> 1));
        addItem(attackButton);

        defenseButton = new TextButton(this, "");
        defenseButton.setPosition(levelButton.left,
                attackButton.bottom + (buttonHeight >> 1));
        addItem(defenseButton);

        exchangeButton = new TextButton(this, "");
        exchangeButton.setPosition(levelButton.left,
                defenseButton.bottom + (buttonHeight >> 1));
        addItem(exchangeButton);

        // 返回按钮,放在右下角
        backButton = new TextButton(this, "返回");
        // Anchored 10 pixels in from the right and bottom edges, independent of the centered
        // column.
        backButton.setPosition(
                screenWidth - backButton.width - 10,
                screenHeight - backButton.height - 10);
        addItem(backButton);
    }

    public static final StatUpgradeMenu getInstance() {
        if(instance == null) {
            instance = new StatUpgradeMenu();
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
     * Reaching map 18 turns the advanced tier on; nothing in this class turns it off, so after
     * that every call shows the higher costs.
     */
    public void refreshLabels(int mapIndex) {

        if (mapIndex == 18 && !GameData.progress.advanced) {
            GameData.progress.advanced = true;
        }

        if(!GameData.progress.advanced) {
            levelButton.setText("等级+1(经验70)");
            attackButton.setText("攻击+1(经验20)");
            defenseButton.setText("防御+2(经验20)");
            exchangeButton.setText("积分兑换经验");
        }
        else {
            levelButton.setText("等级+3(经验190)");
            attackButton.setText("攻击+3(经验50)");
            defenseButton.setText("防御+5(经验50)");
            exchangeButton.setText("兑换经验");
        }
        // This call is what opens the menu, so the texts are refreshed on every opening made
        // through refreshLabels.
        super.show();
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if (item == backButton) {
            close();
        }
        else if (item == exchangeButton) {//积分兑换经验
            //需要积分10分， 兑换15经验
            String message = "您的积分为[" + GameData.points + "]," + "是否消耗[" + 10 +"]积分兑换[" + 15 + "]经验";
            // The dialog only asks; the point check and the trade happen in PointExchangeListener
            // when the player confirms.
            DialogManager.getInstance().show(
                    message, true, true, new PointExchangeListener());
        }
        else {
            // Every item other than back and exchange lands here, and any item that is not the
            // level button pays the lower cost: the basic tier charges 70 for level and 20
            // otherwise, the advanced tier 190 and 50.
            int expCost = 0;
            if (!GameData.progress.advanced) {
                if (item == levelButton) {
                    expCost = 70;
                } else {
                    expCost = 20;
                }
            }
            else
            {
                if(item == levelButton) {
                    expCost = 190;
                }
                else {
                    expCost = 50;
                }
            }
            // Experience is deducted only when it covers the whole cost; with 50 experience and a
            // basic level-up costing 70, nothing changes and the toast names the 70 needed.
            if (GameData.player.exp >= expCost) {
                //扣掉属性需要的经验
                GameData.player.exp -= expCost;
                GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
                //属性增加逻辑
                if(item == levelButton) {
                    // The advanced level-up gives exactly three times the basic one: +3 levels,
                    // +1200 hp, +15 attack and +15 defense.
                    if(!GameData.progress.advanced) {
                        GameData.player.level += 1;
                        GameData.player.hp += 400;
                        GameData.player.attack += 5;
                        GameData.player.defense += 5;
                    }
                    else
                    {
                        GameData.player.level += 3;
                        GameData.player.hp += 1200;
                        GameData.player.attack += 15;
                        GameData.player.defense += 15;
                    }

                    gameMainLoopUI.refreshStatusLabels();
                    GameController.getInstance().playUpgradeEffect();
                }
                else if(item == attackButton) {
                    if(!GameData.progress.advanced) {
                        GameData.player.attack += 1;
                    }
                    else
                    {
                        GameData.player.attack += 3;
                    }
                    gameMainLoopUI.refreshStatusLabels();
                    GameController.getInstance().playUpgradeEffect();
                }
                else if(item == defenseButton) {
                    if(!GameData.progress.advanced) {
                        GameData.player.defense += 2;
                    }
                    else
                    {
                        GameData.player.defense += 5;
                    }
                    gameMainLoopUI.refreshStatusLabels();
                    GameController.getInstance().playUpgradeEffect();
                }

            } else {
                //经验不足
                GameView.getInstance().showToast("需要[" + expCost + "]经验");
            }
        }
    }

}
