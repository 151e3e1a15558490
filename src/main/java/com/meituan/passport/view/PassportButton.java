package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.passport.clickaction.ClickAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Passport's button: pressing it runs its click action (after the before-click listener, if
 * any); bound to text fields, it is enabled only while the content of each is valid.
 */
public class PassportButton extends AppCompatButton {

    private ClickAction clickAction;
    private OnClickListener beforeClickActionListener;
    private final List<PassportEditText> boundFields = new ArrayList<>();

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
        boundFields.add(editText);
        updateEnabled();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEnabled();
            }
        });
    }

    private void updateEnabled() {
        boolean enabled = true;
        for (PassportEditText field : boundFields) {
            enabled &= field.isContentValid();
        }
        setEnabled(enabled);
    }
}
