import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
  final byte mode;
  final byte border;
  int frameCounter;
  final int screenWidth;
  final int screenHeight;
  final int centerX;
  final int centerY;
  Image menuImage;
  Image topLogo;
  int extraValue;
  Image[] tileImages;
  boolean[] storyFlags;
  int playerX;
  int playerY;
  int scale;
  int playerPose;
  int repeatCount;
  int extraCounter;
  int storyStep;
  int sceneOffset;
  int sceneMode;
  int keyCode;
  int screenState;
  int lastState;
  Graphics graphics;
  public static DirectGraphics directGraphics;
  int menuIndex;
  Image[] splashImages;
  int hidden;
  int extraIndex;
  Random random;
  int roomId;
  int scrollX;
  boolean[] extraFlags;
  boolean passBlocked;
  boolean hintFlag;
  int pickupType;
  int boostTimer;
  boolean boosting;
  boolean switchUsed;
  boolean puzzleSolved;
  boolean extraEnabled;
  boolean extraActive;
  boolean pauseLocked;
  int machineState;
  int saveTimer;
  int actionCooldown;
  int extraTimer;
  String emptyText;
  String[] creditLines;
  int selectedItem;
  int combineItem;
  boolean[] solvedFlags;
  boolean[] eventTriggers;
  int[] scores;
  boolean hintShown;
  int[] extraValues;
  boolean hasSave;
  boolean extraVisible;
  int markerX;
  int markerY;
  int savedScrollX;
  int pressedKey;
  int confirmIndex;
  int playerAction;
  int actionStep;
  int facing;
  boolean extraReady;
  int extraCount;
  boolean inputLocked;
  int extraLimit;
  String[] introLines;
  Image bottomLogo;
  int extraOffset;
  int extraTotal;
  String[] saveLines;
  Font font;
  int charWidth;
  int lineHeight;
  int introScrollY;
  boolean stairsVisited;
  int extraLevel;
  int dialogX;
  int dialogY;
  int dialogWidth;
  int dialogHeight;
  int selectorHeight;
  int selectorX;
  int selectorY;
  int selectorLength;
  String selectorLabel;
  int selectedLevel;
  String[] continueItems;
  int continueItemCount;
  int introEndCounter;
  int splashTimer;
  int animTimer;
  Image[] titleImages;
  int titlePhase;
  int reelFrameLeft;
  int reelFrameMiddle;
  int reelFrameRight;
  String[] mainMenuItems;
  int popupX;
  int popupY;
  int popupWidth;
  int popupHeight;
  int floorTextY;
  public int extraState;
  int floorBoxWidth;
  int floorBoxHeight;
  int floorBoxX;
  int floorBoxY;
  boolean[] saveFlags;
  boolean extraToggle;
  String[] helpLines;
  
  // Action key: reacts to the spot the player stands on and to the two selected items.
  public void checkTriggers() {
    if (this.storyStep == 1 && this.frameCounter > 10) {
      this.storyStep++;
      this.showMessage(2);
    }
    if (this.roomId == 10 && this.playerX >= 144 && this.playerX <= 152 && this.playerY <= 9 && this.puzzleSolved) {
      this.showMessage(25);
      return;
    }
    if (this.machineState > 77 && this.roomId == 8) {
      this.startEvent(8);
    }
    if (this.roomId == 1 && this.isNear(this.playerX, 42, 10, this.playerY, 30, 6)) {
      if (this.playerAction == 1) {
        this.facing = 2;
      } else if (this.playerAction == 2) {
        this.facing = 1;
      }
      if (!this.stairsVisited) {
        this.showMessage(4);
      } else {
        this.showMessage(85);
      }
      this.stairsVisited = true;
    } else if (this.roomId == 1 && !this.storyFlags[17] && this.isNear(this.playerX, -2, 3, this.playerY, 15, 6)) {
      this.playerAction += 2;
      this.pickupType = 1;
      this.giveItem(5);
    }
    if (this.roomId == 1 && this.playerX >= 16 && this.playerX <= 21 && this.playerY <= 30) {
      if (this.passBlocked) {
        this.screenState = 15;
        return;
      }
      this.startEvent(3);
    }
    if (this.roomId == 1 && this.playerY <= 51) {
      if (this.playerX > 27 && this.playerX < 32) {
        if ((this.selectedItem == 21 || this.combineItem == 21) && !this.storyFlags[16] && !this.passBlocked) {
          if (this.actionCooldown == 0) {
            this.useItem(21, false);
            this.pickupType = 2;
            this.actionStep = 3;
            this.giveItem(4);
          }
        } else if (!this.storyFlags[16] && !this.passBlocked) {
          this.startEvent(2);
        }
      } else if (this.playerX > 220 && this.playerX < 232) {
        this.frameCounter = 0;
        this.playSound(3);
        this.eventTriggers[0] = true;
      } else if (this.playerX > 243 && this.playerX < 255) {
        this.playSound(3);
        this.frameCounter = 0;
        this.eventTriggers[1] = true;
      } else if (this.playerX > 267 && this.playerX < 279) {
        this.playSound(3);
        this.frameCounter = 0;
        this.eventTriggers[2] = true;
      }
    } else if (this.roomId == 10 && this.playerY <= 55) {
      if (this.playerX <= 48 || this.playerX >= 60) {
        if (this.playerX <= 5) {
          if ((this.selectedItem == 32 || this.combineItem == 32) && !this.switchUsed) {
            if (this.actionCooldown == 0) {
              this.useItem(32, false);
              this.playSound(14);
              this.startEvent(25);
              this.switchUsed = true;
            }
          } else if (!this.hintShown && this.switchUsed) {
            this.showMessage(59);
            this.hintShown = true;
          }
        } else if (this.playerX > 87 && this.playerX < 102) {
          this.playSound(3);
          this.roomId = 14;
          this.scrollX = 0;
          this.playerX = 25;
          this.playerY = 60;
          this.loadRoom();
        } else {
          if (this.playerX >= 14 && this.playerX <= 23 && this.playerY >= 30 && this.playerY <= 32) {
            this.screenState = 15;
            return;
          }
          if (this.playerX > 199 && this.playerX < 207) {
            this.playSound(3);
            this.frameCounter = 0;
            this.eventTriggers[0] = true;
          } else if (this.playerX > 265 && this.playerX < 273) {
            this.playSound(3);
            this.frameCounter = 0;
            this.eventTriggers[2] = true;
          }
        }
      }
    } else if (this.roomId == 14 && this.playerX >= 21 && this.playerX <= 33 && this.playerY >= 30 && this.playerY <= 34) {
      if (this.selectedItem == 24 && this.combineItem == 25 || this.selectedItem == 25 && this.combineItem == 24) {
        if (this.actionCooldown == 0) {
          this.useItem(99, true);
          this.playSound(13);
          if (!this.solvedFlags[1]) {
            this.storyFlags[25] = false;
          }
          this.solvedFlags[0] = true;
          this.startEvent(27);
          this.puzzleSolved = true;
        }
      } else if (!this.puzzleSolved) {
        this.hintFlag = false;
        this.startEvent(17);
      }
    } else if (this.roomId == 2 && !this.storyFlags[12] && this.isNear(this.playerX, 20, 6, this.playerY + 5, 32, 6)) {
      this.playerAction += 2;
      this.giveItem(0);
    } else if (this.roomId == 8) {
      if (this.machineState == 77 && !this.storyFlags[14] && this.isNear(this.playerX + 10, 10, 10, this.playerY + 5, 30, 6)) {
        this.playerAction += 2;
        this.startEvent(6);
        this.giveItem(2);
      } else if (this.machineState == 77 && this.isNear(this.scrollX + this.scale * this.playerX - 4, 123, 30, this.scale * this.playerY, 86, 32)) {
        if (!this.storyFlags[21]) {
          this.startEvent(16);
          this.giveItem(9);
        } else if (!this.storyFlags[48]) {
          this.startEvent(49);
          this.giveItem(36);
        } else {
          this.startEvent(11);
        }
      }
    } else if (this.roomId == 9 && !this.storyFlags[15] && this.isNear(this.playerX + 5, 2, 4, this.playerY, 28, 6)) {
      this.playerAction += 2;
      this.giveItem(3);
      this.startEvent(103);
    } else if (this.roomId == 11 && !this.storyFlags[25] && this.playerX >= 38 && this.playerX <= 46 && this.playerY >= 42 && this.playerY <= 45) {
      if (this.selectedItem == 16 || this.combineItem == 16) {
        this.giveItem(13);
        this.startEvent(26);
      } else {
        this.showMessage(10);
      }
    } else if (this.roomId == 13 && !this.storyFlags[24] && this.playerX >= 6 && this.playerX <= 14 && this.playerY >= 30 && this.playerY <= 36) {
      this.startEvent(21);
      this.giveItem(12);
    }
    if (this.combineItem == 14 && this.selectedItem == 17 || this.combineItem == 17 && this.selectedItem == 14) {
      if (this.actionCooldown == 0) {
        this.useItem(99, true);
        this.machineState = 77;
        this.sceneMode = 3;
        this.sceneOffset = -1;
        this.startEvent(9);
        this.playSound(13);
      }
    } else if (this.selectedItem == 37 && this.combineItem == 45 || this.selectedItem == 45 && this.combineItem == 37) {
      if (this.actionCooldown == 0) {
        this.useItem(99, true);
        this.advanceChapter(4);
        this.startEvent(64);
        this.frameCounter = 0;
      }
    } else if (this.selectedItem == 13 && this.combineItem == 31 || this.selectedItem == 31 && this.combineItem == 13) {
      if (this.actionCooldown == 0) {
        this.useItem(99, true);
        this.advanceChapter(5);
        this.showMessage(62);
        this.frameCounter = 0;
      }
    } else if ((this.combineItem == 47 || this.selectedItem == 47) && this.storyStep == 32 && this.playerX > 200 && this.playerX < 250) {
      if (this.actionCooldown == 0) {
        this.useItem(47, true);
        this.playerAction += 2;
        this.startEvent(95);
        this.markerX = this.playerX;
        this.markerY = this.playerY + 25;
        this.storyStep = 33;
        this.frameCounter = 0;
      }
    } else if (this.machineState == 100 && (this.combineItem == 15 || this.selectedItem == 15) && (this.selectedItem == 12 || this.combineItem == 12) && this.actionCooldown == 0) {
      this.useItem(99, true);
      this.machineState = 77;
      this.sceneMode = 2;
      this.sceneOffset = 30;
      this.playSound(16);
      this.startEvent(9);
    }
  }
  
  public void handleKeyPress() {
    if (this.keyCode != 0 && ((this.storyStep != 9 && this.storyStep != 12 && this.storyStep != 13) || this.frameCounter >= 0) && this.playerAction != 3 && this.playerAction != 4 && !this.eventTriggers[0] && !this.eventTriggers[1] && !this.eventTriggers[2] && this.storyStep != 10 && (this.storyStep 
      != 104 || this.frameCounter >= 15) && !this.inputLocked) {
      switch (this.keyCode) {
        case -7:
          this.screenState = 9;
          return;
        case -6:
          this.savedScrollX = this.scrollX;
          this.screenState = 19;
          this.lastState = 19;
          this.menuIndex = 0;
          break;
        case -5:
        case 53:
          this.checkTriggers();
          break;
        case 42:
          this.saveFlags[0] = false;
          for (int i = 0; i < 50; i++) {
            this.saveLines[i] = this.emptyText;
          }
          this.screenState = 14;
          this.saveTimer = 20;
          break;
        default:
          break;
      } 
    } 
  }
  
  public void showNotify() {
    this.repaint();
  }
  
  public void hideNotify() {
    this.hidden = 1;
    this.pressedKey = 0;
    this.repeatCount = 0;
    if (this.playerAction >= 5) {
      if (this.boosting) {
        this.boosting = false;
      }
      this.playerAction -= 4;
      this.boostTimer = 0;
    } 
    if (this.screenState == 7) {
      // scripted moments keep running; otherwise switch to the pause screen
      if (this.storyStep >= 27 && this.storyStep <= 29 && this.screenState == 7 || this.roomId == 11 && this.frameCounter < -6
          || this.roomId == 10 && this.frameCounter < 0 && (this.storyStep == 8 && this.frameCounter != -6 || this.storyStep != 8 && this.frameCounter != -35)
          || this.frameCounter < -5 && this.frameCounter != -35 || this.playerAction == 3 || this.playerAction == 4
          || this.screenState == 7 && (this.eventTriggers[0] || this.eventTriggers[1] || this.eventTriggers[2] || this.eventTriggers[6] || this.eventTriggers[8])
          || this.pauseLocked || this.storyStep == 35 && this.screenState == 7) {
        return;
      }
      this.screenState = 9;
    } 
  }
  
  public void drawTile(int tile, int x, int y) {
    if (x < 0 && x > -18) {
      this.drawImageRegion(0, y, this.tileImages[0], 18 * tile - x, 0, 18 + x, 18, 0);
    } else {
      this.drawImageRegion(x, y, this.tileImages[0], 18 * tile, 0, 18, 18, 0);
    } 
  }
  
  public void drawDialogBox2() {
    this.dialogX = this.screenWidth - this.dialogWidth >> 1;
    this.dialogY = this.screenHeight - this.dialogHeight >> 1;
    this.graphics.setColor(8421504);
    this.graphics.fillRect(this.dialogX, this.dialogY, this.dialogWidth, this.dialogHeight);
    this.graphics.setColor(3158064);
    this.graphics.drawRect(this.dialogX + 1, this.dialogY + 1, this.dialogWidth - 1, this.dialogHeight - 1);
  }
  
  public void drawHelpMenu() {
    this.drawDialogBox2();
    if (this.frameCounter == 36)
      this.frameCounter = 0; 
    for (int i = 0; i < this.helpLines.length; i++)
      this.drawColoredString(16777215, this.helpLines[i], this.dialogX + 9, this.dialogY + 9 + i * this.lineHeight, 20); 
    this.drawBackHint();
  }
  
  public void drawResumeHint() {
    this.drawTextAt(0, 16777215, "右键:返回", this.dialogX + (this.dialogWidth - this.font.stringWidth("右键:返回")) / 2, this.dialogY + this.dialogHeight + 10, 20);
  }
  
  public void drawBackHint() {
    this.drawTextAt(0, 16777215, "右键:返回", this.dialogX + (this.dialogWidth - this.font.stringWidth("右键:返回")) / 2, this.screenHeight - this.lineHeight, 20);
  }
  
  public void drawLevelSelect() {
    this.drawDialogBox2();
    this.selectorX = this.dialogX + (this.dialogWidth - this.charWidth * (this.selectorLength + 1)) / 2;
    this.selectorY = this.dialogY + (this.dialogHeight - this.selectorHeight) / 2;
    this.drawTextAt(7574201, 16777215, this.selectorLabel, this.selectorX - this.charWidth * 2, this.selectorY, 0);
    this.drawTextAt(7574201, 16777215, new StringBuffer().append("<<").append(this.selectedLevel + 1).append(">>").toString(), this.selectorX + this.charWidth * 2, this.selectorY, 0);
    this.drawBackHint();
  }
  
  public void drawGameOver() {
    this.drawDialogBox2();
    for (int i = 0; i < 1; i++) {
      String sex = new StringBuffer().append(this.formatScore(0, this.scores[0])).append(this.formatScore(1, this.scores[0])).toString();
      this.drawColoredString(16777215, sex, this.centerX, 110 + i * 33, 17);
    } 
    this.logDebug("GO");
    this.drawBackHint();
  }
  
  public void drawContinueMenu() {
    this.drawDialogBox2();
    for (int i = 0; i < this.continueItemCount; i++) {
      String loadGame = this.continueItems[i];
      this.drawColoredString(16777215, loadGame, this.dialogX + (this.dialogWidth - this.font.stringWidth("继 续 游 戏")) / 2, this.dialogY + (this.dialogHeight - this.continueItemCount * this.lineHeight) / 2 + i * this.lineHeight, 20);
    } 
    String loadGame = this.continueItems[this.menuIndex];
    this.drawTextAt(7574201, 16776960, loadGame, this.dialogX + (this.dialogWidth - this.font.stringWidth("继 续 游 戏")) / 2, this.dialogY + (this.dialogHeight - this.continueItemCount * this.lineHeight) / 2 + this.menuIndex * this.lineHeight, 20);
    this.drawBackHint();
  }
  
  public void drawConfirmDialog() {
    this.drawDialogBox2();
    String[] options = { "确定", "取消" };
    int textX = this.dialogX + (this.dialogWidth - 4 * this.charWidth) / 2;
    int textY = this.dialogY + 20;
    if (this.menuIndex == 4) {
      this.drawTextAt(0, 16777215, "返回菜单", textX, textY, 0);
      this.drawTextAt(0, 16777215, "要返回吗?", textX, textY + this.lineHeight, 0);
    } else if (this.menuIndex == 5) {
      this.drawTextAt(0, 16777215, "结束游戏", textX, textY, 0);
      this.drawTextAt(0, 16777215, "要结束吗?", textX, textY + this.lineHeight, 0);
    } 
    for (int i = 0; i < 2; i++) {
      if (i == this.confirmIndex) {
        this.drawTextAt(7574201, 16776960, options[this.confirmIndex], this.dialogX + (this.dialogWidth - 2 * this.charWidth) / 2, textY + this.lineHeight * 3 + i * this.lineHeight, 0);
      } else {
        this.drawColoredString(16777215, options[i], this.dialogX + (this.dialogWidth - 2 * this.charWidth) / 2, textY + this.lineHeight * 3 + i * this.lineHeight, 0);
      } 
    } 
  }
  
  public void drawCredits() {
    this.drawDialogBox2();
    if (this.creditLines == null)
      this.creditLines = this.readTextLines("CP&SPInfo"); 
    this.graphics.setColor(16777215);
    for (int i = 0; i < this.creditLines.length; i++)
      this.graphics.drawString(this.creditLines[i], this.dialogX + 8, this.dialogY + 8 + i * this.lineHeight, 0); 
    this.drawBackHint();
  }
  
  public void drawEmptySaves() {
    this.drawDialogBox2();
    int textX = this.dialogX + (this.dialogWidth - this.font.stringWidth("没有保存的记录!!!")) / 2;
    int textY = this.dialogY + (this.dialogHeight - this.lineHeight) / 2;
    if (this.hasSave) {
      for (int i = 0; i <= 5; i++) {
        String teShu = this.saveLines[i];
        this.drawTextAt(0, 16777215, teShu, textX, textY, 0);
      } 
    } else {
      this.drawTextAt(0, 16777215, "没有保存的记录!!!", textX, textY, 0);
    } 
    this.drawBackHint();
  }
  
  public void drawIntroScroll() {
    this.graphics.setColor(0);
    this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
    this.graphics.setClip(0, 20, this.screenWidth, this.screenHeight - 40);
    for (int i = 0; i < this.introLines.length; i++)
      this.drawColoredString(16777215, this.introLines[i], (this.screenWidth - this.font.stringWidth(this.introLines[0])) / 2, this.introScrollY + i * this.lineHeight - 20, 0); 
    this.introScrollY -= 2;
    if (this.introScrollY < -40)
      this.introEndCounter++; 
    this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    this.drawTextAt(3158064, 16777215, "#跳过", this.screenWidth - this.font.stringWidth("#跳过"), this.screenHeight - this.lineHeight, 0);
    if (this.introEndCounter == 15) {
      this.playerX = 25;
      this.playerY = 46;
      this.playerPose = 6;
      this.scrollX = 0;
      this.roomId = 4;
      this.loadRoom();
      this.storyStep = 3;
      this.frameCounter = 0;
      this.showMessage(2);
      this.beginPlay();
    } 
  }
  
  public void drawSplashFade() {
    this.graphics.setColor(16777215);
    this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
    switch (this.splashTimer / 20) {
      case 0:
        this.graphics.drawImage(this.splashImages[0], this.centerX, this.centerY, 3);
        break;
      case 1:
        this.graphics.setColor(0);
        this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.graphics.drawImage(this.splashImages[1], this.centerX, this.centerY, 3);
        break;
      default:
        break;
    } 
    this.splashTimer = (this.splashTimer + 1) % 100;
    if (this.splashTimer >= 40) {
      this.frameCounter = 0;
      this.initMenu();
      this.playSound(0);
      this.screenState = 1;
      this.splashImages = null;
    } 
  }
  
  public void drawLogoFade() {
    this.animTimer++;
    if (this.animTimer == 25) {
      this.animTimer = 0;
      this.topLogo = null;
      this.bottomLogo = null;
      for (int i = 1; i < this.titleImages.length + 1; i++) {
        try {
          this.titleImages[i - 1] = Image.createImage(new StringBuffer().append("/").append(i).append(".png").toString());
        } catch (IOException e) {}
      } 
      this.screenState = 444;
    } else {
      this.graphics.drawImage(this.topLogo, (this.screenWidth - this.topLogo.getWidth()) / 2, 0, 20);
      this.graphics.drawImage(this.bottomLogo, (this.screenWidth - this.bottomLogo.getWidth()) / 2, this.screenHeight - this.bottomLogo.getHeight(), 0);
    } 
  }
  
  public void drawTitleAnimation() {
    this.graphics.setColor(0, 0, 0);
    this.graphics.fillRect(0, 0, 240, 320);
    this.graphics.drawImage(this.titleImages[0], (this.screenWidth - this.titleImages[0].getWidth()) / 2, (this.screenHeight - this.titleImages[0].getHeight()) / 2, 0);
    switch (this.titlePhase) {
      case 0:
        this.graphics.drawImage(this.titleImages[1], (this.screenWidth - this.titleImages[0].getWidth()) / 2 + 12, (this.screenHeight - this.titleImages[1].getHeight()) / 2 - 2, 0);
        this.graphics.drawImage(this.titleImages[2], (this.screenWidth - this.titleImages[0].getWidth()) / 2 + 63, (this.screenHeight - this.titleImages[2].getHeight()) / 2 - 5, 0);
        this.graphics.drawImage(this.titleImages[3], (this.screenWidth - this.titleImages[0].getWidth()) / 2 + 112, (this.screenHeight - this.titleImages[3].getHeight()) / 2 - 5, 0);
        this.animTimer++;
        if (this.animTimer == 5) {
          this.animTimer = 0;
          this.titlePhase = 1;
        } 
        break;
      case 1:
        this.animTimer++;
        if (this.animTimer == 20) {
          this.animTimer = 0;
          this.titlePhase = 2;
        } 
        this.graphics.drawImage(this.titleImages[this.reelFrameLeft], (this.screenWidth - this.titleImages[0].getWidth()) / 2 + 10, (this.screenHeight - this.titleImages[1].getHeight()) / 2 - 10, 0);
        this.graphics.drawImage(this.titleImages[this.reelFrameMiddle], (this.screenWidth - this.titleImages[0].getWidth()) / 2 + 62, (this.screenHeight - this.titleImages[1].getHeight()) / 2 - 10, 0);
        this.graphics.drawImage(this.titleImages[this.reelFrameRight], (this.screenWidth - this.titleImages[0].getWidth()) / 2 + 114, (this.screenHeight - this.titleImages[1].getHeight()) / 2 - 10, 0);
        // frames 4..6 cycle while spinning
        this.reelFrameLeft = (this.reelFrameLeft + 1) % 7;
        if (this.reelFrameLeft == 0)
          this.reelFrameLeft = 4; 
        this.reelFrameMiddle = (this.reelFrameMiddle + 1) % 7;
        if (this.reelFrameMiddle == 0)
          this.reelFrameMiddle = 4; 
        this.reelFrameRight = (this.reelFrameRight + 1) % 7;
        if (this.reelFrameRight == 0)
          this.reelFrameRight = 4; 
        break;
      case 2:
        this.graphics.drawImage(this.titleImages[7], (this.screenWidth - this.titleImages[0].getWidth()) / 2 + 21, (this.screenHeight - this.titleImages[8].getHeight()) / 2 - 2, 0);
        this.graphics.drawImage(this.titleImages[8], (this.screenWidth - this.titleImages[0].getWidth()) / 2 + 64, (this.screenHeight - this.titleImages[9].getHeight()) / 2, 0);
        this.graphics.drawImage(this.titleImages[9], (this.screenWidth - this.titleImages[0].getWidth()) / 2 + 116, (this.screenHeight - this.titleImages[9].getHeight()) / 2 - 2, 0);
        this.animTimer++;
        if (this.animTimer == 5) {
          for (int i = 0; i < this.titleImages.length; i++)
            this.titleImages[i] = null; 
          this.titleImages = null;
          this.loadMainMenu();
          this.frameCounter = 0;
          this.screenState = 2;
          this.lastState = 2;
          if (this.checkSave() == 1)
            this.menuIndex = 1; 
        } 
        break;
      default:
        break;
    } 
  }
  
  public void drawMainMenu() {
    if (this.screenState == 2) {
      this.drawFramedRect(0, 0, 0, 0, this.screenWidth, this.screenHeight);
      this.graphics.drawImage(this.menuImage, this.centerX, 0, 17);
      for (int i = 0; i < 7; i++) {
        if (i == 2) {
          this.graphics.setColor(65280);
        } else {
          this.graphics.setColor(16777215);
        } 
        this.graphics.drawString(this.mainMenuItems[i], this.centerX, this.centerY - this.lineHeight + i * this.lineHeight, 17);
      } 
      // blink the selected entry
      if (this.frameCounter % 10 < 9) {
        if (this.menuIndex == 2) {
          this.graphics.setColor(16711680);
        } else {
          this.graphics.setColor(16776960);
        } 
        this.graphics.drawString(this.mainMenuItems[this.menuIndex], this.centerX, this.centerY - 1 * this.lineHeight + this.menuIndex * this.lineHeight, 17);
      } 
    } else if (this.lastState == 2) {
      this.drawFramedRect(0, 0, 0, 0, this.screenWidth, this.screenHeight);
      this.graphics.drawImage(this.menuImage, this.centerX, 0, 17);
    } 
  }
  
  public void drawSaveResult(int result) {
    this.popupX = this.centerX - this.popupWidth / 2;
    this.popupY = this.centerY >> 1;
    this.drawFramedRect(341337, 5466248, this.popupX, this.popupY, this.popupWidth, this.popupHeight);
    this.graphics.setColor(255, 255, 255);
    if (result == 1) {
      this.graphics.drawString("保存成功!", this.popupX + (this.popupWidth - this.font.stringWidth("保存成功!")) / 2, this.popupY + (this.popupHeight - this.lineHeight) / 2, 20);
    } else {
      this.graphics.drawString("保存失败!", this.popupX + (this.popupWidth - this.font.stringWidth("保存成功!")) / 2, this.popupY + (this.popupHeight - this.lineHeight) / 2, 20);
    } 
  }
  
  public void drawFloorNotice() {
    this.drawFramedRect(0, 0, 0, 0, this.screenWidth, this.screenHeight);
    this.floorBoxWidth = 130;
    this.floorBoxHeight = 40;
    this.floorBoxX = this.centerX - this.floorBoxWidth / 2;
    this.floorBoxY = this.centerY / 2;
    this.floorTextY = this.floorBoxY + (this.floorBoxHeight - 15 - this.lineHeight) / 2;
    this.floorBoxWidth = 130;
    this.floorBoxHeight = 40;
    this.drawDialogBox();
    this.graphics.setColor(16777215);
    if (this.roomId == 1) {
      this.graphics.drawString("地上一层", this.floorBoxX + (this.floorBoxWidth - this.charWidth * 4) / 2, this.floorTextY, 20);
    } else {
      this.graphics.drawString("地下一层", this.floorBoxX + (this.floorBoxWidth - this.charWidth * 4) / 2, this.floorTextY, 20);
    } 
  }
  
  public void drawPauseScreen() {
    this.drawScene();
    this.drawScene2();
    this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    this.graphics.setColor(0);
    this.graphics.fillRect(0, 0, this.screenWidth, 70);
    this.graphics.fillRect(0, this.screenHeight - 70, this.screenWidth, 70);
    this.graphics.setColor(16777215);
    this.graphics.drawString("任意键继续", this.screenWidth >> 1, this.screenHeight >> 1, 17);
  }
}
