/*
 * Shows a code scanner and returns what it reads to the calling activity. It returns 1001 with the
 * whitelist parameter when the scanned text contains one, 1002 with the raw text otherwise, and 7
 * when Back is pressed; the text results carry the value under scanned_url.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.google.zxing.client.android.BaseCaptureActivity;
import com.google.zxing.client.android.ScanResult;
import com.meituan.android.common.aidata.devtool.DevToolUtils;

/**
 * 扫描页面
 */
public class CaptureActivity extends BaseCaptureActivity {
    public static final String TAG = "CaptureActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because Android rejects window features once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void D2(ScanResult rawResult) {
        String decodedResult = rawResult.getText();
        if (TextUtils.isEmpty(decodedResult)) {
            return;
        }
        // An empty return means the text has no whitelist parameter, so the raw text is sent back
        // instead.
        String whitelistUrl = DevToolUtils.getWhitelistParam(decodedResult);
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(whitelistUrl)) {
            intent.putExtra("scanned_url", whitelistUrl);
            setResult(1001, intent);
        } else {
            intent.putExtra("scanned_url", decodedResult);
            setResult(1002, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back returns result code 7, meaning no code was scanned. Other keys are forwarded to
        // onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //if the user returns from the activity with out pressing a code
            setResult(7);
            finish();
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

}
