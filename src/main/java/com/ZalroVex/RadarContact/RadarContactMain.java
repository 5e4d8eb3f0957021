package com.ZalroVex.RadarContact;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

/**
 * The activity itself is the listener for tilt, scroll, scene touch, button clicks, pinch zoom and
 * text-to-speech start-up. Those callbacks all arrive here and share the fields below.
 *
 * Single activity that builds every texture, font, sound and HUD in onCreateResources and receives
 * the engine callbacks of the implemented interfaces. Every ButtonSprite built here passes this
 * activity as its OnClickListener, so all button clicks arrive in one onClick and must be told
 * apart by button identity.
 *
 * The radar game activity. Button clicks switch between HUDs, build up a clearance line in
 * clearance_text, and on transmit apply it to the selected aircraft and queue an Instruction for
 * readback.
 *
 * Game activity for the radar scope. It builds the scene and HUDs on resume and drives the
 * simulation from three timers: the 3-second update, arrivals, and the 1-second clock.
 *
 * Game activity that draws the radar scene: sectors, runways, ILS areas, range rings and weather.
 *
 * The main game activity. It receives touch, scroll, pinch, button, accelerometer and
 * text-to-speech callbacks, and queues aircraft instructions that MessageHandler reads back.
 */
public class RadarContactMain extends SimpleBaseGameActivity implements
		IAccelerationListener, ScrollDetector.IScrollDetectorListener,
		IOnSceneTouchListener, ButtonSprite.OnClickListener,
		PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {
	public static final String PREFS_NAME = "Prefs";
	
	// ===========================================================
	// Constants
	// ===========================================================

	// Length & Height of Area around airport
	/**
	 * Fixed scene size. All layout coordinates in this class assume 1280 x 800.
	 */
	private static int CAMERA_WIDTH = 1280;
	/**
	 * The layout is built in absolute pixels for a 1280x800 camera. The splash atlas, the status
	 * bar lines and the vertical view sizes all derive from these two values.
	 */
	private static int CAMERA_HEIGHT = 800;
	
	// Actual screen width
	/**
	 * The default matches the camera size until the display metrics are read in
	 * onCreateEngineOptions.
	 *
	 * Overwritten with the display's pixel size on every resume.
	 */
	private static int ACTUAL_WIDTH=1280;
	// Actual screen height
	private static int ACTUAL_HEIGHT=800;
	
	/**
	 * This stays 1 until onCreateEngineOptions computes it from CAMERA_WIDTH and WIDTH_MILES. Any
	 * code that reads it earlier gets 1 rather than 16.
	 *
	 * Scale from miles to scene pixels, used for every distance and offset.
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
	 *
	 * Density 0, elasticity 0.5, friction 0.5, not a sensor, category bit 1, mask 3 (collides with
	 * categories 1 and 2), group 0.
	 */
	public static final FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f, false, CATEGORYBIT_WALL, MASKBITS_WALL, (short)0);
	public static final FixtureDef BOX_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f, false, CATEGORYBIT_BOX, MASKBITS_BOX, (short)0);
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	private boolean statuspage1=false;
	
	//container for weather
	private Weather weather;
	private int upper_wind_update_counter;
	private int wind_update_counter;
	private int weather_counter;
	
	private int high_score;
	private int session_score = 0;
	private int total_score;
	
	private Vector2 gravity;
	
	private int transmit_counter;
	
	//color for orange data tag mode
	private Color orange_color;
	//color for white datatag mode
	private Color white_color;
	private Color weather_color;
	private Color weather_color_light;
	private Color sector_color;
	//color for aircraft in missed approach
	private Color missed_app_color;
	//color for datatag of new aircraft or selected aircraft
	private Color new_color;
	//color for datatag text and lines
	private Color datatag_color;
	//color for conflict state datatag
	private Color conflict_color;
	
	//below 1 = datatag color, 1 = white, above 1 = orange
	/**
	 * 0 is cyan, 1 white, 2 orange; the same codes are used by new_col and the colour buttons.
	 */
	private int tag_color = 0;
	
	private java.text.SimpleDateFormat time_format;
	
	private int sector_counter;
	private int sector_counter_hour;

	private ZoomCamera camera;
	private Scene main_scene;

	private boolean app_canceled2;

	private boolean app_canceled;

	private boolean missed_succ;
	
	/**
	 * Regions come in pairs: _1 is the normal image and _2 the pressed image. Each ButtonSprite
	 * also passes _1 as its disabled image, so a disabled button looks like a normal one.
	 */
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
	
	/**
	 * Normal and pressed images for the DCT waypoint buttons, two per name.
	 */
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
	
	//the current game environment
	private Environment env;
	
	private PinchZoomDetector pinch_zoom_detector;
	private float pinch_zoom_factor;
	private SoundManager sound_manager;
	/**
	 * Speech wrapper, stopped and shut down in onDestroy.
	 */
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
	
	/**
	 * Altitude buttons laid out in three rows of five, 1000 to 15000, on alt_controls.
	 */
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
	/**
	 * Counts arrivals toward the trial cap of 16. It grows even when the cap blocks creation.
	 */
	private int ac_count_trial;
	private boolean accepted;
	
	private TimerHandler aircraft_timer;
	private TimerHandler clock_timer;
	private TimerHandler dep_rand_timer;
	private TimerHandler update_timer;
	private float update_interval;
	
	/**
	 * Callsign of the last aircraft that triggered the altitude warning, "UNKNOWN" until then.
	 */
	private String alt_conflict_callsign;
	private Text alt_control_text;
	private HUD alt_controls;
	
	/**
	 * Incremented on each intercept match and reset to 0 when an aircraft becomes established.
	 */
	private int app_counter;
	
	//In this case, the background, HUD items etc
	private Entity back;
	private Entity background_dct;
	private Entity fore;
	private Entity foreground_dct;
	private Entity wx_back;
	
	/**
	 * Static boundary bodies created on each rebuild: lower, upper, left, right and the status
	 * panel.
	 */
	private Body body1;
	private Body body2;
	private Body body3;
	private Body body4;
	private Body body5;
	
	private PhysicsWorld physics_world;
	
	//list of unique callsigns for iterating for various tasks
	// Callsigns of the aircraft in play
	/**
	 * Callsigns on the scope that are processed each tick. Waiting departures join only when
	 * released.
	 */
	private ArrayList<String> callsign_list = new ArrayList<String>();
	/**
	 * Weather fragment rectangles. Fragments that hit a boundary are removed and returned to the
	 * pool.
	 */
	private ArrayList<Rectangle> cell_list=new ArrayList<Rectangle>();
	
	/**
	 * Text before the first newline is kept untouched; the clearance tokens follow the newline,
	 * such as " ALT 050 SPD 210".
	 */
	private Text clearance_text;
	private boolean cleared_app;
	private boolean cleared_app2;
	//departure/rwy release
	/**
	 * A departure has been cleared and waits to be released by the clock timer.
	 */
	private boolean cleared_dep = false;
	/**
	 * Seconds since cleared_dep was set, reset on release.
	 */
	private int cleared_dep_counter = 0;
	private HashMap<String,Line> cleared_line_list=new HashMap<String,Line>();
	
	private boolean close_swap;
	
	private Text control_text_add;
	private Text control_text_main;
	private HUD controls;
	
	private Text data_text;
	//lines connecting data tags
	/**
	 * Keyed by callsign, holding data tag leader lines and data tags.
	 */
	private HashMap<String,Line> datatag_line_list=new HashMap<String,Line>();
	//stores list of text objects for map
	private HashMap<String,Text> datatag_list=new HashMap<String,Text>();
	
	private Text dct_control_text;
	private HUD dct_controls;
	private boolean dct_mode;
	//selector for switching between vector and direct mode
	private boolean dct_select;
	private Rectangle dct_separator;
	private Rectangle dct_separator2=null;
	private Waypoint dct_wpt;
	private Rectangle font_background_dct;
	
	private int dep_count;
	private boolean dep_rand_positive;
	private int dep_rate;
	private int dep_wait_count;
	private ArrayList<String> departure_list=new ArrayList<String>();
	//list of aircraft waiting for departure clearance
	private ArrayList<String> departure_wait_list=new ArrayList<String>();
	
	//handles all instances of an aircraft object
	// Provides aircraft by callsign
	private TrafficDispatch dispatch;
	
	private ArrayList<Line> env_line_list=new ArrayList<Line>();
	private ArrayList<Text> env_text_list=new ArrayList<Text>();
	
	private boolean exit_dialog;
	/**
	 * Set by onPauseGame for a pause the menu did not request. It makes the next resume skip the
	 * rebuild.
	 */
	private boolean ext_paused;
	
	private HashMap<Rectangle,WeatherCell> fragment_cell_list=new HashMap<Rectangle,WeatherCell>();
	private HashMap<WeatherFragment,WeatherCell> fragment_list=new HashMap<WeatherFragment,WeatherCell>();
	
	//whether to display full data tag on target
	private boolean full_tag_mode;
	private boolean game_over;
	
	private HashMap<String,Line> ground_line_list=new HashMap<String,Line>();
	
	private MessageHandler handler;
	
	//list of aircraft schedule for handoff
	private ArrayList<String> handoff_list=new ArrayList<String>();
	private Text handoff_text;
	
	private Text hdg_control_text;
	private HUD hdg_controls;
	private boolean hdg_entry;
	//keeps track of currently entered heading in navigation dialog
	/**
	 * Keypad heading entry: zero to three digit characters.
	 */
	private String heading_temp;
	
	private String hud_callsign;
	
	private float[] inner_ils_area;
	private float[] inner_ils_area2;
	private float[] outer_ils_area;
	private float[] outer_ils_area2;
	
	/**
	 * These are pending instructions awaiting readback. The handler always takes and removes index
	 * 0.
	 */
	private ArrayList<Instruction> instruction_list=new ArrayList<Instruction>();
	
	private boolean last_trans_env;
	// Array with Line configuration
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
	/**
	 * When set, a pause is treated as menu-driven and the game is rebuilt on resume.
	 */
	private boolean menu_pause;
	
	/**
	 * -1 after every transmit; the altitude buttons set 1000 to 15000.
	 */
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
	
	// Pool for our aircraft text, rectangles, lines, and the beautiful contact sprite
	private SpritePool pool;
	
	private int rand_dev;
	private int random_rate_counter;
	//var for traffic rate
	private int rate;
	//vs var
	private int rate_assignment = 0;
	private int rate_setting = 0;
	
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
	
	private Toast toast;
	private TextView toastView;
	private TextView toastViewDummy;
	
	private boolean tag_swap;
	private boolean tag_wpt_swap;
	
	private long tap_end;
	private long tap_start;
	
	//stores list of sprites for each item on map
	/**
	 * These maps are keyed by callsign and hold the display objects drawn for each aircraft.
	 */
	private HashMap<String,AnimatedSprite> target_list=new HashMap<String,AnimatedSprite>();
	
	private int threshold2_x;
	private int threshold2_y;
	private int threshold_x;
	private int threshold_y;
	
	private Text time_text;
	
	private boolean to_twr;
	private boolean to_twr2;
	
	//stores list of trackline objects displayed for aircraft
	private HashMap<String,Line> trackline_list=new HashMap<String,Line>();
	//whether to display speed leaders on target
	private boolean trackline_mode;
	private boolean trackline_swap;
	
	private Transition transition;
	private boolean transition_clearance;
	private boolean transition_select;
	private ArrayList<Sprite> transition_wpt_sprites;
	
	private boolean trial_version;
	
	private Aircraft trk_ac;
	private boolean trkdist;
	
	/**
	 * These decide whether turn readbacks name a direction and, if so, which one. They are read by
	 * the heading branch of the handler.
	 */
	private int turn_assignment = 0;
	//ILS capture dialog vars
	private int turn_dir_setting = 0;
	
	// HUD containing vertical surface Displays
	private HUD vertical_hud;
	// Maps to store vertical tags and lines by callsign
	private HashMap<String,Line> vertical_line_list=new HashMap<String,Line>();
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
	/**
	 * True only while an altitude picked from the altitude HUD waits for transmit.
	 */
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

	/**
	 * Order matters throughout: later layout reads widths and heights of objects built earlier,
	 * and texture regions must be created before their atlases are built.
	 */
	@Override
	public void onCreateResources() {
	/** Loading all necessary resources (fonts, sounds, textures) **/
		
		//Files are located in "gfx" in the assets folder
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		//Create toast and message handler on the UI thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A Toast has to be created on a thread with a Looper, so these two are built on
				// the UI thread. The runnable runs asynchronously, so toast and handler may still be
				// unassigned while the rest of this method executes.
				toast = new Toast(getApplicationContext());
				handler = new MessageHandler(RadarContactMain.this); 

			}

		});

		//Sound effects
		sound_effects = new SoundEffects(false, true, getApplicationContext());
		
		//Resources folder for sounds. 
		SoundFactory.setAssetBasePath("sound/");
		
		//Sound manager of the engine. 
		this.sound_manager = mEngine.getSoundManager();
		
		// Both sounds share one try. If alert.ogg fails, chime.ogg is never attempted; the
		// exception is only printed and resource loading carries on.
		try {
			//Load alert and chime at their respective locations
			this.alert = SoundFactory.createSoundFromAsset(this.getSoundManager(), this.getApplicationContext(), "alert.ogg");
			this.chime = SoundFactory.createSoundFromAsset(this.getSoundManager(), this.getApplicationContext(), "chime.ogg");
		} catch (final IOException e) {
			
			//Something happened during the initialization of sounds. 
			e.printStackTrace();
		}

		//Initialize weather
		this.weather = new Weather();


		// env is read by the pageflip handler below to fill in the upper wind text.
		this.env = new Environment();
		//Load textures including sprites (additional layers where similar sprites are included in one texture.)
		this.bmp_text_atlas_splash = new BitmapTextureAtlas(this.getTextureManager(), 1280, 800,TextureOptions.BILINEAR);
		
		//The trial version of the game has a different splash screen. 
		if(!this.trial_version) this.text_region_splash = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.bmp_text_atlas_splash, this, "splash_screen.png", 0, 0, 1, 1);
		else this.text_region_splash = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.bmp_text_atlas_splash, this, "splash_screen_trial.png", 0, 0, 1, 1);
		// The splash atlas is camera-sized (1280x800). trial_version must already be set at this
		// point, because it picks the image.
		this.bmp_text_atlas_splash.load();
		
		//Initialize all HUDs. 
		this.dct_controls = new HUD();
		this.hdg_controls = new HUD();
		this.alt_controls = new HUD();
		this.spd_controls = new HUD();
		this.vertical_hud = new HUD();

		this.menu_bar = new HUD();
		this.options = new HUD();
		this.controls = new HUD();

		//Make sure all lists containing aircraft properties and so forth are created:
		this.datatag_list = new HashMap<>();
		this.datatag_line_list = new HashMap<>();
		this.trackline_list = new HashMap<>();
		this.vertical_line_list = new HashMap<>();
		this.ground_line_list = new HashMap<>();
		this.cleared_line_list = new HashMap<>();
		this.vertical_text_list = new HashMap<>();
		this.vertical_rect_list = new HashMap<>();
		this.target_list = new HashMap<>();
		this.fragment_list = new HashMap<>();
		this.fragment_cell_list = new HashMap<>();
		this.handoff_list = new ArrayList<>();
		this.instruction_list = new ArrayList<>();
		this.callsign_list = new ArrayList<>();
		this.departure_wait_list = new ArrayList<>();
		this.departure_list = new ArrayList<>();
		this.env_line_list = new ArrayList<>();
		this.env_text_list = new ArrayList<>();
		this.cell_list = new ArrayList<>();	

		//Target, waypoint and circle tiles on one texture atlas
		this.bmp_text_atlas = new BitmapTextureAtlas(this.getTextureManager(), 985, 800,TextureOptions.BILINEAR);
		// Regions on this atlas are placed by hand. target.png's 7 tiles start at x 0 and may be
		// at most 56 px wide in total. waypoint.png at 56 may be at most 96 px, circle_dashed.png
		// at 152 at most 800 px, and tr_waypoint.png at 952 at most 33 px within the 985 px width.
		// Moving an offset without keeping these limits makes the images overlap.
		this.text_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.bmp_text_atlas, this, "target.png", 0, 0, 7, 1);
		this.text_region_wpt = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.bmp_text_atlas, this, "waypoint.png", 56, 0, 1, 1);
		this.text_region_circle = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.bmp_text_atlas, this, "circle_dashed.png", 152, 0, 1, 1);
		this.text_region_tr_wpt = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.bmp_text_atlas, this, "tr_waypoint.png", 952, 0, 1, 1);
		this.bmp_text_atlas.load();

		//All buttons, spread over three buildable texture atlases.
		this.button_text_atlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 1024);
		this.button_text_atlas2 = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 1024);
		// Half height; it holds only the last group of waypoint buttons.
		this.button_text_atlas3 = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 512);
		
		//Loading all button textures for the first atlas
		this.button_alt1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "alt_button1.png");
		this.button_alt2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "alt_button2.png");
		this.button_hdg1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "hdg_button1.png");
		this.button_hdg2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "hdg_button2.png");
		this.button_dct1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "dct_button1.png");
		this.button_dct2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "dct_button2.png");
		this.button_spd1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "spd_button1.png");
		this.button_spd2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "spd_button2.png");
		this.button_twr1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "twr_button1.png");
		this.button_twr2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "twr_button2.png");
		this.button_acc1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "acc_button1.png");
		this.button_acc2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "acc_button2.png");
		this.button_app1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "app_button1.png");
		this.button_app2_region =BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "app_button2.png");
		this.button_a1000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a1000_button1.png");
		this.button_a1000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a1000_button2.png");
		this.button_a2000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a2000_button1.png");
		this.button_a2000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a2000_button2.png");
		this.button_a3000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a3000_button1.png");
		this.button_a3000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a3000_button2.png");
		this.button_a4000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a4000_button1.png");
		this.button_a4000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a4000_button2.png");
		this.button_a5000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a5000_button1.png");
		this.button_a5000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a5000_button2.png");
		this.button_a6000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a6000_button1.png");
		this.button_a6000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a6000_button2.png");
		this.button_a7000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a7000_button1.png");
		this.button_a7000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a7000_button2.png");
		this.button_a8000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a8000_button1.png");
		this.button_a8000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a8000_button2.png");
		this.button_a9000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a9000_button1.png");
		this.button_a9000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a9000_button2.png");
		this.button_a10000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a10000_button1.png");
		this.button_a10000_2_region =BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a10000_button2.png");
		this.button_a11000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a11000_button1.png");
		this.button_a11000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a11000_button2.png");
		this.button_a12000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a12000_button1.png");
		this.button_a12000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a12000_button2.png");
		this.button_a13000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a13000_button1.png");
		this.button_a13000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a13000_button2.png");
		this.button_a14000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a14000_button1.png");
		this.button_a14000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a14000_button2.png");
		this.button_a15000_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a15000_button1.png");
		this.button_a15000_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "a15000_button2.png");
		this.button_s160_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "s160_button1.png");
		this.button_s160_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "s160_button2.png");
		this.button_s170_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "s170_button1.png");
		this.button_s170_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "s170_button2.png");
		this.button_s180_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "s180_button1.png");
		this.button_s180_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "s180_button2.png");
		this.button_s190_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "s190_button1.png");
		this.button_s190_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "s190_button2.png");

		//Loading all button textures for the second atlas
		this.button_s200_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s200_button1.png");
		this.button_s200_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s200_button2.png");
		this.button_s210_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s210_button1.png");
		this.button_s210_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s210_button2.png");
		this.button_s220_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s220_button1.png");
		this.button_s220_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s220_button2.png");
		this.button_s230_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s230_button1.png");
		this.button_s230_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s230_button2.png");
		this.button_s240_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s240_button1.png");
		this.button_s240_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s240_button2.png");
		this.button_s250_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s250_button1.png");
		this.button_s250_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "s250_button2.png");
		this.button_h0_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h0_button1.png");
		this.button_h0_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h0_button2.png");
		this.button_h1_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h1_button1.png");
		this.button_h1_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h1_button2.png");
		this.button_h2_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h2_button1.png");
		this.button_h2_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h2_button2.png");
		this.button_h3_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h3_button1.png");
		this.button_h3_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h3_button2.png");
		this.button_h4_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h4_button1.png");
		this.button_h4_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h4_button2.png");
		this.button_h5_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h5_button1.png");
		this.button_h5_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h5_button2.png");
		this.button_h6_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h6_button1.png");
		this.button_h6_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h6_button2.png");
		this.button_h7_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h7_button1.png");
		this.button_h7_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h7_button2.png");
		this.button_h8_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h8_button1.png");
		this.button_h8_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h8_button2.png");
		this.button_h9_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h9_button1.png");
		this.button_h9_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "h9_button2.png");
		this.button_transmit_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "transmit_button1.png");
		this.button_transmit_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "transmit_button2.png");
		this.button_disregard_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "disregard_button1.png");
		this.button_disregard_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "disregard_button2.png");
		this.button_trk_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "trk_button1.png");
		this.button_trk_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "trk_button2.png");
		this.button_break_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "pause_button1.png");
		this.button_break_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "pause_button2.png");
		this.button_end_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "end_button1.png");
		this.button_end_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "end_button2.png");
		this.button_close_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "close_button1.png");
		this.button_close_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "close_button2.png");
		this.button_cyan_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "cyan_button1.png");
		this.button_cyan_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "cyan_button2.png");
		this.button_white_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "white_button1.png");
		this.button_white_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "white_button2.png");
		this.button_orange_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "orange_button1.png");
		this.button_orange_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "orange_button2.png");
		this.button_done_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "done_button1.png");
		this.button_done_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "done_button2.png");
		this.button_cancel_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "cancel_button1.png");
		this.button_cancel_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "cancel_button2.png");
		this.button_tag_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "tag_button1.png");
		this.button_tag_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "tag_button2.png");
		this.button_trackline_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "trackline_button1.png");
		this.button_trackline_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "trackline_button2.png");
		this.button_hdgreset_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "reset_button1.png");
		this.button_hdgreset_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "reset_button2.png");

		//Waypoint sprites.
		this.wpt_sprite1 = new Sprite(10, 10, this.text_region_wpt, this.getVertexBufferObjectManager());
		this.wpt_sprite2 = new Sprite(10, 10, this.text_region_wpt, this.getVertexBufferObjectManager());
		this.wpt_sprite3 = new Sprite(10, 10, this.text_region_wpt, this.getVertexBufferObjectManager());
		this.wpt_sprite4 = new Sprite(10, 10, this.text_region_wpt, this.getVertexBufferObjectManager());

		this.transition_wpt_sprites = new ArrayList<>();
		
		//Loading waypoint buttons:
		
		this.button_tebri_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "tebri_button1.png");
		// Waypoint buttons go back into the first atlas. Every createFromAsset on a buildable
		// atlas has to run before that atlas's build() call below.
		this.button_tebri_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "tebri_button2.png");
		this.button_radom_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "radom_button1.png");
		this.button_radom_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "radom_button2.png");
		this.button_velin_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "velin_button1.png");
		this.button_velin_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "velin_button2.png");
		this.button_milno_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "milno_button1.png");
		this.button_milno_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "milno_button2.png");
		this.button_bagsi_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "bagsi_button1.png");
		this.button_bagsi_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "bagsi_button2.png");
		this.button_amiri_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "amiri_button1.png");
		this.button_amiri_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "amiri_button2.png");
		this.button_usimi_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "usimi_button1.png");
		this.button_usimi_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "usimi_button2.png");
		this.button_nanit_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "nanit_button1.png");
		this.button_nanit_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "nanit_button2.png");
		
		// This group goes into the second atlas.
		this.button_tango_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "tango_button1.png");
		this.button_tango_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "tango_button2.png");
		this.button_evrin_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "evrin_button1.png");
		this.button_evrin_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "evrin_button2.png");
		this.button_silva_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "silva_button1.png");
		this.button_silva_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "silva_button2.png");
		this.button_kidli_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "kidli_button1.png");
		this.button_kidli_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "kidli_button2.png");
		this.button_baldy_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "baldy_button1.png");
		this.button_baldy_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "baldy_button2.png");
		this.button_eagle_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "eagle_button1.png");
		this.button_eagle_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "eagle_button2.png");
		this.button_evans_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "evans_button1.png");
		this.button_evans_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "evans_button2.png");
		this.button_lions_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "lions_button1.png");
		this.button_lions_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas2, this, "lions_button2.png");
		
		// Back to the first atlas for these four.
		this.button_kti_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "kti_button1.png");
		this.button_kti_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "kti_button2.png");
		this.button_rtt_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "rtt_button1.png");
		this.button_rtt_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "rtt_button2.png");
		this.button_adilo_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "adilo_button1.png");
		this.button_adilo_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "adilo_button2.png");
		this.button_kogol_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "kogol_button1.png");
		this.button_kogol_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas, this, "kogol_button2.png");
		
		// The last group goes into the third atlas, which is only 1024x512.
		this.button_olasi_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "olasi_button1.png");
		this.button_olasi_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "olasi_button2.png");
		this.button_silvi_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "silvi_button1.png");
		this.button_silvi_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "silvi_button2.png");
		this.button_arvie_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "arvie_button1.png");
		this.button_arvie_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "arvie_button2.png");
		this.button_lonna_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "lonna_button1.png");
		this.button_lonna_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "lonna_button2.png");
		this.button_rokil_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "rokil_button1.png");
		this.button_rokil_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "rokil_button2.png");
		this.button_napsa_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "napsa_button1.png");
		this.button_napsa_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "napsa_button2.png");
		this.button_betos_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "betos_button1.png");
		this.button_betos_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "betos_button2.png");
		this.button_landu_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "landu_button1.png");
		this.button_landu_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "landu_button2.png");
		this.button_kenim_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "kenim_button1.png");
		this.button_kenim_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "kenim_button2.png");
		this.button_basip_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "basip_button1.png");
		this.button_basip_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "basip_button2.png");
		this.button_inlov_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "inlov_button1.png");
		this.button_inlov_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "inlov_button2.png");
		this.button_rubit_1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "rubit_button1.png");
		this.button_rubit_2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.button_text_atlas3, this, "rubit_button2.png");
		

		//Build and load the button atlases.
		try {
			// BlackPawn packing with zero border spacing, source spacing and padding, so packed
			// regions touch each other. Each atlas is built before it is loaded. All three share
			// one try: if an earlier build throws, the later atlases are neither built nor loaded,
			// the error message is shown and setup continues.
			this.button_text_atlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
			this.button_text_atlas.load();
			this.button_text_atlas2.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
			this.button_text_atlas2.load();
			this.button_text_atlas3.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
			this.button_text_atlas3.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			//Show the error code
			this.error_message("Error loading textures (Error Code 1)! If the error persists, please contact support with the error code.");
			Debug.e(e);
		}

		//Colors lineshape and text color
		this.datatag_color = new Color(0, (float) 0.882, (float) 0.882);
		// Engine colors take components from 0 to 1, unlike the 0 to 255 android.graphics colors
		// below.
		this.conflict_color = new Color(1, 0, 0);
		this.new_color = new Color((float) 0.973, (float)0.9255, (float)0.0627);
		this.white_color = new Color(Color.WHITE);
		this.orange_color = new Color(1, (float) 0.5177, (float) 0.0353);
		this.weather_color = new Color((float) 0.7, (float) 0.08, (float) 0.7);
		this.weather_color_light = new Color((float) 0.5, (float) 0.08, (float) 0.5);
		this.missed_app_color = new Color((float) 1, (float) 0.5, (float) 1);
		
		//Setting textfonts and properties
		final int col_white = android.graphics.Color.argb(255, 255, 255, 255);
		final int col_grey = android.graphics.Color.argb(255, 225, 225, 225);
		
		// Aircraft data tags
		this.tag_font_texture = new BitmapTextureAtlas(this.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each font gets its own premultiplied-alpha texture, and glyphs are drawn into it as they
		// are needed. A larger size needs a bigger texture, as the 36-point HUD font below gets
		// 256x128.
		this.data_font = FontFactory.createFromAsset(this.getFontManager(),
				this.tag_font_texture, this.getAssets(), "fonts/OctinCollegeRg-Regular.ttf",
				15, true, col_white);
		this.data_font.load();
		
		// Waypoints
		
		this.wpt_font_texture = new BitmapTextureAtlas(this.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.wpt_font = FontFactory.createFromAsset(this.getFontManager(),
				this.wpt_font_texture, this.getAssets(), "fonts/OctinCollegeRg-Regular.ttf",
				15, true, col_grey);
		this.wpt_font.load();
		
		// Clearance messages
		
		this.clr_font_texture = new BitmapTextureAtlas(this.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.clr_font = FontFactory.createFromAsset(this.getFontManager(),
				this.clr_font_texture, this.getAssets(), "fonts/OctinCollegeRg-Regular.ttf",
				28, true, col_white);
		this.clr_font.load();

		// 0.882 matches the 225 grey of col_grey (225 / 255 = 0.882) and the blue and green of
		// datatag_color.
		this.sector_color = new Color((float) 0.882, (float) 0.882, (float) 0.882);
		
		// Altitude texts
		
		this.alt_font_texture = new BitmapTextureAtlas(this.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.alt_font = FontFactory.createFromAsset(this.getFontManager(),
				this.alt_font_texture, this.getAssets(), "fonts/OctinCollegeRg-Regular.ttf",
				20, true, col_grey);
		this.alt_font.load();

		// Status bar texts
		
		this.status_font_texture = new BitmapTextureAtlas(this.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.status_font = FontFactory.createFromAsset(this.getFontManager(),
				this.status_font_texture, this.getAssets(), "fonts/OctinCollegeRg-Regular.ttf",
				20, true, col_white);
		this.status_font.load();

		// Menu and user selection options
		
		final BitmapTextureAtlas hud_font_texture = new BitmapTextureAtlas(this.getTextureManager(), 256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.hud_font = FontFactory.createFromAsset(this.getFontManager(),
				hud_font_texture, this.getAssets(), "fonts/OctinCollegeRg-Regular.ttf",
				36, true, col_white);
		this.hud_font.load();

		// At the origin, so the children of menu_bar use screen coordinates directly.
		this.menu_bar.setPosition(0, 0);
		
		//Set time text.
		this.time_format = new SimpleDateFormat("HH:mm:ss");
		// Formatting in GMT makes the clock independent of the device time zone, which is why "
		// UTC" is appended.
		this.time_format.setTimeZone(TimeZone.getTimeZone("gmt"));
		final String utc_time = this.time_format.format(new Date())+" UTC";
		// Room for 20 characters; "HH:mm:ss UTC" needs 12.
		this.time_text = new Text(25, 25, this.status_font,  utc_time , 20, this.getVertexBufferObjectManager());
		// Aligns the bottom of the text with y = 40 inside the 50 px status bar. The other status
		// texts use the same 40 - height rule.
		this.time_text.setPosition(25, 40-this.time_text.getHeight());
		this.time_text.setColor(this.datatag_color);
		
		//Track/distance text; shows the upper wind on the second status page.
		this.wind_text = new Text(25, 25, this.status_font, "TRK/DIST: 000/0", 30, this.getVertexBufferObjectManager());
		// Each status text is placed at the previous one's right edge + 50. The widths are
		// measured on the initial strings "TRK/DIST: 000/0", "H/O REQ", "DEP 0" and "SCORE 0000",
		// so those strings fix the layout. Longer text set later grows to the right without moving
		// the separators.
		this.wind_text.setPosition(this.time_text.getWidth() + 80, 40-this.wind_text.getHeight());
		this.wind_text.setColor(this.datatag_color);
		
		//Handoff request text. 
		this.handoff_text = new Text(25, 25, this.status_font, "H/O REQ", 15, this.getVertexBufferObjectManager());
		this.handoff_text.setPosition(this.wind_text.getX() + this.wind_text.getWidth() + 50, 40-this.handoff_text.getHeight());
		this.handoff_text.setColor(this.datatag_color);
		
		//Departure information
		this.runway_text = new Text(25, 25, this.status_font, "DEP 0", 15, this.getVertexBufferObjectManager());
		this.runway_text.setPosition(this.handoff_text.getX() + this.handoff_text.getWidth() + 50, 40-this.runway_text.getHeight());
		this.runway_text.setColor(this.datatag_color);
		
		//Score
		this.score_text = new Text(25, 25, this.status_font, "SCORE 0000", 25, this.getVertexBufferObjectManager());
		this.score_text.setPosition(this.runway_text.getX() + this.runway_text.getWidth() + 50, 40-this.score_text.getHeight());
		this.score_text.setColor(this.datatag_color);
		
		//Page flipper to the right of the status bar.
		this.pageflip_text = new Text(25, 25, this.status_font, "PG2", 10, this.getVertexBufferObjectManager());
		
		//All lines on screen
		//Lower
		this.lower = new Rectangle(0, CAMERA_HEIGHT, CAMERA_WIDTH, 2, this.getVertexBufferObjectManager());
		this.upper = new Rectangle(0, 0, CAMERA_WIDTH, 2, this.getVertexBufferObjectManager());
		this.upper2 = new Rectangle(0, 50, CAMERA_WIDTH, 2, this.getVertexBufferObjectManager());
		this.left = new Rectangle(0, 50, 2, CAMERA_HEIGHT-50, this.getVertexBufferObjectManager());
		this.right = new Rectangle(CAMERA_WIDTH, 50, 2, CAMERA_HEIGHT-50, this.getVertexBufferObjectManager());
		this.upper_left = new Rectangle(0, 0, 2, CAMERA_HEIGHT, this.getVertexBufferObjectManager());
		this.upper_right = new Rectangle(CAMERA_WIDTH-2, 0, 2, CAMERA_HEIGHT, this.getVertexBufferObjectManager());
		this.lower2 = new Rectangle(0, CAMERA_HEIGHT - 2, CAMERA_WIDTH, 2, this.getVertexBufferObjectManager());
		this.status_1 = new Rectangle(0, 50, CAMERA_WIDTH, 2, this.getVertexBufferObjectManager());
		// Separators sit 30 px past each text's right edge, which is 20 px before the next text.
		// They are as tall as the time text + 25.
		this.status_2 = new Rectangle(this.time_text.getWidth()+50, 0, 2, this.time_text.getHeight()+25, this.getVertexBufferObjectManager());
		this.status_3 = new Rectangle(this.wind_text.getX() + this.wind_text.getWidth() + 30, 0, 2, this.time_text.getHeight()+25, this.getVertexBufferObjectManager());
		this.status_4 = new Rectangle(this.handoff_text.getX() + this.handoff_text.getWidth() + 30, 0, 2, this.time_text.getHeight()+25, this.getVertexBufferObjectManager());
		this.status_5 = new Rectangle(this.runway_text.getX() + this.runway_text.getWidth() + 30, 0, 2, this.time_text.getHeight()+25, this.getVertexBufferObjectManager());
		this.status_6 = new Rectangle(this.score_text.getX() + this.score_text.getWidth() + 30, 0, 2, this.time_text.getHeight()+25, this.getVertexBufferObjectManager());
		
		// PG1/PG2 sits 10 px right of the last separator.
		this.pageflip_text.setPosition(this.status_6.getX()+this.status_6.getWidth()+10, 40-this.pageflip_text.getHeight());
		this.pageflip_text.setColor(this.datatag_color);

		//Creation and registration of the status bar. Touch areas are defined and initialized for the pageflipper and the status bar.
		//If we touch on the pageflipper, texts change according to the selected page. 
		final Rectangle pageflip_area = new Rectangle(this.status_6.getX()+this.status_6.getWidth(), 0, CAMERA_WIDTH-this.status_6.getX()+this.status_6.getWidth(), this.status_6.getHeight(), this.getVertexBufferObjectManager()) {
			// Transparent touch strip right of the last status separator, over the PG1/PG2 label.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Acts on the down event. Returning true for every event keeps the touch inside
				// this HUD.
				if(pSceneTouchEvent.isActionDown()){
					// The options, rate and score areas branch on statuspage1 too. It must be
					// flipped exactly once per page change, which happens after this if/else.
					if(statuspage1){
						//New labels are set and the correct status information is shown. 
						if (RadarContactMain.this.pageflip_text != null) RadarContactMain.this.pageflip_text.setText("PG2");
						RadarContactMain.this.wind_text.setText("TRK/DIST: 000/0");
						RadarContactMain.this.handoff_text.setText("H/O REQ");
						// The stored count itself is capped at 9, not only the label, so "DEP n"
						// stays one digit and the rest of the code sees 9 after this tap.
						if(RadarContactMain.this.dep_wait_count>9) RadarContactMain.this.dep_wait_count=9;
						RadarContactMain.this.runway_text.setText("DEP "+RadarContactMain.this.dep_wait_count);
						// Yellow (new_color) marks that departures are waiting.
						if(RadarContactMain.this.dep_wait_count>0) RadarContactMain.this.runway_text.setColor(RadarContactMain.this.new_color);
						RadarContactMain.this.update_score_text();
					}else{
						
						//Set up updated labels:
						if (RadarContactMain.this.pageflip_text != null) RadarContactMain.this.pageflip_text.setText("PG1");
						String wind_dir = Integer.toString(RadarContactMain.this.env.get_upper_wind_dir());
						// Pads the upper wind direction to three digits: 5 becomes "005", 45
						// becomes "045", and 270 stays "270".
						if(wind_dir.length()<2)
							wind_dir = "00"+wind_dir;
						if(wind_dir.length()==2)
							wind_dir = "0"+wind_dir;
						RadarContactMain.this.wind_text.setText("UP WIND " +wind_dir + "\u00B0/"+RadarContactMain.this.env.get_upper_wind_speed());
						RadarContactMain.this.handoff_text.setText("TFC/RTS");
						RadarContactMain.this.runway_text.setText("SETUP");
						RadarContactMain.this.runway_text.setColor(RadarContactMain.this.datatag_color);
						RadarContactMain.this.score_text.setText("VERT/S DSP");
						
					}
					
					//Page is flipped, so reverse flag!!
					RadarContactMain.this.statuspage1 = !RadarContactMain.this.statuspage1;
				}
				return true;
			}
		};
		
		//Alpha is set to 0 so we cannot see the pageflipper and its button. 
		pageflip_area.setAlpha(0);

		//The options create the background HUD for the options. This position is fixed.
		this.options.setPosition(70,50);

		//Settings
		this.options_text1 = new Text(70, 100, this.hud_font,"SESSION STATUS: SECTOR OPEN",50, this.getVertexBufferObjectManager());
		
		//Update the status text if certain flags are set to true.
		if(this.sector_closed){ this.options_text1.setText("SESSION STATUS: SECTOR CLOSED");	}	
		// Checked after sector_closed, so "PAUSED" wins when both flags are set.
		if(this.paused){ this.options_text1.setText("SESSION STATUS: PAUSED");	}	

		// Row y for the session buttons, 20 px below the status text. temp_y is reused later as
		// the row cursor for the altitude, speed and heading grids.
		float temp_y = this.options_text1.getY()+this.options_text1.getHeight()+20;
		
		//Position of the pause button.
		this.break_button = new ButtonSprite(70, temp_y, this.button_break_1_region, this.button_break_2_region, this.button_break_1_region, this.getVertexBufferObjectManager(), this);
		
		//Position of the end session button.
		this.end_button = new ButtonSprite(this.break_button.getX()+this.break_button.getWidth(), temp_y, this.button_end_1_region, this.button_end_2_region, this.button_end_1_region, this.getVertexBufferObjectManager(), this);
		
		//Position of the close button.
		this.close_button = new ButtonSprite(this.end_button.getX()+this.end_button.getWidth(), temp_y, this.button_close_1_region, this.button_close_2_region, this.button_close_1_region, this.getVertexBufferObjectManager(), this);
		
		//Position of the horizontal separator.
		final Rectangle separator2 = new Rectangle(this.break_button.getX(), this.close_button.getY() + this.close_button.getHeight() + 30, this.close_button.getWidth() + this.close_button.getX()-this.break_button.getX(), 2, this.getVertexBufferObjectManager());
		
		//Text with the indication for the color selection menu below it. 
		final Text options_text = new Text(70, separator2.getY()+20, this.hud_font,"TARGET COLOR",80, this.getVertexBufferObjectManager());

		//Buttons for changing the target color.
		this.cyan_button = new ButtonSprite(70, options_text.getY()+options_text.getHeight()+20,this.button_cyan_1_region,this.button_cyan_2_region,this.button_cyan_1_region,this.getVertexBufferObjectManager(), this);
		this.white_button = new ButtonSprite(this.cyan_button.getX()+this.cyan_button.getWidth(), this.cyan_button.getY(),this.button_white_1_region,this.button_white_2_region,this.button_white_1_region,this.getVertexBufferObjectManager(), this);
		this.orange_button = new ButtonSprite(this.white_button.getX()+this.white_button.getWidth(), this.cyan_button.getY(),this.button_orange_1_region,this.button_orange_2_region,this.button_orange_1_region,this.getVertexBufferObjectManager(), this);
		// Tile 1 is the pressed-state image, so cyan starts highlighted as the current target
		// color.
		this.cyan_button.setCurrentTileIndex(1);
		
		//Position of the horizontal separator.
		final Rectangle separator3 = new Rectangle(this.cyan_button.getX(), this.orange_button.getY() + this.orange_button.getHeight() + 30, this.close_button.getWidth() + this.close_button.getX()-this.break_button.getX(), 2, this.getVertexBufferObjectManager());
		
		//Text with indication below it for the tag and trackline buttons.
		this.options_text2 = new Text(70, separator3.getY()+20, this.hud_font,"TAG FULL / TRACKLINE ON",80, this.getVertexBufferObjectManager());
		
		//Tag and trackline buttons
		this.tag_button = new ButtonSprite(70, this.options_text2.getY()+this.options_text2.getHeight()+20,this.button_tag_1_region,this.button_tag_2_region,this.button_tag_1_region,this.getVertexBufferObjectManager(), this);
		this.trackline_button = new ButtonSprite(this.tag_button.getX()+this.tag_button.getWidth(), this.tag_button.getY(), this.button_trackline_1_region,this.button_trackline_2_region,this.button_trackline_1_region,this.getVertexBufferObjectManager(), this);
		
		//Position of the fourth separator
		final Rectangle separator4 = new Rectangle(this.tag_button.getX(), this.trackline_button.getY() + this.trackline_button.getHeight() + 30, this.trackline_button.getWidth() + this.trackline_button.getX()-this.tag_button.getX(), 2, this.getVertexBufferObjectManager());
		
		//Done and cancel button
		this.done_button = new ButtonSprite(70, separator4.getY()+20,this.button_done_1_region,this.button_done_2_region,this.button_done_1_region,this.getVertexBufferObjectManager(), this);
		this.cancel_button = new ButtonSprite(this.done_button.getX()+this.done_button.getWidth(), this.done_button.getY(),this.button_cancel_1_region,this.button_cancel_2_region,this.button_cancel_1_region,this.getVertexBufferObjectManager(), this);

		//Area's and touch areas, positions of lines etc.
		final Rectangle options_upper = new Rectangle(this.options_text1.getX() -10, this.options_text1.getY() -10, this.close_button.getX() + this.close_button.getWidth()-this.break_button.getX()+10, 5, this.getVertexBufferObjectManager());
		final Rectangle options_lower = new Rectangle(this.done_button.getX() -10, this.done_button.getY() + this.done_button.getHeight(), this.close_button.getX() + this.close_button.getWidth()-this.break_button.getX()+10, 5, this.getVertexBufferObjectManager());
		final Rectangle options_left = new Rectangle(this.options_text1.getX() -10, this.options_text1.getY() -10, 5, this.done_button.getY() + this.done_button.getHeight()-this.options_text1.getY() + 10, this.getVertexBufferObjectManager());
		final Rectangle options_right = new Rectangle(this.close_button.getX() + this.close_button.getWidth(), this.options_text1.getY() -10, 5, this.done_button.getY() + this.done_button.getHeight()-this.options_text1.getY() + 15, this.getVertexBufferObjectManager());

		//Black background for the options.
		final float height = this.done_button.getY()+this.done_button.getHeight()-options_upper.getY();
		// Height runs from the top border down to the bottom of the done/cancel row. It is
		// attached first, and children draw in attach order, so it stays behind the buttons and
		// borders.
		final Rectangle opt_black = new Rectangle(options_upper.getX(), options_upper.getY(), options_upper.getWidth(), height, this.getVertexBufferObjectManager());
		opt_black.setColor(0, 0, 0);

		//Options
		this.options.attachChild(opt_black);
		this.options.attachChild(options_upper);
		this.options.attachChild(options_left);
		this.options.attachChild(options_right);
		this.options.attachChild(options_lower);

		this.options.attachChild(this.break_button);
		this.options.attachChild(this.end_button);
		this.options.attachChild(this.close_button);

		this.options.attachChild(this.cyan_button);
		this.options.attachChild(this.white_button);
		this.options.attachChild(this.orange_button);

		this.options.attachChild(this.done_button);
		this.options.attachChild(this.cancel_button);
		this.options.attachChild(this.tag_button);

		this.options.attachChild(this.trackline_button);
		
		this.options.attachChild(separator2);
		this.options.attachChild(separator3);
		this.options.attachChild(separator4);
		
		this.options.attachChild(options_text);
		this.options.attachChild(this.options_text1);
		this.options.attachChild(this.options_text2);

		//The buttons are registered as touch areas; clicks go to this activity as the ButtonSprite OnClickListener. 
		this.options.registerTouchArea(this.break_button);
		this.options.registerTouchArea(this.tag_button);
		this.options.registerTouchArea(this.trackline_button);
		this.options.registerTouchArea(this.end_button);
		this.options.registerTouchArea(this.close_button);
		this.options.registerTouchArea(this.cyan_button);
		this.options.registerTouchArea(this.white_button);
		this.options.registerTouchArea(this.orange_button);
		this.options.registerTouchArea(this.done_button);
		this.options.registerTouchArea(this.cancel_button);
		// With binding, the button that took the down keeps receiving move and up events, so a
		// press that slides off still ends on the same button.
		this.options.setTouchAreaBindingOnActionDownEnabled(true);

		//Touch areas of the status bar: options on the first page, departures on the second.
		final Rectangle options_area = new Rectangle(this.status_4.getX(), 0, this.runway_text.getWidth()+50, this.status_6.getHeight(), this.getVertexBufferObjectManager()) {
			// Starts at status_4, as score_area does, and score_area is wider, so the two areas
			// overlap. Changing either width changes which handler a tap in the shared strip
			// reaches.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					if(statuspage1){
					//Sets the sector status text if the appropriate flag is true or false when the HUD is attached. 
						if(RadarContactMain.this.sector_closed){ RadarContactMain.this.options_text1.setText("SESSION STATUS: SECTOR CLOSED");	}else{ RadarContactMain.this.options_text1.setText("SESSION STATUS: SECTOR OPEN");	}	
						// Same precedence as at creation: paused overrides the sector status text.
						if(RadarContactMain.this.paused){ RadarContactMain.this.options_text1.setText("SESSION STATUS: PAUSED");	}	

						//Reset the trackline swap and show the options menu
						RadarContactMain.this.trackline_swap = false;
						// trackline_swap is cleared each time the options HUD opens. setHUD
						// replaces menu_bar as the camera HUD while the options are shown.
						RadarContactMain.this.camera.setHUD(RadarContactMain.this.options);
					}else{
					//Depart aircraft
						if(!RadarContactMain.this.departure_wait_list.isEmpty()){ //Only when aircraft are waiting for departure.
							// Acts only when aircraft are waiting and cleared_dep is false;
							// otherwise the tap does nothing.
							if(!RadarContactMain.this.cleared_dep){
								RadarContactMain.this.show_system_msg(12);	
							}
						}
					}
				}
				return true;
			}
		};
		// Painted black rather than hidden. It is attached before the status texts, which draw on
		// top of it.
		options_area.setColor(0,0,0);
		
		//Touch area above the handoff text.
		final Rectangle rate_area = new Rectangle(this.status_3.getX(), 0, this.handoff_text.getWidth()+50, this.status_6.getHeight(), this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Acts on the up event, unlike the pageflip and options areas, which act on the
				// down. It also acts only while statuspage1 is true.
				if(pSceneTouchEvent.isActionUp() && RadarContactMain.this.statuspage1 == true){
					RadarContactMain.this.show_system_msg(13);	
				}
				return true;
			}
		};
		
		//Score label
		final Rectangle score_area = new Rectangle(this.status_4.getX(), 0, this.score_text.getWidth()+this.score_text.getX(), this.status_6.getHeight(), this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp() && RadarContactMain.this.statuspage1 == true){
					// update_vertical runs before the HUD swap, so the vertical view opens with
					// current data.
					RadarContactMain.this.update_vertical();
					RadarContactMain.this.camera.setHUD(RadarContactMain.this.vertical_hud);
				}
				return true;
			}
		};
		
		rate_area.setColor(0,0,0);
		score_area.setColor(0,0,0);

		final Rectangle status_background = new Rectangle(0,0,CAMERA_WIDTH,50,this.getVertexBufferObjectManager());
		// Black strip behind the 50 px status bar. It is attached first so the texts and
		// separators draw over it.
		status_background.setColor(Color.BLACK);
		
		//Attach all statusbar content to the menubar:
		this.menu_bar.attachChild(status_background);
		this.menu_bar.attachChild(options_area);
		this.menu_bar.attachChild(rate_area);
		this.menu_bar.attachChild(score_area);
		this.menu_bar.attachChild(this.upper);
		this.menu_bar.attachChild(this.upper_left);
		this.menu_bar.attachChild(this.upper_right);
		this.menu_bar.attachChild(this.lower2);
		this.menu_bar.attachChild(this.status_1);
		this.menu_bar.attachChild(this.status_2);
		this.menu_bar.attachChild(this.status_3);
		this.menu_bar.attachChild(this.status_4);
		this.menu_bar.attachChild(this.status_5);
		this.menu_bar.attachChild(this.status_6);
		
		//Attach status texts:
		this.menu_bar.attachChild(this.time_text);
		this.menu_bar.attachChild(this.wind_text);
		this.menu_bar.attachChild(this.handoff_text);
		this.menu_bar.attachChild(this.runway_text);
		this.menu_bar.attachChild(this.score_text);
		this.menu_bar.attachChild(this.pageflip_text);
		this.menu_bar.attachChild(pageflip_area);

		//Register certain touch areas:
		this.menu_bar.registerTouchArea(options_area);
		// Attaching alone does not make an area touchable; each one has to be registered on
		// menu_bar as well.
		this.menu_bar.registerTouchArea(pageflip_area);
		this.menu_bar.registerTouchArea(rate_area);
		this.menu_bar.registerTouchArea(score_area);
		//ATC Options
		
		//Alt button:
		this.alt_button = new ButtonSprite(70, 100, this.button_alt1_region, this.button_alt2_region, this.button_alt1_region, this.getVertexBufferObjectManager(), this);
		
		//HDG button
		this.hdg_button = new ButtonSprite(this.alt_button.getX()+this.alt_button.getWidth(), 100, this.button_hdg1_region, this.button_hdg2_region, this.button_hdg1_region, this.getVertexBufferObjectManager(), this);
		
		//Direct button
		this.dct_button = new ButtonSprite(this.hdg_button.getX()+this.hdg_button.getWidth(), 100, this.button_dct1_region, this.button_dct2_region, this.button_dct1_region, this.getVertexBufferObjectManager(), this);
		
		//Speed button
		this.spd_button = new ButtonSprite(this.dct_button.getX()+this.dct_button.getWidth(), 100, this.button_spd1_region, this.button_spd2_region, this.button_spd1_region, this.getVertexBufferObjectManager(), this);

		//Control text 
		this.control_text_main = new Text(70, 50, this.hud_font, "-ERROR- TRAJECTORY",60, this.getVertexBufferObjectManager());

		//Text background
		final Rectangle font_background = new Rectangle(10, 50, this.control_text_main.getWidth(), 50, this.getVertexBufferObjectManager());
		font_background.setColor(0, 0, 0);
		
		//Text background 2
		final Rectangle font_background2 = new Rectangle(70, 50+font_background.getHeight() + this.alt_button.getHeight(), this.control_text_main.getWidth(), 50, this.getVertexBufferObjectManager());
		// control_text_add sits at 100 + 50 + the alt button height. The app/twr/acc/trk row sits
		// at 90 + 50 + the alt button height + 50, i.e. 190 px plus the alt button height.
		font_background2.setColor(0, 0, 0);
		
		//Additional control text
		this.control_text_add = new Text(70, 100+font_background.getHeight() + this.alt_button.getHeight(), this.hud_font, "ADDITIONAL",this.getVertexBufferObjectManager());
		
		//Other buttons:
		//App button
		this.app_button = new ButtonSprite(70 ,90+font_background.getHeight() + this.alt_button.getHeight()+font_background2.getHeight(), this.button_app1_region, this.button_app2_region, this.button_app1_region, this.getVertexBufferObjectManager(), this);

		//Twr button
		this.twr_button = new ButtonSprite(this.app_button.getX()+this.app_button.getWidth(), 90+font_background.getHeight() + this.alt_button.getHeight()+font_background2.getHeight(), this.button_twr1_region, this.button_twr2_region, this.button_twr1_region, this.getVertexBufferObjectManager(), this);

		//Acc button
		this.acc_button = new ButtonSprite(this.twr_button.getX()+this.twr_button.getWidth(), 90+font_background.getHeight() + this.alt_button.getHeight()+font_background2.getHeight(), this.button_acc1_region, this.button_acc2_region, this.button_acc1_region, this.getVertexBufferObjectManager(), this);
		
		//Track button
		this.trk_button = new ButtonSprite(this.acc_button.getX()+this.acc_button.getWidth(), 90+ font_background.getHeight() + this.alt_button.getHeight()+font_background2.getHeight(), this.button_trk_1_region, this.button_trk_2_region, this.button_trk_1_region, this.getVertexBufferObjectManager(), this);

		//Horizontal separator for the controller views.
		final Rectangle separator = new Rectangle(this.app_button.getX(), this.app_button.getY() + this.app_button.getHeight() + 30, this.spd_button.getWidth() + this.spd_button.getX()-this.alt_button.getX(), 2, this.getVertexBufferObjectManager());
		separator.setZIndex(0);
		
		//Data text text
		this.data_text = new Text(70, separator.getY() + 20, this.clr_font, "ACTUAL DATA: ",70, this.getVertexBufferObjectManager());
		this.data_text.setColor(Color.GREEN);
		//Previous clearance text
		this.clearance_text = new Text(70, this.data_text.getY()+this.data_text.getHeight()+10, this.clr_font, "PREVIOUS CLR: ",110, this.getVertexBufferObjectManager());
		
		//Transmit button
		this.transmit_button = new ButtonSprite(70 , this.clearance_text.getY()+this.clearance_text.getHeight()+30, this.button_transmit_1_region, this.button_transmit_2_region, this.button_transmit_1_region, this.getVertexBufferObjectManager(), this);
		//Disregard button
		this.disregard_button = new ButtonSprite(this.transmit_button.getX()+this.transmit_button.getWidth(), this.clearance_text.getY()+this.clearance_text.getHeight()+30, this.button_disregard_1_region, this.button_disregard_2_region, this.button_disregard_1_region, this.getVertexBufferObjectManager(), this);
		
		//Control rectangles
		final Rectangle control_upper = new Rectangle(this.control_text_main.getX() -10, this.control_text_main.getY() -10, this.spd_button.getX() + this.spd_button.getWidth()-this.alt_button.getX()+10, 5, this.getVertexBufferObjectManager());
		final Rectangle control_lower = new Rectangle(this.transmit_button.getX() -10, this.transmit_button.getY() + this.transmit_button.getHeight(), this.spd_button.getX() + this.spd_button.getWidth()-this.alt_button.getX()+10, 5, this.getVertexBufferObjectManager());
		final Rectangle control_left = new Rectangle(this.control_text_main.getX() -10, this.control_text_main.getY() -10, 5, this.transmit_button.getY() + this.transmit_button.getHeight()-this.control_text_main.getY() + 10, this.getVertexBufferObjectManager());
		final Rectangle control_right = new Rectangle(this.spd_button.getX() + this.spd_button.getWidth(), this.control_text_main.getY() -10, 5, this.transmit_button.getY()+this.transmit_button.getHeight()-this.control_text_main.getY() + 15, this.getVertexBufferObjectManager());
		
		//Background behind the control texts:
		final Rectangle font_background3 = new Rectangle(70, this.control_text_main.getY(),this.spd_button.getX() + this.spd_button.getWidth(), this.transmit_button.getY(), this.getVertexBufferObjectManager());
		font_background3.setColor(0, 0, 0);
		
		//The total height of the controls:
		final float height2 = this.transmit_button.getY()+this.transmit_button.getHeight()-control_upper.getY();

		//Black background for the controls
		final Rectangle black = new Rectangle(control_upper.getX(), control_upper.getY(), control_upper.getWidth(), height2, this.getVertexBufferObjectManager());
		// Covers the whole control panel, from the top border to the bottom of the transmit row.
		// It is attached first so all controls draw on top.
		black.setColor(0,0,0);

		//Controls settings:
		this.controls.setPosition(70, 50);

		//Attach all controls:
		this.controls.attachChild(black);
		this.controls.attachChild(control_upper);
		this.controls.attachChild(control_lower);
		this.controls.attachChild(control_left);
		this.controls.attachChild(control_right);

		this.controls.attachChild(this.control_text_main);
		this.controls.attachChild(this.control_text_add);

		this.controls.attachChild(separator);

		this.controls.attachChild(this.alt_button);
		this.controls.attachChild(this.hdg_button);
		this.controls.attachChild(this.dct_button);
		this.controls.attachChild(this.spd_button);

		this.controls.attachChild(this.clearance_text);
		this.controls.attachChild(this.data_text);
		this.controls.attachChild(this.trk_button);

		this.controls.attachChild(this.app_button);
		this.controls.attachChild(this.acc_button);
		this.controls.attachChild(this.twr_button);

		this.controls.attachChild(this.transmit_button);
		this.controls.attachChild(this.disregard_button);

		//Register correct touch areas
		this.controls.registerTouchArea(this.alt_button);
		this.controls.registerTouchArea(this.app_button);
		this.controls.registerTouchArea(this.hdg_button);
		this.controls.registerTouchArea(this.dct_button);
		this.controls.registerTouchArea(this.spd_button);
		this.controls.registerTouchArea(this.twr_button);
		this.controls.registerTouchArea(this.acc_button);	
		this.controls.registerTouchArea(this.disregard_button);
		this.controls.registerTouchArea(this.transmit_button);
		this.controls.registerTouchArea(this.trk_button);
		// Same binding as on the options HUD.
		this.controls.setTouchAreaBindingOnActionDownEnabled(true);

		//Altitude selection buttons.
		this.a1000_button = new ButtonSprite(70, 100, this.button_a1000_1_region, this.button_a1000_2_region, this.button_a1000_1_region, this.getVertexBufferObjectManager(), this);
		this.a2000_button = new ButtonSprite(this.a1000_button.getX()+this.a1000_button.getWidth(), 100, this.button_a2000_1_region, this.button_a2000_2_region, this.button_a2000_1_region, this.getVertexBufferObjectManager(), this);
		this.a3000_button = new ButtonSprite(this.a2000_button.getX()+this.a2000_button.getWidth(), 100, this.button_a3000_1_region, this.button_a3000_2_region, this.button_a3000_1_region, this.getVertexBufferObjectManager(), this);
		this.a4000_button = new ButtonSprite(this.a3000_button.getX()+this.a3000_button.getWidth(), 100, this.button_a4000_1_region, this.button_a4000_2_region, this.button_a4000_1_region, this.getVertexBufferObjectManager(), this);
		this.a5000_button = new ButtonSprite(this.a4000_button.getX()+this.a4000_button.getWidth(), 100, this.button_a5000_1_region, this.button_a5000_2_region, this.button_a5000_1_region, this.getVertexBufferObjectManager(), this);

		// Each row sits 30 px below the previous one. The rows hold 1000 to 5000, 6000 to 10000
		// and 11000 to 15000.
		temp_y = this.a5000_button.getY()+this.a5000_button.getHeight()+30;
		this.a6000_button = new ButtonSprite(70, temp_y, this.button_a6000_1_region, this.button_a6000_2_region, this.button_a6000_1_region, this.getVertexBufferObjectManager(), this);
		this.a7000_button = new ButtonSprite(this.a6000_button.getX()+this.a6000_button.getWidth(), temp_y, this.button_a7000_1_region, this.button_a7000_2_region, this.button_a7000_1_region, this.getVertexBufferObjectManager(), this);
		this.a8000_button = new ButtonSprite(this.a7000_button.getX()+this.a7000_button.getWidth(), temp_y, this.button_a8000_1_region, this.button_a8000_2_region, this.button_a8000_1_region, this.getVertexBufferObjectManager(), this);
		this.a9000_button = new ButtonSprite(this.a8000_button.getX()+this.a8000_button.getWidth(), temp_y, this.button_a9000_1_region, this.button_a9000_2_region, this.button_a9000_1_region, this.getVertexBufferObjectManager(), this);
		this.a10000_button = new ButtonSprite(this.a9000_button.getX()+this.a9000_button.getWidth(), temp_y, this.button_a10000_1_region, this.button_a10000_2_region, this.button_a10000_1_region, this.getVertexBufferObjectManager(), this);

		temp_y = this.a10000_button.getY()+this.a10000_button.getHeight()+30;
		this.a11000_button = new ButtonSprite(70, temp_y, this.button_a11000_1_region, this.button_a11000_2_region, this.button_a11000_1_region, this.getVertexBufferObjectManager(), this);
		this.a12000_button = new ButtonSprite(this.a11000_button.getX()+this.a11000_button.getWidth(), temp_y, this.button_a12000_1_region, this.button_a12000_2_region, this.button_a12000_1_region, this.getVertexBufferObjectManager(), this);
		this.a13000_button = new ButtonSprite(this.a12000_button.getX()+this.a12000_button.getWidth(), temp_y, this.button_a13000_1_region, this.button_a13000_2_region, this.button_a13000_1_region, this.getVertexBufferObjectManager(), this);
		this.a14000_button = new ButtonSprite(this.a13000_button.getX()+this.a13000_button.getWidth(), temp_y, this.button_a14000_1_region, this.button_a14000_2_region, this.button_a14000_1_region, this.getVertexBufferObjectManager(), this);
		this.a15000_button = new ButtonSprite(this.a14000_button.getX()+this.a14000_button.getWidth(), temp_y, this.button_a15000_1_region, this.button_a15000_2_region, this.button_a15000_1_region, this.getVertexBufferObjectManager(), this);

		//Horizontal separator
		final Rectangle alt_separator = new Rectangle(this.a11000_button.getX(), this.a11000_button.getY() + this.a11000_button.getHeight() + 30, this.a15000_button.getWidth() + this.a15000_button.getX()-this.a11000_button.getX(), 2, this.getVertexBufferObjectManager());
		// Cancel sits 30 px below the separator, left-aligned with the third row.
		this.cancel_alt_button = new ButtonSprite(this.a11000_button.getX(), alt_separator.getY()+30,this.button_cancel_1_region,this.button_cancel_2_region,this.button_cancel_1_region,this.getVertexBufferObjectManager(), this);

		//Settings:
		this.alt_controls.setPosition(70,50);

		final Entity background_alt = new Entity();
		final Entity foreground_alt = new Entity();
		this.alt_controls.attachChild(background_alt);
		this.alt_controls.attachChild(foreground_alt);

		this.alt_control_text = new Text(70, 50, this.hud_font, "SELECT ALTITUDE / FLIGHTLEVEL",this.getVertexBufferObjectManager());
		// Same binding as on the options and control HUDs.
		this.alt_controls.setTouchAreaBindingOnActionDownEnabled(true);

		//The total height of the alt controls:
		final float height3 = this.cancel_alt_button.getY()+this.cancel_alt_button.getHeight()-this.alt_control_text.getY();

		//Black background for the controls
		final Rectangle alt_black = new Rectangle(this.alt_control_text.getX(), this.alt_control_text.getY(), this.alt_control_text.getX()+this.alt_control_text.getWidth(), height3, this.getVertexBufferObjectManager());
		alt_black.setColor(0,0,0);

		this.alt_controls.attachChild(alt_black);
		this.alt_controls.attachChild(this.alt_control_text);

		this.alt_controls.attachChild(this.a1000_button);
		this.alt_controls.attachChild(this.a2000_button);
		this.alt_controls.attachChild(this.a3000_button);
		this.alt_controls.attachChild(this.a4000_button);
		this.alt_controls.attachChild(this.a5000_button);

		this.alt_controls.attachChild(this.a6000_button);
		this.alt_controls.attachChild(this.a7000_button);
		this.alt_controls.attachChild(this.a8000_button);
		this.alt_controls.attachChild(this.a9000_button);

		this.alt_controls.attachChild(this.a10000_button);
		this.alt_controls.attachChild(this.a11000_button);
		this.alt_controls.attachChild(this.a12000_button);
		this.alt_controls.attachChild(this.a13000_button);

		this.alt_controls.attachChild(this.a14000_button);
		this.alt_controls.attachChild(this.a15000_button);
		this.alt_controls.attachChild(this.cancel_alt_button);	
		this.alt_controls.attachChild(alt_separator);

		this.alt_controls.registerTouchArea(this.a1000_button);
		this.alt_controls.registerTouchArea(this.a2000_button);
		this.alt_controls.registerTouchArea(this.a3000_button);
		this.alt_controls.registerTouchArea(this.a4000_button);
		this.alt_controls.registerTouchArea(this.a5000_button);

		this.alt_controls.registerTouchArea(this.a6000_button);
		this.alt_controls.registerTouchArea(this.a7000_button);
		this.alt_controls.registerTouchArea(this.a8000_button);
		this.alt_controls.registerTouchArea(this.a9000_button);

		this.alt_controls.registerTouchArea(this.a10000_button);
		this.alt_controls.registerTouchArea(this.a11000_button);
		this.alt_controls.registerTouchArea(this.a12000_button);
		this.alt_controls.registerTouchArea(this.a13000_button);

		this.alt_controls.registerTouchArea(this.a14000_button);
		this.alt_controls.registerTouchArea(this.a15000_button);
		this.alt_controls.registerTouchArea(this.cancel_alt_button);	

		//Part of the programme which handles speed selection
		this.spd_controls.setPosition(70,50);

		this.spd_control_text = new Text(70, 50, this.hud_font, "SELECT SPEED",this.getVertexBufferObjectManager());
		this.spd_controls.setTouchAreaBindingOnActionDownEnabled(true);

		//Speed options
		this.s160_button = new ButtonSprite(70, 100, this.button_s160_1_region, this.button_s160_2_region, this.button_s160_1_region, this.getVertexBufferObjectManager(), this);
		this.s170_button = new ButtonSprite(this.s160_button.getX()+this.s160_button.getWidth(), 100, this.button_s170_1_region, this.button_s170_2_region, this.button_s170_1_region, this.getVertexBufferObjectManager(), this);
		this.s180_button = new ButtonSprite(this.s170_button.getX()+this.s170_button.getWidth(), 100, this.button_s180_1_region, this.button_s180_2_region, this.button_s180_1_region, this.getVertexBufferObjectManager(), this);
		this.s190_button = new ButtonSprite(this.s180_button.getX()+this.s180_button.getWidth(), 100, this.button_s190_1_region, this.button_s190_2_region, this.button_s190_1_region, this.getVertexBufferObjectManager(), this);
		this.s200_button = new ButtonSprite(this.s190_button.getX()+this.s190_button.getWidth(), 100, this.button_s200_1_region, this.button_s200_2_region, this.button_s200_1_region, this.getVertexBufferObjectManager(), this);

		// Speeds 160 to 250 in steps of 10, five per row.
		temp_y = this.s200_button.getY()+this.s200_button.getHeight()+30;
		this.s210_button = new ButtonSprite(70, temp_y, this.button_s210_1_region, this.button_s210_2_region, this.button_s210_1_region, this.getVertexBufferObjectManager(), this);
		this.s220_button = new ButtonSprite(this.s210_button.getX()+this.s210_button.getWidth(), temp_y, this.button_s220_1_region, this.button_s220_2_region, this.button_s220_1_region, this.getVertexBufferObjectManager(), this);
		this.s230_button = new ButtonSprite(this.s220_button.getX()+this.s220_button.getWidth(), temp_y, this.button_s230_1_region, this.button_s230_2_region, this.button_s230_1_region, this.getVertexBufferObjectManager(), this);
		this.s240_button = new ButtonSprite(this.s230_button.getX()+this.s230_button.getWidth(), temp_y, this.button_s240_1_region, this.button_s240_2_region, this.button_s240_1_region, this.getVertexBufferObjectManager(), this);
		this.s250_button = new ButtonSprite(this.s240_button.getX()+this.s240_button.getWidth(), temp_y, this.button_s250_1_region, this.button_s250_2_region, this.button_s250_1_region, this.getVertexBufferObjectManager(), this);

		//Horizontal separator
		final Rectangle spd_separator = new Rectangle(this.s210_button.getX(), this.s210_button.getY() + this.s210_button.getHeight() + 30, this.s250_button.getWidth() + this.s250_button.getX()-this.s210_button.getX(), 2, this.getVertexBufferObjectManager());
		this.cancel_spd_button = new ButtonSprite(this.s210_button.getX(), spd_separator.getY()+30,this.button_cancel_1_region,this.button_cancel_2_region,this.button_cancel_1_region,this.getVertexBufferObjectManager(), this);

		//The total height of the spd controls:
		final float height4 = this.cancel_spd_button.getY()+this.cancel_spd_button.getHeight()-this.spd_control_text.getY();

		//Black background for the controls
		final Rectangle spd_black = new Rectangle(this.spd_control_text.getX(), this.spd_control_text.getY(), this.s200_button.getX() + this.s200_button.getWidth()-this.s160_button.getX(), height4, this.getVertexBufferObjectManager());
		// The width spans the first row only, from s160 to s200.
		spd_black.setColor(0,0,0);
		this.spd_controls.attachChild(spd_black);
		this.spd_controls.attachChild(this.spd_control_text);

		//SPD attachment:
		this.spd_controls.attachChild(this.s160_button);
		this.spd_controls.attachChild(this.s170_button);
		this.spd_controls.attachChild(this.s180_button);
		this.spd_controls.attachChild(this.s190_button);
		this.spd_controls.attachChild(this.s200_button);
		this.spd_controls.attachChild(this.s210_button);
		this.spd_controls.attachChild(this.s220_button);
		this.spd_controls.attachChild(this.s230_button);
		this.spd_controls.attachChild(this.s240_button);
		this.spd_controls.attachChild(this.s250_button);
		this.spd_controls.attachChild(spd_separator);
		this.spd_controls.attachChild(this.cancel_spd_button);	
		this.spd_controls.registerTouchArea(this.s160_button);
		this.spd_controls.registerTouchArea(this.s170_button);
		this.spd_controls.registerTouchArea(this.s180_button);
		this.spd_controls.registerTouchArea(this.s190_button);
		this.spd_controls.registerTouchArea(this.s200_button);
		this.spd_controls.registerTouchArea(this.s210_button);
		this.spd_controls.registerTouchArea(this.s220_button);
		this.spd_controls.registerTouchArea(this.s230_button);
		this.spd_controls.registerTouchArea(this.s240_button);
		this.spd_controls.registerTouchArea(this.s250_button);
		this.spd_controls.registerTouchArea(this.cancel_spd_button);	

		//Part of the programme which handles heading selection
		this.hdg_controls.setPosition(70,50);

		this.hdg_control_text = new Text(70, 50, this.hud_font, "SELECT HEADING",this.getVertexBufferObjectManager());
		this.hdg_controls.setTouchAreaBindingOnActionDownEnabled(true);

		//Heading digit buttons:
		this.h1_button = new ButtonSprite(70, 100, this.button_h1_1_region, this.button_h1_2_region, this.button_h1_1_region, this.getVertexBufferObjectManager(), this);
		this.h2_button = new ButtonSprite(this.h1_button.getX()+this.h1_button.getWidth(), 100, this.button_h2_1_region, this.button_h2_2_region, this.button_h2_1_region, this.getVertexBufferObjectManager(), this);
		this.h3_button = new ButtonSprite(this.h2_button.getX()+this.h2_button.getWidth(), 100, this.button_h3_1_region, this.button_h3_2_region, this.button_h3_1_region, this.getVertexBufferObjectManager(), this);
		this.h4_button = new ButtonSprite(this.h3_button.getX()+this.h3_button.getWidth(), 100, this.button_h4_1_region, this.button_h4_2_region, this.button_h4_1_region, this.getVertexBufferObjectManager(), this);
		this.h5_button = new ButtonSprite(this.h4_button.getX()+this.h4_button.getWidth(), 100, this.button_h5_1_region, this.button_h5_2_region, this.button_h5_1_region, this.getVertexBufferObjectManager(), this);

		// Digits 1 to 5 on the first row; 6 to 9 and 0 on the second.
		temp_y = this.h5_button.getY()+this.h5_button.getHeight()+30;
		this.h6_button = new ButtonSprite(70, temp_y, this.button_h6_1_region, this.button_h6_2_region, this.button_h6_1_region, this.getVertexBufferObjectManager(), this);
		this.h7_button = new ButtonSprite(this.h6_button.getX()+this.h6_button.getWidth(), temp_y, this.button_h7_1_region, this.button_h7_2_region, this.button_h7_1_region, this.getVertexBufferObjectManager(), this);
		this.h8_button = new ButtonSprite(this.h7_button.getX()+this.h7_button.getWidth(), temp_y, this.button_h8_1_region, this.button_h8_2_region, this.button_h8_1_region, this.getVertexBufferObjectManager(), this);
		this.h9_button = new ButtonSprite(this.h8_button.getX()+this.h8_button.getWidth(), temp_y, this.button_h9_1_region, this.button_h9_2_region, this.button_h9_1_region, this.getVertexBufferObjectManager(), this);
		this.h0_button = new ButtonSprite(this.h9_button.getX()+this.h9_button.getWidth(), temp_y, this.button_h0_1_region, this.button_h0_2_region, this.button_h0_1_region, this.getVertexBufferObjectManager(), this);

		//Horizontal separator
		final Rectangle hdg_separator = new Rectangle(this.h6_button.getX(), this.h6_button.getY() + this.h6_button.getHeight() + 30, this.h0_button.getX() + this.h0_button.getWidth()-this.h6_button.getX(), 2, this.getVertexBufferObjectManager());
		// Cancel and heading reset share one row, 30 px below the separator.
		this.cancel_hdg_button = new ButtonSprite(this.h6_button.getX(), hdg_separator.getY()+30,this.button_cancel_1_region,this.button_cancel_2_region,this.button_cancel_1_region,this.getVertexBufferObjectManager(), this);

		//Heading reset button
		this.hdg_reset_button = new ButtonSprite(this.cancel_hdg_button.getX()+this.cancel_hdg_button.getWidth(), this.cancel_hdg_button.getY(),this.button_hdgreset_1_region,this.button_hdgreset_2_region,this.button_hdgreset_1_region,this.getVertexBufferObjectManager(), this);

		//The total height of the hdg controls:
		final float height5 = this.cancel_hdg_button.getY()+this.cancel_hdg_button.getHeight()-this.hdg_control_text.getY();

		//Black background for the controls
		final Rectangle hdg_black = new Rectangle(this.hdg_control_text.getX(), this.hdg_control_text.getY(), this.hdg_control_text.getX()+this.hdg_control_text.getWidth(), height5, this.getVertexBufferObjectManager());
		hdg_black.setColor(0,0,0);
		this.hdg_controls.attachChild(hdg_black);
		this.hdg_controls.attachChild(this.hdg_control_text);

		this.hdg_controls.attachChild(this.cancel_hdg_button);	
		this.hdg_controls.attachChild(hdg_separator);	
		this.hdg_controls.registerTouchArea(this.cancel_hdg_button);
		this.hdg_controls.registerTouchArea(this.hdg_reset_button);

		this.hdg_controls.attachChild(this.hdg_reset_button);

		//The direct-to HUD is not attached yet.
		this.dct_hud_attached = false;

		//Vertical view HUD
		
		this.vertical_hud.setPosition(1, 1);
		// The frame is inset 10 px on each side and placed below the 50 px status bar: 1280 - 20 =
		// 1260 wide and 800 - 70 = 730 tall. The row spacing, line ends and box edges below are
		// all derived from these two sizes.
		final Rectangle vertical_frame = new Rectangle(10, 50, CAMERA_WIDTH-20, CAMERA_HEIGHT - 70, this.getVertexBufferObjectManager());
		// y of the top (15000) label. Each pass adds rect_height, so with 30 px rows the labels
		// land at 300, 330, ... up to 300 + 14 * 30 = 720.
		float alt_step = 300;
		// Row spacing of the altitude scale: two thirds of the frame height split into 16 steps,
		// then rounded. With the 730 px frame, 730 * 0.66 = 481.8 and 481.8 / 16 = 30.1, so each
		// of the 15 label rows sits 30 px below the previous one.
		final float rect_height = Math.round((vertical_frame.getHeight() * 0.66f )/ 16);
		float left = 0;

		//Attach frame to the vertical HUD if possible.
		if(!vertical_frame.hasParent()){
			this.vertical_hud.attachChild(vertical_frame);
		}
		
		//Drawing altitude horizontal lines:
		for(int i = 0; i<15; i++){
			//Label the text:
			final Text alt_text = new Text(vertical_frame.getX() + 10, alt_step, this.wpt_font, new StringBuilder().append(15-i).append("000").toString(), this.getVertexBufferObjectManager());
			
			// From i = 6 (9000) down, the labels have four digits instead of five. A leading space
			// keeps them roughly aligned with 15000 to 10000; for i = 6 the text becomes " 9000".
			if(i > 5) alt_text.setText(" "+(15-i)+"000");
			
			//Left starting point of the altitude lines, taken from the first label.
			float line_left = left;
			// Only the first pass measures the start x, as the right edge of the "15000" label
			// plus 10. Later passes inherit it through left, so every altitude line starts at the
			// same x whatever its own label width. left is 0 before the first pass, so this
			// measurement has to stay tied to i == 0.
			if(i == 0){
				line_left = alt_text.getX()+alt_text.getWidth()+10;
			}
			alt_text.setColor(Color.BLUE);
			
			//The very line itself
			final Line alt_line = new Line(line_left, alt_text.getY() + 8, vertical_frame.getWidth()-350, alt_text.getY()+8, this.getVertexBufferObjectManager());
			// Each altitude line runs from line_left to 1260 - 350 = 910 at the label y + 8. For
			// the top row that is y = 308.
			alt_line.setColor(Color.BLACK);
			
			// The 1000 row (i = 14) is the floor of the drawing. It is green and 2 px wide to
			// match the green floor edges added below.
			if(i == 14){
				alt_line.setColor(Color.GREEN);
				alt_line.setLineWidth(2);
			}
			
			// Top row only: the left slanted edge, the back top edge and the right slanted edge of
			// the box. The depth offset is 300 px to the right and 200 px up from the label y, so
			// with the top label at 300 the back edge lies at y = 100.
			if(i == 0){
				final Line cube_line = new Line(line_left, alt_text.getY() + 8, line_left+300, alt_text.getY()-200, this.getVertexBufferObjectManager());
				cube_line.setColor(Color.BLACK);
				if(!cube_line.hasParent()) this.vertical_hud.attachChild(cube_line);
				final Line cube_line1 = new Line(line_left+300, alt_text.getY() - 200, alt_line.getX2()+300, alt_text.getY() - 200, this.getVertexBufferObjectManager());
				cube_line1.setColor(Color.BLACK);
				if(!cube_line1.hasParent()) this.vertical_hud.attachChild(cube_line1);
				final Line cube_line2 = new Line(alt_line.getX2(), alt_line.getY2(), alt_line.getX2()+300, alt_text.getY() - 200, this.getVertexBufferObjectManager());
				cube_line2.setColor(Color.BLACK);
				if(!cube_line2.hasParent()) this.vertical_hud.attachChild(cube_line2);
				// Right back vertical edge, from the back top corner down to 730 * 0.66 + 38 =
				// 519.8. It is tied to the frame height, not to the floor row.
				final Line cube_line3 = new Line(alt_line.getX2() + 300, alt_text.getY() - 200, alt_line.getX2()+300, vertical_frame.getHeight() * 0.66f +38, this.getVertexBufferObjectManager());
				cube_line3.setColor(Color.BLACK);
				if(!cube_line3.hasParent()) this.vertical_hud.attachChild(cube_line3);
			}
			
			// Middle rows get only the right slanted edge, which gives the stacked-layer look;
			// their left ends stay open.
			if(i > 0 && i < 14){
				final Line cube_line = new Line(alt_line.getX2(), alt_line.getY2(), alt_line.getX2()+300, alt_text.getY() - 200, this.getVertexBufferObjectManager());
				cube_line.setColor(Color.BLACK);
				if(!cube_line.hasParent()) this.vertical_hud.attachChild(cube_line);
			}
			
			// Floor row: right and left slanted edges plus the back floor edge. The back floor
			// edge runs out to 1260 - 50 = 1210, further right than the altitude lines end.
			if(i == 14){
				final Line cube_line = new Line(alt_line.getX2(), alt_line.getY2(), alt_line.getX2()+300, alt_text.getY() - 200, this.getVertexBufferObjectManager());
				cube_line.setColor(Color.GREEN);
				cube_line.setLineWidth(2);
				if(!cube_line.hasParent()) this.vertical_hud.attachChild(cube_line);
				final Line cube_line1 = new Line(alt_line.getX1(), alt_line.getY1(), line_left + 300, alt_text.getY() - 200, this.getVertexBufferObjectManager());
				cube_line1.setColor(Color.GREEN);
				cube_line1.setLineWidth(2);
				if(!cube_line1.hasParent()) this.vertical_hud.attachChild(cube_line1);
				final Line cube_line2 = new Line(line_left + 300, alt_text.getY()-200, vertical_frame.getWidth()-50, alt_text.getY()-200, this.getVertexBufferObjectManager());
				cube_line2.setColor(Color.GREEN);
				cube_line2.setLineWidth(2);
				if(!cube_line2.hasParent()) this.vertical_hud.attachChild(cube_line2);
			}
			
			//Attach the components to the HUD
			this.vertical_hud.attachChild(alt_line);
			this.vertical_hud.attachChild(alt_text);
			
			// Advances to the next label row.
			alt_step += rect_height;
			// Overwritten on every pass, so after the loop it holds the y of the 1000 line: 300 +
			// 14 * 30 + 8 = 728 with the current sizes. It is the bottom reference of the altitude
			// scale.
			this.vertical_y_ref = alt_line.getY1();
			// Carries the x measured on the first pass into all later rows.
			left = line_left;
		}
		
		// 1280 - 260 = 1020 with the current camera width. It follows CAMERA_WIDTH, not the frame
		// width.
		this.vertical_width = CAMERA_WIDTH - 260;
		
		//Button to close the HUD
		final Text close = new Text(vertical_frame.getX()+vertical_frame.getWidth()-250, vertical_frame.getHeight()+vertical_frame.getY()-60, this.clr_font, "  CLOSE  ", 10, this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				// There is no action check, so the first event of a touch, normally the down,
				// already switches back to the status-bar HUD.
				RadarContactMain.this.camera.setHUD(RadarContactMain.this.menu_bar);

				return true;
			}
		};
		
		//Button to show or hide all cleared-route projection lines at once
		final Text proj_text = new Text(5, vertical_frame.getY()+10, this.clr_font, "  PROJECTION  ", 30, this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				// line_setting[0] holds whether the projection lines are shown. If true they are
				// hidden, if false they are shown, and then the flag is inverted. Slot 0 is
				// projection, 1 position and 2 altitude. The flag has to stay in step with the
				// lines, or a tap just repeats the current state.
				if(pSceneTouchEvent.isActionUp()){
					if(RadarContactMain.this.line_setting[0]){
						RadarContactMain.this.activate_cleared_lines(false);
					}else{
						RadarContactMain.this.activate_cleared_lines(true);
					}

					RadarContactMain.this.line_setting[0] = !RadarContactMain.this.line_setting[0];
				}
				return true;
			}
		};

		//Button to show or hide all ground position lines at once
		proj_text.setColor(Color.PINK);
		final Text pos_text = new Text(5, proj_text.getY()+proj_text.getHeight()+15, this.clr_font, "  POSITION  ", 30, this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if(pSceneTouchEvent.isActionUp()){

					// Same toggle as PROJECTION, for the ground position lines in line_setting[1].
					if(RadarContactMain.this.line_setting[1]){
						RadarContactMain.this.activate_ground_lines(false);
					}else{
						RadarContactMain.this.activate_ground_lines(true);
					}

					RadarContactMain.this.line_setting[1] = (RadarContactMain.this.line_setting[1]) ? false : true;
				}
				return true;
			}
		};

		//Button to show or hide all altitude lines at once
		pos_text.setColor(Color.GREEN);
		// This alt_text is the altitude toggle button; the loop's alt_text labels are scoped to
		// the loop body.
		final Text alt_text = new Text(5, pos_text.getY()+pos_text.getHeight()+15, this.clr_font, "  ALTITUDE  ", 30, this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if(pSceneTouchEvent.isActionUp()){
					// Same toggle for the altitude lines in line_setting[2].
					if(RadarContactMain.this.line_setting[2]){
						RadarContactMain.this.activate_alt_lines(false);
					}else{
						RadarContactMain.this.activate_alt_lines(true);
					}


					RadarContactMain.this.line_setting[2] = (RadarContactMain.this.line_setting[2]) ? false : true;
				}
				return true;
			}
		};

		alt_text.setColor(Color.BLUE);
		close.setColor(Color.BLACK);
		this.vertical_hud.attachChild(close);
		this.vertical_hud.attachChild(pos_text);
		this.vertical_hud.attachChild(proj_text);
		this.vertical_hud.attachChild(alt_text);
		// With binding enabled, move and up events stay with the text that took the down. A toggle
		// therefore still gets its action-up if the finger slides off it.
		this.vertical_hud.setTouchAreaBindingOnActionDownEnabled(true);
		this.vertical_hud.registerTouchArea(close);
		this.vertical_hud.registerTouchArea(alt_text);
		this.vertical_hud.registerTouchArea(proj_text);
		this.vertical_hud.registerTouchArea(pos_text);
	}

	@Override
	public Scene onCreateScene()
	{
		main_scene = new Scene();
		
		pool = new SpritePool();
		
		transition = new Transition();
		
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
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
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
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
                                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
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
                                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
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
	private void activate_transmit(boolean on)
	{
		if (!on)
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

	/**
	 * Returns "ERROR" instead of throwing when the range falls outside the string, or when begin
	 * is greater than end, which is caught as an exception. A null source still throws.
	 */
	private String safe_substring(String source, int begin, int end)
	{
		String return_value = "ERROR";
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
				
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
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
        		
        		final Line datatag_line = datatag_line_list.get(callsign);
        		
        		final Line track_line = trackline_list.get(callsign);
        		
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
            			
            	back.detachChild(datatag_line);
            	datatag_line.detachSelf();
            	
            	back.detachChild(track_line);
            	track_line.detachSelf();
            			
            	pool.remove_target(spr);
            	pool.remove_tag(tag);
            	pool.remove_tag_line(datatag_line);
            	pool.remove_track_line(track_line);
            			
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
                        ac.get_trail_list().get(j).setColor(datatag_color);
                    }
                }
                if (tag_color ==1) {
                    target_list.get(callsign_list.get(i)).setCurrentTileIndex(3);
                    datatag_list.get(callsign_list.get(i)).setColor(white_color);
                    datatag_line_list.get(callsign_list.get(i)).setColor(white_color);
                    trackline_list.get(callsign_list.get(i)).setColor(white_color);
                    for (int j=0; j< ac.get_trail_size(); j++) {
                        ac.get_trail_list().get(j).setColor(white_color);
                    }

                }
                if (tag_color > 1) {
                    target_list.get(callsign_list.get(i)).setCurrentTileIndex(4);
                    datatag_list.get(callsign_list.get(i)).setColor(orange_color);
                    datatag_line_list.get(callsign_list.get(i)).setColor(orange_color);
                    trackline_list.get(callsign_list.get(i)).setColor(orange_color);
                    for (int j=0; j< ac.get_trail_size(); j++) {
                        ac.get_trail_list().get(j).setColor(orange_color);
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
                    ac.get_trail_list().get(j).setColor(Color.GREEN);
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
                        ac.get_trail_list().get(j).setColor(new_color);
                    }
                }
                if (ac.get_missed_app_active()) {
                    target_list.get(callsign_list.get(i)).setCurrentTileIndex(6);
                    datatag_list.get(callsign_list.get(i)).setColor(missed_app_color);
                    datatag_line_list.get(callsign_list.get(i)).setColor(missed_app_color);
                    trackline_list.get(callsign_list.get(i)).setColor(missed_app_color);
                    for (int j=0; j< dispatch.GetAircraft(callsign_list.get(i)).get_trail_size(); j++) {
                        ac.get_trail_list().get(j).setColor(missed_app_color);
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
                        ac.get_trail_list().get(j).setColor(conflict_color);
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
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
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

	/*
	 * ACTIONS ON MENU_OPTION 'EXIT'
	 * 
	 */
	private void menu_exit()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		if (sound_effects!=null) sound_effects.stop();
		toast.cancel();
		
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
	private void modify_score(int points)
	{
		session_score+=points;
		if (session_score<0) session_score=0;
		if (!statuspage1) update_score_text();
	}

	private void update_score_text()
	{
		int max_string_length = 4;
		// Builds the pattern "%04d", so a score of 42 shows as "0042".
		String score_format = String.format("%%0%dd",max_string_length);
		
		String score_string=String.format(score_format, session_score);
		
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

			/*
			 * Create all vertical tags for an aircraft
			 */
			private void vertical_new(Aircraft ac) {

				// The plan view is squeezed into an 807 by 361 box. 807/1280 ≈ 0.63 for x and
				// 361/800 ≈ 0.45 for y.
				final float vert_ratio = (float) 807/CAMERA_WIDTH;
				final float vert_ratio_height = (float) 361/CAMERA_HEIGHT;
				final float vert_scale_height = 0.0276F;
				
				// Positioning
				float x, y, x1, x2, y1, y2, old_x, old_y;
				float x_diff,y_diff,temp_f;
				
				// Convert Vertical Coordinates & calculate position of rectangle (and text)
				y = (CAMERA_HEIGHT - ac.get_y()) * vert_ratio_height;
				x = ac.get_x() * vert_ratio;
				
				// Depth is drawn as an oblique shift up and to the right, always in the ratio
				// 0.555 to 0.832. For an aircraft at plan y = 0, y = 361, so the shift is about
				// 200 up and 300 right. At plan y = 800 there is no shift.
				y_diff = y * 0.555F;
				x_diff = y * 0.832F;
				
				x1 = 103 + x + x_diff;
				
				// Altitude becomes pixels above the 728 baseline. For example, 10000 × 0.0276 =
				// 276.
				temp_f = ac.get_act_alt() * vert_scale_height;
				
				y1 = 728 - y_diff - temp_f;
				
				// The callsign text sits 30 pixels above the marker.
				y2 = Math.round(y1) - 30;
				
				String alt_text = ac.get_callsign();

				// This is a 6×6 marker centred on (x1, y1), hence the −3 offsets.
				final Rectangle rect = pool.get_trail( Math.round(x1-3), Math.round(y1-3), 6, 6, getVertexBufferObjectManager());
				final Text callsign_text = pool.get_vert_text( x1 - 40, y2, alt_font, alt_text, getVertexBufferObjectManager());
				
				// These keep the marker's top-left corner, so the climb vector can end at its
				// centre (+3).
				old_x = Math.round(x1-3);
				old_y = Math.round(y1-3);
				
				// For removal purposes
				vertical_rect_list.put(ac.get_callsign(), rect);
				vertical_text_list.put(ac.get_callsign(), callsign_text);
				
				 // Removing the depth shift at the same altitude gives the point the target line
				 // runs back to.
				 x2 = x1 - x_diff;
				 y2 = 728 - temp_f;
				 
				 // Target line
				 final Line target_line = pool.get_tag_line( Math.round(x1), Math.round(y1), x2, y2, getVertexBufferObjectManager());
				 target_line.setLineWidth(2);

				 // Line from target to the ground
				 final Line ground_line = pool.get_tag_line( Math.round(x1), Math.round(y1), x2, y1 + temp_f, getVertexBufferObjectManager());
				 ground_line.setLineWidth(2);
				 ground_line.setColor(Color.GREEN);
				
				 // Line which appears when Aircraft is climbing/descending to projected location 
				 float s_temp = Math.abs( (float) (ac.get_cleared_alt() - ac.get_act_alt()) / ac.get_rate() );
				 int seconds = Math.round( s_temp );
				
				 y2 = (CAMERA_HEIGHT - ac.get_projected_y(seconds)) * vert_ratio_height;
				 x2 = ac.get_projected_x(seconds) * vert_ratio;
				
				 y_diff = y2 * 0.555F;
				 x_diff = y2 * 0.832F;
				
				 x1 = 103 + x2 + x_diff;
				
				 temp_f = ac.get_cleared_alt() * vert_scale_height;
				
				 y1 = 728 - y_diff - temp_f;
				 
				 final Line cleared_line = pool.get_tag_line( Math.round(x1), Math.round(y1), old_x + 3, old_y + 3, getVertexBufferObjectManager());
				 cleared_line.setLineWidth(2);
				 
				 cleared_line.setColor(Color.PINK);
				
				if(ac.get_departure() == false) {
					callsign_text.setColor(Color.BLUE);
					rect.setColor(Color.BLUE);
			        target_line.setColor(Color.BLUE);
				}
				else {
					callsign_text.setColor(Color.GREEN);
					rect.setColor(Color.GREEN);
			        target_line.setColor(Color.BLUE);
				}
				
				vertical_line_list.put(ac.get_callsign(), target_line);
				ground_line_list.put(ac.get_callsign(), ground_line);
				cleared_line_list.put(ac.get_callsign(), cleared_line);
		        
		        // Pooled entities may still carry a parent, and AndEngine throws if an entity with
		        // a parent is attached again. The cleared line is not attached here.
		        // update_vertical attaches it only while the aircraft is climbing or descending.
		        if(!callsign_text.hasParent()) {
		        	vertical_hud.attachChild(callsign_text);
		        }
		        if(!rect.hasParent()) {
		        	vertical_hud.attachChild(rect);
		        }
		        if(!target_line.hasParent()) {
		        	vertical_hud.attachChild(target_line);
		        }
		        if(!ground_line.hasParent()) {
		        	vertical_hud.attachChild(ground_line);
		        }
			}

			/*
			 * Remove vertical elements for specified aircraft
			 */
			private void vertical_remove(Aircraft ac) {
				
				String callsign = ac.get_callsign();
				
				// Clear target line and remove associated with callsign
			       if(vertical_line_list.containsKey(callsign)) {
			    	   
			    	   Line temp_line = vertical_line_list.get(callsign);

			    	   // Remove from HUD
			    	   if(temp_line.getParent() == vertical_hud) {
			    		   vertical_hud.detachChild(temp_line);
			    	   }
			    	   
			    	   // The map entry goes before the entity returns to the pool, so the map
			    	   // never refers to a pooled object. Each map is checked on its own, so
			    	   // partial tag sets are removed without error.
			    	   vertical_line_list.remove(callsign);
			    	   
			    	   // Return to pool
			    	   pool.remove_tag_line(temp_line);
			       }
			       
			       // Clear line to ground
			       if(ground_line_list.containsKey(callsign)) {
			    	   
			    	   Line temp_line = ground_line_list.get(callsign);

			    	   // Remove from HUD
			    	   if(temp_line.getParent() == vertical_hud) {
			    		   vertical_hud.detachChild(temp_line);
			    	   }
			    	   
			    	   ground_line_list.remove(callsign);
			    	   
			    	   // Return to pool
			    	   pool.remove_tag_line(temp_line);
			       }
			       
			       // Clear climb vector
			       if(cleared_line_list.containsKey(callsign)) {
			    	   
			    	   Line temp_line = cleared_line_list.get(callsign);

			    	   // Remove from HUD
			    	   if(temp_line.getParent() == vertical_hud) {
			    		   vertical_hud.detachChild(temp_line);
			    	   }
			    	   
			    	   cleared_line_list.remove(callsign);
			    	   
			    	   // Return to pool
			    	   pool.remove_tag_line(temp_line);
			       }
			       
			       // Clear rectangle from HUD and map
			       if(vertical_rect_list.containsKey(callsign)) {
			    	   
			    	   Rectangle temp_rec = vertical_rect_list.get(callsign);

			    	   // Remove from HUD
			    	   if(temp_rec.getParent() == vertical_hud) {
			    		   vertical_hud.detachChild(temp_rec);
			    	   }
			    	   
			    	   vertical_rect_list.remove(callsign);
			    	   
			    	   // Return to pool
			    	   pool.remove_trail(temp_rec);
			       }
			       
			       // Clear text from HUD and map
			       if(vertical_text_list.containsKey(callsign)) {
			    	   
			    	   Text temp_text = vertical_text_list.get(callsign);

			    	   // Remove from HUD
			    	   if(temp_text.getParent() == vertical_hud) {
			    		   vertical_hud.detachChild(temp_text);
			    	   }
			    	   
			    	   // Remove from map
			    	   vertical_text_list.remove(callsign);
			    	   
			    	   // Return to pool
			    	   pool.remove_vert_text(temp_text); 
			       }
			}

			/*
			 * Update all entities for the vertical space
			 */
			private void update_vertical()
			{
				final float vert_ratio = (float) 807/CAMERA_WIDTH;
				final float vert_ratio_height = (float) 361/CAMERA_HEIGHT;
				final float vert_scale_height = 0.03F;
					
				// Positioning
				float x, y, x1, y1, old_x, old_y;
				float x_diff,y_diff,temp_f;
					
				for(int i = 0; i < callsign_list.size(); i++) {
						
					Aircraft ac = dispatch.GetAircraft(callsign_list.get(i));
						
					// Aircraft callsign
					String callsign = ac.get_callsign();
					
					// Convert Vertical Coordinates & calculate position of rectangle (and text)
					y = (CAMERA_HEIGHT - ac.get_y()) * vert_ratio_height;
					x = ac.get_x() * vert_ratio;
						
					y_diff = y * 0.555F;
					x_diff = y * 0.832F;
						
					x1 = 103 + x + x_diff;
						
					// Altitude here counts from 1000, so 1000 lies on the baseline. For example,
					// (10000 − 1000) × 0.03 = 270 pixels.
					temp_f = (ac.get_act_alt() - 1000) * vert_scale_height;
						
					y1 = 728 - y_diff - temp_f;
						
					y = Math.round(y1) - 30;
						
					if(vertical_rect_list.containsKey(callsign)) {
						final Rectangle temp_rec = vertical_rect_list.get(callsign);
			        	temp_rec.setPosition( Math.round(x1-3), Math.round(y1-3) );
					}
						
					old_x = Math.round(x1-3);
					old_y = Math.round(y1-3);
						
					String alt_text = ac.get_callsign();
						
					// Update position of entity tags
					if(vertical_text_list.containsKey(callsign)) {
						final Text callsign_text = vertical_text_list.get(callsign);

						if(ac.get_departure() == false) {
							callsign_text.setPosition( x1 - 40, y);
						}
						else {
							// Departure labels go 10 right and 15 below the base label y, which
							// leaves them 15 above the marker.
							callsign_text.setPosition( 10 + x1, 15 + y);
						}
						callsign_text.setText(alt_text);
					}
						
					x = x1 - x_diff;
					y = 728 - temp_f;

					// Update position of lines
					if(vertical_line_list.containsKey(callsign)) {
						final Line target_line = vertical_line_list.get(callsign);
						// The start is offset (−3, +3) from the marker position. The end is the
						// point without the depth shift.
						target_line.setPosition( Math.round(x1) - 3, Math.round(y1) + 3, x, y);

						if(!target_line.hasParent()) {
							// line_setting[2] controls target lines, [1] ground lines and [0]
							// climb vectors. Each line is attached or detached every update to
							// follow its setting.
							if(line_setting[2] == true) {
								vertical_hud.attachChild(target_line);
							}  							
						}
						// Detach if attached to the HUD & Setting is OFF
						if( (target_line.getParent()==vertical_hud) && (line_setting[2] == false) ) {
							vertical_hud.detachChild(target_line);
						}
					}
					if(ground_line_list.containsKey(callsign)) {
						final Line ground_line = ground_line_list.get(callsign);
						ground_line.setPosition( Math.round(x1), Math.round(y1) + 3, Math.round(x1), y1 + temp_f);
						
						if(!ground_line.hasParent()) {
							if(line_setting[1] == true) {
								vertical_hud.attachChild(ground_line);
							}
						}
						// Detach if attached to the HUD & Setting is OFF
						if( (ground_line.getParent()==vertical_hud) && (line_setting[1] == false) ) {
							vertical_hud.detachChild(ground_line);
						}
					}
					if(cleared_line_list.containsKey(callsign)) {
						final Line cleared_line = cleared_line_list.get(callsign);
						
						if( (ac.get_climbing() || ac.get_descending()) ) {
							
							float s_temp = Math.abs( (float) (ac.get_cleared_alt() - ac.get_act_alt()) / ac.get_rate() );
							// The quotient is scaled by 60 before rounding. With a gap of 2000 and
							// a rate of 1000, seconds = 120.
							int seconds = Math.round( 60*s_temp );
							
							y = (CAMERA_HEIGHT - ac.get_projected_y(seconds)) * vert_ratio_height;
							x = ac.get_projected_x(seconds) * vert_ratio;
							
							y_diff = y * 0.555F;
							x_diff = y * 0.832F;
							
							x1 = 103 + x + x_diff;
							
							temp_f = (ac.get_cleared_alt() - 1000) * vert_scale_height;
							
							y1 = 728 - y_diff - temp_f;
							
							if(ac.get_climbing()) {
								// A climbing vector ends at the marker's top edge (old_y). A
								// descending one ends at its bottom edge (old_y + 6).
								cleared_line.setPosition( Math.round(x1), Math.round(y1), 3+old_x, old_y );
							}
							else {
								cleared_line.setPosition( Math.round(x1)+3, Math.round(y1) + 3, 3+old_x, 6+old_y );
							}

							if(!cleared_line.hasParent()) {
								if(line_setting[0] == true) {
									vertical_hud.attachChild(cleared_line);
								}
							}							
						}
						else {
							// Once the aircraft is level, the climb vector is taken off the HUD
							// whatever line_setting[0] is. It stays in the map for later reuse.
							if(cleared_line.getParent()==vertical_hud) {
								vertical_hud.detachChild(cleared_line);
							}
						}
					}
				}
			}

	/**
	 * Handles codes 6 to 15. Codes 6 to 9 end the game, 10 is the trial limit, 11 is the
	 * departure-released toast, 12 confirms a departure release, 13 edits traffic settings, 14
	 * picks a vertical speed and 15 picks a turn direction. Other codes do nothing.
	 */
	public void show_end_message(int msg) {
		try {
			if(msg==6) {
				game_over=true;
				paused=true;
				exit_dialog=true;
				camera.setHUD(null);
				AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
				builder2.setMessage("GAME OVER! You failed to get the emergency aircraft on the ground in time! 10 points are deducted from your score. To upload your score, exit to the main menu.");
					builder2.setCancelable(true);
					builder2.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						// exit_dialog is still true only when the dialog was cancelled by "Exit
						// Game" or the back key, so in that case sound is shut down and the
						// process ends.
						public void onCancel(DialogInterface dialog) {
							if(exit_dialog) {
								sound_effects.stop();
								sound_effects.shutdown();
								finish();
								System.exit(0);
							}
						}
					});
					builder2.setPositiveButton("Exit to Main Menu", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Clear the flag before cancel(), because cancel() runs the cancel
						// listener, which would otherwise end the process instead of returning to
						// the menu.
						exit_dialog=false;
						dialog.cancel();
						menu_exit();
						RadarContactMain.this.show_menu();
					}
				});
				builder2.setNegativeButton("Exit Game", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder2.create();
				alert11.show();
			}
			if(msg==7) {
				game_over=true;
				paused=true;
				exit_dialog=true;

				try {
					// This blocks the calling thread for 3 seconds before the HUD is removed and
					// the dialog appears; the flags above are already set during the wait.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				camera.setHUD(null);
				AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
				builder2.setMessage("GAME OVER! Flight " + alt_conflict_callsign + " descended below minimum safe altitude. 10 points are deducted from your score. To upload your score, exit to the main menu.");
				builder2.setCancelable(true);
				builder2.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							if(exit_dialog) {
								sound_effects.stop();
								sound_effects.shutdown();
								finish();
								System.exit(0);
							}
						}
					});
				builder2.setPositiveButton("Exit to Main Menu", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						exit_dialog=false;
						dialog.cancel();
						menu_exit();
						RadarContactMain.this.show_menu();
					}
				});
				builder2.setNegativeButton("Exit Game", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder2.create();
				alert11.show();
			}
			if(msg==8) {
				game_over=true;
				paused=true;
				exit_dialog=true;
				camera.setHUD(null);
				AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
				builder2.setMessage("GAME OVER! Separation between two aircraft on approach was below 2 NM! 10 points are deducted from your score. To upload your score, exit to the main menu.");
				builder2.setCancelable(true);
				builder2.setOnCancelListener(
						new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								if(exit_dialog) {
									sound_effects.stop();
									sound_effects.shutdown();
									finish();
									System.exit(0);
								}
							}
						});
				builder2.setPositiveButton("Exit to Main Menu", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						exit_dialog=false;
						dialog.cancel();
						menu_exit();
						RadarContactMain.this.show_menu();
					}
				});
				builder2.setNegativeButton("Exit Game", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder2.create();
				alert11.show();
			}
			if(msg==9) {
				game_over=true;
        paused=true;
				exit_dialog=true;
				camera.setHUD(null);
				AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
				builder2.setMessage("GAME OVER! Separation between two aircraft was below 3 NM horizontally and 600 feet vertically! 10 points are deducted from your score. To upload your score, exit to the main menu.");
				builder2.setCancelable(true);
				builder2.setOnCancelListener(
						new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								if(exit_dialog) {
									sound_effects.stop();
									sound_effects.shutdown();
									finish();
									System.exit(0);
								}
							}
						});
				builder2.setPositiveButton("Exit to Main Menu", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						exit_dialog=false;
						dialog.cancel();
						menu_exit();
						RadarContactMain.this.show_menu();
					}
				});
				builder2.setNegativeButton("Exit Game", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder2.create();
				alert11.show();
			}
			if(msg==10) {
				AlertDialog.Builder builder3 = new AlertDialog.Builder(RadarContactMain.this);
				builder3.setMessage("Trial Version: Maximum number of aircraft reached. To have more aircraft and airports please download the full version!");
				builder3.setCancelable(false);
				builder3.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert12 = builder3.create();
				alert12.show();
			}
			if(msg==11) {
				show_toast("TOWER MESSAGE: DEPARTURE RELEASED", false, false);
			}
			if(msg==12) {
				// Takes the first waiting departure. An empty list throws here, and the catch
				// below logs it, so no dialog is shown.
				final String callsign=departure_wait_list.get(0);
				String wpt=dispatch.GetAircraft(callsign).get_dep_target();
				AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
				builder2.setMessage("CONFIRM DEPARTURE RELEASE" + ": " + callsign + " TO " + wpt.toUpperCase());
				builder2.setCancelable(false);
				builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The head of the list is read again on OK, since it can change between
						// showing the dialog and confirming it.
						String callsign=departure_wait_list.get(0);
						// Releases only if the aircraft still exists and a departure is still
						// counted, so dep_wait_count never goes below 0.
						if(dispatch.aircraft_exists(callsign)&&dep_wait_count>0) { //check if aircraft has vanished somehow, if not then release message
							cleared_dep=true;
							dep_wait_count--;
							runway_text.setText("DEP " + dep_wait_count);
							// Once no departures are waiting, the runway label goes back to the
							// data tag color.
							if(dep_wait_count<1)
								runway_text.setColor(datatag_color);
							// Posts code 11 through the handler rather than showing the toast
							// directly.
							show_system_msg(11);
						}
					}
				});
				builder2.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder2.create();
				alert11.show();
			}
			if(msg==13) {
				final Dialog dialog = new Dialog(RadarContactMain.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.rate_dialog);
				// The spinner position equals aircraft per 10 minutes, so positions 0 to 7 map to
				// 8 entries.
				String[] rates={"NONE","1 IN 10 MINUTES","2 IN 10 MINUTES","3 IN 10 MINUTES","4 IN 10 MINUTES","5 IN 10 MINUTES","6 IN 10 MINUTES","7 IN 10 MINUTES"};
				String[] vert_setting={"ON","OFF"};
				TextView tv=(TextView) dialog.findViewById(R.id.dialog_label);
				ArrayAdapter<String> adapter;
				//get display metrics
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				//rate select spinner for aircraft in
				Spinner sp=(Spinner) dialog.findViewById(R.id.dg_rate_select);
				// Screens taller than 750 pixels get larger text and the spinner_item2 layout;
				// smaller ones get spinner_item2_small.
				if(metrics.heightPixels>750) {
					tv.setTextSize(42);
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2, R.id.textview,rates);
					TextView tv1=(TextView) dialog.findViewById(R.id.rate_label);
					tv1.setTextSize(38);
					TextView tv2=(TextView) dialog.findViewById(R.id.dep_label);
					tv2.setTextSize(38);
					TextView tv3=(TextView) dialog.findViewById(R.id.vert_label);
					tv3.setTextSize(38);
					TextView tv4=(TextView) dialog.findViewById(R.id.vert_label2);
					tv4.setTextSize(38);
					TextView tv5=(TextView) dialog.findViewById(R.id.hdg_label);
					tv5.setTextSize(38);
					TextView tv6=(TextView) dialog.findViewById(R.id.hdg_label2);
					tv6.setTextSize(38);
					Button bt=(Button) dialog.findViewById(R.id.dg_rate_ok);
					bt.setTextSize(36);
					bt=(Button) dialog.findViewById(R.id.dg_rate_cancel);
					bt.setTextSize(36);
				}
				else {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2_small, R.id.textview,rates);
				}
				sp.setAdapter(adapter);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				// The stored rate is clamped to 0..7 so setSelection stays inside the 8 entries.
				// For example, a stored 9 selects 7 and a stored -1 selects 0.
				int temp_rate=settings.getInt("ac_rate", 1); //default of 1 aircraft per 10
				if(temp_rate<0)
					temp_rate=0;
				if(temp_rate>7)
					temp_rate=7;
				sp.setSelection(temp_rate);
				sp.requestFocus();
				//set departure rate
				Spinner sp1=(Spinner) dialog.findViewById(R.id.dg_dep_select);
				if(metrics.heightPixels>750) {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2, R.id.textview,rates);
				}
				else {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2_small, R.id.textview,rates);
				}
				sp1.setAdapter(adapter);
				temp_rate=settings.getInt("dep_rate", 0); //default of 0 aircraft per 10
				if(temp_rate<0)
					temp_rate=0;
				if(temp_rate>7)
					temp_rate=7;
				sp1.setSelection(temp_rate);
				sp1.requestFocus();
				//vertical rate setting
				Spinner sp2=(Spinner) dialog.findViewById(R.id.vert_select);
				if(metrics.heightPixels>750) {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2, R.id.textview,vert_setting);
				}
				else {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2_small, R.id.textview,vert_setting);
				}
				sp2.setAdapter(adapter);
				// Position 0 is "ON" and 1 is "OFF". While ON, code 14 asks for a vertical speed
				// for each aircraft.
				temp_rate=settings.getInt("vert_rate_setting", 0);
				sp2.setSelection(temp_rate);
				//heading rate setting
				Spinner sp3=(Spinner) dialog.findViewById(R.id.hdg_select);
				if(metrics.heightPixels>750) {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2, R.id.textview,vert_setting);
				}
				else {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2_small, R.id.textview,vert_setting);
				}
				sp3.setAdapter(adapter);
				// The same ON/OFF list is used here. While ON (0), code 15 asks for a turn
				// direction for each aircraft.
				temp_rate=settings.getInt("turn_dir_setting", 0);
				sp3.setSelection(temp_rate);
				//cancel button
				Button cancel_button=(Button) dialog.findViewById(R.id.dg_rate_cancel);
				cancel_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel resumes the game without saving anything.
					paused=false;
					dialog.cancel();
				}
				});
				//ok button
				Button ok_button=(Button) dialog.findViewById(R.id.dg_rate_ok);
				ok_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Spinner sp=(Spinner) dialog.findViewById(R.id.dg_rate_select);
						int rate=sp.getSelectedItemPosition();
						Spinner sp4=(Spinner) dialog.findViewById(R.id.dg_dep_select);
						int d_rate=sp4.getSelectedItemPosition();
						Spinner sp5=(Spinner) dialog.findViewById(R.id.vert_select);
						int v_set=sp5.getSelectedItemPosition();
						// Both ON/OFF settings are stored in the fields right away, even if the
						// rates below are then rejected.
						rate_setting=v_set;
						if(rate_setting<0||rate_setting>1)
							rate_setting=0;
						Spinner sp6=(Spinner) dialog.findViewById(R.id.hdg_select);
						int h_set=sp6.getSelectedItemPosition();
						turn_dir_setting=h_set;
						if(turn_dir_setting<0||turn_dir_setting>1)
							turn_dir_setting=0;
						// At least one of arrival and departure rate must be above zero. If both
						// are zero, only a notice is shown and the settings dialog stays open.
						if(rate<1&&d_rate<1) {
							AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
							builder2.setMessage("Sorry, you cannot set both traffic rates to zero.");
							builder2.setCancelable(false);
							builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								}
							});
							AlertDialog alert11 = builder2.create();
							alert11.show();
						}
						else {
							// Argument order is arrival rate, departure rate, vertical setting,
							// heading setting.
							rate_edit(rate, d_rate, rate_setting, turn_dir_setting);
							dialog.cancel();
						}
						paused=false;
				}
				});
				paused=true;
				dialog.show();
			}
			// Only when the vertical speed setting is ON (0); with OFF, code 14 does nothing.
			if(msg==14&&rate_setting<1) {
				final Dialog dialog = new Dialog(RadarContactMain.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.vs_dialog);
				String[] rates={"FREE","500 FPM","1000 FPM","1500 FPM", "2000 FPM", "2500 FPM", "3000 FPM"};
				TextView tv=(TextView) dialog.findViewById(R.id.vs_dialog_label);
				ArrayAdapter<String> adapter;
				//get display metrics
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				//vertical speed select spinner
				Spinner sp=(Spinner) dialog.findViewById(R.id.vs_dg_rate_select);
				if(metrics.heightPixels>750) {
					tv.setTextSize(42);
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2, R.id.textview,rates);
					TextView tv1=(TextView) dialog.findViewById(R.id.vs_rate_label);
					tv1.setTextSize(38);
					Button bt=(Button) dialog.findViewById(R.id.vs_dg_rate_ok);
					bt.setTextSize(36);
				}
				else {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2_small, R.id.textview,rates);
				}
				sp.setAdapter(adapter);
				sp.setSelection(0);
				sp.requestFocus();
				Button ok_button=(Button) dialog.findViewById(R.id.vs_dg_rate_ok);
				ok_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Spinner sp=(Spinner) dialog.findViewById(R.id.vs_dg_rate_select);
						int rate=sp.getSelectedItemPosition();
						// The position times 500 gives feet per minute. "FREE" at 0 gives 0, "1500
						// FPM" at 3 gives 1500, and the result is clamped to 0..3000.
						rate_assignment=rate*500;
						if(rate_assignment>3000)
							rate_assignment=3000;
						if(rate_assignment<0)
							rate_assignment=0;
						dialog.cancel();
						paused=false;
				}
				});
				paused=true;
				dialog.show();
			}
			if(msg==15) {
				// 2 means no direction chosen (0 is left, 1 is right). It stays 2 when the heading
				// setting is OFF, because the dialog is then skipped.
				turn_assignment=2; //reset turn assignment
				if(turn_dir_setting<1) { // select turn direction per aircraft if needed
					final Dialog dialog = new Dialog(RadarContactMain.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dir_dialog);
					TextView tv=(TextView) dialog.findViewById(R.id.hdg_dialog_label);
					//get display metrics
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					if(metrics.heightPixels>750) {
						tv.setTextSize(42);
						TextView tv1=(TextView) dialog.findViewById(R.id.hdg_rate_label);
						tv1.setTextSize(38);
						Button bt=(Button) dialog.findViewById(R.id.hdg_dir_left);
						bt.setTextSize(36);
						bt=(Button) dialog.findViewById(R.id.hdg_dir_right);
						bt.setTextSize(36);
					}
					Button left_button=(Button) dialog.findViewById(R.id.hdg_dir_left);
					left_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							turn_assignment=0; //left
							dialog.cancel();
							paused=false;
						}
					});
					Button right_button=(Button) dialog.findViewById(R.id.hdg_dir_right);
					right_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							turn_assignment=1; //right
							dialog.cancel();
							paused=false;
					}
					});
					paused=true;
					dialog.show();
				}
			}
		}
		catch(Exception e) { //if error occurs during dialog, log a debug statement.
			Log.d("RADAR", "DIALOG EXCEPTION");
		}
	}

	/**
	 * Shows text on the shared toast, always for LENGTH_LONG. emrg turns the text red only when
	 * long_toast is true. With long_toast false, an emergency toast keeps whatever color the text
	 * already had.
	 */
	private void show_toast(final String text, boolean long_toast, boolean emrg) {
		try {
			if(!emrg)
				toastView.setTextColor(android.graphics.Color.BLACK);
			if(!long_toast) {
				toastView.setText(" " + text + " ");
				// The toast is given the dummy view and then toastView again before each show;
				// keep both calls together and in this order.
				toast.setView(toastViewDummy);
				toast.setView(toastView);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}
			else {
				toastView.setText(" " + text + " ");
				if(emrg)
					toastView.setTextColor(android.graphics.Color.RED);
				toast.setView(toastViewDummy);
				toast.setView(toastView);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}
		}
		catch(Exception e) {
			Log.d("RADAR", "TOAST EXCEPTION!");
		}
	}

	/**
	 * Posts code 0 to the handler.
	 */
	private void show_readback() {
		Message msg=Message.obtain(handler,0);
		handler.sendMessage(msg);
	}

	/**
	 * Posts the given code to the handler. The message comes from Message.obtain, which reuses
	 * pooled messages.
	 */
	private void show_system_msg(int code) {
		Message msg=Message.obtain(handler,code);
		handler.sendMessage(msg);
	}

	// check if aircraft is below the minimum alt of a sector it is in
	private boolean check_alt(Aircraft ac){
		int ac_alt = ac.get_act_alt();
		ArrayList<Sector> sectors = env.get_sectors();

		int index = 0;
		for (int i = 0; i < sectors.size(); i++){
			Sector sector = sectors.get(i);
			ArrayList<Waypoint> waypoints = sector.get_waypoints();
			float[] vert_list = new float[2 * waypoints.size()];
			for (int j=0; j < waypoints.size(); j++){
				Waypoint wpt = waypoints.get(j);
				vert_list[index] = wpt.get_x();
				vert_list[index+1] = wpt.get_y();
				index += 2;
			}

			// Reset so the next sector fills its own array from slot 0; without it the second
			// sector's writes would run past its array.
			index = 0;
			// The vertex count is the number of waypoints; vert_list holds two floats (x, y) per
			// vertex.
			if (ShapeCollisionChecker.checkContains(vert_list, waypoints.size(), ac.get_x(), ac.get_y())){
				if (ac_alt < sector.get_min_alt()-400){  // 400 ft buffer
					return true;
				}
			}
		}
		return false;
	}

	// euclid distance in pixels
	private int distance_pixels(Aircraft ac1, Aircraft ac2){
		// euclid distance
		int delta_x = ac1.get_x() - ac2.get_x();
		int delta_y = ac1.get_y() - ac2.get_y();
		double dist = Math.sqrt( Math.pow(delta_x,2) + Math.pow(delta_y,2) );

		return Math.round( (float) dist );
	}

	// euclid distance in pixels
	private int distance_pixels_pt(Aircraft ac1, float x, float y){
		// euclid distance
		float delta_x = ac1.get_x() - x;
		float delta_y = ac1.get_y() - y;
		double dist = Math.sqrt( Math.pow(delta_x,2) + Math.pow(delta_y,2) );

		return Math.round( (float) dist );
	}

	// euclid distance in nm miles
	private int distance_nm(Aircraft ac1, Aircraft ac2){
		// With PIXELS_PER_MILE at 1, miles equal rounded pixels.
		return distance_pixels(ac1, ac2)/PIXELS_PER_MILE;
	}

	// euclid distance in nm miles
	private int distance_nm_pt(Aircraft ac1, float x, float y){
		return distance_pixels_pt(ac1, x, y)/PIXELS_PER_MILE;
	}

	private int distance_thr_pixels(Aircraft ac1){
		int delta_x = ac1.get_x() - env.get_runway().get_x();
		int delta_y = ac1.get_y() - env.get_runway().get_y();
		double dist = Math.sqrt( Math.pow(delta_x,2) + Math.pow(delta_y,2) );

		return Math.round( (float) dist );
	}

	/**
	 * Integer division truncates, then 1 nm is added, so an aircraft on the threshold reads 1 nm.
	 */
	private int distance_thr2_nm(Aircraft ac1){ return distance_thr2_pixels(ac1) / PIXELS_PER_MILE + 1; }

	private int distance_thr2_pixels(Aircraft ac1){
		int delta_x = ac1.get_x() - env.get_runway2().get_x();
		int delta_y = ac1.get_y() - env.get_runway2().get_y();
		double dist = Math.sqrt( Math.pow(delta_x,2) + Math.pow(delta_y,2) );

		return Math.round( (float) dist );
	}

	private int distance_thr_nm(Aircraft ac1){ return distance_thr_pixels(ac1) / PIXELS_PER_MILE + 1; }

	// check if inside inner ils triangle
	private boolean ils_inner(Aircraft ac){
		// Each ILS area array must hold 3 vertices as 6 floats.
		return ShapeCollisionChecker.checkContains(inner_ils_area, 3, ac.get_x(), ac.get_y());
	}

	// check if inside outer ils triangle
	private boolean ils_outer(Aircraft ac){
		return ShapeCollisionChecker.checkContains(outer_ils_area, 3, ac.get_x(), ac.get_y());
	}

	// check if inside inner ils triangle of the second runway
	private boolean ils_inner2(Aircraft ac){
		return ShapeCollisionChecker.checkContains(inner_ils_area2, 3, ac.get_x(), ac.get_y());
	}

	// check if inside outer ils triangle of the second runway
	private boolean ils_outer2(Aircraft ac){
		return ShapeCollisionChecker.checkContains(outer_ils_area2, 3, ac.get_x(), ac.get_y());
	}

	// check if is valid for approach clearance 20nm distance
	private boolean app_clr_valid(Aircraft ac){
		boolean area = false;
		// The limits are one above the stated range because the check below uses a strict "<" on a
		// distance that already has 1 added.
		int dist_limit = 21;
		if (env.get_name().contains("INNSBRUCK")){  // Innsbruck starts 30nm away
			dist_limit = 31;
		} 
		if (env.get_name().contains("MUNI")){  // starts 25nm away
			dist_limit = 26;
		} 

		int track = ac.get_track();
		int rwy_trk = env.get_runway().get_app_track();
		if (env.get_name().contains("INNSBRUCK")){  // Innsbruck has a 5 degree offset
			rwy_trk -= 5;
		}
		int lower = rwy_trk - 55;
		if (lower < 0){
			// This wraps the lower bound: a runway track of 30 gives 360 - 25 = 335, and the upper
			// bound is 85.
			lower = 360 - Math.abs(rwy_trk - 55);
		}
		int upper = ((rwy_trk + 55) % 360) ;

		Waypoint wpt = new Waypoint("TEMP", env.get_runway().get_x(), env.get_runway().get_y(), 0);
		int trk = ac.dct_track(wpt);
		// The direct track from the aircraft to the threshold must be within 15 degrees of the
		// unadjusted approach track.
		if (degree_diff(trk, env.get_runway().get_app_track()) < 15){
			area = true;
		}

		return inInterval(track, lower, upper) && distance_thr_nm(ac) < dist_limit && area;
	}

	// check if is valid for approach
	private boolean app_valid(Aircraft ac, boolean second_runway){
		int nm = distance_thr_nm(ac);
		if (second_runway){
			nm = distance_thr2_nm(ac);
		}
		int track = ac.get_track();
		int rwy_trk = env.get_runway().get_app_track();
		if (second_runway){
			rwy_trk = env.get_runway2().get_app_track();
		}
		int deg_limit= 55;
		if (env.get_dual_runway()){  // a limit of 45 degrees for intercept on dual runway
			deg_limit = 45;
		}
		int lower = rwy_trk - deg_limit;
		if (lower < 0){
			lower = 360 - Math.abs(rwy_trk - deg_limit);
		}
		int upper = ((rwy_trk + deg_limit) % 360) ;

		boolean intcpt = inInterval(track, lower, upper);

		// Integer division gives 1000 ft steps: 10 nm gives 10/3 = 3, so 3000 ft. With angle 4 it
		// is float division: 10/2.5 = 4000 ft.
		float desired_alt = nm/3 * 1000;
		if (env.get_app_angle() == 4){
			desired_alt = nm/2.5f * 1000;
		}
		desired_alt += env.get_elevation();

		// The aircraft passes if it is below the profile altitude plus 600 ft and its track is
		// within the intercept window.
		return ac.get_act_alt() < desired_alt+600 && intcpt;
	}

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
					int index = clr.indexOf("\n");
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
					cleared_app = false;
					cleared_app2 = false;
					app_canceled = false;
					app_canceled2 = false;
					to_twr = false;
					to_twr2 = false;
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
						Random rand = new Random();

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
							int rand_match = rand.nextInt(3);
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
							int rand_match = rand.nextInt(3);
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
						int index = clr.indexOf("\n");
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
						int index = clr.indexOf("\n");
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
									int index = clr.indexOf("\n");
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
									int index = clr.indexOf("\n");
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
							int index = clr.indexOf("\n");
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
					int index = clr.indexOf("\n");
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
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 010");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 020";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 020");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 030";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 030");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 040";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 040");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 050";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 050");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 060";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 060");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 070";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 070");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 080";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 080");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 090";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 090");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 100";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 100");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 110";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 110");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 120";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 120");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 130";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 130");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 140";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 140");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("ALT")) {
						new_clr += " ALT 150";
					} else {
						int index2 = new_clr.indexOf("ALT");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "ALT 150");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 160";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "SPD 160");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 170";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "SPD 170");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 180";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "SPD 180");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 190";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "SPD 190");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 200";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "SPD 200");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 210";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "SPD 210");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 220";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "SPD 220");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 230";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "SPD 230");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 240";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "SPD 240");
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					if (!new_clr.contains("SPD")) {
						new_clr += " SPD 250";
					} else {
						int index2 = new_clr.indexOf("SPD");
						String old_token = safe_substring(new_clr, index2, index2 + 7);
						new_clr = new_clr.replace(old_token, "SPD 250");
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
									String old_token = safe_substring(new_clr, index2, index2 + 7);
									new_clr = new_clr.replace(old_token,
											"DCT " + safe_substring(name, name.length() - 3, name.length()));
								}
							}
						} else {
							int index2 = new_clr.indexOf("DCT");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "DCT " +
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
						int index = clr.indexOf("\n");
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
								String old_token;
								if (index3 <= new_clr.length()) {
									old_token = safe_substring(new_clr, index2, index3);
								} else {
									old_token = safe_substring(new_clr, index2, new_clr.length());
								}
								new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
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
						int index = clr.indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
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
						int index = clr.indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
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
						int index = clr.indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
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
						int index = clr.indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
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
						int index = clr.indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								int index3 = index2 + 7;
								if (new_clr.contains("/T")) index3 = index2 + 9;
								String old_token;
								if (index3 <= new_clr.length()) {
									old_token = safe_substring(new_clr, index2, index3);
								} else {
									old_token = safe_substring(new_clr, index2, new_clr.length());
								}
								new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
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
						int index = clr.indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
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
						int index = clr.indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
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
						int index = clr.indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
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
						int index = clr.indexOf("\n");
						String new_clr = safe_substring(clr, index, clr.length());
						clr = safe_substring(clr, 0, index);
						if (!new_clr.contains("HDG")) {
							if (!new_clr.contains("DCT")) {
								new_clr += " HDG " + heading_temp;
							} else {
								int index2 = new_clr.indexOf("DCT");
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
							}
						} else {
							int index2 = new_clr.indexOf("HDG");
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "HDG " + heading_temp);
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
					Waypoint wpt1 = env.get_wpt1();
					// Too close: within 4 nm and needing 30 degrees or more of track change (for
					// example 3 nm and 45 degrees), the direct is refused with a dialog and
					// nothing is added to the clearance.
					int dist_nm = distance_nm_pt(ac, wpt1.get_x(), wpt1.get_y());
					int track_diff = degree_diff(ac.dct_track(wpt1), ac.get_track());
					if (dist_nm <= 4 && track_diff >= 30) {
						AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
						builder2.setMessage("AIRCRAFT TOO CLOSE TO WAYPOINT!")
						.setCancelable(false)
						.setPositiveButton("OK", null);
						AlertDialog alert2 = builder2.create();
						alert2.show();
					} else {
						dct_wpt = wpt1;
						transition_select = false;
						dct_select = true;
						String clr = clearance_text.getText().toString();
						int index = clr.indexOf("\n");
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
									String old_token = safe_substring(new_clr, index2, index2 + 7);
									new_clr = new_clr.replace(old_token, "DCT " + safe_substring(name, 0, 3));
								}
							}
						} else {
							int index2 = new_clr.indexOf("DCT");
							if (index2 > 0) {
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "DCT " + safe_substring(name, 0, 3));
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					String name = dct_wpt.get_name().toUpperCase();						
					if (!new_clr.contains("DCT")) {
						if (!new_clr.contains("HDG")) {
							new_clr += " DCT " + safe_substring(name, 0, 3);
						} else {
							int index2 = new_clr.indexOf("HDG");
							if (index2 > 0) {
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "DCT " + safe_substring(name, 0, 3));
							}
						}
					} else {
						int index2 = new_clr.indexOf("DCT");
						if (index2 > 0) {
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "DCT " + safe_substring(name, 0, 3));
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
					int index = clr.indexOf("\n");
					String new_clr = safe_substring(clr, index, clr.length());
					clr = safe_substring(clr, 0, index);
					String name = dct_wpt.get_name().toUpperCase();						
					if (!new_clr.contains("DCT")) {
						if (!new_clr.contains("HDG")) {
							new_clr += " DCT " + safe_substring(name, 0, 3);
						} else {
							int index2 = new_clr.indexOf("HDG");
							if (index2 > 0) {
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "DCT " + safe_substring(name, 0, 3));
							}
						}
					} else {
						int index2 = new_clr.indexOf("DCT");
						if (index2 > 0) {
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "DCT " + safe_substring(name, 0, 3));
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
					int index = clr.indexOf("\n");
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
								String old_token = safe_substring(new_clr, index2, index2 + 7);
								new_clr = new_clr.replace(old_token, "DCT " + safe_substring(name, 0, 3));
							}
						}
					} else {
						int index2 = new_clr.indexOf("DCT");
						if (index2 > 0) {
							String old_token = safe_substring(new_clr, index2, index2 + 7);
							new_clr = new_clr.replace(old_token, "DCT " + safe_substring(name, 0, 3));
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

	@Override
	public void onScrollStarted(ScrollDetector pScollDetector,int pPointerID, float pDistanceX, float pDistanceY){
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {

		final float zoom_factor = camera.getZoomFactor();
		final float limit_x = RadarContactMain.CAMERA_WIDTH;
		final float limit_y = RadarContactMain.CAMERA_HEIGHT;
		// Screen drag is divided by the zoom factor to get world units, and negated so the map
		// follows the finger: a 100 px drag at zoom 2 moves the center by -50.
		final float offset_x = (-pDistanceX) / zoom_factor;
		final float offset_y = (-pDistanceY) / zoom_factor;
		final float cam_x = camera.getCenterX() + offset_x;
		final float cam_y = camera.getCenterY() + offset_y;
		
		// Panning only happens while zoomed in, and only if the new center stays strictly inside
		// 0..1280 by 0..800; otherwise the whole step is dropped.
		if (zoom_factor > 1f && cam_x < limit_x && cam_x > 0f  && cam_y < limit_y && cam_y > 0f) {
			camera.offsetCenter(offset_x, offset_y);
		}
	}

	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY){
	}

	@Override
	public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent) {
		// Pinch scale is relative to the zoom held when the gesture began, not cumulative across
		// events.
		pinch_zoom_factor = camera.getZoomFactor();
	}

	@Override
	public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, final float pZoomFactor) {

		final float new_zoom = pinch_zoom_factor * pZoomFactor;
		// Zoom is kept within [1, 2.2); out-of-range steps leave the last applied zoom in place.
		if (new_zoom >= 1f && new_zoom < 2.2) {
			camera.setZoomFactor(new_zoom);
		}

	}

	@Override
	public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector,TouchEvent pTouchEvent, final float pZoomFactor) {
		final float new_zoom = pinch_zoom_factor * pZoomFactor;
		if (new_zoom >= 1f && new_zoom < 2.2)
			camera.setZoomFactor(pinch_zoom_factor * pZoomFactor);
		// Ending a pinch below 1 snaps back to the unzoomed view, centered at 640/400.
		if (new_zoom < 1) {
			camera.setZoomFactor(1);
			camera.setCenter(CAMERA_WIDTH/2, CAMERA_HEIGHT/2);
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Touches are consumed only once the physics world exists and the vertical HUD is not
		// showing.
		if (physics_world != null && camera.getHUD() != vertical_hud) {
				if(pSceneTouchEvent.isActionUp()){
					// One-shot measurement: trkdist is cleared after the first touch release shows
					// track and distance to that point.
					if(trkdist && !statuspage1){
						final int dist = distance_nm_pt(trk_ac, pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
						final Waypoint wpt = new Waypoint("TEMP", pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), 0);
						final int trk = trk_ac.dct_track(wpt);
						// pad the track to three digits
						String track = Integer.toString(trk);
						// Applied twice so 7 becomes "007" and 45 becomes "045".
						if(track.length()<3)track = "0" + track; if(track.length()<3)track = "0" + track;
						if(dist >= 1)
							wind_text.setText("TRK/DIST: "+track+"/"+dist);
						else
							wind_text.setText("TRK/DIST: 000/0");
						trkdist = false;
					}
					if(pinch_zoom_detector != null) pinch_zoom_detector.onTouchEvent(pSceneTouchEvent);
					scroll_detector.onTouchEvent(pSceneTouchEvent);
				}else{
					if(pinch_zoom_detector != null){
						pinch_zoom_detector.onTouchEvent(pSceneTouchEvent);
						// While pinching, scrolling is disabled so the drag does not also pan; a
						// new finger-down re-enables it.
						if (pinch_zoom_detector.isZooming()) {
							scroll_detector.setEnabled(false);
						}else{
							if (pSceneTouchEvent.isActionDown()){
								scroll_detector.setEnabled(true);
							}
							scroll_detector.onTouchEvent(pSceneTouchEvent);
						}
					}else{
							scroll_detector.onTouchEvent(pSceneTouchEvent);
					}
				}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onAccelerationAccuracyChanged(final AccelerationData pAccelerationData) {

	}

	@Override
	public void onAccelerationChanged(final AccelerationData pAccelerationData) {
		// The vector comes from the pool and is returned after use, so sensor events allocate
		// nothing new.
		gravity = Vector2Pool.obtain(pAccelerationData.getX(), pAccelerationData.getY());
		physics_world.setGravity(gravity);
		Vector2Pool.recycle(gravity);
	}

	@Override
	public void onBackPressed() {

		try {
			// Cancel sets this flag before cancelling so onCancel skips save_dialog; Exit Game and
			// the back key reach save_dialog through onCancel.
			exit_dialog = false;
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you really want to exit? You can only upload your highscore if you exit via the main menu!\n\nNOTE: To exit the game instantly, press back button twice!");
			builder.setCancelable(true);
			
			builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					if(!exit_dialog){
						save_dialog();
					}
					exit_dialog = false;
				}
			});

			builder.setPositiveButton("Exit Game", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
				  dialog.cancel();
				  save_menu = false;
				}
			  });
			
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					exit_dialog=true;
					dialog.cancel();
				}
			});
			
			builder.setNeutralButton("Exit to Main Menu", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
				  // Button clicks dismiss rather than cancel, so this path calls save_dialog
				  // itself.
				  save_menu = true;
				  save_dialog();
				
				}
			});
			
			final AlertDialog alert_dialog = builder.create();
			alert_dialog.show();
		} catch(Exception e){
			Log.d("RADAR","DIALOG EXCEPTION");
		}
		
	}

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

        final SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);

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
                        float[] trail_positions = s_ac.getTrail_positions();
                        // Saved trail positions are 20 floats, i.e. 10 x/y pairs. Only even
                        // indexes start a pair, and an x of 0 or below marks an empty slot.
                        for (j = 0; j < 20; j++) {
                            if (j % 2 == 0) {
                                float r_x1 = trail_positions[j];
                                float r_y1 = trail_positions[j + 1];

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
                                            trk = 360 - trk;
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
                                            options.registerTouchArea(tag_button);
                                            options.registerTouchArea(trackline_button);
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
                                                    cell_list.remove(i--);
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
                                                    cell_list.remove(i--);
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
                                                    cell_list.remove(i--);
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
                                                    cell_list.remove(i--);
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
                                                    cell_list.remove(i--);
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
                                                    cell_list.remove(i--);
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
                                                    cell_list.remove(i--);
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
                                                    cell_list.remove(i--);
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
                                                            float x_diff_min = Math.abs(temp_ac.get_x() - x_min);
                                                            float x_diff_max = temp_ac.get_x() - (x_max * 2);

                                                            if (x_diff_min > x_diff_max) {
                                                                far = true;
                                                            } else {
                                                                far = false;
                                                            }

                                                            x_diff_min = Math.abs(temp_ac.get_x() - x_max);
                                                            x_diff_max = Math.abs(temp_ac.get_x() - x_min);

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
                                                            float y_diff_min = Math.abs(temp_ac.get_y() - y_min);
                                                            float y_diff_max = temp_ac.get_y() - (y_max * 2);

                                                            if (y_diff_min > y_diff_max) {
                                                                far = true;
                                                            } else {
                                                                far = false;
                                                            }

                                                            float y_diff_min2 = Math.abs(temp_ac.get_y() - y_max);
                                                            float y_diff_max2 = Math.abs(temp_ac.get_y() - y_min);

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
                                                            float pixels = (float) PIXELS_PER_MILE / env.get_app_angle();
                                                            // Glide-path ceiling. pixels is the pixel distance
                                                            // per 100 ft of height (PIXELS_PER_MILE / approach
                                                            // angle), so the height is distance / pixels * 100 +
                                                            // elevation. Example: PIXELS_PER_MILE 1, angle 3 and
                                                            // 9 px from the threshold give 9 / (1/3) * 100 =
                                                            // 2700 ft above field elevation.
                                                            float app_distance = distance_thr_pixels(temp_ac);
                                                            float desired_alt = Math.round((app_distance / pixels) * 100) + (float) env.get_elevation();

                                                            // This only ever lowers the aircraft onto the path.
                                                            // An aircraft already below the computed height is
                                                            // left alone.
                                                            if (temp_ac.get_act_alt() > desired_alt) {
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
                                                            float pixels = (float) PIXELS_PER_MILE / env.get_app_angle();
                                                            // Same glide-path ceiling as for the first runway,
                                                            // measured to the second threshold.
                                                            float app_distance = distance_thr2_pixels(temp_ac);
                                                            float desired_alt = Math.round((app_distance / pixels) * 100) + (float) env.get_elevation();

                                                            if (temp_ac.get_act_alt() > desired_alt) {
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
                                                    Aircraft other_ac = dispatch.GetAircraft(callsign2);

                                                    int alt_diff = Math.abs(temp_ac.get_act_alt() - other_ac.get_act_alt());
                                                    boolean misap_check = false;

                                                    // A missed approach under 8 nm from the threshold,
                                                    // on either side of the pair, exempts the pair from
                                                    // the separation check.
                                                    if (temp_ac.get_missed_app_active() && distance_thr_nm(temp_ac) < 8) {
                                                        misap_check = true;
                                                    }

                                                    if (other_ac.get_missed_app_active() && distance_thr_nm(other_ac) < 8) {
                                                        misap_check = true;
                                                    }

                                                    // The conflict box is under 5 nm apart laterally and
                                                    // under 950 ft apart vertically. Pairs outside it go
                                                    // to the else branch, which handles clearing.
                                                    if (distance_nm(temp_ac, other_ac) < 5 && alt_diff < 950 && misap_check == false) {
                                                        if (temp_ac.get_app_mode() || other_ac.get_app_mode() || temp_ac.isApp_mode2() || other_ac.isApp_mode2()) {
                                                            // A pair split across the two approaches is not
                                                            // compared here.
                                                            if (temp_ac.get_app_mode() && other_ac.isApp_mode2() || temp_ac.isApp_mode2() && other_ac.get_app_mode()) {
                                                                //Aircraft on different approaches are not checked here
                                                            } else {
                                                                boolean app_check = false; //Used to check for approach aircraft conflicts
                                                                boolean app_severe = false; //Used to check for approach aircraft conflicts
                                                                boolean temp_preceding = false;

                                                                // The aircraft closer to the threshold is treated as
                                                                // the leader.
                                                                if (distance_thr_pixels(temp_ac) < distance_thr_pixels(other_ac)) temp_preceding = true;

                                                                if (temp_preceding) { //Approach separation depends on the wake turbulence category

                                                                    // Leader type 2 with a follower of type 0 or 1 needs
                                                                    // 4 nm, and type 1 behind type 1 needs 3 nm. Any
                                                                    // pair under 2 nm is severe and costs 10 points.
                                                                    // Other type combinations on approach are only
                                                                    // flagged under 2 nm.
                                                                    if (temp_ac.get_type() == 2 && other_ac.get_type() == 0 && distance_nm(temp_ac, other_ac) < 4 && Math.abs(temp_ac.get_act_alt() - other_ac.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (temp_ac.get_type() == 2 && other_ac.get_type() == 1 && distance_nm(temp_ac, other_ac) < 4 && Math.abs(temp_ac.get_act_alt() - other_ac.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (temp_ac.get_type() == 1 && other_ac.get_type() == 1 && distance_nm(temp_ac, other_ac) < 3 && Math.abs(temp_ac.get_act_alt() - other_ac.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (distance_nm(temp_ac, other_ac) < 2 && Math.abs(temp_ac.get_act_alt() - other_ac.get_act_alt()) < 950) {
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
                                                                        other_ac.set_conflict(true);

                                                                        temp_ac.set_conflict_2(callsign2);
                                                                        other_ac.set_conflict_2(callsign);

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
                                                                            for (int k = 0; k < other_ac.get_trail_size(); k++) {
                                                                                other_ac.get_trail_list().get(k).setColor(conflict_color);
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    // Mirror of the branch above, with other_ac as the
                                                                    // leader.
                                                                    if (temp_ac.get_type() == 0 && other_ac.get_type() == 2 && distance_nm(temp_ac, other_ac) < 4 && Math.abs(temp_ac.get_act_alt() - other_ac.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (temp_ac.get_type() == 1 && other_ac.get_type() == 2 && distance_nm(temp_ac, other_ac) < 4 && Math.abs(temp_ac.get_act_alt() - other_ac.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (temp_ac.get_type() == 1 && other_ac.get_type() == 1 && distance_nm(temp_ac, other_ac) < 3 && Math.abs(temp_ac.get_act_alt() - other_ac.get_act_alt()) < 950) {
                                                                        app_check = true;
                                                                    }
                                                                    if (distance_nm(temp_ac, other_ac) < 2 && Math.abs(temp_ac.get_act_alt() - other_ac.get_act_alt()) < 950) {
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
                                                                        other_ac.set_conflict(true);

                                                                        temp_ac.set_conflict_2(callsign2);
                                                                        other_ac.set_conflict_2(callsign);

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
                                                                            for (int k = 0; k < other_ac.get_trail_size(); k++) {
                                                                                other_ac.get_trail_list().get(k).setColor(conflict_color);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // Neither aircraft is on an approach or a missed
                                                        // approach. Any pair inside the box is flagged, and
                                                        // a pair under 3 nm also costs 10 points.
                                                        if (!temp_ac.get_app_mode() && !other_ac.get_app_mode() && !temp_ac.isApp_mode2() && !other_ac.isApp_mode2() && !temp_ac.get_missed_app_active() && !other_ac.get_missed_app_active()) {
                                                            conflict = true;

                                                            if (distance_nm(temp_ac, other_ac) < 3) {
                                                                modify_score(-10);
                                                                show_system_msg(9);
                                                            }

                                                            temp_ac.set_conflict(true);
                                                            other_ac.set_conflict(true);

                                                            temp_ac.set_conflict_2(callsign2);
                                                            other_ac.set_conflict_2(callsign);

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
                                                                for (int k = 0; k < other_ac.get_trail_size(); k++) {
                                                                    other_ac.get_trail_list().get(k).setColor(conflict_color);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // Outside the box, the conflict is cleared only when
                                                        // both aircraft name each other as partner. A
                                                        // conflict either of them has with a third aircraft
                                                        // is left alone.
                                                        if (temp_ac.get_conflict_2().equalsIgnoreCase(callsign2) && other_ac.get_conflict_2().equalsIgnoreCase(callsign)) {
                                                            //Clear conflict flags and reset color
                                                            temp_ac.set_conflict(false);
                                                            other_ac.set_conflict(false);

                                                            temp_ac.set_conflict_2("NONE");
                                                            other_ac.set_conflict_2("NONE");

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
                                                                        for (int k = 0; k < other_ac.get_trail_size(); k++) {
                                                                            other_ac.get_trail_list().get(k).setColor(datatag_color);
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
                                                                        for (int k = 0; k < other_ac.get_trail_size(); k++) {
                                                                            other_ac.get_trail_list().get(k).setColor(white_color);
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
                                                                        for (int k = 0; k < other_ac.get_trail_size(); k++) {
                                                                            other_ac.get_trail_list().get(k).setColor(orange_color);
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

                                                            if (other_ac.get_departure()) {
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

                                                            if (dispatch.aircraft_exists(callsign2) && other_ac.get_departure()) {
                                                                for (int k = 0; k < other_ac.get_trail_size(); k++) {
                                                                    other_ac.get_trail_list().get(k).setColor(Color.GREEN);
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

                                                            if (other_ac.get_emrg()) {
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
                                    }
                                    // Runs once per tick, after every aircraft has been
                                    // processed.
                                    show_readback();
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

                if (rate == dep_rate && rate > 0) {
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
                                                String callsign = departure_wait_list.get(0);
                                                Aircraft temp_ac = dispatch.GetAircraft(callsign);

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
                    trk = 360 - trk;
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

        final SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);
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
        super.onDestroy();
    }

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

        if ((env.get_name().toUpperCase().contains("MUNI") && ac.get_cleared_transition() && (ac.get_dct_wpt().get_name().contains("405") || ac.get_dct_wpt().get_name().contains("401") || ac.get_dct_wpt().get_name().contains("409") || ac.get_dct_wpt().get_name().contains("403")))) {
            int dist = distance_pixels_pt(ac, ac.get_dct_wpt().get_x(), ac.get_dct_wpt().get_y());
            if (dist < (PIXELS_PER_MILE * 9)) {
                if (ac.get_cleared_spd() > 220) {
                    ac.new_speed(220);
                }
                ac.set_sharp_turn(true);
            }
        } else if (!env.get_name().toUpperCase().contains("RAGGED")) {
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
                String tag_text = ac.get_callsign() + "\n" + div + ac.display_actual_alt() + "*" + wpt_temp;
                try {
                    // Text longer than the tag's character capacity is not set, so the tag keeps
                    // showing its previous contents.
                    if (tag_text.length() <= datatag.getCharactersMaximum()) {
                        datatag.setText(tag_text);
                    }
                } catch (Exception e) {
                    Log.d("RADAR", "SETTEXT EXCEPTION1!");
                    float conversion_x = datatag.getX();
                    float conversion_y = datatag.getY();
                    int char_max = 55;
                    if (tag_text.length() > char_max) {
                        char_max = tag_text.length();
                    }
                    datatag_list.remove(ac.get_callsign());
                    datatag = new Text(conversion_x, conversion_y, data_font, tag_text, (char_max), getVertexBufferObjectManager());
                    datatag_list.put(ac.get_callsign(), datatag);
                }
            } else {
                String div = "=";
                if ((ac.get_climbing() || ac.get_descending()) && ac.get_vert_motion()) {
                    if ((!ac.display_actual_alt().equals(ac.display_cleared_alt()))) {
                        div = "T";
                    }
                }
                String tag_text = ac.get_callsign() + "\n" + ac.display_actual_alt() + div + ac.display_cleared_alt() + "\n" + ac.get_type_name() + " " + wpt_temp;
                try {
                    if (tag_text.length() <= datatag.getCharactersMaximum()) {
                        datatag.setText(tag_text);
                    }
                } catch (Exception e) {
                    Log.d("RADAR", "SETTEXT EXCEPTION1!");
                    float conversion_x = datatag.getX();
                    float conversion_y = datatag.getY();
                    int char_max = 55;
                    if (tag_text.length() > char_max) {
                        char_max = tag_text.length();
                    }
                    datatag_list.remove(ac.get_callsign());
                    datatag = new Text(conversion_x, conversion_y, data_font, tag_text, (char_max), getVertexBufferObjectManager());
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
            String tag_text = ac.get_callsign() + "\n" + ac.display_actual_alt() + div + ac.display_cleared_alt() + "\n" + ac.get_type_name() + " " + ac.display_gs();

            // A new touch-aware Text with a 55-character capacity is built only when the pool has
            // no spare tags. Otherwise a tag is taken from the pool.
            if (pool.get_tag_list_size() < 1) {
                datatag = new Text(x2, y2, data_font, tag_text, 55, getVertexBufferObjectManager()) {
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
                                    String tag_callsign = getText().toString();

                                    boolean cont = true;

                                    if (tag_callsign == null) {
                                        cont = false;
                                    } else if (tag_callsign.equals("")) {
                                        cont = false;
                                    }

                                    if (cont) {
                                        int newline;
                                        newline = tag_callsign.indexOf("\n");

                                        // The callsign is the tag text before the first newline.
                                        // It is used to look up the aircraft.
                                        tag_callsign = safe_substring(tag_callsign, 0, newline).trim();

                                        // Aircraft already handed to either tower ignore taps.
                                        if (dispatch.aircraft_exists(tag_callsign) && !dispatch.GetAircraft(tag_callsign).get_twr() && !dispatch.GetAircraft(tag_callsign).get_twr2()) {
                                            tap_end = dat.getTime();

                                            // A short tap selects the aircraft and opens the control HUD
                                            if (tap_end - tap_start < 200) {
                                                selected_callsign = tag_callsign;
                                                if (!dispatch.GetAircraft(tag_callsign).get_departure()) {
                                                    control_text_main.setText(selected_callsign + " TRAJECTORY");
                                                } else {
                                                    String dep_w = dispatch.GetAircraft(tag_callsign).get_dep_target().toUpperCase();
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
                                                new_hdg = dispatch.GetAircraft(tag_callsign).get_cleared_hdg();
                                                new_spd = 0;
                                                dct_select = false;
                                                transition_select = false;
                                                Aircraft selected_ac = dispatch.GetAircraft(tag_callsign);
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

                                                String hdg_temp = Integer.toString(dispatch.GetAircraft(tag_callsign).get_cleared_hdg());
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
                                                if (dispatch.GetAircraft(tag_callsign).get_dct_mode() && !dispatch.GetAircraft(tag_callsign).get_app_mode() && !dispatch.GetAircraft(tag_callsign).isApp_mode2()) {
                                                    if (dispatch.GetAircraft(tag_callsign).get_wpt().get_name().contains("THRESHOLD")) {
                                                        hdg_temp = " DCT: LOC";
                                                    } else {
                                                        String dct_name = dispatch.GetAircraft(tag_callsign).get_wpt().get_name();
                                                        if (dct_name.length() > 2) {
                                                            // Waypoint names containing a 0 show their last
                                                            // three characters with /T; a name ending in 602
                                                            // shows as "DCT 602/T". Other names show their first
                                                            // three characters.
                                                            if (!dct_name.contains("0")) {
                                                                hdg_temp = " DCT " + safe_substring(dct_name.toUpperCase(), 0, 3);
                                                                if (dispatch.GetAircraft(tag_callsign).get_cleared_transition()) {
                                                                    hdg_temp = " DCT " + safe_substring(dct_name.toUpperCase(), 0, 3) + "/T";
                                                                }
                                                            } else {
                                                                hdg_temp = " DCT " + safe_substring(dct_name.toUpperCase(), dct_name.length() - 3, dct_name.length()) + "/T";
                                                            }
                                                        }
                                                    }
                                                }
                                                if (dispatch.GetAircraft(tag_callsign).get_app_mode() || dispatch.GetAircraft(tag_callsign).isApp_mode2()) {
                                                    hdg_temp = " DCT: LOC";
                                                }

                                                if (dispatch.GetAircraft(tag_callsign).get_dct_mode() && dispatch.GetAircraft(tag_callsign).get_holding()) {
                                                    hdg_temp = " HOLD " + safe_substring(dispatch.GetAircraft(tag_callsign).get_holding_waypoint().get_name().toUpperCase(), 0, 3);
                                                }

                                                // The cleared altitude is shown in hundreds of feet
                                                // and padded once. For example, 5000 becomes "050".
                                                String altitude_temp = Integer.toString(dispatch.GetAircraft(tag_callsign).get_cleared_alt() / 100);
                                                if (altitude_temp.length() < 3) {
                                                    altitude_temp = "0" + altitude_temp;
                                                }
                                                altitude_temp = " ALT " + altitude_temp;

                                                text_temp = "PRV CLR:" + altitude_temp + hdg_temp + " SPD " + dispatch.GetAircraft(tag_callsign).get_cleared_spd();
                                                if (dispatch.GetAircraft(tag_callsign).get_app_clr() || dispatch.GetAircraft(tag_callsign).isApp_clr2()) {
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
                                                if (dispatch.GetAircraft(tag_callsign).get_accepted()) {
                                                    acc_button.setAlpha(0.5f);
                                                }
                                                trk_button.setAlpha(0.5f);
                                                dct_button.setAlpha(0.5f);
                                                twr_button.setAlpha(0.5f);

                                                controls.clearTouchAreas();

                                                // The approach button is offered only to an accepted
                                                // arrival that is not yet in either approach mode
                                                // and passes both validity checks.
                                                if (!dispatch.GetAircraft(tag_callsign).get_app_mode() && !dispatch.GetAircraft(tag_callsign).isApp_mode2() && dispatch.GetAircraft(tag_callsign).get_accepted() && app_clr_valid(dispatch.GetAircraft(tag_callsign)) && (app_valid(dispatch.GetAircraft(tag_callsign), false) || app_valid(dispatch.GetAircraft(tag_callsign), true)) && !dispatch.GetAircraft(tag_callsign).get_departure()) {
                                                    controls.registerTouchArea(app_button);
                                                    app_button.setAlpha(1);
                                                } else {
                                                    app_button.setAlpha(0.5f);
                                                }

                                                // Once cleared for either approach, the approach
                                                // button stays available regardless of the
                                                // conditions above.
                                                if (dispatch.GetAircraft(tag_callsign).get_app_clr() || dispatch.GetAircraft(tag_callsign).isApp_clr2()) {
                                                    controls.registerTouchArea(app_button);
                                                    app_button.setAlpha(1);
                                                }

                                                // Tower handoff is offered inside 9 nm of the
                                                // threshold for the runway whose approach the
                                                // aircraft is flying and is cleared for.
                                                if (dispatch.GetAircraft(tag_callsign).get_app_mode() && distance_thr_nm(dispatch.GetAircraft(tag_callsign)) < 9 && (dispatch.GetAircraft(tag_callsign).get_app_clr()) && (!dispatch.GetAircraft(tag_callsign).get_departure())) {
                                                    twr_button.setAlpha(1);
                                                    controls.registerTouchArea(twr_button);
                                                }

                                                if (dispatch.GetAircraft(tag_callsign).isApp_mode2() && distance_thr2_nm(dispatch.GetAircraft(tag_callsign)) < 9 && (dispatch.GetAircraft(tag_callsign).isApp_clr2()) && (!dispatch.GetAircraft(tag_callsign).get_departure())) {
                                                    twr_button.setAlpha(1);
                                                    controls.registerTouchArea(twr_button);
                                                }

                                                // An unaccepted aircraft can only be accepted. An
                                                // accepted one always gets ALT and TRK, gets HDG and
                                                // DCT unless in a weather conflict, and gets SPD
                                                // unless holding.
                                                if (!dispatch.GetAircraft(tag_callsign).get_accepted()) {
                                                    controls.registerTouchArea(acc_button);
                                                    acc_button.setAlpha(1);
                                                    activate_transmit(false);
                                                } else {
                                                    controls.registerTouchArea(alt_button);
                                                    controls.registerTouchArea(trk_button);

                                                    if (!dispatch.GetAircraft(tag_callsign).get_wx_conflict()) {
                                                        hdg_button.setAlpha(1);
                                                        dct_button.setAlpha(1);
                                                        controls.registerTouchArea(hdg_button);
                                                        controls.registerTouchArea(dct_button);
                                                    }
                                                    if (!dispatch.GetAircraft(tag_callsign).get_holding()) {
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
                                            String tag_callsign = this.getText().toString();
                                            boolean cont = true;
                                            if (tag_callsign == null) {
                                                cont = false;
                                            } else if (tag_callsign.equals("")) {
                                                cont = false;
                                            }
                                            if (cont) {
                                                if (tag_callsign != null) {
                                                    int newline = tag_callsign.indexOf("\n");
                                                    tag_callsign = safe_substring(tag_callsign, 0, newline);
                                                } else {
                                                    error_message("Error Code 2");
                                                }
                                                if (datatag_list.containsKey(tag_callsign)) {
                                                    if (!datatag_list.isEmpty()) {
                                                        if (dispatch.aircraft_exists(tag_callsign)) {
                                                            dispatch.GetAircraft(tag_callsign).setTag_x(getX());
                                                            dispatch.GetAircraft(tag_callsign).setTag_y(getY());

                                                            float x = datatag_list.get(tag_callsign).getX() + datatag_list.get(tag_callsign).getWidth() / 2;
                                                            float y = datatag_list.get(tag_callsign).getY() + datatag_list.get(tag_callsign).getHeight() / 2;

                                                            float tar_x = dispatch.GetAircraft(tag_callsign).get_x();
                                                            float tar_y = dispatch.GetAircraft(tag_callsign).get_y();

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

                                                            if (dispatch.aircraft_exists((tag_callsign))) {
                                                                // Storing the coordinates on the aircraft lets the
                                                                // next drawAircraft call read them back through
                                                                // get_line_x1..y2, so the leader line stays where
                                                                // the drag left it.
                                                                dispatch.GetAircraft(tag_callsign).set_line_coord(x1, y1, x2, y2);
                                                            }

                                                            if (datatag_line_list.containsKey(tag_callsign)) {
                                                                datatag_line_list.get(tag_callsign).setPosition(x1, y1, x2, y2);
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
                datatag = pool.get_tag(x2, y2, data_font, tag_text, getVertexBufferObjectManager());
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
                tag_text = ac.get_callsign() + "\n" + div + ac.display_actual_alt() + "*" + ac.display_gs();
            }

            datatag.setText(tag_text);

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

        if (!main_scene.getTouchAreas().contains(datatag)) main_scene.registerTouchArea(datatag);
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
        float x2,y2, p_trk, trk, dash_trk;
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
            diff  = trk - tan;
        else
            diff  = tan - trk;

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

        dash_trk = (360 - trk);
        limit = 10;

        // Per-airport adjustments keyed on a substring of the environment name: a rotation of the
        // dash line and a longer dash count.
        if (env.get_name().contains("INNSBRUCK")){
            dash_trk -= 5.34f;
            limit = 14;
        }

        if (env.get_name().contains("MUNI")){
            limit = 13;
        }

        cos = Math.cos(Math.toRadians(dash_trk));
        sin = Math.sin(Math.toRadians(dash_trk));

        x_length = (float) (ext_length * cos);
        y_length = (float) (ext_length * sin);

        x_offset = Math.round(x_length);
        y_offset = Math.round(y_length);

        // Dashes run from the runway start away from the threshold. The start steps back one unit,
        // each dash is one unit long, and both ends then step two units, giving alternating dash
        // and gap, limit times. With dir 90, dash_trk is 0 and the dashes run toward -x.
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
            env_line_list.add(l2);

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

            dash_trk = (360 - trk);
            limit = 10;

            if (env.get_name().contains("MUNI")){
                limit = 13;
            }

            cos = Math.cos(Math.toRadians(dash_trk));
            sin = Math.sin(Math.toRadians(dash_trk));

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

            dir = env.get_runway2().get_app_track();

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
                    WeatherFragment fragment = cell.get_fragments().get(j);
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
                    WeatherFragment fragment = cell.get_fragments().get(j);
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

	// ====================================================
	// INNER CLASS
	// ====================================================

	// Turns pending instructions into readback text and audio, and shows
	// system and end messages.
	static class MessageHandler extends Handler {

		/**
		 * A weak reference lets the activity be collected while messages are still queued. After
		 * that, get() returns null and the message is dropped.
		 */
		private final WeakReference<RadarContactMain> outer;

		@Override
		public void handleMessage(Message msg) {

			RadarContactMain main_ref = outer.get();
			// activity that owns this handler
			if (main_ref == null) return;

			// Zero or negative codes mean "read back the next pending instruction". An empty list
			// makes this a no-op.
			if (msg.what < 1) {

				// Instructions are handled first in, first out. Index 0 is always the oldest
				// pending instruction.
				if (!main_ref.instruction_list.isEmpty()) {
					// if there's still a non-acknowledged instruction

					String readback = "";
					String audio_readback = "";
					Instruction instr = main_ref.instruction_list.get(0);
					// get the head of the list
					String language = instr.get_language();
					String callsign_suffix = instr.get_callsign_suffix();
					// indexOf returns -1 when the callsign does not contain the suffix. That value
					// is passed to safe_substring unchanged.
					int pos = instr.get_callsign().indexOf(callsign_suffix);
					String callsign_prefix = "ERROR";

					try {
						// If the substring throws, the prefix stays "ERROR" and is still spoken.
						// It is lowercased so the spelling substitutions below, which are all
						// lowercase, can match.
						callsign_prefix = main_ref.safe_substring(instr.get_callsign(), 0, pos)
								.toLowerCase();

					} catch (StringIndexOutOfBoundsException e) {
					} // save callsign prefix
					
					// The prefix is trimmed before the substitutions and again after them, because
					// some replacements add a leading space. For example, "qantas" becomes "
					// quantas", and the second trim removes that space.
					callsign_prefix = callsign_prefix.trim();
					
					// Language is matched by substring on the language string. The same contains
					// tests, sometimes with "eng" instead of "engl", repeat in every later block,
					// so only the block whose key matches runs its substitutions.
					if (language.contains("engl") || language.contains("uk") || language.contains("us")) {
						// if ENGLISH is the current language...
						
						if(callsign_prefix.contains("alital")) callsign_prefix = callsign_prefix.replace("alitalia", "alytallya");
						if(callsign_prefix.contains("luftha")) callsign_prefix = callsign_prefix.replace("hansa", "hunsah");
						if(callsign_prefix.contains("inters")) callsign_prefix = callsign_prefix.replace("sky", " sky");
						if(callsign_prefix.contains("qant")) callsign_prefix = callsign_prefix.replace("qa", " qua");
						
					} else {
						// ...or all other languages
						
						if (callsign_prefix.contains("air berlin")) callsign_prefix = callsign_prefix.replace("air", "ehr");
						if (callsign_prefix.contains("malev")) callsign_prefix = callsign_prefix.replace("mal", "mal");
						if (callsign_prefix.contains("intersky")) callsign_prefix = callsign_prefix.replace("sky", "skei");
						if (callsign_prefix.contains("qantas")) callsign_prefix = callsign_prefix.replace("qantas", "quantas");
						if (callsign_prefix.contains("austrian")) callsign_prefix = callsign_prefix.replace("austrian", "ostrijen");	
						if (callsign_prefix.contains("egypt")) callsign_prefix = callsign_prefix.replace("egypt", "eegypt");
					}
					
					callsign_prefix = callsign_prefix.trim();

					// This spoken callsign is built once and reused by every phrase below,
					// including those that replace the whole readback.
					String audio_callsign = callsign_prefix
							+ " "
							+ main_ref.sound_effects.build_callsign_suffix( //add callsign suffix
									instr.get_language(),
									callsign_suffix.toLowerCase());

					// A negative altitude means no altitude was given. Heading and speed below use
					// the same convention.
					if (instr.get_alt() >= 0) {
						String alt = Integer.toString(instr.get_alt()); // store
																		// the
																		// altitude
																		// restriction
																		// in a
																		// string
						int ac_alt = instr.get_alt(); //ac_alt is pre-processing and used for TTS
						
						boolean level = false; 
						// whether the altitude is read as a flight level

						if (instr.get_alt() < 19000) { //below 19'000, aircraft is ordered to climb/descend
							
							if (instr.get_alt() > 5000) { //above 5000 ft, give FL restriction
								// Integer division drops the hundreds, so 12000 becomes "FL120"
								// and 12550 becomes "FL125". Exactly 5000 is not above 5000, so it
								// is read as "5000 FEET".
								alt = "FL" + instr.get_alt() / 100;
								level = true;
							} else { //if below 5000 ft, give altitude in feet
								alt += " FEET";
							}

							if (instr.get_climb()) {
								readback += "CLIMBING " + alt + ", ";
								audio_readback += main_ref.sound_effects.get_alt(
												language, ac_alt, level, true,
												false, instr.get_rate());
							} else {
								readback += "DESCENDING " + alt + ", ";
								audio_readback += " " + main_ref.sound_effects.get_alt(
												language, ac_alt, level, false,
												false, instr.get_rate());
								// build readback string
							}

							// The rate goes into the text here. In the audio it is passed to
							// get_alt instead.
							if (instr.get_rate() > 0) {
								readback += "RATE "
										+ Integer.toString(instr.get_rate())
										+ " FPM, ";
							}
						} else { 
							//otherwise level flight is ordered 
							level = false;
							// Example: a stored 200000 gives 10000 and is read as "FL100", while
							// 60000 gives 3000 and is read as "3000 FEET". Because this branch
							// needs a stored value of at least 19000, a maintained altitude below
							// 950 ft cannot be expressed; it would fall into the climb/descend
							// branch.
							int alt_temp = instr.get_alt() / 20; //level-flight altitudes are stored multiplied by 20

							if (alt_temp > 5000) {
								alt = "FL" + alt_temp / 100;
								level = true;
							} else {
								alt = alt_temp + " FEET";
							}

							readback += "MAINTAINING " + alt + ", ";
							audio_readback += " " + main_ref.sound_effects.get_alt(
											language, alt_temp, level, false,
											true, 0);
						}

					}

					if (instr.get_hdg() >= 0) {
						// Headings up to 360 are turn instructions. Larger values are maintained
						// headings; for example, a stored 90000 is read as "090", and 360000 is
						// read as "360".
						if (instr.get_hdg() > 360) {
							String hdg = Integer.toString(instr.get_hdg() / 1000); 
							//maintained heading is stored multiplied by 1000

							if (hdg.length() < 3) {
								hdg = "0" + hdg;
							}

							if (hdg.length() < 3) {
								hdg = "0" + hdg;
								//add zero to beginning
							}

							// Headings 0 and 360 point the same way, and the readback always uses
							// 360.
							if (hdg.equalsIgnoreCase("000")) {
								hdg = "360";
								//set all zeros to 360
							}

							readback += "MAINTAINING HEADING " + hdg + ", ";
							audio_readback += " " + main_ref.sound_effects.get_hdg(
							language, instr.get_hdg() / 1000, true, 2); 
						} else { 
							String hdg = Integer.toString(instr.get_hdg());
							
							if (hdg.length() < 3) {
								hdg = "0" + hdg;
							}

							if (hdg.length() < 3) {
								hdg = "0" + hdg;
							}

							if (hdg.equalsIgnoreCase("000")) {
								hdg = "360";
							}

							// A turn_dir_setting above zero means no turn direction is read.
							// Otherwise a turn_assignment of 0 reads as left, and any other value
							// reads as right.
							if (main_ref.turn_dir_setting > 0) {
								readback += "HEADING " + hdg + ", ";
							} else if (main_ref.turn_assignment == 0) {
								readback += "LEFT HEADING " + hdg + ", ";
							} else {
								readback += "RIGHT HEADING " + hdg + ", ";
							}

							// A value of 2 tells get_hdg that no direction is given. It is
							// replaced by turn_assignment only when turn direction reading is on,
							// matching the text readback above.
							int turn_dir = 2;

							if (main_ref.turn_dir_setting < 1) {
								turn_dir = main_ref.turn_assignment;
							}

							audio_readback += " "
									+ main_ref.sound_effects
											.get_hdg(language, instr.get_hdg(),
													false, turn_dir);
						}

					}

					if (instr.get_dct()) {
						
						readback += "DIRECT " + instr.get_wpt().toUpperCase().trim()
								+ ", ";
						
						if (instr.get_cleared_trans() && !instr.get_dct_trans_wpt()) {
							readback += "CLEARED " + instr.get_wpt().toUpperCase()
									+ " TRANSITION, ";
						} //if it is cleared for transition, let them know
						
						// The waypoint is lowercased so the lowercase contains tests below can
						// match. The text readback keeps the uppercase form.
						String wpt = instr.get_wpt().toLowerCase();

						// Each matching substitution replaces the whole waypoint name, not just
						// the matched part.
						if (language.contains("ger")) {
							
							if (wpt.contains("baldy")) wpt = "boldy";
							if (wpt.contains("eagle")) wpt = "igel";
							if (wpt.contains("evans")) wpt = "ewens";
							if (wpt.contains("lions")) wpt = "laiens";
							if (wpt.contains("kidli")) wpt = "kidly";
													
							if (instr.get_dct_trans_wpt()) {
								// Only the last character of the waypoint name is used. For
								// example, a name ending in "3" is read as "six zero three", or
								// "four zero three" in an environment whose name contains "MUNI".
								// The name is cleared before parsing, so if the last character is
								// not a digit, no waypoint name is spoken.
								String number = main_ref.safe_substring(wpt, wpt.length() - 1, wpt.length()); 
								//get the last digit of the waypoint designation
								wpt = "";
								
								try {
									int number_i = Integer.parseInt(number); //parse to int

									int prefix = 6;
									
									if(main_ref.env.get_name().contains("MUNI")) prefix = 4;
									
									wpt = "wehpoint "
											+ main_ref.sound_effects.get_single_number(language, prefix)
											+ " "
											+ main_ref.sound_effects.get_single_number(language, 0)
											+ " "
											+ main_ref.sound_effects.get_single_number(
													language, number_i);

									// transition waypoints are read as
									// "waypoint six/four zero <last digit>"
								} catch (NumberFormatException e) {
								}

							}
							
							if (instr.get_cleared_trans() && !instr.get_dct_trans_wpt()) {
								wpt += ", klierd " + wpt + " trensischn";
								// also let them know if it is cleared for
								// transition if also DIRECT TO a waypoint
							}

							// phonetic letter dictionary
							if (wpt.contains("rtt")) wpt = "romeo tengo tengo";
							if (wpt.contains("kti")) wpt = "kilo tengo india";

							audio_readback += " direct " + wpt;
						}

						if (language.contains("fre")) {
							if (wpt.contains("baldy")) wpt = "baldy";
							if (wpt.contains("eagle")) wpt = "ighel";
							if (wpt.contains("evans")) wpt = "evinse";
							if (wpt.contains("lions")) wpt = "laillons";

							if (instr.get_dct_trans_wpt()) {
								String number = main_ref.safe_substring(wpt,
										wpt.length() - 1, wpt.length());
								wpt = "";

								try {
									int number_i = Integer.parseInt(number);
									int prefix = 6;
									
									if(main_ref.env.get_name().contains("MUNI")) prefix = 4;
									
									wpt = "vehpoillente "
											+ main_ref.sound_effects.get_single_number(language,
													prefix)
											+ " "
											+ main_ref.sound_effects.get_single_number(language,
													0)
											+ " "
											+ main_ref.sound_effects
													.get_single_number(language,
															number_i);

								} catch (NumberFormatException e) {
								}
							}
							if (instr.get_cleared_trans() && !instr.get_dct_trans_wpt()) {
								wpt += ", clierd " + wpt + " trensijon";
							}
							if (wpt.contains("rtt")) wpt = "romeo tango tango";
							if (wpt.contains("kti")) wpt = "kilo tango india";

							audio_readback += " direct " + wpt;
						}

						if (language.contains("ita")) {
							if (wpt.contains("baldy")) wpt = "boldi";
							if (wpt.contains("eagle")) wpt = "ighel";
							if (wpt.contains("evans")) wpt = "evens";
							if (wpt.contains("lions")) wpt = "leions";

							if (instr.get_dct_trans_wpt()) {
								String number = main_ref.safe_substring(wpt,
										wpt.length() - 1, wpt.length());
								wpt = "";

								try {
									int number_i = Integer.parseInt(number);
									int prefix = 6;
									
									if(main_ref.env.get_name().contains("MUNI")) prefix = 4;
									
									wpt = "vepoint  "
											+ main_ref.sound_effects.get_single_number(language,
													prefix)
											+ " "
											+ main_ref.sound_effects.get_single_number(language,
													0)
											+ " "
											+ main_ref.sound_effects
													.get_single_number(language,
															number_i);

								} catch (NumberFormatException e) {
								}
							}
							if(instr.get_cleared_trans() && !instr.get_dct_trans_wpt()) { 
								wpt += ", clierd " + wpt + " trensiscion";
							}
							if (wpt.contains("rtt")) wpt = "romeo tengo tengo";
							if (wpt.contains("kti")) wpt = "kilo tengo india";

							audio_readback += " direct " + wpt;
						}

						if (language.contains("eng") || language.contains("us")
								|| language.contains("uk")) {
							if (instr.get_dct_trans_wpt()) {
								String number = main_ref.safe_substring(wpt,
										wpt.length() - 1, wpt.length());
								wpt = "";

								try {
									int number_i = Integer.parseInt(number);
									int prefix = 6;
									
									if(main_ref.env.get_name().contains("MUNI")) prefix = 4;
									
									wpt = "waypoint  "
											+ main_ref.sound_effects.get_single_number(language,
													prefix)
											+ " "
											+ main_ref.sound_effects.get_single_number(language,
													0)
											+ " "
											+ main_ref.sound_effects
													.get_single_number(language,
															number_i);

								} catch (NumberFormatException e) {
								}
							}
							if (instr.get_cleared_trans() && !instr.get_dct_trans_wpt()) {
								wpt += ", cleared " + wpt + " transition";
							}
							if (wpt.contains("rtt")) wpt = "romeo tango tango";
							if (wpt.contains("kti")) wpt = "kilo tango india";
							if (wpt.contains("olasi")) wpt = "olasy";

							audio_readback += " direct " + wpt;
						}

					}

					if (instr.get_spd() >= 0) {
						
						// Speeds under 280 are stored as knots. From 280 up, the value is divided
						// by 10, so a stored 2500 is read as 250 knots. The integer division drops
						// the last digit.
						if (instr.get_spd() < 280) {
							readback += "SPEED " + instr.get_spd() + " KNOTS"
									+ ", ";
							audio_readback += " "
									+ main_ref.sound_effects.get_spd(language,
											instr.get_spd());
						} else {
							readback += "SPEED " + (instr.get_spd() / 10)
									+ " KNOTS" + ", ";
							// values of 280 and above are stored multiplied by 10
							audio_readback += " "
									+ main_ref.sound_effects.get_spd(language,
											instr.get_spd() / 10);
						}
					}

					// get_app selects the first runway and get_app2 the second. If both are set,
					// the second runway is used.
					if (instr.get_app() || instr.get_app2()) {
						
						String rw = main_ref.env.get_runway().get_desig()
								.toUpperCase();
						// get runway designation

						if (instr.get_app2())
							rw = main_ref.env.get_runway2().get_desig()
									.toUpperCase();
						// if, however, the plane is assigned to the OTHER
						// runway, use the OTHER runway

						if (main_ref.env.get_name().contains("INNSBRUCK")) {
							// The INNSBRUCK environment uses a localizer DME east approach instead
							// of ILS in both text and audio.
							readback += "CLEARED LOCALIZER DME EAST APPROACH RUNWAY "
									+ rw + ", ";
						} else readback += "CLEARED ILS APPROACH RUNWAY " + rw
								+ ", ";

						String approach_type;
						
						if (language.contains("ger")) {
							
							approach_type = "clierd ei el es epprotsch ranwä ";
							if (main_ref.env.get_name().contains("INNSBRUCK"))  approach_type = "clierd lokaleiser die emm ieh iehst epprotsch ranwä ";
							//if INNSBRUCK, say localizer east approach instead of ILS approach

							if (rw.length() == 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw,
																		0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
								// two-character designator: read both digits
							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
								// designator with a side suffix (e.g. 17L):
								// read both digits, then the side

								if (rw.charAt(2) == 'R') {
									audio_readback += " reit";
								} else audio_readback += " left";
							}
						}
						if (language.contains("fre")) {
							
							approach_type = "cliered ai el ess epproche ranwey ";
							if (main_ref.env.get_name().contains("INNSBRUCK"))  approach_type = "cliered localeysere di emme ie iest epproche ranwey ";

							if (rw.length() == 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw, 0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw, 1, 2)));

							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
								if (rw.charAt(2) == 'R') audio_readback += " rait";
								else audio_readback += " left";
							}
						}
						if (language.contains("ita")) {
							
							approach_type = "clierd ai el ess epprocce ranwey ";
							if (main_ref.env.get_name().contains("INNSBRUCK"))  approach_type = "clierd localaiser di em ie ihst epprocce ranwey ";

							if (rw.length() == 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw, 0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw, 1, 2)));

							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
								if (rw.charAt(2) == 'R') audio_readback += " rait";
								else audio_readback += " left";
							}
						}
						if (language.contains("eng") || language.contains("us")
								|| language.contains("uk")) {
							approach_type = "cleared I L S approach runway ";
							if (main_ref.env.get_name().contains("INNSBRUCK"))  approach_type = "cleared localizer D M E east approach runway ";

							if (rw.length() == 2) {
								// The English audio reads the designator characters directly, so
								// no parsing is needed. For example, "17L" is read as "1 7 left".
								audio_readback += " " + approach_type
										+ rw.charAt(0) + " " + rw.charAt(1);
							}

							if (rw.length() > 2) {
								audio_readback += " " + approach_type
										+ rw.charAt(0) + " " + rw.charAt(1);
								if (rw.charAt(2) == 'R') {
									audio_readback += " right";
								} else audio_readback += " left";
							}
						}

					}
					
					if (instr.get_app_canceled()) {
						readback += "CANCEL APPROACH CLEARANCE, ";
						
						if(language.contains("ger")) audio_readback += "kensel epprotsch clierens, ";
						if(language.contains("fre")) audio_readback += "kensel epproche clierennse, ";
						if(language.contains("ita")) audio_readback += "kensel epprocce clierens, ";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback += "cancel approach clearance, ";
						
					}

					if (instr.get_twr()) {
						// Each tower handoff has its own fixed frequency: twr uses 118.1 and twr2
						// uses 126.8.
						readback += "TOWER 118.1 BYE" + ", ";
						
						if(language.contains("ger")) audio_readback += "tauer won won eht desimel won, wiederhoern, ";
						if(language.contains("fre")) audio_readback += "tauer won won eit desimel won, au revoir,  ";
						if(language.contains("ita")) audio_readback += "tauer won won eit desimel won, ciao, ";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback += "tower one one eight decimal one, bye, ";
					}
					
					if (instr.get_twr2()) {
						readback += "TOWER 126.8 BYE" + ", ";
						
						if(language.contains("ger")) audio_readback += "tauer won tuh six desimel eht, wiederhoern, ";
						if(language.contains("fre")) audio_readback += "tauer won dou six desimel eit, au revoir,  ";
						if(language.contains("ita")) audio_readback += "tauer won tu six desimel eit, ciao, ";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback += "tower one two six decimal eight, bye, ";
					}					
	
					// From here on, several cases assign readback and audio_readback instead of
					// appending, so they discard whatever the earlier altitude, heading, direct,
					// speed and approach parts built. When more than one of these flags is set,
					// the last one in the method wins: hold, then weather clear, avoid, ILS
					// established, initial contact, the unable replies, emergency and missed
					// approach.
					if (instr.get_missed_app()) {
						String env_name = main_ref.env.get_name().toLowerCase();
						String audio_env_name = env_name;

						if ((language.contains("eng") || language.contains(("uk")) || language.contains("us")) && env_name.contains("innsbruck"))  audio_env_name = "innsbrook";
						if ((language.contains("eng") || language.contains(("uk")) || language.contains("us")) && env_name.contains("nice")) audio_env_name = "neece";
						
						
						// The text uses the environment name as stored, uppercased. Only the
						// English audio uses the respelled name from audio_env_name.
						readback = env_name.toUpperCase() + " APPROACH, "
								+ instr.get_callsign() + ", HELLO AGAIN, MISSED APPROACH";

						// An aircraft type above 1 adds "HEAVY" after the callsign.
						if (instr.get_type() > 1)
							readback = env_name.toUpperCase()
									+ " APPROACH, " + instr.get_callsign()
									+ " HEAVY, HELLO AGAIN, MISSED APPROACH";

						audio_readback = audio_env_name + " approach, "
								+ audio_callsign + ", hello again, missed approach";

						if (instr.get_type() > 1)
							audio_readback = audio_env_name
									+ " approach, " + audio_callsign
									+ " heavy, hello again, missed approach";
						
						// The non-English blocks respell env_name itself. This happens after the
						// text readback is built, so the text is unaffected.
						if(language.contains("fre")) {
							if (env_name.contains("mountain")) env_name = "maunteenviue";
							if (env_name.contains("ragged")) env_name = "reghed pique";
							if (env_name.contains("whiteha")) env_name = "weitheeven";
							if (env_name.contains("montre")) env_name = "montréal";
							if (env_name.contains("nice")) env_name = "nisse";
							
							audio_readback = env_name + " epproche, " + audio_callsign + ", bonjour, mise d'epproche!";

							if(instr.get_type() > 1) audio_readback = env_name + " epproche, " + audio_callsign + " hevy, bonjour, mise d'epproche";
						}
						
						if(language.contains("ita")) {
							if (env_name.contains("mountain")) env_name = "mauntenwiu";
							if (env_name.contains("ragged")) env_name = "reghed pihk";
							if (env_name.contains("whiteha")) env_name = "waitheven";
							if (env_name.contains("innsbru")) env_name = "insbruk";
							if (env_name.contains("nice")) env_name = "nis";
							
							audio_readback = env_name + " epprocce, " + audio_callsign + ", buongiorno, mist approcce";
							if(instr.get_type() > 1) audio_readback = env_name + " epprocce, " + audio_callsign + " hehvi, buongiorno, mist approcce";
						}
						
						if(language.contains("ger")) {
							if (env_name.contains("mountain")) env_name = "mauntenwiju";
							if (env_name.contains("ragged")) env_name = "reggd piek";
							if (env_name.contains("whiteha")) env_name = "weitheven";
							if (env_name.contains("nice")) env_name = "niehs";
							
							audio_readback = env_name + " epprohtsch, " + audio_callsign + ", hallo, mist epprohtsch";
							if(instr.get_type() > 1) audio_readback = env_name + " epprohtsch, " + audio_callsign + " hehvi, hallo, mist epprohtsch";
						}
					}
	
					if (instr.get_emrg()) { //build if plane is declaring emergency
						
						readback = instr.get_callsign()
								+ ", MAYDAY MAYDAY MAYDAY, ";

						Random rand = new Random();
						// A single random pick drives both the text and the English audio, so they
						// name the same emergency. A new Random is made for every message, so
						// repeats are possible.
						int emrg_type = rand.nextInt(3);

						switch (emrg_type) {
						case 0:
							readback += "ENGINE FIRE,";
							break;
						case 1:
							readback += "FIRE IN THE CABIN,";
							break;
						case 2:
							readback += "DECLARING FUEL EMERGENCY,";
							break;
						}

						// Integer division turns the stored time into whole minutes, dropping the
						// remainder; for example, 450 is read as 7.
						readback += " WE NEED TO LAND WITHIN "
								+ instr.get_emrg_time() / 60 + " MINUTES!";

						// The English wording is the default. Each language block below replaces
						// the whole string, using the same emrg_type.
						audio_readback = audio_callsign + ", " + "mayday mayday mayday, "; 

						switch (emrg_type) {
						case 0:
							audio_readback += "ENGINE FIRE,";
							break;
						case 1:
							audio_readback += "FIRE IN THE CABIN,";
							break;
						case 2:
							audio_readback += "DECLARING FUEL EMERGENCY,";
							break;
						}

						audio_readback += " we need to land within "
								+ instr.get_emrg_time() / 60 + " minutes!";
						
						if(language.contains("fre")) {
							audio_readback = audio_callsign + ", " + "maidez maidez maidez, ";

							switch(emrg_type) {
							case 0:
								audio_readback += "engine faierre,";
								break;
							case 1:
								audio_readback += "faierre in se kebine,";
								break;
							case 2:
								audio_readback += "diclering fuel imergency,";
								break;
							}

							audio_readback += " wi nid tu lend wisin " + main_ref.sound_effects.get_dual_number(language, instr.get_emrg_time() / 60) + " minites!";
						}
						
						if(language.contains("ita")) {
							audio_readback = audio_callsign + ", " + "meidei meidei meidei, ";

							switch(emrg_type) {
							case 0:
								audio_readback += "Enccine faier,";
								break;
							case 1:
								audio_readback += "faier in se kebin,";
								break;
							case 2:
								audio_readback += "diclering fuel imergenzy,";
								break;
							}

							audio_readback += " wi nid tuh lend wisin " + main_ref.sound_effects.get_dual_number(language, instr.get_emrg_time() / 60) + " minits!";
							
						}
						
						if(language.contains("ger")) {
							audio_readback = audio_callsign + ", " + "medeh medeh medeh, ";

							switch(emrg_type) {
							case 0:
								audio_readback += "enschin feier,";
								break;
							case 1:
								audio_readback += "feier in de kebin,";
								break;
							case 2:
								audio_readback += "diklering fjuel imoertschensi,";
								break;
							}

							audio_readback += " wie nied tu lend wisin " + main_ref.sound_effects.get_dual_number(language, instr.get_emrg_time() / 60) + " minits!";
							
						}
					}
	
					// Only plain instructions get the callsign appended. Initial contact,
					// emergency and missed approach already include it. Each earlier phrase ends
					// in ", ", which gives readbacks such as "CLIMBING FL120, SPEED 250 KNOTS,
					// <callsign>".
					if (!instr.get_acc() && !instr.get_emrg() && !instr.get_missed_app()) {
						readback += instr.get_callsign();
						audio_readback += ", " + audio_callsign;
					}

					if (instr.get_clb_unable()) {
						readback = instr.get_callsign()
								+ ", UNABLE RATE DUE TO PERFORMANCE";

						if(language.contains("ger")) audio_readback = audio_callsign + ", anebl reht du tu pörformens ";
						if(language.contains("fre")) audio_readback = audio_callsign + ", anebel reiilt du tu performence  ";
						if(language.contains("ita")) audio_readback = audio_callsign + ", anebel reth du du performenz";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", unable rate due to performance";
					}

					if (instr.get_desc_unable()) {
						readback = instr.get_callsign()
								+ ", UNABLE RATE DUE TO ASSIGNED SPEED";
						
						if(language.contains("ger")) audio_readback = audio_callsign + ", anebl reht du tu spiet ";
						if(language.contains("fre")) audio_readback = audio_callsign + ", anebel reiilt du tu spied  ";
						if(language.contains("ita")) audio_readback = audio_callsign + ", anebel reth du du spid";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", unable rate due to assigned speed";
					}

					if (instr.get_speed_unable()) {
						readback = instr.get_callsign()
								+ ", UNABLE SPEED DUE TO ASSIGNED RATE";
						
						if(language.contains("ger")) audio_readback = audio_callsign + ", anebl spieht du tu reht ";
						if(language.contains("fre")) audio_readback = audio_callsign + ", anebel spied du tu reiilt  ";
						if(language.contains("ita")) audio_readback = audio_callsign + ", anebel spid du du reth";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", unable speed due to assigned rate";
					}

					if (instr.get_hdg_unable()) {
						// When get_dct_unable is set, the waypoint named by get_dct_unable_wpt is
						// refused instead of the heading. The audio says only "waypoint" and does
						// not name it.
						if (!instr.get_dct_unable()) {
							readback = instr.get_callsign()
									+ ", UNABLE HEADING DUE TO WEATHER";
							
							if(language.contains("ger")) audio_readback = audio_callsign + ", anebl heding dju tu wedder ";
							if(language.contains("fre")) audio_readback = audio_callsign + ", anebel heding diu tu wedder  ";
							if(language.contains("ita")) audio_readback = audio_callsign + ", anebel heding dju du wedder";
							if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", unable heading due to weather";
						} else {
							readback = instr.get_callsign() + ", UNABLE "
									+ instr.get_dct_unable_wpt()
									+ " DUE TO WEATHER";
							
							if(language.contains("ger")) audio_readback = audio_callsign + ", anebl wehpoint dju tu wedder ";
							if(language.contains("fre")) audio_readback = audio_callsign + ", anebel vehpoillente diu tu wedder  ";
							if(language.contains("ita")) audio_readback = audio_callsign + ", anebel vepoint dju du wedder";
							if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", unable waypoint due to weather";
							
						}
					}
					
					if (instr.get_acc()) { //initial contact
						

						String env_name = main_ref.env.get_name().toLowerCase();
						String audio_env_name = env_name;
						
						if ((language.contains("eng") || language.contains(("uk")) || language.contains("us")) && env_name.contains("innsbruck")) audio_env_name = "innsbrook";
						if ((language.contains("eng") || language.contains(("uk")) || language.contains("us")) && env_name.contains("nice")) audio_env_name = "neece";
						
						
						readback = env_name.toUpperCase() + " APPROACH, "
								+ instr.get_callsign() + ", HELLO!";

						if (instr.get_type() > 1)
							readback = env_name.toUpperCase()
									+ " APPROACH, " + instr.get_callsign()
									+ " HEAVY, HELLO!";

						audio_readback = audio_env_name + " approach, "
								+ audio_callsign + ", hello!";

						if (instr.get_type() > 1)
							audio_readback = audio_env_name
									+ " approach, " + audio_callsign
									+ " heavy, hello!";

						if(language.contains("fre")) {
							if (env_name.contains("mountain")) env_name = "maunteenviue";
							if (env_name.contains("ragged")) env_name = "reghed pique";
							if (env_name.contains("whiteha")) env_name = "weitheeven";
							if (env_name.contains("montre")) env_name = "montréal";
							if (env_name.contains("nice")) env_name = "nisse";
							
							audio_readback = env_name + " epproche, " + audio_callsign + ", bonjour!";

							if(instr.get_type() > 1) audio_readback = env_name + " epproche, " + audio_callsign + " hevy, bonjour!";
						}
						
						if(language.contains("ita")) {
							if (env_name.contains("mountain")) env_name = "mauntenwiu";
							if (env_name.contains("ragged")) env_name = "reghed pihk";
							if (env_name.contains("whiteha")) env_name = "waitheven";
							if (env_name.contains("innsbru")) env_name = "insbruk";
							if (env_name.contains("nice")) env_name = "nis";
							
							audio_readback = env_name + " eproge, " + audio_callsign + ", buongiorno!";
							if(instr.get_type() > 1) audio_readback = env_name + " eproge, " + audio_callsign + " hehvi, buongiorno!";
						}
						
						if(language.contains("ger")) {
							if (env_name.contains("mountain")) env_name = "mauntenwiju";
							if (env_name.contains("ragged")) env_name = "reggd piek";
							if (env_name.contains("whiteha")) env_name = "weitheven";
							if (env_name.contains("nice")) env_name = "niehs";
							
							audio_readback = env_name + " epprohtsch, " + audio_callsign + ", hallo!";
							if(instr.get_type() > 1) audio_readback = env_name + " epprohtsch, " + audio_callsign + " hehvi, hallo!";
						}
					}

					// This readback replaces the text entirely, but the audio is appended. Any
					// spoken parts built earlier are therefore kept ahead of the established call.
					if (instr.get_ils_established()
							|| instr.get_ils_established2()) { 
						
						String rw = main_ref.env.get_runway().get_desig().toUpperCase();

						if (instr.get_ils_established2())
							rw = main_ref.env.get_runway2().get_desig()
									.toUpperCase(); // for two runway
												// airports, get correct runway
					
						readback = instr.get_callsign()
								+ ", ESTABLISHED LOCALIZER RUNWAY " + rw;

						if(language.contains("ger")) {

							if (rw.length() == 2) {
								audio_readback += " "
										+ "esteblischd lokaleiser ranwä "
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw, 0,
																		1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ "esteblischd lokaleiser ranwä "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));

								if (rw.charAt(2) == 'R') {
									audio_readback += " reit";
								} else audio_readback += " left";
							}
						}
						
						if(language.contains("fre")) {

							if (rw.length() == 2) {
								audio_readback += " "
										+ "esteblichede localaisere ranwey "
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw, 0,
																		1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ "esteblichede localaisere ranwey "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));

								if (rw.charAt(2) == 'R') {
									audio_readback += " rait";
								} else audio_readback += " left";
							}
						}
						
						if(language.contains("ita")) {

							if (rw.length() == 2) {
								audio_readback += " "
										+ "esteblishd localaiser ranwey "
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw, 0,
																		1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ "esteblished localaiser ranwey "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));

								if (rw.charAt(2) == 'R') {
									audio_readback += " rait";
								} else audio_readback += " left";
							}
						}
						
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) {

							if (rw.length() == 2) {
								audio_readback += " "
										+ "established localizer runway "
										+ rw.charAt(0) + " " + rw.charAt(1);
							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ "established localizer runway "
										+ rw.charAt(0) + " " + rw.charAt(1);

								if (rw.charAt(2) == 'R') {
									audio_readback += " right";
								} else audio_readback += " left";
							}
						}

					}

					if (instr.get_avoid()) {
						boolean left = true;
						
						// The avoid heading is padded and turned to 360 the same way as turn
						// headings, but only for the text. The audio here passes the raw heading.
						String hdg = Integer.toString(instr.get_hdg());
						
						if (hdg.length() < 3) hdg = "0" + hdg;
						if (hdg.length() < 3) hdg = "0" + hdg;
						if (hdg.equalsIgnoreCase("000")) hdg = "360";
						
						String dir = " LEFT ";
						// get_avoid_right selects the direction. The left flag then chooses
						// between the two respelled phrases in each language below.
						if (instr.get_avoid_right()) { 
							dir = " RIGHT ";
							left = false;
						}
						readback = instr.get_callsign() + ", TURNING" + dir + "HEADING " + hdg + " TO AVOID";
						audio_readback = audio_callsign
								+ " turning "
								+ dir
								+ main_ref.sound_effects.get_hdg(language, instr.get_hdg(),
										false, 2) + " to avoid";
						
						if(language.contains("fre")) {
							if(left) audio_readback = audio_callsign + " teurning left " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu evoyd";
							if(!left) audio_readback = audio_callsign + " teurning rait " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu evoyd";
						}
						
						if(language.contains("ita")) {
							if(left) audio_readback = audio_callsign + " terning left " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu evoid";
							if(!left) audio_readback = audio_callsign + " terning rait " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu evoid";
						}
						
						if(language.contains("ger")) {
							if(left) audio_readback = audio_callsign + " toerning left " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu eweud";
							if(!left) audio_readback = audio_callsign + " teurning reit " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu eweud";
						}
					}
					
					if (instr.get_avoid2()) {
						boolean left = true;
						
						String hdg = Integer.toString(instr.get_hdg());
						
						if (hdg.length() < 3) hdg = "0" + hdg;
						if (hdg.length() < 3) hdg = "0" + hdg;
						if (hdg.equalsIgnoreCase("000")) hdg = "360";
						
						String dir = " LEFT ";
						if (instr.get_avoid_right()) {
							dir = " RIGHT ";
							left = false;
						}
						readback = instr.get_callsign() + ", TURNING FURTHER" + dir + "HEADING " + hdg + " TO AVOID";
						audio_readback = audio_callsign
								+ " turning further "
								+ dir
								+ main_ref.sound_effects.get_hdg(language, Integer.parseInt(hdg),
										false, 2) + " to avoid";
						
						if(language.contains("fre")) {
							if(left) audio_readback = audio_callsign + " teurning feurder left " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu evoid";
							if(!left) audio_readback = audio_callsign + " teurning feurder rait " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu evoid";
						}
						
						if(language.contains("ita")) {
							if(left) audio_readback = audio_callsign + " terning ferder left " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu evoid";
							if(!left) audio_readback = audio_callsign + " terning ferder rait " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu evoid";
						}
						
						if(language.contains("ger")) {
							if(left) audio_readback = audio_callsign + " toerning foerder left " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu eweud";
							if(!left) audio_readback = audio_callsign + " teurning foerder reit " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu eweud";
						}
					}

					if(instr.get_weather_clear()) {
						readback = instr.get_callsign() + ", CLEAR OF WEATHER";

						if(language.contains("ger")) audio_readback = audio_callsign + ", klier of wedder ";
						if(language.contains("fre")) audio_readback = audio_callsign + ", clir of wedder  ";
						if(language.contains("ita")) audio_readback = audio_callsign + ", clihr of wedder";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", clear of weather";
					}
					
					if(instr.get_hold()) {
						// The hold text uses the waypoint as stored in uppercase. The audio
						// respells only the rtt and kti designators.
						readback = instr.get_callsign() + ", JOINING " + instr.get_wpt().toUpperCase() + " HOLD";

						String wpt = instr.get_wpt().toLowerCase();
						
						if(language.contains("ger")) {
							if (wpt.contains("rtt")) wpt = "romeo tengo tengo";
							if (wpt.contains("kti")) wpt = "kilo tengo india";
							audio_readback = audio_callsign + ", tschoining " + wpt + " hold";
						}
						
						if(language.contains("fre")) {
							if (wpt.contains("rtt")) wpt = "romeo tango tango";
							if (wpt.contains("kti")) wpt = "kilo tango india";
							audio_readback = audio_callsign + ", jeuning " + wpt + " hold";
						}
						
						if(language.contains("ita")) {
							if (wpt.contains("rtt")) wpt = "romeo tengo tengo";
							if (wpt.contains("kti")) wpt = "kilo tengo india";
							audio_readback = audio_callsign + ", cioining " + wpt + " hold";
						}
						

						if(language.contains("eng") || language.contains("us") || language.contains("uk")) {
							if (wpt.contains("rtt")) wpt = "romeo tango tango";
							if (wpt.contains("kti")) wpt = "kilo tango india";
							audio_readback = audio_callsign + ", joining " + wpt + " hold";
						}
					}

					// The head is removed only after the readback is fully built. Each message
					// with what below 1 handles exactly one instruction, oldest first.
					main_ref.instruction_list.remove(0); //finish instruction processing

					if (main_ref.sound_effects.get_text_active()) {
						// Emergencies show their toast with both flags set. Every other readback
						// uses the plain toast.
						if(!instr.get_emrg()) main_ref.show_toast(readback, false, false);
						else main_ref.show_toast(readback, true, true);
					}

					if (main_ref.sound_effects.get_active()) {
						
						audio_readback = audio_readback.trim();
						
						// The readback is lowercased before playback. The pitch, speed and
						// language come from the instruction, so each aircraft keeps its own
						// voice.
						main_ref.sound_effects.play_readback(
								audio_readback.toLowerCase(),
								instr.get_speech_pitch(),
								instr.get_speech_speed(),
								instr.get_language().toLowerCase());
						
						// The approach-canceled flags are cleared only on the audio path. With
						// audio off they keep their values.
						main_ref.app_canceled = false;
						main_ref.app_canceled2 = false;
					}

				}

			}
			
			// Codes 1 to 4 show a fixed system message and play the chime only when audio is on.
			if (msg.what == 1) {
				main_ref.show_toast("SYSTEM MESSAGE: SIMULATION PAUSED",
						false, false);
				main_ref.options_text1.setText("SESSION STATUS: PAUSED");
				if (main_ref.sound_effects.get_active())
					main_ref.chime.play();
			}
			if (msg.what == 2) {
				main_ref.show_toast("SYSTEM MESSAGE: SIMULATION RESUMED",
						false, false);
				// Resuming restores whichever sector status was in effect before the pause.
				if (main_ref.sector_closed)
					main_ref.options_text1
							.setText("SESSION STATUS: SECTOR CLOSED");
				else
					main_ref.options_text1.setText("SESSION STATUS: SECTOR OPEN");
				if (main_ref.sound_effects.get_active())
					main_ref.chime.play();
			}
			if (msg.what == 3) {
				main_ref.show_toast("SYSTEM MESSAGE: SECTOR CLOSED", false,
						false);
				if (main_ref.sound_effects.get_active())
					main_ref.chime.play();

			}
			if (msg.what == 4) {
				main_ref.show_toast("SYSTEM MESSAGE: SECTOR OPENED", false, false);
				if (main_ref.sound_effects.get_active()) main_ref.chime.play();
			}

			// Code 5 reads the head of the list without removing it, so the same instruction is
			// still processed by a later readback message.
			if(msg.what == 5) {
				Instruction instr = main_ref.instruction_list.get(0);
				String readback = instr.get_callsign() + ", JOINING " + instr.get_wpt() + " HOLD";
				main_ref.show_toast(readback, false, false);
			}

			// Codes 6 to 15 are passed unchanged to show_end_message. Any code above 15 is
			// ignored.
			if(msg.what == 6) main_ref.show_end_message(6);
			if(msg.what == 7) main_ref.show_end_message(7);
			if(msg.what == 8) main_ref.show_end_message(8);
			if(msg.what == 9) main_ref.show_end_message(9);
			if(msg.what == 10) main_ref.show_end_message(10);
			if(msg.what == 11) main_ref.show_end_message(11);
			if(msg.what == 12) main_ref.show_end_message(12);
			if(msg.what == 13) main_ref.show_end_message(13);
			if(msg.what == 14) main_ref.show_end_message(14);
			if(msg.what == 15) main_ref.show_end_message(15);

		}

		/**
		 * The handler holds the activity only through the weak reference made here.
		 */
		public MessageHandler(RadarContactMain main_ref)
		{

			outer = new WeakReference<RadarContactMain>(main_ref);

		}

	}
	
}
