/*
 * Checks the app's launch: the title screen's texts and buttons, that a key released before the
 * game has ticked is not consumed, and that the ad banner makes one request with fixed keywords
 * and stops when the app closes.
 */
package com.quavevel.android.wavedefence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.quavevel.android.wavedefence.game.TitleRoot;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class TitleTest extends Play {

	@Test
	public void launchingShowsTheTitleScreen() {
		assertTrue(root() instanceof TitleRoot);
		assertTrue(texts().containsAll(Arrays.asList("Wave Defence", "v1.0", "Free version: 72 levels", "Full version: no limit",
				"New Game", "Hi Scores", "Statistics", "Options", "Help")));
	}

	@Test
	public void aKeyReleasedBeforeTheFirstTickIsLeftToAndroid() {
		phone.close();
		// A second activity, created but never ticked, after the test's usual one is closed.
		WaveDefence launching = Robolectric.buildActivity(WaveDefence.class).create().get();
		// false means the activity did not handle the key, so Android handles it.
		assertFalse(launching.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT)));
	}

	@Test
	public void theAdBannerGetsOneRequestWithTheKeywordsAndStopsWithTheApp() {
		// The launch in install logs one AdView request, and phone.close adds stopLoading as the
		// second entry.
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
		assertEquals("loadAd keywords=[tower, defence, defense, strategy, arcade, game, android, free]",
				ShadowLog.getLogsForTag("AdView").get(0).msg);
		phone.close();
		assertEquals("stopLoading", ShadowLog.getLogsForTag("AdView").get(1).msg);
	}
}
