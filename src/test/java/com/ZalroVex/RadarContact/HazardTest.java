package com.ZalroVex.RadarContact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HazardTest {

	@Test
	public void conflictTurnsTargetsRedAlertsAndEndsTheGameBelowThreeMiles() throws Exception {
		GameDriver d = game("ELLINGTON", 1, 0, true);
		Aircraft a = nth(d, 0), b = nth(d, 1);
		d.set("session_score", 50);
		b.set_pos(a.get_x(), a.get_y() + 70); // about 4.4 nm abeam, same level
		tick();
		HashMap<String, AnimatedSprite> targets = d.field("target_list");
		HashMap<String, Text> tags = d.field("datatag_list");
		for (Aircraft ac : new Aircraft[] {a, b}) {
			assertEquals(2, GameDriver.tile(targets.get(ac.get_callsign())));
			assertEquals(new Color(1, 0, 0), tags.get(ac.get_callsign()).getColor());
		}
		assertEquals("CONFLICT ALERT!", d.text("wind_text"));
		assertTrue(shadowOf(d.soundPool()).wasPathPlayed(new File(d.game.getCacheDir(), "sound/alert.ogg").getPath()));
		assertEquals(50, score(d));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		b.set_pos(a.get_x(), a.get_y() + 30); // under 2 nm
		tick();
		assertEquals("SCORE 0030", d.text("score_text")); // the pair is checked from both sides, 10 each
		assertEquals("GAME OVER! Separation between two aircraft was below 3 NM horizontally and 600 feet vertically! 10 points are deducted from your score. To upload your score, exit to the main menu.",
				message(ShadowAlertDialog.getLatestAlertDialog()));
		assertNull(d.<ZoomCamera>field("camera").getHUD());
	}

	@Test
	public void separationNeedsLevelAndLateralClosenessClearsAndIsLooserOnTheApproach() throws Exception {
		GameDriver d = game("ELLINGTON", 1, 0, false);
		Aircraft a = nth(d, 0), b = nth(d, 1);
		HashMap<String, AnimatedSprite> targets = d.field("target_list");
		d.set("session_score", 50);
		b.set_pos(a.get_x(), a.get_y() + 70);
		level(b, 13000); // 1000 ft apart: separated
		tick();
		assertFalse(a.get_conflict() || b.get_conflict());
		level(b, 12000);
		tick();
		assertEquals(2, GameDriver.tile(targets.get(b.get_callsign())));
		b.set_pos(a.get_x(), a.get_y() + 100); // 6 nm: the conflict clears, new traffic is yellow again
		tick();
		assertFalse(a.get_conflict() || b.get_conflict());
		assertEquals(1, GameDriver.tile(targets.get(a.get_callsign())));
		assertEquals(1, GameDriver.tile(targets.get(b.get_callsign())));
		assertEquals("TRK/DIST: 000/0", d.text("wind_text"));

		// both established, 14 nm out: 4.5 nm in trail is accepted, under 2 nm ends the game
		for (Aircraft ac : new Aircraft[] {a, b}) ac.set_app_mode(true);
		a.set_pos(600, 600);
		b.set_pos(600, 672);
		tick();
		assertFalse(a.get_conflict() || b.get_conflict());
		assertEquals(50, score(d));
		b.set_pos(a.get_x(), a.get_y() + 24);
		tick();
		assertEquals(30, score(d)); // both sides of the pair, 10 each
		assertEquals("GAME OVER! Separation between two aircraft on approach was below 2 NM! 10 points are deducted from your score. To upload your score, exit to the main menu.",
				message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void minimumAltitudeKeepsA400FootBufferAndSparesApproaches() throws Exception {
		GameDriver d = game("ELLINGTON", 1, 0, false);
		Aircraft a = nth(d, 0), b = nth(d, 1);
		d.set("session_score", 50);
		a.set_pos(450, 450); // sector 1, minimum 5100 ft
		level(a, 4700);
		b.set_pos(520, 420); // 16 nm from the runway, established
		level(b, 2500);
		b.set_app_mode(true);
		tick();
		assertEquals(50, score(d));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void severeWeatherIsDrawnDriftsCostsAPointAndIsAvoided() throws Exception {
		GameDriver d = game("ELLINGTON", 1, 2, false);
		assertTrue(GameDriver.prefs().getBoolean("weather_on", false) && GameDriver.prefs().getBoolean("weather_severe", false));
		Weather weather = d.field("weather");
		ArrayList<Rectangle> cells = d.field("cell_list");
		assertTrue(weather.get_active() && weather.get_severe());
		assertTrue(weather.get_cells().size() >= 3);
		int fragments = 0;
		for (WeatherCell c : weather.get_cells()) fragments += c.get_fragments().size();
		assertEquals(fragments, cells.size());
		for (Rectangle r : cells) assertSame(d.field("wx_back"), r.getParent());

		Aircraft a = nth(d, 0), b = nth(d, 1), c = nth(d, 2);
		level(a, 15000);
		level(b, 12000);
		level(c, 9000);
		// b sits in the first fragment; a flies at a fragment from outside, 4 nm and one tick short
		// of it; c waits where there is no weather
		Rectangle first = cells.get(0);
		b.set_pos(Math.round(first.getX() + 8), Math.round(first.getY() + 8));
		Rectangle target = upstream(cells, a.get_track());
		float[] u = unit(a.get_track());
		int step = Math.round(a.get_gs() * 3 * 16 / 3600f);
		a.set_pos(Math.round(target.getX() + 8 - u[0] * (64 + step)), Math.round(target.getY() + 8 - u[1] * (64 + step)));
		int[] park = clearSpot(cells, c.get_track(), 0);
		c.set_pos(park[0], park[1]);
		d.set("session_score", 50);
		int heading = a.get_act_hdg();
		tick();

		assertEquals(49, score(d));
		assertEquals("SCORE 0049", d.text("score_text"));
		assertTrue(a.get_wx_conflict());
		int avoid = a.get_cleared_hdg();
		int turn = (avoid - heading + 540) % 360 - 180;
		assertTrue("turn " + turn, Math.abs(turn) >= 40 && Math.abs(turn) < 45);
		assertEquals(a.get_readback() + ", TURNING " + (turn > 0 ? "RIGHT" : "LEFT") + " HEADING "
				+ String.format("%03d", avoid) + " TO AVOID", GameDriver.toast());

		// the cells drift with the upper wind every 16th tick, one pixel, the picture with the model
		WeatherFragment model = weather.get_cells().get(0).get_fragments().get(0);
		float x0 = first.getX(), y0 = first.getY(), mx0 = model.get_x(), my0 = model.get_y();
		for (int i = 1; i < 16; i++) tick();
		assertEquals(1, Math.abs(first.getX() - x0) + Math.abs(first.getY() - y0), 0);
		assertEquals(first.getX() - x0, model.get_x() - mx0, 0);
		assertEquals(first.getY() - y0, model.get_y() - my0, 0);

		// once its turn is flown, a is taken out of the weather: CLEAR OF WEATHER comes 17 ticks on
		for (int i = 0; i < 20 && a.get_act_hdg() != a.get_cleared_hdg(); i++) tick();
		int[] spot = clearSpot(cells, a.get_track(), 300);
		a.set_pos(spot[0], spot[1]);
		ArrayList<String> readbacks = new ArrayList<>();
		for (int i = 0; i < 30 && !readbacks.contains(a.get_readback() + ", CLEAR OF WEATHER"); i++) {
			tick();
			readbacks.add(GameDriver.toast());
		}
		assertFalse(a.get_wx_conflict());
		assertTrue(readbacks.toString(), readbacks.contains(a.get_readback() + ", CLEAR OF WEATHER"));
	}

	@Test
	public void flightBelowSectorMinimumShowsRingsAndEndsTheGame() throws Exception {
		GameDriver d = game("ELLINGTON", 1, 0, false);
		Aircraft a = nth(d, 0);
		a.set_pos(450, 450); // sector 1, minimum 5100 ft
		level(a, 3000);
		d.set("session_score", 50);
		tick();
		assertEquals(40, score(d));
		assertEquals("SCORE 0040", d.text("score_text"));
		ArrayList<Float> rings = new ArrayList<>();
		for (Entity e : GameDriver.tree(d.field("back")))
			if (e instanceof Sprite && e.getX() == a.get_x() - 400 && e.getY() == a.get_y() - 400) {
				assertEquals(Color.RED, e.getColor());
				rings.add(GameDriver.field(e, Entity.class, "scale"));
			}
		assertEquals(List.of(0.2f, 0.12f, 0.28f), rings);
		assertEquals("GAME OVER! Flight " + a.get_callsign() + " descended below minimum safe altitude. 10 points are deducted from your score. To upload your score, exit to the main menu.",
				message(ShadowAlertDialog.getLatestAlertDialog()));
		assertNull(d.<ZoomCamera>field("camera").getHUD());
		tick();
		assertEquals(40, score(d)); // the game stands still
	}

	@Test
	public void emergencyIsDeclaredCountedDownLandedAndEndsTheGameWhenLate() throws Exception {
		GameDriver d = game("ELLINGTON", 1, 0, false);
		Aircraft late = nth(d, 0), landing = nth(d, 1);
		level(nth(d, 2), 9000);
		accept(d, late);
		accept(d, landing);
		late.set_pos(420, 600); // 5 nm from the runway at 12000 ft: 5 / 4 + 4 + 1 = 6 minutes
		for (Aircraft ac : new Aircraft[] {late, landing}) { // the dispatcher's emergency roll, taken
			ac.set_emrg_trigger(true);
			ac.set_emrg_limit(0);
		}
		tick();
		assertTrue(GameDriver.toast(), GameDriver.toast().matches(java.util.regex.Pattern.quote(late.get_readback())
				+ ", MAYDAY MAYDAY MAYDAY, (ENGINE FIRE|FIRE IN THE CABIN|DECLARING FUEL EMERGENCY), WE NEED TO LAND WITHIN 6 MINUTES!"));
		assertEquals(android.graphics.Color.RED, ((TextView) ShadowToast.getLatestToast().getView()).getCurrentTextColor());
		HashMap<String, AnimatedSprite> targets = d.field("target_list");
		assertEquals(2, GameDriver.tile(targets.get(late.get_callsign())));
		d.tapScene(d.<HashMap<String, Text>>field("datatag_list").get(late.get_callsign()));
		assertEquals(late.get_callsign() + " TRAJECTORY (06:00)", d.text("control_text_main"));
		tick(); // the readout is refreshed at the start of a tick, before the aircraft moves
		tick();
		assertEquals(late.get_callsign() + " TRAJECTORY (05:57)", d.text("control_text_main"));

		landing.set_pos(360, 660); // 2 nm short of the runway, established and handed to tower
		landing.set_app_mode(true);
		landing.set_twr(true);
		tick();
		assertFalse(d.aircraft().contains(landing));
		assertEquals("SCORE 0020", d.text("score_text"));

		GameDriver.idle(351); // 6:00 from the call
		assertEquals(20, score(d));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tick();
		assertEquals("SCORE 0010", d.text("score_text"));
		assertEquals("GAME OVER! You failed to get the emergency aircraft on the ground in time! 10 points are deducted from your score. To upload your score, exit to the main menu.",
				message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void directToAFixEndsInAHoldAndAnApproachCanBeMissed() throws Exception {
		GameDriver d = game("ELLINGTON", 1, 0, false);
		Aircraft holding = nth(d, 0);
		level(holding, 9000);
		level(nth(d, 1), 14000); // the other two stay clear of each other and of the arrivals
		level(nth(d, 2), 16000);
		holding.set_pos(290, 150); // 4 nm short of TEBRI (350,150), flying east
		accept(d, holding);
		d.tapScene(d.<HashMap<String, Text>>field("datatag_list").get(holding.get_callsign()));
		d.tapHud("dct_button");
		d.tapHud("wpt1_button");
		d.tapHud("transmit_button");
		ArrayList<String> readbacks = new ArrayList<>();
		for (int i = 0; i < 20 && !holding.get_hold_reported(); i++) {
			tick();
			readbacks.add(GameDriver.toast());
		}
		assertTrue(holding.get_holding());
		assertEquals(holding.get_readback() + ", JOINING TEBRI HOLD", readbacks.get(readbacks.size() - 1));

		// Arrivals every tick, each flown established to 2 nm from the runway, where it lands or,
		// one time in twenty (new Random() in the tick), goes around: 300 tries miss none with
		// a chance of 2e-7.
		TimerHandler arrivals = d.field("aircraft_timer");
		arrivals.reset(); // as rate_edit does, so that the new period counts from now
		arrivals.setTimerSeconds(3);
		ArrayList<String> callsigns = d.field("callsign_list");
		Aircraft missed = null;
		for (int i = 0; i < 300 && missed == null; i++) {
			tick();
			for (Aircraft ac : d.aircraft()) if (ac.get_missed_app_active()) missed = ac;
			Aircraft next = d.aircraft(callsigns.get(callsigns.size() - 1));
			if (missed == null && next.get_act_alt() == 12000 && !next.get_app_mode()) {
				next.set_pos(420, 655);
				next.set_app_mode(true);
			}
		}
		assertNotNull("no missed approach in 300 landings", missed);
		assertEquals("ELLINGTON APPROACH, " + missed.get_readback() + (missed.get_type() > 1 ? " HEAVY" : "")
				+ ", HELLO AGAIN, MISSED APPROACH", GameDriver.toast());
		assertFalse(missed.get_app_mode());
		assertEquals(6000, missed.get_cleared_alt());
		assertEquals(d.<Environment>field("env").get_runway().get_track(), missed.get_cleared_hdg()); // runway heading
		assertEquals(230, missed.get_cleared_spd());
		assertEquals(6, GameDriver.tile(d.<HashMap<String, AnimatedSprite>>field("target_list").get(missed.get_callsign())));
		assertEquals(d.field("missed_app_color"), d.<HashMap<String, Text>>field("datatag_list").get(missed.get_callsign()).getColor());

		int before = score(d);
		missed.set_pos(420, 655); // established again: a second approach always lands
		missed.set_app_mode(true);
		tick();
		assertFalse(d.aircraft().contains(missed));
		assertEquals(before + 5 - 1, score(d)); // 5 after a go-around, 1 less without tower
	}

	// --- helpers ---

	private static GameDriver game(String airport, int arrivals, int weather, boolean sound) {
		GameDriver d = new GameDriver();
		MainMenu menu = d.openMenu();
		if (sound) { // the text-to-speech data check passes, then "sound and text" is chosen
			Intent check = shadowOf(menu).getNextStartedActivityForResult().intent;
			shadowOf(menu).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
			((RadioButton) menu.findViewById(R.id.sound_text)).setChecked(true);
		}
		d.start(menu, airport, arrivals, 0, weather);
		// the dispatcher's emergency roll (about 1 in 200 arrivals) is not left to chance
		for (Aircraft ac : d.aircraft()) ac.set_emrg_trigger(false);
		return d;
	}

	/** Puts an aircraft level at the given altitude. */
	private static void level(Aircraft ac, int alt) {
		ac.set_act_alt(alt);
		ac.set_cleared_alt(alt);
	}

	/** Screen direction of a compass track (y grows down). */
	private static float[] unit(int track) {
		double r = Math.toRadians(track);
		return new float[] {(float) Math.sin(r), (float) -Math.cos(r)};
	}

	/** The fragment met first by a flight along the track: all others lie further along it. */
	private static Rectangle upstream(ArrayList<Rectangle> cells, int track) {
		float[] u = unit(track);
		Rectangle best = null;
		for (Rectangle r : cells)
			if (best == null || r.getX() * u[0] + r.getY() * u[1] < best.getX() * u[0] + best.getY() * u[1]) best = r;
		return best;
	}

	/** A point of the scope from which a flight of the given length along the track meets no weather. */
	private static int[] clearSpot(ArrayList<Rectangle> cells, int track, int length) {
		float[] u = unit(track);
		for (int x = 100; x < 1180; x += 10)
			for (int y = 120; y < 720; y += 10) {
				boolean clear = true;
				for (int k = 0; k <= length + 140 && clear; k += 4) {
					float px = x + u[0] * k, py = y + u[1] * k;
					if (k <= length && (px < 60 || px > 1220 || py < 100 || py > 740)) clear = false;
					for (Rectangle r : cells)
						if (Math.abs(r.getX() + 8 - px) < 40 && Math.abs(r.getY() + 8 - py) < 40) clear = false;
				}
				if (clear) return new int[] {x, y};
			}
		throw new AssertionError("no clear spot");
	}

	/** Selects the aircraft by its data tag, accepts it (ACC) and closes the controls. */
	private static void accept(GameDriver d, Aircraft ac) {
		d.tapScene(d.<HashMap<String, Text>>field("datatag_list").get(ac.get_callsign()));
		d.tapHud("acc_button");
		assertTrue(ac.get_callsign() + " not accepted", ac.get_accepted());
		d.tapHud("disregard_button");
	}

	private static void tick() {
		GameDriver.idle(3);
	}

	private static Aircraft nth(GameDriver d, int i) {
		ArrayList<String> callsigns = d.field("callsign_list");
		return d.aircraft(callsigns.get(i));
	}

	private static int score(GameDriver d) {
		return d.<Integer>field("session_score");
	}

	private static String message(AlertDialog dialog) {
		assertNotNull("no dialog", dialog);
		return shadowOf(dialog).getMessage().toString();
	}

}
