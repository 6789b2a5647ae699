/*
 * Tests the timed story logic. Each test reaches play through PlayTest.newGame, then sets stage,
 * tick and area fields on the event thread and waits while the game's own frame thread advances
 * them. The checks cover a stage's talk and camera pan, documents given by events, the game-over
 * screen 13, the ending's frame sequence and a paper-combining rule. Waits use
 * MidletHarness.waitFor because timing comes from the game's thread, not the test.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.Test;

/** Scripted events, documents, game over and the ending, driven through the real GameCanvas. */
public class StoryTest {

    @Test
    public void scriptedEventRunsItsTimedSequenceAndHandsControlBack() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = PlayTest.newGame(h);
        // Stage 12 reached in the corridor of the upper floor (dialogTimer 0, as a door back into it
        // sets), its timer still negative.
        h.onEventThread(() -> { c.areaId = 10; c.heroX = 60; c.heroY = 40; c.cameraX = -60; c.dialogTimer = 0; c.loadImages();
                            c.stage = 12; c.tick = -70; });
        Image red = Image.createImage(8, 8);       // the boss's frames, made visible
        javax.microedition.lcdui.Graphics g = red.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(0, 0, 8, 8);
        // Each enemy image except index 1 is first asserted loaded and then replaced by a solid
        // red square. A pure red pixel in any painted frame therefore shows the boss is drawn.
        h.onEventThread(() -> { for (int i = 0; i < 5; i++) if (i != 1) { assertNotNull(c.enemyImages[i]); c.enemyImages[i] = red; } });
        MidletHarness.waitFor("talk 12 holding the timer", () -> c.screenState == 10 && c.tick == -35);  // the talk holds the timer
        assertEquals(12, c.npcId);                 // the stage's own talk, opened at -36
        assertEquals(-60 - 66, c.cameraX);         // the camera moved 2 px a frame from -69 to -37
        h.press(-5);
        assertEquals(7, c.screenState);
        boolean drawn = false;                     // the boss walks in from the right edge
        int[] rgb = new int[MidletHarness.WIDTH * MidletHarness.HEIGHT];
        // Up to 8 frames are painted and scanned, because the boss enters over several frames.
        for (int i = 0; i < 8 && !drawn; i++) {
            h.paintFrame().getRGB(rgb, 0, MidletHarness.WIDTH, 0, 0, MidletHarness.WIDTH, MidletHarness.HEIGHT);
            for (int p : rgb) drawn |= (p & 0xffffff) == 0xff0000;
        }
        assertTrue("the boss drawn", drawn);
        // While tick is negative the stage keeps control, so a right press leaves heroX at 60.
        h.press(-4);                               // refused while the timer is still negative
        assertEquals(60, c.heroX);
        MidletHarness.waitFor("the timer past 0", () -> c.tick > 0);
        h.keyPressed(-4);
        MidletHarness.waitFor("the hero walking", () -> c.heroX > 60);     // control is back: the hero walks
        h.keyReleased(-4);
    }

    @Test
    public void documentEventAddsTheDocumentAndItsTextCanBeRead() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = PlayTest.newGame(h);
        h.onEventThread(() -> { c.eventFlags[44] = true; c.tick = 0; });  // item 44 owned, document 9 not yet
        // Fire closes text 54; the game's thread then opens talk 71 and sets eventFlags[9].
        MidletHarness.waitFor("text 54", () -> c.screenState == 10 && c.dialogChoice == 54);
        h.press(-5);
        MidletHarness.waitFor("talk 71", () -> c.screenState == 10 && c.npcId == 71); // onBossEvent(9): the first document
        assertTrue(c.eventFlags[9]);
        for (int i = 0; i < 3; i++) h.press(-5);   // the talk's 9 lines, 3 a page
        assertEquals(7, c.screenState);            // back to play, not into the same text again
        // Nothing in the code opens the documents screen (16); open it as its handler expects.
        h.onEventThread(() -> c.screenState = 16);
        h.press(42);                               // '*' is document 9's key
        assertEquals(9, c.selectedItem);
        assertEquals(c.readTextLine(2347 - 1), c.textLines[0]);
    }

    @Test
    public void gameOverShowsScreen13AndFireReturnsToTheMenuOnContinue() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = PlayTest.newGame(h);
        // A save is made first, so after game over the main menu's cursor lands on its continue
        // entry (1).
        h.onEventThread(() -> { c.menuSelect = 0; assertEquals(1, c.saveGame()); });  // a save exists
        // Stage 99 with tick 0 ends the game on the next frame.
        h.onEventThread(() -> { c.stage = 99; c.tick = 0; });
        MidletHarness.waitFor("screen 13", () -> c.screenState == 13);
        for (int i = 0; i < 6; i++) assertNotNull(c.introImages[i]);  // gameover0..5
        h.paintFrame();                            // "任意键继续" over the scene
        h.press(53);
        assertEquals(2, c.screenState);
        assertEquals(1, c.menuSelect);             // "继续游戏"
    }

    @Test
    public void endingPlaysItsFramesThenTheEndingTalkAndScreen13() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = PlayTest.newGame(h);
        Image frame = Image.createImage(MidletHarness.WIDTH, MidletHarness.HEIGHT);
        // The bomb of stage 32/33 lies in the corridor; stage 35 plays its 28 frames.
        h.onEventThread(() -> {
            // The whole ending runs inside one event-thread task. 28 direct paints step stage 35
            // through its frames, after which stage is 34 and the ending talk is open.
            c.areaId = 10; c.heroX = 220; c.heroY = 40; c.cameraX = -475; c.loadImages();
            c.lastX = 220; c.lastY = 65; c.stage = 35; c.tick = 0;
            for (int i = 0; i < 28; i++) c.paint(frame.getGraphics());   // every frame draws
        });
        assertEquals(34, c.stage);
        assertEquals(10, c.screenState);           // the ending talk, opened from screen 13
        assertEquals(48, c.npcId);
        // Ten fire presses page through the talk to screen 13, and one more fire returns to the
        // main menu.
        for (int i = 0; i < 10; i++) h.press(-5);  // 30 lines, 3 a page
        assertEquals(13, c.screenState);
        h.paintFrame();
        h.press(-5);
        assertEquals(2, c.screenState);
    }

    @Test
    public void tornPapersGiveTheirDocumentOnce() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = PlayTest.newGame(h);
        // Item 37 in slot 12 and item 45 in slot 13 are both picked. Fire combines them, setting
        // eventFlags[4] and showing the one-line text 64.
        h.onEventThread(() -> { c.flags[12] = 37; c.flags[13] = 45; c.firstPick = 37; c.secondPick = 45; });
        h.press(-5);
        assertTrue(c.eventFlags[4]);
        assertEquals(64, c.dialogChoice);
        assertEquals(10, c.screenState);
        h.press(-5);                               // one key closes the one-line text
        assertEquals(7, c.screenState);
        MidletHarness.waitFor("the papers used up", () -> c.firstPick == -1); // both papers are used up
        // A further fire with nothing picked stays in play, and both slots now read -1.
        h.press(-5);
        assertEquals(7, c.screenState);
        assertEquals(-1, c.flags[12]);
        assertEquals(-1, c.flags[13]);
    }
}
