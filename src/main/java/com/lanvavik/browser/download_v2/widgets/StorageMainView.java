package com.lanvavik.browser.download_v2.widgets;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.download_v2.StoragePathUtils;

import org.obvabex.common.utils.StorageVolumes;

/**
 * Storage chooser of the file explorer: internal storage, the SD card when there is one, and the
 * current download folder.
 */
public class StorageMainView extends LinearLayout implements View.OnClickListener {
    public interface StorageListener {
        void onStorageClick(boolean external);

        void onDownloadPathClick();
    }

    private StorageListener listener;
    private String internalStoragePath;
    private String externalStoragePath;
    private TextView internalView;
    private TextView externalView;
    private TextView downloadPathView;

    public StorageMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.storage_main_view, this, true);
        internalView = (TextView) findViewById(R.id.internal_storage);
        externalView = (TextView) findViewById(R.id.external_storage);
        downloadPathView = (TextView) findViewById(R.id.download_path);
        internalView.setOnClickListener(this);
        externalView.setOnClickListener(this);
        downloadPathView.setOnClickListener(this);
        refreshStorage(context);
    }

    public void setItemClickListener(StorageListener listener) {
        this.listener = listener;
    }

    public String getInternalStoragePath() {
        return internalStoragePath;
    }

    public String getExternalStoragePath() {
        return externalStoragePath;
    }

    /** Reads the volumes again; the SD card row shows only while one is known. */
    public void refreshStorage(Context context) {
        internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (StorageVolumes.Volume volume : StorageVolumes.getVolumes(context)) {
            if (volume != null && volume.type == StorageVolumes.Volume.Type.INTERNAL) {
                internalStoragePath = volume.path;
            }
        }
        externalStoragePath = StoragePathUtils.getExternalStorageRoot(context);
        externalView.setVisibility(externalStoragePath == null ? GONE : VISIBLE);
        refreshSelectedPath(context);
    }

    public void setCurrentSelectedPath(Context context) {
        refreshSelectedPath(context);
    }

    public void refreshSelectedPath(Context context) {
        downloadPathView.setText(context.getString(R.string.download_save_in) + "\n"
                + StoragePathUtils.getDownloadPath(context));
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == downloadPathView) {
            listener.onDownloadPathClick();
        } else {
            listener.onStorageClick(v == externalView);
        }
    }
}
