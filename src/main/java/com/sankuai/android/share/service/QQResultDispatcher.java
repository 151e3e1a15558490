/*
 * Forwards an Activity's result to the Tencent SDK so it can read the share outcome and invoke the
 * given IUiListener; no state is kept here.
 */
package com.sankuai.android.share.service;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQResultDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Activity#onActivityResult调用，用于返回QQ分享结果
     * @param requestCode 请求code
     * @param resultCode 结果code
     * @param data 回传data
     * @param listener QQ回调
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // The int codes are boxed because PatchProxy takes an Object[]; when a redirect exists,
        // the SDK call below is skipped.
        if (PatchProxy.isSupport(new Object[]{
                Integer.valueOf(requestCode),
                Integer.valueOf(resultCode),
                data, listener
        }, null, changeQuickRedirect, 11115319)) {

            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode),
                    Integer.valueOf(resultCode),
                    data, listener}, null, changeQuickRedirect, 11115319);
            return;
        }
        // requestCode and resultCode are not checked here, so every result passed in is handed to
        // the SDK unchanged.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
