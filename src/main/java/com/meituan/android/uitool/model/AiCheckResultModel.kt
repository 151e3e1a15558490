/*
 * Holds an integer code that defaults to 1, an optional ResultListInfo in result_str, and str,
 * which is empty by default.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep

@Keep
data class AiCheckResultModel(
    val code: Int = 1,
    val result_str: ResultListInfo? = null,
    val str: String = ""
)
