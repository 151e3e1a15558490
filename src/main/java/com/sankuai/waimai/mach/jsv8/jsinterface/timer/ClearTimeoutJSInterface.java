/*
 * Handles the JavaScript clearTimeout call: it reads the first argument as a timer id, turns it
 * into a long and asks the shared TimerManager to destroy and remove that timer. The script gets
 * null back, and errors from converting or clearing the id are reported through LogUtil2 instead
 * of being thrown.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface.timer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.v8jse.JSArray;
import com.meituan.v8jse.JSObject;
import com.meituan.v8jse.JSValue;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.jsv8.jsinterface.BaseJSInterface;
import com.sankuai.waimai.mach.log.LogUtil2;

/**
 * js的clearTimeout
 */
public class ClearTimeoutJSInterface extends BaseJSInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ClearTimeoutJSInterface(Mach mach) {
        super(mach);
        Object[] objArr = {mach};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16385763)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16385763);
        }
    }

    @Override
    public JSValue invoke(JSObject jSObject, JSArray jSArray) {
        Object[] objArr = {jSObject, jSArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, its result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4534971)) {
            return (JSValue) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4534971);
        }
        JSValue jSValue = null;
        // A null or empty argument array carries no id, so nothing is cleared.
        if (jSArray == null) {
            return null;
        }
        try {
            try {
                if (jSArray.length() < 1) {
                    return null;
                }
                jSValue = jSArray.get(0);
                if (jSValue != null) {
                    // JS numbers arrive as doubles, so 5.0 is truncated to id 5. Other values are
                    // parsed from their string form: "7" clears id 7, while a non-numeric string
                    // throws NumberFormatException, which the catch below logs.
                    if (jSValue.isDouble()) {
                        TimerManager.getInstance().clearTimer((long) jSValue.doubleValue());
                    } else {
                        TimerManager.getInstance().clearTimer(Long.valueOf(Long.parseLong(jSValue.toString())));
                    }
                }
            } catch (Exception e2) {
                LogUtil2.reportError("MachJS_V8", "ClearTimeoutJSInterface执行异常 | " + e2.getMessage());
            }
        } catch (Throwable th) {
            if (jSValue != null) {
                jSValue.close();
            }
            throw th;
        }
        // The argument handle is closed here on the normal path. If something escapes the inner
        // catch, the outer catch closes it before rethrowing.
        if (jSValue != null) {
            jSValue.close();
        }
        return null;
    }
}
