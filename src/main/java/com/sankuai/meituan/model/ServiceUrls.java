/*
 * Holds the base hosts and endpoint URLs the app's requests are built from, as mutable static
 * strings that each start with a default value. Dependent URLs are concatenated from a base once,
 * during class initialization, and after that they change only when a setter assigns them. The
 * three group setters (domain suffix, hotel host, mobile host) rebuild the fields derived from
 * their base. The single-field setters overwrite one field only. Because of this, calling a group
 * setter after a single-field setter replaces the single-field value.
 */
package com.sankuai.meituan.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务逻辑用到的所有url路径
 *
 */
public final class ServiceUrls {

    /**
     * Checked at the start of each group setter. When PatchProxy reports support for the call, the
     * call is dispatched through it and the setter's own assignments are skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a plain host name to its SPDY counterpart. It is built in the static block and wrapped
     * with Collections.unmodifiableMap, so callers can read it but cannot put or remove entries.
     */
    public static final Map<String, String> SPDY_HOST_MAP;

    static {
        Map<String, String> spdyHostMap = new HashMap<String, String>();
        spdyHostMap.put("rpc.citydeals.example", "rpc-spdy.citydeals.example");
        spdyHostMap.put("open.citydeals.example", "open-spdy.citydeals.example");
        spdyHostMap.put("mpay.citydeals.example", "mpay-spdy.citydeals.example");
        SPDY_HOST_MAP = Collections.unmodifiableMap(spdyHostMap);
    }

    public static String API_HOST = "http://api.citydeals.example";
    public static String APIMOBILE_HOST = "http://apimobile.citydeals.example";

    /**
     * The URLs below are concatenated from MOBILE_API_BASE at class initialization, so they keep
     * the old prefix until setMobileHost rebuilds them. GCT_URL is not among the fields that
     * setter reassigns.
     */
    public static String MOBILE_API_BASE = APIMOBILE_HOST;
    public static String GROUP_URL = MOBILE_API_BASE + "/group";
    public static String GCT_URL =  MOBILE_API_BASE + "/gct";
    public static String DIANYING_URL =  MOBILE_API_BASE + "/dianying";
    public static String HOTEL_URL =  MOBILE_API_BASE + "/hotel";
    public static String APIHOTEL_HOST = "http://apihotel.citydeals.example";
    public static String HOTEL_GROUP_URL = APIHOTEL_HOST + "/group";
    /**
     * Built from APIHOTEL_HOST but not reassigned by setApiHotelHost, so it keeps the default
     * host.
     */
    public static String CAMPAIGNS_URL = APIHOTEL_HOST + "/campaigns";
    public static String ADVERT_URL =  MOBILE_API_BASE + "/advert";
    public static String CONFIG_URL =  MOBILE_API_BASE + "/config";
    public static String COMBO_URL =  MOBILE_API_BASE + "/combo";
    public static String UGC_URL =  MOBILE_API_BASE + "/ugc";

    // KTV
    public static String KTV_URL = "http://ktv.citydeals.example/api";
    // 旅游美旅游泰晤士河旅行
    public static String LVYOU_MEILV_URL = "http://lvyou.citydeals.example/meilv";
    public static String LVYOU_THAMES_URL = "http://lvyou.intranet.example/thames";
    public static String LVYOU_VOLGA_URL = "http://lvyou.citydeals.example/volga/api";

    public static String DOMAIN_SUFFIX = ".citydeals.example";
    public static String WWW_HOST = "http://www" + DOMAIN_SUFFIX;
    public static String OPEN_HOST = "http://open" + DOMAIN_SUFFIX;
    public static String OPEN_HTTPS_HOST = "https://open" + DOMAIN_SUFFIX;
    /**
     * Built from the suffix like WWW_HOST, but no setter reassigns it. I_HOST likewise keeps its
     * initial suffix when setDomainSuffix runs.
     */
    public static String WWW_BASE_URL = "http://www" + DOMAIN_SUFFIX;
    public static String WWW_API_URL = "http://www" + DOMAIN_SUFFIX + "/api";
    public static String WWW_MOBILERPC_URL = WWW_API_URL + "/mobilerpc";
    public static String PASSPORT_API_URL = "https://passport" + DOMAIN_SUFFIX + "/api";
    public static String I_HOST = "http://i" + DOMAIN_SUFFIX;

    public static String MPAY_HTTPS_URL = "https://mpay" + DOMAIN_SUFFIX + "/mpay";

    public static String PAY_HOST = "https://pay.citydeals.example";

    public static String RPC_MOBILERPC_URL = "http://rpc" + DOMAIN_SUFFIX + "/api/mobilerpc";

    public static String WAIMAI_URL = "http://mt.waimai.citydeals.example/";

    /**
     * These final constants are not derived from DOMAIN_SUFFIX, so no setter can redirect them.
     */
    public static final String MPAY_HOST = "http://mpay.citydeals.example/mpay";
    public static final String AOP_HOST = "http://aop.citydeals.example";
    public static final String VERIFY_HOST = "https://verify.citydeals.example/";
    public static final String OPEN_GIS_HOST = "http://open-gis.citydeals.example";

    public static final String LVXING_HOST = "http://lvxing.citydeals.example";
    public static final String OPEN_SHOPPING_HOST = "http://open.shopping.citydeals.example";
    public static final String MAPI_UGC_URL = "http://mapi.reviews.example/mapi/ugcmtold";

    public static void setDomainSuffix(String suffix) {
        if (PatchProxy.isSupport(new Object[]{suffix}, null, changeQuickRedirect, 15133291)) {
            PatchProxy.accessDispatch(new Object[]{suffix}, null, changeQuickRedirect, 15133291);
            return;
        }
        DOMAIN_SUFFIX = suffix;
        WWW_HOST = "http://www" + DOMAIN_SUFFIX;
        OPEN_HOST = "http://open" + DOMAIN_SUFFIX;
        OPEN_HTTPS_HOST = "https://open" + DOMAIN_SUFFIX;
        WWW_API_URL = "http://www" + DOMAIN_SUFFIX + "/api";
        // Built from the suffix directly rather than from WWW_API_URL. A custom value set through
        // setWwwApiUrl therefore does not carry over into this field.
        WWW_MOBILERPC_URL = "http://www" + DOMAIN_SUFFIX + "/api/mobilerpc";
        PASSPORT_API_URL = "https://passport" + DOMAIN_SUFFIX + "/api";
        MPAY_HTTPS_URL = "https://mpay" + DOMAIN_SUFFIX + "/mpay";
        RPC_MOBILERPC_URL = "http://rpc" + DOMAIN_SUFFIX + "/api/mobilerpc";
    }

    public static void setApiHotelHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, 1883752)) {
            PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, 1883752);
            return;
        }
        APIHOTEL_HOST = host;
        HOTEL_GROUP_URL = APIHOTEL_HOST + "/group";
    }

    public static void setMobileHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, 7879861)) {
            PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, 7879861);
            return;
        }
        MOBILE_API_BASE = host;
        GROUP_URL = MOBILE_API_BASE + "/group";
        DIANYING_URL = MOBILE_API_BASE + "/dianying";
        HOTEL_URL = MOBILE_API_BASE + "/hotel";
        ADVERT_URL = MOBILE_API_BASE + "/advert";
        CONFIG_URL = MOBILE_API_BASE + "/config";
        COMBO_URL = MOBILE_API_BASE + "/combo";
        UGC_URL = MOBILE_API_BASE + "/ugc";
    }

    public static String getKtvUrl() {
        return KTV_URL;
    }

    /**
     * The single-field setters that follow overwrite one field without touching the fields derived
     * from it or the base it came from. A later group setter call replaces these values.
     */
    public static void setAdvertUrl(String advertUrl) {
        ADVERT_URL = advertUrl;
    }

    public static void setComboUrl(String comboUrl) {
        COMBO_URL = comboUrl;
    }

    public static void setConfigUrl(String configUrl) {
        CONFIG_URL = configUrl;
    }

    public static void setGroupUrl(String groupUrl) {
        GROUP_URL = groupUrl;
    }

    public static void setHotelUrl(String hotelUrl) {
        HOTEL_URL = hotelUrl;
    }

    public static void setOpenHttpsHost(String openHttpsHost) {
        OPEN_HTTPS_HOST = openHttpsHost;
    }

    public static void setPassportApiUrl(String passportApiUrl) {
        PASSPORT_API_URL = passportApiUrl;
    }

    public static void setIHost(String iHost) {
        I_HOST = iHost;
    }

    public static void setKtvUrl(String ktvUrl) {
        KTV_URL = ktvUrl;
    }

    /**
     * Changes only WWW_API_URL. WWW_MOBILERPC_URL keeps its previous value and has to be set
     * separately through setWwwMobileRpcUrl.
     */
    public static void setWwwApiUrl(String wwwApiUrl) {
        WWW_API_URL = wwwApiUrl;
    }

    public static void setDianyingUrl(String dianyingUrl) {
        DIANYING_URL = dianyingUrl;
    }

    public static void setOpenHost(String openHost) {
        OPEN_HOST = openHost;
    }

    public static void setRpcMobileRpcUrl(String rpcMobileRpcUrl) {
        RPC_MOBILERPC_URL = rpcMobileRpcUrl;
    }

    public static void setMpayHttpsUrl(String mpayHttpsUrl) {
        MPAY_HTTPS_URL = mpayHttpsUrl;
    }

    public static void setWwwMobileRpcUrl(String wwwMobileRpcUrl) {
        WWW_MOBILERPC_URL = wwwMobileRpcUrl;
    }

    public static void setWaimaiUrl(String waimaiUrl) { WAIMAI_URL = waimaiUrl; }

    public static void setLvyouMeilvUrl(String lvyouMeilvUrl) {LVYOU_MEILV_URL = lvyouMeilvUrl;}
    public static void setLvyouThamesUrl(String lvyouThamesUrl) {LVYOU_THAMES_URL = lvyouThamesUrl;}
    public static void setLvyouVolgaUrl(String lvyouVolgaUrl) {LVYOU_VOLGA_URL = lvyouVolgaUrl;}
    public static void setUgcUrl(String ugcUrl) { UGC_URL = ugcUrl; }
    /**
     * Replaces WWW_HOST alone. WWW_BASE_URL and DOMAIN_SUFFIX stay as they were.
     */
    public static void setWwwUrl(String wwwUrl){WWW_HOST = wwwUrl;}
}
