/*
 * Dismisses the dialog whose button was pressed, then asks the current GameEngine to open screen
 * 0.
 */
package com.symetra.manager;

import android.content.DialogInterface;

/**
 * Closes the dialog and goes back to the main menu.
 */
final class AcknowledgeClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		GameView.getScreenManager().openScreen(0);
	}
}
