/*
 * Pike upload message parameters with a priority that defaults to 1.
 */
package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class AggPikeUploadMessage extends PikeUploadMessage {
    public static final int DEFAULT_PRIORITY = 1;
    public int priority = DEFAULT_PRIORITY;
}
