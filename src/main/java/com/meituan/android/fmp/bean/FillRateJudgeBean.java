/*
 * A plain data holder, kept by @Keep, for fill rates, a weight, a layout count, the last layout
 * time and a node count.
 */
package com.meituan.android.fmp.bean;

import android.support.annotation.Keep;

@Keep
public class FillRateJudgeBean {
    public int widthFillRate;
    public int heightFillRate;
    public int fillWeight;
    public int layoutCount;
    public long lastLayoutTime;
    public float calculateNodesCount = 0;
}
