package com.ZalroVex.RadarContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Score transfer in the full version, reached from the menu's Instructions button. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private static final String FORMAT = "Incorrect code length or format (must only contain numbers)! Please check your input.";

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0);
	}

	/** The menu writes trial_version=false; Instructions starts Help, which the test then builds. */
	private static Help openHelpFromMenu() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.instructions).performClick();
		return Robolectric.buildActivity(Help.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	/** A code laid out as Help's generator builds it: mult, x, y, x fillers, score*mult, y fillers, checksum. */
	private static String code(int score, int mult, int x, int y) {
		int sum = x * 2 + y * 3 + mult * 4 + x * y;
		return "" + mult + x + y + "1047".substring(0, x) + score * mult + "1093".substring(0, y) + sum;
	}

	/** Score Transfer, type the code into the dialog's EditText, Ok; returns the answer's message. */
	private static String transfer(Help help, String code) {
		help.findViewById(R.id.score_transfer).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Score Transfer", shadowOf(ask).getTitle().toString());
		((EditText) shadowOf(ask).getView()).setText(code);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	// A valid code sets the total score and the ranks it reaches.
	@Test
	public void validCodeTransfersScoreAndRanks() {
		Help help = openHelpFromMenu();
		assertEquals("Success! Your score will be updated to 700 points.\n\nIMPORTANT: Please restart the app now.",
				transfer(help, code(700, 3, 2, 4)));
		assertEquals(700, prefs().getInt("totalscore", 0));
		assertEquals(4, prefs().getInt("player_rank", 0));
		assertEquals(4, prefs().getInt("env_rank", 0));
	}

	// Each rejected code gets its message and the stored score stays.
	@Test
	public void rejectedCodesKeepTheStoredScore() {
		prefs().edit().putInt("totalscore", 400).commit();
		Help help = openHelpFromMenu();
		assertEquals(FORMAT, transfer(help, "32A1045010431"));
		assertEquals(FORMAT, transfer(help, "21114"));
		// 2111114 passes the format and checksum checks but leaves no digits for the score
		assertEquals(FORMAT, transfer(help, "2111114"));
		String good = code(500, 2, 1, 3);
		String badSum = good.substring(0, good.length() - 2) + "99";
		assertEquals("Incorrect code checksum, length or format (must only contain numbers)! Please check your input.",
				transfer(help, badSum));
		assertEquals("Transferred score is smaller than current score! Current score is kept. Please check the entered code."
				+ " If you are sure it is correct, contact the developer with the score code.", transfer(help, code(150, 4, 3, 1)));
		assertEquals(400, prefs().getInt("totalscore", 0));
		assertFalse(prefs().contains("player_rank"));
	}
}
