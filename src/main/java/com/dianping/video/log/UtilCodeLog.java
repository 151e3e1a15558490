/*
 * Implements CodeLog by sending every level to VideoLogger.verbose, so the level and the cls
 * argument are dropped on this path. Verbose, debug and print pass their own tag and text. Info
 * and error have no text argument, so they log action under the fixed TAG. Each method first hands
 * the call to PatchProxy when changeQuickRedirect handles it. The class can be installed behind
 * CodeLogDelegate through setDelegate.
 */
package com.dianping.video.log;

import com.dianping.video.util.VideoLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UtilCodeLog implements CodeLog {
    /**
     * Tag used by logInfo and logError, which have no tag parameter of their own.
     */
    public static final String TAG = "CodeLogImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void logVerbose(Class cls, String action, String info) {
        Object[] args = {cls, action, info};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3343447)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3343447);
            return;
        }
        VideoLogger.verbose(action, info);
    }

    @Override
    public void logDebug(Class cls, String action, String info) {
        Object[] args = {cls, action, info};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12572626)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12572626);
            return;
        }
        // Debug goes to the same verbose call as logVerbose with the same arguments, so the two
        // produce identical output.
        VideoLogger.verbose(action, info);
    }

    @Override
    public void logInfo(Class cls, String action) {
        Object[] args = {cls, action};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4452068)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4452068);
            return;
        }
        // Here action becomes the message and TAG the tag. For example, logInfo(X.class, "start")
        // logs "start" under "CodeLogImpl".
        VideoLogger.verbose(TAG, action);
    }

    @Override
    public void logPrint(String tag, String msg) {
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4863550)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4863550);
            return;
        }
        VideoLogger.verbose(tag, msg);
    }

    @Override
    public void logError(Class cls, String action) {
        Object[] args = {cls, action};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9343384)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9343384);
            return;
        }
        VideoLogger.verbose(TAG, action);
    }
}
