/*
 * Handles what happens after an order submission returns. A non-null SubmitOrderResult is routed
 * by its jumpTag to one of four paths: web pre-pay, no-password pay, the intercept callback, or
 * the subclass success callback. A failed submission is first split by handleSubmitError into
 * in-app handling or page navigation, and handleSubmitFailed then picks a handler by numeric error
 * code: risk-control handler, dialog, toast, payment page or an abstract callback. setView must
 * run before any handler, because every path reads view. setView also registers the broadcast
 * receiver that onDestroy unregisters, and the static helpers take the presenter explicitly so
 * that dialog and list lambdas can call them.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.SubmitOrderCommon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget.SilenceRiskControlFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlErrorHandler;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.qcsc.business.monitor.QcscBaseReport;
import com.meituan.android.qcsc.business.monitor.BaseReportManager;
import com.meituan.android.qcsc.business.order.PrePayOrderHandler;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.business.statistics.LBSReporter;
import com.meituan.android.qcsc.business.util.ActivityUtil;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.ErrorLogger;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.business.widget.dialog.DialogHelper;
import com.meituan.android.qcsc.network.error.ErrorMsg;
import com.meituan.android.qcsc.network.error.ErrorResponse;
import com.meituan.android.qcsc.network.error.PopUp;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.c.android.app.log.ExceptionLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:
 * presenter for common workflow after submit order
 */
public abstract class SubmitOrderCommonPresenter<T extends SubmitOrderCommonContract.View> implements SubmitOrderCommonContract.Presenter<T>, RiskControlErrorHandler.CaptchaListener {

    /**
     * Assigned only by setView. Every handler below dereferences it, and view.getPage(), without a
     * null check, so setView must come first.
     */
    public T view;

    /**
     * Shared by every PatchProxy.isSupport guard in this class. When a guard reports support, the
     * call goes to PatchProxy.accessDispatch and the method body below it is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created only in handleSubmitErrorCode, for a 1128 popup that lists unfinished orders. A
     * later 1128 replaces it, and detachView releases it.
     */
    public com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget.OrderInterceptPanel carWidget;
    /**
     * Holds only the confirm dialog from showConfirmDialog, so that onDestroy can dismiss it.
     * Dialogs built in handleOtherError and by DialogHelper are not stored here.
     */
    public SimpleDialog dialog;
    /**
     * Gets the first chance at every error in handleSubmitFailed. Its dialog is dismissed before
     * most other outcomes are routed.
     */
    public com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlErrorHandler riskControl;
    /**
     * Created lazily on the first setView and kept for later calls. onDestroy unregisters it from
     * the view's activity.
     */
    public SubmitOrderBroadcastReceiver receiver;

    public SubmitOrderCommonPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Registering this presenter as the captcha listener routes captcha input back through
        // onCaptchaInput to showMessage.
        riskControl = new com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlErrorHandler();
        riskControl.setCaptchaListener(this);
    }

    /**
     * 绑定 view
     */
    @Override
    public void setView(T view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
            return;
        }
        this.view = view;
        // The null check makes repeated setView calls reuse one receiver instance instead of
        // creating a new one each time.
        if (this.receiver == null) {
            this.receiver = new SubmitOrderBroadcastReceiver(this);
        }
        // Registration needs a live activity. When the page or its activity is null, the receiver
        // object exists but is not registered.
        if (this.view.getPage() != null && this.view.getPage().getActivity() != null) {
            Activity activity = this.view.getPage().getActivity();
            // Any exception from registering is logged through ExceptionLogger and swallowed, so
            // setView itself does not throw from here.
            try {
                // These action strings equal the receiver's ACTION_AUTHORIZE_SUCCESS and
                // ACTION_SAFESET_SUCCESS constants. Each is registered with its own filter against
                // the same receiver, and onReceive dispatches on the action.
                registerAppReceiver(activity, new IntentFilter("QCS_C:QCSAuthorizeSuccessNotification"));
                registerAppReceiver(activity, new IntentFilter("QCS_C:QCSSafesetSuccessNotification"));
            } catch (Exception e) {
                ExceptionLogger.Instance.log(e,
                        "com.meituan.android.qcsc.business.bizmodule.home.preview.SubmitOrderCommon.SubmitOrderCommonPresenter",
                        "com.meituan.android.qcsc.business.bizmodule.home.preview.SubmitOrderCommon.SubmitOrderCommonPresenter.setView(com.meituan.android.qcsc.business.bizmodule.home.preview.SubmitOrderCommon.SubmitOrderCommonContract$View)");
            }
        }
    }

    private void registerAppReceiver(Activity activity, IntentFilter filter) {
        // Reads the receiver field, so it must only be called after setView has assigned that
        // field.
        BusinessConstants.registerAppReceiver(activity, receiver, filter);
    }

    /**
     * 解绑 view
     */
    @Override
    public final void detachView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Only the intercept panel is released here. The dialog, the receiver and
        // PrePayOrderHandler are left for onDestroy.
        if (carWidget != null) {
            // Clearing the item views and nulling the activity drops the references the panel
            // holds to the page, before the field itself is cleared.
            carWidget.itemViews.clear();
            carWidget.activity = null;
            carWidget = null;
        }
    }

    @Override
    /**
     * 销毁presenter
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Unregisters from whatever activity the view returns now. If the page or activity has
        // become null by this point, the unregister call is skipped.
        if (receiver != null && view.getPage() != null && view.getPage().getActivity() != null) {
            view.getPage().getActivity().unregisterReceiver(receiver);
        }
        // Releases the PrePayOrderHandler singleton's state. Pre-pay handling is registered on it
        // by handlePrePayResult and handlePrePayUnfinished.
        PrePayOrderHandler.getInstance().release();
    }

    /****************************************************  二次结算、风控、拦截、订单恢复部分逻辑 ********************************************/

    public final void handleSubmitError(com.meituan.android.qcsc.business.model.location.GeoLatLng departure,
                                        com.meituan.android.qcsc.business.model.location.GeoLatLng destination,
                                        com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
        if (PatchProxy.isSupport(new Object[]{departure, destination, error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{departure, destination, error}, this, changeQuickRedirect, false, "");
            return;
        }
        new StringBuilder("handleCommonSubmitError  error == ").append(error != null ? error.errorMessage : "");
        // Error messages are handled in-app only when IntentUtils.hasErrorMessage is false and the
        // code is not 1403. Otherwise the else branch navigates to a page. For example, code 1122
        // with no message goes to handleSubmitFailed, while code 1403 always goes to navigateTo.
        if (!IntentUtils.hasErrorMessage(error) && error.code != 1403) {
            if (error.code == 1123) {
                // 静默风控
                showSilenceRisk(error);
                // Returning here means a 1123 error neither dismisses the risk dialog nor reaches
                // the logging and failure report below.
                return;
            }

            else {
                riskControl.dismissDialog();
                handleSubmitFailed(departure, destination, error);
            }

            // Reached for every in-app error except 1123, after handleSubmitFailed has already
            // acted, so logging never blocks the UI response.
            QcscLogger.error("normal_submit_order", (Throwable) error);
            ErrorLogger.reportError("home", "submit_order_failed", "", ErrorLogger.buildExtra(error));
        }

        else {
            // Navigation errors also dismiss the risk dialog first, but they are not logged or
            // reported as submit failures.
            riskControl.dismissDialog();
            navigateTo(error);
        }
    }

    /**
     * 二次结算错误信息处理
     */
    private void handleSubmitFailed(com.meituan.android.qcsc.business.model.location.GeoLatLng departure,
                                    com.meituan.android.qcsc.business.model.location.GeoLatLng destination,
                                    com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
        if (PatchProxy.isSupport(new Object[]{departure, destination, error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{departure, destination, error}, this, changeQuickRedirect, false, "");
            return;
        }
        new StringBuilder("handleSubmitFailed  error == ").append(error != null ? error.errorMessage : "");
        if (error != null) {
            // When the risk-control handler returns true, it has consumed the error and none of
            // the code-specific branches below run. It receives the two locations through
            // createRiskParams.
            if (riskControl.handleResponseError(this.view.getRiskHost(), error, createRiskParams(departure, destination))) {
                return;
            }

            // These three codes share one handler, which tells them apart by code and by the
            // server's msgType.
            if (error.code == 1103 || error.code == 1109 || error.code == 1128) {
                handleSubmitErrorCode(error.code, error.errorData);
            }

            else if (error.code == 1120) {
                handlePrePayUnfinished(error);
            }
            else if (1105 == error.code) { // 账号异常
                // Code 1105 always shows the fixed account-unusual string resource and ignores any
                // server-provided text.
                com.meituan.qcs.uicomponents.widgets.toast.QcsToast.showRes(this.view.getPage().getActivity(),
                        AppResources.StringRes.qcsc_preview_account_unusual);
            }
            else if (1115 == error.code || 1116 == error.code) {
                // Codes 1115 and 1116 both open the same confirm dialog. The code only changes
                // which view and click events are reported.
                showConfirmDialog(error);
            }
            else if (1122 == error.code) {
                handleBlacklist(error);
            }
            else if (1129 == error.code) {
                // Code 1129 is left entirely to the subclass.
                onRiskError(error);
            }
            else if (1131 == error.code) {
                // Code 1131 goes to the subclass intercept callback, the same callback that
                // jumpTag 4 results reach through toErrorResult.
                onInterceptError(error);
            }
            else if (1600 == error.code) {
                // Code 1600 passes only the errorData, which may be null, to the subclass.
                onSubmitError(error.errorData);
            }
            else if (1139 == error.code) {
                handleAutoReinstate(error);
            }
            else {
                // Every code not matched above falls through here, where the server message type
                // picks a popup, toast or navigation.
                handleOtherError(error);
            }
        }
    }

    /**
     * 1139 自动复活
     */
    private void handleAutoReinstate(com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
            return;
        }
        // Without a non-empty financeUrl nothing happens at all: no report and no page is opened.
        if (error == null || error.errorData == null || TextUtils.isEmpty(error.errorData.financeUrl)) {
            return;
        }
        Map<String, Object> msg = new HashMap<>();
        // The view report always carries order_id as the literal -999. user_id is added only when
        // UserCenter returns a logged-in user.
        msg.put("order_id", "-999");
        User user = UserCenter.getInstance(ContextSingleton.getContext()).getUser();
        if (user != null) {
            msg.put("user_id", String.valueOf(user.id));
        }
        EventReporter.reportViewWithParams(this.view.getPage(), "", msg);
        // Opens financeUrl through OrderReinstateController using the application context from
        // ContextSingleton, not the page's activity.
        com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController.openUpURLWithKNB(error.errorData.financeUrl, ContextSingleton.getContext());
    }

    /**
     * 1122 黑名单
     */
    private void handleBlacklist(com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
            return;
        }
        // The server toast text is used only when the whole errorData.errorMsg.toast chain is
        // present and the text is non-empty. Otherwise the network-error string resource is shown.
        String errMsg = "";
        if (error.errorData != null && error.errorData.errorMsg != null && error.errorData.errorMsg.toast != null
                && !TextUtils.isEmpty(error.errorData.errorMsg.toast.text)) {
            errMsg = error.errorData.errorMsg.toast.text;
        }
        // Assumes the page has a live activity. The toast and the fallback string both read from
        // it.
        Activity activity = this.view.getPage().getActivity();
        com.meituan.qcs.uicomponents.widgets.toast.QcsToast.show(activity,
                TextUtils.isEmpty(errMsg) ?
                        activity.getResources().getString(AppResources.StringRes.qcsc_library_net_error) : errMsg);
    }

    /**
     * 除以上所有 case 之外的错误：弹窗、toast 或跳转
     */
    private void handleOtherError(com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
            return;
        }
        Activity activity = this.view.getPage().getActivity();
        // errMsg is the fallback for every toast below. It is error.message when non-empty,
        // otherwise the network-error string resource.
        String errMsg = (error != null && !TextUtils.isEmpty(error.message)) ?
                error.message : activity.getResources().getString(AppResources.StringRes.qcsc_library_net_error);
        if (error.errorData != null && error.errorData.errorMsg != null) {
            // msgType 2 shows a dialog only when the title, content and button texts are all
            // non-empty. If any is missing, it degrades to the errMsg toast.
            if (error.errorData.errorMsg.msgType == 2) {
                PopUp popUp = error.errorData.errorMsg.popUp;
                if (popUp != null
                        && popUp.title != null
                        && !TextUtils.isEmpty(popUp.title.text)
                        && !TextUtils.isEmpty(popUp.content.text)
                        && !TextUtils.isEmpty(popUp.button.text)) {
                    // The positive button has a null listener and the dialog is not kept in the
                    // dialog field, so onDestroy does not dismiss it.
                    new SimpleDialog.Builder(activity)
                            .setTitleText(popUp.title.text)
                            .setMessageText(popUp.content.text)
                            .setPositiveButtonText(popUp.button.text, null).create().show();
                }
                else {
                    com.meituan.qcs.uicomponents.widgets.toast.QcsToast.show(activity, errMsg);
                }
            }
            else if (error.errorData.errorMsg.msgType == 1
                    && error.errorData.errorMsg.toast != null
                    && !TextUtils.isEmpty(error.errorData.errorMsg.toast.text)) {
                // msgType 1 uses the server toast text directly. An empty toast text falls through
                // to the errMsg toast in the last else.
                com.meituan.qcs.uicomponents.widgets.toast.QcsToast.show(activity, error.errorData.errorMsg.toast.text);
            }
            else if (error.errorData.errorMsg.msgType == 3
                    && error.errorData.errorMsg.skip != null
                    && !TextUtils.isEmpty(error.errorData.errorMsg.skip.url)) {
                // Server skip paths are normalised to start with a slash before getDetailUrl
                // builds the full address. For example, "order/detail" becomes "/order/detail".
                String path = error.errorData.errorMsg.skip.url;
                if (!path.startsWith("/")) {
                    path = "/" + path;
                }
                ActivityUtil.openUrl(activity, ServerUtils.ApiUrls.getDetailUrl(path));
            }
            else {
                // Reached for msgType 1 or 3 with missing text or url, and for any other msgType
                // value.
                com.meituan.qcs.uicomponents.widgets.toast.QcsToast.show(activity, errMsg);
            }
        }
        else {
            com.meituan.qcs.uicomponents.widgets.toast.QcsToast.show(activity, errMsg);
        }
    }

    /**
     * 1103 / 1109 / 1128
     */
    private void handleSubmitErrorCode(int errorCode, ErrorResponse errorInfo) {
        if (PatchProxy.isSupport(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, "");
            return;
        }
        // Nothing is shown unless the error info, its errorMsg and the page's activity are all
        // present.
        if (errorInfo != null && errorInfo.errorMsg != null && this.view.getPage().getActivity() != null) {
            // A view that is no longer active gets no toast, panel or dialog.
            if (!this.view.isActive()) {
                return;
            }

            ErrorMsg errorDetail = errorInfo.errorMsg;
            // A 1128 error with a popup and at least one unfinished order opens the intercept
            // panel. The panel is kept in carWidget so that detachView can release it.
            if (errorCode == 1128 && errorDetail.msgType == 2 &&
                    errorDetail.popUp != null && errorInfo.unFinishedOrders != null && !errorInfo.unFinishedOrders.isEmpty()) {
                carWidget = new com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget.OrderInterceptPanel(this.view.getPage(), this.view.getPage().getActivity());
                carWidget.showInterceptDialog(errorDetail.popUp, errorInfo.unFinishedOrders, errorInfo.errorBody);
            }

            else if (errorDetail.msgType == 1
                    && errorDetail.toast != null
                    && !TextUtils.isEmpty(errorDetail.toast.text)) {
                // A msgType 1 toast applies to all three codes, including 1128 when the panel
                // conditions above were not met.
                com.meituan.qcs.uicomponents.widgets.toast.QcsToast.show(this.view.getPage().getActivity(), errorDetail.toast.text);
            }

            else if (errorDetail.msgType == 2) {
                PopUp popUp = errorDetail.popUp;
                // The dialog view metric is reported before the dialog is built. It is skipped
                // when errorBody is null.
                reportDialogMetrics(errorInfo.errorBody);
                Activity activity = this.view.getPage().getActivity();
                // Each piece of dialog text falls back to a string resource on its own. The title
                // comes from popUp.title, and the default title is the same for all three codes.
                String title = popUp != null && popUp.title != null && !TextUtils.isEmpty(popUp.title.text) ? popUp.title.text : activity.getString(AppResources.StringRes.qcsc_reinstate_order_dialog_title);
                // Only the default content differs by code: 1109 uses its own resource, while 1103
                // and 1128 share one.
                String message = errorCode == 1109 ? activity.getString(AppResources.StringRes.qcsc_dp_reinstate_preview_order_dialog_info) : activity.getString(AppResources.StringRes.qcsc_reinstate_preview_order_dialog_info);
                String content = popUp != null && popUp.content != null && !TextUtils.isEmpty(popUp.content.text) ? popUp.content.text : message;
                // The cancel button text comes from popUp.button, but the confirm button text
                // comes from popUp.jumpButton.
                String cancelString = popUp != null && popUp.button != null && !TextUtils.isEmpty(popUp.button.text) ? popUp.button.text : activity.getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_cancel);
                String confirmString = popUp != null && popUp.jumpButton != null && !TextUtils.isEmpty(popUp.jumpButton.text) ? popUp.jumpButton.text : activity.getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_btn);
                // Cancel reports closeDialog=true through onCancelClicked. Confirm first acts on
                // the code in onErrorActionClicked and then reports closeDialog=false. A msgType
                // other than 1 or 2 shows nothing.
                DialogHelper.createDialog(activity, title, content, cancelString, confirmString,
                        v -> onCancelClicked(this, errorInfo, v),
                        v -> onErrorActionClicked(this, errorCode, errorInfo, v), "unfinish_dialog");
            }
        }
    }

    private void showConfirmDialog(com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
            return;
        }
        // Sets a null message to an empty string on the error object itself, so the dialog always
        // receives a non-null message text.
        if (error.message == null) {
            error.message = "";
        }
        FragmentActivity activity = this.view.getPage().getActivity();

        SimpleDialog.Builder builder = new SimpleDialog.Builder(activity);
        // Confirm shows loading through onConfirmClicked. Cancel clears pending order args and
        // hides loading through onCancelConfirm.
        builder.setTitle(AppResources.StringRes.qcsc_tips)
                .setMessageText(error.message)
                .setPositiveButton(AppResources.StringRes.qcsc_button_confirm_order,
                        (dialogInterface, which) -> onConfirmClicked(this, activity, error, dialogInterface, which))
                .setNegativeButton(AppResources.StringRes.qcsc_button_back_change,
                        (dialogInterface, which) -> onCancelConfirm(this, dialogInterface, which));

        // The shown dialog is stored so that onDestroy can dismiss it. A second call replaces the
        // stored reference.
        dialog = builder.show();

        // A view event is reported only for the two codes that can reach this dialog.
        if (1115 == error.code) {
            EventReporter.reportView(this.view.getPage(), "");
        }
        else if (1116 == error.code) {
            EventReporter.reportView(this.view.getPage(), "");
        }
    }

    private void showSilenceRisk(com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
            return;
        }

        // The silent risk sheet appears only when a popup is present. Otherwise a 1123 error ends
        // with nothing shown.
        if (error.errorData != null && error.errorData.errorMsg != null && error.errorData.errorMsg.popUp != null) {
            PopUp popUp = error.errorData.errorMsg.popUp;
            // endMillisecond and serverMillisecond from the error data are passed unchanged as the
            // fragment's last two arguments.
            long highFreqNorE7 = error.errorData.endMillisecond;
            long lowFreqNorE7 = error.errorData.serverMillisecond;
            SilenceRiskControlFragment fragment = SilenceRiskControlFragment.newInstance(popUp.button.text, popUp.content.text, popUp.title.text, highFreqNorE7, lowFreqNorE7);
            // Non-cancelable, so back presses and outside touches do not close the sheet.
            fragment.setCancelable(false);
            fragment.show(this.view.getPage().getActivity().getSupportFragmentManager(), "SilentRisk");
        }
    }

    /**
     * 一些风控 接口用的到的参数
     */
    private com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlParam createRiskParams(
            com.meituan.android.qcsc.business.model.location.GeoLatLng departure,
            com.meituan.android.qcsc.business.model.location.GeoLatLng destination) {
        if (PatchProxy.isSupport(new Object[]{departure, destination}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlParam) PatchProxy.accessDispatch(new Object[]{departure, destination}, this, changeQuickRedirect, false, "");
        }

        // Only the origin, the destination and a fixed sceneType of 0 are set. Any other fields
        // keep their defaults.
        com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlParam riskCommon = new com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlParam();
        riskCommon.origin = departure;
        riskCommon.destination = destination;
        riskCommon.sceneType = 0;
        return riskCommon;
    }

    /**
     * 二次结算支付结果处理
     */
    public final void handlePrePayResult(com.meituan.android.qcsc.business.model.location.GeoLatLng departure,
                                         SubmitOrderResult result,
                                         com.meituan.android.qcsc.business.model.location.GeoLatLng destination) {
        if (PatchProxy.isSupport(new Object[]{departure, result, destination}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{departure, result, destination}, this, changeQuickRedirect, false, "");
            return;
        }

        // A null result is ignored completely: the risk dialog is not dismissed and no success is
        // reported.
        if (result == null) {
            return;
        }

        // The next four steps run for every non-null result, before branching on jumpTag. They
        // dismiss the risk dialog, clear cached driver info, save the AOI sub-region and report to
        // LBS.
        riskControl.dismissDialog();

        com.meituan.android.qcsc.business.transaction.driverinfo.repo.DriverInfoStore.getInstance().clearDriverInfo();

        showAoiRegion();

        LBSReporter.reportSubmitOrder("response", null, null, null, result);

        // jumpTag 1 opens web pre-pay, 3 starts no-password pay and 4 goes to the intercept
        // callback. Any other value is treated as a plain success.
        if (result.jumpTag == 1) {
            Activity activity = this.view.getPage().getActivity();
            // A missing or finishing activity skips pre-pay handling and the web page. It still
            // records the success report before returning.
            if (activity == null || activity.isFinishing()) {
                ErrorLogger.reportSuccess("home", "submit_order_failed");
                return;
            }
            // The pre-pay handler is registered before the web page opens. Its list callback later
            // pushes orders to the view through refreshOrderList.
            PrePayOrderHandler.getInstance().handlePrePayOrder(this.view.getPage(), activity, result.orderId, list -> refreshOrderList(this, list));
            // The help url for the order gets the view's source appended as a source query
            // parameter.
            String url = ServerUtils.ApiUrls.getHelpUrl(result.orderId) + "&source=" + this.view.getSource();
            ActivityUtil.openUrl(activity, url);
            new StringBuilder("handlePrePay jumpToWeb  url ==   ").append(url);
        }
        else if (result.jumpTag == 3) {
            // Uses the same pre-pay registration as jumpTag 1, but the list callback is
            // refreshRiskList, and the subclass view then starts no-password pay.
            PrePayOrderHandler.getInstance().handlePrePayOrder(this.view.getPage(), this.view.getPage().getActivity(), result.orderId, list -> refreshRiskList(this, list));
            this.view.onNoPasswordPay(result);
            new StringBuilder("handlePrePayAndNoPassword    result ==   ").append(result.toString());
        }
        else if (result.jumpTag == 4) {
            // The result is converted into a synthetic error carrying only templateData, so that
            // the subclass intercept handler can treat it like code 1131.
            onInterceptError(toErrorResult(result));
            new StringBuilder("handlePayAfterUse    result ==   ").append(result.toString());
        }
        else {
            new StringBuilder("handleCommonSubmitSuccess    departure ==   ").append(departure != null ? departure.toString() : " null ");
            // The server's newPriceUUID is passed through with the order id and both locations.
            onSubmitSuccess(departure, result.orderId, destination, result.newPriceUUID);
        }
        // Every non-null result that gets past the early return ends here. This report uses the
        // same key that handleSubmitError reports failures under.
        ErrorLogger.reportSuccess("home", "submit_order_failed");
    }

    public static com.meituan.android.qcsc.network.converter.QcsNetworkException toErrorResult(SubmitOrderResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (com.meituan.android.qcsc.network.converter.QcsNetworkException) PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true, "");
        }
        // The exception has code 0 and message "normal". Its errorData holds only an ErrorMsg with
        // the result's templateData, so the other fields keep their defaults.
        com.meituan.android.qcsc.network.converter.QcsNetworkException error = new com.meituan.android.qcsc.network.converter.QcsNetworkException(0, "normal");
        ErrorMsg errInfo = new ErrorMsg();
        errInfo.templateData = result.templateData;
        ErrorResponse errorDesc = new ErrorResponse();
        errorDesc.errorMsg = errInfo;
        error.errorData = errorDesc;
        return error;
    }

    /*********************** 公有方法 *****************************/
    public static void refreshRiskList(SubmitOrderCommonPresenter submitterOrderPresenter, List list) {
        if (PatchProxy.isSupport(new Object[]{submitterOrderPresenter, list}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{submitterOrderPresenter, list}, null, changeQuickRedirect, true, "");
            return;
        }

        // refreshRiskList, refreshOrderList and syncOrderList all forward the list to
        // view.updateOrders in the same way. They serve as the callbacks for jumpTag 3, jumpTag 1
        // and code 1120 respectively.
        submitterOrderPresenter.view.updateOrders(list);
    }

        public static void refreshOrderList(SubmitOrderCommonPresenter submitterOrderPresenter, List list) {
        if (PatchProxy.isSupport(new Object[]{submitterOrderPresenter, list}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{submitterOrderPresenter, list}, null, changeQuickRedirect, true, "");
            return;
        }

        submitterOrderPresenter.view.updateOrders(list);
    }

    public static void syncOrderList(SubmitOrderCommonPresenter submitterOrderPresenter, List list) {
        if (PatchProxy.isSupport(new Object[]{submitterOrderPresenter, list}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{submitterOrderPresenter, list}, null, changeQuickRedirect, true, "");
            return;
        }

        submitterOrderPresenter.view.updateOrders(list);
    }

    @Override
    public final void onCaptchaInput(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "");
            return;
        }

        // Called by riskControl through CaptchaListener. The captcha url is handed to the subclass
        // as a message string.
        showMessage(url);
    }

    /**
     * 记录 Aoi 子区域
     */
    private void showAoiRegion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Persists AoiManager's current subRegionId using the page's activity. Nothing is shown on
        // screen here.
        FragmentActivity activity = this.view.getPage().getActivity();
        com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiManager.Holder.INSTANCE.saveSubRegionId(activity,
                com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiManager.Holder.INSTANCE.subRegionId);
    }

    /**
     * 各种跳转
     */
    public final void navigateTo(com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
            return;
        }
        FragmentActivity activity = this.view.getPage().getActivity();
        // The value from IntentUtils.getErrorMessage is used as a path. If it is empty, the
        // protocol page opens instead.
        String address = IntentUtils.getErrorMessage(error);
        if (TextUtils.isEmpty(address)) {
            ActivityUtil.openUrl(activity, ServerUtils.ApiUrls.getProtocolUrl());
        }
        else {
            // A slash is added when missing. For example, "a/b" becomes "/a/b", which is appended
            // to the getEntDacheUrl base for this activity.
            if (!address.startsWith("/")) {
                address = "/" + address;
            }
            ActivityUtil.openUrl(activity, ServerUtils.ServerUrls.getEntDacheUrl(activity) + address);
        }
    }

    public static void onConfirmClicked(SubmitOrderCommonPresenter submitterBasePresenter, Activity activity, com.meituan.android.qcsc.network.converter.QcsNetworkException error, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{submitterBasePresenter, activity, error, dialog, which}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{submitterBasePresenter, activity, error, dialog, which}, null, changeQuickRedirect, true, "");
            return;
        }
        // Does nothing once the activity is no longer alive, so no loading is shown and no click
        // is reported.
        if (!ActivityUtil.isAlive(activity)) {
            return;
        }
        submitterBasePresenter.showLoading(true);
        if (1115 == error.code) {
            EventReporter.reportClick(submitterBasePresenter.view.getPage(), "");
        }
        else if (1116 == error.code) {
            EventReporter.reportClick(submitterBasePresenter.view.getPage(), "");
        }
    }

    public static void onCancelConfirm(SubmitOrderCommonPresenter submitterBasePresenter, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{submitterBasePresenter, dialog, which}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{submitterBasePresenter, dialog, which}, null, changeQuickRedirect, true, "");
            return;
        }
        // Backing out to change the order reports a departure error, clears all pending order args
        // in OrderCenter and hides the loading state.
        com.meituan.android.qcsc.business.statistics.LocationStatistics.reportDepartureError();
        com.meituan.android.qcsc.business.order.OrderCenter.getInstance().clearAllOrderArgs();
        submitterBasePresenter.showLoading(false);
    }

    public static void onCancelClicked(SubmitOrderCommonPresenter submitterBasePresenter, ErrorResponse errorInfo, View v) {
        if (PatchProxy.isSupport(new Object[]{submitterBasePresenter, errorInfo, v}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{submitterBasePresenter, errorInfo, v}, null, changeQuickRedirect, true, "");
            return;
        }
        // errorInfo is non-null here, because handleSubmitErrorCode only builds this dialog after
        // checking it.
        submitterBasePresenter.reportSubmitResult(true, errorInfo.errorBody);
    }

    public static void onErrorActionClicked(SubmitOrderCommonPresenter submitterBasePresenter, int errorCode, ErrorResponse errorInfo, View v) {
        if (PatchProxy.isSupport(new Object[]{submitterBasePresenter, errorCode, errorInfo, v}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{submitterBasePresenter, errorCode, errorInfo, v}, null, changeQuickRedirect, true, "");
            return;
        }
        // 1103 reinstates an order through OrderReinstateController with null, 16 and an empty
        // string. 1109 opens the other app's home. 1128 only reports the click.
        if (errorCode == 1103) {
            com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController.getInstance().reinstateOrderAndShow(null, 16, "");
        }
        else if (errorCode == 1109) {
            submitterBasePresenter.openDianpingHome();
        }
        submitterBasePresenter.reportSubmitResult(false, errorInfo.errorBody);
    }

    public void reportSubmitResult(boolean closeDialog, com.meituan.android.qcsc.network.error.ErrorBody errorButton) {
        if (PatchProxy.isSupport(new Object[]{closeDialog ? (byte) 1 : (byte) 0, errorButton}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{closeDialog ? (byte) 1 : (byte) 0, errorButton}, this, changeQuickRedirect, false, "");
            return;
        }

        // clientType 1 and 2 map to their literal app tags. Type 3, any other type and a null
        // errorButton add no app key, so the event is sent with an empty map.
        Map<String, Object> maps = new HashMap<>();
        if (errorButton != null) {
            String app = errorButton.clientType == 1 ? "group"
                    : (errorButton.clientType == 3 ? ""
                    : (errorButton.clientType == 2 ? "dianping_nova" : ""));
            if (!TextUtils.isEmpty(app)) {
                maps.put("app", app);
            }
        }
        // The click is reported in every case, including with an empty map.
        EventReporter.reportClickWithParams(this.view.getPage(), closeDialog ? "" : "", maps);
    }

    private void openDianpingHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        Activity context = this.view.getPage().getActivity();
        // Without an activity, neither the scheme nor the web fallback can be opened.
        if (context == null) return;
        // If the package is installed, its scheme from getHomeSchemeUrl opens. Otherwise a fixed
        // web page opens in its place.
        if (AppUtils.isAppInstalled(context, "com.dianping.v1")) {
            ActivityUtil.openScheme(context, ServerUtils.ServerUrls.getHomeSchemeUrl());
        }
        else {
            ActivityUtil.openUrl(context, "https://m.review-app.example/cube/evoke/index.html");
        }
    }

    private void reportDialogMetrics(com.meituan.android.qcsc.network.error.ErrorBody errorButton) {
        if (PatchProxy.isSupport(new Object[]{errorButton}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorButton}, this, changeQuickRedirect, false, "");
            return;
        }
        // Unlike reportSubmitResult, no event is sent at all when errorButton is null.
        if (errorButton != null) {
            Map<String, Object> maps = new HashMap<>();
            String app = errorButton.clientType == 1 ? "group"
                    : (errorButton.clientType == 3 ? ""
                    : (errorButton.clientType == 2 ? "dianping_nova" : ""));
            if (!TextUtils.isEmpty(app)) {
                maps.put("app", app);
            }
            EventReporter.reportViewWithParams(this.view.getPage(), "", maps);
        }
    }

    /**
     * 1120 待付费，跳转支付
     */
    private void handlePrePayUnfinished(com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
            return;
        }
        // Requires errorData, because the unpaid order's id comes from it. Otherwise nothing opens
        // and the view is not told.
        if (error != null && error.errorData != null) {
            String url = ServerUtils.ApiUrls.getHelpUrl(error.errorData.orderId)
                    + "&source=" + this.view.getSource();
            // The payment help page opens before the pre-pay handler is registered. The view is
            // told last, through onJumpToPrePay.
            ActivityUtil.openUrl(this.view.getPage().getActivity(), url);
            new StringBuilder("SubmitOrderPresenter handlePrePayUnfinishedOrder    url ==   ").append(url);
            PrePayOrderHandler.getInstance().handlePrePayOrder(this.view.getPage(), this.view.getPage().getActivity(), error.errorData.orderId,
                    list -> syncOrderList(this, list));

            this.view.onJumpToPrePay();
        }
    }

    /**
     * Called with true from the 1115 and 1116 confirm button and with false from their back
     * button.
     */
    public abstract void showLoading(boolean flag);

    /**
     * Receives code 1129 errors only after riskControl has declined them.
     */
    public abstract void onRiskError(com.meituan.android.qcsc.network.converter.QcsNetworkException error);

    /**
     * Receives real 1131 errors as well as synthetic ones from toErrorResult, which carry only
     * templateData.
     */
    public abstract void onInterceptError(com.meituan.android.qcsc.network.converter.QcsNetworkException error);

    public abstract void showMessage(String message);

    /**
     * Called for any non-null result whose jumpTag is not 1, 3 or 4.
     */
    public abstract void onSubmitSuccess(com.meituan.android.qcsc.business.model.location.GeoLatLng departure, String orderId, com.meituan.android.qcsc.business.model.location.GeoLatLng destination, int newPriceUUID);

    /**
     * Receives the errorData of a 1600 error, which may be null.
     */
    public abstract void onSubmitError(ErrorResponse error);

    /**
     * 授权成功
     */
    public abstract void onAuthorizeSuccess();

    /**
     * 免密支付开通成功
     */
    public abstract void onSafesetSuccess();

    /**
     * Holds the presenter through a WeakReference, so a registered receiver does not by itself
     * keep the presenter reachable.
     */
    public static class SubmitOrderBroadcastReceiver extends BroadcastReceiver {
        public WeakReference<SubmitOrderCommonPresenter> presenterRef;

        /**
         * These values must stay equal to the filter strings registered in setView, or onReceive
         * will not dispatch the broadcasts.
         */
        public static final String ACTION_AUTHORIZE_SUCCESS = "QCS_C:QCSAuthorizeSuccessNotification";
        public static final String ACTION_SAFESET_SUCCESS = "QCS_C:QCSSafesetSuccessNotification";
        public static ChangeQuickRedirect changeQuickRedirect;

        public SubmitOrderBroadcastReceiver(SubmitOrderCommonPresenter submitOrderCommonPresenter) {
            if (PatchProxy.isSupport(new Object[]{submitOrderCommonPresenter}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{submitOrderCommonPresenter}, this, changeQuickRedirect, false, "");
                return;
            }
            this.presenterRef = new WeakReference<>(submitOrderCommonPresenter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before any callback or report.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(ACTION_AUTHORIZE_SUCCESS)) {
                // If the presenter has already been collected, the callback is skipped, but the
                // report below is still sent.
                if (this.presenterRef != null && this.presenterRef.get() != null) {
                    this.presenterRef.get().onAuthorizeSuccess();
                }
            } else if (action.equals(ACTION_SAFESET_SUCCESS)) {
                if (this.presenterRef != null && this.presenterRef.get() != null) {
                    this.presenterRef.get().onSafesetSuccess();
                }
            }

            // The data extra defaults to an empty string. Every non-null action is reported on the
            // h5 channel, including actions that match neither constant.
            String data = (null != intent && intent.hasExtra("data")) ? intent.getStringExtra("data") : "";
            BaseReportManager.getInstance().report(QcscBaseReport.ReportChannel.h5, action, QcscBaseReport.ReportStage.responseData, data);
        }
    }
}
