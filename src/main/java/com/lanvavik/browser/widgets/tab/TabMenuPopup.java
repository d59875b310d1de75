/*
 * Popup menu for the tab screen with a single close-all-tabs entry. createContentView inflates the
 * layout and stores it in contentView. bindContent looks up views inside that stored layout, so it
 * needs createContentView to have run first. bindContent then wires the click listener and colors
 * the menu for night or day mode. Clicking the entry asks the controller's tab manager to close
 * every tab and then dismisses the popup.
 */
package com.lanvavik.browser.widgets.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.main.MainBrowserController;
import com.lanvavik.launcher.search.BasePopupMenu;

public final class TabMenuPopup extends BasePopupMenu implements View.OnClickListener{
    private boolean nightMode;
    private MainBrowserController tabManager;

    private LinearLayout menuLayout;
    private TextView closeAllTab;
    private int normalTextColor;
    private int highlightColor;
    private View contentView;

    /**
     * The second argument passed to BasePopupMenu is 0. The controller may be null, and onClick
     * checks for that.
     */
    protected TabMenuPopup(Context context, MainBrowserController tabManager){
        super(context,0);
        this.tabManager = tabManager;
    }


    @Override
    public final View createContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.tab_menu_popwindow, null);
        return contentView;
    }

    @Override
    public final void bindContent() {
        menuLayout = (LinearLayout) contentView.findViewById(R.id.tab_menu_layout);
        closeAllTab = (TextView) contentView.findViewById(R.id.close_all_tab);
        closeAllTab.setOnClickListener(this);

        normalTextColor = context.getResources().getColor(R.color.black_text);
        highlightColor = context.getResources().getColor(R.color.blue);

        // Night mode uses fixed dark colors. Day mode takes its background and default text color
        // from resources.
        if (nightMode) {
            menuLayout.setBackgroundColor(0xFF101316);
            // ColorStateList uses the first state set the view matches. Pressed and selected
            // therefore show the highlight blue, and the empty set, placed last, is the fallback.
            // Moving the empty set earlier would make it match every state.
            ColorStateList colorStateList = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_pressed},//按下
                    new int[]{android.R.attr.state_selected},
                    new int[] {}//默认情况
            }, new int[]{
                    highlightColor,//按下的颜色
                    highlightColor,//选中的颜色
                    0xFF919EA9//默认情况下的颜色
            });
            closeAllTab.setTextColor(colorStateList);
        } else {
            menuLayout.setBackgroundColor(context.getResources()
                    .getColor(R.color.divide_layout_grey));
            ColorStateList colorStateList = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_pressed},//按下
                    new int[]{android.R.attr.state_selected},
                    new int[] {}//默认情况
            }, new int[]{
                    highlightColor,//按下的颜色
                    highlightColor,//选中的颜色
                    normalTextColor
            });
            closeAllTab.setTextColor(colorStateList);
        }
    }

    @Override
    public final void onClick(View v) {
        if(v!= null && tabManager!=null){
            switch (v.getId()){
                case R.id.close_all_tab:
                    // The controller can exist without a tab manager, so this is checked before
                    // closing tabs.
                    if (tabManager.getTabManager() != null) {
                        tabManager.getTabManager().closeAllTabs();
                    }
                    break;
                default:
                    break;
            }
            // The popup is dismissed after any click on a non-null view while the controller is
            // present, whatever the view's id.
            dismissAll();
        }
    }

}
