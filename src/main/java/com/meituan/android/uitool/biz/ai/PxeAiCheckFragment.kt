/*
 * Runs the AI check panel. It builds an AiCheckPresenter, hands it the mark screen's fragment,
 * design image and mark view plus the inspected activity's decor view, and starts the check when
 * the panel's loading view is clicked. The presenter answers through the AiCheckView callbacks: it
 * toggles the loading state, then reports an issue count. That report ends the check, shows a
 * toast on the mark screen and closes this fragment's host activity. The presenter must exist
 * before the view is built, since attachViews feeds it during onCreateView.
 */
package com.meituan.android.uitool.biz.ai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meituan.android.uitool.FoodUETool
import com.meituan.android.uitool.base.BaseFragment
import com.meituan.android.uitool.biz.ai.presenter.AiCheckPresenter
import com.meituan.android.uitool.biz.ai.view.AiCheckView
import com.meituan.android.uitool.biz.mark.PxeMarkActivity
import com.meituan.android.uitool.biz.mark.PxeMarkFragment
import com.meituan.android.uitool.library.R
import com.meituan.android.uitool.plugin.PxeAiCheckView
import com.meituan.android.uitool.utils.ActivityUtils
import com.meituan.android.uitool.utils.StatisticsUtils
import com.meituan.android.uitool.utils.ToastUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PxeAiCheckFragment : BaseFragment(), AiCheckView {
    private lateinit var mAiCheckView: PxeAiCheckView
    private lateinit var mPresenter: AiCheckPresenter

    companion object {
        /**
         * PatchProxy
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun newInstance(): PxeAiCheckFragment {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "0a854e5f0db8bfc65c90adbb6ce7fe20", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "0a854e5f0db8bfc65c90adbb6ce7fe20") as PxeAiCheckFragment
            }
            return PxeAiCheckFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created here rather than in onCreateView because attachViews and the
        // click listener both use mPresenter, and reading a lateinit before assignment throws.
        initPresenter()
    }

    private fun initPresenter() {
        mPresenter = AiCheckPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.pxe_ai_check_layout, container, false)
        if (view != null) {
            mAiCheckView = view.findViewById<View>(R.id.ai_check_view) as PxeAiCheckView
        }
        attachViews(view)
        setupClickListener()
        return view
    }

    private fun setupClickListener() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "64ab140bfc630171c99edb188bba6864", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "64ab140bfc630171c99edb188bba6864")
            return
        }
        // Each click logs a statistics event with a fixed id and runs the check against the
        // panel's aiReactView.
        mAiCheckView.setClickLoadingViewListener(object : PxeAiCheckView.ClickListener {
            /**
             * PatchProxy
             */
            val changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onClick(view: View?) {
                StatisticsUtils.logClick("b_meishi_iw11bj3y_mc")
                mPresenter.startCheck(mAiCheckView.aiReactView)
            }
        })
    }

    /**
     * Every PxeMarkActivity in FoodUETool's list overwrites the presenter's mark references, so
     * the last one in list order wins; a null list, or one with no mark activity, leaves them
     * unset. The decor view is set only for a top activity that is not a tool activity.
     */
    private fun attachViews(view: View?) {
        val activities = FoodUETool.getActivities()
        activities?.forEach {
            if (it is PxeMarkActivity) {
                mPresenter.setMarkFragment(it.fragment as PxeMarkFragment)
                mPresenter.setDesignImageView(it.fragment.designImageView)
                mPresenter.setMarkView(it.fragment.markView)
            }
        }
        val mainActivity = ActivityUtils.getTopActivity()
        if (mainActivity != null && !ActivityUtils.isToolActivity(mainActivity)) {
            mPresenter.setDecorView(mainActivity.window.decorView)
        }
    }

    override fun setLoading(isLoading: Boolean) {
        // The Boolean is passed to the dispatcher as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(arrayOf<Any>((if (isLoading) 1 else 0).toByte()), this, changeQuickRedirect, false, "94cdb14c53bf91f06cd9cd0627083f94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>((if (isLoading) 1 else 0).toByte()), this, changeQuickRedirect, false, "94cdb14c53bf91f06cd9cd0627083f94")
            return
        }
        mAiCheckView.setLoadingState(isLoading)
    }

    override fun onIssueCount(count: Int) {
        if (PatchProxy.isSupport(arrayOf<Any>(count), this, changeQuickRedirect, false, "94a2c78f171fd8207c9db91af3bf0c02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(count), this, changeQuickRedirect, false, "94a2c78f171fd8207c9db91af3bf0c02")
            return
        }
        FoodUETool.getInstance().onAiCheckFinished()
        val activities = FoodUETool.getActivities()
        // findLast picks the last PxeMarkActivity in the list. The toast is shown on it because
        // this fragment's own activity is finished right after. For count 3 the text reads "发现 3
        // 个问题，辛苦手动校准".
        val activity = activities.findLast { it is PxeMarkActivity }
        if (activity != null) {
            ToastUtils.show(activity, "发现 $count 个问题，辛苦手动校准")
        }
        this.activity?.finish()
    }
}
