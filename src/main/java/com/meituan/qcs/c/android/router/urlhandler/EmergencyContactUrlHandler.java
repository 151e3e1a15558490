/*
 * Handles the emergency-contact route by overriding only the default route. It reads the orderId
 * query parameter from the URI and hands it, with the activity, to
 * EmergencyHelpUtils.openEmergencyHelp. The rest of the dispatch flow comes from
 * BaseUrlDispatchHandler.
 */
package com.meituan.qcs.c.android.router.urlhandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.qcsc.business.basebizmodule.security.emergency.EmergencyHelpUtils;
import com.meituan.android.qcsc.business.router.urlhandler.BaseUrlDispatchHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmergencyContactUrlHandler extends BaseUrlDispatchHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void startDefaultRoute(Activity activity, Intent intent, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{activity, intent, uri}, this, changeQuickRedirect, 3360735)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent, uri}, this, changeQuickRedirect, 3360735);
            return;
        }
        // getQueryParameter returns null when orderId is absent, and that null is passed on
        // unchanged; uri itself must be non-null here.
        EmergencyHelpUtils.openEmergencyHelp(activity, uri.getQueryParameter("orderId"));
    }
}
