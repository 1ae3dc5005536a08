/*
 * Rewrites the three bonus hint labels of an UpgradeScreen from GameActivity's static bonus
 * counters each time it runs, so the text follows whatever changed those counters.
 */
package app.battle;

import com.symetra.manager.GameActivity;

import java.util.TimerTask;

/**
 * UpgradeScreen's GameTimer runs this every 100 ms on the main thread: the hints show the bonuses
 * taken so far.
 */
public class RefreshTask extends TimerTask {
    private final UpgradeScreen screen;

    public RefreshTask(UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.attackHint.setText("当前+" + GameActivity.attackBonus + "攻击力，最多+3");
        screen.defenceHint.setText("当前+" + GameActivity.defenseBonus + "防御力，最多+3");
        screen.bloodHint.setText("当前+" + GameActivity.hpBonus + "生命值，最多+900");
    }
}
