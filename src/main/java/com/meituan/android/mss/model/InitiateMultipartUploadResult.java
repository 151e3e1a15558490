package com.meituan.android.mss.model;

/**
 * The answer to starting a multipart upload: the id that each part upload and the completion
 * request carry.
 */
public class InitiateMultipartUploadResult {
    public String uploadId;
}
