package app.battle;

import android.os.Handler;
import android.os.Looper;

import com.symetra.manager.GameActivity;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread every 100 ms; the hints of UpgradeScreen are set on the main thread.
 */
public class RefreshTask extends TimerTask {
    private final UpgradeScreen screen;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RefreshTask(UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                screen.attackHint.setText("当前+" + GameActivity.sessionPoints + "攻击力，最多+3");
                screen.defenceHint.setText("当前+" + GameActivity.bestPoints + "防御力，最多+3");
                screen.bloodHint.setText("当前+" + GameActivity.maxPoints + "生命值，最多+900");
            }
        });
    }
}
