/*
 * Draws a box node as a filled rounded rectangle at its device position, with width, height and
 * corner radius scaled through GEPoint, then lets the base class draw the node's renderable
 * children on top.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.util.GEPoint;

public class BoxRenderer extends RendererBase{

		
	public BoxRenderer(BoxNode node){
		super(node);
	}
	
	@Override
	public void draw(Canvas c,Paint paint) {

		BoxNode n = (BoxNode)node;
		// A box with no position is skipped entirely, children included.
		if (n.getPoint() == null){
			return;
		}
		paint.setColor(n.getColor());
		paint.setStyle(Paint.Style.FILL);
		RectF rect = new RectF(n.getPoint().getDevX(), n.getPoint().getDevY(), n.getPoint().getDevX()+GEPoint.scale(n.getWidth()),n.getPoint().getDevY()+GEPoint.scale(n.getHeight()));
		c.drawRoundRect(rect, GEPoint.scale(n.getCorner()), GEPoint.scale(n.getCorner()), paint);
		super.draw(c, paint);
	}

	
}
