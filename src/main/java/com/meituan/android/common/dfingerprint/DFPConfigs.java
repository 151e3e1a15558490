package com.meituan.android.common.dfingerprint;

import com.meituan.android.common.dfingerprint.network.ContentType;

/**
 * Settings of the device fingerprint SDK.
 */
public final class DFPConfigs {

    private DFPConfigs() {
    }

    /**
     * The MIME type of the content type.
     */
    public static String getContentType(ContentType type) {
        if (type == ContentType.plain_text) {
            return "text/plain";
        }
        return "application/json";
    }
}
