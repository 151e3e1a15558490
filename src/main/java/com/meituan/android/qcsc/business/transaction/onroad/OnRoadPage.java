/*
 * Drives the in-trip screen: a map with the route, destination marker and a trip bubble, a
 * driver-info child fragment, and a bottom swipe sheet of operation cards with a security button
 * pinned above it. Lifecycle methods create the presenter, map controller and cards, then start
 * and stop polling. The presenter's callbacks then update the driver panel, the painters and the
 * order flow. Card sources report through onCardStateChanged and onCardScrolled, which bump shared
 * counters; CardLayoutListener waits until they are all in, then animates the sheet's peek height
 * once and refits the map. Map refits are posted through one Runnable on the handler, so they run
 * after the current layout pass.
 */
package com.meituan.android.qcsc.business.transaction.onroad;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.common.OrderType;
import com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationManager2;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.control.MapController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.base.Overlay;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.Anchor;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.LocationOverlay;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.LocationPainter;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.RouteOverlay;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl.TripPainter;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.SearchLocationActivity;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.LayerPage;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerStates;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.model.config.ConfigModel;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.operation.card.CardOperationListener;
import com.meituan.android.qcsc.business.operation.card.OperationQuestion;
import com.meituan.android.qcsc.business.operation.card.TextAndImages;
import com.meituan.android.qcsc.business.operation.unit.banner.BannerGuideGroup;
import com.meituan.android.qcsc.business.operation.unit.mainprocess.OperationBannerLayout;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.bill.BillHelper;
import com.meituan.android.qcsc.business.order.evaluate.EvaluateActivity;
import com.meituan.android.qcsc.business.order.model.order.CancelSource;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.order.model.trip.NoticeBarData;
import com.meituan.android.qcsc.business.order.model.trip.DestinationChange;
import com.meituan.android.qcsc.business.order.model.trip.DriverRemainInfo;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.TripEstimate;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler;
import com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoFragment;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.qcsc.business.transaction.onroad.changeDes.ChangeDesDialog;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.LocationUtils2;
import com.meituan.android.qcsc.business.widget.dialog.BottomPromptDialog;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.BottomSwipeLayout;
import com.meituan.android.qcsc.widget.QcscNoticeBar;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.android.qcsc.widget.shadow.QcscBottomExpandCardShadowView;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.qcs.android.map.model.BoundsResult;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行程中交易流程页
 */
public class OnRoadPage extends LayerFragment
  implements View.OnClickListener, MapController.Listener,
    CardOperationListener, DriverInfoFragment.CountListener,
    OnRoadContract.Listener, BottomSwipeLayout.ScrollListener {

  /**
   * Length in milliseconds of the peek-height animation that CardLayoutListener starts.
   */
  private static final long ANIMATION_DURATION = 300L;

  /**
   * Becomes true on the first card that reports itself shown. From then on onCountChanged stops
   * adjusting the peek height, and CardLayoutListener turns on drag-open.
   */
  public boolean userDragged = false;

  /**
   * Stays true until a card of a type other than 28 reports shown. It picks which baseline-below
   * dimension is added to the sheet height.
   */
  public boolean showOnlyQuestion = true;

  /**
   * Counts onCardScrolled calls; CardLayoutListener applies the height only once this reaches
   * scrollBaseline.
   */
  private int scrollCount = 0;
  /**
   * With a threshold of 1, the notice bar's one-time measurement in CardLayoutListener is enough
   * to satisfy the scroll condition.
   */
  private int scrollBaseline = 1;
  /**
   * Sum of the heights passed to onCardScrolled, added to targetHeight when the listener fires.
   */
  private int scrollOffsetSum = 0;
  /**
   * Extra height chosen in onCardStateChanged, added to targetHeight together with
   * scrollOffsetSum.
   */
  private int baselineBelowHeight = 0;
  /**
   * Number of card sources expected to report; onViewCreated raises it to four.
   */
  private int layoutStepCount = 0;
  /**
   * Incremented by every onCardStateChanged call, shown or not; the height is applied once it
   * reaches layoutStepCount.
   */
  private int cardStateCount;
  /**
   * Distance in dp by which the security layout sits above the top of operationLayout.
   */
  private int securityOffsetDp = 52;

  private LinearLayout securityButtonLayout;
  private TextView securityButtonText;
  private TextAndImages businessCard, operateCard;
  private QcscBottomExpandCardShadowView cardShadowView;
  private CardLayoutListener cardLayoutListener;
  private QcscNoticeBar noticeBar;
  private FrameLayout operationLayout;
  private OperationBannerLayout operationBannerLayout;
  private DriverInfoFragment driverInfoFragment;
  private RelativeLayout animatedLayout;
  private ImageView backGroundImage;
  private OperationQuestion questionCard;
  private BottomSwipeLayout swipeLayout;
  private ViewGroup securitySettingsLayout;
  private View locationButton;
  private View divider1;
  private BannerGuideGroup bannerGuideGroup;
  protected BottomPanelDialog bottomPanelDialog;
  private SecurityCenterDialog securityCenterDialog;
  private OnRoadContract.Presenter presenter;
  private int screenHeight;
  private MapController mapController;
  private GeoLocation destinationLocation;
  private LocationPainter routePainter;
  private TripPainter noticePainter;
  private Handler handler;
  private OrderInfo2 orderInfo;
  /**
   * Divider views whose left and right margins are rescaled while the sheet is swiped.
   */
  private ArrayList<View> cardDividers = new ArrayList<>();

  private String orderId;
  /**
   * Bottom inset used by fitMapBounds. It follows targetHeight only when the two differ by more
   * than edgePadding.
   */
  private int mapBottomOffset;
  /**
   * Starts equal to collapsedHeight and grows once by the summed card offsets. It is the end value
   * of the peek animation.
   */
  private int targetHeight;
  /**
   * Current peek height of the swipe sheet. It is changed by onCountChanged and by each animation
   * frame.
   */
  private int collapsedHeight;
  private int shadowSize;
  private int cardMargin;
  /**
   * One shared instance, so onDestroy can remove any post of it still queued on the handler.
   */
  private Runnable pendingLayoutTask;
  private ValueAnimator heightAnimator;
  private int edgePadding;

  /**
   * Ensures the first route load triggers a map refit only once.
   */
  private boolean noticeShown = false;
  /**
   * Set from outside; while true, notice visibility changes do not trigger a map refit.
   */
  private boolean cardExpanded = false;
  /**
   * Ensures the notice bar's height is added to the card offsets only once.
   */
  private boolean noticeBarMeasured = false;

  private String cid = "";

  @NonNull
  public static OnRoadPage newInstance() {
    return new OnRoadPage();
  }

  public OnRoadPage() {
    super();
  }

  @Override
  @Nullable
  public final Activity getHostActivity() {
    return super.getActivity();
  }

  /**
   * Replaces the toolbar navigation action. It runs onNavigationClick, then logs a click with the
   * user id when a user is logged in.
   */
  @Override
  public final void bindLayerPage(final LayerPage layer) {
    super.bindLayerPage(layer);
    layer.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        onNavigationClick();

        Context context = getContext();
        if (context != null
            && UserCenter.getInstance(context).getUser() != null) {
          HashMap<String, Object> detailParams = new HashMap<>(1);
          detailParams.put("user_id",
              UserCenter.getInstance(context).getUser().id);
          Analytics.logClick(this, "",
              detailParams);
        }
      }
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable
      ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater
        .inflate(R.layout.qcsc_fragment_onroad, container,
            false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Full display height in pixels; onSwipeScroll compares the card's screen position against
    // fractions of it.
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    screenHeight = size.y;

    Context context = getContext();
    if (context != null) {
      cardMargin = DisplayUtils.dp2px(context, 10.0F);
    }
    // Initial peek height; it also seeds targetHeight, the base to which the card offsets are
    // later added.
    collapsedHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.qcsc_operation_onroad_nothing);
    targetHeight = collapsedHeight;
    cardLayoutListener = new CardLayoutListener();
    edgePadding = DisplayUtils.dp2px(getContext(), 5.0F);
    operationBannerLayout = (OperationBannerLayout) view.findViewById(R.id.fcl_operation_position);
    operationBannerLayout.setPageInfo(2, cid);
    initDriverInfoFragment();
    handler = new Handler();
    // Built once here, so every scheduleLayoutTask call posts the same Runnable.
    pendingLayoutTask = createLayoutTask();
    locationButton = view.findViewById(R.id.btn_locate);
    locationButton.setOnClickListener(this);
    securitySettingsLayout = (ViewGroup) view.findViewById(R.id.security_location);
    securityButtonLayout = (LinearLayout)view.findViewById(R.id.ll_btn_security);
    securityButtonText = (TextView)view.findViewById(R.id.tv_security_btn_text);
    securityButtonLayout.setOnClickListener(this);
    swipeLayout = (BottomSwipeLayout) view.findViewById(R.id.bwl_card_scroller_wrapper);
    // The sheet starts collapsed at the dimension height, and dragging it open stays off until
    // CardLayoutListener enables it.
    swipeLayout.setPeekHeight(collapsedHeight, true);
    swipeLayout.setDragOpen(false);
    swipeLayout.setExpand(false);
    swipeLayout.setOnScrollListener(this);
    divider1 = view.findViewById(R.id.card_divider_2);
    cardDividers.add(divider1);
    bannerGuideGroup = (BannerGuideGroup) view.findViewById(R.id.banner_guide_group);
    bannerGuideGroup.setCardOperationlistener(this);
    bannerGuideGroup.setCid(cid);
    bannerGuideGroup.bindActivity(getActivity());
    bannerGuideGroup.setCardMargin(cardMargin);
    bannerGuideGroup.setDividerMargin(cardMargin);
    // Each increment here and below stands for one card source (banner guide, question, business,
    // operate card) whose state callback must arrive before the sheet height is applied.
    layoutStepCount++;
    animatedLayout = (RelativeLayout) view.findViewById(R.id.animt_rl);
    cardShadowView = (QcscBottomExpandCardShadowView)view.findViewById(R.id.svg_card_wrapper);
    // CardLayoutListener checks the card counters on each layout of the shadow view and removes
    // itself after applying the height once.
    cardShadowView.getViewTreeObserver().addOnGlobalLayoutListener(cardLayoutListener);
    backGroundImage = (ImageView)view.findViewById(R.id.bg_iv);
    questionCard = (OperationQuestion) view.findViewById(R.id.card_operate_question);
    cardDividers.add(questionCard.findViewById(R.id.card_divider));
    layoutStepCount++;
    businessCard = (TextAndImages) view.findViewById(R.id.card_operate_business);
    layoutStepCount++;
    operateCard = (TextAndImages) view.findViewById(R.id.card_operate);
    layoutStepCount++;
    questionCard.setCid(cid);
    operateCard.setTrackingInfo(cid, "", "");
    businessCard.setTrackingInfo(cid, "", "");
    operationLayout = (FrameLayout) view.findViewById(R.id.operation_fl);
    noticeBar = (QcscNoticeBar) view.findViewById(R.id.qcsc_notice_bar);
    questionCard.setOverListener(this);
    operateCard.setOverListener(this);
    businessCard.setOverListener(this);
    orderInfo = OrderManager.getInstance().getOrderInfo();
    shadowSize = getResources().getDimensionPixelSize(R.dimen.qcsc_shadow);
    initSecurityButton();
    // Positions the security layout after the next global layout, when operationLayout has its
    // final screen position.
    refreshCardLayout(true);
  }

  /**
   * Returns early when the layout holds no driver-info child fragment; every later call on it is
   * null-guarded.
   */
  private void initDriverInfoFragment() {
    driverInfoFragment = (DriverInfoFragment) getChildFragmentManager()
        .findFragmentById(R.id.fragment_driver_info);
    if (driverInfoFragment == null) {
      return;
    }
    driverInfoFragment.setSourcePage(cid);
    driverInfoFragment.setOrderId(OrderManager.getInstance().getOrderId());
    driverInfoFragment.setHostPage(OnRoadPage.class.getSimpleName());
    driverInfoFragment.setListener(this);
    // Does nothing until orderId has been read from the arguments. It closes any open dialogs
    // before showing the cancel notice, so they do not stack.
    driverInfoFragment.setClickListener(3, v -> {
      if (TextUtils.isEmpty(orderId)) {
        return;
      }
      dismissDialogs();
      OrderCancelledHandler.getInstance().registerCancelReceiver(getOrderContext());
      OrderCancelledHandler.showCancelNotice(getOrderContext(), orderId);
    });
    // The presenter is created in onActivityCreated, so clicks before then are ignored.
    driverInfoFragment.setClickListener(7, v -> {
      if (presenter == null) {
        return;
      }
      presenter.onContactClick();
    });
  }

  private Runnable createLayoutTask() {
    // Runs only while the fragment is attached and the trip painter exists. The painter measures
    // its bubble and passes the size to fitMapBounds.
    return () -> {
      if (isAdded() && noticePainter != null) {
        noticePainter.measureBubble(this::fitMapBounds);
      }
    };
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The order id, the security dialog and the card ad and question loads all depend on the
    // arguments. Without them, securityCenterDialog stays null, and refreshDriver and the security
    // button do nothing.
    presenter = new OnRoadPresenter();
    Bundle arguments = getArguments();
    if (arguments != null) {
      orderId = arguments.getString("extra_arg_order_id");
      presenter.setOrderId(orderId);
      businessCard.setOrderId(orderId);
      operateCard.setOrderId(orderId);
      securityCenterDialog = new SecurityCenterDialog(
          getActivity(),
          orderId, true, cid);
      bannerGuideGroup.loadSceneGuide(orderId);
      questionCard.requestQuestion(28, 2, orderInfo, orderId);
      operateCard.loadAdList(30, 2, orderInfo, orderId);
      businessCard.loadAdList(29, 2, orderInfo, orderId);
    }
    presenter.attachView(this);
    refreshOperationBannerText();
    // The map controller is created after the presenter is attached. Callbacks that arrive before
    // this skip their map work through null checks.
    mapController = new MapController(getQcsMap(), getMapPaddingTop());
    mapController.bindListener(this);
  }

  private void refreshOperationBannerText() {
    operationBannerLayout.bindOrder(orderId, getOrderContext().getLayerEvent());
  }

  @Override
  public void onStart() {
    super.onStart();
    Analytics.logPageStart(this, cid);
  }

  @Override
  public void onResume() {
    super.onResume();
    Analytics.logPageResume(this, cid);

    if (mapController != null) {
      mapController.start();
    }
    // Polling starts with no delay on each resume and is stopped in onPause, in step with the map
    // controller.
    presenter.startPolling(0L, null);
  }

  @Override
  public void onPause() {
    super.onPause();
    Analytics.logPagePause(this, cid);
    if (mapController != null) {
      mapController.stop();
    }
    presenter.stopPolling();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Polling is stopped again, and the controller and both painters are released and nulled, so
    // later callbacks find them null and skip their map work.
    presenter.stopPolling();
    releaseMap();
  }

  private void releaseMap() {
    if (mapController != null) {
      mapController.destroy();
      mapController = null;
    }
    if (routePainter != null) {
      routePainter.release();
      routePainter = null;
    }
    if (noticePainter != null) {
      noticePainter.release();
      noticePainter = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    OrderCancelledHandler.getInstance().unregisterCancelReceiver(getActivity());
    // Removes a queued map refit so it cannot run after the fragment is destroyed.
    if (handler != null && pendingLayoutTask != null) {
      handler.removeCallbacks(pendingLayoutTask);
    }
    if (questionCard != null) {
      questionCard.cancelRequest();
    }
    if (businessCard != null) {
      businessCard.release();
    }
    if (operateCard != null) {
      operateCard.release();
    }
    if (securityCenterDialog != null) {
      securityCenterDialog.release();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    cardShadowView.getViewTreeObserver().removeOnGlobalLayoutListener(cardLayoutListener);

    if (noticePainter != null) {
      noticePainter.recycle();
    }

  }

  /**
   * Keeps the order info that initPresenterPainter reads for the order type, and draws a
   * destination marker whenever the order has a destination.
   */
  @Override
  public final
  void onOrderInfoUpdated(@NonNull OrderBaseInfo order, OrderInfo2 orderInfo) {
    this.orderInfo = orderInfo;
    if (order.getToLatLng() != null) {
      destinationLocation = GeoLocation.create(order.tlng, order.tlat, order.toAddress);
      routePainter = new LocationPainter(getQcsMap(), destinationLocation);
      routePainter.setIcon(R.color.qcs_c1_1);
      routePainter.show();
    }
  }

  /**
   * Before any card reports shown, the peek height moves by the change in driver-panel height. For
   * example, 300 with pastCount 40 and allCount 60 becomes 320.
   */
  @Override
  public final
  void onCountChanged(int allCount, int pastCount) {
    if (ActivityUtils.isAlive(getActivity())) {
      if (!userDragged) {
        collapsedHeight = collapsedHeight - pastCount + allCount;
        swipeLayout.setPeekHeight(collapsedHeight, true);
      }
      refreshCardLayout(true);
    }
  }

  @Override
  public final
  void showNoticeText(String notice) {
    operationBannerLayout.showStatusText(notice);
  }

  @Override
  public final
  void refreshDriver(DriverInfo driverInfo,
      OrderInfo2 orderInfo, int orderStatus) {
    if (driverInfo == null || securityCenterDialog == null) {
      return;
    }
    securityCenterDialog.bindOrder(driverInfo, orderInfo);
    bannerGuideGroup.showOrder(driverInfo, getActivity(), orderInfo);
    if (driverInfoFragment != null) {
      driverInfoFragment.updateDriverInfo(driverInfo, orderInfo, orderStatus);
    }
  }

  @Override
  public final
  void setNoticeVisible(boolean visible) {
    // Acts only when visibility actually changes. The refit is posted before the change is
    // applied, so it runs after the painter is updated.
    if (noticePainter != null && visible != noticePainter.isVisible()) {
      if (!cardExpanded) {
        scheduleLayoutTask();
      }
      noticePainter.setVisible(visible);
    }
  }

  public final void showNotice(NoticeBarData notice) {
    if (notice == null) {
      return;
    }
    // Only the two tip strings are copied; a null notice leaves the bar as it was.
    noticeBar.setNoticeTitle(notice.firstTip);
    noticeBar.setNoticeSummary(notice.secondTip);
  }

  private
  void initPresenterPainter(TripRoute route, @Nullable TripRoute driverToCustomerRoute) {
    // Needs at least one route point and a live map controller; otherwise neither the route nor
    // the painter is updated.
    if (route == null || route.locations == null
        || route.locations.size() <= 0 || mapController == null) {
      return;
    }
    mapController.updateRoute(route, driverToCustomerRoute);
    // The trip painter is created once and then reused. It starts at the first point of the
    // driver-to-customer route when that has points, otherwise at the first point of the main
    // route.
    if (noticePainter == null) {
      LocationPoint point = (driverToCustomerRoute != null
          && driverToCustomerRoute.locations != null
          && driverToCustomerRoute.locations.size() > 0) ?
          driverToCustomerRoute.locations.get(0) : route.locations.get(0);
      noticePainter = new TripPainter(getQcsMap(), point);
      // Order type code 0 is used while no order info has arrived.
      noticePainter.setOrderType(
          OrderType.fromCode((orderInfo != null) ? orderInfo.businessType : 0)
      );
      mapController.bindTripPainter(noticePainter);
    }
  }

  @Override
  public final
  void onRouteLoaded(TripRoute head, TripRoute tail) {
    initPresenterPainter(head, tail);
    // The first load that yields a route overlay or a trip painter triggers one refit, guarded by
    // noticeShown.
    if (!noticeShown && (getRouteOverlay() != null || noticePainter != null)) {
      scheduleLayoutTask();
      noticeShown = true;
    }
  }

  @Override
  public final
  void onTripDataChanged(TripEstimate tripInfo, DriverRemainInfo tripStatus) {
    // Estimates are dropped until initPresenterPainter has created the trip painter.
    if (noticePainter != null) {
      noticePainter.updateEstimate(tripInfo);
      noticePainter.attach(tripStatus, null);
    }
  }

  @Nullable
  private RouteOverlay getRouteOverlay() {
    return mapController != null ? mapController.getRouteOverlay() : null;
  }

  @Nullable
  private LocationOverlay getLocationOverlay() {
    return mapController != null ? mapController.getLocationOverlay() : null;
  }

  @Override
  public final void onOrderStatusChanged(
      @NonNull OrderBaseInfo order,
      DriverInfo driverInfo, OrderInfo2 orderInfo) {
    // The driver panel is refreshed for every status change before the branch.
    refreshStatus(driverInfo, orderInfo, order.orderStatus);

    // On the finish status, the evaluation screen opens and the layer returns to idle. Any other
    // status is handed to BillHelper.
    if (order.orderStatus ==
        OrderStatus2.FINISH.getValue()) {
      EvaluateActivity.start(getActivity(), order.orderId, 2);
      setLayer(LayerStates.idleState());
    } else {
      BillHelper.showBill(getOrderContext(), order, orderInfo);
    }
  }

  private void refreshStatus(DriverInfo driverInfo, OrderInfo2 orderInfo, int status) {
    if (driverInfoFragment != null) {
      driverInfoFragment.updateDriverInfo(driverInfo, orderInfo, status);
    }
  }

  @Override
  public final void onOrderCancelled(CancelSource source, int payStatus, String orderId) {
    OrderCancelledHandler.getInstance().onOrderCancelled(getOrderContext(), source, null, payStatus, orderId);
  }

  /**
   * Posts rather than runs, so the fit measures views after the current layout pass. It does
   * nothing when there is neither a route overlay nor a trip painter.
   */
  private void scheduleLayoutTask() {
    if (getRouteOverlay() != null || noticePainter != null) {
      handler.post(pendingLayoutTask);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_locate) {
      // Schedules a refit as well as centring on the user, so the map bounds follow the new
      // location.
      scheduleLayoutTask();
      if (mapController != null) {
        mapController.locateUser();
      }
    }
    else if (id == R.id.ll_btn_security) {
      handleSecurityClick();
      Analytics.logClick(this, "");
    }
  }

  private void handleSecurityClick() {
    if (securityCenterDialog == null) {
      return;
    }
    // The configured security text is preferred and the button's current label is the fallback.
    // Nothing is shown when no config is loaded.
    ConfigModel securityConfig = ConfigManager2.getInstance().getConfig();
    if (securityConfig != null) {
      if (!TextUtils.isEmpty(securityConfig.securityText)) {
        securityCenterDialog.show(securityConfig.securityText);
      } else {
        securityCenterDialog.show(securityButtonText.getText().toString());
      }
    }
  }

  public final void setCardExpanded(boolean expanded) {
    cardExpanded = expanded;
  }

  @Override
  public final void onRefreshRequested() {
    scheduleLayoutTask();
  }

  @Override
  public final void onRouteUpdated(TripRoute route, boolean refresh) {
    if (refresh) {
      // Only refresh updates move the map view; other route updates leave the camera where it is.
      scheduleLayoutTask();
    }
  }

  @Override
  public final void onTripDistanceUpdated2(LocationPoint eta) {
    if (presenter != null) {
      presenter.updateTripPoint(eta);
    }
  }

  public final void showDestinationNotChangeable(String content, String buttonText, boolean needChosePosition, DestinationChange destinationChange) {
    final Activity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // A new dialog is built on each call, and bottomPanelDialog always holds the latest, which
    // dismissDialogs and the button handler close.
    final View view = LayoutInflater.from(activity).inflate(R.layout.qcsc_dialog_destination_not_changeable, null, false);
    ((TextView)view.findViewById(R.id.qcsc_dialog_body_text)).setText(content);
    final TextView button = (TextView) view.findViewById(R.id.qcsc_dialog_button_ok);
    // An empty button text keeps the layout's default label.
    if (!TextUtils.isEmpty(buttonText)) {
      button.setText(buttonText);
    }
    button.setOnClickListener(v -> {
      if (needChosePosition) {
        openChangeDestination(destinationChange);
      }
      bottomPanelDialog.dismiss();
    });
    bottomPanelDialog = new BottomPanelDialog.PanelBuilder()
        .setTitle(activity.getString(R.string.qcsc_dialog_destination_tips)).setContentView(view).setDialogHeight(
            DisplayUtils.dp2px(activity, 230.0F))
        .build();
    bottomPanelDialog.setCancelable(true);
    // The dialog is shown only when the host is a FragmentActivity with a fragment manager.
    if (activity instanceof FragmentActivity) {
      FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
      if (manager != null) {
        bottomPanelDialog.show(manager, "notChangeableDialog");
      }
    }
  }

  public final void openChangeDestination(DestinationChange destinationChange) {
    if (destinationChange == null || destinationChange.order == null || getActivity() == null) {
      return;
    }
    final OrderBaseInfo order = destinationChange.order;
    // Opens the search screen seeded with the current city and the order's present destination.
    // onActivityResult accepts the result under request code 2.
    SearchLocationActivity.start(
        OnRoadPage.this,
        LocationCache.getInstance().getCurrentCity(),
        GeoLocation.create(order.tlng, order.tlat, order.toAddress),
        1, 2);
    getActivity().overridePendingTransition(R.anim.qcsc_slide_in_from_bottom, R.anim.qcsc_empty);
  }

  @Override
  public final void onDriverInfoChanged(DriverInfo driverInfo,
      OrderInfo2 orderInfo, int orderStatus) {
    if (driverInfoFragment == null || driverInfo == null) {
      return;
    }
    driverInfoFragment.updateDriverInfo(driverInfo, orderInfo, orderStatus);
  }

  @Override
  public final void onOrderRouteChanged(@NonNull OrderBaseInfo order) {
    // The old marker is released before the new one is drawn, so only one destination marker is
    // left on the map. A refit follows only while the map controller exists.
    if (order.getToLatLng() != null) {
      destinationLocation = GeoLocation.create(order.tlng, order.tlat, order.toAddress);
      if (routePainter != null) {
        routePainter.release();
        routePainter = null;
      }
      if (destinationLocation != null) {
        routePainter = new LocationPainter(getQcsMap(), destinationLocation);
        routePainter.setIcon(R.color.qcs_c1_1);
        routePainter.show();
      }
      if (mapController != null) {
        scheduleLayoutTask();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result for request code 2 carrying a GeoLocation opens the
    // change-destination dialog.
    if (resultCode == Activity.RESULT_OK && requestCode == 2) {
      GeoLocation geoLocation = (GeoLocation) data.getSerializableExtra("extra_home_geolocation");
      if (geoLocation != null) {
        handleCallBackLocaton(geoLocation);
      }
    }
  }

  @Override
  public final void onSwipeStart(int progress, int orientation) {
  }

  @Override
  public final void onSwipeScroll(int curStep, int targetStep) {

    // Every swipe step re-reports card exposure and refreshes the guide cards.
    questionCard.reportExposure();
    businessCard.reportExposure();
    operateCard.reportExposure();
    bannerGuideGroup.refreshCards();

    Context context = getContext();
    if (context != null) {
      // The divider margin scales with how far the swipe has gone. With cardMargin 30, targetStep
      // 100 and curStep -50, it is 30*50/100 = 15 px; at curStep -100 it is 0, and at 0 it is the
      // full 30.
      int offsetValue = targetStep + curStep;
      int offsetDp = (cardMargin * Math.abs(offsetValue)) / targetStep;
      bannerGuideGroup.setDividerMargin(offsetDp);
      int leftRightMargin = offsetDp;
      for (View divider : cardDividers) {
        ViewGroup.MarginLayoutParams margin =
            (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        margin.leftMargin = leftRightMargin;
        margin.rightMargin = leftRightMargin;
        divider.setLayoutParams(margin);
      }
    }
    int[] location = new int[2];
    cardShadowView.getLocationOnScreen(location);
    // When the card's top is below 30% of the screen height, the security layout is shown and
    // moved at once, without waiting for a layout pass.
    if (location[1] > screenHeight * 0.3) {
      securitySettingsLayout.setVisibility(View.VISIBLE);

      refreshCardLayout(false);
    }
    // The background image appears only once the card has been dragged into the top 15% of the
    // screen.
    if (location[1] > screenHeight * .15) {
      backGroundImage.setVisibility(View.GONE);
    }
    else {
      backGroundImage.setVisibility(View.VISIBLE);
    }
  }

  public final void showHaveTakenOrder() {
    securityButtonText.setText(getResources().getString(R.string.qcsc_sec_share_over));
  }

  /**
   * 卡片展开状态变化时的回调函数
   * @param expand 是否展开操作的卡片
   * @param cardType 卡片类型
   */
  public final void onCardStateChanged(boolean expand, int cardType) {
    // A shown card marks userDragged and picks the baseline height; shown cards of type 29 or 30
    // also reveal the first divider. The counter is raised even for cards that report not shown,
    // and the requested layout lets CardLayoutListener check whether every source has now
    // reported.
    if (expand) {
      if (!userDragged) {
        userDragged = expand;
      }
      if (cardType != 28) {
        showOnlyQuestion = false;
      }
      if (showOnlyQuestion) {
        baselineBelowHeight = getResources().getDimensionPixelOffset(R.dimen.qcsc_operation_baseline_below_height_only_question);
      } else {
        baselineBelowHeight = getResources().getDimensionPixelOffset(R.dimen.qcsc_operation_baseline_below_height);
      }

      if (cardType == 29 ||
          cardType == 30) {
        divider1.setVisibility(View.VISIBLE);
      }
    }


    cardStateCount++;
    swipeLayout.requestLayout();
  }

  @Override
  public final void onLoadFinished(boolean loaded, int placeId) {
    // Ad cards report with their place id as the card type.
    onCardStateChanged(loaded, placeId);
  }

  @Override
  public final void onResult(boolean shown, int partnerId) {
    // The question card always reports as type 28, whatever partnerId it passes.
    onCardStateChanged(shown, 28);
  }

  @Override
  public final void onCardShow(boolean shown, int position) {
    onCardStateChanged(shown, position);
  }

  @Override
  public final void onSceneMatched() {
  }

  private void dismissDialogs() {
    if (bottomPanelDialog != null) {
      bottomPanelDialog.dismiss();
    }
    if (securityCenterDialog != null) {
      securityCenterDialog.dismiss();
    }
  }

  /**
   * 累加卡片区域额外高度
   * @param height 增加的高度
   */
  public final void onCardScrolled(boolean expand, int type, int height) {
    // The requested layout makes CardLayoutListener re-check the counters, including this one
    // against scrollBaseline.
    scrollOffsetSum += height;
    scrollCount++;
    swipeLayout.requestLayout();
  }

  /**
   * 请求对卡片布局更新时的回调函数
   */
  public final void refreshCardLayout(boolean delay) {
    // With delay, the move waits for the next global layout of operationLayout, through a one-shot
    // listener that removes itself; without delay, it happens at once.
    if (!ActivityUtils.isAlive(getActivity())) {
      return;
    }
    if (delay) {
      ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          if (!ActivityUtils.isAlive(getActivity())) {
            return;
          }
          adjustSecurityLocation();
          operationLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      };
      operationLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener);
      return;
    }
    adjustSecurityLocation();
  }

  private void adjustSecurityLocation() {
    // Both positions are screen coordinates, so subtracting the content view's top gives a y
    // inside the content. For example, cards at 1400, content at 80 and 52dp = 156 px give y =
    // 1164.
    View content = getActivity().findViewById(android.R.id.content);
    int[] contentLocation = new int[2];
    content.getLocationOnScreen(contentLocation);
    int[] cardsLocation = new int[2];
    operationLayout.getLocationOnScreen(cardsLocation);
    int y =
        cardsLocation[1] - contentLocation[1] -
            DisplayUtils.dp2px(getContext(), securityOffsetDp);
    securitySettingsLayout.setY(y);
  }

  private void handleCallBackLocaton(GeoLocation geoLocation) {
    // Needs both an order id and a chosen location; the dialog receives them through its arguments
    // bundle.
    if (TextUtils.isEmpty(orderId) || geoLocation == null) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("extra_arg_order_id", orderId);
    bundle.putSerializable("extra_arg_destination_geolatlng", geoLocation);
    FragmentManager fm = null;
    if (getActivity() != null && getActivity() instanceof FragmentActivity) {
      fm = ((FragmentActivity)getActivity()).getSupportFragmentManager();
    }
    BottomPromptDialog fragment = new ChangeDesDialog();
    fragment.showWithArguments(fm, "changeDestinationDialog", bundle);
  }

  private void initSecurityButton() {
    ConfigModel securityConfig = ConfigManager2.getInstance().getConfig();
    // With configured text, the button shows that text; with empty text, it is hidden. When no
    // config is loaded, the layout's default is left as is.
    if (securityConfig != null) {
      if (!TextUtils.isEmpty(securityConfig.securityText)) {
        securityButtonLayout.setVisibility(View.VISIBLE);
        securityButtonText.setText(securityConfig.securityText);
      } else {
        securityButtonLayout.setVisibility(View.GONE);
      }
    }
  }

  @Nullable
  private LatLng getNoticeLatLng() {
    // Returns null until the trip painter has a location, and createBoundsBuilder then leaves that
    // point out.
    if (noticePainter != null && noticePainter.getTripLocation() != null) {
      LocationPoint point = noticePainter.getTripLocation();
      return new LatLng(point.latitude, point.longitude);
    }
    return null;
  }

  private BoundsResult.Bounds createBoundsBuilder() {
    // Bounds cover the trip bubble's position, the destination and the destination painter's
    // points, together with the route and location overlays.
    List<LatLng> points = new ArrayList<>();
    LatLng noticePosition = getNoticeLatLng();
    if (noticePosition != null && isValid(noticePosition)) {
      points.add(noticePosition);
    }
    if (destinationLocation != null) {
      LatLng destination = destinationLocation.getLatLng();
      if (destination != null && isValid(destination)) {
        points.add(destination);
      }
    }
    if (routePainter != null) {
      points.addAll(routePainter.getLatLngs());
    }
    return LocationUtils2.computeBounds(points, new Overlay[]{getRouteOverlay(), getLocationOverlay()});
  }

  private static boolean isValid(LatLng latLng) {
    // A point counts only when both its latitude and its longitude are strictly positive.
    return latLng.latitude > 0.0d && latLng.longitude > 0.0d;
  }

  /**
   * 根据卡片、按钮和标记的尺寸移动地图视野
   */
  private void fitMapBounds(int width, int height) {
    // Screen paddings are built from the views around the map. For example, at density 3 with a
    // top offset of 200 and a banner 225 px tall, top = 200 + 54 + 225 = 479. Fixed dp fallbacks
    // are used when a view is missing.
    if (!isAdded()) {
      return;
    }
    Context context = getContext();
    if (context == null) {
      return;
    }
    QcsMap map = getQcsMap();
    if (map == null) {
      return;
    }
    int top = getTopOffset() + DisplayUtils.dp2px(context, 18.0F);
    if (operationBannerLayout != null) {
      top += operationBannerLayout.getHeight();
    } else {
      top += DisplayUtils.dp2px(context, 75.0F);
    }
    // mapBottomOffset carries the card sheet's height from CardLayoutListener, so the route stays
    // above the cards.
    int bottom = mapBottomOffset + DisplayUtils.dp2px(context, 18.0F);
    if (locationButton != null) {
      bottom += locationButton.getHeight();
    } else {
      bottom += DisplayUtils.dp2px(context, 50.0F);
    }
    int right = DisplayUtils.dp2px(context, 18.0F);
    int left = DisplayUtils.dp2px(context, 18.0F);
    BoundsResult.Bounds boundsBuilder = createBoundsBuilder();
    LatLng noticePosition = null;
    int noticeMarkerHeight = 0;
    if (noticePainter != null && noticePainter.getTripLocation() != null) {
      noticePosition = noticePainter.getTripLocation().toLatLng();
      noticeMarkerHeight = noticePainter.getDistanceLeft();
    }
    int markerWidth = 0;
    int markerHeight = 0;
    int markerMargin = 0;
    float anchorX;
    float anchorY;
    LatLng routeMarkerPosition;
    // With no destination painter or anchor, the marker anchor defaults to horizontal centre and
    // top edge (0.5, 0) and the marker sizes stay 0.
    if (routePainter != null) {
      Pair pair = routePainter.getAnchorPair();
      if (pair != null) {
        routeMarkerPosition = (LatLng) pair.first;
        Anchor anchor = (Anchor) pair.second;
        if (anchor != null) {
          anchorY = anchor.getAnchorY();
          anchorX = anchor.getAnchorX();
        } else {
          anchorY = 0.0F;
          anchorX = 0.5F;
        }
      } else {
        anchorY = 0.0F;
        routeMarkerPosition = null;
        anchorX = 0.5F;
      }
      markerWidth = routePainter.getOffsetLeft();
      markerHeight = routePainter.getOffsetRight();
      markerMargin = routePainter.getOffsetTop();
    } else {
      anchorX = 0.5F;
      anchorY = 0.0F;
      routeMarkerPosition = null;
    }
    // The available size is the fragment view minus the paddings, or 0 when there is no view. The
    // bounds are widened so the bubble and the destination marker fit inside it.
    LocationUtils2.applyFit(boundsBuilder,
        getView() == null ? 0 : getView().getWidth() - left - right,
        getView() == null ? 0 : getView().getHeight() - top - bottom,
        noticePosition, noticeMarkerHeight, width, height,
        routeMarkerPosition, markerMargin, markerWidth, markerHeight, anchorX, anchorY);
    // Map padding is cleared first, because animateFit applies the paddings itself over 500 ms.
    map.setPadding(0, 0, 0, 0);
    LocationUtils2.animateFit(map, 500L, boundsBuilder.getBounds(), left, right, top, bottom);
  }

  /**
   * Global-layout listener on the card shadow view that applies the sheet's final height once,
   * after every card source and the notice bar have reported.
   */
  public final class CardLayoutListener implements
      ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public final void onGlobalLayout() {
      // The notice bar's height, once laid out, counts as one scroll offset; that single call
      // meets scrollBaseline.
      if (noticeBar.getHeight() > 0 && !noticeBarMeasured) {
        OnRoadPage.this.onCardScrolled(true, 0, noticeBar.getHeight());
        noticeBarMeasured = true;
      }
      if (scrollCount >= scrollBaseline
          && cardStateCount >= layoutStepCount) {
        // Adds the summed offsets once. For example, a target of 400 with 120 of offsets and a 60
        // baseline becomes 580.
        targetHeight
            += (scrollOffsetSum + baselineBelowHeight);

        // The map is refit only when the sheet height moves by more than edgePadding (5dp), so
        // tiny changes do not shift the camera.
        if (Math.abs(targetHeight - mapBottomOffset)
            > edgePadding) {
          mapBottomOffset = targetHeight;
          scheduleLayoutTask();
        }

        if (userDragged) {

          swipeLayout.setDragOpen(true);
          animatedLayout.setVisibility(View.VISIBLE);
        }

        if (heightAnimator != null) {
          heightAnimator.cancel();
        }
        // A running animation is cancelled first, so only one animation writes collapsedHeight.
        // The new one runs from the current peek height to the target.
        heightAnimator = ValueAnimator.ofInt(collapsedHeight, targetHeight);
        heightAnimator.setDuration(ANIMATION_DURATION);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public final void onAnimationUpdate(ValueAnimator animation) {
            int value = (Integer) animation.getAnimatedValue();
            collapsedHeight = value;
            swipeLayout.setPeekHeight(collapsedHeight, true);
            // Each frame re-pins the security layout after the sheet lays out at its new peek
            // height.
            refreshCardLayout(true);
          }
        });
        heightAnimator.start();

        // Removed after applying, so later layouts cannot add the offsets to targetHeight a second
        // time.
        cardShadowView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    }
  }
}
