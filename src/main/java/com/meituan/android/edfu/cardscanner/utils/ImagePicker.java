/*
 * Opens MediaWidget's album picker for images, configured through a PickerBuilder.
 */
package com.meituan.android.edfu.cardscanner.utils;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.widget.MediaWidget;
import com.sankuai.titans.widget.PickerBuilder;

/**
 * 调起Android选择界面工具
 */

public class ImagePicker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void openImagePicker(Activity activity, int requestCode, int maxcount, String accessToken) {
        if (PatchProxy.isSupport(new Object[]{activity, requestCode, maxcount, accessToken}, null, changeQuickRedirect, 14509053)) {
            PatchProxy.accessDispatch(new Object[]{activity, requestCode, maxcount, accessToken}, null, changeQuickRedirect, 14509053);
            return;
        }
        // Limits the picker to images from the album. The caller's token, request code and maximum
        // selection count are passed on unchanged, and MediaWidget then opens the picker over the
        // given activity.
        PickerBuilder pickerBuilder = new PickerBuilder();
        pickerBuilder.mediaType("image").source("album");
        pickerBuilder.accessToken(accessToken);
        pickerBuilder.requestCode(requestCode);
        pickerBuilder.maxCount(maxcount);
        MediaWidget.getInstance().openMediaPicker(activity, pickerBuilder);
    }
}
