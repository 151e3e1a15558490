/*
 * Reports whether in-order chat is usable and opens that chat for an order. reportStatus picks one
 * outcome from the check info and the client state and passes it to reportClick, which sends a
 * click event. openChatFromFragment and openChatDefault both lead into openChat. openChat opens
 * the chat only when the client is connected, handing it a new ImSessionPresenter and
 * ImActivityCallback, and otherwise shows an unavailable toast. ImActivityCallback adds a view
 * listener in onStart and removes it in onPause and onRestart. ImSessionPresenter builds the
 * privacy call panel in initSession and, at most once per second, reports a click and shows either
 * that panel or a check message.
 */
package com.meituan.android.qcsc.business.basebizmodule.communication.im;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.business.basebizmodule.security.privacy.PrivacyCallPanel;
import com.meituan.android.qcsc.business.basebizmodule.security.reportnumber.ReportNumberPanel;
import com.meituan.android.qcsc.business.im.common.ActivityLifecycleListener;
import com.meituan.android.qcsc.business.im.common.ChatSessionCallback;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.im.common.ImUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ImStatusReporter {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SHOW = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These values also appear as literals in reportStatus, where a disconnected client is
     * reported with reason 2 and an invalid check code with reason 3.
     */
    public static final int REASON_NOT_STARTED = 3;
    public static final int REASON_UNAVAILABLE = 2;
    public static final int STATUS_OK = 1;

    /**
     * Lifecycle listener passed to openChatWithOrder. Only start, pause and restart do work, and
     * all three use view-listener slot 2 with the single listener built in the constructor.
     */
    public static class ImActivityCallback implements ActivityLifecycleListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImClient.ViewListener listener;

        @Override
        public void onCreate(Activity activity) {
        }

        @Override
        public void onStop(Activity activity) {
        }

        public ImActivityCallback() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2745339)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2745339);
                return;
            }
            // Built once per instance, so the object given to setViewListener is the same one
            // later passed to removeViewListener.
            this.listener = new ImClient.ViewListener() {
                @Override
                public void onViewEvent(View view, int eventType, int eventCode, String orderId, String driverId, Object extra) {
                    // A null view gives a null context, and instanceof is false for null, so such
                    // events are ignored.
                    Context context = view != null ? view.getContext() : null;
                    // Only event type 1 from a FragmentActivity opens the report-number panel,
                    // using that activity's fragment manager and the event's order id; eventCode,
                    // driverId and extra are not used.
                    if (eventType == 1 && (context instanceof FragmentActivity)) {
                        new ReportNumberPanel().showPanel(((FragmentActivity) context).getSupportFragmentManager(), orderId, 3);
                    }
                }
            };
        }

        @Override
        public void onStart(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3355689)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3355689);
                return;
            }
            // Registers the listener in slot 2 each time the activity starts.
            ImServiceLocator.getImClient().setViewListener(2, this.listener);
        }

        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onPause(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 954991)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 954991);
                return;
            }
            // Removing the listener on pause means events reach it only between onStart and
            // onPause.
            ImServiceLocator.getImClient().removeViewListener(2, this.listener);
        }

        @Override
        public void onDestroy(Activity activity) {
        }

        @Override
        public void onRestart(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14184574)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14184574);
                return;
            }
            // Restart removes the listener as well; only onStart adds it back.
            ImServiceLocator.getImClient().removeViewListener(2, this.listener);
        }
    }

    /**
     * Sends one click event with the order id, order status, click status and failure reason.
     * reportStatus calls it with (0, 0) when chat is usable, and otherwise with click status 1 and
     * a reason of 1, 2 or 3.
     */
    public static void reportClick(Object cid, String orderId, int orderStatus, int clickStatus, int reason) {
        Object[] objArr = {cid, orderId, Integer.valueOf(orderStatus), Integer.valueOf(clickStatus), Integer.valueOf(reason)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 13450273)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 13450273);
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("order_id", orderId);
        map.put("status", Integer.valueOf(orderStatus));
        map.put("click_status", Integer.valueOf(clickStatus));
        map.put("unsucess_reasons", Integer.valueOf(reason));
        com.meituan.android.qcsc.basesdk.reporter.QcscReporter.reportClick(cid, "b_abe6wmdu", map);
    }

    public static void reportStatus(Object cid, String orderId, int orderStatus, ImCheckInfo info, ImClient client) {
        Object[] objArr = {cid, orderId, Integer.valueOf(orderStatus), info, client};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 6157343)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 6157343);
        } else if (info == null || !ImUtils.isValidCheckCode(info) || client == null || !client.isConnected()) {
            if (info == null) {
                reportClick(cid, orderId, orderStatus, 1, 1);
            } else if (!ImUtils.isValidCheckCode(info)) {
                reportClick(cid, orderId, orderStatus, 1, 3);
            } else if (client == null || !client.isConnected()) {
                reportClick(cid, orderId, orderStatus, 1, 2);
            }
        } else {
            // All checks passed, so this is reported as click status 0 with reason 0.
            reportClick(cid, orderId, orderStatus, 0, 0);
        }
    }

    /**
     * Does nothing when the fragment is null or not attached to an activity; otherwise it opens
     * the chat through openChatDefault.
     */
    public static void openChatFromFragment(ImCheckInfo info, String orderId, Fragment fragment) {
        Object[] objArr = {info, orderId, fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 15264913)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 15264913);
        } else if (fragment != null && fragment.getActivity() != null) {
            openChatDefault(info, orderId, fragment.getActivity());
        }
    }

    /**
     * Returns silently on null info, an empty order id or a null activity. Otherwise it opens the
     * chat only when the located client reports a connection.
     */
    public static void openChat(ImCheckInfo info, String orderId, String orderJson, Activity activity) {
        ImClient client;
        Object[] objArr = {info, orderId, orderJson, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 11897889)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 11897889);
        } else if (info != null && !TextUtils.isEmpty(orderId) && activity != null) {
            client = ImServiceLocator.getImClient();
            if (client.isConnected()) {
                // Each open gets a fresh presenter and lifecycle object, so click timing, panel
                // and order state are not carried over from an earlier chat opened here.
                client.openChatWithOrder(activity, orderId, orderJson, info, new ImSessionPresenter(), new ImActivityCallback());
                return;
            }
            // Shown only when the client is not connected; the guard above has already made sure
            // the activity is non-null.
            com.meituan.qcs.uicomponents.widgets.toast.QcsToast.showResource(activity, com.meituan.android.qcsc.business.R.string.qcsc_im_unusable);
        }
    }

    public static void openChatDefault(ImCheckInfo info, String orderId, Activity activity) {
        Object[] objArr = {info, orderId, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 6049765)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 6049765);
        } else {
            // Passes "{}", an empty JSON object, as the order JSON.
            openChat(info, orderId, "{}", activity);
        }
    }

    /**
     * Chat-session callback for one order. initSession stores the host, the check info and the
     * order id and builds the privacy call panel; release reports a click and shows the panel or a
     * check message, at most once per second; onDestroy tears the panel down.
     */
    public static class ImSessionPresenter implements ChatSessionCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final long CLICK_INTERVAL_MS = 1000;
        public Activity activity;
        /**
         * Time in milliseconds of the last accepted release call; 0 means none yet.
         */
        public long lastClickTime;
        public PrivacyCallPanel panel;
        public ImCheckInfo order;
        public String orderId;

        public ImSessionPresenter() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15120643)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15120643);
                return;
            }
            this.lastClickTime = 0;
        }

        @Override
        public void initSession(Activity host, String cid, ImCheckInfo checkInfo) {
            int callFlag = 1;
            Object[] objArr = {host, cid, checkInfo};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8067325)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8067325);
            } else if (checkInfo != null && host != null) {
                this.activity = host;
                // The host is cast to FragmentActivity, so a host of any other Activity type
                // throws ClassCastException here.
                this.panel = new PrivacyCallPanel((FragmentActivity) host);
                this.order = checkInfo;
                // The cid argument is kept as orderId; it is sent in the click report and passed
                // to setup.
                this.orderId = cid;
                PrivacyCallPanel privacyPanel = this.panel;
                // callFlag stays 1 when the check info allows a phone call and drops to 0
                // otherwise.
                if (!checkInfo.canCallPhone()) {
                    callFlag = 0;
                }
                privacyPanel.setup(callFlag, checkInfo.supportVirtualPhone, checkInfo.targetUserPhone, cid, checkInfo.targetUserId, 0, 0);
            }
        }

        /**
         * Synchronized, so that the read and the update of lastClickTime happen together when
         * release is called from several threads.
         */
        @Override
        public synchronized void release() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2358078)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2358078);
                return;
            }
            // Ignore repeated clicks within CLICK_INTERVAL_MS
            long last = this.lastClickTime;
            // A call passes when none has been accepted yet or at least 1000 ms have passed. For
            // example, with last = 5000, a call at 5600 is dropped (600 ms), while one at 6000 is
            // accepted and becomes the new last.
            if (last <= 0 || System.currentTimeMillis() - last >= 1000) {
                this.lastClickTime = System.currentTimeMillis();
                // Calls the presenter's own no-argument reportClick, not the outer static one, so
                // every accepted call is reported whether or not the panel opens.
                reportClick();
                ImCheckInfo imCheckInfo = this.order;
                // The panel is offered only when the check info exists, allows a phone call and
                // has a target phone; in every other case the check message is shown as a toast if
                // it is non-empty.
                if (imCheckInfo == null || !imCheckInfo.canCallPhone() || TextUtils.isEmpty(this.order.targetUserPhone)) {
                    String msg = ImUtils.getCheckMessage(this.order);
                    if (!TextUtils.isEmpty(msg)) {
                        com.meituan.qcs.uicomponents.widgets.toast.QcsToast.showText(this.activity, msg);
                    }
                } else {
                    PrivacyCallPanel privacyPanel = this.panel;
                    // The panel is null if initSession never ran or was given null arguments.
                    if (privacyPanel != null) {
                        privacyPanel.show();
                    }
                }
            }
        }

        /**
         * Reports the stored order id and order status, using -1 as the status when no check info
         * is stored; this presenter is passed as the page object.
         */
        public final void reportClick() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1741965)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1741965);
                return;
            }
            Map<String, Object> map = new HashMap<>(2);
            map.put("order_id", this.orderId);
            ImCheckInfo imCheckInfo = this.order;
            map.put("status", Integer.valueOf(imCheckInfo != null ? imCheckInfo.orderStatus : -1));
            com.meituan.android.qcsc.basesdk.reporter.QcscReporter.reportClick(this, "b_mofhstng", map);
        }

        @Override
        public void onDestroy() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 582184)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 582184);
                return;
            }
            // Only destroys a panel that initSession created.
            PrivacyCallPanel privacyPanel = this.panel;
            if (privacyPanel != null) {
                privacyPanel.destroy();
            }
        }
    }
}
