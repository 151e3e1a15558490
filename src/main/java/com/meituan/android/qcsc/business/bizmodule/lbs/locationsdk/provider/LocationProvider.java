package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationConfig;

/**
 * A source of locations that can be started with a config and stopped.
 */
public interface LocationProvider {

    /**
     * start to locate using provider
     *
     * @param config LocationConfig
     */
    void start(LocationConfig config);

    /**
     * stop locating
     */
    void stop();

    /**
     * get provider name
     */
    String getProviderName();

}
