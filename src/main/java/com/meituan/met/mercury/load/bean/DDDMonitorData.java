package com.meituan.met.mercury.load.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Time stamps (ms) of one resource load: the whole load, each request for its info, and each
 * download task.
 */
public class DDDMonitorData {

    public long loadStart;
    public long loadEnd;
    public List<RequestData> requestData = new CopyOnWriteArrayList<>();
    public List<DownloadTaskMonitorData> downloadTaskData = new CopyOnWriteArrayList<>();

    /**
     * One request for resource info: when it was queued, started and ended, and its source.
     */
    public static class RequestData {
        public String source;
        public long requestEnqueued;
        public long requestStart;
        public long requestEnd;
    }

    /**
     * One download task: queueing, file download, checks and post-processing stamps.
     */
    public static class DownloadTaskMonitorData {
        public String taskType;
        public long downloadTaskEnqueued;
        public long downloadTaskStart;
        public long downloadFileStart;
        public long downloadFileEnd;
        public long downloadMD5Cost;
        public long finalMD5Cost;
        public long unzipStart;
        public long unzipEnd;
        public long patchStart;
        public long patchEnd;
        public long downloadedLength;
        public long bundleSize;
    }
}
