package com.meituan.android.qcsc.business.transaction.driverinfo;

import com.meituan.android.qcsc.business.basebizmodule.security.model.SecurityCheck;

/**
 * The side of a screen that shows the driver card and is told of the trip's safety check.
 */
public interface DriverInfoCallback {
    void setSecurityCheck(SecurityCheck securityCheck);
}
