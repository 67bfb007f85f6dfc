/*
 * Surface view that draws a tree root. doDraw(root) records the root, locks the surface canvas,
 * draws the background and then the main rendable, and posts the frame.
 */
package com.quavevel.android.gameengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.GEPoint;

public class GameEngineView extends SurfaceView {
	private TreeRoot currentRoot = null;

	public GameEngineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Paint newPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		return paint;
	}

	public void doDraw(TreeRoot root) {
		currentRoot = root;
		// Nothing is drawn when the root is not rendable or the canvas cannot be locked; the
		// canvas is posted in finally only if it was locked.
		if (currentRoot.isRendable()) {
			Canvas c = null;
			try {
				c = getHolder().lockCanvas();
				if (c != null) {
					synchronized (getHolder()) {
						doDraw(c);
					}
				}
			} finally {
				if (c != null) {
					getHolder().unlockCanvasAndPost(c);
				}
			}
		}
	}

	public synchronized void doDraw(Canvas c) {
		// The canvas size is recorded for GEPoint on every frame, before anything is drawn.
		GEPoint.setDevice(c.getWidth(), c.getHeight());

		if (currentRoot != null) {
			Paint paint = newPaint();
			if (currentRoot.getBgRendable() != null) {
				currentRoot.getBgRendable().draw(c, paint);
			}
			currentRoot.getRendable().draw(c, paint);
		}
	}
}
