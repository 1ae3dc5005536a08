package app.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.symetra.manager.BitmapManager;
import com.symetra.manager.Widget;
import com.symetra.manager.Screen;

public class BitmapSprite extends Widget {
    protected String imagePath;

    public BitmapSprite(final Screen fatherScreen, final String path) {
        super(fatherScreen, 0);
        this.setImagePath(path);
    }

    /**
     * Width and height come from the bitmap fetched with the same -1, -1 arguments that draw uses,
     * so setting a new path also resizes the item; an image not loaded yet gives a size of 0.
     */
    public final void setImagePath(final String path) {
        this.imagePath = path;
        final Bitmap b = BitmapManager.getBitmap(path, -1, -1);
        this.width = b == null ? 0 : b.getWidth();
        this.height = b == null ? 0 : b.getHeight();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final Bitmap b = BitmapManager.getBitmap(this.imagePath, -1, -1);
        if (b != null) {
            canvas.drawBitmap(b, this.left, this.top, paint);
        }
    }

}
