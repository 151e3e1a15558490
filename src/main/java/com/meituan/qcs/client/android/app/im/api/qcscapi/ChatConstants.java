/*
 * Shared constants: an empty text value and a default category number.
 */
package com.meituan.qcs.client.android.app.im.api.qcscapi;

public interface ChatConstants {
    String EMPTY_TEXT = "";
    int DEFAULT_CATEGORY = 3;
}
