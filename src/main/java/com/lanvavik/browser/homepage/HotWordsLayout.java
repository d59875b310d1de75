/*
 * Shows a header with a refresh button above a flow of tappable hot search words. The constructors
 * inflate the layout into this LinearLayout and wire the refresh button and tag clicks to two
 * optional listeners, which callers set afterwards; a tap on a word reports its position, not the
 * word. HotWordsAdapter builds one view per HWInfo: it derives text and background colors from the
 * word's color string or its type, picks an icon, and plays a randomly delayed appear animation.
 */
package com.lanvavik.browser.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apus.web.browser.pro.R;
import com.lanvavik.browser.utils.UiUtils;
import com.lanvavik.browser.widgets.flowlayout.FlowLayout;
import com.lanvavik.browser.widgets.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.tercel.searchprotocol.lib.HWInfo;
import org.uma.graphics.view.RemoteImageView;

/**
 * 功能：热词展示
 */
public class HotWordsLayout extends LinearLayout {

    /**
     * Called when the refresh button is tapped, at most once per 100 ms.
     */
    public interface OnRefreshClickListener {
        void onRefresh();
    }

    /**
     * Receives the index of the tapped word in the flow, from either the tag click or the word's
     * own touch handler.
     */
    public interface OnHotWordClickListener {
        void onHotWordClick(int position);
    }

    ;

    // Context引用
    private Context context;
    // 热门关键字展示列表
    TagFlowLayout flowLayout;
    // 热门关键字适配器
    HotWordsAdapter adapter;
    // 刷新按钮
    private ImageView refreshView;
    // 刷新回调
    private OnRefreshClickListener refreshListener;
    // 点击回调
    private OnHotWordClickListener clickListener;

    // 热门关键字热颜色
    private int[] hotWordColors = {0xFF5E9CE4, 0xFFF5A300, 0xFFFF600E};
    // 热门关键字icon列表
    private int[] hotWordIcons = {R.drawable.icon_hot_words_hot, R.drawable.icon_hot_words_like};

    List<HWInfo> hotWords = new ArrayList<HWInfo>();
    List<HWInfo> tempWords = new ArrayList<HWInfo>();
    List<HWInfo> extraWords = new ArrayList<HWInfo>();

    RelativeLayout headLayout;

    // 构造方法
    public HotWordsLayout(Context context) {
        super(context);
        initView(context);
    }

    public HotWordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotWordsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置刷新按钮回调
     *
     * @param listener
     */
    public void setOnHotWordsRefreshClickListener(OnRefreshClickListener listener) {
        refreshListener = listener;
    }

    /**
     * 设置热词点击回调
     *
     * @param listener
     */
    public void setOnHotWordsClick(OnHotWordClickListener listener) {
        clickListener = listener;
    }

    /**
     * 初始化UI
     *
     * @param ctx
     */
    private void initView(Context ctx) {
        this.context = ctx;

        // Attaches the inflated children directly to this view, so the findViewById calls below
        // search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_hot_words, this, true);
        flowLayout = (TagFlowLayout) findViewById(R.id.hot_words_flow);
        refreshView = (ImageView) findViewById(R.id.hot_words_refresh);
        headLayout = (RelativeLayout) findViewById(R.id.hot_words_head);

        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps that come less than 100 ms after the last accepted one are ignored.
                // lastClickTime and refreshAnimation are declared below, but as field initializers
                // they are set before any constructor body runs initView.
                if (System.currentTimeMillis() - lastClickTime >= 100L) {
                    lastClickTime = System.currentTimeMillis();

                    if (refreshListener != null) {
                        refreshListener.onRefresh();

                        // The spin is shown only when a listener exists. It turns once, 0 to 360
                        // degrees, about the button's center over 500 ms.
                        refreshAnimation.setDuration(500L);
                        refreshView.startAnimation(refreshAnimation);
                    }
                }
            }
        });

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(int position) {

                if (clickListener != null) {
                    clickListener.onHotWordClick(position);
                }
                // Returning true marks the tag click as handled.
                return true;
            }
        });

    }

    private long lastClickTime = 0L;
    private RotateAnimation refreshAnimation = new RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * 热词适配器
     */
    public final class HotWordsAdapter extends com.lanvavik.browser.widgets.flowlayout.TagAdapter {
        /**
         * The constructor replaces this with the caller's list itself, not a copy, so the adapter
         * sees later changes to that list.
         */
        List<HWInfo> items = new ArrayList<HWInfo>();

        public final HWInfo getWord(int position) {
            // There is no bounds check; an out-of-range position throws from List.get.
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getWord(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public HotWordsAdapter(List<HWInfo> list) {
            super(list);
            items = list;
        }

        @Override
        public View getView(FlowLayout parent, final int position) {

            // A new view is inflated on every call, so the random colors, icons and delays below
            // are chosen again each time the flow rebuilds.
            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_word, parent, false);

            TextView tv = (TextView) view.findViewById(R.id.hot_word_tv);
            RemoteImageView icon = (RemoteImageView) view.findViewById(R.id.hot_word_icon);
            LinearLayout item = (LinearLayout) view.findViewById(R.id.hot_word_item);

            HWInfo vo = items.get(position);
            tv.setText(vo.word);
            // The touch listener below keeps this same drawable and recolours it on press and
            // release. It is mutated first, so each word keeps its own color.
            final GradientDrawable background = (GradientDrawable) item.getBackground().mutate();


            //文本颜色和背景颜色
            final String colorText = vo.color;
            String type = vo.type;
            // color is read as a text color and a background color joined by '#', each without its
            // own '#'. For example "ff0000#00ff00" splits into ["ff0000", "00ff00"], giving red
            // text on a green chip.
            if (!TextUtils.isEmpty(colorText) && colorText.contains("#")) {
                String[] c = colorText.split("#");
                if (c.length > 1) {
                    // Equal parts would draw the text in its own background color, so both fall
                    // back to dark gray #444444 on white.
                    if (TextUtils.equals(c[0], c[1])) {
                        tv.setTextColor(Color.parseColor("#444444"));
                        background.setColor(Color.parseColor("#ffffffff"));
                    } else {
                        // Each part is parsed on its own, so a bad part only resets that color.
                        // "#00ff00" splits to ["", "00ff00"]: the empty text part fails to parse
                        // and falls back to #444444, while the background stays green.
                        try {
                            tv.setTextColor(Color.parseColor("#" + c[0]));
                        } catch (Exception e) {
                            tv.setTextColor(Color.parseColor("#444444"));
                        }
                        try {
                            background.setColor(Color.parseColor("#" + c[1]));
                        } catch (Exception e) {
                            background.setColor(Color.parseColor("#ffffffff"));
                        }
                    }
                } else if (c.length == 1) {
                    try {
                        tv.setTextColor(Color.parseColor("#" + c[0]));
                    } catch (Exception e) {
                        tv.setTextColor(Color.parseColor("#444444"));
                    }
                    background.setColor(Color.parseColor("#ffffffff"));
                } else {
                    tv.setTextColor(Color.parseColor("#444444"));
                    background.setColor(Color.parseColor("#ffffffff"));
                }
            } else {
                // Without a usable color string, a word typed "hot" (in any case) gets one of the
                // three hotWordColors; nextInt(3) returns 0 to 2, matching that array's length.
                if (!TextUtils.isEmpty(type) && type.toLowerCase().equals("hot")) {
                    Random random = new Random();
                    int p = random.nextInt(3);
                    tv.setTextColor(hotWordColors[p]);
                    background.setColor(Color.parseColor("#ffffffff"));
                } else {
                    tv.setTextColor(Color.parseColor("#444444"));
                    background.setColor(Color.parseColor("#ffffffff"));
                }
            }

            //icon
            String url = vo.iconUrl;
            // A remote icon URL takes priority. Otherwise "hot" words get one of the two bundled
            // icons at random, and other words hide the icon.
            if (!TextUtils.isEmpty(url)) {
                icon.setVisibility(View.VISIBLE);
                UiUtils.loadImage(icon, url);
            } else {
                if (!TextUtils.isEmpty(type) && type.toLowerCase().equals("hot")) {
                    Random random = new Random();
                    int p = random.nextInt(2);
                    icon.setImageResource(hotWordIcons[p]);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            }


            item.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A press shows a light gray #F2F2F2 fill. Release or cancel recomputes the
                    // normal background from colorText by the same rules as above, where one part
                    // or none means white.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            background.setColor(0xFFF2F2F2);
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            if (!TextUtils.isEmpty(colorText) && colorText.contains("#")) {
                                String[] c = colorText.split("#");
                                if (c.length > 1) {
                                    if (TextUtils.equals(c[0], c[1])) {
                                        background.setColor(Color.parseColor("#ffffffff"));
                                    } else {
                                        try {
                                            String bgColor = c[1];
                                            background.setColor(Color.parseColor("#" + bgColor));
                                        } catch (Exception e) {
                                            background.setColor(Color.parseColor("#ffffffff"));
                                        }
                                    }
                                } else {
                                    background.setColor(Color.parseColor("#ffffffff"));
                                }
                            } else {
                                background.setColor(Color.parseColor("#ffffffff"));
                            }

                            // Only a real release reports the tap; a cancelled gesture just
                            // restores the color.
                            if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                                clickListener.onHotWordClick(position);
                            }
                            break;
                        }
                    }
                    // Consuming every event, including ACTION_DOWN, keeps this item receiving the
                    // later UP or CANCEL for the press it started.
                    return true;
                }
            });


            Animation animation = AnimationUtils.loadAnimation(HotWordsLayout.this.getContext(), R.anim.app_plus__hot_word_appear);
            Random random = new Random();
            // A random start delay of 0 to 199 ms staggers the words so they do not all appear at
            // once.
            animation.setStartOffset(random.nextInt(200));
            view.setAnimation(animation);

            // The loaded animation's duration is overridden to 500 ms before it starts.
            animation.setDuration(500);
            view.startAnimation(animation);
            return view;
        }
    }
}
