/*
 * Carries the result of a power-level analysis as a plain tree of mutable beans: a ThermalDetail
 * holds totals, scores and a list of TimeSlice, each TimeSlice holds a list of Page, and each Page
 * repeats the usage fields for its own stretch of time. Every field is public and also has a
 * getter and a setter that read or write it directly, with no check, copy or computation.
 * UsageSample, RequestRecord and TrafficRecord stand beside this tree, since no field of
 * ThermalDetail holds them. TrafficRecord.getTotalBytes is the only derived value in the file.
 */
package com.sankuai.battery.event;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The power-level details of a span of time: CPU, GPU and memory use, requests, traffic and
 * locations, their scores and the total power level, with the time slices and the pages shown in
 * each.
 */
public class ThermalDetail {

    /**
     * Each field stays zero, or null for the maps and the list, until a setter or a direct
     * assignment fills it. No range is checked, so an average above its max or a negative count is
     * stored as given.
     */
    public double cpuUsageAverage;
    public double cpuUsageMax;
    public double memoryUsageAverage;
    public double memoryUsageMax;
    public int requestCount;
    public long trafficSend;
    public long trafficReceive;
    /**
     * trafficTotal is its own field, and nothing here keeps it equal to trafficSend +
     * trafficReceive; whoever fills the object must set it too, unlike
     * TrafficRecord.getTotalBytes, which adds its two fields on each call.
     */
    public long trafficTotal;
    public int locationCount;
    /**
     * A LinkedHashMap keeps keys in insertion order, so a reader or serializer sees the URIs in
     * the order the filler put them in; the Long value of each URI is whatever that filler
     * counted.
     */
    public LinkedHashMap<String, Long> topRequestURIs;
    public LinkedHashMap<String, Long> topTrafficURIs;
    public double gpuUsageAverage;
    public double gpuUsageMax;
    /**
     * The scores are stored doubles only: nothing in this class derives them from the usage fields
     * or combines them into powerLevel.
     */
    public double cpuScore;
    public double memoryScore;
    public double requestCountScore;
    public double trafficScore;
    public double locationScore;
    public long babelCount;
    public double powerLevel;
    /**
     * Null until set; each TimeSlice in it carries its own list of pages.
     */
    public List<TimeSlice> timeSlices;

    public double getCpuUsageAverage() {
        return cpuUsageAverage;
    }

    public void setCpuUsageAverage(double cpuUsageAverage) {
        this.cpuUsageAverage = cpuUsageAverage;
    }

    public double getCpuUsageMax() {
        return cpuUsageMax;
    }

    public void setCpuUsageMax(double cpuUsageMax) {
        this.cpuUsageMax = cpuUsageMax;
    }

    public double getMemoryUsageAverage() {
        return memoryUsageAverage;
    }

    public void setMemoryUsageAverage(double memoryUsageAverage) {
        this.memoryUsageAverage = memoryUsageAverage;
    }

    public double getMemoryUsageMax() {
        return memoryUsageMax;
    }

    public void setMemoryUsageMax(double memoryUsageMax) {
        this.memoryUsageMax = memoryUsageMax;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public long getTrafficSend() {
        return trafficSend;
    }

    public void setTrafficSend(long trafficSend) {
        this.trafficSend = trafficSend;
    }

    public long getTrafficReceive() {
        return trafficReceive;
    }

    public void setTrafficReceive(long trafficReceive) {
        this.trafficReceive = trafficReceive;
    }

    public long getTrafficTotal() {
        return trafficTotal;
    }

    public void setTrafficTotal(long trafficTotal) {
        this.trafficTotal = trafficTotal;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    /**
     * Returns the stored map itself, not a copy, so a change the caller makes to it shows in this
     * object.
     */
    public LinkedHashMap<String, Long> getTopRequestURIs() {
        return topRequestURIs;
    }

    /**
     * Keeps the reference it is given, so later changes the caller makes to that map show here as
     * well; passing null leaves the field null.
     */
    public void setTopRequestURIs(LinkedHashMap<String, Long> topRequestURIs) {
        this.topRequestURIs = topRequestURIs;
    }

    public LinkedHashMap<String, Long> getTopTrafficURIs() {
        return topTrafficURIs;
    }

    public void setTopTrafficURIs(LinkedHashMap<String, Long> topTrafficURIs) {
        this.topTrafficURIs = topTrafficURIs;
    }

    public double getGpuUsageAverage() {
        return gpuUsageAverage;
    }

    public void setGpuUsageAverage(double gpuUsageAverage) {
        this.gpuUsageAverage = gpuUsageAverage;
    }

    public double getGpuUsageMax() {
        return gpuUsageMax;
    }

    public void setGpuUsageMax(double gpuUsageMax) {
        this.gpuUsageMax = gpuUsageMax;
    }

    public double getCpuScore() {
        return cpuScore;
    }

    public void setCpuScore(double cpuScore) {
        this.cpuScore = cpuScore;
    }

    public double getMemoryScore() {
        return memoryScore;
    }

    public void setMemoryScore(double memoryScore) {
        this.memoryScore = memoryScore;
    }

    public double getRequestCountScore() {
        return requestCountScore;
    }

    public void setRequestCountScore(double requestCountScore) {
        this.requestCountScore = requestCountScore;
    }

    public double getTrafficScore() {
        return trafficScore;
    }

    public void setTrafficScore(double trafficScore) {
        this.trafficScore = trafficScore;
    }

    public double getLocationScore() {
        return locationScore;
    }

    public void setLocationScore(double locationScore) {
        this.locationScore = locationScore;
    }

    public long getBabelCount() {
        return babelCount;
    }

    public void setBabelCount(long babelCount) {
        this.babelCount = babelCount;
    }

    public double getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(double powerLevel) {
        this.powerLevel = powerLevel;
    }

    /**
     * Returns the stored list itself, so adding or removing a slice through it changes this
     * object.
     */
    public List<TimeSlice> getTimeSlices() {
        return timeSlices;
    }

    public void setTimeSlices(List<TimeSlice> timeSlices) {
        this.timeSlices = timeSlices;
    }

    /**
     * One reading of a usage (CPU %, GPU %, memory) at a time.
     */
    public static class UsageSample {

        /**
         * UsageSample has no constructor with arguments, so a sample starts at timestamp 0 and
         * value 0.0 and is filled through its setters or public fields.
         */
        public long timestamp;
        public double value;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

    }

    /**
     * One network request: its url and when it was made.
     */
    public static class RequestRecord {

        public String url;
        public long timestamp;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Leaves url null and timestamp 0; the fields are filled afterwards through the setters or
         * directly.
         */
        public RequestRecord() {
        }

        /**
         * Stores both arguments as given, a null url included.
         */
        public RequestRecord(String url, long timestamp) {
            this.url = url;
            this.timestamp = timestamp;
        }
    }

    /**
     * The bytes one request sent and received.
     */
    public static class TrafficRecord extends RequestRecord {

        /**
         * Inherits url and timestamp from RequestRecord, so a TrafficRecord can be used wherever a
         * RequestRecord is expected.
         */
        public long sendBytes;
        public long receiveBytes;

        public long getSendBytes() {
            return sendBytes;
        }

        public void setSendBytes(long sendBytes) {
            this.sendBytes = sendBytes;
        }

        public long getReceiveBytes() {
            return receiveBytes;
        }

        public void setReceiveBytes(long receiveBytes) {
            this.receiveBytes = receiveBytes;
        }

        public TrafficRecord() {
        }

        public TrafficRecord(String url, long timestamp, long sendBytes, long receiveBytes) {
            // Delegates to the RequestRecord constructor so url and timestamp are set the same way
            // in both classes.
            super(url, timestamp);
            this.sendBytes = sendBytes;
            this.receiveBytes = receiveBytes;
        }

        /**
         * Computed on each call rather than stored, so it follows later setSendBytes or
         * setReceiveBytes calls; for example 1200 bytes sent and 3400 received give 4600. The long
         * sum wraps around only past Long.MAX_VALUE.
         */
        public long getTotalBytes() {
            return sendBytes + receiveBytes;
        }
    }

    /**
     * A span of time and the pages shown in it.
     */
    public static class TimeSlice {

        /**
         * A slice holds its bounds twice, as strings and as long timestamps, and its duration as a
         * third field. Nothing here keeps them consistent, so duration is not derived from
         * endTimestamp - startTimestamp and must be set on its own.
         */
        public String startTime;
        public String endTime;
        public long startTimestamp;
        public long endTimestamp;
        public long duration;
        /**
         * Pages in list order; null until setPages is called.
         */
        public List<Page> pages;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public long getStartTimestamp() {
            return startTimestamp;
        }

        public void setStartTimestamp(long startTimestamp) {
            this.startTimestamp = startTimestamp;
        }

        public long getEndTimestamp() {
            return endTimestamp;
        }

        public void setEndTimestamp(long endTimestamp) {
            this.endTimestamp = endTimestamp;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * Returns the stored list itself, so adding a page to it changes this slice.
         */
        public List<Page> getPages() {
            return pages;
        }

        public void setPages(List<Page> pages) {
            this.pages = pages;
        }

        /**
         * A page shown during a slice, with the usage measured while it was shown.
         */
        public static class Page {

            /**
             * pageName, pageId and fragmentName are independent strings, and any of them may be
             * null.
             */
            public String pageName;
            public String pageId;
            public String fragmentName;
            public String startTime;
            public String endTime;
            public long startTimestamp;
            public long endTimestamp;
            public long duration;
            /**
             * temperature is an int, unlike the double usage fields that follow.
             */
            public int temperature;
            /**
             * These usage, request, traffic and location fields repeat those of ThermalDetail for
             * the time this page was shown. Nothing here sums the pages into their slice or into
             * the whole.
             */
            public double cpuUsageAverage;
            public double cpuUsageMax;
            public double memoryUsageAverage;
            public double memoryUsageMax;
            public int requestCount;
            public long trafficSend;
            public long trafficReceive;
            /**
             * As at the top level, trafficTotal is stored apart from trafficSend and
             * trafficReceive and is not computed from them.
             */
            public long trafficTotal;
            public int locationCount;
            /**
             * Per-page URI maps, keeping insertion order like the top-level ones; their getters
             * and setters likewise hand over the same map reference, not a copy.
             */
            public LinkedHashMap<String, Long> topRequestURIs;
            public LinkedHashMap<String, Long> topTrafficURIs;

            public String getPageName() {
                return pageName;
            }

            public void setPageName(String pageName) {
                this.pageName = pageName;
            }

            public String getPageId() {
                return pageId;
            }

            public void setPageId(String pageId) {
                this.pageId = pageId;
            }

            public String getFragmentName() {
                return fragmentName;
            }

            public void setFragmentName(String fragmentName) {
                this.fragmentName = fragmentName;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public long getStartTimestamp() {
                return startTimestamp;
            }

            public void setStartTimestamp(long startTimestamp) {
                this.startTimestamp = startTimestamp;
            }

            public long getEndTimestamp() {
                return endTimestamp;
            }

            public void setEndTimestamp(long endTimestamp) {
                this.endTimestamp = endTimestamp;
            }

            public long getDuration() {
                return duration;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public int getTemperature() {
                return temperature;
            }

            public void setTemperature(int temperature) {
                this.temperature = temperature;
            }

            public double getCpuUsageAverage() {
                return cpuUsageAverage;
            }

            public void setCpuUsageAverage(double cpuUsageAverage) {
                this.cpuUsageAverage = cpuUsageAverage;
            }

            public double getCpuUsageMax() {
                return cpuUsageMax;
            }

            public void setCpuUsageMax(double cpuUsageMax) {
                this.cpuUsageMax = cpuUsageMax;
            }

            public double getMemoryUsageAverage() {
                return memoryUsageAverage;
            }

            public void setMemoryUsageAverage(double memoryUsageAverage) {
                this.memoryUsageAverage = memoryUsageAverage;
            }

            public double getMemoryUsageMax() {
                return memoryUsageMax;
            }

            public void setMemoryUsageMax(double memoryUsageMax) {
                this.memoryUsageMax = memoryUsageMax;
            }

            public int getRequestCount() {
                return requestCount;
            }

            public void setRequestCount(int requestCount) {
                this.requestCount = requestCount;
            }

            public long getTrafficSend() {
                return trafficSend;
            }

            public void setTrafficSend(long trafficSend) {
                this.trafficSend = trafficSend;
            }

            public long getTrafficReceive() {
                return trafficReceive;
            }

            public void setTrafficReceive(long trafficReceive) {
                this.trafficReceive = trafficReceive;
            }

            public long getTrafficTotal() {
                return trafficTotal;
            }

            public void setTrafficTotal(long trafficTotal) {
                this.trafficTotal = trafficTotal;
            }

            public int getLocationCount() {
                return locationCount;
            }

            public void setLocationCount(int locationCount) {
                this.locationCount = locationCount;
            }

            public LinkedHashMap<String, Long> getTopRequestURIs() {
                return topRequestURIs;
            }

            public void setTopRequestURIs(LinkedHashMap<String, Long> topRequestURIs) {
                this.topRequestURIs = topRequestURIs;
            }

            public LinkedHashMap<String, Long> getTopTrafficURIs() {
                return topTrafficURIs;
            }

            public void setTopTrafficURIs(LinkedHashMap<String, Long> topTrafficURIs) {
                this.topTrafficURIs = topTrafficURIs;
            }

        }
    }
}
