/*
 * Pairs a nullable AiCheckResultModel with a nullable ErrorInfo, and both default to null.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep

@Keep
data class AiCheckBaseModel(
    var data: AiCheckResultModel? = null,
    var error: ErrorInfo? = null
)
