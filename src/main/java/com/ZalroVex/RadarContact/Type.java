package com.ZalroVex.RadarContact;

// this class describes a named type and its category
public class Type
{	private String name;
	private int category;
	
	/**
	 * Name and category are set once here and never change.
	 */
	public Type(String n,int cat)
	{	name=n;
		category=cat;
	}
	
	public String get_name() { return name; }
	public int get_cat() { return category; }
}
