package com.meituan.android.common.horn.extra.sync;

import java.util.List;

/**
 * Receives sync outcomes: a success string, lists of SyncItem values such as ReleaseItem, or a
 * per-type error with a code and message.
 */
public interface SyncResultListener {
    void onSuccess(String s);

    void onDataReceived(List<? extends SyncItem> syncItems);

    void onError(String type, int errorCode, String errorMsg);
}
