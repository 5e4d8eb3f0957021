package com.ZalroVex.RadarContact;

/**
 * Mutable holder for one controller instruction and the reply state. -1 marks an unset alt, hdg or
 * speed, and "NONE" marks an unset string.
 */
public class Instruction {
	
  // Private variables
  // Will hold the current instruction

  private int type; //Type of instruction
  /**
   * -1 means no altitude clearance. set_alt always sets rate together with it.
   */
  private int alt; //Altitude
  private int rate; //Rate of climb/descent
  private int hdg; //Heading
  private int speed; //Speed
  private String wpt; //Waypoint
  private float speech_pitch;
  private float speech_speed;
  private String callsign; //Just the root
  private String callsign_suffix;
  private String dct_unable_wpt; //Indicates the waypoint which we won't proceed to
  private boolean speed_unable; //Indicate "unable" situations
  private boolean desc_unable;
  private boolean clb_unable;
  private boolean dct_unable;
  private boolean dct; //Direct to the waypoint
  /**
   * Flags ending in 2 mark the second part of a two-part clearance. They are set independently of
   * their first part.
   */
  private boolean app2; //Second part of the approach clearance
  private boolean app; //Approach
  private boolean twr2; //Second part of the tower clearance
  private boolean twr; //Tower
  private boolean climb; //Multi-segmented instruction?
  private boolean avoid2; //Second part of the go around clearance
  private boolean acc; //Accelerate message active?
  /**
   * Neither the constructor nor reset() sets this. It starts false and keeps its last value across
   * reset().
   */
  private boolean hold; //Hold the plane
  private boolean avoid;
  private boolean avoid_right; //Avoid the right
  private boolean ils_established; //ILS established message
  private boolean ils_established2; //ILS established message, phase 2
  private boolean hdg_unable;
  private boolean emrg; //Indicate emergency conditions
  /**
   * Starts at 0 and changes only through set_emrg_time. set_emrg leaves it untouched.
   */
  private int emrg_time; //Duration of the emergency situation
  private boolean missed_app;
  private boolean app_canceled; //Canceling the approach clearance
  private boolean weather_clear; //Indicate weather clearance
  private boolean dct_trans_wpt; //Direct to a transition waypoint
  private boolean cleared_trans; //Cleared to the transition
  private String language; //This indicates the language
    
  /**
   * type starts at 2 here, and reset() does not restore it.
   */
  public Instruction() {
    	//Initialize
	  	type = 2;
	  	alt = -1; //No clearance
	  	rate = 0;
	  	hdg = -1; //No vectors given
	  	speed = -1; //No speed restrictions.
	  	wpt = "NONE"; //No waypoint
	  	speech_pitch = 1;
	  	speech_speed = 1;
	  	callsign = "NONE"; //No callsign
	  	callsign_suffix = "NONE";
	  	language = "NONE"; //No language
  		dct = false; //Direct to waypoint
  		app2 = false; //Approach - part 2
  		app = false; //Approach
  		twr2 = false; //Tower - part 2
  		twr = false; //Tower
   		avoid = false;
   		avoid2 = false; //Go around clearance
   		avoid_right = false; //Do not avoid the right
   		weather_clear = false; //Do not indicate weather clearance
   		dct_trans_wpt = false;
   		cleared_trans = false;
   		desc_unable = false; //Assume compliance with desc instructions
   		clb_unable = false; //Assume compliance with clb instructions
   		speed_unable = false;
   		// Keeps its leading space. reset() assigns the same literal, so both paths agree.
   		dct_unable_wpt = " WAYPOINT";
   		climb = false; //No multi-part climb instruction
   		hdg_unable = false; //Assume compliance with heading
   		acc = false; //No acceleration in progress
   		dct_unable = false; //Assume no "unable" condition
   		emrg = false; //No emergency
   		missed_app = false;
   		app_canceled = false;
   		ils_established2 = false;
   		ils_established = false;
   		emrg_time = 0;
  }
  
  /**
   * Returns every field to its constructor value except type and hold, which keep whatever was
   * last set.
   */
  public void reset() {
	  	this.alt = -1; //No clearance
	  	this.rate = 0;
	  	this.hdg = -1; //No vectors given
	  	this.speed = -1; //No speed restrictions.
	  	this.wpt = "NONE"; //No waypoint
	  	this.speech_pitch = 1;
	  	this.speech_speed = 1;
	  	this.callsign = "NONE"; //No callsign
	  	this.callsign_suffix = "NONE";
	  	this.language = "NONE"; //No language
 		this.dct = false; //Direct to waypoint
 		this.app2 = false; //Approach
 		this.app = false; //Approach
 		this.twr2 = false; //Tower
 		this.twr = false; //Tower
 		this.avoid = false;
 		this.avoid2 = false; //Go around clearance
 		this.avoid_right = false; //Do not avoid the right
 		this.weather_clear = false; //Do not indicate weather clearance
 		this.dct_trans_wpt = false;
 		this.cleared_trans = false;
 		this.desc_unable = false; //Assume compliance with desc instructions
 		this.clb_unable = false; //Assume compliance with clb instructions
 		this.speed_unable = false;
 		this.dct_unable_wpt = " WAYPOINT";
 		this.climb = false; //No multi-part climb instruction
 		this.hdg_unable = false; //Assume compliance with heading
 		this.acc = false; //No acceleration
 		this.dct_unable = false; //Assume no "unable" condition
 		this.emrg = false; //No emergency
 		this.missed_app = false;
 		this.app_canceled = false; //No app cancellation
 		this.ils_established = false;
 		this.ils_established2 = false;
 		this.emrg_time = 0;
  }
   
  // Methods
  public int get_alt() {
	  return alt;
  }

  public int get_rate() {
	  return rate;
  }  
  
  public int get_spd() {
	  return speed;
  } 
  
  public int get_hdg() {
	  return hdg;
  }  

  public int get_type() {
	  return type;
  }
  
  public String get_wpt() {
	  return wpt;
  } 
  
  public String get_callsign() {
	  return callsign;
  } 

  public String get_callsign_suffix() {
	  return callsign_suffix;
  } 

  public String get_language() {
	  return language;
  } 
  
  public boolean get_dct() {
	  return dct;
  }
  
  public boolean get_dct_trans_wpt() {
	  return dct_trans_wpt;
  }
  
  public boolean get_ils_established() {
	  return ils_established;
  }
  
  public boolean get_ils_established2() {
	  return ils_established2;
  }
  
  public boolean get_cleared_trans() {
	  return cleared_trans;
  }
  
  public float get_speech_pitch() {
	  return speech_pitch;
  }
  
  public float get_speech_speed() {
	  return speech_speed;
  }
  
  public boolean get_avoid() {
	  return avoid;
  }
  
  public boolean get_avoid2() {
	  return avoid2;
  }
  
  public boolean get_avoid_right() {
	  return avoid_right;
  }
  
  public boolean get_weather_clear() {
	  return weather_clear;
  }
  
  public boolean get_missed_app() {
	  return missed_app;
  }
  
  public boolean get_app_canceled() {
	  return app_canceled;
  }
  
  public boolean get_twr() {
	  return twr;
  }  

  public boolean get_twr2() {
	  return twr2;
  } 

  public boolean get_app() {
	  return app;
  }  

  public boolean get_app2() {
	  return app2;
  } 
  
  public boolean get_acc() {
	  return acc;
  }
  
  public boolean get_climb() {
	  return climb;
  }
  
  public boolean get_hold() {
	  return hold;
  }
  
  public boolean get_hdg_unable() {
	  return hdg_unable;
  }
  
  public boolean get_speed_unable() {
	  return speed_unable;
  }
  
  public boolean get_clb_unable() {
	  return clb_unable;
  }

  public boolean get_desc_unable() {
	  return desc_unable;
  }  
  
  public boolean get_emrg() {
	  return emrg;
  }  

  public int get_emrg_time() {
	  return emrg_time;
  }  

  public boolean get_dct_unable() {
	  return dct_unable;
  }  
  
  public String get_dct_unable_wpt() {
	  return dct_unable_wpt;
  }

  //Setters
   
  public void set_alt(int a, int r) {
	  // Rate changes with every altitude change. reset() puts it back to 0.
	  alt = a;
	  rate = r;
  }
   
  public void set_hdg(int h) {
	  hdg = h;
  } 
  
  public void set_speed(int s) {
	  speed = s;
  } 
  
  public void set_wpt(String w) {
	  wpt = w;
  } 
  
   
  public void set_speech_pitch(float s) {
	  speech_pitch = s;
  }
  
  public void set_speech_speed(float s) {
	  speech_speed= s;
  }

  public void set_callsign(String c) {
	  callsign = c;
  } 

  public void set_callsign_suffix(String c) {
	  callsign_suffix = c;
  } 
  
  public void set_language(String l) {
	  language = l;
  } 
  
  public void set_app(boolean a) {
	  app = a;
  }  

  public void set_app2(boolean a) {
	  app2 = a;
  } 

  public void set_acc(boolean a) {
	  acc = a;
  } 
  
  public void set_missed_app(boolean m) {
	  missed_app = m;
  }  
  
  public void set_avoid(boolean a) {
	  avoid = a;
  }  
  
  public void set_ils_established(boolean a) {
	  ils_established = a;
  }  
  
  public void set_ils_established2(boolean a) {
	  ils_established2 = a;
  }  
  
  public void set_avoid2(boolean a) {
	  avoid2 = a;
  }
  
  public void set_weather_clear(boolean w) {
	  weather_clear = w;
  }
  
  public void set_avoid_right(boolean a) {
	  avoid_right = a;
  }
  
  public void set_app_canceled(boolean a) {
	  app_canceled = a;
  }
  
  public void set_dct_trans_wpt(boolean a) {
	  dct_trans_wpt = a;
  }
  
  public void set_cleared_trans(boolean a) {
	  cleared_trans = a;
  }
  
  public void set_twr(boolean t) {
	  twr = t;
  }  

  public void set_twr2(boolean t) {
	  twr2 = t;
  } 

  public void set_dct(boolean d) {
	  dct = d;
  } 
  
  public void set_climb(boolean c) {
	  climb = c;
  }
  
  public void set_hold(boolean h) {
	  hold = h;
  }
  
  public void set_emrg(boolean e) {
	  emrg = e;
  }
  
  /**
   * Sets heading, direct and waypoint unable state in one call. dct_unable_wpt is overwritten even
   * when dct is false.
   */
  public void set_hdg_unable(boolean h, boolean dct, String wpt) { //This is for saying "unable" not "negative"
	  hdg_unable = h;
	  dct_unable = dct;
	  dct_unable_wpt = wpt;
  }

  public void set_clb_unable(boolean c) {
	  clb_unable = c;
  }
  
  public void set_speed_unable(boolean s) {
	  speed_unable = s;
  }  
  
  public void set_desc_unable(boolean c) {
	  desc_unable = c;
  }
  
  public void set_type(int t) {
	  type = t;
  }    
  
  public void set_emrg_time(int t) {
	  emrg_time = t;
  }
  
  /**
   * Overwrites only alt, hdg, speed, wpt, dct, app and twr. Rate and all other flags keep their
   * values, so call reset() first for a clean instruction.
   */
  public void set(int a, int h, int s, String w, boolean ap, boolean tw, boolean dc) {
	  alt = a;
   	  hdg = h;
   	  speed = s;
   	  wpt = w;
   	  dct = dc;
   	  app = ap;
   	  twr = tw;
  }
}
