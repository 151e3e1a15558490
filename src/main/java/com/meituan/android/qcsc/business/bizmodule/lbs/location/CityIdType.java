package com.meituan.android.qcsc.business.bizmodule.lbs.location;

/**
 * Which city id a script page asks for: the current one, the one of the position or the
 * departure, each at once or once resolved (the "ready" ones). A type's number is its place in
 * this list; any other number is {@link #UNKNOWN}.
 */
public enum CityIdType {
    GET_CITY_ID,
    GET_READY_CITY_ID,
    GET_POSITION_CITY_ID,
    GET_DEFAULT_CITY_ID,
    GET_READY_POSITION_CITY_ID,
    GET_DEPARTURE_CITY_ID,
    GET_READY_DEPARTURE_CITY_ID,
    UNKNOWN;

    public static CityIdType fromType(int type) {
        CityIdType[] types = values();
        return type >= 0 && type < UNKNOWN.ordinal() ? types[type] : UNKNOWN;
    }
}
