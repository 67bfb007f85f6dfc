package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Base class for node of the Tree
 *
 */
public class TreeNode implements Comparable<TreeNode> {

	private TreeNode parent = null;
	private ArrayList<TreeNode> children = null;
	private Rendable rendable = null;
	/**
	 * Default layer when none is set or loaded; compareTo orders on this value.
	 */
	private int layer = 5;
	
	/**
	 * Constructor
	 */
	public TreeNode() {
		setRendable(new RendererBase(this));
	}
	
	/**
	 * Constructor for loading
	 */
	public TreeNode(Node n) {
		this();
		// Replaces the default with the saved "layer" attribute.
		layer = Util.getAttrAsInt(n, "layer");
	}
	
	/**
	 * Build save state
	 * Called by subclasses
	 * @param buf
	 */
	public void writeXML(StringBuffer buf) {
		ArrayList<TreeNode> safeChildren = getChildren();
		if (safeChildren != null) {
			for (TreeNode c : safeChildren) {
				// Only SaveStateAware children write themselves; other children are left out of
				// the saved state.
				if (c instanceof SaveStateAware) {
					c.writeXML(buf);
				}
			}
		}
	}
	
	/**
	 * Build save state attrs
	 * Called by subclasses
	 * @param buf
	 */
	public void writeXMLAttrs(StringBuffer buf) {
		Util.writeXMLAttr(buf, "layer", layer);
	}

	/**
	 * Get the specified z order this node should be drawn
	 * @return
	 */
	public int getLayer() {
		return layer;
	}

	/**
	 * Set the specified z order this node should be drawn
	 * @param l
	 */
	public void setLayer(int l) {
		this.layer = l;
	}

	/**
	 * @param value the rend to set
	 */
	public void setRendable(Rendable value) {
		this.rendable = value;
	}

	/**
	 * @return this node intends draw
	 */
	public boolean isRendable() {
		return getRendable() != null;
	}
	
	/**
	 * @return the rend
	 */
	public Rendable getRendable() {
		return rendable;
	}

	/**
	 * @param value the child to add
	 */
	public synchronized void addChild(TreeNode value) {
		value.setParent(this);
		if (children == null) {
			children = new ArrayList<TreeNode>();
		}
		children.add(value);
	}

	/**
	 * @param value the child to add last
	 */
	public void addChildLast(TreeNode value) {
		value.setParent(this);
		if (children == null) {
			children = new ArrayList<TreeNode>();
		}
		children.add(value);
	}

	/**
	 * Remove the child
	 * @param value
	 */
	public synchronized void removeChild(TreeNode value) {
		if (children != null) {
			children.remove(value);
		}
	}

	/**
	 * Remove all children. 
	 */
	public synchronized void clearChildren() {
		if (children != null) {
			children.clear();
		}
	}

	/**
	 * Needed after dynamic adding of nodes, sort children
	 */
	public synchronized void sortChildren() {
		if (children != null) {
			Collections.sort(children);
		}
	}

	/**
	 * @return true iff this has expired or run its course
	 */
	public boolean isExausted() {
		return false;
	}

	/**
	 * @return time remaining in this node 
	 */
	public int timeToExausted() {
		return Integer.MAX_VALUE;
	}
	
	/**
	 * @return the god root
	 */
	public TreeNode getGod() {
		// Walks parent links up to the node that has no parent.
		return parent == null ? this : parent.getGod();
	}
	
	/**
	 * @return the parent
	 */
	public TreeNode getParent() {
		return parent;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	/**
	 * @return the children
	 */
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<TreeNode> getChildren() {
		// Shallow copy, so callers can iterate while the tree changes. Null until the first child
		// is added, empty after clearChildren.
		return children == null ? null : (ArrayList<TreeNode>) children.clone();
	}

	/**
	 * @param cls
	 * @return only children of the specified class
	 */
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<? extends TreeNode> getChildren(Class cls) {
		ArrayList<TreeNode> ret = new ArrayList<TreeNode>();
		if (children != null) {
			ArrayList<TreeNode> safe = getChildren();
			for (TreeNode n : safe) {
				// Exact class match, so subclasses of cls are not returned. With no child ever
				// added the result is null, not an empty list.
				if (n.getClass().equals(cls)) {
					ret.add(n);
				}
			}
			return ret;
		}
		return null;
	}
	
	/**
	 * Populate the specified Collection with all children of this node
	 * @param c
	 */
	public void getChildrenFlat(ArrayList<TreeNode> c) {
		if (children != null) {
			ArrayList<TreeNode> kids = getChildren();
			// All direct children are listed first, then each child's subtree in turn.
			c.addAll(kids);
			for (TreeNode k : kids) {
				k.getChildrenFlat(c);
			}
		}
	}

	/**
	 * @param p
	 * @return the node whose physical properties contain the point p
	 */
	public PhysicalNode getChildNodeAt(GEPoint p) {
		ArrayList<TreeNode> safeChildren = new ArrayList<TreeNode>();
		getChildrenFlat(safeChildren);
		// First match wins, so a direct child is found before any deeper node.
		for (TreeNode c : safeChildren) {
			if (c instanceof PhysicalNode) {
				PhysicalNode n = (PhysicalNode) c;
				if (n.contains(p)) {
					return n;
				}
			}
		}
		return null;
	}

	/**
	 * Tick each child recursively and remove the children that are exhausted
	 */
	public synchronized void tick(List<TreeNode> safeChildren) {
		if (safeChildren == null) {
			return;
		}
		ArrayList<TreeNode> exaustedList = null;
		// Expects a copy from getChildren, as the recursive call passes. Exhausted nodes are
		// removed from the live list only after the loop.
		for (TreeNode c : safeChildren) {
			//Nodes can never be removed while traversing this list
			c.tick(c.getChildren());
			// Checked after the child's own tick, so a node can expire on the tick that advanced
			// it.
			if (c.isExausted()) {
				if (exaustedList == null) {
					exaustedList = new ArrayList<TreeNode>();
				}
				exaustedList.add(c);
			}
		}
		if (children != null && exaustedList != null) {
			synchronized (children) {
				children.removeAll(exaustedList);
			}
		}
	}

	/**
	 * Orders by layer, highest layer first
	 */
	@Override
	public int compareTo(TreeNode o) {
		// Arguments are reversed so Collections.sort puts higher layers first, e.g. layer 9 before
		// layer 5.
		return Integer.valueOf(o.getLayer()).compareTo(Integer.valueOf(layer));
	}

}
