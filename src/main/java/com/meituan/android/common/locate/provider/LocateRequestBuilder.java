/*
 * Fills a caller-supplied JSONObject with the body of a location request (app, device, permission,
 * network, cell and Wi-Fi fields) and returns an int status code. A lazily created singleton holds
 * the providers that supply those fields. The constructor builds the Wi-Fi, radio and dual-SIM
 * providers from the ContextProvider context, and adds a dual-cell provider only when dual SIM is
 * supported. buildRequestBody checks the context, then location service and permissions, then
 * fills the holder, then confirms it carries some signal. Each failure is reported to
 * SnifferReporter using the failedMap entry whose key equals the code returned.
 */
package com.meituan.android.common.locate.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.log.Alog;
import com.meituan.android.common.locate.platform.sniffer.SnifferErrorProvider;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.WifiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

public class LocateRequestBuilder {

    /**
     * The trailing space lets log lines read cleanly when text is appended directly after the tag.
     */
    public static final String TAG = "LocateRequestBuilder ";

    public static ChangeQuickRedirect changeQuickRedirect;

    public WifiInfoProvider mWifiInfoProvider;

    public RadioInfoProvider mRadioInfoProvider;

    public DualTelephonyInfoProvider mDualSimInfoProvider;

    /**
     * Stays null when the device does not report dual-SIM support, so every use must check it
     * first.
     */
    public DualCellInfoProvider mDualCellInfo;

    /**
     * Volatile so that the double-checked locking in getSingleton never hands another thread a
     * reference to a partly constructed instance.
     */
    public static volatile LocateRequestBuilder sInstance;



    /**
     * When PatchProxy reports support, the dispatched object is returned and the lazy creation
     * below is skipped.
     */
    public static LocateRequestBuilder getSingleton() {
        // hot-patch dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocateRequestBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e38f54bc2a883f27bb3d06160b13f297",
                4611686018427387904L)) {
            return (LocateRequestBuilder) PatchProxy.accessDispatch(args, null, redirect, true,
                    "e38f54bc2a883f27bb3d06160b13f297");
        }
        // The first null check avoids locking once the instance exists; the second, inside the
        // lock, stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized(LocateRequestBuilder.class) {
                if (sInstance == null) {
                    sInstance = new LocateRequestBuilder();
                }
            }
        }
        return sInstance;
    }

    public LocateRequestBuilder() {
        // hot-patch dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocateRequestBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f3628deba1984759adead0059e7791d3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f3628deba1984759adead0059e7791d3");
            return;
        }
        // The Wi-Fi provider is a shared singleton, while the radio and dual-SIM providers are
        // created fresh for this builder.
        mWifiInfoProvider = WifiInfoProvider.getSingleton(ContextProvider.getContext());
        mRadioInfoProvider = new RadioInfoProvider(ContextProvider.getContext());
        mDualSimInfoProvider = new DualTelephonyInfoProvider(ContextProvider.getContext());
        if (mDualSimInfoProvider.isDualSIMSupported()) {
            mDualCellInfo = new DualCellInfoProvider(ContextProvider.getContext(),
                    mDualSimInfoProvider);
        }
    }

    /**
     * Returns 0 on success, 8 when there is no context, 9 when location service or permissions
     * fail, 1 when no cell or Wi-Fi signal was added, and 2 when filling throws; the holder may
     * already be partly filled on codes 1 and 2.
     */
    @SuppressLint("MissingPermission")
    public int buildRequestBody( @NonNull JSONObject holder) {
        // hot-patch dispatch
        Object[] args = {holder};
        ChangeQuickRedirect redirect = LocateRequestBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "670834e3e191d874b90814347d8928f2",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "670834e3e191d874b90814347d8928f2");
        }
        Context context = ContextProvider.getContext();
        if (null == context) {
            SnifferReporter.error(new SnifferReporter.SnifferModel("business_request_build",
                    SnifferErrorProvider.failedMap.get(8)));
            LogUtils.d("LocateRequestBuilder build request body context is null");
            return 8;
        }

        String[] permissions = new String[] {"android.permission.ACCESS_COARSE_LOCATION",
                                             "android.permission.ACCESS_FINE_LOCATION"};
        // Both conditions must pass, so a stopped location service alone is enough to return 9
        // even when the permissions are granted.
        if (!LocationUtils.isLocationServiceStart(context)
                || !LocationUtils.checkPermissions(context, permissions)) {
            SnifferReporter.error(new SnifferReporter.SnifferModel("business_request_build",
                    SnifferErrorProvider.failedMap.get(9)));
            LogUtils.d("LocateRequestBuilder no permission");
            return 9;
        }

        // Catching Throwable means any failure while gathering fields, including errors from
        // provider calls, becomes status 2 instead of propagating to the caller.
        try {
            String lackperm = LocationUtils.checkLocateLackPermission(context);
            String locationserv = LocationUtils.checkLocationServiceStatus(context);
            // A scan status of 1 leaves the third lackperm segment empty, and any other value
            // writes "notscan"; for example, lackperm "a", locationserv "b" and status 0 give
            // "a;b;notscan".
            int wifiScanStatus = LocationUtils.checkWifiScanStatus(context);

            //当前版本号
            holder.put("version", "2.1.6");

            //能否返回地址信息
            holder.put("request_address", true);

            //是否请求室内定位
            holder.put("request_indoor", true);

            //进程名
            holder.put("process_name", 0);

            //业务APP名
            holder.put("appname", ApplicationInfos.getInstance(context).platformName);

            //业务APP版本号
            holder.put("appver", ApplicationInfos.getInstance(context).platformVersion);

            //应用级加密字段
            holder.put("auth_key", ApplicationInfos.getAppAuthkey());

            //手机型号
            holder.put("model", android.os.Build.MODEL);

            //操作系统版本号
            holder.put("osver", android.os.Build.VERSION.RELEASE);

            //操作系统API级别
            holder.put("oslevel", String.valueOf(android.os.Build.VERSION.SDK_INT));

            //判断是否连接上网络 wifi 还是 mobile
            holder.put("nettype", mWifiInfoProvider.getConnectedWifiInfo() == null ? "mobile" : "wifi");

            //标示是否有权限或者权限不够的信息，格式 是否lackperm; 无法获取位置信息; 不能获取wifi信息
            holder.put("lackperm", lackperm + ";" + locationserv + ";" + (wifiScanStatus==1?"":"notscan"));

            //app是否后台
            holder.put("app_bg", LocationUtils.isAppRunningInBackground(context) ? "1" : "0");

            //是否漫游
            holder.put("roaming", WifiUtils.isRoaming(context) ? "1" : "0");

            //Wi-Fi是否打开
            holder.put("wifi_enabled", WifiUtils.wifiEnabled(context) ? "1" : "0");

            //请求的城市id
            holder.put("request_cityid",ApplicationInfos.getRequestCityid());

            //SDK 版本号
            holder.put("sdkver", LocateSdkVersionProvider.getInstance().getFullSDKVersion());

            // Unlike the other flags, which are stored as the strings "1" or "0", vpn is stored as
            // the integer 1 or 0.
            int flg = 0;
            if(LocationUtils.checkVPNConnected(context)){
                flg = 1;
            }
            holder.put("vpn", flg);

            holder.put("request_from","");

            //基站信息
            mRadioInfoProvider.addCellInfoForLocate(holder, mRadioInfoProvider.getCellInfos(), new int[]{0});

            // The extra null check guards the case where dual-SIM support is reported now but was
            // not when the constructor ran, which leaves mDualCellInfo null.
            if(mDualSimInfoProvider.isDualSIMSupported() && mDualCellInfo != null){
                mDualCellInfo.addCellInfoForLocate(holder,1);
            }

            //判断 Wi-Fi 的缓存是否过老
            mWifiInfoProvider.checkWifiAge(false);

            // The list is read only after checkWifiAge, so it reflects whatever that call decided
            // about the cache.
            List<ScanResult> wifis = mWifiInfoProvider.getWifiInfos();

            // The same list is both logged and added to the holder, so the logged networks match
            // those that were sent.
            LogUtils.showWifiListLog(TAG,wifis);
            
            mWifiInfoProvider.addWifiInfoForLocate(holder, wifis, new int[]{0});
            LogUtils.d(TAG + holder.toString());

            // The signal check runs only after both cell and Wi-Fi data have been added, so a
            // holder with either kind passes.
            if(!LocationUtils.checkHolderHasSignal(holder)) {
                //没有信号
                SnifferReporter.error(new SnifferReporter.SnifferModel("business_request_build",
                        SnifferErrorProvider.failedMap.get(1)));
                LogUtils.d(TAG + "holder is empty");
                return 1;
            }
        } catch (Throwable e) {
            LogUtils.log(e);
            final String errorMsg = e.getMessage();
            Alog.w("GearsLocator", "get parameters exception: " + errorMsg);
            LocationUtils.addLocErrorInfo("get parameters exception: " + errorMsg);
            LocationUtils.reportErrorBySniffer(2);
            SnifferReporter.error(new SnifferReporter.SnifferModel("business_request_build",
                    SnifferErrorProvider.failedMap.get(2), "", e.getMessage()));
            return 2;

        }
        // Reached only when no earlier return fired, so a success event is recorded exactly when 0
        // is returned.
        SnifferReporter.common(new SnifferReporter.SnifferModel("business_request_build", "success"));
        return 0;
    }
}
