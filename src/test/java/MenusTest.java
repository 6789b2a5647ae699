/*
 * Drives the real GameCanvas with MidletHarness key presses and checks screenState after each
 * step. The tests cover pausing with the right soft key, the in-game menu opened by the left soft
 * key, the settings screen's speed cycling, and the exit prompt and publisher page that end the
 * MIDlet. Each test starts a fresh MIDlet, so the states it sees depend only on its own presses.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Pause, in-game menu, settings, exit prompt and publisher page, through the real GameCanvas. */
public class MenusTest {

    @Test
    public void rightSoftKeyPausesAndResumesPlay() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = PlayTest.newGame(h);
        // -7 switches between play (7) and the pause screen (9), and a second press returns to
        // play.
        h.press(-7);
        assertEquals(9, c.screenState);
        // the pause box (drawFramedRect's border colour) over the scene
        assertEquals(5466248, MidletHarness.pixel(h.paintFrame(), c.pauseX + 1, c.pauseY + 1));
        h.press(-7);
        assertEquals(7, c.screenState);
    }

    @Test
    public void inGameMenuResumesOpensSubScreensAndConfirmsMainMenu() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = PlayTest.newGame(h);
        // Position and camera are taken before the menu opens, so the resume check shows that
        // nothing moved while the menu was up.
        int heroX = c.heroX, cameraX = c.cameraX;
        h.press(-6);
        assertEquals(19, c.screenState);
        h.paintFrame();
        h.press(-5);                        // 继续游戏
        assertEquals(7, c.screenState);
        assertEquals(heroX, c.heroX);
        assertEquals(cameraX, c.cameraX);
        h.press(-6);
        h.press(-2);                        // 读取进度
        h.press(-5);
        assertEquals(6, c.screenState);
        h.press(-7);
        h.press(-2);                        // 游戏设定
        h.press(-5);
        assertEquals(5, c.screenState);
        h.press(-7);
        assertEquals(19, c.screenState);
        h.press(-2);                        // 游戏帮助
        h.press(-5);
        assertEquals(3, c.screenState);
        h.paintFrame();
        h.press(-7);
        assertEquals(19, c.screenState);
        h.press(-2);                        // 主菜单
        h.press(-5);
        assertEquals(20, c.screenState);
        h.paintFrame();
        h.press(-2);                        // 取消 returns to the menu
        h.press(-5);
        assertEquals(19, c.screenState);
        // After cancelling, the menu cursor is still on the main-menu entry. The next fire reopens
        // the prompt, and the one after confirms with the prompt's starting choice.
        h.press(-5);
        h.press(-5);                        // 确定
        assertEquals(2, c.screenState);
    }

    @Test
    public void confirmingExitFromInGameMenuEndsMidlet() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        PlayTest.newGame(h);
        h.press(-6);
        h.press(-1);                        // up from 继续游戏 wraps to 退出游戏
        h.press(-5);
        // The first fire only opens the exit confirmation; the MIDlet ends on the second.
        assertFalse(h.isDestroyed());
        h.press(-5);
        // The end is polled rather than checked at once, because isDestroyed only turns true once
        // the MIDlet's context is gone.
        MidletHarness.waitFor("the MIDlet's end", h::isDestroyed);
    }

    @Test
    public void settingsScreenChangesTheSpeedItShows() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = StartTest.mainMenu(h);
        // Three steps down from the first main-menu entry reach the settings entry.
        for (int i = 0; i < 3; i++)
            h.press(-2);                    // 游戏设定
        h.press(-5);
        assertEquals(5, c.screenState);
        // Speed starts at level 1. Right steps it 1 → 2 → 0, wrapping, and left steps back from 0
        // to 2.
        assertEquals(1, c.speedLevel);
        // the dialog box fills the screen with its grey
        assertEquals(8421504, MidletHarness.pixel(h.paintFrame(), 4, 30));
        h.press(-4);
        assertEquals(2, c.speedLevel);
        h.press(-4);
        assertEquals(0, c.speedLevel);
        h.press(-3);
        assertEquals(2, c.speedLevel);
        h.press(-7);
        assertEquals(2, c.screenState);
    }

    /** run() counts animTick once per frame; frames come every 60 - 20 * speedLevel ms. */
    @Test
    public void chosenSpeedChangesTheFrameDelay() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = StartTest.mainMenu(h);
        for (int i = 0; i < 3; i++)
            h.press(-2);
        h.press(-5);
        h.press(-3);                        // 1 -> 0: 60 ms
        int slow = framesIn(c, 600);
        h.press(-3);                        // 0 -> 2: 20 ms
        int fast = framesIn(c, 600);
        // At 60 ms a frame, 600 ms gives about 10 frames; at 20 ms it gives about 30. Requiring
        // more than double leaves room for timing noise.
        assertTrue(slow + " frames at speed 1, " + fast + " at speed 3", fast > 2 * slow);
    }

    private static int framesIn(GameCanvas c, int ms) {
        int before = c.animTick;
        MidletHarness.idle(ms);
        // animTick wraps at 100, so adding 100 before the modulo keeps the difference
        // non-negative. For example, 95 then 15 gives (15 - 95 + 100) % 100 = 20. The interval
        // must stay under 100 frames.
        return (c.animTick - before + 100) % 100;
    }

    @Test
    public void exitPromptLeadsBackOrToPublisherPageWhichEndsMidlet() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = StartTest.mainMenu(h);
        h.press(-2);
        h.press(-2);                        // 更多游戏
        h.press(-5);
        // Both the more-games entry and the exit entry lead to screen 66. From there -7 backs out
        // to the main menu, and -6 goes on to the publisher page 77, where another -6 ends the
        // MIDlet.
        assertEquals(66, c.screenState);
        h.press(-7);
        assertEquals(2, c.screenState);
        h.press(-1);                        // 退出游戏
        h.press(-5);
        assertEquals(66, c.screenState);
        h.press(-6);
        assertEquals(77, c.screenState);
        h.paintFrame();
        h.press(-6);
        MidletHarness.waitFor("the MIDlet's end", h::isDestroyed);
    }
}
