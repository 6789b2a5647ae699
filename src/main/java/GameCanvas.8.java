import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that also runs as a Runnable. It holds the text-selection state
 * (counts, start indexes, dialogue lines) that the loaders here fill in for drawing code to read.
 */
public class GameCanvas extends FullCanvas implements Runnable {

   final byte border;
   final byte mode;
   final int screenWidth;
   final int screenHeight;
   final int centerX;
   final int centerY;
   int longTalkCount;
   int eventId;
   int stage;
   int screenState;
   Graphics graphics;
   /**
    * Static, so every canvas instance shares one DirectGraphics.
    */
   public static DirectGraphics directGraphics;
   Random random;
   boolean finished;
   int itemCount;
   int textIndex;
   int buffer;
   boolean busy;
   int fadeStep;
   /**
    * loadChoiceText writes slots 0 and 1, so this array must exist and hold at least two entries
    * before any choice is loaded.
    */
   String[] dialogLines;
   boolean gameOver;
   int dialogBoxWidth;
   int dialogBoxHeight;
   int boxX;
   int boxY;
   public int elseCounter;
   boolean confirmed;
   int npcId;
   boolean isSpecialNpc;
   public int dialogChoice;
   boolean autoAdvance;

   // Selects the number of text lines and the first text index for an info screen.
   public void loadTextInfo(int index) {
      this.logDebug(new StringBuffer().append("Text_Info======").append(index).toString());
      switch(index) {
      case 0:
         this.itemCount = 6;
         this.textIndex = 147;
         break;
      case 1:
         this.itemCount = 13;
         this.textIndex = 153;
         break;
      case 2:
         this.itemCount = 16;
         this.textIndex = 166;
         break;
      case 3:
         this.itemCount = 13;
         this.textIndex = 2259;
         break;
      case 4:
         this.itemCount = 6;
         this.textIndex = 2279;
         break;
      case 5:
         this.itemCount = 16;
         this.textIndex = 2297;
         break;
      case 6:
         this.itemCount = 11;
         this.textIndex = 2332;
         break;
      case 7:
         this.itemCount = 11;
         this.textIndex = 2317;
         break;
      case 8:
         this.itemCount = 14;
         this.textIndex = 229;
         break;
      case 9:
         // The check leaves the outcome the same as a plain assignment: after index 9, confirmed
         // is true whatever it was before.
         if (!this.confirmed) {
            this.confirmed = true;
         }

         this.itemCount = 6;
         this.textIndex = 2347;
         break;
      case 10:
         this.itemCount = 16;
         this.textIndex = 2367;
         break;
      case 11:
         this.itemCount = 6;
         this.textIndex = 2357;
         break;
      case 12:
         this.itemCount = 1;
         this.textIndex = 284;
         break;
      case 13:
         this.itemCount = 3;
         this.textIndex = 2292;
         break;
      case 14:
         this.itemCount = 2;
         this.textIndex = 287;
         break;
      case 15:
         this.itemCount = 2;
         this.textIndex = 289;
         break;
      // Ranges may overlap. Index 16 covers 291 to 293 and index 18 covers 292 to 294, so they
      // share 292 and 293, and 18 also covers index 17's start at 294. Editing one of those text
      // entries changes more than one screen.
      case 16:
         this.itemCount = 3;
         this.textIndex = 291;
         break;
      case 17:
         this.itemCount = 2;
         this.textIndex = 294;
         break;
      case 18:
         this.itemCount = 3;
         this.textIndex = 292;
         break;
      case 19:
         this.itemCount = 1;
         this.textIndex = 296;
         break;
      case 20:
         this.itemCount = 3;
         this.textIndex = 379;
         break;
      case 21:
         this.itemCount = 3;
         this.textIndex = 297;
         break;
      case 22:
         this.itemCount = 3;
         this.textIndex = 300;
         break;
      case 23:
         this.itemCount = 3;
         this.textIndex = 303;
         break;
      case 24:
         this.itemCount = 3;
         this.textIndex = 306;
         break;
      case 25:
         this.itemCount = 2;
         this.textIndex = 309;
         break;
      case 26:
         this.itemCount = 3;
         this.textIndex = 311;
         break;
      case 27:
         this.itemCount = 2;
         this.textIndex = 314;
         break;
      case 28:
         this.itemCount = 3;
         this.textIndex = 316;
         break;
      case 29:
         this.itemCount = 3;
         this.textIndex = 319;
         break;
      case 30:
         this.itemCount = 2;
         this.textIndex = 322;
         break;
      case 31:
         this.itemCount = 2;
         this.textIndex = 324;
         break;
      case 32:
         this.itemCount = 2;
         this.textIndex = 326;
         break;
      case 33:
         this.itemCount = 2;
         this.textIndex = 882;
         break;
      case 34:
         this.itemCount = 2;
         this.textIndex = 334;
         break;
      case 35:
         this.itemCount = 2;
         this.textIndex = 336;
         break;
      case 36:
         this.itemCount = 2;
         this.textIndex = 338;
         break;
      // Indexes 37 and 45 deliberately fall through to the same five lines starting at 344.
      case 37:
      case 45:
         this.itemCount = 5;
         this.textIndex = 344;
         break;
      case 38:
         this.itemCount = 2;
         this.textIndex = 349;
         break;
      case 39:
         this.itemCount = 2;
         this.textIndex = 351;
         break;
      case 40:
         this.itemCount = 3;
         this.textIndex = 353;
         break;
      case 41:
         this.itemCount = 4;
         this.textIndex = 356;
         break;
      case 42:
         this.itemCount = 5;
         this.textIndex = 870;
         break;
      case 43:
         this.itemCount = 3;
         this.textIndex = 363;
         break;
      case 44:
         this.itemCount = 2;
         this.textIndex = 366;
         break;
      case 46:
         this.itemCount = 3;
         this.textIndex = 373;
         break;
      case 47:
         this.itemCount = 3;
         this.textIndex = 370;
      }

   }

   // Selects the line count and first text index of a character dialogue.
   public void loadDialog(int npcId) {
      this.buffer = 1;
      this.finished = false;
      this.npcId = npcId;
      this.logDebug(new StringBuffer().append("Text_Game---人物对话载入").append(npcId).toString());
      switch(npcId) {
      case 1:
         this.longTalkCount = 3;
         this.eventId = 63;
         break;
      // Consecutive entries often abut. Id 2 starts at 66 with 6 lines, ending just before id 3
      // starts at 72. A longer count here would run into the next character's text.
      case 2:
         this.longTalkCount = 6;
         this.eventId = 66;
         break;
      case 3:
         this.longTalkCount = 15;
         this.eventId = 72;
         break;
      case 4:
         this.longTalkCount = 9;
         this.eventId = 87;
         break;
      case 5:
         this.longTalkCount = 6;
         this.eventId = 96;
         break;
      case 6:
         this.longTalkCount = 3;
         this.eventId = 390;
         // The text chosen for id 6 depends on stage, so stage must already be updated before this
         // method is called.
         if (this.stage == 7) {
            this.eventId = 387;
         }
         break;
      case 7:
         this.longTalkCount = 3;
         this.eventId = 102;
         break;
      case 8:
         this.longTalkCount = 3;
         this.eventId = 141;
         break;
      // Several ids share a start index with different lengths. Ids 10 and 16 both start at 414
      // with 3 and 9 lines, 3 and 85 share 72, and 21 and 86 share 2187. Changing one entry's
      // count or start can therefore change text seen through another id.
      case 9:
         this.longTalkCount = 39;
         this.eventId = 811;
         break;
      case 10:
         this.longTalkCount = 3;
         this.eventId = 414;
         break;
      case 11:
         this.longTalkCount = 9;
         this.eventId = 393;
         break;
      case 12:
         this.longTalkCount = 3;
         this.eventId = 144;
         break;
      case 13:
         this.longTalkCount = 6;
         this.eventId = 408;
         break;
      case 14:
         this.longTalkCount = 3;
         this.eventId = 405;
         break;
      case 15:
         this.longTalkCount = 3;
         this.eventId = 423;
         break;
      case 16:
         this.longTalkCount = 9;
         this.eventId = 414;
         break;
      case 17:
         this.longTalkCount = 3;
         this.eventId = 426;
         break;
      case 18:
         this.longTalkCount = 3;
         this.eventId = 429;
         break;
      case 19:
         this.longTalkCount = 3;
         this.eventId = 432;
         break;
      case 20:
         this.longTalkCount = 3;
         this.eventId = 435;
         break;
      case 21:
         this.longTalkCount = 66;
         this.eventId = 2187;
         break;
      case 22:
         this.longTalkCount = 9;
         this.eventId = 498;
         break;
      case 23:
         this.longTalkCount = 3;
         this.eventId = 507;
         break;
      case 24:
         this.longTalkCount = 3;
         this.eventId = 510;
         break;
      case 25:
         // gameOver and isSpecialNpc are only ever set to true here. Loading another dialogue does
         // not clear them.
         this.gameOver = true;
         this.longTalkCount = 9;
         this.eventId = 513;
         break;
      case 26:
         this.longTalkCount = 6;
         this.eventId = 516;
         break;
      case 27:
         this.longTalkCount = 3;
         this.eventId = 522;
         break;
      case 28:
         this.longTalkCount = 21;
         this.eventId = 525;
         break;
      case 29:
         this.longTalkCount = 3;
         this.eventId = 546;
         break;
      case 30:
         this.longTalkCount = 3;
         this.eventId = 549;
         break;
      case 31:
         this.longTalkCount = 6;
         this.eventId = 552;
         break;
      case 32:
         this.longTalkCount = 3;
         this.eventId = 558;
         break;
      case 33:
         this.longTalkCount = 9;
         this.eventId = 561;
         break;
      case 34:
         this.longTalkCount = 6;
         this.eventId = 570;
         break;
      case 35:
         this.longTalkCount = 3;
         this.eventId = 576;
         break;
      case 36:
         this.longTalkCount = 18;
         this.eventId = 579;
         break;
      case 37:
         this.longTalkCount = 27;
         this.eventId = 597;
         break;
      case 38:
         this.longTalkCount = 9;
         this.eventId = 624;
         break;
      case 39:
         this.longTalkCount = 3;
         this.eventId = 633;
         break;
      case 40:
         this.longTalkCount = 3;
         this.eventId = 636;
         break;
      case 41:
         this.longTalkCount = 3;
         this.eventId = 639;
         break;
      case 42:
         this.longTalkCount = 6;
         this.eventId = 642;
         break;
      case 43:
         this.longTalkCount = 6;
         this.eventId = 648;
         break;
      case 44:
         this.isSpecialNpc = true;
         this.longTalkCount = 21;
         this.eventId = 654;
         break;
      case 45:
         this.longTalkCount = 24;
         this.eventId = 675;
         break;
      case 46:
         this.longTalkCount = 9;
         this.eventId = 699;
         break;
      case 47:
         this.longTalkCount = 6;
         this.eventId = 708;
         break;
      case 48:
         this.longTalkCount = 30;
         this.eventId = 714;
         break;
      case 49:
         this.longTalkCount = 6;
         this.eventId = 761;
         break;
      case 50:
         this.longTalkCount = 3;
         this.eventId = 767;
         break;
      case 51:
         this.longTalkCount = 3;
         this.eventId = 770;
         break;
      case 52:
         this.longTalkCount = 3;
         this.eventId = 106;
         break;
      case 53:
         this.longTalkCount = 6;
         this.eventId = 564;
         break;
      case 54:
         this.longTalkCount = 3;
         this.eventId = 109;
         break;
      case 55:
         this.longTalkCount = 3;
         this.eventId = 112;
         break;
      case 56:
         this.longTalkCount = 3;
         this.eventId = 875;
         break;
      case 57:
         this.longTalkCount = 1;
         this.eventId = 878;
         break;
      case 58:
         this.longTalkCount = 3;
         this.eventId = 890;
         break;
      case 59:
         this.longTalkCount = 3;
         this.eventId = 893;
         break;
      case 60:
         this.longTalkCount = 3;
         this.eventId = 896;
         break;
      case 61:
         this.longTalkCount = 3;
         this.eventId = 899;
         break;
      case 62:
         this.longTalkCount = 3;
         this.eventId = 2289;
         break;
      case 63:
         this.longTalkCount = 3;
         this.eventId = 904;
         break;
      case 64:
         this.longTalkCount = 3;
         this.eventId = 908;
         break;
      case 65:
         this.longTalkCount = 3;
         this.eventId = 911;
         break;
      case 66:
         this.longTalkCount = 3;
         this.eventId = 913;
         break;
      case 67:
         this.longTalkCount = 3;
         this.eventId = 916;
         break;
      case 70:
         this.longTalkCount = 12;
         this.eventId = 2097;
         break;
      case 71:
         this.longTalkCount = 9;
         this.eventId = 2112;
         break;
      case 72:
         this.longTalkCount = 9;
         this.eventId = 2124;
         break;
      case 73:
         this.longTalkCount = 9;
         this.eventId = 2139;
         break;
      case 74:
         this.longTalkCount = 3;
         this.eventId = 2148;
         break;
      case 75:
         this.longTalkCount = 3;
         this.eventId = 2151;
         break;
      case 76:
         this.longTalkCount = 3;
         this.eventId = 2154;
         break;
      case 77:
         this.longTalkCount = 2;
         this.eventId = 2156;
         break;
      case 78:
         this.longTalkCount = 6;
         this.eventId = 2158;
         break;
      case 79:
         this.longTalkCount = 3;
         this.eventId = 2166;
         break;
      case 80:
         this.longTalkCount = 3;
         this.eventId = 2169;
         break;
      case 81:
         this.longTalkCount = 3;
         this.eventId = 2175;
         break;
      case 82:
         this.longTalkCount = 3;
         this.eventId = 2178;
         break;
      case 83:
         this.longTalkCount = 3;
         this.eventId = 2181;
         break;
      case 84:
         this.longTalkCount = 3;
         this.eventId = 2184;
         break;
      case 85:
         this.longTalkCount = 15;
         this.eventId = 72;
         break;
      case 86:
         this.longTalkCount = 3;
         this.eventId = 2187;
         break;
      case 87:
         this.longTalkCount = 43;
         this.eventId = 2388;
         break;
      case 88:
         this.longTalkCount = 3;
         this.eventId = 2438;
         break;
      case 89:
         this.longTalkCount = 3;
         this.eventId = 2446;
         break;
      case 90:
         this.longTalkCount = 3;
         this.eventId = 2449;
         break;
      case 91:
         this.longTalkCount = 3;
         this.eventId = 2452;
         break;
      case 92:
         this.longTalkCount = 3;
         this.eventId = 2455;
         break;
      case 93:
         this.longTalkCount = 3;
         this.eventId = 2458;
         break;
      case 94:
         this.longTalkCount = 3;
         this.eventId = 2461;
         break;
      case 95:
         this.longTalkCount = 3;
         this.eventId = 2464;
         break;
      case 97:
         this.longTalkCount = 3;
         this.eventId = 2469;
      }

   }

   // Loads the one- or two-line text shown for the given choice.
   public void loadChoiceText(int choice) {
      // buffer is reset to 1 here as in loadDialog, but finished is set to true rather than false.
      this.buffer = 1;
      this.dialogChoice = choice;
      // autoAdvance is only ever set to false in this method, never back to true. Choices that do
      // not assign it keep the value left by earlier code, so the caller must set it before
      // calling when the default matters.
      this.finished = true;
      // The second line is cleared up front because most choices fill only line 0. Without it, a
      // one-line choice would still show the second line of an earlier two-line choice. Line 0 is
      // not cleared, so choice 71 or an unlisted choice keeps whatever line 0 held before.
      this.dialogLines[1] = null;
      this.logDebug(new StringBuffer().append("Text_Jimoon-----:").append(choice).toString());
      switch(choice) {
      case 1:
         this.dialogLines[0] = this.readTextLine(1001);
         this.autoAdvance = false;
         break;
      case 2:
         this.dialogLines[0] = this.readTextLine(1003);
         this.autoAdvance = false;
         break;
      case 3:
         this.dialogLines[0] = this.readTextLine(1005);
         this.autoAdvance = false;
         break;
      case 4:
         this.dialogLines[0] = this.readTextLine(1006);
         break;
      case 5:
         this.dialogLines[0] = this.readTextLine(1007);
         this.autoAdvance = false;
         break;
      case 6:
         this.dialogLines[0] = this.readTextLine(1009);
         break;
      case 7:
         this.dialogLines[0] = this.readTextLine(1011);
         break;
      case 8:
         this.dialogLines[0] = this.readTextLine(1012);
         this.autoAdvance = false;
         break;
      case 9:
         this.dialogLines[0] = this.readTextLine(1014);
         this.autoAdvance = false;
         break;
      case 10:
         this.dialogLines[0] = this.readTextLine(1015);
         break;
      case 11:
         this.dialogLines[0] = this.readTextLine(1017);
         this.autoAdvance = false;
         break;
      case 12:
         this.dialogLines[0] = this.readTextLine(1019);
         break;
      case 13:
         this.dialogLines[0] = this.readTextLine(1020);
         break;
      case 14:
         this.dialogLines[0] = this.readTextLine(1022);
         break;
      case 15:
         this.dialogLines[0] = this.readTextLine(1024);
         break;
      case 16:
         this.dialogLines[0] = this.readTextLine(1026);
         break;
      case 17:
         this.dialogLines[0] = this.readTextLine(1028);
         this.autoAdvance = false;
         break;
      case 18:
         this.dialogLines[0] = this.readTextLine(1029);
         this.autoAdvance = false;
         break;
      case 19:
         this.dialogLines[0] = this.readTextLine(1030);
         break;
      case 20:
         this.dialogLines[0] = this.readTextLine(1032);
         break;
      case 21:
         this.dialogLines[0] = this.readTextLine(1034);
         break;
      case 22:
         this.dialogLines[0] = this.readTextLine(1036);
         break;
      case 23:
         this.dialogLines[0] = this.readTextLine(1038);
         break;
      case 24:
         this.dialogLines[0] = this.readTextLine(1040);
         break;
      case 25:
         this.dialogLines[0] = this.readTextLine(1042);
         this.autoAdvance = false;
         break;
      case 26:
         this.dialogLines[0] = this.readTextLine(1043);
         break;
      case 27:
         this.dialogLines[0] = this.readTextLine(1045);
         this.autoAdvance = false;
         this.dialogLines[1] = this.readTextLine(1046);
         break;
      case 28:
         this.dialogLines[0] = this.readTextLine(1047);
         this.dialogLines[1] = this.readTextLine(1048);
         break;
      case 29:
         this.dialogLines[0] = this.readTextLine(1049);
         this.autoAdvance = false;
         break;
      case 30:
         this.dialogLines[0] = this.readTextLine(1050);
         this.autoAdvance = false;
         break;
      case 31:
         this.dialogLines[0] = this.readTextLine(1051);
         break;
      case 32:
         this.dialogLines[0] = this.readTextLine(1052);
         break;
      case 33:
         this.dialogLines[0] = this.readTextLine(1054);
         this.autoAdvance = false;
         break;
      case 34:
         this.dialogLines[0] = this.readTextLine(1055);
         this.autoAdvance = false;
         break;
      case 35:
         this.dialogLines[0] = this.readTextLine(1056);
         this.autoAdvance = false;
         break;
      case 36:
         this.dialogLines[0] = this.readTextLine(1057);
         this.dialogLines[1] = this.readTextLine(1058);
         this.autoAdvance = false;
         break;
      case 37:
         this.dialogLines[0] = this.readTextLine(1059);
         this.autoAdvance = false;
         break;
      case 38:
         this.dialogLines[0] = this.readTextLine(1060);
         break;
      case 39:
         this.dialogLines[0] = this.readTextLine(1062);
         break;
      case 40:
         this.dialogLines[0] = this.readTextLine(1063);
         break;
      case 41:
         this.dialogLines[0] = this.readTextLine(1064);
         break;
      case 42:
         this.dialogLines[0] = this.readTextLine(1066);
         break;
      case 43:
         this.dialogLines[0] = this.readTextLine(1068);
         break;
      case 44:
         this.dialogLines[0] = this.readTextLine(1070);
         break;
      case 45:
         this.dialogLines[0] = this.readTextLine(1071);
         break;
      case 46:
         this.dialogLines[0] = this.readTextLine(1073);
         break;
      case 47:
         this.dialogLines[0] = this.readTextLine(1074);
         break;
      case 48:
         this.dialogLines[0] = this.readTextLine(1076);
         break;
      case 49:
         this.dialogLines[0] = this.readTextLine(1078);
         break;
      case 50:
         this.dialogLines[0] = this.readTextLine(1080);
         break;
      case 51:
         this.dialogLines[0] = this.readTextLine(1082);
         this.dialogLines[1] = this.readTextLine(1083);
         break;
      case 52:
         this.dialogLines[0] = this.readTextLine(1084);
         break;
      case 53:
         this.dialogLines[0] = this.readTextLine(1085);
         break;
      case 54:
         this.dialogLines[0] = this.readTextLine(1087);
         break;
      case 55:
         this.dialogLines[0] = this.readTextLine(1089);
         break;
      case 56:
         this.dialogLines[0] = this.readTextLine(1094);
         break;
      case 57:
         this.dialogLines[0] = this.readTextLine(1092);
         break;
      case 58:
         this.dialogLines[0] = this.readTextLine(1091);
         this.autoAdvance = false;
         break;
      case 59:
         this.dialogLines[0] = this.readTextLine(1096);
         this.autoAdvance = false;
         break;
      case 60:
         this.dialogLines[0] = this.readTextLine(1098);
         this.autoAdvance = false;
         break;
      case 61:
         this.dialogLines[0] = this.readTextLine(1100);
         this.autoAdvance = false;
         break;
      case 62:
         this.dialogLines[0] = this.readTextLine(1102);
         this.autoAdvance = false;
         break;
      case 63:
         this.dialogLines[0] = this.readTextLine(1104);
         this.autoAdvance = false;
         break;
      case 64:
         this.dialogLines[0] = this.readTextLine(1106);
         break;
      case 65:
         this.dialogLines[0] = this.readTextLine(1108);
         break;
      case 66:
         this.dialogLines[0] = this.readTextLine(1110);
         break;
      case 67:
         this.dialogLines[0] = this.readTextLine(1111);
         break;
      case 68:
         this.dialogLines[0] = this.readTextLine(1113);
         break;
      case 69:
         this.dialogLines[0] = this.readTextLine(1115);
         break;
      case 70:
         this.dialogLines[0] = this.readTextLine(1117);
         break;
      case 71:
      default:
         break;
      case 72:
         this.dialogLines[0] = this.readTextLine(1119);
         this.autoAdvance = false;
         break;
      case 73:
         this.dialogLines[0] = this.readTextLine(1121);
         this.autoAdvance = false;
         break;
      case 74:
         this.dialogLines[0] = this.readTextLine(1122);
         break;
      case 75:
         this.dialogLines[0] = this.readTextLine(1124);
         this.autoAdvance = false;
         break;
      case 76:
         this.dialogLines[0] = this.readTextLine(1126);
         this.autoAdvance = false;
         break;
      case 77:
         this.dialogLines[0] = this.readTextLine(1128);
         this.autoAdvance = false;
         break;
      case 78:
         this.dialogLines[0] = this.readTextLine(1130);
         this.autoAdvance = false;
         break;
      case 79:
         this.dialogLines[0] = this.readTextLine(1131);
         this.autoAdvance = false;
         break;
      case 80:
         this.dialogLines[0] = this.readTextLine(1132);
         this.autoAdvance = false;
         break;
      case 81:
         this.dialogLines[0] = this.readTextLine(1133);
         this.autoAdvance = false;
         break;
      case 82:
         this.dialogLines[0] = this.readTextLine(1135);
         this.autoAdvance = false;
         break;
      case 83:
         this.dialogLines[0] = this.readTextLine(1136);
         this.autoAdvance = false;
         break;
      case 84:
         this.dialogLines[0] = this.readTextLine(1138);
         this.autoAdvance = false;
         break;
      case 85:
         this.dialogLines[0] = this.readTextLine(1140);
         this.autoAdvance = false;
         break;
      case 86:
         this.dialogLines[0] = this.readTextLine(1142);
         this.autoAdvance = false;
         break;
      case 87:
         this.dialogLines[0] = this.readTextLine(1143);
         break;
      case 88:
         this.dialogLines[0] = this.readTextLine(1145);
         this.autoAdvance = false;
         break;
      case 89:
         this.dialogLines[0] = this.readTextLine(1147);
         this.autoAdvance = false;
         this.dialogLines[1] = this.readTextLine(1148);
         break;
      case 90:
         this.dialogLines[0] = this.readTextLine(1149);
         this.autoAdvance = false;
         break;
      case 91:
         this.dialogLines[0] = this.readTextLine(1151);
         this.autoAdvance = false;
         break;
      case 92:
         this.dialogLines[0] = this.readTextLine(1153);
         this.autoAdvance = false;
         break;
      case 93:
         this.dialogLines[0] = this.readTextLine(1154);
         this.autoAdvance = false;
         break;
      case 94:
         this.dialogLines[0] = this.readTextLine(1156);
         this.autoAdvance = false;
         break;
      case 95:
         this.dialogLines[0] = this.readTextLine(1158);
         this.autoAdvance = false;
         break;
      case 96:
         this.dialogLines[0] = this.readTextLine(1160);
         this.autoAdvance = false;
         break;
      case 97:
         this.dialogLines[0] = this.readTextLine(1162);
         this.autoAdvance = false;
         break;
      case 98:
         this.dialogLines[0] = this.readTextLine(1164);
         this.autoAdvance = false;
         break;
      case 99:
         this.dialogLines[0] = this.readTextLine(1166);
         this.autoAdvance = false;
         break;
      case 100:
         this.dialogLines[0] = this.readTextLine(1168);
         this.autoAdvance = false;
         break;
      case 101:
         this.dialogLines[0] = this.readTextLine(1170);
         this.dialogLines[1] = this.readTextLine(1171);
         break;
      case 102:
         this.dialogLines[0] = this.readTextLine(1172);
         this.autoAdvance = false;
         break;
      case 103:
         this.dialogLines[0] = this.readTextLine(1173);
         break;
      case 104:
         this.dialogLines[0] = this.readTextLine(1031);
         this.autoAdvance = false;
         break;
      case 105:
         this.dialogLines[0] = this.readTextLine(1033);
         this.autoAdvance = false;
         break;
      case 106:
         this.dialogLines[0] = this.readTextLine(1179);
         this.autoAdvance = false;
         break;
      case 107:
         this.dialogLines[0] = this.readTextLine(1178);
         this.autoAdvance = false;
      }

      // Runs for every choice, including 71 and unlisted values, so the screen always switches
      // even when no new text was loaded.
      this.screenState = 10;
   }

   public void drawFramedRect(int fillColor, int borderColor, int x, int y, int w, int h) {
      this.graphics.setColor(fillColor);
      this.graphics.fillRect(x, y, w, h);
      this.graphics.setColor(borderColor);
      // drawRect covers width + 1 pixels, so w - 3 from x + 1 spans x + 1 to x + w - 2. This
      // leaves a one-pixel band of fill colour on every side. Example: w 20 fills x..x+19 and
      // outlines x+1..x+18.
      this.graphics.drawRect(x + 1, y + 1, w - 3, h - 3);
   }

   public void drawFilledRect(int color, int x, int y, int w, int h) {
      this.graphics.setColor(color);
      this.graphics.fillRect(x, y, w, h);
   }

   // Draws the (imgX, imgY) region of the image at (x, y), restoring the previous clip afterwards.
   public void drawClippedImage(int x, int y, Image image, int imgX, int imgY, int clipW, int clipH, int flags) {
      if(x + clipW >= 0) {
         int clipX = this.graphics.getClipX();
         int clipY = this.graphics.getClipY();
         int clipWidth = this.graphics.getClipWidth();
         int clipHeight = this.graphics.getClipHeight();
         // setClip replaces the current clip rather than intersecting it, so the region is drawn
         // even outside a narrower clip set earlier.
         this.graphics.setClip(x, y, clipW, clipH);
         // Offsetting the image by (imgX, imgY) puts that source point at (x, y), so only a clipW
         // by clipH window of the sheet shows. Example: a frame at imgX 32 draws the whole image
         // at x - 32.
         this.graphics.drawImage(image, x - imgX, y - imgY, flags);
         // The old clip is restored so that later drawing is not confined to this small window.
         this.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      }
   }

   public void drawColoredString(int color, String text, int x, int y, int anchor) {
      this.graphics.setColor(color);
      this.graphics.drawString(text, x, y, anchor);
   }

   /**
    * The first argument is ignored, so this draws exactly as drawColoredString does.
    */
   public void drawTextAt(int unused1, int color, String text, int x, int y, int anchor) {
      this.drawColoredString(color, text, x, y, anchor);
   }

   /**
    * Setting busy and restarting fadeStep at 0 go together, so the next fade always begins from
    * its first step.
    */
   public void resetScroll() {
      this.busy = true;
      this.fadeStep = 0;
   }

   public void drawDialogBox() {
      // Centres the box horizontally. Integer division puts an odd width half a pixel left.
      // Example: centerX 88 and width 150 give boxX 13. The top sits at half of centerY.
      this.boxX = this.centerX - this.dialogBoxWidth / 2;
      this.boxY = this.centerY / 2;
      // The clip is reset to the full screen first, because an earlier clipped draw may have left
      // it narrower than the box.
      this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      this.graphics.setColor(399405);
      // The filled area is 15 pixels shorter than dialogBoxHeight, and the outline below uses the
      // same reduced height.
      this.graphics.fillRect(this.boxX, this.boxY, this.dialogBoxWidth, this.dialogBoxHeight - 15);
      this.graphics.setColor(9737619);
      // The outline starts one pixel outside the fill on the left and top so that it frames the
      // box rather than covering its edge.
      this.graphics.drawRect(this.boxX - 1, this.boxY - 1, this.dialogBoxWidth + 2, this.dialogBoxHeight - 15 + 2);
   }

   // Draws the image and, right of it, a horizontally flipped copy.
   public void drawImagePair(Image image, int x, int y) {
      this.graphics.drawImage(image, x, y, 0);
      // The copy starts exactly at the right edge of the first image, so the two halves meet with
      // no gap or overlap.
      this.drawImageFast(image, x + image.getWidth(), y);
   }

   public void drawImageFast(Image image, int x, int y) {
      // The char literal widens to the int 0x2000, which matches DirectGraphics.FLIP_HORIZONTAL
      // and is the flip drawImagePair relies on. It uses the static directGraphics, which must be
      // assigned before the first call and is shared by every instance.
      directGraphics.drawImage(image, x, y, 0, '\u2000');
   }

   /**
    * Returns a value from min up to max - 1. max must be greater than min, because an equal pair
    * makes the modulo divide by zero and throw ArithmeticException. Example: min 3 and max 7 give
    * a remainder of -3..3, an abs of 0..3, and a result of 3..6. Math.abs is safe here because the
    * remainder is always smaller in magnitude than max - min.
    */
   public int randomRange(int min, int max) {
      return Math.abs(this.random.nextInt() % (max - min)) + min;
   }

   /**
    * Returns 1 when a roll of 0..99 falls below percent, otherwise 0. A percent of 0 or less never
    * returns 1, and 100 or more always does. Example: percent 25 succeeds on rolls 0 to 24. The 0
    * <= roll test is always true after Math.abs.
    */
   public int rollChance(int percent) {
      int roll = Math.abs(this.random.nextInt() % 100);
      return 0 <= roll && roll < percent?1:0;
   }

   /**
    * Tests whether the point offset by (10, 13) from (px, py) lies strictly inside the box centred
    * on (cx, cy) with half-extents rx and ry. Points on an edge do not count, and rx or ry of zero
    * or less never match. Example: cx 50 and rx 8 accept px+10 from 43 to 57, so px from 33 to 47.
    */
   private boolean isNearCollision(int cx, int px, int rx, int cy, int py, int ry) {
      return cx - rx < px + 10 && px + 10 < cx + rx && cy - ry < py + 13 && py + 13 < cy + ry;
   }

   /**
    * Same strict test as isNearCollision, but on (px, py) itself with no offset. Example: cy 40
    * and ry 5 accept py from 36 to 44.
    */
   private boolean overlaps(int cx, int px, int rx, int cy, int py, int ry) {
      return cx - rx < px && px < cx + rx && cy - ry < py && py < cy + ry;
   }
}
