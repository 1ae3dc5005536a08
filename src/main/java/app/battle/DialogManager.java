/*
 * A lazily created modal Screen holding a message box and two buttons. show fills the box, stores
 * the exit flags and the listener, sets which buttons are visible and opens the screen. Button
 * clicks, the back key and unhandled touch-downs all end in onOkClicked or onCancelClicked. These
 * close the dialog when the matching exit flag is set, then report the answer to the listener
 * captured at that moment. Because show refuses while the dialog is open, callers must check its
 * result or wait for an answer before prompting again.
 */
package app.battle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.symetra.manager.BitmapManager;
import com.symetra.manager.Screen;
import com.symetra.manager.TextBox;
import com.symetra.manager.TextButton;
import com.symetra.manager.Widget;

import app.game.GameData;

/**
 * Shared modal dialog with an OK and a cancel button at the bottom-right. One instance is reused
 * for every prompt.
 */
public class DialogManager extends Screen {
    private static DialogManager instance = null;

    public Widget cancelButton;
    public Widget okButton;

    /**
     * Set by show and cleared only on an answer that closes the dialog. When it is null, answers
     * only close the dialog.
     */
    public DialogCallback resultListener;
    public final TextBox messageBox;

    /**
     * When false, the matching button still reports its answer but leaves the dialog and listener
     * in place, so the same listener can fire again.
     */
    public boolean exitOnOk;
    public boolean exitOnCancel;

    private DialogManager() {
        super(false);
        setPosition(0, 0);

        int screenWidth = com.symetra.manager.GameView.getScreenWidth();
        int screenHeight = com.symetra.manager.GameView.getScreenHeight();
        // The box is four fifths of the screen wide, and its height follows the dialog background
        // image.
        messageBox = new TextBox(
                this,
                screenWidth * 4 / 5,
                BitmapManager.getHeight(BitmapManager.dialogBackground),
                true,
                true,
                2);
        messageBox.setEnabled(false);
        addItem(messageBox);

        // 放在右下角
        cancelButton = new TextButton(this, "取消");
        // Cancel is anchored 10 pixels from the bottom-right corner, and OK is placed relative to
        // it, so moving cancel moves both.
        cancelButton.setPosition(
                        screenWidth - cancelButton.width - 10,
                        screenHeight - cancelButton.height - 10);
        addItem(cancelButton);

        // 放在取消按钮上方
        okButton = new TextButton(this, "确定");
        // OK sits above cancel with a gap of half a button height. With 40-pixel buttons, OK's top
        // is 60 pixels above cancel's top.
        okButton.setPosition(cancelButton.left,
                    cancelButton.top - okButton.height - (okButton.height >> 1));
        addItem(okButton);
    }

    public static final DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    /**
     * Shorthand: whichever button is pressed closes the dialog.
     */
    public final boolean show(String msg, boolean showOk, boolean showCancel, DialogCallback handleListener) {
        return show(msg, showOk, showCancel, true, true, handleListener);
    }

    /**
     * While the dialog is showing, this returns false and changes nothing, so a second prompt
     * cannot replace the pending listener or message.
     */
    public final boolean show(String msg, boolean showOk, boolean showCancel,
                              boolean okAndExit, boolean cancelAndExit, DialogCallback handleListener) {
        if (isShowing()) {
            return false;
        }
        exitOnOk = okAndExit;
        exitOnCancel = cancelAndExit;
        resultListener = handleListener;
        GameData.setText(msg, messageBox);
        int screenWidth = com.symetra.manager.GameView.getScreenWidth();
        int screenHeight = com.symetra.manager.GameView.getScreenHeight();
        // The box is centred vertically: top = (screenHeight - height) / 2.
        messageBox.setPosition(screenWidth >> 1, (screenHeight - messageBox.height) >> 1);
        messageBox.updateLayout();

        // Visibility is set on every show because the one shared instance keeps the previous
        // prompt's state.
        okButton.setVisible(showOk);
        cancelButton.setVisible(showCancel);
        show();
        return true;
    }

    /**
     * The back key answers 取消 when it is shown; otherwise the prompt stays. Either way it is
     * consumed, so it never ends the game under an open prompt.
     */
    @Override
    public boolean onBack() {
        if (cancelButton.visible) {
            onCancelClicked();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
    }

    @Override
    protected void onItemClick(Widget item) {
        // The base handling runs first, then the click is dispatched by identity against the two
        // buttons.
        super.onItemClick(item);
        if(item == okButton) {
            onOkClicked();
        } else if(item == cancelButton) {
            onCancelClicked();
        }
    }

    @Override
    public boolean onTouchEvent(int action, int x, int y) {
        boolean res = super.onTouchEvent(action, x, y);
        // 未被子项处理的按下事件,按当前选中的按钮处理
        if(!res && action == MotionEvent.ACTION_DOWN) {
            boolean okSelected = okButton.selected;
            boolean cancelSelected = cancelButton.selected;
            if (okSelected != cancelSelected) {
                if (okSelected) {
                    onOkClicked();
                }
                else {
                    onCancelClicked();
                }
            }
            else if (cancelSelected) {
                onCancelClicked();
            }
            else if (okSelected) {
                onOkClicked();
            }
        }
        // The children's result is returned unchanged, so a press answered here still reads as
        // unhandled to the caller.
        return res;
    }

    private final void onOkClicked() {
        // The listener is captured before the field is cleared, so it still gets the result.
        // Closing first lets the listener open a new prompt from onResult, as
        // PointExchangeListener does. If exitOnOk is false, the dialog stays open and keeps its
        // listener.
        DialogCallback handleListener = resultListener;
        if(exitOnOk) {
            close();
            resultListener = null;
        }
        if (handleListener != null) {
            handleListener.onConfirm(true);
        }
    }

    private final void onCancelClicked() {
        // Same order as onOkClicked: capture, close if required, then report false.
        DialogCallback handleListener = resultListener;
        if(exitOnCancel) {
            close();
            resultListener = null;
        }
        if(handleListener != null) {
            handleListener.onConfirm(false);
        }
    }
}
