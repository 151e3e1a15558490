package com.dianping.base.push.pushservice;

import android.app.Activity;
import android.os.Bundle;

import com.dianping.base.push.pushservice.xiaomi.TransitJumpHandler;

/**
 * The screen a tapped vendor push opens: it hands the intent to the transit jump handler, which
 * opens the push's page, and closes.
 */
public class HWPushDetailActivity extends Activity {

    public static volatile TransitJumpHandler transitJumpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransitJumpHandler handler = transitJumpHandler;
        if (handler != null) {
            try {
                handler.handleTransitJump(this, getIntent());
            } catch (Exception e) {
                PushLogUtil.errorWithThrowable("HWPushDetailActivity", "transit jump failed", e);
            }
        }
        finish();
    }
}
