/*
 * Fills the whole canvas with black using the shared paint, as a background under later drawing;
 * it keeps no state, so reset has nothing to clear.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BgSimpleRenderer implements Rendable{


	public BgSimpleRenderer(){
		
	}

	@Override
	public void reset() {

	}

	@Override
	public void draw(Canvas c,Paint paint) {
		paint.setColor(Color.BLACK);
		c.drawPaint(paint);			
	}

	
}
