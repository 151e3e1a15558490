/*
 * Builds the dialog's whole view in code: a vertical layout padded by the global padding, an
 * AgreementView filled from the Agreement's prefix, name and link, and a centered confirm text
 * below it. The confirm click sends the sign request through the given callback and dismisses the
 * dialog at once, without waiting for the answer.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.paymanager.bean.Agreement;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.agreement.AgreementView;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;

/**
 * The supplementary agreement the pay settings page asks the user to sign: the agreement (its
 * link opens it) and a button that signs it (request 71234, whose answer goes to the callback)
 * and closes the dialog.
 */
public class AgreementDialog extends Dialog {

    public static final int REQUEST_CODE_SIGN = 71234;

    /**
     * Private so that dialogs come only from create, which sets their content view.
     */
    private AgreementDialog(Activity activity) {
        super(activity);
    }

    /**
     * agreement must not be null, since its getters are read here and again on each click.
     */
    public static AgreementDialog create(Activity activity, Agreement agreement, PayRequestCallback callback) {
        AgreementDialog dialog = new AgreementDialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.paycommon__global_padding);
        root.setPadding(padding, padding, padding, padding);
        AgreementBean bean = new AgreementBean();
        bean.setAgreementPrefix(agreement.getAgreementPrefix());
        bean.setName(agreement.getAgreementName());
        bean.setUrl(agreement.getAgreementUrl());
        AgreementView agreementView = new AgreementView(activity);
        agreementView.setAgreement(bean);
        root.addView(agreementView);
        TextView confirm = new TextView(activity);
        confirm.setGravity(Gravity.CENTER);
        // Only top padding, to space the button from the agreement above it.
        confirm.setPadding(0, padding, 0, 0);
        confirm.setText(R.string.payaccount_agreement_confirm);
        confirm.setOnClickListener(view -> {
            // The agreement's link is what is sent to sign it, and the fixed request code lets the
            // callback tell this answer from others.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, callback, REQUEST_CODE_SIGN)
                    .signSupplementAgreement(agreement.getAgreementUrl());
            dialog.dismiss();
        });
        root.addView(confirm);
        dialog.setContentView(root);
        return dialog;
    }
}
