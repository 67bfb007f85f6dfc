/*
 * Game subclass that opens on the title screen, builds the in-game options menu, handles menu
 * choices, and also saves the statistics store when state is saved. The menu it builds depends on
 * two things: whether the current root is a GameRoot and whether the game is paused.
 */
package com.quavevel.android.wavedefence;

import android.view.Menu;
import android.view.MenuItem;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.GameEngineActivity;
import com.quavevel.android.wavedefence.game.GameRoot;
import com.quavevel.android.wavedefence.game.TitleRoot;

public class WaveDefenceGame extends Game {
	
	private static final int MENU_STOP = 2;
	private static final int MENU_PAUSE = 3;
	
	public WaveDefenceGame(GameEngineActivity activity, int rate) {
		super("and_wavedef",activity, rate);
	}

	
	@Override
	public void setTitleRoot() {
		setRoot(new TitleRoot());
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		//build menu...
		menu.clear();
		if (getRoot() instanceof GameRoot) {
			if (isPause()) {
				menu.add(0, MENU_PAUSE, 0, "Resume");
			}
			else {
				menu.add(0, MENU_STOP, 0, "Stop");
				menu.add(0, MENU_PAUSE, 0, "Pause");
			}
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_STOP:
			Game.inst().setRoot(new TitleRoot());
			return true;
		// Pause and Resume share the MENU_PAUSE id, so this one toggle handles both directions.
		case MENU_PAUSE:
			Game.inst().togglePause();
			return true;
		}
		return false;
	}
	

	@Override
	public void saveState() {
		// save standard stuff
		super.saveState();
		
		// save specifics
		Stats.inst().save();
	}

}
