/*
 * Registers fragments through a weak reference, so registration alone does not keep a fragment
 * from being garbage collected.
 */
package com.meituan.android.qcsc.business.provider;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public interface FragmentRegistrar {
    /**
     * 注册一个Fragment引用。
     *
     * @param fragmentRef 指向Fragment的弱引用。
     */
    void registerFragment(WeakReference<Fragment> fragmentRef);
}
