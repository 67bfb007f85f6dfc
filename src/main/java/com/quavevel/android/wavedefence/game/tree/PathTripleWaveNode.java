/*
 * Spawns a wave of enemies along three parallel routes, taking them in turn. The constructor picks
 * a route set by type and builds pathA, pathB and pathC. Every dist ticks, tick hands the next
 * path, in A, B, C order, to a new PathMovement, adds an enemy to the node returned by getGod, and
 * counts the spawn in added. The rotation index alt and type are written to XML with the base
 * counters. The XML constructor reads them back and rebuilds the paths, so a restored wave carries
 * on with the route it would have used next.
 */
package com.quavevel.android.wavedefence.game.tree;

import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wavedefence.game.move.PathMovement;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class PathTripleWaveNode extends WaveNode {

	public static final String NODE_NAME = "pathTripleWave";

	/**
	 * Values for type, mapped in init to one of the three route builders; each of them sets a
	 * spawn interval of 10 ticks.
	 */
	public static final int VERT = 1;
	public static final int LINES = 2;
	public static final int LINESDIAG = 3;
	
	/**
	 * Index of the path the next spawn uses: 0 for pathA, 1 for pathB, 2 for pathC. It is saved to
	 * XML, so a restored wave keeps its place in the rotation.
	 */
	int alt = 0;

	/**
	 * Three vertical routes at x -65, 0 and 65: each starts at y -110, then swings between y 100
	 * and -100 four times, ending at -100.
	 */
	void pathVert() {
		int left = -65;
		int center = 0;
		int right = 65;

		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(center, -110));
		pathA.add(new GEPoint(center, 100));
		pathA.add(new GEPoint(center, -100));
		pathA.add(new GEPoint(center, 100));
		pathA.add(new GEPoint(center, -100));
		pathA.add(new GEPoint(center, 100));
		pathA.add(new GEPoint(center, -100));
		pathA.add(new GEPoint(center, 100));
		pathA.add(new GEPoint(center, -100));

		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(left, -110));
		pathB.add(new GEPoint(left, 100));
		pathB.add(new GEPoint(left, -100));
		pathB.add(new GEPoint(left, 100));
		pathB.add(new GEPoint(left, -100));
		pathB.add(new GEPoint(left, 100));
		pathB.add(new GEPoint(left, -100));
		pathB.add(new GEPoint(left, 100));
		pathB.add(new GEPoint(left, -100));

		pathC = new ArrayList<GEPoint>();
		pathC.add(new GEPoint(right, -110));
		pathC.add(new GEPoint(right, 100));
		pathC.add(new GEPoint(right, -100));
		pathC.add(new GEPoint(right, 100));
		pathC.add(new GEPoint(right, -100));
		pathC.add(new GEPoint(right, 100));
		pathC.add(new GEPoint(right, -100));
		pathC.add(new GEPoint(right, 100));
		pathC.add(new GEPoint(right, -100));
	}

	/**
	 * Three horizontal zigzags: pathA sweeps across the band y -70 to -19, pathB stays near y 0,
	 * and pathC mirrors pathA across y 0. Each ends at x -75 or 75 rather than at the far side.
	 */
	private void pathLines() {
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(-110, -70));
		pathA.add(new GEPoint(110, -69));
		pathA.add(new GEPoint(110, -50));
		pathA.add(new GEPoint(-110, -49));
		pathA.add(new GEPoint(-110, -20));
		pathA.add(new GEPoint(110, -19));
		pathA.add(new GEPoint(110, -30));
		pathA.add(new GEPoint(-75, -29));


		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(110, 1));
		pathB.add(new GEPoint(-110, 0));
		pathB.add(new GEPoint(-110, -1));
		pathB.add(new GEPoint(110, 0));
		pathB.add(new GEPoint(110, 1));
		pathB.add(new GEPoint(-110, 0));
		pathB.add(new GEPoint(-110, -1));
		pathB.add(new GEPoint(75, 0));

		pathC = new ArrayList<GEPoint>();
		pathC.add(new GEPoint(-110, 70));
		pathC.add(new GEPoint(110, 69));
		pathC.add(new GEPoint(110, 50));
		pathC.add(new GEPoint(-110, 49));
		pathC.add(new GEPoint(-110, 20));
		pathC.add(new GEPoint(110, 19));
		pathC.add(new GEPoint(110, 30));
		pathC.add(new GEPoint(-75, 29));
	}
	
	/**
	 * Same start and end points as pathLines, but the sweeps run diagonally: pathA first goes from
	 * (-110, -70) to (110, 69), while pathC's first leg runs the opposite way.
	 */
	private void pathLinesDiag() {
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(-110, -70));
		pathA.add(new GEPoint(110, 69));
		pathA.add(new GEPoint(110, -50));
		pathA.add(new GEPoint(-110, 49));
		pathA.add(new GEPoint(-110, -20));
		pathA.add(new GEPoint(110, 19));
		pathA.add(new GEPoint(110, -30));
		pathA.add(new GEPoint(-75, 29));


		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(110, 1));
		pathB.add(new GEPoint(-110, 0));
		pathB.add(new GEPoint(-110, -1));
		pathB.add(new GEPoint(110, 20));
		pathB.add(new GEPoint(110, -80));
		pathB.add(new GEPoint(-110, 40));
		pathB.add(new GEPoint(-110, -10));
		pathB.add(new GEPoint(75, 0));

		pathC = new ArrayList<GEPoint>();
		pathC.add(new GEPoint(-110, 70));
		pathC.add(new GEPoint(110, -69));
		pathC.add(new GEPoint(110, -50));
		pathC.add(new GEPoint(-110, 49));
		pathC.add(new GEPoint(-110, -20));
		pathC.add(new GEPoint(110, 19));
		pathC.add(new GEPoint(110, -30));
		pathC.add(new GEPoint(-75, 29));
	}

	/**
	 * Built by init and never written to XML, so they exist only once init has run from type.
	 */
	private ArrayList<GEPoint> pathA;
	private ArrayList<GEPoint> pathB;
	private ArrayList<GEPoint> pathC;
	

	/**
	 * Ticks between spawns, set by init from type.
	 */
	int dist;
	int type;

	/**
	 * Restores a saved wave: the base constructor reads the counters, then type and alt are read
	 * so init can rebuild the same routes and spawning resumes on the saved path index.
	 */
	public PathTripleWaveNode(Node root) {
		super(root);
		type = Util.getAttrAsInt(root, "type");
		alt = Util.getAttrAsInt(root, "alt");
		init();
	}

	/**
	 * Starts a new wave with alt at 0, so the first enemy takes pathA. bonus is set when level is
	 * a multiple of 8, so level 16 gets a bonus enemy and level 12 does not.
	 */
	public PathTripleWaveNode(int level, int type, int maxAdded) {
		super(level, maxAdded);
		bonus = (level%8==0) ? true : false;
		this.type = type;
		init();
	}

	private void init() {
		switch (type) {
		case VERT:
			dist = 10;
			pathVert();
			break;
		case LINES:
			dist = 10;
			pathLines();
			break;
		case LINESDIAG:
			dist = 10;
			pathLinesDiag();
			break;
		}
	}

	@Override
	public void writeXML(StringBuffer buf) {
		// An exhausted wave writes nothing, so it is not recreated when the state is loaded.
		if (!isExausted()) {
			buf.append("<"+PathTripleWaveNode.NODE_NAME);
			writeXMLAttrs(buf);
			buf.append("/>");
		}
	}

	@Override
	public void writeXMLAttrs(StringBuffer buf) {
		// The XML constructor reads type and alt back by these names.
		Util.writeXMLAttr(buf, "type", type);
		Util.writeXMLAttr(buf, "alt", alt);
		super.writeXMLAttrs(buf);
	}

	@Override
	public void tick(List<TreeNode> safeChildren) {
		// tick is incremented before the check, so with dist 10 a fresh wave spawns on ticks 10,
		// 20, 30 and so on.
		tick++;

		if (tick % dist == 0) {
			PathMovement m;

			ArrayList<GEPoint> path = null;

			if (alt==0)
				path = pathA;
			if (alt==1)
				path = pathB;
			if (alt==2)
				path = pathC;
			
			// Advances only after the path is picked, cycling 0, 1, 2, 0, so spawns go A, B, C, A.
			alt = (alt+1)%3;

			// On a bonus wave the last spawn is a BonusEnemyNode: with maxAdded 20 that happens
			// when added is 19, the twentieth enemy.
			if (bonus && maxAdded-1 == added) {
				m = new PathMovement(path, 1.1);
				getGod().addChild(new BonusEnemyNode(level, m));
			} else {
				m = new PathMovement(path, 1.1);
				getGod().addChild(getBasicEnemy(level, m));
			}
				
			getGod().sortChildren();
			// Counts bonus and basic spawns alike; once it reaches maxAdded, isExausted reports
			// true.
			added++;

		}

	}

}
