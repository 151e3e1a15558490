/*
 * Gives tool fragments a helper that adds a bottom-aligned label naming the top non-tool activity
 * to the content frame of the fragment's own host activity.
 */
package com.meituan.android.uitool.base

import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.meituan.android.uitool.plugin.PxeBoardTextView
import com.meituan.android.uitool.utils.ActivityUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

open class BaseFragment : Fragment() {
    fun addBottomView(markTitle: String? = "ActivityName: ") {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes to
        // accessDispatch and the local body is skipped; the same guard recurs in the other files.
        if (PatchProxy.isSupport(arrayOf<Any?>(markTitle), this, changeQuickRedirect, false, "f948e9b39ee030296136b6002f3c076a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(markTitle), this, changeQuickRedirect, false, "f948e9b39ee030296136b6002f3c076a")
            return
        }
        val mainActivity = ActivityUtils.getTopActivity()
        var title = ""
        // The title stays empty when there is no top activity or it is a tool activity, yet the
        // label is still added. The default prefix gives, for example, "ActivityName:
        // com.example.Main".
        if (mainActivity != null && !ActivityUtils.isToolActivity(mainActivity)) {
            title = markTitle + mainActivity.javaClass.name
        }
        val activityNameView = PxeBoardTextView(context)
        activityNameView.layout
        activityNameView.text = title
        val rootView = activity?.findViewById<FrameLayout>(android.R.id.content)
        if (rootView is FrameLayout) {
            val vLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            vLayoutParams.gravity = Gravity.BOTTOM
            val params = vLayoutParams
            activityNameView.layoutParams = vLayoutParams
            // Index 0 makes the label the content frame's first child, drawn beneath later
            // children; with no attached activity, rootView is null and nothing is added.
            rootView.addView(activityNameView, 0, params)
        }
    }

    companion object {

        /**
         * PatchProxy
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
