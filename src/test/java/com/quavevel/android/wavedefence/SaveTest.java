/*
 * Checks the saved game: leaving mid-level and resuming restores the HUD, the enemies and the
 * upgrades, and a save made before the first enemy resumes the same wave. An edited or older save
 * file leads to the error screen. phone.reopen closes and reopens the app, which writes and reads
 * instState.xml in the app's files directory.
 */
package com.quavevel.android.wavedefence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.wavedefence.game.TitleRoot;
import com.quavevel.android.wavedefence.game.tree.BaseNode;
import com.quavevel.android.wavedefence.game.tree.BasicEnemyNode;
import com.quavevel.android.wavedefence.game.tree.PathWaveNode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SaveTest extends Play {

	@Test
	public void aGameLeftMidLevelResumesWhereItWas() throws Exception {
		press("New Game");
		press("Dmg.");
		press("Chain");
		// 300 ticks put several enemies on the field, so the save has more than one to restore.
		phone.tick(300);
		List<String> hud = hud();
		BaseNode base = game().getBase();
		int enemies = game().getChildren(BasicEnemyNode.class).size();
		assertTrue(enemies > 1);
		phone.reopen();
		// The title shows the saved game's score, its level 1 and its bank.
		assertTrue(texts().containsAll(Arrays.asList("Resume", "Saved game", hud.get(0), "1", hud.get(2))));
		press("Resume");
		assertEquals(hud, hud());
		assertEquals(enemies, game().getChildren(BasicEnemyNode.class).size());
		BaseNode resumed = game().getBase();
		assertEquals(Arrays.asList(base.getDamage(), base.getChain(), base.getRate(), base.getUpgradeChainCost()),
				Arrays.asList(resumed.getDamage(), resumed.getChain(), resumed.getRate(), resumed.getUpgradeChainCost()));
	}

	@Test
	public void aGameSavedBeforeItsFirstEnemyResumesTheSameLevel() throws Exception {
		press("New Game");
		phone.tick(10);
		phone.reopen();
		press("Resume");
		assertEquals("1/72", hud().get(4));
		// Exactly one wave node, so resuming neither drops nor repeats the level's wave.
		assertEquals(1, game().getChildren(PathWaveNode.class).size());
	}

	@Test
	public void aChangedOrOldSaveShowsTheErrorScreen() throws Exception {
		press("New Game");
		phone.reopen();
		File save = new File(phone.activity().getFilesDir(), "instState.xml");
		String xml = new String(Files.readAllBytes(save.toPath()), "UTF-8");
		// Only the bank changes, from 500 to 99999; the rest of the file matches what the game
		// wrote.
		Files.write(save.toPath(), xml.replace(" bank=\"500\"", " bank=\"99999\"").getBytes("UTF-8"));
		phone.reopen();
		press("Resume");
		assertTrue(root() instanceof ErrorRoot);
		assertTrue(texts().contains("Game data failed a validity check."));
		press("Exit");
		assertTrue(root() instanceof TitleRoot);
		// Starts again from the unedited text and drops only the first attribute matching
		// k="digits", so the bank is back at 500.
		Files.write(save.toPath(), xml.replaceFirst(" k=\"\\d+\"", "").getBytes("UTF-8"));
		phone.reopen();
		press("Resume");
		assertTrue(texts().contains("Game data is from an older version, and is not"));
	}
}
