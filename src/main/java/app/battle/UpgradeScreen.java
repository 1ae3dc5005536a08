/*
 * A screen shown before a new game that offers three stat boosts and a skip button. Each boost
 * button checks the stored bonus against its cap of 3, 3 or 900. Below the cap it logs an event
 * and requests a reward ad named for the stat; at the cap it shows a toast. This screen never
 * raises the bonuses itself. Skip creates and starts a game at the chosen difficulty and then
 * zeroes all three bonuses. A GameTimer runs RefreshTask every 100 ms. The constructor raises the
 * frame delay to 230, and close cancels the timer and sets the delay back to 120.
 */
package app.battle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Toast;

import com.symetra.manager.Font;
import com.symetra.manager.GameActivity;
import com.symetra.manager.GameTimer;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextButton;
import com.symetra.manager.TextLabel;
import com.symetra.manager.Widget;

import java.util.Timer;

/**
 * Optional stat boosts offered before a new game, held in GameActivity's attackBonus, defenseBonus
 * and hpBonus.
 */
public class UpgradeScreen extends Screen {

    // 标题
    public TextLabel titleLabel;
    // 按钮1
    public Widget attackButton;
    // 按钮2
    public Widget defenceButton;
    // 按钮3
    public Widget bloodButton;
    // 按钮1注释
    public TextLabel attackHint;
    // 按钮2住注释
    public TextLabel defenceHint;
    // 按钮3注释
    public  TextLabel bloodHint;
    // 跳过
    public Widget skipButton;

    // 选择的难度
    public int difficulty = 1;

    // 定时器，100毫秒刷新
    private Timer timer;

    /**
     * 增加属性的界面
     * @param difficulty 难度
     */
    public UpgradeScreen(boolean showMainUI, int difficulty) {
        super(true);
        super.setPosition(0, 0);

        // Raised while this screen is open. close sets it back to 120.
        GameView.frameDelay = 230;
        
        this.difficulty = difficulty;

        int width = GameView.getScreenWidth();
        int height = GameView.getScreenHeight();

        // 标题
        titleLabel =
            new TextLabel(this, "增加属性后开始冒险", -1, 0xFF000000,
                Font.create(Font.SIZE_LARGE), 0xFFEADECB, 2, 2,
                0);
        // Centred across the screen, then shifted 20 px left. It starts hidden along with the
        // three hints.
        titleLabel.setPosition((width - titleLabel.width >> 1) - 20, 2);
        titleLabel.setVisible(false);
        addItem(titleLabel);

        // 按钮1
        attackButton = new TextButton(this, "增加攻击力");
        int centerY = (height - (attackButton.height * 5 + (attackButton.height >> 1) * 4) >> 1);
        // The button column is centred minus 50 px and starts 15 px below the title. Each later
        // button sits half a button height below the one above it.
        attackButton.setPosition((width - attackButton.width >> 1) - 50, titleLabel.bottom + 15);
        addItem(attackButton);
        // 按钮2
        defenceButton = new TextButton(this, "增加防御力");
        defenceButton.setPosition(attackButton.left, attackButton.bottom + (attackButton.height >> 1));
        addItem(defenceButton);
        // 按钮3
        bloodButton = new TextButton(this, "增加生命值");
        bloodButton.setPosition(attackButton.left, defenceButton.bottom + (attackButton.height >> 1));
        addItem(bloodButton);
        // 按钮1注释
        attackHint =
            new TextLabel(this, "当前+" + GameActivity.attackBonus + "攻击力，最多+3",
                -1, 0xFF000000, Font.create(Font.SIZE_SMALL), 0xFFEADECB,
                2, 2, 0);
        // Each hint starts 10 px right of its button, with its top at the button's vertical
        // midpoint.
        attackHint.setPosition(attackButton.right + 10,
            attackButton.top + (attackButton.height >> 1));
        attackHint.setVisible(false);
        addItem(attackHint);
        // 按钮2住注释
        defenceHint =
            new TextLabel(this, "当前+" + GameActivity.defenseBonus + "防御力，最多+3",
                -1, 0xFF000000, Font.create(Font.SIZE_SMALL), 0xFFEADECB,
                2, 2, 0);
        defenceHint.setPosition(defenceButton.right + 10,
            defenceButton.top + (attackButton.height >> 1));
        defenceHint.setVisible(false);
        addItem(defenceHint);
        // 按钮3注释
        bloodHint =
            new TextLabel(this, "当前+" + GameActivity.hpBonus + "生命值，最多+900",
                -1, 0xFF000000, Font.create(Font.SIZE_SMALL), 0xFFEADECB,
                2, 2, 0);
        bloodHint.setPosition(bloodButton.right + 10,
            bloodButton.top + (attackButton.height >> 1));
        bloodHint.setVisible(false);
        addItem(bloodHint);
        
        // 跳过
        skipButton = new TextButton(this, "跳过");
        // Skip continues the same column, half a button height below the health button.
        skipButton.setPosition(bloodButton.left, bloodButton.bottom + (attackButton.height >> 1));
        addItem(skipButton);

        // 定时器
        timer = new GameTimer();
        // The game timer runs RefreshTask every 100 ms on the main thread, so close()
        // must cancel it.
        timer.schedule(new RefreshTask(this), 100, 100);
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        
        if (item == attackButton) {
            // The >= tests also block a bonus that is already above its cap.
            if (GameActivity.attackBonus >= 3) {
                Toast.makeText(GameActivity.getInstance(), "攻击力增加已到上限", Toast.LENGTH_LONG).show();
            } else {
                GameActivity.logEvent("addAttack");
                GameActivity.showRewardAdWithName("攻击力");
            }
        } else if (item == defenceButton) {
            if (GameActivity.defenseBonus >= 3) {
                Toast.makeText(GameActivity.getInstance(), "防御力增加已到上限", Toast.LENGTH_LONG).show();
            } else {
                GameActivity.logEvent("addDefence");
                GameActivity.showRewardAdWithName("防御力");
            }
        } else if (item == bloodButton) {
            if (GameActivity.hpBonus >= 900) {
                Toast.makeText(GameActivity.getInstance(), "生命值增加已到上限", Toast.LENGTH_LONG).show();
            } else {
                GameActivity.logEvent("addBlood");
                GameActivity.showRewardAdWithName("生命值");
            }
        } else if (item == skipButton) {
            // "addNone" is logged only when the player starts with no bonus at all.
            if (GameActivity.attackBonus == 0 && GameActivity.defenseBonus == 0 && GameActivity.hpBonus == 0) {
                GameActivity.logEvent("addNone");
            }
            // 开始新游戏
            GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
            gameMainLoopUI.newGame(difficulty);
            // The difficulty label is refreshed between newGame and startGame.
            GameMapScreen.getInstance().updateDifficultyLabel();
            gameMainLoopUI.startGame();

            GameActivity.logEvent("startGame");
            
            // The bonuses are reset only after newGame and startGame have run, so those calls
            // still see the chosen values. The next upgrade screen then starts from zero.
            GameActivity.attackBonus = 0;
            GameActivity.defenseBonus = 0;
            GameActivity.hpBonus = 0;
            
            close();
        }
    }

    /**
     * An empty override that never calls super.onDraw.
     */
    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
    }

    @Override
    public void close() {
        // 停掉定时器
        if (timer != null) {
            timer.cancel();
        }
        GameView.frameDelay = 120;
        super.close();
    }

}
