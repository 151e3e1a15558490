package com.meituan.android.pay.desk.pack;

import android.view.View;
import android.widget.CompoundButton;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.desk.payment.view.DeductSwitchView;
import com.meituan.android.pay.desk.payment.view.InstallmentView;

/**
 * What the page that shows the desk's payment area ({@link PayAreaRenderer}) hears of it besides a
 * chosen payment.
 */
public interface PayAreaListener {

    void onMorePaymentClicked(View view);

    void onBalanceCheckedChanged(DeductSwitchView switchView, CompoundButton buttonView, boolean isChecked);

    void onUpdateAgreementChecked(InstallmentView view, CompoundButton checkedView, boolean isChecked);

    void onInstallmentPeriodChanged(MTPayment payment);

    void onChangeBankClicked(View view);

    void onNewCardAdClicked(View view);
}
