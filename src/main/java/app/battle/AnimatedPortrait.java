/*
 * Draws a fixed-size portrait widget: first a frame bitmap, then the image at imagePath, both
 * fetched from BitmapManager at icon size on every draw. Nothing at all is drawn until
 * setImagePath gets a non-null path.
 */
package app.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import app.game.GameData;
import com.symetra.manager.BitmapManager;
import com.symetra.manager.Widget;
import com.symetra.manager.Screen;

public class AnimatedPortrait extends Widget {
    private String imagePath;

    public AnimatedPortrait(Screen fatherScreen) {
        super(fatherScreen, 0);
        this.width = GameData.iconWidth;
        this.height = GameData.iconHeight;
    }

    public final void setImagePath(String path) {
        this.imagePath = path;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        String path = this.imagePath;
        if (path != null) {
            // frame drawn 2px around the portrait
            Bitmap bg = BitmapManager.getBitmap("attackbg.png", GameData.iconWidth + 4, GameData.iconHeight + 4);
            if (bg != null) {
                canvas.drawBitmap(bg, left - 2, top - 2, paint);
            }
            // Each bitmap is checked on its own, so the frame can show even when the portrait
            // image is not available.
            Bitmap b = BitmapManager.getBitmap(path, GameData.iconWidth, GameData.iconHeight);
            if (b != null) {
                canvas.drawBitmap(b, left, top, paint);
            }
        }
    }

}
