/*
 * No-op scan overlay: it ignores recognition results and raw frames, reports activity results and
 * key events as unhandled, and shows an empty view.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

/**
 * 默认的自动检测实现，目前没有检测预览实现
 */
public class DefaultScanMaskView implements ScanMaskView {

    public Activity activity;

    public DefaultScanMaskView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecognized(RecognizeResult result) {
        // do nothing
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public View getView() {
        // A new empty View is created on every call, so two getView calls return two different
        // views.
        return new View(activity);
    }

    @Override
    public void onRawImage(RawImage rawImage) {
        // do nothing
    }
}
