/*
 * Turns a finger-down touch into game coordinates and passes it to the node under it. The mapping
 * undoes GEPoint's device transform, and the root tree is searched for the first PhysicalNode
 * containing the point.
 */
package com.quavevel.android.gameengine.user;

import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.GEPoint;

/**
 * Interacts with the user being able to detect physical nodes
 *
 */
public class BasicInteract extends Interact {

	/**
	 * @param root
	 */
	public BasicInteract(TreeRoot root) {
		super(root);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int act = ev.getAction();
		if (act == MotionEvent.ACTION_DOWN) {
			float x = ev.getX();
			float y = ev.getY();
			
			// The origin offset is half the view's shorter side, and that half spans 100 game
			// units. For example, in an 800x480 view trans is 240 and scale is 2.4, so a touch at
			// (480,240) becomes (100,0).
			float trans = v.getWidth();
			if (v.getHeight() < trans) {
				trans = v.getHeight();
			}
			trans /= 2f;
			float scale = trans / 100f;
			x = (x - trans);
			y = (y - trans);
			x /= scale;
			y /= scale;

			PhysicalNode n = root.getChildNodeAt(new GEPoint(x, y));
			if (n != null) {
				n.onSelected(ev);
				return true;
			}
		}
		return false;
	}

}
