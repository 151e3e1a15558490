package com.meituan.android.mss.upload;

import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

/**
 * One upload of a whole file in a single request; the call is kept so that it can be cancelled.
 */
public class UploadTask {
    public String bucket;
    public String objectName;
    public String filePath;
    public Map<String, String> headers = new HashMap<>();
    public volatile Call call;

    public UploadTask(String bucket, String objectName, String filePath) {
        this.bucket = bucket;
        this.objectName = objectName;
        this.filePath = filePath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getFilePath() {
        return filePath;
    }
}
