/*
 * Builds a monster cell whose stats come from one of three hard-coded tables, chosen by
 * GameData.progress.difficulty, and draws it from a bitmap keyed by its id. The constructor hands
 * the frame range to BaseCell, then loadMonster resets the special-attack fields to their defaults
 * and fills the core stats through setStats from the matching switch. After its table, difficulty
 * 1 scales hp, attack and defence down, and difficulty 2 doubles missPoint. If the difficulty is
 * not 1, 2 or 3, or the id has no case, setStats is never called and name, hp and the other core
 * stats keep Java's null or zero defaults. draw reads the zoomed flag set in the constructor to
 * choose between a one-tile and a three-by-three-tile bitmap.
 */
package app.cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import app.game.GameData;
import com.symetra.manager.BitmapManager;

/** 
 * Monster cell. There are three different attribute settings, one per difficulty.
 * 怪物类!按难度有三套属性
 */
public final class Monster extends BaseCell
{
	/** ID the monster 怪物的id*/
	public byte monsterId;
	/** name of the monster 怪物的名字*/
	public String monsterName;
	/** hit point  血*/
	public int hp;	
	/** attack skill 攻击*/
	public int attackPoint;
	/** defence skill 防御*/
	public int defencePoint;
	/** miss rate */
	public int missPoint;

	/*special skills 特殊攻击*/
	/*time of attack 攻击次数*/
	public int  attackTimes;
	/*poison attack, -1 if none 毒攻击*/
	public int  poisonTurns;
	/*weaken attack, -1 if none 衰弱攻击*/
	public int  weakenTurns;
	/*if ignore defence 无视防御*/
	public boolean ignoresDefence;
	/** special skill 怪的特殊攻击.*/
	public String skill;

	/*rewarding points after beat the monster 杀怪奖励*/
	public int coins;
	/**
	 * Awarded together with coins; ids 4, 5 and 47 set both coins and exps to zero in all three
	 * tables.
	 */
	public int exps;
	/*chance of a heavy hit*/
    public int heavyChance;

	/**
	 * Shortcut constructor that uses the frame range 0 to 1.
	 */
	public Monster(byte monsterID){
		this (monsterID,0,1);
	}

	/**
	 * Construction Method ！ 
	 * 产生一个怪
	 * @param monsterID monster ID  怪的id
	 * @param firstFrame 
	 * @param lastFrame 
	 */
	public Monster(byte monsterID ,int firstFrame ,int lastFrame){
		// The fixed cell type 3 and the frame range go to BaseCell first; stats are loaded only
		// after the superclass is built.
		super((byte) 3,firstFrame,lastFrame);
		// loadMonster reads GameData.progress.difficulty, so the difficulty must already be set
		// whenever a monster is created; the stats are fixed at construction and do not follow
		// later difficulty changes.
		loadMonster(monsterID);
		// Monsters 42..44 are drawn over 3x3 tiles.
		zoomed = (monsterID >= 42 && monsterID <= 44) ? 1 : 0;
	}
	
    /**
     * this method loads a monster, according to its id.
     * 怪的ID 查找相应的属性
     * @param monsterID
     */
	private final void loadMonster(byte monsterID){
		// These defaults are written before the switch, so a table entry only needs to set the
		// special fields that differ, such as extra hits, poison, weakening or ignoring defence.
		monsterId = monsterID;
		attackTimes = 1;
		poisonTurns = -1;
		weakenTurns = -1;
		ignoresDefence = false;
		// Default skill label for monsters whose table entry assigns no special attack.
		skill = "没有";
    	// Logs every load at warning level under the tag "loadGame", including ids that match no
    	// case.
    	Log.w("loadGame","init: "+monsterID);
    
    	// The branches are tested in the order 3, 1, 2; each difficulty has its own full table
    	// from id 0 to id 47.
    	if(GameData.progress.difficulty == 3)
    	{
    	    switch(monsterID){
	    		// setStats takes its arguments in the order name, hp, attack, defence, miss,
	    		// coins, exps, heavy chance; for example, id 0 here gives hp 50, attack 20,
	    		// defence 1, miss 10, coins 1, exps 1 and heavy chance 10.
	    		case 0:setStats("绿色史莱姆",50,20,1,10,1,1,10);break;
	    		case 1:setStats("红色史莱姆",50,22,4,10,2,1,10);break;
	    		case 2:setStats("黑色史莱姆",80,42,10,10,5,1,15);break;
	    		case 3:setStats("史莱姆王",180,140,60,14,19,2,20);break;
	    		// Special fields are assigned after setStats in the same case; setStats never
	    		// touches them, so they keep these values. Here id 4 gets an attack value of 1, a
	    		// miss of 8000 and two hits per turn.
	    		case 4:setStats("白银史莱姆",20,1,10,8000,0,0,30);attackTimes=2;skill = "特殊战斗";break;
	    		case 5:setStats("黄金史莱姆",40,1,10,9999,0,0,40);attackTimes=3;skill = "特殊战斗";break;
	    		case 6:setStats("蝙蝠",55,34,2,12,3,1,12);break;
	    		case 7:setStats("大蝙蝠",66,60,12,14,6,1,15);attackTimes=2;skill = "多段攻击";break;
	    		case 8:setStats("红蝙蝠",210,192,70,12,24,3,16);attackTimes=3;skill = "多段攻击";break;
	    		// A single entry can combine effects: this one sets poisonTurns to 22 and also
	    		// attacks twice.
	    		case 9:setStats("毒蝙蝠",1120,980,950,20,150,16,16);poisonTurns = 22;attackTimes=2;skill = "毒攻击";break;
	    		case 10:setStats("魔法师",66,12,5,8,4,1,10);ignoresDefence = true;skill = "无视防御";break;
	    		case 11:setStats("中级魔法师",200,24,20,8,8,1,12);ignoresDefence = true;skill = "无视防御";break;
	    		case 12:setStats("上级魔法师",290,40,92,10,27,3,12);ignoresDefence = true;skill = "无视防御";break;
	    		case 13:setStats("魔法师首领",330,70,160,10,43,5,20);ignoresDefence = true;skill = "无视防御";break;
	    		// Id 14 both ignores defence and poisons for 20 turns, so it overwrites two of the
	    		// defaults.
	    		case 14:setStats("魔法师元帅",380,100,280,14,59,6,20);ignoresDefence = true;skill = "无视防御";poisonTurns = 20;break;
	    		case 15:setStats("大法师",450,100,312,12,77,8,12);ignoresDefence = true;skill = "无视防御";break;
	    		case 16:setStats("红衣大法师",900,120,513,12,101,11,12);ignoresDefence = true;skill = "无视防御";break;
	    		case 17:setStats("暗黑魔法师",1800,260,925,15,500,51,18);ignoresDefence = true;skill = "无视防御";break;
	    		case 18:setStats("骷髅",100,72,0,12,5,1,12);break;
	    		case 19:setStats("骷髅兵",200,110,10,12,13,2,14);break;
	    		case 20:setStats("中级骷髅兵",300,180,25,12,21,3,16);break;
	    		case 21:setStats("高级骷髅兵",1050,1380,620,12,145,15,20);weakenTurns = 18;skill = "衰弱攻击";break;
	    		case 22:setStats("丧尸",200,90,33,8,15,2,15);break;
	    		case 23:setStats("丧尸士兵",522,360,250,8,50,6,16);break;
	    		case 24:setStats("毒丧尸",1310,1120,960,12,152,16,18);poisonTurns = 18;skill = "毒攻击";break;
	    		case 25:setStats("守卫",85,50,59,12,6,1,14);break;
	    		case 26:setStats("中级守卫",880,220,320,13,63,7,14);break;
	    		case 27:setStats("高级守卫 ",1300,660,860,13,110,12,14);break;
	    		case 28:setStats("史莱母人",90,82,26,34,10,2,16);break;
	    		case 29:setStats("水银人",810,820,753,70,140,15,16);break;
	    		case 30:setStats("石怪",30,48,70,4,7,1,10);break;
	    		case 31:setStats("铁怪",45,680,990,15,132,14,12);skill = "僵硬";break;
	    		case 32:setStats("灵骷髅",320,420,285,10,70,8,12);break;
	    		case 33:setStats("灵骷髅兵",800,610,560,12,30,4,15);skill = "再生能力";break;
	    		case 34:setStats("灵武士",1060,1160,1040,30,100,11,15);skill = "再生能力";break;
	    		case 35:setStats("骑士",130,115,43,10,17,2,33);skill = "必杀剑";break;
	    		case 36:setStats("铁骑士",420,380,258,10,54,6,44);skill = "必杀剑";break;
	    		case 37:setStats("近卫骑士",1040,740,680,10,124,13,55);skill = "必杀剑";break;
	    		case 38:setStats("双手剑兵",300,220,118,10,34,4,18);attackTimes=2;skill = "多段攻击";break;
	    		case 39:setStats("剑王",1068,915,770,14,145,15,16);attackTimes=4;skill = "多段攻击";break;
	    		case 40:setStats("魔王",645,640,500,15,88,9,18);break;
	    		case 41:setStats("大魔王",1000,1280,1020,18,400,41,16);weakenTurns = 15;skill = "衰弱攻击";break;
	    		case 42:setStats("巨大八爪鱼",800,320,140,16,170,18,30);weakenTurns = 10;skill="衰弱攻击";break;
	    		case 43:setStats("巨龙",1380,930,680,15,400,41,20);break;
	    		case 44:setStats("毒龙",2450,1440,960,16,600,61,20);poisonTurns = 20;skill = "毒攻击";break;
	    		case 45:setStats("假公主",800,280,200,20,120,13,40);break;
	    		case 46:setStats("自己",1400,350,180,40,300,31,25);break;
	    		// Id 47 attacks twice and awards no coins or exps.
	    		case 47:setStats("魔王格勒第",3000,1799,1399,70,0,0,70);attackTimes = 2;break;
	    	}
    	}
    	else if(GameData.progress.difficulty == 1)
    	{
    		// Difficulty 1 table; its hp, attack and defence are scaled again by the blocks below,
    		// but miss, coins, exps and heavy chance are kept as listed.
    		switch(monsterID){
				case 0:setStats("绿色史莱姆",40,18,1,0,1,1,0);break;
				case 1:setStats("红色史莱姆",50,20,4,0,2,1,1);break;
				case 2:setStats("黑色史莱姆",80,37,9,0,5,1,4);break;
				case 3:setStats("史莱姆王",172,130,60,2,19,2,6);break;
				case 4:setStats("白银史莱姆",10,1,10,8000,0,0,15);attackTimes=2;skill = "特殊战斗";break;
				case 5:setStats("黄金史莱姆",20,1,10,9999,0,0,20);attackTimes=3;skill = "特殊战斗";break;
				case 6:setStats("蝙蝠",55,32,2,4,3,1,4);break;
				case 7:setStats("大蝙蝠",66,55,12,4,6,1,5);attackTimes=2;skill = "多段攻击";break;
				case 8:setStats("红蝙蝠",210,185,70,4,24,3,5);attackTimes=3;skill = "多段攻击";break;
				case 9:setStats("毒蝙蝠",1091,971,950,5,150,16,8);poisonTurns = 12;attackTimes=2;skill = "毒攻击";break;
				case 10:setStats("魔法师",65,10,5,0,4,1,2);ignoresDefence = true;skill = "无视防御";break;
				case 11:setStats("中级魔法师",190,20,20,0,8,1,2);ignoresDefence = true;skill = "无视防御";break;
				case 12:setStats("上级魔法师",290,40,90,0,27,3,2);ignoresDefence = true;skill = "无视防御";break;
				case 13:setStats("魔法师首领",330,70,150,5,43,5,10);ignoresDefence = true;skill = "无视防御";break;
				case 14:setStats("魔法师元帅",380,90,280,5,59,6,12);ignoresDefence = true;skill = "无视防御";poisonTurns = 10;break;
				case 15:setStats("大法师",450,100,302,1,77,8,2);ignoresDefence = true;skill = "无视防御";break;
				case 16:setStats("红衣大法师",875,120,513,1,101,11,2);ignoresDefence = true;skill = "无视防御";break;
				case 17:setStats("暗黑魔法师",1650,220,920,6,500,51,8);ignoresDefence = true;skill = "无视防御";break;
				case 18:setStats("骷髅",95,70,0,3,5,1,4);break;
				case 19:setStats("骷髅兵",190,100,5,3,13,2,4);break;
				case 20:setStats("中级骷髅兵",290,170,23,3,21,3,5);break;
				case 21:setStats("高级骷髅兵",1020,1341,600,3,145,15,5);weakenTurns = 13;skill = "衰弱攻击";break;
				case 22:setStats("丧尸",190,90,33,2,15,2,4);break;
				case 23:setStats("丧尸士兵",511,353,230,1,50,6,4);break;
				case 24:setStats("毒丧尸",1310,1083,951,2,152,16,4);poisonTurns = 14;skill = "毒攻击";break;
				case 25:setStats("守卫",85,40,55,3,6,1,5);break;
				case 26:setStats("中级守卫",775,220,310,3,63,7,5);break;
				case 27:setStats("高级守卫 ",1150,655,860,4,110,12,5);break;
				case 28:setStats("史莱母人",90,79,24,30,10,2,4);break;
				case 29:setStats("水银人",810,808,753,50,140,15,4);break;
				case 30:setStats("石怪",30,45,70,0,7,1,2);break;
				case 31:setStats("铁怪",25,603,990,0,132,14,2);skill = "僵硬";break;
				case 32:setStats("灵骷髅",295,404,282,3,70,8,5);break;
				case 33:setStats("灵骷髅兵",800,602,560,4,30,4,5);skill = "再生能力";break;
				case 34:setStats("灵武士",1060,1118,1030,5,100,11,5);skill = "再生能力";break;
				case 35:setStats("骑士",130,115,43,4,17,2,30);skill = "必杀剑";break;
				case 36:setStats("铁骑士",420,380,258,4,54,6,40);skill = "必杀剑";break;
				case 37:setStats("近卫骑士",992,737,677,4,124,13,50);skill = "必杀剑";break;
				case 38:setStats("双手剑兵",280,210,110,4,34,4,7);attackTimes=2;skill = "多段攻击";break;
				case 39:setStats("剑王",1065,894,770,6,145,15,10);attackTimes=4;skill = "多段攻击";break;
				case 40:setStats("魔王",635,600,500,6,88,9,14);break;
				case 41:setStats("大魔王",1000,1200,980,7,400,41,16);weakenTurns = 10;skill = "衰弱攻击";break;
				case 42:setStats("巨大八爪鱼",700,295,120,6,170,18,7);weakenTurns = 7;skill="衰弱攻击";break;
				case 43:setStats("巨龙",1350,891,668,5,400,41,8);break;
				case 44:setStats("毒龙",2350,1400,930,7,600,61,15);poisonTurns = 20;skill = "毒攻击";break;
				case 45:setStats("假公主",1000,270,160,10,120,13,10);break;
				case 46:setStats("自己",1200,335,160,10,300,31,10);break;
				case 47:setStats("魔王格勒第",3000,1300,1199,50,0,0,40);attackTimes = 2;break;
    		}
    		/* scale the stats down a little 平衡怪物属性 */
    		if(hp<200)
    		{
    			// Scaling goes by range and the result is truncated. Under 200, hp is multiplied
    			// by 9/10, so 40 becomes 36. From 200 to 399 it is multiplied by 19/20, so 290
    			// becomes 275. From 400 up it is multiplied by 39/40, so 1000 becomes 975.
    			hp = (int) (((double)hp)/10*9);	
    		}
    		else if (hp<400)
    		{
    			hp = (int) (((double)hp)/20*19);	
    		}
    		else 
    		{
    			hp = (int) (((double)hp)/40*39);
    		}
    		// Attack uses the same three ranges as hp; for example, 18 becomes 16 after truncating
    		// 16.2, and 1200 becomes 1170.
    		if(attackPoint<200)
    		{
    			attackPoint = (int) (((double)attackPoint)/10*9);	
    		}
    		else if (attackPoint<400)
    		{
    			attackPoint = (int) (((double)attackPoint)/20*19);	
    		}
    		else 
    		{
    			attackPoint = (int) (((double)attackPoint)/40*39);	
    		}
    		// Defence below 10 is not scaled, so a slime's defence of 1 stays 1. From 10 to 199 it
    		// is multiplied by 9/10, so 60 becomes 54; from 200 to 399 by 19/20, so 310 becomes
    		// 294.
    		if(defencePoint>=10 && defencePoint<200)
    		{
    			defencePoint = (int) (((double)defencePoint)/10*9);	
    		}
    		else if (defencePoint>=10 && defencePoint<400)
    		{
    			defencePoint = (int) (((double)defencePoint)/20*19);	
    		}
    		else if (defencePoint>400)
    		{
    			// Defence above 400 is multiplied by 39/40 and truncated; for example, 950 becomes
    			// 926.
    			defencePoint = (int) (((double)defencePoint)/40*39);	
    		}
    	}
    	else if(GameData.progress.difficulty == 2)
    	{
    		// Difficulty 2 table; after the switch only missPoint is adjusted, and hp, attack and
    		// defence stay as listed.
    		switch(monsterID){
    		case 0:setStats("绿色史莱姆",40,18,1,0,1,1,1);break;
    		case 1:setStats("红色史莱姆",50,20,4,0,2,1,2);break;
    		case 2:setStats("黑色史莱姆",80,40,10,0,5,1,4);break;
    		case 3:setStats("史莱姆王",175,140,60,2,19,2,8);break;
    		case 4:setStats("白银史莱姆",15,1,10,8000,0,0,15);attackTimes=2;skill = "特殊战斗";break;
    		case 5:setStats("黄金史莱姆",25,1,10,9999,0,0,20);attackTimes=3;skill = "特殊战斗";break;
    		case 6:setStats("蝙蝠",55,32,2,4,3,1,4);break;
    		case 7:setStats("大蝙蝠",66,56,12,4,6,1,5);attackTimes=2;skill = "多段攻击";break;
    		case 8:setStats("红蝙蝠",210,188,70,4,24,3,8);attackTimes=3;skill = "多段攻击";break;
    		case 9:setStats("毒蝙蝠",1099,971,950,5,150,16,8);poisonTurns = 15;attackTimes=2;skill = "毒攻击";break;
    		case 10:setStats("魔法师",65,10,5,0,4,1,4);ignoresDefence = true;skill = "无视防御";break;
    		case 11:setStats("中级魔法师",190,20,20,0,8,1,4);ignoresDefence = true;skill = "无视防御";break;
    		case 12:setStats("上级魔法师",290,40,90,0,27,3,4);ignoresDefence = true;skill = "无视防御";break;
    		case 13:setStats("魔法师首领",330,70,150,5,43,5,10);ignoresDefence = true;skill = "无视防御";break;
    		case 14:setStats("魔法师元帅",380,90,280,5,59,6,12);ignoresDefence = true;skill = "无视防御";poisonTurns = 10;break;
    		case 15:setStats("大法师",450,100,308,4,77,8,4);ignoresDefence = true;skill = "无视防御";break;
    		case 16:setStats("红衣大法师",900,120,513,4,101,11,4);ignoresDefence = true;skill = "无视防御";break;
    		case 17:setStats("暗黑魔法师",1650,250,925,6,500,51,10);ignoresDefence = true;skill = "无视防御";break;
    		case 18:setStats("骷髅",95,70,0,3,5,1,4);break;
    		case 19:setStats("骷髅兵",200,100,5,3,13,2,6);break;
    		case 20:setStats("中级骷髅兵",300,170,25,3,21,3,8);break;
    		case 21:setStats("高级骷髅兵",1050,1341,600,3,145,15,10);weakenTurns = 13;skill = "衰弱攻击";break;
    		case 22:setStats("丧尸",190,90,33,2,15,2,6);break;
    		case 23:setStats("丧尸士兵",511,353,230,1,50,6,6);break;
    		case 24:setStats("毒丧尸",1310,1090,951,2,152,16,8);poisonTurns = 14;skill = "毒攻击";break;
    		case 25:setStats("守卫",85,40,55,3,6,1,5);break;
    		case 26:setStats("中级守卫",775,220,310,3,63,7,5);break;
    		case 27:setStats("高级守卫 ",1150,651,860,4,110,12,5);break;
    		case 28:setStats("史莱母人",90,79,24,16,10,2,8);break;
    		case 29:setStats("水银人",810,802,753,30,140,15,8);break;
    		case 30:setStats("石怪",30,45,70,0,7,1,2);break;
    		case 31:setStats("铁怪",30,609,990,0,132,14,2);skill = "僵硬";break;
    		case 32:setStats("灵骷髅",295,404,282,3,70,8,5);break;
    		case 33:setStats("灵骷髅兵",800,602,560,4,30,4,10);skill = "再生能力";break;
    		case 34:setStats("灵武士",1060,1140,1030,5,100,11,10);skill = "再生能力";break;
    		case 35:setStats("骑士",130,115,43,4,17,2,33);skill = "必杀剑";break;
    		case 36:setStats("铁骑士",420,380,258,4,54,6,44);skill = "必杀剑";break;
    		case 37:setStats("近卫骑士",1010,740,679,4,124,13,55);skill = "必杀剑";break;
    		case 38:setStats("双手剑兵",280,210,110,4,34,4,10);attackTimes=2;skill = "多段攻击";break;
    		case 39:setStats("剑王",1068,899,770,6,145,15,10);attackTimes=4;skill = "多段攻击";break;
    		case 40:setStats("魔王",640,620,500,6,88,9,14);break;
    		case 41:setStats("大魔王",1000,1220,980,7,400,41,16);weakenTurns = 10;skill = "衰弱攻击";break;
    		case 42:setStats("巨大八爪鱼",700,299,120,5,170,18,10);weakenTurns = 7;skill="衰弱攻击";break;
    		case 43:setStats("巨龙",1350,899,668,5,400,41,10);break;
    		case 44:setStats("毒龙",2350,1400,940,10,600,61,15);poisonTurns = 20;skill = "毒攻击";break;
    		case 45:setStats("假公主",600,270,160,5,120,13,20);break;
    		case 46:setStats("自己",1200,335,160,15,300,31,20);break;
    		case 47:setStats("魔王格勒第",3000,1699,1299,30,0,0,60);attackTimes = 2;break;
    		}
    		// Doubles the miss value after the table, even when no case matched (0 stays 0); for
    		// example, 4 becomes 8 and id 5's 9999 becomes 19998.
    		missPoint <<= 1;
    	}
	}
	
	/**
	 * Writes only the eight core fields, so special fields such as attackTimes, poisonTurns,
	 * weakenTurns, ignoresDefence and skill keep what loadMonster set. The eighth argument is
	 * stored as heavyChance.
	 */
	private final void setStats(String name,int bloods,int attackPoint,int defencePoint,
			int missPoint,int coins,int exps,int heavyPro)
	{
		monsterName=name;
		hp=bloods;
		this.attackPoint=attackPoint;
		this.defencePoint=defencePoint;
		this.missPoint=missPoint;
		this.coins=coins;
		this.exps=exps;
		heavyChance = heavyPro;	
	}
	
	/**
	 * Loads "monster/<monsterId>_<variant>.png" through BitmapManager, sized to the current tile
	 * dimensions in GameData; variant comes from BaseCell.
	 */
	@Override
	public void draw(int xpos, int ypos, Canvas canvas, Paint paints){
		Bitmap screen;
		if(zoomed!=0){
			// Zoomed monsters (ids 42 to 44) use a bitmap three tiles wide and three tiles high,
			// drawn from the same xpos, ypos corner as a normal cell.
			screen = BitmapManager.getBitmap("monster/"+monsterId+"_"+variant+".png", GameData.tileWidth*3, GameData.tileHeight*3);
		}else{
			screen = BitmapManager.getBitmap("monster/"+monsterId+"_"+variant+".png", GameData.tileWidth, GameData.tileHeight);
		}
		// If no bitmap is returned, nothing is drawn for this cell and no error is raised.
		if(screen != null){
			canvas.drawBitmap(screen, xpos, ypos, paints);
		}
	}

}
