package com.meituan.android.mss.model;

/**
 * The outcome of a finished upload; each kind of upload extends it with what its server returns.
 */
public class UploadResult {
}
