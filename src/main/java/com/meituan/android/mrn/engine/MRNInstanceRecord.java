package com.meituan.android.mrn.engine;

/**
 * One page visit on an engine: its bundle and when the page was entered and left.
 */
public class MRNInstanceRecord {
    public String bundleName;
    public long pageEnterTime;
    public long pageExitTime;
}
