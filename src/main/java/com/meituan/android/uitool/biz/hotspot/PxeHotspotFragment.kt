/*
 * Shows the hotspot panel. It borrows the hotspot view from the mark screen's PxeMarkFragment,
 * then either refreshes a detection already on display or starts a new one. A new run pairs a
 * HotspotModel with a HotspotBehavior and reports through a callback. The callback reveals the
 * hotspot view, toasts a summary when the mark view has no items and tells FoodUETool the hotspot
 * pass finished. The behavior is then attached to the view for drawing.
 */
package com.meituan.android.uitool.biz.hotspot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meituan.android.uitool.FoodUETool
import com.meituan.android.uitool.base.BaseFragment
import com.meituan.android.uitool.biz.mark.PxeMarkActivity
import com.meituan.android.uitool.biz.mark.PxeMarkFragment
import com.meituan.android.uitool.library.R
import com.meituan.android.uitool.plugin.PxeHotspotView
import com.meituan.android.uitool.utils.ToastUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 热区面板Fragment
 */
class PxeHotspotFragment : BaseFragment() {
    
    /**
     * Stays null when no PxeMarkActivity is found, which turns every hotspot view call below into
     * a no-op.
     */
    private var hotspotView: PxeHotspotView? = null
    
    companion object {
        /**
         * PatchProxy
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun newInstance(): PxeHotspotFragment {
            if (PatchProxy.isSupport(arrayOf<Any>(), null, changeQuickRedirect, true, "b0cc17a3869685efc0b6f29d518191c1", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(arrayOf<Any>(), null, changeQuickRedirect, true, "b0cc17a3869685efc0b6f29d518191c1") as PxeHotspotFragment
            }
            return PxeHotspotFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 直接加载热区布局
        return inflater.inflate(R.layout.pxe_hotspot_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 从PxeMarkFragment获取热点视图引用
        FoodUETool.getActivities()?.forEach { activity ->
            if (activity is PxeMarkActivity) {
                // With several mark activities in the list, the last one's view is kept.
                val markFragment = activity.fragment as PxeMarkFragment
                hotspotView = markFragment.hotspotView
            }
        }
        initHotspot(view)
    }
    
    /**
     * 初始化热区行为
     */
    private fun initHotspot(view: View) {
        if (PatchProxy.isSupport(arrayOf<Any>(view), this, changeQuickRedirect, false, "d34b8a2aa761f33d7f5a000e75762569", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(view), this, changeQuickRedirect, false, "d34b8a2aa761f33d7f5a000e75762569")
            return
        }
        // context!! relies on the fragment being attached, which holds when this runs from
        // onViewCreated.
        val hotspotModel = HotspotModel(context!!)
        val hotspotBehavior = HotspotBehavior(hotspotModel, context!!)
        // A null hotspot view is not VISIBLE, so detection still starts in that case; on the
        // refresh path, the model and behavior just built are dropped.
        if (hotspotView?.visibility == View.VISIBLE) {
            // 已显示时刷新热区并重绘
            hotspotView?.let { hotspot ->
                (hotspot.mBehavior as? HotspotBehavior)?.refresh()
                hotspot.invalidate()
            }
            return
        }
        
        // The callback is set before startDetect so any result reported during detection reaches
        // it.
        hotspotBehavior.setCallback(object : HotspotBehavior.HotspotCallback {
            override fun onDetected(count: Int) {
                if (PatchProxy.isSupport(arrayOf<Any>(count), this, changeQuickRedirect, false, "88e05d91a1130f9ebd659c41432cb160", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(count), this, changeQuickRedirect, false, "88e05d91a1130f9ebd659c41432cb160")
                    return
                }
                val mainActivity = FoodUETool.getMarkActivity()
                val markFragment = mainActivity?.fragment
                val markView = markFragment?.markView
                val markItemModels = markView?.getMarkModels()
                hotspotView?.visibility = View.VISIBLE
                // A summary toast appears only when the mark view holds no items: count 0 gives
                // "暂未发现问题,可手动检测", while count 2 gives "发现 2 个问题,辛苦手动校准".
                if (markItemModels == null || markItemModels.isEmpty()) {
                    var title = "暂未发现问题,可手动检测"
                    if (count > 0) {
                        title = "发现 $count 个问题,辛苦手动校准"
                    }
                    if (mainActivity != null) {
                        ToastUtils.show(mainActivity, title)
                    }
                }
                
                FoodUETool.getInstance().onHotspotFinished()
            }
        })
        hotspotBehavior.startDetect()
        hotspotView?.setBehavior(hotspotBehavior)
    }
    
    /**
     * Adds no teardown of its own; hotspotView came from PxeMarkFragment and is not cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
