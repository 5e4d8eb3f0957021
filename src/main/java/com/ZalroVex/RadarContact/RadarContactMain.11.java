package com.ZalroVex.RadarContact;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;
import org.andengine.util.color.Color;

/**
 * Game activity for the radar scope. It builds the scene and HUDs on resume and drives the
 * simulation from three timers: the 3-second update, arrivals, and the 1-second clock.
 */
public class RadarContactMain extends SimpleBaseGameActivity implements IAccelerationListener,
        ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ButtonSprite.OnClickListener,
        PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {

    /**
     * Fixed scene size. All layout coordinates in this class assume 1280 x 800.
     */
    private static int CAMERA_WIDTH = 1280;
    private static int CAMERA_HEIGHT = 800;
    /**
     * Overwritten with the display's pixel size on every resume.
     */
    private static int ACTUAL_WIDTH = 1280;
    private static int ACTUAL_HEIGHT = 800;

    /**
     * Scale from miles to scene pixels, used for every distance and offset.
     */
    private static int PIXELS_PER_MILE = 1;

    /**
     * Density 0, elasticity 0.5, friction 0.5, not a sensor, category bit 1, mask 3 (collides with
     * categories 1 and 2), group 0.
     */
    public static final FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.5f, 0.5f, false, (short)1, (short)3, (short)0);

    //ac count
    private int ac_count;

    /**
     * Counts arrivals toward the trial cap of 16. It grows even when the cap blocks creation.
     */
    private int ac_count_trial;

    private Sprite acc_button;

    private boolean accepted;

    private TimerHandler aircraft_timer;

    //Sounds
    private Sound alert;

    /**
     * Callsign of the last aircraft that triggered the altitude warning, "UNKNOWN" until then.
     */
    private String alt_conflict_callsign;

    private boolean app_canceled;
    private boolean app_canceled2;

    /**
     * Incremented on each intercept match and reset to 0 when an aircraft becomes established.
     */
    private int app_counter;

    private Entity back;//In this case, the background, HUD items etc

    private Entity background_dct;

    /**
     * Static boundary bodies created on each rebuild: lower, upper, left, right and the status
     * panel.
     */
    private Body body1;
    private Body body2;
    private Body body3;
    private Body body4;
    private Body body5;

    private TiledSprite break_button;

    /**
     * Normal and pressed images for the DCT waypoint buttons, two per name.
     */
    private ITextureRegion button_adilo_1_region;
    private ITextureRegion button_adilo_2_region;
    private ITextureRegion button_amiri_1_region;
    private ITextureRegion button_amiri_2_region;
    private ITextureRegion button_arvie_1_region;
    private ITextureRegion button_arvie_2_region;
    private ITextureRegion button_bagsi_1_region;
    private ITextureRegion button_bagsi_2_region;
    private ITextureRegion button_baldy_1_region;
    private ITextureRegion button_baldy_2_region;
    private ITextureRegion button_basip_1_region;
    private ITextureRegion button_basip_2_region;
    private ITextureRegion button_betos_1_region;
    private ITextureRegion button_betos_2_region;
    private ITextureRegion button_cancel_1_region;
    private ITextureRegion button_cancel_2_region;
    private ITextureRegion button_eagle_1_region;
    private ITextureRegion button_eagle_2_region;
    private ITextureRegion button_evans_1_region;
    private ITextureRegion button_evans_2_region;
    private ITextureRegion button_evrin_1_region;
    private ITextureRegion button_evrin_2_region;
    private ITextureRegion button_inlov_1_region;
    private ITextureRegion button_inlov_2_region;
    private ITextureRegion button_kenim_1_region;
    private ITextureRegion button_kenim_2_region;
    private ITextureRegion button_kidli_1_region;
    private ITextureRegion button_kidli_2_region;
    private ITextureRegion button_kogol_1_region;
    private ITextureRegion button_kogol_2_region;
    private ITextureRegion button_kti_1_region;
    private ITextureRegion button_kti_2_region;
    private ITextureRegion button_landu_1_region;
    private ITextureRegion button_landu_2_region;
    private ITextureRegion button_lions_1_region;
    private ITextureRegion button_lions_2_region;
    private ITextureRegion button_lonna_1_region;
    private ITextureRegion button_lonna_2_region;
    private ITextureRegion button_milno_1_region;
    private ITextureRegion button_milno_2_region;
    private ITextureRegion button_nanit_1_region;
    private ITextureRegion button_nanit_2_region;
    private ITextureRegion button_napsa_1_region;
    private ITextureRegion button_napsa_2_region;
    private ITextureRegion button_olasi_1_region;
    private ITextureRegion button_olasi_2_region;
    private ITextureRegion button_radom_1_region;
    private ITextureRegion button_radom_2_region;
    private ITextureRegion button_rokil_1_region;
    private ITextureRegion button_rokil_2_region;
    private ITextureRegion button_rtt_1_region;
    private ITextureRegion button_rtt_2_region;
    private ITextureRegion button_rubit_1_region;
    private ITextureRegion button_rubit_2_region;
    private ITextureRegion button_silva_1_region;
    private ITextureRegion button_silva_2_region;
    private ITextureRegion button_silvi_1_region;
    private ITextureRegion button_silvi_2_region;
    private ITextureRegion button_tango_1_region;
    private ITextureRegion button_tango_2_region;
    private ITextureRegion button_tebri_1_region;
    private ITextureRegion button_tebri_2_region;
    private ITextureRegion button_usimi_1_region;
    private ITextureRegion button_usimi_2_region;
    private ITextureRegion button_velin_1_region;
    private ITextureRegion button_velin_2_region;

    /**
     * Callsigns on the scope that are processed each tick. Waiting departures join only when
     * released.
     */
    private ArrayList<String> callsign_list;

    private ZoomCamera camera;

    private Sprite cancel_button;

    private Sprite cancel_dct_button;

    /**
     * Weather fragment rectangles. Fragments that hit a boundary are removed and returned to the
     * pool.
     */
    private ArrayList<Rectangle> cell_list;

    private Sound chime;

    private Text clearance_text;

    private boolean cleared_app;
    private boolean cleared_app2;

    /**
     * A departure has been cleared and waits to be released by the clock timer.
     */
    private boolean cleared_dep;

    /**
     * Seconds since cleared_dep was set, reset on release.
     */
    private int cleared_dep_counter;

    private TimerHandler clock_timer;

    private ButtonSprite close_button;

    private boolean close_swap;

    private Color conflict_color;

    private Text control_text_main;

    private HUD controls;

    private TiledSprite cyan_button;

    private Text data_text;

    private Color datatag_color;

    /**
     * Keyed by callsign, holding data tag leader lines and data tags.
     */
    private HashMap<String, Line> datatag_line_list;
    private HashMap<String, Text> datatag_list;

    private Text dct_control_text;

    /**
     * Set by onPauseGame for a pause the menu did not request. It makes the next resume skip the
     * rebuild.
     */
    private boolean ext_paused;

    /**
     * When set, a pause is treated as menu-driven and the game is rebuilt on resume.
     */
    private boolean menu_pause;

    /**
     * Speech wrapper, stopped and shut down in onDestroy.
     */
    private SoundEffects sound_effects;

    /**
     * Rebuilds the whole game from the preferences, or from a saved game, unless this resume
     * follows an external pause.
     */
    @Override
    public void onResumeGame() {
        super.onResumeGame();

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Actual display size in pixels. Here only the toast sizing reads it; the scene keeps
        // CAMERA_WIDTH x CAMERA_HEIGHT.
        ACTUAL_WIDTH=dm.widthPixels;
        ACTUAL_HEIGHT=dm.heightPixels;

        toastView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        toastView.setTextColor(android.graphics.Color.BLACK);
        toastView.setBackgroundColor(android.graphics.Color.WHITE);
        toastView.setTextSize(14.0f);

        // Later checks override earlier ones: wider than 800 gives 16, at least 1000 x 700 gives
        // 18, and at least 1100 x 750 gives 20. Example: 1280 x 800 ends at 20, and 1024 x 600
        // ends at 16.
        if (ACTUAL_WIDTH>800) {
            toastView.setTextSize(16.0f);
        }

        if (ACTUAL_WIDTH>999 && ACTUAL_HEIGHT>699) {
            toastView.setTextSize(18.0f);
        }

        if (ACTUAL_WIDTH>1099 && ACTUAL_HEIGHT>749) {
            toastView.setTextSize(20.0f);
        }

        final SharedPreferences settings = this.getSharedPreferences("Prefs", 0);

        final boolean menu_exit = settings.getBoolean("menu_exit", false);

        // A menu_exit flag in the preferences ends the process on the next resume.
        if (menu_exit) {
            this.finish();
            System.exit(0);
        }

        // A resume that follows an external pause (see onPauseGame) skips this whole reset and
        // rebuild, so the running game carries on untouched.
        if (!this.ext_paused) {

            update_interval = 3;
            ac_count = 0;
            ac_count_trial = 0;

            dep_wait_count = 0;
            cleared_dep_counter = 0;

            transmit_counter = 6;

            weather_counter = 0;

            rate_assignment = 0;
            dep_count = 0;

            rate_setting = 0;
            turn_dir_setting = 0;

            alt_conflict_callsign = "UNKNOWN";
            savegame = false;
            save_menu = false;
            game_over = false;
            menu_pause = false;
            trackline_mode = true;
            trackline_swap = false;
            full_tag_mode = true;
            sector_closed = false;
            cleared_dep = false;
            alert_played = false;
            transition_clearance = false;
            random_rate_counter = 0;

            rand_dev = 0;
            dep_rand_positive = false;
            dep_rate = 0;
            rate = 0;
            line_setting[2] = true;
            line_setting[1] = true;
            line_setting[0] = false;
            missed_succ = false;
            exit_dialog = false;
            tag_wpt_swap = false;
            app_canceled = false;
            app_canceled2 = false;
            tag_swap = false;
            close_swap = false;
            threshold2_y = 0;
            threshold2_x = 0;
            threshold_y = 0;
            threshold_x = 0;
            pinch_zoom_factor = 0;
            //Initialize the back, fore, and wx_back items
            back = new Entity();
            fore = new Entity();//on top of the background item in the z index
            wx_back = new Entity();//bottom item in the z-index
            // Attach order is drawing order: wx_back at the bottom, then back, then fore on top.
            main_scene.attachChild(wx_back);
            main_scene.attachChild(back);
            main_scene.attachChild(fore);

            reset_hdg();
            boolean game_started = settings.getBoolean("game_started", false);
            camera.setZoomFactor(1); //Reset the zoom factor in case of a pause
            camera.setCenter(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2); //Return camera to center

            // A full rebuild happens only when this is not the first resume and a game has been
            // started. Otherwise the else branch below runs.
            if (!first_start && game_started) {
                paused = false;
                savegame = settings.getBoolean("game_loaded", false);
                Gson gson = new Gson();
                // "NONE" is returned when no save exists. A failed parse leaves the ERROR
                // placeholder and switches savegame off.
                String load_string = settings.getString("savegame", "NONE");
                SaveGame sg = new SaveGame("ERROR");

                try {
                    sg = gson.fromJson(load_string, SaveGame.class);
                } catch (Exception e) {
                    savegame = false;
                }

                // A parse that left the placeholder in place also cancels loading.
                if (sg.get_env().equals("ERROR") && savegame) {
                    savegame = false;
                }

                // The environment comes from the preferences, or from the upper-cased name in the
                // save when loading.
                String envir = settings.getString("sel_env", "ELLINGTON");

                if (savegame) {
                    envir = sg.get_env().toUpperCase();
                }

                env.set(envir, CAMERA_WIDTH, CAMERA_HEIGHT);

                if (savegame) {
                    env.setWind_dir(sg.get_wind_dir());
                    env.setWind_speed(sg.get_wind_speed());

                    env.setUpper_wind_dir(sg.get_upper_wind_dir());
                    env.setUpper_wind_speed(sg.get_upper_wind_speed());
                }

                rate_setting = settings.getInt("vert_rate_setting", 1);
                turn_dir_setting = settings.getInt("turn_dir_setting", 1);

                boolean sound = settings.getBoolean("sound_on", false);
                boolean text_on = settings.getBoolean("text_on", false);

                sound_effects.set_active(sound);
                sound_effects.set_text_active(text_on);

                if (sound) {
                    String warning = "Initializing TTS - it may take a few seconds until sound is heard...";
                    this.show_toast(warning, true, false);
                }

                // Departure altitude handed to dispatch: 5000 ft, or 12000 ft at INNSBRUCK.
                int dep_alt = 5000;

                if (env.get_name().contains("INNSBRUCK")) {
                    dep_alt = 12000;
                }

                // dispatch is rebuilt from the environment's initial speed, altitude and upper
                // wind before any saved aircraft is added.
                dispatch = new TrafficDispatch(CAMERA_WIDTH, CAMERA_HEIGHT, update_interval, PIXELS_PER_MILE, env.get_initial_spd(), env.get_initial_alt(), env.get_upper_wind_speed(), env.get_upper_wind_dir(), dep_alt, env.get_name());
                dispatch.set_origin(env.get_origin1(), env.get_origin2(), env.get_origin3());
                dispatch.set_headings(env.get_heading1(), env.get_heading2(), env.get_heading3());
                dispatch.set_pref_origin(env.get_pref_origin());
                int i;
                int j;

                if (savegame) {
                    ArrayList<SaveAircraft> ac_list = sg.get_aircraft();
                    full_tag_mode = sg.get_tag_mode();
                    trackline_mode = sg.get_line_mode();
                    tag_color = sg.get_color();

                    // The wait and handoff lists are replaced outright by the saved ones.
                    departure_wait_list.clear();
                    departure_wait_list = sg.get_dep_wait_list();

                    handoff_list.clear();
                    handoff_list = sg.get_handoff_list();

                    dep_wait_count = departure_wait_list.size();

                    cleared_dep_counter = sg.get_cleared_dep_counter();
                    cleared_dep = sg.get_cleared_dep();

                    // A departure already cleared for takeoff is still in the wait list but is not
                    // counted as waiting. The count is then clamped to 0..9.
                    if (cleared_dep) {
                        dep_wait_count--;
                    }

                    if (dep_wait_count < 0) {
                        dep_wait_count = 0;
                    }

                    if (dep_wait_count > 9) {
                        dep_wait_count = 9;
                    }

                    if (!statuspage1) {
                        runway_text.setText("DEP " + dep_wait_count);
                        if (dep_wait_count > 0) {
                            runway_text.setColor(this.new_color);
                        }
                    }

                    for (i = 0; i < ac_list.size(); i++) {
                        SaveAircraft s_ac = ac_list.get(i);
                        Aircraft ac = new Aircraft(s_ac);
                        float[] rect_list = s_ac.getTrail_positions();
                        // Saved trail positions are 20 floats, i.e. 10 x/y pairs. Only even
                        // indexes start a pair, and an x of 0 or below marks an empty slot.
                        for (j = 0; j < 20; j++) {
                            if (j % 2 == 0) {
                                float r_x1 = rect_list[j];
                                float r_y1 = rect_list[j + 1];

                                if (r_x1 > 0) {
                                    Rectangle trail_rect = pool.get_trail(r_x1, r_y1, 2, 2, this.getVertexBufferObjectManager());

                                    // Trail colour: green for accepted departures, the tag colour
                                    // (0, 1 or 2) for other accepted aircraft, and new_color when
                                    // not accepted. An active missed approach is always new_color.
                                    if (ac.get_accepted()) {
                                        if (ac.get_departure()) {
                                            trail_rect.setColor(Color.GREEN);
                                        } else {
                                            switch (tag_color) {
                                                case 0:
                                                    trail_rect.setColor(this.datatag_color);
                                                    break;
                                                case 1:
                                                    trail_rect.setColor(white_color);
                                                    break;
                                                case 2:
                                                    trail_rect.setColor(orange_color);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    } else {
                                        trail_rect.setColor(new_color);
                                    }

                                    if (ac.get_missed_app_active()) {
                                        trail_rect.setColor(new_color);
                                    }

                                    ac.get_trail_list().add(trail_rect);

                                    if (!trail_rect.hasParent()) {
                                        back.attachChild(trail_rect);
                                    }
                                }
                            }
                        }
                        dispatch.add_aircraft(ac);
                        // Aircraft still waiting to depart go into dispatch only. They are drawn
                        // when the clock timer releases them.
                        if (!departure_wait_list.contains(ac.get_callsign())) {
                            callsign_list.add(ac.get_callsign());
                            drawAircraft(ac);
                            vertical_new(ac);
                        }
                        ac_count++;
                    }
                    // Colours are recomputed once all restored aircraft exist.
                    reset_colors();
                }

                boolean weather_severe = settings.getBoolean("weather_severe", false);
                boolean weather_on = settings.getBoolean("weather_on", false);

                if (savegame) {
                    weather_severe = sg.get_weather_severe();
                    weather_on = sg.get_weather_on();
                }

                // Cells are configured from the runway position and upper wind. With a save, the
                // saved cells are applied after set_active below.
                if (weather_on) {
                    //Set weather parameters...
                    weather.set(true, CAMERA_WIDTH, CAMERA_HEIGHT, PIXELS_PER_MILE, env.get_upper_wind_dir(), weather_severe, env.get_runway().get_x(), env.get_runway().get_y(), env.get_name());
                }

                weather.set_active(weather_on);

                if (savegame && weather_on) {
                    weather.set_cells(sg.get_weather());
                }

                this.main_scene.setBackground(new Background(0.0f, 0.0f, 0.0f));

                this.main_scene.setOnSceneTouchListener(this);//Touches on the scene are passed to onSceneTouchEvent(...)

                this.physics_world = new PhysicsWorld(new Vector2(0, 9.80665f), false);

                this.gravity = Vector2Pool.obtain(0, 0);
                // Static box bodies for the lower, upper, left and right edges and the status
                // panel, all sharing WALL_FIXTURE_DEF.
                this.body1 = PhysicsFactory.createBoxBody(this.physics_world, lower, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
                this.body2 = PhysicsFactory.createBoxBody(this.physics_world, upper, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
                this.body3 = PhysicsFactory.createBoxBody(this.physics_world, left, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
                this.body4 = PhysicsFactory.createBoxBody(this.physics_world, right, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
                this.body5 = PhysicsFactory.createBoxBody(this.physics_world, status_1, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);

                tap_start = 0;
                tap_end = 0;

                dct_mode = true;

                statuspage1 = false;
                hdg_entry = false;

                cleared_app = false;
                cleared_app2 = false;
                missed_succ = false;
                selected_callsign = "ERROR";

                heading_temp = "";

                new_alt = 0;
                new_spd = 0;
                new_hdg = 0;

                dct_wpt = env.get_wpt1();
                dct_select = false;
                transition_select = false;
                new_instr = false;
                new_opt = false;

                to_twr2 = false;
                to_twr = false;

                accepted = false;
                trkdist = false;
                wind_update_counter = 0;

                transmit_counter = 6;

                weather_counter = 0;

                upper_wind_update_counter = 0;

                //Bounds of the ILS areas
                inner_ils_area = new float[6];
                outer_ils_area = new float[6];
                inner_ils_area2 = new float[6];
                outer_ils_area2 = new float[6];

                app_counter = 0;

                tag_color = 0;
                new_col = 0;

                sector_counter = 0;
                sector_counter_hour = 0;

                rate_assignment = 0;
                rate_setting = 1;
                turn_dir_setting = 1;

                //Load saved scores or initialize and save them
                high_score = 0;
                total_score = 0;
                session_score = 0;

                hud_callsign = "NONE";

                // Seeds default values once, so the reads below always find a stored value.
                final SharedPreferences.Editor editor = settings.edit();
                if (!settings.contains("totalscore")) {
                    editor.putInt("totalscore", 0);
                    editor.commit();
                }

                if (!settings.contains("highscore")) {
                    editor.putInt("highscore", 0);
                    editor.commit();
                }

                if (!settings.contains("vert_rate_setting")) {
                    editor.putInt("vert_rate_setting", 1);
                    editor.commit();
                }

                if (!settings.contains("turn_dir_setting")) {
                    editor.putInt("turn_dir_setting", 1);
                    editor.commit();
                }

                // Read after seeding, so these values come from the preferences even on a first
                // run.
                total_score = settings.getInt("totalscore", 0);
                high_score = settings.getInt("highscore", 0);
                rate_setting = settings.getInt("vert_rate_setting", 1);
                turn_dir_setting = settings.getInt("turn_dir_setting", 1);

                if (savegame) {
                    session_score = sg.get_score();
                    this.update_score_text();
                }

                // Same three-digit padding as in the update tick.
                String wind_dir = Integer.toString(env.get_upper_wind_dir());

                if (wind_dir.length() < 2) {
                    wind_dir = "00" + wind_dir;
                } //Upper wind always has to be expressed in three digits

                if (wind_dir.length() == 2) {
                    wind_dir = "0" + wind_dir;
                }

                Waypoint wpt_temp = env.get_wpt1();
                wpt_sprite1.setPosition(wpt_temp.get_x() - 15, wpt_temp.get_y() - 37);

                wpt_temp = env.get_wpt2();
                wpt_sprite2.setPosition(wpt_temp.get_x() - 15, wpt_temp.get_y() - 37);

                wpt_temp = env.get_wpt3();
                wpt_sprite3.setPosition(wpt_temp.get_x() - 15, wpt_temp.get_y() - 37);

                wpt_temp = env.get_wpt4();
                wpt_sprite4.setPosition(wpt_temp.get_x() - 15, wpt_temp.get_y() - 37);

                // The label is moved left by its own width and down three line heights from the
                // sprite top, placing it below and left of the symbol.
                Text wpt_text1 = new Text(wpt_sprite1.getX(), wpt_sprite1.getY(), wpt_font, env.get_wpt1().get_name().toUpperCase(), this.getVertexBufferObjectManager());
                wpt_text1.setPosition(wpt_text1.getX() - wpt_text1.getWidth(), wpt_sprite1.getY() + wpt_text1.getHeight() * 3);

                Text wpt_text2 = new Text(wpt_sprite2.getX(), wpt_sprite2.getY(), wpt_font, env.get_wpt2().get_name().toUpperCase(), this.getVertexBufferObjectManager());
                wpt_text2.setPosition(wpt_text2.getX() - wpt_text2.getWidth(), wpt_sprite2.getY() + wpt_text2.getHeight() * 3);

                Text wpt_text3 = new Text(wpt_sprite3.getX(), wpt_sprite3.getY(), wpt_font, env.get_wpt3().get_name().toUpperCase(), this.getVertexBufferObjectManager());
                wpt_text3.setPosition(wpt_text3.getX() - wpt_text3.getWidth(), wpt_sprite3.getY() + wpt_text3.getHeight() * 3);

                Text wpt_text4 = new Text(wpt_sprite4.getX(), wpt_sprite4.getY(), wpt_font, env.get_wpt4().get_name().toUpperCase(), this.getVertexBufferObjectManager());
                wpt_text4.setPosition(wpt_text4.getX() - wpt_text4.getWidth(), wpt_sprite4.getY() + wpt_text4.getHeight() * 3);

                float[] x_pos = new float[10];

                x_pos[0] = 850;
                x_pos[1] = 700;
                x_pos[2] = 560;

                x_pos[3] = 980;
                x_pos[4] = 850;
                x_pos[5] = 700;

                x_pos[6] = 240;
                x_pos[7] = 400;
                x_pos[8] = 560;
                x_pos[9] = 560;

                float[] y_pos = new float[10];
                y_pos[0] = 720;
                y_pos[1] = 720;
                y_pos[2] = 720;

                y_pos[3] = 424;
                y_pos[4] = 424;
                y_pos[5] = 424;

                y_pos[6] = 424;
                y_pos[7] = 424;
                y_pos[8] = 424;
                y_pos[9] = 579;

                float[] x_pos2 = new float[10];

                x_pos2[0] = 950;
                x_pos2[1] = 800;
                x_pos2[2] = 600;

                x_pos2[3] = 400;
                x_pos2[4] = 460;
                x_pos2[5] = 784;

                x_pos2[6] = 850;
                x_pos2[7] = 700;
                x_pos2[8] = 500;
                x_pos2[9] = 300;

                float[] y_pos2 = new float[10];
                y_pos2[0] = 248;
                y_pos2[1] = 272;
                y_pos2[2] = 304;

                y_pos2[3] = 336;
                y_pos2[4] = 184;
                y_pos2[5] = 133;

                y_pos2[6] = 463;
                y_pos2[7] = 487;
                y_pos2[8] = 519;
                y_pos2[9] = 551;

                if (env.get_name().contains("RAGGED")) {
                    // Ten transition fixes named RP600 to RP609 by index. The first three sit 1 px
                    // higher. The pink lines below join them.
                    for (i = 0; i < 10; i++) {
                        Sprite wpt_sprite = new Sprite(x_pos[i] - 16, y_pos[i] - 12, text_region_tr_wpt, this.getVertexBufferObjectManager());

                        if (i < 3) {
                            wpt_sprite.setY(y_pos[i] - 13);
                        }

                        transition_wpt_sprites.add(wpt_sprite);

                        String wpt_name = "RP60" + i;

                        Text wpt_text = new Text(wpt_sprite.getX(), wpt_sprite.getY(), wpt_font, wpt_name, this.getVertexBufferObjectManager());
                        wpt_text.setPosition(wpt_text.getX() - wpt_text.getWidth() / 2, wpt_sprite.getY() + wpt_text.getHeight() * 2);
                        wpt_text.setColor(Color.PINK);

                        if (!wpt_sprite.hasParent()) {
                            back.attachChild(wpt_sprite);
                        }
                        if (!wpt_text.hasParent()) {
                            back.attachChild(wpt_text);
                        }
                    }

                    Line trans_line1 = pool.get_tag_line(240, 425, 980, 425, this.getVertexBufferObjectManager());
                    trans_line1.setColor(Color.PINK);

                    if (!trans_line1.hasParent()) {
                        back.attachChild(trans_line1);
                    }

                    Line trans_line2 = pool.get_tag_line(850, 718, 560, 718, this.getVertexBufferObjectManager());
                    trans_line2.setColor(Color.PINK);

                    if (!trans_line2.hasParent()) {
                        back.attachChild(trans_line2);
                    }

                    Line trans_line3 = pool.get_tag_line(560, 425, 560, 718, this.getVertexBufferObjectManager());
                    trans_line3.setColor(Color.PINK);

                    if (!trans_line3.hasParent()) {
                        back.attachChild(trans_line3);
                    }

                    Line trans_line4 = pool.get_tag_line(200, 300, 240, 425, this.getVertexBufferObjectManager());
                    trans_line4.setColor(Color.PINK);

                    if (!trans_line4.hasParent()) {
                        back.attachChild(trans_line4);
                    }

                    Line trans_line5 = pool.get_tag_line(1080, 300, 980, 425, this.getVertexBufferObjectManager());
                    trans_line5.setColor(Color.PINK);

                    if (!trans_line5.hasParent()) {
                        back.attachChild(trans_line5);
                    }

                    Line trans_line6 = pool.get_tag_line(1000, 710, 850, 718, this.getVertexBufferObjectManager());
                    trans_line6.setColor(Color.PINK);

                    if (!trans_line6.hasParent()) {
                        back.attachChild(trans_line6);
                    }
                }

                if (env.get_name().contains("MUNI")) {
                    // Same layout for MUNI using the second coordinate set, with fixes named DM400
                    // to DM409.
                    for (i = 0; i < 10; i++) {
                        Sprite wpt_sprite = new Sprite(x_pos2[i] - 16, y_pos2[i] - 12, text_region_tr_wpt, this.getVertexBufferObjectManager());

                        if (i < 3) {
                            wpt_sprite.setY(y_pos2[i] - 13);
                        }

                        transition_wpt_sprites.add(wpt_sprite);

                        String wpt_name = "DM40" + i;

                        Text wpt_text = new Text(wpt_sprite.getX(), wpt_sprite.getY(), wpt_font, wpt_name, this.getVertexBufferObjectManager());
                        wpt_text.setPosition(wpt_text.getX() - wpt_text.getWidth() / 2, wpt_sprite.getY() + wpt_text.getHeight() * 2);
                        wpt_text.setColor(Color.PINK);

                        if (!wpt_sprite.hasParent()) {
                            back.attachChild(wpt_sprite);
                        }
                        if (!wpt_text.hasParent()) {
                            back.attachChild(wpt_text);
                        }
                    }

                    Line trans_line1 = pool.get_tag_line(1070, 251, 950, 247, this.getVertexBufferObjectManager());
                    trans_line1.setColor(Color.PINK);

                    if (!trans_line1.hasParent()) {
                        back.attachChild(trans_line1);
                    }

                    Line trans_line2 = pool.get_tag_line(950, 247, 400, 338, this.getVertexBufferObjectManager());
                    trans_line2.setColor(Color.PINK);

                    if (!trans_line2.hasParent()) {
                        back.attachChild(trans_line2);
                    }

                    Line trans_line3 = pool.get_tag_line(320, 200, 460, 186, this.getVertexBufferObjectManager());
                    trans_line3.setColor(Color.PINK);

                    if (!trans_line3.hasParent()) {
                        back.attachChild(trans_line3);
                    }

                    Line trans_line4 = pool.get_tag_line(460, 186, 784, 135, this.getVertexBufferObjectManager());
                    trans_line4.setColor(Color.PINK);

                    if (!trans_line4.hasParent()) {
                        back.attachChild(trans_line4);
                    }

                    Line trans_line5 = pool.get_tag_line(784, 135, 800, 274, this.getVertexBufferObjectManager());
                    trans_line5.setColor(Color.PINK);

                    if (!trans_line5.hasParent()) {
                        back.attachChild(trans_line5);
                    }

                    Line trans_line6 = pool.get_tag_line(1000, 530, 850, 465, this.getVertexBufferObjectManager());
                    trans_line6.setColor(Color.PINK);

                    if (!trans_line6.hasParent()) {
                        back.attachChild(trans_line6);
                    }

                    Line trans_line7 = pool.get_tag_line(850, 465, 300, 553, this.getVertexBufferObjectManager());
                    trans_line7.setColor(Color.PINK);

                    if (!trans_line7.hasParent()) {
                        back.attachChild(trans_line7);
                    }

                    Line trans_line8 = pool.get_tag_line(400, 338, 250, 362, this.getVertexBufferObjectManager());
                    trans_line8.setColor(Color.PINK);

                    if (!trans_line8.hasParent()) {
                        back.attachChild(trans_line8);
                    }

                    Line trans_line9 = pool.get_tag_line(300, 553, 150, 577, this.getVertexBufferObjectManager());
                    trans_line9.setColor(Color.PINK);

                    if (!trans_line9.hasParent()) {
                        back.attachChild(trans_line9);
                    }
                }

                if (!wpt_sprite1.hasParent()) {
                    back.attachChild(wpt_sprite1);
                }

                if (!wpt_sprite2.hasParent()) {
                    back.attachChild(wpt_sprite2);
                }

                if (!wpt_sprite3.hasParent()) {
                    back.attachChild(wpt_sprite3);
                }

                if (!wpt_sprite4.hasParent()) {
                    back.attachChild(wpt_sprite4);
                }

                if (!wpt_text1.hasParent()) {
                    back.attachChild(wpt_text1);
                }

                if (!wpt_text2.hasParent()) {
                    back.attachChild(wpt_text2);
                }

                if (!wpt_text3.hasParent()) {
                    back.attachChild(wpt_text3);
                }

                if (!wpt_text4.hasParent()) {
                    back.attachChild(wpt_text4);
                }

                // DCT panel: waypoint buttons in one row at y 100, each placed right after the
                // previous one's width.
                dct_controls.setPosition(70, 50);
                background_dct = new Entity();
                foreground_dct = new Entity();
                dct_controls.detachChildren();
                dct_controls.attachChild(background_dct);
                dct_controls.attachChild(foreground_dct);
                dct_control_text = new Text(70, 50, hud_font, "SELECT WAYPOINT", 30, this.getVertexBufferObjectManager());

                if (env.has_transition()) {
                    dct_control_text.setText("SELECT WAYPOINT (NUMBER)");
                }

                // Buttons exist only for these exact environment names. Region 1 is used for the
                // normal and disabled states, region 2 for pressed.
                if (env.get_name().equals("ELLINGTON")) {
                    wpt1_button = new ButtonSprite(70, 100, button_tebri_1_region, button_tebri_2_region, button_tebri_1_region, this.getVertexBufferObjectManager(), this);
                    wpt2_button = new ButtonSprite(wpt1_button.getX() + wpt1_button.getWidth(), 100, button_radom_1_region, button_radom_2_region, button_radom_1_region, this.getVertexBufferObjectManager(), this);
                    wpt3_button = new ButtonSprite(wpt2_button.getX() + wpt2_button.getWidth(), 100, button_velin_1_region, button_velin_2_region, button_velin_1_region, this.getVertexBufferObjectManager(), this);
                    wpt4_button = new ButtonSprite(wpt3_button.getX() + wpt3_button.getWidth(), 100, button_milno_1_region, button_milno_2_region, button_milno_1_region, this.getVertexBufferObjectManager(), this);
                }

                if (env.get_name().equals("WHITEHAVEN")) {
                    wpt1_button = new ButtonSprite(70, 100, button_bagsi_1_region, button_bagsi_2_region, button_bagsi_1_region, this.getVertexBufferObjectManager(), this);
                    wpt2_button = new ButtonSprite(wpt1_button.getX() + wpt1_button.getWidth(), 100, button_amiri_1_region, button_amiri_2_region, button_amiri_1_region, this.getVertexBufferObjectManager(), this);
                    wpt3_button = new ButtonSprite(wpt2_button.getX() + wpt2_button.getWidth(), 100, button_usimi_1_region, button_usimi_2_region, button_usimi_1_region, this.getVertexBufferObjectManager(), this);
                    wpt4_button = new ButtonSprite(wpt3_button.getX() + wpt3_button.getWidth(), 100, button_nanit_1_region, button_nanit_2_region, button_nanit_1_region, this.getVertexBufferObjectManager(), this);
                }

                if (env.get_name().equals("MOUNTAINVIEW")) {
                    wpt1_button = new ButtonSprite(70, 100, button_tango_1_region, button_tango_2_region, button_tango_1_region, this.getVertexBufferObjectManager(), this);
                    wpt2_button = new ButtonSprite(wpt1_button.getX() + wpt1_button.getWidth(), 100, button_evrin_1_region, button_evrin_2_region, button_evrin_1_region, this.getVertexBufferObjectManager(), this);
                    wpt3_button = new ButtonSprite(wpt2_button.getX() + wpt2_button.getWidth(), 100, button_silva_1_region, button_silva_2_region, button_silva_1_region, this.getVertexBufferObjectManager(), this);
                    wpt4_button = new ButtonSprite(wpt3_button.getX() + wpt3_button.getWidth(), 100, button_kidli_1_region, button_kidli_2_region, button_kidli_1_region, this.getVertexBufferObjectManager(), this);
                }

                if (env.get_name().equals("RAGGED PEAK")) {
                    wpt1_button = new ButtonSprite(70, 100, button_baldy_1_region, button_baldy_2_region, button_baldy_1_region, this.getVertexBufferObjectManager(), this);
                    wpt2_button = new ButtonSprite(wpt1_button.getX() + wpt1_button.getWidth(), 100, button_eagle_1_region, button_eagle_2_region, button_eagle_1_region, this.getVertexBufferObjectManager(), this);
                    wpt3_button = new ButtonSprite(wpt2_button.getX() + wpt2_button.getWidth(), 100, button_evans_1_region, button_evans_2_region, button_evans_1_region, this.getVertexBufferObjectManager(), this);
                    wpt4_button = new ButtonSprite(wpt3_button.getX() + wpt3_button.getWidth(), 100, button_lions_1_region, button_lions_2_region, button_lions_1_region, this.getVertexBufferObjectManager(), this);
                }

                if (env.get_name().equals("INNSBRUCK")) {
                    wpt1_button = new ButtonSprite(70, 100, button_rtt_1_region, button_rtt_2_region, button_rtt_1_region, this.getVertexBufferObjectManager(), this);
                    wpt2_button = new ButtonSprite(wpt1_button.getX() + wpt1_button.getWidth(), 100, button_kti_1_region, button_kti_2_region, button_kti_1_region, this.getVertexBufferObjectManager(), this);
                    wpt3_button = new ButtonSprite(wpt2_button.getX() + wpt2_button.getWidth(), 100, button_adilo_1_region, button_adilo_2_region, button_adilo_1_region, this.getVertexBufferObjectManager(), this);
                    wpt4_button = new ButtonSprite(wpt3_button.getX() + wpt3_button.getWidth(), 100, button_kogol_1_region, button_kogol_2_region, button_kogol_1_region, this.getVertexBufferObjectManager(), this);
                }

                if (env.get_name().equals("MONTREAL")) {
                    wpt1_button = new ButtonSprite(70, 100, button_olasi_1_region, button_olasi_2_region, button_olasi_1_region, this.getVertexBufferObjectManager(), this);
                    wpt2_button = new ButtonSprite(wpt1_button.getX() + wpt1_button.getWidth(), 100, button_arvie_1_region, button_arvie_2_region, button_arvie_1_region, this.getVertexBufferObjectManager(), this);
                    wpt3_button = new ButtonSprite(wpt2_button.getX() + wpt2_button.getWidth(), 100, button_lonna_1_region, button_lonna_2_region, button_lonna_1_region, this.getVertexBufferObjectManager(), this);
                    wpt4_button = new ButtonSprite(wpt3_button.getX() + wpt3_button.getWidth(), 100, button_silvi_1_region, button_silvi_2_region, button_silvi_1_region, this.getVertexBufferObjectManager(), this);
                }

                if (env.get_name().equals("MUNICH")) {
                    wpt1_button = new ButtonSprite(70, 100, button_rokil_1_region, button_rokil_2_region, button_rokil_1_region, this.getVertexBufferObjectManager(), this);
                    wpt2_button = new ButtonSprite(wpt1_button.getX() + wpt1_button.getWidth(), 100, button_landu_1_region, button_landu_2_region, button_landu_1_region, this.getVertexBufferObjectManager(), this);
                    wpt3_button = new ButtonSprite(wpt2_button.getX() + wpt2_button.getWidth(), 100, button_napsa_1_region, button_napsa_2_region, button_napsa_1_region, this.getVertexBufferObjectManager(), this);
                    wpt4_button = new ButtonSprite(wpt3_button.getX() + wpt3_button.getWidth(), 100, button_betos_1_region, button_betos_2_region, button_betos_1_region, this.getVertexBufferObjectManager(), this);
                }

                if (env.get_name().equals("NICE")) {
                    wpt1_button = new ButtonSprite(70, 100, button_kenim_1_region, button_kenim_2_region, button_kenim_1_region, this.getVertexBufferObjectManager(), this);
                    wpt2_button = new ButtonSprite(wpt1_button.getX() + wpt1_button.getWidth(), 100, button_basip_1_region, button_basip_2_region, button_basip_1_region, this.getVertexBufferObjectManager(), this);
                    wpt3_button = new ButtonSprite(wpt2_button.getX() + wpt2_button.getWidth(), 100, button_inlov_1_region, button_inlov_2_region, button_inlov_1_region, this.getVertexBufferObjectManager(), this);
                    wpt4_button = new ButtonSprite(wpt3_button.getX() + wpt3_button.getWidth(), 100, button_rubit_1_region, button_rubit_2_region, button_rubit_1_region, this.getVertexBufferObjectManager(), this);
                }

                if (!savegame) {
                    runway_text.setText("DEP 0");
                    runway_text.setColor(this.datatag_color);
                }

                // The first separator sits 30 px below the button row and spans its width. The
                // second sits 30 px below h6_button.
                dct_separator = new Rectangle(wpt1_button.getX(), wpt1_button.getY() + wpt1_button.getHeight() + 30, wpt4_button.getX() + wpt4_button.getWidth() - wpt1_button.getX(), 2, this.getVertexBufferObjectManager());
                dct_separator2 = new Rectangle(10, 10, 10, 2, this.getVertexBufferObjectManager());
                dct_separator2.setPosition(wpt1_button.getX(), h6_button.getY() + h6_button.getHeight() + 30);
                dct_separator2.setWidth(wpt4_button.getX() + wpt4_button.getWidth() - wpt1_button.getX());
                dct_separator2.setHeight(2);

                cancel_dct_button = new ButtonSprite(wpt1_button.getX(), dct_separator2.getY() + 30, button_cancel_1_region, button_cancel_2_region, button_cancel_1_region, this.getVertexBufferObjectManager(), this);
                // Cancel goes under the first separator, unless the environment has transitions,
                // in which case it moves under the second.
                cancel_dct_button.setPosition(wpt1_button.getX(), dct_separator.getY() + 30);

                if (env.has_transition()) {
                    if (!dct_separator2.hasParent()) {
                        dct_controls.attachChild(dct_separator2);
                    }
                    cancel_dct_button.setPosition(wpt1_button.getX(), dct_separator2.getY() + 30);
                }

                font_background_dct = new Rectangle(70, 50, wpt4_button.getX() + wpt4_button.getWidth(), cancel_dct_button.getY() + cancel_dct_button.getHeight() + 10, this.getVertexBufferObjectManager());
                font_background_dct.setColor(0.0f, 0.0f, 0.0f);
                background_dct.attachChild(font_background_dct);

                foreground_dct.attachChild(dct_control_text);
                dct_controls.setTouchAreaBindingOnActionDownEnabled(true);

                // Only wpt1_button is tested. The other five items are attached together with it.
                if (!wpt1_button.hasParent()) {
                    dct_controls.attachChild(wpt1_button);
                    dct_controls.attachChild(wpt2_button);
                    dct_controls.attachChild(wpt3_button);
                    dct_controls.attachChild(wpt4_button);
                    dct_controls.attachChild(dct_separator);
                    dct_controls.attachChild(cancel_dct_button);
                }

                dct_controls.registerTouchArea(wpt1_button);
                dct_controls.registerTouchArea(wpt2_button);
                dct_controls.registerTouchArea(wpt3_button);
                dct_controls.registerTouchArea(wpt4_button);
                dct_controls.registerTouchArea(cancel_dct_button);

                if (!h1_button.hasParent()) {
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

                this.dct_hud_attached = false; //turn flag off in case it is flagged

                reset_hdg();

                camera.setHUD(menu_bar);

                this.main_scene.registerUpdateHandler(this.physics_world);
                this.main_scene.setTouchAreaBindingOnActionDownEnabled(true);

                // Main simulation tick, repeating every update_interval (3) seconds.
                this.update_timer = new TimerHandler(update_interval,
                        true,
                        new ITimerCallback() {
                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                // The whole step is skipped while paused, so every counter below
                                // counts unpaused time only.
                                if (!paused) {

                                    tag_wpt_swap = !tag_wpt_swap;

                                    // Each tick lasts update_interval seconds (3), rounded to
                                    // whole seconds for these counters.
                                    sector_counter_hour = sector_counter_hour + Math.round(update_interval);
                                    weather_counter = weather_counter + Math.round(update_interval);
                                    random_rate_counter = random_rate_counter + Math.round(update_interval);

                                    // The readout line is refreshed only while the controls HUD is
                                    // up, and only for the aircraft named in hud_callsign.
                                    if (camera.getHUD() == controls) {
                                        if (dispatch.aircraft_exists(hud_callsign)) { //show selected aircraft also in status window
                                            Aircraft ac = dispatch.GetAircraft(hud_callsign);
                                            String text = "ACT DATA: ALT " + ac.display_actual_alt() + " TRK " + ac.display_actual_trk() + " GS " + ac.get_gs();
                                            // A Text cannot hold more characters than the capacity
                                            // it was built with. An overlong readout is therefore
                                            // replaced by ERROR instead of being set.
                                            if (text.length() <= data_text.getCharactersMaximum()) {
                                                data_text.setText(text);
                                            } else {
                                                data_text.setText("ERROR");
                                            }

                                            if (!ac.get_departure()) {
                                                data_text.setColor(datatag_color);
                                            } else {
                                                data_text.setColor(Color.GREEN);
                                            }

                                            if (ac.get_emrg()) {
                                                // Formats the remaining emergency time as (mm:ss).
                                                // Example: 125 seconds gives min 2, shown as "02",
                                                // and sec 5, shown as "05", so "(02:05)".
                                                int min = ac.emrg_time_left() / 60;
                                                String time = "(" + min;
                                                if (min < 10) {
                                                    time = "(0" + min;
                                                }

                                                int sec = ac.emrg_time_left() - (min * 60);

                                                if (sec > 9) {
                                                    time = time + ":" + sec + ")";
                                                } else {
                                                    time = time + ":0" + sec + ")";
                                                }

                                                control_text_main.setText(selected_callsign + " TRAJECTORY " + time);
                                            }
                                        }
                                    }

                                    // Departure generator. random_rate_counter grows by 3 seconds
                                    // per tick, and a departure is queued once the counter passes
                                    // rand_dev. rand_dev then moves by a random 0 to dep_rate/10 -
                                    // 1 seconds, alternately down and up, so the intervals wobble
                                    // around dep_rate. Example: dep_rate 150 gives steps of 0 to
                                    // 14 seconds.
                                    if (random_rate_counter > rand_dev && dep_rate > 0) {
                                        random_rate_counter = 0;
                                        Random rand2 = new Random();
                                        int rand_add = rand2.nextInt(dep_rate / 10);

                                        if (dep_rand_positive) {
                                            rand_dev = rand_dev - rand_add;
                                        } else {
                                            rand_dev = rand_dev + rand_add;
                                        }


                                        // Keeps the threshold at 1 second or more, so the counter
                                        // must grow before the next departure.
                                        if (rand_dev < 1) {
                                            rand_dev = 1;
                                        }

                                        // Flipping the sign every time keeps rand_dev swinging
                                        // back and forth rather than drifting one way.
                                        dep_rand_positive = !dep_rand_positive;

                                        // Queues a departure only while fewer than 9 are waiting,
                                        // which is the same ceiling the save-game restore clamps
                                        // to. None are queued while the sector is closed. In the
                                        // trial, none are queued once 16 arrivals have been
                                        // counted.
                                        if (!paused && dep_wait_count < 9 && sector_closed == false && (!trial_version || ac_count_trial < 16)) {
                                            dep_count++;
                                            dep_wait_count++;

                                            if (!statuspage1) {
                                                runway_text.setText("DEP " + dep_wait_count);
                                                runway_text.setColor(new_color);
                                            }

                                            int r_x = env.get_runway().get_x();
                                            int r_y = env.get_runway().get_y();

                                            int dir = env.get_runway().get_track();

                                            // Four miles along the runway track. With
                                            // PIXELS_PER_MILE at its initial value of 1 this is 4
                                            // pixels.
                                            int r_length = PIXELS_PER_MILE * 4;

                                            // Turns the runway track (compass degrees, clockwise
                                            // from north) into a screen angle measured
                                            // counter-clockwise from the +x axis. Example: track
                                            // 090 gives (90 - 90 + 360) % 360 = 0, then 360 - 0 =
                                            // 360, so cos is 1, sin is 0 and the point lies due
                                            // east. Track 360 gives 270, then 90, so cos is 0 and
                                            // sin is 1.
                                            float trk = (float) (dir - 90 + 360) % 360;
                                            trk = 360 - (float) trk;
                                            double cos = Math.cos(Math.toRadians(trk));
                                            double sin = Math.sin(Math.toRadians(trk));

                                            float x_length = (float) (r_length * cos);
                                            float y_length = (float) (r_length * sin);

                                            int x_offset = Math.round(x_length);
                                            int y_offset = Math.round(y_length);

                                            float x2 = r_x + x_offset;
                                            // Screen y grows downward, so the sine part is
                                            // subtracted. For track 360 the point ends r_length
                                            // pixels above the runway reference point, which is
                                            // north on the scope.
                                            float y2 = r_y - y_offset;

                                            // The result depends only on the runway, so every
                                            // departure writes the same point. The THRESHOLD
                                            // waypoint in the approach logic below is built from
                                            // these same fields.
                                            threshold_x = (int) x2;
                                            threshold_y = (int) y2;

                                            Aircraft temp_ac = dispatch.NewAircraft(0, true, threshold_x, threshold_y, dir);

                                            if (env.get_name().contains("INNSBRUCK")) {
                                                temp_ac.set_dep_hdg(320); //Change departure heading for Innsbruck
                                            }

                                            Random rand = new Random();
                                            // Picks one of the four exit waypoints uniformly.
                                            int target = rand.nextInt(4);
                                            String target_wpt = "NONE";

                                            // This placeholder survives only if target falls
                                            // outside 0..3, which nextInt(4) and the remap above
                                            // never produce.
                                            Waypoint dep_wpt = new Waypoint("ERROR", 100, 100, 0);

                                            int rand_sel = rand.nextInt(3);

                                            // At INNSBRUCK a draw of wpt2 is re-rolled onto wpt1,
                                            // wpt3 or wpt4. wpt2 is never a departure target
                                            // there, and the other three each end up with a 1/4 +
                                            // 1/12 = 1/3 chance.
                                            if (env.get_name().contains("INNSBRUCK")) {
                                                if (target == 1) {
                                                    if (rand_sel == 0) {
                                                        target = 0;
                                                    }
                                                    if (rand_sel == 1) {
                                                        target = 2;
                                                    }
                                                    if (rand_sel == 2) {
                                                        target = 3;
                                                    }
                                                }
                                            }

                                            switch (target) {
                                                case 0:
                                                    target_wpt = env.get_wpt1().get_name();
                                                    dep_wpt = env.get_wpt1();
                                                    break;
                                                case 1:
                                                    target_wpt = env.get_wpt2().get_name();
                                                    dep_wpt = env.get_wpt2();
                                                    break;
                                                case 2:
                                                    target_wpt = env.get_wpt3().get_name();
                                                    dep_wpt = env.get_wpt3();
                                                    break;
                                                case 3:
                                                    target_wpt = env.get_wpt4().get_name();
                                                    dep_wpt = env.get_wpt4();
                                                    break;
                                                default:
                                                    break;
                                            }

                                            temp_ac.set_dep_target(target_wpt);
                                            temp_ac.set_dep_wpt(dep_wpt);

                                            if (target == 2 && env.get_name().contains("INNSBRUCK")) {
                                                temp_ac.set_dep_hdg(370);
                                            }

                                            // The aircraft already exists in dispatch but not in
                                            // callsign_list. It is neither drawn nor checked for
                                            // conflicts until the clock timer releases it.
                                            departure_wait_list.add(temp_ac.get_callsign());

                                            if (sound_effects.get_active()) {
                                                chime.play(); //Alert of new departure waiting
                                            }

                                            show_readback();

                                        }
                                    }

                                    // Hourly reset. After more than 3600 counted seconds the
                                    // closure budget is cleared, the sector reopens, and the close
                                    // button becomes usable at full opacity.
                                    if (sector_counter_hour > 3600) { //Once an hour reset the sector counters and reopen the sector
                                        sector_counter_hour = 0;
                                        sector_counter = 0;
                                        sector_closed = false;
                                        close_button.setAlpha(1.0f);
                                        options.registerTouchArea(close_button);
                                    }

                                    // A closed sector reopens after more than 600 counted seconds.
                                    // The close button is dimmed and left out of the re-registered
                                    // touch areas, so it stays unusable until the hourly reset
                                    // above.
                                    if (sector_closed == true) {
                                        sector_counter = sector_counter + Math.round(update_interval);
                                        if (sector_counter > 600) { //After 10 minutes reopen sector
                                            sector_counter = 0;
                                            sector_closed = false;
                                            close_button.setAlpha(0.5f);
                                            options.clearTouchAreas();
                                            options.registerTouchArea(break_button);
                                            options.registerTouchArea(end_button);
                                            options.registerTouchArea(cyan_button);
                                            options.registerTouchArea(white_button);
                                            options.registerTouchArea(orange_button);
                                            options.registerTouchArea(done_button);
                                            options.registerTouchArea(cancel_button);
                                        } //sector reopen
                                    } //sector reopen

                                    wind_update_counter++;
                                    upper_wind_update_counter++;

                                    // Every 6th tick, about every 18 seconds.
                                    if (wind_update_counter > 5) {
                                        env.wind_update();
                                        wind_update_counter = 0;
                                    } //Ground wind update after 6 update cycles

                                    // Every 101st tick, about every 303 seconds.
                                    if (upper_wind_update_counter > 100) {
                                        env.upper_wind_update();
                                        upper_wind_update_counter = 0;
                                    } //Upper wind update after 101 update cycles

                                    // Padding examples: 5 becomes "005", 45 becomes "045", and 270
                                    // stays as it is.
                                    String wind_dir = Integer.toString(env.get_upper_wind_dir());
                                    if (wind_dir.length() < 2) {
                                        wind_dir = "00" + wind_dir;
                                    } //Upper wind always has to be expressed in three digits
                                    if (wind_dir.length() == 2) {
                                        wind_dir = "0" + wind_dir;
                                    }

                                    // Cleared at the start of each tick and set again by the pair
                                    // checks below. The clock timer also reads it to blink the
                                    // status line.
                                    conflict = false;

                                    int i;

                                    // weather_counter grows by 3 per tick, so the cells move on
                                    // every 16th tick, about every 48 seconds.
                                    if (weather.get_active() && weather_counter > 45) { //Move the weather cells once the counter passes 45 seconds
                                        int wind = env.get_upper_wind_dir();

                                        // The cell model moves first, and the on-screen fragments
                                        // are then shifted to match.
                                        weather.move_cells();
                                        weather_counter = 0;

                                        // Read as the direction the wind blows from, fragments
                                        // drift downwind along the nearest screen axis. 0 to 44
                                        // moves them down (south), 45 to 134 left (west), 135 to
                                        // 224 up (north), 225 to 314 right (east), and 315 to 360
                                        // down again. Each step is PIXELS_PER_MILE / 10 in integer
                                        // arithmetic.
                                        if (wind >= 0 && wind < 45) {
                                            for (i = 0; i < cell_list.size(); i++) {
                                                Rectangle rect = cell_list.get(i);
                                                rect.setY(rect.getY() + PIXELS_PER_MILE / 10);
                                                // A fragment touching any boundary rectangle has
                                                // left the scope. It is detached and handed back to
                                                // the pool.
                                                if (rect.collidesWith(lower) || rect.collidesWith(upper2) || rect.collidesWith(left) || rect.collidesWith(right)) {
                                                    cell_list.remove(rect);
                                                    rect.detachSelf();
                                                    pool.remove_cell_fragment(rect);
                                                }
                                            }
                                        }
                                        if (wind >= 45 && wind < 90) {
                                            for (i = 0; i < cell_list.size(); i++) {
                                                Rectangle rect = cell_list.get(i);
                                                rect.setX(rect.getX() - PIXELS_PER_MILE / 10);
                                                if (rect.collidesWith(lower) || rect.collidesWith(upper2) || rect.collidesWith(left) || rect.collidesWith(right)) {
                                                    cell_list.remove(rect);
                                                    rect.detachSelf();
                                                    pool.remove_cell_fragment(rect);
                                                }
                                            }
                                        }
                                        if (wind >= 90 && wind < 135) {
                                            for (i = 0; i < cell_list.size(); i++) {
                                                Rectangle rect = cell_list.get(i);
                                                rect.setX(rect.getX() - PIXELS_PER_MILE / 10);
                                                if (rect.collidesWith(lower) || rect.collidesWith(upper2) || rect.collidesWith(left) || rect.collidesWith(right)) {
                                                    cell_list.remove(rect);
                                                    rect.detachSelf();
                                                    pool.remove_cell_fragment(rect);
                                                }
                                            }
                                        }
                                        if (wind >= 135 && wind < 180) {
                                            for (i = 0; i < cell_list.size(); i++) {
                                                Rectangle rect = cell_list.get(i);
                                                rect.setY(rect.getY() - PIXELS_PER_MILE / 10);
                                                if (rect.collidesWith(lower) || rect.collidesWith(upper2) || rect.collidesWith(left) || rect.collidesWith(right)) {
                                                    cell_list.remove(rect);
                                                    rect.detachSelf();
                                                    pool.remove_cell_fragment(rect);
                                                }
                                            }
                                        }
                                        if (wind >= 180 && wind < 225) {
                                            for (i = 0; i < cell_list.size(); i++) {
                                                Rectangle rect = cell_list.get(i);
                                                rect.setY(rect.getY() - PIXELS_PER_MILE / 10);
                                                if (rect.collidesWith(lower) || rect.collidesWith(upper2) || rect.collidesWith(left) || rect.collidesWith(right)) {
                                                    cell_list.remove(rect);
                                                    rect.detachSelf();
                                                    pool.remove_cell_fragment(rect);
                                                }
                                            }
                                        }
                                        if (wind >= 225 && wind < 270) {
                                            for (i = 0; i < cell_list.size(); i++) {
                                                Rectangle rect = cell_list.get(i);
                                                rect.setX(rect.getX() + PIXELS_PER_MILE / 10);
                                                if (rect.collidesWith(lower) || rect.collidesWith(upper2) || rect.collidesWith(left) || rect.collidesWith(right)) {
                                                    cell_list.remove(rect);
                                                    rect.detachSelf();
                                                    pool.remove_cell_fragment(rect);
                                                }
                                            }
                                        }
                                        if (wind >= 270 && wind < 315) {
                                            for (i = 0; i < cell_list.size(); i++) {
                                                Rectangle rect = cell_list.get(i);
                                                rect.setX(rect.getX() + PIXELS_PER_MILE / 10);
                                                if (rect.collidesWith(lower) || rect.collidesWith(upper2) || rect.collidesWith(left) || rect.collidesWith(right)) {
                                                    cell_list.remove(rect);
                                                    rect.detachSelf();
                                                    pool.remove_cell_fragment(rect);
                                                }
                                            }
                                        }
                                        if (wind >= 315 && wind <= 360) {
                                            for (i = 0; i < cell_list.size(); i++) {
                                                Rectangle rect = cell_list.get(i);
                                                rect.setY(rect.getY() + PIXELS_PER_MILE / 10);
                                                if (rect.collidesWith(lower) || rect.collidesWith(upper2) || rect.collidesWith(left) || rect.collidesWith(right)) {
                                                    cell_list.remove(rect);
                                                    rect.detachSelf();
                                                    pool.remove_cell_fragment(rect);
                                                }
                                            }
                                        }

                                    }

                                    // Reused for every fragment. It holds four corners in the
                                    // order top-left, top-right, bottom-right, bottom-left, for
                                    // ShapeCollisionChecker.checkContains with a vertex count of
                                    // 4.
                                    float vert_list[] = new float[8];

                                    for (i = 0; i < callsign_list.size(); i++) {
                                        String callsign = callsign_list.get(i);
                                        if (dispatch.aircraft_exists(callsign_list.get(i))) {
                                            Aircraft temp_ac = dispatch.GetAircraft(callsign);
                                            int j;

                                            drawAircraft(temp_ac);

                                            boolean in_weather = false;
                                            boolean wx_conflict = false;

                                            if (weather.get_active()) {
                                                int projected_x = temp_ac.get_wx_projected_x();
                                                int projected_y = temp_ac.get_wx_projected_y();

                                                int projected_x_near = temp_ac.get_wx_projected_x_near();
                                                int projected_y_near = temp_ac.get_wx_projected_y_near();

                                                WeatherCell cell = new WeatherCell(0.0f, 0.0f);

                                                for (int u = 0; u < cell_list.size(); u++) {
                                                    Rectangle rect = cell_list.get(u);
                                                    float width = rect.getWidth();

                                                    vert_list[0] = rect.getX();
                                                    vert_list[1] = rect.getY();
                                                    vert_list[2] = rect.getX() + width;
                                                    vert_list[3] = rect.getY();
                                                    vert_list[4] = rect.getX() + width;
                                                    // The height is taken from the width, so each
                                                    // fragment is treated as a square.
                                                    vert_list[5] = rect.getY() + width;
                                                    vert_list[6] = rect.getX();
                                                    vert_list[7] = rect.getY() + width;

                                                    // A conflict exists when either projected point, the
                                                    // far one or the near one, falls inside the
                                                    // fragment.
                                                    if (ShapeCollisionChecker.checkContains(vert_list, 4, projected_x, projected_y) || ShapeCollisionChecker.checkContains(vert_list, 4, projected_x_near, projected_y_near)) {
                                                        wx_conflict = true;
                                                        float rect_x = rect.getX();
                                                        float rect_y = rect.getY();
                                                        // Pushing u past the end stops the scan at the first
                                                        // conflicting fragment. The in_weather test below
                                                        // still runs for this fragment but not for any later
                                                        // ones.
                                                        u = cell_list.size() + 3;

                                                        // Looks up the WeatherCell that owns this fragment.
                                                        // Its extents and extend flags drive the left/right
                                                        // choice below.
                                                        cell = fragment_cell_list.get(rect);
                                                    } //if conflict

                                                    if (ShapeCollisionChecker.checkContains(vert_list, 4, temp_ac.get_x(), temp_ac.get_y())) {
                                                        in_weather = true;
                                                    }
                                                } //for u

                                                // One point is lost for every tick spent inside a
                                                // fragment. Initial departures and missed approaches
                                                // are exempt.
                                                if (in_weather && !temp_ac.get_init_dep() && !temp_ac.get_missed_app_active()) {
                                                    modify_score(-1); //The aircraft actually flies through a weather cell
                                                }

                                                // Automatic avoidance is skipped for holding
                                                // aircraft, aircraft on either approach, initial
                                                // departures and missed approaches.
                                                if (wx_conflict && !temp_ac.get_holding() && !temp_ac.get_app_mode() && !temp_ac.isApp_mode2() && !temp_ac.get_init_dep() && !temp_ac.get_missed_app_active()) {
                                                    if (temp_ac.get_wx_conflict() == false) { //New conflict? turn to avoid it!

                                                        // The first avoidance offers a 40-degree turn either
                                                        // way. Example: heading 355 gives 315 to the left
                                                        // and 35 to the right; heading 20 gives 340 and 60.
                                                        int avoid_hdg1 = (temp_ac.get_act_hdg() + 360 - 40) % 360;
                                                        int avoid_hdg2 = (temp_ac.get_act_hdg() + 40) % 360;

                                                        boolean easterly = false;
                                                        boolean northerly = false;

                                                        // Heading bands: 0 to 90 counts as both easterly and
                                                        // northerly, 91 to 180 as easterly only, 181 to 270
                                                        // as neither, and 271 to 360 as northerly only.
                                                        if (temp_ac.get_act_hdg() >= 0 && temp_ac.get_act_hdg() < 91) {
                                                            easterly = true;
                                                            northerly = true;
                                                        }
                                                        if (temp_ac.get_act_hdg() > 90 && temp_ac.get_act_hdg() < 181) {
                                                            easterly = true;
                                                        }
                                                        if (temp_ac.get_act_hdg() > 270 && temp_ac.get_act_hdg() <= 360) {
                                                            northerly = true;
                                                        }

                                                        float x_max = cell.get_x_max();
                                                        float y_max = cell.get_y_max();
                                                        float x_min = cell.get_x_min();
                                                        float y_min = cell.get_y_min();

                                                        boolean x_extend = cell.get_x_extend();
                                                        boolean y_extend = cell.get_y_extend();

                                                        boolean far = false;
                                                        boolean left_check = false;
                                                        boolean right_check = false;

                                                        //Check whether to avoid right or left
                                                        if (x_extend && !y_extend) {
                                                            // For a cell stretched along x, far compares the gap
                                                            // to x_min with the aircraft x minus twice x_max.
                                                            // The next pair of distances decides which x edge is
                                                            // nearer. The four heading cases then set exactly
                                                            // one of left_check and right_check.
                                                            float x_diff_min = Math.abs((float) temp_ac.get_x() - (float) x_min);
                                                            float x_diff_max = (float) temp_ac.get_x() - ((float) x_max * 2);

                                                            if (x_diff_min > x_diff_max) {
                                                                far = true;
                                                            } else {
                                                                far = false;
                                                            }

                                                            x_diff_min = Math.abs((float) temp_ac.get_x() - (float) x_max);
                                                            x_diff_max = Math.abs((float) temp_ac.get_x() - (float) x_min);

                                                            if (x_diff_min < x_diff_max) {
                                                                if (far == true) {
                                                                    if (northerly == false && easterly == false) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                    if (northerly == false && easterly == true) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                    if (northerly == true && easterly == false) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                    if (northerly == true && easterly == true) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                } else {
                                                                    if (northerly == false && easterly == false) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                    if (northerly == false && easterly == true) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                    if (northerly == true && easterly == false) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                    if (northerly == true && easterly == true) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                }
                                                            } else {
                                                                if (far == false) {
                                                                    if (northerly == false && easterly == true) {
                                                                        right_check = false;
                                                                        left_check = true;
                                                                    }
                                                                    if (northerly == false && easterly == false) {
                                                                        right_check = true;
                                                                        left_check = false;
                                                                    }
                                                                    if (northerly == true && easterly == false) {
                                                                        right_check = false;
                                                                        left_check = true;
                                                                    }
                                                                    if (northerly == true && easterly == true) {
                                                                        right_check = true;
                                                                        left_check = false;
                                                                    }
                                                                } else {
                                                                    if (northerly == false && easterly == true) {
                                                                        right_check = true;
                                                                        left_check = false;
                                                                    }
                                                                    if (northerly == false && easterly == false) {
                                                                        right_check = true;
                                                                        left_check = false;
                                                                    }
                                                                    if (northerly == true && easterly == false) {
                                                                        right_check = false;
                                                                        left_check = true;
                                                                    }
                                                                    if (northerly == true && easterly == true) {
                                                                        right_check = false;
                                                                        left_check = true;
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // Same decision for a cell stretched along y, using
                                                        // y_min and y_max. If both or neither of x_extend
                                                        // and y_extend are set, no side is chosen here and
                                                        // the wind rule below decides.
                                                        if (y_extend && !x_extend) {
                                                            float y_diff_min = Math.abs((float) temp_ac.get_y() - (float) y_min);
                                                            float y_diff_max = (float) temp_ac.get_y() - ((float) y_max * 2);

                                                            if (y_diff_min > y_diff_max) {
                                                                far = true;
                                                            } else {
                                                                far = false;
                                                            }

                                                            float y_diff_min2 = Math.abs((float) temp_ac.get_y() - (float) y_max);
                                                            float y_diff_max2 = Math.abs((float) temp_ac.get_y() - (float) y_min);

                                                            if (y_diff_min2 < y_diff_max2) {
                                                                if (far == false) {
                                                                    if (easterly == false && northerly == false) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                    if (easterly == false && northerly == true) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                    if (easterly == true && northerly == false) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                    if (easterly == true && northerly == true) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                } else {
                                                                    if (easterly == false && northerly == false) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                    if (easterly == false && northerly == true) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                    if (easterly == true && northerly == false) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                    if (easterly == true && northerly == true) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                }
                                                            } else {
                                                                if (far == false) {
                                                                    if (easterly == false && northerly == false) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                    if (easterly == false && northerly == true) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                    if (easterly == true && northerly == false) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                    if (easterly == true && northerly == true) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                } else {
                                                                    if (easterly == false && northerly == false) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                    if (easterly == false && northerly == true) {
                                                                        left_check = false;
                                                                        right_check = true;
                                                                    }
                                                                    if (easterly == true && northerly == false) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                    if (easterly == true && northerly == true) {
                                                                        left_check = true;
                                                                        right_check = false;
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        Instruction instr = new Instruction();

                                                        String language = temp_ac.get_language();

                                                        // Voice fallback: a French, German or Italian voice
                                                        // that sound_effects reports as unavailable is
                                                        // replaced by English, so the call is still spoken.
                                                        // Every Instruction built in this tick goes through
                                                        // the same fallback.
                                                        if (language.contains("fren")) {
                                                            if (!sound_effects.get_fr_avail()) {
                                                                language = "english";
                                                            }
                                                        }

                                                        if (language.contains("germa")) {
                                                            if (!sound_effects.get_ge_avail()) {
                                                                language = "english";
                                                            }
                                                        }

                                                        if (language.contains("ital")) {
                                                            if (!sound_effects.get_it_avail()) {
                                                                language = "english";
                                                            }
                                                        }

                                                        instr.set_language(language);
                                                        instr.set_speech_pitch(temp_ac.get_speech_pitch());
                                                        instr.set_speech_speed(temp_ac.get_speech_speed());

                                                        //No clear side: choose the turn by the upper wind direction
                                                        if ((left_check == false && right_check == false) || (left_check == true && right_check == true)) {
                                                            // With no clear side, the turn goes to the candidate
                                                            // whose plain numeric difference from the upper wind
                                                            // direction is smaller. Example: heading 90 and wind
                                                            // 270 give |50 - 270| = 220 and |130 - 270| = 140,
                                                            // so the right turn to 130 is taken.
                                                            if (Math.abs(avoid_hdg1 - env.get_upper_wind_dir()) > Math.abs(avoid_hdg2 - env.get_upper_wind_dir())) {
                                                                // Right turns round up to the next multiple of 5 and
                                                                // left turns round down. The turn is therefore never
                                                                // under 40 degrees. Example: heading 92 gives 132,
                                                                // rounded to 135, and 52, rounded to 50.
                                                                if (avoid_hdg2 % 5 != 0) {
                                                                    avoid_hdg2 = avoid_hdg2 + (5 - (avoid_hdg2 % 5));
                                                                }
                                                                temp_ac.new_heading(avoid_hdg2, false, 2);
                                                                temp_ac.set_avoid_right(true); //Remembers the avoidance side for later weather conflicts
                                                                instr.set_avoid_right(true);
                                                                instr.set_hdg(avoid_hdg2);
                                                            } else {
                                                                if (avoid_hdg1 % 5 != 0) {
                                                                    avoid_hdg1 = avoid_hdg1 - (avoid_hdg1 % 5);
                                                                }
                                                                temp_ac.new_heading(avoid_hdg1, false, 2);
                                                                instr.set_avoid_right(false);
                                                                temp_ac.set_avoid_right(false); //Remembers the avoidance side for later weather conflicts
                                                                instr.set_hdg(avoid_hdg1);
                                                            }
                                                        }

                                                        // A clear right side was found: turn right, with the
                                                        // same rounding up to a multiple of 5.
                                                        if (left_check == false && right_check == true) {
                                                            if (avoid_hdg2 % 5 != 0) {
                                                                avoid_hdg2 = avoid_hdg2 + (5 - (avoid_hdg2 % 5));
                                                            }
                                                            temp_ac.new_heading(avoid_hdg2, false, 2);
                                                            temp_ac.set_avoid_right(true); //Remembers the avoidance side for later weather conflicts
                                                            instr.set_avoid_right(true);
                                                            instr.set_hdg(avoid_hdg2);
                                                        }

                                                        // A clear left side was found: turn left, with the
                                                        // same rounding down to a multiple of 5.
                                                        if (left_check == true && right_check == false) {
                                                            if (avoid_hdg1 % 5 != 0) {
                                                                avoid_hdg1 = avoid_hdg1 - (avoid_hdg1 % 5);
                                                            }
                                                            temp_ac.new_heading(avoid_hdg1, false, 2);
                                                            instr.set_avoid_right(false);
                                                            temp_ac.set_avoid_right(false); //Remembers the avoidance side for later weather conflicts
                                                            instr.set_hdg(avoid_hdg1);
                                                        }

                                                        instr.set_callsign(temp_ac.get_readback());
                                                        instr.set_callsign_suffix(temp_ac.get_callsign_suffix());
                                                        instr.set_avoid(true); //Indicate that the instruction is to avoid

                                                        instruction_list.add(instr); //Indicate new weather avoidance command
                                                    } else {
                                                        // The conflict continues. Once the previous turn is
                                                        // complete (actual heading equals cleared heading),
                                                        // the aircraft turns a further 20 degrees on the
                                                        // side it remembered. Example: avoid_right at
                                                        // heading 135 gives 155. While the aircraft is still
                                                        // turning, nothing new is issued.
                                                        if (temp_ac.get_act_hdg() == temp_ac.get_cleared_hdg()) {
                                                            int avoid_hdg1 = (temp_ac.get_act_hdg() + 360 - 20) % 360;
                                                            int avoid_hdg2 = (temp_ac.get_act_hdg() + 20) % 360;

                                                            Instruction instr = new Instruction();

                                                            String language = temp_ac.get_language();

                                                            if (language.contains("fren")) {
                                                                if (!sound_effects.get_fr_avail()) {
                                                                    language = "english";
                                                                }
                                                            }

                                                            if (language.contains("germa")) {
                                                                if (!sound_effects.get_ge_avail()) {
                                                                    language = "english";
                                                                }
                                                            }

                                                            if (language.contains("ital")) {
                                                                if (!sound_effects.get_it_avail()) {
                                                                    language = "english";
                                                                }
                                                            }

                                                            instr.set_language(language);
                                                            instr.set_speech_pitch(temp_ac.get_speech_pitch());
                                                            instr.set_speech_speed(temp_ac.get_speech_speed());

                                                            if (temp_ac.get_avoid_right() == true) {
                                                                if (avoid_hdg2 % 5 != 0) {
                                                                    avoid_hdg2 = avoid_hdg2 + (5 - (avoid_hdg2 % 5));
                                                                }
                                                                temp_ac.new_heading(avoid_hdg2, false, 2);
                                                                instr.set_avoid_right(true);
                                                                temp_ac.set_avoid_right(true); //Remembers the avoidance side for later weather conflicts
                                                                instr.set_hdg(avoid_hdg2);
                                                            } else {
                                                                if (avoid_hdg1 % 5 != 0) {
                                                                    avoid_hdg1 = avoid_hdg1 - (avoid_hdg1 % 5);
                                                                }
                                                                temp_ac.new_heading(avoid_hdg1, false, 2);
                                                                instr.set_avoid_right(false);
                                                                temp_ac.set_avoid_right(false); //Remembers the avoidance side for later weather conflicts
                                                                instr.set_hdg(avoid_hdg1);
                                                            }

                                                            instr.set_callsign(temp_ac.get_readback());
                                                            instr.set_callsign_suffix(temp_ac.get_callsign_suffix());
                                                            instr.set_avoid2(true); //Indicate that the instruction is to avoid

                                                            instruction_list.add(instr); //Indicate new weather avoidance command
                                                        }
                                                    }
                                                    // Marks the conflict so that the next tick takes the
                                                    // continuing branch rather than starting a new
                                                    // 40-degree turn.
                                                    temp_ac.set_wx_conflict(true);
                                                } else {
                                                    // Clearing only counts ticks in which the turn is
                                                    // finished. Seventeen such ticks of 3 seconds are
                                                    // about 51 seconds before the clear-of-weather call.
                                                    if (temp_ac.get_wx_conflict() == true && temp_ac.get_act_hdg() == temp_ac.get_cleared_hdg()) {
                                                        temp_ac.incr_wx_counter(); //Count update cycles since the avoidance turn was completed

                                                        if (temp_ac.get_wx_counter() > 16) {
                                                            temp_ac.set_wx_conflict(false); //Clear conflict flag after 17 update cycles
                                                            temp_ac.set_wx_counter(0);

                                                            Instruction instr = new Instruction();

                                                            String language = temp_ac.get_language();

                                                            if (language.contains("fren")) {
                                                                if (!sound_effects.get_fr_avail()) {
                                                                    language = "english";
                                                                }
                                                            }

                                                            if (language.contains("germa")) {
                                                                if (!sound_effects.get_ge_avail()) {
                                                                    language = "english";
                                                                }
                                                            }

                                                            if (language.contains("ital")) {
                                                                if (!sound_effects.get_it_avail()) {
                                                                    language = "english";
                                                                }
                                                            }

                                                            instr.set_language(language);
                                                            instr.set_speech_pitch(temp_ac.get_speech_pitch());
                                                            instr.set_speech_speed(temp_ac.get_speech_speed());
                                                            instr.set_callsign(temp_ac.get_readback());
                                                            instr.set_callsign_suffix(temp_ac.get_callsign_suffix());
                                                            instr.set_weather_clear(true); //Indicate that the aircraft is clear of weather

                                                            instruction_list.add(instr);

                                                        }
                                                    }
                                                }
                                            } //END OF WEATHER

                                            // Runs on every tick. A later speed instruction above
                                            // 220 kt within 15 nm is pulled back on the next tick.
                                            if (temp_ac.get_app_clr() && distance_thr_nm(temp_ac) < 15) {
                                                if (temp_ac.get_cleared_spd() > 220) {
                                                    temp_ac.new_speed(220); //Cap speed at 220 kts once cleared for the approach within 15 miles
                                                }
                                            }

                                            if (temp_ac.isApp_clr2() && distance_thr2_nm(temp_ac) < 15) {
                                                if (temp_ac.get_cleared_spd() > 220) {
                                                    temp_ac.new_speed(220); //Cap speed at 220 kts once cleared for the approach within 15 miles
                                                }
                                            }

                                            // Established aircraft inside 9 nm are drawn in
                                            // new_color with tile 1. This is the same distance the
                                            // twr_handoff flags below use.
                                            if (temp_ac.get_app_mode()) {
                                                if (distance_thr_nm(temp_ac) < 9) {
                                                    // These maps are read without containsKey. An
                                                    // aircraft in app_mode is therefore expected to have
                                                    // an entry in all four.
                                                    trackline_list.get(callsign).setColor(new_color);
                                                    datatag_list.get(callsign).setColor(new_color);
                                                    datatag_line_list.get(callsign).setColor(new_color);
                                                    target_list.get(callsign).setCurrentTileIndex(1);

                                                    for (j = 0; j < temp_ac.get_trail_size(); j++) {
                                                        temp_ac.get_trail_list().get(j).setColor(new_color);
                                                    }
                                                }
                                            }

                                            if (temp_ac.isApp_mode2()) {
                                                if (distance_thr2_nm(temp_ac) < 9) {
                                                    trackline_list.get(callsign).setColor(new_color);
                                                    datatag_list.get(callsign).setColor(new_color);
                                                    datatag_line_list.get(callsign).setColor(new_color);
                                                    target_list.get(callsign).setCurrentTileIndex(1);

                                                    for (j = 0; j < temp_ac.get_trail_size(); j++) {
                                                        temp_ac.get_trail_list().get(j).setColor(new_color);
                                                    }
                                                }
                                            }

                                            //Conflict partner no longer in the sector: clear the conflict and restore colors
                                            if (!callsign_list.contains(temp_ac.get_conflict_2()) && temp_ac.get_conflict()) {
                                                // The conflict is dropped when the partner named in
                                                // conflict_2 is no longer in callsign_list.
                                                temp_ac.set_conflict(false);
                                                temp_ac.set_conflict_2("NONE");

                                                // Colour restore by tag_color. 0 means datatag_color
                                                // with tile 0, 1 means white with tile 3, and 2
                                                // means orange with tile 4. Any other value leaves
                                                // the colours unchanged.
                                                switch (tag_color) {
                                                    case 0:
                                                        if (datatag_list.containsKey(callsign)) {
                                                            datatag_list.get(callsign).setColor(datatag_color);
                                                        }

                                                        if (datatag_line_list.containsKey(callsign)) {
                                                            datatag_line_list.get(callsign).setColor(datatag_color);
                                                        }

                                                        if (trackline_list.containsKey(callsign)) {
                                                            trackline_list.get(callsign).setColor(datatag_color);
                                                        }

                                                        if (target_list.containsKey(callsign)) {
                                                            target_list.get(callsign).setCurrentTileIndex(0);
                                                        }

                                                        for (j = 0; j < temp_ac.get_trail_size(); j++) {
                                                            temp_ac.get_trail_list().get(j).setColor(datatag_color);
                                                        }
                                                        break;
                                                    case 1:
                                                        if (datatag_list.containsKey(callsign)) {
                                                            datatag_list.get(callsign).setColor(white_color);
                                                        }

                                                        if (datatag_line_list.containsKey(callsign)) {
                                                            datatag_line_list.get(callsign).setColor(white_color);
                                                        }

                                                        if (trackline_list.containsKey(callsign)) {
                                                            trackline_list.get(callsign).setColor(white_color);
                                                        }

                                                        if (target_list.containsKey(callsign)) {
                                                            target_list.get(callsign).setCurrentTileIndex(3);
                                                        }

                                                        for (j = 0; j < temp_ac.get_trail_size(); j++) {
                                                            temp_ac.get_trail_list().get(j).setColor(white_color);
                                                        }
                                                        break;
                                                    case 2:
                                                        if (datatag_list.containsKey(callsign)) {
                                                            datatag_list.get(callsign).setColor(orange_color);
                                                        }

                                                        if (datatag_line_list.containsKey(callsign)) {
                                                            datatag_line_list.get(callsign).setColor(orange_color);
                                                        }

                                                        if (trackline_list.containsKey(callsign)) {
                                                            trackline_list.get(callsign).setColor(orange_color);
                                                        }

                                                        if (target_list.containsKey(callsign)) {
                                                            target_list.get(callsign).setCurrentTileIndex(4);
                                                        }

                                                        for (j = 0; j < temp_ac.get_trail_size(); j++) {
                                                            temp_ac.get_trail_list().get(j).setColor(orange_color);
                                                        }
                                                        break;
                                                }

                                                // An aircraft established inside 9 nm keeps
                                                // new_color rather than the restored tag colour.
                                                if (temp_ac.get_app_mode()) {
                                                    if (distance_thr_nm(temp_ac) < 9) {
                                                        trackline_list.get(callsign).setColor(new_color);
                                                        datatag_list.get(callsign).setColor(new_color);
                                                        datatag_line_list.get(callsign).setColor(new_color);
                                                        target_list.get(callsign).setCurrentTileIndex(1);

                                                        for (j = 0; j < temp_ac.get_trail_size(); j++) {
                                                            temp_ac.get_trail_list().get(j).setColor(new_color);
                                                        }
                                                    }
                                                }
                                            }

                                            // The emergency is accepted but has no time limit yet
                                            // (get_emrg_over below 1). This announces it and sets
                                            // the limit once.
                                            if (temp_ac.get_emrg() && temp_ac.get_emrg_over() < 1 && temp_ac.get_accepted()) {
                                                Instruction instr = new Instruction();

                                                String language = temp_ac.get_language();

                                                if (language.contains("fren")) {
                                                    if (!sound_effects.get_fr_avail()) {
                                                        language = "english";
                                                    }
                                                }

                                                if (language.contains("germa")) {
                                                    if (!sound_effects.get_ge_avail()) {
                                                        language = "english";
                                                    }
                                                }

                                                if (language.contains("ital")) {
                                                    if (!sound_effects.get_it_avail()) {
                                                        language = "english";
                                                    }
                                                }

                                                instr.set_language(language);
                                                instr.set_speech_pitch(temp_ac.get_speech_pitch());
                                                instr.set_speech_speed(temp_ac.get_speech_speed());
                                                instr.set_callsign(temp_ac.get_readback());
                                                instr.set_callsign_suffix(temp_ac.get_callsign_suffix());
                                                instr.set_emrg(true); //Indicate emergency

                                                // The time allowed is one minute per 4 nm to the
                                                // threshold, plus 4 minutes, plus one extra minute
                                                // above 10000 ft and another above 12000 ft.
                                                // Example: 22 nm at 11000 ft gives 22 / 4 = 5, plus
                                                // 4 = 9, plus 1 = 10, so 600 seconds.
                                                int dist_factor = distance_thr_nm(temp_ac) / 4;

                                                dist_factor = dist_factor + 4;

                                                if (temp_ac.get_act_alt() > 10000) {
                                                    dist_factor = dist_factor + 1;
                                                }

                                                if (temp_ac.get_act_alt() > 12000) {
                                                    dist_factor = dist_factor + 1;
                                                }

                                                temp_ac.set_emrg_over(dist_factor * 60);
                                                temp_ac.reset_emrg_counter();
                                                instr.set_emrg_time(dist_factor * 60);
                                                instruction_list.add(instr);

                                                if (datatag_list.containsKey(callsign)) {
                                                    datatag_list.get(callsign).setColor(conflict_color);
                                                }

                                                if (datatag_line_list.containsKey(callsign)) {
                                                    datatag_line_list.get(callsign).setColor(1.0f, 0.0f, 0.0f);
                                                }

                                                if (trackline_list.containsKey(callsign)) {
                                                    trackline_list.get(callsign).setColor(1.0f, 0.0f, 0.0f);
                                                }

                                                if (target_list.containsKey(callsign)) {
                                                    target_list.get(callsign).setCurrentTileIndex(2);
                                                }

                                                if (dispatch.aircraft_exists(callsign)) {
                                                    for (j = 0; j < temp_ac.get_trail_size(); j++) {
                                                        temp_ac.get_trail_list().get(j).setColor(conflict_color);
                                                    }
                                                }
                                            }

                                            if (temp_ac.get_emrg() && temp_ac.get_emrg_elapsed()) { //if time elapsed flag is set
                                                modify_score(-10); //lose 10 points for lateness
                                                show_system_msg(6);
                                            }

                                            // The altitude check costs 10 points with a chime and
                                            // warning only when the aircraft is not in a weather
                                            // conflict. During weather avoidance it costs 1 point
                                            // instead. Both repeat on every tick while check_alt
                                            // holds.
                                            if (check_alt(temp_ac) && !temp_ac.get_app_mode() && !temp_ac.isApp_mode2() && !temp_ac.get_missed_app_active() && !temp_ac.get_init_dep()) {
                                                if (temp_ac.get_wx_conflict() == false) {
                                                    modify_score(-10);
                                                    alt_conflict_callsign = temp_ac.get_callsign();

                                                    if (sound_effects.get_active()) {
                                                        chime.play();
                                                    }
                                                    show_low_circle(temp_ac.get_x(), temp_ac.get_y());
                                                    show_system_msg(7); //Altitude conflict warning
                                                } else {
                                                    modify_score(-1); //Weather conflict resulting in altitude conflict
                                                }
                                            }

                                            // Reported only once. hold_reported stops the hold
                                            // call from repeating on later ticks.
                                            if (temp_ac.get_holding() && !temp_ac.get_hold_reported()) {
                                                Instruction instr = new Instruction();

                                                String language = temp_ac.get_language();

                                                if (language.contains("fren")) {
                                                    if (!sound_effects.get_fr_avail()) {
                                                        language = "english";
                                                    }
                                                }

                                                if (language.contains("germa")) {
                                                    if (!sound_effects.get_ge_avail()) {
                                                        language = "english";
                                                    }
                                                }

                                                if (language.contains("ital")) {
                                                    if (!sound_effects.get_it_avail()) {
                                                        language = "english";
                                                    }
                                                }

                                                instr.set_language(language);
                                                instr.set_speech_pitch(temp_ac.get_speech_pitch());
                                                instr.set_speech_speed(temp_ac.get_speech_speed());

                                                // Without a waypoint, the hold call passes
                                                // "INSTRUCTED" as the fix name.
                                                if (temp_ac.get_wpt() != null) {
                                                    instr.set_wpt(temp_ac.get_wpt().get_name());
                                                } else {
                                                    instr.set_wpt("INSTRUCTED");
                                                }

                                                instr.set_callsign(temp_ac.get_readback());
                                                instr.set_callsign_suffix(temp_ac.get_callsign_suffix());
                                                instr.set_hold(true);
                                                instruction_list.add(instr);

                                                temp_ac.set_initial_hold(false);

                                                temp_ac.set_hold_reported(true);
                                            }

                                            // Operator precedence makes this (ils_inner &&
                                            // app_clr) || app_mode. An established aircraft
                                            // therefore keeps being handled here wherever it is.
                                            if ((ils_inner(temp_ac) && temp_ac.get_app_clr() || temp_ac.get_app_mode())) { //Approach clearance has been issued? Proceed
                                                if (app_valid(temp_ac, false) || temp_ac.get_app_mode()) {
                                                    if (temp_ac.get_app_mode()) {
                                                        if (temp_ac.get_app_clr()) {
                                                            //Make sure to follow at least the landing angle to the runway
                                                            float pixels = (float) PIXELS_PER_MILE / (float) env.get_app_angle();
                                                            // Glide-path ceiling. pixels is the pixel distance
                                                            // per 100 ft of height (PIXELS_PER_MILE / approach
                                                            // angle), so the height is distance / pixels * 100 +
                                                            // elevation. Example: PIXELS_PER_MILE 1, angle 3 and
                                                            // 9 px from the threshold give 9 / (1/3) * 100 =
                                                            // 2700 ft above field elevation.
                                                            float app_distance = (float) distance_thr_pixels(temp_ac);
                                                            float desired_alt = Math.round((app_distance / pixels) * 100) + (float) env.get_elevation();

                                                            // This only ever lowers the aircraft onto the path.
                                                            // An aircraft already below the computed height is
                                                            // left alone.
                                                            if (temp_ac.get_act_alt() > (float) desired_alt) {
                                                                temp_ac.set_act_alt(Math.round(desired_alt));
                                                                temp_ac.set_descending(true);
                                                            }
                                                        }

                                                        // Inside 25 nm an established aircraft is re-pointed
                                                        // at the threshold, on the approach track, on every
                                                        // tick.
                                                        if (distance_thr_nm(temp_ac) < 25) {
                                                            Waypoint runway = new Waypoint("THRESHOLD", threshold_x, threshold_y, 0);
                                                            int app_track = env.get_runway().get_app_track();
                                                            double exact = env.get_runway().get_exact_track();
                                                            temp_ac.direct_to(runway, false, app_track, exact);
                                                        }
                                                        // This is an exact match on whole miles. The
                                                        // slowdown happens only on a tick where the distance
                                                        // reads exactly 6.
                                                        if (distance_thr_nm(temp_ac) == 6) { //Slow down to 160 kts at 6 miles
                                                            temp_ac.new_speed(160);
                                                        }
                                                    }

                                                    if (!temp_ac.get_app_mode()) {
                                                        if (temp_ac.get_cleared_spd() > 220) {
                                                            temp_ac.new_speed(220); //Cap speed at 220 kts
                                                        }

                                                        boolean intcpt = false;
                                                        double track_limit_exact = env.get_runway().get_exact_track();
                                                        int track_limit = env.get_runway().get_app_track();
                                                        int dist = distance_thr_nm(temp_ac);
                                                        Waypoint runway = new Waypoint("THRESHOLD", threshold_x, threshold_y, 0);
                                                        double limit;

                                                        // The allowed gap, in degrees, between the direct
                                                        // track to the threshold and the exact runway track
                                                        // depends on intercept angle, ground speed and
                                                        // distance. Over 30 degrees: 0.7 above 290 kt inside
                                                        // 15 nm, 0.5 above 290 kt from 15 nm out, and 0.4 at
                                                        // 290 kt or less. Between 21 and 30 degrees: 0.6,
                                                        // 0.4 and 0.3, with the speed split at 310 kt. Under
                                                        // 21 degrees: always 0.3. Example: a 40-degree
                                                        // intercept at 300 kt and 10 nm out captures once
                                                        // the track to the threshold is within 0.7 degrees.
                                                        if (degree_diff(temp_ac.get_track(), env.get_runway().get_app_track()) > 30) {
                                                            limit = 0.7;
                                                            if (temp_ac.get_gs() > 290) {
                                                                if (dist < 15) {
                                                                    if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < limit) {
                                                                        intcpt = true;
                                                                        app_counter++;
                                                                    }
                                                                } else {
                                                                    if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < (limit - 0.2)) {
                                                                        intcpt = true;
                                                                        app_counter++;
                                                                    }
                                                                }
                                                            } else {
                                                                if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < (limit - 0.3)) {
                                                                    intcpt = true;
                                                                    app_counter++;
                                                                }
                                                            }
                                                        }

                                                        // For whole degrees the three bands never overlap.
                                                        // 30 falls in this band, 31 falls in the one above,
                                                        // and 20 falls in the one below.
                                                        if (degree_diff(temp_ac.get_track(), track_limit) > 20 && degree_diff(temp_ac.get_track(), track_limit) < 31) {
                                                            limit = 0.6;
                                                            if (temp_ac.get_gs() > 310) {
                                                                if (dist < 15) {
                                                                    if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < limit) {
                                                                        intcpt = true;
                                                                        app_counter++;
                                                                    }
                                                                } else {
                                                                    if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < (limit - 0.2)) {
                                                                        intcpt = true;
                                                                        app_counter++;
                                                                    }
                                                                }
                                                            } else {
                                                                if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < (limit - 0.3)) {
                                                                    intcpt = true;
                                                                    app_counter++;
                                                                }
                                                            }
                                                        }

                                                        if (degree_diff(temp_ac.get_track(), track_limit) < 21) {
                                                            limit = 0.3;
                                                            if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < limit) {
                                                                intcpt = true;
                                                                app_counter++;
                                                            }
                                                        }

                                                        if (intcpt) {
                                                            // An aircraft flying direct to a waypoint is never
                                                            // captured. dct_mode has to be off before the
                                                            // intercept takes effect.
                                                            if (!temp_ac.get_dct_mode()) {
                                                                int app_track = env.get_runway().get_app_track();
                                                                double exact = env.get_runway().get_exact_track();
                                                                temp_ac.direct_to(runway, false, app_track, exact);

                                                                // From here on, app_mode keeps the aircraft in the
                                                                // established branch above, even after it leaves the
                                                                // inner ILS area.
                                                                temp_ac.set_app_mode(true);
                                                                app_counter = 0;

                                                                Instruction instr = new Instruction();
                                                                instr.set_ils_established(true);

                                                                String language = temp_ac.get_language();

                                                                if (language.contains("fren")) {
                                                                    if (!sound_effects.get_fr_avail()) {
                                                                        language = "english";
                                                                    }
                                                                }

                                                                if (language.contains("germa")) {
                                                                    if (!sound_effects.get_ge_avail()) {
                                                                        language = "english";
                                                                    }
                                                                }

                                                                if (language.contains("ital")) {
                                                                    if (!sound_effects.get_it_avail()) {
                                                                        language = "english";
                                                                    }
                                                                }

                                                                instr.set_language(language);
                                                                instr.set_speech_pitch(temp_ac.get_speech_pitch());
                                                                instr.set_speech_speed(temp_ac.get_speech_speed());
                                                                instr.set_callsign(temp_ac.get_readback());
                                                                instr.set_callsign_suffix(temp_ac.get_callsign_suffix());
                                                                instruction_list.add(instr);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Same approach logic for the second runway. It uses
                                            // runway2, threshold2 and the flags ending in 2.
                                            if ((ils_inner2(temp_ac) && temp_ac.isApp_clr2() || temp_ac.isApp_mode2())) { //Approach clearance has been issued? Proceed
                                                if (app_valid(temp_ac, true) || temp_ac.isApp_mode2()) {
                                                    if (temp_ac.isApp_mode2()) {
                                                        if (temp_ac.isApp_clr2()) {
                                                            //Make sure to follow at least the landing angle to the runway
                                                            float pixels = (float) PIXELS_PER_MILE / (float) env.get_app_angle();
                                                            // Same glide-path ceiling as for the first runway,
                                                            // measured to the second threshold.
                                                            float app_distance = (float) distance_thr2_pixels(temp_ac);
                                                            float desired_alt = Math.round((app_distance / pixels) * 100) + (float) env.get_elevation();

                                                            if (temp_ac.get_act_alt() > (float) desired_alt) {
                                                                temp_ac.set_act_alt(Math.round(desired_alt));
                                                                temp_ac.set_descending(true);
                                                            }
                                                        }

                                                        if (distance_thr2_nm(temp_ac) < 25) {
                                                            Waypoint runway = new Waypoint("THRESHOLD", threshold2_x, threshold2_y, 0);
                                                            int app_track = env.get_runway2().get_app_track();
                                                            double exact = env.get_runway2().get_exact_track();
                                                            temp_ac.direct_to(runway, false, app_track, exact);
                                                        }
                                                        if (distance_thr2_nm(temp_ac) == 6) { //Slow down to 160 kts at 6 miles
                                                            temp_ac.new_speed(160);
                                                        }
                                                    }

                                                    if (!temp_ac.isApp_mode2()) {
                                                        if (temp_ac.get_cleared_spd() > 220) {
                                                            temp_ac.new_speed(220); //Cap speed at 220 kts
                                                        }

                                                        boolean intcpt = false;
                                                        double track_limit_exact = env.get_runway2().get_exact_track();
                                                        int track_limit = env.get_runway2().get_app_track();
                                                        int dist = distance_thr2_nm(temp_ac);
                                                        Waypoint runway = new Waypoint("THRESHOLD", threshold2_x, threshold2_y, 0);
                                                        double limit;

                                                        if (degree_diff(temp_ac.get_track(), track_limit) > 30) {
                                                            limit = 0.7;
                                                            if (temp_ac.get_gs() > 290) {
                                                                if (dist < 15) {
                                                                    if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < limit) {
                                                                        intcpt = true;
                                                                        app_counter++;
                                                                    }
                                                                } else {
                                                                    if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < (limit - 0.2)) {
                                                                        intcpt = true;
                                                                        app_counter++;
                                                                    }
                                                                }
                                                            } else {
                                                                if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < (limit - 0.3)) {
                                                                    intcpt = true;
                                                                    app_counter++;
                                                                }
                                                            }
                                                        }

                                                        if (degree_diff(temp_ac.get_track(), track_limit) > 20 && degree_diff(temp_ac.get_track(), track_limit) < 31) {
                                                            limit = 0.6;
                                                            if (temp_ac.get_gs() > 310) {
                                                                if (dist < 15) {
                                                                    if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < limit) {
                                                                        intcpt = true;
                                                                        app_counter++;
                                                                    }
                                                                } else {
                                                                    if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < (limit - 0.2)) {
                                                                        intcpt = true;
                                                                        app_counter++;
                                                                    }
                                                                }
                                                            } else {
                                                                if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < (limit - 0.3)) {
                                                                    intcpt = true;
                                                                    app_counter++;
                                                                }
                                                            }
                                                        }

                                                        if (degree_diff(temp_ac.get_track(), track_limit) < 21) {
                                                            limit = 0.3;
                                                            if (degree_diff_exact(temp_ac.dct_track_exact(runway), track_limit_exact) < limit) {
                                                                intcpt = true;
                                                                app_counter++;
                                                            }
                                                        }

                                                        if (intcpt) {
                                                            if (!temp_ac.get_dct_mode()) {
                                                                int app_track = env.get_runway2().get_app_track();
                                                                double exact = env.get_runway2().get_exact_track();
                                                                temp_ac.direct_to(runway, false, app_track, exact);

                                                                temp_ac.setApp_mode2(true);
                                                                app_counter = 0;

                                                                Instruction instr = new Instruction();
                                                                instr.set_ils_established2(true);

                                                                String language = temp_ac.get_language();

                                                                if (language.contains("fren")) {
                                                                    if (!sound_effects.get_fr_avail()) {
                                                                        language = "english";
                                                                    }
                                                                }

                                                                if (language.contains("germa")) {
                                                                    if (!sound_effects.get_ge_avail()) {
                                                                        language = "english";
                                                                    }
                                                                }

                                                                if (language.contains("ital")) {
                                                                    if (!sound_effects.get_it_avail()) {
                                                                        language = "english";
                                                                    }
                                                                }

                                                                instr.set_language(language);
                                                                instr.set_speech_pitch(temp_ac.get_speech_pitch());
                                                                instr.set_speech_speed(temp_ac.get_speech_speed());
                                                                instr.set_callsign(temp_ac.get_readback());
                                                                instr.set_callsign_suffix(temp_ac.get_callsign_suffix());
                                                                instruction_list.add(instr);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Every aircraft on the scope is checked against every
                                            // other one, so each pair is visited from both sides.
                                            for (int j2 = 0; j2 < callsign_list.size(); j2++) {
                                                String callsign2 = callsign_list.get(j2);

                                                if (i != j2 && dispatch.aircraft_exists(callsign2)) {
                                                    Aircraft temp2 = dispatch.GetAircraft(callsign2);

                                                    int alt_diff = Math.abs(temp_ac.get_act_alt() - temp2.get_act_alt());
                                                    boolean misap_check = false;

                                                    // A missed approach under 8 nm from the threshold,
                                                    // on either side of the pair, exempts the pair from
                                                    // the separation check.
                                                    if (temp_ac.get_missed_app_active() && distance_thr_nm(temp_ac) < 8) {
                                                        misap_check = true;
                                                    }

                                                    if (temp2.get_missed_app_active() && distance_thr_nm(temp2) < 8) {
                                                        misap_check = true;
                                                    }

                                                    // The conflict box is under 5 nm apart laterally and
                                                    // under 950 ft apart vertically. Pairs outside it go
                                                    // to the else branch, which handles clearing.
                                                    if (distance_nm(temp_ac, temp2) < 5 && alt_diff < 950 && misap_check == false) {
                                                        if (temp_ac.get_app_mode() || temp2.get_app_mode() || temp_ac.isApp_mode2() || temp2.isApp_mode2()) {
                                                            // A pair split across the two approaches is not
                                                            // compared here.
                                                            if (temp_ac.get_app_mode() && temp2.isApp_mode2() || temp_ac.isApp_mode2() && temp2.get_app_mode()) {
                                                                //Aircraft on different approaches are not checked here
                                                            } else {
                                                                boolean app_check = false; //Used to check for approach aircraft conflicts
                                                                boolean app_severe = false; //Used to check for approach aircraft conflicts
                                                                boolean temp_preceding = false;

                                                                // The aircraft closer to the threshold is treated as
                                                                // the leader.
                                                                if (distance_thr_pixels(temp_ac) < distance_thr_pixels(temp2)) temp_preceding = true;

                                                                if (temp_preceding) { //Approach separation depends on the wake turbulence category

                                                                    // Leader type 2 with a follower of type 0 or 1 needs
                                                                    // 4 nm, and type 1 behind type 1 needs 3 nm. Any
                                                                    // pair under 2 nm is severe and costs 10 points.
                                                                    // Other type combinations on approach are only
                                                                    // flagged under 2 nm.
                                                                    if (temp_ac.get_type() == 2 && temp2.get_type() == 0 && distance_nm(temp_ac, temp2) < 4 && Math.abs(temp_ac.get_act_alt() - temp2.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (temp_ac.get_type() == 2 && temp2.get_type() == 1 && distance_nm(temp_ac, temp2) < 4 && Math.abs(temp_ac.get_act_alt() - temp2.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (temp_ac.get_type() == 1 && temp2.get_type() == 1 && distance_nm(temp_ac, temp2) < 3 && Math.abs(temp_ac.get_act_alt() - temp2.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (distance_nm(temp_ac, temp2) < 2 && Math.abs(temp_ac.get_act_alt() - temp2.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                        app_severe = true;
                                                                    }

                                                                    // On approach, a pair is flagged only when app_check
                                                                    // holds. A pair inside 5 nm that still meets its
                                                                    // approach spacing stays unflagged.
                                                                    if (app_check) {
                                                                        conflict = true;

                                                                        if (app_severe) {
                                                                            modify_score(-10);
                                                                            show_system_msg(8);
                                                                        }

                                                                        temp_ac.set_conflict(true);
                                                                        temp2.set_conflict(true);

                                                                        temp_ac.set_conflict_2(callsign2);
                                                                        temp2.set_conflict_2(callsign);

                                                                        if (datatag_list.containsKey(callsign)) {
                                                                            datatag_list.get(callsign).setColor(conflict_color);
                                                                        }

                                                                        if (datatag_line_list.containsKey(callsign)) {
                                                                            datatag_line_list.get(callsign).setColor(1.0f, 0.0f, 0.0f);
                                                                        }

                                                                        if (trackline_list.containsKey(callsign)) {
                                                                            trackline_list.get(callsign).setColor(1.0f, 0.0f, 0.0f);
                                                                        }

                                                                        if (datatag_list.containsKey(callsign2)) {
                                                                            datatag_list.get(callsign2).setColor(conflict_color);
                                                                        }

                                                                        if (datatag_list.containsKey(callsign2)) {
                                                                            datatag_line_list.get(callsign2).setColor(1.0f, 0.0f, 0.0f);
                                                                        }

                                                                        if (trackline_list.containsKey(callsign2)) {
                                                                            trackline_list.get(callsign2).setColor(1.0f, 0.0f, 0.0f);
                                                                        }

                                                                        if (target_list.containsKey(callsign)) {
                                                                            target_list.get(callsign).setCurrentTileIndex(2);
                                                                        }

                                                                        if (target_list.containsKey(callsign2)) {
                                                                            target_list.get(callsign2).setCurrentTileIndex(2);
                                                                        }

                                                                        if (dispatch.aircraft_exists(callsign)) {
                                                                            for (int k = 0; k < temp_ac.get_trail_size(); k++) {
                                                                                temp_ac.get_trail_list().get(k).setColor(conflict_color);
                                                                            }
                                                                        }

                                                                        if (dispatch.aircraft_exists(callsign2)) {
                                                                            for (int k = 0; k < temp2.get_trail_size(); k++) {
                                                                                temp2.get_trail_list().get(k).setColor(conflict_color);
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    // Mirror of the branch above, with temp2 as the
                                                                    // leader.
                                                                    if (temp_ac.get_type() == 0 && temp2.get_type() == 2 && distance_nm(temp_ac, temp2) < 4 && Math.abs(temp_ac.get_act_alt() - temp2.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (temp_ac.get_type() == 1 && temp2.get_type() == 2 && distance_nm(temp_ac, temp2) < 4 && Math.abs(temp_ac.get_act_alt() - temp2.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (temp_ac.get_type() == 1 && temp2.get_type() == 1 && distance_nm(temp_ac, temp2) < 3 && Math.abs(temp_ac.get_act_alt() - temp2.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (distance_nm(temp_ac, temp2) < 2 && Math.abs(temp_ac.get_act_alt() - temp2.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                        app_severe = true;
                                                                    }

                                                                    if (app_check) {
                                                                        conflict = true;

                                                                        if (app_severe) {
                                                                            modify_score(-10);
                                                                            show_system_msg(8);
                                                                        }

                                                                        temp_ac.set_conflict(true);
                                                                        temp2.set_conflict(true);

                                                                        temp_ac.set_conflict_2(callsign2);
                                                                        temp2.set_conflict_2(callsign);

                                                                        if (datatag_list.containsKey(callsign)) {
                                                                            datatag_list.get(callsign).setColor(conflict_color);
                                                                        }

                                                                        if (datatag_line_list.containsKey(callsign)) {
                                                                            datatag_line_list.get(callsign).setColor(1.0f, 0.0f, 0.0f);
                                                                        }

                                                                        if (trackline_list.containsKey(callsign)) {
                                                                            trackline_list.get(callsign).setColor(1.0f, 0.0f, 0.0f);
                                                                        }

                                                                        if (datatag_list.containsKey(callsign2)) {
                                                                            datatag_list.get(callsign2).setColor(conflict_color);
                                                                        }

                                                                        if (datatag_list.containsKey(callsign2)) {
                                                                            datatag_line_list.get(callsign2).setColor(1.0f, 0.0f, 0.0f);
                                                                        }

                                                                        if (trackline_list.containsKey(callsign2)) {
                                                                            trackline_list.get(callsign2).setColor(1.0f, 0.0f, 0.0f);
                                                                        }

                                                                        if (target_list.containsKey(callsign)) {
                                                                            target_list.get(callsign).setCurrentTileIndex(2);
                                                                        }

                                                                        if (target_list.containsKey(callsign2)) {
                                                                            target_list.get(callsign2).setCurrentTileIndex(2);
                                                                        }

                                                                        if (dispatch.aircraft_exists(callsign)) {
                                                                            for (int k = 0; k < temp_ac.get_trail_size(); k++) {
                                                                                temp_ac.get_trail_list().get(k).setColor(conflict_color);
                                                                            }
                                                                        }

                                                                        if (dispatch.aircraft_exists(callsign2)) {
                                                                            for (int k = 0; k < temp2.get_trail_size(); k++) {
                                                                                temp2.get_trail_list().get(k).setColor(conflict_color);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // Neither aircraft is on an approach or a missed
                                                        // approach. Any pair inside the box is flagged, and
                                                        // a pair under 3 nm also costs 10 points.
                                                        if (!temp_ac.get_app_mode() && !temp2.get_app_mode() && !temp_ac.isApp_mode2() && !temp2.isApp_mode2() && !temp_ac.get_missed_app_active() && !temp2.get_missed_app_active()) {
                                                            conflict = true;

                                                            if (distance_nm(temp_ac, temp2) < 3) {
                                                                modify_score(-10);
                                                                show_system_msg(9);
                                                            }

                                                            temp_ac.set_conflict(true);
                                                            temp2.set_conflict(true);

                                                            temp_ac.set_conflict_2(callsign2);
                                                            temp2.set_conflict_2(callsign);

                                                            if (datatag_list.containsKey(callsign)) {
                                                                datatag_list.get(callsign).setColor(conflict_color);
                                                            }

                                                            if (datatag_line_list.containsKey(callsign)) {
                                                                datatag_line_list.get(callsign).setColor(1.0f, 0.0f, 0.0f);
                                                            }

                                                            if (trackline_list.containsKey(callsign)) {
                                                                trackline_list.get(callsign).setColor(1.0f, 0.0f, 0.0f);
                                                            }

                                                            if (target_list.containsKey(callsign2)) {
                                                                datatag_list.get(callsign2).setColor(conflict_color);
                                                            }

                                                            if (datatag_line_list.containsKey(callsign2)) {
                                                                datatag_line_list.get(callsign2).setColor(1.0f, 0.0f, 0.0f);
                                                            }

                                                            if (trackline_list.containsKey(callsign2)) {
                                                                trackline_list.get(callsign2).setColor(1.0f, 0.0f, 0.0f);
                                                            }

                                                            if (target_list.containsKey(callsign)) {
                                                                target_list.get(callsign).setCurrentTileIndex(2);
                                                            }

                                                            if (target_list.containsKey(callsign2)) {
                                                                target_list.get(callsign2).setCurrentTileIndex(2);
                                                            }

                                                            if (dispatch.aircraft_exists(callsign)) {
                                                                for (int k = 0; k < temp_ac.get_trail_size(); k++) {
                                                                    temp_ac.get_trail_list().get(k).setColor(conflict_color);
                                                                }
                                                            }

                                                            if (dispatch.aircraft_exists(callsign2)) {
                                                                for (int k = 0; k < temp2.get_trail_size(); k++) {
                                                                    temp2.get_trail_list().get(k).setColor(conflict_color);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // Outside the box, the conflict is cleared only when
                                                        // both aircraft name each other as partner. A
                                                        // conflict either of them has with a third aircraft
                                                        // is left alone.
                                                        if (temp_ac.get_conflict_2().equalsIgnoreCase(callsign2) && temp2.get_conflict_2().equalsIgnoreCase(callsign)) {
                                                            //Clear conflict flags and reset color
                                                            temp_ac.set_conflict(false);
                                                            temp2.set_conflict(false);

                                                            temp_ac.set_conflict_2("NONE");
                                                            temp2.set_conflict_2("NONE");

                                                            // Lets the conflict sound play again for the next
                                                            // conflict.
                                                            alert_played = false; //Reset alert flag

                                                            switch (tag_color) {
                                                                case 0:
                                                                    if (datatag_list.containsKey(callsign)) {
                                                                        datatag_list.get(callsign).setColor(datatag_color);
                                                                    }

                                                                    if (datatag_line_list.containsKey(callsign)) {
                                                                        datatag_line_list.get(callsign).setColor(datatag_color);
                                                                    }

                                                                    if (trackline_list.containsKey(callsign)) {
                                                                        trackline_list.get(callsign).setColor(datatag_color);
                                                                    }

                                                                    if (datatag_list.containsKey(callsign2)) {
                                                                        datatag_list.get(callsign2).setColor(datatag_color);
                                                                    }

                                                                    if (datatag_line_list.containsKey(callsign2)) {
                                                                        datatag_line_list.get(callsign2).setColor(datatag_color);
                                                                    }

                                                                    if (trackline_list.containsKey(callsign2)) {
                                                                        trackline_list.get(callsign2).setColor(datatag_color);
                                                                    }

                                                                    if (target_list.containsKey(callsign)) {
                                                                        target_list.get(callsign).setCurrentTileIndex(0);
                                                                    }

                                                                    if (target_list.containsKey(callsign2)) {
                                                                        target_list.get(callsign2).setCurrentTileIndex(0);
                                                                    }

                                                                    if (dispatch.aircraft_exists(callsign)) {
                                                                        for (int k = 0; k < temp_ac.get_trail_size(); k++) {
                                                                            temp_ac.get_trail_list().get(k).setColor(datatag_color);
                                                                        }
                                                                    }

                                                                    if (dispatch.aircraft_exists(callsign2)) {
                                                                        for (int k = 0; k < temp2.get_trail_size(); k++) {
                                                                            temp2.get_trail_list().get(k).setColor(datatag_color);
                                                                        }
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    if (datatag_list.containsKey(callsign)) {
                                                                        datatag_list.get(callsign).setColor(white_color);
                                                                    }

                                                                    if (datatag_line_list.containsKey(callsign)) {
                                                                        datatag_line_list.get(callsign).setColor(white_color);
                                                                    }

                                                                    if (trackline_list.containsKey(callsign)) {
                                                                        trackline_list.get(callsign).setColor(white_color);
                                                                    }

                                                                    if (datatag_list.containsKey(callsign2)) {
                                                                        datatag_list.get(callsign2).setColor(white_color);
                                                                    }

                                                                    if (datatag_line_list.containsKey(callsign2)) {
                                                                        datatag_line_list.get(callsign2).setColor(white_color);
                                                                    }

                                                                    if (trackline_list.containsKey(callsign2)) {
                                                                        trackline_list.get(callsign2).setColor(white_color);
                                                                    }

                                                                    if (target_list.containsKey(callsign)) {
                                                                        target_list.get(callsign).setCurrentTileIndex(3);
                                                                    }

                                                                    if (target_list.containsKey(callsign2)) {
                                                                        target_list.get(callsign2).setCurrentTileIndex(3);
                                                                    }

                                                                    if (dispatch.aircraft_exists(callsign)) {
                                                                        for (int k = 0; k < temp_ac.get_trail_size(); k++) {
                                                                            temp_ac.get_trail_list().get(k).setColor(white_color);
                                                                        }
                                                                    }

                                                                    if (dispatch.aircraft_exists(callsign2)) {
                                                                        for (int k = 0; k < temp2.get_trail_size(); k++) {
                                                                            temp2.get_trail_list().get(k).setColor(white_color);
                                                                        }
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    if (datatag_list.containsKey(callsign)) {
                                                                        datatag_list.get(callsign).setColor(orange_color);
                                                                    }

                                                                    if (datatag_line_list.containsKey(callsign)) {
                                                                        datatag_line_list.get(callsign).setColor(orange_color);
                                                                    }

                                                                    if (trackline_list.containsKey(callsign)) {
                                                                        trackline_list.get(callsign).setColor(orange_color);
                                                                    }

                                                                    if (datatag_list.containsKey(callsign2)) {
                                                                        datatag_list.get(callsign2).setColor(orange_color);
                                                                    }

                                                                    if (datatag_line_list.containsKey(callsign2)) {
                                                                        datatag_line_list.get(callsign2).setColor(orange_color);
                                                                    }

                                                                    if (trackline_list.containsKey(callsign2)) {
                                                                        trackline_list.get(callsign2).setColor(orange_color);
                                                                    }

                                                                    if (target_list.containsKey(callsign)) {
                                                                        target_list.get(callsign).setCurrentTileIndex(4);
                                                                    }

                                                                    if (target_list.containsKey(callsign2)) {
                                                                        target_list.get(callsign2).setCurrentTileIndex(4);
                                                                    }

                                                                    if (dispatch.aircraft_exists(callsign)) {
                                                                        for (int k = 0; k < temp_ac.get_trail_size(); k++) {
                                                                            temp_ac.get_trail_list().get(k).setColor(orange_color);
                                                                        }
                                                                    }

                                                                    if (dispatch.aircraft_exists(callsign2)) {
                                                                        for (int k = 0; k < temp2.get_trail_size(); k++) {
                                                                            temp2.get_trail_list().get(k).setColor(orange_color);
                                                                        }
                                                                    }
                                                                    break;
                                                            }

                                                            //Restore original picture but in new color
                                                            if (target_list.containsKey(callsign)) {
                                                                target_list.get(callsign).setCurrentTileIndex(0);
                                                            }

                                                            if (target_list.containsKey(callsign2)) {
                                                                target_list.get(callsign2).setCurrentTileIndex(0);
                                                            }

                                                            //Departures are shown in green
                                                            if (temp_ac.get_departure()) {
                                                                // From here each repaint rule overwrites the earlier
                                                                // ones for the same aircraft. The order is departure
                                                                // green (tile 5), then new_color (tile 1) when not
                                                                // accepted or handed to tower, then the
                                                                // missed-approach colour (tile 6), then the
                                                                // emergency conflict colour (tile 2).
                                                                if (datatag_list.containsKey(callsign)) {
                                                                    datatag_list.get(callsign).setColor(Color.GREEN);
                                                                }

                                                                if (datatag_line_list.containsKey(callsign)) {
                                                                    datatag_line_list.get(callsign).setColor(Color.GREEN);
                                                                }

                                                                if (trackline_list.containsKey(callsign)) {
                                                                    trackline_list.get(callsign).setColor(Color.GREEN);
                                                                }

                                                                if (target_list.containsKey(callsign)) {
                                                                    target_list.get(callsign).setCurrentTileIndex(5);
                                                                }
                                                            }

                                                            if (temp2.get_departure()) {
                                                                if (datatag_list.containsKey(callsign2)) {
                                                                    datatag_list.get(callsign2).setColor(Color.GREEN);
                                                                }

                                                                if (datatag_line_list.containsKey(callsign2)) {
                                                                    datatag_line_list.get(callsign2).setColor(Color.GREEN);
                                                                }

                                                                if (trackline_list.containsKey(callsign2)) {
                                                                    trackline_list.get(callsign2).setColor(Color.GREEN);
                                                                }

                                                                if (target_list.containsKey(callsign2)) {
                                                                    target_list.get(callsign2).setCurrentTileIndex(5);
                                                                }
                                                            }

                                                            if (dispatch.aircraft_exists(callsign) && temp_ac.get_departure()) {
                                                                for (int k = 0; k < temp_ac.get_trail_size(); k++) {
                                                                    temp_ac.get_trail_list().get(k).setColor(Color.GREEN);
                                                                }
                                                            }

                                                            if (dispatch.aircraft_exists(callsign2) && temp2.get_departure()) {
                                                                for (int k = 0; k < temp2.get_trail_size(); k++) {
                                                                    temp2.get_trail_list().get(k).setColor(Color.GREEN);
                                                                }
                                                            }

                                                            boolean twr_handoff1;

                                                            // A tower handoff means established on either
                                                            // approach and under 9 nm from that approach's
                                                            // threshold.
                                                            if ((temp_ac.get_app_mode() && distance_thr_nm(temp_ac) < 9) || (temp_ac.isApp_mode2() && distance_thr2_nm(temp_ac) < 9)) {
                                                                twr_handoff1 = true;
                                                            } else {
                                                                twr_handoff1 = false;
                                                            }

                                                            boolean twr_handoff2;

                                                            if ((dispatch.GetAircraft(callsign2).get_app_mode() && distance_thr_nm(dispatch.GetAircraft(callsign2)) < 9) || (dispatch.GetAircraft(callsign2).isApp_mode2() && distance_thr2_nm(dispatch.GetAircraft(callsign2)) < 9)) {
                                                                twr_handoff2 = true;
                                                            } else {
                                                                twr_handoff2 = false;
                                                            }

                                                            if (temp_ac.get_accepted() == false || twr_handoff1) {
                                                                if (datatag_list.containsKey(callsign)) {
                                                                    datatag_list.get(callsign).setColor(new_color);
                                                                }

                                                                if (datatag_line_list.containsKey(callsign)) {
                                                                    datatag_line_list.get(callsign).setColor(new_color);
                                                                }

                                                                if (trackline_list.containsKey(callsign)) {
                                                                    trackline_list.get(callsign).setColor(new_color);
                                                                }

                                                                if (target_list.containsKey(callsign)) {
                                                                    target_list.get(callsign).setCurrentTileIndex(1);
                                                                }

                                                                if (dispatch.aircraft_exists(callsign)) {
                                                                    for (int k = 0; k < temp_ac.get_trail_size(); k++) {
                                                                        temp_ac.get_trail_list().get(k).setColor(new_color);
                                                                    }
                                                                }
                                                            }

                                                            if (temp_ac.get_missed_app_active()) {
                                                                if (datatag_list.containsKey(callsign)) {
                                                                    datatag_list.get(callsign).setColor(missed_app_color);
                                                                }

                                                                if (datatag_line_list.containsKey(callsign)) {
                                                                    datatag_line_list.get(callsign).setColor(missed_app_color);
                                                                }

                                                                if (trackline_list.containsKey(callsign)) {
                                                                    trackline_list.get(callsign).setColor(missed_app_color);
                                                                }

                                                                if (target_list.containsKey(callsign)) {
                                                                    target_list.get(callsign).setCurrentTileIndex(6);
                                                                }

                                                                if (dispatch.aircraft_exists(callsign)) {
                                                                    for (int k = 0; k < temp_ac.get_trail_size(); k++) {
                                                                        temp_ac.get_trail_list().get(k).setColor(missed_app_color);
                                                                    }
                                                                }
                                                            }

                                                            if (dispatch.GetAircraft(callsign2).get_accepted() == false || twr_handoff2) {
                                                                if (datatag_list.containsKey(callsign2)) {
                                                                    datatag_list.get(callsign2).setColor(new_color);
                                                                }

                                                                if (datatag_line_list.containsKey(callsign2)) {
                                                                    datatag_line_list.get(callsign2).setColor(new_color);
                                                                }

                                                                if (trackline_list.containsKey(callsign2)) {
                                                                    trackline_list.get(callsign2).setColor(new_color);
                                                                }

                                                                if (target_list.containsKey(callsign2)) {
                                                                    target_list.get(callsign2).setCurrentTileIndex(1);
                                                                }

                                                                if (dispatch.aircraft_exists(callsign2)) {
                                                                    for (int k = 0; k < dispatch.GetAircraft(callsign2).get_trail_size(); k++) {
                                                                        dispatch.GetAircraft(callsign2).get_trail_list().get(k).setColor(new_color);
                                                                    }
                                                                }
                                                            }

                                                            if (dispatch.GetAircraft(callsign2).get_missed_app_active()) {
                                                                if (datatag_list.containsKey(callsign2)) {
                                                                    datatag_list.get(callsign2).setColor(missed_app_color);
                                                                }

                                                                if (datatag_line_list.containsKey(callsign2)) {
                                                                    datatag_line_list.get(callsign2).setColor(missed_app_color);
                                                                }

                                                                if (trackline_list.containsKey(callsign2)) {
                                                                    trackline_list.get(callsign2).setColor(missed_app_color);
                                                                }

                                                                if (target_list.containsKey(callsign2)) {
                                                                    target_list.get(callsign2).setCurrentTileIndex(6);
                                                                }

                                                                if (dispatch.aircraft_exists(callsign2)) {
                                                                    for (int k = 0; k < dispatch.GetAircraft(callsign2).get_trail_size(); k++) {
                                                                        dispatch.GetAircraft(callsign2).get_trail_list().get(k).setColor(missed_app_color);
                                                                    }
                                                                }
                                                            }

                                                            if (temp_ac.get_emrg()) {
                                                                if (datatag_list.containsKey(callsign)) {
                                                                    datatag_list.get(callsign).setColor(conflict_color);
                                                                }

                                                                if (datatag_line_list.containsKey(callsign)) {
                                                                    datatag_line_list.get(callsign).setColor(conflict_color);
                                                                }

                                                                if (trackline_list.containsKey(callsign)) {
                                                                    trackline_list.get(callsign).setColor(conflict_color);
                                                                }

                                                                if (target_list.containsKey(callsign)) {
                                                                    target_list.get(callsign).setCurrentTileIndex(2);
                                                                }

                                                                if (dispatch.aircraft_exists(callsign)) {
                                                                    for (int k = 0; k < temp_ac.get_trail_size(); k++) {
                                                                        temp_ac.get_trail_list().get(k).setColor(conflict_color);
                                                                    }
                                                                }
                                                            }

                                                            if (temp2.get_emrg()) {
                                                                if (datatag_list.containsKey(callsign2)) {
                                                                    datatag_list.get(callsign2).setColor(conflict_color);
                                                                }

                                                                if (datatag_line_list.containsKey(callsign2)) {
                                                                    datatag_line_list.get(callsign2).setColor(conflict_color);
                                                                }

                                                                if (trackline_list.containsKey(callsign2)) {
                                                                    trackline_list.get(callsign2).setColor(conflict_color);
                                                                }

                                                                if (target_list.containsKey(callsign2)) {
                                                                    target_list.get(callsign2).setCurrentTileIndex(2);
                                                                }

                                                                if (dispatch.aircraft_exists(callsign2)) {
                                                                    for (int k = 0; k < dispatch.GetAircraft(callsign2).get_trail_size(); k++) {
                                                                        dispatch.GetAircraft(callsign2).get_trail_list().get(k).setColor(conflict_color);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // The flag is tested per aircraft, so it reflects the
                                            // pairs found so far in this tick. The alert sound
                                            // plays once and is not played again until
                                            // alert_played is cleared.
                                            if (conflict) {
                                                wind_text.setText("CONFLICT ALERT!");
                                                wind_text.setColor(Color.RED);

                                                if (!alert_played) {
                                                    if (sound_effects.get_active()) {
                                                        alert.play(); //Conflict alert sound
                                                    }
                                                    alert_played = true;
                                                }
                                            } else {
                                                // Without a conflict, the lower status line reverts
                                                // to the track/distance placeholder only if it still
                                                // shows the alert. When status page 1 is up, it
                                                // shows the upper wind instead.
                                                if (statuspage1 == false) {
                                                    if (wind_text.getText().toString().contains("CONFLICT")) {
                                                        wind_text.setText("TRK/DIST: 000/0");
                                                    }
                                                } else {
                                                    wind_text.setText("UP WIND " + wind_dir + "\u00B0" + "/" + env.get_upper_wind_speed()); //Upper wind
                                                }
                                                wind_text.setColor(datatag_color);
                                            }

                                            // Inside 5 nm of its threshold, an established
                                            // aircraft either goes around or lands on this tick.
                                            // Its data tag stops taking touches first.
                                            if ((temp_ac.get_app_mode() && distance_thr_nm(temp_ac) < 5) || (temp_ac.isApp_mode2() && distance_thr2_nm(temp_ac) < 5)) {
                                                main_scene.unregisterTouchArea(datatag_list.get(temp_ac.get_callsign())); //unregister data tag

                                                Random rand = new Random();
                                                // r >= 380 covers 20 of 400 values, a 5% chance.
                                                // Only one missed approach may be active at a time
                                                // (missed_succ). An aircraft that has already missed
                                                // once, or has an active emergency, always lands.
                                                int r = rand.nextInt(400);

                                                if (r >= 380 && !missed_succ && !temp_ac.get_prev_missed() && !temp_ac.get_emrg_active()) {
                                                    missed_succ = true;
                                                    temp_ac.set_missed_app_active(true); //Set the "missed approach" flag
                                                    temp_ac.set_descending(false);
                                                    temp_ac.set_app_clr(false);
                                                    temp_ac.setApp_clr2(false);
                                                    temp_ac.set_app_mode(false);
                                                    temp_ac.setApp_mode2(false);
                                                    // The go-around flies runway heading at 230 kt and
                                                    // climbs to 6000 ft. At INNSBRUCK it climbs to 12000
                                                    // ft instead, with the turn and direct flags set.
                                                    temp_ac.new_heading(env.get_runway().get_track(), false, 2);
                                                    temp_ac.new_speed(230);

                                                    if (env.get_name().contains("INNSBRUCK")) {
                                                        temp_ac.set_dep_hdg(320);
                                                        temp_ac.set_misap_turning(true);
                                                        temp_ac.new_altitude(12000, 0);
                                                        temp_ac.set_misap_dct(true);
                                                    } else {
                                                        temp_ac.new_altitude(6000, 0);
                                                    }

                                                    temp_ac.set_twr(false);
                                                    temp_ac.set_twr2(false);
                                                    temp_ac.set_prev_missed(true);

                                                    Instruction instr = new Instruction();
                                                    instr.set_missed_app(true);
                                                    instr.set_callsign(temp_ac.get_readback());
                                                    instr.set_callsign_suffix(temp_ac.get_callsign_suffix());

                                                    String language = temp_ac.get_language();

                                                    if (language.contains("fren")) {
                                                        if (!sound_effects.get_fr_avail()) {
                                                            language = "english";
                                                        }
                                                    }

                                                    if (language.contains("germa")) {
                                                        if (!sound_effects.get_ge_avail()) {
                                                            language = "english";
                                                        }
                                                    }

                                                    if (language.contains("ital")) {
                                                        if (!sound_effects.get_it_avail()) {
                                                            language = "english";
                                                        }
                                                    }

                                                    instr.set_language(language);
                                                    instr.set_type(temp_ac.get_type());
                                                    instr.set_speech_pitch(temp_ac.get_speech_pitch());
                                                    instr.set_speech_speed(temp_ac.get_speech_speed());
                                                    instruction_list.add(instr);

                                                    trackline_list.get(temp_ac.get_callsign()).setColor(missed_app_color);
                                                    datatag_list.get(temp_ac.get_callsign()).setColor(missed_app_color);
                                                    datatag_line_list.get(temp_ac.get_callsign()).setColor(missed_app_color);
                                                    target_list.get(temp_ac.get_callsign()).setCurrentTileIndex(6);
                                                    for (int j2 = 0; j2 < temp_ac.get_trail_size(); j2++) {
                                                        temp_ac.get_trail_list().get(j2).setColor(missed_app_color);
                                                    }
                                                } else {
                                                    // Landing score: 20 after an emergency, 5 after an
                                                    // earlier missed approach, 4 with severe weather
                                                    // active, and 3 otherwise. One point comes back off
                                                    // when neither tower flag is set.
                                                    remove_aircraft(temp_ac);
                                                    // Any landing frees the single missed-approach slot.
                                                    if (missed_succ) {
                                                        missed_succ = false;
                                                    }

                                                    if (temp_ac.get_emrg()) { //if previous emergency
                                                        modify_score(20);
                                                    } else if (temp_ac.get_prev_missed()) { //if previous missed app
                                                        modify_score(5);
                                                    } else if (weather.get_active() && weather.get_severe()) { //if weather and severe weather setting active
                                                        modify_score(4);
                                                    } else //normal landing
                                                    {
                                                        modify_score(3);
                                                    }

                                                    if (!temp_ac.get_twr() && !temp_ac.get_twr2()) { //if not landing clearance then deduct 1 pt
                                                        modify_score(-1);
                                                    }
                                                }
                                            }

                                            if (ac_count > 0) { //Only triggered if targets were created previously
                                                if (target_list.containsKey(temp_ac.get_callsign())) {
                                                    // A target touching any boundary rectangle has left
                                                    // the scope. The aircraft loses 10 points and is
                                                    // removed.
                                                    if (target_list.get(temp_ac.get_callsign()).collidesWith(lower) || target_list.get(temp_ac.get_callsign()).collidesWith(upper2) || target_list.get(temp_ac.get_callsign()).collidesWith(left) || target_list.get(temp_ac.get_callsign()).collidesWith(right)) {
                                                        modify_score(-10);
                                                        main_scene.unregisterTouchArea(datatag_list.get(temp_ac.get_callsign())); //unregister data tag
                                                        remove_aircraft(temp_ac);
                                                    }
                                                }
                                            }

                                            if (temp_ac.get_departure()) {
                                                // A departure ends when dep_finish is set or it
                                                // climbs above 14500 ft. It scores 3 if its direct
                                                // waypoint name contains "adilo". Otherwise it
                                                // scores 3 above 14500 ft, or else 2 plus one point
                                                // each above 9000 and 13000 ft. Example: exiting at
                                                // 10000 ft gives 3, at 13500 ft gives 4, and at 8000
                                                // ft gives 2.
                                                if (temp_ac.get_dep_finish() || temp_ac.get_act_alt() > 14500) {
                                                    if (temp_ac.get_dct_wpt().get_name().contains("adilo")) {
                                                        modify_score(3);
                                                    } else {
                                                        if (temp_ac.get_act_alt() < 14501) {
                                                            modify_score(2);
                                                            if (temp_ac.get_act_alt() > 9000) {
                                                                modify_score(1);
                                                            }
                                                            if (temp_ac.get_act_alt() > 13000) {
                                                                modify_score(1);
                                                            }
                                                        } else {
                                                            modify_score(3);
                                                        }
                                                    }
                                                    remove_aircraft(temp_ac); //Remove aircraft from list
                                                }
                                            }
                                        }
                                        // Runs once per tick, after every aircraft has been
                                        // processed.
                                        show_readback();
                                    }
                                }
                            }
                        });

                main_scene.registerUpdateHandler(update_timer);

                rate = 0;
                // The setting is aircraft per ten minutes. The interval is 600 / setting seconds
                // in integer arithmetic. Example: 4 gives 150 s and 7 gives 85 s. A setting of 0
                // or less leaves rate at 0.
                int temp_rate = settings.getInt("ac_rate", 1);

                if (temp_rate > 0) {
                    rate = 600 / temp_rate;
                }

                // Same for departures: 600 / setting seconds, with 0 meaning no departures.
                int temp_rate2 = settings.getInt("dep_rate", 0);
                dep_rate = 0;

                if (temp_rate2 > 0) {
                    dep_rate = 600 / temp_rate2;
                }

                int timer_temp = rate;

                if (rate < 1) {
                    timer_temp = 10000; //10k just to make it inactive
                }

                aircraft_timer = new TimerHandler(timer_temp,
                        true,
                        new ITimerCallback() {
                            // ac_count_trial grows on every tick, even once the trial cap blocks
                            // new aircraft. Creation stops after 15 aircraft, and the trial
                            // message appears with the 15th.
                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                if (!paused && sector_closed == false) {
                                    ac_count++;
                                    ac_count_trial++;
                                    if (!trial_version || ac_count_trial < 16) {
                                        Aircraft temp_ac = dispatch.NewAircraft(0, false, 0, 0, 0);
                                        callsign_list.add(temp_ac.get_callsign());
                                        drawAircraft(temp_ac);
                                        // New arrivals join both callsign_list and handoff_list.
                                        // The clock timer blinks the handoff text while
                                        // handoff_list is not empty.
                                        handoff_list.add(temp_ac.get_callsign());
                                        vertical_new(temp_ac);
                                        if (sound_effects.get_active()) {
                                            chime.play(); //Alert of new aircraft on sector line
                                        }
                                        show_readback();

                                        if (trial_version && ac_count_trial > 14) {
                                            show_system_msg(10);
                                        }
                                    }
                                }
                            }
                        });

                // With no arrival rate the arrival timer is never registered.
                if (rate > 0) {
                    main_scene.registerUpdateHandler(aircraft_timer);
                }

                // The first departure falls due after dep_rate seconds. When the arrival and
                // departure intervals are equal, it gets an extra 0 to dep_rate/10 - 1 seconds.
                rand_dev = dep_rate;
                random_rate_counter = 0;

                if (rate == dep_rate) {
                    Random rand = new Random();
                    int rand_add = rand.nextInt(dep_rate / 10);
                    rand_dev = rand_dev + rand_add;

                    if (rand_dev < 1) {
                        rand_dev = 1;
                    }
                }

                // Clock tick, repeating every second. It runs even while paused, but everything
                // after the time update is skipped when paused.
                clock_timer = new TimerHandler(1,
                        true,
                        new ITimerCallback() {
                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                // transmit_counter counts seconds without speech. After more than
                                // 3 such seconds, transmit is re-enabled if the button is dimmed
                                // and the clearance text is longer than 42 characters.
                                if (!sound_effects.is_speaking()) { //If no voice is currently on
                                    transmit_counter++;

                                    if (transmit_counter > 3 && acc_button.getAlpha() < 1 && clearance_text.getText().length() > 42) { //Re-enable transmit after a short delay
                                        activate_transmit(true);
                                    }
                                }

                                final String utc_time = time_format.format(new Date()) + " UTC";
                                status_font.load();

                                time_text.setText(utc_time);

                                if (!paused) {
                                    // Blinks the lower status line between red and datatag_color
                                    // once a second while conflict is set.
                                    if (conflict) {
                                        if (conflict_colored == false) {
                                            wind_text.setColor(1.0f, 0.0f, 0.0f);
                                            conflict_colored = true;
                                        } else {
                                            wind_text.setColor(datatag_color);
                                            conflict_colored = false;
                                        }
                                    } else {
                                        if (wind_text.getColor() != datatag_color) {
                                            wind_text.setColor(datatag_color);
                                            conflict_colored = false;
                                        }
                                    }

                                    // Handoff text blinks between new_color and datatag_color
                                    // while aircraft await handoff. It only blinks when status
                                    // page 1 is not shown.
                                    if (statuspage1 == false) {
                                        if (handoff_list.isEmpty() == false) {
                                            if (handoff_colored == false) {
                                                handoff_text.setColor(new_color);
                                                handoff_colored = true;
                                            } else {
                                                handoff_text.setColor(datatag_color);
                                                handoff_colored = false;
                                            }
                                        } else {
                                            if (handoff_text.getColor() != datatag_color) {
                                                handoff_text.setColor(datatag_color);
                                                handoff_colored = false;
                                            }
                                        }
                                    } else {
                                        handoff_text.setColor(datatag_color);
                                        handoff_colored = false;
                                    }

                                    // Release of a cleared departure. cleared_dep_counter counts
                                    // seconds, and the threshold is 55 plus a fresh 0..14 each
                                    // second, so release comes after 56 to 70 seconds.
                                    if (cleared_dep) {
                                        cleared_dep_counter++;

                                        Random rand = new Random();
                                        int add = rand.nextInt(15);

                                        if (cleared_dep_counter > 55 + add) {
                                            if (!departure_wait_list.isEmpty()) {
                                                // Departures are released in queue order. With an
                                                // empty queue, cleared_dep stays set and the counter
                                                // keeps growing.
                                                String temp = departure_wait_list.get(0);
                                                Aircraft temp_ac = dispatch.GetAircraft(temp);

                                                // Starting altitude is overridden for these
                                                // airports. Other airports keep the altitude
                                                // dispatch gave the aircraft.
                                                if (env.get_name().contains("INNSBR")) {
                                                    temp_ac.set_act_alt(2400);
                                                }

                                                if (env.get_name().contains("MUNI")) {
                                                    temp_ac.set_act_alt(2000);
                                                }

                                                if (env.get_name().contains("MONTRE")) {
                                                    temp_ac.set_act_alt(600);
                                                }

                                                callsign_list.add(temp_ac.get_callsign());
                                                handoff_list.add(temp_ac.get_callsign());
                                                drawAircraft(temp_ac);
                                                vertical_new(temp_ac);

                                                if (sound_effects.get_active()) {
                                                    chime.play(); //Alert of new aircraft on sector line
                                                }

                                                cleared_dep = false;
                                                cleared_dep_counter = 0;

                                                departure_wait_list.remove(0);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                main_scene.registerUpdateHandler(clock_timer);

                draw_environment();

                // A new game seeds one waiting departure at once when the arrival setting is below
                // 5 per ten minutes and departures are enabled.
                if (temp_rate < 5 && dep_rate > 1 && !savegame && dep_wait_count < 9) {
                    dep_count++;
                    dep_wait_count++;
                    // Writes only when the Text has room for more than 4 characters, since "DEP n"
                    // needs 5.
                    if (!statuspage1 && runway_text.getCharactersMaximum() > 4) {
                        runway_text.setText("DEP " + dep_wait_count);
                        runway_text.setColor(new_color);
                    }
                    int r_x = env.get_runway().get_x();
                    int r_y = env.get_runway().get_y();

                    int dir = env.get_runway().get_track();

                    int r_length = PIXELS_PER_MILE * 4;

                    float trk = (float) (dir - 90 + 360) % 360;
                    trk = 360 - (float) trk;
                    double cos = Math.cos(Math.toRadians(trk));
                    double sin = Math.sin(Math.toRadians(trk));

                    float x_length = (float) (r_length * cos);
                    float y_length = (float) (r_length * sin);

                    int x_offset = Math.round(x_length);
                    int y_offset = Math.round(y_length);

                    float x2 = r_x + x_offset;
                    float y2 = r_y - y_offset;

                    threshold_x = (int) x2;
                    threshold_y = (int) y2;

                    Aircraft temp_ac = dispatch.NewAircraft(0, true, threshold_x, threshold_y, dir);

                    if (env.get_name().contains("INNSBRUCK")) {
                        temp_ac.set_dep_hdg(320); //Change departure heading for Innsbruck
                    }

                    Random rand = new Random();
                    int target = rand.nextInt(4);
                    String target_wpt = "NONE";

                    Waypoint dep_wpt = new Waypoint("ERROR", 100, 100, 0);

                    int rand_sel = rand.nextInt(3);

                    if (env.get_name().contains("INNSBRUCK")) {
                        if (target == 1) {
                            if (rand_sel == 0) {
                                target = 0;
                            }
                            if (rand_sel == 1) {
                                target = 2;
                            }
                            if (rand_sel == 2) {
                                target = 3;
                            }
                        }
                    }

                    switch (target) {
                        case 0:
                            target_wpt = env.get_wpt1().get_name();
                            dep_wpt = env.get_wpt1();
                            break;
                        case 1:
                            target_wpt = env.get_wpt2().get_name();
                            dep_wpt = env.get_wpt2();
                            break;
                        case 2:
                            target_wpt = env.get_wpt3().get_name();
                            dep_wpt = env.get_wpt3();
                            break;
                        case 3:
                            target_wpt = env.get_wpt4().get_name();
                            dep_wpt = env.get_wpt4();
                            break;
                        default:
                            break;
                    }

                    temp_ac.set_dep_target(target_wpt);
                    temp_ac.set_dep_wpt(dep_wpt);

                    if (target == 2 && env.get_name().contains("INNSBRUCK")) {
                        temp_ac.set_dep_hdg(370);
                    }

                    departure_wait_list.add(temp_ac.get_callsign());
                    show_readback();
                }

                // A new game with arrivals starts with two aircraft at once (first argument 1 and
                // 2). A third (argument 3) is added when the interval exceeds 120 s, which means a
                // setting of 1 to 4.
                if (sector_closed == false && rate > 1 && !savegame) {
                    ac_count++; //Increment aircraft count
                    ac_count_trial++;
                    Aircraft temp_ac = dispatch.NewAircraft(1, false, 0, 0, 0);
                    callsign_list.add(temp_ac.get_callsign());
                    drawAircraft(temp_ac);
                    handoff_list.add(temp_ac.get_callsign());
                    vertical_new(temp_ac);

                    ac_count++; //Increment aircraft count
                    ac_count_trial++;
                    temp_ac = dispatch.NewAircraft(2, false, 0, 0, 0);
                    callsign_list.add(temp_ac.get_callsign());
                    drawAircraft(temp_ac);
                    handoff_list.add(temp_ac.get_callsign());
                    vertical_new(temp_ac);

                    if (rate > 120) { //Create a third aircraft at start if rate > 120
                        ac_count++; //Increment aircraft count
                        ac_count_trial++;
                        temp_ac = dispatch.NewAircraft(3, false, 0, 0, 0);
                        callsign_list.add(temp_ac.get_callsign());
                        drawAircraft(temp_ac);
                        handoff_list.add(temp_ac.get_callsign());
                        vertical_new(temp_ac);
                    }
                }

                camera.setHUD(menu_bar);

            } else {

                // First resume after creation, or no game started yet: this only clears show_score
                // and first_start. The scene is built on a later resume.
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("show_score", false);
                editor.commit();
                first_start = false;
            }
        }
        // ext_paused is consumed here. The next resume after a menu pause rebuilds the scene.
        if (ext_paused) {
            ext_paused = false;
        }
    }

    /**
     * Marks an external pause so that the following resume keeps the running game.
     */
    @Override
    public void onPauseGame() {

        final SharedPreferences settings = this.getSharedPreferences("Prefs", 0);
        boolean game_started = settings.getBoolean("game_started", false);

        // Only a pause with a started game that the menu did not ask for counts as external.
        // onResumeGame then skips the rebuild.
        if (game_started && !menu_pause) {
            ext_paused = true;
        }

        super.onPauseGame();
    }

    @Override
    public void onDestroy() {
        // Stops any speech and releases the TTS engine before the activity goes away.
        if (sound_effects != null) {
            sound_effects.stop();
            sound_effects.shutdown();
        }
        System.runFinalizersOnExit(true);
        super.onDestroy();
    }

}
