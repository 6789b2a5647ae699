import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/** Scripted events, documents, game over and the ending, driven through the real GameCanvas. */
public class StoryTest {

    /** Waits (bounded) until the condition holds; the emulator keeps painting meanwhile. */
    static boolean until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; MidletHarness.idle(20))
            if (condition.getAsBoolean()) return true;
        return condition.getAsBoolean();
    }

    /** Runs r on the emulator's event thread, between two frames, and rethrows what it throws. */
    static void onEvents(MidletHarness h, Runnable r) throws Throwable {
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        h.display().callSerially(() -> {
            try { r.run(); } catch (Throwable t) { failure[0] = t; } finally { done.countDown(); }
        });
        done.await();
        if (failure[0] != null) throw failure[0];
    }

    /** Main menu "开始游戏", '#' skips the prologue, talk 2 is read: play (screen 7) in area 4. */
    static GameCanvas newGame(MidletHarness h) {
        GameCanvas c = (GameCanvas) h.canvas();
        h.press(-5);
        h.press(-5);
        h.press(35);
        assertTrue(until(() -> !c.busy));
        while (c.screenState == 10) h.press(-5);
        assertEquals(7, c.screenState);
        return c;
    }

    @Test
    public void scriptedEventRunsItsTimedSequenceAndHandsControlBack() throws Throwable {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = newGame(h);
        // Stage 12 reached in the corridor of the upper floor, its timer still negative.
        onEvents(h, () -> { c.areaId = 10; c.heroX = 60; c.heroY = 40; c.cameraX = -60; c.loadImages();
                            c.stage = 12; c.tick = -70; });
        assertTrue(until(() -> c.screenState == 10 && c.tick == -35));  // the talk holds the timer
        assertEquals(12, c.npcId);                 // the stage's own talk, opened at -36
        assertEquals(-60 - 66, c.cameraX);         // the camera moved 2 px a frame from -69 to -37
        h.press(-5);
        assertEquals(7, c.screenState);
        h.press(-4);                               // refused while the timer is still negative
        assertEquals(60, c.heroX);
        assertTrue(until(() -> c.tick > 0));
        h.keyPressed(-4);
        assertTrue(until(() -> c.heroX > 60));     // control is back: the hero walks
        h.keyReleased(-4);
    }

    @Test
    public void documentEventAddsTheDocumentAndItsTextCanBeRead() throws Throwable {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = newGame(h);
        onEvents(h, () -> { c.eventFlags[44] = true; c.tick = 0; });  // item 44 owned, document 9 not yet
        assertTrue(until(() -> c.screenState == 10 && c.dialogChoice == 54));
        h.press(-5);
        assertTrue(until(() -> c.screenState == 10 && c.npcId == 71)); // onBossEvent(9): the first document
        assertTrue(c.eventFlags[9]);
        for (int i = 0; i < 3; i++) h.press(-5);   // the talk's 9 lines, 3 a page
        assertEquals(7, c.screenState);            // back to play, not into the same text again
        // Nothing in the code opens the documents screen (16); open it as its handler expects.
        onEvents(h, () -> c.screenState = 16);
        h.press(42);                               // '*' is document 9's key
        assertEquals(9, c.selectedItem);
        assertEquals(c.readTextLine(2347 - 1), c.textLines[0]);
    }

    @Test
    public void gameOverShowsScreen13AndFireReturnsToTheMenuOnContinue() throws Throwable {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = newGame(h);
        onEvents(h, () -> { c.menuSelect = 0; assertEquals(1, c.saveGame()); });  // a save exists
        onEvents(h, () -> { c.stage = 99; c.tick = 0; });
        assertTrue(until(() -> c.screenState == 13));
        for (int i = 0; i < 6; i++) assertNotNull(c.introImages[i]);  // gameover0..5
        h.paintFrame();                            // "任意键继续" over the scene
        h.press(53);
        assertEquals(2, c.screenState);
        assertEquals(1, c.menuSelect);             // "继续游戏"
    }

    @Test
    public void endingPlaysItsFramesThenTheEndingTalkAndScreen13() throws Throwable {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = newGame(h);
        Image frame = Image.createImage(MidletHarness.WIDTH, MidletHarness.HEIGHT);
        // The bomb of stage 32/33 lies in the corridor; stage 35 plays its 28 frames.
        onEvents(h, () -> {
            c.areaId = 10; c.heroX = 220; c.heroY = 40; c.cameraX = -475; c.loadImages();
            c.lastX = 220; c.lastY = 65; c.stage = 35; c.tick = 0;
            for (int i = 0; i < 28; i++) c.paint(frame.getGraphics());   // every frame draws
        });
        assertEquals(34, c.stage);
        assertEquals(10, c.screenState);           // the ending talk, opened from screen 13
        assertEquals(48, c.npcId);
        for (int i = 0; i < 10; i++) h.press(-5);  // 30 lines, 3 a page
        assertEquals(13, c.screenState);
        h.paintFrame();
        h.press(-5);
        assertEquals(2, c.screenState);
    }

    @Test
    public void tornPapersGiveTheirDocumentOnce() throws Throwable {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = newGame(h);
        onEvents(h, () -> { c.flags[12] = 37; c.flags[13] = 45; c.curIndex = 37; c.curState = 45; });
        h.press(-5);
        assertTrue(c.eventFlags[4]);
        assertEquals(64, c.dialogChoice);
        assertEquals(10, c.screenState);
        h.press(-5);                               // one key closes the one-line text
        assertEquals(7, c.screenState);
        assertTrue(until(() -> c.curIndex == -1)); // both papers are used up
        h.press(-5);
        assertEquals(7, c.screenState);
        assertEquals(-1, c.flags[12]);
        assertEquals(-1, c.flags[13]);
    }
}
