/*
 * Starts an external code scanner through the host screen. It checks first that a context exists
 * and that some installed activity answers the scan action, and shows a toast instead when none
 * does.
 */
package com.meituan.android.uitool.biz.mark.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.meituan.android.uitool.biz.mark.view.ScanHost;
import com.meituan.android.uitool.utils.ToastUtils;

/**
 * Starts the code scanner for a design's code; its text comes back as the result's
 * "SCAN_RESULT".
 */
public class ScanPresenter {

    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    private final ScanHost host;

    public ScanPresenter(ScanHost host) {
        this.host = host;
    }

    public void startScan() {
        Context context = host.getHostContext();
        // Without a context there is no package manager to ask, so nothing happens.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_SCAN);
        // Starting an intent that no activity resolves would throw, so the user gets a toast and
        // the scan stops here.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.show(context, "扫码不可用", Toast.LENGTH_SHORT);
            return;
        }
        host.launchScan(intent);
    }
}
