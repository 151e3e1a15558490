/*
 * Reacts to an order being cancelled by choosing the screen layer the host shows next and stopping
 * location tracking for that order. Two paths feed it. The order flow calls onOrderCancelled with
 * the cancel source and reassignment status, and a broadcast receiver handles two app-wide
 * user-cancel notifications. Both may store a layer in pendingLayer instead of showing it at once;
 * applyPendingLayer later shows it once and clears it. When the applied layer is a pay layer,
 * payCancelPending is set, and from then on onOrderCancelled only clears the current order until
 * clearPending or clearPayPending resets the flag.
 */
package com.meituan.android.qcsc.business.transaction.cancelorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.common.monitor.ExceptionMonitor;
import com.meituan.android.common.monitor.MonitorCategory;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationProvider;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerEvent;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerStates;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.bill.BillManager;
import com.meituan.android.qcsc.business.order.journey.JourneyCancelActivity;
import com.meituan.android.qcsc.business.order.model.order.CancelSource;
import com.meituan.android.qcsc.business.order.model.order.OrderPayStatus;
import com.meituan.android.qcsc.business.order.model.order.ReassignInfo;
import com.meituan.android.qcsc.business.order.model.trip.TripEstimate;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.AnalyticsLogger;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.RouteConstants.OrderRules;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.android.time.TimeProvider;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelledHandler {

    /**
     * Patch hook read by every PatchProxy.isSupport check in this class. When a check reports
     * support, the call is forwarded to PatchProxy.accessDispatch and the normal body after it is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by applyPendingLayer when the layer it shows has the PAY event. While true,
     * onOrderCancelled clears the current order and returns without changing layers.
     */
    private boolean payCancelPending;
    // Layer to switch to once the host becomes active again
    private LayerStates.Layer pendingLayer;

    /**
     * Public, so other instances can be built, but the receiver and the USER_CANCEL branch read
     * and write pendingLayer on getInstance(), so shared state is meant to live on the singleton.
     */
    public OrderCancelledHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "239f8d1185a59ffca5f3213aae3c0ea0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "239f8d1185a59ffca5f3213aae3c0ea0", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns the instance held by SingletonHolder, which is created when that nested class is
     * first initialised. JVM class initialisation makes this lazy and creates it once.
     */
    public static OrderCancelledHandler getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "88266c71050e0c4f147d741e6e97cd59", 4611686018427387904L, new Class[0], OrderCancelledHandler.class) ? (OrderCancelledHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "88266c71050e0c4f147d741e6e97cd59", new Class[0], OrderCancelledHandler.class) : SingletonHolder.getInstance();
    }

    /**
     * Runs from a delayed post, so the activity may be gone by then. The liveness check keeps the
     * cancel layer from being set on a dead host.
     */
    public static void resetLayer(LayerFragment.LayerHost layerHost) {
        if (PatchProxy.isSupport(new Object[]{layerHost}, null, changeQuickRedirect, true, "de18ca14d51c96e278c7f7f0b39c1e85", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layerHost}, null, changeQuickRedirect, true, "de18ca14d51c96e278c7f7f0b39c1e85", new Class[]{LayerFragment.LayerHost.class}, Void.TYPE);
        } else if (ActivityUtils.isAlive(layerHost.getActivity())) {
            layerHost.setLayer(LayerStates.cancelState());
        }
    }

    /**
     * Also runs after a one-second delay, so the same liveness check guards the reinstate request.
     */
    public static void reinstateOrder(LayerFragment.LayerHost host) {
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, true, "eff282fed053c62bc80b9ada8b1d5868", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, true, "eff282fed053c62bc80b9ada8b1d5868", new Class[]{LayerFragment.LayerHost.class}, Void.TYPE);
            return;
        }
        if (ActivityUtils.isAlive(host.getActivity())) {
            OrderReinstateController.getInstance().reinstateOrder(8);
        }
    }

    /**
     * Drops any stored layer and the pay flag together without touching the host, so a layer left
     * over from an earlier cancellation is never applied.
     */
    public final void clearPending() {
        this.pendingLayer = null;
        this.payCancelPending = false;
    }

    /**
     * Does nothing when there is no stored layer or no host, so calling it repeatedly is harmless.
     * Otherwise it shows the stored layer once, resets ConfigManager2 and clears the stored layer.
     */
    public final void applyPendingLayer(LayerFragment.LayerHost host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "9baf7b01ea2a08f76f9f7d3dbb340e7a", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "9baf7b01ea2a08f76f9f7d3dbb340e7a", new Class[]{LayerFragment.LayerHost.class}, Void.TYPE);
        } else if (this.pendingLayer != null && host != null) {
            // Checked before the layer is shown so that any cancellation callback arriving while
            // the pay layer is up is ignored by onOrderCancelled.
            if (this.pendingLayer.event == LayerEvent.PAY) {
                this.payCancelPending = true;
            }
            host.setLayer(this.pendingLayer);
            ConfigManager2.getInstance().reset();
            // Cleared last, so a second call with the same host does not switch layers again.
            this.pendingLayer = null;
        }
    }

    /**
     * Resets only the pay flag and leaves any stored layer in place, unlike clearPending.
     */
    public final void clearPayPending() {
        this.payCancelPending = false;
    }

    /**
     * The current order is cleared before anything else on every non-patched call. The
     * reassignment status is handled first: an error or success ends the method after a toast and
     * a delayed layer change. Any other non-null status is only logged and falls through to the
     * switch on cancelSource, which picks the next layer for that source.
     */
    public final void onOrderCancelled(LayerFragment.LayerHost layerHost, CancelSource cancelSource, ReassignInfo.ReassignStatus status, int payStatus, String orderId) {
        if (PatchProxy.isSupport(new Object[]{layerHost, cancelSource, status, new Integer(payStatus), orderId}, this, changeQuickRedirect, false, "77b50dc74cbfceab56250255fc98df88", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class, CancelSource.class, ReassignInfo.ReassignStatus.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layerHost, cancelSource, status, new Integer(payStatus), orderId}, this, changeQuickRedirect, false, "77b50dc74cbfceab56250255fc98df88", new Class[]{LayerFragment.LayerHost.class, CancelSource.class, ReassignInfo.ReassignStatus.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        OrderManager.getInstance().clearCurrentOrder();
        // A pay layer shown by applyPendingLayer means the cancellation was already handled. A
        // source other than USER_CANCEL here is unexpected, so it is reported to the exception
        // monitor and analytics with all arguments before returning.
        if (this.payCancelPending) {
            if (cancelSource != CancelSource.USER_CANCEL) {
                StringBuilder sb = new StringBuilder();
                sb.append("host = ").append(layerHost).append("status = ").append(cancelSource).append("reassignStatus = ").append(status).append("payStatus = ").append(payStatus).append("orderId = ").append(orderId);
                Exception exc = new Exception(sb.toString());
                ExceptionMonitor.report(exc, MonitorCategory.of("passively_cancel_order_error_status"));
                AnalyticsLogger.track("transaction", "passively_cancel_order", exc.toString());
                return;
            }
            return;
        }
        // A null status means no reassignment took place, and control goes straight to the
        // cancel-source switch.
        if (status != null) {
            if (status == ReassignInfo.ReassignStatus.REASSIGN_ERROR) {
                QcsToaster.show(layerHost.getActivity(), AppResources.StringRes.qcsc_toast_order_cancel);
                // new Handler() binds to the calling thread's Looper, so this method has to run on
                // a thread that has one, such as the main thread. The one-second delay lets the
                // toast be seen before the layer changes.
                new Handler().postDelayed(() -> resetLayer(layerHost), 1000L);
                AnalyticsLogger.track("transaction", "reassign_failed", "", "reassignStatus:" + status.code);
                // Tracking for the order is switched off and then stopped. The same pair is
                // repeated in the success branch and in most cancel-source cases below.
                LocationProvider.getInstance().setTracking(false, orderId);
                LocationProvider.getInstance().stopTracking();
                return;
            } else if (status == ReassignInfo.ReassignStatus.REASSIGN_SUCCESS) {
                QcsToaster.show(layerHost.getActivity(), AppResources.StringRes.qcsc_toast_order_reassign_success);
                new Handler().postDelayed(() -> reinstateOrder(layerHost), 1000L);
                AnalyticsLogger.track("transaction", "reassign_success");
                LocationProvider.getInstance().setTracking(false, orderId);
                LocationProvider.getInstance().stopTracking();
                return;
            } else {
                // Any other reassignment status is only recorded, and the method carries on into
                // the switch.
                AnalyticsLogger.track("transaction", "reassign_failed", "reassignStatus:" + status.code, "orderId:" + orderId);
            }
        }
        // Each case ends with return, so exactly one branch runs. TIME_OUT_CANCEL is the only
        // named case that leaves location tracking untouched.
        switch (cancelSource) {
            case USER_CANCEL:
                if (PatchProxy.isSupport(new Object[]{layerHost, orderId, new Integer(payStatus)}, this, changeQuickRedirect, false, "cd23f9aa9aa9f2d764856aed1f06670e", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class, String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{layerHost, orderId, new Integer(payStatus)}, this, changeQuickRedirect, false, "cd23f9aa9aa9f2d764856aed1f06670e", new Class[]{LayerFragment.LayerHost.class, String.class, Integer.TYPE}, Void.TYPE);
                } else {
                    // Tracks whether the pay layer was shown. If it was not, the code falls back
                    // to the idle or cancel layer below.
                    boolean payLayerSet = false;
                    // A pay status at or above the WAIT_PAY value means payment is still due. For
                    // example, if WAIT_PAY's value were 1, a payStatus of 1 or 2 enters this block
                    // and 0 does not.
                    if (payStatus >= OrderPayStatus.WAIT_PAY.getValue()) {
                        FragmentActivity activity = layerHost.getActivity();
                        if (PatchProxy.isSupport(new Object[]{layerHost, orderId}, null, BillManager.changeQuickRedirect, true, "f10fc70e8347b1142cd91769ebad9dc1", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{layerHost, orderId}, null, BillManager.changeQuickRedirect, true, "f10fc70e8347b1142cd91769ebad9dc1", new Class[]{LayerFragment.LayerHost.class, String.class}, Void.TYPE);
                        } else if (!TextUtils.isEmpty(orderId)) {
                            LocationProvider.getInstance().setTracking(false, orderId);
                            layerHost.setLayer(LayerStates.payState(orderId));
                            payLayerSet = true;
                        }
                        activity.overridePendingTransition(0, 0);
                    }
                    // The fallback goes through pendingLayer and applyPendingLayer instead of
                    // setLayer, so the ConfigManager2 reset in applyPendingLayer also happens
                    // here.
                    if (!payLayerSet) {
                        // A cancel during the search stage hides the search state and returns to
                        // idle. From any other stage the cancel layer is shown.
                        if (layerHost.getLayerEvent() == LayerEvent.SEARCH) {
                            OrderManager.getInstance().hideSearchState();
                            getInstance().pendingLayer = LayerStates.idleState();
                        } else {
                            getInstance().pendingLayer = LayerStates.cancelState();
                        }
                        getInstance().applyPendingLayer(layerHost);
                    }
                }
                // Runs even when the branch above was patched out, so tracking always stops for a
                // user cancel.
                LocationProvider.getInstance().setTracking(false, orderId);
                LocationProvider.getInstance().stopTracking();
                AnalyticsLogger.track("transaction", "passively_cancel_order");
                return;
            case DRIVER_CANCEL:
                if (PatchProxy.isSupport(new Object[]{layerHost, orderId}, this, changeQuickRedirect, false, "7fee76c6968465fc478f12eff72d0bf5", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{layerHost, orderId}, this, changeQuickRedirect, false, "7fee76c6968465fc478f12eff72d0bf5", new Class[]{LayerFragment.LayerHost.class, String.class}, Void.TYPE);
                } else {
                    // The cancel layer is only stored, not shown, because the journey-cancel
                    // screen opens on top. applyPendingLayer shows it once the host is used again.
                    this.pendingLayer = LayerStates.cancelState();
                    JourneyCancelActivity.startFromActivity(layerHost.getActivity(), orderId);
                }
                LocationProvider.getInstance().setTracking(false, orderId);
                LocationProvider.getInstance().stopTracking();
                AnalyticsLogger.track("transaction", "passively_cancel_order");
                return;
            case TIME_OUT_CANCEL:
                if (PatchProxy.isSupport(new Object[]{layerHost}, this, changeQuickRedirect, false, "3302be35dd60ae3aaa8391515ad35872", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{layerHost}, this, changeQuickRedirect, false, "3302be35dd60ae3aaa8391515ad35872", new Class[]{LayerFragment.LayerHost.class}, Void.TYPE);
                } else {
                    // A timeout means dispatch failed. The toast and the cancel layer are shown
                    // right away, with no screen opened and nothing stored.
                    QcsToaster.show(layerHost.getActivity(), AppResources.StringRes.qcsc_dispatch_order_failed);
                    layerHost.setLayer(LayerStates.cancelState());
                }
                AnalyticsLogger.track("transaction", "passively_cancel_order");
                return;
            case CUSTOM_SERVICE_CANCEL:
                if (PatchProxy.isSupport(new Object[]{layerHost, orderId}, this, changeQuickRedirect, false, "8c34d736fa384911259c9b39fa7b8c02", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{layerHost, orderId}, this, changeQuickRedirect, false, "8c34d736fa384911259c9b39fa7b8c02", new Class[]{LayerFragment.LayerHost.class, String.class}, Void.TYPE);
                } else {
                    // A customer-service cancel while driving hides the driving state and stores
                    // idle. From any other stage it stores the cancel layer. In both cases the
                    // layer is shown later via applyPendingLayer.
                    if (layerHost.getLayerEvent() == LayerEvent.DRIVING) {
                        OrderManager.getInstance().hideDrivingState();
                        this.pendingLayer = LayerStates.idleState();
                    } else {
                        this.pendingLayer = LayerStates.cancelState();
                    }
                    JourneyCancelActivity.startFromActivity(layerHost.getActivity(), orderId);
                }
                LocationProvider.getInstance().setTracking(false, orderId);
                LocationProvider.getInstance().stopTracking();
                AnalyticsLogger.track("transaction", "passively_cancel_order");
                return;
            // An unknown source dismisses the order, goes straight to idle, and logs every
            // argument under an error label so the unexpected value can be traced.
            default:
                OrderManager.getInstance().dismissOrder();
                layerHost.setLayer(LayerStates.idleState());
                StringBuilder sb = new StringBuilder();
                sb.append("host = ").append(layerHost).append("status = ").append(cancelSource).append("reassignStatus = ").append(status).append("payStatus = ").append(payStatus).append("orderId = ").append(orderId);
                AnalyticsLogger.track("transaction", "passively_cancel_order", "passively_cancel_order_status_error", sb.toString());
                return;
        }
    }

    /**
     * Opens the bill-detail route for the order with its boolean flag set to true, then records
     * the cancel analytics event for the same host.
     */
    public static void showCancelNotice(@NonNull LayerFragment.LayerHost host, @NonNull String orderId) {
        if (PatchProxy.isSupport(new Object[]{host, orderId}, null, changeQuickRedirect, true, "18a879bf9f2a49d6351c390bd7729ad4", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host, orderId}, null, changeQuickRedirect, true, "18a879bf9f2a49d6351c390bd7729ad4", new Class[]{LayerFragment.LayerHost.class, String.class}, Void.TYPE);
            return;
        }
        ActivityUtils.openRoute((Context) host.getActivity(), OrderRules.getBillDetailActivity(orderId, true));
        trackCancelEvent(orderId, host);
    }

    /**
     * Builds the event parameters from the host's current layer event. Only one of the two
     * optional groups can be added per call, because SEARCH and WAIT are different layer events.
     */
    public static void trackCancelEvent(String orderId, LayerFragment.LayerHost layerHost) {
        if (PatchProxy.isSupport(new Object[]{orderId, layerHost}, null, changeQuickRedirect, true, "c6d3b5b87f03ccf00b0be4b56b2c62cd", 4611686018427387904L, new Class[]{String.class, LayerFragment.LayerHost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId, layerHost}, null, changeQuickRedirect, true, "c6d3b5b87f03ccf00b0be4b56b2c62cd", new Class[]{String.class, LayerFragment.LayerHost.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        long waitStartTime = OrderManager.getInstance().getWaitStartTime();
        // A wait start of zero means no wait was recorded, so no wait_time is sent.
        if (layerHost.getLayerEvent() == LayerEvent.SEARCH && waitStartTime != 0) {
            // The elapsed milliseconds are formatted as a date, so only the minute and second
            // fields show. For example, 125000 ms gives "02:05" in a zone whose offset is a whole
            // number of hours. A wait of 1 h 2 min 5 s also gives "02:05", because whole hours are
            // dropped.
            params.put("wait_time", new SimpleDateFormat("mm:ss", Locale.CHINA).format(Long.valueOf(TimeProvider.currentTimeMillis() - waitStartTime)));
        }
        TripEstimate tripEstimate = OrderManager.getInstance().getTripEstimate();
        // Distance and time are sent only while waiting and only when an estimate exists. Both are
        // copied from the estimate's fields as they are.
        if (tripEstimate != null && layerHost.getLayerEvent() == LayerEvent.WAIT) {
            params.put("distance", tripEstimate.distance);
            params.put("time", tripEstimate.time);
        }
        Analytics.track(layerHost, "b_365yo", params);
    }

    /**
     * Holder-class singleton: the instance is built in the static initialiser the first time
     * getInstance touches this class.
     */
    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static OrderCancelledHandler instance;

        static {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "00f13ed911acc4ccb06ca7afd952b5af", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "00f13ed911acc4ccb06ca7afd952b5af", new Class[0], Void.TYPE);
            } else {
                // If the static initialiser is patched, instance stays null, and getInstance
                // returns null too.
                instance = new OrderCancelledHandler();
            }
        }

        public static OrderCancelledHandler getInstance() {
            return instance;
        }
    }

    /**
     * Registers at most one receiver at a time. A second call while cancelReceiver is set does
     * nothing, even with a different host, so the receiver keeps its first host.
     */
    public final void registerCancelReceiver(LayerFragment.LayerHost layerHost) {
        if (PatchProxy.isSupport(new Object[]{layerHost}, this, changeQuickRedirect, false, "56f5a2622f8599a76c3ecd90571b8962", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layerHost}, this, changeQuickRedirect, false, "56f5a2622f8599a76c3ecd90571b8962", new Class[]{LayerFragment.LayerHost.class}, Void.TYPE);
            return;
        }
        if (layerHost != null) {
            FragmentActivity activity = layerHost.getActivity();
            // A null activity leaves cancelReceiver null, so a later call with a live activity can
            // still register.
            if (activity != null && this.cancelReceiver == null) {
                this.cancelReceiver = new CancelBroadcastReceiver(layerHost);
                try {
                    // The same receiver object is registered twice, once for each notification
                    // action. onReceive tells the two apart by the intent action.
                    BusinessConstants.registerAppReceiver(activity, this.cancelReceiver, new IntentFilter("QCS_C:QCSUserCancelNotification"));
                    BusinessConstants.registerAppReceiver(activity, this.cancelReceiver, new IntentFilter("QCS_C:QCSUserCancelReasonNotification"));
                } catch (Exception e) {
                    // A failed registration is only reported. cancelReceiver stays set, so later
                    // register calls will not try again until unregisterCancelReceiver clears it.
                    ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler", "com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler.registerCancelReceiver(com.meituan.android.qcsc.business.mainprocess.LayerFragment$LayerHost)");
                }
            }
        }
    }

    /**
     * Non-null exactly between a register call that reached the try block and the next unregister
     * call. It is the guard that stops double registration.
     */
    private BroadcastReceiver cancelReceiver;

    /**
     * Unregisters through the given activity. Any exception from that call is reported and
     * swallowed.
     */
    public final void unregisterCancelReceiver(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, "04fdaf561725d73acdacff4118c81cdb", 4611686018427387904L, new Class[]{FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, "04fdaf561725d73acdacff4118c81cdb", new Class[]{FragmentActivity.class}, Void.TYPE);
            return;
        }
        try {
            if (fragmentActivity != null && this.cancelReceiver != null) {
                fragmentActivity.unregisterReceiver(this.cancelReceiver);
            }
        } catch (Exception e) {
            ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler", "com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler.unregisterCancelReceiver(android.support.v4.app.FragmentActivity)");
        } finally {
            // Cleared in finally, so even a failed or skipped unregister lets the next
            // registerCancelReceiver create a fresh receiver.
            this.cancelReceiver = null;
        }
    }

    /**
     * Receives the two user-cancel actions. It mostly records the next layer in the singleton's
     * pendingLayer instead of changing the screen itself.
     */
    private static class CancelBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak so that the registered receiver does not keep the host reachable. Every use calls
         * get() and has to handle null once the host is collected.
         */
        public WeakReference<LayerFragment.LayerHost> hostRef;

        public CancelBroadcastReceiver(@NonNull LayerFragment.LayerHost layerHost) {
            if (PatchProxy.isSupport(new Object[]{layerHost}, this, changeQuickRedirect, false, "b639caf72441784e6f8dbfd93ab0f0d5", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{layerHost}, this, changeQuickRedirect, false, "b639caf72441784e6f8dbfd93ab0f0d5", new Class[]{LayerFragment.LayerHost.class}, Void.TYPE);
            } else {
                this.hostRef = new WeakReference<>(layerHost);
            }
        }

        /**
         * Any non-null intent clears the current order before its action is checked, even one
         * matching neither action. A user-cancel notice only stores a layer. The cancel-reason
         * notice applies it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LayerStates.Layer layerEvent;
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "bf18e98916962f98dde3a9ad5fed8fb8", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "bf18e98916962f98dde3a9ad5fed8fb8", new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (intent != null) {
                String action = intent.getAction();
                // Done first, so the order is cleared even when the payload turns out to be
                // malformed.
                OrderManager.getInstance().clearCurrentOrder();
                if (TextUtils.equals("QCS_C:QCSUserCancelNotification", action)) {
                    if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "dcbfaa355660ac2de7f149a445017c9f", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "dcbfaa355660ac2de7f149a445017c9f", new Class[]{Intent.class}, Void.TYPE);
                        return;
                    }
                    String data = intent.getStringExtra("data");
                    String orderId = null;
                    // Treated as paid unless the payload says otherwise
                    int isPay = 1;
                    int hasMultipleCancel = 0;
                    String cancelTitle = "";
                    String cancelContent = "";
                    // Left unassigned here because both the try body and the catch assign it
                    // before it is used.
                    String cancelSubmitted;
                    try {
                        // Only the constructor can throw here, because the opt calls return
                        // defaults for missing keys. On a parse failure every field keeps its
                        // initial value: orderId null, isPay 1, hasMultipleCancel 0 and empty
                        // texts.
                        JSONObject json = new JSONObject(data);
                        orderId = json.optString("orderId");
                        isPay = json.optInt("isPay", 1);
                        hasMultipleCancel = json.optInt("hasMultipleCancel", 0);
                        cancelTitle = json.optString("multipleCancelTitle");
                        cancelContent = json.optString("multipleCancelContent");
                        cancelSubmitted = json.optString("multipleCancelSubmitted");
                    } catch (JSONException e) {
                        ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler$CancelBroadcastReceiver", "com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler$CancelBroadcastReceiver.handleUserCancelOrder(android.content.Intent)");
                        Logger.warn("CancelBroadcastReceiver", e.getMessage());
                        // Set here because cancelSubmitted has no initial value and is read below
                        // on both paths.
                        cancelSubmitted = "";
                    }
                    LocationProvider.getInstance().setTracking(false, orderId);
                    LocationProvider.getInstance().stopTracking();
                    // Dismisses whatever the host shows now. The next layer is only stored, and is
                    // shown when applyPendingLayer runs, for example on the cancel-reason notice.
                    hideLayer();
                    // For a paid order, the pay layer is chosen only when there is an order id and
                    // a live host. For example, an empty orderId or a collected host falls back to
                    // the detailed cancel layer with the multiple-cancel texts.
                    if (isPay == 1) {
                        LayerFragment.LayerHost layerHost = (LayerFragment.LayerHost) this.hostRef.get();
                        if (TextUtils.isEmpty(orderId) || layerHost == null || layerHost.getActivity() == null) {
                            layerEvent = LayerStates.cancelStateWithDetails(hasMultipleCancel, cancelTitle, cancelContent, cancelSubmitted, orderId);
                        } else {
                            layerEvent = LayerStates.payState(orderId, true);
                        }
                        // Written on the singleton because this static nested class has no outer
                        // instance. Later applyPendingLayer calls read this field.
                        OrderCancelledHandler.getInstance().pendingLayer = layerEvent;
                        return;
                    }
                    // isPay values other than 1 always get the detailed cancel layer, built from
                    // the same payload fields.
                    OrderCancelledHandler.getInstance().pendingLayer = LayerStates.cancelStateWithDetails(hasMultipleCancel, cancelTitle, cancelContent, cancelSubmitted, orderId);
                } else if (TextUtils.equals("QCS_C:QCSUserCancelReasonNotification", action)) {
                    handleChooseCancelReason(intent);
                }
            }
        }

        /**
         * Applies the layer stored by an earlier user-cancel notice, then dismisses the host and
         * may open the journey-cancel screen. This order relies on the user-cancel notice arriving
         * first; otherwise there is nothing stored to apply.
         */
        private void handleChooseCancelReason(Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "f14783eba59e42f48afbed83c1cf6d5d", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "f14783eba59e42f48afbed83c1cf6d5d", new Class[]{Intent.class}, Void.TYPE);
                return;
            }
            LayerFragment.LayerHost layerHost = (LayerFragment.LayerHost) this.hostRef.get();
            // Given a null host when it has been collected, in which case applyPendingLayer
            // returns without clearing the stored layer.
            OrderCancelledHandler.getInstance().applyPendingLayer(layerHost);
            hideLayer();
            if (intent != null && layerHost != null && layerHost.getActivity() != null) {
                String data = intent.getStringExtra("data");
                String orderId = null;
                // Stays -1 only if parsing fails. A payload without orderType gives 0 from optInt,
                // and neither value opens the screen below.
                int orderType = -1;
                try {
                    JSONObject json = new JSONObject(data);
                    orderId = json.optString("orderId");
                    orderType = json.optInt("orderType");
                } catch (JSONException e) {
                    ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler$CancelBroadcastReceiver", "com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler$CancelBroadcastReceiver.handleChooseCancelReason(android.content.Intent)");
                    Logger.warn("CancelBroadcastReceiver", e.getMessage());
                }
                // The journey-cancel screen opens only for order type 2 with a non-empty order id.
                // optString gives "" for a missing key, which this check rejects.
                if (orderType == 2 && !TextUtils.isEmpty(orderId)) {
                    JourneyCancelActivity.startFromActivity(layerHost.getActivity(), orderId);
                }
            }
        }

        /**
         * Shared by both notification paths. It calls dismiss only when the weakly held host is
         * still reachable.
         */
        private void hideLayer() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa464be255a224dc9d2b87b5801c09cb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa464be255a224dc9d2b87b5801c09cb", new Class[0], Void.TYPE);
                return;
            }
            LayerFragment.LayerHost layerHost = (LayerFragment.LayerHost) this.hostRef.get();
            if (layerHost != null) {
                layerHost.dismiss();
            }
        }
    }
}
