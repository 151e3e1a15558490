/*
 * Stores one StringChecker per checker class in the ObservableRegistry scope keyed by
 * CheckerHolder.class, so a caller installs an implementation with setChecker and later reads it
 * back with getChecker using the same Class key. Both methods first ask PatchProxy whether a patch
 * takes over the call and, if so, return the dispatched result instead of running the body.
 */
package com.meituan.android.pay.base.utils.debug;

import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 判断 String 是否符合条件的容器。
 */
public class CheckerHolder {
    /**
     * Consulted by PatchProxy.isSupport at the start of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断 String 是否满足条件的容器。
     * <ul>
     * <li>取之：{@code CheckerHolder.getChecker(clazz)}
     * <li>赋值：{@code CheckerHolder.setChecker(clazz, myChecker)}
     * </ul>
     */
    public static <T extends StringChecker> T getChecker(final Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, null, changeQuickRedirect, 4103372)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clazz}, null, changeQuickRedirect, 4103372);
        }
        // Reads the slot that setChecker writes for the same clazz; the cast to T is unchecked,
        // and setChecker's signature only lets a T be stored there.
        return (T) ObservableRegistry.of(CheckerHolder.class).observersOf(clazz).getValue();
    }

    public static <T extends StringChecker> void setChecker(final Class<T> clazz, final T checker) {
        if (PatchProxy.isSupport(new Object[]{clazz, checker}, null, changeQuickRedirect, 12148667)) {
            PatchProxy.accessDispatch(new Object[]{clazz, checker}, null, changeQuickRedirect, 12148667);
            return;
        }
        // Writes through the slot's editor, replacing whatever checker was stored for clazz
        // before.
        ObservableRegistry.of(CheckerHolder.class).observersOf(clazz).editor().setValue(checker);
    }
}
