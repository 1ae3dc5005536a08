/*
 * A widget over the map area that turns taps into a two-tap walk. onTouch converts a tap to a
 * tile, then either starts walking the stored path or builds a new one with findPath. pathX/pathY
 * hold the steps from the first tile to the target, and next points at the step still to take.
 * step() moves the hero one tile through GameMapScreen.moveHero, and refresh() clears everything
 * when the walk ends or goes off course. draw shows the remaining steps as dots and the target as
 * a square.
 */
package app.battle;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.cell.GameMap;
import app.cell.PlayerState;
import app.game.GameData;

import com.symetra.manager.Screen;
import com.symetra.manager.Widget;

/**
 * 英雄的触摸控制: the first tap on a tile shows a path to it, a second tap on the same tile walks
 * it one step per tick (PlayerState.tick() calls step() while the hero stands still).
 */
public class GameSettings extends Widget {
    private final GameMapScreen owner;
    // 路径(不含起点,含终点)
    private int[] pathX = new int[0];
    private int[] pathY = new int[0];
    private int pathLength;
    /**
     * Index of the next tile to enter; entries before it have already been walked.
     */
    private int next;
    private boolean walking;
    private int targetX = -1;
    private int targetY = -1;

    public GameSettings(Screen father, GameMapScreen owner, int width, int height) {
        super(father, 0);
        this.owner = owner;
        setSize(width, height);
    }

    /** 清除路径并停止行走 */
    public void refresh() {
        pathLength = 0;
        next = 0;
        walking = false;
        targetX = targetY = -1;
    }

    public boolean isWalking() {
        return walking;
    }

    /**
     * Returns true when the tap is inside the map area and handled. A second tap on the target
     * starts the walk; any other tile gets a new path (none when it cannot be reached, and none
     * to a wall).
     */
    public boolean onTouch(int x, int y) {
        GameMap map = owner.currentMap;
        if (!visible || map == null || !contains(x, y)) {
            return false;
        }
        // Integer division maps pixels to a tile. A tap inside the widget but past the map's tiles
        // fails the bound check that follows.
        int tx = (x - left) / GameData.tileWidth;
        int ty = (y - top) / GameData.tileHeight;
        // A second tap on the target with a path ready starts the walk. A tap during a walk falls
        // through and replaces the path.
        if (pathLength > 0 && !walking && tx == targetX && ty == targetY) {
            walking = true;
            return true;
        }
        refresh();
        if (tx < map.width && ty < map.height && map.cells[ty][tx].type != 2) {
            findPath(map, tx, ty);
        }
        return true;
    }

    /** 广度优先搜索: only road tiles (kind 0) are passed through; the target may be any kind. */
    private void findPath(GameMap map, int tx, int ty) {
        PlayerState p = GameData.player;
        int w = map.width, h = map.height;
        int sx = p.posX, sy = p.posY;
        if (sx < 0 || sy < 0 || sx >= w || sy >= h || (sx == tx && sy == ty)) {
            return;
        }
        // from[] holds each visited tile's predecessor as y * w + x, with -1 for unvisited. The
        // start points to itself, so the backtrack loops stop there.
        int[] from = new int[w * h];
        java.util.Arrays.fill(from, -1);
        int[] queue = new int[w * h];
        int head = 0, tail = 0;
        int start = sy * w + sx, goal = ty * w + tx;
        from[start] = start;
        queue[tail++] = start;
        // Breadth-first search stops once the goal is reached, so the path found has the fewest
        // steps.
        while (head < tail && from[goal] < 0) {
            int c = queue[head++];
            int cx = c % w, cy = c / w;
            for (int d = 0; d < 4; d++) {
                int nx = cx + (d == 0 ? -1 : d == 1 ? 1 : 0);
                int ny = cy + (d == 2 ? 1 : d == 3 ? -1 : 0);
                if (nx < 0 || ny < 0 || nx >= w || ny >= h) {
                    continue;
                }
                int n = ny * w + nx;
                if (from[n] >= 0) {
                    continue;
                }
                // The goal is accepted whatever its type, so only the last step may be a non-road
                // tile.
                if (n == goal || map.cells[ny][nx].type == 0) {
                    from[n] = c;
                    queue[tail++] = n;
                }
            }
        }
        if (from[goal] < 0) {
            return;
        }
        int len = 0;
        // The first pass counts the steps. The second fills the arrays backwards, so index 0 is
        // the tile next to the hero. Example: hero at (1,1) and target (3,1) over road give (2,1),
        // (3,1).
        for (int c = goal; c != start; c = from[c]) {
            len++;
        }
        pathX = new int[len];
        pathY = new int[len];
        int i = len;
        for (int c = goal; c != start; c = from[c]) {
            i--;
            pathX[i] = c % w;
            pathY[i] = c / w;
        }
        pathLength = len;
        next = 0;
        targetX = tx;
        targetY = ty;
    }

    /** 走一步: ends the walk when the hero did not reach the tile, or at the target. */
    public void step() {
        if (!walking || next >= pathLength) {
            return;
        }
        PlayerState p = GameData.player;
        int nx = pathX[next], ny = pathY[next];
        int dx = nx - p.posX, dy = ny - p.posY;
        if (Math.abs(dx) + Math.abs(dy) != 1) {
            refresh();
            return;
        }
        // Direction codes follow findPath's neighbour order: 0 is x - 1, 1 is x + 1, 2 is y + 1, 3
        // is y - 1.
        int dir = dx < 0 ? 0 : dx > 0 ? 1 : dy > 0 ? 2 : 3;
        owner.moveHero(dir);
        // If moveHero did not place the hero on the planned tile, the walk stops and the path is
        // cleared.
        if (p.posX != nx || p.posY != ny) {
            refresh();
            return;
        }
        next++;
        if (next >= pathLength) {
            refresh();
        }
    }

    /** Touches reach onTouch through GameMapScreen; the widget itself consumes none. */
    @Override
    public boolean onTouchEvent(int action, int x, int y) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (pathLength <= 0) {
            return;
        }
        int tw = GameData.tileWidth, th = GameData.tileHeight;
        int color = paint.getColor();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(walking ? 0x8000C0FF : 0x80FFFFFF);
        // The dots skip the last entry, the target, which gets the square instead.
        for (int i = next; i < pathLength - 1; i++) {
            canvas.drawCircle(left + pathX[i] * tw + (tw >> 1), top + pathY[i] * th + (th >> 1),
                    tw / 6f, paint);
        }
        // 终点
        int x = left + targetX * tw, y = top + targetY * th;
        paint.setColor(0x60FFD700);
        canvas.drawRect(x + 2, y + 2, x + tw - 2, y + th - 2, paint);
        paint.setColor(color);
    }
}
