/*
 * Spawns a wave of enemies that all follow one route. In init, type picks both the route builder
 * and the spawn interval dist. Every dist ticks, tick adds one enemy with its own PathMovement
 * over the same path list and counts it in added. Apart from the base counters, only type is
 * written to XML, and the XML constructor rebuilds the route and interval from it.
 */
package com.quavevel.android.wavedefence.game.tree;

import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wavedefence.game.move.PathMovement;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class PathWaveNode extends WaveNode {

	public static final String NODE_NAME = "pathWave";

	public static final int SPIRA = 0;
	public static final int STAR = 1;
	public static final int SMLSQRS = 2;
	public static final int SNAKE1 = 3;
	public static final int SMLCIRCLE = 4;
	public static final int LINES = 5;

	/**
	 * Enters at (-110, 75) and circles once through points about 90 out. It then makes a narrower
	 * loop through (0, 45) and (0, -45) and ends at (0, 90).
	 */
	private void pathSpiral() {
		path = new ArrayList<GEPoint>();

		path.add(new GEPoint(-110, 75));
		path.add(new GEPoint(0, 90));
		path.add(new GEPoint(50, 75));
		path.add(new GEPoint(90, 0));
		path.add(new GEPoint(50, -75));
		path.add(new GEPoint(0, -90));
		path.add(new GEPoint(-50, -75));
		path.add(new GEPoint(-90, 0));
		path.add(new GEPoint(0, 45));
		path.add(new GEPoint(90, 0));
		path.add(new GEPoint(0, -45));
		path.add(new GEPoint(-90, 0));
		path.add(new GEPoint(0, 90));
	}

	/**
	 * Enters at (110, -75) and alternates between inner points 20 from the centre and outer
	 * corners at 90, tracing a four-pointed star before leaving towards (0, -90).
	 */
	private void pathStar() {
		path = new ArrayList<GEPoint>();

		path.add(new GEPoint(110, -75));
		path.add(new GEPoint(00, -20));
		path.add(new GEPoint(-90, -90));
		path.add(new GEPoint(-20, 00));
		path.add(new GEPoint(-90, 90));
		path.add(new GEPoint(0, 20));
		path.add(new GEPoint(90, 90));
		path.add(new GEPoint(20, 0));
		path.add(new GEPoint(90, -90));
		path.add(new GEPoint(00, -20));
		path.add(new GEPoint(0, -90));
	}

	/**
	 * Enters from (90, -110) and traces a box between y -76 and -10 on the right, then crosses to
	 * trace one between y 20 and 86 on the left.
	 */
	private void pathSmallSqrs() {
		path = new ArrayList<GEPoint>();

		path.add(new GEPoint(90, -110));
		path.add(new GEPoint(90, -10));
		path.add(new GEPoint(10, -11));
		path.add(new GEPoint(10, -75));
		path.add(new GEPoint(90, -76));
		path.add(new GEPoint(90, 85));
		path.add(new GEPoint(-90, 86));
		path.add(new GEPoint(-90, 20));
		path.add(new GEPoint(-10, 21));
		path.add(new GEPoint(-10, 85));
		path.add(new GEPoint(-90, 86));
	}

	/**
	 * Zigzags between x -90 and 90 in rows 10 apart, from y -70 down to -20, then stops at (0,
	 * -19).
	 */
	private void pathSnake1() {
		path = new ArrayList<GEPoint>();

		path.add(new GEPoint(-110, -70));
		path.add(new GEPoint(90, -69));
		path.add(new GEPoint(90, -60));
		path.add(new GEPoint(-90, -59));
		path.add(new GEPoint(-90, -50));
		path.add(new GEPoint(90, -49));
		path.add(new GEPoint(90, -40));
		path.add(new GEPoint(-90, -39));
		path.add(new GEPoint(-90, -30));
		path.add(new GEPoint(90, -29));
		path.add(new GEPoint(90, -20));
		path.add(new GEPoint(0, -19));
	}

	/**
	 * After a lead-in from (110, 90) through (-30, 50), it goes round the same twelve-point ring
	 * centred near (-41, -41) twice, then four more points.
	 */
	private void pathSmlCircle() {
		path = new ArrayList<GEPoint>();

		path.add(new GEPoint(110, 90));
		path.add(new GEPoint(-30, 50));
		path.add(new GEPoint(-90, -39));
		path.add(new GEPoint(-83, -60));
		path.add(new GEPoint(-60, -83));
		path.add(new GEPoint(-39, -90));
		path.add(new GEPoint(-18, -83));
		path.add(new GEPoint(1, -60));

		path.add(new GEPoint(8, -39));
		path.add(new GEPoint(1, -18));
		path.add(new GEPoint(-18, 1));
		path.add(new GEPoint(-39, 8));
		path.add(new GEPoint(-60, 1));
		path.add(new GEPoint(-83, -18));
		path.add(new GEPoint(-90, -39));
		path.add(new GEPoint(-83, -60));
		path.add(new GEPoint(-60, -83));
		path.add(new GEPoint(-39, -90));
		path.add(new GEPoint(-18, -83));
		path.add(new GEPoint(1, -60));
		path.add(new GEPoint(8, -39));
		path.add(new GEPoint(1, -18));
		path.add(new GEPoint(-18, 1));
		path.add(new GEPoint(-39, 8));
		path.add(new GEPoint(-60, 1));
		path.add(new GEPoint(-83, -18));
		path.add(new GEPoint(-90, -39));
		path.add(new GEPoint(-83, -60));
		path.add(new GEPoint(-60, -83));
		path.add(new GEPoint(-39, -90));
	}

	/**
	 * Four horizontal sweeps, at y about -70, 50, 0 and 70; the last stops at x -75.
	 */
	private void pathLines() {
		path = new ArrayList<GEPoint>();

		path.add(new GEPoint(-110, -70));
		path.add(new GEPoint(110, -69));
		path.add(new GEPoint(110, 50));
		path.add(new GEPoint(-110, 49));
		path.add(new GEPoint(-110, 00));
		path.add(new GEPoint(110, -1));
		path.add(new GEPoint(110, 70));
		path.add(new GEPoint(-75, 69));
	}

	/**
	 * The same list is passed to every enemy of the wave. init builds it and it is not written to
	 * XML.
	 */
	private ArrayList<GEPoint> path;

	int dist;
	/**
	 * Both constructors overwrite this SPIRA default.
	 */
	int type = SPIRA;

	/**
	 * Restores a saved wave: the base constructor reads the counters, then type drives init to
	 * rebuild path and dist.
	 */
	public PathWaveNode(Node root) {
		super(root);
		type = Util.getAttrAsInt(root, "type");
		init();
	}

	/**
	 * New wave; bonus is set when level is a multiple of 8, for example 8 or 24, but not 12.
	 */
	public PathWaveNode(int level, int type, int maxAdded) {
		super(level, maxAdded);
		bonus = (level%8==0) ? true : false;
		this.type = type;
		init();
	}

	private void init() {
		switch (type) {
		case SPIRA:
			dist = 24;
			pathSpiral();
			break;
		case STAR:
			dist = 24;
			pathStar();
			break;
		case SMLSQRS:
			dist = 24;
			pathSmallSqrs();
			break;
		case SNAKE1:
			dist = 12;
			pathSnake1();
			break;
		case SMLCIRCLE:
			dist = 18;
			pathSmlCircle();
			break;
		case LINES:
			dist = 15;
			pathLines();
			break;
		}
	}

	@Override
	public void writeXML(StringBuffer buf) {
		// An exhausted wave writes nothing, so it is not recreated on load.
		if (!isExausted()) {
			buf.append("<"+PathWaveNode.NODE_NAME);
			writeXMLAttrs(buf);
			buf.append("/>");
		}
	}

	@Override
	public void writeXMLAttrs(StringBuffer buf) {
		Util.writeXMLAttr(buf, "type", type);
		super.writeXMLAttrs(buf);
	}

	@Override
	public void tick(List<TreeNode> safeChildren) {
		tick++;
		
		// With SNAKE1 (dist 12), a fresh wave spawns on ticks 12, 24, 36 and so on; a restored
		// wave continues from its saved tick.
		if (tick % dist == 0) {
			PathMovement m;
			// On a bonus wave only the last spawn, when added equals maxAdded - 1, is a
			// BonusEnemyNode.
			if (bonus && maxAdded-1 == added) {
				m = new PathMovement(path, 1.1);
				getGod().addChild(new BonusEnemyNode(level, m));
			} else {
				m = new PathMovement(path, 1.1);
				getGod().addChild(getBasicEnemy(level, m));
			}
			
			getGod().sortChildren();
			// Counts every spawn; reaching maxAdded makes the wave exhausted.
			added++;

		}

	}

}
