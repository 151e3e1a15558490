/*
 * Keeps a registry of media compressors keyed by a short channel value, where the key -1 acts as
 * the default for any channel without its own entry, and runs compression for a message off the
 * calling thread. Every read and write of the map happens under one shared lock, so registration,
 * removal and lookup can come from any thread. compressMessage picks the compressor when its task
 * runs, calls it, and reports progress through the state callback. A compressor must be registered
 * before that task runs, or the message is reported as failed.
 */
package com.sankuai.xm.im.transfer.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.AppInfo;
import com.sankuai.xm.im.message.handler.AbstractMediaMsgHandler;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;

import java.util.HashMap;

public class MediaCompressManager {
    public static volatile MediaCompressManager instance;
    /**
     * Each method first asks PatchProxy whether the call is redirected; when isSupport is true,
     * accessDispatch supplies the result and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guards compressors, which is a plain HashMap, so no access to it may happen outside a
     * synchronized block on this object.
     */
    public Object lock;
    /**
     * Keys are channel values as returned by AppInfo.getChannel, and the entry under -1 serves as
     * the default.
     */
    public HashMap<Short, IMClient.Compressor> compressors;

    /**
     * Lazy singleton with double-checked locking; instance is volatile, so a caller outside the
     * lock sees a fully constructed manager, and the second null check keeps two threads from
     * both constructing one.
     */
    public static MediaCompressManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12244666)) {
            return (MediaCompressManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12244666);
        }
        if (instance == null) {
            synchronized (MediaCompressManager.class) {
                if (instance == null) {
                    instance = new MediaCompressManager();
                }
            }
        }
        return instance;
    }

    public MediaCompressManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10377522)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10377522);
            return;
        }
        this.lock = new Object();
        this.compressors = new HashMap<>();
    }

    /**
     * Looks for the message's own channel first, then the -1 entry, and returns null when neither
     * exists. For example, with keys 3 and -1 registered, channel 5 gets the -1 compressor and
     * channel 3 gets its own. appInfo must not be null.
     */
    public IMClient.Compressor getCompressor(AppInfo appInfo) {
        Object[] objArr = {appInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8565519)) {
            return (IMClient.Compressor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8565519);
        }
        synchronized (this.lock) {
            IMClient.Compressor compressor = null;
            if (this.compressors.containsKey(Short.valueOf(appInfo.getChannel()))) {
                compressor = this.compressors.get(Short.valueOf(appInfo.getChannel()));
            }
            // fall back to the compressor registered under the key -1
            if (compressor == null) {
                compressor = this.compressors.get((short) -1);
            }
            return compressor;
        }
    }

    /**
     * Matches getCompressor's lookup: true when either the exact channel or the -1 default is
     * registered, so a true result does not mean the channel has its own compressor.
     */
    public boolean hasCompressor(short s) {
        Object[] objArr = {new Short(s)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10837764)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10837764)).booleanValue();
        }
        synchronized (this.lock) {
            if (!this.compressors.containsKey(Short.valueOf(s)) && !this.compressors.containsKey((short) -1)) {
                return false;
            }
            return true;
        }
    }

    /**
     * The first registration for a channel wins, and later calls with the same key are ignored, so
     * replacing a compressor needs unregisterCompressor first.
     */
    public void registerCompressor(short s, IMClient.Compressor compressor) {
        Object[] objArr = {new Short(s), compressor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2942307)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2942307);
            return;
        }
        synchronized (this.lock) {
            if (!this.compressors.containsKey(Short.valueOf(s))) {
                this.compressors.put(Short.valueOf(s), compressor);
            }
        }
    }

    /**
     * Removing -1 drops the default, after which channels without their own entry get null from
     * getCompressor.
     */
    public void unregisterCompressor(short s) {
        Object[] objArr = {new Short(s)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6000029)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6000029);
            return;
        }
        synchronized (this.lock) {
            this.compressors.remove(Short.valueOf(s));
        }
    }

    /**
     * Returns at once without calling the callback when either argument is null; otherwise the
     * work is queued on the scheduler and the callback fires from that background thread.
     */
    public void compressMessage(final AppInfo appInfo, final AbstractMediaMsgHandler.StateCallback stateCallback) {
        Object[] objArr = {appInfo, stateCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15422557)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15422557);
        } else if (stateCallback != null && appInfo != null) {
            JarvisThreadScheduler.getInstance().execute(14, TraceUtils.wrapRunnable(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    // Stays -1 when no compressor is found, so the log line then shows -1.
                    int i = -1;
                    // The lookup happens when the task runs, not when it is queued, so a
                    // registration made in between is still used.
                    IMClient.Compressor compressor = MediaCompressManager.this.getCompressor(appInfo);
                    // state 12 while compressing, then 10 on success or 11 on failure
                    if (compressor != null) {
                        stateCallback.onStateChanged(appInfo, 12);
                        i = compressor.compress(appInfo);
                        AbstractMediaMsgHandler.StateCallback stateCallback2 = stateCallback;
                        AppInfo appInfo2 = appInfo;
                        // Only a return value of 0 counts as success; any other code from the
                        // compressor is reported as state 11.
                        stateCallback2.onStateChanged(appInfo2, i == 0 ? 10 : 11);
                    } else {
                        stateCallback.onStateChanged(appInfo, 11);
                    }
                    IMLog.debug("compress result:uuid=%s state=%s", appInfo.getMsgUuid(), String.valueOf(i));
                }
            }));
        }
    }
}
