/*
 * A temporary widget that moves a goods image in a straight line from an origin to a target over
 * DURATION ms. It then calls GameMapScreen.applyGoods once and removes itself. setOrigin records
 * the start and places the widget there, while the overridden setPosition only records the target.
 * So the start must be set with setOrigin, and the real position changes only through
 * super.setPosition. The image is looked up by a path built from the goods id.
 */
package app.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.battle.GameMapScreen;

import com.symetra.manager.BitmapManager;
import com.symetra.manager.Widget;

/**
 * Goods fly from the map (setOrigin) to their side panel icon (setPosition); on arrival the
 * hero gets them (GameMapScreen.applyGoods) and the animation removes itself.
 */
public class GoodsAnimation extends Widget {
    public static final long DURATION = 400;

    public final byte goodsId;
    public final int nums;
    private final String imagePath;
    private int originX, originY;
    private int targetX, targetY;
    /**
     * This flag lets applyGoods run only once, even if update runs again before the removal takes
     * effect.
     */
    private boolean applied;

    /** w/h -1: the image's own size. */
    public GoodsAnimation(byte goodsId, int nums, int w, int h) {
        super(null, 0);
        this.goodsId = goodsId;
        this.nums = nums;
        this.imagePath = "goods/" + goodsId + ".png";
        temporary = true;
        setClickable(false);
        // The bitmap is loaded only when a size is missing. If it cannot be loaded, the missing
        // side becomes 0.
        Bitmap b = (w < 0 || h < 0) ? BitmapManager.getBitmap(imagePath, -1, -1) : null;
        setSize(w >= 0 ? w : b != null ? b.getWidth() : 0, h >= 0 ? h : b != null ? b.getHeight() : 0);
    }

    /** Start of the flight. */
    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
        super.setPosition(x, y);
    }

    /** Target of the flight. */
    @Override
    public void setPosition(int x, int y) {
        targetX = x;
        targetY = y;
    }

    @Override
    public void update(long systemTime, boolean isTransition, boolean isTransitionOn, float transitionOffset) {
        super.update(systemTime, isTransition, isTransitionOn, transitionOffset);
        // Clamping t makes the last frame land exactly on the target. Example: at 200 ms of 400, a
        // flight from x 100 to x 300 sits at 100 + 200 * 200 / 400 = 200.
        long t = Math.min(DURATION, elapsed(systemTime));
        super.setPosition(originX + (int) ((targetX - originX) * t / DURATION),
                originY + (int) ((targetY - originY) * t / DURATION));
        if (t >= DURATION && !applied) {
            applied = true;
            GameMapScreen.getInstance().applyGoods(goodsId, nums);
            remove();
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A side of 0 is passed as -1, which asks for the image's own size, as the constructor
        // does.
        Bitmap b = BitmapManager.getBitmap(imagePath, width > 0 ? width : -1, height > 0 ? height : -1);
        if (b != null) {
            canvas.drawBitmap(b, left, top, null);
        }
    }
}
