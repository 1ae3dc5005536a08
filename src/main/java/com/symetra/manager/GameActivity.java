/*
 * Hosts the game as the app's single activity and exposes static helpers that game code calls
 * through the saved instance. onCreate runs a one-time file cleanup gated by "isUpdate", sets up
 * ads, builds a GameView capped at 800x480 with scaling, and may schedule a delayed score post.
 * All dialogs share the static dialog field, and each helper cancels the one showing before it
 * opens another. Records flow from submitRecord through saveLocalRecord and showNicknameDialog to
 * NicknameClickListener, which uploads them.
 */
package com.symetra.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import app.game.GameData;
import game.engine.core.logic.GameEngine;
import game.engine.res.AssetLoader;

import com.umeng.analytics.MobclickAgent;
import com.symetra.ad.AdLauncher;
import com.symetra.ad.AdSdkHelper;
import com.symetra.ad.RewardAdManager;
import com.symetra.ad.ScoreUploader;

import java.util.List;
import java.util.Timer;

public class GameActivity extends Activity {
	/**
	 * Set in onCreate; every static helper uses it, so calling them before creation fails on null.
	 */
	private static GameActivity instance = null;
    public SharedPreferences prefs;

	/**
	 * Both are set at the end of setup so the first resume after creation does not resume the view
	 * and the first pause leaves postTimer running; later calls act normally.
	 */
	private boolean skipNextResume = false;
	private boolean skipNextPause  = false;

	public static AlertDialog dialog;
	public static int attackBonus = 0;
	public static int defenseBonus = 0;
	public static int hpBonus = 0;

	@SuppressLint("HandlerLeak")
	public static Handler messageHandler = new GameHandler();
	Timer postTimer = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		prefs = getSharedPreferences("data", MODE_PRIVATE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The default true means a first launch with no stored key also deletes the files; the
		// flag is then stored false, so this runs once per data reset.
		if (prefs.getBoolean("isUpdate", true)) {
			try {
				deleteFile("xmt0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				deleteFile("xmt1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isUpdate", false);
			editor.apply();

			Log.w("Game", "onCreate: 是更新，删除源文件");
		} else {
			Log.w("Game", "onCreate: 不是更新，不作处理");
		}

		AdSdkHelper.get().requestPermissionIfNecessary(this);
		// init must come before loadRewardAd, because the load uses the ad loader that init
		// creates.
		RewardAdManager.init(this);
		RewardAdManager.loadRewardAd(this);
		AdLauncher.launch(this);
		AssetLoader.getInstance().load("assets.data");

		skipNextResume = true;
		skipNextPause  = true;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Called before setContentView below, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Get device dimensions
		int deviceHeight;
		int deviceWidth;
		Display display = getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight();
		deviceWidth  = display.getWidth();

		int width  = deviceWidth;
		int height = deviceHeight;
		boolean ar = false;
		// Both sides must exceed the cap: 1920x1080 gives an 800x480 view with scaling on; 800x480
		// or 1024x400 keeps the native size with no scaling.
		if (deviceWidth > 800 && deviceHeight > 480) {
			ar     = true;
			width  = 800;
			height = 480;
		}

		GameView gameMgr = new GameView(this, 40, width, height, deviceWidth, deviceHeight);
		gameMgr.setGame(new GameEngine());
		setContentView(gameMgr);
		gameMgr.requestFocus();
		if (ar) {
			gameMgr.setScaling(true, true);
		}

        GameSettings.setEnabled(true);


		// Unless "isPost" has been stored true, the upload helper is set up and the task runs once
		// after 10000 ms, that is 10 seconds.
		if(!prefs.getBoolean("isPost",false)){
			ScoreUploader.init(this);

			postTimer = new GameTimer();
			postTimer.schedule(new PostRewardTimerTask(this),10000);
		}
	}

	public static final GameActivity getInstance() {
		return instance;
	}

	@Override
	public final void onPause(){
		super.onPause();
		// The view pauses on every pause; only the timer cancel is skipped the first time.
		GameView.getInstance().pause();
		if(skipNextPause){
			skipNextPause = false;
		} else {
            if(postTimer!=null){
                postTimer.cancel();
            }
		}

		MobclickAgent.onPause(this);
	}

	@Override
	public final void onResume(){
		super.onResume();
		if (skipNextResume) {
			skipNextResume = false;
		} else {
			GameView.getInstance().resume();
		}

		MobclickAgent.onResume(this);
	}
	
	@Override
	public final void finish() {
		// If handleFinish returns true, the view has consumed the finish and the activity stays
		// open.
		if(!GameView.getInstance().handleFinish())
			super.finish();
	}

    public final void exitProcess() {
		// Released before the process is killed so the view can free its resources; super.finish
		// only runs if killProcess returns or throws.
		GameView.getInstance().release();
    	try{
        	android.os.Process.killProcess(android.os.Process.myPid());
        }catch(Throwable t){
        	t.printStackTrace();
        }
        super.finish();
    }

	public static void showRewardAd(){
		RewardAdManager.showRewardAd(instance);
	}

	public static void showRewardAdWithName(String name){
		RewardAdManager.showRewardAdWithName(instance,name);
	}

	/**
	 * Adds 29 points, posts a what=1 message with the new total to the current engine handler,
	 * saves through RewardAdManager (which needs init), marks "haveGoMarket", then opens the store
	 * page. Any exception is only printed, so steps that already ran stay done; for example, the
	 * points are kept even if no app handles the market link.
	 */
	public static void awardRatingBonus(){
		try {
			Toast.makeText(getInstance(), "恭喜获得29积分", Toast.LENGTH_LONG).show();

			GameData.points += 29;
			Message message = new Message();
			message.what = 1;
			message.obj = "当前积分:" + GameData.points;
			GameEngine.current.handler.sendMessage(message);

			RewardAdManager.savePoints();

			SharedPreferences.Editor editor = getInstance().prefs.edit();
			editor.putBoolean("haveGoMarket", true);
			editor.apply();

			Uri uri = Uri.parse("market://details?id=" + instance.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Routes the link to that store app when it is installed; otherwise the system picks a
			// handler.
			if (isPackageInstalled("com.taptap")) {
				intent.setPackage("com.taptap");
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			instance.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public static boolean isPackageInstalled(String packName) {
    	final PackageManager packageManager = instance.getApplicationContext().getPackageManager();// 获取packagemanager
    	// Scans the whole installed list one entry at a time; a null list counts as not installed.
    	List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
    	if (pinfo != null) {
    		for (int i = 0; i < pinfo.size(); i++) {
    			String pn = pinfo.get(i).packageName;
    			if (pn.equals(packName)) {
    				return true;
    			}
    		}
    	}
    	return false;
    }

    public static void logEvent(String event){
		MobclickAgent.onEvent(instance,event);
	}

    public static void showLeaderboardLoading(){
    	if(dialog != null && dialog.isShowing())
			dialog.cancel();
		// The loading dialog has no button and can be dismissed by back; later callers close it
		// with dismissDialog.
		dialog = new AlertDialog.Builder(getInstance()).create();
		dialog.setTitle("请稍候");
		dialog.setMessage("正在加载排行榜……");
		dialog.setCancelable(true);
		dialog.show();
    }

	public static void showMessageDialog(String msg){
		if(dialog != null && dialog.isShowing())
			dialog.cancel();
		dialog = new AlertDialog.Builder(getInstance()).create();
		dialog.setTitle("新记录");
		dialog.setMessage(msg);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",new DismissClickListener());
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void showNetworkErrorDialog(){
		if(dialog != null && dialog.isShowing())
			dialog.cancel();
		dialog = new AlertDialog.Builder(getInstance()).create();
		dialog.setTitle("错误");
		dialog.setMessage("网络出错，请检查网络！");
		dialog.setCancelable(true);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",new RetryClickListener());
		dialog.show();
	}

	public static void dismissDialog(){
		if(dialog != null && dialog.isShowing())
			dialog.cancel();
	}

	/**
	 * The new EditText is empty each time, so reopening after a validation error clears what was
	 * typed.
	 */
	public static void showNicknameDialog(int gameType,int gameScore){
		EditText et = new EditText(getInstance());
		et.setHint("点击此处输入昵称");

		if(dialog != null && dialog.isShowing())
			dialog.cancel();

		AlertDialog.Builder builder = new AlertDialog.Builder(getInstance());
		builder.setTitle("新记录！点击下方输入昵称提交到排行榜！");
		builder.setView(et);
		builder.setCancelable(false);
		builder.setNeutralButton("确定", new NicknameClickListener(et,gameType,gameScore));
		// builder.show returns the shown dialog, stored so the next helper or the listener can
		// cancel it.
		dialog = builder.show();
	}

	public static void submitRecord(int gameType,int gameScore){
		// 0 means no record yet and always leads to a save. Lower scores count as better: with a
		// stored 120, a score of 150 or 120 is rejected, while 100 is saved and offered for
		// upload.
		int lastRecord = getInstance().prefs.getInt("point"+gameType,0);

		if(lastRecord!=0 && lastRecord<=gameScore) {
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			dialog = new AlertDialog.Builder(getInstance()).create();
			dialog.setTitle("已通关");
			dialog.setMessage("您此次记录不是新记录，将不会保存。");
			dialog.setCancelable(false);
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "好的", new AcknowledgeClickListener());
			dialog.show();
		}else{
			saveLocalRecord(gameType,gameScore);
			showNicknameDialog(gameType,gameScore);
		}
	}

	public static void saveLocalRecord(int gameType,int gameScore){
		SharedPreferences.Editor editor = getInstance().prefs.edit();
		// For gameType 2 the key is "point2", which never clashes with the plain "point" total.
		editor.putInt("point"+gameType, gameScore);
		editor.apply();
	}
}
