package com.meituan.android.qcsc.business.mainprocess;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.base.BaseFragment;
import com.meituan.android.qcsc.business.bizcommon.DelegateProvider;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.MapHost;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.MapLayerHost;
import com.meituan.android.qcsc.business.bizcommon.map.MapWrapper;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.CarHailingManager;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.HomeStateResolver;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.LbsMapController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.MapFragment;
import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.FragmentStateLookup;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerEvent;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerStates;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;
import com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler;
import com.meituan.android.qcsc.business.metrics.capturespeed.CaptureSpeedHelper;
import com.meituan.android.qcsc.business.metrics.capturespeed.CaptureSpeedHost;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.meituan.android.qcsc.business.order.data.location.OrderLocationHolder;
import com.meituan.android.qcsc.business.util.ActivityUtil;
import com.meituan.metrics.NamedTimers;
import com.meituan.metrics.speedmeter.NestedPageSpeedMeterTask;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LayerFragment extends BaseFragment implements MapLayerHost, CaptureSpeedHost {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LayerDelegate delegate;

    public int mapPaddingTop;

    public int basePadding;

    /**
     * The status bar's height the page keeps for its layer (0 until the page reads it).
     */
    public int statusBarHeight;

    /**
     * The state the layer host set for this page's layer (0 until one is set).
     */
    public int layerState;

    /**
     * Created when the fragment is constructed. Every lifecycle callback below forwards to it, so
     * the helper sees create, view, activity, start and resume in order.
     */
    public CaptureSpeedHelper captureSpeedHelper = CaptureSpeedHelper.create(this);

    @Nullable
    @Override
    public final NestedPageSpeedMeterTask getSpeedMeter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77c226d30db04e1097f015ad432dbd6b", 4611686018427387904L)) {
            return (NestedPageSpeedMeterTask) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77c226d30db04e1097f015ad432dbd6b");
        }
        return captureSpeedHelper.speedMeter;
    }

    /**
     * Capture-speed measurement is turned off for this layer, even though the speed meter is still
     * exposed.
     */
    @Override public final boolean supportCaptureSpeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51476b3e927516f0c2271fb4fa9b535e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51476b3e927516f0c2271fb4fa9b535e");
        }
        return false;
    }

    @Override
    public final void onVisibilityChanged(boolean isVisibleToUser) {
        captureSpeedHelper.onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureSpeedHelper.onFragmentCreate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        captureSpeedHelper.onViewCreated();


        View toolbar = view.findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            bindLayerPage(new LayerPage((Toolbar) toolbar));
        }
    }

    /**
     * Called from onViewCreated when the page's view holds a toolbar; pages set their title and
     * back action on it here.
     */
    public void bindLayerPage(LayerPage layerPage) {
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        captureSpeedHelper.onActivityCreated();
    }

    @Override public void onStart() {
        super.onStart();
        captureSpeedHelper.onStart();
    }

    @Override
    public void onResume() {
        // Starts the resume-to-pause metric keyed by the concrete class name, so each subclass is
        // measured separately. onPause ends the metric under the same key.
        NamedTimers.getInstance().start("ResumeToPause_" + getClass().getName());
        super.onResume();
        captureSpeedHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the metric after super.onPause(), so the measured span includes the superclass
        // pause work.
        NamedTimers.getInstance().stop("ResumeToPause_" + getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Each accessor below returns null, or does nothing, when no delegate is available.
     */
    public final MapWrapper getMap() {
        if (getOrCreateDelegate() != null) {
            return getOrCreateDelegate().getMap();
        }
        return null;
    }

    public final LbsMapController getLbsMap() {
        if (getOrCreateDelegate() != null) {
            return getOrCreateDelegate().getMapController();
        }
        return null;
    }

    /**
     * The controller of the host activity's map (its map fragment at fragment_map); null before
     * the page is attached or when the host has no map.
     */
    @Override
    public MapController getMapController() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        return fragment instanceof MapFragment ? ((MapFragment) fragment).getMapController() : null;
    }

    /**
     * Switches the page state on the map host of the current activity, not through the delegate,
     * so the PREVIEW fallback in FragmentDelegate.setState does not apply here.
     */
    public final void switchState(PageState newState) {
        StateSwitcher.switchTo(DelegateProvider.getMapHost(getActivity()), newState);
    }

    public OrderContext orderContext;

    /**
     * The host of this page's layers: the page, which switches the home screen's page host.
     */
    public final OrderContext getOrderContext() {
        if (orderContext == null) {
            orderContext = new OrderContext(this);
        }
        return orderContext;
    }

    /**
     * The host of this page's layers (its {@link OrderContext}) while the page is attached; null
     * before attach and after detach.
     */
    public final LayerHost getLayerHost() {
        return getActivity() == null ? null : getOrderContext();
    }

    /**
     * Looks up the host of this page's layers; null when the page is not attached.
     */
    public final LayerHost findLayerHost() {
        return getLayerHost();
    }

    /**
     * The layer of this page's state (the state of its page class).
     */
    public final LayerEvent getLayerEvent() {
        return LayerEvent.of(FragmentStateLookup.getStateForFragment(this));
    }

    /**
     * Switches the home screen's page host (as the other home switches) to the page of the layer,
     * with the layer's extras, or this page's arguments (its order) when the layer has none. A
     * layer without a page only logs.
     */
    public final void setLayer(LayerStates.Layer layer) {
        if (layer == null || layer.event == getLayerEvent() || getActivity() == null) {
            return;
        }
        if (layer.event.pageState == null) {
            CarrierLogger.log("qcs.c.android", "layer", "no page for layer " + layer.event);
            return;
        }
        StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()),
                layer.event.pageState.withExtras(layer.extras != null ? layer.extras : getArguments()));
    }

    /**
     * The page asks for the layer of the event, with this page's arguments.
     */
    public final void notifyLayerEvent(LayerEvent event) {
        setLayer(LayerStates.of(event));
    }

    /**
     * Whether the page took the back key itself; a page that has something to close first says so.
     */
    public boolean onBackPressed() {
        return false;
    }

    public final void dismiss() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    /**
     * The map of the host (the map fragment's controller); null when the host has no map.
     */
    public final MapController getQcsMap() {
        return getMapController();
    }

    public final int getTopOffset() {
        return getMapPaddingTop();
    }

    /**
     * The toolbar's back: the host goes back as with the back key.
     */
    public void onNavigationClick() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Whether the page shows the order's status bubble on the map: nothing here reads it.
     */
    public final void setStatusBubble(boolean shown) {
    }

    /**
     * The rider cancels the order from this page: what the cancel handler kept from an earlier
     * cancel is dropped, so this cancel's answer decides the next layer.
     */
    public final void onCancelClicked() {
        OrderCancelledHandler.getInstance().clearPending();
    }

    public final void reloadLayer() {
        if (getOrCreateDelegate() != null) {
            getOrCreateDelegate().openHome();
        }
    }

    public final void setLayerVisible(boolean isVisible, boolean withAnimation) {
        if (getOrCreateDelegate() != null) {
            getOrCreateDelegate().setMapVisible(isVisible, withAnimation);
        }
    }

    public final LayerDelegate getDelegate() {

        return getOrCreateDelegate();
    }

    /**
     * Puts the bottom sheet back to a neutral state: no peek height, no bottom padding,
     * transparent background.
     */
    public final void resetLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d04cea4e02158398398123d1ac2a2fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d04cea4e02158398398123d1ac2a2fb");
            return;
        }
        LayerDelegate delegate = getOrCreateDelegate();
        if (delegate != null) {
            delegate.setPeekHeight(0);
            delegate.setBottomPadding(0);
            delegate.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public final void setPeekHeight(int peekHeight) {
        if (PatchProxy.isSupport(new Object[]{peekHeight}, this, changeQuickRedirect, false, "2b681f4c5deeb8f9d8590cd9c7632cef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{peekHeight}, this, changeQuickRedirect, false, "2b681f4c5deeb8f9d8590cd9c7632cef");
            return;
        }
        LayerDelegate delegate = getOrCreateDelegate();
        if (delegate != null) {
            delegate.setPeekHeight(peekHeight);
        }
    }

    public final void setBottomPadding(int bottomPadding) {
        LayerDelegate delegate = getOrCreateDelegate();
        if (delegate != null) {
            delegate.setBottomPadding(bottomPadding);
        }
    }

    public final void setBackgroundColor(int color) {
        LayerDelegate delegate = getOrCreateDelegate();
        if (delegate != null) {
            delegate.setBackgroundColor(color);
        }
    }

    /**
     * The peek height always follows basePadding. Bottom padding and the white background are
     * applied only while the drawer is neither shown nor sliding, so an open drawer keeps its
     * current padding and color.
     */
    public final void updateLayerStyle(boolean isDrawerVisibleOrSliding) {
        if (PatchProxy.isSupport(new Object[]{isDrawerVisibleOrSliding ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "74b87b7037ea932634837392b223faff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isDrawerVisibleOrSliding ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "74b87b7037ea932634837392b223faff");
            return;
        }
        LayerDelegate delegate = getOrCreateDelegate();
        if (delegate != null) {
            delegate.setPeekHeight(basePadding);
            if (!isDrawerVisibleOrSliding) {
                delegate.setBottomPadding(basePadding);
                delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qcsc_white));
            }
        }
    }

    /**
     * The level of this page's layer among the host's layers: pages share the base level.
     */
    public int getLayerLevel() {
        return 0;
    }

    /**
     * The space above the page's content (its view's top padding).
     */
    public final void setTopSpace(int topSpace) {
        View view = getView();
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), topSpace, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public final int getBasePadding() {
        return basePadding;
    }

    public final int getMapPaddingTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48f537bebfd33ccd869d49f9028e6be5", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48f537bebfd33ccd869d49f9028e6be5");
        }
        // Zero or a negative value means the value has not been resolved yet. It is read from
        // resources only while the fragment is added, because getResources needs an attached
        // context. Before that, the stored value, initially 0, is returned and the lookup is tried
        // again on the next call.
        if (mapPaddingTop <= 0 && isAdded()) {
            mapPaddingTop = getResources().getDimensionPixelSize(R.dimen.qcsc_mapPaddingTop);
        }
        return mapPaddingTop;
    }

    public final MapHost getMapHost() {
        return DelegateProvider.getMapHost(getActivity());
    }

    /**
     * Creates the delegate lazily on first use and caches it, so every setter and getter below
     * shares one instance. The delegate captures the activity when it is built, so calling this
     * before the fragment is attached leaves it without a host.
     */
    public LayerDelegate getOrCreateDelegate() {
        // When a patch is registered for this method, the call is routed to it and the body below
        // is skipped; the same guard appears on the other patched methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2e93f0cb156fde186421e42cc1ff46a", 4611686018427387904L)) {
            return (LayerDelegate) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2e93f0cb156fde186421e42cc1ff46a");
        }
        if (delegate == null) {
            delegate = createDelegate(this);
        }
        return delegate;
    }

    @Override
    public boolean openHome(Context context, MapHost host) {
        // Casts the context to Activity, so callers must pass an Activity.
        return CarHailingManager.getInstance().start((Activity)context, this, null, host, false);
    }

    /**
     * Static factory that always returns a FragmentDelegate bound to the given fragment.
     */
    public static LayerDelegate createDelegate(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "5a753ce92547efe11b9eba8bff69829a", 4611686018427387904L)) {
            return (LayerDelegate) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "5a753ce92547efe11b9eba8bff69829a");
        }
        return new FragmentDelegate(fragment);
    }

    /**
     * LayerDelegate that routes layer changes to the bottom sheet in the host activity's HostState
     * and to the map providers found through DelegateProvider.
     */
    public static final class FragmentDelegate implements LayerDelegate {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Fragment fragment;
        public HostActivity host;
        public Activity activity;

        /**
         * The activity and host are read once, here. The host is set only when the activity is a
         * HostActivity, otherwise it stays null.
         */
        public FragmentDelegate(Fragment fragment) {
            this.fragment = fragment;
            this.activity = fragment.getActivity();
            if (activity instanceof HostActivity) {
                this.host = (HostActivity) activity;
            }
        }

        /**
         * Each setter changes the bottom sheet only when both the host state and its sheet exist,
         * and otherwise does nothing.
         */
        @Override public final void setPeekHeight(int height) {
            if (host != null && host.getHostState() != null) {
                HostState state = host.getHostState();
                if (state.bottomSheet != null) {
                    state.bottomSheet.setPeekHeight(height);
                }
            }
        }

        @Override public final void release() {

        }

        @Override public final void setBottomPadding(int bottomPadding) {
            if (host != null && host.getHostState() != null) {
                HostState state = host.getHostState();
                if (state.bottomSheet != null) {
                    state.bottomSheet.setBottomPadding(bottomPadding);
                }
            }
        }

        @Override public final void setBackgroundColor(int color) {
            if (host != null && host.getHostState() != null) {
                HostState state = host.getHostState();
                if (state.bottomSheet != null) {
                    state.bottomSheet.setBackgroundColor(color);
                }
            }
        }

        @Override public final FragmentActivity getFragmentActivity() {
            // The activity is fetched again only while it is still null, for example when the
            // delegate was built before attach. After that the cached reference is kept.
            if (activity == null && fragment != null) {
                activity = fragment.getActivity();  // 不在内存中时, 需要更新
            }
            return (FragmentActivity) activity;
        }

        @Override public final MapHost getHost() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b76524dd8e32486487e3c4890efa3ed5", 4611686018427387904L)) {
                return (MapHost) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b76524dd8e32486487e3c4890efa3ed5");
            }
            return DelegateProvider.getMapHost(activity);
        }

        @Override public final MapWrapper getMap() {
            // Returns null and logs when the activity provides no map layer host.
            if (DelegateProvider.getMapLayerHost((Context) host) == null) {
                CarrierLogger.log("qcs.c.android", "preview_page", "mDelegateProvider getMap is null");
                return null;
            }
            return DelegateProvider.getMapLayerHost((Context) host).getMap();
        }

        @Override
        public final LbsMapController getMapController() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "499474d06902538ca99979a2ad29c0fa", 4611686018427387904L)) {
                return (LbsMapController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "499474d06902538ca99979a2ad29c0fa");
            }
            MapLayerHost layerHost = DelegateProvider.getMapLayerHost((Context) host);
            return layerHost == null ? null : (LbsMapController) layerHost.getMapController();
        }

        /**
         * Finds the map by the fragment_map container id in the activity's support fragment
         * manager. If no such fragment exists, the call does nothing.
         */
        @Override public final void setMapVisible(boolean isMapVisible, boolean isAnimate) {
            if (host == null || getFragmentActivity().getSupportFragmentManager() == null) {
                return;
            }
            MapFragment mapFragment = (MapFragment) getFragmentActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_map);
            if (mapFragment != null) {
                mapFragment.setVisible(isMapVisible, isAnimate);
            }
        }

        @Override public final PageState getState() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c4d84cec843d2e158f1c6e2504ef2dc", 4611686018427387904L)) {
                return (PageState) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c4d84cec843d2e158f1c6e2504ef2dc");
            }
            // Returns null when the activity provides no map host. Otherwise the host's home state
            // is turned into a PageState by HomeStateResolver.
            return DelegateProvider.getMapHost((Context) host) != null
                    ? HomeStateResolver.resolve(DelegateProvider.getMapHost((Context) host).getHomeState())
                    : null;
        }

        @Override public final void setState(PageState state) {
            if (DelegateProvider.getMapHost((Context) host) != null) {
                // The locations are read from the shared static holder at the time of the call,
                // not from this fragment.
                LocationInfo stt = OrderLocationHolder.startLocation;
                LocationInfo edt = OrderLocationHolder.endLocation;
                // A preview needs both a start and an end location. If either is missing, the
                // request falls back to HOME instead of entering PREVIEW.
                if (state == PageState.PREVIEW && (stt == null || edt == null)) {
                    StateSwitcher.switchTo(DelegateProvider.getMapHost((Context) host), PageState.HOME);
                    return;
                }
                StateSwitcher.switchTo(DelegateProvider.getMapHost((Context) host), state);
            }
        }

        /**
         * Starts car hailing with the last flag set to true. LayerFragment.openHome passes false
         * for the same flag.
         */
        @Override public final void openHome() {
            final FragmentActivity source = getFragmentActivity();
            CarHailingManager.getInstance().start(source, this.fragment, null, DelegateProvider.getMapHost(source), true);
        }

        @Override public final boolean isActivityUsable() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "769939b66cacde336edeabb9b8da501c", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "769939b66cacde336edeabb9b8da501c");
            }
            // Reports whether the activity returned by getFragmentActivity is still valid
            // according to ActivityUtil.
            return !ActivityUtil.isActivityInvalid(getFragmentActivity());
        }

        @Override
        public final void clearHomeState() {
            // Resets the shared CarHailingManager instance, which affects every caller of that
            // singleton, not only this fragment.
            CarHailingManager.getInstance().reset();
        }

        @Override
        public final boolean isHomeVisible() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "301c68dd5cf08cb6f2da69c998959e8e", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "301c68dd5cf08cb6f2da69c998959e8e");
            }
            return host != null && host.getHostState() != null && host.getHostState().homeVisible;
        }

        @Override
        @Nullable
        public final Bundle getStateBundle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fed6f4776047412e1c7f8a92fe68a77b", 4611686018427387904L)) {
                return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fed6f4776047412e1c7f8a92fe68a77b");
            }
            // Creates the saved state and its bundle on first access, so callers get a non-null
            // bundle that lives in the host state and is shared by every delegate of that host
            // whenever the host state exists; otherwise null is returned.
            final HostState state = host == null ? null : host.getHostState();
            if (state == null) {
                return null;
            }
            if (state.savedState == null) {
                state.savedState = new HostState.SavedState();
            }
            HostState.SavedState savedState = state.savedState;
            if (savedState.bundle == null) {
                savedState.bundle = new Bundle();
            }
            return savedState.bundle;
        }
    }

    /**
     * Something that hosts layers in an activity.
     */
    public interface LayerHost {
        FragmentActivity getActivity();

        /**
         * Shows the given layer in place of the current one; nothing for the current layer. A
         * host that only gives its activity shows no layers.
         */
        default void setLayer(LayerStates.Layer layer) {
        }

        /**
         * The layer shown now; null when no layer shows this page.
         */
        default LayerEvent getLayerEvent() {
            return null;
        }

        /**
         * Hides the current layer until another one is set.
         */
        default void dismiss() {
        }

        /**
         * The state of the current layer; a host that only gives its activity keeps none.
         */
        default void setLayerState(int state) {
        }

        /**
         * The status bar's height the layer keeps clear; a host that only gives its activity keeps none.
         */
        default void setStatusBarHeight(int height) {
        }

        /**
         * The controller of the map under the layers; a host that only gives its activity has none.
         */
        default MapController getMapController() {
            return null;
        }

        /**
         * Shows (or hides) the map under the layers, animated or not; a host that only gives its
         * activity has no map.
         */
        default void setMapEnabled(boolean enabled, boolean animate) {
        }
    }

    /**
     * A page's layer host: its activity and its layers.
     */
    public static final class OrderContext implements LayerHost {
        private final LayerFragment page;

        OrderContext(LayerFragment page) {
            this.page = page;
        }

        @Override
        public FragmentActivity getActivity() {
            return page.getActivity();
        }

        @Override
        public void setLayer(LayerStates.Layer layer) {
            page.setLayer(layer);
        }

        @Override
        public LayerEvent getLayerEvent() {
            return page.getLayerEvent();
        }

        @Override
        public void dismiss() {
            page.dismiss();
        }

        @Override
        public void setLayerState(int state) {
            page.layerState = state;
        }

        @Override
        public void setStatusBarHeight(int height) {
            page.statusBarHeight = height;
        }

        @Override
        public MapController getMapController() {
            return page.getMapController();
        }

        @Override
        public void setMapEnabled(boolean enabled, boolean animate) {
            if (page.getOrCreateDelegate() != null) {
                page.getOrCreateDelegate().setMapVisible(enabled, animate);
            }
        }
    }

    /**
     * 界面请求地图层状态变更时, 由 Layer 控制具体实现细节
     */
    public interface LayerDelegate {

        void setPeekHeight(int peekHeight);

        void release();

        void setBottomPadding(int bottomPadding);

        void setBackgroundColor(int color);

        FragmentActivity getFragmentActivity();

        MapHost getHost();

        MapWrapper getMap();

        LbsMapController getMapController();

        void setMapVisible(boolean isMapVisible, boolean isAnimate);

        PageState getState();

        void setState(PageState newState);

        void openHome();

        boolean isActivityUsable();

        void clearHomeState();

        boolean isHomeVisible();

        @Nullable
        Bundle getStateBundle();
    }
}
