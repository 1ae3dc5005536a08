/*
 * Builds a floor picker on a singleton screen with a title and back button. Its floor buttons are
 * rebuilt on every show from GameMapScreen's lowest through highest floors that have a map loaded.
 * Tapping a floor closes the dialog, plays the teleport sound and calls enterFloor with -1, -1 as
 * the position. floorLabel turns a map index into the name printed on each button.
 */
package app.battle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.game.GameController;

import com.symetra.manager.Font;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextButton;
import com.symetra.manager.TextLabel;
import com.symetra.manager.Widget;

import java.util.ArrayList;

/**
 * 金羽毛 (item 11): one small button per visited floor; a tap flies the hero there, onto the
 * floor's first stair.
 */
public class ItemUseDialog extends Screen {
    /**
     * Created lazily by getInstance and kept afterwards, so the title and back button are built
     * only once.
     */
    private static ItemUseDialog instance;

    public final Widget backButton;
    private final TextLabel titleLabel;
    private final ArrayList<FloorButton> floorButtons = new ArrayList<FloorButton>();

    private ItemUseDialog() {
        super(true);
        setPosition(0, 0);
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();
        titleLabel = new TextLabel(this, "选择要飞往的楼层", -1, 0xFFFFFFFF, Font.create(Font.SIZE_LARGE), 2);
        titleLabel.setPosition(sw >> 1, 10);
        addItem(titleLabel);
        backButton = new TextButton(this, "返回");
        backButton.setPosition(sw - backButton.width - 10, sh - backButton.height - 10);
        addItem(backButton);
    }

    public static ItemUseDialog getInstance() {
        if (instance == null) {
            instance = new ItemUseDialog();
        }
        return instance;
    }

    /** Same rule as GameMapScreen's floor label. */
    public static String floorLabel(int i) {
        // Indices 0..24 count down as basements, so 0 is B25层 and 24 is B1层. Indices 26..45 are
        // floors 1..20 (26 gives 1层), and 46..55 are Y1..Y10. Index 25 and everything outside
        // these ranges fall through to 0层.
        if (i >= 0 && i <= 24) {
            return "B" + (25 - i) + "层";
        } else if (i >= 26 && i <= 45) {
            return (i - 25) + "层";
        } else if (i >= 46 && i <= 55) {
            return "Y" + (i - 45) + "层";
        }
        return "0层";
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Buttons from the previous show are removed first, so opening the dialog again never
        // stacks duplicates.
        for (FloorButton b : floorButtons) {
            removeItem(b);
        }
        floorButtons.clear();
        GameMapScreen mapScreen = GameMapScreen.getInstance();
        int sw = GameView.getScreenWidth();
        int bw = 84, bh = 36, gap = 8;
        // Fits buttons plus gaps into the width minus a 10-pixel margin on each side. For example,
        // sw 480 gives (460+8)/92 = 5 columns, and there is never fewer than 1.
        int columns = Math.max(1, (sw - 20 + gap) / (bw + gap));
        // Centres the grid, whose width is columns*(bw+gap)-gap. With sw 480 and 5 columns the
        // grid is 452 wide, so x0 = 14.
        int x0 = (sw - columns * (bw + gap) + gap) >> 1;
        int y0 = titleLabel.bottom + 10;
        // Rows must end a gap above the back button. The first floor whose row would cross that
        // line stops the loop, so no later floors are offered.
        int lastRow = backButton.top - gap;
        int n = 0;
        // The range is clamped to the maps array. Floors with no map are skipped without using a
        // grid slot, because n counts only the buttons actually placed.
        for (int f = Math.max(0, mapScreen.lowestFloor); f <= Math.min(mapScreen.maps.length - 1, mapScreen.highestFloor); f++) {
            if (mapScreen.maps[f] == null) {
                continue;
            }
            int x = x0 + (n % columns) * (bw + gap);
            int y = y0 + (n / columns) * (bh + gap);
            if (y + bh > lastRow) {
                break;
            }
            // The current floor is passed in only so its button gets a different colour; it can
            // still be tapped.
            FloorButton b = new FloorButton(this, f, bw, bh, f == mapScreen.floorIndex);
            b.setPosition(x, y);
            floorButtons.add(b);
            addItem(b);
            n++;
        }
    }

    @Override
    public boolean onBack() {
        close();
        return true;
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if (item == backButton) {
            close();
        } else if (item instanceof FloorButton) {
            close();
            GameController.getInstance().playTeleportSound();
            GameMapScreen.getInstance().enterFloor(((FloorButton) item).floor, -1, -1);
        }
    }

    /** 小按钮 */
    static final class FloorButton extends Widget {
        final int floor;
        private final String label;
        private final boolean current;
        private final Font font = Font.create(Font.SIZE_SMALL);
        private final RectF bounds = new RectF();

        FloorButton(Screen father, int floor, int w, int h, boolean current) {
            super(father, floor);
            this.floor = floor;
            this.label = floorLabel(floor);
            this.current = current;
            setSize(w, h);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            int color = paint.getColor();
            float size = paint.getTextSize();
            paint.setStyle(Paint.Style.FILL);
            // Fill priority: pressed (selected) wins over the current-floor tint, which wins over
            // the plain background.
            paint.setColor(selected ? 0xFFB8A888 : current ? 0xFFF0D890 : 0xFFEADECB);
            bounds.set(left, top, right, bottom);
            canvas.drawRoundRect(bounds, 6, 6, paint);
            paint.setColor(0xFF000000);
            paint.setTextSize(font.getTextSize());
            // Centres the label. The x offset is half the free width, and the baseline is the
            // vertically centred text top minus the font's ascent.
            canvas.drawText(label, left + ((width - font.measureText(label)) >> 1),
                    top + ((height - font.getTextSize()) >> 1) - font.getAscent(), paint);
            // Text size and colour are restored so the caller's Paint comes back as it was given,
            // apart from its style.
            paint.setTextSize(size);
            paint.setColor(color);
        }
    }
}
