/*
 * Robolectric tests of MainMenu: the first-launch dialogs, what Start stores, Instructions and
 * About, the dialog chain after a game, and the text-to-speech check. Each test builds the menu
 * with open(), finds its dialogs by index in ShadowDialog's shown list, which grows through the
 * test, and asserts on the "Prefs" preferences file the menu reads and writes. Speech tests answer
 * the menu's data check themselves and then inspect the sound radio buttons and the preferences
 * Start writes.
 */
package com.ZalroVex.RadarContact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * The same file name and mode 0 (private) the app uses, so values written here are what the
	 * menu reads; Robolectric resets the application between tests, so nothing carries over.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0);
	}

	/**
	 * setup() runs create, start and resume, so dialogs shown while the menu is created are
	 * already in the shown list when this returns.
	 */
	private static MainMenu open() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/** Messages of the alert dialogs shown since dialog number from, in the order they were shown. */
	private static List<String> messagesFrom(int from) {
		// Each dialog in the range is cast to AlertDialog, so any other dialog type shown in that
		// range would fail the test with a ClassCastException.
		List<String> out = new ArrayList<>();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (Dialog d : shown.subList(from, shown.size())) out.add(shadowOf((AlertDialog) d).getMessage().toString());
		return out;
	}

	/**
	 * Idling the main looper lets posted work, such as new dialogs or finishing the activity, run
	 * before the test asserts.
	 */
	private static void click(MainMenu menu, int id) {
		menu.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Plays the TTS engine's part: answers the data check the menu started in onCreate. */
	private static void answerSpeechCheck(MainMenu menu, int result) {
		// The action check confirms the next activity started for a result is the TTS data check;
		// the result is delivered back with that same intent and an empty data intent.
		IntentForResult check = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		shadowOf(menu).receiveResult(check.intent, result, new Intent());
		ShadowLooper.idleMainLooper();
	}

	// What's new and disclaimer: first launch declined, second launch agreed, third launch quiet.
	@Test
	public void whatsNewAndDisclaimer() {
		// A first launch shows exactly two dialogs, the what's-new text first and the disclaimer
		// second.
		MainMenu first = open();
		List<String> shown = messagesFrom(0);
		assertEquals(2, shown.size());
		assertTrue(shown.get(0).startsWith("THIS IS VERSION 6.4. WHAT'S NEW SINCE VERSION 6.3:"));
		assertEquals(first.getString(R.string.disclaimer), shown.get(1));
		((AlertDialog) ShadowDialog.getShownDialogs().get(1)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Declining the disclaimer (index 1) finishes the menu, leaves accepted false and stores
		// menu_exit true.
		ShadowLooper.idleMainLooper();
		assertTrue(first.isFinishing());
		assertFalse(prefs().getBoolean("accepted", false));
		assertTrue(prefs().getBoolean("menu_exit", false));

		// Nothing was accepted, so the second launch repeats both messages at indexes 2 and 3; the
		// disclaimer is agreed to first, then the what's-new dialog is closed.
		MainMenu second = open();
		assertEquals(shown, messagesFrom(2));
		((AlertDialog) ShadowDialog.getShownDialogs().get(3)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((AlertDialog) ShadowDialog.getShownDialogs().get(2)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(second.isFinishing());
		assertTrue(prefs().getBoolean("accepted", false));
		assertTrue(prefs().getBoolean("whatsnew64", false));

		// A third launch adds no dialog, so the total stays at the four from the first two
		// launches.
		open();
		assertEquals(4, ShadowDialog.getShownDialogs().size());
	}

	// Start with both rates NONE stays; with a rate it stores the choices and closes.
	@Test
	public void chooseAndStart() {
		// Raises the unlocked-airport rank so the airport spinner offers position 3, used below
		// for RAGGED PEAK.
		prefs().edit().putInt("env_rank", 3).commit();
		MainMenu menu = open();
		// A passing check leaves the sound options enabled, so the sound_on choice later is stored
		// as chosen.
		answerSpeechCheck(menu, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		((Spinner) menu.findViewById(R.id.rate_select)).setSelection(0);
		((Spinner) menu.findViewById(R.id.dep_select)).setSelection(0);
		// Position 0 of both rate spinners is NONE, so Start refuses: the menu stays open and
		// neither ac_rate nor sel_env is written.
		click(menu, R.id.start);
		assertFalse(menu.isFinishing());
		assertFalse(prefs().contains("ac_rate") || prefs().contains("sel_env"));

		((Spinner) menu.findViewById(R.id.airport_select)).setSelection(3);
		((Spinner) menu.findViewById(R.id.rate_select)).setSelection(5);
		((Spinner) menu.findViewById(R.id.dep_select)).setSelection(2);
		// Choosing severe weather also sets weather_on; choosing sound_on stores text_on false.
		click(menu, R.id.weather_severe);
		click(menu, R.id.sound_on);
		((EditText) menu.findViewById(R.id.name_edit)).setText("MAVERICK");
		click(menu, R.id.start);
		assertTrue(menu.isFinishing());
		SharedPreferences p = prefs();
		assertEquals("RAGGED PEAK", p.getString("sel_env", null));
		assertEquals(5, p.getInt("ac_rate", -1));
		assertEquals(2, p.getInt("dep_rate", -1));
		assertTrue(p.getBoolean("weather_on", false) && p.getBoolean("weather_severe", false));
		assertTrue(p.getBoolean("sound_on", false));
		assertFalse(p.getBoolean("text_on", true));
		assertEquals("MAVERICK", p.getString("player_name", null));
		assertTrue(p.getBoolean("game_started", false));
	}

	// Instructions opens Help on its general text.
	@Test
	public void instructionsOpenHelp() {
		// Instructions starts Help by explicit class name; the test builds Help from that same
		// intent to check its first page.
		MainMenu menu = open();
		click(menu, R.id.instructions);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Help.class.getName(), started.getComponent().getClassName());
		Help help = Robolectric.buildActivity(Help.class, started).setup().get();
		TextView text = help.findViewById(R.id.help_main);
		assertTrue(text.isShown());
		assertEquals(help.getString(R.string.HelpGeneral), text.getText().toString());
	}

	// About shows the version in a toast.
	@Test
	public void aboutShowsVersionToast() {
		// The toast's view is a TextView, so its whole text is compared in one assertion.
		click(open(), R.id.about);
		TextView view = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals("RadarContact Version 6.4\n© Alex Sample 2015\nInfo: support@appmaker.example", view.getText().toString());
	}

	// After a game: every dialog is shown on top of the one before, so the user meets them from the last back.
	@Test
	public void scoresAfterAGame() {
		// Seeds one finished game: last_score 120 beats the stored highscore of 100, the total
		// score is 320 and both ranks start at 0.
		prefs().edit().putBoolean("accepted", true).putBoolean("whatsnew64", true)
				.putBoolean("show_score", true).putBoolean("save_score", false)
				.putInt("last_score", 120).putInt("highscore", 100).putString("last_env", "WHITEHAVEN")
				.putInt("totalscore", 320).putInt("env_rank", 0).putInt("player_rank", 0).commit();
		MainMenu menu = open();
		// The compare offer is shown first, so it ends up at the bottom of the stack and the user
		// meets it last.
		assertEquals(List.of(
				"Do you want to compare your score to global highscores (Wi-Fi recommended)?",
				"CONGRATULATIONS - NEW PERSONAL HIGHSCORE!\nYour score: 120",
				"CONGRATULATIONS! Your new rank: Air Traffic Controller in Training",
				"CONGRATULATIONS! You have unlocked a new airport (Whitehaven)!",
				"CONGRATULATIONS! You have unlocked a new airport (Mountainview)!"), messagesFrom(0));
		// The after-game pass updates the highscore to 120, player_rank to 1 and env_rank to 2,
		// and with env_rank 2 the spinner lists three airports.
		assertEquals(120, prefs().getInt("highscore", 0));
		assertEquals(1, prefs().getInt("player_rank", 0));
		assertEquals(2, prefs().getInt("env_rank", 0));
		Adapter airports = ((Spinner) menu.findViewById(R.id.airport_select)).getAdapter();
		String[] listed = new String[airports.getCount()];
		for (int i = 0; i < listed.length; i++) listed[i] = (String) airports.getItem(i);
		assertArrayEquals(new String[] {"ELLINGTON", "WHITEHAVEN", "MOUNTAINVIEW"}, listed);
		assertEquals("\nTOTAL SCORE: 320 / CURRENT RANK: Controller in Training",
				((TextView) menu.findViewById(R.id.score_label)).getText().toString());
	}

	// Failed data check and no English (US) voice (ShadowTextToSpeech answers LANG_NOT_SUPPORTED
	// for every locale not added with addLanguageAvailability).
	@Test
	public void speechCheckWithoutVoiceLocksSoundToText() {
		// Without an English (US) voice, a failed data check shows the missing-language message,
		// disables all three sound radio buttons and checks sound_off.
		MainMenu menu = open();
		answerSpeechCheck(menu, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("The required default language English(US) was not found"));
		for (int id : new int[] {R.id.sound_on, R.id.sound_text, R.id.sound_off})
			assertFalse(menu.findViewById(id).isEnabled());
		assertTrue(((RadioButton) menu.findViewById(R.id.sound_off)).isChecked());
		assertEquals("\nSOUND DISABLED", ((TextView) menu.findViewById(R.id.sound_label)).getText().toString());
		// Even with sound_off checked, Start stores text_on true and sound_on false.
		click(menu, R.id.start);
		assertTrue(prefs().getBoolean("text_on", false));
		assertFalse(prefs().getBoolean("sound_on", true));
	}

	// A failed data check still allows speech when English (US) is available.
	@Test
	public void failedSpeechCheckWithEnglishVoiceKeepsSound() {
		// Registering US as available lets the language check pass although the data check fails,
		// so sound stays selectable.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		MainMenu menu = open();
		answerSpeechCheck(menu, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
		assertTrue(menu.findViewById(R.id.sound_on).isEnabled());
		click(menu, R.id.sound_on);
		click(menu, R.id.start);
		assertTrue(prefs().getBoolean("sound_on", false));
		assertFalse(prefs().getBoolean("text_on", true));
	}

	// Error path: no engine answers the check intent at all.
	@Test
	public void missingSpeechCheckDisablesSound() {
		// With activity checking on, Robolectric throws ActivityNotFoundException when no activity
		// resolves an intent, so the menu's data-check start fails and it shows the not-verified
		// message instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainMenu menu = open();
		assertTrue(messagesFrom(0).contains("Text-to-Speech functionality could not be verified on your device. Check your Android TTS installation. Sound is disabled."));
		// sound_on is clicked but makes no difference: Start still stores text_on true and
		// sound_on false.
		click(menu, R.id.sound_on);
		click(menu, R.id.start);
		assertTrue(prefs().getBoolean("text_on", false));
		assertFalse(prefs().getBoolean("sound_on", true));
	}
}
