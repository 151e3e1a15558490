/*
 * Keeps at most one showing snackbar (current) and one waiting snackbar (next), both guarded by
 * lock, and holds each snackbar only weakly through its Record. schedule puts a snackbar in next
 * and asks the current one to dismiss. The snackbar must then call remove once it is gone, which
 * promotes next, and call start once it is on screen, which arms a timeout message on the
 * main-looper handler. When that message fires, handleTimeout dismisses the record if it is still
 * current or next.
 */
package com.sankuai.meituan.android.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Shows one snackbar at a time: a scheduled snackbar waits until the one showing is dismissed,
 * and a showing snackbar is dismissed when its duration runs out. Durations: a positive value is
 * in milliseconds, 0 is short, 1 is long, -2 never runs out.
 */
public final class IdleTaskScheduler {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    public static final int SHORT_DURATION_MS = 1500;
    public static final int LONG_DURATION_MS = 2750;
    public static final int MSG_TIMEOUT = 0;

    public static final IdleTaskScheduler INSTANCE = new IdleTaskScheduler();

    public final Object lock = new Object();
    /**
     * Timeout messages carry their Record as obj. The same record is the token passed to
     * removeCallbacksAndMessages, so a reschedule or a cancel drops that record's pending timeout.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_TIMEOUT) {
                handleTimeout((Record) message.obj);
                return true;
            }
            return false;
        }
    });
    public Record current;
    public Record next;

    private IdleTaskScheduler() {
    }

    public static IdleTaskScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the snackbar for showing with the given duration.
     */
    public void schedule(int duration, Callback callback) {
        synchronized (lock) {
            // Rescheduling the snackbar that is already showing only changes its duration and
            // restarts its timer from now.
            if (isCurrent(callback)) {
                current.duration = duration;
                handler.removeCallbacksAndMessages(current);
                scheduleTimeout(current);
                return;
            }
            if (isNext(callback)) {
                next.duration = duration;
            } else {
                next = new Record(duration, callback);
            }
            // If the showing snackbar is still reachable, it is asked to dismiss, and the new one
            // waits for remove. Otherwise current is dropped and next is shown at once.
            if (current != null && cancelRecord(current)) {
                return;
            }
            current = null;
            showNext();
        }
    }

    /**
     * Asks the snackbar to go away; it is removed once it reports its dismissal.
     */
    public void cancel(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // cancel leaves current and next as they are; the snackbar's later call to remove
                // clears them.
                cancelRecord(current);
            } else if (isNext(callback)) {
                cancelRecord(next);
            }
        }
    }

    /**
     * The snackbar was dismissed: the next one, if any, is shown.
     */
    public void remove(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                current = null;
                if (next != null) {
                    showNext();
                }
            } else if (isNext(callback)) {
                next = null;
            }
        }
    }

    /**
     * The snackbar is now on screen: its duration starts.
     */
    public void start(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    public boolean isShowing(Callback callback) {
        synchronized (lock) {
            return isCurrent(callback);
        }
    }

    public boolean isPending(Callback callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    /**
     * Each caller here already holds lock. It moves next into current and asks that snackbar to
     * show.
     */
    public void showNext() {
        if (next != null) {
            current = next;
            next = null;
            Callback callback = current.callback.get();
            if (callback != null) {
                callback.show();
            } else {
                // The snackbar has been collected, so it is skipped and nothing is showing.
                current = null;
            }
        }
    }

    public boolean cancelRecord(Record record) {
        Callback callback = record.callback.get();
        if (callback != null) {
            handler.removeCallbacksAndMessages(record);
            callback.dismiss();
            return true;
        }
        return false;
    }

    public boolean isCurrent(Callback callback) {
        return current != null && current.is(callback);
    }

    public boolean isNext(Callback callback) {
        return next != null && next.is(callback);
    }

    public void scheduleTimeout(Record record) {
        if (record.duration == LENGTH_INDEFINITE) {
            return;
        }
        // A duration of 5000 gives 5000 ms, 1 gives 2750, and 0 gives 1500. Any other value not
        // above 1, such as -1, also gives 1500.
        int durationMs = record.duration > 1 ? record.duration
                : record.duration == LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS;
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), durationMs);
    }

    public void handleTimeout(Record record) {
        synchronized (lock) {
            // A timeout for a record that has since been replaced is ignored.
            if (current == record || next == record) {
                cancelRecord(record);
            }
        }
    }

    /**
     * What the scheduler asks of a snackbar.
     */
    public interface Callback {
        void show();

        void dismiss();
    }

    /**
     * A scheduled snackbar and its duration.
     */
    public static final class Record {
        public final WeakReference<Callback> callback;
        public int duration;

        public Record(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }

        public boolean is(Callback other) {
            // Compares identity, not equals. It is false once the referent has been collected.
            return other != null && callback.get() == other;
        }
    }
}
