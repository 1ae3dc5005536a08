/*
 * Reads and writes the activity's prefs. The flag is written before the dialog opens, so the offer
 * does not return even if the app closes while the dialog is up. With setCancelable(false), only
 * the two buttons close the dialog.
 */
package com.symetra.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.TimerTask;

/**
 * GameActivity's GameTimer runs this on the main thread 10 s after the start: once ever ("isPost"),
 * a dialog offers 29 points for a rating.
 */
final class PostRewardTimerTask extends TimerTask {
	private final GameActivity activity;

	PostRewardTimerTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A closing activity keeps the offer for the next start.
		if (activity.isFinishing() || activity.isDestroyed() || activity.prefs.getBoolean("isPost", false))
			return;
		// apply writes the flag in the background; the in-memory prefs already hold true for any
		// later read.
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("isPost", true);
		editor.apply();

		new AlertDialog.Builder(activity)
				.setTitle("好评送积分")
				.setMessage("给个好评，送29积分！")
				.setCancelable(false)
				.setPositiveButton("好的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GameActivity.awardRatingBonus();
					}
				})
				.setNegativeButton("不了", new DismissClickListener())
				.show();
	}
}
