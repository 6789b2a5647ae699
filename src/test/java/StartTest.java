import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;
import org.junit.Test;

/** Start: logo, title animation, main menu; the main menu's cursor. */
public class StartTest {
    static void waitFor(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); MidletHarness.idle(20)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
        }
    }

    @Test
    public void logoAndTitleEndOnTheMainMenu() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = (GameCanvas) h.canvas();
        waitFor("the title animation", () -> c.screenState == 444);
        waitFor("the main menu", () -> c.screenState == 2);
        assertNotNull(c.backgroundImage2);
    }

    @Test
    public void anyKeyOnTheLogoOpensTheMenuWhoseCursorWraps() {
        MidletHarness h = MidletHarness.start("PCMIDlet");
        GameCanvas c = (GameCanvas) h.canvas();
        assertEquals(1, c.screenState);
        h.press(53);
        assertEquals(2, c.screenState);
        assertEquals(0, c.menuSelect);
        h.press(-1);
        assertEquals(6, c.menuSelect);
        h.press(-2);
        h.press(56);
        assertEquals(1, c.menuSelect);
        h.press(50);
        assertEquals(0, c.menuSelect);
        h.paintFrame();
    }
}
