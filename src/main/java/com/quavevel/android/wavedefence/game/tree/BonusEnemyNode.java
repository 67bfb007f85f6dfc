/*
 * An enemy that carries a score, interest or lives bonus and has half again the hit points of a
 * plain enemy of its level. New enemies pick the bonus from their level, while saved ones read it
 * back from the bonus XML attribute; writeXML stores it with the other attributes unless the enemy
 * is exhausted.
 */
package com.quavevel.android.wavedefence.game.tree;

import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wavedefence.game.move.Movement;
import com.quavevel.android.wavedefence.game.rend.BonusEnemyRenderer;

import java.util.Random;

import org.w3c.dom.Node;

public class BonusEnemyNode extends EnemyNode {
	
	public static final short Bonus_SCORE = 1;
	public static final short Bonus_INTEREST = 2;
	public static final short Bonus_LIVES = 3;
	
	/**
	 * Indexed by the Bonus_ constants, so index 0 matches no bonus.
	 */
	public static final String[] BonusStrings = {"", "Score", "Interest", "Lives" };
	public static final String NODE_NAME = "bonusEnemy";
	
	private Random r = new Random();
	/**
	 * Zero means no bonus; the level constructor always replaces it through calcBonus.
	 */
	private short bonus = 0;
	
	public BonusEnemyNode(int level, Movement move) {
		super(level, move);
		
		this.calcBonus(level);
		
		this.setRendable(new BonusEnemyRenderer(this));
	}
	
	public BonusEnemyNode(Node n) {
		super(n);
		
		this.bonus = Util.getAttrAsShort(n, "bonus");
		
		this.setRendable(new BonusEnemyRenderer(this));
	}

	@Override
	public void writeXML(StringBuffer buf) {
		if (!(this.isExausted())) {
			buf.append("<" + NODE_NAME);
			this.writeXMLAttrs(buf);
			buf.append(">");
			super.writeXML(buf);
			buf.append("</" + NODE_NAME + ">");
		}
	}
	
	public void writeXMLAttrs(StringBuffer buf) {
		Util.writeXMLAttr(buf, "bonus", this.bonus);
		
		super.writeXMLAttrs(buf);
	}
	
	private void calcBonus(int level) {
		
		// Levels 8 to 80 in steps of eight get a fixed bonus, repeating score, interest, lives,
		// interest; any other level, such as 10, gets score or lives with even odds and never
		// interest.
		switch (level) {
			case 8:      bonus = Bonus_SCORE; break;
			case 16:     bonus = Bonus_INTEREST; break;
			case 24:     bonus = Bonus_LIVES; break;
			case 32:     bonus = Bonus_INTEREST; break;
			case 40:     bonus = Bonus_SCORE; break;
			case 48:     bonus = Bonus_INTEREST; break;
			case 56:     bonus = Bonus_LIVES; break;
			case 64:     bonus = Bonus_INTEREST; break;
			case 72:     bonus = Bonus_SCORE; break;
			case 80:     bonus = Bonus_INTEREST; break;
			default:	if (r.nextFloat() < 0.5f) {
							bonus = Bonus_SCORE;
							break;
						} else {
							bonus = Bonus_LIVES;
							break;
						}
		}
	}
	
	public short getBonus() {
		return bonus;
	}
	
	@Override
	public long calcHp() {
		// The product is truncated, so 101 base hit points give 151.
		return (long)(super.calcHp() * 1.5f);
	}

}
