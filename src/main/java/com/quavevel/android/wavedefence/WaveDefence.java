/*
 * Android activity that fits the Wave Defence game into a game-engine base activity by overriding
 * its hooks. newGame builds a game that starts on the title screen and ticks about 30 times a
 * second. initStaticResources sets colours in static fields of engine classes and copies each
 * listed string resource into the I18n table, keyed by the resource's own name. initResources and
 * cleanupResources register and release sound effects through the SFXMan singleton. getMainViewId
 * and getGameView name the layout and the game view inside it. setupAds loads an ad banner, and
 * onDestroy stops it through the adView field they share.
 */
package com.quavevel.android.wavedefence;

import android.content.res.Resources;
import android.graphics.Color;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.GameEngineActivity;
import com.quavevel.android.gameengine.GameEngineView;
import com.quavevel.android.gameengine.game.ScoresRoot;
import com.quavevel.android.gameengine.game.rend.ButtonRenderer;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.wavedefence.game.HelpRoot;
import com.quavevel.android.wavedefence.game.TitleRoot;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

/*
 * Top-level class - contains the view
 */
public class WaveDefence extends GameEngineActivity
{
	/**
	 * Game ticks per second, and public so other classes can use the same rate. newGame turns it
	 * into a per-tick interval, so changing it changes both the tick spacing and any timing that
	 * other classes derive from it.
	 */
	public final static int TICK_PER_SEC = 30;

	/**
	 * Keywords attached to every ad request in setupAds, one addKeyword call per entry. An empty
	 * array still sends a request, just with no keywords.
	 */
	static final String[]	KEYWORDS	= { "tower", "defence", "defense", "strategy", "arcade", "game", "android", "free" };

	/**
	 * Banner view found in setupAds and stopped in onDestroy. It stays null when the layout has no
	 * view with the adview id or setupAds has not run, so both methods must check for null before
	 * using it.
	 */
	AdView					adView;

	/**
	 * The base class needs a no-argument constructor path so Android can create the activity from
	 * the manifest. All set-up beyond the package name therefore happens in the overridden hooks,
	 * not here.
	 */
	public WaveDefence()
	{
		// Passes this class's own package name as a string literal to the base constructor. If the
		// package is renamed, this literal does not change with it.
		super("com.quavevel.android.wavedefence");
	}

	/*
	 * (non-Javadoc)
	 * @see com.quavevel.android.gameengine.GameEngineActivity#newGame()
	 */
	@Override
	protected Game newGame()
	{
		// The interval argument is 1000 / TICK_PER_SEC in integer division, which gives 33 rather
		// than 33.33. So 30 ticks span 990 units, not 1000. A rate that does not divide 1000
		// evenly always rounds the interval down, so the game runs slightly fast. For example, 40
		// ticks per second gives exactly 25, but 60 gives 16 (960 per 60 ticks).
		Game game = new WaveDefenceGame(this, 1000 / TICK_PER_SEC);
		// Every new game starts on the TitleRoot screen. setRoot must be called before the game is
		// returned, so the caller never gets a game with no root.
		game.setRoot(new TitleRoot());
		// Debug is switched off explicitly so that no debug state carries over from the engine's
		// default into a released build.
		game.setDebug(false);
		// A fresh WaveDefenceGame is built on each call, so no game state is shared between calls
		// apart from the static fields set elsewhere in this class.
		return game;
	}

	/*
	 * (non-Javadoc)
	 * @see com.quavevel.android.gameengine.GameEngineActivity#initStaticResources()
	 */
	@Override
	protected void initStaticResources()
	{
		// text
		Resources res = getResources();
		// The rest of these lines write static fields on engine classes, not on instances. The
		// values therefore apply to every ButtonRenderer, ScoresRoot and HelpRoot in the process,
		// and they must be set before those classes read them while drawing.
		ButtonRenderer.HIGHLIGHT_COLADD = 0xFFFFFFF0;
		ButtonRenderer.OUTLINE_COL = Color.WHITE;
		// ScoresRoot and HelpRoot each keep their own button colour pair. Changing the look of one
		// screen's buttons means changing both fields, or the two screens will differ.
		ScoresRoot.COL_BUT_FG = Color.WHITE;
		ScoresRoot.COL_BUT_BG = Color.DKGRAY;
		HelpRoot.COL_BUT_FG = Color.WHITE;
		HelpRoot.COL_BUT_BG = Color.DKGRAY;

		// Each entry stores a string resource in I18n under a key spelled exactly like its
		// resource name, so code elsewhere can look text up by that name. getText returns a
		// CharSequence, and the cast to String only succeeds for plain text. A string resource
		// with styling markup comes back as a Spanned, and the cast throws ClassCastException.
		// Adding a new text needs both the resource and a matching put line here.
		I18n.put("sge_lab_about", (String) res.getText(R.string.sge_lab_about));
		I18n.put("sge_lab_hiScores", (String) res.getText(R.string.sge_lab_hiScores));
		I18n.put("sge_lab_local", (String) res.getText(R.string.sge_lab_local));
		I18n.put("sge_lab_global", (String) res.getText(R.string.sge_lab_global));
		I18n.put("sge_lab_name", (String) res.getText(R.string.sge_lab_name));
		I18n.put("sge_lab_score", (String) res.getText(R.string.sge_lab_score));
		I18n.put("sge_lab_level", (String) res.getText(R.string.sge_lab_level));
		I18n.put("sge_lab_noHiScores", (String) res.getText(R.string.sge_lab_noHiScores));
		I18n.put("sge_lab_uploadScores", (String) res.getText(R.string.sge_lab_uploadScores));
		I18n.put("sge_lab_refreshTo", (String) res.getText(R.string.sge_lab_refreshTo));
		I18n.put("sge_lab_syncd", (String) res.getText(R.string.sge_lab_syncd));
		I18n.put("sge_lab_retrieved", (String) res.getText(R.string.sge_lab_retrieved));
		I18n.put("sge_lab_serverError", (String) res.getText(R.string.sge_lab_serverError));
		I18n.put("sge_but_next", (String) res.getText(R.string.sge_but_next));
		I18n.put("sge_but_prev", (String) res.getText(R.string.sge_but_prev));
		I18n.put("sge_but_refresh", (String) res.getText(R.string.sge_but_refresh));
		I18n.put("sge_but_upload", (String) res.getText(R.string.sge_but_upload));
		I18n.put("sge_but_exit", (String) res.getText(R.string.sge_but_exit));

		// Keys from here on have no sge_ prefix. Unlike the block above, they are looked up by
		// this game's own screens rather than being named after the engine.
		I18n.put("lab_yes", (String) res.getText(R.string.lab_yes));
		I18n.put("lab_no", (String) res.getText(R.string.lab_no));
		I18n.put("lab_hiScore", (String) res.getText(R.string.lab_hiScore));
		I18n.put("lab_score", (String) res.getText(R.string.lab_score));
		I18n.put("lab_lives", (String) res.getText(R.string.lab_lives));
		I18n.put("lab_saved", (String) res.getText(R.string.lab_saved));
		I18n.put("lab_level", (String) res.getText(R.string.lab_level));
		I18n.put("lab_gameOver", (String) res.getText(R.string.lab_gameOver));
		I18n.put("lab_enterName", (String) res.getText(R.string.lab_enterName));
		I18n.put("lab_hiScoresToUpload", (String) res.getText(R.string.lab_hiScoresToUpload));
		I18n.put("lab_options", (String) res.getText(R.string.lab_options));
		I18n.put("lab_gameplay", (String) res.getText(R.string.lab_gameplay));
		I18n.put("lab_pauseOnNewLevel", (String) res.getText(R.string.lab_pauseOnNewLevel));
		I18n.put("lab_powersOnRHS", (String) res.getText(R.string.lab_powersOnRHS));
		I18n.put("lab_soundFx", (String) res.getText(R.string.lab_soundFx));
		I18n.put("lab_savedData", (String) res.getText(R.string.lab_savedData));
		I18n.put("lab_clearScores", (String) res.getText(R.string.lab_clearScores));
		I18n.put("lab_clearCheckpoint", (String) res.getText(R.string.lab_clearCheckpoint));
		I18n.put("lab_clearStats", (String) res.getText(R.string.lab_clearStats));
		// The same key could be written twice, in which case the later put simply overwrites the
		// earlier value. So each key should appear only once in this method.
		I18n.put("lab_pronag", (String) res.getText(R.string.lab_pronag));
		
		// Button labels use the but_ prefix and labels use lab_. The prefix is only part of the
		// key string, so a lookup has to use the full key exactly as written here.
		I18n.put("but_newgame", (String) res.getText(R.string.but_newgame));
		I18n.put("but_scores", (String) res.getText(R.string.but_scores));
		I18n.put("but_statistics", (String) res.getText(R.string.but_statistics));
		I18n.put("but_options", (String) res.getText(R.string.but_options));
		I18n.put("but_help", (String) res.getText(R.string.but_help));
		I18n.put("but_resume", (String) res.getText(R.string.but_resume));
		I18n.put("but_cont", (String) res.getText(R.string.but_cont));

		// menu_ keys and app_name follow the same rule: the key is the resource name copied
		// character for character.
		I18n.put("menu_resume", (String) res.getText(R.string.menu_resume));
		I18n.put("menu_stop", (String) res.getText(R.string.menu_stop));
		I18n.put("menu_pause", (String) res.getText(R.string.menu_pause));
		I18n.put("app_name", (String) res.getText(R.string.app_name));

		
		// Achievement keys (lab_ach_*) come in numbered series such as level1 to level6 and score1
		// to score3. Adding a new level or score tier means adding both the resource and a put
		// line with the next number.
		I18n.put("lab_pronag2", (String) res.getText(R.string.lab_pronag2));
		I18n.put("lab_overnag1", (String) res.getText(R.string.lab_overnag1));
		I18n.put("lab_overnag2", (String) res.getText(R.string.lab_overnag2));
		I18n.put("lab_checkpoint", (String) res.getText(R.string.lab_checkpoint));
		I18n.put("lab_bank", (String) res.getText(R.string.lab_bank));
		I18n.put("lab_achievements", (String) res.getText(R.string.lab_achievements));
		I18n.put("lab_ach_clean", (String) res.getText(R.string.lab_ach_clean));
		I18n.put("lab_ach_level1", (String) res.getText(R.string.lab_ach_level1));
		I18n.put("lab_ach_level2", (String) res.getText(R.string.lab_ach_level2));
		I18n.put("lab_ach_level3", (String) res.getText(R.string.lab_ach_level3));
		I18n.put("lab_ach_level4", (String) res.getText(R.string.lab_ach_level4));
		I18n.put("lab_ach_level5", (String) res.getText(R.string.lab_ach_level5));
		I18n.put("lab_ach_level6", (String) res.getText(R.string.lab_ach_level6));
		I18n.put("lab_ach_lev64OneTower", (String) res.getText(R.string.lab_ach_lev64OneTower));
		I18n.put("lab_ach_lev64NoLives", (String) res.getText(R.string.lab_ach_lev64NoLives));
		I18n.put("lab_ach_lev64NoPowers", (String) res.getText(R.string.lab_ach_lev64NoPowers));
		I18n.put("lab_ach_score1", (String) res.getText(R.string.lab_ach_score1));
		I18n.put("lab_ach_score2", (String) res.getText(R.string.lab_ach_score2));
		I18n.put("lab_ach_score3", (String) res.getText(R.string.lab_ach_score3));
		I18n.put("lab_ach_maxInterest", (String) res.getText(R.string.lab_ach_maxInterest));
		I18n.put("lab_ach_kills", (String) res.getText(R.string.lab_ach_kills));
		I18n.put("lab_achBankBonus", (String) res.getText(R.string.lab_achBankBonus));

		// Statistics labels are stored under lab_stat_* keys and achievement labels under
		// lab_ach_*. Code that builds a key by joining a prefix with a name depends on that exact
		// spelling.
		I18n.put("lab_statistics", (String) res.getText(R.string.lab_statistics));
		I18n.put("lab_stat_played", (String) res.getText(R.string.lab_stat_played));
		I18n.put("lab_stat_killed", (String) res.getText(R.string.lab_stat_killed));
		I18n.put("lab_stat_spent", (String) res.getText(R.string.lab_stat_spent));
		I18n.put("lab_stat_powers", (String) res.getText(R.string.lab_stat_powers));
		I18n.put("lab_stat_reaps", (String) res.getText(R.string.lab_stat_reaps));
		I18n.put("lab_stat_bombs", (String) res.getText(R.string.lab_stat_bombs));
		I18n.put("lab_achieveStartBonus", (String) res.getText(R.string.lab_achieveStartBonus));

		I18n.put("lab_newAchievement", (String) res.getText(R.string.lab_newAchievement));
		I18n.put("but_fast", (String) res.getText(R.string.but_fast));
		I18n.put("lab_timeScoreBonus", (String) res.getText(R.string.lab_timeScoreBonus));
		
		// Several labels come in numbered pairs or series (cleanStart/cleanStart2, played/played2,
		// hurry1 to hurry3), each registered as its own key. Any code that uses one member of a
		// series can only find the ones listed here.
		I18n.put("lab_cleanStart", (String) res.getText(R.string.lab_cleanStart));
		I18n.put("lab_cleanStart2", (String) res.getText(R.string.lab_cleanStart2));
		I18n.put("lab_played", (String) res.getText(R.string.lab_played));
		I18n.put("lab_played2", (String) res.getText(R.string.lab_played2));
		I18n.put("lab_checkpointSaved", (String) res.getText(R.string.lab_checkpointSaved));
		I18n.put("lab_nextLevel", (String) res.getText(R.string.lab_nextLevel));
		I18n.put("lab_levelN", (String) res.getText(R.string.lab_levelN));
		I18n.put("lab_bonusLives", (String) res.getText(R.string.lab_bonusLives));
		I18n.put("lab_activatePower", (String) res.getText(R.string.lab_activatePower));
		I18n.put("lab_reap", (String) res.getText(R.string.lab_reap));
		I18n.put("lab_newPower", (String) res.getText(R.string.lab_newPower));
		I18n.put("lab_bonus", (String) res.getText(R.string.lab_bonus));
		I18n.put("lab_hurry", (String) res.getText(R.string.lab_hurry));
		I18n.put("lab_hurry3", (String) res.getText(R.string.lab_hurry3));
		I18n.put("lab_hurry2", (String) res.getText(R.string.lab_hurry2));
		I18n.put("lab_hurry1", (String) res.getText(R.string.lab_hurry1));
		I18n.put("lab_timeUp", (String) res.getText(R.string.lab_timeUp));

		// Tower purchase and upgrade labels follow a lab_buy_<kind> and lab_up_<kind> pattern,
		// with strategy buttons under but_strat_<name>. A new tower kind or upgrade needs entries
		// in each group it appears in.
		I18n.put("lab_selectTip", (String) res.getText(R.string.lab_selectTip));
		I18n.put("lab_buyTip", (String) res.getText(R.string.lab_buyTip));
		I18n.put("lab_buy_rapid", (String) res.getText(R.string.lab_buy_rapid));
		I18n.put("lab_buy_chain", (String) res.getText(R.string.lab_buy_chain));
		I18n.put("lab_buy_slower", (String) res.getText(R.string.lab_buy_slower));
		I18n.put("lab_buy_pusher", (String) res.getText(R.string.lab_buy_pusher));
		I18n.put("lab_buy_reaper", (String) res.getText(R.string.lab_buy_reaper));
		I18n.put("lab_buy_gold", (String) res.getText(R.string.lab_buy_gold));
		I18n.put("lab_up_power", (String) res.getText(R.string.lab_up_power));
		I18n.put("lab_up_range", (String) res.getText(R.string.lab_up_range));
		I18n.put("lab_up_rate", (String) res.getText(R.string.lab_up_rate));
		I18n.put("lab_up_chain", (String) res.getText(R.string.lab_up_chain));
		I18n.put("lab_up_slow", (String) res.getText(R.string.lab_up_slow));
		I18n.put("lab_up_reap", (String) res.getText(R.string.lab_up_reap));
		I18n.put("lab_up_gold", (String) res.getText(R.string.lab_up_gold));
		I18n.put("lab_up_push", (String) res.getText(R.string.lab_up_push));
		I18n.put("but_upgradeCost", (String) res.getText(R.string.but_upgradeCost));
		I18n.put("but_strat_close", (String) res.getText(R.string.but_strat_close));
		I18n.put("but_strat_hard", (String) res.getText(R.string.but_strat_hard));
		I18n.put("but_strat_weak", (String) res.getText(R.string.but_strat_weak));
		I18n.put("but_strat_fast", (String) res.getText(R.string.but_strat_fast));
		I18n.put("but_sell", (String) res.getText(R.string.but_sell));
		I18n.put("lab_sellFor", (String) res.getText(R.string.lab_sellFor));
		I18n.put("lab_cancel", (String) res.getText(R.string.lab_cancel));

		// Three parallel groups cover the same six powers (score, range, money, damage, freeze,
		// bomb) under lab_pow_* and lab_power_* keys. Adding a power means adding a resource and a
		// put line for each group.
		I18n.put("lab_pow_score", (String) res.getText(R.string.lab_pow_score));
		I18n.put("lab_pow_range", (String) res.getText(R.string.lab_pow_range));
		I18n.put("lab_pow_money", (String) res.getText(R.string.lab_pow_money));
		I18n.put("lab_pow_damage", (String) res.getText(R.string.lab_pow_damage));
		I18n.put("lab_pow_freeze", (String) res.getText(R.string.lab_pow_freeze));
		I18n.put("lab_pow_bomb", (String) res.getText(R.string.lab_pow_bomb));

		I18n.put("lab_power_score", (String) res.getText(R.string.lab_power_score));
		I18n.put("lab_power_range", (String) res.getText(R.string.lab_power_range));
		I18n.put("lab_power_money", (String) res.getText(R.string.lab_power_money));
		I18n.put("lab_power_damage", (String) res.getText(R.string.lab_power_damage));
		I18n.put("lab_power_freeze", (String) res.getText(R.string.lab_power_freeze));
		I18n.put("lab_power_bomb", (String) res.getText(R.string.lab_power_bomb));

		// Bonus labels follow the lab_bonus_<kind> pattern. lab_bonus itself was already stored
		// earlier as a separate key.
		I18n.put("lab_bonus_score", (String) res.getText(R.string.lab_bonus_score));
		I18n.put("lab_bonus_interest", (String) res.getText(R.string.lab_bonus_interest));
		I18n.put("lab_bonus_lives", (String) res.getText(R.string.lab_bonus_lives));
		
		// Help text is loaded as seven pages of 17 lines each, under help_<page>_<line>, for 119
		// entries in all. Every page has the same line count, so anything that walks them by
		// number can rely on each key from 1_1 to 7_17 being present. A page that needs more
		// lines, or a new page, must also be added here.
		I18n.put("help_1_1", (String) res.getText(R.string.help_1_1));
		I18n.put("help_1_2", (String) res.getText(R.string.help_1_2));
		I18n.put("help_1_3", (String) res.getText(R.string.help_1_3));
		I18n.put("help_1_4", (String) res.getText(R.string.help_1_4));
		I18n.put("help_1_5", (String) res.getText(R.string.help_1_5));
		I18n.put("help_1_6", (String) res.getText(R.string.help_1_6));
		I18n.put("help_1_7", (String) res.getText(R.string.help_1_7));
		I18n.put("help_1_8", (String) res.getText(R.string.help_1_8));
		I18n.put("help_1_9", (String) res.getText(R.string.help_1_9));
		I18n.put("help_1_10", (String) res.getText(R.string.help_1_10));
		I18n.put("help_1_11", (String) res.getText(R.string.help_1_11));
		I18n.put("help_1_12", (String) res.getText(R.string.help_1_12));
		I18n.put("help_1_13", (String) res.getText(R.string.help_1_13));
		I18n.put("help_1_14", (String) res.getText(R.string.help_1_14));
		I18n.put("help_1_15", (String) res.getText(R.string.help_1_15));
		I18n.put("help_1_16", (String) res.getText(R.string.help_1_16));
		I18n.put("help_1_17", (String) res.getText(R.string.help_1_17));

		// Page 2 follows the same 17-line pattern as page 1.
		I18n.put("help_2_1", (String) res.getText(R.string.help_2_1));
		I18n.put("help_2_2", (String) res.getText(R.string.help_2_2));
		I18n.put("help_2_3", (String) res.getText(R.string.help_2_3));
		I18n.put("help_2_4", (String) res.getText(R.string.help_2_4));
		I18n.put("help_2_5", (String) res.getText(R.string.help_2_5));
		I18n.put("help_2_6", (String) res.getText(R.string.help_2_6));
		I18n.put("help_2_7", (String) res.getText(R.string.help_2_7));
		I18n.put("help_2_8", (String) res.getText(R.string.help_2_8));
		I18n.put("help_2_9", (String) res.getText(R.string.help_2_9));
		I18n.put("help_2_10", (String) res.getText(R.string.help_2_10));
		I18n.put("help_2_11", (String) res.getText(R.string.help_2_11));
		I18n.put("help_2_12", (String) res.getText(R.string.help_2_12));
		I18n.put("help_2_13", (String) res.getText(R.string.help_2_13));
		I18n.put("help_2_14", (String) res.getText(R.string.help_2_14));
		I18n.put("help_2_15", (String) res.getText(R.string.help_2_15));
		I18n.put("help_2_16", (String) res.getText(R.string.help_2_16));
		I18n.put("help_2_17", (String) res.getText(R.string.help_2_17));

		I18n.put("help_3_1", (String) res.getText(R.string.help_3_1));
		I18n.put("help_3_2", (String) res.getText(R.string.help_3_2));
		I18n.put("help_3_3", (String) res.getText(R.string.help_3_3));
		I18n.put("help_3_4", (String) res.getText(R.string.help_3_4));
		I18n.put("help_3_5", (String) res.getText(R.string.help_3_5));
		I18n.put("help_3_6", (String) res.getText(R.string.help_3_6));
		I18n.put("help_3_7", (String) res.getText(R.string.help_3_7));
		I18n.put("help_3_8", (String) res.getText(R.string.help_3_8));
		I18n.put("help_3_9", (String) res.getText(R.string.help_3_9));
		I18n.put("help_3_10", (String) res.getText(R.string.help_3_10));
		I18n.put("help_3_11", (String) res.getText(R.string.help_3_11));
		I18n.put("help_3_12", (String) res.getText(R.string.help_3_12));
		I18n.put("help_3_13", (String) res.getText(R.string.help_3_13));
		I18n.put("help_3_14", (String) res.getText(R.string.help_3_14));
		I18n.put("help_3_15", (String) res.getText(R.string.help_3_15));
		I18n.put("help_3_16", (String) res.getText(R.string.help_3_16));
		I18n.put("help_3_17", (String) res.getText(R.string.help_3_17));

		I18n.put("help_4_1", (String) res.getText(R.string.help_4_1));
		I18n.put("help_4_2", (String) res.getText(R.string.help_4_2));
		I18n.put("help_4_3", (String) res.getText(R.string.help_4_3));
		I18n.put("help_4_4", (String) res.getText(R.string.help_4_4));
		I18n.put("help_4_5", (String) res.getText(R.string.help_4_5));
		I18n.put("help_4_6", (String) res.getText(R.string.help_4_6));
		I18n.put("help_4_7", (String) res.getText(R.string.help_4_7));
		I18n.put("help_4_8", (String) res.getText(R.string.help_4_8));
		I18n.put("help_4_9", (String) res.getText(R.string.help_4_9));
		I18n.put("help_4_10", (String) res.getText(R.string.help_4_10));
		I18n.put("help_4_11", (String) res.getText(R.string.help_4_11));
		I18n.put("help_4_12", (String) res.getText(R.string.help_4_12));
		I18n.put("help_4_13", (String) res.getText(R.string.help_4_13));
		I18n.put("help_4_14", (String) res.getText(R.string.help_4_14));
		I18n.put("help_4_15", (String) res.getText(R.string.help_4_15));
		I18n.put("help_4_16", (String) res.getText(R.string.help_4_16));
		I18n.put("help_4_17", (String) res.getText(R.string.help_4_17));

		I18n.put("help_5_1", (String) res.getText(R.string.help_5_1));
		I18n.put("help_5_2", (String) res.getText(R.string.help_5_2));
		I18n.put("help_5_3", (String) res.getText(R.string.help_5_3));
		I18n.put("help_5_4", (String) res.getText(R.string.help_5_4));
		I18n.put("help_5_5", (String) res.getText(R.string.help_5_5));
		I18n.put("help_5_6", (String) res.getText(R.string.help_5_6));
		I18n.put("help_5_7", (String) res.getText(R.string.help_5_7));
		I18n.put("help_5_8", (String) res.getText(R.string.help_5_8));
		I18n.put("help_5_9", (String) res.getText(R.string.help_5_9));
		I18n.put("help_5_10", (String) res.getText(R.string.help_5_10));
		I18n.put("help_5_11", (String) res.getText(R.string.help_5_11));
		I18n.put("help_5_12", (String) res.getText(R.string.help_5_12));
		I18n.put("help_5_13", (String) res.getText(R.string.help_5_13));
		I18n.put("help_5_14", (String) res.getText(R.string.help_5_14));
		I18n.put("help_5_15", (String) res.getText(R.string.help_5_15));
		I18n.put("help_5_16", (String) res.getText(R.string.help_5_16));
		I18n.put("help_5_17", (String) res.getText(R.string.help_5_17));

		I18n.put("help_6_1", (String) res.getText(R.string.help_6_1));
		I18n.put("help_6_2", (String) res.getText(R.string.help_6_2));
		I18n.put("help_6_3", (String) res.getText(R.string.help_6_3));
		I18n.put("help_6_4", (String) res.getText(R.string.help_6_4));
		I18n.put("help_6_5", (String) res.getText(R.string.help_6_5));
		I18n.put("help_6_6", (String) res.getText(R.string.help_6_6));
		I18n.put("help_6_7", (String) res.getText(R.string.help_6_7));
		I18n.put("help_6_8", (String) res.getText(R.string.help_6_8));
		I18n.put("help_6_9", (String) res.getText(R.string.help_6_9));
		I18n.put("help_6_10", (String) res.getText(R.string.help_6_10));
		I18n.put("help_6_11", (String) res.getText(R.string.help_6_11));
		I18n.put("help_6_12", (String) res.getText(R.string.help_6_12));
		I18n.put("help_6_13", (String) res.getText(R.string.help_6_13));
		I18n.put("help_6_14", (String) res.getText(R.string.help_6_14));
		I18n.put("help_6_15", (String) res.getText(R.string.help_6_15));
		I18n.put("help_6_16", (String) res.getText(R.string.help_6_16));
		I18n.put("help_6_17", (String) res.getText(R.string.help_6_17));

		// Page 7 is the last page loaded. A help_8_* key would not be in the table unless it is
		// added here.
		I18n.put("help_7_1", (String) res.getText(R.string.help_7_1));
		I18n.put("help_7_2", (String) res.getText(R.string.help_7_2));
		I18n.put("help_7_3", (String) res.getText(R.string.help_7_3));
		I18n.put("help_7_4", (String) res.getText(R.string.help_7_4));
		I18n.put("help_7_5", (String) res.getText(R.string.help_7_5));
		I18n.put("help_7_6", (String) res.getText(R.string.help_7_6));
		I18n.put("help_7_7", (String) res.getText(R.string.help_7_7));
		I18n.put("help_7_8", (String) res.getText(R.string.help_7_8));
		I18n.put("help_7_9", (String) res.getText(R.string.help_7_9));
		I18n.put("help_7_10", (String) res.getText(R.string.help_7_10));
		I18n.put("help_7_11", (String) res.getText(R.string.help_7_11));
		I18n.put("help_7_12", (String) res.getText(R.string.help_7_12));
		I18n.put("help_7_13", (String) res.getText(R.string.help_7_13));
		I18n.put("help_7_14", (String) res.getText(R.string.help_7_14));
		I18n.put("help_7_15", (String) res.getText(R.string.help_7_15));
		I18n.put("help_7_16", (String) res.getText(R.string.help_7_16));
		I18n.put("help_7_17", (String) res.getText(R.string.help_7_17));
	}

	/*
	 * (non-Javadoc)
	 * @see com.quavevel.android.gameengine.GameEngineActivity#initResources()
	 */
	@Override
	protected void initResources()
	{
		// set up sound effects
		SFXMan.inst().init(getApplicationContext());
		// The first argument is the index the sound is registered and played under.
		SFXMan.inst().addSound(SFXMan.explode_sound_index, R.raw.explode_sound);
		// Like the explode sound above, each remaining registration pairs an index constant from
		// SFXMan with a raw audio resource. They depend on SFXMan.inst().init having run earlier
		// in this method, which is why init comes first.
		SFXMan.inst().addSound(SFXMan.lazer_sound_index, R.raw.lazer_sound);
		SFXMan.inst().addSound(SFXMan.looselife_sound_index, R.raw.looselife_sound);
		SFXMan.inst().addSound(SFXMan.timeup_sound_index, R.raw.timeup_sound);
	}

	/*
	 * (non-Javadoc)
	 * @see com.quavevel.android.gameengine.GameEngineActivity#cleanupResources()
	 */
	@Override
	protected void cleanupResources()
	{
		// Counterpart to the init call in initResources. The sounds registered there are handed
		// back to SFXMan here, so a new sound added in initResources needs no extra line in this
		// method.
		SFXMan.inst().cleanup();
	}

	/*
	 * (non-Javadoc)
	 * @see com.quavevel.android.gameengine.GameEngineActivity#getMainViewId()
	 */
	@Override
	protected int getMainViewId()
	{
		// The layout named here must contain both the game view and, optionally, the ad view.
		// getGameView and setupAds look these up by id, so they only find them once this layout is
		// the activity's content view.
		return R.layout.main;
	}

	/*
	 * (non-Javadoc)
	 * @see com.quavevel.android.gameengine.GameEngineActivity#getGameView()
	 */
	@Override
	protected GameEngineView getGameView()
	{
		// findViewById returns null when no view with the gameview id exists in the current
		// content view. If the view exists but is not a GameEngineView, the cast throws
		// ClassCastException.
		return (GameEngineView) findViewById(R.id.gameview);
	}

	/*
	 * (non-Javadoc)
	 * @see com.quavevel.android.gameengine.GameEngineActivity#setupAds()
	 */
	@Override
	protected void setupAds()
	{
		// The adview id may be missing from the layout. In that case adView stays null and no ad
		// is requested, while the rest of the activity runs as usual.
		adView = (AdView) this.findViewById(R.id.adview);
		if (adView != null)
		{
			AdRequest adReq = new AdRequest();

			// Every entry of KEYWORDS is added in array order to the single request built above.
			for (int i = 0; i < KEYWORDS.length; i++)
			{
				adReq.addKeyword(KEYWORDS[i]);
			}
			// The request is sent only once all keywords have been added. Keywords added after
			// loadAd would not be part of this request.
			adView.loadAd(adReq);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.quavevel.android.gameengine.GameEngineActivity#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		// adView is null when setupAds found no ad view, so the stop call is skipped in that case.
		if (adView != null)
		{
			// Loading is stopped before super.onDestroy so that the banner is halted while the
			// activity is still being torn down, not after.
			adView.stopLoading();
		}
		super.onDestroy();
	}
}
