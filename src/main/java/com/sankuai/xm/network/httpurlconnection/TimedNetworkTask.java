/*
 * Base for callbacks attached to a network request that also track elapsed time and carry a
 * monitoring event. A caller starts the clock with startTimer, and computeDuration later records
 * the elapsed milliseconds. Subclasses implement handleResponse and handleError for the two
 * outcomes.
 */
package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.monitor.cat.CatEvent;
import com.sankuai.xm.network.NetworkRequest2;
import com.sankuai.xm.network.NetworkResponse;

/**
 * Description : 处理网络异步回调请求
 */
public abstract class TimedNetworkTask {

    /**
     * 任务持续时间，单位毫秒
     */
    public long duration;
    /**
     * 任务的开始时间
     */
    public long startTime;

    /**
     * 名称
     */
    public String name;

    /**
     * 负责打点的任务
     */
    public CatEvent monitorEvent;

    public TimedNetworkTask() {
        duration = 0;
        startTime = 0;
        name = "";
        monitorEvent = new CatEvent();
    }

    /**
     * 计算任务持续的时间
     */
    public void computeDuration() {
        // Without a prior startTimer call, startTime stays 0 and duration is left unchanged
        // instead of being measured from the epoch.
        if (startTime != 0) {
            duration = System.currentTimeMillis() - startTime;
        }
    }

    public void setName(String name) {
        // Null or empty names are ignored, so the previous name is kept, and that name starts as
        // an empty string.
        if (StringHelper.isNullOrEmpty(name)) {
            return;
        }
        this.name = name;
    }

    public abstract void handleError(NetworkRequest2 request);

    /**
     * 开始计时
     */
    public void startTimer() {
        startTime = System.currentTimeMillis();
    }

    public abstract void handleResponse(NetworkResponse response);
}
