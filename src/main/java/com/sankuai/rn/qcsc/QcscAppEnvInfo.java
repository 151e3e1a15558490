/*
 * Answers the MRN container's questions about the running app by reading live state on each call.
 * It uses the application context from the context singleton, the user center, the city holder,
 * package info, resources and the default locale. Nothing is cached, so the getters that read
 * state follow the current login, configuration and locale. The getters that read the user or the
 * city return an empty string when none is held.
 */
package com.sankuai.rn.qcsc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.meituan.android.mrn.config.AppEnvInfo;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.common.DeviceUtils;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.NetworkUtil;
import com.meituan.android.qcsc.business.util.UuidUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.MApplication;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The app's environment as this host hands it to the MRN container (found by the service loader
 * under AppEnvInfo): app id and name, the installed version, channel, device and install ids, the
 * signed-in user and the city chosen for orders. No feature switch or bundle blacklist is kept.
 */
public class QcscAppEnvInfo implements AppEnvInfo {

    public static final String APP_NAME = "qcs_c";

    /**
     * Resolves the application context on every call instead of keeping a reference, so no
     * activity is held by this object.
     */
    private static Context context() {
        return ContextSingleton.getContext().getApplicationContext();
    }

    /**
     * May return null; getToken and getUserId turn that null into an empty string.
     */
    private static User user() {
        return UserCenter.getInstance(context()).getUser();
    }

    @Override
    public boolean isDebug() {
        // Masks the debuggable bit out of the installed app's manifest flags, so the answer
        // follows how the installed build was packaged.
        return (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public int getNetworkType() {
        return NetworkUtil.getNetworkType(context());
    }

    @Override
    public List<String> getAllowedHosts() {
        // An immutable empty list, so a caller can't add hosts to it.
        return Collections.emptyList();
    }

    @Override
    public String getToken() {
        User user = user();
        return user == null ? "" : user.token;
    }

    @Override
    public String getLegacyUserId() {
        // Delegates, so the legacy id and the user id stay equal.
        return getUserId();
    }

    /**
     * The installed version code; 0 when it can't be read.
     */
    @Override
    public int getBuildNumber() {
        // Looks up the app's own package; the checked exception is caught only because the lookup
        // API declares it.
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public boolean isFeatureEnabled(String featureName) {
        return false;
    }

    @Override
    public boolean isBlacklisted(String bundleName) {
        return false;
    }

    @Override
    public int getAppId() {
        return MApplication.APP_ID;
    }

    @Override
    public String getAppName() {
        return APP_NAME;
    }

    @Override
    public int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public String getChannel() {
        return ChannelUtils.getChannel(context());
    }

    @Override
    public String getDeviceId() {
        return DeviceUtils.getDeviceId(context());
    }

    @Override
    public String getUUID() {
        return UuidUtils.getUUID(context());
    }

    @Override
    public boolean isLoggedIn() {
        return UserCenter.getInstance(context()).isLogin();
    }

    @Override
    public boolean isDarkMode() {
        // Keeps only the night bits of uiMode: with uiMode 0x21, the mask 0x30 leaves 0x20, which
        // is UI_MODE_NIGHT_YES, so the result is true; 0x11 leaves 0x10 and gives false.
        int night = context().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The signed-in user's id as text; "" when nobody is signed in.
     */
    @Override
    public String getUserId() {
        User user = user();
        return user == null ? "" : String.valueOf(user.id);
    }

    @Override
    public String getVersionName() {
        return ChannelUtils.getVersionName(context());
    }

    @Override
    public String getLocale() {
        // Language and country joined by an underscore, such as zh_CN; getLanguage and getRegion
        // return the two parts, zh and CN.
        return Locale.getDefault().toString();
    }

    /**
     * The city chosen for orders; "" when none is held.
     */
    @Override
    public String getCityName() {
        CityInfo2 city = CityHolder.getInstance().getSubmitOrderCity();
        return city == null ? "" : city.getCityName();
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getOsName() {
        return "android";
    }

    @Override
    public String getOsVersion() {
        return DeviceUtils.getOsVersion();
    }

    @Override
    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public boolean isTablet() {
        // Uses 600dp of smallest width as the threshold: a 411dp phone gives false and an 800dp
        // panel gives true. Rotating the device doesn't change the smallest width.
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
