/*
 * Shows an in-progress pickup on the lock screen: a map the user cannot touch, with the pickup
 * point, the driver's car and its route, plus a card with car details and the driver's distance
 * and ETA. An order poller, started in onResume and stopped in onPause, reports back through
 * onDriverTrackUpdate (route and ETA data) or onOrderArrived (a single driver location). Each
 * callback refreshes the car card, the arrived flag and the pickup marker, then either the route
 * animation or the static driver marker, and finally the arrival text. Every map change ends in
 * scheduleRefresh, which debounces one camera fit over all visible content. The map controller and
 * markers belong to the fragment and are released in onDestroy.
 */
package com.meituan.android.qcsc.business.lockscreen.ui.pickup;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.commonconstant.ServiceType;
import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.MapFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.painters.PaintOptions;
import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.lockscreen.LockScreenManager;
import com.meituan.android.qcsc.business.lockscreen.map.DeparturePainter;
import com.meituan.android.qcsc.business.lockscreen.map.LockScreenMarkerPainter;
import com.meituan.android.qcsc.business.lockscreen.map.PollConfig;
import com.meituan.android.qcsc.business.lockscreen.map.ProgressRoutePainter;
import com.meituan.android.qcsc.business.lockscreen.map.RoutePainter;
import com.meituan.android.qcsc.business.lockscreen.map.SmoothMoveCarController;
import com.meituan.android.qcsc.business.lockscreen.ui.LockScreenActivity;
import com.meituan.android.qcsc.business.lockscreen.ui.ReportParamsProvider;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.trip.DriverLocation;
import com.meituan.android.qcsc.business.order.model.trip.DriverRemainInfo;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as the poller's order-state callback, the car controller's move callback and a source of
 * report parameters. Each method first asks PatchProxy whether a redirect is installed for it; if
 * so, the call goes to accessDispatch and the body below is skipped.
 */
public class LockScreenPickupFragment extends Fragment implements PickupCallbacks.OrderStateCallback, SmoothMoveCarController.CarMoveCallback, ReportParamsProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Car marker, created lazily by applyRouteInfo or updateDriverMarker on the first driver
     * position; its model is what getDriverLatLng reads for the camera bounds.
     */
    public LockScreenMarkerPainter driverMarker;
    /**
     * Pickup marker, replaced by updatePickupMarker only when the departure coordinates change.
     */
    public DeparturePainter pickupMarker;
    /**
     * Camera padding in dp, converted to pixels in fitMapToBounds; the vertical value is used for
     * the top and is the base of the bottom padding.
     */
    public static final int verticalPaddingDp = 30;
    public static final int horizontalPaddingDp = 18;
    public MapDelegate map;
    public String orderId;
    /**
     * Created in onActivityCreated; onPause and onResume rely on it already existing, which the
     * fragment lifecycle guarantees.
     */
    public PickupCallbacks.OrderPollListener driverPoller;
    public SmoothMoveCarController mapController;
    public LatLng pickupLatLng;
    public Handler handler;
    public ImageView carIconView;
    public TextView distanceView;
    public TextView carInfoView;
    public String carIconUrl;
    public String carType;
    public TextView plateView;
    public String licensePlate;
    public String carColor;
    public long driverId;
    public ViewGroup driverContainer;
    /**
     * Last driver position that counted as a real move; updateDriverMarker replaces it only when a
     * new point is not nearby.
     */
    public LocationPoint lastDriverPoint;
    /**
     * True once the order status is anything but CONFIRM; it stops buildBounds from adding the
     * user's own location and switches the arrival text to the arrived message.
     */
    public boolean driverArrived;

    public LockScreenPickupFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16123914)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16123914);
        } else {
            // Bound to the main looper so refreshTask, and with it the camera move, always runs on
            // the UI thread.
            handler = new Handler(Looper.getMainLooper());
            driverArrived = false;
            refreshTask = () -> fitMapToBounds();
            lastDriverPoint = null;
        }
    }

    /**
     * The single Runnable instance lets scheduleRefresh and onPause find and cancel a pending fit
     * by identity.
     */
    public Runnable refreshTask;

    public final void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6719053)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6719053);
            return;
        }
        // Argument keys fill the order, driver and car fields; initViews later shows the car
        // fields, so this must run first.
        Bundle args = getArguments();
        if (null != args) {
            orderId = args.getString("extra_order_id");
            driverId = args.getLong("extra_driver_id", 0L);
            licensePlate = args.getString("extra_lpn");
            carColor = args.getString("extra_car_color");
            carIconUrl = args.getString("extra_car_icon");
            carType = args.getString("extra_car_type");
        }
        // A missing order id makes the hosting lock-screen activity finish; the method does not
        // return early, so onActivityCreated still goes on to build the views and the poller.
        if (TextUtils.isEmpty(orderId)) {
            onPollError("noOrderId", "no_order");
        }
    }

    /**
     * Debounces camera fits: any pending fit is removed and a new one is posted 300 ms out, so a
     * burst of route, marker and track updates results in a single camera move 300 ms after the
     * last one.
     */
    public final void scheduleRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7588370)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7588370);
            return;
        }
        if (handler.hasCallbacks(refreshTask)) {
            handler.removeCallbacks(refreshTask);
        }
        handler.postDelayed(refreshTask, 300L);
    }

    /**
     * Skipped when the fragment has no context, such as after detach. driverContainer must already
     * be set by initViews.
     */
    public final void fitMapToBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11397069)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11397069);
            return;
        }
        if (getContext() != null) {
            int top = ScreenUtils.dp2px(getContext(), verticalPaddingDp);
            int side = ScreenUtils.dp2px(getContext(), horizontalPaddingDp);
            // The bottom padding adds the driver card's current height to the top padding, so the
            // fitted area ends above the card; for example a 30 dp top of 90 px and a 300 px card
            // give 390 px.
            int bottom = top + driverContainer.getHeight();
            LatLngBounds.Builder builder = buildBounds();
            MapBoundsUtils.moveCameraToBounds(map, 500L, builder.build(), side, side, top, bottom);
        }
    }

    /**
     * Collects the points to fit: driver marker position, pickup point and, while the driver has
     * not arrived, the user's last location when it is close to the pickup. The route overlays are
     * passed on separately and may be null.
     */
    public final LatLngBounds.Builder buildBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2558333)) {
            return (LatLngBounds.Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2558333);
        }
        List<LatLng> points = new ArrayList<>();
        LatLng driverLatLng = getDriverLatLng();
        // A point is kept only when both latitude and longitude are strictly positive, so null,
        // zero or negative coordinates never enter the bounds.
        if (driverLatLng != null && driverLatLng.latitude > 0 && driverLatLng.longitude > 0) {
            points.add(driverLatLng);
        }
        LatLng departPnt = this.pickupLatLng;
        if (departPnt != null && departPnt.latitude > 0 && departPnt.longitude > 0) {
            points.add(departPnt);
        }
        if (!driverArrived) {
            MtLocation mtLocation = LocationEngine.getInstance().getLastLocation();
            if (MapBoundsUtils.isValidLocation(mtLocation) && MapBoundsUtils.isValidLatLng(departPnt)) {
                double myLat = mtLocation.getLatitude(), myLng = mtLocation.getLongitude();
                double departLat = departPnt.latitude, departLng = departPnt.longitude;
                // The user's location is added only when its haversine distance to the pickup
                // point is below 0.5, so a user far from the pickup does not stretch the camera.
                if (MapBoundsUtils.haversineDistance(myLat, myLng, departLat, departLng) < 0.5) {
                    points.add(new LatLng(mtLocation.getLatitude(), mtLocation.getLongitude()));
                }
            }
        }
        return MapBoundsUtils.buildBounds(points, getPathOverlay(), getRouteOverlay());
    }

    /**
     * Returns null until a driver marker with a model exists, in which case buildBounds leaves the
     * driver out.
     */
    public final LatLng getDriverLatLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14962113)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14962113);
        }
        LatLng driverLatLng = null;
        if (driverMarker != null && driverMarker.getModel() != null) {
            LocationPoint point = driverMarker.getModel();
            driverLatLng = new LatLng(point.latitude, point.longitude);
        }
        return driverLatLng;
    }

    /**
     * Null when mapController is absent, such as after onDestroy.
     */
    public final ProgressRoutePainter getRouteOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16146338)) {
            return (ProgressRoutePainter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16146338);
        }
        ProgressRoutePainter routeOverlay = null;
        if (mapController != null) {
            routeOverlay = mapController.getCurrentRouteAnimatePline();
        }
        return routeOverlay;
    }

    /**
     * Null when mapController is absent, such as after onDestroy.
     */
    public final RoutePainter getPathOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9123898)) {
            return (RoutePainter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9123898);
        }
        RoutePainter pathOverlay = null;
        if (mapController != null) {
            pathOverlay = mapController.getCurrentRouteController();
        }
        return pathOverlay;
    }

    public final void updatePollInterval(PollConfig pollConfig) {
        if (PatchProxy.isSupport(new Object[]{pollConfig}, this, changeQuickRedirect, 9682463)) {
            PatchProxy.accessDispatch(new Object[]{pollConfig}, this, changeQuickRedirect, 9682463);
            return;
        }
        int pollInterval;
        // A remote value of 0 means unset and falls back to 10. When pollConfig is absent or has
        // pullInterval 0, that value is multiplied by 1000; for example the default 10 becomes
        // 10000 for setMaxWaitMs. A non-zero pullInterval is passed through unchanged.
        if (RemoteConfig.getInstance().getSetting().lockScreenPollInterval == 0) {
            pollInterval = 10;
        } else {
            pollInterval = RemoteConfig.getInstance().getSetting().lockScreenPollInterval;
        }
        if (null != pollConfig && pollConfig.pullInterval != 0) {
            pollInterval = pollConfig.pullInterval;
        } else {
            pollInterval = pollInterval * 1000;
        }
        // Called only from applyRouteInfo, which already checked that mapController is non-null.
        mapController.setMaxWaitingTime(pollInterval);
    }

    /**
     * Route data is used only when the pickup route has at least one location and the controller
     * exists; otherwise only the camera refit is scheduled.
     */
    public final void applyRouteInfo(OrderPartner partner, TripRoute pickupRoute, TripRoute carRoute, PollConfig pollConfig) {
        if (PatchProxy.isSupport(new Object[]{partner, pickupRoute, carRoute, pollConfig}, this, changeQuickRedirect, 8185015)) {
            PatchProxy.accessDispatch(new Object[]{partner, pickupRoute, carRoute, pollConfig}, this, changeQuickRedirect, 8185015);
            return;
        }
        if (pickupRoute != null && pickupRoute.locations != null && pickupRoute.locations.size() > 0 && mapController != null) {
            updatePollInterval(pollConfig);
            // The controller receives both routes before a marker is attached, so on the first
            // call it has the routes when setController hands it the new marker.
            mapController.onRouteUpdated(pickupRoute, carRoute);
            if (driverMarker == null) {
                LocationPoint driverStart;
                // The marker starts at the first point of the car route when that route has
                // points, else at the first pickup-route point, which the guard above proves
                // exists.
                if (carRoute != null && carRoute.locations != null && carRoute.locations.size() > 0) {
                    driverStart = carRoute.locations.get(0);
                } else {
                    driverStart = pickupRoute.locations.get(0);
                }
                driverMarker = new LockScreenMarkerPainter(map, driverStart);

                if (!TextUtils.isEmpty(LockScreenManager.getInstance().getCarIconUrl())) {
                    driverMarker.setIconUrl(LockScreenManager.getInstance().getCarIconUrl());
                }
                // A null partner falls back to the FAST service type for the marker's speed mode.
                ServiceType type = ServiceType.fromValue(partner != null ? partner.productTypeId : ServiceType.FAST.getValue());
                driverMarker.setSpeedMode(type);
                // On this path the marker is not drawn here but handed to the controller, which
                // animates it along the route; updateDriverMarker draws its marker directly
                // instead.
                mapController.setController(driverMarker);
            }
        }
        scheduleRefresh();
    }

    /**
     * Fills the car card; called first with the fragment arguments and again whenever a poll
     * result includes driver info.
     */
    public final void showCarInfo(String carColor, String carType, String carIconUrl, String licensePlate) {
        if (PatchProxy.isSupport(new Object[]{carColor, carType, carIconUrl, licensePlate}, this, changeQuickRedirect, 10480016)) {
            PatchProxy.accessDispatch(new Object[]{carColor, carType, carIconUrl, licensePlate}, this, changeQuickRedirect, 10480016);
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(carColor)) {
            sb.append(carColor);
        }
        if (!TextUtils.isEmpty(carType)) {
            // Joins color and type with a spaced bullet: "Red" and "Sedan" give "Red • Sedan",
            // only "Sedan" gives "Sedan", and neither gives empty text.
            if (TextUtils.isEmpty(sb)) {
                sb.append(carType);
            } else {
                sb.append(" ").append("•").append(" ").append(carType);
            }
        }
        carInfoView.setText(sb);
        plateView.setText(licensePlate);
        Picasso.with(getContext()).load(carIconUrl).into(carIconView);
    }

    @Override
    public Map<String, Object> getReportParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11480447)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11480447);
        }
        Map<String, Object> params = LockScreenManager.getBaseReportParams();
        params.put("order_id", orderId);
        params.put("status", LockScreenManager.getInstance().getStatus());
        params.put("scene_type", LockScreenManager.getInstance().getSceneType());
        return params;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9480656)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9480656);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before initViews because initViews shows the car fields they fill.
        readArguments();
        View root = getView();
        Objects.requireNonNull(root);
        initViews(root);
        driverPoller = new OrderPoller();
        driverPoller.setCallback(this);
        // A one-shot poll runs only when the manager holds no order info yet; regular polling
        // starts later in onResume.
        if (LockScreenManager.getInstance().getOrderInfo() == null) {
            driverPoller.pollOrderOnce(orderId, driverId, 0L);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 2770459)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 2770459);
        }
        // The view is not attached here, since the fragment manager adds it to the container
        // itself.
        View root = inflater.inflate(R.layout.qcsc_lock_screen_pickup_fragment, container, false);
        return root;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13937170)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13937170);
            return;
        }
        // Each owned object is released and then nulled, so later callbacks that check for null
        // skip it instead of touching released state.
        super.onDestroy();
        if (mapController != null) {
            mapController.release();
            mapController = null;
        }
        if (driverMarker != null) {
            driverMarker.release();
            driverMarker = null;
        }
        if (pickupMarker != null) {
            pickupMarker.release();
            pickupMarker = null;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8023049)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8023049);
            return;
        }
        super.onPause();
        // While paused, the controller's lock-screen view is cleared, polling stops and any
        // pending camera fit is cancelled, so no map work runs off screen.
        if (mapController != null && !mapController.isDestroyCompleted()) {
            mapController.clearLockScreenView();
        }
        driverPoller.stop();
        if (handler.hasCallbacks(refreshTask)) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3736715)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3736715);
            return;
        }
        super.onResume();
        LockScreenManager.getInstance().setPageState(LockScreenManager.PageState.ONRESUME);
        // Reverses onPause: the controller is reattached unless it was destroyed by
        // updateDriverMarker, and polling restarts for the same order and driver.
        if (mapController != null && !mapController.isDestroyCompleted()) {
            mapController.onAttached();
        }
        driverPoller.startPolling(orderId, driverId);
    }

    public final void initViews(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, 7503790)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, 7503790);
            return;
        }
        // The map comes from a child fragment found by id, so the layout must contain that
        // MapFragment.
        MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map);
        mapFragment.setPresenterFlags(true, true);
        map = mapFragment.getMapController();
        map.getMapInstance().show3dBuilding(false);
        // All map gestures are off; the camera is moved only through fitMapToBounds.
        map.getUiSettings().setAllGesturesEnabled(false);
        driverContainer = root.findViewById(R.id.qcsc_lock_screen_driver_container);
        distanceView = root.findViewById(R.id.qcsc_lock_screen_distance_tv);
        plateView = root.findViewById(R.id.qcsc_lock_screen_car_plate_tv);
        carInfoView = root.findViewById(R.id.qcsc_lock_screen_car_color_type_tv);
        carIconView = root.findViewById(R.id.qcsc_lock_screen_car_icon);
        mapController = new SmoothMoveCarController(map, mapFragment.getMapView());
        // Registering this fragment lets the controller call onRouteChanged, which schedules a
        // refit.
        mapController.setCallback(this);
        showCarInfo(carColor, carType, carIconUrl, licensePlate);
    }

    @Override
    public void onPollError(String errCode, String priorMsg) {
        if (PatchProxy.isSupport(new Object[]{errCode, priorMsg}, this, changeQuickRedirect, 2364580)) {
            PatchProxy.accessDispatch(new Object[]{errCode, priorMsg}, this, changeQuickRedirect, 2364580);
            return;
        }
        if (getActivity() instanceof LockScreenActivity) {
            LockScreenActivity activity = (LockScreenActivity) getActivity();
            activity.finishWithCause(errCode, priorMsg);
        }
    }

    @Override
    public void setCameraMoving(boolean moving) {
    }

    @Override
    public void onRouteChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12514852)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12514852);
            return;
        }
        scheduleRefresh();
    }

    /**
     * Has no PatchProxy check and requires a non-null order.
     */
    public final void updateArrivedState(OrderBaseInfo order) {
        // Any status other than CONFIRM, including ones later than arrival, counts as arrived.
        driverArrived = order.orderStatus != ApiOrderStatus.CONFIRM.getValue();
    }

    public final void updatePickupMarker(OrderBaseInfo order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, 1489214)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, 1489214);
            return;
        }
        LatLng departLatLng = new LatLng(order.flat, order.flng);

        // draw only when the given departure point is different from the previous one
        if (pickupLatLng == null || !pickupLatLng.equals(departLatLng)) {
            pickupLatLng = departLatLng;

            PaintOptions options = new PaintOptions(departLatLng, "",
                    R.drawable.qcsc_lock_screen_from_icon,
                    R.color.qcsc_map_address_text,
                    R.color.qcsc_white);
            // The old marker is released before a new one is created so only one pickup marker
            // remains on the map.
            if (pickupMarker != null) {
                pickupMarker.release();
            }
            pickupMarker = new DeparturePainter(map, options);
            pickupMarker.draw();
        }
    }

    /**
     * Shows the driver at one fixed position instead of an animated route; the route controller is
     * destroyed first, and onPause and onResume then skip it through isDestroyCompleted.
     */
    public final void updateDriverMarker(OrderPartner partner, DriverLocation driverLocation) {
        if (PatchProxy.isSupport(new Object[]{partner, driverLocation}, this, changeQuickRedirect, 9859140)) {
            PatchProxy.accessDispatch(new Object[]{partner, driverLocation}, this, changeQuickRedirect, 9859140);
            return;
        }
        if (mapController != null && !mapController.isDestroyCompleted()) {
            mapController.destroy();
        }

        // With no driver location the marker is left as it is, but the camera refit still runs.
        if (driverLocation != null) {
            LocationPoint driverPoint = LocationPoint.fromDriverLocation(driverLocation);
            if (driverMarker == null) {
                driverMarker = new LockScreenMarkerPainter(map, driverPoint);

                if (!TextUtils.isEmpty(LockScreenManager.getInstance().getCarIconUrl())) {
                    driverMarker.setIconUrl(LockScreenManager.getInstance().getCarIconUrl());
                }
                ServiceType type = ServiceType.fromValue(partner != null ? partner.productTypeId : ServiceType.FAST.getValue());
                driverMarker.setSpeedMode(type);
                // A new marker is drawn directly because, unlike in applyRouteInfo, no controller
                // animates it; an existing marker only gets its data replaced.
                driverMarker.draw();
            } else {
                driverMarker.setData(driverPoint);
            }
            // lastDriverPoint moves only when the new point is not nearby the recorded one, so
            // small jitter does not replace it.
            if (null == lastDriverPoint || !MapBoundsUtils.isNearby(
                    new LatLng(lastDriverPoint.latitude, lastDriverPoint.longitude),
                    new LatLng(driverPoint.latitude, driverPoint.longitude))) {
                lastDriverPoint = driverPoint;
            }
            driverMarker.moveMarker(0);
        }
        scheduleRefresh();
    }

    /**
     * Builds the arrival text: distance in km and ETA in minutes while the status is CONFIRM, the
     * driver-arrived message for any other status.
     */
    public final void updateArrivalText(OrderBaseInfo order, DriverRemainInfo arrivalInfo) {
        if (PatchProxy.isSupport(new Object[]{order, arrivalInfo}, this, changeQuickRedirect, 4697885)) {
            PatchProxy.accessDispatch(new Object[]{order, arrivalInfo}, this, changeQuickRedirect, 4697885);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // For CONFIRM with no arrival info, as onOrderArrived passes, the empty builder is set and
        // the text is cleared.
        if (order.orderStatus == ApiOrderStatus.CONFIRM.getValue() && getContext() != null) {
            if (null != arrivalInfo) {
                // The ETA is shown as at least 1 minute, so 0 appears as 1.
                long eta = Math.max(arrivalInfo.time, 1L);
                // distance in metres, truncated to 100 m and shown in km
                float distanceKm = Math.max(arrivalInfo.distance, 100) / 100 / 10.0F;
                String distanceStr = String.valueOf(distanceKm);
                String etaStr = String.valueOf(eta);
                SpannableStringBuilder distance = new SpannableStringBuilder(distanceStr);
                distance.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5500")), 0, distance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                distance.setSpan(new StyleSpan(Typeface.BOLD), 0, distance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder etaSpan = new SpannableStringBuilder(etaStr);
                etaSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5500")), 0, etaSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                etaSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, etaSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Reads as "driver is X km, Y minutes from you", with both numbers bold in the
                // same orange color.
                builder.append("司机距您").append(" ")
                        .append(distance)
                        .append(" ")
                        .append("公里")
                        .append("  ")
                        .append(etaSpan)
                        .append(" ")
                        .append("分钟");
                distanceView.setText(builder);
            }
        } else {
            // Reads "driver has arrived".
            builder.append("司机已到达");
        }
        distanceView.setText(builder);
    }

    @Override
    public void onOrderArrived(OrderBaseInfo orderInfo, OrderPartner partner, DriverLocation currLocation, OrderDriverInfo driverInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, partner, currLocation, driverInfo}, this, changeQuickRedirect, 973356)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, partner, currLocation, driverInfo}, this, changeQuickRedirect, 973356);
            return;
        }
        if (null != driverInfo) {
            showCarInfo(driverInfo.carColor, driverInfo.carType, driverInfo.carColorUrl, driverInfo.licensePlate);
        }
        // The arrived flag is updated before the markers so any camera fit scheduled below uses
        // the current state.
        updateArrivedState(orderInfo);

        updatePickupMarker(orderInfo);
        updateDriverMarker(partner, currLocation);
        // Arrival info is null here, so a CONFIRM status clears the text and any other status
        // shows the arrived message.
        updateArrivalText(orderInfo, null);
    }

    @Override
    public void onDriverTrackUpdate(OrderBaseInfo orderInfo, OrderPartner partner, TripRoute pickupRoute,
            TripRoute carRoute, DriverRemainInfo arrivalInfo, PollConfig pollConfig, OrderDriverInfo driverInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, partner, pickupRoute, carRoute, arrivalInfo, pollConfig, driverInfo}, this, changeQuickRedirect, 11312780)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, partner, pickupRoute, carRoute, arrivalInfo, pollConfig, driverInfo}, this, changeQuickRedirect, 11312780);
            return;
        }
        if (null != driverInfo) {
            showCarInfo(driverInfo.carColor, driverInfo.carType, driverInfo.carColorUrl, driverInfo.licensePlate);
        }
        // The arrived flag is set before the routes are applied, so the refit scheduled by
        // applyRouteInfo includes or drops the user's location correctly.
        updateArrivedState(orderInfo);

        updatePickupMarker(orderInfo);
        applyRouteInfo(partner, pickupRoute, carRoute, pollConfig);
        updateArrivalText(orderInfo, arrivalInfo);
    }

    @Override
    public void onPointRemoved(LocationPoint point) {
    }
}
