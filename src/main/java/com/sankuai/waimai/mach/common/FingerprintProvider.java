package com.sankuai.waimai.mach.common;

/**
 * 接口，提供指纹信息
 */
public interface FingerprintProvider {

    /**
     * 获取指纹信息
     *
     * @return 字符串形式的指纹信息
     */
    String getFingerprint();
}
