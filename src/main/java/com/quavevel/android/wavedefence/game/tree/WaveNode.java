/*
 * Base for enemy waves: it holds the spawn counters and flags the path waves share, and saves and
 * restores them as XML attributes. A wave is exhausted once added reaches maxAdded. Subclasses
 * call getBasicEnemy for ordinary spawns.
 */
package com.quavevel.android.wavedefence.game.tree;

import com.quavevel.android.gameengine.game.tree.SaveStateAware;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wavedefence.game.move.Movement;

import org.w3c.dom.Node;

public abstract class WaveNode extends TreeNode implements SaveStateAware {

	
	int tick = 0;
	int added = 0;
	int maxAdded = 20;
	int level;
	boolean power = false;
	boolean bonus = false;
	
	@Override
	public void writeXMLAttrs(StringBuffer buf) {
		// These six names must match the reads in the Node constructor, which restores the same
		// fields.
		Util.writeXMLAttr(buf, "tick", tick);
		Util.writeXMLAttr(buf, "added", added);
		Util.writeXMLAttr(buf, "maxAdded", maxAdded);
		Util.writeXMLAttr(buf, "level", level);
		Util.writeXMLAttr(buf, "power", power);
		Util.writeXMLAttr(buf, "bonus", bonus);
		super.writeXMLAttrs(buf);
	}
	
	
	@Override
	public boolean isExausted() {
		// With maxAdded 20, this becomes true after the twentieth spawn, when added is 20.
		return (added >= maxAdded);
	}
	
	public WaveNode(int level, int maxAdded) {
		this.level = level;
		this.maxAdded = maxAdded;
	}
	
	/**
	 * Restoring constructor; reads back each attribute that writeXMLAttrs writes.
	 */
	public WaveNode(Node props) {
		tick = Util.getAttrAsInt(props, "tick");
		added = Util.getAttrAsInt(props, "added");
		maxAdded = Util.getAttrAsInt(props, "maxAdded");
		level = Util.getAttrAsInt(props, "level");
		power = Util.getAttrAsBool(props, "power");
		bonus = Util.getAttrAsBool(props, "bonus");
	}
	
	public void powerWave() {
		power = true;
	}
	
	public void bonusWave() {
		bonus = true;
	}
	
	public int getMaxAdded() {
		return maxAdded;
	}
	
	/**
	 * Builds the non-bonus enemy that subclasses' tick adds; a subclass can override it to spawn a
	 * different kind.
	 */
	public EnemyNode getBasicEnemy(int level, Movement m) {
		return new BasicEnemyNode(level, m);
	}

}
