package com.meituan.msi.api;

import android.content.Intent;

import com.meituan.msi.bean.MsiContextImpl;

/**
 * An API that starts an activity through its call context's startActivityForResult(intent,
 * requestCode) and answers the call from the activity's result; context answers that call.
 */
public interface ActivityResultHandler {
    void onActivityResult(int resultCode, Intent data, MsiContextImpl context);
}
