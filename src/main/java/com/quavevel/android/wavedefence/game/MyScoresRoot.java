/*
 * Reuses the engine's score table with a changed red colour and, after the base layout runs, swaps
 * the simple background for the title background.
 */
package com.quavevel.android.wavedefence.game;

import com.quavevel.android.gameengine.game.ScoresRoot;
import com.quavevel.android.gameengine.game.rend.BgSimpleRenderer;
import com.quavevel.android.wavedefence.game.rend.BgTitleRenderer;

public class MyScoresRoot extends ScoresRoot {

	public MyScoresRoot() {
		super(new BgSimpleRenderer());
		COL_RED = 0xFFFF2222;
	}

	@Override
	protected void layout() {
		super.layout();
		
		// set background
		setBgRendable(new BgTitleRenderer());
	}
}
