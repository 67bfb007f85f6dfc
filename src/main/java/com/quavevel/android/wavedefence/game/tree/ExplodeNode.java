package com.quavevel.android.wavedefence.game.tree;

import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.game.rend.ExplodeRenderer;

import java.util.List;

/**
 * 
 * Dumb, no calculation, stores pos and a little timer,
 * once that reaches its limit it is "exausted".
 * Simply a physical node.
 * 
 */
public class ExplodeNode extends PhysicalNode {
	
	public enum Type {
		ENEMY,
		BASE
	}
	
	private Type type = Type.ENEMY;
	/**
	 * Counts ticks since creation; the renderer reads this count through getTick.
	 */
	private int tick = 0;
	
	public ExplodeNode(GEPoint pos, Type t) {
		super(pos);
		this.type = t;
		setRendable(new ExplodeRenderer(this));
	}
	
	public int getTick() {
		return tick;
	}
	
	public Type getType() {
		return type;
	}
	
	@Override
	public void tick(List<TreeNode> kids) {
		super.tick(kids);
		tick++;
	}

	@Override
	public boolean isExausted() {
		// The node is spent after exactly 10 ticks.
		return tick>=10;
	}
	
}
