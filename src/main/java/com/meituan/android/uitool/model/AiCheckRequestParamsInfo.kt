/*
 * Holds the burl and rurl string arrays, a source string and page_parse_type integers, and @Keep
 * stops code shrinkers from renaming these fields.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep

@Keep
data class AiCheckRequestParamsInfo(
    var burl: Array<String>,
    var rurl: Array<String>,
    var source: String,
    var page_parse_type: Array<Int>
)
