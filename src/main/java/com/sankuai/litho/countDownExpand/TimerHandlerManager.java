/*
 * One process-wide timer on the main looper calls update() on every registered OnUpdateListener
 * about every 900 ms, so many countdowns share a single tick. registerUpdateListener drops any
 * earlier entry for the same listener, appends a weak reference and posts the runnable if it is
 * not already posted; the runnable notifies the listeners and re-posts itself.
 * unregisterUpdateListener removes the listener and cancels the runnable once the list is empty.
 * isTimerStart records whether the runnable is pending, so checkStartTimer does not post a second
 * copy.
 */
package com.sankuai.litho.countDownExpand;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 倒计时，定时刷新UI时使用。全局只有一个timer。多处使用倒计时均使用这个timer；
 */
public class TimerHandlerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 接口回调默认900ms
     */
    public static final int TIMER_DELAY = 900;

    /**
     * Bound to the main looper, so run() and every update() callback execute on the main thread
     * whatever thread registered the listener.
     */
    public Handler handler;

    /**
     * 所有监听器使用的是同一个定时器
     */
    public LinkedList<WeakReference<OnUpdateListener>> listeners;

    /**
     * True while a run of the runnable is pending; set in checkStartTimer and cleared only in
     * checkStopTimer.
     */
    public boolean isTimerStart;

    private TimerHandlerManager() {
        handler = new Handler(Looper.getMainLooper());
        listeners = new LinkedList<>();
        isTimerStart = false;
    }

    public static TimerHandlerManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8a4a0c51cbed255391fbab8b39d7f66e", 4611686018427387904L)) {
            return (TimerHandlerManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8a4a0c51cbed255391fbab8b39d7f66e");
        }
        // INSTANCE lives in a nested holder class, so the JVM creates it when the holder is first
        // initialised on the first call here, and class initialisation makes that creation happen
        // once.
        return TimerHandlerManagerHolder.INSTANCE;
    }

    private static final class TimerHandlerManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static TimerHandlerManager INSTANCE = new TimerHandlerManager();

        public TimerHandlerManagerHolder() {
        }
    }

    public void registerUpdateListener(OnUpdateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "762128bd4ce4ac32b9f25871132addd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "762128bd4ce4ac32b9f25871132addd9");
            return;
        }
        if (listener == null) {
            return;
        }
        // 添加前，删除此前添加过的重复项
        removeUpdateListener(listener);

        // Because the old entry was removed first, a re-registered listener moves to the end: with
        // A then B registered, registering A again leaves B, A, and notification follows that
        // order.
        listeners.add(new WeakReference<OnUpdateListener>(listener));

        checkStartTimer();
    }

    public void unregisterUpdateListener(OnUpdateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "c852ef85bb03e707b655578e99e3e73d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "c852ef85bb03e707b655578e99e3e73d");
            return;
        }
        if (listener == null) {
            return;
        }
        removeUpdateListener(listener);
        // The timer stops only if this removal left the list empty; otherwise it keeps ticking for
        // the remaining listeners.
        checkStopTimer();
    }

    private void removeUpdateListener(OnUpdateListener removeNode) {
        if (PatchProxy.isSupport(new Object[]{removeNode}, this, changeQuickRedirect, false, "b52b641209a42d58d4508e75791c658e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{removeNode}, this, changeQuickRedirect, false, "b52b641209a42d58d4508e75791c658e");
            return;
        }

        if (removeNode == null) {
            return;
        }
        ListIterator<WeakReference<OnUpdateListener>> iterator = listeners.listIterator();
        while (iterator.hasNext()) {
            WeakReference<OnUpdateListener> weakNode = iterator.next();

            if (weakNode != null) {
                OnUpdateListener node = weakNode.get();
                // Matches by identity, not equals, and also drops entries whose referent has been
                // collected, so each call trims dead listeners along the way.
                if (node == null || node == removeNode) {
                    iterator.remove();
                }
            }
        }
    }

    private void checkStartTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e913130a37aedc357b6dd96949edf3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e913130a37aedc357b6dd96949edf3e");
            return;
        }
        if (isTimerStart) {
            return;
        }

        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }

        if (!isTimerStart) {
            handler.postDelayed(runnable, TIMER_DELAY);
            isTimerStart = true;
        }
    }

    private void checkStopTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76b3d82a58556264e9de83031d5209f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76b3d82a58556264e9de83031d5209f0");
            return;
        }
        if (!isTimerStart) {
            return;
        }

        if (CollectionUtils.isEmpty(listeners)) {
            // Removing callbacks cancels the pending run; since run() re-posts itself, this is the
            // only place the tick chain ends.
            handler.removeCallbacks(runnable);
            isTimerStart = false;
        }
    }

    /**
     * The walk goes over a snapshot of the list, so dead entries can be removed, and a listener
     * can register or unregister from inside update(), without a ConcurrentModificationException.
     */
    private void notifyListeners() {
        ListIterator<WeakReference<OnUpdateListener>> iterator = new LinkedList<>(listeners).listIterator();
        while (iterator.hasNext()) {
            WeakReference<OnUpdateListener> weakNode = iterator.next();

            if (weakNode != null) {
                OnUpdateListener node = weakNode.get();
                if (node == null) {
                    // 弱引用中的对象已经被释放，可以删除
                    listeners.remove(weakNode);
                } else {
                    // Runs on the main thread; a listener removed from listeners during this pass
                    // still gets update() if its entry was already in the copy.
                    node.update();
                }
            }
        }
    }

    public Runnable runnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            notifyListeners();
            // Re-posting after notifying makes the period TIMER_DELAY plus the time spent in
            // update() calls, e.g. 900 ms plus 20 ms of work gives about 920 ms between ticks.
            handler.postDelayed(runnable, TIMER_DELAY);
        }
    };

    public interface OnUpdateListener {
        /**
         * 定时回调
         */
        void update();
    }
}
