/*
 * Tests the gold shop on floor 25. The @Before starts a game, puts the hero next to the shop tile
 * and walks onto it. Each test then taps shop buttons and checks GameData.player,
 * GameData.progress and the map's labels. The price comes from GameData.getShopPrice and rises
 * with progress.upgradeCount.
 */
package app.battle;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.action.PickupTest;
import app.game.GameData;

import com.symetra.manager.GameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gold shop, shop cell 1 of floor 25 at (3,2). */
@RunWith(RobolectricTestRunner.class)
public class ShopScreenTest {
    private GameMapScreen map;
    private ShopScreen shop;

    @Before
    public void atTheShop() {
        map = PickupTest.freshGame();
        // (3,3) is next to the shop at (3,2), so one step enters it.
        map.moveHeroTo(3, 3, true);
        PickupTest.walk(3, 2);
        shop = ShopScreen.getInstance();
        // Reference equality: the shop singleton itself must be the top screen.
        assertTrue(top() == shop);
    }

    @Test
    public void twoAttackBuysRaiseAttackAndThePriceThenTooFewCoinsChangeNothing() {
        assertEquals("消耗[20]个金币,您可以", shop.coinInfoLabel.getText());
        GameData.player.gold = 50;
        tap(shop.attackButton);
        tap(shop.attackButton);
        // The two buys cost 20 and then 25, so 50 gold leaves 5.
        assertEquals("攻击 16", map.attackLabel.getText());
        assertEquals("5", map.coinCount.getText());
        // After two buys the price is 20 + 5 × 2 = 30.
        assertEquals("消耗[30]个金币,您可以", shop.coinInfoLabel.getText());

        tap(shop.defenseButton);
        // 5 coins are fewer than 30, so a toast names the price and attack, defense and gold stay
        // unchanged.
        assertEquals("需要[30]个金币", GameView.getInstance().toast.getText());
        assertEquals("防御 10", map.defenseLabel.getText());
        assertEquals(5, GameData.player.gold);

        tap(shop.returnButton);
        assertTrue(top() == map);
    }

    @Test
    public void tenPointsBuyHalfThePriceInCoinsAndTooFewPointsOfferAnAd() {
        GameData.points = 10;
        tap(shop.exchangeButton);
        tap(button(top(), "确定"));
        assertEquals(0, GameData.points);
        // 10 points became 10 coins, half the current price of 20.
        assertEquals("10", map.coinCount.getText());

        tap(shop.exchangeButton);
        tap(button(top(), "确定"));
        // With 0 points, the second exchange offers a video instead.
        assertEquals("您的积分为[0],不足[10],是否[看视频]获取积分?", DialogManager.getInstance().messageBox.getText());
        tap(button(top(), "确定"));
        idle(3000);
        // The video adds 15 points and leaves the gold as it was.
        assertEquals(15, GameData.points);
        assertEquals(10, GameData.player.gold);
    }

    /** 20 + 5 per buy; the shop of floor 20 switches to 100 + 10 per buy, for good. */
    @Test
    public void floorTwentyUpgradesTheShopAndRestartsTheRise() {
        GameData.progress.upgradeCount = 3;
        // Three earlier buys make the price 20 + 5 × 3 = 35.
        assertEquals(35, GameData.getShopPrice());
        shop.close();
        shop.setupForMap(20);
        assertEquals(100, GameData.getShopPrice());
        assertEquals("生命+800", shop.lifeButton.getText());
        GameData.player.gold = 500;
        tap(shop.lifeButton);
        tap(shop.defenseButton);
        // 500 − 100 − 110 leaves 290 gold; hp gains 800 and defense gains one buy.
        assertEquals("1800,16,290", GameData.player.hp + "," + GameData.player.defense + "," + GameData.player.gold);
        // The new shop prices rise by 10 per buy: 100 + 10 × 2 = 120.
        assertEquals(120, GameData.getShopPrice());

        shop.close();
        shop.setupForMap(28);
        // The flag stays set on another floor, so the upgraded shop and its price carry over.
        assertTrue(GameData.progress.upgraded);
        assertEquals("攻击+6", shop.attackButton.getText());
        assertEquals(120, GameData.getShopPrice());
    }
}
