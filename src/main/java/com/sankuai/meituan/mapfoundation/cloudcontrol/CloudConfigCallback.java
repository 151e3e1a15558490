/*
 * Callback that CloudControl invokes with the text of a successfully fetched config.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

/**
 * description: 获取云控信息回调
 */
public interface CloudConfigCallback {
    void cloudConfig(String value);
}
