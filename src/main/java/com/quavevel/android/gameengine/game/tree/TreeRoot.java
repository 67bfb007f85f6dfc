package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.user.Interact;

import java.util.ArrayList;

/**
 * Base class which roots a tree of its children.
 *
 */
public class TreeRoot extends TreeNode {

	private Interact interact = null;
	private Rendable bgRendable = null;
	private ArrayList<DifferedEvent> differedEvents = null;

	/**
	 * @return the bgRendable
	 */
	public Rendable getBgRendable() {
		return bgRendable;
	}

	/**
	 * @param bgRendable the bgRendable to set
	 */
	public void setBgRendable(Rendable bgRendable) {
		this.bgRendable = bgRendable;
	}

	/**
	 * Hook to trigger kill on tree specific members
	 */
	public void tearDown() {
	}
	
	/**
	 * @param interact the interact to set
	 */
	protected void setInteract(Interact interact) {
		this.interact = interact;
	}
	
	/**
	 * @return the interact
	 */
	public Interact getInteract() {
		return interact;
	}

	/**
	 * Add a NON-UNIQUE differedEvent
	 */
	public synchronized void addDifferedEvent(DifferedEvent ev) {
		addDifferedEvent(ev, false);
	}
	
	/**
	 * Add a differedEvent to be handled on next tick
	 * @param unique flag to maintain list of unique events
	 */
	public synchronized void addDifferedEvent(DifferedEvent ev, boolean unique) {
		if (differedEvents == null) {
			differedEvents = new ArrayList<DifferedEvent>();
		}
		// Uniqueness uses DifferedEvent.equals, which compares only id, so an event with the same
		// id but a different object is dropped.
		if (unique == false || differedEvents.contains(ev) == false) {
			differedEvents.add(ev);
		}
	}
	
	/**
	 * @return the differedEvents
	 */
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<DifferedEvent> getDifferedEvents() {
		// Copy, so callers can iterate while events are added; null until the first event is
		// added.
		return differedEvents == null ? null : (ArrayList<DifferedEvent>) differedEvents.clone();
	}
	
	/**
	 * Remove and return the list
	 */
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<DifferedEvent> getAndClearDifferedEvents() {
		// Copy and clear happen under one lock, so an event added concurrently lands in this batch
		// or the next. After the first add this returns an empty list, not null.
		ArrayList<DifferedEvent> ret = differedEvents == null ? null : (ArrayList<DifferedEvent>) differedEvents.clone();
		clearDifferedEvents();
		return ret;
	}
	
	/**
	 * Clear the differedEvents
	 */
	public synchronized void clearDifferedEvents() {
		if (differedEvents != null) {
			differedEvents.clear();
		} 
	}
	
}
