// A stand-in for the phone's Nokia UI API, so the game builds and runs in MicroEmulator.
// Only what the game uses: drawing an image as is or mirrored left to right.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Declares only FLIP_HORIZONTAL and drawImage, unlike Nokia's fuller interface.
 */
public interface DirectGraphics {
    /** Mirror the image left to right. */
    int FLIP_HORIZONTAL = 0x2000;

    /** Draws img at (x, y); manipulation is 0 (as is) or FLIP_HORIZONTAL. */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
