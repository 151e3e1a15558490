/*
 * Callback that receives one non-null combined inspection result per onResult call.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.support.annotation.NonNull;

/**
 * Description:综合检测结果回调
 */
public interface MultiInspectListener {
    void onResult(@NonNull MultiInspectResult multiInspectResult);
}
