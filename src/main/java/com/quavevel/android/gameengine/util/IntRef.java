package com.quavevel.android.gameengine.util;

/**
 * ObjectRef meant for modifying contained Integers
 * 
 */
public class IntRef extends ObjectRef {

	/**
	 * @param ref
	 */
	public IntRef(String ref) {
		super(Integer.parseInt(ref));
	}

	/**
	 * @param ref
	 */
	public IntRef(Integer ref) {
		super(ref);
	}

	/**
	 * @param v
	 */
	public void add(int v) {
		// Wraps on overflow, as plain int arithmetic does.
		setRef(new Integer(((Integer) getRef()).intValue() + v));
	}
	
	/**
	 * @param v
	 */
	public void sub(int v) {
		setRef(new Integer(((Integer) getRef()).intValue() - v));
	}
	
	/**
	 * subtract only while above min
	 * @param v
	 */
	public void sub(int v, int min) {
		// The check is made before subtracting, so a value of 3 with v 5 and min 0 becomes -2.
		if (((Integer) getRef()).intValue() > min) {
			sub(v);
		}
	}
	
	/**
	 * increment the ref
	 */
	public void inc() {
		setRef(new Integer(((Integer) getRef()).intValue() + 1));
	}
	
	/**
	 * @return the intValue of the ref
	 */
	public int intValue() {
		return (Integer) getRef();
	}
	
	/**
	 * @param m
	 */
	public void multi(float m) {
		// Truncates toward zero: 7 times 0.5 gives 3.
		setRef(new Integer((int) (((Integer) getRef()).intValue() * m)));
	}
}
