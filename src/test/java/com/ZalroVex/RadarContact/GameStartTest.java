/*
 * Robolectric tests that drive the game through GameDriver from launch to a running game, reading
 * its private fields to check what it drew and holds. They cover the splash and menu hand-over,
 * the exit after the disclaimer is refused, the radar picture of a started airport, games
 * restarted in the same activity, timed arrivals with a chime, saving and loading, and reuse of
 * pooled texts. Each test builds its own driver, and preferences written before the driver is
 * built or before play are in place when the game and menu read them.
 */
package com.ZalroVex.RadarContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void launchShowsSplashThenMenu() {
		GameDriver d = new GameDriver();
		ZoomCamera camera = d.field("camera");
		assertEquals(d.field("splash_hud"), camera.getHUD());
		// 2.5 s is less than the 3.1 s openMenu waits, so no menu may have been started yet; the
		// two waits bound when the splash hands over.
		GameDriver.idle(2.5);
		assertNull(shadowOf(d.game).getNextStartedActivity());
		d.openMenu();
		assertNull(camera.getHUD());
	}

	@Test
	public void disagreeEndsTheApp() {
		GameDriver d = new GameDriver();
		// The constructor stored the agreement, so the flag is cleared again before the menu
		// opens; the dialog's negative button must then finish the menu.
		GameDriver.prefs().edit().putBoolean("accepted", false).commit();
		MainMenu menu = d.openMenu();
		GameDriver.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(menu.isFinishing());
		d.menuController.pause().stop().destroy();
		// expectExit turns System.exit into an exception, so resuming the launcher after the
		// refused menu must reach exit(0) rather than carry on.
		GameDriver.expectExit(() -> d.launcher.resume());
	}

	@Test
	public void startDrawsTheRadarPictureOfTheChosenAirport() {
		GameDriver.prefs().edit().putInt("env_rank", 7).commit();
		GameDriver d = GameDriver.play("MUNICH", 3, 1);
		Environment env = d.field("env");
		assertEquals("MUNICH", env.get_name());
		ZoomCamera camera = d.field("camera");
		assertEquals(d.field("menu_bar"), camera.getHUD());

		List<Entity> scene = GameDriver.tree(d.field("main_scene"));
		long lines = scene.stream().filter(e -> e instanceof Line).count();
		int sectorEdges = 0;
		// Sector waypoints are counted as open paths: a sector with 5 waypoints adds 4 edges. The
		// scene must hold more lines than this sum.
		for (Sector s : env.get_sectors()) sectorEdges += s.get_waypoints().size() - 1;
		assertTrue(lines + " lines for " + sectorEdges + " sector edges", lines > sectorEdges);
		List<String> texts = d.sceneTexts();
		assertTrue(texts.contains(env.get_runway().get_desig()));
		assertTrue(texts.contains(env.get_runway2().get_desig()));
		assertTrue(texts.contains(env.get_wpt1().get_name().toUpperCase()));
		assertTrue(scene.contains(d.field("wpt_sprite1")));

		// the clock timer writes the device's UTC time every second
		d.<Text>field("time_text").setText("--:--:-- UTC");
		GameDriver.idle(1.1);
		assertTrue(d.text("time_text"), d.text("time_text").matches("\\d\\d:\\d\\d:\\d\\d UTC"));
	}

	/** Lines of the scene, each counted once. */
	private static long distinctLines(GameDriver d) {
		// distinct() keeps an entity reached twice in the tree from being counted twice.
		return GameDriver.tree(d.field("main_scene")).stream().filter(e -> e instanceof Line).distinct().count();
	}

	/** Back, Exit to Main Menu, no save: the menu opens again. */
	private static MainMenu exitToMenu(GameDriver d) {
		// Back opens the game's dialog; the neutral button asks to exit to the menu and the
		// negative one declines the save, after which the launcher starts the menu again.
		d.game.onBackPressed();
		GameDriver.clickDialog(DialogInterface.BUTTON_NEUTRAL);
		GameDriver.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		GameDriver.idle(0.1);
		return d.menuFromLauncher();
	}

	@Test
	public void laterGamesInTheSameActivityDrawTheirOwnAirport() {
		GameDriver.prefs().edit().putInt("env_rank", 7).commit();
		GameDriver d = GameDriver.play("MUNICH", 0, 1);
		long lines = distinctLines(d);
		d.start(exitToMenu(d), "MUNICH", 0, 1, 0);
		// A second identical game must show exactly the same number of lines, so lines from the
		// first game were released rather than added on top.
		assertEquals("the second runway's line goes back to the pool too", lines, distinctLines(d));

		d.start(exitToMenu(d), "ELLINGTON", 0, 1, 0);
		Environment env = d.field("env");
		assertFalse(env.get_dual_runway());
		// The designator must appear once; a second runway text left over from MUNICH would make
		// it two.
		assertEquals("one runway drawn", 1, Collections.frequency(d.sceneTexts(), env.get_runway().get_desig()));
	}

	@Test
	public void arrivalsAppearAtTheChosenRateWithChime() {
		GameDriver d = new GameDriver();
		MainMenu menu = d.openMenu();
		GameDriver.voiceCheck(menu, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		d.start(menu, "ELLINGTON", 7, 0, 0);
		// a game with arrivals starts with two aircraft on the scope
		assertEquals(2, d.aircraft().size());
		SoundPool pool = d.soundPool();
		String chime = new File(d.game.getCacheDir(), "sound/chime.ogg").getPath();
		// Worked timing for arrival rate 7: two aircraft until 84 s, a third by 86 s, a fourth by
		// 172 s, so arrivals come a little over 84 s apart.
		GameDriver.idle(84);
		assertEquals(2, d.aircraft().size());
		assertFalse(shadowOf(pool).wasPathPlayed(chime));
		GameDriver.idle(2);
		assertEquals(3, d.aircraft().size());
		String callsign = d.aircraft().get(2).get_callsign();
		HashMap<String, Text> tags = d.field("datatag_list");
		assertTrue(tags.get(callsign).getText().toString().startsWith(callsign));
		assertTrue(d.<ArrayList<String>>field("handoff_list").contains(callsign));
		assertTrue(shadowOf(pool).wasPathPlayed(chime));
		GameDriver.idle(86);
		assertEquals(4, d.aircraft().size());
	}

	@Test
	public void savedGameLoadsBackWithItsAircraft() {
		GameDriver d = GameDriver.play("ELLINGTON", 7, 0);
		Aircraft saved = d.waitForAircraft(100);
		String callsign = saved.get_callsign();
		d.game.onBackPressed();
		GameDriver.clickDialog(DialogInterface.BUTTON_NEUTRAL);
		GameDriver.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(GameDriver.prefs().getBoolean("save_exists", false));
		assertTrue(GameDriver.prefs().getString("savegame", "").contains(callsign));

		// traffic had been set to NONE for arrivals and departures (SETUP) before the save
		GameDriver.prefs().edit().putInt("ac_rate", 0).putInt("dep_rate", 0).commit();
		MainMenu menu = d.menuFromLauncher();
		Button load = menu.findViewById(R.id.load);
		assertTrue(load.performClick());
		d.backToGame(menu);
		assertTrue(GameDriver.prefs().getBoolean("game_loaded", false));
		Aircraft loaded = d.aircraft(callsign);
		assertNotNull(loaded);
		assertFalse(d.<HashMap<String, Text>>field("datatag_list").isEmpty());
		// The loaded aircraft must carry the saved pitch and speed exactly, with a delta of 0.
		assertEquals("same voice", saved.get_speech_pitch(), loaded.get_speech_pitch(), 0);
		assertEquals(saved.get_speech_speed(), loaded.get_speech_speed(), 0);
	}

	@Test
	public void pooledTextsTooShortForANewStringAreNotReused() {
		GameDriver d = GameDriver.play("ELLINGTON", 0, 1);
		SpritePool pool = d.field("pool");
		Font font = d.field("data_font");
		VertexBufferObjectManager vbom = d.game.getVertexBufferObjectManager();
		// A pooled text first made for the one-letter "A" is returned, and the longer string asked
		// for next must come back whole.
		pool.remove_env_text(pool.get_env_text(0, 0, font, "A", vbom));
		assertEquals("FL150 TO FL250", pool.get_env_text(0, 0, font, "FL150 TO FL250", vbom).getText().toString());
		// The tag is 7 characters plus 12 copies of "=120*", 67 characters in all, far longer than
		// the pooled "DLH1AB" tag.
		String tag = "DLH1AB\n" + "=120*".repeat(12);
		pool.remove_tag(pool.get_tag(0, 0, font, "DLH1AB", vbom));
		assertEquals(tag, pool.get_tag(0, 0, font, tag, vbom).getText().toString());
	}
}
