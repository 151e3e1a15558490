/*
 * Service contract through which AddressController saves, locates and reads cached addresses.
 */
package com.sankuai.meituan.address;

public interface AddressProvider {
    String SERVICE_KEY = "met_address_provider";

    void saveAddress(PTAddressInfo address);

    PTAddressInfo getLocatedAddress();

    PTAddressInfo getCachedAddress();

}
