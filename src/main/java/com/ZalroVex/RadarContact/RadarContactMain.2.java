package com.ZalroVex.RadarContact;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

/**
 * Single activity that builds every texture, font, sound and HUD in onCreateResources and receives
 * the engine callbacks of the implemented interfaces. Every ButtonSprite built here passes this
 * activity as its OnClickListener, so all button clicks arrive in one onClick and must be told
 * apart by button identity.
 */
public class RadarContactMain extends SimpleBaseGameActivity implements IAccelerationListener, ScrollDetector.IScrollDetectorListener,
IOnSceneTouchListener, ButtonSprite.OnClickListener, PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {
	//Camera size
	private static int CAMERA_WIDTH = 1280;
	/**
	 * The layout is built in absolute pixels for a 1280x800 camera. The splash atlas, the status
	 * bar lines and the vertical view sizes all derive from these two values.
	 */
	private static int CAMERA_HEIGHT = 800;

	/**
	 * Altitude buttons laid out in three rows of five, 1000 to 15000, on alt_controls.
	 */
	private Sprite a10000_button, a1000_button, a11000_button, a12000_button, a13000_button, a14000_button, a15000_button,
	a2000_button, a3000_button, a4000_button, a5000_button, a6000_button, a7000_button, a8000_button, a9000_button;
	private Sprite acc_button;
	private Sound alert;
	private Sprite alt_button;
	private Text alt_control_text;
	private HUD alt_controls;
	private Font alt_font;
	private BitmapTextureAtlas alt_font_texture;
	private Sprite app_button;
	private BitmapTextureAtlas bmp_text_atlas, bmp_text_atlas_splash;
	private TiledSprite break_button;
	/**
	 * Regions come in pairs: _1 is the normal image and _2 the pressed image. Each ButtonSprite
	 * also passes _1 as its disabled image, so a disabled button looks like a normal one.
	 */
	private ITextureRegion button_a10000_1_region, button_a10000_2_region, button_a1000_1_region, button_a1000_2_region,
	button_a11000_1_region, button_a11000_2_region, button_a12000_1_region, button_a12000_2_region, button_a13000_1_region,
	button_a13000_2_region, button_a14000_1_region, button_a14000_2_region, button_a15000_1_region, button_a15000_2_region,
	button_a2000_1_region, button_a2000_2_region, button_a3000_1_region, button_a3000_2_region, button_a4000_1_region,
	button_a4000_2_region, button_a5000_1_region, button_a5000_2_region, button_a6000_1_region, button_a6000_2_region,
	button_a7000_1_region, button_a7000_2_region, button_a8000_1_region, button_a8000_2_region, button_a9000_1_region,
	button_a9000_2_region, button_acc1_region, button_acc2_region, button_adilo_1_region, button_adilo_2_region,
	button_alt1_region, button_alt2_region, button_amiri_1_region, button_amiri_2_region, button_app1_region,
	button_app2_region, button_arvie_1_region, button_arvie_2_region, button_bagsi_1_region, button_bagsi_2_region,
	button_baldy_1_region, button_baldy_2_region, button_basip_1_region, button_basip_2_region, button_betos_1_region,
	button_betos_2_region, button_break_1_region, button_break_2_region, button_cancel_1_region, button_cancel_2_region,
	button_close_1_region, button_close_2_region, button_cyan_1_region, button_cyan_2_region, button_dct1_region,
	button_dct2_region, button_disregard_1_region, button_disregard_2_region, button_done_1_region, button_done_2_region,
	button_eagle_1_region, button_eagle_2_region, button_end_1_region, button_end_2_region, button_evans_1_region,
	button_evans_2_region, button_evrin_1_region, button_evrin_2_region, button_h0_1_region, button_h0_2_region,
	button_h1_1_region, button_h1_2_region, button_h2_1_region, button_h2_2_region, button_h3_1_region, button_h3_2_region,
	button_h4_1_region, button_spd1_region;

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
				// the UI thread. The runnable runs asynchronously, so t and handler may still be
				// unassigned while the rest of this method executes.
				t = new Toast(getApplicationContext());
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
		final float rect_height = (float) Math.round((vertical_frame.getHeight() * 0.66f )/ 16);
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
		this.vertical_width = (int) CAMERA_WIDTH - 260;
		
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
}
