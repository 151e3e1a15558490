package com.sankuai.xm.network.setting;

/**
 * The IM server environment the SDK connects to.
 */
public enum EnvType {
    ENV_RELEASE,
    ENV_STAGING,
    ENV_TEST
}
