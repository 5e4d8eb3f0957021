/*
 * Robolectric tests that end a game by the back button, the END button or a game-over dialog, then
 * check what is written to preferences, the saved game and the dialogs the menu shows next. Each
 * test starts a game through GameDriver.play and answers the dialogs by checking their exact
 * message with latest, then clicking a button. Every click idles the main looper so that the work
 * it posts runs. Clicks that end the app are wrapped in GameDriver.expectExit.
 */
package com.ZalroVex.RadarContact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;

import com.google.gson.Gson;

import org.andengine.engine.camera.ZoomCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EndTest {

	private static final String SAVE_QUESTION = "Would you like to save this game?\nIf you choose \"Yes\", any previously saved game will be overwritten!";
	private static final String GAME_OVER_LOW = "GAME OVER! Flight %s descended below minimum safe altitude. 10 points are deducted from your score. To upload your score, exit to the main menu.";
	private static final String EXIT_QUESTION = "Do you really want to exit? You can only upload your highscore if you exit via the main menu!\n\nNOTE: To exit the game instantly, press back button twice!";

	@Test
	public void backThenExitToMenuAndSaveStoresTheGameAndEnablesLoad() throws Exception {
		GameDriver d = GameDriver.play("ELLINGTON", 1, 0);
		// Lets three ticks pass so the saved game holds a running state.
		GameDriver.idle(9);
		d.set("session_score", 12);
		int aircraft = d.aircraft().size();
		d.game.onBackPressed();
		click(latest(EXIT_QUESTION), AlertDialog.BUTTON_NEUTRAL); // Exit to Main Menu
		click(latest(SAVE_QUESTION), AlertDialog.BUTTON_POSITIVE);

		SharedPreferences prefs = GameDriver.prefs();
		assertTrue(prefs.getBoolean("save_exists", false));
		assertTrue(prefs.getBoolean("save_score", false));
		// The save is Gson JSON of a SaveGame; env, aircraft count, score and arrival rate must
		// all match the game that was running.
		SaveGame saved = new Gson().fromJson(prefs.getString("savegame", "NONE"), SaveGame.class);
		assertEquals("ELLINGTON", saved.get_env());
		assertEquals(aircraft, saved.get_aircraft().size());
		assertEquals(12, saved.get_score());
		assertEquals(1, saved.get_arr_rate());
		MainMenu menu = d.menuFromLauncher();
		// Once a save exists, the reopened menu gives its load button a listener.
		assertTrue(menu.findViewById(R.id.load).hasOnClickListeners());
	}

	@Test
	public void endButtonExitToMenuWithoutSavingScoresTheSessionForTheMenu() throws Exception {
		// A stored highscore of 10 is beaten by the session's 25; the running total of 100 grows
		// to 125.
		GameDriver.prefs().edit().putInt("totalscore", 100).putInt("highscore", 10).commit();
		GameDriver d = GameDriver.play("ELLINGTON", 1, 0);
		d.set("session_score", 25);
		// Page flip, then the runway text, opens the options HUD that holds END.
		d.tapHud("pageflip_text"); // page 2, then SETUP, then END
		d.tapHud("runway_text");
		assertSame(d.field("options"), d.<ZoomCamera>field("camera").getHUD());
		d.tapHud("end_button");
		click(latest(EXIT_QUESTION), AlertDialog.BUTTON_NEUTRAL);
		click(latest(SAVE_QUESTION), AlertDialog.BUTTON_NEGATIVE);

		SharedPreferences prefs = GameDriver.prefs();
		assertEquals(125, prefs.getInt("totalscore", 0));
		assertEquals(25, prefs.getInt("last_score", 0));
		assertEquals("ELLINGTON", prefs.getString("last_env", ""));
		// Answering No to saving leaves save_score false.
		assertFalse(prefs.getBoolean("save_score", true));
		d.menuFromLauncher();
		ArrayList<String> messages = menuMessages();
		assertTrue(messages.toString(), messages.contains("Do you want to compare your score to global highscores (Wi-Fi recommended)?"));
		// The reopened menu offers the upload and announces the new personal highscore of 25.
		assertTrue(messages.toString(), messages.contains("CONGRATULATIONS - NEW PERSONAL HIGHSCORE!\nYour score: 25"));
	}

	@Test
	public void gameOverExitToMainMenuWritesTheScoreAndOpensTheMenu() throws Exception {
		// With a session of 30 and a 10-point deduction, the score is 20: last_score becomes 20,
		// totalscore goes from 100 to 120, and 20 does not beat the highscore of 50.
		GameDriver.prefs().edit().putInt("totalscore", 100).putInt("highscore", 50).commit();
		GameDriver d = GameDriver.play("ELLINGTON", 1, 0);
		d.set("session_score", 30);
		click(latest(descendBelowMinimum(d)), AlertDialog.BUTTON_POSITIVE); // Exit to Main Menu

		SharedPreferences prefs = GameDriver.prefs();
		assertEquals(20, prefs.getInt("last_score", 0));
		assertEquals(120, prefs.getInt("totalscore", 0));
		// Exit to Main Menu leaves the game activity running rather than finishing it.
		assertFalse(d.game.isFinishing());
		d.menuFromLauncher();
		assertTrue(menuMessages().contains("Your score: 20\nYour highscore: 50"));
	}

	@Test
	public void gameOverExitGameEndsTheApp() {
		GameDriver d = GameDriver.play("ELLINGTON", 1, 0);
		AlertDialog over = latest(descendBelowMinimum(d));
		GameDriver.expectExit(() -> click(over, AlertDialog.BUTTON_NEGATIVE)); // Exit Game
		assertTrue(d.game.isFinishing());
	}

	@Test
	public void exitGameWithoutSavingAddsTheScoreRaisesTheRanksAndEndsTheApp() throws Exception {
		// 30 + 25 = 55 is the total expected after exiting.
		GameDriver.prefs().edit().putInt("totalscore", 30).commit();
		GameDriver d = GameDriver.play("ELLINGTON", 1, 0);
		d.set("session_score", 25);
		d.game.onBackPressed();
		click(latest(EXIT_QUESTION), AlertDialog.BUTTON_NEGATIVE); // Cancel: the game goes on
		// Cancelling the exit question shows no save question.
		assertNull(shownWith("Would you like to save this game?"));
		d.game.onBackPressed();
		click(latest(EXIT_QUESTION), AlertDialog.BUTTON_POSITIVE); // Exit Game
		AlertDialog save = latest(SAVE_QUESTION);
		GameDriver.expectExit(() -> click(save, AlertDialog.BUTTON_NEGATIVE));

		SharedPreferences prefs = GameDriver.prefs();
		assertEquals(55, prefs.getInt("totalscore", 0));
		// Exiting this way also sets both player_rank and env_rank to 1 from this state.
		assertEquals(1, prefs.getInt("player_rank", 0));
		assertEquals(1, prefs.getInt("env_rank", 0));
		assertTrue(d.game.isFinishing());
	}

	// --- helpers ---

	/** Ends the game for flying too low: the first aircraft below the minimum of sector 1. */
	private static String descendBelowMinimum(GameDriver d) {
		// Takes the first callsign, puts it at a fixed point at 3000 ft with the same cleared
		// altitude, and one 3 s tick then ends the game.
		Aircraft ac = d.aircraft(d.<ArrayList<String>>field("callsign_list").get(0));
		ac.set_pos(450, 450);
		ac.set_act_alt(3000);
		ac.set_cleared_alt(3000);
		GameDriver.idle(3);
		return String.format(GAME_OVER_LOW, ac.get_callsign());
	}

	/** Messages of the alert dialogs showing now. */
	private static ArrayList<String> menuMessages() {
		ArrayList<String> messages = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && dialog.isShowing()) messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
		return messages;
	}

	private static AlertDialog shownWith(String start) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && dialog.isShowing() && shadowOf((AlertDialog) dialog).getMessage().toString().startsWith(start)) return (AlertDialog) dialog;
		// null means no showing alert dialog begins with that text.
		return null;
	}

	/** The dialog on top, checked to ask the given question. */
	private static AlertDialog latest(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		assertTrue(dialog.isShowing());
		// Requires the full message to match exactly, not just its start.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs the work the click posted on the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
