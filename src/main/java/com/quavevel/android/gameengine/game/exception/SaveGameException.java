package com.quavevel.android.gameengine.game.exception;

/**
 * There is a problem with the Saved game file
 * 
 */
public class SaveGameException  extends RuntimeException{
	private static final long serialVersionUID = -8197089882779869394L;

	/**
	 * A null type is stored as given, and getType then returns null.
	 */
	public static enum Type{OLD_FILE,INVALID_FILE};
	
	private Type type = null;

	public SaveGameException(Type type){
		this.type = type;
	}
	
	public Type getType(){
		return type;
	}
	
}
