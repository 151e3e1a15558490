/*
 * Shows exactly one child view for the bound payment: a card view, an instalment (period) view or
 * a plain list view. bindPayment records the payment in selectedPayment, removes all three
 * children, then builds the first one whose isSupported check matches. Child events come back
 * through notifyPaymentChanged, which reports selectedPayment to the single PaymentListener set by
 * setPaymentListener. updatePeriod and both check methods read selectedPayment, so they give
 * meaningful results only after bindPayment has run.
 */
package com.meituan.android.pay.halfpage.component.home;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.common.selectdialog.bean.WalletPaymentListPage;
import com.meituan.android.pay.desk.component.bean.precomponent.PreCashDesk;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.List;

/**
 * @Description: 该类用于封装不同类型的支付方式的展示：
 * 支付卡类型加载支付卡视图，分期类型加载分期视图，其余只加载普通的支付方式视图。
 */
public class MTHalfPagePaymentWrapperView extends FrameLayout {

    public PaymentCardView paymentCardView;
    public PeriodPaymentView periodPaymentView;
    public PaymentListView paymentListView;
    public PaymentListener paymentListener;
    /**
     * The payment from the last bindPayment call; it stays null until the first bind.
     */
    public MTPayment selectedPayment;

    public MTHalfPagePaymentWrapperView(@NonNull Context context) {
        super(context);
    }

    public MTHalfPagePaymentWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MTHalfPagePaymentWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MTHalfPagePaymentWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 按支付方式的类型加载对应的视图。
     */
    public final void bindPayment(PreCashDesk preCashDesk, MTPayment mtPayment) {
        selectedPayment = mtPayment;

        // All three children are removed first, so at most one is attached at a time. Each remove
        // method also nulls its field, so the show method below builds a new view.
        removePeriodView();
        removePaymentList();
        removePaymentView();

        // The card check comes first, so a payment that passes both isSupported checks gets the
        // card view, not the period view.
        if (PaymentCardView.isSupported(mtPayment)) {
            showPaymentView(mtPayment);
        } else if (PeriodPaymentView.isSupported(mtPayment)) {
            showPeriodView(preCashDesk, mtPayment);
        } else {
            showPaymentList(mtPayment);
        }
    }

    /**
     * 更新选择的分期。
     */
    public final void updatePeriod(String currentPeriod, String periodRealFee) {
        // After binding a non-period payment, periodPaymentView is null and the payment fails the
        // check, so stale period updates are ignored.
        if (PeriodPaymentView.isSupported(selectedPayment) && periodPaymentView != null) {
            periodPaymentView.updatePeriod(currentPeriod, periodRealFee);
        }
    }

    /**
     * 还原分期。
     */
    public final void resetPeriod() {
        // Does nothing when no period view is bound.
        if (periodPaymentView != null) {
            periodPaymentView.resetPeriod();
        }
    }

    /**
     * Sends onReset only if a listener has been set; otherwise the call is a no-op.
     */
    public static void notifyListenerAction(MTHalfPagePaymentWrapperView wrapperView) {
        if (wrapperView.paymentListener != null) {
            wrapperView.paymentListener.onReset();
        }
    }

    /**
     * A switch-click listener is returned only when the desk's original payment list has two or
     * more entries. For example, three payments give the factory listener, while a null desk, a
     * null page, an empty list or a single payment give null.
     */
    private View.OnClickListener createClickListener(final PreCashDesk preCashDesk) {
        if (preCashDesk != null) {
            WalletPaymentListPage paymentListPage = preCashDesk.getWalletPaymentListPage();

            if (paymentListPage != null) {
                List<MTPayment> payments = paymentListPage.getOriginMTPayments();
                if (!CollectionUtils.isEmpty(payments) && payments.size() != 1) {
                    return ClickListenerFactory.create(this);
                }
            }
        }

        // 当支付方式不可切换的时候，不能切换支付方式；
        return null;
    }

    /**
     * selectedPayView is not used; the listener is always told about selectedPayment, not about
     * the view that changed.
     */
    public static void onPaymentViewChanged(MTHalfPagePaymentWrapperView wrapperView, View selectedPayView) {
        wrapperView.notifyPaymentChanged();
    }

    public static void onPeriodChanged(MTHalfPagePaymentWrapperView wrapperView) {
        wrapperView.notifyPaymentChanged();
    }


    private static PaymentListener getPaymentListener(MTHalfPagePaymentWrapperView view) {
        return view.paymentListener;
    }

    private void removePaymentList() {
        if (paymentListView != null) {
            removeView(paymentListView);
            paymentListView = null;
        }
    }

    private void showPaymentList(MTPayment mtPayment) {
        // When called from bindPayment the field was just nulled, so a new list view and listener
        // are created every time.
        if (paymentListView == null) {
            paymentListView = new PaymentListView(getContext());
            paymentListView.setOnChangePaymentListener(PaymentListenerFactory.create(this));
        }
        paymentListView.setMTPayment(mtPayment);

        addView(paymentListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void removePeriodView() {
        if (periodPaymentView != null) {
            removeView(periodPaymentView);
            periodPaymentView = null;
        }
    }

    private void showPeriodView(PreCashDesk preCashDesk, MTPayment mtPayment) {
        if (periodPaymentView == null) {
            periodPaymentView = new PeriodPaymentView(getContext());
            periodPaymentView.setOnChangedPeriodListener(PeriodListenerFactory.create(this));
        }
        // The click listener is set on every show because the desk passed in can differ between
        // binds; a null value leaves the view without a switch action.
        periodPaymentView.setOnClickListener(createClickListener(preCashDesk));
        periodPaymentView.setMTPayment(mtPayment);

        addView(periodPaymentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void removePaymentView() {
        if (paymentCardView != null) {
            removeView(paymentCardView);
            paymentCardView = null;
        }
    }

    private void showPaymentView(MTPayment mtPayment) {
        if (paymentCardView == null) {
            paymentCardView = new PaymentCardView(getContext());

            paymentCardView.setOnChangePaymentListener(new PaymentCardView.PaymentCardListener() {
                @Override
                public final void onChangePayment() {
                    notifyPaymentChanged();
                }

                @Override
                public final void onPaymentSelected(Payment payment) {
                    // A selected Payment is forwarded only when a listener is set; otherwise it is
                    // dropped.
                    if (getPaymentListener(MTHalfPagePaymentWrapperView.this) != null)
                        getPaymentListener(MTHalfPagePaymentWrapperView.this).onPaymentSelected(payment);
                }
            });
        }
        paymentCardView.setMTPayment(mtPayment);

        addView(paymentCardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reports the bound payment, which may be null if nothing was bound yet.
     */
    private void notifyPaymentChanged() {
        if (paymentListener != null) {
            paymentListener.onPaymentChanged(selectedPayment);
        }
    }

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * Single callback target for reset, payment-changed and card-selection events.
     */
    interface PaymentListener {

        void onReset();

        void onPaymentChanged(MTPayment mtPayment);

        void onPaymentSelected(Payment payment);
    }

    /**
     * Returns false for any payment the card view does not support; otherwise the card view
     * created by bindPayment decides.
     */
    public final boolean checkPaymentCard() {
        if (PaymentCardView.isSupported(selectedPayment)) {
            return paymentCardView.check();
        }
        return false;
    }

    public final boolean checkPeriodPayment() {
        // The period check runs on the payment data through PaymentUtils, not on the period view's
        // state.
        if (PeriodPaymentView.isSupported(selectedPayment)) {
            return PaymentUtils.checkPeriod(selectedPayment);
        }
        return false;
    }
}
