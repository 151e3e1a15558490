/*
 * A floating input panel for editing one mark's description. bind() loads a MarkItemModel and the
 * total mark count into the inflated layout, and clicks on delete, confirm, open-all and the root
 * are forwarded to a Listener together with the bound model. A text watcher keeps the confirm
 * button enabled only while the text is not blank. updateBottomMargin raises the input container
 * above an offset, or restores the starting margin when passed -1. bind must run before any click
 * is handled, because the click handlers read the lateinit model.
 */
package com.meituan.android.uitool.biz.mark

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meituan.android.uitool.library.R
import com.meituan.android.uitool.utils.DisplayUtils

class PxeInputDialogView : FrameLayout {

    companion object {
        const val TAG = "PxeInputDialogView"
    }

    /**
     * Setting the listener re-runs bindListeners so the four click handlers forward to the new
     * value; when it is null, no click handlers are attached by that call.
     */
    var listener: Listener? = null
        set(value) {
            field = value
            bindListeners()
        }
    /**
     * Only assigned in bind(); a click before the first bind throws
     * UninitializedPropertyAccessException when a handler reads it.
     */
    private lateinit var model: MarkItemModel

    private lateinit var rootView: LinearLayout
    private lateinit var ivBottom: ImageView
    private lateinit var inputContainer: LinearLayout
    private lateinit var inputDesc: EditText
    private lateinit var tvDelete: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvOpenAll: TextView
    private lateinit var tvIndex: TextView
    private var count = 0
    /**
     * The 300 is replaced in bindViews by a value computed from the screen width, so it never
     * reaches the layout.
     */
    private var bottomMargin = 300
    // 默认输入框悬浮最底下的位置
    private var defaultBottomMargin = bottomMargin

    /**
     * These widths are read once, when the view is constructed, and are reused by both margin
     * calculations.
     */
    private val screenWidth = DisplayUtils.getScreenWidth()
    private val actionWidth = DisplayUtils.dp2px(108f)
    private val extraWidth = DisplayUtils.dp2px(62f)

    private var keFocus = true

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        bindViews()
        bindListeners()
    }

    private fun bindViews() {
        LayoutInflater.from(context).inflate(R.layout.pxe_input_dialog_view, this)
        inputDesc = findViewById(R.id.et_desc)
        tvDelete = findViewById(R.id.tv_delete)
        tvConfirm = findViewById(R.id.tv_confirm)
        tvOpenAll = findViewById(R.id.tv_open_all)
        tvIndex = findViewById(R.id.tv_index)
        rootView = findViewById(R.id.root_view)
        ivBottom = findViewById(R.id.iv_bottom)
        inputContainer = findViewById(R.id.fl_input_container)

        // The starting margin is half of the width left after the action and extra widths. With a
        // screen width of 1080 and computed widths of 324 and 186, it is (1080 - 324 - 186) / 2 =
        // 285.
        bottomMargin = ((screenWidth - actionWidth - extraWidth) / 2f).toInt()
        defaultBottomMargin = bottomMargin

        val params = inputContainer.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = bottomMargin
        inputContainer.layoutParams = params
    }

    fun bind(info: MarkItemModel, totalCount: Int) {
        this.model = info
        this.count = totalCount

        tvIndex.text = info.index.toString()
        inputDesc.setText(info.desc)
        updateConfirmState(info.desc)

        if (info.isConfirm) {
            tvIndex.setBackgroundResource(R.drawable.pxe_mark_view_confirmed)
        } else {
            tvIndex.setBackgroundResource(R.drawable.pxe_mark_view_un_confirm_bg)
        }
        // Places the cursor after the loaded text. A null description gives 0, so the cursor sits
        // at the start of the empty field.
        val length = info.desc?.length ?: 0
        inputDesc.setSelection(length)

        // The open-all label and bottom image appear only when more than one mark exists; with 0
        // or 1 mark both are GONE.
        if (totalCount > 1) {
            tvOpenAll.text = "全部 ${totalCount} 个"
            ivBottom.visibility = VISIBLE
            tvOpenAll.visibility = VISIBLE
        } else {
            tvOpenAll.visibility = GONE
            ivBottom.visibility = GONE
        }

        inputDesc.requestFocus()
    }

    private fun bindListeners() {
        if (listener != null) {
            tvDelete.setOnClickListener(DeleteClickListener(listener!!, this))
            tvOpenAll.setOnClickListener(OpenAllClickListener(listener!!, this))
            tvConfirm.setOnClickListener(ConfirmClickListener(listener!!, this))
            rootView.setOnClickListener(RootClickListener(listener!!, this))
        }

        inputDesc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateConfirmState(s?.toString())
            }

        })

    }

    /**
     * Called from bind, from the text watcher, and by outside callers; both null and
     * whitespace-only text disable confirm.
     */
    fun updateConfirmState(desc: String?) {
        tvConfirm.isEnabled = !desc.isNullOrBlank()
    }

    /**
     * Grows only when the offset exceeds the current margin, which already includes the added
     * 10dp. The offset is capped at the screen width minus the action width, plus the extra width
     * when count > 1. Example with widths 1080, 324 and 186, count 3 and offset 700: the cap is
     * 570, giving 570 + 10dp. Any other offset that is not -1 changes nothing.
     */
    fun updateBottomMargin(offset: Int) {
        if (offset > bottomMargin) {
            val maxWidth = (if (count > 1) actionWidth + extraWidth else actionWidth)
            bottomMargin = minOf(offset, screenWidth - maxWidth) + DisplayUtils.dp2px(10f)
            val params = inputContainer.layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = bottomMargin
            inputContainer.layoutParams = params
            invalidate()
        } else if (offset == -1) {
            // -1 restores the default bottom margin
            val params = inputContainer.layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = defaultBottomMargin
            bottomMargin = defaultBottomMargin
            inputContainer.layoutParams = params
        }
    }

    /**
     * Appends the candidate to the current text rather than replacing it. setText fires the text
     * watcher, which refreshes the confirm state.
     */
    fun setDescByCandidate(desc: String) {
        val current = inputDesc.text?.toString() ?: ""
        val newWord = current + desc
        inputDesc.setText(newWord)
        inputDesc.setSelection(newWord.length)
    }

    /**
     * Focus follows visibility: GONE clears focus from the input, while both VISIBLE and INVISIBLE
     * request it.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == GONE) {
            inputDesc.clearFocus()
        } else {
            inputDesc.requestFocus()
        }
    }

    interface Listener {

        fun onConfirm(model: MarkItemModel, desc: String)

        fun onDelete(model: MarkItemModel)

        fun onRootClick(model: MarkItemModel)

        fun onOpenAll(model: MarkItemModel)
    }


    /**
     * Each handler keeps the view and reads its model at click time, so a later bind() is picked
     * up without rebinding the handlers.
     */
    class DeleteClickListener(
        private val listener: Listener,
        private val view: PxeInputDialogView
    ) : View.OnClickListener {


        override fun onClick(v: View) {
            listener.onDelete(view.model)
        }
    }

    class ConfirmClickListener(private val listener: Listener, private val view: PxeInputDialogView) :
        View.OnClickListener {


        override fun onClick(v: View) {
            val input = view.inputDesc.text?.toString() ?: ""
            // Whitespace-only input is ignored; otherwise the untrimmed text is passed to
            // onConfirm.
            if (input.trim().isNotBlank()) {
                listener.onConfirm(view.model, input)
            }
        }
    }

    class RootClickListener(
        private val listener: Listener,
        private val view: PxeInputDialogView
    ) : View.OnClickListener {


        override fun onClick(v: View) {
            listener.onRootClick(view.model)
        }
    }

    class OpenAllClickListener(
        private val listener: Listener,
        private val view: PxeInputDialogView
    ) : View.OnClickListener {


        override fun onClick(v: View) {
            listener.onOpenAll(view.model)
        }
    }
}
