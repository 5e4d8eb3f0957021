/*
 * Builds one weather cell as a random walk of fragments on a 10-pixel grid, then moves those
 * fragments with the wind. The constructor records the walked extent and flags the cell as
 * stretched along x or y when one span exceeds the other by more than 30 percent. move shifts
 * every fragment along one axis by a tenth of the scale.
 */
package com.ZalroVex.RadarContact;

import java.util.ArrayList;
import java.util.Random;

public class WeatherCell
{	private ArrayList<WeatherFragment> fragments = new ArrayList<WeatherFragment>();
	private int size; // number of fragments in weather cell
	private boolean x_extend;
	private boolean y_extend;
	private float x_min;
	private float x_max;
	private float y_min;
	private float y_max;
	
	public WeatherCell(float init_x,float init_y)
	{	Random rand=new Random();
		boolean add=true;
		int  old_pos,new_pos,i;
		float new_x,new_y;
		WeatherFragment frag;
		
		x_extend=false;
		y_extend=false;
		x_min=5000;
		x_max=0;
		y_min=5000;
		y_max=0;
		
		// nextInt(90) gives 0 to 89, and values below 50 are raised to 50, so the walk takes 49 to
		// 88 steps.
		size=rand.nextInt(90);
		if(size<50)
			size=50;
		
		old_pos=0;
		new_pos=0;
		add=true;
		
		frag = new WeatherFragment(init_x,init_y);
		fragments.add(frag);
		new_x=init_x;
		new_y=init_y;
		
		for(i=1;i<size;i++)
		{	new_pos=rand.nextInt(8);
			
			// A step is skipped when it repeats or reverses the previous direction (opposite codes
			// sum to 7). On the first step old_pos is 0, so codes 0 and 7 are skipped.
			switch(new_pos)
			{	case 0://top left
					if (old_pos!=7 && old_pos!=0)
					{	new_x=new_x-10;
						new_y=new_y-10;
						add=true;
					}
					break;
				case 1://top center
					if (old_pos!=6 && old_pos!=1)
					{	new_y=new_y-10;
						add=true;
					}
					break;
				case 2://top right
					if (old_pos!=5 && old_pos!=2)
					{	new_x=new_x+10;
						new_y=new_y-10;
						add=true;
					}
					break;
				case 3://left
					if (old_pos!=4 && old_pos!=3)
					{	new_x=new_x-10;
						add=true;
					}
					break;
				case 4: //right
					if (old_pos!=3 && old_pos!=4)
					{	new_x=new_x+10;
						add=true;
					}
					break;
				case 5://bottom left
					if (old_pos!=2 && old_pos!=5)
					{	new_x=new_x-10;
						new_y=new_y+10;
						add=true;
					}
					break;
				case 6://bottom center
					if (old_pos!=1 && old_pos!=6)
					{	new_y=new_y+10;
						add=true;
					}
					break;
				case 7://bottom right
					if (old_pos!=0 && old_pos!=7)
					{	new_x=new_x+10;
						new_y=new_y+10;
						add=true;
					}
					break;
			}
			
			
			if(add)
			{	frag = new WeatherFragment(new_x,new_y);
				
				fragments.add(frag);
				// Bounds start at 5000 and 0 and cover only walked fragments, not the starting
				// one.
				if(new_x>x_max)
					x_max=new_x;
				if(new_x<x_min)
					x_min=new_x;
				if(new_y>y_max)
					y_max=new_y;
				if(new_y<y_min)
					y_min=new_y;
			}
			
			// old_pos updates even on a skipped step; e.g. left (3) followed by a skipped right
			// (4) then blocks the next left.
			old_pos=new_pos;
			add=false;
		}
		
		size=fragments.size();
		
		// For example, spans of 130 by 90 give 130 > 117, so x_extend is set. Neither flag is set
		// when the spans are within 30 percent of each other.
		if(Math.abs(x_max-x_min)>Math.abs(y_max-y_min)*1.3)
			x_extend=true;
		else
		{	if(Math.abs(y_max-y_min)>Math.abs(x_max-x_min)*1.3)
				y_extend=true;
		}
	}
	
	//This method updates a weather cell's location based on the
	//wind direction.
	public void move(int wind_dir,int p)
	{	int i;
		// This is integer division, so a scale below 10 pixels per mile gives a step of 0.
		// Directions 315-44 add the step to y, 45-134 subtract it from x, 135-224 subtract it from
		// y, and 225-314 add it to x. Values outside 0-360 move nothing.
		int step=p/10;
		
		if(wind_dir>=0 && wind_dir<45)
			for(i=0;i<fragments.size();i++)
				fragments.get(i).set_y(fragments.get(i).get_y()+step);
		if(wind_dir>=45 && wind_dir<90)
			for(i=0;i<fragments.size();i++)
				fragments.get(i).set_x(fragments.get(i).get_x()-step);
		if(wind_dir>=90 && wind_dir<135)
			for(i=0;i<fragments.size();i++)
				fragments.get(i).set_x(fragments.get(i).get_x()-step);
		if(wind_dir>=135 && wind_dir<180)
			for(i=0;i<fragments.size();i++)
				fragments.get(i).set_y(fragments.get(i).get_y()-step);
		if(wind_dir>=180 && wind_dir<225)
			for(i=0;i<fragments.size();i++)
				fragments.get(i).set_y(fragments.get(i).get_y()-step);
		if(wind_dir>=225 && wind_dir<270)
			for(i=0;i<fragments.size();i++)
				fragments.get(i).set_x(fragments.get(i).get_x()+step);
		if(wind_dir>=270 && wind_dir<315)
			for(i=0;i<fragments.size();i++)
				fragments.get(i).set_x(fragments.get(i).get_x()+step);
		if(wind_dir>=315 && wind_dir<=360)
			for(i=0;i<fragments.size();i++)
				fragments.get(i).set_y(fragments.get(i).get_y()+step);
	}
	
	public int get_size() { return size; }
	public ArrayList<WeatherFragment> get_fragments() { return fragments; }
	public boolean get_x_extend() { return x_extend; }
	public boolean get_y_extend() { return y_extend; }
	public float get_x_min() { return x_min;}
	public float get_x_max() { return x_max;}
	public float get_y_min() { return y_min;}
	public float get_y_max() { return y_max;}
	public void set_size(int s) { size=s; }
}
