/*
 * Gathers fixed address strings, path pieces, query separators and parameter keys as constants.
 * Interface fields are implicitly public, static and final, and with literal values javac copies
 * them into every class that reads them, so an edited value reaches callers only after they are
 * recompiled. Several values match the starting values of the mutable fields in ServiceUrls, but
 * the ServiceUrls setters never change these. Many full URLs here equal a prefix plus
 * DOMAIN_SUFFIX plus a path constant, so a part and the wholes built from it must be edited
 * together.
 */
package com.sankuai.meituan.model;

public interface UrlConstants {

    /**
     * MOBILE_API_HOST + ADVERT_PATH equals ADVERT_MOBILE_URL; the path constants start with a
     * slash and MOBILE_API_HOST ends without one, so they join by plain concatenation.
     */
    public static final String ADVERT_MOBILE_URL = "http://apimobile.citydeals.example/advert";
    public static final String ADVERT_PATH = "/advert";

    public static final String AOP_HOST = "http://aop.citydeals.example";
    /**
     * AOP_PREFIX + DOMAIN_SUFFIX equals AOP_HOST, the prefix-plus-suffix scheme
     * ServiceUrls.setDomainSuffix rebuilds with; OPEN_GIS_PREFIX and PAY_HTTPS_PREFIX form
     * OPEN_GIS_HOST and PAY_HTTPS_BASE the same way.
     */
    public static final String AOP_PREFIX = "http://aop";

    public static final String APIDEV_HOST = "http://apidev.mobile.intranet.example";
    public static final String APITEST_HOST = "http://apitest.mobile.citydeals.example";
    /**
     * APITEST_DOMAIN and TEST_DOMAIN keep the leading dot of DOMAIN_SUFFIX, so either can take its
     * place after a prefix, for example WWW_PREFIX + TEST_DOMAIN.
     */
    public static final String APITEST_DOMAIN = ".apitest.citydeals.example";
    public static final String MOBILE_API_HOST = "http://apimobile.citydeals.example";
    /**
     * Same text as MOBILE_API_HOST, just as CONFIG_MOBILE_URL_ALT and WWW_HOST_ALT repeat their
     * neighbours; editing one of a pair leaves the other unchanged.
     */
    public static final String MOBILE_API_HOST_ALT = "http://apimobile.citydeals.example";
    public static final String APIHOTEL_HOST = "http://apihotel.citydeals.example";
    public static final String API_HOST = "http://api.citydeals.example";
    public static final String API_PATH = "/api";

    public static final String COMBO_MOBILE_URL = "http://apimobile.citydeals.example/combo";
    public static final String COMBO_PATH = "/combo";
    public static final String CONFIG_MOBILE_URL = "http://apimobile.citydeals.example/config";
    public static final String CONFIG_MOBILE_URL_ALT = "http://apimobile.citydeals.example/config";
    public static final String CONFIG_PATH = "/config";
    public static final String REVIEW_SITE_HOST = "http://www.reviews.example";
    public static final String DIANYING_MOBILE_URL = "http://apimobile.citydeals.example/dianying";
    public static final String DIANYING_PATH = "/dianying";
    public static final String GROUP_MOBILE_URL = "http://apimobile.citydeals.example/group";

    /**
     * GROUP_NAME, GROUP_HOST and GROUP_PATH are a bare word, a host without scheme and a slash-led
     * path, and are not interchangeable when concatenating.
     */
    public static final String GROUP_NAME = "group";
    public static final String GROUP_HOST = "group.citydeals.example";
    public static final String GROUP_PATH = "/group";

    public static final String HOTEL_MOBILE_URL = "http://apimobile.citydeals.example/hotel";
    public static final String HOTEL_PATH = "/hotel";
    /**
     * Staging hosts carry a port and paths go after it: HOTEL_STAGING_HOST + THAMES_PATH equals
     * THAMES_STAGING_URL, and VOLGA_STAGING_HOST + VOLGA_PATH equals VOLGA_STAGING_EXCLUSIVE_URL.
     */
    public static final String HOTEL_STAGING_HOST = "http://hotel-meilv-staging01.lf.intranet.example:8602";

    public static final String I_HOST = "http://i.citydeals.example";
    /**
     * Ends with a slash, as do the WAIMAI URLs and POIOP_UPDATE_URL, so a path appended to any of
     * them must not begin with one.
     */
    public static final String VERIFY_HOST = "https://verify.citydeals.example/";
    public static final String GCT_MOBILE_URL = "http://apimobile.citydeals.example/gct";
    public static final String GCT_PATH = "/gct";

    public static final String LVXING_HOST = "http://lvxing.citydeals.example";
    public static final String OPEN_SHOPPING_HOST = "http://open.shopping.citydeals.example";
    public static final String LVYOU_HOST = "http://lvyou.citydeals.example";
    public static final String MEILV_PATH = "/meilv";
    /**
     * LVYOU_HOST + MEILV_PATH and LVYOU_HOST + VOLGA_PATH equal LVYOU_MEILV_URL_ALT and
     * LVYOU_VOLGA_URL_ALT, while THAMES_URL is LVYOU_INTERNAL_HOST + THAMES_PATH.
     */
    public static final String LVYOU_MEILV_URL_ALT = "http://lvyou.citydeals.example/meilv";
    public static final String LVYOU_INTERNAL_HOST = "http://lvyou.intranet.example";
    public static final String LVYOU_VOLGA_URL_ALT = "http://lvyou.citydeals.example/volga/api";
    public static final String THAMES_PATH = "/thames";
    public static final String THAMES_STAGING_URL = "http://hotel-meilv-staging01.lf.intranet.example:8602/thames";
    public static final String THAMES_URL = "http://lvyou.intranet.example/thames";
    public static final String VOLGA_STAGING_EXCLUSIVE_URL = "http://hotel-meilv-volga-staging01.lf.intranet.example:8602/volga/api";
    public static final String VOLGA_PATH = "/volga/api";
    public static final String VOLGA_STAGING_URL = "http://hotel-meilv-staging01.lf.intranet.example:8602/volga/api";
    public static final String VOLGA_STAGING_HOST = "http://hotel-meilv-volga-staging01.lf.intranet.example:8602";
    public static final String MEILV_STAGING_URL = "http://hotel-meilv-staging01.lf.intranet.example:8602/meilv";

    public static final String LOCAL_DEV_HOST = "http://192.168.2.228";
    public static final String MAITON_ACT_URL = "http://maiton.citydeals.example/act/4";
    public static final String MOVIE_API_HOST = "http://api.tickets.example";
    /**
     * A String.format pattern whose %d takes an integral value such as an Integer or Long, so 42
     * replaces %d at the end of the path, while a String argument throws
     * IllegalFormatConversionException.
     */
    public static final String MOVIE_MACHINE_POI_FORMAT = "http://m.tickets.example/poi/machine/%d";
    public static final String REVIEW_MAPI_URL = "http://mapi.reviews.example/mapi";
    public static final String MAPLIB_APK_NAME = "maplib-release.apk";
    public static final String KTV_API_URL = "http://ktv.citydeals.example/api";
    public static final String DOMAIN_SUFFIX = ".citydeals.example";
    /**
     * CLIENT_ANDROID below holds the same text.
     */
    public static final String PLATFORM_ANDROID = "android";
    public static final String TEST_HOTEL_API_URL = "http://test.api.hotel.citydeals.example";
    public static final String TEST_DOMAIN = ".test.citydeals.example";
    public static final String CAMPAIGNS_PATH = "/campaigns";
    public static final String WWW_HOST = "http://www.citydeals.example";
    public static final String WWW_HOST_ALT = "http://www.citydeals.example";
    public static final String WWW_PREFIX = "http://www";
    public static final String FIREWORK_CIRCLE_URL = "http://i.citydeals.example/firework/circle";
    public static final String WWW_API_URL = "http://www.citydeals.example/api";

    public static final String CLIENT_ANDROID = "android";
    public static final String OPEN_HOST = "http://open.citydeals.example";
    public static final String OPEN_PREFIX = "http://open";
    public static final String OPEN_HTTPS_HOST_ALT = "https://open.citydeals.example";
    public static final String OPEN_HTTPS_PREFIX = "https://open";
    public static final String OPEN_GIS_HOST = "http://open-gis.citydeals.example";
    public static final String OPEN_GIS_PREFIX = "http://open-gis";
    public static final String VERSION_THREE = "3";
    /**
     * With KEY_VALUE_SEPARATOR and QUERY_SEPARATOR these build a query: ?, a=1, &, b=2 gives
     * ?a=1&b=2.
     */
    public static final String PARAM_SEPARATOR = "&";
    public static final String QUERY_SEPARATOR = "?";
    public static final String KEY_VALUE_SEPARATOR = "=";
    /**
     * PASSPORT_HTTPS_PREFIX + DOMAIN_SUFFIX + API_PATH equals PASSPORT_API_URL_ALT.
     */
    public static final String PASSPORT_HTTPS_PREFIX = "https://passport";
    public static final String PASSPORT_API_URL_ALT = "https://passport.citydeals.example/api";
    public static final String MPAY_HTTPS_URL = "https://mpay.citydeals.example/mpay";
    /**
     * MPAY_HTTPS_PREFIX + DOMAIN_SUFFIX + /mpay equals MPAY_HTTPS_URL, and MPAY_PREFIX builds
     * MPAY_HOST alike; MPAY_TEST_HOST has no /mpay path.
     */
    public static final String MPAY_HTTPS_PREFIX = "https://mpay";
    public static final String MPAY_PREFIX = "http://mpay";
    public static final String MPAY_HOST = "http://mpay.citydeals.example/mpay";
    public static final String MPAY_TEST_HOST = "https://mpay.test.citydeals.example";
    public static final String PAY_HTTPS_BASE = "https://pay.citydeals.example";
    public static final String PAY_HTTPS_PREFIX = "https://pay";
    public static final String RPC_MOBILERPC_URL_ALT = "http://rpc.citydeals.example/api/mobilerpc";
    public static final String RPC_PREFIX = "http://rpc";
    public static final String SEARCH_PATH = "/search";

    public static final String UGC_MOBILE_URL = "http://apimobile.citydeals.example/ugc";
    public static final String UGC_PATH = "/ugc";

    public static final String WAIMAI_URL_ALT = "http://mt.waimai.citydeals.example/";
    public static final String WAIMAI_DEV_URL = "http://develop.mt.waimai.test.intranet-test.example/";
    public static final String WAIMAI_DX_URL = "http://dx-waimai-mt01.dx.intranet.example:8600/";

    /**
     * WWW_PREFIX or RPC_PREFIX, then DOMAIN_SUFFIX, then MOBILERPC_PATH gives WWW_MOBILERPC_URL or
     * RPC_MOBILERPC_URL_ALT.
     */
    public static final String WWW_MOBILERPC_URL = "http://www.citydeals.example/api/mobilerpc";
    public static final String MOBILERPC_PATH = "/api/mobilerpc";
    public static final String MPT_POIID_KEY = "mpt_poiid";
    public static final String MPT_AREA_KEY = "mpt_area";
    public static final String MPT_CATE1_KEY = "mpt_cate1";
    public static final String MPT_CATE2_KEY = "mpt_cate2";
    public static final String MPT_DEALID_KEY = "mpt_dealid";
    public static final String MPT_POSITION_KEY = "mpt_position";
    public static final String POIOP_UPDATE_URL = "http://poiop.intranet.example/open/app/update/poi/";
}
