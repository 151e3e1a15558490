/*
 * Saves a share poster to the gallery after a storage-write permission check. share() creates a
 * monitor, checks the context and bean, and requests the permission. The result, or a follow-up
 * permission dialog, leads to saveImage. saveImage either saves the image at t() directly, or
 * prepares a poster and lets savePosterAndNotify draw and save it. Each save outcome goes to the
 * listener through ShareResultHandler, to the posterResponse monitor, and to reportResult as a
 * statistics event.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.android.base.share.SharePageHelper;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.SharePermissionDialogFragment;
import com.sankuai.android.share.common.util.DisplayUtils;
import com.sankuai.android.share.common.util.PosterBuilder;
import com.sankuai.android.share.common.util.PosterPreparer;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.ShareLauncher;
import com.sankuai.android.share.monitor.PosterMonitor;
import com.sankuai.android.share.monitor.ShareMonitorFactory;
import com.sankuai.android.share.monitor.ShareMonitorHelper;
import com.sankuai.android.share.util.ActivityUtils;
import com.sankuai.android.share.util.ShareBgNameUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PosterChannel extends ShareChannel {

    /**
     * Replaced on every share() call, and the callbacks read it when they run. So if a second
     * share starts before the first finishes, the first one's later reports go to the new monitor.
     */
    public PosterMonitor posterResponse;

    public static final String POSTER_SERVICE = "share_posterService_poster";

    @Override
    public void share(Context context, ShareHandler.ShareChannel shareChannel, ShareBaseBean shareBaseBean, ShareCallback listener) {

        // Created before any check, so the invalid-input and missing-guard paths below also have a
        // monitor to report to.
        posterResponse = (PosterMonitor) ShareMonitorFactory.getInstance().createMonitor("share_poster_response", shareChannel, shareBaseBean);

        // The permission request and the dialog need an Activity, and every later step reads the
        // bean.
        if (context instanceof Activity && shareBaseBean != null) {
            Activity activity = (Activity) context;
            IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
            // Without a guard no permission can be requested, so the share ends here with
            // FailedApplyPrvicyAPI. The listener is not passed to either report.
            if (permissionGuard == null) {
                ShareConstants.ShareErrorCode errorCode = ShareConstants.ShareErrorCode.FailedApplyPrvicyAPI;
                ShareBgNameUtils.reportShareFailure(context, shareChannel, shareBaseBean, errorCode);
                ShareMonitorHelper.reportFailure(posterResponse, errorCode.code, errorCode.message);
                return;
            }
            // The callback gets a string and an int, and onPermissionResult treats an int above 0
            // as granted.
            permissionGuard.requestPermission(activity, "Storage.write", "pt-0000000000000000",
                    (s, i) -> onPermissionResult(shareBaseBean, context, shareChannel, listener, activity, s, i));
        } else {
            // A non-Activity context or a null bean ends the share as a Data failure plus a
            // no-data monitor event. The listener is not called.
            ShareBgNameUtils.reportShareFailure(context, shareChannel, shareBaseBean, ShareConstants.ShareErrorCode.Data);
            ShareMonitorHelper.reportNoData(posterResponse);
            return;
        }

    }

    /**
     * Calls saveImage at once when granted. Otherwise it shows SharePermissionDialogFragment,
     * whose onGranted continues to saveImage and whose close ends the share.
     */
    private void onPermissionResult(ShareBaseBean shareBaseBean, Context context, ShareHandler.ShareChannel shareChannel, ShareCallback listener, Activity activity, String s, int i) {
        // A result of 0 or below, such as 0 or -1, goes to the dialog branch.
        if (i > 0) {
            saveImage(shareBaseBean, context, shareChannel, listener, activity);
        } else {
            SharePermissionDialogFragment.showPermissionDialog(activity.getFragmentManager(), new SharePermissionDialogFragment.PermissionCallback() {
                @Override
                public void onGranted() {
                    saveImage(shareBaseBean, context, shareChannel, listener, activity);
                }

                @Override
                public void close() {
                    // The listener hears of the failure only when s() is false, but the monitor
                    // error is reported either way.
                    if (!shareBaseBean.s()) {
                        ShareResultHandler.handleFailed(shareChannel, listener, ShareConstants.ShareErrorCode.FailedApplyPermission);
                    }
                    ShareConstants.ShareErrorCode errorCode = ShareConstants.ShareErrorCode.FailedApplyPermission;
                    ShareMonitorHelper.reportError(posterResponse, errorCode.code, errorCode.message);
                }
            });
        }
    }

    /**
     * Branches on s(). When it is true, the image at t() is saved and reported within this call.
     * When it is false, a poster is built and reported from the PosterPreparer callback.
     */
    public final void saveImage(ShareBaseBean shareBaseBean, Context context,
                           ShareHandler.ShareChannel shareChannel, ShareCallback listener, Activity activity) {
        if (shareBaseBean.s()) {
            // The boolean returned here picks the success or failure reports below.
            boolean saveResult = DisplayUtils.saveImageFromUrl(context, shareBaseBean.t());
            if (saveResult) {
                ShareResultHandler.handleSuccess(shareChannel, listener);
                ShareMonitorHelper.reportSuccess(posterResponse);
                // Only this path tags the context with a save-result text; savePosterAndNotify
                // does not.
                ShareLauncher.setContextTag(context, "保存成功");
                reportResult(context, shareBaseBean, "success");
            } else {
                ShareResultHandler.handleFailed(shareChannel, listener, ShareConstants.ShareErrorCode.ErrorFailedSavePoster);
                reportSaveFailure(posterResponse, shareBaseBean);
                ShareLauncher.setContextTag(context, "保存失败");
                reportResult(context, shareBaseBean, "fail");
            }
        } else {
            if (shareBaseBean.H() == null) {
                shareBaseBean.R0(new PosterConfig());
            }
            PosterConfig posterConfig = PosterBuilder.getPosterConfig(shareBaseBean);
            // Returning here also skips reportShare at the end, and neither the listener nor the
            // monitor is told.
            if (posterConfig == null) {
                return;
            }
            // The callback runs savePosterAndNotify with this same posterConfig object once
            // PosterPreparer invokes it.
            PosterPreparer.preparePosterAsync(context, shareBaseBean, () -> savePosterAndNotify(context, posterConfig, shareBaseBean, shareChannel, activity, listener));
        }
        // On the s() path this runs after the save. On the poster path it runs as soon as
        // preparePosterAsync returns, which may be before the poster is saved.
        ShareBgNameUtils.reportShare(context, shareChannel, shareBaseBean);
    }

    /**
     * Each step fills the builder with config, bitmap, then content and share id, so the poster is read
     * last.
     */
    private void savePosterAndNotify(Context context, PosterConfig posterConfig, ShareBaseBean shareBaseBean, ShareHandler.ShareChannel shareChannel, Activity activity, ShareCallback listener) {
        // A new builder per call keeps drawing state from carrying over between posters.
        PosterBuilder posterBuilder = new PosterBuilder();
        posterBuilder.init(context, posterConfig);
        posterBuilder.drawBaseBitmap(posterConfig.getPosterBitmap(), posterConfig);
        // The QR step uses the share id of the actual channel, while reportResult always uses
        // POSTER.
        posterBuilder.drawQRCode(posterConfig, shareBaseBean.isShowQrCode(), ActivityUtils.getShareId(context, shareChannel, shareBaseBean));
        Bitmap bitmap = posterBuilder.getPosterBitmap();
        // Saves through the Activity, and the boolean picks the reports that follow. This matches
        // saveImage, but without a context tag.
        boolean saveResult = DisplayUtils.saveBitmapToGallery(activity, bitmap);
        if (saveResult) {
            ShareResultHandler.handleSuccess(shareChannel, listener);
            ShareMonitorHelper.reportSuccess(posterResponse);
            reportResult(context, shareBaseBean, "success");
        } else {
            ShareResultHandler.handleFailed(shareChannel, listener, ShareConstants.ShareErrorCode.ErrorFailedSavePoster);
            reportSaveFailure(posterResponse, shareBaseBean);
            reportResult(context, shareBaseBean, "fail");
        }
    }

    /**
     * Reports ErrorFailedSavePoster's code and message as a failure on the given monitor. Both
     * callers pass the posterResponse field.
     */
    public final void reportSaveFailure(PosterMonitor posterResponse, ShareBaseBean shareBaseBean) {
        ShareConstants.ShareErrorCode errorCode = ShareConstants.ShareErrorCode.ErrorFailedSavePoster;
        ShareMonitorHelper.reportFailure(posterResponse, errorCode.code, errorCode.message);
    }

    /**
     * Builds a map of poster share details and sends it through ShareBgNameUtils.reportEvent. With
     * a null bean, the bean-derived fields become empty strings.
     */
    public final void reportResult(Context context, ShareBaseBean bean, String result) {
        // Nothing is sent when result is empty or Statistics is not initialized, so callers need
        // no check of their own.
        if (!TextUtils.isEmpty(result) && Statistics.isInitialized()) {
            Map<String, Object> args = new HashMap<>();
            args.put("title", "poster");
            args.put("title_name", "生成图片");
            args.put("result", result);
            if (bean != null) {
                args.put("bg_name", TextUtils.isEmpty(bean.e()) ? "" : bean.e());
                args.put("bu_name", ActivityUtils.getBuName(bean));
                args.put("cid", ActivityUtils.getCid(bean));
                args.put("type", "图片");
            } else {
                args.put("bg_name", "");
                args.put("bu_name", "");
                args.put("cid", "");
                args.put("type", "");
            }
            args.put("main_title", bean != null ? bean.U() : "");//主标题
            args.put("sub_title", bean != null ? bean.i() : "");//副标题
            args.put("image_url", bean != null ? bean.t() : "");//image_url
            args.put("wxapp", "");
            args.put("pagenm", SharePageHelper.getPageName());
            // sort is fixed at -999, the same value trace falls back to below.
            args.put("sort", "-999");
            // share_id, sort_type and qrcode_url are computed for POSTER, whatever channel share()
            // was called with.
            ShareHandler.ShareChannel shareType = ShareHandler.ShareChannel.POSTER;
            args.put("share_id", ActivityUtils.getShareId(context, shareType, bean));
            args.put("appshare", bean != null ? bean.d() : "");
            JSONObject jsonObject = ActivityUtils.getTrace(bean);
            // When getTrace returns null, the value is the string -999 instead of a JSONObject, so
            // this entry's type varies.
            args.put("trace", (jsonObject != null ? jsonObject : "-999"));
            args.put("sort_type", ActivityUtils.getSortType(bean, shareType));
            args.put("qrcode_url", ActivityUtils.getQrcodeUrl(bean, shareType));
            ShareBgNameUtils.reportEvent(context, "b_e7rrs", "c_sxr976a", args);
        }
    }
}
