/*
 * A full-screen leaderboard with three columns, one per difficulty, each a coloured title above a
 * scroll container of five ranked rows. The rows come from the public static record and name
 * arrays, which callers must fill before building the screen. The constructor then swaps in fresh
 * empty arrays, so each batch of data feeds one screen. A bottom row, headed by "我", shows the
 * player's own scores read from the activity's prefs keys point1, point2 and point3, each
 * defaulting to 0. The back button returns to screen 0.
 */
package app.battle;

import com.symetra.manager.Font;
import com.symetra.manager.GameActivity;
import com.symetra.manager.GameView;
import com.symetra.manager.Screen;
import com.symetra.manager.ScrollContainer;
import com.symetra.manager.TextButton;
import com.symetra.manager.TextLabel;
import com.symetra.manager.Widget;

import app.game.GameData;

/**
 * 用于显示战绩排行榜
 */
public class LevelSelectScreen extends Screen {
  
    private Widget backButton;
    //数据存储变量
    public static int[] simpleRecords = new int[5];
    public static int[] normalRecords = new int[5];
    public static int[] hardRecords = new int[5];
    public static String[] simpleNames = new String[5];
    public static String[] normalNames = new String[5];
    public static String[] hardNames = new String[5];
    //显示组件
    TextLabel selfLabel;
    TextLabel simpleModeLabel;
    TextLabel normalModeLabel;
    TextLabel hardModeLabel;
    TextLabel point1Label;
    TextLabel point2Label;
    TextLabel point3Label;

    //构造函数
    public LevelSelectScreen() {
        super(true);
        super.setPosition(0, 0);
        int screenWidth = GameView.getScreenWidth();
        int screenHeight = GameView.getScreenHeight();
        // "我" 文本
        selfLabel = new TextLabel(this, "我", -1, -1, Font.create(Font.SIZE_LARGE), 0);
        // The "我" label sits at the left edge, 20 px above the bottom, and acts as the header of
        // the player's own score row.
        selfLabel.setPosition(0, screenHeight - selfLabel.height - 20);
        addItem(selfLabel);
        //构建简单模式的文本与布局模式文字部分
        simpleModeLabel = new TextLabel(this, "简单模式", -1, 0xFF42D8F8, Font.create(Font.SIZE_LARGE), 0);
        // The columns start at selfLabel.right, which keeps the first column clear of the "我"
        // header.
        simpleModeLabel.setPosition(selfLabel.right, 0);
        addItem(simpleModeLabel);

        //数据表格部分
        ScrollContainer scrollContainer1 =
            new ScrollContainer(this, Font.SIZE_SMALL, selfLabel.right,
                simpleModeLabel.bottom + 10, selfLabel.right + 25 + (screenWidth / 4),
                screenHeight - 10);

        // 数据存入和呈现
        for (int i = 0; i < simpleRecords.length; i++) {
            // Every one of the five slots becomes a row, filled or not, so the list always shows
            // five ranks.
            int getpoint = simpleRecords[i];
            RecordItem recordItem1 = new RecordItem(this, i, simpleNames[i],
                GameData.formatRecord(getpoint), true);
            scrollContainer1.addItem(recordItem1);
        }
        addItem(scrollContainer1);
        //总布局 （文字和数据部分）
        //构造普通模式文字对象
        normalModeLabel = new TextLabel(this, "普通模式", -1, 0xFFFF9A37,
            Font.create(Font.SIZE_LARGE), 0);
        // Each later column starts 2 px to the right of the one before. The right edges step by a
        // quarter screen plus 20 px: with a screen width of 800 and selfLabel.right of 40, the
        // containers end at 265, 485 and 705.
        normalModeLabel.setPosition(scrollContainer1.right + 2, 0);
        addItem(normalModeLabel);
        //构造数据对象
        ScrollContainer scrollContainer2 =
            new ScrollContainer(this, Font.SIZE_SMALL, scrollContainer1.right + 2,
                normalModeLabel.bottom + 10, selfLabel.right + 45 + (screenWidth / 2),
                screenHeight - 10);
        //填入数据
        for (int i = 0; i < normalRecords.length; i++) {
            int getpoint = normalRecords[i];
            RecordItem recordItem2 = new RecordItem(this, i, normalNames[i],
                GameData.formatRecord(getpoint), true);
            scrollContainer2.addItem(recordItem2);
        }
        addItem(scrollContainer2);

        //构造困难模式文字
        hardModeLabel = new TextLabel(this, "困难模式", -1, 0xFFF83C3C,
            Font.create(Font.SIZE_LARGE), 0);
        hardModeLabel.setPosition(scrollContainer2.right + 2, 0);
        addItem(hardModeLabel);
        //构造数据对象
        ScrollContainer scrollContainer3 =
            new ScrollContainer(this, Font.SIZE_SMALL, scrollContainer2.right + 2,
                hardModeLabel.bottom + 10, selfLabel.right + 65 + (screenWidth / 4 * 3),
                screenHeight - 10);
        //填入数据
        for (int i = 0; i < hardRecords.length; i++) {
            int getpoint = hardRecords[i];
            RecordItem recordItem3 = new RecordItem(this, i, hardNames[i],
                GameData.formatRecord(getpoint), true);
            scrollContainer3.addItem(recordItem3);
        }
        addItem(scrollContainer3);

        //显示自己的成绩
        point1Label =
            new TextLabel(this,
                GameData.formatRecord(GameActivity.getInstance()
                    .prefs.getInt("point1", 0)), -1, -1,
                Font.create(Font.SIZE_SMALL), 0);
        // Centres the score under its column: the column's right edge minus half the column width
        // gives its midpoint, and half the label width is then taken off. A 225-wide column ending
        // at 265 with a 40-wide label puts the label at 265-112-20 = 133.
        point1Label.setPosition(scrollContainer1.right - (scrollContainer1.width >> 1)
            - (point1Label.width >> 1), selfLabel.top + 4);
        addItem(point1Label);
        point2Label =
            new TextLabel(this,
                GameData.formatRecord(GameActivity.getInstance()
                    .prefs.getInt("point2", 0)), -1, -1,
                Font.create(Font.SIZE_SMALL), 0);
        point2Label.setPosition(scrollContainer2.right - (scrollContainer2.width >> 1)
            - (point2Label.width >> 1), selfLabel.top + 4);
        addItem(point2Label);
        point3Label =
            new TextLabel(this,
                GameData.formatRecord(GameActivity.getInstance()
                    .prefs.getInt("point3", 0)), -1, -1,
                Font.create(Font.SIZE_SMALL), 0);
        point3Label.setPosition(scrollContainer3.right - (scrollContainer3.width >> 1)
            - (point3Label.width >> 1), selfLabel.top + 4);
        addItem(point3Label);

        //返回按键
        backButton = new TextButton(this, "返回");
        backButton.setPosition(screenWidth - backButton.width - 10, screenHeight - backButton.height
            - 10);
        backButton.setAlpha(204);
        addItem(backButton);

        //重置数据存储变量
        simpleRecords = new int[5];
        normalRecords = new int[5];
        hardRecords = new int[5];
        simpleNames = new String[5];
        normalNames = new String[5];
        hardNames = new String[5];
    }

    //点击事件处理
    @Override
    protected void onItemClick(Widget item) {
        super.onItemClick(item);
        if (item == backButton) {
            // Opens screen 0 and restores the frame delay to 120.
            GameView.getScreenManager().openScreen(0);
            GameView.frameDelay = 120;
        }
    }

}
