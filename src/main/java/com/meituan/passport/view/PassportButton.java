package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.controller.EnableController;

import java.util.ArrayList;
import java.util.List;

/**
 * Passport's button: pressing it runs its click action (after the before-click listener, if
 * any); bound to text fields, it is enabled only while the content of each is valid.
 */
public class PassportButton extends AppCompatButton {

    /**
     * An input field a button waits for.
     */
    public interface Input {
        boolean isContentValid();

        void addTextChangedListener(TextWatcher watcher);
    }

    private ClickAction clickAction;
    private OnClickListener beforeClickActionListener;
    private final List<Input> boundFields = new ArrayList<>();
    private EnableController enableController;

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

    public void bindEditText(final Input editText) {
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

    /**
     * The outside switch of the button: the button is enabled only while it is on (it starts on)
     * and the bound fields are valid.
     */
    public EnableController getEnableControler() {
        if (enableController == null) {
            enableController = new EnableController(this::updateEnabled);
        }
        return enableController;
    }

    private void updateEnabled() {
        boolean enabled = enableController == null || enableController.isEnabled();
        for (Input field : boundFields) {
            enabled &= field.isContentValid();
        }
        setEnabled(enabled);
    }
}
