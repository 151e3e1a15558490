package com.meituan.android.mss.model;

/**
 * The address of an object stored by the upload.
 */
public class UrlResult {
    public String url;
}
