package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.contract;

import com.meituan.android.qcsc.business.bizmodule.home.module.map.listener.MapEventListener;
import com.meituan.android.qcsc.business.model.location.LocationContext;
import com.meituan.android.qcsc.business.model.location.LocationInfo;

/**
 * The home page's side of the departure box: it hears the map's departure events and is told
 * each departure the box settles on.
 */
public interface HomePresenter {

    /**
     * The departure box of the page, set to a departure of a HomeAddressType kind.
     */
    interface DepartureBox {
        void setDeparture(LocationInfo departure, int type);
    }

    void setMapEventListener(MapEventListener listener);

    DepartureBox getDepartureBox();

    void updateDeparture(LocationInfo departure);

    void setDeparture(LocationInfo departure, boolean selected);

    void onDepartureChanged(LocationInfo departure);

    void onCityChanged(LocationInfo departure);

    /**
     * Shows the special area (an airport, a station) the departure is in; false when none is shown.
     */
    boolean showSpecialArea(LocationContext locationContext, boolean checkLevel);

    /**
     * Shows a tip over the departure for the given seconds.
     */
    void showTip(int seconds, String text, boolean bubble);

    void refresh();
}
