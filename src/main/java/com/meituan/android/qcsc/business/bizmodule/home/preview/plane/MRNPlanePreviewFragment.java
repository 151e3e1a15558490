package com.meituan.android.qcsc.business.bizmodule.home.preview.plane;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.meituan.android.qcsc.business.bizcommon.BizContext;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.DialogController;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.PlanePreviewParam;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.SubmitOrderErrorModel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.SubmitOrderSuccessModel;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.mainprocess.LayerMrnFragment;
import com.meituan.android.qcsc.business.mainprocess.state.HomeStateFactory;
import com.meituan.android.qcsc.business.mainprocess.state.HomeStateSwitcher;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.order.OrderDataManager;
import com.meituan.android.qcsc.business.util.ContextHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Registers itself with PlanePreviewBridgeManager for its whole lifetime (onCreate to onDestroy),
 * so callbacks from the preview page reach this instance until it is destroyed.
 */
public class MRNPlanePreviewFragment extends LayerMrnFragment implements PlanePreviewBridge, PlanePreviewPresenter.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String RESERVE_TYPE_KEY = "extra_reserve_type";

    public int reserveType;
    public DialogController dialogController;
    public PlanePreviewPresenter presenter;

    public static MRNPlanePreviewFragment newInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect,
                true, "8c47f851b9774a6a037f30b9ff92ee34", 4611686018427387904L)) {
            return (MRNPlanePreviewFragment) PatchProxy.accessDispatch(new Object[]{}, null,
                    changeQuickRedirect, true, "8c47f851b9774a6a037f30b9ff92ee34");
        }
        return new MRNPlanePreviewFragment();
    }

    @Override
    public Uri buildPreviewUri() {
        GeoLatLng from = OrderDataManager.getInstance().getDeparture();
        GeoLatLng to = OrderDataManager.getInstance().getDestination();
        FlightSegment flightSegment = OrderDataManager.getInstance().getFlightSegment();
        // ServiceTypeManager slot 0 is the same one onPlanePreviewParam and
        // onAirportSegmentSelected write to, so the reserve time read here reflects the last value
        // set there.
        long reserveTime = ServiceTypeManager.get(0).getReserveTime();
        PlanePreviewParam planePreviewParam =
                PlanePreviewParam.fromMultiParam(reserveType, flightSegment, from, to, reserveTime);
        return PlanePreviewConverter.buildUri(planePreviewParam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdTouchManager.getInstance().onPageCreate("qcs_c_plane_submit");
        PlanePreviewBridgeManager.getInstance().register(this);
        // getArguments() must be non-null and should carry RESERVE_TYPE_KEY; a missing key reads
        // as 0, which matches neither branch in onPlanePreviewParam.
        reserveType = getArguments().getInt(RESERVE_TYPE_KEY);
        contextConfig = ContextHelper.getConfig(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and dialog controller exist only between onViewCreated and onDestroyView.
        // Callbacks that use them without a null check, such as onSubmitSuccess, onSubmitError and
        // dismissDialog, assume the view is alive.
        presenter = new PlanePreviewPresenter(reserveType, this);
        dialogController = new DialogController(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        AdTouchManager.getInstance().onPageStart(getActivity(), "qcs_c_plane_submit");
        // dialogController is dereferenced without a null check; this relies on onViewCreated
        // having run before onStart.
        this.dialogController.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        AdTouchManager.getInstance().onPageStop("qcs_c_plane_submit");
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialogController != null) {
            dialogController.release();
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdTouchManager.getInstance().onPageDestroy("qcs_c_plane_submit");
        // unregister takes no argument, so it clears whatever bridge is registered, even if
        // another instance registered after this one.
        PlanePreviewBridgeManager.getInstance().unregister();
    }

    @Override
    public void onPlanePreviewParam(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect,
                false, "fe3fafc789f81ccffe1b36a4fcaf5377", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect,
                    false, "fe3fafc789f81ccffe1b36a4fcaf5377");
            return;
        }
        // The preview state is reset before the parse result is checked. A parse that returns null
        // therefore leaves OrderDataManager with no preview info, and the home state is still
        // switched.
        PlanePreviewParam planePreviewParam = PlanePreviewConverter.parsePreviewParam(param);
        OrderDataManager.getInstance().resetPreview();
        if (planePreviewParam != null) {
            OrderDataManager.getInstance().setPreviewInfo(PlanePreviewConverter.toPreviewInfo(planePreviewParam));
            // Reserve type 3 records the flight segment from the preview. Type 4 updates the
            // reserve time only when it is positive, so 0 or a negative value keeps the previous
            // time.
            if (reserveType == 3) {
                OrderDataManager.getInstance().setFlightSegment(PlanePreviewConverter.toFlightSegment(planePreviewParam));
            } else if (reserveType == 4 && planePreviewParam.reserveTime > 0) {
                ServiceTypeManager.get(0).setReserveTime(planePreviewParam.reserveTime);
            }

        }
        // Runs on every call, whether or not the parse succeeded, so the home state is always
        // rebuilt from the updated order data.
        HomeStateSwitcher.switchTo(BizContext.of(getActivity()),
                HomeStateFactory.create());
    }

    @Override
    public void notifyOrderStatus(long orderId, int status, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{orderId, status, promise}, this, changeQuickRedirect,
                false, "9d42b28d5e3aaa4635e402fa657283c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, status, promise}, this, changeQuickRedirect,
                    false, "9d42b28d5e3aaa4635e402fa657283c6");
            return;
        }
        MrnCallbacks.notifyOrderStatus(getActivity(), orderId, status, promise);
    }

    @Override
    public void sendCallbackPayload(String moduleName, String methodName, String args, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{moduleName, methodName, args, promise}, this, changeQuickRedirect,
                false, "d0cbd0d6bf9c64c67847a7935b54fcb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, methodName, args, promise}, this, changeQuickRedirect,
                    false, "d0cbd0d6bf9c64c67847a7935b54fcb1");
            return;
        }
        MrnCallbacks.sendCallbackPayload(getActivity().getSupportFragmentManager(), moduleName, methodName, args, promise);
    }

    @Override
    public void onSubmitSuccess(String moduleParam) {
        SubmitOrderSuccessModel submitOrderSuccessModel = PlanePreviewConverter.parseSubmitSuccess(moduleParam);
        // The parsed model is used without a null check, so a payload that fails to parse is not
        // guarded against here.
        GeoLatLng departure = PlanePreviewConverter.toGeoLatLng(submitOrderSuccessModel.departureLocation);
        presenter.handleSubmitSuccess(departure, submitOrderSuccessModel.data);
    }

    @Override
    public void onSubmitError(String moduleParam) {
        SubmitOrderErrorModel submitOrderErrorModel = PlanePreviewConverter.parseSubmitError(moduleParam);
        GeoLatLng departure = PlanePreviewConverter.toGeoLatLng(submitOrderErrorModel.departureLocation);
        GeoLatLng destination = PlanePreviewConverter.toGeoLatLng(submitOrderErrorModel.destinationLocation);
        presenter.handleSubmitError(departure, destination, submitOrderErrorModel.error);
    }

    @Override
    public void onAirportSegmentSelected(String segment) {
        if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect,
                false, "9a79b817c81179d10af92a167fdbef49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect,
                    false, "9a79b817c81179d10af92a167fdbef49");
            return;
        }
        // Order matters: the airport location is stored and synced before the service type is
        // switched to 1 and the home state is rebuilt, so the new state reads the updated
        // location.
        GeoLatLng geoLatLng = GeoLatLng.fromAirportSegment(PlanePreviewConverter.parseAirportSegment(segment));
        OrderDataManager.getInstance().setAirportLocation(geoLatLng);
        OrderDataManager.getInstance().syncLocation();
        ServiceTypeManager.get(0).setServiceType(1);
        HomeStateSwitcher.switchTo(BizContext.of(getActivity()),
                HomeStateFactory.create());
    }

    @Override
    public void dismissDialog() {
        this.dialogController.dismiss();
    }

    @Override
    public LayerMrnFragment getLayerMrnFragment() {
        return this;
    }

}
