/*
 * Renders the cashier home screen: the order summary, an expiry countdown, a notice, a banner and
 * a list of payment methods split into visible and folded groups. It then submits the chosen
 * method as a pay request. refreshCashier is the entry point; it stores the trade data, splits the
 * payment list, picks a default selection and builds every view. currentPayment is the shared
 * selection state. Item, tab, period, point-switch and dialog callbacks change it, then refresh
 * the button text, the row states and the button enablement in that order. Requests are created
 * through PayRequestFactory with this fragment as callback; it drives the loading indicators and
 * forwards results to the hosting activity.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.utils.CashierAnalytics;
import com.meituan.android.cashier.base.utils.OrderInfoRenderer;
import com.meituan.android.cashier.base.view.PaymentItemView;
import com.meituan.android.cashier.base.view.PaymentView;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.model.bean.HeadNotice;
import com.meituan.android.cashier.model.bean.Installment;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.cashier.payer.CashierPayer;
import com.meituan.android.cashier.retrofit.PayParamsHelper;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.pay.selection.CancelRequestAction;
import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.pay.model.bean.BannerItem;
import com.meituan.android.pay.model.bean.CardInfo;
import com.meituan.android.pay.model.bean.ChangePayTypeWarn;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.android.pay.model.bean.PointLabel;
import com.meituan.android.pay.model.bean.ReduceInfo;
import com.dianping.richtext.CustomTypefaceSpan;
import com.meituan.android.pay.utils.PayTracker;
import com.meituan.android.pay.utils.PointUtils;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.helper.PayCommonHelper;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paycommon.lib.Downgrade.DowngradeManager;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.AmountUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.PayDeviceUtils;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.utils.TypefaceUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paybase.widgets.banner.BannerView;
import com.meituan.android.paybase.widgets.notice.NoticeView;
import com.meituan.android.paycommon.lib.config.Res;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ImageLoaderUtils;
import com.meituan.android.paycommon.lib.utils.ThemeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTCashierFragment extends PayBaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, CancelRequestAction.Callback, PayRequestCallback {
    /**
     * Shared redirect hook. When PatchProxy.isSupport reports a redirect for a method, the call
     * goes through PatchProxy.accessDispatch and that method's own body is skipped. Most methods
     * below start with this guard.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * tradeNo, payToken and cashier must all be set for refreshWithSavedState to re-render.
     * tradeNo and payToken are copied into every PayParams that buildPayParams creates.
     */
    @MTPayNeedToPersist
    private String tradeNo;

    @MTPayNeedToPersist
    private String payToken;

    /**
     * Server model for the whole page. refreshCashier also hands it to CashierPayer, whose stored
     * upsepay subtype is read back in buildPayParams.
     */
    @MTPayNeedToPersist
    private Cashier cashier;

    /**
     * Counts attempts to open the bank selection dialog, including attempts that return early
     * because there is no list page. It is reported by reportSwitchCard and reset to 0 in
     * onDetach.
     */
    private int changeTabTimes;

    /**
     * Pay type of the last request sent, set by payOrder and payWithSelectedPayment. onSuccess and
     * onError read it for logging, so it is null if they run before any request from this
     * fragment.
     */
    private String payType;

    /**
     * Rebuilt together by splitPaymentList from cashier's list according to isFolded. Both keep
     * the server order, and visible followed by folded defines the flat index that is saved in the
     * state bundle.
     */
    private List<CashierPayment> foldedPayments;

    private List<CashierPayment> visiblePayments;

    /**
     * True while the "more" entry is shown and folded items are not yet in the list.
     * onMoreViewClick sets it to false after appending them. From then on, isAllPaymentsInvalid
     * also counts folded items, and later renders append them directly.
     */
    @MTPayNeedToPersist
    private boolean foldedExpanded;

    /**
     * Flat index of currentPayment that is written to and read from the state bundle; -1 means no
     * selection.
     */
    private int selectedIndex;

    /**
     * Last entry in cashier's list for which isMTPayment holds. It decides cashierType in
     * fillPayParams and supplies the campaign and point analytics in getCustomParams.
     */
    private CashierPayment walletPayment;

    /**
     * The selected method. It is compared by reference everywhere, so it must be one of the
     * objects held in the two lists; otherwise getCashierPaymentIndex cannot find it when state is
     * saved.
     */
    private CashierPayment currentPayment;

    private BannerView<BannerItem> banner;

    /**
     * Last params built by buildPayParams. fillCampaignInfo writes into this field and not into
     * its caller's argument, so the two must be the same object when campaign data matters.
     */
    private PayParams payParams;

    private ProgressButton payButton;

    /**
     * Order expiry timer. initRemainingTimeView starts one only when this is null, and both
     * onDetach and onRemainingTimeFinished cancel and clear it, so at most one runs.
     */
    private CountDownTimer countDownTimer;

    /**
     * Reported as "TRUE" or "FALSE" in the IS_BOTTOM field of the scroll and "more" click events.
     */
    private boolean showBottomFlag;

    /**
     * The hosting activity, captured in onAttach and cleared in onDetach. Its onTimeout is called
     * when the order has no time left, either at once in initRemainingTimeView or when the
     * countdown ends.
     */
    private TimerCallbacks timerCallbacks;

    /**
     * Point-usage choice per bank card, mapping the CardInfo bank card value to 1 (on) or 0 (off).
     * savePointSwitch creates it on first use, and fillCampaignInfo sends the whole map as JSON.
     */
    @MTPayNeedToPersist
    private Map<String, Integer> pointSwitches;

    /**
     * Cache for getCustomParams. It is built on the first call made while cashier is set and is
     * reused unchanged afterwards.
     */
    private Map<String, Object> analyticsParams;

    /**
     * Makes the dispatch events in onResume fire only on the first resume of this instance.
     */
    @MTPayNeedToPersist
    private boolean firstResume;

    /**
     * Set when the keep-discount dialog is shown. After that, checkIfNeedShowChangePayTypePopup
     * returns false, so the warning appears at most once while this value holds.
     */
    @MTPayNeedToPersist
    private boolean discountWarnShown;

    /**
     * Starts with empty lists, no selection (-1), the "more" entry pending (foldedExpanded true)
     * and firstResume true. The two lists are never reassigned afterwards; splitPaymentList only
     * clears and refills them.
     */
    public MTCashierFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "b18cd1d8612ed0b89a18270ee481a88d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "b18cd1d8612ed0b89a18270ee481a88d", new Class[0], Void.TYPE);
            return;
        }

        foldedPayments = new ArrayList<>();
        visiblePayments = new ArrayList<>();
        foldedExpanded = true;
        selectedIndex = -1;
        showBottomFlag = true;
        firstResume = true;
        discountWarnShown = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, "470eaf90e9c72f8058e8bdc1a2f833df", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, "470eaf90e9c72f8058e8bdc1a2f833df", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        PayLogger.log(this.getClass().getName() + " onCreate", new String[]{"MTCashier_launch_time"});

        super.onCreate(savedInstanceState);
        PayCommonHelper.setWalletMode(walletPayment != null && walletPayment.isWalletPay());

        // On recreation, the saved flat index is mapped back to a list object. splitPaymentList
        // rebuilds the lists from cashier, so cashier must already hold data at this point;
        // otherwise both lists stay empty and currentPayment becomes null. Example: index 4 with 3
        // visible items resolves to folded item 1.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("index");
            splitPaymentList();
            currentPayment = getCashierPaymentByIndex(selectedIndex, visiblePayments, foldedPayments);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeRedirect, false, "6ef1aee5f56ead962daaa992ccb3b991", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeRedirect, false, "6ef1aee5f56ead962daaa992ccb3b991", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        // The index is recomputed from currentPayment at save time, because selection changes
        // elsewhere never update selectedIndex.
        selectedIndex = getCashierPaymentIndex(visiblePayments, foldedPayments);
        outState.putInt("index", selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeRedirect, false, "7aa799a096b2ad7af6e26d745aca8fde", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeRedirect, false, "7aa799a096b2ad7af6e26d745aca8fde", new Class[]{Activity.class}, Void.TYPE);
            return;
        }

        super.onAttach(activity);
        // The host must implement TimerCallbacks. Attaching to any other activity fails here
        // instead of later, when the countdown ends and onTimeout is needed.
        if (activity instanceof TimerCallbacks) {
            timerCallbacks = (TimerCallbacks) activity;
        } else {
            throw new IllegalStateException("activity must implement TimerCallbacks");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "1b6c78dafc8f500b1494de40f0e7a58e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "1b6c78dafc8f500b1494de40f0e7a58e", new Class[0], Void.TYPE);
            return;
        }

        // The countdown is cancelled here because its WeakReference alone does not stop ticks
        // while the fragment object is still reachable. changeTabTimes restarts from 0 for the
        // next attach.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timerCallbacks = null;
        changeTabTimes = 0;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, "c92901ce3c6a81548d6eb39240cf76a2", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, "c92901ce3c6a81548d6eb39240cf76a2", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        PayLogger.log(this.getClass().getName() + " onCreateView", new String[]{"MTCashier_launch_time"});

        // Inflated without attaching to the container. The layout stays unfilled until
        // refreshCashier binds the data.
        final View v = inflater.inflate(R.layout.cashier__activity_mtcashier, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeRedirect, false, "7009ad4d7bf038acc89c20fdf4677545", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeRedirect, false, "7009ad4d7bf038acc89c20fdf4677545", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }

        PayLogger.log(this.getClass().getName() + " onViewCreated", new String[]{"MTCashier_launch_time"});

        super.onViewCreated(view, savedInstanceState);
        // The content stays invisible, and the action bar hidden, until refreshCashier has built
        // everything. If no saved data exists, they stay that way until refreshCashier is called
        // from outside.
        view.setVisibility(View.INVISIBLE);
        ((MTCashierActivity) getActivity()).getSupportActionBar().hide();
        refreshWithSavedState();
    }

    // 已有收银台数据时直接刷新页面
    private void refreshWithSavedState() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "46389d1c3837cab1c60f229ca39000bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "46389d1c3837cab1c60f229ca39000bc", new Class[0], Void.TYPE);
            return;
        }

        // A partial set of saved data renders nothing; the screen then waits for an external
        // refreshCashier call.
        if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(payToken) && cashier != null) {
            refreshCashier(tradeNo, payToken, cashier);
        }
    }

    /**
     * Keeps an existing selection, for example one restored in onCreate. Otherwise it prefers the
     * first server-flagged, non-abnormal item, then the first non-abnormal item, searching visible
     * items before folded ones. The selection stays null when every item is abnormal or null.
     */
    private void selectDefaultPayment() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c0f8c6eb14252652a9834a51fc5b268e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c0f8c6eb14252652a9834a51fc5b268e", new Class[0], Void.TYPE);
            return;
        }

        if (currentPayment == null) {
            currentPayment = findSelectedPayment();
            if (currentPayment == null) {
                currentPayment = findFirstAvailablePayment();
            }
        }
    }

    /**
     * Public entry for fresh cashier data. The fields and CashierPayer are updated before the view
     * check, so data passed before onViewCreated is rendered later by refreshWithSavedState. With
     * a null cashier the fields are cleared but nothing is drawn.
     */
    public final void refreshCashier(String tradeNo, String payToken, Cashier cashier) {
        if (PatchProxy.isSupport(new Object[]{tradeNo, payToken, cashier}, this, changeRedirect, false, "0ce008ac358e14ea3bcf892e88948763", 4611686018427387904L, new Class[]{String.class, String.class, Cashier.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tradeNo, payToken, cashier}, this, changeRedirect, false, "0ce008ac358e14ea3bcf892e88948763", new Class[]{String.class, String.class, Cashier.class}, Void.TYPE);
            return;
        }

        PayLogger.log(this.getClass().getName() + " refresh_start", new String[]{"MTCashier_launch_time"});

        CashierPayer.setCashier(cashier);
        this.tradeNo = tradeNo;
        this.payToken = payToken;
        this.cashier = cashier;

        if (getView() == null) {
            return;
        }

        if (cashier == null) {
            return;
        }

        // The button must be bound first, because refreshPayButtonText and initPayButton below
        // write to it.
        payButton = (ProgressButton) getView().findViewById(R.id.btn_cashier_pay_confirm);
        payButton.setOnClickListener(this);

        // The lists must be rebuilt before selectDefaultPayment and renderPaymentList read them.
        splitPaymentList();

        // init actionbar
        initActionBar();

        // init business info
        initBusinessInfo();

        // init remaining time
        initRemainingTimeView(cashier.getExpireTime(), cashier.getCurrentTime());

        // init notice
        initErrorTip(cashier.getHeadNotice());

        // The selection must exist before rendering, because every row view is bound with
        // currentPayment when it is created.
        selectDefaultPayment();

        // init cashier payment list
        renderPaymentList();

        // init banner view
        initBannerView();

        // refresh pay button and payment views
        refreshPayButtonText();
        refreshPaymentViews();
        updatePayButtonEnabled();

        // init pay button view
        initPayButton();

        // Registers the one-time scroll-tracking hook. Each refresh registers it again, and
        // onGlobalLayout removes it after installing a new touch listener.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        getView().setVisibility(View.VISIBLE);

        PayLogger.log(this.getClass().getName() + " refresh_end", new String[]{"MTCashier_launch_time"});
    }

    /**
     * Shows the action bar that onViewCreated hid, in standard navigation mode (0) with the
     * cashier title.
     */
    private void initActionBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "9d3c861f0ec23b65bc5944ee30c7fec3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "9d3c861f0ec23b65bc5944ee30c7fec3", new Class[0], Void.TYPE);
            return;
        }

        ((MTCashierActivity) getActivity()).getSupportActionBar().setNavigationMode(0);
        ((MTCashierActivity) getActivity()).getSupportActionBar().show();
        ((MTCashierActivity) getActivity()).getSupportActionBar().setTitle(R.string.cashier__payinfo_title);
    }

    /**
     * Returns the first non-null item that the server flagged as selected and that is not
     * abnormal, scanning visible items before folded ones; returns null if none matches.
     */
    private CashierPayment findSelectedPayment() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "9e1e004b40c43805b671eaf4859c60f2", 4611686018427387904L, new Class[0], CashierPayment.class)) {
            return (CashierPayment) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "9e1e004b40c43805b671eaf4859c60f2", new Class[0], CashierPayment.class);
        }

        if (!CollectionUtils.isEmpty(visiblePayments)) {
            for (CashierPayment payment : visiblePayments) {
                if (payment != null && payment.isSelected() && !payment.isCashierPaymentAbnormal()) {
                    return payment;
                }
            }
        }

        if (!CollectionUtils.isEmpty(foldedPayments)) {
            for (CashierPayment payment : foldedPayments) {
                if (payment != null && payment.isSelected() && !payment.isCashierPaymentAbnormal()) {
                    return payment;
                }
            }
        }

        return null;
    }

    /**
     * Fallback when nothing is flagged as selected: returns the first non-null, non-abnormal item
     * in display order, or null.
     */
    private CashierPayment findFirstAvailablePayment() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2f0d17e07f8b18208b030e3406218ae0", 4611686018427387904L, new Class[0], CashierPayment.class)) {
            return (CashierPayment) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2f0d17e07f8b18208b030e3406218ae0", new Class[0], CashierPayment.class);
        }

        if (!CollectionUtils.isEmpty(visiblePayments)) {
            for (CashierPayment payment : visiblePayments) {
                if (payment != null && !payment.isCashierPaymentAbnormal()) {
                    return payment;
                }
            }
        }

        if (!CollectionUtils.isEmpty(foldedPayments)) {
            for (CashierPayment payment : foldedPayments) {
                if (payment != null && !payment.isCashierPaymentAbnormal()) {
                    return payment;
                }
            }
        }

        return null;
    }

    /**
     * Returns the flat position of currentPayment across the visible list and then the folded
     * list, matched by reference. Example: 3 visible items and folded [a, b] with currentPayment
     * == b: the counter runs 0..2, then 3, 4, and 4 is returned. The result is -1 when nothing
     * matches.
     */
    private int getCashierPaymentIndex(List<CashierPayment> visibleList, List<CashierPayment> foldedList) {
        if (PatchProxy.isSupport(new Object[]{visibleList, foldedList}, this, changeRedirect, false, "6a4cb4420dd569fc72f174ea8f705d64", 4611686018427387904L, new Class[]{List.class, List.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{visibleList, foldedList}, this, changeRedirect, false, "6a4cb4420dd569fc72f174ea8f705d64", new Class[]{List.class, List.class}, Integer.TYPE);
        }

        int index = -1;
        if (!CollectionUtils.isEmpty(visibleList)) {
            for (CashierPayment cashierPayment : visibleList) {
                index++;
                if (cashierPayment == currentPayment) {
                    return index;
                }
            }
        }

        if (!CollectionUtils.isEmpty(foldedList)) {
            for (CashierPayment cashierPayment : foldedList) {
                index++;
                if (cashierPayment == currentPayment) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Inverse of getCashierPaymentIndex. Out-of-range indexes, including the -1 saved when nothing
     * was selected, give null. Example: index 4 with 3 visible and 2 folded items: 4 < 5 passes
     * the range check, 4 >= 3 selects the folded list, and folded.get(1) is returned.
     */
    private CashierPayment getCashierPaymentByIndex(int index, List<CashierPayment> visibleList, List<CashierPayment> foldedList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), visibleList, foldedList}, this, changeRedirect, false, "90f151d1cc0081c549674ba209613f6c", 4611686018427387904L, new Class[]{int.class, List.class, List.class}, CashierPayment.class)) {
            return (CashierPayment) PatchProxy.accessDispatch(new Object[]{new Integer(index), visibleList, foldedList}, this, changeRedirect, false, "90f151d1cc0081c549674ba209613f6c", new Class[]{int.class, List.class, List.class}, CashierPayment.class);
        }

        int visibleSize = 0;
        if (visibleList != null) {
            visibleSize = visibleList.size();
        }
        int foldedSize = 0;
        if (foldedList != null) {
            foldedSize = foldedList.size();
        }
        if (index < 0 || index >= (visibleSize + foldedSize)) {
            return null;
        }

        if (index < visibleSize && visibleList != null) {
            return visibleList.get(index);
        } else if (foldedList != null) {
            return foldedList.get(index - visibleSize);
        } else {
            return null;
        }
    }

    /**
     * Clears both lists first, so repeated calls never duplicate entries. walletPayment is only
     * overwritten, never cleared, so it keeps its previous value when the new list is empty or has
     * no MT payment.
     */
    private void splitPaymentList() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "5bac9210d49b3ccde49d2d2a3f6c107f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "5bac9210d49b3ccde49d2d2a3f6c107f", new Class[0], Void.TYPE);
            return;
        }

        visiblePayments.clear();
        foldedPayments.clear();
        if (cashier == null || CollectionUtils.isEmpty(cashier.getCashierPaymentList())) {
            return;
        }

        for (CashierPayment payment : cashier.getCashierPaymentList()) {
            if (payment.isMTPayment()) {
                walletPayment = payment;
            }
            if (payment.isFolded()) {
                foldedPayments.add(payment);
            } else {
                visiblePayments.add(payment);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, "70bb779cfec38b874d130baed7346d8d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, "70bb779cfec38b874d130baed7346d8d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "08fac2b51dfc7088c7f430b5c0423637", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "08fac2b51dfc7088c7f430b5c0423637", new Class[0], Void.TYPE);
            return;
        }

        PayLogger.log(this.getClass().getName() + " onStart", new String[]{"MTCashier_launch_time"});

        super.onStart();
        // Re-applies the selection-dependent UI on each start, so the button amount, the row
        // states and the enablement match currentPayment when the screen returns.
        refreshPaymentViews();
        refreshPayButtonText();
        updatePayButtonEnabled();

        Analytics.logEvent("b_SsoHH", "POP", null);
    }

    private void renderPaymentList() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3cf51e679ac2d45c6207840faf9dcb48", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3cf51e679ac2d45c6207840faf9dcb48", new Class[0], Void.TYPE);
            return;
        }

        if (getView() == null) {
            return;
        }

        // 下一个支付方式的分组，跨循环保留
        String nextDisplayGroup = "";
        Analytics.logEvent("MTCashierFragment", "initCashierPaymentList", null);
        LinearLayout mPaymentList = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
        mPaymentList.removeAllViews();

        if (!CollectionUtils.isEmpty(visiblePayments)) {
            String watermarkIcon = "";
            String mtDisplayGroup = "";

            // For each visible item, MT payments get a PaymentItemView and record the watermark
            // and their display group; all other items get a PaymentView. A thin line separates
            // items of the same group, a bar separates different groups, and nothing is added
            // after the last item.
            for (int i = 0; i < visiblePayments.size(); ++i) {
                CashierPayment cashierPayment = visiblePayments.get(i);
                View paymentView;
                if (cashierPayment.isMTPayment()) {
                    paymentView = createPaymentItemView(cashierPayment);
                    watermarkIcon = cashierPayment.getWatermarkIcon();
                    mtDisplayGroup = cashierPayment.getDisplayGroup();
                } else {
                    paymentView = createPaymentView(cashierPayment);
                }

                mPaymentList.addView(paymentView);
                Analytics.track("b_3p4zs2ds", getString(R.string.cashier__mge_act_show_pay_type), CashierAnalytics.buildPaymentMap(cashierPayment), Analytics.EventType.VIEW, -1);

                // Looks one item ahead. For the last item, nextDisplayGroup keeps the previous
                // value, which only affects the divider that is not attached. Example: groups [A,
                // A, B] give a line after item 0 and a bar after item 1.
                if (i < visiblePayments.size() - 1 && visiblePayments.get(i + 1) != null) {
                    nextDisplayGroup = visiblePayments.get(i + 1).getDisplayGroup();
                }
                String displayGroup = cashierPayment.getDisplayGroup();
                if (TextUtils.equals(nextDisplayGroup, displayGroup)) {
                    View line = createDividerLine(mPaymentList);
                    if (i < visiblePayments.size() - 1) {
                        mPaymentList.addView(line);
                    }
                } else {
                    View line = createDividerBar(mPaymentList);
                    if (i < visiblePayments.size() - 1) {
                        mPaymentList.addView(line);
                    }
                }

                // Rows outside the MT payment's group get a white background. mtDisplayGroup is
                // updated during the loop, so rows before the first MT payment are compared with
                // an empty group.
                if (!TextUtils.equals(mtDisplayGroup, displayGroup)) {
                    paymentView.setBackgroundColor(getResources().getColor(R.color.paybase__white));
                }

            }//end for
            // Uses the watermark of the last MT payment seen; an empty value hides the watermark
            // view.
            initWaterMark(watermarkIcon);

        }

        // Runs even when there are no visible items, so folded items can still be offered.
        addMorePaymentView(mPaymentList);
    }

    /**
     * The tag stores the CashierPayment that onClickPaymentItem reads back, and the fixed id
     * routes row clicks through onClick. Point-switch and change-bank taps go to the static
     * handlers with this payment bound.
     */
    private PaymentItemView createPaymentItemView(CashierPayment cashierPayment) {
        if (PatchProxy.isSupport(new Object[]{cashierPayment}, this, changeRedirect, false, "1ebae69babb58f0c134a03dd60d1905d", 4611686018427387904L, new Class[]{CashierPayment.class}, PaymentItemView.class)) {
            return (PaymentItemView) PatchProxy.accessDispatch(new Object[]{cashierPayment}, this, changeRedirect, false, "1ebae69babb58f0c134a03dd60d1905d", new Class[]{CashierPayment.class}, PaymentItemView.class);
        }

        PaymentItemView paymentView = new PaymentItemView(getActivity(), cashierPayment, currentPayment);
        paymentView.setTag(R.id.cashier__home_payment_key_old, cashierPayment);
        paymentView.setOnClickListener(this);
        paymentView.setId(R.id.layout_cashier_pay_item);
        paymentView.setOnCheckListener((buttonView, isChecked) -> onPointSwitchChanged(this, cashierPayment, buttonView, isChecked));
        paymentView.setOnClickChangingBankListener(() -> onCashierPaymentClick(this, cashierPayment));
        return paymentView;
    }

    /**
     * Inflated against the list only for layout params and not attached; callers add it where
     * needed. The same holds for createDividerLine.
     */
    private View createDividerBar(ViewGroup mPaymentList) {
        if (PatchProxy.isSupport(new Object[]{mPaymentList}, this, changeRedirect, false, "58188d66749f377c897729d76bb0d862", 4611686018427387904L, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{mPaymentList}, this, changeRedirect, false, "58188d66749f377c897729d76bb0d862", new Class[]{ViewGroup.class}, View.class);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.cashier__divider_bar, mPaymentList, false);
    }

    // 有折叠的支付方式时展示“更多”入口，否则直接展开
    private void addMorePaymentView(LinearLayout mPaymentList) {
        if (PatchProxy.isSupport(new Object[]{mPaymentList}, this, changeRedirect, false, "1ff534e19ab2d811e44ef1cec8e07c5c", 4611686018427387904L, new Class[]{LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mPaymentList}, this, changeRedirect, false, "1ff534e19ab2d811e44ef1cec8e07c5c", new Class[]{LinearLayout.class}, Void.TYPE);
            return;
        }

        // shouldShowMoreView is true only while foldedExpanded is set and folded items exist.
        // Otherwise the folded items are appended at once, which adds nothing when the folded list
        // is empty.
        if (shouldShowMoreView()) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View moreView = layoutInflater.inflate(R.layout.cashier__more_view_layout, null);
            // Fixed row height of 40 dp, converted to pixels for the current screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getActivity(), 40.0F));
            moreView.setLayoutParams(layoutParams);
            moreView.setOnClickListener(v -> onMoreViewClick(this, moreView, v));
            mPaymentList.addView(moreView);
        } else if (getView() != null) {
            addFoldedPayments();
        }
    }

    private boolean shouldShowMoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "cd5a314f5b7a1bd25da0c89e35ce8e9c", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "cd5a314f5b7a1bd25da0c89e35ce8e9c", new Class[0], Boolean.TYPE);
        }
        return !CollectionUtils.isEmpty(foldedPayments) && foldedExpanded;
    }

    private void initWaterMark(final String watermarkIcon) {
        if (PatchProxy.isSupport(new Object[]{watermarkIcon}, this, changeRedirect, false, "0ce0f13e7664b500afa809c288306de5", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{watermarkIcon}, this, changeRedirect, false, "0ce0f13e7664b500afa809c288306de5", new Class[]{String.class}, Void.TYPE);
            return;
        }

        if (getView() == null) {
            return;
        }

        final ImageView watermarkImageView = (ImageView) getView().findViewById(R.id.cashier_watermark);
        if (!TextUtils.isEmpty(watermarkIcon)) {
            final FrameLayout frameLayout = (FrameLayout) getView().findViewById(R.id.container_cashier_pay_type);
            final LinearLayout cashierPlayTypeLayout = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
            // Waits for a layout pass in which the frame's last child is visible and is not the
            // watermark itself. It then places the watermark in the gap under the list: topMargin
            // = frame height − last child height − list height, at least 1. Example: 1600 − 200 −
            // 1000 = 400 px. Until that condition holds, the listener stays registered.
            frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int position = frameLayout.getChildCount();
                    View lastChild = frameLayout.getChildAt(position - 1);
                    if (lastChild.getVisibility() == View.VISIBLE && lastChild.getId() != R.id.cashier_watermark) {
                        int invisibleHeight = frameLayout.getHeight() - lastChild.getHeight();
                        int topMargin = invisibleHeight - cashierPlayTypeLayout.getHeight();
                        topMargin = topMargin > 0 ? topMargin : 1;
                        int deviceWidthPx = getActivity().getResources().getDisplayMetrics().widthPixels;
                        // The size scales with screen width: 1080 px gives 270 × 90 px, centred
                        // horizontally.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceWidthPx / 4, deviceWidthPx / 12);
                        params.setMargins(0, topMargin, 0, 0);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        watermarkImageView.setLayoutParams(params);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }

            });
            ImageLoaderUtils.loadImage(watermarkIcon, watermarkImageView);
        } else {
            watermarkImageView.setVisibility(View.GONE);
        }
    }

    private View createDividerLine(ViewGroup mPaymentList) {
        if (PatchProxy.isSupport(new Object[]{mPaymentList}, this, changeRedirect, false, "e1934212fc3be3a024fc64537d90d728", 4611686018427387904L, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{mPaymentList}, this, changeRedirect, false, "e1934212fc3be3a024fc64537d90d728", new Class[]{ViewGroup.class}, View.class);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.cashier__divider_line, mPaymentList, false);
    }

    /**
     * changeTabTimes is incremented before the list-page check, so attempts without a page are
     * counted too. The dialog is built from the list page and its hung card in CLOSE mode.
     */
    private void showBankCardDialog(CashierPayment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeRedirect, false, "bd64332df9cd618460149c15f66b9e46", 4611686018427387904L, new Class[]{CashierPayment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeRedirect, false, "bd64332df9cd618460149c15f66b9e46", new Class[]{CashierPayment.class}, Void.TYPE);
            return;
        }

        changeTabTimes++;
        if (payment.getMtPaymentListPage() == null) {
            return;
        }
        if (cashier != null && !TextUtils.isEmpty(cashier.getTradeNo())) {
            PayTracker.track(PayTracker.Key.TRADE_ID, cashier.getTradeNo());
        }

        MtPaymentListPage mtPaymentListPage = payment.getMtPaymentListPage();
        SelectBankDialogFragment dialogFragment = SelectBankDialogFragment.newInstance(mtPaymentListPage, mtPaymentListPage.getHungCard(), CancelRequestAction.Mode.CLOSE);
        // The child manager needs no link back. When the activity's manager is used,
        // setTargetFragment ties the dialog to this fragment.
        if (useChildFragmentManager()) {
            dialogFragment.show(getChildFragmentManager());
        } else {
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getActivity().getSupportFragmentManager());
        }
    }

    // 降级开关为 "a" 时改用 Activity 的 FragmentManager
    private boolean useChildFragmentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d2343fe50d98d84d93b501413e81ab90", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d2343fe50d98d84d93b501413e81ab90", new Class[0], Boolean.TYPE);
        }
        // Any config value other than "a", including a missing one, keeps the child fragment
        // manager.
        return !TextUtils.equals("a", DowngradeManager.getInstance().getConfig("dialog_fragment_manager_type"));
    }

    /**
     * Computes the amount shown and sent: the order total minus the selected discount. For an MT
     * payment with an inner selection, that selection's reduction applies, plus its point
     * reduction when points are enabled and switched on. Otherwise the method-level reduction
     * applies. Example: 10.00 − 3.00 − 7.50 = −0.50, which becomes 0.01.
     */
    private float calculatePayMoney() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c12a53a25406ce9d4ebab9c28310cd72", 4611686018427387904L, new Class[0], Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c12a53a25406ce9d4ebab9c28310cd72", new Class[0], Float.TYPE);
        }
        float payMoney = getTotalAmount();
        Payment payment = null;
        if (currentPayment != null && currentPayment.isMTPayment()) {
            payment = currentPayment.getSelectedPayment();
        }
        if (payment != null) {
            payMoney -= payment.getReduceMoneyWithoutBalance();
            PointLabel pointLabel = payment.getPointLabel();
            if (PointUtils.isPointEnabled(payment)) {
                if (pointLabel.isPointUseSwitch()) {
                    payMoney -= pointLabel.getReduce();
                }
            }
        } else if (currentPayment != null) {
            payMoney -= currentPayment.getCashierPaymentReduce() != null ? currentPayment.getCashierPaymentReduce().getReduceMoneyWithoutBalance() : 0;
        }

        // 小于等于0时设置为0.01元
        if (payMoney <= 0) {
            payMoney = 0.01f;
        }
        return payMoney;
    }

    /**
     * Skipped until the fragment is added and has a view, since getString and the button need
     * both. The text is the action label plus the formatted amount from calculatePayMoney.
     */
    private void refreshPayButtonText() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "1edf7fdf9eb18a2a6baaf132a62f5d09", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "1edf7fdf9eb18a2a6baaf132a62f5d09", new Class[0], Void.TYPE);
            return;
        }

        if (!isAdded() || getView() == null) {
            return;
        }

        float payMoney = calculatePayMoney();
        String amountStr = getString(R.string.cashier__text_money, AmountUtils.format(payMoney));

        String btnText = getButtonText();
        initPayButtonText(btnText, amountStr);
    }

    /**
     * Starts from the default label. MT bank card or balance pay with no-password allowed gives
     * the no-password label; cardpay or newforeigncardpay gives the new-card label. Installment
     * pay that needs activation gives the agree-installment label, or the no-password label when
     * allowed. Credit pay that is not yet opened gives the agree-credit label.
     */
    private String getButtonText() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "eb75c755055a93d79676890a5172aded", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "eb75c755055a93d79676890a5172aded", new Class[0], String.class);
        }
        String btnText = getString(R.string.cashier__pay_confirm);
        if (currentPayment != null) {
            if (currentPayment.isMTPayment()) {
                Payment payment = currentPayment.getSelectedPayment();
                if (payment != null) {
                    if (payment.isBankCardPayOrBalancePay()) {
                        MtPaymentListPage mtPaymentListPage = currentPayment.getMtPaymentListPage();
                        if (mtPaymentListPage != null && mtPaymentListPage.getCanUseNoPwdPay()) {
                            btnText = getString(R.string.cashier__pay_confirm_no_pwd);
                        }
                    } else if (TextUtils.equals("cardpay", payment.getPayType())
                            || TextUtils.equals("newforeigncardpay", payment.getPayType())) {
                        btnText = getString(R.string.cashier__pay_confirm_use_new_card);
                    } else if (TextUtils.equals("signedunbindpay", payment.getPayType())) {
                        btnText = getString(R.string.cashier__pay_confirm);
                    }
                }
            } else if (currentPayment.isInstallmentPay()) {
                Installment installment = currentPayment.getInstallment();
                if (installment != null && installment.needOpenInstallmentPay()) {
                    btnText = getString(R.string.cashier__pay_confirm_agree_installment);
                } else if (currentPayment.isCanUseNoPwdPay()) {
                    btnText = getString(R.string.cashier__pay_confirm_no_pwd);
                }
            } else if (currentPayment.isCreditPay()) {
                if (!currentPayment.isOpenCreditPay()) {
                    btnText = getString(R.string.cashier__pay_confirm_agree_credit);
                }
            }
        }
        return btnText;
    }

    private void initPayButtonText(String btnText, String amountStr) {
        if (PatchProxy.isSupport(new Object[]{btnText, amountStr}, this, changeRedirect, false, "1d1ae451e225cf4a6647a871b87c3556", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btnText, amountStr}, this, changeRedirect, false, "1d1ae451e225cf4a6647a871b87c3556", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int btnTextLength = 0;
        int amountStrLength = 0;

        // The space is appended before the emptiness check, so btnText is never empty and its
        // length always counts. Example: "Pay" becomes "Pay " (4 chars). With a 5-char amount,
        // size1 covers 0–4, size2 covers the amount's first character (4–5), and the typeface span
        // covers 4–9.
        btnText = btnText + " ";
        if (!TextUtils.isEmpty(btnText)) {
            btnTextLength = btnText.length();
            stringBuilder.append(btnText);
        }
        if (!TextUtils.isEmpty(amountStr)) {
            amountStrLength = amountStr.length();
            stringBuilder.append(amountStr);
        }

        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.cashier__submit_button_text));
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.cashier__submit_button_text_symbol));
        MetricAffectingSpan typefaceSpan = new StyleSpan(Typeface.BOLD);
        Typeface typeface = TypefaceUtils.getTypeface(getContext());
        // When a custom typeface is available, it replaces the bold style on the amount part.
        if (typeface != null) {
            typefaceSpan = new CustomTypefaceSpan("", typeface);
        }
        stringBuilder.setSpan(sizeSpan1, 0, btnTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(sizeSpan2, btnTextLength, btnTextLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(typefaceSpan, btnTextLength, amountStrLength + btnTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (payButton != null) {
            payButton.setText(stringBuilder);
        }
    }

    private void setNoticeVisible(boolean isError) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isError ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "5b7c249d28f6ed7f6101b01d13cce6dd", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isError ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "5b7c249d28f6ed7f6101b01d13cce6dd", new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        if (getView() == null) {
            return;
        }

        if (isError) {
            getView().findViewById(R.id.notice_layout).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.notice_layout).setVisibility(View.GONE);
        }
    }

    /**
     * The three ids are checked independently. Every PaymentItemView built here shares the
     * pay-item id, and the view's tag tells which payment was hit.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, "e20d06a12248bad70e750ee338d91772", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, "e20d06a12248bad70e750ee338d91772", new Class[]{View.class}, Void.TYPE);
            return;
        }

        if (v.getId() == R.id.btn_cashier_pay_confirm) {
            onClickPayButton();
        }

        if (v.getId() == R.id.layout_cashier_pay_item) {
            onClickPaymentItem(v);
        }

        if (v.getId() == R.id.order_info) {
            Analytics.logEvent(getString(R.string.cashier__mge_cid_homepage), getString(R.string.cashier__mge_act_press_order_list), null);
            Analytics.track("b_9vkw8bm3", "收银台首页点击订单详情", null, Analytics.EventType.CLICK, -1);
            showOrderInfoDialog(getActivity());
        }
    }

    private void onClickPayButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e98529cac2a5af886d03d41f78bbe556", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e98529cac2a5af886d03d41f78bbe556", new Class[0], Void.TYPE);
            return;
        }

        // The activity decides whether paying is possible yet; if not, it handles the case and
        // nothing is sent. With no selection, the user gets a prompt instead of a request.
        if (!((MTCashierActivity) this.getActivity()).isPayEnabled()) {
            ((MTCashierActivity) this.getActivity()).handleNotReady(this.getActivity());
            return;
        }

        Analytics.logEvent(getString(R.string.cashier__mge_cid_homepage), getString(R.string.cashier__mge_act_confirm_pay), null);

        // 支付状态未确定，弹框提示用户选择支付方式
        if (currentPayment == null) {
            DialogUtils.showMessage(getActivity(), getString(R.string.cashier__choose_pay_type));
            return;
        }

        payOrder();
    }

    private void onClickPaymentItem(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, "59646b9ae0e1b001e778a678aff74808", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, "59646b9ae0e1b001e778a678aff74808", new Class[]{View.class}, Void.TYPE);
            return;
        }

        // The tag set when the row was built gives back the payment; views without a tag are
        // ignored.
        CashierPayment clickPayment = (CashierPayment) v.getTag(R.id.cashier__home_payment_key_old);
        if (clickPayment == null) {
            return;
        }

        Map<String, Object> analyticsParams = CashierAnalytics.buildPaymentMap(clickPayment);
        analyticsParams.put("creditPay_status", CashierAnalytics.getCreditPayStatus(cashier));
        Analytics.track("b_6u1yatb7", getString(R.string.cashier__mge_act_click_pay_type), analyticsParams, Analytics.EventType.CLICK, -1);

        // If switching would drop a usable discount on the current MT payment, a dialog asks
        // first. The right button only logs and keeps the current choice; the left button
        // switches. discountWarnShown is set before showing, so the dialog is not offered again.
        boolean needShowPopup = checkIfNeedShowChangePayTypePopup(clickPayment);
        if (needShowPopup) {
            discountWarnShown = true;
            MtPaymentListPage mtPaymentListPage = currentPayment.getMtPaymentListPage();
            ChangePayTypeWarn changePayTypeWarn = mtPaymentListPage.getChangePayTypeWarn();
            PayDialog payDialog = new PayDialog.Builder(getActivity())
                    .setAnalyticsId("c_sa26ceaf")
                    .setTitle(changePayTypeWarn.getTitle())
                    .setContent(changePayTypeWarn.getContent())
                    .setRightButton(changePayTypeWarn.getRightButton(), dialog -> onKeepDiscountClick(dialog))
                    .setLeftButton(changePayTypeWarn.getLeftButton(), dialog -> onGiveUpDiscountClick(this, clickPayment, dialog))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .create();
            payDialog.show();
        } else {
            switchPayment(clickPayment);
        }
    }

    /**
     * Sets the selection, then refreshes in the order used throughout the class: button text first
     * (the amount depends on the selection), then row states, then button enablement.
     */
    private void switchPayment(CashierPayment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeRedirect, false, "c27a47b717d8b298543e669bf1afffc6", 4611686018427387904L, new Class[]{CashierPayment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeRedirect, false, "c27a47b717d8b298543e669bf1afffc6", new Class[]{CashierPayment.class}, Void.TYPE);
            return;
        }

        Analytics.log("MTCashierFragment", "onClick_切换支付方式", Analytics.join(new String[]{
                "payType:" + payment.getName(),
                "status:" + payment.getStatus(),
                "statusInfo:" + payment.getStatusInfo()}), "");
        Analytics.logEvent("b_0G11Q", new Analytics.Builder().put("pay_type", payment.getName()).put("status", String.valueOf(payment.getStatus())).params);
        currentPayment = payment;
        refreshPayButtonText();
        refreshPaymentViews();
        updatePayButtonEnabled();
    }

    /**
     * Returns true only when all of these hold: the warning was not shown before; the current
     * method is an MT payment that can use a discount and differs from the tapped one; its list
     * page has a warning; and the tapped pay type is not blacklisted. An empty or missing
     * blacklist lets every target trigger it.
     */
    private boolean checkIfNeedShowChangePayTypePopup(CashierPayment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeRedirect, false, "2c3cd51877a18996cec1a6122ae5a711", 4611686018427387904L, new Class[]{CashierPayment.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{payment}, this, changeRedirect, false, "2c3cd51877a18996cec1a6122ae5a711", new Class[]{CashierPayment.class}, Boolean.TYPE);
        }

        // 如果弹窗出现过，则不再出现
        if (discountWarnShown) {
            return false;
        }

        // 当前支付方式需可使用优惠
        if (!canUseDiscountBeforeChange(payment)) {
            return false;
        }
        MtPaymentListPage mtPaymentListPage = currentPayment.getMtPaymentListPage();
        if (mtPaymentListPage == null) {
            return false;
        }
        if (mtPaymentListPage.getChangePayTypeWarn() == null) {
            return false;
        }

        List<String> paytypeBlacklists = mtPaymentListPage.getPaytypeBlacklist();
        // 支付方式不在黑名单中时弹窗
        return CollectionUtils.isEmpty(paytypeBlacklists) || !paytypeBlacklists.contains(payment.getPayType());
    }

    private boolean canUseDiscountBeforeChange(CashierPayment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeRedirect, false, "f89aafe26d06c2ee4f1869ed5027ec5e", 4611686018427387904L, new Class[]{CashierPayment.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{payment}, this, changeRedirect, false, "f89aafe26d06c2ee4f1869ed5027ec5e", new Class[]{CashierPayment.class}, Boolean.TYPE);
        }

        // 获取当前支付方式
        CashierPayment originPayment = currentPayment;
        // 如果当前不存在支付方式，或与点击的相同
        if (originPayment == null || originPayment == payment) {
            return false;
        }
        // Tapping the item that is already selected never warns, and neither does switching away
        // from a non-MT method.
        return originPayment.isMTPayment() && originPayment.canUsingDiscount();
    }

    private void payOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d068ef20a6f24003b563f3ddcb906a8e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d068ef20a6f24003b563f3ddcb906a8e", new Class[0], Void.TYPE);
            return;
        }

        Analytics.log("MTCashierFragment", "payOrder", "", "");
        // Fresh params are built from the current selection, and a clone is handed to the activity
        // before the request goes out.
        payParams = buildPayParams();
        ((MTCashierActivity) getActivity()).setPayParams(payParams.clone());

        payType = payParams.payType;
        Analytics.logEvent("b_5l4Io", new Analytics.Builder().put("default", payType).put("entrance",
                "clickbutton").params);
        Analytics.track("b_xgald577", getString(R.string.cashier__mge_act_click_pay), new Analytics.EventBuilder()
                .put("pay_type", payType)
                .put("AB_TEST", cashier.getShowStrategy())
                .put("tradeno", cashier.getTradeNo())
                .put("creditPay_status", CashierAnalytics.getCreditPayStatus(cashier))
                .build(), Analytics.EventType.CLICK, -1);

        // Reset to 0 on this path; only payWithSelectedPayment can send 1.
        payParams.moneyChanged = 0;
        // Wallet-family payments use goHelloPay with request code 3. Everything else uses direct
        // pay with code 1. onStartLoading and onStopLoading key on these codes.
        if (currentPayment != null && (currentPayment.isMTPayment() || currentPayment.isCombineValueCardPay() ||
                currentPayment.isPrivilegePay() || currentPayment.isInstallmentPay() || currentPayment.isCreditPay())) {
            PayRequestFactory.getInstance().create(CashierRequestService.class, this, 3)
                    .goHelloPay(PayParamsHelper.buildRequestParams(payParams, null));

            //切卡埋点上报
            reportSwitchCard();
        } else {
            // 其他支付方式直接支付
            PayRequestFactory.getInstance().create(CashierRequestService.class, this, 1)
                    .startDirectPay(PayParamsHelper.buildRequestParams(payParams, PayDeviceUtils.getDeviceInfo(getActivity())),
                            payParams.payPassword, MTPayConfig.getProvider().getUserToken());
        }
    }

    /**
     * Logs how many times the bank dialog was opened before paying, and the inner pay type of the
     * selection when there is one.
     */
    private void reportSwitchCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "25e4cc0ebaacde576bd4414ba2d8cdcb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "25e4cc0ebaacde576bd4414ba2d8cdcb", new Class[0], Void.TYPE);
            return;
        }
        HashMap<String, Object> params = new Analytics.EventBuilder().build();
        params.put("change_tab_times", changeTabTimes);
        if (currentPayment != null && currentPayment.getSelectedPayment() != null) {
            params.put("cc_pay_type", currentPayment.getSelectedPayment().getPayType());
        }
        Analytics.track("b_zhwml51d", "收银台首页点击切卡", params, Analytics.EventType.CLICK, -1);

    }

    private void showOrderInfoDialog(Activity mCurrActivity) {
        if (PatchProxy.isSupport(new Object[]{mCurrActivity}, this, changeRedirect, false, "13984201e578de65218a35934d5dc3af", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mCurrActivity}, this, changeRedirect, false, "13984201e578de65218a35934d5dc3af", new Class[]{Activity.class}, Void.TYPE);
            return;
        }

        // The cast requires the host to extend PayBaseActivity. A finishing or stopped activity
        // gets no popup.
        if (mCurrActivity == null || mCurrActivity.isFinishing() || ((PayBaseActivity) mCurrActivity).isStopped()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mCurrActivity);
        View view = inflater.inflate(R.layout.cashier__order_info, null);
        // Both sizes are -1 (MATCH_PARENT), and the popup is focusable so it takes input first.
        // The order content is rendered after it is shown.
        PopupWindow popupWindow = new PopupWindow(view, -1, -1, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0B000000));
        popupWindow.showAtLocation(mCurrActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        OrderInfoRenderer.render(mCurrActivity, view, cashier.getOrderInfo());

        ((RelativeLayout) view.findViewById(R.id.popup_window)).setOnClickListener(v -> onPopupBackgroundClick(popupWindow, v));
        TextView title = (TextView) view.findViewById(R.id.title_text_view);
        ImageView divider = (ImageView) view.findViewById(R.id.divider_image_view);
        // Touches on the title and the divider return true and are consumed there, so they do not
        // reach the background view whose click dismisses the popup.
        View.OnTouchListener popupTouchListener = (v, event) -> onOrderInfoTouch(v, event);
        title.setOnTouchListener(popupTouchListener);
        divider.setOnTouchListener(popupTouchListener);
    }

    /**
     * Assigns the payParams field as well as returning it, because fillCampaignInfo reads the
     * field. With no selection, only tradeNo and payToken are set. Otherwise payMoney comes from
     * calculatePayMoney, and each method kind fills its own fields below.
     */
    private PayParams buildPayParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "555e471207d79040fee47ec75f846612", 4611686018427387904L, new Class[0], PayParams.class)) {
            return (PayParams) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "555e471207d79040fee47ec75f846612", new Class[0], PayParams.class);
        }
        Analytics.log("MTCashierFragment", "genPayParams", "", "");
        payParams = new PayParams();
        payParams.tradeNo = tradeNo;
        payParams.payToken = payToken;
        if (currentPayment == null) {
            return payParams;
        }

        payParams.payMoney = calculatePayMoney();
        // MT payments take bank, card, type and campaign data from the inner selection. The
        // no-password flag comes from the list page, except for cardpay.
        if (currentPayment.isMTPayment()) {
            Payment payment = currentPayment.getSelectedPayment();
            if (payment != null) {
                fillPayParams(payment, payParams);
                if (!payment.getPayType().equals("cardpay") && currentPayment.getMtPaymentListPage() != null) {
                    payParams.canUseNoPwdPay = currentPayment.getMtPaymentListPage().getCanUseNoPwdPay();
                }
            }
        } else if (currentPayment.isCombineValueCardPay()) {
            // Value-card combinations use the inner selection when there is one. Otherwise they
            // send the outer pay type under the wallet cashier.
            Payment payment = currentPayment.getSelectedPayment();
            if (payment != null) {
                fillPayParams(payment, payParams);
            } else {
                payParams.payType = currentPayment.getPayType();
                payParams.cashierType = "wallet";
            }
            payParams.canUseNoPwdPay = currentPayment.isCanUseNoPwdPay();
        } else if (currentPayment.isPrivilegePay()) {
            payParams.privilegeId = currentPayment.getPrivilegeId();
            payParams.payType = currentPayment.getPayType();
            payParams.cashierType = "wallet";

            PaymentReduce paymentReduce = currentPayment.getCashierPaymentReduce();
            if (paymentReduce != null) {
                ReduceInfo reduceInfo = paymentReduce.getNoBalanceReduceInfo();
                if (reduceInfo != null) {
                    payParams.campaignId = reduceInfo.getCampaignId();
                    payParams.couponCode = reduceInfo.getCashTicketId();
                }
            }
        } else if (currentPayment.isInstallmentPay()) {
            payParams.payType = currentPayment.getPayType();
            payParams.cashierType = "wallet";
            payParams.canUseNoPwdPay = currentPayment.isCanUseNoPwdPay();

            if (currentPayment.getInstallment() != null) {
                payParams.period = currentPayment.getInstallment().getSelectedPeriod();
            }
        } else if (currentPayment.isCreditPay()) {
            payParams.payType = currentPayment.getPayType();
            payParams.cashierType = "wallet";

            PaymentReduce paymentReduce = currentPayment.getCashierPaymentReduce();
            if (paymentReduce != null) {
                ReduceInfo reduceInfo = paymentReduce.getNoBalanceReduceInfo();
                if (reduceInfo != null) {
                    payParams.campaignId = reduceInfo.getCampaignId();
                    payParams.couponCode = reduceInfo.getCashTicketId();
                }
            }
        } else {
            PaymentReduce paymentReduce = currentPayment.getCashierPaymentReduce();
            if (paymentReduce != null) {
                ReduceInfo reduceInfo = paymentReduce.getNoBalanceReduceInfo();
                if (reduceInfo != null) {
                    payParams.campaignId = reduceInfo.getCampaignId();
                    payParams.couponCode = reduceInfo.getCashTicketId();
                }
            }

            payParams.payType = currentPayment.getPayType();
        }

        // upsepay requests carry an extra subtype from CashierPayer when one is stored.
        if (TextUtils.equals("upsepay", payParams.payType)) {
            String upsepayType = CashierPayer.getUpsepayType();
            if (!TextUtils.isEmpty(upsepayType)) {
                payParams.upsepayType = upsepayType;
            }
        }

        return payParams;
    }

    /**
     * Copies the inner Payment's bank type, id, card and pay type into params. cashierType follows
     * walletPayment, not the payment passed in. Both callers reach this only with a non-null
     * currentPayment, which the combine check needs.
     */
    private void fillPayParams(Payment payment, PayParams payParams) {
        if (PatchProxy.isSupport(new Object[]{payment, payParams}, this, changeRedirect, false, "0b6cf9cf31190b32646262a2fb064792", 4611686018427387904L, new Class[]{Payment.class, PayParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment, payParams}, this, changeRedirect, false, "0b6cf9cf31190b32646262a2fb064792", new Class[]{Payment.class, PayParams.class}, Void.TYPE);
            return;
        }

        if (payment == null) {
            return;
        }
        payParams.bankType = payment.getBankType();
        payParams.payTypeId = payment.getPayTypeId();
        payParams.bankCard = payment.getCardInfo() != null ? payment.getCardInfo().getBankCard() : null;
        payParams.payType = payment.getPayType();
        if (walletPayment != null && walletPayment.isWalletPay()) {
            payParams.cashierType = "wallet";
        } else {
            payParams.cashierType = "common";
        }

        // Value-card combinations record both types as outer|inner. Example: outer "x" and inner
        // "y" give "x|y".
        if (currentPayment.isCombineValueCardPay()) {
            payParams.combineType = currentPayment.getPayType() + "|" + payment.getPayType();
        }
        //填充活动信息
        fillCampaignInfo(payment);
    }

    /**
     * Writes into the payParams field, so it affects the caller's object only when that is the
     * same instance; both callers get theirs from buildPayParams. campaignId comes from the
     * payment and falls back to the discount's campaign when empty. couponCode comes from the
     * discount.
     */
    private void fillCampaignInfo(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeRedirect, false, "21baccba57fa2f6e8abe5eea5ee7519c", 4611686018427387904L, new Class[]{Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeRedirect, false, "21baccba57fa2f6e8abe5eea5ee7519c", new Class[]{Payment.class}, Void.TYPE);
            return;
        }

        if (payParams == null || payment == null) {
            return;
        }

        payParams.campaignId = payment.getCampaignIds();
        if (payment.getPaymentDiscount() != null && payment.getPaymentDiscount().getNoBalanceReduceInfo() != null) {
            payParams.couponCode = payment.getPaymentDiscount().getNoBalanceReduceInfo().getCashTicketId();
            if (TextUtils.isEmpty(payParams.campaignId)) {
                payParams.campaignId = payment.getPaymentDiscount().getNoBalanceReduceInfo().getCampaignId();
            }
        }
        // Records this card's current point choice before serializing, so the JSON includes it
        // even if the switch was never touched.
        if (PointUtils.isPointEnabled(payment)) {
            savePointSwitch(payment, payment.getPointLabel().isPointUseSwitch());
        }

        // Sends every card recorded in this instance, not only the one paying. Example: two cards
        // give a two-key JSON object with values 1 or 0.
        if (pointSwitches != null && pointSwitches.size() > 0) {
            JsonObject jsonObject = new JsonObject();
            for (Map.Entry<String, Integer> entry : pointSwitches.entrySet()) {
                jsonObject.addProperty(entry.getKey(), entry.getValue());
            }
            payParams.pointSwitches = jsonObject.toString();
        }
    }

    /**
     * Logs, then forwards the result unchanged to the activity when it implements
     * PayRequestCallback; otherwise nothing more happens here.
     */
    @Override
    public final void onSuccess(int reqCode, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqCode), data}, this, changeRedirect, false, "168d991f5cc37ac07527eac2f92d538e", 4611686018427387904L, new Class[]{int.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqCode), data}, this, changeRedirect, false, "168d991f5cc37ac07527eac2f92d538e", new Class[]{int.class, Object.class}, Void.TYPE);
            return;
        }

        Analytics.logEvent("b_tASpV", new Analytics.Builder().put("default", payType).params);
        Analytics.logCode("paybiz_response_directpay", 200);

        if (getActivity() instanceof PayRequestCallback) {
            ((PayRequestCallback) getActivity()).onSuccess(reqCode, data);
        }
    }

    @Override
    public final void onError(int reqCode, Exception exp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqCode), exp}, this, changeRedirect, false, "1eac04c872f85d611d20387f07a461d1", 4611686018427387904L, new Class[]{int.class, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqCode), exp}, this, changeRedirect, false, "1eac04c872f85d611d20387f07a461d1", new Class[]{int.class, Exception.class}, Void.TYPE);
            return;
        }

        int errcode = 0;
        if (exp instanceof PayException) {
            errcode = ((PayException) exp).getCode();
        }
        Analytics.logEvent("b_7gdYR", new Analytics.Builder().put("default", payType).put("errorcode", String.valueOf(errcode)).put("message", exp.getMessage()).params);
        // An error that is not a PayException, or a PayException with code 0, is logged with a
        // fixed fallback code instead.
        Analytics.logCode("paybiz_response_directpay", errcode != 0 ? errcode : -9753);

        if (getActivity() instanceof PayRequestCallback) {
            ((PayRequestCallback) getActivity()).onError(reqCode, exp);
        }
    }

    /**
     * Stops the button spinner only if it is running, then hides the progress shown for other
     * request codes.
     */
    @Override
    public final void onStopLoading(int reqCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqCode)}, this, changeRedirect, false, "e3fe817abb9863edc0cdb030cd1cbfd6", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqCode)}, this, changeRedirect, false, "e3fe817abb9863edc0cdb030cd1cbfd6", new Class[]{int.class}, Void.TYPE);
            return;
        }

        if (payButton.isLoading()) {
            payButton.stopLoading();
        }
        hideProgress();
    }

    @Override
    public final void onStartLoading(int reqCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqCode)}, this, changeRedirect, false, "91f33d745991744cd6593bd7c788103a", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqCode)}, this, changeRedirect, false, "91f33d745991744cd6593bd7c788103a", new Class[]{int.class}, Void.TYPE);
            return;
        }

        // Pay requests from payOrder and payWithSelectedPayment use codes 3 and 1 and show the
        // spinner on the button; any other code shows a progress indicator with the common
        // message.
        if (3 == reqCode || 1 == reqCode) {
            payButton.startLoading();
        } else {
            showProgress(PayCommonHelper.getErrorMessage());
        }
    }

    /**
     * Ignored when the fragment is detached, when there is no current method, or for a null or
     * abnormal choice. Otherwise the choice is paid at once.
     */
    @Override
    @MTPaySuppressFBWarnings("FE_FLOATING_POINT_EQUALITY")
    public final void onPaymentSelected(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeRedirect, false, "a16fcac689fa742f962096d933e20178", 4611686018427387904L, new Class[]{Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeRedirect, false, "a16fcac689fa742f962096d933e20178", new Class[]{Payment.class}, Void.TYPE);
            return;
        }

        if (!isAdded() || isDetached() || currentPayment == null) {
            return;
        }

        Payment currentSelectedPayment = currentPayment.getSelectedPayment();

        if (payment == null || payment.isPaymentAbnormal()) {
            return;
        }

        // moneyChanged is 1 only when the choice is a different object, is not cardpay or
        // bankselectpay, and its reduction differs from the current inner choice by more than
        // 0.0001. Example: 5.00 vs 3.00 gives 1; 3.00 vs 3.00 gives 0. A missing inner choice
        // counts as 0 reduction.
        boolean needRefreshPayParams = currentSelectedPayment != payment &&//判断当前传入的 payment 和之前的 payment 是否相等
                (!TextUtils.equals("cardpay", payment.getPayType()) &&//判断更换的payType是否为cardpay
                        !TextUtils.equals("bankselectpay", payment.getPayType())) &&//判断更换的payType是否为bankselectpay
                Math.abs((currentSelectedPayment != null ? currentSelectedPayment.getReduceMoneyWithoutBalance() : 0)
                        - payment.getReduceMoneyWithoutBalance()) > 0.0001;

        int moneyChanged = needRefreshPayParams ? 1 : 0;
        payWithSelectedPayment(payment, moneyChanged);
    }

    /**
     * The params start from currentPayment, then the chosen Payment overwrites the bank, card, pay
     * type and campaign fields. fromSelectBankCard marks this path, and the request always goes
     * through goHelloPay with code 3.
     */
    private void payWithSelectedPayment(Payment payment, int moneyChanged) {
        if (PatchProxy.isSupport(new Object[]{payment, new Integer(moneyChanged)}, this, changeRedirect, false, "320398d33b57fb3578888be3e17cf9eb", 4611686018427387904L, new Class[]{Payment.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment, new Integer(moneyChanged)}, this, changeRedirect, false, "320398d33b57fb3578888be3e17cf9eb", new Class[]{Payment.class, int.class}, Void.TYPE);
            return;
        }

        PayParams payParams = buildPayParams();
        fillPayParams(payment, payParams);
        payParams.moneyChanged = moneyChanged;
        payParams.fromSelectBankCard = 1;

        payType = payParams.payType;
        Analytics.logEvent("b_5l4Io", new Analytics.Builder().put("default", payType).put("entrance", "bankcardview").params);
        Analytics.track("b_xgald577", "收银台首页点击确认支付", new Analytics.EventBuilder()
                .put("pay_type", payType)
                .put("AB_TEST", cashier.getShowStrategy())
                .put("tradeno", cashier.getTradeNo())
                .put("creditPay_status", CashierAnalytics.getCreditPayStatus(cashier))
                .build(), Analytics.EventType.CLICK, -1);

        PayRequestFactory.getInstance().create(CashierRequestService.class, this, 3)
                .goHelloPay(PayParamsHelper.buildRequestParams(payParams, null));
        reportSwitchCard();
    }

    /**
     * Only logs the close; the selection stays as it was.
     */
    @Override
    public final void onDismissed() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d85b1d00a6493e918305a3a34f9981cd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d85b1d00a6493e918305a3a34f9981cd", new Class[0], Void.TYPE);
            return;
        }

        if (!isAdded() || isDetached()) {
            return;
        }

        //关闭弹框埋点
        Analytics.track("b_2c5n632e", "点击关闭切卡弹窗", null, Analytics.EventType.CLICK, -1);
    }

    /**
     * Runs after the first layout that follows refreshCashier. It installs a new scroll tracker
     * and removes itself, so it fires once per registration. The API check picks the removal
     * method available on the running platform.
     */
    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2f19f1e42c77a864a2581554fdd7acd0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2f19f1e42c77a864a2581554fdd7acd0", new Class[0], Void.TYPE);
            return;
        }

        if (getView() == null) {
            return;
        }

        ScrollView scrollView = (ScrollView) getView().findViewById(R.id.cashier_scroll_layout);
        scrollView.setOnTouchListener(new ScrollViewTouchListener(showBottomFlag));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Appends the folded items after the visible ones: a line first, then lines only between
     * folded items. Each call appends again, so it must run only once per render.
     */
    private void addFoldedPayments() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "a681566c4ee9b3713ed3dd10ae756569", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "a681566c4ee9b3713ed3dd10ae756569", new Class[0], Void.TYPE);
            return;
        }

        if (getView() == null) {
            return;
        }

        LinearLayout mPaymentList = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
        if (!CollectionUtils.isEmpty(foldedPayments)) {
            View dividerLine = createDividerLine(mPaymentList);
            mPaymentList.addView(dividerLine);
        }

        for (int i = 0; i < foldedPayments.size(); i++) {
            CashierPayment payment = foldedPayments.get(i);
            PaymentView paymentView = createPaymentView(payment);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paymentView.getLayoutParams();
            mPaymentList.addView(paymentView, layoutParams);
            if (i != foldedPayments.size() - 1) {
                View dividerLine = createDividerLine(mPaymentList);
                mPaymentList.addView(dividerLine);
            }
        }
    }

    /**
     * Inflated without a parent and bound with the current selection. Change-bank taps go to
     * onPaymentTabSelected; period taps select the method without opening a dialog.
     */
    private PaymentView createPaymentView(CashierPayment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeRedirect, false, "7f8d5eb13c0e1d281f040b667e135ce4", 4611686018427387904L, new Class[]{CashierPayment.class}, PaymentView.class)) {
            return (PaymentView) PatchProxy.accessDispatch(new Object[]{payment}, this, changeRedirect, false, "7f8d5eb13c0e1d281f040b667e135ce4", new Class[]{CashierPayment.class}, PaymentView.class);
        }

        PaymentView paymentView = (PaymentView) LayoutInflater.from(getActivity()).inflate(R.layout.cashier__pay_type_common_payment, null);
        paymentView.setTag(R.id.cashier__home_payment_key_old, payment);
        paymentView.bind(getActivity(), payment, currentPayment);
        paymentView.setOnClickListener(this);
        paymentView.setOnClickChangingBankListener(() -> onPaymentTabSelected(this, payment));
        paymentView.setOnClickPeriodItemListener(() -> selectCashierPayment(this, payment));
        return paymentView;
    }

    /**
     * Skipped for payments without a bank card value. Repeated calls for the same card overwrite
     * each other, so the last choice wins.
     */
    private void savePointSwitch(Payment simplePayment, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{simplePayment, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "3d7211eb18346779c2d281fee8fe8656", 4611686018427387904L, new Class[]{Payment.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{simplePayment, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "3d7211eb18346779c2d281fee8fe8656", new Class[]{Payment.class, boolean.class}, Void.TYPE);
            return;
        }

        CardInfo cardInfo = simplePayment.getCardInfo();
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getBankCard())) {
            return;
        }
        if (pointSwitches == null) {
            pointSwitches = new HashMap<String, Integer>();
        }

        pointSwitches.put(cardInfo.getBankCard(), isChecked ? 1 : 0);
    }

    /**
     * Holds the fragment weakly, so a running countdown does not keep it reachable; ticks and the
     * finish call after it is gone are dropped.
     */
    public static final class RemainingTimeCounter extends CountDownTimer {
        public static ChangeQuickRedirect changeRedirect;
        public WeakReference<MTCashierFragment> fragmentRef;

        public RemainingTimeCounter(MTCashierFragment fragment, long millisInFuture, long countDownInterval) {
            // Ticks every 1000 ms, which the per-second display in updateRemainingTime relies on.
            super(millisInFuture, 1000L);
            if (PatchProxy.isSupport(new Object[]{fragment, new Long(millisInFuture), new Long(1000L)}, this, changeRedirect, false, "1cbcb0febf8049dc16dfaca8ed3995ec", 4611686018427387904L, new Class[]{MTCashierFragment.class, long.class, long.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragment, new Long(millisInFuture), new Long(1000L)}, this, changeRedirect, false, "1cbcb0febf8049dc16dfaca8ed3995ec", new Class[]{MTCashierFragment.class, long.class, long.class}, Void.TYPE);
                return;
            }
            this.fragmentRef = new WeakReference<MTCashierFragment>(fragment);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeRedirect, false, "0c91cb3b04fa6ee9ec3c5151e13db5bc", 4611686018427387904L, new Class[]{long.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeRedirect, false, "0c91cb3b04fa6ee9ec3c5151e13db5bc", new Class[]{long.class}, Void.TYPE);
                return;
            }
            MTCashierFragment fragment = fragmentRef.get();
            if (fragment != null) {
                updateRemainingTime(fragment, millisUntilFinished);
            }
        }

        @Override
        public final void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "4b8b2dd6299a15169a2d8fdb5603ae63", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "4b8b2dd6299a15169a2d8fdb5603ae63", new Class[0], Void.TYPE);
                return;
            }
            MTCashierFragment fragment = fragmentRef.get();
            if (fragment != null) {
                onRemainingTimeFinished(fragment);
            }
        }
    }

    /**
     * Splits the remaining time into hh:mm:ss, with one TextView per digit; when the hour is 0,
     * the hours and their colon are hidden. Example: 3,725,000 ms → 3725 s → 1 h, 125 s left → 2
     * min 5 s → shown as 01:02:05.
     */
    public static void updateRemainingTime(MTCashierFragment ctx, long millisUntilFinished) {
        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, ctx, changeRedirect, false, "acd7c129babd1d16e783f5d397e2a82d", 4611686018427387904L, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, ctx, changeRedirect, false, "acd7c129babd1d16e783f5d397e2a82d", new Class[]{long.class}, Void.TYPE);
            return;
        }
        if (ctx.getView() == null) {
            return;
        }

        int totalSecond = (int) millisUntilFinished / 1000;
        int hour = totalSecond / 3600;
        int remainSecond = totalSecond % 3600;
        int minute = remainSecond / 60;
        remainSecond %= 60;

        if (hour > 0) {
            ctx.getView().findViewById(R.id.remain_time_hour1).setVisibility(View.VISIBLE);
            ctx.getView().findViewById(R.id.remain_time_hour2).setVisibility(View.VISIBLE);
            ctx.getView().findViewById(R.id.colon_between_hour_and_min).setVisibility(View.VISIBLE);

            ((TextView) ctx.getView().findViewById(R.id.remain_time_hour1)).setText(String.valueOf(hour / 10));
            ((TextView) ctx.getView().findViewById(R.id.remain_time_hour2)).setText(String.valueOf(hour % 10));
        } else {
            ctx.getView().findViewById(R.id.remain_time_hour1).setVisibility(View.GONE);
            ctx.getView().findViewById(R.id.remain_time_hour2).setVisibility(View.GONE);
            ctx.getView().findViewById(R.id.colon_between_hour_and_min).setVisibility(View.GONE);
        }

        ((TextView) ctx.getView().findViewById(R.id.remain_time_min1)).setText(String.valueOf(minute / 10));
        ((TextView) ctx.getView().findViewById(R.id.remain_time_min2)).setText(String.valueOf(minute % 10));

        ((TextView) ctx.getView().findViewById(R.id.remain_time_sec1)).setText(String.valueOf(remainSecond / 10));
        ((TextView) ctx.getView().findViewById(R.id.remain_time_sec2)).setText(String.valueOf(remainSecond % 10));

        // Every tick also re-shows the countdown and hides the expired state.
        ctx.getView().findViewById(R.id.cashier_no_remaining_time).setVisibility(View.GONE);
        ctx.getView().findViewById(R.id.cashier_remaining_time_txt).setVisibility(View.VISIBLE);
        ctx.getView().findViewById(R.id.cashier_remaining_time_value).setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the expired state, then cancels and clears the timer so initRemainingTimeView
     * may start a new one. Finally it tells the activity through onTimeout.
     */
    public static void onRemainingTimeFinished(MTCashierFragment ctx) {
        if (PatchProxy.isSupport(new Object[0], ctx, changeRedirect, false, "45e21a1229a5a1cf155758dc0c849917", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], ctx, changeRedirect, false, "45e21a1229a5a1cf155758dc0c849917", new Class[0], Void.TYPE);
            return;
        }
        if (ctx.getView() != null) {
            ctx.getView().findViewById(R.id.cashier_no_remaining_time).setVisibility(View.VISIBLE);
            ctx.getView().findViewById(R.id.cashier_remaining_time_txt).setVisibility(View.GONE);
            ctx.getView().findViewById(R.id.cashier_remaining_time_value).setVisibility(View.GONE);
        }
        ctx.countDownTimer.cancel();
        ctx.countDownTimer = null;
        ctx.timerCallbacks.onTimeout();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c80410983c8e0fd111cbc99c6bcf5b00", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c80410983c8e0fd111cbc99c6bcf5b00", new Class[0], Void.TYPE);
            return;
        }

        PayLogger.log(this.getClass().getName() + " onResume", new String[]{"MTCashier_launch_time"});

        // The dispatch events are sent only on the first resume; later resumes only log the launch
        // timing.
        if (firstResume) {
            Analytics.logEvent("b_ti8debp1", new Analytics.Builder().put("cashier_type", "old_group_cashier").params);
            Analytics.logCode("paybiz_dispatch_cashier", 200);
            firstResume = false;
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "815f75d7ceeec59ab26e39aa0a86bfd6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "815f75d7ceeec59ab26e39aa0a86bfd6", new Class[0], Void.TYPE);
            return;
        }

        Analytics.logEvent("b_Zdp0X", "CLOSE", null);
        super.onStop();
    }

    @Override
    public final String getPageCid() {
        return "c_PJmoK";
    }

    /**
     * Adds page-level analytics to the base params. The extra map is built once, on the first call
     * with cashier set, so pay_type, active_id and point_switch reflect that moment. point_switch
     * is sent as "on" or "false".
     */
    @Override
    public final HashMap<String, Object> getCustomParams() {
        HashMap<String, Object> params = null;
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "aa086827c531518df93edd3b556a72b7", 4611686018427387904L, new Class[0], HashMap.class)) {
            params = (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "aa086827c531518df93edd3b556a72b7", new Class[0], HashMap.class);
            return params;
        } else {
            params = super.getCustomParams();
            if (cashier != null) {
                if (analyticsParams == null) {
                    analyticsParams = new HashMap<String, Object>();
                    if (!TextUtils.isEmpty(cashier.getTradeNo())) {
                        analyticsParams.put("tradeno", cashier.getTradeNo());
                    }
                    if (walletPayment != null) {
                        Payment payment = walletPayment.getSelectedPayment();
                        if (payment != null && !TextUtils.isEmpty(payment.getCampaignIds())) {
                            analyticsParams.put("active_id", payment.getCampaignIds());
                            if (PointUtils.isPointEnabled(payment)) {
                                analyticsParams.put("point_switch", payment.getPointLabel().isPointUseSwitch() ? "on" : "false");
                            }
                        }
                    }

                    analyticsParams.put("creditPay_status", CashierAnalytics.getCreditPayStatus(cashier));
                    if (currentPayment != null) {
                        analyticsParams.put("pay_type", currentPayment.getPayType());
                    } else {
                        analyticsParams.put("pay_type", "");
                    }

                }
                params.putAll(analyticsParams);
            }
        }

        return params;
    }

    /**
     * Reports at most one slide event per gesture, and only if the scroll position changed after
     * ACTION_DOWN. isBottom is fixed when the listener is constructed.
     */
    private static final class ScrollViewTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeRedirect;
        public int lastY;
        public boolean isTouched;
        public String isBottom;

        public ScrollViewTouchListener(boolean showBottomFlag) {
            if (PatchProxy.isSupport(new Object[]{new Byte(showBottomFlag ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "288d7d1de3c4c8d52e1429870b35ae04", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(showBottomFlag ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "288d7d1de3c4c8d52e1429870b35ae04", new Class[]{boolean.class}, Void.TYPE);
                return;
            }
            this.lastY = 0;
            this.isTouched = false;
            this.isBottom = showBottomFlag ? "TRUE" : "FALSE";
        }

        @Override
        public final boolean onTouch(View v, MotionEvent ev) {
            boolean result = false;
            if (PatchProxy.isSupport(new Object[]{v, ev}, this, changeRedirect, false, "fd7069a774128e675beff58e1b78e405", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                result = (Boolean) PatchProxy.accessDispatch(new Object[]{v, ev}, this, changeRedirect, false, "fd7069a774128e675beff58e1b78e405", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            } else if (v instanceof ScrollView) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = v.getScrollY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 滑动过才上报
                        if (isTouched) {
                            Analytics.track("b_bWJBC", "滑动展示支付方式",
                                    new Analytics.EventBuilder().put("IS_BOTTOM", isBottom).build(),
                                    Analytics.EventType.SLIDE, -1);
                            isTouched = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isTouched && v.getScrollY() != lastY) {
                            isTouched = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Returns false unless redirected, so the ScrollView still receives the touch and
            // scrolls.
            return result;
        }
    }

    /**
     * Registered only when the notice has a URL; it logs the click, then opens the URL.
     */
    public static void onNoticeClick(MTCashierFragment fragment, HashMap<String, Object> analyticsParam, HeadNotice headNotice, View v) {
        if (PatchProxy.isSupport(new Object[]{analyticsParam, headNotice, v}, fragment, changeRedirect, false, "e9edea63ce1a9ff863fb309ed8c6d4a9", 4611686018427387904L, new Class[]{HashMap.class, HeadNotice.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{analyticsParam, headNotice, v}, fragment, changeRedirect, false, "e9edea63ce1a9ff863fb309ed8c6d4a9", new Class[]{HashMap.class, HeadNotice.class, View.class}, Void.TYPE);
            return;
        }

        Analytics.track("b_hxOEn", "点击协议", analyticsParam, Analytics.EventType.CLICK, -1);
        WebNavigator.openUrl(fragment.getActivity(), headNotice.getUrl());
    }

    /**
     * Hides the entry, appends the folded items, then clears foldedExpanded. From then on,
     * isAllPaymentsInvalid counts folded items and a later render appends them without the entry.
     */
    public static void onMoreViewClick(MTCashierFragment fragment, View moreView, View v) {
        if (PatchProxy.isSupport(new Object[]{moreView, v}, fragment, changeRedirect, false, "5333b0253ac643f2a50778e407a8e945", 4611686018427387904L, new Class[]{View.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{moreView, v}, fragment, changeRedirect, false, "5333b0253ac643f2a50778e407a8e945", new Class[]{View.class, View.class}, Void.TYPE);
            return;
        }

        moreView.setVisibility(View.GONE);
        fragment.addFoldedPayments();
        fragment.foldedExpanded = false;
        String isBottom = fragment.showBottomFlag ? "TRUE" : "FALSE";
        Analytics.track("b_zP3hQ", "点击更多支付方式", new Analytics.EventBuilder()
                .put("IS_BOTTOM", isBottom).build(), Analytics.EventType.CLICK, -1);
        Analytics.logEvent("b_v6xIt", new Analytics.Builder().params);
    }

    /**
     * Only logs; the current payment is kept.
     */
    public static void onKeepDiscountClick(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeRedirect, true, "a6e99906772ac5eec2fcd023d0498ce9", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, changeRedirect, true, "a6e99906772ac5eec2fcd023d0498ce9", new Class[]{Dialog.class}, Void.TYPE);
            return;
        }

        Analytics.track("b_najj7c3h", "点击使用优惠按钮", null, Analytics.EventType.CLICK, -1);
    }

    public static void onGiveUpDiscountClick(MTCashierFragment fragment, CashierPayment payment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{payment, dialog}, fragment, changeRedirect, false, "314ae7bace7d20f583e8847d57b1f986", 4611686018427387904L, new Class[]{CashierPayment.class, Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment, dialog}, fragment, changeRedirect, false, "314ae7bace7d20f583e8847d57b1f986", new Class[]{CashierPayment.class, Dialog.class}, Void.TYPE);
            return;
        }

        Analytics.track("b_h1mha24j", "点击放弃优惠按钮", null, Analytics.EventType.CLICK, -1);
        fragment.switchPayment(payment);
    }

    /**
     * Tapping the area around the order content closes the popup.
     */
    public static void onPopupBackgroundClick(PopupWindow window, View view) {
        if (PatchProxy.isSupport(new Object[]{window, view}, null, changeRedirect, true, "c4786041cea173c0bf0e8ae528ba16ee", 4611686018427387904L, new Class[]{PopupWindow.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{window, view}, null, changeRedirect, true, "c4786041cea173c0bf0e8ae528ba16ee", new Class[]{PopupWindow.class, View.class}, Void.TYPE);
            return;
        }

        window.dismiss();
    }

    /**
     * Returns true unless redirected, which consumes the touch on the title or divider.
     */
    public static boolean onOrderInfoTouch(View v, MotionEvent event) {
        return PatchProxy.isSupport(new Object[]{v, event}, null, changeRedirect, true, "b78551970f7ccd6e332a9587d6bd933f", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, null, changeRedirect, true, "b78551970f7ccd6e332a9587d6bd933f", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue() : true;
    }

    /**
     * With a null notice, the notice area keeps its layout state; empty content hides it. With
     * content, it is shown and logged, and a URL makes it clickable.
     */
    private void initErrorTip(HeadNotice headNotice) {
        if (PatchProxy.isSupport(new Object[]{headNotice}, this, changeRedirect, false, "c1d1da92756f9c9e386bd0615a3793a9", 4611686018427387904L, new Class[]{HeadNotice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{headNotice}, this, changeRedirect, false, "c1d1da92756f9c9e386bd0615a3793a9", new Class[]{HeadNotice.class}, Void.TYPE);
            return;
        }

        if (headNotice == null || getView() == null) {
            return;
        }

        NoticeView textView = (NoticeView) getView().findViewById(R.id.notice_layout);
        if (!TextUtils.isEmpty(headNotice.getContent())) {
            HashMap<String, Object> analyticsParams = new Analytics.EventBuilder()
                    .put("scene", "收银台首页小黄条")
                    .put("link", headNotice.getContent())
                    .build();
            Analytics.track("b_aZuNd", "显示协议", analyticsParams, Analytics.EventType.VIEW, -1);
            textView.setText(headNotice.getContent());
            setNoticeVisible(true);

            if (!TextUtils.isEmpty(headNotice.getUrl())) {
                textView.setOnClickListener(v -> onNoticeClick(this, analyticsParams, headNotice, v));
            }
            Analytics.log("MTCashierFragment", "initErrorTip", "", "");
        } else {
            setNoticeVisible(false);
        }
    }

    private void initPayButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "581f2d08d828f14e9af5f776013ad8ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "581f2d08d828f14e9af5f776013ad8ad", new Class[0], Void.TYPE);
            return;
        }

        // Theme overrides apply when the resource id is non-negative; otherwise the built-in
        // button background is used. The text color changes only when the theme supplies one.
        int submitBack = ThemeUtils.getResourceId(Res.Drawable.CASHIER__SUBBTN_BG);
        if (submitBack >= 0) {
            payButton.setBackgroundResource(submitBack);
        } else {
            payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cashier__confirm_btn));
        }

        int submitTextColor = ThemeUtils.getResourceId(Res.Drawable.CASHIER__SUBBTN_TEXT_COLOR);
        if (submitTextColor >= 0) {
            payButton.setTextColor(getResources().getColor(submitTextColor));
        }
    }

    /**
     * Times are in seconds. A non-positive expiry hides the countdown. Otherwise, unless a timer
     * is already running, remaining = expire − current. Example: 1000 − 940 = 60 s, which starts a
     * 60,000 ms timer. A result of zero or less calls onTimeout at once.
     */
    private void initRemainingTimeView(int expireTime, int currentTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(expireTime), new Integer(currentTime)}, this, changeRedirect, false, "e4320c1900ad56f08893cf52fe55d80a", 4611686018427387904L, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(expireTime), new Integer(currentTime)}, this, changeRedirect, false, "e4320c1900ad56f08893cf52fe55d80a", new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }

        if (expireTime <= 0 && getView() != null) {
            getView().findViewById(R.id.layout_cashier_remaining_time).setVisibility(View.GONE);
        } else {
            Analytics.log("MTCashierFragment", "initRemainingTimeView", Analytics.join(new String[]{
                    "expireTime:" + expireTime,
                    "currentTime:" + currentTime}), "");

            if (countDownTimer == null) {
                long remaining = expireTime - currentTime;
                if (remaining <= 0) {
                    timerCallbacks.onTimeout();
                } else {
                    countDownTimer = new RemainingTimeCounter(this, remaining * 1000L, 1000L);
                    countDownTimer.start();
                }
            }
        }
    }

    /**
     * With order details, the name plus a suffix goes into clickable text limited to two lines;
     * without them, only the plain name shows. The amount uses the custom typeface when one is
     * available.
     */
    private void initBusinessInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c84a6977a66ed8816f11ed1b7942f812", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c84a6977a66ed8816f11ed1b7942f812", new Class[0], Void.TYPE);
            return;
        }

        if (getView() == null) {
            return;
        }

        Analytics.log("MTCashierFragment", "initBusinessInfo", "", "");

        TextView businessName = (TextView) getView().findViewById(R.id.business_info_name);
        TextView orderInfo = (TextView) getView().findViewById(R.id.order_info);

        String orderInfoDetail = "";
        if (!TextUtils.isEmpty(cashier.getOrderName())) {
            orderInfoDetail = cashier.getOrderName();
        }

        TextView mOrderMoneyValue = (TextView) getView().findViewById(R.id.business_info_money);
        Typeface typeface = TypefaceUtils.getTypeface(getContext());
        if (typeface != null) {
            mOrderMoneyValue.setTypeface(typeface);
            ((TextView) getView().findViewById(R.id.business_money_symbol)).setTypeface(typeface);
        }
        mOrderMoneyValue.setText(AmountUtils.format(cashier.getTotalFee()));

        if (cashier.getOrderInfo() != null) {
            Analytics.track("b_m32qv34l", "收银台首页展示", new Analytics.EventBuilder().put("IS_TRUE", true).build(), Analytics.EventType.VIEW, -1);
            orderInfo.setVisibility(View.VISIBLE);
            businessName.setVisibility(View.GONE);

            String orderDetailPost = getString(R.string.cashier__order_detail_post_fix);
            String entireText = orderInfoDetail + orderDetailPost;
            int postLength = orderDetailPost.length();
            int entireLength = entireText.length();
            orderInfo.setText(entireText);
            // After layout, text longer than two lines is cut at the end of the second line, minus
            // three characters, and gets "...". Example: the second line ends at 40, so the first
            // 37 chars plus "..." remain. The listener removes itself after this first pass.
            orderInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (orderInfo.getLineCount() > 2) {
                        String text = "...";
                        int lineEndIndex = orderInfo.getLayout().getLineEnd(1);
                        orderInfo.setText(orderInfo.getText().subSequence(0, lineEndIndex - text.length())
                                + text);
                    }
                    ViewTreeObserver obs = orderInfo.getViewTreeObserver();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        obs.removeGlobalOnLayoutListener(this);
                    }

                    // If the text was cut, its last suffix-length characters are dimmed and the
                    // rest is white. Example: 40 chars and a 4-char suffix give white 0–36 and dim
                    // 36–40. If not cut, dimming starts where the suffix is found; at index 0 the
                    // whole text is dim, and if it is not found no color is applied.
                    int currentTextLength = orderInfo.getText().length();
                    if (currentTextLength < entireLength) {
                        SpannableStringBuilder style = new SpannableStringBuilder(orderInfo.getText());
                        if (currentTextLength > postLength) {
                            style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, currentTextLength - postLength,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#55ffffff")), currentTextLength - postLength, currentTextLength,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        orderInfo.setText(style);
                    } else {
                        SpannableStringBuilder style = new SpannableStringBuilder(orderInfo.getText());
                        int index = style.toString().indexOf(orderDetailPost);
                        if (index > 0) {
                            style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, index,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#55ffffff")), index, style.toString().length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            orderInfo.setText(style);
                        } else if (index == 0) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#55ffffff")), index, style.toString().length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            orderInfo.setText(style);
                        }
                    }
                }
            });
            orderInfo.setOnClickListener(this);
        } else {
            businessName.setVisibility(View.VISIBLE);
            orderInfo.setVisibility(View.GONE);
            businessName.setText(orderInfoDetail);
        }
    }

    private void initBannerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "8fb04e3f225f1ee377b6c4ef4929dde8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "8fb04e3f225f1ee377b6c4ef4929dde8", new Class[0], Void.TYPE);
            return;
        }

        if (getView() == null) {
            return;
        }

        banner = (BannerView<BannerItem>) getView().findViewById(R.id.banner);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = (int) (width * 0.2F);
        // The height is 20% of screen width (1080 px → 216). Items scroll every 4000 ms. A tap
        // reads the list from cashier at tap time and opens the item's URL when it has one.
        banner.startAutoScroll(cashier.getBannerList(), 4000L, new BannerView.OnItemClickListener<BannerItem>() {
            @Override
            public void onItemClick(int position, View view) {
                BannerItem item = cashier.getBannerList().get(position);
                if (!TextUtils.isEmpty(item.getUrl())) {
                    WebNavigator.openUrl(getActivity(), item.getUrl());
                }
            }
        });

    }

    /**
     * Returns 0 without a cashier; calculatePayMoney then floors the result at 0.01.
     */
    private float getTotalAmount() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "153d39be228b6a43eab200b666e25506", 4611686018427387904L, new Class[0], Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "153d39be228b6a43eab200b666e25506", new Class[0], Float.TYPE);
        }

        float totalAmount = 0;

        if (cashier != null) {
            totalAmount = cashier.getTotalFee();
        }
        return totalAmount;
    }

    /**
     * Pushes the selection into every payment row. Dividers and the "more" entry fail both type
     * checks and are skipped.
     */
    private void refreshPaymentViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "7f20cdd767a7af1fb15274170220d280", 4611686018427387904L, new Class[0], Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "7f20cdd767a7af1fb15274170220d280", new Class[0], Void.TYPE);
            return;

        }

        if (!isAdded()) {
            return;
        }

        LinearLayout mPaymentList = (LinearLayout) getView().findViewById(R.id.layout_cashier_pay_type);
        for (int i = 0; i < mPaymentList.getChildCount(); ++i) {
            if (mPaymentList.getChildAt(i) instanceof PaymentView) {
                ((PaymentView) mPaymentList.getChildAt(i)).updateState(currentPayment);
            } else if (mPaymentList.getChildAt(i) instanceof PaymentItemView) {
                ((PaymentItemView) mPaymentList.getChildAt(i)).updateState(currentPayment);
            }
        }
    }

    /**
     * The button is disabled only when no displayed method is usable, as decided by
     * isAllPaymentsInvalid.
     */
    private void updatePayButtonEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "9893dc709238be90045f368247ff23c8", 4611686018427387904L, new Class[0], Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "9893dc709238be90045f368247ff23c8", new Class[0], Void.TYPE);
            return;

        }

        if (getView() == null) {
            return;
        }
        boolean invalid = isAllPaymentsInvalid();

        if (invalid) {
            getView().findViewById(R.id.btn_cashier_pay_confirm).setEnabled(false);
        } else {
            getView().findViewById(R.id.btn_cashier_pay_confirm).setEnabled(true);
        }

    }

    // 展示中的支付方式都不可用时返回 true
    private boolean isAllPaymentsInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "1840e79a1c8cf5d41c221c67d66c3dc7", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "1840e79a1c8cf5d41c221c67d66c3dc7", new Class[0], Boolean.TYPE);
        }

        if (!CollectionUtils.isEmpty(visiblePayments)) {
            for (CashierPayment cashierPayment : visiblePayments) {
                if (cashierPayment != null && !cashierPayment.isCashierPaymentAbnormal()) {
                    return false;
                }
            }
        }

        // Folded items count only once they are displayed, that is, after foldedExpanded has been
        // cleared.
        if (!foldedExpanded && !CollectionUtils.isEmpty(foldedPayments)) {
            for (CashierPayment cashierPayment : foldedPayments) {
                if (cashierPayment != null && !cashierPayment.isCashierPaymentAbnormal()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Handles a change-bank tap on a PaymentView. It ignores abnormal methods and methods without
     * a usable list page, selects the tapped method if a different one was selected, then opens
     * the bank dialog. With no prior selection, the dialog opens without changing currentPayment.
     */
    public static void onPaymentTabSelected(MTCashierFragment fragment, CashierPayment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, fragment, changeRedirect, false, "84293edc6de683bb9363a7ff4c861dec", 4611686018427387904L, new Class[]{CashierPayment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, fragment, changeRedirect, false, "84293edc6de683bb9363a7ff4c861dec", new Class[]{CashierPayment.class}, Void.TYPE);
            return;
        }
        if (payment.isCashierPaymentAbnormal()) {
            return;
        }
        MtPaymentListPage mtPaymentListPage = payment.getMtPaymentListPage();
        if (mtPaymentListPage == null || mtPaymentListPage.areAllPaymentsInvalid()) {
            return;
        }

        if (fragment.currentPayment != null && fragment.currentPayment != payment) {
            fragment.currentPayment = payment;
            fragment.refreshPayButtonText();
            fragment.refreshPaymentViews();
            fragment.updatePayButtonEnabled();
        }

        fragment.showBankCardDialog(payment);
    }

    /**
     * Handles a period tap. It selects the method only when some selection already exists; tapping
     * the already selected method still refreshes the UI.
     */
    public static void selectCashierPayment(MTCashierFragment fragment, CashierPayment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, fragment, changeRedirect, false, "f3314bf08b3384a48cf6d18bd75bdbdd", 4611686018427387904L, new Class[]{CashierPayment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, fragment, changeRedirect, false, "f3314bf08b3384a48cf6d18bd75bdbdd", new Class[]{CashierPayment.class}, Void.TYPE);
            return;
        }
        if (payment.isCashierPaymentAbnormal()) {
            return;
        }
        if (fragment.currentPayment == null) {
            return;
        }
        fragment.currentPayment = payment;
        fragment.refreshPayButtonText();
        fragment.refreshPaymentViews();
        fragment.updatePayButtonEnabled();
    }

    /**
     * Stores the point choice on the inner Payment and in pointSwitches. calculatePayMoney
     * subtracts the point reduction only while the switch is on, so the button amount is
     * refreshed. Toggling a method that is not selected also selects it. Nothing happens without
     * an inner selection.
     */
    public static void onPointSwitchChanged(MTCashierFragment fragment, CashierPayment payment, CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{payment, buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, fragment, changeRedirect, false, "4247bc9247f5bc8cfe8ba813bf55015e", 4611686018427387904L, new Class[]{CashierPayment.class, CompoundButton.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment, buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, fragment, changeRedirect, false, "4247bc9247f5bc8cfe8ba813bf55015e", new Class[]{CashierPayment.class, CompoundButton.class, boolean.class}, Void.TYPE);
            return;
        }

        Payment selectedPayment = payment.getSelectedPayment();
        if (selectedPayment != null) {
            if (fragment.cashier != null) {
                Analytics.track("b_2f7hj0y4", "", new Analytics.EventBuilder()
                        .put("userid", MTPayConfig.getProvider().getUserId())
                        .put("tradeno", fragment.cashier.getTradeNo())
                        .put("switch_result", isChecked ? "on" : "off").build(), Analytics.EventType.CLICK, -1);
            }

            selectedPayment.getPointLabel().setPointUseSwitch(isChecked);
            fragment.savePointSwitch(selectedPayment, isChecked);
            if (payment == fragment.currentPayment) {
                fragment.refreshPayButtonText();
            } else {
                fragment.currentPayment = payment;
                fragment.refreshPayButtonText();
                fragment.refreshPaymentViews();
                fragment.updatePayButtonEnabled();
            }
        }
    }

    /**
     * Handles a change-bank tap on an MT row, behaving like onPaymentTabSelected with extra
     * logging. The click event is logged whenever there is an inner selection, even if the dialog
     * did not open.
     */
    public static void onCashierPaymentClick(MTCashierFragment fragment, CashierPayment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, fragment, changeRedirect, false, "b5d62415777c33464caa4c3776dcd36a", 4611686018427387904L, new Class[]{CashierPayment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, fragment, changeRedirect, false, "b5d62415777c33464caa4c3776dcd36a", new Class[]{CashierPayment.class}, Void.TYPE);
            return;
        }

        MtPaymentListPage mtPaymentListPage = payment.getMtPaymentListPage();
        if (!payment.isCashierPaymentAbnormal() && mtPaymentListPage != null && !mtPaymentListPage.areAllPaymentsInvalid()) {
            if (fragment.currentPayment != null && fragment.currentPayment != payment) {
                fragment.currentPayment = payment;
                fragment.refreshPayButtonText();
                fragment.refreshPaymentViews();
                fragment.updatePayButtonEnabled();
            }

            fragment.showBankCardDialog(payment);
            Analytics.logEvent("b_c62pd", new Analytics.Builder().params);
        }

        if (payment.getSelectedPayment() != null) {
            Map<String, Object> params = CashierAnalytics.buildPaymentMap(payment);
            params.put("creditPay_status", CashierAnalytics.getCreditPayStatus(fragment.cashier));
            Analytics.track("b_6u1yatb7", fragment.getString(R.string.cashier__mge_act_click_pay_type), params, Analytics.EventType.CLICK, -1);
        }
    }
}
