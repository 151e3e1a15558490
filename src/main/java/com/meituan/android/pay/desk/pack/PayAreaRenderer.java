/*
 * Builds the vertical payment area of a checkout desk from a StandardDeskBean: a brand header,
 * then a rounded container that holds each recommended payment as a view chosen by template name,
 * an optional "more payment methods" entry and an optional balance-combine switch. Each payment
 * view gets lambdas that route its clicks, period picks and checkbox changes back into private
 * handlers here. Those handlers update the payment model where needed, open selection, rate or
 * agreement dialogs on the fragment's child fragment manager, send analytics events, and then
 * notify the PaymentClickListener or PayAreaListener when one is set. Listeners should be set
 * before the user interacts, because every handler reads the fields at event time and skips a null
 * listener.
 */
package com.meituan.android.pay.desk.pack;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.analyse.AnalyseReporter;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.bean.installment.Installment;
import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.pay.common.payment.data.PaymentItemDisplay;
import com.meituan.android.pay.common.payment.utils.PayUtils;
import com.meituan.android.pay.common.render.Renderable;
import com.meituan.android.pay.common.selectdialog.bean.MtPaymentListPage;
import com.meituan.android.pay.common.selectdialog.bean.WalletPaymentListPage;
import com.meituan.android.pay.common.selectdialog.view.SelectBankDialogFragment;
import com.meituan.android.pay.common.selectdialog.view.SelectDialogEnum;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.payment.bean.standarddesk.StandardDeskBean;
import com.meituan.android.pay.desk.payment.render.MTPaymentTemplateRender;
import com.meituan.android.pay.desk.payment.render.StandardDeskRender;
import com.meituan.android.pay.desk.payment.report.PaymentReport;
import com.meituan.android.pay.desk.payment.view.BalanceCombineView;
import com.meituan.android.pay.desk.payment.view.BankSelectedView;
import com.meituan.android.pay.desk.payment.view.BasePaymentView;
import com.meituan.android.pay.desk.payment.view.BrandView;
import com.meituan.android.pay.desk.payment.view.ChangeBankView;
import com.meituan.android.pay.desk.payment.view.CreditCardView;
import com.meituan.android.pay.desk.payment.view.DeductSwitchView;
import com.meituan.android.pay.desk.payment.view.InstallmentRateDialogFragment;
import com.meituan.android.pay.desk.payment.view.InstallmentView;
import com.meituan.android.pay.desk.payment.view.NewCardView;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.android.paybase.utils.BackgroundUtils;
import com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose.WebViewDialogCloseActivity;

import java.util.HashMap;
import java.util.List;

public class PayAreaRenderer {
    public static final boolean DEBUG = false;
    public static final String TAG = "WalletPayArea";
    /**
     * Desk data that every builder and handler reads; it is null when the constructor received
     * anything other than a StandardDeskBean.
     */
    public StandardDeskBean deskData;
    /**
     * Receives only the selected MTPayment when any payment row is tapped; it may be null, and
     * onPaymentClicked then does nothing.
     */
    public PaymentClickListener clickCallback;
    /**
     * Optional host callback for secondary events such as the balance switch, period changes, card
     * changes and the more-payments entry; every use checks it for null first.
     */
    public PayAreaListener payAreaListener;

    /**
     * Only a StandardDeskBean is kept. Any other PaymentItemDisplay, or null, leaves deskData
     * null, and hasBgColorTheme is the only method here that checks for that.
     */
    public PayAreaRenderer(PaymentItemDisplay DEsk) {
        if (DEsk instanceof StandardDeskBean) {
            this.deskData = (StandardDeskBean) DEsk;
        }
    }

    /**
     * 创建支付区域的View
     *
     * @param fragment 所属的fragment
     * @return 支付区域的View
     */
    public LinearLayout createPaymentArea(Fragment fragment, String from) {
        // The outer area is full width and wraps its content, so its height is the sum of the
        // brand view and the payment container.
        final LinearLayout payArea = new LinearLayout(fragment.getContext());
        payArea.setOrientation(LinearLayout.VERTICAL);
        payArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 1 品牌信息
        addBrandView(payArea, fragment);

        // 2 美团渠道
        LinearLayout paymentContainer = createPaymentContainer(fragment.getContext());
        // Payment rows are added to the container before the more entrance and the balance switch,
        // so they appear first and in list order.
        addRecommendPayments(paymentContainer, fragment);

        // Reported after the recommended views are built, once for each call to createPaymentArea.
        PaymentReport.report(deskData);

        // 3 更多支付方式入口
        addMorePaymentEntrance(paymentContainer, fragment, from);

        // 4 余额组合支付
        addBalanceCombineView(paymentContainer);

        // The container is added after the brand view, which places the brand header above all
        // payment rows.
        payArea.addView(paymentContainer);
        return payArea;
    }

    /**
     * 添加品牌信息
     */
    public final void addBrandView(LinearLayout payArea, Fragment fragment) {
        BrandView view = new BrandView(fragment.getContext());
        view.setMtBrandViewData(StandardDeskRender.toDeskItem(deskData));
        view.setupView();
        // refresh() runs only when the theme carries a non-empty bg_color, so unthemed desks keep
        // the state set by setupView().
        if (hasBgColorTheme()) {
            view.refresh();
        }
        payArea.addView(view);
    }

    /**
     * 添加余额组合支付的View
     */
    public final void addBalanceCombineView(LinearLayout paymentContainer) {
        // Without deduct data no view is created and no listener is registered.
        if (deskData.getBalanceCombineDeduct() != null) {
            final DeductSwitchView deductSwitchView = new BalanceCombineView(paymentContainer.getContext());
            deductSwitchView.bindDeductInfo(deskData.getBalanceCombineDeduct());
            paymentContainer.addView(deductSwitchView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The switch view is passed along with the raw button so the host can tell which
            // deduct view changed.
            deductSwitchView.setOnCheckedListener((buttonView, isChecked) ->
                    onBalanceCheckedChanged(deductSwitchView, buttonView, isChecked));
        }
    }

    /**
     * 添加推荐支付方式
     *
     * @param paymentContainer 支付方式区域
     * @param fragment         当前的fragment
     */
    public final void addRecommendPayments(LinearLayout paymentContainer, Fragment fragment) {
        MTPaymentTemplateRender templateRender = new MTPaymentTemplateRender();
        List<MTPayment> payments = deskData.getRecommendPayment();
        // A null or empty recommendation list adds no rows, while the more entrance and balance
        // switch are still added by the caller.
        if (CollectionUtils.isEmpty(payments)) {
            return;
        }

        for (int i = 0; i < payments.size(); i++) {
            MTPayment payment = payments.get(i);
            // The template name decides the view type. For example, a payment that resolves to
            // "template_d_newcard" becomes a NewCardView.
            String templateName = templateRender.resolveTemplate(payment);

            View view = createTemplateView(templateName, fragment, payment, deskData);

            // A null view, as produced for "template_none", is skipped, so that payment gets no
            // row.
            if (view != null) {
                paymentContainer.addView(view);
            }
        }
    }


    /**
     * 添加更多支付方式的入口
     *
     * @param paymentContainer 支付方式区域的View
     * @param fragment         当前的fragment
     */
    public final void addMorePaymentEntrance(LinearLayout paymentContainer, Fragment fragment, String from) {
        // The entrance exists only when its label text is non-empty; with no label, no view is
        // inflated and no exposure is reported.
        if (!TextUtils.isEmpty(deskData.getAllPayTypesEntrance())) {
            //更多支付方式
            View moreView = inflateMorePaymentView(fragment.getContext());
            paymentContainer.addView(moreView);
            // Layout is adjusted after the view is attached to the container.
            adjustMorePaymentLayout(fragment.getContext(), moreView);

            TextView morePaymentText = (TextView) moreView.findViewById(R.id.mpay__more_payment);
            morePaymentText.setText(deskData.getAllPayTypesEntrance());
            final ImageView morePayRedPoint = (ImageView) moreView.findViewById(R.id.red_dot);

            // The red dot is made visible only when the wallet list page has a non-empty tip. It
            // is never set visible in any other case here, and a click hides it again.
            if (deskData.getWalletPaymentListPage() != null
                    && !TextUtils.isEmpty(deskData.getWalletPaymentListPage().getRedDotTip())) {
                morePayRedPoint.setVisibility(View.VISIBLE);
            }

            /**美团支付切卡数据埋点: c_PJmoK, b_pay_645s8qvn_mv*/
            final HashMap analyseParams = new BaseAnalyseReporter.AnalyseParamBuilder()
                    .put("page_style", "1")
                    .put("utm_source", "-999")
                    .build();
            AnalyseReporter.reportView("c_PJmoK", "b_pay_645s8qvn_mv", "美支切卡页入口曝光", analyseParams, from);

            // The lambda captures the red dot, the shared map and the source so that the click
            // handler can hide the dot and report with the same data.
            moreView.setOnClickListener(view -> onMorePaymentClicked(morePayRedPoint, fragment, analyseParams, from, view));
        }
    }

    /**
     * 创建支付方式区域的容器
     *
     * @param context 当前的Context
     * @return 支付方式区域的容器
     */
    public final LinearLayout createPaymentContainer(Context context) {
        final LinearLayout paymentContainer = new LinearLayout(context);
        // The background is white with rounded corners whose radius comes from a dimension
        // resource.
        BackgroundUtils.setBackground(paymentContainer, BackgroundUtils.createRoundedBackground(context.getResources().getDimensionPixelOffset(R.dimen.mpay__payment_background_radius), ContextCompat.getColor(context, R.color.paybase__white)));
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal margins are applied only for themed desks; otherwise the container spans the
        // full width with no margins.
        if (hasBgColorTheme()) {
            layoutParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.mpay__payment_area_margin_horizontal), 0, context.getResources().getDimensionPixelOffset(R.dimen.mpay__payment_area_margin_horizontal), 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        paymentContainer.setLayoutParams(layoutParams);
        paymentContainer.setOrientation(LinearLayout.VERTICAL);
        return paymentContainer;
    }

    /**
     * 添加模板View
     *
     * @param templateName 模板id
     * @param fragment     当前的fragment
     * @param payment      当前的支付方式
     */
    public final View createTemplateView(String templateName, Fragment fragment, MTPayment payment, StandardDeskBean deskData) {
        Renderable renderable;
        // Matching uses TextUtils.equals, which is null-safe: a null template name matches no
        // branch and falls through to the simple view.
        if (TextUtils.equals("template_combine_value_card", templateName)) {
            renderable = createChangeBankView(fragment, payment);
        } else if (TextUtils.equals("template_credit_pay", templateName)) {
            renderable = createInstallmentView(fragment, payment);
        } else if (TextUtils.equals("template_a_newcard", templateName)
                || TextUtils.equals("template_b_newcard", templateName)) {
            // The "a" and "b" new-card templates and "template_bankcard" (through
            // createBankCardView) all produce the same CreditCardView setup.
            renderable = createCreditCardView(fragment, payment, deskData);
        } else if (TextUtils.equals("template_none", templateName)) {
            renderable = null;
        } else if (TextUtils.equals("template_d_newcard", templateName)) {
            renderable = createNewCardView(fragment, payment);
        } else if (TextUtils.equals("template_d_bankSelectedPay", templateName)) {
            renderable = createBankSelectedView(fragment, payment);
        } else if (TextUtils.equals("template_bankcard", templateName)) {
            renderable = createBankCardView(fragment, payment, deskData);
        } else {
            // Any unrecognised template name falls back to a plain BasePaymentView with only a
            // click handler.
            renderable = createSimplePayView(fragment, payment);
        }

        // Null only for "template_none", since every builder here returns a new view.
        return renderable != null ? renderable.getView() : null;
    }

    /**
     * 更多支付方式 的布局
     */
    public final void adjustMorePaymentLayout(Context context, View moreView) {
        // A null view or context leaves the layout unchanged.
        if (moreView == null || context == null) {
            return;
        }
        // The outer padding is cleared so that the inner layout's 46dp left padding sets the text
        // indent.
        moreView.setPadding(0, 0, 0, 0);
        LinearLayout morePaymentLayout = (LinearLayout) moreView.findViewById(R.id.mpay__more_payment_layout);
        morePaymentLayout.setPadding(DensityUtils.dpToPx(context, 46.0F), 0, 0, 0);
        LinearLayout.LayoutParams morePaymentParmas = (LinearLayout.LayoutParams) morePaymentLayout.getLayoutParams();
        // A fixed 50dp row height with wrap-content width, converted to pixels for the current
        // density.
        morePaymentParmas.height = DensityUtils.dpToPx(context, 50.0F);
        morePaymentParmas.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        morePaymentLayout.setLayoutParams(morePaymentParmas);
    }

    /**
     * Order on click: hide the red dot, open the wallet selection dialog, notify the host, then
     * send two analytics events.
     */
    private void onMorePaymentClicked(ImageView morePayRedPoint, Fragment fragment, HashMap analyseParams, final String source, View view) {
        // GONE rather than INVISIBLE, so the dot no longer takes up space after the first click.
        morePayRedPoint.setVisibility(View.GONE);
        showWalletBankSelectDialog(fragment, deskData);
        if (payAreaListener != null) {
            payAreaListener.onMorePaymentClicked(view);
        }
        BaseAnalyseReporter.reportEvent("b_pay_6vedy2lc_mc", null);
        /**美团支付切卡数据埋点: c_PJmoK, b_pay_645s8qvn_mc*/
        AnalyseReporter.reportClick("c_PJmoK", "b_pay_645s8qvn_mc", "点击美支切卡页入口", analyseParams, source);
    }

    /**
     * 可组合支付的开关
     *
     * @param switchView 当前的开关
     * @param buttonView 当前的控件
     * @param isChecked  是否选中
     */
    private void onBalanceCheckedChanged(DeductSwitchView switchView, CompoundButton buttonView, boolean isChecked) {
        // Only forwards the event; this class keeps no balance state of its own.
        if (payAreaListener != null) {
            payAreaListener.onBalanceCheckedChanged(switchView, buttonView, isChecked);
        }
    }

    /**
     * 展示协议浮层
     *
     * @param fragment 当前的fragment
     * @param payment  当前的支付方式
     */
    public final void openAgreement(Fragment fragment, MTPayment payment) {
        // A null payment returns without reporting, unlike the empty-URL case below.
        if (payment == null) {
            return;
        }
        if (payment.getCommonAgreement() != null) {
            final String mainUrl = payment.getCommonAgreement().getUrl();
            if (!TextUtils.isEmpty(mainUrl)) {
                // Returns right after opening, so the empty-link report below runs only when there
                // is no agreement or its URL is null or empty.
                WebViewDialogCloseActivity.openPage(fragment.getContext(), mainUrl);
                return;
            }
        }
        // Reports the pay type together with a message text, which helps tell which payment had no
        // agreement link.
        CatAnalyser.report("urlIsNull", payment.getPayType() + "协议链接为空");
    }

    /**
     * 展示详情页
     *
     * @param fragment 当前的fragment
     * @param payment  当前的支付方式
     */
    public final void showInstallmentRateDialog(Fragment fragment, MTPayment payment) {
        if (payment == null) {
            return;
        }
        // Requires both rate description data and a fragment; otherwise nothing is shown.
        if (payment.getInstallmentRateDescBean() != null && fragment != null) {
            MTPayBaseDialogFragment dialogFragment = InstallmentRateDialogFragment.newInstance(payment);
            // The dialog is shown only if newInstance returns a non-null fragment.
            if (dialogFragment != null) {
                dialogFragment.showDialog(fragment.getChildFragmentManager());
            }
        }
    }


    /**
     * 展示银行卡的选择框
     *
     * @param fragment 当前的fragment
     * @param payment  当前的支付方式
     */
    public final void showBankSelectDialog(Fragment fragment, MTPayment payment) {
        // Expects a non-null payment and fragment. The dialog opens only when the payment carries
        // its own list page; the close type and last argument are fixed here.
        MtPaymentListPage paymentListPage = payment.getMtPaymentListPage();
        if (paymentListPage != null) {
            SelectBankDialogFragment.newInstance(paymentListPage, PayUtils.getTitle(paymentListPage), SelectDialogEnum.CloseType.CLOSE, 0)
                    .showDialog(fragment.getChildFragmentManager());
        }
    }

    /**
     * 选择期数
     *
     * @param period     当前的期数
     * @param periodList 全部的期数
     */
    public final void selectPeriod(Period period, List<Period> periodList) {
        // A null or empty list leaves every period unchanged.
        if (CollectionUtils.isEmpty(periodList)) {
            return;
        }
        for (Period per : periodList) {
            // Compares by reference, not equals, so the period must be the same object taken from
            // the list. For example, if periodList holds objects for 3, 6 and 12 and the 6 object
            // is passed, only it ends up selected. A period object that is not in the list clears
            // all selections.
            if (per == period) {
                per.setSelected(true);
            } else {
                per.setSelected(false);
            }
        }
    }

    /**
     * 美团的所有支付方式入口
     *
     * @param fragment 当前的fragment
     */
    public final void showWalletBankSelectDialog(Fragment fragment, StandardDeskBean deskData) {
        // Opens the full wallet payment list with a different last argument than
        // showBankSelectDialog; nothing opens when the desk has no wallet list page.
        if (deskData.getWalletPaymentListPage() != null) {
            WalletPaymentListPage paymentListPage = deskData.getWalletPaymentListPage();
            SelectBankDialogFragment.newInstance(paymentListPage, PayUtils.getTitle(paymentListPage), SelectDialogEnum.CloseType.CLOSE, 1)
                    .showDialog(fragment.getChildFragmentManager());
        }

    }

    /**
     * 控件的点击回调
     */
    public interface PaymentClickListener {
        /**
         * Gets the payment model only, not the clicked view.
         */
        void onPaymentClick(PaymentItemDisplay payment);
    }

    /******************************各种view事件的回调**起始**********************************/

    /**
     * 信用卡回调商家更新协议
     *
     * @param view        信用卡的view
     * @param payment     支付方式
     * @param checkedView 更新的checkBox
     */
    private void onUpdateAgreementChecked(MTPayment payment, InstallmentView view, CompoundButton checkedView, boolean isChecked) {
        // The model's checked flag is written before the host is notified, so the host reads the
        // updated agreement state.
        if (payment.getUpdateAgreement() != null) {
            payment.getUpdateAgreement().setIsChecked(isChecked);
        }
        if (payAreaListener != null) {
            payAreaListener.onUpdateAgreementChecked(view, checkedView, isChecked);
        }
    }

    private void onDeskPayClicked(MTPayment payment, View view) {
        onPaymentClicked(payment, view);
    }

    /**
     * 信用卡期数选择的回调
     *
     * @param payment    当前的支付方式
     * @param parent     当前的父类
     * @param selectView 当前选中的view
     * @param position   当前的位置
     * @param id         当前的id
     */
    private void onInstallmentPeriodSelected(MTPayment payment, InstallmentView installmentView, AdapterView<?> parent, View selectView, int position, long id) {
        // Stays -1 when the period at that position is null, and is then reported as "-1".
        int selectedPeriod = -1;

        final Installment installment = payment.getInstallment();
        if (installment != null && !CollectionUtils.isEmpty(installment.getPeriodList())) {
            // The adapter position is used directly as an index into periodList, so the list order
            // must match the order of the displayed items.
            final Period period = installment.getPeriodList().get(position);
            if (period != null) {
                selectPeriod(period, installment.getPeriodList());
                // The view is refreshed from the payment after selection so that it shows the
                // newly selected period.
                installmentView.updateInstallmentPeriod(payment);
                selectedPeriod = period.getPeriod();
            }

            // The host is notified even when the picked period is null, as long as installment
            // data exists.
            if (payAreaListener != null) {
                payAreaListener.onInstallmentPeriodChanged(payment);
            }

            // This analytics event is sent only inside the installment check, so a payment without
            // periods reports nothing.
            final HashMap analyse_map = new BaseAnalyseReporter.AnalyseParamBuilder().put("choose_period", String.valueOf(selectedPeriod))
                    .put("pay_type", payment.getPayType())
                    .build();
            BaseAnalyseReporter.reportEvent("b_pay_u5r394f2_mc", analyse_map);
        }
    }


    /**
     * 使用新卡点击回调
     *
     * @param payment 当前的支付方式
     * @param view    当前的view
     */
    private void onNewCardClicked(MTPayment payment, View view) {
        onPaymentClicked(payment, view);
    }

    /**
     * 信用卡点击的回调
     *
     * @param payment 当前的支付方式
     * @param view    当前的view
     */
    private void onCreditPayClicked(MTPayment payment, View view) {
        onPaymentClicked(payment, view);
    }

    /**
     * 信用卡期数选择的回调
     *
     * @param payment    当前的支付方式
     * @param parent     当前的父类
     * @param selectView 当前选中的view
     * @param position   当前的位置
     * @param id         当前的id
     */
    private void onCreditPeriodSelected(MTPayment payment, CreditCardView view, AdapterView<?> parent, View selectView, int position, long id) {
        // Defaults to -1, which is reported when there is no installment data or the picked period
        // is null.
        int selectedPeriod = -1;
        final Installment installment = payment.getInstallment();
        if (installment != null && !CollectionUtils.isEmpty(installment.getPeriodList())) {
            final Period period = installment.getPeriodList().get(position);
            if (null != period) {
                selectPeriod(period, installment.getPeriodList());
                view.updateInstallmentPeriod(payment);
                selectedPeriod = period.getPeriod();
            }
            // The host hears about the change only when installment periods exist.
            if (payAreaListener != null) {
                payAreaListener.onInstallmentPeriodChanged(payment);
            }
        }

        // Unlike onInstallmentPeriodSelected, this event is sent even with no installment data,
        // carrying choose_period "-1".
        final HashMap analyse_map = new BaseAnalyseReporter.AnalyseParamBuilder().put("choose_period", String.valueOf(selectedPeriod))
                .put("pay_type", payment.getPayType())
                .build();

        BaseAnalyseReporter.reportEvent("b_pay_u5r394f2_mc", analyse_map);
    }


    /**
     * 换卡的回调
     *
     * @param fragment    当前的fragment
     * @param payment     当前的支付方式
     * @param changeOther 更多点击的view
     */
    private void onChangeBankClicked(Fragment fragment, MTPayment payment, View changeOther) {
        // Opens the payment's own bank list first, then notifies the host and reports the click.
        showBankSelectDialog(fragment, payment);
        if (payAreaListener != null) {
            payAreaListener.onChangeBankClicked(changeOther);
        }
        BaseAnalyseReporter.reportEvent("b_pay_ofgn5eb3_mc", null);
    }

    /**
     * 点击新卡广告的回调
     *
     * @param fragment     当前的fragment
     * @param deskData 当前的支付方式
     * @param newCardAd    卡广告的View
     */
    private void onNewCardAdClicked(Fragment fragment, StandardDeskBean deskData, View newCardAd) {
        // The event is reported before the dialog opens, the reverse of the order used in
        // onChangeBankClicked.
        BaseAnalyseReporter.reportEvent("b_pay_u7653t1g_mc", null);
        // Uses the deskData passed in, which shadows the field; callers pass the deskData they
        // received as a parameter.
        showWalletBankSelectDialog(fragment, deskData);
        if (payAreaListener != null) {
            payAreaListener.onNewCardAdClicked(newCardAd);
        }
    }

    /**
     * 简单支付方式的回调
     *
     * @param payment 当前的支付方式
     * @param view    当前的view
     */
    private void onSimplePayClicked(MTPayment payment, View view) {
        onPaymentClicked(payment, view);
    }

    /**
     * 支付方式的单击事件
     *
     * @param payment 当前的支付方式
     * @param view    当前的view
     */
    private void onPaymentClicked(MTPayment payment, View view) {
        // The view argument is dropped; each row click funnels through here, so the click callback
        // sees only the payment.
        if (clickCallback != null) {
            clickCallback.onPaymentClick(payment);
        }
    }

    /**
     * "分期"的点击事件
     *
     * @param payment 当前的支付方式
     * @param view    当前的view
     */
    private void onInstallmentClicked(MTPayment payment, View view) {
        onPaymentClicked(payment, view);
    }

    private void onInstallmentRateClicked(Fragment fragment, MTPayment payment, View view) {
        // The view is not used; the fragment and payment decide whether the rate dialog appears.
        showInstallmentRateDialog(fragment, payment);
    }

    /**
     * 点击协议的回调
     *
     * @param fragment 当前的fragment
     * @param payment  支付方式
     * @param view     当前的view
     */
    private void onAgreementClicked(Fragment fragment, MTPayment payment, View view) {
        // The view is not used; the agreement URL comes from the payment.
        openAgreement(fragment, payment);
    }

    /******************************各种view事件的回调**结束**********************************/

    /******************************各种create view方法**起始**********************************/
    public final Renderable createSimplePayView(Fragment fragment, MTPayment payment) {
        BasePaymentView simpleView = new BasePaymentView(fragment.getContext());
        simpleView.bind(payment);
        // The whole row is the click target, leading to onPaymentClicked.
        simpleView.setOnClickListener(view -> onSimplePayClicked(payment, view));
        return simpleView;
    }

    public final Renderable createCreditCardView(Fragment fragment, MTPayment payment, StandardDeskBean deskData) {
        final CreditCardView creditCardView = new CreditCardView(fragment.getContext());
        // The activity is handed to the view before bind(payment).
        creditCardView.setActivity(fragment.getActivity());
        creditCardView.bind(payment);
        // The ad click listener is registered only when the payment has hang card ads, so tapping
        // an ad opens the wallet list.
        if (!CollectionUtils.isEmpty(payment.getHangCardAds())) {
            creditCardView.setOnClickNewCardAd(view -> onNewCardAdClicked(fragment, deskData, view));
        }
        // The fee detail listener is registered only when rate description data exists, matching
        // the check made in showInstallmentRateDialog.
        if (payment.getInstallmentRateDescBean() != null) {
            creditCardView.setOnClickShowFeeDialogListener(view -> onInstallmentRateClicked(fragment, payment, view));
        }
        creditCardView.setOnClickAgreementListener(view -> onAgreementClicked(fragment, payment, view));
        // The lambda captures this creditCardView, so a period pick refreshes the same view whose
        // list was tapped.
        creditCardView.setOnClickPeriodItemListener((parent, selectView, position, id) -> onCreditPeriodSelected(payment, creditCardView, parent, selectView, position, id));
        creditCardView.setOnClickListener(view -> onCreditPayClicked(payment, view));
        return creditCardView;
    }

    public final Renderable createInstallmentView(Fragment fragment, MTPayment payment) {
        // An exposure event with the payment's installment support flag is reported each time this
        // view is built, before it is bound.
        BaseAnalyseReporter.reportEvent("b_pay_cdj00em9_mv", new BaseAnalyseReporter.AnalyseParamBuilder()
                .put("is_support_period", payment.getIsSupportInstallment())
                .build());

        final InstallmentView installmentView = new InstallmentView(fragment.getContext());
        installmentView.setActivity(fragment.getActivity());
        installmentView.bind(payment);
        // A checkbox change updates the payment's update agreement and then notifies the host with
        // this view.
        installmentView.setOnUpdateChangeListener((buttonView, isChecked) -> onUpdateAgreementChecked(payment, installmentView, buttonView, isChecked));
        installmentView.setOnClickPeriodItemListener((parent, selectView, position, id) -> onInstallmentPeriodSelected(payment, installmentView, parent, selectView, position, id));
        installmentView.setOnClickListener(view -> onInstallmentClicked(payment, view));
        return installmentView;
    }

    public final Renderable createChangeBankView(Fragment fragment, MTPayment payment) {
        final ChangeBankView changeBankView = new ChangeBankView(fragment.getContext());
        changeBankView.bind(payment);
        // Two targets: the change-bank control opens the card list, while the rest of the row
        // selects this payment.
        changeBankView.setOnClickChangeBankListener(view -> onChangeBankClicked(fragment, payment, view));
        changeBankView.setOnClickListener(view -> onPaymentClicked(payment, view));
        return changeBankView;
    }

    public final Renderable createBankSelectedView(Fragment fragment, MTPayment payment) {
        final BankSelectedView bankSelectedView = new BankSelectedView(fragment.getContext());
        bankSelectedView.bind(payment);
        // Selecting a bank row is handled like any other payment click.
        bankSelectedView.setOnClickListener(view -> onDeskPayClicked(payment, view));
        return bankSelectedView;
    }

    /**
     * 创建新卡的View
     *
     * @param fragment fragment
     * @param payment  支付方式
     */
    public final Renderable createNewCardView(Fragment fragment, MTPayment payment) {
        final NewCardView newCardView = new NewCardView(fragment.getContext());
        // The new-card bean is set before bind(payment).
        newCardView.setMtNewCardBean(payment.getMtNewCardBean());
        newCardView.bind(payment);
        newCardView.setOnClickListener(view -> onNewCardClicked(payment, view));
        return newCardView;
    }

    /**
     * 创建银行卡的View
     *
     * @param fragment 当前的fragment
     * @param payment  支付方式
     * @param deskData  收银台的数据
     */
    public final Renderable createBankCardView(Fragment fragment, MTPayment payment, StandardDeskBean deskData) {
        // Bank cards reuse the credit card view and all its listeners, including the period and
        // agreement handlers.
        return createCreditCardView(fragment, payment, deskData);
    }

    /******************************各种create view方法**结束**********************************/


    /*****************************各处监听器******************************/
    public void setClickCallback(PaymentClickListener clickCallback) {
        // May be replaced or cleared at any time; handlers read the current value when an event
        // fires.
        this.clickCallback = clickCallback;
    }

    public void setPayAreaListener(PayAreaListener payAreaListener) {
        this.payAreaListener = payAreaListener;
    }

    /*******************************各种工具方法**起始*********************************/
    /**
     * 是否有主题色的修改
     */
    public final boolean hasBgColorTheme() {
        // True only when the theme map has a non-null bg_color whose String.valueOf is non-empty.
        // For example, a bg_color of "" gives false, while "#FFFFFF" gives true.
        return deskData != null && deskData.getMtPayThemeBean() != null && deskData.getMtPayThemeBean().get("bg_color") != null && !TextUtils.isEmpty(String.valueOf(deskData.getMtPayThemeBean().get("bg_color")));
    }

    public final View inflateMorePaymentView(Context context) {
        // Inflated with no parent, so the root's layout params are assigned when
        // addMorePaymentEntrance adds it to the container.
        return LayoutInflater.from(context).inflate(R.layout.mpay__payment_more_view, null);
    }
    /*******************************各种工具方法**结束*********************************/


}
