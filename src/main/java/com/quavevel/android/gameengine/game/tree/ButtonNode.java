/*
 * A text label with its own tap rectangle. Hit tests compare a point against that rectangle in
 * device coordinates. A tap on an enabled button clears its group, selects it, calls its single
 * listener and stamps the press time. isFeedback stays true for 400 ms after that stamp, and tick
 * resets the stamp to zero once the window has passed. Changing the background colour resets the
 * renderer.
 */
package com.quavevel.android.gameengine.game.tree;

import android.view.MotionEvent;

import com.quavevel.android.gameengine.game.rend.ButtonRenderer;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonGroup;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.Util;

import java.util.List;

import org.w3c.dom.Node;

/**
 * 
 * A button. Fairly easy to put down on the scene graph.
 * Has a selected/enabled flag. Can have associated listeners
 * for onSelect events
 * 
 */
public class ButtonNode extends TextNode {
	private GERect rect = null;
	private int bgColour = 0xff444444;
	private boolean enabled = true;
	private boolean noBGHighlight = false;
	/**
	 * Starts selected. Within this class only onSelected sets it, and setSelected can clear it.
	 */
	private boolean selected = true;
	/**
	 * Time of the last press in milliseconds, or zero for none. It is saved and restored with the
	 * node.
	 */
	private long feedback = 0;
	/**
	 * Only one listener is kept, so addActionListener replaces any earlier one.
	 */
	private ButtonListener listener;
	private float yOffset = 0;
	private ButtonGroup group;
	

	
	public ButtonNode(GEPoint p, Object text, int colour, float size, int width) {
		super(p, text, colour, size);
		// The rectangle runs width to the right of the point, from 9 above it to size+4-9 below
		// it. For example, point (10,50) with size 12 and width 24 gives corners (10,41) and
		// (34,57).
		rect = new GERect(p.getX(), p.getY()-9, p.getX() + width, (p.getY() + size + 4)-9);
		setRendable(new ButtonRenderer(this));

	}
	
	
	public ButtonNode(Node n) {
		super(n);

		rect = Util.getAttrAsGERect(n, "rect");
		bgColour = Util.getAttrAsInt(n, "bgColour");
		enabled = Util.getAttrAsBool(n, "enabled");
		selected = Util.getAttrAsBool(n, "selected");
		feedback = Util.getAttrAsLong(n, "feedback");
		// yOffset is optional in saved XML. Any exception while reading it leaves the default 0.
		try {
			yOffset = Util.getAttrAsFloat(n, "yOffset");
		} catch (Exception e) {
		}
		setRendable(new ButtonRenderer(this));

	}
		

	public ButtonNode(GERect rect, Object text, int colour, float size) {
		super(rect.getTopLeftPoint(), text, colour, size);
		this.rect = rect;
		
		setRendable(new ButtonRenderer(this));
	}


	public ButtonNode(GEPoint p, Object text, int colour, int bgcolour, float size, int width) {
		this(p, text, colour, size, width);
		setBGColour(bgcolour);
	}

	public ButtonNode(GERect rect, Object text, int colour, int bgcolour, float size) {
		this(rect, text, colour, size);
		setBGColour(bgcolour);
	}

	
	@Override
	public void writeXMLAttrs(StringBuffer buf) {
		Util.writeXMLAttr(buf, "rect", rect);
		Util.writeXMLAttr(buf, "bgColour", bgColour);
		Util.writeXMLAttr(buf, "enabled", enabled);
		Util.writeXMLAttr(buf, "selected", selected);
		Util.writeXMLAttr(buf, "feedback", feedback);
		Util.writeXMLAttr(buf, "yOffset", yOffset);
		
		super.writeXMLAttrs(buf);
	}
	
	
	
	public GERect getRect() {
		return rect;
	}

	public void setRect(GERect r){
		this.rect = r;
	}
	
	public int getBGColour() {
		return bgColour;
	}

	public void setBGColour(int c){
		bgColour = c;
		// A renderer must already be set. The two-colour constructors call this only after the
		// delegated constructor has installed the ButtonRenderer.
		this.getRendable().reset();
	}
	
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean s) {
		this.selected = s;
	}


	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean val) {
		this.enabled = val;
	}

	public void setButtonGroup(ButtonGroup group) {
		this.group = group;
	}
	


	public boolean isFeedback() {
		// True for 400 ms after the last press. With feedback at 0, the difference is the whole
		// current time, so the result is false.
		return (System.currentTimeMillis() - feedback < 400);
	}


	public boolean isNoBGHighlight() {
		return noBGHighlight;
	}


	public void setNoBGHighlight(boolean noBGHighlight) {
		this.noBGHighlight = noBGHighlight;
	}


	public float getYOffset() {
		return yOffset;
	}


	public void setYOffset(float val) {
		yOffset = val;
	}
	
	
	@Override
	public boolean contains(GEPoint p) {

		// All four tests use device coordinates of both the point and the rect. A point exactly on
		// an edge counts as inside.
		if (p.getDevX() < rect.getDevLeftX())
			return false;
		if (p.getDevX() > rect.getDevRightX())
			return false;
		if (p.getDevY() < rect.getDevTopY())
			return false;
		if (p.getDevY() > rect.getDevBottomY())
			return false;

		return true;
	}
	
	
	@Override
	public void onSelected(MotionEvent ev) {
		// A disabled button ignores the tap entirely: there is no selection, no listener call and
		// no feedback stamp.
		if (enabled) {
			if (group != null) {
				// The group is cleared before this button is selected, so this button ends up
				// selected even if unselect also clears it.
				group.unselect();
			}
			setSelected(true);
			
			if (listener != null) {
				ButtonEvent e = new ButtonEvent(this);
				listener.onPress(e);
			}
			
			// The stamp is taken after the listener returns, so an exception thrown by the
			// listener leaves the old value in place.
			feedback = System.currentTimeMillis();
		}
	}
	
	
	public void addActionListener(ButtonListener listener) {
		this.listener = listener;
	}
	
	
	@Override
	public void tick(List<TreeNode> safeChildren) {
		
		super.tick(safeChildren);

			//remove feedback once its 400 ms have passed
			if (feedback > 0 && !isFeedback())
				feedback = 0;
			
			
		}
	
}
