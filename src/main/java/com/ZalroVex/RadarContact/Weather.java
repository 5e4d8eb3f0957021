/*
 * Generates randomly placed weather cells and drifts them with the wind. set must run first: it
 * stores screen size, scale, wind and runway position. When active, it builds one to four
 * WeatherCell objects kept apart from each other and from the runway. move_cells then shifts every
 * cell on each call, and the remaining methods expose or replace the cell list.
 */
package com.ZalroVex.RadarContact;

import java.util.ArrayList;
import java.util.Random;

public class Weather
{	private boolean active;
	private ArrayList<WeatherCell> cells = new ArrayList<WeatherCell>();
	private int cell_number,width,height,pixels_per_mile,wind_dir,runway_x,runway_y;
	private boolean severe;
	
	public void set(boolean on,int w,int h,int ppm,int wd,boolean s,int r_x,int r_y,String env_name)
	{	Random rand;
		int i,j;
		float cell_x=1,cell_y=1;
		boolean far_enough,found,reduced_cells;
		float[] positions;
		WeatherCell wc;
		int break_counter,div,limit;
		
		active=on;
		width=w;
		height=h;
		pixels_per_mile=ppm;
		wind_dir=wd;
		severe=s;
		runway_x=r_x;
		runway_y=r_y;
		
		
		if(on)
		{	rand = new Random();
			cell_number=rand.nextInt(2)+1;
			if(severe)
				cell_number=rand.nextInt(2)+3;
			
			reduced_cells=false;
			cells.clear();
			
			positions = new float[cell_number*2];
			for(j=0;j<cell_number*2;j++)
				positions[j]=1;
			
			// Only even indices place a cell, so each pair of indices yields one cell, with its x
			// and y stored side by side in positions. Lowering cell_number below also shortens
			// this loop; e.g. going from 4 to 3 stops it before i=6.
			for(i=0;i<cell_number*2;i++)
			{	if(i%2==0)//evens are x coords on even loops
				{	far_enough=false;
					break_counter=0;
					while(!far_enough)
					{	break_counter=break_counter+1;
						//MUNI environments use a different horizontal offset
						div=4;
						if(env_name.contains("MUNI"))
							div=3;
						cell_x=(float)rand.nextInt(width/2)+width/div;
						cell_y=(float)rand.nextInt(height/2)+height/4;
						found=false;
						
						if(cell_x>width-350)
							cell_x=width-350;
						
						if(i<6)//don't start any near an existing cell
						{	for(j=0;j<cell_number*2;j++)
								if(j%2==0)
									if(Math.abs(cell_x-positions[j])<width/5)
										if(Math.abs(cell_y-positions[j+1])<height/5)
											found=true;
						}
						
						limit=20;
						if(env_name.contains("MUNI"))
							limit=30;
						// Rejects candidates within pixels_per_mile*limit of the runway on both
						// axes, which makes a square exclusion box.
						if((Math.abs(cell_x-runway_x) < (pixels_per_mile*limit)  &&
							Math.abs(cell_y-runway_y) < (pixels_per_mile*limit)) )
							found=true;
						
						// After 800 tries the last candidate is accepted anyway, and past 400
						// tries with more than three cells the target count drops by one.
						if(found==false || break_counter>800)
						{	far_enough=true;
							if(break_counter>400 && cell_number>3)
							{	cell_number=cell_number-1;
								reduced_cells=true;
							}
						}
					}
					
					if(i<6 || (i>5 && reduced_cells==false))
					{	wc = new WeatherCell(cell_x,cell_y);
						positions[i]=cell_x;
						positions[i+1]=cell_y;
						cells.add(wc);
						
					}
					
				}
			}
		}
	}
	
	public void move_cells()//this moves all cells with the wind
	{	int i;
		
		for(i=0;i<cells.size();i++)
			cells.get(i).move(wind_dir,pixels_per_mile);
	}
	
	public boolean get_active()
	{	return active;
	}
	
	public boolean get_severe()
	{	return severe;
	}
	
	public ArrayList<WeatherCell> get_cells()
	{	return cells;
	}
	
	public void set_active(boolean on)
	{	active=on;
	}
	
	public void set_severe(boolean s)
	{	severe=s;
	}
	
	public void set_cells(ArrayList<WeatherCell> wx_list)
	{	cells.clear();
		cells=wx_list;
	}
}
