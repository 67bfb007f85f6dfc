package com.quavevel.android.wavedefence;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextMoveNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.wavedefence.game.GameRoot;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared by the tests: a fresh install of WaveDefence on the phone stand-in, and ways to read and
 * tap what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Play {

	protected Phone phone;

	@Before
	public void install() throws Exception {
		newProcess();
		phone = new Phone().open();
	}

	/** Hi scores and statistics are read again from the files, as in a new process. */
	private static void newProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { HiScores.class, Stats.class }) {
			Field inst = c.getDeclaredField("inst");
			inst.setAccessible(true);
			inst.set(null, null);
		}
	}

	/** Closes the app, and starts it again in a new process. */
	protected void restart() throws Exception {
		phone.close();
		newProcess();
		phone.open();
	}

	/** Spends a large bank on upgrades, so that the tower clears levels without losing lives. */
	protected void boost() {
		for (int i = 0; i < 40; i++) {
			game().addBank(Integer.MAX_VALUE);
		}
		String[] ups = { "Chain", "Range", "Rate", "Dmg." };
		int[] times = { 10, 20, 36, 40 };
		for (int u = 0; u < ups.length; u++) {
			for (int i = 0; i < times[u]; i++) {
				press(ups[u]);
			}
		}
	}

	protected TreeRoot root() {
		return Game.inst().getRoot();
	}

	protected GameRoot game() {
		return (GameRoot) root();
	}

	/** Every text on the screen, formatted as drawn. */
	protected List<String> texts() {
		ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
		root().getChildrenFlat(nodes);
		List<String> texts = new ArrayList<String>();
		for (TreeNode n : nodes) {
			if (n instanceof TextNode) {
				texts.add(MessageFormat.format(((TextNode) n).getFormat(), n.toString()).trim());
			}
		}
		return texts;
	}

	/** The game's HUD: score, interest, bank, enemy HP, level and lives. */
	protected List<String> hud() {
		List<String> hud = new ArrayList<String>();
		for (TreeNode n : root().getChildren()) {
			if (n instanceof TextNode && !(n instanceof TextMoveNode) && !(n instanceof ButtonNode)) {
				hud.add(MessageFormat.format(((TextNode) n).getFormat(), n.toString()));
			}
		}
		return hud;
	}

	protected ButtonNode button(String label) {
		ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
		root().getChildrenFlat(nodes);
		for (TreeNode n : nodes) {
			if (n instanceof ButtonNode && n.toString().trim().equals(label)) {
				return (ButtonNode) n;
			}
		}
		throw new AssertionError("no button " + label + " in " + texts());
	}

	/** Taps inside the button with this label. */
	protected void press(String label) {
		GERect r = button(label).getRect();
		phone.tap(240 + 2.4f * (r.getX() + 4), 240 + 2.4f * (r.getY() + 4));
	}

	/** Lets the game run until the HUD shows this level, at most max ticks. */
	protected void playTo(int level, int max) {
		for (int i = 0; i < max && root() instanceof GameRoot && !hud().get(4).startsWith(level + "/"); i++) {
			phone.tick(1);
		}
	}
}
