/*
 * Single-method callback that receives one non-null result of type T.
 */
package com.meituan.android.recce.offline;

import android.support.annotation.NonNull;

public interface ResultCallback<T> {
    void onResult(@NonNull T result);
}
