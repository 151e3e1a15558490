/*
 * Runs an Android message loop on its own thread and lets other threads reach it. run() records
 * the kernel thread id, prepares a Looper, publishes it under this object's monitor and wakes
 * waiters, applies the requested priority, calls onLooperPrepared, then blocks in Looper.loop
 * until quit. getLooper blocks callers until that publish happens. getHandler, quit and quitSafely
 * all go through getLooper, so they only reach a looper after start(); before that getLooper
 * returns null.
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.RequiresApi;
import android.support.annotation.WorkerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LooperThread extends Thread {
    /**
     * Shared by all instances; in the methods that check it, when PatchProxy.isSupport accepts the
     * call, the result of PatchProxy.accessDispatch is returned and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler handler;
    public Looper looper;
    /**
     * Kernel thread id from Process.myTid; it is -1 before run starts and again after Looper.loop
     * returns.
     */
    public int tid;
    /**
     * Android thread priority, applied inside run through Process.setThreadPriority rather than
     * Thread.setPriority; the one-argument constructor uses 0.
     */
    public int priority;

    /**
     * Called on the looper thread after the looper is published and the priority is set, just
     * before the loop starts; it is empty here so that subclasses can override it.
     */
    public void onLooperPrepared() {
    }

    public LooperThread(String threadName) {
        super(threadName);
        Object[] objArr = new Object[]{threadName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11459320)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11459320);
            return;
        }
        this.tid = -1;
        this.priority = 0;
    }

    public LooperThread(String threadName, int priority2) {
        super(threadName);
        Object[] objArr = new Object[]{threadName, new Integer(priority2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4780111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4780111);
            return;
        }
        this.tid = -1;
        this.priority = priority2;
    }

    public int getTid() {
        return this.tid;
    }

    /**
     * Returns null at once if the thread is not alive (never started, or already finished).
     * Otherwise it waits on this object's monitor until run publishes the looper. The isAlive test
     * in the loop condition ends the wait if the thread dies without ever setting a looper.
     */
    public Looper getLooper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16687083)) {
            return (Looper) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16687083);
        } else if (!isAlive()) {
            return null;
        } else {
            synchronized (this) {
                while (isAlive() && this.looper == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            return this.looper;
        }
    }

    public Handler getHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12965597)) {
            return (Handler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12965597);
        }
        // The handler is created on the first call and reused after that; it is bound to this
        // thread's looper, so anything posted to it runs on this thread.
        if (this.handler == null) {
            this.handler = new Handler(getLooper());
        }
        return this.handler;
    }

    public boolean quit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12709858)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12709858)).booleanValue();
        }
        // A false result means no looper was available because the thread is not alive;
        // Looper.quit drops any messages still pending.
        Looper looper2 = getLooper();
        if (looper2 == null) {
            return false;
        }
        looper2.quit();
        return true;
    }

    @RequiresApi(api = 18)
    public boolean quitSafely() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12896870)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12896870)).booleanValue();
        }
        // Unlike quit, Looper.quitSafely lets messages that are already due run before the loop
        // ends; it needs API 18.
        Looper looper2 = getLooper();
        if (looper2 == null) {
            return false;
        }
        looper2.quitSafely();
        return true;
    }

    @Override
    @WorkerThread
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1584299)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1584299);
            return;
        }
        // The id is set first, so getTid is already valid by the time the looper is published.
        this.tid = Process.myTid();
        Looper.prepare();
        // Publishing under the lock pairs with the wait in getLooper; notifyAll wakes every thread
        // blocked there.
        synchronized (this) {
            this.looper = Looper.myLooper();
            notifyAll();
        }
        // This is called on the thread itself, because the one-argument Process.setThreadPriority
        // acts on the calling thread.
        Process.setThreadPriority(this.priority);
        onLooperPrepared();
        Looper.loop();
        // This line is reached only after the looper quits.
        this.tid = -1;
    }
}
