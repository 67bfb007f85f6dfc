/*
 * Plays the game through the screen as a user would and checks its rules: level rewards and
 * interest, tower movement by tap and d-pad, upgrades and their costs, cloak recharge, powers,
 * targeting strategies, fast mode, the menu, the error screen and the level-8 checkpoint. Each
 * test starts from the New Game button and drives time with phone.tick. It reads results from the
 * HUD list, the screen texts, the buttons and the GameRoot's nodes.
 */
package com.quavevel.android.wavedefence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.game.TitleRoot;
import com.quavevel.android.wavedefence.game.move.DirectMovement;
import com.quavevel.android.wavedefence.game.tree.BaseNode;
import com.quavevel.android.wavedefence.game.tree.BasicEnemyNode;
import com.quavevel.android.wavedefence.game.tree.BonusEnemyNode;
import com.quavevel.android.wavedefence.game.tree.EnemyNode;
import com.quavevel.android.wavedefence.user.GameInteract;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GamePlayTest extends Play {

	@Test
	public void aClearedLevelPaysItsRewardsAndTheNextStarts() {
		press("New Game");
		// The HUD in order: score, interest, bank, enemy HP, level and lives.
		assertEquals(Arrays.asList("0", "6%", "$500", "50 HP", "1/72", "12"), hud());
		press("Fast!");
		List<String> before = hud();
		// before keeps the HUD from the last tick still on level 1, so the comparisons below see
		// only what the level end added.
		while (hud().get(4).equals("1/72")) {
			before = hud();
			phone.tick(1);
		}
		List<String> after = hud();
		List<String> texts = texts();
		// the time bonus shrinks with the ticks the level took: 75 at none
		int bonus = Integer.parseInt(texts.get(texts.indexOf("Time score bonus") + 1).substring(1));
		assertTrue(bonus > 0 && bonus < 75);
		// At the level end the score gains 100 plus the time bonus.
		assertEquals(Integer.parseInt(before.get(0)) + 100 + bonus, Integer.parseInt(after.get(0)));
		// Interest uses the float 1.06f widened to double, and the result is truncated; 1.06f is
		// just under 1.06, so a bank of $500 gives $529, not $530.
		assertEquals("$" + (long) (Long.parseLong(before.get(2).substring(1)) * (double) 1.06f), after.get(2));
		// Enemy HP rises from 50 to 75 and the level moves to 2, while the 12 lives stay.
		assertEquals(Arrays.asList("75 HP", "2/72", "12"), after.subList(3, 6));
		assertTrue(texts.contains("Power Up!") && texts.contains("Level 2"));
		assertTrue(button("SCR").isEnabled() && !button("RNG").isEnabled());
		assertTrue("the end of a level turns fast mode off", Game.inst().isFrameLock());
		// level 2 is too much for the first tower: enemies reach it
		while (after.get(5).equals("12")) {
			phone.tick(1);
			after = hud();
		}
		assertTrue(Integer.parseInt(after.get(5)) < 12);
	}

	@Test
	public void aTapMovesTheTowerThereAndTheDpadByOneStep() {
		press("New Game");
		BaseNode base = game().getBase();
		// Pixel (240, 240) is game point (0, 0), where the tower starts.
		phone.tap(240, 240).tick(5);
		assertEquals("a tap on the tower leaves it there", "0.0,0.0", base.getPoint().toString());
		// Game point (30, 40) is pixel (312, 336), and 150 ticks give the tower time to arrive
		// there.
		phone.tap(240 + 2.4f * 30, 240 + 2.4f * 40).tick(150);
		assertTrue(base.getPoint().equalsLocation(new GEPoint(30, 40)));
		int[] keys = { KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN };
		float[][] moves = { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };
		for (int i = 0; i < keys.length; i++) {
			// A copy, so from keeps the position from before the key even if the tower's point
			// object is moved in place.
			GEPoint from = new GEPoint(base.getPoint().getX(), base.getPoint().getY());
			phone.key(keys[i]).tick(5);
			// Only the sign of each change is checked, so the step length can change without
			// failing the test.
			assertEquals(Math.signum(moves[i][0]), Math.signum(base.getPoint().getX() - from.getX()), 0);
			assertEquals(Math.signum(moves[i][1]), Math.signum(base.getPoint().getY() - from.getY()), 0);
		}
	}

	@Test
	public void upgradesSpendTheBankAndTradeOneStatForAnother() {
		press("New Game");
		BaseNode base = game().getBase();
		// The first damage upgrade gives +25 damage and −5 speed, and it costs $200 of the $500.
		press("Dmg.");
		assertEquals(75, base.getDamage());
		assertEquals(55, base.getSpeed());
		assertEquals("$300", hud().get(2));
		assertTrue(texts().containsAll(Arrays.asList("75", "$300", "55", "+25", "-5")));
		// Range and rate rise together for another $200, which leaves $100.
		press("Range");
		assertEquals(56, base.getRange());
		assertEquals(36, base.getRate());
		assertEquals("$100", hud().get(2));
		assertTrue(texts().containsAll(Arrays.asList("56", "$266", "36", "+8", "+1")));
		press("Speed");
		assertEquals("the bank is short", 55, base.getSpeed());
		assertEquals("$100", hud().get(2));
		// A large bank, so no later press fails for lack of money.
		game().addBank(Integer.MAX_VALUE);
		// The rate upgrades come first, so the chain cost check below shows that other upgrades
		// leave that cost alone.
		for (int i = 0; i < 13; i++) {
			press("Rate");
		}
		long cost = base.getUpgradeChainCost();
		for (int i = 0; i < 5; i++) {
			press("Chain");
			// The compound assignment casts back to long at each step; a cost of 1000 would go to
			// 1334 and then to 1779, because 1334 × 1.334 = 1779.56 is truncated.
			cost *= i < 4 ? 1.334 : 1.5;
		}
		assertEquals("the chain cost grows by its own count alone", cost, base.getUpgradeChainCost());
	}

	@Test
	public void cloakHidesTheTowerAndRecharges() {
		press("New Game");
		press("Cloak");
		assertTrue(game().getBase().isCloak());
		assertFalse(button("Cloak").isEnabled());
		// After CLOAK_TIME ticks the cloak is off, but the button stays disabled until 270 ticks
		// after the press.
		phone.tick(BaseNode.CLOAK_TIME);
		assertFalse(game().getBase().isCloak());
		assertFalse(button("Cloak").isEnabled());
		phone.tick(270 - BaseNode.CLOAK_TIME);
		assertTrue(button("Cloak").isEnabled());
	}

	@Test
	public void aPowerEarnedByACleanLevelWorksUntilTheLevelEnds() {
		press("New Game");
		// The first test shows SCR enabled once level 2 is reached.
		playTo(2, 2000);
		press("SCR");
		assertEquals(1, game().getCurrentPower());
		assertFalse("the stored power levels are spent", button("SCR").isEnabled());
		int score = Integer.parseInt(hud().get(0));
		// Waits for the next score change; the test expects one level-2 kill worth 28, doubled by
		// the power.
		while (Integer.parseInt(hud().get(0)) == score) {
			phone.tick(1);
		}
		assertEquals("double score for a level-2 kill", score + 2 * 28, Integer.parseInt(hud().get(0)));
		playTo(3, 3000);
		// The power ends with the level it was used in.
		assertEquals(0, game().getCurrentPower());
	}

	@Test
	public void theTowerTargetsByTheChosenStrategy() throws Exception {
		press("New Game");
		// Both enemies move at speed 0.01, so they stay about 20 units on either side of the tower
		// during the check; the test calls the one built with 5 hard and the one built with 1
		// weak.
		EnemyNode weak = new BasicEnemyNode(1, new DirectMovement(new GEPoint(20, 0), new GEPoint(20, 40), 0.01));
		EnemyNode hard = new BasicEnemyNode(5, new DirectMovement(new GEPoint(-20, 0), new GEPoint(-20, 40), 0.01));
		game().addChild(weak);
		game().addChild(hard);
		press("Hard");
		assertTrue(button("Hard").isSelected() && !button("Close").isSelected());
		// Ticks as many times as the tower's rate value, which the test takes to be enough for one
		// shot.
		phone.tick(game().getBase().getRate());
		assertTrue(hard.getHp() < hard.getInitHp() && weak.getHp() == weak.getInitHp());
		press("Weak");
		phone.tick(game().getBase().getRate());
		assertTrue(weak.getHp() < weak.getInitHp());
		// Reopening saves and resumes the game, so the strategy and its selected button must come
		// back from the saved state.
		phone.reopen();
		press("Resume");
		assertEquals(BaseNode.Strategy_WEAK, game().getBase().getStrategy());
		assertTrue(button("Weak").isSelected() && !button("Hard").isSelected());
	}

	@Test
	public void fastModeTogglesTheFrameLock() {
		press("New Game");
		press("Fast!");
		assertFalse(Game.inst().isFrameLock());
		// The button's background shows fast mode: 0xff994422 on, 0xff333333 off.
		assertEquals(0xff994422, button("Fast!").getBGColour());
		press("Fast!");
		assertTrue(Game.inst().isFrameLock());
		assertEquals(0xff333333, button("Fast!").getBGColour());
	}

	@Test
	public void theMenuPausesResumesAndStops() throws Exception {
		press("New Game");
		phone.menu("Pause");
		assertTrue(Game.inst().isPause());
		// A tap at game point (50, 0), pixel (360, 240), would set a move target if the game were
		// running.
		phone.tap(240 + 2.4f * 50, 240);
		assertTrue("a paused game ignores taps", game().getBase().getMoveTo() == null);
		phone.menu("Resume");
		assertFalse(Game.inst().isPause());
		phone.menu("Stop");
		assertTrue(root() instanceof TitleRoot);
	}

	@Test
	public void anUnexpectedErrorShowsTheErrorScreen() {
		press("New Game");
		// The test expects this differed event to throw a NullPointerException within two ticks,
		// and the game to show it on its error screen.
		game().addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_STRAT));
		phone.tick(2);
		assertTrue(root() instanceof ErrorRoot);
		assertTrue(texts().containsAll(Arrays.asList("An unexpected error has occured.", "class java.lang.NullPointerException", "Trace:")));
		press("Exit");
		assertTrue(root() instanceof TitleRoot);
	}

	@Test
	public void level8EndsWithABonusEnemyAndSavesACheckpoint() throws Exception {
		press("New Game");
		// The boost lets the tower reach level 8 within the 20000-tick limit.
		boost();
		playTo(8, 20000);
		boolean bonusEnemy = false;
		// Checks every tick of level 8 for a BonusEnemyNode, since the check must catch it while
		// it is in the tree.
		while (hud().get(4).equals("8/72")) {
			bonusEnemy |= !game().getChildren(BonusEnemyNode.class).isEmpty();
			phone.tick(1);
		}
		assertTrue(bonusEnemy && texts().contains("Checkpoint Saved"));
		List<String> saved = hud();
		long damage = game().getBase().getDamage();
		phone.reopen();
		press("Checkpoint");
		// The checkpoint starts level 9 with a score of 0, but with the bank and lives saved at
		// the end of level 8.
		assertEquals(Arrays.asList("0", saved.get(2), "9/72", saved.get(5)), Arrays.asList(hud().get(0), hud().get(2), hud().get(4), hud().get(5)));
		assertEquals(damage, game().getBase().getDamage());
	}
}
