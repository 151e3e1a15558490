package com.meituan.android.neohybrid.core.listener;

import android.os.Bundle;

/**
 * Neo生命周期回调
 */
public interface NeoLifecycleListener extends HostListener, BackPressListener {

    /**
     * 恢复状态
     *
     * @param outState 恢复数据
     */
    void onRestoreState(Bundle outState);

    /**
     * 保存状态
     *
     * @param outState 保存数据
     */
    void onSaveState(Bundle outState);

}
