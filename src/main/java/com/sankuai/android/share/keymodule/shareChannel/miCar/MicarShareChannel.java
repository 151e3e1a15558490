/*
 * Shares content to the Micar car navigation app by building a micar POI view URI from the bean's
 * Micar content, or from its general content when that is empty, and launching it with
 * ACTION_VIEW. Before launching, it asks PackageManager whether any activity resolves the intent.
 * Success and failure each show a snackbar, notify the caller's callback through
 * ShareResultHandler, report through ShareBgNameUtils and write a log line. An exception during
 * resolution or launch takes the same failure path as a missing app, with the Uninstalled error
 * code.
 */
package com.sankuai.android.share.keymodule.shareChannel.miCar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareResource;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.util.ShareBgNameUtils;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.List;

/**
 * 类描述：Micar 车机导航分享渠道实现
 */
public class MicarShareChannel extends ShareChannel {

    /**
     * The content appended after this prefix is URI-encoded, so characters such as '&' or '#'
     * in it do not change how the URI parses.
     */
    public static final String POI_URI_PREFIX = "micar://www.micar.com/car/map/poi?source=MT&content=";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void share(Context context, ShareHandler.ShareChannel shareType, ShareBaseBean shareBaseBean, ShareCallback shareCallback) {
        // When PatchProxy.isSupport returns true for this call, the arguments are handed to
        // accessDispatch and the rest of the method is skipped, so none of the callbacks or
        // reports below run.
        if (PatchProxy.isSupport(new Object[]{context, shareType, shareBaseBean, shareCallback}, this, changeQuickRedirect, 13668706)) {
            PatchProxy.accessDispatch(new Object[]{context, shareType, shareBaseBean, shareCallback}, this, changeQuickRedirect, 13668706);
            return;
        }
        // 创建包管理者对象
        PackageManager packageManager = context.getPackageManager();

        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when the context is not an Activity, which Android
        // otherwise rejects for a plain Context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String uri_str;
        // TextUtils.isEmpty treats null and "" alike, so the general content is used in both
        // cases; for content A&B the URI ends in content=A%26B.
        if (TextUtils.isEmpty(shareBaseBean.getMicarContent())) {
            uri_str = POI_URI_PREFIX + Uri.encode(shareBaseBean.getContent());
        } else {
            uri_str = POI_URI_PREFIX + Uri.encode(shareBaseBean.getMicarContent());
        }
        i.setData(Uri.parse(uri_str));
        try {
            // Flags 0 adds no extra match filtering; an empty list means no installed app handles
            // the micar scheme, which is reported as Uninstalled.
            List<ResolveInfo> infoList = packageManager.queryIntentActivities(i, 0);
            if (infoList.size() > 0) {
                context.startActivity(i);
                SnackbarBuilder snackbarBuilder = new SnackbarBuilder((Activity) context, context.getString(ShareResource.ShareStringRes.share_success), -1);
                snackbarBuilder.show();
                ShareResultHandler.handleSuccess(ShareHandler.ShareChannel.MICAR,shareCallback);
                ShareBgNameUtils.reportShareSuccess(context,shareType,shareBaseBean);
                ShareLogger.log("Micar share success, turn to new app.");
            } else {
                // 找不到应用
                SnackbarBuilder snackbarBuilder = new SnackbarBuilder((Activity) context, context.getString(ShareResource.ShareStringRes.share_fail), -1);
                snackbarBuilder.show();
                ShareConstants.ShareErrorCode errorCode = ShareConstants.ShareErrorCode.Uninstalled;
                ShareResultHandler.handleFailed(shareType,shareCallback, errorCode);
                ShareBgNameUtils.reportShareFailure(context,shareType,shareBaseBean,errorCode);
                ShareLogger.log("Micar share failed, app not found");
            }
        } catch (Exception e) {
            // 发生异常
            if (context instanceof Activity) {
                // The snackbar needs an Activity, so it is shown only when the context is one; the
                // callback and the failure report run either way.
                SnackbarBuilder snackbarBuilder = new SnackbarBuilder((Activity) context, context.getString(ShareResource.ShareStringRes.share_fail), -1);
                snackbarBuilder.show();
            }
            ShareConstants.ShareErrorCode errorCode = ShareConstants.ShareErrorCode.Uninstalled;
            ShareResultHandler.handleFailed(shareType,shareCallback, errorCode);
            ShareBgNameUtils.reportShareFailure(context,shareType,shareBaseBean,errorCode);

            // Message and cause are joined as text, so either one may print as null.
            ShareLogger.log("Micar share failed, exception: message=" + e.getMessage() + " cause=" + e.getCause());

        }
    }
}
