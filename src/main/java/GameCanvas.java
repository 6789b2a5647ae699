/*
 * Runs a whole phone game on one full-screen canvas: a background thread requests a repaint every
 * 20 to 60 ms, and paint both advances the per-frame state and draws the screen that screenState
 * selects. Key events go through keyPressed and handleKey to a handler for each screen. Those
 * handlers change shared fields such as areaId, stage, tick, the hero position, the two held items
 * and the flag arrays, and the drawing methods read them on the next frame. Images load in groups
 * for each area through loadImages. Text comes from line-numbered resources through readTextLine
 * and from count-prefixed tables through loadTextTable. Progress is packed into the int array
 * saveBuffer, written to record stores by saveGame, and read back by loadGame or loadAutoSave
 * followed by restoreState.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;


/**
 * Extends the platform FullCanvas so the game owns the whole display, soft keys included, and
 * implements Runnable so the constructor can start its own repaint thread.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    public PCMIDlet midlet;

    final byte keyUp = -1;        // 上方向键
    final byte keyDown = -2;      // 下方向键
    final byte keyLeft = -3;      // 左方向键
    final byte keyRight = -4;     // 右方向键
    final byte keyFire = -5;      // 中间确认键(FIRE)
    final byte keySoftLeft = -6;  // 左软键
    final byte keySoftRight = -7; // 右软键
    final byte keySoftRight2 = -7;
    final byte KEY_0 = 48;  // 数字0
    final byte KEY_1 = 49;  // 数字1
    final byte KEY_2 = 50;  // 数字2
    final byte KEY_3 = 51;  // 数字3
    final byte KEY_4 = 52;  // 数字4
    final byte KEY_5 = 53;  // 数字5
    final byte KEY_6 = 54;  // 数字6
    final byte KEY_7 = 55;  // 数字7
    final byte KEY_8 = 56;  // 数字8
    final byte KEY_9 = 57;  // 数字9
    final byte KEY_STAR = 42;   // 星号键*
    final byte KEY_POUND = 35;  // 井号键#

    /**
     * Named screen-state values. paint uses code1 to code10 as case labels; the higher states are
     * written as plain numbers there and in handleKey.
     */
    final byte code1 = 1;
    final byte code2 = 2;
    final byte code3 = 3;
    final byte code4 = 4;
    final byte code5 = 5;
    final byte code6 = 6;
    final byte code7 = 7;
    final byte code8 = 8;
    final byte code9 = 9;
    final byte code10 = 10;
    final byte code11 = 11;
    final byte code12 = 12;
    final byte code13 = 13;
    final byte code14 = 14;
    final byte code15 = 15;
    final byte code16 = 16;

    final byte mode = 17;
    final byte code19 = 19;
    final byte code20 = 20;
    final byte code21 = 21;

    /**
     * Frame counter used for scripted timing. paint adds one per frame except on screens 9 and 10.
     * Many sequences set it negative and wait for exact values, so tests such as tick == -7 or
     * tick == 10 act as one-shot triggers that the handler then moves past.
     */
    int tick;
    final int codeLimit = code20;
    /**
     * Fixed in the constructor at 176 by 208; centerX and centerY are derived from these, and the
     * layout constants throughout assume these numbers.
     */
    final int screenWidth;
    final int screenHeight;
    final int centerX;
    final int centerY;
    Thread thread;
    Image menuBackground;
    Image backgroundImage;
    Image splashImage;
    Image[] invenImages;
    int selectedItem = -1;
    int scrollX;
    /**
     * Slots 12 to 47 are the 36 inventory slots, each holding an item number or -1 for empty;
     * slots 0 to 11 are saved and restored with them. startIntro and the load path fill all 48
     * with -1 before use.
     */
    int[] flags = new int[48];
    int savedCameraX;
    int lastKey;
    Image[] effectImages;
    Image[] iconImages;
    /**
     * Sixty progress flags, saved as fifteen 4-bit groups in eventFlagBits. Index 12 + n is set
     * when item index n is collected (see onItemCollected), and indices 0 to 11 decide which
     * documents appear on the browse pad.
     */
    boolean[] eventFlags = new boolean[60];
    int[] eventFlagBits = new int[15];
    Image[] partImages;
    Image[] sceneImages;
    Image[] enemyImages;
    Image[] textImages;
    /**
     * Hero position in map units. It is drawn at cameraX + mapScale * heroX across and cameraY +
     * 10 + (mapScale * heroY) * 3 / 4 down, so with mapScale 3 one unit is 3 px across and a
     * little over 2 px down.
     */
    int heroX;
    int heroY;
    /**
     * Map-to-pixel factor; the move limits in handleMovement and updateScroll compare heroX *
     * mapScale and heroY * mapScale against pixel bounds.
     */
    int mapScale = 3;
    /**
     * Direction code: 6 left, 9 right, 0 up, 3 down. keyPressed sets it; handleMovement and
     * pushHeroBack read it to decide which axis to move along.
     */
    int heroDir;
    int animFrame;
    int moveState;
    int keyCode;
    int offsetY;
    /**
     * Story progress value. Many checks compare it with fixed numbers, for example 3 after the
     * prologue, 7 and 8 for scripted walks, and 35 for the sequence in render that ends by setting
     * 34.
     */
    int stage;
    int bonusFlag;
    int attemptCount;
    int eventId;
    /**
     * Selects what paint draws and what handleKey serves, named here by drawing method: 1
     * drawLogoFade, 2 drawMainMenu, 3 help, 4 intro scroll, 5 speed, 6 and 17 save info, 7 render,
     * 8 credits, 9 pause box, 10 talk, 11 splash, 12 save result, 13 pause screen, 14 and 16 dial
     * pad, 15 floor notice, 19 continue menu, 20 confirm, 21 empty saves, 66 and 77 exit, 444
     * title reels.
     */
    int screenState;
    int version;
    Graphics graphics;
    public static DirectGraphics directGraphics;
    int startTime;
    Image[] titleImages;
    /**
     * 0 while a direction key is down, so paint calls handleMovement each frame; 1 while the hero
     * stands still. drawPlayer also uses it to choose walking or standing sprites.
     */
    int keyReady;
    int spacing;
    Random random = new Random();
    /**
     * Current map. 1 and 10 are the two long scrolling corridors, 2 to 9 are rooms reached from
     * area 1 and 11 to 14 rooms reached from area 10. loadImages, drawScenery, updateScroll and
     * the trigger checks all branch on it.
     */
    int areaId;
    /**
     * Horizontal scroll offset in pixels: 0 at the left end and negative as the view moves right.
     * updateScroll keeps the corridors within -730 to 0.
     */
    int cameraX;
    int cameraY;
    int textIndex;
    boolean[] triggered = new boolean[3];
    boolean bonusDone;
    int lineCount;
    boolean edgeBlocked;
    boolean paused;
    boolean dialogShown = true;
    int boxX;
    int boxY;
    int boxW;
    /**
     * Frames since the last left or right press. keyPressed treats a repeat of the same direction
     * while it is 1 to 7 as a double tap and switches to running.
     */
    int tapTimer;
    boolean holdFlag;
    boolean flashVisible;
    boolean gameStarted;
    boolean hasBoots;
    boolean canMove;
    int boxH;
    boolean hasShield;
    boolean hasSword;
    boolean chestOpened;
    int fadeTimer;
    boolean showItem;
    boolean bossDefeated;
    boolean hasArmor;
    boolean exitPending;
    /**
     * Packed forms of boolean progress flags. They are used only while saving and restoring; see
     * handleSaveLoadKey and restoreState for the bit assignments.
     */
    int itemBits;
    int equipBits;
    int charmBits;
    boolean dialogOpen;
    int dialogState;
    boolean gameOver;
    int gain;
    boolean dialogDone;
    Image[] deathFrames;
    int frameIndex;
    Image[] menuImages;
    boolean saveDone;
    Image[] introImages;
    int titleX;
    /**
     * Used as a mode value, not a countdown: the code assigns 100, 77 and 0, and checkTriggers,
     * handleEvents, handleItemSelect and drawEnemies branch on those values.
     */
    int dialogTimer = 100;
    int fadeStep;
    int itemIndex;
    boolean confirmed;
    boolean musicOn;
    boolean isDirty;
    int bossDefeats;
    int deathTimer = 0;
    Image itemImage;
    Player music;
    long lastFrameTime;
    long pauseTime;
    String blankText = "";
    String[] dialogLines;
    /**
     * Item names indexed by item number. drawDialPad shows keyLabels[selectedItem] above the
     * description, so every number that can be selected needs an entry here.
     */
    String[] keyLabels = new String[] {"\u8bb0\u4e8b\u672c", "\u8bf4\u660e\u4e66", "\u65e5\u8bb0\u672c(1)", "\u65e5\u8bb0\u672c(2)",
            "\u53e0\u7740\u7684\u7eb8", "\u56da\u72af\u7684\u7eb8\u6761", "\u6587\u4ef6\u5939",
            "\u6240\u957f\u624b\u518c", "\u7eb8\u6761(1)", "\u7591\u70b9\u7167\u7247", "\u8c03\u67e5\u62a5\u544a",
            "\u7eb8\u6761(2)", "\u666e\u901a\u7684\u7eb8", "\u7f6a\u56da\u7684\u7eb8\u6761", "\u5c0f\u7535\u6c60",
            "\u706b\u67f4", "\u94b3\u5b50", "\u624b\u7535\u7b52", "\u9f7f\u8f6e", "\u80f6\u5e26",
            "\u91d1\u5b57\u5854", "\u9524\u5b50", "\u4fdd\u5b89\u53611", "\u5438\u6cb9\u5668",
            "\u5907\u7528\u7535\u6c60", "\u4fdd\u9669\u4e1d", "\u94a5\u5319", "\u7ef3\u5b50", "\u5185\u5b58\u5361",
            "\u7535\u52a8\u673a", "\u6cb9\u6876", "\u5439\u98ce\u673a", "\u7535\u94bb", "\u91d1\u5c5e\u7bb1\u5b50",
            "\u7535\u673a\u56de\u8def\u677f", "\u7535\u7ebf", "\u706d\u706b\u5668", "\u6495\u5f00\u7684\u7eb81",
            "\u6a71\u67dc\u94a5\u5319", "\u6cb9\u6876", "\u94a5\u5319", "\u4fdd\u5b89\u53612", "\u5bc6\u7801\u7eb8",
            "\u8377\u9c81\u65af\u4e4b\u773c", "\u94a5\u5319", "\u6495\u5f00\u7684\u7eb82",
            "\u76d1\u89c6\u624b\u956f", "\u7535\u5b50\u70b8\u5f39"};
    boolean hasKey;
    /**
     * The two held items, each an item number or -1. The handlers fill firstPick before secondPick
     * and move secondPick down when firstPick is cleared, so firstPick is filled whenever
     * secondPick is.
     */
    int firstPick = -1;
    int secondPick = -1;
    boolean[] chestFlags = new boolean[2];
    boolean[] doorFlags = new boolean[2];
    /**
     * Ten door and transition flags. Slots 0 to 2 start a door opening and block input until
     * handleEvents switches rooms at tick 10. Slots 3 to 5 mark a door closing behind the hero and
     * clear once tick passes 5. All ten are packed into saveBuffer[80].
     */
    boolean[] eventTriggers = new boolean[10];
    boolean[] shopFlags = new boolean[4];
    boolean[] bossFlags = new boolean[3];
    /**
     * Starts with all three set; saved in bits 7 to 9 of saveBuffer[81], and the load path sets
     * entry 0 again after restoring.
     */
    boolean[] chestFlags2 = new boolean[] {true, true, true};
    /**
     * Flat save image. saveGame fills slots 0 to 89 and writes those 90 ints. loadGame and
     * loadAutoSave read 90 ints back into the same slots, and restoreState unpacks them.
     */
    int[] saveBuffer = new int[92];
    boolean flashOn;
    boolean loaded;
    boolean needsReload;
    int[] positions;
    int[] dirX;
    int[] dirY = new int[3];
    int[] mapTiles;
    int[] enemyHp;
    boolean bossAlive;
    boolean hasSave;
    int cursorTimer;
    int charCount;
    int charCode;
    int animStep;
    boolean ended;
    int navigationFlags;
    int blinkTimer;
    int inventoryRows;
    int extraCount;
    int mapRow;
    int splashStage = -1;
    /**
     * Hero movement mode: 1 walk facing left, 2 walk facing right, 5 and 6 the running forms of
     * those. 3 and 4 come from adding 2 on a pickup, and drawPlayer turns them back into 1 or 2
     * once eventStep reaches 3.
     */
    int moveMode = 1;
    int originX;
    int eventStep;
    int originY;
    int lifeCount = 2;
    int pageSize = 1;
    int menuChoice;
    int menuTop;
    boolean textShown;
    boolean menuLoaded;
    boolean soundOn;
    Image[] optionImages;
    int energy;
    boolean energyFull;
    boolean itemUsed;
    /**
     * Short counter. loadDialog and loadChoiceText set it to 1, and paint steps it to 2, 3, 4 and
     * then 0, where it stays until the next text load.
     */
    int buffer;
    boolean bossFight;
    boolean bonusGiven;
    int[] savedSlots = new int[3];
    Image[] bulletImages;
    int stepCount;
    int[] bulletPositions;
    int bulletCount;
    boolean rewarded;
    int passcodeMode;
    int resultCode;
    boolean moveBlocked;
    boolean fading;
    int dialogLength;
    int charBuf;
    int bonusCount;
    int bonusTimer;
    int bonusX;
    int unlockBits;
    int fieldX;
    Image markImage;
    boolean keyHeld;
    int keySelect;
    String[] menuItems;
    String[] itemNames;
    int panelTop;
    int panelHeight;
    int lineSpacing;
    int offsetX;
    int bottomEdge;
    Image bottomBanner = null;
    int energyMax = 80;
    public boolean isPaused;
    String message = "";
    int scrollY = 0;
    Image[] portraits = new Image[3];
    int pauseX;
    int pauseY;
    int pauseWidth = 40;
    int pauseHeight = 25;
    /**
     * Shared line buffer for talk pages, item descriptions, passcode letters and one-line notices.
     * Screens overwrite it freely, so any screen that shows it must fill it first.
     */
    String[] textLines = new String[66];
    Font font;
    int charWidth;
    int lineHeight;
    int scrollPosY;
    public int endFlag;
    public int passcodeState;
    public int cursorPos;
    public Image[] digitImages;
    public int[] passcode;
    public String enteredPasscode;
    public int digitCount;
    public int endingMode;
    public int[] passcodeDigits;
    boolean musicPlaying;
    boolean menuOpen;
    boolean popupOpen;
    int menuHeight;
    int menuOffset;
    int dialogBoxWidth;
    int dialogBoxHeight;
    /**
     * Size of the panel that drawMenuPanel centres. The panel is taller than the 208-px screen, so
     * it spills past the top and bottom edges.
     */
    int viewWidth = 176;
    int viewHeight = 220;
    int itemGap = 19;
    int labelY = 0;
    int menuY = 40;
    int menuX;
    int menuWidth;
    int visibleRows = 4;
    String speedLabel = "\u901f\u5ea6";
    /**
     * 0, 1 or 2. run sleeps 60 - 20 * speedLevel ms per frame, and drawSpeedSetting shows the
     * level as 1 to 3.
     */
    int speedLevel = 1;
    String[] pauseMenuItems = new String[] {"\u7ee7 \u7eed \u6e38 \u620f", "\u8bfb \u53d6 \u8fdb \u5ea6", "\u6e38 \u620f \u8bbe \u5b9a",
            "\u6e38 \u620f \u5e2e \u52a9", "  \u4e3b \u83dc \u5355", "\u9000 \u51fa \u6e38 \u620f"};
    int pauseMenuCount = pauseMenuItems.length;
    int pauseMenuIndex;
    int pauseMenuY = 50;
    int fileIndex;
    int fileCount;
    Image[] numberImages = new Image[10];
    int helpPage = 0;
    int helpIndex = 4;
    int aboutIndex = 5;
    int exitIndex = 6;
    int mainMenuIndex;
    String[] mainMenuItems = new String[] {"\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u66f4\u591a\u6e38\u620f",
            "\u6e38\u620f\u8bbe\u5b9a", "\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u5173\u4e8e",
            "\u9000\u51fa\u6e38\u620f"};
    int titleY;
    int titleFrame;
    int popupWidth = 150;
    int popupHeight = 35;
    int introX;
    int introY;
    public int ending;
    int animTick;
    int introSpeed = 20;
    boolean introActive;
    int creditsY;
    int creditsX;
    int talkPanelHeight = 60;
    int talkPanelLift = 19;
    int animCount;
    int animDelay;
    int animIndex;
    int animPhase;
    boolean pendingFlag;
    public byte[][] sceneData = new byte[][] {{6, 10, 7, 5, 4}, {5, 4, 3, 13, 4}};
    /**
     * rollValue is seed % 2, so it is 0 or 1 and stays fixed for the life of the canvas;
     * handlePasscode branches on it.
     */
    public long seed = System.currentTimeMillis();
    public int rollValue = (int) (seed % 2L);
    public int softKeyCode = -7;
    String keyText = blankText;
    String inputText = blankText;
    String statusText = blankText;
    boolean[] soundFlags = new boolean[2];
    public int dialogChoice;
    boolean firstRun = true;
    int fileSelectCount;
    String operationName = "";
    boolean menuShown;
    int blinkCount;
    boolean blinkOn;
    public int variant;
    boolean exitConfirmed;
    /**
     * Drawn one entry per text line by drawHelpMenu, starting 9 px inside the panel.
     */
    String[] helpLines = new String[] {"\u79fb\u52a8:\u65b9\u5411\u952e/2/4", "/6/8\u952e",
            "(\u5de6/\u53f3\u63092\u6b21\u952e\u8dd1\u52a8)", "\u7269\u54c1\u4f7f\u7528/\u62fe\u53d6",
            ":\u786e\u8ba4\u952e/5\u952e", "\u7269\u54c1\u680f:*", "\u5de6\u8f6f\u952e:\u83dc\u5355/\u786e\u5b9a",
            "\u53f3\u8f6f\u952e:\u6682\u505c/\u8fd4\u56de"};
	/**
	 * Page of the description being shown, five lines per page. Left and right keys keep it within
	 * 0 to (itemCount - 1) / 5.
	 */
	int scrollPage;
	int dialogIndex;
	/**
	 * Number of lines in the current talk, set by loadDialog; handleDialog pages through it three
	 * lines at a time.
	 */
	int talkLineCount;
	/**
	 * Screen to return to from submenus. The value 13 also marks a talk opened over the pause
	 * screen, so handleDialog goes back there when the talk ends.
	 */
	int lastState;
	int menuSelect;
	int moveCount;
	int chapterMode;
	boolean dialogOpen2;
	boolean hintShown;
	int currentSpeaker;
	int speakerOffset;
	/**
	 * When set, keyPressed drops keys and hideNotify does not switch to the pause screen.
	 */
	boolean pauseLocked;
	int waveCount;
	int resultTimer;
	boolean resultShown;
	boolean resultReady;
	int saveCount;
	int score;
	long playTime;
	boolean endingSeen;
	int[] timerSlots;
	int[] animStates;
	int[] cornerX;
	int[] cornerY;
	boolean keepSelection;
	int shakeTimer;
	int effectFrame;
	int nextSpeaker;
	int heldKey;
	int itemCount;
	int levelNumber;
	int inputDelay;
	boolean soundEnabled;
	int coinCount;
	int[] pickupCounts;
	int pickupIndex;
	int enemyCount;
	int enemyIndex;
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
	int linkChoice;
	int introTextY;
	public int menuCount;
	boolean introDone;
	boolean fadeOut;
	boolean fadeIn;
	int fadeLevel;
	String[] menuLabels;
	public int frameCounter;
	public int totalScore;
	boolean shaking;
	boolean flashing;
    int sceneState;
    int keyPage; //当前在第几页
    boolean areaEventShown;
    int leftBound;
    int rightBound;
    boolean screenDirty;
    int blinkItem;
    boolean inMenu;
    boolean[] unlockedFlags;
    int[] counters;
    boolean active;
    int frameCount;
    int cursorIndex;
    int talkState;
    int menuFlag;
    boolean rebuilding;
    int level;
    String[] operationNames;
    int textOffset;
    int operationCount;
    public int moveStep;
    public int lastSelectedItem;
    boolean emptyPending;
    boolean emptyShown;
    int retryCount;
    int extraState;
    boolean inBattle;
    String itemHint;
    /**
     * Id of the last talk loaded by loadDialog; handleDialog checks it when the talk closes.
     */
    public int npcId;
  int extraValue;
  int extraCounter;
  Image[] splashImages;
  int extraIndex;
  boolean[] extraFlags;
  boolean hintFlag;
  int pickupType;
  boolean extraEnabled;
  boolean extraActive;
  int saveTimer;
  int actionCooldown;
  int extraTimer;
  String[] creditLines;
  int[] extraValues;
  boolean extraVisible;
  int lastX;
  int lastY;
  int actionStep;
  int facing;
  boolean extraReady;
  boolean inputLocked;
  int extraLimit;
  int extraOffset;
  int extraTotal;
  boolean stairsVisited;
  int extraLevel;
  int dialogX;
  int dialogY;
  int selectorX;
  int selectorY;
  int introEndCounter;
  int splashTimer;
  int animTimer;
  int titlePhase;
  int reelFrameLeft;
  int reelFrameMiddle;
  int reelFrameRight;
  int popupX;
  int popupY;
  int floorTextY;
  boolean extraToggle;
   int counter2;
   int actionTimer2;
   int atEdge;
   boolean finished;
   boolean deathAnimActive;
   int deathFrameIndex;
   boolean pause;
   int bossY;
   boolean isBoosted;
   boolean flagB;
   int deadFrame;
   String areaName;
   String floorName;
   String roomTitle;
   boolean debugEnabled;
   /**
    * Frame of the icon that drawAnimFrame draws beside a notice. onItemCollected sets it to the
    * item number (index + 12, or 20), and onBossEvent sets it to the raw flag index.
    */
   int pickupItem;
   /**
    * When true, the one-line notice in drawTalkScreen gets an icon and a wider box.
    * onItemCollected and onBossEvent set it; some loadChoiceText cases clear it.
    */
   boolean autoAdvance;

    // state flags
    boolean showHint;
    int difficulty;
    int comboFlag;

    // images
    Image mainImage;
    int spriteVariant;
    int triggerCount;
    int triggerStep;
    int bossX;
    int bossWait;
   public int elseCounter;
   boolean isSpecialNpc;


    /**
     * Builds the canvas and starts its thread. The screen size is written as fixed numbers, not
     * read from the display, so every layout value below is based on 176 by 208.
     */
    public GameCanvas(PCMIDlet midlet) {
        // Create the game canvas.
        this.midlet = midlet;
        // Switch into fullscreen mode.
        setFullScreenMode(true);
        // Cache the screen dimensions.
        screenWidth = 176;
        screenHeight = 208;
        // Unary minus binds before the shift, so this is (-208) >> 1 = -104.
        offsetX = -screenHeight >> 1;
        bottomEdge = screenHeight;
        centerX = screenWidth >> 1;
        centerY = screenHeight >> 1;
        // Font.getFont(0, 0, 8) requests the system face, plain style and small size. The
        // lineHeight and charWidth measured here drive all text layout.
        font = Font.getFont(0, 0, 8);
        lineHeight = font.getHeight();
        // The width of one wide character is used as the text cell width when centring strings
        // made of such characters.
        charWidth = font.charWidth('\u6b22');
        spacing = lineHeight;
        // loadAutoSave fills saveBuffer from the PC3 store and returns 1 only when a record was
        // read. Only slots 2 to 6 are copied out here; the rest of the buffer stays as loaded.
        if(loadAutoSave() == 1){
            energy = saveBuffer[2];
            cursorPos = saveBuffer[3];
            savedSlots[0] = saveBuffer[4];
            savedSlots[1] = saveBuffer[5];
            savedSlots[2] = saveBuffer[6];
        }
        // If 0.png is missing the exception is swallowed and bottomBanner stays null.
        try{
            bottomBanner = Image.createImage("/0.png");
        }catch (IOException e){
        }
        tick = 0;
        // Loads the title background that drawLogoFade shows while screenState is 1.
        loadTitleImage();
        screenState = code1;
        // Start the game loop.
        thread = new Thread(this);
        // The thread starts last, after every field above is set, because its first repaint may
        // reach paint at once.
        thread.start();
    }

    /**
     * Builds the path /img/<name>.png. If the image cannot be created it logs and returns null, so
     * callers must accept null.
     */
    public Image loadImage(String name) {
        Image image = null;
        try {
            image = Image.createImage(new StringBuffer().append("/img/").append(name).append(".png").toString());

        }catch (Exception e){
            logDebug(new StringBuffer().append("can't load").append(name).toString());
        }
        return image;
    }
    /**
     * Reverse of saveGame's packing: copies saveBuffer slots back into fields, then unpacks the
     * bit fields. It reads saveBuffer as left by loadGame or loadAutoSave, so one of those must
     * run first.
     */
    public void restoreState() {
        areaId = saveBuffer[0];
        stage = saveBuffer[1];
        // Slots 2 to 37 refill inventory slots flags[12..47]; slots 38 to 49 refill flags[0..11].
        for(int i=0;i<=35;i++)
            flags[12+i] = saveBuffer[i+2];
        for(int i=0;i<=11;i++)
            flags[i] = saveBuffer[i+38];
        heroX = saveBuffer[50];
        heroY = saveBuffer[51];
        cameraX = saveBuffer[52];
        cameraY = saveBuffer[53];
        stepCount = saveBuffer[54];
        itemBits = saveBuffer[55];
        equipBits = saveBuffer[56];
        charmBits = saveBuffer[57];
        fadeTimer = saveBuffer[58];
        for(int i=0;i<15;i++)
            eventFlagBits[i] = saveBuffer[i+59];
        attemptCount = saveBuffer[74];
        bossDefeats = saveBuffer[75];
        // Unpack the bit flags stored in the save buffer.
        bossDefeated = true;
        hasArmor = true;
        exitPending = true;
        // itemBits is tested from its highest bit down, and each test is followed by a modulo that
        // drops that bit. Example: 6 clears exitPending (6 < 8), keeps hasArmor (6 >= 4), and then
        // 6 % 4 = 2 keeps bossDefeated.
        if (itemBits < 8) {
            exitPending = false;
        }

        itemBits %= 8;
        if (itemBits < 4) {
            hasArmor = false;
        }
        itemBits %= 4;
        if (itemBits < 2) {
            bossDefeated = false;
        }
        itemBits %= 2;
        gameStarted = true;
        hasBoots = true;
        hasKey = true;
        // equipBits: 4 is hasKey, 2 is hasBoots and 1 is gameStarted. The first % 8 discards
        // higher bits. Example: 5 keeps hasKey, clears hasBoots (5 % 4 = 1 < 2) and keeps
        // gameStarted.
        equipBits %= 8;
        if (equipBits < 4) {
            hasKey = false;
        }
        equipBits %= 4;
        if (equipBits < 2) {
            hasBoots = false;
        }
        equipBits %= 2;
        if (equipBits < 1) {
            gameStarted = false;
        }
        hasShield = true;
        chestOpened = true;
        // charmBits uses only 2 for chestOpened and 1 for hasShield; the three modulos first
        // remove every bit from 4 upward.
        charmBits %= 16;
        charmBits %= 8;
        charmBits %= 4;
        if (charmBits < 2) {
            chestOpened = false;
        }
        charmBits %= 2;
        if (charmBits < 1) {
            hasShield = false;
        }
        // Every flag starts set, so each bit that is clear in its group turns its flag off in the
        // loop below.
        for(int i=0;i<eventFlags.length;i++)
            eventFlags[i] = true;

        // Each eventFlagBits entry holds four flags, highest bit first. For example, eventFlagBits[2] =
        // 5 clears eventFlags[8] and [10] and leaves [9] and [11] set. The counts are reduced in
        // place, so afterwards each one holds only 0 or 1.
        for(int i=0;i<15;i++){
            if (eventFlagBits[i] < 8) {
                eventFlags[i*4] = false;
            }
            eventFlagBits[i] %= 8;
            if (eventFlagBits[i] < 4) {
                eventFlags[i*4+1] = false;
            }
            eventFlagBits[i] %= 4;
            if (eventFlagBits[i] < 2) {
                eventFlags[i*4+2] = false;
            }
            eventFlagBits[i] %= 2;
            if (eventFlagBits[i] < 1) {
                eventFlags[i*4+3] = false;
            }
        }
        edgeBlocked = (saveBuffer[76]==1);
        paused = (saveBuffer[77]==1);
        firstPick = saveBuffer[78];
        secondPick = saveBuffer[79];
        // Slot 80 holds hasSword at 4096, flashOn at 1024 and eventTriggers[0..9] in bits 0 to 9.
        // Each test is followed by a modulo, so the slot is consumed in place and no longer holds
        // the packed value afterwards.
        hasSword = (saveBuffer[80]>=4096);
        saveBuffer[80] %= 4096;
        flashOn = (saveBuffer[80]>=1024);
        saveBuffer[80] %= 1024;
        for(int i=9;i>-1;i--){
            eventTriggers[i] = (saveBuffer[80]>=(1<<i));
            saveBuffer[80] %= (1<<i);
        }
        // Slot 81: bits 7 to 9 are chestFlags2[0..2], bits 4 to 6 are bossFlags[0..2] and bits 0
        // to 3 are shopFlags[0..3]. Example: 0x90 (bits 7 and 4) sets only chestFlags2[0] and
        // bossFlags[0].
        for(int i=9;i>6;i--){
            chestFlags2[i-7] = (saveBuffer[81]>=(1<<i));
            saveBuffer[81] %= (1<<i);
        }
        for(int i=6;i>3;i--){
            bossFlags[i-4] = (saveBuffer[81]>=(1<<i));
            saveBuffer[81] %= (1<<i);
        }
        for(int i=3;i>-1;i--){
            shopFlags[i] = (saveBuffer[81]>=(1<<i));
            saveBuffer[81] %= (1<<i);
        }
        dialogTimer = saveBuffer[82];
        bonusDone = (saveBuffer[83]==1);
        charBuf = saveBuffer[84];
        bonusCount = saveBuffer[85];
        bonusTimer = saveBuffer[86];
        bonusX = saveBuffer[87];
        fieldX = saveBuffer[88];
        unlockBits = saveBuffer[89];
        // eventStep 20 is past the small values that handleEvents, render and drawPlayer wait for
        // (1, 2, and 3 to 13), so no step-timed event replays right after a load.
        eventStep = 20;


    }

    // sleep執行緒延遲(毫秒)
    public void run() {
        // Endless loop. repaint only requests a paint, which the platform then runs, and the sleep
        // sets the pace: 60, 40 or 20 ms for speedLevel 0, 1 or 2. animTick wraps at 100.
        while(true) {
            animTick = (animTick+1)%100;
            repaint();
            try {
                Thread.sleep(60 - speedLevel * 20);
            } catch(Exception e) {
            }
        }
    }
    /**
     * Each call first advances per-frame state and then draws the screen for screenState. Because
     * the updates happen here, game speed follows the repaint rate set by run.
     */
    public void paint(Graphics g){
        graphics = g;           // 取得绘图变数
        // directGraphics is static and refreshed on every frame, because drawImageFlipped draws
        // through it.
        directGraphics = DirectUtils.getDirectGraphics(g);
        g.setFont(font);
        g.fillRect(0,0,screenWidth,screenHeight);
        // While fading, the per-frame state updates below are skipped, but the current screen is
        // still drawn.
        if(!fading){
            if(bonusFlag>0)
                bonusFlag--;
            // In stages 9, 12 and 13, cameraX falls by 2 per frame while tick runs from -69 to
            // -36: 34 frames, 68 px in all. In stages 32, 33 and 35 cameraX is held at -475 or
            // above.
            if((stage==code9||stage==code12||stage==13)&&tick>-70&&tick<-35){
                cameraX-=2;
            }else if(stage==27&&screenState==7){
                heroDir = 6;
                moveMode = 1;
                keyReady = 0;
                canMove = true;
            }else if((stage==32||stage==33||stage==35)&&cameraX<-475)
                cameraX = -475;
            else if(stage==28&&screenState==7){
                heroDir = 6;
                moveMode = 1;
                keyReady = 0;
                canMove = true;
                if(tick<0){
                    animFrame = 0;
                    keyReady = 1;
                    canMove = false;
                }
            }
            // Walking happens here, once per frame, not in keyPressed: keys only set heroDir,
            // keyReady and moveMode.
            if (keyReady == 0&&canMove) {
                handleMovement();
            }

            if(holdFlag){
                // Once holdFlag is set, it clears on the ninth frame, when tapTimer passes 7.
                if(tapTimer>7){
                    tapTimer = 0;
                    holdFlag = false;
                }
                else tapTimer++;
            }

            // tick does not advance on the pause box (9) or the talk screen (10), so timed
            // sequences resume where they stopped.
            if(screenState!=code10&&screenState!=9)
                tick++;

            eventStep++;
            // buffer counts 1, 2, 3, 4 and then wraps to 0, where it stays until a text load sets
            // it to 1 again.
            if(buffer!=0) {
                buffer++;
                buffer%=5;
            }
        }
        // Draws one screen per frame and returns. A state with no case here draws nothing after
        // the clear above.
        switch(screenState) {
            case code1:
                drawLogoFade();
                return;

            case code2:
                drawMainMenu();
                return;

            case code3:
                drawFilledRect(0, 0, 0, screenWidth, screenHeight); // 畫黑幕背景
                drawHelpMenu();
                return;

            case code4:
                drawIntroScroll();
                return;

            case code5:
                drawFilledRect(0, 0, 0, screenWidth, screenHeight); // 畫黑幕背景
                drawSpeedSetting();
                return;

            case code6:
                drawSaveInfo();
                return;

            case code7:
                render();
                return;

            case code8:
                drawCredits();
                return;

            case code9:        // 暫停
                drawPauseMenu();
                return;

            case code10:
                drawTalkScreen();
                return;
            case 11:
                if (graphics == null){
                    graphics = g;
                }
                drawSplashFade();
                return;

            case 12:
                drawSaveResult(resultCode);
                // The result shows until tick passes 10, about eleven frames after
                // handleSaveLoadKey reset it. The inventory pad (14) then returns with the
                // selection and the rewarded guard cleared.
                if(tick>10) {
                    selectedItem = -1;
                    rewarded = false;
                    screenState = 14;
                }
                return;

            case 13:
                drawPauseScreen();
                return;

            case 14:
                drawDialPad(1);
                return;

            case 15:
                drawFloorNotice();
                return;

            case 16:
                drawDialPad(2);
                return;

            case 17:
                drawSaveInfo();
                return;


            case 19:
                drawContinueMenu();
                return;

            case 20:
                drawConfirmDialog();
                return;

            case 21:
                drawFilledRect(0, 0, 0, screenWidth, screenHeight); // 畫黑幕背景
                drawEmptySaves();
                return;
            case 66:
                drawExitConfirm();
                return;
            case 77:
                drawPortraits();
                return;

            case 444:
                drawTitleAnimation();
                return;
        }
    }
    /**
     * Loads 13.png to 15.png when missing and draws one centred and two in the bottom corners. All
     * three references are then dropped, so each frame reloads them.
     */
    public void drawPortraits() {
        for(int i=0;i<3;i++){
            if(portraits[i]==null){
                try {
                    portraits[i] = Image.createImage("/"+(i+13)+".png");
                } catch (IOException e) {
                }
            }
        }
        graphics.setColor(0x00,0x00,0x00);
        // 240 by 320 is larger than the 176 by 208 screen, so this black fill covers the whole
        // screen.
        graphics.fillRect(0,0,240,320);
        graphics.drawImage(portraits[0],screenWidth/2 - portraits[0].getWidth()/2,screenHeight/2 - portraits[0].getHeight()/2,0);
        graphics.drawImage(portraits[1],screenWidth - portraits[1].getWidth(),screenHeight - portraits[1].getHeight(),0);
        graphics.drawImage(portraits[2],0,screenHeight - portraits[2].getHeight(),0);
        for(int i=0;i<3;i++){
            portraits[i] = null;
        }
    }
    /**
     * The two answers sit in the bottom corners above the soft keys. In state 66, handleKey sends
     * the right soft key back to the main menu and the left soft key on to state 77.
     */
    public void drawExitConfirm() {
        graphics.setColor(0x00,0x00,0x00);
        graphics.fillRect(0,0,240,320);
        graphics.setColor(0xff,0xff,0xff);
        graphics.drawString("\u662f\u5426\u9000\u51fa",screenWidth/2 - graphics.getFont().stringWidth("\u662f\u5426\u9000\u51fa")/2,screenHeight/2 - graphics.getFont().getHeight()/2,0);
        graphics.drawString("\u662f",0,screenHeight- graphics.getFont().getHeight(),0);
        graphics.drawString("\u5426",screenWidth - graphics.getFont().stringWidth("\u662f"),screenHeight- graphics.getFont().getHeight(),0);
    }
    /**
     * Redraws the scene and overlays a 40 by 25 box centred on screen at ((176 - 40) / 2, (208 -
     * 25) / 2) = (68, 91), with a two-character label centred inside it.
     */
    private void drawPauseMenu() {
        pauseX = (screenWidth-pauseWidth)/2;
        pauseY = (screenHeight-pauseHeight)/2;
        drawScenery();
        drawForeground();
        drawFramedRect(341337,5466248,pauseX,pauseY,pauseWidth,pauseHeight);
        drawColoredString(0xffffff,"\u6682\u505c",pauseX+(pauseWidth-(charWidth*2))/2,pauseY+(pauseHeight-lineHeight)/2,0);
    }
    /**
     * Drops splashImage and swaps in an empty sceneImages array before loading the title
     * background. System.gc only asks the VM to reclaim the images that are no longer referenced.
     */
    public void loadTitleImage(){
        splashImage = null;
        sceneImages = new Image[50];
        try{
            backgroundImage = Image.createImage("/img/title.png");
        }catch (Exception e){
        }
        System.gc();
    }
    /**
     * Allocates fresh arrays for every image group, which drops all game images, and loads the
     * menu background and the hint mark. loadImages expects these arrays to exist.
     */
    public void loadMenuImages(){
        backgroundImage = null;
        sceneImages = new Image[50];
        invenImages = new Image[7];
        effectImages = new Image[9];
        partImages = new Image[34];
        enemyImages = new Image[23];
        textImages = new Image[26];
        try{
            menuBackground = Image.createImage("/img/menu.png");
            markImage = Image.createImage("/img/mark.png");
        }catch (Exception e){
        }
        System.gc();
    }

	/**
	 * Loads the images for the current areaId into the arrays made by loadMenuImages. All the
	 * loads share one try, so the first missing file stops every load after it and no error
	 * reaches the caller. canMove is cleared here, and updateScroll sets it again on its next run.
	 */
	public void loadImages() {
		sceneImages = new Image[50];
		introImages = new Image[17];
		int loaderBits = 0;
		canMove = false;
		logDebug("1");
		try {
			// partImages load only when slot 0 is empty, and only for the listed ids;
			// drawPartImage draws the other ids as mirrored copies of these.
			if(partImages[0] == null) {
				menuBackground = null;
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
			sceneImages[19] = Image.createImage("/img/m019.png");
			for (int idx = 1; idx < 7; idx++) {
				logDebug("loading invent");
				invenImages[idx] = Image.createImage("/img/inven" + idx + ".png");
			}
			// cr0 to cr3 go to slots 26 to 29, and cr4, cr6 and cr7 go to 46, 48 and 49: the room
			// frame and door pieces that drawScenery uses in every area.
			for (int idx = 0; idx < 4; idx++)
				sceneImages[idx + 26] = Image.createImage("/img/cr" + idx + ".png");
			logDebug("2");
			for (int idx = 4; idx < 8; idx++)
				if (idx != 5) {
					sceneImages[idx + 42] = Image.createImage("/img/cr" + idx + ".png");
				}
			logDebug("3");
			// Only areas 1 and 10 reach this branch. loaderBits becomes 3 here, which is both at
			// least 2 and odd, so both loaders below run. For every other area it stays 0 and
			// neither loader runs.
			if (areaId == 1 || areaId == 10) {
			    loaderBits += 2;
			    loaderBits++;
			    logDebug("4");
				for (int idx = 0; idx < 19; idx++)
					if (idx != 2)
						sceneImages[idx] = Image.createImage("/img/m0" + idx + ".png");
				if (areaId == 10) {
					logDebug("5");
					for (int idx = 20; idx < 26; idx++)
						if (idx != 23)
							sceneImages[idx] = Image.createImage("/img/m0" + idx + ".png");
					
					enemyImages[18] = Image.createImage("/img/n10.png");
				} else {
					logDebug("6");

					sceneImages[21] = Image.createImage("/img/added9.png");
				}
				logDebug("7");
				sceneImages[37] = Image.createImage("/img/added5.png");
				if (areaId == 1 && !bonusDone) {
				    introImages[0] = Image.createImage("/img/cutter.png");
					introImages[1] = Image.createImage("/img/added2.png");
					for (int idx = 2; idx < 4; idx++)
						introImages[idx] = Image.createImage("/img/gnd_" + idx * 2 + ".png");
					introImages[4] = Image.createImage("/img/gnd_24.png");

				}
			} else if (areaId > 1 && areaId < 7) {
				logDebug("8");
				// Rooms 2 to 6 add cr8 and cr9 as slots 31 and 32.
				for (int idx = 8; idx < 10; idx++) 
					sceneImages[idx + 23] = Image.createImage("/img/cr" + idx + ".png");

			}  else if (areaId == 7) {
				// Area 7: cr10 to cr15, except cr12, become slots 33 to 38.
				for (int idx = 10; idx < 16; idx++)
					if (idx != 12)
						sceneImages[idx + 23] = Image.createImage("/img/cr" + idx + ".png");
			} else if (areaId == 8 || areaId == 13) {
				// Areas 8 and 13: cr16 to cr23, except cr17, become slots 31 to 38, and slot 39
				// gets a different file in each area.
				for (int idx = 16; idx < 24; idx++)
					if (idx != 17)
						sceneImages[idx + 15] = Image.createImage("/img/cr" + idx + ".png");
				if (areaId == 8)
					sceneImages[39] = Image.createImage("/img/added1.png");
				else if (areaId == 13)
					sceneImages[39] = Image.createImage("/img/added8.png");
			} else if (areaId == 9) {
				// Area 9: cr24 to cr30, except cr28, become slots 31 to 37.
				for (int idx = 24; idx < 31; idx++)
					if (idx != 28)
						sceneImages[idx + 7] = Image.createImage("/img/cr" + idx + ".png");
			} else if (areaId == 11) {
				// Area 11: cr51 to cr54 become slots 31 to 34, and m113 to m115 become slots 38 to
				// 40.
				for (int idx = 51; idx < 55; idx++) 
					sceneImages[idx - 20] = Image.createImage("/img/cr" + idx + ".png");
				if (areaId == 11)
					for (int idx = 13; idx < 16; idx++)
						sceneImages[idx + 25] = Image.createImage("/img/m1" + idx + ".png");

			} else if (areaId == 12) {
				// Area 12 keeps file number and slot equal: cr31 to cr39 go into slots 31 to 39.
				for (int idx = 31; idx < 40; idx++)
					sceneImages[idx] = Image.createImage("/img/cr" + idx + ".png");

			} else if (areaId == 14) {
				// Area 14: cr40 to cr51 become slots 31 to 42.
				for (int idx = 40; idx < 52; idx++)
					sceneImages[idx - 9] = Image.createImage("/img/cr" + idx + ".png");

			}
			if (effectImages[0] == null)
				for (int idx = 0; idx < 9; idx++) 
					effectImages[idx] = Image.createImage("/img/item" + idx + ".png");
			// Bit 1 of loaderBits selects the text images and bit 0 the enemy images.
			if (loaderBits > 0) {
				if (loaderBits >= 2)
					loadTextImages();
				if (loaderBits % 2 >= 1)
					loadEnemyImages();
			} 
			if(partImages[0] == null) {
				menuBackground = null;
				for (int idx = 0; idx < 34; idx++)
					if (idx == 0 || idx >= 2 && idx <= 4 || idx >= 8
							&& idx <= 10 || idx == 14 || idx == 15
							|| idx >= 18 && idx <= 20 || idx >= 24
							&& idx <= 27 || idx == 32 || idx == 33)
						partImages[idx] = Image.createImage("/img/p" + idx + ".png");
			}
			sceneImages[19] = Image.createImage("/img/m019.png");
			for (int idx = 1; idx < 7; idx++) {
				logDebug("loading invent");
				invenImages[idx] = Image.createImage("/img/inven" + idx + ".png");
			}
			System.gc();
		} catch (Exception exception) {
		}
	}

	/**
	 * Area 1 loads n-files into enemyImages at 8 + file number. Area 10 outside stages 12 to 28
	 * loads y-files at their own number. Any other case clears slots 0 to 16. drawEnemySprite
	 * reads exactly these slots.
	 */
	public void loadEnemyImages() {
		if (areaId == 1) {
			try {
				// Files n0, n2 to n4 and n8 to n14 land in slots 8, 10 to 12 and 16 to 22;
				// drawEnemySprite covers the gaps with mirrored draws.
				for (int idx = 0; idx < 15; idx++)
					if (idx == 0 || idx >= 2 && idx <= 4 || idx >= 8) 
						enemyImages[8 + idx] = Image.createImage("/img/n" + idx + ".png");
			} catch (Exception exception) {
			}
		} else if (areaId == 10 && (stage < 12 || stage > 28)) 
			try {
				for (int idx = 0; idx < 8; idx++)
					if (idx == 0 || idx >= 2 && idx <= 4) 
						enemyImages[idx] = Image.createImage("/img/y" + idx + ".png");
	
			} catch (Exception exception1) {
			}
		else
			for (int idx = 0; idx < 17; idx++)
				enemyImages[idx] = null;
	}

	/**
	 * t10, t11, t14, t15 and t21 to t24 load in every area. Area 10 adds t0, t1, t4, t5, t8 and
	 * t18 to t20; any other area clears those slots.
	 */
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

	/**
	 * Overwrites introImages[0..5], so the intro images are gone afterwards. introImages must hold
	 * at least six slots; loadImages allocates 17.
	 */
	public void loadGameOverImages() {
		try {
			for (int idx = 0; idx < 6; idx++)
				introImages[idx] = Image.createImage("/img/gameover" + idx + ".png");
			
		} catch (Exception exception) {
		}
	}

	/**
	 * Key-down entry point. On the gameplay screen the direction keys only set heroDir, keyReady
	 * and moveMode for paint to act on. Every other key there, and any key on other screens, stops
	 * the hero and goes to handleKey.
	 */
	public void keyPressed(int key) {
		// While inputDelay is nonzero every key is dropped.
		if (inputDelay != 0)
			return;

		keyCode = key;
		// Keys are ignored during scripted moments: stages 27 to 29 in play, the opening ticks of
		// areas 10 and 11 (except tick -6 in stage 8 and tick -35 otherwise), moves 3 and 4, a
		// door in motion, pauseLocked, and stage 35 in play.
		if (stage >= 27 && stage <= 29 && screenState == 7
				|| areaId == 11 && tick < -6 || areaId == 10
				&& tick < 0
				&& (stage == 8 && tick != -6 || stage != 8
						&& tick != -35) || moveMode == 3
				|| moveMode == 4 || screenState == 7
				&& (eventTriggers[0] || eventTriggers[1] || eventTriggers[2]
						|| eventTriggers[6] || eventTriggers[8]) || pauseLocked
				|| stage == 35 && screenState == 7)
			return;
		if (screenState == 7) {
			if (key == keyLeft || key == KEY_4) {
				moveMode = 1;
				// Pressing the same direction again while a step is still in progress (tapTimer 1
				// to 7) turns mode 1 or 2 into 5 or 6. Up, down and key release drop it back by 4.
				if (heroDir == 6 && tapTimer > 0 && tapTimer < 8)
					moveMode += 4;
				tapTimer = 1;
				heroDir = 6;
				heldKey = key;
				if (animFrame == 0)
					keyReady = 0;
				// holdFlag lets paint count tapTimer upward; a second press of the same direction
				// before it reaches 8 counts as a double tap.
				holdFlag = true;
			} else if (key == keyRight || key == KEY_6) {
				moveMode = 2;
				if (heroDir == 9 && tapTimer > 0 && tapTimer < 8)
					moveMode += 4;
				heroDir = 9;
				tapTimer = 1;
				heldKey = key;
				if (animFrame == 0)
					keyReady = 0;
				holdFlag = true;
			} else if (key == keyUp || key == KEY_2) {
				heldKey = key;
				if (animFrame == 0)
					keyReady = 0;
				tapTimer = 0;
				heroDir = 0;
				holdFlag = false;
				if (moveMode >= 5)
					moveMode -= 4;
			} else if (key == keyDown || key == KEY_8) {
				heroDir = 3;
				heldKey = key;
				if (animFrame == 0)
					keyReady = 0;
				tapTimer = 0;
				holdFlag = false;
				if (moveMode >= 5)
					moveMode -= 4;
			} else {
				// Any other key stops the hero and is handled as an action.
				keyReady = 1;
				animFrame = 0;
				heldKey = 0;
				handleKey();
			}
		} else {
			keyReady = 1;
			animFrame = 0;
			heldKey = 0;
			keyCode = key;
			handleKey();
		}
	}

	/**
	 * Releasing the key that started a move stops walking. Any release while running drops
	 * moveMode from 5 or 6 back to 1 or 2. Releases are ignored in stage 35.
	 */
	public void keyReleased(int key) {
		if (stage == 35)
			return;
		
		if (key == heldKey) {
			keyReady = 1;
			heldKey = 0;
			animFrame = 0;
		}
		if (moveMode >= 5) {
			if (holdFlag)
				holdFlag = false;
			moveMode -= 4;
			tapTimer = 0;
		}
	}

	public void loadTalkLines(int firstLine) {
		logDebug("i_speak: " + eventId);
		// each line starts with a digit naming the speaker
		for (int idx = firstLine; idx < firstLine + 3; idx++) {
			// Text indices are offset by eventId - 1 from the dialog line position.
			textLines[idx] = readTextLine(idx + eventId - 1);
			// Subtracting 48, the code of '0', turns the leading digit into a number. Each pass
			// overwrites nextSpeaker, so only the third line's speaker remains. An empty line here
			// would throw.
			nextSpeaker = textLines[idx].toCharArray()[0] - 48;
			textLines[idx] = textLines[idx].substring(1,
					readTextLine(idx + eventId - 1).length());
		}
	}

	/**
	 * Opens the talk screen for dialog dialogId. loadDialog picks the lines and loadTalkLines
	 * reads the first three. Three blank lines are then written past the end, so a short last page
	 * shows nothing left over.
	 */
	public void loadTalk(int dialogId) {
		// Remembers the pause screen so that handleDialog can return to it.
		if (screenState == 13)
			lastState = 13;
		
		screenState = 10;
		logDebug("Load_Talk :" + dialogId);
		loadDialog(dialogId);
		loadTalkLines(0);
		
		currentSpeaker = nextSpeaker;
		// The padding is written only below index 60.
		if (talkLineCount < 60)
			textLines[talkLineCount] = blankText;
		if (talkLineCount + 1 < 60)
			textLines[talkLineCount + 1] = blankText;
		if (talkLineCount + 2 < 60)
			textLines[talkLineCount + 2] = blankText;
		
		dialogIndex = 0;
		// tick restarts only from a non-negative value, outside stages 9 and 12 and not over the
		// pause screen, so scripted countdowns keep their place through a talk.
		if (tick >= 0 && stage != 9 && stage != 12 && lastState != 13)
			tick = 0;
		
		speakerOffset = -6;
	}

	public void restoreText() {
		loadTextInfo(selectedItem);
		if (itemCount != 0) {
			for (int idx = 0; idx < itemCount; idx++) 
				textLines[idx] = readTextLine(idx + textIndex - 1);
		}
		if (itemCount < 60)
			textLines[itemCount] = blankText;
		if (itemCount + 1 < 60)
			textLines[itemCount + 1] = blankText;
		if (itemCount + 2 < 60)
			textLines[itemCount + 2] = blankText;
		if (itemCount + 3 < 60)
			textLines[itemCount + 3] = blankText;
		if (itemCount + 4 < 60)
			textLines[itemCount + 4] = blankText;
		tick = 0;
		scrollPage = 0;
	}

	/**
	 * Sends an action key to the handler for screenState. Most screens have their own handler; the
	 * short ones are handled inline.
	 */
	public void handleKey() {
		switch (screenState) {
		// Any key on the logo skips to the main menu. A readable save in PC0 preselects entry 1.
		case 1:
			loadMenuImages();
			tick = 0;
			screenState = 2;
			lastState = 2;
			if (loadGame() == 1)
				menuSelect = 1;
			break;
		case 2:
			handleMainMenu();
			break;
		case 3:
			loadOperationMenu();
			break;
		case 4:
			// '#' skips the prologue
			switch (keyCode) {
			// Skipping sets up the same start that the end of drawIntroScroll does: area 4, hero
			// at (25, 46) facing left, stage 3, talk 2, then a fade.
			case KEY_POUND:
				onSoundChange(0);
				heroX = 25;
				heroY = 46;
				heroDir = 6;
				cameraX = 0;
				areaId = 4;
				loadImages();
				stage = 3;
				tick = 0;
				loadTalk(2);
				startFade();
				break;
			default:
				break;
			}
			break;
		case 5:
			cycleSpeedLevel();
			break;
		case 6:
			handleSaveLoadKey();
			break;
		case 7:
			handleKeyPress();
			break;
		case 8:
		case 21:
			// The right soft key leaves these screens for lastState. From the empty-saves screen
			// the menu cursor moves to entry 1 unless keepSelection was set.
			if (keyCode == keySoftRight) {
				if (!keepSelection && screenState == 21)
					menuSelect = 1;
				keepSelection = false;
				screenState = lastState;
				if (screenState == 2)
					onSoundChange(0);
			}
			break;
		case 9:
			if (keyCode == keySoftRight)
				screenState = 7;
			break;
		case 10:
			handleDialog();
			break;
		case 11:
			if (keyCode != keyFire && keyCode != KEY_5)
				break;
			tick = 60;
			if (tick < 30)
				tick = 30;
			break;
		case 13:
			// Fire or 5 on the pause screen returns to the main menu, reloading the menu images
			// and resetting the result fields.
			switch (keyCode) {
			case keyFire:
			case KEY_5:
				loadMenuImages();
				tick = 0;
				screenState = 2;
				lastState = 2;
				if (loadGame() == 1)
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
			handleItemSelect();
			break;
		case 15:
			handleMapSwitch();
			break;
		case 16:
			handleItemBrowse();
			break;
		case 17:
			handleSaveLoadKey();
			break;
		case 19:
			handleContinueMenu();
			break;
		case 20:
			handleSubMenu();
			break;
		case 66:
			switch (keyCode) {
			case keySoftRight:
				screenState = 2;
				break;
			case keySoftLeft:
				screenState = 77;
				break;
			default:
				break;
			}
			break;
		case 77:
			switch (keyCode) {
			case keySoftRight:
				midlet.notifyDestroyed();
				break;
			case keySoftLeft:
				// The left soft key makes a platform request before closing. A failed request is
				// ignored, and the MIDlet is destroyed either way.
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
		for (int idx = 0; idx < doorFlags.length; idx++)
			doorFlags[idx] = false;
		
		// -1 marks an empty slot in all 48 entries.
		for (int idx = 0; idx < 48; idx++)
			flags[idx] = -1;

		for (int idx = 0; idx < 20; idx++)
			textLines[idx] = readTextLine(idx);

		// The scrolling text starts five lines below the bottom edge. For example, a height of 208
		// with 12-pixel lines gives 268. Its end count starts over with it.
		introTextY = screenHeight + 5 * lineHeight;
		introEndCounter = 0;
		int imageIndex = 0;
		try {
			for (; imageIndex < 3; imageIndex++)
				introImages[imageIndex] = Image.createImage("/img/intro" + imageIndex + ".png");
		} catch (Exception exception) {
		}
		graphics.setFont(font);
		prologueLines = loadTextTable("Prol");
		prologueLineCount = prologueLines.length;
		screenState = 4;
	}

	/**
	 * Puts every progress field back to its fresh-game value and replaces the small state arrays
	 * with new ones. flags is not touched here; callers fill it with -1 themselves.
	 */
	public void resetState() {
		canMove = true;
		dialogShown = true;
		hasKey = true;
		canMove = false;
		endingSeen = false;
		dialogOpen2 = false;
		exitPending = false;
		bossDefeated = false;
		paused = false;
		edgeBlocked = false;
		exitPending = false;
		hasArmor = false;
		bossDefeated = false;
		dialogOpen2 = false;
		chestOpened = false;
		hasSword = false;
		hasShield = false;
		demoMode = false;
		hasBoots = false;
		gameStarted = false;
		bonusDone = false;
		hintShown = false;
		paused = false;
		coinCount = 0;
		fadeTimer = 0;
		chapterMode = 0;
		stage = 0;
		bonusFlag = 0;
		tick = 0;
		moveCount = 0;
		cameraX = 0;
		animFrame = 0;
		inventoryRows = 0;
		attemptCount = 0;
		waveCount = 0;
		saveCount = 0;
		score = 0;
		bonusTimer = 0;
		eventId = 0;
		enemyIndex = 0;
		enemyCount = 0;
		dropX = 0;
		bulletCount = 0;
		dropY = 0;
		shopIndex = 0;
		dropTimer = 0;
		blinkOn = false;
		// Unary minus binds tighter than the shift, so this is (-screenWidth) >> 1; a width of 176
		// gives -88. For odd widths the arithmetic shift rounds down, so 175 also gives -88.
		scrollOffset = -screenWidth >> 1;
		playTime = 0L;
		secondPick = -1;
		firstPick = -1;
		// A new game starts in the area 1 corridor with keyReady 1, so the hero stands still until
		// a direction key is pressed.
		areaId = 1;
		levelNumber = 1;
		keyReady = 1;
		shopFlags = new boolean[4];
		bossFlags = new boolean[3];
		eventFlags = new boolean[60];
		lifeCount = 2;
		for (int idx = 0; idx < 2; idx++)
			chestFlags[idx] = false;
		timerSlots = new int[]{-1, -1, -1, -1, -1, -1, -1};
		animStates = new int[]{0, -1, 0, 0, -1, -1, -1, 0};
		dirY = new int[3];
		cornerX = new int[]{0, 0, 4, 4};
		cornerY = new int[]{0, 1, 0, 1};
		triggered = new boolean[3];
		pickupCounts = new int[4];
		pickupIndex = 0;
	}

	/**
	 * Handles the save-info screens: state 6 loads and state 17 saves. The right soft key leaves,
	 * and fire acts on menuSelect entries 0 to 2.
	 */
	public void handleSaveLoadKey() {
		switch (keyCode) {
		case keySoftRight:
			menuSelect = 1;
			if (screenState == 6) {
				screenState = lastState;
				break;
			}
			if (screenState == 17)
				screenState = 14;
			break;

		case keyFire:
		case KEY_5:
			switch (menuSelect) {
			case 0:
			case 1:
			case 2:
				if (screenState == 6) {
					// A successful load rebuilds state in order: reset, empty the flags,
					// restoreState from the loaded buffer, derived values, and then images for the
					// saved area.
					if (loadGame() == 1) {
						logDebug("setDefault");
						resetState();
						tick = 0;
						for (int idx = 0; idx < 48; idx++)
							flags[idx] = -1;

						restoreState();
						// Recomputes inventoryRows from the restored slots, the same way
						// onItemCollected does.
						for (int slot = 0; slot < 8; slot++)
							if (flags[24 + slot * 3] != -1
									|| flags[25 + slot * 3] != -1
									|| flags[26 + slot * 3] != -1)
								inventoryRows = 1 + slot;

						bonusFlag = 0;
						// bonusFlag -1 stops the countdown in paint, which runs only while the
						// value is positive.
						if (attemptCount >= 3)
							bonusFlag = -1;
						chapterMode = 0;
						// chapterMode follows stage: 2 at stage 19, 4 from stage 20 on except at
						// stage 100, and 0 otherwise.
						if (stage == 19)
							chapterMode = 2;
						else if (stage >= 20 && stage != 100)
							chapterMode = 4;
						chestFlags2[0] = true;
						loadImages();
						screenState = 7;
						return;
					}
					// A second read that returns 0 shows the empty-saves screen (state 21).
					if (loadGame() == 0)
						screenState = 21;
					return;
				}
				// rewarded blocks a second submission, however often fire is pressed on this
				// screen.
				if (screenState == 17 && !rewarded) {
					rewarded = true;
					// pack the progress flags into bit fields for saving
					itemBits = 0;
					if (bossDefeated)
						itemBits += 2;
					if (hasArmor)
						itemBits += 4;
					if (exitPending)
						itemBits += 8;
					charmBits = 0;
					if (hasShield)
						charmBits++;
					if (chestOpened)
						charmBits += 2;
					equipBits = 0;
					if (gameStarted)
						equipBits++;
					if (hasBoots)
						equipBits += 2;
					if (hasKey)
						equipBits += 4;
					// Each eventFlagBits entry packs four flags with the first at 8, exactly as
					// restoreState unpacks them. Example: flags 4 to 7 set, clear, set, set give
					// eventFlagBits[1] = 11.
					for (int k = 0; k < 15; k++) {
						eventFlagBits[k] = 0;
						if (eventFlags[k * 4])
							eventFlagBits[k] += 8;
						if (eventFlags[k * 4 + 1])
							eventFlagBits[k] += 4;
						if (eventFlags[k * 4 + 2])
							eventFlagBits[k] += 2;
						if (eventFlags[k * 4 + 3])
							eventFlagBits[k]++;
					}
					// saveGame writes to the store named PC followed by menuSelect and returns 1
					// on success or 0 on failure; drawSaveResult chooses its message from that
					// code.
					resultCode = saveGame();
					if (resultCode == 0) {
						saveCount++;
						eventFlags[32] = true;
					}
					tick = 0;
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

    public void handleMainMenu() {

        // 在子菜单中处理箭头键
        switch (keyCode) {
            // The left soft key starts a new game directly, as entry 0 does.
            case keySoftLeft:
                startIntro();
                break;
            case keyFire:
            case KEY_5:
                // 确定选择
                switch (menuSelect) {

                    // Entries 2 and 6 both lead to state 66 and differ only in passcodeMode.
                    case 0:
                        startIntro();
                        break;
                    case 1:
                        menuSelect = 0;
                        lastState = 2;
                        screenState = 6;
                        break;
                    case 2:
                        menuSelect = 0;
                        passcodeMode = 0;
                        screenState = 66;
                        break;
                    case 3:
                        menuSelect = 0;
                        menuChoice = 0;
                        screenState = 5;
                        break;
                    case 4:
                        menuSelect = 0;
                        screenState = 3;
                        break;
                    case 5:
                        menuSelect = 0;
                        screenState = 8;
                        break;
                    case 6:
                        passcodeMode = 1;
                        menuSelect = 0;
                        screenState = 66;
                        break;
                }
                break;
            case keyDown:
            case KEY_8:
                // 向下移动
                menuSelect++;
                // Wraps over the seven entries: down from 6 gives 0, and up from 0 gives 6.
                menuSelect %= 7;
                break;
            case keyUp:
            case KEY_2:
                // 向上移动
                menuSelect--;
                if (menuSelect < 0) {
                    menuSelect += 7;
                }
                break;
        }
    }

    /**
     * Runs a small code puzzle, with passcodeState as its step. In step 9 the digit keys build
     * enteredPasscode up to six digits, and fire compares them with digits derived from three
     * random indices.
     */
    public void handlePasscode() {

        if (keyCode >= KEY_0 && keyCode <= KEY_9) {
            // 仅在输入密码阶段记录数字
            if ((passcodeState == 9) && (digitCount < 6)) {
                digitCount++;
                enteredPasscode += (keyCode - KEY_0);
            }
        }

        switch (keyCode) {
            case keySoftRight:
                if (passcodeState == 0) {
                    screenState = 2;
                    menuSelect = 6;
                    return;
                }

                // Step 6 ignores the right soft key.
                if (passcodeState == 6) {
                    return;
                }

                // 撤销之前的加值
                if (passcodeState == 1) {
                    menuSelect = 0;
                    cursorPos--;
                } else if ((passcodeState == 2) || (passcodeState == 9) || (passcodeState == 10) || (passcodeState == 11)) {
                    menuSelect = 1;
                    cursorPos -= 2;
                } else if ((passcodeState == 8) && (moveStep != 0)) {
                    cursorPos = cursorPos - moveStep;
                }
                passcodeState = 0;
                break;

            case keyFire:
                if (passcodeState == 0) {
                    if (menuSelect == 0) {
                        // With rollValue 0 or 1, entry 0 moves to step 1 only when rollValue is 1
                        // and cursorPos is even; otherwise step 3 or 4 follows from rollValue
                        // alone.
                        if ((rollValue % 2 == 1) && (cursorPos % 2 != 1)) {
                            passcodeState = 1;
                            cursorPos++;
                            moveStep = 1;
                        } else {
                            if (rollValue % 2 != 1) {
                                passcodeState = 3;
                            } else {
                                passcodeState = 4;
                            }
                        }
                    } else if (menuSelect == 1) {
                        // Entry 1 applies only when menuFlag is 1, which render sets at the end of
                        // stage 35; otherwise step 5 follows.
                        if (menuFlag == 1) {
                            if ((rollValue / 2 == 1) && (cursorPos / 2 != 1)) {
                                passcodeState = 2;
                                cursorPos += 2;
                                moveStep = 2;
                            } else {
                                if (rollValue / 2 != 1) {
                                    passcodeState = 3;
                                } else {
                                    passcodeState = 4;
                                }
                            }
                        } else {
                            passcodeState = 5;
                        }
                    }
                    if (passcodeState < 3) {
                        menuSelect = 0;
                    }
                    return;
                }

                if (passcodeState >= 3 && passcodeState != 10) {
                    // 输入了6位数字，进入确认阶段
                    if ((passcodeState == 9) && (digitCount == 6)) {
                        // Each random index gives a digit and a group number. Index 0 to 8 gives
                        // digit index + 1 in group 1, 9 to 14 gives index - 8 in group 2, and 15
                        // to 19 gives index - 14 in group 3. Example: indices 3, 11 and 17 expect
                        // 4 1 3 2 3 3.
                        int[] enteredPasscodeInt = new int[6];
                        int[] expectedDigits = new int[6];
                        for (int i = 0; i < 6; i++) {
                            enteredPasscodeInt[i] = Integer.parseInt(enteredPasscode.substring(i, i + 1));
                        }

                        for (int i = 0; i < 3; i++) {
                            if (passcodeDigits[i] < 9) {
                                expectedDigits[i * 2] = passcodeDigits[i] + 1;
                            } else if (passcodeDigits[i] < 15) {
                                expectedDigits[i * 2] = passcodeDigits[i] - 9 + 1;
                            } else {
                                expectedDigits[i * 2] = passcodeDigits[i] - 15 + 1;
                            }
                        }

                        for (int i = 0; i < 3; i++) {
                            if (passcodeDigits[i] < 9) {
                                expectedDigits[i * 2 + 1] = 1;
                            } else if (passcodeDigits[i] < 15) {
                                expectedDigits[i * 2 + 1] = 2;
                            } else {
                                expectedDigits[i * 2 + 1] = 3;
                            }
                        }

                        // The first mismatch sets step 11; a full match sets step 10 and returns.
                        for (int i = 0; i < 6; i++) {
                            if (expectedDigits[i] != enteredPasscodeInt[i]) {
                                // 密码确认失败
                                passcodeState = 11;
                                break;
                            }

                            // 全部匹配
                            if (i == 5) {
                                passcodeState = 10;
                                menuSelect = 0;
                                return;
                            }
                        }
                    }
                    break;
                }

                if (menuSelect == 0) {
                    if (passcodeState != 1 && passcodeState != 10) {
                        // 进入密码输入阶段
                        passcodeState = 9;
                        // Fills textLines 0 to 19, so the array must hold at least 20 entries.
                        textLines[0] = "A";
                        textLines[1] = "B";
                        textLines[2] = "C";
                        textLines[3] = "J";
                        textLines[4] = "K";
                        textLines[5] = "L";
                        textLines[6] = "S";
                        textLines[7] = "T";
                        textLines[8] = "U";
                        textLines[9] = "D";
                        textLines[10] = "E";
                        textLines[11] = "F";
                        textLines[12] = "M";
                        textLines[13] = "N";
                        textLines[14] = "O";
                        textLines[15] = "G";
                        textLines[16] = "H";
                        textLines[17] = "I";
                        textLines[18] = "P";
                        textLines[19] = "Q";
                        passcodeDigits = new int[3];
                        // randomRange returns min to max - 1, so the three indices fall in 0 to 6,
                        // 7 to 14 and 15 to 19.
                        passcodeDigits[0] = randomRange(0, 7);
                        passcodeDigits[1] = randomRange(7, 15);
                        passcodeDigits[2] = randomRange(15, 20);
                        digitCount = 0;
                        enteredPasscode = new String();
                        try {
                            digitImages = new Image[2];
                            digitImages[0] = Image.createImage("/img/passcode.png");
                            digitImages[1] = Image.createImage("/img/event.png");
                        } catch (Exception e) {
                            // 图片加载失败时忽略
                        }
                        break;
                    }
                    passcodeState = 6;
                    break;
                }

                if (passcodeState == 1) {
                    menuSelect = 0;
                    cursorPos--;
                } else if (passcodeState == 2 || passcodeState == 10) {
                    menuSelect = 1;
                    cursorPos -= 2;
                }
                passcodeState = 0;
                break;

            case keyDown:
            case keyUp:
            case KEY_2:
            case KEY_8:
                // Up and down both toggle between the two entries.
                menuSelect = (menuSelect == 0) ? 1 : 0;
                break;
        }
    }

    public void cycleSpeedLevel() {
        switch (keyCode) {
            case keyRight:
            case KEY_6:
                // Right adds one and left adds two, modulo 3, which is one step back: from 0, left
                // gives 2.
                speedLevel = (speedLevel + 1) % 3;
                break;
            case keyLeft:
            case KEY_4:
                speedLevel = (speedLevel + 2) % 3;
                break;
            case keySoftRight:
                screenState = lastState;
                if (screenState == 2) {
                    onSoundChange(0);
                }
                break;
        }
    }

    public void loadOperationMenu() {
        // Fire loads the Operation table and eight help lines, then falls through to the return;
        // the right soft key only returns.
        switch (keyCode) {
            case keyFire:
            case KEY_5:
                operationNames = null;
                operationNames = loadTextTable("Operation");
                operationCount = operationNames.length;
                for (int i = 0; i < 8; i++) {
                    // Text lines 19 to 26 go into textLines 0 to 7.
                    textLines[i] = readTextLine(i + 19);
                }
                // 继续执行返回
            case keySoftRight:
                screenState = lastState;
                break;
        }
    }

    public void handleContinueMenu() {

        switch (keyCode) {
            case keySoftRight:
                // The soft key and entry 0 both enter screen 7 with cameraX taken from savedCameraX;
                // only entry 0 also resets tick.
                cameraX = savedCameraX;
                screenState = 7;
                break;
            case keyFire:
            case KEY_5:
                // 确定选择
                switch (menuSelect) {

                    case 0: // 开始游戏
                        tick = 0;
                        cameraX = savedCameraX;
                        screenState = 7;
                        break;

                    case 1:
                        menuSelect = 0;
                        lastState = 19;
                        screenState = 6;
                        break;

                    case 2:
                        menuChoice = 0;
                        screenState = 5;
                        break;

                    case 3:
                        screenState = 3;
                        break;

                    // Entries 4 and 5 both open the confirm screen; drawConfirmDialog and
                    // handleSubMenu read menuSelect to tell them apart.
                    case 4:
                    case 5:
                        menuChoice = 0;
                        screenState = 20;
                        break;
                }
                break;
            case keyDown:
            case KEY_8:
                // 向下移动
                ++menuSelect;
                // Six entries, matching pauseMenuItems: down from 5 gives 0, and up from 0 gives
                // 5.
                menuSelect %= 6;
                break;
            case keyUp:
            case KEY_2:
                // 向上移动
                menuSelect--;
                if (menuSelect < 0) {
                    menuSelect = 6 - 1;
                }
                break;
        }
    }

    /**
     * Confirm screen. menuChoice 0 confirms and 1 goes back to the continue menu. Confirming entry
     * 4 reloads the menu images and returns to the main menu; entry 5 closes the MIDlet.
     */
    public void handleSubMenu() {
        switch (keyCode) {
            case keyFire:
            case KEY_5:
                switch (menuChoice) {
                    case 0:
                        if (menuSelect == 4) {
                            loadMenuImages();
                            onSoundChange(0);
                            screenState = 2;
                            lastState = 2;
                            menuSelect = 0;
                            return;
                        } else if (menuSelect == 5) {
                            midlet.notifyDestroyed();
                        }
                        return;

                    case 1:
                        screenState = 19;
                        return;

                    default:
                        return;
                }
            case keyDown:
            case KEY_8:
                // Two choices; up and down both wrap.
                menuChoice++;
                if (menuChoice > 1) {
                    menuChoice = 0;
                }
                break;
            case keyUp:
            case KEY_2:
                menuChoice--;
                if (menuChoice < 0) {
                    menuChoice = 1;
                }
                break;
        }
    }

    /**
     * Inventory pad (state 14). Keypad keys pick a slot. Fire opens the save screen when item 20
     * is both held and selected. The arrows page the description or move through the slot rows.
     */
    public void handleItemSelect() {

        cursorIndex = -1;

        // Keys 1 to 9 map to slots 0 to 8, and *, 0 and # below map to 9, 10 and 11, in keypad
        // order. Each keyPage shifts by one row of 3. Example: keyPage 1 and key 5 give
        // cursorIndex 7, read from flags[19].
        if (keyCode >= KEY_1 && keyCode <= KEY_9) {
            cursorIndex = (keyCode - KEY_1) + (keyPage * 3);
        }

        switch (keyCode) {
            case keySoftRight:
                itemHint = "";
                // Leaving with neither pick equal to 17 turns mode 77 into 100. Leaving with 17
                // picked and attemptCount at least 3 turns 100 back into 77.
                if (dialogTimer == 77 && firstPick != 17 && secondPick != 17) {
                    dialogTimer = 100;
                } else if (dialogTimer == 100 && (firstPick == 17 || secondPick == 17) && attemptCount >= 3) {
                    dialogTimer = 77;
                }
                screenState = 7;
                selectedItem = -1;
                scrollPage = 0;
                keyPage = 0;
                break;
            case keyFire:
                // Fire continues only when item 20 is selected and is one of the two held items.
                if ((firstPick != 20 && secondPick != 20) || selectedItem != 20) {
                    break;
                }
                menuSelect = 0;
                lastState = screenState;
                screenState = 17;
                break;
            case keyRight:
                if (scrollPage < (itemCount - 1) / 5) {
                    scrollPage++;
                }
                break;
            case keyLeft:
                if (scrollPage > 0) {
                    scrollPage--;
                }
                break;
            case keyDown:
                // keyPage stops at inventoryRows, so with 2 filled rows it runs from 0 to 2.
                if (keyPage < inventoryRows) {
                    keyPage++;
                }
                break;
            case keyUp:
                if (keyPage > 0) {
                    keyPage--;
                }
                break;
            case KEY_POUND:
                cursorIndex = 11 + keyPage * 3;
                break;
            case KEY_STAR:
                cursorIndex = 9 + keyPage * 3;
                break;
            case KEY_0:
                cursorIndex = 10 + keyPage * 3;
                break;
        }

        if (cursorIndex > -1) {
            // An empty slot holds -1. Pressing one while a pick is free matches that free pick and
            // falls into the clearing branch, which then changes only textLines[0].
            if (firstPick != flags[12 + cursorIndex] && secondPick != flags[12 + cursorIndex]) {
                onSoundChange(14);
                if (flags[12 + cursorIndex] != -1) {
                    // 最多同时选中两个物品，新选的替换较早的一个
                    if (firstPick == -1) {
                        firstPick = flags[12 + cursorIndex];
                    } else if (firstPick != flags[12 + cursorIndex] && firstPick != -1 && secondPick == -1) {
                        secondPick = flags[12 + cursorIndex];
                    } else if (firstPick != flags[12 + cursorIndex] && secondPick != flags[12 + cursorIndex] && firstPick != -1 && secondPick != -1) {
                        firstPick = secondPick;
                        secondPick = flags[12 + cursorIndex];
                    }
                    // Picking a filled slot also loads that item's description.
                    selectedItem = flags[12 + cursorIndex];
                    restoreText();
                }
            } else {
                // 再次选中则取消选择
                if (firstPick == flags[12 + cursorIndex]) {
                    // Dropping the first pick promotes the second; secondPick is cleared in both
                    // cases.
                    firstPick = secondPick;
                }
                secondPick = -1;
                textLines[0] = null;
            }
        }
    }

    /**
     * Document pad (state 16). Keys 1 to 9, *, 0 and # pick documents 0 to 11, but only those
     * whose eventFlags entry is set. A change of selection plays sound 14.
     */
    public void handleItemBrowse() {
        if (keyCode >= KEY_1 && keyCode <= KEY_9 && eventFlags[keyCode - KEY_1]) {
            selectedItem = keyCode - KEY_1;
            restoreText();
        }
        switch (keyCode) {
            case keySoftRight:
                selectedItem = -1;
                scrollPage = 0;
                screenState = 7;
                showItem = false;
                break;
            case keyFire:
                logDebug("item_sel" + selectedItem);
                if (selectedItem == 10) {
                    showItem = true;
                    if (!showItem) {
                        itemImage = null;
                    }
                }
                break;
            case keyRight:
                if (scrollPage < (itemCount - 1) / 5) {
                    scrollPage++;
                }
                break;
            case keyLeft:
                if (scrollPage > 0) {
                    scrollPage--;
                }
                break;
            case KEY_POUND:
                if (eventFlags[11]) {
                    selectedItem = 11;
                    restoreText();
                }
                break;
            case KEY_STAR:
                if (eventFlags[9]) {
                    selectedItem = 9;
                    restoreText();
                }
                break;
            case KEY_0:
                if (eventFlags[10]) {
                    selectedItem = 10;
                    restoreText();
                }
                break;
        }
        if (selectedItem != lastSelectedItem) {
            onSoundChange(14);
        }
        lastSelectedItem = selectedItem;
    }

    /**
     * Available only from stage 3 on. Area 1 switches to area 10 and every other area to area 1,
     * each time placing the hero at (20, 30) with cameraX 0.
     */
    public void handleMapSwitch() {
        if (stage <= 2) {
            return;
        }
        switch (keyCode) {
            case keySoftLeft:
            case keyFire:
            case KEY_5:
                // 在区域1与区域10之间切换
                if (areaId == 1) {
                    areaId = 10;
                    cameraX = 0;
                    heroX = 20;
                    heroY = 30;
                    loadImages();
                    screenState = 7;
                    break;
                }
                areaId = 1;
                cameraX = 0;
                heroX = 20;
                heroY = 30;
                loadImages();
                screenState = 7;
                break;
        }
    }

    /**
     * Advances or closes the talk screen. Fire, 5 or the right soft key show the next three lines
     * while any remain. After the last page the talk closes, and some talks, chosen by eventId,
     * trigger follow-up events.
     */
    public void handleDialog() {
        // A zero keyCode changes nothing.
        if (keyCode == 0) {
            return;
        }
        switch (keyCode) {
            case keySoftRight:
            case keyFire:
            case KEY_5:
                // 还有未显示的对话行
                if (dialogIndex < talkLineCount - 3) {
                    // Example: 9 lines give pages at 0, 3 and 6; at 6 the test 6 < 6 fails and the
                    // talk closes.
                    dialogIndex += 3;
                    loadTalkLines(dialogIndex);
                    logDebug("i_speak:" + dialogIndex);
                    // speakerOffset restarts at -6 only when the speaker changes between pages.
                    if (currentSpeaker != nextSpeaker) {
                        currentSpeaker = nextSpeaker;
                        speakerOffset = -6;
                    }
                    if (dialogIndex == 15 && eventId == 654 && !finished) {
                        onSoundChange(10);
                    }
                    break;
                }
                // Returning here skips every check below, including finished and the area 14
                // event.
                if (inBattle) {
                    screenState = 13;
                    return;
                }
                screenState = 7;
                if (emptyPending) {
                    logDebug("\u7a7a");
                    emptyShown = true;
                }
                if (stage == 5) {
                    // In stage 5, closing the talk near (42, 48) leads through the floor notice
                    // into area 10, with the hero at (24, 56).
                    if (isNearCollision(heroX, 42, 10, heroY, 48, 6)) {
                        screenState = 15;
                        areaId = 10;
                        loadImages();
                        heroX = 24;
                        heroY = 56;
                    }
                } else if (lastState == 13) {
                    // rebuilding is true only while loadGameOverImages runs for the return to screen 13.
                    rebuilding = true;
                    loadGameOverImages();
                    rebuilding = false;
                    screenState = 13;
                    tick = 11;
                } else if (stage == 7) {
                    areaId = 10;
                    stage = 7;
                    screenState = 15;
                    tick = 0;
                    loadImages();
                    return;
                }
                // A break lets the finished and area 14 checks below run; the returns that
                // follow skip them.
                if (eventId == 767) {
                    talkState = 3;
                    eventId++;
                    break;
                }
                if (eventId == 911) {
                    onSoundChange(2);
                    loadGameOverImages();
                    screenState = 13;
                    tick = 11;
                    break;
                }
                if (!finished && (eventId == 2097 || eventId == 2112)) {
                    talkState = 0;
                    if (eventId == 2112) {
                        loadChoiceText(npcId);
                    }
                    break;
                }
                if (eventId == 87) {
                    // The progress values 1, 4, 8 and 32 are distinct powers of two. The third
                    // test reads npcId, not eventId.
                    addUnlockFlag(1);
                    return;
                }
                if (eventId == 761) {
                    addUnlockFlag(4);
                    return;
                }
                if (npcId == 77) {
                    addUnlockFlag(8);
                    return;
                }
                if (eventId == 525) {
                    addUnlockFlag(32);
                    return;
                }
                break;
            case KEY_STAR:
                logDebug("i_speak" + dialogIndex + "i_speak_end" + talkLineCount);
                break;
        }
        // Any nonzero key that reaches this point while a one-line text is shown (finished)
        // forces screen 7, even right after turning a page.
        if (finished) {
            screenState = 7;
        }
        if (areaId == 14 && !areaEventShown) {
            loadTalk(8);
            areaEventShown = true;
        }
    }

    /**
     * Movement is refused on screens 10 and 13, in moveMode 3 and 4, while any of eventTriggers 0 to
     * 2 is set, and in stage 10. In timed stages it waits for tick: -5 in stage 8, 15 in
     * stage 104, 0 in stages 9, 12 and 13. Since modes 3 and 4 never pass, each step below is 3
     * units, or 5 for mode 5 and above.
     */
    public void handleMovement() {
        // 对话、战斗或事件进行中不能移动
        if (screenState != 10 && screenState != 13 && (stage != 8 || tick >= -5) && moveMode != 3 && moveMode != 4
                && !eventTriggers[0] && !eventTriggers[1] && !eventTriggers[2] && stage != 10
                && (stage != 104 || tick >= 15)
                && (stage != 9 && stage != 12 && stage != 13 || tick >= 0 || tick >= 0)) {
            // The left limit applies to heroX * mapScale: 25 by default, -16 in areas 7, 9, 12,
            // 13 and 14, -20 in area 8, -30 in area 11, each raised by 32 on an extended map.
            if (heroDir == 6) {
                // 向左
                animFrame = (animFrame + 1) % 4;
                leftBound = 25;
                if (areaId == 7 || areaId == 9 || areaId == 12 || areaId == 13 || areaId == 14) {
                    leftBound = -16;
                }
                if (areaId == 8) {
                    leftBound = -20;
                } else if (areaId == 11) {
                    leftBound = -30;
                }
                if (isIndoor()) {
                    leftBound += 32;
                }
                // Left steps: in area 10 above heroY 30 the hero walks left only while heroX is at
                // least 128. heroX is never left below 0.
                if (canMove && heroX * mapScale > leftBound) {
                    if (areaId == 10) {
                        if (heroY < 30) {
                            if (heroX >= 128) {
                                if (moveMode <= 2) {
                                    heroX -= 3;
                                } else if (moveMode >= 5) {
                                    heroX -= 5;
                                }
                                if (heroX < 0) {
                                    heroX = 0;
                                }
                                return;
                            }
                        } else {
                            if (moveMode <= 2) {
                                heroX -= 3;
                            } else if (moveMode >= 5) {
                                heroX -= 5;
                            }
                            if (heroX < 0) {
                                heroX = 0;
                            }
                        }
                    } else if (moveMode <= 2) {
                        heroX -= 3;
                    } else if (moveMode >= 5) {
                        heroX -= 5;
                    }
                    if (heroX < 0) {
                        heroX = 0;
                    }
                }
            } else if (heroDir == 9) {
                // 向右
                animFrame = (animFrame + 1) % 4;
                // Right limit on heroX * mapScale: 880 in the corridors, 100 in areas 7, 9, 12 and
                // 13, 110 in area 8, 120 in area 11 and 76 elsewhere, plus 32 indoors. Example:
                // area 8 gives 142, so steps are allowed while heroX is 47 or less.
                rightBound = 76;
                if (areaId != 1 && areaId != 10) {
                    if (areaId != 7 && areaId != 9 && areaId != 12 && areaId != 13) {
                        if (areaId == 8) {
                            rightBound = 110;
                        } else if (areaId == 11) {
                            rightBound = 120;
                        }
                    } else {
                        rightBound = 100;
                    }
                } else {
                    rightBound = 880;
                }
                if (isIndoor()) {
                    rightBound += 32;
                }
                if (canMove && heroX * mapScale < rightBound) {
                    logDebug("mov2:" + rightBound);
                    if (areaId == 10) {
                        if (heroY < 30) {
                            // In the upper strip of area 10, right steps are allowed only while
                            // heroX is at most 165.
                            if (heroX <= 165) {
                                if (moveMode <= 2) {
                                    heroX += 3;
                                } else if (moveMode >= 5) {
                                    heroX += 5;
                                }
                            }
                        } else if (moveMode <= 2) {
                            heroX += 3;
                        } else if (moveMode >= 5) {
                            heroX += 5;
                        }
                    } else if (moveMode <= 2) {
                        heroX += 3;
                    } else if (moveMode >= 5) {
                        heroX += 5;
                    }
                }
            } else if (heroDir == 0) {
                // 向上
                animFrame = (animFrame + 1) % 4;
                // In area 10 the hero may climb to heroY 10 inside the strip heroX 123 to 167.
                // Elsewhere this test lets go at heroY 43, and the general climb below goes on to
                // heroY 30 to 32, the row of the stairs at heroX 14 to 23. Because of the early
                // return, the story trigger at the top fires only once this test fails: at heroY 10
                // or below in that strip, or with canMove false.
                if (canMove && areaId == 10 && (heroX >= 123 && heroX < 168 ? heroY > 10 : heroY > 43)) {
                    if (moveMode <= 2) {
                        heroY -= 3;
                    } else if (moveMode >= 5) {
                        heroY -= 5;
                    }
                    return;
                }
                // Outside area 10: area 11 with canMove climbs while heroY is above 43; anywhere
                // else, or with canMove false, the hero climbs while heroY is 33 or more.
                if ((canMove && areaId == 11) ? heroY > 43 : heroY >= 33) {
                    if (moveMode <= 2) {
                        heroY -= 3;
                    } else if (moveMode >= 5) {
                        heroY -= 5;
                    }
                }
                // 在区域1的门口进入对应的房间
                if (areaId == 1 && heroY <= 33) {
                    // Door windows are 11 units wide: heroX 85 to 95 enters area 2, 111 to 121
                    // area 3, 136 to 146 area 4, 161 to 171 area 5 and 187 to 197 area 6. Outside
                    // them nothing happens.
                    if (heroX > 84 && heroX < 96) {
                        areaId = 2;
                    } else if (heroX > 110 && heroX < 122) {
                        areaId = 3;
                    } else if (heroX > 135 && heroX < 147) {
                        areaId = 4;
                    } else if (heroX > 160 && heroX < 172) {
                        areaId = 5;
                    } else {
                        if (heroX <= 186 || heroX >= 198) {
                            return;
                        }
                        areaId = 6;
                    }
                    cameraX = 0;
                    heroX = 25;
                    heroY = 60;
                    loadImages();
                } else if (areaId == 10 && heroY <= 28 && heroX > 138 && heroX < 156) {
                    if (!bossDefeated) {
                        loadChoiceText(3);
                    }
                } else if (areaId == 12 && isNearCollision(heroX, 50, 6, heroY, 32, 6)) {
                    if (stage < 29) {
                        tick = 0;
                        screenState = 15;
                    } else {
                        loadTalk(66);
                    }
                }
            } else if (heroDir == 3) {
                // 向下
                animFrame = (animFrame + 1) % 4;
                // Down limit: heroY * mapScale must stay below 178.
                if (canMove && mapScale * heroY < 178) {
                    if (moveMode <= 2) {
                        heroY += 3;
                    } else if (moveMode >= 5) {
                        heroY += 5;
                    }
                }
                // 从房间出口返回区域1
                if (areaId > 1 && areaId < 10 && heroY >= 60 && heroX >= 19 && heroX <= 30) {
                    // Each room returns the hero to heroY 33 beside its own door, with a matching
                    // cameraX offset. Room 2 gives heroX 89, inside the 85 to 95 window, so an up
                    // step re-enters it. Rooms 7 to 9 also play sound 3 and set eventTriggers 3 to 5;
                    // room 8 leaves tick as it was.
                    if (areaId == 2) {
                        tick = 0;
                        heroX = 89;
                        cameraX = -162;
                    } else if (areaId == 3) {
                        tick = 0;
                        heroX = 116;
                        cameraX = -243;
                    } else if (areaId == 4) {
                        tick = 0;
                        heroX = 141;
                        cameraX = -318;
                    } else if (areaId == 5) {
                        tick = 0;
                        heroX = 167;
                        cameraX = -397;
                    } else if (areaId == 6) {
                        tick = 0;
                        heroX = 191;
                        cameraX = -467;
                    } else if (areaId == 7) {
                        onSoundChange(3);
                        tick = 0;
                        eventTriggers[3] = true;
                        heroX = 227;
                        cameraX = -579;
                    } else if (areaId == 8) {
                        onSoundChange(3);
                        eventTriggers[4] = true;
                        heroX = 251;
                        cameraX = -649;
                    } else if (areaId == 9) {
                        onSoundChange(3);
                        tick = 0;
                        eventTriggers[5] = true;
                        heroX = 275;
                        cameraX = -666;
                    }
                    areaId = 1;
                    heroY = 33;
                    loadImages();
                } else if (areaId > 10 && areaId < 15 && heroY >= 60 && heroX >= 19 && heroX <= 30) {
                    // 从房间出口返回区域10
                    if (areaId == 11) {
                        onSoundChange(3);
                        tick = 0;
                        eventTriggers[3] = true;
                        heroX = 204;
                        cameraX = -507;
                    } else if (areaId == 12) {
                        onSoundChange(3);
                        tick = 0;
                        eventTriggers[4] = true;
                        heroX = 243;
                        cameraX = -624;
                    } else if (areaId == 13) {
                        onSoundChange(3);
                        tick = 0;
                        eventTriggers[5] = true;
                        heroX = 270;
                        cameraX = -666;
                    } else if (areaId == 14) {
                        heroX = 96;
                        cameraX = -183;
                    }
                    areaId = 10;
                    heroY = 33;
                    loadImages();
                }
            }
        }
    }

    /**
     * Resets animStep to 0 on every call, even when an effect is already running.
     */
    public void startEffect(int blinkItem, boolean inMenu) {
        this.blinkItem = blinkItem;
        animStep = 0;
        this.inMenu = inMenu;
    }
  
  // Action key: reacts to the spot the player stands on and to the two selected items.
  public void checkTriggers() {
    // Stage 1 moves to stage 2 with talk 2 once tick passes 10.
    if (this.stage == 1 && this.tick > 10) {
      this.stage++;
      this.loadTalk(2);
    }
    // At the top of the area 10 strip with bossDefeated set, talk 25 plays and nothing else is
    // checked.
    if (this.areaId == 10 && this.heroX >= 144 && this.heroX <= 152 && this.heroY <= 9 && this.bossDefeated) {
      this.loadTalk(25);
      return;
    }
    if (this.dialogTimer > 77 && this.areaId == 8) {
      this.loadChoiceText(8);
    }
    // The stairs spot sets facing from moveMode, plays talk 4 the first time and talk 85 after
    // that.
    if (this.areaId == 1 && this.isNearCollision(this.heroX, 42, 10, this.heroY, 30, 6)) {
      if (this.moveMode == 1) {
        this.facing = 2;
      } else if (this.moveMode == 2) {
        this.facing = 1;
      }
      if (!this.stairsVisited) {
        this.loadTalk(4);
      } else {
        this.loadTalk(85);
      }
      this.stairsVisited = true;
    } else if (this.areaId == 1 && !this.eventFlags[17] && this.isNearCollision(this.heroX, -2, 3, this.heroY, 15, 6)) {
      this.moveMode += 2;
      this.pickupType = 1;
      this.onItemCollected(5);
    }
    if (this.areaId == 1 && this.heroX >= 16 && this.heroX <= 21 && this.heroY <= 30) {
      if (this.edgeBlocked) {
        this.screenState = 15;
        return;
      }
      this.loadChoiceText(3);
    }
    if (this.areaId == 1 && this.heroY <= 51) {
      if (this.heroX > 27 && this.heroX < 32) {
        if ((this.firstPick == 21 || this.secondPick == 21) && !this.eventFlags[16] && !this.edgeBlocked) {
          // Each item action here requires actionCooldown 0.
          if (this.actionCooldown == 0) {
            this.startEffect(21, false);
            this.pickupType = 2;
            this.actionStep = 3;
            this.onItemCollected(4);
          }
        } else if (!this.eventFlags[16] && !this.edgeBlocked) {
          this.loadChoiceText(2);
        }
      } else if (this.heroX > 220 && this.heroX < 232) {
        // Door spots at heroX 221 to 231, 244 to 254 and 268 to 278 open doors 0, 1 and 2. tick
        // restarts, and handleEvents switches rooms when it reaches 10.
        this.tick = 0;
        this.onSoundChange(3);
        this.eventTriggers[0] = true;
      } else if (this.heroX > 243 && this.heroX < 255) {
        this.onSoundChange(3);
        this.tick = 0;
        this.eventTriggers[1] = true;
      } else if (this.heroX > 267 && this.heroX < 279) {
        this.onSoundChange(3);
        this.tick = 0;
        this.eventTriggers[2] = true;
      }
    } else if (this.areaId == 10 && this.heroY <= 55) {
      if (this.heroX <= 48 || this.heroX >= 60) {
        if (this.heroX <= 5) {
          if ((this.firstPick == 32 || this.secondPick == 32) && !this.chestOpened) {
            if (this.actionCooldown == 0) {
              this.startEffect(32, false);
              this.onSoundChange(14);
              this.loadChoiceText(25);
              this.chestOpened = true;
            }
          } else if (!this.hintShown && this.chestOpened) {
            this.loadTalk(59);
            this.hintShown = true;
          }
        } else if (this.heroX > 87 && this.heroX < 102) {
          this.onSoundChange(3);
          this.areaId = 14;
          this.cameraX = 0;
          this.heroX = 25;
          this.heroY = 60;
          this.loadImages();
        } else {
          // The stairs in area 10 show the floor notice, where handleMapSwitch can change
          // corridor.
          if (this.heroX >= 14 && this.heroX <= 23 && this.heroY >= 30 && this.heroY <= 32) {
            this.screenState = 15;
            return;
          }
          if (this.heroX > 199 && this.heroX < 207) {
            this.onSoundChange(3);
            this.tick = 0;
            this.eventTriggers[0] = true;
          } else if (this.heroX > 265 && this.heroX < 273) {
            this.onSoundChange(3);
            this.tick = 0;
            this.eventTriggers[2] = true;
          }
        }
      }
    } else if (this.areaId == 14 && this.heroX >= 21 && this.heroX <= 33 && this.heroY >= 30 && this.heroY <= 34) {
      // The area 14 panel needs items 24 and 25 held together, in either order.
      if (this.firstPick == 24 && this.secondPick == 25 || this.firstPick == 25 && this.secondPick == 24) {
        if (this.actionCooldown == 0) {
          this.startEffect(99, true);
          this.onSoundChange(13);
          if (!this.doorFlags[1]) {
            this.eventFlags[25] = false;
          }
          this.doorFlags[0] = true;
          this.loadChoiceText(27);
          this.bossDefeated = true;
        }
      } else if (!this.bossDefeated) {
        this.hintFlag = false;
        this.loadChoiceText(17);
      }
    } else if (this.areaId == 2 && !this.eventFlags[12] && this.isNearCollision(this.heroX, 20, 6, this.heroY + 5, 32, 6)) {
      this.moveMode += 2;
      this.onItemCollected(0);
    } else if (this.areaId == 8) {
      if (this.dialogTimer == 77 && !this.eventFlags[14] && this.isNearCollision(this.heroX + 10, 10, 10, this.heroY + 5, 30, 6)) {
        this.moveMode += 2;
        this.loadChoiceText(6);
        this.onItemCollected(2);
      } else if (this.dialogTimer == 77 && this.isNearCollision(this.cameraX + this.mapScale * this.heroX - 4, 123, 30, this.mapScale * this.heroY, 86, 32)) {
        if (!this.eventFlags[21]) {
          this.loadChoiceText(16);
          this.onItemCollected(9);
        } else if (!this.eventFlags[48]) {
          this.loadChoiceText(49);
          this.onItemCollected(36);
        } else {
          this.loadChoiceText(11);
        }
      }
    } else if (this.areaId == 9 && !this.eventFlags[15] && this.isNearCollision(this.heroX + 5, 2, 4, this.heroY, 28, 6)) {
      this.moveMode += 2;
      this.onItemCollected(3);
      this.loadChoiceText(103);
    } else if (this.areaId == 11 && !this.eventFlags[25] && this.heroX >= 38 && this.heroX <= 46 && this.heroY >= 42 && this.heroY <= 45) {
      if (this.firstPick == 16 || this.secondPick == 16) {
        this.onItemCollected(13);
        this.loadChoiceText(26);
      } else {
        this.loadTalk(10);
      }
    } else if (this.areaId == 13 && !this.eventFlags[24] && this.heroX >= 6 && this.heroX <= 14 && this.heroY >= 30 && this.heroY <= 36) {
      this.loadChoiceText(21);
      this.onItemCollected(12);
    }
    // Item pairs are checked after the spot checks, so one press can run a spot action and a pair.
    // 14 with 17 sets dialogTimer 77 with attemptCount 3; 15 with 12, only while dialogTimer is
    // 100, does the same with attemptCount 2.
    if (this.secondPick == 14 && this.firstPick == 17 || this.secondPick == 17 && this.firstPick == 14) {
      if (this.actionCooldown == 0) {
        this.startEffect(99, true);
        this.dialogTimer = 77;
        this.attemptCount = 3;
        this.bonusFlag = -1;
        this.loadChoiceText(9);
        this.onSoundChange(13);
      }
    } else if (this.firstPick == 37 && this.secondPick == 45 || this.firstPick == 45 && this.secondPick == 37) {
      if (this.actionCooldown == 0) {
        this.startEffect(99, true);
        this.onBossEvent(4);
        this.loadChoiceText(64);
        this.tick = 0;
      }
    } else if (this.firstPick == 13 && this.secondPick == 31 || this.firstPick == 31 && this.secondPick == 13) {
      if (this.actionCooldown == 0) {
        this.startEffect(99, true);
        this.onBossEvent(5);
        this.loadTalk(62);
        this.tick = 0;
      }
    } else if ((this.secondPick == 47 || this.firstPick == 47) && this.stage == 32 && this.heroX > 200 && this.heroX < 250) {
      if (this.actionCooldown == 0) {
        this.startEffect(47, true);
        this.moveMode += 2;
        this.loadChoiceText(95);
        this.lastX = this.heroX;
        this.lastY = this.heroY + 25;
        this.stage = 33;
        this.tick = 0;
      }
    } else if (this.dialogTimer == 100 && (this.secondPick == 15 || this.firstPick == 15) && (this.firstPick == 12 || this.secondPick == 12) && this.actionCooldown == 0) {
      this.startEffect(99, true);
      this.dialogTimer = 77;
      this.attemptCount = 2;
      this.bonusFlag = 30;
      this.onSoundChange(16);
      this.loadChoiceText(9);
    }
  }
  
  /**
   * Gameplay keys when input is allowed, with the same gating as handleMovement plus inputLocked
   * and a nonzero key. The right soft key pauses, the left soft key opens the continue menu, fire
   * or 5 runs checkTriggers and * opens the inventory pad.
   */
  public void handleKeyPress() {
    if (this.keyCode != 0 && ((this.stage != 9 && this.stage != 12 && this.stage != 13) || this.tick >= 0) && this.moveMode != 3 && this.moveMode != 4 && !this.eventTriggers[0] && !this.eventTriggers[1] && !this.eventTriggers[2] && this.stage != 10 && (this.stage 
      != 104 || this.tick >= 15) && !this.inputLocked) {
      switch (this.keyCode) {
        case keySoftRight:
          this.screenState = 9;
          return;
        case keySoftLeft:
          // savedCameraX lets handleContinueMenu put the camera back when play resumes.
          this.savedCameraX = this.cameraX;
          this.screenState = 19;
          this.lastState = 19;
          this.menuSelect = 0;
          break;
        case keyFire:
        case KEY_5:
          this.checkTriggers();
          break;
        case KEY_STAR:
          this.soundFlags[0] = false;
          // Blanks textLines 0 to 49 so the pad starts with no description; clearing soundFlags[0]
          // returns drawHud to effectImages[5].
          for (int i = 0; i < 50; i++) {
            this.textLines[i] = this.blankText;
          }
          this.screenState = 14;
          this.saveTimer = 20;
          break;
        default:
          break;
      } 
    } 
  }
  
  /**
   * Requests a redraw once the canvas is shown again.
   */
  public void showNotify() {
    this.repaint();
  }
  
  /**
   * Called when the canvas is hidden. It stops walking and running so no key stays held, and it
   * pauses play unless a scripted moment is running, using nearly the same test as keyPressed.
   */
  public void hideNotify() {
    this.keyReady = 1;
    this.heldKey = 0;
    this.animFrame = 0;
    if (this.moveMode >= 5) {
      if (this.holdFlag) {
        this.holdFlag = false;
      }
      this.moveMode -= 4;
      this.tapTimer = 0;
    } 
    if (this.screenState == 7) {
      // scripted moments keep running; otherwise switch to the pause screen
      if (this.stage >= 27 && this.stage <= 29 && this.screenState == 7 || this.areaId == 11 && this.tick < -6
          || this.areaId == 10 && this.tick < 0 && (this.stage == 8 && this.tick != -6 || this.stage != 8 && this.tick != -35)
          || this.tick < -5 && this.tick != -35 || this.moveMode == 3 || this.moveMode == 4
          || this.screenState == 7 && (this.eventTriggers[0] || this.eventTriggers[1] || this.eventTriggers[2] || this.eventTriggers[6] || this.eventTriggers[8])
          || this.pauseLocked || this.stage == 35 && this.screenState == 7) {
        return;
      }
      this.screenState = 9;
    } 
  }
  
  /**
   * Draws cell tile of the 18-px icon strip in effectImages[0]. A cell partly off the left edge is
   * trimmed: tile 3 at x = -5 draws the 13 px from source x 59 at x 0.
   */
  public void drawTile(int tile, int x, int y) {
    if (x < 0 && x > -18) {
      this.drawClippedImage(0, y, this.effectImages[0], 18 * tile - x, 0, 18 + x, 18, 0);
    } else {
      this.drawClippedImage(x, y, this.effectImages[0], 18 * tile, 0, 18, 18, 0);
    } 
  }
  
  /**
   * Sets dialogX and dialogY, which every menu drawer uses as its origin, and draws the grey panel
   * with an outline inset by one pixel.
   */
  public void drawMenuPanel() {
    this.dialogX = this.screenWidth - this.viewWidth >> 1;
    this.dialogY = this.screenHeight - this.viewHeight >> 1;
    this.graphics.setColor(8421504);
    this.graphics.fillRect(this.dialogX, this.dialogY, this.viewWidth, this.viewHeight);
    this.graphics.setColor(3158064);
    this.graphics.drawRect(this.dialogX + 1, this.dialogY + 1, this.viewWidth - 1, this.viewHeight - 1);
  }
  
  public void drawHelpMenu() {
    this.drawMenuPanel();
    // tick is reset at 36, so it never grows large on this screen.
    if (this.tick == 36)
      this.tick = 0; 
    for (int i = 0; i < this.helpLines.length; i++)
      this.drawColoredString(16777215, this.helpLines[i], this.dialogX + 9, this.dialogY + 9 + i * this.lineHeight, 20); 
    this.drawBackHint();
  }
  
  public void drawResumeHint() {
    this.drawTextAt(0, 16777215, "右键:返回", this.dialogX + (this.viewWidth - this.font.stringWidth("右键:返回")) / 2, this.dialogY + this.viewHeight + 10, 20);
  }
  
  public void drawBackHint() {
    this.drawTextAt(0, 16777215, "右键:返回", this.dialogX + (this.viewWidth - this.font.stringWidth("右键:返回")) / 2, this.screenHeight - this.lineHeight, 20);
  }
  
  public void drawSpeedSetting() {
    this.drawMenuPanel();
    // selectorX centres a five-cell block. The label goes two cells left of it and the value two
    // cells right, shown as speedLevel + 1 between arrows.
    this.selectorX = this.dialogX + (this.viewWidth - this.charWidth * (this.visibleRows + 1)) / 2;
    this.selectorY = this.dialogY + (this.viewHeight - this.itemGap) / 2;
    this.drawTextAt(7574201, 16777215, this.speedLabel, this.selectorX - this.charWidth * 2, this.selectorY, 0);
    this.drawTextAt(7574201, 16777215, new StringBuffer().append("<<").append(this.speedLevel + 1).append(">>").toString(), this.selectorX + this.charWidth * 2, this.selectorY, 0);
    this.drawBackHint();
  }
  
  public void drawSaveInfo() {
    this.drawMenuPanel();
    for (int i = 0; i < 1; i++) {
      // Names the saved area from saveBuffer[0], which loadGame filled. Area 0 gives the part-0
      // name kept for an empty record and no floor part.
      String saveLocation = new StringBuffer().append(this.getLocationName(0, this.saveBuffer[0])).append(this.getLocationName(1, this.saveBuffer[0])).toString();
      this.drawColoredString(16777215, saveLocation, this.centerX, 110 + i * 33, 17);
    } 
    this.logDebug("GO");
    this.drawBackHint();
  }
  
  public void drawContinueMenu() {
    this.drawMenuPanel();
    // All entries are drawn in white, then the selected one is drawn again in yellow on top. Every
    // entry is left-aligned at the centring offset of the first entry's width.
    for (int i = 0; i < this.pauseMenuCount; i++) {
      String menuItem = this.pauseMenuItems[i];
      this.drawColoredString(16777215, menuItem, this.dialogX + (this.viewWidth - this.font.stringWidth("继 续 游 戏")) / 2, this.dialogY + (this.viewHeight - this.pauseMenuCount * this.lineHeight) / 2 + i * this.lineHeight, 20);
    } 
    String selectedLabel = this.pauseMenuItems[this.menuSelect];
    this.drawTextAt(7574201, 16776960, selectedLabel, this.dialogX + (this.viewWidth - this.font.stringWidth("继 续 游 戏")) / 2, this.dialogY + (this.viewHeight - this.pauseMenuCount * this.lineHeight) / 2 + this.menuSelect * this.lineHeight, 20);
    this.drawBackHint();
  }
  
  public void drawConfirmDialog() {
    this.drawMenuPanel();
    String[] options = { "确定", "取消" };
    int textX = this.dialogX + (this.viewWidth - 4 * this.charWidth) / 2;
    int textY = this.dialogY + 20;
    // The heading depends on menuSelect from the continue menu: entries 4 and 5 have texts, and
    // any other value draws none.
    if (this.menuSelect == 4) {
      this.drawTextAt(0, 16777215, "返回菜单", textX, textY, 0);
      this.drawTextAt(0, 16777215, "要返回吗?", textX, textY + this.lineHeight, 0);
    } else if (this.menuSelect == 5) {
      this.drawTextAt(0, 16777215, "结束游戏", textX, textY, 0);
      this.drawTextAt(0, 16777215, "要结束吗?", textX, textY + this.lineHeight, 0);
    } 
    // Options sit three lines below the heading; the highlighted one is drawn in yellow.
    for (int i = 0; i < 2; i++) {
      if (i == this.menuChoice) {
        this.drawTextAt(7574201, 16776960, options[this.menuChoice], this.dialogX + (this.viewWidth - 2 * this.charWidth) / 2, textY + this.lineHeight * 3 + i * this.lineHeight, 0);
      } else {
        this.drawColoredString(16777215, options[i], this.dialogX + (this.viewWidth - 2 * this.charWidth) / 2, textY + this.lineHeight * 3 + i * this.lineHeight, 0);
      } 
    } 
  }
  
  public void drawCredits() {
    this.drawMenuPanel();
    // The table is read once and then kept in creditLines.
    if (this.creditLines == null)
      this.creditLines = this.loadTextTable("CP&SPInfo"); 
    this.graphics.setColor(16777215);
    for (int i = 0; i < this.creditLines.length; i++)
      this.graphics.drawString(this.creditLines[i], this.dialogX + 8, this.dialogY + 8 + i * this.lineHeight, 0); 
    this.drawBackHint();
  }
  
  public void drawEmptySaves() {
    this.drawMenuPanel();
    int textX = this.dialogX + (this.viewWidth - this.font.stringWidth("没有保存的记录!!!")) / 2;
    int textY = this.dialogY + (this.viewHeight - this.lineHeight) / 2;
    if (this.hasSave) {
      for (int i = 0; i <= 5; i++) {
        String line = this.textLines[i];
        this.drawTextAt(0, 16777215, line, textX, textY, 0);
      } 
    } else {
      // Without hasSave a single message is drawn, centred in the panel.
      this.drawTextAt(0, 16777215, "没有保存的记录!!!", textX, textY, 0);
    } 
    this.drawBackHint();
  }
  
  /**
   * Scrolls the prologue up 2 px per frame and ends the intro on its own. Every line is centred on
   * the width of the first line. From startIntro's start with 12-px lines, the text passes -40
   * after 155 frames, introEndCounter reaches 15 fourteen frames later, and the game starts as it
   * does with '#'.
   */
  public void drawIntroScroll() {
    this.graphics.setColor(0);
    this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
    // Lines are visible only in the band from y 20 to y 187.
    this.graphics.setClip(0, 20, this.screenWidth, this.screenHeight - 40);
    for (int i = 0; i < this.prologueLines.length; i++)
      this.drawColoredString(16777215, this.prologueLines[i], (this.screenWidth - this.font.stringWidth(this.prologueLines[0])) / 2, this.introTextY + i * this.lineHeight - 20, 0); 
    this.introTextY -= 2;
    if (this.introTextY < -40)
      this.introEndCounter++; 
    this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    this.drawTextAt(3158064, 16777215, "#跳过", this.screenWidth - this.font.stringWidth("#跳过"), this.screenHeight - this.lineHeight, 0);
    if (this.introEndCounter == 15) {
      this.heroX = 25;
      this.heroY = 46;
      this.heroDir = 6;
      this.cameraX = 0;
      this.areaId = 4;
      this.loadImages();
      this.stage = 3;
      this.tick = 0;
      this.loadTalk(2);
      this.startFade();
    } 
  }
  
  /**
   * splashTimer 0 to 19 shows splashImages[0] on white and 20 to 39 shows splashImages[1] on
   * black. At 40 it loads the title image, moves to state 1 and drops the splash images.
   * splashImages must be loaded before state 11 is entered.
   */
  public void drawSplashFade() {
    this.graphics.setColor(16777215);
    this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
    switch (this.splashTimer / 20) {
      case 0:
        this.graphics.drawImage(this.splashImages[0], this.centerX, this.centerY, 3);
        break;
      case 1:
        this.graphics.setColor(0);
        this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.graphics.drawImage(this.splashImages[1], this.centerX, this.centerY, 3);
        break;
      default:
        break;
    } 
    this.splashTimer = (this.splashTimer + 1) % 100;
    if (this.splashTimer >= 40) {
      this.tick = 0;
      this.loadTitleImage();
      this.onSoundChange(0);
      this.screenState = 1;
      this.splashImages = null;
    } 
  }
  
  /**
   * Shows the title and the bottom banner for 24 frames. On the 25th it drops both, loads 1.png to
   * 10.png into numberImages[0..9] and enters state 444. Both images are read every frame before
   * that, so both must have loaded.
   */
  public void drawLogoFade() {
    this.animTimer++;
    if (this.animTimer == 25) {
      this.animTimer = 0;
      this.backgroundImage = null;
      this.bottomBanner = null;
      for (int i = 1; i < this.numberImages.length + 1; i++) {
        try {
          this.numberImages[i - 1] = Image.createImage(new StringBuffer().append("/").append(i).append(".png").toString());
        } catch (IOException e) {}
      } 
      this.screenState = 444;
    } else {
      this.graphics.drawImage(this.backgroundImage, (this.screenWidth - this.backgroundImage.getWidth()) / 2, 0, 20);
      this.graphics.drawImage(this.bottomBanner, (this.screenWidth - this.bottomBanner.getWidth()) / 2, this.screenHeight - this.bottomBanner.getHeight(), 0);
    } 
  }
  
  /**
   * Three-phase title. Phase 0 shows numberImages 1 to 3 for 5 frames, phase 1 spins three reels
   * for 20 frames, and phase 2 shows images 7 to 9 for 5 frames, then frees the images and opens
   * the main menu. Positions are offsets from the left edge of the centred numberImages[0].
   */
  public void drawTitleAnimation() {
    this.graphics.setColor(0, 0, 0);
    this.graphics.fillRect(0, 0, 240, 320);
    this.graphics.drawImage(this.numberImages[0], (this.screenWidth - this.numberImages[0].getWidth()) / 2, (this.screenHeight - this.numberImages[0].getHeight()) / 2, 0);
    switch (this.titlePhase) {
      case 0:
        this.graphics.drawImage(this.numberImages[1], (this.screenWidth - this.numberImages[0].getWidth()) / 2 + 12, (this.screenHeight - this.numberImages[1].getHeight()) / 2 - 2, 0);
        this.graphics.drawImage(this.numberImages[2], (this.screenWidth - this.numberImages[0].getWidth()) / 2 + 63, (this.screenHeight - this.numberImages[2].getHeight()) / 2 - 5, 0);
        this.graphics.drawImage(this.numberImages[3], (this.screenWidth - this.numberImages[0].getWidth()) / 2 + 112, (this.screenHeight - this.numberImages[3].getHeight()) / 2 - 5, 0);
        this.animTimer++;
        if (this.animTimer == 5) {
          this.animTimer = 0;
          this.titlePhase = 1;
        } 
        break;
      case 1:
        this.animTimer++;
        if (this.animTimer == 20) {
          this.animTimer = 0;
          this.titlePhase = 2;
        } 
        this.graphics.drawImage(this.numberImages[this.reelFrameLeft], (this.screenWidth - this.numberImages[0].getWidth()) / 2 + 10, (this.screenHeight - this.numberImages[1].getHeight()) / 2 - 10, 0);
        this.graphics.drawImage(this.numberImages[this.reelFrameMiddle], (this.screenWidth - this.numberImages[0].getWidth()) / 2 + 62, (this.screenHeight - this.numberImages[1].getHeight()) / 2 - 10, 0);
        this.graphics.drawImage(this.numberImages[this.reelFrameRight], (this.screenWidth - this.numberImages[0].getWidth()) / 2 + 114, (this.screenHeight - this.numberImages[1].getHeight()) / 2 - 10, 0);
        // frames 4..6 cycle while spinning
        this.reelFrameLeft = (this.reelFrameLeft + 1) % 7;
        // Starting from 0, a reel shows 0, 1 up to 6, and then 4, 5, 6 repeating, because 7 % 7
        // gives 0, which is replaced by 4.
        if (this.reelFrameLeft == 0)
          this.reelFrameLeft = 4; 
        this.reelFrameMiddle = (this.reelFrameMiddle + 1) % 7;
        if (this.reelFrameMiddle == 0)
          this.reelFrameMiddle = 4; 
        this.reelFrameRight = (this.reelFrameRight + 1) % 7;
        if (this.reelFrameRight == 0)
          this.reelFrameRight = 4; 
        break;
      case 2:
        this.graphics.drawImage(this.numberImages[7], (this.screenWidth - this.numberImages[0].getWidth()) / 2 + 21, (this.screenHeight - this.numberImages[8].getHeight()) / 2 - 2, 0);
        this.graphics.drawImage(this.numberImages[8], (this.screenWidth - this.numberImages[0].getWidth()) / 2 + 64, (this.screenHeight - this.numberImages[9].getHeight()) / 2, 0);
        this.graphics.drawImage(this.numberImages[9], (this.screenWidth - this.numberImages[0].getWidth()) / 2 + 116, (this.screenHeight - this.numberImages[9].getHeight()) / 2 - 2, 0);
        this.animTimer++;
        if (this.animTimer == 5) {
          for (int i = 0; i < this.numberImages.length; i++)
            this.numberImages[i] = null; 
          this.numberImages = null;
          // numberImages is null from here on, so state 444 cannot be drawn again without
          // reloading it.
          this.loadMenuImages();
          this.tick = 0;
          this.screenState = 2;
          this.lastState = 2;
          if (this.loadGame() == 1)
            this.menuSelect = 1; 
        } 
        break;
      default:
        break;
    } 
  }
  
  /**
   * Draws the menu background and seven entries centred on screen, the first one line above
   * centre. Entry 2 is green. The selected entry is drawn again in yellow, or red when it is entry
   * 2, on 9 frames out of every 10, which makes it blink.
   */
  public void drawMainMenu() {
    if (this.screenState == 2) {
      this.drawFramedRect(0, 0, 0, 0, this.screenWidth, this.screenHeight);
      this.graphics.drawImage(this.menuBackground, this.centerX, 0, 17);
      for (int i = 0; i < 7; i++) {
        if (i == 2) {
          this.graphics.setColor(65280);
        } else {
          this.graphics.setColor(16777215);
        } 
        this.graphics.drawString(this.mainMenuItems[i], this.centerX, this.centerY - this.lineHeight + i * this.lineHeight, 17);
      } 
      // blink the selected entry
      if (this.tick % 10 < 9) {
        if (this.menuSelect == 2) {
          this.graphics.setColor(16711680);
        } else {
          this.graphics.setColor(16776960);
        } 
        this.graphics.drawString(this.mainMenuItems[this.menuSelect], this.centerX, this.centerY - 1 * this.lineHeight + this.menuSelect * this.lineHeight, 17);
      } 
    } else if (this.lastState == 2) {
      this.drawFramedRect(0, 0, 0, 0, this.screenWidth, this.screenHeight);
      this.graphics.drawImage(this.menuBackground, this.centerX, 0, 17);
    } 
  }
  
  /**
   * The popup sits at (centerX - 75, centerY / 2) = (13, 52). Result 1 shows the success text and
   * any other value the failure text, both centred on the width of the success text.
   */
  public void drawSaveResult(int result) {
    this.popupX = this.centerX - this.popupWidth / 2;
    this.popupY = this.centerY >> 1;
    this.drawFramedRect(341337, 5466248, this.popupX, this.popupY, this.popupWidth, this.popupHeight);
    this.graphics.setColor(255, 255, 255);
    if (result == 1) {
      this.graphics.drawString("保存成功!", this.popupX + (this.popupWidth - this.font.stringWidth("保存成功!")) / 2, this.popupY + (this.popupHeight - this.lineHeight) / 2, 20);
    } else {
      this.graphics.drawString("保存失败!", this.popupX + (this.popupWidth - this.font.stringWidth("保存成功!")) / 2, this.popupY + (this.popupHeight - this.lineHeight) / 2, 20);
    } 
  }
  
  /**
   * Full black screen with a box. Area 1 shows one floor label and every other area shows the
   * other. handleMapSwitch handles keys here.
   */
  public void drawFloorNotice() {
    this.drawFramedRect(0, 0, 0, 0, this.screenWidth, this.screenHeight);
    this.dialogBoxWidth = 130;
    this.dialogBoxHeight = 40;
    this.boxX = this.centerX - this.dialogBoxWidth / 2;
    this.boxY = this.centerY / 2;
    // Centres the text in the 25-px box: with 12-px lines it lands at 52 + 6 = 58.
    this.floorTextY = this.boxY + (this.dialogBoxHeight - 15 - this.lineHeight) / 2;
    this.dialogBoxWidth = 130;
    this.dialogBoxHeight = 40;
    this.drawDialogBox();
    this.graphics.setColor(16777215);
    if (this.areaId == 1) {
      this.graphics.drawString("地上一层", this.boxX + (this.dialogBoxWidth - this.charWidth * 4) / 2, this.floorTextY, 20);
    } else {
      this.graphics.drawString("地下一层", this.boxX + (this.dialogBoxWidth - this.charWidth * 4) / 2, this.floorTextY, 20);
    } 
  }
  
  /**
   * Draws the scene with 70-px black bars at top and bottom and a prompt in the middle, anchored
   * at its top centre (17).
   */
  public void drawPauseScreen() {
    this.drawForeground();
    this.drawScenery();
    this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    this.graphics.setColor(0);
    this.graphics.fillRect(0, 0, this.screenWidth, 70);
    this.graphics.fillRect(0, this.screenHeight - 70, this.screenWidth, 70);
    this.graphics.setColor(16777215);
    this.graphics.drawString("任意键继续", this.screenWidth >> 1, this.screenHeight >> 1, 17);
  }

   /**
    * Draws the scene and actors unless stage is 1, 34 or 199, then one of three overlays: the fade
    * bands, the three-line talk panel, or a one-line notice box.
    */
   public void drawTalkScreen() {
      this.dialogBoxWidth = 130;
      this.dialogBoxHeight = 40;
      // menuTop is 148, so after the 19-px lift the panel spans y 129 to 188.
      this.menuTop = this.screenHeight - this.talkPanelHeight;
      this.drawFramedRect(0, 0, 0, 0, this.screenWidth, this.screenHeight);
      this.boxX = this.centerX - this.dialogBoxWidth / 2;
      this.boxY = this.centerY / 2;
      if (this.stage != 1 && this.stage != 34 && this.stage != 199) {
         this.drawScenery();
         if (!this.fading && this.stage > 2 && this.areaId == 1 && this.screenState != 13) {
            this.drawEnemies();
         }

         if (this.stage > 2) {
            this.drawPlayer();
         }

         // This pass draws the enemies over the player when heroY is above bossY. Both enemy
         // passes can run in one frame.
         if (!this.fading && this.stage > 2 && this.heroY < this.bossY && (this.areaId == 1 && this.dialogTimer == 0 && this.tick < 0 && this.screenState != 13 || this.stage > 25) && this.stage != 100) {
            this.drawEnemies();
         }

         this.drawForeground();
      }

      if (this.fading) {
         // fadeStep is checked before drawing, so the frame that clears fading still draws with
         // fadeStep 11. The fourth argument runs 18, 16, …, 0 over fadeStep 1–10 and is -2 on that
         // last frame.
         ++this.fadeStep;
         if (this.fadeStep > 10) {
            this.fading = false;
         }

         // Fade transition: horizontal bands that shrink each frame
         for (int i = 0; i < 12; ++i) {
            this.drawFilledRect(0, i * 20, 0, 20 - this.fadeStep * 2, this.screenHeight);
         }

      } else {
         if (!this.finished) {
            ++this.blinkTimer;
            if (this.blinkTimer > 0) {
               this.blinkTimer = 0;
            }

            this.graphics.setColor(399405);
            this.graphics.fillRect(0, this.menuTop - this.talkPanelLift, this.screenWidth, this.talkPanelHeight);
            this.graphics.setColor(9737619);
            this.graphics.drawRect(2, this.menuTop - this.talkPanelLift, this.screenWidth - 4, this.talkPanelHeight - 2);
            this.graphics.setColor(16777215);
            // Panel text wraps at 9 characters per line, starting 5 px from the left.
            this.drawWrappedText(this.textLines[this.dialogIndex], 9, 5, this.menuTop - this.talkPanelLift + 4, 16777215, 0);
            this.drawColoredString(15051008, "确定", this.screenWidth - this.charWidth * 2 - 2, this.menuTop + this.talkPanelHeight - this.talkPanelLift * 2, 0);
         } else {
            int extraHeight;
            if (this.textLines[1] != null) {
               extraHeight = 22;
            } else {
               extraHeight = 0;
            }

            this.graphics.setClip(40, 88, 160, 22 + extraHeight);
            // With autoAdvance the box is 18 px wider, to fit the icon frame at its left, and at
            // least 18 px tall.
            if (this.autoAdvance) {
               int boxWidth = this.font.stringWidth(this.textLines[0]) + 18;
               int boxHeight = this.lineHeight > 18 ? this.lineHeight : 18;
               this.boxX = this.centerX - boxWidth / 2;
               this.boxY = this.centerY / 2;
               this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
               this.graphics.setColor(399405);
               this.graphics.fillRect(this.boxX, this.boxY, boxWidth, boxHeight);
               this.graphics.setColor(9737619);
               this.graphics.drawRect(this.boxX - 1, this.boxY - 1, boxWidth + 2, boxHeight + 2);
               this.graphics.setColor(14862154);
               this.graphics.drawString(this.textLines[0], this.boxX + 18, this.boxY + (boxHeight - this.lineHeight) / 2, 0);
               this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
               this.drawAnimFrame(this.boxX, this.boxY + (boxHeight - 18) / 2);
               return;
            }

            // Without autoAdvance the box fits the text exactly.
            int textWidth = this.font.stringWidth(this.textLines[0]);
            int textHeight = this.lineHeight;
            this.boxX = this.centerX - textWidth / 2;
            this.boxY = this.centerY / 2;
            this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.graphics.setColor(399405);
            this.graphics.fillRect(this.boxX, this.boxY, textWidth, textHeight);
            this.graphics.setColor(9737619);
            this.graphics.drawRect(this.boxX - 1, this.boxY - 1, textWidth + 2, textHeight + 2);
            this.graphics.setColor(14942215);
            this.graphics.drawString(this.textLines[0], this.boxX, this.boxY, 0);
         }

      }
   }

   public void drawAnimFrame(int x, int y) {
      // Frames 20 to 47 loop, and this method does not advance pickupItem. With 18 px cells, frame
      // 20 shifts the strip 360 px left.
      if (this.pickupItem > 47) {
         this.pickupItem = 20;
      }

      this.drawClippedImage(this.effectImages[0], x, y, 18, 18, this.pickupItem, 0);
   }

   // Draws one frame of a horizontal sprite strip
   public void drawClippedImage(Image image, int x, int y, int width, int height, int frame, int unused) {
      // The clip shows only cell frame of an 18-px wide strip at (x, y). Afterwards the clip is
      // set to the full screen rather than to the previous clip.
      this.graphics.setClip(x, y, width, height);
      this.graphics.drawImage(image, x - frame * width, y, 0);
      this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
   }

   /**
    * Splits text into lines of charsPerLine characters; lineCount is the ceiling of length /
    * charsPerLine. Example: 20 characters at 9 per line give lines of 9, 9 and 2.
    */
   public void drawWrappedText(String text, int charsPerLine, int x, int y, int color, int anchor) {
      int length = text.length();
      int lineCount = length % charsPerLine == 0 ? length / charsPerLine : length / charsPerLine + 1;
      this.graphics.setColor(color);

      for (int line = 0; line < lineCount; ++line) {
         this.graphics.drawString(text.substring(line * charsPerLine, (line + 1) * charsPerLine > length ? length : (line + 1) * charsPerLine), x, y + line * this.lineHeight, anchor);
      }

   }

   /**
    * Moves the camera to follow the hero and pushes him out of solid boxes. render calls it once
    * per gameplay frame from stage 3 on. scrollStep follows moveMode: 9 px when walking, 15 when
    * running, 0 otherwise.
    */
   public void updateScroll() {
      int scrollStep = 0;
      if (this.moveMode == 1 || this.moveMode == 2) {
         scrollStep = 9;
      } else if (this.moveMode == 5 || this.moveMode == 6) {
         scrollStep = 15;
      }

      // Area 1, and area 10 while tick is 0 or more, scroll as corridors in the else
      // branch. Area 10 with a negative tick matches no room here and keeps its camera.
      if (this.areaId != 1 && (this.areaId != 10 || this.tick < 0)) {
         // Rooms 2 to 6 have a fixed camera and two blocking boxes.
         if (this.areaId == 2 || this.areaId == 3 || this.areaId == 4 || this.areaId == 5 || this.areaId == 6) {
            this.pushHeroBack(this.heroX, 0, 11, this.heroY, 0, 70);
            // The second pushHeroBack runs only if canMove is still set after the first.
            if (this.canMove) {
               this.pushHeroBack(this.heroX, 74, 30, this.heroY, 0, 67);
            }
         } else if (this.areaId == 8 || this.areaId == 9 || this.areaId == 12 || this.areaId == 13) {
            // Areas 8, 9, 12 and 13 pan 2 px at a time within a small range to keep the hero's
            // screen x between 98 and 120.
            this.atEdge = 0;
            if (this.cameraX < -17 && this.mapScale * this.heroX > 161 || this.cameraX > -1 && this.mapScale * this.heroX < 0) {
               this.atEdge = 1;
            }

            if (this.cameraX + this.mapScale * this.heroX > 120 && this.atEdge == 0) {
               if (this.cameraX > -11) {
                  this.cameraX -= 2;
               }
            } else if (this.cameraX + this.mapScale * this.heroX < 98 && this.atEdge == 0 && this.cameraX < 11) {
               this.cameraX += 2;
            }

            if (this.areaId == 9) {
               this.pushHeroBack(this.heroX, 71, 20, this.heroY, 81, 20);
            } else if (this.areaId == 12) {
            }
         } else if (this.areaId == 14) {
            this.pushHeroBack(this.heroX, 70, 26, this.heroY, 0, 70);
         }
      } else {
         this.atEdge = 0;
         // atEdge stops scrolling at either end: on the right once cameraX is below -730 and the
         // hero is past x 872, on the left when cameraX is 0 and the hero is left of 0.
         if (this.cameraX < -730 && this.mapScale * this.heroX > 872 || this.cameraX > -1 && this.mapScale * this.heroX < 0) {
            this.atEdge = 1;
         }

         // Dead zone: the hero's screen x (cameraX + mapScale*heroX) may drift between 78 and 120
         // without scrolling. Example: cameraX -5 and a screen x of 125 move the camera to -14
         // with step 9.
         if (this.cameraX + this.mapScale * this.heroX > 120 && this.atEdge == 0) {
            if (this.cameraX > -730) {
               this.logDebug("GG");
               this.cameraX -= scrollStep;
               if (this.cameraX < -730) {
                  this.cameraX = -730;
               }
            }
         } else if (this.cameraX + this.mapScale * this.heroX < 78 && this.atEdge == 0 && this.cameraX < -1) {
            this.cameraX += scrollStep;
            if (this.cameraX > 0) {
               this.cameraX = 0;
            }
         }

         this.canMove = false;
      }

      // Every area other than 1, 10 and 15 also has two boxes near the bottom exit; the second
      // check runs only if the first left canMove set.
      if (this.areaId > 1 && this.areaId < 10 || this.areaId > 10 && this.areaId != 15) {
         if (this.canMove) {
            this.pushHeroBack(this.heroX, 0, 31, this.heroY, 96, 20);
         }

         if (this.canMove) {
            this.pushHeroBack(this.heroX, 74, 33, this.heroY, 96, 20);
         }
      }

      // canMove always ends true, so pushHeroBack's result only steers the checks made within this
      // call.
      this.canMove = true;
   }

   /**
    * Draws top-right area and room labels with the left-top anchor (4 | 16), then a bottom-left
    * icon anchored left-bottom.
    */
   public void drawHud() {
      this.areaName = this.blankText;
      this.floorName = this.blankText;
      this.roomTitle = this.blankText;
      this.areaName = this.getLocationName(0, this.areaId);
      this.floorName = this.getLocationName(1, this.areaId);
      // Room titles by area: rooms 2 to 6 share one pattern, 8 and 13 share one title, and the
      // corridors 1 and 10 share another.
      if (this.areaId != 1 && this.areaId != 10) {
         if (this.areaId == 2) {
            this.roomTitle = "监狱 01";
         } else if (this.areaId == 3) {
            this.roomTitle = "监狱 02";
         } else if (this.areaId == 4) {
            this.roomTitle = "监狱 03";
         } else if (this.areaId == 5) {
            this.roomTitle = "监狱 04";
         } else if (this.areaId == 6) {
            this.roomTitle = "监狱 05";
         } else if (this.areaId == 7) {
            this.roomTitle = "洗衣房 ";
         } else if (this.areaId != 8 && this.areaId != 13) {
            if (this.areaId == 9) {
               this.roomTitle = "体力锻炼室";
            } else if (this.areaId == 11) {
               this.roomTitle = "监视室 ";
            } else if (this.areaId == 12) {
               this.roomTitle = "职员休息室";
            } else if (this.areaId == 14) {
               this.roomTitle = "出入门控制室";
            }
         } else {
            this.roomTitle = "操作室 ";
         }
      } else {
         this.roomTitle = "走廊  ";
      }

      if (this.stage > 2) {
         String location = this.areaName + this.floorName;
         this.drawTextAt(0, 16777215, location, this.screenWidth - this.font.stringWidth(this.areaName + this.floorName) - 2, 5, 4 | 16);
         this.drawTextAt(0, 16777215, this.roomTitle, this.screenWidth - this.font.stringWidth(this.roomTitle) - 2, 5 + this.lineHeight, 16 | 4);
         ++this.blinkCount;
         // blinkCount cycles 0–19. Once soundFlags[0] is set, image 6 shows when blinkCount % 4 is
         // 0 or 1, so the two images alternate every 2 calls.
         this.blinkCount %= 20;
         if (this.blinkCount % 4 >= 2 || !this.soundFlags[0]) {
            this.graphics.drawImage(this.effectImages[5], 0, this.screenHeight, 4 | 32);
         } else {
            this.graphics.drawImage(this.effectImages[6], 0, this.screenHeight, 4 | 32);
         }
      }

   }

   // part 0 gives the area name, part 1 the floor
   public String getLocationName(int part, int area) {
      // Any other combination returns blankText, for example part 1 with area 0, or any area of 15
      // or more.
      String name = this.blankText;
      if (part == 0) {
         if (area == 0) {
            name = "没有记录";
         } else if (area < 15) {
            name = "收押室";
         }
      } else if (area > 0 && area < 10) {
         name = " 地下1层";
      } else if (area >= 10 && area < 15) {
         name = "  1层";
      }

      return name;
   }

   /**
    * Runs once per gameplay frame from render, before drawing. It fires notices and talks on exact
    * tick or eventStep values and then performs door transitions. Each branch that loads a talk
    * also moves tick past its trigger value.
    */
   public void handleEvents() {
      // Only the first matching branch loads a text, and only while moveMode is below 3 and
      // eventStep is 1.
      if (this.moveMode < 3 && this.eventStep == 1) {
         if (this.areaId == 2 && this.eventFlags[12]) {
            this.loadChoiceText(4);
         } else if (this.areaId == 6 && this.eventFlags[13]) {
            this.loadChoiceText(65);
         } else if (this.areaId == 9 && this.eventFlags[15]) {
            this.loadChoiceText(7);
         } else if (this.areaId == 1 && this.moveState == 1) {
            this.loadChoiceText(12);
         } else if (this.areaId == 12 && this.eventFlags[1]) {
            this.loadChoiceText(23);
         } else if (this.areaId == 13 && this.moveState == 1) {
            this.loadChoiceText(21);
         } else if (this.areaId == 13 && this.moveState == 2 && this.variant == 1) {
            this.loadChoiceText(49);
         } else if (this.areaId == 10 && this.eventFlags[16] && this.isNearCollision(this.heroX, 20, 6, this.heroY + 5, 61, 6)) {
            this.loadChoiceText(15);
         } else if (this.areaId == 10 && this.eventFlags[26] && this.heroY <= 31 && this.heroX > 147 && this.heroX < 156) {
            this.loadChoiceText(28);
         } else if (this.areaId == 10 && this.eventFlags[25]) {
            this.loadChoiceText(26);
         }
      }

      // In area 8, attemptCount 2 clears eventFlags[12], and 3 or more sets it.
      if (this.areaId == 8 && this.attemptCount == 2 && this.eventFlags[12]) {
         this.eventFlags[12] = false;
      } else if (this.areaId == 8 && this.attemptCount >= 3 && !this.eventFlags[12]) {
         this.eventFlags[12] = true;
      }

      // Each load steps tick on so the same talk is not loaded again next call. The else
      // branch runs for stage 13, or for area 10 at stage 9 or 12; above -34 animIndex cycles 0 to
      // 3.
      if ((this.areaId != 10 || this.stage != 9 && this.stage != 12) && this.stage != 13) {
         if (this.areaId == 10 && this.stage == 8 && this.tick == -7) {
            this.loadTalk(11);
            this.tick = -6;
         }
      } else if (this.tick == -36) {
         this.loadTalk(this.stage);
         this.tick = -35;
      } else if (this.tick > -34) {
         this.animIndex = (this.animIndex + 1) % 4;
      }

      // Area 11 sequence, stepped by fadeTimer. At 2, talk 26 plays at tick -2 and talk 63 on a
      // later call, moving to 3. At 3, notice 63 shows at tick -7 and talk 27 at tick -5, moving
      // to 4.
      if (this.areaId == 11 && this.fadeTimer == 3) {
         if (this.tick == -7) {
            this.loadChoiceText(63);
            this.tick = -6;
         } else if (this.tick == -5) {
            this.loadTalk(27);
            this.tick = -4;
            this.fadeTimer = 4;
         }
      } else if (this.areaId == 11 && this.fadeTimer == 2) {
         if (this.tick == -2) {
            this.loadTalk(26);
            this.tick = -1;
            this.pendingFlag = true;
         } else if (this.tick >= -1 && this.pendingFlag) {
            this.loadTalk(63);
            this.tick = 0;
            this.fadeTimer = 3;
            this.eventFlags[25] = false;
            this.pendingFlag = false;
         }
      } else if (this.stage == 99 && this.tick == 1) {
         // Moving tick to 2 makes this run once.
         this.loadGameOverImages();
         this.screenState = 13;
         this.tick = 2;
      }

      // With eventFlags[44] set and [9] clear, notice 54 shows at tick 8. Once tick passes 10,
      // notice 69 shows and boss event 9 runs, which sets eventFlags[9] and so ends this branch.
      if (this.eventFlags[44] && !this.eventFlags[9]) {
         if (this.tick == 8) {
            this.loadChoiceText(54);
            this.tick = 9;
         } else if (this.tick > 10) {
            this.loadChoiceText(69);
            this.onBossEvent(9);
            if (this.fadeTimer < 2) {
               ++this.fadeTimer;
            }

            this.flagB = false;
            this.eventStep = 20;
         }
      } else if (this.areaId == 8 && this.bonusFlag == 0) {
         // Area 8 with bonusFlag 0 forces dialogTimer to 100 and bonusFlag to -1, so this runs
         // only once.
         this.dialogTimer = 100;
         this.bonusFlag = -1;
      }

      if (this.stage != 10 && this.stage != 104 && this.fadeTimer == 4 && this.tick == -10) {
         this.fadeTimer = 5;
         this.loadChoiceText(88);
         // This restores the saved camera and hero position into area 11. tick 10 is the
         // value the door checks below test, so a pending trigger is handled in this same call.
         this.cameraX = this.savedCameraX;
         this.heroX = this.lastX;
         this.heroY = this.lastY;
         this.areaId = 11;
         this.loadImages();
         this.tick = 10;
      }

      // Door triggers: switch to the linked room and reset the hero position
      if (this.tick == 10 && this.eventTriggers[0]) {
         // Door 0 leads to area 7 from area 1 or to area 11 from area 10. Each door puts the hero
         // at (25, 60) with cameraX 0.
         if (this.areaId == 1) {
            this.areaId = 7;
         } else if (this.areaId == 10) {
            this.areaId = 11;
         }

         this.loadImages();
         this.cameraX = 0;
         this.heroX = 25;
         this.heroY = 60;
         this.eventTriggers[0] = false;
      } else if (this.tick == 10 && this.eventTriggers[1]) {
         if (this.areaId == 1) {
            this.areaId = 8;
            this.dialogTimer = 100;
            // Entering area 8 from area 1 sets dialogTimer to 100, or to 77 when secondPick or
            // firstPick is 17 after three or more attempts.
            if (this.secondPick == 17 || this.firstPick == 17) {
               if (this.attemptCount >= 3) {
                  this.dialogTimer = 77;
               }
            }

            this.bonusFlag = -1;
         } else if (this.areaId == 10) {
            this.areaId = 12;
         }

         this.loadImages();
         this.cameraX = 0;
         this.heroX = 25;
         this.heroY = 60;
         this.eventTriggers[1] = false;
      } else if (this.tick == 10 && this.eventTriggers[2]) {
         if (this.areaId == 1) {
            this.areaId = 9;
         } else if (this.areaId == 10) {
            this.areaId = 13;
         }

         this.loadImages();
         this.cameraX = 0;
         this.heroX = 25;
         this.heroY = 60;
         this.eventTriggers[2] = false;
      } else if (this.tick == 10 && this.eventTriggers[6]) {
         if (this.areaId == 35) {
            this.areaId = 34;
         }

         this.loadImages();
         this.cameraX = 0;
         this.heroX = 25;
         this.heroY = 60;
         this.eventTriggers[6] = false;
      } else if (this.tick == 10 && this.eventTriggers[8]) {
         this.loadImages();
         this.cameraX = 0;
         this.heroX = 25;
         this.heroY = 60;
         this.eventTriggers[8] = false;
      } else if (this.tick > 5 && this.eventTriggers[3]) {
         this.eventTriggers[3] = false;
         if (this.areaId == 1 || this.areaId == 10) {
            this.dialogTimer = 0;
         }
      } else if (this.tick > 5 && this.eventTriggers[4]) {
         this.eventTriggers[4] = false;
         if (this.areaId == 1 || this.areaId == 10) {
            this.dialogTimer = 0;
         }
      } else if (this.tick > 5 && this.eventTriggers[5]) {
         this.eventTriggers[5] = false;
         if (this.areaId == 1 || this.areaId == 10) {
            this.dialogTimer = 0;
         }
      } else if (this.tick > 5 && this.eventTriggers[7]) {
         this.eventTriggers[7] = false;
      } else if (this.tick > 5 && this.eventTriggers[9]) {
         this.eventTriggers[9] = false;
      }

   }

   /**
    * Draws the pieces that cover the hero (area 9 while heroY is 61 or less, area 12 below 70),
    * then the slot bar and the HUD over everything.
    */
   public void drawForeground() {
      if (this.isIndoor()) {
         this.graphics.setClip(0, 0, 176, 208);
      } else {
         this.graphics.setClip(0, 40, this.screenWidth, this.screenHeight);
      }

      if (this.areaId == 9 && this.heroY <= 61) {
         this.graphics.drawImage(this.sceneImages[37], this.cameraX + 138, 122, 0);
      } else if (this.areaId == 12 && this.heroY < 70) {
         this.drawImagePair(this.sceneImages[39], this.cameraX + 18, 115);
      }

      if (this.isIndoor()) {
         this.graphics.setClip(32, 40, 177, 208);
      }

      this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      this.drawSlotBar();
      this.drawHud();
   }

   public void logDebug(String message) {
      if (this.debugEnabled) {
         System.out.println(":-------" + message);
      }

   }

   /**
    * Gameplay frame. Scroll and events run first so that drawing sees this frame's state. Then
    * come scenery, hero and enemies, and the foreground, and last the overlays: the fade, the
    * death animation or the area 1 cutscene, plus the stage 35 sequence.
    */
   public void render() {
      if (this.stage > 2) {
         this.updateScroll();
      }

      this.handleEvents();
      if (this.stage != 1) {
         this.drawScenery();
      }

      // Draw order depends on whether the hero stands behind the enemies
      if (this.heroY <= 39) {
         this.drawPlayer();
         this.drawEnemies();
      } else {
         this.drawEnemies();
         this.drawPlayer();
      }

      this.drawForeground();
      this.logDebug("hero_Y" + this.heroY);
      // While fading, the bands shrink by 2 px per frame and the rest of render is skipped.
      if (this.fading) {
         ++this.fadeStep;
         if (this.fadeStep > 10) {
            this.fading = false;
         }

         for (int i = 0; i < 12; ++i) {
            this.drawFilledRect(0, i * 20, 0, 20 - this.fadeStep * 2, this.screenHeight);
         }

         return;
      }

      // The death animation takes ten calls. The first test reads the index before the increment
      // and the later ones after it: calls 1 and 2 draw frame 0, 3 adds frame 3, 4 and 5 add frame
      // 4, 6 and 7 add frames 3 and 2 (sound 2 on call 7), 8 and 9 draw frame 1, and call 10 ends
      // it and drops the images.
      if (this.deathAnimActive) {
         this.drawFramedRect(0, 0, 0, 54, 240, 120);
         if (this.deathFrames == null) {
            this.deathFrameIndex = 0;
            this.deathFrames = new Image[5];

            try {
               for (int i = 0; i < 5; ++i) {
                  this.deathFrames[i] = Image.createImage("/img/at1die" + i + ".png");
               }
            } catch (Exception e) {
            }
         }

         if (this.deathFrameIndex++ < 2) {
            this.graphics.drawImage(this.deathFrames[0], 75, 126, 16 | 4);
         } else if (this.deathFrameIndex < 4) {
            this.graphics.drawImage(this.deathFrames[0], 75, 126, 16 | 4);
            this.graphics.drawImage(this.deathFrames[3], 121, 115, 16 | 4);
         } else if (this.deathFrameIndex < 6) {
            this.graphics.drawImage(this.deathFrames[0], 75, 126, 16 | 4);
            this.graphics.drawImage(this.deathFrames[4], 111, 115, 16 | 4);
         } else if (this.deathFrameIndex < 8) {
            if (this.deathFrameIndex == 7) {
               this.onSoundChange(2);
            }

            this.graphics.drawImage(this.deathFrames[0], 75, 126, 16 | 4);
            this.graphics.drawImage(this.deathFrames[3], 107, 121, 16 | 4);
            this.graphics.drawImage(this.deathFrames[2], 100, 128, 16 | 4);
         } else if (this.deathFrameIndex < 10) {
            this.graphics.drawImage(this.deathFrames[1], 75, 126, 16 | 4);
         } else {
            this.deathAnimActive = false;
            this.deathFrames = null;
         }
      } else if (this.stage == 9 && this.areaId == 10) {
         if (this.tick == -1) {
         }
      } else if (this.screenState == 7 && this.heroX > 27 && this.heroX < 33 && !this.bonusDone && this.eventStep >= 3 && this.eventStep <= 13 && this.areaId == 1 && this.moveState != 1) {
         this.drawFramedRect(0, 0, 0, 54, 240, 120);
         this.graphics.drawImage(this.introImages[0], this.centerX - 35, 82, 0);
         if (this.eventStep > 8) {
            this.graphics.drawImage(this.introImages[1], this.centerX - 7, 112, 0);
         }

         if (this.eventStep < 6) {
            this.graphics.drawImage(this.introImages[2], this.centerX - 21, 154, 0);
         } else if (this.eventStep < 8) {
            this.graphics.drawImage(this.introImages[3], this.centerX - 25, 142, 0);
         } else if (this.eventStep < 11) {
            if (this.eventStep == 8) {
               this.onSoundChange(11);
            }

            this.graphics.drawImage(this.introImages[4], this.centerX - 18, 117, 0);
         } else if (this.eventStep == 13) {
            this.bonusDone = true;
            this.loadChoiceText(10);
            this.moveState = 2;
         }
      }

      if (this.stage == 35) {
         // During ticks 0–14 the effect flashes whenever tick % 3 is 2. It is drawn at
         // (lastX*3 + cameraX, 80 + lastY*3/4); for example lastX 40, cameraX -10 and lastY 20
         // give (110, 95).
         if (this.tick >= 0 && this.tick < 15 && this.tick % 3 > 1) {
            int drawX = this.lastX * 3 + this.cameraX;
            int drawY = 80 + this.lastY * 3 / 4;
            this.graphics.drawImage(this.effectImages[3], drawX, drawY, 0);
         } else if (this.tick != 15 && this.tick != 17 && this.tick != 19 && this.tick != 21) {
            if (this.tick == 16) {
               this.loadGameOverImages();
               this.graphics.drawImage(this.introImages[0], this.lastX * 3 + this.cameraX - 5, 80 + this.lastY * 3 / 4 - 12, 0);
               this.drawTile(47, this.lastX * 3 + this.cameraX, 80 + this.lastY * 3 / 4);
            } else if (this.tick == 18) {
               this.onSoundChange(24);
               this.graphics.drawImage(this.introImages[1], this.lastX * 3 + this.cameraX - 13, 80 + this.lastY * 3 / 4 - 20, 0);
            } else if (this.tick == 20) {
               this.graphics.drawImage(this.introImages[1], this.lastX * 3 + this.cameraX - 13, 80 + this.lastY * 3 / 4 - 20, 0);
               this.graphics.drawImage(this.introImages[2], this.lastX * 3 + this.cameraX - 14, 80 + this.lastY * 3 / 4 + 11, 0);
            } else if (this.tick == 22) {
               this.graphics.drawImage(this.introImages[3], this.lastX * 3 + this.cameraX - 36, 80 + this.lastY * 3 / 4 - 74, 0);
            } else if (this.tick == 23) {
               this.graphics.drawImage(this.introImages[4], this.lastX * 3 + this.cameraX - 70, 80 + this.lastY * 3 / 4 - 145, 0);
            } else if (this.tick == 24) {
               this.graphics.drawImage(this.introImages[5], 0, 0, 0);
            } else if (this.tick >= 25 && this.tick <= 28) {
               this.drawFilledRect(16777215, 0, 0, this.screenWidth, this.screenHeight);
               if (this.tick == 28) {
                  // Tick 28 ends this sequence. Stage 34 makes drawTalkScreen skip the scene, and
                  // tick restarts at 0.
                  this.endFlag = 0;
                  this.stage = 34;
                  this.menuFlag = 1;

                  try {
                     this.introImages[0] = Image.createImage("/img/intro0.png");
                     this.introImages[1] = Image.createImage("/img/fire.png");
                     this.introImages[2] = Image.createImage("/img/end0.png");
                     this.introImages[3] = Image.createImage("/img/end1.png");
                  } catch (Exception e) {
                  }

                  this.screenState = 13;
                  this.loadTalk(48);
                  // blinkTimer counts up from -6 to 0 in drawTalkScreen and then stays at 0.
                  this.blinkTimer = -6;
                  this.onSoundChange(7);
                  this.tick = 0;
               }
            }
         } else {
            this.drawFilledRect(16777215, 0, 0, this.screenWidth, this.screenHeight);
         }
      }

   }

   /**
    * Every area except the two corridors counts as indoor. Indoor areas get 32 extra px on both
    * move limits and a full-screen clip.
    */
   public boolean isIndoor() {
      return this.areaId != 1 && this.areaId != 10;
   }

    /**
     * Draws the backdrop for areaId in two passes: first the shared walls and floor, then the
     * props for that area. Corridor pieces scroll with cameraX; rooms 2 to 7 and 14 are fixed, and
     * the other rooms scroll with cameraX.
     */
    public void drawScenery() {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        drawFramedRect(0, 0, 0, 0, screenWidth, screenHeight);
        if (isIndoor()) {
            graphics.setClip(0, 0, 176, 208);
        } else {
            graphics.setClip(0, 40, screenWidth, screenHeight);
        }
        switch (areaId) {
            case 1:
            case 10:
                int floorCol = 0;
                // 92 floor tiles 10 px apart cover 920 px from cameraX, enough for the corridor at
                // any camera from 0 to -730.
                for (; floorCol < 92; floorCol++) {
                    graphics.drawImage(sceneImages[8], cameraX + floorCol * 10, 72, 0);
                }

                int col = 1;
                for (; col < 67; col++) {
                    graphics.drawImage(sceneImages[3], cameraX + 219 + col * 10, 0, 0);
                }

                int pole = 1;
                for (; pole < 10; pole++) {
                    graphics.drawImage(sceneImages[16], cameraX + pole * 22, 0, 0);
                }

                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 14:
                int topCol = 0;
                for (; topCol < 20; topCol++) {
                    graphics.drawImage(sceneImages[26], 23 + topCol * 8, 0, 0);
                }

                graphics.drawImage(sceneImages[46], 0, 129, 0);
                int lowerCol = 0;
                for (; lowerCol < 15; lowerCol++) {
                    graphics.drawImage(sceneImages[28], 26 + 10 * lowerCol, 129, 0);
                }

                if (areaId != 33) {
                    drawImageFlipped(sceneImages[46], 164, 129);
                    graphics.drawImage(sceneImages[27], 0, 0, 0);
                    drawImageFlipped(sceneImages[27], 153, 0);
                    drawImagePair(sceneImages[29], 1, 137);
                }
                break;

            case 8:
            case 13:
                int topCol8 = 0;
                for (; topCol8 < 20; topCol8++) {
                    graphics.drawImage(sceneImages[26], cameraX + 11 + topCol8 * 8, 0, 0);
                }

                graphics.drawImage(sceneImages[27], cameraX - 12, 0, 0);
                drawImageFlipped(sceneImages[27], cameraX + 166, 0);
                graphics.drawImage(sceneImages[46], cameraX - 12, 129, 0);
                int lowerCol8 = 0;
                for (; lowerCol8 < 17; lowerCol8++) {
                    graphics.drawImage(sceneImages[28], cameraX + 14 + 10 * lowerCol8, 129, 0);
                }

                drawImageFlipped(sceneImages[46], cameraX + 163, 129);
                break;

            case 9:
                int topCol9 = 0;
                for (; topCol9 < 20; topCol9++) {
                    graphics.drawImage(sceneImages[26], cameraX + 11 + topCol9 * 8, 0, 0);
                }

                graphics.drawImage(sceneImages[46], cameraX - 12, 129, 0);
                int lowerCol9 = 0;
                for (; lowerCol9 < 17; lowerCol9++) {
                    graphics.drawImage(sceneImages[28], cameraX + 14 + 10 * lowerCol9, 129, 0);
                }

                drawImageFlipped(sceneImages[46], cameraX + 163, 129);
                graphics.drawImage(sceneImages[27], cameraX - 12, 0, 0);
                drawImageFlipped(sceneImages[27], cameraX + 166, 0);
                int pairCol = 0;
                for (; pairCol < 3; pairCol++) {
                    drawImagePair(sceneImages[31], cameraX + 11 + pairCol * 57, 36);
                    drawImagePair(sceneImages[32], cameraX + 11 + pairCol * 57, 72);
                }

                int img33Col = 0;
                for (; img33Col < 2; img33Col++) {
                    graphics.drawImage(sceneImages[33], cameraX + 53 + img33Col * 57, 3, 0);
                }

                graphics.drawImage(sceneImages[34], cameraX - 10, 100, 0);
                drawImageFlipped(sceneImages[34], cameraX + 164, 100);
                drawImagePair(sceneImages[29], cameraX + 2, 137);
                graphics.drawImage(sceneImages[36], cameraX + 1, 167, 0);
                graphics.drawImage(sceneImages[37], cameraX + 138, 122, 0);
                break;

            case 11:
                int topCol11 = 0;
                for (; topCol11 < 20; topCol11++) {
                    graphics.drawImage(sceneImages[26], cameraX + 11 + topCol11 * 8, 0, 0);
                }

                graphics.drawImage(sceneImages[46], cameraX - 12, 129, 0);
                int lowerCol11 = 0;
                for (; lowerCol11 < 17; lowerCol11++) {
                    graphics.drawImage(sceneImages[28], cameraX + 14 + 10 * lowerCol11, 129, 0);
                }

                drawImageFlipped(sceneImages[46], cameraX + 163, 129);
                graphics.drawImage(sceneImages[27], cameraX - 12, 0, 0);
                drawImageFlipped(sceneImages[27], cameraX + 166, 0);
                drawImagePair(sceneImages[29], cameraX + 1, 137);
                if (areaId != 39) {
                    int gridCol = 0;
                    for (; gridCol < 5; gridCol++) {
                        int gridRow = 0;
                        for (; gridRow < 3; gridRow++) {
                            graphics.drawImage(sceneImages[32], cameraX + 23 + gridCol * 26, 42 + gridRow * 20, 0);
                        }
                    }

                }
                break;

            case 12:
                int topCol12 = 0;
                for (; topCol12 < 20; topCol12++) {
                    graphics.drawImage(sceneImages[26], cameraX + 11 + topCol12 * 8, 0, 0);
                }

                int row = 0;
                // Thirty-two rows 3 px apart starting at y 37 fill y 37..130. The row of
                // sceneImages[34] at y 36 is drawn afterwards so it lies on top of their upper
                // edge.
                for (; row < 32; row++) {
                    int img31Col = 0;
                    for (; img31Col < 27; img31Col++) {
                        graphics.drawImage(sceneImages[31], cameraX + 11 + img31Col * 6, 37 + row * 3, 0);
                    }

                    graphics.drawImage(sceneImages[32], cameraX, 36 + row * 3, 0);
                    graphics.drawImage(sceneImages[33], cameraX + 110, 36 + row * 3, 0);
                }

                int img34Col = 0;
                for (; img34Col < 27; img34Col++) {
                    graphics.drawImage(sceneImages[34], cameraX + 11 + img34Col * 6, 36, 0);
                }

                graphics.drawImage(sceneImages[46], cameraX - 12, 129, 0);
                int lowerCol12 = 0;
                for (; lowerCol12 < 17; lowerCol12++) {
                    graphics.drawImage(sceneImages[28], cameraX + 14 + 10 * lowerCol12, 129, 0);
                }

                drawImageFlipped(sceneImages[46], cameraX + 163, 129);
                graphics.drawImage(sceneImages[27], cameraX - 12, 0, 0);
                drawImageFlipped(sceneImages[27], cameraX + 166, 0);
                drawImagePair(sceneImages[35], cameraX + 55, 53);
                break;
        }
        switch (areaId) {
            case 1:
                int pair = 0;
                for (; pair < 3; pair++) {
                    graphics.drawImage(sceneImages[4], cameraX + 240 + 153 * pair, 6, 0);
                    graphics.drawImage(sceneImages[5], cameraX + 317 + 152 * pair, 6, 0);
                }

                int img6Col = 0;
                for (; img6Col < 6; img6Col++) {
                    graphics.drawImage(sceneImages[6], cameraX + 224 + 76 * img6Col, 94, 0);
                    graphics.drawImage(sceneImages[6], cameraX + 604 + 46 * img6Col, 94, 0);
                }

                int img7Col = 0;
                for (; img7Col < 54; img7Col++) {
                    graphics.drawImage(sceneImages[7], cameraX + 22 + 16 * img7Col, 122, 0);
                }

                int img18Col = 1;
                for (; img18Col < 3; img18Col++) {
                    graphics.drawImage(sceneImages[18], cameraX + 22 + 95 * img18Col, 0, 0);
                }

                graphics.drawImage(sceneImages[1], cameraX, -20, 0);
                drawImageFlipped(sceneImages[1], 888 + cameraX, -20);
                int img11Col = 0;
                for (; img11Col < 2; img11Col++) {
                    graphics.drawImage(sceneImages[11], cameraX + 635 + 245 * img11Col, 0, 0);
                }

                graphics.drawImage(sceneImages[13], cameraX + 44, 57, 0);
                graphics.drawImage(sceneImages[14], cameraX + 59, 47, 0);
                // Once bonusDone is set, sceneImages[21] takes the place of sceneImages[15] at the
                // same spot.
                if (!bonusDone) {
                    graphics.drawImage(sceneImages[15], cameraX + 95, 67, 0);
                } else {
                    graphics.drawImage(sceneImages[21], cameraX + 95, 67, 0);
                }
                graphics.drawImage(sceneImages[17], cameraX + 145, 51, 0);
                graphics.drawImage(sceneImages[0], cameraX + 162, 41, 0);
                int img9Col = 0;
                for (; img9Col < 5; img9Col++) {
                    graphics.drawImage(sceneImages[9], cameraX + 255 + 76 * img9Col, 54, 0);
                }

                int door = 0;
                // Each door reads two trigger slots: door gives an offset of tick, door + 3
                // gives 5 - tick. If both are set, the first one wins; if neither is set,
                // the offset stays 0.
                for (; door < 3; door++) {
                    int doorOffset = 0;
                    // eventTriggers must hold at least six entries, since slots door + 3 up to index
                    // 5 are read.
                    if (eventTriggers[door]) {
                        doorOffset = tick;
                    } else if (eventTriggers[door + 3]) {
                        doorOffset = 5 - tick;
                    }
                    drawImagePair(sceneImages[10], cameraX + 666 + 72 * door, 53);
                    // The offset doorOffset moves the right half right by doorOffset and trims its width to 22 -
                    // doorOffset. On the next line the left half stays put while its source x grows by doorOffset
                    // and its width drops to 27 - doorOffset. For example, with doorOffset = 2 the right half
                    // starts at cameraX + 692 + 72 * door and is 20 wide, and the left half shows 25
                    // columns from source x 2.
                    drawClippedImage(cameraX + 690 + 72 * door + doorOffset, 57, sceneImages[49], 0, 0, 22 - doorOffset, 67, 0);
                    drawClippedImage(cameraX + 671 + 72 * door, 57, sceneImages[48], doorOffset, 0, 27 - doorOffset, 67, 0);
                }
                // The item tile stays on the floor until eventFlags[17] marks it collected; the
                // rooms below use the same pattern with their own flag.
                if (!eventFlags[17]) {
                    drawTile(17, cameraX + 20, 120);
                }
                break;
            case 2:
                graphics.drawImage(sceneImages[31], 0, 113, 0);
                graphics.drawImage(sceneImages[32], 127, 87, 0);
                if (!eventFlags[12]) {
                    drawTile(12, 70, 135);
                }
                drawImagePair(sceneImages[19], 64, 200);
                break;

            case 3:
            case 4:
            case 5:
                graphics.drawImage(sceneImages[31], 0, 113, 0);
                graphics.drawImage(sceneImages[32], 127, 87, 0);
                drawImagePair(sceneImages[19], 64, 200);
                break;

            case 6:
                graphics.drawImage(sceneImages[31], 0, 113, 0);
                graphics.drawImage(sceneImages[32], 127, 87, 0);
                drawImagePair(sceneImages[19], 64, 200);
                break;

            case 7:
                int img33Col = 0;
                for (; img33Col < 4; img33Col++) {
                    drawImagePair(sceneImages[33], 23 + img33Col * 32, 68);
                }

                graphics.drawImage(sceneImages[34], 0, 70, 0);
                drawImageFlipped(sceneImages[34], 155, 70);
                graphics.drawImage(sceneImages[36], 127, 140, 0);
                graphics.drawImage(sceneImages[37], 66, 137, 0);
                graphics.drawImage(sceneImages[38], 5, 177, 0);
                drawImagePair(sceneImages[19], 64, 200);
                break;

            case 13:
            case 8:
                int side = 0;
                for (; side < 2; side++) {
                    drawImagePair(sceneImages[33], cameraX + 14 + side * 102, 93);
                }

                drawImagePair(sceneImages[34], cameraX + 63, 93);
                graphics.drawImage(sceneImages[35], cameraX + 28, 62, 0);
                if (!eventFlags[19]) {
                    graphics.drawImage(sceneImages[36], cameraX + 128, 86, 0);
                } else {
                    graphics.drawImage(sceneImages[39], cameraX + 128, 83, 0);
                }
                graphics.drawImage(sceneImages[37], cameraX + 38, 95, 0);
                graphics.drawImage(sceneImages[37], cameraX + 128, 105, 0);
                graphics.drawImage(sceneImages[38], cameraX + 25, 103, 0);
                graphics.drawImage(sceneImages[38], cameraX + 140, 115, 0);
                graphics.drawImage(sceneImages[31], cameraX - 12, 100, 0);
                drawImageFlipped(sceneImages[31], cameraX + 161, 100);
                if (!eventFlags[14] && areaId == 8) {
                    drawTile(14, cameraX + 30, 120);
                }
                drawImagePair(sceneImages[19], cameraX + 64, 200);
                if (!eventFlags[24] && areaId == 13) {
                    drawTile(24, cameraX + 30, 120);
                }
                break;

            case 9:
                if (!eventFlags[15]) {
                    drawTile(15, cameraX + 18, 150);
                }
                drawImagePair(sceneImages[19], cameraX + 64, 200);
                break;

            case 10:
                graphics.drawImage(sceneImages[4], cameraX + 255, 6, 0);
                graphics.drawImage(sceneImages[5], cameraX + 332, 6, 0);
                graphics.drawImage(sceneImages[5], cameraX + 535, 6, 0);
                graphics.drawImage(sceneImages[5], cameraX + 658, 6, 0);
                graphics.drawImage(sceneImages[5], cameraX + 776, 6, 0);
                graphics.drawImage(sceneImages[4], cameraX + 581, 6, 0);
                graphics.drawImage(sceneImages[4], cameraX + 699, 6, 0);
                graphics.drawImage(sceneImages[4], cameraX + 852, 6, 0);
                int leftImg6Col = 0;
                for (; leftImg6Col < 3; leftImg6Col++) {
                    graphics.drawImage(sceneImages[6], cameraX + 224 + 80 * leftImg6Col, 94, 0);
                }

                int rightImg6Col = 0;
                for (; rightImg6Col < 9; rightImg6Col++) {
                    graphics.drawImage(sceneImages[6], cameraX + 544 + 46 * rightImg6Col, 94, 0);
                }

                int lowImg7Col = 0;
                for (; lowImg7Col < 54; lowImg7Col++) {
                    graphics.drawImage(sceneImages[7], cameraX + 22 + 16 * lowImg7Col, 122, 0);
                }

                int img18Col10 = 1;
                for (; img18Col10 < 3; img18Col10++) {
                    graphics.drawImage(sceneImages[18], cameraX + 22 + 95 * img18Col10, 0, 0);
                }

                int img8Col = 0;
                for (; img8Col < 20; img8Col++) {
                    graphics.drawImage(sceneImages[8], cameraX + 353 + 10 * img8Col, 72, 0);
                }

                int img22Col = 0;
                for (; img22Col < 2; img22Col++) {
                    int img22Row = 0;
                    for (; img22Row < 4; img22Row++) {
                        graphics.drawImage(sceneImages[22], cameraX + 383 + 106 * img22Col, 22 * img22Row - 10, 0);
                    }

                }

                int highImg7Col = 0;
                for (; highImg7Col < 9; highImg7Col++) {
                    graphics.drawImage(sceneImages[7], cameraX + 383 + 16 * highImg7Col, 78, 0);
                }

                graphics.drawImage(sceneImages[1], cameraX, -20, 0);
                graphics.drawImage(sceneImages[1], cameraX + 362, -64, 0);
                drawImageFlipped(sceneImages[1], 888 + cameraX, -20);
                drawImageFlipped(sceneImages[1], 521 + cameraX, -64);
                // Once chestOpened is set, sceneImages[37] takes the place of sceneImages[20] at
                // cameraX + 5, y 72.
                if (!chestOpened) {
                    graphics.drawImage(sceneImages[20], 5 + cameraX, 72, 0);
                } else {
                    graphics.drawImage(sceneImages[37], 5 + cameraX, 72, 0);
                }
                int img11Col10 = 0;
                for (; img11Col10 < 2; img11Col10++) {
                    graphics.drawImage(sceneImages[11], cameraX + 350 + 194 * img11Col10, 0, 0);
                }

                graphics.drawImage(sceneImages[11], cameraX + 880, 0, 0);
                int img24Col = 0;
                for (; img24Col < 2; img24Col++) {
                    graphics.drawImage(sceneImages[24], cameraX + 383 + 136 * img24Col, 0, 0);
                }
                // When bossDefeated is set, bossShift = 15 shifts the framed rect and the left piece 15
                // px left and the right piece 15 px right. That puts the rect at cameraX + 439,
                // the left piece at 403 and the right piece at 469, instead of 454, 418 and 454.
                int bossShift = 0;
                if (bossDefeated) {
                    bossShift = 15;
                }
                drawFramedRect(0, 0, cameraX + 454 - bossShift, 3, 30, 77);
                drawImageFlipped(sceneImages[12], cameraX + 418 - bossShift, 3);
                graphics.drawImage(sceneImages[12], cameraX + 454 + bossShift, 3, 0);
                graphics.drawImage(sceneImages[13], cameraX + 48, 57, 0);
                graphics.drawImage(sceneImages[14], cameraX + 63, 47, 0);
                graphics.drawImage(sceneImages[17], cameraX + 145, 51, 0);
                graphics.drawImage(sceneImages[0], cameraX + 162, 41, 0);
                graphics.drawImage(sceneImages[21], cameraX + 265, 52, 0);
                int firstDoorOffset = 0;
                if (eventTriggers[0]) {
                    firstDoorOffset = tick;
                } else if (eventTriggers[3]) {
                    firstDoorOffset = 5 - tick;
                }
                drawImagePair(sceneImages[10], cameraX + 595, 53);
                drawClippedImage(cameraX + 619 + firstDoorOffset, 57, sceneImages[49], 0, 0, 22 - firstDoorOffset, 67, 0);
                drawClippedImage(cameraX + 600, 57, sceneImages[48], firstDoorOffset, 0, 27 - firstDoorOffset, 67, 0);

                // This loop runs only for secondDoor = 1, so it draws a single door at cameraX + 791 and
                // reads trigger slots 2 and 5. Slots 1 and 4 are not read in this area.
                int secondDoor = 1;
                for (; secondDoor < 2; secondDoor++) {
                    int secondDoorOffset = 0;
                    if (eventTriggers[secondDoor + 1]) {
                        secondDoorOffset = tick;
                    } else if (eventTriggers[secondDoor + 4]) {
                        secondDoorOffset = 5 - tick;
                    }
                    drawImagePair(sceneImages[10], cameraX + 713 + 78 * secondDoor, 53);
                    drawClippedImage(cameraX + 737 + 78 * secondDoor + secondDoorOffset, 57, sceneImages[49], 0, 0, 22 - secondDoorOffset, 67, 0);
                    drawClippedImage(cameraX + 718 + 78 * secondDoor, 57, sceneImages[48], secondDoorOffset, 0, 27 - secondDoorOffset, 67, 0);

                }

                // Sprite 18 is drawn only from stage 8 on, and only while tick is not
                // negative.
                if (stage >= 8 && tick >= 0) {
                    drawEnemySprite(18, cameraX + 78, 146);
                }
                break;

            case 11:
                // In area 11, exitPending and dialogOpen2 each draw a fixed pattern of three tile
                // kinds over the grid.
                if (exitPending) {
                    graphics.drawImage(sceneImages[38], cameraX + 25, 44, 0);
                    graphics.drawImage(sceneImages[40], cameraX + 77, 44, 0);
                    graphics.drawImage(sceneImages[39], cameraX + 103, 44, 0);
                    graphics.drawImage(sceneImages[38], cameraX + 103, 64, 0);
                    graphics.drawImage(sceneImages[40], cameraX + 129, 64, 0);
                    graphics.drawImage(sceneImages[39], cameraX + 129, 84, 0);
                }
                if (dialogOpen2) {
                    graphics.drawImage(sceneImages[38], cameraX + 129, 44, 0);
                    graphics.drawImage(sceneImages[38], cameraX + 51, 64, 0);
                    graphics.drawImage(sceneImages[38], cameraX + 77, 84, 0);
                    graphics.drawImage(sceneImages[39], cameraX + 51, 44, 0);
                    graphics.drawImage(sceneImages[39], cameraX + 25, 84, 0);
                    graphics.drawImage(sceneImages[39], cameraX + 77, 64, 0);
                    graphics.drawImage(sceneImages[40], cameraX + 25, 64, 0);
                    graphics.drawImage(sceneImages[40], cameraX + 51, 84, 0);
                    graphics.drawImage(sceneImages[40], cameraX + 103, 84, 0);
                }
                graphics.drawImage(sceneImages[33], cameraX + 11, 83, 0);
                if (!eventFlags[22]) {
                    drawTile(22, cameraX + 80, 98);
                }
                graphics.drawImage(sceneImages[34], cameraX + 173, 62, 0);
                graphics.drawImage(sceneImages[31], cameraX + 88, 103, 0);
                if (!eventFlags[0]) {
                    drawTile(0, cameraX + 20, 100);
                }
                break;

            case 12:
                graphics.drawImage(sceneImages[36], cameraX + 11, 67, 0);
                graphics.drawImage(sceneImages[37], cameraX - 12, 86, 0);

                drawFramedRect(0, 0, cameraX + 138, 70, 28, 58);
                graphics.drawImage(sceneImages[38], cameraX + 137, 57, 0);
                if (!eventFlags[1]) {
                    drawTile(1, cameraX + 100, 165);
                }
                drawImagePair(sceneImages[39], cameraX + 18, 115);
                drawImagePair(sceneImages[19], cameraX + 64, 200);
                break;

            case 14:
                int copy = 0;
                // Each pass draws a second copy offset by copy: 4 px down for the side pieces, 12
                // px and 100 px across for the others, and 52 px across for sceneImages[36].
                for (; copy < 2; copy++) {
                    graphics.drawImage(sceneImages[31], 30, 68 + copy * 4, 0);
                    graphics.drawImage(sceneImages[32], 126, 68 + copy * 4, 0);
                    graphics.drawImage(sceneImages[33], 131 + copy * 12, 30, 0);
                    graphics.drawImage(sceneImages[35], 25 + copy * 100, 79, 0);
                    graphics.drawImage(sceneImages[36], 52 + copy * 52, 43, 0);
                }

                graphics.drawImage(sceneImages[34], 137, 24, 0);
                graphics.drawImage(sceneImages[37], 74, 43, 0);
                graphics.drawImage(sceneImages[38], 54, 75, 0);
                graphics.drawImage(sceneImages[39], 48, 101, 0);
                graphics.drawImage(sceneImages[40], 0, 80, 0);
                graphics.drawImage(sceneImages[41], 143, 98, 0);
                graphics.drawImage(sceneImages[42], 123, 117, 0);
                drawImagePair(sceneImages[19], 64, 200);
                break;

            default:
                break;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    // Listed ids map straight to partImages; the others are drawn through drawImageFlipped
    // from a shifted slot.
    public void drawPartImage(int id, int x, int y) {
        if (id != 0 && (id < 2 || id > 4) && (id < 8 || id > 10) && id != 14 && id != 15 && (id < 18 || id > 20)
                && (id < 24 || id > 27) && id != 32 && id != 33) {
            // Mirrored ids use a loaded neighbour: 1 uses 0, 5 to 7 use 2 to 4, 11 to 13 use 8 to
            // 10, 16 and 17 use 14 and 15, 21 to 23 use 18 to 20, 28 to 31 use 24 to 27, and 34
            // and 35 use 32 and 33. Ids outside 0 to 35 draw nothing.
            if (id == 1) {
                drawImageFlipped(partImages[0], x, y);
            } else if (id >= 5 && id <= 7) {
                drawImageFlipped(partImages[id - 3], x, y);
            } else if (id >= 11 && id <= 13) {
                drawImageFlipped(partImages[id - 3], x, y);
            } else if (id >= 16 && id <= 17) {
                drawImageFlipped(partImages[id - 2], x, y);
            } else if (id >= 21 && id <= 23) {
                drawImageFlipped(partImages[id - 3], x, y);
            } else if (id >= 28 && id <= 31) {
                drawImageFlipped(partImages[id - 4], x, y);
            } else if (id >= 34 && id <= 35) {
                drawImageFlipped(partImages[id - 2], x, y);
            }
        } else {
            graphics.drawImage(partImages[id], x, y, 0);
        }
    }

    /**
     * Picks and draws the hero sprite for the current frame. It also advances animFrame and can
     * change spriteVariant, moveMode and the hero position, so it must run exactly once per
     * frame. A map cell's screen y is cameraY + (mapScale*y)*3/4, multiplied before dividing: with
     * mapScale 8 and y 30 that is 240*3/4 = 180. Writing 3/4 first would give 0 in integer
     * arithmetic.
     */
    public void drawPlayer()
    {
        // The scripted branch covers the pause screen, a talk opened from it, and a talk in stage
        // 7. On other screens where this outer test passes, only the hint mark below can be drawn.
        if(screenState!=7&&(screenState!=10||stage==7||lastState==13))//如果 游戏画面状态 不为 7 并且（游戏画面状态 不为 10 或者 游戏状态为 7 或者 上个游戏画面状态为 13）
        {
            if(screenState==13||lastState==13||(screenState==10&&stage==7))//如果游戏画面状态为 13 或者 上个游戏画面状态为 13 或者（游戏画面状态为 10 并且游戏状态为 7）
            {
                // The scripted sequence moves the hero from inside the draw call. Each call with
                // tick in -39..-23 moves heroY down one cell. Each call in -22..-16 moves
                // heroX one cell: left in area 1, right elsewhere.
                if(tick>-40&&tick<10&&stage==7)//如果 动作计时器大于-40 并且 动作计时器小于 10 并且 游戏状态为 7
                {
                    spriteVariant = 5;//设置 精灵类型 为 5
                    if(tick<-5)//如果 动作计时器小于-5
                    {
                        animFrame = (animFrame+1)%4;//设置 动画帧 为 (动画帧+1)%4
                        spriteVariant = 1;//设置 精灵类型 为 1
                        if(animFrame==0)//如果 动画帧 为 0
                        {
                            spriteVariant = 2;//设置 精灵类型 为 2
                        }else//否则
                        if(animFrame==2)//如果 动画帧 为 2
                        {
                            spriteVariant = 0;//设置 精灵类型 为 0
                        }
                    }
                    if(tick<-15)//如果 动作计时器小于-15
                    {
                        // moveMode is overwritten here and keeps that value after the sequence
                        // ends. It becomes 2, or 1 in area 1.
                        moveMode = 2;//设置 英雄等级 为 2
                        if(areaId==1)//如果 地区ID 为 1
                        {
                            moveMode = 1;//设置 英雄等级 为 1
                        }
                        if(tick>-40&&tick<-22)//如果 动作计时器大于-40 并且 动作计时器小于-22
                        {
                            heroY++;//设置 英雄Y坐标 为 英雄Y坐标+1
                        }else//否则
                        if(tick>=-22&&tick<-15)//如果 动作计时器大于或者等于-22 并且 动作计时器小于-15
                        {
                            if(areaId==1)//如果 地区ID 为 1
                            {
                                heroX--;//设置 英雄X坐标 为 英雄X坐标-1
                            }else//否则
                            {
                                heroX++;//设置 英雄X坐标 为 英雄X坐标+1
                            }
                        }
                    }else//否则
                    if(tick>=-15)//如果 动作计时器大于或者等于-15
                    {
                        moveMode = 2;//设置 英雄等级 为 2
                    }
                    if(areaId==1&&stage==7)//如果 地区ID 为 1 并且 游戏状态为 7
                    {
                        drawPartImage(0,cameraX+mapScale*heroX,cameraY+10+(mapScale*heroY)*3/4);
                        return;//返回
                    }
                    // For example, moveMode 2 with spriteVariant 1 gives sprite 12.
                    int sprite = 5 + moveMode * 3 + spriteVariant;//设置 角色类型 为 5加上 英雄等级*3加上精灵类型

                    if(tick<-5)//如果 动作计时器小于-5
                    {
                        drawPartImage(sprite, cameraX + mapScale * heroX - 5, cameraY + 10 + (mapScale * heroY) * 3 / 4);
                    } else
                    if(tick<-1)//如果 动作计时器小于-1
                    {
                        drawPartImage(sprite, cameraX + mapScale * heroX - 5, cameraY + 25 + (mapScale * heroY) * 3 / 4);
                    } else
                    {
                        if(tick==-1)//如果 动作计时器 为 -1
                        {
                            sprite = 2;//设置 角色类型 为 2
                        } else
                        if(tick==0)//如果 动作计时器 为 0
                        {
                            sprite = 3;//设置 角色类型 为 3
                        } else
                        if(tick>0)//如果 动作计时器 大于 0
                        {
                            sprite = 4;//设置 角色类型 为 4
                        }
                        // At moveMode 2, sprites 2, 3 and 4 become 5, 6 and 7.
                        sprite += moveMode != 2 ? 0 : 3;
                        //如果 英雄等级 等于 2 角色类型+3 否则+0
                        drawPartImage(sprite, cameraX + mapScale * heroX - 6, cameraY + 35 + (mapScale * heroY) * 3 / 4);
                    }
                } else
                {
                    // Pause-screen pose: spriteVariant is 0 before tick 15 and 1 after. The sprite
                    // moveMode * 2 + spriteVariant is replaced by fixed frames 2, 3 and 4 at tick
                    // -1, at tick 0 and above 0.
                    spriteVariant = 1;//设置 精灵类型 为 1
                    if(tick<15)//如果 动作计时器小于 15
                    {
                        spriteVariant = 0;//设置 精灵类型 为 0
                    }
                    int sprite = (moveMode * 2) + spriteVariant;//设置 角色类型 为 英雄等级*2加上精灵类型

                    if(tick == -1)//如果 动作计时器 为 -1
                    {
                        sprite = 2;//设置 角色类型 为 2
                    } else
                    if(tick == 0)//如果 动作计时器 为 0
                    {
                        sprite = 3;//设置 角色类型 为 3
                    } else
                    if(tick > 0)//如果 动作计时器大于0
                    {
                        sprite = 4;//设置 角色类型 为 4
                    }
                    if(tick >=-5 && tick <=-2)//如果 动作计时器 大于或者等于-5 并且 动作计时器 小于或者等于-2
                    {
                        // Ticks -5 to -2 pick frames 24 to 27, or 28 to 31 at moveMode 2. Example:
                        // tick -3 with moveMode 2 gives 29 - 3 + 4 = 30.
                        sprite = 29 + tick + (moveMode == 2?4:0);//设置 角色类型 为29+动作计时器+如果英雄等级为2则+4否则+0
                    } else
                    if(tick > -2)//如果 动作计时器 大于-2
                    {
                        sprite += (moveMode == 2?3:0);
                        //如果英雄等级为2则+3否则+0
                    }
                    if(tick<-5)//如果 动作计时器 小于-5
                    {
                        // level is moveMode-1, but stays 0 when moveMode is 0.
                        int level = moveMode;//设置 level 为 英雄等级
                        if((moveMode-1)>=0)//如果 英雄等级-1 大于或者等于 0
                        {
                            level = moveMode-1;//设置 level 为 英雄等级-1
                        }
                        drawPartImage(level,cameraX+mapScale*heroX-6,cameraY+10+(mapScale*heroY)*3/4);
                    }else if(tick < -1) {//如果 动作计时器 小于-1
                        drawPartImage(sprite, cameraX + mapScale * heroX - 6, cameraY + 17 + (mapScale * heroY) * 3 / 4);
                    } else
                    {
                        drawPartImage(sprite, cameraX + mapScale * heroX - 6, cameraY + 35 + (mapScale * heroY) * 3 / 4);
                    }
                }
                // The effect at ticks -5 to -2 alternates effectImages 1 and 2 while stepping down
                // and to the left.
                if(tick==-5)//如果动作计时器 等于-5
                {
                    graphics.drawImage(effectImages[1], cameraX+mapScale*heroX, cameraY+10+(mapScale*heroY)*3/4, 0);
                } else if(tick == -4)//如果动作计时器 等于-4
                {
                    graphics.drawImage(effectImages[2], cameraX+mapScale*heroX, cameraY+20+(mapScale*heroY)*3/4, 0);
                } else if(tick == -3)//如果动作计时器 等于-3
                {
                    graphics.drawImage(effectImages[1], cameraX+mapScale*heroX-5, cameraY+20+(mapScale*heroY)*3/4, 0);
                } else if(tick == -2)//如果动作计时器 等于-2
                {
                    graphics.drawImage(effectImages[2], cameraX+mapScale*heroX-5, cameraY+30+(mapScale*heroY)*3/4, 0);
                }
            }
        } else {
            // After three frames of eventStep (0, 1, 2) the pickup state ends: moveMode drops by 2
            // back to walking, and eventStep restarts at 0.
            if(moveMode==3||moveMode==4)//如果 英雄等级 等于 3 或者 等于 4
            {
                if(eventStep<=1)//如果 事件步骤 小于或者等于 1
                {
                    spriteVariant = 0;//设置 精灵类型 为 0
                } else
                if(eventStep==2)//如果 事件步骤 等于 2
                {
                    spriteVariant = 1;//设置 精灵类型 为 1
                }
                // moveMode 3 gives sprites 14..15 and moveMode 4 gives 16..17.
                drawPartImage(
                    12+(moveMode-2)*2+spriteVariant, cameraX+mapScale*heroX-5,
                    cameraY+25+(mapScale*heroY)*3/4
                );
                if(eventStep >= 3)//如果 事件步骤 大于或者等于 3
                {
                    moveMode-=2;//英雄等级减去2
                    eventStep = 0;//设置 事件步骤 为 0
                }
            } else if(moveMode==1||moveMode==2)//如果 英雄等级 等于 1 或者 等于 2
            {
                spriteVariant = 0;//设置 精灵类型 为 0
                if(animFrame == 1)//如果 动画帧 等于 1
                {
                    spriteVariant = 1;//设置 精灵类型 为 1
                } else
                if(animFrame == 2)//如果 动画帧 等于 2
                {
                    spriteVariant = 2;//设置 精灵类型 为 2
                } else
                if(animFrame == 3)//如果 动画帧 等于 3
                {
                    spriteVariant = 23;//设置 精灵类型 为 23
                    if(moveMode == 1)//如果 英雄等级 等于 1
                    {
                        spriteVariant = 24;//设置 精灵类型 为 24
                    }
                }
                // Walking frames are 5 + moveMode * 3 + spriteVariant, so moveMode 1 uses 8, 9, 10
                // and 32 (24 at frame 3) and moveMode 2 uses 11, 12, 13 and 34. Standing (keyReady
                // 1) uses 0 or 1.
                if(keyReady == 0)//如果 keyReady 等于 0
                {
                    spriteVariant = 5 + moveMode * 3 + spriteVariant;//设置 精灵类型 为 5加上英雄等级*3加上精灵类型
                } else if(keyReady == 1)//如果 keyReady 等于 1
                {
                    spriteVariant = moveMode - 1;//设置 精灵类型 为 英雄等级-1
                }
                drawPartImage(spriteVariant, cameraX + mapScale * heroX, cameraY + 10 + (mapScale * heroY) * 3 / 4);
            } else if(moveMode == 5 || moveMode == 6)//如果 英雄等级 等于 5 或者 英雄等级 等于 6
            {
                spriteVariant = 0;//设置 精灵类型 为 0
                if(animFrame == 1)//如果 动画帧 等于 1
                {
                    spriteVariant = 1;//设置 精灵类型 为 1
                } else
                if(animFrame == 2)//如果 动画帧 等于 2
                {
                    spriteVariant = 2;//设置 精灵类型 为 2
                } else
                if(animFrame == 3)//如果 动画帧 等于 3
                {
                    spriteVariant = 13;//设置 精灵类型 为 13
                    if(moveMode == 5)//如果 英雄等级 等于 5
                    {
                        spriteVariant = 15;
                        //设置 精灵类型 为 15
                    }
                }
                // Running frames are 3 + moveMode * 3 + spriteVariant: 18, 19, 20 and 33 at
                // moveMode 5, and 21, 22, 23 and 34 at moveMode 6.
                drawPartImage(
                    3+moveMode*3+spriteVariant,
                    cameraX+mapScale*heroX, cameraY+10+(mapScale*heroY)*3/4
                );
            }
        }
        // The mark is drawn above the hero whenever shouldShowHint finds him on an action spot,
        // anchored at its horizontal centre and bottom (1 | 32).
        showHint = shouldShowHint();//设置 显示提示 为 是否应当显示提示()
        if(showHint) //如果 显示提示
        {
            graphics.drawImage(
                markImage, cameraX+mapScale*heroX+12,
                (cameraY+mapScale*heroY*3/4+10)-3, 1|32
            );//绘制背景
        }
    }

    /**
     * Mirrors the spot tests in checkTriggers, so the mark appears where the action key would do
     * something. The first matching area test decides: an area 1 position with heroY 30 or less
     * that fits neither inner test returns false without trying the later tests.
     */
    public boolean shouldShowHint()
    {
        if(areaId==1&&isNearCollision(heroX, 42, 10, heroY, 30, 6)&&stage<=4)
        {
            return true;//如果 地区ID 为 1 并且 英雄在指定区域内 并且 游戏状态 小于或者等于 4
        } else if(areaId==1&&!eventFlags[17]&&isNearCollision(heroX, -2, 3, heroY, 15, 6))
        {
            return true;//如果 地区ID 为 1 并且 17号事件标记 不存在 并且 英雄在指定区域内
        } else if(areaId==1&&heroX>27&&heroX<32&&heroY<=30&&!bonusDone)
        {
            return true;//如果 地区ID 为 1 并且 英雄X坐标 大于 27 并且 英雄X坐标 小于 32 并且 英雄Y坐标 小于或者等于 30 并且 bonusDone 不成立
        } else if(areaId==1&&heroY<=30)//如果 地区ID 为 1 并且 英雄Y坐标 小于或者等于 30
        {
            if(heroX>35&&heroX<27)//如果 英雄X坐标 大于 35 并且 英雄X坐标 小于 27
            {
                if(!bonusDone)//如果 bonusDone 不成立
                {
                    return true;
                }
            } else if(heroX>=16&&heroX<21&&!edgeBlocked)
            //如果 英雄X坐标 大于或者等于 16 并且 英雄X坐标 小于 21 并且 edgeBlocked 不成立
            {
                return true;
            }
        } else if(areaId==14&&heroX>=21&&heroX<=33&&heroY>=30&&heroY<=34)
        {
            //如果 地区ID 为 14 并且 英雄X坐标 大于或者等于 21 并且 英雄X坐标 小于或者等于 33 并且 英雄Y坐标 大于或者等于 30 并且 英雄Y坐标 小于或者等于 34
            if(!bossDefeated)//如果 bossDefeated 不成立
            {
                return true;
            }
        } else if(areaId==11&&heroX>=38&&heroX<=46&&heroY>=42&&heroY<=45&&!eventFlags[25])
        {
            //如果 地区ID 为 11 并且 英雄X坐标 大于或者等于 38 并且 英雄X坐标 小于或者等于 46 并且 英雄Y坐标 大于或者等于 42 并且 英雄Y坐标 小于或者等于 45 并且 25号事件标记 不存在
            return true;
        } else if(areaId==12&&isNearCollision(heroX, 46, 9, heroY, 32, 6))
        {
            //如果 地区ID 为 12 并且 英雄在指定区域内
            return true;
        } else if(areaId==2&&!eventFlags[12]&&isNearCollision(heroX, 20, 6, heroY+5, 32, 6))
        {
            //如果 地区ID 为 2 并且 12号事件标记 不存在 并且 英雄在指定区域内
            return true;
        } else if(areaId==8)//如果 地区ID 为 8
        {
            if(dialogTimer==77&&!eventFlags[14]&&isNearCollision(heroX + 10, 10, 10, heroY + 5, 30, 6))
            {
                //如果 dialogTimer 为 77 并且 14号事件标记 不存在 并且 英雄在指定区域内
                return true;
            } else
            if(dialogTimer==77&&isNearCollision(cameraX+mapScale*heroX-4, 123, 30, mapScale*heroY, 86, 32)
            && !eventFlags[48])
            //如果 dialogTimer 为 77 并且 英雄屏幕位置在指定区域内 并且 48号事件标记 不存在
            {
                return true;
            }
        } else if(areaId==9&&!eventFlags[15]&&isNearCollision(heroX+5, 2, 4, heroY, 28, 6))
        {
            //如果 地区ID 为 9 并且 15号事件标记 不存在 并且 英雄在指定区域内
            return true;
        } else if(areaId==12&&!eventFlags[2]&&isNearCollision(heroX, 0, 6, heroY, 40, 6))
        {
            //如果 地区ID 为 12 并且 2号事件标记 不存在 并且 英雄在指定区域内
            return true;
        } else if(areaId==12&&!eventFlags[1]&&isNearCollision(heroX, 33, 6, heroY+5, 65, 9))
        {
            //如果 地区ID 为 12 并且 1号事件标记 不存在 并且 英雄在指定区域内
            return true;
        } else if(areaId==13&&!eventFlags[24]&&heroX>=6&&heroX<=14&&heroY>=30&&heroY<=36)
        {
            //如果 地区ID 为 13 并且 24号事件标记 不存在 并且 英雄X坐标 大于或者等于 6 并且 英雄X坐标 小于或者等于 14 并且 英雄Y坐标 大于或者等于 30 并且 英雄Y坐标 小于或者等于 36
            return true;
        }
        return false;//返回 false
    }

    /**
     * Draws the corridor figures for the current scripted scene and moves them as a side effect,
     * so it must run only once per frame. Before stage 8, area 1 always shows one figure;
     * everything else needs dialogTimer 0.
     */
    public void drawEnemies() {
        int frame = 0;

        if (areaId == 1 && stage < 8) {
            bossX = 52;
            bossY = 40;
            // This overwrites bossX and bossY every frame before stage 8, even while dialog is
            // showing.
            drawEnemySprite(7 + difficulty, cameraX + mapScale * bossX, 10 + (mapScale * bossY) * 3 / 4);
        }

        if (dialogTimer != 0) {
            return;
        }

        // Stage 8 entry in area 10. Below tick -7 the figure walks down for ticks -38 to -15 and
        // right otherwise, cycling frames 0, 1, 2, 1. Ticks from -7 on show fixed frames.
        if (areaId == 10 && stage == 8 && tick < 0) //如果(地区ID==10并且游戏状态==8并且动作计时器小于0)
        {
            if (tick < -7) //如果动作计时器小于-7
            {
                animIndex = (animIndex + 1) % 4;
                frame = 1;
                if (animIndex == 0) {
                    frame = 0;
                } else if (animIndex == 2) {
                    frame = 2;
                }
            }
            if (tick<-7) //如果动作计时器小于-7
            {
                difficulty = 2;
                if (tick > -39 && tick < -14) //如果动作计时器 大于-39并且动作计时器 小于-14
                {
                    bossY += 1;//Boss Y坐标+1
                } else
                if (tick < -7) //如果动作计时器小于-7
                {
                    bossX += 1;//Boss X坐标+1
                }
            }
            if(tick==-5||tick==-7) //如果动作计时器等于-5或者动作计时器等于-7
            {
                onSoundChange(12);//播放12号音效
            } else
            if(tick==-3) //如果动作计时器等于-3
            {
                onSoundChange(12);//播放12号音效
            }
            // 绘制Boss
            if (tick < -7) //如果动作计时器小于-7
            {
                // Walking sprite 10 + (difficulty - 1) * 3 + frame: with difficulty 2 that is 13
                // to 15, which drawEnemySprite maps to mirrored enemyImages[10] to [12].
                drawEnemySprite(10 + (difficulty - 1) * 3 + frame,
                    cameraX + mapScale * bossX - 5, 10 + (mapScale * bossY) * 3 / 4);
            } else //否则
            if(tick==-5||tick==-7) //如果动作计时器等于-5或者动作计时器等于-7
            {
                drawEnemySprite(19, cameraX + mapScale * bossX - 5, 10 + (mapScale * bossY) * 3 / 4);
            } else if(tick==-4||tick==-6) //如果动作计时器等于-4 或者 动作计时器等于-6
            {
                drawEnemySprite(20, cameraX + mapScale * bossX - 5, 10 + (mapScale * bossY) * 3 / 4);
            } else if(tick==-3) //如果动作计时器等于-3
            {
                drawEnemySprite(21, cameraX + mapScale * bossX - 5, 10 + (mapScale * bossY) * 3 / 4);
            } else if(tick==-2) //如果动作计时器等于-2
            {
                drawEnemySprite(22, cameraX + mapScale * bossX - 5, 10 + (mapScale * bossY) * 3 / 4);
            } else if(tick==-1) //如果动作计时器等于-1
            {
                drawEnemySprite(16, cameraX + mapScale * bossX - 5, 35 + (mapScale * bossY) * 3 / 4);
            } else if(tick==0) //如果动作计时器等于0
            {
                drawEnemySprite(17, cameraX + mapScale * bossX - 5, 35 + (mapScale * bossY) * 3 / 4);
            } else if(tick > 0) //如果动作计时器大于0
            {
                drawEnemySprite(18, cameraX + mapScale * bossX - 5, 35 + (mapScale * bossY) * 3 / 4);
            }
            // tick+15 runs from 8 to 14 over -7..-1, and the first matching test wins.
            // effectImages[1] is drawn at -6 and -3, effectImages[2] at -7, and the shifted
            // effectImages[1] at -5. Nothing is drawn at -4, -2 or -1.
            if(tick < 0 && tick >= -7 && (tick + 15) % 3 == 0) //如果(动作计时器小于0 并且 动作计时器大于或者等于-7)并且(动作计时器 + 15)%3 == 0)
            {
                graphics.drawImage(effectImages[1], cameraX+mapScale*bossX, cameraY+10+(mapScale*bossY)*3/4, 0);//绘制特殊效果
            } else if(tick < 0 && tick >= -7 && (tick + 15) % 4 == 0)//如果(动作计时器小于0 并且 动作计时器大于或者等于-7)并且(动作计时器 + 15)%4 == 0)
            {
                graphics.drawImage(effectImages[2], cameraX+mapScale*bossX, cameraY+20+(mapScale*bossY)*3/4, 0);//绘制特殊效果
            } else if(tick < 0 && tick >= -7 && (tick + 15) % 5 == 0) //如果(动作计时器小于0 并且 动作计时器大于或者等于-7)并且(动作计时器 + 15)%5 == 0)
            {
                graphics.drawImage(effectImages[1], cameraX+mapScale*bossX-5, cameraY+20+(mapScale*bossY)*3/4, 0);//绘制特殊效果
            } else if(tick < 0 && tick >= -7 && (tick + 15) % 6 == 0) //如果(动作计时器小于0 并且 动作计时器大于或者等于-7)并且(动作计时器 + 15)%6 == 0)
            {
                graphics.drawImage(effectImages[2], cameraX+mapScale*bossX-5, cameraY+30+(mapScale*bossY)*3/4, 0);//绘制特殊效果
            }
        } else if((areaId == 10 && (stage == 9 || stage == 12) || stage == 13) && tick < 0) //如果(地区ID==10并且(游戏状态==9或者游戏状态==12)或者游戏状态==13)并且动作计时器小于0
        {
            // Stages 9, 12 and 13. The figure is re-anchored to the hero until tick -35, then
            // walks left and down in stages 9 and 13, or left and up in stage 12.
            int altFrame = 1;//设置Boss动画帧为1
            if (animIndex == 0) //如果Boss动画帧索引为0
            {
                altFrame = 0;//设置Boss动画帧为0
            } else
            if(animIndex == 2) //如果Boss动画帧索引为2
            {
                altFrame = 2;//设置altFrame为2
            }
            // At tick <= -35 the boss position is re-anchored to the hero on every call. In
            // area 10 it goes to (heroX+42, 33); otherwise to (heroX+33, heroY-30).
            if (areaId == 10&&tick <= -35) //如果地区ID==10并且动作计时器小于或者等于-35
            {
                difficulty = 1;//设置难度为1
                bossX = heroX + 42;
                bossY = 33;
            } else if(tick <= -35) //如果动作计时器小于或者等于-35
            {
                difficulty = 1;//设置难度为1
                bossX = heroX + 33;//Boss X坐标等于英雄X坐标加33
                bossY = heroY - 30;//Boss Y坐标等于英雄Y坐标减去30
            }
            if(stage == 9 || stage == 13) //如果游戏状态==9或者游戏状态==13
            {
                if(tick > -35 && tick < -30) //如果动作计时器大于-35并且动作计时器小于-30
                {
                    bossX -= 1;//Boss X坐标减去1
                } else if(tick >= -30 && tick < 0) //如果动作计时器大于或者等于-30并且动作计时器小于0
                {
                    bossY += 1;//Boss Y坐标加1
                }
            } else if(stage == 12) //如果游戏状态==12
            {
                if(tick > -35 && tick < -22) //如果动作计时器大于-35并且动作计时器小于-22
                {
                    bossX -= 1;//Boss X坐标减去1
                } else if(tick >= -22 && tick < 0) //如果动作计时器大于或者等于-22并且动作计时器小于0
                {
                    bossY -= 1;//Boss Y坐标减去1
                }
            }
            if(tick <= -35) //如果动作计时器小于或者等于-35
            {
                // Before tick -34 the standing sprite difficulty - 1 is drawn (0 with difficulty
                // 1); after that, walking sprites 2 + (difficulty - 1) * 3 + altFrame.
                drawEnemySprite(
                    difficulty - 1,
                    cameraX + mapScale * bossX,
                    cameraY + 10 + (mapScale * bossY) * 3 / 4);
            } else //否则
            if(tick > -35) //如果动作计时器大于-35
            {
                drawEnemySprite(2 + (difficulty - 1) * 3 + altFrame,
                    cameraX + mapScale * bossX,
                    cameraY + 10 + (mapScale * bossY) * 3 / 4);
            }
        }
    }

    /**
     * sprite is the sprite number; x and y are screen coordinates. In area 10 at stage 12 or below or
     * above 28, sprites 0 and 2..4 draw enemyImages[sprite], 1 reuses enemyImages[0] and 5..7 use
     * enemyImages[2..4]. Otherwise areas 1 and 10 shift sprite down by 8.
     * Results 0, 2..4 and 8 or more draw enemyImages[8+sprite]; 1 reuses enemyImages[8]; 5..7 use
     * enemyImages[10..12]. Negative results and other areas draw nothing. For example, sprite 19
     * becomes 11 and draws enemyImages[19].
     */
    public void drawEnemySprite(int sprite, int x, int y)//绘制敌人精灵
    {
        if(sprite < 8 && areaId == 10 && (stage <= 12 || stage > 28)) //如果sprite < 8并且地区ID == 10并且(游戏状态 <= 12或者游戏状态 > 28)
        {
            logDebug("JONE cena");
            if(sprite==0||(sprite>=2&&sprite<=4)) //如果sprite == 0||(sprite >= 2并且sprite <= 4)
            {
                graphics.drawImage(
                    this.enemyImages[sprite], x, y, 0);
            } else
            if(sprite == 1){//如果sprite == 1
                this.drawImageFlipped(this.enemyImages[0], x, y);
            } else
            if(sprite>=5&&sprite<=7) //如果sprite >= 5并且sprite <= 7
            {
                this.drawImageFlipped(this.enemyImages[sprite - 3], x, y);
            }
        } else
        if(areaId==1||areaId==10) //如果地区ID == 1或者地区ID == 10
        {
            sprite -= 8;
            if(sprite==0||(sprite>=2&&sprite<=4)||sprite>=8)//如果sprite == 0或者(sprite >= 2并且sprite <= 4)或者sprite >= 8
            {
                graphics.drawImage(
                    this.enemyImages[8 + sprite], x, y, 0
                );
            } else
            if(sprite == 1)//如果sprite == 1
            {
                this.drawImageFlipped(this.enemyImages[8], x, y);
            } else
            if(sprite>=5&&sprite<=7)//如果sprite >= 5并且sprite <= 7
            {
                this.drawImageFlipped(this.enemyImages[sprite + 5], x, y);
            }
        }
    }

    /**
     * Records item index as collected. It starts the pickup timing (eventStep 0, bonusTimer 1),
     * sets the icon frame and, on first collection, puts item number index + 12 in the first empty
     * inventory slot. Indices 36 and up share item 20, which is stored only for the first of them;
     * bossDefeats counts them.
     */
    public void onItemCollected(int index)//当获得道具时
    {
        bonusTimer = 1;//设置bonusTimer为1
        eventStep = 0;//设置eventStep为0
        onSoundChange(13);//播放音乐
        autoAdvance = true;//设置autoAdvance为true
        pickupItem = index + 12;//设置pickupItem为index + 12
        soundFlags[0] = true;//设置soundFlags[0]为true
        // Indices 36, 47 and 49 use icon frame 20 instead of index + 12.
        if(index==36||index==49||index==47) //如果index==36或者index==49或者index==47
        {
            pickupItem = 20;//设置pickupItem为20
        }
        if(!eventFlags[12+index])//如果eventFlags[12+index]不存在
        {
            // If all 36 slots are full, the item is flagged as collected but not stored.
            for (int i = 0; i < 36; i++) //遍历36次
            {
                if (flags[12 + i] == -1) //如果flags[12+i]等于-1
                {
                    if (index < 36) //如果index小于36
                    {
                        flags[12 + i] = index + 12;//设置flags[12+i]为index + 12
                    } else if(index >= 36 && bossDefeats == 0) //如果index大于或者等于36并且bossDefeats等于0
                    {
                        flags[12 + i] = 20;//设置flags[12+i]为20
                    }
                    break;//跳出循环
                }
            }
            if(index>=36) //如果index大于或者等于36
            {
                bossDefeats += 1;//bossDefeats+1
            }
            eventFlags[12+index] = true;//设置eventFlags[12+index]为true
        }
        // inventoryRows becomes one plus the last nonempty three-slot row starting at flags[24], or
        // keeps its old value if every row is empty. For example, an item in flags[30] gives i=2
        // and inventoryRows 3.
        for(int i=0;i<8;i++) //i=0;i小于8;i++
        {
            if(flags[24+i*3]!=-1||flags[25+i*3]!=-1||flags[26+i*3]!=-1) //如果flags[24+i*3]、flags[25+i*3]、flags[26+i*3]中有一个不等于-1
            {
                inventoryRows = 1 + i;//设置 线索下标 为 1 + i
            }
        }
        // charBuf goes from 0 to 1 on the first pickup. On a later pickup with eventFlags[15] and
        // [12] both set, comboFlag becomes 1, once.
        if(charBuf==0)//如果 charBuf 等于 0
        {
            charBuf = 1;//设置 charBuf 为 1
        } else if(comboFlag==0&&eventFlags[15]&&eventFlags[12])//如果 comboFlag 等于 0 并且 eventFlags[15] 存在 并且 eventFlags[12]存在
        {
            comboFlag = 1;//设置 comboFlag 为 1
        }
    }

    /**
     * Nothing happens unless index is held in one of the two slots. When firstPick is removed,
     * secondPick shifts into it, so the first slot stays filled whenever any item is held.
     */
    public void removeItem(int index)// 移除物品: 从物品栏中移除一个指定的物品
    {
        if(firstPick==index||secondPick==index) {//如果 index 等于 firstPick 或者 index 等于 secondPick
            // Clears only the first slot that holds index, so a second copy stays.
            for(int i=0;i<36;i++) {//i=0;小于36;i++
                if(flags[12+i] == index) {//如果 flags[12+i] 等于 index
                    flags[12+i] = -1;//设置 flags[12+i] 为 -1
                    break;//跳出循环
                }
            }
            if(firstPick==index) {//如果 firstPick 等于 index
                firstPick = -1;//设置 firstPick 为 -1
                if(secondPick!=-1) {//如果 secondPick 不等于 -1
                    firstPick = secondPick;//设置 firstPick 为 secondPick
                    secondPick = -1;//设置 secondPick 为 -1
                }
            } else if(secondPick==index) {//否则 如果 secondPick 等于 index
                secondPick = -1;//设置 secondPick 为 -1
            }
        }
    }

    /**
     * bonusTimer 21, soundFlags[1] and a raw pickupItem set this apart from onItemCollected. Talk
     * 71 plays only while bonusCount is 0.
     */
    public void onBossEvent(int flagIndex) {
        bonusTimer = 21;//设置 bonusTimer 为 21
        autoAdvance = true;//设置 autoAdvance 为 true
        this.pickupItem = flagIndex;//设置 pickupItem 为 flagIndex
        soundFlags[1] = true;//设置 soundFlags[1] 为 true
        eventStep = 0;//设置 eventStep 为 0
        if(!eventFlags[flagIndex]) {//如果 flagIndex下标的 事件标志 不存在
            eventFlags[flagIndex] = true;//设置 flagIndex下标的 事件标志 为 true
        }
        if(bonusCount == 0) {//如果 bonusCount 等于 0
            loadTalk(0x47);//加载对话: 71
            bonusCount = 1;//设置 bonusCount 为 1
        }
    }

    /**
     * blinkItem picks the blinking slot. 0 means none, a held item's number means that slot, and
     * 99 means both. Blinking slots are visible while animStep%10 < 5, so 5 frames on and 5 off.
     */
    public void drawSlotBar()// 绘制背包栏: 在屏幕上渲染背包栏UI
    {
        // Draws the bar background at the top left and two empty slot frames 29 px apart at x 8
        // and 37; the held items are drawn at (11, 11) and (40, 11).
        graphics.drawImage(effectImages[4], 0, 0, 0);//在（0，0）的位置绘制图片
        for(int i=0;i<2;i++)//i=0;小于2;i++
        {
            graphics.drawImage(invenImages[6], 6+i*29+2, 8, 0);//在（6+i*29+2，8）的位置绘制图片
        }
        if(this.firstPick!=-1)//如果 firstPick 不等于 -1
        {
            if(this.blinkItem==0||((this.blinkItem==this.firstPick||this.blinkItem==99)&&this.animStep%10<5)||this.blinkItem==this.secondPick)
            //如果 blinkItem 等于 0 或者 ((blinkItem 等于 firstPick 或者 blinkItem 等于 99) 并且 animStep 除以 10 的余数 小于 5) 或者 blinkItem 等于 secondPick
            {
                this.drawTile(this.firstPick, 11, 11);//在（11，11）绘制 firstPick
            }
        }
        if(this.secondPick!=-1)//如果 secondPick 不等于 -1
        {
            if(this.blinkItem==0||((this.blinkItem==this.secondPick||this.blinkItem==99)&&this.animStep%10<5)||this.blinkItem==this.firstPick)
            //如果 blinkItem 等于 0 或者 ((blinkItem 等于 secondPick 或者 blinkItem 等于 99) 并且 animStep 除以 10 的余数 小于 5) 或者 blinkItem 等于 firstPick
            {
                this.drawTile(this.secondPick, 40, 11);//在（40，11）绘制 secondPick
            }
        }
        if(blinkItem==0) {//如果 blinkItem 等于 0
            return;//返回
        }
        // animStep counts to 20, two blink cycles. Then the effect ends and, for inMenu effects,
        // the items used are removed.
        if(++this.animStep>=20) //如果 ++this.animStep 大于等于 20
        {
            // With blinkItem 99 and no special pair held, firstPick is removed twice on purpose.
            // The first call moves secondPick into firstPick, so the second call removes the other
            // held item.
            if(this.inMenu) {//如果 inMenu
                if(this.blinkItem<99)//如果 blinkItem 小于 99
                {
                    this.removeItem(this.blinkItem);//移除物品 blinkItem
                } else if((this.firstPick==14&&secondPick==17)||(this.firstPick==17&&this.secondPick==14))//否则如果 firstPick 等于 14 并且 secondPick 等于 17 或者 firstPick 等于 17 并且 secondPick 等于 14
                {
                    this.removeItem(14);//移除物品 14
                } else if((this.firstPick==15&&this.secondPick==12)||(this.firstPick==12&&this.secondPick==15))//否则如果 firstPick 等于 15 并且 secondPick 等于 12 或者 firstPick 等于 12 并且 secondPick 等于 15
                {
                    this.removeItem(12);//移除物品 12
                } else
                {
                    this.removeItem(this.firstPick);//移除物品 firstPick
                    this.removeItem(this.firstPick);//移除物品 firstPick
                }
            }
            this.blinkItem = 0;//设置 blinkItem 为 0
            this.inMenu = false;//设置 inMenu 为 false
        }
    }

    /**
     * For a single-bit flag, the guard ensures the bit was clear, so the addition sets exactly that
     * bit. Bits 1..128 map to talks 77..84.
     */
    public void addUnlockFlag(int flag)
    {
        if((this.unlockBits&flag)!=flag)
        {
            if(flag == 1)
            {
                loadTalk(77);
            } else if(flag == 2)
            {
                loadTalk(78);
            } else if(flag == 4)
            {
                loadTalk(79);
            } else if(flag == 8)
            {
                loadTalk(80);
            } else if(flag == 16)
            {
                loadTalk(81);
            } else if(flag == 32)
            {
                loadTalk(82);
            } else if(flag == 64)
            {
                loadTalk(83);
            } else if(flag == 128)
            {
                loadTalk(84);
            }
            // unlockBits is saved in slot 89, so each unlock talk plays at most once, across saves
            // too.
            this.unlockBits += flag;
        }
    }

    /**
     * Draws a 3 by 4 keypad grid on the left over the scene and a text screen on the right. mode 1
     * shows inventory slots shifted by keyPage rows; mode 2 shows documents 0 to 11 by eventFlags.
     * A cursor frame marks cursorIndex or selectedItem.
     */
    public void drawDialPad(int mode)//绘制拨号界面
    {
        drawScenery();
        drawForeground();
        drawFilledRect(0x142038, 0, 38, 176, 124);//绘制大矩形
        graphics.setColor(0x182842);//设置颜色
        // A 14-px grid behind the text area: six vertical and eight horizontal lines starting at
        // (89, 44).
        for(int j=0;j<6;j++)//j循环从0到5
        {
            graphics.drawRect(89+j*14, 44, 0, 112);//绘制竖线
        }
        for(int j=0;j<8;j++)//j循环从0到7
        {
            graphics.drawRect(89, 44+j*14, 85, 0);//绘制横线
        }
        graphics.setColor(0x506484);//设置颜色
        graphics.drawRect(89, 44, 85, 112);//绘制屏幕矩形边框
        graphics.drawRect(91, 46, 81, 22);//绘制屏幕上方小矩形边框
        graphics.drawRect(91, 70, 81, 84);//绘制屏幕下方小矩形边框
        graphics.setColor(0x053559);//设置颜色
        graphics.drawRect(90, 45, 83, 110);//绘制屏幕矩形边框
        graphics.drawRect(92, 47, 79, 20);//绘制屏幕上方小矩形边框
        graphics.drawRect(92, 71, 79, 82);//绘制屏幕下方小矩形边框
        graphics.drawImage(invenImages[4], 0, 37, 0);//绘制图片
        graphics.drawImage(invenImages[5], 0, 159, 0);//绘制图片
        // Cells are 27 px wide and 29 px tall from (1, 44). Item tiles sit 5 px in and 4 px down.
        // Labels run 1 to 9 in rows 0 to 2, with *, 0 and # on row 3.
        for(int j=0;j<3;j++)//j循环从0到2
        {
            for(int k=0;k<4;k++)//k循环从0到3
            {
                graphics.drawImage(invenImages[1], 1+27*j, 44+29*k, 0);//绘制图片
                if(mode==1&&flags[12+j+k*3+this.keyPage*3]!=-1)//如果 mode 等于 1 并且 flags[12+j+k*3+keyPage*3]不等于-1
                {
                    drawTile(flags[12+j+k*3+this.keyPage*3], 6+j*27, 48+k*29);//绘制图块
                } else if(mode==2&&eventFlags[j+k*3])//如果 mode 等于 2 并且eventFlags[j+k*3]存在
                {
                    this.drawTile(j+k*3, 6+j*27, 48+k*29);//绘制图块
                }
                if(k<=2)//如果 k 小于等于 2
                {
                    this.drawTextAt(0x142038, 0xffffff, new StringBuffer().append(j+1+k*3).append(this.blankText).toString(), 20+j*27, 56+k*29, 0);
                    //绘制文字
                } else
                {
                    this.drawTextAt(0x142038, 0xffffff, "*", 20, 145, 0);//绘制文字
                    this.drawTextAt(0x142038, 0xffffff, "0", 47, 143, 0);//绘制文字
                    this.drawTextAt(0x142038, 0xffffff, "#", 74, 143, 0);//绘制文字
                }
                if(mode==1&&cursorIndex>-1&&flags[12+cursorIndex]!=-1)//如果 mode 等于 1 并且 cursorIndex 大于 -1 并且 flags[12+cursorIndex]不等于 -1
                {
                    // The cursor cell is cursorIndex minus the page offset: cursorIndex 7 on
                    // keyPage 1 is cell 4, column 1 and row 1, drawn at (28, 73).
                    graphics.drawImage(invenImages[2], 1+(cursorIndex-keyPage*3)%3*27, 44+(cursorIndex-keyPage*3)/3*29, 0);//绘制图片
                } else if(mode==2&&selectedItem>-1)//如果 mode 等于 2 并且 选中物品栏位置 大于 -1
                {
                    graphics.drawImage(invenImages[2], 1+selectedItem%3*27, 44+selectedItem/3*29, 0);//绘制图片
                }
            }
        }
        graphics.drawImage(invenImages[3], 82, 44, 0);//绘制图片
        if(mode == 1 && inventoryRows > 0) //如果 mode 等于 1 并且 线索下标 大于 0
        {
            // inventoryRows is a divisor here, which is why it must be positive. For example, keyPage
            // 2 and inventoryRows 4 give y = 51 + 174/4 = 94.
            this.drawFilledRect(0xffffff, 83, 51 + (this.keyPage * 87) / inventoryRows, 3, 12);//绘制滚动条
        }
        if(this.selectedItem!=-1&&textLines[0]!=null)//如果 选中物品栏位置 不等于 -1 并且 对话内容[0] 存在
        {
            this.keyText = this.keyLabels[this.selectedItem];//设置 拨号内容 为 按键内容数组[选中物品栏位置]
            // The item name goes at (centerX + 6, centerY - 56) = (94, 48). Below it,
            // textLines[scrollPage * 5] is drawn at (91, 70), wrapped at 5 characters per line.
            this.drawColoredString(0xffffff, this.keyText, this.centerX+6, this.centerY-56, 20);
            //绘制彩色文字
            this.drawWrappedText(this.textLines[0+this.scrollPage * 5], 5, this.centerX+3, this.centerY-34, 0xffffff, 0);
            //绘制换行文字
            if(this.selectedItem == 0x14&&this.scrollPage!=0&&(this.itemCount-1)/5>0)//如果 选中物品栏位置 等于 20 并且 scrollPage 不等于 0 并且 (物品个数 - 1)/5 大于 0
            {
                this.drawColoredString(0xffffff, "<<", 0x63, 138, 0);
                //绘制文字
            }
            // (itemCount-1)/5 is the last page index. For example, 12 items give pages 0..2, so
            // ">>" shows while scrollPage < 2.
            if(this.scrollPage<(this.itemCount-1)/5&&(this.itemCount-1)/5>0)//如果 scrollPage 小于 (物品个数 - 1)/5 并且 (物品个数 - 1)/5 大于 0
            {
                this.drawColoredString(0xffffff, ">>", 0x8b, 138, 0);
                //绘制文字
            }
        }
        this.drawTextAt(0, 0xffffff, "\u53f3\u952e:\u8fd4\u56de", this.centerX, this.centerY+0x37, 17);
        //绘制文字
    }

   // Selects the number of text lines and the first text index for an info screen.
   public void loadTextInfo(int index) {
      this.logDebug(new StringBuffer().append("Text_Info======").append(index).toString());
      switch(index) {
      case 0:
         this.itemCount = 6;
         this.textIndex = 147;
         break;
      case 1:
         this.itemCount = 13;
         this.textIndex = 153;
         break;
      case 2:
         this.itemCount = 16;
         this.textIndex = 166;
         break;
      case 3:
         this.itemCount = 13;
         this.textIndex = 2259;
         break;
      case 4:
         this.itemCount = 6;
         this.textIndex = 2279;
         break;
      case 5:
         this.itemCount = 16;
         this.textIndex = 2297;
         break;
      case 6:
         this.itemCount = 11;
         this.textIndex = 2332;
         break;
      case 7:
         this.itemCount = 11;
         this.textIndex = 2317;
         break;
      case 8:
         this.itemCount = 14;
         this.textIndex = 229;
         break;
      case 9:
         // Viewing item 9 also sets confirmed.
         if (!this.confirmed) {
            this.confirmed = true;
         }

         this.itemCount = 6;
         this.textIndex = 2347;
         break;
      case 10:
         this.itemCount = 16;
         this.textIndex = 2367;
         break;
      case 11:
         this.itemCount = 6;
         this.textIndex = 2357;
         break;
      case 12:
         this.itemCount = 1;
         this.textIndex = 284;
         break;
      case 13:
         this.itemCount = 3;
         this.textIndex = 2292;
         break;
      case 14:
         this.itemCount = 2;
         this.textIndex = 287;
         break;
      case 15:
         this.itemCount = 2;
         this.textIndex = 289;
         break;
      case 16:
         this.itemCount = 3;
         this.textIndex = 291;
         break;
      case 17:
         this.itemCount = 2;
         this.textIndex = 294;
         break;
      case 18:
         this.itemCount = 3;
         this.textIndex = 292;
         break;
      case 19:
         this.itemCount = 1;
         this.textIndex = 296;
         break;
      case 20:
         this.itemCount = 3;
         this.textIndex = 379;
         break;
      case 21:
         this.itemCount = 3;
         this.textIndex = 297;
         break;
      case 22:
         this.itemCount = 3;
         this.textIndex = 300;
         break;
      case 23:
         this.itemCount = 3;
         this.textIndex = 303;
         break;
      case 24:
         this.itemCount = 3;
         this.textIndex = 306;
         break;
      case 25:
         this.itemCount = 2;
         this.textIndex = 309;
         break;
      case 26:
         this.itemCount = 3;
         this.textIndex = 311;
         break;
      case 27:
         this.itemCount = 2;
         this.textIndex = 314;
         break;
      case 28:
         this.itemCount = 3;
         this.textIndex = 316;
         break;
      case 29:
         this.itemCount = 3;
         this.textIndex = 319;
         break;
      case 30:
         this.itemCount = 2;
         this.textIndex = 322;
         break;
      case 31:
         this.itemCount = 2;
         this.textIndex = 324;
         break;
      case 32:
         this.itemCount = 2;
         this.textIndex = 326;
         break;
      case 33:
         this.itemCount = 2;
         this.textIndex = 882;
         break;
      case 34:
         this.itemCount = 2;
         this.textIndex = 334;
         break;
      case 35:
         this.itemCount = 2;
         this.textIndex = 336;
         break;
      case 36:
         this.itemCount = 2;
         this.textIndex = 338;
         break;
      case 37:
      // Items 37 and 45 share one description.
      case 45:
         this.itemCount = 5;
         this.textIndex = 344;
         break;
      case 38:
         this.itemCount = 2;
         this.textIndex = 349;
         break;
      case 39:
         this.itemCount = 2;
         this.textIndex = 351;
         break;
      case 40:
         this.itemCount = 3;
         this.textIndex = 353;
         break;
      case 41:
         this.itemCount = 4;
         this.textIndex = 356;
         break;
      case 42:
         this.itemCount = 5;
         this.textIndex = 870;
         break;
      case 43:
         this.itemCount = 3;
         this.textIndex = 363;
         break;
      case 44:
         this.itemCount = 2;
         this.textIndex = 366;
         break;
      case 46:
         this.itemCount = 3;
         this.textIndex = 373;
         break;
      case 47:
         this.itemCount = 3;
         this.textIndex = 370;
      }

   }

   // Selects the line count and first text index of a character dialogue.
   public void loadDialog(int npcId) {
      // buffer restarts its short count, and finished false marks a multi-line talk rather than a
      // one-line notice.
      this.buffer = 1;
      this.finished = false;
      this.npcId = npcId;
      this.logDebug(new StringBuffer().append("Text_Game---人物对话载入").append(npcId).toString());
      switch(npcId) {
      case 1:
         this.talkLineCount = 3;
         this.eventId = 63;
         break;
      case 2:
         this.talkLineCount = 6;
         this.eventId = 66;
         break;
      case 3:
         this.talkLineCount = 15;
         this.eventId = 72;
         break;
      case 4:
         this.talkLineCount = 9;
         this.eventId = 87;
         break;
      case 5:
         this.talkLineCount = 6;
         this.eventId = 96;
         break;
      case 6:
         this.talkLineCount = 3;
         this.eventId = 390;
         // In stage 7, talk 6 starts three lines earlier.
         if (this.stage == 7) {
            this.eventId = 387;
         }
         break;
      case 7:
         this.talkLineCount = 3;
         this.eventId = 102;
         break;
      case 8:
         this.talkLineCount = 3;
         this.eventId = 141;
         break;
      case 9:
         this.talkLineCount = 39;
         this.eventId = 811;
         break;
      case 10:
         this.talkLineCount = 3;
         this.eventId = 414;
         break;
      case 11:
         this.talkLineCount = 9;
         this.eventId = 393;
         break;
      case 12:
         this.talkLineCount = 3;
         this.eventId = 144;
         break;
      case 13:
         this.talkLineCount = 6;
         this.eventId = 408;
         break;
      case 14:
         this.talkLineCount = 3;
         this.eventId = 405;
         break;
      case 15:
         this.talkLineCount = 3;
         this.eventId = 423;
         break;
      case 16:
         this.talkLineCount = 9;
         this.eventId = 414;
         break;
      case 17:
         this.talkLineCount = 3;
         this.eventId = 426;
         break;
      case 18:
         this.talkLineCount = 3;
         this.eventId = 429;
         break;
      case 19:
         this.talkLineCount = 3;
         this.eventId = 432;
         break;
      case 20:
         this.talkLineCount = 3;
         this.eventId = 435;
         break;
      case 21:
         this.talkLineCount = 66;
         this.eventId = 2187;
         break;
      case 22:
         this.talkLineCount = 9;
         this.eventId = 498;
         break;
      case 23:
         this.talkLineCount = 3;
         this.eventId = 507;
         break;
      case 24:
         this.talkLineCount = 3;
         this.eventId = 510;
         break;
      case 25:
         // Talk 25 also sets gameOver.
         this.gameOver = true;
         this.talkLineCount = 9;
         this.eventId = 513;
         break;
      case 26:
         this.talkLineCount = 6;
         this.eventId = 516;
         break;
      case 27:
         this.talkLineCount = 3;
         this.eventId = 522;
         break;
      case 28:
         this.talkLineCount = 21;
         this.eventId = 525;
         break;
      case 29:
         this.talkLineCount = 3;
         this.eventId = 546;
         break;
      case 30:
         this.talkLineCount = 3;
         this.eventId = 549;
         break;
      case 31:
         this.talkLineCount = 6;
         this.eventId = 552;
         break;
      case 32:
         this.talkLineCount = 3;
         this.eventId = 558;
         break;
      case 33:
         this.talkLineCount = 9;
         this.eventId = 561;
         break;
      case 34:
         this.talkLineCount = 6;
         this.eventId = 570;
         break;
      case 35:
         this.talkLineCount = 3;
         this.eventId = 576;
         break;
      case 36:
         this.talkLineCount = 18;
         this.eventId = 579;
         break;
      case 37:
         this.talkLineCount = 27;
         this.eventId = 597;
         break;
      case 38:
         this.talkLineCount = 9;
         this.eventId = 624;
         break;
      case 39:
         this.talkLineCount = 3;
         this.eventId = 633;
         break;
      case 40:
         this.talkLineCount = 3;
         this.eventId = 636;
         break;
      case 41:
         this.talkLineCount = 3;
         this.eventId = 639;
         break;
      case 42:
         this.talkLineCount = 6;
         this.eventId = 642;
         break;
      case 43:
         this.talkLineCount = 6;
         this.eventId = 648;
         break;
      case 44:
         // Talk 44 sets isSpecialNpc, which saveGame writes after the 90 ints.
         this.isSpecialNpc = true;
         this.talkLineCount = 21;
         this.eventId = 654;
         break;
      case 45:
         this.talkLineCount = 24;
         this.eventId = 675;
         break;
      case 46:
         this.talkLineCount = 9;
         this.eventId = 699;
         break;
      case 47:
         this.talkLineCount = 6;
         this.eventId = 708;
         break;
      case 48:
         this.talkLineCount = 30;
         this.eventId = 714;
         break;
      case 49:
         this.talkLineCount = 6;
         this.eventId = 761;
         break;
      case 50:
         this.talkLineCount = 3;
         this.eventId = 767;
         break;
      case 51:
         this.talkLineCount = 3;
         this.eventId = 770;
         break;
      case 52:
         this.talkLineCount = 3;
         this.eventId = 106;
         break;
      case 53:
         this.talkLineCount = 6;
         this.eventId = 564;
         break;
      case 54:
         this.talkLineCount = 3;
         this.eventId = 109;
         break;
      case 55:
         this.talkLineCount = 3;
         this.eventId = 112;
         break;
      case 56:
         this.talkLineCount = 3;
         this.eventId = 875;
         break;
      case 57:
         this.talkLineCount = 1;
         this.eventId = 878;
         break;
      case 58:
         this.talkLineCount = 3;
         this.eventId = 890;
         break;
      case 59:
         this.talkLineCount = 3;
         this.eventId = 893;
         break;
      case 60:
         this.talkLineCount = 3;
         this.eventId = 896;
         break;
      case 61:
         this.talkLineCount = 3;
         this.eventId = 899;
         break;
      case 62:
         this.talkLineCount = 3;
         this.eventId = 2289;
         break;
      case 63:
         this.talkLineCount = 3;
         this.eventId = 904;
         break;
      case 64:
         this.talkLineCount = 3;
         this.eventId = 908;
         break;
      case 65:
         this.talkLineCount = 3;
         this.eventId = 911;
         break;
      case 66:
         this.talkLineCount = 3;
         this.eventId = 913;
         break;
      case 67:
         this.talkLineCount = 3;
         this.eventId = 916;
         break;
      case 70:
         this.talkLineCount = 12;
         this.eventId = 2097;
         break;
      case 71:
         this.talkLineCount = 9;
         this.eventId = 2112;
         break;
      case 72:
         this.talkLineCount = 9;
         this.eventId = 2124;
         break;
      case 73:
         this.talkLineCount = 9;
         this.eventId = 2139;
         break;
      case 74:
         this.talkLineCount = 3;
         this.eventId = 2148;
         break;
      case 75:
         this.talkLineCount = 3;
         this.eventId = 2151;
         break;
      case 76:
         this.talkLineCount = 3;
         this.eventId = 2154;
         break;
      case 77:
         this.talkLineCount = 2;
         this.eventId = 2156;
         break;
      case 78:
         this.talkLineCount = 6;
         this.eventId = 2158;
         break;
      case 79:
         this.talkLineCount = 3;
         this.eventId = 2166;
         break;
      case 80:
         this.talkLineCount = 3;
         this.eventId = 2169;
         break;
      case 81:
         this.talkLineCount = 3;
         this.eventId = 2175;
         break;
      case 82:
         this.talkLineCount = 3;
         this.eventId = 2178;
         break;
      case 83:
         this.talkLineCount = 3;
         this.eventId = 2181;
         break;
      case 84:
         this.talkLineCount = 3;
         this.eventId = 2184;
         break;
      case 85:
         this.talkLineCount = 15;
         this.eventId = 72;
         break;
      case 86:
         this.talkLineCount = 3;
         this.eventId = 2187;
         break;
      case 87:
         this.talkLineCount = 43;
         this.eventId = 2388;
         break;
      case 88:
         this.talkLineCount = 3;
         this.eventId = 2438;
         break;
      case 89:
         this.talkLineCount = 3;
         this.eventId = 2446;
         break;
      case 90:
         this.talkLineCount = 3;
         this.eventId = 2449;
         break;
      case 91:
         this.talkLineCount = 3;
         this.eventId = 2452;
         break;
      case 92:
         this.talkLineCount = 3;
         this.eventId = 2455;
         break;
      case 93:
         this.talkLineCount = 3;
         this.eventId = 2458;
         break;
      case 94:
         this.talkLineCount = 3;
         this.eventId = 2461;
         break;
      case 95:
         this.talkLineCount = 3;
         this.eventId = 2464;
         break;
      case 97:
         this.talkLineCount = 3;
         this.eventId = 2469;
      }

   }

   // Loads the one- or two-line text shown for the given choice.
   public void loadChoiceText(int choice) {
      // finished makes drawTalkScreen show a notice box instead of the talk panel. Clearing
      // textLines[1] means only the cases that read a second line show two.
      this.buffer = 1;
      this.dialogChoice = choice;
      this.finished = true;
      this.textLines[1] = null;
      this.logDebug(new StringBuffer().append("Text_Jimoon-----:").append(choice).toString());
      // Some cases clear autoAdvance; the others keep whatever onItemCollected or onBossEvent last
      // set. Calling one of those after this therefore shows the icon.
      switch(choice) {
      case 1:
         this.textLines[0] = this.readTextLine(1001);
         this.autoAdvance = false;
         break;
      case 2:
         this.textLines[0] = this.readTextLine(1003);
         this.autoAdvance = false;
         break;
      case 3:
         this.textLines[0] = this.readTextLine(1005);
         this.autoAdvance = false;
         break;
      case 4:
         this.textLines[0] = this.readTextLine(1006);
         break;
      case 5:
         this.textLines[0] = this.readTextLine(1007);
         this.autoAdvance = false;
         break;
      case 6:
         this.textLines[0] = this.readTextLine(1009);
         break;
      case 7:
         this.textLines[0] = this.readTextLine(1011);
         break;
      case 8:
         this.textLines[0] = this.readTextLine(1012);
         this.autoAdvance = false;
         break;
      case 9:
         this.textLines[0] = this.readTextLine(1014);
         this.autoAdvance = false;
         break;
      case 10:
         this.textLines[0] = this.readTextLine(1015);
         break;
      case 11:
         this.textLines[0] = this.readTextLine(1017);
         this.autoAdvance = false;
         break;
      case 12:
         this.textLines[0] = this.readTextLine(1019);
         break;
      case 13:
         this.textLines[0] = this.readTextLine(1020);
         break;
      case 14:
         this.textLines[0] = this.readTextLine(1022);
         break;
      case 15:
         this.textLines[0] = this.readTextLine(1024);
         break;
      case 16:
         this.textLines[0] = this.readTextLine(1026);
         break;
      case 17:
         this.textLines[0] = this.readTextLine(1028);
         this.autoAdvance = false;
         break;
      case 18:
         this.textLines[0] = this.readTextLine(1029);
         this.autoAdvance = false;
         break;
      case 19:
         this.textLines[0] = this.readTextLine(1030);
         break;
      case 20:
         this.textLines[0] = this.readTextLine(1032);
         break;
      case 21:
         this.textLines[0] = this.readTextLine(1034);
         break;
      case 22:
         this.textLines[0] = this.readTextLine(1036);
         break;
      case 23:
         this.textLines[0] = this.readTextLine(1038);
         break;
      case 24:
         this.textLines[0] = this.readTextLine(1040);
         break;
      case 25:
         this.textLines[0] = this.readTextLine(1042);
         this.autoAdvance = false;
         break;
      case 26:
         this.textLines[0] = this.readTextLine(1043);
         break;
      case 27:
         this.textLines[0] = this.readTextLine(1045);
         this.autoAdvance = false;
         this.textLines[1] = this.readTextLine(1046);
         break;
      case 28:
         this.textLines[0] = this.readTextLine(1047);
         this.textLines[1] = this.readTextLine(1048);
         break;
      case 29:
         this.textLines[0] = this.readTextLine(1049);
         this.autoAdvance = false;
         break;
      case 30:
         this.textLines[0] = this.readTextLine(1050);
         this.autoAdvance = false;
         break;
      case 31:
         this.textLines[0] = this.readTextLine(1051);
         break;
      case 32:
         this.textLines[0] = this.readTextLine(1052);
         break;
      case 33:
         this.textLines[0] = this.readTextLine(1054);
         this.autoAdvance = false;
         break;
      case 34:
         this.textLines[0] = this.readTextLine(1055);
         this.autoAdvance = false;
         break;
      case 35:
         this.textLines[0] = this.readTextLine(1056);
         this.autoAdvance = false;
         break;
      case 36:
         this.textLines[0] = this.readTextLine(1057);
         this.textLines[1] = this.readTextLine(1058);
         this.autoAdvance = false;
         break;
      case 37:
         this.textLines[0] = this.readTextLine(1059);
         this.autoAdvance = false;
         break;
      case 38:
         this.textLines[0] = this.readTextLine(1060);
         break;
      case 39:
         this.textLines[0] = this.readTextLine(1062);
         break;
      case 40:
         this.textLines[0] = this.readTextLine(1063);
         break;
      case 41:
         this.textLines[0] = this.readTextLine(1064);
         break;
      case 42:
         this.textLines[0] = this.readTextLine(1066);
         break;
      case 43:
         this.textLines[0] = this.readTextLine(1068);
         break;
      case 44:
         this.textLines[0] = this.readTextLine(1070);
         break;
      case 45:
         this.textLines[0] = this.readTextLine(1071);
         break;
      case 46:
         this.textLines[0] = this.readTextLine(1073);
         break;
      case 47:
         this.textLines[0] = this.readTextLine(1074);
         break;
      case 48:
         this.textLines[0] = this.readTextLine(1076);
         break;
      case 49:
         this.textLines[0] = this.readTextLine(1078);
         break;
      case 50:
         this.textLines[0] = this.readTextLine(1080);
         break;
      case 51:
         this.textLines[0] = this.readTextLine(1082);
         this.textLines[1] = this.readTextLine(1083);
         break;
      case 52:
         this.textLines[0] = this.readTextLine(1084);
         break;
      case 53:
         this.textLines[0] = this.readTextLine(1085);
         break;
      case 54:
         this.textLines[0] = this.readTextLine(1087);
         break;
      case 55:
         this.textLines[0] = this.readTextLine(1089);
         break;
      case 56:
         this.textLines[0] = this.readTextLine(1094);
         break;
      case 57:
         this.textLines[0] = this.readTextLine(1092);
         break;
      case 58:
         this.textLines[0] = this.readTextLine(1091);
         this.autoAdvance = false;
         break;
      case 59:
         this.textLines[0] = this.readTextLine(1096);
         this.autoAdvance = false;
         break;
      case 60:
         this.textLines[0] = this.readTextLine(1098);
         this.autoAdvance = false;
         break;
      case 61:
         this.textLines[0] = this.readTextLine(1100);
         this.autoAdvance = false;
         break;
      case 62:
         this.textLines[0] = this.readTextLine(1102);
         this.autoAdvance = false;
         break;
      case 63:
         this.textLines[0] = this.readTextLine(1104);
         this.autoAdvance = false;
         break;
      case 64:
         this.textLines[0] = this.readTextLine(1106);
         break;
      case 65:
         this.textLines[0] = this.readTextLine(1108);
         break;
      case 66:
         this.textLines[0] = this.readTextLine(1110);
         break;
      case 67:
         this.textLines[0] = this.readTextLine(1111);
         break;
      case 68:
         this.textLines[0] = this.readTextLine(1113);
         break;
      case 69:
         this.textLines[0] = this.readTextLine(1115);
         break;
      case 70:
         this.textLines[0] = this.readTextLine(1117);
         break;
      // Choice 71 and unknown choices keep the old textLines[0].
      case 71:
      default:
         break;
      case 72:
         this.textLines[0] = this.readTextLine(1119);
         this.autoAdvance = false;
         break;
      case 73:
         this.textLines[0] = this.readTextLine(1121);
         this.autoAdvance = false;
         break;
      case 74:
         this.textLines[0] = this.readTextLine(1122);
         break;
      case 75:
         this.textLines[0] = this.readTextLine(1124);
         this.autoAdvance = false;
         break;
      case 76:
         this.textLines[0] = this.readTextLine(1126);
         this.autoAdvance = false;
         break;
      case 77:
         this.textLines[0] = this.readTextLine(1128);
         this.autoAdvance = false;
         break;
      case 78:
         this.textLines[0] = this.readTextLine(1130);
         this.autoAdvance = false;
         break;
      case 79:
         this.textLines[0] = this.readTextLine(1131);
         this.autoAdvance = false;
         break;
      case 80:
         this.textLines[0] = this.readTextLine(1132);
         this.autoAdvance = false;
         break;
      case 81:
         this.textLines[0] = this.readTextLine(1133);
         this.autoAdvance = false;
         break;
      case 82:
         this.textLines[0] = this.readTextLine(1135);
         this.autoAdvance = false;
         break;
      case 83:
         this.textLines[0] = this.readTextLine(1136);
         this.autoAdvance = false;
         break;
      case 84:
         this.textLines[0] = this.readTextLine(1138);
         this.autoAdvance = false;
         break;
      case 85:
         this.textLines[0] = this.readTextLine(1140);
         this.autoAdvance = false;
         break;
      case 86:
         this.textLines[0] = this.readTextLine(1142);
         this.autoAdvance = false;
         break;
      case 87:
         this.textLines[0] = this.readTextLine(1143);
         break;
      case 88:
         this.textLines[0] = this.readTextLine(1145);
         this.autoAdvance = false;
         break;
      case 89:
         this.textLines[0] = this.readTextLine(1147);
         this.autoAdvance = false;
         this.textLines[1] = this.readTextLine(1148);
         break;
      case 90:
         this.textLines[0] = this.readTextLine(1149);
         this.autoAdvance = false;
         break;
      case 91:
         this.textLines[0] = this.readTextLine(1151);
         this.autoAdvance = false;
         break;
      case 92:
         this.textLines[0] = this.readTextLine(1153);
         this.autoAdvance = false;
         break;
      case 93:
         this.textLines[0] = this.readTextLine(1154);
         this.autoAdvance = false;
         break;
      case 94:
         this.textLines[0] = this.readTextLine(1156);
         this.autoAdvance = false;
         break;
      case 95:
         this.textLines[0] = this.readTextLine(1158);
         this.autoAdvance = false;
         break;
      case 96:
         this.textLines[0] = this.readTextLine(1160);
         this.autoAdvance = false;
         break;
      case 97:
         this.textLines[0] = this.readTextLine(1162);
         this.autoAdvance = false;
         break;
      case 98:
         this.textLines[0] = this.readTextLine(1164);
         this.autoAdvance = false;
         break;
      case 99:
         this.textLines[0] = this.readTextLine(1166);
         this.autoAdvance = false;
         break;
      case 100:
         this.textLines[0] = this.readTextLine(1168);
         this.autoAdvance = false;
         break;
      case 101:
         this.textLines[0] = this.readTextLine(1170);
         this.textLines[1] = this.readTextLine(1171);
         break;
      case 102:
         this.textLines[0] = this.readTextLine(1172);
         this.autoAdvance = false;
         break;
      case 103:
         this.textLines[0] = this.readTextLine(1173);
         break;
      case 104:
         this.textLines[0] = this.readTextLine(1031);
         this.autoAdvance = false;
         break;
      case 105:
         this.textLines[0] = this.readTextLine(1033);
         this.autoAdvance = false;
         break;
      case 106:
         this.textLines[0] = this.readTextLine(1179);
         this.autoAdvance = false;
         break;
      case 107:
         this.textLines[0] = this.readTextLine(1178);
         this.autoAdvance = false;
      }

      // Every choice, known or not, switches to the talk screen.
      this.screenState = 10;
   }

   /**
    * Fills the rectangle, then draws a border 1 px inside it; with w - 3, the right and bottom
    * edges land 2 px inside. Example: x 68 and w 40 give a border from x 69 to 106.
    */
   public void drawFramedRect(int fillColor, int borderColor, int x, int y, int w, int h) {
      this.graphics.setColor(fillColor);
      this.graphics.fillRect(x, y, w, h);
      this.graphics.setColor(borderColor);
      this.graphics.drawRect(x + 1, y + 1, w - 3, h - 3);
   }

   public void drawFilledRect(int color, int x, int y, int w, int h) {
      this.graphics.setColor(color);
      this.graphics.fillRect(x, y, w, h);
   }

   // Draws the (imgX, imgY) region of the image at (x, y), restoring the previous clip afterwards.
   public void drawClippedImage(int x, int y, Image image, int imgX, int imgY, int clipW, int clipH, int anchor) {
      // Skips a region that lies wholly left of the screen (x + clipW below 0).
      if(x + clipW >= 0) {
         int clipX = this.graphics.getClipX();
         int clipY = this.graphics.getClipY();
         int clipWidth = this.graphics.getClipWidth();
         int clipHeight = this.graphics.getClipHeight();
         this.graphics.setClip(x, y, clipW, clipH);
         this.graphics.drawImage(image, x - imgX, y - imgY, anchor);
         this.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      }
   }

   public void drawColoredString(int color, String text, int x, int y, int anchor) {
      this.graphics.setColor(color);
      this.graphics.drawString(text, x, y, anchor);
   }

   /**
    * The first argument is ignored; only color is used.
    */
   public void drawTextAt(int unused1, int color, String text, int x, int y, int anchor) {
      this.drawColoredString(color, text, x, y, anchor);
   }

   /**
    * Setting fading and restarting fadeStep at 0 go together, so the next fade always begins from
    * its first step.
    */
   public void startFade() {
      this.fading = true;
      this.fadeStep = 0;
   }

   /**
    * Draws a box of dialogBoxWidth by dialogBoxHeight - 15 at (centerX - width / 2, centerY / 2)
    * with a 1-px outline outside it. With 130 by 40 that is 130 by 25 at (23, 52).
    */
   public void drawDialogBox() {
      this.boxX = this.centerX - this.dialogBoxWidth / 2;
      this.boxY = this.centerY / 2;
      this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      this.graphics.setColor(399405);
      this.graphics.fillRect(this.boxX, this.boxY, this.dialogBoxWidth, this.dialogBoxHeight - 15);
      this.graphics.setColor(9737619);
      this.graphics.drawRect(this.boxX - 1, this.boxY - 1, this.dialogBoxWidth + 2, this.dialogBoxHeight - 15 + 2);
   }

   // Draws the image and, right of it, a horizontally flipped copy.
   public void drawImagePair(Image image, int x, int y) {
      this.graphics.drawImage(image, x, y, 0);
      this.drawImageFlipped(image, x + image.getWidth(), y);
   }

   /**
    * The manipulation value 0x2000 is DirectGraphics.FLIP_HORIZONTAL, so the image is mirrored
    * left to right. directGraphics is set in paint, so this needs a paint to have run.
    */
   public void drawImageFlipped(Image image, int x, int y) {
      directGraphics.drawImage(image, x, y, 0, '\u2000');
   }

   /**
    * nextInt() % n lies between -(n - 1) and n - 1, so its absolute value is 0 to n - 1 and the
    * result runs from min to max - 1. Example: randomRange(7, 15) gives 7 to 14. Equal bounds
    * would divide by zero.
    */
   public int randomRange(int min, int max) {
      return Math.abs(this.random.nextInt() % (max - min)) + min;
   }

   /**
    * Returns 1 when a roll from 0 to 99 is below percent: 30 succeeds on rolls 0 to 29. 0 never
    * succeeds and 100 always does.
    */
   public int rollChance(int percent) {
      int roll = Math.abs(this.random.nextInt() % 100);
      return 0 <= roll && roll < percent?1:0;
   }

   /**
    * Tests whether the point (px + 10, py + 13) lies strictly inside the box centred on (cx, cy)
    * with half-sizes rx and ry. Example: heroX 50 with px 42 and rx 10 passes, since 40 < 52 < 60.
    */
   private boolean isNearCollision(int cx, int px, int rx, int cy, int py, int ry) {
      return cx - rx < px + 10 && px + 10 < cx + rx && cy - ry < py + 13 && py + 13 < cy + ry;
   }

   /**
    * The same strict test without offsets: (px, py) inside the box around (cx, cy).
    */
   private boolean overlaps(int cx, int px, int rx, int cy, int py, int ry) {
      return cx - rx < px && px < cx + rx && cy - ry < py && py < cy + ry;
   }

   // 若发生重叠则把主人公沿当前方向推回
   private void pushHeroBack(int heroPosX, int otherX, int xSize, int heroPosY, int otherY, int ySize) {
      // canMove reports whether the hero is clear of the box. On overlap the hero is moved one
      // step (3, or 5 above moveMode 2) away from the box along the axis of heroDir.
      canMove = !overlaps(heroPosX, otherX, xSize, heroPosY, otherY, ySize);
      if (!canMove) {
         logDebug(new StringBuffer().append("hero_dir").append(heroDir).toString());
         switch(heroDir) {
         case 0:
         case 3:
            // The hero moves away from the other box. If heroPosY is above otherY the hero goes up,
            // otherwise down.
            if (heroPosY < otherY) {
               if (moveMode <= 2) {
                  heroY -= 3;
               } else {
                  heroY -= 5;
               }
            } else if (moveMode <= 2) {
               heroY += 3;
            } else {
               heroY += 5;
            }
            break;
         case 6:
         case 9:
            if (heroPosX < otherX) {
               if (moveMode <= 2) {
                  heroX -= 3;
               } else {
                  heroX -= 5;
               }
            } else if (moveMode <= 2) {
               heroX += 3;
            } else {
               heroX += 5;
            }
         }
      }

   }

   /**
    * Writes the current state to the store named PC followed by menuSelect. Every field is first
    * copied into saveBuffer; then the store is deleted and recreated, and 90 ints, musicOn,
    * isSpecialNpc and doorFlags are written. Returns 1 on success, or 0 if any step throws, after
    * closing what was opened.
    */
   public int saveGame() {
      int saveDataResult = 0;
      // Slot layout: [0] area, [1] stage, [2..37] flags[12..47], [38..49] flags[0..11], [50..58]
      // position, camera, cameraY, steps, packed bits and fade timer, [59..73] item counts,
      // [74..89] state, packed flags, timer and bonus: every slot restoreState reads. loadGame and
      // loadAutoSave read these slots back by index, so keep them in step.
      saveBuffer[0] = areaId;
      saveBuffer[1] = stage;

      for(int i = 0; i <= 35; ++i) {
         saveBuffer[2 + i] = flags[12 + i];
      }

      for(int i = 0; i <= 11; ++i) {
         saveBuffer[38 + i] = flags[i];
      }

      saveBuffer[50] = heroX;
      saveBuffer[51] = heroY;
      saveBuffer[52] = cameraX;
      saveBuffer[53] = cameraY;
      saveBuffer[54] = stepCount;
      saveBuffer[55] = itemBits;
      saveBuffer[56] = equipBits;
      saveBuffer[57] = charmBits;
      saveBuffer[58] = fadeTimer;

      for(int i = 0; i < 15; ++i) {
         saveBuffer[59 + i] = eventFlagBits[i];
      }

      saveBuffer[74] = attemptCount;
      saveBuffer[75] = bossDefeats;
      saveBuffer[76] = edgeBlocked ? 1 : 0;
      saveBuffer[77] = paused ? 1 : 0;
      saveBuffer[78] = firstPick;
      saveBuffer[79] = secondPick;
      saveBuffer[80] = 0;
      saveBuffer[81] = 0;
      // Slot 80 takes hasSword at 4096, flashOn at 1024 and eventTriggers in bits 0 to 9; slot 81
      // takes chestFlags2, bossFlags and shopFlags, in the bit layout restoreState reads.
      if (hasSword) {
         saveBuffer[80] += 4096;
      }
      if (flashOn) {
         saveBuffer[80] += 1024;
      }


      // 事件标志按位打包
      for(int i = 0; i < 10; ++i) {
         if (eventTriggers[i]) {
            saveBuffer[80] += 1 << i;
         }
      }

      for(int i = 0; i < 3; ++i) {
         if (chestFlags2[i]) {
            saveBuffer[81] += 1 << (7 + i);
         }
         if (bossFlags[i]) {
            saveBuffer[81] += 1 << (4 + i);
         }
      }
      for(int i = 0; i < 4; ++i) {
         if (shopFlags[i]) {
            saveBuffer[81] += 1 << i;
         }
      }

      saveBuffer[82] = dialogTimer;
      saveBuffer[83] = bonusDone ? 1 : 0;
      saveBuffer[84] = charBuf;
      saveBuffer[85] = bonusCount;
      saveBuffer[86] = bonusTimer;
      saveBuffer[87] = bonusX;
      saveBuffer[88] = fieldX;
      saveBuffer[89] = unlockBits;

      RecordStore recordStore = null;
      ByteArrayOutputStream byteArrayOutputStream = null;
      DataOutputStream dataOutputStream = null;
      try {
         // Deleting first means the reopened store is new and empty. The record-count test then
         // finds nothing to delete, and the new record gets id 1, the id that the loaders read.
         if (deleteStore(new StringBuffer().append("PC").append(menuSelect).toString())) {
            recordStore = RecordStore.openRecordStore(new StringBuffer().append("PC").append(menuSelect).toString(), true);
            if (recordStore.getNumRecords() > 0) {
               recordStore.deleteRecord(1);
            }
         } else {
            recordStore = RecordStore.openRecordStore(new StringBuffer().append("PC").append(menuSelect).toString(), true);
         }
         byteArrayOutputStream = new ByteArrayOutputStream();

         dataOutputStream = new DataOutputStream(byteArrayOutputStream);
         // Only slots 0 to 89 are written; the last two slots of the 92-int buffer stay in memory
         // only.
         for(int i = 0; i < 90; ++i) {
            dataOutputStream.writeInt(saveBuffer[i]);
         }
         dataOutputStream.writeBoolean(musicOn);
         dataOutputStream.writeBoolean(isSpecialNpc);

         for(int i = 0; i < doorFlags.length; ++i) {
            dataOutputStream.writeBoolean(doorFlags[i]);
         }

         byte[] byteArray = byteArrayOutputStream.toByteArray();
         byteArrayOutputStream.close();
         if (recordStore.getNumRecords() != 0) {
            recordStore.addRecord(byteArray, 0, byteArray.length);
         } else {
            logDebug("没有记录并存储");
            recordStore.addRecord(byteArray, 0, byteArray.length);
         }
         recordStore.closeRecordStore();
         saveDataResult = 1;
      } catch (Exception exception) {
         try {
            if (recordStore != null) {
               recordStore.closeRecordStore();
            }
            if (byteArrayOutputStream != null) {
               byteArrayOutputStream.close();
            }
            byteArrayOutputStream = null;
            dataOutputStream = null;
            recordStore = null;
         } catch (Exception e1) {
         }
      }
      return saveDataResult;
   }

   /**
    * Returns true when a store of that name existed and was removed, and false on any exception, a
    * missing store included.
    */
   public boolean deleteStore(String storeName) {
      try {
         RecordStore.deleteRecordStore(storeName);
         return true;
      } catch (Exception e) {

      }
      return false;
   }

   /**
    * Reads 90 ints from record 1 of store PC0 into saveBuffer and returns 1, or returns 0 when the
    * store has no record. Opening with true creates the store if it is absent, so a first run
    * leaves an empty PC0 behind.
    */
   public int loadGame() { //PC0游戏存档
      RecordStore recordStore = null;
      ByteArrayInputStream byteArrayInputStream = null;
      DataInputStream dataInputStream = null;
      int loadDataResult = 0;
      try {
         recordStore = RecordStore.openRecordStore("PC0", true);
         if (recordStore.getNumRecords() > 0) {
            logDebug("111111");
            try {
               byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
               dataInputStream = new DataInputStream(byteArrayInputStream);
               //读取存档90个Int值
               for(loadDataResult = 0; loadDataResult < 90; ++loadDataResult) {
                  saveBuffer[loadDataResult] = dataInputStream.readInt();
               }
               byteArrayInputStream.close();
               loadDataResult = 1;
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         recordStore.closeRecordStore();
      } catch (Exception e) {
         try {
            if (recordStore != null) {
               recordStore.closeRecordStore();
            }
            if (byteArrayInputStream != null) {
               byteArrayInputStream.close();
            }
            byteArrayInputStream = null;
            dataInputStream = null;
            recordStore = null;
         } catch (Exception e1) {
         }
      }
      return loadDataResult;
   }

   /**
    * Same as loadGame but for store PC3. Any read failure goes to the outer catch and returns 0.
    */
   public int loadAutoSave() { //PC3游戏存档
      RecordStore recordStore = null;
      ByteArrayInputStream byteArrayInputStream = null;
      DataInputStream dataInputStream = null;
      int result = 0;
      try {
         recordStore = RecordStore.openRecordStore("PC3", true);
         if (recordStore.getNumRecords() > 0) {
            byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
            dataInputStream = new DataInputStream(byteArrayInputStream);
            for(int i = 0; i < 90; ++i) {
               saveBuffer[i] = dataInputStream.readInt();
            }
            byteArrayInputStream.close();
            result = 1;
         }
         recordStore.closeRecordStore();
      } catch (Exception e) {
         try {
            if (recordStore != null) {
               recordStore.closeRecordStore();
            }

            if (byteArrayInputStream != null) {
               byteArrayInputStream.close();
            }

            byteArrayInputStream = null;
            dataInputStream = null;
            recordStore = null;
         } catch (Exception e1) {
         }
      }
      return result;
   }

   public void onSoundChange(int flag) {
   }

   //画出剪切到屏幕范围内的图像
   public void drawClippedImage(Image image, int clipX, int clipY, int clipWidth, int clipHeight, int imgX, int imgY, int anchor) {
      // A null image draws nothing, so strips that were never loaded are skipped without error.
      if (image == null) {
         return;
      }
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      // Offsets the image so that the region starting at (imgX, imgY) lands at (clipX, clipY). For
      // example, a frame at imgX=32 drawn at clipX=10 puts the image origin at -22.
      graphics.drawImage(image, clipX - imgX, clipY - imgY, 0);
      graphics.setClip(0, 0, screenWidth, screenHeight);
   }

   // 按全局行号从对应的文本资源中读出一行
   public String readTextLine(int lineIndex) {
      InputStream inputStream = null;
      byte[] lineBytes = null;
      int lineCount = 0;
      int pos = 0;
      try {
         if (lineIndex < 299) {
            inputStream = this.getClass().getResourceAsStream("/txt/t0");
         } else if (lineIndex < 596) {
            lineIndex -= 299;
            inputStream = this.getClass().getResourceAsStream("/txt/t1");
         } else if (lineIndex >= 2000) {
            lineIndex -= 2000;
            inputStream = this.getClass().getResourceAsStream("/txt/t4");
         } else if (lineIndex > 1000) {
            lineIndex -= 1001;
            inputStream = this.getClass().getResourceAsStream("/txt/t3");
         } else {
            inputStream = this.getClass().getResourceAsStream("/txt/t2");
            lineIndex -= 596;
         }
         // available() is used as the resource size, and the whole resource is read on every call.
         System.out.println(new StringBuffer().append("in.available()==").append(inputStream.available()).toString());
         byte[] textData = new byte[inputStream.available()];
         inputStream.read(textData, 0, textData.length);
         pos = 0;
         int i;
         while(true) {
            if (textData[pos] == 10) {
               ++lineCount;
            }

            if (lineIndex == lineCount) {
               if (pos != 0) {
                  ++pos;
               }

               // A line ends at '\n', '\r' or the end of the resource, so CRLF files give lines
               // without the '\r'.
               for(i = 0; pos + i < textData.length && textData[pos + i] != '\n' && textData[pos + i] != '\r'; ++i) {
               }
               lineBytes = new byte[i];

               for(i = 0; i < lineBytes.length; ++i) {
                  lineBytes[i] = textData[pos + i];
               }
               inputStream.close();
               break;
            }
            ++pos;
         }
      } catch (Exception e) {
         lineBytes = null;
      }

      if (lineBytes == null) {
         return this.blankText;
      } else {
         try {
            // Decodes the bytes as UTF-8; if decoding fails, areaName is returned.
            return new String(lineBytes, "UTF-8");
         } catch (Exception e) {
            e.printStackTrace();
            return this.areaName;
         }
      }
   }

   /**
    * Reads until read() returns -1, storing every value including the final -1, then copies all
    * but that last byte. At most 2999 data bytes fit in the 3000-byte buffer.
    */
   public byte[] readAllBytes(InputStream inputStream)
   {
      int i = 0;
      int nextByte = 0;
      byte[] buffer = new byte[3000];

      while(nextByte != -1)
      {
         try {
            nextByte = inputStream.read();
         } catch (Exception e) {

         }
         buffer[i++] = (byte)nextByte;
      }
      byte[] data = new byte[i - 1];
      System.arraycopy(buffer, 0, data, 0, i - 1);
      return data;
   }

   /**
    * Reads /txt/<name>.AliothTXT: a short count followed by that many strings in
    * DataOutputStream.writeUTF format. Returns null when the resource is missing or unreadable; a
    * failure partway returns the array with its later entries null.
    */
   public String[] loadTextTable(String fileName) {
      String[] result = null;
      try {
         DataInputStream dataInputStream = null;
         try {
            dataInputStream = new DataInputStream(this.getClass().getResourceAsStream(new StringBuffer().append("/txt/").append(fileName).append(".AliothTXT").toString()));
            short stringNum = dataInputStream.readShort();
            result = new String[stringNum];
            for(int i = 0; i < stringNum; ++i) {
               result[i] = dataInputStream.readUTF();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (dataInputStream != null) {
            dataInputStream.close();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return result;
   }
}
