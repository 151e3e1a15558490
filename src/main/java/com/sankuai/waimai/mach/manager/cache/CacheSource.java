/*
 * A serializable record of a bundle's checksum and version, both left null when absent.
 */
package com.sankuai.waimai.mach.manager.cache;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 模板包的来源信息（包目录下的 meta.json）：校验值与版本
 */
@Keep
public class CacheSource implements Serializable {

    public String checksum;

    public String version;
}
