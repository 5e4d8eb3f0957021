package com.ZalroVex.RadarContact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class RadarContactMain extends SimpleBaseGameActivity implements
		IAccelerationListener, ScrollDetector.IScrollDetectorListener,
		IOnSceneTouchListener, ButtonSprite.OnClickListener, PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener 
{
	
    private static int ACTUAL_WIDTH = 1280;       // Actual screen width
    private static int ACTUAL_HEIGHT = 800;       // Actual screen height

    private Scene main_scene;
    private HUD menu_bar;
    private HUD controls;
    private BitmapTextureAtlas bmp_text_atlas_splash;
    private TiledTextureRegion text_region_splash;
    private TiledTextureRegion text_region_circle;
    private HUD splash_hud;
    private Sprite splash_screen;
    private boolean splash_shown = true;
    private TimerHandler splash_timer;
    private boolean tag_swap;
    private boolean close_swap;
    
    private boolean last_trans_env;
    private boolean dct_hud_attached;
    
    private boolean dep_rand_positive;

	private TimerHandler aircraft_timer;

    private Color datatag_color;
    private Color white_color;
    private Color orange_color;

    private HashMap<String, AnimatedSprite> target_list;
    private HashMap<String, Text> datatag_list;
	private HashMap<String, Line> datatag_line_list;
	private HashMap<String, Line> trackline_list;

	private SurfaceScrollDetector scroll_detector;
	private PinchZoomDetector pinch_zoom_detector;
	private ArrayList<String> callsign_list;
	private int ac_count;
	private int ac_count_trial;
	private ZoomCamera camera;
	private TrafficDispatch dispatch;

	private float update_interval;
	private float pinch_zoom_factor;
	private int threshold_x;
	private int threshold_y;
	private String hud_callsign;
	private String sel_runway;
	private String alt_conflict_callsign;
	private boolean new_instr;
	private boolean to_twr;
	private boolean to_twr2;
	private boolean app_canceled;
	private boolean app_canceled2;
	private boolean cleared_dep;
	private boolean trackline_mode;
	private boolean full_tag_mode;
	private SpritePool pool;
	private boolean trackline_swap;
	private boolean tag_wpt_swap;
	private Transition transition;
	private boolean menu_pause;
	private boolean exit_dialog;
	private int rand_dev;
	private boolean missed_succ;
	private boolean ext_paused;
	private boolean[] line_setting;
	private boolean trial_version;
	private boolean savegame;
	private boolean save_menu = false;
	private boolean game_over;
	
	private int rate_assignment = 0;
	private int turn_assignment = 0;
	
	private Sprite transmit_button;
	private int transmit_counter;
	
	private int rate;
	private int rate_setting;
	private int turn_dir_setting;
	
    private SoundEffects sound_effects;
    
    private int random_rate_counter;
	private int dep_rate;
	
	private Entity back;
	private TextView toastView;
	private TextView toastViewDummy;
	private int session_score;
	private int total_score;
	
	private float vertical_y_ref;
	private float vertical_width;
	private int tag_color;

	@Override
	public Scene onCreateScene()
	{
		main_scene = new Scene();
		
		pool = new SpritePool();
		
		transition = new Transition();
		
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences settings = getSharedPreferences("Prefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		alt_conflict_callsign = "UNKNOWN";
		missed_succ = false;
		ext_paused = false;
		exit_dialog = false;
		menu_pause = false;
		trackline_mode = true;
		full_tag_mode = true;
		trackline_swap = false;
		tag_wpt_swap = false;
		cleared_dep = false;
		app_canceled = false;
		app_canceled2 = false;
		last_trans_env = false;
		tag_swap = false;
	    close_swap = false;
        dct_hud_attached = false;
        dep_rand_positive = false;
        savegame = false;
        save_menu = false;
        game_over = false;
        
		threshold2_y = 0;
		threshold2_x = 0;
		
		this.threshold_y = 0;
		this.threshold_x = 0;
		this.pinch_zoom_factor = 0;
		this.update_interval = 3.0f;
		this.ac_count = 0;
		this.ac_count_trial = 0;
		
		random_rate_counter = 0;
		
		rate_assignment = 0;
		turn_assignment = 0;
		
		transmit_counter = 6;
		
		rand_dev = 0;
		
		dep_rate = 0;
		
		rate = 0;
		
		vertical_width = 0;
		vertical_y_ref = 0;
		
		line_setting = new boolean[3];
		line_setting[2] = true;
		line_setting[1] = true;
		line_setting[0] = false;
		
		sel_runway = "ERROR";
		
		toastView = new TextView(this);		
		toastViewDummy = new TextView(this);
		toastViewDummy.setText("ERROR");
		toastView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        toastView.setTextColor(android.graphics.Color.BLACK);
		toastView.setBackgroundColor(android.graphics.Color.WHITE);
		toastView.setTextSize(14);
		
		// Text size grows with the screen. Each later test overrides the earlier one, so the
		// default 1280x800 ends at 20.
		if (ACTUAL_WIDTH > 800)
			toastView.setTextSize(16);
		if (ACTUAL_WIDTH > 999 && ACTUAL_HEIGHT > 699)
			toastView.setTextSize(18);
		if (ACTUAL_WIDTH > 1099 && ACTUAL_HEIGHT > 749)
			toastView.setTextSize(20);
		
		// Clears flags left over from an earlier run before the menu is shown.
		editor.putBoolean("game_started", false);
        editor.putBoolean("menu_exit", false);
	    editor.commit();
	    
		this.scroll_detector  = new SurfaceScrollDetector(this);
		
		// pinch_zoom_detector stays null without multitouch support or when its creation fails, so
		// every use must check for null.
		if(MultiTouch.isSupported(this)) 
	    {
	        try {
	            this.pinch_zoom_detector = new PinchZoomDetector(this);
	        } catch (final Exception e) {
	            this.pinch_zoom_detector = null;
	        }
	    } 
		else 
	    {
	        this.pinch_zoom_detector = null;
	    }
		
	    splash_hud = new HUD();
	    splash_hud.setPosition(0, 0);
	    splash_screen = new Sprite(0, 0, this.text_region_splash,
	    		this.getVertexBufferObjectManager());
	    splash_hud.attachChild(splash_screen);
	    // camera and text_region_splash must already exist here, since the scene is created after
	    // the camera and the resources.
	    camera.setHUD(splash_hud);
	    splash_shown = true;
	    
	    // Hide the splash screen after three seconds and open the main menu
	    splash_timer = new TimerHandler(3, false, new ITimerCallback() 
	    {		      
	    	@Override
        	public void onTimePassed(TimerHandler pTimerHandler) 
	    	{		    		
	    		// The guard and the self-unregistration make the splash cleanup run only once,
	    		// even though the handler is still attached during this tick.
	    		if (splash_shown)
	    		{			    	
	              camera.setHUD(null);
	              
	               // The atlas is unloaded and its region dropped only after the HUD no longer
	               // shows the sprite.
	               bmp_text_atlas_splash.unload();
	            		   
	               bmp_text_atlas_splash = null;
	            		   
	               text_region_splash = null;
	            		   
	               if (splash_screen != null)
	               {
	            	   splash_screen.detachSelf();
	            	   splash_screen.dispose();
	               }

	               splash_shown = false;
	                
	             main_scene.unregisterUpdateHandler(splash_timer);
	                
	              show_menu();
	    		}
	    	}
	    });
	    
	    main_scene.registerUpdateHandler(splash_timer);
				
		return main_scene;
	}
	
        /**
         * Recomputes ranks from the stored total score. Each player_rank check compares against
         * the value read at the start, so one call raises the player rank by at most one step.
         * Example: a total of 500 at rank 0 only reaches rank 1. The environment rank updates its
         * local copy, so it can jump several levels at once, but never while trial_version is set.
         */
        private void update_player_status() {
                SharedPreferences settings = getSharedPreferences("Prefs", 0);
                SharedPreferences.Editor editor = settings.edit();

                int env_rank = settings.getInt("env_rank", 0);

                total_score = settings.getInt("totalscore", 0);
                int player_rank = settings.getInt("player_rank", 0);

                // Update Player Rank
                if (total_score > 40 && player_rank < 1) {
                        editor.putInt("player_rank", 1);
                        editor.commit();
                }
                if (total_score > 159 && player_rank == 1) {
                        editor.putInt("player_rank", 2);
                        editor.commit();
                }
                if (total_score > 299 && player_rank == 2) {
                        editor.putInt("player_rank", 3);
                        editor.commit();
                }
                if (total_score > 499 && player_rank == 3) {
                        editor.putInt("player_rank", 4);
                        editor.commit();
                }
                if (total_score > 749 && player_rank == 4) {
                        editor.putInt("player_rank", 5);
                        editor.commit();
                }
                if (total_score > 999 && player_rank == 5) {
                        editor.putInt("player_rank", 6);
                        editor.commit();
                }
                if (total_score > 1249 && player_rank == 6) {
                        editor.putInt("player_rank", 7);
                        editor.commit();
                }

                // Update Environment Rank
                if (total_score > 49 && env_rank < 1 && !trial_version)
                        env_rank = 1;
                if (total_score > 299 && env_rank < 2 && !trial_version)
                        env_rank = 2;
                if (total_score > 499 && env_rank < 3 && !trial_version)
                        env_rank = 3;
                if (total_score > 649 && env_rank < 4 && !trial_version)
                        env_rank = 4;

                // Written even when unchanged, so the key always exists after the first call.
                editor.putInt("env_rank", env_rank);
                editor.commit();
        }
	
	/**
	 * menu_pause is set before MainMenu starts so this activity knows it was paused on purpose.
	 */
	private void show_menu()
	{
		
			menu_pause = true;
			Intent i = new Intent(RadarContactMain.this, MainMenu.class);
			startActivity(i);
	}

        /**
         * Does nothing once the game is over. Answering No always clears save_score, and if this
         * session came from a saved game it also deletes that save.
         */
        private void save_dialog() {
                if (!game_over) {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
                        if (savegame)
                                builder2.setMessage("Would you like to save this game?\n\nIf you choose \"No\", this session will be terminated and cannot be continued anymore.\nIf you choose \"Yes\", any previously saved game will be overwritten!");
                        else
                                builder2.setMessage("Would you like to save this game?\nIf you choose \"Yes\", any previously saved game will be overwritten!");
                        builder2.setCancelable(false);
                        builder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) 
                                {
                                        int success = save_game();
                                        SharedPreferences settings = getSharedPreferences("Prefs", 0);
                                        SharedPreferences.Editor editor = settings.edit();

                                        // Codes 1 to 5 are save errors and are shown to the user
                                        // as "SE" followed by the code. A result below 1 means the
                                        // save succeeded.
                                        if (success > 0 && success < 6) {
                                                editor.putBoolean("save_score", false);
                                                editor.commit();
                                                try
                                                {
                                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
                                                        builder2.setMessage("Sorry - An error occured while saving. If this error persists, please contact support with the following error code: SE" + success);
                                                        builder2.setCancelable(false);
                                                        builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                        menu_exit();
                                                                        show_menu();
                                                                        dialog.cancel();
                                                                }
                                                        });
                                                        AlertDialog alert11 = builder2.create();
                                                        alert11.show();
                                                }
                                                catch (Exception e)
                                                {
                                                        Log.d("RADAR", "DIALOG EXCEPTION");
                                                }
                                        }
                                        if (success < 1) {
                                                editor.putBoolean("save_score", true);
                                                editor.commit();

                                                // From the in-game menu the player returns to the
                                                // main menu. Otherwise the whole process ends here.
                                                if (save_menu) {
                                                        menu_exit();
                                                        show_menu();
                                                }
                                                else {
                                                        sound_effects.stop();
                                                        sound_effects.shutdown();
                                                        finish();
                                                        System.exit(0);
                                                }
                                        }
                                }
                        });
                        builder2.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences settings = getSharedPreferences("Prefs", 0);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("save_score", false);
                                        editor.commit();

                                        if (savegame) {
                                                editor.putBoolean("save_exists", false);
                                                editor.commit();
                                        }

                                        if (save_menu) {
                                                menu_exit();
                                                show_menu();
                                                dialog.cancel();
                                        }
                                        else {
                                                // The session score is added to the total only on
                                                // the exit path, not when returning to the menu. A
                                                // negative sum is clamped to 0.
                                                total_score = total_score + session_score;

                                                if (total_score < 0)
                                                        total_score = 0;

                                                editor.putInt("totalscore", total_score);
                                                editor.commit();

                                                // Must run after totalscore is committed, because
                                                // update_player_status reads the total back from
                                                // preferences.
                                                update_player_status();

                                                if (sound_effects != null)
                                                {
                                                        sound_effects.stop();
                                                        sound_effects.shutdown();
                                                }
                                                finish();
                                                System.exit(0);
                                        }
                                }
                        });
                        AlertDialog alert11 = builder2.create();
                        alert11.show();
                }
        }
	
	/**
	 * A disabled button is dimmed to half alpha and its touch area is unregistered, so it ignores
	 * taps until it is enabled again.
	 */
	private void activate_transmit(boolean boo)
	{
		if (!boo)
		{
			transmit_button.setAlpha(0.5f);
			controls.unregisterTouchArea(transmit_button);
		}
		else
		{
			transmit_button.setAlpha(1.0f);
			controls.registerTouchArea(transmit_button);
		}
	}
	
	private int threshold2_y;
	private int threshold2_x;
	
	/**
	 * Returns "ERROR" instead of throwing when the range falls outside the string, or when begin
	 * is greater than end, which is caught as an exception. A null source still throws.
	 */
	private String safe_substring(String source, int begin, int end)
	{
		String exc = "ERROR";
		String return_value = exc;
		if (begin >= 0 && end <= source.length()) {  
		try
		 { 
			return_value = source.substring(begin, end); 
		  }  catch (StringIndexOutOfBoundsException e)  {  }
		 } 
		 return return_value; 
	}
	
	private void error_message(String message)
	{
		try
		{
			AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
			builder2.setMessage(message);
			builder2.setCancelable(false);
			builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog, int id) {
			    	 
			    	 dialog.cancel();
			    }
			});
			AlertDialog alert11 = builder2.create();
			alert11.show();
		}
		catch (Exception e)
		{
			Log.d("RADAR", "DIALOG EXCEPTION " + e.getMessage());
		}
	}
	
	/**
	 * Angle difference in degrees that handles the north wrap only when one value is in (270, 360]
	 * and the other in [0, 90). Example: 350 and 10 gives 360 - 350 + 10 = 20 rather than 340.
	 * Other pairs use the plain absolute difference, so 100 and 250 gives 150.
	 */
	private int degree_diff(int val1, int val2)
	{
		int diff = 0;
		
		if( (val1 <= 360 && val1 > 270) && (val2 >= 0 && val2 < 90))
		{
			diff = 360 - val1 + val2;
		}
		else if( (val2 <= 360 && val2 > 270) && (val1 >= 0 && val1 < 90))
		{
			diff = 360 - val2 + val1;
		}
		else
		{
			diff = Math.abs(val1-val2);
		}
		
		return diff;
	}

	/**
	 * Same wrap rule as degree_diff, kept in double precision. Example: 359.5 and 0.5 gives 1.0.
	 */
	private double degree_diff_exact(double val1, double val2)
	{
		double diff = 0;
		
		if( (val1 <= 360 && val1 > 270) && (val2 >= 0 && val2 < 90))
		{
			diff = 360 - val1 + val2;
		}
		else if( (val2 <= 360 && val2 > 270) && (val1 >= 0 && val1 < 90))
		{
			diff = 360 - val2 + val1;
		}
		else
		{
			diff = Math.abs(val1-val2);
		}
		
		return diff;
	}
	
	
	/**
	 * Rates are per 600 seconds, and the timer interval is 600 / rate. Example: an arrival rate of
	 * 5 gives an aircraft every 120 seconds, and a departure rate of 4 gives dep_rate 150. A rate
	 * of zero stops the arrival timer.
	 */
	private void rate_edit(int rate, int d_rate, int rate_set, int hdg_set)
	{
				
		SharedPreferences settings = getSharedPreferences("Prefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// Must be read before the new rate is committed below, because it decides whether the
		// timer was stopped and now has to be registered again.
		int present_rate = settings.getInt("ac_rate", 0);
		boolean form_zero = false;
		
		if (present_rate < 1)
			form_zero = true;
		
		rate_setting = rate_set;
		turn_dir_setting = hdg_set;

		editor.putInt("ac_rate", rate);
		editor.putInt("dep_rate", d_rate);
		editor.putInt("vert_rate_setting", rate_set);
		editor.putInt("turn_dir_setting", hdg_set);
		editor.commit();
		
		this.dep_rate = d_rate;
		
		// A departure rate of zero is stored unchanged as 0, which avoids dividing by zero.
		if (d_rate > 0)
			this.dep_rate = 600/d_rate;
		
		this.rand_dev = this.dep_rate;
		
		// The departure countdown starts halfway through its interval, so the first departure
		// comes sooner than the full period.
		this.random_rate_counter = this.rand_dev/2;
		
		if (rate == d_rate && rate > 0)
		{
			Random rand = new Random();
			
			// nextInt needs a positive bound, so this relies on dep_rate being at least 10, which
			// means d_rate is at most 60.
			int rand_add = rand.nextInt(this.dep_rate/10);
			
			this.rand_dev += rand_add;
			
			if (this.rand_dev < 1)
				this.rand_dev = 1;
		}
		
		// Reset before changing the interval so the new period counts from now instead of from the
		// old timer's elapsed time.
		aircraft_timer.reset();
		
		// Reads back the value committed above, so this equals rate.
		int temp_rate = settings.getInt("ac_rate", 1);
		int a_rate;
		
		if (temp_rate > 0)
		{
			a_rate = 600/temp_rate;
			aircraft_timer.setTimerSeconds(a_rate);
			
			// The timer was not running while the rate was zero
			if (form_zero)
				main_scene.registerUpdateHandler(aircraft_timer);
		}
		else
			main_scene.unregisterUpdateHandler(aircraft_timer);
	}
	
	/**
	 * Negative positions are clamped to 0. The three red rings share one origin, 400 up and left
	 * of the point, and differ only in scale: 0.12, 0.2 and 0.28.
	 */
	private void show_low_circle(final float pos_x, final float pos_y)
	{
		float pos_x2 = pos_x;
		float pos_y2 = pos_y;
		
		if (pos_x < 0)
    		pos_x2 = 0;
    	
    	if (pos_y < 0)
    		pos_y2 = 0;

    	Sprite circle_sprite_low = new Sprite(pos_x2-400, 
     			pos_y2-400, text_region_circle, 
      			getVertexBufferObjectManager());    	

    	Sprite circle_sprite_low2 = new Sprite(pos_x2-400, 
     			pos_y2-400, text_region_circle, 
      			getVertexBufferObjectManager());
    	
    	Sprite circle_sprite_low3 = new Sprite(pos_x2-400, 
     			pos_y2-400, text_region_circle, 
      			getVertexBufferObjectManager());
    	
    	circle_sprite_low.setScale(0.2f);
    	circle_sprite_low.setColor(Color.RED);
    	
    	circle_sprite_low2.setScale(0.12f);
    	circle_sprite_low2.setColor(Color.RED);
    	
    	circle_sprite_low3.setScale(0.28f);
    	circle_sprite_low3.setColor(Color.RED);
    	
    	back.attachChild(circle_sprite_low);
    	back.attachChild(circle_sprite_low2);
    	back.attachChild(circle_sprite_low3);
	}
	
	private void remove_aircraft(final Aircraft ac)
	{
		// The callsign is captured now and everything else is looked up again on the update
		// thread.
		final String callsign = ac.get_callsign();
		
		// The scene graph and sprite pools are changed on the update thread so the engine is not
		// drawing or updating these entities while they are removed. The aircraft_exists check
		// makes the queued work do nothing if the callsign is already gone.
		runOnUpdateThread(new Runnable()
  		 {
           @Override
           public void run()
           {
           	if (dispatch.aircraft_exists(callsign))
           	{
           		final AnimatedSprite spr = target_list.get(callsign);
        		
        		final Text tag = datatag_list.get(callsign);
        		
        		final Line l = datatag_line_list.get(callsign);
        		
        		final Line l2 = trackline_list.get(callsign);
        		
        		final Aircraft temp_ac = dispatch.GetAircraft(callsign);
        		
        		vertical_remove(temp_ac);
        		
        		// Trail dots go back to the pool and are detached before the list is cleared.
        		// Otherwise they would stay attached to back.
        		for (int j=0; j<temp_ac.get_trail_size(); j++)
        		{
        			pool.remove_trail(temp_ac.get_trail_list().get(j));
        			back.detachChild(temp_ac.get_trail_list().get(j));
        			temp_ac.get_trail_list().get(j).detachSelf();
        		}
        		temp_ac.get_trail_list().clear();
        		
        		spr.detachSelf();
            	main_scene.unregisterTouchArea(tag);
            			
            	back.detachChild(tag);
            	tag.detachSelf();
            			
            	back.detachChild(l);
            	l.detachSelf();
            	
            	back.detachChild(l2);
            	l2.detachSelf();
            			
            	pool.remove_target(spr);
            	pool.remove_tag(tag);
            	pool.remove_tag_line(l);
            	pool.remove_track_line(l2);
            			
            	target_list.remove(callsign);					
            	datatag_list.remove(callsign);					
            	datatag_line_list.remove(callsign);
            	trackline_list.remove(callsign);
            	callsign_list.remove(callsign);
            	dispatch.remove_aircraft(callsign);
           	}
           }
  		 });
		
		// The HUD reset and the count decrement happen at once on the calling thread, before the
		// queued removal has run.
		if (callsign.equals(hud_callsign))
        {
			new_instr = false;
			app_canceled = false;
			app_canceled2 = false;
			to_twr = false;
			to_twr2 = false;
			hud_callsign = "NONE";
      		camera.setHUD(menu_bar);
        }
		
		ac_count--;
	}
	
	/**
	 * 0 is the default tag colour with tile 0, 1 is white with tile 3, and 2 is orange with tile
	 * 4. Other values fall back to the default colour. Only accepted, non-emergency aircraft are
	 * recoloured, and nothing is done if the colour is already active.
	 */
	private void set_color(int color_int)
	{
		Color col_temp = datatag_color;
		int index = 0;
		
		if (color_int == 1)
		{
			col_temp = white_color;
			index = 3;
		}
		
		if (color_int == 2)
		{
			col_temp = orange_color;
			index = 4;
		}
		
		if (tag_color != color_int)
		{
			for (int j=0; j<callsign_list.size(); j++)
			{				
				if (dispatch.GetAircraft(callsign_list.get(j)).get_accepted() && dispatch.aircraft_exists(callsign_list.get(j)) && dispatch.GetAircraft(callsign_list.get(j)).get_emrg()==false)
        				{
        					target_list.get(callsign_list.get(j)).setCurrentTileIndex(index);
							datatag_list.get(callsign_list.get(j)).setColor(col_temp);
							datatag_line_list.get(callsign_list.get(j)).setColor(col_temp);
							trackline_list.get(callsign_list.get(j)).setColor(col_temp);
							for (int i=0; i<dispatch.GetAircraft(callsign_list.get(j)).get_trail_size(); i++)
							{
								dispatch.GetAircraft(callsign_list.get(j)).get_trail_list().get(i).setColor(col_temp);
							}
        				}
			}
			
			tag_color = color_int;
		}
	}
}
