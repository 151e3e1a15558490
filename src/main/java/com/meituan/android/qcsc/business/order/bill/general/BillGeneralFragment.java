/*
 * Runs the post-trip bill screen as a layer fragment. It reads the order id from its arguments,
 * hands loading and payment to a BillGeneralPresenter, and draws whatever the presenter sends back
 * through the BillView callbacks. onPriceLoaded fills the price view (pageMode 1) and onBillLoaded
 * fills the bill view (pageMode 2). Both store the model in billModel, whose orderItem flags then
 * steer isEnterpriseOrder, isPrepay and cancelNeedPay, and whose pay flags decide which payment
 * request confirmPay sends. Views, dialogs and listeners are created in onViewCreated and released
 * in onDestroyView, except the security center dialog, which is released in onDestroy.
 */
package com.meituan.android.qcsc.business.order.bill.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.OperateCache;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.analytics.web.WebLauncher;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.constant.CarType;
import com.meituan.android.qcsc.business.basebizmodule.constant.PartnerId;
import com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog;
import com.meituan.android.qcsc.business.basebizmodule.security.helper.SecurityHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.overlay.MapBusinessController;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.model.config.ConfigModel;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.bill.BillManager;
import com.meituan.android.qcsc.business.order.bill.widget.BillInfoController;
import com.meituan.android.qcsc.business.order.bill.widget.BillInfoItemView;
import com.meituan.android.qcsc.business.order.bill.widget.BillLoadingView;
import com.meituan.android.qcsc.business.order.bill.widget.BillPopup;
import com.meituan.android.qcsc.business.order.enterprise.BillPicker;
import com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager;
import com.meituan.android.qcsc.business.order.evaluate.EvaluateActivity;
import com.meituan.android.qcsc.business.order.journey.JourneyCancelActivity;
import com.meituan.android.qcsc.business.order.journey.OrderCancelReasonActivity;
import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.meituan.android.qcsc.business.order.model.bill.CouponPageInfo;
import com.meituan.android.qcsc.business.order.model.item.OrderItemModel;
import com.meituan.android.qcsc.business.order.model.order.CancelRuleInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderExtraInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.order.model.order.ReduceInfo;
import com.meituan.android.qcsc.business.order.model.trip.NoticeBarData;
import com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler;
import com.meituan.android.qcsc.business.transaction.driverinfo.cache.TransactionCache;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.CallH5Bridge;
import com.meituan.android.qcsc.business.util.DialogFactory;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.business.util.RouteConstants;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.QcscNoticeBar;
import com.meituan.android.qcsc.widget.dialog.LoadingDialog;
import com.meituan.android.qcsc.widget.dialog.QcsDialog;
import com.meituan.android.qcsc.widget.tips.TipView;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillGeneralFragment extends LayerFragment implements BillCallerVerifier.BillView, View.OnClickListener, BillInfoItemView.ItemClickListener {

    /**
     * Price type reported to analytics. It starts at 0, is changed by onPriceTypeChanged and
     * reportPriceType, and is sent with the page-end event in onPause and the pay click in
     * confirmPay.
     */
    @OrderPriceType
    private int priceType;
    private TextView billRuleText;
    private ViewGroup contentLayout;
    private BillLoadingView loadingView;
    private TextView tipsAfterPrepayText;
    private TextView reallyMoneyAfterPrepayText;
    private TextView enterprisePayTip;
    private TextView payTypeText;
    private ViewGroup contentWrap;

    private BillInfoController billPriceHelper;
    /**
     * True when the last price load showed an unpaid prepayment (prepayFee above 0 and
     * prepayStatus not 1). For personal orders confirmPay then requests the prepayment instead of
     * the full payment.
     */
    private boolean prepayPending;
    /**
     * Read from the arguments. When true, the first onPriceLoaded runs confirmPay once and then
     * clears it, so later reloads never pay by themselves.
     */
    private boolean autoPay;
    private String orderId;
    private DriverInfo transactionInfo;
    private OrderInfo2 carInfo;
    /**
     * Analytics page id used by pageStart, pageEnd and several clicks. onPriceLoaded and
     * onBillLoaded each switch it, so onPause reports the id of whichever view was drawn last.
     */
    private String pageId = "c_h3nz79e";
    /**
     * 1 for the price view and 2 for the bill view. onBillRuleClick uses it to choose between the
     * built-in bill rule link and the loaded cancel-rule link.
     */
    private int pageMode = 1;

    private TextView driverCarPlateText;
    private TextView driverNameText;
    private ImageView phoneIcon;
    private BillPopup billPopup;
    private android.app.Dialog cancelFreeDialog;
    /**
     * First coupon of the loaded model, or the one chosen on the coupon page. updateCouponId
     * overwrites it only when the model carries coupons, so a chosen coupon is kept across a
     * reload that has none.
     */
    private String couponId;
    /**
     * Discount type returned by the coupon page. If it is 0 and the coupon id is empty,
     * onCouponSelected sends no update.
     */
    private int discountType = 0;
    private BillModel billModel;
    private CallH5Bridge h5Bridge = new CallH5Bridge();
    private MapBusinessController mapBusiness;
    private BillCallerVerifier.BillPresenter presenter;
    private Button confirmPayButton;
    private BillPicker enterpriseDialog;
    /**
     * Set from payFlags.payMethodFlag == 1. When true and the coupon helper is not locked, tapping
     * the reduce row shows a toast instead of opening the coupon page.
     */
    private boolean payMethodLocked;
    /**
     * Set from payFlags.cancelFeeFlag == 1. It selects the cancel-fee-free button text. For
     * personal orders without a pending prepay, it also makes confirmPay call
     * requestEnterprisePay.
     */
    private boolean cancelFeeFree;
    private PrepayDialog prepayDialog;
    private TextView reallyMoneyText;
    private TextView securityBtnText;
    private QcscNoticeBar noticeBar;
    private View noticeBarDivider;
    private BillInfoItemView totalMoneyItem;
    private BillInfoItemView reduceItem;
    private BillInfoItemView cancelFreeItem;
    private BillInfoItemView prepayItem;
    private ViewGroup billContentWrap;
    /**
     * Kept so onDestroyView can remove the exact instance that was registered on the content
     * wrapper's view tree observer.
     */
    private LayoutListener layoutListener;
    private boolean cancelByUser;
    private RelativeLayout driverInfoLayout;

    private LoadingDialog loadingDialog;
    private TipView tipsView;
    /**
     * Created on first need in showPayTypeLayout and reused after that. The static accessor below
     * exposes it to the page's listener pieces.
     */
    private CancelRequestAction payTypeSelector;
    private SecurityCenterDialog securityCenterDialog;
    private LinearLayout securityButtonLayout;

    /**
     * Set only by onRuleLoaded, and only when both a title and a URL are present. onBillRuleClick
     * opens its URL in bill mode.
     */
    private CancelRuleInfo ruleInfo;
    private SecurityHelper securityHelper;

    /**
     * Registered on the map controller in onViewCreated and cleared in onDestroyView. Each
     * callback shows the markers again and re-fits the camera.
     */
    private QcsMap.MapListener mapListener = () -> refreshMap();

    public BillGeneralFragment() {
        // The price type stays 0 until the presenter or a bill load reports one.
        priceType = 0;
    }

    public static BillGeneralFragment newInstance() {
        return new BillGeneralFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // When there are no arguments, orderId stays null and the page is not sent back. Only a
        // bundle that lacks an order id triggers backToMain.
        if (bundle != null) {
            cancelByUser = bundle.getBoolean("extra_cancel_by_user", false);
            orderId = bundle.getString("extra_order_id");
            autoPay = bundle.getBoolean("extra_auto_pay");
            if (TextUtils.isEmpty(orderId)) {
                // Returning here also skips reading the transaction cache, so the driver and order
                // info fields stay null.
                backToMain();
                return;
            }
        }
        // The cached driver and order let the driver row and security helper be filled before the
        // presenter delivers a model.
        transactionInfo = TransactionCache.getInstance().getDriverInfo();
        carInfo = TransactionCache.getInstance().getOrderInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.qcsc_fragment_general_bill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar((Toolbar) view.findViewById(AppResources.IdRes.toolbar));
        noticeBar = (QcscNoticeBar) view.findViewById(AppResources.IdRes.qcsc_notice_bar);
        noticeBarDivider = view.findViewById(AppResources.IdRes.qcsc_notice_bar_divider);
        totalMoneyItem = (BillInfoItemView) view.findViewById(AppResources.IdRes.total_money);
        reduceItem = (BillInfoItemView) view.findViewById(AppResources.IdRes.reduce_item);
        cancelFreeItem = (BillInfoItemView) view.findViewById(AppResources.IdRes.cancel_free);
        prepayItem = (BillInfoItemView) view.findViewById(AppResources.IdRes.prepay_item);
        reallyMoneyText = (TextView) view.findViewById(AppResources.IdRes.tv_bill_really_money);
        reallyMoneyText.setTypeface(FontUtils.getTypeface(getContext()));
        billRuleText = (TextView) view.findViewById(AppResources.IdRes.tv_bill_rule);
        billRuleText.setOnClickListener(this);
        confirmPayButton = (Button) view.findViewById(AppResources.IdRes.btn_confirm_pay);
        billContentWrap = (ViewGroup) view.findViewById(AppResources.IdRes.fl_bill_content_wrap);
        layoutListener = new LayoutListener();
        // Every layout pass of the bill content pads the map again so the markers stay above the
        // panel; see LayoutListener.
        billContentWrap.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        loadingView = (BillLoadingView) view.findViewById(AppResources.IdRes.widget_loading_view);
        contentLayout = (ViewGroup) view.findViewById(AppResources.IdRes.ll_content);

        reallyMoneyAfterPrepayText = (TextView) view.findViewById(AppResources.IdRes.tv_bill_really_money_after_prepay_text);
        tipsAfterPrepayText = (TextView) view.findViewById(AppResources.IdRes.tv_tips_after_prepay);
        enterprisePayTip = (TextView) view.findViewById(AppResources.IdRes.tv_enterprise_pay_tip);
        payTypeText = (TextView) view.findViewById(AppResources.IdRes.tv_pay_type);
        contentWrap = (ViewGroup) view.findViewById(AppResources.IdRes.fl_content);
        confirmPayButton.setOnClickListener(this);
        reduceItem.setItemClickListener(this);
        driverInfoLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.rl_driverInfo);
        driverCarPlateText = (TextView) view.findViewById(AppResources.IdRes.tv_driver_car_plate);
        driverNameText = (TextView) view.findViewById(AppResources.IdRes.tv_driver_name);
        phoneIcon = (ImageView) view.findViewById(AppResources.IdRes.iv_phone);
        // Fills the driver row from the cache. With no cached driver, the row stays hidden until a
        // loaded model supplies one.
        bindDriverInfo(transactionInfo, "c_h3nz79e", OrderStatus2.UNKNOWN.getValue());

        // Posted to the view's message queue, so the popup is built after this method returns and
        // the hierarchy is attached.
        billContentWrap.post(() -> showBillPopup());

        mapBusiness = new MapBusinessController(getMapController(), true, true);
        // The presenter is attached and given this view here. onStart, which runs after
        // onViewCreated, depends on that when it calls loadOrder.
        presenter = new BillGeneralPresenter();
        presenter.attach(getContext());
        presenter.setView(this);
        billPriceHelper = new BillInfoController();
        // The controller drives the reduce (coupon) row. bindPriceDetail and bindBill later write
        // through it.
        billPriceHelper.attach(reduceItem);
        securityButtonLayout = (LinearLayout) view.findViewById(AppResources.IdRes.ll_btn_security);
        securityBtnText = (TextView) view.findViewById(AppResources.IdRes.tv_security_btn_text);
        securityButtonLayout.setOnClickListener(this);

        initSecurityButton();
        // Created here, replacing any earlier one, and released in onDestroy, not onDestroyView,
        // because it outlives the view.
        if (null != securityCenterDialog) {
            securityCenterDialog.release();
        }
        // The dialog gets pageId as it is now, which is the price-view id, even if onBillLoaded
        // later switches pageId.
        securityCenterDialog = new SecurityCenterDialog(getActivity(), orderId, true, pageId);
        securityHelper = new SecurityHelper(getActivity());
        // With no cached driver, the helper stays unbound until onPriceLoaded or onBillLoaded
        // binds the loaded driver.
        if (null != transactionInfo) {
            securityHelper.bind(transactionInfo.driverId,
                    transactionInfo.driverToken,
                    transactionInfo.driverAvatar,
                    transactionInfo.carId,
                    transactionInfo.driverType);
        }
        if(null != getMapController()){
            getMapController().setMapListener(mapListener);
        }
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    @Override
    public final void showRoute(List<OrderItemModel> stops) {
        // Drawing is skipped if the map controller has not been created yet.
        if (mapBusiness != null) {
            final MapBusinessController.MapMarkersBuilder builder = new MapBusinessController.MapMarkersBuilder()
                    .setItems(stops);
            mapBusiness.draw(builder);
        }
    }

    @Override
    public final void onCancelOrder() {
        if (ActivityUtils.isAlive(getActivity())) {
            // Request code 2 sends the page back to the main layer in onActivityResult, whatever
            // the result code is.
            JourneyCancelActivity.startFromFragmentForResult(this, orderId, 2);
        }
    }

    @Override
    public final void showAutoPayLoading() {
        // Uses the auto-pay waiting message, unlike showLoading, which passes an empty text. Both
        // hide the content.
        loadingView.setLoading(getResources().getText(AppResources.StringRes.qcsc_order_auto_pay_waiting));
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public final void hideAutoPayLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void showAutoPayFail() {
        QcsToaster.c(getActivity(), AppResources.StringRes.qcsc_order_auto_pay_fail);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with pageEnd in onPause.
        Analytics.pageStart(this, pageId);
        // Enterprise data is fetched only when the feature is enabled. showEnterpriseInfo later
        // reads it through hasEnterprise, and so does the picker dialog.
        if (EnterpriseManager.getInstance().isEnabled()) {
            EnterpriseManager.getInstance().loadEnterprise(orderId);
        }
        // loadOrder runs on every start, so coming back to the page reloads the order and draws it
        // again.
        presenter.loadOrder(orderId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume here pairs with pause in onPause. The retry in showLoadingFailed calls resume
        // too.
        presenter.resume(orderId);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();

        // The page-end event carries the order id and the current price type under the current
        // pageId.
        Map<String, Object> extra = new HashMap<>();
        extra.put("order_id", orderId);
        extra.put("price_type", priceType);

        Analytics.pageEnd(this, pageId, extra);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tip popups are dropped on stop. showTips builds a new one when needed.
        if (tipsView != null) {
            tipsView.hide();
            tipsView.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Everything created in onViewCreated is released here. The security center dialog is the
        // exception and waits for onDestroy.
        presenter.destroy();
        h5Bridge.release(getContext());
        if (mapBusiness != null) {
            mapBusiness.destroy();
        }
        if (billPopup != null) {
            billPopup.dismiss();
            // Set to null so showBillPopup builds a new popup against the new view if the view is
            // recreated.
            billPopup = null;
        }
        if (prepayDialog != null) {
            prepayDialog.dismiss();
        }
        if (enterpriseDialog != null) {
            enterpriseDialog.dismiss();
        }
        if (billPriceHelper != null) {
            billPriceHelper.release();
        }
        if (layoutListener != null) {
            // The stored instance is needed; a new LayoutListener would not match the registered
            // one.
            billContentWrap.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (cancelFreeDialog != null) {
            cancelFreeDialog.dismiss();
        }
        if (null != securityHelper) {
            securityHelper.release();
        }
        if (null != getMapController()) {
            // Clears the map listener so the map stops calling refreshMap on this fragment once
            // its view is gone.
            getMapController().setMapListener((QcsMap.MapListener) null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != securityCenterDialog){
            securityCenterDialog.release();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three views that register this listener: the rule text,
        // the confirm button and the security button.
        int i = v.getId();
        if (i == AppResources.IdRes.tv_bill_rule) {
            onBillRuleClick();
        } else if (i == AppResources.IdRes.btn_confirm_pay) {
            confirmPay();
        } else if (i == AppResources.IdRes.ll_btn_security) {
            onQcsrsClick();
        }
    }

    private void onQcsrsClick() {
        if(null != securityCenterDialog){
            // Passes the security button's current label to the dialog and logs the click only
            // when the dialog exists.
            securityCenterDialog.show(securityBtnText.getText().toString());
            Analytics.click(pageId, "b_10bztwtp");
        }
    }

    private void confirmPay() {
        // Enterprise orders show the prepay dialog if the prepay flag is set, or submit payment
        // directly if not. Personal orders request the prepayment if one is pending, then
        // enterprise pay if the cancel fee is free, and plain pay otherwise. Example: a personal
        // order with prepayPending false and cancelFeeFree true calls requestEnterprisePay.
        if (isEnterpriseOrder()) {
            if (isPrepay()) {
                showPrepayDialog();
            } else {
                requestPayment();
            }
        } else {
            if (prepayPending) {
                presenter.requestPrepay(orderId);
            } else {
                if (cancelFeeFree) {
                    presenter.requestEnterprisePay(orderId);
                } else {
                    presenter.requestPay(orderId);
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_type", pageId);
        // mop is 2 for enterprise orders and 1 otherwise, read again after the request is sent.
        map.put("mop", isEnterpriseOrder() ? 2 : 1);
        map.put("price_type", priceType);
        Analytics.click(this, "b_xf4kxmnh", map);
    }

    private void showPrepayDialog() {
        // The dialog and its listeners are built only once. Later calls reuse it, so its order id
        // stays the one set the first time.
        if (prepayDialog == null) {
            prepayDialog = new PrepayDialog(getActivity());
            prepayDialog.setOnPayListener(new PrepayDialog.OnPayListener() {
                @Override
                public void onPay() {
                    // Paying from the dialog goes through the same submitPayment as an enterprise
                    // order without prepayment.
                    requestPayment();
                }
            });
            prepayDialog.setOrderId(orderId);
            prepayDialog.setOnCloseListener(new PrepayDialog.OnCloseListener() {
                @Override
                public void onClose() {

                }
            });
        }
        prepayDialog.show();
    }

    private void requestPayment() {
        presenter.submitPayment(orderId);
    }

    private void updateCouponId() {
        // Only the first coupon is taken. When there are no coupons, couponId keeps its earlier
        // value.
        if (billModel != null
                && billModel.orderExtra != null
                && billModel.orderExtra.coupons != null
                && !billModel.orderExtra.coupons.isEmpty()) {
            couponId = billModel.orderExtra.coupons.get(0).id;
        }
    }

    private void bindDriverInfo(DriverInfo info, String pageId, int orderStatus) {
        // A null driver hides the whole row. A later call with a driver shows it again.
        if (info == null) {
            driverInfoLayout.setVisibility(View.GONE);
            return;
        } else {
            driverInfoLayout.setVisibility(View.VISIBLE);
        }

        driverCarPlateText.setText(info.plateNumber);
        driverNameText.setText(info.driverName);
        // The click reads carInfo and orderId when it happens, not when the listener is bound.
        phoneIcon.setOnClickListener(view -> onPhoneClick(view));
    }

    @Override
    public final void onBillLoaded(BillModel model) {
        billModel = model;

        // If payFlags is missing, both flags are reset to false so values from an earlier load do
        // not carry over.
        if (model != null && model.orderExtra != null && model.orderExtra.payFlags != null) {
            cancelFeeFree = model.orderExtra.payFlags.cancelFeeFlag == 1;
            payMethodLocked = model.orderExtra.payFlags.payMethodFlag == 1;
        } else {
            cancelFeeFree = false;
            payMethodLocked = false;
        }

        boolean isShowFreeCancel = false;
        // The free-cancel flag leads to a one-time explanation dialog followed by the reduce row.
        // A guest user gets the row but never the dialog.
        if (model != null && model.orderItem != null && model.orderItem.cancelFreeFlag == 1) {
            if (UserCenter.getInstance(getActivity()).isLogin()) {
                // The cache key holds the user id, so each logged-in user sees the dialog once.
                final String key = "order_bill_first_cancel_free__" + UserCenter.getInstance(getActivity()).getUser().id;
                OperateCache cache = OperateCache.from(getActivity());
                // The key is set when the dialog is shown, so it is never built a second time for
                // that user.
                if (!cache.getBoolean(key, false)) {
                    // An earlier dialog is dismissed before the field is reassigned, so it is not
                    // left showing with nothing referring to it.
                    if (cancelFreeDialog != null) {
                        cancelFreeDialog.dismiss();
                    }
                    cancelFreeDialog = new QcsDialog.Builder(getActivity())
                            .setTitle(getString(AppResources.StringRes.qcsc_order_cancel_free_dialog_title))
                            .setMessage(getString(AppResources.StringRes.qcsc_order_cancel_free_dialog_subcontent))
                            .setNegativeButton(getString(AppResources.StringRes.qcsc_order_cancel_free_dialog_rule), (dialog, which) -> {
                                if (!TextUtils.isEmpty(orderId)) {
                                    ActivityUtils.openUrl(getContext(), RouteConstants.OrderRules.getCancelRule(orderId));
                                }
                                Analytics.click(this, "b_biear193");
                                dialog.dismiss();
                            })
                            .setPositiveButton(getString(AppResources.StringRes.qcsc_order_cancel_free_dialog_ok), (dialog, which) -> dialog.dismiss())
                            .build();
                    // With outside touches disabled, only the two buttons close it.
                    cancelFreeDialog.setCanceledOnTouchOutside(false);
                    cancelFreeDialog.show();
                    // The flag is written right after show, so it is set even if the user leaves
                    // without tapping a button.
                    cache.putBoolean(key, true);
                }
            }

            showCancelFree(model);
            isShowFreeCancel = true;
        }

        // From here on the page is in bill mode. onBillRuleClick uses the loaded rule, and
        // analytics use the bill page id.
        pageMode = 2;
        pageId = "c_j3b9menn";
        updateCouponId();
        // The status comes from orderItem and falls back to UNKNOWN when orderItem is absent.
        bindDriverInfo(model.driver, "c_j3b9menn", model.orderItem != null ? model.orderItem.status : OrderStatus2.UNKNOWN.getValue());
        // The model's order info replaces the cached one. onPhoneClick and the enterprise picker
        // read it.
        carInfo = model.orderInfo;

        if (securityHelper != null && model.driver != null) {
            securityHelper.bind(model.driver.driverId,
                    model.driver.driverToken,
                    model.driver.driverAvatar,
                    model.driver.carId,
                    model.driver.driverType);
        }

        if (model.orderExtra != null) {
            // Amounts arrive in cents: reallyMoney 1250 becomes "12.50". Locale.CHINA keeps a dot
            // as the decimal point whatever the device locale is.
            reallyMoneyText.setText(String.format(Locale.CHINA, "%.2f", model.orderExtra.reallyMoney / 100.0));
        }

        billPriceHelper.bindBill(model, getResources());
        updateMap(model);

        if (model.orderExtra != null) {
            totalMoneyItem.setMoneyWithDescription(String.format(Locale.CHINA, getString(AppResources.StringRes.qcsc_bill_format), model.orderExtra.totalFee / 100.0), getString(AppResources.StringRes.qcsc_library_rmb_tag), false, false);
        }

        if (isShowFreeCancel) {
            if (model.orderExtra != null) {
                // With free cancel, the amount shown above is replaced by cancelFee; for example
                // 300 becomes "3.00".
                reallyMoneyText.setText(String.format(Locale.CHINA, "%.2f", model.orderExtra.cancelFee / 100.0));
            }
            // Free cancel and cancelFeeFree share the same button label. Only the free-cancel case
            // also changes the amount.
            confirmPayButton.setText(getString(AppResources.StringRes.qcsc_bill_cancel_fee_free_pay));
        } else if (cancelFeeFree) {
            confirmPayButton.setText(getString(AppResources.StringRes.qcsc_bill_cancel_fee_free_pay));
        } else {
            confirmPayButton.setText(getString(AppResources.StringRes.qcsc_bill_confirm_pay_text_format));
        }

        setPayTypeLabel();

        // onBillLoaded always reports price type 3. reportPriceType stores it, so it replaces any
        // earlier value, including 5.
        reportPriceType(3);
    }

    private void setPayTypeLabel() {
        // The bill view hides both pay-type views. Only the personal cancel-fee tip can appear,
        // and only when cancelNeedPay is true.
        payTypeText.setVisibility(View.GONE);
        enterprisePayTip.setVisibility(View.GONE);
        // billModel.orderItem may be null here. onBillLoaded does not guard this.
        if (cancelNeedPay()) {
            tipsAfterPrepayText.setVisibility(View.VISIBLE);
            setSecondaryTextColor();
            tipsAfterPrepayText.setText(AppResources.StringRes.qcsc_enterprise_des_cancel_pay_personal);
        }
    }

    @Override
    public final void onRuleLoaded(CancelRuleInfo info) {
        // The link is hidden unless both title and URL are present. An invalid result leaves any
        // earlier ruleInfo in place.
        if (info == null || TextUtils.isEmpty(info.title) || TextUtils.isEmpty(info.url)) {
            billRuleText.setVisibility(View.GONE);
            return;
        }
        billRuleText.setVisibility(View.VISIBLE);
        billRuleText.setText(info.title);
        ruleInfo = info;
    }

    private void updateMap(BillModel model) {
        // The route runs from the order item's start to its end. Without an order item, the map
        // keeps what it already shows.
        if (mapBusiness != null && model != null && model.orderItem != null) {
            final MapBusinessController.MapRouteBuilder builder = new MapBusinessController.MapRouteBuilder()
                    .setStart(model.orderItem.startLat, model.orderItem.startLng, model.orderItem.startName)
                    .setEnd(model.orderItem.endLat, model.orderItem.endLng, model.orderItem.endName)
                    .setShowRoute(true);
            mapBusiness.setRoute(builder);
        }
    }

    @Override
    public final void onPriceLoaded(BillModel model) {
        // Switches to price mode: onBillRuleClick opens the built-in bill rule, and analytics use
        // the price page id.
        pageMode = 1;
        pageId = "c_h3nz79e";

        billModel = model;
        updateCouponId();
        bindDriverInfo(model.driver, "c_h3nz79e", model.orderItem != null ? model.orderItem.status : OrderStatus2.UNKNOWN.getValue());
        carInfo = model.orderInfo;

        if (securityHelper != null && model.driver != null) {
            securityHelper.bind(model.driver.driverId,
                    model.driver.driverToken,
                    model.driver.driverAvatar,
                    model.driver.carId,
                    model.driver.driverType);
        }

        // showPrepay runs before showEnterpriseInfo, which may change tipsAfterPrepayText again.
        // The later call therefore decides how that view ends up.
        showPrepay(model);
        updateMap(model);

        // Enterprise orders hide the coupon row. Personal orders refresh the pay flags and bind
        // the price detail through initCouponInfo.
        if (!isEnterpriseOrder()) {
            initCouponInfo(model);
        } else if (reduceItem != null) {
            reduceItem.setVisibility(View.GONE);
        }

        // In price mode the rule link always shows the price-detail label.
        billRuleText.setText(AppResources.StringRes.qcsc_bill_calc_price_detail);

        if (model.orderExtra != null) {
            totalMoneyItem.setMoneyWithDescription(String.format(Locale.CHINA, getString(AppResources.StringRes.qcsc_bill_format), model.orderExtra.totalFee / 100.0), getString(AppResources.StringRes.qcsc_library_rmb_tag), false, false);
        }

        // Sum of the four extra fees in cents. For example 300 + 200 + 0 + 0 = 500 is passed to
        // the format string as 5.0 and tinted over its full length.
        float extraFee = 0;
        if (model.orderExtra != null) {
            extraFee = model.orderExtra.extraFee1 + model.orderExtra.extraFee2 + model.orderExtra.extraFee3 + model.orderExtra.extraFee4;
        }

        if (extraFee > 0) {
            String tip = String.format(getString(AppResources.StringRes.qcsc_bill_order_fee_addtion), extraFee / 100.0);
            final SpannableString string = new SpannableString(tip);
            string.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes2.qcsc_taxi_coupon_info)), 0, tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            totalMoneyItem.setBelowLeftTip(string);
        } else {
            // An empty tip clears any note left by an earlier load.
            totalMoneyItem.setBelowLeftTip("");
        }

        // showButtonText must run after initCouponInfo, because the label depends on the refreshed
        // cancelFeeFree. It also sets the prepayPending that confirmPay reads.
        showButtonText();
        showEnterpriseInfo();
        // Automatic payment runs after the button state and flags are set, so confirmPay sees the
        // current prepayPending and cancelFeeFree.
        if (autoPay && model != null) {
            confirmPay();
            autoPay = false;
        }
        // The security center dialog is bound to the loaded driver and order only here, never in
        // onBillLoaded.
        if (model != null && model.driver != null && securityCenterDialog != null) {
            securityCenterDialog.bindOrder(model.driver, model.orderInfo);
        }
    }

    private void showCancelFree(@NonNull BillModel model) {
        OrderExtraInfo orderExtra = model.orderExtra;
        // Without reduce info, nothing in the free-cancel row is changed.
        if (orderExtra == null || orderExtra.reduce == null) {
            return;
        }
        ReduceInfo reduceInfo = orderExtra.reduce;
        cancelFreeItem.setVisibility(View.VISIBLE);
        cancelFreeItem.setTitle(reduceInfo.title);
        // Converts cents to yuan for the reduction format: an amount of 500 becomes 5.0.
        double reduceFee = reduceInfo.amount / 100.0;
        cancelFreeItem.setMoneyWithDescription(getString(AppResources.StringRes.qcsc_bill_reduction_format, reduceFee),
                getString(AppResources.StringRes.qcsc_library_rmb_tag), true, false);

        cancelFreeItem.setBelowLeftTip(reduceInfo.tip);
    }

    private void showButtonText() {
        // For enterprise orders prepayPending is left unchanged. confirmPay does not read it on
        // that branch.
        if (isEnterpriseOrder()) {
            confirmPayButton.setText(getString(AppResources.StringRes.qcsc_enterprise_confirm_prepay));
        } else {
            // Example: prepayFee 2000 with prepayStatus 0 shows the prepay label and sets
            // prepayPending. Once prepayStatus is 1, the normal or cancel-fee-free label comes
            // back and prepayPending is cleared.
            if (billModel.orderExtra != null && billModel.orderExtra.prepayFee > 0 && billModel.orderExtra.prepayStatus != 1) {
                confirmPayButton.setText(getString(AppResources.StringRes.qcsc_confirm_prepay));
                prepayPending = true;
            } else {
                if (cancelFeeFree) {
                    confirmPayButton.setText(getString(AppResources.StringRes.qcsc_bill_cancel_fee_free_pay));
                    prepayPending = false;
                } else {
                    confirmPayButton.setText(getString(AppResources.StringRes.qcsc_bill_confirm_pay_text_format));
                    prepayPending = false;
                }
            }
        }
    }

    private void showEnterpriseInfo() {
        // Tips appear only when a cancel fee must be paid. Enterprise orders then show the prepay
        // tip or the enterprise tip, and personal orders show the server tip only when prepaying.
        if (cancelNeedPay()) {
            if (isEnterpriseOrder()) {
                if (isPrepay()) {
                    showPrepayTips();
                    enterprisePayTip.setVisibility(View.GONE);
                } else {
                    tipsAfterPrepayText.setVisibility(View.GONE);
                    enterprisePayTip.setVisibility(View.VISIBLE);
                    payTypeText.setVisibility(View.GONE);
                    setSecondaryTextColor();
                }
                // When a cancel fee is due, enterprise orders always get the pay-type selector
                // shown over the content.
                showPayTypeLayout();
            } else {
                if (isPrepay()) {
                    setSecondaryTextColor();
                    // cancelNeedPay has already confirmed that orderItem is non-null, so tipText
                    // is read directly.
                    if (!TextUtils.isEmpty(billModel.orderItem.tipText)) {
                        tipsAfterPrepayText.setVisibility(View.VISIBLE);
                        tipsAfterPrepayText.setText(billModel.orderItem.tipText);
                    } else {
                        tipsAfterPrepayText.setVisibility(View.GONE);
                    }
                } else {
                    tipsAfterPrepayText.setVisibility(View.GONE);
                }
                enterprisePayTip.setVisibility(View.GONE);
            }
        } else {
            payTypeText.setVisibility(View.GONE);
            enterprisePayTip.setVisibility(View.GONE);
        }
        // This runs last, so when enterprises are available the pay-type label is shown even where
        // the branches above hid it.
        if (EnterpriseManager.getInstance().hasEnterprise()) {
            showPayTypeText();
        }

    }

    private void showPayTypeText() {
        // The label comes from the server's enterprise text first, then the enterprise resource,
        // then the personal resource.
        if (billModel != null && billModel.orderItem != null && !TextUtils.isEmpty(billModel.orderItem.enterpriseText)) {
            payTypeText.setText(billModel.orderItem.enterpriseText);
        } else if (isEnterpriseOrder()) {
            payTypeText.setText(AppResources.StringRes.qcsc_enterprise);
        } else {
            payTypeText.setText(AppResources.StringRes.qcsc_enterprise_personal);
        }
        payTypeText.setVisibility(View.VISIBLE);
        // The listener is set again on each call. Tapping the label opens the enterprise picker.
        payTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnterpriseDialog();
            }
        });
    }

    private void showPayTypeLayout() {
        // Built once. Its cancel callback is empty, and confirming opens the enterprise picker.
        if (payTypeSelector == null) {
            payTypeSelector = new CancelRequestAction(getContext());
            payTypeSelector.setOnCancelListener(new CancelRequestAction.OnCancelListener() {
                @Override
                public void onCancel() {

                }
            });
            payTypeSelector.setOnConfirmListener(new CancelRequestAction.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    showEnterpriseDialog();
                }
            });
        }
        payTypeSelector.show(contentWrap);
    }

    private void showPrepayTips() {
        // Shown only when the order item has tip text. The tip text is also sent as a custom
        // analytics event.
        tipsAfterPrepayText.setVisibility(View.VISIBLE);
        enterprisePayTip.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(billModel.orderItem.tipText)) {
            tipsAfterPrepayText.setText(billModel.orderItem.tipText);
            tipsAfterPrepayText.setVisibility(View.VISIBLE);
            Map<String, Object> map = new HashMap<>();
            map.put("title", billModel.orderItem.tipText);
            Analytics.customEvent(this, "b_ll8s70cz", map);
        } else {
            tipsAfterPrepayText.setVisibility(View.GONE);
        }
        // The prepay tip gets its own color. Because the view is shared, each path that uses it
        // sets its color again.
        tipsAfterPrepayText.setTextColor(getResources().getColor(AppResources.ColorRes2.qcsc_text_journey_status));
    }

    private void setSecondaryTextColor() {
        tipsAfterPrepayText.setTextColor(getResources().getColor(AppResources.ColorRes2.qcsc_text_secondary));
    }

    private boolean cancelNeedPay() {
        // cancelNeedPay, isPrepay and isEnterpriseOrder each return false when no model or order
        // item is loaded. Taps before loading therefore fall into the personal, non-prepay
        // branches.
        return billModel != null
                && billModel.orderItem != null
                && billModel.orderItem.cancelTipFlag == 1;
    }

    private boolean isPrepay() {
        return billModel != null
                && billModel.orderItem != null
                && billModel.orderItem.prepayFlag == 1;
    }

    private void showPrepay(@NonNull BillModel model) {
        OrderExtraInfo orderExtra = model.orderExtra;
        // The prepay row appears only when prepayFee is above 0; for example 1500 is shown as
        // "15.00".
        if (orderExtra != null && orderExtra.prepayFee > 0) {
            prepayItem.setVisibility(View.VISIBLE);
            String prepayFee = String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", orderExtra.prepayFee / 100.0);
            prepayItem.setMoneyWithDescription(prepayFee, getString(AppResources.StringRes.qcsc_library_rmb_tag), false, false);
            prepayItem.setTitle(model.orderExtra.prepayTitle);

            String reallyMoney = String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", orderExtra.prepayAfterFee / 100.0);
            // Status 1 and status 2 both show prepayAfterFee as the amount due, each with its own
            // caption. Any other status shows cancelFee and hides the caption.
            if (1 == orderExtra.prepayStatus) {
                reallyMoneyAfterPrepayText.setVisibility(View.VISIBLE);
                reallyMoneyAfterPrepayText.setText(AppResources.StringRes.qcsc_bill_need_pay_after_prepay);
                reallyMoneyText.setText(reallyMoney);
            } else if (2 == orderExtra.prepayStatus) {
                reallyMoneyAfterPrepayText.setVisibility(View.VISIBLE);
                reallyMoneyAfterPrepayText.setText(AppResources.StringRes.qcsc_bill_change_after_prepay);
                reallyMoneyText.setText(reallyMoney);
            } else {
                reallyMoneyText.setText(String.format(Locale.CHINA, "%.2f", model.orderExtra.cancelFee / 100.0));
                reallyMoneyAfterPrepayText.setVisibility(View.GONE);
            }
            // The server prepay tip is shown only when it is non-empty.
            if (TextUtils.isEmpty(orderExtra.prepayTip)) {
                tipsAfterPrepayText.setVisibility(View.GONE);
            } else {
                tipsAfterPrepayText.setVisibility(View.VISIBLE);
                tipsAfterPrepayText.setText(orderExtra.prepayTip);
            }
        } else {
            // Without a prepayment, the main amount is cancelFee and every prepay view is hidden.
            if (model != null && model.orderExtra != null) {
                reallyMoneyText.setText(String.format(Locale.CHINA, "%.2f", model.orderExtra.cancelFee / 100.0));
            }
            prepayItem.setVisibility(View.GONE);
            reallyMoneyAfterPrepayText.setVisibility(View.GONE);
            tipsAfterPrepayText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPriceTypeChanged(@OrderPriceType int type) {
        // once the price type is 5 it is no longer overwritten
        if (priceType != 5) {
            priceType = type;
        }
        // Example: after type 5 arrives, a later type 2 still reports 5.
        reportPriceType(priceType);
    }

    private void reportPriceType(@OrderPriceType int type) {
        // Always reported under the price-page id, even in bill mode.
        Map<String, Object> info = new HashMap<>();
        info.put("price_type", type);
        Analytics.pageEvent(this, "c_h3nz79e", info);
        // Storing the value here means a direct call, such as onBillLoaded's call with 3, bypasses
        // the guard in onPriceTypeChanged.
        priceType = type;
    }

    private void initCouponInfo(BillModel model) {
        // Reads the same two pay flags as onBillLoaded and resets both when payFlags is missing.
        if (model != null && model.orderExtra != null && model.orderExtra.payFlags != null) {
            payMethodLocked = model.orderExtra.payFlags.payMethodFlag == 1;
            cancelFeeFree = model.orderExtra.payFlags.cancelFeeFlag == 1;
        } else {
            payMethodLocked = false;
            cancelFeeFree = false;
        }
        // Writes the price detail into the reduce row through the controller attached in
        // onViewCreated.
        billPriceHelper.bindPriceDetail(model, getContext().getResources());
    }

    private void onBillRuleClick() {
        // Price mode opens the built-in bill rule URL for this order. Bill mode opens the loaded
        // rule URL, or does nothing if no valid rule arrived.
        if (pageMode == 1) {
            ActivityUtils.openUrl(getContext(), RouteConstants.OrderRules.getBillRule(orderId));
            Analytics.click(this, "b_p8tb9l97");
        } else if (ruleInfo != null && !TextUtils.isEmpty(ruleInfo.url)) {
            ActivityUtils.openUrl(getContext(), ruleInfo.url);
            Analytics.click(this, "b_biear193");
        }
    }

    public final boolean isEnterpriseOrder() {
        return billModel != null
                && billModel.orderItem != null
                && billModel.orderItem.enterpriseFlag == 1;
    }

    @Override
    public final void hidePayTypeSelector() {
        if (payTypeSelector != null) {
            payTypeSelector.dismiss();
        }
    }

    private void showEnterpriseDialog() {
        // Rebuilt on every open, so its arguments reflect the current enterprise flag, carInfo and
        // enterprise lists.
        if (enterpriseDialog != null) {
            enterpriseDialog.dismiss();
        }

        enterpriseDialog = new BillPicker(getContext());
        enterpriseDialog.setCancelable(true);
        enterpriseDialog.setOnBillSelectedListener(new BillPicker.OnBillSelectedListener() {
            @Override
            public void onSelected(int billType) {
                // The choice is written into enterpriseFlag, so isEnterpriseOrder becomes true
                // only when billType is 1.
                setBillType(billType);
            }
        });
        // First argument is 1 for enterprise orders and 0 otherwise. The car type falls back to
        // MT_FAST when there is no car info.
        enterpriseDialog.show(
                isEnterpriseOrder() ? 1 : 0,
                orderId,
                carInfo != null ? carInfo.carType : CarType.MT_FAST.getValue(),
                EnterpriseManager.getInstance().getEnterprises(),
                EnterpriseManager.getInstance().getBillList(2));
    }

    @Override
    public final void setEnterpriseText(String text) {
        if (payTypeSelector != null) {
            payTypeSelector.setTipText(text);
        }
    }

    private void setBillType(int billType) {
        // Without a loaded order item, the selection is dropped.
        if (billModel != null && billModel.orderItem != null) {
            billModel.orderItem.enterpriseFlag = billType;
        }
    }

    @Override
    public final void showToast(@NonNull CharSequence message) {
        QcsToaster.a(getActivity(), message);
    }

    @Override
    public final void showLoadingFailed() {
        // The retry calls the same presenter.resume as onResume.
        loadingView.showError(getString(AppResources.StringRes.qcsc_library_loading_failed), view -> presenter.resume(orderId));
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public final void showLoading() {
        loadingView.setLoading("");
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public final void hideLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void showProgress() {
        if (ActivityUtils.isAlive(getActivity())) {
            // Created lazily and reused. It is not shown a second time while already visible, and
            // nothing is shown once the activity is gone.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(getActivity(), "");
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public final void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onNoticeReceived(NoticeBarData data) {
        // Null data keeps the previous texts. Visibility is handled separately by
        // setNoticeVisible.
        if (data != null) {
            noticeBar.setNoticeTitle(data.firstTip);
            noticeBar.setNoticeSummary(data.secondTip);
        }
    }

    @Override
    public final void setNoticeVisible(boolean visible) {
        if (noticeBar != null) {
            noticeBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (noticeBarDivider != null) {
            noticeBarDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final String getCouponId() {
        return couponId;
    }

    @Override
    public final void openCouponPage(CouponPageInfo info) {
        // The last argument, 1, is the same number that onActivityResult treats as a refresh
        // trigger on RESULT_OK.
        WebLauncher.open(this, info.url, info.title, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 refreshes on RESULT_OK, re-enables the confirm button whatever the result, and
        // then lets BillManager handle the data.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.refresh();
            }
            enableConfirm();
            BillManager.handleResult(data);
        }
        // 4098 is the code openReasonPage starts the reason page with. The page leaves only when
        // that page returns RESULT_OK.
        if (requestCode == 4098 && resultCode == Activity.RESULT_OK) {
            backToMain();
        }
        // 2 is the code onCancelOrder uses. Any result returns to the main layer.
        if (requestCode == 2) {
            backToMain();
        }
    }

    @Override
    public final void disableConfirm() {
        confirmPayButton.setEnabled(false);
    }

    @Override
    public final void enableConfirm() {
        confirmPayButton.setEnabled(true);
    }

    @Override
    public final void openEvaluate(String orderId) {
        // canNavigate keeps a finishing activity from starting another screen.
        if (canNavigate()) {
            EvaluateActivity.startForResult(this, orderId, 1, true, 2);
        }
    }

    @Override
    public final void openReasonPage(String orderId, boolean showListDialog) {
        if (canNavigate()) {
            if (showListDialog) {
                OrderCancelReasonActivity.startForOrderCancel(this, 4098, orderId);
            } else {
                // Without the list dialog, the cancel rule page is opened and this page leaves at
                // once.
                ActivityUtils.openUrl(getContext(), RouteConstants.OrderRules.getCancelRule(orderId));
                backToMain();
            }
        }
    }

    @Override
    public final void openJourneyCancel(String orderId) {
        if (canNavigate()) {
            // Unlike onCancelOrder, this starts the screen without a request code and leaves
            // immediately.
            JourneyCancelActivity.startFromFragment(BillGeneralFragment.this, orderId);
            backToMain();
        }
    }

    private boolean canNavigate() {
        // A lighter check than ActivityUtils.isAlive used elsewhere; it only tests for null and
        // finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }

    private void backToMain() {
        // Switches the layer to the idle state, which closes this bill layer.
        setLayer(com.meituan.android.qcsc.business.mainprocess.layer.LayerStates.idleState());
    }

    @Nullable
    @Override
    public final Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public final void showTips(String tips) {
        if (ActivityUtils.isAlive(getActivity())) {
            // The previous tip is removed first, so at most one tip view exists.
            if (tipsView != null) {
                tipsView.dismiss();
                tipsView.hide();
            }
            // Anchored below the rule text with a vertical offset of 4, and dismissed when
            // touched.
            TipView.TipViewBuilder builder = new TipView.TipViewBuilder(billRuleText, tips);
            tipsView = builder.setDirection(TipView.DIRECTION_BOTTOM)
                    .setOffsetY(4)
                    .setDismissOnTouch(true)
                    .build();
            tipsView.show(getActivity());

        }
    }

    @Override
    public final void onItemClick() {
        final String rule;

        // Priority order: a locked coupon helper opens the coupon notice, then a locked pay method
        // shows a toast, and only otherwise does the coupon page open.
        if (billPriceHelper.isLocked()) {
            rule = RouteConstants.OrderRules.getCouponNoticeUrl();
            ActivityUtils.openUrl(getContext(), rule);
        } else if (payMethodLocked) {
            showToast(getString(AppResources.StringRes.qcsc_bill_order_can_not_change_pay_method));
        } else {
            // The availability flag is 1 when the presenter reports coupons available. The chosen
            // coupon comes back through the H5 bridge callback into onCouponSelected, and the
            // bridge is released in onDestroyView.
            final String coupon = RouteConstants.OrderRules.getCouponUrl(orderId, couponId, presenter.isCouponAvailable() ? 1 : 0);
            h5Bridge.registerCallback(getContext(), coupon, "QCS_C:chooseConponNotification", intent -> onCouponSelected(intent));
        }
        // The click is logged on every branch.
        Analytics.click(this, "b_tr8dstvl");
    }

    private void initSecurityButton() {
        ConfigModel config = ConfigManager2.getInstance().getConfig();
        // With no config, the security button keeps the visibility set in the layout.
        if (null != config) {
            if (!TextUtils.isEmpty(config.securityText)) {
                securityButtonLayout.setVisibility(View.VISIBLE);
                securityBtnText.setText(config.securityText);
            } else {
                securityButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    private void closePage() {
        // Clears any pending cancellation before leaving.
        OrderCancelledHandler.getInstance().clearPending();
        backToMain();
    }

    private void refreshMap() {
        if (mapBusiness != null) {
            mapBusiness.showMarkers();
            mapBusiness.adjustCamera();
        }
    }

    private void showBillPopup() {
        // Nothing is shown once the activity is gone. The popup is created once per view, since
        // onDestroyView sets it to null.
        if (ActivityUtils.isAlive(getActivity())) {
            if (billPopup == null) {
                billPopup = new BillPopup(billContentWrap);
            }
            billPopup.show(400);
        }
    }

    private void onCouponSelected(Intent intent) {
        couponId = BillManager.getCouponId(intent);
        discountType = BillManager.getDiscountType(intent);
        // Example: an empty coupon id with discount type 0 sends nothing, while discount type 2
        // alone still triggers an update.
        if (!TextUtils.isEmpty(couponId) || discountType != 0) {
            presenter.updateCoupon(orderId, couponId, discountType);
        }
    }

    private void onPhoneClick(View view) {
        // drivers of other partners are reached through the security helper
        if (carInfo != null
                && carInfo.partnerId != PartnerId.PARTER_ID_MT.getValue()
                && carInfo.partnerId != PartnerId.UNKNOWN.getValue()) {
            if (securityHelper != null) {
                securityHelper.contactDriver();
            }
        } else {
            // MT partner, unknown partner or missing car info all open the in-app contact path for
            // this order.
            String url = "/cab/contact/driver?orderid=" + orderId;
            ActivityUtils.openPath(getActivity(), url);
        }
    }

    /**
     * The accessors that the page's listener pieces (CancelOrderClickListener, RefreshBillClickListener, PersonalPayTypeCallback, EnterpriseDialogClickListener,
     * SwitchToPersonalPayConfirmListener, PayTypeCancelListener, BillTypeSelectedListener) use.
     */
    static BillCallerVerifier.BillPresenter getPresenter(BillGeneralFragment fragment) {
        return fragment.presenter;
    }

    static String getOrderId(BillGeneralFragment fragment) {
        return fragment.orderId;
    }

    static CancelRequestAction getPayTypeSelector(BillGeneralFragment fragment) {
        return fragment.payTypeSelector;
    }

    static void setBillType(BillGeneralFragment fragment, int billType) {
        fragment.setBillType(billType);
    }

    static void showEnterpriseDialog(BillGeneralFragment fragment) {
        fragment.showEnterpriseDialog();
    }

    static void refreshPayRequest(BillGeneralFragment fragment) {
        // Same refresh that a successful request-code-1 result triggers in onActivityResult.
        fragment.presenter.refresh();
    }

    static void onOrderCancelled(BillGeneralFragment fragment) {
        // Goes through onCancelOrder, which starts the cancel screen only while the activity is
        // alive.
        fragment.onCancelOrder();
    }

    /**
     * Sets the map's bottom padding to the bill panel height plus 50dp. Example: a 600px panel on
     * a density-3 screen gives 600 + 150 = 750px.
     */
    public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public final void onGlobalLayout() {
            // The listener is registered before mapBusiness is created in onViewCreated, so a pass
            // with no controller is skipped.
            if (mapBusiness == null) {
                return;
            }
            if (billContentWrap == null) {
                return;
            }
            mapBusiness.showMarkers();
            final int padding = billContentWrap.getHeight() + DisplayUtils.dpToPx(getContext(), 50.0F);
            mapBusiness.setBottomPadding(padding, true);
        }
    }

    /**
     * Declares no members or constraints. It marks the ints that carry a price type: the priceType
     * field and the parameters of onPriceTypeChanged and reportPriceType.
     */
    public @interface OrderPriceType {}
}
