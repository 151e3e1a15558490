/*
 * Contract for starting and stopping location requests, plus the coordinate type names and status
 * codes shared by implementations.
 */
package com.meituan.msi.location;

/**
 *  定位相关操作的接口
 */
public interface LocationController {

    String COORD_WGS84 = "wgs84";
    String COORD_GCJ02 = "gcj02";
    String COORD_AUTO = "auto";

    /**
     * Result codes passed to LocationCallback.onResult; zero is success, and
     * MSILocationLoader.notifyResult names codes one to ten when no message is given.
     */
    int STATUS_SUCCESS = 0;
    int STATUS_SINGLE_WIFI_WITHOUT_CELL = 1;
    int STATUS_INVALID_PARAMETERS = 2;
    int STATUS_NETWORK_ERROR = 3;
    int STATUS_JSON_ERROR = 4;
    int STATUS_SERVER_ERROR = 5;
    int STATUS_AUTH_FAILED = 6;
    int STATUS_CLIENT_EXCEPTION = 7;
    int STATUS_INIT_FAILED = 8;
    int STATUS_PERMISSIONS_ERROR = 9;
    int STATUS_HTTP_HIJACK_RESPONSE = 10;


    void start(LocationCallback callback, String coordType);

    void stop();
}
