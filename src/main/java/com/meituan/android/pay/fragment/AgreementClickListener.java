/*
 * Click listener that holds a fragment, a dialog, a text, an analytics item and an agreement from
 * construction, and on each click passes all five, plus the clicked view, to the static
 * VerifyBankInfoFragment.onAgreementClicked.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.view.View;

import com.meituan.android.pay.common.promotion.bean.Agreement;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;

public final class AgreementClickListener implements View.OnClickListener {
    public final BaseAnalyseReporter.AnalyseItem analyseItem;
    public final Agreement agreement;
    public final Dialog dialog;
    public final VerifyBankInfoFragment fragment;
    public final String text;

    public AgreementClickListener(VerifyBankInfoFragment fragment, Dialog dialog, String text, BaseAnalyseReporter.AnalyseItem analyseItem, Agreement agreement) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.text = text;
        this.analyseItem = analyseItem;
        this.agreement = agreement;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // No logic runs here. Because the fields are final, one instance always forwards the same
        // fragment, dialog and agreement, whichever view it is attached to.
        VerifyBankInfoFragment.onAgreementClicked(this.fragment, this.dialog, this.text, this.analyseItem, this.agreement, view);
    }
}
