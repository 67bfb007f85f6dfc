/*
 * Checks the side screens: options that persist and change play, the clear buttons in Options, the
 * help pages, achievements and statistics, and sound effects switched off. Several tests call
 * restart, which closes the app and resets the HiScores and Stats singletons, so only what was
 * written to files comes back.
 */
package com.quavevel.android.wavedefence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.SFXManBase;
import com.quavevel.android.gameengine.game.tree.TextMoveNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.wavedefence.game.TitleRoot;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class ScreensTest extends Play {

	/** Whether the tower's beam shows its damage over an enemy before the first kill. */
	private boolean hitsShown() {
		boolean shown = false;
		while (hud().get(0).equals("0")) {
			phone.tick(1);
			for (TreeNode n : root().getChildren()) {
				shown |= n instanceof TextMoveNode && n.toString().equals("50");
			}
		}
		return shown;
	}

	@Test
	public void optionsAreKeptAndTakeEffect() throws Exception {
		press("New Game");
		assertTrue(hitsShown());
		phone.menu("Stop");
		press("Options");
		// button returns the first match in the node tree, so this "No" and the "Yes" below are
		// the first of their labels.
		assertTrue(button("No").isSelected());
		press("Yes");
		assertFalse("pressing Yes unselects No", button("No").isSelected());
		// Pixel (372, 192) is game point (55, −20).
		phone.tap(240 + 2.4f * 55, 240 + 2.4f * -20); // Show hits: No
		restart();
		press("Options");
		// After the restart only stored choices remain, so this shows the Yes was kept.
		assertTrue(button("Yes").isSelected());
		press("Exit");
		press("New Game");
		assertFalse(hitsShown());
		// With the first option set to Yes, the level end waits for a button press instead of
		// starting the next level.
		while (!texts().contains("Next Level")) {
			phone.tick(1);
		}
		phone.tick(100);
		assertEquals("the next level waits for its button", "1/72", hud().get(4));
		press("Next Level");
		assertEquals("2/72", hud().get(4));
	}

	@Test
	public void theClearButtonsClearTheirData() throws Exception {
		HiScores.Score s = HiScores.inst().new Score();
		s.name = "AL";
		s.score = 10;
		HiScores.inst().add(s);
		// One score, one kill and a checkpoint file give each clear button something to remove.
		Stats.inst().incTotal_kills();
		File checkpoint = new File(phone.activity().getFilesDir(), "checkpoint.xml");
		phone.activity().saveFile("checkpoint.xml", "<game level=\"8\" />");
		press("Options");
		press("Clear Hi Score List");
		press("Clear Checkpoint");
		press("Clear Statistics");
		press("Exit");
		// The restart reloads all three from storage, so the checks see what the clears wrote.
		restart();
		assertEquals(0, HiScores.inst().size());
		assertEquals(0, Stats.inst().getTotal_kills());
		// Once the checkpoint file is gone, the title shows no Checkpoint text.
		assertFalse(checkpoint.exists() || texts().contains("Checkpoint"));
	}

	@Test
	public void helpPagesEndWithTheAboutPage() {
		press("Help");
		// Next is pressed once on each of these seven pages, and the last press leads to the About
		// page.
		String[] titles = { "The Goal", "Moving the Tower", "Upgrades", "Cloak", "Powers", "Levels and Bank", "Checkpoints and Scores" };
		for (String title : titles) {
			assertTrue(texts().contains(title));
			press("Next");
		}
		assertTrue(texts().containsAll(Arrays.asList("About", "Wave Defence", "v1.0 (build 1)", "Sounds by PacDV - www.pacdv.com/sounds")));
		// The About page comes last, so it has no Next button.
		assertFalse(texts().contains("Next"));
		press("Exit");
		assertTrue(root() instanceof TitleRoot);
	}

	@Test
	public void playEarnsAchievementsThatAreKeptAndPayABankBonus() throws Exception {
		press("New Game");
		boost();
		// 300 ticks after the boost bring kills, while the upgrades have already spent over
		// $10,000,000.
		phone.tick(300);
		phone.menu("Stop");
		restart();
		press("Statistics");
		List<String> texts = texts();
		// A "*" just before an achievement's name marks it as earned.
		assertEquals("*", texts.get(texts.indexOf("Big spender") - 1));
		assertTrue(texts.contains("Bank bonus achieved: $25"));
		press("Next");
		texts = texts();
		assertTrue(Long.parseLong(texts.get(texts.indexOf("Enemies killed:") + 1)) > 0);
		assertTrue(Long.parseLong(texts.get(texts.indexOf("Money spent:") + 1)) > 10000000);
		press("Exit");
		press("New Game");
		assertTrue(texts().contains("Achievement bonus: +$25"));
		// The bonus is added at the start of the game: $500 + $25.
		assertEquals("$525", hud().get(2));
	}

	@Test
	public void soundEffectsPlayOnlyWhileSoundFxIsOn() throws Exception {
		// The SoundPool is a private field of SFXManBase, read by reflection so that its
		// Robolectric shadow can report which sounds played.
		Field pool = SFXManBase.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(SFXMan.inst()));
		press("New Game");
		// Playing until the first life is lost produces the laser, explosion and lost-life sounds.
		while (hud().get(5).equals("12")) {
			phone.tick(1);
		}
		assertTrue(sounds.wasResourcePlayed(R.raw.lazer_sound) && sounds.wasResourcePlayed(R.raw.explode_sound)
				&& sounds.wasResourcePlayed(R.raw.looselife_sound));
		phone.menu("Stop");
		press("Options");
		// Pixel (372, 144) is game point (55, −40).
		phone.tap(240 + 2.4f * 55, 240 + 2.4f * -40); // Sound FX: No
		press("Exit");
		// Clears the shadow's record so that only the second game's sounds count.
		sounds.clearPlayed();
		press("New Game");
		phone.tick(2500);
		assertFalse(sounds.wasResourcePlayed(R.raw.lazer_sound) || sounds.wasResourcePlayed(R.raw.explode_sound)
				|| sounds.wasResourcePlayed(R.raw.looselife_sound));
	}
}
