/*
 * Seven integer fields, each defaulting to 0; being a data class, equality and hashCode compare
 * all seven.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

@Keep
data class UiCompareResult (
    val base_dist: Int = 0,
    val bot: Int = 0,
    val diff_dist: Int = 0,
    val left: Int = 0,
    val right: Int = 0,
    val run_dist: Int = 0,
    val top: Int = 0
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
