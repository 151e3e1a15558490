/*
 * Opens mini-program pages by firing a deep-link intent that only this app's package can receive.
 * open ignores an empty URL. It then accepts the URL only when it contains the scheme of the host
 * that EnvManager reports, and sends any other URL to handleFallback. launch adds an encoded
 * targetPath to mmpUrl and sends the result through open.
 */
package com.meituan.android.qcsc.business.util.mmp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MMP小程序跳转util
 */
public class MmpLauncher {
    /**
     * Starts as null. Each method passes it to PatchProxy, and when isSupport accepts, the
     * accessDispatch result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String imeituanScheme = "imeituan";
    public static final String qcscScheme = "meituanqcsc";
    /**
     * Appended to both variants of mmpUrl as the appId query value.
     */
    public static final String appId = "YOUR_MMP_APP_ID";

    public static final String mmpId = "YOUR_MMP_ID";

    /**
     * mmp小程序跳转url
     */
    public static final String mmpUrl = EnvManager.getEnvConfig().isImeituan() ?
            "imeituan://www.app.example/mmp?appId=" + appId : "meituanqcsc://qcs.app.example/mmp?appId=" + appId;

    public static void open(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, 9661711)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, 9661711);
            return;
        }
        // A null or empty URL returns silently, so the caller gets no signal that nothing opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The same environment flag that chose mmpUrl's scheme decides which scheme is accepted
        // here.
        if (EnvManager.getEnvConfig().isImeituan()) {
            if (url.contains(imeituanScheme)) {
                startIntent(context, url);
            } else {
                // The flag tells handleFallback which host was active when the URL failed the
                // scheme test.
                handleFallback(context, url, true);
            }
        } else {
            if (url.contains(qcscScheme)) {
                startIntent(context, url);
            } else {
                handleFallback(context, url, false);
            }
        }
    }

    public static void startIntent(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, 15678863)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, 15678863);
            return;
        }
        Intent intent = new Intent();
        // The intent carries only data and no explicit action, so resolution depends on the URI
        // and the package set below.
        intent.setData(Uri.parse(url));
        // NEW_TASK lets startActivity work when context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        // An ActivityNotFoundException from this call is not caught here, so it reaches the caller
        // of open.
        context.startActivity(intent);
    }

    /**
     * url与当前scheme不匹配时调用，目前不做处理
     */
    public static void handleFallback(Context context, String url, boolean isImeituan) {
    }

    /**
     * The mini program's cooperation (business car) page, opened from the home page's tab (path a guess).
     */
    public static final String COOPERATION_PAGE = "/pages/cooperation/index";

    /**
     * Opens the mini program at a page of it.
     */
    public static void launch(Context context, String page) {
        // mmpUrl is built once when the class loads. Uri.encode escapes '/', so
        // "/pages/cooperation/index" becomes "%2Fpages%2Fcooperation%2Findex". The scheme check in
        // open then passes as long as the environment still reports the same host.
        open(context, mmpUrl + "&targetPath=" + Uri.encode(page));
    }
}
