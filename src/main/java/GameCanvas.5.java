import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game state lives in fields. areaId picks the room, with 1 and 10 scrolling as corridors, and
 * actionTimer also serves as the step counter for scripted sequences.
 */
public class GameCanvas extends FullCanvas implements Runnable {
   final byte hudMarginY;
   final byte hudMarginX;
   final byte mode;
   int actionTimer;
   final int screenWidth;
   final int screenHeight;
   final int centerX;
   final int centerY;
   Image backgroundImage;
   int counter2;
   Image[] effectImages;
   Image[] introImages;
   boolean[] eventFlags;
   Image[] charImages;
   int heroX;
   int heroY;
   int mapWidth;
   int longTalkIndex;
   int stage;
   int bonusFlag;
   int attemptCount;
   int screenState;
   int animFrame;
   Graphics g;
   Random random;
   int areaId;
   int cameraX;
   int actionTimer2;
   int atEdge;
   boolean[] triggered;
   boolean bonusDone;
   int moveState;
   boolean canMove;
   int fadeTimer;
   boolean finished;
   int blinkTimer;
   boolean deathAnimActive;
   Image[] deathFrames;
   int deathFrameIndex;
   boolean pause;
   int dialogTimer;
   String blankText;
   int curIndex;
   int curState;
   boolean[] eventTriggers;
   int lastX;
   int lastY;
   int counter;
   int heroLevel;
   int eventStep;
   int animIndex;
   int bulletY;
   Image[] itemImages;
   int menuFlag;
   boolean isBoosted;
   boolean pendingFlag;
   boolean flagB;
   boolean busy;
   int fadeStep;
   int blinkCount;
   String[] dialogLines;
   Font font;
   int charWidth;
   int lineHeight;
   int effectFrame;
   int deadFrame;
   public int endFlag;
   int menuTop;
   int menuHeight;
   int menuOffset;
   int dialogBoxWidth;
   int dialogBoxHeight;
   int boxX;
   int boxY;
   public byte[][] sceneData;
   String errorText;
   String roomNameB;
   String roomTitle;
   boolean[] chestDone;
   public int variant;
   boolean debugEnabled;
   int animFrame2;
   boolean autoAdvance;

   public void renderFrame() {
      this.dialogBoxWidth = 130;
      this.dialogBoxHeight = 40;
      this.menuTop = this.screenHeight - this.menuHeight;
      this.drawFramedRect(0, 0, 0, 0, this.screenWidth, this.screenHeight);
      this.boxX = this.centerX - this.dialogBoxWidth / 2;
      this.boxY = this.centerY / 2;
      // Stages 1, 34 and 199 draw no scene, only the overlays below.
      if (this.stage != 1 && this.stage != 34 && this.stage != 199) {
         this.drawScene2();
         if (!this.busy && this.stage > 2 && this.areaId == 1 && this.screenState != 13) {
            this.drawEnemies();
         }

         if (this.stage > 2) {
            this.drawPlayer();
         }

         // This pass draws the enemies over the player when heroY is above bulletY. Both enemy
         // passes can run in one frame.
         if (!this.busy && this.stage > 2 && this.heroY < this.bulletY && (this.areaId == 1 && this.dialogTimer == 0 && this.actionTimer < 0 && this.screenState != 13 || this.stage > 25) && this.stage != 100) {
            this.drawEnemies();
         }

         this.drawScene();
      }

      if (this.busy) {
         // fadeStep is checked before drawing, so the frame that clears busy still draws with
         // fadeStep 11. The fourth argument runs 18, 16, …, 0 over fadeStep 1–10 and is -2 on that
         // last frame.
         ++this.fadeStep;
         if (this.fadeStep > 10) {
            this.busy = false;
         }

         // Fade transition: horizontal bands that shrink each frame
         for (int i = 0; i < 12; ++i) {
            this.drawFilledRect(0, i * 20, 0, 20 - this.fadeStep * 2, this.screenHeight);
         }

      } else {
         if (!this.finished) {
            ++this.blinkTimer;
            // A negative blinkTimer counts up to 0 and then stays there.
            if (this.blinkTimer > 0) {
               this.blinkTimer = 0;
            }

            this.g.setColor(399405);
            this.g.fillRect(0, this.menuTop - this.menuOffset, this.screenWidth, this.menuHeight);
            this.g.setColor(9737619);
            this.g.drawRect(2, this.menuTop - this.menuOffset, this.screenWidth - 4, this.menuHeight - 2);
            this.g.setColor(16777215);
            this.drawWrappedText(this.dialogLines[this.longTalkIndex], 9, 5, this.menuTop - this.menuOffset + 4, 16777215, 0);
            // The x position leaves room for two characters of charWidth plus a 2 px margin.
            this.drawColoredString(15051008, "确定", this.screenWidth - this.charWidth * 2 - 2, this.menuTop + this.menuHeight - this.menuOffset * 2, 0);
         } else {
            int extraHeight;
            if (this.dialogLines[1] != null) {
               extraHeight = 22;
            } else {
               extraHeight = 0;
            }

            this.g.setClip(40, 88, 160, 22 + extraHeight);
            if (this.autoAdvance) {
               // The left 18 px hold the 18x18 animation frame. The box is at least 18 tall so the
               // frame fits, and text and frame are centred vertically. For example, lineHeight 14
               // gives boxHeight 18, text at boxY+2 and the frame at boxY.
               int boxWidth = this.font.stringWidth(this.dialogLines[0]) + 18;
               int boxHeight = this.lineHeight > 18 ? this.lineHeight : 18;
               this.boxX = this.centerX - boxWidth / 2;
               this.boxY = this.centerY / 2;
               this.g.setClip(0, 0, this.screenWidth, this.screenHeight);
               this.g.setColor(399405);
               this.g.fillRect(this.boxX, this.boxY, boxWidth, boxHeight);
               this.g.setColor(9737619);
               this.g.drawRect(this.boxX - 1, this.boxY - 1, boxWidth + 2, boxHeight + 2);
               this.g.setColor(14862154);
               this.g.drawString(this.dialogLines[0], this.boxX + 18, this.boxY + (boxHeight - this.lineHeight) / 2, 0);
               this.g.setClip(0, 0, this.screenWidth, this.screenHeight);
               this.drawAnimFrame(this.boxX, this.boxY + (boxHeight - 18) / 2);
               return;
            }

            int textWidth = this.font.stringWidth(this.dialogLines[0]);
            int textHeight = this.lineHeight;
            this.boxX = this.centerX - textWidth / 2;
            this.boxY = this.centerY / 2;
            this.g.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.g.setColor(399405);
            this.g.fillRect(this.boxX, this.boxY, textWidth, textHeight);
            this.g.setColor(9737619);
            this.g.drawRect(this.boxX - 1, this.boxY - 1, textWidth + 2, textHeight + 2);
            this.g.setColor(14942215);
            this.g.drawString(this.dialogLines[0], this.boxX, this.boxY, 0);
         }

      }
   }

   public void drawAnimFrame(int x, int y) {
      // Frames 20 to 47 loop, and this method does not advance animFrame2. With 18 px cells, frame
      // 20 shifts the strip 360 px left.
      if (this.animFrame2 > 47) {
         this.animFrame2 = 20;
      }

      this.drawClippedImage(this.effectImages[0], x, y, 18, 18, this.animFrame2, 0);
   }

   // Draws one frame of a horizontal sprite strip
   public void drawClippedImage(Image image, int x, int y, int width, int height, int frame, int unused) {
      // The clip covers one cell and the image is shifted left by frame*width; for example frame 2
      // of 18 px is drawn at x-36. Afterwards the clip is reset to the full screen, not to the
      // caller's clip.
      this.g.setClip(x, y, width, height);
      this.g.drawImage(image, x - frame * width, y, 0);
      this.g.setClip(0, 0, this.screenWidth, this.screenHeight);
   }

   public void drawWrappedText(String text, int charsPerLine, int x, int y, int color, int anchor) {
      int length = text.length();
      // This rounds up: 20 characters at 9 per line give 3 lines (0–9, 9–18, 18–20). Empty text
      // draws nothing, and charsPerLine 0 throws ArithmeticException. Lines split by character
      // count, not pixel width.
      int lineCount = length % charsPerLine == 0 ? length / charsPerLine : length / charsPerLine + 1;
      this.g.setColor(color);

      for (int line = 0; line < lineCount; ++line) {
         this.g.drawString(text.substring(line * charsPerLine, (line + 1) * charsPerLine > length ? length : (line + 1) * charsPerLine), x, y + line * this.lineHeight, anchor);
      }

   }

   public void updateScroll() {
      int scrollStep = 0;
      // Hero levels other than 1, 2, 5 and 6 give a step of 0, so the corridor camera does not
      // move at all.
      if (this.heroLevel == 1 || this.heroLevel == 2) {
         scrollStep = 9;
      } else if (this.heroLevel == 5 || this.heroLevel == 6) {
         scrollStep = 15;
      }

      // Area 1, and area 10 while actionTimer is 0 or more, scroll as corridors in the else
      // branch. Area 10 with a negative actionTimer matches no room here and keeps its camera.
      if (this.areaId != 1 && (this.areaId != 10 || this.actionTimer < 0)) {
         if (this.areaId == 2 || this.areaId == 3 || this.areaId == 4 || this.areaId == 5 || this.areaId == 6) {
            this.moveHero(this.heroX, 0, 11, this.heroY, 0, 70);
            // The second moveHero runs only if canMove is still set after the first.
            if (this.canMove) {
               this.moveHero(this.heroX, 74, 30, this.heroY, 0, 67);
            }
         } else if (this.areaId == 8 || this.areaId == 9 || this.areaId == 12 || this.areaId == 13) {
            this.atEdge = 0;
            if (this.cameraX < -17 && this.mapWidth * this.heroX > 161 || this.cameraX > -1 && this.mapWidth * this.heroX < 0) {
               this.atEdge = 1;
            }

            // Small rooms pan 2 px per call with a 98..120 dead zone. The guards let cameraX reach
            // -12 or 12 at most; for example -10 goes to -12 and then stops.
            if (this.cameraX + this.mapWidth * this.heroX > 120 && this.atEdge == 0) {
               if (this.cameraX > -11) {
                  this.cameraX -= 2;
               }
            } else if (this.cameraX + this.mapWidth * this.heroX < 98 && this.atEdge == 0 && this.cameraX < 11) {
               this.cameraX += 2;
            }

            if (this.areaId == 9) {
               this.moveHero(this.heroX, 71, 20, this.heroY, 81, 20);
            } else if (this.areaId == 12) {
            }
         } else if (this.areaId == 14) {
            this.moveHero(this.heroX, 70, 26, this.heroY, 0, 70);
         }
      } else {
         // The corridor camera stays within -730..0. atEdge stops scrolling once the camera is at
         // one end and the hero is past that end.
         this.atEdge = 0;
         if (this.cameraX < -730 && this.mapWidth * this.heroX > 872 || this.cameraX > -1 && this.mapWidth * this.heroX < 0) {
            this.atEdge = 1;
         }

         // Dead zone: the hero's screen x (cameraX + mapWidth*heroX) may drift between 78 and 120
         // without scrolling. Example: cameraX -5 and a screen x of 125 move the camera to -14
         // with step 9.
         if (this.cameraX + this.mapWidth * this.heroX > 120 && this.atEdge == 0) {
            if (this.cameraX > -730) {
               this.logDebug("GG");
               this.cameraX -= scrollStep;
               if (this.cameraX < -730) {
                  this.cameraX = -730;
               }
            }
         } else if (this.cameraX + this.mapWidth * this.heroX < 78 && this.atEdge == 0 && this.cameraX < -1) {
            this.cameraX += scrollStep;
            if (this.cameraX > 0) {
               this.cameraX = 0;
            }
         }

         this.canMove = false;
      }

      // This covers areas 2–9 and 11–14; areas 10 and 15 are left out.
      if (this.areaId > 1 && this.areaId < 10 || this.areaId > 10 && this.areaId != 15) {
         if (this.canMove) {
            this.moveHero(this.heroX, 0, 31, this.heroY, 96, 20);
         }

         if (this.canMove) {
            this.moveHero(this.heroX, 74, 33, this.heroY, 96, 20);
         }
      }

      // Every call ends with canMove set, so the next call starts with movement allowed.
      this.canMove = true;
   }

   public void drawHud() {
      this.errorText = this.blankText;
      this.roomNameB = this.blankText;
      this.roomTitle = this.blankText;
      this.errorText = this.getLocationName(0, this.areaId);
      this.roomNameB = this.getLocationName(1, this.areaId);
      if (this.areaId != 1 && this.areaId != 10) {
         if (this.areaId == 2) {
            this.roomTitle = "监狱 01";
         } else if (this.areaId == 3) {
            this.roomTitle = "监狱 02";
         } else if (this.areaId == 4) {
            this.roomTitle = "监狱 03";
         } else if (this.areaId == 5) {
            this.roomTitle = "监狱 04";
         } else if (this.areaId == 6) {
            this.roomTitle = "监狱 05";
         } else if (this.areaId == 7) {
            this.roomTitle = "洗衣房 ";
         } else if (this.areaId != 8 && this.areaId != 13) {
            if (this.areaId == 9) {
               this.roomTitle = "体力锻炼室";
            } else if (this.areaId == 11) {
               this.roomTitle = "监视室 ";
            } else if (this.areaId == 12) {
               this.roomTitle = "职员休息室";
            } else if (this.areaId == 14) {
               this.roomTitle = "出入门控制室";
            }
         } else {
            this.roomTitle = "操作室 ";
         }
      } else {
         this.roomTitle = "走廊  ";
      }

      if (this.stage > 2) {
         String location = this.errorText + this.roomNameB;
         // The text is right-aligned by hand: x = screenWidth - text width - 2, with a LEFT|TOP
         // anchor.
         this.drawShadowedString(0, 16777215, location, this.screenWidth - this.font.stringWidth(this.errorText + this.roomNameB) - 2, 5, 4 | 16);
         String title = this.roomTitle;
         this.drawShadowedString(0, 16777215, title, this.screenWidth - this.font.stringWidth(this.roomTitle) - 2, 5 + this.lineHeight, 16 | 4);
         ++this.blinkCount;
         // blinkCount cycles 0–19. Once chestDone[0] is set, image 6 shows when blinkCount % 4 is
         // 0 or 1, so the two images alternate every 2 calls.
         this.blinkCount %= 20;
         if (this.blinkCount % 4 >= 2 || !this.chestDone[0]) {
            this.g.drawImage(this.effectImages[5], 0, this.screenHeight, 4 | 32);
         } else {
            this.g.drawImage(this.effectImages[6], 0, this.screenHeight, 4 | 32);
         }
      }

   }

   // part 0 gives the area name, part 1 the floor
   public String getLocationName(int part, int area) {
      // Any part other than 0 acts as part 1. Areas outside 0–14 for part 0, or outside 1–14
      // otherwise, return blankText.
      String name = this.blankText;
      if (part == 0) {
         if (area == 0) {
            name = "没有记录";
         } else if (area < 15) {
            name = "收押室";
         }
      } else if (area > 0 && area < 10) {
         name = " 地下1层";
      } else if (area >= 10 && area < 15) {
         name = "  1层";
      }

      return name;
   }

   public void handleEvents2() {
      // Only the first matching branch loads a text, and only while heroLevel is below 3 and
      // eventStep is 1.
      if (this.heroLevel < 3 && this.eventStep == 1) {
         if (this.areaId == 2 && this.eventFlags[12]) {
            this.loadChoiceText(4);
         } else if (this.areaId == 6 && this.eventFlags[13]) {
            this.loadChoiceText(65);
         } else if (this.areaId == 9 && this.eventFlags[15]) {
            this.loadChoiceText(7);
         } else if (this.areaId == 1 && this.moveState == 1) {
            this.loadChoiceText(12);
         } else if (this.areaId == 12 && this.eventFlags[1]) {
            this.loadChoiceText(23);
         } else if (this.areaId == 13 && this.moveState == 1) {
            this.loadChoiceText(21);
         } else if (this.areaId == 13 && this.moveState == 2 && this.variant == 1) {
            this.loadChoiceText(49);
         } else if (this.areaId == 10 && this.eventFlags[16] && this.isNearCollision(this.heroX, 20, 6, this.heroY + 5, 61, 6)) {
            this.loadChoiceText(15);
         } else if (this.areaId == 10 && this.eventFlags[26] && this.heroY <= 31 && this.heroX > 147 && this.heroX < 156) {
            this.loadChoiceText(28);
         } else if (this.areaId == 10 && this.eventFlags[25]) {
            this.loadChoiceText(26);
         }
      }

      // In area 8, flag 12 is cleared when attemptCount is exactly 2 and set again from 3 onward.
      if (this.areaId == 8 && this.attemptCount == 2 && this.eventFlags[12]) {
         this.eventFlags[12] = false;
      } else if (this.areaId == 8 && this.attemptCount >= 3 && !this.eventFlags[12]) {
         this.eventFlags[12] = true;
      }

      // Each load steps actionTimer on so the same talk is not loaded again next call. The else
      // branch runs for stage 13, or for area 10 at stage 9 or 12; above -34 animIndex cycles 0 to
      // 3.
      if ((this.areaId != 10 || this.stage != 9 && this.stage != 12) && this.stage != 13) {
         if (this.areaId == 10 && this.stage == 8 && this.actionTimer == -7) {
            this.loadTalk(11);
            this.actionTimer = -6;
         }
      } else if (this.actionTimer == -36) {
         this.loadTalk(this.stage);
         this.actionTimer = -35;
      } else if (this.actionTimer > -34) {
         this.animIndex = (this.animIndex + 1) % 4;
      }

      // Area 11 chains fadeTimer 2, 3, 4. pendingFlag keeps the talk that sets fadeTimer to 3 from
      // firing before talk 26 has loaded.
      if (this.areaId == 11 && this.fadeTimer == 3) {
         if (this.actionTimer == -7) {
            this.loadChoiceText(63);
            this.actionTimer = -6;
         } else if (this.actionTimer == -5) {
            this.loadTalk(27);
            this.actionTimer = -4;
            this.fadeTimer = 4;
         }
      } else if (this.areaId == 11 && this.fadeTimer == 2) {
         if (this.actionTimer == -2) {
            this.loadTalk(26);
            this.actionTimer = -1;
            this.pendingFlag = true;
         } else if (this.actionTimer >= -1 && this.pendingFlag) {
            this.loadTalk(63);
            this.actionTimer = 0;
            this.fadeTimer = 3;
            this.eventFlags[25] = false;
            this.pendingFlag = false;
         }
      } else if (this.stage == 99 && this.actionTimer == 1) {
         // Moving actionTimer to 2 makes this run once.
         this.loadGameOverImages();
         this.screenState = 13;
         this.actionTimer = 2;
      }

      if (this.eventFlags[44] && !this.eventFlags[9]) {
         if (this.actionTimer == 8) {
            this.loadChoiceText(54);
            this.actionTimer = 9;
         } else if (this.actionTimer > 10) {
            this.loadChoiceText(69);
            this.onBossEvent(9);
            // fadeTimer rises by one per call here but never past 2.
            if (this.fadeTimer < 2) {
               ++this.fadeTimer;
            }

            this.flagB = false;
            this.eventStep = 20;
         }
      } else if (this.areaId == 8 && this.bonusFlag == 0) {
         this.dialogTimer = 100;
         // Setting bonusFlag to -1 makes this run only once.
         this.bonusFlag = -1;
      }

      if (this.stage != 10 && this.stage != 104 && this.fadeTimer == 4 && this.actionTimer == -10) {
         this.fadeTimer = 5;
         this.loadChoiceText(88);
         // This restores the saved camera and hero position into area 11. actionTimer 10 is the
         // value the door checks below test, so a pending trigger is handled in this same call.
         this.cameraX = this.counter;
         this.heroX = this.lastX;
         this.heroY = this.lastY;
         this.areaId = 11;
         this.loadImages();
         this.actionTimer = 10;
      }

      // Door triggers: switch to the linked room and reset the hero position
      if (this.actionTimer == 10 && this.eventTriggers[0]) {
         if (this.areaId == 1) {
            this.areaId = 7;
         } else if (this.areaId == 10) {
            this.areaId = 11;
         }

         this.loadImages();
         this.cameraX = 0;
         this.heroX = 25;
         this.heroY = 60;
         this.eventTriggers[0] = false;
      } else if (this.actionTimer == 10 && this.eventTriggers[1]) {
         if (this.areaId == 1) {
            this.areaId = 8;
            this.dialogTimer = 100;
            // Entering area 8 from area 1 sets dialogTimer to 100, or to 77 when curState or
            // curIndex is 17 after three or more attempts.
            if (this.curState == 17 || this.curIndex == 17) {
               if (this.attemptCount >= 3) {
                  this.dialogTimer = 77;
               }
            }

            this.bonusFlag = -1;
         } else if (this.areaId == 10) {
            this.areaId = 12;
         }

         this.loadImages();
         this.cameraX = 0;
         this.heroX = 25;
         this.heroY = 60;
         this.eventTriggers[1] = false;
      } else if (this.actionTimer == 10 && this.eventTriggers[2]) {
         if (this.areaId == 1) {
            this.areaId = 9;
         } else if (this.areaId == 10) {
            this.areaId = 13;
         }

         this.loadImages();
         this.cameraX = 0;
         this.heroX = 25;
         this.heroY = 60;
         this.eventTriggers[2] = false;
      } else if (this.actionTimer == 10 && this.eventTriggers[6]) {
         // Trigger 6 only remaps area 35 to 34; trigger 8 reloads the current area.
         if (this.areaId == 35) {
            this.areaId = 34;
         }

         this.loadImages();
         this.cameraX = 0;
         this.heroX = 25;
         this.heroY = 60;
         this.eventTriggers[6] = false;
      } else if (this.actionTimer == 10 && this.eventTriggers[8]) {
         this.loadImages();
         this.cameraX = 0;
         this.heroX = 25;
         this.heroY = 60;
         this.eventTriggers[8] = false;
      } else if (this.actionTimer > 5 && this.eventTriggers[3]) {
         this.eventTriggers[3] = false;
         if (this.areaId == 1 || this.areaId == 10) {
            this.dialogTimer = 0;
         }
      } else if (this.actionTimer > 5 && this.eventTriggers[4]) {
         this.eventTriggers[4] = false;
         if (this.areaId == 1 || this.areaId == 10) {
            this.dialogTimer = 0;
         }
      } else if (this.actionTimer > 5 && this.eventTriggers[5]) {
         this.eventTriggers[5] = false;
         if (this.areaId == 1 || this.areaId == 10) {
            this.dialogTimer = 0;
         }
      } else if (this.actionTimer > 5 && this.eventTriggers[7]) {
         this.eventTriggers[7] = false;
      } else if (this.actionTimer > 5 && this.eventTriggers[9]) {
         this.eventTriggers[9] = false;
      }

   }

   public void drawScene() {
      if (this.isIndoor()) {
         // The indoor clip is fixed at 176x208 whatever the screen size.
         this.g.setClip(0, 0, 176, 208);
      } else {
         this.g.setClip(0, 40, this.screenWidth, this.screenHeight);
      }

      // These objects are drawn after the hero while heroY is small, so they cover the hero.
      if (this.areaId == 9 && this.heroY <= 61) {
         this.g.drawImage(this.charImages[37], this.cameraX + 138 + 0, 122, 0);
      } else if (this.areaId == 12 && this.heroY < 70) {
         this.drawImagePair(this.charImages[39], this.cameraX + 18 + 0, 115);
      }

      if (this.isIndoor()) {
         this.g.setClip(32, 40, 177, 208);
      }

      // The full clip is restored so the slot bar and HUD are not cut off.
      this.g.setClip(0, 0, this.screenWidth, this.screenHeight);
      this.drawSlotBar();
      this.drawHud();
   }

   public void logDebug(String message) {
      if (this.debugEnabled) {
         System.out.println(":-------" + message);
      }

   }

   public void render() {
      if (this.stage > 2) {
         this.updateScroll();
      }

      // Events run before drawing so a room switch shows in this frame.
      this.handleEvents2();
      if (this.stage != 1) {
         this.drawScene2();
      }

      // Draw order depends on whether the hero stands behind the enemies
      if (this.heroY <= 39) {
         this.drawPlayer();
         this.drawEnemies();
      } else {
         this.drawEnemies();
         this.drawPlayer();
      }

      this.drawScene();
      this.logDebug("hero_Y" + this.heroY);
      if (this.busy) {
         ++this.fadeStep;
         if (this.fadeStep > 10) {
            this.busy = false;
         }

         for (int i = 0; i < 12; ++i) {
            this.drawFilledRect(0, i * 20, 0, 20 - this.fadeStep * 2, this.screenHeight);
         }

         // During a fade, the overlays below are skipped.
         return;
      }

      if (this.deathAnimActive) {
         this.drawFramedRect(0, 0, 0, 54, 240, 120);
         // The frames load once, on the first call of the animation. A failed load is ignored and
         // leaves the remaining slots null.
         if (this.deathFrames == null) {
            this.deathFrameIndex = 0;
            this.deathFrames = new Image[5];

            try {
               for (int i = 0; i < 5; ++i) {
                  this.deathFrames[i] = Image.createImage("/img/at1die" + i + ".png");
               }
            } catch (Exception e) {
            }
         }

         // Post-increment timing: the phases last 2, 1, 2, 2 and 2 calls. Starting from 0, the
         // sound plays on the 7th call and the 10th call ends the animation.
         if (this.deathFrameIndex++ < 2) {
            this.g.drawImage(this.deathFrames[0], 75, 126, 16 | 4);
         } else if (this.deathFrameIndex < 4) {
            this.g.drawImage(this.deathFrames[0], 75, 126, 16 | 4);
            this.g.drawImage(this.deathFrames[3], 121, 115, 16 | 4);
         } else if (this.deathFrameIndex < 6) {
            this.g.drawImage(this.deathFrames[0], 75, 126, 16 | 4);
            this.g.drawImage(this.deathFrames[4], 111, 115, 16 | 4);
         } else if (this.deathFrameIndex < 8) {
            if (this.deathFrameIndex == 7) {
               this.onSoundChange(2);
            }

            this.g.drawImage(this.deathFrames[0], 75, 126, 16 | 4);
            this.g.drawImage(this.deathFrames[3], 107, 121, 16 | 4);
            this.g.drawImage(this.deathFrames[2], 100, 128, 16 | 4);
         } else if (this.deathFrameIndex < 10) {
            this.g.drawImage(this.deathFrames[1], 75, 126, 16 | 4);
         } else {
            this.deathAnimActive = false;
            // Dropping the frames makes the next death animation load them again.
            this.deathFrames = null;
         }
      } else if (this.stage == 9 && this.areaId == 10) {
         if (this.actionTimer == -1) {
         }
      } else if (this.screenState == 7 && this.heroX > 27 && this.heroX < 33 && !this.bonusDone && this.eventStep >= 3 && this.eventStep <= 13 && this.areaId == 1 && this.moveState != 1) {
         this.drawFramedRect(0, 0, 0, 54, 240, 120);
         this.g.drawImage(this.introImages[0], this.centerX - 35, 82, 0);
         if (this.eventStep > 8) {
            this.g.drawImage(this.introImages[1], this.centerX - 7, 112, 0);
         }

         if (this.eventStep < 6) {
            this.g.drawImage(this.introImages[2], this.centerX - 21, 154, 0);
         } else if (this.eventStep < 8) {
            this.g.drawImage(this.introImages[3], this.centerX - 25, 142, 0);
         } else if (this.eventStep < 11) {
            if (this.eventStep == 8) {
               this.onSoundChange(11);
            }

            this.g.drawImage(this.introImages[4], this.centerX - 18, 117, 0);
         } else if (this.eventStep == 13) {
            this.bonusDone = true;
            this.loadChoiceText(10);
            this.moveState = 2;
         }
      }

      if (this.stage == 35) {
         // During ticks 0–14 the effect flashes whenever actionTimer % 3 is 2. It is drawn at
         // (lastX*3 + cameraX, 80 + lastY*3/4); for example lastX 40, cameraX -10 and lastY 20
         // give (110, 95).
         if (this.actionTimer >= 0 && this.actionTimer < 15 && this.actionTimer % 3 > 1) {
            int drawX = this.lastX * 3 + this.cameraX;
            int drawY = 80 + this.lastY * 3 / 4 + 0;
            this.g.drawImage(this.effectImages[3], drawX, drawY, 0);
         } else if (this.actionTimer != 15 && this.actionTimer != 17 && this.actionTimer != 19 && this.actionTimer != 21) {
            if (this.actionTimer == 16) {
               this.g.drawImage(this.itemImages[0], this.lastX * 3 + this.cameraX - 5, 80 + this.lastY * 3 / 4 - 12 + 0, 0);
               this.drawTile(47, this.lastX * 3 + this.cameraX, 80 + this.lastY * 3 / 4 + 0);
            } else if (this.actionTimer == 18) {
               this.onSoundChange(24);
               this.g.drawImage(this.itemImages[1], this.lastX * 3 + this.cameraX - 13, 80 + this.lastY * 3 / 4 - 20 + 0, 0);
            } else if (this.actionTimer == 20) {
               this.g.drawImage(this.itemImages[1], this.lastX * 3 + this.cameraX - 13, 80 + this.lastY * 3 / 4 - 20 + 0, 0);
               this.g.drawImage(this.itemImages[2], this.lastX * 3 + this.cameraX - 14, 80 + this.lastY * 3 / 4 + 11 + 0, 0);
            } else if (this.actionTimer == 22) {
               this.g.drawImage(this.itemImages[3], this.lastX * 3 + this.cameraX - 36, 80 + this.lastY * 3 / 4 - 74 + 0, 0);
            } else if (this.actionTimer == 23) {
               this.g.drawImage(this.itemImages[4], this.lastX * 3 + this.cameraX - 70, 80 + this.lastY * 3 / 4 - 145 + 0, 0);
            } else if (this.actionTimer == 24) {
               this.g.drawImage(this.itemImages[5], 0, 0, 0);
            } else if (this.actionTimer >= 25 && this.actionTimer <= 28) {
               this.drawFilledRect(16777215, 0, 0, this.screenWidth, this.screenHeight);
               if (this.actionTimer == 28) {
                  // Tick 28 ends this sequence. Stage 34 makes renderFrame skip the scene, and
                  // actionTimer restarts at 0.
                  this.endFlag = 0;
                  this.stage = 34;
                  this.menuFlag = 1;

                  // A failed load keeps whatever images those slots held before.
                  try {
                     this.introImages[0] = Image.createImage("/img/intro0.png");
                     this.introImages[1] = Image.createImage("/img/fire.png");
                     this.introImages[2] = Image.createImage("/img/end0.png");
                     this.introImages[3] = Image.createImage("/img/end1.png");
                  } catch (Exception e) {
                  }

                  this.loadTalk(48);
                  // blinkTimer counts up from -6 to 0 in renderFrame and then stays at 0.
                  this.blinkTimer = -6;
                  this.screenState = 13;
                  this.onSoundChange(7);
                  this.actionTimer = 0;
               }
            }
         } else {
            this.drawFilledRect(16777215, 0, 0, this.screenWidth, this.screenHeight);
         }
      }

   }

   /**
    * Every area except 1 and 10 counts, including 0 and 15.
    */
   public boolean isIndoor() {
      return this.areaId != 1 && this.areaId != 10;
   }

}
