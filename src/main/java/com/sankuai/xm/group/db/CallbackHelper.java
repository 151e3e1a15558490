/*
 * Routes a result code to a Callback: code 0 counts as success, any other code as failure, and a
 * null callback is ignored.
 */
package com.sankuai.xm.group.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;

public class CallbackHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CallbackHelper() {
    }

    public <T> void dispatchResult(Callback<T> callback, T value, int code, String message) {
        Object[] args = new Object[]{callback, value, new Integer(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4027145)) {
            PatchProxy.accessDispatch(args, this, redirect, 4027145);
        } else if (callback != null) {
            // On code 0, message is dropped. On code 5, value is dropped and onFailure receives 5
            // and message.
            if (code == 0) {
                callback.onSuccess(value);
            } else {
                callback.onFailure(code, message);
            }

        }
    }
}
