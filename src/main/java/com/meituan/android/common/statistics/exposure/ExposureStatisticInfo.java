/*
 * Duration figures for one exposure request: a list of durations, a total and a count.
 */
package com.meituan.android.common.statistics.exposure;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次曝光请求（mreq_id）的时长统计
 */
public class ExposureStatisticInfo {

    public List<Long> mduration_list = new ArrayList<>();

    public long mduration_total;

    public int mduration_cnt;
}
