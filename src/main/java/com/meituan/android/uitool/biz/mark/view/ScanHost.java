package com.meituan.android.uitool.biz.mark.view;

import android.content.Context;
import android.content.Intent;

/**
 * The screen that scans a design's code: it gives the context and starts the scanner for its
 * result.
 */
public interface ScanHost {

    Context getHostContext();

    void launchScan(Intent intent);
}
