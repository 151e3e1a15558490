package com.sankuai.xm.integration.mediapreviewer;

import android.content.Context;

import com.sankuai.xm.base.service.IIntegrable;

import java.util.List;

/**
 * 媒体文件预览接口
 */
public interface IMediaPreviewer extends IIntegrable {

    /**
     * 媒体文件预览
     * @param context {@link Context}
     * @param options 预览控制参数，见{@link PreviewOptions}
     * @param caches 媒体文件的信息
     */
    void previewMedia(Context context, PreviewOptions options, List<UriHeaderCache> caches);
}
