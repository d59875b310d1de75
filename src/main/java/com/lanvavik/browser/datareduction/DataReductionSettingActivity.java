/*
 * Shows data reduction statistics in a list and lets the user share the saved percentage, reset
 * the statistics, or open a rating dialog. onCreate sets up the title bar and share button, then
 * shows either the vote layout or the clear layout: clear appears when the user has already rated
 * or the com.android.vending package is not installed. A background thread sleeps 2.5 seconds and
 * posts message 1 to messageHandler, which enables the share button. Confirming a reset zeroes the
 * stored original and received sizes, dims the share button, reattaches the adapter and starts the
 * same delayed enable again.
 */
package com.lanvavik.browser.datareduction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.app.ThemeBaseActivity;
import com.lanvavik.browser.dialog.ConfirmDialog;
import com.lanvavik.browser.dialog.RateDialog;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.stats.StatsReporter;
import com.lanvavik.browser.utils.BrowserUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.TitleBar;
import com.lanvavik.launcher.snsshare.SnsShareDialogActivity;

import java.io.File;

import org.obvabex.common.utils.PackageUtils;

/**
 * data reduction settings page
 */

public class DataReductionSettingActivity extends ThemeBaseActivity implements View.OnClickListener {
    /**
     * Set to the application context in onCreate before any listener is attached; resources,
     * settings and stats calls all go through it.
     */
    Context context = null;

    private ImageView backIcon;
    TitleBar titleBar;
    RecyclerView recyclerView;
    DataReductionAdapter adapter;
    private LinearLayout voteLayout;
    private LinearLayout clearLayout;
    ImageView shareButton;
    private ImageView voteStar;

    private RateDialog actionDialog;

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the activity. Only what == 1 is handled, and it restores the share button from its dimmed,
     * disabled state; other messages are ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    shareButton.setAlpha(1.0f);
                    shareButton.setEnabled(true);
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_reduction_setting);
        context = getApplicationContext();


        backIcon = (ImageView) findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);
        backIcon.setColorFilter(context.getResources().getColor(R.color.black_text));
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(context.getResources().getColor(R.color.white));
        titleBar.setTitleColor(context.getResources().getColor(R.color.black_text));
        shareButton = (ImageView) findViewById(R.id.right_image);
        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.share_page));
        // The share button starts dimmed and disabled and stays that way until the delayed thread
        // at the end of onCreate posts message 1.
        shareButton.setAlpha(0.6f);
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                StatsReporter.report(context, 11701, 1);
                Intent shareIntent = new Intent(context, SnsShareDialogActivity.class);
                shareIntent.putExtra("extra_sns_subject", context.getString(R.string.share_title));
                shareIntent.putExtra("extra_from", 4);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Uses integer division on the stored sizes. With original 2000 and received 500:
                // 500 * 100 / 2000 = 25, so 100 - 25 gives "75%". When the two sizes are equal,
                // including both zero, the result is 0%. Any other case gives 100%: original zero
                // with received nonzero, or received larger than original.
                String percent = String.valueOf((new Long(AppSettings.getInstance(context).dataReductionOriginalSize != 0L && AppSettings.getInstance(context).dataReductionOriginalSize > AppSettings.getInstance(context).dataReductionReceivedSize ? 100L - AppSettings.getInstance(context).dataReductionReceivedSize * 100L / AppSettings.getInstance(context).dataReductionOriginalSize : (AppSettings.getInstance(context).dataReductionOriginalSize == AppSettings.getInstance(context).dataReductionReceivedSize ? 0L : 100L)).intValue())) + "%";
                String shareContent = context.getString(R.string.data_reduction_share_content, percent, "http://link.example/share");
                Intent localIntent = new Intent(Intent.ACTION_SEND);
                localIntent.setType("image/jpeg");
                // The height passed to getScreenshotPath is the title bar's height plus 386 dp
                // converted to pixels. The returned path is attached to the send intent as a file
                // URI stream.
                int i = titleBar.getHeight() + UiUtils.dpToPx(DataReductionSettingActivity.this, 386.0F);
                localIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(BrowserUtils.getScreenshotPath(DataReductionSettingActivity.this, i))));
                localIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_title));
                localIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(localIntent);
            }
        });


        voteLayout = (LinearLayout) findViewById(R.id.vote_layout);
        clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
        // 如果没有google play或者，已经投票成功，则显示clear布局
        if (AppSettings.getInstance(context).hasRated || !PackageUtils.isInstalled(context, "com.android.vending")) {
            voteLayout.setVisibility(View.GONE);
            clearLayout.setVisibility(View.VISIBLE);
            clearLayout.setOnClickListener(this);
            // 设置动画和可点击状态
            if (AppSettings.getInstance(context).dataReductionOriginalSize > 0L) {
                clearLayout.setAlpha(1.0f);
                clearLayout.setEnabled(true);
            } else {
                disableClearLayout();
            }
        } else { //反之，显示vote布局
            clearLayout.setVisibility(View.GONE);
            voteLayout.setVisibility(View.VISIBLE);
            voteLayout.setOnClickListener(this);
        }

        voteStar = (ImageView) findViewById(R.id.vote_star);
        voteStar.setColorFilter(context.getResources().getColor(R.color.data_reduction_text_foot));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new DataReductionAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Sleeps off the UI thread and then hands message 1 to messageHandler. If the sleep is
        // interrupted, no message is sent and the share button stays disabled.
        new Thread(new Runnable() {
            public final void run() {
                try {
                    Thread.sleep(2500L);
                    Message msg = new Message();
                    msg.what = 1;
                    messageHandler.sendMessage(msg);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // 创建screens文件夹
        BrowserUtils.ensureDir(Environment.getExternalStorageDirectory().toString() + "/lanvavik/browserpro/Screenshots/");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_layout:
                StatsReporter.report(context, 11714, 1);
                //clear 掉所有统计数据
                final ConfirmDialog dialog = new ConfirmDialog(DataReductionSettingActivity.this, AppSettings.getInstance(context).nightMode);
                dialog.setMessage(context.getString(R.string.data_reducation_reset_text));
                dialog.setTitle(context.getString(R.string.data_reducation_reset_title));
                dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(R.string.ok, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both sizes go to zero, so a later share computes 0% and onCreate would
                        // dim the clear layout. The same adapter is then set on the list again so
                        // it is laid out afresh with the reset values.
                        AppSettings.getInstance(context).setDataReductionOriginalSize(0L);
                        AppSettings.getInstance(context).setDataReductionReceivedSize(0L);
                        shareButton.setAlpha(0.6f);
                        shareButton.setEnabled(false);
                        recyclerView.setAdapter(adapter);
                        // Repeats the delayed enable from onCreate, because the share button was
                        // dimmed just above.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(2500L);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    messageHandler.sendMessage(msg);
                                    return;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        disableClearLayout();
                        dialog.dismiss();
                        UiUtils.showToast(context, context.getString(R.string.adblock_clear));
                    }
                });
                dialog.prepare();
                dialog.show();

                break;
            case R.id.vote_layout:
                // The rating dialog is built once and reused on later clicks. It keeps the night
                // mode value that was current when it was first created.
                if (actionDialog == null) {
                    actionDialog = RateDialog.newInstance(DataReductionSettingActivity.this, AppSettings.getInstance(context).nightMode);
                }
                UiUtils.showDialogSafely(actionDialog);

                StatsReporter.report(context, 11702, 1);
                break;
            case R.id.back_icon:
                finish();
                break;
        }
    }

    /**
     * Uses the same 0.6 alpha as the disabled share button. It is called from onCreate when no
     * data is recorded and after a confirmed reset.
     */
    final void disableClearLayout() {
        clearLayout.setAlpha(0.6f);
        clearLayout.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
