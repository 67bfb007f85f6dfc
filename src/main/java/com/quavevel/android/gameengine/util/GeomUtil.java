package com.quavevel.android.gameengine.util;

/**
 * Commonly used math
 *
 */
public class GeomUtil {

	private static final double BOUNDARY = 0.1;
	
	public static final double _PI = Math.PI;
	public static final double _PI2 = 2 * _PI;
	public static final double _PIB2 = _PI / 2;
	public static final double _PI_SQR = 9.869604401089358;
	public static final double _4BPI = 1.2732395447351628;
	public static final double _4BPISQR = 0.4052847345693511;
	
	/**
	 * @param p1
	 * @param p2
	 * @return distance between p1 and p2
	 */
	public static float distance(GEPoint p1, GEPoint p2) {
		double x = p1.getX() - p2.getX();
		x *= x;
		double y = p1.getY() - p2.getY();
		y *= y;
		return (float) fsqrt(x + y);
	}
	
	/**
	 * @param x
	 * @return newton's method squareroot within BOUNDARY accuracy
	 */
	public static double fsqrt(double x) {
	    double r = 1;
	    do {
	    	r = (x / r + r) / 2;
	    } while (Math.abs((r * r) - x) > BOUNDARY);
	    return r;
	}
	
	/**
	 * @param theta must be in range -PI to +PI
	 * @return standard fast sine approximation
	 */
	public static double fsin(double theta) {
	    if (theta < 0) {
	    	return _4BPI * theta + _4BPISQR * theta * theta;
	    } else {
	    	// Parabola that is 0 at 0 and at PI, with a peak of 1 at PI/2.
	    	return _4BPI * theta - _4BPISQR * theta * theta;
	    }
	}

	/**
	 * Fast Cos using the fast sine approximation shifted by PI/2
	 * @param theta must be in range -PI to +PI
	 * @return standard fast cosine approximation
	 */
	public static double fcos(double theta) {
		theta += _PIB2;
		// Shifting by PI/2 can pass PI at most once, so one wrap brings theta back into the fsin
		// range.
		if (theta > _PI) {
			theta -= _PI2;
		}
		if (theta < 0) {
			return _4BPI * theta + _4BPISQR * theta * theta;
		} else {
			return _4BPI * theta - _4BPISQR * theta * theta;
		}
	}
	
	
}
