/*
 * Tests play in the real GameCanvas. Each test starts a new game with newGame, then either walks
 * by holding direction keys while painting frames, or sets canvas fields on the event thread to
 * place the hero. It then checks what fire, the inventory keys or updateScroll do. newGame is also
 * the entry point that MenusTest and StoryTest use to reach play.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Play: walking, rooms, talk, investigating, items and the inventory. */
public class PlayTest {
    /**
     * JUnit creates a new instance per test method, so each test starts its own MIDlet and
     * replaces the previous one.
     */
    MidletHarness h = MidletHarness.start("PCMIDlet");
    GameCanvas c = (GameCanvas) h.canvas();

    /** New game, prologue skipped, talk 2 paged through: play in room 4. */
    static GameCanvas newGame(MidletHarness h) {
        GameCanvas c = StartTest.mainMenu(h);
        // Fire on the first menu entry starts the prologue, and key 35 skips it into the talk
        // screen 10. That talk is paged with fire until play (7) resumes.
        h.press(-5);
        h.press(35);
        assertEquals(10, c.screenState);
        while (c.screenState == 10) h.press(-5);
        assertEquals(7, c.screenState);
        // The helper returns only after the fade-in, so later steps start from a settled screen.
        MidletHarness.waitFor("the fade-in", () -> !c.fading);
        return c;
    }

    void play() {
        newGame(h);
    }

    /** Holds a direction key until the hero stops moving or done holds. */
    void walk(int key, java.util.function.BooleanSupplier done) {
        h.keyPressed(key);
        // Runs for at most 200 frames. The position is packed as heroX * 1000 + heroY and read
        // before and after each paint; the loop breaks once it is unchanged across two consecutive
        // frames.
        for (int i = 0, last = -1; i < 200 && !done.getAsBoolean(); i++) {
            int at = c.heroX * 1000 + c.heroY;
            h.paintFrame();
            if (at == last && c.heroX * 1000 + c.heroY == at) break;
            last = at;
        }
        h.keyReleased(key);
    }

    @Test
    public void talkPagesThreeLinesAndPlayResumes() {
        StartTest.mainMenu(h);
        h.press(-5);
        h.press(35);
        assertEquals(10, c.screenState);
        // The talk shows three lines a page. -7 pages on, which sets dialogIndex to 3 and shows
        // the fourth line first.
        assertEquals("t0:65", c.textLines[0]);
        assertEquals("t0:67", c.textLines[2]);
        h.press(-7);
        assertEquals(3, c.dialogIndex);
        assertEquals("t0:68", c.textLines[3]);
        h.press(-5);
        assertEquals(7, c.screenState);
    }

    @Test
    public void walkingStopsAtTheWallsAndRunningNeedsADoublePress() {
        play();
        walk(-4, () -> false);
        assertEquals(37, c.heroX);                     // the room's right wall
        walk(54, () -> false);
        assertEquals(37, c.heroX);
        // A tap gives walking mode 1. Pressing the same direction again soon after gives running
        // mode 5, and releasing the key returns to 1.
        h.press(-3);
        assertEquals(1, c.moveMode);
        h.keyPressed(-3);                              // again within eight frames: run
        assertEquals(5, c.moveMode);
        h.keyReleased(-3);
        assertEquals(1, c.moveMode);
        for (int i = 0; i < 9; i++) h.paintFrame();   // the window has closed
        h.keyPressed(-3);
        assertEquals(1, c.moveMode);
        h.keyReleased(-3);
    }

    @Test
    public void doorsChangeAreaAndTheCorridorCameraFollows() {
        play();
        walk(-2, () -> c.areaId != 4);                 // out through the room's door
        assertEquals(1, c.areaId);
        assertEquals(141, c.heroX);
        // On entering the corridor the hero stands at 141 with the camera at -318. Walking right
        // past 175 must move the camera further left, keeping the hero's screen x (cameraX +
        // mapScale * heroX) in the band 78..135.
        assertEquals(-318, c.cameraX);
        walk(-4, () -> c.heroX > 175);
        assertTrue(c.cameraX < -318);
        int screenX = c.cameraX + c.mapScale * c.heroX;
        assertTrue(screenX >= 78 && screenX <= 135);
        // Back left to below 146, near where the hero came out, so walking up meets the door into
        // room 4.
        walk(-3, () -> c.heroX < 146);
        walk(-1, () -> c.areaId != 1);                 // up into the door of room 4
        assertEquals(4, c.areaId);
        assertEquals(25, c.heroX);
        assertTrue(c.heroY > 50);                      // at the door (60), a step or two in
    }

    @Test
    public void stairsOpenTheFloorScreenWhichSwitchesFloors() {
        play();
        // Fields are changed on the event thread so no frame runs with a half-changed area.
        // loadImages reloads the area's images after areaId changes.
        h.onEventThread(() -> {
            c.areaId = 10;
            c.loadImages();
            c.heroX = 20;
            c.heroY = 30;
        });
        // Fire at area 10's stairs opens the floor screen 15, and fire there moves the hero to
        // area 1 with the same heroX.
        h.press(-5);
        assertEquals(15, c.screenState);
        h.press(-5);
        assertEquals(7, c.screenState);
        assertEquals(1, c.areaId);
        assertEquals(20, c.heroX);
        h.press(-5);                                   // the way up is still shut
        assertEquals(10, c.screenState);
        h.press(-5);
        // With edgeBlocked set, key 53 opens the floor screen from area 1, and -6 on it picks area
        // 10.
        h.onEventThread(() -> {
            c.edgeBlocked = true;
        });
        h.press(53);
        assertEquals(15, c.screenState);
        h.press(-6);
        assertEquals(10, c.areaId);
        MidletHarness.waitFor("the fade-in", () -> !c.fading);
        walk(-2, () -> c.heroY >= 45);                 // down the corridor and back up to its stairs
        walk(-1, () -> false);
        h.press(-5);
        assertEquals(15, c.screenState);
    }

    @Test
    public void investigatingPicksAnItemUpOnceAndTheInventoryShowsIt() {
        play();
        // At area 2, position (30,40), fire picks up item 12. The item is stored in the first
        // inventory slot flags[12] and marked in eventFlags.
        h.onEventThread(() -> {
            c.areaId = 2;
            c.loadImages();
            c.heroX = 30;
            c.heroY = 40;
        });
        h.press(-5);
        assertTrue(c.eventFlags[12]);
        assertEquals(12, c.flags[12]);
        // The pick-up pose lasts while moveMode is 3 or more. The second fire is sent after it
        // ends and must not put a second copy into slot 13.
        MidletHarness.waitFor("the pick-up pose", () -> c.moveMode < 3);
        h.press(-5);
        assertEquals(-1, c.flags[13]);                 // only once
        MidletHarness.waitFor("the message", () -> c.screenState == 7);
        // Key 42 opens the inventory (14), and key 49 picks its first slot, which selects that
        // item and shows its text line.
        h.press(42);
        assertEquals(14, c.screenState);
        h.press(49);
        assertEquals(12, c.firstPick);
        assertEquals(12, c.selectedItem);
        assertEquals(c.readTextLine(c.textIndex - 1), c.textLines[0]);
        h.press(-7);
        assertEquals(7, c.screenState);
        assertEquals(12, c.firstPick);
    }

    @Test
    public void twoPickedItemsCombineOnlyWhereARuleAllowsIt() {
        play();
        // In area 14 at (27,32), fire tries to combine firstPick with secondPick; only a matching
        // pair changes progress.
        h.onEventThread(() -> {
            c.areaId = 14;
            c.areaEventShown = true;                       // its arrival talk is over
            c.heroX = 27;
            c.heroY = 32;
            c.firstPick = 24;
            c.secondPick = 12;
        });
        h.press(-5);
        assertFalse(c.bossDefeated);                   // no rule for 24 with 12
        assertEquals(10, c.screenState);
        h.press(-5);
        h.onEventThread(() -> {
            c.secondPick = 25;
        });
        h.press(-5);
        assertTrue(c.bossDefeated);
        assertTrue(c.doorFlags[0]);
        assertEquals(99, c.blinkItem);               // both blink and are used up
        assertTrue(c.inMenu);
    }

    @Test
    public void anObjectPushesTheHeroBack() {
        play();
        h.onEventThread(() -> {
            c.heroDir = 9;
            c.moveMode = 2;
            c.heroX = 50;
            c.heroY = 40;
        });
        // In walking mode 2, moving into the object from x 50 pushes the hero back 3 px to 47. In
        // running mode 6 from x 100 on its right side, the hero is pushed out to 105, and heroY
        // stays the same.
        c.updateScroll();                              // room 4's object spans heroX 44..104
        assertEquals(47, c.heroX);
        h.onEventThread(() -> {
            c.moveMode = 6;
            c.heroX = 100;
        });
        c.updateScroll();                              // running, from its right side
        assertEquals(105, c.heroX);
        assertEquals(40, c.heroY);
    }

    @Test
    public void hidingThePhonePausesPlay() {
        play();
        // hideNotify, which the platform calls when the canvas leaves the screen, pauses play to
        // screen 9 just as the right soft key does.
        c.hideNotify();
        assertEquals(9, c.screenState);
        h.press(-7);
        assertEquals(7, c.screenState);
    }
}
