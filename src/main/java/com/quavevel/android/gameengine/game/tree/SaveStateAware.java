package com.quavevel.android.gameengine.game.tree;

/**
 * Implementers write their own XML and must read back whatever they append.
 */
public interface SaveStateAware {
	
	
	/**
	 * These aware nodes can append what they please in buf. It will then by the job of the implementer
	 * to process it when reading. Careful
	 * 
	 * @param buf
	 */
	public void writeXML(StringBuffer buf);

}
