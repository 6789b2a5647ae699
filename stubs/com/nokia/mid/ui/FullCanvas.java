// A stand-in for the phone's Nokia UI API, so the game builds and runs in MicroEmulator.
// Only what the game uses: a Canvas that covers the whole screen.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, addCommand here does not throw.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
