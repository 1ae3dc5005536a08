/*
 * Shows a modal dialog for one of three story events; each getDialog call builds a fresh instance.
 * The instance captures the map screen's elapsed seconds at creation and fills a read-only text
 * box from getText. Only the opening can be dismissed with back. 确定 closes any of them; on the
 * true ending it then submits the record for the current difficulty, and after either ending it
 * opens screen 0.
 */
package app.battle;

import app.core.GameEvent;
import app.game.GameData;

import com.symetra.manager.BitmapManager;
import com.symetra.manager.GameActivity;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextBox;
import com.symetra.manager.TextButton;
import com.symetra.manager.Widget;

/**
 * 开场和结局: a text and one 确定 button. The true ending submits the time played, both endings
 * go back to the main menu.
 */
public class ResultDialog extends Screen {
    public final GameEvent event;
    public final TextBox messageBox;
    public final Widget okButton;
    private final long seconds;

    private ResultDialog(GameEvent event) {
        super(true);
        setPosition(0, 0);
        this.event = event;
        GameMapScreen mapScreen = GameMapScreen.getInstance();
        // The time is captured once, so the shown and submitted value stops counting while the
        // dialog is up. With no map screen it is 0.
        seconds = mapScreen == null ? 0 : mapScreen.elapsedSeconds;
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();
        messageBox = new TextBox(this, sw * 4 / 5,
                BitmapManager.getHeight(BitmapManager.dialogBackground), true, true, 2);
        messageBox.setEnabled(false);
        GameData.setText(getText(event, seconds), messageBox);
        // x is the screen centre, and y is the top that centres the box's height.
        messageBox.setPosition(sw >> 1, (sh - messageBox.height) >> 1);
        addItem(messageBox);
        okButton = new TextButton(this, "确定");
        okButton.setPosition(sw - okButton.width - 10, sh - okButton.height - 10);
        addItem(okButton);
    }

    public static ResultDialog getDialog(GameEvent event) {
        return new ResultDialog(event);
    }

    static String getText(GameEvent event, long seconds) {
        switch (event) {
            case TrueGongZhuResult:
                // Only the true ending includes the time, formatted by GameData.formatTime.
                return "恭喜通关！你救出了真正的[公主]，魔塔的噩梦终于结束了。用时[" + GameData.formatTime(seconds) + "]";
            case FalseGongZhuResult:
                return "你带着[公主]逃出了魔塔...回到王国后才发现，她并不是[真正]的公主！真正的公主仍被困在魔塔的[最深处]...[坏结局]";
            // Every other event, GameStartResult included, gets the opening story.
            default:
                return "[公主]被[魔王]抓进了这座[魔塔]。勇士，你要击败塔里的[怪物]，收集[钥匙]和[宝物]，找到并救出[真正]的公主！";
        }
    }

    @Override
    public boolean onBack() {
        // only the opening story can be closed with the back key
        if (event == GameEvent.GameStartResult) {
            close();
        }
        // Back is always reported as handled, so on an ending it does nothing.
        return true;
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if (item != okButton) {
            return;
        }
        // The dialog closes before the record is submitted and screen 0 is opened.
        close();
        if (event == GameEvent.TrueGongZhuResult) {
            GameActivity.submitRecord(GameData.progress.difficulty, (int) seconds);
        }
        // After the opening, closing alone reveals the screen beneath; any other event goes to the
        // main menu.
        if (event != GameEvent.GameStartResult) {
            GameView.getScreenManager().openScreen(0);
        }
    }
}
