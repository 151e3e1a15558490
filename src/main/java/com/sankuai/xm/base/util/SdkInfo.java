package com.sankuai.xm.base.util;

/**
 * The chat SDK's version, as the developer tools show it.
 */
public class SdkInfo {
    public static final String VERSION = "";
}
