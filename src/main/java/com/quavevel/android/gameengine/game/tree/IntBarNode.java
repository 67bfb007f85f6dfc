/*
 * Shows an integer as a row of dots. The text must hold an IntRef, and toString emits one dot per
 * unit of its current value, so 3 gives "...". Null text gives an empty string.
 */
package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

/**
 * 
 * A progress bar to what should be graphical stats. Mostly
 * used for game counters
 * 
 */
public class IntBarNode extends TextNode {



	public IntBarNode(Node n) {
		super(n);
		setText(Util.getAttrAsIntRef(n, "text"));
	}
		
	public IntBarNode(GEPoint p, IntRef text, int color, float size) {
		super(p, text, color, size);
	}

	
	
	
	@Override
	public String toString() {
		if (getText() !=null) {
			// The cast relies on text being an IntRef, which both constructors set.
			IntRef iref = (IntRef)getText();
			// The value also serves as the buffer's initial capacity, which the StringBuffer
			// constructor needs to be zero or more.
			StringBuffer buf = new StringBuffer(iref.intValue());
			for (int i = 0; i < iref.intValue(); i++) {
				buf.append(".");
			}
			return buf.toString();
		}
		return "";
	}
	
}
