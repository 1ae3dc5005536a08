/*
 * A single-method callback through which an expiring FlashFrame hands control back to the screen
 * that holds it.
 */
package app.game.ui;

/**
 * Owner of a FlashFrame; told when the frame's countdown has run out.
 */
public interface FrameScreen {
    void onFrameExpired();
}
