package com.meituan.android.paycommon.lib.utils.dynamiclayout.model;

/**
 * What a dynamic layout renders: the template's name and path, and the data (JSON) it is bound to.
 */
public class DynamicLayoutConfig {

    public final String jsName;
    public final String jsPath;
    public final String jsonData;

    public DynamicLayoutConfig(String jsName, String jsPath, String jsonData) {
        this.jsName = jsName;
        this.jsPath = jsPath;
        this.jsonData = jsonData;
    }
}
