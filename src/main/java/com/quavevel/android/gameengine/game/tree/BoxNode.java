/*
 * Holds the size, colour and corner value of a rectangle placed at a point in the scene tree, and
 * hands itself to a BoxRenderer for drawing. It can be built from an XML element or from plain
 * values. When saved, it writes the same four attribute names that the XML constructor reads,
 * followed by the base class's point and display flag.
 */
package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.BoxRenderer;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

/**
 * 
 * A Box. A rectangle. Can have colour and the corners can be round (corner > 0) and
 * you can adjust the width and height
 * 
 */
public class BoxNode extends PhysicalNode {

	
	private float width;
	private float height;
	private int color;
	private float corner;
	

	
	public BoxNode(Node n) {
		super(n);
		color = Util.getAttrAsInt(n, "color"); 
		width = Util.getAttrAsFloat(n, "width"); 
		height = Util.getAttrAsFloat(n, "height"); 
		corner = Util.getAttrAsFloat(n, "corner"); 

		setRendable(new BoxRenderer(this));
	}
		
	/**
	 * The point is stored as given, not copied, so a later move on this node also changes the
	 * caller's GEPoint object.
	 */
	public BoxNode(GEPoint p, float width, float height, int color, float corner) {
		super(p);
		this.width=width;
		this.height=height;
		this.color=color;
		this.corner=corner;
		setRendable(new BoxRenderer(this));
	}

	
	@Override
	public void writeXMLAttrs(StringBuffer buf) {
		Util.writeXMLAttr(buf, "color", color);
		Util.writeXMLAttr(buf, "width", width);
		Util.writeXMLAttr(buf, "height", height);
		Util.writeXMLAttr(buf, "corner", corner);
		
		// This node's attributes go first, then the base class appends the point and display flag,
		// so all of them end up in one attribute list.
		super.writeXMLAttrs(buf);
	}
	
	
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getCorner() {
		return corner;
	}

	public void setCorner(float corner) {
		this.corner = corner;
	}
	
}
