/*
 * Checks hi scores: name entry on the game over screen and its keeping across a restart, the end
 * of the free version at level 72, and the local top-ten list. It also checks uploading to a test
 * score server and paging through the global list, both while the server runs and after it stops.
 * addScores fills HiScores directly and saves it, so the screens read the stored list.
 */
package com.quavevel.android.wavedefence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.ScoresRoot;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.wavedefence.game.OverRoot;
import com.quavevel.android.wavedefence.game.TitleRoot;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ScoresTest extends Play {

	/**
	 * Adds n scores named P1..Pn, each with score and tick base + i and level i, then saves them;
	 * base 0 and n 12 give scores 1 to 12.
	 */
	private void addScores(int n, int base) {
		for (int i = 1; i <= n; i++) {
			// Score is an inner class, so each one is created on the HiScores instance.
			HiScores.Score s = HiScores.inst().new Score();
			s.name = "P" + i;
			s.score = base + i;
			s.level = i;
			s.tick = base + i;
			HiScores.inst().add(s);
		}
		HiScores.inst().save();
	}

	private int colourOf(String text) {
		// Looks only at the root's direct children and returns the colour of the first text that
		// matches exactly.
		for (TreeNode n : root().getChildren()) {
			if (n instanceof TextNode && n.toString().equals(text)) {
				return ((TextNode) n).getColor();
			}
		}
		throw new AssertionError(text);
	}

	@Test
	public void gameOverTakesANameForAHiScore() throws Exception {
		press("New Game");
		// Without upgrades the test expects the lives to run out and the game over screen to
		// appear; the loop has no tick limit.
		while (!(root() instanceof OverRoot)) {
			phone.tick(1);
		}
		List<String> texts = texts();
		String score = texts.get(texts.indexOf("Level") + 1);
		assertTrue(texts.containsAll(Arrays.asList("Game Over", "Enter your name")));
		assertFalse(texts.contains("The free version ends"));
		// DEL removes the B and SPACE adds a space, which gives "A C".
		for (String key : new String[] { "A", "B", "DEL", "SPACE", "C" }) {
			press(key);
		}
		assertTrue(texts().contains("A C"));
		// Twenty more presses run into the name's length limit, so the name is cut short.
		for (int i = 0; i < 20; i++) {
			press("Z");
		}
		assertTrue(texts().contains("A CZZZZZZZZZZZZZ"));
		press("Continue");
		// Restarting reloads the hi scores from their file, so the entry must have been saved.
		restart();
		assertTrue(texts().containsAll(Arrays.asList("Hi Score", "A CZZZZZZZZZZZZZ", score)));
	}

	@Test
	public void theFreeVersionEndsAfterLevel72() {
		press("New Game");
		boost();
		// The boosted tower survives until the free version's limit ends the game.
		while (!(root() instanceof OverRoot)) {
			phone.tick(1);
		}
		assertTrue(texts().containsAll(Arrays.asList("72", "The free version ends", "at level 72.")));
	}

	@Test
	public void localHiScoresListTheTenBest() throws Exception {
		press("Hi Scores");
		assertTrue(texts().contains("No hi scores yet"));
		press("Exit");
		addScores(12, 0);
		// Marks the first stored score as synced; the list is then expected to show ">" before
		// entry 1.
		HiScores.inst().get(0).syncd = true;
		press("Hi Scores");
		List<String> texts = texts();
		// Only ten of the twelve appear, P12 down to P3, each listed as rank, name, score and
		// level.
		assertTrue(texts.containsAll(Arrays.asList("1.", "10.")) && !texts.contains("11."));
		assertEquals(Arrays.asList(">", "1.", "P12", "12", "12", "2.", "P11", "11"), texts.subList(texts.indexOf("1.") - 1, texts.indexOf("2.") + 3));
		assertEquals("P3", texts.get(texts.indexOf("10.") + 1));
		press("Exit");
		assertTrue(root() instanceof TitleRoot);
	}

	@Test
	public void scoresUploadToTheServerAndTheGlobalListPages() throws Exception {
		ScoreServer server = new ScoreServer(0).proxy();
		addScores(10, 100);
		press("Hi Scores");
		press("Upload");
		assertTrue(texts().contains("Scores uploaded"));
		assertFalse(HiScores.inst().isUnsyncedAvailable());
		HiScores.inst().clear();
		addScores(5, 2000);
		// The server now holds 101..110 and 2001..2005, fifteen entries at ten to a page.
		press("Upload");
		press("Global");
		assertTrue(texts().contains("Refresh to see the list"));
		press("Refresh");
		assertTrue(texts().containsAll(Arrays.asList("Global scores retrieved", "2005", "10.")));
		// Entries 1 to 5 are the scores still held locally and show green; entry 6 comes from the
		// first batch, which was cleared locally.
		assertEquals("own entries show green", ScoresRoot.COL_GREEN, colourOf("1."));
		assertEquals(ScoresRoot.COL_TEXT, colourOf("6."));
		press("Next");
		// Page two holds ranks 11 to 15 and ends with 101, the lowest of the first batch.
		assertTrue(texts().containsAll(Arrays.asList("11.", "15.", "101")) && !texts().contains("10."));
		press("Prev");
		assertTrue(texts().contains("1."));
		server.stop();
		// With the server stopped, a new unsynced score gives the Upload press something to send,
		// and the send fails.
		addScores(1, 5000);
		press("Local");
		press("Upload");
		assertTrue(texts().contains("Could not reach the score server"));
		assertTrue(HiScores.inst().isUnsyncedAvailable());
		press("Global");
		press("Refresh");
		assertTrue(texts().contains("Could not reach the score server"));
	}
}
