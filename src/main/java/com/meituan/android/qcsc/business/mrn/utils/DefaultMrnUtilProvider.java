package com.meituan.android.qcsc.business.mrn.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.basebizmodule.security.privacy.ProtectNumberHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapStrategy;
import com.meituan.android.qcsc.business.config.CitySettingManager;
import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.business.util.SystemSettingsUtils;
import com.meituan.android.qcsc.business.util.WebSkipUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The provider of the app itself: the map strategy answers the map questions and the
 * privacy-number helper places the call; the app type and common web parameters are those the
 * application gave {@link WebSkipUtils}.
 */
public class DefaultMrnUtilProvider implements MrnUtilProvider {

    /** This ride app's type, as the application sets it in {@link WebSkipUtils}. */
    public static final String APP_TYPE_QCSC = "qcs_c";
    /** The type of the ride pages inside the group app (a name chosen here). */
    public static final String APP_TYPE_GROUP = "group";

    /**
     * Type 1 of the helper starts a call; mode 0 dials a known phone at once, mode 1 checks the
     * binding of the order first. Nothing happens without an activity.
     */
    @Override
    public void callDriver(FragmentActivity activity, String phone, String orderId, String cipher, String businessId) {
        if (activity == null) {
            return;
        }
        ProtectNumberHelper helper = new ProtectNumberHelper(activity);
        helper.setParams(1, TextUtils.isEmpty(phone) ? 1 : 0, phone, orderId, 0, 0, 0);
        helper.startProtect();
    }

    @Override
    public int getMapType(Context context) {
        return MapStrategy.getInstance().getMapType(context);
    }

    @Override
    public int getRpSdk() {
        return MapStrategy.getInstance().resolveMapTypeBySdk("MT", MapStrategy.RP_SDK_KEY);
    }

    @Override
    public Pair<String, String> getAppTypePair() {
        return Pair.create(APP_TYPE_QCSC, APP_TYPE_GROUP);
    }

    @Override
    public String getAppType() {
        String appType = WebSkipUtils.getInstance().appType;
        return TextUtils.isEmpty(appType) ? APP_TYPE_QCSC : appType;
    }

    /**
     * The app type, version, download channel and device uuid that the analytics and the web
     * pages carry.
     */
    @Override
    public String getLxEnvInfo() {
        WebSkipUtils web = WebSkipUtils.getInstance();
        JSONObject env = new JSONObject();
        try {
            env.put("app_type", getAppType());
            env.put("version_name", web.versionName);
            env.put("downloadChannel", web.downloadChannel);
            if (web.appContext != null) {
                env.put("uuid", DeviceUtils.getUuid(web.appContext));
            }
        } catch (JSONException e) {
            return "";
        }
        return env.toString();
    }

    /**
     * A full url stays as it is; a path goes under the front-end host of the environment.
     */
    @Override
    public String buildFeUrl(Context context, String page) {
        if (TextUtils.isEmpty(page) || URLUtil.isNetworkUrl(page)) {
            return page;
        }
        String base = ServerUtils.ServerUrls.getFeUrl(context);
        return page.startsWith("/") ? base + page : base + "/" + page;
    }

    /**
     * A web page is wrapped in the web container's link (its url parameter), as the app opens web
     * pages; any other link (an app link) stays as it is.
     */
    @Override
    public String buildNativeUrl(String page) {
        if (TextUtils.isEmpty(page) || !URLUtil.isNetworkUrl(page)) {
            return page;
        }
        return Uri.parse(EnvManager.getEnvConfig().getWebBaseUrl()).buildUpon()
                .appendQueryParameter(EnvManager.getEnvConfig().getUrlParamName(), page).build().toString();
    }

    @Override
    public String getRemoteConfig() {
        Object setting = RemoteConfig.getInstance().getSetting();
        return setting == null ? "" : GsonHelper.getGson().toJson(setting);
    }

    @Override
    public String getCitySettingConfig() {
        Object setting = CitySettingManager.getInstance().getCitySetting();
        return setting == null ? "" : GsonHelper.getGson().toJson(setting);
    }

    @Override
    public void openSysSettingPage(Context context) {
        SystemSettingsUtils.openAppSettings(context);
    }

    /**
     * The common parameters of {@link WebSkipUtils#appendCommonParams}; the analytics flag asks for
     * nothing more, as those parameters carry the analytics ids already.
     */
    @Override
    public String appendFeUrlCommonParams(Context context, String url, boolean isAddLx) {
        return WebSkipUtils.getInstance().appendCommonParams(url, false);
    }

    /**
     * None: the downgrade map ({@code MrnDowngradeConfig}) is fetched nowhere in this app.
     */
    @Override
    public Map<String, String> getDowngradeConfigs() {
        return null;
    }
}
