package com.ZalroVex.RadarContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Android system's part for the game tests: starts the launcher, the menu it asks for,
 * resumes the launcher when the menu finishes, lets simulated time pass and touches the screen.
 */
class GameDriver {
	final ActivityController<RadarContactMain> launcher;
	final RadarContactMain game;
	ActivityController<MainMenu> menuController;

	/** Launches RadarContactMain with the disclaimer already agreed to. */
	GameDriver() {
		prefs().edit().putBoolean("accepted", true).putBoolean("whatsnew64", true).commit();
		launcher = Robolectric.buildActivity(RadarContactMain.class).setup();
		game = launcher.get();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0);
	}

	static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Waits out the splash and opens the menu the launcher starts. */
	MainMenu openMenu() {
		idle(3.1);
		return menuFromLauncher();
	}

	/** Starts the menu activity the launcher asked for, pausing the launcher as the system does. */
	MainMenu menuFromLauncher() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertNotNull("the game opened no menu", intent);
		assertEquals(MainMenu.class.getName(), intent.getComponent().getClassName());
		launcher.pause();
		menuController = Robolectric.buildActivity(MainMenu.class, intent).setup();
		return menuController.get();
	}

	/** Chooses airport, rates and weather on the menu and presses Start; the game then resumes. */
	void start(MainMenu menu, String airport, int arrivals, int departures, int weather) {
		Spinner airports = menu.findViewById(R.id.airport_select);
		int position = Arrays.asList(items(airports)).indexOf(airport);
		assertTrue(airport + " is not unlocked", position >= 0);
		airports.setSelection(position);
		((Spinner) menu.findViewById(R.id.rate_select)).setSelection(arrivals);
		((Spinner) menu.findViewById(R.id.dep_select)).setSelection(departures);
		int[] radios = {R.id.weather_off, R.id.weather_medium, R.id.weather_severe};
		((RadioButton) menu.findViewById(radios[weather])).setChecked(true);
		menu.findViewById(R.id.start).performClick();
		backToGame(menu);
	}

	/** Finishes the menu's part: the launcher comes to the front again. */
	void backToGame(Activity menu) {
		assertTrue("the menu did not finish", menu.isFinishing());
		menuController.pause().stop().destroy();
		launcher.resume();
		idle(0.1);
	}

	/** Clicks a button of the dialog shown last and lets its handler run. */
	static void clickDialog(int which) {
		((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches, opens the menu and starts a game at the airport with the given rates, no weather. */
	static GameDriver play(String airport, int arrivals, int departures) {
		GameDriver driver = new GameDriver();
		driver.start(driver.openMenu(), airport, arrivals, departures, 0);
		return driver;
	}

	static String[] items(Spinner spinner) {
		String[] items = new String[spinner.getAdapter().getCount()];
		for (int i = 0; i < items.length; i++) items[i] = spinner.getAdapter().getItem(i).toString();
		return items;
	}

	static <T> T field(Object owner, String name) {
		return field(owner, owner.getClass(), name);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	<T> T field(String name) {
		return field(game, name);
	}

	/** Every entity below the given one, depth first. */
	static List<Entity> tree(Entity root) {
		List<Entity> all = new ArrayList<>();
		for (Entity child : GameDriver.<List<Entity>>field(root, Entity.class, "children")) {
			all.add(child);
			all.addAll(tree(child));
		}
		return all;
	}

	/** The texts the scene shows. */
	List<String> sceneTexts() {
		List<String> texts = new ArrayList<>();
		for (Entity e : tree(field("main_scene"))) if (e instanceof Text) texts.add(((Text) e).getText().toString());
		return texts;
	}

	/** Answers the speech data check the menu started, as the system would. */
	static void voiceCheck(MainMenu menu, int result) {
		Intent check = shadowOf(menu).getNextStartedActivityForResult().intent;
		shadowOf(menu).receiveResult(check, result, null);
	}

	/** Sets a private field of the game. */
	void set(String name, Object value) {
		try {
			Field f = RadarContactMain.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(game, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The tile a target or button shows. */
	static int tile(Object sprite) {
		return GameDriver.<Integer>field(sprite, TiledSprite.class, "currentTileIndex");
	}

	/** The text of the toast shown last (the game's toasts are TextViews), or null. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView()).getText().toString().trim();
	}

	/** The pool the engine plays the game's sounds with. */
	SoundPool soundPool() {
		return field(game.getSoundManager(), "soundPool");
	}

	/** Runs the action and checks that it reached System.exit(0), which is stopped here. */
	@SuppressWarnings("removal")
	static void expectExit(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) {}
			@Override public void checkPermission(Permission perm, Object context) {}
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			action.run();
			fail("the app did not exit");
		} catch (Throwable t) {
			Throwable cause = t;
			while (cause != null && !(cause instanceof SecurityException)) cause = cause.getCause();
			if (cause == null) throw new AssertionError(t);
			assertEquals("exit 0", cause.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
	}

	ArrayList<Aircraft> aircraft() {
		TrafficDispatch dispatch = field("dispatch");
		return dispatch.GetAllAircraft();
	}

	Aircraft aircraft(String callsign) {
		for (Aircraft ac : aircraft()) if (ac.get_callsign().equals(callsign)) return ac;
		return null;
	}

	String text(String textField) {
		return this.<Text>field(textField).getText().toString();
	}

	/** Waits until an aircraft is on the scope, at most the given simulated seconds. */
	Aircraft waitForAircraft(double seconds) {
		for (int i = 0; i < seconds; i++) {
			if (!aircraft().isEmpty()) return aircraft().get(0);
			idle(1);
		}
		throw new AssertionError("no aircraft after " + seconds + " s");
	}

	// --- touches ---

	private View surface() {
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	void touch(int action, float cameraX, float cameraY) {
		View view = surface();
		float sx = view.getWidth() > 0 ? view.getWidth() / 1280f : 1;
		float sy = view.getHeight() > 0 ? view.getHeight() / 800f : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, cameraX * sx, cameraY * sy, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A short tap at a point of the screen, in camera units. */
	void tap(float cameraX, float cameraY) {
		touch(MotionEvent.ACTION_DOWN, cameraX, cameraY);
		idle(0.05);
		touch(MotionEvent.ACTION_UP, cameraX, cameraY);
		idle(0.1);
	}

	/** Drags from one screen point to another, in camera units. */
	void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		for (int i = 1; i <= 4; i++) {
			idle(0.05);
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, toX, toY);
		idle(0.1);
	}

	/** Taps the middle of an entity on the current HUD (HUD units are camera units). */
	void tapHud(String entityField) {
		RectangularShape e = field(entityField);
		float[] c = e.convertLocalCoordinatesToSceneCoordinates(e.getWidth() / 2, e.getHeight() / 2);
		tap(c[0], c[1]);
	}

	/** Taps the middle of an entity of the scene, mapping world to camera units. */
	void tapScene(RectangularShape e) {
		float[] w = e.convertLocalCoordinatesToSceneCoordinates(e.getWidth() / 2, e.getHeight() / 2);
		ZoomCamera camera = field("camera");
		float zoom = camera.getZoomFactor();
		tap((w[0] - camera.getCenterX()) * zoom + 640, (w[1] - camera.getCenterY()) * zoom + 400);
	}
}
