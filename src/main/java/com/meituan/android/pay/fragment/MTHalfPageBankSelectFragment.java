/*
 * Presents a half-page list of payment methods and hands the user's choice back to the fragment
 * that opened it. newInstance packs the payment list, preselected key, subtitle and request code
 * into the arguments. onCreate reads them back, onCreateView builds a title bar above a
 * BankSelectView, and onViewCreated fills that view and routes selections to onPaymentSelected. A
 * usable choice is either returned at once to the target fragment with RESULT_OK or, when credit
 * pay must first be opened, sent through a credit half page whose result returns via
 * onActivityResult. Closing or going back reports RESULT_CANCELED to the target.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.pay.R;
import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.pay.common.payment.utils.PaymentStatusUtils;
import com.meituan.android.pay.common.selectdialog.PaymentListPage;
import com.meituan.android.pay.desk.payment.report.LabelStatistics;
import com.meituan.android.pay.halfpage.component.bankselect.BankSelectView;
import com.meituan.android.pay.utils.CreditPayUtils;
import com.meituan.android.pay.utils.PayUtils;
import com.meituan.android.paybase.common.analyse.AnalyseInfo;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.android.paybase.widgets.label.Label;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;
import com.meituan.android.paycommon.lib.utils.HalfPageUtils;
import com.meituan.android.paycommon.lib.widgets.TitleBar;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MTHalfPageBankSelectFragment extends PayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Argument bundle keys written by newInstance and read in onCreate; the subtitle key is
     * written inline as "key_subTitle" in both places.
     */
    public static final String PAYMENT_LIST_PAGE_KEY = "key_IPaymentListPage";
    public static final String SELECTED_PAY_TYPE_KEY = "key_selectedPayTypeUniqueKey";
    public static final String EMPTY_STRING = "";
    public static final String REQUEST_CODE_KEY = "key_requestCode";
    /**
     * Intent extra name under which the chosen Payment2 is returned to the target fragment.
     */
    public static final String RESULT = "result";
    /**
     * Request code reported to the target after credit pay opens successfully, used in place of
     * the caller's own requestCode so the target can tell that case apart.
     */
    public static final int OPEN_SUCCESS_REQUEST_CODE = 666;
    /**
     * Request code for the credit half page; onActivityResult acts on no other code.
     */
    public static final int CREDIT_OPEN_REQUEST_CODE = 900;

    /**
     * Created in onCreateView and filled in onViewCreated, so it exists only after the view is
     * built.
     */
    public BankSelectView bankSelectView;

    /**
     * These four fields are restored from the arguments in onCreate and keep their defaults (null
     * or 0) when there are no arguments.
     */
    public PaymentListPage paymentListPage;
    public String selectedPayTypeUniqueKey;
    public String subTitle;
    public int requestCode;

    /**
     * Set on every usable selection and read again when a credit-open result arrives, so the
     * payment picked before the credit page can still be returned.
     */
    public Payment2 selectedPayment;
    /**
     * Kept so the analytics sent from the credit-result callbacks can report the url that was
     * opened.
     */
    public String creditPayUrl;

    /**
     * Static accessor used by the anonymous close listener to reach the private analytics builder.
     */
    public static HashMap getAnalyseParams(MTHalfPageBankSelectFragment mtHalfPageBankSelectFragment) {
        return mtHalfPageBankSelectFragment.buildAnalyseParams();
    }

    /**
     * When PatchProxy reports support for the call, the call is dispatched through it and its
     * result returned instead of running the body. The request code is given both to
     * setTargetFragment and to the arguments, so results sent back later carry the same code.
     */
    public static MTHalfPageBankSelectFragment newInstance(Fragment targetFragment, PaymentListPage paymentListPage, String selectedPayTypeUniqueKey, String subTitle, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{targetFragment, paymentListPage, selectedPayTypeUniqueKey, subTitle, requestCode},
                null,
                changeQuickRedirect,
                true,
                "",
                4611686018427387904L)) {
            return (MTHalfPageBankSelectFragment) PatchProxy.accessDispatch(new Object[]{targetFragment, paymentListPage, selectedPayTypeUniqueKey, subTitle, requestCode},
                    null, changeQuickRedirect,
                    true, "");
        }
        MTHalfPageBankSelectFragment mtHalfPageBankSelectFragment = new MTHalfPageBankSelectFragment();
        mtHalfPageBankSelectFragment.setTargetFragment(targetFragment, requestCode);
        Bundle arguments = new Bundle();
        arguments.putSerializable(PAYMENT_LIST_PAGE_KEY, paymentListPage);
        arguments.putString(SELECTED_PAY_TYPE_KEY, selectedPayTypeUniqueKey);
        arguments.putString("key_subTitle", subTitle);
        arguments.putInt(REQUEST_CODE_KEY, requestCode);
        mtHalfPageBankSelectFragment.setArguments(arguments);
        return mtHalfPageBankSelectFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the layout in code. A clickable root consumes touches, so taps on empty areas do
        // not fall through to views beneath the half page.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setClickable(true);
        // Closing logs a click with the base params and sends RESULT_CANCELED with the stored
        // request code; without a target fragment it only logs.
        new TitleBar.Builder(getContext())
                .setTitle("\u9009\u62e9\u4ed8\u6b3e\u65b9\u5f0f")
                .setContainer(linearLayout)
                .setOnCloseListener(new TitleBar.OnCloseListener() {
                    @Override
                    public final void onClose(View view) {
                        PayAnalytics.logEvent("", "", "",
                                MTHalfPageBankSelectFragment.getAnalyseParams(MTHalfPageBankSelectFragment.this), PayStaticsUtils.EventType.CLICK);
                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getRequestCode(MTHalfPageBankSelectFragment.this), Activity
                                    .RESULT_CANCELED, new Intent());
                        }
                    }
                })
                .build();
        // Added after the title bar is built, filling the remaining space of the vertical layout.
        bankSelectView = new BankSelectView(getContext());
        linearLayout.addView(bankSelectView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // A page view is logged each time the view is created, not once per fragment.
        PayAnalytics.logPageView(getPageName(), "", null);
        return linearLayout;
    }

    public static int getRequestCode(MTHalfPageBankSelectFragment mtHalfPageBankSelectFragment) {
        return mtHalfPageBankSelectFragment.requestCode;
    }

    public static String getCreditPayUrl(MTHalfPageBankSelectFragment mtHalfPageBankSelectFragment) {
        return mtHalfPageBankSelectFragment.creditPayUrl;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance supplies arguments; without them paymentListPage stays null, which
        // onViewCreated then dereferences.
        if (getArguments() == null) {
            return;
        }
        this.paymentListPage = (PaymentListPage) getArguments().getSerializable(PAYMENT_LIST_PAGE_KEY);
        this.selectedPayTypeUniqueKey = getArguments().getString(SELECTED_PAY_TYPE_KEY);
        this.subTitle = getArguments().getString("key_subTitle");
        this.requestCode = getArguments().getInt(REQUEST_CODE_KEY);
    }

    /**
     * Falls back to the second value when the first is null or empty, e.g. ("", "-999") gives
     * "-999" and ("12", "-999") gives "12".
     */
    private String valueOrDefault(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false,
                    "");
        }
        return TextUtils.isEmpty(str) ? str2 : str;
    }

    /**
     * Serializes labels to a JSON array string for analytics. For example, a label with id "",
     * content "x" and type 0 becomes
     * [{"activity_id":"-999","activity_tip":"x","activity_type":-999,"position":0}]. position is
     * always 0.
     */
    private String getLabelStatistics(List<? extends Label> list, int i) {
        if (PatchProxy.isSupport(new Object[]{list, 0}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list, 0}, this, changeQuickRedirect, false, "");
        }
        JsonArray jsonArray = new JsonArray();
        try {
            if (!CollectionUtils.isEmpty(list)) {
                for (Label label : list) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("activity_id", valueOrDefault(label.getLabelId(), "-999"));
                    jsonObject.addProperty("activity_tip", label.getContent());
                    jsonObject.addProperty("activity_type", Integer.valueOf(label.getType() == 0 ? -999 : label.getType()));
                    jsonObject.addProperty("position", Integer.valueOf(0));
                    jsonArray.add(jsonObject);
                }
            }
        } catch (Exception e) {
            CatUtils.logCustom("MTHalfPageBankSelectFragment", null, null, "getLabelStatics");
        }
        // A null or empty list, or a failure on the first label, yields the sentinel "-999"
        // instead of "[]".
        if (jsonArray.size() > 0) {
            return jsonArray.toString();
        }
        return "-999";
    }

    /**
     * Click params for a payment without an installment period. Missing ids and the transaction id
     * fall back to "-999".
     */
    private HashMap<String, Object> buildPaymentAnalyseParams(Payment2 payment2) {
        if (PatchProxy.isSupport(new Object[]{payment2}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{payment2}, this, changeQuickRedirect,
                    false, "");
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", getLabelStatistics(payment2.getLabels(), 0));
        hashMap.put("", this.valueOrDefault(LabelStatistics.getLabelIds(payment2.getLabels()), "-999"));
        hashMap.put("bank_type_id", !TextUtils.isEmpty(payment2.getBankTypeId()) ? payment2.getBankTypeId() : "-999");
        // A card number is reported only when card info exists and its number is non-empty;
        // otherwise "-999".
        if(payment2.getCardInfo() != null && !TextUtils.isEmpty(payment2.getCardInfo().getBankCard())){
            hashMap.put("bankcard_id", payment2.getCardInfo().getBankCard());
        }else{
            hashMap.put("bankcard_id", "-999");
        }
        hashMap.put("nb_version", PayBaseConfig.getProvider().getPayVersion());
        hashMap.put("pay_type", payment2.getPayType());
        hashMap.put("trans_id", TextUtils.isEmpty(AnalyseInfo.transId) ? "-999" : AnalyseInfo.transId);
        return hashMap;
    }

    /**
     * Base params (version, trade number, transaction id) used by the close and back events.
     */
    private HashMap<String, Object>  buildAnalyseParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "");
        }
        return new AnalyseUtils.MapBuilder()
                .add("nb_version", PayBaseConfig.getProvider().getPayVersion())
                .add("tradeNo", AnalyseUtils.tradeNo)
                .add("trans_id", TextUtils.isEmpty(AnalyseInfo.transId) ? "-999" : AnalyseInfo.transId)
                .map;
    }

    /**
     * Click params for an installment choice, keyed by the chosen period.
     */
    private HashMap<String, Object> buildPeriodAnalyseParams(Period period) {
        if (PatchProxy.isSupport(new Object[]{period}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{period}, this, changeQuickRedirect,
                    false, "");
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("nb_version", PayBaseConfig.getProvider().getPayVersion());
        hashMap.put("trans_id", TextUtils.isEmpty(AnalyseInfo.transId) ? "-999" : AnalyseInfo.transId);
        hashMap.put("mtcreditpay_period", period.getPeriod());
        return hashMap;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs onCreate to have read the arguments and onCreateView to have created
        // bankSelectView, which the fragment lifecycle orders before this call.
        bankSelectView.setPaymentList(paymentListPage.getMtPaymentList(), this.selectedPayTypeUniqueKey);
        bankSelectView.setSubTitle(subTitle);
        bankSelectView.setOnSelectedListener((payment2, period) -> onPaymentSelected(this, payment2, period));
    }

    /**
     * Reached through the view's selection listener. Logs the click, records the payment, then
     * opens credit pay or returns the payment.
     */
    public static void onPaymentSelected(MTHalfPageBankSelectFragment fragment, final Payment2 payment2, final Period period) {
        if (PatchProxy.isSupport(new Object[]{fragment, payment2, period}, null, changeQuickRedirect, true, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, payment2, period}, null, changeQuickRedirect, true, "");
            return;
        }
        // Unavailable payments are ignored entirely: no analytics, no change to selectedPayment
        // and no result.
        if (PaymentStatusUtils.isUnavailable(payment2.getStatus())) {
            return;
        }
        // A non-null period means an installment was tapped, so period params are logged instead
        // of payment params.
        if (period == null) {
            PayAnalytics.logEvent("",
                    "",
                    "",
                    fragment.buildPaymentAnalyseParams(payment2),
                    PayStaticsUtils.EventType.CLICK);
        } else {
            PayAnalytics.logEvent("",
                    "",
                    "",
                    fragment.buildPeriodAnalyseParams(period),
                    PayStaticsUtils.EventType.CLICK);
        }
        // Stored before branching because the credit path returns this payment only later, in
        // handleCreditOpenResult.
        fragment.selectedPayment = payment2;
        // For an MTPayment that still needs credit pay opened, the result is deferred until the
        // credit half page answers under CREDIT_OPEN_REQUEST_CODE.
        if(payment2 instanceof MTPayment && CreditPayUtils.shouldOpenCreditPay((MTPayment) payment2)) {
            fragment.creditPayUrl = CreditPayUtils.buildCreditPayUrl(fragment.getActivity(), ((MTPayment) payment2).getCreditPayOpenInfo().getUrl(),
                    "",
                    CreditPayUtils.getUrlParams(fragment.getActivity()));
            HalfPageFragment.Config config = new HalfPageFragment.Config("credit_half_page", fragment.creditPayUrl,
                    ((MTPayment) payment2).getCreditPayOpenInfo().getData(),
                    CREDIT_OPEN_REQUEST_CODE);
            config.tunnelParams = PayUtils.getTunnelParams();
            config.extraInfo = "";
            HalfPageFragment.open(fragment, config);
            // Scene 4 tags both the leave event here and the back event in onActivityResult, so
            // the two can be paired.
            Map map2 = new AnalyseUtils.MapBuilder().add("url", fragment.creditPayUrl).add("scene",
                    Integer.valueOf(4)).map;
            PayAnalytics.logCustom("b_pay_credit_open_leave_cashier_sc", map2);
        } else {
            // Regular case: the payment is returned immediately as RESULT_OK under the caller's
            // request code. Without a target fragment the selection is only recorded.
            if (fragment.getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra(RESULT, payment2);
                fragment.getTargetFragment().onActivityResult(fragment.requestCode, Activity.RESULT_OK, intent);
            }
        }
    }

    /**
     * With a target fragment, back is consumed (returns true) and reported as a cancel; otherwise
     * handling passes to the base class.
     */
    @Override
    public final boolean onBackPressed() {
        if (getTargetFragment() != null) {
            PayAnalytics.logEvent("", "", "", buildAnalyseParams(), PayStaticsUtils.EventType.CLICK);
            getTargetFragment().onActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent());
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Only the credit half page's result is handled. On success the returned string is parsed for
     * the open status; on failure a toast is shown. Both outcomes log an analytics event with the
     * opened url.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        PrivacyAop.onActivityResult();
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == CREDIT_OPEN_REQUEST_CODE){
            HalfPageFragment.handleResult(resultCode, intent, new HalfPageFragment.ResultCallback() {
                @Override
                public final void onSuccess(@Nullable String s) {
                    // The status is handled before the analytics event is logged.
                    handleCreditOpenResult(MTHalfPageBankSelectFragment.this, s);
                    Map map = new AnalyseUtils.MapBuilder().add("result", s)
                            .add("scene", Integer.valueOf(4)).add("url", getCreditPayUrl(MTHalfPageBankSelectFragment.this)).map;
                    PayAnalytics.logCustom("b_pay_credit_open_back_to_cashier_sc", map);
                }

                @Override
                public final void onFail(int errorCode, String errorMessage) {
                    DialogUtils.showToast(getActivity(), getString(R.string.mpay__open_credit_pay_error));
                    Map map = new AnalyseUtils.MapBuilder().add("errorCode", Integer.valueOf(errorCode))
                            .add("errorMessage", errorMessage)
                            .add("scene", Integer.valueOf(4))
                            .add("url", getCreditPayUrl(MTHalfPageBankSelectFragment.this)).map;
                    PayAnalytics.logCustom("b_pay_credit_open_back_to_cashier_sc", map);
                }
            });
        }
    }

    // Status 3 means the credit pay was opened, 2 means opening failed.
    private void handleCreditOpenStatus(String s){
        if(!TextUtils.isEmpty(s)){
            try {
                JSONObject jsonObject = new JSONObject(s);
                int maidanOpenStatus = jsonObject.getInt("fd_maidan_opened_status");
                if(maidanOpenStatus == 3){
                    CreditPayUtils.setCreditPayOpened(true);
                    MTHalfPageHomeFragment.refreshPage(getActivity());
                    Intent intent = new Intent();
                    intent.putExtra(RESULT, selectedPayment);
                    HalfPageUtils.close(getActivity());
                    getTargetFragment().onActivityResult(OPEN_SUCCESS_REQUEST_CODE, Activity.RESULT_OK, intent);
                } else if(maidanOpenStatus == 2){
                    DialogUtils.showToast(getActivity(), getString(R.string.mpay__open_credit_pay_fail));
                }
            } catch (JSONException e) {
                AnalyseUtils.logException(e, "", new AnalyseUtils.MapBuilder().add("message", e.getMessage()).map);
            }
        }
    }

    /**
     * Parses the credit page's JSON result. Status 3 marks credit pay as opened, refreshes the
     * home page, closes the half page and returns the earlier selectedPayment under
     * OPEN_SUCCESS_REQUEST_CODE. Status 2 shows a failure toast, and any other status does
     * nothing. An empty string is ignored; malformed JSON or a missing status key raises
     * JSONException, which is logged.
     */
    public static void handleCreditOpenResult(MTHalfPageBankSelectFragment fragment, String s){
        if(!TextUtils.isEmpty(s)){
            try {
                JSONObject jsonObject = new JSONObject(s);
                int maidanOpenStatus = jsonObject.getInt("fd_maidan_opened_status");
                if(maidanOpenStatus == 3){
                    CreditPayUtils.setCreditPayOpened(true);
                    MTHalfPageHomeFragment.refreshPage(fragment.getActivity());
                    Intent intent = new Intent();
                    intent.putExtra(RESULT, fragment.selectedPayment);
                    // The half page is closed before the target is notified, so the target
                    // receives the payment after the selection page is gone.
                    HalfPageUtils.close(fragment.getActivity());
                    fragment.getTargetFragment().onActivityResult(OPEN_SUCCESS_REQUEST_CODE, Activity.RESULT_OK, intent);
                } else if(maidanOpenStatus == 2){
                    DialogUtils.showToast(fragment.getActivity(), fragment.getString(R.string.mpay__open_credit_pay_fail));
                }
            } catch (JSONException e) {
                AnalyseUtils.logException(e, "", new AnalyseUtils.MapBuilder().add("message", e.getMessage()).map);
            }
        }
    }
}
