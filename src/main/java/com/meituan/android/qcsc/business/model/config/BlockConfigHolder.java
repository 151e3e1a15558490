package com.meituan.android.qcsc.business.model.config;

import com.meituan.android.qcsc.business.transaction.model.DriverBlockConfig;

/**
 * The driver-blacklist part of the app's settings: which car types and star levels hide the
 * operation cards after a trip.
 */
public class BlockConfigHolder {
    public DriverBlockConfig driverBlockConfig;

    public BlockConfigHolder(DriverBlockConfig driverBlockConfig) {
        this.driverBlockConfig = driverBlockConfig;
    }
}
