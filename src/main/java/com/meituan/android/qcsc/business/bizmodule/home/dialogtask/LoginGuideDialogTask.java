/*
 * Shows a login-prompt image dialog to users who are not logged in, as one task run by the
 * ad-touch scheduler. setController binds the task only when one of its pages is showing, then
 * fetchAndShowOperationData requests operation data for dialogType and reads an image, id and link
 * from the first place's JSON. With an image it shows LoginGuideDialogFragment and calls
 * reportPrimaryView(); a login or update event closes the fragment, and its dismiss listener
 * finishes the task. Each path that ends without a dialog calls finish() and then
 * reportSkipEvent(). onFinish cancels both subscriptions and clears userCenter.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.alita.QcscAlitaManager;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchRule;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.business.operation.dialog.LoginGuideDialogFragment;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.util.OperationUtils;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.ListUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Subscription;

/**
 * 未登录时弹框引导登录
 */
public class LoginGuideDialogTask extends PrioritizedTask {
    /**
     * Tag under which the fragment is added to the activity's support fragment manager.
     */
    public static final String LOGIN_GUIDE_TAG = "login_guide";

    /**
     * Area id passed to OperationUtils.buildRequestParams; comes from the rule's reqParams, or is
     * 18 when those are null.
     */
    public int dialogType;
    /**
     * Assigned in setController and dereferenced by fetchAndShowOperationData and its callbacks,
     * so those must run after setController and before onFinish sets it to null.
     */
    public UserCenter userCenter;
    /**
     * Listens for login events while the dialog is up; replaced each time a dialog is shown and
     * released in onFinish.
     */
    public Subscription loginEventSubscription;
    /**
     * In-flight operation request; the old one is unsubscribed before a new one is stored, so only
     * the latest response reaches the callbacks.
     */
    public Subscription operationSubscription;
    /**
     * Rule the task was built from: it supplies priority, pageIds, the request area and the bid
     * and failBid used for reporting.
     */
    public AdTouchRule adTouchInfo;

    public LoginGuideDialogTask(AdTouchRule adTouchInfo) {
        // adTouchInfo must be non-null, because its priority and pageIds are read before anything
        // else.
        super(adTouchInfo.priority, adTouchInfo.pageIds);
        this.adTouchInfo = adTouchInfo;
        if (adTouchInfo.reqParams != null) {
            this.dialogType = adTouchInfo.reqParams.areaId;
        } else {
            this.dialogType = 18;
        }
    }

    @Override
    public void onFinish() {
        // Cancelling both subscriptions stops a late response or login event from calling back
        // into a finished task; unlike the other tasks here, this override does not call
        // super.onFinish().
        if (operationSubscription != null) {
            operationSubscription.unsubscribe();
            operationSubscription = null;
        }
        if (loginEventSubscription != null) {
            loginEventSubscription.unsubscribe();
            loginEventSubscription = null;
        }
        userCenter = null;
    }

    @Override
    public void setController(AdTouchScheduler controller) {
        // The execute index is saved on every call, even when no tagged page is showing and the
        // task does nothing else.
        QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_taskexecute_key");
        // Only when a tagged page is in front does the task take the controller and start;
        // otherwise it stays unbound and sends no request.
        if (AdTouchManager.getInstance().isShowingIn(getTags())) {
            super.setController(controller);
            userCenter = UserCenter.getInstance(AdTouchManager.getInstance().getActivity());
            fetchAndShowOperationData(AdTouchManager.getInstance().getActivity());
        }
    }

    public void fetchAndShowOperationData(FragmentActivity activity) {
        // A logged-in user needs no login guide, so the task ends at once and is reported as
        // skipped.
        if (userCenter.isLogin()) {
            finish();
            reportSkipEvent();
            return;
        }

        String orderId = OrderCenter.getInstance().getCurrentOrderId();
        OrderPartner partner = OrderCenter.getInstance().getOrderPartner();
        Map<String, Object> params = OperationUtils.buildRequestParams(dialogType, orderId, partner);
        if (operationSubscription != null) {
            operationSubscription.unsubscribe();
        }
        QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_startrequest_key");
        operationSubscription = ApiManager.getInstance().getApi(IOperationService.class)
                .getOperationData(params, ComUserPosition.getInstance().getPositionJson().toString())
                .subscribe(new SubscriberAdapter<OperationData>() {
                    @Override
                    public void onSuccess(OperationData operationData) {
                        //请求过程中用户可能已经登录了，此时到此为止
                        if (userCenter.isLogin()) {
                            finish();
                            reportSkipEvent();
                            return;
                        }
                        // An empty place list means there is nothing to show, so the task ends as
                        // skipped.
                        List<OperationPlaceData> places = operationData.places;
                        if (ListUtils.isEmpty(places)) {
                            finish();
                            reportSkipEvent();
                        } else {
                            QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_requestsuccess_key");
                            // Only the first place is used, and its data string may hold a JSON
                            // object or an array, of which only index 0 is read.
                            OperationPlaceData data = places.get(0);
                            String imgUrl = null;
                            String skipUrl = null;
                            int id = 0;
                            // The keys are read in the order showImage, id, skipUrl. If a later
                            // key is missing, the exception stops the reading, so imgUrl can be
                            // set while id stays 0 and skipUrl stays null, and the dialog is still
                            // shown. A value that is neither an object nor an array leaves imgUrl
                            // null.
                            try {
                                JSONTokener jsonTokener = new JSONTokener(data.data);
                                Object o = jsonTokener.nextValue();
                                if (o instanceof JSONObject) {
                                    JSONObject jsonObject = (JSONObject) o;
                                    imgUrl = jsonObject.getString("showImage");
                                    id = jsonObject.getInt("id");
                                    skipUrl = jsonObject.getString("skipUrl");
                                } else if (o instanceof JSONArray) {
                                    JSONArray jsonArray = (JSONArray) o;
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    imgUrl = jsonObject.getString("showImage");
                                    id = jsonObject.getInt("id");
                                    skipUrl = jsonObject.getString("skipUrl");
                                }
                            } catch (JSONException e) {
                                // Parse errors are only logged, so the empty-image check below
                                // decides whether to show or skip.
                                ErrorLogger.Instance.report(e,
                                        "com.meituan.android.qcsc.business.bizmodule.home.dialogtask.LoginGuideDialogTask$1",
                                        "com.meituan.android.qcsc.business.bizmodule.home.dialogtask.LoginGuideDialogTask$1.onResponse(com.meituan.android.qcsc.business.operation.model.OperationData)");
                            }

                            // Without an image URL there is nothing to display, so the task ends
                            // as skipped.
                            if (TextUtils.isEmpty(imgUrl)) {
                                finish();
                                reportSkipEvent();
                            } else {
                                QcscOperationReporter.getInstance().saveIndex("qcs_ad_popupview_viewshowt_key");
                                LoginGuideDialogFragment fragment = LoginGuideDialogFragment.newInstance(imgUrl, id, skipUrl);
                                fragment.show(activity.getSupportFragmentManager(), LOGIN_GUIDE_TAG);
                                // However the fragment closes, the dismiss listener finishes the
                                // task, which releases the scheduler for the next task.
                                fragment.setOnDismissListener(dialog -> onDialogDismissed(dialog));
                                if (loginEventSubscription != null) {
                                    loginEventSubscription.unsubscribe();
                                }
                                // If the user logs in or updates their login while the dialog is
                                // up, the fragment is dismissed. That fires the dismiss listener,
                                // so the task finishes without a separate call here.
                                loginEventSubscription = userCenter.loginEventObservable()
                                        .filter(loginEvent -> {
                                            return loginEvent != null
                                                    && (loginEvent.type == UserCenter.LoginEventType.login
                                                    || loginEvent.type == UserCenter.LoginEventType.update);
                                        })
                                        .subscribe(new SubscriberAdapter<UserCenter.LoginEvent>() {
                                            @Override
                                            public void onApiError(QcsNetworkException e) {
                                            }

                                            @Override
                                            public void onSuccess(UserCenter.LoginEvent loginEvent) {
                                                fragment.dismissAllowingStateLoss();
                                            }
                                        });
                                reportPrimaryView();
                            }
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // A failed request shows nothing, so the task ends and is reported as
                        // skipped.
                        finish();
                        reportSkipEvent();
                    }
                });
    }

    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    public final void reportPrimaryView(){
        // Sends a run event with customParams.bid and the default stage's name; nothing is sent
        // when the bid is empty or the rule has no customParams.
        if (adTouchInfo != null && adTouchInfo.customParams != null && !TextUtils.isEmpty(adTouchInfo.customParams.bid)) {
            QcscAlitaManager.getInstance().buildAndSendRunEvent("alita_qcsc-advertisement-homepagepopup",
                    "MV",
                    adTouchInfo.customParams.bid,
                    PageState.getStageName(PageStateController.defaultStage),
                    null);
        }
    }

    public final void reportSkipEvent() {
        // Same event as reportPrimaryView but with failBid, sent whenever the task ends without
        // showing the dialog.
        if (adTouchInfo != null && adTouchInfo.customParams != null && !TextUtils.isEmpty(adTouchInfo.customParams.failBid)) {
            QcscAlitaManager.getInstance().buildAndSendRunEvent("alita_qcsc-advertisement-homepagepopup",
                    "MV",
                    adTouchInfo.customParams.failBid,
                    PageState.getStageName(PageStateController.defaultStage),
                    null);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }
}
