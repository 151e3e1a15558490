/*
 * Base for the holders in this package. get calls create only while value is still null, so after
 * a non-null result every later call returns the stored value; a null result is not stored and
 * create runs again next time. The volatile field plus the second check inside the synchronized
 * block let later calls skip the lock.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @brief 单例的封装类
 */
public abstract class Lazy<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public volatile T value;

    public T get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Lazy.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6977494)) {
            return (T) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6977494);
        }
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }

    public abstract T create();
}
