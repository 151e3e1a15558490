package com.meituan.android.pay.common.data.params;

import com.meituan.android.pay.base.config.ConfigManager2;

import java.util.Map;

/**
 * The parameters that belong to no business: the pay SDK's common app and user parameters, the
 * same for the client pages and the server.
 */
public class GlobalNonBusinessParams implements ParamsProvider {

    public static GlobalNonBusinessParams newInstance() {
        return new GlobalNonBusinessParams();
    }

    @Override
    public Map<String, Object> toClientParams() {
        return ConfigManager2.getCommonParams();
    }

    @Override
    public Map<String, Object> toServerParams() {
        return ConfigManager2.getCommonParams();
    }
}
