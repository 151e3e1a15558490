package com.sankuai.meituan.interfaces;

import java.util.Map;

/**
 * A data request that the preload manager runs ahead of the page that needs it.
 */
public class PreloadSpec {
    public String key;
    public Map<String, Object> params;
}
