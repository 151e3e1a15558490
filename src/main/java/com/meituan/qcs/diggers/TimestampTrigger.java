/*
 * Runs a background looper thread that, about once per second while diggers is enabled, builds an
 * environment Event2. Each registered SampleSource fills the event's environment map, then the
 * event is stamped with the session and runtime ids and handed to the EventConsumer. The first
 * tick is posted once the looper is ready, and each tick schedules the next. The sources set is
 * shared with callers of addSource and quit and is guarded by this object's lock.
 */
package com.meituan.qcs.diggers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.util.ArraySet;

import com.meituan.android.time.TimeProvider;
import com.meituan.qcs.diggers.log.DiggersLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.Set;

/**
 * 按一定时间频率触发某事件的发生，结果会通知到consumer
 *
 * @see EventConsumer
 */
public final class TimestampTrigger extends HandlerThread implements Handler.Callback {

    private static final String TAG = TimestampTrigger.class.getSimpleName();

    private static final String THREAD_NAME = "diggers-" + TAG;

    private Handler handler;
    private final EventConsumer consumer;
    private final ObjectFactory factory;
    private volatile boolean quitting = false;
    /**
     * Written on the trigger thread and read from other threads through getLastTimestamp, hence
     * volatile.
     */
    private volatile long lastTimestamp;

    /**
     * ArraySet is not thread-safe; every access holds the lock on this.
     */
    private final Set<SampleSource> sources = new ArraySet<>();

    TimestampTrigger(@NonNull EventConsumer consumer, @NonNull ObjectFactory factory) {
        super(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        this.consumer = consumer;
        this.factory = factory;
        // Daemon, so this thread does not keep the process from exiting.
        setDaemon(true);
    }

    @Override
    protected final void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new Handler(getLooper(), this);
        // Starts the loop; later ticks are scheduled by handleMessage itself.
        handler.sendEmptyMessage(1);
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returning without rescheduling ends the loop: once quitting or disabled, no further tick
        // is posted.
        if (quitting) {
            return false;
        }
        Diggers diggers = Diggers.instance();
        if (!diggers.isEnabled()) {
            return false;
        }
        try {
            lastTimestamp = TimeProvider.now();

            // 环境事件
            final Event2 e = factory.create(Event2.class);
            final EnvironmentLog el = factory.create(EnvironmentLog.class);

            synchronized (this) {
                for (SampleSource src : sources) {
                    // Every source receives topic 0 and writes into the same environment map.
                    src.onSample(0, el.mEnvironment);
                }
            }

            e.environmentLog = el;
            e.category = "diggers";

            e.type = "environment";
            e.sessionId = diggers.getCommandReceiver().getSessionId();

            e.timestamp = lastTimestamp;
            e.runtimeId = diggers.getDiggersRuntime().getRuntimeId();

            // cost covers sampling and event building but not consume. The next tick comes 1000
            // minus cost ms later: a cost of 120 ms gives 880 ms, and 1500 ms gives 0.
            final long cost = TimeProvider.now() - lastTimestamp;
            consumer.consume(e, true);
            handler.sendEmptyMessageDelayed(1, Math.max(0, 1000 - cost));
        } catch (Throwable t) {
            DiggersLog.error(TAG, "handling message error:", t);
            // After a failure the loop keeps running with a full one-second delay.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
        return true;
    }

    /**
     * Synchronized against quit so clearing and adding sources do not interleave; iteration in
     * handleMessage holds the same lock.
     */
    final synchronized void addSource(@NonNull SampleSource source) {
        sources.add(source);
    }

    final long getLastTimestamp() {
        return lastTimestamp;
    }

    @Override
    public final boolean quit() {
        synchronized (this) {
            quitting = true;
            // Done under the lock, so a handleMessage iterating sources finishes before they are
            // cleared; the quitting flag also stops a tick that was already dequeued.
            handler.removeCallbacksAndMessages(null);
            sources.clear();
        }
        return super.quit();
    }

    interface SampleSource {

        @Retention(RetentionPolicy.SOURCE)
        @interface Topic {
        }

        /**
         * Called on the trigger thread with the environment map to fill.
         */
        void onSample(@Topic int topic, @NonNull Map<String, Object> map);
    }
}
