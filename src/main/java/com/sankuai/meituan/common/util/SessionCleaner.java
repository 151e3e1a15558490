/*
 * Holds two static clean-up routines that share no state. clearSessionCookies removes four
 * third-party OAuth bindings and only the session WebView cookies. clearAllUserData removes every
 * WebView cookie, deletes all stored user-data rows and clears favorites, then calls the common
 * logout last.
 */
package com.sankuai.meituan.common.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meituan.android.singleton.CommonUtilSingleton;
import com.meituan.android.singleton.DaoSessionSingleton;
import com.meituan.android.singleton.FavoriteControllerSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.rx.config.FavoriteController;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.oauth.OauthCenter;

public class SessionCleaner {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void clearSessionCookies(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16529258)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16529258);
            return;
        }
        // The application context is passed, so OauthCenter does not hold on to the caller's
        // context.
        OauthCenter userCenter = OauthCenter.getInstance(context.getApplicationContext());
        userCenter.removeOauth("sina");
        userCenter.removeOauth("renren");
        userCenter.removeOauth("tencent");
        userCenter.removeOauth("tencent_weibo");

        // The CookieSyncManager singleton is created before CookieManager is used. Keep this order
        // when editing.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeSessionCookie();
    }

    public static void clearAllUserData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 399067)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 399067);
            return;
        }
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        // Either singleton may return null here. The null checks skip only that one step and still
        // let logout run.
        DaoSession daoSession = DaoSessionSingleton.getDaoSession();
        if (daoSession != null) {
            daoSession.getUserDataDao().deleteAll();
        }
        FavoriteController favoriteController = FavoriteControllerSingleton.getFavoriteController();
        if (favoriteController != null) {
            favoriteController.clear();
        }
        // Logout runs after the local data has been deleted.
        CommonUtilSingleton.getCommonUtil().logout();
    }
}
