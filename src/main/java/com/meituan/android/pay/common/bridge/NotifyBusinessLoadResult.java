/*
 * Data carrier for the load result a business page reports, filled by Gson from the JavaScript
 * arguments of pay.notifyBusinessLoadResult through the JSON keys loadResult and loadStatTime.
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.meituan.android.pay.common.bridge;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 业务通知 混合收银台，业务的数据加载结果
 */
@Keep
public class NotifyBusinessLoadResult implements Serializable {

    /**
     * 业务数据加载结果
     */
    @SerializedName("loadResult")
    public String loadResult;
    
    /**
     * 业务加载统计时间
     */
    @SerializedName("loadStatTime")
    public long loadStatTime;

    public String getLoadResult() {
        return loadResult;
    }

    public void setLoadResult(final String loadResult) {
        this.loadResult = loadResult;
    }

    public long getLoadStatTime() {
        return loadStatTime;
    }

    public void setLoadStatTime(final long loadStatTime) {
        this.loadStatTime = loadStatTime;
    }
    
}
