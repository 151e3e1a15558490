/*
 * Runs the balance deposit screen on top of DepositAndWithdrawBaseActivity, which supplies the
 * input, prompt, checkbox and confirm button used here. The hungPayment and balanceRoute fields
 * drive the flow. showError and showHint turn the input amount into prompt text and a
 * confirm-button state, and onConfirm either opens a bind-card page or posts a deposit confirm
 * request. Replies come back through onSuccess and onError under the same tag passed to create: 19
 * for confirm, 12 for card-list refresh. Pages opened for result return to onActivityResult under
 * 13 for card binding, which triggers a refresh, and 20 for the deposit outcome.
 */
package com.meituan.android.payaccount.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.balance.bean.DepositConfirm;
import com.meituan.android.payaccount.balance.bean.RefreshCardList;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页
 */
public class DepositActivity extends DepositAndWithdrawBaseActivity implements PayRequestCallback {

    /**
     * Every method's guard below checks this field. When PatchProxy.isSupport reports support for
     * that signature, accessDispatch runs instead, and the method's own body is skipped by a
     * return or an else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DepositActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c4f0ffd64ad3818d0ff5a058bea1640", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c4f0ffd64ad3818d0ff5a058bea1640", new Class[0], Void.TYPE);
        }
    }

    //============================================================================================
    //                       Activity Override Methods
    //============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "484f83c5ec9d278c83712081d1df9074", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "484f83c5ec9d278c83712081d1df9074", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Only the labels differ from the shared screen: the amount field title and the
        // payment-path prefix get deposit strings.
        super.onCreate(savedInstanceState);
        setInputTitle(R.string.payaccount_balance_deposit_amount);
        setSelectPrefix(R.string.payaccount_balance_deposit_path);
    }

    //============================================================================================
    //                       DepositAndWithdrawBaseActivity Override Methods
    //============================================================================================

    @Override
    public final void showError(String errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, false, "3558dedca56a752f73e844bdc566f5be", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, false, "3558dedca56a752f73e844bdc566f5be", new Class[]{String.class}, Void.TYPE);
        } else if (hungPayment == null) {
            // With no hungPayment there is no limit to describe, so the prompt is hidden.
            promptContainer.setVisibility(View.GONE);
        } else {
            promptContainer.setVisibility(View.VISIBLE);
            // The exceed text in the error color shows only when errorCode is non-empty and the
            // amount is below zero or above hungPayment.getAmount(). With limit 500, input 600 and
            // a code gives the exceed text, while input 300 or an empty code falls back to the
            // neutral amount description. Zero is not out of range here.
            if (!TextUtils.isEmpty(errorCode) && (BigDecimalUtils.compare(getInputAmount(), BigDecimal.ZERO) < 0 || BigDecimalUtils.compare(getInputAmount(), hungPayment.getAmount()) > 0)) {
                promptText.setText(hungPayment.getExceedDesc());
                promptText.setTextColor(getResources().getColor(R.color.paybase__serious_error_text_color));
            } else {
                promptText.setText(hungPayment.getAmountDesc());
                promptText.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
            }
        }
    }

    /**
     * Disables confirm unless the contract checkbox exists and is checked. It then enables only
     * when balanceRoute is non-null with no payment list page, or when hungPayment is set,
     * errorCode is non-empty and 0 < amount <= hungPayment.getAmount(). With limit 500, input 200
     * and a code enables; input 0, 501 or an empty code disables. A null balanceRoute counts like
     * one with a list page, so the amount checks still apply.
     */
    @Override
    public final void showHint(String errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, false, "6408fdff092d7f74d7376f095261eb72", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, false, "6408fdff092d7f74d7376f095261eb72", new Class[]{String.class}, Void.TYPE);
        } else if (contractCheckBox == null || !contractCheckBox.isChecked()) {
            // 阅读合同
            confirmButton.setEnabled(false);
        } else if ((balanceRoute == null || balanceRoute.getPaymentListPage() != null)
                && (hungPayment == null || TextUtils.isEmpty(errorCode)
                || BigDecimalUtils.compare(getInputAmount(), BigDecimal.ZERO) <= 0
                || BigDecimalUtils.compare(getInputAmount(), hungPayment.getAmount()) > 0)) {
            // 输入金额不合法
            confirmButton.setEnabled(false);
        } else {
            // 输入结果ok
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Logs the click, then branches on hungPayment. Without one, a non-null route sends the user
     * to bind a card. With one that carries card info, a confirm request is posted for that card
     * and amount. With hungPayment lacking card info, or with both fields null, only the click is
     * logged.
     */
    @Override
    public final void onConfirm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91847dad5aad591831761f6c9ef49460", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91847dad5aad591831761f6c9ef49460", new Class[0], Void.TYPE);
            return;
        }
        Analytics.logEvent("b_5gkiqo59", getString(R.string.payaccount_balance_click_deposit_confirm),
                null, Analytics.EventType.CLICK, -1);
        if (hungPayment == null) {
            if (balanceRoute != null) {
                if (!TextUtils.isEmpty(getInputText())) {
                    // Any typed amount is cleared before leaving for the bind-card page.
                    resetInput();
                }
                // This branch sends no request, so the onSuccess and onError paths that also stop
                // confirm progress will not run for it.
                stopConfirmProgress();
                if(!TextUtils.isEmpty(balanceRoute.getBindcardUrl())){
                    // Request code 13 routes the page's result to the bind-card branch of
                    // onActivityResult.
                    WebNavigator.openUrlForResult(this, balanceRoute.getBindcardUrl(), 13);
                } else {
                    // An empty bind-card URL is only logged, and the user stays on this page.
                    ErrorLogger.logError("urlIsNull", "充值页面点击充值进入绑卡流程的链接为空");
                }
                Analytics.logCustom(new Analytics.EventBuilder().put("deposit_click_confirm", getString(R.string.payaccount_balance_bink_card)).build());
            }
        } else {
            if (hungPayment.getCardInfo() != null) {
                String bankCardId = hungPayment.getCardInfo().getBankCard();
                // The amount sent is the string form of getInputAmount(), the same value showHint
                // compared against the limit.
                String amount = String.valueOf(getInputAmount());
                confirmDeposit(bankCardId, amount);
                Analytics.logCustom(new Analytics.EventBuilder().put("deposit_click_confirm", getString(R.string.payaccount_balance_go_to_deposit)).build());
            }
        }
    }

    /**
     * Posts the confirm call through a service created with this activity as callback and tag 19;
     * onSuccess and onError handle it under case 19.
     */
    private void confirmDeposit(String bankCardId, String amount) {
        if (PatchProxy.isSupport(new Object[]{bankCardId, amount}, this, changeQuickRedirect, false, "49e615329db62e605546d1c26f9aa85b", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bankCardId, amount}, this, changeQuickRedirect, false, "49e615329db62e605546d1c26f9aa85b", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 19).confirmDeposit(bankCardId, amount);
    }

    /**
     * Clears any typed amount, then opens payment.getSubmitUrl() under request code 13, so its
     * return follows the same bind-card branch as onConfirm. An empty URL is only logged.
     */
    @Override
    public final void showCardPayment(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "eb88fd81d621b7aa447be60c57df72dd", 4611686018427387904L, new Class[]{Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "eb88fd81d621b7aa447be60c57df72dd", new Class[]{Payment.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(getInputText())) {
            resetInput();
        }
        if(!TextUtils.isEmpty(payment.getSubmitUrl())){
            WebNavigator.openUrlForResult(this,payment.getSubmitUrl(), 13);
        } else {
            ErrorLogger.logError("urlIsNull", "充值页切卡弹窗新卡绑定链接为空");
        }
    }

    //============================================================================================
    //                       Activity Override Methods
    //============================================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "3384ccd3551ee9fad3074ef240b7aede", 4611686018427387904L, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "3384ccd3551ee9fad3074ef240b7aede", new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        // The base class sees every result first; the branches below add handling for request
        // codes 20 and 13 only.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            if (resultCode == RESULT_OK && data != null) {
                // 充值结果
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "8af9024fbac3255384c76cec4d73764b", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "8af9024fbac3255384c76cec4d73764b", new Class[]{Intent.class}, Void.TYPE);
                    return;
                }
                // A missing pay_result reads as -1. Only 1 counts as success and returns to the
                // balance page; every other value is logged as a failure.
                int status = data.getIntExtra("pay_result", -1);
                if (status == 1) {
                    backToBalance(false);
                    Analytics.logCustom(new Analytics.EventBuilder().put("deposit_result",
                            "success").build());
                } else {
                    Analytics.logCustom(new Analytics.EventBuilder().put("deposit_result",
                            "fail").build());
                }
            }
        } else if (requestCode == 13) {
            // 充值页绑卡返回
            if(resultCode == 10 && data != null){
                // Only result code 10 with data is taken as a bound card, and the new card id is
                // read from the bankCardID field of the JSON string in resultData.
                String resultData = data.getStringExtra("resultData");
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    long cardId = jsonObject.getLong("bankCardID");
                    // The refresh it sends lands in onSuccess case 12, which updates the list and
                    // the hung payment.
                    refreshCardList(cardId);
                } catch (JSONException e) {
                    // 解析失败时不刷新卡列表
                }
                // Success is logged even when parsing failed and no refresh was sent.
                Analytics.logCustom(new Analytics.EventBuilder().put("deposit_bind_card",
                        "success").build());
            } else {
                Analytics.logCustom(new Analytics.EventBuilder().put("deposit_bind_card",
                        "fail").build());
            }
        }
    }

    /**
     * Tag 12 makes onStartLoading show progress, and onSuccess case 12 takes the new list.
     */
    private void refreshCardList(long cardId) {
        if (PatchProxy.isSupport(new Object[]{cardId}, this, changeQuickRedirect, false, "00e0405996beeeeafab76fb688c9c30a", 4611686018427387904L, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cardId}, this, changeQuickRedirect, false, "00e0405996beeeeafab76fb688c9c30a", new Class[]{long.class}, Void.TYPE);
            return;
        }
        PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 12).refreshDepositCardList(cardId);
    }

    //============================================================================================
    //                       RequestCallback Override Methods
    //============================================================================================

    @Override
    public final void onSuccess(int type, Object data) {
        if (PatchProxy.isSupport(new Object[]{type, data}, this, changeQuickRedirect, false, "b72bd4e6ba74094c214e46e6f21ce86f", 4611686018427387904L, new Class[]{int.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, data}, this, changeQuickRedirect, false, "b72bd4e6ba74094c214e46e6f21ce86f", new Class[]{int.class, Object.class}, Void.TYPE);
            return;
        }
        switch (type) {
            case 19:
                // Confirm progress stops on any reply to 19, even one without a usable URL.
                stopConfirmProgress();
                if (data instanceof DepositConfirm) {
                    String url = ((DepositConfirm) data).getUrl();
                    // Only a non-empty URL clears the input and opens the payment page, whose
                    // outcome returns under request code 20. Otherwise the screen is left as is.
                    if (!TextUtils.isEmpty(url)) {
                        resetInput();
                        WebNavigator.openUrlForResult(this, url, 20);
                    }
                }
                return;
            case 12:
                // The fetched page replaces the route's page. hungPayment changes only when the
                // page is non-null, so a null page keeps the old selection, and updatePayment then
                // gets whichever payment remains.
                if (data instanceof RefreshCardList) {
                    MtPaymentListPage paymentListPage = ((RefreshCardList) data).getPaymentListPage();
                    balanceRoute.setPaymentListPage(paymentListPage);
                    if (paymentListPage != null) {
                        hungPayment = paymentListPage.getHungCard();
                    }
                    updatePayment(hungPayment);
                }

        }
    }

    @Override
    public final void onError(int type, Exception error) {
        if (PatchProxy.isSupport(new Object[]{type, error}, this, changeQuickRedirect, false, "47bd4968e85a6f6617b609bd0b282e1c", 4611686018427387904L, new Class[]{int.class, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, error}, this, changeQuickRedirect, false, "47bd4968e85a6f6617b609bd0b282e1c", new Class[]{int.class, Exception.class}, Void.TYPE);
            return;
        }
        switch (type) {
            // Case 19 has no break. It stops confirm progress, then falls into case 12, which
            // hands the error to ErrorHandler with BalanceActivity as the class argument. Other
            // types are ignored.
            case 19:
                stopConfirmProgress();
            case 12:
                ErrorHandler.handleException(this, error, BalanceActivity.class);
                break;
        }
    }

    //============================================================================================
    //                       RequestCallback Override Methods
    //============================================================================================

    @Override
    public final void onStopLoading(int stepType) {
        if (PatchProxy.isSupport(new Object[]{stepType}, this, changeQuickRedirect, false, "d2495be2b4b3194dbb4ea493831e07b2", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stepType}, this, changeQuickRedirect, false, "d2495be2b4b3194dbb4ea493831e07b2", new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Progress is hidden for every step type, though onStartLoading shows it only for 12.
        hideProgress();
    }

    @Override
    public final void onStartLoading(int routeId) {
        if (PatchProxy.isSupport(new Object[]{routeId}, this, changeQuickRedirect, false, "4c00b587ea84941cb7da132e7ee6b213", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{routeId}, this, changeQuickRedirect, false, "4c00b587ea84941cb7da132e7ee6b213", new Class[]{int.class}, Void.TYPE);
        } else if(routeId == 12) {
            // Only the card-list refresh shows progress here; a confirm request (19) starts none
            // in this method.
            showProgress();
        }
    }
}
