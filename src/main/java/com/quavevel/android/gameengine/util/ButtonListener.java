/*
 * Callback that receives a ButtonEvent naming the pressed ButtonNode.
 */
package com.quavevel.android.gameengine.util;

public interface ButtonListener {

	public void onPress(ButtonEvent e); 
}
