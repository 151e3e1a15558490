/*
 * Implements CodeLog by sending each level to the matching static method of
 * com.dianping.codelog.CodeLogger, except logPrint, which writes the tag and message to standard
 * output. Every method first packs its arguments into an array and asks PatchProxy whether
 * changeQuickRedirect handles this call. If it does, the handler runs with those arguments and the
 * method returns without logging. No argument is checked here: null or empty strings pass straight
 * through, and on the CodeLogDelegate path the filtering happens before this class is reached.
 */
package com.dianping.video.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeLogAdapter implements CodeLog {
    public static final String TAG = "CodeLogImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void logVerbose(Class cls, String action, String info) {
        Object[] args = {cls, action, info};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 385367)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 385367);
            return;
        }
        com.dianping.codelog.CodeLogger.verbose(cls, action, info);
    }

    @Override
    public void logDebug(Class cls, String action, String info) {
        Object[] args = {cls, action, info};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6211035)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6211035);
            return;
        }
        com.dianping.codelog.CodeLogger.debug(cls, action, info);
    }

    @Override
    public void logInfo(Class cls, String action) {
        Object[] args = {cls, action};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15098333)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15098333);
            return;
        }
        com.dianping.codelog.CodeLogger.info(cls, action);
    }

    @Override
    public void logPrint(String tag, String msg) {
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13582458)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13582458);
            return;
        }
        // String concatenation joins the two with one space, so logPrint("A", "b") prints "A b",
        // and a null tag prints as "null".
        System.out.println(tag + " " + msg);
    }

    @Override
    public void logError(Class cls, String action) {
        Object[] args = {cls, action};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7250989)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7250989);
            return;
        }
        com.dianping.codelog.CodeLogger.error(cls, action);
    }
}
