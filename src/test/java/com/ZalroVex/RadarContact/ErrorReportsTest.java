package com.ZalroVex.RadarContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.acra.CrashReportDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * ACRA 4.5.0 in DIALOG mode, set up by the manifest's application class ErrorReports.
 * ACRA.init runs once per class loader (later calls do nothing), and Robolectric shares one sandbox
 * between test classes, so ACRA would still serve the first test's Application. The extra
 * instrumented package gives this class a sandbox of its own: a fresh process, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.acra")
public class ErrorReportsTest {

	private static boolean showsText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	@Test
	public void uncaughtExceptionBringsUpReportDialog() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ErrorReports);
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

		// After its dialog ACRA ends the process (Process.killProcess, then System.exit(10)) on its
		// own thread; the exit is stopped here, and that thread's SecurityException is swallowed.
		CountDownLatch exited = new CountDownLatch(1);
		int[] status = {-1};
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) {}
			@Override public void checkPermission(Permission perm, Object context) {}
			@Override public void checkExit(int code) {
				status[0] = code;
				Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {});
				exited.countDown();
				throw new SecurityException("exit stopped by test");
			}
		});
		try {
			Thread worker = new Thread(() -> { throw new IllegalStateException("crash for ACRA"); }, "crashing-worker");
			worker.start();
			worker.join();
			// ACRA holds its dialog until its toast has been up for 3 s of the device clock: let it pass
			for (int i = 0; i < 30 && !exited.await(1, TimeUnit.SECONDS); i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertEquals("ACRA did not end the app", 0, exited.getCount());
		} finally {
			System.setSecurityManager(before);
		}
		ShadowLooper.idleMainLooper();
		assertEquals(10, status[0]);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(menu.isFinishing());
		assertTrue(ShadowToast.showedToast(app.getString(R.string.crash_toast_text)));

		Intent report = shadowOf(app).getNextStartedActivity();
		assertEquals(CrashReportDialog.class.getName(), report.getComponent().getClassName());
		Robolectric.buildActivity(CrashReportDialog.class, report).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.crash_toast_title), shadowOf(dialog).getTitle().toString());
		assertTrue(showsText(shadowOf(dialog).getView(), app.getString(R.string.crash_dialog_text)));
	}
}
