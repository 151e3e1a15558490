package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.UploadResponse;
import com.meituan.android.mss.model.UrlResult;
import com.meituan.android.mss.model.UploadResult;

/**
 * A finished upload: the object's address for the object store, or the answer of Venus.
 */
public class CompleteResult extends UploadResult {
    public UrlResult urlResult;
    public UploadResponse uploadResponse;

    public CompleteResult(UrlResult urlResult) {
        this.urlResult = urlResult;
    }

    public CompleteResult(UploadResponse uploadResponse) {
        this.uploadResponse = uploadResponse;
    }
}
