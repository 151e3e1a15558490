/*
 * Provides the parts a risk interceptor adds to a request. checkStrategy decides, against the
 * RiskStrategyManager config, whether a URL is a risk domain. buildCsecHeaders returns csec
 * identity and token headers, and appendCsecParams adds csec query parameters to a URL; both add
 * only what the request doesn't already carry. mapToString merges two header maps into the first
 * and renders them as "key:value" lines. The remaining methods at the end simply delegate to these
 * four.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.bean.AuthInfo;
import com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RiskHeaderUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String YODA_READY = "yodaReady";

    public static final String TRUE_VALUE = "true";

    // 公参platform值：1
    public static final String CSEC_PLATFORM = "csecplatform";

    // 公参version值:1.0.0.55
    public static final String CSEC_VERSION = "csecversion";

    public static final String CSEC_VERSION_NAME = "csecversionname";

    public static final String CSEC_PKG_NAME = "csecpkgname";

    public static final String CSEC_UUID = "csecuuid";

    public static final String CSEC_DPID = "csecdpid";

    public static final String CSEC_EPUID = "csecepuid";

    public static final String CSEC_USER_ID = "csecuserid";

    public static final String TOKEN = "token";

    public static final String EP_TOKEN = "eptoken";

    public static final String CONTENT_TYPE_HEADER = "Content-Type";

    public static final String YODA_VERSION = "yodaVersion";

    public static final String NATIVE = "native";

    public static final String UTF_8 = "UTF-8";

    public static final String SEC_YODA_CHECK = "sec-yoda-check";

    /**
     * Returns false for an empty URL, and for a null context when no app context can be found
     * either.
     */
    public static boolean checkStrategy(Context context, String url, String weakenedUrl) {
        if (PatchProxy.isSupport(new Object[]{context, url, weakenedUrl}, null, changeQuickRedirect, 7144191)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, url, weakenedUrl}, null, changeQuickRedirect, 7144191);
        } else {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if (context == null) {
                context = AppEnvUtils.getAppContext();
                if (context == null) {
                    return false;
                }
            }

            // The config is refreshed with the resolved context before every lookup;
            // isRiskDomainUrl gets both the full and the weakened URL.
            RiskStrategyManager.getInstance().refreshConfig(context);
            return RiskStrategyManager.getInstance().isRiskDomainUrl(url, weakenedUrl);
        }
    }

    // 生成csec公参header，原header中已有的不再添加
    public static Map<String, String> buildCsecHeaders(Context context, Map<String, String> originHeaders, AuthInfo authInfo, AuthInfo authInfo2, int appId) {

        // The result holds only the headers to add and is not merged with originHeaders. A null or
        // empty originHeaders means every available value is added. authInfo supplies csecuserid
        // and token, and authInfo2 supplies csecepuid and eptoken. Example: originHeaders
        // {"csecuuid":"x"} and authInfo.userId "42" give a map with csecuserid "42" and no
        // csecuuid.
        if (PatchProxy.isSupport(new Object[]{context, originHeaders, authInfo, authInfo2, appId}, null, changeQuickRedirect, 14781006)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{context, originHeaders, authInfo, authInfo2, appId}, null, changeQuickRedirect, 14781006);
        } else {
            Map<String, String> headerMap = new HashMap<>();
            if (authInfo != null && !TextUtils.isEmpty(authInfo.userId)) {
                if (originHeaders == null || originHeaders.size() == 0) {
                    headerMap.put(CSEC_USER_ID, authInfo.userId);
                } else {
                    if (!originHeaders.containsKey(CSEC_USER_ID)) {
                        headerMap.put(CSEC_USER_ID, authInfo.userId);
                    }
                }
            }
            if (originHeaders == null || originHeaders.size() == 0) {
                // DeviceIdUtils is called only when the header is actually needed, and an empty id
                // is never added.
                String uuid = DeviceIdUtils.getUuid(context, appId);
                if (!TextUtils.isEmpty(uuid)) {
                    headerMap.put(CSEC_UUID, uuid);
                }
            } else {
                if (!originHeaders.containsKey(CSEC_UUID)) {
                    String uuid = DeviceIdUtils.getUuid(context, appId);
                    if (!TextUtils.isEmpty(uuid)) {
                        headerMap.put(CSEC_UUID, uuid);
                    }
                }
            }
            // csecdpid is considered only when AppEnvUtils.isDpidEnabled(context) is true,
            // whatever originHeaders holds.
            if (AppEnvUtils.isDpidEnabled(context)) {

                if (originHeaders == null || originHeaders.size() == 0) {
                    String dpid = DeviceIdUtils.getDpid(context, appId);
                    if (!TextUtils.isEmpty(dpid)) {
                        headerMap.put(CSEC_DPID, dpid);
                    }
                } else {
                    if (!originHeaders.containsKey(CSEC_DPID)) {
                        String dpid = DeviceIdUtils.getDpid(context, appId);
                        if (!TextUtils.isEmpty(dpid)) {
                            headerMap.put(CSEC_DPID, dpid);
                        }
                    }
                }
            }
            if (authInfo2 != null && !TextUtils.isEmpty(authInfo2.userId)) {
                if (originHeaders == null || originHeaders.size() == 0) {
                    headerMap.put(CSEC_EPUID, authInfo2.userId);
                } else {
                    if (!originHeaders.containsKey(CSEC_EPUID)) {
                        headerMap.put(CSEC_EPUID, authInfo2.userId);
                    }
                }
            }
            if (authInfo != null && !TextUtils.isEmpty(authInfo.token)) {
                if (originHeaders == null || originHeaders.size() == 0) {
                    headerMap.put(TOKEN, authInfo.token);
                } else {
                    // Only the token check ignores case: an existing "Token" header blocks token.
                    // The other keys need an exact match, so "EPToken" would not block eptoken.
                    boolean isTokenExit = false;
                    for (Map.Entry<String, String> entry : originHeaders.entrySet()) {
                        if (entry != null) {
                            if (TOKEN.equalsIgnoreCase(entry.getKey())) {
                                isTokenExit = true;
                                break;
                            }
                        }
                    }
                    if (!isTokenExit) {
                        headerMap.put(TOKEN, authInfo.token);
                    }
                }
            }
            if (authInfo2 != null && !TextUtils.isEmpty(authInfo2.token)) {
                if (originHeaders == null || originHeaders.size() == 0) {
                    headerMap.put(EP_TOKEN, authInfo2.token);
                } else {
                    if (!originHeaders.containsKey(EP_TOKEN)) {
                        headerMap.put(EP_TOKEN, authInfo2.token);
                    }
                }
            }
            return headerMap;
        }
    }

    // 在url上追加csec公参，url中已有的不再追加
    public static String appendCsecParams(Context context, String originUrl, AuthInfo authInfo, AuthInfo authInfo2) {
        // Returns originUrl unchanged when context is null or the URL is empty; otherwise returns
        // a rebuilt URL. Existing parameter names are matched exactly, case included.
        if (PatchProxy.isSupport(new Object[]{context, originUrl, authInfo, authInfo2}, null, changeQuickRedirect, 8332272)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, originUrl, authInfo, authInfo2}, null, changeQuickRedirect, 8332272);
        } else {
            if (context != null && !TextUtils.isEmpty(originUrl)) {

                Uri baseUri = Uri.parse(originUrl);
                if (baseUri == null) {
                    return originUrl;
                }
                Uri.Builder builder = Uri.parse(originUrl).buildUpon();
                // appendQueryParameter would add its own "&" after a query that already ends in
                // "&", leaving "&&". So the first parameter to add is instead appended directly to
                // the encoded query. Each such rewrite starts again from baseUri's original query,
                // so the flag is cleared right after.
                boolean isQueryEndOfAnd = false;
                if (!TextUtils.isEmpty(baseUri.getEncodedQuery())) {
                    isQueryEndOfAnd = baseUri.getEncodedQuery().endsWith("&");
                }

                Set<String> queryNames = baseUri.getQueryParameterNames();
                if (queryNames == null || !queryNames.contains(CSEC_PLATFORM)) {
                    if (isQueryEndOfAnd) {
                        builder.encodedQuery(new StringBuilder(baseUri.getEncodedQuery()).append(CSEC_PLATFORM).append("=").append("1").toString());
                        isQueryEndOfAnd = false;
                    } else {
                        builder.appendQueryParameter(CSEC_PLATFORM, "1");
                    }
                }

                if (queryNames == null || !queryNames.contains(CSEC_VERSION_NAME)) {
                    String versionName = AppInfoUtils.getVersionName(context);
                    if (!TextUtils.isEmpty(versionName)) {
                        if (isQueryEndOfAnd) {
                            // encodedQuery takes text that is already encoded, so the value is
                            // passed through Uri.encode here; appendQueryParameter encodes on its
                            // own.
                            builder.encodedQuery(new StringBuilder(baseUri.getEncodedQuery()).append(CSEC_VERSION_NAME).append("=").append(Uri.encode(versionName)).toString());
                            isQueryEndOfAnd = false;
                        } else {
                            builder.appendQueryParameter(CSEC_VERSION_NAME, versionName);
                        }
                    }
                }

                if (queryNames == null || !queryNames.contains(CSEC_PKG_NAME)) {
                    String pkName = AppInfoUtils.getPackageName(context);
                    if (!TextUtils.isEmpty(pkName)) {
                        if (isQueryEndOfAnd) {
                            builder.encodedQuery(new StringBuilder(baseUri.getEncodedQuery()).append(CSEC_PKG_NAME).append("=").append(Uri.encode(pkName)).toString());
                            isQueryEndOfAnd = false;
                        } else {
                            builder.appendQueryParameter(CSEC_PKG_NAME, pkName);
                        }
                    }
                }

                if (queryNames == null || !queryNames.contains(CSEC_VERSION)) {
                    if (isQueryEndOfAnd) {
                        // This is the last parameter, so the flag is not cleared afterwards.
                        builder.encodedQuery(new StringBuilder(baseUri.getEncodedQuery()).append(CSEC_VERSION).append("=").append("1.0.0.55").toString());
                    } else {
                        builder.appendQueryParameter(CSEC_VERSION, "1.0.0.55");
                    }
                }
                return builder.build().toString();
            }
            return originUrl;
        }
    }

    /**
     * 合并head后拼接为 key:value 形式的字符串
     */
    public static String mapToString(Map<String, String> netWorkHead, Map<String, String> designateHead) {
        // Modifies netWorkHead in place: designateHead entries overwrite same-named ones. Returns
        // null when netWorkHead is null.
        if (PatchProxy.isSupport(new Object[]{netWorkHead, designateHead}, null, changeQuickRedirect, 1381639)) {
            return (String) PatchProxy.accessDispatch(new Object[]{netWorkHead, designateHead}, null, changeQuickRedirect, 1381639);
        }
        if (netWorkHead == null) {
            return null;
        }

        if (designateHead != null) {
            netWorkHead.putAll(designateHead);
        }

        Set<Map.Entry<String, String>> set = netWorkHead.entrySet();
        if (set != null) {
            StringBuilder h = new StringBuilder();
            // Entries with an empty key are skipped. Each remaining entry becomes "key:value,\n",
            // so {"a":"1"} gives "a:1,\n", and a null value is written as "null".
            for (Map.Entry<String, String> entry : set) {
                if (entry == null) {
                    continue;
                }
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                h.append(entry.getKey());
                h.append(":");
                h.append(entry.getValue());
                h.append(",\n");
            }
            return h.toString();
        }
        return null;
    }
    /**
     * Same as {@link #checkStrategy(Context, String, String)}.
     */
    public static boolean shouldIntercept(Context context, String url, String weakenedUrl) {
        return checkStrategy(context, url, weakenedUrl);
    }

    /**
     * Same as {@link #appendCsecParams(Context, String, AuthInfo, AuthInfo)}.
     */
    public static String buildUrl(Context context, String originUrl, AuthInfo authInfo, AuthInfo authInfo2) {
        return appendCsecParams(context, originUrl, authInfo, authInfo2);
    }

    /**
     * Same as {@link #buildCsecHeaders(Context, Map, AuthInfo, AuthInfo, int)}.
     */
    public static Map<String, String> buildCommonHeaders(Context context, Map<String, String> originHeaders, AuthInfo authInfo, AuthInfo authInfo2, int appId) {
        return buildCsecHeaders(context, originHeaders, authInfo, authInfo2, appId);
    }

    /**
     * Same as {@link #mapToString(Map, Map)}.
     */
    public static String formatHeaders(Map<String, String> netWorkHead, Map<String, String> designateHead) {
        return mapToString(netWorkHead, designateHead);
    }

    /**
     * Same as {@link #checkStrategy(Context, String, String)}; the name the legacy HTTP client's
     * interceptor uses.
     */
    public static boolean shouldSign(Context context, String url, String weakenedUrl) {
        return checkStrategy(context, url, weakenedUrl);
    }

    /**
     * Same as {@link #appendCsecParams(Context, String, AuthInfo, AuthInfo)}.
     */
    public static String appendAuthParams(Context context, String originUrl, AuthInfo authInfo, AuthInfo authInfo2) {
        return appendCsecParams(context, originUrl, authInfo, authInfo2);
    }

    /**
     * Same as {@link #buildCsecHeaders(Context, Map, AuthInfo, AuthInfo, int)}.
     */
    public static Map<String, String> buildAuthHeaders(Context context, Map<String, String> originHeaders, AuthInfo authInfo, AuthInfo authInfo2, int appId) {
        return buildCsecHeaders(context, originHeaders, authInfo, authInfo2, appId);
    }
}
