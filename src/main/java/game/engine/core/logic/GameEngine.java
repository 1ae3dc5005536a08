/*
 * Keeps the most recently built engine in a static field. Its main-looper handler turns what-1
 * messages sent from any thread into toasts on the GameView instance, and openScreen swaps the
 * shown screens.
 */
package game.engine.core.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.battle.MainMenuScreen;
import com.symetra.manager.GameView;

/**
 * The game GameView runs: opens its screens by number (0 is the main menu) and shows the texts
 * other threads send to its handler (message 1) as toasts.
 */
public class GameEngine {
	public static GameEngine current;

	public final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && GameView.getInstance() != null) {
				GameView.getInstance().showToast(String.valueOf(msg.obj));
			}
		}
	};

	public GameEngine() {
		current = this;
	}

	/** Closes every shown screen, then shows screen id. */
	public void openScreen(int id) {
		GameView view = GameView.getInstance();
		view.closeAll();
		// Only id 0 maps to a screen; any other id leaves nothing shown after closeAll.
		if (id == 0) {
			new MainMenuScreen().show();
		}
	}
}
