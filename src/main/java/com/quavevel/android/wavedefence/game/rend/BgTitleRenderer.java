/*
 * Draws the title-screen background. It builds a screen-sized bitmap once, with a base fill and
 * two translucent circles, and blits it on every call. reset() discards the bitmap so the next
 * draw rebuilds it from GEPoint's current device bounds.
 */
package com.quavevel.android.wavedefence.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.util.GEPoint;

/**
 * Renderer that draws the background of the title screen.
 */
public class BgTitleRenderer implements Rendable {
	private static final int BG_COL = 0xff222266;
	private static final int R1_COL = 0xee222266;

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
			// The centres sit up-left and down-right of screen centre, matching the game
			// background layout.
			bufc.drawCircle(MIDX-GEPoint.scale(150), MIDY-GEPoint.scale(125), GEPoint.scale(175), paint);
			bufc.drawCircle(MIDX+GEPoint.scale(175), MIDY+GEPoint.scale(75), GEPoint.scale(150), paint);
		}

		canvas.drawBitmap(buf, 0, 0, paint);
	}

	@Override
	public void reset() {
		buf = null;
	}


}
