/*
 * Performs the same crash-report upload as UploadActivity, but on the service's worker thread with
 * no dialogs and no change to the decline counter, and only when canUpload allows.
 */
package org.belvera;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

@SuppressLint("LongLogTag")
public class UploadService extends IntentService {

    public UploadService() {
        super("belvera.uploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	// A null intent, which the system can deliver on a restart, does nothing.
    	if (intent != null) {
        	String hash = intent.getStringExtra("es_hs");
            intent.getStringExtra("es_lb");
        	String name = intent.getStringExtra("es_nm");
        	String version = intent.getStringExtra("es_vr");
        	
            Context context = getApplicationContext();
            if (CrashUploader.canUpload(context)) {
            	CrashUploader crashUploader = new CrashUploader(context);
                crashUploader.upload(hash, name, version);
            }
            
        }
    }
}
