package com.ZalroVex.RadarContact;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import java.util.Date;
import java.util.HashMap;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class RadarContactMain extends SimpleBaseGameActivity implements IAccelerationListener, ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ButtonSprite.OnClickListener, PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {
    private static int CAMERA_WIDTH = 1280;
    private static int CAMERA_HEIGHT = 800;
    private static int PIXELS_PER_MILE = 1;
    private boolean paused = true;
    private ZoomCamera camera;
    private Scene main_scene;
    private boolean trackline_mode;
    private boolean full_tag_mode;
    /**
     * These maps are keyed by callsign and hold the display objects drawn for each aircraft.
     */
    private HashMap<String, AnimatedSprite> target_list;
    private HashMap<String, Text> datatag_list;
    private HUD vertical_hud;
    private HUD controls;
    private HUD menu_bar;
    private Entity back;
    private Environment env;
    private TrafficDispatch dispatch;
    private TiledTextureRegion text_region;
    private Font data_font;
    private HashMap<String, Line> datatag_line_list;
    private SpritePool pool;
    private HashMap<String, Line> trackline_list;
    private long tap_start;
    private long tap_end;
    private String heading_temp;
    private Sprite hdg_button;
    private Sprite spd_button;
    private Sprite alt_button;
    private Sprite app_button;
    private Sprite acc_button;
    private Sprite dct_button;
    private Sprite trk_button;
    private Sprite twr_button;
    private Sprite disregard_button;
    private Color datatag_color;
    private Text control_text_main;
    private Text data_text;
    private Text clearance_text;
    private String hud_callsign;
    private int new_alt;
    private int new_hdg;
    private int new_spd;
    private boolean dct_select;
    private boolean transition_select;
    private boolean tag_wpt_swap;
    private String selected_callsign;
    private Color white_color;
    private Color orange_color;
    private int tag_color;
    private Color conflict_color;
    private Color new_color;

    // Updates one aircraft and redraws its target symbol, trail, data tag and track line.
    private void drawAircraft(Aircraft ac) {
        Rectangle trail;
        Line datatag_line;
        Line track_line;
        Text datatag;
        // These positions are read before ac.update() moves the aircraft, so the trail dot made
        // below marks where the aircraft was, not where it is now.
        int x = ac.get_x();
        int y = ac.get_y();

        ac.update();

        // Expedite the descent when the aircraft is above 350 ft per mile from the threshold
        int alt_temp = distance_thr_nm(ac);
        alt_temp *= 350;
        int actual = ac.get_act_alt();

        if (ac.get_descending() && (actual > alt_temp && actual < 6000)) {
            ac.setExpedite(true);
        } else {
            ac.setExpedite(false);
        }

        if (camera.getHUD() == this.vertical_hud) {
            update_vertical();
        }

        if (env.get_name().toUpperCase().contains("RAGGED") && ac.get_cleared_transition() && (ac.get_dct_wpt().get_name().contains("602") || ac.get_dct_wpt().get_name().contains("609") || ac.get_dct_wpt().get_name().contains("608"))) {
            int dist = distance_pixels_pt(ac, ac.get_dct_wpt().get_x(), ac.get_dct_wpt().get_y());
            // Within 9 miles of the transition waypoint, the cleared speed is capped at 220 and a
            // sharp turn is allowed.
            if (dist < (PIXELS_PER_MILE * 9)) {
                if (ac.get_cleared_spd() > 220) {
                    ac.new_speed(220);
                }
                ac.set_sharp_turn(true);
            }
        } else {
            ac.set_sharp_turn(false);
        }

        if ((env.get_name().toUpperCase().contains("MUNI") && ac.get_cleared_transition() && (ac.get_dct_wpt().get_name().contains("405") || ac.get_dct_wpt().get_name().contains("401") || ac.get_dct_wpt().get_name().contains("409")) || (ac.get_dct_wpt().get_name().contains("403")))) {
            int dist = distance_pixels_pt(ac, ac.get_dct_wpt().get_x(), ac.get_dct_wpt().get_y());
            if (dist < (PIXELS_PER_MILE * 9)) {
                if (ac.get_cleared_spd() > 220) {
                    ac.new_speed(220);
                }
                ac.set_sharp_turn(true);
            }
        } else {
            ac.set_sharp_turn(false);
        }

        // Above 260 knots ground speed toward this waypoint, a sharp turn is set when the track
        // lies outside 100..230. The window wraps through north, so for example 231..359 and 0..99
        // both qualify.
        if (ac.get_cleared_transition() && ac.get_dct_wpt().get_name().contains("baldy") && ac.get_gs() > 260) {
            if ((ac.get_track() > 230 || ac.get_track() < 100)) {
                ac.set_sharp_turn(true);
            }
        }

        if (ac.get_cleared_transition() && ac.get_dct_wpt().get_name().contains("eagle") && ac.get_gs() > 260) {
            if ((ac.get_track() > 340 || ac.get_track() < 190)) {
                ac.set_sharp_turn(true);
            }
        }

        if (ac.get_cleared_transition() && ac.get_dct_wpt().get_name().contains("lions") && ac.get_gs() > 260) {
            if ((ac.get_track() > 310 || ac.get_track() < 150)) {
                ac.set_sharp_turn(true);
            }
        }

        AnimatedSprite symbol;

        if (!target_list.containsKey(ac.get_callsign())) {
            symbol = pool.get_target(ac.get_x(), ac.get_y(), text_region, getVertexBufferObjectManager());
            symbol.setCurrentTileIndex(1);
            if (!symbol.hasParent()) {
                back.attachChild(symbol);
            }
            target_list.put(ac.get_callsign(), symbol);
        } else {
            symbol = target_list.get(ac.get_callsign());
        }

        symbol.setPosition(ac.get_x() - 4, ac.get_y() - 4);

        // A trail point is added only while the list holds fewer than 10. The newest point goes in
        // at index 0.
        if (ac.get_trail_list().size() < 10) {
            trail = pool.get_trail(x - 1, y - 1, 2, 2, getVertexBufferObjectManager());
            if (ac.get_accepted()) {
                if (ac.get_departure()) {
                    trail.setColor(Color.GREEN);
                } else {
                    // Any tag_color outside 0..2 leaves the trail in whatever colour the pool
                    // returned.
                    switch (tag_color) {
                        case 0:
                            trail.setColor(datatag_color);
                            break;
                        case 1:
                            trail.setColor(white_color);
                            break;
                        case 2:
                            trail.setColor(orange_color);
                            break;
                    }
                }
            } else {
                trail.setColor(new_color);
            }

            ac.get_trail_list().add(0, trail);
            if (!trail.hasParent()) {
                back.attachChild(trail);
            }
        }

        float x1 = ac.get_line_x1();
        float y1 = ac.get_line_y1();
        float x2 = ac.get_line_x2();
        float y2 = ac.get_line_y2();

        // Only the drawn leader line is clamped to the screen margins; the aircraft's stored line
        // coordinates are left as they are. With a 1280x800 camera, x2 stays within 100..1200 and
        // y2 within 105..740.
        if (x2 < 100) {
            x2 = 100;
        }
        if (x2 > CAMERA_WIDTH - 80) {
            x2 = CAMERA_WIDTH - 80;
        }
        if (y2 < 105) {
            y2 = 105;
        }
        if (y2 > CAMERA_HEIGHT - 60) {
            y2 = CAMERA_HEIGHT - 60;
        }

        // A key that maps to null is treated like a missing entry, and a fresh line is taken from
        // the pool.
        if (!datatag_line_list.containsKey(ac.get_callsign())) {
            datatag_line = pool.get_tag_line(x1, y1, x2, y2, getVertexBufferObjectManager());
            datatag_line.setColor(new_color);
            datatag_line_list.put(ac.get_callsign(), datatag_line);
        } else {
            datatag_line = datatag_line_list.get(ac.get_callsign());

            if (datatag_line == null) {
                datatag_line = pool.get_tag_line(x1, y1, x2, y2, getVertexBufferObjectManager());
                datatag_line.setColor(new_color);
                datatag_line_list.put(ac.get_callsign(), datatag_line);
            } else {
                datatag_line.setPosition(x1, y1, x2, y2);
            }
        }

        if (datatag_list.containsKey(ac.get_callsign())) {
            datatag = datatag_list.get(ac.get_callsign());

            String wpt_temp = ac.display_gs();

            // The tower check runs second, so for arrivals "TWR" replaces the ground speed. For
            // departures, the first three characters of the departure target replace it instead.
            if (ac.get_departure() && tag_wpt_swap) {
                wpt_temp = safe_substring(ac.get_dep_target(), 0, 3);
            }

            if (!ac.get_departure() && (ac.get_twr() || ac.get_twr2()) && tag_wpt_swap) {
                wpt_temp = "TWR";
            }

            // The compact tag shows callsign, then C or D plus the actual altitude, then the speed
            // or waypoint. C or D appears only while the displayed actual and cleared altitudes
            // differ. The full tag shows actual T cleared altitude, the type and the speed or
            // waypoint.
            if (!full_tag_mode) {
                String div = "=";
                if (ac.get_climbing() && ac.get_vert_motion()) {
                    if (!ac.display_actual_alt().equals(ac.display_cleared_alt())) {
                        div = "C";
                    }
                }
                if (ac.get_descending() && ac.get_vert_motion()) {
                    if (!ac.display_actual_alt().equals(ac.display_cleared_alt())) {
                        div = "D";
                    }
                }
                String tag_temp1 = ac.get_callsign() + "\n" + div + ac.display_actual_alt() + "*" + wpt_temp;
                try {
                    // Text longer than the tag's character capacity is not set, so the tag keeps
                    // showing its previous contents.
                    if (tag_temp1.length() <= datatag.getCharactersMaximum()) {
                        datatag.setText(tag_temp1);
                    }
                } catch (Exception e) {
                    Log.d("RADAR", "SETTEXT EXCEPTION1!");
                    float conversion_x = datatag.getX();
                    float conversion_y = datatag.getY();
                    int char_max = 55;
                    if (tag_temp1.length() > char_max) {
                        char_max = tag_temp1.length();
                    }
                    datatag_list.remove(ac.get_callsign());
                    datatag = new Text(conversion_x, conversion_y, data_font, tag_temp1, (char_max), getVertexBufferObjectManager());
                    datatag_list.put(ac.get_callsign(), datatag);
                }
            } else {
                String div = "=";
                if ((ac.get_climbing() || ac.get_descending()) && ac.get_vert_motion()) {
                    if ((!ac.display_actual_alt().equals(ac.display_cleared_alt()))) {
                        div = "T";
                    }
                }
                String tag_temp1 = ac.get_callsign() + "\n" + ac.display_actual_alt() + div + ac.display_cleared_alt() + "\n" + ac.get_type_name() + " " + wpt_temp;
                try {
                    if (tag_temp1.length() <= datatag.getCharactersMaximum()) {
                        datatag.setText(tag_temp1);
                    }
                } catch (Exception e) {
                    Log.d("RADAR", "SETTEXT EXCEPTION1!");
                    float conversion_x = datatag.getX();
                    float conversion_y = datatag.getY();
                    int char_max = 55;
                    if (tag_temp1.length() > char_max) {
                        char_max = tag_temp1.length();
                    }
                    datatag_list.remove(ac.get_callsign());
                    datatag = new Text(conversion_x, conversion_y, data_font, tag_temp1, (char_max), getVertexBufferObjectManager());
                    datatag_list.put(ac.get_callsign(), datatag);
                }
            }

            float tag_h = datatag.getHeight();
            float tag_w = datatag.getWidth();
            // These four checks run one after another against the tag's current position, and each
            // may move it. A move made by one check can therefore change which of the later checks
            // apply.
            if (datatag.getX() > ac.get_x() && datatag.getY() < ac.get_y()) {
                datatag.setPosition(x2, y2 - tag_h);
            }
            if (datatag.getX() > ac.get_x() && datatag.getY() >= ac.get_y()) {
                datatag.setPosition(x2, y2);
            }
            if (datatag.getX() <= ac.get_x() && datatag.getY() < ac.get_y()) {
                datatag.setPosition(x2 - tag_w, y2 - tag_h);
            }
            if (datatag.getX() <= ac.get_x() && datatag.getY() >= ac.get_y()) {
                datatag.setPosition(x2 - tag_w, y2);
            }
            ac.setTag_x(datatag.getX());
            ac.setTag_y(datatag.getY());
        } else {
            String div = "=";
            if ((ac.get_climbing() || ac.get_descending()) && ac.get_vert_motion()) {
                if ((!ac.display_actual_alt().equals(ac.display_cleared_alt()))) {
                    div = "T";
                }
            }
            String tag_temp1 = ac.get_callsign() + "\n" + ac.display_actual_alt() + div + ac.display_cleared_alt() + "\n" + ac.get_type_name() + " " + ac.display_gs();

            // A new touch-aware Text with a 55-character capacity is built only when the pool has
            // no spare tags. Otherwise a tag is taken from the pool.
            if (pool.get_tag_list_size() < 1) {
                tag_temp1.trim();
                datatag = new Text(x2, y2, data_font, tag_temp1, 55, getVertexBufferObjectManager()) {
                    @Override
                    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                                 float pTouchAreaLocalY) {
                        // Touches act only while the game runs and the menu bar HUD is showing.
                        // Every touch is still consumed, because the handler returns true either
                        // way.
                        if (!paused) {
                            if (camera.getHUD() == menu_bar) {
                                Date dat = new Date();

                                if (pSceneTouchEvent.isActionDown()) {
                                    tap_start = dat.getTime();
                                } else if (pSceneTouchEvent.isActionUp()) {
                                    String text_temp;
                                    String tag_temp2 = getText().toString();

                                    boolean cont = true;

                                    if (tag_temp2 == null) {
                                        cont = false;
                                    } else if (tag_temp2.equals("")) {
                                        cont = false;
                                    }

                                    if (cont) {
                                        int temp;
                                        temp = tag_temp2.indexOf("\n");

                                        // The callsign is the tag text before the first newline.
                                        // It is used to look up the aircraft.
                                        tag_temp2 = safe_substring(tag_temp2, 0, temp).trim();

                                        // Aircraft already handed to either tower ignore taps.
                                        if (dispatch.aircraft_exists(tag_temp2) && !dispatch.GetAircraft(tag_temp2).get_twr() && !dispatch.GetAircraft(tag_temp2).get_twr2()) {
                                            tap_end = dat.getTime();

                                            // A short tap selects the aircraft and opens the control HUD
                                            if (tap_end - tap_start < 200) {
                                                getText().toString().indexOf("\n");
                                                selected_callsign = tag_temp2;
                                                if (!dispatch.GetAircraft(tag_temp2).get_departure()) {
                                                    control_text_main.setText(selected_callsign + " TRAJECTORY");
                                                } else {
                                                    String dep_w = dispatch.GetAircraft(tag_temp2).get_dep_target().toUpperCase();
                                                    // The departure target is cut to three characters
                                                    // only when it contains a double space and is longer
                                                    // than 3.
                                                    if (dep_w.contains("  ") && dep_w.length() > 3) {
                                                        dep_w = safe_substring(dep_w, 0, 3);
                                                    }
                                                    control_text_main.setText(selected_callsign + " TRAJECTORY (" + dep_w + ")");
                                                }
                                                heading_temp = "";
                                                hud_callsign = selected_callsign;
                                                new_alt = 0;
                                                new_hdg = dispatch.GetAircraft(tag_temp2).get_cleared_hdg();
                                                new_spd = 0;
                                                dct_select = false;
                                                transition_select = false;
                                                Aircraft selected_ac = dispatch.GetAircraft(tag_temp2);
                                                text_temp = "ACT DATA: ALT " + selected_ac.display_actual_alt() + " TRK " + selected_ac.display_actual_trk() + " GS " + selected_ac.get_gs();
                                                if (text_temp.length() <= data_text.getCharactersMaximum()) {
                                                    data_text.setText(text_temp);
                                                } else {
                                                    data_text.setText("ERROR");
                                                }
                                                data_text.setColor(datatag_color);

                                                if (selected_ac.get_emrg()) {
                                                    // Seconds left are shown as (mm:ss). For example,
                                                    // 125 s gives 2 minutes and 5 seconds, shown as
                                                    // "(02:05)".
                                                    int minutes = selected_ac.emrg_time_left() / 60;
                                                    text_temp = "(" + minutes;
                                                    if (minutes < 10) {
                                                        text_temp = "(0" + minutes;
                                                    }
                                                    int seconds = selected_ac.emrg_time_left() - (minutes * 60);
                                                    if (seconds > 9) {
                                                        text_temp += ":" + seconds + ")";
                                                    } else {
                                                        text_temp += ":0" + seconds + ")";
                                                    }
                                                    control_text_main.setText(selected_callsign + " TRAJECTORY " + text_temp);
                                                    control_text_main.setColor(conflict_color);
                                                } else {
                                                    control_text_main.setColor(Color.WHITE);
                                                }

                                                String hdg_temp = Integer.toString(dispatch.GetAircraft(tag_temp2).get_cleared_hdg());
                                                hdg_temp = hdg_temp.trim();
                                                // Two passes of padding bring the heading to three
                                                // digits. For example, 5 becomes "005" and 90
                                                // becomes "090".
                                                if (hdg_temp.length() < 3) {
                                                    hdg_temp = "0" + hdg_temp;
                                                }
                                                if (hdg_temp.length() < 3) {
                                                    hdg_temp = "0" + hdg_temp;
                                                }
                                                hdg_temp = " HDG " + hdg_temp;

                                                // Later checks override earlier ones. A direct-to
                                                // waypoint is replaced by "DCT: LOC" in approach
                                                // mode, and any of these is replaced by HOLD while
                                                // holding.
                                                if (dispatch.GetAircraft(tag_temp2).get_dct_mode() && !dispatch.GetAircraft(tag_temp2).get_app_mode() && !dispatch.GetAircraft(tag_temp2).isApp_mode2()) {
                                                    if (dispatch.GetAircraft(tag_temp2).get_wpt().get_name().contains("THRESHOLD")) {
                                                        hdg_temp = " DCT: LOC";
                                                    } else {
                                                        String dct_name = dispatch.GetAircraft(tag_temp2).get_wpt().get_name();
                                                        if (dct_name.length() > 2) {
                                                            // Waypoint names containing a 0 show their last
                                                            // three characters with /T; a name ending in 602
                                                            // shows as "DCT 602/T". Other names show their first
                                                            // three characters.
                                                            if (!dct_name.contains("0")) {
                                                                hdg_temp = " DCT " + safe_substring(dct_name.toUpperCase(), 0, 3);
                                                                if (dispatch.GetAircraft(tag_temp2).get_cleared_transition()) {
                                                                    hdg_temp = " DCT " + safe_substring(dct_name.toUpperCase(), 0, 3) + "/T";
                                                                }
                                                            } else {
                                                                hdg_temp = " DCT " + safe_substring(dct_name.toUpperCase(), dct_name.length() - 3, dct_name.length()) + "/T";
                                                            }
                                                        }
                                                    }
                                                }
                                                if (dispatch.GetAircraft(tag_temp2).get_app_mode() || dispatch.GetAircraft(tag_temp2).isApp_mode2()) {
                                                    hdg_temp = " DCT: LOC";
                                                }

                                                if (dispatch.GetAircraft(tag_temp2).get_dct_mode() && dispatch.GetAircraft(tag_temp2).get_holding()) {
                                                    hdg_temp = " HOLD " + safe_substring(dispatch.GetAircraft(tag_temp2).get_holding_waypoint().get_name().toUpperCase(), 0, 3);
                                                }

                                                // The cleared altitude is shown in hundreds of feet
                                                // and padded once. For example, 5000 becomes "050".
                                                String altitude_temp = Integer.toString(dispatch.GetAircraft(tag_temp2).get_cleared_alt() / 100);
                                                if (altitude_temp.length() < 3) {
                                                    altitude_temp = "0" + altitude_temp;
                                                }
                                                altitude_temp = " ALT " + altitude_temp;

                                                text_temp = "PRV CLR:" + altitude_temp + hdg_temp + " SPD " + dispatch.GetAircraft(tag_temp2).get_cleared_spd();
                                                if (dispatch.GetAircraft(tag_temp2).get_app_clr() || dispatch.GetAircraft(tag_temp2).isApp_clr2()) {
                                                    text_temp += " CA";
                                                }
                                                text_temp += "\nNEW CLR:";
                                                clearance_text.setText(text_temp);

                                                // Every button is dimmed first, and the touch areas
                                                // are cleared. Only the buttons registered below
                                                // become active, so none stay live from the
                                                // previously selected aircraft.
                                                hdg_button.setAlpha(0.5f);
                                                spd_button.setAlpha(0.5f);
                                                alt_button.setAlpha(0.5f);
                                                if (dispatch.GetAircraft(tag_temp2).get_accepted()) {
                                                    acc_button.setAlpha(0.5f);
                                                }
                                                trk_button.setAlpha(0.5f);
                                                dct_button.setAlpha(0.5f);
                                                twr_button.setAlpha(0.5f);

                                                controls.clearTouchAreas();

                                                // The approach button is offered only to an accepted
                                                // arrival that is not yet in either approach mode
                                                // and passes both validity checks.
                                                if (!dispatch.GetAircraft(tag_temp2).get_app_mode() && !dispatch.GetAircraft(tag_temp2).isApp_mode2() && dispatch.GetAircraft(tag_temp2).get_accepted() && app_clr_valid(dispatch.GetAircraft(tag_temp2)) && (app_valid(dispatch.GetAircraft(tag_temp2), false) || app_valid(dispatch.GetAircraft(tag_temp2), true)) && !dispatch.GetAircraft(tag_temp2).get_departure()) {
                                                    controls.registerTouchArea(app_button);
                                                    app_button.setAlpha(1);
                                                } else {
                                                    app_button.setAlpha(0.5f);
                                                }

                                                // Once cleared for either approach, the approach
                                                // button stays available regardless of the
                                                // conditions above.
                                                if (dispatch.GetAircraft(tag_temp2).get_app_clr() || dispatch.GetAircraft(tag_temp2).isApp_clr2()) {
                                                    controls.registerTouchArea(app_button);
                                                    app_button.setAlpha(1);
                                                }

                                                // Tower handoff is offered inside 9 nm of the
                                                // threshold for the runway whose approach the
                                                // aircraft is flying and is cleared for.
                                                if (dispatch.GetAircraft(tag_temp2).get_app_mode() && distance_thr_nm(dispatch.GetAircraft(tag_temp2)) < 9 && (dispatch.GetAircraft(tag_temp2).get_app_clr()) && (!dispatch.GetAircraft(tag_temp2).get_departure())) {
                                                    twr_button.setAlpha(1);
                                                    controls.registerTouchArea(twr_button);
                                                }

                                                if (dispatch.GetAircraft(tag_temp2).isApp_mode2() && distance_thr2_nm(dispatch.GetAircraft(tag_temp2)) < 9 && (dispatch.GetAircraft(tag_temp2).isApp_clr2()) && (!dispatch.GetAircraft(tag_temp2).get_departure())) {
                                                    twr_button.setAlpha(1);
                                                    controls.registerTouchArea(twr_button);
                                                }

                                                // An unaccepted aircraft can only be accepted. An
                                                // accepted one always gets ALT and TRK, gets HDG and
                                                // DCT unless in a weather conflict, and gets SPD
                                                // unless holding.
                                                if (!dispatch.GetAircraft(tag_temp2).get_accepted()) {
                                                    controls.registerTouchArea(acc_button);
                                                    acc_button.setAlpha(1);
                                                    activate_transmit(false);
                                                } else {
                                                    controls.registerTouchArea(alt_button);
                                                    controls.registerTouchArea(trk_button);

                                                    if (!dispatch.GetAircraft(tag_temp2).get_wx_conflict()) {
                                                        hdg_button.setAlpha(1);
                                                        dct_button.setAlpha(1);
                                                        controls.registerTouchArea(hdg_button);
                                                        controls.registerTouchArea(dct_button);
                                                    }
                                                    if (!dispatch.GetAircraft(tag_temp2).get_holding()) {
                                                        spd_button.setAlpha(1);
                                                        controls.registerTouchArea(spd_button);
                                                    }

                                                    alt_button.setAlpha(1);
                                                    trk_button.setAlpha(1);
                                                }
                                                // DISREGARD is always registered so the control HUD
                                                // can be closed.
                                                controls.registerTouchArea(disregard_button);
                                                camera.setHUD(controls);
                                            }
                                        }
                                    }
                                }

                                // Dragging moves the tag and redraws its leader line to the target
                                if (pSceneTouchEvent.isActionMove()) {
                                    // The drag is followed only while the tag stays on screen:
                                    // half its width from the side edges, below the top bar, and
                                    // half its height above the bottom. The tag is centred on the
                                    // finger.
                                    if (pSceneTouchEvent.getX() > (this.getWidth() / 2) && pSceneTouchEvent.getX() < (CAMERA_WIDTH - this.getWidth() / 2)) {
                                        if (pSceneTouchEvent.getY() > (this.getHeight() + 25) && pSceneTouchEvent.getY() < (CAMERA_HEIGHT - this.getHeight() / 2)) {
                                            this.setPosition(pSceneTouchEvent.getX() - this.getWidth() / 2,
                                                    pSceneTouchEvent.getY() - this.getHeight() / 2);
                                            String temp = this.getText().toString();
                                            boolean cont = true;
                                            if (temp == null) {
                                                cont = false;
                                            } else if (temp.equals("")) {
                                                cont = false;
                                            }
                                            if (cont) {
                                                if (temp != null) {
                                                    int temp_int = temp.indexOf("\n");
                                                    temp = safe_substring(temp, 0, temp_int);
                                                } else {
                                                    error_message("Error Code 2");
                                                }
                                                if (datatag_list.containsKey(temp)) {
                                                    if (!datatag_list.isEmpty()) {
                                                        if (dispatch.aircraft_exists(temp)) {
                                                            dispatch.GetAircraft(temp).setTag_x(getX());
                                                            dispatch.GetAircraft(temp).setTag_y(getY());

                                                            float x = datatag_list.get(temp).getX() + datatag_list.get(temp).getWidth() / 2;
                                                            float y = datatag_list.get(temp).getY() + datatag_list.get(temp).getHeight() / 2;

                                                            float tar_x = dispatch.GetAircraft(temp).get_x();
                                                            float tar_y = dispatch.GetAircraft(temp).get_y();

                                                            float lx = x - tar_x;
                                                            float ly = y - tar_y;

                                                            float x1 = 0;
                                                            float y1 = 0;
                                                            float x2 = 0;
                                                            float y2 = 0;

                                                            // The sign of lx and ly tells which quadrant around
                                                            // the target holds the tag centre. The line starts 6
                                                            // pixels from the target toward that quadrant. It
                                                            // ends about 3 pixels outside the tag corner nearest
                                                            // the target. For example, a tag up and to the right
                                                            // gets a line from (tar_x+6, tar_y-6) to the tag's
                                                            // lower-left corner.
                                                            if (lx > 0) {
                                                                if (ly < 0) {
                                                                    x1 = tar_x + 6;
                                                                    y1 = tar_y - 6;

                                                                    x2 = pSceneTouchEvent.getX() - 3 - this.getWidth() / 2;
                                                                    y2 = pSceneTouchEvent.getY() + 3 + this.getHeight() / 2;

                                                                } else {
                                                                    x1 = tar_x + 6;
                                                                    y1 = tar_y + 6;
                                                                    x2 = pSceneTouchEvent.getX() - 3 - this.getWidth() / 2;
                                                                    y2 = pSceneTouchEvent.getY() - this.getHeight() / 2;
                                                                }

                                                            } else if (ly < 0) {
                                                                x1 = tar_x - 6;
                                                                y1 = tar_y - 6;

                                                                x2 = pSceneTouchEvent.getX() + 3 + this.getWidth() / 2;
                                                                y2 = pSceneTouchEvent.getY() + 3 + this.getHeight() / 2;

                                                            } else {
                                                                x1 = tar_x - 6;
                                                                y1 = tar_y + 6;
                                                                x2 = pSceneTouchEvent.getX() + this.getWidth() / 2;
                                                                y2 = pSceneTouchEvent.getY() - this.getHeight() / 2;
                                                            }

                                                            if (dispatch.aircraft_exists((temp))) {
                                                                // Storing the coordinates on the aircraft lets the
                                                                // next drawAircraft call read them back through
                                                                // get_line_x1..y2, so the leader line stays where
                                                                // the drag left it.
                                                                dispatch.GetAircraft(temp).set_line_coord(x1, y1, x2, y2);
                                                            }

                                                            if (datatag_line_list.containsKey(temp)) {
                                                                datatag_line_list.get(temp).setPosition(x1, y1, x2, y2);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return true;
                    }
                };
            } else {
                datatag = pool.get_tag(x2, y2, data_font, tag_temp1, getVertexBufferObjectManager());
            }

            // A new tag starts in new_color. In compact mode its text is rebuilt with the ground
            // speed rather than the swapped waypoint.
            datatag.setColor(new_color);
            if (!full_tag_mode) {
                div = "=";
                if (ac.get_climbing() && ac.get_vert_motion()) {
                    if (!ac.display_actual_alt().equals(ac.display_cleared_alt())) {
                        div = "C";
                    }
                }
                if (ac.get_descending() && ac.get_vert_motion()) {
                    if (!ac.display_actual_alt().equals(ac.display_cleared_alt())) {
                        div = "D";
                    }
                }
                tag_temp1 = ac.get_callsign() + "\n" + div + ac.display_actual_alt() + "*" + ac.display_gs();
            }

            datatag.setText(tag_temp1);

            float tag_h = datatag.getHeight();
            float tag_w = datatag.getWidth();
            if (datatag.getX() > ac.get_x() && datatag.getY() < ac.get_y()) {
                datatag.setPosition(x2, y2 - tag_h);
            }
            if (datatag.getX() > ac.get_x() && datatag.getY() >= ac.get_y()) {
                datatag.setPosition(x2, y2);
            }
            if (datatag.getX() <= ac.get_x() && datatag.getY() < ac.get_y()) {
                datatag.setPosition(x2 - tag_w, y2 - tag_h);
            }
            if (datatag.getX() <= ac.get_x() && datatag.getY() >= ac.get_y()) {
                datatag.setPosition(x2 - tag_w, y2);
            }
            ac.setTag_x(datatag.getX());
            ac.setTag_y(datatag.getY());
            datatag_list.put(ac.get_callsign(), datatag);
        }

        float app_track;

        app_track = ac.get_trackline_track(env.get_runway().get_app_track());

        // Convert the heading into a screen angle
        app_track -= 90;
        app_track += 360;
        app_track %= 360;
        // Turns a compass heading (0 = north, clockwise) into a math angle (0 = east,
        // counterclockwise). Heading 90 gives (0 + 360) % 360 = 0, then 360, which points east.
        // Heading 0 gives 270, then 90, which points up.
        app_track = 360 - app_track;
        // With PIXELS_PER_MILE at its initial value of 1, the track line is 5 pixels long.
        int dist = 5 * PIXELS_PER_MILE;
        double x_temp = dist * (Math.cos(Math.toRadians(app_track)));
        double y_temp = dist * (Math.sin(Math.toRadians(app_track)));

        float end_x = (float) (x_temp);
        float end_y = (float) (y_temp);
        if (!trackline_list.containsKey(ac.get_callsign())) {
            // Screen y grows downward, so the sine part is subtracted to make a positive angle
            // point up the screen.
            track_line = pool.get_track_line(ac.get_x(), ac.get_y(), ac.get_x() + end_x, ac.get_y() - end_y, getVertexBufferObjectManager());
            track_line.setColor(new_color);
            trackline_list.put(ac.get_callsign(), track_line);
        } else {
            track_line = trackline_list.get(ac.get_callsign());
            track_line.setPosition(ac.get_x(), ac.get_y(), ac.get_x() + end_x,
                    ac.get_y() - end_y);
        }
        // The track line stays in trackline_list while hidden, so toggling trackline_mode
        // reattaches the same line.
        if (!track_line.hasParent() && trackline_mode) {
            back.attachChild(track_line);
        }
        if (track_line.getParent() == back && !trackline_mode) {
            back.detachChild(track_line);
        }

        if (!datatag_line.hasParent()) {
            back.attachChild(datatag_line);
        }
        if (!datatag.hasParent()) {
            back.attachChild(datatag);
        }

        main_scene.registerTouchArea(datatag);
    }

}
