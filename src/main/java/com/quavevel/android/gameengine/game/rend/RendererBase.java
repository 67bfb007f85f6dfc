/*
 * Holds a tree node and draws that node's renderable children in list order, so later children
 * paint over earlier ones. Subclasses can draw their own node and then call this to add the
 * children, as BoxRenderer does.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavevel.android.gameengine.game.tree.TreeNode;

import java.util.List;

public class RendererBase implements Rendable{

	protected TreeNode node = null;
		
	public RendererBase(TreeNode node){
		this.node = node;
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public void draw(Canvas c,Paint paint) {
		if (node != null){
			List<TreeNode> kids = node.getChildren();
			if (kids != null){
				for(TreeNode k : kids){
					if (k.isRendable()){
						k.getRendable().draw(c,paint);
					}
				}
			}
		} 
			
	}

	
}
