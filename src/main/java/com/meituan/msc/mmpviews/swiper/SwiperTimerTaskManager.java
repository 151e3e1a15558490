/*
 * Runs swiper callbacks periodically, with one SwiperTimer per distinct interval held in a static
 * map keyed by milliseconds. Two swipers at 3000 ms share a timer, while one at 5000 ms gets
 * another. Each timer's Handler tick runs every unpaused runnable that still has a view, then
 * posts the next tick. Pause, resume and remove find a runnable by name across the timers.
 * Removing a timer's last runnable cancels its tick and drops the timer from the map.
 */
package com.meituan.msc.mmpviews.swiper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @describe swiper动画定时管理器
 **/
public class SwiperTimerTaskManager {

    /**
     * Keyed by interval in milliseconds; a concurrent map, so removeRunnable can drop an entry
     * during its own iteration.
     */
    public static final Map<Integer, SwiperTimer> timers = new ConcurrentHashMap<>();

    /**
     * runnable 加入定时器
     *
     * @param milliseconds 定时器间隔
     * @param name         runnable唯一标识
     * @param runnable     runnable实现
     */
    public static void addRunnable(final int milliseconds, final String name, final SwiperTimerRunnable runnable) {
        if (milliseconds > 0 && !TextUtils.isEmpty(name)) {
            SwiperTimer timer = timers.get(milliseconds);
            if (timer == null) {
                // 新增timer
                timer = new SwiperTimer(milliseconds);
                timers.put(milliseconds, timer);
                timer.addRunnable(name, runnable);
            } else {
                // 往timer中加入runnable
                timer.addRunnable(name, runnable);
            }
        } else {
            ReporterLogger.log("SwiperTimerTaskManager@runOnTimer", "run on timer failed");
        }
    }

    /**
     * 暂停runnable
     */
    public static void pauseRunnable(final String name) {
        if (TextUtils.isEmpty(name)) {
            ReporterLogger.log("SwiperTimerTaskManager@pauseOnTimer", "pause runnable failed");
            return;
        }

        // If one name was added at two intervals, only the first timer this iteration reaches is
        // affected; the same holds for resume and remove.
        for (Map.Entry<Integer, SwiperTimer> entry : timers.entrySet()) {
            SwiperTimer timer = entry.getValue();
            boolean ret = timer.pauseRunnable(name);
            if (ret) {
                break;
            }
        }
    }

    /**
     * 恢复runnable
     */
    public static void resumeRunnable(final String name) {
        if (TextUtils.isEmpty(name)) {
            ReporterLogger.log("SwiperTimerTaskManager@resumeOnTimer", "resume runnable failed");
            return;
        }

        for (Map.Entry<Integer, SwiperTimer> entry : timers.entrySet()) {
            SwiperTimer timer = entry.getValue();
            boolean ret = timer.resumeRunnable(name);
            if (ret) {
                break;
            }
        }
    }

    /**
     * 从定时器中删除runnable
     * 若该定时器中runnable数量都为0了 则定时器移除
     *
     * @param name runnable名称
     */
    public static void removeRunnable(final String name) {
        if (TextUtils.isEmpty(name)) {
            ReporterLogger.log("SwiperTimerTaskManager@runOnTimer", "remove from timer failed");
            return;
        }

        for (Map.Entry<Integer, SwiperTimer> entry : timers.entrySet()) {
            SwiperTimer timer = entry.getValue();
            boolean ret = timer.removeRunnable(name);
            if (ret) {
                // The emptied timer already stopped itself inside removeRunnable; dropping it here
                // lets a later add at this interval create a fresh one.
                if (timer.runnableCount() == 0) {
                    timers.remove(entry.getKey());
                }
                break;
            }
        }
    }

    /**
     * 每一个timer都是一个定时器实现 维护这定时器以及多个runnable
     * 时间若一致 则多个runnable共用一个timer
     * 时间若不一致 那么timers新开启一个timer
     */
    public static class SwiperTimer {

        /**
         * Code of the tick message; stopTimer removes pending messages with this code from this
         * timer's own Handler.
         */
        public static final int MESSAGE_WHAT = 0x1001;

        /**
         * Keyed by runnable name; adding an existing name replaces its runnable.
         */
        public Map<String, SwiperTimerRunnable> runnables;
        public volatile boolean idle;
        public long intervalMillis;
        public Handler handler;

        public SwiperTimer(long milliseconds) {
            runnables = new ConcurrentHashMap<String, SwiperTimerRunnable>();
            idle = true;
            intervalMillis = milliseconds;
            // Handler(Callback) binds to the constructing thread's Looper and throws if that
            // thread has none. The first addRunnable for an interval must therefore run on a
            // Looper thread, and ticks are handled there.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Entries whose runnable or view is null are dropped during the pass, which
                    // ConcurrentHashMap iteration tolerates. Paused runnables stay registered but
                    // are skipped.
                    for (Map.Entry<String, SwiperTimerRunnable> entry : runnables.entrySet()) {
                        SwiperTimerRunnable swiperTimerRunnable = entry.getValue();
                        if (swiperTimerRunnable != null && swiperTimerRunnable.getView() != null) {
                            if (!swiperTimerRunnable.isPaused()) {
                                swiperTimerRunnable.run();
                            }
                        } else {
                            runnables.remove(entry.getKey());
                        }
                    }

                    // Rescheduled after every pass, even if the map emptied, until stopTimer
                    // removes the pending message.
                    handler.sendEmptyMessageDelayed(MESSAGE_WHAT, intervalMillis);
                    return true;
                }
            });
        }

        public void addRunnable(String runnableName, SwiperTimerRunnable runnable) {
            if (TextUtils.isEmpty(runnableName) || runnable == null) {
                ReporterLogger.log("SwiperTimerTaskManager.Timer@addRunnable", "try to add runnable failed");
                return;
            }

            runnables.put(runnableName, runnable);
            // Starts the loop only when idle, so repeated adds never queue a second tick chain.
            startTimer();
        }

        public boolean pauseRunnable(final String runnableName) {
            if (TextUtils.isEmpty(runnableName)) {
                ReporterLogger.log("SwiperTimerTaskManager.Timer@pauseRunnable", "try to pause runnable failed, runnableName is empty");
                return false;
            }

            boolean ret = false;
            SwiperTimerRunnable runnable = runnables.get(runnableName);
            if (runnable != null) {
                // Only marks the runnable; it stays in the map and each tick skips it until
                // resumed.
                runnable.setPaused(true);
                ret = true;
            }

            return ret;
        }

        public boolean removeRunnable(final String runnableName) {
            if (TextUtils.isEmpty(runnableName)) {
                ReporterLogger.log("SwiperTimerTaskManager.Timer@removeRunnable", "try to remove runnable failed, runnableName is empty");
                return false;
            }

            if (runnables.get(runnableName) == null) {
                return false;
            }
            runnables.remove(runnableName);

            if (runnables.isEmpty()) {
                stopTimer();
            }

            return true;
        }

        public boolean resumeRunnable(final String runnableName) {
            if (TextUtils.isEmpty(runnableName)) {
                ReporterLogger.log("SwiperTimerTaskManager.Timer@resumeRunnable", "try to resume runnable failed, runnableName is empty");
                return false;
            }

            boolean ret = false;
            SwiperTimerRunnable runnable = runnables.get(runnableName);
            if (runnable != null) {
                ret = true;
                runnable.setPaused(false);
            }
            return ret;
        }

        public final void startTimer() {
            // 当前定时没在进行 启动定时
            if (idle) {
                // The first run happens one full interval after starting, not at once.
                handler.sendEmptyMessageDelayed(MESSAGE_WHAT, intervalMillis);
                idle = false;
            }
        }

        public final void stopTimer() {
            if (!idle) {
                // Cancels the queued tick; setting idle lets the next addRunnable restart the
                // loop.
                handler.removeMessages(MESSAGE_WHAT);
                idle = true;
            }
        }

        public int runnableCount() {
            return runnables.size();
        }
    }

    /**
     * run is called on each tick while isPaused is false, and setPaused is driven by pause and
     * resume. A null getView makes the timer drop the runnable on its next tick.
     */
    public interface SwiperTimerRunnable extends Runnable {

        @Override
        void run();

        void setPaused(boolean paused);

        boolean isPaused();

        SwiperShellView getView();
    }
}
