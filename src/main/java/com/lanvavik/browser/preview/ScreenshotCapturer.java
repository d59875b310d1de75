/*
 * Draws a scaled-down copy of a view into cached bitmaps used as tab previews. Four slots cover
 * portrait and landscape, each in a tall form (view at least the screen minus toolbar and status
 * bar) and a short form. capture picks the slot for the current orientation and height, scales it
 * to BrowserMainUi.tabPreviewWidth, sets topOffset and BrowserMainUi.tabPreviewOffset, and draws
 * the view. getSnapshot returns the matching slot's bitmap, falling back to the other orientation.
 * Message 1 on the internal handler runs capture on the thread that made the capturer.
 */
package com.lanvavik.browser.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanvavik.browser.main.BrowserMainUi;
import com.lanvavik.browser.utils.UiUtils;

/**
 * 俩组屏幕截图;
 * 一组用于横屏状态，一组用于竖屏状态
 * 
 */
public final class ScreenshotCapturer {
    private Context context;
    private View view;
    private Snapshot portraitSnapshot;
    private Snapshot landscapeSnapshot;
    private Snapshot portraitTallSnapshot;
    private Snapshot landscapeTallSnapshot;
    private Handler handler;
    private Paint paint = new Paint();
    public int topOffset;

    /**
     * Set to true just before the view is drawn; nothing in this class sets it back.
     */
    public static boolean capturing = false;

    public ScreenshotCapturer(Context context, View view) {
        this.context = context;
        this.view = view;

        portraitSnapshot = null;
        landscapeSnapshot = null;
        portraitTallSnapshot = null;
        landscapeTallSnapshot = null;

        // A Handler built with no Looper binds to the constructing thread's looper, so the
        // constructor must run on a thread that has one.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                switch (message.what) {
                    case 1: {
                        capture();
                        break;
                    }

                    default: {
                        break;
                    }
                }
            }
        };

        paint.setColor(0x1a000000);
    }

    public final class Snapshot {
        public Bitmap bitmap;
        public int width;
        public int height;
    }

    /**
     * Example: screenHeight 1920, toolbarHeight 144 and statusBarHeight 72 give a 1704-pixel
     * threshold, so a view 1704 high counts as tall.
     */
    private boolean isViewTallEnough() {
        return view.getHeight()>=BrowserMainUi.screenHeight-BrowserMainUi.toolbarHeight
                - BrowserMainUi.statusBarHeight;
    }

    public final void capture() {
        if (view != null) {
            int height = view.getHeight();
            // A height of 0 means the view has no layout yet; nothing is changed, including
            // topOffset.
            if (height == 0) {
                return;
            }

            Snapshot snapshot = null;

            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isViewTallEnough()) {
                    if (portraitTallSnapshot == null) {
                        portraitTallSnapshot = new Snapshot();
                    }

                    portraitTallSnapshot.width = BrowserMainUi.tabPreviewWidth;
                    // Example: a preview width of 360 over a view width of 1080 gives scale 1/3; a
                    // 1704-high view becomes 568, topOffset is 144/3 = 48 and tabPreviewOffset is
                    // 520.
                    float scale = (float)(portraitTallSnapshot.width)/
                            (float)(view.getWidth());
                    topOffset = (int)(((float)BrowserMainUi.toolbarHeight)*scale);
                    portraitTallSnapshot.height = (int)(((float)height)*scale);
                    BrowserMainUi.tabPreviewOffset = portraitTallSnapshot.height-topOffset;

                    snapshot = portraitTallSnapshot;
                } else {
                    if (portraitSnapshot == null) {
                        portraitSnapshot = new Snapshot();
                    }

                    portraitSnapshot.width = BrowserMainUi.tabPreviewWidth;
                    float scale = (float)(portraitSnapshot.width)/
                            (float)(view.getWidth());
                    // The short portrait form has no offset, so tabPreviewOffset is the whole
                    // scaled height.
                    topOffset = 0;
                    portraitSnapshot.height = (int)(((float)height)*scale);
                    BrowserMainUi.tabPreviewOffset = portraitSnapshot.height-topOffset;

                    snapshot = portraitSnapshot;
                }
            } else {
                if (isViewTallEnough()) {
                    if (landscapeTallSnapshot == null) {
                        landscapeTallSnapshot = new Snapshot();
                    }

                    landscapeTallSnapshot.width = BrowserMainUi.tabPreviewWidth;
                    float scale = (float)(landscapeTallSnapshot.width)/
                            (float)(view.getWidth());
                    // The tall landscape form adds 20dp to the scaled toolbar height; the short
                    // form below uses the 20dp alone.
                    topOffset = (int)(((float)BrowserMainUi.toolbarHeight)*scale)
                            +UiUtils.dpToPx(context, 20.0F);
                    landscapeTallSnapshot.height = (int)(((float)height)*scale);
                    BrowserMainUi.tabPreviewOffset = landscapeTallSnapshot.height-topOffset;

                    snapshot = landscapeTallSnapshot;
                } else {
                    if (landscapeSnapshot == null) {
                        landscapeSnapshot = new Snapshot();
                    }

                    landscapeSnapshot.width = BrowserMainUi.tabPreviewWidth;
                    float scale = (float)(landscapeSnapshot.width)/
                            (float)(view.getWidth());
                    landscapeSnapshot.height = (int)(((float)height)*scale);
                    topOffset = UiUtils.dpToPx(context, 20.0F);
                    BrowserMainUi.tabPreviewOffset = landscapeSnapshot.height-topOffset;

                    snapshot = landscapeSnapshot;
                }
            }

            if (snapshot != null) {
                Bitmap bitmap = null;
                if (snapshot == null) {
                    bitmap = null;
                } else {
                    // Each slot's bitmap is made once and reused; later captures update width and
                    // height but draw into the bitmap sized by the first capture.
                    if (snapshot.bitmap == null) {
                        snapshot.bitmap = Bitmap.createBitmap(snapshot.width,
                                snapshot.height, Bitmap.Config.RGB_565);
                        snapshot.bitmap.eraseColor(Color.WHITE);
                    }

                    bitmap = snapshot.bitmap;
                }

                float scale = (float)(snapshot.width)/
                        (float)(view.getWidth());
                Canvas canvas = new Canvas(bitmap);

                int tx = view.getScrollX();
                int ty = view.getScrollY();
                int count = canvas.save();
                // Translating by the negative scroll and then scaling about the scroll point maps
                // the view's visible top-left corner to the bitmap's origin, with everything else
                // shrunk by scale.
                canvas.translate(-tx, -ty);
                canvas.scale(scale, scale, tx, ty);

                capturing = true;
                view.draw(canvas);
                canvas.restoreToCount(count);
                // Detaching the bitmap ends the canvas's hold on it.
                canvas.setBitmap(null);
                // A capture has just happened, so pending capture requests are dropped.
                this.handler.removeMessages(1);
            }
        }
    }

    public final Bitmap getSnapshot() {
        Bitmap bitmap = null;

        // Uses the current orientation's tall slot only when the view is tall and that slot
        // exists, then its short slot, then the other orientation's short and tall slots, and
        // returns null if none was captured. For example, a short portrait view with only a tall
        // landscape capture gets that landscape bitmap.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isViewTallEnough() && portraitTallSnapshot != null) {
                bitmap = portraitTallSnapshot.bitmap;
            } else if (portraitSnapshot != null) {
                bitmap = portraitSnapshot.bitmap;
            }  else if (portraitSnapshot == null && landscapeSnapshot != null) {
                bitmap = landscapeSnapshot.bitmap;
            } else if (portraitSnapshot == null && landscapeTallSnapshot != null) {
                bitmap = landscapeTallSnapshot.bitmap;
            }
        } else {
            if (isViewTallEnough() && landscapeTallSnapshot != null) {
                bitmap = landscapeTallSnapshot.bitmap;
            } else if (landscapeSnapshot != null) {
                bitmap = landscapeSnapshot.bitmap;
            } else if (landscapeSnapshot == null && portraitSnapshot != null) {
                bitmap = portraitSnapshot.bitmap;
            } else if (landscapeSnapshot == null && portraitTallSnapshot != null) {
                bitmap = portraitTallSnapshot.bitmap;
            }
        }

        return bitmap;
    }
}
