/*
 * Hosts a FrameLayout that hands its touch input and drawing to a pluggable ViewBehavior.
 * setBehavior stores the behavior, calls its onAttach and, if it is also a Behavior, registers
 * this view as the callback whose refresh relayouts and redraws the view. Detaching from the
 * window or calling dismiss calls onDetach.
 */
package com.meituan.android.uitool.plugin

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.meituan.android.uitool.base.behavior.Behavior
import com.meituan.android.uitool.base.behavior.ViewBehavior
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PxeHotspotView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), Behavior.Callback {

    var mBehavior: ViewBehavior? = null

    init {
        // FrameLayout skips onDraw by default, so clearing this flag lets onDraw run and the
        // behavior can paint.
        setWillNotDraw(false)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /*添加事件处理类*/
    fun setBehavior(pxeBehavior: ViewBehavior?) {
        // When a patch is present for this method, the call goes to the patch and the body below
        // is skipped.
        if (PatchProxy.isSupport(arrayOf(pxeBehavior), this, changeQuickRedirect, false, "08d6b980c360f1b764866af4ff8ddaa6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(pxeBehavior), this, changeQuickRedirect, false, "08d6b980c360f1b764866af4ff8ddaa6")
            return
        }
        // A null argument leaves any current behavior in place instead of clearing it.
        if (pxeBehavior != null) {
            mBehavior = pxeBehavior
            mBehavior?.onAttach()
            if (mBehavior is Behavior) {
                (mBehavior as Behavior).setCallback(this)
            }
        }
    }

    /*移除事件处理类*/
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mBehavior?.onDetach()
        mBehavior = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Down, move and up events go to the behavior, and other actions such as cancel are
        // ignored. True is still returned either way, so the rest of the gesture keeps arriving
        // here.
        return if (mBehavior != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> mBehavior!!.onTouchDown(event)
                MotionEvent.ACTION_MOVE -> mBehavior!!.onTouchMove(event)
                MotionEvent.ACTION_UP -> {
                    mBehavior?.onTouchUp(event)
                    // Raises the click on release, which also runs any OnClickListener.
                    performClick()
                }
            }
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mBehavior != null) {
            mBehavior!!.onDraw(canvas)
        }
    }

    /*移除所有view*/
    fun dismiss() {
        // Children are removed and the view is hidden, but mBehavior stays set.
        removeAllViews()
        mBehavior?.onDetach()
        visibility = View.GONE
    }

    /**刷新布局并重绘*/
    override fun refresh() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "013878874144c4860ca4594a19f55cb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "013878874144c4860ca4594a19f55cb7")
            return
        }
        requestLayout()
        invalidate()
    }
}
