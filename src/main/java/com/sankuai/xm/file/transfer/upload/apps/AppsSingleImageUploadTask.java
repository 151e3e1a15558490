/*
 * Configures a single-request image upload for the apps open channel, built on PrefetchTracker. It
 * stores the micro-app id, the micro-app key and the company id, plus big and thumb flags that
 * start false and can be changed through setters. buildRequestParams always sends the flags and
 * adds the ids only when they are set. onStart tags statistics with file type 6, and getCreateUrl
 * selects the single-image create endpoint. Every method defers to a PatchProxy patch when one is
 * registered for its id.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.proxy.FileApiPaths;
import com.sankuai.xm.file.proxy.TraceAnalyzer;
import com.sankuai.xm.file.transfer.upload.PrefetchTracker;

public class AppsSingleImageUploadTask extends PrefetchTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only in buildRequestParams, so setBig and setThumb must be called before the request
     * parameters are built.
     */
    public boolean big;
    public boolean thumb;
    public String microAppId;
    public String microAppKey;
    public long companyId;

    public AppsSingleImageUploadTask(int channelId, String microAppId, String microAppKey, String path, int businessId, int mode, long companyId) {
        // This runs ahead of the patch check, so the superclass state is set up even when a patch
        // takes over.
        super(channelId, -1, "", path, businessId, mode);
        Object[] objArr = {Integer.valueOf(channelId), microAppId, microAppKey, path, Integer.valueOf(businessId), Integer.valueOf(mode), Long.valueOf(companyId)};
        ChangeQuickRedirect changeQuickRedirect = AppsSingleImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4316299)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4316299);
            return;
        }
        // These match the boolean defaults. A patched constructor skips them, and the fields still
        // end up false.
        this.big = false;
        this.thumb = false;
        this.microAppId = microAppId;
        this.microAppKey = microAppKey;
        this.companyId = companyId;
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsSingleImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2239051)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2239051);
            return;
        }
        super.onStart();
        // File type 6 matches the multipart image task, so both image paths report the same type.
        this.statistics.setFileType(6);
    }

    @Override
    public String buildRequestParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsSingleImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4873974)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4873974);
        }
        // The entries and their order match the multipart image task. With microAppId "a",
        // microAppKey "" and companyId 5, the extra entries are microAppId=a and companyId=5.
        TraceAnalyzer.Builder builder = TraceAnalyzer.newBuilder().putAll(getCommonParams()).put("md5", this.md5).put("fileName", getFileName()).put("big", this.big).put("thumb", this.thumb).put("channelId", this.channelId);
        if (!TextUtils.isEmpty(this.microAppId)) {
            builder.put("microAppId", this.microAppId);
        }
        if (!TextUtils.isEmpty(this.microAppKey)) {
            builder.put("microAppKey", this.microAppKey);
        }
        // -1 means no company is set
        if (this.companyId != -1) {
            // Reached for every companyId except -1.
            builder.put("companyId", this.companyId);
        }
        return builder.build();
    }

    @Override
    public String getTaskName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsSingleImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10338365)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10338365);
        }
        return "AppsSingleImageUploadTask";
    }

    @Override
    public String getCreateUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsSingleImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13966867)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13966867);
        }
        // The single-image endpoint has no multi segment.
        return FileApiPaths.getPanUploadUrl("/7/apps/open/image/create.json");
    }

    /**
     * Only the latest value before the build is sent.
     */
    public void setBig(boolean big) {
        this.big = big;
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }
}
