package com.meituan.met.mercury.load.repository.task;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.LoadListener;
import com.meituan.met.mercury.load.repository.BaseLoadRequest;

import java.util.Map;

/**
 * The download of one resource version for a request: its task type (full, diff, xzip, br, or
 * their preload forms) and how much of the bundle came in.
 */
public class LoadTask {
    public final BaseLoadRequest request;
    public final String resourceName;
    public final String resourceVersion;
    public String taskType;
    public long downloadedLength;
    public long bundleSize;

    public LoadTask(BaseLoadRequest request, String resourceName, String resourceVersion, String taskType) {
        this.request = request;
        this.resourceName = resourceName;
        this.resourceVersion = resourceVersion;
        this.taskType = taskType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    public String getBusiness() {
        return request.getBusiness();
    }

    public String getTaskType() {
        return taskType;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public long getBundleSize() {
        return bundleSize;
    }

    public LoadListener getEventListener() {
        return request.getEventListener();
    }

    public DDLoadParams.SrcUrgency getSrcUrgency() {
        return request.getSrcUrgency();
    }

    /**
     * The request's own map of extra report fields (not a copy), or null.
     */
    public Map<String, String> getExtraReportParams() {
        DDLoadParams params = request.getParams();
        return params == null ? null : params.extraReportParams;
    }
}
