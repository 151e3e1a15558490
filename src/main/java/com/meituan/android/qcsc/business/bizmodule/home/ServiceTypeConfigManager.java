package com.meituan.android.qcsc.business.bizmodule.home;

import android.util.SparseArray;

import com.meituan.android.qcsc.business.model.config.CitySetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The service and order types the current city offers, taken from its setting: the entries in
 * the order given, the first entry of each service type, and each service type's entries.
 */
public class ServiceTypeConfigManager {

    private static final ServiceTypeConfigManager INSTANCE = new ServiceTypeConfigManager();

    private final List<CitySetting.OrderTypeInfo> orderTypeList = new ArrayList<>();
    private final SparseArray<CitySetting.OrderTypeInfo> serviceTypeMap = new SparseArray<>();
    private final SparseArray<List<CitySetting.OrderTypeInfo>> orderTypesByService = new SparseArray<>();

    public static ServiceTypeConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void applyCitySetting(CitySetting citySetting) {
        clear();
        if (citySetting == null || citySetting.serviceTypeList == null) {
            return;
        }
        for (CitySetting.OrderTypeInfo info : citySetting.serviceTypeList) {
            if (info == null) {
                continue;
            }
            orderTypeList.add(info);
            List<CitySetting.OrderTypeInfo> orderTypes = orderTypesByService.get(info.serviceType);
            if (orderTypes == null) {
                orderTypes = new ArrayList<>();
                orderTypesByService.put(info.serviceType, orderTypes);
                serviceTypeMap.put(info.serviceType, info);
            }
            orderTypes.add(info);
        }
    }

    public synchronized void clear() {
        orderTypeList.clear();
        serviceTypeMap.clear();
        orderTypesByService.clear();
    }

    public List<CitySetting.OrderTypeInfo> getOrderTypeList() {
        return orderTypeList;
    }

    /**
     * The first entry of each service type, keyed and sorted by the service type.
     */
    public SparseArray<CitySetting.OrderTypeInfo> getServiceTypeMap() {
        return serviceTypeMap;
    }

    /**
     * Null for a service type the city does not offer.
     */
    public List<CitySetting.OrderTypeInfo> getOrderTypes(int serviceType) {
        return orderTypesByService.get(serviceType);
    }

    public boolean isServiceTypeSupported(int serviceType) {
        return orderTypesByService.get(serviceType) != null;
    }

    public boolean isOrderTypeSupported(int serviceType, int orderType) {
        List<CitySetting.OrderTypeInfo> orderTypes = orderTypesByService.get(serviceType);
        if (orderTypes != null) {
            for (CitySetting.OrderTypeInfo info : orderTypes) {
                if (info.orderType == orderType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a ride of the service type can be booked for a later time (order type 2).
     */
    public boolean isTaxiServiceAvailable(int serviceType) {
        return isOrderTypeSupported(serviceType, 2);
    }
}
