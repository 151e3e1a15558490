package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.ExtraParamsBean;

import java.util.List;

/**
 * Options of one load; flags 0 asks for none.
 */
public class DDLoadParams {
    public final int flags;
    /** Load only over Wi-Fi. */
    public boolean limitWifi;
    /** Extra parameters sent with the request. */
    public List<ExtraParamsBean> extraParams;

    public DDLoadParams(int flags) {
        this.flags = flags;
    }
}
