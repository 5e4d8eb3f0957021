/*
 * Holds an airport's name, elevation and approach angle, fixed by the constructor, plus four
 * waypoints that stay null until set_wpts is called; getters expose every value.
 */
package com.ZalroVex.RadarContact;

public class Airport {

	private String name; // Airport name
	private int elevation; // Airport elevation
	private int app_angle; // Approach angle
	private Waypoint wpt1;
	private Waypoint wpt2;
	private Waypoint wpt3;
	private Waypoint wpt4;
	
	public Airport(String n, int e, int a) {
		name = n;
		elevation = e;
		app_angle = a;
	}
	
	//Getter and setter
	
	public String get_name() { return name; }
	public Waypoint get_wpt1() { return wpt1; }
	public Waypoint get_wpt2() { return wpt2; }
	public Waypoint get_wpt3() { return wpt3; }
	public Waypoint get_wpt4() { return wpt4; }
	public int get_elevation() { return elevation; }
	public int get_app_angle() { return app_angle; }
	
	/**
	 * Replaces all four waypoints in one call, so a null argument clears that slot.
	 */
	public void set_wpts(Waypoint w1, Waypoint w2, Waypoint w3, Waypoint w4) {
		wpt1 = w1;
		wpt2 = w2;
		wpt3 = w3;
		wpt4 = w4;
	}
}
