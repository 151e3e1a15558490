/*
 * Connects the app's account, location, device, statistics and barcode services to the MTPay
 * payment SDK and routes its user-lock errors to passport. init registers a WalletProvider, whose
 * overrides answer the SDK's questions on demand from app singletons. It also registers a
 * lock-error handler, then starts the SDK and fetches its downgrade data. A lock error flows from
 * the SDK through handleUserLock to UserLockHandler, whose callback onUserLockHandled finishes the
 * paying activity when handling succeeds. Apart from getOsVersion, each method first asks
 * PatchProxy whether a replacement is registered, and if so forwards its arguments there and skips
 * its own body.
 */
package com.meituan.qcs.payment.android.app.wallet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.paybase.imageloader.ImageRequestBuilder;
import com.meituan.android.paybase.login.LoginDelegate;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.payimage.mtpicasso.PicassoImageLoader;
import com.meituan.android.paypassport.PassportLogin;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.common.DeviceUtils;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.UuidUtils;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLockHandler;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.app.fingerprint.FingerprintHelper;
import com.meituan.qcs.client.android.app.statistics.StatisticsManager;
import com.meituan.qcs.android.utils.BarcodeUtils;
import com.meituan.qcs.android.utils.HostConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Static entry point for wiring the pay SDK; it holds no instance state, only the shared patch
 * hook.
 */
public final class WalletConfigurator {
    /**
     * Patch hook read by every guard in the outer class; each method copies it into a local first,
     * so the support check and the dispatch see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must run before the pay SDK is used, since the provider and the lock handler are only set
     * here.
     */
    public static void init(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a replacement is registered, the arguments go to it and none of the SDK setup below
        // runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5218816)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5218816);
            return;
        }
        // The provider is registered first, so the init and downgrade fetch that follow run with
        // it already set.
        MTPayConfig.config(context, new WalletProvider(context));
        // One LogoutInfo is built per init call and captured by the lambda below, so every later
        // lock error reuses the same instance.
        final LogoutInfo logoutInfo = new LogoutInfo("com.meituan.qcs.c.android", new LogoutInfo.DefaultData("other reason"), null);
        // User-lock errors reported by the pay SDK are handed to passport
        MTPayConfig.configUserLockExceptionHandler((activity, code, message) -> handleUserLock(logoutInfo, activity, code, message));
        // Runs after both the provider and the lock handler are set, so both are in place when the
        // SDK starts.
        MTPayConfig.init(context);
        MTPayConfig.fetchDowngradeData();
    }

    /**
     * Callback passed to UserLockHandler; success closes the activity that hit the lock, while on
     * failure it stays open.
     */
    public static void onUserLockHandled(Activity activity, boolean success, Throwable error) {
        // The boolean is packed as a Byte, 1 for true and 0 for false, so it fits the Object[]
        // handed to PatchProxy.
        Object[] objArr = {activity, new Byte(success ? (byte) 1 : (byte) 0), error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4383856)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4383856);
        } else if (success) {
            activity.finish();
        }
    }

    /**
     * Bridges the pay SDK's lock callback to passport, forwarding code and message unchanged along
     * with the shared LogoutInfo from init.
     */
    public static void handleUserLock(LogoutInfo logoutInfo, Activity activity, int code, String message) {
        Object[] objArr = {logoutInfo, activity, new Integer(code), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10843202)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10843202);
        } else {
            // The lambda keeps the original activity so onUserLockHandled can finish that same
            // screen once passport reports the outcome.
            UserLockHandler.getInstance().handleUserLock(activity, code, message, (success, error) -> onUserLockHandled(activity, success, error), logoutInfo);
        }
    }

    /**
     * Supplies the pay SDK with app data; each getter reads current values on every call rather
     * than caching, so user, city and location changes show up without re-registering.
     */
    public static class WalletProvider extends MTPayProvider {
        /**
         * Separate patch hook for the provider's own methods, read the same way as the outer
         * class's.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Context used by the version, channel, device id, fingerprint, user and uuid lookups
         * below.
         */
        public Context context;

        public WalletProvider(@NonNull Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6618958)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6618958);
            } else {
                this.context = context;
            }
        }

        @Override
        public LoginDelegate getAccountLogin() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3557347)) {
                return (LoginDelegate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3557347);
            }
            return new PassportLogin();
        }

        @Override
        public Bitmap createCode128(String str, int i, int i2) {
            Object[] objArr = {str, new Integer(i), new Integer(i2)};
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11476043)) {
                return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11476043);
            }
            return BarcodeUtils.encode(str, BarcodeFormat.CODE_128, i, i2);
        }

        @Override
        public Bitmap createQRCODE(String str, int i, int i2) {
            Object[] objArr = {str, new Integer(i), new Integer(i2)};
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5069824)) {
                return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5069824);
            }
            return BarcodeUtils.encode(str, BarcodeFormat.QR_CODE, i, i2);
        }

        @Override
        public String getAppName() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4028119)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4028119);
            }
            return "QCSC";
        }

        @Override
        public int getAppVersionCode() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8178739)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8178739)).intValue();
            }
            return AppUtils.getVersionCode(this.context);
        }

        @Override
        public String getAppVersionName() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13565168)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13565168);
            }
            return AppUtils.getVersionName(this.context);
        }

        @Override
        public String getCampaign() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1188636)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1188636);
            }
            return "QCSC";
        }

        @Override
        public String getChannel() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15946396)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15946396);
            }
            return ChannelUtils.getChannel(this.context);
        }

        @Override
        public String getCityId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12028669)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12028669);
            }
            return String.valueOf(CityHolder.getInstance().getSubmitOrderCityOrDefault().getCityId());
        }

        @Override
        public String getDeviceId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15353488)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15353488);
            }
            return DeviceUtils.getDeviceId(this.context);
        }

        @Override
        public void dppv(long j, String str, int i, int i2, int i3, int i4, int i5, int i6, String str2) {
            Object[] objArr = {new Long(j), str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), str2};
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 681306)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 681306);
            } else {
                StatisticsManager.getInstance().getMonitor().pv3(j, str, i, i2, i3, i4, i5, i6, str2);
            }
        }

        @Override
        public String getFingerprint() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10832962)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10832962);
            }
            return FingerprintHelper.getInstance().getFingerprintManager(this.context).fingerprint();
        }

        @Override
        public String getHost() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15232121)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15232121);
            }
            return HostConfig.PAY.getHost();
        }

        @Override
        public ImageRequestBuilder getImageLoader() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9023364)) {
                return (ImageRequestBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9023364);
            }
            return new PicassoImageLoader(getApplicationContext());
        }

        @Override
        public MtLocation getLocation() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8395247)) {
                return (MtLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8395247);
            }
            QcsLocation lastLocation = LocationEngine.getSdk().getLastLocation();
            // Only provider, longitude and latitude are copied; any other field of the fix is not
            // carried over.
            MtLocation mtLocation = new MtLocation(lastLocation.getProvider());
            mtLocation.setLongitude(lastLocation.getLongitude());
            mtLocation.setLatitude(lastLocation.getLatitude());
            return mtLocation;
        }

        @Override
        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        @Override
        public String getPlatform() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11150298)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11150298);
            }
            return "android";
        }

        @Override
        public String getUserId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12204758)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12204758);
            }
            User user = UserCenter.getInstance(this.context).getUser();
            // Example: user id 12345 gives "12345"; no user gives "-1".
            return String.valueOf(user != null ? user.id : -1L);
        }

        @Override
        public String getUserToken() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5261801)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5261801);
            }
            User user = UserCenter.getInstance(this.context).getUser();
            return user != null ? user.token : "";
        }

        @Override
        public String getUuid() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10236623)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10236623);
            }
            return UuidUtils.getUuid(this.context);
        }

        @Override
        public String getWechatKey() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = WalletProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12243740)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12243740);
            }
            return "YOUR_WECHAT_APP_ID";
        }
    }
}
