package com.meituan.android.pay.common.recce;

import com.meituan.android.pay.base.utils.debug.StringChecker;

/**
 * Recce包的debug接口
 * 1. 获取Recce Bundle对应的版本
 * 2. Recce Bundle的版本是否可用
 */
public interface RecceBundleDebugger extends StringChecker {
    /**
     * 指定Bundle的版本是否可用
     *
     * @param bundleName Bundle名称
     * @param version    Bundle版本
     * @return 版本是否可用
     */
    boolean isBundleVersionAvailable(String bundleName, String version);

    /**
     * 获取bundle的最新版本
     *
     * @param bundleName Bundle名称
     * @return 最新版本号
     */
    String getLatestBundleVersion(String bundleName);
}
