/*
 * A temporary, non-clickable widget that draws a Cell at its position. Its alpha falls linearly
 * from 255 to 0 over DURATION ms of elapsed time, and it removes itself once DURATION has passed.
 */
package app.anim;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.cell.Cell;
import app.game.GameData;

import com.symetra.manager.Widget;

/**
 * A removed cell (an NPC leaving, a wall breaking) fades out where it stood, then removes itself.
 */
public class CellAnimation extends Widget {
    public static final long DURATION = 500;

    private final Cell cell;

    public CellAnimation(Cell cell) {
        super(null, 0);
        this.cell = cell;
        temporary = true;
        setClickable(false);
    }

    /** Where the cell is drawn. */
    public void setOrigin(int x, int y) {
        setPosition(x, y);
    }

    @Override
    public void update(long systemTime, boolean isTransition, boolean isTransitionOn, float transitionOffset) {
        super.update(systemTime, isTransition, isTransitionOn, transitionOffset);
        long t = elapsed(systemTime);
        if (t >= DURATION) {
            remove();
        } else {
            // Example: at 250 ms of 500, alpha = 255 * 250 / 500 = 127.
            alpha = (int) (255 * (DURATION - t) / DURATION);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Cell.draw takes no alpha, so the cell is drawn into an offscreen layer one tile in size
        // at left/top. That layer is then composited with the current alpha.
        int save = canvas.saveLayerAlpha(left, top, left + GameData.tileWidth,
                top + GameData.tileHeight, alpha);
        cell.draw(left, top, canvas, paint);
        canvas.restoreToCount(save);
    }
}
