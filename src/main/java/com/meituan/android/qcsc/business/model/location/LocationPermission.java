package com.meituan.android.qcsc.business.model.location;

/**
 * Whether the service is open at a place, as the city's open status number says.
 */
public enum LocationPermission {
    UNKNOWN(-1),
    ALLOWED(1),
    NOT_OPEN(0),
    USER_NEED_IN_FROM_CITY(2);

    public final int value;

    LocationPermission(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The entry with this number; UNKNOWN when none has it.
     */
    public static LocationPermission fromValue(int value) {
        for (LocationPermission permission : values()) {
            if (permission.value == value) {
                return permission;
            }
        }
        return UNKNOWN;
    }
}
