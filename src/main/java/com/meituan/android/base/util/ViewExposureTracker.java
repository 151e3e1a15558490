/*
 * Reports that a view has become visible inside its container by checking it on a countdown timer
 * and calling a callback. startTimer groups trackers by a string key in the static timersByKey
 * map, and each tracker keeps its timers in a SparseArray indexed by the view's hashCode. Each
 * ExposureTimer checks visibility every delay milliseconds. When the view is visible it calls back
 * and removes itself; otherwise its flags decide whether it restarts or stops. List and
 * RecyclerView recycle callbacks cancel the timers of recycled views and their children.
 */
package com.meituan.android.base.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 埋点计时工具类
 * 使用方法参考注释
 */
public class ViewExposureTracker {

    /**
     * 定义一个callback
     */
    public static interface ExposureCallback<T> {
        /**
         * Called with the view's Context, the tracked object and the bundle given to the track
         * method, which may be null.
         */
        void onExposed(Context context, T t, Bundle bundle);
    }

    /**
     * 待计时的view与可见区域的比例
     */
    public static final float VISIBLE_RATIO = 0.7F;
    /**
     * 控制flag的位
     */
    public static final int FLAG_NONE = 0;
    /**
     * The flags are bits and can be combined; FLAG_CHECK_RECT | FLAG_STOP_ALWAYS is 3, which ends
     * tracking after the first check that finds the view not visible.
     */
    public static final int FLAG_CHECK_RECT = 1; // 0b01
    public static final int FLAG_STOP_ALWAYS = 2; // 0b10
    /**
     * 默认延迟时间 500ms
     */
    public static final int DEFAULT_DELAY_MS = 500;
    /**
     * Timer管理
     */
    public static HashMap<String, ViewExposureTracker> timersByKey = new HashMap<>();

    /**
     * 三种checker：纵向可见超过70%、横向可见超过70%、部分可见
     */
    public static final VisibilityChecker VERTICAL_CHECKER = new VisibilityChecker() {
        @Override
        public boolean isVisible(View v, ViewGroup g) {
            if (v == null || g == null) {
                return false;
            } else {
                Rect rect = new Rect();
                // getGlobalVisibleRect is false when no part of the view is on screen. Otherwise
                // the visible height must exceed 70% of the full height: a 100px view needs 71
                // visible pixels, and 70 fails. The group is only null-checked.
                return v.getGlobalVisibleRect(rect) && rect.bottom - rect.top > v.getHeight() * VISIBLE_RATIO;
            }
        }
    };

    public static final VisibilityChecker HORIZONTAL_CHECKER = new VisibilityChecker() {

        @Override
        public boolean isVisible(View v, ViewGroup g) {
            if (v == null || g == null) {
                return false;
            } else {
                Rect rect = new Rect();
                // Same test along the width: a 200px-wide view needs more than 140 visible pixels.
                return v.getGlobalVisibleRect(rect) && rect.right - rect.left > v.getWidth() * VISIBLE_RATIO;
            }
        }
    };

    public static final VisibilityChecker VISIBLE_CHECKER = new VisibilityChecker() {
        @Override
        public boolean isVisible(View v, ViewGroup g) {
            if (v == null || g == null) {
                return false;
            } else {
                Rect rect = new Rect();
                return v.getGlobalVisibleRect(rect);
            }
        }
    };

    /**
     * Active timers for this tracker's key, indexed by the tracked view's hashCode, so each view
     * has at most one timer per key.
     */
    public SparseArray<ExposureTimer> timers;

    public ViewExposureTracker() {
        timers = new SparseArray<>();
    }

    /**
     * 取消View及其所有子View的Timer
     */
    public static void cancelTimers(View v) {
        // Searches every key's tracker because one view may be tracked under several keys. It then
        // recurses into the children, so recycling a row also stops the timers of views inside it.
        Set<Map.Entry<String, ViewExposureTracker>> entries = timersByKey.entrySet();
        for (Map.Entry<String, ViewExposureTracker> entry : entries) {
            ViewExposureTracker vt = entry.getValue();
            if (vt.timers.get(v.hashCode()) != null) {
                vt.timers.get(v.hashCode()).cancel();
                vt.timers.remove(v.hashCode());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                cancelTimers(g.getChildAt(i));
            }
        }
    }

    /**
     * 开始Timer
     */
    public static <T> void startTimer(T t, View v, ViewGroup g, VisibilityChecker checker, ExposureCallback<T> callback, Bundle bundle, int delay, int flag, String key) {
        // With no target, view, group, checker or callback nothing starts; the bundle may be null.
        if (t == null || v == null || g == null || checker == null || callback == null) {
            return;
        }
        // Installing the shared recycle listener replaces any listener already set on the list,
        // and lets recycled rows cancel their pending timers.
        if (g instanceof AbsListView) {
            ((AbsListView) g).setRecyclerListener(ScrapHeapListener.getInstance());
        }
        if (g instanceof RecyclerView) {
            ((RecyclerView) g).setRecyclerListener(RecyclerViewListener.getInstance());
        }
        // Reuses the tracker for this key, or creates and registers one, so timers started with
        // the same key share one table.
        ViewExposureTracker vt = timersByKey.containsKey(key) ? timersByKey.get(key) : new ViewExposureTracker();
        if (!timersByKey.containsKey(key)) {
            timersByKey.put(key, vt);
        }
        // Starting again for the same view and key cancels the pending timer first, so only the
        // newest timer can call back.
        if (vt.timers.get(v.hashCode()) != null) {
            vt.timers.get(v.hashCode()).cancel();
            vt.timers.remove(v.hashCode());
        }
        ExposureTimer<T> timer = new ExposureTimer<>(vt, t, v, g, checker, callback, bundle, delay, flag, key);
        vt.timers.put(v.hashCode(), timer);
        timer.start();
    }

    /**
     * 自定义的Android计时器
     * 初始化后{@link #start()}即开始计时(内部实现)
     */
    public static class ExposureTimer<T> extends CountDownTimer {

        public ExposureCallback<T> callback;
        public WeakReference<View> viewRef;
        public WeakReference<ViewGroup> groupRef;
        public VisibilityChecker checker;
        public int viewHash;
        public ViewExposureTracker owner;
        public Bundle bundle;
        public T target;
        public int flags;
        public Rect visibleRect = new Rect();
        public String key;

        public ExposureTimer(ViewExposureTracker owner, T target, View v, ViewGroup g, VisibilityChecker checker, ExposureCallback<T> callback, Bundle bundle, int delay, int flags, String key) {
            // Countdown length and tick interval are both delay, so each start waits delay
            // milliseconds before onFinish checks the view.
            super(delay, delay);
            this.owner = owner;
            this.target = target;
            // The hash is saved now because the view is held only weakly and may be collected
            // before unregister needs the index.
            this.viewHash = v.hashCode();
            this.viewRef = new WeakReference<>(v);
            this.groupRef = new WeakReference<>(g);
            this.checker = checker;
            this.callback = callback;
            this.bundle = bundle;
            this.flags = flags;
            this.key = key;
        }

        /**
         * 从表中移除自身
         */
        public final void unregister() {
            // Drops the whole key from timersByKey once its last timer is gone, so the next start
            // with that key creates a new tracker.
            getTimers(owner).remove(viewHash);
            if (getTimers(owner).size() == 0) {
                getTimersByKey().remove(key);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            View view = viewRef.get();
            ViewGroup group = groupRef.get();
            // A collected view or group can no longer be checked, so the timer removes itself
            // without calling back.
            if (view == null || group == null) {
                // 当前View被回收，或者group被回收，终止了
                unregister();
                return;
            }

            /**
             * 若checker检查到可见,运行callback;并把自身从表中移除
             */
            if (checker.isVisible(view, group)) {
                // The callback runs once for this timer; afterwards the timer is removed and not
                // restarted.
                callback.onExposed(view.getContext(), target, bundle);
                unregister();
                return;
            }
            /**
             * 若不可见,再进行下面的检查
             */
            // 1. view不在可视区域时停止
            if ((flags & FLAG_CHECK_RECT) != 0 && !view.getGlobalVisibleRect(visibleRect)) {
                // With FLAG_CHECK_RECT, a view with no pixel on screen ends tracking instead of
                // waiting for it to scroll back.
                unregister();
                return;
            }
            // 2. 标记Stop
            if ((flags & FLAG_STOP_ALWAYS) != 0) {
                // With FLAG_STOP_ALWAYS, one failed check ends tracking. Without either flag, the
                // line below restarts the same countdown, checking again until the view is
                // visible, recycled or collected.
                unregister();
                return;
            }
            // 上面都不满足，启动计时器
            start();
        }
    }

    public static <T> void trackWithBundle(T t, View v, ViewGroup g, Bundle bundle, VisibilityChecker checker, ExposureCallback<T> callback) {
        trackWithFlags(t, v, g, checker, callback, bundle, DEFAULT_DELAY_MS, FLAG_NONE);
    }

    public static <T> void track(T t, View v, ViewGroup g, VisibilityChecker checker, ExposureCallback<T> callback) {
        trackWithFlags(t, v, g, checker, callback, null, DEFAULT_DELAY_MS, FLAG_NONE);
    }

    /**
     * @param delay 延时时间
     */
    public static <T> void trackWithDelay(T t, View v, ViewGroup g, VisibilityChecker checker, ExposureCallback<T> callback, Bundle bundle, int delay) {
        trackWithFlags(t, v, g, checker, callback, bundle, delay, FLAG_NONE);
    }

    /**
     * @param flags 控制flag
     */
    public static <T> void trackWithFlags(T t, View v, ViewGroup g, VisibilityChecker checker, ExposureCallback<T> callback, Bundle bundle, int delay, int flags) {
        // All tracking started without a key shares the tracker stored under the empty-string key.
        startTimer(t, v, g, checker, callback, bundle, delay, flags, "");
    }

    /**
     * @param key Timer分组的key
     */
    public static <T> void trackWithKey(T t, View v, ViewGroup g, VisibilityChecker checker, ExposureCallback<T> callback, Bundle bundle, int delay, String key) {
        // A distinct key keeps these timers apart from keyless ones, so one view can be tracked
        // under both without either cancelling the other.
        startTimer(t, v, g, checker, callback, bundle, delay, FLAG_NONE, key);
    }

    /**
     * 当View从ListView中被回收时回调
     */
    public static void onScrapped(View view) {
        ViewExposureTracker.cancelTimers(view);
    }

    /**
     * 当View从RecyclerView中被回收时回调
     */
    public static void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewExposureTracker.cancelTimers(holder.itemView);
    }

    /**
     * 定义一个checker接口
     */
    public static interface VisibilityChecker {
        boolean isVisible(View v, ViewGroup g);
    }

    /**
     * Raw-typed accessors that unregister uses to reach a tracker's table and the key map.
     */
    public static SparseArray getTimers(ViewExposureTracker vt) {
        return vt.timers;
    }

    public static HashMap getTimersByKey() {
        return ViewExposureTracker.timersByKey;
    }
}
