package com.meituan.android.mss.net;

/**
 * The upload services an endpoint can name: the S3-style object store or the Venus uploader.
 */
public class ServiceType {

    public enum Service2 {
        S3Plus,
        Venus
    }
}
