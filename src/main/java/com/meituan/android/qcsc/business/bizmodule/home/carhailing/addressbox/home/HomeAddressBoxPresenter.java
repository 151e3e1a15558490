package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home;

import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.AddressBoxModel;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.DepartureAddressBoxPresenter;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCallServer;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SugDestination;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.meituan.android.qcsc.business.mrn.degrade.MrnDegradeHelper;
import com.sankuai.xm.base.util.ActivityUtils;

/**
 * The home address box of the script layer: its departure row's presenter and the box's model.
 */
public class HomeAddressBoxPresenter extends HomeAddressType {

    public DepartureAddressBoxPresenter presenter;
    public AddressBoxModel addressModel;

    public HomeAddressBoxPresenter(DepartureAddressBoxPresenter presenter, AddressBoxModel addressModel) {
        this.presenter = presenter;
        this.addressModel = addressModel;
    }

    /**
     * The half card's trip goes to the page of the preview state: from the departure (the
     * flight's pick-up point when none is given) to the picked place, for the service type the
     * card called for.
     */
    public final void goToPreviewB(LocationInfo departure, SugDestination destination, String extraData,
            String source, FlightSegment flightSegment, HomeConvertCallServer callServer) {
        if (departure == null) {
            departure = LocationInfo.fromFlightSegment(flightSegment);
        }
        if (departure == null || destination == null || destination.location == null || presenter == null
                || presenter.addressView == null) {
            return;
        }
        LocationInfo to = destination.location;
        MrnDegradeHelper.openSubmit(ActivityUtils.getActivity(presenter.addressView.getContext()), departure.lat,
                departure.lng, departure.name, extraData, to.lat, to.lng, to.name,
                callServer != null ? callServer.serveType : 1, 0);
    }
}
