/*
 * Loads the first AddressProvider registered under AddressProvider.SERVICE_KEY at construction,
 * then hands located and cached reads and saves to it, returning null or doing nothing when none
 * was found. It also keeps a duplicate-free listener list that notifyAddressChanged calls in
 * order, and compares an address's city with the located city.
 */
package com.sankuai.meituan.address;

import android.support.annotation.NonNull;

import com.meituan.android.base.ICityController;
import com.meituan.android.singleton.CityControllerSingleton;
import com.sankuai.meituan.common.util.AddressLogger;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理地址提供者和地址变化监听
 */
public class AddressController {
    public final static String TAG = "AddressController";

    public AddressProvider provider;

    public List<AddressChangeListener> listeners = new ArrayList<>();

    public boolean enabled = true;

    public AddressController() {
        loadProvider();
    }

    /**
     * 获取可用地址
     */
    public PTAddressInfo getValidAddress() {
        // A missing provider, a null located address and an address whose type AddressTypeHelper
        // reports invalid all give null.
        PTAddressInfo locationAddress = provider != null ? provider.getLocatedAddress() : null;

        // 该类型的地址视为不可用
        if (locationAddress == null || AddressTypeHelper.isInvalidType(locationAddress.addressType)) {
            return null;
        }

        return locationAddress;
    }

    public final void loadProvider() {
        // Keeps the previous provider when the registry returns null, an empty list or a null
        // first entry; entries after the first are ignored.
        List<AddressProvider> providerList = ServiceRegistry.loadServices(AddressProvider.class, AddressProvider.SERVICE_KEY);
        if (providerList != null && providerList.size() > 0 && providerList.get(0) != null) {
            provider = providerList.get(0);
        }
    }

    public void notifyAddressChanged(@NonNull PTAddressInfo address) {
        // Iterating a snapshot lets a listener add or remove listeners during the callback.
        for (AddressChangeListener listener : new ArrayList<>(listeners)) {
            if (listener == null) continue;
            listener.onAddressChanged(address);
        }
        AddressLogger.log("PFAC_address-center_PTAddress", "notifyListener-notifyAddressChanged end", true);
    }

    public void addListener(AddressChangeListener listener) {
        // contains uses equals, so a listener equal to one already present is not added again; a
        // null listener can be added once, and notify skips it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public interface AddressChangeListener {
        void onAddressChanged(PTAddressInfo address);
    }

    /**
     * 检查地址城市是否与当前定位城市匹配
     *
     * @return -1=无效 0=不匹配 1=匹配
     */
    public int getCityMatchStatus(PTAddressInfo address) {
        if (address == null || !address.isValidAddress()) {
            return -1;
        }
        // Example: located city 10 with address.cityId 10 gives 1, with 20 gives 0; an invalid
        // address or a null controller gives -1 before any comparison.
        ICityController cc = CityControllerSingleton.getCityController();
        if (cc == null) {
            return -1;
        }

        long cityId = cc.getLocateCityId();

        if (cityId != address.cityId) {
            return 0;
        }
        return 1;
    }

    public void removeListener(AddressChangeListener listener) {
        if (listeners.size() == 0) {
            return;
        }
        listeners.remove(listener);
    }

    public void saveAddress(PTAddressInfo address) {
        if (provider != null) {
            provider.saveAddress(address);
        }
    }

    public PTAddressInfo getAddress() {
        return provider != null ? provider.getCachedAddress() : null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
