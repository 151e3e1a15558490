/*
 * Pairs one upload's image details with a success flag as an immutable value.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

@Keep
data class UploadResultModel(val data: UploadImageResultInfo, val success: Boolean) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
