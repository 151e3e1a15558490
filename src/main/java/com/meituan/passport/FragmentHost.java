package com.meituan.passport;

/**
 * A screen whose child fragments register with it while their views are being set up.
 */
public interface FragmentHost {

    void bindCallback(Object target, FragmentDispatcher.Callback callback);

    void release(Object target);
}
