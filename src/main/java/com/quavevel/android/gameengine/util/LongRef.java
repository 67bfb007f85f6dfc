package com.quavevel.android.gameengine.util;

/**
 * ObjectRef meant for modifying contained Longs
 * 
 *
 */
public class LongRef extends ObjectRef {

	/**
	 * @param ref
	 */
	public LongRef(String ref) {
		super(Long.parseLong(ref));
	}

	/**
	 * @param ref
	 */
	public LongRef(Long ref) {
		super(ref);
	}

	/**
	 * @param v
	 */
	public void add(long v) {
		setRef(new Long(((Long) getRef()).longValue() + v));
	}

	/**
	 * @param v
	 */
	public void sub(long v) {
		setRef(new Long(((Long) getRef()).longValue() - v));
	}

	/**
	 * increment the ref
	 */
	public void inc() {
		setRef(new Long(((Long) getRef()).longValue() + 1));
	}
	
	public void multi(float m) {
		// Multiplies in double and truncates toward zero, so 7 times 0.5 gives 3.
		setRef(new Long((long) (((double) ((Long) getRef()).longValue()) * m)));
	}
	
	/**
	 * @return the longValue of the ref
	 */
	public long longValue() {
		return (Long) getRef();
	}

}
