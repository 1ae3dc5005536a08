package app.battle;

import android.graphics.Rect;
import android.view.MotionEvent;

import app.animation.AttackAnimation;
import app.animation.BloodAnimation;
import app.cell.Monster;
import app.cell.PlayerState;
import app.data.GameController;
import app.data.GameData;
import app.event.MapEventHandler;
import com.symetra.manager.Font;
import com.symetra.manager.GameView;
import com.symetra.manager.HintBox;
import com.symetra.manager.Screen;
import com.symetra.manager.TextLabel;
import com.symetra.manager.Widget;

/**
 * Singleton battle screen where each tap, rather than the stats, decides who is hit. A tap while
 * the hero sprite is attacking costs the monster 1 hp; a tap at any other time costs the hero
 * monsterAttack.
 */
public class SpecialBattleManager extends Screen {

    /**
     * Created on first use and not synchronized. The constructor reads GameMapScreen.getInstance()
     * for its layout, so the map screen must be usable before the first call.
     */
    public static final SpecialBattleManager getInstance() {
        if (instance == null) {
            instance = new SpecialBattleManager();
        }
        return instance;
    }

    protected Monster monster;
    protected int monsterAttack;
    
    private MonsterSprite monsterImage;
    private TextLabel monsterName;
    private TextLabel monsterTrait;
    private TextLabel monsterHpLabel;
    private TextLabel monsterAttackLabel;
    private TextLabel monsterDefenseLabel;
    private TextLabel monsterAgilityLabel;
    private TextLabel monsterRewardLabel;

    private HeroSprite heroImage;
    private TextLabel heroName;
    private TextLabel heroHpLabel;
    private TextLabel heroAttackLabel;
    private TextLabel heroDefenseLabel;
    private TextLabel heroAgilityLabel;

    private HintBox hintBox;

    private Widget retreatButton;

    private SpecialBattleManager() {
        super(true);
        super.setOrigin(0, 0);
        
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        Rect rect = gameMainLoopUI.mapBounds;
        Font font = Font.create(Font.SIZE_SMALL);
        
        // 怪物形象
        monsterImage = new MonsterSprite(this);
        addChild(monsterImage);
        // 怪物名字
        monsterName = new TextLabel(this, "怪物", -1, -1, font, 2);
        addChild(monsterName);
        // 怪物特征
        monsterTrait = new TextLabel(this, "特殊", -1, 0xFF3250D0, font, 2);
        addChild(monsterTrait);
        // 怪物生命
        monsterHpLabel = new TextLabel(this, "生命 1000", -1, 0xFFDB6F3A, font, 0);
        addChild(monsterHpLabel);
        // 怪物攻击
        monsterAttackLabel = new TextLabel(this, "攻击 1000", -1, -1, font, 0);
        addChild(monsterAttackLabel);
        // 怪物防御
        monsterDefenseLabel = new TextLabel(this, "防御 1000", -1, -1, font, 0);
        addChild(monsterDefenseLabel);
        // 怪物敏捷
        monsterAgilityLabel = new TextLabel(this, "敏捷 100", -1, -1, font, 0);
        addChild(monsterAgilityLabel);
        // 怪物奖励
        monsterRewardLabel = new TextLabel(this, "金币 1000, 经验 1000", -1, 0xFFFFFF00, font, 0);
        addChild(monsterRewardLabel);
        
        // 勇者形象
        heroImage = new HeroSprite(this, this);
        addChild(heroImage);
        // 英雄名字
        heroName = new TextLabel(this, "英雄", -1, -1, font, 2);
        addChild(heroName);
        // 英雄生命
        heroHpLabel = new TextLabel(this, "生命 1000", -1, 0xFFDB6F3A, font, 0);
        addChild(heroHpLabel);
        // 英雄攻击
        heroAttackLabel = new TextLabel(this, "攻击 1000", -1, -1, font, 0);
        addChild(heroAttackLabel);
        // 英雄防御
        heroDefenseLabel = new TextLabel(this, "防御 1000", -1, -1, font, 0);
        addChild(heroDefenseLabel);
        // 英雄敏捷
        heroAgilityLabel = new TextLabel(this, "敏捷 100", -1, -1, font, 0);
        addChild(heroAgilityLabel);

        // 布局
        int x = rect.centerX();
        int y = rect.centerY();
        int padding = font.getTextSize() / 2;
        
        // Lifts the monster block above the centre by five text rows, four paddings and one extra
        // row. With text size 20 and padding 10, y = centerY - 160.
        y -= font.getTextSize() * 5 + padding * 4;
        y -= font.getTextSize();
        // Leaves room on the right for the stat column, which starts three text sizes right of the
        // image.
        monsterImage.setPosition(x - monsterImage.width - font.getTextSize() * 2 - (monsterAttackLabel.width >> 1), y);
        // 怪物
        monsterName.setPosition(monsterImage.x + (monsterImage.width >> 1), monsterImage.bottom + padding);
        monsterTrait.setPosition(monsterImage.x + (monsterImage.width >> 1), monsterName.bottom + padding);
        monsterHpLabel.setPosition(monsterImage.right + font.getTextSize() * 3, y);
        y += monsterHpLabel.height + padding;
        monsterAttackLabel.setPosition(monsterHpLabel.x, y);
        y += monsterAttackLabel.height + padding;
        monsterDefenseLabel.setPosition(monsterHpLabel.x, y);
        y += monsterDefenseLabel.height + padding;
        monsterAgilityLabel.setPosition(monsterHpLabel.x, y);
        y += monsterAgilityLabel.height + padding;
        monsterRewardLabel.setPosition(monsterHpLabel.x, y);
        y += monsterRewardLabel.height + padding;
        // 英雄
        y = rect.centerY();
        y += font.getTextSize();
        heroHpLabel.setPosition(monsterRewardLabel.x, y);
        y += heroHpLabel.height + padding;
        heroAttackLabel.setPosition(heroHpLabel.x, y);
        y += heroAttackLabel.height + padding;
        heroDefenseLabel.setPosition(heroHpLabel.x, y);
        y += heroDefenseLabel.height + padding;
        heroAgilityLabel.setPosition(heroHpLabel.x, y);
        y += heroAgilityLabel.height + padding;
        // The hero image is placed right of the hero stats, level with the hp label.
        heroImage.setPosition(heroHpLabel.right + font.getTextSize() * 2, heroHpLabel.y);
        heroName.setPosition(heroImage.x + (heroImage.width >> 1), heroImage.bottom + padding);
        
        // 提示框
        hintBox = new HintBox(this, -1, font, true, false, 2);
        // The hint text is set once here and stays hidden until something shows it.
        GameData.showHint("当框框[将要]套住英雄时[点击]屏幕，可以反击", hintBox);
        hintBox.setVisible(false);
        hintBox.setPosition(GameView.getWidth() >> 1, heroAgilityLabel.bottom + font.getTextSize());
        addChild(hintBox);
        
        // 撤退按钮
        retreatButton = new ReturnButton(this, "撤退");
        // In Java, - binds tighter than >>, so each expression halves a difference. Horizontally
        // the button is centred in the minimap. Vertically it is centred as if 2.5 buttons tall,
        // so with a minimap height of 200 and a button height of 40 it sits (200 - 100) / 2 = 50
        // from the top.
        retreatButton.setPosition(
                gameMainLoopUI.floorMinimap.x + (gameMainLoopUI.floorMinimap.width - retreatButton.width >> 1),
                gameMainLoopUI.floorMinimap.y + (gameMainLoopUI.floorMinimap.height - (retreatButton.height * 2 + (retreatButton.height >> 1)) >> 1));
        addChild(retreatButton);
        
        // 隐藏撤退按钮以外的控件
        for (int i = getChildCount() - 1; i >= 0; --i) {
            Widget widget = getChild(i);
            if (widget != retreatButton) {
                widget.setVisible(false);
            }
        }
    }

    // 刷新战斗信息
    private final void refresh(boolean rebuild) {
        if (rebuild) {
            String imageFile;
            // 怪物
            imageFile = "monster/" + (int) monster.monsterId + "_0.png";
            monsterImage.setImagePath(imageFile);
            monsterName.setText(monster.monsterName);
            monsterTrait.setText("特殊:" + monster.skill);
            monsterAttackLabel.setText("攻击 " + GameData.getAttack(monster));
            monsterDefenseLabel.setText("防御 " + GameData.getDefence(monster));
            monsterAgilityLabel.setText("敏捷 " + monster.missPoint);
            monsterRewardLabel.setText("金币 " + GameData.getCoinReward(monster) + ", 经验 " + GameData.getExpReward(monster));
            // 英雄
            imageFile = "hero/" + GameData.hero.heroId + "_2_0.png";
            heroImage.setImagePath(imageFile);
            heroName.setText("英雄");
            heroAttackLabel.setText("攻击 " + GameData.hero.attack);
            heroDefenseLabel.setText("防御 " + GameData.hero.defence);
            heroAgilityLabel.setText("敏捷 " + GameData.hero.agility);
        }
        // 怪物
        monsterHpLabel.setText("生命 " + monster.hp);
        // 英雄
        heroHpLabel.setText("生命 " + GameData.hero.hp);
    }

    // 开始战斗
    public final void startBattle(PlayerState hero, Monster monster) {
        if (this.isOpen()) {
            return;
        }
        
        monsterAttack = GameData.calcMonsterDamage(monster);

        this.monster = new Monster(monster.monsterId);
        this.monster.x = monster.x;
        this.monster.y = monster.y;
        
        // Resets the hero sprite so every battle starts with a new timing cycle.
        heroImage.reset();
        refresh(true);
        updateLayout();
        super.show();
    }

    @Override
    protected void onOpen() {
        super.onOpen();
        // mapState is 3 while this screen is open and goes back to 1 in onClose.
        GameMapScreen.getInstance().mapState = 3;
    }

    @Override
    protected void onClose() {
        super.onClose();
        GameMapScreen.getInstance().mapState = 1;
    }

    // 打怪
    private final void hitMonster() {
        applyDamage(true, 1);
        checkBattleEnd();
    }

    // 打人
    final void hitHero() {
        applyDamage(false, monsterAttack);
        checkBattleEnd();
    }

    // 伤害，毫无命中判定，速战速决
    private final void applyDamage(boolean isMonsterBeAttack, int bloodNums) {
        if (bloodNums < 0) {
            bloodNums = 0;
        }
        
        GameController.getInstance().onHit();

        if (isMonsterBeAttack) {
            monster.hp -= bloodNums;
        } else {
            GameData.hero.hp -= bloodNums;
        }

        // 攻击
        AttackAnimation attackAnimation = new AttackAnimation();
        if (isMonsterBeAttack) {
            attackAnimation.setPosition(monsterImage.x + (GameData.cellWidth >> 1), monsterImage.y + (GameData.cellHeight >> 1));
        } else {
            attackAnimation.setPosition(heroImage.x + (GameData.cellWidth >> 1), heroImage.y + (GameData.cellHeight >> 1));
        }
        addChild(attackAnimation);

        // 扣血动画
        BloodAnimation removeBloodAnimation = new BloodAnimation(false, bloodNums);
        if (isMonsterBeAttack) {
            removeBloodAnimation.setPosition(monsterImage.x + (GameData.cellWidth >> 1), monsterImage.y);
        } else {
            removeBloodAnimation.setPosition(heroImage.x + (GameData.cellWidth >> 1), heroImage.y);
        }
        addChild(removeBloodAnimation);
    }

    // 检查是否战斗结束
    private final void checkBattleEnd() {
        GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
        
        // 怪物死了
        if (monster.hp <= 0) {
            int coins = GameData.getCoinReward(monster);
            int exps = GameData.getExpReward(monster);
            GameData.hero.coins += coins;
            GameData.hero.exps += exps;
            gameMainLoopUI.showToast("金币+[" + coins + "],经验+[" + exps + "]");
            gameMainLoopUI.setRoadCell(monster.x, monster.y);
            gameMainLoopUI.floorMinimap.refresh();
            
            close();
            MapEventHandler.getInstance().handleMonsterEvent(monster);
        } else if (GameData.hero.hp <= 0) { // 英雄死了
            close();
            gameMainLoopUI.handleDeath();
        }
        
        // 刷新
        refresh(false);
        gameMainLoopUI.refreshStatusLabels();
        heroImage.reset();
    }

    @Override
    public boolean onBackPressed() {
        GameMapScreen.getInstance().hero.retreat();
        close();
        return true;
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if (item == retreatButton) {
            onBackPressed();
        }
    }

    @Override
    public boolean onTouchEvent(int eventType, int x, int y) {
        boolean consumed = super.onTouchEvent(eventType, x, y);
        if (!consumed && eventType == MotionEvent.ACTION_DOWN) {
            if (heroImage.isHeroAttacking()) {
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
