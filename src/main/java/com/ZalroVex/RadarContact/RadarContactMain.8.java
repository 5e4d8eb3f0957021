package com.ZalroVex.RadarContact;
import android.speech.tts.TextToSpeech;
import java.util.ArrayList;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class RadarContactMain extends SimpleBaseGameActivity implements IAccelerationListener,
		ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ButtonSprite.OnClickListener,
		PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {

	private static int PIXELS_PER_MILE = 1;

	private Environment env;

	private float[] inner_ils_area;
	private float[] outer_ils_area;
	private float[] inner_ils_area2;
	private float[] outer_ils_area2;


	// check if aircraft is below the minimum alt of a sector it is in
	private boolean check_alt(Aircraft ac){
		int ac_alt = ac.get_act_alt();
		ArrayList<Sector> sectors = env.get_sectors();
		ArrayList<Waypoint> temp = new ArrayList<Waypoint>();
		Sector test_sec = new Sector("sector1",1000);
		Waypoint test_wpt = new Waypoint("wpt1", 0, 0, 0);
		float[] point = {ac.get_x(),ac.get_y()};

		int index = 0;
		for (int i = 0; i < sectors.size(); i++){
			Sector sector = sectors.get(i);
			ArrayList<Waypoint> waypoints = sector.get_waypoints();
			float[] vert_list = new float[2 * waypoints.size()];
			for (int j=0; j < waypoints.size(); j++){
				Waypoint wpt = waypoints.get(j);
				vert_list[index] = wpt.get_x();
				vert_list[index+1] = wpt.get_y();
				index += 2;
			}

			// Reset so the next sector fills its own array from slot 0; without it the second
			// sector's writes would run past its array.
			index = 0;
			// The vertex count is the number of waypoints; vert_list holds two floats (x, y) per
			// vertex.
			if (ShapeCollisionChecker.checkContains(vert_list, waypoints.size(), ac.get_x(), ac.get_y())){
				if (ac_alt < sector.get_min_alt()-400){  // 400 ft buffer
					return true;
				}
			}
		}
		return false;
	}


	// euclid distance in pixels
	private int distance_pixels(Aircraft ac1, Aircraft ac2){
		// euclid distance
		int delta_x = ac1.get_x() - ac2.get_x();
		int delta_y = ac1.get_y() - ac2.get_y();
		double dist = Math.sqrt( Math.pow(delta_x,2) + Math.pow(delta_y,2) );

		return Math.round( (float) dist );
	}

	// euclid distance in pixels
	private int distance_pixels_pt(Aircraft ac1, float x, float y){
		// euclid distance
		float delta_x = ac1.get_x() - x;
		float delta_y = ac1.get_y() - y;
		double dist = Math.sqrt( Math.pow(delta_x,2) + Math.pow(delta_y,2) );

		return Math.round( (float) dist );
	}

	// euclid distance in nm miles
	private int distance_nm(Aircraft ac1, Aircraft ac2){
		// With PIXELS_PER_MILE at 1, miles equal rounded pixels.
		return distance_pixels(ac1, ac2)/PIXELS_PER_MILE;
	}

	// euclid distance in nm miles
	private int distance_nm_pt(Aircraft ac1, float x, float y){
		return distance_pixels_pt(ac1, x, y)/PIXELS_PER_MILE;
	}

	private int distance_thr_pixels(Aircraft ac1){
		int delta_x = ac1.get_x() - env.get_runway().get_x();
		int delta_y = ac1.get_y() - env.get_runway().get_y();
		double dist = Math.sqrt( Math.pow(delta_x,2) + Math.pow(delta_y,2) );

		return Math.round( (float) dist );
	}

	/**
	 * Integer division truncates, then 1 nm is added, so an aircraft on the threshold reads 1 nm.
	 */
	private int distance_thr2_nm(Aircraft ac1){ return distance_thr2_pixels(ac1) / PIXELS_PER_MILE + 1; }

	private int distance_thr2_pixels(Aircraft ac1){
		int delta_x = ac1.get_x() - env.get_runway2().get_x();
		int delta_y = ac1.get_y() - env.get_runway2().get_y();
		double dist = Math.sqrt( Math.pow(delta_x,2) + Math.pow(delta_y,2) );

		return Math.round( (float) dist );
	}

	private int distance_thr_nm(Aircraft ac1){ return distance_thr_pixels(ac1) / PIXELS_PER_MILE + 1; }

	// check if inside inner ils triangle
	private boolean ils_inner(Aircraft ac){
		// Each ILS area array must hold 3 vertices as 6 floats.
		return ShapeCollisionChecker.checkContains(inner_ils_area, 3, ac.get_x(), ac.get_y());
	}

	// check if inside outer ils triangle
	private boolean ils_outer(Aircraft ac){
		return ShapeCollisionChecker.checkContains(outer_ils_area, 3, ac.get_x(), ac.get_y());
	}

	// check if inside inner ils triangle of the second runway
	private boolean ils_inner2(Aircraft ac){
		return ShapeCollisionChecker.checkContains(inner_ils_area2, 3, ac.get_x(), ac.get_y());
	}

	// check if inside outer ils triangle of the second runway
	private boolean ils_outer2(Aircraft ac){
		return ShapeCollisionChecker.checkContains(outer_ils_area2, 3, ac.get_x(), ac.get_y());
	}

	// check if is valid for approach clearance 20nm distance
	private boolean app_clr_valid(Aircraft ac){
		boolean area = false;
		// The limits are one above the stated range because the check below uses a strict "<" on a
		// distance that already has 1 added.
		int dist_limit = 20;
		if (env.get_name().contains("INNSBRUCK")){  // Innsbruck starts 30nm away
			dist_limit = 31;
		} 
		if (env.get_name().contains("MUNI")){  // starts 25nm away
			dist_limit = 26;
		} 

		int track = ac.get_track();
		int rwy_trk = env.get_runway().get_app_track();
		if (env.get_name().contains("INNSBRUCK")){  // Innsbruck has a 5 degree offset
			rwy_trk -= 5;
		}
		int lower = rwy_trk - 55;
		if (lower < 0){
			// This wraps the lower bound: a runway track of 30 gives 360 - 25 = 335, and the upper
			// bound is 85.
			lower = 360 - Math.abs(rwy_trk - 55);
		}
		int upper = ((rwy_trk + 55) % 360) ;

		Waypoint wpt = new Waypoint("TEMP", env.get_runway().get_x(), env.get_runway().get_y(), 0);
		int trk = ac.dct_track(wpt);
		// The direct track from the aircraft to the threshold must be within 15 degrees of the
		// unadjusted approach track.
		if (degree_diff(trk, env.get_runway().get_app_track()) < 15){
			area = true;
		}

		return inInterval(track, lower, upper) && distance_thr_nm(ac) < dist_limit && area;
	}

	// check if is valid for approach
	private boolean app_valid(Aircraft ac, boolean second_runway){
		int nm = distance_thr_nm(ac);
		if (second_runway){
			nm = distance_thr2_nm(ac);
		}
		int track = ac.get_track();
		int rwy_trk = env.get_runway().get_app_track();
		if (second_runway){
			rwy_trk = env.get_runway2().get_app_track();
		}
		int deg_limit= 55;
		if (env.get_dual_runway()){  // a limit of 45 degrees for intercept on dual runway
			deg_limit = 45;
		}
		int lower = rwy_trk - deg_limit;
		if (lower < 0){
			lower = 360 - Math.abs(rwy_trk - deg_limit);
		}
		int upper = ((rwy_trk + deg_limit) % 360) ;

		boolean intcpt = inInterval(track, lower, upper);

		// Integer division gives 1000 ft steps: 10 nm gives 10/3 = 3, so 3000 ft. With angle 4 it
		// is float division: 10/2.5 = 4000 ft.
		float desired_alt = nm/3 * 1000;
		if (env.get_app_angle() == 4){
			desired_alt = nm/2.5f * 1000;
		}
		desired_alt += env.get_elevation();

		// The aircraft passes if it is below the profile altitude plus 600 ft and its track is
		// within the intercept window.
		return ac.get_act_alt() < desired_alt+600 && intcpt;
	}
}
