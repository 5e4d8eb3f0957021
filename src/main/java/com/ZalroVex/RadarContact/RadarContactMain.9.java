package com.ZalroVex.RadarContact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

/**
 * The radar game activity. Button clicks switch between HUDs, build up a clearance line in
 * clearance_text, and on transmit apply it to the selected aircraft and queue an Instruction for
 * readback.
 */
public class RadarContactMain extends SimpleBaseGameActivity implements IAccelerationListener,
ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ButtonSprite.OnClickListener,
PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {

	private Sprite s160_button, s170_button, s180_button, s190_button, s200_button, s210_button, s220_button,
	s230_button, s240_button, s250_button;
	private Sprite a1000_button, a2000_button, a3000_button, a4000_button, a5000_button, a6000_button,
	a7000_button, a8000_button, a9000_button, a10000_button, a11000_button, a12000_button, a13000_button,
	a14000_button, a15000_button;
	private Sprite cancel_alt_button, cancel_spd_button, cancel_hdg_button, cancel_dct_button;
	private Sprite transmit_button, disregard_button;
	private ButtonSprite tag_button;
	private ButtonSprite trackline_button, close_button;
	private TiledSprite break_button;
	private Sprite done_button, cancel_button;
	private TiledSprite cyan_button, white_button, orange_button;
	private Sprite acc_button;
	private boolean accepted;
	private Sprite alt_button;
	private HUD alt_controls;
	private Sprite app_button;
	private boolean app_canceled;
	private boolean app_canceled2;
	private Entity back;
	private ArrayList<String> callsign_list;
	private ZoomCamera camera;
	private ArrayList<Rectangle> cell_list;
	/**
	 * Text before the first newline is kept untouched; the clearance tokens follow the newline,
	 * such as " ALT 050 SPD 210".
	 */
	private Text clearance_text;
	private boolean cleared_app;
	private boolean cleared_app2;
	private boolean close_swap;
	private HUD controls;
	private Font data_font;
	private Color datatag_color;
	private HashMap<String, Line> datatag_line_list;
	private HashMap<String, Text> datatag_list;
	private Sprite dct_button;
	private Text dct_control_text;
	private HUD dct_controls;
	private boolean dct_hud_attached;
	private boolean dct_mode;
	private boolean dct_select;
	private Rectangle dct_separator;
	private Rectangle dct_separator2;
	private Waypoint dct_wpt;
	private TrafficDispatch dispatch;
	private Sprite end_button;
	private Environment env;
	private boolean exit_dialog;
	private Rectangle font_background_dct;
	private boolean full_tag_mode;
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
	private ArrayList<String> handoff_list;
	private Sprite hdg_button;
	private HUD hdg_controls;
	private boolean hdg_entry;
	private Sprite hdg_reset_button;
	/**
	 * Keypad heading entry: zero to three digit characters.
	 */
	private String heading_temp;
	private String hud_callsign;
	private ArrayList<Instruction> instruction_list;
	private HUD menu_bar;
	/**
	 * -1 after every transmit; the altitude buttons set 1000 to 15000.
	 */
	private int new_alt;
	private int new_col;
	private int new_hdg;
	private boolean new_instr;
	private boolean new_opt;
	private int new_spd;
	private Text options_text1;
	private Text options_text2;
	private Color orange_color;
	private int rate_assignment;
	private String sel_runway;
	private String selected_callsign;
	private SoundEffects sound_effects;
	private Sprite spd_button;
	private HUD spd_controls;
	/**
	 * 0 is cyan, 1 white, 2 orange; the same codes are used by new_col and the colour buttons.
	 */
	private int tag_color;
	private boolean tag_swap;
	private HashMap<String, AnimatedSprite> target_list;
	private boolean to_twr;
	private boolean to_twr2;
	private HashMap<String, Line> trackline_list;
	private boolean trackline_mode;
	private boolean trackline_swap;
	private Transition transition;
	private boolean transition_clearance;
	private boolean transition_select;
	private int transmit_counter;
	private Aircraft trk_ac;
	private Sprite trk_button;
	private boolean trkdist;
	private int turn_assignment;
	private Sprite twr_button;
	private Weather weather;
	private Color white_color;
	private Sprite wpt1_button;
	private Sprite wpt2_button;
	private Sprite wpt3_button;
	private Sprite wpt4_button;
	private boolean sector_closed = false;
	private boolean close_sct = false;
	/**
	 * The game starts paused.
	 */
	private boolean paused = true;
	private boolean save_menu = false;
	/**
	 * True only while an altitude picked from the altitude HUD waits for transmit.
	 */
	private boolean alt_sel = false;
	
	@Override
	public void onClick(final ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// The AlertDialogs below must be built and shown on the UI thread, so the whole click is
		// handled there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Looked up once; every branch that uses an aircraft acts on the selected
				// callsign.
				Aircraft ac = dispatch.GetAircraft(selected_callsign);
				// The branches are separate ifs, not else-ifs. Each tests a different sprite,
				// except the digit buttons, which dct_hud_attached splits further down.
				if (pButtonSprite == alt_button) {
					// alt_sel records that the altitude HUD was opened; transmit requires it
					// before applying new_alt.
					camera.setHUD(alt_controls);
					alt_sel = true;
				}
				if (pButtonSprite == spd_button) {
					camera.setHUD(spd_controls);
				}
				if (pButtonSprite == trk_button) {
					trk_ac = ac;
					trkdist = true;
					camera.setHUD(menu_bar);
				}
				if (pButtonSprite == acc_button) {
					// Sound is initialised on accept only when effects are on.
					if (sound_effects.get_active()) {
						sound_effects.sound_init();
					}
					accepted = true;
					new_instr = true;
					controls.registerTouchArea(alt_button);
					controls.registerTouchArea(trk_button);
					hdg_button.setAlpha(1.0f);
					dct_button.setAlpha(1.0f);
					controls.registerTouchArea(hdg_button);
					controls.registerTouchArea(dct_button);
					spd_button.setAlpha(1.0f);
					controls.registerTouchArea(spd_button);
					alt_button.setAlpha(1.0f);
					trk_button.setAlpha(1.0f);
					acc_button.setAlpha(0.5f);
					ac.set_accepted(true);
					// Trail points take the tag colour; departures are always green.
					for (int i = 0; i < ac.get_trail_size(); i++) {
						if (ac.get_departure()) {
							ac.get_trail_list().get(i).setColor(Color.GREEN);
						} else {
							switch (tag_color) {
							case 0: ac.get_trail_list().get(i).setColor(datatag_color); break;
							case 1: ac.get_trail_list().get(i).setColor(white_color); break;
							case 2: ac.get_trail_list().get(i).setColor(orange_color); break;
							}
						}
					}
					Instruction instr = new Instruction();
					instr.set_callsign(ac.get_readback());
					instr.set_callsign_suffix(ac.get_callsign_suffix());
					instr.set_acc(true);
					instr.set_type(ac.get_type());
					String language = ac.get_language();
					instr.set_speech_pitch(ac.get_speech_pitch());
					instr.set_speech_speed(ac.get_speech_speed());
					// Language is matched by substring. A language whose voice the sound system
					// reports as unavailable falls back to English.
					if (language.contains("fren") && !sound_effects.get_fr_avail()) language = "english";
					if (language.contains("germa") && !sound_effects.get_ge_avail()) language = "english";
					if (language.contains("ital") && !sound_effects.get_it_avail()) language = "english";
					instr.set_language(language);
					instruction_list.add(instr);
					show_readback();
					handoff_list.remove(ac.get_callsign());

					// Target tiles 0, 3 and 4 go with cyan, white and orange. Each map is checked
					// first because an aircraft may have no trackline, tag or tag line.
					switch (tag_color) {
					case 0:
						if (target_list.containsKey(ac.get_callsign())) {
							target_list.get(ac.get_callsign()).setCurrentTileIndex(0);
						}
						if (trackline_list.containsKey(ac.get_callsign())) {
							trackline_list.get(ac.get_callsign()).setColor(datatag_color);
						}
						if (datatag_list.containsKey(ac.get_callsign())) {
							datatag_list.get(ac.get_callsign()).setColor(datatag_color);
						}
						if (datatag_line_list.containsKey(ac.get_callsign())) {
							datatag_line_list.get(ac.get_callsign()).setColor(datatag_color);
						}
						break;
					case 1:
						if (target_list.containsKey(ac.get_callsign())) {
							target_list.get(ac.get_callsign()).setCurrentTileIndex(3);
						}
						if (trackline_list.containsKey(ac.get_callsign())) {
							trackline_list.get(ac.get_callsign()).setColor(white_color);
						}
						if (datatag_list.containsKey(ac.get_callsign())) {
							datatag_list.get(ac.get_callsign()).setColor(white_color);
						}
						if (datatag_line_list.containsKey(ac.get_callsign())) {
							datatag_line_list.get(ac.get_callsign()).setColor(white_color);
						}
						break;
					case 2:
						if (target_list.containsKey(ac.get_callsign())) {
							target_list.get(ac.get_callsign()).setCurrentTileIndex(4);
						}
						if (trackline_list.containsKey(ac.get_callsign())) {
							trackline_list.get(ac.get_callsign()).setColor(orange_color);
						}
						if (datatag_list.containsKey(ac.get_callsign())) {
							datatag_list.get(ac.get_callsign()).setColor(orange_color);
						}
						if (datatag_line_list.containsKey(ac.get_callsign())) {
							datatag_line_list.get(ac.get_callsign()).setColor(orange_color);
						}
						break;
					}
					// Departures override the switch above: tile 5 and green, whatever tag_color
					// is.
					if (ac.get_departure()) {
						if (target_list.containsKey(ac.get_callsign())) {
							target_list.get(ac.get_callsign()).setCurrentTileIndex(5);
						}
						if (trackline_list.containsKey(ac.get_callsign())) {
							trackline_list.get(ac.get_callsign()).setColor(Color.GREEN);
						}
						if (datatag_list.containsKey(ac.get_callsign())) {
							datatag_list.get(ac.get_callsign()).setColor(Color.GREEN);
						}
						if (datatag_line_list.containsKey(ac.get_callsign())) {
							datatag_line_list.get(ac.get_callsign()).setColor(Color.GREEN);
						}
					}
				}
				if (pButtonSprite == hdg_button) {
					hdg_entry = true;
					heading_temp = "";
					// The ten digit sprites are shared between the heading HUD and the direct-to
					// HUD. An AndEngine entity can have only one parent and attaching one that
					// still has a parent throws, so they are detached from the direct-to HUD
					// first.
					if (env.has_transition() && h1_button.getParent() == dct_controls) {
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
						
						hdg_controls.attachChild(h1_button);
						hdg_controls.attachChild(h2_button);
						hdg_controls.attachChild(h3_button);
						hdg_controls.attachChild(h4_button);
						hdg_controls.attachChild(h5_button);	
						hdg_controls.attachChild(h6_button);
						hdg_controls.attachChild(h7_button);
						hdg_controls.attachChild(h8_button);
						hdg_controls.attachChild(h9_button);
						hdg_controls.attachChild(h0_button);
					}					
					// The direct-to layout moves the digits below its separator. This restores the
					// heading keypad: the first row at y 100 starting at x 70, and the second row
					// 30 below the first.
					if (dct_hud_attached || h1_button.getY() != 100.0f) {
						h1_button.setPosition(70.0f, 100.0f);
						h2_button.setPosition(h1_button.getX() + h1_button.getWidth(), 100.0f);
						h3_button.setPosition(h2_button.getX() + h2_button.getWidth(), 100.0f);
						h4_button.setPosition(h3_button.getX() + h3_button.getWidth(), 100.0f);
						h5_button.setPosition(h4_button.getX() + h4_button.getWidth(), 100.0f);
						
						float button_y_2 = h5_button.getY() + h5_button.getHeight() + 30.0f;
						h6_button.setPosition(70.0f, button_y_2);
						h7_button.setPosition(h6_button.getX() + h6_button.getWidth(), button_y_2);
						h8_button.setPosition(h7_button.getX() + h7_button.getWidth(), button_y_2);
						h9_button.setPosition(h8_button.getX() + h8_button.getWidth(), button_y_2);
						h0_button.setPosition(h9_button.getX() + h9_button.getWidth(), button_y_2);
					}
					// Clearing the flag routes later digit presses to heading entry instead of
					// waypoint selection.
					dct_hud_attached = false;
					reset_hdg();
					camera.setHUD(hdg_controls);
				}
				// The tower flag is set only for the approach mode the aircraft is in, and "
				// TOWER" is appended only once.
				if (pButtonSprite == twr_button) {
					if (ac.get_app_mode()) to_twr = true;
					if (ac.isApp_mode2()) to_twr2 = true;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("TOWER")) {
						new_clr += " TOWER";
					}
					clr += new_clr;
					clearance_text.setText(clr);
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == dct_button) {
					dct_mode = true;
					
					// Default cancel position; the transition layout below moves it again.
					cancel_dct_button.setPosition(wpt1_button.getX(), dct_separator.getY() + 30.0f);

					// Arrivals in an environment with transitions get the digit keypad for
					// numbered waypoints.
					if (env.has_transition() && !ac.get_departure()) {
						if (h0_button.getParent() == hdg_controls) {
							hdg_controls.detachChild(h0_button);
							hdg_controls.detachChild(h1_button);
							hdg_controls.detachChild(h2_button);
							hdg_controls.detachChild(h3_button);
							hdg_controls.detachChild(h4_button);
							hdg_controls.detachChild(h5_button);
							hdg_controls.detachChild(h6_button);
							hdg_controls.detachChild(h7_button);
							hdg_controls.detachChild(h8_button);
							hdg_controls.detachChild(h9_button);
							dct_controls.attachChild(h1_button);
							dct_controls.attachChild(h2_button);
							dct_controls.attachChild(h3_button);
							dct_controls.attachChild(h4_button);
							dct_controls.attachChild(h5_button);	
							dct_controls.attachChild(h6_button);
							dct_controls.attachChild(h7_button);
							dct_controls.attachChild(h8_button);
							dct_controls.attachChild(h9_button);
							dct_controls.attachChild(h0_button);
						}
						// Digits left with no parent at all are attached here too, so the keypad
						// is never missing from this HUD.
						if (dct_hud_attached && !h0_button.hasParent()) {
							dct_controls.attachChild(h1_button);
							dct_controls.attachChild(h2_button);
							dct_controls.attachChild(h3_button);
							dct_controls.attachChild(h4_button);
							dct_controls.attachChild(h5_button);	
							dct_controls.attachChild(h6_button);
							dct_controls.attachChild(h7_button);
							dct_controls.attachChild(h8_button);
							dct_controls.attachChild(h9_button);
							dct_controls.attachChild(h0_button);
						}
						
						// Layout: the keypad sits 50 below the first separator. The second
						// separator sits 30 under the second row and spans from wpt1 to the right
						// edge of wpt4. Cancel goes 30 below that, and the background reaches 10
						// past cancel.
						h1_button.setPosition(70.0f, dct_separator.getY() + 50.0f);
						h2_button.setPosition(h1_button.getX() + h1_button.getWidth(), dct_separator.getY() + 50.0f);
						h3_button.setPosition(h2_button.getX() + h2_button.getWidth(), dct_separator.getY() + 50.0f);
						h4_button.setPosition(h3_button.getX() + h3_button.getWidth(), dct_separator.getY() + 50.0f);
						h5_button.setPosition(h4_button.getX() + h4_button.getWidth(), dct_separator.getY() + 50.0f);
						
						float button_y_2 = h5_button.getY() + h5_button.getHeight() + 30.0f;
						h6_button.setPosition(70.0f, button_y_2);
						h7_button.setPosition(h6_button.getX() + h6_button.getWidth(), button_y_2);
						h8_button.setPosition(h7_button.getX() + h7_button.getWidth(), button_y_2);
						h9_button.setPosition(h8_button.getX() + h8_button.getWidth(), button_y_2);
						h0_button.setPosition(h9_button.getX() + h9_button.getWidth(), button_y_2);
						
						dct_separator2.setPosition(wpt1_button.getX(), h6_button.getY() + h6_button.getHeight() + 30.0f);
						dct_separator2.setWidth(wpt4_button.getX() + wpt4_button.getWidth() - wpt1_button.getX());
						dct_separator2.setHeight(2.0f);

						cancel_dct_button.setPosition(wpt1_button.getX(), dct_separator2.getY() + 30.0f);

						font_background_dct.setHeight(cancel_dct_button.getY() + cancel_dct_button.getHeight() + 10.0f);
						
						if (!dct_separator2.hasParent()) {
							dct_controls.attachChild(dct_separator2);
						}
						dct_hud_attached = true;
						dct_control_text.setText("SELECT WAYPOINT (NUMBER)");
						reset_hdg_dct(true);
					}
					// Departures get no numbered waypoints, so the keypad goes back to the heading
					// HUD.
					if (ac.get_departure() && env.has_transition()) {
						if (dct_separator2.hasParent()) {
							dct_controls.detachChild(dct_separator2);
						}
						dct_control_text.setText("SELECT WAYPOINT");
						font_background_dct.setHeight(cancel_dct_button.getY() + cancel_dct_button.getHeight() + 10.0f);
						if (h0_button.getParent() == dct_controls) {
							dct_controls.detachChild(h0_button);
							dct_controls.detachChild(h1_button);
							dct_controls.detachChild(h2_button);
							dct_controls.detachChild(h3_button);
							dct_controls.detachChild(h4_button);
							dct_controls.detachChild(h5_button);
							dct_controls.detachChild(h6_button);
							dct_controls.detachChild(h7_button);
							dct_controls.detachChild(h8_button);
							dct_controls.detachChild(h9_button);
							hdg_controls.attachChild(h1_button);
							hdg_controls.attachChild(h2_button);
							hdg_controls.attachChild(h3_button);
							hdg_controls.attachChild(h4_button);
							hdg_controls.attachChild(h5_button);	
							hdg_controls.attachChild(h6_button);
							hdg_controls.attachChild(h7_button);
							hdg_controls.attachChild(h8_button);
							hdg_controls.attachChild(h9_button);
							hdg_controls.attachChild(h0_button);
						}
						reset_hdg_dct(false);
					}
					if (!env.has_transition()) {
						dct_control_text.setText("SELECT WAYPOINT");
						font_background_dct.setHeight(cancel_dct_button.getY() + cancel_dct_button.getHeight() + 10.0f);
						reset_hdg_dct(false);
					}
					// Set in every case, so digit presses now select waypoints, though only where
					// has_transition is true.
					dct_hud_attached = true;
					camera.setHUD(dct_controls);
				}
				// This only marks the choice; set_color applies it on Done. Cyan is 0, white 1 and
				// orange 2, matching tag_color.
				if (pButtonSprite == cyan_button) {
					cyan_button.setCurrentTileIndex(1);
					white_button.setCurrentTileIndex(0);
					orange_button.setCurrentTileIndex(0);
					new_col = 0;
					new_opt = true;
				}
				if (pButtonSprite == white_button) {
					cyan_button.setCurrentTileIndex(0);
					white_button.setCurrentTileIndex(1);
					orange_button.setCurrentTileIndex(0);
					new_col = 1;
					new_opt = true;
				}
				if (pButtonSprite == orange_button) {
					cyan_button.setCurrentTileIndex(0);
					white_button.setCurrentTileIndex(0);
					orange_button.setCurrentTileIndex(1);
					new_col = 2;
					new_opt = true;
				}
				if (pButtonSprite == done_button) {
					set_color(new_col);					
					// close_swap means the label was toggled; the new label text decides the
					// sector state.
					if (close_swap) {
						if (options_text1.getText().toString().contains("OPEN")) {
							sector_closed = false;
							show_system_msg(4);
						} else {
							sector_closed = true;
							show_system_msg(3);
						}
					}
					if (trackline_swap) {
						// Attaching, detaching and retexting scene entities is posted to the
						// engine's update thread.
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								// callsign_list is walked by index for trackline_list.size()
								// entries. Indexes past the end of callsign_list yield "ERROR",
								// which no map holds, so they are skipped.
								for (int i = 0; i < trackline_list.size(); i++) {
									String callsign = "ERROR";
									if (i < callsign_list.size()) callsign = callsign_list.get(i);
									if (trackline_list.containsKey(callsign)) {
										// trackline_mode still holds the old setting here and is
										// compared with the new label. On plus "LINE OFF" detaches
										// the line; off plus "LINE ON" attaches it. The mode is
										// updated only after the loop.
										if (trackline_mode && options_text2.getText().toString().contains("LINE OFF")
												&& trackline_list.get(callsign).getParent() == back) {
											back.detachChild(trackline_list.get(callsign));
										}
										if (!trackline_mode && options_text2.getText().toString().contains("LINE ON")
												&& !trackline_list.get(callsign).hasParent()) {
											back.attachChild(trackline_list.get(callsign));
										}
									}
								}
								if (options_text2.getText().toString().contains("LINE ON")) {
									trackline_mode = true;
								} else {
									trackline_mode = false;
								}
							}
						});
					}
					if (tag_swap) {		
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								for (int i = 0; i < datatag_list.size(); i++) {
									String callsign = "ERROR";
									if (i < callsign_list.size()) callsign = callsign_list.get(i);
									if (datatag_list.containsKey(callsign) && dispatch.aircraft_exists(callsign)) {
										Aircraft temp_ac = dispatch.GetAircraft(callsign);
										// The old full_tag_mode is compared with the new label.
										// Reduced form has two lines: the callsign, then C, D or
										// "=" before the actual altitude, "*" and ground speed.
										// "=" is used when there is no vertical motion or the
										// displayed actual and cleared altitudes match.
										if (full_tag_mode && options_text2.getText().toString().contains("TAG RED")) {
											String div = "=";
											if (temp_ac.get_climbing() && temp_ac.get_vert_motion() && !temp_ac.display_actual_alt().equals(temp_ac.display_cleared_alt())) {
												div = "C";
											}
											if (temp_ac.get_descending() && temp_ac.get_vert_motion() && !temp_ac.display_actual_alt().equals(temp_ac.display_cleared_alt())) {
												div = "D";
											}
											String tag_text = temp_ac.get_callsign() +
											"\n" + div + temp_ac.display_actual_alt() + "*" + temp_ac.display_gs();
											if (datatag_list.containsKey(temp_ac.get_callsign())) {
												datatag_list.get(temp_ac.get_callsign()).setText(tag_text);
											}
										}
										// Full form has three lines: the callsign; the actual
										// altitude, "T" or "=", and the cleared altitude; then the
										// type name and ground speed.
										if (!full_tag_mode && options_text2.getText().toString().contains("TAG FULL")) {
											String div = "=";
											if ((temp_ac.get_climbing() || temp_ac.get_descending()) && temp_ac.get_vert_motion() && 
													!temp_ac.display_actual_alt().equals(temp_ac.display_cleared_alt())) {
												div = "T";
											}
											String tag_text = temp_ac.get_callsign() +
											"\n" + temp_ac.display_actual_alt() + div + temp_ac.display_cleared_alt() +
											"\n" + temp_ac.get_type_name() + " " + temp_ac.display_gs();
											if (datatag_list.containsKey(temp_ac.get_callsign())) {
												datatag_list.get(temp_ac.get_callsign()).setText(tag_text);
											}
										}
									}
								}
								if (options_text2.getText().toString().contains("TAG FULL")) {
									full_tag_mode = true;
								} else {
									full_tag_mode = false;
								}
							}
						});
					}
					// Pending option toggles are cleared so the next menu visit starts from the
					// applied settings.
					new_opt = false;
					close_sct = false;
					trackline_swap = false;
					tag_swap = false;
					close_swap = false;
					camera.setHUD(menu_bar);	
				}
				if (pButtonSprite == cancel_alt_button ||
						pButtonSprite == cancel_spd_button) {
					camera.setHUD(controls);
				}
				if (pButtonSprite == cancel_hdg_button) {
					reset_hdg();
					camera.setHUD(controls);
				}
				if (pButtonSprite == cancel_dct_button) {
					camera.setHUD(controls);
				}
				if (pButtonSprite == hdg_reset_button) {
					heading_temp = "";
					reset_hdg();					
				}
				// Discards the toggles. The colour buttons and options_text2 are rebuilt from the
				// applied tag_color, full_tag_mode and trackline_mode.
				if (pButtonSprite == cancel_button) {
					trackline_swap = false;
					tag_swap = false;
					close_swap = false;
					new_col = tag_color;
					if (tag_color == 0) {
						cyan_button.setCurrentTileIndex(1);
						white_button.setCurrentTileIndex(0);
						orange_button.setCurrentTileIndex(0);
					}
					if (tag_color == 1) {
						cyan_button.setCurrentTileIndex(0);
						white_button.setCurrentTileIndex(1);
						orange_button.setCurrentTileIndex(0);
					}
					if (tag_color == 2) {
						cyan_button.setCurrentTileIndex(0);
						white_button.setCurrentTileIndex(0);
						orange_button.setCurrentTileIndex(1);
					}
					if (full_tag_mode && trackline_mode) {
						options_text2.setText("TAG FULL / TRACKLINE ON");
					}
					if (full_tag_mode && !trackline_mode) {
						options_text2.setText("TAG FULL / TRACKLINE OFF");
					}
					if (!full_tag_mode && trackline_mode) {
						options_text2.setText("TAG REDUCED / TRACKLINE ON");
					}
					if (!full_tag_mode && !trackline_mode) {
						options_text2.setText("TAG REDUCED / TRACKLINE OFF");
					}
					camera.setHUD(menu_bar);
				}
				if (pButtonSprite == end_button) {
					try {
					// exit_dialog marks the Cancel choice so onCancel can tell it apart from other
					// cancels.
					exit_dialog = false;
					AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
					builder2.setMessage(
							"Do you really want to exit? You can only upload your highscore if you exit via the main menu!" +
							"\n\nNOTE: To exit the game instantly, press back button twice!").setCancelable(true)
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									// A back press (the dialog is cancelable) and Exit Game both
									// arrive here and open save_dialog. Cancel sets exit_dialog
									// first, so it skips save_dialog and resets the flag.
									if (!exit_dialog) save_dialog();
									exit_dialog = false;
								}
							})
							.setPositiveButton("Exit Game", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									save_menu = false;
								}
							})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									exit_dialog = true;
									dialog.cancel();
								}
							})
							.setNeutralButton("Exit to Main Menu", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// The neutral button dismisses without cancelling, so
									// save_dialog is called directly, with save_menu set.
									save_menu = true;
									save_dialog();
								}
							});
					AlertDialog alert2 = builder2.create();
					alert2.show();
					} catch (Exception e) {
						Log.d("RADAR", "DIALOG EXCEPTION");
					}
				}
				// paused starts true, so the first press resumes: tile 0, message 2 and enabled
				// controls.
				if (pButtonSprite == break_button) {							
					if (!paused) {
						break_button.setCurrentTileIndex(1);
						show_system_msg(1);
						disable_controls();
					} else {
						break_button.setCurrentTileIndex(0);
						show_system_msg(2);
						enable_controls();
					}				
					paused = !paused;
				}
				if (pButtonSprite == close_button) {
					// Both tests read the text captured before the first setText, so the label
					// flips exactly once per press. The change is only applied on Done.
					String text = options_text1.getText().toString();
					if (text.contains("OPEN")) {
						options_text1.setText(text.replace("OPEN", "CLOSED"));
					}
					if (text.contains("CLOSED")) {
						options_text1.setText(text.replace("CLOSED", "OPEN"));
					}
					close_swap = true;
				}
				if (pButtonSprite == tag_button) {
					// Flips once per press, as for the sector label; applied on Done.
					String text = options_text2.getText().toString();
					if (text.contains("TAG FULL")) {
						options_text2.setText(text.replace("TAG FULL", "TAG REDUCED"));
					}
					if (text.contains("TAG REDUCED")) {
						options_text2.setText(text.replace("TAG REDUCED", "TAG FULL"));
					}
					tag_swap = true;					
				}
				if (pButtonSprite == trackline_button) {
					// Flips once per press, as for the sector label; applied on Done.
					String text = options_text2.getText().toString();
					if (text.contains("LINE ON")) {
						options_text2.setText(text.replace("LINE ON", "LINE OFF"));
					}
					if (text.contains("LINE OFF")) {
						options_text2.setText(text.replace("LINE OFF", "LINE ON"));
					}
					trackline_swap = true;					
				}
				// Drops the pending approach and tower flags without changing the aircraft.
				if (pButtonSprite == disregard_button) {
					new_instr = false;
					app_canceled = false;
					app_canceled2 = false;
					hud_callsign = "NONE";
					camera.setHUD(menu_bar);
				}
				if (pButtonSprite == transmit_button) {
					if (new_instr) {
						transmit_counter = 0;
						activate_transmit(false);
						Instruction instr = new Instruction();
						instr.set_type(ac.get_type());
						String language = ac.get_language();
						instr.set_speech_pitch(ac.get_speech_pitch());
						instr.set_speech_speed(ac.get_speech_speed());
						// Same language fallback as on accept.
						if (language.contains("fren") && !sound_effects.get_fr_avail()) language = "english";
						if (language.contains("germa") && !sound_effects.get_ge_avail()) language = "english";
						if (language.contains("ital") && !sound_effects.get_it_avail()) language = "english";
						instr.set_language(language);
						boolean rate_match = true;
						boolean clb_rate_match = true;
						Random r = new Random();

						// With a cleared speed under 230, a rate above 2000 clears rate_match.
						// That makes the descent branches and the speed change below read back
						// unable.
						if (ac.get_cleared_spd() < 230 && rate_assignment > 2000) rate_match = false;
						// Climb above the cleared altitude. Types above 1 always refuse a rate
						// above 2000. Type 1 refuses it one time in three, when nextInt(3) returns
						// 0. A refusal marks the aircraft as rate_declined; after that, this
						// branch reads back unable for every climb, whatever the rate.
						if (new_alt > ac.get_cleared_alt() && alt_sel && new_alt > 0) {
							if (ac.get_type() > 1 && rate_assignment > 2000) clb_rate_match = false;
							int rand_match = r.nextInt(3);
							if (rand_match < 1 && ac.get_type() == 1 && rate_assignment > 2000) clb_rate_match = false;
							if (clb_rate_match && !ac.get_rate_declined()) {
								instr.set_alt(new_alt, rate_assignment);
								instr.set_climb(true);
							} else {
								instr.set_clb_unable(true);
								ac.set_rate_declined(true);
							}
						}
						// Climb to a level above the present altitude but below the old clearance.
						// The same rate rule applies, but rate_declined is neither read nor set
						// here.
						if (new_alt < ac.get_cleared_alt() && new_alt > 0 && new_alt > ac.get_act_alt() && alt_sel) {
							if (ac.get_type() > 1 && rate_assignment > 2000) clb_rate_match = false;
							int rand_match = r.nextInt(3);
							if (rand_match < 1 && ac.get_type() == 1 && rate_assignment > 2000) clb_rate_match = false;
							if (clb_rate_match) {
								instr.set_alt(new_alt, rate_assignment);
								instr.set_climb(true);
							} else {
								instr.set_clb_unable(true);
							}
						}
						// Descent below the present altitude. When new_alt also lies above the
						// cleared altitude, the next branch matches as well and sets the same
						// values again.
						if (new_alt < ac.get_act_alt() && new_alt > 0 && alt_sel) {
							if (rate_match) {
								instr.set_alt(new_alt, rate_assignment);
								instr.set_climb(false);
							} else {
								instr.set_desc_unable(true);
							}
						}
						if (new_alt < ac.get_act_alt() && new_alt > ac.get_cleared_alt() && new_alt > 0 && alt_sel) {
							if (rate_match) {
								instr.set_alt(new_alt, rate_assignment);
								instr.set_climb(false);
							} else {
								instr.set_desc_unable(true);
							}
						}
						// Same altitude as now: the value is passed scaled by 20, so 5000 becomes
						// 100000, instead of a real climb or descent.
						if (new_alt == ac.get_act_alt() && new_alt > 0 && alt_sel) {
							instr.set_alt(ac.get_act_alt() * 20, rate_assignment);
							instr.set_climb(false);
						}
						// Only a real selection changes the aircraft. The buttons give 1000 to
						// 15000, and new_alt is -1 after every transmit.
						if (new_alt > 900) ac.new_altitude(new_alt, rate_assignment);
						if (dct_select) {
							boolean wx_conflict = false;
							// The weather test uses the track toward the waypoint, so a direct is
							// refused for a cell just as a heading would be.
							int trk_check = ac.dct_track(dct_wpt);
							if (weather.get_active()) {
								// Each weather cell is treated as a square of its width
								float[] vert_list = new float[8];
								for (int u = 0; u < cell_list.size(); u++) {
									Rectangle rect = cell_list.get(u);
									float width = rect.getWidth();
									vert_list[0] = rect.getX();
									vert_list[1] = rect.getY();
									vert_list[2] = rect.getX() + width;
									vert_list[3] = rect.getY();
									vert_list[4] = rect.getX() + width;
									vert_list[5] = rect.getY() + width;
									vert_list[6] = rect.getX();
									vert_list[7] = rect.getY() + width;
									if (ac.check_heading(trk_check, vert_list)) {
										wx_conflict = true;
										// Setting u past the size ends the loop at the first cell
										// the path crosses.
										u = cell_list.size() + 1;
									}
								}
							}
							if (!wx_conflict) {
								instr.set_dct_trans_wpt(false);
								// transition_clearance comes from the YES/NO dialog shown when the
								// waypoint was picked.
								if (transition_clearance) {
									ac.set_transition_name(dct_wpt.get_name().toUpperCase());
									ac.set_cleared_transition(true);
									instr.set_cleared_trans(true);
								} else {
									ac.set_cleared_transition(false);
								}
								// A numbered transition waypoint from the keypad always counts as
								// a cleared transition.
								if (transition_select) {
									ac.set_cleared_transition(true);
									instr.set_dct_trans_wpt(true);
								}
								ac.direct_to(dct_wpt, false, -1, 0.0);
								ac.set_missed_app_active(false);
								ac.set_holding(false);
								instr.set_dct(true);
								instr.set_wpt(dct_wpt.get_name());
							} else {
								instr.set_hdg_unable(true, true, dct_wpt.get_name().toUpperCase());
							}
						} else if (heading_temp.length() == 3) {
							// heading_temp holds exactly three digit characters from the keypad,
							// so the parse always succeeds, for example "090" gives 90.
							new_hdg = Integer.parseInt(heading_temp);
							if (new_hdg != ac.get_act_hdg()) {
								boolean wx_conflict = false;
								if (weather.get_active()) {
									float[] vert_list = new float[8];
									for (int u = 0; u < cell_list.size(); u++) {
										Rectangle rect = cell_list.get(u);
										float width = rect.getWidth();
										vert_list[0] = rect.getX();
										vert_list[1] = rect.getY();
										vert_list[2] = rect.getX() + width;
										vert_list[3] = rect.getY();
										vert_list[4] = rect.getX() + width;
										vert_list[5] = rect.getY() + width;
										vert_list[6] = rect.getX();
										vert_list[7] = rect.getY() + width;
										if (ac.check_heading(new_hdg, vert_list)) {
											wx_conflict = true;
											// Same early exit as the direct-to check: the first
											// crossed cell ends the loop.
											u = cell_list.size() + 1;
										}
									}
								}
								if (!wx_conflict) {
									instr.set_hdg(new_hdg);
									ac.new_heading(new_hdg, false, turn_assignment);
									ac.set_missed_app_active(false);
								} else {
									instr.set_hdg_unable(true, false, "");
								}
							} else {
								// Heading equal to the current one: it is passed scaled by 1000,
								// so 270 becomes 270000. The aircraft is still given the heading,
								// and no weather check is made.
								instr.set_hdg(new_hdg * 1000);
								ac.new_heading(new_hdg, false, turn_assignment);
							}
							dct_select = false;
							transition_select = false;
							heading_temp = "";
						}
						if (to_twr) {
							ac.set_twr(true);
							instr.set_twr(true);
						}
						if (to_twr2) {
							ac.set_twr2(true);
							instr.set_twr2(true);
						}
						to_twr2 = false;
						to_twr = false;
						accepted = false;
						if (new_spd > 0) {
							// rate_match may already be false from the 230 check above; either
							// cause gives an unable readback.
							if (new_spd < 230 && ac.get_cleared_rate() > 2000) rate_match = false;
							if (new_spd != ac.get_cleared_spd() && rate_match) {
								instr.set_speed(new_spd);
								ac.new_speed(new_spd);
							}	else if (rate_match) {
								// A speed equal to the cleared one is passed scaled by 10, so 210
								// becomes 2100, and the aircraft is not given a new speed.
								instr.set_speed(new_spd * 10);
							} else {
								instr.set_speed_unable(true);
							}
						}
						// At most one runway's approach is cleared per transmit. When neither is,
						// a pending cancel takes effect and puts the aircraft back on that
						// runway's approach track.
						if (cleared_app && !cleared_app2) {
							ac.set_app_clr(true);
							instr.set_app(true);
							cleared_app = false;
						}
						if (!cleared_app && cleared_app2) {
							ac.setApp_clr2(true);
							instr.set_app2(true);
							cleared_app2 = false;
						}
						if (!cleared_app && !cleared_app2) {						
							if (app_canceled) {
								ac.set_app_clr(false);
								ac.reset_track(env.get_runway().get_app_track());
								instr.set_app(false);
								instr.set_app_canceled(true);
							}
							if (app_canceled2) {
								ac.setApp_clr2(false);
								ac.reset_track(env.get_runway2().get_app_track());
								instr.set_app2(false);
								instr.set_app_canceled(true);
							}
						}

						// All per-instruction state is cleared, so the next clearance starts
						// blank.
						reset_hdg();
						dct_select = false;
						transition_select = false;
						transition_clearance = false;
						app_canceled = false;
						app_canceled2 = false;
						hud_callsign = "NONE";
						camera.setHUD(menu_bar);						
						new_instr = false;
						instr.set_callsign(ac.get_readback());
						instr.set_callsign_suffix(ac.get_callsign_suffix());
						instruction_list.add(instr);
					}
					// This runs even when nothing was pending, so an altitude picked without a
					// transmit is dropped.
					new_alt = -1;
					alt_sel = false;
				}
				if (pButtonSprite == app_button) {
					// An already cleared approach makes this button a cancel for that runway; the
					// cancel is applied on transmit.
					if (ac.get_app_clr()) {
						cleared_app = false;
						app_canceled = true;
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("APP")) {
							new_clr += " CANCEL APP ";
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					if (ac.isApp_clr2()) {
						cleared_app2 = false;
						app_canceled2 = true;
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("APP")) {
							new_clr += " CANCEL APP ";
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}

						new_instr = true;
						camera.setHUD(controls);
					}
					// A new clearance needs a valid approach to one of the runways. With two
					// runways a dialog picks one. The choice takes effect only when the user
					// answers, after this handler has already set new_instr and switched the HUD.
					if (!ac.get_app_clr() && !ac.isApp_clr2() && 
							(app_valid(ac, false) || app_valid(ac, true))) {
						// sel_runway defaults to the first runway; the second runway's button
						// overwrites it.
						sel_runway = env.get_runway().get_desig();
						if (env.get_dual_runway()) {
							final String runway2 = env.get_runway2().get_desig();
							AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
							builder2.setMessage("APPROACH CLEARANCE: SELECT RUNWAY")
							.setCancelable(false)
							.setPositiveButton(sel_runway, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									cleared_app = true;
									cleared_app2 = false;
									app_canceled = false;
									String clr = clearance_text.getText().toString();
									int index = clr.toString().indexOf("\n");
									String new_clr = safe_substring(clr, index, clr.length());
									clr = safe_substring(clr, 0, index);
									// " CA " plus the runway is added once. If the token names the
									// other runway, that designator is swapped for this one.
									if (!new_clr.contains("APP") && !new_clr.contains(" CA ")) {
										new_clr = new_clr + " CA " + sel_runway;
									}
									if (new_clr.contains("CA " + env.get_runway2().get_desig())) {
										new_clr = new_clr.replace(env.get_runway2().get_desig(), sel_runway);
									}										
									clr += new_clr;
									if (clr.length() <= clearance_text.getCharactersMaximum()) {
										clearance_text.setText(clr);
									} else {
										clearance_text.setText("?");
									}										
								}
							})
							.setNegativeButton(runway2, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									sel_runway = env.get_runway2().get_desig();	
									cleared_app2 = true;
									cleared_app = false;
									app_canceled2 = false;
									String clr = clearance_text.getText().toString();
									int index = clr.toString().indexOf("\n");
									String new_clr = safe_substring(clr, index, clr.length());
									clr = safe_substring(clr, 0, index);
									if (!new_clr.contains("APP") && !new_clr.contains(" CA ")) {
										new_clr = new_clr + " CA " + sel_runway;
									}
									if (new_clr.contains("CA " + env.get_runway().get_desig())) {
										new_clr = new_clr.replace(env.get_runway().get_desig(), sel_runway);
									}										
									clr += new_clr;
									if (clr.length() <= clearance_text.getCharactersMaximum()) {
										clearance_text.setText(clr);
									} else {
										clearance_text.setText("?");
									}										
								}
							});
							AlertDialog alert2 = builder2.create();
							alert2.show();
						} else {
							cleared_app = true;
							app_canceled = false;
							String clr = clearance_text.getText().toString();
							int index = clr.toString().indexOf("\n");
							String new_clr = safe_substring(clr, index, clr.length());
							clr = safe_substring(clr, 0, index);
							if (!new_clr.contains("APP") && !new_clr.contains(" CA ")) {
								new_clr = new_clr + " CA " + sel_runway;
							}
							clr += new_clr;
							if (clr.length() <= clearance_text.getCharactersMaximum()) {
								clearance_text.setText(clr);
							} else {
								clearance_text.setText("?");
							}
						}			
						new_instr = true;
						camera.setHUD(controls);					
					}
				}
				if (pButtonSprite == a1000_button) {
					// The message is raised for any altitude other than the current one. new_alt
					// only reaches the aircraft on transmit, and only if alt_sel is set.
					if (ac.get_act_alt() != 1000) show_system_msg(14);
					new_alt = 1000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					// The clearance text before the first newline is kept as it is; only the part
					// from the newline on is edited. Tokens are seven characters long, with
					// altitude in hundreds of feet, so 1000 becomes "ALT 010". An existing ALT
					// token is overwritten in place: "\n SPD 210 ALT 050" becomes "\n SPD 210 ALT
					// 010". The other altitude buttons and the speed buttons repeat this scheme
					// with their own values.
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 010";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 010");
					}
					clr += new_clr;
					// Text longer than the Text's character capacity is shown as "?" instead. The
					// same guard follows every clearance edit in this handler.
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a2000_button) {
					if (ac.get_act_alt() != 2000) show_system_msg(14);
					new_alt = 2000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 020";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 020");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a3000_button) {
					if (ac.get_act_alt() != 3000) show_system_msg(14);
					new_alt = 3000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 030";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 030");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a4000_button) {
					if (ac.get_act_alt() != 4000) show_system_msg(14);
					new_alt = 4000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 040";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 040");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a5000_button) {
					if (ac.get_act_alt() != 5000) show_system_msg(14);
					new_alt = 5000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 050";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 050");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a6000_button) {
					if (ac.get_act_alt() != 6000) show_system_msg(14);
					new_alt = 6000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 060";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 060");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a7000_button) {
					if (ac.get_act_alt() != 7000) show_system_msg(14);
					new_alt = 7000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 070";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 070");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a8000_button) {
					if (ac.get_act_alt() != 8000) show_system_msg(14);
					new_alt = 8000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 080";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 080");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a9000_button) {
					if (ac.get_act_alt() != 9000) show_system_msg(14);
					new_alt = 9000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 090";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 090");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a10000_button) {
					if (ac.get_act_alt() != 10000) show_system_msg(14);
					new_alt = 10000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 100";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 100");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a11000_button) {
					if (ac.get_act_alt() != 11000) show_system_msg(14);
					new_alt = 11000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 110";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 110");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a12000_button) {
					if (ac.get_act_alt() != 12000) show_system_msg(14);
					new_alt = 12000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 120";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 120");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a13000_button) {
					if (ac.get_act_alt() != 13000) show_system_msg(14);
					new_alt = 13000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 130";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 130");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a14000_button) {
					if (ac.get_act_alt() != 14000) show_system_msg(14);
					new_alt = 14000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 140";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 140");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == a15000_button) {
					if (ac.get_act_alt() != 15000) show_system_msg(14);
					new_alt = 15000;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 150";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "ALT 150");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				// Same seven-character token scheme as altitude, here "SPD 160". new_spd is
				// applied on transmit.
				if (pButtonSprite == s160_button) {
					new_spd = 160;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 160";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "SPD 160");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == s170_button) {
					new_spd = 170;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 170";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "SPD 170");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == s180_button) {
					new_spd = 180;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 180";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "SPD 180");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == s190_button) {
					new_spd = 190;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 190";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "SPD 190");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == s200_button) {
					new_spd = 200;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 200";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "SPD 200");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == s210_button) {
					new_spd = 210;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 210";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "SPD 210");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == s220_button) {
					new_spd = 220;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 220";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "SPD 220");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == s230_button) {
					new_spd = 230;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 230";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "SPD 230");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == s240_button) {
					new_spd = 240;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 240";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "SPD 240");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				if (pButtonSprite == s250_button) {
					new_spd = 250;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 250";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String temp = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(temp, "SPD 250");
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					camera.setHUD(controls);
				}
				// Number buttons on the direct-to HUD select a numbered transition waypoint
				if (pButtonSprite == h0_button ||
						pButtonSprite == h1_button ||
						pButtonSprite == h2_button ||
						pButtonSprite == h3_button ||
						pButtonSprite == h4_button ||
						pButtonSprite == h5_button ||
						pButtonSprite == h6_button ||
						pButtonSprite == h7_button ||
						pButtonSprite == h8_button ||
						pButtonSprite == h9_button) {
					// A digit press means a numbered transition waypoint only while the direct-to
					// HUD flag is set and the environment has transitions. The heading-entry
					// branches further down take the same press only when that flag is clear, so
					// one press never runs both. With the flag set but no transitions, a digit
					// press does nothing.
					if (dct_hud_attached && env.has_transition()) {
						dct_select = true;
						transition_select = true;
						String prefix = "ERROR";
						final int index;
						// Waypoint names are a prefix plus the pressed digit: "RP60" plus "3"
						// gives "RP603". If neither environment name matches, the lookup uses
						// "ERROR" plus the digit.
						if (env.get_name().contains("RAGGED") && env.has_transition()) {
							prefix = "RP60";
						}
						if (env.get_name().contains("MUNI") && env.has_transition()) {
							prefix = "DM40";
						}
						if (pButtonSprite == h0_button) {
							dct_wpt = transition.get_wpt(prefix + "0"); 
						}
						if (pButtonSprite == h1_button) {
							dct_wpt = transition.get_wpt(prefix + "1"); 
						}
						if (pButtonSprite == h2_button) {
							dct_wpt = transition.get_wpt(prefix + "2"); 
						}
						if (pButtonSprite == h3_button) {
							dct_wpt = transition.get_wpt(prefix + "3"); 
						}
						if (pButtonSprite == h4_button) {
							dct_wpt = transition.get_wpt(prefix + "4"); 
						}
						if (pButtonSprite == h5_button) {
							dct_wpt = transition.get_wpt(prefix + "5"); 
						}
						if (pButtonSprite == h6_button) {
							dct_wpt = transition.get_wpt(prefix + "6"); 
						}
						if (pButtonSprite == h7_button) {
							dct_wpt = transition.get_wpt(prefix + "7"); 
						}
						if (pButtonSprite == h8_button) {
							dct_wpt = transition.get_wpt(prefix + "8"); 
						}
						if (pButtonSprite == h9_button) {
							dct_wpt = transition.get_wpt(prefix + "9"); 
						}												
						String clr = clearance_text.getText().toString();
						index = clr.indexOf("\n");
						String new_clr = "ERROR";
						// The text is split only when a newline exists. Otherwise the whole text
						// stays as the head and the tail starts from "ERROR".
						if (index >= 0) {
							new_clr = safe_substring(clr, index, clr.length());
							clr = safe_substring(clr, 0, index);
						}
						String name = dct_wpt.get_name().toUpperCase();						
						if (!new_clr.contains("DCT")) {
							// Transition tokens use the last three characters, so "RP603" becomes
							// "603". The length check keeps the start index from going negative.
							if (name.length() > 2) {
								if (!new_clr.contains("HDG")) {
									new_clr += " DCT " + safe_substring(name, name.length() - 3, name.length());
								} else {
									int index2 = new_clr.indexOf("HDG");
									String temp = safe_substring(new_clr, index2, index2 + 7);
									new_clr = new_clr.replace(temp,
											"DCT " + safe_substring(name, name.length() - 3, name.length()));
								}
							}
						} else {
							int index2 = new_clr.indexOf("DCT");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "DCT " +
									safe_substring(name, name.length() - 3, name.length()));
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
				}
				if (pButtonSprite == h0_button && !dct_hud_attached) {
					// Digits are appended until there are three. The third one completes the
					// heading, for example 2, 7, 0 gives "HDG 270", writes it into the clearance
					// and returns to the main HUD. Further presses add nothing until the entry is
					// reset. heading_mode() runs on every press.
					if (heading_temp.length() < 3) {
						heading_temp += "0";
					}
					if (heading_temp.length() > 2) {
						show_system_msg(15);
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								// When the DCT token carries a transition mark it is nine
								// characters long, "DCT 603/T", so the replaced span widens from 7
								// to 9 characters and is clipped to the end of the text.
								int index3 = index2 + 7;
								if (new_clr.contains("/T")) index3 = index2 + 9;
								String temp;
								if (index3 <= new_clr.length()) {
									temp = safe_substring(new_clr, index2, index3);
								} else {
									temp = safe_substring(new_clr, index2, new_clr.length());
								}
								new_clr = new_clr.replace(temp, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "HDG " + heading_temp);
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					heading_mode();
				}
				if (pButtonSprite == h1_button && !dct_hud_attached) {
					if (heading_temp.length() < 3) {
						heading_temp  += "1";
					}
					if (heading_temp.length() > 2) {
						show_system_msg(15);
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "HDG " + heading_temp);
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					heading_mode();
				}
				if (pButtonSprite == h2_button && !dct_hud_attached) {
					if (heading_temp.length() < 3) {
						heading_temp  += "2";
					}
					if (heading_temp.length() > 2) {
						show_system_msg(15);
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "HDG " + heading_temp);
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					heading_mode();
				}
				if (pButtonSprite == h3_button && !dct_hud_attached) {
					if (heading_temp.length() < 3) {
						heading_temp  += "3";
					}
					if (heading_temp.length() > 2) {
						show_system_msg(15);
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "HDG " + heading_temp);
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					heading_mode();
				}
				if (pButtonSprite == h4_button && !dct_hud_attached) {
					if (heading_temp.length() < 3) {
						heading_temp  += "4";
					}
					if (heading_temp.length() > 2) {
						show_system_msg(15);
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "HDG " + heading_temp);
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					heading_mode();
				}
				if (pButtonSprite == h5_button && !dct_hud_attached) {
					if (heading_temp.length() < 3) {
						heading_temp  += "5";
					}
					if (heading_temp.length() > 2) {
						show_system_msg(15);
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								int index3 = index2 + 7;
								if (new_clr.contains("/T")) index3 = index2 + 9;
								String temp;
								if (index3 <= new_clr.length()) {
									temp = safe_substring(new_clr, index2, index3);
								} else {
									temp = safe_substring(new_clr, index2, new_clr.length());
								}
								new_clr = new_clr.replace(temp, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "HDG " + heading_temp);
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					heading_mode();
				}
				if (pButtonSprite == h6_button && !dct_hud_attached) {
					if (heading_temp.length() < 3) {
						heading_temp  += "6";
					}
					if (heading_temp.length() > 2) {
						show_system_msg(15);
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "HDG " + heading_temp);
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					heading_mode();
				}
				if (pButtonSprite == h7_button && !dct_hud_attached) {
					if (heading_temp.length() < 3) {
						heading_temp  += "7";
					}
					if (heading_temp.length() > 2) {
						show_system_msg(15);
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "HDG " + heading_temp);
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					heading_mode();
				}
				if (pButtonSprite == h8_button && !dct_hud_attached) {
					if (heading_temp.length() < 3) {
						heading_temp  += "8";
					}
					if (heading_temp.length() > 2) {
						show_system_msg(15);
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "HDG " + heading_temp);
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					heading_mode();
				}
				if (pButtonSprite == h9_button && !dct_hud_attached) {
					if (heading_temp.length() < 3) {
						heading_temp  += "9";
					}
					if (heading_temp.length() > 2) {
						show_system_msg(15);
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "HDG " + heading_temp);
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						camera.setHUD(controls);
					}
					heading_mode();
				}
				if (pButtonSprite == wpt1_button) {
					dct_wpt = env.get_wpt1();
					// Too close: within 4 nm and needing 30 degrees or more of track change (for
					// example 3 nm and 45 degrees), the direct is refused with a dialog and
					// nothing is added to the clearance.
					int dist_nm = distance_nm_pt(ac, dct_wpt.get_x(), dct_wpt.get_y());
					int track_diff = Math.abs(ac.dct_track(dct_wpt) - ac.get_track());
					if (dist_nm <= 4 && track_diff >= 30) {
						AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
						builder2.setMessage("AIRCRAFT TOO CLOSE TO WAYPOINT!")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								transition_clearance = true;
							}								
						});
						AlertDialog alert2 = builder2.create();
						alert2.show();
					} else {
						transition_select = false;
						dct_select = true;
						String clr = clearance_text.getText().toString();
						int index = clr.toString().indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						String name = dct_wpt.get_name().toUpperCase();						
						if (!new_clr.contains("DCT")) {
							if (!new_clr.contains("HDG")) {
								// Ordinary waypoints use the first three letters, so "evans"
								// becomes "EVA".
								new_clr += " DCT " + safe_substring(name, 0, 3);
							} else {
								int index2 = new_clr.indexOf("HDG");
								// The index2 > 0 test leaves a token at position 0 untouched. The
								// tail normally starts with the newline, so tokens sit further in.
								if (index2 > 0) {
									String temp = safe_substring(new_clr, index2, index2 + 7);
									new_clr = new_clr.replace(temp, "DCT " + safe_substring(name, 0, 3));
								}
							}
						} else {
							int index2 = new_clr.indexOf("DCT");
							if (index2 > 0) {
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "DCT " + safe_substring(name, 0, 3));
							}
						}
						clr += new_clr;
						if (clr.length() <= clearance_text.getCharactersMaximum()) {
							clearance_text.setText(clr);
						} else {
							clearance_text.setText("?");
						}
						new_instr = true;
						ac.set_cleared_transition(false);
						transition_clearance = false;
						boolean show_dialog = true;
						// No transition question is asked for these environment and waypoint
						// pairs.
						if (env.get_name().contains("RAGGED") && dct_wpt.get_name().contains("evans")) {
							show_dialog = false;
						}
						if (env.get_name().contains("MUNI") && dct_wpt.get_name().contains("betos")) {
							show_dialog = false;
						}
						if (env.has_transition() && show_dialog && !ac.get_departure()) {
							AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
							builder2.setMessage("DIRECT " + dct_wpt.get_name().toUpperCase() + ": CLEAR FOR TRANSITION?")
							.setCancelable(false)
							.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									transition_clearance = true;
								}								
							})
							.setNegativeButton("NO", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									transition_clearance = false;
								}								
							});
							AlertDialog alert2 = builder2.create();
							alert2.show();
							// show() returns without waiting for an answer, so this stores the
							// transition_clearance held right now, which is the false set just
							// above. The YES or NO answer reaches the aircraft only later, when
							// transmit reads transition_clearance.
							ac.set_cleared_transition(transition_clearance);
						}
					}					
					camera.setHUD(controls);
				}
				if (pButtonSprite == wpt2_button) {
					dct_select = true;	
					dct_wpt = env.get_wpt2();
					transition_select = false;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					String name = dct_wpt.get_name().toUpperCase();						
					if (!new_clr.contains("DCT")) {
						if (!new_clr.contains("HDG")) {
							new_clr += " DCT " + safe_substring(name, 0, 3);
						} else {
							int index2 = new_clr.indexOf("HDG");
							if (index2 > 0) {
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "DCT " + safe_substring(name, 0, 3));
							}
						}
					} else {
						int index2 = new_clr.indexOf("DCT");
						if (index2 > 0) {
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "DCT " + safe_substring(name, 0, 3));
						}
					}
					clr += new_clr;
					new_instr = true;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					ac.set_cleared_transition(false);
					transition_clearance = false;
					boolean show_dialog = true;
					if (env.get_name().contains("RAGGED") && dct_wpt.get_name().contains("evans")) {
						show_dialog = false;
					}
					if (env.get_name().contains("MUNI") && dct_wpt.get_name().contains("betos")) {
						show_dialog = false;
					}
					if (env.has_transition() && show_dialog && !ac.get_departure()) {
						AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
						builder2.setMessage("DIRECT " + dct_wpt.get_name().toUpperCase() + ": CLEAR FOR TRANSITION?")
						.setCancelable(false)
						.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								transition_clearance = true;
							}								
						})
						.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								transition_clearance = false;
							}								
						});
						AlertDialog alert2 = builder2.create();
						alert2.show();
						// As with wpt1, this stores the value held before the dialog is answered.
						ac.set_cleared_transition(transition_clearance);							
					}
					camera.setHUD(controls);
				}
				if (pButtonSprite == wpt3_button) {
					dct_select = true;
					dct_wpt = env.get_wpt3();
					transition_select = false;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					String name = dct_wpt.get_name().toUpperCase();						
					if (!new_clr.contains("DCT")) {
						if (!new_clr.contains("HDG")) {
							new_clr += " DCT " + safe_substring(name, 0, 3);
						} else {
							int index2 = new_clr.indexOf("HDG");
							if (index2 > 0) {
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "DCT " + safe_substring(name, 0, 3));
							}
						}
					} else {
						int index2 = new_clr.indexOf("DCT");
						if (index2 > 0) {
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "DCT " + safe_substring(name, 0, 3));
						}
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					ac.set_cleared_transition(false);
					transition_clearance = false;
					boolean show_dialog = true;
					if (env.get_name().contains("RAGGED") && dct_wpt.get_name().contains("evans")) {
						show_dialog = false;
					}
					if (env.get_name().contains("MUNI") && dct_wpt.get_name().contains("betos")) {
						show_dialog = false;
					}
					if (env.has_transition() && show_dialog && !ac.get_departure()) {
						AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
						builder2.setMessage("DIRECT " + dct_wpt.get_name().toUpperCase() + ": CLEAR FOR TRANSITION?")
						.setCancelable(false)
						.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								transition_clearance = true;
							}								
						})
						.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								transition_clearance = false;
							}								
						});
						AlertDialog alert2 = builder2.create();
						alert2.show();
						// As with wpt1, this stores the value held before the dialog is answered.
						ac.set_cleared_transition(transition_clearance);							
					}
					camera.setHUD(controls);
				}
				if (pButtonSprite == wpt4_button) {
					dct_select = true;
					dct_wpt = env.get_wpt4();
					transition_select = false;
					String clr = clearance_text.getText().toString();
					int index = clr.toString().indexOf("\n");
					// Without a newline the index becomes 0 instead of -1, so the split never gets
					// a negative index.
					if (index < 0) index = 0;
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					String name = dct_wpt.get_name().toUpperCase();						
					if (!new_clr.contains("DCT")) {
						if (!new_clr.contains("HDG")) {
							new_clr += " DCT " + safe_substring(name, 0, 3);
						} else {
							int index2 = new_clr.indexOf("HDG");
							if (index2 > 0) {
								String temp = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(temp, "DCT " + safe_substring(name, 0, 3));
							}
						}
					} else {
						int index2 = new_clr.indexOf("DCT");
						if (index2 > 0) {
							String temp = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(temp, "DCT " + safe_substring(name, 0, 3));
						}
					}
					clr += new_clr;
					if (clr.length() <= clearance_text.getCharactersMaximum()) {
						clearance_text.setText(clr);
					} else {
						clearance_text.setText("?");
					}
					new_instr = true;
					ac.set_cleared_transition(false);
					transition_clearance = false;
					boolean show_dialog = true;
					if (env.get_name().contains("RAGGED") && dct_wpt.get_name().contains("evans")) {
						show_dialog = false;
					}
					if (env.get_name().contains("MUNI") && dct_wpt.get_name().contains("betos")) {
						show_dialog = false;
					}
					if (env.has_transition() && show_dialog && !ac.get_departure()) {
						AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
						builder2.setMessage("DIRECT " + dct_wpt.get_name().toUpperCase() + ": CLEAR FOR TRANSITION?")
						.setCancelable(false)
						.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								transition_clearance = true;
							}								
						})
						.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								transition_clearance = false;
							}								
						});
						AlertDialog alert2 = builder2.create();
						alert2.show();
						// As with wpt1, this stores the value held before the dialog is answered.
						ac.set_cleared_transition(transition_clearance);							
					}
					camera.setHUD(controls);
				}
				
				// Every branch in this click that set new_instr refreshes this aircraft's data tag
				// here. Transmit clears new_instr before it gets this far, so a transmit does not
				// refresh the tag here.
				if (new_instr) {
					if (!full_tag_mode) {
						String div = "=";
						if (ac.get_climbing() && ac.get_vert_motion() && !ac.display_actual_alt().equals(ac.display_cleared_alt())) {
							div = "C";
						}
						if (ac.get_descending() && ac.get_vert_motion() && !ac.display_actual_alt().equals(ac.display_cleared_alt())) {
							div = "D";
						}
						String tag_text = ac.get_callsign() +
						"\n" + div + ac.display_actual_alt() + "*" + ac.display_gs();
						tag_text.trim();
						if (datatag_list.containsKey(ac.get_callsign())) {
							Text datatag = datatag_list.get(ac.get_callsign());
							try {
							// A tag longer than the Text's capacity is left unchanged.
							if (tag_text.length() <= datatag.getCharactersMaximum()) {
							datatag.setText(tag_text);
							}
							} catch (Exception e) {
								Log.d("RADAR", "SETTEXT EXCEPTION1!");
								float x = datatag.getX();
								float y = datatag.getY();
								int length = Math.max(55, tag_text.length());
								datatag_list.remove(ac.get_callsign());
								Text datatag_new = new Text(x, y, data_font, tag_text, length, getVertexBufferObjectManager());
								datatag_list.put(ac.get_callsign(), datatag_new);
							}
						}
					} else {
						String div = "=";
						if ((ac.get_climbing() || ac.get_descending()) && ac.get_vert_motion() && 
								!ac.display_actual_alt().equals(ac.display_cleared_alt())) {
							div = "T";
						}
						String tag_text = ac.get_callsign() +
						"\n" + ac.display_actual_alt() + div + ac.display_cleared_alt() +
						"\n" + ac.get_type_name() + " " + ac.display_gs();
						tag_text.trim();
						if (datatag_list.containsKey(ac.get_callsign())) {
							Text datatag = datatag_list.get(ac.get_callsign());
							try {
							if (tag_text.length() <= datatag.getCharactersMaximum()) {
							datatag.setText(tag_text);
							}
							} catch (Exception e) {
								Log.d("RADAR", "SETTEXT EXCEPTION2!");
								float x = datatag.getX();
								float y = datatag.getY();
								int length = Math.max(55, tag_text.length());
								datatag_list.remove(ac.get_callsign());
								Text datatag_new = new Text(x, y, data_font, tag_text, length, getVertexBufferObjectManager());
								datatag_list.put(ac.get_callsign(), datatag_new);
							}
						}
					}
				}
				
			}
		});	
	}

}
