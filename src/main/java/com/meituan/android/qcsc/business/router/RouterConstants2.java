/*
 * Holds route URLs under two schemes (iapp and rideapp), mini-program page paths, query keys and
 * the router log tag. Several values are built by concatenation, for example MSC_APP_URL is
 * MSC_SCHEME_URL + "?appId=" + APP_ID.
 */
package com.meituan.android.qcsc.business.router;

/**
 * Qcsc Route Constants
 */
public interface RouterConstants2 {

    String HOME_URL = "iapp://www.app.example/cab/home";

    String OVERSEAS_HOME_URL = "iapp://www.app.example/overseas/cab/home";

    String INTERNAL_HOME_URL = "iapp://www.app.example/cab/internal/home";

    String CHAT_URL = "iapp://www.app.example/cab/chat";

    String CHAT_1005_URL = "iapp://www.app.example/chat/1005";

    @Deprecated
    String MENU_URL = "iapp://www.app.example/cab/menu";

    @Deprecated
    String PAY_URL = "iapp://www.app.example/cab/pay";

    String ORDER_URL = "iapp://www.app.example/cab/order";

    @Deprecated
    String RATE_URL = "iapp://www.app.example/cab/rate";

    @Deprecated
    String EMERGENCY_CONTACT_URL = "iapp://www.app.example/cab/emergencyContact";

    String QCSC_HOME_URL = "rideapp://ride.app.example/cab/home";

    String QCSC_INTERNAL_HOME_URL = "rideapp://ride.app.example/cab/internal/home";

    String QCSC_CHAT_URL = "rideapp://ride.app.example/cab/chat";

    @Deprecated
    String QCSC_RATE_URL = "rideapp://ride.app.example/cab/rate";

    @Deprecated
    String QCSC_EMERGENCY_CONTACT_URL = "rideapp://ride.app.example/cab/emergencyContact";

    String ALT_APP_ID = "ALT_APP_ID_PLACEHOLDER";
    String APP_ID = "APP_ID_PLACEHOLDER";
    /**
     * Built from a literal rather than from QCSC_MSC_URL, so editing QCSC_MSC_URL does not change
     * this value.
     */
    String MSC_URL_DEFAULT_APP = "rideapp://ride.app.example/msc?appId=" + APP_ID;
    /**
     * The handlers in this package write this path as a literal instead of using the constant, so
     * the two must be changed together.
     */
    String INDEX_PAGE_PATH = "/pages/index/index";
    String IM_PAGE_PATH = "/pages/im/index";

    String MSC_SCHEME_URL = "iapp://www.app.example/msc";
    String QCSC_MSC_URL = "rideapp://ride.app.example/msc";
    String MMP_PATH = "/mmp";
    String MSC_PATH = "/msc";
    /**
     * Holds only a path and query with no scheme or host: "/msc?appId=" followed by ALT_APP_ID.
     */
    String MSC_ALT_APP_PATH = MSC_PATH + "?appId=" + ALT_APP_ID;
    String MSC_APP_PATH = MSC_PATH + "?appId=" + APP_ID;

    String MSC_ALT_APP_URL = MSC_SCHEME_URL + "?appId=" + ALT_APP_ID;
    String QCSC_MSC_ALT_APP_URL = QCSC_MSC_URL + "?appId=" + ALT_APP_ID;
    String MSC_APP_URL = MSC_SCHEME_URL + "?appId=" + APP_ID;
    /**
     * HomeUrlDispatchHandler writes the same path as a literal when the URI carries POI
     * parameters.
     */
    String PORTAL_PAGE_PATH = "/pages/portal/index";
    String TARGET_PATH_KEY = "targetPath";
    String ORIGIN_PATH_KEY = "originPath";
    String REDIRECT_KEY = "redirect";
    /**
     * Tag used by both BaseRouteDispatcher.dispatch and BaseUrlDispatchHandler.handleUrl, so
     * router logs can be filtered by one name.
     */
    String LOG_TAG = "QcscRouter";
}
