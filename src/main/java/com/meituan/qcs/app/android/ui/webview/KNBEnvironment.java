/*
 * Supplies the web container with app, device, user and location values, each read at call time
 * from shared singletons or utilities using the application context kept by the constructor;
 * nothing is cached here. Every method except geolocationEnable first asks PatchProxy whether a
 * patch is registered under changeQuickRedirect for that method's id, and if so returns the
 * patch's result and skips the body. When no user or city is available, getters return an empty
 * string or null instead of failing.
 */
package com.meituan.qcs.app.android.ui.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.common.DeviceUtils;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.UuidUtils;
import com.meituan.android.singleton.FingerprintManagerSingleton;
import com.meituan.android.singleton.UserCenterSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.client.android.app.fingerprint.FingerprintHelper;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.android.utils.TestEnvUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.HashMap;
import java.util.Map;

public class KNBEnvironment implements KNBWebManager.IEnvironment {

    /**
     * 热修复补丁重定向入口
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 上下文信息对象
     */
    public Context appContext;

    public KNBEnvironment(Context context) {
        // If a patch claims the constructor, the body is skipped and appContext stays null for
        // every later getter.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6352615)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6352615);
            return;
        }
        // Keeps the app-wide context rather than the one passed in, so this long-lived object does
        // not hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    public final boolean isDebugPackage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12933849)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12933849);
        }
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests only the debuggable bit of the manifest flags; for example, flags with
            // FLAG_DEBUGGABLE set give true whatever the other bits are.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ex) {
            ErrorLogger.Instance.logException(ex, "com.meituan.qcs.c.android.ui.webview.KNBEnvironment",
                    "com.meituan.qcs.c.android.ui.webview.KNBEnvironment.isDebugPackage(android.content.Context)");
            return false;
        }
    }

    @Override
    public Map<String, String> getAppInfoExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5891523)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5891523);
        }
        // Raw HashMap returned as Map<String, String>; only string values are put into it.
        Map params = new HashMap();
        // packageType is chosen in order: a debuggable build gives "dev"; otherwise an enabled
        // test flight gives "test", and anything else gives "prod".
        if (isDebugPackage(appContext)) {
            params.put("packageType", "dev");
        } else {
            params.put("packageType", TestEnvUtils.isTestFlightOpen(appContext) ? "test" : "prod");
        }
        // The flavor is the same constant for every package type.
        params.put("flavor", "publish");
        return params;
    }

    @Override
    public String getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3039455)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3039455);
        }
        // Reads the city chosen for order submission, not the located city; getCityName reads the
        // same holder, so both return null together when no city is set.
        CityInfo2 cityInfo = CityHolder.getInstance().getSubmitOrderCity();

        return cityInfo == null ? null : cityInfo.getCityId();
    }

    @Override
    public String getCityName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6617531)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6617531);
        }
        CityInfo2 cityInfo = CityHolder.getInstance().getSubmitOrderCity();

        return cityInfo == null ? null : cityInfo.getCityName();
    }

    @Override
    public String getDeviceLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 492581)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 492581);
        }
        com.meituan.metrics.util.DeviceUtils.DeviceLevel level = com.meituan.metrics.util.DeviceUtils.getDeviceLevel(appContext);
        // A null level is reported as the UN_KNOW name, so this getter never returns null.
        if (level == null) {
            return com.meituan.metrics.util.DeviceUtils.DeviceLevel.UN_KNOW.name();
        }

        return level.name();
    }

    @Override
    public String getFingerprint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12047973)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12047973);
        }
        // Prefers the shared fingerprint manager; if that singleton is not set yet, a manager is
        // obtained from the helper using the application context.
        FingerprintManager fingerprintManager = FingerprintManagerSingleton.getFingerprintManager();
        if (fingerprintManager != null) {
            return fingerprintManager.fingerprint();
        } else {
            return FingerprintHelper.getInstance().getFingerprintManager(appContext).fingerprint();
        }
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13736383)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13736383);
        }
        UserCenter center = UserCenterSingleton.getUserCenter();
        // Both a missing user center and a logged-out user give an empty string rather than null.
        if (center == null || center.getUser() == null) {
            return "";
        } else {
            // The numeric id is turned into text, e.g. id 42 gives "42".
            return String.valueOf(center.getUser().id);
        }
    }

    @Override
    public String getUserToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12348507)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12348507);
        }
        UserCenter center = UserCenterSingleton.getUserCenter();
        if (center == null || center.getUser() == null) {
            return "";
        } else {
            // Unlike the id, the token field is returned as stored, without conversion.
            return center.getUser().token;
        }
    }

    @Override
    public boolean geolocationEnable() {
        // Always true, and with no patch check this result cannot be redirected.
        return true;
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16215135)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16215135);
        }
        return ChannelUtils.getChannel(appContext);
    }

    @Override
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11421531)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11421531);
        }
        return DeviceUtils.getDeviceId(appContext);
    }

    @Override
    public String getIMEI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5221785)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5221785);
        }
        return AppUtil.getIMEI1(appContext);
    }

    @Override
    public String getKNBAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15927160)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15927160);
        }
        // Returns a fixed app id constant.
        return "YOUR_KNB_APP_ID";
    }

    @Override
    public String getLat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9693515)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9693515);
        }
        // Always returns an empty string, as does getLng.
        return "";
    }

    @Override
    public String getLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11768150)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11768150);
        }
        return "";
    }

    @Override
    public String getLocateCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8697097)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8697097);
        }
        // The located city id comes from the location cache, separate from the order-submission
        // city used by getCityId.
        return LocationCache.getCityId();
    }

    @Override
    public String getLocateCityName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7856891)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7856891);
        }
        // Always returns an empty string, even when getLocateCityId has a value.
        return "";
    }

    @Override
    public String getMac() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10068880)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10068880);
        }
        return AppUtil.getWifiMac(appContext);
    }

    @Override
    public String getUUID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6288387)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6288387);
        }
        return UuidUtils.getUUID(appContext);
    }

    @Override
    public String getWebviewUri() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5753729)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5753729);
        }
        // Read from the current environment config on each call, so a switched environment is seen
        // at once.
        return EnvManager.getEnvConfig().getWebviewUri();
    }

}
