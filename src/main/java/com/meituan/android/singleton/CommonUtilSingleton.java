/*
 * Returns the LogoutListener produced by a Lazy that other code installs through setProvider.
 * Until one is installed, or after null is installed, getCommonUtil returns null.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.util.LogoutListener;

/**
 * 返回已注册的LogoutListener实现，未注册时返回null
 */
public class CommonUtilSingleton {

    public static Lazy<LogoutListener> provider;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static LogoutListener getCommonUtil() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonUtilSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 871293)) {
            return (LogoutListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 871293);
        }
        // The field is copied to a local first, so a concurrent setProvider(null) between the null
        // check and get() cannot cause a NullPointerException.
        Lazy<LogoutListener> current = provider;
        if (current != null) {
            return current.get();
        }
        return null;
    }

    public static void setProvider(Lazy<LogoutListener> provider) {
        CommonUtilSingleton.provider = provider;
    }
}
