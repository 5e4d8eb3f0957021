/*
 * Robolectric tests that play a real game through GameDriver: each starts a game, taps data tags
 * and HUD buttons, advances game time with GameDriver.idle, and then reads the game's own fields
 * by name to check state, toasts and speech. All helpers act on the shared field d, so a test must
 * call play, or build its own driver, before arrival, select or accept. A clearance is entered on
 * the HUD and sent by transmit, which waits 1.1 s for the button first. readback then idles 3 s
 * and returns the toast that the next tick shows.
 */
package com.ZalroVex.RadarContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Controlling aircraft on a running game, played through the data tags, the control HUDs,
 * their dialogs and simulated time. Aircraft are taken by their entry point (each airport's three
 * first arrivals come from origins 1, 2 and 3 with fixed headings) and, where a test needs it, put
 * in place through the game's own objects; their emergency trigger is switched off so no MAYDAY
 * interferes.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
	/**
	 * The game under test; play or a test's own new GameDriver replaces it, so the helpers always
	 * reach the most recent game.
	 */
	private GameDriver d;

	// --- tapping and dragging a data tag ---

	@Test
	public void tapOnTagOpensControlsAndDraggedTagKeepsItsPlace() {
		play("ELLINGTON", 0);
		// This arrival starts at 12000 ft and 270 kt, as the previous clearance below and the
		// later tests show.
		Aircraft ac = arrival(250);
		select(ac);
		// A tap on a tag swaps the camera HUD from the menu bar to the control HUD.
		assertSame(d.field("controls"), camera().getHUD());
		assertEquals(ac.get_callsign() + " TRAJECTORY", d.text("control_text_main"));
		assertEquals("ACT DATA: ALT 120 TRK " + ac.display_actual_trk() + " GS " + ac.get_gs(), d.text("data_text"));
		// Altitudes show in hundreds of feet: ALT 120 is the 12000 ft that later tests read from
		// get_cleared_alt.
		assertEquals("PRV CLR: ALT 120 HDG 250 SPD 270\nNEW CLR:", clearance());
		d.tapHud("disregard_button");
		assertSame(d.field("menu_bar"), camera().getHUD());

		Text tag = tag(ac);
		// Aims at the centre of the tag, as select does, so the touch lands inside the tag's area.
		float x = tag.getX() + tag.getWidth() / 2, y = tag.getY() + tag.getHeight() / 2;
		// Drags 200 px left and 150 px down, slowly enough that the game does not treat it as a
		// tap.
		slowDrag(x, y, x - 200, y + 150);
		assertSame("a drag is not a tap", d.field("menu_bar"), camera().getHUD());
		float dx = tag.getX() - ac.get_x(), dy = tag.getY() - ac.get_y();
		// The tag's left edge follows the finger, so it sits half the tag width left of the
		// release point, within half a pixel.
		assertEquals(x - 200 - tag.getWidth() / 2, tag.getX(), 0.5f);
		// After six seconds the aircraft has moved, but the tag keeps the same offset from it
		// within one pixel.
		GameDriver.idle(6);
		assertEquals(dx, tag.getX() - ac.get_x(), 1f);
		assertEquals(dy, tag.getY() - ac.get_y(), 1f);
		// Reads the scene's touch-area list by reflection, so each tag must appear in it exactly
		// once.
		List<?> areas = GameDriver.field(d.field("main_scene"), Scene.class, "touchAreas");
		assertEquals("registered once, not once per frame", 1, Collections.frequency(areas, tag));
	}

	// --- accepting an aircraft ---

	@Test
	public void acceptReadsBackHelloAsToastAndSpeech() {
		// Builds the driver directly instead of calling play, because the menu's voice-data check
		// has to be answered before the game starts.
		d = new GameDriver();
		MainMenu menu = d.openMenu();
		ShadowActivity.IntentForResult check = shadowOf(menu).getNextStartedActivityForResult();
		// Answering the check with CHECK_VOICE_DATA_PASS is what leaves sound_on true, as the next
		// assertion shows.
		shadowOf(menu).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		// One arrival rate step, no departures and no weather, the same values play passes.
		d.start(menu, "ELLINGTON", 1, 0, 0);
		assertTrue(GameDriver.prefs().getBoolean("sound_on", false));
		Aircraft ac = arrival(250);
		Text tag = tag(ac);
		select(ac);
		d.tapHud("acc_button");
		// 0.2 s lets the hello readback appear as both a toast and speech.
		GameDriver.idle(0.2);
		assertTrue(ac.get_accepted());
		assertEquals(d.field("datatag_color"), tag.getColor());
		// An accepted aircraft's target entry uses tile 0.
		assertEquals(0, GameDriver.tile(d.<HashMap<String, Object>>field("target_list").get(ac.get_callsign())));
		// Types above 1 get HEAVY after the callsign.
		String heavy = ac.get_type() > 1 ? " HEAVY" : "";
		assertEquals("ELLINGTON APPROACH, " + ac.get_readback() + heavy + ", HELLO!", GameDriver.toast());
		String spoken = spoken();
		// Speech is lower case, and its middle depends on how the callsign is spoken, so only the
		// start and the end are compared.
		assertTrue(spoken, spoken.startsWith("ellington approach, "));
		assertTrue(spoken, spoken.endsWith(heavy.toLowerCase() + ", hello!"));
	}

	// --- altitude ---

	@Test
	public void altitudeWithVerticalRateIsReadBackAndFlown() {
		// With this setting at 0, choosing an altitude opens the rate dialog that chooseRate
		// expects to be showing.
		GameDriver.prefs().edit().putInt("vert_rate_setting", 0).commit();
		play("ELLINGTON", 0);
		Aircraft ac = arrival(250);
		accept(ac);
		select(ac);
		d.tapHud("alt_button");
		assertSame(d.field("alt_controls"), camera().getHUD());
		d.tapHud("a10000_button");
		assertTrue(clearance().endsWith("NEW CLR: ALT 100"));
		// Position 3 gives 3 × 500 = 1500 ft/min, which the readback repeats.
		chooseRate(3);
		transmit();
		assertEquals(10000, ac.get_cleared_alt());
		assertEquals("DESCENDING FL100, RATE 1500 FPM, " + ac.get_readback(), readback());
		GameDriver.idle(6);
		int descended = 12000 - ac.get_act_alt();
		// At 1500 ft/min, 3 s of flight is 75 ft, so after 6 s the aircraft has descended a
		// positive multiple of 75 ft from 12000 ft.
		assertTrue("descended " + descended, descended > 0 && descended % 75 == 0);

		SoundEffects sound = d.field("sound_effects");
		// The altitude phrase for 5000 ft ends with a different spelling for each accent.
		assertTrue(sound.get_alt("french", 5000, false, false, false, 0).endsWith(" faive sausand fiit"));
		assertTrue(sound.get_alt("german", 5000, false, false, false, 0).endsWith(" faif sausend fiet"));
		assertTrue(sound.get_alt("italian", 5000, false, false, false, 0).endsWith(" faif tausand fit"));
	}

	// --- heading ---

	@Test
	public void headingKeypadWithResetAndTurnDirection() {
		// With this setting at 0, a complete heading opens the turn-direction dialog that the test
		// clicks below.
		GameDriver.prefs().edit().putInt("turn_dir_setting", 0).commit();
		play("ELLINGTON", 0);
		Aircraft ac = arrival(90);
		accept(ac);
		select(ac);
		d.tapHud("hdg_button");
		d.tapHud("h2_button");
		// Reset drops the 2 typed so far, so the keypad starts again from the first digit.
		d.tapHud("hdg_reset_button");
		d.tapHud("h0_button");
		d.tapHud("h6_button");
		d.tapHud("h0_button");
		assertTrue(clearance(), clearance().endsWith("NEW CLR: HDG 060"));
		Dialog turn = ShadowDialog.getLatestDialog();
		assertTrue(turn.isShowing());
		// Chooses a right turn explicitly, even though 060 is the shorter way round by the left
		// from 090.
		turn.findViewById(R.id.hdg_dir_right).performClick();
		transmit();
		assertEquals(60, ac.get_cleared_hdg());
		assertEquals("RIGHT HEADING 060, " + ac.get_readback(), readback());
		GameDriver.idle(9);
		// Turning right from 090 toward 060 is a 330° turn, so after 9 s the heading has passed
		// above 90.
		assertTrue("turns right, the long way round: " + ac.get_act_hdg(), ac.get_act_hdg() > 90);
	}

	// --- speed ---

	@Test
	public void speedIsReadBackAndFlown() {
		play("ELLINGTON", 0);
		Aircraft ac = arrival(250);
		accept(ac);
		select(ac);
		d.tapHud("spd_button");
		d.tapHud("s210_button");
		assertTrue(clearance().endsWith("NEW CLR: SPD 210"));
		transmit();
		assertEquals("SPEED 210 KNOTS, " + ac.get_readback(), readback());
		assertEquals(210, ac.get_cleared_spd());
		GameDriver.idle(6);
		// After 6 s the speed has begun to fall from 270 toward the cleared 210.
		assertTrue(ac.get_act_sped() < 270);
	}

	// --- direct to a waypoint ---

	@Test
	public void directToWaypointAndTooCloseRefusal() {
		play("ELLINGTON", 0);
		Environment env = d.field("env");
		Aircraft ac = arrival(250);
		accept(ac);
		select(ac);
		d.tapHud("dct_button");
		d.tapHud("wpt3_button");
		// The clearance line abbreviates the waypoint to three letters, while the readback uses
		// its full name.
		assertTrue(clearance().endsWith("NEW CLR: DCT VEL"));
		transmit();
		assertEquals("DIRECT VELIN, " + ac.get_readback(), readback());
		assertTrue(ac.get_dct_mode());
		assertSame(env.get_wpt3(), ac.get_wpt());
		int trk = ac.get_track();
		// A 40 kt wind blowing from 90° left of the track, for example from 160 when the track is
		// 250.
		ac.set_wind(40, (trk + 270) % 360);
		// The asserted heading is the track minus 8° (track + 352 mod 360), for example 242 for
		// track 250.
		assertEquals("heads about 7 degrees into a wind from the left", (trk + 352) % 360, ac.get_act_hdg());

		Aircraft close = arrival(90);
		Waypoint tebri = env.get_wpt1();
		// Puts the second aircraft 48 px above TEBRI, close enough for a direct to that waypoint
		// to be refused.
		close.set_pos(tebri.get_x(), tebri.get_y() - 48);
		accept(close);
		select(close);
		d.tapHud("dct_button");
		d.tapHud("wpt1_button");
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("AIRCRAFT TOO CLOSE TO WAYPOINT!", shadowOf(refusal).getMessage().toString());
		assertTrue(clearance().endsWith("NEW CLR:"));
		assertFalse(close.get_dct_mode());

		// a pending direct stays as it was when another one is refused
		d.tapHud("dct_button");
		d.tapHud("wpt2_button");
		d.tapHud("dct_button");
		d.tapHud("wpt1_button");
		// Closes the refusal with its positive button; the pending wpt2 direct must survive this.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		transmit();
		assertSame(env.get_wpt2(), close.get_wpt());
		// The refused direct also leaves no transition clearance behind.
		assertFalse(close.get_cleared_transition());
	}

	// --- transitions ---

	@Test
	public void transitionsAtRaggedPeakAndMunich() {
		play("RAGGED PEAK", 0);
		Aircraft ac = arrival(250);
		accept(ac);
		select(ac);
		d.tapHud("dct_button");
		d.tapHud("wpt4_button");
		// At RAGGED PEAK, a direct to wpt4 asks whether to add the transition as well.
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("DIRECT LIONS: CLEAR FOR TRANSITION?", shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		transmit();
		assertEquals("DIRECT LIONS, CLEARED LIONS TRANSITION, " + ac.get_readback(), readback());
		assertTrue(ac.get_cleared_transition());
		// Moves the aircraft to a fixed spot; the loop then waits, for at most 20 ticks of 3 s,
		// until its waypoint is no longer lions.
		ac.set_pos(1080 + 24, 300 - 32);
		for (int i = 0; i < 20 && ac.get_wpt().get_name().equals("lions"); i++) GameDriver.idle(3);
		assertEquals("after LIONS the transition goes on", "RP603", ac.get_wpt().get_name());
		for (String next : new String[] {"RP604", "RP605", "RP608"}) {
			Waypoint w = ac.get_wpt();
			double t = Math.toRadians(ac.get_track());
			// Places the aircraft 24 px before the next waypoint along its track; y grows
			// downward, so for track 090 this is 24 px to the west.
			ac.set_pos((int) Math.round(w.get_x() - 24 * Math.sin(t)), (int) Math.round(w.get_y() + 24 * Math.cos(t)));
			for (int i = 0; i < 20 && !ac.get_wpt().get_name().equals(next); i++) GameDriver.idle(3);
		}
		GameDriver.idle(3);
		// One more tick lets the sharp-turn flag update after RP608 has become the waypoint.
		assertTrue("sharp turn within 9 nm of RP608", ac.isSharp_turn_ahead());

		// Starts a fresh game, which replaces d.
		play("MUNICH", 0);
		Aircraft b = arrival(330);
		accept(b);
		select(b);
		d.tapHud("dct_button");
		// In MUNICH's direct HUD, h3_button clears direct to waypoint 403, and the transition
		// comes with it without any question.
		d.tapHud("h3_button");
		assertTrue(clearance().endsWith("NEW CLR: DCT 403"));
		transmit();
		assertEquals("DIRECT DM403, " + b.get_readback(), readback());
		assertEquals("DM403", b.get_wpt().get_name());
		assertTrue(b.get_cleared_transition());
	}

	// --- approach and landing ---

	@Test
	public void approachLocalizerAndLandingWithoutTower() {
		play("ELLINGTON", 0);
		Aircraft ac = onApproachCourse();
		select(ac);
		d.tapHud("app_button");
		// ELLINGTON offers its runway straight away; MUNICH asks for a choice in
		// dualRunwayChoiceAndCancelledApproach.
		assertTrue(clearance().endsWith("NEW CLR: CA 26R"));
		transmit();
		assertEquals("CLEARED ILS APPROACH RUNWAY 26R, " + ac.get_readback(), readback());
		assertTrue(ac.get_app_clr());
		String established = ac.get_readback() + ", ESTABLISHED LOCALIZER RUNWAY 26R";
		// Polls up to 40 ticks of 3 s until the localizer readback is the latest toast.
		for (int i = 0; i < 40 && !established.equals(GameDriver.toast()); i++) GameDriver.idle(3);
		assertEquals(established, GameDriver.toast());
		assertTrue(ac.get_app_mode());
		// A landed aircraft leaves the driver's aircraft list.
		for (int i = 0; i < 40 && d.aircraft().contains(ac); i++) GameDriver.idle(3);
		assertFalse("landed", d.aircraft().contains(ac));
		assertEquals("3 for the landing, 1 off without tower", "SCORE 0002", d.text("score_text"));
	}

	// --- tower handoff ---

	@Test
	public void towerHandoffShowsTwrAndLandsForThree() {
		play("ELLINGTON", 0);
		Aircraft ac = onApproachCourse();
		select(ac);
		d.tapHud("app_button");
		transmit();
		waitUntilEstablishedInside9Nm(ac);
		select(ac);
		d.tapHud("twr_button");
		assertTrue(clearance().endsWith("NEW CLR: TOWER"));
		transmit();
		assertEquals("TOWER 118.1 BYE, " + ac.get_readback(), readback());
		assertTrue(ac.get_twr());
		// The tag text is sampled twice, 3 s apart, because it need not show TWR on every tick;
		// the check passes if either sample contains it.
		GameDriver.idle(3);
		String shown = tag(ac).getText().toString();
		GameDriver.idle(3);
		shown += tag(ac).getText().toString();
		assertTrue(shown, shown.contains(" TWR"));
		for (int i = 0; i < 40 && d.aircraft().contains(ac); i++) GameDriver.idle(3);
		assertFalse("landed", d.aircraft().contains(ac));
		// A landing after a tower handoff scores 3, one more than the landing without tower above.
		assertEquals("SCORE 0003", d.text("score_text"));
	}

	// --- transmit and disregard ---

	@Test
	public void transmitAppliesAndReadsBackOnNextTickDisregardDropsIt() {
		play("ELLINGTON", 0);
		Aircraft ac = arrival(250);
		accept(ac);
		String hello = GameDriver.toast();
		select(ac);
		d.tapHud("alt_button");
		d.tapHud("a11000_button");
		// Disregard throws away the pending FL110 before it is transmitted.
		d.tapHud("disregard_button");
		assertSame(d.field("menu_bar"), camera().getHUD());
		// 3.5 s covers a full tick: the cleared altitude stays at 12000 and no new toast replaces
		// the hello.
		GameDriver.idle(3.5);
		assertEquals(12000, ac.get_cleared_alt());
		assertEquals(hello, GameDriver.toast());

		select(ac);
		d.tapHud("alt_button");
		d.tapHud("a11000_button");
		// Waits until TRANSMIT is enabled again, then taps it directly so that no tick passes
		// before the asserts.
		GameDriver.idle(1.1);
		d.tapHud("transmit_button");
		assertEquals("applied at once", 11000, ac.get_cleared_alt());
		assertEquals("read back only on the next tick", hello, GameDriver.toast());
		// readback idles the 3 s tick that produces the pending toast.
		assertEquals("DESCENDING FL110, " + ac.get_readback(), readback());
	}

	// --- track and distance ---

	@Test
	public void trackAndDistanceToATappedPoint() {
		play("ELLINGTON", 0);
		Aircraft ac = arrival(90);
		accept(ac);
		select(ac);
		d.tapHud("trk_button");
		// TRK hides the controls, and the next tap on the scene is the point that gets measured.
		assertSame(d.field("menu_bar"), camera().getHUD());
		d.tap(ac.get_x() + 100, ac.get_y());
		// A point 100 px due east gives track 090 and a distance of 6.
		assertEquals("TRK/DIST: 090/6", d.text("wind_text"));
	}

	// --- rules and error paths ---

	@Test
	public void unableRateAtLowSpeedAndUnableSpeedAtHighRate() {
		// Needs the rate dialog, as in altitudeWithVerticalRateIsReadBackAndFlown.
		GameDriver.prefs().edit().putInt("vert_rate_setting", 0).commit();
		play("ELLINGTON", 0);
		Aircraft slow = arrival(250);
		accept(slow);
		select(slow);
		d.tapHud("spd_button");
		d.tapHud("s210_button");
		transmit();
		// Consumes the speed readback, so the next readback belongs to the altitude clearance.
		readback();
		select(slow);
		d.tapHud("alt_button");
		d.tapHud("a11000_button");
		// Position 5 is 2500 ft/min, which is refused for the aircraft already cleared to 210 kt.
		chooseRate(5);
		transmit();
		assertEquals(slow.get_readback() + ", UNABLE RATE DUE TO ASSIGNED SPEED", readback());

		Aircraft steep = arrival(290);
		accept(steep);
		select(steep);
		d.tapHud("alt_button");
		d.tapHud("a11000_button");
		chooseRate(5);
		transmit();
		// The aircraft still at 270 kt accepts the same 2500 ft/min rate.
		assertEquals("DESCENDING FL110, RATE 2500 FPM, " + steep.get_readback(), readback());
		select(steep);
		d.tapHud("spd_button");
		d.tapHud("s200_button");
		transmit();
		assertEquals(steep.get_readback() + ", UNABLE SPEED DUE TO ASSIGNED RATE", readback());
		// The refused speed is not applied, so the cleared speed stays at 270.
		assertEquals(270, steep.get_cleared_spd());
	}

	@Test
	public void headingKeypadOffersOnlyHeadingsUpTo360InStepsOfFive() {
		play("ELLINGTON", 0);
		Aircraft ac = arrival(250);
		accept(ac);
		select(ac);
		d.tapHud("hdg_button");
		d.tapHud("h4_button");
		d.tapHud("h3_button");
		d.tapHud("h7_button");
		d.tapHud("h6_button");
		d.tapHud("h5_button");
		// None of 4, 3, 7, 6 and 5 has yet completed a heading, so the heading HUD stays up.
		assertSame("no heading yet", d.field("hdg_controls"), camera().getHUD());
		d.tapHud("h0_button");
		// The final heading is 360, made from 3, 6 and 0; the other keys added no digit.
		assertTrue(clearance(), clearance().endsWith("NEW CLR: HDG 360"));
		transmit();
		assertEquals("HEADING 360, " + ac.get_readback(), readback());
	}

	@Test
	public void headingOrDirectIntoWeatherIsRefused() {
		// Weather setting 1 creates cells, which the test then moves wherever it needs them.
		play("ELLINGTON", 1);
		// Moves every cell away first, so that entering the heading is not refused before the cell
		// is placed.
		parkCells();
		Aircraft ac = arrival(290);
		accept(ac);
		select(ac);
		d.tapHud("hdg_button");
		d.tapHud("h1_button");
		d.tapHud("h8_button");
		d.tapHud("h0_button");
		GameDriver.idle(1.1);
		// Puts the cell 80 px below the aircraft, straight ahead on heading 180.
		cellAhead(ac, 0, 80);
		d.tapHud("transmit_button");
		assertEquals(ac.get_readback() + ", UNABLE HEADING DUE TO WEATHER", readback());
		// The refused heading leaves the earlier cleared heading of 290 in place.
		assertEquals(290, ac.get_cleared_hdg());

		parkCells();
		select(ac);
		d.tapHud("dct_button");
		d.tapHud("wpt4_button");
		GameDriver.idle(1.1);
		Waypoint milno = d.<Environment>field("env").get_wpt4();
		// Puts the cell a quarter of the way from the aircraft to MILNO, on the direct path.
		cellAhead(ac, (milno.get_x() - ac.get_x()) / 4, (milno.get_y() - ac.get_y()) / 4);
		d.tapHud("transmit_button");
		assertEquals(ac.get_readback() + ", UNABLE MILNO DUE TO WEATHER", readback());
		assertFalse(ac.get_dct_mode());
	}

	@Test
	public void dualRunwayChoiceAndCancelledApproach() {
		play("MUNICH", 0);
		Aircraft ac = arrival(100);
		// A fixed position and 4000 ft, from which the approach button offers a runway choice.
		ac.set_pos(540, 420);
		ac.set_act_alt(4000);
		ac.new_altitude(4000, 0);
		accept(ac);
		select(ac);
		d.tapHud("app_button");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("APPROACH CLEARANCE: SELECT RUNWAY", shadowOf(choice).getMessage().toString());
		// The negative button of the choice dialog is runway 08R.
		assertEquals("08R", choice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// A short idle lets the dialog's choice reach the clearance line.
		GameDriver.idle(0.1);
		assertTrue(clearance().endsWith("NEW CLR: CA 08R"));
		transmit();
		assertEquals("CLEARED ILS APPROACH RUNWAY 08R, " + ac.get_readback(), readback());
		// The 08R clearance sets the second approach flag, and the first approach flag stays
		// clear.
		assertTrue(ac.isApp_clr2());
		assertFalse(ac.get_app_clr());

		select(ac);
		d.tapHud("app_button");
		// When an approach is already cleared, the approach button offers CANCEL APP instead.
		assertTrue(clearance().endsWith("NEW CLR: CANCEL APP "));
		transmit();
		assertEquals("CANCEL APPROACH CLEARANCE, " + ac.get_readback(), readback());
		assertFalse(ac.isApp_clr2());
	}

	@Test
	public void disregardDropsPendingApproachAndTowerClearances() {
		play("ELLINGTON", 0);
		Aircraft ac = onApproachCourse();
		select(ac);
		d.tapHud("app_button");
		// Disregarding the pending approach means the next transmit sends only the speed.
		d.tapHud("disregard_button");
		select(ac);
		d.tapHud("spd_button");
		d.tapHud("s200_button");
		transmit();
		assertEquals("SPEED 200 KNOTS, " + ac.get_readback(), readback());
		assertFalse(ac.get_app_clr());

		select(ac);
		d.tapHud("app_button");
		transmit();
		waitUntilEstablishedInside9Nm(ac);
		select(ac);
		d.tapHud("twr_button");
		// In the same way, a disregarded tower handoff does not go out with the later speed
		// clearance.
		d.tapHud("disregard_button");
		select(ac);
		d.tapHud("spd_button");
		d.tapHud("s180_button");
		transmit();
		assertEquals("SPEED 180 KNOTS, " + ac.get_readback(), readback());
		assertFalse(ac.get_twr());
	}

	// --- helpers ---

	/** Starts a game at the airport with one arrival per ten minutes, no departures. */
	private void play(String airport, int weather) {
		GameDriver.prefs().edit().putInt("env_rank", 7).commit();
		d = new GameDriver();
		d.start(d.openMenu(), airport, 1, 0, weather);
		// Switches emergencies off only for aircraft present at the start; aircraft that arrive
		// later keep their trigger.
		for (Aircraft ac : d.aircraft()) ac.set_emrg_trigger(false);
	}

	/** The first arrival that entered on the given heading. */
	private Aircraft arrival(int heading) {
		// Returns the first aircraft in list order whose heading matches exactly, which holds only
		// while it still flies its entry heading.
		for (Aircraft ac : d.aircraft()) if (ac.get_act_hdg() == heading) return ac;
		throw new AssertionError("no arrival on heading " + heading);
	}

	/**
	 * An accepted ELLINGTON arrival at 3000 ft, without wind, 12 nm east of runway 26R flying 250,
	 * so that it crosses the localizer at a shallow angle; a missed approach is ruled out.
	 */
	private Aircraft onApproachCourse() {
		Aircraft ac = arrival(250);
		// Removes the wind, fixes position, altitude, cleared altitude and speed, and sets
		// missed_succ so the approach cannot be missed.
		ac.set_wind(0, 360);
		ac.set_pos(600, 609);
		ac.set_act_alt(3000);
		ac.new_altitude(3000, 0);
		ac.new_speed(210);
		d.set("missed_succ", true);
		accept(ac);
		return ac;
	}

	/** An established aircraft's tag turns to the new-aircraft colour inside 9 nm. */
	private void waitUntilEstablishedInside9Nm(Aircraft ac) {
		Object newColor = d.field("new_color");
		// Polls up to 40 ticks of 3 s for the tag to take new_color, and then requires approach
		// mode.
		for (int i = 0; i < 40 && !newColor.equals(tag(ac).getColor()); i++) GameDriver.idle(3);
		assertTrue("established inside 9 nm", ac.get_app_mode());
	}

	/** Puts every weather cell on one square mid-screen, clear of the arrivals' paths. */
	private void parkCells() {
		for (Rectangle cell : d.<ArrayList<Rectangle>>field("cell_list")) {
			cell.setWidth(40);
			cell.setHeight(40);
			// All cells lie on top of one another as a single 40 × 40 square.
			cell.setPosition(620, 380);
		}
	}

	/** Puts every weather cell on one square centred the given offset from the aircraft. */
	private void cellAhead(Aircraft ac, int dx, int dy) {
		for (Rectangle cell : d.<ArrayList<Rectangle>>field("cell_list")) {
			cell.setWidth(40);
			cell.setHeight(40);
			// setPosition places the top-left corner, so subtracting 20 centres the 40 px square
			// on the target point.
			cell.setPosition(ac.get_x() + dx - 20, ac.get_y() + dy - 20);
		}
	}

	private ZoomCamera camera() {
		return d.field("camera");
	}

	private Text tag(Aircraft ac) {
		return d.<HashMap<String, Text>>field("datatag_list").get(ac.get_callsign());
	}

	private String clearance() {
		return d.text("clearance_text");
	}

	/** A quick tap on the aircraft's data tag. */
	private void select(Aircraft ac) {
		Text tag = tag(ac);
		float x = tag.getX() + tag.getWidth() / 2, y = tag.getY() + tag.getHeight() / 2;
		// Down and up at the same point with no pause in between, which the game reads as a tap.
		d.touch(MotionEvent.ACTION_DOWN, x, y);
		d.touch(MotionEvent.ACTION_UP, x, y);
		GameDriver.idle(0.1);
	}

	/** Accepts the aircraft and closes the control HUD again. */
	private void accept(Aircraft ac) {
		select(ac);
		d.tapHud("acc_button");
		// Lets the accept take effect before disregard closes the HUD.
		GameDriver.idle(0.1);
		d.tapHud("disregard_button");
	}

	/** Picks a rate in the vertical-speed dialog: position times 500 ft/min. */
	private void chooseRate(int position) {
		// Lets the dialog come up before it is looked up and checked.
		GameDriver.idle(0.1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((Spinner) dialog.findViewById(R.id.vs_dg_rate_select)).setSelection(position);
		dialog.findViewById(R.id.vs_dg_rate_ok).performClick();
	}

	/** TRANSMIT once the clock has enabled it again. */
	private void transmit() {
		// 1.1 s of game time re-enables TRANSMIT after the previous send.
		GameDriver.idle(1.1);
		d.tapHud("transmit_button");
	}

	/** The readback the next tick shows. */
	private String readback() {
		GameDriver.idle(3);
		return GameDriver.toast();
	}

	/** What the speech engines last said. */
	private String spoken() {
		SoundEffects sound = d.field("sound_effects");
		// Checks the three engines in order and returns the first one that has spoken.
		for (String engine : new String[] {"tts", "tts_us", "tts_uk"}) {
			TextToSpeech tts = GameDriver.field(sound, engine);
			if (shadowOf(tts).getLastSpokenText() != null) return shadowOf(tts).getLastSpokenText();
		}
		throw new AssertionError("nothing spoken");
	}

	/** A drag that lasts longer than a tap (the game times taps by the wall clock). */
	private void slowDrag(float fromX, float fromY, float toX, float toY) {
		d.touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		// Four moves spaced 0.05 s apart in game time, ending at the target.
		for (int i = 1; i <= 4; i++) {
			GameDriver.idle(0.05);
			d.touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4);
		}
		try {
			// The game times taps by the wall clock, so a real 250 ms pause keeps this from
			// counting as a tap.
			Thread.sleep(250);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		d.touch(MotionEvent.ACTION_UP, toX, toY);
		GameDriver.idle(0.1);
	}
}
