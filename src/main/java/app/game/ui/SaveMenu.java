package app.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.symetra.manager.MenuScreen;
import com.symetra.manager.ToastHelper;
import com.symetra.manager.Widget;

import java.io.IOException;

/**
 * Save menu for manual slots 1 to 3. Slot 0, the automatic save, cannot be chosen here.
 */
public class SaveMenu extends MenuScreen {
    public Widget slot1Button;
    public Widget slot2Button;
    public Widget slot3Button;
    public Widget backButton;

    public SaveMenu(boolean showMainUI) {
        super(true);
        setPosition(0, 0);

        int screenWidth = com.symetra.manager.ToastHelper.getScreenWidth();
        int screenHeight = com.symetra.manager.ToastHelper.getScreenHeight();
        int buttonHeight;

        slot1Button = new MenuButton(this, "手动存档1");
        buttonHeight = slot1Button.height;
        slot1Button.setPosition(
                (screenWidth - slot1Button.width) >> 1,
                (screenHeight - (buttonHeight * 5 + (buttonHeight >> 1) * 4)) >> 1);
        addItem(slot1Button);

        slot2Button = new MenuButton(this, "手动存档2");
        slot2Button.setPosition(slot1Button.left,
                slot1Button.bottom + (buttonHeight >> 1));
        addItem(slot2Button);

        slot3Button = new MenuButton(this, "手动存档3");
        slot3Button.setPosition(slot1Button.left,
                slot2Button.bottom + (buttonHeight >> 1));
        addItem(slot3Button);

        backButton = new MenuButton(this, "返回");
        backButton.setPosition(slot1Button.left,
                slot3Button.bottom + (buttonHeight >> 1));
        addItem(backButton);
    }

    @Override
    protected void onDraw(Canvas canvas, Paint paint) {

    }

    @Override
    protected void onItemClicked(Widget item) {
        super.onItemClicked(item);
        if(item == slot1Button) {
            // The menu closes only after a successful save. On IOException it stays open so
            // another slot can be tried.
            try {
                GameLoopUI.getInstance().saveGame(1);
                ToastHelper.getInstance().showToast("保存游戏完毕");
                close();
            } catch (IOException e) {
                e.printStackTrace();
                ToastHelper.getInstance().showToast("保存游戏失败");
            }
        }
        else if(item == slot2Button) {
            try {
                GameLoopUI.getInstance().saveGame(2);
                ToastHelper.getInstance().showToast("保存游戏完毕");
                close();
            } catch (IOException e) {
                e.printStackTrace();
                ToastHelper.getInstance().showToast("保存游戏失败");
            }
        }
        else if(item == slot3Button) {
            try {
                GameLoopUI.getInstance().saveGame(3);
                ToastHelper.getInstance().showToast("保存游戏完毕");
                close();
            } catch (IOException e) {
                e.printStackTrace();
                ToastHelper.getInstance().showToast("保存游戏失败");
            }
        }
        else if(item == backButton) {
            close();
        }
    }
}
