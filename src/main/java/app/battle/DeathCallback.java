/*
 * Ignores both the answer and its owner. Confirm and cancel alike open screen 0 through the screen
 * manager.
 */
package app.battle;

import com.symetra.manager.GameView;

/**
 * After the hero's death: back to the main menu.
 */
public class DeathCallback implements DialogCallback {
    public DeathCallback(GameMapScreen owner) {
    }

    @Override
    public void onConfirm(boolean isOkAction) {
        GameView.getScreenManager().openScreen(0);
    }
}
