/*
 * Groups a sector name, its minimum altitude and an ordered waypoint list that starts empty and
 * grows through append_wpt; get_waypoints returns that same live list.
 */
package com.ZalroVex.RadarContact;

import java.util.ArrayList;

public class Sector {
	private String name;
	private int min_alt;
	private ArrayList<Waypoint> waypoints;
	
	public Sector(String n, int min_altitude) {
		this.name = n;
		this.min_alt = min_altitude;
		this.waypoints = new ArrayList<Waypoint>();
	}
	
	public String get_name() { 
		return this.name;
	}
	
	public int get_min_alt() {
		return this.min_alt;
	}
	
	public ArrayList<Waypoint> get_waypoints() {
		return this.waypoints;
	}
	
	public void append_wpt(Waypoint w) {
		this.waypoints.add(w);
	}
}
