/*
 * Models one aircraft on a radar scope in screen pixels: its position, altitude, heading and
 * speed, and the values it has been cleared to. update() advances it by one simulation step. It
 * moves the aircraft along its track, steps altitude, heading or track and speed toward their
 * cleared values, and runs holds, transition routes, departure turns and missed approaches. It
 * then refreshes ground speed through calc_track_gs. new_altitude, new_speed, new_heading and
 * direct_to only set targets, counters and flags, and later update() calls carry out the change.
 * Bearings are compass degrees in 1..360 while screen y grows downward, so every projection turns
 * the bearing into a math angle and subtracts the y offset.
 */
package com.ZalroVex.RadarContact;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class Aircraft
{
	private String callsign;
	private String callsign_suffix;
	private String language;
	/**
	 * Altitudes in feet; update() moves actual_alt toward cleared_alt and snaps it onto the target
	 * once within 50 ft.
	 */
	private int actual_alt;
	private int cleared_alt;
	private int actual_hdg;
	private int cleared_hdg;
	private int actual_spd;
	private int cleared_spd;
	/**
	 * A cleared_rate above 490 replaces the random climb or descent rate in update(); 0 means none
	 * was given.
	 */
	private int cleared_rate;
	private boolean rate_declined;
	/**
	 * Ground speed in knots, recomputed each step by calc_track_gs from speed, heading and wind.
	 */
	private int gs;
	/**
	 * Track over ground in degrees. In direct mode it is steered directly and the heading is
	 * derived from it; otherwise it is derived from the heading.
	 */
	private int track;
	/**
	 * Position in screen pixels, with y growing downward.
	 */
	private int x_coord;
	private int y_coord;
	private float tag_x;
	private float tag_y;
	/**
	 * End points of the data tag leader line; update() shifts all four by the same offsets as the
	 * aircraft.
	 */
	private float line_x1;
	private float line_y1;
	private float line_x2;
	private float line_y2;
	/**
	 * Percentage applied to the random climb and descent rates in update().
	 */
	private int rate_ratio;
	private boolean misap_turning;
	/**
	 * Knots per second of speed change, multiplied by frequency each step. new_altitude rescales
	 * them and level-off in update() resets them to fixed values.
	 */
	private float speed_rate_accel;
	private float speed_rate_decel;
	private boolean is_climbing;			
	private boolean is_descending;			
	private boolean is_turning;
	private boolean expedite;
	private boolean is_decelerating;
	private boolean is_accelerating;
	private boolean prev_missed_app;
	private boolean turn_reverse;
	private boolean departure_finish;
	private boolean cleared_transition;
	boolean sharp_turn_ahead;
	private boolean sharp_turn_prepare;
	private boolean wx_conflict;
	private boolean avoid_right;
	private boolean departure;
	private boolean init_dep;
	private boolean vert_motion;
	private boolean dct_mode;
	private boolean on_track;
	private boolean is_holding;
	private boolean accepted;
	private boolean after_par_entry;
	/**
	 * Bearing that a direct-to turn aims for. It is -1 until direct_to sets it, and dct_track also
	 * gives -1 when the waypoint is within 16 px.
	 */
	private int track_to;
	/**
	 * Steps since the last altitude, heading and speed clearance. update() waits on these before
	 * changing the value, and the clearance methods set them to 0 or to negative values to
	 * lengthen the wait.
	 */
	private int alt_counter;
	private int hdg_counter;
	private int spd_counter;
	private int trail_counter;
	private int wx_counter;
	/**
	 * Seconds covered by one update() step: distances are gs/3600*frequency, and altitude and
	 * speed steps are multiplied by it.
	 */
	private int frequency;
	private int rate;
	private boolean turn_left;
	/**
	 * Degrees turned per step, 3 for each second of frequency; e.g. frequency 2 gives 6 degrees
	 * per step.
	 */
	private int turning_rate;
	private int wind_speed;
	private int wind_direction;
	private int pixels_per_mile;
	/**
	 * Recent vertical rates in ft/min, at most 20 kept, averaged by get_rate().
	 */
	private ArrayList<Integer> rate_list;
	/**
	 * Ground speed samples; once three are collected, their mean goes into gs_avg and the list is
	 * cleared.
	 */
	private ArrayList<Integer> gs_list;
	private int gs_avg;
	/**
	 * Points 8 nm (plain) and 4 nm (_near) ahead on the current track, written each step by
	 * update(); the _h fields are set only by the constructors.
	 */
	private int wx_projected_x;
	private int wx_projected_y;
	private int wx_projected_x_near;
	private int wx_projected_y_near;
	private int wx_projected_x_h;
	private int wx_projected_y_h;
	private int wx_projected_x_near_h;
	private int wx_projected_y_near_h;
	/**
	 * One-pixel correction (+1, -1 or 0) added to the distance moved this step; prev_px_corr keeps
	 * the last value for the next comparison.
	 */
	private int px_corr;
	private int prev_px_corr;
	/**
	 * Selects the hold entry that flies straight to the outbound point. over_wpt clears it when
	 * the track on arrival is 20 through 200 degrees.
	 */
	private boolean hold_dct;
	private boolean hold_entry;
	private boolean first_hold;
	/**
	 * temp and temp2 steer the other hold entry in update(). direct_to resets them to true and
	 * false, so update() assigns them after calling it.
	 */
	private boolean temp;
	private boolean temp2;
	private boolean dep_turn;
	private boolean conflict;
	private boolean hold_reported;
	private boolean missed_app_active;
	/**
	 * Leg of the hold pattern, 0 to 3, advanced in update() each time the aircraft reaches its
	 * current hold point.
	 */
	private int hold_pos;
	/**
	 * "NONE" marks this as unset, as it does for dep_target and transition_name.
	 */
	private String conflict_2;
	private boolean app_mode;
	private boolean app_mode2;
	private boolean app_clr;
	private boolean app_clr2;
	private boolean to_twr;
	private boolean to_twr2;
	private boolean initial_hold;
	private String readback_callsign;
	private boolean dep_turn_commenced;
	/**
	 * Rises by 3 each update() and by 1 through incr_emrg_counter. It is compared with emrg_limit
	 * to start the emergency and with emrg_over to end it.
	 */
	private int emrg_counter;
	private int emrg_limit;
	private int emrg_over;
	private boolean emrg;
	private boolean emrg_trigger;
	private String dep_target;
	private String transition_name;
	private Waypoint direct_wpt;
	private Waypoint hold_wpt;
	private Waypoint dep_wpt;
	/**
	 * A value in 1..360 makes the departure turn fly that heading; any other value makes it fly
	 * direct to dep_wpt.
	 */
	private int dep_hdg;
	private boolean misap_dct;
	private String type_name;
	private int type;
	/**
	 * Trail rectangles, recycled by trail_swap once there are exactly ten.
	 */
	private ArrayList<Rectangle> trail_list;
	private Transition transition;
	private float speech_pitch;
	private float speech_speed;

	/**
	 * Rebuilds an aircraft from saved state. rate_ratio is reset to 100 rather than taken from the
	 * type, turning_rate is recomputed from frequency, and the trail list and the Transition start
	 * empty.
	 */
	public Aircraft(SaveAircraft source_ac)
	{
		this.callsign = source_ac.get_callsign();
		this.callsign_suffix = source_ac.get_callsign_suffix();
		this.language = source_ac.get_language();
		this.actual_alt = source_ac.get_act_alt();
		this.cleared_alt = source_ac.get_cleared_alt();
		this.actual_hdg = source_ac.get_act_hdg();
		this.cleared_hdg = source_ac.get_cleared_hdg();
		this.actual_spd = source_ac.get_act_sped();
		this.cleared_spd = source_ac.get_cleared_spd();
		this.cleared_rate = source_ac.get_cleared_rate();
		this.rate_declined = source_ac.get_rate_declined();
		this.gs = source_ac.get_gs();
		this.track = source_ac.get_track();
		this.x_coord = source_ac.get_x();
		this.y_coord = source_ac.get_y();
		this.tag_x = source_ac.getTag_x();
		this.tag_y = source_ac.getTag_y();
		this.line_x1 = source_ac.get_line_x1();
		this.line_y1 = source_ac.get_line_y1();
		this.line_x2 = source_ac.get_line_x2();
		this.line_y2 = source_ac.get_line_y2();
		this.rate_ratio = 100;
		this.misap_turning = source_ac.get_misap_turning();
		this.speed_rate_accel = source_ac.getSpeed_rate_accel();
		this.speed_rate_decel = source_ac.getSpeed_rate_decel();
		this.speech_pitch = source_ac.getSpeech_pitch();
		this.speech_speed = source_ac.getSpeech_speed();
		this.is_climbing = source_ac.get_climbing();
		this.is_descending = source_ac.get_descending();
		this.is_turning = source_ac.isIs_turning();
		this.expedite = source_ac.isExpedite();
		this.is_decelerating = source_ac.isIs_decelerating();
		this.is_accelerating = source_ac.isIs_accelerating();
		this.prev_missed_app = source_ac.get_prev_missed();
		this.turn_reverse = source_ac.isTurn_reverse();
		this.departure_finish = source_ac.get_dep_finish();
		this.cleared_transition = source_ac.get_cleared_transition();
		this.sharp_turn_ahead = source_ac.isSharp_turn_ahead();
		this.sharp_turn_prepare = source_ac.isSharp_turn_prepare();
		this.wx_conflict = source_ac.get_wx_conflict();
		this.avoid_right = source_ac.get_avoid_right();
		this.departure = source_ac.get_departure();
		this.init_dep = source_ac.get_init_dep();
		this.vert_motion = source_ac.get_vert_motion();
		this.dct_mode = source_ac.get_dct_mode();
		this.on_track = source_ac.isOn_track();
		this.is_holding = source_ac.isIs_holding();
		this.accepted = source_ac.get_accepted();
		this.after_par_entry = source_ac.isAfter_par_entry();
		this.track_to = source_ac.getTrack_to();
		this.alt_counter = source_ac.getAlt_counter();
		this.hdg_counter = source_ac.getHdg_counter();
		this.spd_counter = source_ac.getSpd_counter();
		this.trail_counter = source_ac.get_trail_counter();
		this.wx_counter = source_ac.getWx_counter();
		this.frequency = source_ac.getFrequency();
		this.rate = source_ac.get_rate();
		this.turn_left = source_ac.isTurn_left();
		this.turning_rate = this.frequency * 3;
		this.wind_speed = source_ac.getWind_speed();
		this.wind_direction = source_ac.getWind_direction();
		this.pixels_per_mile = source_ac.getPixels_per_mile();
		this.rate_list = source_ac.getRate_list();
		this.gs_list = source_ac.getGs_list();
		this.gs_avg = source_ac.getGs_avg();
		this.wx_projected_x = source_ac.getWx_projected_x();
		this.wx_projected_y = source_ac.getWx_projected_y();
		this.wx_projected_x_near = source_ac.getWx_projected_x_near();
		this. wx_projected_y_near = source_ac.getWx_projected_y_near();
		this.wx_projected_x_h = source_ac.getWx_projected_x_h();
		this.wx_projected_y_h = source_ac.getWx_projected_y_h();
		this.wx_projected_x_near_h = source_ac.getWx_projected_x_near_h();
		this.wx_projected_y_near_h = source_ac.getWx_projected_y_near_h();
		this.px_corr = source_ac.getPx_corr();
		this.prev_px_corr = source_ac.getPrev_px_corr();
		this.hold_dct = source_ac.isHold_dct();
		this.hold_entry = source_ac.isHold_entry();
		this.first_hold = source_ac.isFirst_hold();
		this.temp = source_ac.isTemp();
		this.temp2 = source_ac.isTemp2();
		this.dep_turn = source_ac.get_dep_turn();
		this.conflict = source_ac.isConflict();
		this.hold_reported = source_ac.isHold_reported();
		this.missed_app_active = source_ac.isMissed_app_active();
		this.hold_pos = source_ac.getHold_pos();
		this.conflict_2 = source_ac.getConflict_2();
		this.app_mode = source_ac.get_app_mode();
		this.app_mode2 = source_ac.isApp_mode2();
		this.app_clr = source_ac.isApp_clr();
		this.app_clr2 = source_ac.isApp_clr2();
		this.to_twr = source_ac.isTo_twr();
		this.to_twr2 = source_ac.isTo_twr2();
		this.initial_hold = source_ac.isInitial_hold();
		this.readback_callsign = source_ac.getReadback_callsign();
		this.dep_turn_commenced = source_ac.get_dep_turn_commenced();
		this.emrg_counter = source_ac.getEmrg_counter();
		this.emrg_limit = source_ac.getEmrg_limit();
		this.emrg_over = source_ac.getEmrg_over();
		this.emrg = source_ac.isEmrg();
		this.emrg_trigger = source_ac.isEmrg_trigger();
		this.dep_target = source_ac.getDep_target();
		this.transition_name = source_ac.getTransition_name();
		this.direct_wpt = source_ac.getDirect_wpt();
		this.hold_wpt = source_ac.getHold_wpt();
		this.dep_wpt = source_ac.get_dep_wpt();
		this.dep_hdg = source_ac.get_dep_hdg();
		this.misap_dct = source_ac.get_misap_dct();
		this.type_name = source_ac.getType_name();
		this.type = source_ac.getType();
		this.trail_list = new ArrayList<Rectangle>();
		this.transition = new Transition();
	}

	/**
	 * Creates a new aircraft with every cleared value equal to the actual one, no wind (speed 0,
	 * direction 360) and placeholder waypoints at 0,0. It also draws a random voice, sets
	 * type-dependent rates, and places the data tag leader line from the initial track.
	 */
	public Aircraft(String cs, int act_type, int act_alt, int act_hdg, int act_spd, int act_gs, int x, int y, int freq, int ppm, String rbcs, Type t, String lang, String suf)
	{
		this.callsign = cs;
		this.callsign_suffix = suf;
		this.language = lang;
		this.actual_alt = act_alt;
		this.cleared_alt = act_alt;
		this.actual_hdg = act_hdg;
		this.cleared_hdg = act_hdg;
		this.actual_spd = act_spd;
		this.cleared_spd = act_spd;
		this.cleared_rate = 0;
		this.gs = act_gs;
		this.track = 0;
		this.dep_hdg = 0;
		this.x_coord = x;
		this.y_coord = y;
		this.tag_x = 0;
		this.tag_y = 0;
		this.line_x1 = x+7;
		this.line_y1 = y-7;
		this.line_x2 = x;
		this.line_y2 = y-100;
		this.rate_ratio = 100;
		this.is_climbing = false;
		this.is_descending = false;
		this.dep_turn = false;
		this.is_turning = false;
		this.expedite = false;
		this.is_decelerating = false;
		this.is_accelerating = false;
		this.prev_missed_app = false;
		this.turn_reverse = false;
		this.departure_finish = false;
		this.cleared_transition = false;
		this.sharp_turn_ahead = false;
		this.sharp_turn_prepare = false;
		this.dep_turn_commenced = false;
		this.rate_declined = false;
		this.misap_dct = false;
		this.misap_turning = false;
		this.wx_conflict = false;
		this.avoid_right = false;
		this.departure = false;
		this.init_dep = false;
		this.vert_motion = false;
		this.dct_mode = false;
		this.on_track = false;
		this.is_holding = false;
		this.accepted = false;
		this.after_par_entry = false;
		this.dep_turn_commenced = false;

		// -1 means no direct-to target yet.
		this.track_to = -1;

		this.alt_counter = 0;
		this.hdg_counter = 0;
		this.spd_counter = 0;
		this.trail_counter = 0;
		this.wx_counter = 0;
		this.frequency = freq;
		this.rate = 1000;
		this.turn_left = false;
		this.turning_rate = frequency*3;
		this.wind_speed = 0;
		this.wind_direction = 360;
		this.pixels_per_mile = ppm;
		this.rate_list = new ArrayList<Integer>();
		this.gs_list = new ArrayList<Integer>();
		this.gs_avg = 0;
		this.wx_projected_x = 0;
		this.wx_projected_y = 0;
		this.wx_projected_x_near = 0;
		this.wx_projected_y_near = 0;
		this.wx_projected_x_h = 0;
		this.wx_projected_y_h = 0;
		this.wx_projected_x_near_h = 0;
		this.wx_projected_y_near_h = 0;
		this.prev_px_corr = 0;
		this.px_corr = 0;
		// hold_dct and temp start true; direct_to also resets temp to true later.
		this.hold_dct = true;
		this.hold_entry = false;
		this.first_hold = false;
		this.temp = true;
		this.temp2 = false;
		this.conflict = false;
		this.hold_reported = false;
		this.missed_app_active = false;
		this.hold_pos = 0;
		this.conflict_2 = "NONE";
		this.app_mode2 = false;
		this.app_mode = false;
		this.app_clr = false;
		this.app_clr2 = false;
		this.to_twr2 = false;
		this.to_twr = false;
		this.initial_hold = false;
		this.readback_callsign = rbcs;
		this.emrg_counter = 0;
		this.emrg_limit = 0;
		this.emrg_over = 0;
		this.emrg = false;
		this.emrg_trigger = false;
		this.dep_target = "NONE";
		this.transition_name = "NONE";
		this.transition = new Transition();
		// Placeholder waypoints so each waypoint field holds an object before a real one is
		// assigned.
		this.direct_wpt = new Waypoint("temp",0,0,0);
		this.hold_wpt = new Waypoint("temp",0,0,0);
		this.dep_wpt = new Waypoint("temp",0,0,0);
		this.type_name = t.get_name();
		this.type = t.get_cat();
		this.trail_list = new ArrayList<Rectangle>();

		// Voice pitch is 0.80 to 1.79. Speech speed is 1.30 to 2.49 when the language contains
		// "ital", otherwise 0.90 to 2.09.
		Random rand = new Random();
		int sp = rand.nextInt(100)+80;
		float sf = (float) sp / 100;
		this.speech_pitch = sf; 
		
		if(this.language.contains("ital"))
		{
			sf = (float) (rand.nextInt(120)+130) / 100;
		}
		else
		{
			sf = (float) (rand.nextInt(120)+90) / 100;
		}
		this.speech_speed = sf; 

		this.rate_ratio = 100;
		this.speed_rate_decel = 1.2f;
		this.speed_rate_accel = 1.2f;

		// Category 1 keeps the defaults. Below 1 gets faster climbs (115%) and speed changes (1.5
		// kt/s); above 1 gets slower ones (85%, 1.0 kt/s).
		if(this.type<1)
		{
			this.rate_ratio = 115;
			this.speed_rate_decel = 1.5f;
			this.speed_rate_accel = 1.5f;
		}

		if(this.type>1)
		{
			this.rate_ratio = 85;
			this.speed_rate_decel = 1.0f;
			this.speed_rate_accel = 1.0f;
		}

		// calc_track_gs needs wind, altitude and dct_mode set first. With dct_mode false and no
		// wind, the track equals the heading, except that heading 360 gives track 0.
		calc_track_gs(actual_hdg, actual_spd);
		// The leader line points 65 degrees clockwise from the track; a result of 0 falls into the
		// last quadrant.
		int datatag_line_dir = (track+65) % 360;

		line_x1 = 1;

		line_y1 = 1;

		line_x2 = 1;

		line_y2 = 1;

		// The start point sits 6 px diagonally off the aircraft, in the quadrant of the leader
		// direction.
		if(datatag_line_dir>0 && datatag_line_dir<91)
		{
			line_x1 = (x+6);
			line_y1 = (y-6);
		}

		if(datatag_line_dir>90 && datatag_line_dir<181)
		{
			line_x1 = (x+6);
			line_y1 = (y+6);
		}

		if(datatag_line_dir>180 && datatag_line_dir<271)
		{
			line_x1 = (x-6);
			line_y1 = (y+6);
		}

		if((datatag_line_dir>270 && datatag_line_dir<361) || datatag_line_dir==0)
		{
			line_x1 = (x-6);
			line_y1 = (y-6);
		}

		// The end point is 60 px from the aircraft along the leader direction. Example: track 90
		// gives direction 155 and a start at (x+6, y+6); the angle is 360-65=295, so the end is at
		// (x+25, y+54).
		float trk = 0;

		trk = datatag_line_dir-90;
		trk = (trk+360) % 360;
		trk = 360-trk;
		double cos = Math.cos(Math.toRadians(trk));
		double sin = Math.sin(Math.toRadians(trk));

		float x_length = (float) (60*(cos));
		float y_length = (float) (60*(sin));
		int x_offset = Math.round(x_length);
		int y_offset = Math.round(y_length);
		line_x2 = x+x_offset;
		line_y2 = y-y_offset;
	}

	/**
	 * Predicts the x pixel after the given seconds at the current gs and track without moving the
	 * aircraft. track-90, then 360 minus that, turns the bearing into a math angle: track 090
	 * gives 360 (cos 1). Example: gs 240 for 60 s is 4 nm, or 40 px at 10 px per nm, all added to
	 * x.
	 */
	public float get_projected_x (int seconds)
	{
		float dist_flown_nm = ((float) gs)/3600*seconds;
		float dist_flown_px = dist_flown_nm*pixels_per_mile;
		float trk = 0;
		trk = track-90;
		trk = (trk + 360) % 360;
		float trackswap = 360 - trk;
		double cos = Math.cos(Math.toRadians(trackswap));
		float x_length = (float) (dist_flown_px*(cos));
		int x_offset = Math.round(x_length);
		return x_coord + x_offset;
	}

	/**
	 * Same projection for y. The offset is subtracted because screen y grows downward, so track
	 * 360 (math angle 90) lowers y.
	 */
	public float get_projected_y (int seconds)
	{
		float dist_flown_nm = ((float) gs)/3600 * seconds;
		float dist_flown_px = dist_flown_nm*pixels_per_mile;
		float trk = 0;
		trk = track-90;
		trk = (trk + 360) % 360;
		float trackswap = 360 - trk;
		double sin = Math.sin(Math.toRadians(trackswap));
		float y_length = (float) (dist_flown_px*(sin));
		int y_offset = Math.round(y_length);
		return y_coord - y_offset;
	}
	//calculate cardinal track (DCT)
	public int dct_track (Waypoint wpt)
	{
		// Whole-degree bearing from the aircraft to wpt, or -1 when the waypoint is within 16 px
		// on both axes. alpha is the angle from the horizontal, and the signs of delta_x and
		// delta_y pick the formula. Example: delta_x 30, delta_y -30 (up and right) gives 90-45 =
		// 45; delta_x -30, delta_y 30 gives 270-45 = 225.
		int dct = 0;
		double alpha;
		double delta_x = wpt.get_x() - x_coord;
		double delta_y = wpt.get_y() - y_coord;

		if(Math.abs(delta_x)<16 && Math.abs(delta_y)<16) 
		{
			dct = -1;
		}

		else if (delta_x != 0)
		{
			alpha = Math.abs(Math.toDegrees(Math.atan(delta_y/delta_x)));
			if (delta_x>0)
			{
				if (delta_y<0)
				{
					dct = (int) Math.round(90-alpha);
				}
				else
				{
					dct = (int) Math.round(90+alpha);
				}
			}
			else
			{
				if (delta_y<0)
				{
					dct = (int) Math.round(270+alpha);						
				}
				else
				{
					dct = (int) Math.round(270-alpha);		
				}
			}
			// A result of 0 after the modulo is reported as 360, so this method never returns 0.
			dct = dct % 360;
			if (dct<1)
			{
				dct = 360;
			}
			if (dct<0 || dct>360)
			{
				dct = -1;
			}
		}
		else
		{
			// delta_x is 0 here and delta_y is at least 16 px from 0, so the waypoint lies
			// straight below (180) or above (360).
			if (delta_y>0)
			{
				dct = 180;
			}
			else
			{
				dct = 360;
			}
		}
		return dct;
	}
	//calculate cardinal track (DCT)
	public float dct_track_exact (Waypoint wpt)
	{
		// Same bearing as dct_track without rounding; direct_to compares it with an approach track
		// to tenths of a degree. Any value below 1 degree after the modulo, not only 0, is
		// reported as 360.
		float dct = 0;
		double alpha;
		double delta_x = wpt.get_x() - x_coord;
		double delta_y = wpt.get_y() - y_coord;

		if (Math.abs(delta_x)<16 && Math.abs(delta_y)<16) 
		{
			dct = -1;
		}

		else if (delta_x != 0)
		{
			alpha = Math.abs(Math.toDegrees(Math.atan(delta_y/delta_x)));
			if (delta_x>0)
			{
				if (delta_y<0)
				{
					dct = (float) (90-alpha);
				}
				else
				{
					dct = (float) (90+alpha);
				}
			}
			else
			{
				if (delta_y<0)
				{
					dct = (float) (270+alpha);					
				}
				else
				{
					dct = (float) (270-alpha);	
				}
			}
			dct = dct % 360;
			if (dct<1)
			{
				dct = 360;
			}
			if (dct<0 || dct>=361)
			{
				dct = -1;
			}
		}
		else
		{
			if (delta_y>0)
			{
				dct = 180;
			}
			else
			{
				dct = 360;
			}
		}
		return dct;
	}

	private boolean inInterval(final int number, final int start, final int end)
	{
		// Tests whether number lies in the closed arc from start to end. When start is larger, the
		// arc wraps through 360: start 355 and end 5 accept 358 and 2. Equal ends give false.
		boolean is_inside = false;
		if (start == end) 
		{
			is_inside = false;
		}
		else
		{
			if(start < end)
			{
				//interval does not wrap past 360
				is_inside = number >= start && number <= end;
			} 
			else 
			{
				//interval wraps past 360
				is_inside = (number >= start && number <= 360) || (number >=0 && number <= end);
			}
		}

		return is_inside;
	}

	//check if aircraft on same waypoint - for DCT / HOLD
	private boolean over_wpt()
	{
		// True when the aircraft is strictly inside a square of plus or minus margin px around
		// direct_wpt, in direct mode only. It also arms a hold entry on that waypoint and may set
		// sharp_turn_prepare, so calling it twice in one step repeats those assignments.
		boolean is_over = false;
		if (!dct_mode) 
		{
			return false;
		} 
		else 
		{
			int comp_x = direct_wpt.get_x();
			int comp_y = direct_wpt.get_y();

			long margin = 12;

			// On a transition leg the margin becomes a turn lead of gs squared / 39594 nm, in px.
			// It shrinks when the outbound track differs by under 90 degrees, else grows, with a
			// 12 px floor; the listed name strings keep 12 px. Example: gs 300 at 10 px per nm
			// gives 23 px, and a 150 degree difference adds 23/100*60*1.95, about 27, for 50 px.
			if(cleared_transition && on_track && !direct_wpt.get_name().contains("609") && !direct_wpt.get_name().contains("403") && !direct_wpt.get_name().contains("409"))
			{
				margin = Math.round(Math.pow(gs, 2)/39594 * pixels_per_mile);
				if(margin<0)
				{
					margin = 0;
				}
				int diff = Math.abs(track-direct_wpt.get_out_track());

				int diff_change = Math.abs(diff-90);

				float margin_f = margin;

				if(diff<90)
				{
					margin_f = margin_f/100;
					margin_f = margin_f*(diff_change*1.5f);
				}
				else
				{
					margin_f = margin_f/100;
					margin_f = margin_f*(diff_change*1.95f);
				}

				int corr = Math.round(margin_f);

				if(diff<90)
				{
					corr = corr * -1;
				}

				margin = margin + corr;
				
				if(margin<12)
				{
					margin = 12;
				}
			}
			if(x_coord > comp_x-margin && x_coord < comp_x+margin && y_coord > comp_y-margin && y_coord < comp_y+margin) 
			{
				// Arriving while not holding and not on a transition arms a hold at this waypoint.
				// A track from 20 through 200 degrees selects the entry with hold_dct false.
				if(!is_holding && !cleared_transition)
				{
					hold_dct = true;
					hold_entry = true;
					hold_wpt = direct_wpt;

					if(inInterval(track ,20,90) || (inInterval(track,90,200)))
					{
						hold_dct = false;
					}
				}
				// On a transition, waypoints whose names contain these strings flag that a sharp
				// turn follows.
				if(cleared_transition && (direct_wpt.get_name().contains("605") || direct_wpt.get_name().contains("607") || direct_wpt.get_name().contains("601") || direct_wpt.get_name().contains("405")))
				{
					sharp_turn_prepare = true;
				}
				is_over = true;
			}
		}
		return is_over;
	}

	private boolean over_hold_wpt()
	{
		// Fixed 12 px square around hold_wpt, used by the hold loop to tell the hold fix from the
		// outbound points. False outside direct mode or without a hold waypoint.
		boolean is_over = false;
		if (hold_wpt == null) 
		{
			return false;
		} 
		else if (!dct_mode) 
		{
			return false;
		} 
		else 
		{
			int comp_x = hold_wpt.get_x();
			int comp_y = hold_wpt.get_y();
			if(x_coord > comp_x-12 && x_coord < comp_x+12 && y_coord > comp_y-12 && y_coord < comp_y+12) 
			{
				is_over = true;
			}
		}
		return is_over;
	}

	private double get_tas(int ias)
	{
		// True airspeed from indicated speed: 1.5% more per thousand feet, with altitude rounded
		// to the nearest 1000 ft. Example: 250 kt at 10,000 ft gives 250*1.15 = 287.5 kt. Returns
		// -1 when the result is not positive, e.g. for 0 kt.
		double tas = -1;
		tas = Math.round(actual_alt/1000.0);
		tas = 100 + (1.5*tas);
		tas = tas * ((double) ias/100);
		if (tas>0)
		{
			return tas;
		}
		else
		{
			return -1;
		}
	}

	private void trail_swap(float new_x, float new_y)
	{
		// With exactly ten rectangles, the last one is moved to the new point, inserted at index 0
		// and removed from the end. The same object then sits only at the front and the list stays
		// at ten.
		if(trail_list.size()==10)
		{
			trail_list.get(9).setPosition(new_x,new_y);
			trail_list.add(0, trail_list.get(9));
			trail_list.remove(trail_list.size()-1);
		}

	}

	//move AC each frame
	public void update()
	{	
		// Movement uses the gs and track left by the previous step; calc_track_gs near the end
		// prepares them for the next one.
		Random rand = new Random();
		// The counters advance before any test, so a counter set to -1 by a clearance reads 0
		// during this step.
		alt_counter++;
		hdg_counter++;
		spd_counter++;
		emrg_counter = emrg_counter+3;

		// The emergency starts only once, and emrg_counter restarts at 0 so emrg_over is measured
		// from that moment.
		if(get_emrg_active() && emrg==false)
		{
			emrg = true;
			emrg_counter = 0;
		}

		// px_corr is recomputed only in a step after gs_avg was filled. It compares the pixel
		// distance at gs_avg over the gs_list samples with its rounded value plus the previous
		// correction. A difference over 0.1 px gives +1 or -1, else 0; gs_list and gs_avg are then
		// reset.
		px_corr = 0;

		if(gs_avg>0)
		{
			float avg_flown_nm = (float) gs_avg/3600 * frequency * gs_list.size();
			float avg_flown_px = avg_flown_nm * pixels_per_mile;
			float actual_px = Math.round(avg_flown_px)+prev_px_corr;
			gs_list.clear();

			if(Math.abs(avg_flown_px-actual_px)>0.1)
			{
				if(actual_px<avg_flown_px)
				{
					px_corr = 1;
				}
				if(actual_px>avg_flown_px)
				{
					px_corr = -1;
				}
			}
			prev_px_corr = px_corr;
			gs_avg = 0;
		}

		// Keeps the trail at ten by recycling the oldest rectangle to one pixel up and left of the
		// position before this step's move.
		if(trail_list.size()>9)
		{
			trail_swap(x_coord-1,y_coord-1);
		}

		// Distance this step is gs/3600 nm per second times frequency seconds, converted to px.
		// Example: gs 360, frequency 5 and 10 px per nm give 0.5 nm, or 5 px plus px_corr. The
		// rounded offsets are reused to move the leader line.
		float dist_flown_nm = (float) gs/3600 * frequency;
		float dist_flown_px = (dist_flown_nm * pixels_per_mile)+px_corr;
		float trk = 0;
		float x_length = 0;
		float y_length = 0;
		int x_offset = 0;
		int y_offset = 0;

		trk = track-90;
		trk = (trk + 360) % 360;
		float trackswap = 360 - trk;
		double cos = Math.cos(Math.toRadians(trackswap));
		double sin = Math.sin(Math.toRadians(trackswap));

		x_length = (float) (dist_flown_px*(cos));
		y_length = (float) (dist_flown_px*(sin));
		x_offset = Math.round(x_length);
		y_offset = Math.round(y_length);
		x_coord = x_coord + x_offset;
		y_coord = y_coord - y_offset;

		float projected_x = 0;
		float projected_y = 0;

		float projected_x_near = 0;
		float projected_y_near = 0;

		// Look-ahead points 8 and 4 nm ahead on the current track, measured from the new position.
		projected_x = (float) (pixels_per_mile*8*cos);
		projected_y = (float) (pixels_per_mile*8*sin);

		projected_x_near = (float) (pixels_per_mile*4*cos);
		projected_y_near = (float) (pixels_per_mile*4*sin);

		int x_offset2 = Math.round(projected_x);
		int y_offset2 = Math.round(projected_y);
		wx_projected_x = x_coord + x_offset2;
		wx_projected_y = y_coord - y_offset2;


		x_offset2 = Math.round(projected_x_near);
		y_offset2 = Math.round(projected_y_near);
		wx_projected_x_near = x_coord + x_offset2;
		wx_projected_y_near = y_coord - y_offset2;

		// In direct mode, on track, not holding and outside a transition, an aircraft cleared
		// above 220 kt is slowed to 220 within a 10 nm square of the waypoint.
		if(dct_mode && on_track && !is_holding)
		{
			if(cleared_spd>220)
			{
				int pixels = pixels_per_mile * 10;

				if(x_coord > direct_wpt.get_x()-pixels && x_coord < direct_wpt.get_x()+pixels && y_coord > direct_wpt.get_y()-pixels && y_coord < direct_wpt.get_y()+pixels && !cleared_transition) 
				{
					new_speed(220);
				}
			}
		}

		// Reaching the waypoint ends a departure; for other aircraft it drives the hold or
		// transition logic below.
		if(over_wpt() && departure)
		{
			departure_finish = true;
		}

		if(over_wpt() && dct_mode && !departure) 
		{
			// Holding: hold points are built 70 px east and 45 px north of the fix, or 70 px east
			// or west at the fix's height. Each arrival picks the next point by hold_pos and flies
			// direct to it.
			if(!cleared_transition)
			{
				is_holding = true;
				after_par_entry = false;

				Waypoint next = new Waypoint("error", direct_wpt.get_x(), direct_wpt.get_y(), 0);
				// Entry: with hold_dct the aircraft flies straight to the outbound point with a
				// right turn. Otherwise it flies first to the point 70 px east (hold_pos 3), then
				// back to the fix with a forced left turn, which ends the entry.
				if(hold_entry)
				{
					if(hold_dct)
					{
						next = new Waypoint(direct_wpt.get_name(), direct_wpt.get_x()+70, direct_wpt.get_y()-45,0);
						hold_pos = 2;
						hold_entry = false;
						// turn_left and temp are assigned after direct_to because it resets temp;
						// dir_control true stops direct_to from choosing the turn side itself.
						direct_to(next,true,-1,0);
						turn_left = false;
						temp = false;
					}
					else if(temp == true)
					{
						if(hold_pos!=3)
						{
							if(temp2 == true)
							{
								hold_entry = false;
								hold_pos = 0;
							}
							else
							{
								next = new Waypoint(direct_wpt.get_name(), direct_wpt.get_x()+70, direct_wpt.get_y(),0);
								hold_pos = 3;
								// dir_control false lets direct_to pick the shorter turn to this
								// point.
								direct_to(next,false,-1,0);
							}
						}
						else if(hold_pos==3)
						{
							next = hold_wpt;
							hold_pos = 0;
							turn_left = true;
							direct_to(next,true,-1,0);
							hold_entry = false;
							// Set after direct_to, which clears temp2.
							temp2 = true;
						}
					}
				}
				else
				{
					// The regular loop turns right only, since dir_control true below keeps
					// turn_left false. In case 0 away from the hold fix, next stays the
					// placeholder on the current waypoint; that is within 12 px, so dct_track
					// gives -1 and direct_to changes nothing.
					turn_left = false;
					switch (hold_pos) 
					{
					case 0:
						if(over_hold_wpt())
						{
							next = new Waypoint("temp", direct_wpt.get_x()+70, direct_wpt.get_y()-45,0);
							hold_pos = 2;
						}
						break;

					case 1:
						next = new Waypoint(direct_wpt.get_name(), direct_wpt.get_x()+70, direct_wpt.get_y(),0);
						hold_pos = 2;
						break;

					case 2:
						next = hold_wpt;
						hold_pos = 0;
						break;


					case 3:
						next = new Waypoint(direct_wpt.get_name(), direct_wpt.get_x()-70, direct_wpt.get_y(),0);
						hold_pos = 0;
						break;

					default:
						break;
					}
					direct_to(next,true,-1,0);
				}
			}
			else
			{
				// On a transition the aircraft flies to the next route point. At the end of the
				// route, the track becomes a wind-corrected heading and direct mode ends.
				Waypoint next = transition.get_next_wpt(direct_wpt.get_name());
				if(!next.get_name().contains("NONE"))
				{
					direct_to(next,false,-1,0);
				}
				else
				{
					// Wind correction angle is asin(wind/tas * sin(wind direction - track)).
					// Example: wind 20 kt from 270, tas 200 and track 360 give sin(-90) = -1, a
					// correction of -5.7 degrees and heading 354.
					double swc = 0;
					double hdg = 0;
					swc = this.wind_speed /get_tas(this.actual_spd);
					swc = swc * (Math.sin(Math.toRadians(this.wind_direction-this.track)));
					hdg = this.track + 360 + Math.toDegrees(Math.asin(swc));
					hdg = hdg % 360;
					actual_hdg = (int) hdg;
					cleared_hdg = actual_hdg;
					dct_mode = false;
				}
			}
		}

		// The leader line moves with the aircraft so the tag stays attached.
		line_x1 += x_offset;
		line_x2 += x_offset;
		line_y1 -= y_offset;
		line_y2 -= y_offset;

		// The condition reduces to app_mode && app_clr. A cleared approach records a fixed 750
		// ft/min and skips the altitude steps here.
		if(app_mode && (!app_mode || app_clr==true))
		{
			rate_list.add(750);
		}
		else
		{
			// A descent starts on the second step after new_altitude set the counter to 0, or on
			// the fifth after it set -3. That first step uses the 1000 ft/min set by new_altitude.
			if (is_descending == true && alt_counter>1)
			{
				// Within 50 ft the aircraft levels off exactly on the cleared altitude, and the
				// speed change rates return to fixed values by category.
				if (Math.abs(cleared_alt-actual_alt)<50)
				{
					cleared_rate = 0;
					vert_motion = false;
					is_descending = false;
					actual_alt = cleared_alt;
					alt_counter = 0;
					speed_rate_decel = 1.3f;
					speed_rate_accel = 1.2f;

					if(this.type<1)
					{
						speed_rate_decel = 1.6f;
						speed_rate_accel = 1.5f;
					}

					if(this.type>1)
					{
						speed_rate_decel = 1.1f;
						speed_rate_accel = 1.0f;
					}
				}
				else
				{
					// From the third step on, a new random rate is drawn each step: 1000 to 2500
					// ft/min scaled by rate_ratio, e.g. 1500 at 85% gives 1275, plus 700 when
					// expediting. A cleared_rate above 490 replaces it. The rate is then capped at
					// 1300 within 1000 ft and at 1000 within 800 ft.
					if (alt_counter>2)
					{
						rate = (rand.nextInt(1501)+1000)*rate_ratio/100;
						if(expedite)
						{
							rate = rate+700;
						}
						vert_motion = true;
					}

					if (cleared_rate>490)
					{
						rate = cleared_rate;
					}

					if(Math.abs(actual_alt-cleared_alt)<1000)
					{
						if(rate>1300)
						{
							rate = 1300;
						}
					}

					if(Math.abs(actual_alt-cleared_alt)<800)
					{
						if(rate>1000)
						{
							rate = 1000;
						}
					}

					// rate/60 is integer division: 1300 ft/min gives 21 ft/s, and frequency 5
					// makes 105 ft this step.
					actual_alt = actual_alt - ((rate/60)*frequency);
				}
			}

			// The climb mirrors the descent with a random 1000 to 2200 ft/min, no expedite bonus,
			// and caps at 1400 and 1100 ft from the target. Level-off also ends a missed approach.
			if (is_climbing == true && alt_counter>1)
			{
				if (Math.abs(cleared_alt-actual_alt)<50)
				{
					cleared_rate = 0;
					vert_motion = false;
					is_climbing = false;
					missed_app_active = false;
					actual_alt = cleared_alt;
					alt_counter = 0;
					speed_rate_decel = 1.2f;
					speed_rate_accel = 1.2f;

					if(this.type<1)
					{
						speed_rate_decel = 1.6f;
						speed_rate_accel = 1.5f;
					}

					if(this.type>1)
					{
						speed_rate_decel = 1.1f;
						speed_rate_accel = 1.0f;
					}
				}
				else
				{
					if (alt_counter>2)
					{
						rate = (rand.nextInt(1201)+1000)*rate_ratio/100;
						vert_motion = true;
					}

					if (cleared_rate>490)
					{
						rate = cleared_rate;
					}

					if(Math.abs(actual_alt-cleared_alt)<1400)
					{
						if(rate>1300)
						{
							rate = 1300;
						}
					}

					if(Math.abs(actual_alt-cleared_alt)<1100)
					{
						if(rate>1000)
						{
							rate = 1000;
						}
					}

					actual_alt = actual_alt + ((rate/60)*frequency);
					// Above 2990 ft the departure or missed-approach turn runs once. && binds
					// tighter than ||, so misap_turning alone also enters. dep_turn is raised so
					// new_heading and direct_to leave init_dep set, and dep_turn_commenced stops
					// repeats.
					int turn_alt = 2990;

					if(actual_alt>turn_alt)
					{
						if(departure && init_dep==true && dep_turn_commenced == false || misap_turning) 
						{
							dep_turn = true;
							// A heading departure turns the shorter way to dep_hdg unless already
							// cleared to it; a missed approach turns left to 060.
							if(dep_hdg>0 && dep_hdg<361 && cleared_hdg!=dep_hdg || misap_turning) 
							{
								if(misap_turning)
								{
									//turn left
									new_heading(60,true,2);
								}
								else
								{
									new_heading(dep_hdg,false, 2);
								}
							}
							// Without a valid departure heading, the departure flies direct to
							// dep_wpt.
							if(dep_hdg<1 || dep_hdg>360) 
							{
								if(!misap_turning)
								{
									direct_to(dep_wpt,false,-1,0);
								}
							}
							dep_turn_commenced = true;
							dep_turn = false;
							misap_turning = false;
						}
					}

					// Above 10990 ft a heading departure joins dep_wpt. The test compares Waypoint
					// references, so it stops once direct_to has adopted dep_wpt.
					if(actual_alt > 10990 && departure && init_dep == true)
					{
						if(dep_hdg>0 && dep_hdg<361 && direct_wpt != dep_wpt && !misap_turning) 
						{
							dep_turn = true;
							direct_to(dep_wpt,false,-1,0);
							dep_turn = false;
						}
					}

					// Above 9490 ft on a missed approach with misap_dct set, the aircraft re-aims
					// each step at a fixed point at pixel 950, 280.
					if(actual_alt > 9490 && missed_app_active == true)
					{
						if(misap_dct)
						{
							direct_to(new Waypoint("rtt  ", 950, 280, 0),false,-1,0);
						}
					}
				}
			}
			rate_list.add(rate);
		}

		// Keeps the last 20 samples for get_rate().
		if(rate_list.size()>20)
		{
			rate_list.remove(0);
		}

		if(is_turning)
		{
			if (!dct_mode)
			{
				// tmp_trk and cleared_hdg+5 bound the plus or minus 5 degree window that ends the
				// turn; cleared 360 gives 355 through 5.
				int tmp_trk = cleared_hdg-5;
				if (tmp_trk<0)
				{
					tmp_trk = 360 - Math.abs(tmp_trk);
				}
				// While the counter is below 1, a reversal ordered mid-turn first takes one more
				// step in the old direction, then clears turn_reverse. After new_heading sets -1,
				// the first real turn step comes on the third update.
				if (hdg_counter<1)
				{
					if(turn_left==true)
					{
						if (turn_reverse)
						{
							actual_hdg = actual_hdg + turning_rate;
							turn_reverse = false;
						}
						if (actual_hdg>360)
						{
							actual_hdg = actual_hdg % 360;
						}
					}
					else
					{
						if (turn_reverse)
						{
							actual_hdg = actual_hdg - turning_rate;
							turn_reverse = false;
						}
						if (actual_hdg<0)
						{
							actual_hdg = 360 - Math.abs(actual_hdg);
						}
					}
				}
				// From counter 2 on, the heading moves turning_rate per step. A left turn below 0
				// wraps to 360 minus the excess (5-15 gives 350); a right turn above 360 wraps by
				// modulo.
				if (hdg_counter > 1)
				{
					if(turn_left==true)
					{
						if (!turn_reverse)
						{
							actual_hdg = actual_hdg - turning_rate;
						}
						else
						{
							actual_hdg = actual_hdg + turning_rate;
							turn_reverse = false;
						}

						if (actual_hdg<0)
						{
							actual_hdg = 360 - Math.abs(actual_hdg);
						}					
					}
					else
					{
						if (!turn_reverse)
						{
							actual_hdg = actual_hdg + turning_rate;
						}
						else
						{
							actual_hdg = actual_hdg - turning_rate;
							turn_reverse = false;
						}
						if (actual_hdg>360)
						{
							actual_hdg = actual_hdg % 360;
						}
					}
					// Inside the window the heading snaps to the cleared value and the turn ends.
					if(inInterval(actual_hdg,tmp_trk,(cleared_hdg+5) % 360))
					{
						is_turning = false;
						actual_hdg = cleared_hdg;
						hdg_counter = 0;
						turn_reverse = false;
					}
				}
			}
			else
			{
				// In direct mode the track itself turns toward track_to. Within 6 degrees, the
				// bearing is recomputed from the new position, and the turn ends only if the track
				// is still within 6 degrees of it. The track then snaps to that bearing.
				if(track!=track_to)
				{
					int tmp_trk = track_to-6;
					if (tmp_trk<0)
					{
						tmp_trk = 360 - Math.abs(tmp_trk);
					}
					if (hdg_counter>1)
					{
						if(turn_left==true)
						{
							track = track - turning_rate;
							if (track<0)
							{
								track = 360 - Math.abs(track);
							}	
						}
						else
						{
							track = track + turning_rate;
							track = track % 360;
						}
					}
					if(inInterval(track,tmp_trk,(track_to+6) % 360))
					{
						track_to = dct_track(direct_wpt);
						tmp_trk = track_to-6;
						if (tmp_trk<0)
						{
							tmp_trk = 360 - Math.abs(tmp_trk);
						}
						if(inInterval(track,tmp_trk,(track_to+6) % 360))
						{
							is_turning = false;
							on_track = true;
							if(initial_hold==true)
							{
								initial_hold = false;
							}
							track = dct_track(direct_wpt);
							hdg_counter = 0;
							turn_reverse = false;
						}
					}
				}
				else
				{
					// track already equals track_to, as when direct_to set the track directly.
					is_turning = false;
					on_track = true;
					hdg_counter = 0;
				}
			}
		}

		// Every frame in direct mode re-aims at the same waypoint, because the bearing changes as
		// the aircraft moves. dep_turn is raised around the call so direct_to does not clear
		// init_dep for a departure. The same wrapping is used for the departure turns in the climb.
		if(this.dct_mode && ! this.is_holding && !app_mode && !app_mode2)
		{
			dep_turn = true;
			direct_to(direct_wpt,false,-1,0);
			dep_turn = false;
		}

		// Speed changes start on the third step after new_speed and move speed_rate times
		// frequency knots per step. They stop within 5 kt of the cleared speed, snapping onto it.
		if(is_accelerating && spd_counter>2)
		{
			float new_speed = actual_spd;
			new_speed = new_speed + (speed_rate_accel*frequency);
			actual_spd = Math.round(new_speed);
			if (actual_spd > cleared_spd-6 && actual_spd < cleared_spd +6)
			{
				is_accelerating = false;
				actual_spd = cleared_spd;
				spd_counter = 0;
			}
		}

		if(is_decelerating && spd_counter>2)
		{
			// Below 210 kt, deceleration is 30% quicker: rate 1.2 and frequency 5 give 7.8, so
			// speed drops by about 8 kt per step.
			float app_adjust = 1;

			if(actual_spd<210)
			{
				app_adjust = 1.3f;
			}
			
			float new_speed = actual_spd;
			new_speed = new_speed - (speed_rate_decel*frequency*app_adjust);
			actual_spd = Math.round(new_speed);
			if (actual_spd > cleared_spd-6 && actual_spd < cleared_spd +6)
			{
				is_decelerating = false;
				actual_spd = cleared_spd;
				spd_counter = 0;
			}
		}

		// Ground speed, and outside direct mode the track, follow the new heading and speed. A
		// track of 0 is stored as 360 to match the 1..360 convention.
		calc_track_gs(actual_hdg, actual_spd);

		if(track == 0)
		{
			track = 360;
		}

		// Every third sample, the mean goes into gs_avg for the next step's pixel correction and
		// the list is cleared.
		gs_list.add(gs);
		if(gs_list.size()>2)
		{
			int sum = 0;
			for (int i = 0; i<gs_list.size();i++)
			{
				sum += gs_list.get(i);
			}
			gs_avg = sum / gs_list.size();
			gs_list.clear();
		}
	}

	public void new_altitude(int new_alt, int given_rate)
	{

		// Only sets the target; update() performs the climb or descent. A target equal to the
		// current altitude takes the descent branch, and update() levels off once alt_counter
		// passes 1.
		cleared_alt = new_alt;
		alt_counter = 0;
		cleared_rate = given_rate;
		if (cleared_alt>actual_alt)
		{
			// Reversing a descent restarts with a longer pause (-3) and stops vertical motion
			// until update() resumes it.
			if (is_descending==true)
			{
				alt_counter = -3;	

				vert_motion = false;
			}
			is_climbing = true;
			is_descending = false;
			rate = 1000;
			// The speed change rates are rescaled on every altitude clearance and build on the
			// previous values until level-off restores them: decel 1.2 becomes 1.56, and accel
			// 1.56*0.7 = 1.09. A climb also withdraws any approach clearance.
			speed_rate_decel = speed_rate_decel*1.3f;
			speed_rate_accel = speed_rate_decel*0.7f;
			if(this.app_mode)
			{
				app_clr = false;
			}
			if(this.app_mode2)
			{
				app_clr2 = false;
			}
		}
		else
		{
			if (is_climbing==true)
			{
				alt_counter = -3;

				vert_motion = false;
				missed_app_active = false;
			}	
			is_descending = true;
			is_climbing = false;
			rate = 1000;
			// On descent, decel 1.2 becomes 1.08 and accel 1.08*1.3 = 1.40.
			speed_rate_decel = speed_rate_decel*0.9f;
			speed_rate_accel = speed_rate_decel*1.3f;
		}
	}

	public void new_speed(int new_spd)
	{
		// Sets the target and the direction of change. A speed equal to the actual one leaves both
		// flags as they were.
		cleared_spd = new_spd;
		spd_counter = 0;
		if (actual_spd>cleared_spd)
		{
			is_decelerating = true;
			is_accelerating = false;
		}
		if (actual_spd<cleared_spd)
		{
			is_accelerating = true;
			is_decelerating = false;
		}
	}

	public boolean check_heading(int new_hdg, float[] vertices)
	{
		// Reports whether the path along new_hdg enters the four-vertex polygon in vertices.
		// Points 1 to 10 nm ahead of the current position are tested in turn, stopping at the
		// first hit.
		float trk = 0;

		trk = new_hdg-90;
		trk = (trk+360) % 360;
		trk = 360-trk;

		double cos = Math.cos(Math.toRadians(trk));
		double sin = Math.sin(Math.toRadians(trk));
		
		for(int i=1; i<11; i++)
		{
			float projected_x = 0;
			float projected_y = 0;

			projected_x = (float) (pixels_per_mile*i*cos);
			projected_y = (float) (pixels_per_mile*i*sin);
			float x_offset2 = Math.round(projected_x);
			float y_offset2 = Math.round(projected_y);

			float wx_projected_x = x_coord + x_offset2;
			float wx_projected_y = y_coord - y_offset2;

			if(ShapeCollisionChecker.checkContains(vertices, 4, wx_projected_x, wx_projected_y))
			{
				return true;
			}
		}
		return false;
	}

	public void new_heading(int new_hdg, boolean force_left_turn, int turn_dir)
	{
		// A heading clearance cancels holding, transitions and approach modes. For a departure it
		// also clears init_dep, unless update() raised dep_turn around the call.
		is_holding = false;
		after_par_entry = false;
		hold_reported = false;
		cleared_transition = false;
		
		boolean prev_dct_mode = false;

		if(departure && !dep_turn)
		{
			init_dep = false;
		}

		// When leaving direct mode, the heading is first derived from the track with wind
		// correction, so the turn starts from the heading actually flown.
		if(this.dct_mode)
		{
			prev_dct_mode = true;
			double swc = 0;
			double hdg = 0;
			swc = this.wind_speed /get_tas(this.actual_spd);
			swc = swc * (Math.sin(Math.toRadians(this.wind_direction-this.track)));
			hdg = this.track + 360 + Math.toDegrees(Math.asin(swc));
			hdg = hdg % 360;
			actual_hdg = (int) hdg;
			cleared_hdg = actual_hdg;
			dct_mode = false;
		}

		if(app_mode)
		{
			app_clr = false;
			app_mode = false;
		}

		if(app_mode2)
		{
			app_clr2 = false;
			app_mode2 = false;
		}

		hold_entry = false;
		hold_dct = true;

		// Heading 0 is stored as 360.
		if (new_hdg==0)
		{
			new_hdg = 360;
		}
		// Changes of 4 degrees or less take effect at once, with no turn.
		if (Math.abs(new_hdg-actual_hdg)>4)
		{
			cleared_hdg = new_hdg;
			hdg_counter = -1;
			boolean right_turn = false;
			int diff_left = 0;
			boolean old_turn_dir = turn_left;
			// right_turn is set when the current heading is the larger value; with the difference
			// it picks the shorter side. 090 to 030 turns left; 350 to 010 (difference 340) turns
			// right through 360. turn_dir 0 forces left, 1 forces right, and any other value keeps
			// the shorter side.
			if(Math.max(cleared_hdg,actual_hdg) == actual_hdg)
			{
				right_turn = true;
			}
			diff_left = Math.max(cleared_hdg,actual_hdg)-Math.min(cleared_hdg,actual_hdg);

			if(right_turn && diff_left<181)
			{
				turn_left = true;	
			}
			if(right_turn && diff_left>180)
			{
				turn_left = false;
			}
			if(!right_turn && diff_left<181)
			{
				turn_left = false;	
			}
			if(!right_turn && diff_left>180)
			{
				turn_left = true;
			}
			if(turn_dir == 0)
			{
				turn_left = true;	
			}
			if(turn_dir == 1)
			{
				turn_left = false;
			}
			
			// A right turn while a weather conflict is flagged records avoid_right.
			if(!turn_left && wx_conflict)
			{
				this.avoid_right = true;
			}
			
			//not DCT mode
			if(is_turning && old_turn_dir!=turn_left) 
			{
				// Reversing a turn in progress, when not coming from direct mode, waits an extra
				// step (-2) and first takes one step the old way. A turn continued in the same
				// direction resumes on the next step (counter 1).
				if(!prev_dct_mode)
				{
					hdg_counter = -2;
					turn_reverse = true;
				}
			}
			
			if(is_turning && old_turn_dir==turn_left) 
			{
				hdg_counter = 1;
			}
			is_turning = true;

		}
		else
		{
			cleared_hdg = new_hdg;
			is_turning = false;
			actual_hdg = cleared_hdg;
			hdg_counter = 0;
		}
		// force_left_turn overrides any side chosen above.
		if(force_left_turn)
		{
			this.turn_left = true;
		}
	}

	public void direct_to(Waypoint wpt, boolean dir_control, int app_track, double exact_app_track)
	{
		// Aims at wpt by setting track_to; nothing else changes when dct_track gives -1 within 16
		// px. Otherwise wpt becomes direct_wpt, direct mode starts and is_turning is always set.
		// update() clears is_turning on the next step if the track already matches.
		track_to = dct_track(wpt);
		float exact_track = dct_track_exact(wpt);

		if(departure && !dep_turn)
		{
			init_dep = false;
		}

		boolean start_turn = true;

		if(track_to>=0)
		{
			// A new target resets the hold entry flags; the callers in update() that need other
			// values assign them after this call.
			first_hold = false;
			temp = true;
			temp2 = false;

			if(track_to==0)
			{
				track_to = 360;
			}

			// With app_track negative, a bearing more than 3 degrees off starts a turn. With an
			// approach track, the else branch always runs.
			if(Math.abs(track_to-track)>3 && app_track<0)
			{
				is_turning = true;

				// hdg_counter is kept when direct mode continues toward a waypoint whose name
				// compares equal by reference, so re-aiming each step does not restart the turn
				// delay.
				if(!this.dct_mode || wpt.get_name()!=this.direct_wpt.get_name())
				{
					hdg_counter = 0;
				}

				on_track = false;
				boolean right_turn = false;
				int diff_left = 0;
				if(Math.max(track_to,track) == track)
				{
					right_turn = true;
				}
				diff_left = Math.max(track_to,track)-Math.min(track_to,track);

				// dir_control true keeps the side the caller left in turn_left; otherwise the
				// shorter side is chosen as in new_heading.
				if(!dir_control)
				{
					if(right_turn && diff_left<181)
					{
						turn_left = true;	
					}
					if(right_turn && diff_left>180)
					{
						turn_left = false;
					}
					if(!right_turn && diff_left<181)
					{
						turn_left = false;	
					}
					if(!right_turn && diff_left>180)
					{
						turn_left = true;
					}
				}
			}
			else
			{
				// Already on the bearing without an approach track, so the approach modes are
				// cancelled.
				if(app_track<0)
				{
					if(app_mode)
					{
						app_clr = false;
						app_mode = false;
					}

					if(app_mode2)
					{
						Log.d("RADAR","WRONG: "+app_track);
						app_clr2 = false;
						app_mode2 = false;
					}
				}
				else
				{
					// Localizer intercept compares the exact bearing with exact_app_track. Over
					// 0.1 degree below, the track is app_track minus 15; over 0.25 below, minus
					// 19; above, plus. Inside 0.1 it is exactly app_track. Example: app_track 270
					// and bearing 269.8 give 255, set at once with no turn.
					float margin = 0.1f;
					float margin2 = 0.25f;
					//wide localizer capture
					int corr = 13;

					if(exact_track < exact_app_track - margin)
					{
						track_to = app_track-2-corr;
					}
					if(exact_track > exact_app_track + margin)
					{
						track_to = app_track+2+corr;
					}

					if(exact_track < exact_app_track - margin2)
					{
						track_to = app_track-6-corr;
					}
					if(exact_track > exact_app_track + margin2)
					{
						track_to = app_track+6+corr;
					}

					if(exact_track > exact_app_track - margin && exact_track < exact_app_track + margin)
					{
						track_to = app_track;
					}
				}
				track = track_to;
			}
			direct_wpt = wpt;
			dct_mode = true;
			is_turning = start_turn;
			initial_hold = true;
		}
	}

	public String display_cleared_alt() 
	{
		// Cleared altitude in hundreds of feet, at least 010, padded to three digits: 5000 gives
		// 050 and 25000 gives 250.
		String str = "";

		float alt = cleared_alt;

		if(alt<1000)
		{
			alt = 1000;
		}

		str = Integer.toString( Math.round(alt/100));

		if(str.length()<3) 
		{
			str = "0"+str;
		}
		return str;
	}

	public String display_actual_trk() 
	{
		// Track padded to three digits, e.g. 5 gives 005.
		String str = "";
		str = Integer.toString( track);
		if(track<100) 
		{
			str = "0"+str;
		}
		if(track<10) 
		{
			str = "0"+str;
		}
		return str;
	}

	public String display_actual_alt() 
	{
		// Altitude in rounded hundreds of feet, padded to three digits, e.g. 500 ft gives 005.
		String str = "";
		str = Integer.toString( Math.round(actual_alt/100f));
		if(str.length()<3) 
		{
			str = "0"+str;
		}
		if(str.length()<3) 
		{
			str = "0"+str;
		}
		return str;
	}

	public String display_gs() 
	{
		// Ground speed rounded to the nearest 10 kt, with one zero added below three digits: 84 kt
		// shows 080.
		String str = "";
		str = Integer.toString( 10*Math.round((float) gs/10));
		if(str.length()<3) 
		{
			//add 0 to all digits below 100
			str = "0"+str;
		}
		return str;
	}
	//calculate track and ground speed
	public void calc_track_gs(int hdg, int ias)
	{
		// In direct mode the track is fixed, and the heading passed in is replaced by the
		// wind-corrected heading for it. Ground speed comes from the law of cosines on true
		// airspeed and wind: tas 250 into a 30 kt wind from the heading gives 220. Outside direct
		// mode the track is heading plus drift: heading 360, tas 200 and 20 kt from 270 give 006.
		double swc = 0;
		double hdg_calc = hdg;
		if(dct_mode) 
		{
			swc = this.wind_speed / get_tas(this.actual_spd);
			swc = swc * (Math.sin(Math.toRadians(this.wind_direction-this.track)));
			hdg_calc = this.track + 360 + Math.toDegrees(Math.asin(swc));
			hdg_calc = hdg_calc % 360;
			hdg = (int) hdg_calc;
		}
		double tas = get_tas(ias);
		double wind_cos = Math.cos(Math.toRadians(hdg - this.wind_direction));
		double ground_speed = Math.sqrt(Math.pow(wind_speed,2)+Math.pow(tas,2)-(wind_speed*2*tas*wind_cos));
		gs = (int) Math.round(ground_speed);
		if(!dct_mode)
		{
			double drift = Math.sin(Math.toRadians(hdg-this.wind_direction)) * this.wind_speed;
			drift = Math.atan2(drift, tas - wind_speed*wind_cos);
			hdg_calc = Math.toDegrees(drift + Math.toRadians(hdg));
			hdg_calc = hdg_calc % 360;
			track =  (int) Math.round(hdg_calc);
		}
	}

	private int distance_wpt_pixels()
	{
		// Straight-line distance to direct_wpt in whole pixels, or -1 without one.
		int distance = -1;
		if (direct_wpt == null)
		{
			return -1;
		}
		else
		{
			int delta_x = x_coord - direct_wpt.get_x();
			int delta_y = y_coord - direct_wpt.get_y();
			double dist = Math.sqrt(Math.pow(delta_x, 2)+Math.pow(delta_y, 2));
			distance = Math.round((float) dist);
		}
		return distance;
	}

	private int distance_wpt_nm()
	{
		// Integer division truncates: 57 px at 10 px per nm gives 5 nm.
		return distance_wpt_pixels()/pixels_per_mile;
	}

	public String get_callsign() 
	{
		return callsign;
	}
	public String get_callsign_suffix() 
	{
		return callsign_suffix;
	}
	public String get_type_name() 
	{
		return type_name;
	}
	public boolean get_dct_mode() 
	{
		return dct_mode;
	}
	public int get_x() 
	{
		return x_coord;
	}
	public int get_y() 
	{
		return y_coord;
	}
	public float get_line_x1() 
	{
		return line_x1;
	}
	public float get_line_y1() 
	{
		return line_y1;
	}
	public float get_line_x2() 
	{
		return line_x2;
	}
	public float get_line_y2() 
	{
		return line_y2;
	}
	public float get_speech_pitch() 
	{
		return speech_pitch;
	}
	public float get_speech_speed() 
	{
		return speech_speed;
	}
	public int get_act_alt() 
	{
		return actual_alt;
	}
	public int get_cleared_alt() 
	{
		return cleared_alt;
	}
	public int get_act_hdg() 
	{
		// In direct mode the heading is derived from the track with the same wind correction as
		// calc_track_gs; otherwise it is the stored heading.
		int hdg = 360;

		if(dct_mode) 
		{
			hdg = -1;
			double swc = 0;
			swc =  this.wind_speed / get_tas(this.actual_spd);
			swc = swc * (Math.sin(Math.toRadians(this.wind_direction-this.track)));
			hdg = (int) (this.track + 360 + Math.toDegrees(Math.asin(swc)));
			hdg = hdg % 360;
		}
		else
		{
			hdg = this.actual_hdg;
		}
		return hdg;
	}

	public int get_cleared_hdg() 
	{
		return cleared_hdg;
	}
	public int get_cleared_rate() 
	{
		return cleared_rate;
	}
	public int get_act_sped() 
	{
		return actual_spd;
	}
	public int get_cleared_spd() 
	{
		return cleared_spd;
	}
	public int get_gs() 
	{
		return gs;
	}
	public int get_track() 
	{
		return track;
	}

	public int get_trackline_track(int app_trk)
	{
		// During an approach the drawn track snaps to app_trk when the bearing to the waypoint is
		// within 2 degrees of it; otherwise it is the current track.
		if(this.app_mode || this.app_mode2)
		{
			int track_to = dct_track(direct_wpt);
			if(track_to > app_trk-3 && track_to < app_trk+3)
			{
				return app_trk;
			}
			else
			{
				return this.track;
			}
		}
		
		else
		{
			return this.track;
		}
	}

	public void reset_track(int t) 
	{
		track = t;
	}
	public int get_type() 
	{
		return type;
	}
	public int get_emrg_counter() 
	{
		return emrg_counter;
	}
	public int get_emrg_over() 
	{
		return emrg_over;
	}
	public int get_trail_size() 
	{
		return trail_list.size();
	}
	public int get_trail_counter() 
	{
		return trail_counter;
	}
	public boolean get_conflict() 
	{
		return conflict;
	}
	public boolean get_departure() 
	{
		return departure;
	}
	public boolean get_missed_app_active() 
	{
		return missed_app_active;
	}
	public boolean get_app_mode() 
	{
		return app_mode;
	}
	public boolean get_emrg() 
	{
		return emrg;
	}
	public boolean get_rate_declined() 
	{
		return rate_declined;
	}
	public int get_dep_hdg() 
	{
		return dep_hdg;
	}
	public boolean get_climbing() 
	{
		return is_climbing;
	}
	public boolean get_descending() 
	{
		return is_descending;
	}

	public boolean get_vert_motion() 
	{
		return vert_motion;
	}

	public boolean get_emrg_trigger() 
	{
		return emrg_trigger;
	}

	public boolean get_init_dep() 
	{
		return init_dep;
	}

	public boolean get_dep_finish()
	{
		return departure_finish;
	}

	public boolean get_emrg_elapsed()
	{
		// True once emrg_counter passes emrg_over.
		if(emrg_counter>emrg_over)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean get_emrg_active()
	{
		// update() uses this to start the emergency, which needs both the passed limit and
		// emrg_trigger.
		if(emrg_counter>emrg_limit && emrg_trigger)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean get_app_clr() 
	{
		return app_clr;
	}

	public boolean get_holding() 
	{
		return is_holding;
	}

	public Waypoint get_holding_waypoint()
	{
		return hold_wpt;
	}

	public boolean get_accepted() 
	{
		return accepted;
	}

	public String get_conflict_2() 
	{
		return conflict_2;
	}

	public String get_readback() 
	{
		return readback_callsign;
	}

	public String get_language() 
	{
		return language;
	}

	public boolean get_twr() 
	{
		return to_twr;
	}

	public boolean get_twr2() 
	{
		return to_twr2;
	}

	public String get_dep_target()
	{
		return dep_target;
	}

	public boolean get_prev_missed() 
	{
		return prev_missed_app;
	}

	public boolean get_hold_reported() 
	{
		return hold_reported;
	}

	public boolean get_misap_dct() 
	{
		return misap_dct;
	}

	public boolean get_avoid_right()
	{
		return avoid_right;
	}

	public boolean get_hold_entry()
	{
		return hold_entry;
	}

	public boolean get_initial_hold()
	{
		return initial_hold;
	}

	public boolean get_cleared_transition()
	{
		return cleared_transition;
	}

	public boolean get_dep_turn()
	{
		return dep_turn;
	}

	public boolean get_misap_turning()
	{
		return misap_turning;
	}
	public boolean get_wx_conflict()
	{
		return wx_conflict;
	}
	public ArrayList<Rectangle> get_trail_list() 
	{
		return trail_list;
	}
	public Waypoint get_wpt() 
	{
		return direct_wpt;
	}

	public int get_wx_projected_x()
	{
		return wx_projected_x;
	}
	public int get_wx_projected_y()
	{
		return wx_projected_y;
	}

	public Waypoint get_dep_wpt()
	{
		return dep_wpt;
	}

	public int get_wx_projected_x_near()
	{
		return wx_projected_x_near;
	}
	public int get_wx_projected_y_near()
	{
		return wx_projected_y_near;
	}

	public int get_wx_projected_x_h()
	{
		return wx_projected_x_h;
	}

	public int get_wx_projected_y_h()
	{
		return wx_projected_y_h;
	}

	public int get_wx_projected_x_near_h()
	{
		return wx_projected_x_near_h;
	}

	public int get_wx_projected_y_near_h()
	{
		return wx_projected_y_near_h;
	}

	public int get_rate()
	{
		// Mean of the up to 20 rates recorded by update(), in ft/min; 1000 when none are recorded
		// yet.
		if(!rate_list.isEmpty())
		{
			int sum = 0;
			for (int i = 0; i<rate_list.size();i++)
			{
				sum += rate_list.get(i);
			}
			return sum / rate_list.size();
		}
		return 1000;
	}

	public int get_wx_counter()
	{
		return wx_counter;
	}

	public String get_transistion_name()
	{
		return transition_name;
	}

	public Waypoint get_dct_wpt()
	{
		return direct_wpt;
	}

	public int emrg_time_left()
	{
		// Remaining emergency count, clamped at 0.
		int time_left = emrg_over-emrg_counter;
		if(time_left<0)
		{
			time_left = 0;
		}
		return time_left;
	}

	public boolean get_dep_turn_commenced()
	{
		return dep_turn_commenced;
	}

	public String getReadback_callsign()
	{
		return readback_callsign;
	}

	public int getType()
	{
		return type;
	}

	public int getWx_projected_x()
	{
		return wx_projected_x;
	}

	public int getWx_projected_y()
	{
		return wx_projected_y;
	}

	public int getWx_projected_x_near()
	{
		return wx_projected_x_near;
	}

	public int getWx_projected_y_near()
	{
		return wx_projected_y_near;
	}

	public int getWx_projected_x_h()
	{
		return wx_projected_x_h;
	}

	public int getWx_projected_y_h()
	{
		return wx_projected_y_h;
	}

	public int getWx_projected_x_near_h()
	{
		return wx_projected_x_near_h;
	}

	public int getWx_projected_y_near_h()
	{
		return wx_projected_y_near_h;
	}

	public int getAlt_counter()
	{
		return alt_counter;
	}

	public boolean isExpedite()
	{
		return expedite;
	}

	public void setExpedite(boolean expedite)
	{
		this.expedite = expedite;
	}

	public int getHdg_counter()
	{
		return hdg_counter;
	}

	public int getSpd_counter()
	{
		return spd_counter;
	}

	public int getWx_counter()
	{
		return wx_counter;
	}

	public float getSpeed_rate_decel()
	{
		return speed_rate_decel;
	}

	public float getSpeed_rate_accel()
	{
		return speed_rate_accel;
	}

	public float getSpeech_pitch()
	{
		return speech_pitch;
	}

	public float getSpeech_speed()
	{
		return speech_speed;
	}

	public boolean isSharp_turn_ahead()
	{
		return sharp_turn_ahead;
	}

	public boolean isTurn_reverse()
	{
		return turn_reverse;
	}

	public boolean isIs_turning()
	{
		return is_turning;
	}

	public boolean isTurn_left()
	{
		return turn_left;
	}

	public boolean isOn_track()
	{
		return on_track;
	}

	public boolean isIs_holding()
	{
		return is_holding;
	}

	public boolean isHold_entry()
	{
		return hold_entry;
	}

	public boolean isConflict()
	{
		return conflict;
	}

	public boolean isApp_clr()
	{
		return app_clr;
	}

	public boolean isAvoid_right()
	{
		return avoid_right;
	}

	public boolean isTo_twr()
	{
		return to_twr;
	}

	public boolean isPrev_missed_app()
	{
		return prev_missed_app;
	}

	public boolean isInitial_hold()
	{
		return initial_hold;
	}

	public boolean isEmrg_trigger()
	{
		return emrg_trigger;
	}

	public boolean isEmrg()
	{
		return emrg;
	}

	public boolean isAfter_par_entry()
	{
		return after_par_entry;
	}

	public boolean isDeparture()
	{
		return departure;
	}

	public boolean isDeparture_finish()
	{
		return departure_finish;
	}

	public boolean isSharp_turn_prepare()
	{
		return sharp_turn_prepare;
	}

	public int getEmrg_limit()
	{
		return emrg_limit;
	}

	public int getTrack_to()
	{
		return track_to;
	}

	public int getFrequency()
	{
		return frequency;
	}

	public int getTurning_rate()
	{
		return turning_rate;
	}

	public int getWind_speed()
	{
		return wind_speed;
	}

	public int getWind_direction()
	{
		return wind_direction;
	}

	public int getPixels_per_mile()
	{
		return pixels_per_mile;
	}

	public int getEmrg_counter()
	{
		return emrg_counter;
	}

	public int getEmrg_over()
	{
		return emrg_over;
	}

	public boolean isIs_decelerating()
	{
		return is_decelerating;
	}

	public boolean isIs_accelerating()
	{
		return is_accelerating;
	}

	public boolean isHold_reported()
	{
		return hold_reported;
	}

	public boolean isCleared_transition()
	{
		return cleared_transition;
	}

	public String getType_name()
	{
		return type_name;
	}

	public Waypoint getDirect_wpt()
	{
		return direct_wpt;
	}

	public Waypoint getHold_wpt()
	{
		return hold_wpt;
	}

	public ArrayList<Integer> getGs_list()
	{
		return gs_list;
	}

	public ArrayList<Rectangle> getTrail_list()
	{
		return trail_list;
	}

	public ArrayList<Integer> getRate_list()
	{
		return rate_list;
	}

	public int getGs_avg()
	{
		return gs_avg;
	}

	public int getPx_corr()
	{
		return px_corr;
	}

	public int getPrev_px_corr()
	{
		return prev_px_corr;
	}

	public boolean isHold_dct()
	{
		return hold_dct;
	}

	public boolean isMissed_app_active()
	{
		return missed_app_active;
	}

	public boolean isApp_clr2()
	{
		return app_clr2;
	}

	public void setApp_clr2(boolean app_clr2)
	{
		this.app_clr2 = app_clr2;
	}

	public boolean isInit_dep()
	{
		return init_dep;
	}

	public boolean isFirst_hold()
	{
		return first_hold;
	}

	public boolean isWx_conflict()
	{
		return wx_conflict;
	}

	public boolean isTemp()
	{
		return temp;
	}

	public boolean isTemp2()
	{
		return temp2;
	}

	public boolean isAccepted()
	{
		return accepted;
	}

	public int getHold_pos()
	{
		return hold_pos;
	}

	public String getConflict_2()
	{
		return conflict_2;
	}

	public String getDep_target()
	{
		return dep_target;
	}

	public String getTransition_name()
	{
		return transition_name;
	}

	public Transition getTransition()
	{
		return transition;
	}

	public float getLine_x1()
	{
		return line_x1;
	}

	public float getLine_y1()
	{
		return line_y1;
	}

	public float getLine_x2()
	{
		return line_x2;
	}

	public float getLine_y2()
	{
		return line_y2;
	}

	public void set_line_x1(float x)
	{
		line_x1 = x;
	}

	public void set_line_y1(float y)
	{
		line_y1 = y;
	}

	public void set_line_x2(float x)
	{
		line_x2 = x;
	}

	public void set_line_y2(float y)
	{
		line_y2 = y;
	}

	public void set_cleared_alt (int a)
	{
		// new_altitude assigns cleared_alt again, sets the climb or descent flags and keeps the
		// current cleared_rate.
		cleared_alt = a;
		new_altitude(a,cleared_rate);
	}

	public void set_act_alt (int a)
	{
		actual_alt = a;
	}

	public void set_cleared_hdg (int h)
	{
		// turn_dir 2 lets new_heading pick the shorter side.
		cleared_hdg = h;
		new_heading(h,false, 2);
	}

	public void set_cleared_rate (int r)
	{
		cleared_rate = r;
	}

	public void set_dep_wpt (Waypoint w)
	{
		dep_wpt = w;
	}

	public void set_cleared_spd (int s)
	{
		// new_speed also sets the acceleration or deceleration flags.
		cleared_spd = s;
		new_speed(s);
	}

	public void set_line_coord (float x1, float y1, float x2, float y2)
	{
		line_x1 = x1;
		line_x2 = x2;
		line_y1 = y1;
		line_y2 = y2;
	}

	public void set_wind (int s, int d)
	{
		// Direction the wind blows from: calc_track_gs treats a wind direction equal to the
		// heading as a headwind.
		wind_speed = s;
		wind_direction = d;
	}

	public void set_dep_hdg(int h)
	{
		dep_hdg = h;
	}

	public void set_conflict(boolean c)
	{
		conflict = c;
	}

	public void set_misap_turning(boolean m)
	{
		misap_turning = m;
	}

	public void set_misap_dct(boolean m)
	{
		misap_dct = m;
	}

	public void set_ppm(int p)
	{
		// Changes the scale of every distance conversion; the stored pixel position is not
		// rescaled.
		this.pixels_per_mile = p;
	}

	public void set_app_mode(boolean a)
	{
		this.app_mode = a;
	}

	public void set_cleared_transition(boolean a)
	{
		cleared_transition = a;
	}

	public void set_accepted(boolean a)
	{
		accepted = a;
	}

	public void set_app_clr(boolean a)
	{
		app_clr = a;
	}

	public void set_holding(boolean h)
	{
		is_holding = h;
	}

	public void set_missed_app_active(boolean m)
	{
		missed_app_active = m;
	}

	public void set_rate_declined(boolean r)
	{
		rate_declined = r;
	}

	public void set_sharp_turn(boolean s)
	{
		sharp_turn_ahead = s;

	}

	public void set_emrg(boolean e)
	{
		emrg = e;
	}

	public void set_descending(boolean d)
	{
		is_descending = d;
	}

	public void set_wx_conflict(boolean w)
	{
		wx_conflict = w;
		// Clearing the conflict also clears avoid_right.
		if(!w)
		{
			avoid_right = false;
		}
	}

	public void incr_emrg_counter()
	{
		// Adds 1, on top of the 3 that each update() adds.
		emrg_counter = emrg_counter+1;
	}

	public void incr_wx_counter()
	{
		wx_counter = wx_counter+1;
	}

	public void set_emrg_limit(int l)
	{
		emrg_limit = l;
	}

	public void set_pos (int x,int y)
	{
		// Moves only the aircraft; the leader line coordinates stay where they are.
		x_coord = x;
		y_coord = y;
	}

	public void set_emrg_over (int e)
	{
		emrg_over = e;
	}

	public void set_avoid_right (boolean a)
	{
		avoid_right = a;
	}

	public void reset_emrg_counter()
	{
		emrg_counter = 0;
	}

	public void set_wx_counter(int c)
	{
		wx_counter = c;
	}
	
	public void set_emrg_trigger(boolean e)
	{
		emrg_trigger = e;
	}
	
	public void incr_trail_counter()
	{
		trail_counter++;
	}
	
	public void reset_trail_counter()
	{
		trail_counter = 0;
	}
	
	public void set_hold_reported(boolean r)
	{
		hold_reported = r;
	}
	
	public void set_init_dep(boolean i)
	{
		init_dep = i;
	}
	
	public void set_conflict_2(String c)
	{
		conflict_2 = c;
	}

	public void set_twr(boolean t)
	{
		to_twr = t;
	}

	public void set_twr2(boolean t)
	{
		to_twr2 = t;
	}

	public void set_prev_missed(boolean m)
	{
		prev_missed_app = m;
	}

	public void set_dep_target(String t)
	{
		dep_target = t;
	}

	public void set_departure(boolean d)
	{
		departure = d;
	}
	public boolean isApp_mode2() 
	{
		return app_mode2;
	}
	public void setApp_mode2(boolean app_mode2) 
	{
		this.app_mode2 = app_mode2;
	}
	public void set_initial_hold(boolean h)
	{
		initial_hold = h;
	}

	public void set_transition_name(String n)
	{
		transition_name = n;
	}
	public void set_trail_list(ArrayList<Rectangle> tl)
	{
		 // update() recycles rectangles only when this list holds exactly ten.
		 trail_list = tl;
	}
	public float getTag_x() 
	{
		return tag_x;
	}
	public void setTag_x(float tag_x) 
	{
		this.tag_x = tag_x;
	}
	public float getTag_y() 
	{
		return tag_y;
	}
	public void setTag_y(float tag_y) 
	{
		this.tag_y = tag_y;
	}
}
