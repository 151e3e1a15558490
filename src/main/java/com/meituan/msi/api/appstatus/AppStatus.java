package com.meituan.msi.api.appstatus;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Whether the app is in the foreground (0) or the background (1).
 */
@MsiSupport
public class AppStatus {
    public int appStatus;
}
