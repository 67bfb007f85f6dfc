/*
 * Drawing contract: draw paints onto a canvas with a shared Paint; reset discards cached output.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Rendable{

	
	public void reset();

	public void draw(Canvas c,Paint paint);

	
}
