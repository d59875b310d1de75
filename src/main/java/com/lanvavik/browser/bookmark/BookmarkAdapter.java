/*
 * Backs a bookmark list with its own copy of BookmarkEntry objects and draws each row with its
 * icon, title, URL, a checkbox in selection mode, and day or night colors. Tapping a row's more
 * button stores that row's index in selectedPosition and opens a MorePopupWindow. Its actions look
 * the entry up again by that index, and updateBookmarkItem later uses the same index to save an
 * edit. Every change goes to BrowserDataManager for storage, to listener.onDataChanged for the
 * host, and to notifyDataSetChanged so the list is drawn again.
 */
package com.lanvavik.browser.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.BrowserDataManager;
import com.lanvavik.browser.nightmode.ThemeUtils;
import com.lanvavik.browser.shortcut.ShortcutCreator;
import com.lanvavik.browser.utils.UiUtils;

import java.util.ArrayList;

/**
 * Lists BookmarkEntry rows. Each row's more button opens a popup whose actions apply to the row at
 * selectedPosition. A null items list reads as empty.
 */
public final class BookmarkAdapter extends BaseAdapter {

    /**
     * Must be an Activity for onEdit to open the edit screen, because it is cast there.
     */
    Context context;
    ArrayList<BookmarkEntry> items;
    boolean nightMode = false;
    /**
     * May be null, and every use checks it first.
     */
    BookmarkHost listener;
    /**
     * The popup opened most recently, kept so hidePopupIfShowing can close it.
     */
    MorePopupWindow popupMenu;
    boolean selectionMode;
    /**
     * Also read by updateBookmarkItem after the edit screen returns, so it must still point at the
     * edited row then.
     */
    int selectedPosition = 0;

    private LayoutInflater inflater;

    public BookmarkAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getItem(int position) {
        return getBookmark(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null when items is null or the position is at or past the end, for example position
     * 3 in a list of 3.
     */
    public BookmarkEntry getBookmark(int position) {
        return items != null && items.size() > position
                ? items.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move down when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DebouncedClickListener clickListener;
        // A fresh row gets one DebouncedClickListener. It is stored as a tag keyed by the more
        // button's id so a recycled view can reuse it instead of building another.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bookmark_item, parent, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.urlView = (TextView) convertView.findViewById(R.id.url);
            holder.selectView = (ImageView) convertView.findViewById(R.id.select);
            holder.dividerView = convertView.findViewById(R.id.divider);
            clickListener = new DebouncedClickListener(new DebouncedClickListener.ClickCallback() {
                @Override
                public void onItemClick(View view, int position, int subPosition) {
                    selectedPosition = position;

                    final Context usedContext = context;
                    // 502: popup menu type passed to MorePopupWindow
                    popupMenu = new MorePopupWindow(usedContext, nightMode,
                            502, new BookmarkActionListener() {
                        @Override
                        public void onDelete() {
                            // The entry is looked up again when the action runs and is null if the
                            // list has since shrunk below the stored index.
                            final BookmarkEntry item = getBookmark(selectedPosition);
                            if (item != null) {
                                // Storage is cleared by URL, then the same entry object is removed
                                // from this adapter's copy.
                                BrowserDataManager.getInstance().removeBookmark(item.url);
                                items.remove(item);
                                if (listener != null) {
                                    listener.onDataChanged();
                                }
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onEdit() {
                            final BookmarkEntry item = getBookmark(selectedPosition);
                            if (item != null) {
                                // If the context is not an Activity, the cast throws and the catch
                                // swallows it, so nothing opens.
                                try {
                                    final Intent intent =
                                            new Intent(context, EditActivity.class);
                                    // These extras carry the current title and URL to
                                    // EditActivity; updateBookmarkItem applies an edited pair to
                                    // the entry at selectedPosition.
                                    intent.putExtra("com.lanvavik.browser.EDIT.name", item.title);
                                    intent.putExtra("com.lanvavik.browser.EDIT.url", item.url);
                                    ((Activity) context).startActivityForResult(intent,
                                            4098);
                                } catch (Exception e) {
                                    /* ignored*/
                                }
                            }
                        }

                        @Override
                        public void onCreateShortcut() {
                            final BookmarkEntry item = getBookmark(selectedPosition);
                            if (item != null) {
                                ShortcutCreator.createShortcut(context, item.url, item.title);
                            }
                        }

                        @Override
                        public void onAddToHomepage() {
                            final BookmarkEntry item = getBookmark(selectedPosition);
                            if (item != null) {
                                if (listener != null) {
                                    listener.addToHomepage(item.title, item.url);
                                }
                                // The toast is shown even when no listener is set to add the page.
                                UiUtils.showToast(context,
                                        context.getString(R.string.add_sucessfully),
                                        Toast.LENGTH_SHORT);
                            }
                        }

                        // add to privacy sites
                        @Override
                        public void onAddBookmark() {
                            final BookmarkEntry item = getBookmark(selectedPosition);
                            if (item != null) {
                                // The stored icon bytes are decoded to a Bitmap before storing;
                                // with no icon, null is passed instead.
                                if (item.icon != null) {
                                    BrowserDataManager.getInstance().addBookmark(item.url,
                                            item.title, BitmapFactory.decodeByteArray(item.icon, 0,
                                                    item.icon.length), true);
                                } else {
                                    BrowserDataManager.getInstance().addBookmark(item.url,
                                            item.title, null, true);
                                }
                                // As a privacy site the entry leaves this list and is also
                                // deleted from history by URL.
                                items.remove(item);
                                if (listener != null) {
                                    listener.onDataChanged();
                                }
                                notifyDataSetChanged();

                                // History is cleared by URL after the list has already been
                                // redrawn.
                                BrowserDataManager.getInstance().deleteFromHistory(item.url);
                            }
                        }
                    });
                    // The popup is anchored to the tapped more button.
                    popupMenu.show(view);
                }
            });
            holder.moreView = (ImageView) convertView.findViewById(R.id.bookmark_more);
            holder.moreView.setOnClickListener(clickListener);
            // setTag with a key needs an app resource id, and the more button's id satisfies that.
            convertView.setTag(holder.moreView.getId(), clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Both tags were set when this view was first built, so a recycled row gets back its
            // holder and listener.
            clickListener = (DebouncedClickListener) convertView.getTag(holder.moreView.getId());
        }

        if (clickListener != null) {
            // A recycled row's listener must act on the row it now shows, so its position is
            // updated on every bind.
            clickListener.position = position;
        }

        BookmarkEntry item = getBookmark(position);
        if (item != null) {
            Bitmap bitmap = null;
            if (item.icon != null) {
                // Throwable is caught so that bad or very large icon data, including
                // OutOfMemoryError, falls back to the default icon.
                try {
                    bitmap = BitmapFactory.decodeByteArray(item.icon, 0, item.icon.length);
                } catch (Throwable e) {
                    bitmap = null;
                }
            }
            // A real icon sits on opaque white; the default icon sits on a fixed opaque color.
            if (bitmap != null) {
                holder.iconView.setImageBitmap(bitmap);
                holder.iconView.setBackgroundColor(0xffffffff);
            } else {
                holder.iconView.setImageResource(R.drawable.history_default_icon);
                holder.iconView.setBackgroundColor(0xff7d7be6);
            }

            holder.titleView.setText(item.title);
            // The URL line is hidden when the URL is null or empty.
            if (!TextUtils.isEmpty(item.url)) {
                holder.urlView.setVisibility(View.VISIBLE);
                holder.urlView.setText(item.url);
            } else {
                holder.urlView.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the more button's space, so the row layout does not
            // shift when entering selection mode.
            if (selectionMode) {
                holder.moreView.setVisibility(View.INVISIBLE);
                holder.selectView.setVisibility(View.VISIBLE);

                if (item.selected) {
                    holder.selectView.setImageResource(R.drawable.checkbox_on);
                    // MULTIPLY tints the checked box with the blue color resource.
                    holder.selectView.setColorFilter(
                            context.getResources().getColor(R.color.blue),
                            PorterDuff.Mode.MULTIPLY);
                } else {
                    holder.selectView.setImageResource(R.drawable.checkbox_uncheck_bg_dark);
                    // The unchecked box uses the same color as the title text in the current
                    // theme.
                    if (nightMode) {
                        holder.selectView.setColorFilter(0xff919ea9);
                    } else {
                        holder.selectView.setColorFilter(0xff444444);
                    }
                }
            } else {
                holder.moreView.setVisibility(View.VISIBLE);
                holder.selectView.setVisibility(View.GONE);
            }

            if (nightMode) {
                // Each URL uses the title color at 0x80 alpha, about half transparent, and the
                // dividers use a faint white or black.
                holder.urlView.setTextColor(0x80919ea9);
                holder.titleView.setTextColor(0xff919ea9);
                holder.dividerView.setBackgroundColor(0x1affffff);
            } else {
                holder.urlView.setTextColor(0x80444444);
                holder.titleView.setTextColor(0xff444444);
                holder.dividerView.setBackgroundColor(0x1a000000);
            }

            ThemeUtils.applyImageTint(holder.moreView, nightMode);
            // The divider is hidden under the last row, for example position 4 when there are 5
            // rows.
            holder.dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Returns true only if a showing popup was closed.
     */
    public boolean hidePopupIfShowing() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismissAll();
            return true;
        }
        return false;
    }

    /** Shows the given bookmarks; the list is copied, so the caller may clear its own. */
    public void setItems(ArrayList<BookmarkEntry> list) {
        // A null argument gives an empty list rather than null. The copy is shallow, so selection
        // flags changed here also change the caller's entry objects.
        items = list == null ? new ArrayList<BookmarkEntry>() : new ArrayList<BookmarkEntry>(list);
    }

    public int getSelectedCount() {
        int count = 0;
        // Bounded by getCount, so a null items list gives 0.
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Redrawing swaps the more button for the checkbox on every row, or back again.
     */
    public void notifyModeChanged(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /** Selects every bookmark, or none. */
    public void setSelected(boolean selected) {
        // This changes the entry objects themselves, so getSelectedCount and
        // removeSelectedBookmarks see the new flags.
        for (int i = 0; i < getCount(); i++) {
            items.get(i).selected = selected;
        }
        notifyDataSetChanged();
    }

    /** Deletes the selected bookmarks from the list and from storage. */
    public void removeSelectedBookmarks() {
        // Walks backwards so remove(i) only shifts entries already visited. Going forwards with
        // indexes 1 and 2 selected, removing 1 would move 2 down to 1 and skip it. The listener
        // fires once for each removed entry.
        for (int i = getCount() - 1; i >= 0; i--) {
            BookmarkEntry item = items.get(i);
            if (item.selected) {
                BrowserDataManager.getInstance().removeBookmark(item.url);
                items.remove(i);
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        }
        notifyDataSetChanged();
    }

    public void applyTheme(boolean nightMode) {
        // Colors are chosen in getView, so this redraw applies the theme to every row.
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    /** Saves the edit of the bookmark whose popup was opened last. */
    public void updateBookmarkItem(String name, String url) {
        BookmarkEntry item = getBookmark(selectedPosition);
        // Leaves the entry unchanged when the stored index no longer points at an entry or when
        // either value is null or empty.
        if (item == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            return;
        }
        item.title = name;
        item.url = url;
        notifyDataSetChanged();
        BrowserDataManager manager = BrowserDataManager.getInstance();
        // Storage is updated by posting the changed entry to the data manager's worker handler. If
        // there is no handler, only the in-memory entry changes.
        if (manager.workerHandler != null) {
            manager.workerHandler.sendMessage(manager.workerHandler.obtainMessage(32, item));
        }
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * Holds the row's child views so rebinding a recycled row skips findViewById.
     */
    private static final class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView urlView;
        ImageView selectView;
        View dividerView;
        ImageView moreView;
    }
}
