/*
 * Checks for, writes and reads named save files through the Android Context file API. For the
 * game-data name, saveGame writes map, score, kills, stage stars, money, pending gold, skill
 * counts, weapon unlocks and equipped slots in one fixed order, and loadGame reads them back in
 * that same order, so the two must change together. For other names the file is opened and closed
 * without any field being read or written. The static block creates two 16-byte slots, their flags
 * and a BattleScene when the class loads.
 */
package com.CyreRen.game.save;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameUtils;
import com.CyreRen.game.entity.BattleScene;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveManager {
   public static byte[][] slotData;
   public static boolean[] slotFlags;
   public static BattleScene scene;

   /**
    * Opening succeeds only when the file exists in internal storage; a missing file throws, is
    * printed, and yields false.
    */
   private static boolean existsInternal(Context context, String name) {
      try {
         FileInputStream input = context.openFileInput(name);
         if(input != null) {
            input.close();
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * found never changes, so every true result comes from one of the two early returns.
    */
   public static boolean hasSave(String name) {
      boolean found = true;

      try {
         // External storage is checked whenever its state is anything other than "removed". In
         // that case internal storage, where saveGame writes, is examined as well.
         if(Environment.getExternalStorageState() != null && !Environment.getExternalStorageState().equals("removed")) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            // A file at the external storage root counts as a save, even though saveGame only
            // writes to internal storage.
            if(new File(externalStorageDirectory, name).exists() || existsInternal(CyreRen_CGame.context, name)) {
               Log.v("Orvan", "有存档");
               return found;
            }
         } else {
            CyreRen_EngineActivity.instance.getFileStreamPath(name);
            if(existsInternal(CyreRen_CGame.context, name)) {
               return found;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * Returns true once the streams close without error.
    */
   public static boolean saveGame(String name) {
      boolean saved = false;

      try {
         // Mode 0 is Context.MODE_PRIVATE, which overwrites any existing file. Saves always go to
         // internal storage.
         FileOutputStream output = CyreRen_EngineActivity.instance.openFileOutput(name, 0);
         DataOutputStream data = new DataOutputStream(output);

         // A failure while writing is caught here; the method closes the file and reports false,
         // as the file may hold partial data.
         try {
            // The field order here must match the reads in loadGame, because the file carries no
            // field tags.
            if(name.equals("EVIL_HUNTER2_GAME")) {
               System.out.println("-------write DB_NAME_GAME--------");
               data.writeInt(CyreRen_CGame.currentMap);
               data.writeInt(CyreRen_CGame.playerScore);
               data.writeInt(CyreRen_CGame.killCount);
               GameUtils.writeIntArray(CyreRen_CGame.stageStars, data);
               data.writeInt(BattleScene.getMoney());
               data.writeInt(BattleScene.pendingGold);
               GameUtils.writeIntArray(BattleScene.skillCounts, data);
               GameUtils.writeBooleanArray(BattleScene.weaponUnlocked, data);
               GameUtils.writeIntArray(BattleScene.equippedSlots, data);
               System.out.println("-------write end--------");
            } else if(!name.equals("EVIL_HUNTER2_CONFIG") && !name.equals("EVIL_HUNTER2_CLEAR_GAME")) {
               name.equals("EVIL_HUNTER2_JOIN");
            }
         } catch (Exception e) {
            e.printStackTrace();
            output.close();
            return false;
         }

         data.close();
         output.close();
         saved = true;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return saved;
   }

   /**
    * Returns true whenever the file opens and the reads succeed, including names that read
    * nothing; a missing file or short data returns false.
    */
   public static boolean loadGame(String name) {
      FileInputStream input = null;
      try {
         input = CyreRen_EngineActivity.instance.openFileInput(name);
         if(input != null) {
            DataInputStream data = new DataInputStream(input);
            if(name.equals("EVIL_HUNTER2_GAME")) {
               System.out.println("-------read DB_NAME_GAME--------");
               // The stored map goes to mapFlag; currentMap stays as it is.
               CyreRen_CGame.mapFlag = data.readInt();
               CyreRen_CGame.playerScore = data.readInt();
               CyreRen_CGame.killCount = data.readInt();
               CyreRen_CGame.stageStars = GameUtils.readIntArray(data);
               // Money goes through setMoney, matching getMoney in saveGame.
               BattleScene.setMoney(data.readInt());
               BattleScene.pendingGold = data.readInt();
               BattleScene.skillCounts = GameUtils.readIntArray(data);
               BattleScene.weaponUnlocked = GameUtils.readBooleanArray(data);
               BattleScene.equippedSlots = GameUtils.readIntArray(data);
               System.out.println("-------read end--------");
            } else if(!name.equals("EVIL_HUNTER2_CONFIG") && !name.equals("EVIL_HUNTER2_CLEAR_GAME")) {
               name.equals("EVIL_HUNTER2_JOIN");
            }

            data.close();
            input.close();
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
         // Fields assigned before the failure keep their new values.
         if(input != null) try { input.close(); } catch (IOException ignored) {}
      }

      return false;
   }

   static {
      // Two slots of 16 bytes and two flags, created once when the class loads.
      slotData = new byte[2][16];
      slotFlags = new boolean[2];
      scene = new BattleScene();
   }
}
