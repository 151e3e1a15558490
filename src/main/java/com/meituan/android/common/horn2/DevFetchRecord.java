package com.meituan.android.common.horn2;

/**
 * What the dev tools see of one fetch: its status, its source (the type of fetch), and how long
 * the callback took in milliseconds.
 */
public class DevFetchRecord {
    public String status;
    public String source;
    public long callbackDuration;

    public DevFetchRecord(FetchRecord record) {
        status = record.status;
        source = record.source;
        callbackDuration = record.callbackDuration;
    }
}
