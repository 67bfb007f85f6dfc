package com.quavevel.android.gameengine.util;

import java.util.StringTokenizer;

/**
 * A rect with game dimentions in floats
 *
 */
public class GERect extends GEPoint {

	/**
	 * Left and top are the inherited x and y; these two hold the opposite corner.
	 */
	private float rightx = 0f;
	private float bottomy = 0f;
	
	public GERect() {
		
	}
	
	/**
	 * @param leftx
	 * @param topy
	 * @param rightx
	 * @param bottomy
	 */
	public GERect(float leftx, float topy, float rightx, float bottomy) {
		super(leftx, topy);
		this.rightx = rightx;
		this.bottomy = bottomy;
	}
	
	/**
	 * Constructor accepting rect coords in the format:
	 *  x,y,x2,y2; where x,y is the top left and x2,y2 is the bottom right 
	 * @param coords
	 */
	public GERect(String coords) {
		// Needs at least four comma-separated numbers. Fewer throws NoSuchElementException, and
		// any extra tokens are ignored.
		StringTokenizer toks = new StringTokenizer(coords, ",");
		float leftx = Float.parseFloat(toks.nextToken());
		float topy = Float.parseFloat(toks.nextToken());
		setX(leftx);
		setY(topy);
		this.rightx = Float.parseFloat(toks.nextToken());
		this.bottomy = Float.parseFloat(toks.nextToken());
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "" + getX() + "," + getY() + "," + rightx + "," + bottomy;
	}
	
	/**
	 * @return the top left point
	 */
	public GEPoint getTopLeftPoint() {
		return new GEPoint(getX(), getY());
	}

	/**
	 * @return the dev left x 
	 */
	public int getDevLeftX() {
		return super.getDevX();
	}

	/**
	 * @return the dev top y 
	 */
	public int getDevTopY() {
		return super.getDevY();
	}

	/**
	 * @return the dev right x 
	 */
	public int getDevRightX() {
		// Not cached, unlike the left and top values, so it always uses the current SCALE and
		// TRANS.
		return transform(rightx);
	}

	/**
	 * @return the dev bottom y 
	 */
	public int getDevBottomY() {
		return transform(bottomy);
	}
}
