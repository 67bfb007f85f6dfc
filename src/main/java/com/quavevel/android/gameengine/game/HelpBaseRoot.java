/*
 * Shows paged help text taken from I18n keys of the form "help_<page>_<line>", with 17 lines per
 * page, and falls back to an about page once a page has no first line. The constructor builds the
 * Next and Exit buttons once, and addText reuses them on every rebuild. Pressing Next only
 * increments page. The following tick sees that page and currentPage differ, clears the tree and
 * calls addText again, which resyncs currentPage. Exit returns to the title root.
 */
package com.quavevel.android.gameengine.game;

import android.graphics.Color;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;

import java.util.List;

public class HelpBaseRoot extends TreeRoot {

	static protected final int XSTART = -99;
	/**
	 * Holds 17 text row y positions, one per help line, starting at -90 and spaced 12.8 apart, so
	 * the last row LINE[16] is at 114.8, just above the button row at 129.
	 */
	static protected final float LINE[];
	
	private static final float LINE_DIF = 12.8f;
	static {
		LINE = new float[17];
		LINE[0] = -90;
		LINE[1] = LINE[0] + LINE_DIF;
		LINE[2] = LINE[1] + LINE_DIF;
		LINE[3] = LINE[2] + LINE_DIF;
		LINE[4] = LINE[3] + LINE_DIF;
		LINE[5] = LINE[4] + LINE_DIF;
		LINE[6] = LINE[5] + LINE_DIF;
		LINE[7] = LINE[6] + LINE_DIF;
		LINE[8] = LINE[7] + LINE_DIF;
		LINE[9] = LINE[8] + LINE_DIF;
		LINE[10] = LINE[9] + LINE_DIF;
		LINE[11] = LINE[10] + LINE_DIF;
		LINE[12] = LINE[11] + LINE_DIF;
		LINE[13] = LINE[12] + LINE_DIF;
		LINE[14] = LINE[13] + LINE_DIF;
		LINE[15] = LINE[14] + LINE_DIF;
		LINE[16] = LINE[15] + LINE_DIF;
	}

	private static final int LINEBUT = 129;
	
	protected static final int TEXT_SIZE = 8;
	protected static final int TITLE_SIZE = 11;

	public static int COL_BUT_FG = 0xFF333333;
	public static int COL_BUT_BG = 0xFFEEEEEE;
	
	/**
	 * page is the page requested by NextListener, and currentPage is the page currently laid out;
	 * tick compares the two to decide when to rebuild.
	 */
	private int page = 1;
	private int currentPage = 1;
	
	private ButtonNode nextButton;
	private ButtonNode exitButton;
	
	public HelpBaseRoot(Rendable bg) {
		super();
		setInteract(new BasicInteract(this));
		setBgRendable(bg);

		nextButton = new ButtonNode(new GEPoint(0, LINEBUT), I18n.get("sge_but_next"), COL_BUT_FG, COL_BUT_BG, 14, 92);
		exitButton = new ButtonNode(new GEPoint(-100, LINEBUT), I18n.get("sge_but_exit"), COL_BUT_FG, COL_BUT_BG, 14, 92);

		nextButton.addActionListener(new NextListener());
		exitButton.addActionListener(new ExitListener());

		addText();
	}
	
	/**
	 * Lays out the page for the current value of page. Exit is always added. Next is added only
	 * when the page has text, so the about page ends the sequence with Exit as its only button.
	 */
	void addText() {
		currentPage = page;
		PhysicalNode group = new PhysicalNode();
		
		String keyBase = "help_" + currentPage;
		
		// a missing key comes back as the key itself, which ends the help pages
		String k = keyBase + "_1";
		if (!I18n.get(k).startsWith(keyBase)) {
			String param = null;
			// Always emits all 17 lines, even where a key has no text; line i of page 2, for
			// example, comes from key "help_2_i" and is drawn at LINE[i-1].
			for (int i = 1; i <= 17; i++) {
				TextNode txtNode = null;
				k = keyBase + "_" + i;
				// Subclasses can override getParam to supply an argument for a key; when it
				// returns null, the plain lookup is used.
				param = getParam(k);
				String txt;
				if (param != null) {
					txt = I18n.get(k,param);
				} else {
					txt = I18n.get(k);
				}
				boolean title = false;
				// A "#H1" prefix marks a title line. It is stripped and drawn at TITLE_SIZE
				// instead of TEXT_SIZE.
				if (txt.startsWith("#H1")) {
					title = true;
					txt = txt.substring(3);
				} 
				txtNode = new TextNode(new GEPoint(XSTART, LINE[i-1]), txt,	Color.WHITE, title ? TITLE_SIZE : TEXT_SIZE);
				addChild(txtNode);
			}
			group.addChild(nextButton);
		} else {
			drawAbout();
		}
		group.addChild(exitButton);
		addChild(group);
	}
	
	public void drawAbout() {
		String version = Game.getActivity().getVersionName();
		int build = Game.getActivity().getVersionCode();
		addChild(new TextNode(new GEPoint(XSTART, LINE[0]), I18n.get("sge_lab_about"), Color.WHITE, TITLE_SIZE));
		addChild(new TextNode(new GEPoint(XSTART, LINE[3]), I18n.get("app_name"), Color.WHITE, 20));
		addChild(new TextNode(new GEPoint(XSTART, LINE[5]), "v" + version + " (build " + build + ")", Color.WHITE, TEXT_SIZE));
		addChild(new TextNode(new GEPoint(XSTART, LINE[8]), "by Alex Mercer |", Color.WHITE, 14));
		addChild(new TextNode(new GEPoint(0, LINE[8]), "games.example", 0xFFDDDDDD, 14, true));
	}
	
	/**
	 * Default hook: returns null, so no help line receives a parameter.
	 */
	public String getParam(String key) {
		return null;
	}
	
	public void tick(List<TreeNode> safeChildren) {
		// The rebuild happens here, before super.tick, rather than inside NextListener, so the
		// tree is only changed at the start of a tick.
		if (currentPage != page) {
			clearChildren();
			addText();
		}
		super.tick(safeChildren);
	}
	
	class ExitListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
	       	Game.inst().setTitleRoot();
		}
	}

	class NextListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			page++;
		}
	}
	
}
