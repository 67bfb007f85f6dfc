package com.quavevel.android.wavedefence.game.rend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.game.tree.BonusEnemyNode;

/**
 * Renderer that draws power-up enemy.<br/>
 * They are drawn in solid colors with a symbol in the centre to represent the
 * power-up.
 */
public class BonusEnemyRenderer extends EnemyRenderer {
	/**
	 * -1 means not yet computed. Both values are filled on the first draw.
	 */
	float ssize = -1;
	float off = -1;

	/**
	 * Construct a BonusEnemyRenderer object for the given node.
	 */
	public BonusEnemyRenderer(BonusEnemyNode node) {
		super(node);
	}

	public void draw(Canvas canvas, Paint paint) {

		BonusEnemyNode n = (BonusEnemyNode)node;
		if (n.getPoint() == null)
			return;

		float myx = n.getPoint().getDevX();
		float myy = n.getPoint().getDevY();
		paint.setColor(0xff11eeee);
		paint.setStyle(Style.FILL);

		if (ssize == -1) {
			ssize  = GEPoint.scale(4);
			off = GEPoint.scale(2.5f);
		}
		// The disc is one pixel larger than ssize on every side.
		RectF rect = new RectF(myx-1-ssize, myy-1-ssize, myx+1+ssize, myy+1+ssize);
		canvas.drawOval(rect, paint);

		paint.setColor(0xff222222);
		paint.setTextSize(GEPoint.scale(8));
		paint.setFakeBoldText(true);
		// The symbol's baseline is offset down-left by off so the glyph sits roughly on the
		// centre.
		canvas.drawText(getSymbol(n.getBonus()), myx-off, myy+off, paint);

		super.draw(canvas, paint);
	}

	/**
	 * Returns null for any bonus value other than the three Bonus_ values.
	 */
	private String getSymbol(short bonus) {
		String s = null;
		switch (bonus) {
		case BonusEnemyNode.Bonus_SCORE: s = "S"; break;
		case BonusEnemyNode.Bonus_INTEREST: s = "%"; break;
		case BonusEnemyNode.Bonus_LIVES: s = "L"; break;
		}
		return s;
	}
}
