/*
 * A lazily created screen that stacks four buttons and an autosave check box in one centred column
 * and acts on clicks. onShow reloads the check box from GameSetInfo each time the menu opens, and
 * a click writes the toggled value back, so the box mirrors the stored setting. Save and load
 * close this menu before opening their own menus. The main menu button opens screen 0 directly.
 */
package app.battle;

import app.game.ui.ArchiveMenu;
import app.game.ui.SaveMenu;

import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextButton;
import com.symetra.manager.Widget;

/**
 * 游戏菜单: save, load, the autosave check box, back to the game, back to the main menu.
 */
public class GameMenuDialog extends Screen {
    private static GameMenuDialog instance;

    public final Widget saveButton;
    public final Widget loadButton;
    public final CheckBox autoSaveBox;
    public final Widget resumeButton;
    public final Widget mainMenuButton;

    private GameMenuDialog() {
        super(true);
        setPosition(0, 0);
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();

        saveButton = new TextButton(this, "保存游戏");
        int bh = saveButton.height;
        int gap = bh >> 2;
        autoSaveBox = new CheckBox(this, "自动存档");
        // Height of the whole column, used to centre it vertically. Example: with 40-pixel buttons
        // (gap 10) and a 30-pixel box, total is 160 + 30 + 40 = 230, and the column starts at (sh
        // - 230) / 2.
        int total = bh * 4 + autoSaveBox.height + gap * 4;
        saveButton.setPosition((sw - saveButton.width) >> 1, (sh - total) >> 1);
        addItem(saveButton);

        loadButton = new TextButton(this, "读取游戏");
        loadButton.setPosition(saveButton.left, saveButton.bottom + gap);
        addItem(loadButton);

        // The check box is centred by its own width, while the buttons share saveButton's left
        // edge.
        autoSaveBox.setPosition((sw - autoSaveBox.width) >> 1, loadButton.bottom + gap);
        addItem(autoSaveBox);

        resumeButton = new TextButton(this, "返回游戏");
        resumeButton.setPosition(saveButton.left, autoSaveBox.bottom + gap);
        addItem(resumeButton);

        mainMenuButton = new TextButton(this, "主菜单");
        mainMenuButton.setPosition(saveButton.left, resumeButton.bottom + gap);
        addItem(mainMenuButton);
    }

    public static GameMenuDialog getInstance() {
        if (instance == null) {
            instance = new GameMenuDialog();
        }
        return instance;
    }

    @Override
    protected void onShow() {
        super.onShow();
        autoSaveBox.setChecked(GameSetInfo.getInstance().isAutoSave());
    }

    @Override
    public boolean onBack() {
        close();
        return true;
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if (item == saveButton) {
            // the save menu draws no background of its own: it replaces this menu
            close();
            new SaveMenu(false).show();
        } else if (item == loadButton) {
            // 读档成功后直接回到游戏
            close();
            new ArchiveMenu(false).show();
        } else if (item == autoSaveBox) {
            // The click flips the box, then the new state is stored, so the next onShow reads it
            // back.
            autoSaveBox.setChecked(!autoSaveBox.isChecked());
            GameSetInfo.getInstance().setAutoSave(autoSaveBox.isChecked());
        } else if (item == resumeButton) {
            close();
        } else if (item == mainMenuButton) {
            GameView.getScreenManager().openScreen(0);
        }
    }
}
