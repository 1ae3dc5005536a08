/*
 * Runs an automatic, timed battle between the player in GameData and a private copy of one map
 * monster, and shows both sides' stats beside their portraits. startBattle copies the monster,
 * works out each side's damage per hit, gives the first hits to the player and shows the screen.
 * After that, each update at least 400 ms after the last one makes one hit (miss, heavy or
 * normal), applies a class-based extra, counts down the current side's hits and settles the round.
 * The fields monsterTurn, turnsLeft and pendingDamage carry state between these steps, so their
 * order matters.
 */
package app.battle;

import android.graphics.Rect;
import app.animation.AddAttackAnimation;
import app.animation.AttackAnimation;
import app.animation.MissAnimation;
import app.animation.RemoveBloodAnimation;
import app.animation.SuckBloodAnimation;
import app.cell.Monster;
import app.cell.PlayerState;
import app.event.MapEventHandler;
import app.game.GameController;
import app.game.GameData;
import app.util.ByteUtil;
import com.symetra.manager.Font;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextButton;
import com.symetra.manager.TextLabel;
import com.symetra.manager.Widget;

public final class BattleScreen extends Screen {
    // true while the monster is the side being attacked
    protected boolean monsterTurn;
    /**
     * Hits the current side still has before monsterTurn flips; resetTurns sets it and tickTurn
     * lowers it.
     */
    protected int turnsLeft;
    protected Monster monster;
    /**
     * Time of the last hit; update makes no hit until 400 ms have passed since it.
     */
    protected long lastAttackTime;
    /**
     * Damage of the latest hit after capping at the target's hp, or 0 after a miss; performRebound
     * and tryBoostAttack do nothing when it is 0 or less.
     */
    protected int pendingDamage;
    /**
     * Damage one normal hit deals to the player, from calcDamageToHero; a heavy hit doubles it.
     */
    protected int heroAttack;
    /**
     * Damage one normal hit deals to the monster, from calcDamageToMonster; a heavy hit doubles it
     * and tryBoostAttack can raise it by 3.
     */
    protected int monsterAttack;
    /**
     * Single shared screen, built on the first getInstance call.
     */
    private static BattleScreen instance;

    private AnimatedPortrait monsterPortrait;
    private TextLabel monsterNameLabel;
    private TextLabel monsterSpecialLabel;
    private TextLabel monsterHpLabel;
    private TextLabel monsterAttackLabel;
    private TextLabel monsterDefenseLabel;
    private TextLabel monsterAgilityLabel;
    private TextLabel monsterRewardLabel;
    private AnimatedPortrait heroPortrait;
    private TextLabel heroNameLabel;
    private TextLabel heroHpLabel;
    private TextLabel heroAttackLabel;
    private TextLabel heroDefenseLabel;
    private TextLabel heroAgilityLabel;
    private Widget retreatButton;

    private BattleScreen() {
        super(true);
        super.setPosition(0, 0);
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();
        // The layout is centred on the map bounds of GameMapScreen, not on the whole screen.
        final Rect rect = GameMapScreen.getInstance().mapBounds;
        final Font font = Font.create(Font.SIZE_SMALL);
        this.monsterPortrait = new AnimatedPortrait(this);
        this.addItem(this.monsterPortrait);
        // The layout below reads the sizes these labels have right after construction, for example
        // monsterAttackLabel.width; refreshLabels replaces the texts when a battle starts.
        this.monsterNameLabel = new TextLabel(this, "\u602a\u7269", -1, -1, font, 2);
        this.addItem(this.monsterNameLabel);
        this.monsterSpecialLabel = new TextLabel(this, "\u7279\u6b8a", -1, -13479728, font, 2);
        this.addItem(this.monsterSpecialLabel);
        this.monsterHpLabel = new TextLabel(this, "\u751f\u547d 1000", -1, -2396358, font, 0);
        this.addItem(this.monsterHpLabel);
        this.monsterAttackLabel = new TextLabel(this, "\u653b\u51fb 1000", -1, -1, font, 0);
        this.addItem(this.monsterAttackLabel);
        this.monsterDefenseLabel = new TextLabel(this, "\u9632\u5fa1 1000", -1, -1, font, 0);
        this.addItem(this.monsterDefenseLabel);
        this.monsterAgilityLabel = new TextLabel(this, "\u654f\u6377 100", -1, -1, font, 0);
        this.addItem(this.monsterAgilityLabel);
        this.monsterRewardLabel = new TextLabel(this, "\u91d1\u5e01 1000, \u7ecf\u9a8c 1000", -1, -256, font, 0);
        this.addItem(this.monsterRewardLabel);
        this.heroPortrait = new AnimatedPortrait(this);
        this.addItem(this.heroPortrait);
        this.heroNameLabel = new TextLabel(this, "\u82f1\u96c4", -1, -1, font, 2);
        this.addItem(this.heroNameLabel);
        this.heroHpLabel = new TextLabel(this, "\u751f\u547d 1000", -1, -2396358, font, 0);
        this.addItem(this.heroHpLabel);
        this.heroAttackLabel = new TextLabel(this, "\u653b\u51fb 1000", -1, -1, font, 0);
        this.addItem(this.heroAttackLabel);
        this.heroDefenseLabel = new TextLabel(this, "\u9632\u5fa1 1000", -1, -1, font, 0);
        this.addItem(this.heroDefenseLabel);
        this.heroAgilityLabel = new TextLabel(this, "\u654f\u6377 100", -1, -1, font, 0);
        this.addItem(this.heroAgilityLabel);
        final int cx = rect.centerX();
        final int cy = rect.centerY();
        // The vertical gap between stacked rows is half a font height.
        final int border = font.getHeight() >> 1;
        // Starts above the centre by five font heights and four gaps for the five monster rows,
        // plus one more font height. For example, font height 20 gives border 10 and topY = cy -
        // 100 - 40 - 20 = cy - 160.
        int topY = cy - 5 * font.getHeight() - border * 4 - font.getHeight();
        // Shifts the monster portrait left of centre by its own width, two font heights and half
        // the attack label width, which leaves room for the stat column to its right.
        this.monsterPortrait.setPosition(cx - this.monsterPortrait.width - (font.getHeight() << 1) - (this.monsterAttackLabel.width >> 1), topY);
        this.monsterNameLabel.setPosition(this.monsterPortrait.left + (this.monsterPortrait.width >> 1), this.monsterPortrait.bottom + border);
        this.monsterSpecialLabel.setPosition(this.monsterPortrait.left + (this.monsterPortrait.width >> 1), this.monsterNameLabel.bottom + border);
        // The stat column starts three font heights right of the portrait, level with its top.
        this.monsterHpLabel.setPosition(this.monsterPortrait.right + font.getHeight() * 3, topY);
        topY += this.monsterHpLabel.height + border;
        this.monsterAttackLabel.setPosition(this.monsterHpLabel.left, topY);
        topY += this.monsterAttackLabel.height + border;
        this.monsterDefenseLabel.setPosition(this.monsterHpLabel.left, topY);
        topY += this.monsterDefenseLabel.height + border;
        this.monsterAgilityLabel.setPosition(this.monsterHpLabel.left, topY);
        topY += this.monsterAgilityLabel.height + border;
        this.monsterRewardLabel.setPosition(this.monsterHpLabel.left, topY);
        topY += this.monsterRewardLabel.height + border;
        // The hero block restarts one font height below the centre and drops the running total
        // from the monster rows.
        topY = cy + font.getHeight();
        // Hero stats reuse the monster column's x so the two columns line up.
        this.heroHpLabel.setPosition(this.monsterRewardLabel.left, topY);
        topY += this.heroHpLabel.height + border;
        this.heroAttackLabel.setPosition(this.heroHpLabel.left, topY);
        topY += this.heroAttackLabel.height + border;
        this.heroDefenseLabel.setPosition(this.heroHpLabel.left, topY);
        topY += this.heroDefenseLabel.height + border;
        this.heroAgilityLabel.setPosition(this.heroHpLabel.left, topY);
        topY += this.heroAgilityLabel.height + border;
        // The hero portrait sits to the right of its stats, mirroring the monster side.
        this.heroPortrait.setPosition(this.heroHpLabel.right + font.getHeight() * 2, this.heroHpLabel.top);
        this.heroNameLabel.setPosition(this.heroPortrait.left + (this.heroPortrait.width >> 1), this.heroPortrait.bottom + border);
        final int gap = 20;
        this.retreatButton = new TextButton(this, "\u64a4\u9000");
        // The retreat button sits 20 px above the bottom edge; its click goes through onBack.
        this.retreatButton.setPosition(sw >> 1, sh - this.retreatButton.height - gap);
        this.addItem(this.retreatButton);
    }

    public final static BattleScreen getInstance() {
        if (instance == null) {
            instance = new BattleScreen();
        }
        return instance;
    }

    /**
     * With reset true, fills every label and both portrait paths from the monster and the player;
     * with false, only the two hp labels are rewritten. The hero path uses classType, so classType
     * 2 gives hero/2_2_0.png.
     */
    private final void refreshLabels(final boolean reset) {
        if (reset) {
            // The monster path comes from its id, so id 12 gives monster/12_0.png.
            String path = "monster/" + monster.monsterId + "_0.png";
            monsterPortrait.setImagePath(path);
            monsterNameLabel.setText(monster.monsterName);
            monsterSpecialLabel.setText("\u7279\u6b8a:" + monster.skill);
            monsterAttackLabel.setText("\u653b\u51fb " + GameData.getMonsterAttack(monster));
            monsterDefenseLabel.setText("\u9632\u5fa1 " + GameData.getMonsterDefence(monster));
            monsterAgilityLabel.setText("\u654f\u6377 " + monster.missPoint);
            monsterRewardLabel.setText("\u91d1\u5e01 " + GameData.getMonsterCoins(monster) + ", \u7ecf\u9a8c "
                    + GameData.getMonsterExps(monster));
            path = "hero/" + GameData.player.classType + "_2_0.png";
            heroPortrait.setImagePath(path);
            heroNameLabel.setText("\u82f1\u96c4");
            heroAttackLabel.setText("\u653b\u51fb " + GameData.player.attack);
            heroDefenseLabel.setText("\u9632\u5fa1 " + GameData.player.defense);
            heroAgilityLabel.setText("\u654f\u6377 " + GameData.player.agility);
        }
        monsterHpLabel.setText("\u751f\u547d " + monster.hp);
        heroHpLabel.setText("\u751f\u547d " + GameData.player.hp);
    }

    /**
     * Does nothing while the screen is already showing, so a second trigger cannot restart a fight
     * in progress.
     */
    public final void startBattle(final PlayerState hero, final Monster monster) {
        if (this.isShowing()) {
            return;
        }
        // The fight uses a fresh Monster built from the id, so hp lost here never touches the
        // caller's object; x and y are copied so settleRound can clear the right map cell.
        this.monster = new Monster(monster.monsterId);
        this.monster.x = monster.x;
        this.monster.y = monster.y;
        // Both damages are fixed here from the copy; after this, only weakening in applyDamage and
        // tryBoostAttack change them during the fight.
        this.computeDamage();
        // The monster is the first side attacked, so the player always strikes first.
        this.monsterTurn = true;
        this.resetTurns();
        this.refreshLabels(true);
        this.clearItems();
        super.show();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Sets the map screen's mapState while the battle is shown; onHide sets it back to 1.
        GameMapScreen.getInstance().mapState = 3;
    }

    @Override
    protected void onHide() {
        super.onHide();
        GameMapScreen.getInstance().mapState = 1;
    }

    private final void computeDamage() {
        this.monsterAttack = GameData.calcDamageToMonster(this.monster);
        this.heroAttack = GameData.calcDamageToHero(this.monster);
    }

    /**
     * The player's side gets 1 hit per turn, or 2 when classType is 3 and classTier is at least 2;
     * the monster's side gets attackTimes hits. If attackTimes is 0 or less, the next tickTurn
     * flips the turn straight back.
     */
    private final void resetTurns() {
        if (this.monsterTurn) {
            this.turnsLeft = 1;
            if (GameData.player.classType == 3 && GameData.player.classTier >= 2) {
                ++this.turnsLeft;
            }
        }
        else {
            this.turnsLeft = this.monster.attackTimes;
        }
    }

    /**
     * Runs once per hit, after performTurn, so the class extras in performTurn still see the side
     * that just attacked.
     */
    private final void tickTurn() {
        --this.turnsLeft;
        if (this.turnsLeft <= 0) {
            this.monsterTurn = !this.monsterTurn;
            this.resetTurns();
        }
    }

    /**
     * Runs after every hit. A dead monster pays its coins and exp, turns its map cell into road,
     * refreshes the minimap, closes the screen and then fires its monster event. Otherwise, a dead
     * player closes the screen and goes to handleDeath. The monster check comes first, so if both
     * reach 0 the player wins.
     */
    private final void settleRound() {
        final GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        if (this.monster.hp <= 0) {
            final int coins = GameData.getMonsterCoins(this.monster);
            final int exps = GameData.getMonsterExps(this.monster);
            GameData.player.gold += coins;
            GameData.player.exp += exps;
            gameMainLoopUI.showMessage("\u91d1\u5e01+[" + coins + "],\u7ecf\u9a8c+[" + exps + "]");
            gameMainLoopUI.setRoadCell(this.monster.x, this.monster.y);
            gameMainLoopUI.floorMinimap.refresh();
            this.close();
            MapEventHandler.getInstance().handleMonsterEvent(this.monster);
        }
        else if (GameData.player.hp <= 0) {
            this.close();
            gameMainLoopUI.handleDeath();
        }
        // Runs in every case, even after close, so the hp labels and map status match the final
        // numbers.
        this.refreshLabels(false);
        gameMainLoopUI.refreshStatusLabels();
    }

    /**
     * A heavy hit doubles the side's damage, capped at the target's remaining hp. For example,
     * monsterAttack 40 against a monster with 50 hp gives 80, which is capped to 50.
     */
    private final void performHeavyAttack() {
        if (this.monsterTurn) {
            this.pendingDamage = this.monsterAttack << 1;
            if (this.pendingDamage > this.monster.hp) {
                this.pendingDamage = this.monster.hp;
            }
        }
        else {
            this.pendingDamage = this.heroAttack << 1;
            if (this.pendingDamage > GameData.player.hp) {
                this.pendingDamage = GameData.player.hp;
            }
        }
        GameController.getInstance().playHeavyEffect();
        this.applyDamage(this.monsterTurn, this.pendingDamage, true);
    }

    /**
     * A miss deals nothing and sets pendingDamage to 0, which stops performRebound and
     * tryBoostAttack for this hit; the animation goes over whichever portrait was targeted.
     */
    private final void performMiss() {
        this.pendingDamage = 0;
        final MissAnimation missAnimation = new MissAnimation();
        if (this.monsterTurn) {
            missAnimation.setPosition(this.monsterPortrait.left + (GameData.iconWidth >> 1), this.monsterPortrait.top);
        }
        else {
            missAnimation.setPosition(this.heroPortrait.left + (GameData.iconWidth >> 1), this.heroPortrait.top);
        }
        this.addItem(missAnimation);
        GameController.getInstance().playMissEffect();
    }

    /**
     * Uses the same capping as a heavy hit but single damage; a result of 0 or less plays a
     * different sound, and applyDamage then clamps it to 0.
     */
    private final void performNormalAttack() {
        if (this.monsterTurn) {
            this.pendingDamage = this.monsterAttack;
            if (this.pendingDamage > this.monster.hp) {
                this.pendingDamage = this.monster.hp;
            }
        }
        else {
            this.pendingDamage = this.heroAttack;
            if (this.pendingDamage > GameData.player.hp) {
                this.pendingDamage = GameData.player.hp;
            }
        }
        if (this.pendingDamage <= 0) {
            GameController.getInstance().playZeroDamageEffect();
        }
        else {
            GameController.getInstance().playAttackEffect();
        }
        this.applyDamage(this.monsterTurn, this.pendingDamage, false);
    }

    /**
     * Subtracts damage from the chosen side and adds a hit animation and a damage-number animation
     * over that side's portrait; negative damage is clamped to 0.
     */
    private final void applyDamage(boolean isMonsterBeAttack, int bloodNums, final boolean isHeavy) {
        if (bloodNums < 0) {
            bloodNums = 0;
        }
        if (isMonsterBeAttack) {
            // monster 31 loses at most 1 hp per hit, 2 on a heavy hit
            if (this.monster.monsterId == 31 && bloodNums > 1) {
                if (isHeavy) {
                    bloodNums = 2;
                }else {
                    bloodNums = 1;
                }
            }
            this.monster.hp -= bloodNums;
        }else {
            GameData.player.hp -= bloodNums;
            // A player with status 0 who takes real damage rolls randomInt(100) once. Below
            // weakenTurns sets status 1 and recomputes both damages; otherwise, below poisonTurns
            // sets status 2. For example, with weakenTurns 10 and poisonTurns 30, roll 5 weakens,
            // 20 poisons and 50 does nothing.
            if (bloodNums > 0 && GameData.player.status == 0) {
                final int v = ByteUtil.randomInt(100);
                if (v < this.monster.weakenTurns) {
                    GameData.player.status = 1;
                    this.computeDamage();
                }
                else if (v < this.monster.poisonTurns) {
                    GameData.player.status = 2;
                }
            }
        }
        final AttackAnimation attackAnimation = new AttackAnimation();
        if (isMonsterBeAttack) {
            attackAnimation.setPosition(this.monsterPortrait.left + (GameData.iconWidth >> 1), this.monsterPortrait.top + (GameData.iconHeight >> 1));
        }else {
            attackAnimation.setPosition(this.heroPortrait.left + (GameData.iconWidth >> 1), this.heroPortrait.top + (GameData.iconHeight >> 1));
        }
        this.addItem(attackAnimation);
        final RemoveBloodAnimation removeBloodAnimation = new RemoveBloodAnimation(isHeavy, bloodNums);
        if (isMonsterBeAttack) {
            removeBloodAnimation.setPosition(this.monsterPortrait.left + (GameData.iconWidth >> 1), this.monsterPortrait.top);
        }else {
            removeBloodAnimation.setPosition(this.heroPortrait.left + (GameData.iconWidth >> 1), this.heroPortrait.top);
        }
        this.addItem(removeBloodAnimation);
    }

    /**
     * After the player is hit, returns part of that hit to the monster based on classTier. Tier 1
     * has a 25 in 100 chance to return half, tier 2 a 50 chance and tier 3 a 75 chance to return
     * the full amount; other tiers never rebound. For example, pendingDamage 30 at tier 1 returns
     * 15 on a roll under 25.
     */
    private final void performRebound() {
        if (this.pendingDamage <= 0) {
            return;
        }
        int bloodNum = 0;
        final int roll = ByteUtil.randomInt(100);
        final int val = GameData.player.classTier;
        if (val == 1) {
            if (roll < 25) {
                bloodNum = this.pendingDamage >> 1;
            }
        }
        else if (val == 2) {
            if (roll < 50) {
                bloodNum = this.pendingDamage;
            }
        }
        else if (val == 3 && roll < 75) {
            bloodNum = this.pendingDamage;
        }
        if (bloodNum > 0) {
            // Goes through applyDamage, so the id 31 cap and the monster-side animations also
            // apply to rebound damage.
            this.applyDamage(true, bloodNum, false);
            GameController.getInstance().playReboundEffect();
        }
    }

    /**
     * Runs on the player's striking turn even after a miss. Moves hp from the monster to the
     * player: tier 1 has a 15 in 100 chance of 80, tier 2 a 30 chance of 130, and tier 3 always
     * gets 76. The amount is capped at the monster's hp, and at 1 for monster 31.
     */
    private final void performSuckBlood() {
        int bloodNum = 0;
        final int val = GameData.player.classTier;
        if (val == 1) {
            if (ByteUtil.randomInt(100) < 15) {
                bloodNum = 80;
            }
        }
        else if (val == 2) {
            if (ByteUtil.randomInt(100) < 30) {
                bloodNum = 130;
            }
        }
        else if (val == 3) {
            bloodNum = 76;
        }
        if (bloodNum > this.monster.hp) {
            bloodNum = this.monster.hp;
        }
        if (this.monster.monsterId == 31 && bloodNum > 1) {
            bloodNum = 1;
        }
        if (bloodNum > 0) {
            GameData.player.hp += bloodNum;
            this.monster.hp -= bloodNum;
            final SuckBloodAnimation suckBloodAnimation = new SuckBloodAnimation();
            suckBloodAnimation.setPosition(this.heroPortrait.left + (GameData.iconWidth >> 1), this.heroPortrait.top + (GameData.iconHeight >> 1));
            this.addItem(suckBloodAnimation);
            GameController.getInstance().playSkillEffect();
        }
    }

    /**
     * Only tiers above 2, and only after a hit that did damage. On a roll under 15, the player's
     * damage per hit to the monster grows by 3 until computeDamage runs again.
     */
    private void tryBoostAttack() {
        if (GameData.player.classTier <= 2 || this.pendingDamage <= 0) {
            return;
        }
        if (ByteUtil.randomInt(100) < 15) {
            this.monsterAttack += 3;
            final AddAttackAnimation addAttackAnimation = new AddAttackAnimation();
            addAttackAnimation.setPosition(this.heroPortrait.left + (GameData.iconWidth >> 1), this.heroPortrait.top + (GameData.iconHeight >> 1));
            this.addItem(addAttackAnimation);
            GameController.getInstance().playSkillEffect();
        }
    }

    /**
     * Picks the odds by side. When the monster is hit, it uses the monster's missPoint and the
     * player's heavyChance; when the player is hit, it uses the player's agility and the monster's
     * heavyChance. The miss roll comes first, and the heavy roll is made only if the hit lands.
     */
    private final void performTurn() {
        int missChance;
        int heavyChance;
        if (this.monsterTurn) {
            missChance = this.monster.missPoint;
            heavyChance = GameData.player.heavyChance;
        }
        else {
            missChance = GameData.player.agility;
            heavyChance = this.monster.heavyChance;
        }
        final int missRoll = ByteUtil.randomInt(100);
        if (missRoll < missChance) {
            this.performMiss();
        }else {
            final int critRoll = ByteUtil.randomInt(100);
            if (critRoll < heavyChance) {
                this.performHeavyAttack();
            }else {
                this.performNormalAttack();
            }
        }
        // classType 2 rebounds when hit by a monster without ignoresDefence; classType 1 drains hp
        // and classType 3 may boost its damage when it strikes; other classTypes get no extra.
        if (!this.monsterTurn && GameData.player.classType == 2 && !this.monster.ignoresDefence) {
            this.performRebound();
        }else if (this.monsterTurn && GameData.player.classType == 1) {
            this.performSuckBlood();
        }else if (this.monsterTurn && GameData.player.classType == 3) {
            this.tryBoostAttack();
        }
    }

    /**
     * Makes at most one hit per 400 ms, in the order hit, turn count, settlement, so settleRound
     * sees the hp this hit left.
     */
    @Override
    public void update(final long sysTime) {
        super.update(sysTime);
        if (sysTime - this.lastAttackTime < 400L) {
            return;
        }
        this.lastAttackTime = sysTime;
        this.performTurn();
        this.tickTurn();
        this.settleRound();
    }

    @Override
    public boolean onBack() {
        // Back and retreat both land here: the map hero is refreshed and the screen closes with no
        // reward, and the map cell is left as it was.
        GameMapScreen.getInstance().hero.refresh();
        this.close();
        return true;
    }

    @Override
    protected void onItemClick(final Widget item) {
        super.onItemClick(item);
        if (item == this.retreatButton) {
            this.onBack();
        }
    }
}
