/*
 * Shows a subclass-supplied menu as two popup windows placed relative to an anchor view: a
 * full-screen translucent dim layer and the menu itself. show asks the subclass for its view
 * through createContentView, sets up both windows according to menuMode, calls bindContent, then
 * shows the dim layer and the menu in that order. Both windows live in shared fields, and
 * dismissing either one, or touching the menu's content view, runs dismissAll, which closes the
 * other as well. A BrowserAddressBar passed as the anchor is kept in addressBar for subclasses to
 * use.
 */
package com.lanvavik.launcher.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import calrabex.lanvavik.com.calrabex.a.LowMemoryCheck;
import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.LocaleUtils;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.addressbar.BrowserAddressBar;

public abstract class BasePopupMenu {
    private static final String TAG = BasePopupMenu.class.getSimpleName();
    public Context context;
    public BrowserAddressBar addressBar;
    /**
     * Window holding the subclass's content view; null before show and after dismissAll.
     */
    private PopupWindow popupWindow;
    /**
     * Full-screen window that darkens everything behind the menu; it is shown before popupWindow
     * so the menu stacks above it.
     */
    private PopupWindow dimLayerWindow;
    /**
     * Chooses the animation, focus behaviour and placement in show: 1 opens below the anchor at
     * the start edge, 2 below it at the end edge, and 3 at the end edge either below or above it
     * depending on free space; with any other value only the dim layer is shown.
     */
    private int menuMode = 1;

    public BasePopupMenu(Context context, int menuOpenFromMode) {
        this.context = context;
        this.menuMode = menuOpenFromMode;
    }

    /**
     * True only when both windows exist and at least one is still showing; after dismissAll,
     * popupWindow is null, so this is false.
     */
    public final boolean isShowing() {
        return popupWindow != null && dimLayerWindow != null && (popupWindow.isShowing() ||
                dimLayerWindow.isShowing());
    }

    /**
     * The dismiss listeners installed in show call back into this method, and the isShowing guards
     * keep those nested calls from dismissing a window twice. Exceptions from dismiss are
     * swallowed so that one failing window does not stop the other from closing.
     */
    public final void dismissAll() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
            }
        }

        popupWindow = null;

        if (dimLayerWindow != null && dimLayerWindow.isShowing()) {
            try {
                dimLayerWindow.dismiss();
            } catch (Exception e) {
            }

            dimLayerWindow = null;
        }

    }

    /**
     * Builds the menu's view; show calls it once per showing, before bindContent.
     */
    public abstract View createContentView();

    /**
     * Fills the view returned by createContentView; show calls it after both windows are set up
     * and before either one is shown.
     */
    public abstract void bindContent();


    /**
     * Builds fresh windows on every call, so calling it while a menu is open replaces the
     * references to the old windows. The result is true whether or not showing succeeded.
     */
    public final boolean show(View anchor) {
        if (anchor instanceof BrowserAddressBar) {
            addressBar = (BrowserAddressBar) anchor;
        }
        final int WIDTH = context.getResources().getDimensionPixelSize(R.dimen
                .search_overflow_menu_width);
        final View contentView = createContentView();
        popupWindow = new PopupWindow(contentView, WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT,
                false);

        // Each mode picks its own animation style, which is replaced by the no-animation style
        // when LowMemoryCheck reports low memory; other modes keep the window's default animation.
        switch (menuMode) {
            case 3:
            case 2:
                if (!LowMemoryCheck.isLowMemory()) {
                    popupWindow.setAnimationStyle(R.style.overflow_menu_anim_style_right);
                } else {
                    popupWindow.setAnimationStyle(R.style.disable_anim_style);
                }
                break;
            case 1:
                if (!LowMemoryCheck.isLowMemory()) {
                    popupWindow.setAnimationStyle(R.style.overflow_menu_anim_style_left);
                } else {
                    popupWindow.setAnimationStyle(R.style.disable_anim_style);
                }
                break;
            default:
                break;
        }

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setTouchable(true);
        // Mode 1 makes the menu focusable so its views can receive key events; the other modes let
        // a touch outside the menu window dismiss it instead.
        if (menuMode == 1) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        } else {
            popupWindow.setOutsideTouchable(true);
        }

        // A touch that reaches the content view's own listener closes both windows and is
        // consumed.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                dismissAll();
                return true;
            }
        });

        /**
         * 给PopupMenu套了一个全屏压暗layer
         */
        final View view = new View(context);
        view.setFocusableInTouchMode(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                dismissAll();
            }
        });
        dimLayerWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);

        dimLayerWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        dimLayerWindow.setTouchable(true);
        if (!LowMemoryCheck.isLowMemory()) {
            dimLayerWindow.setAnimationStyle(R.style.dim_layer_anim_style);
        } else {
            dimLayerWindow.setAnimationStyle(R.style.disable_anim_style);
        }
        // The translucent black background is what produces the dimming.
        dimLayerWindow.setBackgroundDrawable(new ColorDrawable(0x70000000));
        dimLayerWindow.setOutsideTouchable(true);

        // Whichever window gets dismissed, its listener runs dismissAll so the other one closes
        // too.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                dismissAll();
            }
        });
        dimLayerWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                dismissAll();
            }
        });


        // Runs after createContentView and before anything is shown, so a subclass can bind the
        // views it inflated there.
        bindContent();


        try {
            // The dim layer is shown first, at the screen origin, so the menu window shown next
            // sits above it.
            dimLayerWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

            switch (menuMode) {
                case 1: {
                    int[] anchorXY = new int[2];
                    anchor.getLocationOnScreen(anchorXY);
                    // y is the anchor's bottom edge in screen coordinates, so the menu opens just
                    // below it; x is an 8 dp inset from the left edge, or from the right edge in
                    // right-to-left locales.
                    int y = anchorXY[1] + anchor.getHeight();

                    int x = UiUtils.dpToPx(context, 8.0f);
                    if (LocaleUtils.isRtlLocale()) {
                        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, x, y);
                    } else {
                        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
                    }
                    break;
                }
                case 2: {
                    int[] anchorXY = new int[2];
                    anchor.getLocationOnScreen(anchorXY);
                    int y = anchorXY[1] + anchor.getHeight();

                    int x = UiUtils.dpToPx(context, 8.0f);

                    if (LocaleUtils.isRtlLocale()) {
                        // Mirror of mode 1: the menu is inset from the right edge in left-to-right
                        // locales and from the left edge in right-to-left ones.
                        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
                    } else {
                        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, x, y);
                    }
                    break;
                }
                case 3: {
                    int anchorXY[] = new int[2];
                    anchor.getLocationOnScreen(anchorXY);
                    final int anchorHeight = anchor.getHeight();
                    final int margin = UiUtils.dpToPx(context, 12.0f);
                    final int gap = UiUtils.dpToPx(context, 32.0f);

                    final int layoutXY[] = new int[2];
                    // x is a 32 dp inset from the side edge chosen by locale below.
                    layoutXY[0] = gap;

                    //获取屏幕高度
                    int screenHeight = anchor.getContext().getResources().getDisplayMetrics()
                            .heightPixels;
                    int screenWidth = anchor.getContext().getResources().getDisplayMetrics()
                            .widthPixels;

                    //默认情况下，在按钮底部展开
                    //当前按钮的y, + anchor.getHeight(), 是当前按钮的底部的y
                    //底部到屏幕底的长度小于菜单高度，则菜单展开位置在按钮上方
                    contentView.measure(0, 0);
                    int popWidth = contentView.getMeasuredWidth();
                    int popHeight = contentView.getMeasuredHeight();

                    // The menu opens above the anchor when the room below the anchor's bottom is
                    // smaller than the menu. For example, a screen height of 1920 with an anchor
                    // top of 1700 and height of 100 leaves 120 px; a 400 px menu then reverses and
                    // gets y = 1700 - 400 = 1300, while a 100 px menu opens at y = 1800.
                    boolean isReverseShow = screenHeight - anchorXY[1] - anchorHeight <
                            popHeight;

                    if (isReverseShow) {
                        layoutXY[1] = anchorXY[1] - popHeight;
                    } else {
                        layoutXY[1] = anchorXY[1] + anchorHeight;
                    }

                    if (LocaleUtils.isRtlLocale()) {
                        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, layoutXY[0],
                                layoutXY[1]);
                    } else {
                        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, layoutXY[0],
                                layoutXY[1]);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            try {
                dismissAll();
            } catch (Exception e1) {
            }
        }

        return true;
    }

}
