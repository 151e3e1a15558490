package com.meituan.android.qcsc.business.transaction.waitrider;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.common.OrderType;
import com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationManager2;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.control.MapController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.base.Overlay;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.Anchor;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.LocationOverlay;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.LocationPainter;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.RouteOverlay;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.RoutePainter;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.TripPainter;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.LayerPage;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerStates;
import com.meituan.android.qcsc.business.model.config.ConfigModel;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.operation.card.CardOperationListener;
import com.meituan.android.qcsc.business.operation.card.TextAndImages;
import com.meituan.android.qcsc.business.operation.unit.banner.BannerGuideGroup;
import com.meituan.android.qcsc.business.operation.unit.mainprocess.OperationBannerLayout;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.bill.BillHelper;
import com.meituan.android.qcsc.business.order.model.order.CancelSource;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.order.model.order.ReassignInfo;
import com.meituan.android.qcsc.business.order.model.trip.TripEstimate;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.order.model.trip.DriverLocation;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.android.qcsc.business.order.model.trip.DriverRemainInfo;
import com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler;
import com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoFragment;
import com.meituan.android.qcsc.business.transaction.model.CancelResponsibility;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.qcsc.business.transaction.report.TripReporter;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.LocationUtils2;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.BottomSwipeLayout;
import com.meituan.android.qcsc.widget.ShadowViewGroup;
import com.meituan.android.qcsc.widget.shadow.QcscBottomExpandCardShadowView;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.BoundsResult;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.meituan.qcs.carrier.CarrierLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 等待司机调度
 */
public class WaitDriverPage extends LayerFragment implements View.OnClickListener, MapController.Listener,
        CardOperationListener, DriverInfoFragment.CountListener, WaitContract.View, BottomSwipeLayout.ScrollListener {

    /**
     * Hook checked at the top of most methods: when PatchProxy.isSupport reports a replacement for
     * that method's key, accessDispatch runs it with the same arguments and the method's own body
     * is skipped. Each nested or anonymous class carries its own copy of this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Analytics page id; the constructor copies it into pageCid, which is what the cards, banners,
     * driver card, security dialog and page-start, page-view and page-end events receive.
     */
    private final static String PAGE_CID = "c_19uibtt";
    /**
     * 地图控制器
     */
    private MapController mapController;
    /**
     * Created in onDriverInfoLoaded from the order's start coordinates and also carries the text
     * bubble; its status is 0 when cleared, 1 after showTitleHint, 2 while updateLateBubble shows
     * late text, and 3 after showStatusBubbleMessage.
     */
    private LocationPainter locationPainter;
    /**
     * Painter for the route last passed to onRouteUpdated; each new route replaces it,
     * clearTripRoute releases it, and computeFitBounds includes it as one of the overlays to
     * frame.
     */
    private RoutePainter routePainter;
    /**
     * 司机及行程画图器
     */
    private TripPainter tripPainter;
    /**
     * Read from the fragment arguments in onActivityCreated, so it is still null while
     * onViewCreated runs; that is why the two operation cards are given it a second time there.
     */
    private String orderId;
    /**
     * Banner and question group; its setup counts as one of the three ready steps in
     * onViewCreated, and its card events come back through the CardOperationListener methods here.
     */
    private BannerGuideGroup bannerGuideGroup;
    /**
     * 绑定标题栏
     */
    private LayerPage titleBar;
    /**
     * 订单状态控制器
     */
    private WaitContract.Presenter waitPresenter;
    /**
     * 已经绘过路线
     */
    private boolean routeDrawn;
    /**
     * Set after a camera update has been posted for the driver's current point;
     * onDriverTripChanged clears it only when the driver has moved, so repeated reports of the
     * same point post nothing.
     */
    private boolean routeUpdatePending;
    /**
     * Order title from onOrderChanged; sent as the title field of the pickup-guide click event.
     */
    private String poiTitle;
    /**
     * Page id handed to every tracked child; set from PAGE_CID in the constructor.
     */
    private String pageCid;
    /**
     * Status value of the page: CONFIRM from onActivityCreated, moved to ARRIVE by the first
     * driver trip update and not moved back anywhere in this class.
     */
    private int currentOrderStatus;
    /**
     * 标志 TripPainter 到达监听是否已绑定
     */
    private boolean tripPainterInitialized;
    /**
     * 司机信息卡片
     */
    private DriverInfoFragment driverInfoFragment;
    /**
     * 是否首次收到司机行程
     */
    private boolean firstArrival;
    /**
     * Makes the distance and time event in onTripDistanceUpdated fire at most once per page
     * instance; nothing here resets it.
     */
    private boolean hasTrackedTrip;
    private TextView suggestPoiTextView;
    /**
     * Link opened when the pickup guide is clicked; set only through setPoiAddress.
     */
    private String poiAddress;
    /**
     * Created in onViewCreated; scheduleUpdate posts updateRunnable on it, and onDestroy removes
     * any post still queued.
     */
    private Handler mainHandler;
    /**
     * The runnable scheduleUpdate posts; it is assigned in onActivityCreated only when arguments
     * exist, so scheduleUpdate depends on that step having run.
     */
    private Runnable updateRunnable;
    /**
     * Order start point built in onDriverInfoLoaded; computeFitBounds adds its LatLng only when
     * both coordinates are positive.
     */
    private com.meituan.android.qcsc.business.model.location.GeoLocation currentLocation;
    /**
     * Order detail, first read from OrderManager in onActivityCreated and replaced by any non-null
     * detail in onDriverInfoLoaded; the trip painter's order type comes from its businessType, and
     * reportWaitFinish sends nothing while it is null.
     */
    private OrderInfo2 orderInfo;
    /**
     * Pickup guide panel; showSuggestPoi and hideSuggestPoi toggle it, and layoutSuggestViews
     * places it just above the operation container.
     */
    private ShadowViewGroup suggestPoiGuideView;
    /**
     * 需要加载的操作卡片块数
     */
    private int viewReadyCount;
    /**
     * 上车点引导是否展示
     */
    public boolean suggestPoiVisible;
    /**
     * Turns true on the first onOperationShown call whose first argument is true and never turns
     * back; once true, onCountChanged stops changing the peek height and SwipeLayoutListener lets
     * the card be dragged open.
     */
    public boolean swipeOpenEnabled;
    /**
     * Created in onActivityCreated with the order id; onOrderStateChanged binds driver and order
     * to it and the security button shows it.
     */
    private SecurityCenterDialog securityDialog;
    private LinearLayout securityButtonLayout;
    /**
     * Its current text is the fallback the security button passes to the dialog when the config
     * has no security text.
     */
    private TextView securityButtonText;

    /**
     * Its height is added to the bottom padding in fitMapToRoutes; 50 dp stands in when it is
     * null.
     */
    private View locateButton;
    /**
     * Loads ads for place id 27; its result reaches onOperationShown, where ids 26 and 27 reveal
     * the card divider.
     */
    private TextAndImages operateCard;
    /**
     * Loads ads for place id 26, the other id that reveals the card divider in onOperationShown.
     */
    private TextAndImages businessOperateCard;
    /**
     * 用于控制卡片下拉或上划
     */
    private BottomSwipeLayout swipeLayout;
    /**
     * Its global layout triggers SwipeLayoutListener, and its on-screen top decides in
     * onSwipeScroll whether the security view and background image show.
     */
    private QcscBottomExpandCardShadowView cardWrapperView;
    private ViewGroup securityLocationView;
    /**
     * Made visible by SwipeLayoutListener, and only when swipeOpenEnabled is true.
     */
    private RelativeLayout animationLayout;
    /**
     * The running peek-height animation; it is cancelled before a new one starts so two animators
     * never write swipeDefaultHeight together.
     */
    private ValueAnimator heightAnimator;
    private OperationBannerLayout operationBannerLayout;
    /**
     * Display height in pixels, read in onViewCreated; onSwipeScroll compares the card's top with
     * 30% and 15% of it.
     */
    private int screenHeight;
    private ImageView backgroundImage;
    private FrameLayout operationContainer;
    /**
     * 10 dp in pixels, used for the banner group's card and divider margins; stays 0 when there is
     * no context.
     */
    private int cardMarginPx;
    /**
     * Guide callbacks SwipeLayoutListener waits for before it applies the height; at 1, a single
     * showSuggestPoi or hideSuggestPoi is enough.
     */
    private int requiredGuideCount;
    /**
     * Counts showSuggestPoi and hideSuggestPoi calls alike.
     */
    private int guideUpdateCount;
    /**
     * Counts every onOperationShown call, whether or not content was shown; SwipeLayoutListener
     * compares it with viewReadyCount.
     */
    private int operationUpdateCount;
    /**操作卡片分割线*/
    private View cardDivider;
    /**
     * Extra pixels added to the target height with baselineBelowHeight; set to 0 and not changed
     * in this class.
     */
    private int baseOffset;
    /** 操作卡片正常展示的默认高度*/
    private int swipeDefaultHeight;
    /** 操作卡片将要展示的目标高度*/
    private int swipeTargetHeight;
    /** 除去操作卡片信息，基线以下的整体长度*/
    private int baselineBelowHeight;
    /** 上个操作卡片展示的目标高度*/
    private int lastSwipeHeight;
    /**
     * 5 dp in pixels; the new target height must differ from lastSwipeHeight by more than this
     * before a map update is posted.
     */
    private int dragThreshold;
    private int shadowHeight;
    /**
     * In dp, the gap kept between the security view and the pickup guide, or the operation
     * container when no guide shows; 52 from the constructor.
     */
    private int suggestPoiOffset;
    /**
     * Driver point from the last call that moved the driver; onDriverTripChanged compares new
     * points with it through LocationUtils2.isSameLocation.
     */
    private LocationPoint lastTripLocation;
    /**
     * While true, onCardTextChanged and setTripPainterVisible still change the trip painter but
     * post no map update; set through setRefreshSuppressed.
     */
    private boolean refreshSuppressed;
    /**
     * When the late bubble first showed; the late text is picked by time elapsed since this.
     * onStop sets it back to 0.
     */
    private long timerStartMillis;
    /** 开始计时的时间点*/
    private long startedAtMillis;
    /**
     * Lets reportWaitFinish send its event once; cleared when it sends and set again by onStop.
     */
    private boolean shouldReportDuration;
    /**
     * Set once the driver's location arrives; while set, the late bubble is no longer updated,
     * until onStop clears it.
     */
    private boolean suppressCountdown;

    /**
     * Registered on cardWrapperView's tree observer in onViewCreated; it removes itself after
     * applying the height once, and onDestroyView removes it as well in case it never fired.
     */
    private SwipeLayoutListener globalLayoutListener;

    /**
     * Builds the page without arguments; onActivityCreated sets up the order, presenter and map
     * only when the caller has added arguments.
     */
    public static WaitDriverPage newInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e058880b2db406048ad462ea6177737d", 4611686018427387904L, new Class[0], WaitDriverPage.class) ? (WaitDriverPage) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e058880b2db406048ad462ea6177737d", new Class[0], WaitDriverPage.class) : new WaitDriverPage();
    }

    /**
     * Keeps the layer page as the title bar, whose title onDriverTripChanged later sets, and hooks
     * the toolbar's back arrow: onNavigationClick runs first, then a click event carrying the user
     * id is sent only when a context and a logged-in user both exist.
     */
    @Override
    public final void bindLayerPage(LayerPage layerPage) {
        if (PatchProxy.isSupport(new Object[]{layerPage}, this, changeQuickRedirect, false, "a2657c548ef5a06f4411b3e5c94c07fa", 4611686018427387904L, new Class[]{LayerPage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layerPage}, this, changeQuickRedirect, false, "a2657c548ef5a06f4411b3e5c94c07fa", new Class[]{LayerPage.class}, Void.TYPE);
            return;
        }
        super.bindLayerPage(layerPage);
        this.titleBar = layerPage;
        layerPage.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ff8208f8041f7c2f7b5528fb906e936f", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ff8208f8041f7c2f7b5528fb906e936f", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                WaitDriverPage.this.onNavigationClick();
                Context context = WaitDriverPage.this.getContext();
                if (!(context == null || UserCenter.getInstance(context).getUser() == null)) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("user_id", UserCenter.getInstance(context).getUser().id);
                    Analytics.click(this, "b_z3gmsudg", hashMap);
                }
            }
        });
    }

    /**
     * Sets the defaults the page logic depends on: first-arrival and duration-report flags on,
     * timers at 0, one guide update required, three ready steps still to count, and the 52 dp
     * security gap.
     */
    public WaitDriverPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8af93e177a7f9536bde539b783f89c74", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8af93e177a7f9536bde539b783f89c74", new Class[0], Void.TYPE);
            return;
        }
        this.routeDrawn = false;
        this.routeUpdatePending = false;
        this.pageCid = PAGE_CID;
        this.tripPainterInitialized = false;
        this.firstArrival = true;
        this.suggestPoiVisible = false;
        this.baselineBelowHeight = 0;
        this.viewReadyCount = 0;
        this.swipeOpenEnabled = false;
        this.requiredGuideCount = 1;
        this.baseOffset = 0;
        this.suggestPoiOffset = 52;
        this.lastTripLocation = null;
        this.refreshSuppressed = false;
        this.timerStartMillis = 0;
        this.startedAtMillis = 0;
        this.shouldReportDuration = true;
        this.suppressCountdown = false;
    }

    /**
     * Host activity for the contract's view side; null while the fragment is not attached.
     */
    @Override
    @Nullable
    public final Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "ee2b158200823afdd1ff5b08eb700543", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "ee2b158200823afdd1ff5b08eb700543", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(bundle);
        }
    }

    /**
     * Inflated without attaching to the parent; the fragment framework adds the returned view
     * itself.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "78c55428a0aab60c8be64c0b301abc01", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "78c55428a0aab60c8be64c0b301abc01", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(AppResources.LayoutRes.qcsc_fragment_wait_driver, viewGroup, false);
    }

    /**
     * Wires the views and sets up the swipe card before the order is known. The peek height starts
     * at the qcsc_operation_wait_nothing dimension with drag-open off, the layout listener is
     * registered, and viewReadyCount is raised three times, once after each group of card setup,
     * so SwipeLayoutListener waits for three onOperationShown calls. The security button shows
     * only when the config has text, and refreshLayout(true) places the guide views after the next
     * layout.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "97b9112f563bff118a2d67422ad24ae1", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "97b9112f563bff118a2d67422ad24ae1", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // getActivity must be non-null here; the screen height read now is used by onSwipeScroll's
        // visibility thresholds.
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        this.screenHeight = point.y;
        Context context = getContext();
        if (context != null) {
            this.cardMarginPx = DisplayUtils.dp2px(context, 10.0f);
        }
        this.mainHandler = new Handler();
        this.globalLayoutListener = new SwipeLayoutListener();
        this.dragThreshold = DisplayUtils.dp2px(getContext(), 5.0f);
        this.shadowHeight = getResources().getDimensionPixelSize(AppResources.DimenRes.qcsc_shadow);
        this.operationContainer = (FrameLayout) view.findViewById(AppResources.IdRes.operation_fl);
        this.securityLocationView = (ViewGroup) view.findViewById(AppResources.IdRes.security_location);
        this.securityButtonLayout = (LinearLayout) view.findViewById(AppResources.IdRes.ll_btn_security);
        this.securityButtonText = (TextView) view.findViewById(AppResources.IdRes.tv_security_btn_text);
        this.securityButtonLayout.setOnClickListener(this);
        this.swipeLayout = (BottomSwipeLayout) view.findViewById(AppResources.IdRes.bwl_card_scroller_wrapper);
        this.swipeDefaultHeight = getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_operation_wait_nothing);
        // Target starts equal to the default, so SwipeLayoutListener's first pass lifts it by
        // exactly baseOffset plus baselineBelowHeight.
        this.swipeTargetHeight = this.swipeDefaultHeight;
        this.swipeLayout.setPeekHeight(this.swipeDefaultHeight, true);
        // Dragging the card open stays off until SwipeLayoutListener runs with swipeOpenEnabled
        // true.
        this.swipeLayout.setDragOpen(false);
        CarrierLog.log("qcs.c.android", "qcs_card", " onViewCreated mSwipeLayoutDefaultHeight=" + this.swipeDefaultHeight);
        this.swipeLayout.setExpand(false);
        this.swipeLayout.setOnScrollListener(this);
        this.cardWrapperView = (QcscBottomExpandCardShadowView) view.findViewById(AppResources.IdRes.svg_card_wrapper);
        this.cardWrapperView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        this.operateCard = (TextAndImages) view.findViewById(AppResources.IdRes.card_operate);
        this.businessOperateCard = (TextAndImages) view.findViewById(AppResources.IdRes.card_operate_business);
        this.viewReadyCount++;
        this.operateCard.setOverListener(this);
        this.businessOperateCard.setOverListener(this);
        this.operateCard.setTrackingInfo(this.pageCid, "b_mgzvwo5s", "b_xompao24");
        this.businessOperateCard.setTrackingInfo(this.pageCid, "b_295abxks", "b_wdreiux1");
        this.businessOperateCard.setOrderId(this.orderId);
        this.operateCard.setOrderId(this.orderId);
        this.viewReadyCount++;
        this.cardDivider = view.findViewById(AppResources.IdRes.card_divider2);
        this.backgroundImage = (ImageView) view.findViewById(AppResources.IdRes.bg_iv);
        this.animationLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.animt_rl);
        // Driver card setup: the embedded DriverInfoFragment receives the page id, the order id
        // from OrderManager (this.orderId is not read yet), this page as its count listener, and a
        // click listener built from CacheEntry; skipped when the fragment is not found.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "391dbec55cf4831d9bbffebd9fd4f635", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "391dbec55cf4831d9bbffebd9fd4f635", new Class[0], Void.TYPE);
        } else {
            this.driverInfoFragment = (DriverInfoFragment) getChildFragmentManager().findFragmentById(AppResources.IdRes.fragment_wait_driver_info);
            if (this.driverInfoFragment != null) {
                this.driverInfoFragment.setSourcePage(this.pageCid);
                this.driverInfoFragment.setOrderId(OrderManager.getInstance().getOrderId());
                this.driverInfoFragment.setHostPage(WaitDriverPage.class.getSimpleName());
                this.driverInfoFragment.setReportLoaded(true);
                this.driverInfoFragment.setListener(this);
                this.driverInfoFragment.setClickListener(3, PatchProxy.isSupport(new Object[]{this}, null, CacheEntry.changeQuickRedirect, true, "b49276e78116004a4cbe31b7332a4861", 4611686018427387904L, new Class[]{WaitDriverPage.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{this}, null, CacheEntry.changeQuickRedirect, true, "b49276e78116004a4cbe31b7332a4861", new Class[]{WaitDriverPage.class}, View.OnClickListener.class) : new CacheEntry(this));
            }
        }
        this.operationBannerLayout = (OperationBannerLayout) view.findViewById(AppResources.IdRes.fcl_operation_position);
        this.operationBannerLayout.setPageInfo(1, this.pageCid);
        this.suggestPoiGuideView = (ShadowViewGroup) view.findViewById(AppResources.IdRes.suggest_aboard_poi_guide);
        this.suggestPoiGuideView.setOnClickListener(this);
        this.suggestPoiTextView = (TextView) view.findViewById(AppResources.IdRes.suggest_aboard_poi_guide_tv);
        this.bannerGuideGroup = (BannerGuideGroup) view.findViewById(AppResources.IdRes.banner_guide_group);
        this.bannerGuideGroup.setCardOperationlistener(this);
        this.bannerGuideGroup.setCardMargin(this.cardMarginPx);
        this.bannerGuideGroup.setDividerMargin(this.cardMarginPx);
        this.bannerGuideGroup.setCid(this.pageCid);
        this.bannerGuideGroup.bindActivity(getActivity());
        this.viewReadyCount++;
        this.locateButton = view.findViewById(AppResources.IdRes.btn_locate);
        this.locateButton.setOnClickListener(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a32d2cfa1c8a878b089352d5a97fc67", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a32d2cfa1c8a878b089352d5a97fc67", new Class[0], Void.TYPE);
        } else {
            // The security button follows the config: shown with the config text when it has one,
            // hidden when the text is empty, and left as inflated when there is no config.
            ConfigModel config = ConfigManager2.getInstance().getConfig();
            if (config != null) {
                if (!TextUtils.isEmpty(config.securityText)) {
                    this.securityButtonLayout.setVisibility(0);
                    this.securityButtonText.setText(config.securityText);
                } else {
                    this.securityButtonLayout.setVisibility(8);
                }
            }
        }
        // Deferred to the first layout so the container's on-screen position is real when the
        // guide and security views are placed.
        refreshLayout(true);
    }

    /**
     * Starts the order work once arguments are present: reads the order id, sets status to
     * CONFIRM, gives the id to the cards and banners, then attaches the presenter and loads it,
     * builds the update runnable and the map controller, and creates the security dialog. Without
     * arguments none of this runs, and later calls on waitPresenter assume it did.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "cd9d23d03ecdf6d02eabf81c99ef0e31", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "cd9d23d03ecdf6d02eabf81c99ef0e31", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.orderId = arguments.getString("extra_arg_order_id");
            this.currentOrderStatus = OrderStatus2.CONFIRM.getValue();
            this.businessOperateCard.setOrderId(this.orderId);
            this.operateCard.setOrderId(this.orderId);
            this.bannerGuideGroup.loadSceneGuide(this.orderId);
            // The presenter is attached and given the order id before load() runs; onResume,
            // onPause, onStop, onDetach and onDestroy drive it afterwards.
            this.waitPresenter = new ChangeDestinationPresenterImpl();
            this.waitPresenter.attachView(this);
            this.waitPresenter.setOrderId(this.orderId);
            this.operationBannerLayout.bindOrder(this.orderId, getOrderContext().getLayerEvent());
            this.waitPresenter.load();
            setStatusBubble(true);
            // The shared runnable comes from CancelClickFactory unless the redirect hook supplies
            // one; scheduleUpdate posts this same instance every time.
            this.updateRunnable = PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "529c87d8b5976b956955618fcc386fcd", 4611686018427387904L, new Class[0], Runnable.class) ? (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "529c87d8b5976b956955618fcc386fcd", new Class[0], Runnable.class) : CancelClickFactory.create(this);
            // The controller is only bound here; onResume starts it and onPause stops it.
            this.mapController = new MapController(getQcsMap(), getMapPaddingTop());
            this.mapController.bindListener(this);
            this.orderInfo = OrderManager.getInstance().getOrderInfo();
            if (this.orderInfo != null) {
                // Ad loads need an order from OrderManager; with none, the cards are not loaded
                // here.
                this.operateCard.loadAdList(27, 2, this.orderInfo, this.orderId);
                this.businessOperateCard.loadAdList(26, 2, this.orderInfo, this.orderId);
            }
            this.securityDialog = new SecurityCenterDialog(getActivity(), this.orderId, true, this.pageCid);
        }
    }

    /**
     * Starts the wait timer for reportWaitFinish only when none is running; onStop zeroes it, so
     * each visible period is timed from its own start.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff37d22143cb2d16f144de440bde4afb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff37d22143cb2d16f144de440bde4afb", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        Analytics.pageStart(this, this.pageCid);
        if (this.startedAtMillis == 0) {
            this.startedAtMillis = System.currentTimeMillis();
        }
    }

    /**
     * Restarts the map controller if onPause stopped it, and asks the presenter for an immediate
     * refresh (delay 0) on every resume.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "393a638de294f4f7d11c231b8e0b1857", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "393a638de294f4f7d11c231b8e0b1857", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        Analytics.pageView(this, this.pageCid);
        if (!(this.mapController == null || this.mapController.isStarted())) {
            this.mapController.start();
        }
        this.waitPresenter.refresh(0L, null);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcd1f9bf3dbd700ba499c3ef1096ecad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcd1f9bf3dbd700ba499c3ef1096ecad", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        Analytics.pageEnd(this, this.pageCid);
        // This only calls stop on a controller that is started.
        if (this.mapController != null && this.mapController.isStarted()) {
            this.mapController.stop();
        }
        // Pauses the presenter to match the refresh issued in onResume.
        this.waitPresenter.pause();
    }

    /**
     * Stops the presenter and resets the timing state, so after the next onStart the late bubble,
     * its countdown and the duration event all begin afresh.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9eb06fad25e817d37a5c23c0ef0a056b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9eb06fad25e817d37a5c23c0ef0a056b", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (this.waitPresenter != null) {
            this.waitPresenter.stop();
        }
        this.timerStartMillis = 0;
        this.startedAtMillis = 0;
        this.suppressCountdown = false;
        this.shouldReportDuration = true;
    }

    /**
     * Removes the layout listener in case it never fired, and releases the trip painter; the
     * painter object itself is recycled later in onDetach.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d8fb7a7358f802e9758f421cc1b5d3b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d8fb7a7358f802e9758f421cc1b5d3b", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        this.cardWrapperView.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
        if (this.tripPainter != null) {
            this.tripPainter.release();
        }
    }

    /**
     * Unregisters the cancel receiver that cancelOrder registers, removes any queued update
     * runnable so it cannot run after teardown, and releases painters, cards, route and dialog
     * before destroying the presenter.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29b1695b647fe6df187b2f9e56e891df", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29b1695b647fe6df187b2f9e56e891df", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        OrderCancelledHandler.getInstance().unregisterCancelReceiver(getActivity());
        if (!(this.mainHandler == null || this.updateRunnable == null)) {
            this.mainHandler.removeCallbacks(this.updateRunnable);
        }
        if (this.locationPainter != null) {
            this.locationPainter.release();
        }
        if (this.operateCard != null) {
            this.operateCard.release();
        }
        if (this.businessOperateCard != null) {
            this.businessOperateCard.release();
        }
        clearTripRoute();
        if (this.securityDialog != null) {
            this.securityDialog.release();
        }
        if (this.waitPresenter != null) {
            this.waitPresenter.destroy();
        }
    }

    /**
     * Destroys the map controller and recycles the trip painter, then nulls both so callbacks that
     * check them for null skip their map work.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5abe15baf7f10b3e5a5ec47277fd50c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5abe15baf7f10b3e5a5ec47277fd50c", new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        if (this.mapController != null) {
            this.mapController.destroy();
            this.mapController = null;
        }
        if (this.tripPainter != null) {
            this.tripPainter.recycle();
            this.tripPainter = null;
        }
        this.waitPresenter.pause();
    }

    /**
     * Passes the cancellation, with this page's order context, to the shared
     * OrderCancelledHandler.
     */
    @Override
    public final void onOrderCancelled(CancelSource cancelSource, ReassignInfo.ReassignStatus reassignStatus, int i, String str) {
        if (PatchProxy.isSupport(new Object[]{cancelSource, reassignStatus, new Integer(i), str}, this, changeQuickRedirect, false, "12c6b55bb3a555f1175bd42812328c92", 4611686018427387904L, new Class[]{CancelSource.class, ReassignInfo.ReassignStatus.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cancelSource, reassignStatus, new Integer(i), str}, this, changeQuickRedirect, false, "12c6b55bb3a555f1175bd42812328c92", new Class[]{CancelSource.class, ReassignInfo.ReassignStatus.class, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            OrderCancelledHandler.getInstance().onOrderCancelled(getOrderContext(), cancelSource, reassignStatus, i, str);
        }
    }

    /**
     * Keeps the title for the pickup click event and moves the layer to the state LayerStates maps
     * from the new order status; the argument must be non-null.
     */
    @Override
    public final void onOrderChanged(OrderBaseInfo orderInfo2) {
        if (PatchProxy.isSupport(new Object[]{orderInfo2}, this, changeQuickRedirect, false, "e16efb5eb29f8fe5c478afe5db664dd1", 4611686018427387904L, new Class[]{OrderBaseInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo2}, this, changeQuickRedirect, false, "e16efb5eb29f8fe5c478afe5db664dd1", new Class[]{OrderBaseInfo.class}, Void.TYPE);
            return;
        }
        setPoiTitle(orderInfo2.title);
        setLayer(LayerStates.fromStatus(orderInfo2.orderStatus));
    }

    /**
     * The estimate is stored in OrderManager and drawn only while a trip painter exists, so
     * estimates that arrive before the driver is drawn are not stored here. Separately, the first
     * non-null estimate with a known order id sends one event with its distance and time.
     */
    @Override
    public final void onTripDistanceUpdated(TripEstimate tripEstimate) {
        if (PatchProxy.isSupport(new Object[]{tripEstimate}, this, changeQuickRedirect, false, "4f27bd1ebcd7d14286dc8ba4234fbf1a", 4611686018427387904L, new Class[]{TripEstimate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tripEstimate}, this, changeQuickRedirect, false, "4f27bd1ebcd7d14286dc8ba4234fbf1a", new Class[]{TripEstimate.class}, Void.TYPE);
            return;
        }
        if (this.tripPainter != null) {
            OrderManager.getInstance().updateEstimate(tripEstimate);
            this.tripPainter.updateEstimate(tripEstimate);
        }
        if (!this.hasTrackedTrip && !TextUtils.isEmpty(this.orderId) && tripEstimate != null) {
            this.hasTrackedTrip = true;
            String trackedOrderId = this.orderId;
            int distance = tripEstimate.distance;
            long duration = tripEstimate.time;
            // The event goes through TripReporter's redirect hook when one is registered;
            // otherwise the map is built and reported inline.
            if (PatchProxy.isSupport(new Object[]{this, trackedOrderId, new Integer(distance), new Long(duration)}, null, TripReporter.changeQuickRedirect, true, "96861a804a530d9489f0045b4b046e84", 4611686018427387904L, new Class[]{Object.class, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{this, trackedOrderId, new Integer(distance), new Long(duration)}, null, TripReporter.changeQuickRedirect, true, "96861a804a530d9489f0045b4b046e84", new Class[]{Object.class, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("order_id", trackedOrderId);
                map.put("distance", distance);
                map.put("time", duration);
                Analytics.reportWithParams(this, "b_67ax411x", map);
            }
        }
    }

    /**
     * Sets the trip painter's text and, unless refreshSuppressed is set, posts a map update; does
     * nothing before the painter exists.
     */
    @Override
    public final void onCardTextChanged(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "060c01e01e9a6a3905898b6532d455e9", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "060c01e01e9a6a3905898b6532d455e9", new Class[]{String.class}, Void.TYPE);
        } else if (this.tripPainter != null) {
            this.tripPainter.setText(str);
            if (!this.refreshSuppressed) {
                scheduleUpdate();
            }
        }
    }

    /**
     * Acts only when the requested visibility differs from the painter's current one, so repeated
     * calls with the same value post nothing.
     */
    @Override
    public final void setTripPainterVisible(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "94a46aa74e2f75b1b9698589a18b7eb1", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "94a46aa74e2f75b1b9698589a18b7eb1", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.tripPainter != null && z != this.tripPainter.isVisible()) {
            this.tripPainter.setVisible(z);
            if (!this.refreshSuppressed) {
                scheduleUpdate();
            }
        }
    }

    /**
     * Handles each driver position report: sets the waiting title, moves status from CONFIRM to
     * ARRIVE once, and draws or moves the driver's car. A null location shows the late bubble
     * instead of hiding it. A camera update is posted at most once per distinct driver position,
     * tracked through routeUpdatePending and lastTripLocation.
     */
    @Override
    public final void onDriverTripChanged(DriverRemainInfo tripStatusView, DriverLocation tripPoint) {
        if (PatchProxy.isSupport(new Object[]{tripStatusView, tripPoint}, this, changeQuickRedirect, false, "0826c94e7f36fe6b112fe08cdf167943", 4611686018427387904L, new Class[]{DriverRemainInfo.class, DriverLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tripStatusView, tripPoint}, this, changeQuickRedirect, false, "0826c94e7f36fe6b112fe08cdf167943", new Class[]{DriverRemainInfo.class, DriverLocation.class}, Void.TYPE);
            return;
        }
        this.titleBar.setTitle(getString(AppResources.StringRes.qcsc_title_wait_drivers_arrive));
        if (this.currentOrderStatus == OrderStatus2.CONFIRM.getValue()) {
            this.currentOrderStatus = OrderStatus2.ARRIVE.getValue();
            setDriverInfoMode(this.currentOrderStatus);
        }
        // When the controller is not running, its route is cleared and the presenter is asked for
        // an immediate refresh.
        if (this.mapController != null && !this.mapController.isStarted()) {
            this.mapController.clearRoute();
            this.waitPresenter.refresh(0L, null);
        }
        if (tripPoint != null) {
            updateLateBubble(false);
            LocationPoint from = LocationPoint.fromDriverLocation(tripPoint);
            if (this.tripPainter == null) {
                this.tripPainter = new TripPainter(getQcsMap(), from);
                // The order type falls back to FAST's code when there is no order detail.
                this.tripPainter.setOrderType(OrderType.fromCode(this.orderInfo != null ? this.orderInfo.businessType : OrderType.FAST.getCode()));
                this.tripPainter.show();
            } else {
                this.tripPainter.updateLocation(from);
            }
            // Trace: first report at A finds lastTripLocation null, so pending is cleared and A is
            // stored; a second report at A keeps pending set and posts nothing; a report at B
            // clears it again so one more update is posted.
            if (this.lastTripLocation == null || !LocationUtils2.isSameLocation(new LatLng(this.lastTripLocation.latitude, this.lastTripLocation.longitude), new LatLng(from.latitude, from.longitude))) {
                this.routeUpdatePending = false;
                this.lastTripLocation = from;
            }
            this.tripPainter.setMode(0);
            // The arrival listener is attached only once; on arrival it updates the operation
            // banner with the first and third flags true and no order data.
            if (!this.tripPainterInitialized) {
                this.tripPainterInitialized = true;
                this.tripPainter.attach(tripStatusView, new TripPainter.OnArrivedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onArrived() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f79f892368d14f1f8db555f4a04676a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f79f892368d14f1f8db555f4a04676a2", new Class[0], Void.TYPE);
                        } else {
                            WaitDriverPage.this.onOperationBannerUpdated(true, false, true, null, null, null, null);
                        }
                    }
                });
            }
        } else {
            updateLateBubble(true);
        }
        // The arrival page view is sent on the first report only.
        if (this.firstArrival) {
            this.firstArrival = false;
            Analytics.pageView(this, "c_4c1v9zxy");
        }
        // Needs a trip painter, which the block above creates whenever a location is given, so
        // with a null location and no painter nothing is posted.
        if (!this.routeUpdatePending && this.tripPainter != null) {
            scheduleUpdate();
            this.routeUpdatePending = true;
            Analytics.report(this, "b_Ju4pA");
        }
    }

    /**
     * Null once onDetach has dropped the controller.
     */
    private RouteOverlay getRouteOverlay() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a3b88f1a5c53b3d187e0ffc1a609c02", 4611686018427387904L, new Class[0], RouteOverlay.class) ? (RouteOverlay) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a3b88f1a5c53b3d187e0ffc1a609c02", new Class[0], RouteOverlay.class) : this.mapController != null ? this.mapController.getRouteOverlay() : null;
    }

    /**
     * Needs both driver info and the security dialog; the driver card is updated only while it is
     * user-visible and the status is not DRIVING.
     */
    @Override
    public final void onOrderStateChanged(DriverInfo driverInfo, OrderInfo2 orderDetail, int i) {
        if (PatchProxy.isSupport(new Object[]{driverInfo, orderDetail, new Integer(i)}, this, changeQuickRedirect, false, "c27b35108905e58aa072bd905fe95e17", 4611686018427387904L, new Class[]{DriverInfo.class, OrderInfo2.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverInfo, orderDetail, new Integer(i)}, this, changeQuickRedirect, false, "c27b35108905e58aa072bd905fe95e17", new Class[]{DriverInfo.class, OrderInfo2.class, Integer.TYPE}, Void.TYPE);
        } else if (driverInfo != null && this.securityDialog != null) {
            this.securityDialog.bindOrder(driverInfo, orderDetail);
            this.bannerGuideGroup.showOrder(driverInfo, getActivity(), orderDetail);
            if (this.driverInfoFragment != null && this.driverInfoFragment.getUserVisibleHint() && OrderStatus2.fromValue(i) != OrderStatus2.DRIVING) {
                this.driverInfoFragment.updateDriverInfo(driverInfo, orderDetail, i);
            }
        }
    }

    /**
     * Forwards the new top offset to the controller; ignored after onDetach.
     */
    @Override
    public final void onMapOffsetChanged(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a81ec789c503aeaa5cbdf6a8d866e417", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a81ec789c503aeaa5cbdf6a8d866e417", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mapController != null) {
            this.mapController.setTopOffset(i);
        }
    }

    /**
     * Puts the bubble into status 1 with the given text; onDriverStateReset clears this status.
     */
    @Override
    public final void showTitleHint(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "1518a31a2890db3f4dbb92d63b30e190", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "1518a31a2890db3f4dbb92d63b30e190", new Class[]{String.class}, Void.TYPE);
        } else if (this.locationPainter != null) {
            this.locationPainter.setStatus(1);
            this.locationPainter.setText(str);
        }
    }

    /**
     * Resets the presenter's driver state; if the bubble shows a title hint (1) or the status
     * message (3), the wait timer restarts from now and the bubble is cleared, while a late bubble
     * (2) is left as is.
     */
    @Override
    public final void onDriverStateReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ffabb0b87731a126b0d4c27bc8508889", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ffabb0b87731a126b0d4c27bc8508889", new Class[0], Void.TYPE);
            return;
        }
        if (this.waitPresenter != null) {
            this.waitPresenter.resetDriverState();
        }
        if (this.locationPainter != null && (this.locationPainter.getStatus() == 1 || this.locationPainter.getStatus() == 3)) {
            this.startedAtMillis = System.currentTimeMillis();
            this.locationPainter.setStatus(0);
            this.locationPainter.setText("");
        }
    }

    /**
     * With false (driver location known) the countdown is suppressed, the wait duration is
     * reported and the bubble cleared. With true and no suppression the bubble shows late text
     * chosen by elapsed time. Example with secondDelay 60 and thirdDelay 180: at 90 s the second
     * text shows, at 200 s both checks pass and the third text wins, and before 60 s the default
     * text shows.
     */
    @Override
    public final void updateLateBubble(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "cc902d4fd95636b4842ba41135b42a5f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "cc902d4fd95636b4842ba41135b42a5f", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!z) {
            this.suppressCountdown = true;
            reportWaitFinish();
            if (this.locationPainter != null) {
                this.locationPainter.setStatus(0);
                this.locationPainter.setText("");
            }
        } else if (!this.suppressCountdown) {
            // The late timer starts on the first late call after each onStop, not when the page
            // opens.
            if (this.timerStartMillis == 0) {
                this.timerStartMillis = System.currentTimeMillis();
            }
            ConfigModel config = ConfigManager2.getInstance().getConfig();
            // Nothing is shown unless the config has an enabled lateBubble; the timer still
            // starts.
            if (config != null && config.lateBubble != null && config.lateBubble.enabled) {
                long currentTimeMillis = System.currentTimeMillis() - this.timerStartMillis;
                String str = config.lateBubble.defaultText;
                if (currentTimeMillis > config.lateBubble.secondDelay * 1000L) {
                    str = config.lateBubble.secondText;
                }
                if (currentTimeMillis > config.lateBubble.thirdDelay * 1000L) {
                    str = config.lateBubble.thirdText;
                }
                if (this.locationPainter != null) {
                    this.locationPainter.setStatus(2);
                    this.locationPainter.setText(str);
                }
            }
        }
    }

    /**
     * Sends the wait duration once per visible period, and only with order detail present.
     * Duration in seconds keeps two decimals through integer division: 12,345 ms becomes 1,234
     * after dividing by 10, then 12.34 after dividing by 100.0. A timer of 0 reports 0.0.
     */
    private void reportWaitFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c692245536eaebde2073153b0f46c59", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c692245536eaebde2073153b0f46c59", new Class[0], Void.TYPE);
        } else if (this.shouldReportDuration && this.orderInfo != null) {
            double duration = this.startedAtMillis != 0 ? (System.currentTimeMillis() - this.startedAtMillis) / 10L / 100.0 : 0.0;
            this.shouldReportDuration = false;
            Map<String, Object> map = new HashMap<>();
            map.put("duration", duration);
            map.put("partnerID", this.orderInfo.partnerId);
            map.put("order_id", this.orderId);
            Analytics.trackWithCid(null, "b_qcs_b0uw4b4c_mv", map, "c_19uibtt");
        }
    }

    /**
     * Passes a route with points to the controller and, if no trip painter exists yet, creates one
     * bound to the controller at the first point of the second route when it has points, else of
     * the first. The first time a route overlay or trip painter exists, a camera update is posted
     * and routeDrawn stops further ones from here.
     */
    @Override
    public final void onTripRouteChanged(TripRoute tripRoute, TripRoute tripRoute2) {
        if (PatchProxy.isSupport(new Object[]{tripRoute, tripRoute2}, this, changeQuickRedirect, false, "97ea2a8eb1b743c396e256f2d1558a1c", 4611686018427387904L, new Class[]{TripRoute.class, TripRoute.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tripRoute, tripRoute2}, this, changeQuickRedirect, false, "97ea2a8eb1b743c396e256f2d1558a1c", new Class[]{TripRoute.class, TripRoute.class}, Void.TYPE);
            return;
        }
        if (!(tripRoute == null || !tripRoute.hasRoute() || this.mapController == null)) {
            this.mapController.updateRoute(tripRoute, tripRoute2);
            if (this.tripPainter == null) {
                LocationPoint tripLocation = tripRoute2 != null && tripRoute2.hasRoute() ? tripRoute2.locations.get(0) : tripRoute.locations.get(0);
                this.tripPainter = new TripPainter(getQcsMap(), tripLocation);
                this.tripPainter.setOrderType(OrderType.fromCode(this.orderInfo != null ? this.orderInfo.businessType : OrderType.FAST.getCode()));
                this.mapController.bindTripPainter(this.tripPainter);
            }
        }
        if (!this.routeDrawn && (getRouteOverlay() != null || this.tripPainter != null)) {
            scheduleUpdate();
            this.routeDrawn = true;
        }
    }

    /**
     * A route with points replaces the drawn one; an empty or null route just removes it. The flag
     * asks for a camera update afterwards.
     */
    @Override
    public final void onRouteUpdated(TripRoute tripRoute, boolean z) {
        if (PatchProxy.isSupport(new Object[]{tripRoute, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "dd9c2eed4ea0d097a51c3ec724a5d6b8", 4611686018427387904L, new Class[]{TripRoute.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tripRoute, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "dd9c2eed4ea0d097a51c3ec724a5d6b8", new Class[]{TripRoute.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (tripRoute == null || !tripRoute.hasRoute()) {
            clearTripRoute();
        } else {
            RoutePainter routePainter2 = new RoutePainter(getQcsMap(), tripRoute);
            routePainter2.show();
            // The new painter is shown before the old one is released, and clearTripRoute must run
            // before the field is reassigned or it would release the new painter.
            clearTripRoute();
            this.routePainter = routePainter2;
        }
        if (z) {
            scheduleUpdate();
        }
    }

    /**
     * Safe to repeat: after release the field is null, so a second call does nothing.
     */
    private void clearTripRoute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d19abc9ddd8141a7fdeecfcdd25cf423", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d19abc9ddd8141a7fdeecfcdd25cf423", new Class[0], Void.TYPE);
        } else if (this.routePainter != null) {
            this.routePainter.release();
            this.routePainter = null;
        }
    }

    /**
     * Forwards all seven values unchanged to the banner layout; the trip painter's arrival
     * listener calls it with flags true, false, true and no order data.
     */
    @Override
    public final void onOperationBannerUpdated(boolean z, boolean z2, boolean z3, CancelResponsibility cancelResponsibility, BeforeTripInfo.OrderDispatchInfo tripCancelInfo, OrderInfo2 orderDetail, OrderBaseInfo orderInfo2) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0), new Byte(z3 ? (byte) 1 : 0), cancelResponsibility, tripCancelInfo, orderDetail, orderInfo2}, this, changeQuickRedirect, false, "f1cb62e0d78133d6d310eebec20143d9", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, CancelResponsibility.class, BeforeTripInfo.OrderDispatchInfo.class, OrderInfo2.class, OrderBaseInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0), new Byte(z3 ? (byte) 1 : 0), cancelResponsibility, tripCancelInfo, orderDetail, orderInfo2}, this, changeQuickRedirect, false, "f1cb62e0d78133d6d310eebec20143d9", new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, CancelResponsibility.class, BeforeTripInfo.OrderDispatchInfo.class, OrderInfo2.class, OrderBaseInfo.class}, Void.TYPE);
        } else {
            this.operationBannerLayout.updateStatus(z, z2, z3, cancelResponsibility, tripCancelInfo, orderDetail, orderInfo2);
        }
    }

    @Override
    public final void setPoiAddress(String str) {
        this.poiAddress = str;
    }

    @Override
    public final void setPoiTitle(String str) {
        this.poiTitle = str;
    }

    /**
     * Non-null order detail replaces orderInfo. On the first base info the start-point painter is
     * built at the order's flng and flat and the camera zooms to level 17 there. A countdown is
     * scheduled when stage is 2, pendingFlag is not 1 and deadlineMillis is earlier than
     * startMillis.
     */
    @Override
    public final void onDriverInfoLoaded(DriverInfo driverInfo, OrderBaseInfo orderInfo2, OrderInfo2 orderDetail) {
        if (PatchProxy.isSupport(new Object[]{driverInfo, orderInfo2, orderDetail}, this, changeQuickRedirect, false, "2ca5a629c4aed01b34889ef8cb6a53f9", 4611686018427387904L, new Class[]{DriverInfo.class, OrderBaseInfo.class, OrderInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverInfo, orderInfo2, orderDetail}, this, changeQuickRedirect, false, "2ca5a629c4aed01b34889ef8cb6a53f9", new Class[]{DriverInfo.class, OrderBaseInfo.class, OrderInfo2.class}, Void.TYPE);
            return;
        }
        if (orderDetail != null) {
            this.orderInfo = orderDetail;
        }
        if (orderInfo2 != null) {
            if (this.locationPainter == null) {
                this.currentLocation = GeoLocation.create(orderInfo2.flng, orderInfo2.flat, orderInfo2.fromAddress);
                this.locationPainter = new LocationPainter(getQcsMap(), this.currentLocation);
                this.locationPainter.setIcon(AppResources.ColorRes2.qcs_c1_1);
                this.locationPainter.show();
                LatLng latLng = this.currentLocation.getLatLng();
                if (latLng != null) {
                    getQcsMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));
                }
            }
            if (this.locationPainter != null && orderInfo2.stage == 2 && orderInfo2.pendingFlag != 1 && orderInfo2.deadlineMillis - orderInfo2.startMillis < 0) {
                this.waitPresenter.scheduleCountdown(orderInfo2.deadlineMillis, orderInfo2.startMillis);
            }
        }
    }

    /**
     * Posts rather than runs, so the update happens after the current callback returns; each call
     * queues another run of the same runnable, since Handler.post does not merge them.
     */
    private void scheduleUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "579aa3f95c361fb7ef8a28e18799cbeb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "579aa3f95c361fb7ef8a28e18799cbeb", new Class[0], Void.TYPE);
        } else {
            this.mainHandler.post(this.updateRunnable);
        }
    }

    /**
     * Shows the bill only when the order context and both order objects are available.
     */
    @Override
    public final void onOrderInfoUpdated(OrderBaseInfo orderInfo2, OrderInfo2 orderDetail) {
        if (PatchProxy.isSupport(new Object[]{orderInfo2, orderDetail}, this, changeQuickRedirect, false, "2913b799931f080c0c1d33bdccf4f210", 4611686018427387904L, new Class[]{OrderBaseInfo.class, OrderInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo2, orderDetail}, this, changeQuickRedirect, false, "2913b799931f080c0c1d33bdccf4f210", new Class[]{OrderBaseInfo.class, OrderInfo2.class}, Void.TYPE);
        } else if (getOrderContext() != null && orderInfo2 != null && orderDetail != null) {
            BillHelper.showBill(getOrderContext(), orderInfo2, orderDetail);
        }
    }

    /**
     * Puts the bubble into status 3 with the fixed late-bubble string; onDriverStateReset clears
     * this status too.
     */
    @Override
    public final void showStatusBubbleMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86733cbd69a2c36ebf5fb0779ff17d62", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86733cbd69a2c36ebf5fb0779ff17d62", new Class[0], Void.TYPE);
        } else if (this.locationPainter != null) {
            this.locationPainter.setStatus(3);
            this.locationPainter.setText(getContext().getResources().getString(AppResources.StringRes.qcsc_wait_driver_late_bubble));
        }
    }

    /**
     * Locate posts a camera update and recentres on the user; the pickup guide opens poiAddress
     * and reports the click; the security button opens the dialog.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5a009e3d8a866c5d0e71d5c616ea2ca0", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5a009e3d8a866c5d0e71d5c616ea2ca0", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == AppResources.IdRes.btn_locate) {
            scheduleUpdate();
            if (this.mapController != null) {
                this.mapController.locateUser();
            }
        } else if (view.getId() == AppResources.IdRes.suggest_aboard_poi_guide) {
            ActivityUtils.openLink(getContext(), this.poiAddress);
            reportAddressClick();
        } else if (view.getId() == AppResources.IdRes.ll_btn_security) {
            // The dialog prefers the config's security text and falls back to the button's current
            // text, which showSecurityShareOver may have changed; with no config or no dialog
            // nothing is shown.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a82347f290af90a2fc152b7dfacfb79", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a82347f290af90a2fc152b7dfacfb79", new Class[0], Void.TYPE);
            } else if (this.securityDialog != null) {
                ConfigModel config = ConfigManager2.getInstance().getConfig();
                if (config != null) {
                    if (!TextUtils.isEmpty(config.securityText)) {
                        this.securityDialog.show(config.securityText);
                    } else {
                        this.securityDialog.show(this.securityButtonText.getText().toString());
                    }
                }
            }
        }
    }

    /**
     * Click event for the pickup guide, carrying the order title and order id under the page id.
     */
    private void reportAddressClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2a979dcee87cc97c4036ee6dd24f30c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2a979dcee87cc97c4036ee6dd24f30c", new Class[0], Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", this.poiTitle);
        hashMap.put("order_id", this.orderId);
        Analytics.click(this.pageCid, "b_ngw3z10c", hashMap);
    }

    /**
     * Static entry that acts on the given page rather than on an instance; the receiver registered
     * here is unregistered in onDestroy.
     */
    public static void cancelOrder(WaitDriverPage waitDriverPage, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, waitDriverPage, changeQuickRedirect, false, "249c92232203d8342e25b56ff05e96b2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, waitDriverPage, changeQuickRedirect, false, "249c92232203d8342e25b56ff05e96b2", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The cancel notice is shown only when there is an order id, with the cancel receiver
        // listening for its answer. The presenter's cancelOrder runs in either case.
        if (!TextUtils.isEmpty(waitDriverPage.orderId)) {
            waitDriverPage.onCancelClicked();
            OrderCancelledHandler.getInstance().registerCancelReceiver(waitDriverPage.getOrderContext());
            OrderCancelledHandler.showCancelNotice(waitDriverPage.getOrderContext(), waitDriverPage.orderId);
        }
        waitDriverPage.waitPresenter.cancelOrder(waitDriverPage);
    }

    /**
     * Does nothing unless the page is added. With a trip painter, measureBubble receives a
     * callback built by ConfirmClickFactory instead of fitting now; without one the map is fitted
     * at once with both offsets 0.
     */
    public static void updateMapCamera(WaitDriverPage waitDriverPage) {
        if (PatchProxy.isSupport(new Object[0], waitDriverPage, changeQuickRedirect, false, "9fa18ed4090586a57639ba5229d10982", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], waitDriverPage, changeQuickRedirect, false, "9fa18ed4090586a57639ba5229d10982", new Class[0], Void.TYPE);
        } else if (waitDriverPage.isAdded()) {
            if (waitDriverPage.tripPainter != null) {
                waitDriverPage.tripPainter.measureBubble(ConfirmClickFactory.create(waitDriverPage));
            } else {
                waitDriverPage.fitMapToRoutes(0, 0);
            }
        }
    }

    /**
     * Lets holders of a page reference fit the map with two offsets passed through to
     * LocationUtils2.applyFit; skipped when the page is not added.
     */
    public static void fitMapToRoutesOf(WaitDriverPage waitDriverPage, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, waitDriverPage, changeQuickRedirect, false, "ec5e8a1956eb37a0d19dd27f4207583a", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, waitDriverPage, changeQuickRedirect, false, "ec5e8a1956eb37a0d19dd27f4207583a", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (waitDriverPage.isAdded()) {
            waitDriverPage.fitMapToRoutes(i, i2);
        }
    }

    /**
     * Frames the driver, start point and routes between the top bar and the swipe card, animating
     * the camera for 500 ms. Paddings depend on density; example at 2 px per dp with getTopOffset
     * 100, a banner of 80 px and lastSwipeHeight 420: top is 100+36 plus 150 because 80 is not
     * over 100, giving 286; bottom is 420+36+96 for a 96 px locate button, giving 552. Needs a
     * context and a map, else nothing happens.
     */
    private void fitMapToRoutes(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "ca47883e7464848d6fcd7b4fbb1991d2", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "ca47883e7464848d6fcd7b4fbb1991d2", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Context context = getContext();
        if (context != null) {
            QcsMap qcsMap = getQcsMap();
            if (qcsMap != null) {
                int topOffset = getTopOffset() + DisplayUtils.dp2px(context, 18.0f);
                // A banner taller than 50 dp adds its own height; a shorter or missing one is
                // treated as 75 dp.
                if (this.operationBannerLayout != null && this.operationBannerLayout.getHeight() > DisplayUtils.dp2px(context, 50.0f)) {
                    topOffset += this.operationBannerLayout.getHeight();
                } else {
                    topOffset += DisplayUtils.dp2px(context, 75.0f);
                }
                int bottomOffset = this.lastSwipeHeight + DisplayUtils.dp2px(context, 18.0f);
                if (this.locateButton != null) {
                    bottomOffset += this.locateButton.getHeight();
                } else {
                    bottomOffset += DisplayUtils.dp2px(context, 50.0f);
                }
                // 18 dp left and right margins; together they shrink the fit width by 36 dp.
                int dp2px2 = DisplayUtils.dp2px(context, 18.0f);
                int dp2px3 = DisplayUtils.dp2px(context, 18.0f);
                BoundsResult.Bounds computeFitBounds = computeFitBounds();
                LatLng driverLatLng = null;
                int distanceLeft = 0;
                if (this.tripPainter != null && this.tripPainter.getTripLocation() != null) {
                    driverLatLng = this.tripPainter.getTripLocation().toLatLng();
                    distanceLeft = this.tripPainter.getDistanceLeft();
                }
                // Marker offsets and anchor default to 0 and (0, 0.5) when there is no start-point
                // painter or anchor.
                int offsetLeft = 0;
                int offsetRight = 0;
                int offsetTop = 0;
                float f = 0.0f;
                float f2 = 0.5f;
                LatLng latLng = null;
                if (this.locationPainter != null) {
                    Pair<LatLng, Anchor> anchorPair = this.locationPainter.getAnchorPair();
                    if (anchorPair != null) {
                        latLng = (LatLng) anchorPair.first;
                        Anchor anchor = (Anchor) anchorPair.second;
                        if (anchor != null) {
                            f = anchor.getAnchorX();
                            f2 = anchor.getAnchorY();
                        }
                    }
                    offsetLeft = this.locationPainter.getOffsetLeft();
                    offsetRight = this.locationPainter.getOffsetRight();
                    offsetTop = this.locationPainter.getOffsetTop();
                }
                // With a 1080 by 1920 view, the example above gives applyFit a usable area of 1008
                // by 1082 pixels; with no view both sizes are 0.
                LocationUtils2.applyFit(computeFitBounds, getView() == null ? 0 : getView().getWidth() - dp2px3 - dp2px2, getView() == null ? 0 : getView().getHeight() - topOffset - bottomOffset, driverLatLng, distanceLeft, i, i2, latLng, offsetTop, offsetLeft, offsetRight, f, f2);
                // Map padding is zeroed so only the explicit paddings passed to animateFit shape
                // the framing.
                qcsMap.setPadding(0, 0, 0, 0);
                LocationUtils2.animateFit(qcsMap, 500L, computeFitBounds.getBounds(), dp2px3, dp2px2, topOffset, bottomOffset);
            }
        }
    }

    /**
     * Collects the points to frame: the driver and start point when both coordinates are positive,
     * the start-point painter's own points unfiltered, and the last device location when
     * LocationUtils2 accepts it; the route overlay, location overlay and route painter are added
     * as overlays, any of which may be null.
     */
    private BoundsResult.Bounds computeFitBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ac7021bc44303d1ae089c738c7e1cd5", 4611686018427387904L, new Class[0], BoundsResult.Bounds.class)) {
            return (BoundsResult.Bounds) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ac7021bc44303d1ae089c738c7e1cd5", new Class[0], BoundsResult.Bounds.class);
        }
        List<LatLng> arrayList = new ArrayList<>();
        LatLng fetchDriverLatLng = fetchDriverLatLng();
        if (fetchDriverLatLng != null && fetchDriverLatLng.latitude > 0.0d && fetchDriverLatLng.longitude > 0.0d) {
            arrayList.add(fetchDriverLatLng);
        }
        com.meituan.android.qcsc.business.model.location.GeoLocation geoLocation = this.currentLocation;
        if (geoLocation != null) {
            LatLng latLng = geoLocation.getLatLng();
            if (latLng != null && latLng.latitude > 0.0d && latLng.longitude > 0.0d) {
                arrayList.add(latLng);
            }
        }
        LocationPainter locationPainter2 = this.locationPainter;
        if (locationPainter2 != null) {
            arrayList.addAll(locationPainter2.getLatLngs());
        }
        // Device location from LocationManager2, skipped when not valid.
        DeviceLocation lastLocation = LocationManager2.getInstance().getLastLocation();
        if (LocationUtils2.isValidLocation(lastLocation)) {
            arrayList.add(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
        return LocationUtils2.computeBounds(arrayList, new Overlay[]{getRouteOverlay(), getLocationOverlay(), this.routePainter});
    }

    /**
     * Null once onDetach has dropped the controller.
     */
    private LocationOverlay getLocationOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4a303d143e1d93d40cdf243c87266f3", 4611686018427387904L, new Class[0], LocationOverlay.class)) {
            return (LocationOverlay) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4a303d143e1d93d40cdf243c87266f3", new Class[0], LocationOverlay.class);
        } else if (this.mapController != null) {
            return this.mapController.getLocationOverlay();
        } else {
            return null;
        }
    }

    /**
     * Driver point from the trip painter; null when there is no painter or no location yet.
     */
    private LatLng fetchDriverLatLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1cc51bbc4c762d224d2554e9b5688a15", 4611686018427387904L, new Class[0], LatLng.class)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1cc51bbc4c762d224d2554e9b5688a15", new Class[0], LatLng.class);
        } else if (this.tripPainter == null || this.tripPainter.getTripLocation() == null) {
            return null;
        } else {
            LocationPoint tripLocation = this.tripPainter.getTripLocation();
            return new LatLng(tripLocation.latitude, tripLocation.longitude);
        }
    }

    /**
     * Passes the status to the driver card's dismissReportPanel; ignored without a driver card.
     */
    public final void setDriverInfoMode(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "e7009f7dc26d729c8b1f1936bd5217ce", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "e7009f7dc26d729c8b1f1936bd5217ce", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.driverInfoFragment != null) {
            this.driverInfoFragment.dismissReportPanel(i);
        }
    }

    @Override
    public final void onSwipeStart(int i, int i2) {
    }

    /**
     * On each scroll step, re-reports card exposure and refreshes the banner cards, narrows the
     * divider margins as the card opens, and toggles the security view and background by the
     * card's screen position.
     */
    @Override
    public final void onSwipeScroll(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "2137d81d92e8a1ab42d7aa2434b4aca3", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "2137d81d92e8a1ab42d7aa2434b4aca3", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Math.abs(i);
        this.operateCard.reportExposure();
        this.businessOperateCard.reportExposure();
        this.bannerGuideGroup.refreshCards();
        Context context = getContext();
        if (context != null) {
            int dp2px = DisplayUtils.dp2px(context, 10.0f);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.cardDivider.getLayoutParams();
            // Margin scales with how closed the card is: with 10 dp = 20 px, i2 = 400 and i = -100
            // it is 20 × 300 / 400 = 15; i = 0 gives the full 20 and i = -400 gives 0, with
            // integer division.
            int abs2 = (dp2px * Math.abs(i2 + i)) / i2;
            this.bannerGuideGroup.setDividerMargin(abs2);
            marginLayoutParams.leftMargin = abs2;
            marginLayoutParams.rightMargin = abs2;
            this.cardDivider.setLayoutParams(marginLayoutParams);
        }
        int[] iArr = new int[2];
        this.cardWrapperView.getLocationOnScreen(iArr);
        // With a 2000 px screen, a card top at 700 is below 600 so the security view shows and is
        // re-placed at once; a top at 250 is above 300 so the background image shows.
        if (iArr[1] > this.screenHeight * 0.3d) {
            this.securityLocationView.setVisibility(0);
            refreshLayout(false);
        }
        if (iArr[1] > this.screenHeight * 0.15d) {
            this.backgroundImage.setVisibility(8);
        } else {
            this.backgroundImage.setVisibility(0);
        }
    }

    /**
     * Posts a map update every time, unlike the text and visibility paths that honour
     * refreshSuppressed.
     */
    @Override
    public final void onRefreshRequested() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f90e065dab2684a9c59ad1b7c7f0267", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f90e065dab2684a9c59ad1b7c7f0267", new Class[0], Void.TYPE);
        } else {
            scheduleUpdate();
        }
    }

    /**
     * Replaces the button label; the security button then passes this text to the dialog when the
     * config has none.
     */
    @Override
    public final void showSecurityShareOver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "234ee5223b85524460e9e6b7416a4af8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "234ee5223b85524460e9e6b7416a4af8", new Class[0], Void.TYPE);
        } else {
            this.securityButtonText.setText(getResources().getString(AppResources.StringRes.qcsc_sec_share_over));
        }
    }

    /**
     * Shared handler for the card and banner callbacks. The first true result turns on
     * swipeOpenEnabled and loads baselineBelowHeight once; place ids 26 and 27 show the divider;
     * every call counts toward operationUpdateCount. requestLayout leads to a new layout pass,
     * where SwipeLayoutListener checks whether all counts have arrived.
     */
    public final void onOperationShown(boolean z, int i) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0), new Integer(i)}, this, changeQuickRedirect, false, "705d5af2779804b5c776a1c409ee3fa2", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0), new Integer(i)}, this, changeQuickRedirect, false, "705d5af2779804b5c776a1c409ee3fa2", new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (z && !this.swipeOpenEnabled) {
            this.swipeOpenEnabled = z;
            this.baselineBelowHeight = getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_operation_baseline_below_height);
        }
        if (i == 26 || i == 27) {
            this.cardDivider.setVisibility(0);
        }
        this.operationUpdateCount++;
        this.swipeLayout.requestLayout();
    }

    /**
     * The operation cards' loads, the banner group's cards and questions all count as one
     * operation update each.
     */
    @Override
    public final void onLoadFinished(boolean loaded, int placeId) {
        onOperationShown(loaded, placeId);
    }

    @Override
    public final void onCardShow(boolean shown, int position) {
        onOperationShown(shown, position);
    }

    @Override
    public final void onResult(boolean shown, int partnerId) {
        onOperationShown(shown, partnerId);
    }

    @Override
    public final void onSceneMatched() {
    }

    /**
     * While drag-open is off, the peek height moves by the first value minus the second: default
     * 300 with 80 and 50 becomes 330. Nothing happens when the activity is not alive; otherwise
     * the guide views are re-placed after the next layout.
     */
    @Override
    public final void onCountChanged(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "40de1e9596d296111a4b4ff40c6b7bcf", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "40de1e9596d296111a4b4ff40c6b7bcf", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (ActivityUtils.isAlive(getActivity())) {
            if (!this.swipeOpenEnabled) {
                this.swipeDefaultHeight = (this.swipeDefaultHeight - i2) + i;
                this.swipeLayout.setPeekHeight(this.swipeDefaultHeight, true);
                CarrierLog.log("qcs.c.android", "qcs_card", " updateOperateHeight mSwipeLayoutDefaultHeight=" + this.swipeDefaultHeight);
            }
            refreshLayout(true);
        }
    }

    /**
     * Shows the pickup guide with the given text and counts one guide update, which is enough to
     * meet requiredGuideCount.
     */
    @Override
    public final void showSuggestPoi(SpannableStringBuilder spannableStringBuilder) {
        if (PatchProxy.isSupport(new Object[]{spannableStringBuilder}, this, changeQuickRedirect, false, "80588f3c32c1fa910266e31531d1bb18", 4611686018427387904L, new Class[]{SpannableStringBuilder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spannableStringBuilder}, this, changeQuickRedirect, false, "80588f3c32c1fa910266e31531d1bb18", new Class[]{SpannableStringBuilder.class}, Void.TYPE);
            return;
        }
        this.suggestPoiVisible = true;
        this.suggestPoiGuideView.setVisibility(0);
        this.suggestPoiTextView.setText(spannableStringBuilder);
        this.guideUpdateCount++;
        this.swipeLayout.requestLayout();
    }

    /**
     * Hiding counts as a guide update too, so the card height can settle when there is no pickup
     * guide.
     */
    @Override
    public final void hideSuggestPoi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77d8614a08b1af9d18118bd56b672d62", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77d8614a08b1af9d18118bd56b672d62", new Class[0], Void.TYPE);
            return;
        }
        this.suggestPoiVisible = false;
        this.suggestPoiGuideView.setVisibility(8);
        this.guideUpdateCount++;
        this.swipeLayout.requestLayout();
    }

    @Override
    public final void setRefreshSuppressed(boolean z) {
        this.refreshSuppressed = z;
    }

    /**
     * Passes the driver location to the presenter; ignored before the presenter exists.
     */
    @Override
    public final void onTripDistanceUpdated2(LocationPoint tripLocation) {
        if (PatchProxy.isSupport(new Object[]{tripLocation}, this, changeQuickRedirect, false, "f29941c8b13a55a31473542abf7f869a", 4611686018427387904L, new Class[]{LocationPoint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tripLocation}, this, changeQuickRedirect, false, "f29941c8b13a55a31473542abf7f869a", new Class[]{LocationPoint.class}, Void.TYPE);
        } else if (this.waitPresenter != null) {
            this.waitPresenter.updateDriverLocation(tripLocation);
        }
    }

    /**
     * With true, waits for the next global layout of the operation container and places the guide
     * views once; with false, places them immediately. Nothing happens when the activity is not
     * alive.
     */
    public final void refreshLayout(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "be287787e61c8f54d7036111a3c7abee", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "be287787e61c8f54d7036111a3c7abee", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (ActivityUtils.isAlive(getActivity())) {
            if (z) {
                // 等待布局完成后再定位上车点引导和安全中心
                this.operationContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f56d355f7bc950a7b8771edf20ac87f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f56d355f7bc950a7b8771edf20ac87f4", new Class[0], Void.TYPE);
                        } else if (ActivityUtils.isAlive(WaitDriverPage.this.getActivity())) {
                            WaitDriverPage.this.layoutSuggestViews();
                            WaitDriverPage.this.operationContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            } else {
                layoutSuggestViews();
            }
        }
    }

    /**
     * Places views relative to the content root. Example: content top 72, container top 1500,
     * guide height 120, 52 dp = 104 px: the guide goes to y 1308 and the security view to 1204;
     * without the guide the security view goes to 1500 − 72 − 104 = 1324.
     */
    private void layoutSuggestViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7ff84967a75e3c905347065d666a490", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7ff84967a75e3c905347065d666a490", new Class[0], Void.TYPE);
            return;
        }
        View findViewById = getActivity().findViewById(android.R.id.content);
        int[] iArr = new int[2];
        findViewById.getLocationOnScreen(iArr);
        int[] iArr2 = new int[2];
        this.operationContainer.getLocationOnScreen(iArr2);
        int i = iArr2[1];
        if (this.suggestPoiVisible) {
            int dimensionPixelOffset = getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_wait_suggets_poi_height);
            this.suggestPoiGuideView.setVisibility(0);
            this.suggestPoiGuideView.setY(i - iArr[1] - dimensionPixelOffset);
            this.securityLocationView.setY(i - iArr[1] - dimensionPixelOffset - DisplayUtils.dp2px(getContext(), this.suggestPoiOffset));
            return;
        }
        this.securityLocationView.setY(i - iArr[1] - DisplayUtils.dp2px(getContext(), this.suggestPoiOffset));
    }

    /**
     * Applies the card height once all content has reported: at least requiredGuideCount guide
     * updates and viewReadyCount operation updates. It then lifts the target height, posts a map
     * update when the change exceeds dragThreshold, enables drag-open if allowed, animates the
     * peek height to the target over 300 ms and removes itself. Example: default 300 and
     * baselineBelowHeight 120 give target 420, so lastSwipeHeight becomes 420 and the animation
     * runs from 300 to 420.
     */
    public final class SwipeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SwipeLayoutListener() {
            if (PatchProxy.isSupport(new Object[]{WaitDriverPage.this}, this, changeQuickRedirect, false, "57c00d56a3be37fd3e4110d80189e1f6", 4611686018427387904L, new Class[]{WaitDriverPage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{WaitDriverPage.this}, this, changeQuickRedirect, false, "57c00d56a3be37fd3e4110d80189e1f6", new Class[]{WaitDriverPage.class}, Void.TYPE);
            }
        }

        @Override
        public final void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39901622f3476e5f8e585691ff6ebe1d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39901622f3476e5f8e585691ff6ebe1d", new Class[0], Void.TYPE);
            } else if (WaitDriverPage.this.guideUpdateCount >= WaitDriverPage.this.requiredGuideCount && WaitDriverPage.this.operationUpdateCount >= WaitDriverPage.this.viewReadyCount) {
                WaitDriverPage.this.swipeTargetHeight = WaitDriverPage.this.swipeTargetHeight + (WaitDriverPage.this.baseOffset + WaitDriverPage.this.baselineBelowHeight);
                if (Math.abs(WaitDriverPage.this.swipeTargetHeight - WaitDriverPage.this.lastSwipeHeight) > WaitDriverPage.this.dragThreshold) {
                    WaitDriverPage.this.lastSwipeHeight = WaitDriverPage.this.swipeTargetHeight;
                    WaitDriverPage.this.scheduleUpdate();
                }
                if (WaitDriverPage.this.swipeOpenEnabled) {
                    WaitDriverPage.this.swipeLayout.setDragOpen(true);
                    WaitDriverPage.this.animationLayout.setVisibility(0);
                }
                if (WaitDriverPage.this.heightAnimator != null) {
                    WaitDriverPage.this.heightAnimator.cancel();
                }
                // Animates from the current default height, so a height changed by onCountChanged
                // earlier is the start value.
                WaitDriverPage.this.heightAnimator = ValueAnimator.ofInt(WaitDriverPage.this.swipeDefaultHeight, WaitDriverPage.this.swipeTargetHeight);
                WaitDriverPage.this.heightAnimator.setDuration(300L);
                WaitDriverPage.this.heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "6e5310b11c21e7be1d5356a7cd1b6c06", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "6e5310b11c21e7be1d5356a7cd1b6c06", new Class[]{ValueAnimator.class}, Void.TYPE);
                            return;
                        }
                        // Each frame writes the animated value back into swipeDefaultHeight, sets
                        // it as the peek height and re-places the guide views after the next
                        // layout.
                        WaitDriverPage.this.swipeDefaultHeight = (Integer) valueAnimator.getAnimatedValue();
                        WaitDriverPage.this.swipeLayout.setPeekHeight(WaitDriverPage.this.swipeDefaultHeight, true);
                        CarrierLog.log("qcs.c.android", "qcs_card", " onGlobalLayout mSwipeLayoutDefaultHeight=" + WaitDriverPage.this.swipeDefaultHeight);
                        WaitDriverPage.this.refreshLayout(true);
                    }
                });
                WaitDriverPage.this.heightAnimator.start();
                // Removed after the first full pass, so the target is lifted only once per
                // registration.
                WaitDriverPage.this.cardWrapperView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
