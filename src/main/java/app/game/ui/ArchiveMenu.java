/*
 * Shows a centered column of five buttons that load the auto-save or one of three manual slots
 * through the GameMapScreen singleton, or go back. After a load returns normally, the menu either
 * shows the map screen or only closes itself, as chosen by the constructor flag. Any exception
 * from a load is printed and reported with a no-save toast, and the menu stays open.
 */
package app.game.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextButton;
import com.symetra.manager.Widget;

import app.battle.GameMapScreen;

public class ArchiveMenu extends Screen {
    public Widget autoSaveButton;
    public Widget slot1Button;
    public Widget slot2Button;
    public Widget slot3Button;
    public Widget backButton;
    /**
     * Chooses what follows a load: true brings up the map screen with show(), false closes this
     * menu so the screen beneath returns.
     */
    private boolean showMainUI;

    public ArchiveMenu(boolean showMainUI) {
        super(true);
        setPosition(0, 0);

        int screenWidth = GameView.getScreenWidth();
        int screenHeight = GameView.getScreenHeight();
        int buttonHeight;

        autoSaveButton = new TextButton(this, "自动存档");
        buttonHeight = autoSaveButton.height;
        // The top is centered for a stack of five button heights plus four gaps of half a height
        // each; with height 40 on an 800-pixel screen that is 200 + 80 = 280, giving a top of (800
        // - 280) >> 1 = 260.
        autoSaveButton.setPosition(
                (screenWidth - autoSaveButton.width) >> 1,
                (screenHeight - (buttonHeight * 5 + (buttonHeight >> 1) * 4)) >> 1);
        addItem(autoSaveButton);

        slot1Button = new TextButton(this, "手动存档1");
        // Each later button reuses the first button's left edge and sits half of the first
        // button's height below the previous one.
        slot1Button.setPosition(autoSaveButton.left,
                autoSaveButton.bottom + (buttonHeight >> 1));
        addItem(slot1Button);

        slot2Button = new TextButton(this, "手动存档2");
        slot2Button.setPosition(autoSaveButton.left,
                slot1Button.bottom + (buttonHeight >> 1));
        addItem(slot2Button);

        slot3Button = new TextButton(this, "手动存档3");
        slot3Button.setPosition(autoSaveButton.left,
                slot2Button.bottom + (buttonHeight >> 1));
        addItem(slot3Button);

        backButton = new TextButton(this, "返回");
        backButton.setPosition(autoSaveButton.left,
                slot3Button.bottom + (buttonHeight >> 1));
        addItem(backButton);

        this.showMainUI = showMainUI;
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
        if (item == autoSaveButton) {
            // show() or close() runs only after loadGame returns, so a failed load never changes
            // screens; an exception thrown by show() or close() also lands in this catch.
            try {
                GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
                // Slot 0 is the auto-save; the manual buttons pass 1 to 3, the same numbers
                // SaveMenu writes to.
                gameMainLoopUI.loadGame(0);
                if (showMainUI) {
                    gameMainLoopUI.show();
                } else {
                    close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                GameView.getInstance().showToast("没有游戏存档");
            }
        }
        else if(item == slot1Button) {
            try {
                GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
                gameMainLoopUI.loadGame(1);
                if (showMainUI) {
                    gameMainLoopUI.show();
                } else {
                    close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                GameView.getInstance().showToast("没有游戏存档");
            }
        }
        else if(item == slot2Button) {
            try {
                GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
                gameMainLoopUI.loadGame(2);
                if (showMainUI) {
                    gameMainLoopUI.show();
                } else {
                    close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                GameView.getInstance().showToast("没有游戏存档");
            }
        }
        else if(item == slot3Button) {
            try {
                GameMapScreen gameMainLoopUI = GameMapScreen.getInstance();
                gameMainLoopUI.loadGame(3);
                if (showMainUI) {
                    gameMainLoopUI.show();
                } else {
                    close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                GameView.getInstance().showToast("没有游戏存档");
            }
        }
        else if(item == backButton) {
            close();
        }
    }
}
