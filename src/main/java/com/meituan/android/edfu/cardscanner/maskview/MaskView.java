/*
 * Contract between the scanner screen and an overlay: the overlay supplies its view, receives the
 * recognition result, and claims activity results or key events by returning true.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

public interface MaskView {
    void onRecognized(RecognizeResult result);
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
    boolean onKeyDown(int keyCode, KeyEvent event);
    View getView();
}
