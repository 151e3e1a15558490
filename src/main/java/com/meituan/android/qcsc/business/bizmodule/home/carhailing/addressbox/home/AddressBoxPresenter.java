package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.AddressBoxModel;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.oneclicksubmit.OneClickSubmitContract;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.oneclicksubmit.OneClickSubmitView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.TravelTailoredView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map.MapWidget;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map.PickerViewB;
import com.meituan.android.qcsc.business.bizmodule.home.module.map.HomeMapModule;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.meituan.android.qcsc.business.model.location.PoiJumpInfo;

/**
 * The address box of the home page: it keeps the trip of the box (a place a jump brought in, a
 * departure set on the box), tells the page's model callback when the departure changes and holds
 * the one-click submit under the box.
 */
public class AddressBoxPresenter extends AddressBoxHolder implements AddressBoxModel.AddressView {

    public AddressBoxModel model = new AddressBoxModel();
    public OneClickSubmitView oneClickSubmitView;
    public LayerFragment layerFragment;
    public ViewGroup container;
    public PickerViewB pickerView;
    public TravelTailoredView travelTailoredView;
    public AddressBoxModel.Callback modelCallback;
    public AddressBoxContract.AddressView addressView;
    public OneClickSubmitContract.Presenter oneClickSubmitPresenter;

    public AddressBoxPresenter(LayerFragment layerFragment) {
        super(null, null, null);
        this.layerFragment = layerFragment;
        model.addressView = this;
    }

    public void attachTo(ViewGroup container) {
        this.container = container;
        oneClickSubmitView = (OneClickSubmitView) container.findViewById(R.id.v_one_click_submit);
    }

    public void setLayerFragment(LayerFragment layerFragment) {
        this.layerFragment = layerFragment;
    }

    public void setPickerView(PickerViewB pickerView) {
        this.pickerView = pickerView;
    }

    public void setTravelTailoredView(TravelTailoredView travelTailoredView) {
        this.travelTailoredView = travelTailoredView;
    }

    public void setModelCallback(AddressBoxModel.Callback modelCallback) {
        this.modelCallback = modelCallback;
    }

    /**
     * Without location there is no fix for the pin to stand on: the picker is hidden until a
     * departure is set (guess).
     */
    public void showLocationDisabled() {
        if (pickerView != null && model.departure == null) {
            pickerView.setState(MapWidget.MapState.Gone, false, false);
        }
    }

    /**
     * Takes the page that goes on from the box and the map; a jump's place (under
     * "extra_arg_to_poi") becomes the departure or the destination by its cross type.
     */
    public void bind(Bundle args, AddressBoxContract.AddressView addressView, HomeMapModule mapModule) {
        this.addressView = addressView;
        model.mapModule = mapModule;
        PoiJumpInfo jumpInfo = args == null ? null : (PoiJumpInfo) args.getSerializable("extra_arg_to_poi");
        if (jumpInfo == null || (jumpInfo.poiLat == 0.0 && jumpInfo.poiLng == 0.0)) {
            return;
        }
        GeoLatLng place = GeoLatLng.fromArguments(jumpInfo.poiLat, jumpInfo.poiLng, jumpInfo.poiName, null,
                jumpInfo.sourceStr, jumpInfo.poiId);
        if (jumpInfo.crossType == PoiJumpInfo.CROSS_TYPE_DEPARTURE) {
            setDeparture(place);
        } else if (jumpInfo.crossType == PoiJumpInfo.CROSS_TYPE_DESTINATION) {
            model.destination = place;
        }
    }

    public OneClickSubmitContract.Presenter getOneClickSubmitPresenter() {
        if (oneClickSubmitPresenter == null && oneClickSubmitView != null) {
            return oneClickSubmitView.getPresenter();
        }
        return oneClickSubmitPresenter;
    }

    public void attachOneClickSubmitPresenter(OneClickSubmitContract.Presenter presenter) {
        oneClickSubmitPresenter = presenter;
    }

    /**
     * The one-click card under the box shows while its presenter has a card for the box's trip.
     */
    public void refreshOneClickSubmit() {
        if (oneClickSubmitView != null) {
            oneClickSubmitView.refreshVisibility();
        }
    }

    public GeoLatLng getDeparture() {
        return model.departure;
    }

    public String getDepartureName() {
        return model.departure == null ? null : model.departure.name;
    }

    @Override
    public LocationInfo getLocationInfo() {
        GeoLatLng departure = model.departure;
        if (departure == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.name = departure.name;
        info.address = departure.address;
        info.lat = departure.lat;
        info.lng = departure.lng;
        info.poiId = departure.poiId;
        info.sourceStr = departure.sourceStr;
        return info;
    }

    @Override
    public void setDeparture(GeoLatLng departure) {
        model.departure = departure;
        if (modelCallback != null) {
            modelCallback.onDepartureChanged(departure);
        }
    }

    /**
     * A tap on the pin brings the map back to the departure (guess).
     */
    public void onDepartureClick() {
        model.moveMapTo(model.departure);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
        container = null;
        pickerView = null;
        travelTailoredView = null;
    }

    public void releaseModel() {
        model.addressView = null;
        model.mapModule = null;
        modelCallback = null;
    }

    /**
     * The box starts no screen of its own yet, so no result is its.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * An animator listener that does nothing, for listeners that need one call of four.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }
}
