/*
 * Screen for switching a resolution override on or off, with the target value typed into an edit
 * field. bindViews reads the saved enabled state from UEToolController, fills the field, and
 * installs two listeners. The keyboard listener tracks the keyboard height in lastKeyboardHeight
 * and moves the content card so it stays visible. The switch listener checks the value, then after
 * a delay applies or stops the override and reports the change. Both centerContent and
 * shiftContentForKeyboard work only by setting the card's top margin, so they assume its parent is
 * a FrameLayout.
 */
package com.meituan.android.uitool.biz.pixel

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import com.meituan.android.uitool.UEToolController
import com.meituan.android.uitool.base.BaseFragment
import com.meituan.android.uitool.biz.uitest.utils.UiTestManager
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils
import com.meituan.android.uitool.library.R
import com.meituan.android.uitool.utils.DisplayUtils
import com.meituan.android.uitool.utils.KeyboardUtils
import com.meituan.android.uitool.utils.StatisticsUtils
import com.meituan.android.uitool.utils.ToastUtils

class PixelChangeFragment : BaseFragment() {

    lateinit var contentView : ConstraintLayout
    lateinit var rootView: FrameLayout
    lateinit var tvTip: TextView
    lateinit var switchBtn: Switch
    lateinit var etPixel: EditText

    private val screenHeight: Int = DisplayUtils.getScreenHeight()
    /**
     * Fixed card height in pixels, used with screenHeight to work out every top margin.
     */
    private val contentHeight: Int = DisplayUtils.dp2px(142f)
    /**
     * Last height reported by the keyboard listener; it is updated before shiftContentForKeyboard
     * reads it.
     */
    private var lastKeyboardHeight = 0

    companion object {
        const val TAG = "PixelChangeFragment"

        @JvmStatic
        fun newInstance(): PixelChangeFragment {
            return PixelChangeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pxe_pixel_change_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        centerContent()
        addBottomView("分辨率修改")
    }

    private fun bindViews(view: View){
        rootView = view.findViewById(R.id.fl_root)
        contentView = view.findViewById(R.id.cl_content)
        tvTip = view.findViewById(R.id.tv_tip)
        switchBtn = view.findViewById(R.id.switch_btn)
        etPixel = view.findViewById(R.id.et_pixel)

        switchBtn.isChecked = UEToolController.getPixelEnabled()
        tvTip.text =
                if (switchBtn.isChecked) "关闭后恢复原始屏幕分辨率"
                else "开启后更新屏幕分辨率"

        // When the override is off, the field starts at 750, which is inside the accepted 720-1080
        // range.
        val defaultPixel = if (switchBtn.isChecked) UiTestUtils.getPixel() else 750
        etPixel.setText(defaultPixel.toString())
        // Puts the cursor after the last digit, for example after position 3 for "750".
        etPixel.setSelection(defaultPixel.toString().length)

        KeyboardUtils.setOnKeyboardChangeListener(activity!!, object : KeyboardUtils.OnKeyboardChangeListener{
            override fun onKeyboardChanged(currentHeight: Int) {
                // A smaller height means the keyboard is closing. The card is re-centred only once
                // the height is 35 or less. An equal height falls to the else branch and shifts
                // again.
                if (lastKeyboardHeight > currentHeight) {
                    //关键盘
                    lastKeyboardHeight = currentHeight
                    if (currentHeight <= 35) centerContent()
                } else {
                    //开键盘
                    lastKeyboardHeight = currentHeight
                    shiftContentForKeyboard()
                }
            }

        })

        switchBtn.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                KeyboardUtils.hideKeyboard(activity!!)
                // Empty or non-numeric text falls back to 750, so it passes the range check.
                val pixel = etPixel.text.toString().toIntOrNull() ?: 750
                // Only switching on is checked. For example, 1200 turns the switch back off and
                // shows the range toast instead of applying.
                if(isChecked && (pixel < 720 || pixel > 1080)){
                    switchBtn.isChecked = false
                    ToastUtils.show("分辨率生效范围为720-1080")
                } else {
                    // The change runs 1000 ms later and returns early if the activity is gone or
                    // finishing, because it touches tvTip and global state.
                    switchBtn.postDelayed(object : Runnable {
                        override fun run() {
                            if (activity == null || activity!!.isFinishing) {
                                return
                            }
                            // The report always carries the value as "text"; "type" is 1 for on
                            // and 0 for off.
                            val map: MutableMap<String, Any> = mutableMapOf(
                                    "text" to pixel
                            )
                            if (isChecked) {
                                map["type"] = 1
                                UiTestUtils.setPixel(pixel.toString())
                                UEToolController.setPixelEnabled(true)
                                UiTestManager.start()
                                tvTip.text = "关闭后恢复原始屏幕分辨率"
                            } else {
                                map["type"] = 0
                                UiTestManager.stop()
                                tvTip.text = "开启后更新屏幕分辨率"
                            }
                            StatisticsUtils.report("b_meishi_esbzii3x_mc",map)
                        }
                    }, 1000)
                }
            }
        })

    }

    /**
     * 键盘弹出时 可以使内容不被覆盖
     */
    private fun shiftContentForKeyboard(){
        // Shifts only when the keyboard would cover the centred card. For example, with
        // screenHeight 1920 and contentHeight 426, the centred margin is 747. A 900 px keyboard
        // gives (1920-900-426)/2 = 297, while a 600 px keyboard leaves the margin unchanged.
        if ((screenHeight - contentHeight) / 2 - lastKeyboardHeight < 0) {
            val params = contentView.layoutParams as FrameLayout.LayoutParams
            params.topMargin = (screenHeight - lastKeyboardHeight - contentHeight) / 2
            contentView.layoutParams = params
        }
    }

    private fun centerContent(){
        // Centres the card vertically, for example (1920-426)/2 = 747.
        val marginTop = (screenHeight - contentHeight) / 2
        val params = contentView.layoutParams as FrameLayout.LayoutParams
        params.topMargin = marginTop
        contentView.layoutParams = params
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open keyboard as the screen goes away.
        KeyboardUtils.hideKeyboard(activity!!.window)
    }

}
