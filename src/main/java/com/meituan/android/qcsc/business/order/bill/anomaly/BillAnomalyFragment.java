/*
 * Drives the bill page for an order flagged as anomalous, rendering whatever a
 * BillAnomalyPresenter pushes into it through the BillAnomalyView interface. onCreate reads the
 * order id, anomaly id and skip origin from the arguments; onViewCreated binds the views, builds
 * the map helpers and the presenter, and attaches this fragment as the presenter's view, so the
 * presenter exists only from then on. The presenter then calls the show and hide methods to fill
 * the header, amounts, bill rows, buttons, map markers and route, while lifecycle callbacks
 * forward resume, pause, release and activity results to it. Most methods first ask PatchProxy
 * whether a replacement is registered and, if so, hand the call to it and skip their own body.
 */
package com.meituan.android.qcsc.business.order.bill.anomaly;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources.IdRes;
import com.meituan.android.qcsc.business.AppResources.LayoutRes;
import com.meituan.android.qcsc.business.AppResources.StringRes;
import com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.overlay.MapBusinessController;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.LayerPage;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerEvent;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerStates;
import com.meituan.android.qcsc.business.model.config.ConfigModel;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.bill.BillManager;
import com.meituan.android.qcsc.business.order.bill.widget.BillInfoController;
import com.meituan.android.qcsc.business.order.bill.widget.BillInfoItemView;
import com.meituan.android.qcsc.business.order.bill.widget.BillLoadingView;
import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.meituan.android.qcsc.business.order.model.item.OrderItemModel;
import com.meituan.android.qcsc.business.statistics.Statistics2;
import com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.DialogFactory;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.business.util.RouteConstants;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.QcscButton;
import com.meituan.android.qcsc.widget.ShadowViewGroup;
import com.meituan.android.qcsc.widget.dialog.LoadingDialog;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 异常订单详情页
 */
public class BillAnomalyFragment extends LayerFragment implements View.OnClickListener,
        BillAnomalyContract.BillAnomalyView {
    /**
     * Shared redirect handle passed to every PatchProxy.isSupport check in this class; when a
     * check reports support, PatchProxy.accessDispatch runs instead of the local body and the
     * method returns its result or nothing.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the "extra_order_id" argument in onCreate and passed to the presenter, the security
     * dialog and the bill and cancel rule URLs; stays null when the fragment has no arguments.
     */
    private String orderId;
    /**
     * Read with Bundle.getInt, so a missing "extra_abn_id" key gives 0; it is only forwarded to
     * the presenter.
     */
    private int abnId;
    /**
     * Any nonzero value switches billInfoController into skip mode in onViewCreated; a missing
     * argument gives 0, which leaves skip mode off.
     */
    private int skipOrigin;
    private TextView headerTitleView;
    private TextView headerContentView;
    private TextView payTypeView;
    private TextView tipsView;
    private TextView cancelView;
    private TextView totalMoneyPreView;
    private TextView totalMoneyView;
    private TextView prepayTipsView;
    private TextView enterpriseRiskView;
    private TextView billRuleView;
    /**
     * The two bottom buttons are shown through setButtonText and setButtonVisibility, and the
     * right one's left margin follows whether the left one is shown.
     */
    private QcscButton leftButton;
    private QcscButton rightButton;
    /**
     * Full-area loading and error widget that takes the place of contentLayout while showLoading
     * or showError is in effect.
     */
    private BillLoadingView loadingView;
    /**
     * Replaced by a new dialog on each showLoadingDialog call and dismissed in onStop.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout listLayout;
    private View contentHeadView;
    private TextView otherPayView;
    private LinearLayout otherPayContentLayout;
    private LinearLayout contentLayout;
    /**
     * Binds the bill model into itemView; it is also asked first on back press and dismissed in
     * onStop.
     */
    private BillInfoController billInfoController;
    /**
     * Single row view reused across showBillItems calls and appended after the per-item rows
     * whenever a bill model is supplied.
     */
    private BillInfoItemView itemView;
    private MapController mapController;
    /**
     * Wraps the layer's map controller for markers, route, padding and camera; set to null in
     * onDestroyView so later map callbacks do nothing.
     */
    private MapBusinessController mapBusinessController;
    /**
     * Created in onViewCreated, so lifecycle and click handlers that run before the view exists
     * see null.
     */
    private BillAnomalyContract.AnomalyPresenter presenter;
    /**
     * Built in onViewCreated with the order id, fed driver and order data by updateSecurityInfo,
     * and released in onDestroy or when the view is rebuilt.
     */
    private SecurityCenterDialog securityDialog;
    private LinearLayout securityLayout;
    private TextView securityText;
    private ShadowViewGroup bottomContainer;
    /**
     * Registered on the bottom container's view tree observer in onViewCreated and removed again
     * in onDestroyView.
     */
    private BillAnomalyLayoutListener layoutListener;
    /**
     * Built once per fragment instance in the constructor, handed to the map controller in
     * onViewCreated and cleared from it in onDestroyView.
     */
    private QcsMap.MapListener mapListener;

    /**
     * Creates the map listener up front so it already exists when onViewCreated installs it on the
     * map controller; when PatchProxy takes the call, mapListener is left null.
     */
    public BillAnomalyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6837712f91aa7dbdf22a9fb475859669", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6837712f91aa7dbdf22a9fb475859669", new Class[0], Void.TYPE);
        } else {
            mapListener = BillMapListenerFactory.create(this);
        }
    }

    /**
     * Returns a fresh fragment with no arguments, so orderId stays null and the ids stay 0 unless
     * arguments carrying the extra keys are set before onCreate runs.
     */
    public static BillAnomalyFragment newInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5ab372e1b455c30d8bf6569059bac972", 4611686018427387904L, new Class[0], BillAnomalyFragment.class) ? (BillAnomalyFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5ab372e1b455c30d8bf6569059bac972", new Class[0], BillAnomalyFragment.class) : new BillAnomalyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5e24cabd9977d81a89d4b35516d4ea60", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5e24cabd9977d81a89d4b35516d4ea60", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The arguments bundle is the only source of the order and anomaly ids; without it the
        // fields keep their defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.orderId = arguments.getString("extra_order_id");
            this.abnId = arguments.getInt("extra_abn_id");
            // An explicit default of 0 keeps skip mode off when the caller does not pass a skip
            // origin.
            this.skipOrigin = arguments.getInt("extra_skip_origin", 0);
        }
        if (TextUtils.isEmpty(this.orderId)) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f9a80e28488214c9cbd2baad1fdacd53", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f9a80e28488214c9cbd2baad1fdacd53", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "36c6fc85968f6756963da5f4a6899658", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "36c6fc85968f6756963da5f4a6899658", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(LayoutRes.qcsc_fragment_anomaly_bill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9aaf5f8f945c5dfd1ad97e0e60b00a0b", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9aaf5f8f945c5dfd1ad97e0e60b00a0b", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // A second PatchProxy check guards the view binding; when it dispatches, none of the view
        // fields, the presenter or the map helpers below are assigned by this method.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "68c86b428d654b06e72c629bce91b890", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "68c86b428d654b06e72c629bce91b890", new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.contentLayout = (LinearLayout) view.findViewById(IdRes.ll_bill_content);
        this.bottomContainer = (ShadowViewGroup) view.findViewById(IdRes.rl_bottom_container);
        this.listLayout = (LinearLayout) view.findViewById(IdRes.ll_list);
        this.contentHeadView = view.findViewById(IdRes.ll_bill_content_head);
        this.otherPayView = (TextView) view.findViewById(IdRes.tv_bill_content_other_pay);
        this.otherPayContentLayout = (LinearLayout) view.findViewById(IdRes.bill_content_other_pay_content);
        this.headerTitleView = (TextView) view.findViewById(IdRes.tv_header_title);
        this.headerContentView = (TextView) view.findViewById(IdRes.tv_header_content);
        this.totalMoneyView = (TextView) view.findViewById(IdRes.tv_bill_total_money);
        // The total amount uses the typeface from FontUtils, the only view here given a custom
        // font.
        this.totalMoneyView.setTypeface(FontUtils.getTypeface(getActivity()));
        this.totalMoneyPreView = (TextView) view.findViewById(IdRes.tv_bill_total_money_pre);
        this.payTypeView = (TextView) view.findViewById(IdRes.tv_pay_type);
        this.payTypeView.setOnClickListener(this);
        this.tipsView = (TextView) view.findViewById(IdRes.tv_tips);
        this.prepayTipsView = (TextView) view.findViewById(IdRes.tv_prepay_tips);
        this.enterpriseRiskView = (TextView) view.findViewById(IdRes.tv_enterprise_risk);
        this.billRuleView = (TextView) view.findViewById(IdRes.tv_bill_rule);
        this.billRuleView.setOnClickListener(this);
        this.cancelView = (TextView) view.findViewById(IdRes.tv_cancel);
        this.leftButton = (QcscButton) view.findViewById(IdRes.btn_left);
        this.leftButton.setOnClickListener(this);
        this.rightButton = (QcscButton) view.findViewById(IdRes.btn_right);
        this.rightButton.setOnClickListener(this);
        this.loadingView = (BillLoadingView) view.findViewById(IdRes.widget_loading_view);
        // getMapController comes from the LayerFragment base; it may be null, and the map listener
        // is only installed further down when it is not.
        this.mapController = getMapController();
        this.mapBusinessController = new MapBusinessController(this.mapController, false, true);
        this.layoutListener = new BillAnomalyLayoutListener();
        // A global layout listener fires on every layout pass, so the map's bottom padding is
        // recomputed whenever the bottom container's height changes.
        this.bottomContainer.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        // The presenter needs the ids read in onCreate, so this must run after it; attachView
        // comes before anything below that could make the presenter call back into the view.
        this.presenter = new BillAnomalyPresenter(getContext(), this.orderId, this.skipOrigin, this.abnId);
        this.presenter.attachView(this);
        this.itemView = new BillInfoItemView(getContext());
        // The presenter is cast to the row click listener, so BillAnomalyPresenter must implement
        // BillInfoItemView.ItemClickListener or this line throws ClassCastException.
        this.itemView.setItemClickListener((BillInfoItemView.ItemClickListener) this.presenter);
        this.billInfoController = new BillInfoController();
        this.billInfoController.attach(this.itemView);
        // Skip mode is only switched on, never off, here; a skip origin of 0 leaves the controller
        // at its default.
        if (this.skipOrigin != 0) {
            this.billInfoController.setSkipMode(true);
        }
        this.securityLayout = (LinearLayout) view.findViewById(IdRes.ll_btn_security);
        this.securityText = (TextView) view.findViewById(IdRes.tv_security_btn_text);
        this.securityLayout.setOnClickListener(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f201cbf98c186b61b24e80a7082d885f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f201cbf98c186b61b24e80a7082d885f", new Class[0], Void.TYPE);
        } else {
            // Visibility of the security button follows the global config: empty text hides it,
            // non-empty text shows it with that label, and a null config leaves the layout's
            // default visibility untouched.
            ConfigModel configModel = ConfigManager2.getInstance().getConfig();
            if (configModel != null) {
                if (TextUtils.isEmpty(configModel.securityText)) {
                    // 8 is View.GONE, so the hidden button takes no space in the layout.
                    this.securityLayout.setVisibility(8);
                } else {
                    this.securityLayout.setVisibility(0);
                    this.securityText.setText(configModel.securityText);
                }
            }
        }
        // onViewCreated can run again for the same fragment when its view is recreated, so any
        // earlier dialog is released before a new one replaces it.
        if (this.securityDialog != null) {
            this.securityDialog.release();
        }
        // The page identifier passed here is the same literal used for page-view tracking in
        // onStart and for the click tracking in onClick.
        this.securityDialog = new SecurityCenterDialog(getActivity(), this.orderId, true, "c_h3nz79e");
        if (this.mapController != null) {
            // Map events reach this fragment only through mapListener from here until
            // onDestroyView clears it.
            this.mapController.setMapListener(this.mapListener);
        }
    }

    /**
     * Ignores a null button and skips setVisibility when the value is already in place, so
     * repeated show calls cause no extra work.
     */
    private void setButtonVisibility(QcscButton button, int visibility) {
        if (PatchProxy.isSupport(new Object[]{button, new Integer(visibility)}, this, changeQuickRedirect, false, "201f4ce8d76330ae750adafdee4c3c3c", 4611686018427387904L, new Class[]{QcscButton.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button, new Integer(visibility)}, this, changeQuickRedirect, false, "201f4ce8d76330ae750adafdee4c3c3c", new Class[]{QcscButton.class, Integer.TYPE}, Void.TYPE);
        } else if (button != null && button.getVisibility() != visibility) {
            button.setVisibility(visibility);
        }
    }

    /**
     * A null or empty text keeps the button's current label rather than blanking it.
     */
    private void setButtonText(QcscButton button, String text) {
        if (PatchProxy.isSupport(new Object[]{button, text}, this, changeQuickRedirect, false, "d1691e463a3e16c3773ab668a72cfeaf", 4611686018427387904L, new Class[]{QcscButton.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button, text}, this, changeQuickRedirect, false, "d1691e463a3e16c3773ab668a72cfeaf", new Class[]{QcscButton.class, String.class}, Void.TYPE);
        } else if (button != null && !TextUtils.isEmpty(text)) {
            button.setText(text);
        }
    }

    @Override
    public final void animateBottomContainer(boolean moveDown) {
        if (PatchProxy.isSupport(new Object[]{new Byte(moveDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9c126f0065e9133903de5aa4b580a87e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(moveDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9c126f0065e9133903de5aa4b580a87e", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        // When the activity is not active nothing is built or started, and the call does nothing.
        if (ActivityUtils.isActive(getActivity())) {
            int offset = DisplayUtils.dp2px(getActivity(), 9.0f);
            int startOffset = moveDown ? 0 : offset;
            int endOffset = moveDown ? offset : 0;
            // Float version of the startOffset to endOffset range, used for translationY.
            ValueAnimator translationAnimator = ValueAnimator.ofFloat(new float[]{(float) (moveDown ? 0 : offset), (float) (moveDown ? offset : 0)});
            translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "89ee8f89cdb14539c8fd7cf3afbe34e8", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "89ee8f89cdb14539c8fd7cf3afbe34e8", new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    // The private bottomContainer is read through the static accessor because this
                    // code runs in an anonymous class.
                    BillAnomalyFragment.getBottomContainer(BillAnomalyFragment.this).setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
                }
            });
            // Integer version of the same range, since the shadow padding takes whole pixels.
            ValueAnimator shadowAnimator = ValueAnimator.ofInt(new int[]{startOffset, endOffset});
            shadowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "b24fa640a22fc736a1addc58e765f4d7", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "b24fa640a22fc736a1addc58e765f4d7", new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else if (ActivityUtils.isActive(BillAnomalyFragment.this.getActivity())) {
                        BillAnomalyFragment.getBottomContainer(BillAnomalyFragment.this).setShadowPadding(Integer.valueOf(((Integer) animation.getAnimatedValue()).intValue()), Integer.valueOf(DisplayUtils.dp2px(BillAnomalyFragment.this.getActivity(), 4.0f)), Integer.valueOf(((Integer) animation.getAnimatedValue()).intValue()), Integer.valueOf(0));
                    }
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(accelerateDecelerateInterpolator);
            // playTogether makes both animators share the set's duration and interpolator, so the
            // slide and the shadow change stay in step.
            animatorSet.playTogether(new Animator[]{translationAnimator, shadowAnimator});
            animatorSet.start();
        }
    }

    @Override
    public final Fragment getFragment() {
        // The fragment acts as its own Fragment handle for callers of the view interface.
        return this;
    }

    @Override
    public final void bindLayerPage(LayerPage layerPage) {
        if (PatchProxy.isSupport(new Object[]{layerPage}, this, changeQuickRedirect, false, "048e64c8a24d36d106c118b8f9c82bd3", 4611686018427387904L, new Class[]{LayerPage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layerPage}, this, changeQuickRedirect, false, "048e64c8a24d36d106c118b8f9c82bd3", new Class[]{LayerPage.class}, Void.TYPE);
            return;
        }
        // The base class binds the layer page first; the toolbar navigation listener is then
        // replaced with one for this page.
        super.bindLayerPage(layerPage);
        // Navigation clicks go to a NavigationClickListener created for this fragment, unless
        // PatchProxy supplies the listener instead.
        layerPage.getToolbar().setNavigationOnClickListener(PatchProxy.isSupport(new Object[]{this}, null, NavigationClickListener.changeQuickRedirect, true, "464ffd161aad0d343d37e820272a21fd", 4611686018427387904L, new Class[]{BillAnomalyFragment.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{this}, null, NavigationClickListener.changeQuickRedirect, true, "464ffd161aad0d343d37e820272a21fd", new Class[]{BillAnomalyFragment.class}, View.OnClickListener.class) : new NavigationClickListener(this));
    }

    @Override
    public final void updateSecurityInfo(DriverInfo driverInfo, OrderInfo2 orderInfo) {
        if (PatchProxy.isSupport(new Object[]{driverInfo, orderInfo}, this, changeQuickRedirect, false, "3454a3b0a8c1f9bee49a3b76d6c48b38", 4611686018427387904L, new Class[]{DriverInfo.class, OrderInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverInfo, orderInfo}, this, changeQuickRedirect, false, "3454a3b0a8c1f9bee49a3b76d6c48b38", new Class[]{DriverInfo.class, OrderInfo2.class}, Void.TYPE);
        } else if (this.securityDialog != null) {
            this.securityDialog.bindOrder(driverInfo, orderInfo);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16f24181a12e1dab155b5a0bc3a49d2c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16f24181a12e1dab155b5a0bc3a49d2c", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // A page view is recorded on every start, including returns from another screen.
        Analytics.trackPageView(this, "c_h3nz79e");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0628ce48d378588bf48f1914421fb077", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0628ce48d378588bf48f1914421fb077", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The null check covers a start before onViewCreated has built the presenter.
        if (this.presenter != null) {
            this.presenter.resume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2b233e7eb547653f110625a12fa504c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2b233e7eb547653f110625a12fa504c", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Pauses the presenter, which onViewCreated has built by the time the fragment is paused.
        this.presenter.pause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0071842727b8c0bcfcf7cac3a61a455", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0071842727b8c0bcfcf7cac3a61a455", new Class[0], Void.TYPE);
            return;
        }
        // Any loading dialog and bill-info popup are dismissed when the fragment stops, before the
        // base class handles the stop.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (this.billInfoController != null) {
            this.billInfoController.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ac98c3a95180ecdb8037265fa699e3e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ac98c3a95180ecdb8037265fa699e3e", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // The presenter is released first, then the layout listener and map hooks are taken down.
        this.presenter.release();
        if (this.layoutListener != null) {
            // The listener is removed from the same container it was added to, so it no longer
            // fires for a view that is being torn down.
            this.bottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        if (this.mapBusinessController != null) {
            // Setting the field to null after destroy makes showMapMarkers, showRoute, refreshMap
            // and the layout listener skip their work from now on.
            this.mapBusinessController.destroy();
            this.mapBusinessController = null;
        }
        if (this.mapController != null) {
            // Clearing the listener stops map callbacks from reaching this fragment once its view
            // is gone.
            this.mapController.setMapListener((QcsMap.MapListener) null);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f4d0e2eb694db9def2b1714852b1ee0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f4d0e2eb694db9def2b1714852b1ee0", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (this.securityDialog != null) {
            // The dialog outlives the view and is released only when the fragment itself is
            // destroyed.
            this.securityDialog.release();
        }
    }

    @Override
    public final void showMapMarkers(List<OrderItemModel> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "658afe9b2d23ecd3afd1962f8470c339", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "658afe9b2d23ecd3afd1962f8470c339", new Class[]{List.class}, Void.TYPE);
            return;
        }
        Statistics2.logMapItems(OrderManager.getInstance().getOrderId(), list);
        if (this.mapBusinessController != null) {
            this.mapBusinessController.draw(new MapBusinessController.MapMarkersBuilder().setItems(list).setAnimate(false));
        }
    }

    @Override
    public final void showRoute(double originLat, double originLng, String originAddress, double destLat, double destLng, String destAddress) {
        if (PatchProxy.isSupport(new Object[]{new Double(originLat), new Double(originLng), originAddress, new Double(destLat), new Double(destLng), destAddress}, this, changeQuickRedirect, false, "a06796746199c01e61ee912a416e4d5e", 4611686018427387904L, new Class[]{Double.TYPE, Double.TYPE, String.class, Double.TYPE, Double.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(originLat), new Double(originLng), originAddress, new Double(destLat), new Double(destLng), destAddress}, this, changeQuickRedirect, false, "a06796746199c01e61ee912a416e4d5e", new Class[]{Double.TYPE, Double.TYPE, String.class, Double.TYPE, Double.TYPE, String.class}, Void.TYPE);
        } else if (this.mapBusinessController != null) {
            this.mapBusinessController.setRoute(new MapBusinessController.MapRouteBuilder().setStart(originLat, originLng, originAddress).setEnd(destLat, destLng, destAddress).setShowRoute(true));
        }
    }

    @Override
    public final void showBillItems(List<BillItem> list, BillModel billModel) {
        if (PatchProxy.isSupport(new Object[]{list, billModel}, this, changeQuickRedirect, false, "2b536053ec18275edab3c3086d246c32", 4611686018427387904L, new Class[]{List.class, BillModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, billModel}, this, changeQuickRedirect, false, "2b536053ec18275edab3c3086d246c32", new Class[]{List.class, BillModel.class}, Void.TYPE);
            return;
        }
        // Clearing first also detaches the shared itemView from an earlier call, so adding it
        // again below does not fail because it already has a parent.
        this.listLayout.removeAllViews();
        // 1 is LinearLayout.VERTICAL, so the rows stack top to bottom.
        this.listLayout.setOrientation(1);
        int count = list.size();
        for (int index = 0; index < count; index++) {
            BillInfoItemView item = new BillInfoItemView(getContext());
            BillItem billItem = list.get(index);
            if (!TextUtils.isEmpty(billItem.description)) {
                if (TextUtils.isEmpty(billItem.money)) {
                    item.setDescriptionOnly(billItem.description, billItem.highlighted, billItem.emphasized);
                } else {
                    item.setMoneyWithDescription(billItem.money, billItem.description, billItem.highlighted, billItem.emphasized);
                }
            } else if (!TextUtils.isEmpty(billItem.money)) {
                item.setMoney(billItem.money, billItem.highlighted, billItem.emphasized);
            }
            if (!TextUtils.isEmpty(billItem.title)) {
                item.setTitle(billItem.title);
            }
            // The operation tip is always set, with a flag that is true only when its text is
            // non-empty, so a row can switch it on or off.
            item.setOperationTip(!TextUtils.isEmpty(billItem.operationTip), billItem.operationTip);
            if (!TextUtils.isEmpty(billItem.tip)) {
                item.setBelowLeftTip(billItem.tip);
            }
            // tip and subTip both go through setBelowLeftTip, subTip second, so when both are
            // present subTip's call comes last.
            if (!TextUtils.isEmpty(billItem.subTip)) {
                item.setBelowLeftTip(billItem.subTip);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            if (index < count - 1) {
                layoutParams.bottomMargin = DisplayUtils.dp2px(getContext(), 3.0f);
            }
            this.listLayout.addView(item, layoutParams);
        }
        if (billModel != null) {
            if (PatchProxy.isSupport(new Object[]{billModel}, this, changeQuickRedirect, false, "408235a2b674ff30cbd24f0a3e9d9ea7", 4611686018427387904L, new Class[]{BillModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{billModel}, this, changeQuickRedirect, false, "408235a2b674ff30cbd24f0a3e9d9ea7", new Class[]{BillModel.class}, Void.TYPE);
            } else if (this.billInfoController != null && this.listLayout != null && this.itemView != null) {
                // Special bills and ordinary bills are bound by different controller methods,
                // chosen by BillManager.isSpecialBill.
                if (!BillManager.isSpecialBill(billModel)) {
                    this.billInfoController.bindBill(billModel, getResources());
                } else {
                    this.billInfoController.bindSpecialBill(billModel, getResources());
                }
                this.listLayout.addView(this.itemView);
            }
        }
        // The list is only ever made visible here, never hidden; an empty result leaves its
        // visibility as it was.
        if (this.listLayout.getChildCount() > 0) {
            this.listLayout.setVisibility(0);
        }
    }

    @Override
    public final boolean onBackPressed() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fff1697d6f56ad1bc78b0120dd8157e4", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fff1697d6f56ad1bc78b0120dd8157e4", new Class[0], Boolean.TYPE)).booleanValue() : this.billInfoController != null && this.billInfoController.onBackPressed();
    }

    @Override
    public final void showHeader(String title, String content) {
        if (PatchProxy.isSupport(new Object[]{title, content}, this, changeQuickRedirect, false, "150183128bf947734e00517d8d99de51", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, content}, this, changeQuickRedirect, false, "150183128bf947734e00517d8d99de51", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(title)) {
            this.headerTitleView.setVisibility(8);
        } else {
            this.headerTitleView.setText(title);
            this.headerTitleView.setVisibility(0);
        }
        if (TextUtils.isEmpty(content)) {
            this.headerContentView.setVisibility(8);
        } else {
            this.headerContentView.setText(content);
            this.headerContentView.setVisibility(0);
        }
    }

    @Override
    public final void showTotalMoney(String totalMoneyPre, String totalMoney) {
        if (PatchProxy.isSupport(new Object[]{totalMoneyPre, totalMoney}, this, changeQuickRedirect, false, "cb37dc35a951c0cf0ebc317ce428702b", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{totalMoneyPre, totalMoney}, this, changeQuickRedirect, false, "cb37dc35a951c0cf0ebc317ce428702b", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(totalMoneyPre)) {
            this.totalMoneyPreView.setVisibility(8);
        } else {
            this.totalMoneyPreView.setText(totalMoneyPre);
            this.totalMoneyPreView.setVisibility(0);
        }
        this.totalMoneyView.setText(totalMoney);
    }

    @Override
    public final void showEnterpriseRisk(String tips) {
        if (PatchProxy.isSupport(new Object[]{tips}, this, changeQuickRedirect, false, "e4ca5bfa3ecf7193335cad7e549d4fdd", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tips}, this, changeQuickRedirect, false, "e4ca5bfa3ecf7193335cad7e549d4fdd", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.enterpriseRiskView.setText(tips);
        this.enterpriseRiskView.setVisibility(0);
    }

    @Override
    public final void hideEnterpriseRisk() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a786a3050ea4713391ea65bb61a97f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a786a3050ea4713391ea65bb61a97f4", new Class[0], Void.TYPE);
        } else {
            this.enterpriseRiskView.setVisibility(8);
        }
    }

    @Override
    public final void showPayType(String payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, changeQuickRedirect, false, "69c80a6e8c6bb3cea516ba78ae18483f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payType}, this, changeQuickRedirect, false, "69c80a6e8c6bb3cea516ba78ae18483f", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.payTypeView.setText(payType);
        this.payTypeView.setVisibility(0);
    }

    @Override
    public final void hidePayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9f8cb5d468f86dc507f7ab46a7d0132", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9f8cb5d468f86dc507f7ab46a7d0132", new Class[0], Void.TYPE);
        } else {
            this.payTypeView.setVisibility(8);
        }
    }

    @Override
    public final void showPrepayTips(String tipsPrepay) {
        if (PatchProxy.isSupport(new Object[]{tipsPrepay}, this, changeQuickRedirect, false, "c5e45d7f044d749940b808dc7ae3284f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tipsPrepay}, this, changeQuickRedirect, false, "c5e45d7f044d749940b808dc7ae3284f", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.prepayTipsView.setText(tipsPrepay);
        this.prepayTipsView.setVisibility(0);
    }

    @Override
    public final void hidePrepayTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d1a861fdb3b2427f5f16a9e3915fbbc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d1a861fdb3b2427f5f16a9e3915fbbc", new Class[0], Void.TYPE);
        } else {
            this.prepayTipsView.setVisibility(8);
        }
    }

    @Override
    public final void showTips(String payTips) {
        if (PatchProxy.isSupport(new Object[]{payTips}, this, changeQuickRedirect, false, "69b625a0ab9199daec4f1dd31a007d4e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payTips}, this, changeQuickRedirect, false, "69b625a0ab9199daec4f1dd31a007d4e", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.tipsView.setText(payTips);
        this.tipsView.setVisibility(0);
    }

    @Override
    public final void hideTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6d9161f5eb31af332e3111ea7dd01a0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6d9161f5eb31af332e3111ea7dd01a0", new Class[0], Void.TYPE);
        } else {
            this.tipsView.setVisibility(8);
        }
    }

    @Override
    public final void showCancelRule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54c371f605314bdeee30e303b2863845", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54c371f605314bdeee30e303b2863845", new Class[0], Void.TYPE);
            return;
        }
        this.cancelView.setVisibility(0);
        this.cancelView.setText(StringRes.qcsc_bill_cancel_rule_link);
        this.cancelView.setOnClickListener(this);
    }

    @Override
    public final void hideCancelRule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6545c8bd463a32f85b4160015719a039", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6545c8bd463a32f85b4160015719a039", new Class[0], Void.TYPE);
            return;
        }
        this.cancelView.setVisibility(8);
        this.cancelView.setOnClickListener(null);
    }

    @Override
    public final void showRightButton(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "a19119f89d0a8f82af86370711b21ad0", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "a19119f89d0a8f82af86370711b21ad0", new Class[]{String.class}, Void.TYPE);
            return;
        }
        setButtonText(this.rightButton, text);
        setButtonVisibility(this.rightButton, 0);
    }

    @Override
    public final void showLeftButton(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "a0db8f0871f6388e30437de66f0a6e56", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "a0db8f0871f6388e30437de66f0a6e56", new Class[]{String.class}, Void.TYPE);
            return;
        }
        setButtonText(this.leftButton, text);
        setButtonVisibility(this.leftButton, 0);
        if (this.rightButton.getVisibility() == 0) {
            ((LinearLayout.LayoutParams) this.rightButton.getLayoutParams()).leftMargin = DisplayUtils.dp2px(getActivity(), 6.5f);
        }
    }

    @Override
    public final void hideLeftButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5bc4aaf7889fe576a22aabaa21e3b404", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5bc4aaf7889fe576a22aabaa21e3b404", new Class[0], Void.TYPE);
            return;
        }
        setButtonVisibility(this.leftButton, 8);
        if (this.rightButton.getVisibility() == 0) {
            ((LinearLayout.LayoutParams) this.rightButton.getLayoutParams()).leftMargin = 0;
        }
    }

    @Override
    public final void showOtherPay(boolean showMap, CharSequence otherPayPrice) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showMap ? (byte) 1 : (byte) 0), otherPayPrice}, this, changeQuickRedirect, false, "3452db21ed09a04bd7b6391876aaa26f", 4611686018427387904L, new Class[]{Boolean.TYPE, CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showMap ? (byte) 1 : (byte) 0), otherPayPrice}, this, changeQuickRedirect, false, "3452db21ed09a04bd7b6391876aaa26f", new Class[]{Boolean.TYPE, CharSequence.class}, Void.TYPE);
            return;
        }
        this.contentHeadView.setVisibility(showMap ? 4 : 0);
        this.otherPayContentLayout.setVisibility(showMap ? 0 : 8);
        if (!TextUtils.isEmpty(otherPayPrice)) {
            this.otherPayView.setText(otherPayPrice);
        }
    }

    @Override
    public final void setLeftButtonEnabled(boolean isEnable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a931448e37b492ee239f3d495805f28", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a931448e37b492ee239f3d495805f28", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.leftButton != null) {
            this.leftButton.setEnabled(isEnable);
        }
    }

    @Override
    public final void setRightButtonEnabled(boolean isEnable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d50e38d6bdc2172eaaf7c87fc187c2dc", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d50e38d6bdc2172eaaf7c87fc187c2dc", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.rightButton != null) {
            this.rightButton.setEnabled(isEnable);
        }
    }

    @Override
    public final void showLoadingDialog(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "7409f40ea73bceeaa9fba964aa2a61b8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "7409f40ea73bceeaa9fba964aa2a61b8", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (TextUtils.isEmpty(text)) {
            text = getString(StringRes.qcsc_library_loading);
        }
        this.loadingDialog = DialogFactory.createLoadingDialog(getActivity(), text, true, false);
        this.loadingDialog.show();
    }

    @Override
    public final void hideLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "150723e0a9f27700aab99f4984eacaa5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "150723e0a9f27700aab99f4984eacaa5", new Class[0], Void.TYPE);
        } else if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public final void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a8ce18e8cfa43cebbf0f73319b98ff4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a8ce18e8cfa43cebbf0f73319b98ff4", new Class[0], Void.TYPE);
            return;
        }
        this.contentLayout.setVisibility(4);
        this.loadingView.setVisibility(0);
        this.loadingView.setLoading(getString(StringRes.qcsc_bill_loading_pay_status));
    }

    @Override
    public final void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecc04a1005f6ca8b94cc219cd07e2dcf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecc04a1005f6ca8b94cc219cd07e2dcf", new Class[0], Void.TYPE);
        } else if (this.contentLayout.getVisibility() != 0) {
            this.contentLayout.setVisibility(0);
            this.loadingView.setVisibility(8);
        }
    }

    @Override
    public final void showError(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "c62a865a49395731c00f38a16c8c96bc", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "c62a865a49395731c00f38a16c8c96bc", new Class[]{String.class}, Void.TYPE);
        } else {
            this.loadingView.showError(text, PatchProxy.isSupport(new Object[]{this}, null, RetryClickListener.changeQuickRedirect, true, "1fb6c99553a818018b9a3d774dc94497", 4611686018427387904L, new Class[]{BillAnomalyFragment.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{this}, null, RetryClickListener.changeQuickRedirect, true, "1fb6c99553a818018b9a3d774dc94497", new Class[]{BillAnomalyFragment.class}, View.OnClickListener.class) : new RetryClickListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "e2b67ef73617d43a18ce218e95d0f8ca", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "e2b67ef73617d43a18ce218e95d0f8ca", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onLayerEvent(LayerEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "0c0f53fa33c463db67f5975c4e0c6e18", 4611686018427387904L, new Class[]{LayerEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "0c0f53fa33c463db67f5975c4e0c6e18", new Class[]{LayerEvent.class}, Void.TYPE);
        } else {
            notifyLayerEvent(event);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c73ee5f81ad03f1dbafd46c270f89af4", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c73ee5f81ad03f1dbafd46c270f89af4", new Class[]{View.class}, Void.TYPE);
        } else if (this.presenter != null) {
            int viewId = view.getId();
            if (viewId == IdRes.btn_left) {
                this.presenter.onLeftButtonClick();
            } else if (viewId == IdRes.btn_right) {
                this.presenter.onRightButtonClick();
            } else if (viewId == IdRes.tv_pay_type) {
                this.presenter.onPayTypeClick();
            } else if (viewId == IdRes.tv_tips) {
                this.presenter.onTipsClick();
            } else if (viewId == IdRes.tv_bill_rule) {
                // The bill rule URL is built from orderId as it stands; unlike the cancel link,
                // there is no empty check here.
                ActivityUtils.openUrl(getContext(), RouteConstants.OrderRules.getBillRuleUrl(this.orderId));
            } else if (viewId == IdRes.tv_cancel) {
                // The click is tracked even when no URL is opened because orderId is empty.
                Analytics.trackClick(this, "b_biear193");
                if (!TextUtils.isEmpty(this.orderId)) {
                    ActivityUtils.openUrl(getContext(), RouteConstants.OrderRules.getCancelRuleUrl(this.orderId));
                }
            } else if (viewId == IdRes.ll_btn_security) {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0433092edf897ceeaa1d40f011c49dc7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0433092edf897ceeaa1d40f011c49dc7", new Class[0], Void.TYPE);
                } else if (this.securityDialog != null) {
                    // The dialog opens with the current label of the security button, which came
                    // from the config in onViewCreated.
                    this.securityDialog.show(this.securityText.getText().toString());
                    Analytics.trackPageClick("c_h3nz79e", "b_10bztwtp");
                }
            }
        }
    }

    /**
     * Keeps the map's visible area clear of the bottom panel: on each layout pass it shows the
     * markers and sets the map's bottom padding to the container height plus 50dp. For a 300px
     * container on a screen where 50dp is 150px, the padding becomes 450px. After onDestroyView
     * the map helper is null and the pass does nothing.
     */
    public final class BillAnomalyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cfca667a800e6142dc282d5af2b447a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cfca667a800e6142dc282d5af2b447a", new Class[0], Void.TYPE);
            } else if (BillAnomalyFragment.getMapBusinessController(BillAnomalyFragment.this) != null && BillAnomalyFragment.getBottomContainer(BillAnomalyFragment.this) != null) {
                BillAnomalyFragment.getMapBusinessController(BillAnomalyFragment.this).showMarkers();
                BillAnomalyFragment.getMapBusinessController(BillAnomalyFragment.this).setBottomPadding(BillAnomalyFragment.getBottomContainer(BillAnomalyFragment.this).getHeight() + DisplayUtils.dp2px(BillAnomalyFragment.this.getContext(), 50.0f), true);
            }
        }

        /**
         * Holds no state of its own; it only reaches the outer fragment's fields through the
         * static accessors.
         */
        public BillAnomalyLayoutListener() {
            if (PatchProxy.isSupport(new Object[]{BillAnomalyFragment.this}, this, changeQuickRedirect, false, "c21deba5e5a37862dc269ae05bbe4eed", 4611686018427387904L, new Class[]{BillAnomalyFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{BillAnomalyFragment.this}, this, changeQuickRedirect, false, "c21deba5e5a37862dc269ae05bbe4eed", new Class[]{BillAnomalyFragment.class}, Void.TYPE);
            }
        }
    }

    /**
     * Plain holder for one bill row, filled by whoever calls showBillItems; empty text fields are
     * skipped there, and the two flags are passed to the row's money setters.
     */
    public static class BillItem {
        public CharSequence tip;
        public CharSequence subTip;
        public CharSequence title;
        public CharSequence operationTip;
        public CharSequence description;
        public CharSequence money;
        public boolean highlighted;
        public boolean emphasized;
    }

    /**
     * Shows the markers again and adjusts the camera to fit them; once onDestroyView has cleared
     * the map helper it does nothing.
     */
    public static void refreshMap(BillAnomalyFragment billAnomalyFragment) {
        if (PatchProxy.isSupport(new Object[0], billAnomalyFragment, changeQuickRedirect, false, "e628ed88cff6f65b96cfd3e7907396d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], billAnomalyFragment, changeQuickRedirect, false, "e628ed88cff6f65b96cfd3e7907396d4", new Class[0], Void.TYPE);
            return;
        }
        if (billAnomalyFragment.mapBusinessController != null) {
            billAnomalyFragment.mapBusinessController.showMarkers();
            billAnomalyFragment.mapBusinessController.adjustCamera();
        }
    }

    /**
     * Clears the pending state in OrderCancelledHandler, then moves the layer to its idle state,
     * in that order.
     */
    public static void handleCancelClick(BillAnomalyFragment billAnomalyFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, billAnomalyFragment, changeQuickRedirect, false, "8e81156677cf9f99d2098a0bc609431a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, billAnomalyFragment, changeQuickRedirect, false, "8e81156677cf9f99d2098a0bc609431a", new Class[]{View.class}, Void.TYPE);
            return;
        }
        OrderCancelledHandler.getInstance().clearPending();
        billAnomalyFragment.setLayer(LayerStates.idleState());
    }

    /**
     * Asks the presenter to reload, so it may only run while the presenter exists.
     */
    public static void handlePayClick(BillAnomalyFragment billAnomalyFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, billAnomalyFragment, changeQuickRedirect, false, "6ef575892c413e35d74d3de70b2d6c16", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, billAnomalyFragment, changeQuickRedirect, false, "6ef575892c413e35d74d3de70b2d6c16", new Class[]{View.class}, Void.TYPE);
        } else {
            billAnomalyFragment.presenter.reload();
        }
    }

    /**
     * Static accessor used by the inner and anonymous classes to reach the private container;
     * returns null before onViewCreated.
     */
    public static ShadowViewGroup getBottomContainer(BillAnomalyFragment billAnomalyFragment) {
        return billAnomalyFragment.bottomContainer;
    }

    /**
     * Static accessor for the private map helper; returns null before onViewCreated and after
     * onDestroyView, and callers check for that.
     */
    public static MapBusinessController getMapBusinessController(BillAnomalyFragment billAnomalyFragment) {
        return billAnomalyFragment.mapBusinessController;
    }
}
