package com.lanvavik.browser.download_v2.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

import java.io.File;

/**
 * Path bar of the file explorer: one segment per folder from the storage root to the open folder.
 * The first segment reports "root_path_tag" (back to the storage chooser), the others their path.
 */
public class FilePathIndicator extends HorizontalScrollView implements View.OnClickListener {
    public interface PathClickListener {
        void onPathClick(String path);
    }

    private final LinearLayout segments;
    private PathClickListener listener;
    private String internalPath;
    private String externalPath;

    public FilePathIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        segments = new LinearLayout(context);
        addView(segments);
    }

    public void setPathClickListener(PathClickListener listener) {
        this.listener = listener;
    }

    public void setStoragePaths(String internalPath, String externalPath) {
        this.internalPath = internalPath;
        this.externalPath = externalPath;
    }

    public void setPath(String path) {
        segments.removeAllViews();
        addSegment(getContext().getString(R.string.storage_root), "root_path_tag");
        String root = "";
        if (externalPath != null && path.startsWith(externalPath)) {
            root = externalPath;
            addSegment(getContext().getString(R.string.external_storage_title), root);
        } else if (internalPath != null && path.startsWith(internalPath)) {
            root = internalPath;
            addSegment(getContext().getString(R.string.internal_storage_title), root);
        }
        String current = root;
        for (String name : path.substring(root.length()).split(File.separator)) {
            if (name.length() > 0) {
                current = current + File.separator + name;
                addSegment(name, current);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    private void addSegment(String text, String path) {
        TextView segment = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.file_path_segment, segments, false);
        segment.setText(segments.getChildCount() == 0 ? text : "> " + text);
        segment.setTag(path);
        segment.setOnClickListener(this);
        segments.addView(segment);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onPathClick((String) v.getTag());
        }
    }
}
