/*
 * A serializable record of one bundle offered by the server, read through getters or, for md5,
 * directly as a field.
 */
package com.sankuai.waimai.mach.manager.download.update;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 模板包信息（检查更新、预加载接口返回的包）：包名、版本、下载地址与校验值
 */
@Keep
public class BundleInfo implements Serializable {

    public String name;

    public String version;

    public String url;

    public String md5;

    public String getName() {
        return name;
    }

    /**
     * Reads the field named version, not a bundleVersion field.
     */
    public String getBundleVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
