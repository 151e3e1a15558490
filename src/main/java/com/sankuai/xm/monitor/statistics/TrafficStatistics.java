/*
 * Collects one HTTP exchange's type, address, body sizes and header counts through chained
 * setters, then logs them as a single info line.
 */
package com.sankuai.xm.monitor.statistics;

import com.sankuai.xm.log.Logger;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The traffic of the SDK's own HTTP connections. No monitor server can be had here, so a record
 * goes to the SDK's log.
 */
public class TrafficStatistics {

    public static class Record {
        private URL url;
        private int type;
        private long requestSize;
        private long responseSize;
        private int requestHeaderCount;
        private int responseHeaderCount;

        public static Record create() {
            return new Record();
        }

        public Record url(URL url) {
            this.url = url;
            return this;
        }

        public Record type(int type) {
            this.type = type;
            return this;
        }

        /**
         * Counts distinct header names, not values; null counts as 0.
         */
        public Record requestHeaders(Map<String, List<String>> headers) {
            requestHeaderCount = headers == null ? 0 : headers.size();
            return this;
        }

        public Record responseHeaders(Map<String, List<String>> headers) {
            responseHeaderCount = headers == null ? 0 : headers.size();
            return this;
        }

        public Record requestBodySize(long size) {
            requestSize = size;
            return this;
        }

        public Record responseBodySize(long size) {
            responseSize = size;
            return this;
        }

        /**
         * The format string is Logger's first argument, so message uses it as the format with the
         * six values after it and adds no tags. For example, type 1 and a null url give "type=1
         * url=null …".
         */
        public void report() {
            Logger.info("TrafficStatistics::report type=%d url=%s request=%d(%d headers) response=%d(%d headers)",
                    type, url, requestSize, requestHeaderCount, responseSize, responseHeaderCount);
        }
    }
}
