/*
 * Boolean switch with the same shape as FeedbackSwitch, but for profiling.
 */
package com.meituan.android.common.weaver.interfaces.profiling;

/**
 * 开关,是否允许ffp的监控和上报
 */
public interface FFPToggle {
    boolean isEnabled();
}
