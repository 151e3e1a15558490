/*
 * Static helpers for pixel conversion, host resolution, opening wireless settings, checking
 * connectivity and airplane mode, and showing a network error snackbar. Each method first asks
 * PatchProxy whether a redirect handles the call and, if so, returns its result instead. The
 * connectivity and airplane-mode checks return false on any exception. showNetworkErrorToast
 * combines those checks to pick one of the three tip strings before building the snackbar.
 */
package com.meituan.android.base.homepage.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.net.InetAddress;

public class NetworkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TIP_RETRY_LATER = "无法连接网络\n请检查网络后再试";
    public static final String TIP_AIRPLANE_MODE = "无法连接网络，请关闭\n飞行模式或打开无线网络";
    public static final String TIP_NETWORK_UNAVAILABLE = "无法连接网络\n请开启移动或无线网络";

    @Deprecated
    public static int dipToPx(Context context, float dpi) {
        Object[] objArr = {context, new Float(dpi)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5363861)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5363861)).intValue();
        }
        return (int) (context.getResources().getDisplayMetrics().density * dpi);
    }

    /**
     * Returns the textual IP for a host name, or an empty string when the input is empty or
     * resolution fails. InetAddress.getByName may perform a DNS lookup that blocks the calling
     * thread; a literal IP is returned without a lookup.
     */
    public static String resolveHostAddress(String url) {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4817118)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4817118);
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            InetAddress address = null;
            try {
                address = InetAddress.getByName(url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (address == null) {
                return "";
            }
            return address.getHostAddress();
        }
    }

    public static Intent getWirelessSettingsIntent() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11063315)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11063315);
        }
        // The action given to the constructor is replaced by VIEW below; the explicit component
        // pins the target to the system settings' WirelessSettings activity.
        Intent intent = new Intent("/");
        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.VIEW");
        return intent;
    }

    /**
     * True when an active network exists and reports itself available. A null connectivity manager
     * throws inside the try, and the catch returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9722811)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9722811)).booleanValue();
        }
        try {
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            return activeNetInfo != null && activeNetInfo.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stricter than isNetworkAvailable: it requires the active network to be connected, not just
     * available, and it checks the manager for null explicitly.
     */
    public static boolean isNetworkConnected(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14939380)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14939380)).booleanValue();
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            if (cm == null) {
                return false;
            }
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static void showNetworkErrorToast(@NonNull Context context, @NonNull View contentView) {
        Object[] objArr = new Object[2];
        objArr[0] = context;
        objArr[1] = contentView;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12636798)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12636798);
            return;
        }
        // Airplane mode is checked first, so a device in airplane mode shows that tip even though
        // it is also disconnected; the retry tip is used only when both checks pass.
        String errorTip = TIP_RETRY_LATER;
        if (isAirplaneModeOn(context)) {
            errorTip = TIP_AIRPLANE_MODE;
        } else if (!isNetworkConnected(context)) {
            errorTip = TIP_NETWORK_UNAVAILABLE;
        }
        // Radius and line spacing are scaled by density, so at density 3 the corner radius is 27
        // px and the extra spacing is 6 px.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        new SnackbarBuilder(contentView, errorTip, 0).setBackgroundColor("#CC000000").setCornerRadius((int) (9.0f * dm.density)).setTextSize(14).setVerticalPadding(40, 40).setLineSpacing((int) (2.0f * dm.density), 1.0f).show();
    }

    /**
     * Reads the system setting with a default of 0, so only a stored value of exactly 1 counts as
     * on; a missing setting or a failed read returns false.
     */
    public static boolean isAirplaneModeOn(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15231813)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15231813)).booleanValue();
        }
        try {
            return 1 == Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0);
        } catch (Exception e) {
            return false;
        }
    }
}
