/*
 * Runs fights the way a player has them on a new game. A monster placed on (5,9), just above the
 * hero at (5,10), is fought by tapping that tile twice. The tests cover the battle screen,
 * rewards, retreat and the back key, death and revival, the timed-tap special battle, a scripted
 * fight on floor 45, and monsters that come back weaker. A seeded Random keeps the rolls the same
 * on every run.
 */
package app.battle;

import static com.symetra.manager.GameDriver.button;
import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.pressBack;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cell.GoodsCell;
import app.cell.Monster;
import app.game.GameController;
import app.game.GameData;
import app.game.ui.FlashFrame;
import app.util.ByteUtil;
import com.symetra.manager.GameActivity;
import com.symetra.manager.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;

/** Fights as a player has them: walking into a monster on a new game at 普通. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
    private ActivityController<GameActivity> controller;
    private GameMapScreen map;

    @Before
    public void newGame() {
        // Seed 1 fixes the rolls, so fight lengths and damage repeat between runs.
        ByteUtil.RANDOM = new Random(1);
        controller = GameDriver.start();
        map = GameDriver.newGame("普通");
        // the battle screen outlives the test before, whose clock ran further
        BattleScreen.getInstance().lastAttackTime = 0;
    }

    /** Monster id on (5,9), right above the hero at (5,10), and the hero walks into it. */
    private Monster fight(int id) {
        Monster m = new Monster((byte) id);
        m.x = 5;
        m.y = 9;
        map.currentMap.cells[9][5] = m;
        walkUp();
        return m;
    }

    private void walkUp() {
        // (240, 400) is the centre of tile (5,9) with 40 px tiles whose first centre is at 40; the
        // two taps plan the path and then walk it.
        tap(240, 400);
        tap(240, 400);
    }

    @Test
    public void greenSlimeFightIsWonWithinSecondsAndPaysItsReward() {
        // Takes the green slime already on the starting floor at (7,8); (320, 360) is the centre
        // of its tile.
        Monster slime = (Monster) map.currentMap.cells[8][7];
        tap(320, 360);
        tap(320, 360);
        // Polls for up to 3 s for the battle to open while the hero walks there.
        for (int i = 0; i < 30 && !BattleScreen.getInstance().isShowing(); i++) {
            idle(100);
        }
        assertTrue(BattleScreen.getInstance().isShowing());
        idle(5000);
        assertFalse(BattleScreen.getInstance().isShowing());
        assertEquals(0, map.currentMap.cells[8][7].type);
        assertEquals(slime.coins, GameData.player.gold);
        assertEquals(slime.exps, GameData.player.exp);
        int lost = 1000 - GameData.player.hp;
        assertTrue(lost > 0);
        // Every hit on the hero does the same damage, so the total hp lost is a whole multiple of
        // it.
        assertEquals(0, lost % GameData.calcDamageToHero(slime));
    }

    @Test
    public void retreatAndTheBackKeyLeaveTheMonsterAsItWas() {
        Monster m = fight(0);
        BattleScreen battle = BattleScreen.getInstance();
        idle(900);
        // Hits have landed after 900 ms, yet after the retreat the map's monster still has full
        // hp, so the battle's damage does not reach it.
        assertTrue(battle.monster.hp < m.hp);
        tap(button(battle, "撤退"));
        assertFalse(battle.isShowing());
        assertSame(m, map.currentMap.cells[9][5]);
        assertEquals(new Monster((byte) 0).hp, m.hp);

        walkUp();
        assertTrue(battle.isShowing());
        // The back key closes the battle just as retreat does, without finishing the activity.
        pressBack(controller.get());
        assertFalse(battle.isShowing());
        assertFalse(controller.get().isFinishing());
        assertSame(m, map.currentMap.cells[9][5]);
    }

    @Test
    public void deathRevivesWithTheCrossElseStopsTheMusicAndLeadsToTheMainMenu() {
        GameData.player.hp = 1;
        // Goods 21 revives the hero with 2000 hp and is used up, while the monster stays on its
        // tile.
        GameData.player.addGoods(21, 1);
        Monster m = fight(0);
        idle(2000);
        assertEquals(2000, GameData.player.hp);
        assertFalse(GameData.player.hasItem(21));
        assertSame(map, top());
        assertSame(m, map.currentMap.cells[9][5]);

        assertTrue(GameController.getInstance().musicPlaying);
        GameData.player.hp = 1;
        // Without goods 21, death stops the music, and the dialog's OK leads to the main menu.
        walkUp();
        idle(2000);
        assertEquals(0, GameData.player.hp);
        assertFalse(GameController.getInstance().musicPlaying);
        tap(button(top(), "确定"));
        assertTrue(top() instanceof MainMenuScreen);
    }

    @Test
    public void specialBattleIsWonByTimedTapsAndLostByUntimedOnes() {
        GameData.player.defense = 0;
        fight(4);
        SpecialBattleManager special = SpecialBattleManager.getInstance();
        assertSame(special, top());
        FlashFrame frame = null;
        for (int i = 0; i < special.getChildCount(); i++) {
            if (special.getChild(i) instanceof FlashFrame) {
                frame = (FlashFrame) special.getChild(i);
            }
        }
        int hp = GameData.player.hp;
        int monsterHp = special.monster.hp;
        // A tap at the wrong time costs the hero 1 hp and leaves the monster unhurt.
        tap(frame);
        assertEquals(hp - 1, GameData.player.hp);
        assertEquals(monsterHp, special.monster.hp);

        // the frame running out costs the hero too
        idle(frame.width * 120L + 300);
        assertEquals(hp - 2, GameData.player.hp);

        special.monster.hp = 2;
        // Two timed taps, each made when the frame is almost expired, take the monster's 2 hp, end
        // the battle and clear the tile.
        for (int hits = 0; hits < 2; hits++) {
            while (!frame.isAlmostExpired()) {
                idle(120);
            }
            tap(frame);
        }
        assertEquals(hp - 2, GameData.player.hp);
        assertFalse(special.isShowing());
        assertEquals(0, map.currentMap.cells[9][5].type);

        // At 1 hp, a wrong tap against monster 5 kills the hero and brings up the dialog.
        GameData.player.hp = 1;
        fight(5);
        tap(frame);
        assertTrue(top() instanceof DialogManager);
    }

    @Test
    public void falsePrincessOnFloor45FightsAndLeavesTheRewardLayout() {
        GameData.player.attack = 2000;
        // The hero starts at (5,2) on floor 45, and (240, 80) is the tile (5,1) above it.
        map.enterFloor(45, 5, 2);
        idle(1500);
        tap(240, 80);
        tap(240, 80);
        idle(1000);
        // Four story dialogs are confirmed before the fight starts.
        for (int i = 0; i < 4; i++) {
            tap(button(top(), "确定"));
        }
        idle(1000);
        assertEquals(45, BattleScreen.getInstance().monster.monsterId);
        assertEquals(0, map.currentMap.cells[0][5].type);
        assertTrue(((DialogManager) top()).messageBox.getText().contains("最底部"));
        tap(button(top(), "确定"));
        // After the last dialog, (5,0) holds goods 0x14, and (0,4) and (10,4) become type 1 cells.
        assertEquals(0x14, ((GoodsCell) map.currentMap.cells[0][5]).goodsId);
        assertEquals(1, map.currentMap.cells[4][0].type);
        assertEquals(1, map.currentMap.cells[4][10].type);
    }

    @Test
    public void monsters34To32ComeBackWeakerInPlace() {
        GameData.player.attack = 5000;
        GameData.player.defense = 5000;
        fight(34);
        // Each defeat of monster 34 and then 33 puts the next lower id on the same cell, and
        // beating 32 leaves road.
        for (int id : new int[] {33, 32}) {
            idle(1500);
            assertEquals(id, ((Monster) map.currentMap.cells[9][5]).monsterId);
            walkUp();
        }
        idle(1500);
        assertEquals(0, map.currentMap.cells[9][5].type);
    }
}
