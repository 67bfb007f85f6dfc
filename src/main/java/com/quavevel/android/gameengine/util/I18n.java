package com.quavevel.android.gameengine.util;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Manages internationalization through a table of keyed texts
 * 
 */
public class I18n {

	private static HashMap<String, String> text = new HashMap<String, String>();

	public static void put(String key, String value) {
		text.put(key, value);
	}
	
	/**
	 * @return the value for the key 'key'; or the key if a value is not found
	 */
	public static String get(String key) {
		String txt = text.get(key);
		// A missing key falls back to itself, and the formatting overloads then use the key as the
		// pattern.
		return txt == null ? key : txt;
	}

	/**
	 * Use the format key and return the result
	 * @param key
	 * @return
	 */
	public static String get(String key, String obj) {
		return get(key, new String[]{obj});
	}

	/**
	 * Use the format key and return the result
	 * @param key
	 * @return
	 */
	public static String get(String key, int i) {
		// Passed as a string so MessageFormat adds no locale grouping: 1000 stays "1000".
		return get(key, new String[]{"" + i});
	}

	/**
	 * Use the format key and return the result
	 * @param key
	 * @param args the format arguments
	 * @return
	 */
	public static String get(String key, String[] args) {
		String txt = get(key);
		// Single quotes and braces in the text are MessageFormat syntax.
		MessageFormat mf = new MessageFormat(txt);
		return mf.format(args);
	}

}
