/*
 * A horizontally scrolling container hosts one LithoView, sized by the width and height given to
 * mount, and turns scrolling and touches into listener callbacks. onScrollChanged passes each
 * offset change to a ValueHolder, a weakly held event listener, a horizontal-scroll listener and
 * an indicator, and drives the start, scrolling and end callbacks of the scroll-state listener.
 * onInterceptTouchEvent records DOWN and dispatchTouchEvent handles UP and CANCEL, where it
 * reports direction and swipe and starts an 80 ms main-thread polling loop. That loop reports the
 * end once getScrollX stops changing between two polls. fling can lower its velocity, and touches
 * outside the child can be left to the parent.
 */
package com.sankuai.litho;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;
import com.meituan.android.dynamiclayout.config.DebugConfig;
import com.meituan.android.dynamiclayout.controller.OnHorizontalScrollListener;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.viewnode.ValueHolder;
import com.meituan.android.dynamiclayout.widget.ScrollIndicator;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * @Description 可横向滚动的ScrollView
 */
public class HorizontalScrollerViewForLitho extends HorizontalScrollView {

    /**
     * Static handle given to every PatchProxy.isSupport check in this class; when a check returns
     * true, the method hands its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "HorizontalScrollerViewForLitho";
    /**
     * 检测滚动是否停止的间隔时间
     */
    public static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;
    /**
     * 滚动结束Handler Msg
     */
    public static final int MSG_SCROLL = 0x1;

    /**
     * Only the value SCROLL_FILING_LOW changes fling speed; any other string, including this
     * default, leaves the velocity as it is.
     */
    public static final String SCROLL_FILING_DEFAULT = "default";
    public static final String SCROLL_FILING_LOW = "low";

    /**
     * Multiplier for fling velocity in low mode; it is applied only when the scroll transform is
     * off.
     */
    public static final float SCROLL_FLING_LOW_RATE = 0.7f;

    /**
     * Divisor for fling velocity while the scroll transform is on; integer division, so 3000
     * becomes 750.
     */
    public static final int SCROLL_TRANSFORM_RATE = 4;
    // 长滑动的时间阈值(ms)
    public static final int SWIPE_LONG_TIME_ALPHA = 200;
    // 长滑动的距离阈值(pixel)
    public static final int SWIPE_LONG_DISTANCE_ALPHA = 100;

    public String scrollFlingMode = SCROLL_FILING_DEFAULT;

    public boolean isScrollTransformOpen = false;

    public OnScrollEndDirectionListener onScrollEndDirectionListener;

    /**
     * Called once per UP or CANCEL with the direction of the finger's travel and whether the
     * gesture passed both the time and distance thresholds.
     */
    interface OnScrollEndDirectionListener {

        void onScrollEndDirection(boolean isSlideLeft, boolean isSwipe);
    }

    /**
     * 上次的x坐标
     */
    public float lastX;
    // touch DOWN的时间点(ms)
    public long touchDownTime;

    /**
     * 回调监听
     */
    public WeakReference<ViewEventListener> listenerWr;

    /**
     * When set, receives getScrollX on every scroll change, so the holder always keeps the latest
     * offset.
     */
    public ValueHolder<Integer> lastScrollPosition;

    /**
     * litho view
     */
    public final LithoView mLithoView;

    //宽高
    public int mComponentWidth, mComponentHeight;

    public ScrollIndicator indicator;

    /**
     * 能滚动的范围
     */
    public int scrollRange = 0;
    /**
     * 滚动的偏移
     */
    public int scrollOff = 0;

    /**
     * scroll状态监听
     */
    public OnScrollStateListener mOnScrollStateListener;

    //onHorizontalScrollListener
    public OnHorizontalScrollListener onHorizontalScrollListener;

      /**
     * 手指是否touch到当前view上
     */
    public boolean mIsTouched = false;
    /**
     * True once onScrollStart has fired for the current touch; it is reset on DOWN and after
     * onScrollEnd, so the end callback knows whether a start was already sent.
     */
    public boolean isStarted = false;

    /**
     * 是否支持点击间隙响应
     */
    public boolean supportBlankAreaClick = false;


    /**
     * The only child is the LithoView created here, and the scroll bar is turned off.
     */
    public HorizontalScrollerViewForLitho(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        mLithoView = new LithoView(context);
        addView(mLithoView);
    }

    /**
     * 设置监听
     */
    public void setViewEventListener(ViewEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "2f4bb357495f6569e83a616f1433a17f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "2f4bb357495f6569e83a616f1433a17f");
            return;
        }
        // Held weakly, so the listener may be collected; onScrollChanged checks both the reference
        // and its target for null.
        listenerWr = new WeakReference<>(listener);
    }

    public void setLastScrollPosition(ValueHolder<Integer> position) {
        this.lastScrollPosition = position;
    }

    public void setScrollTransformOpen(boolean scrollTransformOpen) {
        this.isScrollTransformOpen = scrollTransformOpen;
    }

    public void setScrollFlingMode(String scrollFlingMode) {
        this.scrollFlingMode = scrollFlingMode;
    }

    public void setOnScrollEndDirectionListener(OnScrollEndDirectionListener onScrollEndDirectionListener) {
        this.onScrollEndDirectionListener = onScrollEndDirectionListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Let the base class handle the change first; the notifications below then follow in a
        // fixed order: holder, event listener, horizontal-scroll listener, indicator, then scroll
        // state.
        super.onScrollChanged(l, t, oldl, oldt);

        if (this.lastScrollPosition != null) {
            this.lastScrollPosition.setValue(this.getScrollX());
        }
        if (listenerWr != null) {
            final ViewEventListener listener = listenerWr.get();
            if (listener != null) {
                listener.onScrollChanged(this, l, t, oldl, oldt);
            }
        }

        // 其它View的监听事件.
        if (null != onHorizontalScrollListener) {
            onHorizontalScrollListener.onScrolled(this, l, t, oldl, oldt);
        }


        if (indicator != null) {
            indicator.onScrollChanged(l, t, oldl, oldt);
        }
        // At this point scrollOff still holds the previous offset; it is clamped to
        // 0..scrollRange, and the state callbacks below report that clamped previous value, not l.
        if (scrollOff < 0) {
            scrollOff = 0;
        }
        if (scrollOff > scrollRange) {
            scrollOff = scrollRange;
        }

        if (mIsTouched) {
            if (l != oldl && !isStarted && mOnScrollStateListener != null) {
                // On the first movement of a touch, a start from offset 0 is reported as 0;
                // otherwise the clamped previous offset is used.
                if (oldl == 0) {
                    mOnScrollStateListener
                            .onScrollStart(0, scrollRange, 0, 0);

                } else {
                    mOnScrollStateListener
                            .onScrollStart(scrollOff, scrollRange, 0, 0);
                }

                isStarted = true;
            }
            if (l != oldl && mOnScrollStateListener != null) {
                mOnScrollStateListener.onScrolling(scrollOff, scrollRange, 0, 0);
            }
        } else {
            // Scrolling without a finger, such as after a fling, reports progress and restarts the
            // stop timer on each change, so the end is only detected after the motion settles.
            if (l != oldl && mOnScrollStateListener != null) {
                mOnScrollStateListener.onScrolling(scrollOff, scrollRange, 0, 0);
            }
            //滚动后一段时间之后滚动停止
            restartCheckStopTiming();
        }
        // The raw new offset is stored unclamped; the clamp runs on the next call.
        scrollOff = l;
    }

    public void setIndicator(ScrollIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * The LithoView is measured at exactly the size passed to mount, so before mount it is 0 by 0;
     * this view takes the spec sizes whatever their mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量litho view
        mLithoView.measure(
                MeasureSpec.makeMeasureSpec(mComponentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mComponentHeight, MeasureSpec.EXACTLY));

        //测量父view
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cw = getContentWidth();
        int vw = getWidth();
        int or = cw - vw;
        //滚动范围未初始化或未变大时更新
        if (scrollRange == 0 || or <= scrollRange) {
            // The range is content width minus view width, e.g. 1000 - 400 = 600; it is set when
            // still 0 or when the new range is not larger, so 600 followed by 800 stays 600, while
            // 600 followed by 500 becomes 500.
            scrollRange = cw - vw;
        }
    }

    /**
     * mount componentTree
     */
    public void mount(ComponentTree componentTree, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{componentTree, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "09f7e82d052d63f6f208f4894b2cfb97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{componentTree, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "09f7e82d052d63f6f208f4894b2cfb97");
            return;
        }
        // The size is only stored here; it takes effect at the next onMeasure.
        mLithoView.setComponentTree(componentTree);
        this.mComponentWidth = width;
        this.mComponentHeight = height;
    }

    /**
     * unmount component tree
     */
    public void unMount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "57b00ec2243669985945ca28bdc3bb08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "57b00ec2243669985945ca28bdc3bb08");
            return;
        }
        // Detaches the component tree from the LithoView before the listeners are cleared.
        mLithoView.unbind();
        //clear reference
        listenerWr = null;
        // mOnScrollStateListener, the indicator and lastScrollPosition are not cleared here.
        onHorizontalScrollListener = null;
        onScrollEndDirectionListener = null;

        isScrollTransformOpen = false;
    }

    /**
     * 获取content width
     */
    public int getContentWidth() {
        // For this scroll view, the content width is the scroll range computed by the base class.
        return computeHorizontalScrollRange();
    }

    private void restartCheckStopTiming() {
        if (mHandler != null) {
            // Removing the pending message first keeps at most one stop check queued, so each call
            // pushes the check another 80 ms later.
            mHandler.removeMessages(MSG_SCROLL);
            mHandler.sendEmptyMessageDelayed(MSG_SCROLL,
                    CHECK_SCROLL_STOP_DELAY_MILLIS);
        }
    }

    public void setOnScrollListener(OnScrollStateListener l) {
        mOnScrollStateListener = l;
    }

    public void setOnHorizontalScrollListener(
            OnHorizontalScrollListener onHorizontalScrollListener) {
        this.onHorizontalScrollListener = onHorizontalScrollListener;
    }

    public void setSupportBlankAreaClick(boolean supportBlankAreaClick) {
        this.supportBlankAreaClick = supportBlankAreaClick;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only DOWN matters here; the intercept decision itself is left to the base class.
        handleDownEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches this method, even when a child consumes the gesture or stops this
        // view from intercepting, so UP and CANCEL still end the gesture here.
        handleUpEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With blank-area clicks on, a touch outside every child returns false, so this view ignores
     * the gesture and the parent can take it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //对于空白区域，不响应Touch事件，父类处理
        if (supportBlankAreaClick && !isTouchInsideItems(event)) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    private void handleDownEvent(MotionEvent event) {
        final int action = event.getAction();
        // getAction is compared whole, so pointer-indexed actions from a second finger do not
        // match and are ignored.
        if (action == MotionEvent.ACTION_DOWN) {
            mIsTouched = true;
            isStarted = false;
            lastX = event.getX();
            touchDownTime = System.currentTimeMillis();
        }
    }

    /**
     * DOWN also sets lastX here, because this runs from dispatchTouchEvent, which is called before
     * onInterceptTouchEvent.
     */
    private void handleUpEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final float x = event.getX();
                // Example: DOWN at x=300 and UP at x=150 after 250 ms gives distance 150 > 100 and
                // time 250 > 200, so isSwipe is true and isSlideLeft is true.
                boolean longDistance = Math.abs(x - lastX) > SWIPE_LONG_DISTANCE_ALPHA;
                boolean longTime = (System.currentTimeMillis() - touchDownTime) > SWIPE_LONG_TIME_ALPHA;
                boolean isSwipe = longDistance && longTime;
                boolean isSlideLeft = x < lastX;
                mIsTouched = false;
                // Clearing mIsTouched before starting the timer lets the stop check finish once
                // the offset stops changing.
                restartCheckStopTiming();
                if (onScrollEndDirectionListener != null) {
                    onScrollEndDirectionListener.onScrollEndDirection(isSlideLeft, isSwipe);
                }
                break;
        }
    }

    /**
     * 检测是否滑动到停止
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // 标记上次滑动的位置
        public int mLastX = Integer.MIN_VALUE;

        // mLastX starts at Integer.MIN_VALUE, so the first poll only records the offset and
        // schedules another; the end is reported on a later poll that sees the same offset while
        // no finger is down.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                int scrollX = getScrollX();
                // 如果最后一次的滑动距离和手指抬起时一样，说明已经停止滑动,手指没有接触屏幕
                if (!mIsTouched && mLastX == scrollX) {
                    // Reset so the next stop detection again needs two matching polls.
                    mLastX = Integer.MIN_VALUE;
                    if (mOnScrollStateListener != null) {
                        if (isStarted) {
                            mOnScrollStateListener.onScrollEnd(scrollOff,
                                    scrollRange, 0, 0);
                            isStarted = false;
                        } else {
                            // No start was sent during this gesture, e.g. a tap with no movement,
                            // so start, scrolling and end are sent together to keep the callbacks
                            // paired.
                            mOnScrollStateListener.onScrollStart(scrollOff,
                                    scrollRange, 0, 0);
                            mOnScrollStateListener.onScrolling(scrollOff,
                                    scrollRange, 0, 0);
                            mOnScrollStateListener.onScrollEnd(scrollOff,
                                    scrollRange, 0, 0);
                        }
                    }
                } else {

                    // Still moving or still touched: remember this offset and check again after 80
                    // ms.
                    mLastX = scrollX;
                    restartCheckStopTiming();
                }
                return true;
            }
            return false;
        }
    });

    /**
     * 判断Touch事件是否在子View内部。
     */
    private boolean isTouchInsideItems(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "285a11e79c0e5baaa0f588a8b4ff614a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "285a11e79c0e5baaa0f588a8b4ff614a");
        }
        // Compares the raw screen coordinates of the touch with each child's rectangle on screen;
        // the first hit returns true.
        int childCount = getChildCount();
        float xLocInScreen = event.getRawX();
        float yLocInScreen = event.getRawY();
        for (int i = 0; i < childCount; i++) {
            RectF viewRect = calcViewScreenLocation(getChildAt(i));
            boolean isInViewRect = viewRect.contains(xLocInScreen, yLocInScreen);
            if (DebugConfig.isDebug()) {
                LogUtils.debug(TAG, "isInsideItems index=%s,isInViewRect=%s", new Object[]{i, isInViewRect});
            }
            if (isInViewRect) {
                return true;
            }
        }
        return false;
    }

    /**
     * 计算View在屏幕中的坐标
     */
    private RectF calcViewScreenLocation(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "149c2c7d95f4277faff897e6f5b62453", 4611686018427387904L)) {
            return (RectF) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "149c2c7d95f4277faff897e6f5b62453");
        }
        // getLocationOnScreen fills this array with the left and top; width and height give the
        // right and bottom edges.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public void smoothScrollByAnimator(final int swipeDistance, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(swipeDistance), new Integer(duration)}, this, changeQuickRedirect, false, "c1968adf4cef651cee40e6cd365077a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(swipeDistance), new Integer(duration)}, this, changeQuickRedirect, false, "c1968adf4cef651cee40e6cd365077a2");
            return;
        }
        // The start is captured once, so each frame sets an absolute target instead of adding to
        // the current offset.
        final int startX = getScrollX();
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = animation.getAnimatedFraction();
                // Example: startX 100, distance 300 and fraction 0.5 give position 250; a negative
                // distance scrolls left.
                int position = (int) (startX + percent * swipeDistance);
                // Every animation frame asks for a smooth scroll to the newly computed position.
                smoothScrollTo(position, 0);
            }
        });
        valueAnimator.start();
    }

    /**
     * 降低fling速度：变换开启时为原来的1/4，low模式下为原来的0.7倍
     */
    @Override
    public void fling(int velocityX) {
        if (DebugConfig.isDebug()) {
            LogUtils.debug(TAG, "fling origin velocityX " + velocityX + " scrollFlingMode " + scrollFlingMode + " isScrollTransformOpen " + isScrollTransformOpen, new Object[0]);
        }
        if (isScrollTransformOpen) {
            // The transform setting takes precedence, so the low mode is skipped while it is on.
            velocityX = velocityX / SCROLL_TRANSFORM_RATE;
        } else {
            if(TextUtils.equals(scrollFlingMode,SCROLL_FILING_LOW)) {
                // The compound assignment casts the product back to int, truncating it, e.g. 1001
                // × 0.7 = 700.7 becomes 700.
                velocityX *= SCROLL_FLING_LOW_RATE;
            }
        }

        if (DebugConfig.isDebug()) {
            LogUtils.debug(TAG, "fling final velocityX " + velocityX, new Object[0]);
        }
        // The base fling runs with the adjusted velocity, and the scroll changes it produces reach
        // onScrollChanged without a finger down.
        super.fling(velocityX);
    }

}
