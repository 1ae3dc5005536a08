/*
 * Lays out the main menu once, in its constructor, as a title above two centred columns of three
 * buttons, and then dispatches taps. Each new-game button opens an UpgradeScreen with difficulty
 * 1, 2 or 3, and load opens an ArchiveMenu; both show the next screen before closing this one. The
 * leaderboard button starts a score download behind a loading indicator, and exit ends the
 * process. The background is a scaled image, with a solid colour used when the image is missing.
 */
package app.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.ui.ArchiveMenu;

import com.symetra.ad.ScoreUploader;
import com.symetra.manager.BitmapManager;
import com.symetra.manager.Font;
import com.symetra.manager.GameActivity;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.TextButton;
import com.symetra.manager.TextLabel;
import com.symetra.manager.Widget;

/**
 * 主菜单 (screen 0): a new game at one of three difficulties, load, the leaderboard, exit.
 */
public class MainMenuScreen extends Screen {
    public final TextLabel titleLabel;
    public final Widget easyButton;
    public final Widget normalButton;
    public final Widget hardButton;
    public final Widget loadButton;
    public final Widget rankButton;
    public final Widget exitButton;

    public MainMenuScreen() {
        super(true);
        setPosition(0, 0);
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();

        titleLabel = new TextLabel(this, "魔塔", -1, 0xFFFFFFFF, Font.create(Font.SIZE_LARGE), 2);
        titleLabel.setClickable(false);
        addItem(titleLabel);

        // 左列: 新游戏的三种难度; 右列: 读取, 排行榜, 退出
        easyButton = new TextButton(this, "简单");
        normalButton = new TextButton(this, "普通");
        hardButton = new TextButton(this, "困难");
        loadButton = new TextButton(this, "读取游戏");
        rankButton = new TextButton(this, "排行榜");
        exitButton = new TextButton(this, "退出游戏");
        // Both columns share one cell width, taken from the wider of the easy and load buttons, so
        // buttons of different widths centre inside equal columns.
        int bw = Math.max(easyButton.width, loadButton.width);
        int bh = easyButton.height;
        // The vertical gap is half a button height.
        int gap = bh >> 1;
        int columnGap = 40;
        // Centres the block made of the title, one gap, and three rows with two gaps between them.
        // For example, sh 480, title 40, bh 40 and gap 20 give (480-40-20-160)/2 = 130.
        int top = (sh - titleLabel.height - gap - (bh * 3 + gap * 2)) >> 1;
        titleLabel.setPosition(sw >> 1, top);
        int y = titleLabel.bottom + gap;
        // The two columns plus the 40-pixel gap are centred as one unit, and each button is then
        // centred within its column width.
        int leftX = (sw - bw * 2 - columnGap) >> 1;
        int rightX = leftX + bw + columnGap;
        Widget[] left = {easyButton, normalButton, hardButton};
        Widget[] right = {loadButton, rankButton, exitButton};
        for (int i = 0; i < 3; i++) {
            left[i].setPosition(leftX + ((bw - left[i].width) >> 1), y + i * (bh + gap));
            right[i].setPosition(rightX + ((bw - right[i].width) >> 1), y + i * (bh + gap));
            addItem(left[i]);
            addItem(right[i]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
        int sw = GameView.getScreenWidth();
        int sh = GameView.getScreenHeight();
        Bitmap bg = BitmapManager.getBitmap("menubg.jpg", sw, sh);
        if (bg != null) {
            canvas.drawBitmap(bg, 0, 0, null);
        } else {
            // Fallback fill used when the background image cannot be loaded.
            canvas.drawColor(0xFF3A2A1A);
        }
    }

    /** The activity finishes. */
    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if (item == easyButton || item == normalButton || item == hardButton) {
            // Difficulty codes handed to UpgradeScreen: easy 1, normal 2, hard 3.
            int difficulty = item == easyButton ? 1 : item == normalButton ? 2 : 3;
            // shown before this closes: an empty stack would reopen the main menu
            new UpgradeScreen(true, difficulty).show();
            close();
        } else if (item == loadButton) {
            // Same order as the new-game branch: the archive menu is shown before this screen
            // closes.
            new ArchiveMenu(true).show();
            close();
        } else if (item == rankButton) {
            GameActivity.showLeaderboardLoading();
            // The menu stays open; only the loading indicator and the download are started here.
            ScoreUploader.download();
        } else if (item == exitButton) {
            GameActivity.getInstance().exitProcess();
        }
    }
}
