/*
 * Runs the flow for turning on WeChat password-free payment. A guide popup leads into WeChat, and
 * when the user comes back the activity polls for the result and shows one result dialog.
 * goToWechat marks the jump and resets the poll state. onResume then starts requestOpenResult,
 * which calls the subclass's startPayRequest with this activity as the callback and reposts itself
 * through pollHandler every 1500 ms, for at most three requests. onSuccess and onError collect
 * each answer in results and call checkResults once a success arrives or three answers are in.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.PayCommonResources.PayCommonIds;
import com.meituan.android.paycommon.lib.PayCommonResources.PayCommonLayouts;
import com.meituan.android.paycommon.lib.PayCommonResources.PayCommonStrings;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswGuide;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswResult;
import com.meituan.android.paymentchannel.utils.WxApiProvider;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the WeChat URL and the request itself, and may override the empty hook methods
 * to react to guide, result and dialog events.
 */
public abstract class MTWxNoPwdPayBaseActivity extends PayBaseActivity implements PayRequestCallback {
    /**
     * Request code for a one-off open-status check; its answer goes straight to a success or fail
     * dialog without polling.
     */
    private static final int STEP_CHECK_IS_SUPPORT_OPEN = 345;
    /**
     * Request code for the polled result check started by requestOpenResult.
     */
    private static final int STEP_CHECK_RESULT = 31;
    /**
     * Set when the user returns from WeChat and cleared once a dialog shows, so each return
     * produces at most one result dialog.
     */
    @MTPayNeedToPersist
    private boolean needShowResultDialog;
    /**
     * Non-null while the guide popup is up; showWechatGuideDialog only creates a popup when it is
     * null.
     */
    private PopupWindow guidePopup;

    @MTPaySuppressFBWarnings("NP_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    protected WechatPayWithoutPswGuide guide;
    @MTPaySuppressFBWarnings("NP_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    protected String tradeNo;
    @MTPaySuppressFBWarnings("NP_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    protected String orderId;
    /**
     * Held until the OK button or a cancel clears it; both show methods refuse to build a new
     * dialog while it is set.
     */
    private Dialog resultDialog;

    /**
     * Set just before the WeChat request is sent and consumed by onResume, to tell a return from
     * WeChat apart from an ordinary resume.
     */
    @MTPayNeedToPersist
    protected boolean isJumpedToWechat = false;
    /**
     * Turned off once a success is seen or three answers have arrived, which stops further
     * polling.
     */
    @MTPayNeedToPersist
    protected boolean needRequest = true;
    /**
     * Answers in arrival order, with errors stored as createFailResult entries; cleared by
     * resetState.
     */
    protected List<WechatPayWithoutPswResult> results = new ArrayList<>();
    /**
     * Requests sent since the last reset; requestOpenResult sends only while this is 0, 1 or 2.
     */
    @MTPayNeedToPersist
    protected int totalRequest = 0;

    public abstract String getWechatOpenUrl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void startPayRequest(PayRequestCallback requestCallback, int step);

    public final void goToWechat() {
        OpenWebview.Req req = new OpenWebview.Req();
        // Without a URL the request is sent with no url set.
        if (!TextUtils.isEmpty(getWechatOpenUrl())) {
            req.url = getWechatOpenUrl();
        }
        IWXAPI wxApi = WxApiProvider.getWxApi(getApplicationContext());
        // When no API object is available nothing happens, not even the analytics log.
        if (wxApi != null) {
            if (wxApi.isWXAppInstalled()) {
                // The flag is set before sendReq so that the resume after WeChat finds it, and
                // resetState gives the coming poll fresh counters and an empty result list.
                isJumpedToWechat = true;
                resetState();
                wxApi.sendReq(req);
            } else {
                DialogUtils.showToast(this,
                        getString(PayCommonStrings.paycommon__wechat__not_installed));
            }
            // Logged both when WeChat is installed and when the not-installed toast is shown.
            Analytics.logCustom("MTWxNoPwdPayBaseActivity", "goToWechatToOpenNoPswPay",
                    "isWXAppInstalled:" + wxApi.isWXAppInstalled(), "");
        }
    }

    @MTPaySuppressFBWarnings("NP_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    public final void showWechatGuideDialog() {
        if (guide != null) {
            View contentView = LayoutInflater.from(this)
                    .inflate(PayCommonLayouts.paycommon__open_wechatpaywithoutpsw_guide_layout, null);
            // The layout is inflated on every call, but it is shown only when no popup exists yet;
            // a finishing or destroyed activity gets none.
            if (guidePopup == null && !isFinishing() && !isDestroyed()) {
                guidePopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
                guidePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                ((TextView) contentView.findViewById(PayCommonIds.wx_nopass_tip_text)).setText(guide.getTip());
                ((TextView) contentView.findViewById(PayCommonIds.limit_text)).setText(guide.getLimit());
                ((TextView) contentView.findViewById(PayCommonIds.agreement_prefix)).setText(guide.getContractPrefix());
                ((TextView) contentView.findViewById(PayCommonIds.agreement_name)).setText(guide.getContractName());
                // The listeners go through the static helpers, passing this activity.
                contentView.findViewById(PayCommonIds.agreement_name).setOnClickListener(v -> openContractUrl(this, v));
                contentView.findViewById(PayCommonIds.btn_cancel).setOnClickListener(v -> dismissGuideOnCancel(this, v));
                contentView.findViewById(PayCommonIds.btn_ok).setOnClickListener(v -> onGuideConfirm(this, v));

                Analytics.logCustom("MTWxNoPwdPayBaseActivity", "showWechatGuideDialog", "", "");
            }
        }
    }

    public final void requestOpenResult(boolean needDelay) {
        Analytics
                .logCustom("MTWxNoPwdPayBaseActivity", "requestForOpenWehatPayWithoutPswResult",
                        Analytics.join(new String[]{"needRequest:" + needRequest, "totalRequest:" + totalRequest}), "");
        // Trace from a reset: totalRequest 0 sends and becomes 1, 1500 ms later 1 sends and
        // becomes 2, then 2 sends and becomes 3. The fourth posted message finds 3, only logs, and
        // ends the chain.
        if (needRequest && totalRequest <= 2) {
            startPayRequest(this, STEP_CHECK_RESULT);
            ++totalRequest;
            // Message code 3 is POLL_RESULT, so the handler calls back into this method.
            pollHandler.sendEmptyMessageDelayed(3, 1500L);
        }

    }

    /**
     * Subclasses can return false to make onResume skip the result poll.
     */
    public boolean shouldHandleResume() {
        return true;
    }

    public void showSuccessDialog(WechatPayWithoutPswResult result) {
        if (resultDialog == null && needShowResultDialog && !isFinishing() && !isDestroyed()) {
            this.resultDialog = new PayDialog.Builder(this).setTitle(result.getTitle()).setMessage(result.getContent())
                    .setPositiveButton("知道了", dialog -> onSuccessDialogOk(this, dialog)).build();
            // A cancel only clears the field, so a later dialog can be built; the dismissal hook
            // is not run on this path.
            resultDialog.setOnCancelListener(dialog -> resultDialog = null);
            resultDialog.show();
            needShowResultDialog = false;

            Analytics.logCustom("MTWxNoPwdPayBaseActivity", "showOpenWechatPayWithoutPswSuccessDialog", "", "");
        }
    }

    public void showFailDialog(WechatPayWithoutPswResult result) {
        // Same one-shot guard as the success dialog; a later success cannot replace a fail dialog
        // already shown, because resultDialog stays non-null until it is dismissed.
        if (resultDialog == null && needShowResultDialog && !isFinishing() && !isDestroyed()) {
            this.resultDialog = new PayDialog.Builder(this).setTitle(result.getTitle()).setMessage(result.getContent())
                    .setPositiveButton("知道了", dialog -> onFailDialogOk(this, dialog)).build();
            resultDialog.setOnCancelListener(dialog -> resultDialog = null);
            resultDialog.show();
            needShowResultDialog = false;

            Analytics.logCustom("MTWxNoPwdPayBaseActivity", "showOpenWechatPayWithoutPswFailDialog", "", "");
        }
    }

    public void onResultShown() {
    }

    public void onResultDialogDismissed() {
    }

    public String getBusinessType() {
        return "pay";
    }

    public static void openContractUrl(MTWxNoPwdPayBaseActivity activity, View view) {
        // guide is non-null here, because this listener is attached only after
        // showWechatGuideDialog checked it.
        if (!TextUtils.isEmpty(activity.guide.getContractUrl())) {
            WebNavigator.openUrl(activity, activity.guide.getContractUrl());
        } else {
            ErrorLogger.logError("urlIsNull", "微信免密引导页面协议链接为空");
        }
    }

    public static void dismissGuideOnCancel(MTWxNoPwdPayBaseActivity activity, View view) {
        activity.guidePopup.dismiss();
        // Clearing the field lets showWechatGuideDialog show the popup again.
        activity.guidePopup = null;
        activity.onGuideCancel();
    }

    public void onGuideCancel() {
    }

    public static void onGuideConfirm(MTWxNoPwdPayBaseActivity activity, View view) {
        // The popup is closed before leaving for WeChat.
        activity.guidePopup.dismiss();
        activity.guidePopup = null;
        activity.goToWechat();
        activity.onGuideConfirmed();
    }

    public void onGuideConfirmed() {
    }

    private static final int POLL_RESULT = 3;

    @SuppressLint("HandlerLeak")
    protected Handler pollHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored.
            if (msg.what == POLL_RESULT) {
                requestOpenResult(true);
            }
        }
    };

    public static void onSuccessDialogOk(MTWxNoPwdPayBaseActivity activity, Dialog dialog) {
        activity.resultDialog.dismiss();
        activity.resultDialog = null;
        activity.onResultDialogDismissed();
    }

    public static void onFailDialogOk(MTWxNoPwdPayBaseActivity activity, Dialog dialog) {
        activity.resultDialog.dismiss();
        activity.resultDialog = null;
        activity.onResultDialogDismissed();
    }

    @Override
    public void onStartLoading(int requestCode) {

    }

    @Override
    public void onStopLoading(int code) {

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == STEP_CHECK_RESULT) {
            if (result instanceof WechatPayWithoutPswResult) {
                WechatPayWithoutPswResult singleResult = (WechatPayWithoutPswResult) result;
                results.add(singleResult);
                // Example: the first answer is not open, the second is an error and the third is
                // not open, giving sizes 1, 2 and 3. Only the third answer triggers checkResults,
                // which shows the last entry as a failure.
                if (singleResult.isResult() || results.size() == 3) {
                    needRequest = false;
                    checkResults();
                }
            }
        } else if (requestCode == STEP_CHECK_IS_SUPPORT_OPEN) {
            // This branch never polls, so it closes the progress view itself before showing the
            // dialog.
            hideProgress();
            if (result instanceof WechatPayWithoutPswResult) {
                WechatPayWithoutPswResult checkOpenResult = (WechatPayWithoutPswResult) result;
                if (checkOpenResult.isResult()) {
                    showSuccessDialog(checkOpenResult);
                } else {
                    showFailDialog(checkOpenResult);
                }
            }
        }
    }

    @Override
    public void onError(int requestCode, Exception exception) {
        if (requestCode == STEP_CHECK_RESULT) {
            results.add(createFailResult());
            // An error does not stop polling by itself. If an error arrives after a success,
            // checkResults runs again, but needShowResultDialog is already false, so no second
            // dialog appears.
            if (!needRequest || results.size() == 3) {
                checkResults();
            }
        } else if (requestCode == STEP_CHECK_IS_SUPPORT_OPEN) {
            hideProgress();
            showFailDialog(createFailResult());
        }
    }

    @Override
    public void onResume() {
        //判断是否从微信回来
        if (isJumpedToWechat && shouldHandleResume()) {
            // The progress view shown here is hidden by checkResults, or by the 345 branch in the
            // callbacks.
            showProgress(true, PayBaseActivity.PayMode.COMMON_PAY, null);
            requestOpenResult(true);
            isJumpedToWechat = false;
            // This allows exactly one result dialog for this return from WeChat.
            needShowResultDialog = true;
        }
        super.onResume();
    }

    private void checkResults() {
        hideProgress();
        // The first success wins over any later answers; without one, the last answer is shown,
        // carrying either the server's message or the default failure text.
        int result = getSuccessResultIndex(results);
        if (result != -1) {
            onResultFound();
            WechatPayWithoutPswResult resultBean = results.get(result);
            if (resultBean != null) {
                showSuccessDialog(resultBean);
            }
        } else {
            // results is never empty here, because both callers add an entry before calling this
            // method.
            WechatPayWithoutPswResult resultBean = results.get(results.size() - 1);
            if (resultBean != null) {
                showFailDialog(resultBean);
            }
        }
    }

    // 返回第一个开通成功结果的下标，没有则返回 -1
    private int getSuccessResultIndex(List<WechatPayWithoutPswResult> resultList) {
        if (!CollectionUtils.isEmpty(resultList)) {
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i) != null && resultList.get(i).isResult()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void onResultFound() {
    }

    @Override
    public void onDestroy() {
        // Removing pending POLL_RESULT messages stops the handler from sending more requests after
        // the activity is destroyed.
        pollHandler.removeMessages(POLL_RESULT);
        super.onDestroy();
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        if (getProgressDialog() != null) {
            getProgressDialog().dismiss();
        }
    }

    /**
     * Errors become results with the default title and text, so failed requests go through the
     * same dialog path as negative answers.
     */
    public final WechatPayWithoutPswResult createFailResult() {
        WechatPayWithoutPswResult result = new WechatPayWithoutPswResult();
        result.setIsWechatPayWithoutPswOpen(false);
        result.setContent(getString(PayCommonStrings.paycommon__wechat__open_fail_default_text));
        result.setTitle(getString(PayCommonStrings.paycommon__wechat__open_fail_default_title));
        return result;
    }

    /**
     * Called by goToWechat before each jump, so that every visit to WeChat gets a full
     * three-request poll.
     */
    public final void resetState() {
        needRequest = true;
        totalRequest = 0;
        results.clear();
    }
}
