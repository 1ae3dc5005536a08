/*
 * A temporary widget that turns elapsed time into progress from 0 to 1 and an alpha that falls
 * with the square of progress. It removes itself after DURATION. draw uses progress to grow a
 * diagonal line from the top-left corner of a square around the position.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.symetra.manager.Widget;

/**
 * 攻击: a slash crosses the position (its centre) and fades, then removes itself.
 */
public class AttackAnimation extends Widget {
    public static final long DURATION = 400;
    private static final int SIZE = 24;

    private float progress;

    public AttackAnimation() {
        super(null, 0);
        temporary = true;
        setClickable(false);
    }

    @Override
    public void update(long systemTime, boolean isTransition, boolean isTransitionOn, float transitionOffset) {
        super.update(systemTime, isTransition, isTransitionOn, transitionOffset);
        long t = elapsed(systemTime);
        if (t >= DURATION) {
            remove();
        } else {
            progress = (float) t / DURATION;
            // Alpha drops slowly at first. At half time it is 255 * (1 - 0.25) = 191.
            alpha = (int) (255 * (1 - progress * progress));
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The colour, stroke width and style of the shared paint are saved and restored, so
        // widgets drawn after this one are unaffected. Restoring the colour also restores its
        // alpha.
        int color = paint.getColor();
        float stroke = paint.getStrokeWidth();
        Paint.Style style = paint.getStyle();
        // the slash grows during the first half
        float len = SIZE * Math.min(1f, progress * 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(0xFFFF3030);
        paint.setAlpha(alpha);
        // The line runs down and right from (left - SIZE, top - SIZE) by 2 * len. At full length
        // it reaches (left + SIZE, top + SIZE), passing through the centre.
        canvas.drawLine(left - SIZE, top - SIZE, left - SIZE + 2 * len, top - SIZE + 2 * len, paint);
        paint.setStrokeWidth(2);
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(alpha);
        canvas.drawLine(left - SIZE, top - SIZE, left - SIZE + 2 * len, top - SIZE + 2 * len, paint);
        paint.setStyle(style);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
    }
}
