/*
 * Collects ButtonNodes so that all can be deselected together. unselect sets each one, duplicates
 * included, to unselected.
 */
package com.quavevel.android.gameengine.util;

import com.quavevel.android.gameengine.game.tree.ButtonNode;

import java.util.ArrayList;

public class ButtonGroup {

	private ArrayList<ButtonNode> group;
	
	public ButtonGroup() {
		group = new ArrayList<ButtonNode>(); 
	}
	
	public void add(ButtonNode n) {
		group.add(n);
	}

	public void unselect() {
		for (ButtonNode node : group) {
			node.setSelected(false);
		}
	}
}
