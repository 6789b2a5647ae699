// A stand-in for the phone's Nokia UI API, so the game builds and runs in MicroEmulator.
// Only what the game uses: a DirectGraphics view of a MIDP Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils {
    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                if (anchor == 0) {
                    anchor = Graphics.TOP | Graphics.LEFT;
                }
                if (manipulation == 0) {
                    g.drawImage(img, x, y, anchor);
                } else if (manipulation == FLIP_HORIZONTAL) {
                    g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
                } else {
                    // Nokia's version also accepts FLIP_VERTICAL and rotations, while this stub
                    // throws for any manipulation but 0 or FLIP_HORIZONTAL.
                    throw new IllegalArgumentException("manipulation not supported here: " + manipulation);
                }
            }
        };
    }
}
