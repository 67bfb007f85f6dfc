/*
 * Builds the in-game control panel as a tree of child buttons and text labels: upgrade buttons
 * with each stat's level and cost, a cloak button, five power slots and a row of four
 * targeting-strategy buttons. setup reads the base from the GameRoot this node hangs under, so it
 * has to run after the node is attached to that root, and it rebuilds every child on each call.
 * The inner listener classes do no game logic themselves: each button press queues a
 * DifferedEvent, tagged with a GameInteract code, on GameRoot.
 */
package com.quavevel.android.wavedefence.game.tree;

import android.graphics.Color;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonGroup;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.wavedefence.game.GameRoot;
import com.quavevel.android.wavedefence.user.GameInteract;

/**
 * Positions are relative to this node's point, which the constructor puts at the origin, so the
 * constants below act as panel coordinates centred on x = 0.
 */
public class ControlPanelNode extends PhysicalNode {
	
	/**
	 * Y coordinates of the four panel rows. They are filled once by the static block below, and
	 * their values also place the text labels and the power and strategy rows.
	 */
	public static int BUT_ROW_1;
	public static int BUT_ROW_2;
	public static int BUT_ROW_3;
	public static int BUT_ROW_4;
	
	// pro, good device
	static {
		
		// The block runs when the class loads, so Game.inst() must already answer isPro and
		// isDeviceShortScreen by then. Pro on a tall screen gives rows 112, 137, 162, 187. Any
		// other device gives 109, 128, 147, 166 with a tighter 19-unit step.
		if(Game.inst().isPro()&&!Game.inst().isDeviceShortScreen()) {
			BUT_ROW_1 = 89+23;
			BUT_ROW_2 = BUT_ROW_1 + 25;
			BUT_ROW_3 = BUT_ROW_2 + 25;
			BUT_ROW_4 = BUT_ROW_3 + 25;
		} else {
			BUT_ROW_1 = 85+24;
			BUT_ROW_2 = BUT_ROW_1+19;
			BUT_ROW_3 = BUT_ROW_2+19;
			BUT_ROW_4 = BUT_ROW_3+19;
		}
	}
	
	
	
	static final float BUT_SIZE = 11;
	static final float TXT_SIZE = 11;
	static final float TXT2_SIZE = 8;
	static final int BUT_WIDTH = 40;
	
	/**
	 * Left and right button columns. Each stat's level and cost text sits in TXT_COL_1 or
	 * TXT_COL_2, between the two columns.
	 */
	static final int BUT_COL_1 = -105;
	static final int BUT_COL_2 = 65;
	
	public static final int TXT_COL_1 = -60;
	public static final int TXT_COL_2 = 5;
	
	static final int BUT_COLOR = Color.WHITE;
	static final int TXT_COLOR = Color.WHITE;
	static final int TXT2_COLOR = Color.GRAY;
	
	/**
	 * The only button kept in a field. Each setup call replaces it.
	 */
	private ButtonNode cloakButton;
	
	/**
	 * A power slot shows OFF until unlocked and ON once unlocked. ACT replaces either for the
	 * current power.
	 */
	static final int POW_OFF_COLOR = 0xFF111133;
	static final int POW_ON_COLOR = 0xFF997744;
	static final int POW_ACT_COLOR = 0xFF228822;
	
	public ControlPanelNode() {
		super(new GEPoint(0,0));
	}

	/**
	 * powers is how many power slots are unlocked: slot k (1 to 5) is enabled only when powers >=
	 * k. enabled = false disables every button, and cloak = true disables just the cloak button.
	 * If the root has no base yet, nothing happens and the old children stay.
	 */
	public void setup(int powers, boolean cloak, boolean enabled) {
		
		BaseNode b = ((GameRoot)getGod()).getBase();
		
		if(b != null) {
			
			// Clearing first makes repeated setup calls replace the panel instead of stacking
			// duplicate buttons and labels.
			clearChildren();
			
			ButtonNode up_damageButton = new ButtonNode(new GEPoint(BUT_COL_1, BUT_ROW_1), " Dmg.", BUT_COLOR, BUT_SIZE, BUT_WIDTH); // IN
			up_damageButton.addActionListener(new UpgradeDamageListener());
			up_damageButton.setEnabled(enabled);
			ButtonNode up_speedButton = new ButtonNode(new GEPoint(BUT_COL_2, BUT_ROW_1), "Speed", BUT_COLOR, BUT_SIZE, BUT_WIDTH); // IN
			up_speedButton.addActionListener(new UpgradeSpeedListener());
			up_speedButton.setEnabled(enabled);
			ButtonNode up_rateButton = new ButtonNode(new GEPoint(BUT_COL_1, BUT_ROW_2), " Rate", BUT_COLOR, BUT_SIZE, BUT_WIDTH);
			up_rateButton.addActionListener(new UpgradeRateListener());
			up_rateButton.setEnabled(enabled);
			ButtonNode up_rangeButton = new ButtonNode(new GEPoint(BUT_COL_2, BUT_ROW_2), "Range", BUT_COLOR, BUT_SIZE, BUT_WIDTH);
			up_rangeButton.addActionListener(new UpgradeRangeListener());
			up_rangeButton.setEnabled(enabled);
			ButtonNode up_chainButton = new ButtonNode(new GEPoint(BUT_COL_1, BUT_ROW_3), " Chain", BUT_COLOR, BUT_SIZE, BUT_WIDTH);
			up_chainButton.addActionListener(new UpgradeChainListener());
			up_chainButton.setEnabled(enabled);
			// The cloak button spans the right-hand pair of the third row: x = 65 - 40 = 25 and
			// width 40*2 - 4 = 76, so it takes the place of a second upgrade button there.
			cloakButton = new ButtonNode(new GEPoint(BUT_COL_2-BUT_WIDTH, BUT_ROW_3), " Cloak", BUT_COLOR, BUT_SIZE, BUT_WIDTH*2-4);
			addChild(cloakButton);
			cloakButton.addActionListener(new CloakListener());
			cloakButton.setEnabled(enabled&&!cloak);
	
			addChild(up_damageButton);
			addChild(up_speedButton);
			addChild(up_rangeButton);
			addChild(up_chainButton);
			addChild(up_rateButton);
			
			// Each stat gets two labels in its row: the current level in white just above the row
			// line (row - 1), and the upgrade cost as "$" plus the amount in smaller gray text
			// below it (row + 6).
			TextNode damageLevelText = new TextNode(new GEPoint(TXT_COL_1, BUT_ROW_1-1), ""+b.getDamage(), TXT_COLOR, TXT_SIZE);
			TextNode damageCostText = new TextNode(new GEPoint(TXT_COL_1, BUT_ROW_1+6), "$"+b.getUpgradeDamageCost(), TXT2_COLOR, TXT2_SIZE);
			
			TextNode speedLevelText = new TextNode(new GEPoint(TXT_COL_2, BUT_ROW_1-1), ""+b.getSpeed(), TXT_COLOR, TXT_SIZE);
			TextNode speedCostText = new TextNode(new GEPoint(TXT_COL_2, BUT_ROW_1+6), "$"+b.getUpgradeSpeedCost(), TXT2_COLOR, TXT2_SIZE);
			
			TextNode rateLevelText = new TextNode(new GEPoint(TXT_COL_1, BUT_ROW_2-1), ""+b.getRate(), TXT_COLOR, TXT_SIZE);
			TextNode rateCostText = new TextNode(new GEPoint(TXT_COL_1, BUT_ROW_2+6), "$"+b.getUpgradeRateCost(), TXT2_COLOR, TXT2_SIZE);
			TextNode rangeLevelText = new TextNode(new GEPoint(TXT_COL_2, BUT_ROW_2-1), ""+b.getRange(), TXT_COLOR, TXT_SIZE);
			TextNode rangeCostText = new TextNode(new GEPoint(TXT_COL_2, BUT_ROW_2+6), "$"+b.getUpgradeRangeCost(), TXT2_COLOR, TXT2_SIZE);
			
			TextNode chainLevelText = new TextNode(new GEPoint(TXT_COL_1, BUT_ROW_3-1), ""+b.getChain(), TXT_COLOR, TXT_SIZE);
			TextNode chainCostText = new TextNode(new GEPoint(TXT_COL_1, BUT_ROW_3+6), "$"+b.getUpgradeChainCost(), TXT2_COLOR, TXT2_SIZE);
			
			
			addChild(damageCostText);
			addChild(damageLevelText);
			addChild(speedCostText);
			addChild(speedLevelText);
			addChild(rangeCostText);
			addChild(rangeLevelText);
			addChild(chainCostText);
			addChild(chainLevelText);
			addChild(rateCostText);
			addChild(rateLevelText);
			
			
			
			// Five power slots, each about 38-40 wide, stepping 40 apart across x = -100 to 100,
			// all 24 tall starting 9 above BUT_ROW_4. With the non-pro rows (BUT_ROW_4 = 166),
			// each slot spans y 157 to 181.
			GERect r1 = new GERect(-100,BUT_ROW_4-9, -62, BUT_ROW_4+20+4-9);
			GERect r2 = new GERect(-60,BUT_ROW_4-9, -22, BUT_ROW_4+20+4-9);
			GERect r3 = new GERect(-20,BUT_ROW_4-9, 18, BUT_ROW_4+20+4-9);
			GERect r4 = new GERect(20,BUT_ROW_4-9, 58, BUT_ROW_4+20+4-9);
			GERect r5 = new GERect(60,BUT_ROW_4-9, 100, BUT_ROW_4+20+4-9);
			
			
			ButtonNode powerScoreButton = new ButtonNode(r1, "  SCR", -1, 10);
			// The thresholds 1 to 5 follow the slot order, so powers = 3 enables SCR, RNG and MNY
			// and leaves DAM and BOM dark and disabled.
			powerScoreButton.setEnabled(enabled&&powers>=1);
			powerScoreButton.setBGColour(powers>=1?POW_ON_COLOR:POW_OFF_COLOR);
			powerScoreButton.setNoBGHighlight(true);
			powerScoreButton.addActionListener(new PowerScoreListener());
			ButtonNode powerRangeButton = new ButtonNode(r2, "  RNG", -1, 10);
			powerRangeButton.setEnabled(enabled&&powers>=2);
			powerRangeButton.setBGColour(powers>=2?POW_ON_COLOR:POW_OFF_COLOR);
			powerRangeButton.setNoBGHighlight(true);
			powerRangeButton.addActionListener(new PowerRangeListener());
			ButtonNode powerMoneyButton = new ButtonNode(r3, "  MNY", -1, 10);
			powerMoneyButton.setEnabled(enabled&&powers>=3);
			powerMoneyButton.setBGColour(powers>=3?POW_ON_COLOR:POW_OFF_COLOR);
			powerMoneyButton.setNoBGHighlight(true);
			powerMoneyButton.addActionListener(new PowerMoneyListener());
			ButtonNode powerDamageButton = new ButtonNode(r4, "  DAM", -1, 10);
			powerDamageButton.setEnabled(enabled&&powers>=4);
			powerDamageButton.setBGColour(powers>=4?POW_ON_COLOR:POW_OFF_COLOR);
			powerDamageButton.setNoBGHighlight(true);
			powerDamageButton.addActionListener(new PowerDamageListener());
			ButtonNode powerBombButton = new ButtonNode(r5, "  BOM", -1, 10);
			powerBombButton.setEnabled(enabled&&powers>=5);
			powerBombButton.setBGColour(powers>=5?POW_ON_COLOR:POW_OFF_COLOR);
			powerBombButton.setNoBGHighlight(true);
			powerBombButton.addActionListener(new PowerBombListener());
			
			// highlight the currently active power
			short actpow = ((GameRoot) getGod()).getCurrentPower();
			// Runs after the on/off colours are set so the active colour wins. It is a single
			// else-if chain, so at most one slot turns green, and a current power matching none of
			// the five constants leaves all slots as they were.
			if(actpow==GameRoot.Power_SCORE) {
				powerScoreButton.setBGColour(POW_ACT_COLOR);
			} else if (actpow==GameRoot.Power_RANGE) {
				powerRangeButton.setBGColour(POW_ACT_COLOR);
			} else if (actpow==GameRoot.Power_MONEY) {
				powerMoneyButton.setBGColour(POW_ACT_COLOR);
			} else if (actpow==GameRoot.Power_DAMAGE) {
				powerDamageButton.setBGColour(POW_ACT_COLOR);
			} else if (actpow==GameRoot.Power_BOMB) {
				powerBombButton.setBGColour(POW_ACT_COLOR);
				
			}
			
			addChild(powerScoreButton);
			addChild(powerRangeButton);
			addChild(powerMoneyButton);
			addChild(powerDamageButton);
			addChild(powerBombButton);
			
			// Targeting strategies in a row under the powers, in Strategy_ order, the current one
			// selected.
			ButtonGroup stratGroup = new ButtonGroup();
			// The four arrays are matched by index: entry i gets text key i and listener i and is
			// drawn at x = -100 + i*50 (-100, -50, 0, 50), 26 below BUT_ROW_4. setSelected marks
			// the button whose index equals the base's current strategy value, so reordering one
			// array without the others breaks either the selection or the actions.
			String[] stratTexts = {"but_strat_close", "but_strat_hard", "but_strat_weak", "but_strat_fast"};
			ButtonListener[] stratListeners = {new CloseStratListener(), new HardStratListener(), new WeakStratListener(), new FastStratListener()};
			for (int i = 0; i < stratTexts.length; i++) {
				// The labels come from I18n keys rather than literal text, unlike the upgrade and
				// power buttons.
				ButtonNode stratButton = new ButtonNode(new GEPoint(-100 + i * 50, BUT_ROW_4 + 26), I18n.get(stratTexts[i]), BUT_COLOR, 10, 46);
				stratButton.addActionListener(stratListeners[i]);
				stratButton.setEnabled(enabled);
				stratButton.setSelected(b.getStrategy() == i);
				stratButton.setButtonGroup(stratGroup);
				stratGroup.add(stratButton);
				addChild(stratButton);
			}
		}
	}
	
	/**
	 * Each press queues the GameInteract event that the game root handles for it.
	 */
	class UpgradeDamageListener implements ButtonListener {
		/**
		 * Each listener fetches the root from getGod() at press time, not at setup, and only
		 * queues an event.
		 */
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_UPGRADE_DAMAGE));
		}
	}
	class UpgradeSpeedListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_UPGRADE_SPEED));
		}
	}
	class UpgradeRangeListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_UPGRADE_RANGE));
		}
	}
	class UpgradeChainListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_UPGRADE_CHAIN));
		}
	}
	class UpgradeRateListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_UPGRADE_RATE));
		}
	}
	@SuppressWarnings("unused")
	class UpgradeSlowListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_UPGRADE_SLOW));
		}
	}
	
	/**
	 * The power listeners send only the event code. Whether that power can be used at that moment
	 * is not checked here, apart from the button's enabled state set in setup.
	 */
	class PowerScoreListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_POWER_SCORE));
		}
	}
	class PowerRangeListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_POWER_RANGE));
		}
	}
	class PowerMoneyListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_POWER_MONEY));
		}
	}
	class PowerDamageListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_POWER_DAMAGE));
		}
	}
	class PowerBombListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_POWER_BOMB));
		}
	}
	
	class CloakListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_CLOAK));
		}
	}
	
	/**
	 * The strategy listeners all share the DIFEV_STRAT code and carry the chosen BaseNode strategy
	 * as a boxed Short, so the handler tells the four apart by that payload alone.
	 */
	class WeakStratListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_STRAT, Short.valueOf(BaseNode.Strategy_WEAK)));
		}
	}
	class HardStratListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_STRAT, Short.valueOf(BaseNode.Strategy_HARD)));
		}
	}
	class CloseStratListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_STRAT, Short.valueOf(BaseNode.Strategy_CLOSE)));
		}
	}
	class FastStratListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			((GameRoot) getGod()).addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_STRAT, Short.valueOf(BaseNode.Strategy_FAST)));
		}
	}
}
