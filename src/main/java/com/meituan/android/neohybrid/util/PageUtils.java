/*
 * Derives a page identifier for an Activity. It sorts the activity by class name into web, MRN,
 * Hera or other containers and builds a page string from its intent. getPageFromActivity is the
 * cached entry point over getPageName, and the per-type helpers read intent extras or Uri query
 * parameters, falling back to the class name.
 */
package com.meituan.android.neohybrid.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.neohybrid.neo.report.NeoReportUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class PageUtils {

    public static final String TAG = "g";
    public static final String INNER_URL = "inner_url";
    public static final String URL_PARAM = "url";
    public static final String MRN_BIZ = "mrn_biz";
    public static final String MRN_ENTRY = "mrn_entry";
    public static final String MRN_COMPONENT = "mrn_component";
    public static final String APP_ID = "appId";

    public static final String TARGET_PATH = "targetPath";
    public static final List<String> MRN_ACTIVITIES = Arrays.asList("com.meituan.android.mrn.container.MRNBaseActivity",
            "com.meituan.traveltools.mrncontainer.HTMRNBaseActivity");

    /**
     * The first entry is computed by getWebViewActivity while the class initializes.
     */
    public static final List<String> WEB_ACTIVITIES = Arrays.asList(getWebViewActivity(),
            "com.sankuai.waimai.business.knb.TakeoutKNBWebActivity",
            "com.dianping.base.web.ui.NovaTitansActivity",
            "com.sankuai.eh.framework.EHContainerActivity");

    public static final List<String> HERA_ACTIVITIES = Collections.singletonList("com.meituan.mmp.lib.HeraActivity");

    public static final List<String> CASHIER_ACTIVITIES = Arrays.asList("com.meituan.android.cashier.activity.MTCashierWrapperActivity",
            "com.meituan.android.cashier.activity.MTCashierActivity");

    /**
     * Reads the static KNB_PACKAGE_NAME field by reflection. If the class or field is missing, any
     * exception is reported, and if the lookup fails or the value is empty the built-in activity
     * name is returned.
     */
    public static String getWebViewActivity() {
        try {
            Class<?> cls = Class.forName("com.sankuai.titans.common.mtapp.TitansInstrumentation");
            String packageName = cls.getField("KNB_PACKAGE_NAME").get(cls).toString();
            if (!TextUtils.isEmpty(packageName)) {
                return packageName;
            }
        } catch (Exception e) {
            NeoReportUtils.reportError(null, TAG + "#getWebViewActivity.e." + e.toString());
        }
        return "com.meituan.android.base.knb.KNBWebViewActivity";
    }

    /**
     * Weak keys let an entry go once its activity is no longer referenced elsewhere.
     */
    public static final Map<Activity, String> PAGE_CACHE = new WeakHashMap<>();

    /**
     * Returns fixed marker strings rather than null for a null activity or an empty derived name.
     * Only non-empty names are cached, so a failed lookup is tried again on the next call.
     */
    @Nullable
    public static String getPageFromActivity(Activity activity) {
        if (activity == null) {
            return "NeoPageUtils.getPageFromActivity:activity_is_null";
        }
        String page = PAGE_CACHE.get(activity);
        if (!TextUtils.isEmpty(page)) {
            LogUtils.log(TAG + ":getPageFromActivity.cache=" + page);
            return page;
        }
        page = PageUtils.getPageName(activity);
        if (!TextUtils.isEmpty(page)) {
            PAGE_CACHE.put(activity, page);
            LogUtils.log(TAG + ":getPageFromActivity.get=" + page);
            return page;
        }
        return "NeoPageUtils.getPageFromActivity:page_is_null";

    }

    /**
     * Checks web, then MRN, then Hera containers. Web and MRN need intent data and Hera needs an
     * intent; otherwise the class name is the page.
     */
    public static String getPageName(Activity activity) {
        if (activity == null) {
            return "NeoPageUtils.getPageName:activity_is_null";
        }
        String page;
        String className = activity.getClass().getName();
        Intent intent = getActivityIntent(activity);
        Uri uri = getActivityUri(activity);
        // Web
        if (WEB_ACTIVITIES.contains(className) && uri != null) {
            page = getWebPageName(activity, uri);
        }
        // MRN
        else if (MRN_ACTIVITIES.contains(className) && uri != null) {
            page = getMrnPageName(uri);
        }
        //hera
        else if (HERA_ACTIVITIES.contains(className) && intent != null) {
            page = getHeraPageName(intent);
        }
        else {
            page = className;
        }
        return page;
    }



    /**
     * Joins appId and the formatted targetPath, each taken from an extra or a query parameter; a
     * missing appId shows as "null", as in "null,<path>".
     */
    public static String getHeraPageName(Intent intent) {
        return getIntentParam(intent, APP_ID) + ","
                + UrlUtils.formatUrl(getIntentParam(intent, TARGET_PATH));
    }

    /**
     * Joins three query parameters with commas, and absent ones appear as "null", for example
     * "biz,null,null".
     */
    public static String getMrnPageName(Uri uri) {
        return uri.getQueryParameter(MRN_BIZ) + ","
                + uri.getQueryParameter(MRN_ENTRY) + ","
                + uri.getQueryParameter(MRN_COMPONENT);
    }

    /**
     * inner_url takes precedence over url; when neither gives a non-empty value, the activity
     * class name is used.
     */
    public static String getWebPageName(Activity activity, Uri uri) {
        String urlString = null;
        Set<String> paramKeys = uri.getQueryParameterNames();
        if (paramKeys.contains(INNER_URL)) {
            urlString = uri.getQueryParameter(INNER_URL);
        }
        else if (paramKeys.contains(URL_PARAM)) {
            urlString = uri.getQueryParameter(URL_PARAM);
        }
        String page;
        if (TextUtils.isEmpty(urlString)) {
            page = activity.getClass().getName();
        }
        else {
            page = UrlUtils.formatUrl(urlString);
        }
        return page;
    }

    public static Intent getActivityIntent(Activity activity) {
        return activity.getIntent();
    }

    @Nullable
    public static Uri getActivityUri(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getData();
    }

    /**
     * An extra wins over a query parameter: if the key exists as an extra, its string value is
     * returned even when that is null, as for a non-string extra. Errors are swallowed and give
     * null.
     */
    public static String getIntentParam(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            if (intent.hasExtra(key)) {
                return intent.getStringExtra(key);
            }
            Uri data = intent.getData();
            if (data != null) {
                return data.getQueryParameter(key);
            }
        }
        catch (Exception ignored) {
        }
        return null;
    }
}
