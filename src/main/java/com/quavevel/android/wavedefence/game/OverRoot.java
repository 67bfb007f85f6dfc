/*
 * Game-over screen showing the final score and level. A name-entry keyboard appears only when the
 * score beats the lowest stored high score. The constructor keeps score, level and tick for later
 * use. Pressing Continue records a HiScores entry if a name was typed, saves the list, and returns
 * to the title screen. Two extra red text lines appear only when proNag is true.
 */
package com.quavevel.android.wavedefence.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.KeyboardNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.wavedefence.game.rend.BgTitleRenderer;

public class OverRoot extends TreeRoot {

	private static final int LINEBUT = 129;

	private int score;
	private int level;
	private long tick;
	private KeyboardNode keyboard = null;
	/**
	 * Static, so the last name entered survives across game-over screens in the same process and
	 * pre-fills the keyboard next time.
	 */
	private static String lastName = "";

	public OverRoot(int score, int level, long tick, boolean proNag) {
		this.score = score;
		this.level = level;
		this.tick = tick;
		
		setInteract(new BasicInteract(this)); // allow dragging to enter user name
		
		setBgRendable(new BgTitleRenderer());
		
		addChild(new TextNode(new GEPoint(-100,-78), I18n.get("lab_gameOver"), -1, 26));
		
		addChild(new TextNode(new GEPoint(-100,-60), I18n.get("lab_score"), 0xffcccccc, 12));
		addChild(new TextNode(new GEPoint(50,-60), I18n.get("lab_level"), 0xffcccccc, 12));		

		addChild(new TextNode(new GEPoint(-92,-40), score, -1, 22));
		addChild(new TextNode(new GEPoint(58,-40), level, -1, 22));
		
		// The comparison is strict, so a score equal to the lowest listed score gets no name
		// entry, and keyboard stays null.
		if (score > HiScores.inst().getLowScore()) {
			// add a name entry
			addChild(new TextNode(new GEPoint(-95,-20), I18n.get("lab_enterName"), 0xff33aa33, 14));
			keyboard = new KeyboardNode(new GEPoint(-95,5), 16);
			keyboard.setText(lastName);
			addChild(keyboard);
		}
		
		// nag user
		if (proNag) {
			addChild(new TextNode(new GEPoint(0,124), I18n.get("lab_overnag1"), 0xffee2222, 10));
			addChild(new TextNode(new GEPoint(0,134), I18n.get("lab_overnag2"), 0xffee2222, 10));
		}
		
		//cont button
		ButtonNode contButton = new ButtonNode(new GEPoint(-100,LINEBUT),I18n.get("but_cont"), -1, 14, 92);
		contButton.addActionListener(new ContListener());
		PhysicalNode group = new PhysicalNode();
		group.addChild(contButton);
		addChild(group);
	}
	
	class ContListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			// save name? and go to title
			if (keyboard != null) {
				// save name
				String name = keyboard.getText();
				// A null or empty name skips recording and saving. The screen still returns to the
				// title in that case.
				if (name != null && name.length() > 0) {
					lastName = name;
					HiScores.Score s = HiScores.inst().new Score();
					s.name = name;
					s.score = score;
					s.level = level;
					// The date is wall-clock milliseconds, the version comes from the activity,
					// and tick is the value passed to the constructor.
					s.date = System.currentTimeMillis();
					s.version = Game.getActivity().getVersionCode();
					s.tick = tick;
					HiScores.inst().add(s);
					HiScores.inst().save();
				}
			}
			
			// go back to title screen
			Game.inst().setRoot(new TitleRoot());
		}
	};
	
}
