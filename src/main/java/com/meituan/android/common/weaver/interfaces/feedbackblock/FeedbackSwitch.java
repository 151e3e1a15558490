/*
 * Single on-off check for stall monitoring, usable as a lambda.
 */
package com.meituan.android.common.weaver.interfaces.feedbackblock;

/**
 * 卡顿监听开关
 */
public interface FeedbackSwitch {

    boolean isEnabled();
}
