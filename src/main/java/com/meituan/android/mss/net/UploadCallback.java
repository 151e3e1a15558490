/*
 * Receives upload progress as bytes written out of the total, then either a success result or an
 * MssError.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.model.UploadResult;
import com.meituan.android.mss.net.error.MssError;

public interface UploadCallback {
    void onError(MssError error);

    void onProgress(long length, long total);

    void onSuccess(UploadResult result);
}
