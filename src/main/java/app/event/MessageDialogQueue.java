/*
 * Singleton that shows a list of messages one dialog at a time: show resets the index and displays
 * the first, each confirmation advances to the next, and after the last it forwards the
 * confirmation to the optional listener.
 */
package app.event;

import app.battle.DialogCallback;
import app.battle.DialogManager;

public class MessageDialogQueue implements DialogCallback {

	private static MessageDialogQueue instance;

	private int index;
	private String[] messages;

	private DialogCallback listener;

	private MessageDialogQueue() {

	}

	public static MessageDialogQueue getInstance() {
		if (instance == null) {
			instance = new MessageDialogQueue();
		}
		return instance;
	}

	/**
	 * An empty array throws on messages[0].
	 */
	public final void show(String[] msgs, DialogCallback listener) {
		this.index = 0;
		this.messages = msgs;
		this.listener = listener;
		DialogManager.getInstance().show(this.messages[index], true, false,
				this);
	}

	@Override
	public void onConfirm(boolean isOkAction) {
		this.index++;
		if (this.index >= messages.length) {
			if (listener != null) {
				listener.onConfirm(isOkAction);
			}
		} else {
			DialogManager.getInstance().show(this.messages[index], true,
					false, this);
		}
	}
}
