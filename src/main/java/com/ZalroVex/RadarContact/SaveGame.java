/*
 * Holds a snapshot of one session's state: the aircraft and weather lists, departure-wait and
 * handoff callsign lists, rates, score, wind, display and sound flags, plus an environment name
 * fixed at construction. Callers fill it through the save_* and set_weather methods and read it
 * back through the matching get_* methods; nothing here reads or changes game objects itself. The
 * list setters return 0 on success and a distinct nonzero code for null, leaving the stored list
 * untouched in that case.
 */
package com.ZalroVex.RadarContact;

import java.util.ArrayList;

public class SaveGame {

	//all aircraft on sector
	private ArrayList<SaveAircraft>  aircraft; 
	private ArrayList<WeatherCell> weather;
	private ArrayList<String> dep_wait_list;
	private ArrayList<String> handoff_list;
	
	/**
	 * Aircraft kept apart from the SaveAircraft list; it starts as the placeholder built in the
	 * constructor and changes only through save_aircraft_test.
	 */
	private Aircraft test_ac;
	
	private int dep_rate;
	private int arr_rate;
	private int score;
	private int cleared_dep_counter;
	private boolean weather_on;
	private boolean text_on;
	private boolean sound_on;
	private boolean weather_severe;
	private String aircraft_string;
	private int wind_dir;
	private int wind_speed;
	private int upper_wind_dir;
	private int turn_dir_setting;
	private int rate_setting;
	private int upper_wind_speed;
	private boolean sector_closed;
	private boolean cleared_dep;
	private String env;
	
	private boolean tag_mode;
	private boolean line_mode;
	private int color;
	
	/**
	 * Counters, rates and wind start at 0, the aircraft string at "NONE", tag and line modes on,
	 * the other flags off and all four lists empty, so a fresh instance can be read before any
	 * save_* call.
	 */
	public SaveGame(String env_name) {
		this.env = env_name;
		this.dep_rate = 0;
		this.arr_rate = 0;
		this.score = 0;
		this.cleared_dep_counter = 0;
		
		this.weather_on = false;
		this.text_on = false;
		this.sound_on = false;
		this.weather_severe = false;
		this.aircraft_string = "NONE";
		this.wind_dir = 0;
		this.wind_speed = 0;
		this.upper_wind_dir = 0;
		this.turn_dir_setting = 0;
		this.rate_setting = 0;
		this.upper_wind_speed = 0;
		this.sector_closed = false;
		this.cleared_dep = false;
		
		this.tag_mode = true;
		this.line_mode = true;
		this.color = 0;
		
		this.aircraft = new ArrayList<SaveAircraft>();
		this.weather = new ArrayList<WeatherCell>();
		this.dep_wait_list = new ArrayList<String>();
		this.handoff_list = new ArrayList<String>();
		
		// Builds a placeholder so get_aircraft_test returns an Aircraft even before
		// save_aircraft_test is called; all arguments are fixed literals.
		test_ac = new Aircraft("TEST",1,5000,200,250,0,100,100,3,16,"TEST",new Type("738",0),"eng","TEST");
	}
	
	public ArrayList<SaveAircraft> get_aircraft() {
		return this.aircraft;
	}
	
	public Aircraft get_aircraft_test() {
		return test_ac;
	}
	
	public ArrayList<WeatherCell> get_weather() {
		return this.weather;
	}
	
	public int get_arr_rate() {
		return this.arr_rate;
	}
	
	public String get_env() {
		return this.env;
	}
	
	public int get_dep_rate() {
		return this.dep_rate;
	}
	
	public int get_rate_setting() {
		return this.rate_setting;
	}
	
	public int get_turn_dir_setting() {
		return this.turn_dir_setting;
	}
	
	public String get_aircraft_string() {
		return this.aircraft_string;
	}
	
	public int get_upper_wind_dir() {
		return this.upper_wind_dir;
	}
	
	public int get_upper_wind_speed() {
		return this.upper_wind_speed;
	}
	
	public int get_wind_dir() {
		return this.wind_dir;
	}
	
	public int get_wind_speed() {
		return this.wind_speed;
	}
	
	public int get_score() {
		return this.score;
	}
	
	public int get_cleared_dep_counter() {
		return this.cleared_dep_counter;
	}
	
	public boolean get_sound() {
		return this.sound_on;
	}
	
	public boolean get_text() {
		return this.text_on;
	}
	
	public boolean get_weather_on() {
		return this.weather_on;
	}
	
	public boolean get_weather_severe() {
		return this.weather_severe;
	}
	
	public boolean get_line_mode() {
		return this.line_mode;
	}
	
	public boolean get_tag_mode() {
		return this.tag_mode;
	}
	
	public int get_color() {
		return this.color;
	}
	
	public boolean get_sector_closed() {
		return this.sector_closed;
	}
	
	public boolean get_cleared_dep() {
		return this.cleared_dep;
	}
	
	public ArrayList<String> get_dep_wait_list() {
		return this.dep_wait_list;
	}
	
	public ArrayList<String> get_handoff_list() {
		return this.handoff_list;
	}
	
	/**
	 * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
	 * to it show up here; null returns 2 and keeps the previous list.
	 */
	public int save_aircraft(ArrayList<SaveAircraft> aircraft_list) {
		if(aircraft_list == null) {
			return 2;
		} else {
			this.aircraft = aircraft_list;
			return 0;
		}
	}
	
	public boolean save_aircraft_test(Aircraft ac) {
		test_ac = ac;
		return true;
	}
	
	/**
	 * An empty string returns false and keeps the previous value, so the "NONE" default survives
	 * until a non-empty string arrives.
	 */
	public boolean save_aircraft_string(String ac) {
		if(ac.length() < 1 ) {
			return false;
		} else {
			this.aircraft_string = ac;
			return true;
		}
	}
	
	/**
	 * Like save_aircraft, stores the given list itself; null returns 3.
	 */
	public int save_weather(ArrayList<WeatherCell> wx_list) {
		if(wx_list == null) {
			return 3;
		} else {
			this.weather = wx_list;
			return 0;
		}
	}
	
	/**
	 * Clears the previously held list before swapping in a fresh copy of the argument, so a
	 * reference obtained earlier from get_dep_wait_list ends up empty, while later edits to the
	 * argument do not reach the stored copy; null returns 4.
	 */
	public int save_dep_wait_list(ArrayList<String> list) {
		if(list == null) {
			return 4;
		} else {
			this.dep_wait_list.clear();
			this.dep_wait_list = new ArrayList<String>(list);
			return 0;
		}
	}
	
	/**
	 * Same clear-then-copy steps as save_dep_wait_list, with null returning 5.
	 */
	public int save_handoff_list(ArrayList<String> list) {
		if(list == null) {
			return 5;
		} else {
			this.handoff_list.clear();
			this.handoff_list = new ArrayList<String>(list);
			return 0;
		}
	}

	public void save_cleared_dep_counter(int count) {
		this.cleared_dep_counter = count;
	}
	
	public void save_rates_score(int dep,int arr,int sc) {
		this.dep_rate = dep;
		this.arr_rate = arr;
		this.score = sc;
	}
	
	public void save_wind(int dir, int speed,int upper_dir, int upper_speed) {
		this.wind_dir = dir;
		this.wind_speed = speed;
		this.upper_wind_dir = upper_dir;
		this.upper_wind_speed = upper_speed;
	}
	
	public void save_settings(boolean tag_m, boolean line_m, int col) {
		this.tag_mode = tag_m;
		this.line_mode = line_m;
		this.color = col;
	}
	
	public void set_weather(boolean on, boolean severe) {
		this.weather_on = on;
		this.weather_severe = severe;
	}
	
	public void save_sound(boolean sound, boolean text) {
		this.sound_on = sound;
		this.text_on = text;
	}
	
	public void save_sector_closed(boolean closed) {
		this.sector_closed = closed;
	}
	
	public void save_rate_setting(int rate, int turn_dir) {
		this.rate_setting = rate;
		this.turn_dir_setting = turn_dir;
	}
	
	public void save_cleared_dep(boolean cleared) {
		this.cleared_dep = cleared;
	}
}
