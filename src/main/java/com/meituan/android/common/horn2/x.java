package com.meituan.android.common.horn2;

/**
 * What the dev tools see of one fetch: b is its status, c the type of fetch, j how long the
 * callback took in milliseconds.
 */
public class x {
    public String b;
    public String c;
    public long j;

    public x(FetchRecord record) {
        b = record.status;
        c = record.source;
        j = record.callbackDuration;
    }
}
