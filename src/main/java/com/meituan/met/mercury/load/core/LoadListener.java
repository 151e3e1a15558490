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
    void onLoadStart(BaseLoadRequest req);

    void onLoadComplete(BaseLoadRequest req);

    @Deprecated
    void onLoadLegacy(BaseLoadRequest req);

    /**
     * failStyleList holds the resource names and versions that failed, with the exception and
     * message describing why.
     */
    void onLoadFailed(BaseLoadRequest req, List<ResourceNameVersion> failStyleList, Exception exception, String msg);

    void onResourceReady(DDResource resource);

    void onLoadSkipped(LoadTask task);

    /**
     * Reports how long the task took in milliseconds and whether it was skipped.
     */
    void onLoadUpdated(LoadTask task, long costTimeMs, boolean isSkipped);

    void onLoadAborted(LoadTask task);

    void onLoadError(LoadTask task, int errorCode, String errorMsg);

    void onLoadFinished(LoadTask task);

    void onLoadProgress(LoadTask task, long doneSizeMs, boolean fromNow);

    void onLoadPaused(LoadTask task);

    void onLoadResumed(LoadTask task);

    void onLoadCancelled(LoadTask task);

    void onLoadRetry(LoadTask task);

    void onStrategyChanged(DDLoadStrategy strategy);

    /**
     * Builds the monitor data for a load result; exception may describe the failure being
     * reported.
     */
    DDDMonitorData buildMonitorData(boolean clsSafeMode, Exception exception);

    void onLoadTimeout(LoadTask task);

    /**
     * Called with the resource versions the request needs and the name of the strategy used.
     */
    void onVersionsChecked(BaseLoadRequest req, List<ResourceNameVersion> required, String strategy);

    void onResourcesResolved(BaseLoadRequest req, List<DDResource> finalResources);
}
