/*
 * Defines three string keys for request, upload and download timeouts, and a source-only EventType
 * annotation that limits annotated strings to those keys.
 */
package com.meituan.msi.bean;

import android.support.annotation.StringDef;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultValue {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String REQUEST_TIME_OUT = "requestTimeOut";
    public static final String UPLOAD_TIME_OUT = "uploadTimeOut";
    public static final String DOWNLOAD_TIME_OUT = "downloadTimeOut";

    /**
     * Lint checks strings at annotated sites against these three keys only; compiled code sees
     * plain strings.
     */
    @StringDef({REQUEST_TIME_OUT, UPLOAD_TIME_OUT, DOWNLOAD_TIME_OUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {}
}
