// Stands in for the eID NFC reading SDK (com.eidlink.idocr.sdk; not served by any registry): told
// how a card read ended.
package com.eidlink.idocr.sdk.listener;

public interface OnGetResultListener {
    void onFailed(int code, String message, String reqId);
}
