/*
 * Immutable holder for one description string, kept by @Keep from being shrunk or renamed.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

@Keep
data class CandidateItemInfo (val desc: String) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
