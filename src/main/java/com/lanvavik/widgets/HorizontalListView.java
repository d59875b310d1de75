/*
 * Lays out adapter views in one horizontal row that scrolls by drag and fling. The gesture
 * callbacks only move scrollPosition or start the Scroller, then request a layout. onLayout clamps
 * scrollPosition to the range 0 to maxScrollX and shifts the children by the change since
 * scrollOffset. It recycles children that leave either edge into a queue and refills gaps on both
 * sides from the adapter, reusing queued views. firstVisibleIndex sits one before the first
 * attached item and lastVisibleIndex one past the last, so a child at index i is adapter position
 * firstVisibleIndex + 1 + i. Data changes rebuild the children on the next layout, and a running
 * fling keeps reposting layouts.
 */
package com.lanvavik.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
    protected static final String TAG = HorizontalListView.class.getSimpleName();

    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    protected ListAdapter adapter;
    /**
     * Adapter index just before the first attached child; -1 means item 0 is attached.
     */
    private int firstVisibleIndex;
    /**
     * Adapter index of the next item to append on the right, which is one past the last attached
     * child.
     */
    private int lastVisibleIndex;

    /**
     * Scroll position to apply at the next layout; -1 means none is pending.
     */
    private int pendingSelection;
    /**
     * Item index requested while no child existed to measure; onLayout turns it into
     * pendingSelection.
     */
    private int pendingPosition;

    /**
     * Scroll position at which the children were last laid out.
     */
    protected int scrollOffset;
    /**
     * Largest allowed scrollPosition; it stays Integer.MAX_VALUE until the last adapter item has
     * been added and its right edge is known.
     */
    private int maxScrollX;
    /**
     * X coordinate of the first attached child, before the current shift is applied.
     */
    private int leftOffset;

    /**
     * Target scroll position that the gestures, selection and fling write and that onLayout reads.
     */
    protected int scrollPosition;
    protected Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views removed at either edge, given back to the adapter as convertView when new items are
     * attached.
     */
    private Queue<View> recycledViews;
    private DataSetObserver dataSetObserver;
    private GestureDetector.OnGestureListener gestureListener;
    /**
     * Set by the data observer and consumed by the next onLayout, which then rebuilds all
     * children.
     */
    private boolean dataChanged;

    // true: height is taken from the attached children, false: from every adapter item
    private boolean measureChildren;
    /**
     * While true, dispatchTouchEvent refuses every touch before the gesture detector sees it.
     */
    private boolean fixed;

    public boolean enabled;
    /**
     * 0xffffffff is the int -1, so at this default value getSolidColor returns the superclass
     * colour.
     */
    private int solidColor;

    public HorizontalListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;

        this.firstVisibleIndex = -1;
        this.lastVisibleIndex = 0;
        this.pendingSelection = -1;
        this.pendingPosition = -1;
        this.maxScrollX = Integer.MAX_VALUE;
        this.leftOffset = 0;
        this.recycledViews = new LinkedList<>();
        this.dataChanged = false;
        this.measureChildren = true;
        this.solidColor = 0xffffffff;

        // onChanged postpones the rebuild to the next layout so the scroll position is kept, while
        // onInvalidated resets to the start right away.
        this.dataSetObserver = new DataSetObserver() {
            public final void onChanged() {
                // Locks on the view because onLayout is synchronized and reads and clears
                // dataChanged.
                synchronized (HorizontalListView.this) {
                    HorizontalListView.this.dataChanged = true;
                }

                HorizontalListView.this.invalidate();
                HorizontalListView.this.requestLayout();
            }

            public final void onInvalidated() {
                HorizontalListView.this.reset();
                HorizontalListView.this.invalidate();
                HorizontalListView.this.requestLayout();
            }
        };

        this.gestureListener = new GestureDetector.SimpleOnGestureListener() {
            // Drag distance already applied during the current gesture; it is reset to 0 on each
            // down event.
            private int lastX = 0;
            MotionEvent downEvent = null;

            // Stopping the fling lets a touch catch a moving list, and returning true makes the
            // detector deliver the scroll, fling and tap events that follow.
            public final boolean onDown(final MotionEvent event) {
                this.lastX = 0;
                downEvent = event;
                return HorizontalListView.this.stopFling();
            }

            public final boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX,
                float velocityY) {
                return HorizontalListView.this.flingBy(velocityX);
            }

            // Uses the total displacement from the down point and applies only its growth since
            // the last call. Example: down at x 300, then moves to 280 and 250, give x values of
            // 20 and 50, deltas of 20 and 30, and 50 px of scrolling in total.
            public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                final float distanceX, final float distanceY) {
                synchronized (HorizontalListView.this) {
                    if (e1 != null) {
                        float x = e1.getX() - e2.getX();
                        float delta = x - lastX;
                        lastX = (int) x;
                        HorizontalListView.this.scrollPosition += (int) delta;
                    } else if (downEvent != null) {
                        float x = downEvent.getX() - e2.getX();
                        float delta = x - lastX;
                        lastX = (int) x;
                        HorizontalListView.this.scrollPosition += (int) delta;
                    } else {
                        return false;
                    }
                }

                HorizontalListView.this.requestLayout();
                return true;
            }

            // Finds the child under the tap and reports its adapter position. Example:
            // firstVisibleIndex 2 and a tap on child index 2 report position 5.
            public final boolean onSingleTapUp(final MotionEvent event) {
                Rect viewRect = new Rect();
                int childCount = HorizontalListView.this.getChildCount();

                for (int index = 0; index < childCount; ++index) {
                    View child = HorizontalListView.this.getChildAt(index);
                    int left = child.getLeft();
                    int right = child.getRight();
                    viewRect.set(left, child.getTop(), right, child.getBottom());

                    if (viewRect.contains((int) event.getX(), (int) event.getY())) {
                        if (HorizontalListView.this.itemClickListener != null) {
                            HorizontalListView.this.itemClickListener
                                .onItemClick(HorizontalListView.this, child,
                                    HorizontalListView.this.firstVisibleIndex + 1 + index,
                                    HorizontalListView.this.adapter
                                        .getItemId(HorizontalListView.this.firstVisibleIndex + 1
                                            + index));
                        }

                        // A tap also counts as a selection and goes to the selection listener with
                        // the same position and id.
                        if (HorizontalListView.this.itemSelectedListener != null) {
                            HorizontalListView.this.itemSelectedListener
                                .onItemSelected(HorizontalListView.this, child,
                                    HorizontalListView.this.firstVisibleIndex + 1 + index,
                                    HorizontalListView.this.adapter
                                        .getItemId(HorizontalListView.this.firstVisibleIndex + 1
                                            + index));
                        }
                        break;
                    }
                }
                return true;
            }

            // Uses the same hit test and position formula as a tap, but calls the long-click
            // listener only.
            public final void onLongPress(final MotionEvent event) {
                Rect viewRect = new Rect();
                int childCount = HorizontalListView.this.getChildCount();

                for (int index = 0; index < childCount; ++index) {
                    View childView = HorizontalListView.this.getChildAt(index);
                    int left = childView.getLeft();
                    int right = childView.getRight();
                    viewRect.set(left, childView.getTop(), right, childView.getBottom());

                    if (viewRect.contains((int) event.getX(), (int) event.getY())) {
                        if (HorizontalListView.this.itemLongClickListener != null) {
                            HorizontalListView.this.itemLongClickListener
                                .onItemLongClick(HorizontalListView.this, childView,
                                    HorizontalListView.this.firstVisibleIndex + 1 + index,
                                    HorizontalListView.this.adapter
                                        .getItemId(index + (HorizontalListView.this.firstVisibleIndex
                                            + 1)));
                        }
                        break;
                    }
                }
            }
        };

        // Needs gestureListener to be assigned first, because resetState builds the
        // GestureDetector around it.
        this.resetState();
    }

    /**
     * Returns the scroll state to the start and replaces the Scroller, which drops any fling.
     * Pending selections, dataChanged and attached children are left unchanged.
     */
    private synchronized void resetState() {
        this.firstVisibleIndex = -1;
        this.lastVisibleIndex = 0;
        this.leftOffset = 0;
        this.scrollOffset = 0;
        this.scrollPosition = 0;
        this.maxScrollX = Integer.MAX_VALUE;

        this.scroller = new Scroller(this.getContext());
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);

        this.setHorizontalFadingEdgeEnabled(true);
    }

    /**
     * Scales the fade with how far the list is scrolled. Example: scrollOffset 10 with a fade
     * length of 40 gives 0.25, and any offset of 40 or more gives 1.
     */
    protected float getLeftFadingEdgeStrength() {
        int childCount = this.getChildCount();
        float strength;

        if (childCount == 0) {
            strength = 0.0F;
        } else {
            int horizontalFadingEdgeLength = this.getHorizontalFadingEdgeLength();
            if (this.scrollOffset < horizontalFadingEdgeLength) {
                strength = scrollOffset / (float) horizontalFadingEdgeLength;
            } else {
                strength = 1.0F;
            }
        }

        return strength;
    }

    /**
     * Full strength unless lastVisibleIndex equals the adapter count. Otherwise it is proportional to
     * how far the last child's right edge, less scrollOffset, extends past the width. Example: 500
     * - 0 - 480 = 20 against a fade of 40 gives 0.5.
     */
    protected float getRightFadingEdgeStrength() {
        int childCount = this.getChildCount();
        float strength;
        if (childCount == 0) {
            strength = 0.0F;
        } else if (this.lastVisibleIndex != this.adapter.getCount()) {
            strength = 1.0F;
        } else {
            int fadingEdgeLength = this.getHorizontalFadingEdgeLength();
            int maxScroll = this.getWidth();
            int currentChildRightX = this.getChildAt(childCount - 1).getRight();
            maxScroll = currentChildRightX - this.scrollOffset - maxScroll;

            if (maxScroll < fadingEdgeLength) {
                strength = (float) maxScroll / fadingEdgeLength;
            } else {
                strength = 1.0F;
            }
        }

        return strength;
    }

    public int getSolidColor() {
        return this.solidColor == -1 ? super.getSolidColor() : this.solidColor;
    }

    public void setSolidColor(final int solidColor) {
        this.solidColor = solidColor;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }

    public View getSelectedView() {
        return null;
    }

    /**
     * Unregisters the old adapter's observer so its changes stop relaying out this view, then
     * resets the view to the start.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }

        this.adapter = adapter;
        this.adapter.registerDataSetObserver(this.dataSetObserver);
        this.reset();
    }

    /**
     * Requests a layout only when the mode actually changes.
     */
    public void setHeightMeasureMode(boolean measureChildren) {
        if (this.measureChildren != measureChildren) {
            this.measureChildren = measureChildren;
            requestLayout();
        }
    }
    /**
     * Removes the children without queueing them for reuse, then requests a layout to refill from
     * the adapter.
     */
    private synchronized void reset() {
        this.resetState();
        this.removeAllViewsInLayout();
        this.requestLayout();
    }

    /**
     * Negative positions are ignored. With children attached, the offset is computed at once;
     * otherwise the position waits for the first child to exist.
     */
    public void setSelection(int position) {
        if (position >= 0) {
            if (this.getChildCount() > 0) {
                this.pendingSelection = this.computeOffset(position);
            } else {
                this.pendingPosition = position;
            }

            this.requestLayout();
        }
    }

    /**
     * viewPos -1 appends and 0 prepends. The child is measured AT_MOST this view's current width
     * and height.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        this.addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));
    }

    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a non-exact height is computed: the tallest child, capped by an AT_MOST limit. The
        // width stays as the superclass measured it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            int childCount;
            View child;

            if (measureChildren) {
                childCount = this.getChildCount();

                for (int index = 0; index < childCount; ++index) {
                    child = this.getChildAt(index);

                    // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural
                    // height.
                    child.measure(0, 0);
                    if (child.getMeasuredHeight() > height) {
                        height = child.getMeasuredHeight();
                    }
                }
            } else if (this.getAdapter() != null) {
                childCount = this.getAdapter().getCount();

                for (int index = 0; index < childCount; ++index) {
                    int type = this.getAdapter().getItemViewType(index);
                    View cachedView = viewCache.get(type);
                    child = this.getAdapter().getView(index, cachedView, this);
                    viewCache.put(type, child);

                    child.measure(0, 0);
                    height = child.getMeasuredHeight() > height ? child.getMeasuredHeight() : height;
                }
                viewCache.clear();
            }

            // An AT_MOST limit caps the tallest child, while UNSPECIFIED keeps the full height.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                int onMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (onMeasureHeight < height) {
                    height = onMeasureHeight;
                }
            }

            this.setMeasuredDimension(this.getMeasuredWidth(), height);
        }

    }

    /**
     * item 被缓存后，创建Adapter的子类注意重用View时候，需要清理相应的数据。以免重用不当，出现listview中 的内容多次叠加的现象。比如：
     *          if (null == convertView) {
     *              return mInflater.inflate(getLayoutResId(position), parent, false);
     *          } else {
     *              ViewHolder item = (ViewHolder) convertView.getTag();
     *              item.reset(); //此处重置当前view的内容
     *              return convertView;
     *          }
     *
     */
    protected synchronized void onLayout(boolean changed, int left, int top, int right,
        int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter != null) {
            // Drops every child and starts again from the adapter, but uses the old scrollOffset
            // as the target so the list stays where it was. maxScrollX returns to MAX_VALUE until
            // the last item is attached again.
            if (this.dataChanged) {
                int previousOffset = this.scrollOffset;
                this.resetState();
                this.removeAllViewsInLayout();
                this.scrollPosition = previousOffset;
                this.dataChanged = false;
            }

            // Needs an attached child to read an item width. On a first layout with no children,
            // the conversion waits for a following layout.
            if (this.pendingPosition != -1 && this.getChildCount() > 0) {
                this.pendingSelection = this.computeOffset(this.pendingPosition);
                this.pendingPosition = -1;
            }

            if (this.pendingSelection != -1) {
                this.scrollPosition = this.pendingSelection;
                this.pendingSelection = -1;
            }

            // While a fling runs, the Scroller's current x replaces any other target.
            if (this.scroller.computeScrollOffset()) {
                this.scrollPosition = this.scroller.getCurrX();
            }

            // Clamping at either end also ends the fling, so it does not keep pushing against the
            // limit.
            if (this.scrollPosition <= 0) {
                this.scrollPosition = 0;
                this.scroller.forceFinished(true);
            }

            if (this.scrollPosition >= this.maxScrollX) {
                this.scrollPosition = this.maxScrollX;
                this.scroller.forceFinished(true);
            }

            // A positive change in scroll gives a negative shift. Example: scrollOffset 100 and
            // scrollPosition 130 give deltaX -30, which moves every child 30 px left.
            int deltaX = this.scrollOffset - this.scrollPosition;
            int childIndex = 0;

            View currentChild = getChildAt(0);
            // Removes children whose right edge would be at or left of 0 after the shift, and
            // moves leftOffset on by their width so the children that stay keep their place.
            // childIndex stays 0, so each pass reads the new first child.
            while (currentChild != null && currentChild.getRight() + deltaX <= 0) {
                this.leftOffset += currentChild.getMeasuredWidth();
                this.recycledViews.offer(currentChild);
                this.removeViewInLayout(currentChild);
                ++this.firstVisibleIndex;

                currentChild = this.getChildAt(childIndex);
            }

            int mapIndex = this.getChildCount() - 1;
            currentChild = this.getChildAt(mapIndex);
            // Removes children whose left edge would be at or past the right border after the
            // shift, starting from the last child.
            while (currentChild != null && currentChild.getLeft() + deltaX >= this.getWidth()) {
                this.recycledViews.offer(currentChild);
                this.removeViewInLayout(currentChild);
                --this.lastVisibleIndex;
                currentChild = this.getChildAt(this.getChildCount() - 1);
            }

            int currentRightX;
            currentChild = getChildAt(this.getChildCount() - 1);
            if (currentChild != null) {
                currentRightX = currentChild.getRight();
            } else {
                currentRightX = 0;
            }

            // Appends items while the row would end short of the right border after the shift.
            while (currentRightX + deltaX < this.getWidth()
                && this.lastVisibleIndex < this.adapter.getCount()) {
                View viewAtIndex = this.adapter
                    .getView(this.lastVisibleIndex, this.recycledViews.poll(), this);
                this.addAndMeasureChild(viewAtIndex, -1);

                currentRightX = viewAtIndex.getMeasuredWidth() + currentRightX;
                // the last adapter item fixes the maximum scroll position
                if (this.lastVisibleIndex == this.adapter.getCount() - 1) {
                    // currentRightX is measured before the shift, from scrollOffset. Example:
                    // scrollOffset 0 with the last item ending at 500 in a view 480 wide gives a
                    // maxScrollX of 20.
                    this.maxScrollX = this.scrollOffset + currentRightX - this.getWidth();
                }

                // Content narrower than the view gives a negative result, which is clamped so the
                // list cannot scroll.
                if (this.maxScrollX < 0) {
                    this.maxScrollX = 0;
                }

                ++this.lastVisibleIndex;
            }

            currentChild = getChildAt(0);
            int currentLeftX;
            if (currentChild != null) {
                currentLeftX = currentChild.getLeft();
            } else {
                currentLeftX = 0;
            }

            // Prepends earlier items while a gap would remain at the left after the shift.
            while (currentLeftX + deltaX > 0 && this.firstVisibleIndex >= 0) {

                View viewAtIndex = this.adapter
                    .getView(this.firstVisibleIndex, this.recycledViews.poll(), this);
                this.addAndMeasureChild(viewAtIndex, 0);

                currentLeftX -= viewAtIndex.getMeasuredWidth();
                --this.firstVisibleIndex;
                // leftOffset moves left by each prepended width, so the new first child sits just
                // before the old one.
                this.leftOffset -= viewAtIndex.getMeasuredWidth();
            }

            int childCount;
            if (this.getChildCount() > 0) {
                // Applies the shift once, then places the children edge to edge from leftOffset,
                // each aligned to the bottom of the view.
                this.leftOffset += deltaX;
                childIndex = this.leftOffset;

                for (currentLeftX = 0, childCount = this.getChildCount();
                    currentLeftX < childCount; ++currentLeftX) {
                    currentChild = this.getChildAt(currentLeftX);
                    int width = currentChild.getMeasuredWidth();
                    currentChild.layout(childIndex,
                        this.getMeasuredHeight() - currentChild.getMeasuredHeight(),
                        childIndex + width, this.getMeasuredHeight());
                    childIndex += width;
                }
            }

            // Records the position just laid out, so the next layout shifts only by the change
            // after this one.
            this.scrollOffset = this.scrollPosition;
            // Posting another layout on each pass advances a fling frame by frame and retries a
            // pending position that could not be converted yet.
            if (!this.scroller.isFinished() || this.pendingPosition != -1) {
                this.post(new Runnable() {
                    public final void run() {
                        HorizontalListView.this.requestLayout();
                    }
                });
            }
        }
    }

    /**
     * Scroll offset that centres the item, assuming every item is as wide as the first attached
     * child. Example: position 3, items 100 wide and a view 480 wide give 300 - (240 - 50) = 110.
     */
    private int computeOffset(int selectPosition) {
        int offset = 0;

        if (this.getChildCount() > 0) {
            View child = getChildAt(0);
            int childWidth = child.getMeasuredWidth();
            offset = selectPosition * childWidth - (this.getWidth() / 2 - childWidth / 2);
        }

        return offset;
    }

    public boolean dispatchTouchEvent(final MotionEvent e) {
        if (fixed) {
            return false;
        }
        // Both the gesture detector and the normal child dispatch receive every event, and the
        // result is true if either one handled it.
        boolean handled1 = this.gestureDetector.onTouchEvent(e);
        boolean handled2 = super.dispatchTouchEvent(e);
        boolean result = handled1 | handled2;

        ViewParent parent = this.getParent();
        if (parent != null) {
            // Asked on every event so that ancestor views do not take over horizontal drags.
            parent.requestDisallowInterceptTouchEvent(true);
        }

        return result;
    }

    /**
     * The velocity is negated because a leftward swipe, with negative velocity, has to increase
     * scrollPosition. The fling is bounded to the range 0 to maxScrollX.
     */
    protected final boolean flingBy(float xDistance) {
        synchronized (this) {
            this.scroller.fling(this.scrollPosition, 0, (int) -xDistance, 0, 0, this.maxScrollX, 0,
                0);
        }

        this.requestLayout();
        return true;
    }

    protected final boolean stopFling() {
        this.scroller.forceFinished(true);
        return true;
    }

    /**
     * Scratch cache for onMeasure's pass over all adapter items, keyed by view type.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
