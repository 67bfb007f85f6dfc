/*
 * Base activity that hosts one Game. onCreate makes the window fullscreen, routes volume keys to
 * music, loads resources, sets the layout and creates the Game once. onResume takes a dim-screen
 * wake lock and starts the game loop; onPause releases the lock, stops the loop and saves state.
 * Key presses go to the current root's interact before default handling. The private file helpers
 * and the cached package info are used by Game and HiScores.
 */
package com.quavevel.android.gameengine;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public abstract class GameEngineActivity extends Activity {
	private PowerManager.WakeLock wakeLock;
	private Game game = null;

	PackageInfo pi = null;
	protected String appPackage;

	protected abstract Game newGame();

	protected abstract void initResources();

	protected abstract void initStaticResources();

	protected abstract int getMainViewId();

	protected abstract GameEngineView getGameView();

	protected abstract void cleanupResources();

	public GameEngineActivity(String appPackage) {
		this.appPackage = appPackage;
	}

	protected void setupAds() {

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Instance resources load before static ones, and both load before the layout is set.
		initResources();
        initStaticResources();

		// newGame comes after setContentView, and the Game constructor calls getGameView at that
		// point.
		setContentView(getMainViewId());

		// The game is only created when this activity instance does not have one yet.
		if (game == null) {
			game = newGame();
		}
		
		setupAds();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return (game == null) ? false : game.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		return (game == null) ? false : game.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A new wake lock is taken on each resume and released in onPause, keeping the screen on
		// at dim level while the game runs.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "CAH");
		wakeLock.acquire();

		game.start();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (wakeLock != null) {
			wakeLock.release();
		}

		// The loop is stopped, then the current root is written to the save file.
		if (game != null) {
			game.stop();
			game.saveState();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanupResources();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Key down and key up go to the same onKey; true consumes the event, otherwise the default
		// handling runs.
		if (game != null && game.getRoot() != null
				&& game.getRoot().getInteract() != null
				&& game.getRoot().getInteract()
						.onKey(game.getView(), keyCode, ev)) {
			return true;
		}

		return super.onKeyDown(keyCode, ev);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent ev) {
		if (game != null && game.getRoot() != null
				&& game.getRoot().getInteract() != null
				&& game.getRoot().getInteract()
						.onKey(game.getView(), keyCode, ev)) {
			return true;
		}

		return super.onKeyUp(keyCode, ev);
	}

	/**
	 * MODE_PRIVATE replaces any earlier file contents; errors are logged and recorded on the
	 * current Game instead of being thrown.
	 */
	public void saveFile(String fn, String data) {
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		try {
			fOut = openFileOutput(fn, MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(data);
			osw.flush();
		} catch (Exception ex) {
			Game.inst().setLastIgnoredException(ex);
			Log.e("CAH", "Error saving file", ex);
		} finally {
			try {
				// Errors while closing are swallowed, including for streams that were never
				// opened.
				osw.close();
				fOut.close();
			} catch (Exception iox) {
			}
		}

	}

	/**
	 * Returns null when the file does not exist, an empty string for an empty file, and otherwise
	 * the contents read in 255-char chunks.
	 */
	public String readFile(String fn) {
		FileInputStream fIn = null;
		InputStreamReader isr = null;
		char[] inputBuffer = new char[255];
		StringBuffer data = new StringBuffer();
		try {
			fIn = openFileInput(fn);
			isr = new InputStreamReader(fIn);

			int len = -1;
			while ((len = isr.read(inputBuffer)) != -1) {
				data.append(inputBuffer, 0, len);
			}
		} catch (FileNotFoundException fnfx) {
			return null;
		} catch (Exception ex) {
			// whatever was read before the error is returned
			Log.e("CAH", "Error reading file", ex);
		} finally {
			try {
				isr.close();
				fIn.close();
			} catch (Exception iox) {
			}
		}

		return data.toString();
	}

	public Game getGame() {
		return game;
	}

	public PackageInfo getPackageInfo() {
		// Cached after the first successful lookup; an unknown package leaves it null, and the
		// lookup runs again on the next call.
		if (pi == null) {
			PackageManager pm = getPackageManager();
			try {
				pi = pm.getPackageInfo(appPackage, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return pi;
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}


}
