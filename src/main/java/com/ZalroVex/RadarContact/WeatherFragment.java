package com.ZalroVex.RadarContact;

// this class describes a weather fragment, a single point of a weather cell
// on the screen
public class WeatherFragment
{	private float x; // x coordinate on screen in pixels
	private float y; // y coordinate on screen in pixels
	
	/**
	 * A mutable point, so a cell can shift its fragments in place when the wind moves it.
	 */
	public WeatherFragment(float init_x,float init_y)
	{
		x=init_x;
		y=init_y;
	}
	
	public float get_x() { return x; }
	public float get_y() { return y; }
	
	public void set_x(float x_c) { x=x_c; }
	public void set_y(float y_c) { y=y_c; }
}
