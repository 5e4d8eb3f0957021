package com.ZalroVex.RadarContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void disclaimerAgreeIsRemembered() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		AlertDialog disclaimer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(disclaimer).getMessage().toString().contains("game"));
		disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		SharedPreferences prefs = menu.getSharedPreferences("Prefs", 0);
		assertTrue(prefs.getBoolean("accepted", false));
		assertFalse(menu.isFinishing());
	}
}
