/*
 * Holds an int status and the time it last changed, with an overridable hook called after each
 * set.
 */
package com.sankuai.xm.base;

/**
 * 状态标记
 */
public class StatusRecord {
    public int status;     //状态
    public long statusTime; //状态改变的时间

    public void setStatus(int status) {
        this.status = status;
        // A status of 0 clears the time to 0, and any other value stamps the current time, even if
        // the status is unchanged.
        if (status == 0) {
            statusTime = 0;
        } else {
            statusTime = System.currentTimeMillis();
        }
        onStatusChanged(status);
    }

    public int getStatus() {
        return status;
    }

    public void onStatusChanged(int status) {

    }

    public long getStatusTime() {
        return statusTime;
    }
}
