/*
 * Builds the map for one of eight named radar scenarios and supplies its wind. After construction,
 * set takes a scenario name plus display width and height. It fills in the airport and its four
 * waypoints, one or two arrival runways with screen positions, and three entry points with
 * headings. It also sets the starting altitude and speed, two mode flags and an ordered list of
 * sector polygons. It then draws surface and upper wind at random around the first runway's track,
 * and wind_update and upper_wind_update can be called again later. The other members read or
 * replace this state.
 */
package com.ZalroVex.RadarContact;

import java.util.ArrayList;
import java.util.Random;

//This class handles everything related to the environment, like airports, wind,...
public class Environment 
{
	/**
	 * Package-private, unlike the other fields, so code in the same package can read or change it
	 * without the getter. set resets it to 0 before the branches, and only the NICE branch assigns
	 * a different value, 1.
	 */
	int pref_origin;
	
	/**
	 * Display size in pixels, copied from set's arguments. The scenario branches use it to place
	 * entry points a fixed 70 pixels in from the right or bottom edge and to run sector corners
	 * out to the map border.
	 */
	private int width;
	private int height;
	/**
	 * Stays "NO INIT" until set runs. set matches it with exact, case-sensitive equals, so a name
	 * such as "Nice" selects no branch.
	 */
	private String name = "NO INIT";
	/**
	 * Surface wind, rewritten on each wind_update call; the direction is in degrees and sits near
	 * the first runway's track.
	 */
	private int wind_dir;
	private int wind_speed;
	/**
	 * Starting altitude and speed for arriving traffic. set defaults them to 15000 and 270, and
	 * every scenario branch assigns its own pair again.
	 */
	private int initial_alt;
	private int initial_spd;
	/**
	 * Upper wind. upper_wind_update moves the direction by a random step from its current value,
	 * so unlike the surface wind it drifts over successive calls.
	 */
	private int upper_wind_dir;
	private int upper_wind_speed;
	
	/**
	 * Three entry points, each paired by number with heading1 to heading3. set creates all three
	 * with the waypoint name "ORIG1", so only their coordinates tell them apart.
	 */
	private Waypoint origin1;
	private Waypoint origin2;
	private Waypoint origin3;
	
	/**
	 * Entry headings in degrees for traffic starting at origin1 to origin3; 360 is the default set
	 * writes before a branch replaces it.
	 */
	private int heading1;
	private int heading2;
	private int heading3;
	
	/**
	 * Mode flags read through has_transition and get_dual_runway. set clears both; RAGGED PEAK and
	 * MUNICH turn on transition, and MONTREAL, MUNICH and NICE turn on dual_runway.
	 */
	private boolean transition = false;
	private boolean dual_runway = false;
	
	/**
	 * Airport and runways stay null until set matches a scenario name. arr_rwy is the runway whose
	 * track centres both winds.
	 */
	private Airport airport;
	private Runway arr_rwy;
	private Runway arr_rwy2;
	/**
	 * Created once in the constructor and then cleared and refilled in place by set, so a list
	 * handed out by get_sectors or passed in through setSectors is the very list that gets
	 * emptied.
	 */
	private ArrayList<Sector> sectors;
	
	/**
	 * Passes the same two arguments to both arrival runways, so in single-runway scenarios the
	 * second runway, a copy, receives them too. Both runways are null until set has matched a
	 * scenario, so this must be called after set.
	 */
	public void track_corr(int c, double e)
	{
		arr_rwy.track_corr(c, e);
		arr_rwy2.track_corr(c, e);
	}
	
	/**
	 * Only the sector list is created here. Every other reference field stays null until set runs,
	 * which is why set has to come before any wind, runway or airport call.
	 */
	public Environment()
	{
		//Sector list
		sectors = new ArrayList<Sector>();
	}
	//Initialize a specific airport with this method
	public void set(String n, int w, int h)
	{
		// Every call first writes these defaults, so fields a branch does not touch go back to
		// them on a second call. A name that matches no branch still leaves the airport, runways,
		// entry points and sectors from the previous call in place.
		name = n;
		//Wind parameters
		wind_speed = 0;
		wind_dir = 360;
		upper_wind_speed = 15;
		upper_wind_dir = 270;
		width = w;
		height = h;
		//Parameter initialization
		heading3 = 360;
		heading2 = 360;
		heading1 = 360;
		// Defaults only; every branch below assigns its own starting altitude, between 12000 and
		// 15000, and a speed of 270.
		initial_alt = 15000;
		initial_spd = 270;
		//Which is the preferred entry point. 0 is randomly chosen, 1, 2 and 3 respectively for entry point 1 2 and 3
		pref_origin = 0;
		//This parameter decides whether the traffic is coming from entry points, or is incoming at initialization
		transition = false;
		dual_runway = false;
		
		//Ellington initialization
		if(name.equals("ELLINGTON"))
		{
			//Airport and its waypoints
			airport = new Airport("ELLINGTON", 0, 3);
			
			// Four named airport waypoints at pixel positions; the fourth constructor argument is
			// 0 for all four in this scenario.
			Waypoint w1 = new Waypoint("tebri", 350,150,0);
			Waypoint w2 = new Waypoint("radom", 120,390,0);
			Waypoint w3 = new Waypoint("velin", 900,150,0);
			Waypoint w4 = new Waypoint("milno", 940,670,0);			
			
			// set_wpts receives them in w1 to w4 order here. MONTREAL and NICE pass theirs in a
			// different order, and that call order, not the local variable numbers, decides which
			// slot each waypoint fills.
			airport.set_wpts(w1, w2, w3, w4);
			
			//Runway and heading
			arr_rwy = new Runway("26R",260,260);
			// The second runway is a separate object built with the same arguments. Only arr_rwy
			// gets a screen position below, and this scenario leaves dual_runway false.
			arr_rwy2 = new Runway("26R",260,260);
			//X and y runway display positions
			arr_rwy.set_x(390);
			arr_rwy.set_y(660);
			
			pref_origin = 0;
			//Entry points and headings in degrees
			origin1 = new Waypoint("ORIG1", 70, 180, 0);
			// Entry point 1 sits 70 pixels in from the left edge. Points 2 and 3 are 70 pixels in
			// from the right edge, and point 3 is also 150 up from the bottom, so both follow the
			// display size passed to set.
			heading1 = 90;
			origin2 = new Waypoint("ORIG1", width - 70, 180, 0);
			heading2 = 250;
			origin3 = new Waypoint("ORIG1", width - 70, height - 150, 0);
			heading3 = 290;
			//Initial altitude and speed for incoming aircrafts
			initial_alt = 12000;
			initial_spd = 270;
			//Airport sectors, every waypoint has coordinates in the display
			/*		5						1
			 * 			\				  /
			 * 			  \   2   3    /
			 * 			    \ / ´ \  /
			 * 		 4 ------ - - - - 6
			 *        /				   \
			 * 	 9 ----------- 8 ------- 7
			 * 
			 */
			Sector sector1 = new Sector("sector1", 5100);
			// Corners are appended in order around the outline. (650,390) reappears as a corner of
			// the next two sectors, so neighbouring polygons meet at identical points, and moving
			// a shared corner means editing every sector that lists it.
			Waypoint wpt1 = new Waypoint("wpt1",350,350,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt2",650,390,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt3",590,500,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt4",200,580,0);
			sector1.append_wpt(wpt1);
			// The clear comes after the first sector is built but before it is added. It still
			// empties whatever an earlier set call left, so the list ends holding exactly this
			// scenario's sectors.
			sectors.clear();
			sectors.add(sector1);
			
			// Sector2 lists six corners down toward the right side, three of them named "wpt3".
			// set never reads these names; the coordinates alone give the shape.
			Sector sector2 = new Sector("sector2", 3600);
			Waypoint wpt2 = new Waypoint("wpt1",650,390,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt2",720,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",1000,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",990,250,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",980,450,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt4",590,500,0);
			sector2.append_wpt(wpt2);
			sectors.add(sector2);
			
			Sector sector3 = new Sector("sector3", 8400);
			Waypoint wpt3 = new Waypoint("wpt1",350,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt2",720,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt3",650,390,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt4",350,350,0);
			sector3.append_wpt(wpt3);
			sectors.add(sector3);
			
			// Java variable numbers and name strings differ here, for example sector8 holds
			// "sector4". The add order below still yields names sector1 to sector9 in list order.
			Sector sector8 = new Sector("sector4", 2100);
			Waypoint wpt8 = new Waypoint("wpt1",1,580,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt2",200,580,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt3",590,500,0);
			sector8.append_wpt(wpt8);
			// Corners may use height or width, so this polygon reaches the bottom border whatever
			// size was passed to set.
			wpt8 = new Waypoint("wpt4", 780,height,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt4",1, height,0);
			sector8.append_wpt(wpt8);
			sectors.add(sector8);
			
			Sector sector7 = new Sector("sector5", 8600);
			Waypoint wpt7 = new Waypoint("wpt1",1,50,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt2",350,50,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt3",350,350,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt4",200,580,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt4",1,580,0);
			sector7.append_wpt(wpt7);
			sectors.add(sector7);
			
			// Corners at (width,50) and (width,400) tie this polygon to the right border, so its
			// right edge follows the width given to set.
			Sector sector5 = new Sector("sector6", 7900);
			Waypoint wpt5 = new Waypoint("wpt1",1000,50,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt2",width,50,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt3",width,400,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",990,250,0);
			sector5.append_wpt(wpt5);
			sectors.add(sector5);
			
			Sector sector4 = new Sector("sector7", 3900);
			Waypoint wpt4 = new Waypoint("wpt1",590,500,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt2",980,450,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt3",780,height,0);
			sector4.append_wpt(wpt4);
			sectors.add(sector4);
			
			Sector sector6 = new Sector("sector8", 4100);
			Waypoint wpt6 = new Waypoint("wpt1",980,450,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt2",width,530,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt3",width,height,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt4",780,height,0);
			sector6.append_wpt(wpt6);
			sectors.add(sector6);
			
			// The last sector fills the gap on the right border between the sectors named
			// "sector6" and "sector8", reusing their corners (990,250), (width,400), (width,530)
			// and (980,450).
			Sector sector9 = new Sector("sector9", 6400);
			Waypoint wpt9 = new Waypoint("wpt1",980,450,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt2",990,250,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt3",width,400,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt4",width,530,0);
			sector9.append_wpt(wpt9);
			sectors.add(sector9);
		}
		//Whitehaven initialization
		if(name.equals("WHITEHAVEN"))
		{
			//Airport and waypoints
			airport = new Airport("WHITEHAVEN", 0,3);
			
			// Same build order as the ELLINGTON branch: airport waypoints, runway pair, entry
			// points, then sectors appended after a clear.
			Waypoint w1 = new Waypoint("bagsi", 200,380,0);
			Waypoint w2 = new Waypoint("amiri", 500,580,0);
			Waypoint w3 = new Waypoint("usimi", 450,300,0);
			Waypoint w4 = new Waypoint("nanit", 900,600,0);			
			
			airport.set_wpts(w1, w2, w3, w4);
			
			//Arrival runway heading and x, y positions in the map in pixels
			arr_rwy = new Runway("03L",30,30);
			arr_rwy2 = new Runway("03L",30,30);
			// Only the first runway gets a screen position, matching the single-runway setting
			// this branch keeps.
			arr_rwy.set_x(880);
			arr_rwy.set_y(290);
			
			//pref_origin can be 0,1,2 or 3
			pref_origin = 0;
			
			//Heading for each incoming aircraft in degrees and incoming altitude and selected speed for the arriving aircraft
			origin1 = new Waypoint("ORIG1", 70, 150, 0);
			// Entry points 1 and 2 both sit 70 pixels from the left edge, one 150 from the top and
			// one 150 from the bottom. Entry point 3 is 70 in from the right edge.
			heading1 = 110;
			origin2 = new Waypoint("ORIG1", 70, height - 150, 0);
			heading2 = 90;
			origin3 = new Waypoint("ORIG1", width - 70, 150, 0);
			heading3 = 200;
			initial_alt = 12000;
			initial_spd = 270;

			// Ten sectors here. The first starts on x = 0, whereas the ELLINGTON corners on the
			// left edge use x = 1.
			Sector sector1 = new Sector("sector1", 8600);
			Waypoint wpt1 = new Waypoint("wpt1",0,50,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt2",400,50,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt3",320,450,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt4",0,550,0);
			sector1.append_wpt(wpt1);
			sectors.clear();
			sectors.add(sector1);
			
			Sector sector2 = new Sector("sector2", 2100);
			Waypoint wpt2 = new Waypoint("wpt1",400,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt2",1000,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",950,200,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",600,320,0);
			sector2.append_wpt(wpt2);
			sectors.add(sector2);
			
			Sector sector3 = new Sector("sector3", 2300);
			Waypoint wpt3 = new Waypoint("wpt1",1000,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt2",width,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt3",width,340,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt4",950,200,0);
			sector3.append_wpt(wpt3);
			sectors.add(sector3);
			
			Sector sector4 = new Sector("sector4", 4300);
			Waypoint wpt4 = new Waypoint("wpt1",400,50,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt2",600,320,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt3",600,500,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt4",475,475,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt4",320,450,0);
			sector4.append_wpt(wpt4);
			sectors.add(sector4);
			
			Sector sector5 = new Sector("sector5", 1800);
			Waypoint wpt5 = new Waypoint("wpt1",600,320,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt2",950,200,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt3",950,500,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",600,500,0);
			sector5.append_wpt(wpt5);
			sectors.add(sector5);
			
			Sector sector6 = new Sector("sector6", 5600);
			Waypoint wpt6 = new Waypoint("wpt1",950,200,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt2",width,340,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt3",width,500,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt4",950,500,0);
			sector6.append_wpt(wpt6);
			sectors.add(sector6);
			
			Sector sector7 = new Sector("sector7", 2300);
			Waypoint wpt7 = new Waypoint("wpt1",600,500,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt2",width,500,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt3",width,650,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt3",600,height,0);
			sector7.append_wpt(wpt7);
			sectors.add(sector7);
			
			Sector sector8 = new Sector("sector8", 4700);
			Waypoint wpt8 = new Waypoint("wpt1",600,height,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt2",width,650,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt3",width,height,0);
			sector8.append_wpt(wpt8);
			sectors.add(sector8);
			
			Sector sector9 = new Sector("sector9", 3700);
			Waypoint wpt9 = new Waypoint("wpt1",475,475,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt2",600,500,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt3",600,height,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt4",150,height,0);
			sector9.append_wpt(wpt9);
			sectors.add(sector9);
			
			Sector sector10 = new Sector("sector9", 5500);
			// The last sector closes the lower-left area through (320,450) and (475,475), corners
			// it shares with sector1, sector4 and sector9.
			Waypoint wpt10 = new Waypoint("wpt1",0,550,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt2",320,450,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt3",475,475,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt4",150,height,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt4",0,height,0);
			sector10.append_wpt(wpt10);
			sectors.add(sector10);
		}
		//Mountainview initialization
		if(name.equals("MOUNTAINVIEW"))
		{
			//Airport and waypoints
			airport = new Airport("MOUNTAINVIEW", 0,3);
			
			Waypoint w1 = new Waypoint("tango", 200,380,0);
			Waypoint w2 = new Waypoint("evrin", 300,620,0);
			Waypoint w3 = new Waypoint("silva", 670,170,0);
			Waypoint w4 = new Waypoint("kidli", 650,650,0);			
			
			airport.set_wpts(w1, w2, w3, w4);
			
			//Arrival runway heading and x, y positions in the map in pixels
			arr_rwy = new Runway("08",80,80);
			arr_rwy2 = new Runway("08",80,80);
			arr_rwy.set_x(930);
			arr_rwy.set_y(400);
			
			//pref_origin can be 0,1,2 or 3
			pref_origin = 0;
			
			//Heading for each incoming aircraft in degrees and incoming altitude and selected speed for the arriving aircraft
			origin1 = new Waypoint("ORIG1", 70, 150, 0);
			heading1 = 110;
			origin2 = new Waypoint("ORIG1", 70, height - 150, 0);
			heading2 = 90;
			origin3 = new Waypoint("ORIG1", width - 70, 150, 0);
			// Entry points match WHITEHAVEN except for entry heading 3, which is 240 instead of
			// 200, and the starting altitude of 15000.
			heading3 = 240;
			initial_alt = 15000;
			initial_spd = 270;

			// Eleven sectors in this scenario; the top row of corners starts at y = 50.
			Sector sector1 = new Sector("sector1", 13900);
			Waypoint wpt1 = new Waypoint("wpt1",0,50,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt2",200,50,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt3",200,280,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt4",0,400,0);
			sector1.append_wpt(wpt1);
			sectors.clear();
			sectors.add(sector1);
			
			Sector sector2 = new Sector("sector2", 7500);
			Waypoint wpt2 = new Waypoint("wpt1",200,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt2",500,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",500,260,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",200,280,0);
			sector2.append_wpt(wpt2);
			sectors.add(sector2);
			
			Sector sector3 = new Sector("sector3", 8700);
			Waypoint wpt3 = new Waypoint("wpt1",500,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt2",1150,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt3",1050,260,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt4",500,260,0);
			sector3.append_wpt(wpt3);
			sectors.add(sector3);
			
			Sector sector4 = new Sector("sector4", 2200);
			Waypoint wpt4 = new Waypoint("wpt1",1150,50,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt2",width,50,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt3",width,420,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt4",1000,420,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt4",1050,260,0);
			sector4.append_wpt(wpt4);
			sectors.add(sector4);
			
			Sector sector5 = new Sector("sector5", 3100);
			Waypoint wpt5 = new Waypoint("wpt1",1000,420,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt2",width,420,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt3",width, 550,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",1000,700,0);
			sector5.append_wpt(wpt5);
			sectors.add(sector5);
			
			// Sector6 is a triangle of three corners, so a Sector here is not limited to four
			// points.
			Sector sector6 = new Sector("sector6", 4300);
			Waypoint wpt6 = new Waypoint("wpt1", 200, 280,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt2",500,260,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt3", 480,400,0);
			sector6.append_wpt(wpt6);
			sectors.add(sector6);
			
			// Sector7 has six corners and ends at the bottom-left corner (0, height), so its lower
			// edge follows the display height.
			Sector sector7 = new Sector("sector7", 7900);
			Waypoint wpt7 = new Waypoint("wpt1", 0, 400,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt2",200,280,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt3", 480,400,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt3", 450,600,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt4", 450,700,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt5", 0,height,0);
			sector7.append_wpt(wpt7);
			sectors.add(sector7);
			
			Sector sector8 = new Sector("sector8", 2800);
			Waypoint wpt8 = new Waypoint("wpt1", 500, 260,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt2", 1050,260,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt3", 1000,420,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt4", 1000, 600,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt5", 450, 600,0);
			sector8.append_wpt(wpt8);
			sectors.add(sector8);
			
			Sector sector9 = new Sector("sector9", 7800);
			Waypoint wpt9 = new Waypoint("wpt1", 450, 600,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt2", 1000, 600,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt3", 1000, 700,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt4", 450, 700,0);
			sector9.append_wpt(wpt9);
			sectors.add(sector9);
			
			// The last two sectors split the bottom strip at x = 1000, from y = 700 down to
			// height. The final one also uses (width,550), so it meets sector5 along the edge from
			// (1000,700) to (width,550).
			Sector sector10 = new Sector("sector10", 10400);
			Waypoint wpt10 = new Waypoint("wpt1", 0, height,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt2", 450, 700,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt3", 1000, 700,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt4", 1000, height,0);
			sector10.append_wpt(wpt10);
			sectors.add(sector10);
			
			Sector sector11 = new Sector("sector10", 8400);
			Waypoint wpt11 = new Waypoint("wpt1", 1000, height,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt2", 1000, 700,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt3", width, 550,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt4", width, height,0);
			sector11.append_wpt(wpt11);
			sectors.add(sector11);
		}
		//Innsbruck initialization
		if(name.equals("INNSBRUCK"))
		{
			//Airport and waypoints
			airport = new Airport("INNSBRUCK", 1900, 4);
			
			// The first two names are padded with spaces to five characters, the same length as
			// the other waypoint names.
			Waypoint w1 = new Waypoint("rtt  ", 950,280,0);
			Waypoint w2 = new Waypoint("kti  ", 230,589,0);
			Waypoint w3 = new Waypoint("adilo", 170,395,0);
			Waypoint w4 = new Waypoint("kogol", 480,190,0);			
			
			airport.set_wpts(w1, w2, w3, w4);
			
			//Arrival runway heading and x, y positions in the map in pixels
			arr_rwy = new Runway("26",259,254);
			arr_rwy2 = new Runway("26",259,254);
			arr_rwy.set_x(528);
			arr_rwy.set_y(485);
			
			//pref_origin can be 0,1,2 or 3
			pref_origin = 0;
			
			//Heading for each incoming aircraft in degrees and incoming altitude and selected speed for the arriving aircraft
			origin1 = new Waypoint("ORIG1", 70, 180, 0);
			// Entry points and headings 90, 250 and 290 match the ELLINGTON branch.
			heading1 = 90;
			origin2 = new Waypoint("ORIG1", width - 70, 180, 0);
			heading2 = 250;
			origin3 = new Waypoint("ORIG1", width - 70, height - 150, 0);
			heading3 = 290;
			initial_alt = 14000;
			initial_spd = 270;

			// Corners here start at y = 0 instead of 50. Variable numbers and name strings are out
			// of step: sector2 holds "sector11", sector3 holds "sector2" and sector12 holds
			// "sector12". The twelve names are still all different.
			Sector sector1 = new Sector("sector1", 11500);
			Waypoint wpt1 = new Waypoint("wpt1",0,300,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt2",320,350,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt3",380,650,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt4",0,700,0);
			sector1.append_wpt(wpt1);
			sectors.clear();
			sectors.add(sector1);
			
			Sector sector2 = new Sector("sector11", 8600);
			Waypoint wpt2 = new Waypoint("wpt1",0,0,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt2",250,0,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",320,350,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt4",0,300,0);
			sector2.append_wpt(wpt2);
			sectors.add(sector2);
			
			Sector sector3 = new Sector("sector2", 10600);
			Waypoint wpt3 = new Waypoint("wpt1",250,0,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt2",800,0,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt3",800,280,0);
			sector3.append_wpt(wpt3);
			// The turn at (800,280) back to (680,280) and down to (680,472) cuts a notch that
			// sector12 fills exactly with the same three corners.
			wpt3 = new Waypoint("wpt3",680,280,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt4",680,472,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt5",380,650,0);
			sector3.append_wpt(wpt3);
			sectors.add(sector3);
			
			Sector sector12 = new Sector("sector12", 10000);
			Waypoint wpt12 = new Waypoint("wpt1",680,280,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt2",800,280,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt3",800,430,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt3",680,472,0);
			sector12.append_wpt(wpt12);
			sectors.add(sector12);
			
			Sector sector4 = new Sector("sector3", 9000);
			Waypoint wpt4 = new Waypoint("wpt1",800,0,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt2",width,0,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt3",width,200,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt4",1200,200,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt5",800,400,0);
			sector4.append_wpt(wpt4);
			sectors.add(sector4);
			
			Sector sector5 = new Sector("sector4", 10000);
			Waypoint wpt5 = new Waypoint("wpt1",width,280,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt2",width,500,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt3",950,500,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",1080,400,0);
			sector5.append_wpt(wpt5);
			sectors.add(sector5);
			
			// The sectors named "sector5" and "sector6" share the slanted edge from (width,500)
			// through (1100,620) to (700,680).
			Sector sector6 = new Sector("sector5", 13000);
			Waypoint wpt6 = new Waypoint("wpt1",width,500,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt2",1100,620,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt3", 700,680,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt4", 800,500,0);
			sector6.append_wpt(wpt6);
			sectors.add(sector6);
			
			Sector sector7 = new Sector("sector6", 14000);
			Waypoint wpt7 = new Waypoint("wpt1", 700,680,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt2",1100,620,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt3", width,500,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt4", width,height,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt5", 600,height,0);
			sector7.append_wpt(wpt7);
			sectors.add(sector7);
			
			Sector sector8 = new Sector("sector7", 11000);
			Waypoint wpt8 = new Waypoint("wpt1", 380,650,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt2", 680,472,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt3", 800, 430,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt4", 800, 500,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt5", 700,680,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt6", 600, height,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt7", 400, height,0);
			sector8.append_wpt(wpt8);
			sectors.add(sector8);
			
			Sector sector9 = new Sector("sector8", 14000);
			Waypoint wpt9 = new Waypoint("wpt1", 0, 700,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt2", 380,650,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt3", 400, height,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt4", 0, height,0);
			sector9.append_wpt(wpt9);
			sectors.add(sector9);
			
			Sector sector10 = new Sector("sector9", 13000);
			Waypoint wpt10 = new Waypoint("wpt1", 0, 600,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt2", 368,585,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt3",380,650,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt4",0,700,0);
			sector10.append_wpt(wpt10);
			sectors.add(sector10);
			
			Sector sector11 = new Sector("sector10", 9500);
			// This seven-corner sector, named "sector10", shares (1200,200) and (width,200) with
			// "sector3", and (width,280) and (1080,400) with "sector4".
			Waypoint wpt11 = new Waypoint("wpt1", 800,400,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt2", 1200,200,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt3", width, 200,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt4", width, 280,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt5", 1080, 400,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt6", 950, 500,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt7", 800, 500,0);
			sector11.append_wpt(wpt11);
			sectors.add(sector11);
		}
		//Ragged Peak initialization
		if(name.equals("RAGGED PEAK"))
		{
			//Airport and waypoints
			airport = new Airport("RAGGED PEAK", 0,3);
			
			// Three of these waypoints carry a nonzero fourth argument. Among the other scenarios'
			// airport waypoints, only MUNICH's do the same.
			Waypoint w1 = new Waypoint("baldy", 203,300,165);
			Waypoint w2 = new Waypoint("eagle", 1000,713,265);
			Waypoint w3 = new Waypoint("evans", 180,580,0);
			Waypoint w4 = new Waypoint("lions", 1080,300,215);			
			
			airport.set_wpts(w1, w2, w3, w4);
			
			//Arrival runway heading and x, y positions in the map in pixels
			arr_rwy = new Runway("09",90,90);
			arr_rwy2 = new Runway("09",90,90);
			arr_rwy.set_x(850);
			arr_rwy.set_y(580);
			
			//pref_origin can be 0,1,2 or 3
			pref_origin = 0;
			// One of two scenarios, with MUNICH, in which has_transition returns true.
			transition = true;
			//Heading for each incoming aircraft in degrees and incoming altitude and selected speed for the arriving aircraft
			origin1 = new Waypoint("ORIG1", 70, 150, 0);
			heading1 = 110;
			origin2 = new Waypoint("ORIG1", width - 70, 150, 0);
			heading2 = 250;
			// Entry point 3 is 70 pixels in from both the right and bottom edges, closer to the
			// corner than the height - 150 offset other branches use.
			origin3 = new Waypoint("ORIG1", width - 70, height - 70, 0);
			heading3 = 300;
			initial_alt = 14000;
			initial_spd = 270;

			// Corners here start at y = 0. Sector1 is the rectangle between x = 0 and 150 from the
			// top down to y = 400.
			Sector sector1 = new Sector("sector1", 6300);
			Waypoint wpt1 = new Waypoint("wpt1",150,0,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt2",150,400,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt3",0,400,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt4",0,0,0);
			sector1.append_wpt(wpt1);
			sectors.clear();
			sectors.add(sector1);
			
			Sector sector2 = new Sector("sector2", 10300);
			Waypoint wpt2 = new Waypoint("wpt1",0,400,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt2",150,400,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",300,670,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt4",300,height,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt5",0,height,0);
			sector2.append_wpt(wpt2);
			sectors.add(sector2);
			
			// Sector3 is a triangle whose long edge runs from (150,150) to (450,400). The next
			// sector, named "sector4", wraps around it using the same two points.
			Sector sector3 = new Sector("sector3", 9500);
			Waypoint wpt3 = new Waypoint("wpt1",150,150,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt2",450,400,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt3",150,400,0);
			sector3.append_wpt(wpt3);
			sectors.add(sector3);
			
			Sector sector7 = new Sector("sector4", 6700);
			Waypoint wpt7 = new Waypoint("wpt1",150,0,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt2",600,0,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt3",600,400,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt4",450,400,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt4",150,150,0);
			sector7.append_wpt(wpt7);
			sectors.add(sector7);
			
			Sector sector8 = new Sector("sector5", 8800);
			Waypoint wpt8 = new Waypoint("wpt1",600,200,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt2",750,200,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt3",750,400,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt4",600,400, 0);
			sector8.append_wpt(wpt8);
			sectors.add(sector8);
			
			// This seven-corner sector wraps around the rectangle named "sector5", sharing its
			// corners (600,200), (750,200) and (750,400).
			Sector sector9 = new Sector("sector6", 6500);
			Waypoint wpt9 = new Waypoint("wpt1",600,0,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt2",width,0,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt3",width,550,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt4",1000,550,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt5",750,400,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt6",750,200,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt7",600,200,0);
			sector9.append_wpt(wpt9);
			sectors.add(sector9);
			
			Sector sector10 = new Sector("sector7", 2900);
			Waypoint wpt10 = new Waypoint("wpt1",1000,550,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt2",width,550,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt3",width,height,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt3",1000,height,0);
			sector10.append_wpt(wpt10);
			sectors.add(sector10);
			
			Sector sector12 = new Sector("sector8", 5500);
			Waypoint wpt12 = new Waypoint("wpt1",600,670,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt2",1000,670,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt3",1000,height,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt4",500,height,0);
			sector12.append_wpt(wpt12);
			sectors.add(sector12);
			
			Sector sector5 = new Sector("sector9", 1900);
			Waypoint wpt5 = new Waypoint("wpt1",600,400,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt2",750,400,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt3",1000,550,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",1000,670,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt5",600,670,0);
			sector5.append_wpt(wpt5);
			sectors.add(sector5);
			
			// The triangles named "sector10" and "sector12" share the edge from (300,670) to
			// (600,400).
			Sector sector11 = new Sector("sector10", 4000);
			Waypoint wpt11 = new Waypoint("wpt1", 300, 670,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt2", 600,400,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt3", 600, 670,0);
			sector11.append_wpt(wpt11);
			sectors.add(sector11);
			
			Sector sector4 = new Sector("sector11", 7800);
			Waypoint wpt4 = new Waypoint("wpt1", 300, 670,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt2", 600,670,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt3", 500, height,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt4", 300, height,0);
			sector4.append_wpt(wpt4);
			sectors.add(sector4);
			
			Sector sector6 = new Sector("sector12", 5800);
			Waypoint wpt6 = new Waypoint("wpt1",150,400,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt2",600,400,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt3",300,670,0);
			sector6.append_wpt(wpt6);
			sectors.add(sector6);
		}
		//Montreal initialization
		if(name.equals("MONTREAL"))
		{
			//Airport and waypoints
			airport = new Airport("MONTREAL", 120, 3);
			
			// Listed here as arvie first, but the set_wpts call below passes olasi first.
			Waypoint w1 = new Waypoint("arvie", 300,585,0);
			Waypoint w2 = new Waypoint("olasi", 480,130,0);
			Waypoint w3 = new Waypoint("lonna", 810,200,0);
			Waypoint w4 = new Waypoint("silvi", 1100,380,0);			
			
			// Called as olasi, arvie, lonna, silvi, so w2 fills set_wpts' first slot and w1 its
			// second.
			airport.set_wpts(w2, w1, w3, w4);
			
			//Arrival runway heading and x, y positions in the map in pixels
			arr_rwy = new Runway("24L",237,237);
			// A second runway with its own name and screen position, 16 pixels left of and 18
			// above the first.
			arr_rwy2 = new Runway("24R",237,237);
			arr_rwy.set_x(702);
			arr_rwy.set_y(483);
			arr_rwy2.set_x(686);
			arr_rwy2.set_y(465);
			
			//pref_origin can be 0,1,2 or 3
			pref_origin = 0;
			dual_runway = true;
			//Heading for each incoming aircraft in degrees and incoming altitude and selected speed for the arriving aircraft
			origin1 = new Waypoint("ORIG1", 150, 150, 0);
			heading1 = 120;
			origin2 = new Waypoint("ORIG1", 150, 700, 0);
			heading2 = 70;
			origin3 = new Waypoint("ORIG1", 1100, 700, 0);
			heading3 = 330;
			initial_alt = 14000;
			initial_spd = 270;

			// Eleven sectors. Their name strings run sector1 to sector11 in list order even though
			// the variable numbers do not.
			Sector sector1 = new Sector("sector1", 4100);
			Waypoint wpt1 = new Waypoint("wpt1",0,50,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt2",300,150,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt3",550,250,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt4",700,50,0);
			sector1.append_wpt(wpt1);
			sectors.clear();
			sectors.add(sector1);
			
			Sector sector2 = new Sector("sector2", 3500);
			Waypoint wpt2 = new Waypoint("wpt1",700,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt2",550,250,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",900,250,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",900,50,0);
			sector2.append_wpt(wpt2);
			sectors.add(sector2);
			
			Sector sector3 = new Sector("sector3", 2700);
			Waypoint wpt3 = new Waypoint("wpt1",900,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt2",900,300,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt3",width,300,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt4",width,50,0);
			sector3.append_wpt(wpt3);
			sectors.add(sector3);
			
			Sector sector4 = new Sector("sector4", 2900);
			Waypoint wpt4 = new Waypoint("wpt1",0,50,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt2",300,150,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt3",300,600,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt4", 0, 600,0);
			sector4.append_wpt(wpt4);
			sectors.add(sector4);
			
			// The sector named "sector5" covers the bottom-left block from x = 0 to 400 and from y
			// = 600 down to height.
			Sector sector10 = new Sector("sector5", 5700);
			Waypoint wpt10 = new Waypoint("wpt1", 0, 600,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt3", 400,600,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt4",400, height,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt4",0, height,0);
			sector10.append_wpt(wpt10);
			sectors.add(sector10);
			
			Sector sector9 = new Sector("sector6", 3300);
			Waypoint wpt9 = new Waypoint("wpt1",300,150,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt2",550,250,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt3",550,550,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt3",400,600,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt3",300,600,0);
			sector9.append_wpt(wpt9);
			sectors.add(sector9);
			
			Sector sector5 = new Sector("sector7", 6400);
			Waypoint wpt5 = new Waypoint("wpt1",400, 600,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt2",550, 550,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt2",700,600,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt3", 600, height,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt3",400, height,0);
			sector5.append_wpt(wpt5);
			sectors.add(sector5);
			
			Sector sector7 = new Sector("sector8", 2600);
			Waypoint wpt7 = new Waypoint("wpt1",550,250,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt2",900,250,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt3",900,300,0);
			sector7.append_wpt(wpt7);
			// Corners (841,550) and (799,666) are shared with the last two sectors, so the
			// boundary between them is a slanted line rather than a grid edge.
			wpt7 = new Waypoint("wpt5",841,550,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt4",799,666,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt5", 700,600,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt5", 550,550,0);
			sector7.append_wpt(wpt7);
			sectors.add(sector7);
			
			Sector sector6 = new Sector("sector9", 5400);
			Waypoint wpt6 = new Waypoint("wpt1", 700, 600,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt2", 1000, height,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt3",600, height,0);
			sector6.append_wpt(wpt6);
			sectors.add(sector6);
			
			Sector sector11 = new Sector("sector10", 2000);
			Waypoint wpt11 = new Waypoint("wpt1",900,300,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt2",width,300,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt3",width,550,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt4",841,550,0);
			sector11.append_wpt(wpt11);
			sectors.add(sector11);
			
			Sector sector12 = new Sector("sector11", 4200);
			Waypoint wpt12 = new Waypoint("wpt1",841,550,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt2",width,550,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt3",width,height,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt4",1000,height,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt4",799,666,0);
			sector12.append_wpt(wpt12);
			sectors.add(sector12);
		}
		//Munich initilization
		if(name.equals("MUNICH"))
		{
			airport = new Airport("MUNICH", 1500, 3);
			
			Waypoint w1 = new Waypoint("rokil", 320,200,84);
			Waypoint w2 = new Waypoint("landu", 1070,250,271);
			Waypoint w3 = new Waypoint("napsa", 1000,530,312);
			Waypoint w4 = new Waypoint("betos", 280,690,0);			
			
			airport.set_wpts(w1, w2, w3, w4);
			
			// Both runways get their own name and screen position, the second 16 pixels right of
			// and 18 below the first.
			arr_rwy = new Runway("08L",81,81);
			arr_rwy2 = new Runway("08R",81,81);
			arr_rwy.set_x(691);
			arr_rwy.set_y(375);
			arr_rwy2.set_x(707);
			arr_rwy2.set_y(393);
			pref_origin = 0;
			// The only scenario that turns on both dual_runway and transition.
			dual_runway = true;
			transition = true;
			// Entry points are fixed coordinates, not tied to width or height. Entry point 3 is
			// the one on the left, at x = 100.
			origin1 = new Waypoint("ORIG1", 1180,130,0);
			heading1 = 190;
			origin2 = new Waypoint("ORIG1", 1130,700,0);
			heading2 = 330;
			origin3 = new Waypoint("ORIG1", 100, 150,0);
			heading3 = 100;
			initial_alt = 15000;
			initial_spd = 270;

			// Twelve sectors whose names run sector1 to sector12 in list order; the top row starts
			// at y = 50, as in ELLINGTON.
			Sector sector1 = new Sector("sector1", 3600);
			Waypoint wpt1 = new Waypoint("wpt1",0,50,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt2",400,50,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt3",400,250,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt4",0,250,0);
			sector1.append_wpt(wpt1);
			sectors.clear();
			sectors.add(sector1);
			
			Sector sector2 = new Sector("sector2", 3400);
			Waypoint wpt2 = new Waypoint("wpt1",400,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt2",850,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",850,120,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",400,250,0);
			sector2.append_wpt(wpt2);
			sectors.add(sector2);
			
			Sector sector3 = new Sector("sector3", 4700);
			Waypoint wpt3 = new Waypoint("wpt1",850,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt2",width,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt3",width,450,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt4",1080,450,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt4",1080,300,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt4",850,300,0);
			sector3.append_wpt(wpt3);
			sectors.add(sector3);
			
			Sector sector4 = new Sector("sector4", 3000);
			Waypoint wpt4 = new Waypoint("wpt1",0,250,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt2",250,250,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt3",400,500,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt4",400, 650,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt4",0, 650,0);
			sector4.append_wpt(wpt4);
			sectors.add(sector4);
			
			// Sector5 has nine corners, more than any other sector built in this class. It threads
			// between its neighbours through shared points such as (850,120), (1000,300) and
			// (500,500).
			Sector sector5 = new Sector("sector5", 3300);
			Waypoint wpt5 = new Waypoint("wpt1",250,250,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt3",400,250,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",850,120,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",850,300,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",1000,300,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",1000,450,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",850,450,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",500, 500,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",400, 500,0);
			sector5.append_wpt(wpt5);
			sectors.add(sector5);
			
			// A small rectangle from x = 1000 to 1080 and y = 300 to 450. It sits in the notch of
			// the sector named "sector3" and is bounded on the left by sector5's corners.
			Sector sector6 = new Sector("sector6", 4000);
			Waypoint wpt6 = new Waypoint("wpt1", 1000,300,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt2",1080,300,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt3",1080,450,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt3",1000,450,0);
			sector6.append_wpt(wpt6);
			sectors.add(sector6);
			
			Sector sector7 = new Sector("sector7", 3700);
			Waypoint wpt7 = new Waypoint("wpt1",400, 500,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt2",500, 500,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt2",550,600,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt3",400, 600,0);
			sector7.append_wpt(wpt7);
			sectors.add(sector7);
			
			Sector sector8 = new Sector("sector8", 3400);
			Waypoint wpt8 = new Waypoint("wpt1",500, 500,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt2",850,450,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt3",850,600,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt5",550,600,0);
			sector8.append_wpt(wpt8);
			sectors.add(sector8);
			
			Sector sector9 = new Sector("sector9", 3600);
			Waypoint wpt9 = new Waypoint("wpt1",850,450,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt2",width,450,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt3",width,600,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt4",850,600,0);
			sector9.append_wpt(wpt9);
			sectors.add(sector9);
			
			Sector sector10 = new Sector("sector10", 4000);
			Waypoint wpt10 = new Waypoint("wpt1", 0,650,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt2", 400,650,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt3", 400, height,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt4",0, height,0);
			sector10.append_wpt(wpt10);
			sectors.add(sector10);
			
			Sector sector11 = new Sector("sector11", 5400);
			Waypoint wpt11 = new Waypoint("wpt1", 400, 600,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt2",550,600,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt3",550,height,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt4", 400, height,0);
			sector11.append_wpt(wpt11);
			sectors.add(sector11);
			
			Sector sector12 = new Sector("sector12", 5000);
			Waypoint wpt12 = new Waypoint("wpt1", 550, 600,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt2",width,600,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt3",width,height,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt4",550,height,0);
			sector12.append_wpt(wpt12);
			sectors.add(sector12);
		}
		//Nice initialization
		if(name.equals("NICE"))
		{
			airport = new Airport("NICE", 0, 3);
			
			Waypoint w1 = new Waypoint("kenim", 350,250,0);
			Waypoint w2 = new Waypoint("basip", 900, 200,0);
			Waypoint w3 = new Waypoint("rubit", 300, 530,0);
			Waypoint w4 = new Waypoint("inlov", 920, 700,0);			
			
			// The third and fourth waypoints are swapped in the call, so inlov takes the third
			// slot and rubit the fourth.
			airport.set_wpts(w1, w2, w4, w3);
			
			arr_rwy = new Runway("04L",43,43);
			arr_rwy2 = new Runway("04R",43,43);
			// The second runway lies 16 pixels right of and 18 below the first, the same spacing
			// as MUNICH.
			arr_rwy2.set_x(820);
			arr_rwy2.set_y(550);
			arr_rwy.set_x(804);
			arr_rwy.set_y(532);
			// The only scenario that sets a preferred entry point other than 0.
			pref_origin = 1;
			dual_runway = true;
			// Fixed entry points, not offsets from width and height.
			origin1 = new Waypoint("ORIG1", 130,150,0);
			heading1 = 120;
			origin2 = new Waypoint("ORIG1", 80,730,0);
			heading2 = 80;
			origin3 = new Waypoint("ORIG1", 1180, 150,0);
			heading3 = 240;
			initial_alt = 14000;
			initial_spd = 270;

			// Twelve sectors, named sector1 to sector12 in list order.
			Sector sector1 = new Sector("sector1", 12300);
			Waypoint wpt1 = new Waypoint("wpt1",0,50,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt2",550,50,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt3",550,200,0);
			sector1.append_wpt(wpt1);
			wpt1 = new Waypoint("wpt4",0,200,0);
			sector1.append_wpt(wpt1);
			sectors.clear();
			sectors.add(sector1);
			
			Sector sector2 = new Sector("sector2", 13100);
			Waypoint wpt2 = new Waypoint("wpt1",550,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt2",1120,50,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt3",1050,300,0);
			sector2.append_wpt(wpt2);
			wpt2 = new Waypoint("wpt4",550,200,0);
			sector2.append_wpt(wpt2);
			sectors.add(sector2);
			
			Sector sector3 = new Sector("sector3", 6600);
			Waypoint wpt3 = new Waypoint("wpt1",1120,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt2",width,50,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt3",width,300,0);
			sector3.append_wpt(wpt3);
			wpt3 = new Waypoint("wpt4",1050,300,0);
			sector3.append_wpt(wpt3);
			sectors.add(sector3);
			
			Sector sector4 = new Sector("sector4", 7000);
			Waypoint wpt4 = new Waypoint("wpt1",0,200,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt2",550,200,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt3",700,500,0);
			sector4.append_wpt(wpt4);
			wpt4 = new Waypoint("wpt4",0, 450,0);
			sector4.append_wpt(wpt4);
			sectors.add(sector4);
			
			Sector sector5 = new Sector("sector5", 5500);
			Waypoint wpt5 = new Waypoint("wpt1",550,200,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt2",1050,300,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt3",900, 400,0);
			sector5.append_wpt(wpt5);
			wpt5 = new Waypoint("wpt4",700, 500,0);
			sector5.append_wpt(wpt5);
			sectors.add(sector5);
			
			// The fifth corner, (900,400), also appears in sector5 and sector11, making it the
			// point where these three sectors meet.
			Sector sector6 = new Sector("sector6", 4200);
			Waypoint wpt6 = new Waypoint("wpt1", 1050,300,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt2",width,300,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt3",width,500,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt4",1000,500,0);
			sector6.append_wpt(wpt6);
			wpt6 = new Waypoint("wpt5", 900,400,0);
			sector6.append_wpt(wpt6);
			sectors.add(sector6);
			
			Sector sector7 = new Sector("sector7", 4000);
			Waypoint wpt7 = new Waypoint("wpt1",0,450,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt2",700,500,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt3", 550,600,0);
			sector7.append_wpt(wpt7);
			wpt7 = new Waypoint("wpt4",300,600,0);
			sector7.append_wpt(wpt7);
			sectors.add(sector7);
			
			Sector sector8 = new Sector("sector8", 5000);
			Waypoint wpt8 = new Waypoint("wpt1",0, 450,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt2",300,600,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt3",300,height,0);
			sector8.append_wpt(wpt8);
			wpt8 = new Waypoint("wpt4",0,height,0);
			sector8.append_wpt(wpt8);
			sectors.add(sector8);
			
			Sector sector9 = new Sector("sector9", 3000);
			Waypoint wpt9 = new Waypoint("wpt1",300, 600,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt2",550,600,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt3",700,700,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt4",600,height,0);
			sector9.append_wpt(wpt9);
			wpt9 = new Waypoint("wpt5",300, height,0);
			sector9.append_wpt(wpt9);
			sectors.add(sector9);
			
			Sector sector10 = new Sector("sector10", 2000);
			Waypoint wpt10 = new Waypoint("wpt1",550,600,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt2",700,500,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt3",800, 600,0);
			sector10.append_wpt(wpt10);
			wpt10 = new Waypoint("wpt4",700,700,0);
			sector10.append_wpt(wpt10);
			sectors.add(sector10);
			
			Sector sector11 = new Sector("sector11", 3000);
			Waypoint wpt11 = new Waypoint("wpt1",700,500,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt2",900,400,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt3",1000, 500,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt4",950,600,0);
			sector11.append_wpt(wpt11);
			wpt11 = new Waypoint("wpt5",800,600,0);
			sector11.append_wpt(wpt11);
			sectors.add(sector11);
			
			// The last sector has seven corners and closes the bottom-right area. It reuses
			// (1000,500), (width,500) and (600,height) from sector6, sector9 and sector11.
			Sector sector12 = new Sector("sector12", 1500);
			Waypoint wpt12 = new Waypoint("wpt1",800,600,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt2",950,600,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt3",1000, 500,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt4",width, 500, 0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt5",width,height,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt6",600,height,0);
			sector12.append_wpt(wpt12);
			wpt12 = new Waypoint("wpt7",700,700,0);
			sector12.append_wpt(wpt12);
			sectors.add(sector12);
		}
		
		// Runs after the branches because it reads arr_rwy. The first set call must therefore use
		// one of the eight exact names, or arr_rwy is still null here and the call throws a
		// NullPointerException.
		wind_update();
		// The upper wind starts from the first runway's track, and upper_wind_update then moves it
		// by a random step, so both winds begin near the runway track.
		upper_wind_dir = arr_rwy.get_track();
		upper_wind_speed = 20;
		upper_wind_update();
	}
	
	public String get_name()
	{
		return name;
	}
	
	public Airport get_airport()
	{
		return airport;
	}
	
	/**
	 * This getter and the next delegate to the airport, which is null until set matches a scenario
	 * name.
	 */
	public int get_elevation()
	{
		return airport.get_elevation();
	}
	
	public int get_app_angle()
	{
		return airport.get_app_angle();
	}
	//Update wind
	public void wind_update()
	{
		//Direction varies up to 17 degrees either side of the runway track, speed from 0 to 9 kn
		Random rand = new Random();
		// A fresh Random with no fixed seed is made on each call, so draws differ between runs.
		// nextInt(2) gives 0 or 1 with equal chance: 0 adds the offset and 1 subtracts it.
		int update = rand.nextInt(18);
		int plus = rand.nextInt(2);
		if(plus < 1)
		{
			wind_dir = arr_rwy.get_track() + update;
		}
		else
		{
			wind_dir = arr_rwy.get_track() - update;
		}
		
		// Clamped, not wrapped. A track of 10 minus 17 gives -7, which is stored as 1; 355 plus 17
		// gives 372, which is stored as 359. A result of exactly 0 or 360 passes through
		// unchanged.
		if(wind_dir < 0)
			wind_dir = 1;
		if(wind_dir > 360)
			wind_dir = 359;
		
		update = rand.nextInt(10);
		wind_speed = update;

	}
	
	public void upper_wind_update()
	{
		// A new Random on each call, as in wind_update. The step is applied to the current
		// upper_wind_dir, so the direction takes a random walk across calls instead of being
		// recentred on the runway.
		Random rand = new Random();
		//Upper wind direction changes by up to 9 degrees either way
		int update = rand.nextInt(10);
		// 0 adds the step and 1 subtracts it, each with equal chance; a step of 0 leaves the
		// direction unchanged either way.
		int plus = rand.nextInt(2);
		if(plus < 1)
		{
			upper_wind_dir = upper_wind_dir + update;
		}
		else
		{
			upper_wind_dir = upper_wind_dir - update;
		}
		// Same clamping as the surface wind: 5 minus 9 gives -4, stored as 1, and 356 plus 9 gives
		// 365, stored as 359. Later calls step from the clamped value.
		if(upper_wind_dir < 0)
			upper_wind_dir = 1;
		if(upper_wind_dir > 360)
			upper_wind_dir = 359;
		
		// The speed does not carry over from the last call: it is replaced by a fresh draw from 0
		// to 29.
		update = rand.nextInt(30);
		upper_wind_speed = update;
		if(update > upper_wind_speed + 5)
		{
			upper_wind_speed = upper_wind_speed + 5;
		}
		if(update < upper_wind_speed - 5)
		{
			upper_wind_speed = upper_wind_speed - 5;
		}
		
		if(upper_wind_speed > 30)
			upper_wind_speed = 30;
		if(upper_wind_speed < 0)
			upper_wind_speed = 3;
	}
	
	/**
	 * Wind values as left by the latest wind_update or upper_wind_update call, or by the setters
	 * below.
	 */
	public int get_wind_dir()
	{
		return wind_dir;
	}
	
	public int get_wind_speed()
	{
		return wind_speed;
	}
	
	public int get_upper_wind_dir()
	{
		return upper_wind_dir;
	}
	
	public int get_upper_wind_speed()
	{
		return upper_wind_speed;
	}
	//Get waypoints info
	public Waypoint get_wpt1()
	{
		// The four waypoint getters read from the airport, so they follow the order the scenario
		// passed to set_wpts and need set to have matched a scenario.
		return airport.get_wpt1();
	}

	public Waypoint get_wpt2()
	{
		return airport.get_wpt2();
	}

	public Waypoint get_wpt3()
	{
		return airport.get_wpt3();
	}

	public Waypoint get_wpt4()
	{
		return airport.get_wpt4();
	}
	
	public Waypoint get_origin1()
	{
		// Returns the stored Waypoint itself, so a caller that changes it changes this
		// environment's entry point.
		return origin1;
	}

	public Waypoint get_origin2()
	{
		return origin2;
	}
	
	public Waypoint get_origin3()
	{
		return origin3;
	}
	
	/**
	 * Entry heading N belongs with get_originN; both are fixed by the scenario branch unless
	 * replaced through the setters.
	 */
	public int get_heading1()
	{
		return heading1;
	}
	
	public int get_heading2()
	{
		return heading2;
	}
	public int get_heading3()
	{
		return heading3;
	}
	//More additional information for appropiate behaviour
	public int get_initial_alt()
	{
		return initial_alt;
	}
	
	public int get_initial_spd()
	{
		return initial_spd;
	}
	
	/**
	 * True only after set has picked RAGGED PEAK or MUNICH, unless setTransition changed it since.
	 */
	public boolean has_transition()
	{
		return transition;
	}
	
	/**
	 * Reads the same package-visible field that code in this package may also write directly.
	 */
	public int get_pref_origin()
	{
		return pref_origin;
	}
	
	public ArrayList<Sector> get_sectors()
	{
		// Returns the live list, so a caller holding it sees it emptied and refilled by a later
		// set call.
		return sectors;
	}
	
	public Runway get_runway()
	{
		// This runway's track also centres the surface wind and seeds the upper wind.
		return arr_rwy;
	}
	
	public Runway get_runway2()
	{
		// Always a separate object after set, even in single-runway scenarios, where it carries
		// the same name and constructor values as the first runway but no screen position from
		// set.
		return arr_rwy2;
	}
	
	public boolean get_dual_runway()
	{
		return dual_runway;
	}

	public void setName(String name)
	{
		// Changes only the stored name. It does not rebuild the airport, runways or sectors, and
		// the next set call overwrites it.
		this.name = name;
	}

	public void setAirport(Airport airport)
	{
		// Swapping the airport changes what get_elevation, get_app_angle and the waypoint getters
		// return, while runways, entry points and sectors stay as set built them.
		this.airport = airport;
	}

	public void setWind_speed(int wind_speed)
	{
		// Stored as given with no range check; the next wind_update replaces it.
		this.wind_speed = wind_speed;
	}

	public void setWind_dir(int wind_dir)
	{
		// Stored as given with no range check; the next wind_update derives the direction from the
		// runway track again and ignores this value.
		this.wind_dir = wind_dir;
	}

	public void setUpper_wind_speed(int upper_wind_speed)
	{
		// Replaced outright by the next upper_wind_update draw.
		this.upper_wind_speed = upper_wind_speed;
	}

	public void setUpper_wind_dir(int upper_wind_dir)
	{
		// Becomes the starting point for the next upper_wind_update step, which then applies the
		// usual clamping.
		this.upper_wind_dir = upper_wind_dir;
	}

	public void setArr_rwy(Runway arr_rwy)
	{
		// Replaces only the first runway. arr_rwy2 and the sectors stay, and the next wind_update
		// centres on the new runway's track.
		this.arr_rwy = arr_rwy;
	}

	public void setSectors(ArrayList<Sector> sectors)
	{
		// Keeps the passed list itself, so a later set call clears and refills the caller's list.
		this.sectors = sectors;
	}

	public void setWidth(int width)
	{
		// set assigns width from its own argument before using it, so a value stored here is
		// replaced on the next set call.
		this.width = width;
	}

	public void setHeight(int height)
	{
		// Like setWidth, replaced by the next set call, which also uses height to place entry
		// points and bottom sector corners.
		this.height = height;
	}

	public void setOrigin1(Waypoint origin1)
	{
		// Each entry-point and heading setter replaces one slot; set overwrites all six on its
		// next matched call.
		this.origin1 = origin1;
	}

	public void setOrigin2(Waypoint origin2)
	{
		this.origin2 = origin2;
	}

	public void setOrigin3(Waypoint origin3)
	{
		this.origin3 = origin3;
	}

	public void setHeading1(int heading1)
	{
		this.heading1 = heading1;
	}

	public void setHeading2(int heading2)
	{
		this.heading2 = heading2;
	}

	public void setHeading3(int heading3)
	{
		this.heading3 = heading3;
	}

	public void setInitial_alt(int initial_alt)
	{
		// Seen by callers of get_initial_alt until the next set call, which assigns the scenario's
		// own value.
		this.initial_alt = initial_alt;
	}

	public void setInitial_spd(int initial_spd)
	{
		this.initial_spd = initial_spd;
	}

	public void setTransition(boolean transition)
	{
		// Overrides the scenario flag until the next set, which resets it to false before a branch
		// may turn it on again.
		this.transition = transition;
	}

	public void setPref_origin(int pref_origin)
	{
		// Writes the same field that code in this package can also assign directly; set resets it
		// to 0 on each call.
		this.pref_origin = pref_origin;
	}
}
