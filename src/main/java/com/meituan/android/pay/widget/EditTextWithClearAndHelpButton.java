package com.meituan.android.pay.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The pay pages' input field. Its listener hears each change of the text: whether the page's
 * submit may be enabled, and when the text was emptied.
 */
public class EditTextWithClearAndHelpButton extends EditText {

    public interface EditTextListener {
        void onEmptyEvent();

        void updateSubmitState(boolean enable);
    }

    private EditTextListener editTextListener;

    public EditTextWithClearAndHelpButton(Context context) {
        this(context, null);
    }

    public EditTextWithClearAndHelpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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

    public void setEditTextListener(EditTextListener listener) {
        this.editTextListener = listener;
    }
}
