import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
	public PCMIDlet midlet;
	final byte settingByte;
	final byte optionByte;
	int actionTimer;
	final int canvasWidth;
	final int canvasHeight;
	Thread gameThread;
	Image background;
	Image[] invenImages;
	int textSection;
	int textScroll;
	int[] flags;
	int usedSlotCount;
	Image[] effectImages;
	Image[] introImages;
	boolean[] questFlags;
	int[] packedQuests;
	Image[] partImages;
	Image[] charImages;
	Image[] charImages2;
	Image[] textImages;
	int heroX;
	int heroY;
	int heroDir;
	int animFrame;
	int dialogIndex;
	int talkLineCount;
	int speakIndex;
	int stage;
	int hintState;
	int progressCount;
	int keyCode;
	int screenState;
	int lastState;
	Graphics graphics;
	int menuSelect;
	int keyIdle;
	Random random;
	int areaId;
	int mapOffset;
	int moveCount;
	boolean[] choiceFlags;
	boolean bonusDone;
	boolean switchOn;
	boolean routeOpen;
	boolean showHud;
	int walkStep;
	boolean coordinateChange;
	boolean eventFlagLow;
	boolean eventFlagMid;
	boolean firstStart;
	int chapterMode;
	boolean sideFlagLow;
	boolean exitFound;
	boolean sideFlagHigh;
	int hitCount;
	boolean cutsceneSeen;
	boolean storyFlagLow;
	boolean storyFlagMid;
	boolean storyFlagHigh;
	int storyBits;
	int eventBits;
	int sideBits;
	boolean hintShown;
	int speakFace;
	int talkDelay;
	boolean dialogFlag1;
	int waveCount;
	int resultTimer;
	boolean resultShown;
	boolean resultReady;
	int saveCount;
	int score;
	long playTime;
	String emptyLine;
	boolean eventFlagHigh;
	int selectedItem;
	int targetItem;
	boolean[] optionFlags;
	boolean[] seenFlags;
	boolean[] gameSaved;
	boolean[] doorFlags;
	boolean[] keyFlags;
	boolean[] stateFlags;
	boolean paused;
	boolean endingSeen;
	int[] timerSlots;
	int[] animStates;
	int[] counters;
	int[] cornerX;
	int[] cornerY;
	boolean keepSelection;
	int shakeTimer;
	int effectFrame;
	boolean canMove;
	int lineSpeaker;
	int heldKey;
	int textLineCount;
	int textStart;
	int gameMode;
	int bonusTimer;
	int lifeCount;
	int levelNumber;
	boolean bossDefeated;
	int inputDelay;
	boolean soundEnabled;
	int coinCount;
	int[] pickupCounts;
	int pickupIndex;
	boolean rankSubmitted;
	int saveResult;
	int enemyCount;
	int enemyIndex;
	int bulletCount;
	int dropX;
	int dropY;
	int dropTimer;
	Image bufferImage;
	int shopIndex;
	String[] prologueLines;
	int prologueLineCount;
	int scrollSpeed;
	int scrollOffset;
	public boolean demoMode;
	String message;
	int linkChoice;
	String[] textLines;
	Font font;
	int lineHeight;
	int introTextY;
	public Image[] iconImages;
	public int menuCount;
	boolean introDone;
	boolean fadeOut;
	boolean fadeIn;
	int fadeLevel;
	int fadeStep;
	String[] menuLabels;
	int menuTop;
	public int frameCounter;
	boolean blinkOn;
	public int totalScore;
	boolean shaking;
	boolean flashing;

	public void loadImages() {
		charImages = new Image[50];
		introImages = new Image[17];
		int upgrade = 0;
		canMove = false;
		logDebug("1");
		// One missing image aborts everything after it in this block. The exception is swallowed,
		// so later slots stay as they were.
		try {
			if(partImages[0] == null) {
				background = null;
				for (int idx = 0; idx < 34; idx++)
					if (idx == 0 || idx >= 2 && idx <= 4 || idx >= 8
							&& idx <= 10 || idx == 14 || idx == 15
							|| idx >= 18 && idx <= 20 || idx >= 24
							&& idx <= 27 || idx == 32 || idx == 33)
						partImages[idx] = Image.createImage("/img/p" + idx + ".png");
			}
			if(effectImages[0] == null) {
				for (int idx = 0; idx < 9; idx++) 
					effectImages[idx] = Image.createImage("/img/item" + idx + ".png");
			}
			charImages[19] = Image.createImage("/img/m019.png");
			for (int idx = 1; idx < 7; idx++) {
				logDebug("loading invent");
				invenImages[idx] = Image.createImage("/img/inven" + idx + ".png");
			}
			for (int idx = 0; idx < 4; idx++)
				charImages[idx + 26] = Image.createImage("/img/cr" + idx + ".png");
			logDebug("2");
			for (int idx = 4; idx < 8; idx++)
				if (idx != 5) {
					charImages[idx + 42] = Image.createImage("/img/cr" + idx + ".png");
				}
			logDebug("3");
			// Only areas 1 and 10 reach this branch. upgrade becomes 3 here, which is both at
			// least 2 and odd, so both loaders below run. For every other area it stays 0 and
			// neither loader runs.
			if (areaId == 1 || areaId == 10) {
			    upgrade += 2;
			    upgrade++;
			    logDebug("4");
				for (int idx = 0; idx < 19; idx++)
					if (idx != 2)
						charImages[idx] = Image.createImage("/img/m0" + idx + ".png");
				if (areaId == 10) {
					logDebug("5");
					for (int idx = 20; idx < 26; idx++)
						if (idx != 23)
							charImages[idx] = Image.createImage("/img/m0" + idx + ".png");
					
					charImages2[18] = Image.createImage("/img/n10.png");
				} else {
					logDebug("6");

					charImages[21] = Image.createImage("/img/added9.png");
				}
				logDebug("7");
				charImages[37] = Image.createImage("/img/added5.png");
				if (areaId == 1 && !bonusDone) {
				    introImages[0] = Image.createImage("/img/cutter.png");
					introImages[1] = Image.createImage("/img/added2.png");
					for (int idx = 2; idx < 4; idx++)
						introImages[idx] = Image.createImage("/img/gnd_" + idx * 2 + ".png");
					introImages[4] = Image.createImage("/img/gnd_24.png");

				}
			} else if (areaId > 1 && areaId < 7) {
				logDebug("8");
				for (int idx = 8; idx < 10; idx++) 
					charImages[idx + 23] = Image.createImage("/img/cr" + idx + ".png");

			}  else if (areaId == 7) {
				for (int idx = 10; idx < 16; idx++)
					if (idx != 12)
						charImages[idx + 23] = Image.createImage("/img/cr" + idx + ".png");
			} else if (areaId == 8 || areaId == 13) {
				for (int idx = 16; idx < 24; idx++)
					if (idx != 17)
						charImages[idx + 15] = Image.createImage("/img/cr" + idx + ".png");
				if (areaId == 8)
					charImages[39] = Image.createImage("/img/added1.png");
				else if (areaId == 13)
					charImages[39] = Image.createImage("/img/added8.png");
			} else if (areaId == 9) {
				for (int idx = 24; idx < 31; idx++)
					if (idx != 28)
						charImages[idx + 7] = Image.createImage("/img/cr" + idx + ".png");
			} else if (areaId == 11) {
				for (int idx = 51; idx < 55; idx++) 
					charImages[idx - 20] = Image.createImage("/img/cr" + idx + ".png");
				if (areaId == 11)
					for (int idx = 13; idx < 16; idx++)
						charImages[idx + 25] = Image.createImage("/img/m1" + idx + ".png");

			} else if (areaId == 12) {
				for (int idx = 31; idx < 40; idx++)
					charImages[idx] = Image.createImage("/img/cr" + idx + ".png");

			} else if (areaId == 14) {
				for (int idx = 40; idx < 52; idx++)
					charImages[idx - 9] = Image.createImage("/img/cr" + idx + ".png");

			}
			if (effectImages[0] == null)
				for (int idx = 0; idx < 9; idx++) 
					effectImages[idx] = Image.createImage("/img/item" + idx + ".png");
			// Bit 1 of upgrade selects the text images and bit 0 the number images.
			if (upgrade > 0) {
				if (upgrade >= 2)
					loadTextImages();
				if (upgrade % 2 >= 1)
					loadNumberImages();
			} 
			if(partImages[0] == null) {
				background = null;
				for (int idx = 0; idx < 34; idx++)
					if (idx == 0 || idx >= 2 && idx <= 4 || idx >= 8
							&& idx <= 10 || idx == 14 || idx == 15
							|| idx >= 18 && idx <= 20 || idx >= 24
							&& idx <= 27 || idx == 32 || idx == 33)
						partImages[idx] = Image.createImage("/img/p" + idx + ".png");
			}
			charImages[19] = Image.createImage("/img/m019.png");
			for (int idx = 1; idx < 7; idx++) {
				logDebug("loading invent");
				invenImages[idx] = Image.createImage("/img/inven" + idx + ".png");
			}
			System.gc();
		} catch (Exception exception) {
		}
	}

	public void loadNumberImages() {
		if (areaId == 1) {
			try {
				for (int idx = 0; idx < 15; idx++)
					if (idx == 0 || idx >= 2 && idx <= 4 || idx >= 8) 
						charImages2[8 + idx] = Image.createImage("/img/n" + idx + ".png");
			} catch (Exception exception) {
			}
		} else if (areaId == 10 && stage < 12 && stage > 28) 
			try {
				for (int idx = 0; idx < 8; idx++)
					if (idx == 0 || idx >= 2 && idx <= 4) 
						charImages2[idx] = Image.createImage("/img/y" + idx + ".png");
	
			} catch (Exception exception1) {
			}
		else
			for (int idx = 0; idx < 17; idx++)
				charImages2[idx] = null;
	}

	public void loadTextImages() {
		try {
			for (int idx = 10; idx < 18; idx++) 
					if (idx == 10 || idx == 11 || idx == 14 || idx == 15)
						textImages[idx] = Image.createImage("/img/t" + idx + ".png");
			
			for (int idx = 21; idx < 25; idx++)
				textImages[idx] = Image.createImage("/img/t" + idx + ".png");
			
		} catch (Exception exception) {
		}
		if (areaId == 10){
			try {
				for (int idx = 0; idx < 9; idx++) 
					if (idx == 0 || idx == 1 || idx == 4 || idx == 5 || idx == 8)
						textImages[idx] = Image.createImage("/img/t" + idx + ".png");
				for (int idx = 18; idx < 21; idx++)
					textImages[idx] = Image.createImage("/img/t" + idx + ".png");
			} catch (Exception exception1) {
			}
		}
		else{
			for (int idx = 0; idx < 10; idx++) {
				textImages[idx] = null;
			}
			for (int idx = 0; idx < 3; idx++) {
				textImages[18 + idx] = null;
			}
		}
	}

	public void loadGameOverImages() {
		try {
			for (int idx = 0; idx < 6; idx++)
				introImages[idx] = Image.createImage("/img/gameover" + idx + ".png");
			
		} catch (Exception exception) {
		}
	}

	public void keyPressed(int stat) {
		// While inputDelay is nonzero, every key is ignored, including the key code itself.
		if (inputDelay != 0)
			return;

		keyCode = stat;
		// While any of these cutscene, dialog or saved-state conditions holds, every key is
		// dropped. The key code is still recorded first.
		if (stage >= 27 && stage <= 29 && screenState == 7
				|| areaId == 11 && actionTimer < -6 || areaId == 10
				&& actionTimer < 0
				&& (stage == 8 && actionTimer != -6 || stage != 8
						&& actionTimer != -35) || gameMode == 3
				|| gameMode == 4 || screenState == 7
				&& (gameSaved[0] || gameSaved[1] || gameSaved[2]
						|| gameSaved[6] || gameSaved[8]) || dialogFlag1
				|| stage == 35 && screenState == 7)
			return;
		if (screenState == 7) {
			if (stat == -3 || stat == 52) {
				gameMode = 1;
				// Pressing the same direction again while a step is still in progress (walkStep 1
				// to 7) turns mode 1 or 2 into 5 or 6. Up, down and key release drop it back by 4.
				if (heroDir == 6 && walkStep > 0 && walkStep < 8)
					gameMode += 4;
				walkStep = 1;
				heroDir = 6;
				heldKey = stat;
				if (animFrame == 0)
					keyIdle = 0;
				coordinateChange = true;
			} else if (stat == -4 || stat == 54) {
				gameMode = 2;
				if (heroDir == 9 && walkStep > 0 && walkStep < 8)
					gameMode += 4;
				heroDir = 9;
				walkStep = 1;
				heldKey = stat;
				if (animFrame == 0)
					keyIdle = 0;
				coordinateChange = true;
			} else if (stat == -1 || stat == 50) {
				heldKey = stat;
				if (animFrame == 0)
					keyIdle = 0;
				walkStep = 0;
				heroDir = 0;
				coordinateChange = false;
				if (gameMode >= 5)
					gameMode -= 4;
			} else if (stat == -2 || stat == 56) {
				heroDir = 3;
				heldKey = stat;
				if (animFrame == 0)
					keyIdle = 0;
				walkStep = 0;
				coordinateChange = false;
				if (gameMode >= 5)
					gameMode -= 4;
			} else {
				keyIdle = 1;
				animFrame = 0;
				heldKey = 0;
				handleKey();
			}
		} else {
			keyIdle = 1;
			animFrame = 0;
			heldKey = 0;
			keyCode = stat;
			handleKey();
		}
	}

	public void keyReleased(int stat) {
		if (stage == 35)
			return;
		
		// Only releasing the key that started the movement stops it. Releasing any other key
		// leaves walking in progress.
		if (stat == heldKey) {
			keyIdle = 1;
			heldKey = 0;
			animFrame = 0;
		}
		if (gameMode >= 5) {
			if (coordinateChange)
				coordinateChange = false;
			gameMode -= 4;
			walkStep = 0;
		}
	}

	public void loadTalkLines(int i) {
		Object obj = null;
		logDebug("i_speak: " + speakIndex);
		// each line starts with a digit naming the speaker
		for (int idx = i; idx < i + 3; idx++) {
			// Text indices are offset by speakIndex - 1 from the dialog line position.
			textLines[idx] = readTextLine(idx + speakIndex - 1);
			// Subtracting 48, the code of '0', turns the leading digit into a number. Each pass
			// overwrites lineSpeaker, so only the third line's speaker remains. An empty line here
			// would throw.
			lineSpeaker = textLines[idx].toCharArray()[0] - 48;
			textLines[idx] = textLines[idx].substring(1,
					readTextLine(idx + speakIndex - 1).length());
		}
	}

	public void loadTalk(int i) {
		// Remembering screen 13 lets the dialog return to it when it ends.
		if (screenState == 13)
			lastState = 13;
		
		screenState = 10;
		logDebug("Load_Talk :" + i);
		loadDialog(i);
		loadTalkLines(0);
		
		speakFace = lineSpeaker;
		// Three blank lines follow the dialog. The bound of 60 keeps the padding inside the line
		// table.
		if (talkLineCount < 60)
			textLines[talkLineCount] = emptyLine;
		if (talkLineCount + 1 < 60)
			textLines[talkLineCount + 1] = emptyLine;
		if (talkLineCount + 2 < 60)
			textLines[talkLineCount + 2] = emptyLine;
		
		dialogIndex = 0;
		// The timer is kept when it is negative, during stages 9 and 12, and when the talk was
		// opened from screen 13.
		if (actionTimer >= 0 && stage != 9 && stage != 12 && lastState != 13)
			actionTimer = 0;
		
		talkDelay = -6;
	}

	public void restoreText() {
		loadTextInfo(textSection);
		if (textLineCount != 0) {
			for (int idx = 0; idx < textLineCount; idx++) 
				textLines[idx] = readTextLine(idx + textStart - 1);
		}
		// Five blank lines are added after the text, each kept below index 60.
		if (textLineCount < 60)
			textLines[textLineCount] = emptyLine;
		if (textLineCount + 1 < 60)
			textLines[textLineCount + 1] = emptyLine;
		if (textLineCount + 2 < 60)
			textLines[textLineCount + 2] = emptyLine;
		if (textLineCount + 3 < 60)
			textLines[textLineCount + 3] = emptyLine;
		if (textLineCount + 4 < 60)
			textLines[textLineCount + 4] = emptyLine;
		actionTimer = 0;
		textScroll = 0;
	}

	public void handleKey() {
		switch (screenState) {
		case 1:
			loadMenuResources();
			actionTimer = 0;
			screenState = 2;
			lastState = 2;
			// When a save exists, the cursor starts on item 1.
			if (checkSave() == 1)
				menuSelect = 1;
			break;
		case 2:
			handleMainMenuKey();
			break;
		case 3:
			handleOptionKey();
			break;
		case 4:
			// '#' skips the prologue
			switch (keyCode) {
			// areaId must be set before loadImages, which picks the character images for area 4
			// from it.
			case 35:
				playMusic(0);
				heroX = 25;
				heroY = 46;
				heroDir = 6;
				mapOffset = 0;
				areaId = 4;
				loadImages();
				stage = 3;
				actionTimer = 0;
				loadTalk(2);
				initStage();
				break;
			default:
				break;
			}
			break;
		case 5:
			handleAboutKey();
			break;
		case 6:
			handleMenuKey();
			break;
		case 7:
			handleGameKey();
			break;
		case 8:
		case 21:
			if (keyCode == -7) {
				// Leaving screen 21 puts the cursor on item 1 unless keepSelection asks to keep
				// it. The flag is cleared either way.
				if (!keepSelection && screenState == 21)
					menuSelect = 1;
				keepSelection = false;
				screenState = lastState;
				if (screenState == 2)
					playMusic(0);
			}
			break;
		case 9:
			if (keyCode == -7)
				screenState = 7;
			break;
		case 10:
			handleTalkKey();
			break;
		case 11:
			if (keyCode != -5 && keyCode != 53)
				break;
			actionTimer = 60;
			if (actionTimer < 30)
				actionTimer = 30;
			break;
		case 13:
			switch (keyCode) {
			case -5:
			case 53:
				loadMenuResources();
				actionTimer = 0;
				screenState = 2;
				lastState = 2;
				if (checkSave() == 1)
					menuSelect = 1;
				resultReady = false;
				resultTimer = 0;
				resultShown = false;
				break;
			default:
				break;
			}
			break;
		case 14:
			handlePauseKey();
			break;
		case 15:
			handleInventoryKey();
			break;
		case 16:
			handleShopKey();
			break;
		case 17:
			handleMenuKey();
			break;
		case 19:
			handleRankKey();
			break;
		case 20:
			handleResultKey();
			break;
		// This is the exit prompt: the right soft key returns to the main menu, and the left soft
		// key leads to screen 77.
		case 66:
			switch (keyCode) {
			case -7:
				screenState = 2;
				break;
			case -6:
				screenState = 77;
				break;
			default:
				break;
			}
			break;
		case 77:
			switch (keyCode) {
			case -7:
				midlet.notifyDestroyed();
				break;
			case -6:
				// Any failure of the platform request is ignored, so the application still closes.
				try {
					if (linkChoice == 0)
						midlet.platformRequest("http://wap.publisher.example");
					else if (linkChoice == 1)
						midlet.platformRequest("http://wap.publisher.example");
				} catch (Exception exception) {
				}
				midlet.notifyDestroyed();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	public void startIntro() {
		resetState();
		fadeIn = false;
		introDone = false;
		flashing = false;
		shaking = false;
		fadeOut = false;
		fadeIn = false;
		for (int idx = 0; idx < seenFlags.length; idx++)
			seenFlags[idx] = false;
		
		// -1 marks each of the 48 save fields as unused.
		for (int idx = 0; idx < 48; idx++)
			flags[idx] = -1;

		for (int idx = 0; idx < 20; idx++)
			textLines[idx] = readTextLine(idx);

		// The scrolling text starts five lines below the bottom edge. For example, a height of 208
		// with 12-pixel lines gives 268.
		introTextY = canvasHeight + 5 * lineHeight;
		int l = 0;
		try {
			// Loading stops at the first missing intro image, and earlier slots keep what was
			// loaded.
			for (; l < 3; l++)
				introImages[l] = Image.createImage("/img/intro" + l + ".png");
		} catch (Exception exception) {
		}
		graphics.setFont(font);
		prologueLines = loadTextTable("Prol");
		prologueLineCount = prologueLines.length;
		screenState = 4;
	}

	public void resetState() {
		firstStart = true;
		showHud = true;
		eventFlagHigh = true;
		canMove = false;
		endingSeen = false;
		cutsceneSeen = false;
		storyFlagHigh = false;
		bossDefeated = false;
		routeOpen = false;
		switchOn = false;
		storyFlagHigh = false;
		storyFlagMid = false;
		storyFlagLow = false;
		cutsceneSeen = false;
		sideFlagHigh = false;
		exitFound = false;
		sideFlagLow = false;
		demoMode = false;
		eventFlagMid = false;
		eventFlagLow = false;
		bonusDone = false;
		hintShown = false;
		paused = false;
		coinCount = 0;
		hitCount = 0;
		chapterMode = 0;
		stage = 0;
		hintState = 0;
		actionTimer = 0;
		moveCount = 0;
		mapOffset = 0;
		animFrame = 0;
		usedSlotCount = 0;
		progressCount = 0;
		waveCount = 0;
		saveCount = 0;
		score = 0;
		bonusTimer = 0;
		speakIndex = 0;
		enemyIndex = 0;
		enemyCount = 0;
		dropX = 0;
		bulletCount = 0;
		dropY = 0;
		shopIndex = 0;
		dropTimer = 0;
		blinkOn = false;
		// Unary minus binds tighter than the shift, so this is (-canvasWidth) >> 1; a width of 176
		// gives -88. For odd widths the arithmetic shift rounds down, so 175 also gives -88.
		scrollOffset = -canvasWidth >> 1;
		playTime = 0L;
		targetItem = -1;
		selectedItem = -1;
		areaId = 1;
		levelNumber = 1;
		keyIdle = 1;
		doorFlags = new boolean[4];
		keyFlags = new boolean[3];
		questFlags = new boolean[60];
		lifeCount = 2;
		for (int idx = 0; idx < 2; idx++)
			optionFlags[idx] = false;
		timerSlots = new int[]{-1, -1, -1, -1, -1, -1, -1};
		animStates = new int[]{0, -1, 0, 0, -1, -1, -1, 0};
		counters = new int[3];
		cornerX = new int[]{0, 0, 4, 4};
		cornerY = new int[]{0, 1, 0, 1};
		choiceFlags = new boolean[3];
		pickupCounts = new int[4];
		pickupIndex = 0;
	}

	public void handleMenuKey() {
		switch (keyCode) {
		case -7:
			menuSelect = 1;
			// The right soft key goes back to the screen this menu came from. From screen 17 it
			// returns to the pause screen, 14.
			if (screenState == 6) {
				screenState = lastState;
				break;
			}
			if (screenState == 17)
				screenState = 14;
			break;

		case -5:
		case 53:
			switch (menuSelect) {
			case 0:
			case 1:
			case 2:
				if (screenState == 6) {
					if (checkSave() == 1) {
						logDebug("setDefault");
						resetState();
						actionTimer = 0;
						for (int idx = 0; idx < 48; idx++)
							flags[idx] = -1;

						restoreState();
						// Flags 24 to 47 hold eight slots of three values each, with -1 meaning
						// unused. The count ends at the highest slot that has any value set. For
						// example, if only flags 30 to 32 are used, the count is 3.
						for (int idx = 0; idx < 8; idx++)
							if (flags[24 + idx * 3] != -1
									|| flags[25 + idx * 3] != -1
									|| flags[26 + idx * 3] != -1)
								usedSlotCount = 1 + idx;

						hintState = 0;
						// After three or more progress steps, hints are turned off with -1.
						if (progressCount >= 3)
							hintState = -1;
						chapterMode = 0;
						// Stage 19 selects chapter mode 2. Any stage from 20 up, except 100,
						// selects 4.
						if (stage == 19)
							chapterMode = 2;
						else if (stage >= 20 && stage != 100)
							chapterMode = 4;
						stateFlags[0] = true;
						loadImages();
						screenState = 7;
						return;
					}
					// The save is checked again here. A result of 0 goes to screen 21; any other
					// result stays on this menu.
					if (checkSave() == 0)
						screenState = 21;
					return;
				}
				// rankSubmitted blocks a second submission, however often fire is pressed on this
				// screen.
				if (screenState == 17 && !rankSubmitted) {
					rankSubmitted = true;
					// pack the progress flags into bit fields for saving
					storyBits = 0;
					if (storyFlagLow)
						storyBits += 2;
					if (storyFlagMid)
						storyBits += 4;
					if (storyFlagHigh)
						storyBits += 8;
					sideBits = 0;
					if (sideFlagLow)
						sideBits++;
					if (sideFlagHigh)
						sideBits += 2;
					eventBits = 0;
					if (eventFlagLow)
						eventBits++;
					if (eventFlagMid)
						eventBits += 2;
					if (eventFlagHigh)
						eventBits += 4;
					// Packs four quest flags into each entry, the first flag as the highest bit.
					// For example, flags true, false, true, true give 8 + 2 + 1 = 11. The 15
					// entries cover flags 0 to 59, which is exactly the 60 flags resetState
					// allocates.
					for (int k = 0; k < 15; k++) {
						packedQuests[k] = 0;
						if (questFlags[k * 4])
							packedQuests[k] += 8;
						if (questFlags[k * 4 + 1])
							packedQuests[k] += 4;
						if (questFlags[k * 4 + 2])
							packedQuests[k] += 2;
						if (questFlags[k * 4 + 3])
							packedQuests[k]++;
					}
					saveResult = saveRank();
					if (saveResult == 0) {
						saveCount++;
						// This flag is set after packing, so the record just saved does not
						// include it.
						questFlags[32] = true;
					}
					actionTimer = 0;
					screenState = 12;
				}
				return;
			default:
				return;
			}
		default:
			break;
		}
	}
}
