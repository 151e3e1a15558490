package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WebNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates straight to WebViewActivity.openWebView, with no context or URL.
     */
    public static void openWebView() {
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4661024)) {
            WebViewActivity.openWebView();
        } else {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4661024);
        }
    }

    public static void openUrl(Context context, String str) {
        if (!PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, 12883818)) {
            // Defaults the flag to true; the flag only reaches UriNavigator.openUri, never the web
            // view path.
            openUrl(context, str, true);
        } else {
            PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, 12883818);
        }
    }

    public static void openUrl(Context context, String str, boolean flag) {
        // The boolean is boxed as a Byte of 1 or 0 for the redirect arguments.
        if (!PatchProxy.isSupport(new Object[]{context, str, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, 10940369)) {
            if (context != null && !TextUtils.isEmpty(str)) {
                // Web links open in the web view, anything else goes through the URI router
                if (str.startsWith("http://") || str.startsWith("https://")) {
                    WebViewActivity.launch(context, str);
                    return;
                } else {
                    UriNavigator.openUri(context, str, flag);
                    return;
                }
            } else {
                return;
            }
        }
        PatchProxy.accessDispatch(new Object[]{context, str, new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, 10940369);
    }

    public static void openUrlForResult(Activity activity, String str, int requestCode) {
        if (!PatchProxy.isSupport(new Object[]{activity, str, new Integer(requestCode)}, null, changeQuickRedirect, 5507098)) {
            // Same routing as openUrl, but both targets receive the request code and no flag is
            // passed to the URI router.
            if (activity != null && !TextUtils.isEmpty(str)) {
                if (str.startsWith("http://") || str.startsWith("https://")) {
                    WebViewActivity.launchForResult(activity, str, requestCode);
                } else {
                    UriNavigator.openUriForResult(activity, str, requestCode);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{activity, str, new Integer(requestCode)}, null, changeQuickRedirect, 5507098);
        }
    }

    public static void openUrlForResult(Fragment fragment, String str, int requestCode) {
        if (!PatchProxy.isSupport(new Object[]{fragment, str, new Integer(requestCode)}, null, changeQuickRedirect, 1483544)) {
            // Mirrors the Activity variant, handing the fragment itself to both targets so the
            // launch is made from it.
            if (fragment != null && !TextUtils.isEmpty(str)) {
                if (str.startsWith("http://") || str.startsWith("https://")) {
                    WebViewActivity.launchFromFragmentForResult(fragment, str, requestCode);
                } else {
                    UriNavigator.openUriFromFragmentForResult(fragment, str, requestCode);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{fragment, str, new Integer(requestCode)}, null, changeQuickRedirect, 1483544);
        }
    }
}
