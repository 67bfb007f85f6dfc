/*
 * Draws the game background. On the first call it fills a screen-sized bitmap, sized from
 * GEPoint's device bounds, with the base colour, two large translucent circles and a thin strip
 * along the bottom edge. Every call then blits that bitmap at the origin. reset() drops the cache,
 * so the next draw rebuilds it from the current bounds.
 */
package com.quavevel.android.wavedefence.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.util.GEPoint;

/**
 * Renderer that draws the background of the game.
 */
public class BgGameRenderer implements Rendable {
	private static final int BG_COL = 0xff222266;
	private static final int R1_COL = 0xee333377;
	private static final int SHADOW_COL = 0x11888888;

	private Bitmap buf = null;

	public void draw(Canvas canvas, Paint paint) {

		if (buf == null) {
			int MIDX = GEPoint.getDevXMax()/2;
			int MIDY = GEPoint.getDevYMax()/2;

			buf = Bitmap.createBitmap(GEPoint.getDevXMax(), GEPoint.getDevYMax(), Bitmap.Config.ARGB_4444);
			Canvas bufc = new Canvas(buf);
			paint.setStyle(Style.FILL);

			paint.setColor(BG_COL);
			bufc.drawRect(0, 0, GEPoint.getDevXMax(), GEPoint.getDevYMax(), paint);

			paint.setColor(R1_COL);
			// Circle centres are offset from screen centre in scaled units: one up-left, one
			// down-right.
			bufc.drawCircle(MIDX-GEPoint.scale(150), MIDY-GEPoint.scale(125), GEPoint.scale(175), paint);
			bufc.drawCircle(MIDX+GEPoint.scale(175), MIDY+GEPoint.scale(75), GEPoint.scale(150), paint);

			paint.setColor(SHADOW_COL);
			// The strip is one scaled unit high at the bottom of the screen.
			bufc.drawRect(new Rect(0, (int)(GEPoint.getDevYMax()-GEPoint.scale(1)), GEPoint.getDevXMax(), GEPoint.getDevYMax()), paint);
		}

		canvas.drawBitmap(buf, 0, 0, paint);
	}

	@Override
	public void reset() {
		buf = null;
	}


}
