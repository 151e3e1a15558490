/*
 * Outermost model: a nullable list of ResultInfo, each carrying its own nullable UiCompareResult
 * list.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

@Keep
data class ResultListInfo(val result_info_list: List<ResultInfo>? = null){
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
