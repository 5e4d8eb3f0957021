package com.ZalroVex.RadarContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.andengine.engine.camera.ZoomCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void launchShowsSplashThenMenu() {
		GameDriver d = new GameDriver();
		ZoomCamera camera = d.field("camera");
		assertNotNull(camera.getHUD());
		assertEquals(camera.getHUD(), d.field("splash_hud"));
		GameDriver.idle(2.5);
		assertNull(org.robolectric.Shadows.shadowOf(d.game).getNextStartedActivity());
		d.openMenu();
		assertNull(camera.getHUD());
	}

	@Test
	public void startBuildsTheGameAtTheChosenAirport() {
		GameDriver.prefs().edit().putInt("env_rank", 7).commit();
		GameDriver d = GameDriver.play("MUNICH", 3, 1);
		Environment env = d.field("env");
		assertEquals("MUNICH", env.get_name());
		ZoomCamera camera = d.field("camera");
		assertEquals(d.field("menu_bar"), camera.getHUD());
		GameDriver.idle(120);
		assertFalse(d.aircraft().isEmpty());
		System.out.println(d.text("time_text") + " " + d.aircraft().get(0).get_callsign());
	}
}
