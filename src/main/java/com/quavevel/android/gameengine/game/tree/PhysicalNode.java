package com.quavevel.android.gameengine.game.tree;

import android.view.MotionEvent;

import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

/**
 * 
 * Base class for an object to have physics. A position (x,y)
 * and movement behaviour
 * 
 * Also holds the 'display' flag - which freezes the rendering
 * when false
 * 
 */
public class PhysicalNode extends TreeNode {

	private GEPoint p;
	private boolean display = true;
	
	/**
	 * Leaves the point null, so move must not run until setPoint supplies one.
	 */
	public PhysicalNode() {
		super();
	}
	
	
	/**
	 * Saves written without a display attribute keep display true.
	 */
	public PhysicalNode(Node n) {
		super(n);
		p = Util.getAttrAsGEPoint(n, "p"); 
		try {
			display = Util.getAttrAsBool(n, "display"); 
		} catch (Exception e) {
			//the save file may not have this field
		}
	
	}
		
	/**
	 * Keeps the given point itself, so move also changes the caller's GEPoint.
	 */
	public PhysicalNode(GEPoint p) {
		this();
		this.p=p;
	}

	
	public void writeXMLAttrs(StringBuffer buf) {
		Util.writeXMLAttr(buf, "p", p);
		Util.writeXMLAttr(buf, "display", display);
		super.writeXMLAttrs(buf);
	}
	
	
	public GEPoint getPoint() {
		return p;
	}

	public void setPoint(GEPoint p) {
		this.p = p;
	}

	/**
	 * Does not override this without having very good
	 * reason to
	 */
	public void move(float dx, float dy) {
		p.setX(p.getX() + dx);
		p.setY(p.getY() + dy);
	}
	
	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	public void onSelected(MotionEvent ev) {
		// called when we have been selected
	}


	/**
	 * By default no point hits this node. ButtonNode overrides this.
	 */
	public boolean contains(GEPoint p) {
		// whether the point hits this node
		return false;
	}
	
	

}
