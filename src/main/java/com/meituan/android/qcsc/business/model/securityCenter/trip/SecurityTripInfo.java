package com.meituan.android.qcsc.business.model.securityCenter.trip;

import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;

import java.io.Serializable;
import java.util.List;

/**
 * The safety panel shown during a trip, as the server sends it.
 */
public class SecurityTripInfo implements Serializable {

    public String tripShareUrlMT;

    public SecurityTripHeader header;

    public List<SecurityStepInfo> stepList;

    public CommonClickData manualCustomerServiceClickData;
}
