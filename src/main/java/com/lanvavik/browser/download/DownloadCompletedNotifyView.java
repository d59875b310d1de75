/*
 * Bar shown when a download finishes. The constructor inflates its layout into itself and sends
 * taps on the message area and on the open button to one handler. Callers set useCallback,
 * fileName and directory directly. On a tap the handler either asks clickListener or opens
 * directory/fileName through FileUtils, then tells notifyCallback in both cases.
 */
package com.lanvavik.browser.download;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.SimpleCallback;
import com.lanvavik.browser.utils.FileUtils;

import java.io.File;

/**
 * 浏览器底部下载完成提示条.
 *
 */
public class DownloadCompletedNotifyView extends LinearLayout implements View.OnClickListener {
    // 点击回调接口
    public interface NotifyClickListener {
        void onNotifyClick();
    }

    private NotifyClickListener clickListener;
    private SimpleCallback notifyCallback;

    /**
     * 为true时点击交给clickListener处理；为false时直接打开文件.
     */
    public boolean useCallback = false;

    /**
     * 更新的文件名.
     */
    public String fileName;

    /**
     * 更新文件所在目录.
     */
    public String directory;

    public int fileKind;

    public Context context;
    LinearLayout messageLayout;
    public ImageView fileIconView;
    public TextView fileNameView;
    public TextView summaryView;
    public TextView openFileButton;

    public final void setDownloadNotifyClickCallback(SimpleCallback simpleCallback) {
        this.notifyCallback = simpleCallback;
    }

    public void setClickListener(NotifyClickListener listener) {
        this.clickListener = listener;
    }

    public DownloadCompletedNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with this view as root attaches the children, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.download_completed_notify_view, this);

        fileNameView = (TextView) findViewById(R.id.download_file_name);

        openFileButton = (TextView) findViewById(R.id.open_file_btn);
        openFileButton.setOnClickListener(this);

        fileIconView = (ImageView) findViewById(R.id.file_type_img);
        messageLayout = (LinearLayout) findViewById(R.id.file_message);
        messageLayout.setOnClickListener(this);

        summaryView = (TextView) findViewById(R.id.download_summary);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_message:
                // fallthrough
            case R.id.open_file_btn:
                // With useCallback set but no listener, a tap reaches only notifyCallback.
                if (useCallback) {
                    if (clickListener != null) {
                        clickListener.onNotifyClick();
                    }
                } else {
                    // If either part is null nothing is opened and no error is shown.
                    if (directory != null && fileName != null) {
                        File giveFile = new File(directory + File.separator + fileName);
                        // The cast needs the view's context to be an Activity; any other context
                        // type throws ClassCastException here.
                        Activity activity = (Activity) context;
                        FileUtils.openFile(activity, giveFile);
                    }
                }

                // Runs after either branch, so the notify callback hears of every tap on the two
                // regions.
                if (notifyCallback != null) {
                    notifyCallback.onComplete();
                }
                break;
            default:
                break;
        }
    }
}
