/*
 * A clickable-looking widget that draws a text label in a rounded box, followed by a small square
 * whose fill shows a checked state. setLabel works out every size and offset from the font once.
 * draw then paints those parts relative to the widget's left and top. setChecked and isChecked
 * only store the flag that draw reads; nothing in this class changes it on a click.
 */
package app.battle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.symetra.manager.Font;
import com.symetra.manager.Screen;
import com.symetra.manager.Widget;

/**
 * 带文字的 CheckBox 按钮
 */
public class CheckBox extends Widget {

    private Font font = Font.create(Font.SIZE_SMALL);
    
    private int textColor = 0xFF000000;

    private String label;
    private int boxWidth;
    private int textX;
    private int textY;
    private int checkSize;
    private int checkX;
    private int checkY;

    private boolean checked = false;

    public CheckBox(Screen fatherScreen, String label) {
        super(fatherScreen, 0);
        setLabel(label);
    }
    
    // 设置文本
    public final void setLabel(String label) {
        // The label box is the text width plus 5 px padding on each side, so 60 px of text gives a
        // 70 px box.
        boxWidth = font.measureText(label) + 5 + 5;
        this.label = label;
        textX = 5;
        // The baseline is the 5 px top padding minus the font's ascent, so the glyph tops sit at
        // the padding.
        textY = 5 - (int) font.getAscent();
        checkSize = 16;
        // The check square starts 10 px to the right of the label box, leaving a gap between them.
        checkX = boxWidth + 10;
        // The shift binds after the subtraction, so this centres the square in the text height and
        // then adds the top padding: with text size 20 it gives ((20-16)>>1)+5 = 7.
        checkY = (font.getTextSize() - checkSize >> 1) + 5;
        // Total width is the label box plus the 10 px gap plus the square, so it matches checkX +
        // checkSize.
        width = font.measureText(label) + 5 + 5 + 10 + checkSize;
        height = font.getTextSize() + 5 + 5;
    }

    public final boolean isChecked() {
        return checked;
    }
    
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }
    
    @Override
    public void draw(Canvas canvas, Paint paint) {
        int x = left, y = top;
        paint.setColor(0xFFEADECB);
        bounds.set(x, y, x + boxWidth, y + height);
        canvas.drawRoundRect(bounds, 6, 6, paint);

        // 绘制文字
        paint.setTextSize(font.getTextSize());
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        canvas.drawText(label, x + textX, y + textY, paint);
        
        // 绘制边框
        paint.setColor(0xFFEADECB);
        // The outer square is filled in the frame colour. The inner square below is inset by 2 px
        // on each side, leaving a 2 px border.
        canvas.drawRect(x + checkX, y + checkY, x + checkX + checkSize, y + checkY + checkSize, paint);
        // 绘制背景
        if (checked) {
            paint.setColor(0xFF7D9F4C);
        } else {
            paint.setColor(0xFFFFFFFF);
        }
        // The inner fill reuses whichever colour the checked branch just set: green when checked,
        // white otherwise.
        canvas.drawRect(x + checkX + 2, y + checkY + 2, x + checkX + checkSize - 2, y + checkY + checkSize - 2, paint);
    }
    
    /**
     * A shared rectangle that draw resets on every call to hold the label box before drawing it
     * with rounded corners.
     */
    protected RectF bounds = new RectF();
}
