/*
 * Binds a list of saved pages to list rows, each showing an icon, a title, the save time, the file
 * size and either a more button or a selection checkbox. getView inflates a row once and caches
 * its views in a ViewHolder, along with a per-row click listener. Every later call refreshes
 * colours, visibility and data for the current position, because recycled rows keep whatever the
 * previous bind set. Tapping the more button records the row in menuPosition and opens a popup
 * whose actions read that position back. Editing starts an activity for result, and
 * OfflineReaderListActivity later reads menuPosition again and calls updateSavedPage, which posts
 * the edited record to the download data manager's work handler.
 */
package com.lanvavik.browser.offlinereader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.bookmark.BookmarkActionListener;
import com.lanvavik.browser.bookmark.DebouncedClickListener;
import com.lanvavik.browser.bookmark.EditActivity;
import com.lanvavik.browser.bookmark.MorePopupWindow;
import com.lanvavik.browser.download.DownloadDataManager;
import com.lanvavik.browser.nightmode.ThemeUtils;
import com.lanvavik.browser.savedpage.SavedPage;
import com.lanvavik.browser.shortcut.ShortcutCreator;
import com.lanvavik.browser.utils.FileSizeFormatter;
import com.lanvavik.browser.utils.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class OfflinePageAdapter extends BaseAdapter {
    /**
     * The edit action casts this to Activity, so editing only works when the adapter is built with
     * an activity context.
     */
    Context context;
    /**
     * Never null after the constructor. Pages are changed in place: their pending flag, and their
     * url and title after an edit.
     */
    List<SavedPage> items;
    private boolean nightMode;
    /**
     * Set from outside. While true, each row shows a checkbox reflecting the page's pending flag
     * instead of the more button.
     */
    boolean selectionMode;
    /**
     * May be null. It is notified after the popup's delete action marks a page.
     */
    OnDataChangedListener dataChangedListener;
    private LayoutInflater inflater;
    private DateFormat shortDateFormat;
    private DateFormat timeFormat;
    private DateFormat dateFormat;
    /** Whether rows show the more button; the saved-pages screen sets it. */
    boolean showMoreButtons;
    /**
     * Holds the most recently opened popup. The list activity checks isShowing on the back key so
     * it can dismiss it.
     */
    MorePopupWindow popupMenu;
    /**
     * Position of the row whose menu was opened last. The popup callbacks and the list activity's
     * onActivityResult both read it after the tap, not at it.
     */
    int menuPosition = 0;

    public OfflinePageAdapter(Context ctx, List<SavedPage> list) {
        this.items = list;
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.shortDateFormat = new SimpleDateFormat("yy/MM/dd");
        showMoreButtons = false;

        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final SavedPage getPageItem(int position) {
        // Returns the list entry directly. A position outside 0..size-1 makes List.get throw.
        return items.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getPageItem(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever pages are added or removed.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        // Rebuilt on every bind in the default locale's short style. Short time style is used for
        // today's pages and short date style for older ones.
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

        ViewHolder holder;
        DebouncedClickListener onClickMenu = null;
        // 初始化
        if (convertView == null) {
            // Inflated without a parent, so the list view attaches the row itself.
            convertView = inflater.inflate(R.layout.saved_page_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select);

            //more button
            onClickMenu = new DebouncedClickListener(new DebouncedClickListener.ClickCallback() {
                @Override
                public final void onItemClick(View v, final int position, int event) {
                    // Saved because the popup actions run later and have no position of their own.
                    menuPosition = position;
                    popupMenu = new MorePopupWindow(context, nightMode, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            new BookmarkActionListener() {
                                // delete: the page is marked and the list deletes it
                                @Override
                                public void onDelete() {
                                    SavedPage item = getPageItem(menuPosition);
                                    if (item != null) {
                                        // The pending flag serves both as the checkbox state in
                                        // selection mode and as the mark for deletion. The
                                        // listener's owner removes the marked pages.
                                        item.pending = true;
                                        if (dataChangedListener != null) {
                                            dataChangedListener.onDataChanged();
                                        }
                                    }
                                }

                                @Override
                                public void onAddToHomepage() {

                                }

                                @Override
                                public void onEdit() {
                                    SavedPage item = getPageItem(menuPosition);
                                    if (item != null) {
                                        try {
                                            Intent intent = new Intent(context, EditActivity.class);
                                            // These extra keys are the ones
                                            // OfflineReaderListActivity.onActivityResult reads
                                            // back from the result.
                                            intent.putExtra("com.lanvavik.browser.EDIT.name", item.title);
                                            intent.putExtra("com.lanvavik.browser.EDIT.url", item.url);
                                            ((Activity) context).startActivityForResult(intent, 4100);
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                @Override
                                public void onAddBookmark() {

                                }

                                @Override
                                public void onCreateShortcut() {
                                    SavedPage item = getPageItem(menuPosition);
                                    if (item != null) {
                                        ShortcutCreator.createShortcut(context, item.url, item.title);
                                    }
                                }


                            });

                    popupMenu.show(v);
                }
            });

            holder.moreButton = (ImageView) convertView.findViewById(R.id.save_page_more);
            holder.moreButton.setOnClickListener(onClickMenu);
            // The listener is stored under the button's resource id, as setTag(int, Object)
            // requires a resource id key, so a recycled row can recover it below.
            convertView.setTag(holder.moreButton.getId(), onClickMenu);
            convertView.setTag(holder);

        } else {
            // 复用
            holder = (ViewHolder) convertView.getTag();
            // A recycled row gets the same holder and listener it was inflated with.
            onClickMenu = (DebouncedClickListener) convertView.getTag(holder.moreButton.getId());
        }

        if (onClickMenu != null) {
            // Rebinding the position here keeps a recycled row's menu acting on the page now shown
            // in it.
            onClickMenu.position = position;
        }

        // Colours are set on every bind, not only at inflation, because setNightMode re-renders
        // existing rows.
        if (nightMode) {
            holder.time.setTextColor(0x80919ea9);
            holder.size.setTextColor(0x80919ea9);
            holder.title.setTextColor(0xff919ea9);
        } else {
            holder.time.setTextColor(0x80444444);
            holder.size.setTextColor(0x80444444);
            holder.title.setTextColor(0xff444444);
        }
        ThemeUtils.applyImageTint(holder.moreButton, nightMode);

        // fill data
        SavedPage item = getPageItem(position);
        if (item != null) {
            //select icon
            if (selectionMode) {
                // INVISIBLE keeps the button's space, so titles do not shift when selection mode
                // is entered.
                holder.moreButton.setVisibility(View.INVISIBLE);
                holder.selectIcon.setVisibility(View.VISIBLE);
                if (item.pending) {
                    holder.selectIcon.setImageResource(R.drawable.checkbox_on);
                    // A checked box is tinted with the theme colour using MULTIPLY; an unchecked
                    // one gets a plain colour filter matching the title text.
                    holder.selectIcon.setColorFilter(context.getResources().getColor(R.color.night_mode_p_seleted), PorterDuff.Mode.MULTIPLY);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.checkbox_normal);
                    if (nightMode) {
                        holder.selectIcon.setColorFilter(0xff919ea9);
                    } else {
                        holder.selectIcon.setColorFilter(0xff444444);
                    }
                }
            } else {
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.selectIcon.setVisibility(View.GONE);
            }
            //set icon
            Bitmap bitmap = null;
            if (item.icon != null) {
                // decodeByteArray returns null for bytes it cannot decode, which falls through to
                // the default icon below.
                bitmap = BitmapFactory.decodeByteArray(item.icon, 0, item.icon.length);
            }
            if (bitmap != null) {
                holder.icon.setImageBitmap(bitmap);
                // The background is set in both branches so a recycled row never keeps the
                // previous page's icon background.
                holder.icon.setBackgroundColor(0xffffffff);
            } else {
                holder.icon.setImageResource(R.drawable.history_default_icon);
                holder.icon.setBackgroundColor(0xff7db7e6);
            }
            // set title
            holder.title.setText(item.title);
            // set time
            Date time = new Date(item.savedTime);
            // Both calendars are truncated to midnight so that only the day is compared. A page
            // saved at 09:15 today compares equal and shows its time; one saved yesterday at 23:59
            // differs and shows its date.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(time);
            calendar1.set(Calendar.HOUR_OF_DAY, 0);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);

            Calendar calendar2 = new GregorianCalendar();
            calendar2.set(Calendar.HOUR_OF_DAY, 0);
            calendar2.set(Calendar.MINUTE, 0);
            calendar2.set(Calendar.SECOND, 0);
            calendar2.set(Calendar.MILLISECOND, 0);


            if (calendar1.compareTo(calendar2) == 0) { // today
                holder.time.setText(timeFormat.format(time));
            } else { // other days
                holder.time.setText(dateFormat.format(time));
            }
            // set size
            long fileSize = FileUtils.readAvailableBytes(item.path + File.separator + item.name);
            if (fileSize == 0) {
                holder.size.setVisibility(View.GONE);
            } else {
                holder.size.setVisibility(View.VISIBLE);
                holder.size.setText(FileSizeFormatter.formatSize(fileSize));
            }
            // This runs last, so without more buttons it overrides the visibility set for
            // selection mode.
            if (!showMoreButtons) {
                holder.moreButton.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * notifyDataSetChanged re-runs getView for visible rows, which reapplies colours, tint and
     * popup theme.
     */
    public final void setNightMode(boolean isNightMode) {
        nightMode = isNightMode;
        notifyDataSetChanged();
    }

    /**
     * Builds a page record carrying the id in state, the title in name and the url. It is sent to
     * the work handler as message code 9. Nothing is sent when the handler is null.
     */
    static void updateSavedPage(int id, String title, String url) {
        DownloadDataManager downloadDataManager = DownloadDataManager.getInstance();
        if (downloadDataManager.workHandler != null) {
            SavedPage savedPage = new SavedPage();
            savedPage.state = id;
            savedPage.name = title;
            savedPage.url = url;
            Message msg = Message.obtain(downloadDataManager.workHandler, 9, savedPage);
            downloadDataManager.workHandler.sendMessage(msg);
        }
    }

    /**
     * Caches the row's view lookups so findViewById runs only once per inflated row.
     */
    private static final class ViewHolder {
        ImageView icon;
        ImageView selectIcon;

        TextView title;
        TextView time;
        TextView size;
        ImageView moreButton;
    }

    /**
     * Called after the popup's delete action marks a page as pending.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
