package com.ZalroVex.RadarContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, the way a player does: the launcher under Robolectric, the splash,
 * the menu with the chosen airport and rates, Start, then some simulated minutes of play, printing
 * what the scope holds each minute. Not part of the test suite; run it with
 * {@code mvn test -Dtest=Play -Dairport=MUNICH -Darrivals=5 -Ddepartures=2 -Dminutes=5}.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() {
		String airport = System.getProperty("airport", "ELLINGTON");
		int minutes = Integer.getInteger("minutes", 5);
		GameDriver.prefs().edit().putInt("env_rank", 7).commit();
		GameDriver d = GameDriver.play(airport, Integer.getInteger("arrivals", 5), Integer.getInteger("departures", 2));
		for (int minute = 0; minute <= minutes; minute++) {
			System.out.println("== " + d.text("time_text") + "  " + airport + "  " + d.text("wind_text") + "  "
					+ d.text("handoff_text") + "  " + d.text("runway_text") + "  " + d.text("score_text"));
			java.util.List<String> waiting = d.field("departure_wait_list");
			for (Aircraft ac : d.aircraft()) {
				if (waiting.contains(ac.get_callsign())) continue;
				System.out.printf("   %-8s %-5s alt %5d ft  hdg %03d  spd %3d kt  at (%d, %d)%s%n", ac.get_callsign(),
						ac.get_type_name(), ac.get_act_alt(), ac.get_act_hdg(), ac.get_act_sped(), ac.get_x(), ac.get_y(),
						ac.get_departure() ? "  departure" : "");
			}
			GameDriver.idle(60);
		}
	}
}
