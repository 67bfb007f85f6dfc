package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.TextRenderer;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.List;

/**
 * 
 * A decorator on the text node that adds a movement to
 * the object. It can have a 'time' parameter which is the number
 * of physics cycles in which the object will be alive for
 * 
 */
public class TextMoveNode extends TextNode {
	private float xmove;
	private float ymove;
	private int time;
	private int tick = 0;

	
	public TextMoveNode(GEPoint p, Object text, String format, int color, float size, float xmove, float ymove, int time) {
		// Copies the point so that moving this node leaves the caller's GEPoint unchanged.
		super(new GEPoint(p.getX(), p.getY()), text, format, color, size);
		this.xmove = xmove;
		this.ymove = ymove;
		this.time = time;
		setRendable(new TextRenderer(this));
	}
	
	
	public TextMoveNode(GEPoint p, Object text, int color, float size, float xmove, float ymove, int time) {
		this(p, text, "{0}", color, size, xmove, ymove, time);
	}
	
	public TextMoveNode(GEPoint p, Object text, int color, float size, float xmove, float ymove, int time, boolean bold) {
		this(p, text, "{0}", color, size, xmove, ymove, time);
		setBold(bold);
	}
	

	public float getXmove() {
		return xmove;
	}
	
	public float getYmove() {
		return ymove;
	}
	

	/**
	 * Counts the tick and moves by (xmove, ymove) before the base tick runs.
	 */
	@Override
	public void tick(List<TreeNode> safeChildren) {
		tick++;
		
		if (getPoint() != null) {
			move(xmove, ymove);
		}
		
		super.tick(safeChildren);
		
	}
	
	/**
	 * Lives for time + 1 ticks. With time 3 it becomes exhausted after the fourth tick, when
	 * timeToExausted returns -1.
	 */
	@Override
	public boolean isExausted() {
		return tick > time;
	}
	
	
	@Override
	public int timeToExausted() {
		return time - tick;
	}


	
}
