/*
 * @Keep-annotated data holder for a pair of switches plus the black_url, black_host and white_host
 * string lists.
 */
package com.meituan.android.risk.mapi.bean;

import android.support.annotation.Keep;

import java.util.List;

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

        /**
         * Both switches default to true when no values are set on a new RiskSwitch.
         */
        public RiskSwitch() {
            mapi = true;
            mt = true;
        }
    }
}
