package com.meituan.met.mercury.load.bean;

import com.meituan.met.mercury.load.core.DDLoadStrategy;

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
    public DDLoadStrategy loadStrategy;
    /** The screen in front when the load started, and its uri. */
    public String curResumedActivityName;
    public String curUriForActivity;
    /** Result code of the load (0 success) and where the resource came from: net, cached, preset. */
    public int code;
    public String source;
    /** Task type of the last download (full, diff, xzip, br, preload..., preset). */
    public String downloadType;
    /** From the first request queued to the last one ended, and the same for the download tasks. */
    public long requestCost;
    public long downloadTaskCost;
    public long downloadLengthForSuccess;
    public long bundleSize;

    /**
     * A copy with its own request and task entries, so a per-task or per-resource copy can go on
     * changing without touching the data it was taken from.
     */
    public DDDMonitorData copy() {
        DDDMonitorData copy = new DDDMonitorData();
        copy.loadStart = loadStart;
        copy.loadEnd = loadEnd;
        if (requestData != null) {
            copy.requestData = new CopyOnWriteArrayList<>();
            for (RequestData data : requestData) {
                copy.requestData.add(data.copy());
            }
        } else {
            copy.requestData = null;
        }
        if (downloadTaskData != null) {
            copy.downloadTaskData = new CopyOnWriteArrayList<>();
            for (DownloadTaskMonitorData data : downloadTaskData) {
                copy.downloadTaskData.add(data.copy());
            }
        } else {
            copy.downloadTaskData = null;
        }
        copy.loadStrategy = loadStrategy;
        copy.curResumedActivityName = curResumedActivityName;
        copy.curUriForActivity = curUriForActivity;
        copy.code = code;
        copy.source = source;
        copy.downloadType = downloadType;
        copy.requestCost = requestCost;
        copy.downloadTaskCost = downloadTaskCost;
        copy.downloadLengthForSuccess = downloadLengthForSuccess;
        copy.bundleSize = bundleSize;
        return copy;
    }

    /**
     * One request for resource info: when it was queued, started and ended, and its source.
     */
    public static class RequestData {
        public String source;
        public long requestEnqueued;
        public long requestStart;
        public long requestEnd;

        RequestData copy() {
            RequestData copy = new RequestData();
            copy.source = source;
            copy.requestEnqueued = requestEnqueued;
            copy.requestStart = requestStart;
            copy.requestEnd = requestEnd;
            return copy;
        }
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
        public long downloadTaskEnd;
        /** Result code and message of the task. */
        public int code;
        public String message;

        DownloadTaskMonitorData copy() {
            DownloadTaskMonitorData copy = new DownloadTaskMonitorData();
            copy.taskType = taskType;
            copy.downloadTaskEnqueued = downloadTaskEnqueued;
            copy.downloadTaskStart = downloadTaskStart;
            copy.downloadFileStart = downloadFileStart;
            copy.downloadFileEnd = downloadFileEnd;
            copy.downloadMD5Cost = downloadMD5Cost;
            copy.finalMD5Cost = finalMD5Cost;
            copy.unzipStart = unzipStart;
            copy.unzipEnd = unzipEnd;
            copy.patchStart = patchStart;
            copy.patchEnd = patchEnd;
            copy.downloadedLength = downloadedLength;
            copy.bundleSize = bundleSize;
            copy.downloadTaskEnd = downloadTaskEnd;
            copy.code = code;
            copy.message = message;
            return copy;
        }
    }
}
