package com.sankuai.meituan.address;

/**
 * The kinds of PTAddressInfo.addressType: a full address (with its text and coordinates), a whole
 * city, an area inside a city, or an address that can't be used.
 */
public class AddressTypeHelper {

    public static final int TYPE_INVALID = -1;
    public static final int TYPE_ADDRESS = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_AREA = 2;

    public static boolean isInvalidType(int addressType) {
        return addressType == TYPE_INVALID;
    }

    public static boolean isCityLevelType(int addressType) {
        return addressType == TYPE_CITY;
    }

    public static boolean isAreaType(int addressType) {
        return addressType == TYPE_AREA;
    }
}
