/*
 * Draws a health bar above each enemy, whose length is proportional to hp over initial hp. It also
 * gives subclasses colour helpers and a fade-in filter helper. The helpers cycle a four-colour
 * palette by level. The bar uses its own Paint, so the caller's paint settings are left unchanged.
 */
package com.quavevel.android.wavedefence.game.rend;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.game.tree.EnemyNode;

/**
 * Renderer for generic enemies. It generates for all enemies the small health
 * meter over the enemy
 */
public class EnemyRenderer extends RendererBase {
	/**
	 * Half-size of the enemy in unscaled units, used for bar length and height offset.
	 */
	final static int size = 4;

	/**
	 * Construct an EnemyRenderer object for the given node.
	 */
	public EnemyRenderer(EnemyNode node) {
		super(node);
	}

	public void draw(Canvas canvas, Paint paint) {

		EnemyNode n = (EnemyNode)node;
		if (n.getPoint() == null)
			return;

		float myx = n.getPoint().getDevX();
		float myy = n.getPoint().getDevY();

		Paint p = new Paint();
		p.setStrokeWidth(0);
		p.setColor(0xff33f833);
		p.setStyle(Style.FILL);
		float ssize = GEPoint.scale(size);
		// The bar is hp/initHp of twice the scaled size: hp 5 of 10 with ssize 8 gives len 8.
		int len = (int)((double)n.getHp()/n.getInitHp()*ssize*2);
		int yoff = (int)(GEPoint.scale(3.0f)+ssize);
		// The bar sits yoff above the centre; at full health it spans from myx-2-ssize to
		// myx-1+ssize.
		canvas.drawLine(myx-2-ssize, myy-yoff, myx-1-ssize+len, myy-yoff, p);

		super.draw(canvas, paint);
	}

	int getColor(int level) {
		int c = 0xff000000;
		// Levels cycle with period 4: level 1 gives case 0, level 2 case 1, and level 5 repeats
		// case 0. Levels of 0 or below give a negative remainder, match no case and return opaque
		// black.
		switch ((level-1)%8) {
		case 1: case 5: c = 0xffee7711; break;
		case 2: case 6: c = 0xff1188ee; break;
		case 3: case 7: c = 0xffdddddd; break;
		case 0: case 4: c = 0xffbb22bb; break;
		}
		return c;
	}

	/**
	 * Same level cycle as getColor, with a second colour per level.
	 */
	int getColor2(int level) {
		int c = 0xff000000;
		switch ((level-1)%8) {
		case 1: case 5: c = 0xffffaa44; break;
		case 2: case 6: c = 0xff44aaff; break;
		case 3: case 7: c = 0xffffffff; break;
		case 0: case 4: c = 0xffff44ff; break;
		}
		return c;
	}

	/**
	 * Values 1 to 7 scale RGB by ever smaller factors, from 0xee down to 0x22, and add 0x11. Value
	 * 0 clears the filter; any other value leaves the current filter in place.
	 */
	void setFadeInFilter(int fadeIn, Paint paint) {
		switch (fadeIn) {
		case 0: paint.setColorFilter(null); break;
		case 1: paint.setColorFilter(new LightingColorFilter(0xffeeeeee, 0xff111111)); break;
		case 2: paint.setColorFilter(new LightingColorFilter(0xffcccccc, 0xff111111)); break;
		case 3: paint.setColorFilter(new LightingColorFilter(0xffaaaaaa, 0xff111111)); break;
		case 4: paint.setColorFilter(new LightingColorFilter(0xff888888, 0xff111111)); break;
		case 5: paint.setColorFilter(new LightingColorFilter(0xff666666, 0xff111111)); break;
		case 6: paint.setColorFilter(new LightingColorFilter(0xff444444, 0xff111111)); break;
		case 7: paint.setColorFilter(new LightingColorFilter(0xff222222, 0xff111111)); break;
		}
	}
}
