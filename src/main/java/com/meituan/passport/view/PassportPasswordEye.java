/*
 * Keeps one shown-or-hidden flag, starting hidden, and applies it to the bound field's input type
 * whenever the flag or the field changes; a click flips the flag.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * The eye beside a password field: pressing it shows or hides the password.
 */
public class PassportPasswordEye extends AppCompatImageView implements View.OnClickListener {

    private EditText controlerView;
    private boolean passwordVisible;

    public PassportPasswordEye(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public PassportPasswordEye(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setControlerView(EditText editText) {
        this.controlerView = editText;
        // A newly bound field takes the current state at once.
        apply();
    }

    public void setPasswordVisible(boolean visible) {
        this.passwordVisible = visible;
        apply();
    }

    public boolean isPasswordVisible() {
        return passwordVisible;
    }

    @Override
    public void onClick(View v) {
        setPasswordVisible(!passwordVisible);
    }

    private void apply() {
        // The selected state follows the flag, so a state-list image can draw an open or a closed
        // eye.
        setSelected(passwordVisible);
        if (controlerView == null) {
            return;
        }
        // Changing the input type can move the cursor, so the saved end is restored below; -1 (no
        // selection) is skipped.
        int selection = controlerView.getSelectionEnd();
        controlerView.setInputType(InputType.TYPE_CLASS_TEXT | (passwordVisible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        if (selection >= 0) {
            controlerView.setSelection(selection);
        }
    }
}
