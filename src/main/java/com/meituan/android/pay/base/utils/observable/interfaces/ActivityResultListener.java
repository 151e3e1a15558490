/*
 * Callback contract that receives a request code, a result code and the returned intent.
 */
package com.meituan.android.pay.base.utils.observable.interfaces;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
