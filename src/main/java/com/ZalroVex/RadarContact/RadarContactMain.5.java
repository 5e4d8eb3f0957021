package com.ZalroVex.RadarContact;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;
import com.badlogic.gdx.physics.box2d.Body;
import java.util.ArrayList;
import java.util.HashMap;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class RadarContactMain extends SimpleBaseGameActivity implements IAccelerationListener, ScrollDetector.IScrollDetectorListener,
IOnSceneTouchListener, ButtonSprite.OnClickListener, PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener 
{
	private boolean statuspage1=false;
	private ButtonSprite tag_button;
	private ButtonSprite trackline_button;
	private TimerHandler clock_timer;
	private int cleared_dep_counter=0;
	private HUD vertical_hud;
	private ArrayList<String> handoff_list=new ArrayList<String>();
	private Scene main_scene;
	private Entity fore;
	private Entity back;
	private Entity wx_back;
	private HashMap<String,Line> datatag_line_list=new HashMap<String,Line>();
	private ArrayList<Instruction> instruction_list=new ArrayList<Instruction>();
	private HashMap<String,Text> datatag_list=new HashMap<String,Text>();
	private HashMap<String,AnimatedSprite> target_list=new HashMap<String,AnimatedSprite>();
	private ArrayList<Rectangle> cell_list=new ArrayList<Rectangle>();
	private ArrayList<Line> env_line_list=new ArrayList<Line>();
	private ArrayList<Text> env_text_list=new ArrayList<Text>();
	private Rectangle dct_separator2=null;
	private HUD dct_controls;
	private Sprite hdg_reset_button;
	private HUD hdg_controls;
	private ArrayList<String> departure_wait_list=new ArrayList<String>();
	private ArrayList<String> departure_list=new ArrayList<String>();
	private int dep_wait_count;
	private Environment env;
	private HashMap<String,Line> trackline_list=new HashMap<String,Line>();
	private HashMap<String,Line> ground_line_list=new HashMap<String,Line>();
	private HashMap<String,Line> vertical_line_list=new HashMap<String,Line>();
	private HashMap<String,Line> cleared_line_list=new HashMap<String,Line>();
	private PhysicsWorld physics_world;
	private Body body1;
	private Body body2;
	private Body body3;
	private Body body4;
	private Body body5;
	private Rectangle dct_separator;
	private SoundEffects sound_effects;
	private TiledSprite cyan_button;
	private TiledSprite white_button;
	private TiledSprite orange_button;
	private Sprite h0_button;
	private Sprite h1_button;
	private Sprite h2_button;
	private Sprite h3_button;
	private Sprite h4_button;
	private Sprite h5_button;
	private Sprite h6_button;
	private Sprite h7_button;
	private Sprite h8_button;
	private Sprite h9_button;
	private HashMap<WeatherFragment,WeatherCell> fragment_list=new HashMap<WeatherFragment,WeatherCell>();
	private HashMap<Rectangle,WeatherCell> fragment_cell_list=new HashMap<Rectangle,WeatherCell>();
	private ArrayList<String> callsign_list = new ArrayList<String>();
	private HUD options;
	private TiledSprite break_button;
	private Sprite end_button;
	private int session_score;
	private int total_score;
	private Sprite cancel_button;
	private Sprite done_button;
	private Sprite cancel_hdg_button;
	private Sprite cancel_dct_button;
	private Toast t;
	private TimerHandler update_timer;
	private TimerHandler aircraft_timer;
	private Sprite wpt1_button;
	private Sprite wpt2_button;
	private Sprite wpt3_button;
	private Sprite wpt4_button;
	private Sprite wpt_sprite1;
	private Sprite wpt_sprite2;
	private Sprite wpt_sprite3;
	private Sprite wpt_sprite4;
	private SpritePool pool;
	private TrafficDispatch dispatch;
	private Text pageflip_text;
	private Text score_text;
	private Text handoff_text;
	private Text runway_text;
	private Text wind_text;
	private ButtonSprite close_button;
	
	
	
	/*
	 * ACTIONS ON MENU_OPTION 'EXIT'
	 * 
	 */
	private void menu_exit()
	{
		SharedPreferences settings = getSharedPreferences("Prefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		if (sound_effects!=null) sound_effects.stop();
		t.cancel();
		
		if (pageflip_text!=null) pageflip_text.setText("PG2");
		if (wind_text!=null) wind_text.setText("TRK/DIST: 000/0");
		if (handoff_text!=null) handoff_text.setText("H/O REQ");
		
		// The wait count is capped at 9 so the departure readout stays one digit, e.g. 12 shows as
		// "DEP 9".
		if (dep_wait_count>9) dep_wait_count=9;
		if (runway_text!=null) runway_text.setText("DEP "+dep_wait_count);
		
		if (score_text!=null) score_text.setText("SCORE 0000");
		
		statuspage1=false;
		
		editor.putInt("last_score", session_score);
		
		// The session score is added to the running total only while the "save_score" preference
		// is false or missing; "last_score" is written either way.
		if (!settings.getBoolean("save_score", false))
		{
			total_score=total_score+session_score;
			// The stored total never goes below zero.
			if (total_score<0) total_score=0;
			editor.putInt("totalscore",total_score);
		}
		// The placeholder is saved only when no environment was loaded.
		String env_str="ERROR";
		if (env!=null) env_str=env.get_name();
		editor.putString("last_env", env_str);
		editor.commit();

			cleared_dep_counter=0;
			if (pool!=null)
			{
				// Entities go back to the pool before the maps are cleared below, because the
				// per-callsign lookups need the maps still filled.
				for (int i=0;i<env_line_list.size();i++) pool.remove_env_line(env_line_list.get(i));
				for (int i=0;i<env_text_list.size();i++) pool.remove_env_text(env_text_list.get(i));
				
				for (int i=0;i<cell_list.size();i++) pool.remove_cell_fragment(cell_list.get(i));
				// Each callsign's target, tag, track line and tag line are returned together,
				// along with the trail rectangles of its aircraft if dispatch still knows it.
				for (int i=0;i<callsign_list.size();i++)
				{
					String callsign=callsign_list.get(i);
					pool.remove_target(target_list.get(callsign));
					pool.remove_tag(datatag_list.get(callsign));
					pool.remove_track_line(trackline_list.get(callsign));
					pool.remove_tag_line(datatag_line_list.get(callsign));
					if (dispatch.aircraft_exists(callsign))
					{
						Aircraft temp_ac = dispatch.GetAircraft(callsign);
						ArrayList<Rectangle> rect_list = temp_ac.get_trail_list();
						for (int j=0;j<rect_list.size();j++) pool.remove_trail(rect_list.get(j));
						vertical_remove(temp_ac);
					}
				}
				callsign_list.clear();
				if (dispatch!=null)
				{
					dispatch.clear_callsigns();
					dispatch.clear_targets();
				}
				
				if (instruction_list!=null) 
				{
					instruction_list.clear();
					datatag_list.clear();
					datatag_line_list.clear();
					trackline_list.clear();
					target_list.clear();
					handoff_list.clear();
					departure_wait_list.clear();
					departure_list.clear();
				}
				if (env_line_list!=null)
				{
					env_line_list.clear();
					env_text_list.clear();
					cell_list.clear();
					fragment_list.clear();
					fragment_cell_list.clear();
				}
				

				
			}
			

			// Detaching and resetting scene entities is queued on the engine's update thread
			// rather than done on the calling thread.
			runOnUpdateThread(new Runnable()
			{
				@Override
				public void run() 
				{
					
					for (int i=0;i<env_line_list.size();i++) if (env_line_list.get(i).getParent()==main_scene) main_scene.detachChild(env_line_list.get(i));
					for (int i=0;i<env_text_list.size();i++) if (env_text_list.get(i).getParent()==main_scene) main_scene.detachChild(env_text_list.get(i));
					for (int i=0;i<cell_list.size();i++) if (cell_list.get(i).getParent()==main_scene) main_scene.detachChild(cell_list.get(i));
					
					// The waypoint buttons, separator and cancel button are detached from the
					// direct-to HUD only if the first waypoint button is attached there.
					if (wpt1_button!=null)
					{
						if (wpt1_button.getParent()==dct_controls)
						{
							dct_controls.detachChild(wpt1_button);
							if (wpt2_button.getParent()==dct_controls) dct_controls.detachChild(wpt2_button);
							if (wpt3_button.getParent()==dct_controls) dct_controls.detachChild(wpt3_button);
							if (wpt4_button.getParent()==dct_controls) dct_controls.detachChild(wpt4_button);
							if (dct_separator.getParent()==dct_controls) dct_controls.detachChild(dct_separator);
							if (cancel_dct_button.getParent()==dct_controls) dct_controls.detachChild(cancel_dct_button);

						}
					}	
					
					// Waypoint buttons are disposed, while the waypoint sprites are only detached.
					if (wpt1_button!=null && !wpt1_button.isDisposed()) { wpt1_button.detachSelf(); wpt1_button.dispose(); }
					if (wpt2_button!=null && !wpt2_button.isDisposed()) { wpt2_button.detachSelf(); wpt2_button.dispose(); }
					if (wpt3_button!=null && !wpt3_button.isDisposed()) { wpt3_button.detachSelf(); wpt3_button.dispose(); }
					if (wpt4_button!=null && !wpt4_button.isDisposed()) { wpt4_button.detachSelf(); wpt4_button.dispose(); }
					if (wpt_sprite1!=null && wpt_sprite1.hasParent()) wpt_sprite1.detachSelf();
					if (wpt_sprite2!=null && wpt_sprite2.hasParent()) wpt_sprite2.detachSelf();
					if (wpt_sprite3!=null && wpt_sprite3.hasParent()) wpt_sprite3.detachSelf();
					if (wpt_sprite4!=null && wpt_sprite4.hasParent()) wpt_sprite4.detachSelf();
					
					// The ten digit buttons are shared by the direct-to and heading HUDs, and an
					// entity has only one parent. The first button's parent tells which HUD holds
					// all ten.
					if (h1_button.getParent()==dct_controls)
					{
						dct_controls.detachChild(h1_button);
						dct_controls.detachChild(h2_button);
						dct_controls.detachChild(h3_button);
						dct_controls.detachChild(h4_button);
						dct_controls.detachChild(h5_button);
						dct_controls.detachChild(h6_button);
						dct_controls.detachChild(h7_button);
						dct_controls.detachChild(h8_button);
						dct_controls.detachChild(h9_button);
						dct_controls.detachChild(h0_button);
					}
					
					if (h1_button.getParent()==hdg_controls)
					{
						hdg_controls.detachChild(h1_button);
						hdg_controls.detachChild(h2_button);
						hdg_controls.detachChild(h3_button);
						hdg_controls.detachChild(h4_button);
						hdg_controls.detachChild(h5_button);
						hdg_controls.detachChild(h6_button);
						hdg_controls.detachChild(h7_button);
						hdg_controls.detachChild(h8_button);
						hdg_controls.detachChild(h9_button);
						hdg_controls.detachChild(h0_button);
					}
					
					if (dct_separator2!=null)
					{
						if (dct_separator2.getParent()==dct_controls){
						dct_controls.detachChild(dct_separator2);}
					}
					// Layers are emptied before the scene is reset and detached.
					fore.detachChildren();
					back.detachChildren();
					wx_back.detachChildren();
					main_scene.clearChildScene();
					main_scene.clearTouchAreas();
					main_scene.detachChildren();
					main_scene.reset();
					main_scene.detachSelf();
				}
			});
			
			// Timers are unregistered right away, before the queued teardown runs.
			if (aircraft_timer != null) main_scene.unregisterUpdateHandler(aircraft_timer);
			
			if (update_timer!=null) main_scene.unregisterUpdateHandler(update_timer);
			if (clock_timer!=null) main_scene.unregisterUpdateHandler(clock_timer);
			// Forces and physics connectors are cleared before the five bodies are destroyed and
			// the world is reset.
			if (physics_world!=null) { physics_world.clearForces(); physics_world.clearPhysicsConnectors(); physics_world.destroyBody(body1); physics_world.destroyBody(body2);
			physics_world.destroyBody(body3); physics_world.destroyBody(body4); physics_world.destroyBody(body5); physics_world.reset(); }
		
	}
	
	/**
	 * Heading entry: the old touch areas are dropped first so nothing registers twice. Only digits
	 * 0 to 3 and cancel accept touches. Half alpha marks the dimmed digits 4 to 9 and the reset
	 * button.
	 */
	private void reset_hdg()
	{
		hdg_controls.clearTouchAreas();
		hdg_reset_button.setAlpha(0.5f);
		h0_button.setAlpha(1f);
		h1_button.setAlpha(1f);
		h2_button.setAlpha(1f);
		h3_button.setAlpha(1f);
		h4_button.setAlpha(0.5f);
		h5_button.setAlpha(0.5f);
		h6_button.setAlpha(0.5f);
		h7_button.setAlpha(0.5f);
		h8_button.setAlpha(0.5f);
		h9_button.setAlpha(0.5f);
		hdg_controls.registerTouchArea(h1_button);
		hdg_controls.registerTouchArea(h2_button);
		hdg_controls.registerTouchArea(h3_button);
		hdg_controls.registerTouchArea(h0_button);
		hdg_controls.registerTouchArea(cancel_hdg_button);
	}
	
	/**
	 * Touch areas are rebuilt from scratch. The digit buttons are shown and touchable only when
	 * numbers is true, and the waypoint and cancel buttons always are.
	 */
	private void reset_hdg_dct(boolean numbers)
	{
		dct_controls.clearTouchAreas();

		if (numbers)
		{
			h0_button.setAlpha(1f);
			h1_button.setAlpha(1f);
			h2_button.setAlpha(1f);
			h3_button.setAlpha(1f);
			h4_button.setAlpha(1f);
			h5_button.setAlpha(1f);
			h6_button.setAlpha(1f);
			h7_button.setAlpha(1f);
			h8_button.setAlpha(1f);
			h9_button.setAlpha(1f);
			dct_controls.registerTouchArea(h0_button);
			dct_controls.registerTouchArea(h1_button);
			dct_controls.registerTouchArea(h2_button);
			dct_controls.registerTouchArea(h3_button);
			dct_controls.registerTouchArea(h4_button);
			dct_controls.registerTouchArea(h5_button);
			dct_controls.registerTouchArea(h6_button);
			dct_controls.registerTouchArea(h7_button);
			dct_controls.registerTouchArea(h8_button);
			dct_controls.registerTouchArea(h9_button);

		}
		dct_controls.registerTouchArea(wpt1_button);
		dct_controls.registerTouchArea(wpt2_button);
		dct_controls.registerTouchArea(wpt3_button);
		dct_controls.registerTouchArea(wpt4_button);
		dct_controls.registerTouchArea(cancel_dct_button);
	}
	
	/**
	 * Dims the option buttons so only done, cancel, break and end still respond to touch.
	 */
	private void disable_controls()
	{
		options.clearTouchAreas();
		close_button.setAlpha(0.5f);
		cyan_button.setAlpha(0.5f);
		white_button.setAlpha(0.5f);
		orange_button.setAlpha(0.5f);
		tag_button.setAlpha(0.5f);
		trackline_button.setAlpha(0.5f);	
		options.registerTouchArea(done_button);
		options.registerTouchArea(cancel_button);
		options.registerTouchArea(break_button);
		options.registerTouchArea(end_button);
	}
	
	/**
	 * Adds touch areas without clearing the existing ones, so each call registers these buttons
	 * again; it relies on disable_controls having cleared them.
	 */
	private void enable_controls()
	{
		close_button.setAlpha(1f);
		cyan_button.setAlpha(1f);
		white_button.setAlpha(1f);
		orange_button.setAlpha(1f);
		tag_button.setAlpha(1f);
		trackline_button.setAlpha(1f);
		options.registerTouchArea(cyan_button);
		options.registerTouchArea(white_button);
		options.registerTouchArea(orange_button);
		options.registerTouchArea(close_button);
		options.registerTouchArea(tag_button);
		options.registerTouchArea(trackline_button);
	}
	
	/**
	 * The session score never goes below zero. While statuspage1 is set, the score readout is not
	 * refreshed.
	 */
	private void modify_score(int s)
	{
		session_score+=s;
		if (session_score<0) session_score=0;
		if (!statuspage1) update_score_text();
	}
	
	private void update_score_text()
	{
		int max_string_length = 4;
		// Builds the pattern "%04d", so a score of 42 shows as "0042".
		String temp = String.format("%%0%dd",max_string_length);
		
		String score_string=String.format(temp, session_score);
		
		// Scores above 9999 are clamped to four digits.
		if (session_score>9999) score_string="9999";
		if (score_string.length()>4) score_string="????";
		
		// "SCORE " adds 6 characters. The text is updated only if it can hold all 10, otherwise it
		// is left unchanged.
		if (score_string.length()+6<=score_text.getCharactersMaximum()) score_text.setText("SCORE "+score_string);

	}

	/**
	 * Shows or hides each aircraft's altitude line on the vertical HUD. A line is attached only
	 * when it has no parent and detached only when it belongs to that HUD, so repeat calls do
	 * nothing.
	 */
	private void activate_alt_lines(boolean on)
	{
		for (int i=0;i<callsign_list.size();i++)
		{
			if (on)
			{
				if (vertical_line_list.containsKey(callsign_list.get(i)) && !(vertical_line_list.get(callsign_list.get(i)).hasParent())) vertical_hud.attachChild(vertical_line_list.get(callsign_list.get(i)));
			}
			else
			{
				if (vertical_line_list.containsKey(callsign_list.get(i)) && vertical_line_list.get(callsign_list.get(i)).getParent()==vertical_hud) vertical_hud.detachChild(vertical_line_list.get(callsign_list.get(i))); 
			}
		}
	}
	/**
	 * Same attach and detach rules as the altitude lines, for the cleared lines.
	 */
	private void activate_cleared_lines(boolean on)
	{
		for (int i=0;i<callsign_list.size();i++)
		{
			if (on)
			{
				if (cleared_line_list.containsKey(callsign_list.get(i)) && !(cleared_line_list.get(callsign_list.get(i)).hasParent())) vertical_hud.attachChild(cleared_line_list.get(callsign_list.get(i)));
			}
			else
			{
				if (cleared_line_list.containsKey(callsign_list.get(i)) && cleared_line_list.get(callsign_list.get(i)).getParent()==vertical_hud) vertical_hud.detachChild(cleared_line_list.get(callsign_list.get(i))); 
			}
		}
	}
	
	/**
	 * Same attach and detach rules as the altitude lines, for the ground lines.
	 */
	private void activate_ground_lines(boolean on)
	{
		for (int i=0;i<callsign_list.size();i++)
		{
			if (on)
			{
				if (ground_line_list.containsKey(callsign_list.get(i)) && !(ground_line_list.get(callsign_list.get(i)).hasParent())) vertical_hud.attachChild(ground_line_list.get(callsign_list.get(i)));
			}
			else
			{
				if (ground_line_list.containsKey(callsign_list.get(i)) && ground_line_list.get(callsign_list.get(i)).getParent()==vertical_hud) vertical_hud.detachChild(ground_line_list.get(callsign_list.get(i))); 
			}
		}
	}
	
	
}
