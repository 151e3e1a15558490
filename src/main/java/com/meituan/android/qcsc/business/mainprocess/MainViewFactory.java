package com.meituan.android.qcsc.business.mainprocess;

import android.support.v4.app.Fragment;

/**
 * Factory that keeps callers off the concrete implementation class.
 */
public class MainViewFactory {

    /**
     * 创建一个 MainProcessView 对象
     *
     * @param fragment 所在的 Fragment 实例
     */
    public static MainProcessView create(Fragment fragment) {
        //放入一个 Fragment 对象
        return new MainProcessViewImpl(fragment);
    }
}
