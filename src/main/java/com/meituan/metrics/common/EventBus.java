/*
 * Constants only: three string keys naming fields of the background-exception record, with no
 * logic.
 */
package com.meituan.metrics.common;

/**
 * Keys of the background-exception record.
 */
public final class EventBus {

    public static final String BG_EXP_CNT = "bg_exp_cnt";
    public static final String EXIT_TYPE = "exit_type";
    public static final String EXCEPTION_TIME = "exception_time";
}
