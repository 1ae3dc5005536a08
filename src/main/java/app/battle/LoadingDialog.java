/*
 * A singleton, non-modal screen holding one centred white label. Its show is guarded by isShowing,
 * so repeated calls while it is up change nothing.
 */
package app.battle;

import com.symetra.manager.Font;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextLabel;

/**
 * "加载中..." over a dim layer while a floor loads. Not modal: the map keeps running beneath.
 */
public class LoadingDialog extends Screen {
    private static LoadingDialog instance;

    private LoadingDialog() {
        super(false);
        setPosition(0, 0);
        TextLabel label = new TextLabel(this, "加载中...", -1, 0xFFFFFFFF,
                Font.create(Font.SIZE_LARGE), 2);
        label.setClickable(false);
        // x is the screen centre, and y is the top that centres the label's height vertically.
        label.setPosition(GameView.getScreenWidth() >> 1,
                (GameView.getScreenHeight() - label.height) >> 1);
        addItem(label);
    }

    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    /** Shown once even when several loads start in a row. */
    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }
}
