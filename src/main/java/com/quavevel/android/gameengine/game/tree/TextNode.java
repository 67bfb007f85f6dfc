/*
 * Holds text plus its style for drawing: any Object as text, a format pattern, colour, size, bold,
 * horizontal scale, and whether to darken when exhausted. It passes itself to a TextRenderer. The
 * constructors chain to the six-argument one, filling in format "{0}" and bold false when these
 * are not given. XML load and save use the same attribute names, and scaleX and darkenOnExaust are
 * optional on load.
 */
package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.TextRenderer;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

/**
 * 
 * A text node to draw text to the display. We have formatting
 * if ever it is better to print with a printf().
 * 
 * Also colour and size, bold styled as well
 * 
 */
public class TextNode extends PhysicalNode {
	/**
	 * Any Object is accepted, and toString shows it. A ref such as an ObjectRef can therefore
	 * change the shown text without a setter call.
	 */
	private Object text;
	private int color;
	private float size;
	/**
	 * Protected, so subclasses can change it directly. "{0}" is the pattern the shorter
	 * constructors supply.
	 */
	protected String format = null;
	private boolean bold;
	private float scaleX = 1;
	private boolean darkenOnExaust = true;

	
	public TextNode(GEPoint p, Object text, String format, int color, float size, boolean bold) {
		super(p);
		this.text = text;
		this.color = color;
		this.size = size;
		this.format = format;
		this.bold = bold;
		setRendable(new TextRenderer(this));
	}
	
	
	public TextNode(Node n) {
		super(n);
		// Loaded text is a plain string, so a saved ref does not come back as a ref. IntBarNode
		// replaces it with an IntRef afterwards.
		text = Util.getAttr(n, "text");
		color = Util.getAttrAsInt(n, "color");
		size = Util.getAttrAsFloat(n, "size");
		format = Util.getAttr(n, "format");
		bold = Util.getAttrAsBool(n, "bold");
		// Both optional fields share one try. If reading scaleX throws, darkenOnExaust is not read
		// and keeps its default true.
		try {
			scaleX = Util.getAttrAsFloat(n, "scaleX"); 
			darkenOnExaust = Util.getAttrAsBool(n, "darkenOnExaust"); 
		} catch (Exception e) {
			//the save file may not have these fields
		}
		
		setRendable(new TextRenderer(this));
	}

	public TextNode(GEPoint p, Object text, int color, float size, boolean bold) {
		this(p, text, "{0}", color, size, bold);
	}

	public TextNode(GEPoint p, Object text, String format, int color, float size) {
		this(p, text, format, color, size, false);
	}

	public TextNode(GEPoint p, Object text, int color, float size) {
		this(p, text, "{0}", color, size);
	}
	
	
	public void writeXMLAttrs(StringBuffer buf) {
		Util.writeXMLAttr(buf, "text", text);
		Util.writeXMLAttr(buf, "color", color);
		Util.writeXMLAttr(buf, "size", size);
		Util.writeXMLAttr(buf, "format", format);
		Util.writeXMLAttr(buf, "bold", bold);
		Util.writeXMLAttr(buf, "scaleX", scaleX);
		Util.writeXMLAttr(buf, "darkenOnExaust", darkenOnExaust);
		super.writeXMLAttrs(buf);
	}
	
	/**
	 * Package-private, so only classes in this package, such as IntBarNode, read the raw object.
	 */
	Object getText() {
		return text;
	}

	public void setText(Object text) {
		this.text = text;
	}
	

	
	@Override
	public String toString() {
		// Null text shows as an empty string.
		return text == null ? "" : text.toString();
	}

	public boolean getBold() {
		return bold;
	}
	
	public void setBold(boolean bold) {
		this.bold = bold;
	}
	
	public int getColor() {
		return color;
	}
	
	public void setColor(int color){
		this.color = color;
	}
	
	public float getSize() {
		return size;
	}

	
	public void setSize(float size){
		this.size = size;
	}
	
	public String getFormat() {
		return format;
	}


	public void setFormat(String val) {
		this.format = val;
	}

	public float getScaleX() {
		return scaleX;
	}


	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	
	
	public boolean isDarkenOnExaust() {
		return darkenOnExaust;
	}
	
	public void setDarkenOnExaust(boolean val) {
		this.darkenOnExaust = val;
	}
		
	


}
