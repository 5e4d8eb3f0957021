/*
 * Robolectric tests of a running game session, driven through GameDriver. Each test writes
 * env_rank 7, starts a game at an airport with given arrival and departure rates, taps HUD
 * entities by field name or scene entities by reference, advances game time with GameDriver.idle,
 * and reads the game's fields by name through d.field. Dialogs are inspected through ShadowDialog
 * and ShadowAlertDialog. Gestures go through pointers, which builds MotionEvents in the 1280 by
 * 800 camera space scaled to the view's pixels.
 */
package com.ZalroVex.RadarContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The session on a running game: status pages, departures, settings, options, views, wind, zoom. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	// --- status-bar pages ---

	@Test
	public void pageFlipShowsTheSecondStatusPageAndBack() {
		// No arrivals and one waiting departure: page 1 shows DEP 1, and its last label, PG2, is
		// the button that turns to page 2.
		GameDriver d = game("MUNICH", 0, 1);
		assertEquals("TRK/DIST: 000/0|H/O REQ|DEP 1|SCORE 0000|PG2", status(d));
		// Page 2 reuses the same five texts: wind_text shows the upper wind, padded to three
		// digits, and the page label turns to PG1.
		d.tapHud("pageflip_text");
		Environment env = d.field("env");
		assertEquals("UP WIND " + pad3(env.get_upper_wind_dir()) + "\u00B0/" + env.get_upper_wind_speed()
				+ "|TFC/RTS|SETUP|VERT/S DSP|PG1", status(d));
		d.tapHud("pageflip_text");
		assertEquals("TRK/DIST: 000/0|H/O REQ|DEP 1|SCORE 0000|PG2", status(d));
	}

	// --- departures ---

	@Test
	public void releasedDepartureAppearsClimbsAndExitsForPoints() {
		// Tapping the runway text on page 1 offers release of the first waiting departure, named
		// with its target in upper case.
		GameDriver d = game("MUNICH", 0, 1);
		d.tapHud("runway_text");
		AlertDialog release = ShadowAlertDialog.getLatestAlertDialog();
		List<String> waiting = d.field("departure_wait_list");
		String callsign = waiting.get(0);
		assertEquals("CONFIRM DEPARTURE RELEASE: " + callsign + " TO "
				+ d.aircraft(callsign).get_dep_target().toUpperCase(), shadowOf(release).getMessage().toString());
		// After OK the tower message appears as a toast and the DEP count falls from 1 to 0.
		release.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameDriver.idle(0.1);
		assertEquals("TOWER MESSAGE: DEPARTURE RELEASED", GameDriver.toast());
		assertEquals("DEP 0", d.text("runway_text"));

		// The test relies on this being the game's own list, since it reads it again after time
		// has passed.
		List<String> onScope = d.field("callsign_list");
		// The departure is not yet on the scope after 55 s; the loop then steps one second at a
		// time, up to 70 s, until it appears.
		GameDriver.idle(55);
		assertFalse(onScope.contains(callsign));
		for (int s = 55; s < 71 && !onScope.contains(callsign); s++) GameDriver.idle(1);
		assertTrue("released 56 to 70 s after the OK", onScope.contains(callsign));
		assertTrue(this.<Map<String, Text>>get(d, "datatag_list").containsKey(callsign));
		Aircraft dep = d.aircraft(callsign);
		int alt = dep.get_act_alt();
		// It appears below 2100 ft and must gain more than 300 ft within 30 s.
		assertTrue(alt < 2100);
		GameDriver.idle(30);
		assertTrue("climbs", dep.get_act_alt() > alt + 300);

		// Steps 3 s at a time, for up to 900 s, until the aircraft is gone from the game.
		for (int s = 0; s < 900 && d.aircraft(callsign) != null; s += 3) GameDriver.idle(3);
		assertNull("the departure did not leave", d.aircraft(callsign));
		int score = d.field("session_score");
		// The label pads the score to four digits, so "SCORE 000" plus the score matches only
		// while it has one digit, which the 2 to 4 range ensures.
		assertTrue("score " + score, score >= 2 && score <= 4);
		assertEquals("SCORE 000" + score, d.text("score_text"));
	}

	@Test
	public void releaseDialogOnlyWhileADepartureWaitsAndNoneIsPending() {
		// Cancelling the release leaves DEP 1 and cleared_dep false, and shows no toast.
		GameDriver d = game("MUNICH", 0, 1);
		d.tapHud("runway_text");
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameDriver.idle(0.1);
		assertEquals("DEP 1", d.text("runway_text"));
		assertFalse(d.<Boolean>field("cleared_dep"));
		assertNull(GameDriver.toast());

		// A second tap builds a new dialog rather than reshowing the first.
		d.tapHud("runway_text");
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(second != first);
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameDriver.idle(0.1);
		// the released one still waits for the tower: no second release meanwhile
		d.tapHud("runway_text");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == second);
	}

	// --- traffic settings ---

	@Test
	public void trafficSettingsAreStoredAndRetimeArrivals() {
		// On page 2 the handoff text opens the traffic settings dialog, which pauses the game
		// while it is open.
		GameDriver d = game("MUNICH", 0, 1);
		d.tapHud("pageflip_text");
		d.tapHud("handoff_text");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(d.<Boolean>field("paused"));
		assertEquals("NONE", spinner(dialog, R.id.dg_rate_select).getSelectedItem());
		assertEquals("1 IN 10 MINUTES", spinner(dialog, R.id.dg_dep_select).getSelectedItem());
		assertEquals("OFF", spinner(dialog, R.id.vert_select).getSelectedItem());
		assertEquals("OFF", spinner(dialog, R.id.hdg_select).getSelectedItem());
		assertNotNull(dialog.findViewById(R.id.dg_rate_cancel));

		// Spinner positions are stored as they are: vert set to 0 stores 0, and hdg left on OFF
		// stores 1, so OFF is position 1 there.
		spinner(dialog, R.id.dg_rate_select).setSelection(6);
		spinner(dialog, R.id.dg_dep_select).setSelection(2);
		spinner(dialog, R.id.vert_select).setSelection(0);
		dialog.findViewById(R.id.dg_rate_ok).performClick();
		assertFalse(dialog.isShowing());
		// OK closes the dialog and unpauses the game.
		assertFalse(d.<Boolean>field("paused"));
		assertEquals(6, GameDriver.prefs().getInt("ac_rate", -1));
		assertEquals(2, GameDriver.prefs().getInt("dep_rate", -1));
		assertEquals(0, GameDriver.prefs().getInt("vert_rate_setting", -1));
		assertEquals(1, GameDriver.prefs().getInt("turn_dir_setting", -1));

		// arrivals were off; now one every 600 / 6 = 100 s
		List<String> handoffs = d.field("handoff_list");
		// No arrival appears after 99 s, but one appears by 101 s.
		GameDriver.idle(99);
		assertTrue(handoffs.isEmpty());
		GameDriver.idle(2);
		assertEquals(1, handoffs.size());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land") // a tablet: the dialog's large-text branch
	public void trafficSettingsRefuseBothRatesZeroAndCancelKeepsThem() {
		// 3 arrivals and no departures; the dialog label is 42 px on this tablet configuration.
		GameDriver d = game("MUNICH", 3, 0);
		d.tapHud("pageflip_text");
		d.tapHud("handoff_text");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(42, ((TextView) dialog.findViewById(R.id.dialog_label)).getTextSize(), 0);
		// Setting arrivals to NONE as well would make both rates zero, so OK shows a refusal,
		// keeps the dialog open and stores nothing.
		spinner(dialog, R.id.dg_rate_select).setSelection(0);
		dialog.findViewById(R.id.dg_rate_ok).performClick();
		assertEquals("Sorry, you cannot set both traffic rates to zero.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(dialog.isShowing());
		assertEquals(3, GameDriver.prefs().getInt("ac_rate", -1));

		// Cancel closes the dialog, resumes the game and keeps ac_rate at 3.
		dialog.findViewById(R.id.dg_rate_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(d.<Boolean>field("paused"));
		assertEquals(3, GameDriver.prefs().getInt("ac_rate", -1));
	}

	@Test
	public void rateAndTurnDialogsOpenOnlyWhenTheSettingsAreOn() {
		// With both settings OFF, the altitude and heading entries open no dialog; null means no
		// dialog at all has been shown yet in this test.
		GameDriver d = game("MUNICH", 3, 0);
		Aircraft ac = accept(d);
		select(d, ac);
		d.tapHud("alt_button");
		d.tapHud("a10000_button");
		d.tapHud("hdg_button");
		for (String digit : new String[] {"h0_button", "h9_button", "h0_button"}) d.tapHud(digit);
		assertNull("settings are OFF: no dialog", ShadowDialog.getLatestDialog());
		d.tapHud("disregard_button");

		d.tapHud("pageflip_text");
		d.tapHud("handoff_text");
		Dialog settings = ShadowDialog.getLatestDialog();
		// Position 0 turns both settings on; the second page flip returns the status bar to page 1
		// before the aircraft is selected again.
		spinner(settings, R.id.vert_select).setSelection(0);
		spinner(settings, R.id.hdg_select).setSelection(0);
		settings.findViewById(R.id.dg_rate_ok).performClick();
		d.tapHud("pageflip_text");

		select(d, ac);
		d.tapHud("alt_button");
		d.tapHud("a10000_button");
		// The altitude entry now opens the vertical-rate dialog, whose seven choices start with
		// FREE; position 3 sets rate_assignment to 1500.
		Dialog vs = ShadowDialog.getLatestDialog();
		assertTrue(vs != settings && vs.isShowing());
		assertNotNull(vs.findViewById(R.id.vs_dialog_label));
		Spinner rates = spinner(vs, R.id.vs_dg_rate_select);
		assertEquals(7, rates.getCount());
		assertEquals("FREE", rates.getItemAtPosition(0));
		rates.setSelection(3);
		vs.findViewById(R.id.vs_dg_rate_ok).performClick();
		assertFalse(vs.isShowing());
		assertEquals(1500, (int) d.<Integer>field("rate_assignment"));

		// Heading 090 now opens the turn-direction dialog; choosing left closes it, and within 4 s
		// of transmitting the clearance the toast reads LEFT HEADING 090.
		d.tapHud("hdg_button");
		for (String digit : new String[] {"h0_button", "h9_button", "h0_button"}) d.tapHud(digit);
		Dialog dir = ShadowDialog.getLatestDialog();
		assertTrue(dir != vs && dir.isShowing());
		assertNotNull(dir.findViewById(R.id.hdg_dialog_label));
		assertNotNull(dir.findViewById(R.id.hdg_dir_right));
		dir.findViewById(R.id.hdg_dir_left).performClick();
		assertFalse(dir.isShowing());
		d.tapHud("transmit_button");
		GameDriver.idle(4);
		assertTrue(GameDriver.toast(), GameDriver.toast().contains("LEFT HEADING 090"));
	}

	// --- setup options ---

	@Test
	public void setupOptionsPauseCloseSectorColourTagAndTrackline() throws Exception {
		// On page 2 the runway text opens the options HUD in place of the status bar.
		GameDriver d = game("MUNICH", 3, 0);
		Aircraft ac = accept(d);
		String cs = ac.get_callsign();
		ZoomCamera camera = d.field("camera");
		d.tapHud("pageflip_text");
		d.tapHud("runway_text");
		assertTrue(camera.getHUD() == d.field("options"));
		assertEquals("SESSION STATUS: SECTOR OPEN", d.text("options_text1"));

		// Break pauses the simulation: the aircraft keeps its position over 9 s until break is
		// tapped again.
		d.tapHud("break_button");
		GameDriver.idle(0.1);
		assertEquals("SYSTEM MESSAGE: SIMULATION PAUSED", GameDriver.toast());
		assertEquals("SESSION STATUS: PAUSED", d.text("options_text1"));
		int x = ac.get_x(), y = ac.get_y();
		GameDriver.idle(9);
		assertEquals(x + "," + y, ac.get_x() + "," + ac.get_y());
		d.tapHud("break_button");
		GameDriver.idle(0.1);
		assertEquals("SYSTEM MESSAGE: SIMULATION RESUMED", GameDriver.toast());
		assertEquals("SESSION STATUS: SECTOR OPEN", d.text("options_text1"));

		// Close, orange, tag and trackline are only choices until done; done applies them, and a
		// tick is needed before the tags are redrawn.
		d.tapHud("close_button");
		d.tapHud("orange_button");
		d.tapHud("tag_button");
		d.tapHud("trackline_button");
		assertEquals("SESSION STATUS: SECTOR CLOSED", d.text("options_text1"));
		assertEquals("TAG REDUCED / TRACKLINE OFF", d.text("options_text2"));
		d.tapHud("done_button");
		GameDriver.idle(3.2); // and a tick redraws the tags
		assertEquals("SYSTEM MESSAGE: SECTOR CLOSED", GameDriver.toast());
		assertTrue(d.<Boolean>field("sector_closed"));
		assertTrue(camera.getHUD() == d.field("menu_bar"));
		Text tag = this.<Map<String, Text>>get(d, "datatag_list").get(cs);
		// Only the accepted aircraft changes: its target shows tile 4 with an orange two-line tag
		// and no trackline, while the second callsign stays on tile 1.
		assertEquals(4, GameDriver.tile(this.<Map<String, AnimatedSprite>>get(d, "target_list").get(cs)));
		assertEquals(d.field("orange_color"), tag.getColor());
		assertEquals(2, tag.getText().toString().split("\n").length);
		assertFalse(this.<Map<String, Line>>get(d, "trackline_list").get(cs).hasParent());
		String other = d.<List<String>>field("callsign_list").get(1);
		assertEquals("not accepted: stays yellow", 1, GameDriver.tile(this.<Map<String, AnimatedSprite>>get(d, "target_list").get(other)));

		// CANCEL drops the choices made since opening
		d.tapHud("runway_text");
		// Cancel throws away the close, white and tag choices: the sector stays closed, the target
		// keeps tile 4, the orange button still shows tile 1 and the second option line is
		// unchanged.
		d.tapHud("close_button");
		d.tapHud("white_button");
		d.tapHud("tag_button");
		d.tapHud("cancel_button");
		GameDriver.idle(0.2);
		assertTrue(d.<Boolean>field("sector_closed"));
		assertEquals(4, GameDriver.tile(this.<Map<String, AnimatedSprite>>get(d, "target_list").get(cs)));
		assertEquals(1, GameDriver.tile(d.field("orange_button")));
		assertEquals("TAG REDUCED / TRACKLINE OFF", d.text("options_text2"));

		// Reopening shows the closed state; tapping close again and done reopens the sector.
		d.tapHud("runway_text");
		assertEquals("SESSION STATUS: SECTOR CLOSED", d.text("options_text1"));
		d.tapHud("close_button");
		d.tapHud("done_button");
		GameDriver.idle(0.1);
		assertEquals("SYSTEM MESSAGE: SECTOR OPENED", GameDriver.toast());
		assertFalse(d.<Boolean>field("sector_closed"));
	}

	@Test
	public void closedSectorTakesNoArrivalsAndReopensAfterTenMinutes() throws Exception {
		// Arrivals every 100 s are set first, then the sector is closed through the options HUD.
		GameDriver d = game("MUNICH", 0, 1);
		d.tapHud("pageflip_text");
		d.tapHud("handoff_text");
		Dialog settings = ShadowDialog.getLatestDialog();
		spinner(settings, R.id.dg_rate_select).setSelection(6); // an arrival every 100 s
		settings.findViewById(R.id.dg_rate_ok).performClick();
		d.tapHud("runway_text");
		d.tapHud("close_button");
		d.tapHud("done_button");
		List<String> handoffs = d.field("handoff_list");
		// The sector is still closed at 595 s with no arrival; by 610 s it has reopened, and an
		// arrival follows within the next 100 s.
		GameDriver.idle(595);
		assertTrue(d.<Boolean>field("sector_closed"));
		assertTrue("no arrivals while closed", handoffs.isEmpty());
		GameDriver.idle(15);
		assertFalse(d.<Boolean>field("sector_closed"));
		GameDriver.idle(100);
		assertEquals(1, handoffs.size());

		// CLOSE is locked until the hourly reset; the display options still work
		d.tapHud("runway_text");
		// close_button is no longer a touch area of the options HUD, while tag and trackline still
		// toggle.
		HUD options = d.field("options");
		assertFalse(areas(options).contains(d.field("close_button")));
		d.tapHud("tag_button");
		d.tapHud("trackline_button");
		assertEquals("TAG REDUCED / TRACKLINE OFF", d.text("options_text2"));
	}

	// --- vertical view ---

	@Test
	public void verticalViewShowsEachAltitudeAndTogglesItsLines() throws Exception {
		// The accepted aircraft is cleared to 10000 ft and is descending within 7 s.
		GameDriver d = game("MUNICH", 3, 0);
		Aircraft ac = accept(d);
		String cs = ac.get_callsign();
		select(d, ac);
		d.tapHud("alt_button");
		d.tapHud("a10000_button");
		d.tapHud("transmit_button");
		GameDriver.idle(7);
		assertTrue(ac.get_descending());

		// On page 2 the score text opens the vertical view, where every callsign on the scope has
		// a marker, a label, a vertical line and a ground line.
		d.tapHud("pageflip_text");
		d.tapHud("score_text");
		ZoomCamera camera = d.field("camera");
		HUD vertical = d.field("vertical_hud");
		assertTrue(camera.getHUD() == vertical);
		List<String> scope = d.field("callsign_list");
		for (String c : scope) {
			assertTrue(this.<Map<String, Rectangle>>get(d, "vertical_rect_list").get(c).getParent() == vertical);
			Text label = this.<Map<String, Text>>get(d, "vertical_text_list").get(c);
			assertEquals(c, label.getText().toString());
			assertTrue(label.getParent() == vertical);
			assertTrue(this.<Map<String, Line>>get(d, "vertical_line_list").get(c).getParent() == vertical);
			assertTrue(this.<Map<String, Line>>get(d, "ground_line_list").get(c).getParent() == vertical);
		}
		Rectangle marker = this.<Map<String, Rectangle>>get(d, "vertical_rect_list").get(cs);
		Line ground = this.<Map<String, Line>>get(d, "ground_line_list").get(cs);
		// Screen y grows downward, so as the aircraft descends the marker's y increases and its
		// ground line gets shorter.
		float markerY = marker.getY(), height = ground.getY2() - ground.getY1();
		GameDriver.idle(9);
		assertTrue("marker goes down as it descends", marker.getY() > markerY);
		assertTrue(ground.getY2() - ground.getY1() < height);

		// The projection line is hidden until PROJECTION is tapped; after POSITION and ALTITUDE
		// and a tick, the ground and vertical lines are gone and the projection stays.
		Line projection = this.<Map<String, Line>>get(d, "cleared_line_list").get(cs);
		assertFalse(projection.hasParent());
		tapArea(d, vertical, "  PROJECTION  ");
		assertTrue(projection.getParent() == vertical);
		tapArea(d, vertical, "  POSITION  ");
		tapArea(d, vertical, "  ALTITUDE  ");
		GameDriver.idle(3);
		assertFalse(ground.hasParent());
		assertFalse(this.<Map<String, Line>>get(d, "vertical_line_list").get(cs).hasParent());
		assertTrue(projection.getParent() == vertical);
		// CLOSE returns the camera to the menu bar HUD.
		tapArea(d, vertical, "  CLOSE  ");
		assertTrue(camera.getHUD() == d.field("menu_bar"));
	}

	// --- upper wind ---

	@Test
	public void upperWindOnThePageTwoStatusBarFollowsTheWindUpdates() {
		// The departure is released first, so it later reaches the scope and the ticks start
		// refreshing the wind text.
		GameDriver d = game("MUNICH", 0, 1);
		d.tapHud("runway_text");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Environment env = d.field("env");
		// The wind values set here are shown as soon as page 2 is opened, padded as 005.
		env.setUpper_wind_dir(5);
		env.setUpper_wind_speed(99);
		d.tapHud("pageflip_text");
		assertEquals("UP WIND 005\u00B0/99", d.text("wind_text"));

		// with the departure on the scope, each tick shows the current upper wind
		env.setUpper_wind_dir(45);
		env.setUpper_wind_speed(98);
		GameDriver.idle(76); // released by 70 s, then a tick
		assertEquals("UP WIND 045\u00B0/98", d.text("wind_text"));

		GameDriver.idle(230); // upper_wind_update every 101 ticks of 3 s
		// The game's own wind update has replaced the speed of 98 with one below 30; flipping
		// twice rebuilds page 2 with the current values.
		assertTrue(env.get_upper_wind_speed() < 30);
		d.tapHud("pageflip_text");
		d.tapHud("pageflip_text");
		assertEquals("UP WIND " + pad3(env.get_upper_wind_dir()) + "\u00B0/" + env.get_upper_wind_speed(),
				d.text("wind_text"));
	}

	// --- zoom and scroll ---

	@Test
	public void pinchZoomsTheScopeAndOneFingerScrollsOnlyWhileZoomed() {
		// Unzoomed, a drag leaves the camera centred at 640, 400.
		GameDriver d = multiTouchGame();
		ZoomCamera camera = d.field("camera");
		d.drag(700, 500, 500, 400);
		assertEquals(640f, camera.getCenterX(), 0);
		assertEquals(400f, camera.getCenterY(), 0);

		// Spreading the fingers from 200 to 300 units gives a zoom factor of 300 / 200 = 1.5.
		pinch(d, 200, 300);
		assertEquals(1.5f, camera.getZoomFactor(), 0.01f);
		// Dragging 200 units left and 100 up moves the centre right and down, by at most 200 / 1.5
		// units horizontally.
		d.drag(700, 500, 500, 400);
		assertTrue("map follows the finger", camera.getCenterX() > 640 && camera.getCenterY() > 400);
		assertTrue(camera.getCenterX() - 640 <= 200 / 1.5f + 0.01f);
	}

	@Test
	public void zoomStaysBelowTheLimitAndSnapsBackBelowOne() {
		// The pinch passes 150, 200, 250 and 300 units, ratios 1.5, 2.0, 2.5 and 3.0 of the start;
		// the last two are refused, so the factor stays 2.0 and a drag can still scroll.
		GameDriver d = multiTouchGame();
		ZoomCamera camera = d.field("camera");
		pinch(d, 100, 300);
		assertEquals("2.5 and 3.0 are refused", 2.0f, camera.getZoomFactor(), 0.01f);
		d.drag(700, 500, 500, 400);
		assertTrue(camera.getCenterX() > 640);

		// Closing the fingers from 300 to 60 units would take the zoom below 1, so it snaps to 1
		// and the camera recentres at 640, 400.
		pinch(d, 300, 60);
		assertEquals(1f, camera.getZoomFactor(), 0);
		assertEquals(640f, camera.getCenterX(), 0);
		assertEquals(400f, camera.getCenterY(), 0);
	}

	// --- helpers ---

	private static GameDriver game(String airport, int arrivals, int departures) {
		// Writes env_rank 7 before starting, so the airport passed in, such as MUNICH, is among
		// the selectable ones.
		GameDriver.prefs().edit().putInt("env_rank", 7).commit();
		return GameDriver.play(airport, arrivals, departures);
	}

	/** A game with no aircraft drawn (one departure waits), on a multi-touch device. */
	private static GameDriver multiTouchGame() {
		// The feature is set before the game is built, since the pinch tests need the device to
		// report multi-touch.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		return game("MUNICH", 0, 1);
	}

	/**
	 * Joins the five status-bar texts with '|' so one assertion checks the whole bar.
	 */
	private static String status(GameDriver d) {
		return d.text("wind_text") + "|" + d.text("handoff_text") + "|" + d.text("runway_text") + "|"
				+ d.text("score_text") + "|" + d.text("pageflip_text");
	}

	/**
	 * Zero-pads to three digits, e.g. 5 becomes "005", as the game shows the wind direction.
	 */
	private static String pad3(int n) {
		return String.format("%03d", n);
	}

	private static Spinner spinner(Dialog dialog, int id) {
		return dialog.findViewById(id);
	}

	/**
	 * Lets a call site name the type argument, as in this.<Map<String, Text>>get(d, ...), where a
	 * chained call gives no target type to infer from.
	 */
	private <T> T get(GameDriver d, String name) {
		return d.field(name);
	}

	@SuppressWarnings("unchecked")
	private static List<ITouchArea> areas(Scene s) throws Exception {
		Field f = Scene.class.getDeclaredField("touchAreas");
		f.setAccessible(true);
		return (List<ITouchArea>) f.get(s);
	}

	/** Taps the registered text of a HUD by its label. */
	private static void tapArea(GameDriver d, HUD hud, String label) throws Exception {
		// Labels must match exactly, padding spaces included; the centre of the text is converted
		// to scene coordinates and tapped.
		for (ITouchArea a : areas(hud)) {
			if (a instanceof Text && ((Text) a).getText().toString().equals(label)) {
				RectangularShape r = (RectangularShape) a;
				float[] c = r.convertLocalCoordinatesToSceneCoordinates(r.getWidth() / 2, r.getHeight() / 2);
				d.tap(c[0], c[1]);
				return;
			}
		}
		throw new AssertionError(label + " is not a touch area");
	}

	/** Taps the first aircraft's data tag and accepts it; back to the status bar. */
	private static Aircraft accept(GameDriver d) {
		// One 3 s tick so the scope lists aircraft before the first callsign is read.
		GameDriver.idle(3);
		Aircraft ac = d.aircraft(d.<ArrayList<String>>field("callsign_list").get(0));
		select(d, ac);
		d.tapHud("acc_button");
		d.tapHud("disregard_button");
		assertTrue(ac.get_accepted());
		return ac;
	}

	private static void select(GameDriver d, Aircraft ac) {
		Map<String, Text> tags = d.field("datatag_list");
		// Tapping the tag must select that callsign and show the controls HUD.
		d.tapScene(tags.get(ac.get_callsign()));
		assertEquals(ac.get_callsign(), d.field("selected_callsign"));
		assertTrue(((ZoomCamera) d.field("camera")).getHUD() == d.field("controls"));
	}

	/** Two fingers on the scope spread from one distance to another, then both lift. */
	private static void pinch(GameDriver d, float from, float to) {
		// ORing in this value makes the pointer-down and pointer-up actions refer to pointer index
		// 1, the second finger.
		final int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		pointers(d, MotionEvent.ACTION_DOWN, 640 - from / 2, 500);
		pointers(d, MotionEvent.ACTION_POINTER_DOWN | second, 640 - from / 2, 500, 640 + from / 2, 500);
		// Four moves at evenly spaced distances; for example 200 to 300 passes 225, 250, 275 and
		// 300, each centred on x = 640, y = 500.
		for (int k = 1; k <= 4; k++) {
			float s = from + (to - from) * k / 4;
			pointers(d, MotionEvent.ACTION_MOVE, 640 - s / 2, 500, 640 + s / 2, 500);
		}
		pointers(d, MotionEvent.ACTION_POINTER_UP | second, 640 - to / 2, 500, 640 + to / 2, 500);
		pointers(d, MotionEvent.ACTION_UP, 640 - to / 2, 500);
	}

	/** One MotionEvent with a pointer per (x, y) pair in camera units, scaled to the view like GameDriver. */
	private static void pointers(GameDriver d, int action, float... xy) {
		// The first child of the content view is the game's view that receives touches.
		View view = ((ViewGroup) d.game.findViewById(android.R.id.content)).getChildAt(0);
		// Scales camera units to view pixels, using 1 when the view has no size yet.
		float sx = view.getWidth() > 0 ? view.getWidth() / 1280f : 1;
		float sy = view.getHeight() > 0 ? view.getHeight() / 800f : 1;
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i] * sx;
			coords[i].y = xy[2 * i + 1] * sy;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		// Zero meta and button state, precision 1, device 0, no edge flags, from the touchscreen
		// source.
		MotionEvent e = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		view.dispatchTouchEvent(e);
		// The event is recycled only after dispatch has handled it.
		e.recycle();
		// A short idle lets the game handle this touch before the next event arrives.
		GameDriver.idle(0.02);
	}
}
