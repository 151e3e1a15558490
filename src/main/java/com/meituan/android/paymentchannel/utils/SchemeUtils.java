/*
 * Looks up the back scheme string resource through the given context and returns null when the
 * context is null.
 */
package com.meituan.android.paymentchannel.utils;

import android.content.Context;

import com.meituan.android.paymentchannel.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SchemeUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static helper; when PatchProxy reports support, the patched result is returned instead of
     * the resource lookup.
     */
    public static String getBackScheme(Context context) {

        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3263787)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3263787);
        } else if (context != null) {
            return context.getString(R.string.wallet_alipayhk_back_scheme);
        } else {
            return null;
        }
    }
}
