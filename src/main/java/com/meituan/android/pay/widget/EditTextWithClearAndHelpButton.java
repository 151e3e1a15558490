package com.meituan.android.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.paybase.widgets.keyboard.NumberKeyboard;

/**
 * Input field of the pay pages. With a keyboard and a security keyboard type set, the field
 * types through the pay pages' own digit keyboard instead of the system soft input: it opens
 * when the field takes the focus and closes when it loses it. The page's own focus listener
 * hears every focus change after that, its listener each change of the text. While it has the
 * focus and some text, a clear button (a cross at its end) empties it, unless the page hides it.
 */
public class EditTextWithClearAndHelpButton extends AppCompatEditText implements View.OnFocusChangeListener {

    private NumberKeyboard keyboard;
    private int securityKeyboardType = -1;
    private View.OnFocusChangeListener bankItemFocusChangeListener;
    private EditTextListener editTextListener;
    private boolean showClearButton = true;
    private final Drawable clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);

    public EditTextWithClearAndHelpButton(Context context) {
        this(context, null);
    }

    public EditTextWithClearAndHelpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
                if (editTextListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    editTextListener.onEmptyEvent();
                }
                editTextListener.updateSubmitState(!TextUtils.isEmpty(s));
            }
        });
    }

    public void setShowClearButton(boolean show) {
        this.showClearButton = show;
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable clear = showClearButton && hasFocus() && isEnabled() && !TextUtils.isEmpty(getText()) ? clearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[2] == clear) {
            return;
        }
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], clear, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setKeyboardBuilder(NumberKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * The type the digit keyboard opens with ({@code KeyboardBuilder.TYPE_NUMBER} = 1,
     * {@code TYPE_NUMBER_X} = 3); the system soft input no longer opens for this field.
     */
    public void setSecurityKeyBoardType(int type) {
        this.securityKeyboardType = type;
        setShowSoftInputOnFocus(false);
    }

    public void setBankItemFocusChangeListener(View.OnFocusChangeListener listener) {
        this.bankItemFocusChangeListener = listener;
    }

    public void setEditTextListener(EditTextListener editTextListener) {
        this.editTextListener = editTextListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearButton();
        if (keyboard != null && securityKeyboardType != -1) {
            if (hasFocus) {
                keyboard.show(this, securityKeyboardType);
            } else if (keyboard.isShowing) {
                keyboard.hide();
            }
        }
        if (bankItemFocusChangeListener != null) {
            bankItemFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Hears each change of the text: whether the page's submit may be enabled, and when the text
     * was emptied.
     */
    public interface EditTextListener {
        void onEmptyEvent();

        void updateSubmitState(boolean enable);
    }
}
