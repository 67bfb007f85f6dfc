package com.quavevel.android.wavedefence.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.game.tree.BasicEnemyNode;

/**
 * Renderer that draws basic enemies.<br/>
 * They are drawn as an outlined square that pulses in size, with colors
 * depending on the level reached.
 */
public class BasicEnemyRenderer extends EnemyRenderer {
	/**
	 * tick runs 0..27. tick/7 gives frames 0,1,2,3, and frame 3 maps back to 1, so the pulse goes
	 * 0,1,2,1.
	 */
	private static final int ticksPerFrame = 7;
	private static final int ticksPerFrame4 = ticksPerFrame<<2;
	private Bitmap[] bufs = new Bitmap[3];
	private int tick = 0;

	/**
	 * Construct a BasicEnemyRenderer object for the given node.
	 */
	public BasicEnemyRenderer(BasicEnemyNode node) {
		super(node);
	}

	public void draw(Canvas canvas, Paint paint) {

		BasicEnemyNode n = (BasicEnemyNode)node;
		if (n.getPoint() == null)
			return;

		float myx = n.getPoint().getDevX();
		float myy = n.getPoint().getDevY();

		paint.setColor(getColor(n.getLevel()));
		float ssize = GEPoint.scale(4);
		int i = tick/ticksPerFrame;
		// the fourth frame reuses the middle one
		if (i>=3) i=1;

		// Each frame is rendered once and cached, using the colours of the level current at that
		// moment.
		if (bufs[i] == null) {
			float ssize2 = ssize*2f;
			// Six extra pixels pad the three-pixel offset on each side.
			bufs[i] = Bitmap.createBitmap((int)(ssize2)+6, (int)(ssize2)+6, Bitmap.Config.ARGB_4444);
			Canvas bufc = new Canvas(bufs[i]);
			float off = 3.0f;
			// Frames 0 and 1 shrink the square and move its corner inward. For frame 0, off = 3 *
			// 1.395 ≈ 4.19.
			if (i==0) { ssize2*=0.86;  off*=1.3953488372093024;	}
			if (i==1) { ssize2*=0.93;  off*=1.2903225806451613; }
			paint.setStyle(Style.STROKE);
			bufc.drawRect(off, off, ssize2, ssize2, paint);
			paint.setColor(getColor2(n.getLevel()));
			paint.setStrokeWidth(GEPoint.scale(1.25f));
			bufc.drawRect(off, off, ssize2, ssize2, paint);
		}

		// Subtracting the 3-pixel padding centres the bitmap on the node.
		canvas.drawBitmap(bufs[i], myx-ssize-3.0f, myy-ssize-3.0f, paint);

		tick = (tick+1)%ticksPerFrame4;

		super.draw(canvas, paint);
	}
}
