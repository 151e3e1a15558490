package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.ExtraParamsBean;

import java.util.List;
import java.util.Map;

/**
 * Options of one load; flags 0 asks for none.
 */
public class DDLoadParams {
    public final int flags;
    /** Load only over Wi-Fi. */
    public boolean limitWifi;
    /** Extra parameters sent with the request. */
    public List<ExtraParamsBean> extraParams;
    /** Extra fields put into every report of this load. */
    public Map<String, String> extraReportParams;
    /** How urgently the caller needs the resource; reported as src_urgency. */
    public SrcUrgency srcUrgency;
    /** 1 marks a preload, made before anyone needs the resource. */
    public int preloadTag;
    /** Extra report parameters by bundle name. */
    public Map<String, Map<String, String>> bundleToExtraParams;

    /**
     * How urgently a load is needed, as its reports carry it.
     */
    public enum SrcUrgency {
        Immediately(1),
        NotImmediately(0);

        private final int value;

        SrcUrgency(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public DDLoadParams(int flags) {
        this.flags = flags;
    }
}
