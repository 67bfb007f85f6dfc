/*
 * Plays the game's sound effects through one shared instance, with one method per effect; the
 * laser effect is rate-limited and the sound-on setting comes from shared preferences.
 */
package com.quavevel.android.wavedefence;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.SFXManBase;
import com.quavevel.android.wavedefence.game.OptionsRoot;

public class SFXMan extends SFXManBase {
	
	private SFXMan() {}
	private static SFXMan inst = null;
	public static SFXMan inst() {
		if( inst == null ) inst = new SFXMan();
		return inst;
	}
	
	/**
	 * The indices the sounds are registered and played under.
	 */
	public static final int lazer_sound_index = 0;
	/**
	 * Time of the last laser play in milliseconds; starting at 0 lets the first call play.
	 */
	private long lazer_t = 0;
	public static final int explode_sound_index = 1;
	public static final int looselife_sound_index = 2;
	public static final int timeup_sound_index = 3;
	
	/**
	 * Sound counts as on when the preference is unset.
	 */
	@Override
	protected boolean isSoundOption() { return  Game.inst().getSharedPrefAsBool(OptionsRoot.SOUND_FX_ON,true);  }

	// Throttles the laser sound to at most once every 150 ms
	public void playLazer() { 
		// Example: after a play at 1000 ms, a call at 1100 is dropped and one at 1151 plays.
		if ( System.currentTimeMillis() - lazer_t > 150 ) {
			lazer_t = System.currentTimeMillis();
			playSound(lazer_sound_index); 
		}
	}
	public void playExplode() {	playSound(explode_sound_index); }
	public void playLooseLife() { playSound(looselife_sound_index); }
	public void playTimeUp() { playSound(timeup_sound_index); }


}
