/*
 * Stand-in for the AdMob SDK's ad request, which no registry here serves. It only collects the
 * keywords that the game adds; AdView logs them.
 */
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

	final List<String> keywords = new ArrayList<String>();

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}
}
