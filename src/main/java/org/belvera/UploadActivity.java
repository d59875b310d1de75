/*
 * Shows a crash-report upload prompt with the activity kept invisible, then moves through numbered
 * dialogs: 1 asks for consent, 2 shows progress while UploadTask runs in the background, and 3 or
 * 4 reports success or failure. The intent extras supply the report's hash, label, name and
 * version, and the label is used only in the dialog messages. A successful upload clears the
 * decline counter that CancelClickListener increments, and each path ends in exitApp.
 */
package org.belvera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.apus.web.browser.pro.R;

@SuppressLint("LongLogTag")
public class UploadActivity extends Activity {
	Context context;
	private Dialog dialog;
	private String hash;
	private String label;
	private String name;

	private String version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setVisible(false);
        Intent intent = getIntent();
        if (intent != null) {
        	hash = intent.getStringExtra("es_hs");
            label = intent.getStringExtra("es_lb");
        	name = intent.getStringExtra("es_nm");
        	version = intent.getStringExtra("es_vr");
        }
		// If canUpload refuses, no dialog is shown and the process exits at once.
		if (CrashUploader.canUpload(context)) {
			showDialog(1);
		} else {
			exitApp();
		}
	}

	final void exitApp() {
		finish();
		// finish alone would leave the process running, so System.exit ends it here and the call
		// never returns.
		System.exit(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		boolean succeeded = true;
		if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(UploadActivity.this);
			builder.setTitle(R.string.cr_title);
			builder.setMessage(getString(R.string.cr_upload_description, new Object[]{label}));
			builder.setPositiveButton(R.string.cr_btn_upload, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialoginterface, int i) {
					showDialog(2);
					new UploadTask().execute();
				}
			});
			builder.setNegativeButton(R.string.cr_btn_cancel, new CancelClickListener(this));
			// Each new dialog overwrites this field, so onPostExecute dismisses whichever dialog
			// was created last, normally the progress dialog.
			dialog = builder.create();
			dialog.setCancelable(false);
			return dialog;
		} else if (id == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(UploadActivity.this);
			builder.setTitle(R.string.cr_title);
			builder.setMessage(R.string.cr_upload_progress);
			builder.setNegativeButton(R.string.crash_button_hide, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialoginterface, int i) {
					exitApp();
				}
			});
			dialog = builder.create();
			dialog.setCancelable(false);
			return dialog;
		} else {
			// Any id other than 3, such as 4, builds the failure message, and id 3 builds the
			// success message.
			if (id != 3)
				succeeded = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(UploadActivity.this);
			builder.setTitle(R.string.cr_title);
			builder.setMessage(getString(succeeded ? R.string.cr_upload_ok : R.string.cr_upload_error, new Object[]{label}));
			builder.setPositiveButton(R.string.cr_btn_start, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialoginterface, int i) {
					CrashUploader.restartApp(UploadActivity.this);
					exitApp();
				}
			});
			builder.setNegativeButton(R.string.cr_btn_nostart, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialoginterface, int i) {
					exitApp();
				}
			});
			dialog = builder.create();
			dialog.setCancelable(false);
			return dialog;
		}
	}

	final class UploadTask extends AsyncTask<Object[], Object, Object> {
		protected final Object doInBackground(Object[] params[]) {
			// Runs off the main thread, and the returned Integer is read by onPostExecute as the
			// outcome.
			return new CrashUploader(context).upload(hash, name, version);
		}

		protected final void onPostExecute(Object obj) {
			Integer uploadResult = (Integer)obj;
			super.onPostExecute(uploadResult);
			// Any exception while swapping dialogs ends the process rather than leaving the
			// invisible activity waiting.
			try {
				if (dialog != null)
					dialog.dismiss();
				// a non-negative result means the upload succeeded
				if (uploadResult >= 0) {
					// For example, a result of 0 counts as success and shows dialog 3, while -1
					// shows dialog 4.
					showDialog(3);
					SharedPreferences sharedpreferences = getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
					sharedpreferences.edit().remove("cc").apply();
				} else {
					showDialog(4);
				}
			} catch (Exception exception) {
				exitApp();
			}
			
		}

		private UploadTask() {
		}
	}

}
