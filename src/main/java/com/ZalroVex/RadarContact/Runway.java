/*
 * Stores a runway's designator, integer track and approach track, threshold coordinates and a
 * fractional track. Tracks change only through track_corr.
 */
package com.ZalroVex.RadarContact;

public class Runway
{
    private String desig;

    private int track;
    private int app_trk;
    private int thr_x;
    private int thr_y;

    private double exact_track;

    public Runway(String d, int t, int a_t)
    {
        desig = d;
        track = t;
        app_trk = a_t;
        // The exact track starts equal to the integer track until track_corr replaces it.
        exact_track = track;
    }

    public String get_desig()
    {
        return desig;
    }

    public int get_track()
    {
        return track;
    }

    public int get_app_track()
    {
        return app_trk;
    }

    public int get_x()
    {
        return thr_x;
    }

    public int get_y()
    {
        return thr_y;
    }

    public double get_exact_track()
    {
        return exact_track;
    }

    /**
     * Shifts both integer tracks by c, so c=2 turns 90 and 270 into 92 and 272; e is stored as
     * given, not derived from c.
     */
    public void track_corr(int c, double e)
    {
        app_trk += c;
        track += c;
        exact_track = e;
    }

    public void set_x(int x)
    {
        thr_x = x;
    }

    public void set_y(int y)
    {
        thr_y = y;
    }
}
