/*
 * Holds a paragraph's text, colour, a font size range, a width and a line limit, and passes itself
 * to a ParaRenderer for drawing. It is built from XML or from plain values. When saved, it writes
 * the six attribute names the XML constructor reads, then the base class's point and display flag.
 */
package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.ParaRenderer;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

public class ParaNode extends PhysicalNode {

	private String text;
	private int color;
	private float max_size;
	private float min_size;
	private int width;
	private int max_lines;


	public ParaNode(Node n) {
		super(n);
		// The text is read as a plain string. Unlike the optional fields in ButtonNode and
		// TextNode, none of these six reads is wrapped in a try.
		text = Util.getAttr(n, "text");
		color = Util.getAttrAsInt(n, "color");
		max_size = Util.getAttrAsFloat(n, "max_size");
		min_size = Util.getAttrAsFloat(n, "min_size");
		width = Util.getAttrAsInt(n, "width");
		max_lines = Util.getAttrAsInt(n, "max_lines");
		
		setRendable(new ParaRenderer(this));
	}

	
	/**
	 * The point is stored as given, not copied, so moving this node also changes the caller's
	 * GEPoint.
	 */
	public ParaNode(GEPoint p, String text, int color, float max_size, float min_size, int width, int max_lines) {
		super(p);
		this.text=text;
		this.color=color;
		this.max_size=max_size;
		this.min_size=min_size;
		this.width=width;
		this.max_lines=max_lines;
		
		setRendable(new ParaRenderer(this));
	}
	
	/**
	 * The attribute names keep the underscores of the field names and must match the reads in the
	 * XML constructor for a saved node to load again.
	 */
	public void writeXMLAttrs(StringBuffer buf) {
		Util.writeXMLAttr(buf,"text" ,text);
		Util.writeXMLAttr(buf,"color" ,color);
		Util.writeXMLAttr(buf,"max_size" ,max_size);
		Util.writeXMLAttr(buf,"min_size" ,min_size);
		Util.writeXMLAttr(buf,"width", width);
		Util.writeXMLAttr(buf,"max_lines", max_lines);
		super.writeXMLAttrs(buf);
	}


	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getMaxSize() {
		return max_size;
	}

	public void setMaxSize(float size) {
		this.max_size = size;
	}

	public float getMinSize() {
		return min_size;
	}

	public void setMinSize(float size) {
		this.min_size = size;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getMaxLines() {
		return max_lines;
	}

	public void setMaxLines(int size) {
		this.max_lines = size;
	}
	
	
}
