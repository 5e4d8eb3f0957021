/*
 * Holds the fixed route network for two arrival areas. It keeps a successor map that chains
 * waypoint names into routes, and a list of Waypoint objects with pixel positions and outbound
 * tracks. Callers step along a route by passing the current waypoint name to get_next_wpt, which
 * looks up the successor name and resolves it through get_wpt. A route ends when the successor is
 * "NONE" or the name is unknown. Both cases come back as a placeholder waypoint named "NONE" at
 * 0,0 with track 0.
 */
package com.ZalroVex.RadarContact;

import java.util.ArrayList;
import java.util.HashMap;

public class Transition
{	private ArrayList<Waypoint> waypoint_list = new ArrayList<Waypoint>();
	// maps a waypoint name to the name of the waypoint that follows it
	private HashMap<String,String> wpt_succ_list = new HashMap<String,String>();
	
	public Transition()
	{	//RP Transitions
		//Arrivals
		wpt_succ_list.put("lions", "RP603");
		wpt_succ_list.put("baldy", "RP606");
		wpt_succ_list.put("eagle", "RP600");
		wpt_succ_list.put("RP600", "RP601");
		wpt_succ_list.put("RP601", "RP602");
		wpt_succ_list.put("RP602", "RP609");
		wpt_succ_list.put("RP603", "RP604");
		wpt_succ_list.put("RP604", "RP605");
		wpt_succ_list.put("RP605", "RP608");
		wpt_succ_list.put("RP606", "RP607");
		wpt_succ_list.put("RP607", "RP608");
		//Continued
		wpt_succ_list.put("RP608", "RP609");
		
		
		wpt_succ_list.put("RP609","NONE");
		
		//Waypoints (pixels)
		Waypoint temp = new Waypoint("RP600",850,719,270);
		waypoint_list.add(temp);
		temp = new Waypoint("RP601",700,719,270);
		waypoint_list.add(temp);
		temp = new Waypoint("RP602",560,719,360);
		waypoint_list.add(temp);
		temp = new Waypoint("RP603",980,426,270);
		waypoint_list.add(temp);
		temp = new Waypoint("RP604",850,426,270);
		waypoint_list.add(temp);
		temp = new Waypoint("RP605",700,426,270);
		waypoint_list.add(temp);
		temp = new Waypoint("RP606",240,426,90);
		waypoint_list.add(temp);
		temp = new Waypoint("RP607",400,426,90);
		waypoint_list.add(temp);
		temp = new Waypoint("RP608",560,426,180);
		waypoint_list.add(temp);
		temp = new Waypoint("RP609",560,579,0);
		waypoint_list.add(temp);
		
		//DM waypoints
		temp = new Waypoint("DM400",950,250,261);
		waypoint_list.add(temp);
		temp = new Waypoint("DM401",800,274,261);
		waypoint_list.add(temp);
		temp = new Waypoint("DM402",600,306,261);
		waypoint_list.add(temp);
		temp = new Waypoint("DM403",400,338,261);
		waypoint_list.add(temp);
		temp = new Waypoint("DM404",460,186,81);
		waypoint_list.add(temp);
		temp = new Waypoint("DM405",784,135,173);
		waypoint_list.add(temp);
		temp = new Waypoint("DM406",850,465,261);
		waypoint_list.add(temp);
		temp = new Waypoint("DM407",700,489,261);
		waypoint_list.add(temp);
		temp = new Waypoint("DM408",500,521,261);
		waypoint_list.add(temp);
		temp = new Waypoint("DM409",300,553,261);
		waypoint_list.add(temp);
		
		//DM transitions
		//NAPSA
		wpt_succ_list.put("napsa", "DM406");
		//ROKIL
		wpt_succ_list.put("rokil", "DM404");
		//LANDU
		wpt_succ_list.put("landu", "DM400");
		
		wpt_succ_list.put("DM400","DM401");
		wpt_succ_list.put("DM401","DM402");
		wpt_succ_list.put("DM402","DM403");
		wpt_succ_list.put("DM403","NONE");
		wpt_succ_list.put("DM404","DM405");
		// DM404 and DM405 feed back into DM401, so the rokil route merges with the landu route
		// from there.
		wpt_succ_list.put("DM405","DM401");
		wpt_succ_list.put("DM406","DM407");
		wpt_succ_list.put("DM407","DM408");
		wpt_succ_list.put("DM408","DM409");
		wpt_succ_list.put("DM409","NONE");
	}
	
	public Waypoint get_next_wpt(String wpt_name)
	{	
		// This map lookup is case-sensitive, unlike get_wpt. An unmapped name gives null, which
		// get_wpt turns into the placeholder because equalsIgnoreCase(null) is false.
		String next = wpt_succ_list.get(wpt_name);
		return get_wpt(next);
	}
	
	public Waypoint get_wpt(String name)
	{	int i;
		Waypoint temp;
		String wpt_name;
		
		for(i=0;i<waypoint_list.size();i++)
		{	temp = waypoint_list.get(i);
			wpt_name = temp.get_name();
			if(wpt_name.equalsIgnoreCase(name))
				return temp;
		}
		
		temp = new Waypoint("NONE",0,0,0);
		
		return temp;
	}
}
