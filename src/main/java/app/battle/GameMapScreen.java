/*
 * Runs the main play screen of a floor-based tower game. It lays out an 11-by-11 tile map on the
 * left and a side panel on the right with item slots, stat labels, key counters and a floor
 * minimap, then animates and draws the current floor every frame. Floors live in a 56-slot array
 * indexed 0 to 55. enterFloor only records a pending floor and sets mapState to 2; the next onTick
 * runs loadCurrentFloor, which reads the map asset once, places the hero and ends in
 * onFloorChanged. moveHero hands the target cell to a handler for its type, while moveHeroTo
 * updates the player position and fires floor-specific teleports and dialogs; state is shared
 * through GameData.player and GameData.progress, and saveGame and loadGame use one byte layout.
 */
package app.battle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import app.anim.CellAnimation;
import app.anim.GoodsAnimation;
import app.cell.Cell;
import app.cell.DoorCell;
import app.cell.EquipCell;
import app.cell.GameMap;
import app.cell.GoodsCell;
import app.cell.Monster;
import app.cell.NpcCell;
import app.cell.PlayerState;
import app.cell.ProgressFlags;
import app.cell.RoadCell;
import app.cell.ShopCell;
import app.cell.StairCell;
import app.cell.WallCell;
import app.game.GameController;
import app.game.GameData;
import app.core.GameEvent;
import app.action.DoorCellHandler;
import app.action.EquipCellHandler;
import app.action.GoodsCellHandler;
import app.event.MapEventHandler;
import app.event.MessageDialogQueue;
import app.event.NpcInteraction;
import app.action.RoadCellHandler;
import app.action.ShopCellHandler;
import app.action.StairCellHandler;
import app.util.ByteUtil;
import app.util.Listener;
import app.util.ObjectList;
import app.util.TickRegistry;

import com.symetra.manager.BitmapManager;
import com.symetra.manager.Font;
import com.symetra.manager.GameActivity;
import com.symetra.manager.Screen;
import com.symetra.manager.GameView;
import com.symetra.manager.MessageToast;
import com.symetra.manager.TextBox;
import com.symetra.manager.TextLabel;
import com.symetra.manager.Widget;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A single instance is created lazily by getInstance. It is registered with TickRegistry as a
 * Listener only while a floor load is pending.
 */
public class GameMapScreen extends Screen implements Listener {//多用单实例模式
	private static GameMapScreen instance;

	/**
	 * Loaded floors indexed by floor index 0–55. A slot stays null until the floor is first
	 * visited, and a loaded map is reused on later visits, so changes made to its cells persist.
	 */
	public GameMap[] maps;

	/**
	 * Index into maps of the floor on screen: 0–24 are the B floors, 25 is the starting floor,
	 * 26–45 are the upper floors and 46–55 the Y range, as named in updateFloorLabel.
	 */
	public int floorIndex;

	/**
	 * Screen rectangle of the tile grid; tile (x, y) is drawn at left + x*tileWidth, top +
	 * y*tileHeight.
	 */
	public Rect mapBounds;
	public Rect sidePanelBounds;
	/**
	 * Lowest and highest floor index visited so far; saveGame writes only the maps in this range.
	 */
	public int lowestFloor;
	public int highestFloor;
	public GameMap currentMap;
	/**
	 * Tile the hero should stand on after the pending load. A negative value makes
	 * loadCurrentFloor pick the first stair cell instead.
	 */
	public int heroX;
	public int heroY;

	/**
	 * Pixel position the sprite is drawn at. update() slides it toward heroTargetX/Y; while the
	 * two differ the hero counts as moving and moveHero ignores input.
	 */
	private int heroDrawX;
	private int heroDrawY;
	private int heroTargetX;
	private int heroTargetY;


	/**
	 * True between pauseTicking and resumeTicking, that is while registered with TickRegistry for
	 * a floor load.
	 */
	private boolean paused;

	/**
	 * System time of the previous update(). The gap to the next update is added to elapsedMillis,
	 * so this must be reset whenever timing restarts, or the first gap would include the time
	 * spent away.
	 */
	public long lastTickTime;
	public long elapsedMillis;
	/**
	 * Whole seconds last shown in timerLabel; the label is rewritten only when elapsedMillis
	 * passes the next full second.
	 */
	public long elapsedSeconds;

	public TextLabel timerLabel;
	public TextBox classLabel;
	public TextBox statusLabel;
	public TextLabel levelLabel;
	public TextLabel hpLabel;
	public TextLabel attackLabel;
	public TextLabel defenseLabel;
	public TextLabel agilityLabel;
	public TextLabel expLabel;
	public TextBox floorButton;
	public TextBox difficultyButton;
	public TextLabel yellowKeyCount;
	public TextLabel blueKeyCount;
	public TextLabel redKeyCount;
	public TextLabel coinCount;
	public FloorMinimap floorMinimap;

	public Widget monsterListButton;
	public Widget yellowKeyItem;
	public Widget blueKeyItem;
	public Widget redKeyItem;
	public Widget coinItem;
	public Widget itemUseButton;
	public Widget placeDoorButton;
	public Widget placeMonsterButton;
	public Widget slot14Button;
	public Widget slot17Button;
	public Widget slot21Button;
	public Widget slot22Button;
	public TextBox menuButton;

	public GameSettings hero;

	/**
	 * 1 while the floor is idle, 2 while a load requested by enterFloor waits for the next onTick.
	 */
	public int mapState;

	/**
	 * Floor index that loadCurrentFloor will load; only enterFloor sets it.
	 */
	public int pendingFloor;

	private MessageToast messageToast;

	/**
	 * Drawn under every tile in the first pass of drawContent, so cells with transparent parts
	 * show a floor behind them.
	 */
	public final RoadCell placeholderCell = new RoadCell((byte) 0);

	private GameMapScreen() throws IOException {
		int screenWidth = GameView.getScreenWidth();
		int screenHeight = GameView.getScreenHeight();

		final int COLUMN_COUNT = 4;
		maps = new GameMap[56];

		// Vertical margin that centres 11 tile rows on the screen, reused as the left margin. For
		// example, a 480-pixel screen with 40-pixel tiles gives (480 - 440) / 2 = 20, so the grid
		// spans 20..460 in both directions.
		final int MAP_INITIAL_PADDING = (screenHeight - (GameData.tileHeight * 11)) >> 1;
		mapBounds = new Rect(MAP_INITIAL_PADDING, MAP_INITIAL_PADDING,
				MAP_INITIAL_PADDING + (GameData.tileWidth * 11),
				screenHeight - MAP_INITIAL_PADDING);
		// The side panel takes everything to the right of the map, at full height.
		sidePanelBounds = new Rect(mapBounds.right, 0, screenWidth, screenHeight);

		messageToast = new MessageToast(this,
				(mapBounds.width() * 2) / 3, 2);
		messageToast.setVisible(false);
		messageToast.setClickable(false);
		addItem(messageToast);

		difficultyButton = new TextBox(this, -1, Font.create(Font.SIZE_SMALL),
				true, false, 1);
		// Only difficulties 1, 2 and 3 have labels; any other value leaves the box with its
		// initial text.
		int difficulty = GameData.progress.difficulty;
		if (difficulty == 1) {
			GameData.setText("简单", difficultyButton);
		} else if (difficulty == 2) {
			GameData.setText("普通", difficultyButton);
		} else if (difficulty == 3) {
			GameData.setText("困难", difficultyButton);
		}
		difficultyButton.setVisible(false);
		difficultyButton.setPosition(screenWidth, screenHeight
				- difficultyButton.height - 2);
		addItem(difficultyButton);

		floorButton = new TextBox(this, -1, Font.create(Font.SIZE_SMALL),
				true, false, 1);
		updateFloorLabel();
		floorButton.setVisible(false);

		// Stacked just above the difficulty box, which is why that box has to be positioned first.
		floorButton.setPosition(screenWidth, difficultyButton.top - floorButton.height - 2);
		addItem(floorButton);

		menuButton = new TextBox(this, -1, Font.create(Font.SIZE_SMALL),
				true, false, 1);
		GameData.setText("菜单", menuButton);
		menuButton.setVisible(true);
		// a button: a TextBox takes no taps unless told
		menuButton.setClickable(true);
		menuButton.setPosition(screenWidth, 2);
		addItem(menuButton);

		timerLabel = new TextLabel(this, "00:00:00", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), 0);
		timerLabel.setVisible(false);
		timerLabel.setPosition(mapBounds.right, mapBounds.bottom
				- timerLabel.height);
		addItem(timerLabel);

		// Gap between four slot columns and the panel edges, capped at half a tile. For example, a
		// 340-pixel panel with 40-pixel tiles gives (340 - 160) / 5 = 36, which is cut to 20.
		int horizontalPadding = (sidePanelBounds.width() - GameData.tileWidth
				* COLUMN_COUNT)
				/ (COLUMN_COUNT + 1);
		if (horizontalPadding > (GameData.tileWidth >> 1)) {
			horizontalPadding = (GameData.tileWidth >> 1);
		}

		// Each slot is built with the goods id it stands for: 10–13 in the first row, and 14, 17,
		// 21 and 22 in the second. getGoodsItem maps the same ids back to these widgets as targets
		// for the flying-goods animation.
		monsterListButton = new GoodsSlotItem(this, (byte) 10,
				true);
		monsterListButton.setPosition(mapBounds.right + horizontalPadding,
				horizontalPadding);
		addItem(monsterListButton);

		itemUseButton = new GoodsSlotItem(this, (byte) 11,
				true);
		itemUseButton.setPosition(monsterListButton.right + horizontalPadding,
				monsterListButton.top);
		addItem(itemUseButton);

		placeDoorButton = new GoodsSlotItem(this, (byte) 12,
				true);
		placeDoorButton.setPosition(itemUseButton.right + horizontalPadding,
				monsterListButton.top);
		addItem(placeDoorButton);

		placeMonsterButton = new GoodsSlotItem(this, (byte) 13,
				true);
		placeMonsterButton.setPosition(placeDoorButton.right + horizontalPadding,
				monsterListButton.top);
		addItem(placeMonsterButton);

		slot14Button = new GoodsSlotItem(this, (byte) 14, true);
		slot14Button.setPosition(monsterListButton.left, monsterListButton.bottom
				+ horizontalPadding);
		addItem(slot14Button);

		slot17Button = new GoodsSlotItem(this, (byte) 17, true);
		slot17Button.setPosition(slot14Button.right + horizontalPadding,
				slot14Button.top);
		addItem(slot17Button);

		slot21Button = new GoodsSlotItem(this, (byte) 21, true);
		slot21Button.setPosition(slot17Button.right + horizontalPadding,
				slot14Button.top);
		addItem(slot21Button);

		slot22Button = new GoodsSlotItem(this, (byte) 22, true);
		slot22Button.setPosition(slot21Button.right + horizontalPadding,
				slot14Button.top);
		addItem(slot22Button);

		// Gap between side-panel labels: half the small font size, or a fixed 4 pixels in compact
		// mode.
		int spacing = Font.SIZE_SMALL >> 1;
		if (GameView.compactMode) {
			spacing = 4;
		}

		classLabel = new TextBox(this, -1, Font.create(Font.SIZE_SMALL),
				true, false, 0);
		GameData.setText("职业[贤者3]", classLabel);
		classLabel.setVisible(false);
		if (GameView.compactMode) {
			classLabel.setPosition(mapBounds.right + 1, slot22Button.bottom
					+ (spacing << 1));
		} else {
			classLabel.setPosition(mapBounds.right + spacing, slot22Button.bottom
					+ (spacing << 1));
		}
		addItem(classLabel);

		statusLabel = new TextBox(this, -1, Font.create(Font.SIZE_SMALL),
				true, false, 0);
		GameData.setText("状态[正常]", statusLabel);
		statusLabel.setVisible(false);
		if (GameView.compactMode) {
			statusLabel.setPosition(classLabel.right + 1, classLabel.top);
		} else {
			statusLabel.setPosition(classLabel.right + spacing, classLabel.top);
		}
		addItem(statusLabel);

		// The stat labels form two columns of three, each placed one pixel below the previous.
		// Level, agility and exp are on the left; hp, attack and defense start to the right of
		// level.
		levelLabel = new TextLabel(this, "等级 100", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), -3155187, 4, 4, 0);
		levelLabel.setVisible(false);
		levelLabel.setPosition(mapBounds.right + spacing, statusLabel.bottom + 1);
		addItem(levelLabel);

		agilityLabel = new TextLabel(this, "敏捷 100", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), -3155187, 4, 4, 0);
		agilityLabel.setVisible(false);
		agilityLabel.setPosition(levelLabel.left, levelLabel.bottom + 1);
		addItem(agilityLabel);

		expLabel = new TextLabel(this, "经验 100", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), -3155187, 4, 4, 0);
		expLabel.setVisible(false);
		expLabel.setPosition(levelLabel.left, agilityLabel.bottom + 1);
		addItem(expLabel);

		hpLabel = new TextLabel(this, "生命 1000", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), -3155187, 4, 4, 0);
		hpLabel.setVisible(false);
		hpLabel.setPosition(levelLabel.right + spacing, levelLabel.top);
		// Outside compact mode the right column is pushed further right by the width of two
		// digits.
		if (!GameView.compactMode) {
			hpLabel.setPosition(hpLabel.left
					+ Font.create(Font.SIZE_SMALL).measureText("00"), hpLabel.top);
		}
		addItem(hpLabel);

		attackLabel = new TextLabel(this, "攻击 1000", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), -3155187, 4, 4, 0);
		attackLabel.setVisible(false);
		attackLabel.setPosition(hpLabel.left, agilityLabel.top);
		addItem(attackLabel);

		defenseLabel = new TextLabel(this, "防御 1000", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), -3155187, 4, 4, 0);
		defenseLabel.setVisible(false);
		defenseLabel.setPosition(hpLabel.left, expLabel.top);
		addItem(defenseLabel);

		// Aligns the status box with the right stat column when it would otherwise sit to its
		// left.
		if (!GameView.compactMode && statusLabel.left < hpLabel.left) {
			statusLabel.setPosition(hpLabel.left, statusLabel.top);
		}

		// Key and coin icons load goods images 0, 1, 2 and 18, the same ids getGoodsItem maps to
		// them. Each count label is vertically centred on its icon.
		BitmapSprite yellowImageItem = new BitmapSprite(this, "goods/0.png");
		yellowImageItem.setVisible(false);
		yellowImageItem.setPosition(expLabel.left, expLabel.bottom + spacing);
		addItem(yellowImageItem);

		yellowKeyItem = yellowImageItem;

		yellowKeyCount = new TextLabel(this, "0", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), 0);
		yellowKeyCount.setVisible(false);
		yellowKeyCount.setPosition(yellowImageItem.right + spacing,
				yellowImageItem.top
						+ ((yellowImageItem.height - yellowKeyCount.height) >> 1));
		addItem(yellowKeyCount);

		BitmapSprite blueImageItem = new BitmapSprite(this, "goods/1.png");
		blueImageItem.setVisible(false);
		blueImageItem.setPosition(yellowImageItem.left, yellowImageItem.bottom + 1);
		addItem(blueImageItem);

		blueKeyItem = blueImageItem;

		blueKeyCount = new TextLabel(this, "0", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), 0);
		blueKeyCount.setVisible(false);
		blueKeyCount.setPosition(blueImageItem.right + spacing, blueImageItem.top
				+ ((blueImageItem.height - blueKeyCount.height) >> 1));
		addItem(blueKeyCount);

		BitmapSprite redImageItem = new BitmapSprite(this, "goods/2.png");
		redImageItem.setVisible(false);
		redImageItem.setPosition(yellowImageItem.left, blueImageItem.bottom + 1);
		addItem(redImageItem);

		redKeyItem = redImageItem;

		redKeyCount = new TextLabel(this, "0", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), 0);
		redKeyCount.setVisible(false);
		redKeyCount.setPosition(redImageItem.right + spacing, redImageItem.top + (
				(redImageItem.height - redKeyCount.height) >> 1));
		addItem(redKeyCount);

		BitmapSprite coinImageItem = new BitmapSprite(this, "goods/18.png");
		coinImageItem.setVisible(false);
		coinImageItem.setPosition(yellowImageItem.left, redImageItem.bottom + 1);
		addItem(coinImageItem);

		coinItem = coinImageItem;

		coinCount = new TextLabel(this, "0", -1, Color.BLACK,
				Font.create(Font.SIZE_SMALL), 0);
		coinCount.setVisible(false);
		coinCount.setPosition(coinImageItem.right + spacing, coinImageItem.top
				+ ((coinImageItem.height - redKeyCount.height) >> 1));
		addItem(coinCount);

		floorMinimap = new FloorMinimap(this,
				sidePanelBounds.width());
		// Centres the minimap in the side panel. If that leaves more than one tile width on its
		// right, the minimap moves so that exactly one tile width remains; it sits on the bottom
		// edge of the screen.
		int minimapLeft = sidePanelBounds.left
				+ ((sidePanelBounds.width() - floorMinimap.width) >> 1);
		if ((screenWidth - minimapLeft - floorMinimap.width) > GameData.tileWidth) {
			minimapLeft = screenWidth - floorMinimap.width
					- GameData.tileWidth;
		}

		floorMinimap.setPosition(minimapLeft, screenHeight
				- floorMinimap.height);
		addItem(floorMinimap);

		// 英雄设置
		hero = new GameSettings(this, this, mapBounds.width(),
				mapBounds.height());
		// The GameSettings widget covers exactly the map rectangle; onTouchEvent hands it screen
		// presses first.
		hero.setPosition(mapBounds.left, mapBounds.top);
		addItem(hero);

	}

	/**
	 * Builds the screen on the first call. If the constructor throws IOException, the trace is
	 * printed, null is returned and the next call tries again.
	 */
	public static final GameMapScreen getInstance() {
		if (instance == null) {
			try {
				instance = new GameMapScreen();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * Clears every cached floor, resets the player and difficulty, and requests starting floor 25
	 * with the hero on tile (5, 10). The visited range starts at MAX_VALUE/MIN_VALUE so the first
	 * loaded floor sets both bounds. The timer is reset after enterFloor because the load itself
	 * only runs on a later onTick.
	 */
	public final void newGame(int difficulty) {// 新游戏
		clearItems();

		for (int i = 0; i < maps.length; i++) {
			maps[i] = null;
		}

		lowestFloor = Integer.MAX_VALUE;
		highestFloor = Integer.MIN_VALUE;

		GameData.player.reset();

		GameData.progress.setDifficulty(difficulty);

		floorMinimap.refresh();
		hero.refresh();

		refreshStatusLabels();
		resumeTicking();

		enterFloor(25, 5, 10);
		lastTickTime = System.currentTimeMillis();
		elapsedMillis = 0;
		elapsedSeconds = 0;
		timerLabel.setText(GameData.formatTime(elapsedSeconds));
	}

	/**
	 * Shows the map screen and adds the bonuses bought before the game; UpgradeScreen zeroes them
	 * right after.
	 */
	public final void startGame() {
		show();
		GameData.player.attack += GameActivity.attackBonus;
		GameData.player.defense += GameActivity.defenseBonus;
		GameData.player.hp += GameActivity.hpBonus;
		refreshStatusLabels();
	}

	/**
	 * Rewrites every side-panel label from GameData.player; call it after any change to stats,
	 * keys or gold. Class types 0–3 and statuses 0–2 have texts, and other values leave the
	 * previous text in place.
	 */
	public final void refreshStatusLabels() {// 刷新所有状态labels
		switch (GameData.player.classType) {
			case 0:
				GameData.setText("职业[无]", classLabel);
				break;
			case 1:
				GameData.setText("职业[贤者" + GameData.player.classTier
						+ "]", classLabel);
				break;
			case 2:
				GameData.setText("职业[霸者" + GameData.player.classTier
						+ "]", classLabel);
				break;
			case 3:
				GameData.setText("职业[勇者" + GameData.player.classTier
						+ "]", classLabel);
				break;
		}

		switch (GameData.player.status) {
			case 0:
				GameData.setText("状态[正常]", statusLabel);
				break;
			case 1:
				GameData.setText("状态[衰弱]", statusLabel);
				break;
			case 2:
				GameData.setText("状态[中毒]", statusLabel);
				break;
		}

		levelLabel.setText("等级 " + GameData.player.level);
		hpLabel.setText("生命 " + GameData.player.hp);
		attackLabel.setText("攻击 " + GameData.player.attack);
		defenseLabel.setText("防御 " + GameData.player.defense);
		agilityLabel.setText("敏捷 " + GameData.player.agility);
		expLabel.setText("经验 " + GameData.player.exp);

		yellowKeyCount.setText(""
				+ GameData.player.getGoodsCount(0));
		blueKeyCount.setText(""
				+ GameData.player.getGoodsCount(1));
		redKeyCount.setText(""
				+ GameData.player.getGoodsCount(2));
		coinCount.setText("" + GameData.player.gold);
	}

	public final void showSkillUpgrade() {
		showMessage("技能等级[提升]1级");
		GameController.getInstance().openSkillUpgrade();
	}

	/**
	 * Turns floorIndex into a display name: 0–24 give B25..B1 (10 gives B15), 26–45 give 1..20,
	 * and 46–55 give Y1..Y10. Floor 25 and any other value keep the default 0-floor text.
	 */
	private final void updateFloorLabel() {
		String msg = "0层";
		if (floorIndex >= 0 && floorIndex <= 24) {
			msg = "B" + (25 - floorIndex) + "层";
		} else if (floorIndex >= 26 && floorIndex <= 45) {
			msg = (floorIndex - 25) + "层";
		} else if (floorIndex >= 46 && floorIndex <= 55) {
			msg = "Y" + (floorIndex - 46 + 1) + "层";
		}
		GameData.setText(msg, floorButton);
	}

	@Override
	protected void onActivated() {
		super.onActivated();
		resumeTicking();
	}

	/**
	 * Registers this screen with TickRegistry and marks it paused. enterFloor calls this so that
	 * onTick can run the pending load, and resumeTicking undoes both steps.
	 */
	public final void pauseTicking() {
		TickRegistry.register(this);
		paused = true;
	}

	public final void resumeTicking() {
		paused = false;
		TickRegistry.unregister(this);
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * State 2 triggers loadCurrentFloor, which sets mapState back to 1, so each enterFloor request
	 * loads only once.
	 */
	public void onTick(long systemTime) {
		switch (mapState) {
		case 1:
			break;
		case 2:// 切换
			loadCurrentFloor();
			break;
		}
	}

	/**
	 * Loads pendingFloor, places the hero, widens the visited range, updates labels, unregisters
	 * from TickRegistry, closes the loading dialog and ends with onFloorChanged. These closing
	 * steps also run when loading fails; floorIndex and currentMap then keep the previous floor.
	 */
	private final void loadCurrentFloor() {// 加载地图
		boolean loadError = false;
		try {
			if (maps[pendingFloor] == null) {
				GameActivity gameActivity = GameActivity.getInstance();
				String path;
				// Floors below 25 are stored in reverse order: pendingFloor 0 reads maps/24 and 24
				// reads maps/0, while floors 25 and up use their own index.
				if (pendingFloor < 25) {
					path = "maps/" + (25 - pendingFloor - 1);
				} else {
					path = "maps/" + pendingFloor;
				}
				InputStream is = gameActivity.getAssets().open(path);
				GameMap newMap = new GameMap(is);
				is.close();
				maps[pendingFloor] = newMap;
			}
		} catch (Exception e) {
			loadError = true;
			e.printStackTrace();
		}

		if (loadError) {
			maps[pendingFloor] = null;
			GameView.getInstance().showToast("加载地图信息出错!");
		} else {
			floorIndex = pendingFloor;
			currentMap = maps[floorIndex];

			// Negative coordinates come from callers that name no tile. The scan goes row by row
			// from the top, so the first stair in reading order wins.
			if (heroX < 0 || heroY < 0) {
				// 未指定位置时放在第一个楼梯格子上
				search:
				for (int yindex = 0; yindex < currentMap.height; yindex++) {
					for (int xindex = 0; xindex < currentMap.width; xindex++) {
						Cell cell = getCell(xindex, yindex);
						if (cell.type == 1) {
							heroX = xindex;
							heroY = yindex;
							break search;
						}
					}
				}
			}

			// Snaps the sprite onto the tile, turns the hero to face down, and runs no tile event.
			moveHeroTo(heroX, heroY, true);

			updateFloorLabel();

			// After newGame both bounds hold sentinels, so the first loaded floor passes both
			// tests. reportFloorChange logs each extension of the range.
			if (lowestFloor > floorIndex) {
				lowestFloor = floorIndex;
				reportFloorChange(floorIndex);
			}

			if (highestFloor < floorIndex) {
				highestFloor = floorIndex;
				reportFloorChange(floorIndex);
			}
		}

		floorMinimap.refresh();
		hero.refresh();

		mapState = 1;

		resumeTicking();

		LoadingDialog.getInstance().close();

		// The movement guide appears once, when any floor finishes loading while the guide flag is
		// still unset.
		GameSetInfo gameSetInfo = GameSetInfo.getInstance();
		if (!gameSetInfo.isGuideShown()) {
			gameSetInfo.setGuideShown(true);
			String msg = "[点击地图]可以控制您的英雄移动,点击[第一次]生成移动路径,[再]点那个点就开始移动";
			DialogManager.getInstance().show(msg, true, false, null);
		}

		onFloorChanged(floorIndex);
	}

	/**
	 * Logs an event named after the floor label: index 3 logs toFloorB22, index 30 logs toFloor5,
	 * and index 25 logs toFloor0.
	 */
	public static void reportFloorChange(int index) {
		if (index < 25) {
			GameActivity.logEvent("toFloorB" +
					(25 - index));
		} else {
			GameActivity.logEvent("toFloor" + (index - 25));
		}
	}

	/**
	 * Sets the player's tile and the sprite target. With reset, the sprite jumps there, faces
	 * direction 2 and no tile event runs. Without reset, update() slides the sprite over and
	 * handleTileEvent may start a teleport or dialog; if it does, the hero widget is refreshed.
	 */
	public final void moveHeroTo(int xindex, int yindex, boolean reset) {// 移动英雄
		PlayerState playerState = GameData.player;
		playerState.posX = xindex;
		playerState.posY = yindex;

		int xoffset = mapBounds.left + xindex * GameData.tileWidth;
		int yoffset = mapBounds.top + yindex * GameData.tileHeight;
		if (reset) {
			heroDrawX = heroTargetX = xoffset;
			heroDrawY = heroTargetY = yoffset;
			GameData.player.setDirection(2);
		} else {
			heroTargetX = xoffset;
			heroTargetY = yoffset;
		}

		if (!reset) {
			boolean isHandle = handleTileEvent(
					xindex, yindex);
			if (isHandle) {
				hero.refresh();
			}
		}
	}

	/**
	 * Only records the request: pendingFloor, heroX/heroY and mapState 2, then registers for
	 * ticks. The map is loaded later in onTick, so code after this call still sees the old floor.
	 * Throws IllegalArgumentException outside 0–55.
	 */
	public final void enterFloor(int mapIndex, int heroXindex, int heroYindex) {
		if (mapIndex < 0 || mapIndex >= 56) {
			throw new IllegalArgumentException("mapIndex ["
					+ mapIndex + "] out of size");
		}

		floorMinimap.refresh();
		hero.refresh();

		LoadingDialog.getInstance().show();

		pendingFloor = mapIndex;
		heroX = heroXindex;
		heroY = heroYindex;

		mapState = 2;

		pauseTicking();
	}

	/**
	 * Steps up within one chain: floors 0–44 and 46–54 go to index + 1. Floors 45 and 55 have
	 * nothing above them, so the call does nothing there.
	 */
	public final void goUp(int heroXindex, int heroYindex) {
		int mapIndex = -1;
		if (floorIndex >= 0 && floorIndex < 45) {
			mapIndex = floorIndex + 1;
		} else if (floorIndex >= 46 && floorIndex < 55) {
			mapIndex = floorIndex + 1;
		}

		if (mapIndex >= 0) {
			enterFloor(mapIndex, heroXindex, heroYindex);
		}
	}

	/**
	 * Mirror of goUp: floors 1–45 and 47–55 step down by one, while 0 and 46 do nothing. Stairs
	 * therefore never cross between the Y range and the other floors.
	 */
	public final void goDown(int heroXindex, int heroYindex) {
		int mapIndex = -1;
		if (floorIndex > 0 && floorIndex <= 45) {
			mapIndex = floorIndex - 1;
		} else if (floorIndex > 46 && floorIndex <= 55) {
			mapIndex = floorIndex - 1;
		}

		if (mapIndex >= 0) {
			enterFloor(mapIndex, heroXindex, heroYindex);
		}
	}

	/**
	 * Replaces the cell with a new road built with road id argument 0, storing its coordinates as
	 * bytes in the cell.
	 */
	public final void setRoadCell(int xindex, int yindex) {
		RoadCell roadCell = new RoadCell((byte) 0);
		roadCell.x = (byte) xindex;
		roadCell.y = (byte) yindex;
		currentMap.cells[yindex][xindex] = roadCell;
	}


	/**
	 * Type 0 is a road. There is no bounds check, so the caller must pass a tile inside the map.
	 */
	public final boolean isEmptyRoad(int xindex, int yindex) {
		return (currentMap.cells[yindex][xindex].type == 0);
	}

	public final void showMessage(String msg){
		showToastFor(msg,1500L,true);
	}

	public final void showHint(String msg,boolean forceShow){
		showToastFor(msg,1500L,forceShow);
	}

	/**
	 * Unless forceShow is set, a new text is dropped while a toast is still showing. showMessage
	 * always forces it; showHint lets the caller choose.
	 */
	public final void showToastFor(String msg, long delayTime, boolean forceShow) {
		if (!forceShow && messageToast.showing) {
			return;
		}
		GameData.setText(msg, messageToast);
		messageToast.showFor(delayTime);
		messageToast.setPosition(mapBounds.centerX(),
				mapBounds.bottom - messageToast.height - Font.SIZE_SMALL);
		messageToast.show();
	}

	/**
	 * Ignored while the sprite is still sliding. Direction 0 is left, 1 right, 2 down and 3 up.
	 * The hero turns even when the step would leave the map, but only an in-bounds target cell is
	 * passed to the handler for its type. Types without a case, such as walls (2), do nothing
	 * here, and the handlers decide whether the hero actually moves.
	 */
	public final void moveHero(int direction) {
		boolean heroMoving = ((heroDrawX != heroTargetX) || (heroDrawY != heroTargetY));
		if (heroMoving) {
			return;
		}

		GameData.player.setDirection(direction);

		PlayerState playerState = GameData.player;
		int xindex = playerState.posX;
		int yindex = playerState.posY;

		boolean canMove = false;

		switch (direction) {
			case 0:
				if (xindex > 0) {
					canMove = true;
				}
				xindex--;
				break;
			case 1:
				if (xindex < currentMap.width - 1) {
					canMove = true;
				}
				xindex++;
				break;
			case 2:
				if (yindex < currentMap.height - 1) {
					canMove = true;
				}
				yindex++;
				break;
			case 3:
				if (yindex > 0) {
					canMove = true;
				}
				yindex--;
				break;
		}
		if (canMove) {
			Cell cell = currentMap.cells[yindex][xindex];
			switch (cell.type) {
				case 0:
					RoadCell roadCell = (RoadCell) cell;
					RoadCellHandler.getInstance().handleCell(
							roadCell, xindex, yindex, floorIndex);
					break;
				case 1:
					StairCell stairCell = (StairCell) cell;
					StairCellHandler.getInstance().handleCell(
							stairCell, xindex, yindex, floorIndex);
					break;
				case 3:
					Monster monsterCell = (Monster) cell;
					MapEventHandler.getInstance().dispatchMonsterEvent(
							monsterCell, xindex, yindex, floorIndex);
					break;
				case 4:
					GoodsCell goodsCell = (GoodsCell) cell;
					GoodsCellHandler.getInstance().handleCell(
							goodsCell, xindex, yindex, floorIndex);
					break;
				case 5:
					DoorCell doorCell = (DoorCell) cell;
					DoorCellHandler.getInstance().handleCell(
							doorCell, xindex, yindex, floorIndex);
					break;
				case 6:
					NpcCell npcCell = (NpcCell) cell;
					NpcInteraction.getInstance()
							.interact(npcCell, xindex, yindex, floorIndex);
					break;
				case 7:
					EquipCell equipCell = (EquipCell) cell;
					EquipCellHandler.getInstance().handleCell(
							equipCell, xindex, yindex, floorIndex);
					break;
				case 8:
					ShopCell shopCell = (ShopCell) cell;
					ShopCellHandler.getInstance().handleCell(
							shopCell, xindex, yindex, floorIndex);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void update(long sysTime) {
		super.update(sysTime);

		GameMap tmpMap = currentMap;
		if(tmpMap != null) {
			Cell[][] cells = tmpMap.cells;
			if(cells != null) {
				for(int i = 0; i < cells.length; i++) {
					for(int j = 0; j < cells[i].length; j++) {
						cells[i][j].update(sysTime);
					}
				}
			}
		}
		//這是人物的动画不是实体块的动画
		GameData.player.update(sysTime);

		//这是用于英雄移动的动画
		boolean heroMoving = false;
		// Moves a quarter tile per frame and clamps at the target, so one step takes four frames;
		// with 40-pixel tiles the offset goes 10, 20, 30, 40.
		if (heroDrawX != heroTargetX) {
			heroMoving = true;
			int dL = (GameData.tileWidth >> 2);
			if (heroTargetX > heroDrawX) {
				heroDrawX += dL;
				if (heroDrawX > heroTargetX) {
					heroDrawX = heroTargetX;
				}
			} else {
				heroDrawX -= dL;
				if (heroDrawX < heroTargetX) {
					heroDrawX = heroTargetX;
				}
			}
		}
		if (heroDrawY != heroTargetY) {
			heroMoving = true;
			int dR = (GameData.tileHeight >> 2);
			if (heroTargetY > heroDrawY) {
				heroDrawY += dR;
				if (heroDrawY > heroTargetY) {
					heroDrawY = heroTargetY;
				}
			} else {
				heroDrawY -= dR;
				if (heroDrawY < heroTargetY) {
					heroDrawY = heroTargetY;
				}
			}
		}

		if (mapState != 1) {
			floorMinimap.refresh();
		}


		if (!heroMoving) {
			if(floorMinimap.selectedFloor < 0){// 迷你地图被选中就终止
				GameData.player.tick();
			}
		}

		// If elapsedMillis goes from 2950 to 3010, second becomes 3 and the label updates once;
		// shorter gaps only accumulate.
		long time = sysTime - lastTickTime;

		lastTickTime = sysTime;

		elapsedMillis += time;

		long second = elapsedMillis / 1000;

		if (second > elapsedSeconds) {
			elapsedSeconds = second;
			timerLabel.setText(GameData.formatTime(second));
		}
	}

	/**
	 * Returns null for any coordinate outside the grid instead of throwing. The width is taken
	 * from the first row.
	 */
	public final Cell getCell(int xindex, int yindex) {
		Cell res = null;
		Cell[][] cells = currentMap.cells;
		if (xindex >= 0 && xindex < cells[0].length && yindex >= 0
				&& yindex < cells.length) {
			res = cells[yindex][xindex];
		}
		return res;
	}

	/**
	 * Column of the tile in front of the hero: direction 0 gives posX - 1 and 1 gives posX + 1,
	 * while up and down keep posX. forwardY does the same for rows with directions 2 and 3.
	 */
	public final int forwardX() {
		PlayerState playerState = GameData.player;
		int ret = playerState.posX;
		int dir = playerState.direction;
		if (dir == 0) {
			ret--;
		} else if (dir == 1) {
			ret++;
		}
		return ret;
	}

	public final int forwardY() {
		PlayerState playerState = GameData.player;
		int ret = playerState.posY;
		int dir = playerState.direction;
		if (dir == 2) {
			ret++;
		} else if (dir == 3) {
			ret--;
		}
		return ret;
	}

	/**
	 * Returns null when the hero faces the map edge, which placeDoor and placeMonster check for.
	 */
	public final Cell getForwardCell() {
		int forwardXIndex = forwardX();
		int forwardYIndex = forwardY();
		return getCell(forwardXIndex, forwardYIndex);
	}

	public final int getMapWidth() {
		return currentMap.cells[0].length;
	}

	public final int getMapHeight() {
		return currentMap.cells.length;
	}

	public final int tileScreenX(int xindex) {
		int res = mapBounds.left + xindex * GameData.tileWidth;
		return res;
	}

	public final int tileScreenY(int yindex) {
		int res = mapBounds.top + yindex * GameData.tileHeight;
		return res;
	}

	/**
	 * Stretches gamebg.jpg over the whole screen; nothing is drawn when the bitmap is not
	 * available.
	 */
	@Override
	protected void onDraw(Canvas canvas, Paint paint) {
		int screenWidth = GameView.getScreenWidth();
		int screenHeight = GameView.getScreenHeight();
		Bitmap bitmap = BitmapManager.getBitmap("gamebg.jpg", -1, -1);
		if (bitmap != null) {
			GameData.drawImage(bitmap, 0, 0, screenWidth, screenHeight,
					canvas, paint);
		}
	}

	/**
	 * Draws in two passes, placeholderCell on every tile and then the real cells on top. The hero
	 * sprite follows, and super.drawContent draws the widgets over the map last.
	 */
	@Override
	protected void drawContent(Canvas canvas, Paint paint) {
		GameMap tmpMap = currentMap;
		if(tmpMap != null) {
			Cell[][] cells = tmpMap.cells;
			if(cells != null) {
				int yOffset;
				int xOffset;

				yOffset = mapBounds.top;
				int i1;
				int j;
				for(i1 = 0; i1 < cells.length; i1++) {
					xOffset = mapBounds.left;
					for(j = 0; j < cells[i1].length; j++) {
						placeholderCell.draw(xOffset, yOffset, canvas, paint);
						xOffset += GameData.tileWidth;
					}
					yOffset += GameData.tileHeight;
				}


				yOffset = mapBounds.top;
				for(i1 = 0; i1 < cells.length; i1++) {
					xOffset = mapBounds.left;
					for(j = 0; j < cells[i1].length; j++) {
						Cell cell = cells[i1][j];
						if (cell.type == 3) {
							Monster monsterCell = (Monster) cell;
							byte monsterId = monsterCell.monsterId;
							// Monsters 42–44 are drawn from one tile to the left and two tiles
							// above their cell, not from the cell's own corner.
							if (monsterId == 42//是这个区域的大立绘
									|| monsterId == 43
									|| monsterId == 44) {
								cell.draw(xOffset - GameData.tileWidth,
										yOffset - (GameData.tileHeight << 1), canvas, paint);
							} else {
								cell.draw(xOffset, yOffset, canvas, paint);
							}
						} else {
							boolean drawFlag = true;
							// Roads with road id 0 are skipped because the first pass already
							// painted a floor there.
							if (cell.type == 0) {
								RoadCell roadCell = (RoadCell) cell;
								drawFlag = (roadCell.roadId != 0);
							}
							if (drawFlag) {
								cell.draw(xOffset, yOffset, canvas, paint);
							}
						}
						xOffset += GameData.tileWidth;
					}
					yOffset += GameData.tileHeight;
				}
			}
			// Drawn after all cells so the hero sits on top, at the sliding position rather than
			// the tile position.
			GameData.player.draw(heroDrawX, heroDrawY, canvas, paint);
		}

		super.drawContent(canvas, paint);
	}

	/**
	 * Writes, in this order: player data; single bytes for the lowest, highest and current floor
	 * index; for each floor in that range a marker byte (0 followed by the map, or 0xFF for an
	 * unvisited floor, since write keeps the low 8 bits of -1); four bytes of whole elapsed
	 * seconds; and the progress data. Floor indices fit in one byte because they stay below 56.
	 * The difficulty is stored in SharedPreferences after the file is closed.
	 */
	public final void saveGame(int storeID) throws IOException {//存档
		GameActivity gameActivity = GameActivity.getInstance();
		FileOutputStream fos = gameActivity.openFileOutput("xmt"
				+ storeID, Context.MODE_PRIVATE);

		try {
			GameData.player.save(fos);

			fos.write(lowestFloor);
			fos.write(highestFloor);
			fos.write(floorIndex);

			for (int i = lowestFloor; i <= highestFloor; i++) {// 写出地图数据
				GameMap map = maps[i];
				if (map != null) {
					fos.write(0);
					map.save(fos);

				} else {
					fos.write(-1);
				}
			}

			// Sub-second time is dropped here, and loadGame multiplies the value back by 1000.
			byte[] elapsedSecondsBytes = ByteUtil.toBytes((int) (elapsedMillis / 1000), 4);
			fos.write(elapsedSecondsBytes);

			GameData.progress.save(fos);
		} finally {
			fos.close();
		}
		// 保存游戏难度
		saveDifficulty(storeID, GameData.progress.difficulty);
	}

	/**
	 * Reads the slot in the order saveGame wrote it. It does not go through a floor load: it
	 * restores currentMap directly, snaps the hero to the saved tile and notifies GameController
	 * itself. Because this screen's onFloorChanged is not called, no start dialog or auto-save
	 * follows.
	 */
	public final void loadGame(int storeID) throws IOException {//读档
		floorMinimap.refresh();
		hero.refresh();

		GameActivity gameActivity = GameActivity.getInstance();
		FileInputStream fis = gameActivity
				.openFileInput("xmt" + storeID);

		try {
			GameData.player.load(fis);

			// The difficulty from preferences is applied first; GameData.progress.load further down also
			// restores flag data from the file.
			GameData.progress.setDifficulty(loadDifficulty(storeID));//设置开局模式

			for (int i = 0; i < maps.length; i++) {
				maps[i] = null;
			}

			// read() yields 0–255 here. Any marker other than 0, such as the 255 written for an
			// empty floor, leaves the slot null.
			lowestFloor = fis.read();
			highestFloor = fis.read();
			floorIndex = fis.read();

			for (int i = lowestFloor; i <= highestFloor; i++) {
				if (fis.read() == 0) {
					maps[i] = new GameMap(fis);
				} else {
					maps[i] = null;
				}
			}

			byte[] elapsedSecondsBytes = new byte[4];
			fis.read(elapsedSecondsBytes);
			elapsedMillis = ByteUtil.fromBytes(elapsedSecondsBytes, 0, 4) * 1000;

			// Restarting lastTickTime keeps the first update after loading from counting the time
			// before the load.
			lastTickTime = System.currentTimeMillis();
			elapsedSeconds = elapsedMillis / 1000;
			timerLabel.setText(GameData.formatTime(elapsedSeconds));

			GameData.progress.load(fis);
			Log.w("loadGame", "loadGame: " + GameData.progress.difficulty);
		} finally {
			fis.close();//这里加载的是真正的难度
		}
		currentMap = maps[floorIndex];
		PlayerState playerState = GameData.player;
		moveHeroTo(playerState.posX, playerState.posY, true);

		refreshStatusLabels();
		updateFloorLabel();
		updateDifficultyLabel();

		mapState = 1;

		// 通知controller楼层变化
		GameController.getInstance().onFloorChanged(floorIndex);
	}

	/**
	 * Consumes the back key and opens the in-game menu instead of leaving the screen.
	 */
	@Override
	public boolean onBack() {
		GameMenuDialog.getInstance().show();
		return true;
	}

	/**
	 * Only the first four slots and the menu button act here; the other slots and the key icons
	 * have no tap action in this method.
	 */
	@Override
	protected void onItemClick(Widget uiItem) {
		super.onItemClick(uiItem);
		if (uiItem == monsterListButton) {
			showMonsterList();
		} else if (uiItem == itemUseButton) {
			showItemUse();
		} else if (uiItem == placeDoorButton) {
			placeDoor();
		} else if (uiItem == placeMonsterButton) {
			placeMonster();
		} else if (uiItem == menuButton) {
			GameMenuDialog.getInstance().show();
		}
	}

	/**
	 * Collects every monster cell (type 3) on the current floor in row order and hands them to
	 * MonsterListDialog. With none, it shows a hint that a toast already on screen can suppress.
	 */
	private final void showMonsterList() {
		ObjectList list = new ObjectList(10);
		for (int i = 0; i < currentMap.cells.length; i++) {
			for (int j = 0; j < currentMap.cells[i].length; j++) {
				Cell cell = currentMap.cells[i][j];
				if (cell.type == 3) {
					list.add(cell);
				}
			}
		}
		if (list.size > 0) {

			Monster[] monsterCells = new Monster[list.size];

			for (int i = 0; i < list.size; i++) {
				monsterCells[i] = (Monster) list.get(i);
			}
			MonsterListDialog.getInstance().setMonsters(monsterCells);
		} else {
			showHint("没有怪物",false);
		}
	}

	/**
	 * Item use is refused on floors 0, 1, 35 and 45 and on the whole Y range 46–55; a message and
	 * the denied sound follow.
	 */
	private void showItemUse() {
		boolean isValid = true;
		switch (floorIndex) {
			case 35:
			case 45:
			case 1:
			case 0:
				isValid = false;
				break;
			default:
				if (floorIndex >= 46
						&& floorIndex <= 55) {
					isValid = false;
					break;
				}
				break;
		}

		if (isValid) {
			ItemUseDialog.getInstance().show();
		} else {
			showMessage("这里无法使用");
			GameController.getInstance().playDeniedSound();
		}
	}

	/**
	 * Turns the tile in front of the hero into door 0, but only a wall with wall id 4 or 5 or a
	 * road with road id 1. On success it removes item 12 and plays the success sound; otherwise
	 * only the denied sound plays.
	 */
	private void placeDoor() {
		Cell cell = null;
		boolean isValid = false;

		cell = getForwardCell();
		if (cell != null) {
			byte cellType = cell.type;
			if (cellType == 2) {
				WallCell wallCell = (WallCell) cell;
				byte wallId = wallCell.wallId;
				if (wallId == 4
						|| wallId == 5) {
					isValid = true;
				}
			} else if (cellType == 0) {
				RoadCell roadCell = (RoadCell) cell;
				if (roadCell.roadId == 1) {
					isValid = true;
				}
			}
		}

		if (isValid) {
			DoorCell doorCell = new DoorCell((byte) 0);
			doorCell.x = cell.x;
			doorCell.y = cell.y;
			currentMap.cells[doorCell.y][doorCell.x] = doorCell;
		}

		if (!isValid) {
			GameController.getInstance().playDeniedSound();
		} else {
			GameData.player.removeItem(12);
			GameController.getInstance().playSuccessSound();
		}
	}

	/**
	 * Turns the cell in front of the hero into monster 0. This works on any monster except ids 4,
	 * 5, 17, 44 and 47, and on an NPC of kind 1 only on floor 0. On floor 53 the message is shown,
	 * and because isValid stays false the denied sound plays too. Success removes item 13.
	 */
	private void placeMonster() {
		Cell cell = null;
		boolean isValid = false;

		if (floorIndex == 53) {
			showMessage("这里[无法使用]");
		} else {
			cell = getForwardCell();
			if (cell != null) {
				byte cellType = cell.type;
				if (cellType == 3) {
					Monster monsterCell = (Monster) cell;
					byte monsterId = monsterCell.monsterId;
					switch (monsterId) {
						case 4:
						case 5:
						case 17:
						case 44:
						case 47:
							break;
						default:
							isValid = true;
							break;
					}
				} else if (cellType == 6) {
					NpcCell npcCell = (NpcCell) cell;
					if (npcCell.kind == 1
							&& floorIndex == 0) {
						isValid = true;
					}
				}
			}

			if (isValid) {
				Monster monsterCell = new Monster((byte) 0);
				monsterCell.x = cell.x;
				monsterCell.y = cell.y;
				currentMap.cells[monsterCell.y][monsterCell.x] = monsterCell;
			}
		}

		if (!isValid) {
			GameController.getInstance().playDeniedSound();
		} else {
			GameData.player.removeItem(13);
			GameController.getInstance().playSuccessSound();
		}
	}

	/**
	 * Runs after a non-reset move onto a tile. Teleports come in pairs: 0↔53, 3↔54, 8↔52, 16↔51,
	 * 35↔55 (only at secretPassageStage 2) and 42↔46 (only when rescueReady). Floor loads use reset, so
	 * arriving on the paired tile does not send the hero straight back.
	 */
	private boolean handleTileEvent(int xindex, int yindex) {//走动之后触发的事件 地图切换等
		// Returns true when something happened, which makes moveHeroTo refresh the hero widget.
		// The story dialogs on floors 0, 25, 45 and 50 fire once: each sets its progress flag
		// before showing.
		boolean isHandle = false;
		switch (floorIndex) {
			case 0:
				if (xindex == 5 && yindex == 4) {
					ProgressFlags flags = GameData.progress;
					if (!flags.endingShown) {
						flags.endingShown = true;
						isHandle = true;

						String[] msgs = {
								"看来你的运气不错，竟然能到达这里...不过这里是你的[终点]了",
								"这里当然是终点！因为我会击败你并救走[公主]！！",
								"似乎你还未明白...",
								"除了[击败]你外，我还要明白什么？",
								"算了，一决雌雄吧" };
						MessageDialogQueue.getInstance().show(msgs,
								null);
					}
				} else if (xindex == 5 && yindex == 10) {
					isHandle = true;
					enterFloor(53, 5, 10);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 3:
				if (xindex == 10 && yindex == 0) {
					isHandle = true;
					enterFloor(54, 5, 10);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 8:
				if (xindex == 10 && yindex == 10) {
					isHandle = true;
					enterFloor(52, 5, 10);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 16:
				if (xindex == 4 && yindex == 0) {
					isHandle = true;
					enterFloor(51, 5, 10);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 25:
				if (xindex == 5 && yindex == 7) {
					ProgressFlags flags = GameData.progress;
					if (!flags.hintShown) {
						isHandle = true;
						flags.hintShown = true;
						DialogManager.getInstance()
								.show("就是这里了,[攻]进去", true, false, null);
					}
				}
				break;
			case 35:
				if (GameData.progress.secretPassageStage == 2
						&& xindex == 0
						&& yindex == 0) {
					isHandle = true;
					enterFloor(55, 5, 10);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 42:
				if (xindex == 2 && yindex == 0
						&& GameData.progress.rescueReady) {
					isHandle = true;
					enterFloor(46, 5, 10);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 45:
				if (xindex == 5 && yindex == 1) {
					ProgressFlags flags = GameData.progress;
					if (!flags.warnShown) {
						isHandle = true;
						flags.warnShown = true;
						String[] msgs = {
								"[公主]，我们走吧！很危险的！",
								"..........................",
								"怎么了？",
								"哈哈哈哈哈哈哈哈哈哈哈哈，[受死]吧！！！（男声）" };
						// This dialog gets a StartCallback built with this screen, while the other
						// queued dialogs pass null.
						MessageDialogQueue.getInstance().show(msgs,
								new StartCallback(this));
					}
				}
				break;
			case 46:
				if (xindex == 5 && yindex == 10) {
					isHandle = true;
					enterFloor(42, 2, 0);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 50:
				// The floor 50 dialog also needs the player to hold item 24, 25 or 26, the goods
				// whose cases in applyGoods rebuild tiles.
				if (xindex == 5 && yindex == 8
						&& (GameData.player.hasItem(24)
						|| GameData.player.hasItem(25)
						|| GameData.player.hasItem(26))) {

					ProgressFlags flags = GameData.progress;
					if (!flags.shown) {
						isHandle = true;
						flags.shown = true;
						String[] msgs = {
								"你是......是［我］？！",
								"要使用[章]...必须要有强大的精神力...所以你要先[打败]你自己来释放[精神力]！来吧！！" };
						MessageDialogQueue.getInstance().show(msgs,
								null);
					}

				}
				break;
			case 51:
				if (xindex == 5 && yindex == 10) {
					isHandle = true;
					enterFloor(16, 4, 0);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 52:
				if (xindex == 5 && yindex == 10) {
					isHandle = true;
					enterFloor(8, 10, 10);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 53:
				if (xindex == 5 && yindex == 10) {
					isHandle = true;
					enterFloor(0, 5, 10);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 54:
				if (xindex == 5 && yindex == 10) {
					isHandle = true;
					enterFloor(3, 10, 0);
					GameController.getInstance().playTeleportSound();
				}
				break;
			case 55:
				if (xindex == 5 && yindex == 10) {
					isHandle = true;
					enterFloor(35, 0, 0);
					GameController.getInstance().playTeleportSound();
				}
				break;
			default:
				break;
		}
		return isHandle;
	}

	/**
	 * Runs at the end of each loadCurrentFloor. While its flag is set it shows the game start
	 * result once, then passes the floor to GameController. With auto-save on it writes slot 0; a
	 * failed save is only printed, so the floor change goes on regardless.
	 */
	public final void onFloorChanged(int mapIndex) {
		ProgressFlags flags = GameData.progress;
		if (flags.startDialogPending) {
			flags.startDialogPending = false;
			ResultDialog.getDialog(GameEvent.GameStartResult).show();
		}

		GameController.getInstance().onFloorChanged(mapIndex);

		if (GameSetInfo.getInstance().isAutoSave()) {
			try {
				saveGame(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clamps negative hp to 0. Holding item 21 revives the hero with 2000 hp and consumes the
	 * item; otherwise music is paused, audio released and a death dialog with DeathCallback is
	 * shown.
	 */
	public final void handleDeath() {
		PlayerState playerState = GameData.player;
		if (playerState.hp < 0) {
			playerState.hp = 0;//修正
		}

		floorMinimap.refresh();
		hero.refresh();

		if (GameData.player.hasItem(21)) {
			GameData.player.hp = 2000;
			GameData.player.removeItem(21);
			showMessage("使用[圣水]，您[复活]了");
		} else {
			GameController musicManager = GameController
					.getInstance();
			musicManager.pauseMusic();
			musicManager.releaseAudio();
			DialogManager.getInstance().show(
					"抱歉，您已[阵亡]，请重新开始游戏", true, false,
					new DeathCallback(this));
		}

	}

	/**
	 * Uses one tile as the animation size.
	 */
	public final GoodsAnimation giveItem(byte goodsID, int nums, int xindex, int yindex) {
		return giveItem(goodsID, nums, xindex, yindex,
				GameData.tileWidth, GameData.tileHeight);
	}

	// 物品从地图格子飞向侧栏对应图标的动画，坐标为负时使用英雄所在位置
	public final GoodsAnimation giveItem(byte goodsID, int nums, int xindex, int yindex,
			int animationWidth, int animationHeight) {
		// GameData.player.posX/posY is where the hero stands now; heroX/heroY only hold the tile he
		// entered the floor on.
		int startX = xindex < 0 ? GameData.player.posX : xindex;
		int startY = yindex < 0 ? GameData.player.posY : yindex;
		// The animation starts at the tile's screen position and gets the matching side widget's
		// top-left corner as its position.
		GoodsAnimation animation = new GoodsAnimation(goodsID, nums,
				animationWidth, animationHeight);
		int xPos = tileScreenX(startX);
		int yPos = tileScreenY(startY);
		animation.setOrigin(xPos, yPos);
		Widget item = getGoodsItem(goodsID);
		animation.setPosition(item.left, item.top);
		addItem(animation);
		return animation;
	}

	/**
	 * Ids 0, 1, 2 and 18 map to the key and coin icons, and 10–14, 17, 21 and 22 to the slot of
	 * the same id. Any other id falls back to statusLabel.
	 */
	private final Widget getGoodsItem(int goodsID) {
		Widget item;
		switch (goodsID) {
			case 0:
				item = yellowKeyItem;
				break;
			case 1:
				item = blueKeyItem;
				break;
			case 2:
				item = redKeyItem;
				break;
			case 17:
				item = slot17Button;
				break;
			case 18:
				item = coinItem;
				break;
			case 21:
				item = slot21Button;
				break;
			case 22:
				item = slot22Button;
				break;
			case 10:
				item = monsterListButton;
				break;
			case 11:
				item = itemUseButton;
				break;
			case 12:
				item = placeDoorButton;
				break;
			case 13:
				item = placeMonsterButton;
				break;
			case 14:
				item = slot14Button;
				break;
			default:
				item = statusLabel;
				break;
		}
		return item;
	}

	/**
	 * Adds the goods to the inventory only when GoodsCell.isGoods accepts the id, then refreshes
	 * the labels and applies the id's effect: 12 and 13 set progress flags and the others show
	 * messages. Ids 24–26 also rewrite the current floor. Each puts wall 7 on two of the tiles
	 * (5,5), (6,6) and (4,6), leaving (4,6) open for 24, (5,5) for 25 and (6,6) for 26, and places
	 * monster 46 at (5,9).
	 */
	public final void applyGoods(byte goodsID, int nums) {//获得物品效果实现
		if (GoodsCell.isGoods(goodsID)) {
			GameData.player.addGoods(goodsID, nums);
		}

		refreshStatusLabels();

		switch (goodsID) {
			case 12:
				GameData.progress.doorPower = true;
				break;
			case 13:
				GameData.progress.classThreeUnlocked = true;
				break;
			case 14:
				showMessage("获得[魔法护符]，减半法师系怪物对勇者的伤害");
				break;
			case 17:
				showMessage("获得[宝石锄头]");
				break;
			case 20:
				showMessage("获得[锄头]");
				break;
			case 21:
				showMessage("获得[十字架]，死后复活，生命2000");
				break;
			case 22:
				showMessage("获得[冰之护符]，将熔岩化为平地");
				break;
			case 24:
				showMessage("获得镶有[钻石]的章");
				WallCell wallCell = new WallCell((byte) 7);
				wallCell.x = 5;
				wallCell.y = 5;
				currentMap.cells[wallCell.y][wallCell.x] = wallCell;

				wallCell = new WallCell((byte) 7);
				wallCell.x = 6;
				wallCell.y = 6;
				currentMap.cells[wallCell.y][wallCell.x] = wallCell;

				Monster monsterCell = new Monster((byte) 46);
				monsterCell.x = 5;
				monsterCell.y = 9;
				currentMap.cells[monsterCell.y][monsterCell.x] = monsterCell;

				break;
			case 25:
				showMessage("获得镶有[黑珍珠]的章");
				wallCell = new WallCell((byte) 7);
				wallCell.x = 4;
				wallCell.y = 6;
				currentMap.cells[wallCell.y][wallCell.x] = wallCell;

				wallCell = new WallCell((byte) 7);
				wallCell.x = 6;
				wallCell.y = 6;
				currentMap.cells[wallCell.y][wallCell.x] = wallCell;

				monsterCell = new Monster((byte) 46);
				monsterCell.x = 5;
				monsterCell.y = 9;
				currentMap.cells[monsterCell.y][monsterCell.x] = monsterCell;
				break;
			case 26:
				showMessage("获得镶有[红宝石]的章");
				wallCell = new WallCell((byte) 7);
				wallCell.x = 4;
				wallCell.y = 6;
				currentMap.cells[wallCell.y][wallCell.x] = wallCell;

				wallCell = new WallCell((byte) 7);
				wallCell.x = 5;
				wallCell.y = 5;
				currentMap.cells[wallCell.y][wallCell.x] = wallCell;

				monsterCell = new Monster((byte) 46);
				monsterCell.x = 5;
				monsterCell.y = 9;
				currentMap.cells[monsterCell.y][monsterCell.x] = monsterCell;
				break;
			default:
				break;
		}
	}

	/**
	 * The animation sits at the cell's old screen position, while the map cell becomes a road at
	 * once.
	 */
	public final CellAnimation playCellAnimation(Cell cell) {//地形破坏动画
		CellAnimation animation = new CellAnimation(cell);
		int xPos = tileScreenX(cell.x);
		int yPos = tileScreenY(cell.y);
		animation.setOrigin(xPos, yPos);
		addItem(animation);
		setRoadCell(cell.x, cell.y);
		return animation;
	}

	/**
	 * On a press the hero widget gets the touch first, and if it does not take it the widget is
	 * refreshed. The base class then receives every action.
	 */
	@Override
	public boolean onTouchEvent(int action, int x, int y) {
		if (action == MotionEvent.ACTION_DOWN) {
			if (!hero.onTouch(x, y)) {
				hero.refresh();
			}
		}
		return super.onTouchEvent(action, x, y);
	}

	/**
	 * Same mapping as in the constructor. A difficulty outside 1–3, such as the 0 that
	 * loadDifficulty returns for a slot never saved, keeps the previous text.
	 */
	public void updateDifficultyLabel() {
		int difficulty = GameData.progress.difficulty;
		if (difficulty == 1) {
			GameData.setText("简单", difficultyButton);
		} else if (difficulty == 2) {
			GameData.setText("普通", difficultyButton);
		} else if (difficulty == 3) {
			GameData.setText("困难", difficultyButton);
		}
	}

	/**
	 * Stored apart from the save file under key diff plus the slot number; apply() writes
	 * asynchronously.
	 */
	public static void saveDifficulty(int record, int diff) {
		SharedPreferences.Editor editor = GameActivity.getInstance()
				.prefs.edit();
		editor.putInt("diff" + record, diff);
		editor.apply();
	}

	/**
	 * Returns 0 when nothing was stored for the slot.
	 */
	public static int loadDifficulty(int record) {
		return GameActivity.getInstance().prefs.getInt("diff" + record, 0);
	}
}
