// Stand-in for the Weibo SDK's utilities (not served by Maven Central); written from its callers.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
