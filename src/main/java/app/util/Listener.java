/*
 * A one-method callback. The time passed to onTick is the value that was given to
 * TickRegistry.tick.
 */
package app.util;

/**
 * Called once per game-loop frame while registered with TickRegistry.
 */
public interface Listener {
	void onTick(long systemTime);
}
