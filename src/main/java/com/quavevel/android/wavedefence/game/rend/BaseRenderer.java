/*
 * Draws the base ship at its device position. On the first call it paints the body, a lightened
 * inner circle, a white rim and an outer ring into a cached bitmap. Each frame it draws a dashed
 * line and a faint ghost disc toward the move target, if there is one. It then draws either a
 * translucent cloak disc or the cached bitmap plus a range ring. The caller's Paint is shared, so
 * the path effect and colour filter are cleared before the superclass draws.
 */
package com.quavevel.android.wavedefence.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.game.tree.BaseNode;

/**
 * Renderer that draws the base ship with its movement path and range.
 */
public class BaseRenderer extends RendererBase {

	private static final int BASE_COL = 0xff11cc11;
	private static final int PATH_COL = 0xffeeeeee;
	private static final int RIM_COL = 0xffffffff;
	private static final int OUT_COL = 0xffee1111;
	private static final int CLOAK_COL = 0x88ffffff;
	private static final float[] PATH_STYLE = {4, 2};

	private Bitmap buf = null;

	/**
	 * Construct a BaseRenderer object for the given node.
	 */
	public BaseRenderer(BaseNode node) {
		super(node);
	}

	public void draw(Canvas canvas, Paint paint) {

		BaseNode n = (BaseNode)node;
		if (n.getPoint() == null)
			return;

		float myx = n.getPoint().getDevX();
		float myy = n.getPoint().getDevY();

		int r = (int)GEPoint.scale(n.getRadius());
		// r2 is the bitmap centre: the bitmap is 4r wide, so with r=10 it is 40x40, centred at 20,
		// and drawn at myx-20.
		int r2 = r<<1;

		// The bitmap is built on the first draw using the radius at that time, and reused
		// afterwards.
		if (buf == null) {
			// A side of 4r leaves a margin of r around the body for the outer ring at r+scale(4).
			int r4 = r<<2;
			buf = Bitmap.createBitmap(r4, r4, Bitmap.Config.ARGB_4444);
			Canvas bufc = new Canvas(buf);

			paint.setColor(BASE_COL);
			paint.setStyle(Style.FILL);
			bufc.drawCircle(r2, r2, r, paint);

			// The filter adds 0x22 to each RGB channel, giving a lighter highlight circle; it is
			// removed right after so the rim is not tinted.
			paint.setColorFilter(new LightingColorFilter(0xffffffff, 0x222222));
			int rs = r*3/5;
			// Moves the highlight centre up and left of the body centre by a quarter of the node
			// radius in scaled units.
			int rp = (int)(r2-GEPoint.scale(n.getRadius()*0.25f));
			bufc.drawCircle(rp, rp, rs, paint);
			paint.setColorFilter(null);

			paint.setColor(RIM_COL);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(GEPoint.scale(1));
			bufc.drawCircle(r2, r2, r, paint);
			int rout = (int)(r+GEPoint.scale(4));
			paint.setColor(OUT_COL);
			bufc.drawCircle(r2, r2, rout, paint);
		}

		if (n.getMoveTo() != null) {
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(GEPoint.scale(1.5f));
			paint.setPathEffect(new DashPathEffect(PATH_STYLE, 0));
			paint.setColor(PATH_COL);
			canvas.drawLine(myx, myy, n.getMoveTo().getDevX(), n.getMoveTo().getDevY(), paint);

			// The range circle around the target is drawn only while not cloaked.
			if (!n.isCloak()) {
				paint.setStrokeWidth(GEPoint.scale(1));
				paint.setColor(0x33ffffff);
				canvas.drawCircle(n.getMoveTo().getDevX(), n.getMoveTo().getDevY(), GEPoint.scale(n.getRange()), paint);
			}

			// The dash effect is cleared here so the fill and the later range ring are drawn
			// solid.
			paint.setPathEffect(null);
			paint.setColor(0x44ffffff);
			paint.setStyle(Style.FILL);
			canvas.drawCircle(n.getMoveTo().getDevX(), n.getMoveTo().getDevY(), r, paint);
			paint.setColor(RIM_COL);
		}

		if (n.isCloak()) {
			paint.setColor(CLOAK_COL);
			paint.setStyle(Style.FILL);
			canvas.drawCircle(myx, myy, r, paint);
		}
		else {
			canvas.drawBitmap(buf, myx-r2, myy-r2, paint);
			paint.setColor(BASE_COL);
			paint.setColorFilter(null);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(GEPoint.scale(1.5f));
			canvas.drawCircle(myx, myy, GEPoint.scale(n.getRange()), paint);
		}

		// Clears any filter left on the shared paint before the superclass draw.
		paint.setColorFilter(null);

		super.draw(canvas, paint);
	}

}
