package com.meituan.android.paycommon.lib.utils.dynamiclayout.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A server-sent dynamic layout: the script's name and path, and the data it renders.
 */
@JsonBean
public class DynamicLayout implements Serializable {
    private static final long serialVersionUID = 1L;
    private String jsName;
    private String jsPath;
    private Object jsData;

    public String getJsName() {
        return jsName;
    }

    public String getJsPath() {
        return jsPath;
    }

    public Object getJsData() {
        return jsData;
    }
}
