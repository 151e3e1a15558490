package com.meituan.android.qcsc.business.bizmodule.home.servicetype;

import android.util.SparseArray;

/**
 * The ride request being put together on the home page, one instance per page type: its service
 * type, the reserve time and, when calling for someone else, the passenger.
 */
public class ServiceTypeManager {
    public static final SparseArray<ServiceTypeManager> INSTANCES = new SparseArray<>();

    public int serviceType;
    /**
     * 1: now, 2: booked (the reserve time holds when).
     */
    public int orderType;
    public double reserveTime;
    public String passengerName;
    public String passengerPhone;
    /**
     * Who the ride is for (0: the passenger, 2: someone else) and, for an airport pick-up, when
     * the car is wanted.
     */
    public int callForType;
    public long flightUseCarTime;
    public String businessType;
    public String selectedBusinessType;

    public static synchronized ServiceTypeManager getInstance(int type) {
        ServiceTypeManager manager = INSTANCES.get(type);
        if (manager == null) {
            manager = new ServiceTypeManager();
            INSTANCES.put(type, manager);
        }
        return manager;
    }

    public static ServiceTypeManager get(int type) {
        return getInstance(type);
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public double getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(double reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setCallForType(int callForType) {
        this.callForType = callForType;
    }

    public void setFlightUseCarTime(long flightUseCarTime) {
        this.flightUseCarTime = flightUseCarTime;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setSelectedBusinessType(String selectedBusinessType) {
        this.selectedBusinessType = selectedBusinessType;
    }

    /**
     * Another account takes over the request: the passenger called for belongs to the last one.
     */
    public void onLoginChanged() {
        callForType = 0;
        passengerName = null;
        passengerPhone = null;
    }

    public void reset() {
        serviceType = 0;
        orderType = 0;
        callForType = 0;
        flightUseCarTime = 0;
        reserveTime = 0;
        passengerName = null;
        passengerPhone = null;
    }
}
