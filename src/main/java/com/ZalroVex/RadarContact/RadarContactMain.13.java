package com.ZalroVex.RadarContact;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import com.badlogic.gdx.math.Vector2;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

/**
 * Game activity that draws the radar scene: sectors, runways, ILS areas, range rings and weather.
 */
public class RadarContactMain extends SimpleBaseGameActivity implements IAccelerationListener, ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ButtonSprite.OnClickListener, PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener{

	private static int CAMERA_WIDTH = 1280;
	private static int CAMERA_HEIGHT = 800;
	private static int PIXELS_PER_MILE = 1;

	private Scene main_scene;
	private Entity wx_back, back;
	
	private ArrayList<Line> env_line_list;
	private ArrayList<Rectangle> cell_list;
	private HashMap<WeatherFragment, WeatherCell> fragment_list;
	private HashMap<Rectangle, WeatherCell> fragment_cell_list;

	private Environment env;
	private Weather weather;

    private SpritePool pool;

	private Font data_font, alt_font;

    private Color sector_color, weather_color, weather_color_light;

    private int threshold_x, threshold_y, threshold2_x, threshold2_y;
	
	private float[] inner_ils_area, outer_ils_area, inner_ils_area2, outer_ils_area2;

	private TiledTextureRegion text_region_circle;



    /**
     * Holds the activity weakly so a queued message does not keep it reachable.
     */
    static class MessageHandler extends Handler{
        private final WeakReference<RadarContactMain> outer;

        MessageHandler(RadarContactMain outer){
            this.outer = new WeakReference<RadarContactMain>(outer);
        }


    }

    /**
     * Builds all static scene graphics from env and weather, and fills the ILS area corner arrays
     * and thresholds as a side effect.
     */
    public void draw_environment(){
        ArrayList<Sector> sector_list;
        Waypoint wpt;
        int dir, p_length, p_length2, r_length, ext_length, r_x,r_y, x_offset, y_offset, x_offset2, y_offset2;
        int avg_x, avg_c_x, avg_y, avg_c_y;
        long trk_correction;
        double sin, cos;
        float x_length, y_length, x_length_inner, y_length_inner;
        float x2,y2, p_trk, trk, f, f1;
        double exact_track, diff;
        int i, j, limit;

        sector_list = new ArrayList<Sector>();

        avg_x = 0;
        avg_y = 0;
        Sector sect = new Sector("sector1", 1000);
        wpt = new Waypoint("wpt1", 0,0, 0);
        Waypoint wpt1 = new Waypoint("wpt2", 0,0, 0);
        sector_list = env.get_sectors();
        Text elev, alt;

        String value = "ELEV " + env.get_elevation();
        elev = pool.get_env_text(1090, 770, alt_font, value, getVertexBufferObjectManager());

        // Moves shorter numbers right to keep the label right-aligned. Values below 10 pass both
        // tests, and the later position wins.
        if (env.get_elevation()<1000)
            elev.setPosition(1110,770);
        if (env.get_elevation()<10)
            elev.setPosition(1150,770);

        // Pooled entities may already be in the scene; attaching an entity that has a parent fails
        // in AndEngine.
        if (elev.hasParent() == false)
            main_scene.attachChild(elev);

        //Grafica Sectoare + Altitudine Minima
        for (i=0; i<sector_list.size(); i++){

            sect = sector_list.get(i);
            ArrayList<Waypoint> wpt_list = sect.get_waypoints();
            Vector2[] vert_list = new Vector2[wpt_list.size()];
            for (j=0; j<wpt_list.size(); j++){
                wpt = wpt_list.get(j);
                Vector2 vert = new Vector2(wpt.get_x(), wpt.get_y());
                avg_x += wpt.get_x();
                avg_y += wpt.get_y();
                vert_list[j] = vert;

                if (j < wpt_list.size()-1){
                    wpt1 = wpt_list.get(j+1);
                    Line l = pool.get_env_line(wpt.get_x(), wpt.get_y(), wpt1.get_x(), wpt1.get_y(), 1, getVertexBufferObjectManager());
                    l.setColor(sector_color);
                    env_line_list.add(l);

                    if (l.hasParent() == false)
                        main_scene.attachChild(l);

                }
            }
            // Integer averages place the minimum-altitude label. Waypoints (0,0), (10,0), (10,10),
            // (0,10) give (5,5). Each sector needs at least one waypoint, or this divides by zero
            // and get(0) fails.
            avg_x /= wpt_list.size();
            avg_y /= wpt_list.size();
            wpt = wpt_list.get(0);
            // Closing edge from the last waypoint, still held in wpt1, back to the first.
            Line l = pool.get_env_line(wpt1.get_x(), wpt1.get_y(), wpt.get_x(), wpt.get_y(), 1, getVertexBufferObjectManager());
            l.setColor(sector_color);
            env_line_list.add(l);

            // Shown in hundreds of feet with truncation: 3550 becomes "35".
            String str = Integer.toString(sect.get_min_alt() / 100);
            alt = pool.get_env_text(avg_x, avg_y, alt_font, str, getVertexBufferObjectManager());
            if (l.hasParent() == false)
                main_scene.attachChild(l);
            if(alt.hasParent() == false)
                main_scene.attachChild(alt);
            // Sums are reset because they accumulate across sectors.
            avg_x = 0;
            avg_y = 0;
        }

        //Grafica Radiale si Margini verticale ILS


        r_x = env.get_runway().get_x();
        r_y = env.get_runway().get_y();
        dir = env.get_runway().get_track();


        r_length = 2 * PIXELS_PER_MILE;
        ext_length = 1 * PIXELS_PER_MILE;
        p_length = 10 * PIXELS_PER_MILE;
        p_length2 = 2 * PIXELS_PER_MILE;

        inner_ils_area[0] = r_x;
        inner_ils_area[1] = r_y;

        // Converts a compass heading to a screen angle counted from +x. dir 90 gives 360 (offsets
        // (2, 0), pointing right). dir 0 gives 90 (offsets (0, 2), and y is subtracted below
        // because screen y grows downward).
        trk = (dir - 90  + 360) % 360;

        trk = 360 - trk;


        cos = Math.cos(Math.toRadians(trk));
        sin = Math.sin(Math.toRadians(trk));

        x_length = (float) (r_length * cos);
        y_length = (float) (r_length * sin);

        x_offset = Math.round(x_length);
        y_offset = Math.round(y_length);


        // Angle of the runway line actually drawn, after rounding its end to whole pixels. With
        // dir 30, trk is 60, offsets are (1, 2) and this is atan(2/1) = 63.43 degrees. When
        // x_offset is 0 the double division gives an infinity and atan returns ±90.
        double tan = (Math.toDegrees(Math.atan((double)y_offset / x_offset)));

        if (trk > tan)
            diff  = (double)(trk - tan);
        else
            diff  = (double)(tan - trk);

        // The rounding error diff is moved onto the compass heading. With dir 30: diff 3.43, trk <
        // tan, so exact_track = 30 - 3.43 = 26.57.
        if (trk > tan){
            exact_track = dir + diff;
            // atan only returns -90..90, so for headings past 180 the result lands on the opposite
            // bearing. With dir 210: trk 240, offsets (-1, -2), tan 63.43, diff 176.57, and 386.57
            // + 180 wrapped by 360 gives 206.57.
            if (dir > 180){
                exact_track += 180;
                exact_track %= 360;
            }
        }
        else {
            exact_track = dir - diff;
            if (dir > 180){
                exact_track += 180;
                exact_track %= 360;
            }
        }

        // Multiples of 90 round without error, so the raw heading is used.
        if (dir%90 == 0)
            exact_track = dir;

        trk_correction = Math.round((tan));
        // Differences up to half a degree pass 0 as the correction. Otherwise the sign says
        // whether the rounded angle lies above or below trk. With dir 30, 63 is not below 60, so
        // +1 is passed.
        if (Math.abs(tan - trk) > 0.5){
            if (trk_correction < trk){
                env.track_corr(-1, exact_track);
            }
            else{
                env.track_corr(1, exact_track);
            }
        }
        else{
            if (trk_correction < trk){
                env.track_corr(0, exact_track);
            }
            else{
                env.track_corr(0, exact_track);
            }
        }

        if (env.get_name().contains("MOUNTAIN"))
            env.track_corr(-2, exact_track);

        if (env.get_name().contains("RAGGED"))
            env.track_corr(1, exact_track);

        // The threshold is the far end of the 2-pixel runway line, stored before any per-airport
        // pixel shift.
        x2 = r_x + x_offset;
        y2 = r_y - y_offset;
        threshold_x = (int)x2;
        threshold_y = (int)y2;

        // Shifts only the drawn runway line one pixel left. The threshold above is already stored,
        // and r_x is restored after the label is placed so the dashes start from the unshifted
        // point.
        if (env.get_name().contains("NICE")){
            env.track_corr(2, exact_track);
            r_x --;
        }

        Line l = pool.get_env_line(r_x, r_y, x2, y2, 1, getVertexBufferObjectManager());
        env_line_list.add(l);

        // 6 is the character capacity of the designation label.
        Text tr_dsg = new Text((r_x + x2)/2, r_y+10, data_font, env.get_runway().get_desig(), 6, getVertexBufferObjectManager());
        if (env.get_name().contains("NICE")){
            tr_dsg.setPosition((r_x + x2)/2 +5, r_y-45);
            r_x += 1;
        }

        f = ((180 + trk) % 360 - 90 + 360) % 360;
        f1 = (360 - trk);
        limit = 10;

        // Per-airport adjustments keyed on a substring of the environment name: a rotation of the
        // dash line and a longer dash count.
        if (env.get_name().contains("INNSBRUCK")){
            f1 -= 5.34f;
            limit = 14;
        }

        if (env.get_name().contains("MUNI")){
            limit = 13;
        }

        cos = Math.cos(Math.toRadians(f1));
        sin = Math.sin(Math.toRadians(f1));

        x_length = (float) (ext_length * cos);
        y_length = (float) (ext_length * sin);

        x_offset = Math.round(x_length);
        y_offset = Math.round(y_length);

        // Dashes run from the runway start away from the threshold. The start steps back one unit,
        // each dash is one unit long, and both ends then step two units, giving alternating dash
        // and gap, limit times. With dir 90, f1 is 0 and the dashes run toward -x.
        r_x = r_x - x_offset;
        r_y = r_y - y_offset;
        x2 = r_x - x_offset;
        y2 = r_y - y_offset;

        // These airports override the computed heading with a fixed value.
        if (env.get_name().contains("INNSBRUCK")){
            exact_track = 252.6;
            env.track_corr(-1, exact_track);
        }

        if (env.get_name().contains("MUNI")){
            exact_track = 80;
            env.track_corr(0, exact_track);
        }

        if (env.get_name().contains("MONTR")){
            exact_track = 237;
            env.track_corr(1, exact_track);
        }

        for (i=0; i<limit; i++){
            Line l11 = pool.get_env_line(r_x, r_y, x2, y2, 1, getVertexBufferObjectManager());
            // The far end of the second dash is the apex of the outer ILS area. The inner area's
            // apex is the runway start stored earlier.
            if (i==1){
                outer_ils_area[0] = x2;
                outer_ils_area[1] = y2;
            }
            x2 = x2 - 2 * x_offset;
            y2 = y2 - 2 * y_offset;
            r_x = r_x - 2 * x_offset;
            r_y = r_y - 2 * y_offset;
            env_line_list.add(l11);

            if (l11.hasParent() == false)
                main_scene.attachChild(l11);
        }

        if (l.hasParent() == false)
            main_scene.attachChild(l);

        if (tr_dsg.hasParent() == false)
            main_scene.attachChild(tr_dsg);


        // Margini zona ILS

        dir = env.get_runway().get_app_track();

        // The area edges use the approach track, not the runway track. With app track 90, p_trk is
        // 270 and the offsets are (0, -10) and (0, -2).
        p_trk =  360 - dir;
        cos = Math.cos(Math.toRadians(p_trk));
        sin = Math.sin(Math.toRadians(p_trk));

        x_length = (float) (p_length * cos);
        y_length = (float) (p_length * sin);

        x_length_inner = (float) (p_length2 * cos);
        y_length_inner = (float) (p_length2 * sin);

        x_offset = Math.round(x_length);
        y_offset = Math.round(y_length);

        x_offset2 = Math.round(x_length_inner);
        y_offset2 = Math.round(y_length_inner);


        // Corners 2..5 lie either side of the point one step past the last dash: 10 units out for
        // the outer area and 2 for the inner.
        r_x = (int)x2 + x_offset;
        r_y = (int)y2 - y_offset;

        outer_ils_area[2] = r_x;
        outer_ils_area[3] = r_y;

        r_x = (int)x2 + x_offset2;
        r_y = (int)y2 - y_offset2;

        inner_ils_area[2] = r_x;
        inner_ils_area[3] = r_y;

        r_x = (int)x2 - x_offset;
        r_y = (int)y2 + y_offset;

        outer_ils_area[4] = r_x;
        outer_ils_area[5] = r_y;

        r_x = (int)x2 - x_offset2;
        r_y = (int)y2 + y_offset2;

        inner_ils_area[4] = r_x;
        inner_ils_area[5] = r_y;


        //Al doilea coridor aerian.


        if (env.get_dual_runway()){
            r_x = env.get_runway2().get_x();
            r_y = env.get_runway2().get_y();
            dir = env.get_runway2().get_track();


            r_length = 2 * PIXELS_PER_MILE;
            ext_length = 1 * PIXELS_PER_MILE;
            p_length = 10 * PIXELS_PER_MILE;
            p_length2 = 2 * PIXELS_PER_MILE;

            inner_ils_area2[0] = r_x;
            inner_ils_area2[1] = r_y;

            trk = (dir - 90  + 360) % 360;

            trk = 360 - trk;


            cos = Math.cos(Math.toRadians(trk));
            sin = Math.sin(Math.toRadians(trk));

            x_length = (float) (r_length * cos);
            y_length = (float) (r_length * sin);

            x_offset = Math.round(x_length);
            y_offset = Math.round(y_length);



            x2 = r_x + x_offset;
            y2 = r_y - y_offset;

            threshold2_x = (int)x2;
            threshold2_y = (int)y2;

            if (env.get_name().contains("NICE")){
                r_x -= 1;
            }

            Line l2 = pool.get_env_line(r_x, r_y, x2, y2, 1, getVertexBufferObjectManager());
            env_line_list.add(l);

            Text tr_dsg2 = new Text((r_x + x2)/2, r_y+10, data_font, env.get_runway2().get_desig(), 6, getVertexBufferObjectManager());
            if (env.get_name().contains("MONTR"))
                tr_dsg2.setPosition((r_x + x2)/2 - 23, r_y-20);
            if (env.get_name().contains("NICE")){
                tr_dsg2.setPosition((r_x + x2)/2 +10, r_y-43);
                r_x -= 1;
            }

            if (env.get_name().contains("MUNI")){
                tr_dsg.setPosition((r_x + x2)/2 + 7, r_y-35);
                tr_dsg2.setPosition((r_x + x2)/2 + 21, r_y-10);
            }

            f = ((180 + trk) % 360 - 90 + 360) % 360;
            f1 = (360 - trk);
            limit = 10;

            if (env.get_name().contains("MUNI")){
                limit = 13;
            }

            cos = Math.cos(Math.toRadians(f1));
            sin = Math.sin(Math.toRadians(f1));

            x_length = (float) (ext_length * cos);
            y_length = (float) (ext_length * sin);

            x_offset = Math.round(x_length);
            y_offset = Math.round(y_length);

            r_x = r_x - x_offset;
            r_y = r_y - y_offset;
            x2 = r_x - x_offset;
            y2 = r_y - y_offset;

            for (i=0; i<limit; i++){
                Line l11 = pool.get_env_line(r_x, r_y, x2, y2, 1, getVertexBufferObjectManager());
                if (i==1){
                    outer_ils_area2[0] = x2;
                    outer_ils_area2[1] = y2;
                }
                x2 = x2 - 2 * x_offset;
                y2 = y2 - 2 * y_offset;
                r_x = r_x - 2 * x_offset;
                r_y = r_y - 2 * y_offset;
                env_line_list.add(l11);

                if (l11.hasParent() == false)
                    main_scene.attachChild(l11);
            }

            if (l2.hasParent() == false)
                main_scene.attachChild(l2);

            if (tr_dsg2.hasParent() == false)
                main_scene.attachChild(tr_dsg2);


            // Margini zona ILS

            dir = env.get_runway().get_app_track();

            p_trk =  360 - dir;
            cos = Math.cos(Math.toRadians(p_trk));
            sin = Math.sin(Math.toRadians(p_trk));

            x_length = (float) (p_length * cos);
            y_length = (float) (p_length * sin);

            x_length_inner = (float) (p_length2 * cos);
            y_length_inner = (float) (p_length2 * sin);

            x_offset = Math.round(x_length);
            y_offset = Math.round(y_length);

            x_offset2 = Math.round(x_length_inner);
            y_offset2 = Math.round(y_length_inner);


            r_x = (int)x2 + x_offset;
            r_y = (int)y2 - y_offset;

            outer_ils_area2[2] = r_x;
            outer_ils_area2[3] = r_y;

            r_x = (int)x2 + x_offset2;
            r_y = (int)y2 - y_offset2;

            inner_ils_area2[2] = r_x;
            inner_ils_area2[3] = r_y;

            r_x = (int)x2 - x_offset;
            r_y = (int)y2 + y_offset;

            outer_ils_area2[4] = r_x;
            outer_ils_area2[5] = r_y;

            r_x = (int)x2 - x_offset2;
            r_y = (int)y2 + y_offset2;

            inner_ils_area2[4] = r_x;
            inner_ils_area2[5] = r_y;
        }



        //Grafica simboluri distanta pentru dme aici

        avg_c_x = env.get_runway().get_x();
        avg_c_y = env.get_runway().get_y();

        if (env.get_dual_runway()){
            avg_c_x = (env.get_runway().get_x() + env.get_runway2().get_x()) / 2;
            avg_c_y = (env.get_runway().get_y() + env.get_runway2().get_y()) / 2;
        }

        Sprite circle_sprite3 = new Sprite(avg_c_x - 400, avg_c_y - 400, text_region_circle, getVertexBufferObjectManager());
        circle_sprite3.setScale(0.6f);
        Sprite circle_sprite4 = new Sprite(avg_c_x - 400, avg_c_y - 400, text_region_circle, getVertexBufferObjectManager());
        circle_sprite4.setScale(0.4f);
        Sprite circle_sprite5 = new Sprite(avg_c_x - 400, avg_c_y - 400, text_region_circle, getVertexBufferObjectManager());
        circle_sprite5.setScale(0.2f);

        // Black band from y 800 to 950, just below the camera's bottom edge, covering the part of
        // the rings drawn there.
        Rectangle circle_cover = new Rectangle(0, CAMERA_HEIGHT, CAMERA_WIDTH, 150, getVertexBufferObjectManager());
        circle_cover.setColor(0,0,0);

        if (circle_sprite3.hasParent() == false)
            back.attachChild(circle_sprite3);

        if (circle_sprite4.hasParent() == false)
            back.attachChild(circle_sprite4);

        if (circle_sprite5.hasParent() == false)
            back.attachChild(circle_sprite5);

        if (circle_cover.hasParent() == false)
            back.attachChild(circle_cover);


        //Weather
        if (weather.get_active()){
            ArrayList<WeatherCell> cells = weather.get_cells();

            for (i=0; i<cells.size(); i++){
                WeatherCell cell = cells.get(i);
                float x_min, y_min, x_max, y_max;
                x_min = x_max = y_min = y_max = 0;
                // Bounds start at 10000 and 0, so they assume fragment coordinates within
                // 0..10000. A cell with no fragments adds nothing.
                x_min = y_min = 10000;

                for (j=0; j<cell.get_fragments().size(); j++){
                    WeatherFragment fragment = (WeatherFragment) cell.get_fragments().get(j);
                    float fragment_x = fragment.get_x();
                    float fragment_y = fragment.get_y();
                    if (fragment_x < x_min)
                        x_min = fragment_x;
                    if (fragment_y < y_min)
                        y_min = fragment_y;
                    if (fragment_x > x_max)
                        x_max = fragment_x;
                    if (fragment_y > y_max)
                        y_max = fragment_y;
                    // Map from each fragment back to its cell; a fragment listed twice keeps the
                    // last cell.
                    fragment_list.put(fragment, cell);

                }

                for (j=0; j<cell.get_fragments().size(); j++){
                    WeatherFragment fragment = (WeatherFragment) cell.get_fragments().get(j);
                    float fragment_x = fragment.get_x();
                    float fragment_y = fragment.get_y();
                    Rectangle rect = pool.get_cell_fragment(fragment_x, fragment_y, PIXELS_PER_MILE, PIXELS_PER_MILE, getVertexBufferObjectManager());

                    // Fragments on the cell's edges get the lighter color
                    if (((fragment_x <= x_max) && (fragment_x > x_max - PIXELS_PER_MILE - 1)) || ((fragment_x >= x_min) && (fragment_x < x_min + PIXELS_PER_MILE + 1)) ||
                            ((fragment_y >= y_min) && (fragment_y < y_min + PIXELS_PER_MILE + 1)) || ((fragment_y <= y_max) && (fragment_y > y_max - PIXELS_PER_MILE - 1)))
                        rect.setColor(weather_color_light);
                    else
                        rect.setColor(weather_color);
                    cell_list.add(rect);
                    // Map from each drawn rectangle back to its cell, used alongside cell_list.
                    fragment_cell_list.put(rect, cell);

                    if (rect.hasParent() == false)
                        wx_back.attachChild(rect);
                }
            }

        }


    }

	@Override
	public void onInit(int status) {

	}

}
