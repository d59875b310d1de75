/*
 * Handles the decline button of the upload prompt by restarting the app, adding one to a decline
 * counter kept in private preferences, and then ending the process.
 */
package org.belvera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final UploadActivity activity;

	CancelClickListener(final UploadActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		CrashUploader.restartApp(activity);
		// count how many times the upload was declined
		SharedPreferences prefs = activity.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
		// A missing key reads as 0, so the first decline stores 1.
		int declineCount = 1 + prefs.getInt("cc", 0);
		prefs.edit().putInt("cc", declineCount).apply();
		activity.exitApp();
	}
}
