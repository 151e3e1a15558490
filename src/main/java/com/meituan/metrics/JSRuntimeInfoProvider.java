/*
 * Supplies JavaScript runtime info to a callback and reports a business type. The type is either
 * TYPE_PRIMARY or TYPE_SECONDARY, and BizType is a source-only marker annotation.
 */
package com.meituan.metrics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface JSRuntimeInfoProvider {

    int TYPE_PRIMARY = 0;
    int TYPE_SECONDARY = 1;

    void requestInfo(InfoCallback callback);

    int getBizType();

    @Retention(RetentionPolicy.SOURCE)
    @interface BizType {
    }

    interface InfoCallback {
        void onInfoReady(List<JSRuntimeInfo> info);
    }
}
