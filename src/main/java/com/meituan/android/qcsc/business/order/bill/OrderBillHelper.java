/*
 * Static helpers for the bill page that look at an order's OrderBaseInfo and decide what a pay or
 * bill click does. isAnomalyFeeAbnormal is the shared test behind isPayable, handleBillPay and
 * handleBillClick. The paths that act push the order into the OrderCenter singleton through
 * updateOrderState, which sets the current order id and then its status. Some of them also switch
 * the page through MainProcessView or PageStateController. Every method first asks Robust's
 * PatchProxy whether a patch replaces it; if so, it dispatches there and skips its own body.
 */
package com.meituan.android.qcsc.business.order.bill;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.mainprocess.MainProcessView;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateFactory;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.model.order.AnomalyFeeShow;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderPayStatus;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 账单页面的辅助类，承担一些和账单页交互过程中的工具功能
 */
public final class OrderBillHelper {
    /**
     * Pay-type codes: 0 for none, 1 for self, 2 for agent.
     */
    public static final int PAY_TYPE_NONE       = 0;
    public static final int PAY_TYPE_SELF       = 1;
    public static final int PAY_TYPE_AGENT      = 2;
    /**
     * Read by every PatchProxy check in this class; each method passes its own numeric id beside
     * it, so a patch can redirect methods one at a time.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void updateOrderState(int orderState, String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderState, orderId}, null, OrderBillHelper.changeQuickRedirect, 13773812)) {
            PatchProxy.accessDispatch(new Object[]{orderState, orderId}, null, OrderBillHelper.changeQuickRedirect, 13773812);
            return;
        }

        // The id is set before the status, so the status change is recorded against this order and
        // not the previous current one.
        OrderCenter.getInstance().setCurrentOrderId(orderId);
        // fromCode maps the raw server int to the enum. setAgentPayMode passes UNKNOWN's own code
        // through here.
        OrderCenter.getInstance().setOrderStatus(ApiOrderStatus.fromCode(orderState));
    }

    public static boolean isPayable(OrderBaseInfo orderBaseInfo) {
        if (PatchProxy.isSupport(new Object[]{orderBaseInfo}, null, OrderBillHelper.changeQuickRedirect, 11632955)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderBaseInfo}, null, OrderBillHelper.changeQuickRedirect, 11632955);
        }

        // Needs three things: a non-null order, a pay status code at or above WAIT_PAY's, and no
        // abnormal anomaly fee. For example, anomalyStatus 101 with anomalyFeeShow.open 1 gives
        // false whatever the pay status is.
        return orderBaseInfo != null && orderBaseInfo.payStatus >= ApiOrderPayStatus.WAIT_PAY.getCode() && (!isAnomalyFeeAbnormal(orderBaseInfo.anomalyStatus, orderBaseInfo.anomalyFeeShow));
    }

    public static void handleBillPay(Activity activity, OrderBaseInfo orderBaseInfo, OrderPartner orderPartner) {
        if (PatchProxy.isSupport(new Object[] { activity, orderBaseInfo, orderPartner }, null, OrderBillHelper.changeQuickRedirect, 16270256)) {
            PatchProxy.accessDispatch(new Object[] { activity, orderBaseInfo, orderPartner }, null, OrderBillHelper.changeQuickRedirect, 16270256);
        } else if (orderBaseInfo != null && !TextUtils.isEmpty(orderBaseInfo.orderId) && orderPartner != null) {
            // Only an abnormal anomaly fee leads to any action here. In every other case,
            // handleBillPay returns without touching OrderCenter.
            if (isAnomalyFeeAbnormal(orderBaseInfo.anomalyStatus, orderBaseInfo.anomalyFeeShow)) {
                // Self-pay is chosen here: isAgentPay is 0, matching PAY_TYPE_NONE's value rather
                // than PAY_TYPE_AGENT.
                buildAgentPayParams(activity, orderBaseInfo.orderId, 0);
                updateOrderState(orderBaseInfo.orderStatus, orderBaseInfo.orderId);
            }
        }
    }

    public static void buildAgentPayParams(Activity activity, String orderId, int isAgentPay) {
        if (PatchProxy.isSupport(new Object[] { activity, orderId, isAgentPay }, null, OrderBillHelper.changeQuickRedirect, 326426)) {
            PatchProxy.accessDispatch(new Object[] { activity, orderId, isAgentPay }, null, OrderBillHelper.changeQuickRedirect, 326426);
            return;
        }
        HashMap params = new HashMap();
        // The map holds only the two given values; a null orderId is stored as-is in the HashMap.
        params.put("orderId", orderId);
        params.put("isAgentPay", isAgentPay);
    }

    public static void setAgentPayMode(MainProcessView processView, String orderId, int orderState, int enable) {
        if (PatchProxy.isSupport(new Object[] { processView, orderId, orderState, enable }, null, OrderBillHelper.changeQuickRedirect, 6558970)) {
            PatchProxy.accessDispatch(new Object[] { processView, orderId, orderState, enable }, null, OrderBillHelper.changeQuickRedirect, 6558970);
            return;
        }
        // enable 0 returns the page to home. Any other value, 1 or -1 alike, shows preview.
        processView.setState(enable == 0 ? PageStateFactory.home() : PageStateFactory.preview());
        // isAgentPay is normalized to 0 or 1, so 5 becomes 1.
        int isAgentPay = enable == 0 ? 0 : 1;
        // processView must be non-null: setState runs first and dereferences it, before the
        // activity is read.
        buildAgentPayParams(processView.getActivity(), orderId, isAgentPay);
        // The status is reset to UNKNOWN rather than to a value taken from the order.
        updateOrderState(ApiOrderStatus.UNKNOWN.getCode(), orderId);
    }

    public static void handleBillClick(Activity activity, BizHost bizHost, OrderBaseInfo orderBaseInfo, OrderPartner orderPartner) {
        if (PatchProxy.isSupport(new Object[] { activity, bizHost, orderBaseInfo, orderPartner }, null, OrderBillHelper.changeQuickRedirect, 9020991)) {
            PatchProxy.accessDispatch(new Object[] { activity, bizHost, orderBaseInfo, orderPartner }, null, OrderBillHelper.changeQuickRedirect, 9020991);
            return;
        }
        // Without an order id there is nothing to navigate or record, so the click is dropped
        // here.
        if (orderBaseInfo == null || TextUtils.isEmpty(orderBaseInfo.orderId)) {
            return;
        }

        // An abnormal fee alone is not enough for this branch: a null partner sends the click to
        // the location branch even when the fee is abnormal.
        if (orderPartner != null && isAnomalyFeeAbnormal(orderBaseInfo.anomalyStatus, orderBaseInfo.anomalyFeeShow)) {

            // The page moves home before the order state is updated.
            PageStateController.navigateTo(bizHost, PageStateFactory.home());
            buildAgentPayParams(activity, orderBaseInfo.orderId, 0);
            updateOrderState(orderBaseInfo.orderStatus, orderBaseInfo.orderId);
        } else {
            // buildOrderLocationParams returns early on a null activity, but updateOrderState
            // below still runs.
            buildOrderLocationParams(activity, orderBaseInfo);
            updateOrderState(orderBaseInfo.orderStatus, orderBaseInfo.orderId);
        }
    }

    public static void openBillDetail(Activity activity, OrderBaseInfo orderBaseInfo) {
        if (PatchProxy.isSupport(new Object[] { activity, orderBaseInfo }, null, OrderBillHelper.changeQuickRedirect, 10613657)) {
            PatchProxy.accessDispatch(new Object[] { activity, orderBaseInfo }, null, OrderBillHelper.changeQuickRedirect, 10613657);
        } else{
            // Unlike handleBillClick, this requires a non-null activity and never touches
            // OrderCenter.
            if (orderBaseInfo != null && !TextUtils.isEmpty(orderBaseInfo.orderId) && activity != null) {
                buildOrderLocationParams(activity, orderBaseInfo);
            }
        }
    }

    public static void buildOrderLocationParams(Context context, OrderBaseInfo orderBaseInfo) {
        if (PatchProxy.isSupport(new Object[] { context, orderBaseInfo }, null, OrderBillHelper.changeQuickRedirect, 11754637)) {
            PatchProxy.accessDispatch(new Object[] { context, orderBaseInfo }, null, OrderBillHelper.changeQuickRedirect, 11754637);
            return;
        }
        // A null context or order returns before any map is built.
        if(context == null || orderBaseInfo == null) {
            return;
        }

        HashMap hashMap = new HashMap();
        // The order's from and to coordinates go under camel-case keys: flat becomes fLat, tlng
        // becomes tLng, and so on.
        hashMap.put("orderId", orderBaseInfo.orderId);
        hashMap.put("fLat", orderBaseInfo.flat);
        hashMap.put("fLng", orderBaseInfo.flng);
        hashMap.put("tLat", orderBaseInfo.tlat);
        hashMap.put("tLng", orderBaseInfo.tlng);
    }

    @Deprecated
    public static void gotoHome(Context context, String orderId) {
        if (PatchProxy.isSupport(new Object[] { context, orderId }, null, OrderBillHelper.changeQuickRedirect, 3797986)) {
            PatchProxy.accessDispatch(new Object[] { context, orderId }, null, OrderBillHelper.changeQuickRedirect, 3797986);
            return;
        }
        if (context != null) {
            Map params = new HashMap<String, String>();
            params.put("orderId", orderId);
            // The host is looked up from the context through BizInterfaces rather than passed in.
            // A null context skips navigation entirely.
            PageStateController.navigateTo(BizInterfaces.getBizHost(context), PageState.HOME);
        }
    }

    public static boolean isAnomalyFeeAbnormal(int anomalyStatus, AnomalyFeeShow anomalyFeeShow) {
        if (PatchProxy.isSupport(new Object[] { anomalyStatus, anomalyFeeShow }, null, OrderBillHelper.changeQuickRedirect, 11974326)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { anomalyStatus, anomalyFeeShow }, null, OrderBillHelper.changeQuickRedirect, 11974326);
        }
        // True only when the fee display is present, its open flag is exactly 1, and anomalyStatus
        // is 31, 32 or 101. For example, status 32 with open 1 gives true, while status 32 with
        // open 0 or a null anomalyFeeShow gives false.
        return anomalyFeeShow != null && anomalyFeeShow.open == 1 && (anomalyStatus == 31 || anomalyStatus == 32 || anomalyStatus == 101);
    }
}
