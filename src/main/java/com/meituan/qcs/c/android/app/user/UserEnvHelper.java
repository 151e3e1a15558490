/*
 * Connects the passport login library to the app and offers logout helpers. initPassport fills
 * PassportConfig and installs the nested hook classes into PluginManager, so passport gets city,
 * location, fingerprint, networking, the QQ app id, image loading and OAuth screens from app code.
 * It then registers passport's activity lifecycle callbacks once OneId answers, and sets Yoda's
 * environment provider through initYoda. The logout helpers all go through UserCenter: logout,
 * logoutWithInfo and logoutWithCallback call negativeLogout, logoutPositive calls positiveLogout,
 * and relogin runs logoutPositive and then initPassport. Most methods first check PatchProxy and,
 * if it reports a replacement, dispatch to it instead of running their own body.
 */
package com.meituan.qcs.c.android.app.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.yoda.plugins.NetEnvProvider;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.plugins.FingerPrintProvider;
import com.meituan.passport.plugins.ImageLoader;
import com.meituan.passport.plugins.ImageTarget;
import com.meituan.passport.plugins.LocationProvider;
import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.plugins.QQProvider;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.service.AppInfo;
import com.meituan.passport.utils.PassportLifeCycleCallbacks;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.app.fingerprint.FingerprintHelper;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.c.android.app.shark.SharkNetworkFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.picasso.BaseTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.SizeReadyCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserEnvHelper {

    /**
     * Passed to PassportConfig.setAppId in initPassport.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Never assigned in this class, so it stays null unless set from outside; every PatchProxy
     * check in the outer class's static methods passes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Initialize passport library.
     *
     * @param application The hosting application.
     */
    public static void initPassport(Application application) {
        // When PatchProxy reports a registered replacement for this method, the call goes to
        // accessDispatch and the rest of the body is skipped; the same guard, with its own number,
        // opens most methods and constructors below.
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, 16014703)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, 16014703);
            return;
        }
        AppInfo.getInstance().init(application);
        PassportUIConfig.newBuilder().setLoginMode(0).setTitle(
                application.getString(R.string.passport_title)).setShowRegister(true).setShowLogo(false);
        // PassportConfig is filled before it is handed to PluginManager below as the app-info
        // provider, so passport reads these values from it.
        PassportConfig.getInstance().
                setAppId(APP_ID).
                setEnabled(true).
                setAppKey("YOUR_APP_KEY").
                setAppName(application.getString(R.string.app_name));
        // Each setter installs one of the nested hooks defined below; passport then calls back
        // into them for city and location, fingerprint, network stack, QQ app id, image loading
        // and OAuth.
        PluginManager.getInstance().setLocationProvider(new LocationHookImpl());
        PluginManager.getInstance().setFingerPrintProvider(new FingerprintHook(application));
        PluginManager.getInstance().setNetworkProvider(new NetworkHook(application));
        PluginManager.getInstance().setQQProvider(new QqAppIdHook(application));
        PluginManager.getInstance().setImageLoader(new ImageLoadHook(application));
        PluginManager.getInstance().setOAuthHook(new OAuthHookImpl(application));
        PluginManager.getInstance().setAppInfoProvider(PassportConfig.getInstance());
        // Passport's lifecycle callbacks are registered only once OneId answers, inside this
        // callback, not when initPassport returns.
        OneIdHandler.getInstance(application).getOneId(new IOneIdCallback() {
            @Override
            public void call(String oneid) {
                // Removing the singleton first keeps it registered once, even when initPassport
                // runs again through relogin; registering it twice would deliver every lifecycle
                // event to it twice.
                application.unregisterActivityLifecycleCallbacks(PassportLifeCycleCallbacks.getInstance());
                application.registerActivityLifecycleCallbacks(PassportLifeCycleCallbacks.getInstance());
            }
        });

        // Yoda's environment provider is installed right away, without waiting for the OneId
        // answer above.
        initYoda();
    }

    public static class FingerprintHook extends FingerPrintProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Assigned only when the constructor's own body runs; if PatchProxy dispatches the
         * constructor, it returns before this line and the field stays null unless the patch sets
         * it. The other hooks' context fields follow the same rule.
         */
        public Context context;

        public FingerprintHook(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13242331)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13242331);
                return;
            }
            this.context = context;
        }

        @Override
        public String fetchFingerPrint() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10762871)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10762871);
            }
            // Computed on every call through the FingerprintHelper singleton's manager for the
            // stored context; nothing is cached here.
            return FingerprintHelper.getInstance().getFingerprintManager(context).fingerprint();
        }
    }

    /**
     * Supplies passport's requests with the app's signing interceptor, call factory and
     * environment code.
     */
    public static class NetworkHook extends NetworkProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Context context;

        public NetworkHook(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14961350)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14961350);
                return;
            }
            this.context = context;
        }

        @Override
        public List<ChainInterceptor> getInterceptors() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13279934)) {
                return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13279934);
            }
            // A fresh one-element list is built on each call, so a caller that changes it does not
            // affect later calls.
            List<ChainInterceptor> interceptors = new ArrayList<>(1);
            interceptors.add(new MtRetrofitInterceptor());
            return interceptors;
        }

        @Override
        public RawCall.Factory getCallFactory() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8136003)) {
                return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8136003);
            }
            // Passport's requests go through the same client SharkNetworkFactory gives for this
            // context.
            return SharkNetworkFactory.getClient(this.context);
        }

        @Override
        public int getNetEnv() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13826372)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13826372);
            }
            // Example: DEV and TEST both give 3, STAGE gives 2, RELEASE and any other value give
            // 1. initYoda maps TEST to 5 instead.
            switch (AppEnvironment.getCurrentEnv()) {
                case DEV:
                case TEST:
                    return 3;
                case STAGE:
                    return 2;
                case RELEASE:
                default:
                    return 1;
            }
        }
    }

    /**
     * Holds no state; both answers are read fresh from CityHolder and LocationEngine on each call.
     */
    public static class LocationHookImpl extends LocationProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCityId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11473695)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11473695);
            }
            String cityId = CityHolder.getInstance().getLocationCityOrDefault().getCityId();
            try {
                // Example: a city id of "10" returns 10; "abc" or null makes parseInt throw
                // NumberFormatException, which is logged, and the method falls through to 1.
                return Integer.parseInt(cityId);
            } catch (NumberFormatException e) {
                ErrorLogger.Instance.log(e, "com.meituan.qcs.c.android.app.user.UserEnvHelper$LocationHookImpl", "com.meituan.qcs.c.android.app.user.UserEnvHelper$LocationHookImpl.getCityId()");
            }
            return 1;
        }

        @Override
        public Location getLocation() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11955274)) {
                return (Location) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11955274);
            }
            QcsLocation qcsLocation = LocationEngine.getSdk().getLastLocation();
            // Only provider, latitude and longitude are copied; accuracy, time, altitude and the
            // other fields keep the values of a newly built Location.
            Location location = new Location(qcsLocation.getProvider());
            location.setLatitude(qcsLocation.getLatitude());
            location.setLongitude(qcsLocation.getLongitude());
            return location;
        }
    }

    public static class QqAppIdHook extends QQProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Context context;

        public QqAppIdHook(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10493812)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10493812);
                return;
            }
            this.context = context;
        }

        @Override
        public String getAppId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 398873)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 398873);
            }
            // Read from resources on each call, so it follows the current resource configuration.
            return context.getString(R.string.tencent_qq_appid);
        }
    }

    public static class ImageLoadHook extends ImageLoader {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Context context;

        public ImageLoadHook(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10244950)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10244950);
                return;
            }
            this.context = context;
        }

        @Override
        public void loadImageAsync(final String url, final ImageTarget imageTarget) {
            if (PatchProxy.isSupport(new Object[]{url, imageTarget}, this, changeQuickRedirect, 9287916)) {
                PatchProxy.accessDispatch(new Object[]{url, imageTarget}, this, changeQuickRedirect, 9287916);
                return;
            }
            // Adapts Picasso's target callbacks to passport's ImageTarget: success passes the
            // bitmap on, failure reports onLoadFailed without the exception or error drawable.
            BaseTarget baseTarget = new BaseTarget() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    imageTarget.onLoaded(bitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    imageTarget.onLoadFailed();
                }

                // The placeholder is ignored; imageTarget hears nothing until the load succeeds or
                // fails.
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }

                @Override
                public void getSize(SizeReadyCallback cb) {
                    // The requested size is decided by imageTarget, which answers through
                    // Picasso's callback.
                    imageTarget.getSize(cb);
                }
            };
            Picasso.F2(context).g1(url).d0(baseTarget);
        }
    }

    /**
     * Authorizes with WeChat ("weixin") and QQ ("tencent") through the app's authorization screen
     * and reads its answer.
     */
    public static class OAuthHookImpl extends OAuthHook {

        public Context context;

        public OAuthHookImpl(Context context) {
            this.context = context;
        }

        @Override
        public Intent getOAuthIntent(String type) {
            // Only these two types get an intent; for example "weixin" opens OAuthActivity, while
            // any other type or null returns null.
            if (!"weixin".equals(type) && !"tencent".equals(type)) {
                return null;
            }
            // The type travels in EXTRA_TYPE, the same key parseResult reads back from the
            // activity's reply.
            return new Intent(context, OAuthActivity.class).putExtra(OAuthActivity.EXTRA_TYPE, type);
        }

        @Override
        public OAuthResult parseResult(Intent data) {
            // The token is the only required field. A reply with an empty or missing token counts
            // as no result, while a missing type or secret is passed on as null.
            if (data == null || TextUtils.isEmpty(data.getStringExtra(OAuthActivity.EXTRA_TOKEN))) {
                return null;
            }
            OAuthResult result = new OAuthResult();
            result.type = data.getStringExtra(OAuthActivity.EXTRA_TYPE);
            result.token = data.getStringExtra(OAuthActivity.EXTRA_TOKEN);
            result.secret = data.getStringExtra(OAuthActivity.EXTRA_SECRET);
            return result;
        }

        @Override
        public String parseError(Intent data) {
            // A null intent yields null; otherwise the error extra is returned as is, which may
            // also be null.
            return data == null ? null : data.getStringExtra(OAuthActivity.EXTRA_ERROR);
        }
    }

    /**
     * Logout the current account.
     *
     * @param context The hosting context.
     * @see #relogin(Activity)
     */
    public static void logout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11297842)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11297842);
            return;
        }
        // The reason is fixed to "other reason", and the LogoutInfo carries the package name with
        // null as its third argument; use logoutWithInfo to send a different reason.
        LogoutInfo.DefaultData defaultData = new LogoutInfo.DefaultData("other reason");
        LogoutInfo logoutInfo = new LogoutInfo("com.meituan.qcs.c.android", defaultData, null);
        UserCenter userCenter = UserCenter.getInstance(context);
        // The outcome is only logged; callers of logout get no success or failure signal.
        userCenter.negativeLogout(logoutInfo, new ILogoutCallback() {
            @Override
            public void onSuccess() {
                QcscLogger.log("UserEnvHelper", "退登成功!");
            }

            @Override
            public void onFailed() {
                QcscLogger.log("UserEnvHelper", "退登失败!");
            }
        });
    }

    /**
     * Logout the current account and initialize passport again.
     *
     * @param activity The hosting activity.
     */
    public static void relogin(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 11782727)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 11782727);
            return;
        }
        // The positive logout comes first so initPassport runs against a logged-out state.
        // initPassport registers the plugins again and asks OneId again, so lifecycle callbacks
        // are registered again in place of the earlier registration.
        logoutPositive(activity);
        initPassport(activity.getApplication());
    }

    public static void initYoda() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3670888)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3670888);
            return;
        }
        // Same mapping as NetworkHook.getNetEnv except TEST: DEV gives 3, TEST gives 5, STAGE
        // gives 2, RELEASE and other values give 1.
        YodaPlugins.getInstance().setNetEnvProvider(new NetEnvProvider() {
            @Override
            public int getNetEnv() {
                switch (AppEnvironment.getCurrentEnv()) {
                    case DEV:
                        return 3;
                    case TEST:
                        return 5;
                    case STAGE:
                        return 2;
                    case RELEASE:
                    default:
                        return 1;
                }
            }
        });
    }

    /**
     * Logout the current account with self-defined reason.
     *
     * @param context    A live context.
     * @param logoutInfo The reason to quit.
     * @see #logout(Context)
     */
    public static void logoutWithInfo(Context context, LogoutInfo logoutInfo) {
        if (PatchProxy.isSupport(new Object[]{context, logoutInfo}, null, changeQuickRedirect, 15684655)) {
            PatchProxy.accessDispatch(new Object[]{context, logoutInfo}, null, changeQuickRedirect, 15684655);
            return;
        }
        // A null callback means the caller learns nothing about whether the logout succeeded.
        logoutWithCallback(context, logoutInfo, null);
    }

    /**
     * Logout with callback.
     * Just like {@link #logoutWithInfo(Context, LogoutInfo)}
     *
     * @param context        A live context.
     * @param logoutInfo     The reason to quit.
     * @param logoutCallback The custom callback.
     * @see #logoutWithInfo(Context, LogoutInfo)
     */
    public static void logoutWithCallback(Context context,
                                          LogoutInfo logoutInfo,
                                          ILogoutCallback logoutCallback) {
        if (PatchProxy.isSupport(new Object[]{context, logoutInfo, logoutCallback}, null, changeQuickRedirect, 201364)) {
            PatchProxy.accessDispatch(new Object[]{context, logoutInfo, logoutCallback}, null, changeQuickRedirect, 201364);
            return;
        }
        // UserCenter gets the application context, so passing an Activity here does not hand that
        // Activity to it.
        UserCenter userCenter = UserCenter.getInstance(context.getApplicationContext());
        userCenter.negativeLogout(logoutInfo, logoutCallback);
    }

    public static void logoutPositive(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15461502)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15461502);
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(context.getApplicationContext());
        // Unlike negativeLogout, positiveLogout takes no reason or callback; relogin relies on
        // this call before it runs initPassport again.
        userCenter.positiveLogout();
    }
}
