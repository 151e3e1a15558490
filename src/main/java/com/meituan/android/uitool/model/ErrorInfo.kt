/*
 * Mutable error record with a code and message, both defaulted so ErrorInfo() needs no arguments.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

@Keep
data class ErrorInfo (
    var code: Int = 0,
    var message: String = ""
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
