/*
 * Shows the loading dialog before ScoreUploader.download starts, so the retry replaces the error
 * dialog at once.
 */
package com.symetra.manager;

import android.content.DialogInterface;

import com.symetra.ad.ScoreUploader;

/**
 * Tries the leaderboard download again, with the loading dialog in place of this one.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameActivity.showLeaderboardLoading();
		ScoreUploader.download();
	}
}
