/*
 * Registers the app's upgrade configuration with UpgradeManager through Z, using an anonymous
 * UpgradeAppConfig whose getters compute channel, city, user id, UUID and call factory on each
 * call. A volatile flag is checked and then set before Z runs, so later startUpgrade calls return
 * at once. The getters read global holders and the captured context when they are invoked, not
 * when startUpgrade runs.
 */
package com.meituan.qcs.client.android.app.update;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.upgrade.UpgradeDialogSettings;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.c.android.network.CallFactoryProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.retrofit2.raw.TransportCall;

public class AppUpgradedHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to true before Z is called, so if Z throws the flag stays true and later calls still
     * return early.
     */
    public static volatile boolean initialized = false;

    /**
     * context is captured by the config object for getCallFactory, getUserId and getUuid, so it is
     * referenced for as long as that object is.
     */
    public static void startUpgrade(final Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, 4397666)) {
            PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, 4397666);
            return;
        }

        if (initialized) {
            return;
        }

        initialized = true;

        UpgradeManager.L().Z(context, new com.meituan.android.upgrade.UpgradeAppConfig() {
            @Override
            public String getChannel() {
                return BaseConfig.channel;
            }

            @Override
            public String getCityId() {
                // An empty string is the answer both here and for every case below where no
                // numeric city id can be produced.
                CityHolder cityHolder = CityHolder.getInstance();
                if (cityHolder == null) {
                    return "";
                }

                CityInfo2 cityInfo = cityHolder.getLocationCity();
                // -1 means "no city" and stays -1 when cityInfo is null, its id is empty or
                // contains non-digits, or parsing fails. For example, "110" becomes 110 and is
                // returned as "110". "99999999999" passes isDigitsOnly but overflows int, so
                // parseInt throws, the exception is reported, and "" is returned.
                long cityId = -1;
                if (cityInfo != null && !TextUtils.isEmpty(cityInfo.cityId) && TextUtils.isDigitsOnly(cityInfo.cityId)) {
                    try {
                        cityId = Integer.parseInt(cityInfo.cityId);
                    } catch (Exception e) {
                        ErrorLogger.Instance.reportException(e, "com.meituan.qcs.c.android.app.update.AppUpgradedHelper$1", "com.meituan.qcs.c.android.app.update.AppUpgradedHelper$1.cityId()");
                    }
                }

                return cityId != -1 ? String.valueOf(cityId) : "";
            }

            @Override
            public UpgradeDialogSettings getDialogSettings() {
                return new UpgradeDialogSettings();
            }

            @Override
            public String getAppName() {
                return "qcs_c";
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public TransportCall.Factory getCallFactory() {
                return CallFactoryProvider.getCallFactory(context);
            }

            @Override
            public String getAppKey() {
                return "YOUR_UPGRADE_APP_KEY";
            }

            @Override
            public String getUserId() {
                User user = UserCenter.getInstance(context).getUser();
                // A missing user is reported as "0", not as an empty string.
                long userId = 0L;
                if (user != null) {
                    userId = user.id;
                }

                return String.valueOf(userId);
            }

            @Override
            public String getUuid() {
                return GetUUID.getInstance().getUUID(context);
            }
        });
    }
}
