/*
 * Runs the flow for calling a driver about an order: it either dials the stored phone directly or
 * first asks the server for a number binding. setParams, and optionally setPageType, must fill the
 * shared order fields before startProtect reads them. startProtect then dials, starts checkBind,
 * or shows a cancel dialog. checkBind stores the returned PrivacyInfo in protectInfo and passes it
 * to handleProtectInfo, which builds either a bottom panel offering the suggested number or a
 * dialog that dials the stored phone. Panel buttons lead to showReminder or bindPhone2, whose
 * result is dialed through callDriver, and dismissAll cancels pending requests and closes the
 * dialogs.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.privacy;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.network.api.IReportService;
import com.meituan.android.qcsc.business.order.api.IProtectNumber;
import com.meituan.android.qcsc.business.order.model.privacy.PrivacyCallInfo;
import com.meituan.android.qcsc.business.order.model.privacy.PrivacyInfo;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.PhoneUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.util.UserUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProtectNumberHelper {
    private FragmentActivity activity;
    private Subscription bindCheckSubscription;
    private Subscription bindPhoneSubscription;

    private SimpleDialog bindDialog;
    private BottomPanelDialog panelDialog;
    private SimpleDialog protectDialog;

    private SimpleDialog reminderDialog;

    /**
     * Latest bindCheck result, or null after a failed check. showPanelForTag overwrites its
     * suggestProtectPhone and bindPhone2 reads its callPhone, so the handlers depend on it staying
     * set between calls.
     */
    private PrivacyInfo protectInfo;

    /**
     * Holds the bindCheck and bindPhone requests so that dismissAll can cancel them together; the
     * reportCallDriver request in callDriver is not added here.
     */
    private CompositeSubscription subscriptions;

    /**
     * In startProtect, type 1 selects the call flow, and mode 0 together with a non-empty phone
     * selects dialing without a bind check.
     */
    private int type;
    private int mode;
    private String phone;
    private String orderId;
    private long driverId;
    private int sceneType;
    /**
     * Resource id passed to the order-cancel dialog that startProtect shows when type is not 1.
     */
    private int messageRes;
    private String pageType;

    public ProtectNumberHelper(FragmentActivity activity) {
        this.activity = activity;
        subscriptions = new CompositeSubscription();
    }

    private void showPanelForTag(View v) {
        // The clicked view must carry a Boolean under tag_first; casting a missing tag to the
        // primitive boolean throws NullPointerException when it unboxes.
        boolean first = (boolean) v.getTag(AppResources.IdRes2.tag_first);
        String second = (String) v.getTag(AppResources.IdRes2.tag_second);

        // The number from tag_second replaces protectInfo.suggestProtectPhone here, so a later
        // showConfirmPanel offers this number rather than the one from the server.
        if (first && protectInfo != null) {
            protectInfo.suggestProtectPhone = second;
            panelDialog = PrivacyDialogFactory.createBottomPanel(activity, PhoneUtils.formatPhone(second), (view) -> {
                onRebindClick(view);
            }, (view) -> {
                onBindPhoneClick(second, view);
            }, isProtectEnabled(protectInfo));
        }
        // Tracking depends only on orderId and runs whether or not the panel was rebuilt.
        if (!android.text.TextUtils.isEmpty(orderId)) {
            HashMap<String, Object> val_cid = new HashMap<>();
            val_cid.put("order_id", orderId);
            LxReporter.trackClickWithPageId("c_19uibtt", "b_7p75ih6w", val_cid);
        }
    }

    private void onBindPhoneClick(final String suggestProtect, View view) {
        bindPhone2(orderId, suggestProtect);
    }

    private void showConfirmPanel(View v) {
        if (protectInfo != null) {
            // Reads the suggestion that showPanelForTag may have replaced. If neither call ran,
            // this is still the server's value.
            String suggestProtectPhone = protectInfo.suggestProtectPhone;
            panelDialog = PrivacyDialogFactory.createBottomPanel(activity,
                    PhoneUtils.formatPhone(suggestProtectPhone),
                    (view) -> {
                        onUpdateNumberClick(view);
                    },
                    (view) -> {
                        onRebindPhoneClick(suggestProtectPhone, view);
                    }, isProtectEnabled(protectInfo));
        }
    }

    private void onUpdateNumberClick(View v) {
        showReminder();
    }

    private void onRebindPhoneClick(String suggestProtect, View view) {
        bindPhone2(orderId, suggestProtect);
    }

    public void dismissAll() {
        // clear unsubscribes pending requests without terminating the CompositeSubscription, so
        // later checkBind or bindPhone2 calls can still add to it, and late responses no longer
        // open dialogs.
        subscriptions.clear();
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        if (panelDialog != null && panelDialog.isPanelShown()) {
            panelDialog.dismiss();
        }
        if (protectDialog != null && protectDialog.isShowing()) {
            protectDialog.dismiss();
        }
    }

    public void handleProtectInfo(PrivacyInfo protectInfo) {
        // Responses arrive asynchronously, so this check keeps dialogs from being built when
        // IntentUtils reports the activity as no longer alive.
        if (!IntentUtils.isActivityAlive(activity)) {
            return;
        }
        // Null comes from a failed bindCheck (see onApiError) or an empty response. Either way the
        // dialog's confirm dials the phone passed to setParams.
        if (protectInfo == null) {
            QcscLogUtil.logLegacyWithValue("security", "protect_number_success", (!TextUtils.isEmpty(orderId) ? orderId : ""));
            bindDialog = PrivacyDialogFactory.createProtectNumberDialog(activity, (dialog, which) -> {
                onCallConfirm(dialog, which);
            }, null);
            return;
        }
        QcscLogUtil.logMessage("security", "protect_number_success");

        // The panel is used only when the suggestion is non-empty, passes hasElevenDigits and
        // passes startsWithOne. Failing any one of these falls through to the plain dial dialog.
        if (!(TextUtils.isEmpty(protectInfo.suggestProtectPhone) || !PhoneUtils.hasElevenDigits(protectInfo.suggestProtectPhone) || !PhoneUtils.startsWithOne(protectInfo.suggestProtectPhone))) {
            String suggestProtect = protectInfo.suggestProtectPhone;
            panelDialog = PrivacyDialogFactory.createBottomPanel(activity,
                    PhoneUtils.formatPhone(suggestProtect),
                    (view) -> {
                        onReminderUpdate(view);
                    }, (view) -> {
                        onReminderPhoneSelected(suggestProtect, view);
                    }, isProtectEnabled(this.protectInfo));
        } else {
            bindDialog = PrivacyDialogFactory.createProtectNumberDialog(activity, (dialog, which) -> {
                onFallbackConfirm(dialog, which);
            }, null);
        }
    }

    private void onCallConfirm(DialogInterface dialog, int which) {
        callDriver(activity, driverId, orderId, phone);
    }

    private void onReminderUpdate(View v) {
        showReminder();
    }

    private void onReminderPhoneSelected(String suggestProtect, View view) {
        bindPhone2(orderId, suggestProtect);
    }

    private void onFallbackConfirm(DialogInterface dialog, int which) {
        callDriver(activity, driverId, orderId, phone);
    }

    /**
     * The call report is sent on the io scheduler without waiting for it. Its callbacks are empty,
     * it is not tracked in subscriptions, and dialing goes ahead whatever the report's outcome;
     * with an empty orderId only the dial happens.
     */
    public void callDriver(final Activity activity, long driverId, String orderId, String phone) {
        if (!android.text.TextUtils.isEmpty(orderId)) {
            ApiManager.getInstance().getApi(IReportService.class).reportCallDriver(driverId, orderId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SubscriberAdapter<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                        }

                        @Override
                        public void onApiError(QcsNetworkException e) {
                        }
                    });
        }
        IntentUtils.makeCall(activity, phone);
    }


    /**
     * Must run before startProtect, which reads all of these fields; pageType comes separately
     * from setPageType.
     */
    public void setParams(int type, int mode, String phone, String orderId, long driverId, int sceneType, int messageRes) {
        this.type = type;
        this.mode = mode;
        this.phone = phone;
        this.orderId = orderId;
        this.driverId = driverId;
        this.sceneType = sceneType;
        this.messageRes = messageRes;
    }

    public void startProtect() {
        if (type == 1) {
            // The click is tracked only when a page type was given, and the phone is included only
            // when it is non-empty.
            if (!android.text.TextUtils.isEmpty(pageType)) {
                HashMap<String, Object> val_cid = new HashMap<>();
                if (!android.text.TextUtils.isEmpty(phone)) {
                    val_cid.put("phone",phone);
                }
                val_cid.put("page_type",pageType);
                LxReporter.trackClick(this,"b_b0hr3913",val_cid);
            }
            // Mode 0 with an empty phone still goes through checkBind, as does any other mode.
            if (mode == 0 && !TextUtils.isEmpty(phone)) {
                callDriver(activity, driverId, orderId, phone);
            } else {
                checkBind(orderId);
            }
        } else {
            // Confirming this dialog goes to callProtectService, which opens a page using orderId
            // and sceneType. It is the only dialog this class shows itself; the others are left to
            // PrivacyDialogFactory.
            protectDialog = PrivacyDialogFactory.createOrderCancelDialog(activity, messageRes, (dialog, which) -> {
                callProtectService(dialog, which);
            }, null);
            protectDialog.show();
        }
    }

    public void checkBind(String orderId) {
        bindCheckSubscription = ApiManager.getInstance().getApi(IProtectNumber.class).bindCheck(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<PrivacyInfo>() {
                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // On error, protectInfo is cleared so that handlers using it afterwards
                        // (isProtectEnabled, bindPhone2's fallback) see no stale result.
                        protectInfo = null;
                        handleProtectInfo(protectInfo);
                    }

                    @Override
                    public void onSuccess(PrivacyInfo privacyInfo) {
                        protectInfo = privacyInfo;
                        handleProtectInfo(protectInfo);
                    }
                });

         subscriptions.add(bindCheckSubscription);
    }

    /**
     * The orderId parameter is used only for the request. Both callbacks report with the orderId
     * field, and every caller in this class passes that same field.
     */
    public void bindPhone2(final String orderId, final String phone) {
        bindPhoneSubscription = ApiManager.getInstance().getApi(IProtectNumber.class).bindPhone(orderId, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<PrivacyCallInfo>() {
                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // Binding failed: offer to dial the known number directly
                        String callPhone = ProtectNumberHelper.this.phone;
                        // A stored bindCheck result takes precedence: its callPhone replaces the
                        // phone from setParams even when the field it holds is empty.
                        if (protectInfo != null) {
                            callPhone = protectInfo.callPhone;
                        }
                        if (!IntentUtils.isActivityAlive(activity)) {
                            return;
                        }
                        // The lambda needs an effectively final copy because callPhone may be
                        // reassigned above.
                        String dialPhone = callPhone;
                        bindDialog = PrivacyDialogFactory.createProtectNumberDialog(activity, (dialog, which) -> {
                            callDriver(activity, driverId, ProtectNumberHelper.this.orderId, dialPhone);
                        }, null);

                    }

                    @Override
                    public void onSuccess(PrivacyCallInfo privacyCallInfo) {
                        // On success, the number returned by the bind is dialed instead of the
                        // stored phone.
                        callDriver(activity, driverId, ProtectNumberHelper.this.orderId, privacyCallInfo.callPhone);
                    }
                });
        subscriptions.add(bindPhoneSubscription);
    }

    public void showReminder() {
        if (!android.text.TextUtils.isEmpty(orderId)) {
            HashMap<String, Object> val_cid = new HashMap<>();
            val_cid.put("order_id", orderId);
            LxReporter.trackClickWithPageId("c_19uibtt", "b_3y5c78y2", val_cid);
        }
        // The first listener receives the clicked view and reads its tags in showPanelForTag. The
        // second opens showConfirmPanel with the current suggestion.
        reminderDialog = PrivacyDialogFactory.createSimpleDialog(activity, (view) -> {
            showPanelForTag(view);
        }, (view) -> {
            showConfirmPanel(view);
        });
    }

    private void callProtectService(DialogInterface dialog, int which) {
        UserUtils.openPageOrFallback(activity, orderId, sceneType);
    }

    private void onRebindClick(View v) {
        showReminder();
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public final boolean isProtectEnabled(PrivacyInfo protectInfo) {
        // A missing PrivacyInfo counts as 0. Only modifyLimit equal to 1 enables the option, so
        // for example 0 or 2 gives false.
        int result = protectInfo != null ? protectInfo.modifyLimit : 0 ;
        return result==1;
    }
}
