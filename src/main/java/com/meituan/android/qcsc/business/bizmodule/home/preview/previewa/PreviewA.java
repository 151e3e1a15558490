/*
 * Runs the order-preview screen for a host LayerFragment. It shows the departure and destination
 * on the map, lets the user choose a biz type through a child BizTypeFragment, and submits the
 * order through a PreviewContract.OrderPresenter. The host forwards its lifecycle in order:
 * onCreateView2 registers the broadcast receiver, onViewCreated2 binds views and adds the child
 * fragments, and onActivityCreated builds the presenter and map painters only while OrderManager
 * reports a valid preview. The child fragments, presenter, painters and broadcasts all call back
 * into this class. It keeps the route framed above the bottom card and routes order errors by code
 * to toasts, dialogs, URIs or a fresh login.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewa;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.OperateCache;
import com.meituan.android.qcsc.analytics.account.AccountHelper;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog;
import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.BaseAddressBoxFragment;
import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.preview.PreviewAddressBoxFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.PreviewHost;
import com.meituan.android.qcsc.business.bizmodule.home.preview.PreviewLifecycle;
import com.meituan.android.qcsc.business.bizmodule.home.preview.error.OrderErrorContext;
import com.meituan.android.qcsc.business.bizmodule.home.preview.error.OrderErrorHandler;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz.BizType;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz.BizTypeFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationManager2;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.marker.MarkerConfig;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.marker.PointPainter;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.marker.RoutePainter;
import com.meituan.android.qcsc.business.bizmodule.status.BusinessStatusManager;
import com.meituan.android.qcsc.business.bizmodule.status.model.BusinessStatus;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.LayerPage;
import com.meituan.android.qcsc.business.mainprocess.state.LayerEvent;
import com.meituan.android.qcsc.business.mainprocess.state.LayerStates;
import com.meituan.android.qcsc.business.model.config.ConfigModel;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LocationPermission;
import com.meituan.android.qcsc.business.model.order.EstimateItem;
import com.meituan.android.qcsc.business.model.order.OrderInfo;
import com.meituan.android.qcsc.business.model.queue.QueueInfo;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.PrePayOrderHandler;
import com.meituan.android.qcsc.business.order.model.order.OrderResult;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.business.report.EventBuilder;
import com.meituan.android.qcsc.business.report.LogReporter;
import com.meituan.android.qcsc.business.statistics.OrderStatistics;
import com.meituan.android.qcsc.business.statistics.RouteStatistics;
import com.meituan.android.qcsc.business.statistics.StatisticsEvents;
import com.meituan.android.qcsc.business.transaction.driverinfo.cache.DriverInfoManager;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.business.util.LocationUtils2;
import com.meituan.android.qcsc.business.util.RouteConstants;
import com.meituan.android.qcsc.business.util.UuidUtils;
import com.meituan.android.qcsc.business.widget.dialog.DialogHelper;
import com.meituan.android.qcsc.event.EventSender;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.qcsc.network.response.ErrorAction;
import com.meituan.android.qcsc.network.response.ErrorData;
import com.meituan.android.qcsc.network.response.ErrorExtra;
import com.meituan.android.qcsc.network.response.ErrorText;
import com.meituan.android.qcsc.util.CheckUtils;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.android.qcsc.util.TimeUtils;
import com.meituan.android.qcsc.widget.BottomSwipeLayout;
import com.meituan.android.qcsc.widget.dialog.QcsDialog;
import com.meituan.android.qcsc.widget.shadow.ShadowView;
import com.meituan.android.qcsc.widget.span.CustomTypefaceSpan;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.qcs.android.map.camera.CameraUpdateFactory;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.LatLngBounds;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of everything around the preview, so the address box,
 * biz-type fragment, presenter, painters, statistics and swipe layout all report back to this one
 * object. Most callbacks reach the map only through updateRouteMap and the two painters. Most
 * callbacks that need the presenter check it for null first, because the presenter exists only
 * after a valid onActivityCreated.
 */
public class PreviewA implements View.OnClickListener, BaseAddressBoxFragment.VisibilityListener,
        PreviewAddressBoxFragment.AddressBoxListener,
        PreviewLifecycle,
        OrderErrorHandler.HandlerCallback,
        BizTypeFragment.BizTypeListener,
        PreviewContract.OrderView,
        PointPainter.PointListener,
        OrderStatistics.StatisticsCallback,
        BottomSwipeLayout.OnScrollListener {
    /**
     * Height of bottomWrapper on the previous global layout pass. MapLayoutListener compares each
     * new height against it so that small changes do not redraw the route.
     */
    private int lastLayoutHeight;
    private MapLayoutListener layoutListener;
    //排队类型
    private int estimateType;
    /**
     * Bottom overlay height in pixels that updateRouteMap uses as map padding. MapLayoutListener
     * and updateMapPadding write it. While it is still 0, updateRouteMap falls back to a 380dp
     * default.
     */
    private int mapPadding;
    /**
     * Collapsed visible height of the swipe card, 159dp in pixels, set in onViewCreated2.
     * updateMapPadding also uses it to work out the collapsed map padding.
     */
    private int initShowHeight;
    /**
     * Set equal to paddingLarge (15dp) in onCreateView2 when a context exists, and left at 0
     * otherwise.
     */
    private int basePadding;
    private int marginSmall;
    private int paddingLarge;
    /**
     * Both painters are rebuilt whenever their address changes, because each is created around one
     * fixed location. updateRouteMap does nothing while either painter is null.
     */
    private PointPainter destinationPainter;
    private RoutePainter departurePainter;
    /**
     * Last panel state that showPanel applied. It starts true to match swipeLayout.setExpand(true)
     * in onViewCreated2, and showPanel touches the swipe layout only when the state flips.
     */
    private boolean expanded = true;
    private BottomSwipeLayout swipeLayout;
    private SecurityCenterDialog securityDialog;
    private QcsProgressBar progressBar;
    private PreviewHost previewHost;
    /**
     * Stays null when onActivityCreated finds the preview invalid. That is why onResume2, onPause,
     * the address callbacks and the submit paths test it before use.
     */
    public PreviewContract.OrderPresenter orderPresenter;
    /**
     * Holds the last confirmation dialog shown for error codes 1115 and 1116, so that onDetach2
     * can dismiss it.
     */
    private QcsDialog dialog;
    private FrameLayout locateWrapper;
    private LinearLayout securityButtonLayout;
    private PreviewAddressBoxFragment addressBoxFragment;
    private BusinessStatusManager orderStatusHelper;
    private DynamicBroadcastReceiver receiver;
    private LinearLayout warningContainer;
    private ShadowView cardShadow;
    private Button submitButton;
    private TextView warningText;
    private TextView securityButtonText;
    private FrameLayout bizTypeContainer;
    private View bottomWrapper;
    private BizTypeFragment bizTypeFragment;
    /**
     * Gets the first chance at every non-null order error in onOrderResponse. It is attached in
     * onActivityCreated and cleared after each final submit outcome, error or redirect.
     */
    private OrderErrorHandler requestHandler = new OrderErrorHandler();
    /**
     * Becomes true on the first global layout pass, after that pass has forced the swipe card open
     * once.
     */
    private boolean initialized = false;
    private LayerFragment layerFragment;
    /**
     * Passed unchanged to the page-view, resume, disappear, security dialog and 1115/1116
     * analytics calls. Nothing in this class assigns it after the initial empty string.
     */
    private String statisticsKey = "";
    /**
     * Taken from the "extra_arg_page_from" argument in onViewCreated2. It stays -1 when there are
     * no arguments or the key is missing.
     */
    private int pageFrom = -1;
    /**
     * Wait time from the latest queue reply, kept as text. reportDepartureTime sends it together
     * with estimateType on every submit, and resetEstimate empties it.
     */
    private String estimateTime = "";

    /**
     * Only stores its two collaborators. Views, painters and the presenter are created later by
     * the lifecycle calls the host forwards.
     */
    public PreviewA(LayerFragment layerFragment, PreviewHost previewHost) {
        this.layerFragment = layerFragment;
        this.previewHost = previewHost;
    }

    private String getStringRes(int id) {
        return layerFragment.getString(id);
    }

    private FragmentManager getChildFragmentManager() {
        return layerFragment.getChildFragmentManager();
    }

    private Resources getResources2() {
        return layerFragment.getResources();
    }

    /**
     * This accessor and getContext2 return null while layerFragment is not attached to an
     * activity. Dialog, toast and receiver code checks them for that reason.
     */
    public final FragmentActivity getFragmentActivity() {
        return layerFragment.getActivity();
    }

    private Bundle getArguments() {
        return layerFragment.getArguments();
    }

    @Override
    public Activity getActivity2() {
        return getFragmentActivity();
    }

    /**
     * The toolbar's back arrow leaves the preview through previewHost.goBack and records a click.
     * The title comes from a string resource.
     */
    @Override
    public void setupTitleBar(LayerPage layerPage) {
        layerPage.setTitle(getStringRes(AppResources.StringRes.qcsc_title_preview));
        layerPage.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewHost.goBack();
                Analytics.click(layerFragment, "");
            }
        });
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Converts the 5dp and 15dp spacings to pixels and registers the broadcast receiver before
     * inflating the layout. If there is no context, the spacings stay 0, and MapLayoutListener
     * then redraws the route on any height change larger than 0 pixels.
     */
    @Nullable
    @Override
    public View onCreateView2(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context activity = getContext2();
        if (activity != null) {
            marginSmall = DisplayUtils.dp2px(activity, 5);
            paddingLarge = DisplayUtils.dp2px(activity, 15);
            basePadding = paddingLarge;
        }
        initDynamicOrderReceiver();
        return inflater.inflate(AppResources.LayoutRes.qcsc_fragment_preview, container, false);
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        // Missing arguments leave pageFrom at -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageFrom = bundle.getInt("extra_arg_page_from", -1);
        }

        submitButton = (Button) view.findViewById(AppResources.IdRes.btn_submit_order);
        submitButton.setOnClickListener(this);

        bottomWrapper = view.findViewById(AppResources.IdRes.ll_bottom_wrapper);
        view.findViewById(AppResources.IdRes.btn_locate).setOnClickListener(this);
        locateWrapper = (FrameLayout) view.findViewById(AppResources.IdRes.fl_locate_wrapper);

        cardShadow = (ShadowView) view.findViewById(AppResources.IdRes.svg_card_wrapper);

        securityButtonLayout = (LinearLayout) view.findViewById(AppResources.IdRes.ll_btn_security);
        securityButtonText = (TextView) view.findViewById(AppResources.IdRes.tv_security_btn_text);
        securityButtonLayout.setOnClickListener(this);

        // The card starts expanded, and drag-to-open is disabled. onScrollStateChanged and
        // onScrollProgress receive its scroll events through this class.
        swipeLayout = (BottomSwipeLayout) view.findViewById(AppResources.IdRes.bwl_card_scroller_wrapper);
        initShowHeight = DisplayUtils.dp2px(getContext2(), 159F);
        swipeLayout.setInitShowHeight(initShowHeight);
        swipeLayout.setDragOpen(false);
        swipeLayout.setSwipeRatio(true, 0.4F, .2F);
        swipeLayout.setExpand(true);
        swipeLayout.setExceptView(locateWrapper);
        swipeLayout.setOnScrollListener(this);

        warningContainer = (LinearLayout) view.findViewById(AppResources.IdRes.ll_warning_container);
        warningText = (TextView) view.findViewById(AppResources.IdRes.tv_warning_text);

        bizTypeContainer = (FrameLayout) view.findViewById(AppResources.IdRes.fl_biz_type_container);
        // The biz-type fragment reports selections back through onBizTypeSelectedCallback and the
        // other BizTypeListener methods. initMap hands it the addresses later.
        bizTypeFragment = BizTypeFragment.newInstance();
        bizTypeFragment.setListener(this);
        getChildFragmentManager().beginTransaction()
                .replace(AppResources.IdRes.fl_biz_type_container, bizTypeFragment)
                .commit();

        // The listener is created here but gets its addresses only in initMap. Until then, any
        // route redraw it triggers returns early inside updateRouteMap because the locations are
        // null. onDestroyView2 removes it again.
        layoutListener = new MapLayoutListener();
        bottomWrapper.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        orderStatusHelper = new BusinessStatusManager(getFragmentActivity());

        addressBoxFragment = PreviewAddressBoxFragment.newInstance();
        // setListener is overloaded. The two casts select the address-selection overload and the
        // visibility overload, so this object is registered for both.
        addressBoxFragment.setListener((PreviewAddressBoxFragment.AddressBoxListener) this);
        addressBoxFragment.setListener((BaseAddressBoxFragment.VisibilityListener) this);
        getChildFragmentManager().beginTransaction()
                .replace(AppResources.IdRes.fl_address_box, addressBoxFragment)
                .commit();
        // Sets the security button from the current config. notifyChanged calls it again later.
        updateSecurityButton();
    }

    /**
     * Builds the presenter, the error handler link and the map painters only when OrderManager
     * still holds a valid preview. Otherwise it sends the layer back home and emits an event
     * tagged with the device uuid, leaving orderPresenter null for the rest of the page's life.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (OrderManager.getInstance().isPreviewValid()) {
            // requestHandler is attached before the presenter starts. Any error that arrives
            // through onOrderResponse is offered to it first.
            requestHandler.attach(this);
            orderPresenter = new PreviewPresenterImpl();
            orderPresenter.attach(this);
            orderPresenter.onCreate(savedInstanceState);
            initMap();
        } else {
            previewHost.changeState(LayerStates.backToHome());
            EventSender.getInstance().send("order_cancel_to_preview", new EventBuilder().put("uuid", UuidUtils.getUuid(getContext2())).build());
        }
    }

    /**
     * Reads the chosen departure, destination, biz type and preview flags from OrderManager, draws
     * both markers, and seeds bizTypeFragment and the layout listener with the same locations. The
     * route camera moves only when updateRouteMap runs later.
     */
    private void initMap() {
        OrderManager orderManager = OrderManager.getInstance();
        GeoLocation departure = orderManager.getDeparture();
        GeoLocation destination = orderManager.getDestination();
        // Picks the biz type in this order: BIZ_TYPE_ALL when every type is selected, otherwise
        // the stored type, otherwise BIZ_TYPE_FAST when none is stored. For example, with nothing
        // selected and no stored type, the fragment is initialised with the fast value.
        int bizType = orderManager.isAllBizTypeSelected()
                ? BizType.BIZ_TYPE_ALL.getValue()
                : orderManager.getBizType() != null ? orderManager.getBizType().getValue()
                : BizType.BIZ_TYPE_FAST.getValue();
        int previewFlag = orderManager.getPreviewFlag();
        int previewOption = orderManager.getPreviewOption();
        departurePainter = new RoutePainter(previewHost.getMapController(),
                new MarkerConfig(departure.getLatLng(),
                        departure.getAddress(),
                        AppResources.DrawableRes2.qcsc_ic_marker_departure,
                        AppResources.ColorRes2.qcs_c1_1,
                        AppResources.ColorRes2.qcsc_white));
        destinationPainter = PointPainter.create(previewHost.getMapController(), destination);
        destinationPainter.setColor(AppResources.ColorRes2.qcs_c1_1);
        // The destination painter reports route display and messages back through onRouteShow and
        // onMessageCallback.
        destinationPainter.setListener(this);
        departurePainter.show();
        destinationPainter.show();
        bizTypeFragment.init(departure, destination, previewFlag, previewOption, bizType);
        // The layout listener keeps its own copies of the locations. onPickupSelected and
        // onDestinationSelected must update them, or later layout changes would frame the old
        // points.
        layoutListener.setDeparture(departure);
        layoutListener.setDestination(destination);
    }

    @Override
    public void onShow() {
        Analytics.pageView(PreviewA.this, statisticsKey);
        // The layer host may be absent, in which case the status check runs with a null status.
        BusinessStatus businessStatus = previewHost.getLayerHost() != null ? previewHost.getLayerHost().getBusinessStatus() : null;
        this.orderStatusHelper.checkStatus(false, businessStatus);
    }

    /**
     * Polling runs only between resume and pause. A null presenter, which means an invalid
     * preview, skips it.
     */
    @Override
    public void onResume2() {
        Logger.debug("recordAuthorizeSuccess onResume");
        if (orderPresenter != null) {
            orderPresenter.startPolling();
        }
        Analytics.pageResume(PreviewA.this, statisticsKey);
    }

    @Override
    public void onPause() {
        if (orderPresenter != null) {
            orderPresenter.stopPolling();
        }
        Analytics.pageDisappear(PreviewA.this, statisticsKey);
    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onDestroyView2() {
        // Unregisters the receiver registered in onCreateView2 and removes the layout listener.
        // Without this, broadcasts and layout passes could still reach this object after its views
        // are gone.
        if (receiver != null && getContext2() != null) {
            getContext2().unregisterReceiver(receiver);
        }
        if (layoutListener != null) {
            bottomWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Dismisses any progress bar and takes both markers off the shared map, so that they do not
     * outlive the preview. It also releases the most recent security dialog.
     */
    @Override
    public void onDestroy() {
        onHideLoading();
        if (departurePainter != null) {
            departurePainter.remove();
        }
        if (destinationPainter != null) {
            destinationPainter.remove();
        }
        if (securityDialog != null) {
            securityDialog.release();
        }
    }

    /**
     * Final teardown: stops the business status checker and detaches the presenter. It also
     * dismisses the last 1115/1116 dialog if one was shown.
     */
    @Override
    public void onDetach2() {
        orderStatusHelper.destroy();
        if (orderPresenter != null) {
            orderPresenter.detach();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.btn_submit_order) {
            // The submit button sends no commercial id and always marks the pickup as taken from
            // the map.
            submitOrderInternal(null, true);
        } else if (id == AppResources.IdRes.btn_locate) {
            // The locate button re-frames departure and destination using the current map padding.
            updateRouteMap(getDepartureLocation(), getDestinationLocation(), mapPadding);
        } else if (id == AppResources.IdRes.ll_btn_security) {
            // A new dialog is created on every tap. Only the latest one is kept for release in
            // onDestroy. It is shown with the button's current text.
            securityDialog = new SecurityCenterDialog(getFragmentActivity(), "", false, statisticsKey);
            securityDialog.show(securityButtonText.getText().toString());
            Analytics.click(layerFragment, "");
        }
    }

    /**
     * Ignored when the location is null or there is no presenter. The departure marker is built
     * around one fixed MarkerConfig, so it is removed and rebuilt rather than moved. The biz-type
     * state is reset because its data was computed for the old pickup. The layout listener and
     * biz-type fragment get the new point before the map is re-framed.
     */
    @Override
    public void onPickupSelected(GeoLocation pickupLocation) {
        if (pickupLocation != null && orderPresenter != null) {
            resetBizTypeState();
            if (layoutListener != null) {
                layoutListener.setDeparture(pickupLocation);
            }
            if (departurePainter != null) {
                departurePainter.remove();
            }
            departurePainter = new RoutePainter(previewHost.getMapController(),
                    new MarkerConfig(pickupLocation.getLatLng(),
                            pickupLocation.getAddress(),
                            AppResources.DrawableRes2.qcsc_ic_marker_departure,
                            AppResources.ColorRes2.qcs_c1_1,
                            AppResources.ColorRes2.qcsc_white));
            departurePainter.show();
            if (bizTypeFragment != null) {
                bizTypeFragment.setDeparture(pickupLocation);
            }
            updateRouteMap(pickupLocation, getDestinationLocation(), mapPadding);
        }
    }

    private void resetBizTypeState() {
        if (bizTypeFragment != null) {
            bizTypeFragment.reset();
        }
    }

    /**
     * Mirrors onPickupSelected for the destination. It resets the biz-type state, rebuilds the
     * destination painter with this object as listener, updates the layout listener and fragment,
     * and then re-frames the route.
     */
    @Override
    public void onDestinationSelected(GeoLocation destinationLocation) {
        if (destinationLocation != null && orderPresenter != null) {
            resetBizTypeState();
            if (layoutListener != null) {
                layoutListener.setDestination(destinationLocation);
            }
            if (destinationPainter != null) {
                destinationPainter.remove();
            }
            destinationPainter = PointPainter.create(previewHost.getMapController(), destinationLocation);
            destinationPainter.setColor(AppResources.ColorRes2.qcs_c1_1);
            destinationPainter.setListener(PreviewA.this);
            destinationPainter.show();
            if (bizTypeFragment != null) {
                bizTypeFragment.setDestination(destinationLocation);
            }
            updateRouteMap(getDepartureLocation(), destinationLocation, mapPadding);
        }
    }

    /**
     * Forwards the change flag to the biz-type fragment and re-reads the config, so the security
     * button follows config updates.
     */
    @Override
    public void notifyChanged(boolean changed) {
        if (bizTypeFragment != null) {
            bizTypeFragment.notifyChanged(changed);
        }
        updateSecurityButton();
    }

    /**
     * Shows the security button with the configured text when it is non-empty and hides it when it
     * is empty. A null config leaves the button as it was.
     */
    private void updateSecurityButton() {
        ConfigModel configModel = ConfigManager2.getInstance().getConfig();
        if (configModel != null) {
            if (!TextUtils.isEmpty(configModel.securityText)) {
                securityButtonLayout.setVisibility(View.VISIBLE);
                securityButtonText.setText(configModel.securityText);
            } else {
                securityButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * While loading, submitting is disabled and the presenter and button text are reset to
     * BIZ_TYPE_ALL. The relayout is posted so that it runs after the biz-type fragment has applied
     * its loading state, and the swipe card then remeasures around the changed content.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        submitButton.setEnabled(!loading);
        if (loading) {
            onBizTypeSelectedCallback(BizType.BIZ_TYPE_ALL);
        }
        if (bizTypeFragment != null) {
            bizTypeFragment.setLoading(loading);
        }
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.forceLayout();
                swipeLayout.requestLayout();
            }
        });
    }

    /**
     * A freshly shown preview starts with submit disabled and the all-types selection until the
     * biz-type fragment re-enables it.
     */
    @Override
    public void onPreviewShown() {
        submitButton.setEnabled(false);
        onBizTypeSelectedCallback(BizType.BIZ_TYPE_ALL);
        if (bizTypeFragment != null) {
            bizTypeFragment.onPreviewShown();
        }
    }

    /**
     * Collapses the panel into a warning, using the default no-service text when the message is
     * empty, and stops polling; the presenter must exist here. OUT_OF_DEPARTURE_RANGE also clears
     * the queue estimate and shows its own departure tip. NO_TIP leaves the marker tip alone. Any
     * other permission puts the warning text on the marker.
     */
    @Override
    public void onLocationError(LocationPermission permission, String message) {
        String tips = TextUtils.isEmpty(message) ? getStringRes(AppResources.StringRes.qcsc_call_driver_no_service) : message;
        showPanel(false, tips);
        orderPresenter.stopPolling();
        if (permission != null) {
            switch (permission) {
                case OUT_OF_DEPARTURE_RANGE:
                    resetEstimate();
                    if (departurePainter != null) {
                        departurePainter.setTips(getStringRes(AppResources.StringRes.qcsc_call_driver_not_in_departure));
                    }
                    break;
                case NO_TIP:
                    break;
                default:
                    if (departurePainter != null) {
                        departurePainter.setTips(tips);
                    }
                    break;
            }
        }
    }

    /**
     * Undoes onLocationError: it shows the order panel again, clears the marker tip in showPanel
     * and resumes polling.
     */
    @Override
    public void onBackCallback() {
        showPanel(true, null);
        orderPresenter.startPolling();
    }

    /**
     * isExpand true shows the submit button and biz-type list and clears the departure tip. False
     * swaps both out for the warning text. When the requested state differs from the stored one,
     * the swipe card is re-expanded and the new state is remembered.
     */
    private void showPanel(boolean isExpand, String tips) {
        if (isExpand) {
            warningContainer.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            bizTypeContainer.setVisibility(View.VISIBLE);
            if (departurePainter != null) {
                departurePainter.setTips("");
            }
        } else {
            warningContainer.setVisibility(View.VISIBLE);
            warningText.setText(tips);
            submitButton.setVisibility(View.GONE);
            bizTypeContainer.setVisibility(View.GONE);
        }
        if (expanded != isExpand) {
            swipeLayout.setExpand(true);
            expanded = isExpand;
        }
    }

    @Override
    public GeoLocation getDepartureLocation() {
        return addressBoxFragment.getDeparture();
    }

    @Override
    public GeoLocation getDestinationLocation() {
        return addressBoxFragment.getDestination();
    }

    /**
     * End state 0 applies the collapsed map padding and 1 the expanded one. Other values change
     * nothing.
     */
    @Override
    public void onScrollStateChanged(@BottomSwipeLayout.ScrollEndState int endState, int scrollTop) {
        if (endState == 0) {
            updateMapPadding(false);
        } else if (endState == 1) {
            updateMapPadding(true);
        }
    }

    /**
     * Scales the card shadow and the wrapper's side margins with scroll progress. The local
     * mapPadding holds the shadow size and hides the field. For example, with a 10px shadow,
     * scrollTop -100 and scrollDistance 200, distance = |100| * 10 / 200 = 5px on each side.
     */
    @Override
    public void onScrollProgress(int scrollTop, int scrollDistance) {
        int mapPadding = getResources2().getDimensionPixelSize(AppResources.DimenRes.qcsc_shadow);
        if (cardShadow != null) {
            int distance = Math.abs(scrollTop + scrollDistance) * mapPadding / scrollDistance;
            cardShadow.setShadow(distance, mapPadding, distance, 0);
            if (bottomWrapper != null) {
                ViewGroup.LayoutParams layoutParams = bottomWrapper.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = distance;
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = distance;
                }
                bottomWrapper.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The expanded padding is the full bottom wrapper height. The collapsed padding is
     * initShowHeight minus the locate button area. For example, 318px - 60px gives 258px. The
     * route is redrawn only when the value actually changes.
     */
    private void updateMapPadding(boolean isExpand) {
        int previousMapPadding = mapPadding;
        if (isExpand) {
            mapPadding = bottomWrapper.getHeight();
        } else {
            mapPadding = initShowHeight - locateWrapper.getHeight();
        }
        if (previousMapPadding != mapPadding) {
            updateRouteMap(getDepartureLocation(), getDestinationLocation(), mapPadding);
        }
    }

    /**
     * The message is opened as a URI, not shown as text. The error handler state is cleared first.
     */
    @Override
    public void onOrderError(String msg) {
        onHideLoading();
        requestHandler.clear();
        ActivityUtils.openUri(getFragmentActivity(), msg);
    }

    @Override
    public void onBizTypeRefresh() {
        bizTypeFragment.refresh();
    }

    /**
     * Starts a login tied to the host fragment's lifetime, so the subscription ends on DESTROY. On
     * success the presenter resumes its work through onLoginSuccess. Both outcomes are recorded in
     * statistics.
     */
    @Override
    public void loadOrderInfo() {
        StatisticsEvents.loginStart(layerFragment, 1);
        AccountHelper.login(getFragmentActivity())
                .compose(layerFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(user -> {
                    if (orderPresenter != null) {
                        orderPresenter.onLoginSuccess();
                    }
                    StatisticsEvents.loginSuccess(layerFragment);
                }, throwable -> StatisticsEvents.loginFailed(layerFragment));
    }

    @Override
    public Context getContext2() {
        return layerFragment.getContext();
    }

    /**
     * Any loading disables submit. Only type 1 also shows a blocking progress bar, and only while
     * the activity is alive. onHideLoading clears both.
     */
    @Override
    public void onShowLoading(int loadingType) {
        submitButton.setEnabled(false);
        if (loadingType == 1) {
            FragmentActivity activity = getFragmentActivity();
            if (ActivityUtils.isAlive(activity)) {
                progressBar = new QcsProgressBar(activity);
                progressBar.show(getStringRes(AppResources.StringRes.qcsc_call_driver_pending_submit_order));
            }
        }
    }

    /**
     * Clears cached driver info, then goes one of two ways. A positive deposit amount sends the
     * user to the prepay page. Otherwise the layer moves to the call-driver state with the
     * departure and the biz types selected in the fragment. Either way, the operate info is cached
     * and the order is reported.
     */
    @Override
    public void onOrderSubmitted(GeoLocation departure, int bizTypeFlag, OrderResult result) {
        onHideLoading();
        //清空calldriver界面的缓存
        DriverInfoManager.getInstance().clearCache();


        if (result.depositAmount > 0) {
            // 需要支付订金
            PrePayOrderHandler.getInstance().handle(getFragmentActivity(), result.orderId);
            ActivityUtils.openUri(getFragmentActivity(), RouteConstants.OrderRules.prePayUri(result.orderId));

        } else {
            // 否则进入CallDriver页面
            LayerEvent layerEvent = LayerStates.toCallDriver(departure.getLat(), departure.getLng(), departure.getAddress(), result.orderId, bizTypeFragment.getSelectedBizTypes());
            previewHost.changeState(layerEvent);
        }

        // Clearing the handler here stops an earlier error flow from carrying over into the next
        // submission.
        requestHandler.clear();
        cacheOperateInfo(result.orderId);
        trackOrderInfo(result.orderId);
    }

    //缓存app名字和url到本地
    private void cacheOperateInfo(String orderId) {
        // Empties the operate cache on every submitted order. It then stores the operate name and
        // URL under keys derived from the order id, but only when both are non-empty. For example,
        // order "42" gets "42_name" and "42_url".
        OrderManager orderManager = OrderManager.getInstance();
        OperateCache operateCache = OperateCache.getInstance(getContext2(), "");
        if (operateCache != null) {
            operateCache.clear();
            if (orderManager != null && !TextUtils.isEmpty(orderManager.getOperateName()) && !TextUtils.isEmpty(orderManager.getOperateUrl())) {
                operateCache.put(orderId + "_name", orderManager.getOperateName());
                operateCache.put(orderId + "_url", orderManager.getOperateUrl());
            }
        }
    }

    /**
     * A null error only hides loading. Otherwise requestHandler gets the first try with the
     * current addresses and biz types. If it does not consume the error, the code chooses the
     * reaction: re-login, the unfinished-order dialog, prepay, toasts, a confirm dialog, or the
     * action the server attached.
     */
    @Override
    public void onOrderResponse(final NetworkError error) {
        onHideLoading();
        if (error == null) {
            return;
        }

        if (requestHandler.handle(previewHost.getLayerHost(), error, getOrderErrorContext())) {
            return;
        }
        requestHandler.clear();
        // Code 101 logs the account out and runs loadOrderInfo, which starts a new login.
        if (error.code == 101) {
            AccountHelper.logout(getContext2());
            loadOrderInfo();
        } else if (error.code == 1103 || error.code == 1109) {
            onOrderSubmitError(error.code, error.data);
        } else if (error.code == 1120) {
            // Code 1120 opens the prepay page for the order id the server returned, hands it to
            // PrePayOrderHandler and refreshes the business status. It does nothing without error
            // data.
            if (error != null && error.data != null) {
                ActivityUtils.openUri(getFragmentActivity(), RouteConstants.OrderRules.prePayUri(error.data.orderId));
                PrePayOrderHandler.getInstance().handle(getFragmentActivity(), error.data.orderId);
                orderStatusHelper.refresh();
            }
        } else if (error.code == 1105) {
            QcsToaster.show(getFragmentActivity(), AppResources.StringRes.qcsc_preview_account_unusual);
        } else if (error.code == 1115 || error.code == 1116) {
            // Codes 1115 and 1116 show the server message in a dialog. A null message is replaced
            // with an empty string first.
            Context context = getFragmentActivity();
            if (error.message == null) {
                error.message = "";
            }

            QcsDialog.QcsDialogBuilder dialogBuilder = new QcsDialog.QcsDialogBuilder(context);
            dialogBuilder.setTitle(AppResources.StringRes.qcsc_tips).setMessage(error.message)
                    .setPositiveButton(AppResources.StringRes.qcsc_button_confirm_order,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Confirming resubmits with hasPickupFromMap false and
                                    // checkAlert false, reusing the current biz-type choice.
                                    submitOrderInternal(null, false);
                                    if (1115 == error.code) {
                                        Analytics.clickWithCid(statisticsKey, "");
                                    } else if (1116 == error.code) {
                                        Analytics.clickWithCid(statisticsKey, "");
                                    }
                                }
                            });
            dialogBuilder.setNegativeButton(AppResources.StringRes.qcsc_button_back_change, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Going back clears the preview state in OrderManager before leaving, so the
                    // home page does not restore this preview.
                    OrderManager.getInstance().clearPreviewState();
                    previewHost.goBack();
                }
            });

            // Kept in the field so that onDetach2 can dismiss it if the page goes away while it is
            // showing.
            dialog = dialogBuilder.show();
            if (1115 == error.code) {
                Analytics.viewWithCid(null, "", statisticsKey);
            } else if (1116 == error.code) {
                Analytics.viewWithCid(null, "", statisticsKey);
            }
        } else if (error.code == 1122) {
            // Code 1122 toasts the server tip and falls back to the generic network error text
            // when there is no tip.
            String msg = (error.data == null || error.data.action == null || error.data.action.tip == null || TextUtils.isEmpty(error.data.action.tip.text))
                    ? "" : error.data.action.tip.text;
            QcsToaster.show(getFragmentActivity(), TextUtils.isEmpty(msg) ? getResources2().getString(AppResources.StringRes.qcsc_library_net_error) : msg);

        } else {
            // For any other code, the server's action is honoured when it is complete enough. Type
            // 2 needs title, content and cancel texts for a one-button dialog, type 1 needs a tip
            // for a toast, and type 3 needs a route text to open. In every other case the message,
            // or the generic network error text, is toasted.
            String msg = (error == null || TextUtils.isEmpty(error.message))
                    ? getResources2().getString(AppResources.StringRes.qcsc_library_net_error) : error.message;
            if (error.data != null && error.data.action != null) {
                if (error.data.action.type == 2) {
                    ErrorText errorText = error.data.action.dialog;
                    if (errorText != null && errorText.title != null && !TextUtils.isEmpty(errorText.title.text) && !TextUtils.isEmpty(errorText.content.text) && !TextUtils.isEmpty(errorText.cancel.text)) {
                        new QcsDialog.QcsDialogBuilder(getContext2()).setTitle(errorText.title.text).setMessage(errorText.content.text).setPositiveButton(errorText.cancel.text, null).create().show();
                        return;
                    }
                } else if (error.data.action.type == 1) {
                    if (error.data.action.tip != null && !TextUtils.isEmpty(error.data.action.tip.text)) {
                        QcsToaster.show(getFragmentActivity(), error.data.action.tip.text);
                        return;
                    }
                } else if (error.data.action.type == 3) {
                    if (error.data.action.route != null && !TextUtils.isEmpty(error.data.action.route.text)) {
                        String shareLink = error.data.action.route.text;
                        // Route texts are made absolute before being turned into a URI, so "abc"
                        // becomes "/abc" while "/abc" is used as is.
                        if (!shareLink.startsWith("/")) {
                            shareLink = "/" + shareLink;
                        }
                        ActivityUtils.openUri(getFragmentActivity(), RouteConstants.OrderRules.routeUri(shareLink));
                        return;
                    }
                }
            }
            QcsToaster.show(getFragmentActivity(), msg);
        }
    }

    /**
     * Snapshot handed to requestHandler: the current addresses, the presenter's biz type and the
     * fragment's biz type code. It needs both the presenter and bizTypeFragment to exist.
     */
    private OrderErrorContext getOrderErrorContext() {
        OrderErrorContext context = new OrderErrorContext();
        context.departure = this.getDepartureLocation();
        context.destination = this.getDestinationLocation();
        context.bizType = this.orderPresenter.getBizType();
        context.bizTypeCode = this.bizTypeFragment.getBizType();
        return context;
    }

    /**
     * Shown only when the server sent an action and the fragment is still added to a live
     * activity. Type 1 with a tip becomes a toast. Type 2 becomes a two-button dialog built from
     * server texts, with string-resource fallbacks for each missing text. Other types show
     * nothing.
     */
    private void onOrderSubmitError(final int errorCode, final ErrorData errorData) {
        if (errorData != null && errorData.action != null && getFragmentActivity() != null && layerFragment.isAdded()) {
            ErrorAction errorAction = errorData.action;
            if (errorAction.type == 1 && errorAction.tip != null && !TextUtils.isEmpty(errorAction.tip.text)) {
                QcsToaster.show(getFragmentActivity(), errorAction.tip.text);
            } else if (errorAction.type == 2) {
                ErrorText errorText = errorAction.dialog;
                trackDialogShow(errorData.extra);
                // Each dialog text falls back to its own string resource on its own, so a reply
                // with only a title still gets default body and button texts.
                String title = (errorText == null || errorText.title == null || TextUtils.isEmpty(errorText.title.text)) ? getStringRes(AppResources.StringRes.qcsc_reinstate_order_dialog_title) : errorText.title.text;
                // The default body depends on the code: 1109 uses its own text and 1103 uses the
                // general unfinished-order text. Server content replaces either one.
                String info = errorCode == 1109 ? getStringRes(AppResources.StringRes.qcsc_dp_reinstate_preview_order_dialog_info) : getStringRes(AppResources.StringRes.qcsc_reinstate_preview_order_dialog_info);
                if (errorText != null && errorText.content != null && !TextUtils.isEmpty(errorText.content.text)) {
                    info = errorText.content.text;
                }
                String cancelText = (errorText == null || errorText.cancel == null || TextUtils.isEmpty(errorText.cancel.text)) ? getStringRes(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_cancel) : errorText.cancel.text;
                String confirmText = (errorText == null || errorText.confirm == null || TextUtils.isEmpty(errorText.confirm.text)) ? getStringRes(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_btn) : errorText.confirm.text;
                // The first listener only records a click with true. The second records false, and
                // for 1103 it first marks the reinstate source as 16, while for 1109 it opens the
                // external page.
                DialogHelper.showConfirmDialog(getFragmentActivity(), title, info, cancelText, confirmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackPageEvent(true, errorData.extra);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (errorCode == 1103) {
                            OrderReinstateController.getInstance().setSource(16);
                        } else if (errorCode == 1109) {
                            openDianpingPage();
                        }
                        trackPageEvent(false, errorData.extra);
                    }
                }, "unfinish_dialog");
            }
        }
    }

    /**
     * Records the dialog view when extra data exists. The app tag is "group" for 1 and
     * "dianping_nova" for 2. Other values, including 3, leave the tag empty, so no "app" entry is
     * added.
     */
    private void trackDialogShow(ErrorExtra errorExtra) {
        if (errorExtra != null) {
            Map<String, Object> valTag = new HashMap<>();
            String app = "";
            if (errorExtra.app == 1) {
                app = "group";
            } else if (errorExtra.app == 3) {
                app = "";
            } else if (errorExtra.app == 2) {
                app = "dianping_nova";
            }
            if (!TextUtils.isEmpty(app)) {
                valTag.put("app", app);
            }
            Analytics.viewWithParams(layerFragment, "", valTag);
        }
    }

    /**
     * Returns when there is no activity. It opens the API host as an outer URI when CheckUtils
     * reports the app as installed, and otherwise a fixed web page through openUri.
     */
    private void openDianpingPage() {
        if (getFragmentActivity() == null) {
            return;
        }
        if (CheckUtils.isAppInstalled(getFragmentActivity(), "")) {
            ActivityUtils.openOuterUri(getFragmentActivity(), RouteConstants.ApiHost.getHost());
        } else {
            ActivityUtils.openUri(getFragmentActivity(), "https://m.dianping.com/cube/evoke/dianping.html");
        }
    }

    /**
     * Shown when a repeated-call broadcast arrives. It uses only local string resources. The
     * confirm action sets the reinstate source to 16 and records a click with no extra data.
     */
    @Override
    public void showReinstateDialog() {
        if (getFragmentActivity() == null) {
            return;
        }
        DialogHelper.showConfirmDialog(getFragmentActivity(),
                getContext2().getString(AppResources.StringRes.qcsc_reinstate_order_dialog_title),
                getContext2().getString(AppResources.StringRes.qcsc_reinstate_preview_order_dialog_info),
                getContext2().getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_cancel),
                getContext2().getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_btn),
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderReinstateController.getInstance().setSource(16);
                        trackPageEvent(false, null);
                    }
                }, "unfinish_dialog");
    }

    /**
     * Uses the same app mapping as trackDialogShow. A null extra still records the click, just
     * with an empty tag map.
     */
    private void trackPageEvent(boolean isFilledComplaint, ErrorExtra errorExtra) {
        Map<String, Object> valTag = new HashMap<>();
        if (errorExtra != null) {
            String app = "";
            if (errorExtra.app == 1) {
                app = "group";
            } else if (errorExtra.app == 3) {
                app = "";
            } else if (errorExtra.app == 2) {
                app = "dianping_nova";
            }
            if (!TextUtils.isEmpty(app)) {
                valTag.put("app", app);
            }
        }
        Analytics.clickWithParams(layerFragment, isFilledComplaint ? "" :
                "", valTag);
    }

    /**
     * Turns a queue or ETA reply into the departure marker tip and records the estimate type and
     * time that the next submit reports. It returns before touching anything when there is no
     * painter or reply.
     */
    @Override
    public void onQueueInfo(QueueInfo info) {
        if (departurePainter == null || info == null) {
            return;
        }

        // Cleared first, so a reply that takes the "no driver" path reports no wait time from an
        // earlier reply.
        resetEstimate();
        int status = info.status;
        int errCode = info.errorCode;
        // When status is 1: error code 1 means no driver (type 3). Otherwise an open queue shows
        // the queue text (type 1) and a closed one shows the plain wait time (type 2).
        if (status == 1) {
            if (errCode != 1) {
                if (info.isQueueOpen()) {
                    estimateType = 1;
                    departurePainter.setTips(buildQueueTips(info));
                } else {
                    estimateType = 2;
                    departurePainter.setTips(layerFragment.getString(AppResources.StringRes.qcsc_address_take_on_here_tips_new, info.waitTime));
                }
                estimateTime = String.valueOf(info.waitTime);
            } else {
                // errCode 为 1，当前无司机
                estimateType = 3;
                departurePainter.setTips(new SpannableString(getStringRes(AppResources.StringRes.qcsc_call_driver_none)));
            }
        } else {
            // When status is not 1, any listed driver or car gives the ETA tip with the wait time
            // in minutes (type 0). An empty reply falls back to the no-driver tip (type 3).
            if ((info.driverList != null && info.driverList.size() > 0)
                    || (info.carList != null && info.carList.size() > 0)) {
                // 距离 + ETA
                String title = getStringRes(AppResources.StringRes.qcsc_tips_from_here);
                SpannableString titleSpan = new SpannableString(title);
                // Bolds the characters at indices 3 and 4 of the title resource. The text must be
                // at least five characters long.
                titleSpan.setSpan(new StyleSpan(Typeface.BOLD), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                departurePainter.setTips(titleSpan, new String[]{String.valueOf(info.waitTime),
                        getStringRes(AppResources.StringRes.qcsc_time_unit_minute)});

                estimateType = 0;
                estimateTime = String.valueOf(info.waitTime);
            } else {
                estimateType = 3;
                departurePainter.setTips(new SpannableString(getStringRes(AppResources.StringRes.qcsc_call_driver_none)));
            }
        }
    }

    // 重置排队类型，便于进入预估页面上报到统计系统
    private void resetEstimate() {
        // Called before each queue reply and on an out-of-range location error. A later
        // reportDepartureTime then never sends a stale type or time.
        estimateType = 4;
        estimateTime = "";
    }

    /**
     * Sends the current estimate time and type as a JSON object under "custom". Both values come
     * from the last onQueueInfo or resetEstimate. A JSONException is only reported and the click
     * is still sent.
     */
    private void reportDepartureTime() {
        Map<String, Object> valTag = new HashMap<>();
        JSONObject preferCar = new JSONObject();
        try {
            preferCar.put("estimate_time", estimateTime);
            preferCar.put("type", estimateType);
        } catch (JSONException e) {
            ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA.reportDepartureTime()");
            e.printStackTrace();


        }
        valTag.put("custom", preferCar);
        Analytics.clickWithParamsAndCid(null, "", valTag, "");
    }

    /**
     * Wait times below 60 use the minutes text. Longer ones use whole hours through integer
     * division. For example, 45 stays 45, while 130 becomes 2 with the hour text.
     */
    private SpannableString buildQueueTips(QueueInfo info) {
        SpannableString spanContent;
        if (info.waitTime < 60) {
            spanContent = buildQueueTips(info, (int) info.waitTime, AppResources.StringRes.qcsc_address_take_on_here_queue_tips_new);
        } else {
            spanContent = buildQueueTips(info, (int) (info.waitTime / 60), AppResources.StringRes.qcsc_address_take_on_here_queue_tips_new_hour);
        }
        return spanContent;
    }

    /**
     * Formats the text with the queue count and time, then gives both numbers a 12dp size and the
     * app typeface. The count is found by its first occurrence and the time by its last, so equal
     * values, such as a count of 2 and a time of 2, still mark two different places. Without a
     * context the size stays a raw 12px.
     */
    private SpannableString buildQueueTips(QueueInfo info, int time, int stringId) {
        String queue = layerFragment.getString(stringId, info.queueCount, time);
        SpannableString spanContent = new SpannableString(queue);
        int textSize = 12;
        Context context = getContext2();
        if (context != null) {
            textSize = DisplayUtils.dp2px(context, 12);
        }
        Typeface typeface = FontUtils.getTypeface(context);
        String desc = String.valueOf(info.queueCount);
        int from = queue.indexOf(desc);
        spanContent.setSpan(new AbsoluteSizeSpan(textSize), from, from + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(new CustomTypefaceSpan("", typeface), from, from + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc = String.valueOf(time);
        from = queue.lastIndexOf(desc);
        spanContent.setSpan(new AbsoluteSizeSpan(textSize), from, from + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(new CustomTypefaceSpan("", typeface), from, from + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanContent;
    }

    /**
     * A non-positive start or stop clears the arrival tip. Otherwise the day prefix comes from how
     * far the stop time lies past the start day's midnight: at least 72, 48 or 24 hours gives a
     * formatted date, "day after tomorrow" or "tomorrow", and less than that gives no prefix. The
     * last two characters are bolded.
     */
    @Override
    public void onArrivalTimeChanged(long arrivalTimeStart, long arrivalTimeStop) {
        if (arrivalTimeStart <= 0 || arrivalTimeStop <= 0) {
            destinationPainter.setArrivalTips((CharSequence) null);
        } else {
            long current = TimeUtils.normalize(arrivalTimeStart);
            current = TimeUtils.getDayStart(current);
            String time = "";
            // Checked from the farthest threshold down. A stop 30 hours after the start day's
            // midnight fails the 72h and 48h checks and gets the "tomorrow" text.
            if (arrivalTimeStop >= current + 259200000L) {
                time = TimeUtils.format(arrivalTimeStop, "");
            } else if (arrivalTimeStop >= current + 172800000L) {
                time = getResources2().getString(AppResources.StringRes.qcsc_library_time_after_tomorrow);
            } else if (arrivalTimeStop >= current + 86400000L) {
                time = getResources2().getString(AppResources.StringRes.qcsc_library_time_tomorrow);
            }

            String minute = TimeUtils.formatHourMinute(arrivalTimeStop);
            String content = layerFragment.getString(AppResources.StringRes.qcsc_address_estimate_arrive_tips, time);
            SpannableString spanContent = new SpannableString(content);
            spanContent.setSpan(new StyleSpan(Typeface.BOLD), spanContent.length() - 2, spanContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            destinationPainter.setArrivalTips(minute, spanContent);
        }
    }

    /**
     * Re-enables submit and dismisses the progress bar shown for loading type 1. It is safe to
     * call repeatedly, because the bar reference is cleared.
     */
    @Override
    public void onHideLoading() {
        submitButton.setEnabled(true);
        if (progressBar != null) {
            progressBar.dismiss();
            progressBar = null;
        }
    }

    @Override
    public void refreshRoute() {
        updateRouteMap(getDepartureLocation(), getDestinationLocation(), mapPadding);
    }

    /**
     * Frames departure and destination inside the map area left visible by the bottom card. It
     * returns when either location or painter is missing, or when the fragment is no longer added.
     * Every call that passes that first check also records the route for statistics.
     */
    private void updateRouteMap(GeoLocation departure, GeoLocation destination, int mapOverlayHeight) {
        if (departure == null || departurePainter == null || destination == null || destinationPainter == null || !layerFragment.isAdded()) {
            return;
        }
        RouteStatistics.recordRoute(departure, destination);


        LatLng sLatlng = departure.getLatLng();
        LatLng eLatlng = destination.getLatLng();

        //聚焦起点&终点
        MapController mapController = previewHost.getMapController();
        Context context = getContext2();
        // A second guard for things the first check cannot see: the map controller, a context and
        // both coordinates.
        if (mapController == null || !layerFragment.isAdded() || context == null || sLatlng == null || eLatlng == null) {
            return;
        }

        //地图聚焦可视区域
        int left = DisplayUtils.dp2px(context, 65F);
        int right = DisplayUtils.dp2px(context, 90F);
        int addressVertical = DisplayUtils.dp2px(context, 130F);
        int labelHeight = DisplayUtils.dp2px(getContext2(), 50F);

        int bottom = 0;
        // The bottom padding adds a 50dp label allowance to the overlay height. A zero height,
        // meaning it was never measured, uses a 380dp default instead. At density 2, an overlay of
        // 600px gives 700px.
        if (mapOverlayHeight != 0) {
            bottom = mapOverlayHeight + labelHeight;
        } else {
            //此处需要传个默认值、否则偏移量不正确
            bottom = labelHeight + DisplayUtils.dp2px(getContext2(), 380F);
        }

        // Points too close together for a useful bounds fit get a fixed zoom of 16 centred on the
        // departure. The padding shifts that centre clear of the card and the host's side offset.
        if (LocationUtils2.isTooClose(sLatlng, eLatlng)) {
            //起终点相隔太近，地图聚焦到以起点为中心
            mapController.setPadding(0, 0, left + previewHost.getMapPaddingOffset(), bottom);
            mapController.animateCamera(CameraUpdateFactory.newLatLngZoom(sLatlng, 16.0F));
        } else {
            // Padding is reset here because the bounds call carries its own padding. Leftover
            // padding from the close-points branch would otherwise add to it.
            mapController.setPadding(0, 0, 0, 0);
            //地图聚焦到自定义bounds
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(sLatlng);
            builder.include(eLatlng);

            //额外将自身位置标记到地图内
            DeviceLocation currentLocation = LocationManager2.getInstance().getLastLocation();
            // The device's last valid position is added to the bounds, so the user's own location
            // stays in view next to the route.
            if (LocationUtils2.isValid(currentLocation)) {
                builder.include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            }

            // Passes right, addressVertical, left plus the host offset, and bottom as the four
            // padding arguments, in that order.
            mapController.animateCamera(CameraUpdateFactory.newLatLngBounds(builder
                            .build(),
                    right,
                    addressVertical,
                    left + previewHost.getMapPaddingOffset(),
                    bottom));
        }
    }

    /**
     * Stores the type in the presenter and retitles the submit button. Taxi and all-types have
     * their own texts, and every other type uses the fast-car text. Without a presenter nothing
     * changes.
     */
    @Override
    public void onBizTypeSelectedCallback(BizType bizType) {
        if (orderPresenter == null) {
            return;
        }

        orderPresenter.setBizType(bizType);

        int selectedResId = 0;
        switch (bizType) {
            case BIZ_TYPE_TAXI:
                selectedResId = AppResources.StringRes.qcsc_call_driver_immediately_call_taxi_car;
                break;
            case BIZ_TYPE_ALL:
                selectedResId = AppResources.StringRes.qcsc_call_driver_immediately_call_all_car;
                break;
            default:
                selectedResId = AppResources.StringRes.qcsc_call_driver_immediately_call_fast_car;
                break;
        }
        String text = getResources2().getString(selectedResId);
        if (bizType == BizType.BIZ_TYPE_ALL) {
            // 处理打车范围字体大小
            SpannableString spanButton = new SpannableString(text);
            Context context = getContext2();
            if (context != null) {
                int textSize = DisplayUtils.dp2px(context, 14);
                // Only the character at index 4 of the all-types text is resized to 14dp. When
                // there is no context, the button text is not updated at all.
                spanButton.setSpan(new AbsoluteSizeSpan(textSize), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                submitButton.setText(spanButton);
            }
        } else {
            submitButton.setText(text);
        }
    }

    /**
     * Markers report messages here, and they are shown as the departure tip in the address box.
     */
    @Override
    public void onMessageCallback(String s) {
        if (addressBoxFragment != null) {
            addressBoxFragment.showDepartureTip(s);
        }
    }

    /**
     * When a route finishes drawing, the address box is refreshed.
     */
    @Override
    public void onRouteShow() {
        if (addressBoxFragment != null) {
            addressBoxFragment.refresh();
        }
    }

    @Override
    public void onOrderCallback(OrderInfo orderInfo) {
        if (orderPresenter != null) {
            orderPresenter.setOrderInfo(orderInfo);
        }
    }

    /**
     * Submission requested from outside the button, with a commercial id and the pickup marked as
     * from the map.
     */
    @Override
    public void submitOrder(String commercialId) {
        submitOrderInternal(commercialId, true);
    }

    private void submitOrderInternal(String commercialId, boolean hasPickupFromMap) {
        doSubmitOrder(commercialId, hasPickupFromMap, false);
    }

    /**
     * Reports the departure estimate, then asks the presenter to submit with the fragment's biz
     * type and extra id and type. It then records a click with the location type, the estimate
     * list and the location accuracy. The presenter keeps the commercial id and pickup flag, so
     * onAuthorizeSuccess and onSafeSetSuccess can repeat the same submit.
     */
    private void doSubmitOrder(String commercialId, boolean hasPickupFromMap, boolean checkAlert) {
        // The estimate is reported even when there is no presenter and nothing is submitted.
        reportDepartureTime();
        if (orderPresenter != null) {
            int bizType = bizTypeFragment.getBizType();
            orderPresenter.submitOrder(bizType, hasPickupFromMap, commercialId, bizTypeFragment.getExtraId(),
                    bizTypeFragment.getExtraType(), checkAlert, getContext2());

            OrderInfo info = orderPresenter.getOrderInfo();

            Map<String, Object> valTag = new HashMap<String, Object>();
            // Location type is 1 when the fragment has no extra id or a non-positive extra type,
            // and 2 when it has both. For example, an id "p1" with type 3 gives 2.
            int gpsType = (TextUtils.isEmpty(bizTypeFragment.getExtraId()) || bizTypeFragment.getExtraType() <= 0) ? 1 : 2;
            valTag.put("", gpsType);

            //预估
            int type = orderPresenter.getBizType().getValue();
            // The all-types choice is reported as 3 instead of its own enum value.
            if (orderPresenter.getBizType() == BizType.BIZ_TYPE_ALL) {
                type = 3;
            }

            List<Map<String, Object>> estimateTicketList = new ArrayList<>();
            Map<String, Object> estimate = new HashMap<>();
            estimate.put("", type);
            estimate.put("partnercarType", "");
            estimateTicketList.add(estimate);

            valTag.put("estimateList", estimateTicketList);

            DeviceLocation currentLocation = LocationManager2.getInstance().getLastLocation();
            if (currentLocation != null) {
                valTag.put("locationAccuracy", currentLocation.getAccuracy());
            }
            Analytics.clickWithParams(layerFragment, "", valTag);
        }
    }

    /**
     * Triggered by the authorization broadcast. It repeats the last submit with checkAlert true.
     * The safe-set broadcast in onSafeSetSuccess repeats it with false.
     */
    @Override
    public void onAuthorizeSuccess() {
        if (orderPresenter != null) {
            doSubmitOrder(orderPresenter.getLastCommercialId(), orderPresenter.getLastPickupFlag(), true);
        }
    }

    @Override
    public void onSafeSetSuccess() {
        if (orderPresenter != null) {
            doSubmitOrder(orderPresenter.getLastCommercialId(), orderPresenter.getLastPickupFlag(), false);
        }
    }

    /**
     * Needs a non-empty order id and a presenter. The estimate item is optional and passed as null
     * when the presenter has no order info. Both presenter success and the call broadcast end up
     * here.
     */
    @Override
    public void trackOrderInfo(String orderId) {
        if (TextUtils.isEmpty(orderId) || orderPresenter == null) {
            return;
        }
        EstimateItem estimateItem = null;
        if (orderPresenter.getOrderInfo() != null) {
            estimateItem = orderPresenter.getOrderInfo().estimateItem;
        }
        GeoLocation origin = getDepartureLocation();
        GeoLocation destination = getDestinationLocation();
        OrderStatistics.reportOrder(this, estimateItem, origin, destination, orderId);
    }

    /**
     * Creates the receiver once and registers it for six order actions. The receiver holds this
     * object only weakly. Any exception during registration is reported and not rethrown, so the
     * page still inflates.
     */
    private void initDynamicOrderReceiver() {
        if (receiver == null) {
            receiver = new DynamicBroadcastReceiver(previewHost.getLayerHost(), this, this);
        }
        try {
            registerOrderReceiver(getContext2(), "QCS_C:QCSUserCallNotification");
            registerOrderReceiver(getContext2(), "QCS_C:QCSUserCallFailNotification");
            registerOrderReceiver(getContext2(), "QCS_C:QCSUserDynamicCloseNotification");
            registerOrderReceiver(getContext2(), "QCS_C:QCSUserCallRepeatNotification");

            registerOrderReceiver(getContext2(), "QCS_C:QCSAuthorizeSuccessNotification");
            registerOrderReceiver(getContext2(), "QCS_C:QCSSafesetSuccessNotification");
        } catch (Exception e) {
            ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA.initDynamicOrderReceiver()");
        }
    }

    /**
     * Each action gets its own filter, registered through BusinessConstants with the shared
     * receiver.
     */
    private void registerOrderReceiver(Context context, String action) {
        IntentFilter filter = new IntentFilter(action);
        BusinessConstants.registerAppReceiver(context, receiver, filter);
    }

    /**
     * Static and weakly referenced, so a registered receiver cannot keep the preview or its host
     * alive. It turns each known action into a call on the order view or statistics callback. The
     * dynamic-close action is only logged.
     */
    public static class DynamicBroadcastReceiver extends BroadcastReceiver {

        public WeakReference<LayerFragment.LayerHost> previewHostRef;
        public WeakReference<PreviewContract.OrderView> orderListenerRef;
        public WeakReference<OrderStatistics.StatisticsCallback> statisticsRef;

        public DynamicBroadcastReceiver(LayerFragment.LayerHost previewHost, PreviewContract.OrderView orderListener, OrderStatistics.StatisticsCallback statisticsCallback) {
            this.previewHostRef = new WeakReference<>(previewHost);
            this.orderListenerRef = new WeakReference<>(orderListener);
            this.statisticsRef = new WeakReference<>(statisticsCallback);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Once the layer host is gone, every broadcast is ignored, including the authorization
            // and safe-set ones.
            LayerFragment.LayerHost host = previewHostRef.get();
            if (host == null || intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            if (action.equals("QCS_C:QCSUserCallNotification")) {
                logInfo("QCS_C:QCSUserCallNotification");
                handleSubmitOrderSuccess(intent);

            } else if (action.equals("QCS_C:QCSUserCallFailNotification")) {
                logInfo("QCS_C:QCSUserCallFailNotification");
                handleSubmitFailed(intent);

            } else if (action.equals("QCS_C:QCSUserDynamicCloseNotification")) {
                logInfo("QCS_C:QCSUserDynamicCloseNotification");
            } else if (action.equals("QCS_C:QCSUserCallRepeatNotification")) {
                handleSubmitRepeat();
            } else if (action.equals("QCS_C:QCSAuthorizeSuccessNotification")) {
                if (orderListenerRef != null && orderListenerRef.get() != null) {
                    orderListenerRef.get().onAuthorizeSuccess();
                }
            } else if (action.equals("QCS_C:QCSSafesetSuccessNotification")) {
                if (orderListenerRef != null && orderListenerRef.get() != null) {
                    orderListenerRef.get().onSafeSetSuccess();
                }
            }

        }

        private void handleSubmitOrderSuccess(@NonNull final Intent intent) {
            // The reinstate source is set to 4 before the callback check, so it applies even if
            // the preview is already gone. A missing orderId gives null, which trackOrderInfo
            // ignores.
            OrderReinstateController.getInstance().setSource(4);
            OrderStatistics.StatisticsCallback statisticsCallback = statisticsRef.get();
            if (statisticsCallback == null) {
                return;
            }

            if (intent != null && intent.hasExtra("data")) {
                String data = intent.getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String orderId = jsonObject.optString("orderId", null);
                    statisticsCallback.trackOrderInfo(orderId);
                } catch (JSONException e) {
                    ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$DynamicBroadcastReceiver", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$DynamicBroadcastReceiver.handleSubmitOrderSuccess(android.content.Intent)");
                    String error = e.getMessage();
                    logInfo(error);
                }
            }
        }

        /**
         * Logs the failure payload, then always forwards an error to the order view so its loading
         * is dismissed. If parsing fails, the code stays -1 and the message null, and
         * onOrderResponse handles it like any unknown code.
         */
        private void handleSubmitFailed(@NonNull final Intent intent) {
            // 1.统计log上报
            String error = null;
            int errorCode = -1;
            try {
                String data = intent.getStringExtra("data");
                JSONObject jsonObject = new JSONObject(data);
                error = jsonObject.optString("msg", null);
                errorCode = jsonObject.optInt("code", -1);
                LogReporter.post(() -> LogReporter.write("", jsonObject.toString()));
            } catch (JSONException e) {
                ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$DynamicBroadcastReceiver", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.PreviewA$DynamicBroadcastReceiver.handleSubmitFailed(android.content.Intent)");
                logInfo(e.getMessage());
            }
            // 2.调用orderview接口，dismiss loading
            PreviewContract.OrderView orderView = orderListenerRef.get();
            if (orderView != null) {
                orderView.onOrderResponse(new NetworkError(errorCode, error));
            }
        }

        /**
         * Does nothing once the order view has been collected. Otherwise it shows the
         * unfinished-order dialog.
         */
        private void handleSubmitRepeat() {
            if (orderListenerRef == null || orderListenerRef.get() == null) {
                return;
            }
            orderListenerRef.get().showReinstateDialog();
        }

        private void logInfo(String content) {
            Logger.info("DynamicBroadcastReceiver", content);
        }
    }

    /**
     * Re-frames the route whenever the bottom card settles at a new height. This keeps the markers
     * above the card after content such as the warning or biz-type list changes size.
     */
    private final class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private GeoLocation departure;
        private GeoLocation destination;

        MapLayoutListener() {
        }

        final void setDeparture(GeoLocation departure) {
            this.departure = departure;
        }

        final void setDestination(GeoLocation destination) {
            this.destination = destination;
        }

        @Override
        public final void onGlobalLayout() {
            int height = bottomWrapper.getHeight();
            // Changes of marginSmall or less are ignored. With marginSmall = 10px, going from 400
            // to 405 does nothing, while going to 420 sets mapPadding to 420 and redraws. The last
            // height is updated either way.
            if (marginSmall < Math.abs(height - lastLayoutHeight)) {
                mapPadding = height;
                updateRouteMap(this.departure, this.destination, mapPadding);
            }
            lastLayoutHeight = height;
            // Forces the card open on the first layout pass only.
            if (!initialized) {
                swipeLayout.setExpand(true);
                initialized = true;
            }
        }
    }
}
