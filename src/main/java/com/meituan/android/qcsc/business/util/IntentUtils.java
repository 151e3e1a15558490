/*
 * Builds and starts Android intents that open this app's pages, app-scheme links, web pages in the
 * in-app web container, and the phone dialer, and it also inspects network-error payloads and
 * checks whether activities resolve. Web links pass from the jumpToUrl and jumpToWeb overloads
 * down to the four-argument jumpToWebIgnoreCommonWebParam. That method asks getWebIntent to
 * optionally rewrite the url with ServerUtils.applyTestSwimLane, wrap it as a query parameter of
 * the environment's web base url, and add common parameters through WebSkipUtils. App-scheme links
 * recognised by isAppScheme become plain VIEW intents from getViewIntent. Methods with a redirect
 * block consult the shared static changeQuickRedirect through PatchProxy before running their own
 * body.
 */
package com.meituan.android.qcsc.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.ErrorResponse;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IntentUtils {
    /**
     * Shared by every method that has a redirect block: each passes it with its own id to
     * PatchProxy.isSupport, and when that returns true the method returns whatever accessDispatch
     * produces instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void openUri(Context context, Uri uri) {
        Object[] args = {context, uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 958617)) {
            PatchProxy.accessDispatch(args, null, redirect, 958617);
        } else {
            // Defaults limitPackage to true, so the link is opened only by this app.
            openUri(context, uri, true);
        }
    }

    public static void openUri(Context context, Uri uri, boolean limitPackage) {
        // The boolean goes into the argument array as a Byte of 1 or 0, the same encoding every
        // overload here uses for primitive arguments handed to PatchProxy.
        Object[] args = {context, uri, Byte.valueOf(limitPackage ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6151532)) {
            PatchProxy.accessDispatch(args, null, redirect, 6151532);
            return;
        }
        Intent intent = getViewIntent(uri);
        if (limitPackage) {
            // setPackage makes the platform resolve the intent only among this app's components,
            // so another app registering the same scheme cannot take the link.
            intent.setPackage(AppUtils.getPackageName(context));
        }
        if (!(context instanceof Activity)) {
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which the platform requires when an
            // activity is started from a context that is not itself an Activity, such as an
            // application or service context.
            intent.addFlags(268435456);
        }
        // There is no try/catch here, so a uri that no activity handles throws to the caller,
        // unlike the web path, which logs and swallows the failure.
        context.startActivity(intent);
    }

    public static void jumpToUrl(Context context, String url) {
        Object[] args = {context, url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12254308)) {
            PatchProxy.accessDispatch(args, null, redirect, 12254308);
        } else {
            // Passing false means common web parameters are added to network urls.
            jumpToUrl(context, url, false);
        }
    }

    public static void jumpToUrlInPackage(Context context, String url, boolean limitPackage) {
        Object[] args = {context, url, Byte.valueOf(limitPackage ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12016030)) {
            PatchProxy.accessDispatch(args, null, redirect, 12016030);
        } else if (context != null) {
            if (URLUtil.isNetworkUrl(url)) {
                // limitPackage only affects the app-scheme branch; web intents built by
                // getWebIntent are already pinned to this app's package.
                jumpToWeb(context, url);
            } else if (isAppScheme(url)) {
                Intent intent = getViewIntent(url);
                if (limitPackage) {
                    intent.setPackage(AppUtils.getPackageName(context));
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(268435456);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * Unlike jumpToUrlInPackage, scheme links are never restricted to this app's package, and the
     * flag only controls whether common parameters are added to web links.
     */
    public static void jumpToUrl(Context context, String url, boolean ignoreCommonWebParam) {
        Object[] args = {context, url, Byte.valueOf(ignoreCommonWebParam ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6366513)) {
            PatchProxy.accessDispatch(args, null, redirect, 6366513);
        } else if (context != null) {
            if (URLUtil.isNetworkUrl(url)) {
                // The three-argument overload applies the test swim lane and forwards
                // ignoreCommonWebParam.
                jumpToWebIgnoreCommonWebParam(context, url, ignoreCommonWebParam);
            } else if (isAppScheme(url)) {
                Intent intent = getViewIntent(url);
                if (!(context instanceof Activity)) {
                    intent.addFlags(268435456);
                }
                context.startActivity(intent);
            }
        }
    }

    public static void jumpToWeb(Context context, String url) {
        Object[] args = {context, url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3149048)) {
            PatchProxy.accessDispatch(args, null, redirect, 3149048);
        } else {
            // Defaults to applying the test swim lane rewrite.
            jumpToWeb(context, url, true);
        }
    }

    public static void jumpToWeb(Context context, String url, boolean applySwimLane) {
        Object[] args = {context, url, Byte.valueOf(applySwimLane ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6675319)) {
            PatchProxy.accessDispatch(args, null, redirect, 6675319);
        } else {
            // Common web parameters are always added on this path.
            jumpToWebIgnoreCommonWebParam(context, url, applySwimLane, false);
        }
    }

    public static void jumpToWebIgnoreCommonWebParam(Context context, String url, boolean ignoreCommonWebParam) {
        Object[] args = {context, url, Byte.valueOf(ignoreCommonWebParam ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5850023)) {
            PatchProxy.accessDispatch(args, null, redirect, 5850023);
        } else {
            // The swim lane rewrite is always applied on this path.
            jumpToWebIgnoreCommonWebParam(context, url, true, ignoreCommonWebParam);
        }
    }

    public static void jumpToWebIgnoreCommonWebParam(Context context, String url, boolean applySwimLane, boolean ignoreCommonWebParam) {
        Object[] args = {context, url, Byte.valueOf(applySwimLane ? (byte) 1 : (byte) 0), Byte.valueOf(ignoreCommonWebParam ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16491729)) {
            PatchProxy.accessDispatch(args, null, redirect, 16491729);
            return;
        }
        // noTitleBar is false, so WebSkipUtils is asked to keep the title bar.
        Intent intent = getWebIntent(context, url, false, applySwimLane, ignoreCommonWebParam);
        // No intent is built for an empty url
        if (intent == null) {
            return;
        }
        // addFlags ORs the bit in, so repeating the new-task flag that getWebIntent already set
        // for a non-Activity context leaves the intent unchanged.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
            QcscLogUtil.logLegacy("other", url);
        }
        // Any exception from starting the activity, such as no activity resolving the container
        // uri, is logged through ErrorLogger and not rethrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.IntentUtils", "com.meituan.android.qcsc.business.util.IntentUtils.jumpToWebIgnoreCommonWebParam(android.content.Context,java.lang.String,boolean,boolean)");
        }
    }

    /**
     * Returns null for an empty url, whether it was empty on arrival or after the swim lane
     * rewrite; otherwise returns a VIEW intent pinned to this app's package.
     */
    public static Intent getWebIntent(Context context, String url, boolean noTitleBar, boolean applySwimLane, boolean ignoreCommonWebParam) {
        Uri uri;
        Object[] args = {context, url, Byte.valueOf(noTitleBar ? (byte) 1 : (byte) 0), Byte.valueOf(applySwimLane ? (byte) 1 : (byte) 0), Byte.valueOf(ignoreCommonWebParam ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14144047)) {
            return (Intent) PatchProxy.accessDispatch(args, null, redirect, 14144047);
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            if (applySwimLane) {
                // The rewrite can change or empty the url, which is why emptiness is checked again
                // afterwards.
                url = ServerUtils.applyTestSwimLane(url, context);
            }
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage(AppUtils.getPackageName(context));
            if (URLUtil.isNetworkUrl(url)) {
                // Web pages are opened through the in-app web container, which takes the url as a query parameter
                String webBaseUrl = EnvManager.getEnvConfig().getWebBaseUrl();
                String urlParamName = EnvManager.getEnvConfig().getUrlParamName();
                Uri.Builder buildUpon = Uri.parse(webBaseUrl).buildUpon();
                buildUpon.appendQueryParameter(urlParamName, url);
                if (ignoreCommonWebParam) {
                    intent.setData(buildUpon.build());
                } else {
                    // noTitleBar is passed through to WebSkipUtils, which returns the uri the
                    // intent uses.
                    uri = WebSkipUtils.getInstance().addCommonParam(context, buildUpon.build(), noTitleBar, false);
                    intent.setData(uri);
                }
            } else {
                // Any other non-empty string is used unchanged as the intent data, with no scheme
                // check, so app-scheme links open directly.
                intent.setData(Uri.parse(url));
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
                QcscLogUtil.logLegacy("other", url);
            }
            return intent;
        }
    }

    public static void jumpToWebNoTitlebar(Context context, String url) {
        Object[] args = {context, url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7507859)) {
            PatchProxy.accessDispatch(args, null, redirect, 7507859);
            return;
        }
        // The title bar is hidden, the swim lane is applied and common parameters are added.
        Intent intent = getWebIntent(context, url, true, true, false);
        // Exceptions from starting the activity are logged and swallowed, so the caller is never
        // told about a failure.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.IntentUtils", "com.meituan.android.qcsc.business.util.IntentUtils.jumpToWebNoTitlebar(android.content.Context,java.lang.String)");
        }
    }

    public static void makeCall(Activity activity, String phone) {
        Object[] args = {activity, phone};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16742265)) {
            PatchProxy.accessDispatch(args, null, redirect, 16742265);
        } else if (isActivityAlive(activity)) {
            try {
                // DIAL opens the dialer with the number filled in without placing the call; the
                // number is concatenated as is, so "123456" becomes "tel:123456".
                activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
            } catch (Exception e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.IntentUtils", "com.meituan.android.qcsc.business.util.IntentUtils.makeCall(android.app.Activity,java.lang.String)");
                // On failure, typically when no app handles the tel uri, the user gets a toast and
                // the stack trace goes to the call-phone log.
                ToastUtils.showStringRes(activity, AppResources.StringRes2.qcsc_toast_no_call_app);
                QcscLogUtil.logWithExtra("callphone", "call_failed", "拨打电话失败", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Unlike the Activity overload, there is no liveness check and no toast: it returns true once
     * startActivity returns and false on any exception.
     */
    public static boolean makeCall(Context context, String phone) {
        Object[] args = {context, phone};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1641152)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 1641152)).booleanValue();
        }
        try {
            context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
            return true;
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.IntentUtils", "com.meituan.android.qcsc.business.util.IntentUtils.makeCall(android.content.Context,java.lang.String)");
            return false;
        }
    }

    public static Intent getViewIntent(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7900572)) {
            return (Intent) PatchProxy.accessDispatch(args, null, redirect, 7900572);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // The DEFAULT category matches activities whose filters declare it, which the platform
        // requires for implicit starts through startActivity.
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(uri);
        return intent;
    }

    /**
     * Same intent as the Uri overload, with the string parsed by Uri.parse, which does not
     * validate the text.
     */
    public static Intent getViewIntent(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11469577)) {
            return (Intent) PatchProxy.accessDispatch(args, null, redirect, 11469577);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(url));
        return intent;
    }

    public static void jumpToPage(Context context, String path) {
        Object[] args = {context, path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6718508)) {
            PatchProxy.accessDispatch(args, null, redirect, 6718508);
            return;
        }
        String scheme = EnvManager.getEnvConfig().getScheme();
        String host = EnvManager.getEnvConfig().getHost();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(AppUtils.getPackageName(context));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(scheme + "://" + host + path));
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        // Not wrapped in try/catch, so an unresolvable path throws to the caller.
        context.startActivity(intent);
    }

    public static String getSkipUrl(QcsNetworkException qcsNetworkException) {
        Object[] args = {qcsNetworkException};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9467093)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 9467093);
        } else if (hasSkipUrl(qcsNetworkException)) {
            // hasSkipUrl has already checked every link in this chain for null and the url for
            // emptiness.
            return qcsNetworkException.errorData.errorMsg.skip.url;
        } else {
            return null;
        }
    }

    /**
     * The enterprise start address carried by an enterpriseToken/enterpriseId mismatch, or null.
     */
    public static String getErrorMessage(QcsNetworkException qcsNetworkException) {
        // Has no redirect block, unlike most methods here; the address is returned only when
        // hasErrorMessage finds it non-empty.
        if (hasErrorMessage(qcsNetworkException)) {
            return qcsNetworkException.errorData.errorMsg.enterpriseInfo.startAddress;
        }
        return null;
    }

    public static boolean hasErrorMessage(QcsNetworkException qcsNetworkException) {
        ErrorResponse errorResponse = qcsNetworkException.errorData;
        // The && chain short-circuits at the first null link, so no level is dereferenced before
        // it is checked; an empty startAddress counts as absent.
        return errorResponse != null && errorResponse.errorMsg != null && errorResponse.errorMsg.enterpriseInfo != null
                && !TextUtils.isEmpty(errorResponse.errorMsg.enterpriseInfo.startAddress);
    }

    public static boolean hasSkipUrl(QcsNetworkException qcsNetworkException) {
        Object[] args = {qcsNetworkException};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16362325)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 16362325)).booleanValue();
        }
        ErrorResponse errorResponse = qcsNetworkException.errorData;
        // An absent or empty skip url at any level yields false; only a non-empty url yields true.
        if (errorResponse == null || errorResponse.errorMsg == null || errorResponse.errorMsg.skip == null || TextUtils.isEmpty(errorResponse.errorMsg.skip.url)) {
            return false;
        }
        return true;
    }

    public static boolean isActivityAlive(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8507759)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 8507759)).booleanValue();
        }
        // A null, destroyed or finishing activity counts as not alive, and callers such as
        // makeCall skip starting anything from it.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    public static boolean canResolve(@NonNull Context context, Uri uri) {
        Object[] args = {context, uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12296157)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 12296157)).booleanValue();
        } else if (context == null || uri == null) {
            return false;
        } else {
            // The intent has no action and carries only the data uri, so the package manager
            // matches on the uri alone; true when any activity resolves it.
            Intent intent = new Intent();
            intent.setData(uri);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                return true;
            }
            return false;
        }
    }

    public static boolean hasActivity(@NonNull Context context, String className) {
        Object[] args = {context, className};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6848553)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 6848553)).booleanValue();
        }
        Intent intent = new Intent();
        // The explicit component sits in this context's own package, so className must be the full
        // class name, for example "com.x.MainActivity".
        intent.setClassName(context.getPackageName(), className);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            return true;
        }
        return false;
    }

    public static boolean isAppScheme(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11308214)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 11308214)).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // startsWith is case-sensitive, so only these three exact lowercase prefixes match; an
        // upper-case scheme or a link without "://" is rejected.
        return url.startsWith("imeituan://") || url.startsWith("meituanqcsc://") || url.startsWith("dianping://");
    }

    public static boolean isSupportedUrl(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14092846)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 14092846)).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isNetworkUrl(url) || isAppScheme(url);
    }

    /**
     * Whether the url is a web link or one of the app's own links; the same as isSupportedUrl.
     */
    public static boolean isWebOrAppUrl(String url) {
        return isSupportedUrl(url);
    }

    /**
     * Opens a link: a web link in the web page, an app link in the app.
     */
    public static void openWebUrl(Context context, String url) {
        // Filters out a null context and an empty url before delegating; a network url then gets
        // common parameters and a swim lane rewrite.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        jumpToUrl(context, url);
    }

    public static void openWebUrl(Context context, Uri uri) {
        if (uri != null) {
            // A null uri is ignored; otherwise its string form takes the same path as a url.
            openWebUrl(context, uri.toString());
        }
    }

    /**
     * Opens a web link in the web page with the common web parameters added.
     */
    public static void openWebUrlWithCommonParam(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Applies the test swim lane as well as the common parameters.
        jumpToWeb(context, url);
    }

    public static void jumpToWebWithParam(Context context, String url, boolean applySwimLane) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The caller chooses the swim lane rewrite; common web parameters are always added.
        jumpToWeb(context, url, applySwimLane);
    }

    /**
     * Opens an app link; with limitPackage only this app handles it.
     */
    public static void openSchemeUrl(Context context, String url, boolean limitPackage) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Unlike jumpToUrlInPackage, any non-empty string is tried with no app-scheme check, and a
        // start failure throws to the caller.
        openUri(context, Uri.parse(url), limitPackage);
    }

    /**
     * Opens a page of this app by its path, under the app's own scheme and host.
     */
    public static void openAppPage(Context context, String url) {
        openSchemeUrl(context, EnvManager.getEnvConfig().getScheme() + "://" + EnvManager.getEnvConfig().getHost() + url, true);
    }

    public static void startUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        // Uses the Uri overload of openUri, which restricts resolution to this app's package.
        openUri(context, uri);
    }
}
