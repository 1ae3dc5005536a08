/*
 * A non-clickable leaderboard row whose text is built once in the constructor. It is drawn
 * left-aligned, vertically centred in a fixed 30-pixel height, using the widget's alpha.
 */
package app.battle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.symetra.manager.Font;
import com.symetra.manager.Screen;
import com.symetra.manager.Widget;

/**
 * 排行榜的一行: "1. name  00:12:34" (no name: "暂无").
 */
public class RecordItem extends Widget {
    public static final int ROW_HEIGHT = 30;

    private final String text;
    private final int color;
    private final Font font = Font.create(Font.SIZE_SMALL);

    public RecordItem(Screen father, int index, String name, String record, boolean showRank) {
        super(father, index);
        // Rank is index+1, so index 0, name A and record 00:12:34 give "1. A  00:12:34". A null
        // name becomes 暂无 and a null record an empty string.
        text = (showRank ? (index + 1) + ". " : "") + (name == null ? "暂无" : name)
                + "  " + (record == null ? "" : record);
        // 前三名用金色
        color = showRank && index < 3 && name != null ? 0xFFFFD700 : 0xFFFFFFFF;
        setClickable(false);
        // Width comes from the measured text, so the row is exactly as wide as its content.
        setSize(font.measureText(text), ROW_HEIGHT);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int oldColor = paint.getColor();
        float size = paint.getTextSize();
        paint.setColor(color);
        // setAlpha overrides the colour's own alpha with the widget's alpha. The later setColor
        // restores the caller's colour, alpha included.
        paint.setAlpha(alpha);
        paint.setTextSize(font.getTextSize());
        canvas.drawText(text, left, top + ((ROW_HEIGHT - font.getTextSize()) >> 1) - font.getAscent(), paint);
        paint.setTextSize(size);
        paint.setColor(oldColor);
    }
}
