/*
 * Hosts a single LithoView inside a vertical NestedScrollView and turns its scrolling into start,
 * scrolling and end events. init installs a default OnScrollStateListener whose callbacks go
 * through sendScrollEvent, either to a ScrollEventHandler or, as a PAGE ClickEvent2 carrying
 * offset and range, to a weakly held LayoutController. onDraw keeps scrollRange up to date,
 * onScrollChanged keeps scrollOff and reports start and scrolling, and the touch hooks track
 * whether a finger is down. The end of a scroll has no platform callback, so a main-thread Handler
 * polls every 80 ms until the position stops changing with no finger down.
 */
package com.sankuai.litho;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;
import com.meituan.android.dynamiclayout.config.DebugConfig;
import com.meituan.android.dynamiclayout.controller.event.ClickEvent2;
import com.meituan.android.dynamiclayout.controller.event.EventType2;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.sankuai.litho.compat.support.ScrollEventHandler;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class VerticalScrollViewForLitho extends NestedScrollView {

    public static final String TAG = "VerticalScrollViewForLitho";

    /**
     * Kept for building the ClickEvent2 in sendScrollEvent.
     */
    public Context context;

    /**
     * 判断onScrollStop的轮询间隔
     */
    public static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;

    /** 消息：判断是否停止滚动 */
    public static final int MSG_SCROLL = 1;

    /**
     * 轮询判断滚动是否停止
     */
    public final Handler mHandler;

    /** onScrollStart 事件回调 */
    public String scrollStartAction = "";
    /** onScrolling 事件回调 */
    public String scrollOnAction = "";
    /** onScrollEnd 事件回调 */
    public String scrollEndAction = "";

    // LayoutController对象的弱引用
    public WeakReference<LayoutController> layoutControllerWr;

    /**
     * Held weakly so this view does not keep the listener alive; unMount drops it.
     */
    public WeakReference<ViewEventListener> listenerWr;

    /**
     * Zero means not yet measured; onDraw sets it to content height minus view height, e.g. 3000 -
     * 1000 = 2000.
     */
    public int scrollRange = 0;//滚动范围

    /**
     * Holds the t from the previous onScrollChanged call, so the callbacks in each call receive
     * the earlier offset, clamped into 0..scrollRange.
     */
    public int scrollOff = 0;//当前的滚动偏移量

    /**
     * Set on DOWN in onInterceptTouchEvent and cleared on UP or CANCEL in dispatchTouchEvent;
     * while true the stop check keeps waiting.
     */
    public boolean mIsTouched = false;
    /**
     * True once onScrollStart was reported for the current touch; reset on DOWN and after
     * onScrollEnd, so each gesture reports one start.
     */
    public boolean isStarted = false;

    /**
     * init installs a listener that forwards to sendScrollEvent; setOnScrollListener replaces it,
     * and those events then stop.
     */
    public OnScrollStateListener mOnScrollStateListener;
    public ScrollEventHandler scrollEventHandler;

    public LithoView mLithoView;

    public VerticalScrollViewForLitho(Context context) {
        super(context);

        init(context);

        // Runs on the main looper, where onScrollChanged and touch events also arrive, so the
        // fields shared with this callback are read and written on one thread.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            /**
             * 上一次Y轴位移量
             */
            private int mLastY = Integer.MIN_VALUE;

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_SCROLL) {
                    final int scrollY = getScrollY();
                    // mIsTouched 为false，代表已经没有手指触摸事件了
                    if (!mIsTouched && mLastY == scrollY) {
                        mLastY = Integer.MIN_VALUE;

                        if (mOnScrollStateListener != null) { // 滚动结束时的回调
                            if (isStarted) {
                                mOnScrollStateListener.onScrollEnd(scrollOff, scrollRange, 0, 0);
                                isStarted = false;
                            } else { // 开始事件没有回调过，需要补上完整的回调
                                // Taken when scrolling happened without a touch-driven start, such
                                // as a programmatic scroll, since onScrollChanged only sets
                                // isStarted while touched.
                                mOnScrollStateListener.onScrollStart(scrollOff, scrollRange, 0, 0); // 滚动开始
                                mOnScrollStateListener.onScrolling(scrollOff, scrollRange, 0, 0); // 滚动中
                                mOnScrollStateListener.onScrollEnd(scrollOff, scrollRange, 0, 0); // 滚动结束
                            }
                        }
                    } else {
                        mLastY = scrollY;
                        restartCheckStopTiming(); // 滚动尚未停止，继续轮询
                    }

                    return true;
                }
                return false;
            }
        });
    }

    private void init(Context context) {
        this.context = context;
        mLithoView = new LithoView(context);
        addView(mLithoView);

        // Each callback maps to a fixed type string and one of the three action fields; a
        // JSONException is logged and the event is dropped.
        setOnScrollListener(new OnScrollStateListener() {
            @Override
            public void onScrollStart(final int scrollOff, final int scrollRange, final int currentPage, final int pageCount) {
                try {
                    sendScrollEvent("callback_type_scroll_start", scrollStartAction, scrollOff, scrollRange);
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e, "Failed to send scroll event");
                }
            }

            @Override
            public void onScrolling(final int scrollOff, final int scrollRange, final int currentPage, final int pageCount) {
                try {
                    sendScrollEvent("callback_type_scroll_doing", scrollOnAction, scrollOff, scrollRange);
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e, "Failed to send scroll event");
                }
            }

            @Override
            public void onScrollEnd(final int scrollOff, final int scrollRange, final int currentPage, final int pageCount) {
                try {
                    sendScrollEvent("callback_type_scroll_end", scrollEndAction, scrollOff, scrollRange);
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e, "Failed to send scroll event");
                }
            }
        });
    }

    //发送滚动事件
    private void sendScrollEvent(final String type, final String action, final int scrollOff, final int scrollRange) throws JSONException {
        // A ScrollEventHandler takes priority and receives the action even when it is null;
        // otherwise a null action drops the event.
        if (scrollEventHandler != null) {
            scrollEventHandler.onHandleScrollEvent(type, action, scrollOff, scrollRange, 0, 0);
        } else {
            if (action == null) {
                return;
            }

            // The data carries both numbers, e.g. {"scroll_off":300,"scroll_range":2000}.
            final ClickEvent2 event = new ClickEvent2(action, EventType2.PAGE,
                    context);
            JSONObject value = new JSONObject();
            value.put("scroll_off", scrollOff);
            value.put("scroll_range", scrollRange);
            event.setData(value);

            //使用弱引用
            final LayoutController layoutController = layoutControllerWr != null ? layoutControllerWr.get() : null;
            if (layoutController != null) {
                layoutController.sendEvent(event);
            }
        }
    }

    public void setViewEventListener(ViewEventListener listener) {
        listenerWr = new WeakReference<>(listener);
    }

    @Override
    public void onDraw(final Canvas canvas) {

        super.onDraw(canvas);

        // Subtracting the view height turns content height into the largest offset; content 3000
        // and height 1000 give 2000.
        int sr = computeVerticalScrollRangeInner() - getHeight();

        // 滚动范围只在首次或变小时更新
        if (scrollRange != 0 && sr > scrollRange) {
            return;
        }
        // Worked: with 2000 stored, 2400 returns early above and 1800 is stored here.
        scrollRange = sr;
        // 获取滚动总量
    }

    private int computeVerticalScrollRangeInner() {
        // 返回 垂直滚动的总距离

        final int count = getChildCount();
        // Inner height without padding; returned as the range when there is no child.
        final int size = getHeight() - getPaddingBottom() - getPaddingTop();
        if (count == 0) {
            return size;
        }

        // Child 0 is the LithoView added in init; its bottom is the content height, and overscroll
        // past either end is added: with inner height 1000 and bottom 3000, scrollY -50 gives 3050
        // and scrollY 2100 gives 3100.
        int scrollRange = getChildAt(0).getBottom();
        final int scrollY = getScrollY();
        final int overscrollBottom = Math.max(0, scrollRange - size);
        if (scrollY < 0) {
            scrollRange -= scrollY;
        } else if (scrollY > overscrollBottom) {
            scrollRange += scrollY - overscrollBottom;
        }

        return scrollRange;
    }

    @Override
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The view listener hears every change, touched or not, before the start and scrolling
        // logic runs.
        if (listenerWr != null) {
            final ViewEventListener listener = listenerWr.get();
            if (listener != null) {
                listener.onScrollChanged(this, l, t, oldl, oldt);
            }
        }

        // Clamps the offset stored by the previous call before it is reported below.
        if (scrollOff < 0) {
            scrollOff = 0;
        }

        if (scrollOff > scrollRange) {
            scrollOff = scrollRange;
        }

        // While touched, start is reported on the first movement and scrolling on every movement;
        // the stop check is armed later by UP or CANCEL.
        if (mIsTouched) {
            if (t != oldt && !isStarted) {
                // 滚动开始
                if (mOnScrollStateListener != null) {
                    // oldt is the previous vertical offset, so start is reported at offset 0 only
                    // when the scroll begins from the top.
                    if (oldt == 0) {
                        mOnScrollStateListener.onScrollStart(0, scrollRange, 0, 0);
                    } else {
                        mOnScrollStateListener.onScrollStart(scrollOff, scrollRange, 0, 0);
                    }

                    isStarted = true;
                }

            }
            if (t != oldt) {
                if (mOnScrollStateListener != null) {
                    mOnScrollStateListener.onScrolling(scrollOff, scrollRange, 0, 0); // 滚动中
                }
            }
        } else {
            // Untouched movement, such as a fling after the finger lifts, reports scrolling and
            // pushes the stop check back another 80 ms on each change.
            if (t != oldt) {
                if (mOnScrollStateListener != null) {
                    mOnScrollStateListener.onScrolling(scrollOff, scrollRange, 0, 0); // 滚动中
                }
            }

            restartCheckStopTiming();// 持续轮询
        }

        // Stored unclamped; clamping happens at the start of the next call.
        scrollOff = t;

    }

    public void mount(Component component) {
        // Builds a new ComponentTree on each call with incremental mount off, so the whole
        // component is mounted rather than only its visible part.
        mLithoView.setComponentTree(ComponentTree.create(mLithoView.getComponentContext(), component)
                .incrementalMount(false)
                .build());
    }

    public void unMount() {
        // Only the view listener is dropped; the controller reference, scroll handler and actions
        // stay set.
        mLithoView.unbind();
        listenerWr = null;
    }

    private void restartCheckStopTiming() {
        // Removing first keeps at most one pending check, so repeated calls postpone it rather
        // than stacking.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    public void setOnScrollListener(final OnScrollStateListener l) {
        mOnScrollStateListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees DOWN before children, so the touch flag is set even when a child takes
        // the gesture.
        handleDownEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Passes the request up the parent chain so an outer scroller does not take the
                // gesture from this view.
                super.requestDisallowInterceptTouchEvent(true);
                if (DebugConfig.isDebug()) {
                    LogUtils.logDebug(TAG, "dispatchTouchEvent ACTION_DOWN");
                }
                break;
            case MotionEvent.ACTION_UP:
                super.requestDisallowInterceptTouchEvent(true);
                if (DebugConfig.isDebug()) {
                    LogUtils.logDebug(TAG, "dispatchTouchEvent ACTION_UP");
                }
                break;
        }
        // UP and CANCEL reach this method even when a child consumes the gesture, so the gesture
        // still ends here.
        handleUpEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触摸事件DOWN的时候，会调用，能够获知是手指触摸还是程序启动滚动
     */
    private void handleDownEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouched = true; // 手指触摸
            isStarted = false;
        }
    }

    private void handleUpEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouched = false; // 手指抬起
                restartCheckStopTiming();
                break;
            default:
                break;
        }

    }

    @Deprecated
    public void setLayoutControllerWr(final LayoutController layoutControllerWr) {
        // Stored weakly so this view does not keep the controller alive; sendScrollEvent drops
        // events once it is gone.
        this.layoutControllerWr = new WeakReference<>(layoutControllerWr);
    }

    public void setScrollEventHandler(ScrollEventHandler scrollEventHandler) {
        // When set, replaces the LayoutController path in sendScrollEvent for all three event
        // types.
        this.scrollEventHandler = scrollEventHandler;
    }

    public void setScrollStartAction(String scrollStartAction) {
        // The action fields are read when each event fires, so a change applies from the next
        // event on.
        this.scrollStartAction = scrollStartAction;
    }

    public void setScrollOnAction(String scrollOnAction) {
        this.scrollOnAction = scrollOnAction;
    }

    public void setScrollEndAction(String scrollEndAction) {
        this.scrollEndAction = scrollEndAction;
    }
}
