/*
 * Plays short effects through a SoundPool and music through one prepared MediaPlayer per track,
 * both on the music stream. Effects and tracks are addressed by their position in the filename
 * arrays passed to loadEffects and loadMusic, and those calls must run before any playback.
 * Playback is gated by shared flags in CyreRen_CGame, which also records the current track and the
 * best score.
 */
package com.CyreRen.platform.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.CyreRen.game.CyreRen_CGame;

import java.io.IOException;
import java.util.HashMap;

public final class SoundPlayer {
    /**
     * Maps a filename's array position, boxed as Integer, to the id that SoundPool returns for it.
     */
    private HashMap  soundIds;
    private SoundPool soundPool;
    private MediaPlayer[] mediaPlayers;
    private AudioManager audioManager;
    public static int lastSoundId;
    
    public SoundPlayer(Activity context) {
    	soundIds = new HashMap();
    	audioManager =
            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
       // Volume keys adjust the music stream, the same stream the pool and the players use.
       context.setVolumeControlStream(AudioManager.STREAM_MUSIC);                
    }

    /**
     * soundID must be a position whose load succeeded; a missing key returns null, and unboxing it
     * throws.
     */
    public final void playEffect(final int soundID) {
        if (CyreRen_CGame.resourcesLoaded) {
            // Full left and right volume, priority 100, no repeat, normal rate.
            soundPool.play(((Integer) soundIds.get(soundID)).intValue(), 1.0f, 1.0f, 100, 0, 1.0f);
            lastSoundId=soundID;
        }
    }    

    public final void loadEffects(String[] filenames, Context context) {        
    	// Allows up to 10 streams at once. Keys are array positions, so a later call overwrites
    	// entries with the same index; the pool of an earlier call is released.
    	if (soundPool != null) soundPool.release();
    	soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        for (int i = 0; i < filenames.length; i++) {
            try {
            	AssetFileDescriptor afd = context.getResources().getAssets().openFd(filenames[i]);
                // The key is the array position, which is what playEffect receives.
                soundIds.put(i, soundPool.load(afd, 1));
               
            } catch (IllegalStateException e) {
            	e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * loop must have at least as many entries as filenames.
     */
    public final void loadMusic(String[] filenames, Context context,
            boolean[] loop) {
        int len = filenames.length;
        mediaPlayers = new MediaPlayer[len];
        for (int i = 0; i < len; i++) {
            try {
                AssetFileDescriptor afd = context.getResources().getAssets()
                        .openFd(filenames[i]);

                mediaPlayers[i] = new MediaPlayer();
                mediaPlayers[i].setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                // prepare is synchronous, so each track is ready for start once this method
                // returns.
                mediaPlayers[i].prepare();
                mediaPlayers[i].setLooping(loop[i]);
            } catch (IllegalStateException e) {
            	
                e.printStackTrace();
                // A failed track leaves a null slot, which the play, pause and stop methods check
                // before use.
                if (mediaPlayers[i] != null) { mediaPlayers[i].release(); mediaPlayers[i] = null; }
            } catch (IOException e) {
                e.printStackTrace();
                if (mediaPlayers[i] != null) { mediaPlayers[i].release(); mediaPlayers[i] = null; }
            }
        }
    }
    
    /**
     * id must be within the array from loadMusic; an out-of-range id is not caught.
     */
    public final void playMusic(int id) {
        if(CyreRen_CGame.soundReady)
        try {
        	if(mediaPlayers[id] != null) {
            mediaPlayers[id].start();
            // Recorded only once start succeeds.
            CyreRen_CGame.musicTrack=id;
        	}
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        }
    	
    }
    
    /**
     * Keeps the playback position, so the next playMusic resumes where it paused.
     */
    public final void pauseMusic(int id){
        try {
        	if(mediaPlayers[id] != null)
            mediaPlayers[id].pause();
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        }
    	
    }

    /** Stops the track and rewinds it, so the next playMusic starts from the beginning. */
    public final void stopMusic(int id){
        try {
        	if(mediaPlayers[id] != null) {
            mediaPlayers[id].pause();
            mediaPlayers[id].seekTo(0);
        	}
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        }
    }

    /** Keeps the best score, which the save records. */
    public final void submitScore(int score){
        // Keeps the maximum; e.g. with 500 stored, a score of 300 is ignored and 700 replaces it.
        if(score > CyreRen_CGame.playerScore)
            CyreRen_CGame.playerScore = score;
    }
}
