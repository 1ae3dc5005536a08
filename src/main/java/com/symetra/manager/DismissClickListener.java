/*
 * Used as the negative button of the rating offer dialog, where declining needs no further action.
 */
package com.symetra.manager;

import android.content.DialogInterface;

/**
 * Closes the dialog.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
