/*
 * Keeps the native order state in step with order updates broadcast from the React Native side.
 * After registerReceiver, each broadcast with action "QCSHomeActionNotificationKey" carries a JSON
 * "data" extra. That extra is parsed into an OrderStatusChangeParam, copied into DriverInfoStore,
 * and copied into OrderCenter when it differs from what OrderCenter already holds. For
 * "action_update_orderInfo" updates it also starts PollingOrderDetailService with a tag chosen
 * from the order and pay status. isTripInProgress and isOrderSettled sort status pairs for that
 * choice, and the orderStatus field guards the dispatch polling start. unregisterReceiver clears
 * the context, so later register or unregister calls return at once.
 */
package com.meituan.android.qcsc.business.mainprocess.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.OrderStatusChangeParam;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderPayStatus;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.transaction.driverinfo.repo.DriverInfoStore;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.ws.PollingOrderDetailService;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//rnState和native同步
public class MrnStateMachine {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and cleared by unregisterReceiver; both receiver methods return
     * early while it is null.
     */
    public Context context;
    public OrderStatusChangeBroadcastReceiver receiver;
    /**
     * Holds the same strings that registerReceiver and onReceive compare as literals.
     */
    public String actionKey;
    public String actionUpdateOrderInfo;
    /**
     * Starts as UNKNOWN; it is SUBMIT or PUSH only while dispatch polling is being started in
     * onReceive.
     */
    public ApiOrderStatus orderStatus; //记录下OrderInfo的状态

    public MrnStateMachine(Context context) {
        // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the
        // body below is skipped; every method here that opens with this guard follows the same
        // rule.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15486596)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15486596);
            return;
        }
        actionKey = "QCSHomeActionNotificationKey";
        actionUpdateOrderInfo = "action_update_orderInfo";
        orderStatus = ApiOrderStatus.UNKNOWN;
        this.context = context;
    }

    /**
     * CONFIRM, ARRIVE and DRIVING count as in progress whatever the pay status. DELIVERED counts
     * only while payStatus is below the WAIT_PAY code. For example, DELIVERED with payStatus one
     * less than WAIT_PAY gives true, but at WAIT_PAY it gives false and isOrderSettled gives true.
     */
    public final boolean isTripInProgress(int status, int payStatus) {
        if (PatchProxy.isSupport(new Object[]{status, payStatus}, this, changeQuickRedirect, 11102855)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{status, payStatus}, this, changeQuickRedirect, 11102855);
        }
        return status == ApiOrderStatus.CONFIRM.getCode() ||
                status == ApiOrderStatus.ARRIVE.getCode() ||
                status == ApiOrderStatus.DRIVING.getCode() ||
                (status == ApiOrderStatus.DELIVERED.getCode() && payStatus < ApiOrderPayStatus.WAIT_PAY.getCode());
    }

    /**
     * For DELIVERED this is the exact complement of isTripInProgress, so exactly one of the two is
     * true. FINISH is settled for any pay status, and every other status returns false.
     */
    public final boolean isOrderSettled(int status, int payStatus) {
        if (PatchProxy.isSupport(new Object[]{status, payStatus}, this, changeQuickRedirect, 126206)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{status, payStatus}, this, changeQuickRedirect, 126206);
        }
        return (status == ApiOrderStatus.DELIVERED.getCode() && payStatus >= ApiOrderPayStatus.WAIT_PAY.getCode()) ||
                status == ApiOrderStatus.FINISH.getCode();
    }

    public void registerReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 47090)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 47090);
            return;
        }
        if (context == null) return;
        // The receiver is created once and reused on later registrations, so unregisterReceiver
        // can remove the same instance.
        if (receiver == null) {
            receiver = new OrderStatusChangeBroadcastReceiver();
        }
        // Only the home notification action is matched. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from inside this app.
        context.registerReceiver(receiver, new IntentFilter("QCSHomeActionNotificationKey"), Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14295835)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14295835);
            return;
        }
        if (context == null) return;
        // The receiver field is kept after unregistering; only the context is cleared.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        context = null;
    }

    /**
     * An inner class, so it can read and write the outer machine's orderStatus through the static
     * helpers.
     */
    public class OrderStatusChangeBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OrderStatusChangeBroadcastReceiver() {
            if (PatchProxy.isSupport(new Object[]{MrnStateMachine.this}, this, changeQuickRedirect, 7565732)) {
                PatchProxy.accessDispatch(new Object[]{MrnStateMachine.this}, this, changeQuickRedirect, 7565732);
            }
        }

        /**
         * Runs on each matching broadcast: parse the payload, store driver info, and skip the
         * update if OrderCenter already has this order in this state. Otherwise it copies the new
         * state into OrderCenter and, for update actions, picks a polling tag.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 10058267)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 10058267);
                return;
            }
            try {
                String action = intent.getAction();
                QcscLogger.e("LocationReporter", "action=" + action);
                if ("QCSHomeActionNotificationKey".equals(action)) {
                    String data = intent.getStringExtra("data");
                    OrderStatusChangeParam orderInfoParam = OrderStatusChangeParam.fromMrn(data);
                    // A missing payload or a payload without orderInfo is ignored. Malformed JSON
                    // throws JsonSyntaxException, which the catch below handles.
                    if (orderInfoParam == null || orderInfoParam.orderInfo == null) return;
                    // Driver info is stored before the comparison, so it is refreshed even when
                    // the order itself is unchanged.
                    DriverInfoStore.getInstance().setCurrentDriverInfo(orderInfoParam.orderDriverInfo);
                    // Same means equal order id, equal status, and either reserveType 1 or a
                    // serviceStarted equal to OrderCenter's source code. For example, with
                    // reserveType 1 and matching id and status, a different serviceStarted still
                    // counts as the same.
                    boolean isSame = TextUtils.equals(orderInfoParam.orderInfo.orderId, OrderCenter.getInstance().getCurrentOrderId())
                            && ApiOrderStatus.fromCode(orderInfoParam.orderInfo.orderStatus) == OrderCenter.getInstance().getOrderStatus()
                            && (orderInfoParam.orderInfo.reserveType == 1 || orderInfoParam.orderInfo.serviceStarted == OrderCenter.getInstance().getSourceCode());
                    if (!isSame) {
                        // OrderCenter is updated for any changed broadcast, whatever its
                        // actionIdentify; only "action_update_orderInfo" goes on to start polling.
                        OrderCenter.getInstance().setOrderStatus(ApiOrderStatus.fromCode(orderInfoParam.orderInfo.orderStatus));
                        OrderCenter.getInstance().setCurrentOrderId(orderInfoParam.orderInfo.orderId);
                        OrderCenter.getInstance().setSourceCode(orderInfoParam.orderInfo.serviceStarted);
                        if (TextUtils.equals(orderInfoParam.actionIdentify, "action_update_orderInfo")) {
                            int orderStatus = orderInfoParam.orderInfo.orderStatus;
                            int payStatus = orderInfoParam.orderInfo.payStatus;
                            ApiOrderStatus orderStatusState = ApiOrderStatus.fromCode(orderStatus);
                            // The branches are checked in order and the first match wins, so a
                            // DELIVERED order still awaiting payment takes the trip branch, never
                            // the settled one.
                            if (orderStatusState == ApiOrderStatus.SUBMIT
                                    || orderStatusState == ApiOrderStatus.PUSH) {
                                // Polling starts only if the machine is not already at this
                                // dispatch status. Because the status is put back to UNKNOWN right
                                // after startPollingService returns, a later SUBMIT or PUSH
                                // broadcast starts polling again.
                                boolean isNeedStartPolling = !(getOrderStatus(MrnStateMachine.this) == orderStatusState);
                                if (isNeedStartPolling) {
                                    setOrderStatus(MrnStateMachine.this, orderStatusState);
                                    PollingOrderDetailService.startPollingService(context, orderInfoParam.orderInfo.orderId, "orderDisPatch");
                                    setOrderStatus(MrnStateMachine.this, ApiOrderStatus.UNKNOWN);
                                }
                            } else if (checkTripInProgress(MrnStateMachine.this, orderInfoParam.orderInfo.orderStatus, payStatus)) {
                                // Covers CONFIRM, ARRIVE, DRIVING and unpaid DELIVERED orders.
                                PollingOrderDetailService.startPollingService(context, orderInfoParam.orderInfo.orderId, "orderWaitOrTripping");
                            } else if (orderStatusState == ApiOrderStatus.CANCEL && payStatus >= ApiOrderPayStatus.WAIT_PAY.getCode()) {
                                // Cancelled orders poll with the "orderCancel" tag, whatever their
                                // pay status.
                                PollingOrderDetailService.startPollingService(context, orderInfoParam.orderInfo.orderId, "orderCancel");
                            } else if (orderStatusState == ApiOrderStatus.CANCEL) {
                                PollingOrderDetailService.startPollingService(context, orderInfoParam.orderInfo.orderId, "orderCancel");
                            } else if (checkOrderSettled(MrnStateMachine.this, orderInfoParam.orderInfo.orderStatus, orderInfoParam.orderInfo.payStatus)) {
                                // Reached for FINISH, or for DELIVERED at or past WAIT_PAY; any
                                // other status starts no polling.
                                PollingOrderDetailService.startPollingService(context, orderInfoParam.orderInfo.orderId, "orderPay");
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e1) {
                // Only JSON parse failures are caught; they are reported and logged with the stack
                // trace, and other exceptions leave onReceive unhandled.
                ErrorLogger.Instance.reportException(e1, "com.meituan.android.qcsc.business.mainprocess.state.MrnStateMachine$OrderStatusChangeBroadcastReceiver", "com.meituan.android.qcsc.business.mainprocess.state.MrnStateMachine$OrderStatusChangeBroadcastReceiver"
                                                                                + ".onReceive(android.content.Context,android.content.Intent)");
                QcscLogUtil.logError("order", "json_parse_error", "OrderStatusChangeBroadcastReceiver::onReceive():JsonSyntaxException", Log.getStackTraceString(e1));
            }
        }
    }

    /**
     * Static helpers that forward to the instance methods and the orderStatus field;
     * setOrderStatus returns the value it assigned.
     */
    public static boolean checkTripInProgress(MrnStateMachine machine, int status, int payStatus) {
        return machine.isTripInProgress(status, payStatus);
    }

    public static ApiOrderStatus getOrderStatus(MrnStateMachine machine) {
        return machine.orderStatus;
    }

    public static boolean checkOrderSettled(MrnStateMachine machine, int status, int payStatus) {
        return machine.isOrderSettled(status, payStatus);
    }

    public static ApiOrderStatus setOrderStatus(MrnStateMachine machine, ApiOrderStatus orderStatus) {
        machine.orderStatus = orderStatus;
        return orderStatus;
    }
}
