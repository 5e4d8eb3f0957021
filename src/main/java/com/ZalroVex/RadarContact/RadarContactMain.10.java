package com.ZalroVex.RadarContact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class RadarContactMain extends SimpleBaseGameActivity implements IAccelerationListener,ScrollDetector.IScrollDetectorListener,IOnSceneTouchListener, ButtonSprite.OnClickListener, PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {
	
	private PhysicsWorld physics_world;
	private static int CAMERA_WIDTH = 1280;
	private static int CAMERA_HEIGHT = 800;
	private ZoomCamera camera;

	private HUD vertical_hud;

	private float pinch_zoom_factor;
	private PinchZoomDetector pinch_zoom_detector;
	private SurfaceScrollDetector scroll_detector;
     
	private Vector2 gravity;
	private Text wind_text;
	private boolean save_menu = false, statuspage1;
	private boolean exit_dialog;
	private boolean trkdist;
	private Aircraft trk_ac;

	@Override
	public void onScrollStarted(ScrollDetector pScollDetector,int pPointerID, float pDistanceX, float pDistanceY){
	}
	
	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {

		final float zoom_factor = camera.getZoomFactor();
		final float offset_x = pDistanceX;
		final float offset_y = pDistanceY;
		final float limit_x = RadarContactMain.CAMERA_WIDTH;
		final float limit_y = RadarContactMain.CAMERA_HEIGHT;
		// Screen drag is divided by the zoom factor to get world units, and negated so the map
		// follows the finger: a 100 px drag at zoom 2 moves the center by -50.
		final float off_set_x = (-offset_x) / zoom_factor;
		final float off_set_y = (-offset_y) / zoom_factor;
		final float cam_x = camera.getCenterX() + off_set_x;
		final float cam_y = camera.getCenterY() + off_set_y;
		
		// Panning only happens while zoomed in, and only if the new center stays strictly inside
		// 0..1280 by 0..800; otherwise the whole step is dropped.
		if (zoom_factor > 1f && cam_x < limit_x && cam_x > 0f  && cam_y < limit_y && cam_y > 0f) {
			camera.offsetCenter(off_set_x, off_set_y);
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

	
}
