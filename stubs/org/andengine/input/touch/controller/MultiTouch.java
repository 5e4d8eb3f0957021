/* Stand-in for AndEngine's MultiTouch (not the engine). */
package org.andengine.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MultiTouch {
	private MultiTouch() {
	}

	/** Whether the device declares a multi-touch screen (under Robolectric: ShadowPackageManager features). */
	public static boolean isSupported(final Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}
}
