package com.meituan.android.qcsc.business.model.securityCenter.trip;

import java.io.Serializable;

/**
 * The safety panel shown during a trip, as the server sends it.
 */
public class SecurityTripInfo implements Serializable {

    public String tripShareUrlMT;
}
