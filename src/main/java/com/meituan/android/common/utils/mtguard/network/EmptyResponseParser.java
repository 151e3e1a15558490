/*
 * Minimal IResponseParser that only logs: a non-200 status code is written at info level, and a
 * transport error is logged as an error. Neither path reads the response body or retries the
 * request.
 */
package com.meituan.android.common.utils.mtguard.network;

import okhttp3.Call;
import okhttp3.Response;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class EmptyResponseParser implements IResponseParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String TAG;

    public EmptyResponseParser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d08dd5643403bf4483009b01995df2e0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d08dd5643403bf4483009b01995df2e0", new Class[0], Void.TYPE);
        } else {
            this.TAG = "MTGuard";
        }
    }

    @Override
    public boolean onResponse(Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "6bae2cbb4510f9e0f24f6079606b7be7", 4611686018427387904L, new Class[]{Response.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "6bae2cbb4510f9e0f24f6079606b7be7", new Class[]{Response.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns true for any non-null response, even one whose code was logged; for example a
        // 500 is logged as "response code = 500" yet still yields true. A null response yields
        // false.
        if (response != null) {
            int code = response.code();
            // Only exactly 200 passes without a log line, so other success codes such as 204 are
            // logged too.
            if (code != 200) {
                MTGuardLog.info("MTGuard", "response code = " + code);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onError(Call call, IOException e) {
        if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, "d2a00ad6065ca517112a853a78d590e5", 4611686018427387904L, new Class[]{Call.class, IOException.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, "d2a00ad6065ca517112a853a78d590e5", new Class[]{Call.class, IOException.class}, Boolean.TYPE)).booleanValue();
        }
        // The error is handled only by logging it, and the method reports false.
        MTGuardLog.error(e);
        return false;
    }
}
