/*
 * Routes a player's talk with an NPC to that NPC's dialogue, chosen first by the cell's kind and
 * then by the map index. interact is the entry point: it resets the floor minimap, refreshes the
 * hero, stores the NPC in currentNpc, and passes control to one of six private handlers. Each
 * handler shows text through DialogManager or MessageDialogQueue, sometimes after advancing a
 * stage counter or flag in GameData.progress. Where something must follow the text, it attaches a
 * listener built from this instance and often the GameMapScreen singleton. A kind or map index
 * with no matching case shows nothing.
 */
package app.event;

import app.BuyDoorDialog;
import app.battle.DialogManager;
import app.battle.GameMapScreen;
import app.PickaxeDialog;
import app.ShopDialog;
import app.cell.NpcCell;
import app.game.GameData;
import app.action.GongZhuAcceptCallback;
import app.action.GongZhuDeclineCallback;

public class NpcInteraction {
    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static NpcInteraction instance;
    /**
     * Package-visible and overwritten on every interact call; the previous NPC stays here until
     * the next one, and listeners are handed this instance that holds it.
     */
    NpcCell currentNpc;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private NpcInteraction() {
    }

    public static NpcInteraction getInstance() {
        if (instance == null) {
            instance = new NpcInteraction();
        }
        return instance;
    }

    /**
     * xindex and yindex are accepted alongside the cell, but dispatch depends only on npcCell.kind
     * and mapIndex.
     */
    public final void interact(NpcCell npcCell, int xindex, int yindex, int mapIndex) {
        GameMapScreen gameMap = GameMapScreen.getInstance();
        // The minimap reset and hero refresh run before the kind is checked, so they happen even
        // when no handler matches.
        gameMap.floorMinimap.reset();
        gameMap.hero.refresh();
        // Stored before dispatch so the NPC is already recorded when any listener built inside a
        // handler is created.
        currentNpc = npcCell;

        // A kind outside 0 to 5 matches no case and the call ends without any dialogue.
        switch (npcCell.kind) {
            case 0 :
                handleRescueTalk(mapIndex);
                break;
            case 1 :
                handleProtagonistTalk(mapIndex);
                break;
            case 2 :
                handleMapTalk(mapIndex);
                break;
            case 3 :
                handleCharacterTalk(mapIndex);
                break;
            case 4 :
                handleGateTalk(mapIndex);
                break;
            case 5 :
                handleGiftTalk(mapIndex);
                break;
        }
    }

    /**
     * Only map 23 has a case. Its talkStage in GameData.progress moves 0 to 1 to 2, one step per
     * visit.
     */
    private void handleRescueTalk(int mapIndex) {
        GameMapScreen g = GameMapScreen.getInstance();
        switch (mapIndex) {
            case 23 :
                // First visit: stage 0 becomes 1, rescueReady is set, and the five queued lines
                // play with no follow-up listener.
                if (GameData.progress.talkStage == 0) {
                    GameData.progress.talkStage = 1;
                    GameData.progress.rescueReady = true;
                    String[] lines = {
                        "麻烦对一下暗号",
                        "鸡你太美？",
                        "稀客呢～是来救[公主]吧？但这里往后的怪物会变得[更强]，以你现在的[实力]，是绝对赢不了的！",
                        "是吗？那怎么办？",
                        "嗯～～我还是建议你到[17楼取宝物]，我已经帮你开通了暗道，拿到宝物后你的[力量]就会大增，到时候再来找我～"};
                    MessageDialogQueue.getInstance().show(lines, null);
                } else if (GameData.progress.talkStage == 1 && GameData.player.classType != 0) {
                    GameData.progress.talkStage = 2;
                    String[] lines = {
                        "我拿到！[力量]真的增加不少！谢谢你！",
                        "不用谢～当你救回了[公主]后才谢～那么，加油吧！"};
                    // Only this second-visit branch attaches a listener, so the follow-up can
                    // happen at most once through this path.
                    MessageDialogQueue.getInstance().show(lines, new ExpUpgradeListener(this, g));
                } else {
                    // Shown for stage 2 and for a stage 1 visit that fails the classType check.
                    DialogManager.getInstance().show("加油吧！要是你救不了[公主]的话，我不会放过你的～", true, false, null);
                }
                break;
        }
    }

    /**
     * Five map indexes each show one fixed line. Maps 20, 28, 44 and 36 attach a listener, while
     * map 25 passes null. Nothing in this method records that a visit happened, so talking again
     * repeats the same call.
     */
    private void handleGiftTalk(int mapIndex) {
        GameMapScreen g = GameMapScreen.getInstance();
        switch (mapIndex) {
            case 20 :
                DialogManager.getInstance().show("[中秋节快乐！]玉兔送您[300生命值]哦！", true, false, new AddLifeListener(this, g));
                break;
            case 28 :
                DialogManager.getInstance().show("[中秋节快乐！]玉兔送您[5金币]哦！", true, false, new AddGoldListener(this, g));
                break;
            case 44 :
                DialogManager.getInstance().show("[中秋节快乐！]玉兔送您[1防御力]哦！", true, false, new AddDefenseListener(this, g));
                break;
            case 36 :
                DialogManager.getInstance().show("[中秋节快乐！]玉兔送您[1攻击力]哦！", true, false, new AddAttackListener(this, g));
                break;
            case 25 :
                DialogManager.getInstance().show("[中秋节快乐！]我是[玉兔]，我会在[不同的楼层送你礼物]哦！", true, false, null);
                break;
        }
    }

    /**
     * Maps 0 and 53 each queue a line sequence. One ends with a GongZhuAcceptCallback and the
     * other with a GongZhuDeclineCallback, both built from this instance only.
     */
    private void handleProtagonistTalk(int mapIndex) {
        switch (mapIndex) {
            case 0 :
                String[] lines = {"是[公主]？", "你是来救我吗？太好了，我们走吧！[回国]后我一定要爸爸打赏你", "是[真正]的公主！太好了！我们走吧！"};
                MessageDialogQueue.getInstance().show(lines, new GongZhuAcceptCallback(this));
                break;
            case 53 :
                // lines is declared in case 0 but is in scope for the whole switch block, so case
                // 53 assigns it without redeclaring; it is never read uninitialised because each
                // case assigns before use.
                lines = new String[]{"太好了，[终于]有人来到。人家过得很辛苦呢...", "不用怕！我是来[救]你的！", "鸡你太美？([昏倒])", "看来一切都[结束]了，公主的身体似乎很[虚弱]，还是先[逃]出这里吧"};
                MessageDialogQueue.getInstance().show(lines, new GongZhuDeclineCallback(this));
                break;
        }
    }

    private void handleMapTalk(int mapIndex) {
        GameMapScreen g = GameMapScreen.getInstance();
        switch (mapIndex) {
            case 16:
                // Uses the six-argument show overload, the same one the priced offers in
                // handleCharacterTalk use.
                DialogManager.getInstance().show("你的面色好像不太好...我以前当过医生的，要不要替治疗一下？[解毒$200]", true, true, false, true, new CurePoisonListener(this, g));
                break;
            case 3 :
                DialogManager.getInstance().show("这里的四道逻辑门必须用[宝石锄头]打开", true, false, null);
                break;
            case 39 :
                // sageStage goes 0 to 1 on the first talk, and 1 to 2 on a later talk while the
                // player holds item 24, 25 or 26.
                if (GameData.progress.sageStage == 0) {
                    GameData.progress.sageStage = 1;
                    String[] msg = {"啊！你的[剑]！你的[盾]！全是古董呢！", "你懂[鉴定]的么?", "这简单的东西怎会难倒我！", "啊！我有东西给你鉴定，你等我一下！", "随时欢迎"};
                    MessageDialogQueue.getInstance().show(msg, null);
                } else if (GameData.progress.sageStage == 1 && GameData.player.hasItem(24)) {
                    GameData.progress.sageStage = 2;
                    String[] msg = {"老伯，请你看看这个", "嗯...是一颗珍贵的钻石...还有...！！错不了了！是[贤者之证]！", "[贤者之证]！？", "对！有了它你就可以将对手的[攻击]化成你的[体力]，虽然出现机会不高，但它还有附加能力，有一定机会令你再[战斗后]恢复少量体力"};
                    MessageDialogQueue.getInstance().show(msg, new ChooseSageListener(this));
                } else if (GameData.progress.sageStage == 1 && GameData.player.hasItem(25)) {
                    GameData.progress.sageStage = 2;
                    String[] msg = {"老伯，请你看看这个", "哦！是黑珍珠！不用看了！是[霸者之证]！", "[霸者之证]？那是什么？", "你知道的真少嘛～只要拥有它，你就可以[反弹]对手的[攻击]，使它也同时受伤，出现机会颇高，要好好活用呢！"};
                    MessageDialogQueue.getInstance().show(msg, new ChooseOverlordListener(this));
                } else if (GameData.progress.sageStage == 1 && GameData.player.hasItem(26)) {
                    GameData.progress.sageStage = 2;
                    String[] msg = {"老伯，请你看看这个", "嗯...这红宝石...这形状...错不了！是[勇者之证]！", "勇...[勇者之证]！？", "没错！有了这个再配合[增幅器]，你的[攻击次数]就会上升，对于战斗十分有利的啊！"};
                    MessageDialogQueue.getInstance().show(msg, new ChooseHeroListener(this));
                } else {
                    DialogManager.getInstance().show("怎样，不是有东西要[鉴定]吗？", true, false, null);
                }
                break;
            case 8 :
                DialogManager.getInstance().show("你的[回避力]会直接影响到[贤者之证]发挥功效的机会", true, false, null);
                break;
            case 11 :
                // The flag alone picks between the purchase dialog and a hint line.
                if (GameData.progress.doorPower) {
                    BuyDoorDialog.getInstance().show();
                } else {
                    DialogManager.getInstance().show("听说有种宝物可以把[墙]变成[门]", true, false, null);
                }
                break;
            case 18 :
                DialogManager.getInstance().show("这是[随意门]，送给你吧，你不但可以用它[移除]某些[墙壁]，你还可以移除地上的[溶岩]", true, false, new SceneRefreshListener(this, g));
                break;
            case 17 :
                DialogManager.getInstance().show("告诉吧，[霸者之证]对[魔法师]无效的", true, false, null);
                break;
            case 26 :
                DialogManager.getInstance().show("鸡你太美？？？", true, false, null);
                break;
            case 24 :
                DialogManager.getInstance().show("看到[圣水]先不要着急去取，因为你的[体力]越多圣水的效果越明显", true, false, null);
                break;
            case 50 :
                DialogManager.getInstance().show("这里是[魔塔]...除了[首五层]是互相连接外，[其余]层数均要由不同的[传送点]传送...", true, false, null);
                break;
            case 14 :
                DialogManager.getInstance().show("每一个[章]只能安装一个适合的[增幅器]，而它们均各自拥有一种[潜在的能力]，要使出来就要看你够不够运了", true, false, null);
                break;
            case 44 :
                // All three conditions must hold. For example, classType 2 and classTier 2 at
                // level 39 falls to the else line.
                if (GameData.player.classType == 2 && GameData.player.classTier == 2 && GameData.player.level >= 40) {
                    DialogManager.getInstance().show("[100]经验值换[增幅器]，怎样？", true, false, false, true, new ExpUpgradeListener(this, g));
                } else {
                    DialogManager.getInstance().show("[公主]就在上一层，但听说有恶魔守着，如果[实力不够]千万不要上去", true, false, null);
                }
                break;
            case 33 :
                DialogManager.getInstance().show("你真了不起，竟然能来到这里！这个给吧", true, false, new GoldFeatherRewardListener(this, g));
                break;
            case 7 :
                DialogManager.getInstance().show(
                        "那些[剑王]的攻击很快，一回合可以作[多次攻击]，如果你有[霸者之证]，对付他们会比较容易",
                        true,
                        false,
                        null);
                break;
            case 30 :
                DialogManager.getInstance().show("这个给你...有了这个，就可以看清楚[怪物的能力]...", true, false, new HeartMirrorRewardListener(this, g));
                break;
            case 4 :
                DialogManager.getInstance().show("你的盾越强，[防御临界值]就越底，当你的剑越强，[攻击临界值]就会越高", true, false, null);
                break;
            case 6 :
                DialogManager.getInstance().show("这里完后开始会出现一些懂得[状态攻击]的怪物，骷髅会使你[衰弱]，蝙蝠和丧尸会使你[中毒]", true, false, null);
                break;
        }
    }

    /**
     * Covers map indexes with shopkeeper-style offers and class-tier rewards, plus progress steps
     * shared with map 7 through secretPassageStage.
     */
    private void handleCharacterTalk(int mapIndex) {
        GameMapScreen g = GameMapScreen.getInstance();
        switch (mapIndex) {
            case 25 :
                // Both upgrade offers need level 20 or more and classTier 1; classType 3 is tested
                // before classType 2, and any other combination gets the else line.
                if (GameData.player.level >= 20 && GameData.player.classType == 3 && GameData.player.classTier == 1) {
                    DialogManager.getInstance().show("是勇者之证呢，我有它的[增幅器]，这样吧，[$500]卖给你，好吗？", true, true, false, true, new GoldClassUpgradeListener(this, g));
                } else if (GameData.player.level >= 20 && GameData.player.classType == 2 && GameData.player.classTier == 1) {
                    DialogManager.getInstance().show("是霸者之证呢，我有它的[增幅器]，白送给你，对，白送你!", true, true, false, true, new ClassTwoConfirmListener(this, g));
                } else {
                    DialogManager.getInstance().show("又是[挑战者]么？你能活着回来吗？我继续刷抖音。", true, false, null);
                }
                break;
            case 18 :
                // The same level and tier rule as map 25, but for classType 1. The 4-argument show
                // is used here, unlike the 6-argument form on map 25.
                if (GameData.player.classType == 1 && GameData.player.level >= 20 && GameData.player.classTier == 1) {
                    DialogManager.getInstance().show("这个是[贤者之证]，送给你，对你有帮助的！", true, false, new ClassTwoQuietListener(this, g));
                } else {
                    DialogManager.getInstance().show("你知道什么是[防御临界值]吗？只要你的[防御力]比怪物的攻击力高出[一定数值]，他们的攻击就[伤害不了]你，当然，这数值越大越好", true, false, null);
                }
                break;
            case 30 :
                DialogManager.getInstance().show("我这里有两颗[红宝石]，你想要吗？[$40]卖给你吧", true, true, false, true, new BuyAttackListener(this, g));
                break;
            case 29 :
                DialogManager.getInstance().show("[$15]就可以恢复[200]点生命，需要吗?", true, true, false, true, new BuyLifeListener(this, g));
                break;
            case 14 :
                DialogManager.getInstance().show("你发现和一些[防御力超高]的怪物战斗时，完全伤害不了它吗？这和[攻击临界值]有关，当它们的防御力比你的攻击力高，你就伤害不了它，请留意", true, false, null);
                break;
            case 11 :
                // The tier 2, level 40 reward is checked before the classThreeUnlocked flag, so a
                // player meeting both sees the reward line.
                if (GameData.player.level >= 40 && GameData.player.classType == 3 && GameData.player.classTier == 2) {
                    DialogManager.getInstance().show("又是[挑战者]吗？你居然会唱鸡你太美这首歌！我送这个给你，不过当你救出了公主，巨额重酬我要七成！", true, false, new ClassThreeQuietListener(this, g));
                } else if(GameData.progress.classThreeUnlocked) {
                    DialogManager.getInstance().show("啊啊，是[神剑之证]！只要你在怪物[前]使用，那么它就会变成最弱的[绿色史莱姆]，但[次数有限]，考虑清楚才用啊！", true, false, null);
                } else {
                    DialogManager.getInstance().show("你见过那条[巨龙]了吧？打败它后可以拿到[神剑之证]，非常有用！拿到后来找我，我教你如何使用！", true, false, null);
                }
                break;
            case 9 :
                DialogManager.getInstance().show("[$700]买[魔法护符]吗？", true, true, false, true, new BuyUpgradeListener(this, g));
                break;
            case 8 :
                // Only moves stage 0 to 1. A higher stage is left as it is, and the same line is
                // shown every time.
                if (GameData.progress.secretPassageStage == 0) {
                    GameData.progress.secretPassageStage = 1;
                }
                DialogManager.getInstance().show("我听说[10F]有一条[秘密通道]，但不太确定，因为那里有很多怪物，你试试去问问我姐姐，她在[B18F]", true, false, null);
                break;
            case 38 :
                DialogManager.getInstance().show("那些[骑士]的必杀率高达[30%]，请小心...", true, false, null);
                break;
            case 7 :
                // Map 7 advances only from stage 1, so visiting it before the map 8 talk, or after
                // stage 2, gives the generic line.
                if (GameData.progress.secretPassageStage == 1) {
                    GameData.progress.secretPassageStage = 2;
                    DialogManager.getInstance().show("啊，说到[秘密通道]，我记得[10F]是有的，不过要有足够的[随意门]", true, false, null);
                } else {
                    DialogManager.getInstance().show("你也看到了吧？这里到处都是神的尸体，如果你实力不够的话，还是建议你好好[探索]一下", true, false, null);
                }
                break;
            case 40 :
                // A player who does not meet classType 1, classTier 2 and level 35 or more gets
                // the shop dialog instead of a reward.
                if (GameData.player.classType == 1 && GameData.player.classTier == 2 && GameData.player.level >= 35) {
                    DialogManager.getInstance().show("很久没有人能拿到[贤者之证]，这个就当是奖励吧", true, false, new ClassThreeListener(this, g));
                } else {
                    ShopDialog.getInstance().show();
                }
                break;
            case 27 :
                DialogManager.getInstance().show("你认识那个被抓住的[盗贼]吗？听说他来这里是为了找一个[锄头]。不知道他要来干什么呢...", true, true, null);
                break;
            case 20 :
                DialogManager.getInstance().show("告诉你吧，[勇者之证]必须安装最少一个[增幅器]才可发挥功效", true, false, null);
                break;
            case 26 :
                DialogManager.getInstance().show("你知道什么是[章]吗？在这里有[数个]不同的章，只要拿到就可以得到一些有利战斗的能力，但是要被[鉴定]后才可使用，你必须找一个懂鉴定人!", true, false, null);
                break;
        }
    }

    /**
     * Maps 25 and 27 share one branch through case fall-through.
     */
    private void handleGateTalk(int mapIndex) {
        GameMapScreen g = GameMapScreen.getInstance();
        switch (mapIndex) {
            case 25 :
            case 27 :
                // This method never sets pickaxeGiven, so while the flag stays false and item 20
                // is held, every visit repeats the OpenFloorListener dialogue. Any other state
                // opens PickaxeDialog.
                if (!GameData.progress.pickaxeGiven && GameData.player.hasItem(20)) {
                    DialogManager.getInstance().show("这不是我的[锄头]吗？谢谢你替找回来，让我替你打开通往[地下]的[通道]吧", true, false, new OpenFloorListener(this, g));
                } else {
                    PickaxeDialog.getInstance().show();
                }
                break;
        }
    }
}
