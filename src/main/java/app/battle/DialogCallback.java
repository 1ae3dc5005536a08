/*
 * DialogManager calls onConfirm once per button press, passing which button was pressed.
 */
package app.battle;

/**
 * Answer of a DialogManager prompt: true for OK, false for cancel.
 */
public interface DialogCallback {
    void onConfirm(boolean isOkAction);
}
