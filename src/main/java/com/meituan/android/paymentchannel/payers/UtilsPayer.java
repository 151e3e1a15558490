package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paymentchannel.utils.WebPayLauncher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Web-based channel. It opens the URL in the web pay page, whose end comes back to the activity
 * with request code 2323 (WebPayLauncher).
 */
public class UtilsPayer implements Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(Activity activity, final String url, String key) {
        if (PatchProxy.isSupport(new Object[]{activity, url, key}, this, changeQuickRedirect, 6862580)) {
            PatchProxy.accessDispatch(new Object[]{activity, url, key}, this, changeQuickRedirect, 6862580);
            return;
        }
        WebPayLauncher.openWebPage(activity, url);
    }
}
