/*
 * Builds a six-box code entry widget by inflating its layout into this LinearLayout, collecting
 * six EditText boxes and a cover FrameLayout, and keeping each box's latest text in digits at the
 * same index. Every text change goes through handleInputChanged, which moves focus toward the box
 * after the last filled one. Once all six boxes hold text, it joins them and hands the string to
 * OnCaptchaCompleteListener. A tap on the cover runs the same focus walk and raises the soft
 * keyboard, while a delete key press clears the box to the left so focus steps back. Each method
 * first asks PatchProxy whether to dispatch the call elsewhere, and runs its own body only when it
 * does not.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 验证码输入框
 */

public class CaptchaInputView extends LinearLayout implements View.OnKeyListener {
    /**
     * Handle passed into every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxes in on-screen order as added in init; a box's index here equals its view tag and its
     * slot in digits.
     */
    public List<EditText> editTexts;
    public FrameLayout coverLayout;
    /**
     * Latest text per box, indexed like editTexts; every slot starts as an empty string so the
     * length checks in handleInputChanged work before a box has been typed in.
     */
    public CharSequence digits[];
    /**
     * Number of boxes, six after init; bounds the positions that handleInputChanged accepts.
     */
    public int inputCount;
    /**
     * Set by the first init so later init calls from the chained constructors return without
     * inflating the layout again.
     */
    public boolean initialized;
    public OnCaptchaCompleteListener listener;
    public InputMethodManager inputMethodManager;

    /**
     * Chains to the two-argument constructor, which chains to the three-argument one where init
     * already runs; the extra init call here returns at once because initialized is set.
     */
    public CaptchaInputView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13902941)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13902941);
        } else {
            init(context);
        }
    }

    /**
     * Chains to the three-argument constructor, which runs init; the repeat init call here is
     * stopped by the initialized flag.
     */
    public CaptchaInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 7093952)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 7093952);
        } else {
            init(context);
        }
    }

    public CaptchaInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 14493540)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 14493540);
        } else {
            // The list must exist before init fills it; the other constructors reach this body
            // first through chaining.
            editTexts = new ArrayList<>();
            init(context);
        }
    }

    /**
     * Runs once per view: inflates the layout, gathers the six boxes, seeds digits with empty
     * strings, then wires the cover click, text watchers and key handling.
     */
    public final void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14040925)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14040925);
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View root = LayoutInflater.from(context).inflate(R.layout.qcsc_widget_captcha_input, this);

        coverLayout = (FrameLayout) root.findViewById(R.id.fl_cover);

        EditText etNumA = (EditText) root.findViewById(R.id.et_num_a);
        EditText etNumB = (EditText) root.findViewById(R.id.et_num_b);
        EditText etNumC = (EditText) root.findViewById(R.id.et_num_c);
        EditText etNumD = (EditText) root.findViewById(R.id.et_num_d);
        EditText etNumE = (EditText) root.findViewById(R.id.et_num_e);
        EditText etNumF = (EditText) root.findViewById(R.id.et_num_f);

        editTexts.add(etNumA);
        editTexts.add(etNumB);
        editTexts.add(etNumC);
        editTexts.add(etNumD);
        editTexts.add(etNumE);
        editTexts.add(etNumF);

        // digits is sized and seeded before the watchers are added, so a change in any box finds
        // non-null slots to test.
        inputCount = editTexts.size();
        digits = new CharSequence[inputCount];
        for (int i = 0; i < inputCount; i++) {
            digits[i] = "";
        }

        setupCoverClick();
        addTextWatchers();
        setupEditTexts();
    }

    /**
     * The index tag set here is what handleDelete reads to find the box to the left; the cursor is
     * placed after any existing text.
     */
    public final void setupEditTexts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7423739)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7423739);
            return;
        }
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setTag(i);
            editTexts.get(i).setSelection(getTextLength(editTexts.get(i)));
            editTexts.get(i).setOnKeyListener(this);
        }
    }

    public final void setupCoverClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13026737)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13026737);
            return;
        }
        coverLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the first box is empty, it takes focus and the keyboard at once. Otherwise
                // each filled box passes focus to the next, so focus ends after the last filled
                // box. With boxes 0 and 1 filled, focus moves to box 1 and then box 2, and the
                // keyboard is shown each time.
                for (int i = 0; i < editTexts.size(); i++) {
                    if (i == 0 && getTextLength(editTexts.get(i)) == 0) {
                        editTexts.get(i).setFocusable(true);
                        editTexts.get(i).setFocusableInTouchMode(true);
                        editTexts.get(i).requestFocus();
                        showKeyboardFor(editTexts.get(i));
                        return;
                    }
                    if (getTextLength(editTexts.get(i)) > 0 && i < editTexts.size() - 1) {
                        editTexts.get(i + 1).setFocusable(true);
                        editTexts.get(i + 1).requestFocus();
                        showKeyboardFor(editTexts.get(i + 1));
                    }
                }
            }
        });
    }

    public final void addTextWatchers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3072578)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3072578);
            return;
        }
        for (int i = 0; i < editTexts.size(); i++) {
            addTextWatcher(editTexts.get(i), i);
        }
    }

    /**
     * The watcher captures the position so each box reports its own index; only onTextChanged does
     * any work.
     */
    public final void addTextWatcher(EditText editText, final int position) {
        if (PatchProxy.isSupport(new Object[]{editText, new Integer(position)}, this, changeQuickRedirect, 3916086)) {
            PatchProxy.accessDispatch(new Object[]{editText, new Integer(position)}, this, changeQuickRedirect, 3916086);
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleInputChanged(s, position);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Records the new text for one box, re-runs the focus walk, then checks for completion. With
     * "1" and "2" in boxes 0 and 1 and the rest empty, focus goes to box 1 and then box 2, and the
     * join loop returns at box 2.
     */
    public final void handleInputChanged(CharSequence s, int position) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(position)}, this, changeQuickRedirect, 8833269)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(position)}, this, changeQuickRedirect, 8833269);
            return;
        }
        // Ignores positions outside the box range, which also guards the digits write.
        if (position < 0 || position >= inputCount) {
            return;
        }
        digits[position] = s;
        for (int i = 0; i < digits.length; i++) {
            if (digits[i].length() > 0 && i < editTexts.size() - 1) {
                editTexts.get(i + 1).setFocusable(true);
                editTexts.get(i + 1).setFocusableInTouchMode(true);
                editTexts.get(i + 1).requestFocus();
            }
            // An empty first box ends the walk with focus and keyboard on it, so once box 0 is
            // cleared no later box keeps focus.
            if (i == 0 && digits[i].length() == 0) {
                editTexts.get(i).setFocusable(true);
                editTexts.get(i).setFocusableInTouchMode(true);
                editTexts.get(i).requestFocus();
                showKeyboardFor(editTexts.get(i));
                return;
            }
        }
        // Joins all six texts in order, but only when none is empty; boxes holding "1" through "6"
        // give "123456" to the listener.
        StringBuilder strCaptcha = new StringBuilder();
        for (int i = 0; i < digits.length; i++) {
            if (TextUtils.isEmpty(digits[i])) {
                return;
            }
            strCaptcha.append(digits[i]);
        }
        // Without a listener, the full code is built and then dropped.
        if (listener != null) {
            listener.onComplete(strCaptcha.toString());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, 3003384)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, 3003384);
        }
        // Reacts only to the key-down of delete, so one press clears at most one box. Returning
        // false lets the focused box still apply its own delete.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleDelete((EditText) v);
        }
        return false;
    }

    /**
     * 按了退格键
     * 除最后一个输入框有内容的情况外，清空上一个输入框的内容
     */
    public final void handleDelete(EditText v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 13571647)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 13571647);
            return;
        }
        // Views without an Integer tag, which setupEditTexts sets on each box, are skipped.
        if (v == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int position = (int) v.getTag();
        //当前输入框为最后一个并且有内容时候  可以直接在当前输入框及逆行删除
        if (position == editTexts.size() - 1 && getTextLength(v) > 0) {
            return;
        }
        //其余情况下都删除上一个输入框
        if (position >= 1) {
            // Clearing the box to the left fires its watcher, whose focus walk then lands on that
            // box. Pressing delete in box 3 with boxes 0 to 2 filled empties box 2 and focuses it.
            // The first box has nothing to its left, so nothing is cleared.
            editTexts.get(position - 1).setText("");
        }
    }

    /**
     * 清空输入框
     */
    public void clearInputs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14807014)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14807014);
            return;
        }
        if (editTexts == null) {
            return;
        }

        // Each setText fires that box's watcher, so digits is reset and focus returns to the first
        // box with the keyboard shown.
        for (EditText editText : editTexts) {
            editText.setText("");
        }
    }

    /**
     * 设置验证码输入框的文本颜色
     */
    public void setInputNumberTextColor(int textColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textColor)}, this, changeQuickRedirect, 7106076)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textColor)}, this, changeQuickRedirect, 7106076);
            return;
        }
        if (editTexts == null) {
            return;
        }

        for (EditText editText : editTexts) {
            editText.setTextColor(textColor);
        }
    }

    public final int getTextLength(@NonNull EditText et) {
        if (PatchProxy.isSupport(new Object[]{et}, this, changeQuickRedirect, 2002854)) {
            return (int) PatchProxy.accessDispatch(new Object[]{et}, this, changeQuickRedirect, 2002854);
        } else {
            // A null Editable is counted as length 0.
            Editable editable = et.getText();
            if (editable == null) {
                return 0;
            } else {
                return editable.toString().length();
            }
        }
    }

    public final void showKeyboardFor(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, 450420)) {
            PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, 450420);
        } else {
            // SHOW_FORCED opens the keyboard as if the user forced it, so implicit hide requests
            // do not close it.
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public final void hideKeyboardFor(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, 7674505)) {
            PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, 7674505);
        } else {
            // HIDE_IMPLICIT_ONLY leaves a keyboard that was opened explicitly, such as by
            // showKeyboardFor, on screen.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10469845)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10469845);
            return;
        }
        if (editTexts == null) {
            return;
        }

        for (EditText editText : editTexts) {
            // Boxes not attached to a window have no token and are skipped. Flag 0 sets no hide
            // restriction, unlike hideKeyboardFor.
            if (editText.getWindowToken() == null) {
                continue;
            }
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Runs the cover's click listener from code, giving the same focus walk and keyboard as a tap.
     */
    public void performCoverClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6418502)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6418502);
        } else {
            coverLayout.performClick();
        }
    }

    /**
     * Passing null stops completion reports.
     */
    public void setInputListener(OnCaptchaCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the six box texts joined in order once every box holds text.
     */
    public interface OnCaptchaCompleteListener {
        void onComplete(String input);
    }
}
