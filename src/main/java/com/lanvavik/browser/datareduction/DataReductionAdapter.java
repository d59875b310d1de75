package com.lanvavik.browser.datareduction;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.prefs.AppSettings;
import com.lanvavik.browser.utils.FileSizeFormatter;

/**
 * Rows of the data-saving page: a header with the saved percentage over the arc, then the saved
 * and the original amount. The counters are read on every bind, so setting the adapter again
 * shows a reset.
 */
public final class DataReductionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final LayoutInflater inflater;

    public DataReductionAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the header and type 2 a label/value row.
        int layout = viewType == 1 ? R.layout.data_reduction_header : R.layout.data_reduction_item;
        return new ItemHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder item = (ItemHolder) holder;
        AppSettings settings = AppSettings.getInstance(activity);
        long original = settings.dataReductionOriginalSize;
        long received = settings.dataReductionReceivedSize;
        long saved = original > received ? original - received : 0L;
        switch (position) {
            case 0:
                // The same share of the original size as the share text of the page.
                item.valueView.setText((original > 0L ? saved * 100L / original : 0L) + "%");
                break;
            case 1:
                item.labelView.setText(R.string.data_reduction_saved);
                item.valueView.setText(FileSizeFormatter.formatSize(saved));
                break;
            default:
                item.labelView.setText(R.string.data_reduction_original);
                item.valueView.setText(FileSizeFormatter.formatSize(original));
                break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public final int getItemCount() {
        return 3;
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final TextView labelView;
        final TextView valueView;

        ItemHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.data_label);
            valueView = (TextView) itemView.findViewById(R.id.data_value);
        }
    }
}
