package com.quavevel.android.wavedefence.game.tree;

import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.SaveStateAware;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wavedefence.game.GameRoot;
import com.quavevel.android.wavedefence.game.move.DirectMovement;
import com.quavevel.android.wavedefence.game.rend.BaseRenderer;

import java.util.List;

import org.w3c.dom.Node;

/**
 * Represents the base that the player controls
 */
public class BaseNode extends PhysicalNode implements SaveStateAware {
	public static final short Strategy_CLOSE = 0;
	public static final short Strategy_HARD = 1;
	public static final short Strategy_WEAK = 2;
	public static final short Strategy_FAST = 3;
	public static final int CLOAK_TIME = 90;
	
	public static final String NODE_NAME = "base";
	
	private DirectMovement move = null;
	
	private int speed = 60;
	private int rate = 35;
	private int range = 48;
	private long damage = 50;
	private int chain = 0;
	private int slowdown = 0;
	private int rateup_num = 0;
	private long speed_upcost = 200;
	private long rate_upcost = 200;
	private long range_upcost = 200;
	private long damage_upcost = 200;
	private long chain_upcost = 200;
	
	private long speed_upnum = 0;
	private long range_upnum = 0;
	private long damage_upnum = 0;
	private long chain_upnum = 0;
	private short strategy = Strategy_CLOSE;
	
	private int cloak = 0;
	
	private long tick = 0;
	
	public BaseNode() {
		super (new GEPoint(0,0));
		
		this.setRendable(new BaseRenderer(this));
	}
	
	/**
	 * Construct BaseNode from a XML DOM node
	 * 
	 * @param n The XML DOM node
	 */
	public BaseNode(Node n) {
		super(n);
		
		this.speed = Util.getAttrAsInt(n, "speed");
		this.rate = Util.getAttrAsInt(n, "rate");
		this.range = Util.getAttrAsInt(n, "range");
		this.damage = Util.getAttrAsLong(n, "damage");
		this.chain = Util.getAttrAsInt(n, "chain");
		this.slowdown = Util.getAttrAsInt(n, "slowdown");
		this.rateup_num = Util.getAttrAsInt(n, "rateup_num");
		this.speed_upcost = Util.getAttrAsLong(n, "speed_upcost");
		this.rate_upcost = Util.getAttrAsLong(n, "rate_upcost");
		this.range_upcost = Util.getAttrAsLong(n, "range_upcost");
		this.damage_upcost = Util.getAttrAsLong(n, "damage_upcost");
		this.chain_upcost = Util.getAttrAsLong(n, "chain_upcost");
		
		this.speed_upnum = Util.getAttrAsLong(n, "speed_upnum");
		this.range_upnum = Util.getAttrAsLong(n, "range_upnum");
		this.damage_upnum = Util.getAttrAsLong(n, "damage_upnum");
		this.chain_upnum = Util.getAttrAsLong(n, "chain_upnum");
		this.strategy = Util.getAttrAsShort(n, "strategy");
		
		// If reading fails, cloak keeps its default of 0, so the base loads uncloaked.
		try { this.cloak = Util.getAttrAsInt(n, "cloak"); } catch (Exception ex) {/* cloak attribute may be missing */}
		
		this.setRendable(new BaseRenderer(this));
	}
	
	/**
	 * Write this node to XML persistence
	 */
	public void writeXML(StringBuffer buf) {
		buf.append("<" + BaseNode.NODE_NAME);
		this.writeXMLAttrs(buf);
		buf.append(">");
		
		super.writeXML(buf);
		
		buf.append("</" + BaseNode.NODE_NAME + ">");
	}
	
	/**
	 * Write this node's attributes
	 */
	public void writeXMLAttrs(StringBuffer buf) {
		Util.writeXMLAttr(buf, "speed", this.speed);
		Util.writeXMLAttr(buf, "rate", this.rate);
		Util.writeXMLAttr(buf, "range", this.range);
		Util.writeXMLAttr(buf, "damage", this.damage);
		Util.writeXMLAttr(buf, "chain", this.chain);
		Util.writeXMLAttr(buf, "slowdown", this.slowdown);
		Util.writeXMLAttr(buf, "rateup_num", this.rateup_num);
		Util.writeXMLAttr(buf, "speed_upcost", this.speed_upcost);
		Util.writeXMLAttr(buf, "rate_upcost", this.rate_upcost);
		Util.writeXMLAttr(buf, "range_upcost", this.range_upcost);
		Util.writeXMLAttr(buf, "damage_upcost", this.damage_upcost);
		Util.writeXMLAttr(buf, "chain_upcost", this.chain_upcost);
		
		Util.writeXMLAttr(buf, "speed_upnum", this.speed_upnum);
		Util.writeXMLAttr(buf, "range_upnum", this.range_upnum);
		Util.writeXMLAttr(buf, "damage_upnum", this.damage_upnum);
		Util.writeXMLAttr(buf, "chain_upnum", this.chain_upnum);
		Util.writeXMLAttr(buf, "strategy", this.strategy);
		Util.writeXMLAttr(buf, "cloak", this.cloak);
		
		super.writeXMLAttrs(buf);
	}

	public float getRadius() {
		return 9f;
	}
	
	public float getDiveDist() {
		return 14f;
	}
	
	public float getHitDist() {
		return 7f;
	}

	public int getLoop() {
		return 1;
	}

	
	/**
	 * Get the cost for upgrading the base's damage output
	 * 
	 * @return The cost of upgrading damage
	 */
	public long getUpgradeDamageCost() {
		return damage_upcost;
	}
	
	/**
	 * Upgrade the damage that the base can output
	 * 
	 * @return The increase in the bases damage output effective
	 */
	public long upgradeDamage() {
		long old = damage;
		
		
		if (damage_upnum < 6) {
			// The compound assignment truncates back to long. The first 6 upgrades multiply by
			// 1.5, the next 10 by 1.666, and later ones by 1.75. For example, 50 becomes 75, then
			// 112.
			damage *= 1.5;
		} else if (damage_upnum < 16) {
			damage *= 1.666;
		} else {
			damage *= 1.75;
		}

			
		// The cost is truncated too: 200, 300, 450, 675.
		damage_upcost *= 1.5;
		
		damage_upnum++;
		
		return damage - old;
	}
	
	/**
	 * Downgrade the damage that the base can output
	 * 
	 * @return The decrease in the bases damage output effective
	 */
	public long downgradeDamage() {
		long old = damage;
		
		// Each downgrade removes about 8%, truncated. For example, 50 becomes 46 and returns 4.
		// Any damage of 1 drops to 0, and 0 stays 0.
		damage *= 0.92;
		
		return old - damage;
	}
	
	/**
	 * Get cost to upgrade range of base
	 * @return Cost to upgrade range
	 */
	public long getUpgradeRangeCost() {
		return range_upcost;
	}
	
	/**
	 * Upgrade the range of the base
	 * 
	 * @return The increase of the range of the base effective
	 */
	public int upgradeRange() {
		range += 8;
		
		if (range_upnum < 6) {
			// The first 6 upgrades raise the cost by 1.334 and later ones by 1.5. For example, 200
			// becomes 266.
			range_upcost *= 1.334;
		} else {
			range_upcost *= 1.5;
		}

		
		
		range_upnum++;
		
		return 8;
	}
	
	/**
	 * Downgrade the range of the base
	 * 
	 * @return The decrease of the range of the base effective 
	 */
	public int downgradeRange() {
		// Range only shrinks while above 16. The upgrade step of 8 and the downgrade step of 2
		// keep the default 48 even, so it stops at 16.
		if (range <= 16) {
			return 0;
		}
		
		range -= 2;
		
		return 2;
	}
	
	public long getUpgradeSpeedCost() {
		return speed_upcost;
	}
	
	public int upgradeSpeed() {
		speed += 20;
		
		if (speed_upnum < 6) {
			speed_upcost *= 1.334;
		} else {
			speed_upcost *= 1.5;
		}
		
		speed_upnum++;
		
		return 20;
	}
	
	public int downgradeSpeed() {
		// Only exactly 0 stops the decrease. Starting from 60 with steps of +20 and -5, speed
		// stays a multiple of 5.
		if (speed == 0) {
			return 0;
		}
		
		speed -= 5;
		
		return 5;
	}
	
	public long getUpgradeRateCost() {
		return rate_upcost;
	}
	
	public int upgradeRate() {
		// At the minimum rate nothing changes, not even cost or count, and -1 is returned.
		if (rate == 1) {
			return -1;
		}
		
		int up = 3;
		
		// Upgrades 0–7 cut 3 ticks, 8–15 cut 2, and later ones cut 1. For example, 35 becomes 32.
		if (rateup_num > 15) {
			up = 1;
		} else if (rateup_num > 7) {
			up = 2;
		}
		
		rate -= up;
		
		// Rate never falls below 1. The returned value is the step, not the actual change, so rate
		// 2 returns 3 yet ends at 1.
		if (rate < 1) {
			rate = 1;
		}
		
		// Cost grows by 1.5 for the first 8 and after the 22nd upgrade, and by 1.334 in between.
		if(rateup_num < 8 || rateup_num > 21) {
			rate_upcost *= 1.5;
		} else {
			rate_upcost *= 1.334;
		}

		
		rateup_num++;
		
		return up;
	}
	
	public int downgradeRate() {
		// Rate has no upper bound here.
		rate++;
		return 1;
	}
	
	public long getUpgradeChainCost() {
		return chain_upcost;
	}
	
	public void upgradeChain() {
		chain++;
		
		// Cost grows by 1.5 from the 5th to the 13th upgrade, and by 1.334 before and after.
		if (chain_upnum >= 4 && chain_upnum <= 12) {
			chain_upcost *= 1.5;
		} else {
			chain_upcost *= 1.334;
		}
								
		chain_upnum++;
	}
	
	public void setStrategy(short strat) {
		strategy = strat;
	}
	
	public short getStrategy() {
		return strategy;
	}
	
	/**
	 * Get speed of base
	 * 
	 * @return Base speed
	 */
	public int getSpeed() {
		return speed;
	}
	
	/**
	 * Get number of ticks between Bullet shots.
	 * 
	 * @return  rate
	 */
	public int getRate() {
		return rate;
	}
	
	/**
	 * Get range of base
	 * 
	 * @return Base range
	 */
	public int getRange() {
		// The range power scales range by 1.5, truncated, so 48 becomes 72. getGod() must be a
		// GameRoot.
		if (((GameRoot)this.getGod()).getCurrentPower() == GameRoot.Power_RANGE) {
			return (int)(this.range * 1.5);
		}
		return range;
	}
	
	/**
	 * Get damage of Bullets
	 * 
	 * @return Damage of bullets
	 */
	public long getDamage() {
		return damage;
	}
	
	/**
	 * Get number of chain rebounds of bullet
	 * 
	 * @return Bullet chain rebounds
	 */
	public int getChain() {
		return chain;
	}
	
	/**
	 * Get overall slowdown for the base
	 * 
	 * @return Base slowdown
	 */
	public int getSlowdown() {
		return slowdown;
	}

	/**
	 * Get cost of upgrading the slow down level of the base
	 * 
	 * @return Cost to upgrade slow down
	 */
	public long getUpgradeSlowdownLevelCost() {
		return 0;
	}
	
	/**
	 * Upgrade the slowdown level of the base
	 */
	public void upgradeSlowdownLevel() {
	}
	
	
	public GEPoint getMoveTo() {
		return move != null ? move.getDest() : null;
	}
	
	/**
	 * Start moving the base towards the given point
	 * 
	 * @param p Destination point
	 */
	public void setMoveTo(GEPoint p) {
		// The speed is divided by 100, so 60 gives a step of 0.6. This replaces any movement in
		// progress.
		move = new DirectMovement(this.getPoint(), p, this.getSpeed() / 100f);
	}
	
	public long getSpeed_upnum() {
		return speed_upnum;
	}

	public long getRange_upnum() {
		return range_upnum;
	}

	public long getDamage_upnum() {
		return damage_upnum;
	}

	public long getChain_upnum() {
		return chain_upnum;
	}
	
	/**
	 * Process a single frame update
	 */
	public synchronized void tick(List<TreeNode> safeChildren) {
		// The shot counter is frozen while cloaked, so the base does not fire then.
		if (!this.isCloak()) {
			tick++;
		}
		// A shot fires once the counter reaches rate, then the count restarts.
		if (tick >= this.getRate()) {
			((GameRoot)getGod()).fire(this);
			tick = 0;
		}
		doMove();
		
		// A cloaked tick moves twice, doubling the travel speed for CLOAK_TIME ticks.
		if (cloak > 0) {
			cloak--;
			this.doMove();
		}
		
		super.tick(safeChildren);
	}
	
	/**
	 * Move the base
	 */
	private void doMove() {
		if (move != null) {
			move.move(0);
			this.setPoint(move.getPos());
			// Dropping a finished movement makes getMoveTo return null.
			if (move.isDone()) {
				move = null;
			}
		}
	}
	
	/**
	 * Turns on the cloak for CLOAK_TIME ticks
	 */
	public void setCloak() {
		// Calling this while cloaked restarts the full 90 ticks rather than adding to them.
		cloak = CLOAK_TIME;
	}
	
	/**
	 * Is the base cloaked
	 * 
	 * @return TRUE if yes, FALSE otherwise
	 */
	public boolean isCloak() {
		return cloak > 0;
	}
	
}
