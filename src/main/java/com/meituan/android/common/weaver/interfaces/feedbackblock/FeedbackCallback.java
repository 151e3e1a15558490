/*
 * Callback for stall monitoring: onStart receives the monitored view entry, onEvent receives each
 * start event, and onTimeout receives a time value when monitoring ends.
 */
package com.meituan.android.common.weaver.interfaces.feedbackblock;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.profiling.FFPStartEvent;
import com.meituan.android.common.weaver.interfaces.profiling.FFPViewInfo;

/**
 * 卡顿回调
 */
public interface FeedbackCallback {
    /**
     * 开始监控
     */
    void onStart(@NonNull FFPViewInfo.FFPViewInfoEntry info);

    void onEvent(@NonNull FFPStartEvent startEvent);

    /**
     * 结束监控
     */
    void onTimeout(long time);
}
