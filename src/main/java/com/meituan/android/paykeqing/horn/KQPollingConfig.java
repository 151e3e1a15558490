/*
 * Gson-bound polling settings for one project, with the intervals kept as strings.
 * getPollingTimeMinute and getBackgroundMinute parse them to longs. They return -1 instead of
 * throwing when a value is null, empty, non-numeric or out of long range. KQHornManager chooses
 * between the two values.
 */
package com.meituan.android.paykeqing.horn;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@Keep
public class KQPollingConfig implements Serializable {
    /**
     * Same value that both minute getters return when parsing fails.
     */
    public static final long ILLEGAL_VALUE = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("background_time")
    public String backgroundTime;
    @SerializedName("polling_time")
    public String pollingTime;

    @SerializedName("project_id")
    public String projectId;

    public long getBackgroundMinute() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Stays -1 unless parsing succeeds. For example, "20" gives 20, while "20.5" or null gives
        // -1 because Long.parseLong throws.
        long j = -1;
        if (PatchProxy.isSupport(args, this, redirect, 3990274)) {
            return ((Long) PatchProxy.accessDispatch(args, this, redirect, 3990274)).longValue();
        }
        try {
            j = Long.parseLong(this.backgroundTime);
        } catch (Exception ignored) {
        }
        return j;
    }

    public String getBackgroundTime() {
        return this.backgroundTime;
    }

    public String getPollingTime() {
        return this.pollingTime;
    }

    public long getPollingTimeMinute() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Same parsing rule as getBackgroundMinute. A negative string such as "-3" parses to -3
        // and is returned unchanged.
        long j = -1;
        if (PatchProxy.isSupport(args, this, redirect, 4039885)) {
            return ((Long) PatchProxy.accessDispatch(args, this, redirect, 4039885)).longValue();
        }
        try {
            j = Long.parseLong(this.pollingTime);
        } catch (Exception ignored) {
        }
        return j;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setBackgroundTime(String backgroundTime) {
        this.backgroundTime = backgroundTime;
    }

    public void setPollingTime(String pollingTime) {
        this.pollingTime = pollingTime;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
