/*
 * Turns one raw load-monitoring record (DDDMonitorData) into durations: the total load time, the
 * queue and request time of each data request, and the queue, download, MD5 and processing times
 * of each download task, each also summed into a per-phase total. fromMonitorData is the builder
 * for these objects. It iterates over copies of the input lists and leaves a section null when its
 * input list is null or empty. toJson and toString render the result for reporting. Each of these
 * methods first asks PatchProxy whether a redirect is supported and, if so, returns the redirect's
 * result instead of running its own body.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.met.mercury.load.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DDLoadPhaseData {
    /**
     * Redirect handle passed to the PatchProxy checks of the outer class; each nested class keeps
     * its own separate handle.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String SOURCE_CACHE = "cache";
    public static final String SOURCE_NET = "net";
    public static final String SOURCE_PRESET = "preset";

    /**
     * Computed as loadEnd minus loadStart of the monitor record, so it uses the same unit as those
     * timestamps.
     */
    public long loadTime;
    /**
     * Left null when the monitor record has no request entries.
     */
    public RequestData requestData;
    /**
     * Left null when the monitor record has no download task entries.
     */
    public DownloadTaskData downloadTaskData;

    public static class RequestData {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 请求数据任务排队总时长
         */
        public long requestEnqueuedTime;
        /**
         * 请求数据总时长
         */
        public long requestTime;
        /**
         * 每次请求数据的具体信息
         */
        public List<RequestDetails> details;

        @Override
        public String toString() {
            // When PatchProxy supports a redirect here, the dispatched string is returned and the
            // text below is never built.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13793790)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13793790);
            }
            // details is rendered through List.toString, so each entry prints through
            // RequestDetails.toString, and a null list prints as null.
            return "RequestData{" +
                    "requestEnqueuedTime=" + requestEnqueuedTime +
                    ", requestTime=" + requestTime +
                    ", details=" + details +
                    '}';
        }

        public static class RequestDetails {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * 请求来源
             */
            public String source;
            /**
             * 请求排队的时长
             */
            public long requestEnqueuedTime;
            /**
             * 请求时长
             */
            public long requestTime;

            @Override
            public String toString() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16229458)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16229458);
                }
                return "Details{" +
                        "source='" + source + '\'' +
                        ", requestEnqueuedTime=" + requestEnqueuedTime +
                        ", requestTime=" + requestTime +
                        '}';
            }
        }
    }

    public static class DownloadTaskData {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 下载任务排队总时长
         */
        public long downloadEnqueuedTime;

        /**
         * 任务下载总时长
         */
        public long downloadTime;

        /**
         * 下载(生成)的md5检测总时长
         */
        public long downloadMD5Check;

        /**
         * 下载文件处理总时长
         */
        public long processingTime;

        /**
         * 最终md5总校验时长
         */
        public long originMD5Check;

        /**
         * 执行的每个下载任务详情
         */
        public List<DownloadTaskDetails> details;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7666404)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7666404);
            }
            return "DownloadTaskData{" +
                    "downloadEnqueuedTime=" + downloadEnqueuedTime +
                    ", downloadTime=" + downloadTime +
                    ", downloadMD5Check=" + downloadMD5Check +
                    ", processingTime=" + processingTime +
                    ", originMD5Check=" + originMD5Check +
                    ", details=" + details +
                    '}';
        }

        public static class DownloadTaskDetails {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * 任务的类型
             */
            public String downloadType;
            /**
             * 任务排队时长
             */
            public long downloadEnqueuedTime;
            /**
             * 下载时长
             */
            public long downloadTime;
            /**
             * 下载(生成)的md5检测时长
             */
            public long downloadMD5Check;
            /**
             * 下载文件的处理时长
             */
            public long processingTime;
            /**
             * 最终md5校验时长
             */
            public long originMD5Check;
            /**
             * 下载文件大小
             */
            public long downloadSize;
            /**
             * bundle资源大小
             */
            public long bundleSize;

            @Override
            public String toString() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5897401)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5897401);
                }
                return "Details{" +
                        "downloadType='" + downloadType + '\'' +
                        ", downloadEnqueuedTime=" + downloadEnqueuedTime +
                        ", downloadTime=" + downloadTime +
                        ", downloadMD5Check=" + downloadMD5Check +
                        ", processingTime=" + processingTime +
                        ", originMD5Check=" + originMD5Check +
                        ", downloadSize=" + downloadSize +
                        ", bundleSize=" + bundleSize +
                        '}';
            }
        }
    }

    /**
     * Returns null only for a null argument; any non-null record yields an object with loadTime
     * set, even if both sections stay null.
     */
    @Nullable
    public static DDLoadPhaseData fromMonitorData(DDDMonitorData monitorData) {
        if (PatchProxy.isSupport(new Object[]{monitorData}, null, changeQuickRedirect, 1939050)) {
            return (DDLoadPhaseData) PatchProxy.accessDispatch(new Object[]{monitorData}, null, changeQuickRedirect, 1939050);
        }
        if (monitorData == null) {
            return null;
        }
        DDLoadPhaseData result = new DDLoadPhaseData();
        // Example: loadStart 1000 and loadEnd 1450 give a loadTime of 450.
        result.loadTime = monitorData.loadEnd - monitorData.loadStart;

        // A null or empty request list leaves result.requestData null rather than an empty object.
        if (monitorData.requestData != null && !monitorData.requestData.isEmpty()) {
            RequestData requestData = new RequestData();
            // The loop walks an ArrayList copy of the record's collection, not the collection
            // itself.
            List<DDDMonitorData.RequestData> dataList = new ArrayList<>(monitorData.requestData);
            requestData.details = new ArrayList<>(dataList.size());
            long requestEnqueuedTime = 0;
            long requestTime = 0;
            for (DDDMonitorData.RequestData data : dataList) {
                RequestData.RequestDetails details = new RequestData.RequestDetails();
                // Example: requestEnqueued 100, requestStart 130 and requestEnd 200 give a
                // requestTime of 70 and a requestEnqueuedTime of 30.
                details.requestTime = data.requestEnd - data.requestStart;
                details.requestEnqueuedTime = data.requestStart - data.requestEnqueued;
                details.source = data.source;

                // The totals are plain sums over the entries. Requests of 70 and 50 give a total
                // of 120, even if the two requests overlapped in time.
                requestTime += details.requestTime;
                requestEnqueuedTime += details.requestEnqueuedTime;
                requestData.details.add(details);
            }
            requestData.requestTime = requestTime;
            requestData.requestEnqueuedTime = requestEnqueuedTime;
            result.requestData = requestData;
        }

        // Same rule as for requests: a null or empty task list leaves result.downloadTaskData
        // null.
        if (monitorData.downloadTaskData != null && !monitorData.downloadTaskData.isEmpty()) {
            DownloadTaskData taskData = new DownloadTaskData();
            List<DDDMonitorData.DownloadTaskMonitorData> dataList = new ArrayList<>(monitorData.downloadTaskData);
            taskData.details = new ArrayList<>(dataList.size());
            long downloadEnqueuedTime = 0;
            long downloadTime = 0;
            long downloadMD5Check = 0;
            long processingTime = 0;
            long originMD5Check = 0;
            for (DDDMonitorData.DownloadTaskMonitorData data : dataList) {
                DownloadTaskData.DownloadTaskDetails details = new DownloadTaskData.DownloadTaskDetails();
                // Queue time runs from enqueue to task start; download time covers only the
                // file-transfer window.
                details.downloadEnqueuedTime = data.downloadTaskStart - data.downloadTaskEnqueued;
                details.downloadTime = data.downloadFileEnd - data.downloadFileStart;
                // The two MD5 costs are copied as ready-made durations rather than computed from
                // timestamps.
                details.downloadMD5Check = data.downloadMD5Cost;
                details.originMD5Check = data.finalMD5Cost;
                // The raw taskType, possibly null, is kept here, while the switch below uses a
                // null-safe copy.
                details.downloadType = data.taskType;
                details.downloadSize = data.downloadedLength;
                details.bundleSize = data.bundleSize;
                // Switching on a null String throws NullPointerException, so null is mapped to the
                // empty string, which falls to default.
                String type = data.taskType == null ? "" : data.taskType;
                // The task type chooses which window counts as processing. For the br and xzip
                // types it is unzipEnd minus unzipStart; for the diff types it is patchEnd minus
                // patchStart. Example: type diff, patchStart 500 and patchEnd 620 give 120. Any
                // other type keeps processingTime at 0.
                switch (type) {
                    case "br":
                    case "preloadBr":
                    case "xzip":
                    case "preloadXzip":
                        details.processingTime = data.unzipEnd - data.unzipStart;
                        break;
                    case "diff":
                    case "preloadDiff":
                        details.processingTime = data.patchEnd - data.patchStart;
                        break;
                    default:
                        break;
                }

                taskData.details.add(details);
                // Each total adds every task's value, so tasks whose processing was not counted
                // contribute 0 to processingTime.
                downloadEnqueuedTime += details.downloadEnqueuedTime;
                downloadTime += details.downloadTime;
                downloadMD5Check += details.downloadMD5Check;
                processingTime += details.processingTime;
                originMD5Check += details.originMD5Check;
            }
            taskData.downloadEnqueuedTime = downloadEnqueuedTime;
            taskData.downloadTime = downloadTime;
            taskData.downloadMD5Check = downloadMD5Check;
            taskData.processingTime = processingTime;
            taskData.originMD5Check = originMD5Check;

            result.downloadTaskData = taskData;
        }
        return result;
    }

    public DDLoadPhaseData() {
    }

    public String toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6052370)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6052370);
        }
        try {
            // If serialization throws, the exception's text is returned in place of JSON, so the
            // caller always gets a String and never an exception.
            return JsonUtils.toJson(this);
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15514580)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15514580);
        }
        // The nested sections print through their own toString, and a null section prints as null.
        return "DDLoadPhaseData{" +
                "loadTime=" + loadTime +
                ", requestData=" + requestData +
                ", downloadTaskData=" + downloadTaskData +
                '}';
    }
}
