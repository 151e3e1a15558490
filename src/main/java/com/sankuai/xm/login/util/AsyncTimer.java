/*
 * Runs a listener callback after a delay on an Android Handler, either once or repeatedly. start
 * sets the running flag and posts task; task calls the listener only while that flag is set, and
 * reposts itself when repeating; stop clears the flag and removes pending posts. The Handler is
 * built with no Looper argument, so it runs task on the Looper of the thread that creates the
 * timer, and that thread must have one.
 */
package com.sankuai.xm.login.util;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.LoginLogger;

public class AsyncTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler handler = new Handler();
    public int delay = 0;
    public boolean repeating = false;
    public TimeOutListener listener = null;

    public interface TimeOutListener {
        void onTimeOut();
    }

    public AsyncTimer(TimeOutListener listener, int delay, boolean repeating) {
        // The arguments are boxed for PatchProxy, with the boolean passed as a Byte of 1 or 0; if
        // the dispatch is taken, the fields keep their defaults of null, 0 and false.
        Object[] args = {listener, new Integer(delay), new Byte(repeating ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9500631)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9500631);
            return;
        }
        this.listener = listener;
        this.delay = delay;
        this.repeating = repeating;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5123356)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5123356);
            return;
        }
        LoginLogger.log("AsyncTimer::startTimer");
        // The flag is set before posting because task checks it when it fires and does nothing if
        // it is false.
        running = true;
        handler.postDelayed(task, delay);
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2354050)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2354050);
            return;
        }
        LoginLogger.log("AsyncTimer::stopTimer");
        running = false;
        handler.removeCallbacks(task);
        // Clearing the flag first means a task that is still queued does nothing, and
        // removeCallbacksAndMessages(null) then drops every post on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public int getDelay() {
        return delay;
    }

    public boolean isRunning() {
        return running;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean running = false;
    // Notifies the listener while running and reschedules itself when repeating.
    public Runnable task = new Runnable() {
        @Override
        public void run() {
            if (running) {
                listener.onTimeOut();
                if (repeating) {
                    // Reposting only after the listener returns makes the period the delay plus
                    // the listener's run time, so a delay of 1000 with a 50 ms listener fires
                    // about every 1050 ms.
                    handler.postDelayed(task, delay);
                }
            }
        }
    };

}
