/*
 * Draws a stroked line between the device positions of the beam's two end nodes. The line uses the
 * shared beam colour. When timeToExausted() is at most 1, a lighting filter dims it: RGB is scaled
 * by 0x88/0xff, about 0.53, and 0x22 is added.
 */
package com.quavevel.android.wavedefence.game.rend;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.game.tree.BeamNode;

/**
 * Renderer that draws a beam linking two nodes.
 */
public class BeamRenderer extends RendererBase {

	/**
	 * Construct a BeamRenderer object for the given node.
	 */
	public BeamRenderer(BeamNode node) {
		super(node);
	}

	public void draw(Canvas canvas, Paint paint) {

		BeamNode n = (BeamNode)node;

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(GEPoint.scale(1.6f));
		paint.setColor(Const.COL_BEAM);
		if (n.timeToExausted()<=1) {
			paint.setColorFilter(new LightingColorFilter(0xff888888, 0xff222222));
		}
		canvas.drawLine(n.getN1().getPoint().getDevX(), n.getN1().getPoint().getDevY(), n.getN2().getPoint().getDevX(), n.getN2().getPoint().getDevY(), paint);
		// The filter is removed because the paint is shared with later draws.
		paint.setColorFilter(null);

		super.draw(canvas, paint);
	}

}
