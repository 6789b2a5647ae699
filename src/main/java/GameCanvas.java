import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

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

    int tick;
    final int codeLimit = code20;
    final int screenWidth;
    final int screenHeight;
    final int centerX;
    final int centerY;
    Thread thread;
    Image backgroundImage2;
    Image backgroundImage;
    Image splashImage;
    Image[] invenImages;
    int selectedItem = -1;
    int scrollX;
    int[] flags = new int[48];
    int counter;
    int lastKey;
    Image[] effectImages;
    Image[] iconImages;
    boolean[] eventFlags = new boolean[60];
    int[] itemCounts = new int[15];
    Image[] partImages;
    Image[] charImages;
    Image[] charImages2;
    Image[] textImages;
    int heroX;
    int heroY;
    int mapWidth = 3;
    int heroDir;
    int animFrame;
    int moveState;
    int keyCode;
    int offsetY;
    int stage;
    int bonusFlag;
    int attemptCount;
    int eventId;
    int screenState;
    int version;
    Graphics graphics;
    public static DirectGraphics directGraphics;
    int startTime;
    Image[] titleImages;
    int keyReady;
    int spacing;
    Random random = new Random();
    int areaId;
    int cameraX;
    int cursor;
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
    int autoSaveFlag;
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
    int curIndex = -1;
    int curState = -1;
    boolean[] chestFlags = new boolean[2];
    boolean[] doorFlags = new boolean[2];
    boolean[] eventTriggers = new boolean[10];
    boolean[] shopFlags = new boolean[4];
    boolean[] bossFlags = new boolean[3];
    boolean[] chestFlags2 = new boolean[] {true, true, true};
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
    int hintIndex;
    int extraCount;
    int mapRow;
    int splashStage = -1;
    int heroLevel = 1;
    int originX;
    int eventStep;
    int originY;
    int keyPage = 2;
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
    boolean busy;
    int dialogLength;
    int charBuf;
    int bonusCount;
    int bonusTimer;
    int bonusX;
    int bonusY;
    int fieldX;
    Image background;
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
    public int passcodeDigits;
    boolean musicPlaying;
    boolean menuOpen;
    boolean popupOpen;
    int menuHeight;
    int menuOffset;
    int dialogBoxWidth;
    int dialogBoxHeight;
    int viewWidth = 176;
    int viewHeight = 220;
    int itemGap = 19;
    int labelY = 0;
    int menuY = 40;
    int menuX;
    int menuWidth;
    int visibleRows = 4;
    String speedLabel = "\u901f\u5ea6";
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
    int scrollLimit = 150;
    int scrollStep = 35;
    int introX;
    int introY;
    public int ending;
    int animTick;
    int introSpeed = 20;
    boolean introActive;
    int creditsY;
    int creditsX;
    int creditsSpacing = 60;
    int creditsLineHeight = 19;
    int animCount;
    int animDelay;
    int animIndex;
    int animPhase;
    int pendingFlag;
    public byte[][] sceneData = new byte[][] {{6, 10, 7, 5, 4}, {5, 4, 3, 13, 4}};
    public long seed = System.currentTimeMillis();
    /**
     * Chosen once at construction as 0 or 1 from the clock.
     */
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
    String[] helpLines = new String[] {"\u79fb\u52a8:\u65b9\u5411\u952e/2/4", "/6/8\u952e",
            "(\u5de6/\u53f3\u63092\u6b21\u952e\u8dd1\u52a8)", "\u7269\u54c1\u4f7f\u7528/\u62fe\u53d6",
            ":\u786e\u8ba4\u952e/5\u952e", "\u7269\u54c1\u680f:*", "\u5de6\u8f6f\u952e:\u83dc\u5355/\u786e\u5b9a",
            "\u53f3\u8f6f\u952e:\u6682\u505c/\u8fd4\u56de"};

    public GameCanvas(PCMIDlet midlet) {
        // Create the game canvas.
        this.midlet = midlet;
        // Switch into fullscreen mode.
        setFullScreenMode(true);
        // Cache the screen dimensions.
        screenWidth = 176;
        screenHeight = 208;
        // offsetX becomes -104, half the screen height negated.
        offsetX = -screenHeight >> 1;
        bottomEdge = screenHeight;
        centerX = screenWidth >> 1;
        centerY = screenHeight >> 1;
        // Font.getFont(0, 0, 8) is the system face, plain style, small size.
        font = Font.getFont(0, 0, 8);
        lineHeight = font.getHeight();
        // The width of one CJK glyph is used as the fixed character width when centering Chinese
        // labels.
        charWidth = font.charWidth('\u6b22');
        spacing = lineHeight;
        // When loadAutoSave returns 1, slots 2 to 6 are read as energy, cursorPos and savedSlots.
        // restoreState reads the same slots as flags[12..16], so their meaning depends on which
        // loader filled saveBuffer.
        if(loadAutoSave() == 1){
            energy = saveBuffer[2];
            cursorPos = saveBuffer[3];
            savedSlots[0] = saveBuffer[4];
            savedSlots[1] = saveBuffer[5];
            savedSlots[2] = saveBuffer[6];
        }
        try{
            // If the banner is missing, bottomBanner stays null.
            bottomBanner = Image.createImage("/0.png");
        }catch (IOException e){
        }
        tick = 0;
        loadTitleImage();
        // screenState is set before the thread starts, so the first frame draws the logo fade.
        screenState = code1;
        // Start the game loop.
        thread = new Thread(this);
        thread.start();
    }

    public Image loadImage(String name) {
        Image image = null;
        try {
            // For example, name "hero" loads "/img/hero.png". On failure this only logs and
            // returns null.
            image = Image.createImage(new StringBuffer().append("/img/").append(name).append(".png").toString());

        }catch (Exception e){
            logDebug(new StringBuffer().append("can't load").append(name).toString());
        }
        return image;
    }
    public void restoreState() {
        areaId = saveBuffer[0];
        stage = saveBuffer[1];
        for(int i=0;i<=35;i++)
            flags[12+i] = saveBuffer[i+2];
        for(int i=0;i<=11;i++)
            flags[i] = saveBuffer[i+38];
        heroX = saveBuffer[50];
        heroY = saveBuffer[51];
        cameraX = saveBuffer[52];
        cursor = saveBuffer[53];
        stepCount = saveBuffer[54];
        itemBits = saveBuffer[55];
        equipBits = saveBuffer[56];
        charmBits = saveBuffer[57];
        fadeTimer = saveBuffer[58];
        for(int i=0;i<15;i++)
            itemCounts[i] = saveBuffer[i+59];
        attemptCount = saveBuffer[74];
        bossDefeats = saveBuffer[75];
        // Unpack the bit flags stored in the save buffer.
        bossDefeated = true;
        hasArmor = true;
        exitPending = true;
        // itemBits packs three flags: 8 is exitPending, 4 is hasArmor, 2 is bossDefeated. The
        // first test runs before any modulo, so any value of 8 or more sets exitPending. For
        // example, 6 gives exitPending false, hasArmor true and bossDefeated true.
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
        // equipBits keeps only its low three bits: 4 is hasKey, 2 is hasBoots, 1 is gameStarted.
        // For example, 5 gives hasKey and gameStarted.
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
        // Only the low two bits of charmBits count: 2 is chestOpened, 1 is hasShield.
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
        // Every event flag starts true and is cleared by its zero bit. 15 counts times 4 bits
        // fills all 60 entries.
        for(int i=0;i<eventFlags.length;i++)
            eventFlags[i] = true;

        // Each itemCounts entry holds four flags, highest bit first. For example, itemCounts[2] =
        // 5 clears eventFlags[8] and [10] and leaves [9] and [11] set. The counts are reduced in
        // place, so afterwards each one holds only 0 or 1.
        for(int i=0;i<15;i++){
            if (itemCounts[i] < 8) {
                eventFlags[i*4] = false;
            }
            itemCounts[i] %= 8;
            if (itemCounts[i] < 4) {
                eventFlags[i*4+1] = false;
            }
            itemCounts[i] %= 4;
            if (itemCounts[i] < 2) {
                eventFlags[i*4+2] = false;
            }
            itemCounts[i] %= 2;
            if (itemCounts[i] < 1) {
                eventFlags[i*4+3] = false;
            }
        }
        edgeBlocked = (saveBuffer[76]==1);
        paused = (saveBuffer[77]==1);
        curIndex = saveBuffer[78];
        curState = saveBuffer[79];
        // Slot 80 holds bit 12 for hasSword and bit 10 for flashOn, then bits 9 to 0 for
        // eventTriggers[9..0]. flashOn tests the remainder below 4096, so any remainder of 1024 or
        // more sets it.
        hasSword = (saveBuffer[80]>=4096);
        saveBuffer[80] %= 4096;
        flashOn = (saveBuffer[80]>=1024);
        saveBuffer[80] %= 1024;
        // Slots 80 and 81 are consumed by these modulo steps and end at 0. Calling restoreState
        // again without reloading saveBuffer reads every one of these flags as false.
        for(int i=9;i>-1;i--){
            eventTriggers[i] = (saveBuffer[80]>=(1<<i));
            saveBuffer[80] %= (1<<i);
        }
        // Slot 81 holds bits 9 to 7 for chestFlags2[2..0], bits 6 to 4 for bossFlags[2..0] and
        // bits 3 to 0 for shopFlags[3..0]. For example, 144 sets only chestFlags2[0] and
        // bossFlags[0]. This overwrites chestFlags2's all-true initial value.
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
        bonusY = saveBuffer[89];
        // eventStep is reset on every restore rather than read from the save.
        eventStep = 20;


    }

    // sleep執行緒延遲(毫秒)
    public void run() {
        while(true) {
            // animTick cycles 0 to 99. The loop never ends, so each frame is paced only by this
            // sleep.
            animTick = (animTick+1)%100;
            repaint();
            try {
                // Frame delay is 60 - 20 * speedLevel: 0 gives 60 ms, 1 gives 40 ms, 2 gives 20
                // ms. At 3 or more there is no delay, because a negative sleep throws and the
                // exception is ignored.
                Thread.sleep(60 - speedLevel * 20);
            } catch(Exception msg) {
            }
        }
    }
    public void paint(Graphics g){
        graphics = g;           // 取得绘图变数
        // directGraphics is rebuilt from each frame's Graphics and kept static so other classes
        // draw through the current one.
        directGraphics = DirectUtils.getDirectGraphics(g);
        g.setFont(font);
        g.fillRect(0,0,screenWidth,screenHeight);
        // While busy, the per-frame state updates below are skipped, but the current screen is
        // still drawn.
        if(!busy){
            if(bonusFlag>0)
                bonusFlag--;
            // tick runs -69 to -36 here, which is 34 frames, so cameraX moves 68 pixels left in
            // these stages.
            if((stage==code9||stage==code12||stage==13)&&tick>-70&&tick<-35){
                cameraX-=2;
            }else if(stage==27&&screenState==7){
                heroDir = 6;
                heroLevel = 1;
                keyReady = 0;
                canMove = true;
            }else if((stage==32||stage==33||stage==35)&&cameraX<-475)
                cameraX = -475;
            else if(stage==28&&screenState==7){
                heroDir = 6;
                heroLevel = 1;
                keyReady = 0;
                canMove = true;
                // While tick is still negative in stage 28, this overrides the lines above and
                // keeps the hero frozen.
                if(tick<0){
                    animFrame = 0;
                    keyReady = 1;
                    canMove = false;
                }
            }
            if (keyReady == 0&&canMove) {
                updateMovement();
            }

            if(holdFlag){
                // Once holdFlag is set, it clears on the ninth frame, when autoSaveFlag passes 7.
                if(autoSaveFlag>7){
                    autoSaveFlag = 0;
                    holdFlag = false;
                }
                else autoSaveFlag++;
            }

            // tick stops while screenState is 10 or 9, so timed events resume where they left off
            // after a pause.
            if(screenState!=code10&&screenState!=9)
                tick++;

            eventStep++;
            // A nonzero buffer counts up and wraps to 0, where it stays. Set to 1, it reads 2, 3,
            // 4 and then 0.
            if(buffer!=0) {
                buffer++;
                buffer%=5;
            }
        }
        // Every case returns after drawing. A state not listed shows only the fillRect above.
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
                drawLevelSelect();
                return;

            case code6:
                drawGameOver();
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
                renderFrame();
                return;
            case 11:
                if (graphics == null){
                    graphics = g;
                }
                drawSplashFade();
                return;

            case 12:
                drawSaveResult(resultCode);
                // This exit depends on tick advancing, which happens because state 12 is not one
                // of the frozen states.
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
                drawGameOver();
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
    public void drawPortraits() {
        for(int i=0;i<3;i++){
            if(portraits[i]==null){
                try {
                    // The portraits load from /13.png to /15.png on every frame and are released
                    // after drawing, so they never stay in memory between frames.
                    portraits[i] = Image.createImage("/"+(i+13)+".png");
                } catch (IOException e) {
                }
            }
        }
        graphics.setColor(0x00,0x00,0x00);
        // The 240x320 fill covers the whole 176x208 screen.
        graphics.fillRect(0,0,240,320);
        // Portraits are placed at the center, bottom-right and bottom-left.
        graphics.drawImage(portraits[0],screenWidth/2 - portraits[0].getWidth()/2,screenHeight/2 - portraits[0].getHeight()/2,0);
        graphics.drawImage(portraits[1],screenWidth - portraits[1].getWidth(),screenHeight - portraits[1].getHeight(),0);
        graphics.drawImage(portraits[2],0,screenHeight - portraits[2].getHeight(),0);
        for(int i=0;i<3;i++){
            portraits[i] = null;
        }
    }
    public void drawExitConfirm() {
        graphics.setColor(0x00,0x00,0x00);
        graphics.fillRect(0,0,240,320);
        graphics.setColor(0xff,0xff,0xff);
        graphics.drawString("\u662f\u5426\u9000\u51fa",screenWidth/2 - graphics.getFont().stringWidth("\u662f\u5426\u9000\u51fa")/2,screenHeight/2 - graphics.getFont().getHeight()/2,0);
        graphics.drawString("\u662f",0,screenHeight- graphics.getFont().getHeight(),0);
        graphics.drawString("\u5426",screenWidth - graphics.getFont().stringWidth("\u662f"),screenHeight- graphics.getFont().getHeight(),0);
    }
    private void drawPauseMenu() {
        // With a 40x25 box, this gives pauseX = 68 and pauseY = 91.
        pauseX = (screenWidth-pauseWidth)/2;
        pauseY = (screenHeight-pauseHeight)/2;
        // The scene is drawn first so the pause box overlays it.
        drawScene2();
        drawScene();
        drawFramedRect(341337,5466248,pauseX,pauseY,pauseWidth,pauseHeight);
        // The label is centered as two characters wide, using charWidth.
        drawColoredString(0xffffff,"\u6682\u505c",pauseX+(pauseWidth-(charWidth*2))/2,pauseY+(pauseHeight-lineHeight)/2,0);
    }
    public void loadTitleImage(){
        // References to unused screen images are dropped before System.gc() so that memory can be
        // reclaimed. The arrays start empty and are filled elsewhere.
        splashImage = null;
        charImages = new Image[50];
        try{
            backgroundImage = Image.createImage("/img/title.png");
        }catch (Exception e){
        }
        System.gc();
    }
    public void loadMenuImages(){
        // The title background is dropped so only the menu images remain loaded.
        backgroundImage = null;
        charImages = new Image[50];
        invenImages = new Image[7];
        effectImages = new Image[9];
        partImages = new Image[34];
        charImages2 = new Image[23];
        textImages = new Image[26];
        try{
            backgroundImage2 = Image.createImage("/img/menu.png");
            background = Image.createImage("/img/mark.png");
        }catch (Exception e){
        }
        System.gc();
    }
}
