/*
 * Portrait that counts down once per update, starting from its width, and draws a blue rectangle
 * outline the remaining count of pixels outside its bounds, so the outline closes in as the count
 * falls. Once the count is zero or below, every further update notifies the owning FrameScreen
 * until resetCountdown restores the count.
 */
package app.game.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.symetra.manager.Screen;

import app.battle.AnimatedPortrait;

public class FlashFrame extends AnimatedPortrait {
    final FrameScreen owner;
    int remaining;
    public FlashFrame(FrameScreen owner, Screen fatherScreen) {
        super(fatherScreen);
        this.owner = owner;
        this.resetCountdown();
    }
    public final void resetCountdown() {
        // Takes the width as it stands when called, so the countdown lasts as many updates as the
        // portrait is wide.
        this.remaining = this.width;
    }

    public final boolean isAlmostExpired() {
        // True for the last five counts: with width 100 it turns true after 95 updates.
        return this.remaining <= 5;
    }

    @Override
    public void update(long systemTime, boolean isTransition, boolean isTransitionOn, float transitionOffset) {
        super.update(systemTime, isTransition, isTransitionOn, transitionOffset);
        remaining--;
        if(remaining <= 0) {
            this.owner.onFrameExpired();
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // 在边界外按剩余计数画出边框
        paint.setColor(Color.BLUE);
        canvas.drawLine(left-remaining,
                top-remaining,
                right+remaining,
                top-remaining,
                paint);

        canvas.drawLine(left-remaining,
                bottom+remaining,
                right+remaining,
                bottom+remaining,
                paint);

        canvas.drawLine(left-remaining,
                top-remaining,
                left-remaining,
                bottom+remaining,
                paint);

        canvas.drawLine(right+remaining,
                top-remaining,
                right+remaining,
                bottom+remaining,
                paint);
    }
}
