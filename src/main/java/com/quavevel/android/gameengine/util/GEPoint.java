package com.quavevel.android.gameengine.util;

/**
 * Point supporting floats and device conversion
 *
 */
public class GEPoint {

	private static int MAX_X = -1;
	private static int MAX_Y = -1;

	protected static int TRANS = 0;
	protected static float SCALE = 1f;
	// Counts the device sizes set, so that device coordinates cached before a change are redone.
	private static int DEVICE = 0;

	private float x = 0f;
	private float y = 0f;
	private int devx = -1;
	private int devy = -1;
	private int devset = 0;
	
	public GEPoint() {
		
	}
	
	/**
	 * @param x
	 * @param y
	 */
	public GEPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * @param coords
	 * @throws IndexOutOfBoundsException
	 */
	public GEPoint(String coords) throws IndexOutOfBoundsException {
		// Input without a comma throws StringIndexOutOfBoundsException; non-numeric parts throw
		// NumberFormatException.
		int index = coords.indexOf(",");
		this.x = Float.parseFloat(coords.substring(0, index));
		this.y = Float.parseFloat(coords.substring(index + 1));
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "" + x + "," + y;
	}
	
	/**
	 * @param x device width
	 * @param y device height
	 */
	public static void setDevice(int x, int y) {
		// Recomputes when the width or the height changes.
		if (MAX_X != x || MAX_Y != y) {
			DEVICE++;
			MAX_X = x;
			MAX_Y = y;
			
			TRANS = MAX_X;
			if (MAX_Y < TRANS) {
				TRANS = MAX_Y;
			}
			// TRANS is an int, so halving truncates: a 481x800 device gives TRANS 240, SCALE 2.4,
			// and transform(100) = 480.
			TRANS /= 2.0;
			SCALE = (TRANS / 100f);
		}
	}
	
	/**
	 * @return the x
	 */
	public float getX() {
		return x;
	}
	
	/**
	 * @return the y
	 */
	public float getY() {
		return y;
	}
	
	/**
	 * @param x the x to set
	 */
	public void setX(float x) {
		this.x = x;
		this.devx = -1;
	}
	
	/**
	 * @param y the y to set
	 */
	public void setY(float y) {
		this.y = y;
		this.devy = -1;
	}

	/**
	 * @return device x 
	 */
	public int getDevX() {
		// -1 marks the value as not yet computed; setX, setY and a new device size reset it so the
		// next call recomputes.
		dropStaleDev();
		if (devx == -1) {
			devx = transform(x);
		}
		return devx;
	}

	/**
	 * Device coordinates cached under an earlier device size are dropped.
	 */
	private void dropStaleDev() {
		if (devset != DEVICE) {
			devx = devy = -1;
			devset = DEVICE;
		}
	}

	/**
	 * @return device y 
	 */
	public int getDevY() {
		dropStaleDev();
		if (devy == -1) {
			devy = transform(y);
		}
		return devy;
	}

	/**
	 * @param v
	 * @return float coordinate scaled to pixels
	 */
	public static float scale(float v) {
		return SCALE * v;
	}
	
	/**
	 * @param p
	 * @return transformed pixel to canvas pixel
	 */
	public static int transform(float p) {
		return ((int) (SCALE * p)) + TRANS;
	}
	
	/**
	 * @return maximum devx
	 */
	public static int getDevXMax() {
		return MAX_X;
	}
	
	/**
	 * @return maximum devy
	 */
	public static int getDevYMax() {
		return MAX_Y;
	}
	
	/**
	 * @return device aspect ratio
	 */
	public static float getDevRatio() {
		return ((float) MAX_Y / (float) MAX_X);
	}
	
	/**
	 * @param d
	 * @return true iff coordinates match
	 */
	public boolean equalsLocation(GEPoint d) {
		// Compares truncated coordinates, so 1.2 and 1.9 match, as do -0.5 and 0.5.
		return ((int) getX()) == ((int) d.getX()) && ((int) getY()) == ((int) d.getY());  
	}
}
