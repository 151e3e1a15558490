/*
 * Shows a snapshot bitmap in place of a live layout and replays its interactions. setCache puts
 * the bitmap in the view and sizes the view to the snapshot. init stores the report context, data
 * and a weak controller reference, and installs a tap detector that hit-tests click regions.
 * exposure shifts each exposure region into screen coordinates and reports the ones the controller
 * considers visible.
 */
package com.sankuai.litho.snapshot;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.reporter.ReportContext;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShowCacheImageView extends android.support.v7.widget.AppCompatImageView {
    /**
     * Maximum finger travel in pixels, in view coordinates, between down and up for the gesture to
     * count as a tap.
     */
    public static final float DISTANCE_MAX_MOVE = 8;
    /**
     * Maximum milliseconds between down and up for a tap.
     */
    public static final int TIME_MAX_MOVE = 500;

    public SnapshotCache cache;
    public JSONObject data;
    public ReportContext reporter;
    /**
     * Held weakly so the view does not keep the controller alive; get() may give null, and
     * ClickCacheEvent.handleEvent checks for that.
     */
    public WeakReference<LayoutController> controller;

    public ShowCacheImageView(Context context) {
        super(context);
    }

    // 处理跳转事件
    private void handleJump(float x, float y) {
        // The first region containing the point wins, so list order decides overlapping regions.
        if (cache != null && cache.clickCacheEvents.size() > 0) {
            for (ClickCacheEvent e : cache.clickCacheEvents) {
                if (e.isInRect((int) x, (int) y)) {
                    e.handleEvent(this, getContext(), reporter, data, controller.get(), cache.getVariableMap());
                    return;
                }
            }
        }
    }

    // 寻找和url对应的rect
    public Rect findRectByUrl(String url) {
        if (cache != null && cache.clickCacheEvents.size() > 0) {
            for (ClickCacheEvent e : cache.clickCacheEvents) {
                if (TextUtils.equals(e.url, url)) {
                    // Returns a copy in view-local coordinates, so a caller changing it cannot
                    // move the stored region.
                    return new Rect(e.rect);
                }
            }
        }
        return null;
    }

    public void exposure(LayoutController controller) {
        if (controller == null || cache == null || cache.exposureCacheEvents.size() <= 0) {
            return;
        }
        //获取视图在屏幕中的位置
        int[] location = new int[2];
        // Regions are stored relative to the view; offsetting by the view's screen position, e.g.
        // region (0,0,100,50) with the view at (20,300), gives (20,300,120,350).
        this.getLocationOnScreen(location);
        for (ExposureCacheEvent e : cache.exposureCacheEvents) {
            Rect newRect = new Rect(e.rect);
            newRect.offset(location[0], location[1]);
            //exposure
            if (controller.isRectExposed(newRect, 1)) {
                e.handleEvent(this, getContext(), reporter, data, controller, cache.getVariableMap());
            }
        }
    }

    public void clear() {
        // The controller reference and touch listener stay; with reporter null, report() returns
        // early, so later taps still navigate but send no reports.
        reporter = null;
        data = null;
    }

    public void init(ReportContext reporter, JSONObject data, LayoutController console) {
        this.reporter = reporter;
        this.data = data;
        this.controller = new WeakReference<>(console);
        // The listener returns true for every event so the view keeps receiving the stream through
        // ACTION_UP.
        setOnTouchListener(new OnTouchListener() {
            public boolean markTouchDown = false;
            public long downTime;
            public float downX;
            public float downY;

            @Override
            public final boolean onTouch(View v, MotionEvent e) {
                switch(e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        markTouchDown = true;
                        downX = e.getX();
                        downY = e.getY();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The tap must end within TIME_MAX_MOVE of the down event and within
                        // DISTANCE_MAX_MOVE of where it started.
                        if (markTouchDown && Math.abs(System.currentTimeMillis() - downTime) < TIME_MAX_MOVE) {
                            if (needHandleJump(e.getX(), e.getY(), downX, downY, DISTANCE_MAX_MOVE)) {
                                handleJump(e.getX(), e.getY());
                            }
                        }
                        // Resetting downTime makes a later UP without a fresh DOWN fail the time
                        // check, since markTouchDown is never cleared.
                        downTime = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }

            private boolean needHandleJump(float upX, float upY, float x, float y, float range) {
                // Compares squared distances: with range 8, a move of (5,6) gives 61, which is
                // within 64 and passes, while (6,6) gives 72 and fails.
                return Math.pow((upX - x), 2) + Math.pow((upY - y), 2) <= Math.pow(range, 2);
            }
        });
    }

    public void setCache(SnapshotCache cache) {
        this.cache = cache;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // cache must be non-null; existing params are changed in place, so a parent-specific
        // params subclass is kept.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(cache.width, cache.height);
        } else {
            layoutParams.width = cache.width;
            layoutParams.height = cache.height;
        }
        // Shows the snapshot bitmap from the cache, scaled by the image view into the size set
        // above.
        setImageDrawable(new BitmapDrawable(getResources(), cache.cache));
        setLayoutParams(layoutParams);
    }
}
