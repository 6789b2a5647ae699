/*
 * Creates the single GameCanvas on the first startApp and shows it. Later startApp calls reuse
 * that instance, so the game's state survives a pause.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: shows the one GameCanvas. */
public class PCMIDlet extends MIDlet {
    private GameCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
