/*
 * Describes values a host supplies about a network request and the app around it. EMPTY is the
 * fallback, with empty strings, -1 numbers and a null extra. NetContext.getConfig returns EMPTY
 * when init received no NetInfo, so readers can call getters without a null check on the config
 * itself.
 */
package com.sankuai.meituan.kernel.net.base;

public interface NetInfo {

    /**
     * Shared stateless default, where -1 and the empty string mark a value as absent, the same
     * convention getHttpDnsOptions uses for "keep current".
     */
    NetInfo EMPTY = new NetInfo() {
        @Override
        public String getAppName() {
            return "";
        }

        @Override
        public long getStartTime() {
            return -1;
        }

        @Override
        public String getHost() {
            return "";
        }

        @Override
        public long getDuration() {
            return -1;
        }

        @Override
        public String getProtocol() {
            return "";
        }

        @Override
        public int getNetType() {
            return -1;
        }

        @Override
        public String getCarrier() {
            return "";
        }

        @Override
        public int getStatusCode() {
            return -1;
        }

        @Override
        public Object getExtra() {
            // The only member here that yields null, so code reading getExtra must handle null
            // even on the fallback.
            return null;
        }

        @Override
        public String getVersion() {
            return "";
        }

        @Override
        public String getCity() {
            return "";
        }

        @Override
        public int getErrorCode() {
            return -1;
        }

        @Override
        public String getMessage() {
            return "";
        }

        @Override
        public String getToken() {
            return "";
        }
    };

    String getAppName();

    long getStartTime();

    String getHost();

    long getDuration();

    String getProtocol();

    int getNetType();

    String getCarrier();

    int getStatusCode();

    Object getExtra();

    String getVersion();

    String getCity();

    int getErrorCode();

    String getMessage();

    String getToken();

    /**
     * The HTTP DNS settings the host gives (lists, timeouts), or null to keep the current ones.
     */
    default com.meituan.android.httpdns.HttpDnsConfig.Settings2 getHttpDnsConfig() {
        return null;
    }

    /**
     * The HTTP DNS mode the host asks for, or -1 to keep the current one.
     */
    default int getHttpDnsOptions() {
        return -1;
    }

}
