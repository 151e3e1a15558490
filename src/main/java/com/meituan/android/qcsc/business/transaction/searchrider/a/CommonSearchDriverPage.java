/*
 * Fragment page that shows the driver search for one order in either a map view or a list view,
 * with one presenter per view. onViewCreated builds and shows the map view, and onActivityCreated
 * reads the order id and binds a SearchDriverPresenterV2 to it. Presenters report dispatch changes
 * to dispatchListener; a new platform type hides the active view, stops its presenter's search,
 * and lazily creates or reattaches the other view and presenter before handing over the trip and
 * fetching the order. platformType chooses which view receives start, resume and pause, while
 * stop, destroy and view destruction reach both.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.a;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.LayerPage;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.transaction.searchrider.contract.searchdriver.SearchDriverPresenter;
import com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver.DispatchListener;
import com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver.ListSearchView;
import com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver.MapSearchView;
import com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver.SearchDriverLifecycle;
import com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver.SearchDriverPresenterV2;
import com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver.SearchView;
import com.meituan.android.qcsc.business.util.AnalyticsLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CommonSearchDriverPage extends LayerFragment {
    public static ChangeQuickRedirect redirector;
    /**
     * The list view and its presenter stay null until the first switch to the list; once created,
     * both are kept and reused.
     */
    protected SearchView listView;
    protected SearchDriverPresenter listPresenter;
    protected SearchDriverLifecycle lifecycle;
    /**
     * The map view is built in onViewCreated; its presenter is created in onActivityCreated only
     * when arguments exist.
     */
    protected SearchView mapView;
    protected SearchDriverPresenter mapPresenter;
    protected String orderId;
    /**
     * Current mode code; 2 routes lifecycle calls to the map view, and any other value routes them
     * to the list view.
     */
    protected int platformType;
    /**
     * Shared listener passed to every presenter through bindPresenter, so both map and list
     * presenters can trigger a switch.
     */
    protected DispatchListener dispatchListener;

    public CommonSearchDriverPage() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        // Starts at 2 to match the map view shown in onViewCreated, so a first report of type 2
        // causes no switch.
        this.platformType = 2;
        this.dispatchListener = new DispatchListener() {
            public static ChangeQuickRedirect redirector;

            // Platform type 2 shows the map search view, any other type the list search view.
            @Override
            public final void onDispatchStatusChanged(int newPlatformType, BeforeTripInfo tripOrder) {
                String str;
                if (PatchProxy.isSupport(new Object[]{new Integer(newPlatformType), tripOrder}, this, redirector, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, BeforeTripInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(newPlatformType), tripOrder}, this, redirector, false, "", new Class[]{Integer.TYPE, BeforeTripInfo.class}, Void.TYPE);
                } else if (CommonSearchDriverPage.this.platformType != newPlatformType) {
                    CommonSearchDriverPage.this.platformType = newPlatformType;
                    if (newPlatformType == 1) {
                        CommonSearchDriverPage.switchToListView(CommonSearchDriverPage.this, tripOrder);
                        AnalyticsLogger.log("transaction", "platform_type");
                        return;
                    } else if (newPlatformType == 2) {
                        CommonSearchDriverPage.switchToMapView(CommonSearchDriverPage.this, tripOrder);
                        AnalyticsLogger.log("transaction", "platform_type");
                        return;
                    } else {
                        CommonSearchDriverPage.switchToListView(CommonSearchDriverPage.this, tripOrder);
                        if (tripOrder == null || tripOrder.orderBase == null) {
                            str = "";
                        } else {
                            str = tripOrder.orderBase.orderId;
                        }
                        AnalyticsLogger.log("transaction", "platform_type", "PlatformType=" + newPlatformType, "orderId:" + str);
                    }
                }
            }
        };
    }

    @Override
    public final void bindLayerPage(LayerPage layerPage) {
        if (PatchProxy.isSupport(new Object[]{layerPage}, this, redirector, false, "", 4611686018427387904L, new Class[]{LayerPage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layerPage}, this, redirector, false, "", new Class[]{LayerPage.class}, Void.TYPE);
            return;
        }
        super.bindLayerPage(layerPage);
        // Sets the page title shown by the layer page the fragment is bound to.
        layerPage.setTitle(getString(AppResources.StringRes.qcsc_title_search_drivers));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, redirector, false, "", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, redirector, false, "", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // The map view is set up and shown immediately because platformType starts at 2; its data
        // is initialised later in onActivityCreated.
        this.mapView = new MapSearchView(this, view);
        this.mapView.initViews();
        this.mapView.show();
        // Created here, attached in onActivityCreated and detached in onDestroy.
        this.lifecycle = new SearchDriverLifecycle(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, redirector, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, redirector, false, "", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        if (this.mapView != null) {
            this.mapView.initData();
        }
        if (this.lifecycle != null) {
            this.lifecycle.attach();
        }
        // The order id is read before bindPresenter runs, since bindPresenter copies this.orderId
        // into the presenter.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.orderId = arguments.getString("extra_arg_order_id");
            this.mapPresenter = new SearchDriverPresenterV2();
            bindPresenter(this.mapView, this.mapPresenter);
        }
    }

    /**
     * Wires a presenter to a view in both directions: the presenter gets the view, the order id
     * and the shared dispatch listener, and the view, when present, gets the presenter.
     */
    private void bindPresenter(SearchView searchView, SearchDriverPresenter searchDriverPresenter) {
        if (PatchProxy.isSupport(new Object[]{searchView, searchDriverPresenter}, this, redirector, false, "", 4611686018427387904L, new Class[]{SearchView.class, SearchDriverPresenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{searchView, searchDriverPresenter}, this, redirector, false, "", new Class[]{SearchView.class, SearchDriverPresenter.class}, Void.TYPE);
            return;
        }
        searchDriverPresenter.attachView(searchView);
        searchDriverPresenter.setOrderId(this.orderId);
        searchDriverPresenter.setDispatchListener(this.dispatchListener);
        if (searchView != null) {
            searchView.setPresenter(searchDriverPresenter);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The map branch runs only when the map view exists and the type is 2; otherwise the list
        // view is started and its presenter fetches the order, and if no list view exists yet
        // nothing starts.
        if (this.mapView == null || this.platformType != 2) {
            if (this.listView != null) {
                this.listView.onStart();
                if (this.listPresenter != null) {
                    this.listPresenter.fetchOrder();
                }
            }
            return;
        }
        this.mapView.onStart();
        this.mapPresenter.fetchOrder();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Same view choice as onStart, so only the active view receives resume.
        if (this.mapView == null || this.platformType != 2) {
            if (this.listView != null) {
                this.listView.onResume();
            }
        } else if (this.mapView != null) {
            this.mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Same view choice as onStart, so only the active view receives pause.
        if (this.mapView == null || this.platformType != 2) {
            if (this.listView != null) {
                this.listView.onPause();
            }
        } else if (this.mapView != null) {
            this.mapView.onPause();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Both presenters are stopped whatever the mode, since either may have been created by a
        // switch.
        if (this.listPresenter != null) {
            this.listPresenter.stopSearch();
        }
        if (this.mapPresenter != null) {
            this.mapPresenter.stopSearch();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Presenters are detached before the lifecycle helper, and each only if it was created.
        if (this.listPresenter != null) {
            this.listPresenter.onDetach();
        }
        if (this.mapPresenter != null) {
            this.mapPresenter.onDetach();
        }
        if (this.lifecycle != null) {
            this.lifecycle.detach();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // Both views get onDestroyView because a switched-away view is hidden, not released.
        if (this.mapView != null) {
            this.mapView.onDestroyView();
        }
        if (this.listView != null) {
            this.listView.onDestroyView();
        }
    }

    /**
     * Static helper taking the page as first argument. It hides the map view and stops its search,
     * creates the list view on the page's root view on first use, shows it, then creates and binds
     * ListSearchPresenter or reattaches the existing one. The map view and presenter are kept so a
     * later switch back reuses them.
     */
    public static void switchToListView(CommonSearchDriverPage commonSearchDriverPage, BeforeTripInfo tripOrder) {
        if (PatchProxy.isSupport(new Object[]{tripOrder}, commonSearchDriverPage, redirector, false, "", 4611686018427387904L, new Class[]{BeforeTripInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tripOrder}, commonSearchDriverPage, redirector, false, "", new Class[]{BeforeTripInfo.class}, Void.TYPE);
            return;
        }
        if (commonSearchDriverPage.mapView != null) {
            commonSearchDriverPage.mapView.hide();
        }
        if (commonSearchDriverPage.mapPresenter != null) {
            commonSearchDriverPage.mapPresenter.stopSearch();
        }
        if (commonSearchDriverPage.listView == null) {
            commonSearchDriverPage.listView = new ListSearchView(commonSearchDriverPage, commonSearchDriverPage.getView());
            commonSearchDriverPage.listView.initViews();
            commonSearchDriverPage.listView.initData();
        }
        commonSearchDriverPage.listView.show();
        if (commonSearchDriverPage.listPresenter == null) {
            commonSearchDriverPage.listPresenter = new ListSearchPresenter();
            commonSearchDriverPage.bindPresenter(commonSearchDriverPage.listView, commonSearchDriverPage.listPresenter);
        } else {
            // An existing presenter already holds the order id and listener from its first bind,
            // so only the view is attached again.
            commonSearchDriverPage.listPresenter.attachView(commonSearchDriverPage.listView);
        }
        // The trip is handed over before fetchOrder so the fetch starts from the order that
        // triggered the switch.
        commonSearchDriverPage.listPresenter.onOrderChanged(tripOrder);
        commonSearchDriverPage.listPresenter.fetchOrder();
    }

    /**
     * Mirror of switchToListView for the map: hides and stops the list side, then shows the map
     * view, normally already built in onViewCreated, and creates it here only if it is null.
     */
    public static void switchToMapView(CommonSearchDriverPage commonSearchDriverPage, BeforeTripInfo tripOrder) {
        if (PatchProxy.isSupport(new Object[]{tripOrder}, commonSearchDriverPage, redirector, false, "", 4611686018427387904L, new Class[]{BeforeTripInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tripOrder}, commonSearchDriverPage, redirector, false, "", new Class[]{BeforeTripInfo.class}, Void.TYPE);
            return;
        }
        if (commonSearchDriverPage.listView != null) {
            commonSearchDriverPage.listView.hide();
        }
        if (commonSearchDriverPage.listPresenter != null) {
            commonSearchDriverPage.listPresenter.stopSearch();
        }
        if (commonSearchDriverPage.mapView == null) {
            commonSearchDriverPage.mapView = new MapSearchView(commonSearchDriverPage, commonSearchDriverPage.getView());
            commonSearchDriverPage.mapView.initViews();
            commonSearchDriverPage.mapView.initData();
        }
        commonSearchDriverPage.mapView.show();
        // mapPresenter can still be null here, for example when the arguments were missing in
        // onActivityCreated, so a new SearchDriverPresenterV2 is created and bound.
        if (commonSearchDriverPage.mapPresenter == null) {
            commonSearchDriverPage.mapPresenter = new SearchDriverPresenterV2();
            commonSearchDriverPage.bindPresenter(commonSearchDriverPage.mapView, commonSearchDriverPage.mapPresenter);
        } else {
            commonSearchDriverPage.mapPresenter.attachView(commonSearchDriverPage.mapView);
        }
        commonSearchDriverPage.mapPresenter.onOrderChanged(tripOrder);
        commonSearchDriverPage.mapPresenter.fetchOrder();
    }
}
