package com.ZalroVex.RadarContact;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA reads this annotation when init runs. DIALOG mode asks the user before a crash report is
 * sent to formUri.
 */
@ReportsCrashes (
		formKey = "",
		formUri = "http://www.bugsense.com/api/acra?api_key=YOUR_API_KEY",
	    mode = ReportingInteractionMode.DIALOG,
		resToastText = R.string.crash_toast_text,
	    resDialogTitle = R.string.crash_toast_title, // optional, default null (won't be displayed)
	    resDialogText = R.string.crash_dialog_text,
	    resDialogIcon = android.R.drawable.ic_dialog_alert //optional. default is a warning sign
)
public class ErrorReports extends Application {

	// ACRA.init runs here, in the Application, so crash handling is in place before any activity
	// starts.
	@Override
	public void onCreate() {
		super.onCreate();
		// The following line triggers the initialization of ACRA
		ACRA.init(this);
	}

}
