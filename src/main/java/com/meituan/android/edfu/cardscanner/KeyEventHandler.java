/*
 * Lets a fragment consume key presses, which CardScannerActivity offers to it first.
 */
package com.meituan.android.edfu.cardscanner;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean onKeyDown(int i, KeyEvent keyEvent);
}
