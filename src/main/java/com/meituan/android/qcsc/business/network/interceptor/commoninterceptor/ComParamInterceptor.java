/*
 * Adds a fixed set of common headers to each outgoing request. These carry device and user
 * identity, app version and platform, map and location provider codes, OS version, network type
 * and channel ids, plus optional flags chosen by the request path or by locally stored switches.
 * intercept copies the incoming request into a builder, addCommonHeaders fills it through the
 * getter helpers, and the rebuilt request goes to chain.a. The fingerprint and fail-over headers
 * depend on suffix matches of the URL path against two fixed lists. If adding headers throws, the
 * error is logged, reported and rethrown, so chain.a is not reached for that request.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.user.UserSession;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapStrategy;
import com.meituan.android.qcsc.business.common.ServiceManager;
import com.meituan.android.qcsc.business.network.qcsfinger.FingerprintInitializer;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.business.util.NetworkUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.qcsc.util.OsUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.fingerprint.FingerprintManager;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ComParamInterceptor implements Interceptor {

    public static final String QCS_UUID_HEADER = "qcs-uuid";
    public static final String QCS_FINGER_HEADER = "qcs-finger";
    public static final String APP_VERSION_HEADER = "app-version";
    public static final String APP_VERSION_NO_HEADER = "app-version-no";
    public static final String APP_PLATFORM_HEADER = "app-platform";
    public static final String TOKEN_HEADER = "token";
    public static final String USER_ID_HEADER = "userid";
    public static final String UUID_HEADER = "uuid";
    public static final String QCS_CITY_HEADER = "qcs-city";
    public static final String APP_HEADER = "app";
    public static final String NETWORK_HEADER = "network";
    public static final String NAV_PROVIDER_HEADER = "nav-provider";
    public static final String MAP_PROVIDER_HEADER = "map-provider";
    public static final String OS_VERSION_HEADER = "os-version";
    public static final String LOCATION_PROVIDER_HEADER = "location-provider";
    public static final String VISIT_CHANNEL_HEADER = "qcs-visit-channel";
    public static final String OPEN_CHANNEL_ID_HEADER = "open-channel-id";
    public static final String LX_NT_HEADER = "lx-nt";
    public static final String TEST_CITY_ID = "1000000001";
    public static final String PLATFORM_ID_ANDROID = "4";
    /**
     * These are path suffixes that receive the qcs-finger header. Only the parsed URI path is
     * compared, so a query string never blocks a match.
     */
    public static final List<String> FINGER_PATHS = Arrays.asList(
            "v1/order/cancel",
            "v1/platForm/polling/tripState",
            "v2/coupon/daily",
            "v6/order/platformSubmit"
    );

    /**
     * These are path suffixes that receive post-fail-over: true. A URL ending in
     * iapp/v1/platForm/polling/tripState also ends in v1/platForm/polling/tripState, so it gets
     * both this header and the fingerprint header.
     */
    public static final List<String> FAILOVER_PATHS = Arrays.asList(
            "core/iapp/v5/order/checkDone",
            "iapp/v1/platForm/polling/orderState",
            "iapp/v1/platForm/polling/tripState",
            "report/iapp/v1/payment",
            "report/iapp/v1/position",
            "report/iapp/v1/callDriver"
    );

    public Context context;
    /**
     * Caches the ufe-force decision. A null value means it has not been computed yet. Once
     * isUfeForceEnabled has run, the value stays fixed for the life of this instance, so later
     * changes to the stored switch are not seen.
     */
    public Boolean ufeEnabled;

    public ComParamInterceptor(Context context) {
        ufeEnabled = null;
        this.context = context;
    }

    public final boolean isFingerPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            for (String fingerPath : FINGER_PATHS) {
                if (path != null && path.endsWith(fingerPath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same suffix matching as isFingerPath, but against FAILOVER_PATHS.
     */
    public final boolean isFailOverPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            for (String failOverPath : FAILOVER_PATHS) {
                if (path != null && path.endsWith(failOverPath)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(Chain chain) throws IOException {
        Request oldR = chain.request();

        Request.Builder requestBuilder = oldR.newBuilder();
        try {
            addCommonHeaders(oldR, requestBuilder);
        } catch (Exception ex) {
            ErrorLogger.Instance.report(ex, "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.ComParamInterceptor", "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.ComParamInterceptor.intercept(com.sankuai.meituan.retrofit2.Interceptor$Chain)");
            QcscLogUtil.reportError("network", "add_headers_error", "\u6dfb\u52a0\u8bf7\u6c42header\u51fa\u9519", ex.getMessage());
            // The exception is rethrown after reporting, so the request fails instead of being
            // sent without its common headers.
            throw ex;
        }

        return chain.a(requestBuilder.build());
    }

    public void addCommonHeaders(Request oldR, Request.Builder requestBuilder) {
        // Each call adds one header through addHeader. The calls run in a fixed order, and several
        // are skipped when their value is null or empty.
        requestBuilder.addHeader(QCS_UUID_HEADER, getUuid());

        if (isFingerPath(oldR.url())) {
            requestBuilder.addHeader(QCS_FINGER_HEADER, getQcsFinger());
        }

        if (isFailOverPath(oldR.url())) {
            requestBuilder.addHeader("post-fail-over", "true");
        }

        requestBuilder.addHeader(APP_VERSION_HEADER, getAppVersion());
        requestBuilder.addHeader(APP_VERSION_NO_HEADER, String.valueOf(AppUtils.getVersionCode(context)));
        requestBuilder.addHeader(APP_PLATFORM_HEADER, PLATFORM_ID_ANDROID);
        requestBuilder.addHeader(APP_HEADER, QcscUtils.getAppName());
        String token = getUserToken();
        // For a logged-out user the token header is left out, while userid is still sent, as -1.
        if (token != null) {
            requestBuilder.addHeader(TOKEN_HEADER, token);
        }
        requestBuilder.addHeader(USER_ID_HEADER, String.valueOf(getUserId()));
        requestBuilder.addHeader(UUID_HEADER, String.valueOf(DeviceUtils.getUuid(context)));
        requestBuilder.addHeader(LOCATION_PROVIDER_HEADER, "8");
        // nav-provider and map-provider receive the same value from identical resolver calls.
        requestBuilder.addHeader(NAV_PROVIDER_HEADER, String.valueOf(MapStrategy.getInstance().resolveMapTypeBySdk("MT", "mapSDK")));
        requestBuilder.addHeader(MAP_PROVIDER_HEADER, String.valueOf(MapStrategy.getInstance().resolveMapTypeBySdk("MT", "mapSDK")));

        String osVersion = OsUtils.getOsVersion();
        if (!TextUtils.isEmpty(osVersion)) {
            requestBuilder.addHeader(OS_VERSION_HEADER, osVersion);
        }
        // qcs-city is set only when the stored test-city switch is on; otherwise getTestCityId
        // returns null and the header is skipped.
        String cityId = getTestCityId();

        if (!TextUtils.isEmpty(cityId)) {
            requestBuilder.addHeader(QCS_CITY_HEADER, cityId);
        }

        String network = NetworkUtils.getNetWorkType(context);
        if (!TextUtils.isEmpty(network)) {
            requestBuilder.addHeader(NETWORK_HEADER, network);
        }

        requestBuilder.addHeader(VISIT_CHANNEL_HEADER, ChannelUtils.getVisitChannel(context));
        requestBuilder.addHeader(OPEN_CHANNEL_ID_HEADER, ServiceManager.getInstance().getChannelProvider().getOpenChannelId());
        requestBuilder.addHeader("visit-source-id", "1");

        if (isUfeForceEnabled()) {
            requestBuilder.addHeader("ufe-force", "on");
        }

        // 如果没有设置 lx-nt header，就添加一个默认值
        if (TextUtils.isEmpty(oldR.header(LX_NT_HEADER))) {
            requestBuilder.addHeader(LX_NT_HEADER, "1");
        }
    }

    public final String getTestCityId() {
        // Reads the stored enable_test_city switch, which defaults to false when absent, on every
        // request.
        boolean useTestEnv = CoreStorage.getInstance(context).getBoolean("enable_test_city", false);
        if (useTestEnv) {
            return TEST_CITY_ID;
        }
        return null;

    }

    /**
     * If the first fetch throws anything, the error is reported, the fingerprint initializer is
     * registered again, and the fetch is retried once. A throw from the retry is not caught here
     * and propagates to addCommonHeaders.
     */
    public final String getQcsFinger() {
        String fingerprint;
        try {
            fingerprint = FingerprintManager.getInstance().getFingerprint();
        } catch (Throwable e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.ComParamInterceptor", "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.ComParamInterceptor.getQcsFinger()");
            // 这里兜底策略，如果拿不到，再去拿一次，看看能不能拿到
            FingerprintInitializer.register(context, false);
            fingerprint = FingerprintManager.getInstance().getFingerprint();
        }
        return fingerprint;
    }

    public final String getUuid() {
        return DeviceUtils.getUuid(context);
    }

    public final String getAppVersion() {
        return AppUtils.getVersionName(context);
    }

    /**
     * Builds id|token from the logged-in user; for example, id 42 and token abc give 42|abc. It
     * returns null when there is no user, and the caller then skips the header.
     */
    public final String getUserToken() {
        UserCenter userCenter = UserSession.getUserCenter(context);
        if (userCenter.getUser() != null) {
            User user = userCenter.getUser();
            return user.id + "|" + user.token;
        }
        return null;
    }

    /**
     * Returns -1 when no user is logged in, and that value is sent as the userid header.
     */
    public final long getUserId() {
        UserCenter userCenter = UserSession.getUserCenter(context);
        return userCenter.getUser() != null ? userCenter.getUser().id : -1;
    }

    /**
     * Only debug builds read the stored test_open_mt_guard_ufe switch, and they read it through
     * the application context singleton rather than the context field. Release builds cache false.
     */
    public final boolean isUfeForceEnabled() {
        if (ufeEnabled == null) {
            if (QcscUtils.isDebug()) {
                ufeEnabled = CoreStorage.getInstance(ContextSingleton.getInstance().getApplicationContext()).getBoolean("test_open_mt_guard_ufe", false);
            } else {
                ufeEnabled = false;
            }
        }
        return ufeEnabled;
    }
}
