package com.meituan.android.qcsc.business.bizmodule.home.preview.plane;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.basebizmodule.jsj.FlightAirportDialog;
import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.DialogController;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerDialog;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerHelper;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.PlanePreviewLocation;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.PlanePreviewParam;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.SubmitOrderErrorModel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model.SubmitOrderSuccessModel;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.mainprocess.LayerMrnFragment;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.operation.adtouch.TaskDispatcher;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Registers itself as the primary page of PlanePreviewManager for its whole lifetime (onCreate to
 * onDestroy), so calls from the preview page reach this instance until it is destroyed.
 */
public class MRNPlanePreviewFragment extends LayerMrnFragment implements PlanePreviewListener, PlanePreviewPresenter.Callback {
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
    public Uri q5() {
        GeoLatLng from = OrderManager.getInstance().getDeparture();
        GeoLatLng to = OrderManager.getInstance().destinationLatLng;
        FlightSegment flightSegment = OrderManager.getInstance().flightInfo;
        // ServiceTypeManager slot 0 is the same one onClickedBack and
        // onSwitchToServerNow write to, so the reserve time read here reflects the last value
        // set there.
        long reserveTime = (long) ServiceTypeManager.get(0).getReserveTime();
        PlanePreviewParam planePreviewParam =
                PlanePreviewParam.fromMultiParam(reserveType, flightSegment, from, to, reserveTime);
        return PlanePreviewConverter.buildUri(planePreviewParam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskDispatcher.getInstance().onPageCreate("qcs_c_plane_submit");
        PlanePreviewManager.getInstance().setPrimaryListener(this);
        // getArguments() must be non-null and should carry RESERVE_TYPE_KEY; a missing key reads
        // as 0, which matches neither branch in onPlanePreviewParam.
        reserveType = getArguments().getInt(RESERVE_TYPE_KEY);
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
        TaskDispatcher.getInstance().onPageStart(getActivity(), "qcs_c_plane_submit");
        // dialogController is dereferenced without a null check; this relies on onViewCreated
        // having run before onStart.
        this.dialogController.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        TaskDispatcher.getInstance().onPageStop("qcs_c_plane_submit");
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
        TaskDispatcher.getInstance().onPageDestroy("qcs_c_plane_submit");
        // This clears whatever page is registered, even if another instance registered after
        // this one.
        PlanePreviewManager.getInstance().setPrimaryListener(null);
    }

    @Override
    public void onClickedBack(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect,
                false, "fe3fafc789f81ccffe1b36a4fcaf5377", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect,
                    false, "fe3fafc789f81ccffe1b36a4fcaf5377");
            return;
        }
        // The preview state is reset before the parse result is checked. A parse that returns null
        // therefore leaves OrderManager with no trip, and the home state is still
        // switched.
        PlanePreviewParam planePreviewParam = PlanePreviewConverter.parsePreviewParam(param);
        OrderManager.getInstance().reset();
        if (planePreviewParam != null) {
            OrderManager.getInstance().setDeparture(PlanePreviewConverter.toGeoLatLng(planePreviewParam.departureLocation))
                    .setDestination(PlanePreviewConverter.toGeoLatLng(planePreviewParam.destinationLocation));
            // Reserve type 3 records the flight segment from the preview. Type 4 updates the
            // reserve time only when it is positive, so 0 or a negative value keeps the previous
            // time.
            if (reserveType == 3) {
                OrderManager.getInstance().setFlightInfo(planePreviewParam.flightInfo);
            } else if (reserveType == 4 && planePreviewParam.reserveTime > 0) {
                ServiceTypeManager.get(0).setReserveTime(planePreviewParam.reserveTime);
            }

        }
        // Runs on every call, whether or not the parse succeeded, so the home state is always
        // rebuilt from the updated order data.
        StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()), PageState.HOME);
    }

    @Override
    public void onSubmitOrderSuccess(String moduleParam) {
        SubmitOrderSuccessModel submitOrderSuccessModel = PlanePreviewConverter.parseSubmitSuccess(moduleParam);
        // The parsed model is used without a null check, so a payload that fails to parse is not
        // guarded against here.
        GeoLatLng departure = PlanePreviewConverter.toGeoLatLng(submitOrderSuccessModel.departureLocation);
        presenter.handleSubmitSuccess(departure, submitOrderSuccessModel.data);
    }

    @Override
    public void onSubmitOrderError(String moduleParam) {
        SubmitOrderErrorModel submitOrderErrorModel = PlanePreviewConverter.parseSubmitError(moduleParam);
        GeoLatLng departure = PlanePreviewConverter.toGeoLatLng(submitOrderErrorModel.departureLocation);
        GeoLatLng destination = PlanePreviewConverter.toGeoLatLng(submitOrderErrorModel.destinationLocation);
        presenter.handleSubmitError(departure, destination, submitOrderErrorModel.error);
    }

    @Override
    public void onSwitchToServerNow(String segment) {
        if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect,
                false, "9a79b817c81179d10af92a167fdbef49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect,
                    false, "9a79b817c81179d10af92a167fdbef49");
            return;
        }
        // Order matters: the airport location is stored in the trip (the departure of a pick-up,
        // the destination of a drop-off) before the service type is switched to 1 and the home
        // state is rebuilt, so the new state reads the updated location.
        GeoLatLng geoLatLng = PlanePreviewConverter.toGeoLatLng(PlanePreviewConverter.parseAirportSegment(segment));
        if (geoLatLng != null) {
            if (reserveType == 3) {
                OrderManager.getInstance().setDeparture(geoLatLng);
            } else {
                OrderManager.getInstance().setDestination(geoLatLng);
            }
        }
        ServiceTypeManager.get(0).setServiceType(1);
        StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()), PageState.HOME);
    }

    @Override
    public void dismissDialog() {
        this.dialogController.stop();
    }

    /**
     * The home page's picker at the time the script page shows; the promise gets the picked time
     * (0: leave now), or is rejected when the picker is closed.
     */
    @Override
    public void showTimePicker(long timestamp, int mode, final Promise promise) {
        DatePickerHelper.showPicker(getContext(), true, ServiceTypeManager.get(0).getServiceType(),
                timestamp, false, false, "qcs_c_plane_submit", new DatePickerDialog.OnTimePickListener() {
                    @Override
                    public void onTimePicked(long startTime) {
                        promise.resolve((double) startTime);
                    }

                    @Override
                    public void onCancel() {
                        promise.reject("cancel", "time picker closed");
                    }
                });
    }

    /**
     * The airports of the trip's airport city (the departure of a pick-up, else the destination;
     * the submit-order city when the point has none), with the trip's airport (departId, arriveId)
     * picked first; the promise gets the chosen airport as the script page's location json, or is
     * rejected when the picker is closed.
     */
    @Override
    public void showChangeAirportPicker(String departId, String arriveId, String from, final Promise promise) {
        GeoLatLng airport = reserveType == 3 ? OrderManager.getInstance().getDeparture() : OrderManager.getInstance().destinationLatLng;
        CityInfo2 city = airport != null && airport.getCity() != null ? airport.getCity() : CityHolder.getInstance().getSubmitOrderCityOrDefault();
        Bundle arguments = new Bundle();
        arguments.putString(FlightAirportDialog.CITY_ID_KEY, city.getCityId());
        arguments.putString(FlightAirportDialog.CITY_NAME_KEY, city.getCityName());
        arguments.putString(FlightAirportDialog.POI_ID_KEY, reserveType == 3 ? departId : arriveId);
        FlightAirportDialog dialog = new FlightAirportDialog();
        dialog.setArguments(arguments);
        dialog.setListener(new FlightAirportDialog.Listener() {
            @Override
            public void onSelected(SuggestPoi poi) {
                promise.resolve(BaseSdkGson.get().toJson(PlanePreviewLocation.fromSuggestPoi(poi)));
            }

            @Override
            public void onClose() {
                promise.reject("cancel", "airport picker closed");
            }
        });
        dialog.show(getChildFragmentManager(), "airPortDialogFragment");
    }

    @Override
    public LayerMrnFragment getLayerMrnFragment() {
        return this;
    }

}
