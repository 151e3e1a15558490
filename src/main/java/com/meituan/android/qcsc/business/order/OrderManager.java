package com.meituan.android.qcsc.business.order;

import com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz.BizType;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.InaccuracyTips;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.trip.TripEstimate;

import java.util.List;

/**
 * The current order as the pages read it: the id, status, request ids and tips come from
 * OrderCenter; the end point, extra info and sub-destinations are kept here.
 */
public class OrderManager {
    public static final OrderManager INSTANCE = new OrderManager();

    public int startOriginPlaceSource;
    public String endPoint;
    public String extraInfo;
    public String subDestinationsInfo;
    public String departureId;
    public String destinationId;
    public String searchSource;
    /**
     * The trip the home page hands on to the preview: its ends, the texts shown for them, where
     * they were picked, and whether it goes now (0) or is booked.
     */
    public GeoLocation departure;
    public GeoLocation destination;
    public String departureText;
    public String destinationText;
    public String sourceKind;
    public String poiRequestId;
    public String requestId;
    public int orderNowType;
    /** Whether the order on screen was found by the check for an unfinished order (checkDone). */
    public boolean fromCheckDone;
    /** The car type picked on the preview's biz type list, and whether both types are called at once. */
    public BizType bizType;
    public boolean allBizType;

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    public boolean isFromCheckDone() {
        return fromCheckDone;
    }

    public String getOrderId() {
        return OrderCenter.getInstance().getCurrentOrderId();
    }

    public ApiOrderStatus getOrderStatus() {
        ApiOrderStatus status = OrderCenter.getInstance().getOrderStatus();
        return status == null ? ApiOrderStatus.UNKNOWN : status;
    }

    public String getStartRequestId() {
        return OrderCenter.getInstance().departureRequestId;
    }

    public String getEndRequestId() {
        return OrderCenter.getInstance().destinationRequestId;
    }

    public InaccuracyTips getInaccuracyLocationTips() {
        return OrderCenter.getInstance().locationInfo;
    }

    public int getStartOriginPlaceSource() {
        return startOriginPlaceSource;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getSubDestinationsInfo() {
        return subDestinationsInfo;
    }

    public void setDepartureId(String departureId) {
        this.departureId = departureId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public OrderManager setSearchSource(String searchSource) {
        this.searchSource = searchSource;
        return this;
    }

    /** The partner's info of the order in service, as its detail gave it. */
    public OrderInfo2 orderInfo;
    /** The driver's last estimate to the pick-up. */
    public TripEstimate tripEstimate;
    /** When the search for a driver began; 0 when no search runs. */
    public long waitStartTime;

    public OrderInfo2 getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo2 orderInfo) {
        this.orderInfo = orderInfo;
    }

    public TripEstimate getTripEstimate() {
        return tripEstimate;
    }

    public void updateEstimate(TripEstimate tripEstimate) {
        this.tripEstimate = tripEstimate;
    }

    public long getWaitStartTime() {
        return waitStartTime;
    }

    /**
     * The search for a driver is over.
     */
    public void hideSearchState() {
        waitStartTime = 0;
    }

    /**
     * The trip is over: its estimate is gone.
     */
    public void hideDrivingState() {
        tripEstimate = null;
    }

    /**
     * Forgets the order in service.
     */
    public void clearCurrentOrder() {
        OrderCenter.getInstance().setCurrentOrderId(null);
        orderInfo = null;
        tripEstimate = null;
        waitStartTime = 0;
    }

    /**
     * Drops the order in service and the trip it was submitted with.
     */
    public void dismissOrder() {
        clearCurrentOrder();
        reset();
    }

    /**
     * Forgets the trip of the last submit.
     */
    public void reset() {
        departure = null;
        destination = null;
        departureText = null;
        destinationText = null;
        searchSource = null;
        sourceKind = null;
        poiRequestId = null;
        requestId = null;
        orderNowType = 0;
        fromCheckDone = false;
        departureLatLng = null;
        destinationLatLng = null;
        originPlaceSource = null;
        subDestinations = null;
        flightInfo = null;
        bizType = null;
        allBizType = false;
    }

    public void setBizType(BizType bizType) {
        this.bizType = bizType;
    }

    public void setAllBizType(boolean allBizType) {
        this.allBizType = allBizType;
    }

    public OrderManager setDeparture(GeoLocation departure) {
        this.departure = departure;
        this.departureLatLng = null;
        return this;
    }

    public OrderManager setDestination(GeoLocation destination) {
        this.destination = destination;
        this.destinationLatLng = null;
        return this;
    }

    public OrderManager setSourceKind(String sourceKind) {
        this.sourceKind = sourceKind;
        return this;
    }

    public OrderManager setPoiRequestId(String poiRequestId) {
        this.poiRequestId = poiRequestId;
        return this;
    }

    public OrderManager setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public OrderManager setDepartureText(String departureText) {
        this.departureText = departureText;
        return this;
    }

    public OrderManager setDestinationText(String destinationText) {
        this.destinationText = destinationText;
        return this;
    }

    /**
     * Takes the trip set above as the one to preview, going now or booked as orderNowType says.
     */
    public void submit(int orderNowType) {
        this.orderNowType = orderNowType;
    }

    /**
     * The home script page's trip as it submits it: its ends with their points, where the
     * departure was picked, the stops on the way and the flight.
     */
    public GeoLatLng departureLatLng;
    public GeoLatLng destinationLatLng;
    public String originPlaceSource;
    public List<GeoLatLng> subDestinations;
    public FlightSegment flightInfo;

    public GeoLatLng getDeparture() {
        return departureLatLng;
    }

    public String getOriginPlaceSource() {
        return originPlaceSource;
    }

    public OrderManager setDeparture(GeoLatLng departure) {
        this.departureLatLng = departure;
        this.departure = toGeoLocation(departure);
        return this;
    }

    public OrderManager setDestination(GeoLatLng destination) {
        this.destinationLatLng = destination;
        this.destination = toGeoLocation(destination);
        return this;
    }

    public OrderManager setOriginPlaceSource(String originPlaceSource) {
        this.originPlaceSource = originPlaceSource;
        return this;
    }

    public OrderManager setEndPointType(String endPointType) {
        this.endPoint = endPointType;
        return this;
    }

    public OrderManager setSubDestinations(List<GeoLatLng> subDestinations) {
        this.subDestinations = subDestinations;
        return this;
    }

    public OrderManager setDepartureRequestId(String requestId) {
        OrderCenter.getInstance().setDepartureRequestId(requestId);
        return this;
    }

    public OrderManager setDestinationRequestId(String requestId) {
        OrderCenter.getInstance().setDestinationRequestId(requestId);
        return this;
    }

    public OrderManager setStartPoiTips(InaccuracyTips tips) {
        OrderCenter.getInstance().setLocationInfo(tips);
        return this;
    }

    public OrderManager setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public OrderManager setFlightInfo(FlightSegment flightInfo) {
        this.flightInfo = flightInfo;
        return this;
    }

    public OrderManager setOrderId(String orderId) {
        OrderCenter.getInstance().setCurrentOrderId(orderId);
        return this;
    }

    private static GeoLocation toGeoLocation(GeoLatLng latLng) {
        if (latLng == null) {
            return null;
        }
        GeoLocation location = GeoLocation.create(latLng.lng, latLng.lat, latLng.name);
        location.poiId = latLng.poiId;
        location.address = latLng.address;
        return location;
    }
}
