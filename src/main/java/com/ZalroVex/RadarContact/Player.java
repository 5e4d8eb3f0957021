/*
 * Holds a name and a high score, with no accessors.
 */
package com.ZalroVex.RadarContact;

public class Player {
	
	private String name; 
	private int highscore;
}
