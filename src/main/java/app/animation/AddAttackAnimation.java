package app.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.symetra.manager.Font;
import com.symetra.manager.Widget;

/**
 * 攻击提升: "攻击+3" rises from the hero and fades. The position is the centre of the text's baseline; removes itself.
 */
public class AddAttackAnimation extends Widget {
    public static final long DURATION = 500;

    private final Font font = Font.create(Font.SIZE_LARGE);
    private long startTime = -1;
    private int rise;

    public AddAttackAnimation() {
        super(null, 0);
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
            rise = (int) (20 * t / DURATION);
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
        canvas.drawText("攻击+3", left + 2, top - rise + 2, paint);
        paint.setColor(0xFFFFA020);
        paint.setAlpha(alpha);
        canvas.drawText("攻击+3", left, top - rise, paint);
        paint.setTextAlign(align);
        paint.setTextSize(size);
        paint.setColor(color);
    }
}
