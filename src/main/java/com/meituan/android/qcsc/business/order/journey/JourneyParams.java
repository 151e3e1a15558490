/*
 * Wraps an order id into a one-entry map under the key orderId, storing the id as given, null
 * included. It first lets PatchProxy return a redirected result when one is supported for this
 * method.
 */
package com.meituan.android.qcsc.business.order.journey;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class JourneyParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Map<String, Object> buildJourneyParams(String orderId) {
        if(PatchProxy.isSupport(new Object[]{orderId}, null, changeQuickRedirect, 12608746)) {
            return (Map<String, Object>)PatchProxy.accessDispatch(new Object[]{orderId}, null, changeQuickRedirect, 12608746);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        return params;
    }

    public static void startJourney(Activity activity, String orderId) {
    }

}
