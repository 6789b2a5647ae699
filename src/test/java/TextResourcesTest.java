/*
 * Checks what the canvas reads from classpath text resources: prologue lines, help text and
 * operation names, credit lines, and readTextLine across its resource files. Each test starts a
 * fresh MIDlet through the field initialisers, and menu(n) steps down n main-menu entries before
 * pressing fire.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** New game, help and about, with the text lines and tables read from the classpath. */
public class TextResourcesTest {
    MidletHarness h = MidletHarness.start("PCMIDlet");
    GameCanvas c = (GameCanvas) h.canvas();

    /** Logo skipped, then the main menu's entry `entry` chosen. */
    void menu(int entry) {
        StartTest.mainMenu(h);
        for (int i = 0; i < entry; i++) h.press(-2);
        h.press(-5);
    }

    @Test
    public void eachNewGameScrollsThePrologueToItsEndIntoTalkTwo() {
        menu(0);
        prologueScrollsToItsEndIntoTalkTwo();
        while (c.screenState == 10) h.press(-5);
        MidletHarness.waitFor("the fade-in", () -> !c.fading);
        h.press(-6);
        // Four steps down from the in-game menu's first entry reach its main-menu entry. A second
        // new game must then play the prologue from its start again.
        for (int i = 0; i < 4; i++) h.press(-2);
        h.press(-5);                        // 主菜单
        h.press(-5);                        // 确定
        h.press(-5);                        // 开始游戏 again
        prologueScrollsToItsEndIntoTalkTwo();
    }

    void prologueScrollsToItsEndIntoTalkTwo() {
        assertEquals(4, c.screenState);
        assertEquals("Prol 1", c.prologueLines[0]);
        int y = c.introTextY;
        // introTextY starts below the screen and decreases as the prologue scrolls up.
        assertTrue("starts below the screen", y > c.screenHeight);
        MidletHarness.waitFor("the scroll", () -> c.introTextY < y);
        // sync lets the frame that changed introTextY finish before the state is checked.
        h.sync();                           // the frame that scrolled has ended
        assertEquals(4, c.screenState);
        MidletHarness.waitFor("the prologue's end", () -> c.screenState == 10);
        h.sync();
        assertEquals(4, c.areaId);
        assertEquals(3, c.stage);
        assertEquals(c.readTextLine(65).substring(1), c.textLines[0]);
    }

    @Test
    public void helpShowsItsLinesAndFireLoadsTheOperationTable() {
        menu(4);
        assertEquals(3, c.screenState);
        h.press(-5);
        assertEquals(8, c.operationNames.length);
        assertEquals("Operation 1", c.operationNames[0]);
        assertEquals(c.readTextLine(19), c.textLines[0]);
        assertEquals(2, c.screenState);
        for (int i = 0; i < 4; i++) h.press(56);
        h.press(53);
        assertEquals(3, c.screenState);
        h.press(-7);
        assertEquals(2, c.screenState);
    }

    @Test
    public void aboutShowsTheCreditLines() {
        menu(5);
        assertEquals(8, c.screenState);
        h.paintFrame();
        assertEquals(6, c.creditLines.length);
        assertEquals("About 1", c.creditLines[0]);
        h.press(-7);
        assertEquals(2, c.screenState);
    }

    @Test
    public void textLinesCrossTheFileBoundaries() {
        int[] first = {0, 299, 596, 1001, 2000};
        for (int f = 0; f < 5; f++) {
            assertEquals("0t" + f + ":0", c.readTextLine(first[f]));
            if (f > 0) assertEquals("0t" + (f - 1) + ":" + (first[f] - 1 - first[f - 1]), c.readTextLine(first[f] - 1));
        }
    }
}
