/*
 * A single overlay that runs a timing-based fight against one monster on top of the map.
 * startBattle stores the monster's per-hit damage, builds a private Monster from the same id and
 * position, fills the labels and shows the screen. A tap that no child widget takes strikes the
 * monster if the hero's countdown frame is almost expired; otherwise the hero takes the damage. An
 * expired countdown also hits the hero. Each hit goes through applyDamage and then checkBattleEnd,
 * which pays out rewards and clears the map cell, or handles the hero's death. It then updates the
 * HP labels and restarts the countdown. onShow and onHide set the map's state to 3 and 1.
 */
package app.battle;

import android.graphics.Rect;
import android.view.MotionEvent;

import app.animation.AttackAnimation;
import app.animation.RemoveBloodAnimation;
import app.cell.Monster;
import app.cell.PlayerState;
import app.game.GameController;
import app.game.GameData;
import app.event.MapEventHandler;
import app.game.ui.FlashFrame;
import app.game.ui.FrameScreen;
import com.symetra.manager.Font;
import com.symetra.manager.GameView;
import com.symetra.manager.TextBox;
import com.symetra.manager.Screen;
import com.symetra.manager.TextButton;
import com.symetra.manager.TextLabel;
import com.symetra.manager.Widget;

public class SpecialBattleManager extends Screen implements FrameScreen {

    /**
     * Created lazily on first use. The constructor lays its widgets out against GameMapScreen's
     * mapBounds and floorMinimap, so those must hold their final geometry by the first call.
     */
    public static final SpecialBattleManager getInstance() {
        if (instance == null) {
            instance = new SpecialBattleManager();
        }
        return instance;
    }

    /**
     * A fresh Monster built in startBattle from the encountered monster's id. Damage lowers this
     * object's hp, not the map's, and the stored x and y say which map cell to clear on a win.
     */
    protected Monster monster;
    /**
     * The damage the hero takes per failed counter. It is computed once per battle from the
     * monster passed to startBattle.
     */
    protected int monsterAttack;
    
    private AnimatedPortrait monsterImage;
    private TextLabel monsterName;
    private TextLabel monsterTrait;
    private TextLabel monsterHpLabel;
    private TextLabel monsterAttackLabel;
    private TextLabel monsterDefenseLabel;
    private TextLabel monsterAgilityLabel;
    private TextLabel monsterRewardLabel;

    private FlashFrame heroImage;
    private TextLabel heroName;
    private TextLabel heroHpLabel;
    private TextLabel heroAttackLabel;
    private TextLabel heroDefenseLabel;
    private TextLabel heroAgilityLabel;

    private TextBox hintBox;

    private Widget retreatButton;

    /**
     * Private constructor: use getInstance so there is only one overlay.
     */
    private SpecialBattleManager() {
        super(true);
        super.setPosition(0, 0);
        
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        Rect rect = gameMainLoopUI.mapBounds;
        Font font = Font.create(Font.SIZE_SMALL);
        
        // 怪物形象
        monsterImage = new AnimatedPortrait(this);
        addItem(monsterImage);
        // 怪物名字
        monsterName = new TextLabel(this, "怪物", -1, -1, font, 2);
        addItem(monsterName);
        // 怪物特征
        monsterTrait = new TextLabel(this, "特殊", -1, 0xFF3250D0, font, 2);
        addItem(monsterTrait);
        // 怪物生命
        monsterHpLabel = new TextLabel(this, "生命 1000", -1, 0xFFDB6F3A, font, 0);
        addItem(monsterHpLabel);
        // 怪物攻击
        monsterAttackLabel = new TextLabel(this, "攻击 1000", -1, -1, font, 0);
        addItem(monsterAttackLabel);
        // 怪物防御
        monsterDefenseLabel = new TextLabel(this, "防御 1000", -1, -1, font, 0);
        addItem(monsterDefenseLabel);
        // 怪物敏捷
        monsterAgilityLabel = new TextLabel(this, "敏捷 100", -1, -1, font, 0);
        addItem(monsterAgilityLabel);
        // 怪物奖励
        monsterRewardLabel = new TextLabel(this, "金币 1000, 经验 1000", -1, 0xFFFFFF00, font, 0);
        addItem(monsterRewardLabel);
        
        // 勇者形象
        heroImage = new FlashFrame(this, this);
        addItem(heroImage);
        // 英雄名字
        heroName = new TextLabel(this, "英雄", -1, -1, font, 2);
        addItem(heroName);
        // 英雄生命
        heroHpLabel = new TextLabel(this, "生命 1000", -1, 0xFFDB6F3A, font, 0);
        addItem(heroHpLabel);
        // 英雄攻击
        heroAttackLabel = new TextLabel(this, "攻击 1000", -1, -1, font, 0);
        addItem(heroAttackLabel);
        // 英雄防御
        heroDefenseLabel = new TextLabel(this, "防御 1000", -1, -1, font, 0);
        addItem(heroDefenseLabel);
        // 英雄敏捷
        heroAgilityLabel = new TextLabel(this, "敏捷 100", -1, -1, font, 0);
        addItem(heroAgilityLabel);

        // 布局
        int x = rect.centerX();
        int y = rect.centerY();
        int padding = font.getTextSize() / 2;
        
        // Moves up from the map centre by five text rows and four paddings, plus one more row, so
        // the monster's stat block ends above the centre. With text size 20 and padding 10, y
        // becomes centerY - 160.
        y -= font.getTextSize() * 5 + padding * 4;
        y -= font.getTextSize();
        // Puts the portrait left of centre by its own width, two text sizes and half the attack
        // label width. This width comes from the placeholder text, so the layout is fixed at
        // construction.
        monsterImage.setPosition(x - monsterImage.width - font.getTextSize() * 2 - (monsterAttackLabel.width >> 1), y);
        // 怪物
        monsterName.setPosition(monsterImage.left + (monsterImage.width >> 1), monsterImage.bottom + padding);
        monsterTrait.setPosition(monsterImage.left + (monsterImage.width >> 1), monsterName.bottom + padding);
        // The monster's stat column starts three text sizes to the right of the portrait. Each
        // later label drops by its own height plus padding.
        monsterHpLabel.setPosition(monsterImage.right + font.getTextSize() * 3, y);
        y += monsterHpLabel.height + padding;
        monsterAttackLabel.setPosition(monsterHpLabel.left, y);
        y += monsterAttackLabel.height + padding;
        monsterDefenseLabel.setPosition(monsterHpLabel.left, y);
        y += monsterDefenseLabel.height + padding;
        monsterAgilityLabel.setPosition(monsterHpLabel.left, y);
        y += monsterAgilityLabel.height + padding;
        monsterRewardLabel.setPosition(monsterHpLabel.left, y);
        y += monsterRewardLabel.height + padding;
        // 英雄
        y = rect.centerY();
        y += font.getTextSize();
        heroHpLabel.setPosition(monsterRewardLabel.left, y);
        y += heroHpLabel.height + padding;
        heroAttackLabel.setPosition(heroHpLabel.left, y);
        y += heroAttackLabel.height + padding;
        heroDefenseLabel.setPosition(heroHpLabel.left, y);
        y += heroDefenseLabel.height + padding;
        heroAgilityLabel.setPosition(heroHpLabel.left, y);
        y += heroAgilityLabel.height + padding;
        // The hero portrait sits two text sizes right of the HP label, as measured from the
        // placeholder "生命 1000" text.
        heroImage.setPosition(heroHpLabel.right + font.getTextSize() * 2, heroHpLabel.top);
        heroName.setPosition(heroImage.left + (heroImage.width >> 1), heroImage.bottom + padding);
        
        // 提示框
        hintBox = new TextBox(this, -1, font, true, false, 2);
        GameData.setText("当框框[将要]套住英雄时[点击]屏幕，可以反击", hintBox);
        hintBox.setVisible(false);
        // The hint's x is the horizontal midpoint of the screen, and its y is one text row below
        // the hero's last stat.
        hintBox.setPosition(GameView.getScreenWidth() >> 1, heroAgilityLabel.bottom + font.getTextSize());
        addItem(hintBox);
        
        // 撤退按钮
        retreatButton = new TextButton(this, "撤退");
        // Centres the button across the minimap. Vertically it takes half of what is left after
        // 2.5 button heights: with a minimap 200 high and a button 40 high, it lands (200-100)>>1
        // = 50 px below the minimap's top.
        retreatButton.setPosition(
                gameMainLoopUI.floorMinimap.left + (gameMainLoopUI.floorMinimap.width - retreatButton.width >> 1),
                gameMainLoopUI.floorMinimap.top + (gameMainLoopUI.floorMinimap.height - (retreatButton.height * 2 + (retreatButton.height >> 1)) >> 1));
        addItem(retreatButton);
        
        // 隐藏撤退按钮以外的控件
        for (int i = getChildCount() - 1; i >= 0; --i) {
            Widget widget = getChild(i);
            if (widget != retreatButton) {
                widget.setVisible(false);
                // a tap on a label or portrait is a tap on the screen: it strikes
                widget.setClickable(false);
            }
        }
    }

    // 刷新战斗信息
    private final void refresh(boolean rebuild) {
        // rebuild true refills every label and both portraits for a new battle. false only updates
        // the two HP labels, as checkBattleEnd does after each hit.
        if (rebuild) {
            String imageFile;
            // 怪物
            imageFile = "monster/" + monster.monsterId + "_0.png";
            monsterImage.setImagePath(imageFile);
            monsterName.setText(monster.monsterName);
            monsterTrait.setText("特殊:" + monster.skill);
            monsterAttackLabel.setText("攻击 " + GameData.getMonsterAttack(monster));
            monsterDefenseLabel.setText("防御 " + GameData.getMonsterDefence(monster));
            monsterAgilityLabel.setText("敏捷 " + monster.missPoint);
            monsterRewardLabel.setText("金币 " + GameData.getMonsterCoins(monster) + ", 经验 " + GameData.getMonsterExps(monster));
            // 英雄
            imageFile = "hero/" + GameData.player.classType + "_2_0.png";
            heroImage.setImagePath(imageFile);
            heroName.setText("英雄");
            heroAttackLabel.setText("攻击 " + GameData.player.attack);
            heroDefenseLabel.setText("防御 " + GameData.player.defense);
            heroAgilityLabel.setText("敏捷 " + GameData.player.agility);
        }
        // 怪物
        monsterHpLabel.setText("生命 " + monster.hp);
        // 英雄
        heroHpLabel.setText("生命 " + GameData.player.hp);
    }

    // 开始战斗
    public final void startBattle(PlayerState hero, Monster monster) {
        // Ignores a new encounter while a battle is already on screen, so a fight can't be
        // restarted mid-way.
        if (this.isShowing()) {
            return;
        }
        
        // Computed from the monster passed in, before the private copy replaces this.monster.
        monsterAttack = GameData.calcDamageToHero(monster);

        // The copy takes only the id and the map position. Its hp and other stats come from the
        // Monster constructor.
        this.monster = new Monster(monster.monsterId);
        this.monster.x = monster.x;
        this.monster.y = monster.y;
        
        // The countdown restarts before the first refresh and show, so the player gets a full
        // window for the first counter.
        heroImage.resetCountdown();
        refresh(true);
        updateLayout();
        super.show();
    }

    @Override
    protected void onShow() {
        super.onShow();
        GameMapScreen.getInstance().mapState = 3;
    }

    @Override
    protected void onHide() {
        super.onHide();
        GameMapScreen.getInstance().mapState = 1;
    }

    // 打怪
    private final void hitMonster() {
        // A successful counter always deals exactly 1 damage, whatever the hero's attack, so a
        // monster with 30 hp needs 30 well-timed taps.
        applyDamage(true, 1);
        checkBattleEnd();
    }

    // 打人
    final void hitHero() {
        // A failed counter, whether a tap too early or an expired frame, deals the full
        // precomputed monsterAttack.
        applyDamage(false, monsterAttack);
        checkBattleEnd();
    }

    // 框框套住英雄时反击失败
    @Override
    public void onFrameExpired() {
        hitHero();
    }

    // 伤害，毫无命中判定，速战速决
    private final void applyDamage(boolean isMonsterBeAttack, int bloodNums) {
        // Negative damage is clamped to 0, so a hit never heals either side.
        if (bloodNums < 0) {
            bloodNums = 0;
        }
        
        GameController.getInstance().onHit();

        // Only one side loses hp per call, and no hit or miss roll is made.
        if (isMonsterBeAttack) {
            monster.hp -= bloodNums;
        } else {
            GameData.player.hp -= bloodNums;
        }

        // 攻击
        AttackAnimation attackAnimation = new AttackAnimation();
        if (isMonsterBeAttack) {
            // Both animations are anchored half a tile into the target's portrait, from its
            // top-left corner.
            attackAnimation.setPosition(monsterImage.left + (GameData.tileWidth >> 1), monsterImage.top + (GameData.tileHeight >> 1));
        } else {
            attackAnimation.setPosition(heroImage.left + (GameData.tileWidth >> 1), heroImage.top + (GameData.tileHeight >> 1));
        }
        addItem(attackAnimation);

        // 扣血动画
        RemoveBloodAnimation removeBloodAnimation = new RemoveBloodAnimation(false, bloodNums);
        if (isMonsterBeAttack) {
            removeBloodAnimation.setPosition(monsterImage.left + (GameData.tileWidth >> 1), monsterImage.top);
        } else {
            removeBloodAnimation.setPosition(heroImage.left + (GameData.tileWidth >> 1), heroImage.top);
        }
        addItem(removeBloodAnimation);
    }

    // 检查是否战斗结束
    private final void checkBattleEnd() {
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        
        // 怪物死了
        if (monster.hp <= 0) {
            int coins = GameData.getMonsterCoins(monster);
            int exps = GameData.getMonsterExps(monster);
            GameData.player.gold += coins;
            GameData.player.exp += exps;
            gameMainLoopUI.showMessage("金币+[" + coins + "],经验+[" + exps + "]");
            // Clears the cell at the copy's stored position and refreshes the minimap so the
            // monster disappears.
            gameMainLoopUI.setRoadCell(monster.x, monster.y);
            gameMainLoopUI.floorMinimap.refresh();
            
            close();
            // The overlay is closed before the monster event runs, so any screen that event opens
            // is not left underneath it.
            MapEventHandler.getInstance().handleMonsterEvent(monster);
        } else if (GameData.player.hp <= 0) { // 英雄死了
            close();
            gameMainLoopUI.handleDeath();
        }
        
        // 刷新
        refresh(false);
        gameMainLoopUI.refreshStatusLabels();
        heroImage.resetCountdown();
    }

    @Override
    public boolean onBack() {
        // Retreat refreshes the map hero, closes and reports the back press as handled. The
        // monster's damage lives only in the discarded copy, so the map monster is left unchanged.
        GameMapScreen.getInstance().hero.refresh();
        close();
        return true;
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if (item == retreatButton) {
            onBack();
        }
    }

    @Override
    public boolean onTouchEvent(int eventType, int x, int y) {
        // Children get the touch first, so a tap on the retreat button never counts as a strike.
        // Labels and portraits are set unclickable, so taps on them fall through.
        boolean consumed = super.onTouchEvent(eventType, x, y);
        if (!consumed && eventType == MotionEvent.ACTION_DOWN) {
            // Taps are judged on timing: a tap inside the almost-expired window hits the monster,
            // and a tap before it hits the hero. Strikes still return the base result, not true.
            if (heroImage.isAlmostExpired()) {
                hitMonster();
            } else {
                hitHero();
            }
        }
        return consumed;
    }

    // 单例
    private static SpecialBattleManager instance;

}
