/*
 * Shows one goods image in the side bar and lets it be selected, both gated on whether
 * GameData.player currently holds that goods id. The check runs on every touch and every draw, so
 * the slot appears and disappears as the inventory changes without being rebuilt.
 */
package app.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.GameData;

import com.symetra.manager.BitmapManager;
import com.symetra.manager.Screen;
import com.symetra.manager.Widget;

/**
 * 侧栏的物品图标: drawn, and clickable, only while the hero holds the goods.
 */
public class GoodsSlotItem extends Widget {
    public final byte goodsId;
    private final String imagePath;

    public GoodsSlotItem(Screen father, byte goodsId, boolean clickable) {
        super(father, goodsId);
        this.goodsId = goodsId;
        // The path is built once here, and BitmapManager is asked for it at the widget's current
        // size on each draw.
        this.imagePath = "goods/" + goodsId + ".png";
        setClickable(clickable);
        setSize(GameData.tileWidth, GameData.tileHeight);
    }

    public boolean isHeld() {
        return GameData.player != null && GameData.player.hasItem(goodsId);
    }

    @Override
    public boolean onTouchEvent(int action, int x, int y) {
        if (!isHeld()) {
            // Selection is dropped so an empty slot is never left marked, and the touch is
            // reported as unhandled.
            selected = false;
            return false;
        }
        return super.onTouchEvent(action, x, y);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (!isHeld()) {
            return;
        }
        Bitmap b = BitmapManager.getBitmap(imagePath, width, height);
        if (b != null) {
            canvas.drawBitmap(b, left, top, null);
        }
        if (selected) {
            int color = paint.getColor();
            paint.setStyle(Paint.Style.FILL);
            // A translucent white overlay (alpha 0x50) marks the selected slot. The paint's colour
            // is put back afterwards, but its style stays FILL.
            paint.setColor(0x50FFFFFF);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setColor(color);
        }
    }
}
