/*
 * Runs one background thread named "daemon" with its own Looper, created on demand and torn down
 * on request. ensureLooperThread starts the thread and waits until the thread hands its Looper
 * back through a slot. stopLooperThread sets quit, quits the Looper and joins the thread. The
 * static thread, looper and quit fields are shared by every caller and by the thread itself.
 */
package com.dianping.util;

import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

/**
 * Maintain a daemon thread with its own Looper.
 *
 */

public class DaemonLooper {
    public static Thread thread;
    public static Looper looper;

    /**
     * Volatile so the daemon thread sees the value written by stopLooperThread.
     */
    public static volatile boolean quit;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Looper getLooper() {
        // Each method first hands the call to PatchProxy when it reports support, and then skips
        // its own body.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13464337)) {
            return (Looper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13464337);
        }
        if (looper == null) {
            ensureLooperThread();
        }

        // Falls back to the main looper if no daemon looper is available.
        return looper == null ? Looper.getMainLooper() : looper;
    }

    public synchronized static void ensureLooperThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1804198)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1804198);
            return;
        }
        if (thread == null) {
            final BlockingSlot slot = new BlockingSlot<Looper>();
            thread = Jarvis.newThread("daemon", new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    Looper looper = Looper.myLooper();
                    slot.offer(looper);
                    // An exception escaping Looper.loop is swallowed and the loop is entered
                    // again, until quit is set.
                    while (!isQuit()) {
                        try {
                            Looper.loop();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // Reset before start so a quit flag left by an earlier stop does not end the new
            // thread's loop at once.
            quit = false;
            thread.start();
            boolean interrupted = false;
            // Waits until the thread offers its Looper; an interrupt does not end the wait but is
            // re-raised on this thread afterwards.
            while (looper == null) {
                try {
                    looper = (Looper) slot.take();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public synchronized static void stopLooperThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4861970)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4861970);
            return;
        }

        // Set before looper.quit so the thread leaves its while loop instead of looping again;
        // clearing the fields after join lets a later ensureLooperThread start a fresh thread.
        quit = true;
        if (thread != null && looper != null) {
            looper.quit();
            try {
                thread.join();
            } catch (Exception e) {

            }
            thread = null;
            looper = null;
        }
    }

    public static boolean isQuit() {
        return quit;
    }
}
