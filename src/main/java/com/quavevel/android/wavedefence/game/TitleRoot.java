/*
 * Builds the title screen as a tree of text and button nodes, all laid out in the constructor.
 * Before layout it reads the saved game and the checkpoint file, and these, together with the
 * score table and the last ignored exception, decide which labels and extra buttons appear. Each
 * button gets a small inner listener that replaces the game's root with another screen. The load
 * and checkpoint listeners reuse the state the constructor kept in the fields.
 */
package com.quavevel.android.wavedefence.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wavedefence.game.rend.BgTitleRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Node;

public class TitleRoot extends TreeRoot {

	  /**
	   * Saved game read in the constructor; when non-null, the resume button and the saved-game
	   * summary are shown, and LoadListener restores from it.
	   */
	  private Node savedRoot = null;
	  /**
	   * Checkpoint state read from the checkpoint file; when non-null, the Checkpoint button is
	   * added next to New Game.
	   */
	  private Node checkRoot = null;
	  /**
	   * Level attribute of the checkpoint; it stays 0 when it is not read, and every new GameRoot
	   * receives it, including a fresh game.
	   */
	  private int checkLevel = 0;

	  public TitleRoot(){
		  
	    // Two-digit day, short month name, two-digit year and a 1-24 hour clock, used only for the
	    // saved-game time below.
	    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy kk:mm");

	    savedRoot = Game.inst().loadState();
	    // Any exception from reading or parsing the checkpoint is swallowed, so a missing file
	    // just means no Checkpoint button; if only the level lookup throws, checkRoot stays set
	    // while checkLevel remains 0.
	    try {
	      checkRoot = Game.inst().loadState(Game.getActivity().readFile(OptionsRoot.CHECKPOINT_FILE));
	      checkLevel = Util.getAttrAsInt(checkRoot, "level");
	    } catch (Exception e) {
	    	// Nothing
	    }
	    
	    setInteract(new BasicInteract(this));
	    setBgRendable(new BgTitleRenderer());

	    String version = Game.getActivity().getVersionName();

	    String title = I18n.get("app_name");
	    // The title is added twice, a dark copy one unit left of and above the white one, which
	    // gives it a shadow edge.
	    addChild(new TextNode(new GEPoint(-96, -45), title, 0xFF222222, 23.0f, true));

	    addChild(new TextNode(new GEPoint(-95, -44), title, 0xFFFFFFFF, 23.0f, true));

	    if (!Game.inst().isPro()) {
	      addChild(new TextNode(new GEPoint(-53, -90), I18n.get("lab_pronag"), 0xFF33CC33, 9.0f));
	      addChild(new TextNode(new GEPoint(0, -81), I18n.get("lab_pronag2"), 0xFF22BB22, 8.0f));
	    }
	    
	    addChild(new TextNode(new GEPoint(-90, -30), "by Sam Example |", 0xFFCCCCCC, 8.0f));
	    
	    addChild(new TextNode(new GEPoint(-35, -30), "gamestudio.example", 0xFFCCCCCC, 8.0f, true));

	    final int TITLE_YPOS = -90;
	    addChild(new TextNode(new GEPoint(-100, TITLE_YPOS), "v" + version, 0xFFEEEEEE, 6.0f));	    

	    
	    // An exception recorded elsewhere takes priority over the unsynced-scores note, and both
	    // labels share y 43, so at most one of them shows; clearing it means the warning appears
	    // on this visit only, until another exception is recorded.
	    if (Game.inst().getLastIgnoredException() != null) {
	    	addChild(new TextNode(new GEPoint(-95, 43), "Error Saving. May need to re-install.", 
	    		0xFFCCCCCC, 8.0f));
	    	
	    	addChild(new TextNode(new GEPoint(-95, 154), "See FAQ at http://gamestudio.example/and_wavedef.html", 
	    		0xFFCCCCCC, 8.0f));
	    	
	    	Game.inst().setLastIgnoredException(null);

	    } else if (HiScores.inst().isUnsyncedAvailable()) {
	    	addChild(new TextNode(new GEPoint(-95, 43), "Hi scores saved locally that have not been uploaded.", 
	    		0xFFCCCCCC, 8.0f));	    	
	    }
		    
	    // The left column steps down 25 units per row (54, 79, 104, 129); the right column at x 0
	    // reuses rows 54 for Checkpoint, 79 for resume and 129 for Help.
	    final int BUT_Y1 = 54;
	    ButtonNode startBut = new ButtonNode(new GEPoint(-100, BUT_Y1), "New Game", 0xFFFFFFFF, 14.0f, 88);
	    startBut.addActionListener(new StartListener());

	    final int BUT_Y2 = BUT_Y1 + 25;
	    ButtonNode scoreBut = new ButtonNode(new GEPoint(-100, BUT_Y2), "Hi Scores", 0xFFFFFFFF, 14.0f, 88);
	    scoreBut.addActionListener(new ScoresListener());

	    final int BUT_Y3 = BUT_Y2 + 25;
	    ButtonNode statBut = new ButtonNode(new GEPoint(-100, BUT_Y3), "Statistics", 0xFFFFFFFF, 14.0f, 88);
	    statBut.addActionListener(new StatsListener());

	    final int BUT_Y4 = BUT_Y3 + 25;
	    ButtonNode optionsBut = new ButtonNode(new GEPoint(-100, BUT_Y4), "Options", 0xFFFFFFFF, 14.0f, 88);
	    optionsBut.addActionListener(new OptionsListener());

	    ButtonNode helpBut = new ButtonNode(new GEPoint(0, BUT_Y4), "Help", 0xFFFFFFFF, 14.0f, 88);
	    helpBut.addActionListener(new HelpListener());

	    // Every button, including the conditional Checkpoint and resume ones added further down,
	    // goes under this node, which is attached to the screen only after all labels.
	    PhysicalNode buttonRoot =  new PhysicalNode();
	    buttonRoot.addChild(startBut);
	    buttonRoot.addChild(scoreBut);
	    buttonRoot.addChild(statBut);
	    buttonRoot.addChild(optionsBut);
	    buttonRoot.addChild(helpBut);      
	    
	    // Only the first entry of the score table is shown, as a four-line block at y -10, 4, 20
	    // and 34.
	    if (HiScores.inst().size() > 0) {
	      HiScores.Score topScore = HiScores.inst().get(0);

	      int sc_y = -10;
	      addChild(new TextNode(new GEPoint(-96, sc_y), "Hi Score", 0xFFBBBBBB, 10.0f));	    

	      sc_y += 14;
	      addChild(new TextNode(new GEPoint(-93, sc_y), topScore.name, 0xFFDDDDDD, 12.0f));	    

	      sc_y += 16;
	      addChild(new TextNode(new GEPoint(-96, sc_y), "Score", 0xFFBBBBBB, 10.0f));	    

	      sc_y += 14;
	      addChild(new TextNode(new GEPoint(-93, sc_y), topScore.score + "", 0xFFDDDDDD, 14.0f));	    

	    }

	    if (checkRoot != null) {
	      	ButtonNode checkBut = new ButtonNode(new GEPoint(0, BUT_Y1), "Checkpoint", 0xFFFFFFFF, 14.0f, 88);
	      	checkBut.addActionListener(new CheckpointListener());
	      	buttonRoot.addChild(checkBut);
	    }
	    
	    if (savedRoot != null) {
		    // Worked layout: SAVED_Y1 is 79 + 4 = 83, so the caption sits at 95 and the score,
		    // level and bank headings at 110.
		    final int SAVED_Y1 = BUT_Y2 + 4;
	    	int sg_y1 = SAVED_Y1 + 12;
	    	int sg_y2 = sg_y1 + 15;
	    	
	      	ButtonNode loadBut = new ButtonNode(new GEPoint(0, BUT_Y2), I18n.get("but_resume"), 0xFFFFFFFF, 14.0f, 88);
	      	loadBut.addActionListener(new LoadListener());
	      	buttonRoot.addChild(loadBut);

	      	addChild(new TextNode(new GEPoint(2, sg_y1), I18n.get("lab_saved"), 0xFFCCCCCC, 7.0f));	    

	      	addChild(new TextNode(new GEPoint(2, sg_y2), I18n.get("sge_lab_score"), 0xFFCCCCCC, 6.0f));	    

	      	addChild(new TextNode(new GEPoint(38, sg_y2), I18n.get("sge_lab_level"), 0xFFCCCCCC, 6.0f));	    

	      	addChild(new TextNode(new GEPoint(49, sg_y2), I18n.get("lab_bank"), 0xFFCCCCCC, 6.0f));	    

	      	final int INST_LINE1 = 8;
		
	    	// saved_t is read as a long and handed to Date, so it is milliseconds since the epoch,
	    	// printed with the pattern above.
	    	String end = df.format(new Date(Util.getAttrAsLong(savedRoot, "saved_t")));
	    	String score = Util.getAttr(savedRoot, "score");
	    	String level = Util.getAttr(savedRoot, "level");
	    	String bank = "$" + Util.getAttr(savedRoot, "bank");

	    	addChild(new TextNode(new GEPoint(8, sg_y1 + INST_LINE1), end, 0xFF33CC33, 9.0f, true));

	    	// 8 + 102 + 8 = 118 puts each value 8 units under its heading at 110 and 5 units to
	    	// its right.
	    	addChild(new TextNode(new GEPoint(7, INST_LINE1 + 102 + 8), score, 0xFF33CC33, 7.0f, true));

	    	addChild(new TextNode(new GEPoint(43, INST_LINE1 + 102 + 8), level, 0xFF33CC33, 7.0f, true));

	    	addChild(new TextNode(new GEPoint(54, INST_LINE1 + 102 + 8), bank, 0xFF33CC33, 7.0f, true));

	    }
	    addChild(buttonRoot);
	    
	  }

	  /**
	   * A new game still gets checkLevel, which is 0 unless a checkpoint level was read.
	   */
	  class StartListener implements ButtonListener {
	    public void onPress(ButtonEvent ev) {
	    	Game.inst().setRoot(new GameRoot(checkLevel));
	    }
	  }

	  /**
	   * Restoring can throw on a damaged save; the exception is shown on an error screen rather
	   * than escaping the button handler.
	   */
	  class LoadListener implements ButtonListener {
	    public void onPress(ButtonEvent ev) {
	      try {
	        Game.inst().setRoot(new GameRoot(savedRoot, checkLevel));
	      } catch (Exception ex) {
	    	Game.inst().setRoot(new ErrorRoot("An error occured loading save game.", ex));
	      }
	    }
	  }

	  /**
	   * Same handling as the resume path, but restores from the checkpoint state.
	   */
	  class CheckpointListener implements ButtonListener {
	    public void onPress(ButtonEvent ev) {
	      try {
	        Game.inst().setRoot(new GameRoot(checkRoot, checkLevel));
	      } catch (Exception ex) {
	    	Game.inst().setRoot(new ErrorRoot("An error occured loading checkpoint.", ex));
	      }
	    }
	  }

	  class ScoresListener implements ButtonListener {
	    public void onPress(ButtonEvent ev) {
	      Game.inst().setRoot(new MyScoresRoot());
	    }
	  }

	  class StatsListener implements ButtonListener {
	    public void onPress(ButtonEvent ev) {
	      Game.inst().setRoot(new StatsRoot());
	    }
	  }

	  class OptionsListener implements ButtonListener {
	    public void onPress(ButtonEvent ev) {
	      Game.inst().setRoot(new OptionsRoot());
	    }
	  }

	  class HelpListener implements ButtonListener {
	    public void onPress(ButtonEvent ev) {
	      Game.inst().setRoot(new HelpRoot());
	    }
	  }
}
