/*
 * Returns the raw text from a code scan to the activity that launched this screen. When the text
 * is empty the screen just finishes with no result data. Otherwise the text goes back under
 * EXTRA_RESULT_URI with result code -1, which is Activity.RESULT_OK.
 */
package com.meituan.qcs.c.android.ui.scancode;

import android.content.Intent;
import android.text.TextUtils;

import com.google.zxing.client.android.BaseCaptureActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScanCodeActivity extends BaseCaptureActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Intent extra key that the launching activity reads the scanned text from.
     */
    public static final String EXTRA_RESULT_URI = "extra_result_uri";

    @Override
    public void H2(String rawResult) {
        //扫码结果通过EXTRA_RESULT_URI回传，结果为空时直接关闭
        Object[] objArr = {rawResult};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The body runs only when PatchProxy reports no patch for this method; otherwise the call
        // goes to PatchProxy.accessDispatch below.
        if (!PatchProxy.isSupport(objArr, this, redirect, 5075778)) {
            if (TextUtils.isEmpty(rawResult)) {
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_URI, rawResult);
            // -1 is Activity.RESULT_OK, so the launching activity's onActivityResult treats the
            // scan as successful.
            setResult(-1, intent);
            finish();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, redirect, 5075778);
    }
}
