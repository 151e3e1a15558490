/*
 * Passes an error code, message and status from the bridge to the runtime context's exception
 * handler. The hand-off is posted to the activity's UI thread through NotifyErrorTask, because
 * UI-affecting work must run there.
 */
package com.meituan.android.recce.common.bridge;

import android.app.Activity;

import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceRuntimeContext;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NotifyErrorApi extends CustomApi {
    public static ChangeQuickRedirect changeQuickRedirect; // 变量名不可修改

    /**
     * Returns the bytes of "0" when the activity, context or runtime context is missing, and an
     * empty byte array once the task is posted. The handler is read at call time, while the task
     * runs later on the UI thread.
     */
    @RecceInterface(paramsList = {"code", "msg"}, resultList = {})
    public byte[] onReceivedError(final int errCode, final String errMsg, final String errStatus) {
        if(PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg, errStatus},this,changeQuickRedirect,5146208)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg, errStatus},this,changeQuickRedirect,5146208);
        }
        final Activity activity = getActivity();
        final RecceContext context = getContext();
        if (activity == null || context == null) {
            return "0".getBytes();
        }

        //通知错误应该在主线程：Android只允许Activity以及其派生类，Toast等能够影响UI的操作在主线程中执行
        RecceRuntimeContext recceContext = context.getRuntimeContext();
        if (recceContext == null) {
            return "0".getBytes();
        }

        activity.runOnUiThread(NotifyErrorTask.create(recceContext.getExceptionHandler(), errCode, errMsg, errStatus));
        return new byte[0];
    }

    /**
     * NotifyErrorTask.run calls this on whichever thread runs the task. A null handler makes the
     * call do nothing.
     */
    public static void handleNotifyError(RecceExceptionHandler handler, int errCode, String errMsg, String errResult) {
        if(PatchProxy.isSupport(new Object[]{handler,new Integer(errCode),errMsg,errResult},null,changeQuickRedirect,13827394)){
            PatchProxy.accessDispatch(new Object[]{handler,new Integer(errCode),errMsg,errResult},null,changeQuickRedirect,13827394);
            return;
        }
        if (handler != null) {
            handler.handleNotifyError(errCode, errMsg, errResult);
        }
    }
}
