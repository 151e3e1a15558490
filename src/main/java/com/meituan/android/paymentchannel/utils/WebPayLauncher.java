/*
 * Opens MTCPayWebActivity on the given URL, passed as the "url" extra, and starts it for a result.
 * The outcome comes back to the calling activity's onActivityResult under request code 2323.
 */
package com.meituan.android.paymentchannel.utils;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.cashier.activity.MTCPayWebActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebPayLauncher {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void openWebPage(Activity activity, final String url) {

        Object[] args = {activity, url};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1567308)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1567308);
        } else {
            Intent intent = new Intent(activity, MTCPayWebActivity.class);
            intent.putExtra("url", url);
            activity.startActivityForResult(intent, 2323);
        }
    }
}
