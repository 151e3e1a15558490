/*
 * Supplies the root and title views for MenuViewImpl, which calls init before reading either.
 */
package com.meituan.android.qcsc.business.operation.unit.menu;

import android.view.View;
import android.widget.TextView;

public interface MenuViewProvider {

    /**
     * 获取menu 的根View
     */
    View getRootView();

    /**
     * 获取titleView
     */
    TextView getTitleView();

    /**
     * 初始化View
     */
    void init();
}
