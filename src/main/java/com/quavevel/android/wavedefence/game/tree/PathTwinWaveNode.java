/*
 * Builds a wave that spawns enemies in pairs along two mirrored or interleaved waypoint paths,
 * picked by an integer pattern code. Either constructor stores the code and then calls init, which
 * builds the pathA/pathB lists and sets the spawn interval dist and the releaseTogether flag. On
 * each tick the counter inherited from WaveNode advances. Every dist ticks, tick adds one or two
 * enemies to the root node returned by getGod(), switching between the two paths through the alt
 * flag. writeXML saves type and alt, so a reloaded node rebuilds the same paths and resumes on the
 * same side.
 */
package com.quavevel.android.wavedefence.game.tree;

import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wavedefence.game.move.PathMovement;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A wave that feeds enemies onto two paths; the level, the added/maxAdded counters, bonus and the
 * tick counter come from WaveNode.
 */
public class PathTwinWaveNode extends WaveNode {
	/**
	 * Element name that writeXML uses for this node's tag.
	 */
	public static final String NODE_NAME = "pathTwinWave";
	
	// data values
	private ArrayList<GEPoint> pathA;
	/**
	 * Waypoint lists built by the path methods; every enemy sent to one side gets the same list
	 * instance in its PathMovement.
	 */
	private ArrayList<GEPoint> pathB;
	/**
	 * Pattern code, one of the constants below; it is written to XML as an int and read back, so
	 * changing a constant's number changes which pattern saved data loads.
	 */
	int type;
	/**
	 * Side for the next spawn: true sends it along pathA, false along pathB; it flips after every
	 * spawn and is saved to XML.
	 */
	boolean alt;
	/**
	 * When true, each spawn step adds two enemies, one per path, instead of one.
	 */
	boolean releaseTogether = false;
	/**
	 * Ticks between spawn steps; set only by init, so a type that matches no case leaves it at 0.
	 */
	int dist;
	
	/**
	 * Pattern codes that init switches on; X2 reuses X's paths and only spawns more often.
	 */
	public final static int SPIRA = 0;
	public final static int VERT = 1;
	public final static int X = 2;
	public final static int SNAKES = 3;
	public final static int CIRCLES = 4;
	public final static int HEART = 5;
	public final static int DNA = 6;
	public final static int SMLCIRCLE = 7;
	public final static int X2 = 8;
	public final static int LINES = 9;
	public final static int SNAKES2 = 10;
	public final static int HEART2 = 11;
	public final static int DNA2 = 12;
	public final static int SNAKES3 = 13;
	public final static int CIRCLES2 = 14;
	
	/**
	 * Constuctor
	 * @param lvl
	 */
	public PathTwinWaveNode(int lvl, int type, int maxAdded) {
		// Builds a fresh wave whose first spawn goes to pathB because alt starts false.
		super(lvl, maxAdded);
		alt = false;
		// Every eighth level (8, 16, 24...) is a bonus wave whose last enemy is a BonusEnemyNode.
		bonus = (lvl % 8 == 0);
		this.type = type;
		init();
	}
	
	/**
	 * Constructor
	 * @param xmlNode
	 */
	public PathTwinWaveNode(Node xmlNode) {
		// Restores a saved wave; type and alt come from the attributes that writeXMLAttrs wrote.
		super(xmlNode);
		type = Util.getAttrAsInt(xmlNode, "type");
		alt = Util.getAttrAsBool(xmlNode, "alt");
		// dist, releaseTogether and the paths are not saved, so they are rebuilt here from type.
		init();
	}
	
	// define different paths we can use for enemies
	private void pathSpira() {
		// pathB is pathA mirrored in x: each point's x is negated, so the two enemies sweep the
		// same loops from opposite sides.
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(-110, 75));
		pathA.add(new GEPoint(0, 90));
		pathA.add(new GEPoint(50, 75));
		pathA.add(new GEPoint(90, 0));
		pathA.add(new GEPoint(50, -75));
		pathA.add(new GEPoint(0, -90));
		pathA.add(new GEPoint(-50, -75));
		pathA.add(new GEPoint(-90, 0));
		pathA.add(new GEPoint(0, 45));
		pathA.add(new GEPoint(90, 0));
		pathA.add(new GEPoint(0, -45));
		pathA.add(new GEPoint(-90, 0));
		pathA.add(new GEPoint(0, 90));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(110, 75));
		pathB.add(new GEPoint(0, 90));
		pathB.add(new GEPoint(-50, 75));
		pathB.add(new GEPoint(-90, 0));
		pathB.add(new GEPoint(-50, -75));
		pathB.add(new GEPoint(0, -90));
		pathB.add(new GEPoint(50, -75));
		pathB.add(new GEPoint(90, 0));
		pathB.add(new GEPoint(0, 45));
		pathB.add(new GEPoint(-90, 0));
		pathB.add(new GEPoint(0, -45));
		pathB.add(new GEPoint(90, 0));
		pathB.add(new GEPoint(0, 90));		
	}
	
	private void pathVert() {
		// Two vertical lanes at x = 50 and x = -50; enemies enter at y = -110 and bounce between y
		// = -100 and 100 five times.
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(50, -110));
		pathA.add(new GEPoint(50, 100));
		pathA.add(new GEPoint(50, -100));
		pathA.add(new GEPoint(50, 100));
		pathA.add(new GEPoint(50, -100));
		pathA.add(new GEPoint(50, 100));
		pathA.add(new GEPoint(50, -100));
		pathA.add(new GEPoint(50, 100));
		pathA.add(new GEPoint(50, -100));
		pathA.add(new GEPoint(50, 100));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(-50, -110));
		pathB.add(new GEPoint(-50, 100));
		pathB.add(new GEPoint(-50, -100));
		pathB.add(new GEPoint(-50, 100));
		pathB.add(new GEPoint(-50, -100));
		pathB.add(new GEPoint(-50, 100));
		pathB.add(new GEPoint(-50, -100));
		pathB.add(new GEPoint(-50, 100));
		pathB.add(new GEPoint(-50, -100));
		pathB.add(new GEPoint(-50, 100));
	}
	
	private void pathX() {
		// Two diagonals that cross at the centre; each path runs corner to corner twice.
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(-110, -110));
		pathA.add(new GEPoint(90, 90));
		pathA.add(new GEPoint(-90, -90));
		pathA.add(new GEPoint(90, 90));
		pathA.add(new GEPoint(-90, -90));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(110, -110));
		pathB.add(new GEPoint(-90, 90));
		pathB.add(new GEPoint(90, -90));
		pathB.add(new GEPoint(-90, 90));
		pathB.add(new GEPoint(90, -90));
	}
	
	private void pathSnakes() {
		// Four zigzag rows per side, each row 10 lower than the last; pathB mirrors pathA in x, so
		// the snakes meet near x = ±5.
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(-110, -70));
		pathA.add(new GEPoint(-5, -69));
		pathA.add(new GEPoint(-5, -60));
		pathA.add(new GEPoint(-90, -59));
		
		pathA.add(new GEPoint(-90, -50));
		pathA.add(new GEPoint(-5, -49));
		pathA.add(new GEPoint(-5, -40));
		pathA.add(new GEPoint(-90, -39));
		
		pathA.add(new GEPoint(-90, -30));
		pathA.add(new GEPoint(-5, -29));
		pathA.add(new GEPoint(-5, -20));
		pathA.add(new GEPoint(-90, -19));
		
		pathA.add(new GEPoint(-90, -10));
		pathA.add(new GEPoint(-5, -9));
		pathA.add(new GEPoint(-5, 0));
		pathA.add(new GEPoint(-90, 1));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(110, -70));
		pathB.add(new GEPoint(5, -69));
		pathB.add(new GEPoint(5, -60));
		pathB.add(new GEPoint(90, -59));
		
		pathB.add(new GEPoint(90, -50));
		pathB.add(new GEPoint(5, -49));
		pathB.add(new GEPoint(5, -40));
		pathB.add(new GEPoint(90, -39));
		
		pathB.add(new GEPoint(90, -30));
		pathB.add(new GEPoint(5, -29));
		pathB.add(new GEPoint(5, -20));
		pathB.add(new GEPoint(90, -19));
		
		pathB.add(new GEPoint(90, -10));
		pathB.add(new GEPoint(5, -9));
		pathB.add(new GEPoint(5, 0));
		pathB.add(new GEPoint(90, 1));
	}
	
	/**
	 * Square spirals that close in by 5 per corner, from 85 down to 55; pathB is pathA with both
	 * coordinates negated, for example (-110, 90) becomes (110, -90).
	 */
	private void pathCircles() {
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(-110, 90));
		pathA.add(new GEPoint(85, 85));
		pathA.add(new GEPoint(80, -80));
		pathA.add(new GEPoint(-75, -75));
		pathA.add(new GEPoint(-70, 70));
		pathA.add(new GEPoint(65, 65));
		pathA.add(new GEPoint(60, -60));
		pathA.add(new GEPoint(-55, -55));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(110, -90));
		pathB.add(new GEPoint(-85, -85));
		pathB.add(new GEPoint(-80, 80));
		pathB.add(new GEPoint(75, 75));
		pathB.add(new GEPoint(70, -70));
		pathB.add(new GEPoint(-65, -65));
		pathB.add(new GEPoint(-60, 60));
		pathB.add(new GEPoint(55, 55));
	}
	
	private void pathCircles2() {
		// Negating y on pathB turns the point-reflected spiral into a mirror in x: (-85, -85)
		// becomes (-85, 85), which matches pathA's (85, 85) with x negated; pathCircles makes new
		// points, so only this node's lists change.
		pathCircles();
		
		for (GEPoint p : pathB) {
			p.setY(p.getY()*-1);
		}
	}
	
	/**
	 * Both halves start from (0, 110) and pathB mirrors pathA in x, tracing the left and right
	 * lobes together.
	 */
	private void pathHeart() {
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(0, 110));
		pathA.add(new GEPoint(-85, -50));
		pathA.add(new GEPoint(-90, -60));
		pathA.add(new GEPoint(-85, -70));
		pathA.add(new GEPoint(-70, -80));
		pathA.add(new GEPoint(-50, -90));
		pathA.add(new GEPoint(-40, -80));
		pathA.add(new GEPoint(-30, -75));
		pathA.add(new GEPoint(-20, -50));
		pathA.add(new GEPoint(-12, 50));
		pathA.add(new GEPoint(-20, 60));
		pathA.add(new GEPoint(-40, 70));
		pathA.add(new GEPoint(-80, 80));
		pathA.add(new GEPoint(-85, 40));
		pathA.add(new GEPoint(-85, -70));
		pathA.add(new GEPoint(-70, -80));
		pathA.add(new GEPoint(-50, -90));

		pathA.add(new GEPoint(-40, -80));
		pathA.add(new GEPoint(-30, -75));
		pathA.add(new GEPoint(-20, -50));
		pathA.add(new GEPoint(-15, 50));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(0, 110));
		pathB.add(new GEPoint(85, -50));
		pathB.add(new GEPoint(90, -60));
		pathB.add(new GEPoint(85, -70));
		pathB.add(new GEPoint(70, -80));
		pathB.add(new GEPoint(50, -90));
		pathB.add(new GEPoint(40, -80));
		pathB.add(new GEPoint(30, -75));
		pathB.add(new GEPoint(20, -50));
		pathB.add(new GEPoint(12, 50));
		pathB.add(new GEPoint(20, 60));
		pathB.add(new GEPoint(40, 70));
		pathB.add(new GEPoint(80, 80));
		pathB.add(new GEPoint(85, 40));
		pathB.add(new GEPoint(85, -70));
		pathB.add(new GEPoint(70, -80));
		pathB.add(new GEPoint(50, -90));
		pathB.add(new GEPoint(40, -80));
		pathB.add(new GEPoint(30, -75));
		pathB.add(new GEPoint(20, -50));
		pathB.add(new GEPoint(15, 50));
	}
	
	private void pathHeart2() {
		// Flips both halves in y, so the start point (0, 110) becomes (0, -110) and the shape
		// turns upside down.
		pathHeart();
		
		for (GEPoint p : pathA) {
			p.setY(p.getY()*-1);
		}
		
		for (GEPoint p : pathB) {
			p.setY(p.getY()*-1);
		}
	}
	
	/**
	 * pathB mirrors pathA in y (40 becomes -40), so the two strands cross near x = 0 as they go
	 * out to x = 90 and back.
	 */
	private void pathDNA() {
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(-110, 40));
		pathA.add(new GEPoint(-45, -40));
		pathA.add(new GEPoint(-30, -50));
		pathA.add(new GEPoint(-15, -40));
		pathA.add(new GEPoint(15, 40));
		pathA.add(new GEPoint(30, 50));
		pathA.add(new GEPoint(45, 40));
		pathA.add(new GEPoint(75, -40));
		pathA.add(new GEPoint(90, -50));
		pathA.add(new GEPoint(75, -40));
		pathA.add(new GEPoint(45, 40));
		pathA.add(new GEPoint(30, 50));
		pathA.add(new GEPoint(15, 40));
		pathA.add(new GEPoint(-15, -40));
		pathA.add(new GEPoint(-30, -50));
		pathA.add(new GEPoint(-45, -40));
		pathA.add(new GEPoint(-75, 40));
		pathA.add(new GEPoint(-90, 50));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(-110, -40));
		pathB.add(new GEPoint(-45, 40));
		pathB.add(new GEPoint(-30, 50));
		pathB.add(new GEPoint(-15, 40));
		pathB.add(new GEPoint(15, -40));
		pathB.add(new GEPoint(30, -50));
		pathB.add(new GEPoint(45, -40));
		pathB.add(new GEPoint(75, 40));
		pathB.add(new GEPoint(90, 50));
		pathB.add(new GEPoint(75, 40));
		pathB.add(new GEPoint(45, -40));
		pathB.add(new GEPoint(30, -50));
		pathB.add(new GEPoint(15, -40));
		pathB.add(new GEPoint(-15, 40));
		pathB.add(new GEPoint(-30, 50));
		pathB.add(new GEPoint(-45, 40));
		pathB.add(new GEPoint(-75, -40));
		pathB.add(new GEPoint(-90, -50));
	}
	
	private void pathDNA2() {
		// Negating x on pathB makes it enter from the opposite side: (-110, -40) becomes (110,
		// -40), while pathA still starts at (-110, 40).
		pathDNA();
		
		for (GEPoint p : pathB) {
			p.setX(p.getX()*-1);
		}
	}
	
	/**
	 * After their entry points (105, 80) for A and (-110, 100) for B, both paths share the same
	 * waypoint list: in via (0, 50), then about two loops of a small circle through (0, -60) and
	 * (0, 38).
	 */
	private void pathSmlCircle() {
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(105, 80));
		pathA.add(new GEPoint(0, 50));
		pathA.add(new GEPoint(-46, -9));
		pathA.add(new GEPoint(-39, -30));
		pathA.add(new GEPoint(-21, -53));
		pathA.add(new GEPoint(0, -60));
		pathA.add(new GEPoint(21, -53));
		pathA.add(new GEPoint(39, -30));
		pathA.add(new GEPoint(46, -9));
		pathA.add(new GEPoint(39, 12));
		pathA.add(new GEPoint(21, 31));
		pathA.add(new GEPoint(0, 38));
		pathA.add(new GEPoint(-21, 31));
		pathA.add(new GEPoint(-39, 12));
		pathA.add(new GEPoint(-46, -9));
		pathA.add(new GEPoint(-39, -30));
		pathA.add(new GEPoint(-21, -53));
		pathA.add(new GEPoint(0, -60));
		pathA.add(new GEPoint(21, -53));
		pathA.add(new GEPoint(39, -30));
		pathA.add(new GEPoint(46, -9));
		pathA.add(new GEPoint(39, 12));
		pathA.add(new GEPoint(21, 31));
		pathA.add(new GEPoint(0, 38));
		pathA.add(new GEPoint(-21, 31));
		pathA.add(new GEPoint(-39, 12));
		pathA.add(new GEPoint(-46, -9));
		pathA.add(new GEPoint(-39, -30));
		pathA.add(new GEPoint(-21, -53));
		pathA.add(new GEPoint(0, -60));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(-110, 100));
		pathB.add(new GEPoint(0, 50));
		pathB.add(new GEPoint(-46, -9));
		pathB.add(new GEPoint(-39, -30));
		pathB.add(new GEPoint(-21, -53));
		pathB.add(new GEPoint(0, -60));
		pathB.add(new GEPoint(21, -53));
		pathB.add(new GEPoint(39, -30));
		pathB.add(new GEPoint(46, -9));
		pathB.add(new GEPoint(39, 12));
		pathB.add(new GEPoint(21, 31));
		pathB.add(new GEPoint(0, 38));
		pathB.add(new GEPoint(-21, 31));
		pathB.add(new GEPoint(-39, 12));
		pathB.add(new GEPoint(-46, -9));
		pathB.add(new GEPoint(-39, -30));
		pathB.add(new GEPoint(-21, -53));
		pathB.add(new GEPoint(0, -60));
		pathB.add(new GEPoint(21, -53));
		pathB.add(new GEPoint(39, -30));
		pathB.add(new GEPoint(46, -9));
		pathB.add(new GEPoint(39, 12));
		pathB.add(new GEPoint(21, 31));
		pathB.add(new GEPoint(0, 38));
		pathB.add(new GEPoint(-21, 31));
		pathB.add(new GEPoint(-39, 12));
		pathB.add(new GEPoint(-46, -9));
		pathB.add(new GEPoint(-39, -30));
		pathB.add(new GEPoint(-21, -53));
		pathB.add(new GEPoint(0, -60));
	}
	
	/**
	 * Horizontal sweeps across the full width; pathB starts at the corner opposite pathA and runs
	 * the same kind of passes the other way.
	 */
	private void pathLines() {
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(-110, -70));
		pathA.add(new GEPoint(110, -69));
		pathA.add(new GEPoint(110, 50));
		pathA.add(new GEPoint(-110, 49));
		pathA.add(new GEPoint(-110, 0));
		pathA.add(new GEPoint(110, -1));
		pathA.add(new GEPoint(110, 70));
		pathA.add(new GEPoint(-75, 69));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(110, 70));
		pathB.add(new GEPoint(-110, 69));
		pathB.add(new GEPoint(-110, -50));
		pathB.add(new GEPoint(110, -49));
		pathB.add(new GEPoint(110, 10));
		pathB.add(new GEPoint(-110, 9));
		pathB.add(new GEPoint(-110, -70));
		pathB.add(new GEPoint(75, -69));
	}
	
	/**
	 * pathB mirrors pathA in y, so one snake winds down from y = -19 to -70 and the other winds up
	 * from 19 to 70.
	 */
	private void pathSnakes2() {
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(-110, -19));
		pathA.add(new GEPoint(90, -20));
		pathA.add(new GEPoint(90, -29));
		pathA.add(new GEPoint(-90, -30));
		
		pathA.add(new GEPoint(-90, -39));
		pathA.add(new GEPoint(90, -40));
		pathA.add(new GEPoint(90, -49));
		pathA.add(new GEPoint(-90, -50));
		
		pathA.add(new GEPoint(-90, -59));
		pathA.add(new GEPoint(90, -60));
		pathA.add(new GEPoint(90, -69));
		pathA.add(new GEPoint(0, -70));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(-110, 19));
		pathB.add(new GEPoint(90, 20));
		pathB.add(new GEPoint(90, 29));
		pathB.add(new GEPoint(-90, 30));
		
		pathB.add(new GEPoint(-90, 39));
		pathB.add(new GEPoint(90, 40));
		pathB.add(new GEPoint(90, 49));
		pathB.add(new GEPoint(-90, 50));
		
		pathB.add(new GEPoint(-90, 59));
		pathB.add(new GEPoint(90, 60));
		pathB.add(new GEPoint(90, 69));
		pathB.add(new GEPoint(0, 70));
	}
	
	/**
	 * pathB mirrors pathA in x and sits 10 units lower, so its rows fall between pathA's rows (-80
	 * against -70, -60 against -50).
	 */
	private void pathSnakes3() {
		pathA = new ArrayList<GEPoint>();
		pathA.add(new GEPoint(-110, -70));
		pathA.add(new GEPoint(90, -69));
		pathA.add(new GEPoint(90, -50));
		pathA.add(new GEPoint(-90, -49));
		pathA.add(new GEPoint(-90, -30));
		pathA.add(new GEPoint(90, -29));
		pathA.add(new GEPoint(90, -10));
		pathA.add(new GEPoint(-90, -9));
		pathA.add(new GEPoint(-90, 10));
		pathA.add(new GEPoint(0, 11));
		
		pathB = new ArrayList<GEPoint>();
		pathB.add(new GEPoint(110, -80));
		pathB.add(new GEPoint(-90, -79));
		pathB.add(new GEPoint(-90, -60));
		pathB.add(new GEPoint(90, -59));
		pathB.add(new GEPoint(90, -40));
		pathB.add(new GEPoint(-90, -39));
		pathB.add(new GEPoint(-90, -20));
		pathB.add(new GEPoint(90, -19));
		pathB.add(new GEPoint(90, 0));
		pathB.add(new GEPoint(0, 1));
	}
	
	/**
	 * Sets dist, releaseTogether and the two paths for the current type; it must run before the
	 * first tick.
	 */
	private void init() {
		// There is no default case: a type outside 0 to 14 leaves both paths null and dist at 0.
		switch(type) {
			case SPIRA:
				dist = 24;
				pathSpira();
				releaseTogether = true;
				break;
			
			case VERT:
				dist = 15;
				pathVert();
				releaseTogether = false;
				break;
				
			case X:
				// X and X2 share pathX; X2's dist of 12 against 24 doubles the spawn rate.
				dist = 24;
				pathX();
				releaseTogether = false;
				break;
				
			case SNAKES:
				dist = 12;
				pathSnakes();
				releaseTogether = true;
				break;
				
			case CIRCLES:
				dist = 18;
				pathCircles();
				releaseTogether = false;
				break;
				
			case HEART:
				dist = 15;
				pathHeart();
				releaseTogether = true;
				break;
				
			case DNA:
				dist = 8;
				pathDNA();
				releaseTogether = false;
				break;
			
			case SMLCIRCLE:
				dist = 30;
				pathSmlCircle();
				releaseTogether = false;
				break;
				
			case X2:
				dist = 12;
				pathX();
				releaseTogether = false;
				break;
				
			case LINES:
				dist = 15;
				pathLines();
				releaseTogether = false;
				break;
				
			case SNAKES2:
				dist = 12;
				pathSnakes2();
				releaseTogether = true;
				break;
				
			case HEART2:
				dist = 15;
				pathHeart2();
				releaseTogether = true;
				break;
				
			case DNA2:
				dist = 8;
				pathDNA2();
				releaseTogether = false;
				break;
				
			case SNAKES3:
				dist = 12;
				pathSnakes3();
				releaseTogether = true;
				break;
				
			case CIRCLES2:
				dist = 18;
				pathCircles2();
				releaseTogether = false;
				break;
		}		
	}

	@Override
	public void writeXML(StringBuffer buf) {
		// An exhausted wave writes nothing, so it is not restored from the saved XML.
		if (!this.isExausted()) {
			buf.append("<").append(NODE_NAME);
			writeXMLAttrs(buf);
			buf.append("/>");
		}
	}
	
	@Override
	public void writeXMLAttrs(StringBuffer buf) {
		// Writes type and alt first, then the base-class attributes that the XML constructor's
		// super call reads.
		Util.writeXMLAttr(buf, "type", type);
		Util.writeXMLAttr(buf, "alt", alt);
		super.writeXMLAttrs(buf);
	}
	
	/**
	 * @see com.quavevel.android.gameengine.game.tree.TreeNode#tick(java.util.List)
	 */
	@Override
	public void tick(List<TreeNode> safeChildren) {
		// Uses the shared counter from WaveNode, so the spawn timing carries on from its current
		// value.
		super.tick++;
		
		// For example, with SPIRA (dist 24, together) two enemies appear at ticks 24, 48 and so
		// on; with VERT (dist 15, one at a time) one appears at tick 15 on pathB and one at tick
		// 30 on pathA.
		if (super.tick%dist == 0) {
			int cycle = 1;
			
			// With two passes, alt flips between them, so each step sends one enemy to each path.
			if (releaseTogether)
				cycle = 2;
			
			for (int i=0; i<cycle; i++) {
				ArrayList<GEPoint> path;
				
				// The side is read before alt flips, so the saved alt names the side of the next
				// enemy.
				if (alt)
					path = pathA;
				else
					path = pathB;
				
				alt = !alt;
				
				// The check runs for each enemy, so in a bonus wave only the enemy spawned when
				// added equals maxAdded - 1 becomes a BonusEnemyNode; for maxAdded 10 that is the
				// tenth.
				if (bonus && maxAdded-1== added) {
					getGod().addChild(
							new BonusEnemyNode(level,
									new PathMovement(path, 1.1)));
					}
				else {
					getGod().addChild(getBasicEnemy(level, 
							new PathMovement(path, 1.1)));
					}
					
				// Counted after each enemy, so in the same paired step the second enemy is checked
				// against the updated count.
				added++;
			}
			
			// re-sort the children now that new enemies were added
			getGod().sortChildren();	
		}
	}
}
