/*
 * Drives a withdrawal screen built on DepositAndWithdrawBaseActivity. It checks the typed amount
 * against the account balance in balanceRoute and the amount allowed by the selected card in
 * hungPayment, then shows an available-balance, service-charge or error prompt and enables or
 * disables the confirm button. On confirm it does one of three things: opens a web page to bind a
 * card, offers a withdraw-all dialog, or passes a PasswordDialogConfig to
 * WithdrawIdentityAuthActivity. Binding or switching a card returns through onActivityResult under
 * request code 13, which starts a card-list refresh under request code 12. The PayRequestCallback
 * methods then store the new hung card and redraw it. Each method first asks PatchProxy whether
 * redirectPatch supports it, and if so runs the dispatched call instead of its own body.
 */
package com.meituan.android.payaccount.balance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.balance.bean.BalanceRoute;
import com.meituan.android.payaccount.balance.bean.PasswordDialogConfig;
import com.meituan.android.payaccount.balance.bean.RefreshCardList;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends DepositAndWithdrawBaseActivity implements PayRequestCallback {
    /**
     * Shared by every instance and by both static dialog callbacks. Every isSupport check receives
     * it, and when that check returns true the matching accessDispatch call runs and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect redirectPatch;

    public WithdrawActivity() {
        // The constructor has no body of its own, so the dispatch is all it can run.
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false,
                "689a870364dcc2b7a995defcd89e1252", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false,
                    "689a870364dcc2b7a995defcd89e1252", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectPatch, false,
                "29fcd179982de19f8f610011e28ae4c6", 4611686018427387904L,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectPatch, false,
                    "29fcd179982de19f8f610011e28ae4c6", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The base activity is set up first; then the input title and the selection prefix get
            // withdrawal wording from resources.
            super.onCreate(savedInstanceState);
            setInputTitle(R.string.payaccount_balance_withdraw_amount);
            setSelectPrefix(R.string.payaccount_balance_withdraw_path);
        }
    }

    /**
     * Only whether error is empty is used; its text is never shown. Which case runs depends on
     * which of balanceRoute and hungPayment are set. In the setVisibility calls below, 0 is
     * VISIBLE, 4 is INVISIBLE and 8 is GONE.
     */
    @Override
    public final void showError(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, redirectPatch, false,
                "d173b0defdd4863ebcc726edf15d6a14", 4611686018427387904L,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, redirectPatch, false,
                    "d173b0defdd4863ebcc726edf15d6a14", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (this.balanceRoute == null || this.hungPayment == null) {
            // With a route but no hung card, the prompt is shown. With no error it reads as plain
            // available balance with the withdraw-all link. With an error, an input above the
            // total balance is flagged and anything else falls through to the charge prompt.
            if (this.hungPayment == null && this.balanceRoute != null) {
                this.promptContainer.setVisibility(0);
                if (TextUtils.isEmpty(error)) {
                    // This step has its own patch dispatch, so it can be replaced apart from the
                    // rest of showError.
                    if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false,
                            "9f7b7a7421ccb1deca96200b3b4850fb", 4611686018427387904L,
                            new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false,
                                "9f7b7a7421ccb1deca96200b3b4850fb", new Class[0], Void.TYPE);
                    } else {
                        this.promptText.setText(String.format(getString(R.string.payaccount_balance_withdraw_available),
                                this.balanceRoute.getTotalBalance()));
                        this.promptText.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
                        this.promptIcon.setVisibility(4);
                        this.withdrawAllView.setVisibility(0);
                    }
                } else if (BigDecimalUtils.compare(getInputAmount(), this.balanceRoute.totalBalance()) > 0) {
                    showError2(getString(R.string.payaccount_balance_withdraw_amount_more_than_available));
                } else {
                    showServiceCharge();
                }
            } else {
                // Reached when balanceRoute is null, whatever hungPayment holds, so the prompt
                // takes no space.
                this.promptContainer.setVisibility(8);
            }
        } else {
            this.promptContainer.setVisibility(0);
            // The card's amount and the account balance are the two bounds the branches below
            // compare the input against.
            BigDecimal hungCardBalance = new BigDecimal(this.hungPayment.getAmount());
            BigDecimal realBalance = this.balanceRoute.totalBalance();
            if (TextUtils.isEmpty(error)) {
                showServiceCharge();
            } else {
                BigDecimal inputAmount = getInputAmount();
                // An input within both bounds shows the charge prompt. When the card allows at
                // least the balance, an input above the balance but within the card gets the
                // balance message and anything else gets the card's exceed text. When the balance
                // is larger, the exceed text is used. Example: balance 50, card 100, input 80
                // gives the balance message; input 120 gives the exceed text.
                if (BigDecimalUtils.compare(inputAmount, realBalance) <= 0 && BigDecimalUtils.compare(inputAmount, hungCardBalance) <= 0) {
                    showServiceCharge();
                } else if (BigDecimalUtils.compare(BigDecimalUtils.max(realBalance, hungCardBalance), hungCardBalance) == 0) {
                    if (BigDecimalUtils.compare(inputAmount, realBalance) > 0 && BigDecimalUtils.compare(inputAmount, hungCardBalance) <= 0) {
                        showError2(getString(R.string.payaccount_balance_withdraw_amount_more_than_available));
                    } else {
                        showError2(this.hungPayment.getExceedDesc());
                    }
                } else {
                    showError2(this.hungPayment.getExceedDesc());
                }
            }
            // Runs after the branches above, so it overrides the visible withdraw-all link that
            // showServiceCharge sets. Example: balance 200 and card 100 leave the link hidden.
            if (BigDecimalUtils.compare(realBalance, hungCardBalance) > 0) {
                this.withdrawAllView.setVisibility(4);
            }
        }
    }

    /**
     * Needs balanceRoute non-null, since its rate is read. A positive charge is shown with the
     * info icon visible; a zero charge falls back to the available-balance text with the icon
     * hidden. Example: rate 0.001 and input 100 show a charge of 0.1, while input 0 shows the
     * balance.
     */
    public final void showServiceCharge() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false,
                "560b7e2d88d4fcce9bf0914b39acbb99", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false,
                    "560b7e2d88d4fcce9bf0914b39acbb99", new Class[0], Void.TYPE);
            return;
        }
        BigDecimal serviceCharge = calcServiceCharge(getInputAmount(), this.balanceRoute.getRate());
        if (BigDecimalUtils.compare(serviceCharge, BigDecimal.ZERO) > 0) {
            String promptFormat = getString(R.string.payaccount_balance_withdraw_service_charge);
            this.promptText.setText(String.format(promptFormat, new Object[]{serviceCharge}));
            this.promptText.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
            this.promptIcon.setVisibility(0);
        } else {
            this.promptText.setText(String.format(getString(R.string.payaccount_balance_withdraw_available),
                    this.balanceRoute.getTotalBalance()));
            this.promptText.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
            this.promptIcon.setVisibility(4);
        }
        // Set in both branches, so a link hidden earlier by showError2 comes back once the charge
        // prompt is shown.
        this.withdrawAllView.setVisibility(0);
    }

    /**
     * Shows error: serious-error colour, with no icon and no withdraw-all link.
     */
    public final void showError2(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, redirectPatch, false,
                "4057438358c5ac4843e3316f39edb414", 4611686018427387904L,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, redirectPatch, false,
                    "4057438358c5ac4843e3316f39edb414", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.promptText.setText(error);
        this.promptText.setTextColor(getResources().getColor(R.color.paybase__serious_error_text_color));
        this.promptIcon.setVisibility(4);
        this.withdrawAllView.setVisibility(4);
    }

    /**
     * Like showError, only whether hint is empty matters. The button needs the contract box
     * ticked. After that it is disabled only when both groups hold. The route group is: no route,
     * a payment list page present, or input above the balance. The card group is: no hung card,
     * empty hint, input above the card amount, input not above 0.00, or input above the balance.
     * Example: a route with no list page and input 30 against a balance of 50 fails the route
     * group, so the button is enabled.
     */
    @Override
    public final void showHint(String hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, redirectPatch, false,
                "d457c4372eac2dfadadb27deb5dfe3c9", 4611686018427387904L,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, redirectPatch, false,
                    "d457c4372eac2dfadadb27deb5dfe3c9", new Class[]{String.class}, Void.TYPE);
            return;
        }
        BigDecimal inputAmount = getInputAmount();
        if (this.contractCheckBox == null || !this.contractCheckBox.isChecked()) {
            this.confirmButton.setEnabled(false);
        } else if ((this.balanceRoute == null || this.balanceRoute.getPaymentListPage() != null || BigDecimalUtils.compare(inputAmount, this.balanceRoute.totalBalance()) > 0)
                && (this.hungPayment == null || TextUtils.isEmpty(hint) || BigDecimalUtils.compare(inputAmount, this.hungPayment.getAmount()) > 0 || BigDecimalUtils.compare(inputAmount, BigDecimalUtils.parseBigDecimal("0.00")) <= 0 || BigDecimalUtils.compare(inputAmount, this.balanceRoute.totalBalance()) > 0)) {
            this.confirmButton.setEnabled(false);
        } else {
            this.confirmButton.setEnabled(true);
        }
    }

    /**
     * Three outcomes are tried in order. With no hung card, a new card is bound. If the amount
     * plus its charge passes the balance but not the card, a withdraw-all dialog is offered. If
     * the hung card has card info, the flow moves to identity verification. A hung card without
     * card info leaves the screen as it is after the click is logged.
     */
    @Override
    public final void onConfirm() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false,
                "d62ded2cd2a23af157cd4afc03f118b5", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false,
                    "d62ded2cd2a23af157cd4afc03f118b5", new Class[0], Void.TYPE);
            return;
        }
        Analytics.logEvent("b_p3z6wkxm", getString(R.string.payaccount_balance_click_withdraw_confirm), null, Analytics.EventType.CLICK, -1);
        // Called before any branch, so each outcome, including the early returns, passes through
        // it.
        stopConfirmProgress();
        if (this.hungPayment == null && this.balanceRoute != null) {
            // Any typed amount is cleared before leaving for the bind-card page.
            if (!TextUtils.isEmpty(getInputText())) {
                resetInput();
            }
            if (!TextUtils.isEmpty(this.balanceRoute.getBindcardUrl())) {
                // Request code 13 brings the page's result back to onActivityResult, which
                // refreshes the card list.
                WebNavigator.openUrlForResult(this, this.balanceRoute.getBindcardUrl(), 13);
            } else {
                // With no URL, only an error is logged under urlIsNull and the user stays on this
                // screen.
                ErrorLogger.logError("urlIsNull", "提现页使用i版绑定新卡链接为空");
            }
            // Logged whether or not a bind-card URL was found.
            Analytics.logCustom(new Analytics.EventBuilder().add("withdraw_click_confirm", getString(R.string.payaccount_balance_bink_card)).build());
            return;
        }
        // Here rate holds the charge on the input, not the rate. Example: rate 0.001, balance 100
        // and input 100 give a charge of 0.1 and an amount of 100.1, which passes the balance. If
        // the card allows 500, the dialog below offers 99.9.
        BigDecimal rate = calcServiceCharge(getInputAmount(), this.balanceRoute.getRate());
        BigDecimal amount = BigDecimalUtils.add(getInputAmount(), rate);
        if (this.hungPayment != null && this.balanceRoute != null && BigDecimalUtils.compare(amount, this.balanceRoute.totalBalance()) > 0 && BigDecimalUtils.compare(amount, this.hungPayment.getAmount()) <= 0) {
            // maxAmount is balance minus its own charge, and maxCharge is the charge on maxAmount.
            BigDecimal maxValue = calcMaxAmount(this.balanceRoute);
            String maxAmount = String.valueOf(maxValue);
            String maxCharge = String.valueOf(calcServiceCharge(maxValue, this.balanceRoute.getRate()));
            // The dialog step has its own dispatch keyed on the two formatted strings.
            if (PatchProxy.isSupport(new Object[]{maxAmount, maxCharge}, this, redirectPatch, false,
                    "558c088588414ad6c37da3943ac75d36", 4611686018427387904L,
                    new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{maxAmount, maxCharge}, this, redirectPatch, false,
                        "558c088588414ad6c37da3943ac75d36", new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            String content = String.format(getString(R.string.payaccount_balance_withdraw_all_dialog_content), maxAmount, maxCharge);
            // Cancel empties the input and the right button fills in the maximum through
            // onWithdrawAllClick; neither button submits the withdrawal.
            new PayDialog.Builder(this).setTitle(null).setMessage(content)
                    .setLeftButton(getString(R.string.cancel), dialog -> onCancelWithdrawAll(this, dialog))
                    .setRightButton(getString(R.string.payaccount_balance_withdraw_all),
                            dialog -> onConfirmWithdrawAll(this, dialog)).build().show();
            return;
        }
        if (this.hungPayment != null && this.hungPayment.getCardInfo() != null) {
            PasswordDialogConfig config;
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false,
                    "e60234dc8cb2c6513cb82248d5584a4e", 4611686018427387904L,
                    new Class[0], PasswordDialogConfig.class)) {
                config = (PasswordDialogConfig) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false,
                        "e60234dc8cb2c6513cb82248d5584a4e", new Class[0], PasswordDialogConfig.class);
            } else {
                // Built before resetInput runs, so the amount is taken from the input as typed.
                config = new PasswordDialogConfig();
                config.setAmount(String.valueOf(getInputAmount()));
                if (this.hungPayment.getCardInfo() != null) {
                    config.setBankCard(this.hungPayment.getCardInfo().getBankCard());
                }
                config.setRate(this.balanceRoute.getRate());
                config.setWithdrawNo(this.balanceRoute.getWithdrawNo());
            }
            resetInput();
            if (PatchProxy.isSupport(new Object[]{config}, this, redirectPatch, false,
                    "772c15ba49823092997a5e7f7a4f7bb7", 4611686018427387904L,
                    new Class[]{PasswordDialogConfig.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{config}, this, redirectPatch, false,
                        "772c15ba49823092997a5e7f7a4f7bb7", new Class[]{PasswordDialogConfig.class}, Void.TYPE);
            } else {
                // Verification runs in WithdrawIdentityAuthActivity, which receives the config, a
                // caller id and verify_type 25 as extras.
                Intent intent = new Intent(this, WithdrawIdentityAuthActivity.class);
                intent.putExtra("extra_psw_dialog_config", config);
                intent.putExtra("extra_cid", "WithdrawActivity");
                intent.putExtra("verify_type", 25);
                startActivity(intent);
            }
            // Logged only on the verification path, not when the dialog was shown.
            Analytics.logCustom(new Analytics.EventBuilder().add("withdraw_click_confirm", getString(R.string.payaccount_balance_go_to_withdraw)).build());
        }
    }

    @Override
    public final void showCardPayment(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, redirectPatch, false,
                "bab29d64165ff2ba083e1baa8fef3f7c", 4611686018427387904L,
                new Class[]{Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, redirectPatch, false,
                    "bab29d64165ff2ba083e1baa8fef3f7c", new Class[]{Payment.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(getInputText())) {
            resetInput();
        }
        if (!TextUtils.isEmpty(payment.getSubmitUrl())) {
            WebNavigator.openUrlForResult(this, payment.getSubmitUrl(), 13);
        } else {
            ErrorLogger.logError("urlIsNull", "提现切卡页使用新卡链接为空");
        }
    }

    @Override
    public final void onPromptIconClick() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false,
                "7613202cc3fa1f5bfd8498b8599faae3", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false,
                    "7613202cc3fa1f5bfd8498b8599faae3", new Class[0], Void.TYPE);
            return;
        }
        // Opens the service-charge introduction page, and does nothing when the route or its URL
        // is missing.
        if (this.balanceRoute != null) {
            String url = this.balanceRoute.getServiceChargeIntroductionUrl();
            if (!TextUtils.isEmpty(url)) {
                WebNavigator.openUrl(this, url);
            }
        }
    }

    @Override
    public final void onWithdrawAllClick() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false,
                "cb85963337396bab7d1acbe1b5c35a30", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false,
                    "cb85963337396bab7d1acbe1b5c35a30", new Class[0], Void.TYPE);
        } else if (this.balanceRoute != null) {
            // Fills the input with the balance minus its charge rather than the full balance.
            // Example: balance 100 at rate 0.001 fills in 99.9.
            setContent(String.valueOf(calcMaxAmount(this.balanceRoute)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this,
                redirectPatch, false, "1a34fc9bce8c26eb7e11143184c8b133", 4611686018427387904L,
                new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data},
                    this, redirectPatch, false, "1a34fc9bce8c26eb7e11143184c8b133",
                    new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only code 13, used by the bind-card and card-switch pages, is handled. Other request
        // codes are left to the base class call above.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 13:
                // Any result code other than 10, or a missing intent, counts as a failed bind and
                // is logged as fail.
                if (resultCode != 10 || data == null) {
                    Analytics.logCustom(new Analytics.EventBuilder().add("withdraw_bind_card", "fail").build());
                    return;
                }
                // resultData must be JSON holding a long bankCardID. A missing key also throws
                // JSONException and lands in the catch.
                String result = data.getStringExtra("resultData");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    long cardId = jsonObject.getLong("bankCardID");
                    if (PatchProxy.isSupport(new Object[]{Long.valueOf(cardId)}, this, redirectPatch, false,
                            "6723d03ab76082b8d75c584c193155d1", 4611686018427387904L,
                            new Class[]{Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Long.valueOf(cardId)}, this, redirectPatch, false,
                                "6723d03ab76082b8d75c584c193155d1", new Class[]{Long.TYPE}, Void.TYPE);
                    } else {
                        // Request code 12 ties this refresh to onSuccess, onError and
                        // onStopLoading, which only react to 12.
                        PayRequestFactory.getInstance().create(PayAccountRetrofitService.class,
                                this, 12).refreshWithdrawCardList(cardId);
                    }
                } catch (JSONException e) {
                    // malformed result: the card list is simply not refreshed
                }
                // Reached after the catch too, so a result whose JSON could not be read is still
                // logged as success.
                Analytics.logCustom(new Analytics.EventBuilder().add("withdraw_bind_card", "success").build());
                return;
            default:
                return;
        }
    }

    // service charge is rate * amount with a minimum of 0.01, or 0.00 when amount or rate is zero
    private BigDecimal calcServiceCharge(BigDecimal inputAmount, String rate) {
        if (PatchProxy.isSupport(new Object[]{inputAmount, rate}, this, redirectPatch, false,
                "6ca32dd520ec27f7d42c4bf172bb221e", 4611686018427387904L,
                new Class[]{BigDecimal.class, String.class}, BigDecimal.class)) {
            return (BigDecimal)PatchProxy.accessDispatch(new Object[]{inputAmount, rate}, this, redirectPatch, false,
                    "6ca32dd520ec27f7d42c4bf172bb221e", new Class[]{BigDecimal.class, String.class}, BigDecimal.class);
        }
        // rate must parse as a decimal string, or new BigDecimal throws NumberFormatException.
        // Example: rate 0.001 on 5 gives a product of 0.005, which is raised to the 0.01 floor; on
        // 100 it gives 0.1.
        BigDecimal rateDecimal = new BigDecimal(rate);
        if (BigDecimalUtils.compare(inputAmount, BigDecimal.ZERO) == 0 || BigDecimalUtils.compare(rateDecimal, BigDecimal.ZERO) == 0) {
            return BigDecimalUtils.parseBigDecimal("0.00");
        }
        return BigDecimalUtils.max(BigDecimalUtils.multiply(rateDecimal, inputAmount), BigDecimalUtils.parseBigDecimal("0.01"));
    }

    // total balance minus its service charge, never below 0.00
    private BigDecimal calcMaxAmount(BalanceRoute balanceRoute) {
        if (PatchProxy.isSupport(new Object[]{balanceRoute}, this, redirectPatch, false,
                "25b649161beca8e2534f6a15460c3b16", 4611686018427387904L, new Class[]{BalanceRoute.class},
                BigDecimal.class)) {
            return (BigDecimal)PatchProxy.accessDispatch(new Object[]{balanceRoute}, this, redirectPatch, false,
                    "25b649161beca8e2534f6a15460c3b16", new Class[]{BalanceRoute.class}, BigDecimal.class);
        }
        BigDecimal balance = balanceRoute.totalBalance();
        BigDecimal rate = calcServiceCharge(balance, balanceRoute.getRate());
        // Example: balance 100 at rate 0.001 returns 99.9. A balance of 0.005 with any nonzero
        // rate pays the 0.01 floor, goes negative and is clamped to 0.00.
        return BigDecimalUtils.max(BigDecimalUtils.subtract(balance, rate), BigDecimalUtils.parseBigDecimal("0.00"));
    }

    @Override
    public final void onSuccess(int requestCode, Object data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), data}, this, redirectPatch, false,
                "90e32b8663ebb68e2c87716061ce6459", 4611686018427387904L,
                new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), data}, this, redirectPatch, false,
                    "90e32b8663ebb68e2c87716061ce6459", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        switch (requestCode) {
            case 12:
                if (data instanceof RefreshCardList) {
                    MtPaymentListPage paymentListPage = ((RefreshCardList) data).getPaymentListPage();
                    this.balanceRoute.setPaymentListPage(paymentListPage);
                    if (paymentListPage != null) {
                        this.hungPayment = paymentListPage.getHungCard();
                    }
                    updatePayment(this.hungPayment);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(int requestCode, Exception error) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), error}, this, redirectPatch, false,
                "368a5adc27f3c60dfb99eb3b259f3a88", 4611686018427387904L,
                new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), error}, this, redirectPatch, false,
                    "368a5adc27f3c60dfb99eb3b259f3a88", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        switch (requestCode) {
            case 12:
                ErrorHandler.handleException(this, error, BalanceActivity.class);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStartLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, redirectPatch, false,
                "c29161eb556d5167de5104526818d648", 4611686018427387904L,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, redirectPatch, false,
                    "c29161eb556d5167de5104526818d648", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            showProgress();
        }
    }

    @Override
    public final void onStopLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, redirectPatch, false,
                "8e5fc4425421dfc0b6c7954820f90c0e", 4611686018427387904L,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, redirectPatch, false,
                    "8e5fc4425421dfc0b6c7954820f90c0e", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (requestCode) {
            case 12:
                // Only the card refresh hides progress here, while onStartLoading shows it for any
                // request code.
                hideProgress();
                return;
            default:
                return;
        }
    }

    /**
     * Left button of the withdraw-all dialog: it empties the input. The method is static, so the
     * activity is passed in explicitly and given to the patch check as its receiver.
     */
    public static void onCancelWithdrawAll(WithdrawActivity activity, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, activity, redirectPatch, false,
                "34ddbdc3d889fe1337479b40e4104457", 4611686018427387904L,
                new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, activity, redirectPatch, false,
                    "34ddbdc3d889fe1337479b40e4104457", new Class[]{Dialog.class}, Void.TYPE);
        } else {
            activity.setContent("");
        }
    }

    /**
     * Right button: it fills in the maximum amount by reusing onWithdrawAllClick, which changes
     * nothing when balanceRoute is null.
     */
    public static void onConfirmWithdrawAll(WithdrawActivity activity, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, activity, redirectPatch, false,
                "d14e52107a59f6d80e3422dd877b2eac", 4611686018427387904L,
                new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, activity, redirectPatch, false,
                    "d14e52107a59f6d80e3422dd877b2eac", new Class[]{Dialog.class}, Void.TYPE);
        } else {
            activity.onWithdrawAllClick();
        }
    }
}
