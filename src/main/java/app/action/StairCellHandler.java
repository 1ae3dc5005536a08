package app.action;

import app.game.ui.DialogHelper;
import app.game.ui.GameLoopUI;
import app.game.ui.core.EffectManager;
import app.game.ui.core.GameData;
import app.game.ui.model.StairCell;

/**
 * Lazily created singleton that moves the player between floors through stair cells.
 */
public class StairCellHandler {

    private static StairCellHandler instance;

    private StairCellHandler() {

    }

    public static StairCellHandler getInstance() {
        if (instance == null) {
            instance = new StairCellHandler();
        }
        return instance;
    }

    /**
     * Type 0 goes down and type 1 goes up; other types only hide the panels.
     */
    public final void handleCell(StairCell stairCell, int xindex, int yindex, int mapIndex) {
        GameLoopUI gameMainLoopUI = GameLoopUI.getCurrent();
        gameMainLoopUI.selectionPanel.hide();
        gameMainLoopUI.hudPanel.hide();
        switch (stairCell.type) {
            case 0: {

                gameMainLoopUI.climbDown(xindex, yindex);
                EffectManager.getInstance().playStairs();
            }
            break;
            case 1: {
                boolean isValid = true;
                // Going up from floor 25 requires floor0Unlocked; every other floor always allows
                // it.
                if (mapIndex == 25) {
                    isValid = GameData.floor0Unlocked;
                }

                if (isValid) {
                    gameMainLoopUI.climbUp(xindex, yindex);
                    EffectManager.getInstance().playStairs();
                } else {
                    // Offers the 20-point unlock; the player stays on this floor until it is
                    // granted.
                    String msg = "您还没开通第0层关卡，是否消耗[20]个积分[永久]开通第0层关卡?";
                    DialogHelper.getInstance().showDialog(msg, true, true, new PointsRedeemCallback(this));
                }
            }
            break;
        }
    }
}
