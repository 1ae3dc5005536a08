/*
 * A package-private base widget. update maps elapsed time to an upward offset and a falling alpha,
 * and removes the widget once duration has passed. draw paints the text over a shadow offset by
 * two pixels, raised by that offset.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.symetra.manager.Font;
import com.symetra.manager.Widget;

/**
 * A word that rises from its position (the centre of its baseline) and fades for a while from its
 * first update, then removes itself. The battle numbers and words are made of it.
 */
class RisingText extends Widget {
    private final String text;
    private final Font font;
    private final int color;
    private final long duration;
    private final int riseDistance;
    /**
     * Pixels risen so far, growing from 0 toward riseDistance.
     */
    private int rise;

    RisingText(String text, int textSize, int color, long duration, int riseDistance) {
        super(null, 0);
        this.text = text;
        this.font = Font.create(textSize);
        this.color = color;
        this.duration = duration;
        this.riseDistance = riseDistance;
        temporary = true;
        setClickable(false);
    }

    @Override
    public void update(long systemTime, boolean isTransition, boolean isTransitionOn, float transitionOffset) {
        super.update(systemTime, isTransition, isTransitionOn, transitionOffset);
        long t = elapsed(systemTime);
        if (t >= duration) {
            remove();
        } else {
            rise = (int) (riseDistance * t / duration);
            // Alpha falls only to 75, never to 0. Example with 500 ms: at t = 250, alpha = 255 -
            // 90 = 165 and rise is 10 of 20.
            alpha = (int) (255 - 180 * t / duration);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Centre alignment makes left the horizontal centre of the word, and top is its baseline
        // before the rise.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(font.getTextSize());
        // a dark shadow keeps the word readable on any background
        paint.setColor(0xFF000000);
        paint.setAlpha(alpha);
        canvas.drawText(text, left + 2, top - rise + 2, paint);
        paint.setColor(color);
        paint.setAlpha(alpha);
        canvas.drawText(text, left, top - rise, paint);
    }
}
