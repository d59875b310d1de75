/*
 * Drives the two-row ad-block settings screen: row 0 is a header showing the total blocked-ad
 * count with a share button, and row 1 holds the blocking switch, the entry to the marked-ad
 * manager and a wave animation. Binding reads current values from AppSettings each time, while the
 * premium flag comes from BrowserSettings once at construction. Toggling the switch writes the new
 * state to AppSettings and DefaultPrefs, syncs it into AdBlockRuleManager, and starts a hosts-file
 * download through AdBlockManager when blocking is turned on and no file exists yet.
 */
package com.lanvavik.browser.adblock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.prefs.BrowserSettings;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.prefs.LogicPrefs;
import com.lanvavik.browser.widgets.ApusPreference;
import com.lanvavik.browser.widgets.WaveView;
import com.lanvavik.launcher.utils.AppLaunchHelper;

/**
 * 设置界面的Adapter
 */
public final class AdBlockSettingAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    Context context;
    boolean isPremium;

    public AdBlockSettingAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
	    this.context.getAssets();
        // Read once, so the wave stays as decided here until a new adapter is built; the flag
        // becomes true after the user opens the marked-ad manager.
        isPremium = BrowserSettings.getInstance(this.context).hasEnteredMarkedAdManagement;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // View type 1 is the header and 2 the center row, matching getItemViewType, which
            // produces no other type.
            case 1:
                holder = new HeaderViewHolder(inflater.inflate(R.layout.adblock_setting_header, parent, false), context);
                break;
            case 2:
                holder = new CenterViewHolder(context, inflater.inflate(R.layout.adblock_setting_center, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder holderHeader = (HeaderViewHolder) holder;
            String blockCount = String.valueOf(AppSettings.getInstance(context).adBlockedCount);
            // Counts over three digits shrink from 60sp by a factor of 0.8 for each further group
            // of three digits, e.g. 1234567 (seven digits) goes 60, 48, 38.4sp; shrinking stops
            // once the size has fallen below 12sp.
            if (blockCount.length() > 3) {
                float size = 60;
                for (int i = 3; i < blockCount.length(); i += 3) {
                    if (size < 12) {
                        break;
                    }
                    size *= 0.8f;
                }
                holderHeader.blockCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            } else {
                // getTextSize returned pixels, so the layout's original size is restored in PX
                // units for counts of three digits or fewer.
                holderHeader.blockCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holderHeader.defaultTextSize);
            }
            holderHeader.blockCountView.setText(blockCount);
        }

        if(holder instanceof CenterViewHolder) {
	        CenterViewHolder holderCenter = (CenterViewHolder) holder;
	        if(isPremium) {
		        holderCenter.setWaveVisible(false);
	        } else {
		        holderCenter.setWaveVisible(true);
	        }
	        boolean enabled = AppSettings.getInstance(context).adBlockEnabled;
	        AppSettings.getInstance(context);
	        holderCenter.switcher.setChecked(enabled);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the first row is the header; with getItemCount fixed at 2, position 1 is the only
        // center row.
        return position == 0 ? 1 : 2;
    }

    @Override
    public final int getItemCount() {
        return 2;
    }

    static final class CenterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * 广告拦截开关、已标记广告管理入口、波纹动画
         */
        ApusPreference switcher;
        ApusPreference markedAdManager;
		WaveView waveView;

        Context context;

        public CenterViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.switcher = (ApusPreference) itemView.findViewById(R.id.adblock_switcher);
            this.markedAdManager = (ApusPreference) itemView.findViewById(R.id.marked_ad_manager);
	        this.waveView = (WaveView)itemView.findViewById(R.id.wave_view);

            // Both rows route clicks to onClick, which dispatches on view id.
            this.switcher.setOnClickListener(this);
            this.markedAdManager.setOnClickListener(this);

            // 广告拦截总开关设置监听器
            this.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppSettings appSettings = AppSettings.getInstance(CenterViewHolder.this.context);
                    // The in-memory flag and the persisted preference are both updated, so the
                    // running session and later launches agree.
                    appSettings.adBlockEnabled = isChecked;
                    DefaultPrefs.setBoolean(appSettings.appContext, "sp_is_ad_block_enable", isChecked);

                    final AdBlockRuleManager ruleManager = AdBlockRuleManager.getInstance(CenterViewHolder.this.context);
                    // The rule manager's flag is re-read from AppSettings, which now holds
                    // isChecked.
                    ruleManager.blockingEnabled = AppSettings.getInstance(ruleManager.appContext).adBlockEnabled;
                    final AdBlockManager adBlockManager = AdBlockManager.getInstance(CenterViewHolder.this.context);
                    // A download starts only on enabling and only when no hosts file exists;
                    // updateHostFile still does nothing unless AdBlockSettings reports blocking
                    // available.
                    if (isChecked && !adBlockManager.hasAdBlockFile()) {
                        adBlockManager.updateHostFile();
                    }
                }
            });

        }

        @Override
        public final void onClick(View view) {
            switch (view.getId()) {
                case R.id.adblock_switcher:
                    // The current state is read from the inner switch view, treating a missing one
                    // as unchecked, and the opposite is set.
                    boolean isChecked = this.switcher.switchView != null && this.switcher.switchView.isChecked();
                    this.switcher.setChecked(!isChecked);
                    break;
                case R.id.marked_ad_manager:
                    BrowserSettings browserSettings = BrowserSettings.getInstance(this.context);
                    // Recording the visit in memory and in LogicPrefs means later adapters read
                    // the flag as true and hide the wave.
                    browserSettings.hasEnteredMarkedAdManagement = true;
                    LogicPrefs.setBoolean(browserSettings.appContext, "sp_key_has_entered_marked_ad_management", true);
                    context.startActivity(new Intent(context, MarkedAdManageActivity.class));
                    break;
            }
        }

	    public void setWaveVisible(boolean visible){
		    if(waveView != null) {
			    if(!visible) {
				    waveView.setVisibility(View.GONE);
			    } else {
				    waveView.setVisibility(View.VISIBLE);
				    waveView.setColor(Color.RED);
				    // 未在播放时启动波纹动画
				    if (!waveView.isAnimating) {
					    waveView.isAnimating = true;
					    waveView.animationRunnable.run();
				    }
			    }
		    }

	    }
    }

    static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        Context context;
        /**
         * 已屏蔽广告数量
         */
        TextView blockCountView;

        float defaultTextSize;

        /**
         * 分享按钮
         */
        ImageView shareImage;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;

            blockCountView = (TextView) itemView.findViewById(R.id.block_count);
            // Captured before any resizing, so onBindViewHolder can restore it for short counts.
            defaultTextSize = blockCountView.getTextSize();
            shareImage = (ImageView) itemView.findViewById(R.id.share_image);
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The share text formats the current blocked count and a link into a string
                    // resource.
                    String shareText = HeaderViewHolder.this.context.getString(R.string.adblock_share_text, AppSettings.getInstance(HeaderViewHolder.this.context).adBlockedCount, "http://link.example/adblock");
                    AppLaunchHelper.shareText(HeaderViewHolder.this.context, shareText, HeaderViewHolder.this.context.getString(R.string.share_title));
                }
            });

            // Gives the header a two-color top-to-bottom gradient background.
            itemView.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff4a72ee, 0xff36b9eb}));
        }
    }
}
