/*
 * Immutable stage record; its time is read from System.currentTimeMillis when the object is built,
 * not passed in.
 */
package com.meituan.android.common.aidata.resources.bean;

/**
 * 任务执行中的一个阶段记录：阶段名，是进入（开始等待）还是结束，以及记录的时间
 */
public class StageRecord {
    public final String stage;
    public final boolean start;
    public final long time;

    public StageRecord(String stage, boolean start) {
        this.stage = stage;
        this.start = start;
        this.time = System.currentTimeMillis();
    }
}
