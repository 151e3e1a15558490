package com.meituan.android.paycommon.lib.utils.dynamiclayout.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * What the page tells a dynamic layout's template besides its data: where the extra view below it
 * comes from ("platform" or "none") and whether there is one ("yes" or empty).
 */
@JsonBean
public class DynamicJsData implements Serializable {
    private static final long serialVersionUID = 1807392734152871234L;

    private String sourceType;
    private String platformView;

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setPlatformView(String platformView) {
        this.platformView = platformView;
    }
}
