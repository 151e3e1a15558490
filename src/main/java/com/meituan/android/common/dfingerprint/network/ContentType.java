package com.meituan.android.common.dfingerprint.network;

/**
 * Content types of fingerprint requests.
 */
public enum ContentType {
    application_json,
    plain_text
}
