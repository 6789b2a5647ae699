import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Key handlers read keyCode: -1 to -4 are up, down, left and right, -5 the centre select key, -6
 * and -7 the left and right soft keys, 48 to 57 the digits 0 to 9, 42 star and 35 pound.
 */
public class GameCanvas extends FullCanvas implements Runnable  // 继承FullCanvas并在键盘事件部分添加功能
{
    public PCMIDlet midlet;
    final byte variant;
    int actionTimer;
    int selectedItem;
    int scrollPage;
    /**
     * Entries from index 12 hold the item in each key slot, -1 when empty.
     */
    int[] slotData;
    int keyPage; //当前在第几页
    int maxKeyPage;
    boolean[] itemOwned;
    int heroX;
    int heroY;
    int moveScale;
    int moveDir;
    int animFrame;
    int dialogIndex;
    int dialogLength;
    int eventId;
    int stage;
    int collectedCount;
    int keyCode;
    int screenState;
    int lastState;
    int menuSelect;
    Random random;
    int areaId;
    int cursor;
    int sceneState;
    boolean areaEventShown;
    int leftBound;
    int rightBound;
    boolean screenDirty;
    boolean canMove;
    boolean storySeen;
    int tick;
    int currentSpeaker;
    boolean eventLocked;
    int speakerOffset;
    int itemMode;
    int effectTimer;
    int effectType;
    boolean effectLoop;
    Image itemImage;
    /**
     * firstItem and secondItem are the two picks, -1 when free.
     */
    int firstItem;
    int secondItem;
    boolean[] eventFlags;
    boolean[] unlockedFlags;
    boolean showItem;
    int[] counters;
    boolean active;
    int counter;
    int frameCount;
    int nextSpeaker;
    int itemCount;
    int menuChoice;
    int cursorIndex;
    int moveMode;
    int talkState;
    int menuFlag;
    boolean rebuilding;
    int level;
    Image background;
    String[] operationNames;
    int textOffset;
    int operationCount;
    String message;
    int passcodeMode;
    String[] dialogLines;
    public int rollValue;
    public int passcodeState;
    public int cursorPos;
    public Image[] images;  //passcode
    public int[] passcodeDigits;
    public String enteredPasscode;
    public int digitCount;
    public int moveStep;
    public int lastSelectedItem;
    boolean emptyPending;
    boolean emptyShown;
    int focusIndex;
    int retryCount;
    int extraState;
    boolean inBattle;
    String itemHint;
    public int storyId;

    /**
     * Seven entries; -6 starts the intro from any entry. Entries 2 and 6 both open screen 66 and
     * differ only in passcodeMode.
     */
    public void moveMenuCursor() {

        // 在子菜单中处理箭头键
        switch (keyCode) {
            case -6:
                startIntro();
                break;
            case -5:
            case 53:
                // 确定选择
                switch (menuSelect) {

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
            case -2:
            case 56:
                // 向下移动
                menuSelect++;
                menuSelect %= 7;
                break;
            case -1:
            case 50:
                // 向上移动
                menuSelect--;
                if (menuSelect < 0) {
                    menuSelect += 7;
                }
                break;
        }
    }

    public void handlePasscode() {

        // Digits are recorded before the key switch runs, so keys 2 and 8 also toggle menuSelect
        // below.
        if (keyCode >= 48 && keyCode <= 57) {
            // 仅在输入密码阶段记录数字
            if ((passcodeState == 9) && (digitCount < 6)) {
                digitCount++;
                enteredPasscode += (keyCode - 48);
            }
        }

        switch (keyCode) {
            case -7:
                // Right soft key: from state 0 it leaves to screen 2 with entry 6 highlighted, and
                // in state 6 it does nothing. Otherwise it reverts the cursorPos step of the
                // current state and returns to state 0.
                if (passcodeState == 0) {
                    screenState = 2;
                    menuSelect = 6;
                    return;
                }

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

            case -5:
                if (passcodeState == 0) {
                    if (menuSelect == 0) {
                        // rollValue % 2 == 1 tests its low bit, and cursorPos must be even to take
                        // a step of 1. Otherwise an even rollValue gives state 3, and an already
                        // odd cursorPos gives state 4.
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
                        if (menuFlag == 1) {
                            // rollValue / 2 == 1 holds only for 2 and 3, and in the same way
                            // cursorPos must not be 2 or 3.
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
                    // Only the stepping states 1 and 2 reset the choice to the first entry.
                    if (passcodeState < 3) {
                        menuSelect = 0;
                    }
                    return;
                }

                // Every state from 3 upward except 10 stops here, and only state 9 with six digits
                // runs the check. So only states 1, 2 and 10 reach the code below.
                if (passcodeState >= 3 && passcodeState != 10) {
                    // 输入了6位数字，进入确认阶段
                    if ((passcodeState == 9) && (digitCount == 6)) {
                        // Expected entry, two digits per drawn value: its position within its
                        // group, then the group number. Values below 9 give (value+1, 1), 9 to 14
                        // give (value-8, 2), 15 and up give (value-14, 3). Example: draws 4, 12
                        // and 17 expect the digits 5 1 4 2 3 3.
                        int[] enteredPasscodeInt = new int[6];
                        int[] result = new int[6];
                        for (int i = 0; i < 6; i++) {
                            // Every character comes from keys 48 to 57, so parseInt cannot fail,
                            // and digitCount == 6 guarantees six characters.
                            enteredPasscodeInt[i] = Integer.parseInt(enteredPasscode.substring(i, i + 1));
                        }

                        for (int i = 0; i < 3; i++) {
                            if (passcodeDigits[i] < 9) {
                                result[i * 2] = passcodeDigits[i] + 1;
                            } else if (passcodeDigits[i] < 15) {
                                result[i * 2] = passcodeDigits[i] - 9 + 1;
                            } else {
                                result[i * 2] = passcodeDigits[i] - 15 + 1;
                            }
                        }

                        for (int i = 0; i < 3; i++) {
                            if (passcodeDigits[i] < 9) {
                                result[i * 2 + 1] = 1;
                            } else if (passcodeDigits[i] < 15) {
                                result[i * 2 + 1] = 2;
                            } else {
                                result[i * 2 + 1] = 3;
                            }
                        }

                        // The first mismatch gives state 11. Reaching index 5 without one means
                        // all six matched, which gives state 10 and resets menuSelect.
                        for (int i = 0; i < 6; i++) {
                            if (result[i] != enteredPasscodeInt[i]) {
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

                // With the first entry chosen, state 2 starts passcode entry, while states 1 and
                // 10 move to state 6.
                if (menuSelect == 0) {
                    if (passcodeState != 1 && passcodeState != 10) {
                        // 进入密码输入阶段
                        passcodeState = 9;
                        // Fills dialogLines 0 to 19, so the array must hold at least 20 entries.
                        dialogLines[0] = "A";
                        dialogLines[1] = "B";
                        dialogLines[2] = "C";
                        dialogLines[3] = "J";
                        dialogLines[4] = "K";
                        dialogLines[5] = "L";
                        dialogLines[6] = "S";
                        dialogLines[7] = "T";
                        dialogLines[8] = "U";
                        dialogLines[9] = "D";
                        dialogLines[10] = "E";
                        dialogLines[11] = "F";
                        dialogLines[12] = "M";
                        dialogLines[13] = "N";
                        dialogLines[14] = "O";
                        dialogLines[15] = "G";
                        dialogLines[16] = "H";
                        dialogLines[17] = "I";
                        dialogLines[18] = "P";
                        dialogLines[19] = "Q";
                        // Three draws from increasing ranges. The confirmation step turns each
                        // into two expected digits, grouped at the thresholds 9 and 15.
                        passcodeDigits = new int[3];
                        passcodeDigits[0] = randomInRange(0, 7);
                        passcodeDigits[1] = randomInRange(7, 15);
                        passcodeDigits[2] = randomInRange(15, 20);
                        digitCount = 0;
                        enteredPasscode = new String();
                        // On a load failure the array stays allocated with null entries, and entry
                        // goes on without the images.
                        try {
                            images = new Image[2];
                            images[0] = Image.createImage("/img/passcode.png");
                            images[1] = Image.createImage("/img/event.png");
                        } catch (Exception e) {
                            // 图片加载失败时忽略
                        }
                        break;
                    }
                    passcodeState = 6;
                    break;
                }

                // The second entry reverts the step of the current state, as the soft key does,
                // and returns to state 0.
                if (passcodeState == 1) {
                    menuSelect = 0;
                    cursorPos--;
                } else if (passcodeState == 2 || passcodeState == 10) {
                    menuSelect = 1;
                    cursorPos -= 2;
                }
                passcodeState = 0;
                break;

            case -2:
            case -1:
            case 50:
            case 56:
                // There are only two entries, so any vertical key flips between them.
                menuSelect = (menuSelect == 0) ? 1 : 0;
                break;
        }
    }

    public void cycleTabs() {
        switch (keyCode) {
            case -4:
            case 54:
                focusIndex = (focusIndex + 1) % 3;
                break;
            case -3:
            case 52:
                // Adding 2 modulo 3 steps back without going negative: 0 becomes 2.
                focusIndex = (focusIndex + 2) % 3;
                break;
            case -7:
                screenState = lastState;
                if (screenState == 2) {
                    onSoundChange(0);
                }
                break;
        }
    }

    public void loadOperationMenu() {
        switch (keyCode) {
            case -5:
            case 53:
                // Dropping the old table first lets it be reclaimed before the new one loads.
                operationNames = null;
                operationNames = loadTextTable("Operation");
                operationCount = operationNames.length;
                for (int i = 0; i < 8; i++) {
                    // Text lines 19 to 26 go into dialogLines 0 to 7.
                    dialogLines[i] = readTextLine(i + 19);
                }
                // 继续执行返回
            case -7:
                screenState = lastState;
                break;
        }
    }

    public void handleMainMenu() {

        switch (keyCode) {
            case -7:
                // The soft key and entry 0 both enter screen 7 with cursor taken from counter;
                // only entry 0 also resets actionTimer.
                cursor = counter;
                screenState = 7;
                break;
            case -5:
            case 53:
                // 确定选择
                switch (menuSelect) {

                    case 0: // 开始游戏
                        actionTimer = 0;
                        cursor = counter;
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

                    case 4:
                    // menuSelect is left unchanged, so it still tells entry 4 from 5 afterwards.
                    case 5:
                        menuChoice = 0;
                        screenState = 20;
                        break;
                }
                break;
            case -2:
            case 56:
                // 向下移动
                ++menuSelect;
                menuSelect %= 6;
                break;
            case -1:
            case 50:
                // 向上移动
                menuSelect--;
                if (menuSelect < 0) {
                    // Six entries, so up from 0 wraps to 5.
                    menuSelect = 6 - 1;
                }
                break;
        }
    }

    /**
     * menuChoice 0 acts on the menuSelect left by the previous menu: 4 returns to screen 2, 5 ends
     * the MIDlet, and any other value does nothing. Every branch returns, so confirming never
     * falls into the down case.
     */
    public void handleSubMenu() {
        switch (keyCode) {
            case -5:
            case 53:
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
                            ((MIDlet) midlet).notifyDestroyed();
                        }
                        return;

                    case 1:
                        screenState = 19;
                        return;

                    default:
                        return;
                }
            case -2:
            case 56:
                menuChoice++;
                if (menuChoice > 1) {
                    menuChoice = 0;
                }
                break;
            case -1:
            case 50:
                menuChoice--;
                if (menuChoice < 0) {
                    menuChoice = 1;
                }
                break;
        }
    }

    public void handleItemSelect() {

        cursorIndex = -1;

        // Keys 1 to 9 map to slots 0 to 8, and *, 0 and # below map to 9, 10 and 11, in keypad
        // order. Each keyPage shifts by one row of 3. Example: keyPage 1 and key 5 give
        // cursorIndex 7, read from slotData[19].
        if (keyCode >= 49 && keyCode <= 57) {
            cursorIndex = (keyCode - 49) + (keyPage * 3);
        }

        switch (keyCode) {
            case -7:
                itemHint = "";
                // Leaving with neither pick equal to 17 turns mode 77 into 100. Leaving with 17
                // picked and collectedCount at least 3 turns 100 back into 77.
                if (itemMode == 77 && firstItem != 17 && secondItem != 17) {
                    itemMode = 100;
                } else if (itemMode == 100 && (firstItem == 17 || secondItem == 17) && collectedCount >= 3) {
                    itemMode = 77;
                }
                screenState = 7;
                selectedItem = -1;
                scrollPage = 0;
                keyPage = 0;
                break;
            case -5:
                // Goes on only when item 20 is picked and was the last item selected. lastState
                // records this screen for the return from screen 17.
                if ((firstItem != 20 && secondItem != 20) || selectedItem != 20) {
                    break;
                }
                menuSelect = 0;
                lastState = screenState;
                screenState = 17;
                break;
            case -4:
                // Five items per page, so the last page is (itemCount - 1) / 5, and 11 items give
                // pages 0 to 2. Java division truncates toward zero, so 0 items give page 0 only.
                if (scrollPage < (itemCount - 1) / 5) {
                    scrollPage++;
                }
                break;
            case -3:
                if (scrollPage > 0) {
                    scrollPage--;
                }
                break;
            case -2:
                if (keyPage < maxKeyPage) {
                    keyPage++;
                }
                break;
            case -1:
                if (keyPage > 0) {
                    keyPage--;
                }
                break;
            case 35:
                cursorIndex = 11 + keyPage * 3;
                break;
            case 42:
                cursorIndex = 9 + keyPage * 3;
                break;
            case 48:
                cursorIndex = 10 + keyPage * 3;
                break;
        }

        if (cursorIndex > -1) {
            // An empty slot holds -1. Pressing one while a pick is free matches that free pick and
            // falls into the clearing branch, which then changes only dialogLines[0].
            if (firstItem != slotData[12 + cursorIndex] && secondItem != slotData[12 + cursorIndex]) {
                onSoundChange(14);
                if (slotData[12 + cursorIndex] != -1) {
                    // 最多同时选中两个物品，新选的替换较早的一个
                    if (firstItem == -1) {
                        firstItem = slotData[12 + cursorIndex];
                    } else if (firstItem != slotData[12 + cursorIndex] && firstItem != -1 && secondItem == -1) {
                        secondItem = slotData[12 + cursorIndex];
                    } else if (firstItem != slotData[12 + cursorIndex] && secondItem != slotData[12 + cursorIndex] && firstItem != -1 && secondItem != -1) {
                        firstItem = secondItem;
                        secondItem = slotData[12 + cursorIndex];
                    }
                    selectedItem = slotData[12 + cursorIndex];
                    showItemInfo();
                }
            } else {
                // 再次选中则取消选择
                if (firstItem == slotData[12 + cursorIndex]) {
                    // Dropping the first pick promotes the second; secondItem is cleared in both
                    // cases.
                    firstItem = secondItem;
                }
                secondItem = -1;
                dialogLines[0] = null;
            }
        }
    }

    public void handleItemBrowse() {
        // Keys 1 to 9 pick items 0 to 8 only when owned, and *, 0 and # below pick 9, 10 and 11.
        // Unowned keys leave the selection as it was.
        if (keyCode >= 49 && keyCode <= 57 && itemOwned[keyCode - 49]) {
            selectedItem = keyCode - 49;
            showItemInfo();
        }
        switch (keyCode) {
            case -7:
                selectedItem = -1;
                scrollPage = 0;
                screenState = 7;
                showItem = false;
                break;
            case -5:
                debugLog("item_sel" + selectedItem);
                if (selectedItem == 10) {
                    showItem = true;
                    if (!showItem) {
                        itemImage = null;
                    }
                }
                break;
            case -4:
                if (scrollPage < (itemCount - 1) / 5) {
                    scrollPage++;
                }
                break;
            case -3:
                if (scrollPage > 0) {
                    scrollPage--;
                }
                break;
            case 35:
                if (itemOwned[11]) {
                    selectedItem = 11;
                    showItemInfo();
                }
                break;
            case 42:
                if (itemOwned[9]) {
                    selectedItem = 9;
                    showItemInfo();
                }
                break;
            case 48:
                if (itemOwned[10]) {
                    selectedItem = 10;
                    showItemInfo();
                }
                break;
        }
        // lastSelectedItem survives between calls, so the sound plays once per change, including
        // the reset to -1 on leaving.
        if (selectedItem != lastSelectedItem) {
            onSoundChange(14);
        }
        lastSelectedItem = selectedItem;
    }

    /**
     * Available only from stage 3 on. Area 1 switches to area 10 and every other area to area 1,
     * each time placing the hero at (20, 30) with cursor 0.
     */
    public void handleMapSwitch() {
        if (stage <= 2) {
            return;
        }
        switch (keyCode) {
            case -6:
            case -5:
            case 53:
                // 在区域1与区域10之间切换
                if (areaId == 1) {
                    areaId = 10;
                    cursor = 0;
                    heroX = 20;
                    heroY = 30;
                    loadArea();
                    screenState = 7;
                    break;
                }
                areaId = 1;
                cursor = 0;
                heroX = 20;
                heroY = 30;
                loadArea();
                screenState = 7;
                break;
        }
    }

    public void handleDialog() {
        if (keyCode == 0) {
            return;
        }
        switch (keyCode) {
            case -7:
            case -5:
            case 53:
                // 还有未显示的对话行
                if (dialogIndex < dialogLength - 3) {
                    dialogIndex += 3;
                    showDialogLine(dialogIndex);
                    debugLog("i_speak:" + dialogIndex);
                    if (currentSpeaker != nextSpeaker) {
                        currentSpeaker = nextSpeaker;
                        // A new speaker restarts speakerOffset at -6.
                        speakerOffset = -6;
                    }
                    if (dialogIndex == 15 && eventId == 654 && !eventLocked) {
                        onSoundChange(10);
                    }
                    break;
                }
                // Returning here skips every check below, including eventLocked and the area 14
                // event.
                if (inBattle) {
                    screenState = 13;
                    return;
                }
                screenState = 7;
                if (emptyPending) {
                    debugLog("\u7a7a");
                    emptyShown = true;
                }
                if (stage == 5) {
                    if (isInRange(heroX, 42, 10, heroY, 48, 6)) {
                        screenState = 15;
                        areaId = 10;
                        loadArea();
                        heroX = 24;
                        heroY = 56;
                    }
                } else if (lastState == 13) {
                    // rebuilding is true only while setupScene runs for the return to screen 13.
                    rebuilding = true;
                    setupScene();
                    rebuilding = false;
                    screenState = 13;
                    actionTimer = 11;
                } else if (stage == 7) {
                    areaId = 10;
                    stage = 7;
                    screenState = 15;
                    actionTimer = 0;
                    loadArea();
                    return;
                }
                // A break lets the eventLocked and area 14 checks below run; the returns that
                // follow skip them.
                if (eventId == 767) {
                    talkState = 3;
                    eventId++;
                    break;
                }
                if (eventId == 911) {
                    onSoundChange(2);
                    setupScene();
                    screenState = 13;
                    actionTimer = 11;
                    break;
                }
                if (!eventLocked && (eventId == 2097 || eventId == 2112)) {
                    talkState = 0;
                    if (eventId == 2112) {
                        triggerStory(storyId);
                    }
                    break;
                }
                if (eventId == 87) {
                    // The progress values 1, 4, 8 and 32 are distinct powers of two. The third
                    // test reads storyId, not eventId.
                    setProgressFlag(1);
                    return;
                }
                if (eventId == 761) {
                    setProgressFlag(4);
                    return;
                }
                if (storyId == 77) {
                    setProgressFlag(8);
                    return;
                }
                if (eventId == 525) {
                    setProgressFlag(32);
                    return;
                }
                break;
            case 42:
                debugLog("i_speak" + dialogIndex + "i_speak_end" + dialogLength);
                break;
        }
        // Any nonzero key that reaches this point while eventLocked is set forces screen 7, even
        // right after turning a page.
        if (eventLocked) {
            screenState = 7;
        }
        // Event 8 starts once on reaching area 14, until areaEventShown is cleared.
        if (areaId == 14 && !areaEventShown) {
            startEvent(8);
            areaEventShown = true;
        }
    }

    /**
     * Movement is refused on screens 10 and 13, in moveMode 3 and 4, while any of eventFlags 0 to
     * 2 is set, and in stage 10. In timed stages it waits for actionTimer: -5 in stage 8, 15 in
     * stage 104, 0 in stages 9, 12 and 13. Since modes 3 and 4 never pass, each step below is 3
     * units, or 5 for mode 5 and above.
     */
    public void handleMovement() {
        // 对话、战斗或事件进行中不能移动
        if (screenState != 10 && screenState != 13 && (stage != 8 || actionTimer >= -5) && moveMode != 3 && moveMode != 4
                && !eventFlags[0] && !eventFlags[1] && !eventFlags[2] && stage != 10
                && (stage != 104 || actionTimer >= 15)
                && (stage != 9 && stage != 12 && stage != 13 || actionTimer >= 0 || actionTimer >= 0)) {
            // The left limit applies to heroX * moveScale: 25 by default, -16 in areas 7, 9, 12,
            // 13 and 14, -20 in area 8, -30 in area 11, each raised by 32 on an extended map.
            if (moveDir == 6) {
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
                if (isMapExtended()) {
                    leftBound += 32;
                }
                if (canMove && heroX * moveScale > leftBound) {
                    if (areaId == 10) {
                        // In area 10 the upper strip (heroY below 30) allows left steps only while
                        // heroX is at least 128, and right steps only while it is at most 165.
                        // This keeps heroX within 123 to 170 there.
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
                    // A left step never takes heroX below 0.
                    if (heroX < 0) {
                        heroX = 0;
                    }
                }
            } else if (moveDir == 9) {
                // 向右
                animFrame = (animFrame + 1) % 4;
                // Right limit: 880 in areas 1 and 10; 100 in areas 7, 9, 12 and 13; 110 in area 8;
                // 120 in area 11; 76 elsewhere, area 14 included. Each is raised by 32 on an
                // extended map.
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
                if (isMapExtended()) {
                    rightBound += 32;
                }
                if (canMove && heroX * moveScale < rightBound) {
                    debugLog("mov2:" + rightBound);
                    if (areaId == 10) {
                        if (heroY < 30) {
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
            } else if (moveDir == 0) {
                // 向上
                animFrame = (animFrame + 1) % 4;
                // In area 10 the hero may climb to heroY 10 inside the strip heroX 123 to 167, and
                // only to 43 elsewhere. Because of the early return, the story trigger at the top
                // fires only once this test fails: at heroY 10 or below in that strip, or with
                // canMove false.
                if (canMove && areaId == 10 && (heroX >= 123 && heroX < 168 ? heroY > 10 : heroY > 43)) {
                    if (moveMode <= 2) {
                        heroY -= 3;
                    } else if (moveMode >= 5) {
                        heroY -= 5;
                    }
                    return;
                }
                // The ternary covers the whole test. Area 11 with canMove limits the climb to
                // heroY above 43; every other case, canMove false included, uses heroY 33 or more.
                if ((canMove && areaId == 11) ? heroY > 43 : heroY >= 33) {
                    if (moveMode <= 2) {
                        heroY -= 3;
                    } else if (moveMode >= 5) {
                        heroY -= 5;
                    }
                }
                // 在区域1的门口进入对应的房间
                if (areaId == 1 && heroY <= 33) {
                    // Door windows exclude their ends. heroX 85 to 95, 111 to 121, 136 to 146, 161
                    // to 171 and 187 to 197 lead to areas 2 to 6; anywhere else returns without a
                    // change.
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
                    cursor = 0;
                    // Rooms start at (25, 60), which is inside the exit window checked on a down
                    // step (heroX 19 to 30, heroY 60 or more).
                    heroX = 25;
                    heroY = 60;
                    loadArea();
                } else if (areaId == 10 && heroY <= 28 && heroX > 138 && heroX < 156) {
                    if (!storySeen) {
                        triggerStory(3);
                    }
                } else if (areaId == 12 && isInRange(heroX, 50, 6, heroY, 32, 6)) {
                    if (stage < 29) {
                        actionTimer = 0;
                        screenState = 15;
                    } else {
                        startEvent(66);
                    }
                }
            } else if (moveDir == 3) {
                // 向下
                animFrame = (animFrame + 1) % 4;
                // Down limit: heroY * moveScale must stay below 178.
                if (canMove && moveScale * heroY < 178) {
                    if (moveMode <= 2) {
                        heroY += 3;
                    } else if (moveMode >= 5) {
                        heroY += 5;
                    }
                }
                // 从房间出口返回区域1
                if (areaId > 1 && areaId < 10 && heroY >= 60 && heroX >= 19 && heroX <= 30) {
                    // Each room returns the hero to heroY 33 beside its own door, with a matching
                    // cursor offset. Room 2 gives heroX 89, inside the 85 to 95 window, so an up
                    // step re-enters it. Rooms 7 to 9 also play sound 3 and set eventFlags 3 to 5;
                    // room 8 leaves actionTimer as it was.
                    if (areaId == 2) {
                        actionTimer = 0;
                        heroX = 89;
                        cursor = -162;
                    } else if (areaId == 3) {
                        actionTimer = 0;
                        heroX = 116;
                        cursor = -243;
                    } else if (areaId == 4) {
                        actionTimer = 0;
                        heroX = 141;
                        cursor = -318;
                    } else if (areaId == 5) {
                        actionTimer = 0;
                        heroX = 167;
                        cursor = -397;
                    } else if (areaId == 6) {
                        actionTimer = 0;
                        heroX = 191;
                        cursor = -467;
                    } else if (areaId == 7) {
                        onSoundChange(3);
                        actionTimer = 0;
                        eventFlags[3] = true;
                        heroX = 227;
                        cursor = -579;
                    } else if (areaId == 8) {
                        onSoundChange(3);
                        eventFlags[4] = true;
                        heroX = 251;
                        cursor = -649;
                    } else if (areaId == 9) {
                        onSoundChange(3);
                        actionTimer = 0;
                        eventFlags[5] = true;
                        heroX = 275;
                        cursor = -666;
                    }
                    areaId = 1;
                    heroY = 33;
                    loadArea();
                } else if (areaId > 10 && areaId < 15 && heroY >= 60 && heroX >= 19 && heroX <= 30) {
                    // 从房间出口返回区域10
                    if (areaId == 11) {
                        onSoundChange(3);
                        actionTimer = 0;
                        eventFlags[3] = true;
                        heroX = 204;
                        cursor = -507;
                    } else if (areaId == 12) {
                        onSoundChange(3);
                        actionTimer = 0;
                        eventFlags[4] = true;
                        heroX = 243;
                        cursor = -624;
                    } else if (areaId == 13) {
                        onSoundChange(3);
                        actionTimer = 0;
                        eventFlags[5] = true;
                        heroX = 270;
                        cursor = -666;
                    } else if (areaId == 14) {
                        heroX = 96;
                        cursor = -183;
                    }
                    areaId = 10;
                    heroY = 33;
                    loadArea();
                }
            }
        }
    }

    /**
     * Resets effectTimer to 0 on every call, even when an effect is already running.
     */
    public void startEffect(int effectType, boolean effectLoop) {
        this.effectType = effectType;
        effectTimer = 0;
        this.effectLoop = effectLoop;
    }
}
