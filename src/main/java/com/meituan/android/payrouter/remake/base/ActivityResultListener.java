/*
 * A single callback that receives an activity result's request code, result code and data Intent.
 */
package com.meituan.android.payrouter.remake.base;

import android.content.Intent;

/**
 * 处理onActivityResult
 */
public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
