/*
 * A full-screen overlay places numbered marks where the user taps in mark mode, restores saved
 * marks, shows AI-produced spacing marks, and uploads marks with a screenshot. Touches go first to
 * designImageView and then to a gesture detector. onDown claims the gesture only while markMode is
 * true, and a short tap calls addMark. Three collections move together: marks holds restored
 * models for duplicate checks, markModels holds every displayed model, and viewsByIndex maps a
 * model index to its view. removeMark and clearMarks update all three.
 */
package com.meituan.android.uitool.biz.mark

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.support.v4.view.GestureDetectorCompat
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.meituan.android.uitool.UEToolController
import com.meituan.android.uitool.biz.uitest.utils.ScreenshotUtils
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils
import com.meituan.android.uitool.biz.uitest.utils.UploadUtils
import com.meituan.android.uitool.library.ResourceIds
import com.meituan.android.uitool.model.AiCheckResult
import com.meituan.android.uitool.utils.DisplayUtils
import com.meituan.android.uitool.utils.PxeActivityUtils
import com.meituan.android.uitool.utils.StatisticsUtils
import com.meituan.android.uitool.utils.StringUtils
import com.meituan.android.uitool.utils.ToastUtils
import com.sankuai.meituan.android.ui.widget.CustomToast
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class PxeMarkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Gates both tap-to-add, because onDown returns it, and the click callbacks on marks. addMarks
     * and a successful upload reset it to false.
     */
    var markMode: Boolean = false
    /**
     * Receives every touch event before the gesture detector, whatever markMode is.
     */
    var designImageView: LongImageView? = null

    //已经存在的标记
    private var marks = ArrayList<MarkItemModel>()
    //需要显示的标记
    var markModels = ArrayList<MarkItemModel>()
    /**
     * Keyed by MarkItemModel.index. updateMarkDesc, removeMark and setMarkLocked find views
     * through it.
     */
    private var viewsByIndex = HashMap<Int, View>()
    /**
     * Inflated once and handed to every PxeMarkItemView through setDeleteMarkView. It starts
     * hidden.
     */
    private var deleteMarkView: View? = null
    /**
     * The largest movement in pixels between down and up that still counts as a tap in
     * onSingleTapUp.
     */
    private var touchSlop: Int = 0
    private var gestureDetector: GestureDetectorCompat? = null
    // 是否锁定拖动
    private var locked = false
    var onMarkViewListener: OnMarkViewListener? = null
    private var addMarkView: PxeAddMarkView? = null

    companion object {
        /**
         * JvmField exposes this as a plain static field to Java. addAiMark uses it as the
         * horizontal clamp width.
         */
        @JvmField
        val markSize = DisplayUtils.dp2px(30f)
    }

    init {
        initView()
    }

    private fun initView() {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Inflated without attaching and then added explicitly. clearMarks adds this same instance
        // back after removeAllViews.
        deleteMarkView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.pxe_delete_mark, this, false)
        deleteMarkView?.visibility = View.GONE
        addView(deleteMarkView)

        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        gestureDetector = GestureDetectorCompat(context, GestureListener())
    }

    fun setAddMarkView(addMarkView: PxeAddMarkView?) {
        this.addMarkView = addMarkView
    }

    /**
     * Scans the actual child views, so it counts both plain and AI mark views but not the delete
     * view.
     */
    fun hasMarkViews(): Boolean {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is PxeMarkItemView || child is PxeAiMarkItemView) return true
        }
        return false
    }

    /**
     * Counts as a match when within 1 px on both axes. For example, an existing mark at (100.4,
     * 50) and a new one at (101, 50.5) differ by 0.6 and 0.5, so the new one is treated as a
     * duplicate.
     */
    private fun hasMarkAt(markItemModel: MarkItemModel): Boolean {
        val nearMark = marks.find { Math.abs(it.x - markItemModel.x) < 1 && Math.abs(it.y - markItemModel.y) < 1 }
        return nearMark != null
    }

    /**
     * Taps pass only x and y, so tapped marks are unlocked and point LEFT. Restored marks come
     * from addMarks with locked set to true.
     */
    @JvmOverloads
    fun addMark(x: Float, y: Float, desc: String = "", locked: Boolean = false, direction: MarkDirection = MarkDirection.LEFT) {

        val width = DisplayUtils.getScreenWidth()
        val height = DisplayUtils.getScreenHeight()
        // Clamps into the range 0 to screen size minus 18dp. For example, at width 1080 and 18dp =
        // 54 px, x = 1070 becomes 1026 and x = -5 becomes 0.
        val left = min(max(0f, x), (width - DisplayUtils.dp2px(18.0f)).toFloat())
        val top = min(max(0f, y), (height - DisplayUtils.dp2px(18.0f)).toFloat())
        val markItemView = PxeMarkItemView(context)
        var markModel = MarkItemModel()
        // Computed before the new view is added, so it is one above the highest index among
        // current mark views. The first mark gets 1.
        markModel.index = getMaxMarkIndex() + 1
        markModel.direction = direction
        markItemView.bindModel(markModel)
        // Added before the listener call, so the count passed to onMarkAdded includes this mark.
        markModels.add(markModel)
        markItemView.setDeleteMarkView(deleteMarkView)
        markItemView.setLocked(locked)
        val layoutParams: LayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = left.toInt()
        layoutParams.topMargin = top.toInt()
        markModel.x = left
        markModel.y = top
        markModel.desc = desc
        markItemView.layoutParams = layoutParams
        addView(markItemView)
        viewsByIndex[markModel.index] = markItemView
        // Reports a click only in mark mode and only while this item is unlocked. The count passed
        // is the size of markModels at click time.
        markItemView.setOnClickListener {
            if (markMode && !markItemView.isLocked) {
                onMarkViewListener?.onClick(markItemView, markModel, markModels.size)
            }
        }
        // needAddMark is the inverse of locked. Restored marks report false and tapped marks
        // report true.
        onMarkViewListener?.onMarkAdded(markItemView, markModel, getMarksCount(), !locked)
    }

    fun addMarks(markItemModels: List<MarkItemModel>) {
        if (markItemModels.isEmpty()) {
            return
        }
        // Leaves mark mode and locks every existing mark view before restoring. An empty list
        // returns earlier and changes neither.
        markMode = false
        setMarksLocked(false, true)
        markItemModels.forEach {
            // The duplicate check covers only earlier restored models. A restored position that
            // matches a tapped mark is still added.
            if (!hasMarkAt(it)) {
                marks.add(it)
                addMark(it.x, it.y, it.desc, true, it.direction)
            }
        }
    }

    fun getMarksCount(): Int {
        return markModels.size
    }

    fun addAiMark(markInfo: AiCheckResult, rect: Rect, activityImgUrl: String, designImgUrl: String) {
        // Height is at least 24dp, or elementTopDist if that is larger. When the height exceeds
        // elementTopDist, top is elementTopDist plus half the difference. For example, 72 px and
        // 40 give top = 40 + 16 = 56. Otherwise top equals elementTopDist, so the view ends right
        // at the element's y.
        val markHeight = Math.max(DisplayUtils.dp2px(24.0f), markInfo.elementTopDist)
        val top = if (markHeight > markInfo.elementTopDist) {
            (markInfo.elementTopDist + (markHeight - markInfo.elementTopDist) / 2f).roundToInt()
        } else {
            markHeight
        }
        val x = markInfo.rawX + markInfo.elementX
        val y = markInfo.rawY + markInfo.elementY - top
        // The horizontal clamp uses markSize, and the vertical clamp uses this mark's own height.
        val finalX = Math.min(Math.max(0, x), DisplayUtils.getScreenWidth() - markSize)
        val finalY = Math.min(Math.max(0, y), DisplayUtils.getScreenHeight() - markHeight)
        val markItemView = PxeAiMarkItemView(context)
        val distDiffStr = DisplayUtils.toPtString(Math.abs(markInfo.distDiff))

        var markModel = MarkItemModel()
        // Unlike addMark, the model's position is not the view's margin. x is 15dp right of the
        // view's left edge, and y is the view's vertical center.
        markModel.x = (DisplayUtils.dp2px(15.0f) + finalX).toFloat()
        markModel.y = finalY + markHeight / 2f
        markModel.isAi = true
        markModel.index = getMaxMarkIndex() + 1
        // The sign of distDiff chooses between the enlarge and shrink message. The magnitude is
        // formatted by toPtString.
        markModel.desc = if (markInfo.distDiff > 0) {
            "间距需要放大 ${distDiffStr}pt"
        } else {
            "间距需要缩小 ${distDiffStr}pt"
        }
        // Keeps the mark out of getCanUploadMarkItems until updateMarkDesc confirms it.
        markModel.isConfirm = false
        markModel.rect = rect
        markModel.activityImgUrl = activityImgUrl
        markModel.designImgUrl = designImgUrl
        markModel.aiCheckResult = markInfo
        markItemView.bindModel(markModel)
        markModels.add(markModel)

        val layoutParams: LayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = finalX
        layoutParams.topMargin = finalY
        layoutParams.height = markHeight
        // AI marks start unlocked, and no onMarkAdded notification is sent for them.
        markItemView.setLocked(false)
        markItemView.layoutParams = layoutParams
        addView(markItemView)
        viewsByIndex[markModel.index] = markItemView
        markItemView.setOnClickListener {
            if (markMode && !markItemView.isLocked) {
                onMarkViewListener?.onClick(markItemView, markModel, markModels.size)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        designImageView?.onTouchEvent(event)
        // Because onDown returns markMode, outside mark mode the overlay returns false on
        // ACTION_DOWN and does not get the rest of that gesture.
        return gestureDetector!!.onTouchEvent(event)
    }

    /**
     * childLocked is applied to every mark child whatever the first flag is. The delete view is
     * skipped.
     */
    fun setMarksLocked(locked: Boolean, childLocked: Boolean) {
        this.locked = locked
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            when (child) {
                is PxeMarkItemView -> {
                    child.setLocked(childLocked)
                }
                is PxeAiMarkItemView -> {
                    child.setLocked(childLocked)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Keeps only models with isConfirm set, which updateMarkDesc sets.
     */
    fun getCanUploadMarkItems(): List<MarkItemModel> {
        val items = ArrayList<MarkItemModel>()
        markModels.forEach {
            if (it.isConfirm) {
                items.add(it)
            }
        }
        return items
    }

    fun getCanUploadMarkCount(): Int {
        return getCanUploadMarkItems().size
    }

    fun clearMarks() {
        // removeAllViews detaches every mark along with the shared delete view added in initView,
        // so the delete view is added back afterwards.
        this.removeAllViews()
        addView(deleteMarkView)
        this.marks.clear()
        this.markModels.clear()
        this.viewsByIndex.clear()
    }

    /**
     * Sends every model in markModels, confirmed or not, with a screenshot of the current
     * activity. An empty list or a failed capture stops before anything is sent.
     */
    fun uploadMarks(finishActivity: Boolean) {
        if (markModels.isEmpty()) {
            return
        }
        val pictureInfo = ScreenshotUtils.capture(PxeActivityUtils.getCurrentActivity())
        if (pictureInfo == null) {
            ToastUtils.show(this, "截屏失败", Toast.LENGTH_SHORT)
            return
        }
        val uploadModel = PxeMarkUploadModel()
        // A UI id that does not parse falls back to 0.
        uploadModel.id = StringUtils.parseInt(UiTestUtils.getUiId(), 0).toLong()
        uploadModel.mis = UiTestUtils.getMisId()
        uploadModel.screenshot = pictureInfo
        uploadModel.machine_type = Build.MODEL
        uploadModel.marks = arrayListOf()
        markModels.forEach {
            val markItem = PxeMarkUploadModel.MarkItem()
            // For AI marks these are the offset coordinates computed in addAiMark, not the view
            // margins.
            markItem.left = it.x
            markItem.top = it.y
            markItem.content = it.desc
            uploadModel.marks.add(markItem)
        }
        UploadUtils.upload(uploadModel, object : UploadUtils.Callback<Any> {
            override fun onSuccess(result: Any?) {
                // This branch does nothing unless the context is an Activity. The toast goes to
                // whichever activity PxeActivityUtils reports after finish.
                if (finishActivity) {
                    if (context is Activity) {
                        clearMarks()
                        markMode = false
                        UEToolController.getInstance().onMarksUploaded()
                        (context as Activity).finish()
                        showUploadSuccessToast(PxeActivityUtils.getCurrentActivity())
                    }
                } else {
                    clearMarks()
                    UEToolController.getInstance().onMarksUploaded()
                    markMode = false
                    // After clearMarks no mark children remain, so this call changes only the
                    // locked field.
                    setMarksLocked(false, true)
                    if (context is Activity) {
                        showUploadSuccessToast(context as Activity)
                    }
                }
            }

            override fun onFailure(throwable: Throwable) {
                // Marks are left in place on failure, so the same set can be uploaded again.
                ToastUtils.show(this@PxeMarkView, "上传失败，请检查各项参数是否正确", Toast.LENGTH_SHORT)
            }
        })
    }

    private fun showUploadSuccessToast(activity: Activity) {
        val imageView = ImageView(context)
        imageView.setImageResource(ResourceIds.DrawableIds.pxe_upload_success)
        val toast = CustomToast
                .make(activity, "问题已上传印迹-设计源件", Toast.LENGTH_SHORT)
                .setBackgroundResource(ResourceIds.DrawableIds.pxe_theme_dark_circle_bg)
                .setIconView(imageView)
                .setPadding(DisplayUtils.dp2px(15.0f), DisplayUtils.dp2px(27.0f))

        // Reads the icon's params after setIconView. It resizes only when they support margins,
        // giving a 46dp square icon with a 27dp top margin.
        val layoutParams = imageView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = DisplayUtils.dp2px(27.0f)
            layoutParams.width = DisplayUtils.dp2px(46.0f)
            layoutParams.height = layoutParams.width
            imageView.layoutParams = layoutParams
        }
        toast.show()
    }

    fun removeMark(info: MarkItemModel) {
        // Restored models live in marks, while addMark builds new MarkItemModel objects, so the
        // entry is found by equal x and y rather than by identity.
        val markIndex = marks.indexOfFirst { it.x == info.x && it.y == info.y }
        if (markIndex >= 0) {
            marks.removeAt(markIndex)
        }
        markModels.remove(info)
        val view = viewsByIndex[info.index]
        removeView(view)
        viewsByIndex.remove(info.index)
    }

    fun updateMarkDesc(info: MarkItemModel, desc: String) {
        info.desc = desc
        val markItemView = viewsByIndex[info.index]
        // Confirming makes the mark eligible for getCanUploadMarkItems. The view of whichever kind
        // is rebound to show the new text.
        info.isConfirm = true
        if (markItemView is PxeAiMarkItemView) {
            markItemView.bindModel(info)
        } else if (markItemView is PxeMarkItemView) {
            markItemView.bindModel(info)
        }
    }

    /**
     * With null, every mark gets locked. Otherwise the given mark gets the opposite of the others.
     * For example, locked = true with mark 3 unlocks 3 and locks the rest.
     */
    fun setMarkLocked(markItemModel: MarkItemModel?, locked: Boolean) {
        if (markItemModel == null) {
            viewsByIndex.entries.forEach {
                val view = it.value
                if (view is PxeAiMarkItemView) {
                    view.setLocked(locked)
                } else if (view is PxeMarkItemView) {
                    view.setLocked(locked)
                }
            }
        } else {
            viewsByIndex.entries.forEach {
                val view = it.value
                val markIndex = it.key
                val theLocked = if (markIndex == markItemModel.index) {
                    !locked
                } else {
                    locked
                }
                if (view is PxeAiMarkItemView) {
                    view.setLocked(theLocked)
                } else if (view is PxeMarkItemView) {
                    view.setLocked(theLocked)
                }
            }
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        private var x = 0f
        private var y = 0f
        override fun onDown(e: MotionEvent): Boolean {
            // Raw screen coordinates are stored here for the slop check in onSingleTapUp.
            x = e.rawX
            y = e.rawY
            return markMode
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Both axes must stay within touchSlop. The raw position becomes the new mark's
            // position, clamped in addMark.
            if ((Math.abs(e.rawX - x) <= touchSlop && Math.abs(e.rawY - y) <= touchSlop)) {
                StatisticsUtils.logClick("b_meishi_7qcagidi_mc")
                addMark(e.rawX, e.rawY)
                performClick()
            }
            return true
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }
    }

    /**
     * Returns 0 when there are no mark views. Removing the highest-numbered mark lets its index be
     * reused. For example, after removing 3 from 1, 2 and 3, the next mark gets 3.
     */
    private fun getMaxMarkIndex(): Int {
        var index = 0
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is PxeMarkItemView) {
                index = child.getModel().index.coerceAtLeast(index)
            } else if (child is PxeAiMarkItemView) {
                index = child.getModel().index.coerceAtLeast(index)
            }
        }
        return index
    }

    /**
     * onMarkAdded is called only from addMark. onClick is called from both kinds of mark when
     * clicked in mark mode while unlocked.
     */
    interface OnMarkViewListener {
        fun onMarkAdded(view: View, model: MarkItemModel, markCount: Int, needAddMark: Boolean)
        fun onClick(view: View, model: MarkItemModel, markCount: Int)
    }
}
