package com.quavevel.android.wavedefence.game.tree;

import android.graphics.Color;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.SaveStateAware;
import com.quavevel.android.gameengine.game.tree.TextMoveNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.GeomUtil;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wavedefence.game.GameRoot;
import com.quavevel.android.wavedefence.game.OptionsRoot;
import com.quavevel.android.wavedefence.game.move.DirectMovement;
import com.quavevel.android.wavedefence.game.move.Movement;
import com.quavevel.android.wavedefence.game.move.PathMovement;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Enemy nodes know where their target is
 * and are in charge of calculating how and where
 * to get to it.
 * 
 */
public class EnemyNode extends PhysicalNode implements SaveStateAware {
	
	static final int baseScore = 25;
	static final int baseBounty = 12;
	
	boolean diving = false;
	int slow = 0;
	int goldHightlight = 0;
	double goldMulti = 1;
	int level = 0;
	long hp = 0;
	long initHp = 0;
	int fadein = 8;
	
	boolean showHits = true;
	
	Movement move;
	
	/**
	 * Starts at full health for its level. calcHp expects a level of at least 1.
	 */
	public EnemyNode(int level, Movement move) {
		
		this.level = level;
		this.move = move;
		
		initHp = hp = calcHp();
		
		showHits = Game.inst().getSharedPrefAsBool(OptionsRoot.SHOW_HITS, true);
	}
	
	/**
	 * Restores a saved enemy from XML. If several directMove or pathMove children exist, the last
	 * one wins. The fade-in and gold state are not saved, so they start fresh.
	 */
	public EnemyNode(Node n) {
		super(n);
		diving = Util.getAttrAsBool(n, "diving");
		slow = Util.getAttrAsInt(n, "slow");
		level = Util.getAttrAsInt(n, "level");
		hp = Util.getAttrAsLong(n, "hp");
		initHp = Util.getAttrAsLong(n, "initHp");
		
		NodeList kids = n.getChildNodes();
		for (int z = 0 ; z < kids.getLength() ; z++) {
			Node k = kids.item(z);
			if(k.getNodeName().equals("directMove")){
				move = new DirectMovement(k);
			} else if(k.getNodeName().equals("pathMove")){
				move = new PathMovement(k);
			}
		}
		
		showHits = Game.inst().getSharedPrefAsBool(OptionsRoot.SHOW_HITS, true);
		
	}
	
	@Override
	public void writeXML(StringBuffer buff) {
		move.writeXML(buff);
		super.writeXML(buff);
	}
	
	@Override
	public void writeXMLAttrs(StringBuffer buff) {
		Util.writeXMLAttr(buff, "diving", diving);
		Util.writeXMLAttr(buff, "slow", slow);
		Util.writeXMLAttr(buff, "level", level);
		Util.writeXMLAttr(buff, "hp", hp);
		Util.writeXMLAttr(buff, "initHp", initHp);
		super.writeXMLAttrs(buff);
	}
	
	public int getFadeIn() {
		return fadein;
	}
	
	public int getLevel() {
		return level;
	}

	public long getHp() {
		return hp;
	}
	
	public long getInitHp() {
		return initHp;
	}
	
	public long calcHp() {
		return calcHp(level);
	}
	
	/**
	 * Levels 1 to 16 come from the table. Higher levels grow from the level below: 17 gives 1100
	 * and 18 gives 1210. The growth factor rises by band, from 1.1 below level 32 to 1.5 from
	 * level 96. Each step truncates to a whole number, and the recursion depth is level-16.
	 */
	public long calcHp(int level) {
		
		switch(level) {
		case 1: return 50;
		case 2: return 75;
		case 3: return 100;
		case 4: return 125;
		case 5: return 160;
		case 6: return 200;
		case 7: return 250;
		case 8: return 300;
		case 9: return 360;
		case 10: return 420;
		case 11: return 500;
		case 12: return 600;
		case 13: return 700;
		case 14: return 800;
		case 15: return 900;
		case 16: return 1000;
		default: 
			return level<32?(long)(1.1d*calcHp(level-1)):
				level<48?(long)(1.12d*calcHp(level-1)):
					level<64?(long)(1.15d*calcHp(level-1)):
						level<72?(long)(1.2d*calcHp(level-1)):
							level<96?(long)(1.3d*calcHp(level-1)):(long)(1.5d*calcHp(level-1));
		}
	}
	
	/**
	 * Adds 3 per level above the base of 25, plus 1 more per level past 48. For example, level 50
	 * scores 49*3+25+2 = 174.
	 */
	public int calcScore() {
		return level <=48?(level-1)*3+baseScore:(level-1)*3+baseScore + (level-48);
	}
	
	/**
	 * Adds 2 per level above the base of 12, plus half a point per level past 32, rounded down.
	 * For example, level 35 pays 34*2+12+1 = 81.
	 */
	public int calcBounty() {
		return level <= 32?(level-1)*2+baseBounty:(level-1)*2+baseBounty + (level-32)/2;
	}
	
	public float getDistFromBase() {
		return GeomUtil.distance(getPoint(), ((GameRoot)getGod()).getBasePoint());
	}
	
	/**
	 * The hit text shows before damage is applied. Returns true and spawns an explosion when hp
	 * reaches 0 or below.
	 */
	public boolean hit(long hit) {
		
		// if show damage on enemy units is true, add some text that moves up the screen
		if(showHits) {
			TextMoveNode tmn = new TextMoveNode(getPoint(), Util.longAsConcString(hit), Color.WHITE, 7, 0, -1, 8);
			getGod().addChild(tmn);
		}
		
		hp-=hit;
		if(hp<=0) {
			getGod().addChild(new ExplodeNode(getPoint(), ExplodeNode.Type.ENEMY));
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Slow effects add together and wear off by one each tick.
	 */
	public void slowdown(int s) {
		slow+=s;
	}
	
	public int getSlowdown() {
		return slow;
	}
	
	/**
	 * The highlight lasts t ticks, but the multiplier is kept after the highlight ends.
	 */
	public void flagGold(int t, double m){
		goldHightlight = t;
		goldMulti = m;
	}
	
	public boolean isGoldFlagged() {
		return goldHightlight>0;
	}
	
	public double getGoldMulti() {
		return goldMulti;
	}
	
	public void dive() {
		dive(3.0f);
	}
	
	/**
	 * Setting diving stops tick from starting a new approach dive. The new movement aims from the
	 * current point straight at the base.
	 */
	public void dive(float speed) {
		diving = true;
		// creates a direct movement obj which uses a target point
		move = new DirectMovement(getPoint(), ((GameRoot)getGod()).getBasePoint(), speed);
	}

	@Override
	public void tick(List<TreeNode> kids) {
		
		super.tick(kids);
		
		if(fadein>0) {
			fadein--;
		}
		if(slow>0) {
			slow--;
		}
		if(goldHightlight>0){
			goldHightlight--;
		}
		
		// Passes 1 to the movement while slowed, 0 otherwise.
		move.move(slow>0?1:0);
		
		// if the path/dir movement was successfull then it will have moved units,
		// and the new pos will be in it.
		if(move.getPos()==null) {
			// A movement with no position falls back to diving at the base.
			dive();
		} else {
			
			setPoint(move.getPos());
			
			boolean cloaked = ((GameRoot)getGod()).getBase().isCloak();
			
			float d = getDistFromBase();
			
			// if the base isnt cloaked and the unit hasnt started diving (this prevents
			// it from starting another dive) and its close enough to start, then change
			// to direct movement.
			if(!cloaked && !diving && d<((GameRoot)getGod()).getBaseDiveDist()) {
				dive();
				// if the unit is diving and its close enough to the base, then that counts as
				// a hit of damage
			} else if(diving &&d<((GameRoot)getGod()).getBaseHitDist()) {
				// Forcing hp to -1 makes isExausted true, so the enemy is spent once it reaches
				// the base.
				hp = -1;
				((GameRoot)getGod()).baseHit(getPoint());
			} else if(diving && ((DirectMovement)move).isDone()) {
				// The cast relies on diving only ever being paired with a DirectMovement. If that
				// run ends short of the hit distance, the dive restarts from the current point.
				dive();
			}
		}
		
	}
	
	@Override
	public boolean isExausted() {
		// if hp reached 0 or less we are dead
		return hp<=0;
	}
	
}
