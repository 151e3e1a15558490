/*
 * Displays a cancelled trip order with a map route, the order time, the two addresses, the cancel
 * reason, who cancelled it and an optional cancel-rule link. Callers start it through a static
 * starter with an order id, or it reads the id from an opened URI. onCreate binds the map and
 * views, attaches a CancelPresenter and asks it to load the order. The JourneyCancelView callbacks
 * showLoading, showOrderDetail, showNetworkError and showCancelRule fill the views and switch the
 * loading view. The overlay controller is shared with the inner LayoutListener and onMapLoaded
 * through static accessors, and is destroyed and nulled in onDestroy. Most methods first ask
 * PatchProxy whether a replacement is registered and, if so, dispatch to it and skip their own
 * body.
 */
package com.meituan.android.qcsc.business.order.journey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BarConfig;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.MapFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.overlay.MapBusinessController;
import com.meituan.android.qcsc.business.order.helper.OrderDescriptionHelper;
import com.meituan.android.qcsc.business.order.util.OrderTimeFormatter;
import com.meituan.android.qcsc.business.order.model.tips.TipsInfo;
import com.meituan.android.qcsc.business.order.model.order.CancelRuleInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderCancelInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderExtraInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.OrderShareHelper;
import com.meituan.android.qcsc.business.widget.LoadingView;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.qcsc.util.TimeUtils;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.meituan.qcs.common.android.app.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.util.List;

public class JourneyCancelActivity extends BaseActivity implements View.OnClickListener, JourneyCancelContract.JourneyCancelView {
    /**
     * Read by every PatchProxy check in this class; when a check reports support, the call goes
     * through accessDispatch instead of the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bottom panel under the map; its measured height drives the map's bottom padding through
     * LayoutListener.
     */
    private View bottomWrapper;
    private CancelPresenter cancelPresenter;
    private MapController mapController;
    private TextView orderTimeView;
    private TextView departureView;
    private TextView destinationView;
    private TextView whoCancelView;
    private TextView cancelDescriptionView;
    private TextView cancelRuleView;
    private LoadingView loadingView;
    private TextView cancelReasonView;
    private MapBusinessController overlayController;
    /**
     * Page identifier sent with the page-view event in onStart; assigned in the constructor.
     */
    private String pageId;
    /**
     * Assigned only by showCancelRule, and only when both title and url are non-empty; onClick
     * reads it to open the rule page.
     */
    private CancelRuleInfo cancelRuleInfo;
    /**
     * Taken from the launching intent's URI query or its extra; used to load the order and to
     * share it. Stays null if the intent carried neither.
     */
    private String orderId;
    /**
     * Kept so onDestroy can remove the same instance from the bottom panel's view tree observer.
     */
    private LayoutListener layoutListener;
    /**
     * Built once in the constructor, registered on the map in onCreate and cleared from it in
     * onDestroy.
     */
    private QcsMap.MapListener mapListener;

    /**
     * Runs before onCreate, so the map listener already exists when onCreate registers it.
     */
    public JourneyCancelActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0ca5712e9fbe077d19f75e17717459c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0ca5712e9fbe077d19f75e17717459c", new Class[0], Void.TYPE);
            return;
        }
        this.pageId = "c_5efrjtln";
        this.mapListener = ConfirmClickFactory.create(this);
    }

    /**
     * Static accessor used by LayoutListener; returns null once onDestroy has released the
     * controller.
     */
    public static MapBusinessController getOverlayController(JourneyCancelActivity journeyCancelActivity) {
        return journeyCancelActivity.overlayController;
    }

    /**
     * Static accessor for the bottom panel, read by LayoutListener to measure its height.
     */
    public static View getBottomWrapper(JourneyCancelActivity journeyCancelActivity) {
        return journeyCancelActivity.bottomWrapper;
    }

    /**
     * Passes the order id under extra_order_id, the key onCreate reads when the intent carries no
     * URI.
     */
    public static void startFromActivity(Activity activity, String str) {
        if (PatchProxy.isSupport(new Object[]{activity, str}, null, changeQuickRedirect, true, "02915cd109de8c3f0f12b506be52fa8f", 4611686018427387904L, new Class[]{Activity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, str}, null, changeQuickRedirect, true, "02915cd109de8c3f0f12b506be52fa8f", new Class[]{Activity.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(activity, JourneyCancelActivity.class);
        intent.putExtra("extra_order_id", str);
        activity.startActivity(intent);
    }

    /**
     * Launches through the fragment so the result is delivered back to that fragment; the launch
     * uses request code 2.
     */
    public static void startFromFragmentForResult(Fragment fragment, String str, int i) {
        if (PatchProxy.isSupport(new Object[]{fragment, str, 2}, null, changeQuickRedirect, true, "9142d65b16c152f03e2476b7b5ecd7fb", 4611686018427387904L, new Class[]{Fragment.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, str, 2}, null, changeQuickRedirect, true, "9142d65b16c152f03e2476b7b5ecd7fb", new Class[]{Fragment.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), JourneyCancelActivity.class);
        intent.putExtra("extra_order_id", str);
        fragment.startActivityForResult(intent, 2);
    }

    /**
     * Like startFromActivity, but builds the intent from the fragment's host activity and launches
     * through the fragment.
     */
    public static void startFromFragment(Fragment fragment, String str) {
        if (PatchProxy.isSupport(new Object[]{fragment, str}, null, changeQuickRedirect, true, "9f843da4ec76ef667c65ebf27f8a016f", 4611686018427387904L, new Class[]{Fragment.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, str}, null, changeQuickRedirect, true, "9f843da4ec76ef667c65ebf27f8a016f", new Class[]{Fragment.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), JourneyCancelActivity.class);
        intent.putExtra("extra_order_id", str);
        fragment.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "2db886918a9bc337647c3a3a7627213e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "2db886918a9bc337647c3a3a7627213e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout has to be set before the view lookups below, which would otherwise find
        // nothing.
        super.onCreate(bundle);
        setContentView(AppResources.LayoutRes.qcsc_activity_journey_cancel);
        // Map and view binding step. It runs before the presenter is attached, so every view
        // exists by the time the presenter can call back.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2d49b4b349a38251d0e345711391e7d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2d49b4b349a38251d0e345711391e7d", new Class[0], Void.TYPE);
        } else {
            // Expects the layout to hold a MapFragment under fragment_map; the cast and the
            // getMapController call depend on it.
            this.mapController = ((MapFragment) getSupportFragmentManager().findFragmentById(AppResources.IdRes.fragment_map)).getMapController();
            // Zoom controls and rotation gestures are turned off; null settings are skipped.
            UiSettings e = this.mapController.getUiSettings();
            if (e != null) {
                e.setZoomControlsEnabled(false);
                e.setRotateGesturesEnabled(false);
            }
            // The overlay controller draws the route and markers on this map. LayoutListener and
            // onMapLoaded reach it through the static accessor.
            this.overlayController = new MapBusinessController(this.mapController, false, false);
            this.bottomWrapper = findViewById(AppResources.IdRes.ll_bottom_wrapper);
            this.orderTimeView = (TextView) findViewById(AppResources.IdRes.tv_order_time);
            this.departureView = (TextView) findViewById(AppResources.IdRes.tv_order_departure);
            this.destinationView = (TextView) findViewById(AppResources.IdRes.tv_order_destination);
            this.whoCancelView = (TextView) findViewById(AppResources.IdRes.tv_who_cancel);
            this.cancelDescriptionView = (TextView) findViewById(AppResources.IdRes.tv_cancel_description);
            this.cancelReasonView = (TextView) findViewById(AppResources.IdRes.tv_cancel_reason);
            this.loadingView = (LoadingView) findViewById(AppResources.IdRes.widget_loading_view);
            this.cancelRuleView = (TextView) findViewById(AppResources.IdRes.tv_cancel_rule);
            // Both the rule link and the toolbar menu button report to onClick, which tells them
            // apart by view id.
            this.cancelRuleView.setOnClickListener(this);
            findViewById(AppResources.IdRes.tv_toolbar_menu_btn).setOnClickListener(this);
            this.mapController.setMapListener(this.mapListener);
        }
        // The presenter is attached before loadOrder so that its responses can reach this view.
        this.cancelPresenter = new CancelPresenter();
        this.cancelPresenter.attach(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56766524c42e61188c892cda439dff02", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56766524c42e61188c892cda439dff02", new Class[0], Void.TYPE);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // An orderId query parameter in the URI wins over the extra. For example, a URI
                // ending in ?orderId=42 loads order 42 even if an extra is also set. With a null
                // intent, nothing is loaded.
                Uri data = intent.getData();
                if (data != null) {
                    this.orderId = data.getQueryParameter("orderId");
                } else {
                    this.orderId = intent.getStringExtra("extra_order_id");
                }
                this.cancelPresenter.loadOrder(this.orderId);
            }
        }
        // Added after bottomWrapper was bound. The listener fires on every layout pass of the view
        // tree, not only the first.
        this.layoutListener = new LayoutListener();
        this.bottomWrapper.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "deb263c242413d4e612d9bee078c4f6d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "deb263c242413d4e612d9bee078c4f6d", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Logs a page view each time the screen starts, not only on first creation.
        Analytics.pageView(this, this.pageId);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca61691e72c1a5a65cff1b551cd7139f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca61691e72c1a5a65cff1b551cd7139f", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Teardown unhooks the map listener, detaches the presenter, removes the layout listener
        // and releases the overlay, each guarded by a null check.
        if (this.mapController != null) {
            this.mapController.setMapListener((QcsMap.MapListener) null);
        }
        if (this.cancelPresenter != null) {
            this.cancelPresenter.detach();
        }
        if (this.layoutListener != null) {
            // bottomWrapper is used unchecked here; in onCreate it is bound before layoutListener
            // is created, so a non-null listener comes with a bound panel.
            this.bottomWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        if (this.overlayController != null) {
            this.overlayController.destroy();
            // Nulling the controller makes LayoutListener and onMapLoaded skip their work if they
            // run after this point.
            this.overlayController = null;
        }
    }

    @Override
    public final void configureBar(BarConfig barConfig) {
        if (PatchProxy.isSupport(new Object[]{barConfig}, this, changeQuickRedirect, false, "4f0b6dca40605929810f1bdcddf3cdf4", 4611686018427387904L, new Class[]{BarConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{barConfig}, this, changeQuickRedirect, false, "4f0b6dca40605929810f1bdcddf3cdf4", new Class[]{BarConfig.class}, Void.TYPE);
            return;
        }
        // Shows the toolbar menu button; onClick answers its click by sharing the order.
        barConfig.showMenuButton = true;
        barConfig.titleRes = AppResources.StringRes.qcsc_journey_cancel_title;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6eda491ee3e0534c0de2a2bda5121e57", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6eda491ee3e0534c0de2a2bda5121e57", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The rule click is logged even when no rule url is stored; in that case nothing opens.
        int id = view.getId();
        if (id == AppResources.IdRes.tv_cancel_rule) {
            Analytics.click((Object) this, "b_biear193");
            if (this.cancelRuleInfo != null && !TextUtils.isEmpty(this.cancelRuleInfo.url)) {
                ActivityUtils.openUrl((Context) this, this.cancelRuleInfo.url);
            }
        } else if (id == AppResources.IdRes.tv_toolbar_menu_btn) {
            // Shares the current orderId, which is null if the intent supplied none.
            OrderShareHelper.share(this, this.orderId);
        }
    }

    @Override
    public final void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2992b8af933e1e2d35c2ca3af8a91253", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2992b8af933e1e2d35c2ca3af8a91253", new Class[0], Void.TYPE);
        } else {
            // showOrderDetail later hides this state, and showNetworkError replaces it with a
            // failure view.
            this.loadingView.showLoading();
        }
    }

    @Override
    public final void showOrderDetail(OrderSnapshot orderSnapshot) {
        if (PatchProxy.isSupport(new Object[]{orderSnapshot}, this, changeQuickRedirect, false, "dc800d4974c8fda7f7f6e4f3f07eb1c0", 4611686018427387904L, new Class[]{OrderSnapshot.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderSnapshot}, this, changeQuickRedirect, false, "dc800d4974c8fda7f7f6e4f3f07eb1c0", new Class[]{OrderSnapshot.class}, Void.TYPE);
            return;
        }
        // baseInfo is read directly, so the snapshot must be non-null. Views are filled only when
        // baseInfo exists, but the loading view is hidden either way.
        OrderBaseInfo baseInfo = orderSnapshot.baseInfo;
        OrderExtraInfo orderExtraInfo = orderSnapshot.extraInfo;
        if (baseInfo != null) {
            if (PatchProxy.isSupport(new Object[]{baseInfo}, this, changeQuickRedirect, false, "5d6ac562f09fb28a52b237fc9db2edfd", 4611686018427387904L, new Class[]{OrderBaseInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{baseInfo}, this, changeQuickRedirect, false, "5d6ac562f09fb28a52b237fc9db2edfd", new Class[]{OrderBaseInfo.class}, Void.TYPE);
            } else {
                String str = null;
                // Formats the creation time against the server's nowTime. On a ParseException the
                // error is reported and the plain creation time is formatted instead, so the view
                // still gets text.
                try {
                    str = OrderTimeFormatter.format(this, baseInfo.nowTime, baseInfo.createTime);
                } catch (ParseException e) {
                    ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.order.journey.JourneyCancelActivity", "com.meituan.android.qcsc.business.order.journey.JourneyCancelActivity.updateOrderTimeUI(com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo)");
                    str = TimeUtils.formatTime(baseInfo.createTime);
                }
                this.orderTimeView.setText(str);
            }
            this.departureView.setText(baseInfo.fromAddress);
            this.destinationView.setText(baseInfo.toAddress);
            // Visibility 8 is GONE and 0 is VISIBLE: an empty cancel reason removes its row from
            // the layout.
            if (TextUtils.isEmpty(baseInfo.cancelReason)) {
                this.cancelReasonView.setVisibility(8);
            } else {
                this.cancelReasonView.setVisibility(0);
                this.cancelReasonView.setText(baseInfo.cancelReason);
            }
            if (PatchProxy.isSupport(new Object[]{baseInfo}, this, changeQuickRedirect, false, "d566aa6b18fca1e57854f01c87d262c5", 4611686018427387904L, new Class[]{OrderBaseInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{baseInfo}, this, changeQuickRedirect, false, "d566aa6b18fca1e57854f01c87d262c5", new Class[]{OrderBaseInfo.class}, Void.TYPE);
            } else if (this.overlayController != null && baseInfo != null) {
                this.overlayController.setRoute(new MapBusinessController.MapRouteBuilder().setStart(baseInfo.flat, baseInfo.flng, baseInfo.fromAddress).setEnd(baseInfo.tlat, baseInfo.tlng, baseInfo.toAddress).setShowRoute(true));
            }
            // The extra info's cancelDescription takes priority. The template from cancelInfo is
            // used only when that text is missing or empty.
            String description = null;
            if (!(orderExtraInfo == null || TextUtils.isEmpty(orderExtraInfo.cancelDescription))) {
                description = orderExtraInfo.cancelDescription;
                this.cancelDescriptionView.setText(description);
            }
            OrderCancelInfo orderCancelInfo = baseInfo.cancelInfo;
            // When cancelInfo is null, neither the template nor whoCancelView is touched, so the
            // latter keeps its layout visibility.
            if (baseInfo.cancelInfo != null) {
                if (TextUtils.isEmpty(description)) {
                    // attaches the order to every description entry before the text is built
                    if (PatchProxy.isSupport(new Object[0], baseInfo, OrderBaseInfo.changeQuickRedirect, false, "18fd53d9f6194cac79ad1d1550133cd7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], baseInfo, OrderBaseInfo.changeQuickRedirect, false, "18fd53d9f6194cac79ad1d1550133cd7", new Class[0], Void.TYPE);
                    } else if (!(baseInfo.cancelInfo == null || baseInfo.cancelInfo.showExt == null || baseInfo.cancelInfo.showExt.size() <= 0)) {
                        List<TipsInfo> list = baseInfo.cancelInfo.showExt;
                        // One Bundle is shared by all entries and holds the order as a Parcelable
                        // under the key data. Null entries are skipped.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", baseInfo);
                        for (TipsInfo orderExtraEntry : list) {
                            if (orderExtraEntry != null) {
                                orderExtraEntry.extras = bundle;
                            }
                        }
                    }
                    // Fills cancelDescriptionView from the template and its entries, which by now
                    // carry the order in their extras.
                    OrderDescriptionHelper.setDescription(this.cancelDescriptionView, orderCancelInfo.showTemplate, orderCancelInfo.showExt);
                }
                // optDesc holds the who-cancelled text; an empty value hides its row.
                if (!TextUtils.isEmpty(orderCancelInfo.optDesc)) {
                    this.whoCancelView.setVisibility(0);
                    this.whoCancelView.setText(orderCancelInfo.optDesc);
                } else {
                    this.whoCancelView.setVisibility(8);
                }
            }
        }
        // Reached whether or not baseInfo was present, so the loading state always ends here.
        this.loadingView.hideLoading();
    }

    @Override
    public final void showNetworkError(NetworkError networkError) {
        String str;
        if (PatchProxy.isSupport(new Object[]{networkError}, this, changeQuickRedirect, false, "4e0f31356e7e97b7eaf4cf549c05697c", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{networkError}, this, changeQuickRedirect, false, "4e0f31356e7e97b7eaf4cf549c05697c", new Class[]{NetworkError.class}, Void.TYPE);
            return;
        }
        // Falls back to the generic network-error string when the error or its message is null or
        // empty.
        if (networkError == null || TextUtils.isEmpty(networkError.message)) {
            str = getResources().getString(AppResources.StringRes.qcsc_library_net_error);
        } else {
            str = networkError.message;
        }
        // Shows the failure state with a click listener built for this activity; the listener
        // itself can also come from a dispatched replacement.
        this.loadingView.showFailed(str, PatchProxy.isSupport(new Object[]{this}, null, RetryClickListener.changeQuickRedirect, true, "5da254f6038bad80a95f65829c87edd6", 4611686018427387904L, new Class[]{JourneyCancelActivity.class}, View.OnClickListener.class)
                ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{this}, null, RetryClickListener.changeQuickRedirect, true, "5da254f6038bad80a95f65829c87edd6", new Class[]{JourneyCancelActivity.class}, View.OnClickListener.class)
                : new RetryClickListener(this));
    }

    @Override
    public final void showCancelRule(CancelRuleInfo ruleInfo) {
        if (PatchProxy.isSupport(new Object[]{ruleInfo}, this, changeQuickRedirect, false, "55cae417131476bf1383e8bb435007ee", 4611686018427387904L, new Class[]{CancelRuleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ruleInfo}, this, changeQuickRedirect, false, "55cae417131476bf1383e8bb435007ee", new Class[]{CancelRuleInfo.class}, Void.TYPE);
        } else if (ruleInfo == null || TextUtils.isEmpty(ruleInfo.title) || TextUtils.isEmpty(ruleInfo.url)) {
            this.cancelRuleView.setVisibility(8);
        } else {
            this.cancelRuleView.setVisibility(0);
            this.cancelRuleView.setText(ruleInfo.title);
            this.cancelRuleInfo = ruleInfo;
        }
    }

    /**
     * Static callback that takes the activity as an argument. After the map has loaded, it shows
     * the route markers and moves the camera; it does nothing once onDestroy has nulled the
     * controller.
     */
    public static void onMapLoaded(JourneyCancelActivity journeyCancelActivity) {
        if (PatchProxy.isSupport(new Object[0], journeyCancelActivity, changeQuickRedirect, false, "74b3e3f66267cb03bf1e63c2cef383d0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], journeyCancelActivity, changeQuickRedirect, false, "74b3e3f66267cb03bf1e63c2cef383d0", new Class[0], Void.TYPE);
        } else if (journeyCancelActivity.overlayController != null) {
            journeyCancelActivity.overlayController.showMarkers();
            journeyCancelActivity.overlayController.adjustCamera();
        }
    }

    /**
     * Static retry entry point taking the activity explicitly; it asks the presenter to repeat its
     * request.
     */
    public static void onRetryClick(JourneyCancelActivity journeyCancelActivity, View view) {
        Object[] objArr = {view};
        if (PatchProxy.isSupport(objArr, journeyCancelActivity, changeQuickRedirect, false, "8c9b91348f8a932cff08c079fdabc723", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(objArr, journeyCancelActivity, changeQuickRedirect, false, "8c9b91348f8a932cff08c079fdabc723", new Class[]{View.class}, Void.TYPE);
        } else {
            journeyCancelActivity.cancelPresenter.retry();
        }
    }

    /**
     * Keeps the map padding in line with the height of the bottom panel.
     */
    public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Only performs the dispatch check. The listener keeps no state of its own and reads
         * everything from the outer activity.
         */
        public LayoutListener() {
            Object[] objArr = {JourneyCancelActivity.this};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24e2b0a18a0618af03a3a414c428a27c", 4611686018427387904L, new Class[]{JourneyCancelActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24e2b0a18a0618af03a3a414c428a27c", new Class[]{JourneyCancelActivity.class}, Void.TYPE);
            }
        }

        @Override
        public final void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a0109b39d1c9baa497774697eb67008", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a0109b39d1c9baa497774697eb67008", new Class[0], Void.TYPE);
            } else if (JourneyCancelActivity.getOverlayController(JourneyCancelActivity.this) != null && JourneyCancelActivity.getBottomWrapper(JourneyCancelActivity.this) != null) {
                JourneyCancelActivity.getOverlayController(JourneyCancelActivity.this).setBottomPadding(JourneyCancelActivity.getBottomWrapper(JourneyCancelActivity.this).getHeight(), true);
            }
        }
    }
}
