/*
 * Saves the share bean's image to device storage after a storage-write permission check. `share`
 * creates a monitor in `downloadResponse` and requires an Activity context and a non-null bean. It
 * then asks the privacy guard for permission; a grant, or a grant through the fallback dialog,
 * runs `startDownload`. The download runs on a cached background pool, and its result is posted
 * through `saveExecutor` to `onSaveFinished`. That method notifies the callback, the monitor, the
 * context tag and a statistics event. All these steps read the one monitor field, so a later
 * `share` call on the same instance replaces it before earlier callbacks report.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.share.SharePageHelper;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.SharePermissionDialogFragment;
import com.sankuai.android.share.common.util.PosterPreparer;
import com.sankuai.android.share.common.util.DisplayUtils;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.ShareLauncher;
import com.sankuai.android.share.monitor.ScreenDownloadMonitor;
import com.sankuai.android.share.monitor.ShareMonitorFactory;
import com.sankuai.android.share.monitor.ShareMonitorHelper;
import com.sankuai.android.share.util.ActivityUtils;
import com.sankuai.android.share.util.ShareBgNameUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class ScreenshotDownloadService extends ShareChannel {

    /**
     * Static, so every instance shares this pool; each download is its own task.
     */
    public static final ExecutorService downloadExecutor = Jarvis.newCachedThreadPool("share-screen-download");
    public static final PosterPreparer.MainThreadExecutor saveExecutor = new PosterPreparer.MainThreadExecutor();

    /**
     * Set by each `share` call and read later by the permission, dialog and save callbacks.
     */
    public ScreenDownloadMonitor downloadResponse;

    @Override
    public void share(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean, ShareCallback callback) {

        // Created before any check so every failure branch below has a monitor to report to.
        downloadResponse = (ScreenDownloadMonitor) ShareMonitorFactory.getInstance().createMonitor("share_screen_download_response", channel, shareBean);

        if (context instanceof Activity && shareBean != null) {
            Activity activity = (Activity)context;

            IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
            // A null guard means the privacy API could not be obtained. Share reporting and the
            // monitor record the failure, but the callback is not invoked.
            if (permissionGuard == null) {
                ShareBgNameUtils.reportShareFailure(context, channel, shareBean, ShareConstants.ShareErrorCode.FailedApplyPrvicyAPI);
                ShareMonitorHelper.reportFailure(downloadResponse, ShareConstants.ShareErrorCode.FailedApplyPrvicyAPI.code, ShareConstants.ShareErrorCode.FailedApplyPrvicyAPI.message);
                return;
            }

            permissionGuard.requestPermission(activity, "Storage.write", "YOUR_PRIVACY_TOKEN", (permission, result) -> {
                // Only a positive result counts as granted; zero or negative falls through to the
                // app's own permission dialog.
                if (result > 0) {
                    startDownload(shareBean, context, channel, callback, activity);
                } else {//拒绝打开权限弹窗
                    SharePermissionDialogFragment.showPermissionDialog(activity.getFragmentManager(), new SharePermissionDialogFragment.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startDownload(shareBean, context, channel, callback, activity);
                        }

                        @Override
                        public void close() {
                            // Silent beans get no failure callback, yet the monitor still records
                            // the permission error.
                            if (!shareBean.isSilent()) {
                                ShareResultHandler.handleFailed(channel, callback, ShareConstants.ShareErrorCode.FailedApplyPermission);
                            }
                            ShareMonitorHelper.reportError(downloadResponse, ShareConstants.ShareErrorCode.FailedApplyPermission.code, ShareConstants.ShareErrorCode.FailedApplyPermission.message);
                        }
                    });
                }
            });
        } else {
            // The permission request needs an Activity, so a non-Activity context or a null bean
            // is reported as a data error without calling the callback.
            ShareBgNameUtils.reportShareFailure(context, channel, shareBean, ShareConstants.ShareErrorCode.Data);
            ShareMonitorHelper.reportNoData(downloadResponse);
        }
    }

    public final void startDownload(ShareBaseBean shareBean, Context context, ShareHandler.ShareChannel channel, ShareCallback callback, Activity activity) {
        // A download is scheduled only for a non-empty image URL. `reportShare` below runs in both
        // cases, right after scheduling, before the save finishes.
        if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
            downloadExecutor.execute(() -> downloadAndSave(context, shareBean, channel, callback));
        }
        ShareBgNameUtils.reportShare(context, channel, shareBean);
    }

    private void downloadAndSave(final Context context, ShareBaseBean shareBean, ShareHandler.ShareChannel channel, ShareCallback callback) {
        // Runs on a pool thread; the boolean returned by `saveImageFromUrl` alone decides which
        // branch `onSaveFinished` takes.
        final boolean isSuccess = DisplayUtils.saveImageFromUrl(context, shareBean.getImageUrl());

        // The result is handed to `saveExecutor` so callback, monitor and tag work happen off the
        // worker thread.
        saveExecutor.execute(() -> onSaveFinished(isSuccess, channel, callback, context, shareBean));
    }

    private void onSaveFinished(boolean isSuccess, ShareHandler.ShareChannel channel, ShareCallback callback, Context context, ShareBaseBean shareBean) {
        // Both branches set a context tag and send `reportSaveResult`, with "success" or "fail" as
        // the result.
        if (isSuccess) {
            ShareResultHandler.handleSuccess(channel, callback);
            ShareMonitorHelper.reportSuccess(downloadResponse);
            ShareLauncher.setContextTag(context, "保存成功");
            reportSaveResult(context, shareBean, "success");
        } else {
            ShareResultHandler.handleFailed(channel, callback, ShareConstants.ShareErrorCode.ErrorFailedSavePoster);
            reportSaveError(downloadResponse, shareBean);
            ShareLauncher.setContextTag(context, "保存失败");
            reportSaveResult(context, shareBean, "fail");
        }
    }

    public final void reportSaveError(ScreenDownloadMonitor downloadResponse, ShareBaseBean shareBean) {
        // Uses the ErrorFailedSavePoster code and message, the same error the failure callback
        // receives.
        ShareMonitorHelper.reportFailure(downloadResponse, ShareConstants.ShareErrorCode.ErrorFailedSavePoster.code, ShareConstants.ShareErrorCode.ErrorFailedSavePoster.message);
    }

    public final void reportSaveResult(final Context context, ShareBaseBean shareBean, String result) {
        // Nothing is sent when the result is empty or statistics are not initialized.
        if (!TextUtils.isEmpty(result) && Statistics.isInitialized()) {
            Map<String, Object> statMap = new HashMap<>();
            statMap.put("title", "save");
            statMap.put("title_name", "保存图片");
            statMap.put("result", result);

            // With a null bean every bean-derived field becomes an empty string, so the map always
            // carries the same keys.
            if (shareBean != null) {
                statMap.put("bg_name", TextUtils.isEmpty(shareBean.getBgName()) ? "" : shareBean.getBgName());
                statMap.put("bu_name", ActivityUtils.getBuName(shareBean));
                statMap.put("cid", ActivityUtils.getCid(shareBean));
                statMap.put("type", "图片");
            } else {
                statMap.put("bg_name", "");
                statMap.put("bu_name", "");
                statMap.put("cid", "");
                statMap.put("type", "");
            }

            statMap.put("main_title", (shareBean != null ? shareBean.getTitle() : ""));
            statMap.put("sub_title", (shareBean != null ? shareBean.getSubTitle() : ""));
            statMap.put("image_url", (shareBean != null ? shareBean.getImageUrl() : ""));
            statMap.put("wxapp", "");
            statMap.put("pagenm", SharePageHelper.getPageName());
            statMap.put("sort", "-999");
            // The channel is fixed to SCREENSHOT_DOWNLOAD for the share id, sort type and QR code
            // lookups, whichever channel started the share.
            final ShareHandler.ShareChannel channel = ShareHandler.ShareChannel.SCREENSHOT_DOWNLOAD;
            statMap.put("share_id", ActivityUtils.getShareId(context, channel, shareBean));
            statMap.put("appshare", shareBean != null ? shareBean.getAppShare() : "");
            JSONObject traceIdJSON = ActivityUtils.getTrace(shareBean);
            // When `getTrace` returns null, the trace falls back to the same "-999" used for sort.
            statMap.put("trace", traceIdJSON != null ? traceIdJSON : "-999");
            statMap.put("sort_type", ActivityUtils.getSortType(shareBean, channel));
            statMap.put("qrcode_url", ActivityUtils.getQrcodeUrl(shareBean, channel));
            // The map is sent under these fixed event and page ids through the share reporting
            // helper.
            ShareBgNameUtils.reportEvent(context, "b_e7rrs", "c_sxr976a", statMap);
        }
    }
}
