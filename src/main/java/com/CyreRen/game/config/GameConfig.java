/*
 * Loads the game's binary tables from packaged assets into static fields that other game code
 * reads directly. loadConfig or loadConfigChunk reads the scene offset table and the per-scene
 * resource lists. One of them must run before loadScene, which uses those offsets to seek into the
 * scenes file, then reads actor scripts and layered entries, and a key array block when the scene
 * names one. loadChoices and loadCss fill separate tables from their own files. Every loader reads
 * big-endian values with DataInputStream, so each field must be read in the exact order the file
 * stores it.
 */
package com.CyreRen.game.config;

import com.CyreRen.render.sprite.SpriteFrame;
import com.CyreRen.animation.AnimationData;
import com.CyreRen.tilemap.TileMap;
import com.CyreRen.game.DebugSettings;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameUtils;
import com.CyreRen.game.entity.FlyerData;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * All state lives in static fields and the instance from getInstance carries none of it, so every
 * loader overwrites what the previous call stored.
 */
public final class GameConfig extends ConfigBase {
   /**
    * Holds actorCount + 1 entries, so the last one marks the end of actorScriptData.
    */
   public static short[] actorScriptOffsets;
   public static int entryCount;
   public static short[] entryIds;
   public static byte[] entryLayerCounts;
   /**
    * entryIndices[i][j] and entryData[i][j] belong to layer j of entry i, and each data array
    * holds a multiple of 9 bytes.
    */
   public static short[][] entryIndices;
   public static byte[][][] entryData;
   public static boolean ready;
   /**
    * Filled by loadKeyArrays; each inner array is four times as long as the count stored in the
    * file.
    */
   public static int[][] keyArrays;
   public static String[][] choiceOptionTexts;
   public static short[][][] choiceOptionConditions;
   public static String[] choiceTexts;
   public static short[][] choiceConditions;
   /**
    * One slot per choice, set to -1 by resetChoiceFlags each time loadChoices runs.
    */
   public static int[] choiceSelections;
   public static short[][] cssTable;
   private static GameConfig instance;
   public static int sceneCount;
   /**
    * Byte offset of each scene from the start of the scenes file, with sceneCount + 1 entries.
    */
   public static int[] sceneStartOffsets;
   public static short moduleCount;
   public static int animationCount;
   public static short spriteFrameCount;
   public static int triggerCount;
   /**
    * triggerIds, triggerParams, triggerTypes, triggerCounts and triggerFlags are parallel arrays,
    * one slot per trigger read by loadConfig.
    */
   public static short[] triggerIds;
   public static short[] triggerParams;
   public static byte[] triggerTypes;
   public static byte[] triggerFlags;
   public static short firstHeaderValue;
   public static short secondHeaderValue;
   public static short thirdHeaderValue;
   public static short fourthHeaderValue;
   /**
    * loadConfig allocates this only while it is null, so a later reload keeps the existing array
    * and its length even if animationCount changes.
    */
   public static AnimationData[] animations;
   public static SpriteFrame[] spriteFrames;
   public static short[][] sceneResources;
   public static byte[] triggerCounts;
   public static int sceneMapId;
   public static int keyArrayIndex;
   public static int sceneAttributes;
   public static short sceneOption;
   public static int actorCount;
   public static short[] actorScriptData;
   /**
    * Fixed 100-slot arrays, created once when the class loads and never resized here.
    */
   public static AnimationData[] animationCache = new AnimationData[100];
   public static SpriteFrame[] spriteFrameCache = new SpriteFrame[100];

   private GameConfig() {
   }

   /**
    * Creates the single instance on the first call; later calls return that same object.
    */
   public static GameConfig getInstance() {
      if(instance == null) {
         instance = new GameConfig();
      }

      return instance;
   }

   /**
    * Reloads the scene table for the folder that holds scene, leaving triggers, animations and
    * sprite frames untouched.
    */
   public static void loadConfigChunk(int scene) {
      int index = 0;
      try {
         // configs are split across numbered bin folders, 18 scenes per folder
         int folder = scene / 18;
         // For example, scene 40 gives folder 2 and the path bin2/config_cyreren.bin, while scenes
         // 0 to 17 use bin/config_cyreren.bin.
         String path = folder > 0?"bin" + folder + "/config_cyreren.bin":"bin/config_cyreren.bin";
         DataInputStream stream = new DataInputStream(CyreRen_CGame.context.getAssets().open(path));
         // The count is a signed byte, so it covers at most 127 scenes.
         sceneStartOffsets = new int[(sceneCount = stream.readByte()) + 1];

         for(int i = 0; i < sceneStartOffsets.length; ++i) {
            sceneStartOffsets[i] = stream.readInt();
         }

         // Skips the four header values and the animation count that loadConfig keeps, which
         // leaves moduleCount as the sixth short.
         stream.readShort();
         stream.readShort();
         stream.readShort();
         stream.readShort();
         stream.readShort();
         moduleCount = stream.readShort();
         // Skips the sprite frame count.
         stream.readShort();
         // Replaces the module array with a new empty one sized for this folder.
         TileMap.modules = new SpriteFrame[moduleCount];
         sceneResources = new short[sceneCount][];

         for(int i = 0; i < sceneCount; ++i) {
            sceneResources[i] = new short[stream.readShort()];

            for(int j = 0; j < sceneResources[i].length; ++j) {
               sceneResources[i][j] = stream.readShort();
            }
         }

         // Trigger records are read and discarded at 7 bytes each, so the triggers from loadConfig
         // stay as they were.
         byte triggers = stream.readByte();
         for(; index < triggers; ++index) {
            stream.readShort();
            stream.readShort();
            stream.readByte();
            stream.readByte();
            stream.readByte();
         }

         stream.close();
      } catch (Exception e) {
         if(DebugSettings.enabled) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Reads the base folder's config in full, using the same layout as loadConfigChunk but keeping
    * the header values and counts.
    */
   public static void loadConfig() {
      try {
         int index = 0;
         DataInputStream stream = new DataInputStream(CyreRen_CGame.context.getAssets().open("bin/config_cyreren.bin"));
         sceneStartOffsets = new int[(sceneCount = stream.readByte()) + 1];

         for(int i = 0; i < sceneStartOffsets.length; ++i) {
            sceneStartOffsets[i] = stream.readInt();
         }

         firstHeaderValue = stream.readShort();
         secondHeaderValue = stream.readShort();
         thirdHeaderValue = stream.readShort();
         fourthHeaderValue = stream.readShort();
         animationCount = stream.readShort();
         moduleCount = stream.readShort();
         spriteFrameCount = stream.readShort();
         TileMap.modules = new SpriteFrame[moduleCount];
         if(spriteFrames == null) {
            spriteFrames = new SpriteFrame[spriteFrameCount];
         }

         if(animations == null) {
            animations = new AnimationData[animationCount];
         }

         sceneResources = new short[sceneCount][];

         for(int i = 0; i < sceneCount; ++i) {
            sceneResources[i] = new short[stream.readShort()];

            for(int j = 0; j < sceneResources[i].length; ++j) {
               sceneResources[i][j] = stream.readShort();
            }
         }

         // Each trigger takes 7 bytes (id, parameter, type, count, flag), stored one record after
         // another.
         triggerIds = new short[triggerCount = stream.readByte()];
         triggerParams = new short[triggerCount];
         triggerTypes = new byte[triggerCount];
         triggerCounts = new byte[triggerCount];
         triggerFlags = new byte[triggerCount];

         for(; index < triggerCount; ++index) {
            triggerIds[index] = stream.readShort();
            triggerParams[index] = stream.readShort();
            triggerTypes[index] = stream.readByte();
            triggerCounts[index] = stream.readByte();
            triggerFlags[index] = stream.readByte();
         }

         stream.close();
      } catch (Exception e) {
         if(DebugSettings.enabled) {
            System.out.println("bin/config_cyreren.binis  failing Load");
            e.printStackTrace();
         }
      }

      // Runs outside the try, so a failed config read does not stop FlyerData from loading.
      FlyerData.load();

   }

   /**
    * The folder comes from CyreRen_CGame.mapRow, not from the scene argument.
    * sceneStartOffsets must have been loaded for that same folder.
    */
   public static void loadScene(int scene) {
      DataInputStream stream = null;
      try {
         String path = CyreRen_CGame.mapRow > 0?"bin" + CyreRen_CGame.mapRow + "/scenes_cyreren.bin":"bin/scenes_cyreren.bin";
         stream = new DataInputStream(CyreRen_CGame.context.getAssets().open(path));
         // Seeks from the start of the file to this scene's record, so scene must be a valid index
         // into sceneStartOffsets.
         stream.skipBytes(sceneStartOffsets[scene]);
         sceneMapId = stream.readShort();
         keyArrayIndex = stream.readShort();
         sceneAttributes = stream.readInt();
         sceneOption = stream.readShort();
         // Sizes the per-actor slot and mask arrays on CyreRen_CGame, replacing the arrays of the
         // previous scene.
         CyreRen_CGame.actorSlots = new short[actorCount = stream.readShort()];
         int[] offsets = new int[actorCount + 1];
         actorScriptOffsets = new short[actorCount + 1];
         CyreRen_CGame.actorMasks = new long[actorCount];

         // offsets are stored in bytes; halve them to index the short data
         for(int i = 0; i < offsets.length; ++i) {
            offsets[i] = stream.readInt();
            // For example, a stored offset of 40 bytes becomes index 20.
            actorScriptOffsets[i] = (short)(offsets[i] >> 1);
         }

         // The last offset is the total script size in bytes, so 120 bytes gives 60 shorts to
         // read.
         actorScriptData = new short[offsets[actorCount] >> 1];

         for(int i = 0; i < actorScriptData.length; ++i) {
            actorScriptData[i] = stream.readShort();
         }
         // Entries follow the script data directly, so this call must come after every script
         // short has been read.
         readEntries(stream);
         stream.close();
         // A negative index skips key array loading.
         if(keyArrayIndex >= 0) {
            loadKeyArrays(keyArrayIndex);
         }
      } catch (Exception e) {
         // On failure, fields assigned earlier hold this scene's values and later ones keep the
         // previous scene's values.
         e.printStackTrace();
         if(stream != null) try { stream.close(); } catch (IOException ignored) {}
      }
   }

   /**
    * Reads every choice in turn: its condition list, its prompt text, then its options, each with
    * its own condition list and text.
    */
   public static void loadChoices() {
      try {
         DataInputStream stream = new DataInputStream(CyreRen_CGame.context.getAssets().open("bin/choice_cyreren.bin"));
         short count = stream.readShort();
         choiceSelections = new int[count];
         // Must follow the allocation of choiceSelections, because resetChoiceFlags walks that
         // array.
         resetChoiceFlags();
         int[] offsets = new int[count + 1];
         choiceTexts = new String[count];
         choiceConditions = new short[count][];
         choiceOptionTexts = new String[count][];
         choiceOptionConditions = new short[count][][];

         // The offset table is read through so that the stream sits at the first choice record.
         for(int i = 0; i < count + 1; ++i) {
            offsets[i] = stream.readInt();
         }

         for(int i = 0; i < count; ++i) {
            short conditionCount = stream.readShort();
            choiceConditions[i] = new short[conditionCount];

            for(int j = 0; j < conditionCount; ++j) {
               choiceConditions[i][j] = stream.readShort();
            }

            String text = GameUtils.readString(stream);
            choiceTexts[i] = text;
            short optionCount = stream.readShort();
            choiceOptionTexts[i] = new String[optionCount];
            choiceOptionConditions[i] = new short[optionCount][];

            for(int j = 0; j < optionCount; ++j) {
               short optionConditionCount = stream.readShort();
               choiceOptionConditions[i][j] = new short[optionConditionCount];

               for(int k = 0; k < optionConditionCount; ++k) {
                  choiceOptionConditions[i][j][k] = stream.readShort();
               }

               String optionText = GameUtils.readString(stream);
               choiceOptionTexts[i][j] = optionText;
            }
         }
         stream.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads entryCount entries, each made of an id, a layer count n, and n layers of an index short
    * plus a stored byte count times 9 raw bytes.
    */
   private static void readEntries(DataInputStream stream) throws IOException {
      entryCount = stream.readByte();
      entryIds = new short[entryCount];
      entryLayerCounts = new byte[entryCount];
      entryIndices = new short[entryCount][];
      entryData = new byte[entryCount][][];
      for (int i = 0; i < entryCount; i++) {
         entryIds[i] = stream.readShort();
         byte n = stream.readByte();
         entryLayerCounts[i] = n;
         entryIndices[i] = new short[n];
         entryData[i] = new byte[n][];
         for (int j = 0; j < n; j++) {
            entryIndices[i][j] = stream.readShort();
            // For example, a stored count of 3 reads 27 bytes.
            int m = stream.readByte() * 9;
            entryData[i][j] = new byte[m];
            stream.readFully(entryData[i][j]);
         }
      }
   }

   /**
    * Loads the key array block at index from keyArray_cyreren.bin, replacing keyArrays.
    */
   private static void loadKeyArrays(int index) {
      try {
         DataInputStream stream = new DataInputStream(CyreRen_CGame.context.getAssets().open("bin/keyArray_cyreren.bin"));
         int[] offsets = new int[stream.readShort() + 1];

         for(int i = 0; i < offsets.length; ++i) {
            offsets[i] = stream.readInt();
         }

         // The skip starts after the offset table, so each offset is measured from the end of the
         // table, not from the start of the file.
         stream.skipBytes(offsets[index]);
         short count = stream.readShort();
         keyArrays = new int[count][];

         for(int i = 0; i < count; ++i) {
            // Each stored length is multiplied by 4, so a stored 5 reads 20 ints.
            short length = (short)(stream.readShort() * 4);
            keyArrays[i] = new int[length];

            for(int j = 0; j < length; ++j) {
               keyArrays[i][j] = stream.readInt();
            }
         }

         stream.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads count rows of three shorts each; a count of 4 reads 12 shorts in row order.
    */
   public static void loadCss() {
      try {
         DataInputStream stream = new DataInputStream(CyreRen_CGame.context.getAssets().open("bin/css_cyreren.bin"));
         int count = stream.readShort();
         cssTable = new short[count][3];

         for(int i = 0; i < cssTable.length; ++i) {
            for(int j = 0; j < 3; ++j) {
               cssTable[i][j] = stream.readShort();
            }
         }
         stream.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   private static void resetChoiceFlags() {
      for(int i = 0; i < choiceSelections.length; ++i) {
         choiceSelections[i] = -1;
      }

   }
}
