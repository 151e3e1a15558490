/*
 * Turns a message-send error code into a short localized toast, posting the work to the shared
 * JarvisThreadScheduler wrapped by TraceUtils. Code 0 queues nothing, and codes with no mapped
 * string resource queue a task that shows nothing, so only the listed codes ever produce a toast.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;

public class ErrorToaster {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 按错误码弹出提示
     *
     * @param code    错误码
     */
    public static void showMessageError(final Context context, final int code) {
        Object[] objArr = {context, new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When an installed patch redirect claims this method, the patched code runs instead and
        // nothing below is queued.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7405816)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7405816);
            return;
        }

        // A zero code returns before any task is created, so a success costs no scheduler work.
        if (code == 0) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The context is checked inside the task rather than at the call, so a null
                // context still queues a task that then does nothing.
                if (context == null) {
                    return;
                }
                // -1 is the no-string sentinel: for example code 10002 has no case, falls to
                // default, leaves resId at -1 and no toast is shown.
                int resId = -1;
                switch (code) {
                    // This -1 is an incoming error code and is unrelated to the resId sentinel
                    // above.
                    case -1:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_fail;
                        break;
                    case 10001:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_text_empty;
                        break;
                    case 10003:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_local_file_not_exists;
                        break;
                    case 10004:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_send_too_frequently;
                        break;
                    case 10005:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_file_too_large;
                        break;
                    case 10006:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_file_format;
                        break;
                    case 10007:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_not_login;
                        break;
                    case 10008:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_no_local_data;
                        break;
                    case 10009:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_db_not_ready;
                        break;
                    case 10010:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_unsupported_msg_type;
                        break;
                    case 10020:
                        resId = ImuiResources.ImuiStrings.xm_sdk_session_msg_error_time_out;
                        break;
                    default:
                        break;
                }
                if (resId != -1) {
                    ToastUtils.showShortResToast(context, resId);
                }
            }
        };

        // The toast is shown from the scheduled task, not inline in this call, so callers cannot
        // rely on it having appeared when this method returns.
        JarvisThreadScheduler.getInstance().execute(TraceUtils.wrapRunnable(runnable));
    }
}
