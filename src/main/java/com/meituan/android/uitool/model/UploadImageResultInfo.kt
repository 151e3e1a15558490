/*
 * Carries the details returned for one uploaded image, such as its key, format, pixel size, byte
 * size, link and md5, as an immutable value.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

@Keep
data class UploadImageResultInfo(val fileKey: String, val format: String, val height: Int, val isExist: Boolean,
                                 val isImage: Boolean, val originalFileName: String, val originalFileSize: Int,
                                 val originalLink: String, val rqst_file_md5: String, val width: Int) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
