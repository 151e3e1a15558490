/*
 * Fills a desk's agreement area from the CashDesk held in DeskData: an agreement prefix and name,
 * plus a repayment prompt from RepayHelp. isShowing decides from the agreement alone, while show
 * finds TextViews inside the container, sets their text and wires two click paths. Tapping the
 * name opens the agreement URL as a web page, and tapping the prompt opens a help dialog. Each tap
 * also sends two analytics reports tagged with the pay_type parameter.
 */
package com.meituan.android.pay.desk.component.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.bean.RepayHelp;
import com.meituan.android.pay.common.payment.data.SerializablePayData;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.common.promotion.bean.Agreement;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.DeskComponent;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CashDesk;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose.WebViewDialogCloseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContractComponent implements DeskComponent {

    /**
     * Read by every PatchProxy guard below: each method asks isSupport with its own numeric id
     * and, when that answers true, hands its arguments to accessDispatch and skips the rest of its
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout contractContainer;
    public DeskData deskData;
    public Activity activity;

    /**
     * Only stores the references; the TextViews are looked up later, in show, so the container
     * must hold the protocol, prefix and prompt views by then.
     */
    public ContractComponent(Activity activity, LinearLayout contractContainer, DeskData deskData) {
        if (PatchProxy.isSupport(new Object[]{activity, contractContainer, deskData}, this, changeQuickRedirect, 11246326)) {
            PatchProxy.accessDispatch(new Object[]{activity, contractContainer, deskData}, this, changeQuickRedirect, 11246326);
            return;
        }
        this.contractContainer = contractContainer;
        this.deskData = deskData;
        this.activity = activity;
    }

    private void openAgreementUrl(String url, View v) {
        if (PatchProxy.isSupport(new Object[]{url, v}, this, changeQuickRedirect, 11820465)) {
            PatchProxy.accessDispatch(new Object[]{url, v}, this, changeQuickRedirect, 11820465);
            return;
        }
        // Reached only through the listener attached in show, which first checks that the URL is
        // non-empty.
        WebViewDialogCloseActivity.openPage(contractContainer.getContext(), url);
        // Both reports read pay_type from the activity's pay params at click time; the first sends
        // it under the key meituan_type with a click snapshot, the second under pay_type.
        BaseAnalyseReporter.reportEvent("b_b3c68uu4",
                contractContainer.getContext()
                        .getString(R.string.mpay__mge_act_click_user_contract),
                new BaseAnalyseReporter.AnalyseParamBuilder()
                        .add("meituan_type", PaymentUtils
                                .getPayParam(
                                        activity,
                                        "pay_type"))
                        .build(), BaseAnalyseReporter.CpuSnapshot.CLICK,
                -1);
        BaseAnalyseReporter.reportClick("b_pay_b2sav7h1_mc",
                new BaseAnalyseReporter.AnalyseParamBuilder()
                        .add("pay_type", PaymentUtils
                                .getPayParam(
                                        activity,
                                        "pay_type"))
                        .build());
    }

    private void showHelpAlert(RepayHelp repayHelp, View v) {
        if (PatchProxy.isSupport(new Object[]{repayHelp, v}, this, changeQuickRedirect, 2575027)) {
            PatchProxy.accessDispatch(new Object[]{repayHelp, v}, this, changeQuickRedirect, 2575027);
            return;
        }
        // The cast to Activity depends on show attaching this listener only when the container's
        // context is an Activity.
        new PayDialog.ActivityDialogBuilder((Activity) contractContainer.getContext())
                .setTitle(repayHelp.getHelpAlert().getTitle())
                .setMessage(repayHelp.getHelpAlert().getContent())
                .setPositiveButton("知道了", null)
                .build().show();

        // Same pair of reports as the agreement click, with other event ids and the credit-pay
        // action label.
        BaseAnalyseReporter.reportEvent("b_2cjj8kmp",
                contractContainer.getContext().getString(R.string.mpay__mge_act_click_credit_pay),
                new BaseAnalyseReporter.AnalyseParamBuilder()
                        .add("meituan_type", PaymentUtils
                                .getPayParam(
                                        activity,
                                        "pay_type"))
                        .build(),
                BaseAnalyseReporter.CpuSnapshot.CLICK, -1);
        BaseAnalyseReporter.reportClick("b_pay_ydukcds9_mc",
                new BaseAnalyseReporter.AnalyseParamBuilder()
                        .add("pay_type", PaymentUtils
                                .getPayParam(
                                        activity,
                                        "pay_type"))
                        .build());
    }

    @Override
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13785853)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13785853);
        }
        // A missing desk, or one that is not a CashDesk, counts as not showing.
        if (deskData == null) {
            return false;
        }
        // Only the agreement is checked here, while show also needs RepayHelp and binds nothing
        // when it is null.
        SerializablePayData payResult = deskData.getDesk();
        if (payResult instanceof CashDesk) {
            return ((CashDesk) payResult).getAgreement() != null;
        }
        return false;
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8033575)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8033575);
            return;
        }
        SerializablePayData payResult = deskData.getDesk();
        // Returns without touching any view when the container, its context or the desk is
        // missing, or when the desk is not a CashDesk.
        if (contractContainer == null || contractContainer.getContext() == null || payResult == null
                || !(payResult instanceof CashDesk)) {
            return;
        }
        CashDesk cashDesk = (CashDesk) payResult;
        final Agreement agreement = cashDesk.getAgreement();
        final RepayHelp repayHelp = cashDesk.getRepayHelp();
        // Both parts are required: a CashDesk with an agreement but no RepayHelp leaves the views
        // as they were.
        if (agreement == null || repayHelp == null) {
            return;
        }
        TextView cookingContractName = (TextView) contractContainer.findViewById(R.id.meituanpay__protocol);
        TextView cookingContractPrefix = (TextView) contractContainer
                .findViewById(R.id.meituanpay__protocol_prefix);
        TextView contractContent = (TextView) contractContainer.findViewById(R.id.meituanpay__prompt);

        cookingContractPrefix.setText(agreement.getAgreementPrefix());
        cookingContractName.setText(agreement.getName());
        final String url = agreement.getUrl();
        // A null or empty URL leaves the name without a click listener and instead sends a
        // CatAnalyser report named urlIsNull, holding the pay_type value and a note that the
        // agreement link is empty.
        if (!TextUtils.isEmpty(url)) {
            cookingContractName.setOnClickListener(v -> openAgreementUrl(url, v));
        } else {
            CatAnalyser.report("urlIsNull",
                    PaymentUtils.getPayParam(
                            activity,
                            "pay_type") + "协议链接为空");
        }
        contractContent.setText(repayHelp.getPrompt());
        // The prompt becomes clickable only when a help alert exists and the context is an
        // Activity, which is the type the dialog builder in showHelpAlert is given.
        if (repayHelp.getHelpAlert() != null && contractContainer.getContext() instanceof Activity) {
            contractContent.setOnClickListener(v -> showHelpAlert(repayHelp, v));
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1940554)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1940554);
            return;
        }
        // Hands DeskViewUtils the container and the contract view's tag id.
        DeskViewUtils.hideTaggedView(contractContainer, R.id.mpay__desk_contract_view);
    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3562349)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3562349);
            return;
        }
        // Hands DeskViewUtils the container, the same tag id and the credit-pay contract layout to
        // inflate under that tag.
        DeskViewUtils.inflateTaggedView(contractContainer, R.id.mpay__desk_contract_view, R.layout.paycommon__credit_pay_contract);
    }
}
