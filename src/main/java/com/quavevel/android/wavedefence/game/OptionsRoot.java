/*
 * Options screen on the title background with three Yes/No toggles and three buttons that wipe
 * saved data. The constructor lays out all nodes first. It then reads each toggle's stored value
 * through Game.inst().getSharedPrefAsBool to decide which button of each pair starts selected.
 * Pressing a toggle button writes the string "true" or "false" back under the same key, so later
 * reads of that key see the choice. The clear buttons act at once on the high-score list, the
 * checkpoint file or the statistics store, and Exit returns to the title screen.
 */
package com.quavevel.android.wavedefence.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonGroup;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.Stats;
import com.quavevel.android.wavedefence.game.rend.BgTitleRenderer;

public class OptionsRoot extends TreeRoot {
	
	/**
	 * The checkpoint is saved, read and cleared under this file name.
	 */
	public static final String CHECKPOINT_FILE = "checkpoint.xml";
	
	private static final int SUB_SIZE = 10;
	private static final int TEXT_SIZE = 8;
	private static final int TITLE_SIZE = 11;
	
	/**
	 * Row y positions. Toggle rows are 20 units apart and data buttons are 25 apart; the
	 * subheading rows are derived from these values.
	 */
	private static final int PAUSEONNLEVEL_Y = -55;
	private static final int SOUNDFXON_Y = -35;
	private static final int SHOWHITS_Y = -15;
	private static final int CLEARSCORES_Y = 45;
	private static final int CLEARCHECK_Y = 70;
	private static final int CLEARSTATS_Y = 95;
	private static final int LINEBUT = 129;

	/**
	 * Each subheading sits 15 units above its first row: gameplay at -55-15 = -70 and data at
	 * 45-15 = 30.
	 */
	private static final int GAMEPLAY_SUB_Y = PAUSEONNLEVEL_Y-15;
	private static final int DATA_SUB_Y = CLEARSCORES_Y-15;

	/**
	 * Preference keys written by the listeners below and read back in the constructor. The stored
	 * values are the strings "true" and "false", which getSharedPrefAsBool turns back into
	 * booleans.
	 */
	public static final String PAUSE_ON_NEW_LEVEL = "wavedef-pauseOnNLevel";
	public static final String SOUND_FX_ON = "wavedef-soundFXOn";
	public static final String SHOW_HITS = "wavedef-showHits";

	
	
	public OptionsRoot() {
		
		setInteract(new BasicInteract(this));
		
		setBgRendable(new BgTitleRenderer());
		
		//title
		addChild(new TextNode(new GEPoint(-100,-88), "Options", -1, TITLE_SIZE));
	
		// Gameplay options
		addChild(new TextNode(new GEPoint(-100,GAMEPLAY_SUB_Y), "Gameplay", -1, SUB_SIZE));

		// pause on new level
		addChild(new TextNode(new GEPoint(-100,PAUSEONNLEVEL_Y), "Pause on new level", -1, TEXT_SIZE));
		// Each Yes/No pair puts Yes at x 0 and No at x 50 on the same row, and both buttons are 45
		// wide.
		ButtonNode pauseOnCloseYesButton = new ButtonNode(new GEPoint(0,PAUSEONNLEVEL_Y),"Yes", -1, SUB_SIZE, 45);
		pauseOnCloseYesButton.addActionListener(new PauseOnCloseYesListener());
		ButtonNode pauseOnCloseNoButton = new ButtonNode(new GEPoint(50,PAUSEONNLEVEL_Y),"No", -1, SUB_SIZE, 45);
		pauseOnCloseNoButton.addActionListener(new PauseOnCloseNoListener());
		// Both buttons are added to one ButtonGroup, and each is also given that group, so the
		// pair is linked as a single choice.
		ButtonGroup pauseOnCloseGroup = new ButtonGroup();
		pauseOnCloseGroup.add(pauseOnCloseYesButton);
		pauseOnCloseGroup.add(pauseOnCloseNoButton);
		pauseOnCloseYesButton.setButtonGroup(pauseOnCloseGroup);
		pauseOnCloseNoButton.setButtonGroup(pauseOnCloseGroup);
		addChild(pauseOnCloseYesButton);
		addChild(pauseOnCloseNoButton);

		// sound FX
		addChild(new TextNode(new GEPoint(-100,SOUNDFXON_Y), "Sound FX", -1, TEXT_SIZE));
		ButtonNode soundFXYesButton = new ButtonNode(new GEPoint(0,SOUNDFXON_Y),"Yes", -1, SUB_SIZE, 45);
		soundFXYesButton.addActionListener(new SoundFXYesListener());
		ButtonNode soundFXNoButton = new ButtonNode(new GEPoint(50,SOUNDFXON_Y),"No", -1, SUB_SIZE, 45);
		soundFXNoButton.addActionListener(new SoundFXNoListener());
		ButtonGroup soundFXGroup = new ButtonGroup();
		soundFXGroup.add(soundFXYesButton);
		soundFXGroup.add(soundFXNoButton);
		soundFXYesButton.setButtonGroup(soundFXGroup);
		soundFXNoButton.setButtonGroup(soundFXGroup);
		addChild(soundFXYesButton);
		addChild(soundFXNoButton);

		// show hits
		addChild(new TextNode(new GEPoint(-100,SHOWHITS_Y), "Show hits", -1, TEXT_SIZE));
		ButtonNode showHitsYesButton = new ButtonNode(new GEPoint(0,SHOWHITS_Y),"Yes", -1, SUB_SIZE, 45);
		showHitsYesButton.addActionListener(new ShowHitsYesListener());
		ButtonNode showHitsNoButton = new ButtonNode(new GEPoint(50,SHOWHITS_Y),"No", -1, SUB_SIZE, 45);
		showHitsNoButton.addActionListener(new ShowHitsNoListener());
		ButtonGroup showHitsGroup = new ButtonGroup();
		showHitsGroup.add(showHitsYesButton);
		showHitsGroup.add(showHitsNoButton);
		showHitsYesButton.setButtonGroup(showHitsGroup);
		showHitsNoButton.setButtonGroup(showHitsGroup);
		addChild(showHitsYesButton);
		addChild(showHitsNoButton);
		

		// Data
		addChild(new TextNode(new GEPoint(-100,DATA_SUB_Y), "Saved Data", -1, SUB_SIZE));
		
		// clear score button
		ButtonNode clearScoresButton = new ButtonNode(new GEPoint(-95,CLEARSCORES_Y), "Clear Hi Score List", -1, SUB_SIZE, 190);
		clearScoresButton.addActionListener(new ClearScoreListener());
		addChild(clearScoresButton);

		// clear check button
		ButtonNode clearCheckButton = new ButtonNode(new GEPoint(-95,CLEARCHECK_Y), "Clear Checkpoint", -1, SUB_SIZE, 190);
		clearCheckButton.addActionListener(new ClearCheckListener());
		addChild(clearCheckButton);
		
		// clear stats button
		ButtonNode clearStatsButton = new ButtonNode(new GEPoint(-95,CLEARSTATS_Y), "Clear Statistics", -1, SUB_SIZE, 190);
		clearStatsButton.addActionListener(new ClearStatsListener());
		addChild(clearStatsButton);
		
		// done button
		ButtonNode exitButton = new ButtonNode(new GEPoint(-100,LINEBUT),"Exit", -1, 14, 92);
		exitButton.addActionListener(new ExitListener());
		addChild(exitButton);
		
		
		// initialise toggle values
		if (Game.inst().getSharedPrefAsBool(PAUSE_ON_NEW_LEVEL, false) == false) {
			pauseOnCloseNoButton.setSelected(true);
			pauseOnCloseYesButton.setSelected(false);
		} else {
			pauseOnCloseYesButton.setSelected(true);
			pauseOnCloseNoButton.setSelected(false);
		}
		if (Game.inst().getSharedPrefAsBool(SOUND_FX_ON, true) == false) {
			soundFXNoButton.setSelected(true);
			soundFXYesButton.setSelected(false);
		} else {
			soundFXYesButton.setSelected(true);
			soundFXNoButton.setSelected(false);
		}
		if (Game.inst().getSharedPrefAsBool(SHOW_HITS, true) == false) {
			showHitsNoButton.setSelected(true);
			showHitsYesButton.setSelected(false);
		} else {
			showHitsYesButton.setSelected(true);
			showHitsNoButton.setSelected(false);
		}
	}
	
	/**
	 * Installs a new TitleRoot as the game root. Nothing is saved here because every toggle
	 * already wrote its preference when pressed.
	 */
	class ExitListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new TitleRoot());
		}
	}
	
	/**
	 * Each toggle listener writes its key immediately on press, so this screen has no separate
	 * save or confirm step.
	 */
	class PauseOnCloseYesListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setSharedPref(PAUSE_ON_NEW_LEVEL, "true");
		}
	}
	
	class PauseOnCloseNoListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setSharedPref(PAUSE_ON_NEW_LEVEL, "false");
		}
	}
	
	class SoundFXYesListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setSharedPref(SOUND_FX_ON, "true");
		}
	}
	
	class SoundFXNoListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setSharedPref(SOUND_FX_ON, "false");
		}
	}
	
	class ShowHitsYesListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setSharedPref(SHOW_HITS, "true");
		}
	}
	
	class ShowHitsNoListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setSharedPref(SHOW_HITS, "false");
		}
	}
	
	/**
	 * Clears the in-memory list and then saves, so the emptied list is what gets stored.
	 */
	class ClearScoreListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			HiScores.inst().clear();
			HiScores.inst().save();
		}
	}
	
	/**
	 * Removes the checkpoint file from the activity's private storage. Context.deleteFile returns
	 * false instead of throwing when no checkpoint exists, and that result is ignored.
	 */
	class ClearCheckListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			// delete check point file
			Game.getActivity().deleteFile(CHECKPOINT_FILE);
		}
	}
	
	/**
	 * Same clear-then-save order as the score list, so the reset statistics are the ones written
	 * out.
	 */
	class ClearStatsListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Stats.inst().clear();
			Stats.inst().save();
		}
	}
}
