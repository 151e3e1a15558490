/*
 * Success-or-failure callback that also reports upload progress as current of total.
 */
package com.meituan.android.mss;

public interface ProgressCallback<T, U> extends Callback2<T, U> {
    void onProgress(long total, long current);
}
