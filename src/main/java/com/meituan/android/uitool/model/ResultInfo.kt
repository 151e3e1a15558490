/*
 * Wraps a nullable list of UiCompareResult items, null when none was given; ResultListInfo nests
 * these.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

@Keep
data class ResultInfo(
    val ui_compare_eles: List<UiCompareResult>? = null
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
