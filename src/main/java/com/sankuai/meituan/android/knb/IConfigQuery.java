package com.sankuai.meituan.android.knb;

import java.util.Map;

/**
 * Adds a module's own keys to the query map used to pull the remote config.
 */
public abstract class IConfigQuery {
    public abstract Map<String, Object> makePullConfigQuery(Map<String, Object> query);
}
