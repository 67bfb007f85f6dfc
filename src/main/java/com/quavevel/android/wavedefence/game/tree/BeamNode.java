/*
 * A short-lived node linking a base to two physical nodes for BeamRenderer to draw; each tick
 * counts up, and the beam reports itself exhausted one check after either end is exhausted or ten
 * ticks pass.
 */
package com.quavevel.android.wavedefence.game.tree;

import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.wavedefence.game.rend.BeamRenderer;

import java.util.List;

/**
 * The beam node is used to connect two nodes by a beam
 */
public class BeamNode extends PhysicalNode {
	private BaseNode base;
	private PhysicalNode n1, n2;
	private int tick = 0;
	/**
	 * Set the first time the end condition is seen; from then on isExausted returns true.
	 */
	private boolean dieNext = false;
	
	public BeamNode(BaseNode base, PhysicalNode n1, PhysicalNode n2) {
		this.base = base;
		this.n1 = n1;
		this.n2 = n2;
		
		this.setRendable(new BeamRenderer(this));
	}
	
	public BaseNode getBase() {
		return base;
	}
	
	public PhysicalNode getN1() {
		return n1;
	}
	
	public PhysicalNode getN2() {
		return n2;
	}
	
	public void tick(List<TreeNode> safeChildren) {
		super.tick(safeChildren);

		tick++;
	}
	
	public boolean isExausted() {
		final int dieat = 10;
		// The first call that sees the end condition returns false and only arms dieNext, so the
		// beam lasts one more check; at tick 10 this call returns false and the next returns true.
		if (!dieNext && (n1.isExausted() || n2.isExausted() || tick >= dieat)) {
			dieNext = true;
			return false;
		}
		return dieNext;
	}
	
	public int timeToExausted() {
		// Once armed, reports one step left instead of the base class estimate.
		return (dieNext) ? 1 : super.timeToExausted();
	}

}
