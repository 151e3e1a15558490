/*
 * Holds the home screen's departure location and keeps the address box view, the home presenter,
 * the one-click submit view and the shared holders OrderLocationHolder and LocationManager in step
 * with it. Map events arrive through the anonymous MapEventListener, which setPriceWidgetManager
 * registers on the HomePresenter. Address picks arrive through the AddressSelector callback,
 * onDepartureSelected and onRecommendSelected. Each path records a source type and request id,
 * sends the new LocationInfo through updateDeparture, and may broadcast its coordinates as a JSON
 * event through sendReGeoBroadCast2Mrn. setAddressView must run before these paths, because they
 * dereference addressView unchecked, and a receiver registered in pairs reopens the special-area
 * prompt when a service type arrives.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.qcsc.business.Resources2;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.addressselect.AddressSelectCallback;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.addressselect.AddressSelector;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.HomeAddressType;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.contract.HomeAddressView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.contract.HomePresenter;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.oneclicksubmit.view.OneClickSubmitView2;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertGeoLatLng;
import com.meituan.android.qcsc.business.bizmodule.home.module.map.listener.MapEventListener;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SugPageDataConverter;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.LocationPermission;
import com.meituan.android.qcsc.business.model.location.LocationContext;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.meituan.android.qcsc.business.model.location.ServiceCard;
import com.meituan.android.qcsc.business.model.location.SpecialAreaInfo;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.order.data.location.OrderLocationHolder;
import com.meituan.android.qcsc.business.util.CollectionUtil;
import com.meituan.android.qcsc.business.util.ColorParser;
import com.meituan.android.qcsc.business.util.ErrorLogger;
import com.meituan.android.qcsc.business.util.RouteUtil;
import com.meituan.android.qcsc.basesdk.JsonFactory;
import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.log.LogCenter;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DepartureAddressBoxPresenter
{
    /**
     * Event name used by sendReGeoBroadCast2Mrn for every coordinate broadcast, whether it comes
     * from sendGeo or sendPoiGeo.
     */
    public static final String CHANGE_DEPARTURE_NOTIFICATION = "QCSRegeoChangeDepartureNotification";
    /**
     * Passed to PatchProxy.isSupport at the top of each guarded method. When that reports support,
     * the method body is skipped and PatchProxy.accessDispatch runs instead with the same
     * arguments boxed into an array. Booleans are boxed as byte 1 or 0.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by isDepartureReady, where the value 4 adds a service-type requirement.
     */
    public int bizType;
    /**
     * City id of the last departure that carried one. It is written only at the end of
     * updateDeparture and is never cleared, so isCityChanged compares a new departure against the
     * previous city rather than the current one.
     */
    public String cityId;
    /**
     * Title captured from a search-originated location change. onRecommendSelected consumes it and
     * clears it.
     */
    public String searchTitle;
    /**
     * Tag for how the current departure was obtained, such as "touch", "location" or one of the
     * "_commend" variants. It is sent along with every departure update to the one-click submit
     * view.
     */
    public String sourceType;
    /**
     * Request id sent together with sourceType. It is replaced on every location change, history
     * pick and recommendation pick, and may become "" or null.
     */
    public String requestId;
    /**
     * While true, isDepartureReady reports false. Only onRecommendSelected resets it.
     */
    public boolean fromSearch;
    public String departureReqId;
    public int departureOperation;
    /**
     * Current departure. It is null before the first update and again after a map reset.
     */
    public LocationInfo departure;
    /**
     * Context from the most recent location or city change. The no-argument showSpecialArea and
     * getGcjFlag read it.
     */
    public LocationContext locationContext;
    public HomeAddressView addressView;
    public AddressSelector addressSelector;
    public HomePresenter homePresenter;
    public OneClickSubmitView2 oneClickSubmitView;
    /**
     * Latest raw location pushed by the map. sendPoiGeo falls back to it when no POI is given.
     */
    public QcsLocation location;
    /**
     * Created lazily on the first registration and kept afterwards, so re-registering reuses the
     * same instance.
     */
    public ShowSpecialAreaReceiver specialAreaReceiver;
    /**
     * Non-empty while the departure lies in a special area. It makes isEditable refuse drag and
     * click picks and is checked by handlePoiExtraInfo.
     */
    public String specialAreaId;
    public SpecialAreaInfo specialAreaInfo;
    /**
     * POI suggestion attached to the current departure. showDepartureTitle uses it to decorate the
     * title.
     */
    public SuggestPoi suggestPoi;
    public boolean inSpecialArea;
    /**
     * Rx subscriptions owned by this presenter and cancelled in release.
     */
    public rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Callbacks from the home map. Every handler writes straight into this outer presenter's
     * fields, so they depend on addressView being set.
     */
    public MapEventListener mapEventListener = new MapEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public final void onMapReset() {
            // Clears the departure through updateDeparture(null). That logs, stores null and
            // refreshes, but leaves the shared holders and cityId untouched; the box view is then
            // reset.
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                DepartureAddressBoxPresenter.this.updateDeparture((LocationInfo) null);
                DepartureAddressBoxPresenter.this.addressView.reset();
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            }
        }
        
        @Override
        public final void onLocationUpdated(QcsLocation location) {
            if (!PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "",
                    4611686018427387904L)) {
                // Only stored; no view is updated. sendPoiGeo uses it later as a fallback.
                DepartureAddressBoxPresenter.this.location = location;
            } else {
                PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "");
            }
        }
        
        @Override
        public final void onAddressCleared() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                // The box is blanked with an empty LocationInfo and listeners get null, but the
                // departure field itself keeps its last value, so getDeparture and
                // isDepartureReady are unaffected.
                DepartureAddressBoxPresenter.this.addressView.showAddress("", "", new LocationInfo());
                DepartureAddressBoxPresenter.this.showDepartureTitle("", null, false);
                if (DepartureAddressBoxPresenter.this.homePresenter != null) {
                    DepartureAddressBoxPresenter.this.homePresenter.updateDeparture(null);
                }
                if (DepartureAddressBoxPresenter.this.oneClickSubmitView != null) {
                    DepartureAddressBoxPresenter.this.oneClickSubmitView
                            .updateDeparture(null, DepartureAddressBoxPresenter.this.sourceType,
                                    DepartureAddressBoxPresenter.this.requestId);
                }
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            }
        }
        
        @Override
        public final void onLocationChanged(QcsLocation location, LocationContext locationContext, String title,
                int sourceCode, boolean fromSearch) {
            LocationInfo locationInfo;
            
            Object[] params = new Object[]{location, locationContext, title, sourceCode, fromSearch ? (byte) 1 : 0};
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "");
                return;
            }
            // suggestPoi must be stored before updateDeparture below, because updateDeparture
            // passes this.suggestPoi to showDepartureTitle for the title decoration.
            if (locationContext != null) {
                DepartureAddressBoxPresenter.this.suggestPoi = locationContext.suggestPoi;
            }

            if (locationContext != null && locationContext.specialArea != null) {
                DepartureAddressBoxPresenter.this.inSpecialArea = locationContext.specialArea.inSpecialArea;
            }

            // Sets sourceType and requestId first, so the updates pushed to the one-click view
            // further down carry the tags of this change.
            DepartureAddressBoxPresenter.this.updateSourceType(sourceCode, locationContext);

            locationInfo = DepartureAddressBoxPresenter.this.createDeparture(sourceCode, location, locationContext);

            if (locationContext != null) {
                // extraInfo and the special-area info are taken only when a context exists.
                // Otherwise the previous specialAreaInfo stays in place.
                locationInfo.extra = locationContext.extraInfo;
                DepartureAddressBoxPresenter.this.specialAreaInfo = locationContext.specialArea;
            }

            DepartureAddressBoxPresenter.this.fromSearch = fromSearch;

            // searchTitle is overwritten only for search-originated changes. A non-search change
            // leaves any older title waiting for onRecommendSelected.
            if (DepartureAddressBoxPresenter.this.fromSearch) {
                DepartureAddressBoxPresenter.this.searchTitle = title;
            }

            // updateDeparture runs first because it fills a missing city from LocationManager.
            // updateSpecialArea then reads locationInfo.city.
            DepartureAddressBoxPresenter.this.updateDeparture(locationInfo);
            DepartureAddressBoxPresenter.this.updateSpecialArea(locationInfo, locationContext);
            DepartureAddressBoxPresenter.this.handleTitle(title);
            
            // The context is stored only after updateDeparture has run. sendGeo is therefore given
            // this context explicitly instead of relying on the stored one.
            DepartureAddressBoxPresenter.this.locationContext = locationContext;
            if (DepartureAddressBoxPresenter.this.homePresenter != null) {
                DepartureAddressBoxPresenter.this.homePresenter
                        .updateDeparture(locationInfo);
            }
            if (DepartureAddressBoxPresenter.this.oneClickSubmitView != null) {
                DepartureAddressBoxPresenter.this.oneClickSubmitView
                        .updateDeparture(locationInfo, DepartureAddressBoxPresenter.this.sourceType,
                                DepartureAddressBoxPresenter.this.requestId);
            }
            // The third argument, 1, is forwarded unchanged into HomeConvertGeoLatLng as the
            // isFromhomeButton value.
            DepartureAddressBoxPresenter.this.sendGeo(locationInfo,
                    DepartureAddressBoxPresenter.this.getGcjFlag(locationContext), 1);
            DepartureAddressBoxPresenter.this.refresh();
        }
        
        @Override
        public final void onCityChanged(LocationInfo locationInfo, LocationContext locationContext) {
            Object[] objArr = new Object[]{locationInfo, locationContext};
            
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {

                // A city change does not replace the departure or cityId. It only refreshes
                // special-area state and the stored context, then broadcasts the given location.
                DepartureAddressBoxPresenter.this.updateSpecialArea(locationInfo, locationContext);
                DepartureAddressBoxPresenter.this.locationContext = locationContext;
                DepartureAddressBoxPresenter.this.sendGeo(locationInfo,
                        DepartureAddressBoxPresenter.this.getGcjFlag(locationContext), 1);
            } else {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
            }
        }
    };
    
    public final LocationInfo getDeparture() {
        return this.departure;
    }
    
    public final String getSourceType() {
        return this.sourceType;
    }
    
    public final void setSourceType(String str) {
        this.sourceType = str;
    }
    
    public final String getRequestId() {
        return this.requestId;
    }
    
    public final void setRequestId(String str) {
        this.requestId = str;
    }
    
    public final SpecialAreaInfo getSpecialAreaInfo() {
        return this.specialAreaInfo;
    }
    
    public final void setSpecialAreaInfo(SpecialAreaInfo specialAreaInfo) {
        this.specialAreaInfo = specialAreaInfo;
    }
    
    public final void onDepartureClick() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            // The special-area prompt takes priority. The address selector opens only when
            // showSpecialArea returns false, which happens with no stored context, no home
            // presenter, or a refusal from the home presenter.
            if (!this.showSpecialArea()) {
                this.openAddressSelector();
            }
            EventReporter.reportPageEvent(this, "");
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
    }
    
    public final boolean showSpecialArea() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            if (this.locationContext != null) {
                return this.showSpecialArea(this.locationContext, true);
            }
            return false;
        }
        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
    }
    
    /**
     * Returns whatever homePresenter.showSpecialArea decides for this context, or false when no
     * home presenter has been set.
     */
    private boolean showSpecialArea(LocationContext locationContext, boolean checkLevel) {
        if (PatchProxy.isSupport(new Object[]{locationContext, (byte) 1}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[]{locationContext, (byte) 1}, this,
                            changeQuickRedirect, false, "");
        }
        
        if (this.homePresenter != null) {
            return this.homePresenter.showSpecialArea(locationContext, true);
        }
        
        return false;
    }
    
    public final void onFlightSegment(FlightSegment flightInfo) {
    }
    
    /**
     * Only request code 1 is forwarded to the selector, and only after setPriceWidgetManager has
     * created it. Every other result is ignored.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.addressSelector != null && requestCode == 1) {
            this.addressSelector.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Opens the selector with the current departure as its starting point. It does nothing until
     * setPriceWidgetManager has created the selector.
     */
    public final void openAddressSelector() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            LocationInfo from = this.departure;
            if (this.addressSelector == null) {
                return;
            }
            this.addressSelector.select(this.addressView.getHostView(), true, from, null, null,
                    new AddressSelectCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public final void onAddressSelected(int callerType, LocationInfo to, Intent data,
                        boolean isHistory) {
                    // This callback applies a pick only when it comes from history. Other picks
                    // are not handled here.
                    if (isHistory) {
                        DepartureAddressBoxPresenter.this.onDepartureSelected(to, data);
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
    }
    
    public final void refresh() {
        if (this.homePresenter != null) {
            this.homePresenter.refresh();
        }
    }
    
    /**
     * Reports only titles that are non-empty and at most 25 characters long. A 30-character title,
     * for example, is not reported.
     */
    public final void onTitleShown(String title, int index) {
        if (PatchProxy.isSupport(new Object[]{title, index}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, index}, this, changeQuickRedirect, false, "");
            return;
        }
        if (!TextUtils.isEmpty(title) && title.length() <= 25) {
            this.reportTitle(title);
        }
    }
    
    private void reportTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "");
            return;
        }
        // The report needs a Context from the address view and is skipped without one. addressView
        // itself must already be set.
        Context context = this.addressView.getContext();
        if (context == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        EventReporter.reportClick(context, "", map);
    }
    
    /**
     * Maps the map's source code to a tag: 1 gives "touch", 2 and 3 give "location", 4 gives
     * "regeo", 9 gives "poi_location" and 10 gives "station_pickup". Any other code keeps the
     * previous tag. Every path sets requestId from the context, or "" when the context is null.
     * For example, code 7 with a null context leaves sourceType unchanged and sets requestId to
     * "".
     */
    private void updateSourceType(int sourceCode, LocationContext locationContext) {
        if (!PatchProxy.isSupport(new Object[]{sourceCode, locationContext}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            switch (sourceCode) {
                case 1:
                    this.sourceType = "touch";
                    break;
                case 2:
                    this.sourceType = "location";
                    break;
                case 3:
                    this.sourceType = "location";
                    break;
                case 4:
                    this.sourceType = "regeo";
                    break;
                case 9:
                    this.sourceType = "poi_location";
                    this.requestId = locationContext != null ? locationContext.requestId : "";
                    return;
                case 10:
                    this.sourceType = "station_pickup";
                    this.requestId = locationContext != null ? locationContext.requestId : "";
                    return;
                default:
                    break;
            }

            this.requestId = locationContext != null ? locationContext.requestId : "";
        } else {
            PatchProxy.accessDispatch(new Object[]{sourceCode, locationContext}, this, changeQuickRedirect, false,
                    "");
        }
    }
    
    /**
     * Builds the departure entirely through LocationInfo.fromLocation. sourceCode has no effect on
     * the result.
     */
    private LocationInfo createDeparture(int sourceCode, QcsLocation location, LocationContext locationContext) {
        if (PatchProxy.isSupport(new Object[]{sourceCode, location, locationContext}, this, changeQuickRedirect,
                false, "", 4611686018427387904L)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[]{sourceCode, location, locationContext}, this,
                    changeQuickRedirect, false, "");
        }
        
        return LocationInfo.fromLocation(location, locationContext);
    }
    
    /**
     * Takes no action for an empty title. For a non-empty one it only calls ColorParser.parse, and
     * the parsed result is not used.
     */
    public void handleTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "");
        } else if (!TextUtils.isEmpty(title)) {
            ColorParser.parse("");
        }
    }
    
    /**
     * Takes the home presenter, which must be non-null because it is dereferenced at once, and
     * registers mapEventListener on it. A new AddressSelector is created on every call, replacing
     * any previous one.
     */
    public final void setPriceWidgetManager(HomePresenter textColor) {
        this.homePresenter = textColor;
        this.homePresenter.setMapEventListener(this.mapEventListener);
        this.addressSelector = new AddressSelector();
    }
    
    public final void setBizType(int bizType) {
        this.bizType = bizType;
    }
    
    /**
     * Listens for local broadcasts with the action "QCSMRNShowSpecialAreaNotification". Nothing is
     * registered while the view has no Context.
     */
    public final void registerSpecialAreaReceiver() {
        if (this.specialAreaReceiver == null) {
            this.specialAreaReceiver = new ShowSpecialAreaReceiver(this);
        }

        if (addressView.getContext() != null) {
            IntentFilter intentFilter = new IntentFilter("QCSMRNShowSpecialAreaNotification");
            LocalBroadcastManager.getInstance(addressView.getContext())
                    .registerReceiver(this.specialAreaReceiver, intentFilter);
        }
    }
    
    /**
     * Unregisters the receiver but keeps the instance, so a later registerSpecialAreaReceiver
     * reuses it.
     */
    public final void unregisterSpecialAreaReceiver() {
        if (this.addressView.getContext() != null && this.specialAreaReceiver != null) {
            LocalBroadcastManager.getInstance(this.addressView.getContext())
                    .unregisterReceiver(this.specialAreaReceiver);
        }
    }
    
    /**
     * Ignores null. The city check must run before updateDeparture, because updateDeparture
     * overwrites cityId with the new city. For example, with cityId "10" and a departure in city
     * "20", isCityChanged returns true and only notifyCityChanged fires; with the same city, only
     * notifyDepartureChanged fires.
     */
    public final void changeDeparture(LocationInfo checkLevel) {
        if (PatchProxy.isSupport(new Object[]{checkLevel}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{checkLevel}, this, changeQuickRedirect, false, "");
            return;
        }
        
        if (checkLevel != null) {
            
            boolean isCityChanged = this.isCityChanged(checkLevel);
            
            this.updateDeparture(checkLevel);
            
            if (isCityChanged) {
                this.notifyCityChanged(checkLevel);
            } else {
                this.notifyDepartureChanged(checkLevel);
            }
        }
    }
    
    /**
     * Updates the departure box's display type first: SELECTED when selected is true, otherwise
     * NORMAL. It then applies the location through changeDeparture.
     */
    public final void setDeparture(LocationInfo locationInfo, boolean selected) {
        Object[] params = new Object[]{locationInfo, selected ? (byte) 1 : 0};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "");
            return;
        }
        if (this.homePresenter != null && this.homePresenter.getDepartureBox() != null) {
            this.homePresenter.getDepartureBox().setDeparture(locationInfo,
                    selected ? HomeAddressType.SELECTED : HomeAddressType.NORMAL);
        }
        this.changeDeparture(locationInfo);
    }
    
    /**
     * A null location counts as unchanged. A location with no city or no city id counts as
     * changed. So does a city id that differs from cityId, including the first time, when cityId
     * is still null and equals returns false.
     */
    private boolean isCityChanged(LocationInfo locationInfo) {
        Object[] objArr = new Object[]{locationInfo};
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {

            if (locationInfo == null) {
                return false;
            }

            CityInfo cityInfo = locationInfo.city;
            return (cityInfo == null || cityInfo.cityId == null) || (!cityInfo.cityId
                    .equals(this.cityId));
        } else {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
        }
    }
    
    /**
     * The central update path. It logs, records to LogCenter, and for a non-null location
     * publishes it to OrderLocationHolder and syncs the city with LocationManager. It then stores
     * the location, shows it with a subtitle chosen by city status, updates cityId and refreshes
     * the home presenter. A null location is stored and triggers a refresh but leaves the view
     * untouched.
     */
    public final void updateDeparture(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "");
            return;
        }
        Logger.log("home_address updateDeparture departure\uff1a" + locationInfo);
        this.recordDeparture(locationInfo);
        if (locationInfo != null) {
            OrderLocationHolder.INSTANCE.departure = locationInfo;
            CityInfo city = locationInfo.city;
            Logger.log(new StringBuilder("home_address updateDeparture city\uff1a")
                    .append(city != null ? city.cityName : null).toString());
            // A missing city is filled from LocationManager's current city. A present city is
            // pushed to LocationManager as the new current city.
            if (city == null) {
                locationInfo.city = LocationManager.getInstance().getCurrentCity();
            } else {
                LocationManager.getInstance().setCity(city);
            }
        }
        this.departure = locationInfo;
        String departureAddress = "";
        boolean cityNotOpen = true;
        if (this.departure != null) {
            // Relies on city being non-null, which the block above ensures for any departure that
            // went through this method with a known current city.
            if (this.departure.city.getStatus() == LocationPermission.NOT_OPEN) {
                // In a city with NOT_OPEN status, the subtitle is the city's notOpenTip, or the
                // no-service string resource when that tip is empty. The title is then shown in
                // its error form.
                if (TextUtils.isEmpty(this.departure.city.notOpenTip)) {
                    departureAddress = this.addressView.getHostView().getContext()
                            .getString(Resources2.StringRes2.qcsc_call_driver_no_service);
                    this.addressView.showAddress(this.departure.address, this.addressView.getHostView().getContext()
                            .getString(Resources2.StringRes2.qcsc_call_driver_no_service), this.departure);
                } else {
                    departureAddress = this.departure.city.notOpenTip;
                    this.addressView.showAddress(this.departure.address, this.departure.city.notOpenTip,
                            this.departure);
                }
            } else {
                departureAddress = this.departure.address;
                cityNotOpen = false;
                this.addressView.showAddress(this.departure.address, this.departure.address, this.departure);
            }
            
            // cityNotOpen stays true only in the NOT_OPEN branch. It makes showDepartureTitle drop
            // the POI decorations.
            this.showDepartureTitle(departureAddress, this.suggestPoi, cityNotOpen);
            // A departure whose city has no id leaves the previous cityId in place.
            if (this.departure.city != null && this.departure.city.cityId != null) {
                this.cityId = this.departure.city.cityId;
            }
        }
        this.refresh();
    }
    
    /**
     * With a POI and no error, the title carries the POI's feature and scene, with the text of its
     * first tag as label, or "" when it has no tags. Otherwise it is shown plainly with feature
     * "", scene 0 and label "".
     */
    public void showDepartureTitle(String title, SuggestPoi sugPoi, boolean errorState) {
        if (PatchProxy.isSupport(new Object[]{title, sugPoi, errorState ? (byte) 1 : 0}, this, changeQuickRedirect,
                false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, sugPoi, errorState ? (byte) 1 : 0}, this,
                    changeQuickRedirect, false, "");
        } else if (sugPoi != null && !errorState) {
            String label = "";
            
            if (!CollectionUtil.isEmpty(sugPoi.poiTags)) {
                label = sugPoi.poiTags.get(0).text;
            }
            
            this.addressView.showTitle(title, sugPoi.feature, sugPoi.scene, label);
        } else {
            this.addressView.showTitle(title, "", 0, "");
        }
    }
    
    /**
     * Writes either the address or a null marker under the key "write_departurelocinfo_record".
     */
    private void recordDeparture(LocationInfo departureInfo) {
        if (PatchProxy.isSupport(new Object[]{departureInfo}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{departureInfo}, this, changeQuickRedirect, false, "");
            
            return;
        }
        
        StringBuilder sb = new StringBuilder();
        if (departureInfo != null) {
            sb.append("address = ");
            sb.append(departureInfo.address);
        } else {
            sb.append("departureLocInfo = null");
        }
        
        LogCenter.getInstance().log("write_departurelocinfo_record", sb.toString());
    }
    
    /**
     * departureInfo and its city must be non-null because they are dereferenced. Special-area id
     * and flag change only when the context carries special-area info, so a change without it
     * keeps the previous values.
     */
    public final void updateSpecialArea(LocationInfo departureInfo, LocationContext locationContext) {
        if (PatchProxy.isSupport(new Object[]{departureInfo, locationContext}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{departureInfo, locationContext}, this, changeQuickRedirect, false,
                    "");
            return;
        }
        
        departureInfo.city.getStatus();

        if (locationContext != null && locationContext.specialArea != null) {
            this.inSpecialArea = locationContext.specialArea.inSpecialArea;
            this.specialAreaId = locationContext.specialArea.areaId;
        }
    }
    
    /**
     * True for the four direct or location-based tags: "location", "touch", "auto_commend" and
     * "location_commend".
     */
    private boolean isLocationSource() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return "location".equals(this.sourceType) || "touch".equals(this.sourceType) || "auto_commend"
                    .equals(this.sourceType)
                    || "location_commend".equals(this.sourceType);
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
    }
    
    /**
     * A POI tip is used only when the tip exists, both colorType and displayType are non-zero and
     * its text is non-empty. Only displayType 2 shows it through the home presenter, which must be
     * set here. The check for a special area from a location source runs only when the tip is not
     * usable.
     */
    public final void handlePoiExtraInfo(SuggestPoi sugPoi) {
        if (PatchProxy.isSupport(new Object[]{sugPoi}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sugPoi}, this, changeQuickRedirect, false, "");
            return;
        }
        if (sugPoi != null && sugPoi.getTip() != null && sugPoi
                .getTip().colorType != 0 && sugPoi.getTip().displayType != 0
                && !TextUtils.isEmpty(sugPoi.getTip().text)) {

            if (sugPoi.getTip().colorType == 1) {
                ColorParser.parse("");
            } else if (sugPoi.getTip().colorType == 2) {
                ColorParser.parse("");
            }
            
            if (sugPoi.getTip().displayType == 2) {
                this.homePresenter
                        .showTip(60, sugPoi.getTip().text, true);
            }

            return;
        }

        if (this.isLocationSource() && !TextUtils.isEmpty(this.specialAreaId)) {
            ColorParser.parse("");
        }
    }
    
    /**
     * Reads the request id and source tag from the result extras; either may be null when absent.
     * When no source tag came back but the result strategy is non-zero, the tag is derived from
     * SugPageDataConverter. For example, no tag with strategy 3 gives getSourceType(3).
     */
    public final void onDepartureSelected(LocationInfo departureInfo, Intent data) {
        if (PatchProxy.isSupport(new Object[]{departureInfo, data}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{departureInfo, data}, this, changeQuickRedirect, false, "");
            return;
        }
        
        if (data != null) {
            this.requestId = data.getStringExtra("extra_search_poi_request_id");
            int resultStrategy = data.getIntExtra("extra_search_poi_result_strategy", 0);
            this.sourceType = data.getStringExtra("extra_source_from_search");
            
            if (resultStrategy != 0 && TextUtils.isEmpty(this.sourceType)) {
                this.sourceType = SugPageDataConverter.getSourceType(resultStrategy);
            }
        }
        
        // Only a non-null pick goes through changeDeparture. The home presenter and the one-click
        // view below are told even when the pick is null.
        if (departureInfo != null) {
            this.changeDeparture(departureInfo);
        }
        
        if (this.homePresenter != null) {
            this.homePresenter.setDeparture(departureInfo, false);
        }
        
        if (this.oneClickSubmitView != null) {
            this.oneClickSubmitView.updateDeparture(departureInfo, this.sourceType, this.requestId);
        }
    }
    
    public final void notifyCityChanged(LocationInfo locationInfo) {
        if (!PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            
            if (this.homePresenter != null) {
                this.homePresenter.onCityChanged(locationInfo);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "");
        }
    }
    
    public final void notifyDepartureChanged(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "");
            return;
        }
        
        if (this.homePresenter != null) {
            this.homePresenter.onDepartureChanged(locationInfo);
        }
    }
    
    /**
     * Source 1 turns the previous tag into its recommend variant, such as "location" into
     * "auto_commend" or "sug_search" into "rec_commend", and any unlisted tag into "drag_commend".
     * Sources 2, 3 and 4 set "drag_commend", "click_commend" and "station_card"; other values keep
     * the tag.
     */
    public final void onRecommendSelected(SuggestPoi sugPoi, int source, String poiId) {
        if (source == 1) {
            if ("touch".equals(this.sourceType)) {
                this.sourceType = "location_commend";
            } else if ("location".equals(this.sourceType)) {
                this.sourceType = "auto_commend";
            } else if ("poi_location".equals(this.sourceType)) {
                this.sourceType = "poi_commend";
            } else if ("word_search".equals(this.sourceType)) {
                this.sourceType = "so_commend";
            } else if ("home_search".equals(this.sourceType)) {
                this.sourceType = "home_commend";
            } else if ("company_search".equals(this.sourceType)) {
                this.sourceType = "company_commend";
            } else if ("sug_commend".equals(this.sourceType)) {
                this.sourceType = "sug_commend";
            } else if ("sug_search".equals(this.sourceType)) {
                this.sourceType = "rec_commend";
            } else if ("station_pickup".equals(this.sourceType)) {
                this.sourceType = "station_commend";
            } else {
                this.sourceType = "drag_commend";
            }
        } else if (source == 2) {
            this.sourceType = "drag_commend";
        } else if (source == 3) {
            this.sourceType = "click_commend";
        } else if (source == 4) {
            this.sourceType = "station_card";
        }

        // Runs after the remap, so isLocationSource sees the new tag. "auto_commend" still counts
        // as a location source, while "poi_commend" does not.
        this.handlePoiExtraInfo(sugPoi);

        // A pending search title is applied once and cleared, and the search flag is dropped, so
        // isDepartureReady can report true again.
        if (this.fromSearch && !TextUtils.isEmpty(this.searchTitle)) {
            this.handleTitle(this.searchTitle);
            this.searchTitle = "";
        }
        
        this.fromSearch = false;
        this.requestId = poiId;
        
        // Broadcasts before departure is replaced, so sendPoiGeo takes the city from the previous
        // departure.
        this.sendPoiGeo(sugPoi);
        
        this.addressView.setEditable(isEditable(source));
        
        this.suggestPoi = sugPoi;
        
        // Two separate LocationInfo instances are built from the POI. The one passed to
        // updateDeparture gets its city filled there; the one sent to the one-click view is built
        // afresh afterwards.
        this.updateDeparture(LocationInfo.fromSuggestPoi(null, sugPoi));
        if (this.oneClickSubmitView != null) {
            this.oneClickSubmitView
                    .updateDeparture(LocationInfo.fromSuggestPoi(null, sugPoi), this.sourceType, this.requestId);
        }
    }
    
    /**
     * Editable unless a special area is set and the pick came from source 2 or 3. For example,
     * with specialAreaId "A", source 3 gives false and source 1 gives true.
     */
    private boolean isEditable(int source) {
        if (!PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            return TextUtils.isEmpty(this.specialAreaId) || (source != 3 && source != 2);
        } else {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "");
        }
    }
    
    private void sendPoiGeo(SuggestPoi selectedSugPoi) {
        if (!PatchProxy.isSupport(new Object[]{selectedSugPoi}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {

            // Uses the city of the current departure when there is one, otherwise
            // LocationManager's location city.
            CityInfo city = this.departure != null && this.departure.city != null ? this.departure.city
                    : LocationManager.getInstance().getLocationCity();

            LocationInfo departure = null;
            if (selectedSugPoi != null) {
                departure = LocationInfo.fromSuggestPoi(city, selectedSugPoi);
            }

            HomeConvertGeoLatLng homeConvertGeoLatLng = null;
            // A POI yields coordinates from the POI, with the flag from the stored context.
            // Without a POI, the payload is built from the last raw location through
            // MrnHomeLayerView.buildGeoLatLng.
            if (departure != null) {
                homeConvertGeoLatLng = HomeConvertGeoLatLng.HomeConvertGeoLatLngFromGeoLatLng(departure,
                        this.getGcjFlag(), 1);
            } else {
                homeConvertGeoLatLng = MrnHomeLayerView.buildGeoLatLng(this.addressView.getContext(), "", 0,
                        this.location);
            }
            sendReGeoBroadCast2Mrn(homeConvertGeoLatLng);

        } else {
            PatchProxy.accessDispatch(new Object[]{selectedSugPoi}, this, changeQuickRedirect, false, "");
        }
    }
    
    /**
     * A null location sends nothing. Otherwise the location is converted and broadcast with the
     * given flag and source marker.
     */
    private void sendGeo(LocationInfo info, int gcjFlag, int isFromhomeButton) {
        if (PatchProxy.isSupport(new Object[]{info, gcjFlag, isFromhomeButton}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info, gcjFlag, isFromhomeButton}, this, changeQuickRedirect, false,
                    "");
        } else if (info != null) {
            HomeConvertGeoLatLng homeConvertGeoLatLng = null;
            homeConvertGeoLatLng = HomeConvertGeoLatLng.HomeConvertGeoLatLngFromGeoLatLng(info, gcjFlag, isFromhomeButton);
            sendReGeoBroadCast2Mrn(homeConvertGeoLatLng);
        }
    }
    
    /**
     * Serialises the payload through JsonFactory, re-parses it into a JSONObject and sends it
     * under CHANGE_DEPARTURE_NOTIFICATION. A null payload is dropped. A parse failure is reported
     * and logged, and no event is sent.
     */
    public void sendReGeoBroadCast2Mrn(HomeConvertGeoLatLng homeConvertGeoLatLng) {
        if (PatchProxy.isSupport(new Object[]{homeConvertGeoLatLng}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeConvertGeoLatLng}, this, changeQuickRedirect, false, "");
            return;
        }
        
        if (homeConvertGeoLatLng == null) {
            return;
        }
        try {
            com.meituan.android.qcsc.business.util.EventReporter.sendEvent(CHANGE_DEPARTURE_NOTIFICATION,
                    new JSONObject(JsonFactory.getInstance().toJson(homeConvertGeoLatLng)));
            
        } catch (JSONException e1) {
            com.meituan.qcs.c.android.app.log.ExceptionReporter.Instance.report(e1,
                    "com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.DepartureAddressBoxPresenter",
                    "com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.DepartureAddressBoxPresenter.sendReGeoBroadCast2Mrn(com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertGeoLatLng)");
            e1.printStackTrace();
            ErrorLogger.log("home", "json_parse_error",
                    "DepartureAddressBoxPresenter::sendReGeoBroadCast2Mrn():JSONException",
                    Log.getStackTraceString(e1));
            
        }
    }
    
    /**
     * Same as the overload below, applied to the stored context.
     */
    public final int getGcjFlag() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return this.getGcjFlag(this.locationContext);
        } else {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
    }
    
    /**
     * Returns 1 for locationType 3, or for locationType 2 when RouteUtil finds at least one
     * service card. A null context and every other case return 0.
     */
    public int getGcjFlag(LocationContext locationContext) {
        if (PatchProxy.isSupport(new Object[]{locationContext}, this, changeQuickRedirect, false, "",
                4611686018427387904L)) {
            return (Integer) PatchProxy
                    .accessDispatch(new Object[]{locationContext}, this, changeQuickRedirect, false, "");
        } else if (locationContext == null) {
            return 0;
        } else if (locationContext.locationType == 3) {
            return 1;
        } else if (locationContext.locationType == 2) {

            List<ServiceCard> serviceCardList = RouteUtil.getServiceCards(locationContext);
            if (serviceCardList != null && serviceCardList.size() > 0) {
                return 1;
            }
            return 0;
        }

        return 0;
    }
    
    /**
     * Ready means a departure with a non-empty address that did not come from a search still
     * awaiting a recommendation. For bizType 4, ServiceTypeManager must also hold a positive
     * service type.
     */
    public final boolean isDepartureReady() {
        if (bizType != 4) {
            return (this.departure != null && (!TextUtils.isEmpty(this.departure.address)) && !this.fromSearch);
        } else {
            return (this.departure != null && (!TextUtils.isEmpty(this.departure.address)) && !this.fromSearch
                    && ServiceTypeManager.getInstance(0).getServiceType() > 0L);
        }
    }
    
    public final void setAddressView(HomeAddressView addressView) {
        this.addressView = addressView;
    }
    
    /**
     * Cancels only the Rx subscriptions. The broadcast receiver is removed separately through
     * unregisterSpecialAreaReceiver.
     */
    public final void release() {
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }
    
    public final void setOneClickSubmitView(OneClickSubmitView2 view) {
        this.oneClickSubmitView = view;
    }
    
    public final QcsLocation getLocation() {
        return this.location;
    }
    
    /**
     * Holds the presenter through a WeakReference, so a registration that outlives the presenter
     * does not keep it reachable.
     */
    public static class ShowSpecialAreaReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<DepartureAddressBoxPresenter> presenterRef;
        
        public ShowSpecialAreaReceiver(DepartureAddressBoxPresenter presenter) {
            if (PatchProxy.isSupport(new Object[]{presenter}, this, changeQuickRedirect, false, "",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{presenter}, this, changeQuickRedirect, false, "");
            } else {
                presenterRef = new WeakReference<>(presenter);
            }
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the presenter has been collected are ignored.
            if (presenterRef != null && presenterRef.get() != null) {
                String data = intent.getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing serveType defaults to -1. It is stored in ServiceTypeManager
                    // before showSpecialArea runs, so later readers such as isDepartureReady see
                    // it. Data that is not valid JSON is reported and logged, and the prompt is
                    // not shown.
                    int serveType = jsonObject.optInt("serveType", -1);

                    ServiceTypeManager.getInstance(0).setServiceType(serveType);
                    presenterRef.get().showSpecialArea();
                } catch (JSONException e1) {
                    com.meituan.qcs.c.android.app.log.ExceptionReporter.Instance.report(e1,
                            "com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.DepartureAddressBoxPresenter$ShowSpecialAreaReceiver",
                            "com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.DepartureAddressBoxPresenter$ShowSpecialAreaReceiver.onReceive(android.content.Context,android.content.Intent)");
                    e1.printStackTrace();
                    ErrorLogger.log("home", "json_parse_error",
                            "ShowSpecialAreaReceiver::onReceive():JSONException",
                            Log.getStackTraceString(e1));
                }
            }
        }
    }
}
