package com.meituan.android.risk.mtretrofit.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The remote risk configuration: which channels are on and which hosts and urls are signed.
 */
@Keep
public class RiskConfigInfo {
    public RiskSwitch available;
    public List<String> black_url;
    public List<String> black_host;
    public List<String> white_host;

    @Keep
    public static class RiskSwitch {
        public boolean mapi;
        public boolean mt;
        public boolean dpMrn;

        public RiskSwitch() {
            mapi = true;
            mt = true;
            dpMrn = true;
        }
    }
}
