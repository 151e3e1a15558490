/*
 * Holds the state of one ride order, shared through a single process-wide instance: departure,
 * destination, waypoints, staged temporary locations, request ids, sources, partner, flight
 * segment, call-server info and order status. Callers get the instance from getInstance. They then
 * fill it field by field through chainable setters that return this, or all at once from a server
 * order through updateOrderInfo. saveState and restoreSavedState copy only a subset of fields into
 * a Bundle and back, so the temporary locations, subDestinations, orderStatus, sourceTag,
 * sourceCode, both flags and locationInfo do not survive recreation through them. Many methods
 * first offer the call to PatchProxy, which can run a replacement, return its result and skip the
 * body.
 */
package com.meituan.android.qcsc.business.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCallServer;
import com.meituan.android.qcsc.business.log.CarrierLog;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.InaccuracyTips;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.FullLatLng;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.WayPointInfo;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are public, so callers can assign them directly and bypass the setters and the
 * destination logging that some setters do.
 */
public class OrderCenter {

    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bundle keys shared by saveState and restoreSavedState; each key must be read back with the
     * same type it was written with (Serializable for the two locations, String for ids and
     * sources, Parcelable for partner, flight segment and call-server info).
     */
    public static final String DEPARTURE_LOC_INFO_KEY = "departure_loc_info";
    public static final String DESTINATION_LOC_INFO_KEY = "destination_loc_info";
    public static final String DEPARTURE_OPERATION_KEY = "departure_operation";
    public static final String DESTINATION_SOURCE_KEY = "destination_source";
    public static final String DEPARTURE_REQUEST_ID_KEY = "departure_request_id";
    public static final String DESTINATION_REQUEST_ID_KEY = "destination_request_id";

    public static final String CURRENT_ORDER_ID_KEY = "current_order_id";
    public static final String ORDER_PARTNER_KEY = "order_partner";

    public static final String FLIGHT_PICK_SEGMENT_KEY = "flight_pick_segment";

    public static final String CALL_SERVER_INFO_KEY = "call_server_info";

    public GeoLatLng departureLoc;
    public GeoLatLng destinationLoc;
    /**
     * Never written to or read from the Bundle and never reset by any clear method; getWayPoints
     * and getSubDestinationInfoJson both read this list.
     */
    public List<GeoLatLng> subDestinations;
    /**
     * Staged locations that resetLocAfterCancel swaps in, but only when both are set.
     */
    public GeoLatLng tempDepartureLoc;
    public GeoLatLng tempDestinationLoc;

    public String departureOperation;
    public String destinationSource;
    public String departureRequestId;
    public String destinationRequestId;
    public FlightSegment flightSegment;
    /**
     * Neither saved to the Bundle nor cleared by any clear method.
     */
    public InaccuracyTips locationInfo;

    public String currentOrderId;
    /**
     * Starts as UNKNOWN from the constructor, is set by updateOrderInfo through fromCode, and no
     * clear method resets it.
     */
    public ApiOrderStatus orderStatus;

    public OrderPartner orderPartner;

    public HomeConvertCallServer callServerInfo;

    public String sourceTag;

    /**
     * Only clearAllOrderArgs resets this, to 0.
     */
    public int sourceCode;

    /**
     * Set from an int by setFlagOn, where only the value 1 gives true.
     */
    public boolean flagOn;

    /**
     * One-shot flag: consumePendingFlag returns it and resets it to false.
     */
    public boolean pendingFlag;

    public void restoreSavedState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1978044)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1978044);
            return;
        }
        //界面重建的时候，存储的临时状态在这里恢复
        if (savedInstanceState == null) {
            return;
        }
        // A key that is absent makes the Bundle getter return null, so every field read here is
        // overwritten, even by null, and earlier values are lost.
        departureLoc = (GeoLatLng) savedInstanceState.getSerializable(DEPARTURE_LOC_INFO_KEY);
        destinationLoc = (GeoLatLng) savedInstanceState.getSerializable(DESTINATION_LOC_INFO_KEY);
        // Stays empty when there is no destination, so the log line never dereferences a null
        // location.
        String strTemp = "";
        if (destinationLoc != null) {
            strTemp = destinationLoc.getName();
        }
        CarrierLog.logCarrier("qcs_c_android_params", "qcs_c_android_destination"
                , "OrderCenter getSavedInstanceState  Destination ==   " + strTemp);
        QcscLogger.getInstance().log("qcs_c_android_destination",
                "OrderCenter getSavedInstanceState  Destination ==   " + strTemp);
        departureOperation = savedInstanceState.getString(DEPARTURE_OPERATION_KEY);
        destinationSource = savedInstanceState.getString(DESTINATION_SOURCE_KEY);
        departureRequestId = savedInstanceState.getString(DEPARTURE_REQUEST_ID_KEY);
        destinationRequestId = savedInstanceState.getString(DESTINATION_REQUEST_ID_KEY);
        currentOrderId = savedInstanceState.getString(CURRENT_ORDER_ID_KEY);

        orderPartner = savedInstanceState.getParcelable(ORDER_PARTNER_KEY);
        flightSegment = savedInstanceState.getParcelable(FLIGHT_PICK_SEGMENT_KEY);
        callServerInfo = savedInstanceState.getParcelable(CALL_SERVER_INFO_KEY);
    }

    /**
     * Writes exactly the fields that restoreSavedState reads, under the same keys; null fields are
     * stored as null and come back as null.
     */
    public void saveState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 4656943)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 4656943);
            return;
        }
        //保存临时状态,准备重建界面
        if (outState == null) {
            return;
        }
        outState.putSerializable(DEPARTURE_LOC_INFO_KEY, departureLoc);
        outState.putSerializable(DESTINATION_LOC_INFO_KEY, destinationLoc);
        String strTemp = "";
        if (destinationLoc != null) {
            strTemp = destinationLoc.getName();
        }
        CarrierLog.logCarrier("qcs_c_android_params", "qcs_c_android_destination"
                , "OrderCenter putSavedInstanceState  Destination ==   " + strTemp);
        QcscLogger.getInstance().log("qcs_c_android_destination",
                "OrderCenter putSavedInstanceState  Destination ==   " + strTemp);
        outState.putString(DEPARTURE_OPERATION_KEY, departureOperation);
        outState.putString(DESTINATION_SOURCE_KEY, destinationSource);
        outState.putString(DEPARTURE_REQUEST_ID_KEY, departureRequestId);
        outState.putString(DESTINATION_REQUEST_ID_KEY, destinationRequestId);
        outState.putString(CURRENT_ORDER_ID_KEY, currentOrderId);

        outState.putParcelable(ORDER_PARTNER_KEY, orderPartner);
        outState.putParcelable(FLIGHT_PICK_SEGMENT_KEY, flightSegment);
        outState.putParcelable(CALL_SERVER_INFO_KEY, callServerInfo);
    }

    /**
     * The shared instance is created once, when the holder class is first initialized, which
     * normally happens on the first getInstance call.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static OrderCenter instance = new OrderCenter();
    }

    public static OrderCenter getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Public, so further instances can be created besides the shared one. If PatchProxy handles
     * the call, orderStatus is left null rather than UNKNOWN.
     */
    public OrderCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15064732)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15064732);
            return;
        }
        // Gives getOrderStatus a non-null value before any order has been loaded.
        orderStatus = ApiOrderStatus.UNKNOWN;
    }

    /**
     * Restores the staged pair as the live locations. It does nothing unless both temporary
     * locations are set, which is the same test hasTempLocs makes.
     */
    public void resetLocAfterCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14004063)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14004063);
            return;
        }
        if (tempDepartureLoc != null && tempDestinationLoc != null) {
            departureLoc = tempDepartureLoc;
            destinationLoc = tempDestinationLoc;
            // Clearing the temporary locations makes a second call a no-op. If only one temporary
            // location was set, nothing changes and that one stays staged.
            this.clearTempLoc();
            // This logs the destination name under the destination tag, and it runs after
            // clearTempLoc, so it reads destinationLoc rather than the temporary fields.
            String strTemp = destinationLoc.getName();
            CarrierLog.logCarrier("qcs_c_android_params", "qcs_c_android_destination"
                    , "OrderCenter cancelOrderResetLoc  destination ==   " + strTemp);
            QcscLogger.getInstance().log("qcs_c_android_destination",
                    "OrderCenter cancelOrderResetLoc  destination ==   " + strTemp);
        }
    }

    /**
     * Accepts null; in that case the log records an empty name and the destination becomes null.
     */
    public OrderCenter setDestinationLoc(GeoLatLng destinationLoc) {
        if (PatchProxy.isSupport(new Object[]{destinationLoc}, this, changeQuickRedirect, 16254117)) {
            return (OrderCenter) PatchProxy.accessDispatch(new Object[]{destinationLoc}, this, changeQuickRedirect, 16254117);
        }
        // Logged before the assignment, but the logged name comes from the argument, so it shows
        // the new value.
        String strTemp = "";
        if (destinationLoc != null) {
            strTemp = destinationLoc.getName();
        }
        CarrierLog.logCarrier("qcs_c_android_params", "qcs_c_android_destination"
                , "OrderCenter setDestinationLocInfo  destination ==   " + strTemp);
        QcscLogger.getInstance().log("qcs_c_android_destination",
                "OrderCenter setDestinationLocInfo  destination ==   " + strTemp);
        this.destinationLoc = destinationLoc;
        return this;
    }

    /**
     * Only exactly 1 turns the flag on. For example, 1 gives true, while 0, 2 and -1 all give
     * false.
     */
    public OrderCenter setFlagOn(int flagOn) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(flagOn)}, this, changeQuickRedirect, 2599586)) {
            return (OrderCenter) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(flagOn)}, this, changeQuickRedirect, 2599586);
        }
        if (flagOn == 1) {
            this.flagOn = true;
        } else {
            this.flagOn = false;
        }
        return this;
    }

    /**
     * Stores the staged departure first and then logs its name, with an empty name when null.
     * setTempDestinationLoc does no logging.
     */
    public OrderCenter setTempDepartureLoc(GeoLatLng tempDepartureLoc) {
        if (PatchProxy.isSupport(new Object[]{tempDepartureLoc}, this, changeQuickRedirect, 13818462)) {
            return (OrderCenter) PatchProxy.accessDispatch(new Object[]{tempDepartureLoc}, this, changeQuickRedirect, 13818462);
        }
        this.tempDepartureLoc = tempDepartureLoc;
        String strTemp = "";
        if (tempDepartureLoc != null) {
            strTemp = tempDepartureLoc.getName();
        }
        CarrierLog.logCarrier("qcs_c_android_params", "qcs_c_android_destination"
                , "OrderCenter setTempDepartureLocInfo  destination ==   " + strTemp);
        QcscLogger.getInstance().log("qcs_c_android_destination",
                "OrderCenter setTempDepartureLocInfo  destination ==   " + strTemp);
        return this;
    }

    /**
     * Replaces departure, destination, request ids, sources, order id and status from a server
     * order. A null order leaves everything unchanged. flightSegment, callServerInfo and
     * subDestinations are not touched.
     */
    public void updateOrderInfo(OrderBaseInfo data, OrderPartner partner) {
        if (PatchProxy.isSupport(new Object[]{data, partner}, this, changeQuickRedirect, 527203)) {
            PatchProxy.accessDispatch(new Object[]{data, partner}, this, changeQuickRedirect, 527203);
            return;
        }
        if (data == null) {
            return;
        }
        departureLoc = GeoLatLng.fromArguments(data.flat, data.flng, data.fromAddress, data.startPoiAddress, data.startSourceStr, data.startPoiId);
        destinationLoc = GeoLatLng.fromArguments(data.tlat, data.tlng, data.toAddress, data.endPoiAddress, data.endSourceStr, data.endPoiId);
        departureRequestId = data.startPointRequestId;
        destinationRequestId = data.endPointRequestId;
        // Stored as text so it fits the String field. getStartOriginPlaceSource parses it back: a
        // source of 3 is stored as "3" and read back as 3.
        departureOperation = String.valueOf(data.originPlaceSource);
        destinationSource = data.endPointSource;
        String strTemp = destinationLoc.getName();
        CarrierLog.logCarrier("qcs_c_android_params", "qcs_c_android_destination"
                , "OrderCenter updateOrderInfo  destination ==   " + strTemp);
        QcscLogger.getInstance().log("qcs_c_android_destination",
                "OrderCenter updateOrderInfo  destination ==   " + strTemp);
        currentOrderId = data.orderId;
        // The numeric status code is mapped through ApiOrderStatus.fromCode and stored through the
        // setter.
        setOrderStatus(ApiOrderStatus.fromCode(data.orderStatus));
        // A null partner keeps whatever partner was stored before, so a partner-less update does
        // not wipe it.
        if (partner != null) {
            orderPartner = partner;
        }
    }

    /**
     * Returns false only when an order id is already held and the incoming id is empty or equal to
     * it. Examples: held null gives true for any input; held "A" with "" or null gives false; "A"
     * with "A" gives false; "A" with "B" gives true.
     */
    public boolean needsUpdate(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, 7901314)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, 7901314);
        }
        if (!TextUtils.isEmpty(currentOrderId) && (TextUtils.isEmpty(orderId) || currentOrderId.equals(orderId))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the order id and partner, then every order argument through clearAllOrderArgs.
     * Temporary locations, subDestinations, orderStatus, sourceTag, both flags and locationInfo
     * are kept.
     */
    public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4673544)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4673544);
            return;
        }
        // Any exception is reported and logged here and does not reach the caller.
        try {
            currentOrderId = null;
            orderPartner = null;
            clearAllOrderArgs();
            // The current stack trace is logged to record which caller cleared the order.
            QcscLogger.getInstance().log("orderCenter Logger", "clearAll:" + QcscLogUtil.currentStackTrace());
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.order.OrderCenter", "com.meituan.android.qcsc.business.order.OrderCenter.clearAll()");
            QcscLogger.getInstance().log("orderCenter Logger Exception", "clearAll:" + QcscLogUtil.stackTraceToString(e));
        }
    }

    /**
     * Clears the location and request data for the next order but keeps currentOrderId and
     * orderStatus. sourceCode goes back to 0.
     */
    public void clearAllOrderArgs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9075800)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9075800);
            return;
        }
        try {
            departureLoc = null;
            destinationLoc = null;
            departureOperation = null;
            destinationSource = null;
            departureRequestId = null;
            destinationRequestId = null;
            orderPartner = null;
            flightSegment = null;
            callServerInfo = null;
            sourceCode = 0;
            QcscLogger.getInstance().log("orderCenter Logger", "clearAllOrderArgs:" + QcscLogUtil.currentStackTrace());
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.order.OrderCenter", "com.meituan.android.qcsc.business.order.OrderCenter.clearAllOrderArgs()");
            QcscLogger.getInstance().log("orderCenter Logger Exception", "clearAllOrderArgs:" + QcscLogUtil.stackTraceToString(e));
        }
    }

    /**
     * Keeps departureLoc, but also clears departureOperation and departureRequestId.
     * flightSegment, callServerInfo, sourceCode and currentOrderId are kept.
     */
    public void clearArgsExceptDeparture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1247162)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1247162);
            return;
        }
        try {
            destinationLoc = null;
            departureOperation = null;
            destinationSource = null;
            departureRequestId = null;
            destinationRequestId = null;
            orderPartner = null;
            QcscLogger.getInstance().log("orderCenter Logger", "clearArgsExceptDeparture:" + QcscLogUtil.currentStackTrace());
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.order.OrderCenter", "com.meituan.android.qcsc.business.order.OrderCenter.clearArgsExceptDeparture()");
            QcscLogger.getInstance().log("orderCenter Logger Exception", "clearArgsExceptDeparture:" + QcscLogUtil.stackTraceToString(e));
        }
    }

    public OrderCenter setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    /**
     * resetLocAfterCancel relies on this to drop the staged pair after swapping it in.
     */
    public void clearTempLoc() {
        tempDepartureLoc = null;
        tempDestinationLoc = null;
    }

    /**
     * True only when both staged locations are non-null, which is exactly when resetLocAfterCancel
     * would swap them in.
     */
    public boolean hasTempLocs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10289742)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10289742);
        }
        return tempDepartureLoc != null && tempDestinationLoc != null ? true : false;
    }

    public OrderCenter setCallServerInfo(HomeConvertCallServer callServerInfo) {
        this.callServerInfo = callServerInfo;
        return this;
    }

    public OrderCenter setCurrentOrderId(String currentOrderId) {
        this.currentOrderId = currentOrderId;
        return this;
    }

    public OrderCenter setOrderStatus(ApiOrderStatus status) {
        this.orderStatus = status;
        return this;
    }

    public String getCurrentOrderId() {
        return currentOrderId;
    }

    public ApiOrderStatus getOrderStatus() {
        return orderStatus;
    }

    public OrderCenter setDepartureLoc(GeoLatLng departureLoc) {
        this.departureLoc = departureLoc;
        return this;
    }

    public OrderCenter setDepartureOperation(String departureOperation) {
        this.departureOperation = departureOperation;
        return this;
    }

    public OrderCenter setDepartureRequestId(String departureRequestId) {
        this.departureRequestId = departureRequestId;
        return this;
    }

    public OrderCenter setDestinationRequestId(String destinationRequestId) {
        this.destinationRequestId = destinationRequestId;
        return this;
    }

    public OrderCenter setDestinationSource(String destinationSource) {
        this.destinationSource = destinationSource;
        return this;
    }

    public OrderCenter setFlightSegment(FlightSegment flightSegment) {
        this.flightSegment = flightSegment;
        return this;
    }

    /**
     * Lazily creates and stores an empty HomeConvertCallServer. From then on the field is
     * non-null, so saveState writes that object into the Bundle.
     */
    public HomeConvertCallServer getCallServerInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12758844)) {
            return (HomeConvertCallServer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12758844);
        }
        if (callServerInfo == null) {
            callServerInfo = new HomeConvertCallServer();
        }
        return callServerInfo;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    /**
     * Reads the flag and resets it, so after setPendingFlag(true) the first call returns true and
     * the next returns false.
     */
    public boolean consumePendingFlag() {
        boolean flagResult = pendingFlag;
        if (pendingFlag) {
            pendingFlag = false;
        }
        return flagResult;
    }

    public GeoLatLng getDepartureLoc() {
        return departureLoc;
    }

    public String getDepartureOperation() {
        return departureOperation;
    }

    /**
     * Parses departureOperation as an int. A null or non-numeric value makes parseInt throw; the
     * error is reported and 0 is returned. For example, "12" gives 12 and null gives 0.
     */
    public int getStartOriginPlaceSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6315382)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6315382);
        }
        try {
            return Integer.parseInt(departureOperation);
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.order.OrderCenter", "com.meituan.android.qcsc.business.order.OrderCenter.getStartOriginPlaceSource()");
            QcscLogUtil.logWithExtra("home", "home", "getStartOriginPlaceSource error", QcscLogUtil.stackTraceToString(e));
        }
        return 0;
    }

    public String getDepartureRequestId() {
        return departureRequestId;
    }

    public GeoLatLng getDestinationLoc() {
        return destinationLoc;
    }

    public String getDestinationRequestId() {
        return destinationRequestId;
    }

    public String getDestinationSource() {
        return destinationSource;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public FlightSegment getFlightSegment() {
        return flightSegment;
    }

    public boolean isFlagOn() {
        return flagOn;
    }

    public OrderPartner getOrderPartner() {
        return orderPartner;
    }

    public void setOrderPartner(OrderPartner orderPartner) {
        this.orderPartner = orderPartner;
    }

    public int getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(int sourceCode) {
        this.sourceCode = sourceCode;
    }

    public InaccuracyTips getLocationInfo() {
        return locationInfo;
    }

    public OrderCenter setLocationInfo(InaccuracyTips locationInfo) {
        this.locationInfo = locationInfo;
        return this;
    }

    public OrderCenter setTempDestinationLoc(GeoLatLng tempDestinationLoc) {
        this.tempDestinationLoc = tempDestinationLoc;
        return this;
    }

    public OrderCenter setSubDestinations(List<GeoLatLng> subDestinations) {
        this.subDestinations = subDestinations;
        return this;
    }

    public List<GeoLatLng> getSubDestinations() {
        return this.subDestinations;
    }

    /**
     * Serializes the waypoint list with Gson: an empty list gives "[]" and a null list gives the
     * text "null".
     */
    public String getSubDestinationInfoJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5255066)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5255066);
        }
        try {
            return new Gson().toJson(subDestinations);
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.order.OrderCenter", "com.meituan.android.qcsc.business.order.OrderCenter.getSubDestinationInfoJSONed()");
            QcscLogUtil.logLegacyWithValue("mainpage", "getSubDestinationInfo", "ERROR when trying to get JSON string");
            // Any serialization failure is reported and an empty JSON array is returned instead of
            // an exception.
            return "[]";
        }
    }

    /**
     * Converts each sub-destination, in list order, into a WayPointInfo for request models. A null
     * list returns null and an empty list returns an empty array.
     */
    public WayPointInfo[] getWayPoints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12673152)) {
            return (WayPointInfo[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12673152);
        }
        if (subDestinations == null) {
            return null;
        }
        List<WayPointInfo> wayPointInfos = new ArrayList<>();
        WayPointInfo wayPointInfo;
        for (GeoLatLng geoLatLng : subDestinations) {
            wayPointInfo = new WayPointInfo();
            wayPointInfo.address = geoLatLng.getAddress();
            wayPointInfo.endPointType = geoLatLng.endPointType;
            // Only latitude and longitude are copied into a new FullLatLng; the other fields come
            // from the GeoLatLng getters one by one.
            wayPointInfo.location = new FullLatLng(geoLatLng.getLat(), geoLatLng.getLng());
            wayPointInfo.poiId = geoLatLng.getPoiId();
            wayPointInfo.poiName = geoLatLng.getName();
            wayPointInfo.sourceStr = geoLatLng.getSourceStr();
            wayPointInfos.add(wayPointInfo);
        }
        // The presized array keeps the list order, so waypoint positions match subDestinations.
        return wayPointInfos.toArray(new WayPointInfo[wayPointInfos.size()]);
    }

}
