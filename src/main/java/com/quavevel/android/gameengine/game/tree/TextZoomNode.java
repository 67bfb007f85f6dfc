package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.TextRenderer;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.List;

/**
 * A TextNode which continually increases the zoom value
 *
 */
public class TextZoomNode extends TextNode {

	private float zoom = 1.0f;
	private float zstep;
	private int tick = 0;
	private int time;
	
	/**
	 * @param loc
	 * @param value
	 * @param format
	 * @param size
	 */
	public TextZoomNode(GEPoint loc, Object value, String format, int color, float size, float zstep, int time) {
		// Copies loc so later changes to the caller's point do not move this label.
		super(new GEPoint(loc.getX(), loc.getY()), value, format, color, size);
		this.zstep = zstep;
		this.time = time;
		setRendable(new TextRenderer(this));
	}

	/**
	 * @param loc
	 * @param value
	 * @param size
	 */
	public TextZoomNode(GEPoint loc, Object value, int color, float size, float zstep, int time) {
		this(loc, value, "{0}", color, size, zstep, time);
	}

	/**
	 * @return the zoom
	 */
	public float getZoom() {
		return zoom;
	}
	
	/**
	 * @return the zstep
	 */
	public float getZstep() {
		return zstep;
	}

	/* (non-Javadoc)
	 * @see com.quavevel.android.gameengine.game.tree.TreeNode#tick(java.util.List)
	 */
	@Override
	public void tick(List<TreeNode> safeChildren) {
		tick++;
		zoom += zstep;
		super.tick(safeChildren);
	}

	/**
	 * @return whether the label is expired
	 */
	@Override
	public boolean isExausted() {
		// Exhausted once the counter passes time: with time 10 and zstep 0.1, the 11th tick
		// expires it at zoom 2.1.
		return tick > time;
	}

	/**
	 * @return time remaining in this expiration
	 */
	@Override
	public int timeToExausted() {
		// Goes to -1 on the tick the node becomes exhausted.
		return time - tick;
	}

}
