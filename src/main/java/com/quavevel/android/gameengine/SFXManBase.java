package com.quavevel.android.gameengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SFXManBase {

    private SoundPool mSoundPool;
    private AudioManager  mAudioManager;
    private Context mContext;
    private HashMap<Integer, Integer> mSoundPoolMap;
    // stream ids returned by play(), needed by stop()
    private HashMap<Integer, Integer> mStreamMap;
    
    public void init(Context context) {
    	// cleanup() runs first, so calling init again releases the previous SoundPool and clears
    	// both maps before new ones replace them.
    	cleanup();
        mContext = context;
        // Up to 6 sounds can play at once, all on the music stream.
        mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
        mStreamMap = new HashMap<Integer, Integer>();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void addSound(int index, int SoundID) {
        // Stores the id returned by load under the caller's index; play uses that id, not the
        // resource id.
        mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1));
    }

    public void playSound(int index) {
    	playSound(index, 0);
    }
    
    public void playLoopedSound(int index) {
    	playSound(index, -1);
    }
    
    public void playSound(int index, int loop) {
	    // Plays nothing unless a subclass overrides isSoundOption to return true.
	    if (isSoundOption()) {
	    try { // last line of defence against null pointer inits etc
	    	float volume;
	        volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	        // Scales to the 0..1 range play expects: volume 7 of max 15 gives about 0.47, used for
	        // both channels.
	        volume = volume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Only the newest stream id per index is kept, so a looped stream is stopped before its
	        // index plays again, else stopSound could never reach it.
	        if (loop == -1 && mStreamMap.containsKey(index)) {
	        	mSoundPool.stop(mStreamMap.get(index));
	        }
	        int streamId = mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, loop, 1.0f);
	        mStreamMap.put(index, streamId);
	           } catch (Exception gulp) {}
	    }
    }

    public void stopSound(int index) {
    	try { // last line of defence against null pointer inits etc
    		mSoundPool.stop(mStreamMap.get(index));
    	} catch (Exception gulp) {}
    }
    
    public void cleanup() {
        if (mSoundPool != null) {
        	mSoundPool.release();
        	// Nulled so a second cleanup does not release the pool again.
        	mSoundPool = null;
        }
        if (mSoundPoolMap!= null) {
        	mSoundPoolMap.clear();
        }
        if (mStreamMap != null) {
        	mStreamMap.clear();
        }
        if (mAudioManager != null) {
        	mAudioManager.unloadSoundEffects();
        }
    }
    
    /**
     * Subclasses override this to enable sound playback.
     */
    protected boolean isSoundOption() {
    	return false;
    }

}
