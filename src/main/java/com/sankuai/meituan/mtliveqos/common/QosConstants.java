package com.sankuai.meituan.mtliveqos.common;

/**
 * Play state and stream type of the stream that a report is about.
 */
public class QosConstants {

    public enum PlayStat {
        UNKNOWN
    }

    public enum StreamType {
        UNKNOW
    }
}
