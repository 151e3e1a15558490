package com.sankuai.meituan.mtliveqos.common;

/**
 * Events whose length is reported (StatisticReporter.reportTimed).
 */
public class QosEventTypes {

    public static class TimedEvent {
        public final String name;

        public TimedEvent(String name) {
            this.name = name;
        }
    }
}
