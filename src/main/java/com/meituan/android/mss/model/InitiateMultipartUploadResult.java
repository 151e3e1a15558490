package com.meituan.android.mss.model;

/**
 * The answer to starting a multipart upload: the id that each part upload and the completion
 * request carry.
 */
public class InitiateMultipartUploadResult {
    public String bucket;
    public String uploadId;
    /**
     * The length of the file being uploaded.
     */
    public long contentLength;
}
