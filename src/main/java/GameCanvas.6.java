import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    final byte mode;
    int actionTimer;
    final int screenWidth;
    final int screenHeight;
    boolean[] eventFlags;
    Image[] partImages;
    Image[] charImages;
    int stage;

    Graphics graphics;

    int areaId;
    int cameraX;
    boolean bonusDone;
    boolean chestOpened;
    boolean dialogOpen2;
    boolean bossDefeated;
    boolean exitPending;
    boolean[] eventTriggers;
    boolean isBoosted;

    public void drawScene2() {
        int i = 0;
        // The full-screen clip must be set before this call, so the call is not cut by a clip left
        // over from earlier drawing.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        drawFramedRect(0, 0, 0, 0, screenWidth, screenHeight);
        // Indoor areas use a fixed 176 x 208 clip whatever the screen size. Outdoor areas clip
        // from y 40 down, so nothing drawn below can reach the top 40 rows.
        if (isIndoor()) {
            graphics.setClip(0, 0, 176, 208);
        } else {
            graphics.setClip(0, 40, screenWidth, screenHeight);
        }
        // The first switch lays down the background for each area, and the second draws the
        // objects on top of it. Swapping the two would hide the objects.
        switch (areaId) {
            case 1:
            case 10:
                int k = 0;
                // Ninety-two tiles 10 px apart cover 920 px from cameraX, the width this scrolling
                // floor spans. Areas 1 and 10 both use it.
                for (; k < 92; k++) {
                    graphics.drawImage(charImages[8], cameraX + k * 10, 72, 0);
                }

                int col = 1;
                // The loop starts at 1, so the first tile sits at cameraX + 229 and the last (col
                // 66) at cameraX + 879.
                for (; col < 67; col++) {
                    graphics.drawImage(charImages[3], cameraX + 219 + col * 10, 0, 0);
                }

                int pole = 1;
                for (; pole < 10; pole++) {
                    graphics.drawImage(charImages[16], cameraX + pole * 22, 0, 0);
                }

                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 14:
                int l = 0;
                for (; l < 20; l++) {
                    graphics.drawImage(charImages[26], 23 + l * 8, 0, 0);
                }

                graphics.drawImage(charImages[46], 0, 129, 0);
                int l1 = 0;
                for (; l1 < 15; l1++) {
                    graphics.drawImage(charImages[28], 26 + 10 * l1, 129, 0);
                }

                if (areaId != 33) {
                    drawImageFast(charImages[46], 164, 129);
                    graphics.drawImage(charImages[27], 0, 0, 0);
                    drawImageFast(charImages[27], 153, 0);
                    drawImagePair(charImages[29], 1, 137);
                }
                break;

            case 8:
            case 13:
                int i1 = 0;
                for (; i1 < 20; i1++) {
                    graphics.drawImage(charImages[26], cameraX + (11 + 0) + i1 * 8, 0, 0);
                }

                graphics.drawImage(charImages[27], cameraX + (-12 + 0), 0, 0);
                drawImageFast(charImages[27], cameraX + (166 + 0), 0);
                graphics.drawImage(charImages[46], cameraX + (-12 + 0), 129, 0);
                int i1a = 0;
                for (; i1a < 17; i1a++) {
                    graphics.drawImage(charImages[28], cameraX + (14 + 0) + 10 * i1a, 129, 0);
                }

                drawImageFast(charImages[46], cameraX + (163 + 0), 129);
                break;

            case 9:
                int j1 = 0;
                for (; j1 < 20; j1++) {
                    graphics.drawImage(charImages[26], cameraX + (11 + 0) + j1 * 8, 0, 0);
                }

                graphics.drawImage(charImages[46], cameraX + (-12 + 0), 129, 0);
                int j1a = 0;
                for (; j1a < 17; j1a++) {
                    graphics.drawImage(charImages[28], cameraX + (14 + 0) + 10 * j1a, 129, 0);
                }

                drawImageFast(charImages[46], cameraX + (163 + 0), 129);
                graphics.drawImage(charImages[27], cameraX + (-12 + 0), 0, 0);
                drawImageFast(charImages[27], cameraX + (166 + 0), 0);
                int k1 = 0;
                for (; k1 < 3; k1++) {
                    drawImagePair(charImages[31], cameraX + (11 + 0) + k1 * 57, 36);
                    drawImagePair(charImages[32], cameraX + (11 + 0) + k1 * 57, 72);
                }

                int l1a = 0;
                for (; l1a < 2; l1a++) {
                    graphics.drawImage(charImages[33], cameraX + (53 + 0) + l1a * 57, 3, 0);
                }

                graphics.drawImage(charImages[34], cameraX + (-10 + 0), 100, 0);
                drawImageFast(charImages[34], cameraX + (164 + 0), 100);
                drawImagePair(charImages[29], cameraX + (2 + 0), 137);
                graphics.drawImage(charImages[36], cameraX + (1 + 0), 167, 0);
                graphics.drawImage(charImages[37], cameraX + (138 + 0), 122, 0);
                break;

            case 11:
                int i2 = 0;
                for (; i2 < 20; i2++) {
                    graphics.drawImage(charImages[26], cameraX + (11 + 0) + i2 * 8, 0, 0);
                }

                graphics.drawImage(charImages[46], cameraX + (-12 + 0), 129, 0);
                int i2a = 0;
                for (; i2a < 17; i2a++) {
                    graphics.drawImage(charImages[28], cameraX + (14 + 0) + 10 * i2a, 129, 0);
                }

                drawImageFast(charImages[46], cameraX + (163 + 0), 129);
                graphics.drawImage(charImages[27], cameraX + (-12 + 0), 0, 0);
                drawImageFast(charImages[27], cameraX + (166 + 0), 0);
                drawImagePair(charImages[29], cameraX + (1 + 0), 137);
                if (areaId != 39) {
                    int j2 = 0;
                    for (; j2 < 5; j2++) {
                        int k2 = 0;
                        for (; k2 < 3; k2++) {
                            graphics.drawImage(charImages[32], cameraX + (23 + 0) + j2 * 26, 42 + k2 * 20, 0);
                        }
                    }

                }
                break;

            case 12:
                int l2 = 0;
                for (; l2 < 20; l2++) {
                    graphics.drawImage(charImages[26], cameraX + (11 + 0) + l2 * 8, 0, 0);
                }

                int k3 = 0;
                // Thirty-two rows 3 px apart starting at y 37 fill y 37..130. The row of
                // charImages[34] at y 36 is drawn afterwards so it lies on top of their upper
                // edge.
                for (; k3 < 32; k3++) {
                    int i3 = 0;
                    for (; i3 < 27; i3++) {
                        graphics.drawImage(charImages[31], cameraX + (11 + 0) + i3 * 6, 37 + k3 * 3, 0);
                    }

                    graphics.drawImage(charImages[32], cameraX + (0 + 0), 36 + k3 * 3 + 0, 0);
                    graphics.drawImage(charImages[33], cameraX + (110 + 0), 36 + k3 * 3 + 0, 0);
                }

                int j3 = 0;
                for (; j3 < 27; j3++) {
                    graphics.drawImage(charImages[34], cameraX + (11 + 0) + j3 * 6, 36, 0);
                }

                graphics.drawImage(charImages[46], cameraX + (-12 + 0), 129, 0);
                int k3a = 0;
                for (; k3a < 17; k3a++) {
                    graphics.drawImage(charImages[28], cameraX + (14 + 0) + 10 * k3a, 129, 0);
                }

                drawImageFast(charImages[46], cameraX + (163 + 0), 129);
                graphics.drawImage(charImages[27], cameraX + (-12 + 0), 0, 0);
                drawImageFast(charImages[27], cameraX + (166 + 0), 0);
                drawImagePair(charImages[35], cameraX + (55 + 0), 53);
                break;
        }
        switch (areaId) {
            case 1:
                int l3 = 0;
                for (; l3 < 3; l3++) {
                    // The two image kinds alternate with slightly different pitches, 153 and 152
                    // px, so the gap between a pair changes by 1 px on each repeat.
                    graphics.drawImage(charImages[4], cameraX + 240 + 153 * l3, 6, 0);
                    graphics.drawImage(charImages[5], cameraX + 317 + 152 * l3, 6, 0);
                }

                int i4 = 0;
                for (; i4 < 6; i4++) {
                    graphics.drawImage(charImages[6], cameraX + 224 + 76 * i4, 94, 0);
                    graphics.drawImage(charImages[6], cameraX + 604 + 46 * i4, 94, 0);
                }

                int l5 = 0;
                for (; l5 < 54; l5++) {
                    graphics.drawImage(charImages[7], cameraX + 22 + 16 * l5, 122, 0);
                }

                int j4 = 1;
                for (; j4 < 3; j4++) {
                    graphics.drawImage(charImages[18], cameraX + 22 + 95 * j4, 0, 0);
                }

                graphics.drawImage(charImages[1], cameraX + 0, -20, 0);
                drawImageFast(charImages[1], 888 + cameraX, -20);
                int k4 = 0;
                for (; k4 < 2; k4++) {
                    graphics.drawImage(charImages[11], cameraX + 635 + 245 * k4, 0, 0);
                }

                graphics.drawImage(charImages[13], cameraX + 44, 57, 0);
                graphics.drawImage(charImages[14], cameraX + 59, 47, 0);
                // Once bonusDone is set, charImages[21] takes the place of charImages[15] at the
                // same spot.
                if (!bonusDone) {
                    graphics.drawImage(charImages[15], cameraX + 95, 67, 0);
                } else {
                    graphics.drawImage(charImages[21], cameraX + 95, 67, 0);
                }
                graphics.drawImage(charImages[17], cameraX + 145, 51, 0);
                graphics.drawImage(charImages[0], cameraX + 162, 41, 0);
                int j6 = 0;
                for (; j6 < 5; j6++) {
                    graphics.drawImage(charImages[9], cameraX + 255 + 76 * j6, 54, 0);
                }

                int l7 = 0;
                // Each door reads two trigger slots: l7 gives an offset of actionTimer, l7 + 3
                // gives 5 - actionTimer. If both are set, the first one wins; if neither is set,
                // the offset stays 0.
                for (; l7 < 3; l7++) {
                    int k8 = 0;
                    // eventTriggers must hold at least six entries, since slots l7 + 3 up to index
                    // 5 are read.
                    if (eventTriggers[l7]) {
                        k8 = actionTimer;
                    } else if (eventTriggers[l7 + 3]) {
                        k8 = 5 - actionTimer;
                    }
                    drawImagePair(charImages[10], cameraX + 666 + 72 * l7, 53);
                    // The offset k8 moves the right half right by k8 and trims its width to 22 -
                    // k8. On the next line the left half stays put while its source x grows by k8
                    // and its width drops to 27 - k8. For example, with k8 = 2 the right half
                    // starts at cameraX + 692 + 72 * l7 and is 20 wide, and the left half shows 25
                    // columns from source x 2.
                    drawClippedImage(cameraX + 690 + 72 * l7 + k8, 57, charImages[49], 0, 0, 22 - k8, 67, 0);
                    drawClippedImage(cameraX + 671 + 72 * l7, 57, charImages[48], k8, 0, 27 - k8, 67, 0);
                }
                // An item tile drawn with index n is shown only while eventFlags[n] is false. The
                // flag index and the tile index are the same number in every area.
                if (!eventFlags[17]) {
                    drawTile(17, cameraX + 20, 120);
                }
                break;
            case 2:
                graphics.drawImage(charImages[31], 0, 113, 0);
                graphics.drawImage(charImages[32], 127, 87, 0);
                if (!eventFlags[12]) {
                    drawTile(12, 70, 135);
                }
                drawImagePair(charImages[19], 64, 200);
                break;

            case 3:
            case 4:
            case 5:
                graphics.drawImage(charImages[31], 0, 113, 0);
                graphics.drawImage(charImages[32], 127, 87, 0);
                drawImagePair(charImages[19], 64, 200);
                break;

            case 6:
                graphics.drawImage(charImages[31], 0, 113, 0);
                graphics.drawImage(charImages[32], 127, 87, 0);
                drawImagePair(charImages[19], 64, 200);
                break;

            case 7:
                int k7 = 0;
                for (; k7 < 4; k7++) {
                    drawImagePair(charImages[33], 23 + k7 * 32, 68);
                }

                graphics.drawImage(charImages[34], 0, 70, 0);
                drawImageFast(charImages[34], 155, 70);
                graphics.drawImage(charImages[36], 127, 140, 0);
                graphics.drawImage(charImages[37], 66, 137, 0);
                graphics.drawImage(charImages[38], 5, 177, 0);
                drawImagePair(charImages[19], 64, 200);
                break;

            case 13:
            case 8:
                int j5 = 0;
                for (; j5 < 2; j5++) {
                    drawImagePair(charImages[33], cameraX + (14 + 0) + j5 * 102, 93);
                }

                drawImagePair(charImages[34], cameraX + (63 + 0), 93);
                graphics.drawImage(charImages[35], cameraX + (28 + 0), 62, 0);
                // Setting eventFlags[19] swaps the image and also raises it 3 px, from y 86 to y
                // 83.
                if (!eventFlags[19]) {
                    graphics.drawImage(charImages[36], cameraX + (128 + 0), 86, 0);
                } else {
                    graphics.drawImage(charImages[39], cameraX + (128 + 0), 83, 0);
                }
                graphics.drawImage(charImages[37], cameraX + (38 + 0), 95, 0);
                graphics.drawImage(charImages[37], cameraX + (128 + 0), 105, 0);
                graphics.drawImage(charImages[38], cameraX + (25 + 0), 103, 0);
                graphics.drawImage(charImages[38], cameraX + (140 + 0), 115, 0);
                graphics.drawImage(charImages[31], cameraX + (-12 + 0), 100, 0);
                drawImageFast(charImages[31], cameraX + (161 + 0), 100);
                // Areas 8 and 13 share a layout, but each has its own pickup: flag 14 applies only
                // in area 8 and flag 24 only in area 13.
                if (!eventFlags[14] && areaId == 8) {
                    drawTile(14, cameraX + (30 + 0), 120);
                }
                drawImagePair(charImages[19], cameraX + (64 + 0), 200);
                if (!eventFlags[24] && areaId == 13) {
                    drawTile(24, cameraX + (30 + 0), 120);
                }
                break;

            case 9:
                if (!eventFlags[15]) {
                    drawTile(15, cameraX + (18 + 0), 150);
                }
                drawImagePair(charImages[19], cameraX + (64 + 0), 200);
                break;

            case 10:
                graphics.drawImage(charImages[4], cameraX + 255, 6, 0);
                graphics.drawImage(charImages[5], cameraX + 332, 6, 0);
                graphics.drawImage(charImages[5], cameraX + 535, 6, 0);
                graphics.drawImage(charImages[5], cameraX + 658, 6, 0);
                graphics.drawImage(charImages[5], cameraX + 776, 6, 0);
                graphics.drawImage(charImages[4], cameraX + 581, 6, 0);
                graphics.drawImage(charImages[4], cameraX + 699, 6, 0);
                graphics.drawImage(charImages[4], cameraX + 852, 6, 0);
                int j7 = 0;
                for (; j7 < 3; j7++) {
                    graphics.drawImage(charImages[6], cameraX + 224 + 80 * j7, 94, 0);
                }

                int l8 = 0;
                for (; l8 < 9; l8++) {
                    graphics.drawImage(charImages[6], cameraX + 544 + 46 * l8, 94, 0);
                }

                int appR = 0;
                for (; appR < 54; appR++) {
                    graphics.drawImage(charImages[7], cameraX + 22 + 16 * appR, 122, 0);
                }

                int k1p = 1;
                for (; k1p < 3; k1p++) {
                    graphics.drawImage(charImages[18], cameraX + 22 + 95 * k1p, 0, 0);
                }

                int k2p = 0;
                for (; k2p < 20; k2p++) {
                    graphics.drawImage(charImages[8], cameraX + 353 + 10 * k2p, 72, 0);
                }

                int l2p = 0;
                for (; l2p < 2; l2p++) {
                    int i3p = 0;
                    for (; i3p < 4; i3p++) {
                        // The 22 px steps start at y -10, so the top copy is partly above the
                        // screen. Four copies reach y 56.
                        graphics.drawImage(charImages[22], cameraX + 383 + 106 * l2p, 22 * i3p + 0 - 10, 0);
                    }

                }

                int lp = 0;
                for (; lp < 9; lp++) {
                    graphics.drawImage(charImages[7], cameraX + 383 + 16 * lp, 78, 0);
                }

                graphics.drawImage(charImages[1], cameraX + 0, -20, 0);
                graphics.drawImage(charImages[1], cameraX + 362, -64, 0);
                drawImageFast(charImages[1], 888 + cameraX, -20);
                drawImageFast(charImages[1], 521 + cameraX, -64);
                // Once chestOpened is set, charImages[37] takes the place of charImages[20] at
                // cameraX + 5, y 72.
                if (!chestOpened) {
                    graphics.drawImage(charImages[20], 5 + cameraX, 72, 0);
                } else {
                    graphics.drawImage(charImages[37], 5 + cameraX, 72, 0);
                }
                int j8 = 0;
                for (; j8 < 2; j8++) {
                    graphics.drawImage(charImages[11], cameraX + 350 + 194 * j8, 0, 0);
                }

                graphics.drawImage(charImages[11], cameraX + 880, 0, 0);
                int j9 = 0;
                for (; j9 < 2; j9++) {
                    graphics.drawImage(charImages[24], cameraX + 383 + 136 * j9, 0, 0);
                }
                // When bossDefeated is set, j10 = 15 shifts the framed rect and the left piece 15
                // px left and the right piece 15 px right. That puts the rect at cameraX + 439,
                // the left piece at 403 and the right piece at 469, instead of 454, 418 and 454.
                int j10 = 0;
                if (bossDefeated) {
                    j10 = 15;
                }
                drawFramedRect(0, 0, cameraX + 454 - j10, 3, 30, 77);
                drawImageFast(charImages[12], cameraX + 418 - j10, 3);
                graphics.drawImage(charImages[12], cameraX + 454 + j10, 3, 0);
                graphics.drawImage(charImages[13], cameraX + 48, 57, 0);
                graphics.drawImage(charImages[14], cameraX + 63, 47, 0);
                graphics.drawImage(charImages[17], cameraX + 145, 51, 0);
                graphics.drawImage(charImages[0], cameraX + 162, 41, 0);
                graphics.drawImage(charImages[21], cameraX + 265, 52, 0);
                // The door at cameraX + 595 uses slots 0 and 3, with the same priority and offset
                // rule as the three doors of area 1.
                int j11 = 0;
                if (eventTriggers[0]) {
                    j11 = actionTimer;
                } else if (eventTriggers[3]) {
                    j11 = 5 - actionTimer;
                }
                drawImagePair(charImages[10], cameraX + 595, 53);
                drawClippedImage(cameraX + 619 + j11, 57, charImages[49], 0, 0, 22 - j11, 67, 0);
                drawClippedImage(cameraX + 600, 57, charImages[48], j11, 0, 27 - j11, 67, 0);

                // This loop runs only for j12 = 1, so it draws a single door at cameraX + 791 and
                // reads trigger slots 2 and 5. Slots 1 and 4 are not read in this area.
                int j12 = 1;
                for (; j12 < 2; j12++) {
                    int j13 = 0;
                    if (eventTriggers[j12 + 1]) {
                        j13 = actionTimer;
                    } else if (eventTriggers[j12 + 4]) {
                        j13 = 5 - actionTimer;
                    }
                    drawImagePair(charImages[10], cameraX + 713 + 78 * j12, 53);
                    drawClippedImage(cameraX + 737 + 78 * j12 + j13, 57, charImages[49], 0, 0, 22 - j13, 67, 0);
                    drawClippedImage(cameraX + 718 + 78 * j12, 57, charImages[48], j13, 0, 27 - j13, 67, 0);

                }

                // Sprite 18 is drawn only from stage 8 on, and only while actionTimer is not
                // negative.
                if (stage >= 8 && actionTimer >= 0) {
                    drawSprite(18, cameraX + 78, 146);
                }
                break;

            case 11:
                // exitPending and dialogOpen2 each add their own set of tiles on the same grid, 26
                // px apart across from cameraX + 25 and 20 px apart down from y 44. Both sets can
                // be drawn in the same frame.
                if (exitPending) {
                    graphics.drawImage(charImages[38], cameraX + (25 + 0), 44, 0);
                    graphics.drawImage(charImages[40], cameraX + (77 + 0), 44, 0);
                    graphics.drawImage(charImages[39], cameraX + (103 + 0), 44, 0);
                    graphics.drawImage(charImages[38], cameraX + (103 + 0), 64, 0);
                    graphics.drawImage(charImages[40], cameraX + (129 + 0), 64, 0);
                    graphics.drawImage(charImages[39], cameraX + (129 + 0), 84, 0);
                }
                if (dialogOpen2) {
                    graphics.drawImage(charImages[38], cameraX + (129 + 0), 44, 0);
                    graphics.drawImage(charImages[38], cameraX + (51 + 0), 64, 0);
                    graphics.drawImage(charImages[38], cameraX + (77 + 0), 84, 0);
                    graphics.drawImage(charImages[39], cameraX + (51 + 0), 44, 0);
                    graphics.drawImage(charImages[39], cameraX + (25 + 0), 84, 0);
                    graphics.drawImage(charImages[39], cameraX + (77 + 0), 64, 0);
                    graphics.drawImage(charImages[40], cameraX + (25 + 0), 64, 0);
                    graphics.drawImage(charImages[40], cameraX + (51 + 0), 84, 0);
                    graphics.drawImage(charImages[40], cameraX + (103 + 0), 84, 0);
                }
                graphics.drawImage(charImages[33], cameraX + (11 + 0), 83, 0);
                if (!eventFlags[22]) {
                    drawTile(22, cameraX + (80 + 0), 98);
                }
                graphics.drawImage(charImages[34], cameraX + (173 + 0), 62, 0);
                graphics.drawImage(charImages[31], cameraX + (88 + 0), 103, 0);
                if (!eventFlags[0]) {
                    drawTile(0, cameraX + (20 + 0), 100);
                }
                break;

            case 12:
                graphics.drawImage(charImages[36], cameraX + (11 + 0), 67, 0);
                graphics.drawImage(charImages[37], cameraX + (-12 + 0), 86, 0);
                int j17 = 0;

                drawFramedRect(0, 0, cameraX + (138 + 0), 70, 28, 58);
                graphics.drawImage(charImages[38], cameraX + (137 + 0) - j17, 57, 0);
                if (!eventFlags[1]) {
                    drawTile(1, cameraX + (100 + 0), 165);
                }
                drawImagePair(charImages[39], cameraX + (18 + 0), 115);
                drawImagePair(charImages[19], cameraX + (64 + 0), 200);
                break;

            case 14:
                int k17 = 0;
                // Each pass draws a second copy offset by k17: 4 px down for the side pieces, 12
                // px and 100 px across for the others, and 52 px across for charImages[36].
                for (; k17 < 2; k17++) {
                    graphics.drawImage(charImages[31], 30, 68 + k17 * 4, 0);
                    graphics.drawImage(charImages[32], 126, 68 + k17 * 4, 0);
                    graphics.drawImage(charImages[33], 131 + k17 * 12, 30, 0);
                    graphics.drawImage(charImages[35], 25 + k17 * 100, 79, 0);
                    graphics.drawImage(charImages[36], 52 + k17 * 52, 43, 0);
                }

                graphics.drawImage(charImages[34], 137, 24, 0);
                graphics.drawImage(charImages[37], 74, 43, 0);
                graphics.drawImage(charImages[38], 54, 75, 0);
                graphics.drawImage(charImages[39], 48, 101, 0);
                graphics.drawImage(charImages[40], 0, 80, 0);
                graphics.drawImage(charImages[41], 143, 98, 0);
                graphics.drawImage(charImages[42], 123, 117, 0);
                drawImagePair(charImages[19], 64, 200);
                break;

            default:
                break;
        }
        // The full-screen clip is restored so that drawing after this method is not held inside
        // the area clip.
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    // Listed ids map straight to partImages; the others are drawn through drawImageFast
    // from a shifted slot.
    public void drawPartImage(int i, int i1, int i2) {
        // Worked mapping: 1 draws partImages[0], 5..7 draw slots 2..4, 11..13 draw 8..10, 16..17
        // draw 14..15, 21..23 draw 18..20, 28..31 draw 24..27 and 34..35 draw 32..33. Each such id
        // reuses the image of a listed id, so partImages needs no slot above 33. An id that is
        // neither listed nor in these ranges (negative, or above 35) draws nothing.
        if (i != 0 && (i < 2 || i > 4) && (i < 8 || i > 10) && i != 14 && i != 15 && (i < 18 || i > 20)
                && (i < 24 || i > 27) && i != 32 && i != 33) {
            if (i == 1) {
                drawImageFast(partImages[0], i1, i2);
            } else if (i >= 5 && i <= 7) {
                drawImageFast(partImages[i - 3], i1, i2);
            } else if (i >= 11 && i <= 13) {
                drawImageFast(partImages[i - 3], i1, i2);
            } else if (i >= 16 && i <= 17) {
                drawImageFast(partImages[i - 2], i1, i2);
            } else if (i >= 21 && i <= 23) {
                drawImageFast(partImages[i - 3], i1, i2);
            } else if (i >= 28 && i <= 31) {
                drawImageFast(partImages[i - 4], i1, i2);
            } else if (i >= 34 && i <= 35) {
                drawImageFast(partImages[i - 2], i1, i2);
            }
        } else {
            graphics.drawImage(partImages[i], i1, i2, 0);
        }
    }

}
