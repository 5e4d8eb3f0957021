package com.ZalroVex.RadarContact;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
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
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

/**
 * The activity itself is the listener for tilt, scroll, scene touch, button clicks, pinch zoom and
 * text-to-speech start-up. Those callbacks all arrive here and share the fields below.
 */
public class RadarContactMain extends SimpleBaseGameActivity implements
		IAccelerationListener, ScrollDetector.IScrollDetectorListener,
		IOnSceneTouchListener, ButtonSprite.OnClickListener,
		PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {
	public static final String PREFS_NAME = "Prefs";
	
	// ===========================================================
	// Constants
	// ===========================================================

	private static int CAMERA_WIDTH = 1280;
	private static int CAMERA_HEIGHT = 800;
	
	/**
	 * The default matches the camera size until the display metrics are read in
	 * onCreateEngineOptions.
	 */
	private static int ACTUAL_WIDTH=1280;
	private static int ACTUAL_HEIGHT=800;
	
	/**
	 * This stays 1 until onCreateEngineOptions computes it from CAMERA_WIDTH and WIDTH_MILES. Any
	 * code that reads it earlier gets 1 rather than 16.
	 */
	private static int PIXELS_PER_MILE=1;
	/**
	 * This is the number of miles shown across the full camera width at zoom 1, and it sets the
	 * pixel-per-mile scale.
	 */
	private static int WIDTH_MILES=80;
	
	
	public static final short CATEGORYBIT_WALL = 1;
	public static final short CATEGORYBIT_BOX = 2;
	
	/**
	 * Category bits must stay distinct powers of two. Only then does adding them equal OR-ing
	 * them: 1 + 2 = 3 sets both bits. The result is that walls and boxes collide with each other
	 * and with their own kind.
	 */
	public static final short MASKBITS_WALL = CATEGORYBIT_WALL + CATEGORYBIT_BOX;
	/**
	 * This mask is the same as MASKBITS_WALL. To stop boxes colliding with each other, clear
	 * CATEGORYBIT_BOX from this mask only.
	 */
	public static final short MASKBITS_BOX = CATEGORYBIT_WALL + CATEGORYBIT_BOX;

	/**
	 * Walls get density 0, boxes density 1, and both get elasticity 0.5 and friction 0.5. They are
	 * not sensors, and group index 0 leaves collision decisions to the category and mask bits.
	 * This single instance is shared by every caller, so a change to one of its fields carries
	 * into every fixture created from it afterward.
	 */
	public static final FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f, false, CATEGORYBIT_WALL, MASKBITS_WALL, (short)0);
	public static final FixtureDef BOX_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f, false, CATEGORYBIT_BOX, MASKBITS_BOX, (short)0);
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	private boolean statuspage1;
	
	private Weather weather;
	private int upper_wind_update_counter;
	private int wind_update_counter;
	private int weather_counter;
	
	private int high_score;
	private int session_score;
	private int total_score;
	
	private Vector2 gravity;
	
	private int transmit_counter;
	
	private Color orange_color;
	private Color white_color;
	private Color weather_color;
	private Color weather_color_light;
	private Color sector_color;
	private Color missed_app_color;
	private Color new_color;
	private Color datatag_color;
	private Color conflict_color;
	
	private int tag_color;
	
	private java.text.SimpleDateFormat time_format;
	
	private int sector_counter;
	private int sector_counter_hour;

	private ZoomCamera camera;
	private Scene main_scene;

	private boolean app_canceled2;

	private boolean app_canceled;

	private boolean missed_succ;
	
	private ITextureRegion button_a1000_1_region;
	private ITextureRegion button_a1000_2_region;
	private ITextureRegion button_a2000_1_region;
	private ITextureRegion button_a2000_2_region;
	private ITextureRegion button_a3000_1_region;
	private ITextureRegion button_a3000_2_region;
	private ITextureRegion button_a4000_1_region;
	private ITextureRegion button_a4000_2_region;
	private ITextureRegion button_a5000_1_region;
	private ITextureRegion button_a5000_2_region;
	private ITextureRegion button_a6000_1_region;
	private ITextureRegion button_a6000_2_region;
	private ITextureRegion button_a7000_1_region;
	private ITextureRegion button_a7000_2_region;
	private ITextureRegion button_a8000_1_region;
	private ITextureRegion button_a8000_2_region;
	private ITextureRegion button_a9000_1_region;
	private ITextureRegion button_a9000_2_region;
	private ITextureRegion button_a10000_1_region;
	private ITextureRegion button_a10000_2_region;
	private ITextureRegion button_a11000_1_region;
	private ITextureRegion button_a11000_2_region;
	private ITextureRegion button_a12000_1_region;
	private ITextureRegion button_a12000_2_region;
	private ITextureRegion button_a13000_1_region;
	private ITextureRegion button_a13000_2_region;
	private ITextureRegion button_a14000_1_region;
	private ITextureRegion button_a14000_2_region;
	private ITextureRegion button_a15000_1_region;
	private ITextureRegion button_a15000_2_region;
	
	private ITextureRegion button_dct1_region;
	private ITextureRegion button_dct2_region;
	
	private ITextureRegion button_hdg1_region;
	private ITextureRegion button_hdg2_region;
	
	private ITextureRegion button_spd1_region;
	private ITextureRegion button_spd2_region;
	
	private ITextureRegion button_acc1_region;
	private ITextureRegion button_acc2_region;
	
	private ITextureRegion button_h0_1_region;
	private ITextureRegion button_h0_2_region;
	private ITextureRegion button_h1_1_region;
	private ITextureRegion button_h1_2_region;
	private ITextureRegion button_h2_1_region;
	private ITextureRegion button_h2_2_region;
	private ITextureRegion button_h3_1_region;
	private ITextureRegion button_h3_2_region;
	private ITextureRegion button_h4_1_region;
	private ITextureRegion button_h4_2_region;
	private ITextureRegion button_h5_1_region;
	private ITextureRegion button_h5_2_region;
	private ITextureRegion button_h6_1_region;
	private ITextureRegion button_h6_2_region;
	private ITextureRegion button_h7_1_region;
	private ITextureRegion button_h7_2_region;
	private ITextureRegion button_h8_1_region;
	private ITextureRegion button_h8_2_region;
	private ITextureRegion button_h9_1_region;
	private ITextureRegion button_h9_2_region;
	
	private ITextureRegion button_s160_1_region;
	private ITextureRegion button_s160_2_region;
	private ITextureRegion button_s170_1_region;
	private ITextureRegion button_s170_2_region;
	private ITextureRegion button_s180_1_region;
	private ITextureRegion button_s180_2_region;
	private ITextureRegion button_s190_1_region;
	private ITextureRegion button_s190_2_region;
	private ITextureRegion button_s200_1_region;
	private ITextureRegion button_s200_2_region;
	private ITextureRegion button_s210_1_region;
	private ITextureRegion button_s210_2_region;
	private ITextureRegion button_s220_1_region;
	private ITextureRegion button_s220_2_region;
	private ITextureRegion button_s230_1_region;
	private ITextureRegion button_s230_2_region;
	private ITextureRegion button_s240_1_region;
	private ITextureRegion button_s240_2_region;
	private ITextureRegion button_s250_1_region;
	private ITextureRegion button_s250_2_region;
	
	private ITextureRegion button_trk_1_region;
	private ITextureRegion button_trk_2_region;
	
	private ITextureRegion button_alt1_region;
	private ITextureRegion button_alt2_region;
	
	private ITextureRegion button_adilo_1_region;
	private ITextureRegion button_adilo_2_region;
	private ITextureRegion button_amiri_1_region;
	private ITextureRegion button_amiri_2_region;
	private ITextureRegion button_app1_region;
	private ITextureRegion button_app2_region;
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
	private ITextureRegion button_break_1_region;
	private ITextureRegion button_break_2_region;
	private ITextureRegion button_cancel_1_region;
	private ITextureRegion button_cancel_2_region;
	private ITextureRegion button_close_1_region;
	private ITextureRegion button_close_2_region;
	private ITextureRegion button_cyan_1_region;
	private ITextureRegion button_cyan_2_region;
	private ITextureRegion button_disregard_1_region;
	private ITextureRegion button_disregard_2_region;
	private ITextureRegion button_done_1_region;
	private ITextureRegion button_done_2_region;
	private ITextureRegion button_eagle_1_region;
	private ITextureRegion button_eagle_2_region;
	private ITextureRegion button_end_1_region;
	private ITextureRegion button_end_2_region;
	private ITextureRegion button_evans_1_region;
	private ITextureRegion button_evans_2_region;
	private ITextureRegion button_evrin_1_region;
	private ITextureRegion button_evrin_2_region;
	private ITextureRegion button_hdgreset_1_region;
	private ITextureRegion button_hdgreset_2_region;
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
	private ITextureRegion button_orange_1_region;
	private ITextureRegion button_orange_2_region;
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
	private ITextureRegion button_tag_1_region;
	private ITextureRegion button_tag_2_region;
	private ITextureRegion button_tango_1_region;
	private ITextureRegion button_tango_2_region;
	private ITextureRegion button_tebri_1_region;
	private ITextureRegion button_tebri_2_region;
	private ITextureRegion button_trackline_1_region;
	private ITextureRegion button_trackline_2_region;
	private ITextureRegion button_transmit_1_region;
	private ITextureRegion button_transmit_2_region;
	private ITextureRegion button_twr1_region;
	private ITextureRegion button_twr2_region;
	private ITextureRegion button_usimi_1_region;
	private ITextureRegion button_usimi_2_region;
	private ITextureRegion button_velin_1_region;
	private ITextureRegion button_velin_2_region;
	private ITextureRegion button_white_1_region;
	private ITextureRegion button_white_2_region;
	
	private BuildableBitmapTextureAtlas button_text_atlas;
	private BuildableBitmapTextureAtlas button_text_atlas2;
	private BuildableBitmapTextureAtlas button_text_atlas3;
	
	private Environment env;
	
	private PinchZoomDetector pinch_zoom_detector;
	private float pinch_zoom_factor;
	private SoundManager sound_manager;
	private SoundEffects sound_effects;
	private Sound alert;
	private Sound chime;
	
	private BitmapTextureAtlas tag_font_texture;

	private Font status_font;
	private BitmapTextureAtlas status_font_texture;

	private Font data_font;
	private Font hud_font;
	private Font clr_font;
	private Font alt_font;
	private Font wpt_font;
	
	private BitmapTextureAtlas clr_font_texture;	
	private BitmapTextureAtlas bmp_text_atlas;
	private BitmapTextureAtlas alt_font_texture;
	
	private BitmapTextureAtlas bmp_text_atlas_splash;
	
	private BitmapTextureAtlas wpt_font_texture;
	
	private TiledTextureRegion text_region;
	private TiledTextureRegion text_region_circle;
	private TiledTextureRegion text_region_splash;
	private TiledTextureRegion text_region_wpt;
	private TiledTextureRegion text_region_tr_wpt;
	
	private boolean dct_hud_attached;
	/**
	 * The splash and first-start flags start true and the alert flag starts false. Code that tests
	 * them on the first pass sees these values.
	 */
	private boolean first_start = true;
	private boolean splash_shown = true;
	private boolean alert_played = false;
	
	private Sprite a1000_button;
	private Sprite a2000_button;
	private Sprite a3000_button;
	private Sprite a4000_button;
	private Sprite a5000_button;
	private Sprite a6000_button;
	private Sprite a7000_button;
	private Sprite a8000_button;
	private Sprite a9000_button;
	private Sprite a10000_button;
	private Sprite a11000_button;
	private Sprite a12000_button;
	private Sprite a13000_button;
	private Sprite a14000_button;
	private Sprite a15000_button;
	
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
	
	private Sprite s160_button;
	private Sprite s170_button;
	private Sprite s180_button;
	private Sprite s190_button;
	private Sprite s200_button;
	private Sprite s210_button;
	private Sprite s220_button;
	private Sprite s230_button;
	private Sprite s240_button;
	private Sprite s250_button;
	
	private Sprite acc_button;
	private Sprite alt_button;
	private Sprite app_button;
	private Sprite dct_button;
	private Sprite hdg_button;
	private Sprite hdg_reset_button;
	private Sprite spd_button;
	private Sprite trk_button;
	private Sprite twr_button;
	private Sprite transmit_button;
	private Sprite disregard_button;
	private Sprite done_button;
	private Sprite end_button;
	private Sprite cancel_button;
	private Sprite cancel_alt_button;
	private Sprite cancel_dct_button;
	private Sprite cancel_hdg_button;
	private Sprite cancel_spd_button;
	
	private TiledSprite break_button;
	private TiledSprite cyan_button;
	private TiledSprite orange_button;
	private TiledSprite white_button;
	
	private ButtonSprite close_button;
	private ButtonSprite tag_button;
	private ButtonSprite trackline_button;
	
	private Sprite wpt1_button;
	private Sprite wpt2_button;
	private Sprite wpt3_button;
	private Sprite wpt4_button;
	
	private Sprite wpt_sprite1;
	private Sprite wpt_sprite2;
	private Sprite wpt_sprite3;
	private Sprite wpt_sprite4;
	
	private Sprite splash_screen;
	private HUD splash_hud;
	private TimerHandler splash_timer;
	
	private int ac_count;
	private int ac_count_trial;
	private boolean accepted;
	
	private TimerHandler aircraft_timer;
	private TimerHandler clock_timer;
	private TimerHandler dep_rand_timer;
	private TimerHandler update_timer;
	private float update_interval;
	
	private String alt_conflict_callsign;
	private Text alt_control_text;
	private HUD alt_controls;
	
	private int app_counter;
	
	private Entity back;
	private Entity background_dct;
	private Entity fore;
	private Entity foreground_dct;
	private Entity wx_back;
	
	private Body body1;
	private Body body2;
	private Body body3;
	private Body body4;
	private Body body5;
	
	private PhysicsWorld physics_world;
	
	private ArrayList<String> callsign_list;
	private ArrayList<Rectangle> cell_list;
	
	private Text clearance_text;
	private boolean cleared_app;
	private boolean cleared_app2;
	private boolean cleared_dep;
	private int cleared_dep_counter;
	private HashMap<String, Line> cleared_line_list;
	
	private boolean close_swap;
	
	private Text control_text_add;
	private Text control_text_main;
	private HUD controls;
	
	private Text data_text;
	private HashMap<String, Line> datatag_line_list;
	private HashMap<String, Text> datatag_list;
	
	private Text dct_control_text;
	private HUD dct_controls;
	private boolean dct_mode;
	private boolean dct_select;
	private Rectangle dct_separator;
	private Rectangle dct_separator2;
	private Waypoint dct_wpt;
	private Rectangle font_background_dct;
	
	private int dep_count;
	private boolean dep_rand_positive;
	private int dep_rate;
	private int dep_wait_count;
	private ArrayList<String> departure_list;
	private ArrayList<String> departure_wait_list;
	
	private TrafficDispatch dispatch;
	
	private ArrayList<Line> env_line_list;
	private ArrayList<Text> env_text_list;
	
	private boolean exit_dialog;
	private boolean ext_paused;
	
	private HashMap<Rectangle, WeatherCell> fragment_cell_list;
	private HashMap<WeatherFragment, WeatherCell> fragment_list;
	
	private boolean full_tag_mode;
	private boolean game_over;
	
	private HashMap<String, Line> ground_line_list;
	
	private MessageHandler handler;
	
	private ArrayList<String> handoff_list;
	private Text handoff_text;
	
	private Text hdg_control_text;
	private HUD hdg_controls;
	private boolean hdg_entry;
	private String heading_temp;
	
	private String hud_callsign;
	
	private float[] inner_ils_area;
	private float[] inner_ils_area2;
	private float[] outer_ils_area;
	private float[] outer_ils_area2;
	
	private ArrayList<Instruction> instruction_list;
	
	private boolean last_trans_env;
	private boolean[] line_setting;
	
	private Rectangle left;
	private Rectangle right;
	private Rectangle lower;
	private Rectangle lower2;
	private Rectangle upper;
	private Rectangle upper2;
	private Rectangle upper_left;
	private Rectangle upper_right;
	
	private HUD menu_bar;
	private boolean menu_pause;
	
	private int new_alt;
	private int new_col;
	private int new_hdg;
	private boolean new_instr;
	private boolean new_opt;
	private int new_spd;
	
	private HUD options;
	private Text options_text1;
	private Text options_text2;
	
	private Text pageflip_text;
	
	private SpritePool pool;
	
	private int rand_dev;
	private int random_rate_counter;
	private int rate;
	private int rate_assignment;
	private int rate_setting;
	
	private Text runway_text;
	private boolean savegame;
	private Text score_text;
	
	private SurfaceScrollDetector scroll_detector;
	
	private String sel_runway;
	private String selected_callsign;
	
	private Text spd_control_text;
	private HUD spd_controls;
	
	private Rectangle status_1;
	private Rectangle status_2;
	private Rectangle status_3;
	private Rectangle status_4;
	private Rectangle status_5;
	private Rectangle status_6;
	
	private Toast t;
	private TextView toastView;
	private TextView toastViewDummy;
	
	private boolean tag_swap;
	private boolean tag_wpt_swap;
	
	private long tap_end;
	private long tap_start;
	
	private HashMap<String, AnimatedSprite> target_list;
	
	private int threshold2_x;
	private int threshold2_y;
	private int threshold_x;
	private int threshold_y;
	
	private Text time_text;
	
	private boolean to_twr;
	private boolean to_twr2;
	
	private HashMap<String, Line> trackline_list;
	private boolean trackline_mode;
	private boolean trackline_swap;
	
	private Transition transition;
	private boolean transition_clearance;
	private boolean transition_select;
	private ArrayList<Sprite> transition_wpt_sprites;
	
	private boolean trial_version;
	
	private Aircraft trk_ac;
	private boolean trkdist;
	
	private int turn_assignment;
	private int turn_dir_setting;
	
	private HUD vertical_hud;
	private HashMap<String, Line> vertical_line_list;
	private HashMap<String, Rectangle> vertical_rect_list;
	private HashMap<String, Text> vertical_text_list;
	private float vertical_width;
	private float vertical_y_ref;
	
	private Text wind_text;
	
	private boolean handoff_colored = false;
	private boolean conflict_colored = false;
	private boolean sector_closed = false;
	private boolean close_sct = false;
	/**
	 * The game starts paused and stays paused until something clears this flag.
	 */
	private boolean paused = true;
	private boolean save_menu = false;
	/**
	 * Unlike its neighbours, this field and repeat below are package-private, so other classes in
	 * this package can read and change them directly.
	 */
	boolean conflict = false;
	private boolean alt_sel = false;
	boolean repeat = true;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The real screen size in pixels is read here because this method runs before the engine
		// exists. It is stored separately from the camera size, which stays fixed.
		ACTUAL_WIDTH=metrics.widthPixels;
		ACTUAL_HEIGHT=metrics.heightPixels;
		// The camera size is reset to 1280x800 on every start, whatever the device reports. These
		// fields are static, so they survive when the activity is recreated, and anything derived
		// from them must be recomputed here.
		CAMERA_WIDTH=1280;
		CAMERA_HEIGHT=800;
		// Integer division turns miles into camera units: 1280 / 80 = 16 units per mile. Changing
		// either value to something that doesn't divide evenly truncates, so 1280 / 75 gives 17,
		// not 17.07, and the visible width becomes about 75.3 miles instead of 75.
		PIXELS_PER_MILE=CAMERA_WIDTH/WIDTH_MILES;
		// The camera starts at the world origin and covers exactly 1280x800 units. It is a
		// ZoomCamera so that pinch zoom can change the visible area without changing world
		// coordinates.
		camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Set to false on every start, so the trial branch of any code that checks it is never
		// taken from here.
		trial_version=false;
		// RatioResolutionPolicy keeps the 1280:800 (16:10) aspect. On a screen with another ratio
		// the view is letterboxed rather than stretched, so game coordinates always span 1280x800
		// units whatever ACTUAL_WIDTH and ACTUAL_HEIGHT are. The first argument requests
		// fullscreen, and orientation is locked to landscape.
		EngineOptions engopt = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.camera);
		// Sound must be requested before the engine is built. Without it the engine's sound
		// manager is unavailable, and sounds such as alert and chime cannot be created.
		engopt.getAudioOptions().setNeedsSound(true);
		return engopt;
	}
	
}
