/*
 * Base touch and key listener bound to a tree root. Both handlers return false, so the view's
 * events stay unconsumed unless a subclass overrides them.
 */
package com.quavevel.android.gameengine.user;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.gameengine.game.tree.TreeRoot;

/**
 * Interacts with the user
 *
 */
public class Interact implements View.OnTouchListener, View.OnKeyListener {

	/**
	 * Subclasses search this tree for touched nodes, as BasicInteract does.
	 */
	protected TreeRoot root = null;

	/**
	 * @param root
	 */
	public Interact(TreeRoot root) {
		this.root = root;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

}
