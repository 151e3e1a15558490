/*
 * Forwards the activity-result and permission-result callbacks that an activity receives to both
 * the KNB and the MSI lifecycle handlers, so a host activity needs only one call per event. Both
 * static methods first defer to PatchProxy when it holds a replacement, and in that case neither
 * handler is called.
 */
package com.meituan.android.recce.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.android.recce.common.bridge.knb.KnbLifecycle;
import com.meituan.android.recce.common.bridge.msi.MsiLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BridgeDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect; // 变量名不可修改

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data},null, changeQuickRedirect,10471018)){
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data},null, changeQuickRedirect,10471018);
            return;
        }
        // KNB is notified before MSI, and both receive identical arguments.
        KnbLifecycle.onActivityResult(activity, requestCode, resultCode, data);
        MsiLifecycle.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), permissions, grantResults}, null,changeQuickRedirect,14693659)){
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), permissions, grantResults}, null,changeQuickRedirect,14693659);
            return;
        }
        // Same order as onActivityResult. The NonNull permissions and grantResults arrays are
        // passed to both handlers as given.
        KnbLifecycle.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        MsiLifecycle.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
