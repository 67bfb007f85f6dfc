/*
 * Shows a high-score screen in two views, local and global, using data read from the HiScores
 * singleton. layout() builds the whole tree from localPage and globalPag. The Switch, Next and
 * Prev listeners change that state, clear the children and lay out again straight away. Upload and
 * Refresh instead queue deferred events. tick runs each queued kind at most once, clears the
 * queue, and then calls super.tick. On success, the screen is rebuilt and a feedback line is added
 * after the rebuild so it stays visible.
 */
package com.quavevel.android.gameengine.game;

import android.graphics.Color;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;

import java.util.ArrayList;
import java.util.List;

public class ScoresRoot extends TreeRoot {

	public static int COL_BUT_FG = 0xFF333333;
	public static int COL_BUT_BG = 0xFFEEEEEE;
	public static int COL_TEXT = Color.WHITE;
	public static int COL_GREEN = 0xFF99FF99;
	public static int COL_RED = 0xFF552222;

	private static final int DIFEV_UPLOAD = 1;
	private static final int DIFEV_REFRESH = 2;

	private static final int LINE_1 = 116; // scores
	private static final int LINE_FEEDBACK = 105; // syncd
	private static final int LINEBUT = 129; // upload/refresh

    /**
     * localPage selects the view; globalPag is the zero-based page of the global list, with ten
     * entries per page.
     */
    private boolean localPage = true;
    private int globalPag = 0;
    
    /**
     * X positions of the score and level columns, shared by the headers and the rows so they line
     * up.
     */
    private static final float ROW_SCO = 22;
    private static final float ROW_LVL = 78;

	public ScoresRoot(Rendable bg) {
		super();
		setInteract(new BasicInteract(this));
		setBgRendable(bg);
		layout();
	}
	
	protected void layout() {

		int TEXT_SIZE = 8;
		
		float sc_x;
		int sc_y = 0;

		addChild(new TextNode(new GEPoint(-100, -76), I18n.get("sge_lab_hiScores"), Color.WHITE, 20));

		if (localPage) {
			addChild(new TextNode(new GEPoint(-100, -64), I18n.get("sge_lab_local"), Color.WHITE, 12));
			ButtonNode globButton = new ButtonNode(new GEPoint(8, -82), I18n.get("sge_lab_global"), COL_BUT_FG, COL_BUT_BG, 14, 92);
			globButton.addActionListener(new SwitchListener());
			addChild(globButton);
			
			sc_y = -46;
			addChild(new TextNode(new GEPoint(-80, sc_y),	I18n.get("sge_lab_name"), COL_TEXT, TEXT_SIZE + 1));
			addChild(new TextNode(new GEPoint(ROW_SCO, sc_y), I18n.get("sge_lab_score"), COL_TEXT, TEXT_SIZE + 1));
			addChild(new TextNode(new GEPoint(ROW_LVL, sc_y), I18n.get("sge_lab_level"), COL_TEXT, TEXT_SIZE + 1));
			
			// Rows start 12 units below the header at -46, so the first score is at -34, the
			// second at -22, and so on.
			if (HiScores.inst().size() > 0) {
				for (int i = 0; i < HiScores.inst().size(); i++) {
					sc_y += 12;
					HiScores.Score s = HiScores.inst().get(i);
					sc_x = -80;
					// The green ">" marker flags local scores whose syncd flag is set.
					if (s.syncd) {
						addChild(new TextNode(new GEPoint(-100, sc_y), ">", COL_GREEN, TEXT_SIZE, true));
					}
					addChild(new TextNode(new GEPoint(-92, sc_y), (i + 1) + ".", COL_TEXT, TEXT_SIZE));
					addChild(new TextNode(new GEPoint(sc_x, sc_y), s.name, COL_TEXT, TEXT_SIZE));
					addChild(new TextNode(new GEPoint(ROW_SCO, sc_y), "" + s.score, COL_TEXT, TEXT_SIZE));
					addChild(new TextNode(new GEPoint(ROW_LVL, sc_y), "" + s.level, COL_TEXT, TEXT_SIZE));
				}
			} else {
				// With no local scores, sc_y is still -46 here, so the notice is drawn at y -21.
				addChild(new TextNode(new GEPoint(-84, (sc_y + 25)),	I18n.get("sge_lab_noHiScores"), COL_TEXT, 12));
			}
			addChild(new TextNode(new GEPoint(-97, LINE_1), I18n.get("sge_lab_uploadScores"), COL_GREEN, 9));
			ButtonNode synchButton = new ButtonNode(new GEPoint(8, LINEBUT), I18n.get("sge_but_upload"), COL_BUT_FG, COL_BUT_BG, 14, 92);
			synchButton.addActionListener(new UploadListener());
			addChild(synchButton);

		} else {

			addChild(new TextNode(new GEPoint(-100, -64), I18n.get("sge_lab_global"), Color.WHITE, 12));
			ButtonNode globButton = new ButtonNode(new GEPoint(8, -82), I18n.get("sge_lab_local"), COL_BUT_FG, COL_BUT_BG, 14, 92);
			globButton.addActionListener(new SwitchListener());
			addChild(globButton);
			
			sc_y = -46;
			addChild(new TextNode(new GEPoint(-80, sc_y),	I18n.get("sge_lab_name"), COL_TEXT, TEXT_SIZE + 1));
			addChild(new TextNode(new GEPoint(ROW_SCO, sc_y), I18n.get("sge_lab_score"), COL_TEXT, TEXT_SIZE + 1));
			addChild(new TextNode(new GEPoint(ROW_LVL, sc_y), I18n.get("sge_lab_level"), COL_TEXT, TEXT_SIZE + 1));

			if (HiScores.inst().global_size() > 0) {
				// ten entries per page
				int p = globalPag * 10;
				// p is the absolute index into the global list. For example, globalPag 2 starts at
				// p 20 and shows ranks 21 to 30, and the loop stops early when the list runs out.
				for (int i = 0; p < HiScores.inst().global_size() && i < 10; i++, p++) {
					sc_y += 12;
					HiScores.Score s = HiScores.inst().global_get(p);
					sc_x = -80;
					int col = COL_TEXT;
					// Global entries that also appear in the local list are drawn green.
					if (HiScores.inst().global_inLocal(s)) {
						col = COL_GREEN;
					}
					addChild(new TextNode(new GEPoint(-98, sc_y), (p + 1) + ".", col, TEXT_SIZE));
					addChild(new TextNode(new GEPoint(sc_x, sc_y), s.name, col, TEXT_SIZE));
					addChild(new TextNode(new GEPoint(ROW_SCO, sc_y), "" + s.score, col, TEXT_SIZE));
					addChild(new TextNode(new GEPoint(ROW_LVL, sc_y), "" + s.level, col, TEXT_SIZE));
				}
				// The Next and Prev buttons sit 15 units below the last drawn row, so their
				// position moves with the number of rows.
				sc_y += 15;
				// Next is offered whenever globalPag is below 9, whatever the list size, so paging
				// reaches at most page index 9, that is, ranks 91 to 100.
				if (globalPag < 9) {
					ButtonNode nextButton = new ButtonNode(new GEPoint(8, sc_y), I18n.get("sge_but_next"), COL_BUT_FG, COL_BUT_BG, 14, 92);
					nextButton.addActionListener(new NextListener());
					addChild(nextButton);
				}
				if (globalPag > 0) {
					ButtonNode prevButton = new ButtonNode(new GEPoint(-100, sc_y), I18n.get("sge_but_prev"), COL_BUT_FG, COL_BUT_BG, 14, 92);
					prevButton.addActionListener(new PrevListener());
					addChild(prevButton);
				}
			} else {
				addChild(new TextNode(new GEPoint(-84, sc_y + 25), I18n.get("sge_lab_refreshTo"), COL_TEXT, 12));
			}
			addChild(new TextNode(new GEPoint(-97, LINE_1), "http://games.example/" + Game.inst().getId() + "_scores.html", COL_GREEN, 9, true));
			ButtonNode synchButton = new ButtonNode(new GEPoint(8, LINEBUT), I18n.get("sge_but_refresh"), COL_BUT_FG, COL_BUT_BG, 14, 92);
			synchButton.addActionListener(new RefreshListener());
			addChild(synchButton);
		}

		ButtonNode exitButton = new ButtonNode(new GEPoint(-100, LINEBUT), I18n.get("sge_but_exit"), COL_BUT_FG, COL_BUT_BG, 14, 92);
		exitButton.addActionListener(new ExitListener());
		addChild(exitButton);

	}

	private void doUpload() {
		try {
			HiScores.inst().upload();
			clearChildren();
			layout();
			// The feedback line is added after layout(); adding it earlier would let clearChildren
			// remove it.
			addChild(new TextNode(new GEPoint(-95, LINE_FEEDBACK), I18n.get("sge_lab_syncd"), COL_GREEN, 8));
		} catch (Exception e) {
			// On failure the current tree is kept as it is, and the error line is simply added on
			// top, without a rebuild.
			addChild(new TextNode(new GEPoint(-90, LINE_FEEDBACK), I18n.get("sge_lab_serverError"), COL_RED, 8));
		}

	}

	private void doRefresh() {
		try {
			HiScores.inst().cacheGlobalScores();
			clearChildren();
			layout();
			addChild(new TextNode(new GEPoint(-95, LINE_FEEDBACK), I18n.get("sge_lab_retrieved"), COL_GREEN, 8));
		} catch (Exception e) {
			addChild(new TextNode(new GEPoint(-90, LINE_FEEDBACK), I18n.get("sge_lab_serverError"), COL_RED, 8));
		}

	}

	public void tick(List<TreeNode> safeChildren) {
		// check diff events
		boolean refreshed = false; // lock against multiple exec
		boolean uploaded = false; // lock against multiple exec
		ArrayList<DifferedEvent> devs = getDifferedEvents();
		if (devs != null) {
			for (DifferedEvent ev : devs) {
				switch (ev.getId()) {
				case DIFEV_UPLOAD :
					if (!uploaded) {
						doUpload();
						uploaded = true;
					}
					break;
				case DIFEV_REFRESH :
					if (!refreshed) {
						doRefresh();
						refreshed = true;
					}
					break;
				}
			}
			// Only runs when devs is not null; the whole batch is cleared after handling, so
			// events queued in one tick are never processed twice.
			clearDifferedEvents();
		}
		
		super.tick(safeChildren);
	}

	class ExitListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
	       	Game.inst().setTitleRoot();
		}
	}

	class SwitchListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			localPage = !localPage;
			clearChildren();
			layout();
		}
	}

	class NextListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			globalPag += 1;
			clearChildren();
			layout();
		}
	}

	class PrevListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			globalPag -= 1;
			clearChildren();
			layout();
		}
	}

	/**
	 * Queues the upload instead of running it here; tick performs it on the next frame.
	 */
	class UploadListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			addDifferedEvent(new DifferedEvent(DIFEV_UPLOAD));
		}
	}

	class RefreshListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			addDifferedEvent(new DifferedEvent(DIFEV_REFRESH));
		}
	}
	
}
