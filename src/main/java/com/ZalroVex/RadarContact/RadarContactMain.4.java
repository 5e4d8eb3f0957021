package com.ZalroVex.RadarContact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class RadarContactMain extends SimpleBaseGameActivity 
	implements IAccelerationListener, ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ButtonSprite.OnClickListener,
	PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {

	private ArrayList<String> callsign_list; //list of unique callsigns for iterating for various tasks
	private TrafficDispatch dispatch; //handles all instances of an aircraft object
	private int rate;
	private int dep_rate;
	private boolean trackline_mode; //whether to display speed leaders on target
	private boolean full_tag_mode; //whether to display full data tag on target
	private Environment env; //the current game environment
	private int session_score = 0;
	private boolean cleared_dep = false; 
	private int cleared_dep_counter = 0;
	private String heading_temp; //keeps track of currently entered heading in navigation dialog
	private boolean dct_select; //selector for switching between vector and direct mode
	private int turn_dir_setting = 0;
	private int rate_setting = 0;
	private int tag_color = 0; //below 1 = datatag color, 1 = white, above 1 = orange
	private Weather weather; //container for weather
	private boolean sector_closed = false;
	private ArrayList<String> handoff_list; //list of aircraft schedule for handoff
	private ArrayList<String> departure_wait_list; //list of aircraft waiting for departure clearance

	private HashMap<String,AnimatedSprite> target_list; //stores list of sprites for each item on map
	private HashMap<String,Text> datatag_list; //stores list of text objects for map
	private HashMap<String,Line> datatag_line_list; //lines connecting data tags
	private HashMap<String,Line> trackline_list; //stores list of trackline objects displayed for aircraft
	private Color datatag_color; //color for datatag text and lines
	private Color conflict_color; //color for conflict state datatag
	private Color missed_app_color; //color for aircraft in missed approach
	private Color new_color; //color for datatag of new aircraft or selected aircraft
	private Color white_color; //color for white datatag mode
	private Color orange_color; //color for orange data tag mode

	private HUD hdg_controls;
	private Sprite cancel_hdg_button;
	private Sprite hdg_reset_button;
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


    /**
     * Recolors every aircraft's target, tag, leader line, trackline and trail. The checks run in
     * order and each later match overwrites the earlier one, so priority from low to high is:
     * accepted tag color, departure, unaccepted or inside 9 nm on approach, missed approach, then
     * emergency or conflict. The tile index picks the matching target sprite frame.
     */
    private void reset_colors () {
        for (int i=0; i<callsign_list.size(); i++) {
            Aircraft ac = dispatch.GetAircraft(callsign_list.get(i));
            if (ac.get_accepted()) {
                // tag_color below 1 uses the default tag color, exactly 1 uses white, and above 1
                // uses orange.
                if (tag_color < 1) {
                    target_list.get(callsign_list.get(i)).setCurrentTileIndex(0);
                    datatag_list.get(callsign_list.get(i)).setColor(datatag_color);
                    datatag_line_list.get(callsign_list.get(i)).setColor(datatag_color);
                    trackline_list.get(callsign_list.get(i)).setColor(datatag_color);
                    for (int j=0; j< ac.get_trail_size(); j++) {
                        ((Rectangle) ac.get_trail_list().get(j)).setColor(datatag_color);
                    }
                }
                if (tag_color ==1) {
                    target_list.get(callsign_list.get(i)).setCurrentTileIndex(3);
                    datatag_list.get(callsign_list.get(i)).setColor(white_color);
                    datatag_line_list.get(callsign_list.get(i)).setColor(white_color);
                    trackline_list.get(callsign_list.get(i)).setColor(white_color);
                    for (int j=0; j< ac.get_trail_size(); j++) {
                        ((Rectangle) ac.get_trail_list().get(j)).setColor(white_color);
                    }

                }
                if (tag_color > 1) {
                    target_list.get(callsign_list.get(i)).setCurrentTileIndex(4);
                    datatag_list.get(callsign_list.get(i)).setColor(orange_color);
                    datatag_line_list.get(callsign_list.get(i)).setColor(orange_color);
                    trackline_list.get(callsign_list.get(i)).setColor(orange_color);
                    for (int j=0; j< ac.get_trail_size(); j++) {
                        ((Rectangle) ac.get_trail_list().get(j)).setColor(orange_color);
                    }

                }
            }
            // Tested even when the aircraft is not accepted, but the check that follows overrides
            // it for unaccepted aircraft.
            if (ac.get_departure()) {
                target_list.get(callsign_list.get(i)).setCurrentTileIndex(5);
                datatag_list.get(callsign_list.get(i)).setColor(Color.GREEN);
                datatag_line_list.get(callsign_list.get(i)).setColor(Color.GREEN);
                trackline_list.get(callsign_list.get(i)).setColor(Color.GREEN);
                for (int j=0; j< dispatch.GetAircraft(callsign_list.get(i)).get_trail_size(); j++) {
                    ((Rectangle) ac.get_trail_list().get(j)).setColor(Color.GREEN);
                }
            }
                // An aircraft on either approach within 9 nm of its threshold takes the same color
                // as a new one, even if it is accepted.
                if (!ac.get_accepted() || (ac.get_app_mode() && distance_thr_nm(ac)<9) || (ac.isApp_mode2() && distance_thr2_nm(ac)<9)) {
                    target_list.get(callsign_list.get(i)).setCurrentTileIndex(1);
                    datatag_list.get(callsign_list.get(i)).setColor(new_color);
                    datatag_line_list.get(callsign_list.get(i)).setColor(new_color);
                    trackline_list.get(callsign_list.get(i)).setColor(new_color);
                    for (int j=0; j< dispatch.GetAircraft(callsign_list.get(i)).get_trail_size(); j++) {
                        ((Rectangle) ac.get_trail_list().get(j)).setColor(new_color);
                    }
                }
                if (ac.get_missed_app_active()) {
                    target_list.get(callsign_list.get(i)).setCurrentTileIndex(6);
                    datatag_list.get(callsign_list.get(i)).setColor(missed_app_color);
                    datatag_line_list.get(callsign_list.get(i)).setColor(missed_app_color);
                    trackline_list.get(callsign_list.get(i)).setColor(missed_app_color);
                    for (int j=0; j< dispatch.GetAircraft(callsign_list.get(i)).get_trail_size(); j++) {
                        ((Rectangle) ac.get_trail_list().get(j)).setColor(missed_app_color);
                    }
                }
                // Checked last so that an emergency or conflict always wins over every other
                // state.
                if (ac.get_emrg() || ac.get_conflict()) {
                    target_list.get(callsign_list.get(i)).setCurrentTileIndex(2);
                    datatag_list.get(callsign_list.get(i)).setColor(conflict_color);
                    datatag_line_list.get(callsign_list.get(i)).setColor(conflict_color);
                    trackline_list.get(callsign_list.get(i)).setColor(conflict_color);
                    for (int j=0; j< dispatch.GetAircraft(callsign_list.get(i)).get_trail_size(); j++) {
                        ((Rectangle) ac.get_trail_list().get(j)).setColor(conflict_color);
                    }
                }


        }
    }

    /**
     * Inclusive on both ends. When bound1 > bound2 the range wraps through north, e.g. 350..10
     * contains 355 and 5 but not 180.
     */
    private boolean inInterval(int data, int bound1, int bound2) {
    	//used to determine whether data in in the circular degree range between bound1 and bound 2
    	//we must account for the range of 0 degrees and 360 degrees are the same
    	boolean inside = false;
    	// Equal bounds mean an empty range, not a full circle.
    	if (bound1 == bound2) return inside;
    	if ((bound1 < bound2)) {
            if (data >= bound1 && data <= bound2) {
                inside = true;
            }
        }
        else {
            // In the wrapping case 360 also counts as inside, while in the plain case it only does
            // when bound2 reaches 360.
            if ((data>=bound1 && data <= 360) || (data>=0 && data <= bound2)) {
                inside = true;
            }
        }

        return inside;

    }

	/**
	 * Enables only the keypad digits that can still form a heading of 360 or less. Each branch
	 * clears the touch areas and registers the allowed buttons again, and dims the rest to half
	 * alpha.
	 */
	private void heading_mode() {
		if (heading_temp.length()==1) {
			hdg_controls.clearTouchAreas();
			hdg_controls.registerTouchArea(hdg_reset_button);
			hdg_reset_button.setAlpha(1);
			hdg_controls.registerTouchArea(h0_button);
			hdg_controls.registerTouchArea(h1_button);
			hdg_controls.registerTouchArea(h2_button);
			hdg_controls.registerTouchArea(h3_button);
			hdg_controls.registerTouchArea(h4_button);
			hdg_controls.registerTouchArea(h5_button);
			hdg_controls.registerTouchArea(h6_button);
			// After a leading 3, a second digit of 7 to 9 would go past 360, so those keys stay
			// unregistered.
			if (heading_temp.charAt(0) != '3') {
				hdg_controls.registerTouchArea(h7_button);
				hdg_controls.registerTouchArea(h8_button);
				hdg_controls.registerTouchArea(h9_button);
				h7_button.setAlpha(1);
				h8_button.setAlpha(1);
				h9_button.setAlpha(1);
			}
			else {
				h7_button.setAlpha(0.5f);
				h8_button.setAlpha(0.5f);
				h9_button.setAlpha(0.5f);
			}
			h0_button.setAlpha(1);
			h1_button.setAlpha(1);
			h2_button.setAlpha(1);
			h3_button.setAlpha(1);
			h4_button.setAlpha(1);
			h5_button.setAlpha(1);
			h6_button.setAlpha(1);
		}
		// Only 0 or 5 may be the last digit, so headings are entered in 5 degree steps.
		if (heading_temp.length()==2) {
			hdg_controls.clearTouchAreas();
			hdg_controls.registerTouchArea(hdg_reset_button);
			hdg_reset_button.setAlpha(1);
			if (heading_temp.charAt(heading_temp.length()-1) != '6' || heading_temp.charAt(0) != '3') {
				hdg_controls.registerTouchArea(h5_button);
				h5_button.setAlpha(1);
			}
			// After 36 only 0 is allowed, giving 360 at most.
			if (heading_temp.charAt(heading_temp.length()-1) == '6' && heading_temp.charAt(0) == '3') {
				h5_button.setAlpha(0.5f);
			}
			if (heading_temp.charAt(heading_temp.length()-1) == '6' && heading_temp.charAt(0) != '3') {
				hdg_controls.registerTouchArea(h5_button);
			}
			hdg_controls.registerTouchArea(h0_button);
			h1_button.setAlpha(0.5f);
			h2_button.setAlpha(0.5f);
			h3_button.setAlpha(0.5f);
			h4_button.setAlpha(0.5f);
			h6_button.setAlpha(0.5f);
			h7_button.setAlpha(0.5f);
			h8_button.setAlpha(0.5f);
			h9_button.setAlpha(0.5f);
		}
		// A third digit completes the heading, so the entry is reset and direct mode is turned
		// off.
		if (heading_temp.length()>2) {
			reset_hdg();
			dct_select = false;
		}
		// clearTouchAreas above also removes cancel, so it is registered again on every call.
		hdg_controls.registerTouchArea(cancel_hdg_button);
	}

	/**
	 *  Exports a save game object to Prefs
	 *  returns 0 on success, the error code reported by SaveGame if a part
	 *  could not be saved, or 6 if an exception occurred while saving
	 */
	private int save_game() {

        try {
            try {
                SaveGame sg = new SaveGame(env.get_name());
                // Without serializeSpecialFloatingPointValues, Gson throws on NaN or infinite
                // floats, and the save would fall into the catch below.
                Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
                SharedPreferences settings = getSharedPreferences("Prefs", 0);
                SharedPreferences.Editor editor = settings.edit();

                // These locals shadow the rate fields, so the saved rates come from Prefs and not
                // from the fields. Note the argument order below: dep_rate comes first.
                int rate = settings.getInt("ac_rate", 1);
                int dep_rate = settings.getInt("dep_rate", 1);

                sg.save_rates_score(dep_rate, rate, session_score);

                ArrayList<Aircraft> ac_list = dispatch.GetAllAircraft();
                ArrayList<WeatherCell> wx_list = weather.get_cells();

                sg.save_settings(full_tag_mode, trackline_mode, tag_color);

                //convert to SaveAircraft class
                ArrayList<SaveAircraft> ac_list_save = new ArrayList<SaveAircraft>();
                for (int i = 0; i < ac_list.size(); i++) {
                    SaveAircraft save_a = new SaveAircraft(ac_list.get(i));
                    ac_list_save.add(save_a);
                }
                int save_aircraft = sg.save_aircraft(ac_list_save);
                // Any step that reports a code above 0 aborts the save before anything is written,
                // so an earlier save in Prefs is left untouched.
                if (save_aircraft > 0) {
                    return save_aircraft;
                }

                boolean weather_on = settings.getBoolean("weather_on", false);
                boolean weather_severe = settings.getBoolean("weather_severe", false);
                sg.set_weather(weather_on, weather_severe);
                if (weather_on) {
                    // When weather is off, save_aircraft still holds the aircraft result, which is
                    // 0 here, so the next check passes.
                    save_aircraft = sg.save_weather(wx_list);
                }
                if (save_aircraft > 0) {
                    return save_aircraft;
                }
                save_aircraft = sg.save_dep_wait_list(departure_wait_list);
                if (save_aircraft > 0) {
                    return save_aircraft;
                }
                save_aircraft = sg.save_handoff_list(handoff_list);
                if (save_aircraft > 0) {
                    return save_aircraft;
                }
                sg.save_cleared_dep_counter(cleared_dep_counter);
                sg.save_cleared_dep(cleared_dep);
                sg.save_wind(env.get_wind_dir(), env.get_wind_speed(), env.get_upper_wind_dir(), env.get_upper_wind_speed());
                boolean sound = settings.getBoolean("sound_on", false);
                boolean text = settings.getBoolean("text_on", false);
                sg.save_sound(sound, text);
                sg.save_sector_closed(sector_closed);
                sg.save_rate_setting(rate_setting, turn_dir_setting);
                String save_string = gson.toJson(sg, SaveGame.class);
                // The save string and the save_exists flag go out in the same commit, so the flag
                // is only set alongside a full save. commit writes synchronously before returning.
                editor.putString("savegame", save_string);
                editor.putBoolean("save_exists", true);
                editor.commit();
                return 0;
            }
            catch (Exception e) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setMessage("Sorry - An error occured while saving. If this error persists, please contact support with the following error message: SE6/" + e.getMessage());
                builder2.setCancelable(false);
                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Dismissing the error leaves the game and returns to the menu.
                        menu_exit();
                        show_menu();
                        dialog.cancel();
                    }
                });
                AlertDialog alert2 = builder2.create();
                alert2.show();
            }
        }
        catch (Exception e) {
            //showing the error dialog failed
            Log.d("RADAR", "DIALOG EXCEPTION");
        }
        // Reached only after an exception, whether or not the error dialog could be shown.
        return 6;
            
	}

}
