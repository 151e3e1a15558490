/*
 * Handles the setStatusBarStyle call on the UI thread. It turns the requested style into a light
 * flag and passes that, with the caller's activity, to CacheDirs.setStatusBarStyle. It then
 * reports the returned pair's success flag to the callback, adding the pair's message and code
 * 20010 on failure.
 */
package com.meituan.msi.api.systemui.statusbar;

import android.text.TextUtils;
import android.util.Pair;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.util.CacheDirs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatusBarApi implements IMsiApi {

    public static final int STATUS_BAR_ERROR_CODE = 20010;
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "setStatusBarStyle", request = StatusBarStyleParam.class, onUiThread = true)
    public void setStatusBarStyle(StatusBarStyleParam param, ApiCallback callback) {
        // Robust hot-fix dispatch
        Object[] args = {param, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7001016)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7001016);
            return;
        }
        // Only "black" yields true; "white", null or any other value yields false, since
        // TextUtils.equals compares without throwing on null.
        boolean light = TextUtils.equals(param.style, StatusBarStyleParam.STYLE_BLACK);
        Pair<Boolean, String> result = CacheDirs.setStatusBarStyle(callback.getActivity(), light);

        if (result.first) {
            callback.onSuccess(null);
        } else {
            callback.onError("StatusBarUtils.setStatusBarStyleLight() exception : " + result.second, ApiError.fromCode(STATUS_BAR_ERROR_CODE));
        }
    }
}
