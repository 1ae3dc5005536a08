package app;

import app.game.GameData;

import com.symetra.manager.BitmapManager;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextBox;
import com.symetra.manager.TextButton;
import com.symetra.manager.Widget;

/**
 * 守门的NPC (floors 25/27): asks for the lost pickaxe; once it is returned, says the way down is
 * open. 确定 closes.
 */
public class PickaxeDialog extends Screen {
    private static PickaxeDialog instance;

    public final TextBox messageBox;
    public final Widget okButton;

    private PickaxeDialog() {
        super(true);
        setPosition(0, 0);
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();
        messageBox = new TextBox(this, sw * 4 / 5,
                BitmapManager.getHeight(BitmapManager.dialogBackground), true, true, 2);
        messageBox.setEnabled(false);
        addItem(messageBox);
        okButton = new TextButton(this, "确定");
        okButton.setPosition(sw - okButton.width - 10, sh - okButton.height - 10);
        addItem(okButton);
    }

    public static PickaxeDialog getInstance() {
        if (instance == null) {
            instance = new PickaxeDialog();
        }
        return instance;
    }

    @Override
    public void show() {
        String msg = GameData.progress.pickaxeGiven
                ? "通往[地下]的[通道]已经打开了，祝你好运！"
                : "我的[锄头]不见了...请帮我找回[锄头]，我就替你打开通往[地下]的[通道]";
        GameData.setText(msg, messageBox);
        messageBox.setPosition(GameView.getScreenWidth() >> 1,
                (GameView.getScreenHeight() - messageBox.height) >> 1);
        super.show();
    }

    @Override
    public boolean onBack() {
        close();
        return true;
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if (item == okButton) {
            close();
        }
    }
}
