import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable {
   int buffer;
   final byte mark;
   boolean musicOn;
   boolean bonusDone;
   final int screenWidth;
   final int screenHeight;
   int curIndex;
   int curState;
   int cursor;

   int heroX;
   int heroY;
   int heroDir;
   int stage;

   int mapRow;
   int menuSelect;


   int heroLevel;
   int energy;
   int areaId;
   int cameraX;
   int dialogTimer;
   int[] flags;
   int[] itemCounts;
   boolean[] eventTriggers;
   boolean[] doorFlags;
   boolean canMove; //hero阻挡不能动
   boolean isSpecialNpc;

   Graphics graphics;
   String blankText;
   String errorText;
   int[] saveBuffer;

   // 若发生重叠则把主人公沿当前方向推回
   private void moveHero(int x1, int x2, int xSize, int y1, int y2, int ySize) {
      canMove = !overlaps(x1, x2, xSize, y1, y2, ySize);
      if (!canMove) {
         logDebug(new StringBuffer().append("hero_dir").append(heroDir).toString());
         switch(heroDir) {
         case 0:
         case 3:
            // The hero moves away from the other box. If y1 is above y2 the hero goes up,
            // otherwise down.
            if (y1 < y2) {
               if (heroLevel <= 2) {
                  heroY -= 3;
               } else {
                  heroY -= 5;
               }
            } else if (heroLevel <= 2) {
               heroY += 3;
            } else {
               heroY += 5;
            }
            break;
         case 6:
         case 9:
            if (x1 < x2) {
               if (heroLevel <= 2) {
                  heroX -= 3;
               } else {
                  heroX -= 5;
               }
            } else if (heroLevel <= 2) {
               heroX += 3;
            } else {
               heroX += 5;
            }
         }
      }

   }

   public int saveGame() {
      int saveDataResult = 0;
      // Slot layout: [0] area, [1] stage, [2..37] flags[12..47], [50..53] position, camera and
      // cursor, [59..73] item counts, [78..83] state, event bits, timer and bonus. loadGame and
      // loadAutoSave read these slots back by index, so keep them in step.
      saveBuffer[0] = areaId;
      saveBuffer[1] = stage;

      for(int i = 0; i <= 35; ++i) {
         saveBuffer[2 + i] = flags[12 + i];
      }

      saveBuffer[50] = heroX;
      saveBuffer[51] = heroY;
      saveBuffer[52] = cameraX;
      saveBuffer[53] = cursor;

      for(int i = 0; i < 15; ++i) {
         saveBuffer[59 + i] = itemCounts[i];
      }

      saveBuffer[78] = curIndex;
      saveBuffer[79] = curState;
      saveBuffer[80] = 0;
      saveBuffer[81] = 0;


      // 事件标志按位打包
      for(int i = 0; i < 10; ++i) {
         if (eventTriggers[i]) {
            saveBuffer[80] += 1 << i;
         }
      }

      saveBuffer[82] = dialogTimer;
      saveBuffer[83] = bonusDone ? 1 : 0;

      RecordStore recordStore = null;
      ByteArrayOutputStream byteArrayOutputStream = null;
      DataOutputStream dataOutputStream = null;
      try {
         // Deleting the store first means the new store is empty, so the save becomes record 1,
         // which is the id the loaders read.
         if (deleteStore(new StringBuffer().append("PC").append(menuSelect).toString())) {
            recordStore = RecordStore.openRecordStore(new StringBuffer().append("PC").append(menuSelect).toString(), true);
            if (recordStore.getNumRecords() > 0) {
               recordStore.deleteRecord(1);
            }
         } else {
            recordStore = RecordStore.openRecordStore(new StringBuffer().append("PC").append(menuSelect).toString(), true);
         }
         byteArrayOutputStream = new ByteArrayOutputStream();

         dataOutputStream = new DataOutputStream(byteArrayOutputStream);
         // Record format: 90 big-endian ints (360 bytes), then musicOn, isSpecialNpc and one byte
         // per door flag.
         for(int i = 0; i < 90; ++i) {
            dataOutputStream.writeInt(saveBuffer[i]);
         }
         dataOutputStream.writeBoolean(musicOn);
         dataOutputStream.writeBoolean(isSpecialNpc);

         for(int i = 0; i < doorFlags.length; ++i) {
            dataOutputStream.writeBoolean(doorFlags[i]);
         }

         byte[] byteArray = byteArrayOutputStream.toByteArray();
         byteArrayOutputStream.close();
         if (recordStore.getNumRecords() != 0) {
            recordStore.addRecord(byteArray, 0, byteArray.length);
         } else {
            logDebug("没有记录并存储");
            recordStore.addRecord(byteArray, 0, byteArray.length);
         }
         recordStore.closeRecordStore();
         // Returns 1 only if the whole write succeeds. Any exception returns 0.
         saveDataResult = 1;
      } catch (Exception exception) {
         try {
            if (recordStore != null) {
               recordStore.closeRecordStore();
            }
            if (byteArrayOutputStream != null) {
               byteArrayOutputStream.close();
            }
            byteArrayOutputStream = null;
            dataOutputStream = null;
            recordStore = null;
         } catch (Exception e1) {
         }
      }
      return saveDataResult;
   }

   public boolean deleteStore(String storeName) {
      try {
         RecordStore.deleteRecordStore(storeName);
         return true;
      } catch (Exception e) {

      }
      return false;
   }

   public int loadGame() { //PC0游戏存档
      RecordStore recordStore = null;
      ByteArrayInputStream byteArrayInputStream = null;
      DataInputStream dataInputStream = null;
      int loadDataResult = 0;
      try {
         recordStore = RecordStore.openRecordStore("PC0", true);
         if (recordStore.getNumRecords() > 0) {
            logDebug("111111");
            try {
               byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
               dataInputStream = new DataInputStream(byteArrayInputStream);
               //读取存档90个Int值
               for(loadDataResult = 0; loadDataResult < 90; ++loadDataResult) {
                  // Only the 90 ints are read back. The trailing booleans stay in the record
                  // unread.
                  saveBuffer[loadDataResult] = dataInputStream.readInt();
               }
               byteArrayInputStream.close();
               loadDataResult = 1;
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         recordStore.closeRecordStore();
      } catch (Exception e) {
         try {
            if (recordStore != null) {
               recordStore.closeRecordStore();
            }
            if (byteArrayInputStream != null) {
               byteArrayInputStream.close();
            }
            byteArrayInputStream = null;
            dataInputStream = null;
            recordStore = null;
         } catch (Exception e1) {
         }
      }
      return loadDataResult;
   }

   public int loadAutoSave() { //PC3游戏存档
      RecordStore recordStore = null;
      ByteArrayInputStream byteArrayInputStream = null;
      DataInputStream dataInputStream = null;
      int result = 0;
      try {
         // Same format as slot PC0, read from the PC3 store.
         recordStore = RecordStore.openRecordStore("PC3", true);
         if (recordStore.getNumRecords() > 0) {
            byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
            dataInputStream = new DataInputStream(byteArrayInputStream);
            for(int i = 0; i < 90; ++i) {
               saveBuffer[i] = dataInputStream.readInt();
            }
            byteArrayInputStream.close();
            result = 1;
         }
         recordStore.closeRecordStore();
      } catch (Exception e) {
         try {
            if (recordStore != null) {
               recordStore.closeRecordStore();
            }

            if (byteArrayInputStream != null) {
               byteArrayInputStream.close();
            }

            byteArrayInputStream = null;
            dataInputStream = null;
            recordStore = null;
         } catch (Exception e1) {
         }
      }
      return result;
   }

   public void onSoundChange(int flag) {
   }

   //画出剪切到屏幕范围内的图像
   public void drawClippedImage(Image image, int clipX, int clipY, int clipWidth, int clipHeight, int x, int y, int anchor) {
      if (image == null) {
         return;
      }
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      // Offsets the image so that the region starting at (x, y) lands at (clipX, clipY). For
      // example, a frame at x=32 drawn at clipX=10 puts the image origin at -22.
      graphics.drawImage(image, clipX - x, clipY - y, 0);
      graphics.setClip(clipX, clipY, screenWidth, screenHeight);
   }

   // 按全局行号从对应的文本资源中读出一行
   public String readTextLine(int lineIndex) {
      InputStream inputStream = null;
      byte[] lineBytes = null;
      int lineCount = 0;
      int pos = 0;
      try {
         // Global line ranges: 0–298 in t0, 299–595 in t1, 596–1000 in t2, 1001–1999 in t3, and
         // 2000 and up in t4. For example, 650 is line 54 of t2.
         if (lineIndex < 299) {
            inputStream = this.getClass().getResourceAsStream("/txt/t0");
         } else if (lineIndex < 596) {
            lineIndex -= 299;
            inputStream = this.getClass().getResourceAsStream("/txt/t1");
         } else if (lineIndex >= 2000) {
            lineIndex -= 2000;
            inputStream = this.getClass().getResourceAsStream("/txt/t4");
         } else if (lineIndex > 1000) {
            lineIndex -= 1001;
            inputStream = this.getClass().getResourceAsStream("/txt/t3");
         } else {
            inputStream = this.getClass().getResourceAsStream("/txt/t2");
            lineIndex -= 596;
         }
         System.out.println(new StringBuffer().append("in.available()==").append(inputStream.available()).toString());
         // The whole resource is read at once, sized by available().
         byte[] textData = new byte[inputStream.available()];
         inputStream.read(textData, 0, textData.length);
         pos = 0;
         int i;
         while(true) {
            // Each '\n' ends a line. At a match, pos points at that '\n', so it is skipped. Line 0
            // starts at pos 0.
            if (textData[pos] == 10) {
               ++lineCount;
            }

            if (lineIndex == lineCount) {
               if (pos != 0) {
                  ++pos;
               }

               // A line ends at '\n' or '\r', so CRLF files give lines without the '\r'.
               for(i = 0; textData[pos + i] != '\n' && textData[pos + i] != '\r'; ++i) {
               }
               lineBytes = new byte[i];

               for(i = 0; i < lineBytes.length; ++i) {
                  lineBytes[i] = textData[pos + i];
               }
               inputStream.close();
               break;
            }
            ++pos;
         }
      } catch (Exception e) {
         lineBytes = null;
      }

      if (lineBytes == null) {
         // Any read or indexing exception ends up here as blankText.
         return this.blankText;
      } else {
         try {
            return new String(lineBytes, "UTF-8");
         } catch (Exception e) {
            e.printStackTrace();
            return this.errorText;
         }
      }
   }

   public byte[] readAllBytes(InputStream inputStream)
   {
      int i = 0;
      int temp = 0;
      byte[] buffer = new byte[3000];

      while(temp != -1)
      {
         try {
            temp = inputStream.read();
         } catch (Exception e) {

         }
         // The final -1 is stored as well, and the copy below drops that slot. Input must be under
         // 3000 bytes.
         buffer[i++] = (byte)temp;
      }
      byte[] buf1 = new byte[i - 1];
      System.arraycopy(buffer, 0, buf1, 0, i - 1);
      return buf1;
   }

   public String[] loadTextTable(String fileName) {
      String[] result = null;
      try {
         DataInputStream dataInputStream = null;
         try {
            dataInputStream = new DataInputStream(this.getClass().getResourceAsStream(new StringBuffer().append("/txt/").append(fileName).append(".AliothTXT").toString()));
            // Format: a short count, then that many readUTF strings. On failure the result is
            // null, or partly filled if reading stops midway.
            short stringNum = dataInputStream.readShort();
            result = new String[stringNum];
            for(int i = 0; i < stringNum; ++i) {
               result[i] = dataInputStream.readUTF();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
      return result;
   }

}
