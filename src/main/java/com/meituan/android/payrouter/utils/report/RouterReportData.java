/*
 * Bundles an optional LX payload and an optional Raptor payload for one report, and lets callers
 * attach the same extra fields to both at once. Payloads must be set before extras. setExtra and
 * setExtras write only into the payloads present at call time, so extras added earlier are not
 * copied onto a payload set later.
 */
package com.meituan.android.payrouter.utils.report;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.CollectionUtils;

import java.io.Serializable;
import java.util.Map;

@Keep
public class RouterReportData implements Serializable {
    public String trace;

    public Map<String, Object> extras;

    public RaptorData raptorData;
    public LXData lxData;

    public RouterReportData setLxData(LXData lxData) {
        this.lxData = lxData;
        return this;
    }

    public RouterReportData setRaptorData(RaptorData raptorData) {
        this.raptorData = raptorData;
        return this;
    }

    public RouterReportData setExtra(String key, Object value) {
        // For example, setExtra("k", 1) with both payloads set puts k=1 into valLab and into
        // custom; with neither set, it does nothing.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (lxData != null) {
                lxData.getValLab().put(key, value);
            }
            if (raptorData != null) {
                raptorData.getCustom().put(key, value);
            }
        }
        return this;
    }

    public RouterReportData setExtras(Map<String, Object> extras) {
        // Returns early when CollectionUtils reports the map empty; otherwise the entries
        // overwrite matching keys in each present payload.
        if (CollectionUtils.isEmpty(extras)) {
            return this;
        }
        if (lxData != null) {
            // Unlike setExtra, this copies entries without dropping empty keys or null values.
            lxData.getValLab().putAll(extras);
        }
        if (raptorData != null) {
            raptorData.getCustom().putAll(extras);
        }
        return this;
    }

    public static RouterReportData create() {
        return new RouterReportData();
    }

    public LXData getLxData() {
        return lxData;
    }

    public RaptorData getRaptorData() {
        return raptorData;
    }
}
