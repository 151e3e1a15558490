/*
 * Overridable hooks for SDK setup. The base returns no extra params and load strategy 0, so a host
 * subclasses this to change either value.
 */
package com.sankuai.waimai.alita.platform.init;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

/**
 * SDK初始化相关配置项
 */
public class InitOptions {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 业务方额外参数
     *
     * @return map集合, 默认为null
     */
    @Nullable
    public Map<String, Object> bizExtraParam() {
        return null;
    }

    /**
     * 加载策略
     *
     * @return 默认为0
     */
    public int loadStrategy() {
        return 0;
    }

}
