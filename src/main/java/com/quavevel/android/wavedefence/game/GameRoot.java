/*
 * Runs one play session of a wave tower-defence game as the root of the scene tree. It owns the
 * score, lives, bank, interest and level counters, builds each level's wave, and resolves tower
 * shots against the enemy children. Each tick, safeTick first applies the input events queued
 * since the last tick, then ticks the children and advances counters. It then runs the bomb power
 * and the cloak countdown, and finally either ends the game or calls levelFinished. levelFinished
 * pays rewards and then starts the next level through nextLevel, either directly or behind a Next
 * Level button. State is written to and read from XML with a CRC32 checksum, either as a full save
 * or as a checkpoint that keeps only the base.
 */
package com.quavevel.android.wavedefence.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.exception.SaveGameException;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.SaveStateAware;
import com.quavevel.android.gameengine.game.tree.TextMoveNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GeomUtil;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.gameengine.util.LongRef;
import com.quavevel.android.gameengine.util.NodeUtil;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wavedefence.SFXMan;
import com.quavevel.android.wavedefence.Stats;
import com.quavevel.android.wavedefence.game.rend.BgGameRenderer;
import com.quavevel.android.wavedefence.game.tree.BaseNode;
import com.quavevel.android.wavedefence.game.tree.BasicEnemyNode;
import com.quavevel.android.wavedefence.game.tree.BeamNode;
import com.quavevel.android.wavedefence.game.tree.BonusEnemyNode;
import com.quavevel.android.wavedefence.game.tree.ControlPanelNode;
import com.quavevel.android.wavedefence.game.tree.EnemyNode;
import com.quavevel.android.wavedefence.game.tree.ExplodeNode;
import com.quavevel.android.wavedefence.game.tree.PathTripleWaveNode;
import com.quavevel.android.wavedefence.game.tree.PathTwinWaveNode;
import com.quavevel.android.wavedefence.game.tree.PathWaveNode;
import com.quavevel.android.wavedefence.game.tree.WaveNode;
import com.quavevel.android.wavedefence.user.GameInteract;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Scene root for a game in progress; the SaveStateAware role is served by writeXML and the
 * restoring constructor.
 */
public class GameRoot extends TreeRoot implements SaveStateAware {
	/**
	 * Layer numbers passed to setLayer on messages and HUD nodes; HUD_LAYER comes out as 2.
	 */
	public static final int MESSAGE_LAYER0 = 0;
	public static final int MESSAGE_LAYER1 = 1;
	public static final int HUD_LAYER      = MESSAGE_LAYER1 + 1;

	/**
	 * Distance the base target moves for each keyed up, down, left or right event in safeTick.
	 */
	private static final int BMSTEP = 1;

	/**
	 * Ticks the cloak stays in effect after cloak(); the countdown in safeTick pauses while a Next
	 * Level button is waiting.
	 */
	private static final int CLOAK_BACK_TIME = 270;
	private static final int MESSAGE_OFFSET = 10;

	private static final int MESSAGE_LINE_1 = -MESSAGE_OFFSET;
	private static final int MESSAGE_LINE_2 = MESSAGE_LINE_1 + 50;
	private static final int MESSAGE_LINE_3 = MESSAGE_LINE_2 + 20;
	private static final int MESSAGE_LINE_4 = 20;
	private static final int MESSAGE_LINE_5 = 80;

	/**
	 * Lives at a new game; interest starts at BONUS_INTEREST * 2 = 6 percent, and each
	 * interest-bonus kill adds BONUS_INTEREST.
	 */
	private static final int START_LIVES = 12;
	private static final int BONUS_INTEREST = 3;
	private static final int BONUS_SCORE = 10000;
	private static final int BONUS_LIVES = 6;

	/**
	 * Number of distinct wave layouts; nextLevel picks one by (level - 1) % 24, so level 25 reuses
	 * level 1's layout.
	 */
	public static final int DISTINCT_LEVELS = 24;

	/**
	 * Display names indexed by the Power_ codes below; index 0 is the empty name for "no power",
	 * matching currentPower's reset value.
	 */
	public static final String[] PowerStrings = new String[]{"","Score","Range","Money","Damage","Freeze","Bomb"};
	public static final short Power_SCORE = 1;
	public static final short Power_RANGE = 2;
	public static final short Power_MONEY = 3;
	public static final short Power_DAMAGE = 4;
	public static final short Power_FREEZE = 5;
	public static final short Power_BOMB = 6;

	private BaseNode baseNode = null;
	private ControlPanelNode controlPanelNode = null;
	private ButtonNode nextLevelButton = null;
	private ButtonNode fastModeButton = null;

	private int cloakBack = 0;
	/**
	 * Enemy count passed to every new wave; levelFinished and nextLevel raise it on later levels,
	 * and it is kept in saves.
	 */
	private int enemiesAdded = 20; // set in saved
	/**
	 * Divisor and multiplier for the repeating extra-lives score threshold in addScore(int); it
	 * starts at 1 and grows by one per award.
	 */
	private int livesFromSore = 1; // set in saved

	/**
	 * Checkpoints are written only for levels above this value.
	 */
	private int checkLevel = 0;

	/**
	 * Progress counters: lives lost over the whole game, lives lost this level (reset in
	 * nextLevel), interest bonuses collected, and powers used; they drive rewards and
	 * achievements.
	 */
	private int track_livesLost = 0;
	private int track_livesLostLevel = 0;
	private int track_bonusInt = 0;
	private int track_powersUsed = 0;

	/**
	 * Counts safeTick calls; level_tick is reset in nextLevel and feeds the time bonus in
	 * levelFinished.
	 */
	private long tick = 0;
	private long level_tick = 0;
	/**
	 * Power active for the rest of the current level (0 = none); nextLevel resets it.
	 */
	private short currentPower = 0;
	/**
	 * Power charge earned from clean levels; one is added per level with no life lost, and using
	 * any power sets it back to 0.
	 */
	private short currentPowersLevel = 0;

	private long start_t = 0;

	/**
	 * Shared mutable holders: the HUD TextNodes built in initLayout keep these same objects, so
	 * changing them updates the display. Because the restoring constructor replaces them,
	 * initLayout has to run after those assignments.
	 */
	private IntRef level = new IntRef(0);
	private IntRef score = new IntRef(0);
	private IntRef lives = new IntRef(START_LIVES);
	private IntRef interest = new IntRef(BONUS_INTEREST * 2);
	private LongRef bank = new LongRef(500L);
	private LongRef enemyHp = new LongRef(0L);

	private boolean firstExtraLives = false;

	/**
	 * Non-pro games end once this level is finished.
	 */
	private static final int MAX_LEVEL = 72;

	/**
	 * New game: the level starts at 0, so nextLevel(1) passes its level + 1 guard and builds the
	 * first wave.
	 */
	public GameRoot(int chklvl) {
		checkLevel = chklvl;
		start_t = System.currentTimeMillis();

		baseNode = new BaseNode();

		// An achievement bonus from Stats is added to the starting $500 and announced with
		// floating text.
		int bonus = Stats.inst().getArch_bonus();
		if (bonus > 0) {
			addBank(bonus);
			addChild(new TextMoveNode(new GEPoint(-55,-70),"Achievement bonus: +$"+bonus,0xff88ff88,9,0,0,90));
		}

		// initNoneSaved creates the control panel that initLayout adds and configures, so it must
		// run first.
		initNoneSaved();
		initLayout();

		nextLevel(1);
	}

	/**
	 * Restores a full save or a checkpoint from an XML element. Enemies and waves are added as
	 * children, the checksum is verified, and a save that holds no enemies resumes at the
	 * following level.
	 */
	public GameRoot(Node doc, int chklvl) {
		checkLevel = chklvl;

		// These four are absent in checkpoints. If any read throws, the rest keep their field
		// defaults and start_t falls back to the current time.
		try {
			start_t = Util.getAttrAsLong(doc, "start_t");
			score = Util.getAttrAsIntRef(doc, "score");
			currentPowersLevel = Util.getAttrAsShort(doc, "currentPowersLevel");
			currentPower = Util.getAttrAsShort(doc, "currentPower");
		} catch (Exception e) {
			start_t = System.currentTimeMillis();
		}

		// These reads are not guarded, so anything they throw leaves the constructor.
		tick = Util.getAttrAsLong(doc, "tick");
		level_tick = Util.getAttrAsLong(doc, "level_tick");

		level = Util.getAttrAsIntRef(doc, "level");
		lives = Util.getAttrAsIntRef(doc, "lives");
		interest = Util.getAttrAsIntRef(doc, "interest");
		bank = Util.getAttrAsLongRef(doc, "bank");
		enemyHp = Util.getAttrAsLongRef(doc, "enemyHp");
		enemiesAdded = Util.getAttrAsInt(doc, "enemiesAdded");
		firstExtraLives = Util.getAttrAsBool(doc, "firstExtraLives");
		livesFromSore = Util.getAttrAsInt(doc, "livesFromSore");

		track_livesLost = Util.getAttrAsInt(doc, "track_livesLost");
		track_bonusInt = Util.getAttrAsInt(doc, "track_bonusInt");

		// If this attribute cannot be read it becomes 1, which means the level-64 no-power
		// achievement cannot be earned from that save.
		try {
			track_powersUsed = Util.getAttrAsInt(doc, "track_powersUsed");
		} catch (Exception e) {
			track_powersUsed = 1;
		}

		// Counts restored enemies and waves; 0 means the saved level is over and the following
		// level must be started.
		int enCount = 0;

		// Child elements are matched by name. Unknown names are ignored, and an element whose node
		// constructor throws is skipped without notice.
		NodeList capNl = doc.getChildNodes();
		for (int capi = 0; capi < capNl.getLength(); capi++) {
			Node capNode = capNl.item(capi);
			try {
				if (capNode.getNodeName().equals("base")) {
					baseNode = new BaseNode(capNode);
				} else if (capNode.getNodeName().equals("basicEnemy")) { 
			        addChild(new BasicEnemyNode(capNode));
			        enCount++;
				} else if (capNode.getNodeName().equals("bonusEnemy")) { 
					addChild(new BonusEnemyNode(capNode));
			        enCount++;
				} else if (capNode.getNodeName().equals("pathWave")) { 
			        addChild(new PathWaveNode(capNode));
			        enCount++;
				} else if (capNode.getNodeName().equals("pathTwinWave")) { 
			        addChild(new PathTwinWaveNode(capNode));
			        enCount++;
				} else if (capNode.getNodeName().equals("pathTripleWave")) { 
			        addChild(new PathTripleWaveNode(capNode));
			        enCount++;
				}
			} catch (Exception e) {
			}
		}

		// The check runs after loading. A missing "k" attribute raises OLD_FILE and a mismatch
		// raises INVALID_FILE. Checkpoints were summed without score, and they still match because
		// score stays at its initial 0 here.
		long chksum = 0;
		try {
			chksum = Util.getAttrAsLong(doc, "k");
		} catch (Exception e) {
			throw new SaveGameException(SaveGameException.Type.OLD_FILE);
		}
		if (!testChecksum(chksum)) {
			throw new SaveGameException(SaveGameException.Type.INVALID_FILE);
		}

		// Runs after the base is loaded, because initLayout adds baseNode to the tree.
		initNoneSaved();
		initLayout();

		// No enemies or waves were restored, so play resumes with the next level.
		if (enCount == 0) {
			nextLevel(level.intValue()+1);
		}
	}


    /**
     * Floating "New Achievement!" text, shown wherever a Stats call reports an achievement.
     */
    public void showAchText() {
		addChild(new TextMoveNode(new GEPoint(-40,-70),"New Achievement!",0xff88ff88,9,0,0,50));
    }

	/**
	 * Sets up what is never saved: the input handler, the background renderer, the
	 * pause-on-new-level preference (defaulting to the field's initial false), the control panel
	 * and the fast-mode button.
	 */
	private void initNoneSaved() {
		setInteract(new GameInteract(this));
		setBgRendable(new BgGameRenderer());

		pauseOnNLevel = Game.inst().getSharedPrefAsBool(OptionsRoot.PAUSE_ON_NEW_LEVEL, pauseOnNLevel);

		// Control / battle panels
		controlPanelNode = new ControlPanelNode();
		controlPanelNode.setLayer(HUD_LAYER);

        fastModeButton = new ButtonNode(new GEPoint(-20, ControlPanelNode.BUT_ROW_3),
					        			" Fast!", 0xffeeeeee, 11, 39);
        fastModeButton.setLayer(MESSAGE_LAYER1);
        
        fastModeButton.addActionListener(new FastModeListener());
        addChild(fastModeButton);
	}

	/**
	 * Only queues the switch; the frame-lock toggle happens in safeTick on the next tick, in order
	 * with the other input.
	 */
	class FastModeListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_FAST_SWITCH));
		}
	}

	/**
	 * The button colour follows the frame-lock state: dark grey when locked and reddish when
	 * unlocked, the same grey levelFinished sets when it forces the lock back on.
	 */
	private void doFastModeSwitch() {
		Game.inst().toggleFrameLock();
		if (Game.inst().isFrameLock()) {
	        fastModeButton.setBGColour(0xff333333);
		} else {
	        fastModeButton.setBGColour(0xff994422);
		}
	}

	/**
	 * Adds the base, the panel and the HUD text bound to the shared refs, then sorts the children
	 * by layer.
	 */
	private void initLayout() {
		addChild(baseNode);
		addChild(controlPanelNode);
		manageControlPanel(true);

		addChild(new TextNode(new GEPoint(-100, -90),
				score, 0xffffffff, 10));
		addChild(new TextNode(new GEPoint(-100, -80),
				interest, "{0}%", 0xffffffff, 8));
		addChild(new TextNode(new GEPoint(-84, -80),
				bank, "${0}", 0xffffffff, 8));
		addChild(new TextNode(new GEPoint(-100, -71),
		        enemyHp, "{0} HP", 0xffffffff, 7));

		// Pro games show only the level number; other games show it against MAX_LEVEL, for example
		// "5/72".
		if (Game.inst().isPro()) {
			addChild(new TextNode(new GEPoint(80, -90),
					level, 0xffffffff, 10));
		} else {
			addChild(new TextNode(new GEPoint(70, -90),
					level, "{0}/"+MAX_LEVEL, 0xffffffff, 10));
		}
		addChild(new TextNode(new GEPoint(80, -80),
				lives, 0xffffffff, 8));

		sortChildren();
	}

	/**
	 * Button handler that carries the level to start, fixed when levelFinished creates the button.
	 */
	class NextLevelPauseListener implements ButtonListener {
		private int toLevel = -1;

		public NextLevelPauseListener(int lvl) {
			toLevel = lvl;
		}

		public void onPress(ButtonEvent ev) {
			// Disabling the button stops a second press queuing another DIFEV_NEXT_LEVEL before this
			// one is handled.
			ev.getSource().setEnabled(false);
			addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_NEXT_LEVEL, toLevel), true);
		}
	}

	/**
	 * Setting nextLevelButton to null also restarts the cloak countdown and the level-finished
	 * check in safeTick.
	 */
	private void doNextLevel(int toLevel) {
		removeChild(nextLevelButton);
		nextLevelButton = null;

		nextLevel(toLevel);
	}

	/**
	 * Full save: every attribute, including score and power state, followed by all children
	 * written by TreeRoot (base, waves and enemies).
	 */
	public void writeXML(StringBuffer sb) {
		sb.append("<game");
			writeXMLAttrs(sb, true);
		sb.append(">");
			super.writeXML(sb);
		sb.append("</game>");
    }

	// Checkpoint only, does not save enemies/beams etc
	public void writeXMLCheck(StringBuffer sb) {
		sb.append("<game");
			writeXMLAttrs(sb, false);
		sb.append(">");
			// Only the base is written, so loading a checkpoint finds no enemies and starts the
			// level after the saved one.
			baseNode.writeXML(sb);
		sb.append("</game>");
    }

	/**
	 * The checksum goes first. With all false, start_t, score and the two power fields are left
	 * out; these are the same four values the restoring constructor reads inside its guarded
	 * block.
	 */
	public void writeXMLAttrs(StringBuffer sb, boolean all) {
		Util.writeXMLAttr(sb, "k", getChecksum(all));
    	Util.writeXMLAttr(sb, "saved_t", System.currentTimeMillis());
    	Util.writeXMLAttr(sb, "tick", tick);
    	Util.writeXMLAttr(sb, "level_tick", level_tick);

    	if (all) {
	    	Util.writeXMLAttr(sb, "start_t", start_t);
	    	Util.writeXMLAttr(sb, "score", score);
	    	Util.writeXMLAttr(sb, "currentPowersLevel", currentPowersLevel);
	    	Util.writeXMLAttr(sb, "currentPower", currentPower);
    	}

    	Util.writeXMLAttr(sb, "level", level);
    	Util.writeXMLAttr(sb, "lives", lives);
    	Util.writeXMLAttr(sb, "interest", interest);
    	Util.writeXMLAttr(sb, "bank", bank);
    	Util.writeXMLAttr(sb, "enemyHp", enemyHp);
    	Util.writeXMLAttr(sb, "enemiesAdded", enemiesAdded);
    	Util.writeXMLAttr(sb, "firstExtraLives", firstExtraLives);
    	Util.writeXMLAttr(sb, "livesFromSore", livesFromSore);
    	Util.writeXMLAttr(sb, "track_livesLost", track_livesLost);
    	Util.writeXMLAttr(sb, "track_bonusInt", track_bonusInt);
    	Util.writeXMLAttr(sb, "track_powersUsed", track_powersUsed);
     	super.writeXMLAttrs(sb);
    }

	/**
	 * Sums weighted counters and takes the CRC32 of the sum's hex text. For example, a new level-1
	 * game has 71 + 12 lives + 6*5 interest + 1*4 level + 500 bank = 617, so the checksum is the
	 * CRC of "269". With all true, the score is added to the sum as well.
	 */
	private long getChecksum(boolean all) {
		long cnt = 71;

		if (all) {
    		cnt += score.intValue();
    	}

    	cnt += lives.intValue();
    	cnt += (interest.intValue() * 5);
    	cnt += (level.intValue() * 4);
    	cnt += bank.longValue();

		CRC32 checksum = new CRC32();

		try {
			checksum.update(Long.toHexString(cnt).getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			// hope this never happens...
		}

		return checksum.getValue();
	}

	/**
	 * Always checks with score included; checkpoint loads match only because score is then 0 on
	 * both sides.
	 */
	private boolean testChecksum(long checksum) {
		return checksum == getChecksum(true);
	}

    /**
     * When true, levelFinished waits for a Next Level button press instead of starting the next
     * level at once.
     */
    private boolean pauseOnNLevel = false;

    /**
     * Called from safeTick once no waves or enemies remain. It forces the frame lock back on, pays
     * level, time, interest and clean-level rewards, then either ends a non-pro game at MAX_LEVEL
     * or starts the next level.
     */
    private void levelFinished() {
		Game.inst().setFrameLock(true);
        fastModeButton.setBGColour(0xff333333);

		if (level.intValue() != 0) {
    		addScore(level.intValue() * 100);

    		// Time bonus for finishing the level quickly
    		int time = (int)(5000 - level_tick);
    		if (time > 450) {
        		int tbon = (time - 450) / 60;
        		if (tbon > 1500) {
        			tbon = 1500;
        		}
    			addScore(tbon);
    			addChild(new TextMoveNode(new GEPoint(-90, 20),
						         "Time score bonus", 0xffff9933, 12, 0, 0, 60));
    			addChild(new TextMoveNode(new GEPoint(-90, 30),
				        "+"+tbon, 0xffee8822, 9, 1, 0, 60));
    		}

    		// Add interest
    		if (bank.longValue() > 0) {
    			// Interest compounds on a positive bank; at 6 percent the bank is multiplied by
    			// 1.06.
    			bank.multi(getInterestMulti());
    		}

    		// If level clean then add a power
    		if (track_livesLostLevel == 0) {
        		currentPowersLevel++;
    			addChild(new TextMoveNode(new GEPoint(-90, 40),
        						 "Clean Level...", 0xffff33ff, 12, 0, 0, 60));
    			addChild(new TextMoveNode(new GEPoint(-90, 50),
    							 "Power Up!", 0xffee11ee, 9, 1, 0, 60));
    		}
    	}

		// Passes true to OverRoot here, where the lives-out path in safeTick passes false.
		if (level.intValue() >= MAX_LEVEL && !Game.inst().isPro()) {
    		doEndGameStats();
			Game.inst().setRoot(new OverRoot(score.intValue(), level.intValue(), tick, true));
    	} else {
    		// Post level rewards

    		if (level.intValue() == 2 && track_livesLost == 0) { // clean start
    			addBank(50);
    			addChild(new TextMoveNode(new GEPoint(-90, 80),
           						 "Clean start...", 0xffff33ff, 12, 0, 0, 60));
    			addChild(new TextMoveNode(new GEPoint(-90, 90),
    							 "+$50", 0xffee11ee, 9, 1, 0, 60));
    		} else if (level.intValue() == 4 && track_livesLost == 0) { // clean start
    			addBank(100);
    			addChild(new TextMoveNode(new GEPoint(-90, 80),
           						 "Clean start...", 0xffff33ff, 12, 0, 0, 60));
    			addChild(new TextMoveNode(new GEPoint(-90, 90),
    							 "+$100", 0xffee11ee, 9, 1, 0, 60));
    		} else if (level.intValue() == 8 && track_livesLost == 0) { // clean start
    			addBank(250);
    			addChild(new TextMoveNode(new GEPoint(-90, 80),
           						 "Clean start!...", 0xffff33ff, 12, 0, 0, 60));
    			addChild(new TextMoveNode(new GEPoint(-90, 90),
    							 "+$250", 0xffee11ee, 9, 1, 0, 60));

    			// Stats setters and incrementers are treated as returning true when an achievement
    			// should be announced.
    			if (Stats.inst().setAch_lvl8Clean(true)) {
    				showAchText();
    			}

    		} else if (level.intValue() == 64) {
    			TextMoveNode one = new TextMoveNode(new GEPoint(-90, 170),
						 "Played!", 0xffeeeeee, 22, 0, -1, 280);
    			one.setLayer(MESSAGE_LAYER0);
    			TextMoveNode two = new TextMoveNode(new GEPoint(-90, 190),
    							 "Getting harder...", 0xffe0e0e0, 16, 0, -1, 285);
    			two.setLayer(MESSAGE_LAYER0);
    			addChild(one);
    			addChild(two);
    			sortChildren();
    			if (Stats.inst().setAch_lvl64(true)) {
    				showAchText();
    			}
    			if (track_livesLost == 0 && Stats.inst().setAch_lvl64NoLives(true)) {
    				showAchText();
    			}

    			if (track_powersUsed == 0 && Stats.inst().setAch_lvl64NoPower(true)) {
    				showAchText();
    			}

    		} else if (level.intValue() > 64 && level.intValue() % 2 == 0) {
    			enemiesAdded++;

    		} else if (level.intValue() > 84) {
    			enemiesAdded++;
    		}

    		// Extra Stats
    		if (level.intValue() == 80 && Stats.inst().setAch_lvl80(true)) {
    			showAchText();
    		}
    		if (level.intValue() == 96 && Stats.inst().setAch_lvl96(true)) {
    			showAchText();
    		}

    		// Save checkpoint
    		if (level.intValue() % 8 == 0 && level.intValue() <= 56 && checkLevel < level.intValue()) {
    			try {
	    			StringBuffer sb = new StringBuffer();
	    			writeXMLCheck(sb);
	    			Game.getActivity().saveFile(OptionsRoot.CHECKPOINT_FILE, sb.toString());
	    			addChild(new TextMoveNode(new GEPoint(0, -10),
           						 "Checkpoint Saved", 0xffffffff, 12, 0, 0, 60));
    			} catch (Exception e) {
    			}
    		}

    		// do the next level
    		if (pauseOnNLevel) {
    			nextLevelButton = new ButtonNode(new GEPoint(-50, -50),
    											 "Next Level", 0xffffffff, 16, 100);
    			nextLevelButton.setLayer(HUD_LAYER);
    			nextLevelButton.addActionListener(new NextLevelPauseListener(level.intValue()+1));
    			addChild(nextLevelButton);
    			manageControlPanel(false);
    		} else {
    			nextLevel(level.intValue()+1);
    		}
    	}
    }

    /**
     * Advances only when lvl is exactly level + 1, so a duplicate or stale request does nothing.
     * It resets per-level state, builds the layout chosen by (level - 1) % 24, and announces the
     * level and the enemy HP.
     */
    protected void nextLevel(int lvl) {
    	if (level.intValue() + 1 == lvl) {
    		level.inc();
			level_tick = 0;
			currentPower = 0;
			track_livesLostLevel = 0;
			cloakBack = 0;
			manageControlPanel(true);

			int thisLevel = (level.intValue() - 1) % DISTINCT_LEVELS;
			// Captures the count before a bonus level raises enemiesAdded, so the message shows
			// the count used for this wave.
			int enemiesAdding = enemiesAdded;

			WaveNode wave = null;

			switch (thisLevel) {
			case 0: wave = new PathWaveNode(level.intValue(), PathWaveNode.STAR, enemiesAdded); break;
			case 1: wave = new PathWaveNode(level.intValue(), PathWaveNode.SPIRA, enemiesAdded); break;
			case 2: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.SPIRA, enemiesAdded); break;
			case 3: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.VERT, enemiesAdded); break;
			case 4: wave = new PathWaveNode(level.intValue(), PathWaveNode.SNAKE1, enemiesAdded); break;
			case 5: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.X, enemiesAdded); break;
			case 6: wave = new PathWaveNode(level.intValue(), PathWaveNode.SMLSQRS, enemiesAdded); break;
			case 7: wave = new PathWaveNode(level.intValue(), PathWaveNode.LINES, enemiesAdded); break;
			case 8: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.SNAKES, enemiesAdded); break;
			case 9: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.HEART, enemiesAdded); break;
			case 10: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.CIRCLES, enemiesAdded); break;
			case 11: wave = new PathTripleWaveNode(level.intValue(), PathTripleWaveNode.VERT, enemiesAdded); break;
			case 12: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.DNA, enemiesAdded); break;
			case 13: wave = new PathWaveNode(level.intValue(), PathWaveNode.SMLCIRCLE, enemiesAdded); break;
			case 14: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.SNAKES2, enemiesAdded); break;
			case 15: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.LINES, enemiesAdded); break;
			case 16: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.X2, enemiesAdded); break;
			case 17: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.SMLCIRCLE, enemiesAdded); break;
			case 18: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.HEART2, enemiesAdded); break;
			case 19: wave = new PathTripleWaveNode(level.intValue(), PathTripleWaveNode.LINES, enemiesAdded); break;
			case 20: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.DNA2, enemiesAdded); break;
			case 21: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.SNAKES3, enemiesAdded); break;
			case 22: wave = new PathTwinWaveNode(level.intValue(), PathTwinWaveNode.CIRCLES2, enemiesAdded); break;
			case 23: wave = new PathTripleWaveNode(level.intValue(), PathTripleWaveNode.LINESDIAG, enemiesAdded); break;
			}

			// every 8th level is a bonus wave
    		if ((level.intValue() % 2 == 0)) {
    			// Levels 8, 16, 24 and so on become bonus waves. From level 24, each one also
    			// raises enemiesAdded for later levels.
    			if (level.intValue() % 8 == 0) {
	    			wave.bonusWave();

	    			if (level.intValue() >= 24) {
	    				enemiesAdded++;
	    			}
    			}
    		}

    		addChild(wave);

			// A sample enemy of this wave and level, used only to read the HP shown in the HUD and
			// the level message.
			EnemyNode e = wave.getBasicEnemy(level.intValue(), null);

			enemyHp.setRef(e.getHp());

    		TextMoveNode txt = new TextMoveNode(new GEPoint(-90, MESSAGE_LINE_1),
					 "Level "+level.intValue(), 0xffffffff, 14, 0, 0, 75);
			txt.setLayer(MESSAGE_LAYER1);
			addChild(txt);

    		TextMoveNode txt1 = new TextMoveNode(new GEPoint(-90, 3),
							 enemiesAdding + " x " + enemyHp + " HP", 0xffeeeeee, 9, 0, 0, 60);
			txt1.setLayer(MESSAGE_LAYER1);
    		addChild(txt1);

			sortChildren();
    	}
	}

	/**
	 * The kill score is doubled (shifted left by one) under the Score power and floated at the
	 * enemy's position.
	 */
	public void addScore(EnemyNode e) {		
		int s = e.calcScore();

		if (currentPower == Power_SCORE) {
			s <<= 1;
		}

		addScore(s);
		addChild(new TextMoveNode(e.getPoint(),
									  s, 0xffffffff, 9, 0, 0, 20));
	}

	/**
	 * Awards 3 lives when a score threshold is passed: first above 50000, then whenever score /
	 * livesFromSore passes 100000. For example, with livesFromSore 1, a score of 100001 awards
	 * lives and raises the divisor to 2, so the next award needs a score of 200002. At most one
	 * award is given per call.
	 */
	public void addScore(int i) {
		score.add(i);

		boolean livesBonus = false;
		int passScore = -1;
		if (!firstExtraLives && score.intValue() / livesFromSore > 50000) {
			firstExtraLives = true;
			livesBonus = true;
			passScore = 50000;
		} else if (firstExtraLives && score.intValue() / livesFromSore > 100000) {
			livesBonus = true;
			passScore = livesFromSore * 100000;
			livesFromSore++;
		}

		if (livesBonus) {
			lives.add(3);

    		TextMoveNode txt = new TextMoveNode(new GEPoint(-90, MESSAGE_LINE_5),
					 "Extra Lives!", 0xffff33ff, 12, 0, 0, 60);
			txt.setLayer(MESSAGE_LAYER1);
			addChild(txt);

    		TextMoveNode txt1 = new TextMoveNode(new GEPoint(-90, MESSAGE_LINE_5 + 10),
   							 passScore, 0xffee11ee, 9, 1, 0, 60);
    		addChild(txt1);

    		sortChildren();
		}
	}

	/**
	 * The bounty is doubled under the Money power and then multiplied for gold-flagged enemies. A
	 * bounty of 10 with Money and a gold multiplier of 3 pays $60.
	 */
	public void addBank(EnemyNode e) {		
		int s = e.calcBounty();

		if (currentPower == Power_MONEY) {
			s <<= 1;
		}
		if (e.isGoldFlagged()) {
			s *= e.getGoldMulti();
		}

		addBank(s);
		addChild(new TextMoveNode(e.getPoint(),
									  s, "${0}", 0xffffff11, 9, -1, 0, 16));
	}

	public void addBank(int i) {
		bank.add(i);
	}

	/**
	 * Refreshes the panel buttons from the stored power charge and whether a cloak is still
	 * counting down.
	 */
	public void manageControlPanel(boolean enable) {		
		controlPanelNode.setup(currentPowersLevel, cloakBack > 0, enable);
	}

	public BaseNode getBase() {
		return baseNode;
	}

	private void moveBase(GEPoint to) {
		baseNode.setMoveTo(to);
	}

	public GEPoint getBasePoint() {
		return baseNode.getPoint();
	}

	public float getBaseDiveDist() {
		return baseNode.getDiveDist();
	}

	public float getBaseHitDist() {
		return baseNode.getHitDist();
	}

	/**
	 * Converts the percentage to a factor: interest 6 gives 1.06.
	 */
	public float getInterestMulti() {
		return 1 + (float)(((double)interest.intValue()) / 100);
	}

	/**
	 * Every purchase goes through here, so the money-spent statistic counts all upgrade costs.
	 */
	public void bankSub(long v) {
		bank.sub(v);
		Stats.inst().incTotal_money_spent(v);
	}

	/**
	 * Upgrades follow one pattern: buy only if the bank covers the cost, apply the upgrade with
	 * its paired downgrade, float both changes near the matching panel row, and refresh the panel.
	 * Here damage goes up and speed goes down.
	 */
	public void upgradeDamage() {
		if (baseNode.getUpgradeDamageCost() <= bank.longValue()) {
			bankSub(baseNode.getUpgradeDamageCost());
			long up = baseNode.upgradeDamage();
			int down = baseNode.downgradeSpeed();
			addChild(new TextMoveNode(new GEPoint(-55, ControlPanelNode.BUT_ROW_1 -6),
										  "+"+up, 0xff22aa22, 9, 1, 0, 30, true));
			addChild(new TextMoveNode(new GEPoint(10, ControlPanelNode.BUT_ROW_1 -6),
										  "-"+down, 0xffbb2222, 9, 1, 0, 30, true));
			manageControlPanel(true);
		}
	}

	/**
	 * Mirror of upgradeDamage: speed goes up and damage goes down, with the floating labels in
	 * swapped positions.
	 */
	private void upgradeSpeed() {
		if (baseNode.getUpgradeSpeedCost() <= bank.longValue()) {
			bankSub(baseNode.getUpgradeSpeedCost());
			int up = baseNode.upgradeSpeed();
			long down = baseNode.downgradeDamage();
			addChild(new TextMoveNode(new GEPoint(10, ControlPanelNode.BUT_ROW_1 -6),
										  "+"+up, 0xff22aa22, 9, 1, 0, 30, true));
			addChild(new TextMoveNode(new GEPoint(-55, ControlPanelNode.BUT_ROW_1 -6),
										  "-"+down, 0xffbb2222, 9, 1, 0, 30, true));
			manageControlPanel(true);
		}
	}

	/**
	 * Allowed only while the rate is above 1. Both the improvement and the range loss are shown
	 * with a minus sign.
	 */
	public void upgradeRate() {
		if (baseNode.getUpgradeRateCost() <= bank.longValue() &&
				baseNode.getRate() > 1) {
			bankSub(baseNode.getUpgradeRateCost());
			int up = baseNode.upgradeRate();
			int down = baseNode.downgradeRange();
			addChild(new TextMoveNode(new GEPoint(-55, ControlPanelNode.BUT_ROW_2 -6),
										  "-"+up, 0xff22aa22, 9, 1, 0, 30, true));
			addChild(new TextMoveNode(new GEPoint(10, ControlPanelNode.BUT_ROW_2 -6),
										  "-"+down, 0xffbb2222, 9, 1, 0, 30, true));
			manageControlPanel(true);			
		}
	}

	/**
	 * Raises range at the cost of rate; both changes are labelled with a plus sign.
	 */
	public void upgradeRange() {
		if (baseNode.getUpgradeRangeCost() <= bank.longValue()) {
			bankSub(baseNode.getUpgradeRangeCost());
			int up = baseNode.upgradeRange();
			int down = baseNode.downgradeRate();
			addChild(new TextMoveNode(new GEPoint(10, ControlPanelNode.BUT_ROW_2 -6),
										  "+"+up, 0xff22aa22, 9, 1, 0, 30, true));
			addChild(new TextMoveNode(new GEPoint(-55, ControlPanelNode.BUT_ROW_2 -6),
										  "+"+down, 0xffbb2222, 9, 1, 0, 30, true));
			manageControlPanel(true);			
		}
	}

	/**
	 * Adds one chain hop, paid for by lowering both damage and rate; the rate loss is shown with a
	 * plus sign on row 2.
	 */
	public void upgradeChain() {
		if (baseNode.getUpgradeChainCost() <= bank.longValue()) {
			bankSub(baseNode.getUpgradeChainCost());
			baseNode.upgradeChain();
			long d1 = baseNode.downgradeDamage();
			int d2 = baseNode.downgradeRate();
			addChild(new TextMoveNode(new GEPoint(-55, ControlPanelNode.BUT_ROW_3 -6),
										  "+1", 0xff22aa22, 9, 1, 0, 30, true));
			addChild(new TextMoveNode(new GEPoint(-55, ControlPanelNode.BUT_ROW_1 -6),
										  "-"+d1, 0xffbb2222, 9, 1, 0, 30, true));
			addChild(new TextMoveNode(new GEPoint(-55, ControlPanelNode.BUT_ROW_2 -6),
										  "+"+d2, 0xffbb2222, 9, 1, 0, 30, true));

			manageControlPanel(true);			
		}
	}

	/**
	 * Buys a slowdown level with no paired downgrade or floating text.
	 */
	public void upgradeSlow() {
		if (baseNode.getUpgradeSlowdownLevelCost() <= bank.longValue()) {
			bankSub(baseNode.getUpgradeSlowdownLevelCost());
			baseNode.upgradeSlowdownLevel();
			manageControlPanel(true);
		}
	}

	/**
	 * Using any power spends all accumulated power charge at once.
	 */
	private void doPower(short pow) {
		usePower(pow);
		currentPowersLevel = 0;
		manageControlPanel(true);
	}

	/**
	 * Sets the power for the rest of the level, updates usage counters and the bomb achievement,
	 * and announces the power by its PowerStrings name.
	 */
	private void usePower(short pow) {
		currentPower = pow;
		Stats.inst().incTotal_powers();
		track_powersUsed++;

		if (currentPower == Power_BOMB) {
			if (Stats.inst().incTotal_bombs()) {
				showAchText();
			}
		}

		TextMoveNode txt = new TextMoveNode(new GEPoint(-90, MESSAGE_LINE_2 + 20),
				 "Activate Power", 0xffffff33, 12, 0, 0, 60);
		txt.setLayer(MESSAGE_LAYER1);
		addChild(txt);

		TextMoveNode txt1 = new TextMoveNode(new GEPoint(-90, MESSAGE_LINE_3 + 10),
						 PowerStrings[currentPower], 0xffeeee11, 9, 1, 0, 60);
		txt1.setLayer(MESSAGE_LAYER1);
		addChild(txt1);

		sortChildren();		
	}

	public short getCurrentPower() {
		return currentPower;
	}

	public void setTowerStrategy(short strat) {
		baseNode.setStrategy(strat);
	}

	/**
	 * Fires up to getLoop() primary shots. Each shot picks an unhit target by the tower's
	 * strategy, or none for an unknown strategy. Chain hops then take the nearest unhit enemies to
	 * that primary target, each within tower range of it. With loop 2 and chain 1, up to four
	 * distinct enemies are hit per call.
	 */
	public void fire(BaseNode bnode) {
		ArrayList<EnemyNode> got = new ArrayList<EnemyNode>();
		int loop = bnode.getLoop();

		for (int l = 0; l < loop; l++) {
			EnemyNode e = null;

			if (bnode.getStrategy() == BaseNode.Strategy_CLOSE) {
				e = findClosestEnemy(bnode, bnode.getRange(), got);
			} else if (bnode.getStrategy() == BaseNode.Strategy_HARD) {
				e = findHardestEnemy(bnode, got);
			} else if (bnode.getStrategy() == BaseNode.Strategy_WEAK) {
				e = findWeakestEnemy(bnode, got);
			} else if (bnode.getStrategy() == BaseNode.Strategy_FAST) {
				e = findFastestEnemy(bnode, got);
			}

			if (e != null) {
				SFXMan.inst().playLazer();

				enemyHit(bnode, baseNode, e);
        		got.add(e);

				if (bnode.getChain() > 0) {
					for (int i = 0; i < bnode.getChain(); i++) {
		        		EnemyNode e1 = findClosestEnemy(e, bnode.getRange(), got);
		        		if (e1 != null) {
		            		got.add(e1);
							enemyHit(bnode, e, e1);
		        		}
					}
				}

				// Slowdown is applied only to a primary target that survived the hit.
				if (bnode.getSlowdown() > 0 && e.getHp() > 0) {
					e.slowdown(bnode.getSlowdown());
				}

			}
		}
	}

	/**
	 * Draws a beam from source s (the tower, or the previous target in a chain) and applies tower
	 * damage, doubled under the Damage power.
	 */
	public void enemyHit(BaseNode tower, PhysicalNode s, EnemyNode e) {
		this.addChild(new BeamNode(tower, s, e));
        long d = tower.getDamage();
        if (currentPower == Power_DAMAGE) {
        	d <<= 1;
        }

        doHit(e, d, tower);
	}

	/**
	 * On a kill (hit returns true) it pays score and bounty, then applies a bonus enemy's extra
	 * reward: 10000 score, +3 interest, or +6 lives. The fifth interest bonus triggers the
	 * highest-interest achievement.
	 */
	private void doHit(EnemyNode e, long d, BaseNode spec) {
		if (e.hit(d)) {
        	if (Stats.inst().incTotal_kills()) {
        		showAchText();
        	}

        	SFXMan.inst().playExplode();
        	addScore(e);
        	addBank(e);

        	if (e instanceof BonusEnemyNode) {
        		BonusEnemyNode b = (BonusEnemyNode)e;

        		if (b.getBonus() == BonusEnemyNode.Bonus_SCORE) {
        			addScore(BONUS_SCORE);
        		} else if (b.getBonus() == BonusEnemyNode.Bonus_INTEREST) {
        			interest.add(BONUS_INTEREST);
        			track_bonusInt++;
        			if (track_bonusInt == 5) {
        				if (Stats.inst().setAch_highestInterest(true)) {
        					showAchText();
        				}
        			}
        		} else if (b.getBonus() == BonusEnemyNode.Bonus_LIVES) {
        			lives.add(BONUS_LIVES);
        		}

        		TextMoveNode txt = new TextMoveNode(new GEPoint(-90, MESSAGE_LINE_5),
    						 "Bonus", 0xff11ffff, 12, 0, 0, 60);
    			txt.setLayer(MESSAGE_LAYER1);
    			addChild(txt);

    			TextMoveNode txt1 = new TextMoveNode(new GEPoint(-90, MESSAGE_LINE_5 + 10),
    							 BonusEnemyNode.BonusStrings[b.getBonus()], 0xff00eeee, 9, 1, 0, 60);
    			txt1.setLayer(MESSAGE_LAYER1);
    			addChild(txt1);
    		}

        	sortChildren();
    	}
	}

	/**
	 * Costs one life and counts it for the game and for the level. Game over is checked later, in
	 * safeTick.
	 */
	public void baseHit(GEPoint point) {
		SFXMan.inst().playLooseLife();
		lives.sub(1);
		track_livesLost++;
		track_livesLostLevel++;

		this.addChild(new ExplodeNode(point, ExplodeNode.Type.BASE));
	}

	/**
	 * Starts the cloak on the base and the CLOAK_BACK_TIME countdown; the panel sees the cloak as
	 * active until that reaches 0.
	 */
	private void cloak() {
		baseNode.setCloak();
		cloakBack = CLOAK_BACK_TIME;
		manageControlPanel(true);

		if (Stats.inst().incTotal_cloaks()) {
			showAchText();
		}
	}

	/**
	 * Scans only the root's direct children, skipping targets already hit this shot, dead enemies
	 * and enemies with no position. Distance is cut down to an int, range is inclusive, and on a
	 * tie the first enemy found wins.
	 */
	private EnemyNode findClosestEnemy(PhysicalNode tower, int range, ArrayList<EnemyNode> got) {
		EnemyNode closest = null;
		int dist = Integer.MAX_VALUE;

		Iterator<TreeNode> it = this.getChildren().iterator();
		while (it.hasNext()) {
			Object o = it.next();
        	if (o instanceof EnemyNode) {
        		EnemyNode e = (EnemyNode)o;
        		if (!got.contains(e) && e.getHp() > 0 && e.getPoint() != null) {
	        		int d = (int)GeomUtil.distance(tower.getPoint(), e.getPoint());
	                if (d < dist && d <= range) {
	                	closest = e;
	                	dist = d;
	                }
        		}
        	}
		}

		return closest;
	}

	/**
	 * hp starts at -1 so any live enemy in range can be picked; the first of equal-HP enemies
	 * wins.
	 */
	private EnemyNode findHardestEnemy(BaseNode tower, ArrayList<EnemyNode> got) {
		EnemyNode hardest = null;
		long hp = -1;

		Iterator<TreeNode> it = this.getChildren().iterator();
		while (it.hasNext()) {
			Object o = it.next();
        	if (o instanceof EnemyNode) {
        		EnemyNode e = (EnemyNode)o;
        		if (!got.contains(e) && e.getHp() > 0 && e.getPoint() != null) {
	        		int d = (int)GeomUtil.distance(tower.getPoint(), e.getPoint());
	                if (e.getHp() > hp && d <= tower.getRange()) {
	                	hardest = e;
	                	hp = e.getHp();
	                }
        		}
        	}
		}

		return hardest;
	}

	/**
	 * Starts from Long.MAX_VALUE so any live enemy in range qualifies; the first of equal-HP
	 * enemies wins.
	 */
	private EnemyNode findWeakestEnemy(BaseNode tower, ArrayList<EnemyNode> got) {
		EnemyNode weakest = null;
		long hp = Long.MAX_VALUE;

		Iterator<TreeNode> it = this.getChildren().iterator();
		while (it.hasNext()) {
			Object o = it.next();
        	if (o instanceof EnemyNode) {
        		EnemyNode e = (EnemyNode)o;
        		if (!got.contains(e) && e.getHp() > 0 && e.getPoint() != null) {
	        		int d = (int)GeomUtil.distance(tower.getPoint(), e.getPoint());
	                if (e.getHp() < hp && d <= tower.getRange()) {
	                	weakest = e;
	                	hp = e.getHp();
	                }
        		}
        	}
		}

		return weakest;
	}

	/**
	 * Picks the in-range enemy with the smallest slowdown value, breaking ties by distance. With A
	 * (slowdown 0, distance 50) and B (slowdown 0, distance 30), B wins; an enemy with slowdown 2
	 * cannot replace either.
	 */
	private EnemyNode findFastestEnemy(BaseNode tower, ArrayList<EnemyNode> got) {
		EnemyNode fastest = null;
		int slow = Integer.MAX_VALUE;
		int dist = Integer.MAX_VALUE;

		Iterator<TreeNode> it = this.getChildren().iterator();
		while (it.hasNext()) {
			Object o = it.next();
        	if (o instanceof EnemyNode) {
        		EnemyNode e = (EnemyNode)o;
        		if (!got.contains(e) && e.getHp() > 0 && e.getPoint() != null) {
	        		int d = (int)GeomUtil.distance(tower.getPoint(), e.getPoint());
	                if (e.getSlowdown() <= slow && d <= tower.getRange() &&
	                		(e.getSlowdown() < slow || d < dist)) {
	                	fastest = e;
	                	slow = e.getSlowdown();
	                	dist = d;
	                }
        		}
        	}
		}

		return fastest;
	}

	/**
	 * Any exception from the game step replaces the whole screen with an error root instead of
	 * propagating.
	 */
	public void tick(List<TreeNode> safeChildren) {
		try {
			safeTick(safeChildren);
		} catch (Exception e) {
			Game.inst().setRoot(new ErrorRoot("An unexpected error has occured.", e));
		}
	}

	/**
	 * Order matters here. Queued input is applied before the children move; the end checks come
	 * last so they see this tick's hits and losses.
	 */
	public void safeTick(List<TreeNode> safeChildren) {
		// Set when a level was started from the button this tick, so the finished check below does
		// not fire again on the same tick.
		boolean doneNextLevel = false;

		// Events are handled in queue order and the queue is cleared only after all of them run.
		ArrayList<DifferedEvent> devs = getDifferedEvents();
        if (devs != null) {
            Iterator<DifferedEvent> it = devs.iterator();
            while (it.hasNext()) {
                DifferedEvent ev = it.next();

                switch (ev.getId()) {
                case GameInteract.DIFEV_MOVE_BASE:
                    moveBase((GEPoint)ev.getObject());
                    break;

                case GameInteract.DIFEV_MOVE_BASE_DOWN:
                    // Keyed moves aim the base one BMSTEP from where it is now; positive y is
                    // down.
                    moveBase(new GEPoint(baseNode.getPoint().getX(), baseNode.getPoint().getY()+BMSTEP));
                    break;

                case GameInteract.DIFEV_MOVE_BASE_UP:
                    moveBase(new GEPoint(baseNode.getPoint().getX(), baseNode.getPoint().getY()-BMSTEP));
                    break;

                case GameInteract.DIFEV_MOVE_BASE_LEFT:
                    moveBase(new GEPoint(baseNode.getPoint().getX()-BMSTEP, baseNode.getPoint().getY()));
                    break;

                case GameInteract.DIFEV_MOVE_BASE_RIGHT:
                    moveBase(new GEPoint(baseNode.getPoint().getX()+BMSTEP, baseNode.getPoint().getY()));
                    break;

                case GameInteract.DIFEV_UPGRADE_DAMAGE:
                	upgradeDamage();
                	break;

                case GameInteract.DIFEV_UPGRADE_RANGE:
                	upgradeRange();
                	break;

                case GameInteract.DIFEV_UPGRADE_RATE:
                	upgradeRate();
                	break;

                case GameInteract.DIFEV_UPGRADE_SLOW:
                	upgradeSlow();
                	break;
                	
                case GameInteract.DIFEV_UPGRADE_CHAIN:
                	upgradeChain();
                	break;
                	
                case GameInteract.DIFEV_UPGRADE_SPEED:
                	upgradeSpeed();
                	break;

                case GameInteract.DIFEV_POWER_BOMB:
                	doPower(Power_BOMB);
                	break;

                case GameInteract.DIFEV_POWER_DAMAGE:
                	doPower(Power_DAMAGE);
                	break;

                case GameInteract.DIFEV_POWER_SCORE:
                	doPower(Power_SCORE);
                	break;

                case GameInteract.DIFEV_POWER_MONEY:
                	doPower(Power_MONEY);
                	break;

                case GameInteract.DIFEV_POWER_RANGE:
                	doPower(Power_RANGE);
                	break;

                case GameInteract.DIFEV_CLOAK:
                	cloak();
                	break;

                case GameInteract.DIFEV_STRAT:
                	// Payload types come from the queuing side: a Short for the strategy and an
                	// Integer for the target level.
                	setTowerStrategy(((Short)ev.getObject()).shortValue());
                	break;

                case GameInteract.DIFEV_NEXT_LEVEL:
                	doNextLevel(((Integer)ev.getObject()).intValue());
    				doneNextLevel = true;
                	break;

                case GameInteract.DIFEV_FAST_SWITCH:
                	doFastModeSwitch();
                	break;

                }
            }
            clearDifferedEvents();
        }

		super.tick(safeChildren);

		tick++;
		level_tick++;

		// bombing
		if (currentPower == Power_BOMB) {
			if (tick % 4 == 0) {
		    	Iterator<TreeNode> it = safeChildren.iterator();
				while (it.hasNext()) {
					Object o = it.next();
                	if (o instanceof EnemyNode) {
                		EnemyNode e = (EnemyNode)o;
                		doHit(e, e.getHp(), null);
                		break;
                	}
				}
			}
		}

		// cloaking
		if (cloakBack > 0 && nextLevelButton == null) {
			cloakBack--;

			if (cloakBack == 0) {
				manageControlPanel(true);				
			}
		}

    	// Running out of lives is checked before level completion, so losing the last life on the
    	// final kill still ends the game.
    	if (lives.intValue() <= 0) {
    		doEndGameStats();
			Game.inst().setRoot(new OverRoot(score.intValue(), level.intValue(), tick, false));
    	} else {
    		// A level is over when no wave or enemy children remain and no Next Level button is
    		// waiting.
    		if (!doneNextLevel &&
    			nextLevelButton == null &&
    			!NodeUtil.childExists(safeChildren, new Class[]{WaveNode.class, EnemyNode.class})) {
        		levelFinished();
        	}
    	}
    }

	/**
	 * Counts the finished game and sets every score achievement reached. A score of 600000 sets
	 * both the 250k and 500k flags. Stats are then saved.
	 */
	private void doEndGameStats() {
		Stats.inst().incTotal_games();

		if (score.intValue() >= 250000) {
			Stats.inst().setAch_sco250k(true);
		}
		if (score.intValue() >= 500000) {
			Stats.inst().setAch_sco500k(true);
		}
		if (score.intValue() >= 1000000) {
			Stats.inst().setAch_sco1000k(true);
		}

		Stats.inst().save();
	}
}
