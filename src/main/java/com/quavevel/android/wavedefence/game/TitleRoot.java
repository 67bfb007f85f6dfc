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

/**
 * Title screen. The constructor builds every label and button once, and each button replaces the
 * game root with another screen.
 */
public class TitleRoot extends TreeRoot {

	  private Node savedRoot = null;
	  private Node checkRoot = null;
	  private int checkLevel = 0;

	  public TitleRoot(){
		  
	    // The kk pattern gives hours 1 to 24, so midnight shows as 24.
	    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy kk:mm");

	    savedRoot = Game.inst().loadState();
	    // A missing or unreadable checkpoint is ignored. If the file loads but its level attribute
	    // can't be read, checkRoot stays set while checkLevel keeps 0, so the Checkpoint button
	    // still appears.
	    try {
	      checkRoot = Game.inst().loadState(Game.getActivity().readFile(OptionsRoot.CHECKPOINT_FILE));
	      checkLevel = Util.getAttrAsInt(checkRoot, "level");
	    } catch (Exception e) {
	    	// Nothing
	    }
	    
	    setInteract(new BasicInteract(this));
	    setBgRendable(new BgTitleRenderer());

	    String version = Game.getActivity().getVersionName();

	    // This dark copy sits one unit left of and above the white copy and is added first, so it
	    // forms a shadow behind it.
	    GEPoint titlePos = new GEPoint(-96, -45);
	    String title = I18n.get("app_name");
	    addChild(new TextNode(titlePos, title, 0xFF222222, 23.0f, true));

	    titlePos = new GEPoint(-95, -44);
	    title = I18n.get("app_name");
	    addChild(new TextNode(titlePos, title, 0xFFFFFFFF, 23.0f, true));

	    if (!Game.inst().isPro()) {
	      GEPoint pronagPos = new GEPoint(-53, -90);
	      String pronag = I18n.get("lab_pronag");
	      addChild(new TextNode(pronagPos, pronag, 0xFF33CC33, 9.0f));
	      pronagPos = new GEPoint(0, -81);
	      pronag = I18n.get("lab_pronag2");
	      addChild(new TextNode(pronagPos, pronag, 0xFF22BB22, 8.0f));
	    }
	    
	    titlePos = new GEPoint(-90, -30);
	    addChild(new TextNode(titlePos, "by Sam Example |", 0xFFCCCCCC, 8.0f));
	    
	    titlePos = new GEPoint(-35, -30);
	    addChild(new TextNode(titlePos, "gamestudio.example", 0xFFCCCCCC, 8.0f, true));

	    final int TITLE_YPOS = -90;
	    GEPoint vPos = new GEPoint(-100, TITLE_YPOS);
	    String vText = "v" + version;
	    addChild(new TextNode(vPos, vText, 0xFFEEEEEE, 6.0f));	    

	    
	    // The error is cleared after it is shown, so the notice appears on one visit only. It
	    // takes priority over the unsynced scores notice.
	    if (Game.inst().getLastIgnoredException() != null) {
	    	int alert_y = 43;
	    	GEPoint alertPos = new GEPoint(-95, alert_y);
	    	addChild(new TextNode(alertPos, "Error Saving. May need to re-install.", 
	    		0xFFCCCCCC, 8.0f));
	    	
	    	alert_y = 154;
	    	alertPos = new GEPoint(-95, alert_y);
	    	addChild(new TextNode(alertPos, "See FAQ at http://gamestudio.example/and_wavedef.html", 
	    		0xFFCCCCCC, 8.0f));
	    	
	    	Game.inst().setLastIgnoredException(null);

	    } else if (HiScores.inst().isUnsyncedAvailable()) {
	    	int alert_y = 43;
	    	GEPoint alertPos = new GEPoint(-95, alert_y);
	    	addChild(new TextNode(alertPos, "Hi scores saved locally that have not been uploaded.", 
	    		0xFFCCCCCC, 8.0f));	    	
	    }
		    
	    // The left column of buttons sits at y 54, 79, 104 and 129. The right column at x 0 reuses
	    // those rows for Checkpoint, Resume and Help.
	    final int BUT_Y1 = 54;
	    GEPoint butPos = new GEPoint(-100, BUT_Y1);
	    ButtonNode startBut = new ButtonNode(butPos, "New Game", 0xFFFFFFFF, 14.0f, 88);
	    startBut.addActionListener(new StartListener());

	    final int BUT_Y2 = BUT_Y1 + 25;
	    GEPoint but2Pos = new GEPoint(-100, BUT_Y2);
	    ButtonNode scoreBut = new ButtonNode(but2Pos, "Hi Scores", 0xFFFFFFFF, 14.0f, 88);
	    scoreBut.addActionListener(new ScoresListener());

	    final int BUT_Y3 = BUT_Y2 + 25;
	    GEPoint but3Pos = new GEPoint(-100, BUT_Y3);
	    ButtonNode statBut = new ButtonNode(but3Pos, "Statistics", 0xFFFFFFFF, 14.0f, 88);
	    statBut.addActionListener(new StatsListener());

	    final int BUT_Y4 = BUT_Y3 + 25;
	    GEPoint but4Pos = new GEPoint(-100, BUT_Y4);
	    ButtonNode optionsBut = new ButtonNode(but4Pos, "Options", 0xFFFFFFFF, 14.0f, 88);
	    optionsBut.addActionListener(new OptionsListener());

	    GEPoint helpPos = new GEPoint(0, BUT_Y4);
	    ButtonNode helpBut = new ButtonNode(helpPos, "Help", 0xFFFFFFFF, 14.0f, 88);
	    helpBut.addActionListener(new HelpListener());

	    PhysicalNode buttonRoot =  new PhysicalNode();
	    buttonRoot.addChild(startBut);
	    buttonRoot.addChild(scoreBut);
	    buttonRoot.addChild(statBut);
	    buttonRoot.addChild(optionsBut);
	    buttonRoot.addChild(helpBut);      
	    
	    // get(0) is only reached when the list holds at least one entry.
	    if (HiScores.inst().size() > 0) {
	      HiScores.Score topScore = HiScores.inst().get(0);

	      int sc_y = -10;
	      GEPoint labelPos = new GEPoint(-96, sc_y); 
	      addChild(new TextNode(labelPos, "Hi Score", 0xFFBBBBBB, 10.0f));	    

	      sc_y += 14;
	      GEPoint topPos = new GEPoint(-93, sc_y); 
	      String topName = topScore.name;
	      addChild(new TextNode(topPos, topName, 0xFFDDDDDD, 12.0f));	    

	      sc_y += 16;
	      labelPos = new GEPoint(-96, sc_y); 
	      addChild(new TextNode(labelPos, "Score", 0xFFBBBBBB, 10.0f));	    

	      sc_y += 14;
	      GEPoint scorePos = new GEPoint(-93, sc_y); 
	      String score = topScore.score + "";
	      addChild(new TextNode(scorePos, score, 0xFFDDDDDD, 14.0f));	    

	    }

	    // Checkpoint and Resume join buttonRoot before it is attached at the end.
	    if (checkRoot != null) {
		    final int CHECK_Y1 = BUT_Y1; 
	      	butPos = new GEPoint(0, CHECK_Y1); 
	      	ButtonNode checkBut = new ButtonNode(butPos, "Checkpoint", 0xFFFFFFFF, 14.0f, 88);
	      	checkBut.addActionListener(new CheckpointListener());
	      	buttonRoot.addChild(checkBut);
	    }
	    
	    if (savedRoot != null) {
		    // SAVED_Y1 is 83, so the saved label sits at y 95, the date at 103 and the column
		    // labels at 110.
		    final int SAVED_Y1 = BUT_Y2 + 4;
	    	int sg_y1 = SAVED_Y1 + 12;
	    	int sg_y2 = sg_y1 + 15;
	    	
	    	butPos = new GEPoint(0, BUT_Y2); 
	    	String resume = I18n.get("but_resume");
	      	ButtonNode loadBut = new ButtonNode(butPos, resume, 0xFFFFFFFF, 14.0f, 88);
	      	loadBut.addActionListener(new LoadListener());
	      	buttonRoot.addChild(loadBut);

	      	butPos = new GEPoint(2, sg_y1);
	      	String saved = I18n.get("lab_saved");
	      	addChild(new TextNode(butPos, saved, 0xFFCCCCCC, 7.0f));	    

	      	butPos = new GEPoint(2, sg_y2);
	      	String label = I18n.get("sge_lab_score");
	      	addChild(new TextNode(butPos, label, 0xFFCCCCCC, 6.0f));	    

	      	butPos = new GEPoint(38, sg_y2);
	      	label = I18n.get("sge_lab_level");
	      	addChild(new TextNode(butPos, label, 0xFFCCCCCC, 6.0f));	    

	      	butPos = new GEPoint(49, sg_y2);
	      	label = I18n.get("lab_bank");
	      	addChild(new TextNode(butPos, label, 0xFFCCCCCC, 6.0f));	    

	      	final int INST_LINE1 = 8;
		
	    	long savedT = Util.getAttrAsLong(savedRoot, "saved_t");
	    	String end = df.format(new Date(savedT));
	    	String score = Util.getAttr(savedRoot, "score");
	    	String level = Util.getAttr(savedRoot, "level");
	    	String bank = "$" + Util.getAttr(savedRoot, "bank");

	    	butPos = new GEPoint(8, sg_y1 + INST_LINE1);
	    	addChild(new TextNode(butPos, end, 0xFF33CC33, 9.0f, true));

	    	// The values use a fixed y of 118, which matches sg_y2 + 8 only while BUT_Y1 is 54.
	    	butPos = new GEPoint(7, INST_LINE1 + 102 + 8);
	    	addChild(new TextNode(butPos, score, 0xFF33CC33, 7.0f, true));

	    	butPos = new GEPoint(43, INST_LINE1 + 102 + 8);
	    	addChild(new TextNode(butPos, level, 0xFF33CC33, 7.0f, true));

	    	butPos = new GEPoint(54, INST_LINE1 + 102 + 8);
	    	addChild(new TextNode(butPos, bank, 0xFF33CC33, 7.0f, true));

	    }
	    // Added after every label, so the buttons are the last child.
	    addChild(buttonRoot);
	    
	  }

	  class StartListener implements ButtonListener {
	    public void onPress(ButtonEvent ev) {
	    	// A new game also starts from checkLevel, which is 0 when no checkpoint level was
	    	// read.
	    	Game.inst().setRoot(new GameRoot(checkLevel));
	    }
	  }

	  class LoadListener implements ButtonListener {
	    public void onPress(ButtonEvent ev) {
	      // Any failure building the game from the save shows an error screen with the cause.
	      try {
	        Game.inst().setRoot(new GameRoot(savedRoot, checkLevel));
	      } catch (Exception ex) {
	    	Game.inst().setRoot(new ErrorRoot("An error occured loading save game.", ex));
	      }
	    }
	  }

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
