/*
 * Shows share-target apps in a horizontal strip, drawing each ResolveInfo's icon and label and
 * drawing the last position as an "add" tile. A tap on an app item launches that package through
 * AppLaunchHelper and passes sourceTag along. A tap on the "add" tile asks AppLaunchHelper for
 * every share app and marks each one selected (1) or not (0) by whether its package is in the
 * current list. It then opens SharedAppSettingsActivity with that list. The adapter reads its
 * data, sizes and inflater straight from the outer view, so a configuration change only needs a
 * rebind to apply the sizes again.
 */
package com.lanvavik.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.StorageUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.copy.SelectedAppResolveInfo;
import com.lanvavik.copy.SharedAppSettingsActivity;
import com.lanvavik.launcher.utils.AppLaunchHelper;
import com.lanvavik.widgets.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class ShareItemView extends HorizontalListView implements AdapterView.OnItemClickListener {
    /**
     * Apps that occupy adapter positions 0 to count - 2, in display order; the final position is
     * never looked up here.
     */
    private List<ResolveInfo> resolveInfos;
    private ShareItemAdapter itemAdapter;
    private String sourceTag;
    private boolean flagUnused = false;
    /**
     * Number of adapter positions, counting the trailing "add" tile, so a list of 4 apps gives a
     * count of 5.
     */
    private int count;
    /**
     * Pixel width given to every icon's layout params on each bind; itemHeight below sets the icon
     * height and also the label width.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int paddingUnused = 0;
    /**
     * Any nonzero value is passed to getShareApps as true.
     */
    private int includeAll;

    private Context context;
    private LayoutInflater inflater;

    public ShareItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Keeps the application context, so starting an activity from it later needs a new-task
        // flag.
        this.context = context.getApplicationContext();
        inflater = LayoutInflater.from(this.context);
    }

    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
        final long id) {
        // the last item opens the settings for choosing the shared apps
        if (this.resolveInfos != null && position == this.count - 1) {
            final Intent intent = new Intent(this.context, SharedAppSettingsActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because this.context is the application context,
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The full set of share apps is queried again on every tap of the "add" tile, so the
            // settings screen can list apps that are not shown yet.
            List<ResolveInfo> shareApps =
                AppLaunchHelper.getShareApps(this.context, this.includeAll != 0);
            // When the query returns null, no activity is started and the tap does nothing.
            if (shareApps != null) {
                final int size = shareApps.size();

                final Bundle extras = new Bundle();
                final ArrayList<SelectedAppResolveInfo> selectedShareApps = new ArrayList<>();

                for (int i = 0; i < size; ++i) {
                    ResolveInfo info = shareApps.get(i);
                    final SelectedAppResolveInfo appInfo = new SelectedAppResolveInfo();
                    appInfo.resolveInfo = info;

                    // Membership is decided by package, so an installed app counts as selected
                    // when any shown entry carries the same package.
                    if (StorageUtils.containsPackage(this.resolveInfos, info)) {
                        appInfo.selected = 1;
                    } else {
                        appInfo.selected = 0;
                    }
                    selectedShareApps.add(appInfo);
                }

                // The flagged list travels as parcelables under the key extra_shared_app.
                extras.putParcelableArrayList("extra_shared_app", selectedShareApps);
                intent.putExtras(extras);
                this.context.startActivity(intent);
            }
        } else if (this.resolveInfos != null) {
            // Any exception here, from an out-of-range position or from the launch itself, is
            // caught and the tap is dropped without notice.
            try {
                final String packageName = resolveInfos.get(position).activityInfo.packageName;
                AppLaunchHelper.openApp(this.context, packageName, this.sourceTag);
            } catch (Exception e) {
            }

        }

    }

    /**
     * Rebinding matters because getView writes itemWidth and itemHeight into each row on every
     * bind.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (this.itemAdapter != null) {
            this.itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inner adapter that reads count, resolveInfos, sizes and inflater through shareView instead
     * of holding its own copies.
     */
    private final class ShareItemAdapter extends BaseAdapter {
        ShareItemView shareView;

        public final Object getItem(final int position) {
            ResolveInfo info = null;

            if (this.shareView.resolveInfos != null && shareView.resolveInfos.size()
                > position - 1) {
                info = shareView.resolveInfos.get(position);
            }

            return info;
        }

        public final long getItemId(final int position) {
            return position;
        }

        public final int getCount() {
            return shareView.count;
        }

        /**
         * Reuses convertView through the ViewHolder stored in its tag, so findViewById runs only
         * when a row is first inflated.
         */
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = shareView.inflater.inflate(R.layout.clipboard_sns_share_dialog_item,
                    parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
                holder.label = (TextView) convertView.findViewById(R.id.app_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The last position gets the fixed label and drawable and does not read resolveInfos,
            // which holds no entry for that position.
            if (position == shareView.count - 1) {
                holder.label.setText(R.string.add_to_topsite);
                holder.icon.setImageResource(R.drawable.share_app_add);
            } else {
                ResolveInfo info = shareView.resolveInfos.get(position);
                holder.icon.setImageDrawable(info.loadIcon(shareView.context.getPackageManager()));
                holder.label.setText(info.loadLabel(shareView.context.getPackageManager()));
            }

            // Sizes are written on every bind because a recycled row may still carry the sizes
            // from an earlier bind.
            LayoutParams lp = holder.icon.getLayoutParams();
            lp.width = shareView.itemWidth;
            lp.height = shareView.itemHeight;
            holder.icon.setLayoutParams(lp);

            // Adds 10 dp of padding on each side, which insets the image inside the fixed icon
            // box.
            holder.icon.setPadding(UiUtils.dpToPx(shareView.context, 10.0F),
                UiUtils.dpToPx(shareView.context, 10.0F), UiUtils.dpToPx(shareView.context, 10.0F),
                UiUtils.dpToPx(shareView.context, 10.0F));

            ViewGroup.LayoutParams viewParams = holder.label.getLayoutParams();
            // The label width comes from itemHeight, not itemWidth.
            viewParams.width = shareView.itemHeight;
            holder.label.setLayoutParams(viewParams);

            return convertView;
        }
    }

    /**
     * Holds the two child views of a row in its tag between binds.
     */
    static final class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
