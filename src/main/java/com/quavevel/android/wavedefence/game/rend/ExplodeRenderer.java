/*
 * Draws an explosion as one circle whose radius, colour, alpha and fill or stroke style are chosen
 * from the node's tick. ENEMY explosions use one palette and every other type uses a second. The
 * stroke width, style and colour of the shared paint are saved before the switch and restored
 * after drawing.
 */
package com.quavevel.android.wavedefence.game.rend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.game.tree.ExplodeNode;

/**
 * Renderer that draws an explosion.
 */
public class ExplodeRenderer extends RendererBase {

	/**
	 * Construct a ExplodeRenderer object for the given node.
	 */
	public ExplodeRenderer(ExplodeNode node) {
		super(node);
	}

	public void draw(Canvas canvas, Paint paint) {

		ExplodeNode n = (ExplodeNode)node;

		if (n.getPoint() != null) {

			float myx = n.getPoint().getDevX();
			float myy = n.getPoint().getDevY();

			// Ticks of 10 and above keep this radius of one scaled unit.
			float size = GEPoint.scale(1);
			float oldStrokeWidth = paint.getStrokeWidth();
			Style oldStyle = paint.getStyle();
			int oldCol = paint.getColor();

			// Ticks 0 to 3 fill a growing disc, from scale(2) to scale(7). Ticks 4 to 9 draw a
			// ring growing to scale(10) with thinning strokes and falling alpha; for example, tick
			// 5 gives radius scale(9), stroke 2.5 and alpha 0xee.
			switch (n.getTick()) {
			case 0:
				size = GEPoint.scale(2);
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0xffaa2222:0xff992299);
				paint.setStyle(Style.FILL);
				break;

			case 1:
				size = GEPoint.scale(3);
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0xffcc3311:0xffbb33bb);
				paint.setStyle(Style.FILL);
				break;

			case 2:
				size = GEPoint.scale(5.5f);
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0xffee5511:0xffdd55dd);
				paint.setStyle(Style.FILL);
				break;

			case 3:
				size = GEPoint.scale(7);
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0xffdd3311:0xffcc33cc);
				paint.setStyle(Style.FILL);
				break;

			case 4:
				size = GEPoint.scale(8);
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0xffcc1111:0xffbb11bb);
				paint.setStyle(Style.STROKE);
				// Stroke widths in this switch are raw pixel values, not passed through
				// GEPoint.scale.
				paint.setStrokeWidth(3f);
				break;

			case 5:
				size = GEPoint.scale(9);
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0xeebb1111:0xeeaa11aa);
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(2.5f);
				break;

			case 6:
				size = GEPoint.scale(9.5f);
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0xddaa1111:0xdd991199);
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(2);
				break;

			case 7:
				size = GEPoint.scale(9.75f);
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0xbb991111:0xbb881188);
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(1.5f);
				break;

			case 8:
				size = GEPoint.scale(10);
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0x99881111:0x99771177);
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(1);
				break;

			case 9:
				size = GEPoint.scale(10);
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0x66771111:0x66661166);
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(0.5f);
				break;

			default:
				paint.setColor(n.getType()==ExplodeNode.Type.ENEMY?0x33661111:0x33551155);
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(0.25f);
				break;

			}

			// Draws one circle per call with the style chosen above, which may be fill or stroke.
			canvas.drawCircle(myx, myy, size, paint);

			paint.setStrokeWidth(oldStrokeWidth);
			paint.setStyle(oldStyle);
			paint.setColor(oldCol);
		}

		// The superclass draw runs even when the node has no point.
		super.draw(canvas, paint);
	}

}
