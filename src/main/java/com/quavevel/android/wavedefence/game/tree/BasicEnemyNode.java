/*
 * An enemy type that differs from EnemyNode only in its renderer and XML element name; both
 * constructors attach a BasicEnemyRenderer, rebuilding either from saved XML or from a level and
 * movement rules.
 */
package com.quavevel.android.wavedefence.game.tree;

import com.quavevel.android.wavedefence.game.move.Movement;
import com.quavevel.android.wavedefence.game.rend.BasicEnemyRenderer;

import org.w3c.dom.Node;

public class BasicEnemyNode extends EnemyNode {
	
	public static final String NODE_NAME = "basicEnemy";
	
	public BasicEnemyNode(Node n) {
		super(n);
		this.setRendable(new BasicEnemyRenderer(this));
	}
	
	/**
	 * Construct a BasicEnemyNode
	 * 
	 * @param level Level of enemy
	 * @param move Rules for moving the enemy
	 */
	public BasicEnemyNode(int level, Movement move) {
		super(level, move);
		
		this.setRendable(new BasicEnemyRenderer(this));
	}
	
	@Override
	public void writeXML(StringBuffer buf) {
		// Exhausted enemies are left out of the saved XML, so they are not restored on load.
		if (!(this.isExausted())) {
			buf.append("<" + NODE_NAME);
			this.writeXMLAttrs(buf);
			buf.append(">");
			super.writeXML(buf);
			buf.append("</" + NODE_NAME + ">");
		}
	}
}
