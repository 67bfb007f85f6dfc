/*
 * Stand-in for the AdMob SDK's banner view, which no registry here serves. It fetches and shows
 * nothing: it logs the keywords of each request it is given, and that it stopped.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd keywords=" + request.keywords);
	}

	public void stopLoading() {
		Log.i("AdView", "stopLoading");
	}
}
