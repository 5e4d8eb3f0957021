/*
 * Drives the menu's after-game "compare your score" offer against a real highscore database and
 * checks both the dialog text and the stored rows. Each test seeds the "Prefs" SharedPreferences
 * with a last score at a per-instance airport name, builds MainMenu, presses the offer's button,
 * then polls until the "Please wait" progress dialog is dismissed and reads the message of the
 * last alert dialog. Rows are counted directly over JDBC at Database.DEFAULT_URL, so the suite
 * needs that database reachable with a highscore table holding env, name and score columns.
 * cleanUp runs around every test, so no test sees another's rows or the unreachable-server
 * override.
 */
package com.ZalroVex.RadarContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The menu's "compare your score" path through DownloadTask to the MariaDB highscore list. */
@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {

	/**
	 * Expected texts for an airport with no stored scores (FIRST) and for a score above every
	 * stored one (BEST); several tests compare against them.
	 */
	private static final String FIRST = "CONGRATULATIONS! You are the first to upload a score at this airport!";
	private static final String BEST = "CONGRATULATIONS! Your score is the best achieved so far at this airport!";

	/**
	 * "TEST_" plus the first 8 characters of a random UUID; JUnit builds a new instance per test
	 * method, so each test writes under its own airport name and cannot collide with other rows in
	 * a shared database.
	 */
	private final String env = "TEST_" + UUID.randomUUID().toString().substring(0, 8);

	/**
	 * Runs both before and after each test: before, to clear leftovers from an aborted run; after,
	 * so nothing is left behind.
	 */
	@Before
	@After
	public void cleanUp() throws SQLException {
		// The unreachable-server test points the app at a dead port through this property;
		// clearing it here keeps a failed assertion in that test from breaking the next one.
		System.clearProperty("radarcontact.db");
		// Deletes only this instance's airport rows, never other data in the table.
		update("DELETE FROM highscore WHERE env = ?", env);
	}

	/**
	 * Binds values by position, which is why the index is i + 1 (JDBC parameters start at 1), and
	 * returns the affected-row count; each call opens and closes its own connection.
	 */
	private static int update(String sql, Object... values) throws SQLException {
		try (Connection c = DriverManager.getConnection(Database.DEFAULT_URL); PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
			return st.executeUpdate();
		}
	}

	/**
	 * Returns column 1 of the first row, so it is meant for single-value aggregates such as
	 * COUNT(*) or MIN(score).
	 */
	private static int query(String sql, Object... values) throws SQLException {
		try (Connection c = DriverManager.getConnection(Database.DEFAULT_URL); PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
			try (ResultSet rs = st.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** Opens the menu after a game that scored score at env and returns the "compare your score" dialog. */
	private AlertDialog compareOffer(int score) {
		// accepted and whatsnew64 skip the first-launch dialogs, and show_score with last_score
		// and last_env makes the menu offer the comparison; commit() writes synchronously so the
		// menu sees the values when it is built just below.
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit()
				.putBoolean("accepted", true).putBoolean("whatsnew64", true)
				.putBoolean("show_score", true).putBoolean("save_score", false)
				.putInt("last_score", score).putString("last_env", env).commit();
		// The shown-dialog list grows through the whole test, so the size before building the menu
		// is the index of the first dialog this menu shows.
		int before = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(MainMenu.class).setup();
		// The offer is the first dialog shown after setup; any other after-game dialogs come after
		// it in the list.
		AlertDialog offer = (AlertDialog) ShadowDialog.getShownDialogs().get(before);
		assertEquals("Do you want to compare your score to global highscores (Wi-Fi recommended)?",
				shadowOf(offer).getMessage().toString());
		return offer;
	}

	/** Presses the button and returns the message of the dialog DownloadTask leaves when it is done. */
	private static String pressAndAwaitServer(AlertDialog dialog, int button) throws InterruptedException {
		// Same indexing as in compareOffer: the progress dialog is the first one shown after the
		// click, once the main looper has run the posted work.
		int before = ShadowDialog.getShownDialogs().size();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(before);
		assertEquals("Please wait", shadowOf(progress).getTitle().toString());
		// The server round trip finishes outside the main looper, so the loop waits on wall-clock
		// time, sleeping 20 ms and idling the looper each pass so the result can reach the UI, and
		// fails after 30 s.
		long deadline = System.currentTimeMillis() + 30_000;
		while (!shadowOf(progress).hasBeenDismissed()) {
			if (System.currentTimeMillis() > deadline) fail("DownloadTask did not finish");
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Once the progress dialog is gone, the latest alert dialog is the result DownloadTask
		// left.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Every call builds a new MainMenu with fresh preferences, so successive uploads act like
	 * separate games at the same airport.
	 */
	private String upload(int score) throws InterruptedException {
		return pressAndAwaitServer(compareOffer(score), DialogInterface.BUTTON_POSITIVE);
	}

	// Three games at one airport, each compared through the menu.
	@Test
	public void scoresAreComparedWithTheGlobalList() throws Exception {
		// Traced: 100 at an empty airport is FIRST; 150 beats 100 and gets BEST; 90 falls below
		// both, so rank 3, with rank 2 held by 100; three rows show each upload was stored.
		assertEquals(FIRST, upload(100));
		assertEquals(BEST, upload(150));
		assertEquals("CONGRATULATIONS! You made it among the best 200!\nYour rank in global highscores at this airport: 3"
				+ "\nYou would currently need 100 points for rank 2.", upload(90));
		assertEquals(3, query("SELECT COUNT(*) FROM highscore WHERE env = ?", env));
	}

	// Error path: server unreachable, then Retry once it is back.
	@Test
	public void unreachableServerOffersRetry() throws Exception {
		// Port 1 with a 2 s connect timeout makes the attempt fail quickly instead of hanging
		// until the 30 s deadline.
		System.setProperty("radarcontact.db", "jdbc:mariadb://localhost:1/radarcontact?connectTimeout=2000");
		assertEquals("Sorry - Error when contacting server....", upload(120));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Retry", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The failed attempt stored nothing.
		assertEquals(0, query("SELECT COUNT(*) FROM highscore WHERE env = ?", env));
		System.clearProperty("radarcontact.db");
		// With the override cleared, Retry on the error dialog repeats the upload and shows its
		// own progress dialog, so the same helper can await it.
		assertEquals(FIRST, pressAndAwaitServer(error, DialogInterface.BUTTON_POSITIVE));
		assertEquals(1, query("SELECT COUNT(*) FROM highscore WHERE env = ? AND score = 120", env));
	}

	// Error path: airplane mode on, then Retry once it is off. Written to Settings.System, where the
	// menu reads it: Robolectric's ShadowSettings does not forward the moved key to Settings.Global.
	@Test
	public void airplaneModeOffersRetry() throws Exception {
		// Turning airplane mode on makes the app refuse to contact the server without showing a
		// progress dialog, so the button is pressed directly rather than through
		// pressAndAwaitServer.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		AlertDialog offer = compareOffer(80);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(off).getMessage().toString().startsWith("All network connections are switched off. Unable to contact server!"));
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		// Once airplane mode is off, Retry runs the normal upload path.
		assertEquals(FIRST, pressAndAwaitServer(off, DialogInterface.BUTTON_POSITIVE));
	}

	// A full list of 200 turns away a lower score, drops its lowest for a better one,
	// and updates an equal score in place.
	@Test
	public void listKeepsThe200BestAndUpdatesEqualScores() throws Exception {
		// Seeds exactly 200 scores, 10, 20, … 2000, in one batch, filling the list for this
		// airport.
		try (Connection c = DriverManager.getConnection(Database.DEFAULT_URL);
				PreparedStatement st = c.prepareStatement("INSERT INTO highscore (env, name, score) VALUES (?, 'seed', ?)")) {
			for (int s = 10; s <= 2000; s += 10) {
				st.setString(1, env);
				st.setInt(2, s);
				st.addBatch();
			}
			st.executeBatch();
		}
		String count = "SELECT COUNT(*) FROM highscore WHERE env = ?";
		// 5 is below the lowest seeded score of 10, so it is turned away and the list keeps its
		// 200 rows and minimum of 10.
		assertEquals("Sorry, your score is not among the 200 highest at this airport!", upload(5));
		assertEquals(200, query(count, env));
		assertEquals(10, query("SELECT MIN(score) FROM highscore WHERE env = ?", env));

		// Traced: 1005 lies between 1000 and 1010; the 100 seeded scores from 1010 to 2000 rank
		// above it, so it takes rank 101, and rank 100 is held by 1010. The list stays at 200
		// because the lowest, 10, is dropped, which moves the minimum to 20.
		assertEquals("CONGRATULATIONS! You made it among the best 200!\nYour rank in global highscores at this airport: 101"
				+ "\nYou would currently need 1010 points for rank 100.", upload(1005));
		assertEquals(200, query(count, env));
		assertEquals(20, query("SELECT MIN(score) FROM highscore WHERE env = ?", env));
		assertEquals(1, query("SELECT COUNT(*) FROM highscore WHERE env = ? AND score = 1005", env));

		// 2000 ties the top seeded score: the message is BEST, the count stays 200, and exactly
		// one row at 2000 now carries a name other than 'seed'.
		assertEquals(BEST, upload(2000));
		assertEquals(200, query(count, env));
		assertEquals(1, query("SELECT COUNT(*) FROM highscore WHERE env = ? AND score = 2000 AND name <> 'seed'", env));
	}
}
