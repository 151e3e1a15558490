/*
 * Builds the confirm area of the half-page cashier as a vertical stack: a divider, an optional
 * credit tip or agreement view inserted right after the divider, and a confirm button.
 * setMTPayment chooses which optional view to show. It creates that view lazily and releases and
 * removes the other, then rebinds the button text and click handler for the payment. A click goes
 * through notifyConfirmClick to the registered ConfirmClickListener, and ticking the agreement
 * recomputes the button text. Many methods first check changeQuickRedirect, and when
 * PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch runs in place of the method
 * body.
 */
package com.meituan.android.pay.halfpage.component.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.utils.PayTypeUtils;
import com.meituan.android.pay.utils.CreditPayUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.utils.ProviderResourceUtils;
import com.meituan.android.paycommon.lib.widgets.BaseClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 提示和确认区域
public class MTHalfPageConfirmAreaView extends LinearLayout {

    /**
     * Shared by all instances. While it is null, every guarded method runs its own body; otherwise
     * PatchProxy.isSupport decides per call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs at the end of setMTPayment. The click listener is replaced on every call so the handler
     * captures the current payment, and the text depends on whether the credit update agreement is
     * ticked.
     */
    private void bindConfirmButton(final MTPayment payment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "");
        } else {
            confirmButton.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    // Goes through the static notifyConfirmClick, which drops the click when no
                    // listener is registered.
                    MTHalfPageConfirmAreaView.notifyConfirmClick(MTHalfPageConfirmAreaView.this, payment);
                }
            });
            confirmButton.setText(buttonText(payment, isUpdateAgreementChecked(payment)));
        }
    }

    /**
     * Receives the payment that was bound when the button was last set up, not one looked up at
     * click time.
     */
    public interface ConfirmClickListener {
        void onClick(MTPayment payment);
    }

    /**
     * True only for a credit pay type whose update agreement is present and checked; for other pay
     * types the agreement is never read. payment must be non-null.
     */
    private boolean isUpdateAgreementChecked(MTPayment payment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "");
        }
        return PayTypeUtils.isCreditPay(payment.getPayType()) && payment.getUpdateAgreement()!=null && payment.getUpdateAgreement().isChecked();
    }

    /**
     * A true flag selects the credit no-password text, false the normal pay text. For example, a
     * false flag with an empty getPayButonText returns the mpay__pay_confirm string resource.
     */
    private String buttonText(MTPayment payment, boolean useNoPwdPay) {
        // The boolean is passed to PatchProxy as byte 1 or 0.
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[] {payment, useNoPwdPay ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "",4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[] {payment, useNoPwdPay ? (byte) 1 : (byte) 0},this,changeQuickRedirect,false,"");
        }
        String buttonText;
        if (useNoPwdPay) {
            buttonText = payment.getCreditPayNoPwdButonText();
        } else {
            buttonText = payment.getPayButonText();
        }
        //没有文案的时候展示默认文案
        return TextUtils.isEmpty(buttonText) ? getContext().getResources().getString(R.string.mpay__pay_confirm) : buttonText;
    }

    /**
     * Only one listener is kept: a later call replaces it, and null makes clicks do nothing.
     */
    public void setOnConfirmButtonClickListener(ConfirmClickListener listener) {
        clickListener = listener;
    }

    /**
     * Every constructor ends with initViews, so the divider and button exist before any setter or
     * show/hide method touches them.
     */
    public MTHalfPageConfirmAreaView(Context context) {
        super(context);
        initViews();
    }

    public MTHalfPageConfirmAreaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MTHalfPageConfirmAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = 21)
    public MTHalfPageConfirmAreaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Fixes the child order. The divider is inflated with attachToRoot false and added explicitly
     * so it sits at index 0, which lets the optional views be inserted at index 1, between the
     * divider and the button layout.
     */
    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        divider = LayoutInflater.from(getContext()).inflate(R.layout.mpay__halfpage_divider, this, false);
        addView(divider);
        inflate(getContext(), R.layout.mpay__halfpage_confirm_button_view, this);
        confirmButton = findViewById(R.id.mpay__halfpage_confirm_button);
        // A provider resource id below zero means no override, so the layout's own background and
        // text colour stay.
        int confirm_button_bg = ProviderResourceUtils.getResourceId(MTPayProvider.ResourceId.CASHIER__SUBBTN_BG);
        if (confirm_button_bg >= 0) {
            confirmButton.setBackgroundResource(confirm_button_bg);
        }
        int confirm_button_text_color = ProviderResourceUtils.getResourceId(MTPayProvider.ResourceId.CASHIER__SUBBTN_TEXT_COLOR);
        if (confirm_button_text_color >= 0) {
            confirmButton.setTextColor(getResources().getColor(confirm_button_text_color));
        }
    }

    /**
     * Static entry used by the button's listener. The payment argument is forwarded unchanged to
     * clickListener.
     */
    public static void notifyConfirmClick(MTHalfPageConfirmAreaView confirmAreaView, MTPayment payment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{payment},confirmAreaView, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {payment}, confirmAreaView, changeQuickRedirect, false, "");
        }else {
            if (confirmAreaView.clickListener != null) {
                confirmAreaView.clickListener.onClick(payment);
            }
        }
    }

    private void onConfirmClick(MTPayment payment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{payment},this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {payment}, this, changeQuickRedirect, false, "");
        }else {
            if (clickListener != null) {
                clickListener.onClick(payment);
            }
        }
    }

    /**
     * creditTipView and agreementView are null whenever they are not shown. The show methods
     * create them; the hide methods release, remove and null them.
     */
    public CreditTipView creditTipView;
    public AgreementView agreementView;
    public ProgressButton confirmButton;
    public View divider;
    public ConfirmClickListener clickListener;

    /**
     * At most one optional view is shown, checked in this order: the CreditPayUtils hide rule,
     * then the credit tip unless tips are disabled, then the agreement, else neither. For example,
     * a payment where both shouldShow checks hold and tips are enabled gets only the credit tip.
     */
    public void setMTPayment(final MTPayment payment) {
        if (CreditPayUtils.shouldHideExtraViews(payment)) {
            hideAgreementView();
            hideCreditTipView();
        } else if (!CreditPayUtils.isCreditTipDisabled() && CreditTipView.shouldShow(payment)) {
            // Hide runs before show because both hide methods set the divider GONE; in the other
            // order the divider would stay hidden above a visible view.
            hideAgreementView();
            showCreditTipView(payment);
        } else if (AgreementView.shouldShow(payment)) {
            hideCreditTipView();
            showAgreementView(payment);
        } else {
            hideCreditTipView();
            hideAgreementView();
        }
        bindConfirmButton(payment);
    }

    private void hideCreditTipView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }else {
            // The divider is hidden even when there is no tip view to remove.
            divider.setVisibility(GONE);
            if (creditTipView != null) {
                // The view is released before it is detached, and the field is nulled so the next
                // show builds a fresh instance.
                creditTipView.release();
                removeView(creditTipView);
                creditTipView = null;
            }
        }
    }

    private void showCreditTipView(MTPayment payment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{payment},this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "");
        }else {
            divider.setVisibility(VISIBLE);
            if (creditTipView == null) { // lazy create
                creditTipView = new CreditTipView(getContext());
                // Adds 15dp of top padding between the divider and the tip.
                creditTipView.setPadding(0, DensityUtils.dpToPx(getContext(), 15), 0, 0);
                // notice: 这里特意把 creditTipView 加入到 divider 之后
                addView(creditTipView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Rebinds the payment on every call, including when the view already existed.
            creditTipView.setMTPayment(payment);
        }
    }

    private void hideAgreementView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }else {
            divider.setVisibility(GONE);
            if (agreementView != null) {
                agreementView.release();
                removeView(agreementView);
                agreementView = null;
            }
        }
    }

    private void showAgreementView(final MTPayment payment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{payment},this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "");
        }else {
            divider.setVisibility(VISIBLE);
            if (agreementView == null) { // lazy create
                agreementView = new AgreementView(getContext());
                // Adds 18dp of top padding, slightly more than the credit tip's 15dp.
                agreementView.setPadding(0, DensityUtils.dpToPx(getContext(), 18), 0, 0);
                // notice: 这里特意把 agreementView 加入到 divider 之后
                addView(agreementView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Replaced on each call so the callback captures the latest payment.
            agreementView.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreementCheckedChanged(this, payment, buttonView, isChecked));
            agreementView.setMTPayment(payment);
        }
    }

    // 协议勾选状态变化后刷新按钮文案
    public static void onAgreementCheckedChanged(MTHalfPageConfirmAreaView confirmAreaView, MTPayment payment, CompoundButton buttonView, boolean isChecked) {
        // Static, so the patch check gets a null target and the static flag set.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{confirmAreaView, payment, buttonView, isChecked ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{confirmAreaView, payment, buttonView, isChecked ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "");
            return;
        }
        // The isChecked argument is not used; the text is recomputed from the payment through
        // isUpdateAgreementChecked.
        confirmAreaView.confirmButton.setText(confirmAreaView.buttonText(payment, confirmAreaView.isUpdateAgreementChecked(payment)));
    }

    public final void startConfirmLoading() {
        confirmButton.startLoading(true);
    }

    public final void stopConfirmLoading() {
        // stopLoading is called only while the button reports loading, so repeated calls do
        // nothing.
        if (confirmButton.loading) { confirmButton.stopLoading(); }
    }

    /**
     * Unlike setMTPayment, this ignores CreditPayUtils.shouldHideExtraViews and
     * isCreditTipDisabled, so it can return true for a payment where setMTPayment shows neither
     * view.
     */
    public static boolean needsConfirmArea(MTPayment payment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{payment},null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{payment}, null, changeQuickRedirect, true, "");
        }else {
            return CreditTipView.shouldShow(payment) || AgreementView.shouldShow(payment);
        }
    }


}
