/*
 * A singleton dialog listing the current floor's monster kinds in a scrollable table beside a back
 * button. setMonsters deduplicates the given monsters by id into rows, resets the scroll and shows
 * the dialog. MonsterTable draws each visible row with image, name, skill, stats, rewards and the
 * hero's expected loss from calcLoss. The loss is coloured red when the fight cannot be won or
 * would cost at least the hero's current hp.
 */
package app.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import app.cell.Monster;
import app.game.GameData;

import com.symetra.manager.BitmapManager;
import com.symetra.manager.Font;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextButton;
import com.symetra.manager.Widget;

/**
 * 心镜 (item 10): the floor's monsters, one row per kind, with their stats and what a fight would
 * cost: turns = ceil(hp / damage to the monster), loss = (turns - 1) * damage to the hero * attacks.
 */
public class MonsterListDialog extends Screen {
    private static MonsterListDialog instance;

    public final Widget backButton;
    final MonsterTable table;

    private MonsterListDialog() {
        super(true);
        setPosition(0, 0);
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();
        backButton = new TextButton(this, "返回");
        backButton.setPosition(sw - backButton.width - 10, sh - backButton.height - 10);
        table = new MonsterTable(this);
        // The table fills the left of the screen up to 10 pixels short of the back button, with
        // 10-pixel margins top and bottom.
        table.setSize(backButton.left - 20, sh - 20);
        table.setPosition(10, 10);
        addItem(table);
        addItem(backButton);
    }

    public static MonsterListDialog getInstance() {
        if (instance == null) {
            instance = new MonsterListDialog();
        }
        return instance;
    }

    /** One row per distinct monster id, in id order; shows the dialog. */
    public void setMonsters(Monster[] monsters) {
        // Indexed by the id read as unsigned (& 0xFF), so every byte id, negative ones included,
        // gets a slot from 0 to 255. Only the first monster seen for each id is kept.
        Monster[] byId = new Monster[256];
        int count = 0;
        for (Monster m : monsters) {
            if (m != null && byId[m.monsterId & 0xFF] == null) {
                byId[m.monsterId & 0xFF] = m;
                count++;
            }
        }
        // The second pass walks the id table in order, so rows come out sorted by id whatever the
        // map order. Null entries are ignored, and an empty input gives zero rows.
        Monster[] rows = new Monster[count];
        int i = 0;
        for (Monster m : byId) {
            if (m != null) {
                rows[i++] = m;
            }
        }
        table.rows = rows;
        // Scroll is reset so a shorter list never opens scrolled past its end.
        table.scroll = 0;
        show();
    }

    /** 战斗损失, or -1 when the hero cannot hurt the monster. */
    public static int calcLoss(Monster m) {
        int toMonster = GameData.calcDamageToMonster(m);
        if (toMonster <= 0) {
            return -1;
        }
        // Integer ceiling division: hp 100 with 30 damage per hit gives (100+29)/30 = 4 turns.
        int turns = (m.hp + toMonster - 1) / toMonster;
        // Negative damage to the hero counts as 0.
        int toHero = Math.max(0, GameData.calcDamageToHero(m));
        // The monster answers turns-1 of the hero's hits, attackTimes times each. For example, 4
        // turns, 15 damage and 2 attacks give 3*15*2 = 90. With hp 0 or less, turns is 0 and the
        // clamp gives 0.
        return Math.max(0, turns - 1) * toHero * m.attackTimes;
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
        }
    }

    /** The rows, scrolled by dragging when they do not fit. */
    static final class MonsterTable extends Widget {
        /**
         * setMonsters replaces these rows and resets scroll directly.
         */
        Monster[] rows = new Monster[0];
        int scroll;
        private int lastY;
        private boolean dragging;
        private final Font font = Font.create(Font.SIZE_SMALL);
        /**
         * Each row is tall enough for a tile image or two text lines, whichever is larger, plus 10
         * pixels.
         */
        private final int rowHeight = Math.max(GameData.tileHeight, font.getHeight() * 2) + 10;

        MonsterTable(Screen father) {
            super(father, 0);
        }

        @Override
        public boolean onTouchEvent(int action, int x, int y) {
            if (action == MotionEvent.ACTION_DOWN) {
                // A drag starts only when the press lands inside the table. Later moves and the
                // release are consumed only while such a drag is active.
                dragging = contains(x, y);
                lastY = y;
                return dragging;
            }
            if (!dragging) {
                return false;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                // The largest scroll leaves the last row at the bottom edge. For example, 10 rows
                // of 60 in a height of 400 give a max of 200, and a list that fits gives 0.
                int max = Math.max(0, rows.length * rowHeight - height);
                // Moving the finger down (y grows) lowers scroll, so the content follows the
                // finger.
                scroll = Math.max(0, Math.min(max, scroll - (y - lastY)));
                lastY = y;
            } else {
                // Any other action, such as up or cancel, ends the drag.
                dragging = false;
            }
            return true;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            int color = paint.getColor();
            float size = paint.getTextSize();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(font.getTextSize());
            int tw = GameData.tileWidth, th = GameData.tileHeight;
            int lineH = font.getHeight();
            int x0 = left + tw + 12;
            // The stats column starts after the image, plus the measured width of a fixed
            // five-character name, plus 12 pixels of padding.
            int x1 = x0 + font.measureText("魔法师元帅") + 12;
            // With no player, hp is 0, so every loss is drawn red.
            int hp = GameData.player == null ? 0 : GameData.player.hp;
            canvas.save();
            // The clip keeps partly scrolled rows inside the table, and the matching restore
            // removes the clip afterwards.
            canvas.clipRect(left, top, right, bottom);
            for (int i = 0; i < rows.length; i++) {
                Monster m = rows[i];
                int y = top + i * rowHeight - scroll;
                // Rows lying wholly above or below the table are skipped; partly visible rows are
                // drawn and clipped.
                if (y + rowHeight < top || y > bottom) {
                    continue;
                }
                // Alternating translucent stripes; stopping each stripe 2 pixels short leaves a
                // separator between rows.
                paint.setColor((i & 1) == 0 ? 0x30FFFFFF : 0x18FFFFFF);
                canvas.drawRect(left, y, right, y + rowHeight - 2, paint);
                Bitmap b = BitmapManager.getBitmap("monster/" + m.monsterId + "_0.png", tw, th);
                if (b != null) {
                    canvas.drawBitmap(b, left + 6, y + ((rowHeight - th) >> 1), null);
                }
                // The first baseline sits 5 pixels below the row top, and the second one line
                // height lower.
                int base1 = y + 5 - (int) font.getAscent();
                int base2 = base1 + lineH;
                paint.setColor(0xFFFFD700);
                canvas.drawText(m.monsterName == null ? "?" : m.monsterName, x0, base1, paint);
                paint.setColor(0xFFC0C0C0);
                canvas.drawText(m.skill == null ? "" : m.skill, x0, base2, paint);
                paint.setColor(0xFFFFFFFF);
                canvas.drawText("生命 " + m.hp + "  攻击 " + GameData.getMonsterAttack(m)
                        + "  防御 " + GameData.getMonsterDefence(m) + "  敏捷 " + m.missPoint, x1, base1, paint);
                String reward = "金币 " + GameData.getMonsterCoins(m) + "  经验 " + GameData.getMonsterExps(m) + "  损失 ";
                canvas.drawText(reward, x1, base2, paint);
                int loss = calcLoss(m);
                // Red when the monster cannot be hurt or the loss is at least the hero's hp; green
                // otherwise.
                paint.setColor(loss < 0 || loss >= hp ? 0xFFFF4040 : 0xFF60FF60);
                // The loss value is placed right after the reward prefix by measuring that prefix.
                canvas.drawText(loss < 0 ? "无法战胜" : String.valueOf(loss), x1 + font.measureText(reward), base2, paint);
            }
            canvas.restore();
            paint.setTextSize(size);
            paint.setColor(color);
        }
    }
}
