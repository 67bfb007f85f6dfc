/*
 * Carries the ButtonNode that a press came from to ButtonListener.onPress. The source can be
 * replaced later.
 */
package com.quavevel.android.gameengine.util;

import com.quavevel.android.gameengine.game.tree.ButtonNode;

public class ButtonEvent {

	private ButtonNode source;
	
	public ButtonEvent(ButtonNode src) {
		source = src;
	}

	public ButtonNode getSource() {
		return source;
	}

	public void setSource(ButtonNode source) {
		this.source = source;
	}
}
