/*
 * Runs or queues Runnables on the Android main thread through one static Handler bound to the main
 * Looper. That Handler is created on first use by isMainThread or postDelayedToMainThread. The
 * runOn methods run the task inline when the caller is already on the main thread and no delay is
 * asked for; otherwise they post it. postToMainThread always posts, even from the main thread.
 * Every method first lets PatchProxy take over the call when it reports support.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MainThreadHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Handler mainHandler;


    public static boolean isMainThread() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7137610)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7137610);
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // True only when the calling thread is the one the main Looper runs on.
        return Thread.currentThread() == mainHandler.getLooper().getThread();
    }

    public static void postToMainThread(Runnable runnable) {
        if(PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, 6250499)){
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, 6250499);
            return;
        }

        postDelayedToMainThread(runnable, 0L);
    }

    public static void runOnMainThread(Runnable runnable) {
        if(PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, 2929528)){
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, 2929528);
            return;
        }

        runOnMainThreadDelayed(runnable, 0L);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delay){
        if(PatchProxy.isSupport(new Object[]{runnable, new Long(delay)}, null, changeQuickRedirect, 12799835)){
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delay)}, null, changeQuickRedirect, 12799835);
            return;
        }

        if (runnable == null) {
            return;
        }

        // Negative delays are clamped to zero, so a delay of -5 requested on the main thread runs
        // the task at once.
        delay = delay >= 0 ? delay : 0;
        // Inline execution finishes before this method returns; a posted task runs later, from the
        // main Looper's message queue.
        if (isMainThread() && delay == 0L) {
            runnable.run();
        } else {
            postDelayedToMainThread(runnable, delay);
        }
    }

    public static void removeFromMainThread(Runnable runnable){
        if(PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, 3477877)){
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, 3477877);
            return;
        }

        // If the Handler was never created, nothing can have been posted through it, so there is
        // nothing to remove; removeCallbacks drops every pending post of this same Runnable.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void postDelayedToMainThread(Runnable runnable, long delay){
        if(PatchProxy.isSupport(new Object[]{runnable, new Long(delay)}, null, changeQuickRedirect, 5272721)){
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delay)}, null, changeQuickRedirect, 5272721);
            return;
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // The delay is in milliseconds and is passed through unchanged.
        mainHandler.postDelayed(runnable, delay);
    }
}
