/*
 * Configures a single-request upload of a generic file for the apps open channel, built on
 * PrefetchTracker instead of the multipart base. It stores the micro-app id, the micro-app key and
 * the company id at construction. buildRequestParams adds them to the common parameters, md5,
 * channel id and file name, skipping empty ids and a company id of -1. onStart tags statistics
 * with file type 7, and getCreateUrl selects the single-file create endpoint. Neither the size cap
 * nor the channel name is overridden here. Every method defers to a PatchProxy patch when one is
 * registered for its id.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.proxy.FileApiPaths;
import com.sankuai.xm.file.proxy.TraceAnalyzer;
import com.sankuai.xm.file.transfer.upload.PrefetchTracker;

public class AppsSingleFileUploadTask extends PrefetchTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String microAppId;
    public String microAppKey;
    /**
     * Compared against -1 at build time. Every other value is sent as companyId.
     */
    public long companyId;

    public AppsSingleFileUploadTask(int channelId, String microAppId, String microAppKey, String path, int businessId, int mode, long companyId) {
        // The superclass constructor runs before the patch check, so it executes even if a patch
        // replaces the rest.
        super(channelId, -1, "", path, businessId, mode);
        Object[] objArr = {Integer.valueOf(channelId), microAppId, microAppKey, path, Integer.valueOf(businessId), Integer.valueOf(mode), Long.valueOf(companyId)};
        ChangeQuickRedirect changeQuickRedirect = AppsSingleFileUploadTask.changeQuickRedirect;
        // When a patch handles the constructor, the fields below keep their defaults: null, null
        // and 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3115287)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3115287);
            return;
        }
        this.microAppId = microAppId;
        this.microAppKey = microAppKey;
        this.companyId = companyId;
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsSingleFileUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1235329)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1235329);
            return;
        }
        // File type 7 matches the multipart file task, so both file paths report the same type.
        super.onStart();
        this.statistics.setFileType(7);
    }

    @Override
    public String buildRequestParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsSingleFileUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2110249)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2110249);
        }
        // The parameter set and its order match the multipart file task. Only the endpoint and the
        // base class differ.
        TraceAnalyzer.Builder builder = TraceAnalyzer.newBuilder().putAll(getCommonParams()).put("md5", this.md5).put("channelId", this.channelId).put("fileName", getFileName());
        // An empty or null id is left out entirely rather than sent as a blank value.
        if (!TextUtils.isEmpty(this.microAppId)) {
            builder.put("microAppId", this.microAppId);
        }
        if (!TextUtils.isEmpty(this.microAppKey)) {
            builder.put("microAppKey", this.microAppKey);
        }
        // -1 means no company is set
        if (this.companyId != -1) {
            builder.put("companyId", this.companyId);
        }
        return builder.build();
    }

    @Override
    public String getTaskName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsSingleFileUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15611430)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15611430);
        }
        return "AppsSingleFileUploadTask";
    }

    @Override
    public String getCreateUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsSingleFileUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6334248)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6334248);
        }
        // The path has no multi segment, which separates it from the multipart file endpoint.
        return FileApiPaths.getPanUploadUrl("/7/apps/open/file/create.json");
    }
}
