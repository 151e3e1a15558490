/*
 * Holds the channel settings that ConfigManager2 seeds from local storage and replaces with JSON
 * from remote config, each field read from the JSON key of the same name. Flags are ints, with 1
 * meaning on and 0 meaning off.
 */
package com.meituan.qcs.xchannel.config;

import com.google.gson.annotations.SerializedName;

public class AppConfig implements ConfigFlags {
    public static final int FLAG_ON = 1;

    public static final int DEFAULT_INTERVAL_SECONDS = 30;
    @SerializedName("connectTimeOut")
    public int connectTimeOut;
    @SerializedName("writeTimeOut")
    public int writeTimeOut;
    @SerializedName("readTimeOut")
    public int readTimeOut;
    @SerializedName("httpDnsOpen")
    public int httpDnsOpen;
    @SerializedName("reconnectOnRequest")
    public int reconnectOnRequest = DISABLED;
    @SerializedName("reconnectOnRequestIntervalSeconds")
    public int reconnectOnRequestIntervalSeconds = 1;
    @SerializedName("reconnectOnError")
    public int reconnectOnError = DISABLED;
    @SerializedName("reconnectOnErrorIntervalSeconds")
    public int reconnectOnErrorIntervalSeconds = DEFAULT_INTERVAL_SECONDS;

}
