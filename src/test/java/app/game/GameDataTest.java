/*
 * Checks GameData's two damage formulas against monsters built after setDifficulty(2). The player
 * is reset before each test.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import app.cell.Monster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The damage rules, at 普通: green slime attack 18 defence 1, guard defence 55, mage attack 10. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    private final Monster slime = monster(0);

    /**
     * Sets difficulty 2 before every construction, so each monster here, the slime field included,
     * is built under the same setting.
     */
    private static Monster monster(int id) {
        GameData.progress.setDifficulty(2);
        return new Monster((byte) id);
    }

    @Before
    public void hero() {
        GameData.player.reset();
    }

    @Test
    public void heroHitIsAttackLessDefenceAndNothingOnceDefenceReachesAttack() {
        // A reset hero has attack 10, so against the slime's defence 1 the hit is 9. Against the
        // guard's defence 55, attack 55 and attack 54 both give 0, so the damage is floored at
        // zero instead of going negative.
        assertEquals(10 - 1, GameData.calcDamageToMonster(slime));
        GameData.player.attack = 55;
        assertEquals(0, GameData.calcDamageToMonster(monster(25)));
        GameData.player.attack = 54;
        assertEquals(0, GameData.calcDamageToMonster(monster(25)));
    }

    @Test
    public void monsterHitIsAttackLessDefenceButMagesIgnoreDefenceHalvedByItem14() {
        // Reset defence 10 against attack 18 gives 8, and defence 30 gives 0. The mage deals its
        // full attack of 10 whatever the defence, and holding item 14 halves that to 5.
        assertEquals(18 - 10, GameData.calcDamageToHero(slime));
        GameData.player.defense = 30;
        assertEquals(0, GameData.calcDamageToHero(slime));
        Monster mage = monster(10);
        assertEquals(10, GameData.calcDamageToHero(mage));
        GameData.player.addGoods(14, 1);
        assertEquals(5, GameData.calcDamageToHero(mage));
    }
}
