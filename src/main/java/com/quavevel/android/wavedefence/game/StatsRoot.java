/*
 * Two-page screen listing achievements and then lifetime statistics, all read from Stats.inst().
 * layout adds nodes for whichever page is current. NextListener only increments the page counter.
 * tick then notices that page and currentPage differ, clears every child and calls layout again
 * before the normal tick runs. Exit returns to the title screen.
 */
package com.quavevel.android.wavedefence.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wavedefence.Stats;
import com.quavevel.android.wavedefence.game.rend.BgTitleRenderer;

import java.util.List;

public class StatsRoot extends TreeRoot {
	
	private static final int LINEBUT = 129;

	
	/**
	 * page is the requested page and currentPage is the page last laid out. They start unequal,
	 * but the constructor calls layout, which sets currentPage to page.
	 */
	private int page=1;
	private int currentPage=0;
	
	ButtonNode nextButton;
	ButtonNode exitButton;
	
	public StatsRoot() {
		
		nextButton = new ButtonNode(new GEPoint(0,LINEBUT),"Next", -1, 14, 92);
		exitButton = new ButtonNode(new GEPoint(-100,LINEBUT),"Exit", -1, 14, 92);

		setInteract(new BasicInteract(this));
		
		setBgRendable(new BgTitleRenderer());
		
		nextButton.addActionListener(new NextListener());
		exitButton.addActionListener(new ExitListener());
		
		layout();
	}
	
	void layout() {
		currentPage = page;

		// Page 2 gets no Next button, so page can only move from 1 to 2.
		if (page != 2)
			addChild(nextButton);
		addChild(exitButton);
		
		if (page==1) {
			addChild(new TextNode(new GEPoint(-100,-76), "Achievements", -1, 20));
			// Fifteen rows 12 units apart run from y -60 to -60+14*12 = 108, leaving the bank
			// bonus line alone at y 158.
			int off = -60;
			int span = 12;
			addAch("Clean Start to level 8", Stats.inst().isAch_lvl8Clean(),off); off+=span;
			addAch("Clear level 64", Stats.inst().isAch_lvl64(), off); off+=span;
			addAch("Clear level 80", Stats.inst().isAch_lvl80(), off); off+=span;
			addAch("Clear level 96", Stats.inst().isAch_lvl96(), off); off+=span;
			addAch("Clear level 64 (No lives lost)", Stats.inst().isAch_lvl64NoLives(), off); off+=span;
			addAch("Clear level 64 (No powers)", Stats.inst().isAch_lvl64NoPower(), off); off+=span;
			addAch("Score over 250,000", Stats.inst().isAch_sco250k(), off); off+=span;
			addAch("Score over 500,000", Stats.inst().isAch_sco500k(), off); off+=span;
			addAch("Score over 1,000,000", Stats.inst().isAch_sco1000k(), off); off+=span;
			addAch("Good Investments", Stats.inst().isAch_highestInterest(), off); off+=span;
			addAch("Destroyer of squares", Stats.inst().isAch_kill1m(), off); off+=span;
			addAch("Big spender", Stats.inst().isAch_spent10m(), off);  off+=span;
			addAch("Stealthy or scared?", Stats.inst().isAch_cloaks10k(), off); off+=span;
			addAch("Bomberman", Stats.inst().isAch_bombs1k(), off); off+=span;
			addAch("Persistence pays", Stats.inst().isAch_played100(), off);
			addChild(new TextNode(new GEPoint(-85,158), "Bank bonus achieved: $"+Stats.inst().getArch_bonus(), 0xffeeeeee, 12));
		}
		
		if (page==2) {
			addChild(new TextNode(new GEPoint(-100,-76), "Statistics", -1, 20));
			int off = -60;
			// Six statistic rows, 16 units apart, run from y -60 to -60+5*16 = 20.
			int span = 16;
			addStat("Games played", Stats.inst().getTotal_games(), off); off+=span;
			addStat("Enemies killed", Stats.inst().getTotal_kills(), off); off+=span;
			addStat("Money spent", Stats.inst().getTotal_money_spent(), off); off+=span;
			addStat("Powers used", Stats.inst().getTotal_powers(), off); off+=span;
			addStat("Bombs exploded", Stats.inst().getTotal_bombs(), off); off+=span;
			addStat("Cloaks used", Stats.inst().getTotal_cloaks(), off);
		}
	}
	
	/**
	 * A reached achievement gets a green asterisk drawn 7 units lower plus white text. An
	 * unreached one shows only grey text with no marker.
	 */
	void addAch(String name, boolean get, int offset) {
		if (get) {
			addChild(new TextNode(new GEPoint(-98,offset+7), "*", 0xff88ff88, 20));
			addChild(new TextNode(new GEPoint(-85,offset), name, -1, 9));
		}
		else {
			addChild(new TextNode(new GEPoint(-85,offset), name, 0xffaaaaaa, 9));
		}
	}
	
	/**
	 * The label is drawn at x -94 with a colon appended, and the value is drawn at x -10 on the
	 * same row.
	 */
	void addStat(String name, long value, int offset) {
		addChild(new TextNode(new GEPoint(-94,offset), name+":", 0xffdddddd, 10));
		addChild(new TextNode(new GEPoint(-10,offset), value, -1, 10));
	}
	
	/**
	 * The rebuild happens here rather than in the listener, so the child list changes between
	 * ticks. The same nextButton and exitButton objects are re-added after each clear.
	 */
	@Override
	public void tick(List<TreeNode> children) {
		if (currentPage != page) {
			// remove all children
			this.clearChildren();

			// reposition
			layout();
		}
		super.tick(children);
	}
	
	class NextListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			// Only bumps the counter; the next tick rebuilds the screen.
			page++;
		}
	};
	
	class ExitListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new TitleRoot());
		}
	};
}
