package com.quavevel.android.gameengine.user;

/**
 * An event occuring between game tick bounds
 * This is how to handle "mouses down" that are synchronous to ticks 
 */
public class DifferedEvent {

	private int id = -1;
	private Object obj = null;

	/**
	 * @param id
	 */
	public DifferedEvent(int id) {
		this.id = id;
	}
	
	/**
	 * @param id
	 * @param obj
	 */
	public DifferedEvent(int id, Object obj) {
		this(id);
		this.obj = obj;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * @return the obj
	 */
	public Object getObject() {
		return obj;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality use id only and ignore obj, so events with the same id count as
		// duplicates.
		result = prime * result + id;
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class check: a subclass instance never equals a plain DifferedEvent with the same
		// id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		DifferedEvent other = (DifferedEvent) obj;
		if (id != other.id) {
			return false;
		}
		return true;
	}

	
	
}
