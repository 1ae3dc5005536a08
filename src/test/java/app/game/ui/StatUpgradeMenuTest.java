/*
 * Puts the hero of a fresh game below the floor 25 shop cell and walks into it, which must make
 * StatUpgradeMenu the top screen. The tests then tap its buttons and read the map's labels and
 * GameData.player. They cover the experience prices, the refusal when experience is short, the
 * points exchange with its ad fallback, and the dearer tier that refreshLabels switches to.
 */
package app.game.ui;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.action.PickupTest;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.game.GameData;

import com.symetra.manager.GameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The experience shop, shop cell 4 of floor 25 at (7,2). */
@RunWith(RobolectricTestRunner.class)
public class StatUpgradeMenuTest {
    private GameMapScreen map;
    private StatUpgradeMenu menu;

    @Before
    public void atTheShop() {
        map = PickupTest.freshGame();
        // Places the hero at (7,3), directly below the shop, so one step north reaches it.
        map.moveHeroTo(7, 3, true);
        PickupTest.walk(7, 2);
        menu = StatUpgradeMenu.getInstance();
        assertTrue(top() == menu);
    }

    @Test
    public void twoAttackBuysTakeExperienceThenTooLittleChangesNothing() {
        assertEquals("攻击+1(经验20)", menu.attackButton.getText());
        // With 50 experience, two attack buys at 20 each leave 10 and raise the reset attack of 10
        // to 12.
        GameData.player.exp = 50;
        tap(menu.attackButton);
        tap(menu.attackButton);
        assertEquals("攻击 12", map.attackLabel.getText());
        assertEquals("经验 10", map.expLabel.getText());

        // The level costs 70, so with only 10 experience the buy is refused with a toast, and
        // neither level nor experience changes.
        tap(menu.levelButton);
        assertEquals("需要[70]经验", GameView.getInstance().toast.getText());
        assertEquals("等级 1", map.levelLabel.getText());
        assertEquals(10, GameData.player.exp);

        // 90 − 70 leaves 20, which the defence buy spends. Attack goes from 12 to 17 through the
        // level alone, so a level also raises the stats and hp.
        GameData.player.exp = 90;
        tap(menu.levelButton);
        tap(menu.defenseButton);
        assertEquals("2,1400,17,17,0", GameData.player.level + "," + GameData.player.hp + ","
                + GameData.player.attack + "," + GameData.player.defense + "," + GameData.player.exp);
        tap(menu.backButton);
        assertTrue(top() == map);
    }

    @Test
    public void tenPointsBuyFifteenExperienceAndTooFewOfferAnAd() {
        // With 12 points, one exchange takes 10 and gives 15 experience, leaving 2. The second
        // exchange cannot pay, so a dialog offers a video. Confirming it adds 15 points (2 + 15 =
        // 17) without spending them on experience.
        GameData.points = 12;
        tap(menu.exchangeButton);
        tap(button(top(), "确定"));
        assertEquals("经验 15", map.expLabel.getText());
        assertEquals(2, GameData.points);

        tap(menu.exchangeButton);
        tap(button(top(), "确定"));
        assertEquals("您的积分为[2],不足[10],是否[看视频]获取积分?", DialogManager.getInstance().messageBox.getText());
        tap(button(top(), "确定"));
        idle(3000);
        assertEquals(17, GameData.points);
        assertEquals(15, GameData.player.exp);
    }

    /** From floor 18 on: level +3 for 190, attack +3 and defence +5 for 50 each. */
    @Test
    public void floorEighteenSwitchesToTheAdvancedTier() {
        menu.close();
        // refreshLabels takes the floor number directly, so the dearer tier is tested without
        // leaving floor 25.
        menu.refreshLabels(18);
        assertEquals("等级+3(经验190)", menu.levelButton.getText());
        // 300 − 190 − 50 − 50 leaves 10, and the level goes from 1 to 4.
        GameData.player.exp = 300;
        tap(menu.levelButton);
        tap(menu.attackButton);
        tap(menu.defenseButton);
        assertEquals("4,2200,28,30,10", GameData.player.level + "," + GameData.player.hp + ","
                + GameData.player.attack + "," + GameData.player.defense + "," + GameData.player.exp);
        menu.close();
        menu.refreshLabels(25);
        assertEquals("防御+5(经验50)", menu.defenseButton.getText());
    }
}
