/*
 * Contract for a service, looked up by PROVIDER_KEY, that checks addresses, reports address errors
 * with one of the ErrorReason codes and exposes a flush step.
 */
package com.sankuai.meituan.address;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPfAddressMonitorProvider {

    String PROVIDER_KEY = "pt_address_monitor_provider";

    /**
     * 上报地址异常
     */
    void reportAddressError(PTAddressInfo address, @ErrorReason String errorReason);

    /**
     * 校验地址有效性
     */
    boolean checkAddress(PTAddressInfo address);

    /**
     * 是否启用监控
     */
    boolean isMonitoringEnabled();

    void flush();

    /**
     * SOURCE retention means the annotation only guides lint checks on the errorReason argument
     * and is gone at runtime; the accepted values are the four string constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            ErrorReason.ERROR_ADDRESS_NULL,
            ErrorReason.INVALID_ADDRESS_INFO,
            ErrorReason.INVALID_CITY_ID,
            ErrorReason.INVALID_AREA_INFO
    })
    @interface ErrorReason {
        String ERROR_ADDRESS_NULL = "address_null";
        String INVALID_ADDRESS_INFO = "invalid_address_info";
        String INVALID_CITY_ID = "invalid_city_id";
        String INVALID_AREA_INFO = "invalid_area_info";
    }
}
