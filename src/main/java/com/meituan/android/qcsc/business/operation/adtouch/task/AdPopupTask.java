/*
 * Runs one ad popup for the pages listed in its rule, from a backend operation-data request to a
 * shown dialog. setController registers for screen changes and, only if the current page matches
 * the task's tags, calls requestPopup. requestPopup fetches OperationData on the io scheduler and
 * handles the answer on the main thread. It then shows either the host's full-screen dialog
 * (template 3 on the home stage) or a DLOperationDialogFragment, and finishes the task when
 * nothing can be shown. The fields subscription, activityRef, dialogFragment and operationData are
 * shared between the request, the dialogs, configuration changes and onFinish, which cancels the
 * request and detaches the listener.
 */
package com.meituan.android.qcsc.business.operation.adtouch.task;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.alita.QcscAlitaManager;
import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHostProvider;
import com.meituan.android.qcsc.business.log.LogHelper;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchRule;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.dialog.DLOperationDialogFragment;
import com.meituan.android.qcsc.business.operation.dialog.FullScreenOperationContract;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.util.OperationDataUtils;
import com.meituan.android.qcsc.business.operation.util.OperationUtils;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.screen.ScreenChangeListener;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each method first asks PatchProxy whether a redirect is installed for its id; when it is, the
 * call is dispatched there and the body below is skipped.
 */
public class AdPopupTask extends AdTouchTask implements ScreenChangeListener {
    /**
     * Static redirect holder passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rule this task was built from; it supplies the areaId for the request and dialog arguments,
     * and the customParams view values used by the report methods.
     */
    public AdTouchRule adTouchConfig;
    /**
     * Weak, so holding the activity for configuration-change handling does not keep it alive;
     * replaced on every requestPopup call.
     */
    public WeakReference<FragmentActivity> activityRef;
    /**
     * The in-flight operation-data request; it is cancelled before a new request starts and when
     * the task finishes, so a late response is not handled.
     */
    public Subscription subscription;
    /**
     * Last popup prepared by this task, either a DLOperationDialogFragment or the host's
     * full-screen dialog; while it is visible, requestPopup does nothing.
     */
    public Fragment dialogFragment;
    /**
     * Set only from a response that passed hasValidPlaces; onConfigurationChanged needs it
     * non-null.
     */
    public OperationData operationData;

    /**
     * Priority and page ids go to the superclass; the whole rule is kept in adTouchConfig.
     */
    public AdPopupTask(AdTouchRule adTouchRule) {
        super(adTouchRule.priority, adTouchRule.pageIds);
        if (PatchProxy.isSupport(new Object[]{adTouchRule}, this, changeQuickRedirect, 4666688)) {
            PatchProxy.accessDispatch(new Object[]{adTouchRule}, this, changeQuickRedirect, 4666688);
        } else {
            adTouchConfig = adTouchRule;
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1116476)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1116476);
            return;
        }
        // The superclass runs first, then the listener is removed and the pending request is
        // cancelled so no popup appears after the task has ended.
        super.onFinish();
        ScreenChangeNotifier.getInstance().removeListener(this);
        unsubscribe(subscription);
    }

    @Override
    public void setController(AdTouchScheduler adTouchScheduler) {
        if (PatchProxy.isSupport(new Object[]{adTouchScheduler}, this, changeQuickRedirect, 10260604)) {
            PatchProxy.accessDispatch(new Object[]{adTouchScheduler}, this, changeQuickRedirect, 10260604);
            return;
        }
        // The listener is added before the page check, so it is registered even when no request is
        // made; it is removed in onFinish or on the first configuration change.
        ScreenChangeNotifier.getInstance().addListener(this);
        QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_taskexecute_key");
        //只在当前页面属于任务的页面列表时执行
        if (AdTouchManager.getInstance().isShowingIn(getTags())) {
            // The scheduler is attached only when the page matches; otherwise the task neither
            // requests nor finishes here.
            super.setController(adTouchScheduler);
            // The activity is taken from AdTouchManager at this moment, not from the scheduler.
            requestPopup(AdTouchManager.getInstance().getActivity());
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15830260)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15830260);
            return;
        }
        // Only delegates; hiding does not cancel the request or dismiss a dialog.
        super.onHide();
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, 4189214)) {
            PatchProxy.accessDispatch(new Object[]{configuration}, this, changeQuickRedirect, 4189214);
            return;
        }
        //配置变化时处理正在展示的弹窗
        if (dialogFragment != null && operationData != null
                && dialogFragment.isVisible()
                && activityRef != null && activityRef.get() != null
                && IntentUtils.isActivityAlive(activityRef.get())) {
            if (dialogFragment instanceof FullScreenOperationContract) {
                BizHost bizHost = BizInterfaces.getBizHost(activityRef.get());
                if (bizHost != null) {
                    // The result of isInteractive is discarded; a full-screen dialog is left on
                    // screen.
                    bizHost.isInteractive();
                }
            } else if (dialogFragment instanceof DialogFragment) {
                ((DialogFragment) dialogFragment).dismissAllowingStateLoss();
            }
        }
        // This runs whether or not a popup was handled, so only the first configuration change
        // after setController reaches this task.
        ScreenChangeNotifier.getInstance().removeListener(this);
    }

    /**
     * Returns false for null data; otherwise it replaces data.places with the filtered list, so
     * callers later read only valid places, e.g. three places with one valid give a one-element
     * list and true.
     */
    public final boolean hasValidPlaces(OperationData operationData) {
        if (PatchProxy.isSupport(new Object[]{operationData}, this, changeQuickRedirect, 1111530)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{operationData}, this, changeQuickRedirect, 1111530);
        }
        if (operationData == null) {
            return false;
        }
        operationData.places = OperationDataUtils.filterValidPlaceData(operationData.places);
        return operationData.places != null && !operationData.places.isEmpty();
    }

    public final void requestPopup(final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 14280526)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 14280526);
            return;
        }
        // A popup already on screen blocks a new request; no request report is sent in that case.
        if (dialogFragment != null && dialogFragment.isVisible()) {
            return;
        }
        // Any earlier request is cancelled so at most one response is handled per task.
        unsubscribe(subscription);
        activityRef = new WeakReference<>(activity);
        AdTouchManager.getInstance().reportRequest(adTouchConfig);
        // orderId is captured for the dialog arguments, since the order may change before the
        // response arrives.
        final String orderId = OrderCenter.getInstance().getCurrentOrderId();
        OrderPartner orderPartner = OrderCenter.getInstance().getOrderPartner();
        final Map<String, Object> params = OperationUtils.buildRequestParams(adTouchConfig.reqParams.areaId, orderId, orderPartner);
        QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_startrequest_key");
        // The response is delivered on the main thread because the callbacks add fragments and
        // read activity state.
        subscription = ApiManager.getInstance().getApi(IOperationService.class)
                .getOperationData(params, ComUserPosition.getInstance().getPositionJson().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<OperationData>() {
                    @Override
                    public void onSuccess(OperationData data) {
                        // Null data, or data with no valid place, gives the secondary view report
                        // and finishes the task.
                        if (hasValidPlaces(data)) {
                            operationData = data;
                            QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_requestsuccess_key");
                            // Only the first valid place decides the template; template 3 is shown
                            // solely on the home stage, and on any other stage nothing is shown
                            // and the task is finished.
                            if (data.places.get(0).templateType == 3) {
                                if (PageStateController.defaultStage == PageState.HOME) {
                                    showPlaceDialog(data.places.get(0), activity);
                                } else {
                                    finish();
                                }
                            } else {
                                // Any template other than 3 shows the whole data, not just the
                                // first place, in a DLOperationDialogFragment.
                                showDialogFragment(data, orderId, activity);
                            }
                        } else {
                            reportSecondaryView();
                            finish();
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        QcscLogUtil.logWithExtra("dynamic_layout", "home_dialog",
                                "iapp/v1/layout接口异常", QcscLogUtil.formatError(e));
                        // On an API error the task is finished before the secondary view is
                        // reported and the failure is logged.
                        finish();
                        reportSecondaryView();
                        // Logging is passed as a lambda to LogHelper.safetyLog rather than called
                        // directly.
                        LogHelper.safetyLog(() -> logRequestFailure(e));
                    }

                    private void logRequestFailure(QcsNetworkException e) {
                        LogHelper.logMessage(
                                "request_main_coupon_failed",
                                LogHelper.throwableToJson(e));
                    }
                });
        // Runs right after subscribing, before any response, whatever the outcome of the request.
        QcscOperationReporter.advertisingRV(4);
    }

    /**
     * Sends a view event with the rule's secondaryViewValue on paths where no popup is shown; it
     * is skipped when the rule, its customParams or the value is null or empty.
     */
    public final void reportSecondaryView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6162100)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6162100);
            return;
        }
        if (adTouchConfig != null && adTouchConfig.customParams != null && !TextUtils.isEmpty(adTouchConfig.customParams.secondaryViewValue)) {
            QcscAlitaManager.getInstance().buildAndSendRunEvent("alita_qcsc-advertisement-homepagepopup", "MV", adTouchConfig.customParams.secondaryViewValue, "", null);
        }
    }

    /**
     * Same event as reportSecondaryView but with primaryViewValue, sent once a popup is being
     * shown.
     */
    public final void reportPrimaryView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1562712)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1562712);
            return;
        }
        if (adTouchConfig != null && adTouchConfig.customParams != null && !TextUtils.isEmpty(adTouchConfig.customParams.primaryViewValue)) {
            QcscAlitaManager.getInstance().buildAndSendRunEvent("alita_qcsc-advertisement-homepagepopup", "MV", adTouchConfig.customParams.primaryViewValue, "", null);
        }
    }

    /**
     * Builds a DLOperationDialogFragment whose dismissal finishes the task and adds it to the
     * activity when the activity is alive; otherwise it reports the secondary view, finishes and
     * logs the data.
     */
    public final void showDialogFragment(final OperationData operationData, String orderId, final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{operationData, orderId, activity}, this, changeQuickRedirect, 14793541)) {
            PatchProxy.accessDispatch(new Object[]{operationData, orderId, activity}, this, changeQuickRedirect, 14793541);
            return;
        }
        DLOperationDialogFragment operationDialogFragment = new DLOperationDialogFragment();
        // Assigned before the activity check, so after the dead-activity path it refers to a
        // fragment that was never added and is not visible.
        dialogFragment = operationDialogFragment;
        operationDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putParcelable("dl_operation_data", operationData);
        bundle.putString("dl_page_cid", "c_xu4f2f0");
        bundle.putString("dl_page_button_bid", "b_gxc1kjxh");
        bundle.putString("dl_order_id", orderId);
        // The key is spelled "aread" and must match what the dialog fragment reads.
        bundle.putInt("dl_aread_id", adTouchConfig.reqParams.areaId);
        operationDialogFragment.setArguments(bundle);
        if (IntentUtils.isActivityAlive(activity)) {
            QcscLogUtil.logMessage("dynamic_layout", "home_dialog");
            AdTouchManager.getInstance().reportShow(adTouchConfig);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Added without a container under the tag "dl", so the DialogFragment displays itself
            // as a dialog; commitAllowingStateLoss avoids an exception after state save.
            fragmentTransaction.add(operationDialogFragment, "dl");
            fragmentTransaction.commitAllowingStateLoss();
            reportPrimaryView();
            QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_viewshowt_key");
        } else {
            reportSecondaryView();
            finish();
            QcscLogUtil.logWithExtra("dynamic_layout", "home_dialog", "activity异常", "data="
                    + GsonHelper.getGson().toJson(operationData));
        }
    }

    /**
     * Passes the place's data and url to the host's full-screen dialog; the dialog is shown only
     * when the activity is a BizHostProvider and the host's dialog is a Fragment.
     */
    public final void showPlaceDialog(OperationPlaceData operationData, final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{operationData, activity}, this, changeQuickRedirect, 4578056)) {
            PatchProxy.accessDispatch(new Object[]{operationData, activity}, this, changeQuickRedirect, 4578056);
            return;
        }
        if (IntentUtils.isActivityAlive(activity)) {
            // Reported as soon as the activity is alive, before it is known whether a dialog is
            // available.
            QcsIndicatorReporter.report("qcs_ad_show_a", "1");
            if (activity instanceof BizHostProvider) {
                BizHost host = ((BizHostProvider) activity).getHost();

                FullScreenOperationContract dialog = host.getDialog();

                if (dialog instanceof Fragment) {
                    final Fragment fragment = (Fragment) dialog;
                    // Dismissing the full-screen dialog finishes the task, the same as for the
                    // DLOperationDialogFragment.
                    dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });

                    // Recorded so requestPopup and onConfigurationChanged can see whether it is
                    // visible.
                    dialogFragment = fragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("data", operationData.data);
                    bundle.putString("url", operationData.url);

                    fragment.setArguments(bundle);
                    host.showDialog(dialog);
                }
            }

            // Runs whenever the activity is alive, even if the host branch above showed nothing;
            // in that case the task is not finished here.
            reportPrimaryView();

        } else {
            // A dead activity gets the same treatment as a failed request: secondary report, then
            // finish.
            reportSecondaryView();
            finish();
        }
    }

    public final void unsubscribe(Subscription subscription) {
        if (PatchProxy.isSupport(new Object[]{subscription}, this, changeQuickRedirect, 15648760)) {
            PatchProxy.accessDispatch(new Object[]{subscription}, this, changeQuickRedirect, 15648760);
            return;
        }
        // A null or already cancelled subscription is ignored, so this can be called repeatedly,
        // as onFinish and requestPopup do.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
