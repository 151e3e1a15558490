/*
 * Plain holder for a tag with start and end timestamps.
 */
package com.dianping.ELinkToLog.Compare;

public class TraceInfo {

    public long startTime;
    public long endTime;
    public String tag;

}
