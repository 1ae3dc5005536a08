/*
 * A static, thread-guarded set of Listeners driven once per frame. register and unregister change
 * the list under the class lock. tick takes a snapshot under the same lock, then calls each
 * listener outside it.
 */
package app.util;

import java.util.ArrayList;

/**
 * Listeners called on every frame of the game loop (GameView calls tick).
 */
public final class TickRegistry {

	private static final ArrayList<Listener> listeners = new ArrayList<Listener>();

	private TickRegistry() {
	}

	/** Registering a listener twice keeps one entry. */
	public static synchronized void register(Listener l) {
		// The contains check stops duplicates, so each listener is called once per tick. Null is
		// ignored.
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static synchronized void unregister(Listener l) {
		listeners.remove(l);
	}

	/** Calls every listener on a copy, so a listener may unregister itself. */
	public static void tick(long now) {
		Listener[] copy;
		synchronized (TickRegistry.class) {
			// The snapshot lets a listener register or unregister during onTick without a
			// ConcurrentModificationException. A listener removed mid-tick is still called this
			// tick if it was in the snapshot.
			copy = listeners.toArray(new Listener[listeners.size()]);
		}
		for (Listener l : copy) {
			// The listeners run outside the lock, so one that calls register or unregister cannot
			// block itself, and an exception from one listener stops the rest of this tick.
			l.onTick(now);
		}
	}
}
