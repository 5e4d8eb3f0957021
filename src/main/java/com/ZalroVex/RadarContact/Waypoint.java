package com.ZalroVex.RadarContact;

//this class describes a waypoint for aircraft to follow
public class Waypoint
{
	private String name;
	private float x_coord; // the x coordinate of the location in pixels
	private float y_coord; // the y coordinate of the location in pixels
	private int out_track; // the outbound track in degrees
	
	public Waypoint(String n,float x,float y,int out_trk)
	{	name=n;
		x_coord=x;
		y_coord=y;
		out_track=out_trk;
	}
	
	public String get_name() { return name; }
	/**
	 * Stored as floats and rounded to the nearest pixel on read, so 849.5 reads as 850.
	 */
	public int get_x() { return Math.round(x_coord); }
	public int get_y() { return Math.round(y_coord); }
	public int get_out_track() { return out_track; }
}
