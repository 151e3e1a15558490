/*
 * Builds the web and API addresses the app opens, adjusted to the running environment. Fixed host
 * constants go through getRuleUrlSafety, which lets the test-environment switcher rewrite them and
 * falls back to the input if that throws. Several dache addresses then go through
 * applyTestSwimLane, which in the test environment prefixes the host with a lane name read from
 * debug storage. ApiUrls instead forwards each request to the API object held by ProviderRegistry,
 * so its results come from that provider, while the remaining nested classes mostly hold host
 * constants.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.provider.ProviderRegistry;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.meituan.switchtestenv.TestEnvSwitcher;

public final class ServerUtils {

    public static final String APP_EVOKE_URL = "https://m.review.example/cube/evoke/app.html";
    /**
     * Returns the url as rewritten by TestEnvSwitcher for this context; any Throwable, errors
     * included, is logged with this class and method signature and the unmodified url is returned,
     * so callers get a usable string instead of an exception.
     */
    public static String getRuleUrlSafety(Context context, String url) {
        try {
            return TestEnvSwitcher.resolveUrl(context, url);
        }  catch (Throwable e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.ServerUtils", "com.meituan.android.qcsc.business.util.ServerUtils.getRuleUrlSafety(android.content.Context,java.lang.String)");
            return url;
        }
    }

    /**
     * Fills in the parts of the url that depend on the environment: the host chosen by the
     * test-environment switcher, then the swim lane.
     */
    public static String fillUrlParams(String url, Context context) {
        // Null or empty input is returned before either rewriting step runs.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The switcher runs first so that the swim-lane prefix is added to the host it finally
        // chooses.
        return applyTestSwimLane(getRuleUrlSafety(context, url), context);
    }

    // In the test environment, routes the url to the configured swim lane by prefixing its host.
    public static String applyTestSwimLane(String url, Context context) {
        // Acts only when the url is non-empty, the environment is TEST and a context is there to
        // read debug storage; in every other case the input comes back unchanged.
        if (!TextUtils.isEmpty(url) && AppEnvironment.current() == AppEnvironment.TEST && context != null) {
            // The empty default means no lane is configured, which leaves the url untouched.
            String swimLane = CoreStorage.getDebug(context).getString("test_swim_lane_name", "");
            if (!TextUtils.isEmpty(swimLane)) {
                String host = Uri.parse(url).getHost();
                // The prefix check keeps the prefix from being added twice when an
                // already-routed url is passed in again.
                if(host != null && !host.startsWith(swimLane + "-sl-")){
                    // Example: with lane "abc" and a url whose host is "h.example", the first
                    // occurrence of the host becomes "abc-sl-h.example", while scheme, path and
                    // query stay as they were.
                    url = url.replaceFirst(host,String.format("%1$s-sl-%2$s",swimLane, host));
                }
            }
        }
        return url;
    }

    /**
     * The server hosts of the current environment.
     */
    public static final ServerUrls INSTANCE = new ServerUrls();

    /**
     * Each method fetches the API object from ProviderRegistry at call time rather than caching
     * it, and passes its arguments through unchanged except where noted.
     */
    public static final class ApiUrls {
        public static String getUrlForOrder(long orderId, String userId, String userName, String token, String saasId) {
            return ProviderRegistry.getInstance().getApi().getUrlForOrder(orderId, userId, userName, token, saasId);
        }

        public static String getCancelOrderUrl(String orderId, boolean logicCancel) {
            // The provider receives the flag as an int: 1 for a logic cancel, 0 otherwise.
            return ProviderRegistry.getInstance().getApi().cancelOrder(orderId, logicCancel ? 1 : 0);
        }

        public static String getUrlWithType(String orderId, int type) {
            return ProviderRegistry.getInstance().getApi().getUrlWithType(orderId, type);
        }

        public static String getUrlByKey(String key) {
            return ProviderRegistry.getInstance().getApi().getUrlByKey(key);
        }

        public static String getRouteUrl(String cityId) {
            return ProviderRegistry.getInstance().getApi().getRouteUrl(cityId);
        }

        /**
         * The security center page.
         */
        public static String getSecurityCenterUrl() {
            return getUrlByKey("security");
        }

        public static String getCityUrl() {
            return ProviderRegistry.getInstance().getApi().getCityUrl();
        }

        public static String getConfigUrl() {
            return ProviderRegistry.getInstance().getApi().getConfigUrl();
        }

        public static String getPolicyUrl() {
            return ProviderRegistry.getInstance().getApi().getPolicyUrl();
        }

        public static String getSafetyUrl(String token) {
            return ProviderRegistry.getInstance().getApi().getSafetyUrl(token);
        }

        public static String getHomeUrl() {
            // Unlike its neighbours, this builds the address locally from the enterprise dache
            // url, using the application context from ContextSingleton.
            Context context = ContextSingleton.getInstance().getApplicationContext();
            // The channel id depends on CommonUtils.isMainApp: "201" when it returns true, "208"
            // otherwise.
            String appId = "201";
            if (!CommonUtils.isMainApp()) {
                appId = "208";
            }
            // Example: if the switcher leaves the host alone and no swim lane applies, the main
            // app gets DACHE_HOST + "/ent/dache/home?channelId=201".
            return ServerUrls.getEntDacheUrl(context) + "/home" + "?channelId=" + appId;
        }

        public static String getHelpUrl(String category) {
            return ProviderRegistry.getInstance().getApi().getHelpUrl(category);
        }

        public static String getAgreementUrl() {
            return ProviderRegistry.getInstance().getApi().getAgreementUrl();
        }

        public static String getDetailUrl(String cityId) {
            return ProviderRegistry.getInstance().getApi().getDetailUrl(cityId);
        }

        public static String getProtocolUrl() {
            return ProviderRegistry.getInstance().getApi().getProtocolUrl();
        }

        public static String getNoticeUrl() {
            return ProviderRegistry.getInstance().getApi().getNoticeUrl();
        }

        public static String getFaqUrl() {
            return ProviderRegistry.getInstance().getApi().getFaqUrl();
        }

        public static String getStatusUrl() {
            return ProviderRegistry.getInstance().getApi().getStatusUrl();
        }

        public static String getVersionUrl() {
            return ProviderRegistry.getInstance().getApi().getVersionUrl();
        }

        public static String getMergedUrl(String orderIdDrip,String orderIdMerge){
            return ProviderRegistry.getInstance().getApi().getMergedUrl(orderIdDrip,orderIdMerge);
        }

        public static String getSignedUrl(String oriString){
            return ProviderRegistry.getInstance().getApi().getSignedUrl(oriString);
        }

        public static String getWebViewUrl() {
            return ProviderRegistry.getInstance().getApi().getWebViewUrl();
        }

        public static String getUrlByCode(int code) {
            return ProviderRegistry.getInstance().getApi().getUrlByCode(code);
        }

        public static String getOrderDetailUrl(String userId,long orderId, String token,String orderDetailWebViewUrl,String name,String saasId) {
            return ProviderRegistry.getInstance().getApi().getOrderDetailUrl(userId,orderId,token,orderDetailWebViewUrl,name,saasId);
        }

        public static String getLogUrl() {
            // Same lookup as getUrlByKey with the key "log".
            return ProviderRegistry.getInstance().getApi().getUrlByKey("log");
        }

        public static String getFeedbackUrl() {
            return ProviderRegistry.getInstance().getApi().getFeedbackUrl();
        }
    }

    /**
     * The helpers that take a Context run their result through the environment rewrite, while
     * getApiBaseUrl and getHomeSchemeUrl do not.
     */
    public static final class ServerUrls {
        public static final String DEV_CS_HOST = "http://c.s.qcs.dev.internal.example";
        public static final String DEV_C_HOST = "http://c.qcs.dev.internal.example";
        public static final String TEST_CS_HOST = "http://c.s.qcs.test.internal.example";
        public static final String TEST_C_HOST = "http://c.qcs.test.internal.example";
        public static final String STAGE_CS_HOST = "http://c.s.qcs.st.company.example";
        public static final String STAGE_DACHE_HOST = "https://dache.st.company.example";
        public static final String DACHE_HOST = "https://dache.company.example";

        public static final String QCSS_HOST = "https://qcss.company.example";
        public static final String I_HOST = "https://i.company.example";
        public static final String I_HTTP_HOST = "http://i.company.example";
        public static final String I_HOST_ALT = "https://i.company.example";
        public static final String I_HOST_SECOND = "https://i.company.example";

        public static final String KF_HOST = "https://kf.review.example";
        public static final String KF_TEST_HOST = "https://kf.reviewtest.example";
        public static final String CS_CENTER_ACCESS_PATH = "/csCenter/access";

        public static final String G_API_PATH = "/g/api/";
        public static final String API_PATH = "/c/api/";
        public static final String FE_PATH = "/g/fe";
        public static final String DACHE_PATH = "/ent/dache";

        public static final String AOP_HOST = "http://aop.company.example";
        public static final String ENTRYOP_STAGE_HOST = "http://entryop.wpt.st.internal.example";

        public static final String AOP_TEST_HOST = "http://aop.wpt.test.internal.example";
        public static final String AOP_HOST_2 = "http://aop.company.example";

        public static final String MOCK_HOST = "http://mock.ep.internal.example";



        /**
         * Only the switcher is applied here, not the swim lane, unlike the dache and fe helpers.
         */
        public static String getAopUrl(Context context) {
            return ServerUtils.getRuleUrlSafety(context, AOP_HOST);
        }

        public static String getBlockUrl(Context context) {
            return ServerUtils.getRuleUrlSafety(context, I_HOST_ALT + "/awp/hfe/block");
        }

        /**
         * Enterprise mode appends DACHE_PATH to the dache host; getDacheRootUrl below asks for the
         * bare host.
         */
        public static String getEntDacheUrl(Context context) {
            return getDacheUrlForMode(context, true);
        }

        public static String getDacheRootUrl(Context context) {
            return getDacheUrlForMode(context, false);
        }

        public static String getFeUrl(Context context) {
            return applyTestSwimLane(ServerUtils.getRuleUrlSafety(context, DACHE_HOST + FE_PATH), context);
        }

        public static String getDacheUrlForMode(Context context, boolean isEnterpriseMode) {
            // The path is appended before rewriting, so the switcher and the swim lane both see
            // the full address.
            return applyTestSwimLane(ServerUtils.getRuleUrlSafety(context, DACHE_HOST + (isEnterpriseMode ? DACHE_PATH : "")), context);
        }

        public static String getQcssUrl(Context context) {
            return ServerUtils.getRuleUrlSafety(context, QCSS_HOST);
        }

        /**
         * No environment rewrite happens here, so the result is the same in every environment.
         */
        public static String getApiBaseUrl() {
            return QCSS_HOST + API_PATH;
        }


        public static String getHomeSchemeUrl() {
            String dacheUrl = null;
            // Picks the host from the current environment directly instead of through the
            // switcher; DEV and TEST use their c hosts, STAGE its dache host, and RELEASE or any
            // unlisted value falls back to DACHE_HOST.
            switch (AppEnvironment.current()){
                case DEV:
                    dacheUrl = DEV_C_HOST;
                    break;
                case STAGE:
                    dacheUrl = STAGE_DACHE_HOST;
                    break;
                case TEST:
                    dacheUrl = TEST_C_HOST;
                    break;
                case RELEASE:
                default:
                    dacheUrl = DACHE_HOST;
                    break;
            }
            // The chosen http(s) address follows url= inside the app scheme; in RELEASE it ends in
            // DACHE_HOST + "/ent/dache/home".
            return "reviewapp://web?url=" + dacheUrl + DACHE_PATH + "/home";
        }

        public static String getCsAccessUrl(Context context) {
            // The access path is joined to the host before the switcher sees it, so a rewrite can
            // act on the whole address.
            return ServerUtils.getRuleUrlSafety(context, KF_HOST + CS_CENTER_ACCESS_PATH);
        }

        /**
         * Same as {@link #getCsAccessUrl(Context)}.
         */
        public static String getCustomerServiceUrl(Context context) {
            return getCsAccessUrl(context);
        }

    }


    /**
     * Production and test bases, each ending in a slash so relative paths can be appended
     * directly; nothing in this class chooses between them.
     */
    public static final class MobileApiHosts {
        public static final String MOBILE_API_BASE = "http://api.mobile.company.example/";

        public static final String MOBILE_API_TEST_BASE = "http://api.mobile.wpt.test.internal.example/";
    }

    /**
     * Production and test bases as plain constants; the choice between them is left to callers.
     */
    public static final class CreditApiHosts {
        public static final String CREDIT_API_BASE = "https://access-credit.company.example/";

        public static final String CREDIT_TEST_BASE = "http://credit.access.gateway.test.internal.example/";
    }
}
