/*
 * Holds one externally registered Lazy of any type and returns its value as a plain Object, or
 * null while nothing is registered; FavoriteControllerSingleton passes this result into the
 * controller it builds.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 持有一个可由外部注册的单例提供者，未注册时返回null。
 */
public class SingletonRegistry {

    public static Lazy<?> provider;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Object getProvided() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SingletonRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6204506)) {
            return PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6204506);
        }
        // Copying to a local keeps a concurrent setProvider(null) from turning the check-then-get
        // into a NullPointerException.
        Lazy<?> current = provider;
        if (current != null) return current.get();
        return null;
    }

    public static void setProvider(Lazy<?> provider) {
        SingletonRegistry.provider = provider;
    }
}
