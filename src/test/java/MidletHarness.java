/*
 * Wraps one MIDlet started in MicroEmulator's headless mode. Every key, paint and check goes
 * through Display.callSerially, so each call returns only after the emulator's event thread has
 * handled it. start() launches the emulator and polls until a new instance of the requested class
 * shows a Displayable; the instance methods then use the Display and DisplayAccess captured at
 * that moment. The waiting helpers poll in 20 ms sleeps, and onEventThread stops waiting once the
 * MIDlet is gone, so keys sent after it quits do not hang the test.
 */
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a MIDlet in MicroEmulator's own headless emulator (org.microemu.app.Headless: in-memory
 * record store, no window) on a 176x208 screen, and drives it as the emulator does. Key events
 * and paints all run on the emulator's event thread, in order, as on the phone; the emulator
 * itself also paints whenever the MIDlet calls repaint().
 * <pre>
 * MidletHarness h = MidletHarness.start("PCMIDlet");   // a fresh MIDlet and record store;
 *                               // the previous harness's MIDlet is destroyed (its handles stop working)
 * GameCanvas c = (GameCanvas) h.canvas();
 * h.press(-5);                  // keyPressed(-5), keyReleased(-5), both handled on return
 * Image f = h.paintFrame();     // one more paint() of the canvas, into a new 176x208 Image
 * MidletHarness.idle(500);      // the game's own thread runs, the emulator paints on its repaint()
 * int rgb = MidletHarness.pixel(f, 10, 10);
 * </pre>
 */
public final class MidletHarness {
    public static final int WIDTH = 176, HEIGHT = 208;
    private final MIDlet midlet;
    private final Display display;
    private final DisplayAccess access;  // kept, so a key after the MIDlet quit is dropped, not failing

    private MidletHarness(MIDlet midlet) {
        this.midlet = midlet;
        display = Display.getDisplay(midlet);
        access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Starts the MIDlet class through MicroEmulator and waits until it shows a Displayable. */
    public static MidletHarness start(String midletClass) {
        System.setProperty("java.awt.headless", "true");
        // The previous MIDlet is recorded so the loop below waits for a different instance, not
        // the one an earlier test left running.
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--resizableDevice", "" + WIDTH, "" + HEIGHT,
                "--appclassloader", "system", midletClass});
        // Polls every 20 ms for up to 20 s. A MIDlet counts as started only once getCurrent() is
        // non-null, that is, after startApp has set its Displayable.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; idle(20)) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m != null && m != before && m.getClass().getName().equals(midletClass)
                    && Display.getDisplay(m).getCurrent() != null) {
                MidletHarness h = new MidletHarness(m);
                // sync drains the events queued by startApp before the first key is sent.
                h.sync();
                return h;
            }
        }
        throw new IllegalStateException(midletClass + " showed nothing within 20 s");
    }

    public Canvas canvas() { return (Canvas) display.getCurrent(); }

    /** True once the MIDlet has quit (notifyDestroyed) or another start() replaced it. */
    public boolean isDestroyed() { return MIDletBridge.getMIDletContext(midlet) == null; }

    /** Queues keyPressed(keyCode) as the emulator does for a phone key; returns once handled. */
    public void keyPressed(int keyCode) { access.keyPressed(keyCode); sync(); }
    public void keyReleased(int keyCode) { access.keyReleased(keyCode); sync(); }
    /** keyPressed then keyReleased of one key. */
    public void press(int keyCode) { keyPressed(keyCode); keyReleased(keyCode); }

    /** Returns once every event queued so far (keys, paints, callSerially) has been handled. */
    public void sync() { onEventThread(() -> { }); }

    /** Runs paint() of the current Displayable once more (one more game frame), into a new Image. */
    public Image paintFrame() {
        Image image = Image.createImage(WIDTH, HEIGHT);
        onEventThread(() -> access.paint(image.getGraphics()));
        return image;
    }

    /** The 0xRRGGBB colour of one pixel. */
    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB yields 0xAARRGGBB; masking drops the alpha byte so results compare against plain
        // RGB constants.
        return rgb[0] & 0xffffff;
    }

    /** Waits, at most 15 s, until done holds, while the MIDlet runs and the emulator paints. */
    public static void waitFor(String what, BooleanSupplier done) {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once without sleeping.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); idle(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Sleeps, letting the MIDlet's own threads and the emulator's repaints run. */
    public static void idle(long millis) {
        // The interrupt flag is restored rather than dropped, so a later blocking call on the same
        // thread still sees it.
        try { Thread.sleep(millis); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** Runs r on the emulator's event thread, between frames and keys, and waits for it. */
    public void onEventThread(Runnable r) {
        // A one-element array carries the failure out of the lambda, because captured locals must
        // be effectively final.
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(() -> {
            // countDown in finally releases the waiting thread even if r throws. The Throwable is
            // kept and rethrown on the calling thread.
            try { r.run(); } catch (Throwable t) { failure[0] = t; } finally { done.countDown(); }
        });
        long end = System.currentTimeMillis() + 10000;
        try {
            // Waiting in 20 ms slices lets the loop notice a destroyed MIDlet, whose queued
            // runnable would never run. In that case the method returns without r having run and
            // without an error.
            while (!done.await(20, TimeUnit.MILLISECONDS) && !isDestroyed()) {  // a quit MIDlet gets no more events
                if (System.currentTimeMillis() > end) throw new IllegalStateException("event thread busy for 10 s");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Wrapping the failure lets an AssertionError raised on the event thread fail the calling
        // test.
        if (failure[0] != null) throw new RuntimeException(failure[0]);
    }
}
