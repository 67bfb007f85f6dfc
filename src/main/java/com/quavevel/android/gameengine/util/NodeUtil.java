package com.quavevel.android.gameengine.util;

import com.quavevel.android.gameengine.game.tree.TreeNode;

import java.util.List;

/**
 * Common node ops placed in a shared location 
 * 
 */
public class NodeUtil {

	/**
	 * @param c
	 * @return the number of children of this type
	 */
	public static int countChild(List<TreeNode> children, Class<?> c) {
		if (children != null) {
			int count = 0;
			for (TreeNode b : children) {
				// isInstance also counts subclasses of c, unlike TreeNode.getChildren(Class).
				if (c.isInstance(b)) {
					count++;
				}
			}
			return count;
		} else {
			// -1 separates a missing list from a list with no matches, which returns 0.
			return -1;
		}
	}

	/**
	 * @param c
	 * @return true iff this type exists in children 
	 */
	public static boolean childExists(List<TreeNode> children, Class<?> c) {
		if (children != null) {
			for (TreeNode b : children) {
				if (c.isInstance(b)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * @param c
	 * @return true iff any of these types exists in children 
	 */
	public static boolean childExists(List<TreeNode> children, Class<?>[] c) {
		if (children != null) {
			for (TreeNode b : children) {
				// An empty class array never matches, so the result is false.
				for (int i = 0; i < c.length; i++) {
					if (c[i].isInstance(b)) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

}
