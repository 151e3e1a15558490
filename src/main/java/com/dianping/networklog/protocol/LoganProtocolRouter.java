/*
 * Routes Logan's log operations to up to three native backends: a legacy protocol holding one
 * common space, a newer protocol with a separate space per configured type, and an optional v2
 * protocol for the warn space 50001. `init` runs once and then calls `open`. The `initialized` and
 * `opened` flags gate all later calls, so writes, flushes and size queries do nothing until both
 * have run. Negative native result codes go through `reportError` to the registered callback. A
 * shared map records spaces that reported oversize so each is announced once.
 */
package com.dianping.networklog.protocol;

import android.support.annotation.VisibleForTesting;

import com.dianping.networklog.LogCallback;
import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.quota.LogFileInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Router of Logan native lib implementation.
 */
public class LoganProtocolRouter implements LoganProtocol {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the single router created by `getInstance`; the JVM builds `instance` once, when
     * `Holder` is first loaded.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final LoganProtocolRouter instance = new LoganProtocolRouter();
    }

    public static LoganProtocolRouter getInstance() {
        return Holder.instance;
    }

    /**
     * Serves the common space, type 1 and every type without its own space; it also supplies the
     * upload key and the debug flag.
     */
    @VisibleForTesting
    public CLoganProtocol legacyProtocol;
    @VisibleForTesting
    public CLoganProtocolNew newProtocol;
    /**
     * Null unless the process counted as warned at construction, so every v2 path checks for null
     * first.
     */
    public CLoganProtocolV2 v2Protocol;
    /**
     * Set only after `init` finishes its native calls without a link error; `open`, `openSpace`
     * and `setDebug` return early until then.
     */
    @VisibleForTesting
    public boolean initialized;
    /**
     * Set by `open` or `openSpace`; `write`, `writeV2`, `flush`, `getCurrentLength` and
     * `setMaxFileLength` do nothing while it is false.
     */
    @VisibleForTesting
    public boolean opened;

    @VisibleForTesting
    public LogCallback callback;

    /**
     * Write error codes already passed to the callback; the synchronized wrapper makes `add`
     * atomic, so two concurrent callers cannot both report the same code.
     */
    @VisibleForTesting
    public Set<Integer> reportedErrors;

    public LoganProtocolRouter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4394852)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4394852);
            return;
        }
        reportedErrors = Collections.synchronizedSet(new HashSet<Integer>());
        legacyProtocol =  new CLoganProtocol();
        newProtocol = new CLoganProtocolNew();
        oversizeSpaces = new ConcurrentHashMap<>();
        // The warned check runs only here, so changing that setting later does not add or remove
        // the v2 backend for this instance.
        if (LoganConfig2.isCurrentProcessWarned()) {
            // dedicated space type of the v2 (warn) logs
            v2Protocol = new CLoganProtocolV2(50001);
        }
    }

    @Override
    public int write(int spaceType, String log, long timestamp, long timestampV2, String threadName, long logFixedPos, int metaHash, String meta, long tid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType), log, new Long(timestamp), new Long(timestampV2), threadName, new Long(logFixedPos), new Integer(metaHash), meta, new Long(tid)}, this, changeQuickRedirect, 9087370)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{new Integer(spaceType), log, new Long(timestamp), new Long(timestampV2), threadName, new Long(logFixedPos), new Integer(metaHash), meta, new Long(tid)}, this, changeQuickRedirect, 9087370);
        }
        // Returning 0 before open means the caller gets no callback request.
        if (! opened) { return 0; }

        // One-element array used as an out-parameter: the native write sets element 0, and that
        // value, not the write result, is returned.
        int[] needCallback = new int[] { 0 };
        try {
            int result = 0;
            int logicSpaceType = spaceType;
            // Type 1 goes to the legacy backend with an immediate flush and a prefixed message,
            // and it skips the oversize check below.
            if (spaceType == 1) {
                result = legacyProtocol.cWriteFlush(spaceType, String.format("Use New Impl %s", log), timestamp, timestampV2, threadName, logFixedPos, metaHash, meta, needCallback, tid);
            } else {
                if (LoganConfig.isSeparateTypeSpaceEnabledFor(spaceType)) {
                    result = newProtocol.cWrite(spaceType, log, timestamp, timestampV2, threadName, logFixedPos, metaHash, meta, needCallback, tid);
                } else {
                    // All types routed to the legacy backend share the oversize key "new_99", so
                    // if types 5 and 7 both overflow, only the first is announced.
                    logicSpaceType = 99;
                    result = legacyProtocol.cWrite(spaceType, log, timestamp, timestampV2, threadName, logFixedPos, metaHash, meta, needCallback, tid);
                }

                // oversize happen
                if (result == -4030) {
                    reportOversize(logicSpaceType, spaceType, timestamp, timestampV2, threadName, logFixedPos, metaHash, meta, tid);
                }
            }

            // Reports under the caller's `spaceType`, not `logicSpaceType`, so a code repeated on
            // another type is still collapsed by `reportError`.
            reportResult(result, spaceType, timestamp, timestampV2, threadName, logFixedPos, metaHash, tid);
            return needCallback[0];
        } catch (UnsatisfiedLinkError e) {
            reportError("clogan_write", -4060);
            return 0;
        }
    }

    @Override
    public long getCurrentLength(int spaceType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType)}, this, changeQuickRedirect, 13725271)) {
            return (Long)PatchProxy.accessDispatch(new Object[]{new Integer(spaceType)}, this, changeQuickRedirect, 13725271);
        }
        // -5 is returned for three cases: not opened, no v2 backend for 50001, or a missing native
        // method.
        if (! opened) { return -5L; }

        try {
            if (spaceType == 50001) {
                return v2Protocol != null ? v2Protocol.currentLength() : -5L;
            }

            // The legacy backend has one length for all the types it serves, so any type without
            // its own space gets the same value.
            return LoganConfig.isSeparateTypeSpaceEnabledFor(spaceType) ? newProtocol.cCurrentLength(spaceType) : legacyProtocol.cCurrentLength();
        } catch (UnsatisfiedLinkError e) {
            return -5L;
        }
    }

    @Override
    public void openSpace(int spaceType, String log) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType), log}, this, changeQuickRedirect, 12241308)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(spaceType), log}, this, changeQuickRedirect, 12241308);
            return;
        }
        // Opens only the given type's space (or the common space) plus the v2 space; a negative
        // legacy result is reported but still leaves `opened` set.
        if (! initialized) { return; }

        try {
            if (LoganConfig.isSeparateTypeSpaceEnabledFor(spaceType)) {
                newProtocol.cOpen(log, spaceType);
            } else {
                int result = legacyProtocol.cOpen(log);

                reportError("clogan_open", result);
            }
            if (null != v2Protocol) {
                v2Protocol.open(log);
            }
            // Reached only if none of the native calls above threw, so a link error leaves
            // `opened` unchanged.
            opened = true;
        } catch (UnsatisfiedLinkError e) {
            reportError("clogan_open", -2070);
        }

    }

    @Override
    public void open(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, this, changeQuickRedirect, 11609742)) {
            PatchProxy.accessDispatch(new Object[]{log}, this, changeQuickRedirect, 11609742);
            return;
        }
        if (! initialized) { return; }

        try {
            int result = legacyProtocol.cOpen(log);
            // The common space is always opened, then each configured type space, so types routed
            // to the new backend can write after one `open`.
            if (LoganConfig.isSeparateCloganSpaceEnabled()) {
                for (LogFileInfo logFileInfo : LoganConfig.getTypeSpaceLimits().values()) {
                    newProtocol.cOpen(log, logFileInfo.getSpaceType());
                }
            }
            if (null != v2Protocol) {
                v2Protocol.open(log);
            }
            opened = true;

            // The legacy result is reported after `opened` is set, so a negative open code does
            // not block later writes.
            reportError("clogan_open", result);

        } catch (UnsatisfiedLinkError e) {
            reportError("clogan_open", -2070);
        }
    }

    @Override
    public void setDebug(boolean isDebug) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch dispatch.
        if (PatchProxy.isSupport(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6156879)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6156879);
            return;
        }
        if (! initialized) { return; }

        try {
            legacyProtocol.cSetDebug(isDebug);
        } catch (UnsatisfiedLinkError e) {
            // do nothing
        }
    }


    @Override
    public int writeV2(int spaceType, int subSpaceType, String log, long timestamp, long timestampV2, String threadName, long logFixedPos, int metaHash, String meta, long tid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType), new Integer(subSpaceType), log, new Long(timestamp), new Long(timestampV2), threadName, new Long(logFixedPos), new Integer(metaHash), meta, new Long(tid)}, this, changeQuickRedirect, 10737919)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{new Integer(spaceType), new Integer(subSpaceType), log, new Long(timestamp), new Long(timestampV2), threadName, new Long(logFixedPos), new Integer(metaHash), meta, new Long(tid)}, this, changeQuickRedirect, 10737919);
        }
        // Only space 50001 with a v2 backend writes here; any other type, or a missing backend,
        // returns 0 without writing or reporting.
        if (v2Protocol != null && 50001 == spaceType) {
            if (!opened) {
                return 0;
            }

            try {
                int[] needCallback = {0};
                int result = v2Protocol.write(subSpaceType, log, timestamp, timestampV2, threadName, logFixedPos, metaHash, meta, needCallback, tid);

                // Reports under the sub-type, so write errors are grouped by user type rather than
                // by the shared warn space.
                reportResult(result, subSpaceType, timestamp, timestampV2, threadName, logFixedPos, metaHash, tid);

                // An oversize result records "new_50001"; a -4010 result clears that key, so a
                // later oversize on the space is announced again.
                if (result == -4030) {
                    reportOversize(spaceType, subSpaceType, timestamp, timestampV2, threadName, logFixedPos, metaHash, meta, tid);
                } else if (result == -4010) {
                    String key = String.format(Locale.getDefault(), "new_%d", spaceType);
                    if (oversizeSpaces.containsKey(key)) {
                        oversizeSpaces.remove(key);
                    }
                }

                return needCallback[0];
            } catch (UnsatisfiedLinkError e) {
                reportError("clogan_write", -4060);
            }
        }
        return 0;
    }

    @Override
    public String getUploadKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10986349)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10986349);
        }
        // The empty string is returned when the native getter is not linked.
        String ret = "";

        try {
            ret = legacyProtocol.cGetUplaodKey();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            reportError("logan_getUploadKey", -6020);
        }

        return ret;
    }

    @Override
    public void flush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4675192)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4675192);
            return;
        }
        if (! opened) { return; }

        try {
            // Flush order is type spaces, then the common space, then v2; a link error stops the
            // remaining flushes silently.
            if (LoganConfig.isSeparateCloganSpaceEnabled()) {
                for (LogFileInfo logFileInfo : LoganConfig.getTypeSpaceLimits().values()) {
                    newProtocol.cFlush(logFileInfo.getSpaceType());
                }
            }
            legacyProtocol.cFlush();
            if (null != v2Protocol) {
                v2Protocol.flush();
            }
        } catch (UnsatisfiedLinkError e) {
            // do nothing
        }
    }

    @Override
    public void setCallback(LogCallback callback) {
        this.callback = callback;
    }

    /**
     * Keys have the form "new_<spaceType>", and every value is true; presence alone marks a space
     * as oversize for `isOversize`.
     */
    public ConcurrentHashMap<String, Boolean> oversizeSpaces;
    @Override
    public void reportOversize(int spaceType, int subSpaceType, long timestamp, long timestampV2, String threadName, long logFixedPos, int metaHash, String meta, long tid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType), new Integer(subSpaceType), new Long(timestamp), new Long(timestampV2), threadName, new Long(logFixedPos), new Integer(metaHash), meta, new Long(tid)}, this, changeQuickRedirect, 12642157)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(spaceType), new Integer(subSpaceType), new Long(timestamp), new Long(timestampV2), threadName, new Long(logFixedPos), new Integer(metaHash), meta, new Long(tid)}, this, changeQuickRedirect, 12642157);
            return;
        }
        // The key is built the same way in `writeV2` and `isOversize`, so all three must stay in
        // step.
        String key = String.format(Locale.getDefault(), "new_%d", spaceType);
        // putIfAbsent claims the space atomically, so it is reported only once.
        if (oversizeSpaces.putIfAbsent(key, true) == null) {
            int[] neddCallback = {0};
            String log = String.format(Locale.getDefault(), "new impl oversize: spaceType - %d; userType - %d", spaceType, subSpaceType);
            // The notice is written and flushed into the common space as type 1, which the
            // oversize check in `write` never watches, so it cannot report itself.
            legacyProtocol.cWriteFlush(1, log, timestamp, timestampV2, threadName, logFixedPos, metaHash, meta, neddCallback, tid);
            Logan.WARN("logan-import", log, 1, null);
        }
    }

    @Override
    public boolean isOversize(int spaceType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType)}, this, changeQuickRedirect, 9676248)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(spaceType)}, this, changeQuickRedirect, 9676248);
        }
        // Types routed to the legacy backend are recorded under 99 by `write`, so asking with
        // their own type returns false.
        String key = String.format(Locale.getDefault(), "new_%d", spaceType);
        return oversizeSpaces.containsKey(key);
    }

    @Override
    public void setMaxFileLength(int spaceType, long maxLogSizeInMB) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spaceType), new Long(maxLogSizeInMB)}, this, changeQuickRedirect, 3785613)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(spaceType), new Long(maxLogSizeInMB)}, this, changeQuickRedirect, 3785613);
            return;
        }
        if (! opened) { return; }

        try {
            // The warn space takes its limit only from v2; when that backend is absent, the call
            // has no effect.
            if (spaceType == 50001) {
                if (v2Protocol != null) {
                    v2Protocol.setMaxFileLen(maxLogSizeInMB);
                }
                return;
            }

            if (LoganConfig.isSeparateTypeSpaceEnabledFor(spaceType)) {
                newProtocol.cSetMaxFileLen(maxLogSizeInMB, spaceType);
            } else {
                legacyProtocol.cSetMaxFileLen(maxLogSizeInMB);
            }
        } catch (UnsatisfiedLinkError e) {
            // do nothing
        }
    }

    @Override
    public void init(String cachePath, String fileName, int maxFile, String encryptKey16, String pubKey) {
        if (PatchProxy.isSupport(new Object[]{cachePath, fileName, new Integer(maxFile), encryptKey16, pubKey}, this, changeQuickRedirect, 4252580)) {
            PatchProxy.accessDispatch(new Object[]{cachePath, fileName, new Integer(maxFile), encryptKey16, pubKey}, this, changeQuickRedirect, 4252580);
            return;
        }
        // A second `init` returns at once, even with different paths or keys.
        if (initialized) {
            return;
        }

        try {
            // The common space lives in a "common" subdirectory of both the cache path and the
            // file name, keeping it apart from the per-type files.
            int result = legacyProtocol.cInit(cachePath + File.separator + "common", fileName + File.separator + "common", maxFile, encryptKey16, 0);
            if (LoganConfig.isSeparateCloganSpaceEnabled()) {
                for (LogFileInfo logFileInfo : LoganConfig.getTypeSpaceLimits().values()) {
                    // Per-type spaces get the unmodified paths, and the native side receives the
                    // type to tell them apart.
                    newProtocol.cInit(cachePath, fileName, maxFile, encryptKey16, 0, logFileInfo.getSpaceType());
                }
            }
            if (null != v2Protocol) {
                // The v2 space uses "warn" subdirectories, parallel to the common space.
                v2Protocol.init(cachePath + File.separator + "warn", fileName + File.separator + "warn", maxFile, encryptKey16, 0);
            }

            // Must be set before `open`, which returns early otherwise; if a link error is thrown
            // above, it stays false and `init` can be tried again.
            initialized = true;
            open(pubKey);

            // The legacy init result is reported after opening, so a failed init does not stop the
            // open attempt.
            reportError("clogan_init", result);
        } catch (UnsatisfiedLinkError e) {
            reportError("clogan_init", -1060);
        }
    }

    @VisibleForTesting
    public void reportResult(int result, int spaceType, long timestamp, long timestampV2, String threadName, long logFixedPos, int metaHash, long tid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(result), new Integer(spaceType), new Long(timestamp), new Long(timestampV2), threadName, new Long(logFixedPos), new Integer(metaHash), new Long(tid)}, this, changeQuickRedirect, 4079715)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(result), new Integer(spaceType), new Long(timestamp), new Long(timestampV2), threadName, new Long(logFixedPos), new Integer(metaHash), new Long(tid)}, this, changeQuickRedirect, 4079715);
            return;
        }
        // -4010 is only reported in debug mode
        if (result != -4010 || Logan.getDebug()) {
            reportError("clogan_write", result);
        }
    }

    @VisibleForTesting
    public void reportError(String tag, int result) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(result)}, this, changeQuickRedirect, 2707928)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Integer(result)}, this, changeQuickRedirect, 2707928);
            return;
        }
        // Zero and positive results are dropped here, so callers can pass any native result
        // without checking it first.
        if (result < 0) {
            // each write error other than a missing library is reported only once
            if ("clogan_write".endsWith(tag) && result != -4060) {
                if (!reportedErrors.add(result)) {
                    return;
                }
            }
            // Until `setCallback` has run, errors that pass the checks are dropped, though write
            // codes are still recorded as reported.
            if (callback != null) {
                callback.onLog(tag, result);
            }
        }
    }
}
