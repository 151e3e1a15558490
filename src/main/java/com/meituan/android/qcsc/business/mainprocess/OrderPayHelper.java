/*
 * Pushes an order status into OrderBillHelper for a pay trade number. It does so only while the
 * caller's activity is alive and the number is non-empty. payOrder is a shorthand that supplies
 * fixed values for the other arguments.
 */
package com.meituan.android.qcsc.business.mainprocess;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.order.bill.OrderBillHelper;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class OrderPayHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void payOrderWithAgent(Activity activity, String payTrafeNo, int reportFrom, int status) {
        if (PatchProxy.isSupport(new Object[]{activity, payTrafeNo, new Integer(reportFrom), new Integer(status)}, null, changeQuickRedirect, 6497412)) {
            PatchProxy.accessDispatch(new Object[]{activity, payTrafeNo, new Integer(reportFrom), new Integer(status)}, null, changeQuickRedirect, 6497412);
            return;
        }
        // An empty or null payTrafeNo, or an activity that is no longer alive, turns the whole
        // call into a no-op.
        if (!TextUtils.isEmpty(payTrafeNo) && IntentUtils.isActivityAlive(activity)) {
            Map params = new HashMap();
            params.put("orderId", payTrafeNo);
            params.put("isAgentPay", reportFrom);
            OrderBillHelper.updateOrderState(status, payTrafeNo);
        }
    }

    public static void payOrder(Activity activity, String payTrafeNo) {
        if (PatchProxy.isSupport(new Object[]{activity, payTrafeNo}, null, changeQuickRedirect, 2145470)) {
            PatchProxy.accessDispatch(new Object[]{activity, payTrafeNo}, null, changeQuickRedirect, 2145470);
            return;
        }
        // Fixes reportFrom to 1 and the status to ApiOrderStatus.UNKNOWN's code. For example,
        // payOrder(act, "123") with a live act updates order "123" to that code.
        payOrderWithAgent(activity, payTrafeNo, 1, ApiOrderStatus.UNKNOWN.getCode());
    }
}
