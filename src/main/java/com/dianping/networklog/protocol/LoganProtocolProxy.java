/*
 * Forwards LoganProtocol calls to a delegate chosen once in init, and returns fixed defaults while
 * no delegate is set: 0 for writes, -4 for the current length, an empty upload key and false for
 * isOversize. init uses LibraryLoader to load the "logan" native library. It then picks the router
 * in the main process and LoganProtocolImpl elsewhere, hands that choice the stored callback and
 * initializes it, so setCallback must come before init for the delegate to report to it. write
 * also mirrors each entry to the Quakerbird hook when NVLinker has one. Most methods first ask
 * PatchProxy whether a replacement is registered under changeQuickRedirect, and if so they run it
 * instead of their own body.
 */
package com.dianping.networklog.protocol;

import android.support.annotation.VisibleForTesting;

import com.dianping.networklog.LogCallback;
import com.dianping.networklog.Logan;
import com.dianping.networklog.store.ProcessNames;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

/**
 * Proxy to manage delegate of Logan Protocol.
 */
public class LoganProtocolProxy implements LoganProtocol {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the single instance. The JVM builds it the first time getInstance touches Holder, and
     * class initialization is serialized by the language, so the lazy creation needs no locking.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LoganProtocolProxy instance = new LoganProtocolProxy();
    }

    public static LoganProtocolProxy getInstance() {
        return Holder.instance;
    }

    /**
     * Null until init finds an implementation. Every forwarding method checks it, so calls made
     * before a successful init are dropped or return their default.
     */
    @VisibleForTesting
    public LoganProtocol delegate;
    /**
     * Set only after a delegate has been initialized. A failed library load leaves it false, so a
     * later init call tries again.
     */
    @VisibleForTesting
    public boolean initialized;
    /**
     * Given to the delegate only inside init. Changing it afterwards only updates this field and
     * does not reach a delegate that is already set.
     */
    public LogCallback callback;
    @VisibleForTesting
    public LoganProtocolProxy() {
        // If PatchProxy reports a replacement registered for this constructor under the numeric
        // id, that replacement runs and the body is skipped; the same guard opens the other
        // methods, with primitives boxed into the argument array.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7103611)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7103611);
            return;
        }
        initialized = false;
    }

    @Override
    public int write(int type, String content, long localId, long mockTime, String thread, long timestamp, int tag, String info, long bizId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), content, new Long(localId), new Long(mockTime), thread, new Long(timestamp), new Integer(tag), info, new Long(bizId)}, this, changeQuickRedirect, 840838)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{new Integer(type), content, new Long(localId), new Long(mockTime), thread, new Long(timestamp), new Integer(tag), info, new Long(bizId)}, this, changeQuickRedirect, 840838);
        }
        // customInfo is what the delegate receives. Without a Quakerbird hook it is info
        // unchanged, which may be null. With a hook, a null info becomes an empty string.
        String customInfo = info;
        if (NVLinker.getQuakerbird() != null) {
            customInfo = info != null ? info : "";
            // The hook gets tag == 1 as a flag and the info split on "&". For example, "a=1&b=2"
            // becomes {"a=1", "b=2"}, and an empty info becomes {""}.
            NVLinker.getQuakerbird().writeLog(content, tag == 1, timestamp, thread, localId, mockTime, type, customInfo.split("&"));
        }

        if (delegate != null) {
            // The delegate's return value is the callback flag from the native write. The 0
            // returned without a delegate means no callback is needed.
            return delegate.write(type, content, localId, mockTime, thread, timestamp, tag, customInfo, bizId);
        } else {
            return 0;
        }
    }

    @Override
    public long getCurrentLength(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 12399016)) {
            return (Long)PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 12399016);
        }
        if (delegate != null) {
            return delegate.getCurrentLength(type);
        } else {
            // -4 marks a missing delegate here. It is kept apart from the router's -5, which the
            // router returns for a space that is not opened or a link failure.
            return -4;
        }
    }

    @Override
    public void openSpace(int type, String key) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), key}, this, changeQuickRedirect, 8360916)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), key}, this, changeQuickRedirect, 8360916);
            return;
        }
        if (delegate != null) {
            delegate.openSpace(type, key);
        }
    }

    @Override
    public void open(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 11804351)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 11804351);
            return;
        }
        if (delegate != null) {
            delegate.open(key);
        }
    }

    @Override
    public void setDebug(boolean isDebug) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9533018)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9533018);
            return;
        }
        if (delegate != null) {
            delegate.setDebug(isDebug);
        }
    }

    @Override
    public int writeV2(int spaceType, int subSpaceType, String content, long localId, long mockTime, String thread, long timestamp, int tag, String info, long bizId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType), new Integer(subSpaceType), content, new Long(localId), new Long(mockTime), thread, new Long(timestamp), new Integer(tag), info, new Long(bizId)}, this, changeQuickRedirect, 10037706)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{new Integer(spaceType), new Integer(subSpaceType), content, new Long(localId), new Long(mockTime), thread, new Long(timestamp), new Integer(tag), info, new Long(bizId)}, this, changeQuickRedirect, 10037706);
        }
        if (delegate != null) {
            // Unlike write, writeV2 does not mirror to the Quakerbird hook and passes info through
            // unchanged, null included.
            return delegate.writeV2(spaceType, subSpaceType, content, localId, mockTime, thread, timestamp, tag, info, bizId);
        } else {
            return 0;
        }
    }

    @Override
    public String getUploadKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6737147)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6737147);
        }
        if (delegate != null) {
            return delegate.getUploadKey();
        } else {
            return "";
        }
    }

    @Override
    public void flush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8585293)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8585293);
            return;
        }
        if (delegate != null) {
            delegate.flush();
        }
    }

    @Override
    public void setCallback(LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void reportOversize(int spaceType, int subSpaceType, long timestamp, long timestampV2, String threadName, long logFixedPos, int metaHash, String meta, long tid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType), new Integer(subSpaceType), new Long(timestamp), new Long(timestampV2), threadName, new Long(logFixedPos), new Integer(metaHash), meta, new Long(tid)}, this, changeQuickRedirect, 3315879)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(spaceType), new Integer(subSpaceType), new Long(timestamp), new Long(timestampV2), threadName, new Long(logFixedPos), new Integer(metaHash), meta, new Long(tid)}, this, changeQuickRedirect, 3315879);
            return;
        }
        if (delegate != null) {
            delegate.reportOversize(spaceType, subSpaceType, timestamp, timestampV2, threadName, logFixedPos, metaHash, meta, tid);
        }
    }

    @Override
    public boolean isOversize(int spaceType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType)}, this, changeQuickRedirect, 9049161)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(spaceType)}, this, changeQuickRedirect, 9049161);
        }
        if (delegate == null) {
            return false;
        }
        return delegate.isOversize(spaceType);
    }

    @Override
    public void setMaxFileLength(int spaceType, long maxLogSizeInMB) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType), new Long(maxLogSizeInMB)}, this, changeQuickRedirect, 12270841)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(spaceType), new Long(maxLogSizeInMB)}, this, changeQuickRedirect, 12270841);
            return;
        }
        if (delegate != null) {
            delegate.setMaxFileLength(spaceType, maxLogSizeInMB);
        }
    }

    @Override
    public void init(String cachePath, String path, int maxFile, String encryptKey16, String pubKey) {
        if (PatchProxy.isSupport(new Object[]{cachePath, path, new Integer(maxFile), encryptKey16, pubKey}, this, changeQuickRedirect, 3755403)) {
            PatchProxy.accessDispatch(new Object[]{cachePath, path, new Integer(maxFile), encryptKey16, pubKey}, this, changeQuickRedirect, 3755403);
            return;
        }
        // Returns early once a delegate is in place, so repeated init calls never run native init
        // again or replace the delegate.
        if (initialized) {
            return;
        }

        // selectImplementation returns null when the native library failed to load.
        // LibraryLoader's static initializer has made the load attempt by the time this call runs.
        LoganProtocol protocolImpl  = new LibraryLoader().selectImplementation();
        if (protocolImpl  != null) {
            // The callback is set before init, so a delegate that reports errors during its own
            // init already has somewhere to send them.
            protocolImpl.setCallback(callback);

            protocolImpl.init(cachePath, path, maxFile, encryptKey16, pubKey);
            initialized = true;
            delegate = protocolImpl;
        } else if (callback != null) {
            callback.onLog("logan_loadso", -5020);
        }

        // Runs on every path past the guard, including a failed load. In that case it does
        // nothing, because delegate is still null.
        setDebug(Logan.getDebug());
    }

    /**
     * A write into a sub-space of a space of its own (the file managers' name for writeV2).
     */
    public int writeWithType(int spaceType, int subSpaceType, String content, long localId, long mockTime, String thread, long timestamp, int tag, String info, long bizId) {
        // Same result as writeV2, including 0 when there is no delegate.
        return writeV2(spaceType, subSpaceType, content, localId, mockTime, thread, timestamp, tag, info, bizId);
    }

    /**
     * The length the files of the space may still grow to.
     */
    public void setFileLength(int spaceType, long length) {
        // The value is forwarded unchanged as setMaxFileLength's maxLogSizeInMB, so it is in the
        // same unit.
        setMaxFileLength(spaceType, length);
    }

    /**
     * Goes on writing into the files of the given log id (a new day).
     */
    public void setLogId(String logId) {
        // Same call as reopenFile: both only forward the id to open, so the delegate cannot tell a
        // new id from a reopened one.
        open(logId);
    }

    /**
     * Opens again the file of the log id after an upload has moved it away.
     */
    public void reopenFile(String logId) {
        // Without a delegate the reopen is silently dropped.
        open(logId);
    }

    @VisibleForTesting
    public static class LibraryLoader {
        public static ChangeQuickRedirect changeQuickRedirect;

        @VisibleForTesting
        public static boolean libraryLoaded;

        static {
            // Runs once, when LibraryLoader is first used. Any Throwable, such as
            // UnsatisfiedLinkError when the library is absent, is caught, so the failure shows up
            // only as libraryLoaded being false.
            try {
                System.loadLibrary("logan");
                libraryLoaded = true;
            } catch (Throwable e) {
                e.printStackTrace();
                libraryLoaded = false;
            }
        }

        public static boolean isLibraryLoaded() {
            return libraryLoaded;
        }

        public LoganProtocol selectImplementation() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7724153)) {
                return (LoganProtocol)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7724153);
            }
            LoganProtocol protocolImpl  = null;
            // Without the native library no implementation is returned, and the proxy's init
            // reports that failure to its callback.
            if (isLibraryLoaded()) {
                // The main process gets the router, which spreads writes across several native
                // spaces. Any other process gets LoganProtocolImpl.
                if (ProcessNames.isMainProcess(Logan.getContext())) {
                    protocolImpl = LoganProtocolRouter.getInstance();
                } else {
                    protocolImpl = LoganProtocolImpl.getInstance();
                }
            }

            return protocolImpl;
        }
    }
}
