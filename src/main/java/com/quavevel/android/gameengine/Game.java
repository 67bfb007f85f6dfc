/*
 * Runs the game loop and owns the tree being shown. The constructor records the newest instance in
 * a static field, which the static accessors and other classes reach through inst(). start() runs
 * a Control on a new thread, and Control calls tick() over and over. tick() swaps in a root queued
 * by setRoot, ticks the root's children and draws through the view. The root can be saved as XML
 * through the activity's file helpers and reloaded as a DOM node, and string preferences live in
 * one shared-preferences store.
 */
package com.quavevel.android.gameengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.quavevel.android.gameengine.game.tree.SaveStateAware;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

public abstract class Game {
	private final static int MAX_SLEEP = 100;
	private final static int MIN_SLEEP = 2;
	/**
	 * Holds the most recently constructed Game; getActivity and getApplicationContext go through
	 * it, so a Game must exist before they are called.
	 */
	private static Game inst;
	private final static String SAVE_STATE_FILE = "instState.xml";

	private final static String SHARE_PREFS_NAME = "FUNQAI_PREFS";

	/*
	 * when the frame lock is off, only every FRAME_LOCK_MOD-th tick is drawn.
	 */
	private static int FRAME_LOCK_MOD = 6;

	public Game(String id, GameEngineActivity activity, int rate) {
		inst = this;
		this.id = id;
		this.activity = activity;
		this.rate = rate;
		// The view is fetched once here, so the activity's getGameView must already return it when
		// the Game is built.
		view = activity.getGameView();
	}

	public static Game inst() {
		return inst;
	}

	public void setFrameLockMod(int val) {
		FRAME_LOCK_MOD = val;
	}

	/**
	 * Returns null when the file is missing, empty or unreadable, and when anything throws on the
	 * way.
	 */
	public Node loadState() {
		Node savedRoot = null;

		try {
			String xml = activity.readFile(SAVE_STATE_FILE);
			savedRoot = loadState(xml);
		} catch (Exception e) {
		}

		return savedRoot;
	}

	/**
	 * Gives the first child of the parsed document, or null for null or empty input or a parse
	 * failure; nothing is thrown.
	 */
	public Node loadState(String xml) {
		Node savedRoot = null;
		try {
			if (xml == null || xml.equals("")) {
				Log.d("CAH", "no saved state found");
			} else {
				Log.d("CAH", "found saved state");
				try {
					savedRoot = Util.toDocument(xml).getFirstChild();
				} catch (Exception ex) {
					Log.e("CAH", "loading root");
				}
			}
		} catch (Exception e) {
			// no saved state
		}
		return savedRoot;
	}

	public void saveState() {
		try {
			StringBuffer xml = new StringBuffer();
			// Only a SaveStateAware root is written; for any other root nothing is saved and an
			// existing file is left in place.
			if (getRoot() instanceof SaveStateAware) {
				((SaveStateAware) getRoot()).writeXML(xml);
				Log.d("CAH", "saving state");
				activity.saveFile(SAVE_STATE_FILE, xml.toString());
			}
		} catch (Exception e) {
		}
	}

	public void deleteState() {
		try {
			activity.deleteFile(SAVE_STATE_FILE);
		} catch (Exception e) {
		}
	}

	public String getSharedPref(String name, String def) {
		SharedPreferences settings = activity.getSharedPreferences(SHARE_PREFS_NAME,
				0);
		return settings.getString(name, def);
	}

	public boolean getSharedPrefAsBool(String name, boolean def) {
		// The default goes in as text, so a missing key gives def; any stored value but exactly
		// "true" gives false, so "TRUE" reads as false.
		String str = getSharedPref(name, "" + def);
		if ("true".equals(str)) {
			return true;
		}
		return false;
	}

	public int getSharedPrefAsInt(String name, int def) {
		// A stored "12" returns 12; an unparseable value such as "abc" keeps def.
		String str = getSharedPref(name, "" + def);
		try {
			def = Integer.parseInt(str);
		} catch (Exception ex) {
		}
		return def;
	}

	public void setSharedPref(String name, String value) {
		SharedPreferences settings = activity.getSharedPreferences(SHARE_PREFS_NAME,
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, value);
		editor.commit();
	}

	public String getId() {
		return id;
	}

	private GameEngineActivity activity;

	public static GameEngineActivity getActivity() {
		return inst.activity;
	}

	public static Context getApplicationContext() {
		return inst.activity.getApplicationContext();
	}

	private GameEngineView view;

	public GameEngineView getView() {
		return view;
	}

	public boolean isDeviceShortScreen() {
		return GEPoint.getDevRatio() < 1.48;
	}

	public boolean isDeviceLongScreen() {
		return GEPoint.getDevRatio() > 1.74;
	}

	private boolean debug = false;

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean db) {
		this.debug = db;
	}

	private Exception lastIgnoredException = null;

	public Exception getLastIgnoredException() {
		return lastIgnoredException;
	}

	public void setLastIgnoredException(Exception lastIgnoredException) {
		this.lastIgnoredException = lastIgnoredException;
	}

	private boolean frameLock = true;
	private Control control;
	private TreeRoot root;
	private String id;
	private int tick = 0;
	private int rate = 0;
	private TreeRoot nextRoot = null;

	/**
	 * A Control is created only when none exists and uses the rate given to the constructor.
	 */
	public void start() {
		if (control == null) {
			control = new Control(this, rate);
		}

		Thread t = new Thread(control);
		t.start();
	}

	public void stop() {
		if (control != null) {
			// kill only clears the loop flag, so the thread ends after its current tick and sleep;
			// clearing control is what makes isPause true.
			control.kill();
			control = null;
		}
	}

	public boolean isPause() {
		return control == null;
	}

	public void togglePause() {
		if (isPause()) {
			start();
		} else {
			stop();
		}
	}

	public TreeRoot getRoot() {
		return root;
	}

	/**
	 * The swap is deferred to the next tick on the loop thread, and frame lock is forced on so the
	 * new root is drawn on every tick.
	 */
	public void setRoot(TreeRoot r) {
		nextRoot = r;
		frameLock = true;
	}

	public void setFrameLock(boolean value) {
		frameLock = value;
	}

	public boolean isFrameLock() {
		return frameLock;
	}

	public void toggleFrameLock() {
		frameLock = !frameLock;
	}

	/**
	 * Synchronized and returns the elapsed milliseconds, which Control uses to size its sleep.
	 */
	public synchronized int tick() {
		long t_s = System.currentTimeMillis();
		tick++;
		if (nextRoot != null) {
			// The old root is cleared and torn down before it is replaced, and touch input then
			// moves to the new root's interact.
			if (root != null) {
				root.clearChildren();
				root.tearDown();
			}

			this.root = nextRoot;
			view.setOnTouchListener(root.getInteract());
			nextRoot = null;

			// A SaveStateAware root deletes the saved file, so a save made before the switch does
			// not remain on disk.
			if (root instanceof SaveStateAware) {
				deleteState();
			}
		}
		if (root != null) {
			root.tick(root.getChildren());
			// without frame lock, only draw every FRAME_LOCK_MOD-th tick.
			if (frameLock || tick % FRAME_LOCK_MOD == 0) {
				// With frame lock off and a modulus of 6, only ticks 6, 12, 18 and so on are
				// drawn.
				view.doDraw(root);
			}
		}
		return (int) (System.currentTimeMillis() - t_s);
	}

	public boolean isPro() {
		return pro;
	}

	public void setPro() {
		pro = true;
	}

	public abstract void setTitleRoot();

	/**
	 * Returns false, so no menu is shown unless a subclass overrides this.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		// need to return true to display menu
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// need to return true to "consume; do not perform further
		// processing
		return false;
	}

	private boolean pro = false;

	/**
	 * The loop body that runs on the thread made in start; it reads the outer frameLock on each
	 * pass.
	 */
	class Control implements Runnable {
		private Game game = null;
		private volatile boolean run = true;
		private int rate;

		public Control(Game game, int rate) {
			this.game = game;
			this.rate = rate;
		}

		public void kill() {
			run = false;
		}

		public void run() {
			while (run) {
				int ms = game.tick();

				if (frameLock) {
					// Sleeps for the rest of the frame, clamped to between MIN_SLEEP and
					// MAX_SLEEP: rate 40 and a 15 ms tick sleep 25; a 45 ms tick sleeps 2; rate
					// 200 and a 10 ms tick sleep 100.
					int wait = rate - ms;
					if (wait < MIN_SLEEP) {
						wait = MIN_SLEEP;
					} else if (wait > MAX_SLEEP) {
						wait = MAX_SLEEP;
					}

					wait(wait);
				} else {
					wait(MIN_SLEEP);
				}
			}
		}

		private void wait(int wait) {
			// Sleeping is skipped once killed; an interrupt is printed and the loop goes on.
			if (run) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
