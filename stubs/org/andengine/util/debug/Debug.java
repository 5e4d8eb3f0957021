/* Stand-in for AndEngine's Debug: error logging through android.util.Log (not the engine). */
package org.andengine.util.debug;

import android.util.Log;

public final class Debug {
	private static final String TAG = "AndEngine";

	private Debug() {
	}

	public static void e(final Throwable throwable) {
		Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
	}
}
