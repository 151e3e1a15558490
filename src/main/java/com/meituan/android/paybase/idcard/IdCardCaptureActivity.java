package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.paybase.R;

/**
 * Takes the two sides of the ID card: the portrait side, confirmed on the preview, then the
 * emblem side, whose preview uploads both.
 */
public class IdCardCaptureActivity extends OcrCaptureActivity {

    private static final int REQUEST_PREVIEW = 1;

    private int side;
    private String frontPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTip();
    }

    private void showTip() {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(side == 0 ? R.string.paybase__ocr_capture_front : R.string.paybase__ocr_capture_back);
    }

    @Override
    public void onCaptureStateChanged(int state) {
        loadingView.setVisibility(state == STATE_CAPTURING ? View.VISIBLE : View.GONE);
    }

    @Override
    public Bitmap decodeImage(byte[] data) {
        return decodeBitmap(data, 0, 0, 0, 0, false, (getDisplayRotation(captureMode) + rotation) % 360);
    }

    /**
     * The portrait side's preview only confirms it (type 0); the emblem side's (type 1) uploads
     * the two.
     */
    @Override
    public void showPreview(String showPath) {
        if (side == 0) {
            frontPath = showPath;
            OcrCapturePreviewActivity.startPreviewForResult(this, REQUEST_PREVIEW, showPath, 0, showPath);
        } else {
            OcrCapturePreviewActivity.startPreviewForResult(this, REQUEST_PREVIEW, showPath, 1, frontPath, showPath);
        }
    }

    @Override
    public int getCaptureType() {
        return side;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK && side == 0) {
            side = 1;
            showTip();
        }
    }
}
