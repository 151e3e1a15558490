/*
 * Runs the pre-submit preview screen as a map layer fragment and hands its view and most lifecycle
 * work to a car preview delegate built in onCreate. onCreate reads the jump source from the
 * arguments, caches the status bar height and builds an anonymous PreviewCallback through which
 * the delegate reaches the map, the layer host, dismissal, the route page, the bill page and
 * dialog checks. The delegate also gets the order's departure and destination. Because
 * previewDelegate is created in onCreate, every later callback relies on onCreate having run
 * first. onResume and onPause adjust the layer host's state, top space and status bar.
 * onActivityResult sends two result pairs back to the home state or finishes the activity.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.alita.QcscAlitaManager;
import com.meituan.android.qcsc.business.bizcommon.map.MapWrapper;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.DialogController;
import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.PreviewCallback;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarPreviewDelegate;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report.CarTypeReporter;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.config.BusinessConfig;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;
import com.meituan.android.qcsc.business.monitor.EventTracker;
import com.meituan.android.qcsc.business.mrn.degrade.DegradeRouter;
import com.meituan.android.qcsc.business.mrn.performance.preload.PreloadManager;
import com.meituan.android.qcsc.business.operation.adtouch.TaskDispatcher;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.statistics.LBSReporter;
import com.meituan.android.qcsc.business.statistics.StatisticsHelper;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.meituan.android.qcsc.business.util.LocationHolder;
import com.meituan.android.qcsc.business.util.StatusBarUtil;
import com.meituan.qcs.carrier.CarrierLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreviewPage extends LayerFragment {

    /**
     * Same value as the page id passed to the run event in onCreate; that call uses its own
     * literal, so changing this constant does not change it.
     */
    public static final String pageCid = "c_1tie6dx";

    public static boolean debugEnabled;
    public static final int MODE_ONE = 1;
    /**
     * Patch redirect for this class's own methods: when PatchProxy.isSupport reports a patch for a
     * method's id, accessDispatch runs instead and the body after it is skipped. The static
     * helpers and the inlined layer-host updates in onResume check LayerFragment's redirect
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MODE_TWO = 2;
    /**
     * Assigned only in onCreate. onCreateView, onViewCreated and the start, resume, pause, stop,
     * destroy-view and destroy callbacks call it with no null check; only onActivityResult guards
     * against null.
     */
    public IPreviewDelegate previewDelegate;

    public PreviewPage() {
    }

    /**
     * Static so the anonymous callback can dismiss the page; it does nothing when no layer host is
     * found and looks the host up a second time to dismiss it.
     */
    public static void dismissLayer(PreviewPage previewPage) {
        ChangeQuickRedirect changeQuickRedirect2 = LayerFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], previewPage, changeQuickRedirect2, false, "fab073fbab8b191fb8981954bdc993ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], previewPage, changeQuickRedirect2, false, "fab073fbab8b191fb8981954bdc993ce");
        } else {
            if (previewPage.findLayerHost() != null) {
                previewPage.findLayerHost().dismiss();
            }
        }
    }

    /**
     * Reads the inherited statusBarHeight field, which holds the value cached in onCreate and is 0
     * before that.
     */
    public static int getStatusBarHeight(PreviewPage previewPage) {
        return previewPage.statusBarHeight;
    }

    /**
     * Sets no arguments, so onCreate reads the jump source as 0 unless the caller adds a bundle
     * before the fragment is created.
     */
    public static PreviewPage newInstance() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, true, "b7b328601b2bbf7c93df5e312804f944", 4611686018427387904L) ? (PreviewPage) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, true, "b7b328601b2bbf7c93df5e312804f944") : new PreviewPage();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect2, false, "36e2f5989e84841b89d1c02c072d757c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect2, false, "36e2f5989e84841b89d1c02c072d757c");
            return;
        }
        super.onActivityCreated(bundle);
        CarrierLog.log("qcs.c.android", "preview_page", "onActivityCreated mIPreviewDelegate=" + this.previewDelegate);
        LBSReporter.reportPage("preview");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect2, false, "91382da04a044189bb02612db5ac4ee8", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect2, false, "91382da04a044189bb02612db5ac4ee8");
        }
        return this.previewDelegate.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect2, false, "b584c222fb2df310724ae5240d046125", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect2, false, "b584c222fb2df310724ae5240d046125");
            return;
        }
        super.onViewCreated(view, bundle);
        // The layer is marked visible before the delegate binds the new view.
        setLayerVisible(true, false);
        this.previewDelegate.onViewCreated(view, bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Bundle arguments;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect2, false, "c95a8e463e690ff1e53b6ae894b454b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect2, false, "c95a8e463e690ff1e53b6ae894b454b0");
            return;
        }
        super.onCreate(bundle);
        // Registers the page with TaskDispatcher under the same key that onStart, onStop and
        // onDestroy later pass.
        TaskDispatcher.getInstance().onPageCreate("qcs_c_presubmit");
        QcscAlitaManager.getInstance().buildAndSendRunEvent("alita_qcsc-advertisement-homepagepopup", "MV", "b_qcs_presubmit_mv", "c_1tie6dx", null);
        EventTracker.getInstance().track("preSubmit_enter", "1");
        EventTracker.getInstance().track("qcs_preSubmitStart", "1");
        EventTracker.getInstance().startTimer("page_preSubmit_stayDuration");
        // prepare is called before load, and both receive the application context rather than the
        // fragment's own context.
        BusinessConfig.prepare(getContext().getApplicationContext());
        BusinessConfig.load(getContext().getApplicationContext());
        arguments = getArguments();
        // The jump source defaults to 0 when there are no arguments or the key is absent. It is
        // passed to the delegate as its third constructor argument.
        int i = 0;
        if (arguments != null) {
            i = arguments.getInt("extra_arg_from_jump", 0);
        }
        // Cached before the callback is built because the callback's getStatusBarHeight, onResume
        // and onPause all read this field.
        this.statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        // Gives the delegate access to the map, the layer host and navigation of this page.
        PreviewCallback callback = new PreviewCallback() {
            // The anonymous callback has its own patch redirect, separate from the page's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final MapWrapper getMap() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "4df485b7eadbc5d93f3f2841fd5c9e8d", 4611686018427387904L)) {
                    return (MapWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "4df485b7eadbc5d93f3f2841fd5c9e8d");
                }
                // A missing map is logged but still returned as null, so the delegate must handle
                // a null map itself.
                MapWrapper map = PreviewPage.this.getMap();
                if (map == null) {
                    CarrierLog.log("qcs.c.android", "preview_page", "PreviewPage getMap is null");
                }
                return map;
            }

            @Override
            public final void dismiss() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "a5b32a580c8b509fed718a4a8e6b2900", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "a5b32a580c8b509fed718a4a8e6b2900");
                } else {
                    PreviewPage.dismissLayer(PreviewPage.this);
                }
            }

            @Override
            public final int getStatusBarHeight() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "2f6cccd26181f3eef25430656bc74770", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "2f6cccd26181f3eef25430656bc74770")).intValue();
                }
                // Goes through the static accessor, so it returns the height cached in onCreate.
                return PreviewPage.getStatusBarHeight(PreviewPage.this);
            }

            @Override
            public final void openRoutePage(GeoLocation gVar, String str, GeoLocation gVar2) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{gVar, str, gVar2}, this, changeQuickRedirect2, false, "5e9507c7d828d8d94cdb9fd0070036b6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{gVar, str, gVar2}, this, changeQuickRedirect2, false, "5e9507c7d828d8d94cdb9fd0070036b6");
                } else if (gVar == null || TextUtils.isEmpty(str)) {
                } else {
                    // Does nothing unless there is a start point and a non-empty string. A null
                    // end point becomes longitude 0.0, latitude 0.0 and an empty address. For
                    // example, a start point at latitude 31.2 and longitude 121.4 with no end
                    // point calls the router with 31.2, 121.4, then the string, then 0.0, 0.0 and
                    // "".
                    double d = gVar2 != null ? gVar2.longitude : 0.0d;
                    double d2 = gVar2 != null ? gVar2.latitude : 0.0d;
                    String str2 = gVar2 != null ? gVar2.address : "";
                    FragmentActivity activity = PreviewPage.this.getActivity();
                    double d3 = gVar.latitude;
                    double d4 = gVar.longitude;
                    String str3 = gVar.address;
                    // Both points go latitude first. The service type comes from
                    // ServiceTypeManager instance 0, and the order status is always SUBMIT's code.
                    DegradeRouter.goToSearchDriverPage(activity, d3, d4, str3, str, d2, d, str2, ServiceTypeManager.getInstance(0).getServiceType(), ApiOrderStatus.SUBMIT.getCode(), "1");
                }
            }

            @Override
            public final void openBill(String str) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, false, "f7973c68387e072a1c621346059f6766", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, false, "f7973c68387e072a1c621346059f6766");
                } else {
                    // Opens the bill through the layer host. Both numeric arguments are the same
                    // for every call made from this page.
                    com.meituan.android.qcsc.business.order.bill.BillHelper.openBill(PreviewPage.this.getLayerHost(), str, 33, 1);
                }
            }

            @Override
            public final void checkDialogs(boolean z) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "40672f8e7b614b122366d150dc3ca24c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "40672f8e7b614b122366d150dc3ca24c");
                } else {
                    // Forwards the flag with this page's activity and a fixed third argument of 2.
                    DialogController.checkDialogs(PreviewPage.this.getActivity(), z, 2);
                }
            }

            @Override
            public final com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController getMapController() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                // Unlike onResume, this does not null-check the layer host before asking it for
                // the map controller.
                return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "7a823f9ca1e0fed988404a57c48da229", 4611686018427387904L) ? (com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "7a823f9ca1e0fed988404a57c48da229") : PreviewPage.this.getLayerHost().getMapController();
            }
        };
        // The car type reporter is reset before the new delegate is built.
        CarTypeReporter.getInstance().reset();
        // The delegate receives this page, the callback, the jump source and a fixed 0.
        this.previewDelegate = new CarPreviewDelegate(this, callback, i, 0);
        final OrderManager orderInfo = OrderManager.getInstance();
        // Both locations come from the OrderManager singleton and may be null. Only a non-null
        // departure is copied into LocationHolder; onDestroyView later writes 0,0 back.
        this.previewDelegate.setLocations(orderInfo.departure, orderInfo.destination);
        if (orderInfo.departure != null) {
            LocationHolder locationHolder = LocationHolder.getInstance();
            GeoLocation departure = orderInfo.departure;
            locationHolder.setLocation(departure.latitude, departure.longitude);
        }
        CarrierLog.log("qcs.c.android", "preview_page", "onCreate mIPreviewDelegate=" + this.previewDelegate);
        // Starts preloading under the "previewPage" key as the final setup steps run.
        PreloadManager.getInstance().preload(getContext(), "previewPage");
        StatisticsHelper.init();
    }

    @Override
    public final int getLayerLevel() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Uses the base layer level unless a patch supplies another value.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "18c88a782e3ec9044541f016c265fcc1", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "18c88a782e3ec9044541f016c265fcc1")).intValue() : super.getLayerLevel();
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "caff755ebc532464a48b7a83b69d1a3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "caff755ebc532464a48b7a83b69d1a3d");
            return;
        }
        super.onDestroy();
        CarrierLog.log("qcs.c.android", "preview_page", "onDestroy mIPreviewDelegate=" + this.previewDelegate);
        // The dispatcher is told the page is gone before the delegate's own onDestroy runs.
        TaskDispatcher.getInstance().onPageDestroy("qcs_c_presubmit");
        this.previewDelegate.onDestroy();
    }

    @Override
    public void onDetach() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "ff51e5bfab8343ccf72b5cf1368a419b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "ff51e5bfab8343ccf72b5cf1368a419b");
            return;
        }
        super.onDetach();
        CarrierLog.log("qcs.c.android", "preview_page", "onDetach mIPreviewDelegate=" + this.previewDelegate);
    }

    @Override
    public void onStart() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "85ed4348561f2d8235e6b4c0bbc73bde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "85ed4348561f2d8235e6b4c0bbc73bde");
            return;
        }
        super.onStart();
        // The dispatcher gets the activity on start, while onStop and onDestroy pass only the key.
        TaskDispatcher.getInstance().onPageStart(getActivity(), "qcs_c_presubmit");
        this.previewDelegate.onStart();
    }

    @Override
    public void onResume() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "102d79e407c43851fd7ef43beb594fc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "102d79e407c43851fd7ef43beb594fc1");
            return;
        }
        super.onResume();
        // The delegate resumes first; the layer host is updated after it.
        this.previewDelegate.onResume();
        // Layer host updates, patchable through LayerFragment's redirect.
        Object[] stateArgs = {0};
        ChangeQuickRedirect layerRedirect = LayerFragment.changeQuickRedirect;
        // Layer state 0 is applied only when a layer host is attached; otherwise the step is
        // skipped without error.
        if (PatchProxy.isSupport(stateArgs, this, layerRedirect, false, "aa51747221c2900749cab12a171cb99d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(stateArgs, this, layerRedirect, false, "aa51747221c2900749cab12a171cb99d");
        } else {
            LayerFragment.LayerHost layerHost = getLayerHost();
            if (layerHost != null) {
                layerHost.setLayerState(0);
            }
        }
        // While the page is resumed, the host receives the cached status bar height and top space
        // drops to 0. onPause sets the top space back to that height, so these two steps must stay
        // paired.
        int statusBarHeight = this.statusBarHeight;
        Object[] heightArgs = {statusBarHeight};
        ChangeQuickRedirect heightRedirect = LayerFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(heightArgs, this, heightRedirect, false, "2b681f4c5deeb8f9d8590cd9c7632cef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(heightArgs, this, heightRedirect, false, "2b681f4c5deeb8f9d8590cd9c7632cef");
        } else {
            LayerFragment.LayerHost layerHost = getLayerHost();
            if (layerHost != null) {
                layerHost.setStatusBarHeight(statusBarHeight);
            }
        }
        setTopSpace(0);
    }

    @Override
    public void onPause() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "e3ca3e29af82bab7bb63062c9f42525b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "e3ca3e29af82bab7bb63062c9f42525b");
            return;
        }
        super.onPause();
        this.previewDelegate.onPause();
        // This restores the top space that onResume removed and paints the status bar white.
        // getActivity is not null-checked here.
        setTopSpace(this.statusBarHeight);
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.qcsc_white));
    }

    @Override
    public void onStop() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "c62371b0b827c9804aeb81efcbb395b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "c62371b0b827c9804aeb81efcbb395b8");
            return;
        }
        super.onStop();
        // The order mirrors onStart: the dispatcher is notified first, then the delegate.
        TaskDispatcher.getInstance().onPageStop("qcs_c_presubmit");
        this.previewDelegate.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect2, false, "4a885bad4e2db68736e7e687d7598ed6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect2, false, "4a885bad4e2db68736e7e687d7598ed6");
            return;
        }
        // Only the base state is saved. The delegate keeps nothing in the bundle and is rebuilt
        // from scratch in onCreate.
        super.onSaveInstanceState(bundle);
        CarrierLog.log("qcs.c.android", "preview_page", "onSaveInstanceState mIPreviewDelegate=" + this.previewDelegate);
    }

    @Override
    public void onDestroyView() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "ce69daeeec870741aceb59c52795137c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "ce69daeeec870741aceb59c52795137c");
            return;
        }
        super.onDestroyView();
        CarrierLog.log("qcs.c.android", "preview_page", "onDestroyView mIPreviewDelegate=" + this.previewDelegate);
        this.previewDelegate.onDestroyView();
        // Clears the location that onCreate stored from the departure, so LocationHolder reads 0,0
        // once the view is gone.
        LocationHolder.getInstance().setLocation(0.0d, 0.0d);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30811d65389e725b37dceb27c4ea463f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30811d65389e725b37dceb27c4ea463f");
            return;
        }
        super.onActivityResult(i, i2, intent);
        CarrierLog.log("qcs.c.android", "preview_page", "onActivityResult mIPreviewDelegate=" + this.previewDelegate);
        // The result reaches the delegate only if it exists. Success or an error carrying the
        // request code is reported either way.
        if (this.previewDelegate != null) {
            this.previewDelegate.onActivityResult(i, i2, intent);
            ErrorReporter.reportSuccess("home", "preview_init");
        } else {
            ErrorReporter.reportError("home", "preview_init", "requestCode:" + i, null);
        }
        FragmentActivity activity = getActivity();
        // Only two request/result pairs lead to further routing: 1000 with 999, and 10000 with
        // 99999. Any other pair returns after the delegate has handled it.
        if (!(i == 1000 && i2 == 999)) {
            if (!(i == 10000 && i2 == 99999)) {
                return;
            }
            // For the 10000/99999 pair, an intent extra with this exact value finishes the
            // activity when it is still alive; the home switch is skipped either way.
            if (intent != null && "form_mt_order_center".equals(intent.getStringExtra("wait_driver_skip_to"))) {
                if (ActivityUtils.isAlive(activity)) {
                    activity.finish();
                    return;
                }
                return;
            }
            // Any other 10000/99999 result, including one with a null intent, switches the
            // business host back to the HOME state.
            StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()), PageState.HOME);
            return;
        }
        // For the 1000/999 pair, nothing happens once the activity is dead. Otherwise the primary
        // channel finishes the activity and any other channel switches to HOME.
        if (ActivityUtils.isAlive(activity)) {
            if (com.meituan.android.qcsc.basesdk.env.EnvManager.getInstance().isPrimaryChannel()) {
                activity.finish();
            } else {
                StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()), PageState.HOME);
            }
        }
    }
}
