/*
 * Shows messages one dialog at a time. show stores the array and listener in the singleton and
 * opens the first message. Each confirmation re-enters onConfirm, which advances the index and
 * opens the next message. After the last one it passes that final isOkAction to the optional
 * listener. Calling show again before the chain ends restarts it at index 0.
 */
package app.action;

import app.battle.DialogCallback;
import app.battle.DialogManager;

public class MessageQueue implements DialogCallback {

    private static MessageQueue instance;
    private int index;
    private String[] messages;
    private DialogCallback listener;

    private MessageQueue() {

    }

    public static MessageQueue getInstance() {
        if (instance == null) {
            instance = new MessageQueue();
        }
        return instance;
    }

    /**
     * msgs needs at least one entry; an empty array throws ArrayIndexOutOfBoundsException at
     * messages[0].
     */
    public final void show(String[] msgs, DialogCallback listener) {
        index = 0;
        messages = msgs;
        this.listener = listener;
        String nextMessage = messages[index];
        DialogManager.getInstance().show(nextMessage, true, false, this);
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        // With three messages, confirmations raise the index to 1, 2 and then 3, and only the
        // third one reaches the listener.
        index++;
        if (index >= messages.length) {
            if (listener != null) {
                listener.onConfirm(isOkAction);
            }
        } else {
            String nextMessage = messages[index];
            DialogManager.getInstance().show(nextMessage, true, false, this);
        }
    }
}
