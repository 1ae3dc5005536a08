/*
 * Drives NPC conversations end to end in a new 普通 game. talk loads a floor, writes an NpcCell of
 * the given kind into it, walks the hero into that cell and reads what the DialogManager singleton
 * shows. The tests then confirm the prompts with ok and check the player's fields, the
 * GameData.progress flags and the map's labels and cells that the NPC's listener changed. All of
 * this state lives in singletons and GameData, so each test begins with GameDriver.start and
 * newGame. Several tests depend on the order of their own talks, because stage fields advance from
 * one call to the next.
 */
package app.event;

import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ShopDialog;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.cell.NpcCell;
import app.cell.PlayerState;
import app.cell.StairCell;
import app.game.GameData;

import com.symetra.manager.GameDriver;
import com.symetra.manager.GameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Talking to NPCs: the hero walks into the NPC's tile, the words show, the listener acts. */
@RunWith(RobolectricTestRunner.class)
public class NpcInteractionTest {
    private final DialogManager dialog = DialogManager.getInstance();
    private GameMapScreen map;
    private PlayerState p;

    @Before
    public void newGame() {
        GameDriver.start();
        map = GameDriver.newGame("普通");
        p = GameData.player;
    }

    /** Puts an NPC of the kind at (5,8) of the floor, the hero below it, and walks into it. */
    private String talk(int floor, int kind) {
        // Entering at (5,9) puts the hero directly below (5,8). The idle gives the floor load time
        // to finish before the NPC is written into the grid.
        map.enterFloor(floor, 5, 9);
        idle(1000);
        NpcCell npc = new NpcCell((byte) kind);
        npc.x = 5;
        npc.y = 8;
        map.currentMap.cells[8][5] = npc;
        walkTo(5, 8);
        // Returns null when no dialog opened, so a caller that chains startsWith on the result
        // fails with a NullPointerException instead of a false assertion.
        return dialog.isShowing() ? dialog.messageBox.getText() : null;
    }

    private String talkOk(int floor, int kind) {
        String words = talk(floor, kind);
        ok();
        return words;
    }

    private void walkTo(int x, int y) {
        // Tile (x,y) becomes logical point (40+40x, 40+40y); for (5,8) that is (240,360). The same
        // point is tapped twice, and the 4000 ms idle lets the walk finish.
        tap(40 + 40 * x, 40 + 40 * y);
        tap(40 + 40 * x, 40 + 40 * y);
        idle(4000);
    }

    /** Confirms every prompt of a queue and lets the goods fly to the panel. */
    private void ok() {
        // One talk may queue several prompts, so this keeps tapping OK and ends only once the
        // dialog stops showing.
        while (dialog.isShowing()) {
            tap(dialog.okButton);
        }
        idle(2000);
    }

    private String toast() {
        return GameView.getInstance().toast.getText();
    }

    @Test
    public void floor25NpcsSpeakTheirWords() {
        // No talk call here: the test relies on the floor a new game opens on already having NPCs
        // at (1,8), (3,8) and (9,8).
        walkTo(1, 8);
        assertTrue(dialog.messageBox.getText().startsWith("又是[挑战者]么"));
        ok();
        walkTo(3, 8);
        assertTrue(dialog.messageBox.getText().contains("我是[玉兔]"));
        ok();
        walkTo(9, 8);
        assertTrue(dialog.messageBox.getText().startsWith("我的[锄头]不见了"));
    }

    @Test
    public void everyKindAndFloorWithWordsShowsThem() {
        // Each pair is {kind, floor}, the reverse of talk's argument order, which is why kf[1] is
        // passed first. The assertion message names the pair that failed.
        int[][] kindFloors = {{0, 23}, {1, 0}, {1, 53}, {4, 27}, {5, 20}, {5, 28}, {5, 36}, {5, 44},
            {2, 16}, {2, 3}, {2, 39}, {2, 8}, {2, 11}, {2, 18}, {2, 17}, {2, 26}, {2, 24}, {2, 50}, {2, 14},
            {2, 44}, {2, 33}, {2, 7}, {2, 30}, {2, 4}, {2, 6}, {3, 25}, {3, 18}, {3, 30}, {3, 29}, {3, 14},
            {3, 11}, {3, 9}, {3, 8}, {3, 38}, {3, 7}, {3, 27}, {3, 20}, {3, 26}};
        for (int[] kf : kindFloors) {
            talk(kf[1], kf[0]);
            assertTrue(kf[0] + "@" + kf[1], dialog.isShowing());
            // Closes without tapping OK, so the next talk starts with no dialog showing.
            dialog.close();
        }
    }

    @Test
    public void giftGivesItsStatOnceAndTheRabbitLeaves() {
        int hp = p.hp;
        assertTrue(talkOk(20, 5).contains("[300生命值]"));
        assertEquals(hp + 300, p.hp);
        // The NPC's tile reads type 0 afterwards, so the NPC is removed once it has given its
        // gift.
        assertEquals(0, map.currentMap.cells[8][5].type);
    }

    @Test
    public void rescueTalkRunsItsThreeStagesOnce() {
        talkOk(23, 0);
        assertEquals(1, GameData.progress.talkStage);
        assertTrue(GameData.progress.rescueReady);
        // A second talk before the requirements are met shows the encouragement line instead of
        // advancing.
        assertTrue(talkOk(23, 0).startsWith("加油吧"));
        // With class 1 and 130 experience, the third talk moves the stage to 2, sets the tier to 3
        // and spends 100 experience: 130 − 100 = 30.
        p.classType = 1;
        p.exp = 130;
        assertTrue(talkOk(23, 0).startsWith("我拿到"));
        assertEquals(2, GameData.progress.talkStage);
        assertEquals(3, p.classTier);
        assertEquals(30, p.exp);
        // At stage 2 the talk falls back to the same line, so the promotion cannot run twice.
        assertTrue(talk(23, 0).startsWith("加油吧"));
    }

    @Test
    public void appraisalTurnsEachEmblemIntoItsClass() {
        // The first talk starts the appraisal. With no emblem held, the second talk gives the 怎样
        // line.
        talkOk(39, 2);
        assertTrue(talkOk(39, 2).startsWith("怎样"));
        String[] labels = {"职业[贤者1]", "职业[霸者1]", "职业[勇者1]"};
        for (int i = 0; i < 3; i++) {
            // Each round resets sageStage to 1 and holds only goods 24+i, so goods 24, 25 and 26
            // map in order to the three labels. Removing the item keeps it from the next round.
            GameData.progress.sageStage = 1;
            p.addGoods(24 + i, 1);
            talk(39, 2);
            ok();
            assertEquals(labels[i], map.classLabel.getText());
            assertEquals(2, GameData.progress.sageStage);
            p.removeItem(24 + i);
        }
    }

    @Test
    public void classUpgradesNeedTheirLevelClassAndTier() {
        // Class 2 at tier 1 upgrades on floor 25 only at level 20; at level 19 it gets just the
        // greeting. Floor 44 needs level 40 and 100 experience. With 99 experience the toast names
        // the missing amount and the tier stays 2; with 130 the tier becomes 3 and 30 is left.
        p.classType = 2;
        p.classTier = 1;
        p.level = 19;
        assertTrue(talkOk(25, 3).startsWith("又是[挑战者]"));
        p.level = 20;
        talkOk(25, 3);
        assertEquals("职业[霸者2]", map.classLabel.getText());
        p.level = 39;
        assertTrue(talkOk(44, 2).startsWith("[公主]就在上一层"));
        p.level = 40;
        p.exp = 99;
        talk(44, 2);
        tap(dialog.okButton);
        assertEquals("您没有[100]经验", toast());
        assertEquals(2, p.classTier);
        p.exp = 130;
        talkOk(44, 2);
        assertEquals(3, p.classTier);
        assertEquals(30, p.exp);

        // Class 3 pays gold instead. 499 is refused, and 620 − 500 leaves 120.
        p.classType = 3;
        p.classTier = 1;
        p.gold = 499;
        talk(25, 3);
        tap(dialog.okButton);
        assertEquals("您没有[500]个金币", toast());
        p.gold = 620;
        talkOk(25, 3);
        assertEquals(120, p.gold);
        assertEquals("职业[勇者2]", map.classLabel.getText());
        p.level = 39;
        assertTrue(talkOk(11, 3).startsWith("你见过那条[巨龙]"));
        // On floor 11, level 39 alone gives the dragon line. With classThreeUnlocked set the
        // emblem line shows, and at level 40 the third tier is granted.
        GameData.progress.classThreeUnlocked = true;
        assertTrue(talkOk(11, 3).startsWith("啊啊，是[神剑之证]"));
        p.level = 40;
        talkOk(11, 3);
        assertEquals("职业[勇者3]", map.classLabel.getText());

        // For class 1, floor 18 raises tier 1 to 2 at the level 40 still set from above. On floor
        // 40, level 35 is enough for the third tier.
        p.classType = 1;
        p.classTier = 1;
        talkOk(18, 3);
        assertEquals(2, p.classTier);
        p.level = 35;
        talkOk(40, 3);
        assertEquals("职业[贤者3]", map.classLabel.getText());
    }

    @Test
    public void goldOffersTakeTheirCostOrRefuseWithTheirToast() {
        // Each row is {floor, kind, price, refusal toast}. Having one gold too few is refused and
        // leaves the gold unchanged; having price + 5 pays and leaves 5. Only the 15-gold offer
        // adds 200 hp, and only the 40-gold offer adds 4 attack.
        Object[][] offers = {{30, 3, 40, "您没有[40]个金币"}, {29, 3, 15, "您没有[15]个金币"},
            {9, 3, 700, "需要[700]金币"}, {16, 2, 200, "您没有[200]个金币"}};
        // status 2 is set before the loop and must be 0 after it, so one of the paid offers resets
        // it. Afterwards the floor 16 offer refuses with its own toast and takes no gold.
        p.status = 2;
        for (Object[] o : offers) {
            int price = (Integer) o[2];
            int hp = p.hp;
            int attack = p.attack;
            p.gold = price - 1;
            talk((Integer) o[0], (Integer) o[1]);
            tap(dialog.okButton);
            assertEquals(o[3], toast());
            assertEquals(price - 1, p.gold);
            p.gold = price + 5;
            talk((Integer) o[0], (Integer) o[1]);
            ok();
            assertEquals(5, p.gold);
            assertEquals(hp + (price == 15 ? 200 : 0), p.hp);
            assertEquals(attack + (price == 40 ? 4 : 0), p.attack);
        }
        assertTrue(p.hasItem(14));
        assertEquals(0, p.status);
        talk(16, 2);
        tap(dialog.okButton);
        assertEquals("您没有[中毒]", toast());
        assertEquals(5, p.gold);
    }

    @Test
    public void giftsOfItemsAndTheDoorShopOnceTheDoorMakerIsHeld() {
        // Before any gift, floor 11 gives a plain hint. Floors 30, 33 and 18 then hand out goods
        // 10 and 11, five of goods 12 and the doorPower flag. After that, floor 11 sells goods 12
        // for 200 gold: 199 is refused, and paying 200 leaves 0 gold and six of goods 12.
        assertTrue(talkOk(11, 2).startsWith("听说有种宝物"));
        talkOk(30, 2);
        talkOk(33, 2);
        talkOk(18, 2);
        assertTrue(p.hasItem(10) && p.hasItem(11));
        assertEquals(5, p.getGoodsCount(12));
        assertTrue(GameData.progress.doorPower);
        p.gold = 199;
        assertTrue(talkOk(11, 2).startsWith("[200]个金币卖给你一个[随意门]"));
        assertEquals("您没有[200]个金币", toast());
        p.gold = 200;
        talkOk(11, 2);
        assertEquals(0, p.gold);
        assertEquals(6, p.getGoodsCount(12));
    }

    @Test
    public void secretPassageNeedsFloor8BeforeFloor7() {
        // Floor 7 before floor 8 gives the plain line and leaves the stage alone. Floor 8 sets
        // stage 1, and only then does floor 7 speak of the passage and set stage 2.
        assertTrue(talkOk(7, 3).startsWith("你也看到了吧"));
        talkOk(8, 3);
        assertEquals(1, GameData.progress.secretPassageStage);
        assertTrue(talkOk(7, 3).startsWith("啊，说到[秘密通道]"));
        assertEquals(2, GameData.progress.secretPassageStage);
    }

    @Test
    public void keyShopSellsAKeyForItsPrice() {
        // This talk opens ShopDialog. keyButtons[0] costs 10 gold: 9 is refused, and 10 buys one
        // of goods 0 and leaves 0 gold.
        talk(40, 3);
        ShopDialog shop = ShopDialog.getInstance();
        p.gold = 9;
        tap(shop.keyButtons[0]);
        assertEquals("您没有[10]个金币", toast());
        p.gold = 10;
        tap(shop.keyButtons[0]);
        idle(2000);
        assertEquals(0, p.gold);
        assertEquals(1, p.getGoodsCount(0));
    }

    @Test
    public void thePickaxeReturnedOpensTheWayOnFloor25Once() {
        // Holding goods 20 lets the floor 27 NPC take it, set pickaxeGiven and place a StairCell
        // at (1,1) of floor 25's map. Floor 25's NPC then speaks of the way down.
        p.addGoods(20, 1);
        assertTrue(talkOk(27, 4).startsWith("这不是我的[锄头]吗"));
        assertTrue(GameData.progress.pickaxeGiven);
        assertTrue(map.maps[25].cells[1][1] instanceof StairCell);
        assertTrue(talk(25, 4).startsWith("通往[地下]"));
    }
}
