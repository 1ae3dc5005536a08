/*
 * A Handler bound to the main looper, so handleMessage runs on the UI thread whatever thread
 * posted the message. Each what code maps to a dialog or to opening the leaderboard, and unknown
 * codes are ignored. openLeaderboard is static and can also be called directly from main-thread
 * code.
 */
package com.symetra.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.battle.LevelSelectScreen;

/**
 * GameActivity.messageHandler: brings the leaderboard's network results back to the main thread.
 */
public class GameHandler extends Handler {
	/** The records were downloaded into LevelSelectScreen: open the leaderboard. */
	public static final int RECORDS_DOWNLOADED = 1;
	/** A record was uploaded. */
	public static final int UPLOAD_DONE = 2;
	/** The leaderboard could not be downloaded: the server could not be reached or refused it. */
	public static final int NETWORK_ERROR = 3;
	/** A record could not be uploaded (it stays saved on the device). */
	public static final int UPLOAD_FAILED = 4;

	public GameHandler() {
		// Messages sent from a background thread are handled here on the UI thread, where dialogs
		// and views may be touched.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RECORDS_DOWNLOADED:
			openLeaderboard();
			break;
		case UPLOAD_DONE:
			GameActivity.showMessageDialog("您的记录已上传到排行榜！");
			break;
		case UPLOAD_FAILED:
			GameActivity.showMessageDialog("上传失败，请检查网络！");
			break;
		case NETWORK_ERROR:
			GameActivity.showNetworkErrorDialog();
			break;
		}
	}

	/** Closes the loading dialog and shows the leaderboard alone. */
	public static void openLeaderboard() {
		GameActivity.dismissDialog();
		LevelSelectScreen s = new LevelSelectScreen();
		// showOnly runs closeAll, which stops the emptied stack from reopening screen 0 before the
		// leaderboard is shown.
		GameView.getInstance().showOnly(s);
	}
}
