package app.action;

import app.game.ui.ActionCallback;
import app.game.ui.DialogHelper;

/**
 * Singleton that shows a list of messages one dialog at a time and then calls an optional
 * listener.
 */
public class MessageQueue implements ActionCallback {

    private static MessageQueue instance;
    private int index;
    private String[] messages;
    private ActionCallback listener;

    private MessageQueue() {

    }

    public static MessageQueue getInstance() {
        if (instance == null) {
            instance = new MessageQueue();
        }
        return instance;
    }

    /**
     * msgs must hold at least one entry, since the first message is read right away; a second call
     * restarts from the new list.
     */
    public final void show(String[] msgs, ActionCallback listener) {
        index = 0;
        messages = msgs;
        this.listener = listener;
        String nextMessage = messages[index];
        DialogHelper.getInstance().showDialog(nextMessage, true, false, this);
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        // Each confirm moves on by one; after the last message the listener gets that dialog's
        // answer.
        index++;
        if (index >= messages.length) {
            if (listener != null) {
                listener.onConfirm(isOkAction);
            }
        } else {
            String nextMessage = messages[index];
            DialogHelper.getInstance().showDialog(nextMessage, true, false, this);
        }
    }
}
