/*
 * Captures a point-in-time copy of an Aircraft's state so it can be read back later without
 * touching the live object. The constructor reads every value through the Aircraft's getters into
 * private fields, derives a few of them (rate_ratio, turning_rate, trail_counter) and flattens the
 * trail list into a fixed array of x/y pairs. Most methods then return those fields unchanged,
 * often under two naming styles for the same field. A few compute results instead: get_act_hdg
 * uses get_tas to apply a wind correction in direct mode, get_rate averages the stored rate
 * samples, and the emergency helpers compare the emergency counter against its limits. The setters
 * change only this snapshot, never the Aircraft it came from.
 */
package com.ZalroVex.RadarContact;

import java.util.ArrayList;

public class SaveAircraft {
	private String callsign, callsign_suffix, language;
	/**
	 * Copied as-is from the Aircraft; actual_hdg keeps the raw stored heading, which get_act_hdg
	 * replaces with a wind-derived value whenever dct_mode is set.
	 */
	private int actual_alt, cleared_alt, actual_hdg, cleared_hdg, actual_spd, cleared_spd, cleared_rate;
	/**
	 * track is the base direction that get_act_hdg corrects for wind in direct mode.
	 */
	private int gs, track;
	private int x_coord, y_coord;
	private float line_x1, line_y1, line_x2, line_y2;
	/**
	 * Not read from the Aircraft: the constructor always sets it to 100.
	 */
	private int rate_ratio;
	private boolean misap_dct;
	private int dep_hdg;
	private boolean is_climbing, is_descending, is_turning, is_decelerating, is_accelerating, rate_declined,
			prev_missed_app, turn_reverse, departure_finish, cleared_transition;
	/**
	 * Unlike the other fields this one has package access, so classes in the same package can read
	 * or write it without the getter.
	 */
	boolean sharp_turn_ahead;
	private boolean sharp_turn_prepare, wx_conflict, avoid_right, departure, init_dep, vert_motion, misap_turning, dct_mode,
			on_track, is_holding, dep_turn, accepted, expedite, after_par_entry;
	/**
	 * trail_counter is not a counter kept by the Aircraft; the constructor fills it with the size
	 * of the trail list at capture time.
	 */
	private int track_to, alt_counter, hdg_counter, spd_counter, trail_counter, wx_counter, frequency, rate;
	private boolean turn_left;
	/**
	 * turning_rate is derived from frequency rather than copied, while wind_speed and
	 * wind_direction feed the wind correction in get_act_hdg.
	 */
	private int turning_rate, wind_speed, wind_direction, pixels_per_mile;
	/**
	 * The constructor stores whatever list objects the Aircraft getters return; nothing here
	 * copies them, and get_rate reads rate_list on every call.
	 */
	private ArrayList<Integer> rate_list, gs_list;
	private int gs_avg;
	private float tag_x, tag_y;
	private int wx_projected_x, wx_projected_y, wx_projected_x_near, wx_projected_y_near,
		wx_projected_x_h, wx_projected_y_h, wx_projected_x_near_h, wx_projected_y_near_h, px_corr, prev_px_corr;
	private boolean hold_dct, hold_entry, first_hold, temp, temp2, conflict, hold_reported,
		dep_turn_commenced, missed_app_active;
	private int hold_pos;

	private String conflict_2;
	private boolean app_mode, app_mode2, app_clr, app_clr2,  to_twr, to_twr2, initial_hold;
	private String readback_callsign;

	/**
	 * emrg_counter is compared against emrg_limit by get_emrg_active and against emrg_over by
	 * get_emrg_elapsed and emrg_time_left.
	 */
	private int emrg_counter, emrg_limit, emrg_over;
	private boolean emrg, emrg_trigger;
	private String dep_target;
	private String transition_name;
	private Waypoint direct_wpt, hold_wpt, dep_wpt;

	private float speech_pitch, speech_speed;
	private float speed_rate_accel, speed_rate_decel;
	
	private String type_name;
	private int type;
	/**
	 * Fixed at 20 floats, which holds at most 10 trail points as x/y pairs.
	 */
	private float[] trail_positions;
	
	/**
	 * Reads each value from the given Aircraft in turn, so the snapshot reflects the Aircraft
	 * exactly as it is during this call; source_ac must be non-null because it is dereferenced
	 * immediately.
	 */
	public SaveAircraft(Aircraft source_ac) {
        callsign = source_ac.get_callsign();
		callsign_suffix = source_ac.get_callsign_suffix();
        language = source_ac.get_language();
        actual_alt = source_ac.get_act_alt();
        cleared_alt = source_ac.get_cleared_alt();
        actual_hdg = source_ac.get_act_hdg();
        cleared_hdg = source_ac.get_cleared_hdg();
        actual_spd = source_ac.get_act_sped();
        cleared_spd = source_ac.get_cleared_spd();
        cleared_rate = source_ac.get_cleared_rate();
        gs = source_ac.get_gs();
        track = source_ac.get_track();
        x_coord = source_ac.get_x();
        y_coord = source_ac.get_y();
        line_x1 = source_ac.get_line_x1();
        line_y1 = source_ac.get_line_y1();
        line_x2 = source_ac.get_line_x2();
        line_y2 = source_ac.get_line_y2();
        // A constant rather than a value from the source, so any ratio the Aircraft held is not
        // carried into the snapshot.
        rate_ratio = 100;
        misap_dct = source_ac.get_misap_dct();
        dep_hdg = source_ac.get_dep_hdg();
        is_climbing = source_ac.get_climbing();
        is_descending = source_ac.get_descending();
        is_turning = source_ac.isIs_turning();
        is_decelerating = source_ac.isIs_decelerating();
        is_accelerating = source_ac.isIs_accelerating();
        rate_declined = source_ac.get_rate_declined();
		prev_missed_app = source_ac.get_prev_missed();
		turn_reverse = source_ac.isTurn_reverse();
		departure_finish = source_ac.get_dep_finish();
		cleared_transition = source_ac.get_cleared_transition();
		sharp_turn_ahead = source_ac.isSharp_turn_ahead();
		sharp_turn_prepare = source_ac.isSharp_turn_prepare();
		wx_conflict = source_ac.get_wx_conflict();
		avoid_right = source_ac.get_avoid_right();
        departure = source_ac.get_departure();
        init_dep = source_ac.get_init_dep();
        vert_motion = source_ac.get_vert_motion();
        misap_turning = source_ac.get_misap_turning();
        dct_mode = source_ac.get_dct_mode();
        on_track = source_ac.isOn_track();
        is_holding = source_ac.isIs_holding();
        dep_turn = source_ac.get_dep_turn();
        accepted = source_ac.get_accepted();
        expedite = source_ac.isExpedite();
        after_par_entry = source_ac.isAfter_par_entry();
        track_to = source_ac.getTrack_to();
        alt_counter = source_ac.getAlt_counter();
        hdg_counter = source_ac.getHdg_counter();
        spd_counter = source_ac.getSpd_counter();
        // Records how many trail points existed at capture, which can exceed the 10 points that
        // fit in trail_positions.
        trail_counter = source_ac.getTrail_list().size();
        wx_counter = source_ac.getWx_counter();
        frequency = source_ac.getFrequency();
        rate = source_ac.get_rate();
        turn_left = source_ac.isTurn_left();
        // Derived from frequency; for example a frequency of 2 gives a turning_rate of 6.
        turning_rate = frequency*3;
        wind_speed = source_ac.getWind_speed();
        wind_direction = source_ac.getWind_direction();
        pixels_per_mile = source_ac.getPixels_per_mile();
        // Both lists are kept as the references the Aircraft returns, so get_rate averages
        // whatever rate_list holds when it is called, not necessarily the samples present at
        // capture.
        rate_list = source_ac.getRate_list();
        gs_list = source_ac.getGs_list();
        gs_avg = source_ac.getGs_avg();
		tag_x = source_ac.getTag_x();
		tag_y = source_ac.getTag_y();
		wx_projected_x = source_ac.getWx_projected_x();
		wx_projected_y = source_ac.getWx_projected_y();
		wx_projected_x_near = source_ac.getWx_projected_x_near();
		wx_projected_y_near = source_ac.getWx_projected_y_near();
		wx_projected_x_h = source_ac.getWx_projected_x_h();
		wx_projected_y_h = source_ac.getWx_projected_y_h();
		wx_projected_x_near_h = source_ac.getWx_projected_x_near_h();
		wx_projected_y_near_h = source_ac.getWx_projected_y_near_h();
		px_corr = source_ac.getPx_corr();
		prev_px_corr = source_ac.getPrev_px_corr();
		hold_dct = source_ac.isHold_dct();
		hold_entry = source_ac.isHold_entry();
		first_hold = source_ac.isFirst_hold();
		temp = source_ac.isTemp();
		temp2 = source_ac.isTemp2();
		conflict = source_ac.isConflict();
		hold_reported = source_ac.isHold_reported();
		dep_turn_commenced = source_ac.get_dep_turn_commenced();
		missed_app_active = source_ac.isMissed_app_active();
		hold_pos = source_ac.getHold_pos();
		conflict_2 = source_ac.getConflict_2();
		app_mode = source_ac.get_app_mode();
		app_mode2 = source_ac.isApp_mode2();
		app_clr = source_ac.isApp_clr();
		app_clr2 = source_ac.isApp_clr2();
		to_twr = source_ac.isTo_twr();
		to_twr2 = source_ac.get_twr2();
		initial_hold = source_ac.isInitial_hold();
		readback_callsign = source_ac.getReadback_callsign();
		emrg_counter = source_ac.getEmrg_counter();
		emrg_limit = source_ac.getEmrg_limit();
		emrg_over = source_ac.getEmrg_over();
		emrg = source_ac.isEmrg();
		emrg_trigger = source_ac.isEmrg_trigger();
		dep_target = source_ac.getDep_target();
		transition_name = source_ac.getTransition_name();
		// Waypoint objects are stored as returned and may be null if the Aircraft has none set.
		direct_wpt = source_ac.getDirect_wpt();
		hold_wpt = source_ac.getHold_wpt();
		dep_wpt = source_ac.get_dep_wpt();
		speed_rate_accel = source_ac.getSpeed_rate_accel();
		speed_rate_decel = source_ac.getSpeed_rate_decel();
		speech_pitch = source_ac.get_speech_pitch();
		speech_speed = source_ac.get_speech_speed();
		type_name = source_ac.getType_name();
		type = source_ac.getType();
		// Allocated fresh for each snapshot, so writes to the Aircraft's trail never reach it.
		trail_positions = new float[20];
		// Index of the next trail point to copy; because pairs fill two slots at a time it always
		// equals i/2 on even steps.
		int count = 0;
		// Pairs of x/y trail coordinates; unused slots are marked with -1
		for (int i = 0; i < trail_positions.length; i++) {
			
			// The even-index check keeps i+1 at 19 or below, and count equals i/2 here.
			if ((i % 2) == 0 && i < (source_ac.get_trail_list().size()*2)) {
				// For a trail of 3 points the even steps i = 0, 2 and 4 copy points 0, 1 and 2
				// into slots 0 to 5, and slots 6 to 19 become -1; with more than 10 points only
				// the first 10 are copied.
				trail_positions[i] = source_ac.get_trail_list().get(count).getX();
				trail_positions[i+1] = source_ac.get_trail_list().get(count).getY();
				count += 1;
			}
			// Odd slots inside the filled range are skipped here because the even step before them
			// already wrote the y value.
			if (i >= (source_ac.get_trail_list().size()*2)) {
				trail_positions[i] = -1;
			}
		}

    }
	
	public String get_callsign() {
        return callsign;
    }
	
	public String get_callsign_suffix() { return callsign_suffix; }
	
	public String get_type_name() {
		return type_name;
	}

    public boolean get_dct_mode() {
        return dct_mode;
    }

    public int get_x() {
        return x_coord;
    }

    public int get_y() {
        return y_coord;
    }

    public float get_line_x1() {
        return line_x1;
    }

    public float get_line_y1() {
        return line_y1;
    }

    public float get_line_x2() {
        return line_x2;
    }

    public float get_line_y2() {
        return line_y2;
    }

	public float get_speech_pitch() {
		return speech_pitch;
	}
    
	public float get_speech_speed() {
		return speech_speed;
	}
	
	public int get_act_alt() {
        return actual_alt;
    }

    public int get_cleared_alt() {
        return cleared_alt;
    }

    /**
     * Estimates true airspeed from indicated airspeed by rounding the altitude to thousands,
     * adding 1.5 per thousand to a base of 100, then scaling by ias/100. For example an altitude
     * of 10000 gives 10, then 115, and an ias of 250 gives 287.5. Any result that is zero or
     * negative is reported as -1.
     */
    private double get_tas(int ias) {
        double tas = Math.round(actual_alt / 1000.0);
        tas = 100 + (1.5*tas);
        tas = tas*(ias/100.0);
        if (!(tas > 0)) { tas = -1; }
        return tas;
    }

    /**
     * Outside direct mode this returns the stored heading. In direct mode it derives the heading
     * that holds the stored track against the wind: the sine of the correction angle is the wind
     * speed over the true airspeed times the sine of the angle between wind direction and track.
     */
    public int get_act_hdg() {
		int hdg;
		if (dct_mode) {
			// Example: wind 20 from 180, track 90, tas 200 gives swc = 0.1 times sin(90) = 0.1.
			double swc = (wind_speed / get_tas(actual_spd))*Math.sin(Math.toRadians(wind_direction-track));
			// Continuing the example, asin(0.1) is about 5.74 degrees, so (90 + 360 + 5.74) % 360
			// truncates to 95; the added 360 keeps a negative correction from producing a negative
			// heading. If swc lies outside -1 to 1, Math.asin returns NaN and the int cast gives
			// 0.
			hdg = (int) ((track + 360 + Math.toDegrees(Math.asin(swc)))%360);
		}
		else { hdg = actual_hdg; }
		return hdg;
    }

    public int get_cleared_hdg() {
        return cleared_hdg;
    }

    public int get_act_sped() {
        return actual_spd;
    }

    public int get_cleared_spd() {
        return cleared_spd;
    }

    public int get_gs() {
        return gs;
    }

    public int get_track() {
        return track;
    }

    public int get_type() {
        return type;
    }

    public int get_emrg_counter() {
        return emrg_counter;
    }

    public int get_emrg_over() {
        return emrg_over;
    }

	/**
	 * The number of trail points at capture, not the number of pairs actually stored in
	 * trail_positions, which stops at 10.
	 */
	public int get_trail_counter() { return trail_counter; }

    public boolean get_conflict() {
        return conflict;
    }

    public boolean get_departure() {
        return departure;
    }

	public boolean get_missed_app_active() { return missed_app_active; }

	public boolean get_app_mode() {
        return app_mode;
    }

    public boolean get_emrg() {
        return emrg;
    }
	
	public boolean get_climbing() {
        return is_climbing;
    }

    public boolean get_descending() {
        return is_descending;
    }

	public boolean get_vert_motion() {return vert_motion; }

    public boolean get_emrg_trigger() { return emrg_trigger; }

    public boolean get_init_dep() {
        return init_dep;
    }

    public boolean get_dep_finish() { return departure_finish; }

    /**
     * Strict comparison: when emrg_counter equals emrg_over this is still false.
     */
    public boolean get_emrg_elapsed() { return emrg_counter > emrg_over; }

    /**
     * True only when both the counter has passed emrg_limit and the trigger flag was set at
     * capture.
     */
    public boolean get_emrg_active() { return emrg_counter > emrg_limit && emrg_trigger; }
    
    public boolean get_app_clr() {
        return app_clr;
    }

	public boolean get_holding() {
		return is_holding;
	}

	public Waypoint get_holding_waypoint() { return hold_wpt; }
    
    public boolean get_accepted() {
        return accepted;
    }
    
    public String get_conflict_2() {
        return conflict_2;
    }
    
    public String get_readback() {
        return readback_callsign;
    }

    public String get_language() { return language; }

    public boolean get_twr() {
        return to_twr;
    }
    
    public String get_dep_target() {
        return dep_target;
    }

	public boolean get_prev_missed() {	return prev_missed_app;	}
	
	public boolean get_misap_dct() { return misap_dct; }

	public boolean get_misap_turning() { return misap_turning; }

	public boolean get_hold_reported() { return hold_reported; }

	public boolean get_avoid_right() { return avoid_right; }

	public boolean get_hold_entry() { return hold_entry; }

	public boolean get_initial_hold() { return initial_hold; }

	public boolean get_cleared_transition() { return cleared_transition; }

	public boolean get_wx_conflict() { return wx_conflict; }

	public Waypoint get_wpt() { return direct_wpt; }

	public int get_wx_projected_x() {	return wx_projected_x; }

	public int get_wx_projected_y() { return wx_projected_y; }

	public int get_wx_projected_x_near() {	return wx_projected_x_near;	}

	public int get_wx_projected_y_near() {	return wx_projected_y_near; }

	public int get_wx_projected_x_h() {return wx_projected_x_h; }

	public int get_wx_projected_y_h() { return wx_projected_y_h; }

	public int get_wx_projected_x_near_h() {	return wx_projected_x_near_h;	}

	public int get_wx_projected_y_near_h() {	return wx_projected_y_near_h; }

	/**
	 * Returns the integer mean of the rate samples, truncated by integer division; for example
	 * samples 1500, 1800 and 2000 sum to 5300 and give 1766. With no samples it returns 1000. This
	 * differs from getRate, which returns the single rate value copied from the Aircraft.
	 */
	public int get_rate() {
		if (!rate_list.isEmpty()) {
			int sum = 0;
			for (int i = 0; i < rate_list.size(); i++) {
				sum += rate_list.get(i);
			}
			return sum / rate_list.size();
		}
		else {
			return 1000;
		}

	}

	public int get_wx_counter() { return wx_counter; }

	public String get_transistion_name() { return transition_name;}

	public Waypoint get_dct_wpt() { return direct_wpt; }

	public boolean get_dep_turn_commenced() { return dep_turn_commenced; }

	/**
	 * Remaining emergency time, clamped so it never goes negative: with emrg_over 300 and
	 * emrg_counter 250 it returns 50, and with a counter of 320 it returns 0.
	 */
	public int emrg_time_left() {
		int time_left = (emrg_over-emrg_counter);
		if (time_left < 0) { time_left = 0; }
		return time_left;
	}

	/**
	 * Returns the same field as get_callsign; the two naming styles are interchangeable.
	 */
	public String getCallsign() {
        return callsign;
    }

	public String getReadback_callsign() {
		return readback_callsign;
	}

	public String getLanguage() { return language; }

	public String getCallsign_suffix() {
        return callsign_suffix;
    }

	public int get_cleared_rate() { return cleared_rate; }

    public int getActual_alt() {
        return actual_alt;
    }

    public int getCleared_alt() {
        return cleared_alt;
    }

    /**
     * Always returns the stored heading, without the direct-mode wind correction that get_act_hdg
     * applies.
     */
    public int getActual_hdg() {
        return actual_hdg;
    }

    public int getCleared_hdg() {
        return cleared_hdg;
    }

    public int getTrack() {
        return track;
    }

	public int get_dep_hdg() { return dep_hdg; }

    public int getActual_spd() {
        return actual_spd;
    }

    public int getCleared_spd() {
        return cleared_spd;
    }

	/**
	 * The raw rate copied from the Aircraft, not the sample average that get_rate computes.
	 */
	public int getRate() {
		return rate;
	}

	public int getTrail_counter() {
        return trail_counter;
    }

    public int getRate_ratio() {
        return rate_ratio;
    }

    public int getType() {
        return type;
    }

    public int getGs() {
        return gs;
    }

    public boolean get_rate_declined() {
        return rate_declined;
    }

	public boolean get_dep_turn() { return dep_turn; }

	public int getX_coord() {
        return x_coord;
    }

    public int getY_coord() {
        return y_coord;
    }

    public int getWx_projected_x() {
        return wx_projected_x;
    }

    public int getWx_projected_y() {
        return wx_projected_y;
    }

    public int getWx_projected_x_near() {
        return wx_projected_x_near;
    }

    public int getWx_projected_y_near() {
        return wx_projected_y_near;
    }

    public int getWx_projected_x_h() {
        return wx_projected_x_h;
    }

    public int getWx_projected_y_h() {
        return wx_projected_y_h;
    }

    public int getWx_projected_x_near_h() {
        return wx_projected_x_near_h;
    }

    public int getWx_projected_y_near_h() {
        return wx_projected_y_near_h;
    }

	public int getAlt_counter() {
		return alt_counter;
	}

	public int getHdg_counter() {
		return hdg_counter;
	}

	public int getSpd_counter() {
		return spd_counter;
	}

	public int getWx_counter() {
		return wx_counter;
	}

	public float getSpeed_rate_decel() { return speed_rate_decel; }

	public float getSpeed_rate_accel() { return speed_rate_accel; }

    public float getSpeech_pitch() { return speech_pitch; }

	public boolean isApp_clr2() {
		return app_clr2;
	}

	/**
	 * Setters like this one change only the snapshot; the Aircraft it was built from is
	 * unaffected.
	 */
	public void setApp_clr2(boolean app_clr2) {
		this.app_clr2 = app_clr2;
	}

	public float getSpeech_speed() { return speech_speed; }

	public boolean isIs_descending() {
		return is_descending;
	}

    public boolean isSharp_turn_ahead() { return sharp_turn_ahead; }

	public boolean isTurn_reverse() {
		return turn_reverse;
	}

	public boolean isIs_climbing() {
		return is_climbing;
	}

	public boolean isIs_turning() {
		return is_turning;
	}

	public boolean isTurn_left() {
		return turn_left;
	}

	public boolean isDct_mode() {
		return dct_mode;
	}

	public boolean isOn_track() {
		return on_track;
	}

    public boolean isVert_motion() { return vert_motion; }

	public boolean isIs_holding() {
		return is_holding;
	}

	public boolean isHold_entry() { return hold_entry; }

	public boolean isExpedite() {
		return expedite;
	}

	public void setExpedite(boolean expedite) {
		this.expedite = expedite;
	}

	public boolean isConflict() {
		return conflict;
	}

	public boolean isApp_mode() {
		return app_mode;
	}

	public boolean isApp_clr() {
		return app_clr;
	}

	public boolean isAvoid_right() {
		return avoid_right;
	}

	public boolean isTo_twr() {
		return to_twr;
	}

	public boolean isPrev_missed_app() {
		return prev_missed_app;
	}

	public boolean isInitial_hold() {
		return initial_hold;
	}

	public boolean isEmrg_trigger() {
		return emrg_trigger;
	}

	public boolean isEmrg() {
		return emrg;
	}

    public boolean isAfter_par_entry() { return after_par_entry; }

	public boolean isDeparture() {
		return departure;
	}

    public boolean isDeparture_finish() {
        return departure_finish;
    }

	public boolean isSharp_turn_prepare() {
		return sharp_turn_prepare;
	}

	public int getEmrg_limit() {
		return emrg_limit;
	}

	public int getTrack_to() {
		return track_to;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getTurning_rate() {
		return turning_rate;
	}

	public int getWind_speed() { return wind_speed; }

	public int getWind_direction() {
		return wind_direction;
	}

	public int getPixels_per_mile() {
		return pixels_per_mile;
	}

	public int getEmrg_counter() {
		return emrg_counter;
	}

	public int getEmrg_over() {
		return emrg_over;
	}

	public boolean isIs_decelerating() {
		return is_decelerating;
	}

	public boolean isIs_accelerating() {
		return is_accelerating;
	}

	public boolean isHold_reported() {
		return hold_reported;
	}

	public boolean isCleared_transition() {
		return cleared_transition;
	}

	public String getType_name() {
		return type_name;
	}

	/**
	 * Same field as get_wpt and get_dct_wpt.
	 */
	public Waypoint getDirect_wpt() {
		return direct_wpt;
	}

	public Waypoint getHold_wpt() {
		return hold_wpt;
	}

	/**
	 * Returns the stored list object itself, so changes made through it are visible to every
	 * holder of that list.
	 */
	public ArrayList<Integer> getGs_list() {
		return gs_list;
	}

	public ArrayList<Integer> getRate_list() {
		return rate_list;
	}

	public int getGs_avg() {
		return gs_avg;
	}

    public int getPx_corr() {
        return px_corr;
    }

    public int getPrev_px_corr() { return prev_px_corr; }

	public boolean isHold_dct() { return hold_dct; }

	public boolean isMissed_app_active() {
		return missed_app_active;
	}

	public boolean isInit_dep() {
		return init_dep;
	}

	public boolean isFirst_hold() {
		return first_hold;
	}

	public boolean isWx_conflict() { return wx_conflict; }

	public boolean isTemp() { return temp; }

	public boolean isApp_mode2() {
		return app_mode2;
	}

	public void setApp_mode2(boolean app_mode2) {
		this.app_mode2 = app_mode2;
	}

	public boolean isTemp2() {
		return temp2;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public int getHold_pos() {
		return hold_pos;
	}

	public String getConflict_2() {
		return conflict_2;
	}

	public String getDep_target() {
		return dep_target;
	}

	public String getTransition_name() {
		return transition_name;
	}

	/**
	 * Returns the internal array rather than a copy, so writes by the caller change this snapshot;
	 * unused pairs hold -1.
	 */
	public float[] getTrail_positions() { return trail_positions; }

	public Waypoint get_dep_wpt() { return dep_wpt; }

	public boolean isTo_twr2() {
		return to_twr2;
	}

	public void setTo_twr2(boolean to_twr2) {
		this.to_twr2 = to_twr2;
	}

	/**
	 * Only flips the snapshot's flag; the constructor's copy from the Aircraft is not repeated.
	 */
	public void set_rate_declined(boolean r) { rate_declined = r; }

	public float getTag_x() {
		return tag_x;
	}

	/**
	 * Lets the tag position be moved on the snapshot after capture without affecting the Aircraft.
	 */
	public void setTag_x(float tag_x) {
		this.tag_x = tag_x;
	}

	public float getTag_y() {
		return tag_y;
	}

	public void setTag_y(float tag_y) {
		this.tag_y = tag_y;
	}

	/**
	 * Overwrites the cleared rate copied at construction; get_rate and getRate are unaffected
	 * because they read other fields.
	 */
	public void set_cleared_rate(int r) { cleared_rate = r; }
}
