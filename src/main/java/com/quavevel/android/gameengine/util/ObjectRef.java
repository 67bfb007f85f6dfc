package com.quavevel.android.gameengine.util;

/**
 * Holds one value that several nodes share, so a change made through one of them shows in all.
 * 
 */
public class ObjectRef {

	private Object ref;

	/**
	 * @param ref
	 */
	public ObjectRef(Object ref) {
		this.ref = ref;
	}

	/**
	 * @return the ref
	 */
	public Object getRef() {
		return ref;
	}

	/**
	 * @param ref the ref to set
	 */
	public void setRef(Object ref) {
		this.ref = ref;
	}

	/**
	 * @return the text of the held value
	 */
	public String toString() {
		return String.valueOf(ref);
	}
}
