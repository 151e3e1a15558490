/*
 * Configures a multipart image upload for the apps open channel. It carries the micro-app id, the
 * micro-app key and the company id, plus two flags, big and thumb, that callers can change through
 * setters before the request is built. buildRequestParams adds the always-present flags and the
 * optional micro-app and company fields to the common parameters. onStart tags statistics with
 * file type 6. The size cap, the names and the multi-image create endpoint are fixed. Every method
 * defers to a PatchProxy patch when one is registered for its id.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.proxy.FileApiPaths;
import com.sankuai.xm.file.proxy.TraceAnalyzer;
import com.sankuai.xm.file.transfer.upload.MultipartUploadTask;

public class AppsMultiImageUploadTask extends MultipartUploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both flags start false and change only through setBig and setThumb. Unlike the optional
     * fields, they are always sent.
     */
    public boolean big;
    public boolean thumb;
    public String microAppId;
    public String microAppKey;
    /**
     * A value of -1 leaves companyId out of the request. Any other value, including 0, is sent.
     */
    public long companyId;

    public AppsMultiImageUploadTask(int channelId, String microAppId, String microAppKey, String path, int businessId, int mode, long companyId) {
        // This runs before the patch check. If a patch takes over, the flags and ids below are not
        // set here.
        super(channelId, -1, "", path, businessId, mode);
        Object[] objArr = {Integer.valueOf(channelId), microAppId, microAppKey, path, Integer.valueOf(businessId), Integer.valueOf(mode), Long.valueOf(companyId)};
        ChangeQuickRedirect changeQuickRedirect = AppsMultiImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11337865)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11337865);
            return;
        }
        // These assignments only repeat the boolean defaults, but they make the starting state
        // explicit.
        this.big = false;
        this.thumb = false;
        this.microAppId = microAppId;
        this.microAppKey = microAppKey;
        this.companyId = companyId;
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 505398)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 505398);
            return;
        }
        // The superclass start runs before the file type is written, so 6 is the last value this
        // method stores.
        super.onStart();
        this.statistics.setFileType(6);
    }

    @Override
    public String buildRequestParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2580098)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2580098);
        }
        // The order here differs from the file task: fileName comes before channelId, with big and
        // thumb in between. For example, with microAppId null, microAppKey "k" and companyId -1,
        // the output adds only microAppKey to these entries.
        TraceAnalyzer.Builder builder = TraceAnalyzer.newBuilder().putAll(getCommonParams()).put("md5", this.md5).put("fileName", getFileName()).put("big", this.big).put("thumb", this.thumb).put("channelId", this.channelId);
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
        ChangeQuickRedirect changeQuickRedirect = AppsMultiImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16627925)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16627925)).longValue();
        }
        // A fixed cap of 20971520 (20 × 1024 × 1024), equal to the cap in the multipart file task.
        return 20971520;
    }

    @Override
    public String getTaskName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16478254)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16478254);
        }
        return "AppsPartImageUploadTask";
    }

    @Override
    public String getChannelName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2041476)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2041476);
        }
        return "APPS_OPEN";
    }

    @Override
    public String getCreateUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppsMultiImageUploadTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7412745)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7412745);
        }
        // Same base path as the other apps tasks, but it ends in the multi-image create endpoint.
        return FileApiPaths.getPanUploadUrl("/7/apps/open/multi/image/create.json");
    }

    /**
     * This only affects the request if it is called before buildRequestParams, because the flag is
     * read at build time.
     */
    public void setBig(boolean big) {
        this.big = big;
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }
}
