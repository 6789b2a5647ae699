/*
 * Checks that a save made from the save screen reached from the inventory, and later loaded from
 * the in-game menu, restores area, position, camera, inventory slots and every packed flag group.
 * setProgress(true) writes a pattern in which each group holds both true and false bits.
 * setProgress(false) writes the opposite, so only a real load can bring the pattern back, and a
 * load that dropped, shifted or swapped bits fails assertProgress. The second test loads with no
 * save present and expects the empty notice.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Saving on screen 17 and loading on screen 6, through the running MIDlet. */
public class SaveLoadTest {

    /** eventTriggers 0, 1, 2, 6 and 8 lock the keys in play, so the test sets only these. */
    static final int[] FREE_TRIGGERS = {3, 4, 5, 7, 9};

    /** A new game with a progress state that has every packed flag group partly set. */
    static void setProgress(GameCanvas c, boolean on) {
        c.bossDefeated = on; c.hasArmor = !on; c.exitPending = on;          // itemBits
        c.gameStarted = !on; c.hasBoots = on; c.hasKey = on;                // equipBits
        c.hasShield = on; c.chestOpened = !on;                              // charmBits
        // With on true, the flags at multiples of 3 are set; with on false, all the others are, so
        // every flag differs between the two states.
        for (int i = 0; i < 60; i++) c.eventFlags[i] = on == (i % 3 == 0);  // eventFlagBits
        c.hasSword = on; c.flashOn = !on;                                   // slot 80
        for (int i : FREE_TRIGGERS) c.eventTriggers[i] = on == (i % 2 == 1);
        c.chestFlags2[1] = !on; c.chestFlags2[2] = on;                      // slot 81
        for (int i = 0; i < 3; i++) c.bossFlags[i] = on == (i != 1);
        for (int i = 0; i < 4; i++) c.shopFlags[i] = on == (i % 2 == 0);
        // flags 0..11 get 0, 7, …, 77 or all -1. Slots 12 and 13 are set by the tests themselves.
        for (int i = 0; i < 12; i++) c.flags[i] = on ? i * 7 : -1;
    }

    static void assertProgress(GameCanvas c) {
        assertArrayEquals(new boolean[] {true, false, true}, new boolean[] {c.bossDefeated, c.hasArmor, c.exitPending});
        assertArrayEquals(new boolean[] {false, true, true}, new boolean[] {c.gameStarted, c.hasBoots, c.hasKey});
        assertArrayEquals(new boolean[] {true, false}, new boolean[] {c.hasShield, c.chestOpened});
        for (int i = 0; i < 60; i++) assertEquals("eventFlags[" + i + "]", i % 3 == 0, c.eventFlags[i]);
        assertArrayEquals(new boolean[] {true, false}, new boolean[] {c.hasSword, c.flashOn});
        for (int i : FREE_TRIGGERS) assertEquals("eventTriggers[" + i + "]", i % 2 == 1, c.eventTriggers[i]);
        assertArrayEquals(new boolean[] {false, true}, new boolean[] {c.chestFlags2[1], c.chestFlags2[2]});
        assertArrayEquals(new boolean[] {true, false, true}, c.bossFlags);
        assertArrayEquals(new boolean[] {true, false, true, false}, c.shopFlags);
        for (int i = 0; i < 12; i++) assertEquals("flags[" + i + "]", i * 7, c.flags[i]);
    }

    @Test
    public void savedGameIsContinuedFromTheInGameMenu() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = StartTest.mainMenu(h);
        h.press(-5);                                   // 开始游戏: the intro
        MidletHarness.waitFor("intro", () -> c.screenState == 4);
        h.press(35);                                   // '#' skips it into area 4
        MidletHarness.waitFor("the fade-in", () -> !c.fading);
        setProgress(c, true);
        c.flags[12] = 20;                              // the pyramid in the first inventory slot
        c.flags[13] = 5;
        c.areaId = 4; c.heroX = 30; c.heroY = 40; c.cameraX = -30;  // clear of the room's object (heroX 44..104)
        c.keyPage = 0;
        // The inventory is opened by setting screenState directly, with keyPage reset to 0 first.
        c.screenState = 14;                            // the inventory
        h.press(49);                                   // key 1 picks slot 0, the pyramid
        h.press(-5);
        assertEquals(17, c.screenState);
        h.press(-7);                                   // right soft key: back, nothing saved
        assertEquals(14, c.screenState);
        // loadGame returns 0 here, because backing out saved nothing.
        assertEquals(0, c.loadGame());
        h.press(-5);
        h.press(-5);                                   // save
        assertEquals(12, c.screenState);
        // Screen 12 shows the save result, 1 for success, and then returns to the inventory on its
        // own.
        assertEquals(1, c.resultCode);
        MidletHarness.waitFor("back to the inventory", () -> c.screenState == 14);

        setProgress(c, false);                         // play on and lose it all
        // Everything the load should restore is changed first, so the assertions below can only
        // pass through the load.
        c.flags[12] = -1; c.flags[13] = -1; c.heroX = 10; c.heroY = 10; c.firstPick = -1; c.areaId = 1;
        c.screenState = 7;
        h.press(-6);                                   // in-game menu
        assertEquals(19, c.screenState);
        h.press(-2);                                   // its load entry
        h.press(-5);
        assertEquals(6, c.screenState);
        h.press(-5);                                   // load
        assertEquals(7, c.screenState);
        assertEquals(4, c.areaId);
        assertEquals(30, c.heroX);
        assertEquals(40, c.heroY);
        assertEquals(-30, c.cameraX);
        assertEquals(20, c.flags[12]);
        assertEquals(5, c.flags[13]);
        // firstPick comes back as 20, the item in the first slot.
        assertEquals(20, c.firstPick);
        assertProgress(c);
    }

    @Test
    public void continueWithoutSaveShowsTheEmptyNotice() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = StartTest.mainMenu(h);
        assertEquals(0, c.menuSelect);                 // no save: the cursor stays on 开始游戏
        h.press(-2);                                   // 继续游戏
        h.press(-5);
        assertEquals(6, c.screenState);
        h.press(-5);
        // Loading with no save shows the notice screen 21, and -7 goes back to the main menu.
        assertEquals(21, c.screenState);
        h.press(-7);
        assertEquals(2, c.screenState);
    }
}
