package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDDMonitorData;
import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.repository.BaseLoadRequest;
import com.meituan.met.mercury.load.repository.task.LoadTask;

import java.util.List;

/**
 * Callbacks for the stages of a resource load, at the level of the whole request and of each
 * LoadTask.
 */
public interface LoadListener {

    /**
     * Builds the monitor data for a load result; exception may describe the failure being
     * reported, and a group error takes the data of the whole load.
     */
    DDDMonitorData getLoadMonitorData(boolean isGroupError, Exception exception);

    void onLoadStart(DDLoadStrategy strategy);

    void onRequestEnqueued(BaseLoadRequest req);

    void onRequestStart(BaseLoadRequest req);

    void onRequestEnd(BaseLoadRequest req);

    void onResourcesLoaded(BaseLoadRequest req, List<DDResource> finalResources);

    void onLoadSuccess(DDResource resource);

    /**
     * source is the code of where the resources came from: "0" net, "1" cache, "2" preset.
     */
    void onRequestSuccess(BaseLoadRequest req, List<ResourceNameVersion> successList, String source);

    /**
     * failStyleList holds the resource names and versions that failed, with the exception
     * describing why.
     */
    void onRequestFailed(BaseLoadRequest req, List<ResourceNameVersion> failStyleList, Exception exception, String source);

    void onDownloadTaskEnqueued(LoadTask task);

    void onDownloadTaskStart(LoadTask task);

    void onDownloadFileStart(LoadTask task);

    void onDownloadFileEnd(LoadTask task);

    /**
     * Reports how long the md5 check of the downloaded file took in milliseconds and its result.
     */
    void onDownloadMd5Checked(LoadTask task, long costTimeMs, boolean checkResult);

    void onPatchStart(LoadTask task);

    void onPatchEnd(LoadTask task);

    void onFinalMd5Checked(LoadTask task, long costTimeMs, boolean checkResult);

    void onUnzipStart(LoadTask task);

    void onUnzipEnd(LoadTask task);

    void onDownloadTaskEnd(LoadTask task, int errorCode, String errorMsg);
}
