/*
 * Configures a multipart upload of a generic file for the apps open channel. The constructor
 * stores the micro-app id, the micro-app key and the company id, and the superclass receives the
 * channel, path, business id and mode. When the superclass asks for them, the overrides supply the
 * request parameters, the size cap, the task and channel names and the create endpoint. onStart
 * tags the run's statistics with file type 7. Every method first asks PatchProxy whether a patch
 * exists for its id, and if one does, the patch runs in place of the body.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.proxy.FileApiPaths;
import com.sankuai.xm.file.proxy.TraceAnalyzer;
import com.sankuai.xm.file.transfer.upload.MultipartUploadTask;

public class AppsMultiFileUploadTask extends MultipartUploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and read only when buildRequestParams runs, so a value assigned after construction is
     * the one that gets sent.
     */
    public String microAppId;
    public String microAppKey;
    /**
     * Any value other than -1 is sent, including 0 and negative numbers such as -2.
     */
    public long companyId;

    public AppsMultiFileUploadTask(int channelId, String microAppId, String microAppKey, String path, int businessId, int mode, long companyId) {
        // The superclass constructor runs before the patch check, so it executes even when a patch
        // replaces the field assignments below.
        super(channelId, -1, "", path, businessId, mode);
        Object[] objArr = {Integer.valueOf(channelId), microAppId, microAppKey, path, Integer.valueOf(businessId), Integer.valueOf(mode), Long.valueOf(companyId)};
        ChangeQuickRedirect changeQuickRedirect = AppsMultiFileUploadTask.changeQuickRedirect;
        // If a patch handles the constructor, the three fields below are never assigned and keep
        // their defaults: null, null and 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12349988)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12349988);
            return;
        }
        this.microAppId = microAppId;
        this.microAppKey = microAppKey;
        this.companyId = companyId;
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiFileUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11587027)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11587027);
            return;
        }
        // The superclass start runs first, and then the file type is written, so 7 is the last
        // value this method stores.
        super.onStart();
        this.statistics.setFileType(7);
    }

    @Override
    public String buildRequestParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiFileUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 440031)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 440031);
        }
        // Common parameters go in first, then md5, channelId and fileName, and the optional
        // micro-app and company entries follow.
        TraceAnalyzer.Builder builder = TraceAnalyzer.newBuilder().putAll(getCommonParams()).put("md5", this.md5).put("channelId", this.channelId).put("fileName", getFileName());
        // TextUtils.isEmpty is true for both null and "", so neither value produces a microAppId
        // entry.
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
    public long getMaxFileSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiFileUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12440812)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12440812)).longValue();
        }
        // A fixed cap of 20971520, which is 20 × 1024 × 1024. It is the same cap the image
        // multipart task uses.
        return 20971520;
    }

    @Override
    public String getTaskName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiFileUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8912507)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8912507);
        }
        return "AppsPartFileUploadTask";
    }

    @Override
    public String getChannelName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiFileUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14904345)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14904345);
        }
        return "APPS_OPEN";
    }

    @Override
    public String getCreateUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiFileUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11771626)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11771626);
        }
        // The path is passed through FileApiPaths.getPanUploadUrl to form the full create URL for
        // multipart files.
        return FileApiPaths.getPanUploadUrl("/7/apps/open/multi/file/create.json");
    }
}
