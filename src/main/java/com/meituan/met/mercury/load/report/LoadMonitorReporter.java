/*
 * Records timestamps for each stage of a resource load and sends sampled timing reports. Request
 * callbacks stamp `System.currentTimeMillis()` into the shared `monitorData` template.
 * Download-task callbacks stamp a per-resource record in `monitorDataMap`, keyed by
 * `buildTaskKey`, that `onDownloadTaskEnqueued` creates from the template's `copy()`. When a load
 * succeeds or an error's data is requested, that record gets `loadEnd`, the last download task's
 * fields and computed costs, and is attached to the resource or exception. The static notify
 * helpers forward events to the listener of a request or task; reports go through
 * `BundleReporter.reportSampled` only when `reportEnabled` is set.
 */
package com.meituan.met.mercury.load.report;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.met.mercury.load.bean.DDDMonitorData;
import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.ActivityState;
import com.meituan.met.mercury.load.core.AppConfig;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadException;
import com.meituan.met.mercury.load.core.LoadListener;
import com.meituan.met.mercury.load.repository.BaseLoadRequest;
import com.meituan.met.mercury.load.repository.task.LoadTask;
import com.meituan.met.mercury.load.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源使用记录的时间信息等，用上可以做一些监控
 */
public class LoadMonitorReporter implements LoadListener {

    /**
     * Keys and values for report category maps. The `SOURCE_*` values are what the notify helpers
     * pass as the `source` argument, and `mapSourceCode` turns them into labels. The
     * `TASK_TYPE_CODE_*` values are what `mapTaskTypeCode` returns.
     */
    public static class ReportKeys {
        public static final String KEY_MODE = "mode";
        public static final String KEY_IS_FROM_CACHE = "is_from_cache";
        public static final String KEY_SUCCESS = "success";
        public static final String KEY_MD5_CHECK_TYPE = "md5_check_type";

        // source 的回传值
        // 网络（0）、缓存（1）、预置（2）
        public static final String SOURCE_NET = "0";
        public static final String SOURCE_CACHE = "1";
        public static final String SOURCE_PRESET = "2";

        // md5 任务类型的值
        // 全量（0）、xzip 下载/最终（1/2）、diff 下载/最终（3/4）、br 下载/最终（5/6）
        public static final String TASK_TYPE_CODE_0 = "0";
        public static final String TASK_TYPE_CODE_1 = "1";
        public static final String TASK_TYPE_CODE_2 = "2";
        public static final String TASK_TYPE_CODE_3 = "3";
        public static final String TASK_TYPE_CODE_4 = "4";
        public static final String TASK_TYPE_CODE_5 = "5";
        public static final String TASK_TYPE_CODE_6 = "6";
    }


    /**
     * Template shared by the whole load. `onLoadStart` and the request callbacks write into it
     * directly. Each per-resource record in `monitorDataMap` starts from its `copy()` at the
     * moment the first download task for that resource is enqueued, so it carries the request data
     * recorded up to then.
     */
    public DDDMonitorData monitorData;
    /**
     * Keyed by "name-version" from `buildTaskKey`. This class only puts and gets entries and never
     * removes them, so a record lives as long as the reporter.
     */
    public ConcurrentHashMap<String, DDDMonitorData> monitorDataMap;

    public boolean reportEnabled;
    public boolean loadPhaseEnabled;

    public LoadMonitorReporter() {
        monitorData = new DDDMonitorData();
        monitorDataMap = new ConcurrentHashMap<>();

        // Both flags are read once here; changing `AppConfig` later does not affect an existing
        // reporter. `AppConfig.enableExtraReportParams`, by contrast, is read again at each
        // report.
        reportEnabled = AppConfig.enableMonitorReport;
        loadPhaseEnabled = AppConfig.enableLoadPhaseData;
    }

    /**
     * @param taskError LoadException 对象，其信息中包括 name 和 version，从这两个信息可以找到对应的缓存信息
     */
    @Override
    public DDDMonitorData getLoadMonitorData(boolean isGroupError, Exception taskError) {

        // `loadEnd` is captured before any lookup, so the work below is not counted in the load
        // time.
        long loadEnd = System.currentTimeMillis();
        final String taskKey = buildErrorKey(taskError);
        DDDMonitorData monitorData;
        // The template path is taken for a group error, a missing error, or an error from which
        // `buildErrorKey` cannot build a key (not a `LoadException`, or a name or version empty).
        // On that path only `loadEnd` is set; download data and costs are not filled in.
        if (isGroupError || taskError == null || TextUtils.isEmpty(taskKey)) {
            // 组合任务或没有传 taskError，就获取全局的数据
            monitorData = this.monitorData.copy();
            if (monitorData != null) {
                monitorData.loadEnd = loadEnd;
            }
        } else {
            // This returns the stored record itself, so the fields set below stay on the map
            // entry. If no download task was ever enqueued for this name-version, the template's
            // copy is used instead.
            monitorData = monitorDataMap.get(taskKey);
            if (monitorData == null) {
                monitorData = this.monitorData.copy();
            }
            if (monitorData == null) {
                return null;
            }
            monitorData.loadEnd = loadEnd;
            // The last download task's type and sizes must be copied before `computeCosts` runs,
            // so that the record is complete when the load-phase snapshot is taken below.
            copyDownloadTaskData(monitorData);
            computeCosts(monitorData);
            // The snapshot is attached to the exception, so whoever receives the error also gets
            // the phase timings of the failed resource.
            if (loadPhaseEnabled && (taskError instanceof LoadException)) {
                final LoadException loadException = (LoadException) taskError;
                loadException.setLoadPhaseData(DDLoadPhaseData.fromMonitorData(monitorData));
            }
        }
        return monitorData;
    }

    @Override
    public void onLoadStart(DDLoadStrategy loadStrategy) {
        // This overwrites the template's start time and strategy on every call, so a second
        // `onLoadStart` on the same reporter replaces the first. The activity name and URI are
        // captured at start time rather than when the load ends.
        monitorData.loadStart = System.currentTimeMillis();
        monitorData.loadStrategy = loadStrategy;
        // 记录当前 activity 的 name
        monitorData.curResumedActivityName = ActivityState.getCurResumedActivityName();
        monitorData.curUriForActivity = ActivityState.getCurUriForActivity();
    }

    @Override
    public void onRequestEnqueued(BaseLoadRequest loadRequest) {
        // Each enqueued request appends one `RequestData`. `onRequestStart` and `onRequestEnd`
        // always stamp the last entry, so they pair with requests by position: a start arriving
        // after two enqueues lands on the second entry.
        if (loadRequest == null) {
            return;
        }

        final long enqueued = System.currentTimeMillis();

        final DDDMonitorData.RequestData requestData = new DDDMonitorData.RequestData();
        requestData.requestEnqueued = enqueued;
        List<DDDMonitorData.RequestData> requestDataList = monitorData.requestData;
        // The list is created lazily on the first enqueue; until then `CollectionUtils.getLast`
        // gives null and the start/end callbacks record nothing.
        if (requestDataList == null) {
            requestDataList = new ArrayList<>();
            monitorData.requestData = requestDataList;
        }
        requestDataList.add(requestData);
    }

    @Override
    public void onRequestStart(BaseLoadRequest loadRequest) {
        if (loadRequest == null) {
            return;
        }

        final long requestStart = System.currentTimeMillis();
        // If no request was enqueued there is no entry, and the start is neither stamped nor
        // reported.
        final DDDMonitorData.RequestData requestData = CollectionUtils.getLast(monitorData.requestData);
        if (requestData == null) {
            return;
        }
        requestData.requestStart = requestStart;

        // The wait is `requestStart - requestEnqueued`. For example, enqueued at 1000 and started
        // at 1250 reports 250 ms.
        if (reportEnabled) {
            // 上报入队等待的耗时
            reportRequestEnqueued(loadRequest, requestData);
        }
    }

    @Override
    public void onRequestEnd(BaseLoadRequest loadRequest) {
        if (loadRequest == null) {
            return;
        }

        final long requestEnd = System.currentTimeMillis();
        final DDDMonitorData.RequestData requestData = CollectionUtils.getLast(monitorData.requestData);
        if (requestData == null) {
            return;
        }
        // `onRequestSuccess` and `onRequestFailed` call this first, so `requestEnd` is positive
        // before `reportRequest` checks it.
        requestData.requestEnd = requestEnd;

    }

    @Override
    public void onResourcesLoaded(BaseLoadRequest request, List<DDResource> resourceList) {
        // Handles resources served locally in one pass. It requires a non-null `resourceList`;
        // only its null elements are skipped.
        if (request == null) {
            return;
        }

        final long requestEnd = System.currentTimeMillis();
        // Timing is written onto the last `RequestData` of the object returned by `copy()`, and
        // that same object is attached to every resource in the list.
        final DDDMonitorData monitorData = this.monitorData.copy();
        if (monitorData == null) {
            return;
        }
        final DDDMonitorData.RequestData requestData = CollectionUtils.getLast(monitorData.requestData);
        if (requestData == null) {
            return;
        }

        if (loadPhaseEnabled) {
            requestData.source = "cache";
        }
        requestData.requestEnd = requestEnd;

        for (DDResource resource : resourceList) {
            if (resource == null) {
                continue;
            }

            // `onLoadSuccess` later finds this attached data first and prefers it over the
            // `monitorDataMap` entry.
            resource.setMonitorData(monitorData);
            if (loadPhaseEnabled) {
                DDLoadPhaseData loadPhaseData = DDLoadPhaseData.fromMonitorData(monitorData);
                resource.setLoadPhaseData(loadPhaseData);
            }

            if (reportEnabled) {
                Map<String, String> extraParams = null;
                if (AppConfig.enableExtraReportParams) {
                    extraParams = getExtraParams(request);
                }
                // Each resource is reported as a cache hit with error code "0" and success true.
                // `reportRequest` drops the report unless `requestStart` and `requestEnd` are both
                // positive, so a request that never got `onRequestStart` yields no report.
                reportRequest(request.getStrategy(), resource.getBusiness(), resource.getName(), resource.getVersion(),
                        requestData, ReportKeys.SOURCE_CACHE, String.valueOf(0), true, "", extraParams,
                        request.getSrcUrgency());
            }
        }
    }

    @Override
    public void onLoadSuccess(DDResource resource) {
        // The end time is taken before the null check, so it reflects when the callback arrived.
        final long loadEnd = System.currentTimeMillis();
        if (resource == null) {
            return;
        }

        // The data attached by `onResourcesLoaded` wins. Otherwise the download record for this
        // name-version is used, and if neither exists nothing is recorded.
        DDDMonitorData monitorData = resource.getMonitorData();
        final String monitorDataKey = buildTaskKey(resource.getName(), resource.getVersion());
        if (monitorData == null) {
            //从map中寻找
            monitorData = monitorDataMap.get(monitorDataKey);
        }
        if (monitorData == null) {
            return;
        }

        monitorData.loadEnd = loadEnd;
        // A code of 0 marks success in the record, in contrast to the task-level codes stored by
        // `onDownloadTaskEnd`.
        monitorData.code = 0;
        copyDownloadTaskData(monitorData);
        computeCosts(monitorData);
        // A network source takes priority over preset, and anything else counts as cached. A
        // resource flagged both from net and preset is labeled "net".
        if (resource.isFromNet()) {
            monitorData.source = "net";
        } else if (resource.isPreset()) {
            monitorData.source = "preset";
        } else {
            monitorData.source = "cached";
        }

        // This overrides the `downloadType` that `copyDownloadTaskData` just set from the last
        // download task.
        if (resource.isPreset()) {
            monitorData.downloadType = "preset";
        }

        resource.setMonitorData(monitorData);
        if (loadPhaseEnabled) {
            DDLoadPhaseData loadPhaseData = DDLoadPhaseData.fromMonitorData(monitorData);
            resource.setLoadPhaseData(loadPhaseData);
        }
    }

    @Override
    public void onRequestSuccess(BaseLoadRequest loadRequest, List<ResourceNameVersion> successResources, String source) {
        // The end is stamped first, so the request cost computed in `reportRequest` has a positive
        // `requestEnd`.
        onRequestEnd(loadRequest);
        final DDDMonitorData.RequestData requestData = CollectionUtils.getLast(monitorData.requestData);
        if (!reportEnabled || requestData == null) {
            return;
        }
        if (loadPhaseEnabled) {
            // The record gets the readable label from `mapSourceCode`, while the report below
            // carries the raw code ("0", "1" or "2") under `is_from_cache`.
            requestData.source = mapSourceCode(source);
        }
        for (ResourceNameVersion nameVersion : successResources) {
            if (nameVersion == null) {
                return;
            }
            Map<String, String> extraParams = null;
            if (AppConfig.enableExtraReportParams) {
                extraParams = getExtraParams(loadRequest);
            }
            // One report is sent per resource. They all share the same `RequestData`, so every
            // resource of a request reports the same cost.
            reportRequest(loadRequest.getStrategy(), loadRequest.getBusiness(), nameVersion.getName(),
                    nameVersion.getVersion(), requestData, source, String.valueOf(0), true, "", extraParams,
                    loadRequest.getSrcUrgency());
        }
    }

    @Override
    public void onRequestFailed(BaseLoadRequest loadRequest, List<ResourceNameVersion> failedList, Exception error, String source) {
        // The end is stamped the same way as on success, so failed requests also report a
        // duration.
        onRequestEnd(loadRequest);
        final DDDMonitorData.RequestData requestData = CollectionUtils.getLast(monitorData.requestData);
        if (!reportEnabled || requestData == null) {
            return;
        }
        if (loadPhaseEnabled) {
            requestData.source = mapSourceCode(source);
        }

        // Errors other than `LoadException`, including null, are reported with code -1. For
        // example, an `IOException` gives `error_code` "-1" and `success` "0".
        int errorCode;
        if (error instanceof LoadException) {
            errorCode = ((LoadException) error).getCode();
        } else {
            errorCode = -1;
        }
        // A null error gives "". `reportRequest` adds `errStr` only when it is non-empty, so a
        // missing message produces no `errStr` key.
        String errStr = error != null ? error.getMessage() : "";
        for (ResourceNameVersion nameVersion : failedList) {
            if (nameVersion == null) {
                return;
            }
            Map<String, String> extraParams = null;
            if (AppConfig.enableExtraReportParams) {
                extraParams = getExtraParams(loadRequest);
            }
            reportRequest(loadRequest.getStrategy(), loadRequest.getBusiness(), nameVersion.getName(),
                    nameVersion.getVersion(), requestData, source, String.valueOf(errorCode), false, errStr, extraParams,
                    loadRequest.getSrcUrgency());
        }
    }

    /**
     * 下面这些是关于下载任务的
     */

    @Override
    public void onDownloadTaskEnqueued(LoadTask loadTask) {
        if (loadTask == null) {
            return;
        }
        final long enqueued = System.currentTimeMillis();

        // The first enqueue for a name-version creates its record from the template. A second
        // enqueue for the same key appends another `DownloadTaskMonitorData` to the same record,
        // and all later download callbacks update only that newest entry.
        final String taskKey = buildTaskKey(loadTask.getResourceName(), loadTask.getResourceVersion());
        DDDMonitorData monitorData = monitorDataMap.get(taskKey);
        if (monitorData == null) {
            monitorData = this.monitorData.copy();
            // If the template's `copy()` returns null, no record is created and every later
            // download callback for this key finds nothing and returns.
            if (monitorData == null) {
                return;
            }
            monitorDataMap.put(taskKey, monitorData);
        }

        DDDMonitorData.DownloadTaskMonitorData downloadTaskData = new DDDMonitorData.DownloadTaskMonitorData();
        downloadTaskData.downloadTaskEnqueued = enqueued;
        List<DDDMonitorData.DownloadTaskMonitorData> downloadTaskDataList = monitorData.downloadTaskData;
        if (downloadTaskDataList == null) {
            downloadTaskDataList = new ArrayList<>();
            monitorData.downloadTaskData = downloadTaskDataList;
        }
        downloadTaskDataList.add(downloadTaskData);
    }

    @Override
    public void onDownloadTaskStart(LoadTask loadTask) {
        if (loadTask == null) {
            return;
        }
        final long start = System.currentTimeMillis();

        final String taskKey = buildTaskKey(loadTask.getResourceName(), loadTask.getResourceVersion());
        // Like every download callback below, this looks up the key's record and its last task
        // entry. It does nothing when `onDownloadTaskEnqueued` never ran for this name-version.
        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorDataMap.get(taskKey));
        if (downloadTaskData == null) {
            return;
        }
        downloadTaskData.downloadTaskStart = start;

        if (reportEnabled) {
            // The queue wait is start minus enqueue. For example, enqueued at 5000 and started at
            // 5120 reports 120 ms.
            long costTime = start - downloadTaskData.downloadTaskEnqueued;
            Map<String, String> params = null;
            if (AppConfig.enableExtraReportParams) {
                // With extra params on, `src_urgency` is added to the map that
                // `getExtraReportParams()` returned, or to a new map when that is null. With extra
                // params off, the report carries no params at all.
                params = loadTask.getExtraReportParams();
                if (params == null) {
                    // 对应参数为 null，则新建参数
                    params = new HashMap<>();
                }
                // srcUrgency
                params.put("src_urgency", String.valueOf(loadTask.getSrcUrgency().getValue()));
                BundleReporter.getInstance().reportSampled(loadTask.getBusiness(), loadTask.getResourceName(),
                        loadTask.getResourceVersion(), "DDDBundleDownloadEnqueued", costTime, params);
            } else {
                BundleReporter.getInstance().reportSampled(loadTask.getBusiness(), loadTask.getResourceName(),
                        loadTask.getResourceVersion(), "DDDBundleDownloadEnqueued", costTime, null);
            }
        }
    }

    @Override
    public void onDownloadFileEnd(LoadTask loadTask) {
        if (loadTask == null) {
            return;
        }

        final long end = System.currentTimeMillis();

        final String taskKey = buildTaskKey(loadTask.getResourceName(), loadTask.getResourceVersion());
        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorDataMap.get(taskKey));
        if (downloadTaskData == null) {
            return;
        }

        // The downloaded length, bundle size and task type stored here are what
        // `copyDownloadTaskData` later copies up into the resource record.
        downloadTaskData.downloadFileEnd = end;
        downloadTaskData.downloadedLength = loadTask.getDownloadedLength();
        downloadTaskData.bundleSize = loadTask.getBundleSize();
        downloadTaskData.taskType = loadTask.getTaskType();
    }

    @Override
    public void onDownloadFileStart(LoadTask loadTask) {
        if (loadTask == null) {
            return;
        }

        final long checkStart = System.currentTimeMillis();

        final String taskKey = buildTaskKey(loadTask.getResourceName(), loadTask.getResourceVersion());
        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorDataMap.get(taskKey));
        if (downloadTaskData == null) {
            return;
        }

        // This marks when the file transfer itself began, as distinct from `downloadTaskStart`
        // stamped when the task left the queue.
        downloadTaskData.downloadFileStart = checkStart;
    }

    @Override
    public void onDownloadMd5Checked(LoadTask loadTask, long downloadMD5Cost, boolean checkResult) {
        if (loadTask == null) {
            return;
        }

        final String taskKey = buildTaskKey(loadTask.getResourceName(), loadTask.getResourceVersion());
        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorDataMap.get(taskKey));
        // The cost is stored only when a task entry exists, but the report below is still sent
        // without one.
        if (downloadTaskData != null) {
            downloadTaskData.downloadMD5Cost = downloadMD5Cost;
        }

        if (reportEnabled) {
            // Passing `before = true` selects the download-package code. For example, a "diff"
            // task gives "3" here and "4" for the final check.
            String resTypeCode = mapTaskTypeCode(loadTask.getTaskType(), true);
            // 上报下载 md5 的情况
            reportMd5Check(loadTask.getBusiness(), loadTask.getResourceName(), loadTask.getResourceVersion(),
                    resTypeCode, downloadMD5Cost, checkResult, loadTask.getExtraReportParams(),
                    loadTask.getSrcUrgency());
        }
    }

    @Override
    public void onPatchStart(LoadTask loadTask) {
        if (loadTask == null) {
            return;
        }
        final long patchStart = System.currentTimeMillis();

        final String taskKey = buildTaskKey(loadTask.getResourceName(), loadTask.getResourceVersion());
        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorDataMap.get(taskKey));
        if (downloadTaskData == null) {
            return;
        }
        // The patch start and, below, the patch end are stored on the same last task entry; this
        // class does not compute their difference.
        downloadTaskData.patchStart = patchStart;
    }

    @Override
    public void onPatchEnd(LoadTask loadTask) {
        if (loadTask == null) {
            return;
        }
        final long patchEnd = System.currentTimeMillis();

        final String taskKey = buildTaskKey(loadTask.getResourceName(), loadTask.getResourceVersion());
        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorDataMap.get(taskKey));
        if (downloadTaskData == null) {
            return;
        }
        downloadTaskData.patchEnd = patchEnd;
    }

    @Override
    public void onFinalMd5Checked(LoadTask loadTask, long finalMD5Cost, boolean checkResult) {
        if (loadTask == null) {
            return;
        }

        final String taskKey = buildTaskKey(loadTask.getResourceName(), loadTask.getResourceVersion());
        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorDataMap.get(taskKey));
        if (downloadTaskData != null) {
            downloadTaskData.finalMD5Cost = finalMD5Cost;
        }

        if (reportEnabled) {
            // Passing `before = false` selects the final-output code; "full" tasks give "0" for
            // both checks.
            String resTypeCode = mapTaskTypeCode(loadTask.getTaskType(), false);
            // 上报最终产物的 md5 情况
            reportMd5Check(loadTask.getBusiness(), loadTask.getResourceName(), loadTask.getResourceVersion(),
                    resTypeCode, finalMD5Cost, checkResult, loadTask.getExtraReportParams(),
                    loadTask.getSrcUrgency());
        }
    }

    @Override
    public void onUnzipEnd(LoadTask loadTask) {
        if (loadTask == null) {
            return;
        }

        final long unzipEnd = System.currentTimeMillis();

        final String taskKey = buildTaskKey(loadTask.getResourceName(), loadTask.getResourceVersion());
        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorDataMap.get(taskKey));
        if (downloadTaskData == null) {
            return;
        }
        // The unzip end is stored like the patch times, alongside `unzipStart` from
        // `onUnzipStart`.
        downloadTaskData.unzipEnd = unzipEnd;
    }

    @Override
    public void onUnzipStart(LoadTask loadTask) {
        if (loadTask == null) {
            return;
        }

        final long unzipStart = System.currentTimeMillis();
        final String taskKey = buildTaskKey(loadTask.getResourceName(), loadTask.getResourceVersion());
        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorDataMap.get(taskKey));
        if (downloadTaskData == null) {
            return;
        }
        // The unzip start is stored on the same last entry that `onUnzipEnd` completes.
        downloadTaskData.unzipStart = unzipStart;
    }

    @Override
    public void onDownloadTaskEnd(LoadTask task, int code, String message) {
        if (task == null) {
            return;
        }

        final long taskEnd = System.currentTimeMillis();

        final String taskKey = buildTaskKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorDataMap.get(taskKey));
        if (downloadTaskData == null) {
            return;
        }
        // `downloadTaskEnd` of the last entry is the end point of `downloadTaskCost` in
        // `computeCosts`. The task type is refreshed here as well as in `onDownloadFileEnd`.
        downloadTaskData.downloadTaskEnd = taskEnd;
        downloadTaskData.code = code;
        downloadTaskData.message = message;
        downloadTaskData.taskType = task.getTaskType();
    }

    public static void notifyPresetResources(BaseLoadRequest loadRequest,
                                             List<DDResource> presetResources) {
        if (loadRequest == null) {
            return;
        }

        LoadListener loadListener = loadRequest.getEventListener();
        if (loadListener != null) {
            // A null or empty preset list fails every requested resource with the preset source
            // code. Otherwise only the non-null presets are reported as successes, also with the
            // preset source code.
            if (CollectionUtils.isEmpty(presetResources)) {
                final String code = ReportKeys.SOURCE_PRESET;
                LoadException exception = new LoadException((short) 9, "had not preset resource");
                loadListener.onRequestFailed(loadRequest,
                        loadRequest.getRequestedResourceNameVersion(), exception, code);
            } else {
                // 回调最终成功预置的资源
                List<ResourceNameVersion> successResources = new ArrayList<>();
                for (DDResource resource : presetResources) {
                    if (resource == null) {
                        continue;
                    }
                    successResources.add(new ResourceNameVersion(resource.getName(), resource.getVersion()));
                }

                final String code = ReportKeys.SOURCE_PRESET;
                loadListener.onRequestSuccess(loadRequest, successResources, code);
            }
        }
    }

    /**
     * This and the other request notify helpers forward to the listener attached to the request,
     * and do nothing when the request or its listener is null.
     */
    public static void notifyRequestStarted(BaseLoadRequest loadRequest) {
        if (loadRequest == null) {
            return;
        }

        LoadListener loadListener = loadRequest.getEventListener();
        if (loadListener != null) {
            loadListener.onRequestStart(loadRequest);
        }
    }

    public static void notifyRequestEnded(BaseLoadRequest loadRequest) {
        if (loadRequest == null) {
            return;
        }

        LoadListener loadListener = loadRequest.getEventListener();
        if (loadListener != null) {
            loadListener.onRequestEnd(loadRequest);
        }
    }

    public static void notifyRequestEnqueued(BaseLoadRequest loadRequest) {
        if (loadRequest == null) {
            return;
        }

        LoadListener loadListener = loadRequest.getEventListener();
        if (loadListener != null) {
            loadListener.onRequestEnqueued(loadRequest);
        }
    }

    public static void notifyLoadSuccess(BaseLoadRequest loadRequest,
                                         List<ResourceNameVersion> successResources,
                                         boolean isFromCache) {
        if (loadRequest == null) {
            return;
        }

        LoadListener loadListener = loadRequest.getEventListener();
        if (loadListener != null) {
            // `isFromCache` selects the source code passed on, which `onRequestSuccess` reports
            // raw and maps to "cache" or "net" for load-phase data.
            final String code = isFromCache ? ReportKeys.SOURCE_CACHE : ReportKeys.SOURCE_NET;
            loadListener.onRequestSuccess(loadRequest, successResources, code);
        }
    }

    public static void notifyResourceLoaded(BaseLoadRequest loadRequest,
                                            List<DDResource> resourceList) {
        if (loadRequest == null) {
            return;
        }

        LoadListener loadListener = loadRequest.getEventListener();
        if (loadListener != null) {
            // This is the path that lets `onResourcesLoaded` attach monitor data to locally served
            // resources.
            loadListener.onResourcesLoaded(loadRequest, resourceList);
        }
    }

    public static void notifyFailure(BaseLoadRequest loadRequest,
                                     List<ResourceNameVersion> failedResources,
                                     Exception error, boolean isFromCache) {
        if (loadRequest == null) {
            return;
        }

        LoadListener loadListener = loadRequest.getEventListener();
        if (loadListener != null) {
            // This selects the source code the same way as `notifyLoadSuccess`, so failures are
            // attributed to cache or network.
            final String code = isFromCache ? ReportKeys.SOURCE_CACHE : ReportKeys.SOURCE_NET;
            loadListener.onRequestFailed(loadRequest, failedResources, error, code);
        }
    }

    public static void notifyLocalNotMatched(BaseLoadRequest loadRequest,
                                             List<ResourceNameVersion> failedResourceList) {
        if (loadRequest == null) {
            return;
        }

        LoadListener loadListener = loadRequest.getEventListener();
        if (loadListener != null) {
            // A local mismatch is reported as a failure from the cache source with a fixed
            // message.
            loadListener.onRequestFailed(loadRequest, failedResourceList,
                    new LoadException((short) 9, "local not matched"), ReportKeys.SOURCE_CACHE);
        }
    }

    public static void notifyLocalNotMatchedNames (BaseLoadRequest loadRequest,
                                                   Set<String> nameSet) {
        if (loadRequest == null) {
            return;
        }

        LoadListener loadListener = loadRequest.getEventListener();
        if (loadListener != null) {
            // Only names are known here, so each entry gets an empty version. `nameSet` must be
            // non-null.
            List<ResourceNameVersion> failedResourceList = new ArrayList<>();
            for (String name : nameSet) {
                failedResourceList.add(new ResourceNameVersion(name,""));
            }

            loadListener.onRequestFailed(loadRequest, failedResourceList,
                    new LoadException((short) 9, "local not matched"), ReportKeys.SOURCE_CACHE);
        }
    }

    public static void notifyDownloadTaskEnqueued(LoadTask loadTask) {
        if (loadTask == null) {
            return;
        }

        // Download tasks carry their own listener, so this uses the task's listener rather than a
        // request's.
        LoadListener loadListener = loadTask.getEventListener();
        if (loadListener != null) {
            loadListener.onDownloadTaskEnqueued(loadTask);
        }
    }

    public static void reportCallbackVisit(LoadListener loadListener, DDLoadStrategy strategy,
                                           String business, String name, String version,
                                           long cost, long execCost,
                                           DDLoadParams loadParams) {
        // It reports only when the listener is a `LoadMonitorReporter` with reporting enabled, and
        // `strategy` must be non-null.
        if (!isReporterEnabled(loadListener)) {
            return;
        }

        Map<String, String> categoryMap = new HashMap<>();
        categoryMap.put(ReportKeys.KEY_MODE, strategy.name());
        categoryMap.put("callbackExecCost", String.valueOf(execCost));
        if (loadParams != null) {
            if (AppConfig.enableExtraReportParams) {
                if (!CollectionUtils.isMapEmpty(loadParams.extraReportParams)) {
                    // The caller's params are copied into a new `HashMap` before merging, so
                    // `mergeMaps` does not receive `loadParams`' own map.
                    categoryMap = BundleReporter.mergeMaps(categoryMap,
                            new HashMap<>(loadParams.extraReportParams));
                }
            }
            DDLoadParams.SrcUrgency srcUrgency = loadParams.srcUrgency;
            if (srcUrgency != null) {
                // `src_urgency` is put after the merge, so it overwrites any `src_urgency` that
                // came from the extra params.
                categoryMap.put("src_urgency", String.valueOf(srcUrgency.getValue()));
            }
        }

        BundleReporter.getInstance().reportSampled(business, name, version,
                "DDDBundleVisitCallback",
                cost, categoryMap);
    }

    /**
     * Costs span from the first entry's enqueue to the last entry's end, so queue waits and
     * retries are included. For example, first request enqueued at 1000 and last request ended at
     * 1800 gives `requestCost` 800.
     */
    public final void computeCosts(DDDMonitorData monitorData) {
        if (monitorData == null) {
            return;
        }

        List<DDDMonitorData.RequestData> requestDataList = monitorData.requestData;
        DDDMonitorData.RequestData first = CollectionUtils.getFirst(requestDataList);
        DDDMonitorData.RequestData last = CollectionUtils.getLast(requestDataList);
        if (first != null && last != null) {
            monitorData.requestCost = last.requestEnd - first.requestEnqueued;
        }

        List<DDDMonitorData.DownloadTaskMonitorData> downloadTaskDataList =
                monitorData.downloadTaskData;
        DDDMonitorData.DownloadTaskMonitorData firstTask = CollectionUtils.getFirst(downloadTaskDataList);
        DDDMonitorData.DownloadTaskMonitorData lastTask = CollectionUtils.getLast(downloadTaskDataList);
        if (firstTask != null && lastTask != null) {
            // Download cost is measured the same way: the first task's enqueue time to the last
            // task's end time.
            monitorData.downloadTaskCost = lastTask.downloadTaskEnd - firstTask.downloadTaskEnqueued;
        }
    }

    public final void copyDownloadTaskData(DDDMonitorData monitorData) {
        if (monitorData == null) {
            return;
        }

        DDDMonitorData.DownloadTaskMonitorData downloadTaskData =
                getLastDownloadTaskData(monitorData);
        if (downloadTaskData != null) {
            // Only the last download task's fields are used; earlier tasks for the same resource
            // contribute nothing here.
            monitorData.downloadType = downloadTaskData.taskType;
            monitorData.downloadLengthForSuccess = downloadTaskData.downloadedLength;
            monitorData.bundleSize = downloadTaskData.bundleSize;
        }
    }

    public final String mapSourceCode(String source) {
        // Null, empty or unknown codes all map to "". For example, "2" gives "preset" and "7"
        // gives "".
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        switch (source) {
            case ReportKeys.SOURCE_NET:
                return "net";
            case ReportKeys.SOURCE_CACHE:
                return "cache";
            case ReportKeys.SOURCE_PRESET:
                return "preset";
            default:
                return "";
        }
    }

    public final void reportRequest(DDLoadStrategy strategy, String business, String name, String version,
                                    @NonNull DDDMonitorData.RequestData requestData,
                                    String sourceCode, String errorCode, boolean success, String errStr,
                                    Map<String, String> params, DDLoadParams.SrcUrgency srcUrgency) {
        // A report needs both stamps, so a request that was never started or ended sends nothing.
        if (requestData.requestStart <= 0 || requestData.requestEnd <= 0) {
            return;
        }

        // 上报请求的耗时
        Map<String, String> categoryMap = new HashMap<>();
        categoryMap.put(ReportKeys.KEY_MODE, strategy.name());
        categoryMap.put(ReportKeys.KEY_IS_FROM_CACHE, sourceCode);
        categoryMap.put("error_code", errorCode);
        categoryMap.put(ReportKeys.KEY_SUCCESS, success ? "1" : "0");
        if (!TextUtils.isEmpty(errStr)) {
            categoryMap.put("errStr", errStr);
        }
        // For example, started at 2000 and ended at 2300 reports a cost of 300 ms.
        final long costTime = requestData.requestEnd - requestData.requestStart;
        if (AppConfig.enableExtraReportParams) {
            // Extra params are merged only when the global flag is on, and `src_urgency` is added
            // last.
            categoryMap = BundleReporter.mergeMaps(categoryMap, params);
        }
        // srcUrgency
        if (srcUrgency != null) {
            categoryMap.put("src_urgency", String.valueOf(srcUrgency.getValue()));
        }

        BundleReporter.getInstance().reportSampled(business, name, version,
                "DDDBundleRequest", costTime, categoryMap);
    }

    public final void reportRequestEnqueued(@NonNull BaseLoadRequest loadRequest,
                                            @NonNull DDDMonitorData.RequestData requestData) {
        // Both timestamps must be positive, so a missing enqueue or start produces no report.
        final long enqueued = requestData.requestEnqueued;
        if (enqueued <= 0) {
            return;
        }
        final long requestStart = requestData.requestStart;
        if (requestStart <= 0) {
            return;
        }

        final long costTime = requestStart - enqueued;
        // One report is sent per requested resource, all with the same wait time.
        for (ResourceNameVersion nameVersion : loadRequest.getRequestedResourceNameVersion()) {
            if (nameVersion == null) {
                continue;
            }
            Map<String, String> extraParams = null;
            if (AppConfig.enableExtraReportParams) {
                extraParams = getExtraParams(loadRequest);
            }
            // srcUrgency
            if (extraParams != null) {
                // `src_urgency` is added only when extra params exist. Because `getExtraParams`
                // returns `DDLoadParams.extraReportParams` itself, this put writes into the
                // request's own params map.
                extraParams.put("src_urgency", String.valueOf(loadRequest.getSrcUrgency().getValue()));
            }
            BundleReporter.getInstance().reportSampled(loadRequest.getBusiness(), nameVersion.getName(),
                    nameVersion.getVersion(), "DDDBundleRequestEnqueued", costTime, extraParams);
        }
    }

    @Nullable
    public final DDDMonitorData.DownloadTaskMonitorData getLastDownloadTaskData(DDDMonitorData monitorData) {
        if (monitorData == null) {
            return null;
        }

        List<DDDMonitorData.DownloadTaskMonitorData> downloadTaskDataList =
                monitorData.downloadTaskData;
        // This returns null when the record has no download tasks; callers rely on that to skip
        // stamping.
        return CollectionUtils.getLast(downloadTaskDataList);
    }

    public final String buildTaskKey(String name, String version) {
        // Null parts become "null" through string concatenation. For example, ("home", "1.2")
        // gives "home-1.2".
        return name + "-" + version;
    }

    @NonNull
    public final String buildErrorKey(Exception taskError) {
        // A key is produced only for a `LoadException` carrying both a name and a version; every
        // other case gives "", which makes `getLoadMonitorData` use the template.
        if (taskError == null) {
            return "";
        }

        String name = "";
        String version = "";
        if (taskError instanceof LoadException) {
            final LoadException loadException = (LoadException) taskError;
            name = loadException.getResourceName();
            version = loadException.getResourceVersion();
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            return "";
        }
        return buildTaskKey(name, version);
    }

    public final void reportMd5Check(String business, String name, String version, String resType,
                                     long cost, boolean isSuccess, Map<String, String> params,
                                     DDLoadParams.SrcUrgency srcUrgency) {
        // The check type comes from `mapTaskTypeCode` and `success` is "1" or "0". The extra
        // params and `src_urgency` follow the same rules as in `reportRequest`.
        Map<String, String> categoryMap = new HashMap<>();
        categoryMap.put(ReportKeys.KEY_MD5_CHECK_TYPE, resType);
        categoryMap.put(ReportKeys.KEY_SUCCESS, isSuccess ? "1" : "0");
        if (AppConfig.enableExtraReportParams) {
            categoryMap = BundleReporter.mergeMaps(categoryMap, params);
        }
        // srcUrgency
        if (srcUrgency != null) {
            categoryMap.put("src_urgency", String.valueOf(srcUrgency.getValue()));
        }
        BundleReporter.getInstance().reportSampled(business, name, version,
                "DDDBundleMd5Check", cost, categoryMap);
    }

    @Nullable
    public final Map<String, String> getExtraParams(BaseLoadRequest loadRequest) {
        if (loadRequest == null) {
            return null;
        }

        // This returns the params' own map, not a copy, or null when there is no request or no
        // params.
        DDLoadParams loadParams = loadRequest.getParams();
        if (loadParams != null) {
            return loadParams.extraReportParams;
        }

        return null;
    }

    /**
     * @param before true 为下载包的 md5 校验，false 为最终产物的 md5 校验
     */
    public static String mapTaskTypeCode(String taskType, boolean before) {
        // Preload variants map like their plain types. "full" ignores `before`, and unknown types
        // give "-1". `taskType` must be non-null, because a switch on a null `String` throws
        // `NullPointerException`.
        switch (taskType) {
            case "preloadBr":
            case "br":
                return before ? ReportKeys.TASK_TYPE_CODE_5 : ReportKeys.TASK_TYPE_CODE_6;
            case "preloadDiff":
            case "diff":
                return before ? ReportKeys.TASK_TYPE_CODE_3 : ReportKeys.TASK_TYPE_CODE_4;
            case "preloadFull":
            case "full":
                return ReportKeys.TASK_TYPE_CODE_0;
            case "preloadXzip":
            case "xzip":
                return before ? ReportKeys.TASK_TYPE_CODE_1 : ReportKeys.TASK_TYPE_CODE_2;
            default:
                return "-1";
        }
    }

    public static LoadMonitorReporter newInstance() {
        return new LoadMonitorReporter();
    }

    /**
     * 是否有可用的监控上报器
     */
    public static boolean isReporterEnabled(LoadListener listener) {
        // Listeners of any other type count as disabled, so static report helpers such as
        // `reportCallbackVisit` stay silent for them.
        if (listener instanceof LoadMonitorReporter) {
            return ((LoadMonitorReporter) listener).isReportEnabled();
        }
        return false;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

}
