/*
 * Checks start-up: the logo (1) moves on by itself to the title animation (444) and then the main
 * menu (2), or straight to the menu on any key. mainMenu is the helper the other test classes use
 * to reach the menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Start: logo, title animation, main menu; the main menu's cursor. */
public class StartTest {
    /** Any key on the logo: the main menu. */
    static GameCanvas mainMenu(MidletHarness h) {
        GameCanvas c = (GameCanvas) h.canvas();
        h.press(53);
        assertEquals(2, c.screenState);
        return c;
    }

    @Test
    public void logoAndTitleEndOnTheMainMenu() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = (GameCanvas) h.canvas();
        MidletHarness.waitFor("the title animation", () -> c.screenState == 444);
        MidletHarness.waitFor("the main menu", () -> c.screenState == 2);
        assertNotNull(c.menuBackground);
    }

    @Test
    public void anyKeyOnTheLogoOpensTheMenuWhoseCursorWraps() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        assertEquals(1, ((GameCanvas) h.canvas()).screenState);
        GameCanvas c = mainMenu(h);
        assertEquals(0, c.menuSelect);
        h.press(-1);
        // The cursor wraps: up from 0 gives 6, the last of seven entries, and down goes back to 0.
        // Keys 56 and 50 then step it down to 1 and up to 0.
        assertEquals(6, c.menuSelect);
        h.press(-2);
        h.press(56);
        assertEquals(1, c.menuSelect);
        h.press(50);
        assertEquals(0, c.menuSelect);
        h.paintFrame();
    }
}
