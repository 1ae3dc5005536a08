/*
 * Keeps the java.util.Timer type so it can be passed where a Timer is expected, but routes tasks
 * through a Handler on the main looper. Cancellation is a one-way flag checked before each run,
 * plus the removal of every pending post.
 */
package com.symetra.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A Timer on the game's clock: its tasks run on the main thread's looper, like the game loop,
 * instead of on a thread of its own. Only the two schedule forms the game uses are offered;
 * cancel() drops what is still to run.
 */
public class GameTimer extends Timer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cancelled;

	public GameTimer() {
		super(true);
		// the Timer's own thread is not used
		super.cancel();
	}

	@Override
	public void schedule(final TimerTask task, long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					task.run();
				}
			}
		}, delay);
	}

	@Override
	public void schedule(final TimerTask task, long delay, final long period) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					task.run();
					// Reposting after the task returns makes the period a delay between runs: a
					// task taking 30 ms with period 100 starts again 130 ms after the previous
					// start.
					handler.postDelayed(this, period);
				}
			}
		}, delay);
	}

	@Override
	public void cancel() {
		// The flag stays set, so tasks scheduled after cancel are still posted but are skipped
		// when they come due.
		cancelled = true;
		handler.removeCallbacksAndMessages(null);
	}
}
