/*
 * A single instance that picks one of two messages by GameData.progress.pickaxeGiven and shows it
 * in the shared modal dialog. Only OK is shown and no callback is passed, so closing the dialog
 * triggers nothing more.
 */
package app;

import app.battle.DialogManager;
import app.game.GameData;

/**
 * 守门的NPC (floors 25/27): asks for the lost pickaxe; once it is returned, says the way down is
 * open. Shown in the game's dialog with 确定.
 */
public class PickaxeDialog {
    private static PickaxeDialog instance;

    private PickaxeDialog() {
    }

    public static PickaxeDialog getInstance() {
        if (instance == null) {
            instance = new PickaxeDialog();
        }
        return instance;
    }

    public void show() {
        String msg = GameData.progress.pickaxeGiven
                ? "通往[地下]的[通道]已经打开了，祝你好运！"
                : "我的[锄头]不见了...请帮我找回[锄头]，我就替你打开通往[地下]的[通道]";
        DialogManager.getInstance().show(msg, true, false, null);
    }
}
