/*
 * Shows a bottom-anchored download dialog with a file-name row, a second name/value row, a
 * save-location row and up to three buttons. The private constructor inflates the layout, caches
 * views, makes the first and third rows clickable, tints the two edit icons and calls
 * refreshSavePath; the public constructor then applies the dark or light colours. Tapping the
 * file-name row starts an activity to edit the name, and tapping the location row starts a file
 * browser, both without dismissing the dialog. refreshSavePath reads shared preferences to fill
 * the file name and save location, and records an unmounted external store in sdcardUnmounted.
 */
package com.lanvavik.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.download_v2.StoragePathUtils;
import com.lanvavik.browser.download_v2.location.EditDownloadFileNameActivity;
import com.lanvavik.browser.download_v2.location.FileExplorerActivity;
import com.lanvavik.browser.prefs.DefaultPrefs;
import com.lanvavik.browser.utils.FileUtils;
import org.uma.graphics.state.ColorFilterStateDrawable;

public final class DownloadNameDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Theme flag fixed at construction; it selects the icon tint and the view colours.
     */
    public boolean darkTheme;
    private LinearLayout firstRowValueContainer;
    public LinearLayout secondRow;
    public TextView firstRowName;
    public TextView firstRowValue;
    public TextView secondRowName;
    public TextView secondRowValue;
    public TextView leftButton;
    public TextView middleButton;
    public TextView rightButton;
    public Context context;
    private TextView titleView;
    private TextView errorMessage;
    private TextView savePath;
    private ImageView editFileNameIcon;
    private ImageView editDownloadPathIcon;
    /**
     * Rewritten by every refreshSavePath call. It is true only when the preferences say downloads
     * go to external storage and StoragePathUtils reports that storage as not mounted.
     */
    public boolean sdcardUnmounted = false;
    private LinearLayout thirdRowValueContainer;
    private TextView savePathName;

    /**
     * The byte parameter only makes this signature differ from the public two-argument one. The
     * public constructor chains here first, so all views exist before they are coloured.
     */
    private DownloadNameDialog(Context context, boolean mDarkTheme, byte unused) {
        super(context, R.style.dialog);
        darkTheme = mDarkTheme;
        setContentView(R.layout.common_dialog4);
        this.context = context;

        this.titleView = (TextView) this.findViewById(R.id.dialog_title);
        secondRow = (LinearLayout) this.findViewById(R.id.second_row_message);
        firstRowName = (TextView) this.findViewById(R.id.first_row_message_name);
        firstRowValue = (TextView) this.findViewById(R.id.first_row_message_value);
        secondRowName = (TextView) this.findViewById(R.id.second_row_message_name);
        secondRowValue = (TextView) this.findViewById(R.id.second_row_message_value);
        errorMessage = (TextView) this.findViewById(R.id.error_message);
        savePathName = (TextView) this.findViewById(R.id.save_path_name);
        //设置下载保存于
        String save_in = this.context.getResources().getString(R.string.download_save_in);
        // The label reads as the resource text followed by a colon and a space; for example,
        // resource text "Save in" gives "Save in: ".
        savePathName.setText(save_in + ": ");

        this.rightButton = (TextView) this.findViewById(R.id.btn_right);
        this.middleButton = (TextView) this.findViewById(R.id.btn_middle);
        this.leftButton = (TextView) this.findViewById(R.id.btn_left);

        firstRowValueContainer = (LinearLayout) findViewById(R.id.first_row_message_value_container);
        // Listeners go on the whole value containers, so onClick switches on those container ids
        // rather than on the text or icon views inside them.
        firstRowValueContainer.setOnClickListener(this);
        thirdRowValueContainer = (LinearLayout) findViewById(R.id.third_row_message_value_container);
        thirdRowValueContainer.setOnClickListener(this);

        savePath = (TextView) findViewById(R.id.save_path);
        editFileNameIcon = (ImageView) findViewById(R.id.edit_file_name);
        editDownloadPathIcon = (ImageView) findViewById(R.id.edit_download_path);

        // Each icon gets a ColorFilterStateDrawable built from its drawable, the theme's text
        // colour and the blue colour resource, so both icons follow the same theme tint.
        ColorFilterStateDrawable editDrawable;
        ColorFilterStateDrawable updatePathDrawable;
        if (darkTheme) {
            editDrawable = new ColorFilterStateDrawable(
                    this.context.getResources().getDrawable(R.drawable.bookmark_edit_icon),
                    0xFF919EA9, this.context.getResources().getColor(R.color.blue));

            updatePathDrawable = new ColorFilterStateDrawable(
                    this.context.getResources().getDrawable(R.drawable.download_file_switch_path),
                    0xFF919EA9, this.context.getResources().getColor(R.color.blue));

        } else {
            editDrawable = new ColorFilterStateDrawable(
                    this.context.getResources().getDrawable(R.drawable.bookmark_edit_icon),
                    0xFF444444, this.context.getResources().getColor(R.color.blue));

            updatePathDrawable = new ColorFilterStateDrawable(
                    this.context.getResources().getDrawable(R.drawable.download_file_switch_path),
                    0xFF444444, this.context.getResources().getColor(R.color.blue));
        }
        editDownloadPathIcon.setImageDrawable(updatePathDrawable);
        editFileNameIcon.setImageDrawable(editDrawable);

        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_translate_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Runs while still inside the private constructor, so when no stored name exists,
        // firstRowValue keeps whatever text the layout gives it.
        refreshSavePath();
    }

    /**
     * @param mDarkTheme 是否使用深色主题
     */
    public DownloadNameDialog(Context context, boolean mDarkTheme) {
        this(context, mDarkTheme, (byte) 0);
        if (mDarkTheme) {
            findViewById(R.id.dialog_layout).setBackgroundColor(0xFF000000);
            titleView.setTextColor(0xFF919EA9);
            firstRowName.setTextColor(0xFF919EA9);
            // The value texts reuse the label colour with a smaller alpha byte, so they draw
            // fainter than the names beside them.
            firstRowValue.setTextColor(0x8F919EA9);
            secondRowName.setTextColor(0xFF919EA9);
            secondRowValue.setTextColor(0x8F919EA9);
            savePathName.setTextColor(0xFF919EA9);
            savePath.setTextColor(0x8F919EA9);
            findViewById(R.id.divider).setBackgroundColor(0x1AFFFFFF);
            leftButton.setBackgroundResource(R.drawable.selector_bg_white);
            middleButton.setBackgroundResource(R.drawable.selector_bg_white);
            rightButton.setBackgroundResource(R.drawable.selector_bg_white);
            rightButton.setTextColor(0xFF919EA9);
        } else {
            findViewById(R.id.dialog_layout).setBackgroundColor(0xFFFFFFFF);
            titleView.setTextColor(0xFF444444);
            firstRowName.setTextColor(0xFF444444);
            firstRowValue.setTextColor(0x8F444444);
            secondRowName.setTextColor(0xFF444444);
            secondRowValue.setTextColor(0x8F444444);
            savePathName.setTextColor(0xFF444444);
            savePath.setTextColor(0x8F444444);
            findViewById(R.id.divider).setBackgroundColor(0x1A000000);
            leftButton.setBackgroundResource(R.drawable.selector_bg_white);
            middleButton.setBackgroundResource(R.drawable.selector_bg_white);
            rightButton.setBackgroundResource(R.drawable.selector_bg_white);
            rightButton.setTextColor(0xFF444444);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public final void setMiddleButtonVisibility(int visibility) {
        middleButton.setVisibility(visibility);
    }

    public final void setLeftButtonColor(int color) {
        leftButton.setTextColor(color);
    }

    public final void setMiddleButtonColor(int color) {
        middleButton.setTextColor(color);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Passes the name currently shown in the first row to the edit activity as the extra
            // "param_file_name".
            case R.id.first_row_message_value_container: {
                Intent intent = new Intent(context, EditDownloadFileNameActivity.class);
                intent.putExtra("param_file_name", getFileName());
                context.startActivity(intent);
                context.getApplicationContext();
            }
            break;
            // Opens the folder browser with no extras; this method reads no result from it.
            case R.id.third_row_message_value_container: {
                Intent intent = new Intent(context, FileExplorerActivity.class);
                context.startActivity(intent);
                context.getApplicationContext();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Fills the file-name row and the save-location row from preferences, and can be called again
     * after construction to pick up changed values.
     */
    public final void refreshSavePath() {
        //更新文件名
        firstRowValue.setText(DefaultPrefs.getString(context, "sp_edit_download_file_name_temp",
                getFileName()));
        // Clearing the key right after reading makes a stored name apply once; a later refresh
        // without a new value keeps the name now on screen.
        DefaultPrefs.setString(context, "sp_edit_download_file_name_temp", null);
        String rootPath = FileUtils.getDownloadPath(context);

        //如果SDCard unmount
        this.sdcardUnmounted = false;
        // Mount state is checked only when the external-path preference is set; with the default
        // of false, the flag stays false and no warning shows.
        if (DefaultPrefs.getBoolean(context, "sp_key_is_download_path_external", false)) {
            if (!StoragePathUtils.isStorageMounted(context)) {
                sdcardUnmounted = true;
            }
        }

        //如果SDcard unmount, 则显示 SD 卡未挂载提示
        if (sdcardUnmounted) {
            // The warning is the unmount string wrapped in parentheses; for example, text X
            // becomes "(X)".
            errorMessage.setText("(" + context.getString(R.string.sdcard_unmount) + ")");
            errorMessage.setVisibility(View.VISIBLE);
        } else {
            errorMessage.setVisibility(View.GONE);
        }
        // An unmounted store, or a download path equal to FileUtils' default, shows the
        // default-downloads label instead of a path. Otherwise the displayed path comes from
        // StoragePathUtils.getDownloadPath.
        if (sdcardUnmounted || rootPath.equals(FileUtils.getDefaultDownloadPath())) {
            savePath.setText(context.getResources().getString(R.string.apus_browser_default_downloads));
        } else {
            savePath.setText(StoragePathUtils.getDownloadPath(context));
        }
    }

    /**
     * Returns null only when the first-row view is missing; otherwise it returns the row's text,
     * which may be empty.
     */
    public final String getFileName() {
        return firstRowValue != null ? firstRowValue.getText().toString() : null;
    }
}
