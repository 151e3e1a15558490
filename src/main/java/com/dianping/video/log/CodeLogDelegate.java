/*
 * Provides one process-wide CodeLog entry point that drops empty messages and forwards the rest to
 * a replaceable CodeLog backend. getInstance creates the shared instance lazily. Each logging
 * method tests its message argument with TextUtils.isEmpty and returns early on null or empty
 * text. It then installs a CodeLogAdapter as the backend if none is set and calls the same method
 * on it. setDelegate can swap the backend, for example to UtilCodeLog, and the next call uses the
 * new one. logException renders an exception to text and sends it to the backend's logPrint under
 * the tag ExceptionLog.
 */
package com.dianping.video.log;

import android.text.TextUtils;

import com.dianping.video.util.ExceptionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeLogDelegate implements CodeLog {
    public static CodeLogDelegate INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backend that receives the calls that pass the filter. It is null until setDelegate runs or
     * the first logging call fills it with a CodeLogAdapter, and being public it can also be
     * assigned directly.
     */
    public CodeLog delegate;
    public static final String EDIT_VIDEO_TAG = "edit_video";

    public static CodeLogDelegate getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3926734)) {
            return (CodeLogDelegate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3926734);
        }
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (CodeLogDelegate.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CodeLogDelegate();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void logVerbose(Class cls, String action, String info) {
        Object[] args = {cls, action, info};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9089497)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9089497);
            return;
        }
        // The filter tests info, not action. So logVerbose(cls, "", "x") is still forwarded, while
        // logVerbose(cls, "a", "") is dropped.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // This is the lazy default: a caller that never calls setDelegate gets a CodeLogAdapter on
        // first use. Every logging method repeats this check, so any of them can be the first
        // call.
        if (delegate == null) {
            delegate = new CodeLogAdapter();
        }
        delegate.logVerbose(cls, action, info);
    }

    @Override
    public void logDebug(Class cls, String action, String info) {
        Object[] args = {cls, action, info};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14207758)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14207758);
            return;
        }
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if (delegate == null) {
            delegate = new CodeLogAdapter();
        }
        delegate.logDebug(cls, action, info);
    }

    @Override
    public void logInfo(Class cls, String action) {
        Object[] args = {cls, action};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9072344)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9072344);
            return;
        }
        // Info and error take no separate message, so action is the text tested, and a null or
        // empty action is dropped.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (delegate == null) {
            delegate = new CodeLogAdapter();
        }
        delegate.logInfo(cls, action);
    }

    @Override
    public void logPrint(String tag, String msg) {
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13305152)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13305152);
            return;
        }
        // Only msg is tested, so a null or empty tag still passes through.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (delegate == null) {
            delegate = new CodeLogAdapter();
        }
        delegate.logPrint(tag, msg);
    }

    @Override
    public void logError(Class cls, String action) {
        Object[] args = {cls, action};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5522316)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5522316);
            return;
        }
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (delegate == null) {
            delegate = new CodeLogAdapter();
        }
        delegate.logError(cls, action);
    }

    public void logException(Exception e) {
        Object[] args = {e};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3046625)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3046625);
            return;
        }
        // A null exception is ignored rather than rendered.
        if (e == null) {
            return;
        }
        if (delegate == null) {
            delegate = new CodeLogAdapter();
        }
        // This calls the backend directly, so the empty-message check in this class's logPrint is
        // not applied. With the default adapter the output is "ExceptionLog", a space, then the
        // rendered text.
        delegate.logPrint("ExceptionLog", ExceptionUtil.getExceptionString(e));
    }

    /**
     * Passing null restores the default, because the next logging call then creates a new
     * CodeLogAdapter.
     */
    public void setDelegate(CodeLog delegate) {
        this.delegate = delegate;
    }
}
