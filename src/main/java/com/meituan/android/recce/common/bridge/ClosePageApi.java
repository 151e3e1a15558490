/*
 * Closes the activity this api was given and reports the outcome through the callback.
 */
package com.meituan.android.recce.common.bridge;

import android.app.Activity;

import com.meituan.android.recce.bridge.Callback2;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClosePageApi extends CustomApi {
    public static ChangeQuickRedirect changeQuickRedirect; // 变量名不可修改

    /**
     * Fails with a message when the activity reference was never set or has been collected.
     * Otherwise finish is requested and success is reported right after. When finishBlock is null,
     * both reports are skipped.
     */
    @RecceInterface()
    public void closePage(Callback2 finishBlock) {
        if(PatchProxy.isSupport(new Object[]{finishBlock},this,changeQuickRedirect,11254168)){
            PatchProxy.accessDispatch(new Object[]{finishBlock},this,changeQuickRedirect,11254168);
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            if (finishBlock != null) {
                finishBlock.onFail("activity is null");
            }
            return;
        }

        activity.finish();
        if (finishBlock != null) {
            finishBlock.onSuccess("close page success ");
        }
    }
}
