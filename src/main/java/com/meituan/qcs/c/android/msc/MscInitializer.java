/*
 * Connects the host app to MSI and MSC at startup. initAll runs initMsi and then initMscEnv. Each
 * step installs anonymous adapters in a framework-wide static slot; these answer identity, user,
 * channel and build questions by calling app utilities when asked. Each step also sends the
 * framework's networking through a client from SharkNetworkFactory. initMscEnv also registers
 * LocationCityController for city data and a HostUserCenter for login state and token.
 */
package com.meituan.qcs.c.android.msc;

import android.app.Application;
import android.content.Context;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.msc.csslib.CssLibBridge;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.DebugUtils;
import com.meituan.android.qcsc.business.util.UuidUtils;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.extern.HostUserCenter;
import com.meituan.msc.extern.HostNetworkSettings;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.util.RetrofitClientManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.c.android.app.shark.SharkNetworkFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 初始化MSI和MSC
 */
public final class MscInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entry point that takes the Application; MSI's environment and network client are set up
     * before MSC's environment is built.
     */
    public static void initAll(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6537206)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6537206);
            return;
        }
        initMsi(application);
        initMscEnv(application);
    }

    public static void initMsi(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9651700)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9651700);
            return;
        }
        MsiEnvironment.init(application);
        // The adapter keeps a reference to application, so each getter computes a fresh value,
        // such as the UUID or the debug flag, whenever MSI asks.
        MsiEnvironment.appInfo = new MsiEnvironment.HostAppInfo() {
            // UserCenter is looked up once, when the adapter is built, but login state is still
            // checked on every getUserId call.
            public final UserCenter userCenter = UserCenter.getInstance(application);

            public String a() {
                return "qcsc";
            }

            @Override
            public String getUUID() {
                return UuidUtils.getUUID(application);
            }

            public String getAppID() {
                return "YOUR_APP_ID";
            }

            public String getChannel() {
                // The channel comes from EnvManager's config here, while the MSC adapter below
                // reads it with ChannelReader.
                return EnvManager.getEnvConfig().getChannel();
            }

            public String getUserId() {
                // A logged-out user reports "0". A logged-in id such as 12345 becomes the string
                // "12345" through concatenation.
                if (userCenter.isLogin()) {
                    return userCenter.getUserId() + "";
                }
                return "0";
            }

            public boolean isDebugMode() {
                return DebugUtils.isDebug();
            }
        };
        // MSI's Retrofit requests go through the Shark client; the second network component is
        // passed as null.
        RetrofitClientManager.setNetworkComponents(SharkNetworkFactory.getClient(application), null);
        RetrofitClientManager.setOverrideFlag(Boolean.TRUE);
    }


    public static void initMscEnv(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7175001)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7175001);
            return;
        }
        // MSC reads the host's identity from this adapter. Like the MSI adapter, it keeps
        // application and computes each value on every call.
        MSCEnvHelper.init(new IEnvInfo() {
            @Override
            public Context getApplicationContext() {
                return application.getApplicationContext();
            }

            @Override
            public String getAppName() {
                return "qcs_c";
            }

            @Override
            public String getAppCode() {
                return "qcs_c";
            }

            @Override
            public String getAppID() {
                return "YOUR_APP_ID";
            }

            @Override
            public String getChannel() {
                return ChannelReader.getChannel(application);
            }

            @Override
            public String getUserID() {
                // Unlike the MSI adapter, a missing user gives an empty string instead of "0",
                // while a user with id 12345 gives "12345".
                User user = UserCenter.getInstance(application).getUser();
                return user != null ? (user.id + "") : "";
            }

            @Override
            public int getMobileAppId() {
                return 76;
            }

            @Override
            public String getAppVersionName() {
                return AppUtils.getVersionName(application);
            }

            @Override
            public int getAppVersionCode() {
                return AppUtils.getVersionCode(application);
            }

            @Override
            public boolean isProdEnv() {
                // This is the inverse of the debug flag: a debug build reports non-production to
                // MSC, while the MSI adapter's isDebugMode reports true.
                return !DebugUtils.isDebug();
            }

            @Override
            public String getBuildNumber() {
                return ChannelUtils.getBuildInfo(application);
            }

            @Override
            public String getUUID() {
                return UuidUtils.getUUID(application);
            }

            @Override
            public String getKNBHostScheme() {
                return "rideapp://rides.example";
            }

            @Override
            public String getWXAppId() {
                return application.getString(R.string.weixin_key);
            }
        });

        CssLibBridge.init(application);

        // The controller reads CityHolder on each call, so MSC gets the city held at the time it
        // asks.
        MSCEnvHelper.setCityController(new LocationCityController());
        MSCEnvHelper.setMSCUserCenter(new HostUserCenter() {
            @Override
            public boolean isUserLoggedIn() {
                // Both methods get UserCenter through MSCEnvHelper.getContext() at call time
                // instead of keeping application, so login state and token are read fresh on each
                // request.
                return UserCenter.getInstance(MSCEnvHelper.getContext()).isLogin();
            }

            @Override
            public String getToken() {
                return UserCenter.getInstance(MSCEnvHelper.getContext())
                        .getToken();
            }
        });
        // MSC's network calls use a client from the same SharkNetworkFactory.getClient call used
        // for MSI, so both frameworks send requests through Shark clients built the same way.
        HostNetworkSettings.setCallFactory(SharkNetworkFactory.getClient(application));
        HostNetworkSettings.setUseDefault(Boolean.TRUE);

    }
}
