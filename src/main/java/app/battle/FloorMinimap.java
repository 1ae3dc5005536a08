/*
 * A side-panel widget that paints the current floor into a cached bitmap, one square per cell
 * coloured by cell.type, and draws it with a hero marker each frame. refresh rebuilds the cache
 * from GameMapScreen's currentMap and sets cellSize and the offsets that draw relies on. update
 * calls refresh every REBUILD_INTERVAL ms, and draw calls it if no cache exists yet. A press
 * inside the widget sets selectedFloor, and while it is set draw adds a light overlay.
 */
package app.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import app.cell.Cell;
import app.cell.GameMap;
import app.cell.PlayerState;
import app.game.GameData;

import com.symetra.manager.Screen;
import com.symetra.manager.Widget;

/**
 * 侧栏的小地图: one coloured square per tile of the current floor, the hero marked. While it is
 * touched, selectedFloor holds the floor shown (the hero then does not walk). The floor is drawn
 * in the box's top-left corner, one tile short of its size, so the floor and difficulty labels
 * the panel puts at its bottom-right corner stay uncovered.
 */
public class FloorMinimap extends Widget {
    // 按格子种类的颜色: 路 楼梯 墙 怪物 物品 门 NPC 装备 商店
    private static final int[] COLORS = {0xFF6E5A3C, 0xFFF0F0F0, 0xFF2E1E10, 0xFFE03030,
            0xFF40B0FF, 0xFFFFC830, 0xFF40D040, 0xFFE070FF, 0xFFFF9020};
    private static final long REBUILD_INTERVAL = 500;

    /**
     * -1 while not touched; otherwise GameMapScreen's floorIndex at the moment of the press.
     */
    public int selectedFloor = -1;

    private Bitmap cache;
    private Canvas cacheCanvas;
    private final Paint cachePaint = new Paint();
    private long lastBuild;
    private int cellSize;
    private int offsetX;
    private int offsetY;
    private int drawnWidth;
    private int drawnHeight;

    public FloorMinimap(Screen father, int width) {
        super(father, 0);
        int size = Math.min(width, 200);
        setSize(size, size);
    }

    /** 重画缓存 */
    public void refresh() {
        GameMapScreen screen = GameMapScreen.getInstance();
        GameMap map = screen == null ? null : screen.currentMap;
        if (cache == null) {
            // The cache is created once, at the widget's size. Math.max stops a zero size from
            // failing bitmap creation.
            cache = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cache);
        }
        // The cache is cleared to transparent on every rebuild, so a missing or empty map leaves a
        // blank minimap.
        cache.eraseColor(0);
        if (map == null || map.width <= 0 || map.height <= 0) {
            cellSize = 0;
            return;
        }
        // Example: a 200-pixel box with 32-pixel tiles and an 11x11 floor gives side 168 and
        // cellSize 168 / 11 = 15, so the drawn area is 15 * 11 + 2 = 167 pixels. cellSize never
        // goes below 1.
        int side = Math.min(width, height) - GameData.tileWidth;
        cellSize = Math.max(1, Math.min(side / map.width, side / map.height));
        cachePaint.setColor(0xC0000000);
        drawnWidth = cellSize * map.width + 2;
        drawnHeight = cellSize * map.height + 2;
        cacheCanvas.drawRect(0, 0, drawnWidth, drawnHeight, cachePaint);
        offsetX = offsetY = 1;
        for (int y = 0; y < map.height; y++) {
            for (int x = 0; x < map.width; x++) {
                Cell cell = map.cells[y][x];
                // A null cell and any type outside COLORS both get COLORS[0].
                int kind = cell == null ? 0 : cell.type;
                cachePaint.setColor(kind >= 0 && kind < COLORS.length ? COLORS[kind] : COLORS[0]);
                int l = offsetX + x * cellSize, t = offsetY + y * cellSize;
                // Each square stops one pixel short on the right and bottom, leaving a grid gap.
                // The offset of 1 leaves a border inside the dark backing.
                cacheCanvas.drawRect(l, t, l + cellSize - 1, t + cellSize - 1, cachePaint);
            }
        }
    }

    public void reset() {
        selectedFloor = -1;
    }

    @Override
    public void update(long systemTime, boolean isTransition, boolean isTransitionOn, float transitionOffset) {
        super.update(systemTime, isTransition, isTransitionOn, transitionOffset);
        // Cells change without a refresh (doors, goods): rebuild now and then.
        if (systemTime - lastBuild >= REBUILD_INTERVAL) {
            lastBuild = systemTime;
            refresh();
        }
    }

    @Override
    public boolean onTouchEvent(int action, int x, int y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press is claimed only inside the visible widget. Moves are claimed only while
                // a press is held. Any other action ends the hold and reports whether one was
                // held.
                if (visible && contains(x, y)) {
                    selectedFloor = GameMapScreen.getInstance().floorIndex;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return selectedFloor >= 0;
            default:
                boolean was = selectedFloor >= 0;
                selectedFloor = -1;
                return was;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (cache == null) {
            refresh();
        }
        canvas.drawBitmap(cache, left, top, null);
        PlayerState p = GameData.player;
        if (cellSize > 0 && p != null) {
            int color = paint.getColor();
            paint.setStyle(Paint.Style.FILL);
            // The marker uses the same offsets and cellSize as the cache: an outer square one
            // pixel larger than the cell, with an inner one inset by a pixel.
            int l = left + offsetX + p.posX * cellSize, t = top + offsetY + p.posY * cellSize;
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(l - 1, t - 1, l + cellSize, t + cellSize, paint);
            paint.setColor(0xFF0060FF);
            canvas.drawRect(l + 1, t + 1, l + cellSize - 2, t + cellSize - 2, paint);
            paint.setColor(color);
        }
        if (selectedFloor >= 0 && cellSize > 0) {
            int color = paint.getColor();
            paint.setColor(0x40FFFFFF);
            canvas.drawRect(left, top, left + drawnWidth, top + drawnHeight, paint);
            paint.setColor(color);
        }
    }
}
