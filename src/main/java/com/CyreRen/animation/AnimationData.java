/*
 * Parses animation records from a packed asset and loads only the sprite frames that the chosen
 * animations use. The loader walks the file in order: the animation offset table, the animation
 * records (each read or skipped by length), then the frame offset table and the frame records. A
 * frame is read only when its bit is set in a bitset filled by markUsed. Frame images are decoded
 * only after the whole stream has been read. getUsedIndices turns a scene's resource list into the
 * sorted animation indices the loader expects.
 */
package com.CyreRen.animation;

import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.config.GameConfig;
import com.CyreRen.render.sprite.SpriteFrame;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimationData {
	protected short		mapCount;
	protected byte[]	mapData;
	protected short[]	segOffsets;
	protected short[]	keyOffsets;
	protected short		layerCount;
	protected long[]		layerData;
	protected int[]		moduleData;
	protected short		keyCount;
	protected short		segCount;
	protected byte[]	keyIndices;
	protected byte[]	keyFrameCounts;
	protected byte[]	segTypes;
	protected byte[]	segData;
	protected short		moduleCount;
	protected short[]	frameIds;
	public short	frameCount;
	protected short[][]	partIndices;
	protected short[][]	partFrames;
	protected short		jointCount;
	protected short[]	jointData;
	protected short		pointCount;
	protected short		lineCount;
	protected short[]	pointData;
	protected short[]	lineData;
	protected short[]	usedFlags;
	protected short[]	sortedIds;

	/**
	 * Fields are read strictly in file order, and the next animation record starts right after the
	 * map bytes, so any change here must match the file layout.
	 */
	private void readFrames(DataInputStream stream) throws IOException {
		frameCount				= stream.readShort();
		frameIds					= new short[frameCount];
		sortedIds					= new short[frameCount];
		partIndices				= new short[frameCount][];
		partFrames				= new short[frameCount][];

		for (int i = 0; i < frameCount; i++) {
			frameIds[i]		= stream.readShort();

			sortedIds[i]	= frameIds[i];

		}

		for (int n = 0; n < frameCount; n++) {
			short cnt					= stream.readShort();
			partIndices[n]	= new short[cnt];
			for (int j = 0; j < cnt; j++)
				partIndices[n][j]	= stream.readShort();

		}

		for (int n = 0; n < frameCount; n++) {
			byte cnt1						= stream.readByte();
			partFrames[n]		= new short[cnt1];
			for (int k = 0; k < cnt1; k++) {
				partFrames[n][k]	= stream.readShort();
			}
		}

		moduleCount	= stream.readShort();
		moduleData	= new int[moduleCount];
		for (int i = 0; i < moduleCount; i++)
			moduleData[i]	= stream.readInt();

		segCount	= stream.readShort();
		// Each segment has two type bytes but only one data byte.
		segTypes	= new byte[segCount << 1];
		stream.readFully(segTypes);
		segData			= new byte[segCount];
		stream.readFully(segData);

		// The offset tables hold count+1 entries, so entry i+1 marks where item i ends.
		segOffsets	= new short[segCount + 1];
		for (int i = 0; i < segOffsets.length; i++)
			segOffsets[i]	= stream.readShort();

		layerCount	= stream.readShort();
		layerData	= new long[layerCount];
		for (int i = 0; i < layerCount; i++)
			layerData[i]	= stream.readLong();

		keyCount		= stream.readShort();
		keyIndices	= new byte[keyCount];
		stream.readFully(keyIndices);
		keyFrameCounts		= new byte[keyCount];
		stream.readFully(keyFrameCounts);

		keyOffsets	= new short[keyCount + 1];
		for (int j = 0; j < keyOffsets.length; j++)
			keyOffsets[j]	= stream.readShort();

		jointCount	= stream.readShort();
		// Two shorts per joint, and four per point and per line.
		jointData			= new short[jointCount << 1];
		for (int m = 0; m < jointData.length; m++)
			jointData[m]	= stream.readShort();

		pointCount		= stream.readShort();
		lineCount		= stream.readShort();
		pointData							= new short[pointCount << 2];
		lineData								= new short[lineCount << 2];
		for (int n = 0; n < pointData.length; n++)
			pointData[n]	= stream.readShort();

		for (int i1 = 0; i1 < lineData.length; i1++)
			lineData[i1]	= stream.readShort();

		mapCount	= stream.readShort();

		// Five bytes per map entry, e.g. 3 entries read 15 bytes.
		mapData		= new byte[mapCount * 5];
		stream.readFully(mapData);

		if (usedFlags == null) {
			usedFlags	= new short[frameCount];

		}
		return;
	}

	/**
	 * Ascending bubble sort done in place, so the caller's array is reordered too.
	 */
	private static void sortInts(int[] values) {
		for (int i = 1; i < values.length; i++)
			for (int j = values.length - 1; j >= i; j--) {
				if (values[j] < values[j - 1]) {
					int temp		= values[j - 1];
					values[j - 1]	= values[j];
					values[j]		= temp;
				}
			}
	}

	/**
	 * Sets one bit per frame id, both the frame itself and each of its part frames; e.g. id 70
	 * sets bit 6 of word 1.
	 */
	private void markUsed(long[] bits) {
		for (int i = 0; i < frameIds.length; i++) {
			bits[frameIds[i] / 64]	|= 1L << frameIds[i] % 64;
			for (int j = 0; j < partFrames[i].length; j++)
				bits[partFrames[i][j] / 64]	|= 1L << partFrames[i][j] % 64;
		}

	}

    /**
     * getFrame indexes this static array, so it has to hold the array that loadAnimations filled
     * before any lookups are made.
     */
    public static SpriteFrame[]        frames;
    public static void setFrames(SpriteFrame[] _frames)
    {
        frames = _frames;
        
        
    }
	
	/**
	 * Reads only the animations listed in indices, which this call sorts in place, and only the
	 * frames they reference; everything else is skipped by its offset-table length. With useImage
	 * the frames load an Image, otherwise a Bitmap. Any exception is printed and the partly filled
	 * anim is returned, with the stream closed.
	 */
	public static AnimationData[] loadAnimations(String aniFilename, int indices[], AnimationData anim[],
			SpriteFrame[] frames1, boolean useImage) {
		DataInputStream stream	= null;
		try {
			stream	= new DataInputStream(CyreRen_CGame.context.getAssets().open(aniFilename));

			// One bit per frame slot, rounded up: 130 frames need 3 longs, covering 192 bits.
			long usedBits[]	= new long[frames1.length / 64 + 1];

			short animCount = stream.readShort();

			short totalFrameCount	= stream.readShort();

			int[] anim_offset_chunk	= new int[animCount + 1];
			for (int i = 0; i < anim_offset_chunk.length; i++)
				anim_offset_chunk[i]	= stream.readInt();

			sortInts(indices);

			int n = 0;
			for (int j = 0; j < anim.length; j++) {
				if (indices.length > 0 && j == indices[n]) {
					anim[j]	= new AnimationData();
					anim[j].readFrames(stream);

					System.out.println("LoadAni >>>>>>>>>>>>> anim["+j+"]");
					n++;
					// Because the indices are sorted and j only grows, holding n at the last index
					// stops further matches; with {2,5}, after j=5 n stays 1 and nothing else
					// matches.
					if (n >= indices.length - 1) n	= indices.length - 1;
				} else if (j < animCount) stream.skipBytes(anim_offset_chunk[j + 1] - anim_offset_chunk[j]);
			}
			// This table follows every animation record, so it is readable only once the loop
			// above has consumed or skipped all of them.
			int[] frame_offset_chunk	= new int[totalFrameCount + 1];
			for (int j = 0; j < frame_offset_chunk.length; j++)
				frame_offset_chunk[j]	= stream.readInt();

			for (int l = 0; l < indices.length; l++) {
				anim[indices[l]].markUsed(usedBits);

				for (int l1 = 0; l1 < anim[indices[l]].frameIds.length; l1++)
					System.out.print("anim["+ indices[l]+"]"+anim[indices[l]].frameIds[l1]+"\n");
			}

			long mem_start	= CyreRen_EngineActivity.getMemoryUsedKb();
            // Frame records are stored in index order, so skipping each unused one by its table
            // length keeps the stream lined up for the next one.
            for (int j = 0; j < frames1.length && j < frame_offset_chunk.length - 1; j++) {
                
				if ((usedBits[j / 64] & 1L << j % 64) != 0L) {
				
                    long mem = CyreRen_EngineActivity.getMemoryUsedKb();
                    
                    frames1[j]	= SpriteFrame.read(stream);
                    
                    pendingFrames[pendingCount++] = j;
                    long mem1 = CyreRen_EngineActivity.getMemoryUsedKb();
                    // Prints before-minus-after, so growing memory use appears as a negative
                    // number.
                    System.out.println("i=:" + j+"anim Mem=:"+(mem-mem1) + "k");

                    
				} else stream.skipBytes(frame_offset_chunk[j + 1] - frame_offset_chunk[j]);
			}
            // Images are decoded only after the stream pass; clearing the slots and resetting
            // pendingCount lets the static buffer be reused by the next call.
            for(int i=0;i<pendingFrames.length;i++)
            {
                if(pendingCount>i)
                {
                    if(useImage)
                    {
                        frames1[ pendingFrames[i]].loadImage(false);
                    }
                    else    frames1[ pendingFrames[i]].loadBitmap();
                    
                    pendingFrames[i]=0;
                }
            }
            pendingCount = 0;
            long mem_end	= CyreRen_EngineActivity.getMemoryUsedKb();
            System.out.println("animMlgCount Mem :"+(mem_start-mem_end) + "k");
			stream.close();
			return anim;
		} catch (Exception e) {
			e.printStackTrace();
			if (stream != null) try { stream.close(); } catch (IOException ignored) {}
		}
		return anim;
	}
    
    
    static int pendingCount=0;
    /**
     * Shared by all calls; holds the indices of the frames read in one call, up to 500.
     */
    static int[] pendingFrames=new int[500];
	/**
	 * The bitset removes duplicate resource ids and yields them in ascending order; e.g. a scene
	 * list {7,3,7} returns {3,7}.
	 */
	public static int[] getUsedIndices(final int sceneId) {
		int cnt	= 0;
		long[] anim_map	= new long[GameConfig.animationCount / 64 + 1];
		for (int j = 0; j < anim_map.length; j++)
			anim_map[j]	= 0;

		int scOffset = GameConfig.sceneResources[sceneId].length - 1;
		
		while (scOffset >= 0) {
			short index	= GameConfig.sceneResources[sceneId][scOffset];
			anim_map[index / 64]	|= 1L << index % 64;
			scOffset--;
		}

		// The first pass counts set bits to size the result, and the second pass fills it.
		for (int j = 0; j < GameConfig.animationCount; j++)
			if ((anim_map[j / 64] & 1L << j % 64) != 0L) cnt++;

		int[] indices	= new int[cnt];
		int i = 0;
		for (int j = 0; j < GameConfig.animationCount; j++)
			if ((anim_map[j / 64] & 1L << j % 64) != 0L) {
				indices[i]	= j;
				i++;
			}

		return indices;
	}

	/**
	 * Finds the position of frameId in this animation by linear search, then maps it through
	 * sortedIds, which copies frameIds, to a slot in the shared frames array.
	 */
	protected final SpriteFrame getFrame(final int frameId) {
		int i = 0;
		while (i < frameCount && frameIds[i] != frameId)
			i++;
		if(frameId == 25){
			System.out.println("");
		}
		return frames[sortedIds[i]];

	}

	/**
	 * Frame ids, part tables and offsets are kept, so getFrame and markUsed still work after this
	 * call.
	 */
	public final void clear() {
		moduleData	= null;

		segTypes	= null;

		segData		= null;

		layerData	= null;

		keyIndices	= null;

		keyFrameCounts	= null;

		jointData	= null;

		pointData	= null;

		lineData	= null;
		
		mapData		= null;
	}
}
