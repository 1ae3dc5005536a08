/*
 * Tests the bonus screen shown after a difficulty is chosen. Each bonus button stands for one ad
 * and raises GameActivity's static attackBonus, defenseBonus or hpBonus up to a cap. 跳过 starts the
 * game with the bonuses added and then clears them. Each step is also logged by name in
 * MobclickAgent.events, which the tests read back.
 */
package app.battle;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameData;

import com.symetra.manager.GameActivity;
import com.symetra.manager.GameDriver;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The bonus screen before a new game: an ad per bonus, the caps, 跳过. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeScreenTest {

    @Before
    public void noBonusYet() {
        // These fields are static and outlive a test, so they are reset before each one.
        GameActivity.attackBonus = 0;
        GameActivity.defenseBonus = 0;
        GameActivity.hpBonus = 0;
        // Cleared so that the event lists are compared from their start.
        MobclickAgent.events.clear();
    }

    @Test
    public void twoAdButtonsRaiseTheHintsAndTheNewGameStartsWithThem() {
        GameDriver.start();
        tap(button(top(), "普通"));
        UpgradeScreen screen = (UpgradeScreen) top();
        tap(screen.attackButton);
        tap(screen.bloodButton);
        // The idle lets the hint labels update before they are read.
        idle(100);
        assertEquals("当前+1攻击力，最多+3", screen.attackHint.getText());
        assertEquals("当前+0防御力，最多+3", screen.defenceHint.getText());
        // One blood tap gives +300 hp; the caps are +3 for attack and defense and +900 for hp.
        assertEquals("当前+300生命值，最多+900", screen.bloodHint.getText());

        tap(screen.skipButton);
        assertTrue(GameMapScreen.getInstance().isShowing());
        // Attack is 10 + 1, hp is 1000 + 300, and defense stays 10.
        assertEquals(11, GameData.player.attack);
        assertEquals(10, GameData.player.defense);
        assertEquals(1300, GameData.player.hp);
        // Starting the game uses up the bonuses and sets all three back to 0.
        assertEquals(0, GameActivity.attackBonus + GameActivity.defenseBonus + GameActivity.hpBonus);
        // subList(0, 3) skips any events logged after the game starts.
        assertEquals(List.of("addAttack", "addBlood", "startGame"), MobclickAgent.events.subList(0, 3));
    }

    @Test
    public void eachBonusIsRefusedAtItsCap() {
        GameDriver.start();
        tap(button(top(), "困难"));
        UpgradeScreen screen = (UpgradeScreen) top();
        // Four taps: the fourth is refused at the cap of 3.
        for (int i = 0; i < 4; i++) {
            tap(screen.attackButton);
        }
        assertEquals(3, GameActivity.attackBonus);
        assertEquals("攻击力增加已到上限", ShadowToast.getTextOfLatestToast());

        // Set to the cap directly, so a single tap hits it.
        GameActivity.defenseBonus = 3;
        tap(screen.defenceButton);
        assertEquals("防御力增加已到上限", ShadowToast.getTextOfLatestToast());
        GameActivity.hpBonus = 900;
        tap(screen.bloodButton);
        assertEquals("生命值增加已到上限", ShadowToast.getTextOfLatestToast());
        assertEquals(3, GameActivity.defenseBonus);
        assertEquals(900, GameActivity.hpBonus);
        // Refused taps log nothing, so only the three accepted attack taps appear.
        assertEquals(List.of("addAttack", "addAttack", "addAttack"), MobclickAgent.events);
    }

    @Test
    public void skippingWithoutABonusLogsAddNone() {
        GameDriver.start();
        tap(button(top(), "简单"));
        tap(button(top(), "跳过"));
        // Skipping without a bonus logs addNone before startGame.
        assertEquals(List.of("addNone", "startGame"), MobclickAgent.events.subList(0, 2));
        assertFalse(top() instanceof UpgradeScreen);
    }
}
