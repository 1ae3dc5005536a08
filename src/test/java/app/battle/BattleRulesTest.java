/*
 * Tests BattleScreen's rules by replacing ByteUtil.RANDOM with a scripted generator, so every roll
 * the battle asks for is fixed and counted. open sets the hero's class and tier and starts a fresh
 * battle with the monster at 500 hp. strike forces whose turn it is and leaves a single turn. act
 * then advances the battle clock by 400 ms so exactly one action runs. Each case checks the hp
 * changes on both sides against the rolls given.
 */
package app.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.animation.MissAnimation;
import app.cell.Monster;
import app.game.GameData;
import app.util.ByteUtil;
import com.symetra.manager.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/**
 * One action of BattleScreen at a time, with the rolls given: hero attack 100 and defence 10
 * against a green slime (defence 1, attack 18) raised to 500 hp: 99 a hero hit, 8 a slime hit.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {
    private BattleScreen battle;
    /**
     * Battle clock passed to update; it starts at 1000 and only grows, so each act comes 400 ms
     * after the last.
     */
    private long time = 1000;

    @Before
    public void setUp() {
        GameDriver.start();
        GameDriver.newGame("普通");
        battle = BattleScreen.getInstance();
        // The battle screen is shared across tests, and clearing its last action time lets the
        // first update act.
        battle.lastAttackTime = 0;
        GameData.player.reset();
        GameData.player.attack = 100;
    }

    private void open(int id, int classType, int tier) {
        GameData.player.classType = classType;
        GameData.player.classTier = tier;
        battle.close();
        battle.startBattle(GameData.player, new Monster((byte) id));
        battle.monster.hp = 500;
    }

    /** One action by the side whose turn it is, with these rolls, every one of them asked for. */
    private void act(int... rolls) {
        // A one-element array lets the anonymous Random advance the index. A call beyond the
        // scripted rolls throws ArrayIndexOutOfBoundsException, and the final check fails if any
        // roll goes unused.
        int[] next = {0};
        ByteUtil.RANDOM = new Random() {
            @Override
            public int nextInt(int bound) {
                return rolls[next[0]++];
            }
        };
        battle.update(time += 400);
        assertEquals(rolls.length, next[0]);
    }

    /** The hero strikes, or the monster does. */
    private void strike(boolean hero, int... rolls) {
        // Setting monsterTurn true here makes the hero the one to act.
        battle.monsterTurn = hero;
        battle.turnsLeft = 1;
        act(rolls);
    }

    @Test
    public void oneActionEvery400msAMissAHeavyOrANormalHitEachWithItsAnimation() {
        open(0, 0, 0);
        strike(true, 99, 99);
        assertEquals(401, battle.monster.hp);
        // 399 ms after the last action is too early, so the monster does not act and the hero
        // keeps 1000 hp.
        battle.update(time + 399);
        assertEquals(1000, GameData.player.hp);
        strike(true, 99, 4);
        // A second roll of 4 gives a heavy hit of double damage: 401 - 198 = 203.
        assertEquals(401 - 198, battle.monster.hp);
        battle.monster.missPoint = 50;
        // A roll of 49 is below missPoint 50, so the hit misses after a single roll and a
        // MissAnimation is added last.
        strike(true, 49);
        assertEquals(203, battle.monster.hp);
        assertTrue(battle.getChild(battle.getChildCount() - 1) instanceof MissAnimation);
        // no more actions: the hit, number and miss animations run out and remove themselves
        battle.lastAttackTime = time + 5000;
        battle.update(time + 1);
        battle.update(time + 1000);
        for (int i = 0; i < battle.getChildCount(); i++) {
            assertFalse(battle.getChild(i).temporary);
        }
    }

    @Test
    public void monster31LosesOnePointAHitTwoOnAHeavyOne() {
        GameData.player.attack = 2000;
        open(31, 1, 3);
        strike(true, 99, 99);
        // Monster 31 loses only 1 per normal hit however strong the hero is, and class 1 at tier 3
        // drains that 1 into the hero's hp.
        assertEquals(500 - 1 - 1, battle.monster.hp);
        assertEquals(1000 + 1, GameData.player.hp);
        strike(true, 99, 0);
        assertEquals(498 - 2 - 1, battle.monster.hp);
    }

    @Test
    public void lifeDrainOfClass1ByTier() {
        // Each case is tier, drain roll and amount drained: tier 1 drains 80 on a roll under 15,
        // tier 2 drains 130 under 30, and tier 3 always drains 76 with no roll.
        int[][] cases = {{1, 14, 80}, {1, 15, 0}, {2, 29, 130}, {2, 30, 0}, {3, -1, 76}};
        for (int[] c : cases) {
            GameData.player.hp = 1000;
            open(0, 1, c[0]);
            if (c[1] < 0) {
                strike(true, 99, 99);
            } else {
                strike(true, 99, 99, c[1]);
            }
            assertEquals(500 - 99 - c[2], battle.monster.hp);
            assertEquals(1000 + c[2], GameData.player.hp);
        }
        // never more than the monster has left
        GameData.player.hp = 1000;
        open(0, 1, 3);
        battle.monster.hp = 150;
        // Only 51 hp is left after the 99 hit, so the drain is capped at 51.
        strike(true, 99, 99);
        assertEquals(1000 + 51, GameData.player.hp);
    }

    @Test
    public void reboundOfClass2ByTierButNotAgainstMages() {
        // Each case is tier, rebound roll and damage returned: a roll under 25, 50 or 75 by tier
        // returns 4, 8 or 8 of the slime's 8-point hit.
        int[][] cases = {{1, 24, 4}, {1, 25, 0}, {2, 49, 8}, {2, 50, 0}, {3, 74, 8}, {3, 75, 0}};
        for (int[] c : cases) {
            open(0, 2, c[0]);
            strike(false, 99, 99, 99, c[1]);
            assertEquals(500 - c[2], battle.monster.hp);
        }
        // Against monster 10 no rebound roll is asked, so only three rolls are given.
        open(10, 2, 3);
        strike(false, 99, 99, 99);
        assertEquals(500, battle.monster.hp);
    }

    @Test
    public void class3BoostsAttackAtTier3() {
        open(0, 3, 3);
        strike(true, 99, 99, 14);
        strike(true, 99, 99, 15);
        // The two hits total 99 + 102, so only one of the rolls 14 and 15 boosts the attack.
        assertEquals(500 - 99 - 102, battle.monster.hp);
    }

    @Test
    public void heroActsOnceOrTwiceForClass3FromTier2AndTheMonsterAttackTimes() {
        // Each case is class, tier and the number of hero actions before the monster's turn;
        // monster 7 then acts twice.
        int[][] cases = {{3, 1, 1}, {3, 2, 2}, {1, 3, 1}};
        for (int[] c : cases) {
            open(7, c[0], c[1]);
            for (int i = 0; i < c[2]; i++) {
                assertTrue(battle.monsterTurn);
                act(99, 99);
            }
            // the big bat strikes twice
            for (int i = 0; i < 2; i++) {
                assertFalse(battle.monsterTurn);
                act(99, 99, 99);
            }
            assertTrue(battle.monsterTurn);
        }
    }

    @Test
    public void statusRollWeakensBelowWeakenTurnsElsePoisonsBelowPoisonTurns() {
        // Each case is a roll and the status it gives, with weakenTurns 10 and poisonTurns 30: a
        // roll under 10 gives status 1, under 30 gives status 2, and anything higher gives none.
        int[][] cases = {{9, 1}, {10, 2}, {29, 2}, {30, 0}};
        for (int[] c : cases) {
            GameData.player.status = 0;
            open(0, 0, 0);
            battle.monster.weakenTurns = 10;
            battle.monster.poisonTurns = 30;
            strike(false, 99, 99, c[0]);
            assertEquals(c[1], GameData.player.status);
        }
        // weakened: 4/5 of attack and defence from the next hit on
        GameData.player.status = 0;
        strike(false, 99, 99, 0);
        // Weakened, the hero's attack of 100 becomes 80, less the slime's defence of 1, and the
        // hero's defence of 10 becomes 8 against the slime's attack of 18.
        assertEquals(80 - 1, battle.monsterAttack);
        assertEquals(18 - 8, battle.heroAttack);
        // no roll while a status holds, nor on a hit that does no damage
        strike(false, 99, 99);
        GameData.player.status = 0;
        GameData.player.defense = 100;
        open(0, 0, 0);
        // Defence 100 blocks the slime's 18, so no status roll follows the hit.
        strike(false, 99, 99);
    }
}
