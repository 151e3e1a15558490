package com.meituan.android.mss.upload;

/**
 * What to upload and where: the bucket, the object's key and, for a multipart upload, the size of
 * its parts. A config also names its upload when it is cancelled.
 */
public class UploadPartConfig {
    public String bucket;
    public String objectKey;
    public String uploadId;
    /**
     * The part size in bytes; below 5 MiB the file goes in one request.
     */
    public int partSize;
    /**
     * The number of parts, set when the upload starts (0: one request).
     */
    public long partNumber;
    public boolean resumeDataEnable;

    public UploadPartConfig(String bucket, String objectKey) {
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public UploadPartConfig(String bucket, String objectKey, String uploadId, int partSize) {
        this(bucket, objectKey);
        this.uploadId = uploadId;
        this.partSize = partSize;
    }
}
