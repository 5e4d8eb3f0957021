/*
 * Creates and tracks the traffic aircraft of a radar session. The constructor fills fixed tables:
 * two parallel lists of spoken airline names and written codes, two lists of aircraft types split
 * by a class value, and a map from each type to the airlines that may fly it. NewAircraft draws a
 * type, then an airline for that type, swaps the airline for some environments, builds a callsign,
 * and places the aircraft either as an arrival at one of three origin waypoints or as a departure
 * at a spot the caller gives, then stores it by callsign. set_origin must run before any arrival
 * is generated, and set_headings and set_pref_origin steer where arrivals appear; the other
 * methods look up, list, add and remove the stored aircraft.
 */
package com.ZalroVex.RadarContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/*--------------------------
|	TRAFFIC CLASS
|
|	Class used to handle traffic aircraft for user
--------------------------*/

public class TrafficDispatch {

	/**
	 * Arrival entry points for origin indices 0, 1 and 2; they stay null until set_origin supplies
	 * them.
	 */
	private Waypoint origin1, origin2, origin3;
	
	/**
	 * Pool of callsign letters; NewAircraft draws two indices in 0 to 25 for every aircraft, even
	 * when the chosen format uses one letter or none.
	 */
	private char[] letters    = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
	 							  'U', 'V', 'W', 'X', 'Y', 'Z'};
	
	// keep track of match frequency
	private int width, height, frequency, pixels_per_mile;
	
	// keep track of aircraft
	private HashMap<String, Aircraft> aircraft_list;
	
	// initial base speed and altitude for world
	private int initial_speed, initial_alt;
	
	/**
	 * Copied onto every new aircraft through set_wind.
	 */
	private int upper_wind_speed, upper_wind_dir;
	
	/**
	 * Inbound headings for origins 1, 2 and 3, all 360 until set_headings runs. last_origin holds
	 * the origin index (0 to 2) of the previous arrival, so the next random arrival can avoid it.
	 */
	private int heading3, heading2, heading1, last_origin;
	
	private int pref_origin; // preferred origin for spawn
	
	/**
	 * Given to every departure as its cleared altitude, while arrivals are cleared to initial_alt.
	 */
	private int dep_alt; // typical departure altitude for environment
	
	private String env_name;
	
	/**
	 * Entry i here pairs with entry i of iatas_temp, so both lists must keep the same order and
	 * length (42 each). Every airline named in do_types, or used as a replacement in NewAircraft,
	 * must appear here because its position is found with indexOf.
	 */
	private ArrayList<String> callsigns_temp;
	/**
	 * Written prefixes of the callsign, in the same order as callsigns_temp.
	 */
	private ArrayList<String> iatas_temp;
	/**
	 * Holds the same Type objects that key do_types, so the map lookup in NewAircraft finds the
	 * list for a drawn type.
	 */
	private ArrayList<Type> medium_types;
	private ArrayList<Type> heavy_types;
	/**
	 * A type put in medium_types or heavy_types must also have a list here, or NewAircraft gets no
	 * airline list for it.
	 */
	private HashMap<Type, ArrayList<String>> do_types; // airlines of certain type
	
	/**
	 * Arguments map in order to screen width and height, frequency, pixels per mile, arrival speed
	 * and altitude, upper wind speed and direction, departure altitude and environment name. The
	 * float frequency is rounded to the nearest int, so 118.7 becomes 119.
	 */
	public TrafficDispatch(int w, int h, float f, int ppm, int is, int ia, int ws, int wd, int da, String env_n) {
		width = w;
		height = h;
		frequency = Math.round(f);
		pixels_per_mile = ppm;
		aircraft_list = new HashMap<String, Aircraft>();
		initial_speed = is;
		initial_alt = ia;
		upper_wind_speed = ws;
		upper_wind_dir = wd;
		heading3 = 360;
		heading2 = 360;
		heading1 = 360;
		last_origin = 0;
		pref_origin = 0;
		dep_alt = da;
		env_name = env_n;
		callsigns_temp = new ArrayList<String>();
		iatas_temp = new ArrayList<String>();
		medium_types = new ArrayList<Type>();
		heavy_types = new ArrayList<Type>();
		do_types = new HashMap<Type,ArrayList<String>>();
		
		callsigns_temp.add("Lufthansa");
		callsigns_temp.add("Austrian");
		callsigns_temp.add("Speedbird");
		callsigns_temp.add("Air France");
		callsigns_temp.add("Iberia");
		callsigns_temp.add("Beeline");
		callsigns_temp.add("KLM");
		callsigns_temp.add("Emirates");
		callsigns_temp.add("Ryanair");
		callsigns_temp.add("Kestrel");
		callsigns_temp.add("Alitalia");
		callsigns_temp.add("Swiss");
		callsigns_temp.add("Intersky");
		callsigns_temp.add("Aegean");
		callsigns_temp.add("Air Berlin");
		callsigns_temp.add("Continental");
		callsigns_temp.add("American");
		callsigns_temp.add("Fedex");
		callsigns_temp.add("Aeroflot");
		callsigns_temp.add("Niki");
		callsigns_temp.add("Turkish");
		callsigns_temp.add("Qantas");
		callsigns_temp.add("Scandinavian");
		callsigns_temp.add("Jet Airways");
		callsigns_temp.add("Finnair");
		callsigns_temp.add("Midland");
		callsigns_temp.add("Tomson");
		callsigns_temp.add("Cargolux");
		callsigns_temp.add("Transavia");
		callsigns_temp.add("Easy");
		callsigns_temp.add("Shamrock");
		callsigns_temp.add("Etihad");
		callsigns_temp.add("Adria");
		callsigns_temp.add("Egyptair");
		callsigns_temp.add("Croatia");
		callsigns_temp.add("Malev");
		callsigns_temp.add("Jersey");
		callsigns_temp.add("LOT");
		callsigns_temp.add("Olympic");
		callsigns_temp.add("All Nippon");
		callsigns_temp.add("Japan Air");
        callsigns_temp.add("Air Canada");
		
		iatas_temp.add("DLH");
		iatas_temp.add("AUA");
		iatas_temp.add("BAW");
		iatas_temp.add("AFR");
		iatas_temp.add("IBE");
		iatas_temp.add("BEL");
		iatas_temp.add("KLM");
		iatas_temp.add("UAE");
		iatas_temp.add("RYR");
		iatas_temp.add("TCX");
		iatas_temp.add("AZA");
		iatas_temp.add("SWR");
		iatas_temp.add("ISK");
		iatas_temp.add("AEE");
		iatas_temp.add("BER");
		iatas_temp.add("COA");
		iatas_temp.add("AAL");
		iatas_temp.add("FDX");
		iatas_temp.add("AFL");
		iatas_temp.add("NLY");
		iatas_temp.add("THY");
		iatas_temp.add("QFA");
		iatas_temp.add("SAS");
		iatas_temp.add("JAI");
		iatas_temp.add("FIN");
		iatas_temp.add("BMA");
		iatas_temp.add("TOM");
		iatas_temp.add("CLX");
		iatas_temp.add("TRA");
		iatas_temp.add("EZY");
		iatas_temp.add("EIN");
		iatas_temp.add("ETD");
		iatas_temp.add("ADR");
		iatas_temp.add("MSR");
		iatas_temp.add("CTN");
		iatas_temp.add("MAH");
		iatas_temp.add("BEE");
		iatas_temp.add("LOT");
		iatas_temp.add("OAL");
		iatas_temp.add("ANA");
		iatas_temp.add("JAL");
        iatas_temp.add("ACA");
		
		// The second argument is 1 for every type later put in medium_types and 2 for every type
		// put in heavy_types.
		Type b736 = new Type("736", 1);
        Type b737 = new Type("737", 1);
        Type b738 = new Type("738", 1);
        Type a318 = new Type("318", 1);
        Type a319 = new Type("319", 1);
		Type a320 = new Type("320", 1);
        Type a321 = new Type("321", 1);
		Type a332 = new Type("332", 2);
        Type a333 = new Type("333", 2);
		Type a343 = new Type("343", 2);
		Type a344 = new Type("344", 2);
		Type b744 = new Type("744", 2);
		Type b748 = new Type("748", 2);
		Type b773 = new Type("773", 2);
        Type b763 = new Type("763", 2);
        Type dh8 = new Type("DH8", 1);
        Type a380 = new Type("380", 2);
        Type md82 = new Type("M82", 1); // MD82
        Type e190 = new Type("E19", 1); // embraer 190
        Type b753 = new Type("753", 2);
        Type b788 = new Type("788", 2);
		
		// Each type gets its own list; temp_list is pointed at a new list before it is filled
		// again, so no two types share one.
		ArrayList<String> temp_list = new ArrayList<String>();
		
		temp_list.add("Scandinavian");
		do_types.put(b736, temp_list);
		
		temp_list = new ArrayList<String>();
		temp_list.add("Scandinavian");
		temp_list.add("KLM");
		temp_list.add("Turkish");
		temp_list.add("Transavia");
		temp_list.add("Malev");
		do_types.put(b737, temp_list);
		
		ArrayList<String> temp_list1 = new ArrayList<String>();
		temp_list1.add("Scandinavian");
		temp_list1.add("Austrian");
		temp_list1.add("Ryanair");
		temp_list1.add("KLM");
		temp_list1.add("Air Berlin");
		temp_list1.add("Turkish");
		temp_list1.add("Jet Airways");
		temp_list1.add("Tomson");
		temp_list1.add("Transavia");
		temp_list1.add("Egyptair");
		temp_list1.add("Malev");
		do_types.put(b738, temp_list1);
		
		ArrayList<String> temp_list2 = new ArrayList<String>();
		temp_list2.add("Aegean");
		temp_list2.add("Speedbird");
		temp_list2.add("Air France");
		temp_list2.add("Beeline");
		temp_list2.add("Alitalia");
		temp_list2.add("Swiss");
		temp_list2.add("Turkish");
		do_types.put(a318, temp_list2);
		
		ArrayList<String> temp_list3 = new ArrayList<String>();
		temp_list3.add("Aegean");
		temp_list3.add("Speedbird");
		temp_list3.add("Air France");
		temp_list3.add("Beeline");
		temp_list3.add("Alitalia");
		temp_list3.add("Swiss");
		temp_list3.add("Turkish");
		temp_list3.add("Austrian");
		temp_list3.add("Beeline");
		temp_list3.add("Aeroflot");
		temp_list3.add("Air Berlin");
		temp_list3.add("Niki");
		temp_list3.add("Iberia");
		temp_list3.add("Scandinavian");
		temp_list3.add("Finnair");
		temp_list3.add("Midland");
		temp_list3.add("Easy");
		temp_list3.add("Shamrock");
		temp_list3.add("Etihad");
		temp_list3.add("Adria");
		temp_list3.add("Croatia");
		temp_list3.add("Olympic");
        temp_list3.add("Air Canada");
		do_types.put(a319, temp_list3);
		
		ArrayList<String> temp_list4 = new ArrayList<String>();
		temp_list4.add("Aegean");
		temp_list4.add("Speedbird");
		temp_list4.add("Air France");
		temp_list4.add("Beeline");
		temp_list4.add("Alitalia");
		temp_list4.add("Swiss");
		temp_list4.add("Turkish");
		temp_list4.add("Austrian");
		temp_list4.add("Aeroflot");
		temp_list4.add("Air Berlin");
		temp_list4.add("Beeline");
		temp_list4.add("Niki");
		temp_list4.add("Scandinavian");
		temp_list4.add("Kestrel");
		temp_list4.add("Iberia");
		temp_list4.add("Finnair");
		temp_list4.add("Midland");
		temp_list4.add("Easy");
		temp_list4.add("Shamrock");
		temp_list4.add("Etihad");
		temp_list4.add("Adria");
		temp_list4.add("Egyptair");
		temp_list4.add("Croatia");
		temp_list4.add("Olympic");
        temp_list4.add("Air Canada");
		do_types.put(a320, temp_list4);
		
		ArrayList<String> temp_list5 = new ArrayList<String>();
		temp_list5.add("Aegean");
		temp_list5.add("Speedbird");
		temp_list5.add("Air France");
		temp_list5.add("Beeline");
		temp_list5.add("Alitalia");
		temp_list5.add("Swiss");
		temp_list5.add("Turkish");
		temp_list5.add("Austrian");
		temp_list5.add("Iberia");
		temp_list5.add("Aeroflot");
		temp_list5.add("Air Berlin");
		temp_list5.add("Niki");
		temp_list5.add("Scandinavian");
		temp_list5.add("Kestrel");
		temp_list5.add("Finnair");
		temp_list5.add("Midland");
		temp_list5.add("Tomson");
		temp_list5.add("Shamrock");
		temp_list5.add("Etihad");
		temp_list5.add("Egyptair");
        temp_list5.add("Air Canada");
		do_types.put(a321, temp_list5);
		
		ArrayList<String> temp_list6 = new ArrayList<String>();
		temp_list6.add("Kestrel");
		temp_list6.add("Air France");
		temp_list6.add("Beeline");
		temp_list6.add("Alitalia");
		temp_list6.add("Swiss");
		temp_list6.add("Turkish");
		temp_list6.add("Air Berlin");
		temp_list6.add("Emirates");
		temp_list6.add("Jet Airways");
		temp_list6.add("Shamrock");
		temp_list6.add("Etihad");
		temp_list6.add("Egyptair");
		do_types.put(a332, temp_list6);
		
		ArrayList<String> temp_list7 = new ArrayList<String>();
		temp_list7.add("Kestrel");
		temp_list7.add("Air France");
		temp_list7.add("Iberia");
		temp_list7.add("Beeline");
		temp_list7.add("Alitalia");
		temp_list7.add("Swiss");
		temp_list7.add("Turkish");
		temp_list7.add("Beeline");
		temp_list7.add("Air Berlin");
		temp_list7.add("Scandinavian");
		temp_list7.add("Emirates");
		temp_list7.add("Qantas");
		temp_list7.add("Jet Airways");
		temp_list7.add("Shamrock");
		temp_list7.add("Etihad");
		temp_list7.add("Egyptair");
        temp_list7.add("Air Canada");
		do_types.put(a333, temp_list7);
		
		ArrayList<String> temp_list8 = new ArrayList<String>();
		temp_list8.add("Air France");
		temp_list8.add("Lufthansa");
		temp_list8.add("Alitalia");
		temp_list8.add("Swiss");
		temp_list8.add("Iberia");
		temp_list8.add("Turkish");
		temp_list8.add("Emirates");
		temp_list8.add("Finnair");
		do_types.put(a343, temp_list8);

		ArrayList<String> temp_list9 = new ArrayList<String>();
		temp_list9.add("Air France");
		temp_list9.add("Lufthansa");
		temp_list9.add("Alitalia");
		temp_list9.add("Swiss");
		temp_list9.add("Turkish");
		temp_list9.add("Emirates");
		do_types.put(a344, temp_list9);
		
		ArrayList<String> temp_list10 = new ArrayList<String>();
		temp_list10.add("American");
		temp_list10.add("Continental");
		temp_list10.add("Fedex");
		temp_list10.add("Kestrel");
		temp_list10.add("Speedbird");
		temp_list10.add("Finnair");
		do_types.put(b753, temp_list10);
		
		ArrayList<String> temp_list11 = new ArrayList<String>();
		temp_list11.add("Lufthansa");
		temp_list11.add("Speedbird");
		temp_list11.add("Air France");
		temp_list11.add("KLM");
		temp_list11.add("Qantas");
		temp_list11.add("Cargolux");
		do_types.put(b744, temp_list11);
		
		ArrayList<String> temp_list12 = new ArrayList<String>();
		temp_list12.add("Lufthansa");
		temp_list12.add("Speedbird");
		temp_list12.add("Cargolux");
		do_types.put(b748, temp_list12);
		
		ArrayList<String> temp_list13 = new ArrayList<String>();
		temp_list13.add("Emirates");
		temp_list13.add("Speedbird");
		temp_list13.add("Austrian");
		temp_list13.add("Scandinavian");
		temp_list13.add("Air France");
		temp_list13.add("American");
		temp_list13.add("Continental");
		temp_list13.add("Jet Airways");
		temp_list13.add("Etihad");
		temp_list13.add("Egyptair");
		temp_list13.add("All Nippon");
		temp_list13.add("Japan Air");
        temp_list13.add("Air Canada");
		do_types.put(b773, temp_list13);
		
		ArrayList<String> temp_list14 = new ArrayList<String>();
		temp_list14.add("American");
		temp_list14.add("Speedbird");
		temp_list14.add("Austrian");
		temp_list14.add("Kestrel");
		temp_list14.add("Alitalia");
		temp_list14.add("Continental");
		temp_list14.add("Tomson");
		temp_list14.add("LOT");
		temp_list14.add("All Nippon");
		temp_list14.add("Japan Air");
        temp_list14.add("Air Canada");
		do_types.put(b763, temp_list14);
		
		ArrayList<String> temp_list15 = new ArrayList<String>();
		temp_list15.add("Austrian");
		temp_list15.add("Air Berlin");
		temp_list15.add("Intersky");
		temp_list15.add("Croatia");
		temp_list15.add("Malev");
		temp_list15.add("Jersey");
		temp_list15.add("Olympic");
		do_types.put(dh8, temp_list15);
		
		ArrayList<String> temp_list16 = new ArrayList<String>();
		temp_list16.add("Lufthansa");
		temp_list16.add("Qantas");
		temp_list16.add("Emirates");
		temp_list16.add("Air France");
		do_types.put(a380, temp_list16);
		
		ArrayList<String> temp_list17 = new ArrayList<String>();
		temp_list17.add("Scandinavian");
		temp_list17.add("Alitalia");
		do_types.put(md82, temp_list17);
		
		ArrayList<String> temp_list18 = new ArrayList<String>();
		temp_list18.add("Niki");
		temp_list18.add("Lufthansa");
		temp_list18.add("Speedbird");
		temp_list18.add("KLM");
		temp_list18.add("Jersey");
		temp_list18.add("Finnair");
		temp_list18.add("LOT");
        temp_list18.add("Air Canada");
		do_types.put(e190, temp_list18);
		
		ArrayList<String> temp_list19 = new ArrayList<String>();
		temp_list19.add("All Nippon");
		temp_list19.add("Japan Air");
		temp_list19.add("LOT");
        temp_list19.add("Air Canada");
		do_types.put(b788, temp_list19);
		
		// Both class lists hold ten types, and NewAircraft picks within a class with
		// nextInt(size), giving each type in it the same chance.
		medium_types.add(b736); // 736
		medium_types.add(b737); // 737
		medium_types.add(b738); // 738
		medium_types.add(a318); // 318
		medium_types.add(a319); // 319
		medium_types.add(a320); // 320
		medium_types.add(a321); // 321
		medium_types.add(dh8);  // DH8
		medium_types.add(md82); // MD82
		medium_types.add(e190); // ERJ 190
		
		heavy_types.add(a332); // 332
		heavy_types.add(a333); // 333
		heavy_types.add(a343); // 343
		heavy_types.add(a344); // 344
		heavy_types.add(b744); // 744
		heavy_types.add(b748); // 748
		heavy_types.add(b773); // 773
		heavy_types.add(b763); // 763
        heavy_types.add(a380); // 380
        heavy_types.add(b788); // B787
		
	}
	
	// Generate a new aircraft inbound or outbound
    public Aircraft NewAircraft(int orig_spec, boolean dep, int r_x, int r_y, int init_hdg) {
		
		Random rand = new Random(); // random generator for various tables
		
		int letter = rand.nextInt(letters.length);
		int letter2 = rand.nextInt(letters.length);
		
		Type t;
		// Draws 0 to 99: values below 75 (three in four) pick a medium type, the rest a heavy one.
		// An environment name containing INNSBRUCK forces the medium branch whatever the draw.
		int type_select = rand.nextInt(100);
		// only medium type permitted
		if (type_select < 75 || env_name.contains("INNSBRUCK")) {
			int type_temp = rand.nextInt(medium_types.size());
			t = medium_types.get(type_temp);
		}
		// heavy type
		else {
			int type_temp = rand.nextInt(heavy_types.size());
			t = heavy_types.get(type_temp);
		}
		// The airline is drawn from the list for the chosen type, so before the environment swaps
		// below it always fits the type.
		ArrayList<String> t_list = do_types.get(t);
		int t_select = rand.nextInt(t_list.size());
		String airline_name = t_list.get(t_select);
		
		// In this environment the listed airlines are swapped for one of three others, each with
		// one chance in three. The test uses contains, so part of a name is enough to match.
		if ( env_name.contains("INNSBRUCK") && (airline_name.contains("Etihad") || airline_name.contains("Emirates") || airline_name.contains("Jet Airways") || airline_name.contains("Egyptair") || airline_name.contains("Turkish")) ) {
			int select = rand.nextInt(3);
			if (select < 1) airline_name = "Austrian";
			if (select == 1) airline_name = "Lufthansa";
			if (select > 1) airline_name = "Tomson";
		}
		
		if ( env_name.contains("MONTRE") && (airline_name.contains("Beeline") || airline_name.contains("Intersky") || airline_name.contains("Niki") || airline_name.contains("Air Berlin") ||
								airline_name.contains("Midland") || airline_name.contains("Adria") || airline_name.contains("Croatia") || airline_name.contains("Jersey") ||
                                airline_name.contains("Kestrel") || airline_name.contains("Ryanair") || airline_name.contains("Easy")) ) {
			// Here select values 0 and 1 give the same name, so that replacement comes two times
			// in three and the other one time in three.
			int select = rand.nextInt(3);
			if (select < 1) airline_name = "Air Canada";
			if (select == 1) airline_name = "Air Canada";
			if (select > 1) airline_name = "American";
		}
		
		if ( env_name.contains("NICE") && (airline_name.contains("Qantas") || airline_name.contains("All Nippon") || airline_name.contains("Japan Air") || airline_name.contains("Continental") ||
										   airline_name.contains("Air Canada")) ) {
			// Same three-way swap for a third environment, with three distinct replacements.
			int select = rand.nextInt(3);
			if (select < 1) airline_name = "Air France";
			if (select == 1) airline_name = "Lufthansa";
			if (select > 1) airline_name = "Alitalia";
		}
		
		// index of the airline in the callsign and code lists
		int airline = callsigns_temp.indexOf(airline_name);
		
		// language
		String language = "english";
		
		// Lowercased only for the language test; the list index was already found with the
		// original spelling. The checks run in order and a later match overwrites an earlier one,
		// and a name that matches none stays english.
		airline_name = airline_name.toLowerCase();
		
		if (airline_name.contains("france")) language = "french";
		if (airline_name.contains("berlin") || airline_name.contains("hansa") ||
			airline_name.contains("austrian") || airline_name.contains("swiss") || airline_name.contains("intersky") || airline_name.contains("niki")) language = "german";
		if (airline_name.contains("italia") || airline_name.contains("adria")) language = "italian";
		if (airline_name.contains("american") || airline_name.contains("canada") || airline_name.contains("fedex") || airline_name.contains("continental")) language = "us";
		if (airline_name.contains("speedbird") || airline_name.contains("ryanair") || airline_name.contains("kestrel") || airline_name.contains("shamrock") ||
									airline_name.contains("midland") || airline_name.contains("easy") ) language = "uk";
		
		// generate callsign
		// 0-4 code, 1 number, 2 letters
		// 5-8 code, 1-2 numbers, 1 letter
		// 9 code, 1-3 numbers
		int select = rand.nextInt(10);
		// Three callsign formats follow: select 0 to 4 (half of spawns) gives one digit and two
		// letters, 5 to 8 (four in ten) one or two digits and a letter, 9 one to three digits. The
		// branches cover every value nextInt(10) can return, so each string is replaced.
		String callsign = "ERROR";
		String callsign_suffix = "ERROR";
		String readback_callsign = "ERROR";
		int temp = 0;
		// 1 number + 2 letters
		if (select < 5) {
			// nextInt(9) + 1 yields 1 to 9. With temp 7 and letter indices 0 and 1 the suffix is
			// "7AB", the written callsign is the airline code followed by "7AB", and the readback
			// is the upper-case spoken name, a space and "7AB".
			temp = rand.nextInt(9) + 1;
			if (temp == 0) temp = 1;
			callsign = iatas_temp.get(airline) + temp + letters[letter] + letters[letter2];
			callsign_suffix = "" + temp + letters[letter] + letters[letter2];
			readback_callsign = callsigns_temp.get(airline).toUpperCase() + " " + temp + letters[letter] + letters[letter2];
		}
		// up to 2 numbers + 1 letter
		if (select > 4 && select < 9) {
			// Yields 1 to 99, so temp 42 with letter index 2 gives the suffix "42C".
			temp = rand.nextInt(99) + 1;
			callsign = iatas_temp.get(airline) + temp + letters[letter];
			callsign_suffix = "" + temp + letters[letter];
			readback_callsign = callsigns_temp.get(airline).toUpperCase() + " " + temp + letters[letter];
		}
		// up to 3 numbers
		if ( select > 8 ) {
			// Yields 1 to 999 with no letters.
			temp = rand.nextInt(999) + 1;
			callsign = iatas_temp.get(airline) + temp;
			callsign_suffix = "" + temp;
			readback_callsign = callsigns_temp.get(airline).toUpperCase() + " " + temp;
		}
		
		int x, y, hdg, alt, spd;
		
		if ( !dep ) {
			// Draws 0 to 7: 0 to 3 keep the preferred origin (half of arrivals), 4 and 5 take the
			// next origin and 6 and 7 the one after, wrapping with % 3, which expects pref_origin
			// in 0 to 2.
			int orig = rand.nextInt(8); // random function to generate aircraft from designated current origin
			int origin = 0;
			// 50% use primary origin
			if (orig < 4) origin = pref_origin;
			// 50% chance to use secondary ones instead
			if (orig == 4 || orig == 5) origin = (pref_origin + 1) % 3;
			if (orig > 5) origin = (pref_origin + 2) % 3;
			// Moves off the origin used by the previous arrival. Example: pref_origin 0,
			// last_origin 0 and orig 2 give origin 0, which becomes 1. This runs before the
			// override below, so a forced origin is not moved.
			if (origin == last_origin) origin = (origin + 1) % 3; // time separation checker
			// A positive orig_spec picks the origin directly, counted from 1, so 3 means index 2;
			// zero or less keeps the random choice.
			if (orig_spec > 0) origin = orig_spec - 1;
			// Recorded for forced origins too, so the next random arrival steers away from it.
			last_origin = origin;
			// The three branches below cover every int value of origin (below 1, equal to 1, above
			// 1), so these defaults are always replaced; an orig_spec above 3 lands on origin 3.
			x = 720; y = 550; hdg = 260;
			if (origin < 1) {
				x = origin1.get_x(); y = origin1.get_y(); hdg = heading1;
			}
			if (origin == 1) {
				x = origin2.get_x(); y = origin2.get_y(); hdg = heading2;
			}
			if (origin > 1) {
				x = origin3.get_x(); y = origin3.get_y(); hdg = heading3;
			}
			// Arrivals start at the configured altitude and speed, flying the heading set for
			// their origin.
			alt = initial_alt;
			spd = initial_speed;
		}
		else {
			// Departures start at the caller's position and heading, at 500 feet and speed 180.
			x = r_x;
			y = r_y;
			hdg = init_hdg;
			alt = 500; // a few hundred feet
			spd = 180;
		}
		
		// The callsign passed here is also the key under which the aircraft is stored below.
		Aircraft ac = new Aircraft(callsign, 1, alt, hdg, spd, 0, x, y, frequency, pixels_per_mile, readback_callsign, t, language, callsign_suffix);
		
		if (!dep) {
			// The fallback is written back into the field after the aircraft was built, so an
			// arrival created while initial_alt is under 1000 starts at that low value but is
			// cleared to 15000, and every later arrival both starts and is cleared at 15000.
			if (initial_alt < 1000) initial_alt = 15000; // fallback cleared altitude
			ac.set_cleared_alt(initial_alt);
		}
		else {
			// Departures are flagged and cleared to dep_alt at 250 instead of to the arrival
			// altitude.
			ac.set_departure(true);
			ac.set_init_dep(true);
			ac.set_cleared_alt(dep_alt);
			ac.set_cleared_spd(250);
		}
		
		ac.set_wind(upper_wind_speed, upper_wind_dir);
		
		// pick a random range to trigger emergency
		int emrg_limit = rand.nextInt(995);
		// The test passes only when emrg_rand lands on one of the five values just above
		// emrg_limit; with emrg_limit 400, values 401 to 405 trigger. Since emrg_limit is at most
		// 994 the window always fits under 1000, giving each arrival five chances in 1000, and
		// departures never trigger.
		int emrg_rand = rand.nextInt(1000); // out of 1000
		// will trigger emergency if not departure
		if (emrg_rand > emrg_limit && emrg_rand < (emrg_limit + 6) && !dep) {
			ac.set_emrg_trigger(true);
			int emrg_time = rand.nextInt(120) + 60; // 60 to 179
			ac.set_emrg_limit(emrg_time);
		}

        // The map holds one aircraft per callsign, so a repeated random callsign replaces the
        // aircraft already stored under it.
        aircraft_list.put(callsign, ac);
		return ac;
	}
	
	
	/**
	 * Removing a callsign that is not stored leaves the map unchanged.
	 */
	public void remove_aircraft(String callsign) {
		aircraft_list.remove(callsign);
	}
	
	
	public void add_aircraft(Aircraft ac) {
		// Keyed by the aircraft's own callsign, replacing any aircraft already stored under that
		// key.
		aircraft_list.put(ac.get_callsign(),ac);
	}
	
	
	/**
	 * Sets the three arrival spawn points in order; NewAircraft reads their coordinates for origin
	 * indices 0, 1 and 2.
	 */
	public void set_origin(Waypoint w1, Waypoint w2, Waypoint w3) {
		origin1 = w1;
		origin2 = w2;
		origin3 = w3;
	}
	
	
	/**
	 * Headings paired in order with the origins given to set_origin.
	 */
	public void set_headings(int h1, int h2, int h3) {
		heading1 = h1;
		heading2 = h2;
		heading3 = h3;
	}
	
	
	public void set_pref_origin(int p) {
		// Origin index, 0 to 2, that NewAircraft favours for half of its random arrivals.
		pref_origin = p;
	}
	
	
	public Aircraft GetAircraft(String callsign) {
		// Returns null when no aircraft is stored under that callsign.
		return aircraft_list.get(callsign);
	}
	
	
	public ArrayList<Aircraft> GetAllAircraft() {
		// Builds a fresh list on each call, so callers can change it without touching the stored
		// map; its order follows the map, not the order of creation.
		ArrayList<Aircraft> ac_list = new ArrayList<Aircraft>();
		for (Aircraft ac : aircraft_list.values())
			ac_list.add(ac);
		return ac_list;
	}
	
	
	public boolean aircraft_exists(String callsign) {
        return aircraft_list.containsKey(callsign);
    }
	
	public void clear_callsigns() {
		// Empties only the spoken-name list; the codes and the type-to-airline map keep their
		// entries.
		callsigns_temp.clear();
	}
	
	public void clear_targets() {
		// Drops every tracked aircraft; the tables, origins, headings and last_origin stay as they
		// are.
		aircraft_list.clear();
	}
	
}
