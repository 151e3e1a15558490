/*
 * Passes calendar results to a JS bridge handler so that a page gets at most one answer per call.
 * onFail and onSuccess both check canCallback before forwarding, and then raise callCount whether
 * or not they forwarded. Failures are also written to QcscLogger and Logan.
 */
package com.meituan.android.qcsc.business.common.knbextend;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class JsCallbackWrapper implements ICalendarCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "CalendarEvent";

    public BaseJsHandler handler;

    // Number of results reported so far; only the first one reaches the page.
    public int callCount = 0;

    /**
     * handler may be null. In that case canCallback stays false, and every result is only counted
     * and then dropped.
     */
    public JsCallbackWrapper(BaseJsHandler baseJsHandler) {
        Object[] patchArgs = new Object[]{baseJsHandler};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 8394829)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 8394829);
            return;
        }
        this.handler = baseJsHandler;
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        Object[] patchArgs = new Object[]{errorCode, errorMsg};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 11939960)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 11939960);
            return;
        }
        // The log lines and the Logan output are written only for the first result. A suppressed
        // failure changes nothing but callCount.
        if (canCallback()) {

            String errorMessage = "errorCode = " + errorCode + " errorMsg=" + errorMsg;
            QcscLogger.e(TAG, errorMessage);

            handler.jsCallbackError(errorCode, errorMsg);
            Logan.w(errorMessage, 3);
        }
        callCount++;
    }

    @Override
    public void onSuccess(JSONObject result) {
        Object[] patchArgs = new Object[]{result};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 6205925)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 6205925);
            return;
        }
        if (canCallback()) {
            QcscLogger.e(TAG, "result=" + result.toString());

            handler.jsCallback(result);
        }
        callCount++;
    }

    /**
     * This is true only while callCount is at most zero and handler is set. For example, after one
     * onSuccess callCount is 1, and a later onFail returns without reaching the page.
     */
    public final boolean canCallback() {
        return callCount <= 0 && handler != null;
    }
}
