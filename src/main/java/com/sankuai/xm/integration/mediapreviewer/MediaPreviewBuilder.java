/*
 * Collects preview settings into one PreviewOptions through chained setters, then passes them with
 * the caller's media list to the IMediaPreviewer that AppServiceManager returns. Setters only
 * write fields, so they must run before previewImage to take effect. When no previewer is found, a
 * short toast and a log line take the place of the preview.
 */
package com.sankuai.xm.integration.mediapreviewer;

import android.content.Context;

import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.integration.R;
import com.sankuai.xm.log.Logger;

import java.util.List;

public class MediaPreviewBuilder {

    public Context context;
    public PreviewOptions options;  // 图片预览控制参数

    /**
     * Options start with position -1 and a null session ID and tag until the setters change them.
     */
    public MediaPreviewBuilder(Context context) {
        options = new PreviewOptions();
        this.context = context;
    }

    public void previewImage(List<UriHeaderCache> caches) {
        //<预览图片实例>
        IMediaPreviewer mediaPreviewerProxy = AppServiceManager.getService(IMediaPreviewer.class);
        if (mediaPreviewerProxy == null) {
            // 第一次未获取到时再尝试获取一次
            mediaPreviewerProxy = AppServiceManager.getService(IMediaPreviewer.class);
        }
        if (mediaPreviewerProxy != null) {
            // The builder's own options object is passed on, so setter calls made after this
            // change what a later previewImage call sends.
            mediaPreviewerProxy.previewMedia(context, options, caches);
        } else {
            ToastUtils.showShortResToast(context, R.string.xm_sdk_image_preview_no_service);
            Logger.log("MediaPreviewBuilder", "previewImage:: media previewer proxy is not available.");
        }
        //</预览图片实例>
    }

    public static MediaPreviewBuilder create(Context context) {
        return new MediaPreviewBuilder(context);
    }

    /**
     * 预览图片的索引位置
     */
    public MediaPreviewBuilder setPosition(int position) {
        options.position = position;
        return this;
    }

    /**
     * 会话ID
     */
    public MediaPreviewBuilder setSessionId(String sessionId) {
        options.sessionId = sessionId;
        return this;
    }

    public MediaPreviewBuilder setTag(String tag) {
        options.tag = tag;
        return this;
    }
}
