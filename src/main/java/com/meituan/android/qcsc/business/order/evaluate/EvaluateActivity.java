/*
 * Displays the evaluation screen for a finished order: a map with the trip's markers and route, a
 * driver card, a bill panel, and either a star rating or a service prompt. Callers open it through
 * start or startForResult with an order id and a page source. onCreate binds the views and then
 * hands the id, the page source and the signed-in user's token to an EvaluatePresenterImpl. The
 * presenter drives the screen through the display methods here and reads order data back through
 * the getters. A global layout listener keeps the map's bottom padding equal to the bottom panel's
 * height, and onDestroy detaches the presenter and releases the map hooks. Every method first asks
 * PatchProxy whether a replacement is registered under its key; if one is, that replacement runs
 * and the method's own body is skipped.
 */
package com.meituan.android.qcsc.business.order.evaluate;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BarConfig;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.basebizmodule.model.OrderType;
import com.meituan.android.qcsc.business.basebizmodule.security.model.SecurityCheck;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.MapFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.overlay.MapBusinessController;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.model.evaluate.CommentTag;
import com.meituan.android.qcsc.business.order.model.evaluate.SendCommentResult;
import com.meituan.android.qcsc.business.order.model.item.OrderItemModel;
import com.meituan.android.qcsc.business.order.model.order.CouponInfo;
import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;
import com.meituan.android.qcsc.business.order.model.order.OrderExtraInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.order.model.order.TradeOrderInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.statistics.Statistics2;
import com.meituan.android.qcsc.business.monitor.EventTracker;
import com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoCallback;
import com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoFragment;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.business.widget.CustomRatingBarAnimation;
import com.meituan.android.qcsc.business.widget.LoadingView;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.ShadowViewGroup;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's view and its data source in one object. Display methods only set widget
 * text and visibility, while getters read either the presenter's evaluate data or the order stored
 * by setOrder.
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener, EmergencyPresenterImpl,
    MapSearchView.Listener, EvaluateDataSource, EvaluateCallback, EvaluateActions, DriverInfoCallback {

    /**
     * Static hook shared by all instances and passed into each PatchProxy.isSupport check, which
     * looks up replacement bodies through it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onCreate and null before that, so every method that forwards to it checks for
     * null first.
     */
    private MapSearchView.Presenter presenter;
    /**
     * Loaded once in onCreate and applied only to the fare figure in showBill.
     */
    private Typeface typeface;
    /**
     * Held so that onDestroy removes the same instance it registered on the bottom panel; an
     * anonymous listener could not be removed later.
     */
    private GlobalLayoutListener globalLayoutListener;
    /**
     * Written only by setOrder and read only by getEvaluateOrder. getCurrentOrder reads the
     * presenter's copy instead, so the two values are not tied together.
     */
    private EvaluateOrder order;
    private TextView feeText;
    private ImageView cashPayIcon;
    private TextView cashPayText;
    private TextView rmbText;
    private TextView makeBillText;
    private TextView couponTipText;
    private TextView couponMoneyText;
    private TextView showDetailText;
    private LinearLayout detailLayout;
    private LinearLayout feeLayout;
    private LinearLayout starLayout;
    private CustomRatingBarAnimation ratingBar;
    private TextView scoreText;
    private TextView prepayInfoText;
    private TextView serviceText;
    private LinearLayout evaluateLayout;
    private TextView paymentText;
    private LinearLayout couponContainer;
    private LoadingView loadingView;
    /**
     * Bottom panel that animateBottom slides and pads, and whose height the layout listener copies
     * into the map padding.
     */
    private ShadowViewGroup bottomContainer;
    /**
     * Taken from the inflated layout rather than created here, so it lives and dies with that
     * layout's fragment.
     */
    private DriverInfoFragment driverInfoFragment;
    /**
     * Obtained from the map fragment in onCreate and possibly null, which is why attaching and
     * clearing the map listener are both guarded.
     */
    private MapController mapController;
    /**
     * Wraps mapController for markers, routes, camera and padding. It is set to null in onDestroy
     * after destroy(), so every later caller skips it.
     */
    private MapBusinessController mapBusinessController;
    /**
     * Built in the constructor so it already exists when onCreate attaches it to the map
     * controller; onDestroy detaches it again.
     */
    private QcsMap.MapListener mapListener;

    public EvaluateActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "188f107cebd25ef3648e6b2fe0bcc4ea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "188f107cebd25ef3648e6b2fe0bcc4ea", new Class[0], Void.TYPE);
        } else {
            this.mapListener = MapListenerFactory.create(this);
        }
    }

    /**
     * Static accessor that lets the animation listeners and GlobalLayoutListener reach this
     * instance's bottom panel field.
     */
    public static ShadowViewGroup getBottomContainer(EvaluateActivity evaluateActivity) {
        return evaluateActivity.bottomContainer;
    }

    /**
     * Returns the map business controller, which is null before onCreate binds views and after
     * onDestroy, so callers must null-check the result.
     */
    public static MapBusinessController getMapManager(EvaluateActivity evaluateActivity) {
        return evaluateActivity.mapBusinessController;
    }

    /**
     * Routes a click on the detail link to the presenter. It does nothing while the presenter is
     * still null.
     */
    public static void onPresenterClick(EvaluateActivity evaluateActivity, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, evaluateActivity, changeQuickRedirect, false, "7c5775a11712be0d0e058ee6af3c636c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, evaluateActivity, changeQuickRedirect, false, "7c5775a11712be0d0e058ee6af3c636c", new Class[]{View.class}, Void.TYPE);
        } else if (evaluateActivity.presenter != null) {
            evaluateActivity.presenter.onShowDetailClick();
        }
    }

    /**
     * Places the markers before the camera is adjusted, so the camera move runs on the marker set
     * just drawn. It is a no-op once onDestroy has released the controller.
     */
    public static void refreshMap(EvaluateActivity evaluateActivity) {
        if (PatchProxy.isSupport(new Object[0], evaluateActivity, changeQuickRedirect, false, "fefcc3d4ec9dcc385c890ea17578f417", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], evaluateActivity, changeQuickRedirect, false, "fefcc3d4ec9dcc385c890ea17578f417", new Class[0], Void.TYPE);
        } else if (evaluateActivity.mapBusinessController != null) {
            evaluateActivity.mapBusinessController.showMarkers();
            evaluateActivity.mapBusinessController.adjustCamera();
        }
    }

    @Override
    public final void setOrder(EvaluateOrder evaluateOrder) {
        this.order = evaluateOrder;
    }

    @Override
    public final EvaluateOrder getEvaluateOrder() {
        return this.order;
    }

    /**
     * Plain launch: records an "evaluate_presenter" event, then passes the order id and page
     * source as the extras that onCreate reads back under the same two keys.
     */
    public static void start(Activity activity, String orderId, @ExtraPageFrom int pageFrom) {
        if (PatchProxy.isSupport(new Object[]{activity, orderId, new Integer(pageFrom)}, null, changeQuickRedirect, true, "a2e039ebcd1f0e0f7c1857c83d930cc0", 4611686018427387904L, new Class[]{Activity.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, orderId, new Integer(pageFrom)}, null, changeQuickRedirect, true, "a2e039ebcd1f0e0f7c1857c83d930cc0", new Class[]{Activity.class, String.class, Integer.TYPE}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[]{activity, orderId, new Integer(pageFrom), new Byte((byte) 0), new Integer(0)}, null, changeQuickRedirect, true, "76825ce7b14ad5aa421067d958d1d74b", 4611686018427387904L, new Class[]{Activity.class, String.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, orderId, new Integer(pageFrom), new Byte((byte) 0), new Integer(0)}, null, changeQuickRedirect, true, "76825ce7b14ad5aa421067d958d1d74b", new Class[]{Activity.class, String.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            EventTracker.getInstance().track("evaluate_presenter", EvaluatePresenterImpl.buildEvent(orderId));
            Intent intent = new Intent(activity, EvaluateActivity.class);
            intent.putExtra("extra_order_id", orderId);
            intent.putExtra("extra_page_from", pageFrom);
            activity.startActivity(intent);
        }
    }

    /**
     * Launches from a fragment with startActivityForResult, so the result comes back to that
     * fragment under requestCode. The Intent uses the fragment's host activity as its context.
     */
    public static void startForResult(Fragment fragment, String orderId, @ExtraPageFrom int pageFrom, boolean forResult, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{fragment, orderId, new Integer(1), new Byte((byte) 1), new Integer(2)}, null, changeQuickRedirect, true, "f87ff6a9d31c335aecfb483937a368f8", 4611686018427387904L, new Class[]{Fragment.class, String.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, orderId, new Integer(1), new Byte((byte) 1), new Integer(2)}, null, changeQuickRedirect, true, "f87ff6a9d31c335aecfb483937a368f8", new Class[]{Fragment.class, String.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            EventTracker.getInstance().track("evaluate_presenter", EvaluatePresenterImpl.buildEvent(orderId));
            Intent intent = new Intent(fragment.getActivity(), EvaluateActivity.class);
            intent.putExtra("extra_order_id", orderId);
            intent.putExtra("extra_page_from", pageFrom);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Steps run in a fixed order: inflate the layout, create and attach the presenter, load the
     * font, resolve the order id and page source, read the token, bind the views, and only then
     * call loadData. This order means that any display callback loadData triggers finds every view
     * field already assigned.
     */
    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        String token;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "582c97aad4ccb964db6504d322935e2c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "582c97aad4ccb964db6504d322935e2c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        String orderId = null;
        setContentView(LayoutInflater.from(this).inflate(AppResources.LayoutRes.qcsc_activity_evaluate, null));
        this.presenter = new EvaluatePresenterImpl(this);
        this.presenter.attachView(this);
        this.typeface = FontUtils.getTypeface(this);
        int pageFrom = 0;
        // A data URI takes priority over extras. The order id and page source then come from its
        // "orderId" and "pageFrom" query parameters.
        if (getIntent().getData() != null) {
            String queryParameter = getIntent().getData().getQueryParameter("orderId");
            try {
                // A missing or non-numeric pageFrom makes parseInt throw (parseInt(null) throws
                // NumberFormatException). The catch reports the error, still keeps the order id,
                // and leaves pageFrom at 0.
                pageFrom = Integer.parseInt(getIntent().getData().getQueryParameter("pageFrom"));
                orderId = queryParameter;
            } catch (Exception e) {
                ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.order.evaluate.EvaluateActivity", "com.meituan.android.qcsc.business.order.evaluate.EvaluateActivity.onCreate(android.os.Bundle)");
                orderId = queryParameter;
            }
        } else {
            // Without a URI, the page source defaults to 0 when the extra is absent. The order id
            // can be null here and is passed on unchanged.
            pageFrom = getIntent().getIntExtra("extra_page_from", 0);
            orderId = getIntent().getStringExtra("extra_order_id");
        }
        // With no signed-in user the token is null, and loadData still receives it.
        User user = UserCenter.getInstance(this).getUser();
        if (user != null) {
            token = user.token;
        } else {
            token = null;
        }
        // View binding sits behind its own replacement check. A replacement can therefore take
        // over binding, while the presenter setup above and loadData below still run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1552469626c94a93daf2db87bba06fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1552469626c94a93daf2db87bba06fe", new Class[0], Void.TYPE);
        } else {
            this.bottomContainer = (ShadowViewGroup) findViewById(AppResources.IdRes.rl_bottom_container);
            // The driver fragment must exist in the layout under this id, because the result is
            // dereferenced on the next line.
            this.driverInfoFragment = (DriverInfoFragment) getSupportFragmentManager().findFragmentById(AppResources.IdRes.fm_driver_info);
            this.driverInfoFragment.setSourcePage("c_gftktizd");
            this.feeText = (TextView) findViewById(AppResources.IdRes.tv_evaluate_fee);
            this.cashPayIcon = (ImageView) findViewById(AppResources.IdRes.iv_cash_pay);
            this.cashPayText = (TextView) findViewById(AppResources.IdRes.tv_cash_pay);
            this.detailLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_detail);
            this.feeLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_fee);
            this.prepayInfoText = (TextView) findViewById(AppResources.IdRes.tv_info_after_prepay);
            this.showDetailText = (TextView) findViewById(AppResources.IdRes.tv_evaluate_showdetail);
            // The detail link's click listener is a ListSearchView built around this activity,
            // unless a replacement supplies the listener.
            TextView textView = this.showDetailText;
            View.OnClickListener onClickListener;
            if (PatchProxy.isSupport(new Object[]{this}, null, ListSearchView.patchRedirect, true, "6db63e5c520bf7662a708636e61ac91c", 4611686018427387904L, new Class[]{EvaluateActivity.class}, View.OnClickListener.class)) {
                onClickListener = (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{this}, null, ListSearchView.patchRedirect, true, "6db63e5c520bf7662a708636e61ac91c", new Class[]{EvaluateActivity.class}, View.OnClickListener.class);
            } else {
                onClickListener = new ListSearchView(this);
            }
            textView.setOnClickListener(onClickListener);
            this.rmbText = (TextView) findViewById(AppResources.IdRes.tv_rmb);
            this.loadingView = (LoadingView) findViewById(AppResources.IdRes.widget_loading_view);
            this.loadingView.setLoadingIv(0);
            this.couponMoneyText = (TextView) findViewById(AppResources.IdRes.tv_coupon_money);
            this.makeBillText = (TextView) findViewById(AppResources.IdRes.tv_make_bill);
            // The make-bill text and the evaluate area share this activity's onClick, which tells
            // the two apart by view id.
            this.makeBillText.setOnClickListener(this);
            this.couponContainer = (LinearLayout) findViewById(AppResources.IdRes.ll_coupon_container);
            this.couponTipText = (TextView) findViewById(AppResources.IdRes.tv_coupon_tip);
            this.serviceText = (TextView) findViewById(AppResources.IdRes.tv_evaluate_service);
            this.evaluateLayout = (LinearLayout) findViewById(AppResources.IdRes.fl_Evaluate);
            this.evaluateLayout.setOnClickListener(this);
            this.paymentText = (TextView) findViewById(AppResources.IdRes.tv_order_payment);
            this.starLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_star);
            this.ratingBar = (CustomRatingBarAnimation) findViewById(AppResources.IdRes.custom_ratingbar);
            this.scoreText = (TextView) findViewById(AppResources.IdRes.tv_start);
            // Expects a MapFragment under this id. Its controller can still be null, and
            // MapBusinessController is constructed either way.
            this.mapController = ((MapFragment) getSupportFragmentManager().findFragmentById(AppResources.IdRes.fragment_map)).getMapController();
            this.mapBusinessController = new MapBusinessController(this.mapController, true, false);
            if (this.mapController != null) {
                this.mapController.setMapListener(this.mapListener);
            }
            // Hooks the bottom panel so each layout pass updates the map's bottom padding.
            // onDestroy removes the hook from the same panel.
            this.globalLayoutListener = new GlobalLayoutListener();
            this.bottomContainer.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        }
        // Starts loading only after every field above is set. The presenter receives the resolved
        // id, the page source and the possibly null token.
        this.presenter.loadData(orderId, pageFrom, token);
    }

    @Override // android.app.Activity
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b60872350cb16716aaafb7b28952c67", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b60872350cb16716aaafb7b28952c67", new Class[0], Void.TYPE);
            return;
        }
        // The base class handles start first. The presenter is then notified, unless onCreate did
        // not create it.
        super.onStart();
        if (this.presenter != null) {
            this.presenter.onStart();
        }
    }

    /**
     * Keeps the base bar settings and then forces a transparent bar. Setting the flag after super
     * means the base call cannot overwrite it.
     */
    @Override // com.meituan.android.qcsc.business.base.BaseActivity
    public final void configureBar(BarConfig barConfig) {
        if (PatchProxy.isSupport(new Object[]{barConfig}, this, changeQuickRedirect, false, "481f45e4c1743f4eaf3ae2d8d9975358", 4611686018427387904L, new Class[]{BarConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{barConfig}, this, changeQuickRedirect, false, "481f45e4c1743f4eaf3ae2d8d9975358", new Class[]{BarConfig.class}, Void.TYPE);
            return;
        }
        super.configureBar(barConfig);
        barConfig.transparent = true;
    }

    /**
     * Adds nothing to the base toolbar setup beyond the replacement check.
     */
    @Override // com.meituan.android.qcsc.business.base.BaseActivity
    public final void initToolbar(Toolbar toolbar) {
        if (PatchProxy.isSupport(new Object[]{toolbar}, this, changeQuickRedirect, false, "db349c9a63d9c05e6818708c1ad71191", 4611686018427387904L, new Class[]{Toolbar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toolbar}, this, changeQuickRedirect, false, "db349c9a63d9c05e6818708c1ad71191", new Class[]{Toolbar.class}, Void.TYPE);
            return;
        }
        super.initToolbar(toolbar);
    }

    /**
     * Slides the bottom panel and animates its shadow padding over 300 ms with an
     * accelerate-decelerate curve. Both animators run in one AnimatorSet, so they start and end
     * together. Example: with hide true, translationY runs from 0 to 90 dp and the side padding
     * from 0 to 15 dp; with hide false, both run in reverse. Nothing happens if the activity is no
     * longer alive when called.
     */
    @Override
    public final void animateBottom(boolean hide) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hide ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "0edfca1d4aecdd221815fb013ce4be79", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hide ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "0edfca1d4aecdd221815fb013ce4be79", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        if (ActivityUtils.isAlive(this)) {
            // Hiding starts from the panel's resting position 0. The else branch instead starts
            // the panel 90 dp down and returns it to 0.
            float fromY = 0.0f;
            float toY;
            int fromPadding;
            int toPadding;
            // Hiding slides the bottom panel down and grows its shadow padding; showing reverses both.
            if (hide) {
                toY = DisplayUtils.dp2px(this, 90.0f);
                toPadding = DisplayUtils.dp2px(this, 15.0f);
                fromPadding = 0;
            } else {
                fromY = DisplayUtils.dp2px(this, 90.0f);
                fromPadding = DisplayUtils.dp2px(this, 15.0f);
                toY = 0.0f;
                toPadding = 0;
            }
            ValueAnimator ofFloat = ValueAnimator.ofFloat(fromY, toY);
            ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "e70125d3647217b3f649e614e5792aee", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "e70125d3647217b3f649e614e5792aee", new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    // Moves the panel by translation only. Unlike the padding listener, this
                    // listener does not check whether the activity is alive.
                    EvaluateActivity.getBottomContainer(EvaluateActivity.this).setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                }
            });
            ValueAnimator ofInt = ValueAnimator.ofInt(fromPadding, toPadding);
            ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "2bc3d4787521d3e30772ddfe6632f14a", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "2bc3d4787521d3e30772ddfe6632f14a", new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    // Rechecked on every frame, because the activity can finish during the 300 ms
                    // run.
                    if (ActivityUtils.isAlive(EvaluateActivity.this)) {
                        // The left and right padding follow the animated value, the top padding
                        // stays at 4 dp, and the bottom padding stays at 0.
                        EvaluateActivity.getBottomContainer(EvaluateActivity.this).setShadowPadding(((Integer) valueAnimator.getAnimatedValue()).intValue(), DisplayUtils.dp2px(EvaluateActivity.this, 4.0f), ((Integer) valueAnimator.getAnimatedValue()).intValue(), 0);
                    }
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300L);
            animatorSet.setInterpolator(accelerateDecelerateInterpolator);
            animatorSet.playTogether(ofFloat, ofInt);
            animatorSet.start();
        }
    }

    /**
     * Fills the bill panel from the base info, the extra fee info and the order type. A null base
     * info only hides the prepay text and leaves every other view as it was.
     */
    @Override
    public final void showBill(OrderBaseInfo orderInfo, OrderExtraInfo orderExtraInfo, OrderInfo2 orderInfo2) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, orderExtraInfo, orderInfo2}, this, changeQuickRedirect, false, "6818d95e4888b99535588d4f05ae6499", 4611686018427387904L, new Class[]{OrderBaseInfo.class, OrderExtraInfo.class, OrderInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, orderExtraInfo, orderInfo2}, this, changeQuickRedirect, false, "6818d95e4888b99535588d4f05ae6499", new Class[]{OrderBaseInfo.class, OrderExtraInfo.class, OrderInfo2.class}, Void.TYPE);
        } else if (orderInfo != null) {
            // A cash (offline) payment shows only the cash icon and label and hides the fee,
            // detail, coupon and prepay views. The method then returns before any fee text is set.
            if (orderInfo.payType == OrderStatus.OFFLINE.getValue()) {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dce216abcf5f994dc139844839952764", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dce216abcf5f994dc139844839952764", new Class[0], Void.TYPE);
                    return;
                }
                this.cashPayText.setVisibility(0);
                this.cashPayIcon.setVisibility(0);
                this.feeLayout.setVisibility(8);
                this.detailLayout.setVisibility(8);
                this.couponContainer.setVisibility(8);
                this.prepayInfoText.setVisibility(8);
                return;
            }
            if (orderExtraInfo != null) {
                // Fees are integers divided by 100 and shown with two decimals. For example, 2350
                // becomes "23.50"; the default locale decides the decimal separator.
                int totalFee = orderExtraInfo.totalFee;
                this.feeText.setText(String.format(Locale.getDefault(), "%.2f", Float.valueOf(((float) totalFee) / 100.0f)));
                this.feeText.setText(String.format(Locale.getDefault(), "%.2f", Float.valueOf(((float) totalFee) / 100.0f)));
                this.feeText.setTypeface(this.typeface);
            }
            // The payment text appears only when payStatus is 1 and the text is non-empty. Any
            // other status hides it.
            if (orderInfo.payStatus == 1) {
                if (!TextUtils.isEmpty(orderInfo.paymentText)) {
                    this.paymentText.setText(orderInfo.paymentText);
                    this.paymentText.setVisibility(0);
                } else {
                    this.paymentText.setVisibility(8);
                }
            } else {
                this.paymentText.setVisibility(8);
            }
            // The prepay tip appears only when all three conditions hold: the extra info is
            // present, prepayFee is positive, and the tip is non-empty.
            if (orderExtraInfo == null || orderExtraInfo.prepayFee <= 0 || TextUtils.isEmpty(orderExtraInfo.prepayTip)) {
                this.prepayInfoText.setVisibility(8);
            } else {
                this.prepayInfoText.setVisibility(0);
                this.prepayInfoText.setText(orderExtraInfo.prepayTip);
            }
            // These amount views are made visible on every non-cash path, because the cash path
            // above may have hidden them on an earlier call.
            this.feeText.setVisibility(0);
            this.rmbText.setVisibility(0);
            this.showDetailText.setVisibility(0);
            this.couponMoneyText.setVisibility(0);
            // Only the first coupon is shown, and a coupon takes priority over an account
            // deduction. For example, a coupon amount of 500 formats as 5.00 through the reduction
            // format string.
            if (orderExtraInfo != null && orderExtraInfo.coupons != null && orderExtraInfo.coupons.size() > 0) {
                CouponInfo couponInfo = orderExtraInfo.coupons.get(0);
                // Business coupons and other coupons use different tip strings. The chosen
                // resource id is applied only when it is non-negative.
                int qcsc_bill_order_business_coupon_reduction = couponInfo.isBusiness() ? AppResources.StringRes.qcsc_bill_order_business_coupon_reduction : AppResources.StringRes.qcsc_bill_order_fee_coupon_reduction_over;
                if (qcsc_bill_order_business_coupon_reduction >= 0) {
                    this.couponTipText.setText(qcsc_bill_order_business_coupon_reduction);
                }
                this.couponMoneyText.setText(String.format(getString(AppResources.StringRes.qcsc_bill_yuan_reduction_format), Float.valueOf(((float) couponInfo.amount) / 100.0f)));
                this.couponContainer.setVisibility(0);
            } else if (orderExtraInfo == null || orderExtraInfo.accountDeduction == null || orderExtraInfo.deductionType != 2) {
                this.couponContainer.setVisibility(8);
            } else {
                this.couponTipText.setText(getString(AppResources.StringRes.qcsc_bill_order_use_account_reduce_title));
                this.couponMoneyText.setText(String.format(getString(AppResources.StringRes.qcsc_bill_yuan_reduction_format), Float.valueOf(((float) orderExtraInfo.accountDeduction.amount) / 100.0f)));
                this.couponContainer.setVisibility(0);
            }
            // The make-bill link is hidden for taxi orders and whenever payStatus is 1. A missing
            // orderInfo2 is treated as the FAST order type.
            if ((orderInfo2 != null ? orderInfo2.businessType : OrderType.FAST.getValue()) == OrderType.TAXI.getValue() || orderInfo.payStatus == 1) {
                this.makeBillText.setVisibility(8);
            } else {
                this.makeBillText.setVisibility(0);
            }
        } else {
            this.prepayInfoText.setVisibility(8);
        }
    }

    /**
     * Switches the loading view to its failed state and attaches the given click listener to it.
     * It is a no-op before the loading view is bound.
     */
    @Override
    public final void setLoadingAction(String text, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{null, onClickListener}, this, changeQuickRedirect, false, "d41bba7dc8015c71241e3d1c5f8d1f93", 4611686018427387904L, new Class[]{String.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{null, onClickListener}, this, changeQuickRedirect, false, "d41bba7dc8015c71241e3d1c5f8d1f93", new Class[]{String.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        if (this.loadingView != null) {
            this.loadingView.showFailed(null, onClickListener);
        }
    }

    /**
     * Shows the text prompt and hides the star row. It is the counterpart of showRating, which
     * hides this text and shows the stars.
     */
    @Override
    public final void showServiceText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "b5837206dfd058973f1b3409cb9601e3", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "b5837206dfd058973f1b3409cb9601e3", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.serviceText.setText(text);
        this.starLayout.setVisibility(8);
    }

    /**
     * Shows a finished rating as a read-only star bar with a numeric label.
     */
    @Override
    public final void showRating(int score) {
        if (PatchProxy.isSupport(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, "eaa93dfc4dd2afb755c2c987dfb5273c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, "eaa93dfc4dd2afb755c2c987dfb5273c", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.serviceText.setVisibility(8);
        this.starLayout.setVisibility(0);
        // Formats the whole score with ".0" and the 分 suffix; for example, a score of 4 shows as
        // "4.0分".
        this.scoreText.setText(String.format("%d.0分", Integer.valueOf(score)));
        // Clicks on the bar are disabled so the shown score cannot be edited on this screen.
        this.ratingBar.setAllowClick(false);
        this.ratingBar.setRating(score, false);
    }

    /**
     * A true argument makes the divider and the evaluate area INVISIBLE (4), so they keep their
     * layout space. A false argument makes both VISIBLE (0). Both views are looked up by id on
     * each call.
     */
    @Override
    public final void setEvaluateVisible(boolean hidden) {
        int visibility = 4;
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "94469be00f891817d28d57f57e8ec190", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "94469be00f891817d28d57f57e8ec190", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        findViewById(AppResources.IdRes.lineEvaluate).setVisibility(hidden ? 4 : 0);
        View findViewById = findViewById(AppResources.IdRes.fl_Evaluate);
        if (!hidden) {
            visibility = 0;
        }
        findViewById.setVisibility(visibility);
    }

    @Override
    public final void showMapItems(List<OrderItemModel> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "3fb2ec168bedb1df16c558798402d5e3", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "3fb2ec168bedb1df16c558798402d5e3", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Logs the items under OrderManager's current order id, not under an id held by this
        // screen, before drawing them.
        Statistics2.logMapItems(OrderManager.getInstance().getOrderId(), list);
        if (this.mapBusinessController != null) {
            // Draws the markers with animation. Drawing is skipped once onDestroy has released the
            // controller.
            this.mapBusinessController.draw(new MapBusinessController.MapMarkersBuilder().setItems(list).setAnimate(true));
        }
    }

    /**
     * Sets a route between two named points with route display turned on. It is ignored before the
     * views are bound and after onDestroy.
     */
    @Override
    public final void showMapRoute(double startLat, double startLng, String startName, double endLat, double endLng, String endName) {
        if (PatchProxy.isSupport(new Object[]{new Double(startLat), new Double(startLng), startName, new Double(endLat), new Double(endLng), endName}, this, changeQuickRedirect, false, "df4695519d500fa8da74722447d162a0", 4611686018427387904L, new Class[]{Double.TYPE, Double.TYPE, String.class, Double.TYPE, Double.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(startLat), new Double(startLng), startName, new Double(endLat), new Double(endLng), endName}, this, changeQuickRedirect, false, "df4695519d500fa8da74722447d162a0", new Class[]{Double.TYPE, Double.TYPE, String.class, Double.TYPE, Double.TYPE, String.class}, Void.TYPE);
        } else if (this.mapBusinessController != null) {
            this.mapBusinessController.setRoute(new MapBusinessController.MapRouteBuilder().setStart(startLat, startLng, startName).setEnd(endLat, endLng, endName).setShowRoute(true));
        }
    }

    /**
     * Shows the loading view's spinner. It is safe to call before binding, because of the null
     * check.
     */
    @Override
    public final void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26278c796844d221633ae2321f6cc578", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26278c796844d221633ae2321f6cc578", new Class[0], Void.TYPE);
        } else if (this.loadingView != null) {
            this.loadingView.showLoading();
        }
    }

    /**
     * Hides the loading view's spinner. It has the same null guard as showLoading.
     */
    @Override
    public final void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "729f2d54044607e7b448e62edee12281", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "729f2d54044607e7b448e62edee12281", new Class[0], Void.TYPE);
        } else if (this.loadingView != null) {
            this.loadingView.hideLoading();
        }
    }

    /**
     * Passes the given value to the driver fragment through its setOrderId. It does nothing when
     * the fragment is not bound.
     */
    @Override
    public final void setDriverTip(@Nullable String tip) {
        if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, false, "6870a71e1a0c58e71f5b8e1afada588a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, false, "6870a71e1a0c58e71f5b8e1afada588a", new Class[]{String.class}, Void.TYPE);
        } else if (this.driverInfoFragment != null) {
            this.driverInfoFragment.setOrderId(tip);
        }
    }

    @Override
    public final void showDriverInfo(OrderSnapshot orderSnapshot, DriverInfo driverInfo) {
        if (PatchProxy.isSupport(new Object[]{orderSnapshot, driverInfo}, this, changeQuickRedirect, false, "4a0ccc52af1f6b5d6fdaeac5b743c809", 4611686018427387904L, new Class[]{OrderSnapshot.class, DriverInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderSnapshot, driverInfo}, this, changeQuickRedirect, false, "4a0ccc52af1f6b5d6fdaeac5b743c809", new Class[]{OrderSnapshot.class, DriverInfo.class}, Void.TYPE);
        } else if (orderSnapshot != null && this.driverInfoFragment != null) {
            // A snapshot without a base part passes the UNKNOWN status to the driver view.
            this.driverInfoFragment.updateDriverInfo(driverInfo, orderSnapshot.partner, orderSnapshot.baseInfo != null ? orderSnapshot.baseInfo.orderStatus : OrderStatus2.UNKNOWN.getValue());
        }
    }

    /**
     * After the base class runs, teardown proceeds in this order: detach the presenter, remove the
     * layout hook from the panel it was added to, destroy and clear the map business controller,
     * and clear the map listener so the controller keeps no reference to this activity.
     */
    @Override // android.app.Activity
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5bed5cb9d07b7250ef0707c5d62c190", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5bed5cb9d07b7250ef0707c5d62c190", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        if (this.globalLayoutListener != null) {
            // The listener and the bottom panel are assigned together in onCreate, so a non-null
            // listener means the panel is also set.
            this.bottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
        }
        if (this.mapBusinessController != null) {
            this.mapBusinessController.destroy();
            this.mapBusinessController = null;
        }
        if (this.mapController != null) {
            this.mapController.setMapListener((QcsMap.MapListener) null);
        }
    }

    /**
     * Dispatches by view id. Only the make-bill text and the evaluate area register this listener,
     * and any other id is ignored.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b6f4e14fcb790f0f157509fea4a9a9a0", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b6f4e14fcb790f0f157509fea4a9a9a0", new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();
        if (id == AppResources.IdRes.tv_make_bill) {
            if (this.presenter != null) {
                this.presenter.onMakeBillClick();
            }
        } else if (id == AppResources.IdRes.fl_Evaluate && this.presenter != null) {
            this.presenter.onEvaluateClick();
        }
    }

    /**
     * Hands the security check to the presenter. It is ignored when no presenter exists.
     */
    @Override
    public final void setSecurityCheck(SecurityCheck securityCheck) {
        if (PatchProxy.isSupport(new Object[]{securityCheck}, this, changeQuickRedirect, false, "fcd1b2995a0b23d8f13ee99e0742e1f1", 4611686018427387904L, new Class[]{SecurityCheck.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{securityCheck}, this, changeQuickRedirect, false, "fcd1b2995a0b23d8f13ee99e0742e1f1", new Class[]{SecurityCheck.class}, Void.TYPE);
        } else if (this.presenter != null) {
            this.presenter.onSecurityCheck(securityCheck);
        }
    }

    /**
     * Passes a changed order to the presenter's onOrderChanged instead of storing it in the order
     * field, unlike setOrder.
     */
    @Override
    public final void setOrderInfo(EvaluateOrder evaluateOrder) {
        if (PatchProxy.isSupport(new Object[]{evaluateOrder}, this, changeQuickRedirect, false, "38b9336fa9eb1eda4b58ee43173f097e", 4611686018427387904L, new Class[]{EvaluateOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{evaluateOrder}, this, changeQuickRedirect, false, "38b9336fa9eb1eda4b58ee43173f097e", new Class[]{EvaluateOrder.class}, Void.TYPE);
        } else if (this.presenter != null) {
            this.presenter.onOrderChanged(evaluateOrder);
        }
    }

    /**
     * Asks the presenter to load again, for example after the failed state offered a retry.
     */
    @Override
    public final void reload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59430ab56088c1e4a689252daef6c46a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59430ab56088c1e4a689252daef6c46a", new Class[0], Void.TYPE);
        } else if (this.presenter != null) {
            this.presenter.reload();
        }
    }

    /**
     * Reads the order from the presenter's evaluate data rather than from the field set by
     * setOrder. It returns null until the presenter holds data.
     */
    @Override
    public final EvaluateOrder getCurrentOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82b397284376c4267dc442570abd177f", 4611686018427387904L, new Class[0], EvaluateOrder.class)) {
            return (EvaluateOrder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82b397284376c4267dc442570abd177f", new Class[0], EvaluateOrder.class);
        } else if (this.presenter == null || this.presenter.getEvaluateData() == null) {
            return null;
        } else {
            return this.presenter.getEvaluateData().order;
        }
    }

    /**
     * Returns the comment tags from the presenter's evaluate data. It returns null when the
     * presenter or its data is missing.
     */
    @Override
    public final List<CommentTag> getItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cbe12d464725f117dd66529611dd67c", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cbe12d464725f117dd66529611dd67c", new Class[0], List.class);
        } else if (this.presenter == null || this.presenter.getEvaluateData() == null) {
            return null;
        } else {
            return this.presenter.getEvaluateData().commentTags;
        }
    }

    /**
     * Passes the result of sending a comment to the presenter's onCommentSent.
     */
    @Override
    public final void setCommentResult(SendCommentResult sendCommentResult) {
        if (PatchProxy.isSupport(new Object[]{sendCommentResult}, this, changeQuickRedirect, false, "47b4d4457e7f3efed1e8d36b349f18e3", 4611686018427387904L, new Class[]{SendCommentResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sendCommentResult}, this, changeQuickRedirect, false, "47b4d4457e7f3efed1e8d36b349f18e3", new Class[]{SendCommentResult.class}, Void.TYPE);
        } else if (this.presenter != null) {
            this.presenter.onCommentSent(sendCommentResult);
        }
    }

    /**
     * Returns the trade detail from the presenter's evaluate data, with the same null rules as the
     * other getters.
     */
    @Override
    public final TradeOrderInfo getOrderDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "545c5f290ebee88c41878ea7a18a861d", 4611686018427387904L, new Class[0], TradeOrderInfo.class)) {
            return (TradeOrderInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "545c5f290ebee88c41878ea7a18a861d", new Class[0], TradeOrderInfo.class);
        } else if (this.presenter == null || this.presenter.getEvaluateData() == null) {
            return null;
        } else {
            return this.presenter.getEvaluateData().orderDetail;
        }
    }

    /**
     * Tells the presenter that the overlay card was closed. Unlike the other forwarders, it has no
     * replacement check.
     */
    @Override
    public final void onOverCardDismiss() {
        if (this.presenter != null) {
            this.presenter.onCardClosed();
        }
    }

    /**
     * Runs on every layout pass of the bottom panel and copies the panel's height into the map's
     * bottom padding. For example, a 600 px panel gives 600 px of padding, so the map's content is
     * laid out above the panel. It reaches the activity's fields through the static accessors.
     */
    public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GlobalLayoutListener() {
            if (PatchProxy.isSupport(new Object[]{EvaluateActivity.this}, this, changeQuickRedirect, false, "7fc21dbe5c5a32a1598d9ae3ca6c833f", 4611686018427387904L, new Class[]{EvaluateActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{EvaluateActivity.this}, this, changeQuickRedirect, false, "7fc21dbe5c5a32a1598d9ae3ca6c833f", new Class[]{EvaluateActivity.class}, Void.TYPE);
            }
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public final void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "178b41d0f558bf7f31455c8cb2a04739", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "178b41d0f558bf7f31455c8cb2a04739", new Class[0], Void.TYPE);
            } else if (EvaluateActivity.getMapManager(EvaluateActivity.this) != null && EvaluateActivity.getBottomContainer(EvaluateActivity.this) != null) {
                EvaluateActivity.getMapManager(EvaluateActivity.this).setBottomPadding(EvaluateActivity.getBottomContainer(EvaluateActivity.this).getHeight(), true);
            }
        }
    }

    /**
     * Marker annotation for the page-source parameters. It declares no values and no retention, so
     * it documents the parameter rather than restricting it.
     */
    public @interface ExtraPageFrom {
    }
}
