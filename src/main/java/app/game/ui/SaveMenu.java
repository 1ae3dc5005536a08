/*
 * Shows a centered column of three manual save slots and a back button. A slot click writes the
 * game to that slot through the GameMapScreen singleton, shows a done toast and closes. If saving
 * throws an IOException, the failure is printed and toasted and the menu stays open for another
 * try.
 */
package app.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextButton;
import com.symetra.manager.Widget;

import java.io.IOException;

import app.battle.GameMapScreen;

public class SaveMenu extends Screen {
    public Widget slot1Button;
    public Widget slot2Button;
    public Widget slot3Button;
    public Widget backButton;

    public SaveMenu(boolean showMainUI) {
        super(true);
        setPosition(0, 0);

        int screenWidth = GameView.getScreenWidth();
        int screenHeight = GameView.getScreenHeight();
        int buttonHeight;

        slot1Button = new TextButton(this, "手动存档1");
        buttonHeight = slot1Button.height;
        // The top is computed as for a stack of five heights and four half-height gaps: height 40
        // on an 800-pixel screen gives (800 - 280) >> 1 = 260, and the other buttons follow half a
        // height apart at the same left edge.
        slot1Button.setPosition(
                (screenWidth - slot1Button.width) >> 1,
                (screenHeight - (buttonHeight * 5 + (buttonHeight >> 1) * 4)) >> 1);
        addItem(slot1Button);

        slot2Button = new TextButton(this, "手动存档2");
        slot2Button.setPosition(slot1Button.left,
                slot1Button.bottom + (buttonHeight >> 1));
        addItem(slot2Button);

        slot3Button = new TextButton(this, "手动存档3");
        slot3Button.setPosition(slot1Button.left,
                slot2Button.bottom + (buttonHeight >> 1));
        addItem(slot3Button);

        backButton = new TextButton(this, "返回");
        backButton.setPosition(slot1Button.left,
                slot3Button.bottom + (buttonHeight >> 1));
        addItem(backButton);
    }

    @Override
    protected void onDraw(Canvas canvas, Paint paint) {

    }

    /** The back key does what 返回 does (the screen beneath comes back), not quit the game. */
    @Override
    public boolean onBack() {
        close();
        return true;
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if(item == slot1Button) {
            // Only IOException is caught; any other exception from getInstance or saveGame
            // propagates out of the click handler.
            try {
                GameMapScreen.getInstance().saveGame(1);
                // The toast and close run only after saveGame returns normally.
                GameView.getInstance().showToast("保存游戏完毕");
                close();
            } catch (IOException e) {
                e.printStackTrace();
                GameView.getInstance().showToast("保存游戏失败");
            }
        }
        else if(item == slot2Button) {
            try {
                GameMapScreen.getInstance().saveGame(2);
                GameView.getInstance().showToast("保存游戏完毕");
                close();
            } catch (IOException e) {
                e.printStackTrace();
                GameView.getInstance().showToast("保存游戏失败");
            }
        }
        else if(item == slot3Button) {
            try {
                GameMapScreen.getInstance().saveGame(3);
                GameView.getInstance().showToast("保存游戏完毕");
                close();
            } catch (IOException e) {
                e.printStackTrace();
                GameView.getInstance().showToast("保存游戏失败");
            }
        }
        else if(item == backButton) {
            // Back leaves without saving, the same as the back key.
            close();
        }
    }
}
