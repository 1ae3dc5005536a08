package app.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.symetra.manager.Font;
import com.symetra.manager.Widget;

/**
 * 扣血: a red "-N" rises from the position (the centre of its baseline) and fades; a heavy hit is
 * larger. Removes itself.
 */
public class RemoveBloodAnimation extends Widget {
    public static final long DURATION = 600;

    public final boolean heavy;
    public final int amount;
    private final String text;
    private final Font font;
    private long startTime = -1;
    private int rise;

    public RemoveBloodAnimation(boolean heavy, int amount) {
        super(null, 0);
        this.heavy = heavy;
        this.amount = amount;
        this.text = "-" + amount;
        this.font = Font.create(heavy ? Font.SIZE_LARGE + 12 : Font.SIZE_LARGE);
        temporary = true;
        setClickable(false);
    }

    @Override
    public void update(long systemTime, boolean isTransition, boolean isTransitionOn, float transitionOffset) {
        super.update(systemTime, isTransition, isTransitionOn, transitionOffset);
        if (startTime < 0) {
            startTime = systemTime;
        }
        long t = systemTime - startTime;
        if (t >= DURATION) {
            remove();
        } else {
            rise = (int) (24 * t / DURATION);
            alpha = (int) (255 - 180 * t / DURATION);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int color = paint.getColor();
        float size = paint.getTextSize();
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(font.getTextSize());
        paint.setColor(0xFF000000);
        paint.setAlpha(alpha);
        canvas.drawText(text, left + 2, top - rise + 2, paint);
        paint.setColor(heavy ? 0xFFFF2020 : 0xFFFF5050);
        paint.setAlpha(alpha);
        canvas.drawText(text, left, top - rise, paint);
        paint.setTextAlign(align);
        paint.setTextSize(size);
        paint.setColor(color);
    }
}
