/*
 * Stand-in for the phone that runs Wave Defence (its screen, touch, D-pad and menu key), run by
 * Robolectric as the Android host. It launches WaveDefence as Android does on a 480x800 portrait
 * screen and runs the game's own loop step by step: the loop thread that onResume starts is
 * stopped and Game.tick is called here instead, with the loop kept marked as running so that the
 * game does not count as paused. It performs the actions given in -Dactions (see README), writes
 * the screen as a PNG after the launch and after each action, and prints one line for each. It
 * starts the hi-score server stand-in and points the JVM's HTTP proxy settings at it.
 */
package com.quavevel.android.wavedefence;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.GameEngineView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	private ActivityController<WaveDefence> controller;

	/** Launches WaveDefence as Android does and takes over its loop. */
	public Phone open() throws Exception {
		controller = Robolectric.buildActivity(WaveDefence.class).setup();
		return holdLoop().tick(1);
	}

	public WaveDefence activity() {
		return controller.get();
	}

	/** Stops the loop thread that Game.start began, but keeps the game marked as running. */
	private Phone holdLoop() throws Exception {
		Field control = Game.class.getDeclaredField("control");
		control.setAccessible(true);
		Object running = control.get(Game.inst());
		if (running != null) {
			Game.inst().stop();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				for (StackTraceElement e : t.getStackTrace()) {
					if (e.getClassName().endsWith("Game$Control")) {
						t.join();
						break;
					}
				}
			}
			control.set(Game.inst(), running);
		}
		return this;
	}

	/** Runs n ticks of the game's loop; none while the game is paused. */
	public Phone tick(int n) {
		for (int i = 0; i < n && !Game.inst().isPause(); i++) {
			Game.inst().tick();
		}
		return this;
	}

	/** Taps the screen at a pixel. */
	public Phone tap(float px, float py) {
		long t = SystemClock.uptimeMillis();
		Game.inst().getView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		Game.inst().getView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
		return tick(1);
	}

	public Phone key(int keyCode) {
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return tick(1);
	}

	/** Opens the options menu that the game builds and chooses the item with this title. */
	public Phone menu(String title) throws Exception {
		Menu menu = new RoboMenu(activity());
		activity().onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				activity().onOptionsItemSelected(menu.getItem(i));
				return holdLoop().tick(1);
			}
		}
		throw new IllegalArgumentException("no menu item " + title);
	}

	/** Leaves the app and comes back to it. */
	public Phone leave() throws Exception {
		controller.pause().resume();
		return holdLoop().tick(1);
	}

	/** Closes the app. */
	public void close() {
		controller.pause().stop().destroy();
	}

	/** Closes the app and opens it again. */
	public Phone reopen() throws Exception {
		close();
		return open();
	}

	/** The screen as the game draws it. */
	public Bitmap screen() {
		GameEngineView view = Game.inst().getView();
		view.doDraw(Game.inst().getRoot());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.doDraw(new Canvas(bitmap));
		return bitmap;
	}

	private File screenshot(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private void act(String action) throws Exception {
		String[] a = action.split(":", 2);
		switch (a[0]) {
		case "tap":
			String[] xy = a[1].split(",");
			tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			break;
		case "key":
			key(KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + a[1].toUpperCase()));
			break;
		case "menu":
			menu(a[1]);
			break;
		case "leave":
			leave();
			break;
		case "reopen":
			reopen();
			break;
		case "wait":
			tick(Integer.parseInt(a[1]));
			break;
		default:
			throw new IllegalArgumentException("unknown action " + action);
		}
	}

	@Test
	public void run() throws Exception {
		ScoreServer server = new ScoreServer(0).proxy();
		File dir = new File("target/phone");
		open();
		String[] actions = ("launch;" + System.getProperty("actions", "")).split(";");
		for (int i = 0; i < actions.length; i++) {
			String action = actions[i].trim();
			if (i > 0 && !action.isEmpty()) {
				act(action);
			}
			File png = screenshot(new File(dir, String.format("%02d.png", i)));
			System.out.println(action + " -> " + Game.inst().getRoot().getClass().getSimpleName() + " -> " + png);
		}
		server.stop();
	}
}
