package com.lanvavik.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;

/**
 * Title bar shown while a list is in edit (multi-select) mode: a cancel button, the count of
 * selected items and a "select all" box. Taps go to the EditListListener.
 */
public class EditListTitleView extends LinearLayout implements View.OnClickListener {
    private TextView countView;
    private CheckBox selectAllBox;
    private EditListListener listener;

    public interface EditListListener {
        /**
         * The user ticked or cleared "select all".
         */
        void onSelectAllChanged(boolean selectAll);

        /**
         * The user left edit mode.
         */
        void onCancel();
    }

    public EditListTitleView(Context context) {
        this(context, null);
    }

    public EditListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.edit_list_title_view, this);
        countView = (TextView) findViewById(R.id.edit_selected_count);
        selectAllBox = (CheckBox) findViewById(R.id.edit_select_all);
        selectAllBox.setOnClickListener(this);
        findViewById(R.id.edit_cancel).setOnClickListener(this);
    }

    public void setViewClickListener(EditListListener listener) {
        this.listener = listener;
    }

    public void setSelectedCountText(String text) {
        countView.setText(text);
    }

    /**
     * Shows the "select all" state without telling the listener.
     */
    public void setIsSelectedAll(boolean selectedAll) {
        selectAllBox.setChecked(selectedAll);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.edit_select_all) {
            listener.onSelectAllChanged(selectAllBox.isChecked());
        } else if (v.getId() == R.id.edit_cancel) {
            listener.onCancel();
        }
    }
}
