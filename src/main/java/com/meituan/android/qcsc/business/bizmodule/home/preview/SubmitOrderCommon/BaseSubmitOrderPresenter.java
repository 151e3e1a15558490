/*
 * Base presenter that turns order-submit results into UI for a typed submit-order view. Subclasses
 * perform the request in submitOrderCommon and pass the outcome to handleCommonSubmitSuccess or
 * handleCommonSubmitError. The error path branches on QcsNetworkException.code into web pages, a
 * silent risk-control fragment, the risk-control handler, confirmation dialogs, bottom panels or
 * toasts. The handlers share page, riskControlManager and three dialog fields. setPage must run
 * before any handler, because nearly every path reaches the activity through page.getProcessor().
 * onConfigurationChanged, onDestroyView and stop tear down the dialogs and the screen-change
 * registration that the handlers create.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.SubmitOrderCommon;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget.OrderInterceptPanel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget.SilenceRiskControlFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlErrorHandler;
import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlParam;
import com.meituan.android.qcsc.business.log.LogHelper;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.PrePayOrderHandler;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.business.screen.ScreenChangeListener;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.statistics.LBSReporter;
import com.meituan.android.qcsc.business.statistics.LocationStatistics;
import com.meituan.android.qcsc.business.transaction.driverinfo.repo.DriverInfoStore;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.business.widget.dialog.DialogHelper;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.ErrorBody;
import com.meituan.android.qcsc.network.error.ErrorMsg;
import com.meituan.android.qcsc.network.error.ErrorResponse;
import com.meituan.android.qcsc.network.error.PopUp;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the captcha callback and the screen-change callback itself, so one instance serves as
 * the presenter, the captcha listener and the screen listener.
 */
@SuppressWarnings("Unused")
public abstract class BaseSubmitOrderPresenter<T extends SubmitOrderContract.SubmitOrderView> implements SubmitOrderContract.SubmitOrderPresenter<T>, RiskControlErrorHandler.CaptchaListener, ScreenChangeListener {

    /**
     * Set only through setPage. Until then it is null, and any handler that calls
     * page.getProcessor() throws NullPointerException.
     */
    public T page;
    /**
     * Created in the constructor, so it is never null here. It is dismissed on success and on most
     * failure paths, and handleSubmitFailed offers each error to it first.
     */
    public RiskControlErrorHandler riskControlManager;
    /**
     * Keeps the dialog from showConfirmOrderDialog so that onDestroyView can dismiss it.
     */
    public SimpleDialog alertDialog;

    /**
     * Intercept panel for code 1128 unfinished orders. stop() releases it and sets it to null.
     */
    public OrderInterceptPanel reinstateDialog;

    /**
     * Bottom panel for unfinished orders. It is dismissed on a configuration change or when the
     * view is destroyed.
     */
    public BottomPanelDialog bottomDialog;

    /**
     * Registers this presenter as the captcha listener, so captcha input reaches onCaptchaInput.
     */
    public BaseSubmitOrderPresenter() {
        riskControlManager = new RiskControlErrorHandler();
        riskControlManager.setCaptchaListener(this);
    }

    /**
     * Subclasses perform the actual submit and route its result to the common success or error
     * handler.
     */
    public abstract void submitOrderCommon(GeoLatLng departure, String destinationPOIId, GeoLatLng destination, final int sourceCode);

    /**
     * Build risk control info
     */
    public final RiskControlParam buildRiskControlInfo(GeoLatLng departure, GeoLatLng destination) {
        // Builds a fresh param on each call with sceneType fixed at 0, so the risk-control handler
        // sees both coordinates of this attempt.
        RiskControlParam info = new RiskControlParam();
        info.origin = departure;
        info.destination = destination;
        info.sceneType = 0;
        return info;
    }


    /**
     * Picks one of three routes. An error with a message URL, or code 1403, opens a web page. Code
     * 1123 goes to silent risk control without dismissing the risk-control dialog. Any other code
     * goes through handleSubmitFailed and is logged.
     */
    public void handleCommonSubmitError(GeoLatLng departure, GeoLatLng destination, QcsNetworkException error) {
        new StringBuilder().append("handleCommonSubmitError  error == ").append(error == null ? "" : error.errorMessage);

        if (IntentUtils.hasErrorMessage(error) || error.code == 1403) {
            riskControlManager.dismissDialog();
            /**
             * 打开网页处理错误
             */
            openErrorWebPage(error);
        } else if (error.code == 1123) {
            /**
             *  静默风控
             */
            handleSilentRiskControl(error);
        } else {

            // The dialog is closed before handleSubmitFailed, which may pass the error back to
            // riskControlManager so it can show a dialog of its own.
            riskControlManager.dismissDialog();
            handleSubmitFailed(departure, destination, error);
            LogHelper.logError("normal_submit_order", error);

            // The formatted error travels as the extra field of the submit_order_failed log entry.
            String extra = QcscLogUtil.formatError(error);
            QcscLogUtil.logWithExtra("home", "submit_order_failed", "", extra);
        }
    }

    /**
     * A null result returns without touching any UI. Otherwise the risk-control dialog is closed,
     * cached driver info is cleared, the response is reported, and jumpTag selects the pre-pay
     * flow.
     */
    public void handleCommonSubmitSuccess(GeoLatLng departure, SubmitOrderResult result, GeoLatLng destination) {
        if (null == result) {
            return;
        }

        riskControlManager.dismissDialog();
        DriverInfoStore.getInstance().clearDriverInfo();
        LBSReporter.reportSubmitOrder("response", null, null, null, result);
        // For jumpTag 1, pre-pay handling starts and the help page opens at once. Its URL is the
        // help URL for result.orderId plus "&source=" and page.getOrderStatus().
        if (result.jumpTag == 1) {
            // H5预支付
            Activity activity = page.getProcessor().getActivity();
            if (activity != null) {
                activity.isFinishing();
            }
            // When pre-pay finishes, its error list goes to page.onSubmitError through
            // onPrePayFinished.
            PrePayOrderHandler.getInstance().handlePrePayOrder(page.getProcessor(),
                    activity,
                    result.orderId,
                    errors -> onPrePayFinished(errors));


            String helpUrl = ServerUtils.ApiUrls.getHelpUrl(result.orderId);
            String url = helpUrl + "&source=" + page.getOrderStatus();

            IntentUtils.openWebUrlWithCommonParam(activity, url);

            new StringBuilder().append("handlePrePay jumpToWeb  url ==   ").append(url);
        } else if (result.jumpTag == 3) {
            // Unlike jumpTag 1, jumpTag 3 opens no help page, and page.onSubmitSuccess runs right
            // away while pre-pay continues.
            PrePayOrderHandler.getInstance().handlePrePayOrder(page.getProcessor(),
                    page.getProcessor().getActivity(),
                    result.orderId, errors -> onPrePayNoPasswordFinished(errors));

            page.onSubmitSuccess(result);
            new StringBuilder().append("handlePrePayAndNoPassword    result ==   ").append(result.toString());
        } else {
            new StringBuilder().append("handleCommonSubmitSuccess    departure ==   ").append(departure != null ? departure.toString() : " null ");
        }
        QcscLogUtil.logMessage("home", "submit_order_failed");

    }


    /**
     * Wraps result.templateData in a QcsNetworkException with code 0 and message "normal", so
     * template data can use the error-shaped handlers. result must not be null, because its field
     * is read directly.
     */
    public static QcsNetworkException buildErrorResult(SubmitOrderResult result) {
        QcsNetworkException exception = new QcsNetworkException(0, "normal");
        ErrorMsg errorMsg = new ErrorMsg();
        errorMsg.templateData = result.templateData;
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.errorMsg = errorMsg;
        exception.errorData = errorResponse;
        return exception;
    }

    /**
     * The confirm-order dialog calls this with true when confirmed and with false when the user
     * goes back to edit.
     */
    public abstract void setSubmitting(boolean submitting);

    public abstract void onSubmitStart();

    public abstract void onSubmitEnd();

    @Override
    public void onCaptchaInput(String input) {
        showToast(input);
    }

    public abstract void showToast(String msg);

    /**
     * Checks in a fixed order. A null error does nothing. Then riskControlManager gets the error
     * first, and a true result ends handling. Then specific codes are matched. Any other code, for
     * example 1000, falls through to showErrorToast.
     */
    public final void handleSubmitFailed(GeoLatLng departure, GeoLatLng destination, QcsNetworkException error) {
        new StringBuilder().append("handleSubmitFailed  error == ").append(error == null ? "" : error.errorMessage);

        if (error == null) {
            return;
        } else if (riskControlManager.handleResponseError(page.getRiskControlResult(), error, buildRiskControlInfo(departure, destination))) {
            return;
        } else if (1103 == error.code
                || 1109 == error.code
                || 1128 == error.code) {
            // 1103, 1109 and 1128 share one handler, which uses the code to choose the panel, the
            // default message and the confirm action.
            handleUnfinishedOrder(error.code, error.errorData);
        } else if (error.code == 1120) {
            handlePrePayUnfinishedOrder(error);
        } else if (1105 == error.code) {
            ToastUtils.showStringRes(page.getProcessor().getActivity(), AppResources.StringRes.qcsc_preview_account_unusual);
        } else if (1115 == error.code
                || 1116 == error.code) {
            showConfirmOrderDialog(error);
        } else if (1122 == error.code) {
            showNetError(error);
        } else if (1129 == error.code) {
            handleRiskError(error);
        } else if (1600 == error.code) {
            handleBlockedError(error.errorData);
        } else if (1139 == error.code) {
            handleReinstateError(error);
        } else {
            showErrorToast(error);
        }
    }

    /*
     * 1103/1109/1128
     */
    public final void handleUnfinishedOrder(final int code, final ErrorResponse errorResponse) {
        // Shows nothing unless there is an error message, the activity still exists, and the page
        // still reports that a submit is in progress.
        if (errorResponse == null || errorResponse.errorMsg == null || page.getProcessor().getActivity() == null || !page.isSubmitting()) {
            return;
        }

        final ErrorMsg errmsg = errorResponse.errorMsg;

        // Only 1128 with popup type 2, a popup and a non-empty unfinished-order list gets the
        // intercept panel. A 1128 with an empty list and type 2 falls through to the bottom panel
        // below.
        if (code == 1128 && errmsg.msgType == 2 && errmsg.popUp != null && errorResponse.unFinishedOrders != null && !errorResponse.unFinishedOrders.isEmpty()) {

            reinstateDialog = new OrderInterceptPanel(page.getProcessor(), page.getProcessor().getActivity());
            reinstateDialog.showInterceptDialog(errmsg.popUp, errorResponse.unFinishedOrders, errorResponse.errorBody);
        } else if (errmsg.msgType == 1 && errmsg.toast != null && !TextUtils.isEmpty(errmsg.toast.text)) {
            ToastUtils.showText(page.getProcessor().getActivity(), errmsg.toast.text);
        } else if (errmsg.msgType == 2) {
            PopUp popUp = errmsg.popUp;

            // The view event is reported before the panel is built, so it is sent even if panel
            // creation fails.
            reportErrorSource(errorResponse.errorBody);

            final Activity activity = page.getProcessor().getActivity();
            // Each server text overrides a local default only when it is non-empty. A missing
            // popup leaves every label at its resource default.
            final String title = (popUp != null && popUp.title != null && !TextUtils.isEmpty(popUp.title.text)) ? popUp.title.text : activity.getString(AppResources.StringRes.qcsc_reinstate_order_dialog_title);
            // The default message depends on the code: 1109 gets its own resource, while 1103 and
            // 1128 share the other.
            String message = code == 1109 ? activity.getString(AppResources.StringRes.qcsc_dp_reinstate_preview_order_dialog_info) : activity.getString(AppResources.StringRes.qcsc_reinstate_preview_order_dialog_info);

            if (popUp != null && popUp.content != null && !TextUtils.isEmpty(popUp.content.text)) {
                message = popUp.content.text;
            }
            // 从文案里边获取取消文案
            final String cancelText = (popUp != null && popUp.button != null && !TextUtils.isEmpty(popUp.button.text)) ? popUp.button.text : activity.getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_cancel);
            final String confirmText = (popUp != null && popUp.jumpButton != null && !TextUtils.isEmpty(popUp.jumpButton.text)) ? popUp.jumpButton.text : activity.getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_btn);

            // Registering lets onConfigurationChanged dismiss the panel on rotation. Both button
            // handlers unregister again.
            ScreenChangeNotifier.getInstance().addListener(this);
            bottomDialog = DialogHelper.createDialog(
                    activity,
                    title,
                    message,
                    cancelText,
                    confirmText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only unregisters and reports the click with click set to
                            // true.
                            onUnfinishCancelClick(errorResponse, v);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm acts on the code: 1103 reinstates the order, 1109 calls
                            // openDianping, and 1128 only reports.
                            onUnfinishConfirmClick(code, errorResponse, v);
                        }
                    },
                    "unfinish_dialog");
        }
    }

    /**
     * Needs errorData with an order id. It opens the help page with the order status as source,
     * starts pre-pay for that order, then resets the page right away without waiting for pre-pay
     * to finish.
     */
    public final void handlePrePayUnfinishedOrder(QcsNetworkException error) {
        if (error == null || error.errorData == null) {
            return;
        }

        String helpUrl = ServerUtils.ApiUrls.getHelpUrl(error.errorData.orderId);
        String url = helpUrl + "&source=" + page.getOrderStatus();

        IntentUtils.openWebUrlWithCommonParam(page.getProcessor().getActivity(), url);
        new StringBuilder().append("SubmitOrderPresenter handlePrePayUnfinishedOrder    url ==   ").append(url);

        // The pre-pay outcome reaches page.onSubmitError through onUnfinishedPrePayFinished.
        PrePayOrderHandler.getInstance().handlePrePayOrder(
                page.getProcessor(),
                page.getProcessor().getActivity(),
                error.errorData.orderId, errors -> onUnfinishedPrePayFinished(errors));

        // 清除所有填写的信息
        page.resetOrder();
    }

    /**
     * 预支付完成回调
     *
     * @param msg
     */
    private void onPrePayFinished(List msg) {
        // Each pre-pay callback forwards its error list unchanged to the page.
        page.onSubmitError(msg);
    }

    private void onPrePayNoPasswordFinished(List msg) {
        page.onSubmitError(msg);
    }

    private void onUnfinishedPrePayFinished(List msg) {
        page.onSubmitError(msg);
    }

    /**
     * 订单被拦截
     *
     * @param error
     */
    public abstract void handleBlockedError(ErrorResponse error);

    /**
     * 风控
     *
     * @param error
     */
    public abstract void handleRiskError(QcsNetworkException error);

    /**
     * 静默风控
     *
     * @param error
     */
    public final void handleSilentRiskControl(QcsNetworkException error) {
        // Needs errorData with an error message and a popup; otherwise it returns quietly. The
        // popup's button, content and title are all read, so each must be present.
        final ErrorResponse response = error.errorData;

        if (response == null || response.errorMsg == null) {
            return;
        }
        final PopUp popUp = response.errorMsg.popUp;
        if (popUp == null) {
            return;
        }

        // The end time and the server time are passed separately, which lets the fragment measure
        // the remaining silence against server time rather than device time.
        long duration = response.endMillisecond;
        long serverTime = response.serverMillisecond;

        SilenceRiskControlFragment silenceRiskControlFragment = SilenceRiskControlFragment.newInstance(popUp.button.text, popUp.content.text, popUp.title.text, duration, serverTime);

        // Not cancelable, so the back key and outside touches cannot close the silent risk-control
        // screen.
        silenceRiskControlFragment.setCancelable(false);
        silenceRiskControlFragment.show(page.getProcessor().getActivity().getSupportFragmentManager(), "SilentRisk");
    }

    public final void showNetError(QcsNetworkException error) {
        // Uses the server toast text when it is non-empty; otherwise it falls back to the
        // library's network-error string.
        String toast = "";
        if (error.errorData != null && error.errorData.errorMsg != null
                && error.errorData.errorMsg.toast != null && !TextUtils.isEmpty(error.errorData.errorMsg.toast.text)) {
            toast = error.errorData.errorMsg.toast.text;
        }
        Activity activity = page.getProcessor().getActivity();

        if (TextUtils.isEmpty(toast)) {
            toast = activity.getResources().getString(AppResources.StringRes.qcsc_library_net_error);
        }
        ToastUtils.showText(activity, toast);
    }

    /**
     * A null message is replaced with an empty string before it is shown. The positive button
     * confirms and the negative button goes back. The dialog is kept in alertDialog.
     */
    public final void showConfirmOrderDialog(QcsNetworkException error) {
        if (error.message == null) {
            error.message = "";
        }


        final Activity activity = page.getProcessor().getActivity();
        SimpleDialog.Builder builder = new SimpleDialog.Builder(activity);
        builder.setTitle(AppResources.StringRes.qcsc_tips)
                .setMessageText(error.message)
                .setPositiveButton(AppResources.StringRes.qcsc_button_confirm_order,
                        (dialog, which) -> onConfirmOrderClick(activity, error, dialog, which))
                .setNegativeButton(AppResources.StringRes.qcsc_button_back_change,
                        (dialog, which) -> onBackChangeClick(dialog, which));
        alertDialog = builder.show();

        // Both confirm codes record the same default view event, keeping the two branches separate
        // at the call site.
        if (1115 == error.code) {
            LxReporter.trackViewDefault(page.getProcessor(), "");
        } else if (1116 == error.code) {
            LxReporter.trackViewDefault(page.getProcessor(), "");
        }
    }

    /**
     * Runs only while the activity is alive, because the click may arrive after it is destroyed.
     * It then marks the page as submitting and records the click.
     */
    private void onConfirmOrderClick(final Activity activity, final QcsNetworkException error, final DialogInterface dialog, final int which) {
        // 由于该回调直接执行点击，Activity可能已经销毁，需要做销毁保护
        if (!IntentUtils.isActivityAlive(activity)) {
            return;
        }
        setSubmitting(true);

        if (1115 == error.code) {
            LxReporter.trackClickDefault(page.getProcessor(), "");
        } else if (1116 == error.code) {
            LxReporter.trackClickDefault(page.getProcessor(), "");
        }
    }

    /**
     * Going back reports a departure error, clears all stored order arguments, and ends the
     * submitting state so the user can edit.
     */
    private void onBackChangeClick(DialogInterface dialog, int which) {
        LocationStatistics.reportDepartureError();
        OrderCenter.getInstance().clearAllOrderArgs();

        setSubmitting(false);
    }


    /**
     * 重新下单
     *
     * @param error
     */
    public final void handleReinstateError(QcsNetworkException error) {
        // Does nothing without a finance URL. Otherwise it reports a view with order_id fixed at
        // "-999", adds user_id only for a logged-in user, and opens the URL with the application
        // context.
        if (error == null || error.errorData == null || TextUtils.isEmpty(error.errorData.financeUrl)) {
            return;
        }
        Map<String, Object> cids = new HashMap<>();
        cids.put("order_id", "-999");
        User user = UserCenter.getInstance(ContextSingleton.getContext()).getUser();
        if (user != null) {
            cids.put("user_id", String.valueOf(user.id));
        }
        LxReporter.trackView(page.getProcessor(), "", cids);
        OrderReinstateController.openUpURLWithKNB(error.errorData.financeUrl, ContextSingleton.getContext());
    }

    /**
     * Precedence: a type-2 popup with title, content and button text becomes a dialog. A type-1
     * toast text becomes that toast. A type-3 skip URL opens a page. Anything else shows the error
     * message, or the network-error string when that message is empty.
     */
    public final void showErrorToast(QcsNetworkException error) {
        final Activity activity = page.getProcessor().getActivity();
        String tips = error != null && !TextUtils.isEmpty(error.message) ? error.message : activity.getResources().getString(AppResources.StringRes.qcsc_library_net_error);
        if (error.errorData != null && error.errorData.errorMsg != null) {
            if (error.errorData.errorMsg.msgType == 2 && error.errorData.errorMsg.popUp != null) {
                PopUp popUp = error.errorData.errorMsg.popUp;
                if (popUp.title != null && !TextUtils.isEmpty(popUp.title.text) && !TextUtils.isEmpty(popUp.content.text) && !TextUtils.isEmpty(popUp.button.text)) {
                    new SimpleDialog.Builder(activity)
                            .setTitleText(popUp.title.text)
                            .setMessageText(popUp.content.text)
                            .setPositiveButtonText(popUp.button.text, null)
                            .create()
                            .show();
                    return;
                }
            } else if (error.errorData.errorMsg.msgType == 1 && error.errorData.errorMsg.toast != null && !TextUtils.isEmpty(error.errorData.errorMsg.toast.text)) {
                ToastUtils.showText(activity, error.errorData.errorMsg.toast.text);
                return;
            } else if (error.errorData.errorMsg.msgType == 3 && error.errorData.errorMsg.skip != null && !TextUtils.isEmpty(error.errorData.errorMsg.skip.url)) {

                String itemUrl = error.errorData.errorMsg.skip.url;
                // Relative skip URLs get a leading slash before being resolved, so "a/b" becomes
                // "/a/b".
                if (!itemUrl.startsWith("/")) {
                    itemUrl = "/" + itemUrl;
                }

                IntentUtils.openWebUrlWithCommonParam(activity, ServerUtils.ApiUrls.getDetailUrl(itemUrl));

                return;
            }
        }
        ToastUtils.showText(activity, tips);
    }

    /**
     * 打开 点评
     */
    public final void openDianping() {

        // A missing activity returns quietly. If the app with the checked package id is installed,
        // its scheme URL opens; otherwise the fixed web page opens.
        final Activity activity = page.getProcessor().getActivity();
        if (activity == null) {
            return;
        }
        if (AppUtils.isAppInstalled(activity, "com.dianping.v1")) {
            IntentUtils.openWebUrl(activity, ServerUtils.ServerUrls.getHomeSchemeUrl());
        } else {
            IntentUtils.openWebUrlWithCommonParam(activity, "https://m.dianping.com/cube/evoke/dianping.html");
        }
    }

    /**
     * 已取消
     */
    private void onUnfinishCancelClick(ErrorResponse errorResponse, View v) {
        // Unregisters first so that a later configuration change does not try to dismiss a panel
        // that is already closed.
        ScreenChangeNotifier.getInstance().removeListener(this);
        reportErrorEvent(true, errorResponse.errorBody);
    }

    private void onUnfinishConfirmClick(int code, ErrorResponse errorResponse, View v) {
        ScreenChangeNotifier.getInstance().removeListener(this);

        if (code == 1103) {
            OrderReinstateController.getInstance().reinstateOrderAndShow(null, 16, "");
        } else if (code == 1109) {
            openDianping();
        }

        reportErrorEvent(false, errorResponse.errorBody);
    }

    public abstract void handleOtherError(QcsNetworkException error);

    /**
     * Always sends a click event. The app key is added only when the client type maps to a
     * non-empty name: 1 gives "group", 2 gives its own literal, and 3 or any other value adds no
     * key.
     */
    public final void reportErrorEvent(boolean click, ErrorBody errorBody) {
        Map<String, Object> cids = new HashMap<>();
        if (errorBody != null) {
            String app = errorBody.clientType == 1 ? "group" : (errorBody.clientType == 3 ? "" : (errorBody.clientType == 2 ? "dianping_nova" : ""));
            if (!TextUtils.isEmpty(app)) {
                cids.put("app", app);
            }
        }
        LxReporter.trackClick(page.getProcessor(), click ? "" : "", cids);
    }

    /**
     * Uses the same client-type mapping as reportErrorEvent, but sends nothing at all when
     * errorBody is null.
     */
    public final void reportErrorSource(ErrorBody errorBody) {
        if (errorBody != null) {
            Map<String, Object> cids = new HashMap<>();

            String app = errorBody.clientType == 1 ? "group" : (errorBody.clientType == 3 ? "" : (errorBody.clientType == 2 ? "dianping_nova" : ""));
            if (!TextUtils.isEmpty(app)) {
                cids.put("app", app);
            }
            LxReporter.trackView(page.getProcessor(), "", cids);
        }
    }

    /**
     * Without a message URL it opens the protocol page. Otherwise the URL gets a leading slash and
     * is appended to the base URL, so "help" becomes base + "/help".
     */
    public void openErrorWebPage(QcsNetworkException exception) {
        Activity activity = page.getProcessor().getActivity();
        String url = IntentUtils.getErrorMessage(exception);
        if (TextUtils.isEmpty(url)) {
            //打开协议页
            IntentUtils.openWebUrlWithCommonParam(activity, ServerUtils.ApiUrls.getProtocolUrl());
            return;
        } else {
            if (!url.startsWith("/")) {
                url = "/" + url;
            }
            IntentUtils.openWebUrlWithCommonParam(activity, ServerUtils.ServerUrls.getEntDacheUrl(activity) + url);
        }
    }

    @Override
    public void setPage(T page) {
        // Must run before any submit result arrives, since every handler reaches the activity
        // through page.
        this.page = page;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a panel that is actually showing is dismissed, allowing state loss, and the field
        // is cleared so a stale panel is not dismissed again. The listener is always removed.
        if (bottomDialog != null && bottomDialog.isPanelShown()) {
            bottomDialog.dismissAllowingStateLoss();
            bottomDialog = null;
        }

        ScreenChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onDestroyView() {
        // Dismisses both dialogs and releases the shared pre-pay handler. Unlike
        // onConfigurationChanged, it does not set bottomDialog to null.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        PrePayOrderHandler.getInstance().release();

        if (bottomDialog != null) {
            bottomDialog.dismissAllowingStateLoss();
        }

        ScreenChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    public void stop() {
        // Releases the intercept panel and clears the field, so a later 1128 builds a new one.
        if (reinstateDialog != null) {
            reinstateDialog.release();
            reinstateDialog = null;
        }
    }
}
