package com.meituan.msi.context;

import android.content.Intent;

/**
 * Receives the result of an activity that an API started.
 */
public interface ActivityResultCallback {
    void onActivityResult(int resultCode, Intent data);

    /** The activity could not be started. */
    default void onFail(int errorCode, String errorMsg) {
    }
}
