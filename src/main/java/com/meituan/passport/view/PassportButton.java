package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.passport.clickaction.ClickAction;

/**
 * Passport's button: pressing it runs its click action (after the before-click listener, if
 * any); bound to a text field, it is enabled only while the field's content is valid.
 */
public class PassportButton extends AppCompatButton {

    private ClickAction clickAction;
    private OnClickListener beforeClickActionListener;

    public PassportButton(Context context) {
        super(context);
    }

    public PassportButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickAction(ClickAction action) {
        this.clickAction = action;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beforeClickActionListener != null) {
                    beforeClickActionListener.onClick(v);
                }
                if (clickAction != null) {
                    clickAction.onClick(v);
                }
            }
        });
    }

    public void setBeforeClickActionListener(OnClickListener listener) {
        this.beforeClickActionListener = listener;
    }

    public void bindEditText(final PassportEditText editText) {
        setEnabled(editText.isContentValid());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setEnabled(editText.isContentValid());
            }
        });
    }
}
